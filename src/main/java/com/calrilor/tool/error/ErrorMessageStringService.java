/*
 * Builds the user-facing text for the version-too-low error.
 */
package com.calrilor.tool.error;

/**
 * This class returns the error message strings.
 */

public class ErrorMessageStringService {

    public static String getToolVersionTooLowErrorMessage(String currentVersion, String minVersion) {
        // Both versions are inserted in quotes exactly as given; a null argument appears as the
        // text null.
        String errorMessage = "Your PlentyONE Base version is too low for this request. Min required version is '" + minVersion +"'. "+
                "Current version is '" + currentVersion + "'. Please update your PlentyONE Base tool to fix this problem.";
        return errorMessage;
    }
}
