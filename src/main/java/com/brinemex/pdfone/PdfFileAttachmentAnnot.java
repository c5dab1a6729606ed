/*
 * Encodes the annotation through the markup base, then sets its Subtype to FileAttachment; the
 * constructor only sets the type code.
 */
package com.brinemex.pdfone;

/**
 * Annotation holding an attached file.
 */
public class PdfFileAttachmentAnnot extends PdfMarkupAnnot {

	public PdfFileAttachmentAnnot() {
		annotType = 0x1;
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		// Runs after super.encode, so this Subtype replaces any the base wrote.
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("FileAttachment"));
		return this;
	}
}
