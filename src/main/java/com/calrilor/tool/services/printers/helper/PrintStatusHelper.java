package com.calrilor.tool.services.printers.helper;

import com.calrilor.tool.services.printers.beans.PrintStatus;

public class PrintStatusHelper {

    /**
     * Validates whether the error of the print status is true or false or null.
     *
     * @param printStatus   print status whose error is checked
     * @param fallbackValue returns this value if error = null
     * @return fallback value, true or false
     */
    public static Boolean hasPrintingFailed(PrintStatus printStatus, Boolean fallbackValue) {
        // A null printStatus throws a NullPointerException here.
        Boolean error = printStatus.getError();

        // The fallback is returned only when no error flag is set; an explicit false always gives
        // false.
        if (error == null) {
            return fallbackValue;
        } else if (error) {
            return true;
        } else {
            return false;
        }
    }
}
