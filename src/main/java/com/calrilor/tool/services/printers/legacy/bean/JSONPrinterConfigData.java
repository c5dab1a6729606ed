/*
 * Holds one legacy printer configuration as typed fields and converts between those fields and a
 * string-keyed map. The map constructor parses each known key into its field and keeps the
 * caller's map. getConfigDataMap then writes the current field values back into that same map
 * under the same keys. So entries the class does not know about survive a round trip, and the
 * caller's map is changed as well. Setters and getters sit between the two steps, and no value is
 * validated.
 */
package com.calrilor.tool.services.printers.legacy.bean;

import java.util.HashMap;

/**
 * This class is needed for reading out the legacy printer_config json data.
 *
 */
class JSONPrinterConfigData {

    /**
     * Starts empty for the no-arg constructor. The map constructor replaces it with the input map
     * itself, not a copy, so later writes from getConfigDataMap land in the caller's map.
     */
    private HashMap<String, Object> json = new HashMap<>();

    /**
     * Each static *_key string names the map entry for the field declared just below it. The
     * initial field values are what a no-arg instance exports from getConfigDataMap.
     */
    private static String printer_config_id_key = "printer_config_id";
    private int printer_config_id = 0;
    private static String printer_config_name_key = "printer_config_name";
    private String printer_config_name = "";
    private static String printer_name_key = "printer_name";
    private String printer_name = "";
    private static String paper_size_key = "paper_size";
    private String paper_size = "";
    private static String paper_tray_key = "paper_tray";
    private String paper_tray = "";
    private static String paper_scale_key = "paper_scale";
    private String paper_scale = "";
    private static String paper_orientation_key = "paper_orientation";
    private String paper_orientation = "";
    /**
     * The map key is "duplex_modus_mode" while the field is duplex_modus. Reading and writing both
     * use the key constant, so they stay consistent as long as only the constant is changed.
     */
    private static String duplex_modus_key = "duplex_modus_mode";
    private String duplex_modus = "";
    private static String show_printing_dialog_key = "show_printing_dialog";
    private int show_printing_dialog = 0;
    private static String paper_height_key = "paper_height";
    private int paper_height = 0;
    private static String paper_width_key = "paper_width";
    private int paper_width = 0;
    private static String page_margin_left_key = "page_margin_left";
    private int page_margin_left = 0;
    private static String page_margin_right_key = "page_margin_right";
    private int page_margin_right = 0;
    private static String page_margin_top_key = "page_margin_top";
    private int page_margin_top = 0;
    private static String page_margin_bottom_key = "page_margin_bottom";
    private int page_margin_bottom = 0;
    private static String auto_rotate_center_key = "auto_rotate_center";
    private int auto_rotate_center = 0;
    private static String printer_plugin_key = "printer_plugin";
    private String printer_plugin = "";

    /**
     * Leaves every field at its default (0 or ""), so getConfigDataMap on such an instance yields
     * those defaults under all seventeen keys.
     */
    public JSONPrinterConfigData() {

    }

    /**
     * @param configData the config data map to read the fields from
     */
    public JSONPrinterConfigData(HashMap<String, Object> configData) {
        // Parsing happens only here. The parser is private, so a constructed instance cannot be
        // reloaded from another map; use the setters instead.
        setConfigDataMap(configData);
    }

    /**
     * @param printer_config_id the printer_config_id to set
     */
    public void set_printer_config_id(int printer_config_id) {
        this.printer_config_id = printer_config_id;
    }

    /**
     * @return the printer_config_id
     */
    public int get_printer_config_id() {
        return printer_config_id;
    }

    /**
     * @param duplex_modus the duplex_modus to set
     */
    public void set_duplex_modus(String duplex_modus) {
        this.duplex_modus = duplex_modus;
    }

    /**
     * @return the duplex_modus
     */
    public String get_duplex_modus() {
        return duplex_modus;
    }

    /**
     * @param printer_config_name the printer_config_name to set
     */
    public void set_printer_config_name(String printer_config_name) {
        this.printer_config_name = printer_config_name;
    }

    /**
     * @return the printer_config_name
     */
    public String get_printer_config_name() {
        return printer_config_name;
    }

    /**
     * @param printer_name the printer_name to set
     */
    public void set_printer_name(String printer_name) {
        this.printer_name = printer_name;
    }

    /**
     * @return the printer_name
     */
    public String get_printer_name() {
        return printer_name;
    }

    /**
     * @param paper_size the paper_size to set
     */
    public void set_paper_size(String paper_size) {
        this.paper_size = paper_size;
    }

