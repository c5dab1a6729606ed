/*
 * Converts doubles, longs, strings and arbitrary objects to Integer, returning null for null or
 * unparsable input instead of throwing.
 */
package com.calrilor.tool.helper;

public class IntegerHelper {

    public static Integer getInteger(Double doubleValue) {
        if (doubleValue == null) {
            return null;
        }
        // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and
        // values outside the int range become the nearest int bound.
        Integer integerValue = doubleValue.intValue();
        return integerValue;
    }

    public static Integer getInteger(Object object) {
        try {
            if (object == null) {
                return null;
            }
            String stringValue = object.toString();
            // Parses the toString text as a decimal int. A Double such as 3.0 therefore becomes
            // "3.0", fails to parse, and gives null after the stack trace is printed.
            Integer integerValue = new Integer(stringValue);
            return integerValue;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Integer getRoundedInteger(Long longValue) {
        if (longValue != null) {
            try {
                // A long is whole already, so it needs no rounding here. A value beyond the int
                // range gives the nearest int bound.
                int roundedInteger = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, longValue));
                return roundedInteger;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static Integer getInteger(String string) {
        try {
            // Unlike getInteger(Object), failures are silent: null, "" or "12a" all give null.
            Integer integerValue = new Integer(string);
            return integerValue;
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer getExtractedInteger(String string, Integer fallbackValue) {
        try {
            // Strips every non-digit and parses what is left, so "a1b2" gives 12 and "-5" gives 5.
            // A string with no digits becomes "" and gives null, not the fallback. Digits beyond
            // the int range also give null. The fallback is returned only when string is null.
            String numbersFromString = string.replaceAll("[^0-9]+", "");
            return getInteger(numbersFromString);
        } catch (Exception e) {
            return fallbackValue;
        }
    }
}
