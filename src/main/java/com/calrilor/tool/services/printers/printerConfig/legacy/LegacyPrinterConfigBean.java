/*
 * Holds one printer configuration in its older flat form: seventeen boxed fields covering the
 * printer, paper size and scale, tray, orientation, margins and a few Integer-valued settings.
 * LegacyPrinterConfigJsonHelper fills it from JSON through the shared Jackson mapper.
 * PrinterConfigStorageService reads lists of it through LegacyPrinterConfigHelper and logs each
 * entry with toString. There is no logic besides plain getters and setters, so every value passes
 * through unchanged and unchecked.
 */
package com.calrilor.tool.services.printers.printerConfig.legacy;

public class LegacyPrinterConfigBean {

    /**
     * Identifier of the configuration. Like every field here it is a wrapper type, so it stays
     * null when the source JSON omits it.
     */
    private Integer printer_config_id;

    private String printer_name;

    /**
     * Kept as an Integer rather than a boolean, so any number, or null, is accepted as it is.
     */
    private Integer auto_rotate_center;

    private Integer page_margin_top;

    /**
     * Paper size and scale are free strings; nothing here checks them against a fixed set of
     * values.
     */
    private String paper_size;

    private String paper_scale;

    /**
     * Height and width are stored apart from paper_size, and this class does not keep them
     * consistent with it.
     */
    private Integer paper_height;

    private Integer page_margin_left;

    private Integer show_printing_dialog;

    private String printer_plugin;

    private String paper_tray;

    private Integer paper_width;

    private Integer page_margin_bottom;

    private String paper_orientation;

    private String duplex_modus_mode;

    private String printer_config_name;

    private Integer page_margin_right;

    /**
     * No-argument constructor that Jackson uses when it binds JSON into this bean through the
     * setters, since the full constructor carries no creator annotation.
     */
    public LegacyPrinterConfigBean(){

    }

    /**
     * Assigns each argument to its field in the order given. Many neighbouring parameters share a
     * type, so callers must match positions exactly: passing a left margin in the paperHeight slot
     * compiles but swaps the two values.
     */
    public LegacyPrinterConfigBean(Integer printerConfigId, String printerName, Integer autoRotateCentrer, Integer pageMarginTop, String paperSize, String paperSclae, Integer paperHeight, Integer pageMarginLeft, Integer showPrintingDialog, String printerPlugin, String paperTray, Integer paperWidth, Integer pageMarginBottom, String paperOrientation, String duplexModusMode, String printerConfigName, Integer pageMarginRight) {
        this.printer_config_id = printerConfigId;
        this.printer_name = printerName;
        this.auto_rotate_center = autoRotateCentrer;
        this.page_margin_top = pageMarginTop;
        this.paper_size = paperSize;
        this.paper_scale = paperSclae;
        this.paper_height = paperHeight;
        this.page_margin_left = pageMarginLeft;
        this.show_printing_dialog = showPrintingDialog;
        this.printer_plugin = printerPlugin;
        this.paper_tray = paperTray;
        this.paper_width = paperWidth;
        this.page_margin_bottom = pageMarginBottom;
        this.paper_orientation = paperOrientation;
        this.duplex_modus_mode = duplexModusMode;
        this.printer_config_name = printerConfigName;
        this.page_margin_right = pageMarginRight;
    }

    /**
     * The accessors keep the snake_case field names in their method names, so under Jackson's
     * default naming the properties appear as, e.g., printer_config_id.
     */
    public Integer getPrinter_config_id() {
        return printer_config_id;
    }

    public void setPrinter_config_id(Integer printer_config_id) {
        this.printer_config_id = printer_config_id;
    }

    public String getPrinter_name() {
        return printer_name;
    }

    public void setPrinter_name(String printer_name) {
        this.printer_name = printer_name;
    }

    public Integer getAuto_rotate_center() {
        return auto_rotate_center;
    }

    public void setAuto_rotate_center(Integer auto_rotate_center) {
        this.auto_rotate_center = auto_rotate_center;
    }

    public Integer getPage_margin_top() {
        return page_margin_top;
    }

    public void setPage_margin_top(Integer page_margin_top) {
        this.page_margin_top = page_margin_top;
    }

    public String getPaper_size() {
        return paper_size;
    }

    public void setPaper_size(String paper_size) {
        this.paper_size = paper_size;
    }

    public String getPaper_scale() {
        return paper_scale;
    }

    public void setPaper_scale(String paper_scale) {
        this.paper_scale = paper_scale;
    }

    public Integer getPaper_height() {
        return paper_height;
    }

    public void setPaper_height(Integer paper_height) {
        this.paper_height = paper_height;
    }

    public Integer getPage_margin_left() {
        return page_margin_left;
    }

    public void setPage_margin_left(Integer page_margin_left) {
        this.page_margin_left = page_margin_left;
    }

    public Integer getShow_printing_dialog() {
        return show_printing_dialog;
    }

    public void setShow_printing_dialog(Integer show_printing_dialog) {
        this.show_printing_dialog = show_printing_dialog;
    }

    public String getPrinter_plugin() {
        return printer_plugin;
    }

    public void setPrinter_plugin(String printer_plugin) {
        this.printer_plugin = printer_plugin;
    }

    public String getPaper_tray() {
        return paper_tray;
    }

    public void setPaper_tray(String paper_tray) {
        this.paper_tray = paper_tray;
    }

    public Integer getPaper_width() {
        return paper_width;
    }

    public void setPaper_width(Integer paper_width) {
        this.paper_width = paper_width;
    }

    public Integer getPage_margin_bottom() {
        return page_margin_bottom;
    }

    public void setPage_margin_bottom(Integer page_margin_bottom) {
        this.page_margin_bottom = page_margin_bottom;
    }

    public String getPaper_orientation() {
        return paper_orientation;
    }

    public void setPaper_orientation(String paper_orientation) {
        this.paper_orientation = paper_orientation;
    }

    public String getDuplex_modus_mode() {
        return duplex_modus_mode;
    }

    public void setDuplex_modus_mode(String duplex_modus_mode) {
        this.duplex_modus_mode = duplex_modus_mode;
    }

    public String getPrinter_config_name() {
        return printer_config_name;
    }

    public void setPrinter_config_name(String printer_config_name) {
        this.printer_config_name = printer_config_name;
    }

    public Integer getPage_margin_right() {
        return page_margin_right;
    }

    public void setPage_margin_right(Integer page_margin_right) {
        this.page_margin_right = page_margin_right;
    }

    /**
     * Prints only the configuration name, id, printer name and plugin, under labels that differ
     * from the field names, e.g. PrinterConfig{configName='A4', configId=3, printerName='P1',
     * printerPluginName='x'}. Null values print as null, and margins and paper settings are left
     * out.
     */
    @Override
    public String toString() {
        return "PrinterConfig{"
                + "configName='" + printer_config_name + '\''
                + ", configId=" + printer_config_id
                + ", printerName='" + printer_name + '\''
                + ", printerPluginName='" + printer_plugin + '\''
                + '}';
    }

}
