package com.brinemex.xtremefontengine;

abstract class CffFontBase extends SidNameTable {
}
