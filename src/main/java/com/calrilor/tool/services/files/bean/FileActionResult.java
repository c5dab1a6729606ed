/*
 * Mutable result holder for one saved file: its name and absolute path, or an error flag with its
 * message.
 */
package com.calrilor.tool.services.files.bean;

/**
 * Result of saving an uploaded file: its name, where it was stored, or the error.
 */
public class FileActionResult {

  private String  fileName;
  private String  absolutePath;
  /**
   * Defaults to false, so a result is a success until setError(true) is called.
   */
  private boolean error;
  /**
   * Stays null unless setErrorMessage is called.
   */
  private String  errorMessage;

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getAbsolutePath() {
    return absolutePath;
  }

  public void setAbsolutePath(String absolutePath) {
    this.absolutePath = absolutePath;
  }

  public boolean isError() {
    return error;
  }

  public void setError(boolean error) {
    this.error = error;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }
}
