package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

/** the cmap table: version and its encoding records */
final class CmapTable {

	int version;
	int numOfEncodingTables;
	List encodingTables = new ArrayList();

	public int getNumOfEncodingTables() {
	return numOfEncodingTables;
	}

	public List getEncodingTables() {
	return encodingTables;
	}

	public void setVersion(int version) {
	this.version = version;
	}

	public void setNumOfEncodingTables(int numOfEncodingTables) {
	this.numOfEncodingTables = numOfEncodingTables;
	}

}
