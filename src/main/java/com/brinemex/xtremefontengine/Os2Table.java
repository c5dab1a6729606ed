package com.brinemex.xtremefontengine;

final class Os2Table {
	float version;
	int xHeight;
	int capHeight;
	int symbolSet;
	char[] typeFace;
	char[] characterComplement;
	char[] fileName;
	int pitch;
	char widthType;
	char strokeWeight;
	int typeFamily;
	int serifStyle;
	int style;
	long fontNumber;
	int reserved;
	
	/**
	 * Create a Os2Table object.
	 */
	public Os2Table() {
		
		characterComplement = new char[8];
		fileName = new char[6];
		typeFace = new char[16];
	}

	public float getVersion() {
		return version;
	}
	public void setVersion(float version) {
		this.version = version;
	}
	public int getxHeight() {
		return xHeight;
	}
	public void setxHeight(int xHeight) {
		this.xHeight = xHeight;
	}
	public int getCapHeight() {
		return capHeight;
	}
	public void setCapHeight(int capHeight) {
		this.capHeight = capHeight;
	}
	public int getSymbolSet() {
		return symbolSet;
	}
	public void setSymbolSet(int symbolSet) {
		this.symbolSet = symbolSet;
	}
	public char[] getTypeFace() {
		return typeFace;
	}
	public void setTypeFace(char[] typeFace) {
		this.typeFace = typeFace;
	}
	public char[] getCharacterComplement() {
		return characterComplement;
	}
	public void setCharacterComplement(char[] characterComplement) {
		this.characterComplement = characterComplement;
	}

	/**
	 * @return the fileName
	 */
	public char[] getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(char[] fileName) {
		this.fileName = fileName;
	}

	public int getPitch() {
		return pitch;
	}
	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
	public char getWidthType() {
		return widthType;
	}
	public void setWidthType(char widthType) {
		this.widthType = widthType;
	}
	public char getStrokeWeight() {
		return strokeWeight;
	}
	public void setStrokeWeight(char strokeWeight) {
		this.strokeWeight = strokeWeight;
	}
	public int getTypeFamily() {
		return typeFamily;
	}
	public void setTypeFamily(int typeFamily) {
		this.typeFamily = typeFamily;
	}
	public int getSerifStyle() {
		return serifStyle;
	}
	public void setSerifStyle(int serifStyle) {
		this.serifStyle = serifStyle;
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public long getFontNumber() {
		return fontNumber;
	}
	public void setFontNumber(long fontNumber) {
		this.fontNumber = fontNumber;
	}
	public int getReserved() {
		return reserved;
	}
	public void setReserved(int reserved) {
		this.reserved = reserved;
	}
}
