package com.brinemex.xtremefontengine;

/** the cvt table: control values */
final class CvtTable {

	short[] controlValues;

	public short[] getControlValues() {
	return controlValues;
	}

	public void setControlValues(short[] controlValues) {
	this.controlValues = controlValues;
	}

}
