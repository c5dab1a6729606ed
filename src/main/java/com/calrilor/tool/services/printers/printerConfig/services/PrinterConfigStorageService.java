/*
 * Reads and writes the printer configuration file in the configuration directory, converting
 * between PrinterConfigDataBean and the legacy JSON form through LegacyPrinterConfigHelper. Both
 * methods lock on the class, so within one process a write never runs during a read.
 */
package com.calrilor.tool.services.printers.printerConfig.services;

import com.calrilor.tool.core.legacy.SystemProperties;
import com.calrilor.tool.helper.FileStoringHelper;
import com.calrilor.tool.services.files.helper.FileHelper;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.printerConfig.helper.LegacyPrinterConfigHelper;
import com.calrilor.tool.services.printers.printerConfig.legacy.LegacyPrinterConfigBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrinterConfigStorageService {

    private final static String PRINTER_CONFIGURATION_FILE_DIRECTORY =
            SystemProperties.getInstance().getConfigDir();
    private final static String PRINTER_CONFIGURATION_FILE_NAME = "printer";
    private final static String PRINTER_CONFIGURATION_FILE_EXTENSION = "conf";

    /**
     * The directory is joined without adding a separator, so the path lies inside it only if
     * getConfigDir ends with one: "/etc/app/" gives "/etc/app/printer.conf". The value is fixed
     * once, when the class loads.
     */
    public final static String PRINTER_CONFIGURATION_FILE_PATH =
            PRINTER_CONFIGURATION_FILE_DIRECTORY
                    + PRINTER_CONFIGURATION_FILE_NAME + "."
                    + PRINTER_CONFIGURATION_FILE_EXTENSION;

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Loads printer configurations from storage.
     *
     * @return the stored printer configurations, or an empty list if the configuration file does not exist
     */
    public static synchronized List<PrinterConfigDataBean> getPrinterConfigList(){

        // A missing file is logged as an error and answered with an empty list, so the cache then
        // starts empty.
        if(new File(PRINTER_CONFIGURATION_FILE_PATH).exists()){

            final String legacyPrinterConfigsAsJson =
                    FileHelper.getFileContentAsString(PRINTER_CONFIGURATION_FILE_PATH);

            final List<LegacyPrinterConfigBean> legacyPrinterConfigs =
                    LegacyPrinterConfigHelper.
                            getLegacyPrinterConfigs(legacyPrinterConfigsAsJson);

            // Logs one line per loaded entry, using the bean's short toString with name, id,
            // printer and plugin.
            legacyPrinterConfigs.forEach(
                    legacyPrinterConfigBean -> logger.info(legacyPrinterConfigBean.toString())
            );

            // The legacy beans serve only as an intermediate form; callers receive
            // PrinterConfigDataBean objects.
            return LegacyPrinterConfigHelper.getPrinterConfigsFromLegacyPrinterConfigs(
                    legacyPrinterConfigs);
        }

        logger.error( "Printer configuration not found: {}", PRINTER_CONFIGURATION_FILE_PATH );
        return new ArrayList<>();
    }

    /**
     * Stores given printer configurations to storage.
     *
     * @param printerConfigs the printer configurations to store
     * @return {@code true} on success, {@code false} otherwise
     */
    public static synchronized boolean storePrinterConfigListToStorage(
            List<PrinterConfigDataBean> printerConfigs){

        // Serialises the whole list, so the file is replaced by exactly what is passed in, and any
        // entry not in the list is dropped from storage.
        final String legacyPrinterConfigsAsJson =
                LegacyPrinterConfigHelper.
                        getListOfLegacyPrinterCongfigsAsJson(printerConfigs);

        // Directory, name and extension are passed separately here, not as the joined path that
        // reading uses.
        final boolean success = FileStoringHelper.storeStringToFile(
                PRINTER_CONFIGURATION_FILE_DIRECTORY,
                PRINTER_CONFIGURATION_FILE_NAME,
                PRINTER_CONFIGURATION_FILE_EXTENSION,
                legacyPrinterConfigsAsJson
                );

        return success;
    }
}
