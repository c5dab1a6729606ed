package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Graphics2D;

class ColorRenderer extends Renderable {

    private Color color;

    public ColorRenderer(Color color) {
        this.color = color;
    }

    public void render(Graphics2D g2, PdfPageRenderer viewerPageRenderer) {
        viewerPageRenderer.color = this.color;
    }
}
