package com.brinemex.pdfone;

/**
 * Called when a page of a loaded document is read; returns the header
 * height, footer height, left, top, right and bottom margins and the
 * measurement unit they are given in.
 */
public interface PdfPageReadHandler
{
	public double[] onPageRead(PdfDocument doc, int pageNo, double pageWidth,
		double pageHeight);
}
