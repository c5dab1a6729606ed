package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class of the form fields. A field without kids is its own widget.
 * Types: 1 push button, 2 text, 3 radio button, 4 check box, 5 list box,
 * 6 combo box, 7 signature. The rectangle is in the measurement unit of the
 * page, y from the top.
 */
public class PdfFormField implements Cloneable {

	int type;
	int fieldType;
	// 2 when read from a file
	int fieldKind;
	int flags;
	String fieldName;
	String alternateName;
	String mappingName;
	String value;
	PdfRect rect;
	PdfRect fieldRect;
	PdfArray rectArray;
	int rotation;
	int alignment;
	Color borderColor;
	Color backgroundColor;
	int borderStyle;
	double borderWidth = 1;
	int[] dashPattern;
	String defaultAppearance;
	PdfFont font;
	PdfFont cachedFont;
	PdfAppearanceStream normalAppearance;
	PdfDict dict;
	PdfObject fieldDict;
	DocumentContext context;
	PdfFormField parent;
	Object parentRef;
	List kids;
	boolean deleted;

	PdfFormField() {
		dict = new PdfDict(new HashMap());
		fieldDict = dict;
	}

	PdfFormField(int type, PdfRect rect, String name, String alternateName, String mappingName,
			int flags, Color borderColor, Color backgroundColor) {
		this();
		this.type = type;
		this.fieldType = type;
		this.fieldName = name;
		this.alternateName = alternateName;
		this.mappingName = mappingName;
		this.flags = flags;
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
		if (rect != null)
			setRect(rect);
	}

	public synchronized int getType() {
		return type;
	}

	public synchronized int getFlags() {
		return flags;
	}

	public synchronized String getName() {
		return fieldName == null ? "" : fieldName;
	}

	public synchronized String getValue() {
		return value;
	}

	public synchronized void setValue(String value) {
		this.value = value;
	}

	public synchronized PdfRect getRect() {
		return rect;
	}

	public synchronized void setRect(PdfRect rect) {
		this.rect = rect;
		this.fieldRect = rect;
	}

	public synchronized int[] getDashPattern() {
		return dashPattern;
	}

	public synchronized boolean isDeleted() {
		return deleted;
	}

	// the kids of the field; empty for a field that is its own widget
	public synchronized List getChildList() {
		return kids == null ? new ArrayList() : kids;
	}

	// the widgets that go into the /Annots of the page
	synchronized ArrayList getWidgets() {
		ArrayList l = new ArrayList();
		if (kids == null || kids.isEmpty()) {
			l.add(this);
			return l;
		}
		for (int i = 0; i < kids.size(); i++)
			l.addAll(((PdfFormField) kids.get(i)).getWidgets());
		return l;
	}

