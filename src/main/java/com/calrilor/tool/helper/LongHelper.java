/*
 * Null-tolerant Long helpers: a pass-through rounding, conversion from Integer, and an equality
 * test that gives one of three values.
 */
package com.calrilor.tool.helper;

public class LongHelper {

    public static Long getRoundedLong(Long longValue) {
        if (longValue != null) {
            try {
                // A long is whole already; Math.round would take it as a float and lose large values.
                long roundedLong = longValue.longValue();
                return roundedLong;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static Long getLongValue(Integer integerValue) {
        if (integerValue != null) {
            try {
                // Widening an int to a long is exact, and null is already handled by the branch
                // above.
                long longValue = new Long(integerValue);
                return longValue;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Compares the primitive values rather than references, so two equal Longs outside the boxing
     * cache still match. If either argument is null, the result is null rather than false.
     */
    public static Boolean isEqual(Long currentPageNumber, Long lastPageNumber) {
        if (currentPageNumber != null && lastPageNumber != null) {
            if (currentPageNumber.longValue() == lastPageNumber.longValue()) {
                return true;
            } else {
                return false;
            }
        } else {
            return null;
        }
    }
}
