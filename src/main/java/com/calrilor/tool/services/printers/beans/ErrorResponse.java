package com.calrilor.tool.services.printers.beans;

/**
 * Error sent back to the client: an error code of ErrorMessageConfig and a readable message.
 */
public class ErrorResponse {
	Integer errorCode;
	String errorMessage;

	public ErrorResponse(Integer errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
