package com.brinemex.xtremefontengine;

/**
 * holds the value for the vMetric entry in the vmtx table
 */
final class VerticalMetric {

	/**
	 * Kept as an int so an unsigned 16-bit advance such as 40000 stays positive, while the side
	 * bearing is signed.
	 */
	int advanceHeight;
    short topSideBearing;

    public void setAdvanceHeight(int aAdvanceWidth) {
        this.advanceHeight = aAdvanceWidth;
    }

    public int getAdvanceHeight() {
        return advanceHeight;
    }

    public short getTopSideBearing() {
        return topSideBearing;
    }

    public void setTopSideBearing(short aTopSideBearing) {
        this.topSideBearing = aTopSideBearing;
    }


}
