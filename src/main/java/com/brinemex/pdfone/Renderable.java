package com.brinemex.pdfone;

import java.awt.Graphics2D;

/*
 * Any content stream calls corresponding
 * rendering routines to be in this class's derived classes
 */
abstract class Renderable {
	protected abstract void render(Graphics2D g2d, PdfPageRenderer pdfPageRenderer);
}
