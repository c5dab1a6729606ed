package com.brinemex.xtremefontengine;

final class PostTable {
	float format;
	float italicAngle;
	short underlinePosition;
	short underlineThickness;
	long fixedPitch;
	long minMemType42;
	long maxMemType42;
	long minMemType1;
	long maxMemType1;
	int numOfGlyphs;
	int[] glyphNameIndex;
	String[] glyphNames;
	
	/**
	 * @return the format
	 */
	public float getFormat() {
		return format;
	}
	/**
	 * @param format the format to set
	 */
	public void setFormat(float format) {
		this.format = format;
	}
	/**
	 * @return the italicAngle
	 */
	public float getItalicAngle() {
		return italicAngle;
	}
	/**
	 * @param italicAngle the italicAngle to set
	 */
	public void setItalicAngle(float italicAngle) {
		this.italicAngle = italicAngle;
	}
	/**
	 * @return the underlinePosition
	 */
	public short getUnderlinePosition() {
		return underlinePosition;
	}
	/**
	 * @param underlinePosition the underlinePosition to set
	 */
	public void setUnderlinePosition(short underlinePosition) {
		this.underlinePosition = underlinePosition;
	}
	/**
	 * @return the underlineThickness
	 */
	public short getUnderlineThickness() {
		return underlineThickness;
	}
	/**
	 * @param underlineThickness the underlineThickness to set
	 */
	public void setUnderlineThickness(short underlineThickness) {
		this.underlineThickness = underlineThickness;
	}
	/**
	 * @return the fixedPitch
	 */
	public long getFixedPitch() {
		return fixedPitch;
	}
	/**
	 * @param fixedPitch the fixedPitch to set
	 */
	public void setFixedPitch(long fixedPitch) {
		this.fixedPitch = fixedPitch;
	}
	/**
	 * @return the minMemType42
	 */
	public long getMinMemType42() {
		return minMemType42;
	}
	/**
	 * @param minMemType42 the minMemType42 to set
	 */
	public void setMinMemType42(long minMemType42) {
		this.minMemType42 = minMemType42;
	}
	/**
	 * @return the maxMemType42
	 */
	public long getMaxMemType42() {
		return maxMemType42;
	}
	/**
	 * @param maxMemType42 the maxMemType42 to set
	 */
	public void setMaxMemType42(long maxMemType42) {
		this.maxMemType42 = maxMemType42;
	}
	/**
	 * @return the minMemType1
	 */
	public long getMinMemType1() {
		return minMemType1;
	}
	/**
	 * @param minMemType1 the minMemType1 to set
	 */
	public void setMinMemType1(long minMemType1) {
		this.minMemType1 = minMemType1;
	}
	/**
	 * @return the maxMemType1
	 */
	public long getMaxMemType1() {
		return maxMemType1;
	}
	/**
	 * @param maxMemType1 the maxMemType1 to set
	 */
	public void setMaxMemType1(long maxMemType1) {
		this.maxMemType1 = maxMemType1;
	}
	/**
	 * @return the numOfGlyphs
	 */
	public int getNumOfGlyphs() {
		return numOfGlyphs;
	}
	/**
	 * @param numOfGlyphs the numOfGlyphs to set
	 */
	public void setNumOfGlyphs(int numOfGlyphs) {
		this.numOfGlyphs = numOfGlyphs;
	}
	/**
	 * @return the glyphNameIndex
	 */
	public int[] getGlyphNameIndex() {
		return glyphNameIndex;
	}
	/**
	 * @param glyphNameIndex the glyphNameIndex to set
	 */
	public void setGlyphNameIndex(int[] glyphNameIndex) {
		this.glyphNameIndex = glyphNameIndex;
	}
	/**
	 * @return the glyphNames
	 */
	public String[] getGlyphNames() {
		return glyphNames;
	}
	/**
	 * @param glyphNames the glyphNames to set
	 */
	public void setGlyphNames(String[] glyphNames) {
		this.glyphNames = glyphNames;
	}
}
