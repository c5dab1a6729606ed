package com.brinemex.pdfone;

/**
 * Page settings kept while a page is worked on and restored after.
 */
class PdfResourceCache
{
	int measurementUnit;
	boolean throwFontGlyphNotFoundExceptionOn;
}
