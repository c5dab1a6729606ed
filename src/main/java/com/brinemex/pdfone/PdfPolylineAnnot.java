/*
 * Polyline annotation whose vertices are a flat x, y array with y measured from the top of the
 * page. Constructors that take vertices derive the annotation rectangle from them through
 * bounds(). loadFromDict turns /Vertices y values from the bottom-up PDF system by subtracting
 * them from the page height, and encode reverses this the same way. A load followed by an encode
 * with the same page height therefore gives back the original numbers. clone copies the array so
 * that a copy's edits stay its own.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Open polygon annotation; vertices are x, y pairs with y from the top of the page.
 */
public class PdfPolylineAnnot extends PdfMarkupAnnot {

	/**
	 * Even indexes hold x values and odd indexes hold y values; the field is null when no vertices
	 * were given or read. The array passed in is kept as is.
	 */
	double[] vertices;

	public PdfPolylineAnnot() {
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, int flags) throws IOException, PdfException {
		super(r, flags);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, int flags, Color c) throws IOException, PdfException {
		super(r, flags, c);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, Color c) throws IOException, PdfException {
		super(r, c);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, String subject, String contents, String title)
			throws IOException, PdfException {
		super(r, subject, contents, title);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, String subject, String contents, String title, int flags)
			throws IOException, PdfException {
		super(r, subject, contents, title, flags);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, String subject, String contents, String title, int flags, Color c)
			throws IOException, PdfException {
		super(r, subject, contents, title, flags, c);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(PdfRect r, String subject, String contents, String title, Color c)
			throws IOException, PdfException {
		super(r, subject, contents, title, c);
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, int flags) throws IOException, PdfException {
		// bounds runs before the superclass constructor, so a bad array throws before anything is
		// set up.
		super(bounds(vertices), flags);
		this.vertices = vertices;
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, int flags, Color c) throws IOException, PdfException {
		super(bounds(vertices), flags, c);
		this.vertices = vertices;
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, Color c) throws IOException, PdfException {
		super(bounds(vertices), c);
		this.vertices = vertices;
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title)
			throws IOException, PdfException {
		super(bounds(vertices), subject, contents, title);
		this.vertices = vertices;
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title, int flags)
			throws IOException, PdfException {
		super(bounds(vertices), subject, contents, title, flags);
		this.vertices = vertices;
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title, int flags, Color c)
			throws IOException, PdfException {
		super(bounds(vertices), subject, contents, title, flags, c);
		this.vertices = vertices;
		annotType = 0x20;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title, Color c)
			throws IOException, PdfException {
		super(bounds(vertices), subject, contents, title, c);
		this.vertices = vertices;
		annotType = 0x20;
	}

	// smallest rectangle holding the vertices
	private static PdfRect bounds(double[] v) throws PdfException {
		// Rejects null, fewer than one pair, or an odd count that would leave an x without its y.
		if (v == null || v.length < 2 || v.length % 2 != 0)
			throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		double minX = v[0], maxX = v[0], minY = v[1], maxY = v[1];
		for (int i = 2; i < v.length; i += 2) {
			minX = Math.min(minX, v[i]);
			maxX = Math.max(maxX, v[i]);
			minY = Math.min(minY, v[i + 1]);
			maxY = Math.max(maxY, v[i + 1]);
		}
		// For example, {10,20, 50,5, 30,40} gives min x 10, max x 50, min y 5, max y 40, so the
		// rectangle is (10, 5, 40, 35). A single pair gives zero width and height.
		return new PdfRect(minX, minY, maxX - minX, maxY - minY);
	}

	public synchronized double[] getVertices() {
		// Returns the internal array, not a copy.
		return vertices;
	}

	protected Object clone() {
		PdfPolylineAnnot annot = (PdfPolylineAnnot) super.clone();
		if (vertices != null)
			annot.vertices = (double[]) vertices.clone();
		return annot;
	}

	void loadFromDict(PdfDict dict, DocumentContext docCtx) throws IOException, PdfException {
		super.loadFromDict(dict, docCtx);
		PdfName key = new PdfName("Vertices");
		PdfObject val = docCtx.originDoc.reader.resolve(dict.getValue(key));
		if (val instanceof PdfArray) {
			List l = ((PdfArray) val).getList();
			vertices = new double[l.size()];
			for (int i = 0; i < vertices.length; i++) {
				// Each entry is cast to PdfNumber, so a non-number entry throws
				// ClassCastException.
				double v = ((PdfNumber) l.get(i)).getVal();
				// On a 792 point page, a stored y of 700 becomes 92 from the top.
				vertices[i] = i % 2 == 0 ? v : docCtx.pageHeight - v;
			}
			// /Vertices leaves otherEntries only when it was read as an array; any other value
			// stays there.
			otherEntries.remove(key);
		}
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("PolyLine"));
		if (vertices != null) {
			ArrayList l = new ArrayList();
			for (int i = 0; i < vertices.length; i++)
				l.add(new PdfFloat(i % 2 == 0 ? vertices[i] : docCtx.pageHeight - vertices[i]));
			annotDict.getMap().put(new PdfName("Vertices"), new PdfArray(l));
		}
		return this;
	}
}
