/*
 * Holds the vendor-specific JSON media type name for version 2.
 */
package com.calrilor.tool.server.rest;

public class PlentyMediaType {

    public static final String PLENTY_APPLICATION_JSON_V2 = "application/x.calrilor.v2+json";
}
