package com.brinemex.pdfone;

/**
 * Note annotation shown as an icon on the page.
 */
public class PdfTextAnnot extends PdfMarkupAnnot {

	public PdfTextAnnot() {
		annotType = 0x200;
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Text"));
		return this;
	}
}
