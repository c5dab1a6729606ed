package com.brinemex.pdfone;

import java.awt.Font;
import java.awt.Graphics2D;

/*
 * Makes a font the current font of the graphics for the text runs that follow.
 */
class CmapFormat4 extends Renderable {
	private Font font;

	public CmapFormat4(Font font) {
		this.font = font;
	}

	public void render(Graphics2D g2d, PdfPageRenderer pageRenderer) {
		g2d.setFont(font);
	}
}
