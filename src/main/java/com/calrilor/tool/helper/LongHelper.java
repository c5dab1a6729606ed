package com.calrilor.tool.helper;

/**
 * Null-tolerant helpers for Long values.
 */
public class LongHelper {

    public static Long getRoundedLong(Long longValue) {
        if (longValue != null) {
            try {
                // Math.round(float) applies here, because a long widens to float. Large values can
                // lose precision.
                long roundedLong = Math.round(longValue);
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
     * Compares numeric values, not object identity. If either argument is null, the result is
     * null, not false.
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
