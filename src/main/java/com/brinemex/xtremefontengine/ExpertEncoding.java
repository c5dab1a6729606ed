package com.brinemex.xtremefontengine;

/** the predefined expert encoding of a CFF font */
class ExpertEncoding extends Encoding {

}
