package com.brinemex.pdfone;

/**
 * Annotation showing its text directly on the page.
 */
public class PdfFreeTextAnnot extends PdfMarkupAnnot {

	public PdfFreeTextAnnot() {
		annotType = 0x2;
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("FreeText"));
		return this;
	}
}
