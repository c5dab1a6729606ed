package com.brinemex.pdfone;

public class PdfTextState {

	float charSpace;
	float wordSpace;
	float horizontalScale;
	float leading;
	PdfTextFontInfo fontInfo;
	float rise;
	int renderingMode;

	public float getRise() {
		return rise;
	}

	public float getWordSpace() {
		return wordSpace;
	}

	public float getFontSize() {
		return fontInfo.getFontSize();
	}

	void setHorizontalScale(float scale) {
		this.horizontalScale = scale;
	}

	void setRise(float rise) {
		this.rise = rise;
	}

	void setRenderingMode(int mode) {
		this.renderingMode = mode;
	}

	public float getLeading() {
		return leading;
	}

	void setFontSize(float fontSize) {
		fontInfo.fontSize = fontSize;
	}

	PdfTextState(float charSpace, float wordSpace, float horizontalScale, float leading, float rise,
			int renderingMode) {
		this.charSpace = charSpace;
		this.wordSpace = wordSpace;
		this.horizontalScale = horizontalScale;
		this.leading = leading;
		this.rise = rise;
		this.renderingMode = renderingMode;
	}

	void setCharSpace(float charSpace) {
		this.charSpace = charSpace;
	}

	void setWordSpace(float wordSpace) {
		this.wordSpace = wordSpace;
	}

	void setFontInfo(PdfTextFontInfo fontInfo) {
		this.fontInfo = fontInfo;
	}

	public float getHorizontalScale() {
		return horizontalScale;
	}

	void setLeading(float leading) {
		this.leading = leading;
	}

	public PdfTextFontInfo getFontInfo() {
		return fontInfo;
	}

	public int getRenderingMode() {
		return renderingMode;
	}

	PdfTextState() {

	}

	public float getCharSpace() {
		return charSpace;
	}
	
	public static String decodeText(String s){
		final int KEY1 	= ((2 ^ 5) << 4) ^ 3;
		final int KEY2	= 5 << 3 ^ 4;
		final int KEY4	= ((3 ^ 5) << 4) ^ (3 ^ 5) << 1;
		int length = s.length();
		char[] chars = new char[length];
		
		int numberToMultiply = length - 1;
		
		// walks backwards, alternating between two XOR keys
		while (numberToMultiply >= 0) {
			chars[numberToMultiply] = (char) (s.charAt(numberToMultiply--) ^ KEY4);
			
			if (numberToMultiply < 0) {
				break;
			}
			
			chars[numberToMultiply] = (char) (s.charAt(numberToMultiply--) ^ KEY2);
		}
		
		return new String(chars);
	}

	public static String E(String s){
		return s;
	}

	public static String decodeString(String s){
		return s;
	}
}
