package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class PdfRestorePatternMatrix extends Renderable {

  protected void render(Graphics2D g2d, PdfPageRenderer renderer) {
    g2d.setTransform((AffineTransform)renderer.stateStack.pop());
  }

}
