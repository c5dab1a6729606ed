package com.brinemex.xtremefontengine;

/** an AFM composite part: the character and its displacement */
class CompositeComponent {

	public String Char;

	public int DeltaX;

	public int DeltaY;

}
