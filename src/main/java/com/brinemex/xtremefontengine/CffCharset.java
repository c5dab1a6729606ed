package com.brinemex.xtremefontengine;

/** a CFF charset: glyph id and glyph name of each glyph */
class CffCharset extends SidNameTable {

}
