package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;

/**
 * One cell of a {@link PdfTable}: its content (text, image or form field),
 * its place and size, spans, margins and look.
 */
public class PdfCell
{
	String text;

	PdfImage image;

	PdfFormButton formfield;

	boolean fitImageinCell;

	PdfFont font;

	PdfPen pen;

	Color backgroundColor;

	int alignment;

	int colSpan = 1;

	int rowSpan = 1;

	int cellLeftMargin;

	int cellRightMargin;

	int cellTopMargin;

	int cellBottomMargin;

	// set while the table is laid out
	double x;

	double y;

	int width;

	double height;

	public static String decodeString(String s)
	{
		return s;
	}

	public static String E(String s)
	{
		return s;
	}

	public static String unscrambleString(String s)
	{
		return s;
	}
}
