package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/*
 * Intersects the clip of the graphics with a clipping path.
 */
class ClipRegion extends Renderable {
	private GeneralPath clipPath;

	public ClipRegion(GeneralPath clipPath) {
		this.clipPath = clipPath;
	}

	protected void render(Graphics2D g2d, PdfPageRenderer pageRenderer) {
		g2d.clip(clipPath);
	}
}
