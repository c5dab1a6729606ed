package com.brinemex.xtremefontengine;

final class EmptyMarker {
}
