package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/*
 * Brings back the transform and clip saved by the matching SaveStateOperation.
 */
class RestoreStateOperation extends Renderable {

	public void render(Graphics2D g2d, PdfPageRenderer pageRenderer) {
		if (pageRenderer.savedStates.isEmpty()) {
			return;
		}
		g2d.setTransform((AffineTransform) pageRenderer.savedStates.pop());
		g2d.setClip((Shape) pageRenderer.objectStack.pop());
	}
}
