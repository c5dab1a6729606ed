package com.brinemex.pdfone;

import java.awt.Graphics2D;

// Keeps the outer matrix of a pattern cell; PdfRestoreParentPatternMatrix takes it off again.
public class PdfStoreParentPatternMatrix extends Renderable {

  protected void render(Graphics2D g2d, PdfPageRenderer renderer) {
    renderer.clipStack.push(g2d.getTransform());
  }

}
