/*
 * Holds a PDF number as a long and writes it as a space followed by its decimal digits.
 */
package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * PDF integer number too large for an int, or a byte offset.
 */
public class PdfLong extends PdfObject
{
	private long value;

	public PdfLong(long val)
	{
		value = val;
		flags = 7;
	}

	public int getInt()
	{
		// The narrowing cast keeps the low 32 bits, so 2147483648 becomes -2147483648.
		return (int) value;
	}

	public long getLong()
	{
		return value;
	}

	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof PdfLong))
			return false;
		return value == ((PdfLong) o).value;
	}

	public int hashCode()
	{
		return (int) value;
	}

	protected int write(PdfWriter writer) throws IOException
	{
		DataOutputStream os = writer.getDataOutputStream();
		String s = ' ' + Long.toString(value);
		os.writeBytes(s);
		// The count includes the leading space: 1234 writes " 1234" and returns 5.
		return s.length();
	}
}
