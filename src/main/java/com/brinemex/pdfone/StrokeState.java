package com.brinemex.pdfone;

import java.awt.Graphics2D;

class StrokeState extends Renderable {

    public StrokeState(int mode, float caValue, float lineWidth) {
	this.mode = mode;
	this.caValue = caValue;
	this.lineWidth = lineWidth;
    }

    public void render(Graphics2D g2d, PdfPageRenderer viewerPageRenderer) {
        switch (mode) {
            case 1:
                viewerPageRenderer.strokeWidth = caValue;
                viewerPageRenderer.fontScale = lineWidth;
                break;
            case 2:
                viewerPageRenderer.strokeWidth = caValue;
                viewerPageRenderer.fontScale = lineWidth;

            case 0:
                viewerPageRenderer.strokeWidth = caValue;
                viewerPageRenderer.fontScale = lineWidth;
                break;

            default:
                break;
        }
    }

    public StrokeState(int mode) {
        this.mode = -1;
    }

    int mode;
    static final int MODE_NONE = 0;
    static final int MODE_FIRST = 1;
    static final int MODE_SECOND = 2;
    private float caValue;
    private float lineWidth;

}
