/*
 * Holds one list of action results named failedFiles, set in the constructor or replaced later;
 * the list is kept as passed, not copied.
 */
package com.calrilor.tool.services.files.bean;

import java.util.List;

public class SaveFilesResponse {

    private List<ActionResult> failedFiles;

    public SaveFilesResponse(List<ActionResult> failedFiles) {
        this.failedFiles = failedFiles;
    }

    public List<ActionResult> getFailedFiles() {
        return this.failedFiles;
    }

    public void setFailedFiles(List<ActionResult> failedFiles) {
        this.failedFiles = failedFiles;
    }
}
