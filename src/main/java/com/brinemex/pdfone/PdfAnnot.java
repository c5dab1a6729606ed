/*
 * Holds an annotation's rectangle, texts, colour, border, quad points and the dictionary entries
 * it does not model itself, and converts between these fields and a PDF annotation dictionary.
 * load reads a page's dictionary into the fields, encode builds a fresh dictionary from them, set
 * gives it an object number in the output document, and write marks it as written. The rectangle
 * and quad points are stored with y measured from the top of the page and are flipped against the
 * page height on the way in and out. Setters and getters are synchronized on the annotation.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class of the annotations of a page.
 * The rectangle is kept with its y measured from the top of the page.
 */
public class PdfAnnot implements Cloneable {

	// keys a subclass reads itself and does not keep among the other entries
	static HashMap handledKeys = new HashMap();

	static {
		handledKeys.put("", PdfNull.DUMMY);
	}

	/**
	 * Dictionary last loaded or built by encode; set numbers it for the output document.
	 */
	PdfDict annotDict;
	PdfRect annotRect;
	/**
	 * Type code returned by getType; typeMask copies it whenever the annotation is loaded or
	 * encoded.
	 */
	int annotType;
	int typeMask;
	int flags;
	Color color;
	String title;
	String subject;
	String contents;
	String annotName;
	double borderWidth = 1;
	int borderStyle;
	int[] dashPattern;
	double[] quadPoints;
	/**
	 * Entries of a loaded dictionary not read into fields, keyed by the original key objects;
	 * encode copies them into the new dictionary before its own entries, so the fields take
	 * precedence.
	 */
	HashMap otherEntries;
	boolean deleted;
	boolean written;
	/**
	 * Set by set when it gave annotDict a new object number; objectRef then refers to that
	 * dictionary.
	 */
	boolean numbered;
	PdfObject objectRef;

	PdfAnnot() {
	}

	PdfAnnot(PdfRect rect, int flags) {
		this.annotRect = rect;
		this.flags = flags;
	}

	PdfAnnot(PdfRect rect, int flags, Color color) {
		this(rect, flags);
		this.color = color;
	}

	PdfAnnot(PdfRect rect, Color color) {
		this.annotRect = rect;
		this.color = color;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title) {
		this.annotRect = rect;
		this.subject = subject;
		this.contents = contents;
		this.title = title;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title, int flags) {
		this(rect, subject, contents, title);
		this.flags = flags;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title, int flags, Color color) {
		this(rect, subject, contents, title, flags);
		this.color = color;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title, Color color) {
		this(rect, subject, contents, title);
		this.color = color;
	}

	public synchronized int getType() {
		return annotType;
	}

	public synchronized PdfRect getRect() {
		return annotRect;
	}

	public synchronized void setRect(PdfRect r) {
		annotRect = r;
	}

	public synchronized void setRect(PdfRect r, int measurementUnit) {
		setRect(r.x, r.y, r.width, r.height, measurementUnit);
	}

	public synchronized void setRect(double x, double y, double width, double height) {
		annotRect = new PdfRect(x, y, width, height);
	}

	/**
	 * Each of x, y, width and height is converted from the given unit to PDF units on its own.
	 */
	public synchronized void setRect(double x, double y, double width, double height, int measurementUnit) {
		annotRect = new PdfRect(PdfMeasurement.convertToPdfUnit(measurementUnit, x),
				PdfMeasurement.convertToPdfUnit(measurementUnit, y),
				PdfMeasurement.convertToPdfUnit(measurementUnit, width),
				PdfMeasurement.convertToPdfUnit(measurementUnit, height));
	}

	public synchronized void setRect(Rectangle r) {
		annotRect = new PdfRect(r);
	}

	public synchronized double[] getQuadPoints() {
		return quadPoints;
	}

	public synchronized void setAnnotName(String annotName) {
		this.annotName = annotName;
	}

	public synchronized void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	public synchronized void setBorderWidth(double borderWidth) {
		this.borderWidth = borderWidth;
	}

	public synchronized void setColor(Color color) {
		this.color = color;
	}

	public synchronized void setContents(String contents) {
		this.contents = contents;
	}

	public synchronized void setDashPattern(int[] dashPattern) {
		this.dashPattern = dashPattern;
	}

	public synchronized void setFlags(int flags) {
		this.flags = flags;
	}

	public synchronized void setSubject(String subject) {
		this.subject = subject;
	}

	public synchronized void setTitle(String title) {
		this.title = title;
	}

	public synchronized void delete() {
		deleted = true;
	}

	public synchronized boolean isDeleted() {
		return deleted;
	}

