package com.brinemex.pdfone;

/**
 * Keys of object stream dictionaries.
 */
final class PdfNameKeys
{
	// offset of the first object in an object stream
	static final PdfName FIRST_KEY = new PdfName("First");
}
