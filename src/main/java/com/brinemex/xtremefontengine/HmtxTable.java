package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class HmtxTable {
	short[] leftSideBearings;
	List<HorizontalMetric> hMetrics = new LinkedList<HorizontalMetric>();
	public short[] getLeftSideBearing() {
		return leftSideBearings;
	}
	public List<HorizontalMetric> gethMetrics() {
		return hMetrics;
	}
	public void setLeftSideBearing(short[] leftSideBearing) {
		this.leftSideBearings = leftSideBearing;
	}
	public void sethMetrics(List<HorizontalMetric> hMetrics) {
		this.hMetrics = hMetrics;
	}	
}
