/*
 * Holds the numeric error status returned when the tool version is too low.
 */
package com.calrilor.tool.error;

public class ErrorMessageConfig {
    public final static Integer TOOL_VERSION_TO_LOW_ERROR_CODE = 1;
}
