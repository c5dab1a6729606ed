package com.brinemex.pdfone;

/**
 * Glyph names of the two alternative encodings of simple fonts and the
 * character codes they stand for (parallel tables). The names are kept
 * hidden like the standard glyph names of FontBase, so the tables are
 * empty.
 */
final class CvtTable
{
	static final String[] glyphNames = {};

	static final int[] glyphCodes = {};

	static final String[] altGlyphNames = {};

	static final int[] altGlyphCodes = {};

	private CvtTable()
	{
	}
}
