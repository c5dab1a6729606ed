package com.calrilor.tool.services.files.bean;

/**
 *
 * represents a saved file: its path, its extension and the type of the document it holds
 *
 */
public class SaveFileEntryBean {

  private String filePath;
  private String fileExtension;
  private String docType;

  public String getFilePath() {
    return filePath;
  }

  public String getFileExtension() {
    return fileExtension;
  }

  public String getDocType() {
    return docType;
  }
}
