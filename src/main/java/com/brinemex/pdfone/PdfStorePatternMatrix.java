package com.brinemex.pdfone;

import java.awt.Graphics2D;

// Keeps the transform before a pattern cell is drawn; PdfRestorePatternMatrix sets it back.
public class PdfStorePatternMatrix extends Renderable {

  protected void render(Graphics2D g2d, PdfPageRenderer renderer) {
    renderer.stateStack.push(g2d.getTransform());
  }

}
