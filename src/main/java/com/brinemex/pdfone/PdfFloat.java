package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

public class PdfFloat extends PdfObject implements PdfNumber
{
	private float value;

	public int getInt()
	{
		return (int)value;
	}


	protected int write(PdfWriter w) throws IOException
	{
		DataOutputStream os = w.getDataOutputStream();

		String numStr = PdfWriter.formatFloat(value);
		numStr = ' ' + numStr;

		os.writeBytes(numStr);

		return numStr.length();
	}


	public float getFloat()
	{
		return value;
	}


	public boolean equals(Object obj)
	{
		if(obj != null && obj instanceof PdfFloat)
			return value != ((PdfFloat)obj).value ? false : true;
		else
			return false;
	}


	public double getVal()
	{
		return value;
	}


	public Object clone()
	{
		return (PdfFloat)super.clone();
	}

	
	public PdfFloat(float val)
	{
		value = val;
		flags = 4;
	}


	public PdfFloat(double val)
	{
		value = (float)val;
		flags = 4;
	}


	public long getLong()
	{
		return (long)value;
	}
}
