package com.brinemex.pdfone;

/**
 * Called for each custom placeholder found in header, footer or watermark text; returns its replacement.
 */
public interface PdfCustomPlaceholderHandler {

	public abstract String onCustomPlaceHolder(String name, PdfDocument doc, int pageCount);
}
