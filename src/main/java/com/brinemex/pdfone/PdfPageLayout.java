package com.brinemex.pdfone;

public interface PdfPageLayout {
	int SINGLE_PAGE = 0;
	int ONE_COLUMN = 1;
	int TWO_COLUMN_LEFT = 2;
	int TWO_COLUMN_RIGHT = 3;
	int TWO_PAGE_LEFT = 4;
	int TWO_PAGE_RIGHT = 5;
}
