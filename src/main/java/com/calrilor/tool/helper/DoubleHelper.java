package com.calrilor.tool.helper;

/**
 * This class publishes methods for easier handling of Double values.
 *
 */
public class DoubleHelper {

    /**
     * returns the Double of the String
     * @param doubleAsString The String
     * @return The double or the fallback value
     */
    public static Double getDouble(String doubleAsString, Double fallBackValue) {
        try {
            // Null, empty or badly formed text returns the fallback value. parseDouble also
            // accepts text such as "NaN".
            double doubleFromString = Double.parseDouble(doubleAsString);
            return doubleFromString;
        } catch (Exception e) {
            return fallBackValue;
        }
    }

    /**
     * returns the Double of the Integer
     * @param doubleAsInteger The Integer
     * @return The double or the fallback value
     */
    public static Double getDouble(Integer doubleAsInteger, Double fallBackValue) {
        // A null Integer becomes "null", which cannot be parsed, so the fallback is returned.
        String doubleAsString = doubleAsInteger + "";
        return getDouble(doubleAsString, fallBackValue);
    }
}
