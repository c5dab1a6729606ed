/*
 * Builds PrintHistoryEntryBean instances, either from JSON via the shared JsonHelper mapper or
 * from separate fields. The SaveFileEntryBean and FileReferenceBean overloads only work out the
 * file path, plus the document type for saved files. They then hand off to the five-field builder,
 * so every field-based bean is filled the same way.
 */
package com.calrilor.tool.services.printers.history.helper;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.bean.SaveFileEntryBean;
import com.calrilor.tool.services.files.helper.FileBeanFilePathHelper;
import com.calrilor.tool.services.printers.history.bean.PrintHistoryEntryBean;

public class PrintHistoryEntryBeanHelper {
    /**
     * Returns null when serialization fails. The stack trace goes to standard error, not to the
     * logger.
     */
    public static String getPrintHistoryEntryJson(PrintHistoryEntryBean printHistoryEntryBean) {
        String printHistoryEntryJson = null;
        try {
            printHistoryEntryJson = JsonHelper.mapper().writeValueAsString(printHistoryEntryBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return printHistoryEntryJson;
    }

    /**
     * Returns null for JSON that can't be mapped to the bean.
     * PrintHistoryService.addEntryToPrintHistoryWithCurrentDate treats that as nothing to store.
     */
    public static PrintHistoryEntryBean getPrintHistoryEntryBean(String printHistoryEntryBeanJson) {
        PrintHistoryEntryBean entryBean = null;
        try {
            entryBean = JsonHelper.mapper().readValue(printHistoryEntryBeanJson, PrintHistoryEntryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entryBean;
    }

    /**
     * Document type and path come from the saved file entry. A null entry fails with a
     * NullPointerException before anything is built.
     */
    public static PrintHistoryEntryBean getPrintHistoryEntryBean(Integer printerConfigId, String description, SaveFileEntryBean saveFileEntryBean, String date) {
        String documentType = saveFileEntryBean.getDocType();
        String filePath = saveFileEntryBean.getFilePath();
        return getPrintHistoryEntryBean(printerConfigId, documentType, description, date, filePath);
    }

    /**
     * Resolving the path from the reference is left to FileBeanFilePathHelper. The caller supplies
     * the document type.
     */
    public static PrintHistoryEntryBean getPrintHistoryEntryBean(Integer printerConfigId, String documentType, String description, FileReferenceBean fileReferenceBean, String date) {
        String filePath = FileBeanFilePathHelper.getFilePath(fileReferenceBean);
        return getPrintHistoryEntryBean(printerConfigId, documentType, description, date, filePath);
    }

    /**
     * Here date comes before filePath in the argument order, unlike the public FileReferenceBean
     * overload. No id is set on the new bean.
     */
    public static PrintHistoryEntryBean getPrintHistoryEntryBean(Integer printerConfigId, String documentType, String description, String date, String filePath) {
        PrintHistoryEntryBean printHistoryEntryBean = new PrintHistoryEntryBean();
        printHistoryEntryBean.setDocumentType(documentType);
        printHistoryEntryBean.setFilePath(filePath);
        printHistoryEntryBean.setPrinterConfigId(printerConfigId);
        printHistoryEntryBean.setDescription(description);
        printHistoryEntryBean.setDate(date);
        return printHistoryEntryBean;
    }
}
