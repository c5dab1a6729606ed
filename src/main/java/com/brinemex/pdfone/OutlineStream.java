package com.brinemex.pdfone;

/**
 * Object stream that holds the outline (bookmark) objects of a document.
 */
class OutlineStream
{
	PdfStream stream = new PdfStream();
}
