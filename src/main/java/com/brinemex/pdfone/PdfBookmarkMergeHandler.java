package com.brinemex.pdfone;

/**
 * Called for each bookmark taken over from another document while documents are merged.
 */
public interface PdfBookmarkMergeHandler {

	public abstract void onBookmarkMerge(PdfDocument doc, PdfBookmark bookmark);
}
