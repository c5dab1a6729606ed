package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.services.printers.printerConfig.services.PrinterConfigStorageService;

import java.io.File;

public class PrinterConfigFileHelper {

  /**
   * Build the file from the printer configuration file path and return this file.
   * 
   * @return The printer configuration file.
   */
  public static File getPrinterConfigFile() {
    // Uses a fixed path from the storage service. A relative path resolves against the working
    // directory.
    File file = new File(PrinterConfigStorageService.PRINTER_CONFIGURATION_FILE_PATH);
    return file;
  }

}
