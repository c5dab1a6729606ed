package com.calrilor.tool.services.printers.beans;

/**
 * Result of printing one document: the print job id, the printed file, whether printing failed and
 * why.
 */
public class PrintStatus {
	String id;
	String filePath;
	Boolean error;
	String errorMessage;

	public PrintStatus(String id, String filePath, Boolean error, String errorMessage) {
		this.id = id;
		this.filePath = filePath;
		this.error = error;
		this.errorMessage = errorMessage;
	}

	public String getId() {
		return id;
	}

	public String getFilePath() {
		return filePath;
	}

	public Boolean getError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
