package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

/** the vmtx table: vertical metrics and the trailing top side bearings */
final class VmtxTable {

	List vMetrics = new ArrayList();
	short[] topSideBearing;

	public List getvMetrics() {
	return vMetrics;
	}

	public short[] getTopSideBearing() {
	return topSideBearing;
	}

	public void setTopSideBearing(short[] topSideBearing) {
	this.topSideBearing = topSideBearing;
	}

}
