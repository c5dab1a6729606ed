package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts ids from printer configs.
 */
public class PrinterConfigListHelper {

  /**
   * Return a list of printer config ids out of the printer config list.
   * 
   * @param printerConfigList
   *          The printer configurations, from which the list of ids will be created.
   * @return The list of printer configuration ids.
   */
  public static List<Integer> getListOfConfigIds(List<PrinterConfigDataBean> printerConfigList) {
    // A null list gives null, not an empty list. Configs that are null or have no id are skipped,
    // so the result can be shorter than the input.
    if (printerConfigList == null) {
      return null;
    }
    List<Integer> printerConfigIdList = new ArrayList<Integer>();
    for (PrinterConfigDataBean printerConfigDataBean : printerConfigList) {
      Integer printerConfigId =
          PrinterConfigDataBeanHelper.getPrinterConfigId(printerConfigDataBean);
      if (printerConfigId != null) {
        printerConfigIdList.add(printerConfigId);
      }
    }
    return printerConfigIdList;
  }
}
