package com.brinemex.pdfone;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class PdfPagePathElement extends PdfPageElement {
	Shape path;
	boolean evenOddWindingRule;
	boolean fill;
	boolean stroke;

	PdfPagePathElement(
		int pageNum,
		Shape path,
		Rectangle2D boundingRect,
		boolean fill,
		boolean stroke,
		boolean evenOddRule) {
		super();
		elementType = 4;
		this.pageNum = pageNum;
		this.path = path;
		this.boundingRect = boundingRect;
		this.fill = fill;
		this.stroke = stroke;
		this.evenOddWindingRule = evenOddRule;
	}

	PdfPagePathElement() {
		super();
		elementType = 4;
	}

	void setEvenOddWindingRule(boolean evenOddRule) {
		this.evenOddWindingRule = evenOddRule;
	}

	public boolean isEvenOddWindingRule() {
		return evenOddWindingRule;
	}

	void setFill(boolean fill) {
		this.fill = fill;
	}

	void setStroke(boolean stroke) {
		this.stroke = stroke;
	}

	public boolean isFill() {
		return fill;
	}

	public boolean isStroke() {
		return stroke;
	}

	public Shape getPath() {
		return path;
	}

	void setPath(Shape path) {
		this.path = path;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(PdfFileAttachment.decodeString(""));
		buffer.append(super.toString());
		buffer.append(
			PdfTextFormatter.decodeString("") + fill);
		buffer.append(
			PdfFileAttachment.decodeString(
				"") + stroke);
		if (fill) {
			if(evenOddWindingRule) {
				buffer.append(PdfTextFormatter.decodeString(""));
			}
			else {
				buffer.append(PdfFileAttachment.decodeString(""));
			}
		}
		if (fill) {
			buffer.append(
				PdfTextFormatter.decodeString("")
					+ getFillColor());
		}
		if (stroke) {
			buffer.append(
				PdfFileAttachment.decodeString("")
					+ getStrokeColor());
		}
		buffer.append(PdfTextFormatter.decodeString(""));
		return buffer.toString();
	}

}