	protected Object clone() {
		PdfAnnot annot;
		try {
			// Object.clone copies the fields shallowly, so the arrays, map and dictionary are
			// copied below to keep the copy from sharing them with this annotation.
			annot = (PdfAnnot) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		if (annotRect != null)
			annot.annotRect = (PdfRect) annotRect.clone();
		if (quadPoints != null)
			annot.quadPoints = (double[]) quadPoints.clone();
		if (dashPattern != null)
			annot.dashPattern = (int[]) dashPattern.clone();
		// HashMap.clone copies the map but not its values, so both annotations share the entry
		// objects.
		if (otherEntries != null)
			annot.otherEntries = (HashMap) otherEntries.clone();
		if (annotDict != null)
			annot.annotDict = (PdfDict) annotDict.clone();
		// The copy is marked as neither numbered nor written, so it is handled as a new annotation
		// when the document is saved.
		annot.numbered = false;
		annot.written = false;
		return annot;
	}

	// rectangle of a /Rect array, y from the top of the page
	PdfRect readAnnotRect(PdfArray array, DocumentContext docCtx) {
		return new PdfRect(array, docCtx.pageHeight);
	}

	// reads an annotation dictionary of a page
	void load(PdfDict dict, DocumentContext docCtx) throws IOException, PdfException {
		// QuadPoints is resolved before loadFromDict runs, because loadFromDict files it among the
		// other entries.
		PdfObject qp = docCtx.originDoc.reader.resolve(dict.getValue(new PdfName("QuadPoints")));
		loadFromDict(dict, docCtx);
		if (qp instanceof PdfArray) {
			List l = ((PdfArray) qp).getList();
			quadPoints = new double[l.size()];
			for (int i = 0; i < quadPoints.length; i++) {
				double v = ((PdfNumber) l.get(i)).getVal();
				// Even indices are x and kept; odd indices are y and flipped to the top-down
				// measure, e.g. page height 792 and v 700 give 92.
				quadPoints[i] = i % 2 == 0 ? v : docCtx.pageHeight - v;
			}
			// The quadPoints field now holds these values and encode writes them from it.
			if (otherEntries != null)
				otherEntries.remove(new PdfName("QuadPoints"));
		}
		typeMask = getType();
	}

	void loadFromDict(PdfDict dict, DocumentContext docCtx) throws IOException, PdfException {
		// A fresh map each time, so entries from an earlier load do not carry over.
		otherEntries = new HashMap();
		Map map = dict.getMap();
		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			PdfObject key = (PdfObject) it.next();
			PdfObject val = docCtx.originDoc.reader.resolve((PdfObject) map.get(key));
			// Keys whose resolved value is missing or null are dropped entirely.
			if (val == null || val instanceof PdfNull)
				continue;
			String keyName = ((PdfName) key).getString();
			// Keys whose index selects setContents or setRect go into fields; any other key not in
			// handledKeys is kept.
			switch (PdfKeyIndex.lookup(keyName)) {
			case 136:
				if (val instanceof PdfString)
					setContents(((PdfString) val).getString());
				break;
			case 140:
				if (val instanceof PdfArray)
					setRect(readAnnotRect((PdfArray) val, docCtx));
				break;
			default:
				if (!handledKeys.containsKey(keyName))
					otherEntries.put(key, val.objNumber == 0 ? val : (PdfObject) map.get(key));
			}
		}
		// The number is cleared so set gives the dictionary a new number in the output document.
		dict.setObjectNumber(0);
		annotDict = dict;
	}

	// builds the annotation dictionary for the page docCtx; entries whose
	// key or name value is a hidden string (title, name, flags, colour) are
	// left out, a blank name would break the dictionary in the file
	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		HashMap map = new HashMap();
		if (otherEntries != null)
			map.putAll(otherEntries);
		if (annotRect != null) {
			double h = docCtx.pageHeight;
			ArrayList r = new ArrayList();
			r.add(new PdfFloat(annotRect.x));
			// PDF rectangles measure y from the bottom, so the lower y is height minus top minus
			// rectangle height, e.g. page 792, y 100, height 50 give 642 and the upper y 692.
			r.add(new PdfFloat(h - annotRect.y - annotRect.height));
			r.add(new PdfFloat(annotRect.x + annotRect.width));
			r.add(new PdfFloat(h - annotRect.y));
			map.put(new PdfName("Rect"), new PdfArray(r));
		}
		if (contents != null)
			map.put(new PdfName("Contents"), new PdfTextString(contents));
		if (subject != null)
			map.put(new PdfName("Subj"), new PdfTextString(subject));
		if (quadPoints != null) {
			ArrayList q = new ArrayList();
			for (int i = 0; i < quadPoints.length; i++)
				q.add(new PdfFloat(i % 2 == 0 ? quadPoints[i] : docCtx.pageHeight - quadPoints[i]));
			map.put(new PdfName("QuadPoints"), new PdfArray(q));
		}
		annotDict = new PdfDict(map);
		// The new dictionary has to be written again even if the old one was.
		written = false;
		typeMask = getType();
		return this;
	}

	// numbers the dictionary for the output document
	protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException, PdfException {
		// Only a dictionary without a number gets one, taken from the document's running counter,
		// which then moves on.
		if (annotDict.getObjectNumber() == 0) {
			annotDict.setObjectNumber(outputDoc.objectRun++);
			numbered = true;
			objectRef = annotDict;
		}
		// References inside the carried-over entries are brought into the output document so they
		// point at objects written there.
		if (otherEntries != null)
			for (Iterator it = otherEntries.values().iterator(); it.hasNext(); )
				outputDoc.updateIndirectRefs(originalDoc, (PdfObject) it.next(), true);
	}

	void write(PdfStdDocument doc) throws IOException, PdfException {
		// Only marks the annotation as written.
		written = true;
	}
}
