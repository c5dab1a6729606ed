/*
 * Four static methods, each returning its argument unchanged; the class holds no state.
 */
package com.brinemex.pdfone.filters;

/**
 * Holder of CCITT fax code strings.
 */
public class PdfCCITTCode
{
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

	public static String decryptString(String s)
	{
		return s;
	}
}
