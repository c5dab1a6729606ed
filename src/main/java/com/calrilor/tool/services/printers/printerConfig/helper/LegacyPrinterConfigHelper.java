/*
 * Converts printer configurations between the current PrinterConfigDataBean form and
 * LegacyPrinterConfigBean, one at a time or as lists, and moves the legacy form to and from JSON.
 * Reading goes from JSON to an id-keyed map from LegacyPrinterConfigJsonHelper, then to a list of
 * legacy beans, which can be turned into current beans. Writing goes from current beans to legacy
 * beans, then to a map keyed by id, then to JSON through JsonHelper. The legacy form stores flags
 * and sizes as Integer and the current one as boolean and double, so each direction goes through
 * BooleanHelper, DoubleHelper or IntegerHelper. All methods are static and share no state.
 */
package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.helper.BooleanHelper;
import com.calrilor.tool.helper.DoubleHelper;
import com.calrilor.tool.helper.IntegerHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.printerConfig.legacy.LegacyPrinterConfigBean;
import com.calrilor.tool.services.printers.printerConfig.legacy.LegacyPrinterConfigJsonHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegacyPrinterConfigHelper {

  /**
   * This method will generate a list of printer configurations out of a list of legacy
   * printer configs.
   * 
   * @param listOfLegacyPrinterConfigs
   * @return A list of printer configurations, empty if no legacy configs are given.
   */
  public static List<PrinterConfigDataBean> getPrinterConfigsFromLegacyPrinterConfigs(
      List<LegacyPrinterConfigBean> listOfLegacyPrinterConfigs) {
    List<PrinterConfigDataBean> printerConfigDataBeanList = new ArrayList<PrinterConfigDataBean>();
    // Both null and empty input return the fresh empty list, so callers never get null from this
    // method.
    if (listOfLegacyPrinterConfigs == null || listOfLegacyPrinterConfigs.isEmpty()) {
      return printerConfigDataBeanList;
    }
    for (LegacyPrinterConfigBean legacyPrinterConfig : listOfLegacyPrinterConfigs) {
      PrinterConfigDataBean printerConfigDataBean =
          getPrinterConfigFromLegacyPrinterConfig(legacyPrinterConfig);
      // A null legacy element converts to null and is still added, so the output keeps the same
      // size and order as the input.
      printerConfigDataBeanList.add(printerConfigDataBean);
    }
    return printerConfigDataBeanList;
  }

  /**
   * This method will generate the printer configuration out of the legacy printer configuration.
   * 
   * @param legacyPrinterConfig
   * @return The printer configuration out of the legacy printer configuration.
   */
  public static PrinterConfigDataBean getPrinterConfigFromLegacyPrinterConfig(
      LegacyPrinterConfigBean legacyPrinterConfig) {
    // Null in, null out. The list method above relies on this to keep positions aligned.
    if (legacyPrinterConfig == null) {
      return null;
    }
    Integer id = legacyPrinterConfig.getPrinter_config_id();
    String configName = legacyPrinterConfig.getPrinter_config_name();
    String printerName = legacyPrinterConfig.getPrinter_name();
    String paperTray = legacyPrinterConfig.getPaper_tray();
    String paperSize = legacyPrinterConfig.getPaper_size();
    String paperOrientation = legacyPrinterConfig.getPaper_orientation();
    String paperScale = legacyPrinterConfig.getPaper_scale();
    String duplexMode = legacyPrinterConfig.getDuplex_modus_mode();
    Integer legacyShowPrintDialog = legacyPrinterConfig.getShow_printing_dialog();
    // The Integer flag becomes a boolean through BooleanHelper.isTrue, and that helper decides how
    // null and other values map.
    boolean showPrintDialog = BooleanHelper.isTrue(legacyShowPrintDialog);
    Integer legacyPaperHeight = legacyPrinterConfig.getPaper_height();
    // Integer sizes are widened to double, with 0.0 passed as the default value. The four margins
    // below are handled the same way.
    double paperHeight = DoubleHelper.getDouble(legacyPaperHeight, 0.0);
    Integer legacyPaperWidth = legacyPrinterConfig.getPaper_width();
    double paperWidth = DoubleHelper.getDouble(legacyPaperWidth, 0.0);
    Integer legacyMarginLeft = legacyPrinterConfig.getPage_margin_left();
    double marginLeft = DoubleHelper.getDouble(legacyMarginLeft, 0.0);
    Integer legacyMarginRight = legacyPrinterConfig.getPage_margin_right();
    double marginRight = DoubleHelper.getDouble(legacyMarginRight, 0.0);
    Integer legacyMarginTop = legacyPrinterConfig.getPage_margin_top();
    double marginTop = DoubleHelper.getDouble(legacyMarginTop, 0.0);
    Integer legacyMarginBottom = legacyPrinterConfig.getPage_margin_bottom();
    double marginBottom = DoubleHelper.getDouble(legacyMarginBottom, 0.0);
    Integer legacyAutoRotateAndCenter = legacyPrinterConfig.getAuto_rotate_center();
    boolean autoRotateAndCenter = BooleanHelper.isTrue(legacyAutoRotateAndCenter);
    String printerPlugin = legacyPrinterConfig.getPrinter_plugin();
    // The constructor arguments are positional and many share a type. Swapping two String or
    // double arguments would still compile but move values into the wrong properties.
    PrinterConfigDataBean printerConfig =
        new PrinterConfigDataBean(id, configName, printerName, paperTray, paperSize, paperOrientation, paperScale, duplexMode, showPrintDialog, paperHeight, paperWidth, marginLeft, marginRight, marginTop, marginBottom, autoRotateAndCenter, printerPlugin);
    return printerConfig;
  }

  /**
   * This method will build a legacy printer configuration out of a printer configuration.
   * 
   * @param printerConfig
   * @return The legacy printer configuration
   */
  public static LegacyPrinterConfigBean getLegacyPrinterConfigFromPrinterConfig(
      PrinterConfigDataBean printerConfig) {
    // Null in, null out. getLegacyPrinterConfigs below passes such nulls on, and the id map skips
    // them.
    if (printerConfig == null) {
      return null;
    }
    boolean showPrintDialog = printerConfig.isShowPrintDialog();
    boolean autoRotateAndCenter = printerConfig.isAutoRotateAndCenter();
    Integer printer_config_id = printerConfig.getId();
    String printer_name = printerConfig.getPrinterName();
    // Turns the boolean back into an Integer flag through BooleanHelper, the reverse of the isTrue
    // step used when reading.
    Integer auto_rotate_center = BooleanHelper.getBooleanAsInteger(autoRotateAndCenter);
    double marginTop = printerConfig.getMarginTop();
    // Doubles are narrowed to Integer through IntegerHelper. An Integer cannot hold a value such
    // as 10.5, so fractional sizes or margins do not survive a round trip into the legacy form
    // unchanged.
    Integer page_margin_top = IntegerHelper.getInteger(marginTop);
    String paper_size = printerConfig.getPaperSize();
    String paper_scale = printerConfig.getPaperScale();
    double paperHeight = printerConfig.getPaperHeight();
    Integer paper_height = IntegerHelper.getInteger(paperHeight);
    double marginLeft = printerConfig.getMarginLeft();
    Integer page_margin_left = IntegerHelper.getInteger(marginLeft);
    Integer show_printing_dialog = BooleanHelper.getBooleanAsInteger(showPrintDialog);
    String printer_plugin = printerConfig.getPrinterPlugin();
    String paper_tray = printerConfig.getPaperTray();
    double paperWidth = printerConfig.getPaperWidth();
    Integer paper_width = IntegerHelper.getInteger(paperWidth);
    double marginBottom = printerConfig.getMarginBottom();
    Integer page_margin_bottom = IntegerHelper.getInteger(marginBottom);
    String paper_orientation = printerConfig.getPaperOrientation();
    String duplex_modus_mode = printerConfig.getDuplexMode();
    String printer_config_name = printerConfig.getConfigName();
    double marginRight = printerConfig.getMarginRight();
    Integer page_margin_right = IntegerHelper.getInteger(marginRight);
    // The argument order here follows the LegacyPrinterConfigBean constructor, not the order of
    // the getters above. It starts with id, printer name and auto_rotate_center. Any change to
    // that constructor must be mirrored here position by position.
    LegacyPrinterConfigBean legacyPrinterConfig =
        new LegacyPrinterConfigBean(printer_config_id, printer_name, auto_rotate_center, page_margin_top, paper_size, paper_scale, paper_height, page_margin_left, show_printing_dialog, printer_plugin, paper_tray, paper_width, page_margin_bottom, paper_orientation, duplex_modus_mode, printer_config_name, page_margin_right);
    return legacyPrinterConfig;
  }

  /**
   * This method will generate a list of legacy printer configurations out of the json, which
   * contains the legacy printer configuration as a list of plenty's old data format.
   * 
   * @param legacyPrinterConfigsAsJson
   * @return A list of legacy printer configurations.
   */
  public static List<LegacyPrinterConfigBean> getLegacyPrinterConfigs(
      String legacyPrinterConfigsAsJson) {
    // The map returned here is keyed by String, while the writing side builds Integer keys. In the
    // JSON text both are object keys.
    Map<String, LegacyPrinterConfigBean> printerConfigIdToLegacyPrinterConfigBeanMap =
        LegacyPrinterConfigJsonHelper.getLegacyPrinterConfigFromJson(legacyPrinterConfigsAsJson);
    // A null map from the JSON helper becomes an empty list, so callers can iterate without a null
    // check.
    if (printerConfigIdToLegacyPrinterConfigBeanMap == null) {
      return new ArrayList<>();
    }
    Collection<LegacyPrinterConfigBean> collectionOfLegacyPrinterConfigs = printerConfigIdToLegacyPrinterConfigBeanMap.values();
    // The values are copied into a new list, so the caller may modify it. The order is whatever
    // the returned map iterates in, which need not be id order.
    return new ArrayList<>(collectionOfLegacyPrinterConfigs);
  }

  /**
   * This method will generate a json, which contains a list of printer configurations using the
   * format of plenty's legacy version.
   * 
   * @param printerConfigs
   * @return The list of printer configuration as json string.
   */
  public static String getListOfLegacyPrinterCongfigsAsJson(List<PrinterConfigDataBean> printerConfigs) {
    // A null input list passes through as null, becomes a null map, and reaches JsonHelper as
    // null. What text that produces is decided by JsonHelper.
    List<LegacyPrinterConfigBean> legacyPrinterConfigs = getLegacyPrinterConfigs(printerConfigs);
    // Keying by id drops null beans and beans without an id. If ids repeat, the later bean
    // replaces the earlier one.
    Map<Integer, LegacyPrinterConfigBean> printerConfigIdToLegacyPrinterConfigBeanMap = getPrinterConfigIdToLegacyPrinterConfigBeanMap(legacyPrinterConfigs);
    String listOfLegacyPrinterCongfigsAsJson = JsonHelper.getObjectAsJson(printerConfigIdToLegacyPrinterConfigBeanMap);
    return listOfLegacyPrinterCongfigsAsJson;
  }

  /**
   * Builds the id-to-bean map that is serialised as the legacy JSON. It returns null only for a
   * null list, and an empty list gives an empty map.
   */
  private static Map<Integer, LegacyPrinterConfigBean> getPrinterConfigIdToLegacyPrinterConfigBeanMap(
      List<LegacyPrinterConfigBean> legacyPrinterConfigs) {
    if (legacyPrinterConfigs == null) {
      return null;
    }
    Map<Integer, LegacyPrinterConfigBean> printerConfigIdToLegacyPrinterConfigBeanMap =
        new HashMap<Integer, LegacyPrinterConfigBean>();
    for (LegacyPrinterConfigBean legacyPrinterConfig : legacyPrinterConfigs) {
      // Null entries appear here when the input list held null configs, since the single
      // conversion maps null to null.
      if (legacyPrinterConfig == null) {
        continue;
      }
      Integer printerConfigId = legacyPrinterConfig.getPrinter_config_id();
      if (printerConfigId != null) {
        // put overwrites, so for configs with ids 3, 5 and 3 in that order, the map holds two
        // entries and id 3 points to the second config with that id.
        printerConfigIdToLegacyPrinterConfigBeanMap.put(printerConfigId, legacyPrinterConfig);
      }
    }
    return printerConfigIdToLegacyPrinterConfigBeanMap;
  }

  /**
   * This method will generate a list of legacy printer configurations out of the list of the
   * printer configurations.
   * 
   * @param printerConfigs
   * @return A list of legacy printer configurations as LegacyPrinterConfigBean.
   */
  private static List<LegacyPrinterConfigBean> getLegacyPrinterConfigs(
      List<PrinterConfigDataBean> printerConfigs) {
    // Returns null rather than an empty list for null input, which the id map method then also
    // turns into null.
    if (printerConfigs == null) {
      return null;
    }
    List<LegacyPrinterConfigBean> legacyPrinterConfigs = new ArrayList<LegacyPrinterConfigBean>();
    for (PrinterConfigDataBean printerConfig : printerConfigs) {
      LegacyPrinterConfigBean legacyPrinterConfigBean =
          getLegacyPrinterConfigFromPrinterConfig(printerConfig);
      // Null configs become null entries here and are only filtered out later by the id map
      // method.
      legacyPrinterConfigs.add(legacyPrinterConfigBean);
    }
    return legacyPrinterConfigs;
  }
}
