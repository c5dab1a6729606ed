package com.brinemex.pdfone;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class FontTransformOperator extends Renderable {

	private AffineTransform fontTransform;

	public void render(Graphics2D g2, PdfPageRenderer viewerPageRenderer) {
		Font defaultFont = g2.getFont();
		g2.setFont(defaultFont.deriveFont(fontTransform));
	}

	public FontTransformOperator(AffineTransform stackedTransform) {
		fontTransform = stackedTransform;
	}

}
