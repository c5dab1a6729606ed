/*
 * Groups a string id with one content bean and one reference bean, each readable and replaceable
 * through its own getter and setter.
 */
package com.calrilor.tool.services.files.bean;

/**
 *
 * represents a "File" from the file api
 *
 */
public class FileBean {

  private String             id;
  private FileContentBean    content;
  private FileReferenceBean  reference;

  public FileBean() {
  }

  /**
   * Stores the three arguments as given, with no null checks, so content or reference may be left
   * unset.
   */
  public FileBean(String id, FileContentBean content, FileReferenceBean reference) {
    this.id = id;
    this.content = content;
    this.reference = reference;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public FileContentBean getContent() {
    return content;
  }

  public void setContent(FileContentBean content) {
    this.content = content;
  }

  public FileReferenceBean getReference() {
    return reference;
  }

  public void setReference(FileReferenceBean reference) {
    this.reference = reference;
  }
}
