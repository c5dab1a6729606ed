package com.brinemex.pdfone;

/**
 * Image of samples stored without an image filter (possibly compressed
 * with Flate, LZW, run length or ASCII filters).
 */
class Glyph extends JBIG2ImageBase
{
	Glyph(PdfImage img)
	{
		super(img);
	}
}
