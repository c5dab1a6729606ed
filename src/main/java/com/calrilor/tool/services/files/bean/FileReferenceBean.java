package com.calrilor.tool.services.files.bean;

/**
 *
 * represents the place of a "File" from the file api: directory, name and extension
 *
 */
public class FileReferenceBean {

  private String directory;
  private String name;
  private String extension;

  public FileReferenceBean() {
  }

  public FileReferenceBean(String directory, String name, String extension) {
    this.directory = directory;
    this.name = name;
    this.extension = extension;
  }

  public String getDirectory() {
    return directory;
  }

  public void setDirectory(String directory) {
    this.directory = directory;
  }

  public String getName() {
    return name;
  }

  public String getExtension() {
    return extension;
  }
}
