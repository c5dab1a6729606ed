package com.brinemex.pdfone.encodings;

/**
 * Byte forms of strings written into PDF data.
 */
public class PdfEncodings
{
	/**
	 * Encoding 0 writes one byte per char (its low byte), other encodings
	 * two bytes per char, high byte first (UTF-16BE).
	 */
	public static byte[] getBytes(String s, int encoding)
	{
		if (s == null)
			return new byte[0];
		if (encoding == 0)
		{
			byte[] b = new byte[s.length()];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) s.charAt(i);
			return b;
		}
		byte[] b = new byte[s.length() * 2];
		for (int i = 0; i < s.length(); i++)
		{
			b[2 * i] = (byte) (s.charAt(i) >> 8);
			b[2 * i + 1] = (byte) s.charAt(i);
		}
		return b;
	}
}
