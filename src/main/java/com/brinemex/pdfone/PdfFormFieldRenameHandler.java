package com.brinemex.pdfone;

/**
 * Called when a form field of an appended document has the name of an existing field; the handler sets rename[0] and puts the new name into the buffer.
 */
public interface PdfFormFieldRenameHandler {

	public abstract void onRenameField(PdfDocument doc, String fieldName, StringBuffer newName, boolean[] rename);
}
