package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

/**
 * Used to define a combo box field in a PDF document.
 */
public class PdfFormComboBox extends PdfFormChoice {
	
	/**
	 * Field flag that makes the combo box editable.
	 * 
	 * @see #isEditable()
	 */
	public static final int FLAG_EDITABLE = 1 << 18;
	
	/**
	 * Sets whether the combo box is editable or not.
	 * 
	 * @param editable Sets editable or not.
	 * 			
	 * @see #isEditable()
	 */
	public synchronized void setEditable(boolean editable) {
		if(editable)
			flags = (flags == -1? 0 : flags) | FLAG_EDITABLE;
		else {
			flags = flags < 0? 0 : flags;
			flags = flags & ~FLAG_EDITABLE;
		}
	}
	
	/**
	 * Returns <code>true</code> if the combo box is editable,
	 * <code>false</code> otherwise. Returns <code>false</code> when
	 * no flags have been set.
	 * 
	 * @see #setEditable(boolean)
	 */
	public synchronized boolean isEditable() {
		boolean editable = false;
		if(flags == -1)
			editable = false;
		else if((flags & FLAG_EDITABLE) == FLAG_EDITABLE)
			editable = true;
		return editable;
	}
	
	/**
	 * Returns a clone of this combo-box object.
	 * 
	 * @see Object#clone()
	 */
	public Object clone() {
		PdfFormComboBox comboBox = null;
		comboBox = (PdfFormComboBox) super.clone();
		return comboBox;
	}
	
	public PdfFormComboBox(PdfRect rect, String name, Color borderColor, Color backgroundColor) {
		super(rect, name, 131072, borderColor, backgroundColor);
		choiceType = 6;
	}

	/** 
	 * Constructs the form combo-box object with the specified name, border and background
	 * colors.
	 */
	public PdfFormComboBox(String name, Color borderColor, Color backgroundColor) {
		super(name, 131072, borderColor, backgroundColor);
		choiceType = 6;
	}
	
	/**
	 * Package-private constructor for internal use.
	 */
	PdfFormComboBox() {
		super(131072);
		choiceType = 6;
	}

	public PdfFormComboBox(PdfRect rect) {
		super(131072);
		choiceType = 6;
		setRect(rect);
	}

	public PdfFormComboBox(PdfRect rect, String name, String alternateName, String mappingName) {
		super(rect, name, alternateName, mappingName, 131072);
		choiceType = 6;
	}
	
	public PdfFormComboBox(PdfRect rect, String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(rect, name, fieldFlags | 0x20000, borderColor, backgroundColor);
		choiceType = 6;
	}

	/** 
	 * Constructs the form combo-box object with the specified name.
	 * 
	 * @param name The name of the form field.
	 */
	public PdfFormComboBox(String name) {
		super(name, 131072);
		choiceType = 6;
	}
	
	/**
	 * Constructs the form combo-box object with the specified rectangle and name.
	 * 
	 * @param rect The annotation's display area, in default PDF user space units, on
	 * 			the page.
	 * @param name The name of the form field.
	 */
	public PdfFormComboBox(PdfRect rect, String name) {
		super(rect, name, 131072);
		choiceType = 6;
	}

	public PdfFormComboBox(String name, int fieldFlags) {
		super(name, fieldFlags | 0x20000);
		choiceType = 6;
	}
	
	public PdfFormComboBox(String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(name, fieldFlags | 0x20000, borderColor, backgroundColor);
		choiceType = 6;
	}

	public PdfFormComboBox(PdfRect rect, String name, int fieldFlags) {
		super(rect, name, fieldFlags | 0x20000);
		choiceType = 6;
	}

	public PdfFormComboBox(PdfRect rect, String name, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(rect, name, alternateName, mappingName, 131072, borderColor, backgroundColor);
		choiceType = 6;
	}

	public PdfFormComboBox(PdfRect rect, String name, String alternateName, String mappingName, int fieldFlags) {
		super(rect, name, alternateName, mappingName, fieldFlags | 0x20000);
		choiceType = 6;
	}

	public PdfFormComboBox(PdfRect rect, String name, String alternateName, String mappingName, int fieldFlags,
																	Color borderColor, Color backgroundColor) {
		super(rect, name, alternateName, mappingName, fieldFlags | 0x20000, borderColor, backgroundColor);
		choiceType = 6;
	}

