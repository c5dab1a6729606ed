package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;

/**
 * Reads a single PrinterConfigDataBean from JSON.
 */
public class PrinterConfigJsonHelper {

  /**
   * This method will generate the PrinterConfigDataBean from the given json string. If the json
   * is invalid, null is returned.
   * 
   * @param printerConfigJson
   * @return The PrinterConfigDataBean or null.
   */
  public static PrinterConfigDataBean getPrinterConfigFromJson(String printerConfigJson) {
    // Any failure, including malformed JSON or a null input, is printed and turned into a null
    // result. Callers must check for null.
    try {
      PrinterConfigDataBean printerConfigFromJson =
          JsonHelper.mapper().readValue(printerConfigJson, PrinterConfigDataBean.class);
      return printerConfigFromJson;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

}
