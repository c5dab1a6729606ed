package com.brinemex.pdfone;

/**
 * A callback interface notified when a <code>PdfPrinter</code>
 * starts and ends printing a document.
 */
public interface PdfPrintHandler {

	/** Called before the document is sent to the printer. */
	void beforePrinting(PdfPrinter printer);

	/** Called after the document was sent to the printer. */
	void afterPrinting(PdfPrinter printer);
}
