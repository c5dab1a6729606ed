package com.calrilor.tool.services.printers.tests.testPrint.helper;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.legacy.LegacyPrintHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

public class TestPrintHelper {

    /**
     * Builds a test print job for the given printer config, or null if no test page path is set.
     */
    public static PrintJobData getTestPrintJob(PrinterConfigDataBean printerConfig) {
        String pdfPath = ApplicationSettings.getPDFTestPagePath();
        if (pdfPath != null) {
            Integer numberOfCopies = 0;
            return LegacyPrintHelper.getPrintJobData(pdfPath, numberOfCopies, printerConfig);
        }
        return null;
    }
}
