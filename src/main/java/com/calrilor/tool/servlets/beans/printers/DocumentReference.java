package com.calrilor.tool.servlets.beans.printers;

/**
 * A reference giving details of a print job, e.g. the type "order" with the value "1234"; the print
 * history describes the job by its references.
 */
public class DocumentReference {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + ": " + value;
    }
}
