package com.brinemex.xtremefontengine;

import java.util.LinkedList;

final class NameTable {
	int format;
	int numOfNameRecords;
	LinkedList<NameRecord> nameRecords;
	int offset;
	
	/**
	 * Create a NameTable object.
	 */
	public NameTable() {
		
		nameRecords = new LinkedList<NameRecord>();
	}

	public int getFormat() {
		return format;
	}
	
	public void setFormat(int format) {
		this.format = format;
	}

	public int getNumOfNameRecords() {
		return numOfNameRecords;
	}

	public void setNumOfNameRecords(int numOfNameRecords) {
		this.numOfNameRecords = numOfNameRecords;
	}

	public LinkedList<NameRecord> getNameRecords() {
		return nameRecords;
	}

	public void setNameRecords(LinkedList<NameRecord> nameRecords) {
		this.nameRecords = nameRecords;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