    /**
     * @return the paper_size
     */
    public String get_paper_size() {
        return paper_size;
    }

    /**
     * @param paper_tray the paper_tray to set
     */
    public void set_paper_tray(String paper_tray) {
        this.paper_tray = paper_tray;
    }

    /**
     * @return the paper_tray
     */
    public String get_paper_tray() {
        return paper_tray;
    }

    /**
     * @param paper_scale the paper_scale to set
     */
    public void set_paper_scale(String paper_scale) {
        this.paper_scale = paper_scale;
    }

    /**
     * @return the paper_scale
     */
    public String get_paper_scale() {
        return paper_scale;
    }

    /**
     * @param paper_orientation the paper_orientation to set
     */
    public void set_paper_orientation(String paper_orientation) {
        this.paper_orientation = paper_orientation;
    }

    /**
     * @return the paper_orientation
     */
    public String get_paper_orientation() {
        return paper_orientation;
    }

    /**
     * @param paper_width the paper_width to set
     */
    public void set_paper_width(int paper_width) {
        this.paper_width = paper_width;
    }

    /**
     * @return the paper_width
     */
    public int get_paper_width() {
        return paper_width;
    }

    /**
     * @param paper_height the paper_height to set
     */
    public void set_paper_height(int paper_height) {
        this.paper_height = paper_height;
    }

    /**
     * @return the paper_height
     */
    public int get_paper_height() {
        return paper_height;
    }

    /**
     * @param show_printing_dialog the show_printing_dialog to set
     */
    public void set_show_printing_dialog(int show_printing_dialog) {
        this.show_printing_dialog = show_printing_dialog;
    }

    /**
     * @return the show_printing_dialog
     */
    public int get_show_printing_dialog() {
        return show_printing_dialog;
    }

    /**
     * @param page_margin_left the page_margin_left to set
     */
    public void set_page_margin_left(int page_margin_left) {
        this.page_margin_left = page_margin_left;
    }

    /**
     * @return the page_margin_left
     */
    public int get_page_margin_left() {
        return page_margin_left;
    }

    /**
     * @param page_margin_right the page_margin_right to set
     */
    public void set_page_margin_right(int page_margin_right) {
        this.page_margin_right = page_margin_right;
    }

    /**
     * @return the page_margin_right
     */
    public int get_page_margin_right() {
        return page_margin_right;
    }

    /**
     * @param page_margin_top the page_margin_top to set
     */
    public void set_page_margin_top(int page_margin_top) {
        this.page_margin_top = page_margin_top;
    }

    /**
     * @return the page_margin_top
     */
    public int get_page_margin_top() {
        return page_margin_top;
    }

    /**
     * @param page_margin_bottom the page_margin_bottom to set
     */
    public void set_page_margin_bottom(int page_margin_bottom) {
        this.page_margin_bottom = page_margin_bottom;
    }

    /**
     * @return the page_margin_bottom
     */
    public int get_page_margin_bottom() {
        return page_margin_bottom;
    }

    /**
     * @param auto_rotate_center the auto_rotate_center to set
     */
    public void set_auto_rotate_center(int auto_rotate_center) {
        this.auto_rotate_center = auto_rotate_center;
    }

    /**
     * @return the auto_rotate_center
     */
    public int get_auto_rotate_center() {
        return auto_rotate_center;
    }

    /**
     * @return the printer_plugin
     */
    public String get_printer_plugin() {
        return printer_plugin;
    }

    /**
     * @param printer_plugin the printer_plugin to set
     */
    public void set_printer_plugin(String printer_plugin) {
        this.printer_plugin = printer_plugin;
    }

