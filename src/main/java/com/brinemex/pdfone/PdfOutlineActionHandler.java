package com.brinemex.pdfone;

/**
 * A callback interface notified when <code>PdfOutlineViewer</code> carried out
 * the action of a bookmark.
 */
public interface PdfOutlineActionHandler {

	void notifyOutlineAction();
}
