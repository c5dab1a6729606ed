package com.levigo.jbig2.util;

/**
 * Holder of strings of the bundled PDF library.
 */
public class JBIG2Exception
{
	public static String E(String s)
	{
		return s;
	}
}
