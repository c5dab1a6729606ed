package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to define a check box field in a PDF document.
 */
public class PdfFormCheckBox extends PdfFormButton {
	
	/**
	 * Overriden to do any additional processing like the setting
	 * of the state value.
	 */
	void loadFromDict(PdfDict dict, DocumentContext context)
										throws IOException, PdfException {
		super.loadFromDict(dict, context);
		PdfObject obj;
		if(!PdfNull.isNull(obj = dict.getValue(new PdfName("")))) {
			String state = ((PdfName)obj).getString();
			if(!state.isEmpty() && state.equalsIgnoreCase("Off")==false)
				stateValue = state;
			else
				stateValue = "Off";
		}
		
		if(getName().isEmpty()==false) {
			PdfName[] n = { new PdfName(""), new PdfName(""), new PdfName("") };
			// stops at the first name whose state could be loaded
			for(int i=0;i<=2;i++) {
				if(tryLoadState(context, n[i]))
					break;
			}
		}
	}
	
	/**
	 * Not allowed for this form object.
	 */
	public void setNormalAppearance(PdfAppearanceStream as) {
		// Not allowed.
	}

	/**
	 * @return the normal appearance of this check box object as
	 * a form X object.
	 */
	public PdfAppearanceStream getNormalAppearance() {
		return normalAppearance;
	}

	/**
	 * Not allowed for this form object.
	 */
	public void setDownAppearance(PdfAppearanceStream as) {
		// Not allowed.
	}
	
	/**
	 * @return the down appearance of this check box object as
	 * a form X object.
	 */
	public PdfAppearanceStream getDownAppearance() {
		return downAppearance;
	}
	
	/**
	 * Sets the rollover appearance of this check box object.
	 */
	public void setRolloverAppearance(PdfAppearanceStream as) {
		rolloverAppearance = as;
	}

	/**
	 * @return the rollover appearance of this check box object as
	 * a form X object.
	 */
	public PdfAppearanceStream getRolloverAppearance() {
		return rolloverAppearance;
	}
	
	/**
	 * Constructs the form check box object with the specified name, border and background
	 * colors.
	 */
	public PdfFormCheckBox(String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(4, name, fieldFlags | 0, borderColor, backgroundColor);
	}
	
	/**
	 * Returns a clone of this check box object.
	 * 
	 * @see Object#clone()
	 */
	public Object clone() {
		PdfFormCheckBox checkBox = null;
		checkBox = (PdfFormCheckBox) super.clone();
		return checkBox;
	}

	/**
	 * Package-private constructor for internal use.
	 */
	PdfFormCheckBox() {
		super(4);
	}

	public PdfFormCheckBox(PdfRect rect, String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(4, rect, name, fieldFlags | 0, borderColor, backgroundColor);
	}

	/**
	 * Constructs the form check box object with the specified alternate and mapping
	 * names.
	 */
	public PdfFormCheckBox(String name, String alternateName, String mappingName) {
		super(4, name, alternateName, mappingName, 0);
	}

	void writeTo(PdfStdDocument stdDoc) throws IOException, PdfException {
		writeDict(stdDoc);
	}

