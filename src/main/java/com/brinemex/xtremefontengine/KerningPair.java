package com.brinemex.xtremefontengine;

/** an AFM kerning pair: the two character names and the kerning vector */
class KerningPair {

	public String FirstChar;

	public String SecondChar;

	public int NumberX;

	public int NumberY;

}
