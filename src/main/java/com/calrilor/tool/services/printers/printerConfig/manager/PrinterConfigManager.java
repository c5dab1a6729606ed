/*
 * Gives callers one entry point for printer configurations. Reads go to the in-memory cache in
 * PrinterConfigCacheService, and each successful change to that cache is followed by writing the
 * cache's full list back through PrinterConfigStorageService. Deletes and saves report their
 * outcome as an ActionResult whose id is the configuration id as text and whose success flag
 * reflects the cache change.
 */
package com.calrilor.tool.services.printers.printerConfig.manager;

import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.beans.PrinterConfigShortInfoBean;
import com.calrilor.tool.services.printers.printerConfig.helper.PrinterConfigShortInfoHelper;
import com.calrilor.tool.services.printers.printerConfig.services.PrinterConfigCacheService;
import com.calrilor.tool.services.printers.printerConfig.services.PrinterConfigStorageService;

import java.util.List;

public class PrinterConfigManager {

    public static List<PrinterConfigDataBean> getPrinterConfigList(){
        final List<PrinterConfigDataBean> printerConfigs = PrinterConfigCacheService.getPrinterConfigListFromCache();
        return printerConfigs;
    }

    /**
     * Builds the short list from the full cached list, so it shows the same state as
     * getPrinterConfigList.
     */
    public static List<PrinterConfigShortInfoBean> getPrinterConfigShortInfoList(){
        final List<PrinterConfigDataBean> printerConfigs = getPrinterConfigList();
        final List<PrinterConfigShortInfoBean> printerConfigShortInfoList =
                PrinterConfigShortInfoHelper.getPrinterConfigShortInfoList(printerConfigs);
        return printerConfigShortInfoList;
    }

    public static PrinterConfigDataBean getPrinterConfig(Integer printerConfigId){
        return PrinterConfigCacheService.getPrinterConfigFromCache(printerConfigId);
    }

    public static ActionResult deletePrinterConfig(Integer printerConfigId){

        final boolean successfullyRemovedPrinterConfig =
                PrinterConfigCacheService.removePrinterConfigFromCache(printerConfigId);

        // The file is rewritten from the cache only when an entry was actually removed; a null or
        // unknown id leaves storage untouched.
        if(successfullyRemovedPrinterConfig){

            final List<PrinterConfigDataBean> printerConfigs =
                    PrinterConfigCacheService.getPrinterConfigListFromCache();

            PrinterConfigStorageService.storePrinterConfigListToStorage(printerConfigs);
        }

        // Concatenation turns id 7 into "7", and a null id into the text "null" rather than
        // failing.
        final String actionId = printerConfigId + "";
        // The success flag comes from the cache removal alone; the boolean returned by the storage
        // write is not consulted.
        final ActionResult actionResult = new ActionResult(actionId, successfullyRemovedPrinterConfig, "");

        return actionResult;
    }

    public static ActionResult savePrinterConfig(PrinterConfigDataBean printerConfigBean){

        // A null bean yields null rather than an ActionResult, so callers must check for it.
        if(printerConfigBean == null){
            return null;
        }

        // Adding under an existing id replaces that entry, so this both creates and updates. A
        // bean with a null id is refused, and then nothing is stored.
        final boolean successfullySavedConfig =
                PrinterConfigCacheService.addPrinterConfig(printerConfigBean);

        if(successfullySavedConfig){

            final List<PrinterConfigDataBean> printerConfigs =
                    PrinterConfigCacheService.getPrinterConfigListFromCache();

            PrinterConfigStorageService.storePrinterConfigListToStorage(printerConfigs);
        }

        final String actionId = printerConfigBean.getId() + "";
        final ActionResult actionResult = new ActionResult(actionId, successfullySavedConfig, "");

        return actionResult;
    }

}
