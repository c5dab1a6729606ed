package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

/** the gasp table: grid-fitting ranges */
final class GaspTable {

	int version;
	int numRanges;
	List gaspRange = new ArrayList();

	public int getNumRanges() {
	return numRanges;
	}

	public List getGaspRange() {
	return gaspRange;
	}

	public void setVersion(int version) {
	this.version = version;
	}

	public void setNumRanges(int numRanges) {
	this.numRanges = numRanges;
	}

}
