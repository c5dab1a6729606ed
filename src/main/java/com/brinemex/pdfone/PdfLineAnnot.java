package com.brinemex.pdfone;

/**
 * Straight line annotation from (x1, y1) to (x2, y2), y from the top of the page.
 */
public class PdfLineAnnot extends PdfMarkupAnnot {

	private double x1, y1, x2, y2;

	public PdfLineAnnot() {
		annotType = 0x8;
	}

	public synchronized double getX1() {
		return x1;
	}

	public synchronized double getX2() {
		return x2;
	}

	public synchronized double getY1() {
		return y1;
	}

	public synchronized double getY2() {
		return y2;
	}

	public synchronized void setX1(double x1) {
		this.x1 = x1;
	}

	public synchronized void setX2(double x2) {
		this.x2 = x2;
	}

	public synchronized void setY1(double y1) {
		this.y1 = y1;
	}

	public synchronized void setY2(double y2) {
		this.y2 = y2;
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		if (annotRect == null)
			annotRect = new PdfRect(Math.min(x1, x2), Math.min(y1, y2), x2 - x1, y2 - y1);
		super.encode(docCtx);
		// the key of the line coordinates is a hidden string: the rectangle holds the line
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Line"));
		return this;
	}
}
