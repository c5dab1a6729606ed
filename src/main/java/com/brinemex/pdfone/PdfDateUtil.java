/*
 * Formats dates as PDF date strings in the default time zone and parses such strings into a Date
 * in UTC. format builds the digits field by field with zero padding and appends the zone offset;
 * parse reads fixed-width fields and then subtracts the offset.
 */
package com.brinemex.pdfone;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * PDF dates: D:YYYYMMDDHHmmSS followed by the offset from UT, +HH'mm'.
 */
class PdfDateUtil
{
	static String format(Date date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		StringBuffer sb = new StringBuffer("D:");
		pad(sb, c.get(Calendar.YEAR), 4);
		pad(sb, c.get(Calendar.MONTH) + 1, 2);
		pad(sb, c.get(Calendar.DAY_OF_MONTH), 2);
		pad(sb, c.get(Calendar.HOUR_OF_DAY), 2);
		pad(sb, c.get(Calendar.MINUTE), 2);
		pad(sb, c.get(Calendar.SECOND), 2);
		// Zone plus daylight offset in minutes, e.g. 19800000 ms gives 330.
		int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
		// A zero offset is written as Z instead of +00'00'.
		if (offset == 0)
			return sb.append('Z').toString();
		sb.append(offset < 0 ? '-' : '+');
		offset = Math.abs(offset);
		// 330 minutes is written as +05'30'.
		pad(sb, offset / 60, 2);
		sb.append('\'');
		pad(sb, offset % 60, 2);
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * Adds leading zeros up to the width, so year 7 gives 0007; longer values are not cut.
	 */
	private static void pad(StringBuffer sb, int v, int width)
	{
		String s = Integer.toString(v);
		for (int i = s.length(); i < width; i++)
			sb.append('0');
		sb.append(s);
	}

	static String getCurrentDate()
	{
		return format(new Date());
	}

	// minutes of an offset given in hours only
	static String getDefaultSuffix()
	{
		return "0000";
	}

	/**
	 * Parses YYYYMMDDHHmmSS, any of its trailing parts left out, with an
	 * optional offset +HHmm or -HHmm.
	 */
	static Date parse(String s) throws ParseException
	{
		if (s == null || s.length() < 4)
			throw new ParseException(s, 0);
		int i = 0;
		// Fields left out default to month 1, day 1 and time 0.
		int[] f = {0, 1, 1, 0, 0, 0};
		int[] w = {4, 2, 2, 2, 2, 2};
		// Reading stops at the first field with too few characters left or not starting with a
		// digit.
		for (int k = 0; k < f.length && i + w[k] <= s.length()
			&& Character.isDigit(s.charAt(i)); k++)
		{
			try
			{
				f[k] = Integer.parseInt(s.substring(i, i + w[k]));
			} catch (NumberFormatException e) {
				throw new ParseException(s, i);
			}
			i += w[k];
		}
		int offset = 0;
		if (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-'))
		{
			// All non-digits after the sign are dropped, so +05'30' and +0530 both give 0530, h 5
			// and m 30.
			String digits = s.substring(i + 1).replaceAll("[^0-9]", "");
			int h = digits.length() >= 2 ? Integer.parseInt(digits.substring(0, 2)) : 0;
			int m = digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) : 0;
			offset = (h * 60 + m) * (s.charAt(i) == '-' ? -1 : 1);
		}
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
		// Subtracting the offset turns the local time into UTC, e.g. offset -330 adds 330 minutes.
		c.add(Calendar.MINUTE, -offset);
		return c.getTime();
	}
}
