/*
 * Keeps a text field's text and maximum length. set copies the text into the base value before the
 * base fills the dictionary, and adds MaxLen only when it is positive and the dictionary is not
 * kept as read.
 */
package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Text field; its value is the text.
 */
public class PdfFormTextField extends PdfFormField {

	static final int FLAG_MULTILINE = 1 << 12;
	static final int FLAG_PASSWORD = 1 << 13;
	static final PdfName MAXLEN = new PdfName("MaxLen");

	int maxLength;
	String text;

	PdfFormTextField() {
		super(2, null, null, null, null, 0, null, null);
	}

	public synchronized String getValue() {
		return text;
	}

	public synchronized void setValue(String value) {
		// Only text changes here; the base value follows it at the next set call.
		text = value;
	}

	public synchronized boolean isMultiline() {
		return (flags & FLAG_MULTILINE) == FLAG_MULTILINE;
	}

	public synchronized boolean isPasswordField() {
		return (flags & FLAG_PASSWORD) == FLAG_PASSWORD;
	}

	void loadFromDict(PdfDict d, DocumentContext dc) throws IOException, PdfException {
		super.loadFromDict(d, dc);
		PdfObject o = dc.originDoc.reader.resolve(d.getValue(MAXLEN));
		if (o instanceof PdfNumber)
			maxLength = ((PdfNumber) o).getInt();
	}

	protected void set(DocumentContext dc, PdfStdDocument doc) throws IOException, PdfException {
		// Must come before super.set so the base sees the current text.
		value = text;
		super.set(dc, doc);
		if (maxLength > 0 && !(fieldKind == 2 && doc.mode == 2))
			dict.getMap().put(MAXLEN, new PdfInteger(maxLength));
	}
}
