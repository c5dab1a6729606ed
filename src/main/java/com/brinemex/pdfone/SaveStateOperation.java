package com.brinemex.pdfone;

import java.awt.Graphics2D;

class SaveStateOperation extends Renderable {

    public void render(Graphics2D g2d, PdfPageRenderer pageRenderer) {
        pageRenderer.savedStates.push(g2d.getTransform());
        pageRenderer.objectStack.push(g2d.getClip());
    }
}
