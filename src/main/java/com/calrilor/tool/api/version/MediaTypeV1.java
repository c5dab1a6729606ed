/*
 * Vendor media type strings for version 1 of the API, for plain text and JSON.
 */
package com.calrilor.tool.api.version;

public class MediaTypeV1
{
    public static final String TEXT_PLAIN = "text/vnd.calrilor.v1+plain";
    public static final String APPLICATION_JSON = "application/vnd.calrilor.v1+json";
}
