package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

/** the sfnt table directory: version, table count and one record per table */
final class TableDirectory {

	float version;
	int numTables;
	int searchRange;
	int entrySelector;
	int rangeShift;
	List tableEntries = new ArrayList();

	public void setSfntVersion(float version) {
	this.version = version;
	}

	public int getNumTables() {
	return numTables;
	}

	public void setNumTables(int numTables) {
	this.numTables = numTables;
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

	public List getTableEntries() {
	return tableEntries;
	}

}
