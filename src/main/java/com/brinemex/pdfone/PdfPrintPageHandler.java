package com.brinemex.pdfone;

import java.awt.Graphics2D;

/**
 * A callback interface notified for each page that a <code>PdfPrinter</code> prints.
 */
public interface PdfPrintPageHandler {

	/**
	 * Called before a page is printed.
	 * @return <code>true</code> to cancel the print job
	 */
	boolean cancelPrinting(int pageIndex, int pageCount);

	/** Called when a page is printed. */
	void printingOnGraphics(int pageIndex, int pageCount);

	/** Called before the page is drawn on the printer graphics. */
	void beforePrintingOnGraphics(Graphics2D graphics, int pageNum, PdfPage page);

	/** Called after the page was drawn on the printer graphics. */
	void afterPrintingOnGraphics(Graphics2D graphics, int pageNum, PdfPage page);
}
