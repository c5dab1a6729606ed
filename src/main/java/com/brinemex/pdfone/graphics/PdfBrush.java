package com.brinemex.pdfone.graphics;

import java.awt.Color;

/**
 * Fill settings used when shapes are filled.
 */
public class PdfBrush implements Cloneable
{
	public Color fillColor = Color.black;

	// 7 is a plain fill; other values select a hatch pattern
	public int brushPattern = 7;

	public PdfBrush()
	{
	}

	public Object clone()
	{
		try
		{
			return super.clone();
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

	public static String decode(String s)
	{
		return s;
	}

	public static String decodeString(String s)
	{
		return s;
	}

	public static String unscrambleString(String s)
	{
		return s;
	}
}
