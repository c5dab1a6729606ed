package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

/** a format 0 kern subtable: ordered glyph pairs */
final class KernSubTableFormat0 {

	int numOfKerningPairs;
	int searchRange;
	int entrySelector;
	int rangeShift;
	List kernPairValues = new ArrayList();

	public int getNumOfKerningPairs() {
	return numOfKerningPairs;
	}

	public List getKernPairValues() {
	return kernPairValues;
	}

	public void setNumOfKerningPairs(int numOfKerningPairs) {
	this.numOfKerningPairs = numOfKerningPairs;
	}

	public void setSearchRange(int searchRange) {
	this.searchRange = searchRange;
	}

	public void setEntrySelector(int entrySelector) {
	this.entrySelector = entrySelector;
	}

	public void setRangeShift(int rangeShift) {
	this.rangeShift = rangeShift;
	}

}
