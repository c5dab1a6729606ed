package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;

public class PrinterConfigDataBeanHelper {

  /**
   * Set the id in the printerConfigBean.
   * 
   * @param printerConfigId
   *          The new id of the bean.
   * @param printerConfigBean
   *          The bean, which will get the new id.
   */
  public static void setPrinterConfigId(Integer printerConfigId,
      PrinterConfigDataBean printerConfigBean) {
    // A null bean is ignored silently. A null id is still written.
    if (printerConfigBean == null) {
      return;
    }
    printerConfigBean.setId(printerConfigId);
  }

  /**
   * Return the printerConfigId of the printerConfigDataBean.
   * 
   * @param printerConfigDataBean
   *          The bean, which contains the id which should be returned.
   * @return Return the id of the bean.
   */
  public static Integer getPrinterConfigId(PrinterConfigDataBean printerConfigDataBean) {
    // Returns null both for a null bean and for a bean without an id.
    if (printerConfigDataBean == null) {
      return null;
    }
    return printerConfigDataBean.getId();
  }
}
