package com.levigo.jbig2;

/**
 * Holder of strings of the bundled PDF library.
 */
public class Utils
{
	public static String E(String s)
	{
		return s;
	}
}
