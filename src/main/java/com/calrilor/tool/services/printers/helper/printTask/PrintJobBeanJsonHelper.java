/*
 * Reads print jobs from JSON text with the shared `JsonHelper` mapper, either as one
 * `FilePrintJobBean` or as a list, printing the stack trace and returning null when parsing fails.
 */
package com.calrilor.tool.services.printers.helper.printTask;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.beans.FilePrintJobBean;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrintJobBeanJsonHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * A JSON string that cannot be read gives null, so callers must check for it.
     */
    public static FilePrintJobBean getPrintTaskBean(String json) {
        FilePrintJobBean printBean = null;
        try {
            printBean = JsonHelper.mapper().readValue(json, FilePrintJobBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return printBean;
    }

    public static List<FilePrintJobBean> getPrintJobs(String json) {
        try {
            // The anonymous subclass keeps the element type at runtime, so Jackson builds
            // `FilePrintJobBean` objects rather than generic maps.
            TypeReference<List<FilePrintJobBean>> typeReference = new TypeReference<List<FilePrintJobBean>>(){};
            List<FilePrintJobBean> printBean = JsonHelper.mapper().readValue(json, typeReference);
            return printBean;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
