/*
 * Stand-in for the install4j API (com.install4j.api.update), which no registry serves; only the
 * members the program calls.
 */
package com.install4j.api.update;

/**
 * Where to read the update descriptor from.
 */
public class UpdateCheckRequest {

    private final String url;

    /**
     * @param url url of the update descriptor (updates.xml) or a local file path
     */
    public UpdateCheckRequest(String url) {
        this.url = url;
    }

    String getUrl() {
        return url;
    }
}
