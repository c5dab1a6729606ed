package com.brinemex.pdfone;

/**
 * Push button; it keeps no value.
 */
public class PdfFormPushButton extends PdfFormField {

	String caption;

	PdfFormPushButton() {
		super(1, null, null, null, null, 1 << 16, null, null);
	}
}
