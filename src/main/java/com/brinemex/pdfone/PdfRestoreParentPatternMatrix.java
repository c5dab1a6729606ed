package com.brinemex.pdfone;

import java.awt.Graphics2D;

public class PdfRestoreParentPatternMatrix extends Renderable {

  protected void render(Graphics2D g2d, PdfPageRenderer renderer) {
    renderer.clipStack.pop();
  }

}
