package com.brinemex.pdfone;

/**
 * Called when the document needs the name of a file to write; the handler
 * puts the name into the buffer.
 */
public interface PdfNeedFileNameHandler
{
	public void onNeedFileName(PdfDocument doc, StringBuffer fileName);
}