	void buildAppearance(DocumentContext docContext, PdfRect absoluteBox) throws IOException, PdfException {
		if(defaultAppearance != null)
			return;
		
		PdfPen pen = new PdfPen();
		PdfBrush brush = new PdfBrush();

		if(borderColor != null)
			pen.strokeColor = new Color(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(), borderColor.getAlpha());
		
		pen.width = Math.max(1, borderWidth);
		if(borderStyle == 1) {
			int[] dashPattern = getDashPattern();
			if(dashPattern == null)
				dashPattern = new int[] { 3, 2, 0 };
			pen.dashLength = dashPattern[0];
			pen.dashGap = dashPattern[1];
			pen.dashPhase = dashPattern.length < 3? 0 : dashPattern[2];
		}
		
		if(rotation == 90 || rotation == 270) {
			double width = absoluteBox.width;
			absoluteBox.width = absoluteBox.height;
			absoluteBox.height = width;
		}
		
		if(backgroundColor != null)
			brush.fillColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), backgroundColor.getAlpha());
		
		PdfPoint center = new PdfPoint(absoluteBox.width / 2.0, absoluteBox.height / 2.0);
		double diameter = Math.min(absoluteBox.width, absoluteBox.height) / 2.0 - pen.width;
		PdfFont font = PdfFont.create(PdfAction.decodeString(""), (int)(diameter), 0);
		cachedFont = font;
		
		PdfAppearanceStream as = new PdfAppearanceStream(absoluteBox);
		as.rotation = getRotationForAppearance(docContext);
		as.visible = true;
		if(borderColor != null || backgroundColor != null)
			as.drawRect(absoluteBox, (borderColor == null? null : pen), (backgroundColor == null? null: brush));
		brush = (PdfBrush)brush.clone();
		double cx = font.getWidth('4', 1);
		double cy = font.getHeight();
		as.writeText(PdfPageTextCache.decodeString(""), font,
				new PdfRect(center.x - cx / 2, center.y - cy / 1.6, cx , cy), new PdfTextFormatter());
		addNormalAppearance(as, 1);
		
		as = new PdfAppearanceStream(absoluteBox);
		as.rotation = getRotationForAppearance(docContext);
		as.visible = true;
		if(borderColor != null || backgroundColor != null)
			as.drawRect(absoluteBox, (borderColor == null? null : pen), (backgroundColor == null? null: brush));
		addNormalAppearance(as, 0);
	}

	/**
	 * Sets the state of this check box. 
	 * Any check boxes of the same parent that have the same value as this 
	 * field (or, when they have no value, the same name) get the same state.
	 */
	public synchronized void setState(int state) {
		if(parent == null || (this instanceof PdfFormCheckBox) == false) {
			this.state = state;
			return;
		}

		PdfFormField child;
		PdfFormCheckBox childAsCheckBox;
		for(int i=0, total=parent.kids.size(); i<total; i++) {
			child = (PdfFormField) parent.kids.get(i);
			if(!(child instanceof PdfFormCheckBox))
				continue;
			childAsCheckBox = (PdfFormCheckBox) child;
			String val = childAsCheckBox.getValue();
			String thisval = getValue();
			if(val!=null) {
				if(val.equals(thisval))
					childAsCheckBox.state = state;
			}
			else if(childAsCheckBox.getName().equals(this.getName()))
				childAsCheckBox.state = state;
		}
	}
	
	/**
	 * Returns a list with just this check box in it.
	 */
	public synchronized List getChildList() {
		List selectionlist = new ArrayList();
		selectionlist.add(this);
		return selectionlist;
	}

	/**
	 * Constructs the form check box object with the specified rectangle, name, border
	 * and background colors. 
	 */
	public PdfFormCheckBox(PdfRect rect, String name, Color borderColor, Color backgroundColor) {
		super(4, rect, name, 0, borderColor, backgroundColor);
	}

	/**
	 * Constructs the form check box object with the specified rectangle and name.
	 * 
	 * @param rect The annotation's display area, in default PDF user space units, on
	 * 			the page.
	 * @param name The name of the form field.
	 */
	public PdfFormCheckBox(PdfRect rect, String name) {
		super(4, rect, name, 0);
	}
	

	/**
	 * Constructs the form check box object with the specified name, alternate name, mapping name.
	 * 
	 * @param alternateName An alternate user-friendly field name.
	 * @param mappingName the mapping name is used when the form file is exported using
	 * 			an FDF file format.
	 */
	public PdfFormCheckBox(String name, String alternateName, String mappingName, int fieldFlags) {
		super(4, name, alternateName, mappingName, fieldFlags | 0);
	}

	public PdfFormCheckBox(String name, Color borderColor, Color backgroundColor) {
		super(4, name, 0, borderColor, backgroundColor);
	}

	public PdfFormCheckBox(PdfRect rect) {
		super(4, 0);
		setRect(rect);
	}

	public PdfFormCheckBox(PdfRect rect, String name, int fieldFlags) {
		super(4, rect, name, fieldFlags | 0);
	}

	public PdfFormCheckBox(PdfRect rect, String name, String alternateName, String mappingName) {
		super(4, rect, name, alternateName, mappingName, 0);
	}
	
	/**
	 * Builds the appearance of the form field, writes its state and
	 * renders it.
	 */
	protected void set(DocumentContext docContext, PdfStdDocument doc) throws IOException, PdfException {
		if(fieldKind != 2) {
			double w = PdfMeasurement.convertToPdfUnit(docContext.measurementUnit, rect.width);
			double h = PdfMeasurement.convertToPdfUnit(docContext.measurementUnit, rect.height);
			buildAppearance(docContext, new PdfRect(0, 0, w, h));
		}
		writeState(doc);
		super.set(docContext, doc);
	}

	/**
	 * Constructs the form check box object with just the field name.
	 * 
	 * @param name The name of the form field.
	 */
	public PdfFormCheckBox(String name) {
		super(4, name, 0);
	}

	public PdfFormCheckBox(String name, int fieldFlags) {
		super(4, name, fieldFlags | 0);
	}

	public PdfFormCheckBox(PdfRect rect, String name, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(4, rect, name, alternateName, mappingName, 0, borderColor, backgroundColor);
	}

	public PdfFormCheckBox(PdfRect rect, String name, String alternateName, String mappingName, int fieldFlags) {
		super(4, rect, name, alternateName, mappingName, fieldFlags | 0);
	}

	public PdfFormCheckBox(PdfRect rect, String name, String alternateName, String mappingName, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(4, rect, name, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}

	public PdfFormCheckBox(String name, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(4, name, alternateName, mappingName, 0, borderColor, backgroundColor);
	}

	public PdfFormCheckBox(String name, String alternateName, String mappingName, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(4, name, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}

	public String getNormalCaption() {
		return normalCaption;
	}
	
	public void setNormalCaption(String caption) {
		normalCaption = caption;
	}
}
