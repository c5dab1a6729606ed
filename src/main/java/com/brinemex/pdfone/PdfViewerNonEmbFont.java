package com.brinemex.pdfone;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/*
 * A font that the PDF names but does not embed: it is drawn with a
 * similar Java font, and its widths come from tables measured on the
 * metric-compatible fonts of the system.
 */
class PdfViewerNonEmbFont extends FontBase {

	// widths of codes 32..346 in 1/1000 em; widths* serif, altWidths* sans serif
	static float[] widthsRegular = measureWidths("Liberation Serif", Font.PLAIN);
	static float[] widthsBold = measureWidths("Liberation Serif", Font.BOLD);
	static float[] widthsItalic = measureWidths("Liberation Serif", Font.ITALIC);
	static float[] widthsBoldItalic = measureWidths("Liberation Serif", Font.BOLD | Font.ITALIC);
	static float[] altWidthsRegular = measureWidths("Liberation Sans", Font.PLAIN);
	static float[] altWidthsBold = measureWidths("Liberation Sans", Font.BOLD);
	static float[] altWidthsItalic = measureWidths("Liberation Sans", Font.ITALIC);
	static float[] altWidthsBoldItalic = measureWidths("Liberation Sans", Font.BOLD | Font.ITALIC);
	static float[] symbolWidths = measureWidths("DejaVu Sans", Font.PLAIN);
	static float[] dingbatWidths = measureWidths("DejaVu Sans", Font.BOLD);

	private static final int FIRST_CODE = 32;
	private static final int CODE_COUNT = 315;

	PdfViewerNonEmbFont(Font font) {
		super();
		this.font = font;
		isFontProcessorFont = false;
		missingWidth = 1;
		firstChar = FIRST_CODE;
		unusedInt = FIRST_CODE;
		encodingName = EMPTY;
		fontName = font.getFontName();
		isBold = font.isBold();
		isItalic = font.isItalic();
		String family = font.getFamily().toLowerCase();
		isSerif = family.indexOf("serif") != -1 && family.indexOf("sans") == -1;
		if (isSerif) {
			widths = isBold ? (isItalic ? widthsBoldItalic : widthsBold) : (isItalic ? widthsItalic : widthsRegular);
		} else {
			widths = isBold ? (isItalic ? altWidthsBoldItalic : altWidthsBold) : (isItalic ? altWidthsItalic : altWidthsRegular);
		}
	}

	private static float[] measureWidths(String family, int style) {
		Font f = new Font(family, style, 1000);
		FontRenderContext frc = new FontRenderContext(null, false, true);
		float[] result = new float[CODE_COUNT];
		for (int i = 0; i < CODE_COUNT; i++) {
			String s = String.valueOf((char) (FIRST_CODE + i));
			result[i] = (float) f.getStringBounds(s, frc).getWidth();
		}
		return result;
	}

	// width in 1/1000 em of a character, or -1 when the table has none
	float getWidthForForNonEmbChar(char c) {
		int index = c - unusedInt;
		if (widths == null || index < 0 || index >= widths.length) {
			return -1;
		}
		return widths[index];
	}

	String[] getEncodedTexForEmbFont(String inText) {
		return getEncodedTextForEmbSymbolicFont(inText);
	}
}
