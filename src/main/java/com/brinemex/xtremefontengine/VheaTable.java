package com.brinemex.xtremefontengine;

/** the vhea table: vertical header */
final class VheaTable {

	float version;
	short ascent;
	short descent;
	short lineGap;
	short advanceHeightMax;
	short minTopSideBearing;
	short minBottomSideBearing;
	short yMaxExtent;
	short caretSlopeRise;
	short caretSlopeRun;
	short caretOffset;
	short reserved1;
	short reserved2;
	short reserved3;
	short reserved4;
	short metricDataFormat;
	int numOfLongVerMetrics;

	public short getAscent() {
	return ascent;
	}

	public short getDescent() {
	return descent;
	}

	public short getLineGap() {
	return lineGap;
	}

	public short getAdvanceHeightMax() {
	return advanceHeightMax;
	}

	public short getMinTopSideBearing() {
	return minTopSideBearing;
	}

	public short getMinBottomSideBearing() {
	return minBottomSideBearing;
	}

	public short getYMaxExtent() {
	return yMaxExtent;
	}

	public short getCaretSlopeRise() {
	return caretSlopeRise;
	}

	public short getCaretSlopeRun() {
	return caretSlopeRun;
	}

	public short getCaretOffset() {
	return caretOffset;
	}

	public int getNumOfLongVerMetrics() {
	return numOfLongVerMetrics;
	}

	public void setVersion(float version) {
	this.version = version;
	}

	public void setAscent(short ascent) {
	this.ascent = ascent;
	}

	public void setDescent(short descent) {
	this.descent = descent;
	}

	public void setLineGap(short lineGap) {
	this.lineGap = lineGap;
	}

	public void setAdvanceHeightMax(short advanceHeightMax) {
	this.advanceHeightMax = advanceHeightMax;
	}

	public void setMinTopSideBearing(short minTopSideBearing) {
	this.minTopSideBearing = minTopSideBearing;
	}

	public void setMinBottomSideBearing(short minBottomSideBearing) {
	this.minBottomSideBearing = minBottomSideBearing;
	}

	public void setYMaxExtent(short yMaxExtent) {
	this.yMaxExtent = yMaxExtent;
	}

	public void setCaretSlopeRise(short caretSlopeRise) {
	this.caretSlopeRise = caretSlopeRise;
	}

	public void setCaretSlopeRun(short caretSlopeRun) {
	this.caretSlopeRun = caretSlopeRun;
	}

	public void setCaretOffset(short caretOffset) {
	this.caretOffset = caretOffset;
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

	public void setMetricDataFormat(short metricDataFormat) {
	this.metricDataFormat = metricDataFormat;
	}

	public void setNumOfLongVerMetrics(int numOfLongVerMetrics) {
	this.numOfLongVerMetrics = numOfLongVerMetrics;
	}

}
