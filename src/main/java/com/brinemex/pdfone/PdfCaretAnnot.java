package com.brinemex.pdfone;

/**
 * Caret annotation marking where text is to be inserted.
 */
public class PdfCaretAnnot extends PdfMarkupAnnot {

	public PdfCaretAnnot() {
		annotType = 0x800;
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Caret"));
		return this;
	}
}
