package com.brinemex.pdfone;

/**
 * A callback interface for errors that occur while a page is rendered
 * for a viewer, a printer or an image.
 */
public interface PdfRenderErrorHandler {

	/**
	 * Called when rendering meets an error.
	 * @param renderSource the document, printer or viewer that renders
	 * @param error the error
	 */
	void onRenderError(Object renderSource, Throwable error);
}
