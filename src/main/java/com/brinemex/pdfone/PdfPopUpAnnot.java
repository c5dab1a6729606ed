/*
 * Popup annotation that on set() writes its Parent entry as a reference to the dictionary of
 * parentAnnot. The static block runs once at class load and adds Parent to handledKeys.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

/**
 * Pop-up window showing the text of a markup annotation.
 */
public class PdfPopUpAnnot extends PdfAnnot implements Cloneable {

	static {
		handledKeys.put("Parent", PdfNull.DUMMY);
	}

	PdfMarkupAnnot parentAnnot;

	public PdfPopUpAnnot() {
	}

	protected Object clone() {
		return (PdfPopUpAnnot) super.clone();
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Popup"));
		return this;
	}

	protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException, PdfException {
		super.set(originalDoc, outputDoc);
		HashMap map = (HashMap) annotDict.getMap();
		// Any old Parent entry is removed first, so without a numbered parent the output has no
		// Parent at all rather than a stale one.
		map.remove(new PdfName("Parent"));
		if (parentAnnot != null && parentAnnot.annotDict != null && parentAnnot.annotDict.getObjectNumber() != 0)
			map.put(new PdfName("Parent"), new PdfIndirectReference(parentAnnot.annotDict.getObjectNumber(), 0));
	}
}
