package com.brinemex.pdfone;

import java.io.IOException;

/*
 * Runs the content of a page on its own thread and puts the objects to
 * paint into a queue, ending with the end-of-objects marker.
 */
class SearchRenderer implements Runnable {
	private PdfViewerPageRenderer pageRenderer;
	private BlockingObjectQueue objectQueue;
	private PdfRenderErrorHandler errorHandler;
	private Object renderSource;

	SearchRenderer(int pageIndex, PdfDocument document, PdfRenderErrorHandler errorHandler,
			Object renderSource, BlockingObjectQueue objectQueue) throws IOException, PdfException {
		this.objectQueue = objectQueue;
		this.errorHandler = errorHandler;
		this.renderSource = renderSource;
		pageRenderer = new PdfViewerPageRenderer(pageIndex, document, errorHandler, renderSource, objectQueue);
	}

	public void run() {
		try {
			pageRenderer.run();
		} catch (Throwable e) {
			if (errorHandler != null) {
				errorHandler.onRenderError(renderSource, e);
			}
			// the reader of the queue waits for the marker
			objectQueue.put(new BlockingObjectQueue.PdfEndOfViewerObjects());
		}
	}

	void stop() {
		pageRenderer.finishRendering();
	}

	void dispose() {
		pageRenderer.dispose();
	}
}
