package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.Shape;

/*
 * Limits painting to a shape, e.g. before a pattern fills it.
 */
class ShapeOperation extends Renderable {
	private Shape shape;

	public ShapeOperation(Shape shape) {
		this.shape = shape;
	}

	protected void render(Graphics2D g2d, PdfPageRenderer pageRenderer) {
		g2d.clip(shape);
	}
}
