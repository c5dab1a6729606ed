package com.brinemex.xtremefontengine;

/** a name table record: ids, the string's place and its text */
final class NameRecord {

	int platformID;
	int specificEncodingID;
	EncodingType encoding;
	int languageID;
	int nameID;
	int length;
	long offset;
	String data;

	public int getPlatformID() {
	return platformID;
	}

	public int getSpecificEncodingID() {
	return specificEncodingID;
	}

	public int getNameID() {
	return nameID;
	}

	public int getLength() {
	return length;
	}

	public long getOffset() {
	return offset;
	}

	public String getData() {
	return data;
	}

	public void setPlatformID(int platformID) {
	this.platformID = platformID;
	}

	public void setSpecificEncodingID(int specificEncodingID) {
	this.specificEncodingID = specificEncodingID;
	}

	public void setEncoding(EncodingType encoding) {
	this.encoding = encoding;
	}

	public void setLanguageID(int languageID) {
	this.languageID = languageID;
	}

	public void setNameID(int nameID) {
	this.nameID = nameID;
	}

	public void setLength(int length) {
	this.length = length;
	}

	public void setOffset(int offset) {
	this.offset = offset;
	}

	public void setData(String data) {
	this.data = data;
	}

}
