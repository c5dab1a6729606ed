package com.brinemex.pdfone;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats a date, a calendar or the current time as a PDF date.
 */
class PdfDateFormatter
{
	static String format()
	{
		return PdfDateUtil.getCurrentDate();
	}

	static String format(Object time)
	{
		if (time instanceof Calendar)
			return PdfDateUtil.format(((Calendar) time).getTime());
		if (time instanceof Date)
			return PdfDateUtil.format((Date) time);
		return format();
	}
}
