package com.brinemex.xtremefontengine;

import java.util.ArrayList;

/** the entries of a parsed CFF dictionary */
class TopDictIndex {

	ArrayList entries;

}
