package com.calrilor.tool.error;

import com.calrilor.tool.services.printers.beans.ErrorResponse;

/**
 * This class builds error responses from error codes and error message strings.
 */

public class ErrorMessageService {

    /**
     * Pairs the version error code with its readable message, so the status and the text always
     * agree.
     */
    public static ErrorResponse getToolVersionTooLowErrorMessage(String currentVersion, String minVersion) {

        Integer errorStatus = ErrorMessageConfig.TOOL_VERSION_TO_LOW_ERROR_CODE;
        String errorMessage = ErrorMessageStringService.getToolVersionTooLowErrorMessage(currentVersion, minVersion);

        ErrorResponse errorResponse = new ErrorResponse(errorStatus, errorMessage);
        return  errorResponse;
    }

}
