package com.brinemex.pdfone;

/**
 * Thrown when a document cannot be signed.
 */
public class PdfSigningException extends PdfException
{
	public PdfSigningException()
	{
		super();
	}

	public PdfSigningException(String msg)
	{
		super(msg);
	}

	public PdfSigningException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
