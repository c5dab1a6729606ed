package com.brinemex.pdfone;

/**
 * PDF text string: holds text; it is written in PDFDocEncoding when all
 * chars fit in one byte, else as UTF-16BE with a byte order mark.
 */
public class PdfTextString extends PdfString
{
	public PdfTextString(String str)
	{
		this(str, true);
	}

	public PdfTextString(String str, boolean encrypt)
	{
		super(decode(str), encrypt);
		type = 12;
		flags = 12;
	}

	// byte string as read from a file -> text
	private static String decode(String s)
	{
		if (s != null && s.length() >= 2 && s.charAt(0) == 0xFE
			&& s.charAt(1) == 0xFF)
		{
			try
			{
				return new String(toBytes(s), 2, s.length() - 2, "UTF-16BE");
			} catch (java.io.UnsupportedEncodingException e) {}
		}
		return s;
	}

	/**
	 * Returns the text in the byte form it is written in.
	 */
	public String getAsNoramlString()
	{
		return fromBytes(getBytes());
	}

	byte[] getBytes()
	{
		for (int i = 0; i < value.length(); i++)
		{
			if (value.charAt(i) > 0xFF)
			{
				try
				{
					byte[] u = value.getBytes("UTF-16BE");
					byte[] b = new byte[u.length + 2];
					b[0] = (byte) 0xFE;
					b[1] = (byte) 0xFF;
					System.arraycopy(u, 0, b, 2, u.length);
					return b;
				} catch (java.io.UnsupportedEncodingException e) {}
			}
		}
		return toBytes(value);
	}
}
