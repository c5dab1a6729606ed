package com.brinemex.pdfone;

import com.levigo.jbig2.decoder.arithmetic.ArithmeticIntegerDecoder;

public class PdfTextFontInfo {

	public static final int FONT_TYPE_UNKNOWN = 0;
	public static final int FONT_TYPE_TYPE1 = 1;
	public static final int FONT_TYPE_TRUETYPE = 2;
	public static final int FONT_TYPE_TYPE3 = 3;
	public static final int FONT_TYPE_TYPE0 = 4;
	public static final int FONT_TYPE_MULTIPLEMASTER_TYPE1 = 5;

	public static final int ENCODING_WINANSIENCODING = 1;
	public static final int ENCODING_MACROMANENCODING = 2;
	public static final int ENCODING_STANDARDENCODING = 3;
	public static final int ENCODING_IDENTITY_H = 4;
	public static final int ENCODING_IDENTITY_V = 5;
	public static final int ENCODING_CUSTOM_ENCODING = 6;
	public static final int ENCODING_BUILT_IN = 7;

	String fontName = null;
	float fontSize = 0.0f;
	int fontStyle;
	int encoding;
	double ascent;
	double descent;
	int fontType;
	boolean embedded;
	boolean subset;
	boolean vertical;

	public String getFontName() {
		return fontName;
	}

	public double getAscent() {
		return ascent;
	}

	public float getFontSize() {
		return Math.abs(fontSize);
	}

	public double getDescent() {
		return descent;
	}

	PdfTextFontInfo() {
	}

	public int getFontType() {
		return fontType;
	}

	public int getFontStyle() {
		return fontStyle;
	}


	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb.append(fontName);
		sb.append(PdfViewerPageDisplaySettings.decodeText(""));
		if (null != fontName) {
			switch (fontType) {
				case FONT_TYPE_TYPE1:
					sb.append("");
					break;
				case FONT_TYPE_TRUETYPE:
					sb.append("");
					break;
				case FONT_TYPE_TYPE3:
					sb.append("");
					break;
				case FONT_TYPE_TYPE0:
					sb.append("");
					break;
				case FONT_TYPE_MULTIPLEMASTER_TYPE1:
					sb.append(PdfViewerPageDisplaySettings.decodeText(""));
					break;
				default:
					sb.append("");
			}
		} else {
			sb.append(fontType);
		}
		sb.append(PdfViewerPageDisplaySettings.decodeText("") + fontSize);
		sb.append("");
		if (null != fontName) {
			String sStyle = "";
			if (((fontStyle & 1) == 1)
					&& ((fontStyle & 2) == 2)) {
				sStyle = PdfViewerPageDisplaySettings.decodeText("");
			} else if ((fontStyle & 1) == 1) {
				sStyle = "";
			} else if ((fontStyle & 2) == 2) {
				sStyle = "";
			} else {
				sStyle = "";
			}
			sb.append(sStyle);
		} else {
			sb.append(fontStyle);
		}
		sb.append(PdfViewerPageDisplaySettings.decodeText("") + ascent);
		sb.append("" + descent);
		return sb.toString();
	}

	public static String decodeText(String s){
		final int KEY1 	= ((2 ^ 5) << 4) ^ 4 << 1;
		final int KEY2	= 4 << 3 ^ 3;
		final int KEY4	= 2 << 3 ^ 3;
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
	
	PdfTextFontInfo(int fontType, String fontName, float fontSize, int fontStyle,
			double ascent, double descent, int encoding, boolean embedded, boolean subset,
			boolean vertical) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.ascent = ascent;
		this.descent = descent;
		this.fontType = fontType;
		this.encoding = encoding;
		this.embedded = embedded;
		this.subset = subset;
		this.vertical = vertical;
	}

	// font of a text element of the viewer: the encoding code tells whether
	// the text is vertical (Identity-V); the mark of a subset font name is a
	// hidden string, so subset is not known
	PdfTextFontInfo(int fontType, String fontName, float fontSize, int fontFlags,
			float ascent, float descent, int encoding, boolean embedded, int fontStyle,
			Object italicAngle) {
		this(fontType, fontName, fontSize, fontStyle, ascent, descent, encoding, embedded,
				false, encoding == ENCODING_IDENTITY_V);
	}

}
