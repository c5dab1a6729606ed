/*
 * Null-tolerant string utilities for conversion, letter filtering, equality and a character-set
 * check; the last three take a caller-supplied fallback.
 */
package com.calrilor.tool.helper;

public class StringHelper {

    public static String getString(Object object) {
        try {
            if (object == null) {
                return null;
            }
            String stringValue = object.toString();
            return stringValue;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getNormalLettersFromString(String string, String fallbackValue) {
        try {
            // Keeps ASCII letters only, so "Äb-1c" gives "bc". The fallback is returned only when
            // string is null.
            String normalLettersFromString = string.replaceAll("[^A-Za-z]+", "");
            return normalLettersFromString;
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackValue;
        }
    }

    /**
     * Case-sensitive. A null on either side returns the fallback, so two nulls are not treated as
     * equal.
     */
    public static Boolean areStringsEqualNullNotAllowed(String firstString, String secondString, Boolean fallbackValue) {
        if (firstString != null && secondString != null) {
            if (firstString.equals(secondString)) {
                return true;
            } else {
                return false;
            }
        } else {
            return fallbackValue;
        }
    }

    public static Boolean doesStringContainOnlyLettersNumbersAndDots(String pluginId, Boolean fallbackValue) {
        if (pluginId == null) {
            return fallbackValue;
        }
        // The * lets the empty string match, so "" gives true. "a.b1" is true and "a-b" is false.
        boolean doesStringContainOnlyLettersNumbersAndDots = pluginId.matches("[a-zA-Z0-9.]*");
        return doesStringContainOnlyLettersNumbersAndDots;
    }
}
