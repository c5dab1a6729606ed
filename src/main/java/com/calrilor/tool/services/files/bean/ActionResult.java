package com.calrilor.tool.services.files.bean;

/**
 * Result of one action on a file or an entry: the id it concerns, whether it succeeded and the
 * error if not.
 */
public class ActionResult {

  private String  id;
  private boolean success;
  private String  error;

  public ActionResult(String id, boolean success, String error) {
    this.id = id;
    this.success = success;
    this.error = error;
  }

  public String getId() {
    return id;
  }

  public boolean isSuccess() {
    return success;
  }

  public String getError() {
    return error;
  }
}
