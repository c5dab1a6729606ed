package com.brinemex.xtremefontengine;

/**
 * Holds the metric information for a glyph
 */
final class HorizontalMetric {

	public HorizontalMetric() {}

	int advanceWidth;

	short leftSideBearing;


	public void setAdvanceWidth(int advanceWidth) {
	this.advanceWidth = advanceWidth;
	}

	public int getAdvanceWidth() {
	return advanceWidth;
	}

	public void setLeftSideBearing(short leftSideBearing) {
	this.leftSideBearing = leftSideBearing;
	}

	public short getLeftSideBearing() {
	return leftSideBearing;
	}

}
