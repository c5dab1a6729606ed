package com.calrilor.tool.servlets.beans.printers;

/**
 * A file of a print job, sent with it: mime type, encoding and content.
 */
public class Document {
    /**
     * Mime type of the content, e.g. application/pdf
     */
    private String mimeType;
    /**
     * Encoding of the content, e.g. base64
     */
    private String encoding;
    private String content;

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getContent() {
        return content;
    }
}
