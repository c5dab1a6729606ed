package com.calrilor.tool.services.files.bean;

/**
 *
 * represents the content of a "File" from the file api: the form parameter that carries it, its
 * encoding ("base64" or none) and its mime type
 *
 */
public class FileContentBean {

  private String formParameter;
  private String encoding;
  private String type;

  public FileContentBean() {
  }

  public FileContentBean(String formParameter, String encoding, String type) {
    this.formParameter = formParameter;
    this.encoding = encoding;
    this.type = type;
  }

  public String getFormParameter() {
    return formParameter;
  }

  public void setFormParameter(String formParameter) {
    this.formParameter = formParameter;
  }

  public String getEncoding() {
    return encoding;
  }

  public String getType() {
    return type;
  }
}
