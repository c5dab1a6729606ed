package com.brinemex.xtremefontengine;

final class KernPair {

	/** Left glyph Id */

	int leftGlyphIndex;

	/** Right glyph Id */
	int rightGlyphIndex;

	/** The value of the current Glyph pair */
	short kernValue;



	public short getKernValue() {
	return kernValue;
	}

	public void setLeftGlyphIndex(int leftGlyphIndex) {
	this.leftGlyphIndex = leftGlyphIndex;
	}

	public void setRightGlyphIndex(int rightGlyphIndex) {
	this.rightGlyphIndex = rightGlyphIndex;
	}

	public int getLeftGlyphIndex() {
	return leftGlyphIndex;
	}

	public void setKernValue(short kernValue) {
	this.kernValue = kernValue;
	}

	public int getRightGlyphIndex() {
	return rightGlyphIndex;
	}

}
