package com.brinemex.pdfone;

import java.awt.Graphics;

/**
 * A callback interface notified when <code>PdfViewer</code> draws a page.
 */
public interface PdfViewerPageHandler {

	void beforeRenderingOnGraphics(Graphics graphics, int pageNum, PdfPage page, PdfProDocument document);

	void afterRenderingOnGraphics(Graphics graphics, int pageNum, PdfPage page, PdfProDocument document);
}
