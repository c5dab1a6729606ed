/*
 * Carries the results of a delete request on print history entries, holding only the entries that
 * failed.
 */
package com.calrilor.tool.services.printers.history.bean;

import com.calrilor.tool.services.files.bean.ActionResult;

import java.util.List;

public class DeletePrintHistoryEntriesResponse  {
    /**
     * Stored as passed in, with no copy or null check.
     */
    private List<ActionResult> failedEntries;

    public DeletePrintHistoryEntriesResponse(List<ActionResult> failedEntries) {
        this.failedEntries = failedEntries;
    }

    public List<ActionResult> getFailedEntries() {
        return failedEntries;
    }

    public void setFailedEntries(List<ActionResult> failedEntries) {
        this.failedEntries = failedEntries;
    }
}
