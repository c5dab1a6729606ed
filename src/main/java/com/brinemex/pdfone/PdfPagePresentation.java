package com.brinemex.pdfone;

import java.util.HashMap;

/**
 * Transition effect shown when a page is displayed in a presentation
 * (the page's Trans dictionary).
 */
public class PdfPagePresentation implements Cloneable
{
	// duration of the transition in seconds
	private float duration = 1;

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

	Object toPdfObject()
	{
		HashMap map = new HashMap();
		map.put(new PdfName("Type"), new PdfName("Trans"));
		map.put(new PdfName("D"), new PdfFloat(duration));
		return new PdfDict(map);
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
