/*
 * Rubber stamp annotation. encode adds Subtype Stamp and, when setStamp was given a non-null
 * string, a Name entry made from it.
 */
package com.brinemex.pdfone;

/**
 * Rubber stamp annotation.
 */
public class PdfStampAnnot extends PdfMarkupAnnot {

	private String stamp;

	public PdfStampAnnot() {
		annotType = 0x100;
	}

	public synchronized void setStamp(String stamp) {
		this.stamp = stamp;
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Stamp"));
		if (stamp != null)
			annotDict.getMap().put(new PdfName("Name"), new PdfName(stamp));
		return this;
	}
}
