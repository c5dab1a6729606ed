package com.brinemex.pdfone;

/**
 * Index of a PDF key name: the code of {@link PdfKeyIndex}.
 */
final class PdfNameTable
{
	static int indexOf(String name)
	{
		return PdfKeyIndex.lookup(name);
	}
}