	public PdfFormComboBox(String name, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(name, alternateName, mappingName, 131072, borderColor, backgroundColor);
		choiceType = 6;
	}

	public PdfFormComboBox(String name, String alternateName, String mappingName, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(name, alternateName, mappingName, fieldFlags | 0x20000, borderColor, backgroundColor);
		choiceType = 6;
	}

	/** 
	 * Constructs the form combo-box object with the specified alternate and mapping names.
	 * 
	 * @param name The name of the form field.
	 * @param alternateName An alternate user-friendly field name.
	 * @param mappingName the mapping name is used when the form file is exported using
	 * 			an FDF file format.
	 */
	public PdfFormComboBox(String name, String alternateName, String mappingName) {
		super(name, alternateName, mappingName, 131072);
		choiceType = 6;
	}
	
	public PdfFormComboBox(String name, String alternateName, String mappingName, int fieldFlags) {
		super(name, alternateName, mappingName, fieldFlags | 0x20000);
		choiceType = 6;
	}

	protected void set(DocumentContext docContext, PdfStdDocument doc) throws IOException, PdfException {
		double w = PdfMeasurement.convertToPdfUnit(docContext.measurementUnit, rect.width);
		double h = PdfMeasurement.convertToPdfUnit(docContext.measurementUnit, rect.height);
		buildAppearance(docContext, new PdfRect(0, 0, w, h));
		super.set(docContext, doc);
	}

	void buildAppearance(DocumentContext docContext, PdfRect absoluteBox) throws IOException, PdfException {
		String displayText = getValue();
		if(parent == null)
			if(isTextString)
				dict.entries.put(new PdfName(""), new PdfTextString(displayText));
			else
				dict.entries.put(new PdfName(""), new PdfString(displayText));
		else
			if(isTextString)
				parent.dict.entries.put(new PdfName(""), new PdfTextString(displayText));
			else
				parent.dict.entries.put(new PdfName(""), new PdfString(displayText));
		
		if(normalAppearance == null) {
			PdfPen pen = new PdfPen();
			PdfBrush brush = new PdfBrush();

			pen.strokeColor = borderColor;
			pen.width = Math.max(1, borderWidth);
			if(borderStyle == 1) {
				int[] dashPattern = getDashPattern();
				if(dashPattern == null)
					dashPattern = new int[] {3, 2, 0};
				pen.dashLength = dashPattern[0];
				pen.dashGap = dashPattern[1];
				pen.dashPhase = dashPattern.length < 3? 0 : dashPattern[2];
			}
			
			if(rotation == 90 || rotation == 270) {
				double width = absoluteBox.width;
				absoluteBox.width = absoluteBox.height;
				absoluteBox.height = width;
			}
			
			brush.fillColor = backgroundColor;
			
			double w = Math.max(0, absoluteBox.width - 2.0 * pen.width);
			double h = Math.max(0, absoluteBox.height - 2.0 * pen.width);

			PdfFont font = (cachedFont == null? PdfFont.create("Arial", 10, 0) : cachedFont);
			cachedFont = font;
			
			if(displayText.equals("")) {
				List selection = getDisplayValues();
				displayText = selection.size() == 0? "" : (String) selection.get(0);
			}
			
			if(isAutoAdjustTextHeight()) {
				font.setSize((int)h-1);
				PdfFont.adjustFontSize(font, absoluteBox, displayText);
			}

			normalAppearance = new PdfAppearanceStream(absoluteBox);
			normalAppearance.rotation = getRotationForAppearance(docContext);
			if(borderColor != null || backgroundColor != null)
				normalAppearance.drawRect(absoluteBox, (borderColor == null? null : pen), (backgroundColor == null? null: brush));

			PdfTextFormatter textmode = new PdfTextFormatter();
			textmode.setWrap(false);
			
			switch(alignment) {
			case 1:
				textmode.setAlignment(4);
				break;
			case 2:
				textmode.setAlignment(2);
				break;
			default:
				textmode.setAlignment(1);
				break;
			}
			
			normalAppearance.visible = true;
			
			double topoffset = (absoluteBox.height - font.getHeight())/2;
			normalAppearance.writeText(displayText, font, new PdfRect(pen.width, topoffset, w, h), textmode);
		}
	}
}
