package com.brinemex.pdfone;

/**
 * Supplies the password of an encrypted document when it is loaded.
 */
public interface PdfPasswordHandler
{
	/**
	 * Returns the password for the document; flags may be set by the handler.
	 */
	public String onPassword(PdfDocument doc, boolean[] flags);
}
