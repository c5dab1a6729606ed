package com.brinemex.pdfone;

import java.util.ArrayList;

/**
 * One match of a text search: the text found, the text of the lines
 * it was found in, and the bounding rectangles of the match.
 */
public class PdfSearchElement {
	private PdfSearchItem searchItem;
	String matchedText;
	String lineText;
	int lineOffset;
	ArrayList boundingRects;
	ArrayList extraItems;

	PdfSearchElement(PdfSearchItem searchItem, String matchedText, String lineText, int lineOffset) {
		this.searchItem = searchItem;
		this.matchedText = matchedText;
		this.lineText = lineText;
		this.lineOffset = lineOffset;
		boundingRects = new ArrayList();
		extraItems = new ArrayList();
	}

	public PdfSearchItem getSearchItem() {
		return searchItem;
	}

	static String decodeString(String s) {
		return s;
	}

	static String decodeText(String s) {
		return s;
	}
}
