package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.util.ArrayList;

/**
 * A table of {@link PdfCell}s placed on a page by
 * {@link PdfEditablePage#addTable(PdfTable, double, double)}.
 */
public class PdfTable
{
	private ArrayList cellList = new ArrayList();

	PdfFont font;

	int totalColumns;

	float[] colWidthArray = new float[0];

	// bottom of each column while the table is laid out
	double[] colHeightArray = new double[0];

	double rowHeight;

	boolean autoAdjRowHeight;

	double currentX;

	double currentY;

	public ArrayList getCellList()
	{
		return cellList;
	}

	public static String E(String s)
	{
		return s;
	}

	public static String decode(String s)
	{
		return s;
	}

	public static String decodeString(String s)
	{
		return s;
	}
}
