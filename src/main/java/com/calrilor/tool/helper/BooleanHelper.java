package com.calrilor.tool.helper;

/**
 * Contains helper functions to make handling boolean values easier.
 */
public class BooleanHelper {

    /**
     * Returns true if the given Integer equals 1
     * @param integer to test
     * @return boolean representation of the integer
     */
    public static boolean isTrue(Integer integer) {
        // A null Integer becomes "null" and so returns false. For example, 1 gives "1", which is
        // true.
        String integerAsString = integer + "";
        return isTrue(integerAsString);
    }

    /**
     * Returns true if the given String equals "true" or "1"
     * @param string to test
     * @return boolean representation of the string
     */
    public static boolean isTrue(String string) {

        if(string == null) {
            return false;
        }

        // "1" must match exactly, while "true" ignores case, so "TRUE" is true but " 1" is false.
        if(string.equals("1") || string.equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
        // Prints null, showing that null input passes through unchanged.
        System.out.println(getBooleanAsInteger(null));
    }

    /**
     * Converts boolean to String.
     *
     * @param booleanValue to convert
     * @return converted string value
     */
    public static String getBooleanAsString(Boolean booleanValue) {
        // Null stays null instead of turning into the string "null".
        if (booleanValue == null) {
            return null;
        }
        String booleanAsString = String.valueOf(booleanValue);
        return booleanAsString;
    }

    /**
     * Converts boolean to Integer.
     *
     * @param booleanValue to convert
     * @return converted integer value
     */
    public static Integer getBooleanAsInteger(Boolean booleanValue) {

        if (booleanValue == null) {
            return null;
        }

        // Unboxing here is safe only because of the null check above.
        if (booleanValue) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Converts boolean to String containing the Integer value.
     *
     * @param booleanValue to convert
     * @return converted integer value
     */
    public static String getBooleanAsIntegerString(Boolean booleanValue) {
        Integer booleanAsInteger = getBooleanAsInteger(booleanValue);
        // Null input gives the string "null" here, not null.
        String booleanAsIntegerString = booleanAsInteger + "";
        return booleanAsIntegerString;
    }
}
