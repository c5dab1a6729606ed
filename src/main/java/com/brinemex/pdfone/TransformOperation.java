package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * <code>TransformOperation</code> is a Renderable that
 * applies an affine transform to the graphics context.
 */
class TransformOperation extends Renderable {
	public void render(Graphics2D g2D, PdfPageRenderer viewer) {
		g2D.transform(transform);
	}
	private AffineTransform transform;
	public TransformOperation(AffineTransform transform) { this.transform = transform; }
}
