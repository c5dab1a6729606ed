/*
 * Decides whether any document in a multi-print response failed. A null response or a null status
 * list yields the given fallback, a status the per-status helper reports as failed yields true,
 * and anything else yields false, an empty list included.
 */
package com.calrilor.tool.services.printers.helper;

import com.calrilor.tool.services.printers.beans.MultiPrintResponse;
import com.calrilor.tool.services.printers.beans.PrintStatus;

import java.util.List;

public class MultiPrintResponseHelper {
    public static Boolean doesAtLeastOneDocumentFailedToPrint(MultiPrintResponse multiPrintResponse, Boolean fallbackValue) {
        if (multiPrintResponse == null) {
            return fallbackValue;
        }

        List<PrintStatus> printStatusList = multiPrintResponse.getPrintStatusList();
        if (printStatusList == null) {
            return fallbackValue;
        }

        for (PrintStatus printStatus : printStatusList) {
            Boolean hasPrintingFailed = PrintStatusHelper.hasPrintingFailed(printStatus, fallbackValue);
            // A null answer from the per-status helper counts as not failed.
            if (hasPrintingFailed != null && hasPrintingFailed) {
                return true;
            }
        }
        return false;
    }
}
