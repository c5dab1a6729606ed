package com.brinemex.xtremefontengine;

/** the PCLT table */
final class PclTable {

	float version;
	long fontNumber;
	int pitch;
	int xHeight;
	int style;
	int typeFamily;
	int capHeight;
	int symbolSet;
	char[] typeFace;
	char[] characterComplement;
	char[] fileName;
	char strokeWeight;
	char widthType;
	int serifStyle;
	int reserved;

	public void setVersion(float version) {
	this.version = version;
	}

	public void setFontNumber(long fontNumber) {
	this.fontNumber = fontNumber;
	}

	public void setPitch(int pitch) {
	this.pitch = pitch;
	}

	public void setxHeight(int xHeight) {
	this.xHeight = xHeight;
	}

	public void setStyle(int style) {
	this.style = style;
	}

	public void setTypeFamily(int typeFamily) {
	this.typeFamily = typeFamily;
	}

	public void setCapHeight(int capHeight) {
	this.capHeight = capHeight;
	}

	public void setSymbolSet(int symbolSet) {
	this.symbolSet = symbolSet;
	}

	public void setTypeFace(char[] typeFace) {
	this.typeFace = typeFace;
	}

	public void setCharacterComplement(char[] characterComplement) {
	this.characterComplement = characterComplement;
	}

	public void setFileName(char[] fileName) {
	this.fileName = fileName;
	}

	public void setStrokeWeight(char strokeWeight) {
	this.strokeWeight = strokeWeight;
	}

	public void setWidthType(char widthType) {
	this.widthType = widthType;
	}

	public void setSerifStyle(int serifStyle) {
	this.serifStyle = serifStyle;
	}

	public void setReserved(int reserved) {
	this.reserved = reserved;
	}

}
