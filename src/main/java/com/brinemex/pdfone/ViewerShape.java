/*
 * Keeps a path together with the colours and line settings of a pen and brush, and later paints it
 * onto a Graphics2D. The constructor captures those settings in two graphics states. render fills
 * first, then strokes, and each step runs only when its flag is set and its pattern flag is not.
 * When the page is printed to a printer that ignores transparency, alpha is dropped from the
 * colours.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/*
 * A filled and/or stroked path of a content stream,
 * painted with the pen and brush current when the path was ended.
 */
class ViewerShape extends Renderable {
	Shape shape;
	PdfGraphicsState fillState;
	PdfGraphicsState strokeState;
	boolean isFilled;
	boolean isStroked;
	boolean isPatternFill;
	boolean isPatternStroke;

	public ViewerShape(GeneralPath path, AffineTransform cmMatrix, PdfPen pen, PdfBrush brush,
			boolean isFilled, boolean isStroked, boolean isPatternFill, boolean isPatternStroke) {
		this.shape = path;
		this.isFilled = isFilled;
		this.isStroked = isStroked;
		this.isPatternFill = isPatternFill;
		this.isPatternStroke = isPatternStroke;
		// Both states get the same pen and brush values; render takes the fill colour from the
		// first and the colour and line settings from the second.
		fillState = new PdfGraphicsState(cmMatrix, brush.fillColor, pen.strokeColor, pen.width,
				pen.miterLimit, pen.capStyle, pen.joinStyle, 0, pen.dashPhase, pen.dashArray);
		strokeState = new PdfGraphicsState(cmMatrix, brush.fillColor, pen.strokeColor, pen.width,
				pen.miterLimit, pen.capStyle, pen.joinStyle, 0, pen.dashPhase, pen.dashArray);
	}

	protected void render(Graphics2D g2d, PdfPageRenderer pageRenderer) {
		Color fillColor = fillState.fillColor;
		Color strokeColor = strokeState.strokeColor;
		// printers that ignore transparency get the colours without alpha
		if (pageRenderer.printer != null && pageRenderer.printer.isIgnoreTransparencyOn()) {
			fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
			strokeColor = new Color(strokeColor.getRed(), strokeColor.getGreen(), strokeColor.getBlue());
		}
		// Pattern fills and strokes are not painted here, so a shape with only pattern flags set
		// draws nothing.
		if (isFilled && !isPatternFill) {
			g2d.setColor(fillColor);
			g2d.fill(shape);
		}
		if (isStroked && !isPatternStroke) {
			float[] dash = strokeState.dashArray;
			boolean dashed = false;
			// The dash array is used only when some entry is positive, since BasicStroke rejects
			// an all-zero array; e.g. {0,0} gives a solid line and {3,0} a dashed one.
			if (dash != null) {
				for (int i = 0; i < dash.length; i++) {
					if (dash[i] > 0) {
						dashed = true;
					}
				}
			}
			g2d.setColor(strokeColor);
			// A miter limit below 1 is raised to 1 because BasicStroke rejects a smaller one with
			// a miter join.
			g2d.setStroke(new BasicStroke((float) strokeState.lineWidth, strokeState.lineCap,
					strokeState.lineJoin, (float) Math.max(1.0, strokeState.miterLimit),
					dashed ? dash : null, (float) strokeState.dashPhase));
			g2d.draw(shape);
		}
	}
}
