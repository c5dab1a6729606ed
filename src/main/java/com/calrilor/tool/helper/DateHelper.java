/*
 * Formats the current time as strings in two fixed patterns.
 */
package com.calrilor.tool.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class formats the current date as strings.
 *
 *
 */
public class DateHelper {

    /**
     * Holds the date, a literal T, hours and minutes, then a numeric zone offset.
     */
    public final static String DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ZZ";

    public static String getFormattedCurrentDateString() {
        // Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(DATETIME_PATTERN);
        return formatter.format(new Date());
    }


    public static String getCurrentDateAsString() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        return formatter.format(new Date());
    }

}
