/*
 * Works out the directory for print history files by appending the configured suffix to the tool's
 * config directory, and logs the result on every call.
 */
package com.calrilor.tool.services.printers.history.helper;

import com.calrilor.tool.core.legacy.SystemProperties;
import com.calrilor.tool.services.printers.history.config.PrintHistoryConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrintHistoryFileDirectoryHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    public static String getPrintHistoryFileDirectory() {
        String toolBaseDirectory = SystemProperties.getInstance().getConfigDir();
        String printHistoryFileDirectorySuffix = PrintHistoryConfig.PRINT_HISTORY_FILE_DIRECTORY_SUFFIX;
        // This is plain concatenation with no separator added, so the config directory value has
        // to supply its own trailing separator. The result ends with the suffix's separator.
        String printHistoryFilesDirectory = toolBaseDirectory + printHistoryFileDirectorySuffix;
        logger.info("printHistoryFilesDirectory:" + printHistoryFilesDirectory);
        return printHistoryFilesDirectory;
    }
}
