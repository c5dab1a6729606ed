package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class TransformPainter extends Renderable{
	private AffineTransform transform;

	public TransformPainter(AffineTransform transformI){
		transform = transformI;
	}

	public void render(Graphics2D g2d, PdfPageRenderer pageRenderer){
		g2d.setTransform(pageRenderer.currentTransform);
		g2d.transform(transform);
	}
}
