package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

/**
 * Defines a list box field in a PDF document.
 */
public class PdfFormListBox extends PdfFormChoice {
	/**
	 * Returns a clone of this list-box object.
	 * 
	 * @see Object#clone()
	 */
	public Object clone() {
		PdfFormListBox listBox = null;
		listBox = (PdfFormListBox) super.clone();
		return listBox;
	}
	
	/**	
	 * Constructs the form list-box object with just the field name and necessary
	 * attributes to be set later.
	 * 
	 * @param name The name of the form field.
	 */
	public PdfFormListBox(String name) {
		super(name, 0);
	}

	/**
	 * Constructs the form list-box object with the specified rectangle, name, border and background
	 * colors.
	 */
	public PdfFormListBox(PdfRect rect, String name, Color borderColor, Color backgroundColor) {
		super(rect, name, 0, borderColor, backgroundColor);
	}

	/**
	 * Constructs the form list-box object with the specified rectangle and name.
	 * 
	 * @param rect The annotation's display area, in default PDF user space units, on
	 * 			the page.
	 * @param name The name of the form field.
	 */
	public PdfFormListBox(PdfRect rect, String name) {
		super(rect, name, 0);
	}

	/**
	 * Package-private constructor for internal use.
	 */
	PdfFormListBox() {
		super(0);
	}
	
	/**
	 * Constructs the form list-box object with the specified name and alternate name,
	 * mapping name.
	 * 
	 * @param name The name of the form field.
	 * @param alternateName An alternate user-readable name.
	 * @param mappingName The mapping name is used when the form file is exported using
	 * 			an FDF file format.
	 */
	public PdfFormListBox(String name, String alternateName, String mappingName) {
		super(name, alternateName, mappingName, 0);
	}

	public PdfFormListBox(PdfRect rect, String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(rect, name, fieldFlags | 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(PdfRect rect, String name, int fieldFlags) {
		super(rect, name, fieldFlags | 0);
	}

	public PdfFormListBox(String name, int fieldFlags) {
		super(name, fieldFlags | 0);
	}

	public PdfFormListBox(String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(name, fieldFlags | 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(PdfRect rect, String name, String alternateName, String mappingName) {
		super(rect, name, alternateName, mappingName, 0);
	}

	public PdfFormListBox(PdfRect rect, String name, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(rect, name, alternateName, mappingName, 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(PdfRect rect, String name, String alternateName, String mappingName, int fieldFlags) {
		super(rect, name, alternateName, mappingName, fieldFlags | 0);
	}

	public PdfFormListBox(PdfRect rect, String name, String alternateName, String mappingName, int fieldFlags,
																		Color borderColor, Color backgroundColor) {
		super(rect, name, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(String name, Color borderColor, Color backgroundColor) {
		super(name, 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(String name, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(name, alternateName, mappingName, 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(String name, String alternateName, String mappingName, int fieldFlags) {
		super(name, alternateName, mappingName, fieldFlags | 0);
	}

	public PdfFormListBox(String name, String alternateName, String mappingName, int fieldFlags,
																		Color borderColor, Color backgroundColor) {
		super(name, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}

	public PdfFormListBox(PdfRect rect) {
		super(0);
		setRect(rect);
	}

	/**
	 * Sets the specified values as selected in this list-box object.
	 */
	public synchronized void setValues(List values) {
		super.setValues(values);
	}

	public synchronized int getTopIndex() {
		return topIndex;
	}

	public synchronized void setTopIndex(int index) {
		topIndex = index;
	}

	void buildAppearance(DocumentContext docContext, PdfRect absoluteBox) throws IOException, PdfException {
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
			
			List optionlist = getDisplayValues();
			List indicesList = getSelectedIndices();
			
			double runningVOffset = h/Math.max(optionlist.size(),1);
			PdfFont font = (cachedFont == null? PdfFont.create("Arial", (int)runningVOffset, 0) : cachedFont);
			cachedFont = font;
			double runningHOffset = font.getHeight();
			
			normalAppearance = new PdfAppearanceStream(absoluteBox);
			normalAppearance.rotation = getRotationForAppearance(docContext);
			normalAppearance.drawRect(absoluteBox, (borderColor == null? null : pen), (backgroundColor == null? null : brush));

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

			for(int i=0,optionsize=optionlist.size(); i<optionsize; i++) {
				String value = (String) optionlist.get(i);
				PdfPoint offset = new PdfPoint(pen.width, pen.width +i*runningHOffset);
				// selected entries get a gray background
				if(indicesList.contains(new PdfInteger(i))) {
					brush = new PdfBrush();
					brush.fillColor = Color.GRAY;
					normalAppearance.drawRect(new PdfRect(offset.x, offset.y, w, runningHOffset), null, brush);
				}
				normalAppearance.writeText(value, font, offset, textmode);
			}
			if(normalAppearance.content.contentStream!=null)
				normalAppearance.content.contentStream.write(PdfExtGraphicState.decodeString("").getBytes());
		}
	}

	protected void set(DocumentContext docContext, PdfStdDocument doc) throws IOException, PdfException {
		double w = PdfMeasurement.convertToPdfUnit(docContext.measurementUnit, rect.width);
		double h = PdfMeasurement.convertToPdfUnit(docContext.measurementUnit, rect.height);
		buildAppearance(docContext, new PdfRect(0, 0, w, h));
		super.set(docContext, doc);

		dict.entries.put(new PdfName(""), new PdfInteger(topIndex));
	}

	public synchronized void removeItems(String[] values) {
		super.removeItems(values);
	}

	public synchronized void setMultiselect(boolean multiselect) {
		super.setMultiselect(multiselect);
	}
	
	public synchronized List getSelectedValues() {
		return super.getSelectedValues();
	}
}
