package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.beans.PrinterConfigShortInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the id and name pairs from full printer configs.
 */
public class PrinterConfigShortInfoHelper {

  /**
   * This method will generate a list of printer configuration short infos out of the list of
   * PrinterConfigDataBeans.
   * 
   * @param printerConfigs
   *          The printer configuration bean list.
   * @return The list of printer configuration short info bean list.
   */
  public static List<PrinterConfigShortInfoBean> getPrinterConfigShortInfoList(List<PrinterConfigDataBean> printerConfigs) {
    // Unlike the other helpers, a null list is not checked here, and iterating it throws
    // NullPointerException. A null element becomes a null entry in the result.
    List<PrinterConfigShortInfoBean> printerConfigShortInfoList = new ArrayList<PrinterConfigShortInfoBean>();
    for (PrinterConfigDataBean printerConfig : printerConfigs) {
      PrinterConfigShortInfoBean printerConfigShortInfo =
          getPrinterConfigShortInfoFromPrinterConfig(printerConfig);
      printerConfigShortInfoList.add(printerConfigShortInfo);
    }
    return printerConfigShortInfoList;
  }

  /**
   * This method will generate a printer configuration short bean out of the given
   * PrinterConfigDataBean.
   * 
   * @param printerConfig
   *          The printer configuration bean for getting the short printer configuration bean.
   * @return The short printer configuration bean out of the printer configuration bean.
   */
  public static PrinterConfigShortInfoBean getPrinterConfigShortInfoFromPrinterConfig(PrinterConfigDataBean printerConfig) {
    // A null config yields a null short info rather than an empty bean.
    if (printerConfig == null) {
      return null;
    }
    Integer printerConfigId = printerConfig.getId();
    String configName = printerConfig.getConfigName();
    PrinterConfigShortInfoBean printerConfigShortInfo =
        new PrinterConfigShortInfoBean(printerConfigId, configName);
    return printerConfigShortInfo;
  }
}
