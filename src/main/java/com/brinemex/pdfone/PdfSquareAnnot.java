/*
 * Builds a rectangle markup annotation. Each constructor passes the rectangle, flags, color and
 * text fields straight to PdfMarkupAnnot. encode lets the superclass fill the annotation
 * dictionary first and then sets its Subtype to Square.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;

/**
 * Rectangle annotation; the type is kept in annotFlags (circles use the same class).
 */
public class PdfSquareAnnot extends PdfMarkupAnnot {

	/**
	 * Type code returned by getType. It starts at 0x1000 and this class never assigns it again.
	 */
	int annotFlags = 0x1000;

	public PdfSquareAnnot() {
	}

	public PdfSquareAnnot(PdfRect r, int flags) throws IOException, PdfException {
		super(r, flags);
	}

	public PdfSquareAnnot(PdfRect r, int flags, Color c) throws IOException, PdfException {
		super(r, flags, c);
	}

	public PdfSquareAnnot(PdfRect r, Color c) throws IOException, PdfException {
		super(r, c);
	}

	public PdfSquareAnnot(PdfRect r, String subject, String contents, String title)
			throws IOException, PdfException {
		super(r, subject, contents, title);
	}

	public PdfSquareAnnot(PdfRect r, String subject, String contents, String title, int flags)
			throws IOException, PdfException {
		super(r, subject, contents, title, flags);
	}

	public PdfSquareAnnot(PdfRect r, String subject, String contents, String title, int flags, Color c)
			throws IOException, PdfException {
		super(r, subject, contents, title, flags, c);
	}

	public PdfSquareAnnot(PdfRect r, String subject, String contents, String title, Color c)
			throws IOException, PdfException {
		super(r, subject, contents, title, c);
	}

	public synchronized int getType() {
		return annotFlags;
	}

	/**
	 * The superclass encode runs first so that annotDict holds the common entries; the Subtype put
	 * afterwards replaces any Subtype written there.
	 */
	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Square"));
		return this;
	}
}
