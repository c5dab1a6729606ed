package com.brinemex.pdfone.graphics;

import java.awt.Color;

/**
 * Line settings used when shapes are stroked.
 */
public class PdfPen implements Cloneable
{
	public Color strokeColor = Color.black;

	// line width in PDF units
	public double width = 1;

	// 0 butt, 1 round, 2 projecting square
	public int capStyle;

	// 0 miter, 1 round, 2 bevel
	public int joinStyle;

	public double miterLimit = 10;

	public double dashLength;

	public double dashGap;

	public double dashPhase;

	public float[] dashArray;

	public PdfPen()
	{
	}

	public Object clone()
	{
		try
		{
			PdfPen p = (PdfPen) super.clone();
			if (dashArray != null)
				p.dashArray = (float[]) dashArray.clone();
			return p;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public static String E(String s)
	{
		return s;
	}

	public static String decodeString(String s)
	{
		return s;
	}

	public static String decodeText(String s)
	{
		return s;
	}
}
