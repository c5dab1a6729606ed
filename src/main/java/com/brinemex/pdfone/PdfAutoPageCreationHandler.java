package com.brinemex.pdfone;

/**
 * Called when a page is created automatically (e.g. when text flows past the end of a page); returns the new page's settings or null for the document's defaults.
 */
public interface PdfAutoPageCreationHandler {

	public abstract double[] onAutoPageCreation(PdfDocument doc, int pageNumber);
}
