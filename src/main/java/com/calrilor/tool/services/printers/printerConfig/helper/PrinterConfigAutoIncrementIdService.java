/*
 * Computes the id for a new printer configuration from the ids of the stored ones. It loads the
 * list from PrinterConfigStorageService, keeps the non-null ids through PrinterConfigListHelper,
 * and lets AutoIncrementHelper choose the next id. The method is synchronized on the class, but it
 * records nothing, so two calls made before either new config is stored see the same list.
 */
package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.services.files.helper.AutoIncrementHelper;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.printerConfig.services.PrinterConfigStorageService;

import java.util.List;

public class PrinterConfigAutoIncrementIdService {

    /**
     * @return the next auto increment id for a printer configuration
     */
    public static synchronized Integer getAutoIncrementId() {
        List<PrinterConfigDataBean> printerConfigList = PrinterConfigStorageService.getPrinterConfigList();
        List<Integer> printerConfigIdList = PrinterConfigListHelper.getListOfConfigIds(printerConfigList);
        return AutoIncrementHelper.getNextAutoIncrementId(printerConfigIdList);
    }

}
