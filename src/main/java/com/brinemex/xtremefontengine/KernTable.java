package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

/** the kern table: version and its subtables */
final class KernTable {

	int version;
	int numOfSubTables;
	List kernSubTables = new ArrayList();

	public int getNumOfSubTables() {
	return numOfSubTables;
	}

	public List getKernSubTables() {
	return kernSubTables;
	}

	public void setVersion(int version) {
	this.version = version;
	}

	public void setNumOfSubTables(int numOfSubTables) {
	this.numOfSubTables = numOfSubTables;
	}

}
