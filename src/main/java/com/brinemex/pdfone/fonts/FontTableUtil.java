package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.readers.TtfReader;

import java.util.Hashtable;

/**
 * Glyph lookups and the font program of the TrueType font a composite
 * (CID) font is being written with.
 */
final class FontTableUtil
{
	// font of the composite font being written
	static TtfReader reader;

	private FontTableUtil()
	{
	}

	/**
	 * Glyph index and advance width (1/1000 em) of a character, or null when
	 * the font has no glyph for it.
	 */
	static int[] getMacOrWinCharMetrics(int codePoint)
	{
		if (reader == null)
			return null;
		int glyphIndex = reader.getGlyphIndex(codePoint);
		if (glyphIndex < 0)
			return null;
		return new int[] { glyphIndex, reader.getGlyphWidth(codePoint) };
	}

	/**
	 * The font program (FontFile2) holding the glyphs of the map, or null
	 * when nothing is embedded.
	 */
	static PdfStream createStream(byte embedType, Hashtable glyphMap)
	{
		if (reader == null || embedType == 0)
			return null;
		return reader.createStream(embedType, null, 0, 0);
	}
}
