package com.brinemex.xtremefontengine;

final class FontHeader { // head table

	float version;

	float fontRevision;

	long checkSumAdjustment;

	long magicNumber;

	int flags;

	int unitsPerEm;

	int[] created = new int[8];

	int[] modified;

	/** ------- global bounding box -------*
	 * The following measurements are given in the font's
	 * coordinate system.
	 */
	short xMin;

	short yMin;

	short xMax;

	short yMax;

	/** ------- end global bounding box -------*/

	/** Mac style flags */
	int macStyle;

	/** the smallest readable size of the font in terms of pixel */
	int lowestRecPPEM;


	short fontDirectionHint;

	/** format of the loc table */
	short indexToLocFormat;

	short glyphDataFormat;

	/**
	 * Truetype font file header data
	 */
	public FontHeader() {
	modified = new int[8];
	}

	/**
	 * Returns the maximum X coordinate value of the shape data of the glyph
	 * among all the glyphs
	 */
	public short getxMax() {
	return xMax;
	}

	/**
	 * Returns the minimum Y coordinate value of the shape data of the glyph
	 * among all the glyphs
	 */
	public short getyMin() {
	return yMin;
	}
	public long getCheckSumAdjustment() {
	return checkSumAdjustment;
	}

	public void setModified(int[] modified) {
	this.modified = modified;
	}

	/**
	 * Sets the format of the loc table
	 */
	public void setIndexToLocFormat(short indexToLocFormat) {
	this.indexToLocFormat = indexToLocFormat;
	}

	public void setFontRevision(float fontRevision) {
	this.fontRevision = fontRevision;
	}

	/**
	 * Sets the Y coordinate value of the shape data of the glyph having its
	 * maximum value
	 */
	public void setyMax(short yMax) {
	this.yMax = yMax;
	}

	public void setUnitsPerEm(int unitsPerEm) {
	this.unitsPerEm = unitsPerEm;
	}

	public int[] getModified() {
	return modified;
	}

	 public void setGlyphDataFormat(short glyphDataFormat) {
		        this.glyphDataFormat = glyphDataFormat;
		}

	/**
	 * Returns the integer value of flags
	 */
	public int getFlags() {
	return flags;
	}

	public short getIndexToLocFormat() {
	return indexToLocFormat;
	}

	/**
	 * Returns the minimum X coordinate value of the shape data of the glyph
	 * among all the glyphs
	 */
	public short getxMin() {
	return xMin;
	}

	 /**
	 * Sets the minimum X coordinate value of the shape data of the glyph
	 * among all the glyphs
	 */
	public void setxMin(short xMin) {
	this.xMin = xMin;
	}

	public short getGlyphDataFormat() {
	return glyphDataFormat;
	}

	public void setCreated(int[] created) {
	this.created = created;
	}

	public void setMacStyle(int macStyle) {
	this.macStyle = macStyle;
	}

	public void setCheckSumAdjustment(long checkSumAdjustment) {
	this.checkSumAdjustment = checkSumAdjustment;
	}

	public short getyMax() {
	return yMax;
	}

	public void setFontDirectionHint(short fontDirectionHint) {
	this.fontDirectionHint = fontDirectionHint;
	}

		
	/**
	 * Sets the smallest size in pixels at which the font is readable 
	 */
	public void setLowestRecPPEM(int rppem) {
	lowestRecPPEM = rppem;
	}

	public int getUnitsPerEm() {
	return unitsPerEm;
	}

	public float getFontRevision() {
	return fontRevision;
	}

	public int getMacStyle() {
	return macStyle;
	}

	public void setVersion(float version) {
	this.version = version;
	}

	public short getFontDirectionHint() {
	return fontDirectionHint;
	}

	public void setyMin(short yMin) {
	this.yMin = yMin;
	}

	/**
	 * Sets the maximum X coordinate value of the shape data of the glyph among
	 * all the glyphs
	 */
	public void setxMax(short xMax) {
	this.xMax = xMax;
	}



	public float getVersion() {
	return version;
	}

	public void setMagicNumber(long magicNumber) {
	this.magicNumber = magicNumber;
	}

	public int getLowestRecPPEM() {
	return lowestRecPPEM;
	}

	public int[] getCreated() {
	return created;
	}

	public long getMagicNumber() {
	return magicNumber;
	}

	 public void setFlags(int flags) {
		        this.flags = flags;
		}

}
