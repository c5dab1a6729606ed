package com.brinemex.pdfone;

import java.util.Date;

/**
 * Converts dates to PDF dates.
 */
class PdfDateConverter
{
	static String toPdfDate(Date date)
	{
		return PdfDateUtil.format(date);
	}
}
