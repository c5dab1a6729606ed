package com.brinemex.xtremefontengine;

final class CmapFormat4Table {

	int format;
	int length;
	int version;
	int segCount;
	int searchRange;
	int entrySelector;
	int rangeShift;
	int[] endCount;
	int reservePad;
	int[] startCount;
	int[] idDelta;
	int[] idRangeOffset;
	int[] glyphIdArray;

	public int getRangeShift() {
		return rangeShift;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getEntrySelector() {
		return entrySelector;
	}

	public void setIdRangeOffset(int[] idRangeOffset) {
		this.idRangeOffset = idRangeOffset;
	}

	public int[] getIdDelta() {
		return idDelta;
	}

	public void setRangeShift(int rangeShift) {
		this.rangeShift = rangeShift;
	}

	public void setEntrySelector(int entrySelector) {
		this.entrySelector = entrySelector;
	}

	public int getSegCount() {
		return segCount;
	}

	public int getReservePad() {
		return reservePad;
	}

	public void setGlyphIdArray(int[] glyphIdArray) {
		this.glyphIdArray = glyphIdArray;
	}

	public int[] getStartCount() {
		return startCount;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setSegCount(int segCount) {
		this.segCount = segCount;
	}

	public void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}

	public void setEndCount(int[] endCount) {
		this.endCount = endCount;
	}

	public void setIdDelta(int[] idDelta) {
		this.idDelta = idDelta;
	}

	public int getVersion() {
		return version;
	}

	public void setStartCount(int[] startCount) {
		this.startCount = startCount;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getFormat() {
		return format;
	}

	public void setReservePad(int reservePad) {
		this.reservePad = reservePad;
	}

	public int[] getGlyphIdArray() {
		return glyphIdArray;
	}

	public int getSearchRange() {
		return searchRange;
	}

	public int[] getEndCount() {
		return endCount;
	}

	public int[] getIdRangeOffset() {
		return idRangeOffset;
	}

}
