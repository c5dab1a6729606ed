package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.brinemex.pdfone.filters.PdfAsciiHexFilter;

/**
 * PDF object representing a string.
 * 
 * The value holds one char per byte (0-255); it is written as a literal
 * string <code>(...)</code>, or as a hex string <code>&lt;...&gt;</code>
 * when the document is encrypted.
 */
public class PdfString extends PdfObject
{
	protected String value;
	// true if the string is encrypted with the document
	boolean encrypt;
	// kind of string: 11 = byte string, 12 = text string
	public int type;

	public PdfString(String str)
	{
		this(str, true);
	}

	public PdfString(String str, boolean encrypt)
	{
		value = str == null ? "" : str;
		this.encrypt = encrypt;
		type = 11;
		flags = 11;
	}

	/**
	 * Returns the value of the string.
	 */
	public String getString()
	{
		return value;
	}

	// escapes backslash, parentheses and line ends for a literal string
	public static String escape(String s)
	{
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\':
				case '(':
				case ')':
					sb.append('\\').append(c);
					break;
				case '\r':
					sb.append('\\').append('r');
					break;
				case '\n':
					sb.append('\\').append('n');
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	// wraps an escaped string into a literal string
	public static String toLiteral(String s)
	{
		return '(' + s + ')';
	}

	// hex string of glyph ids that the identity fonts give as hex digits
	public static String toHexString(String s)
	{
		return '<' + s + '>';
	}

	public static byte[] toBytes(String s)
	{
		if (s == null)
			return new byte[0];
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) s.charAt(i);
		return b;
	}

	public static String fromBytes(byte[] b)
	{
		if (b == null)
			return null;
		char[] c = new char[b.length];
		for (int i = 0; i < b.length; i++)
			c[i] = (char) (b[i] & 0xFF);
		return new String(c);
	}

	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof PdfString))
			return false;
		return value.equals(((PdfString) o).value);
	}

	public int hashCode()
	{
		return value.hashCode();
	}

	public Object clone()
	{
		return (PdfString) super.clone();
	}

	// bytes of the string as written
	byte[] getBytes()
	{
		return toBytes(value);
	}

	protected int write(PdfWriter writer) throws IOException, PdfException
	{
		DataOutputStream os = writer.getDataOutputStream();
		byte[] b = getBytes();
		if (encrypt && writer.encryptDocument && writer.encryptor != null)
		{
			b = writer.encryptor.encrypt(b, writer.currentObjNumber,
				writer.currentGenNumber);
			// the hex digits end with the closing bracket
			String hex = '<' + fromBytes(PdfAsciiHexFilter.encode(ByteBuffer.wrap(b)).array());
			os.writeBytes(hex);
			return hex.length();
		}
		String lit = toLiteral(escape(fromBytes(b)));
		os.writeBytes(lit);
		return lit.length();
	}
}
