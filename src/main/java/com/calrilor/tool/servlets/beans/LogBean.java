package com.calrilor.tool.servlets.beans;

/**
 * A log entry sent by a client as json: level, tag, message and exception.
 */
public class LogBean {

    private String level;
    private String tag;
    private String message;
    private String exception;

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public String getException() {
        return exception;
    }
}