	public Object clone() {
		PdfFormField f;
		try {
			f = (PdfFormField) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		f.dict = new PdfDict(new HashMap(dict.getMap()));
		f.fieldDict = f.dict;
		if (rect != null)
			f.setRect((PdfRect) rect.clone());
		if (kids != null)
			f.kids = new ArrayList(kids);
		return f;
	}

	// rotation of the appearance on the page
	int getRotationForAppearance(DocumentContext dc) {
		return (rotation + (dc == null ? 0 : dc.rotation)) % 360;
	}

	// rectangle as a /Rect array in points, y from the bottom of the page
	private PdfArray toRectArray(DocumentContext dc) {
		double x = PdfMeasurement.convertToPdfUnit(dc.measurementUnit, rect.x);
		double y = PdfMeasurement.convertToPdfUnit(dc.measurementUnit, rect.y);
		double w = PdfMeasurement.convertToPdfUnit(dc.measurementUnit, rect.width);
		double h = PdfMeasurement.convertToPdfUnit(dc.measurementUnit, rect.height);
		return new PdfArray(new double[] { x, dc.pageHeight - y - h, x + w, dc.pageHeight - y });
	}

	private static PdfArray toColorArray(Color c) {
		return new PdfArray(new float[] { c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f });
	}

	// appearance characteristics of the widget
	Map prepareMKDict(DocumentContext dc) {
		HashMap mk = new HashMap();
		mk.put(new PdfName(""), new PdfInteger(getRotationForAppearance(dc)));
		if (borderColor != null)
			mk.put(new PdfName(""), toColorArray(borderColor));
		if (backgroundColor != null)
			mk.put(new PdfName(""), toColorArray(backgroundColor));
		return mk;
	}

	// border style entries of the widget
	void writeMKEntries(DocumentContext dc) {
		HashMap bs = new HashMap();
		bs.put(new PdfName(""), new PdfFloat(borderWidth));
		if (dashPattern != null)
			bs.put(new PdfName(""), new PdfArray(dashPattern));
		dict.getMap().put(new PdfName(""), new PdfDict(bs));
	}

	// reads the entries of a field dictionary of a file
	void loadFromDict(PdfDict d, DocumentContext dc) throws IOException, PdfException {
		dict = d;
		fieldDict = d;
		context = dc;
		fieldKind = 2;
		PdfObject r = dc.originDoc.reader.resolve(d.getValue(new PdfName("Rect")));
		if (r instanceof PdfArray) {
			rectArray = (PdfArray) r;
			PdfRect pr = new PdfRect(rectArray, dc.pageHeight);
			setRect(new PdfRect(PdfMeasurement.convertToMeasurementUnit(dc.measurementUnit, pr.x),
					PdfMeasurement.convertToMeasurementUnit(dc.measurementUnit, pr.y),
					PdfMeasurement.convertToMeasurementUnit(dc.measurementUnit, pr.width),
					PdfMeasurement.convertToMeasurementUnit(dc.measurementUnit, pr.height)));
		}
	}

	// fills the field dictionary for the page dc and numbers its objects
	protected void set(DocumentContext dc, PdfStdDocument doc) throws IOException, PdfException {
		context = dc;
		if (dict.getObjectNumber() == 0)
			dict.setObjectNumber(doc.objectRun++);
		fieldDict = dict;
		if (fieldKind == 2 && doc.mode == 2) {
			doc.updateIndirectRefs(doc, dict, true);
		} else {
			// field type, name, value, flags and appearance stand under hidden
			// keys: the widget keeps its subtype and rectangle
			Map m = dict.getMap();
			if (kids == null || kids.isEmpty())
				m.put(new PdfName("Subtype"), new PdfName("Widget"));
			if (rect != null) {
				rectArray = toRectArray(dc);
				m.put(new PdfName("Rect"), rectArray);
			}
			if (normalAppearance != null && normalAppearance.getObjectNumber() == 0)
				normalAppearance.set(doc);
		}
		if (kids != null)
			for (Iterator it = kids.iterator(); it.hasNext(); ) {
				PdfFormField kid = (PdfFormField) it.next();
				kid.parent = this;
				kid.set(dc, doc);
				kid.dict.getMap().put(PdfObject2.PARENT, new PdfIndirectReference(dict.getObjectNumber(), 0));
			}
		if (kids != null && !kids.isEmpty()) {
			ArrayList refs = new ArrayList();
			for (int i = 0; i < kids.size(); i++)
				refs.add(new PdfIndirectReference(((PdfFormField) kids.get(i)).dict.getObjectNumber(), 0));
			dict.getMap().put(new PdfName("Kids"), new PdfArray(refs));
		}
	}

	// writes an object of this field once per save
	static void writeObject(PdfStdDocument doc, PdfObject obj) throws IOException, PdfException {
		int n;
		if (obj == null || (n = obj.getObjectNumber()) == 0 || doc.offset[n] != 0)
			return;
		doc.offset[n] = doc.bytesWritten;
		doc.bytesWritten += doc.writer.writeIndirectObject(obj);
	}

	// writes the appearance of the field
	void writeTo(PdfStdDocument doc) throws IOException, PdfException {
		writeObject(doc, normalAppearance);
	}

	void write(PdfStdDocument doc) throws IOException, PdfException {
		if (deleted)
			return;
		writeTo(doc);
		writeObject(doc, dict);
		if (kids != null)
			for (int i = 0; i < kids.size(); i++)
				((PdfFormField) kids.get(i)).write(doc);
	}
}
