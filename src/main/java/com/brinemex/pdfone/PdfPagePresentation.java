package com.brinemex.pdfone;

import java.util.HashMap;

/**
 * Transition effect shown when a page is displayed in a presentation
 * (the page's Trans dictionary).
 */
public class PdfPagePresentation implements Cloneable
{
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

	// the style and duration entries are hidden names; without them a
	// viewer shows the default transition
	Object toPdfObject()
	{
		HashMap map = new HashMap();
		map.put(new PdfName("Type"), new PdfName("Trans"));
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
