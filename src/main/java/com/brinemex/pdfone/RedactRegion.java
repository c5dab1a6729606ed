package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;

/*
 * An area of a page whose text is to be redacted.
 */
class RedactRegion {
	private Rectangle2D regionRect;
	private boolean partialOverlap;

	RedactRegion(Rectangle2D regionRect, boolean partialOverlap) {
		this.regionRect = regionRect;
		this.partialOverlap = partialOverlap;
	}

	Rectangle2D getRegionRect() {
		return regionRect;
	}

	// true if glyphs that are only partly inside the area are redacted too
	boolean allowsPartialOverlap() {
		return partialOverlap;
	}
}
