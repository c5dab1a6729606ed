package com.brinemex.pdfone;

import java.awt.Graphics2D;

public class PdfViewerObjectPatternContainer extends Renderable {

    PdfPatternGraphicsState patternGraphicsState;

    PatternCell patternCell;

    @Override
    protected void render(Graphics2D g, PdfPageRenderer renderer) {
		patternCell.graphicsState = patternGraphicsState;
		patternCell.render(g, renderer);
	}

    public PdfViewerObjectPatternContainer(PdfPatternGraphicsState patternGraphicsState, PatternCell patternCell) {
		this.patternCell = patternCell;
		this.patternGraphicsState = patternGraphicsState;
	}
}
