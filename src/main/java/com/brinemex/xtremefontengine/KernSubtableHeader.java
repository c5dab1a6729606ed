package com.brinemex.xtremefontengine;

final class KernSubtableHeader {

	int version;

	int length;

	int coverage;

	/** coverage flags */
	boolean horizontal;

	boolean minimum;

	boolean crossStream;

	boolean override;

	/** the format number of the kerning table */
	byte format;

	KernSubTableFormat0 subTableFormat0;

	EmptyMarker subTableFormat2;

	public KernSubtableHeader() {}


	public void setHorizontal(boolean horizontal) {
	this.horizontal = horizontal;
	}

	public EmptyMarker getSubTableFormat2() {
	return subTableFormat2;
	}

	public void setSubTableFormat0(KernSubTableFormat0 subTableFormat0) {
	this.subTableFormat0 = subTableFormat0;
	}


	public boolean isOverride() {
	return override;
	}

	public void setCrossStream(boolean crossStream) {
	this.crossStream = crossStream;
	}

	public void setLength(int length) {
	this.length = length;
	}

	public boolean isMinimum() {
	return minimum;
	}

	public void setSubTableFormat2(EmptyMarker subTableFormat2) {
	this.subTableFormat2 = subTableFormat2;
	}

	public int getCoverage() {
	return coverage;
	}

	public int getLength() {
	return length;
	}

	public byte getFormat() {
	return format;
	}


	public boolean isCrossStream() {
	return crossStream;
	}

	public void setFormat(byte format) {
	this.format = format;
	}

	public boolean isHorizontal() {
	return horizontal;
	}

	public void setMinimum(boolean minimum) {
	this.minimum = minimum;
	}

	public void setVersion(int version) {
	this.version = version;
	}

	public void setOverride(boolean override) {
	this.override = override;
	}

	public void setCoverage(int coverage) {
	this.coverage = coverage;
	if ( (coverage & 0x1) != 0) {
	horizontal = true;
	}
	if ( (coverage & 0x2) != 0) {
	minimum = true;
	}
	if ( (coverage & 0x4) != 0) {
	crossStream = true;
	}
	if ( (coverage & 0x8) != 0) {
	override = true;
	}
	setFormat( (byte) ( (coverage & 0xff00) >> (8 * 1)));

	}

	public int getVersion() {
	return version;
	}


	public KernSubTableFormat0 getSubTableFormat0() {
	return subTableFormat0;
	}

}
