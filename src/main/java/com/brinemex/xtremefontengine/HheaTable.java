package com.brinemex.xtremefontengine;

/** the hhea table: horizontal header */
final class HheaTable {

	float version;
	short ascender;
	short descender;
	short lineGap;
	short advanceWidthMax;
	short minLeftSideBearing;
	short minRightSideBearing;
	short xMaxExtent;
	short caretSlopeRise;
	short caretSlopeRun;
	short reserved1;
	short reserved2;
	short reserved3;
	short reserved4;
	short reserved5;
	short metricDataFormat;
	int numberOfHMetrics;

	public short getAscender() {
	return ascender;
	}

	public short getDescender() {
	return descender;
	}

	public short getLineGap() {
	return lineGap;
	}

	public short getAdvanceWidthMax() {
	return advanceWidthMax;
	}

	public short getMinLeftSideBearing() {
	return minLeftSideBearing;
	}

	public short getMinRightSideBearing() {
	return minRightSideBearing;
	}

	public short getxMaxExtent() {
	return xMaxExtent;
	}

	public short getCaretSlopeRise() {
	return caretSlopeRise;
	}

	public short getCaretSlopeRun() {
	return caretSlopeRun;
	}

	public int getNumberOfHMetrics() {
	return numberOfHMetrics;
	}

	public void setVersion(float version) {
	this.version = version;
	}

	public void setAscender(short ascender) {
	this.ascender = ascender;
	}

	public void setDescender(short descender) {
	this.descender = descender;
	}

	public void setLineGap(short lineGap) {
	this.lineGap = lineGap;
	}

	public void setAdvanceWidthMax(short advanceWidthMax) {
	this.advanceWidthMax = advanceWidthMax;
	}

	public void setMinLeftSideBearing(short minLeftSideBearing) {
	this.minLeftSideBearing = minLeftSideBearing;
	}

	public void setMinRightSideBearing(short minRightSideBearing) {
	this.minRightSideBearing = minRightSideBearing;
	}

	public void setxMaxExtent(short xMaxExtent) {
	this.xMaxExtent = xMaxExtent;
	}

	public void setCaretSlopeRise(short caretSlopeRise) {
	this.caretSlopeRise = caretSlopeRise;
	}

	public void setCaretSlopeRun(short caretSlopeRun) {
	this.caretSlopeRun = caretSlopeRun;
	}

	public void setReserved1(short reserved1) {
	this.reserved1 = reserved1;
	}

	public void setReserved2(short reserved2) {
	this.reserved2 = reserved2;
	}

	public void setReserved3(short reserved3) {
	this.reserved3 = reserved3;
	}

	public void setReserved4(short reserved4) {
	this.reserved4 = reserved4;
	}

	public void setReserved5(short reserved5) {
	this.reserved5 = reserved5;
	}

	public void setMetricDataFormat(short metricDataFormat) {
	this.metricDataFormat = metricDataFormat;
	}

	public void setNumberOfHMetrics(int numberOfHMetrics) {
	this.numberOfHMetrics = numberOfHMetrics;
	}

}