    /**
     * Read the config data map and save the config data in fields
     *
     * @param configData the config data map to read
     */
    private void setConfigDataMap(HashMap<String, Object> configData) {

        // The id has no containsKey check. For a missing key, "" + null yields "null", and new
        // Integer("null") throws NumberFormatException, so the map must contain printer_config_id.
        // Both 7 and "7" become "7" and then 7, but a Double 7.0 becomes "7.0" and also throws.
        this.printer_config_id = new Integer("" + configData.get(printer_config_id_key));
        // None of these string fields is checked with containsKey. A missing key or a null value
        // is stored as the four-character text "null", not "", and a non-string value is stored as
        // its toString form.
        this.printer_config_name = "" + configData.get(printer_config_name_key);
        this.printer_name = "" + configData.get(printer_name_key);
        this.paper_size = "" + configData.get(paper_size_key);
        this.paper_tray = "" + configData.get(paper_tray_key);
        this.paper_scale = "" + configData.get(paper_scale_key);
        this.paper_orientation = "" + configData.get(paper_orientation_key);
        this.duplex_modus = "" + configData.get(duplex_modus_key);

        // The int fields from here on are optional: an absent key gives 0. A key that is present
        // but holds null still becomes "null" and throws. A non-integral value such as "1.5" also
        // throws.
        if (configData.containsKey(show_printing_dialog_key)) {
            this.show_printing_dialog = new Integer("" + configData.get(show_printing_dialog_key));
        } else {
            this.show_printing_dialog = 0;
        }

        if (configData.containsKey(paper_height_key)) {
            this.paper_height = new Integer("" + configData.get(paper_height_key));
        } else {
            this.paper_height = 0;
        }

        if (configData.containsKey(paper_width_key)) {
            this.paper_width = new Integer("" + configData.get(paper_width_key));
        } else {
            this.paper_width = 0;
        }

        // All four margins follow the same rule. Keys that are absent default to 0, and present
        // values must read as whole numbers in text, for example 10 or "10", but not 10.0.
        if (configData.containsKey(page_margin_left_key)) {
            this.page_margin_left = new Integer("" + configData.get(page_margin_left_key));
        } else {
            this.page_margin_left = 0;
        }

        if (configData.containsKey(page_margin_right_key)) {
            this.page_margin_right = new Integer("" + configData.get(page_margin_right_key));
        } else {
            this.page_margin_right = 0;
        }

        if (configData.containsKey(page_margin_top_key)) {
            this.page_margin_top = new Integer("" + configData.get(page_margin_top_key));
        } else {
            this.page_margin_top = 0;
        }

        if (configData.containsKey(page_margin_bottom_key)) {
            this.page_margin_bottom = new Integer("" + configData.get(page_margin_bottom_key));
        } else {
            this.page_margin_bottom = 0;
        }

        // Stored as an int rather than a boolean. Any integer in the map is kept as is, so 2 stays
        // 2 and is written back as 2.
        if (configData.containsKey(auto_rotate_center_key)) {
            this.auto_rotate_center = new Integer("" + configData.get(auto_rotate_center_key));
        } else {
            this.auto_rotate_center = 0;
        }

        // Unlike the earlier string fields, printer_plugin falls back to "" when its key is
        // absent. A present null value still becomes "null" through String.valueOf.
        if (configData.containsKey(printer_plugin_key)) {
            this.printer_plugin = String.valueOf(configData.get(printer_plugin_key));
        } else {
            this.printer_plugin = "";
        }

        // Adopts the input map by reference, so getConfigDataMap later mutates and returns the
        // caller's own map, including any extra keys it held.
        this.json = configData;
    }

    /**
     * @return HashMap<String, Object> configDatas
     */
    public HashMap<String, Object> getConfigDataMap() {

        // Neither constructor leaves json null, so this branch only matters if the field is ever
        // cleared some other way.
        if (this.json == null) {
            this.json = new HashMap<String, Object>();
        }

        // Every key is overwritten from the fields on each call, so setter changes show up in the
        // map. Values come back in their field types: an input "7" for the id is returned as
        // Integer 7, and a missing paper_height comes back as Integer 0.
        this.json.put(printer_config_id_key, this.printer_config_id);
        this.json.put(printer_config_name_key, this.printer_config_name);
        this.json.put(printer_name_key, this.printer_name);
        this.json.put(paper_size_key, this.paper_size);
        this.json.put(paper_tray_key, this.paper_tray);
        this.json.put(paper_scale_key, this.paper_scale);
        this.json.put(paper_orientation_key, this.paper_orientation);
        this.json.put(duplex_modus_key, this.duplex_modus);
        this.json.put(show_printing_dialog_key, this.show_printing_dialog);
        this.json.put(paper_height_key, this.paper_height);
        this.json.put(paper_width_key, this.paper_width);
        this.json.put(page_margin_left_key, this.page_margin_left);
        this.json.put(page_margin_right_key, this.page_margin_right);
        this.json.put(page_margin_top_key, this.page_margin_top);
        this.json.put(page_margin_bottom_key, this.page_margin_bottom);
        this.json.put(auto_rotate_center_key, this.auto_rotate_center);
        this.json.put(printer_plugin_key, this.printer_plugin);

        // Returns the internal map itself. Later edits by the caller change this object's map but
        // not its fields, and the next call overwrites the seventeen known keys again.
        return this.json;
    }

}
