/*
 * Maps one saved printer configuration to the ORMLite table printer_config and also serves as a
 * Jackson JSON body. It records the printer, how paper is fed, sized, oriented, scaled and
 * duplexed, the page margins, whether to show a print dialog, whether to auto rotate and centre,
 * and which printer plugin to use. Columns marked canBeNull = false reject null on insert or
 * update, so configName, tray, size, orientation, scale, duplex mode and plugin must be set before
 * saving, while printerName may stay null.
 */
package com.calrilor.tool.services.printers.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "printer_config")
public class PrinterConfigDataBean {
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	@JsonIgnore
	private Integer id;
	
	@DatabaseField(columnName = "config_name", canBeNull = false)
	private String configName;
	
	@DatabaseField(columnName = "printer_name")
	private String printerName;
	
	@DatabaseField(columnName = "paper_tray", canBeNull = false)
	private String paperTray;
	
	@DatabaseField(columnName = "paper_size", canBeNull = false)
	private String paperSize;
	
	@DatabaseField(columnName = "paper_orientation", canBeNull = false)
	private String paperOrientation;

	@DatabaseField(columnName = "paper_scale", canBeNull = false)
	private String paperScale;
	
	@DatabaseField(columnName = "duplex_mode", canBeNull = false)
	private String duplexMode;
	
	/**
	 * Primitive booleans and doubles can never hold null, so canBeNull = false adds no runtime
	 * check for them; their initial values of false and 0.0 remain when JSON built through the
	 * no-argument constructor omits them.
	 */
	@DatabaseField(columnName = "show_print_dialog", canBeNull = false)
	private boolean showPrintDialog = false;
	
	/**
	 * paperHeight and paperWidth have no initializer, so they start at 0.0; this class fixes no
	 * unit for them.
	 */
	@DatabaseField(columnName = "paper_height")
	private double paperHeight;
	
	@DatabaseField(columnName = "paper_width")
	private double paperWidth;
	
	@DatabaseField(columnName = "margin_left", canBeNull = false)
	private double marginLeft = 0.0;
	
	@DatabaseField(columnName = "margin_right", canBeNull = false)
	private double marginRight = 0.0;
	
	@DatabaseField(columnName = "margin_top", canBeNull = false)
	private double marginTop = 0.0;
	
	@DatabaseField(columnName = "margin_bottom", canBeNull = false)
	private double marginBottom = 0.0;
	
	@DatabaseField(columnName = "auto_rotate_center", canBeNull = false)
	private boolean autoRotateAndCenter = false;
	
	@DatabaseField(columnName = "printer_plugin", canBeNull = false)
	private String printerPlugin;
	
	/**
	 * ORMLite and Jackson both create instances through this public no-argument constructor and
	 * then fill the fields.
	 */
	public  PrinterConfigDataBean(){
		
	}
	
	/**
	 * Sets every column at once; arguments are stored as given, with no check for the columns that
	 * must not be null.
	 */
	public PrinterConfigDataBean(Integer id, String configName, String printerName, String paperTray, String paperSize, String paperOrientation, String paperScale, String duplexMode, boolean showPrintDialog, double paperHeight, double paperWidth, double marginLeft, double marginRight, double marginTop, double marginBottom, boolean autoRotateAndCenter, String printerPlugin){
		this.id = id;
		this.configName = configName;
		this.printerName = printerName;
		this.paperTray = paperTray;
		this.paperSize = paperSize;
		this.paperOrientation = paperOrientation;
		this.paperScale = paperScale;
		this.duplexMode = duplexMode;
		this.showPrintDialog = showPrintDialog;
		this.paperHeight = paperHeight;
		this.paperWidth = paperWidth;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
		this.autoRotateAndCenter = autoRotateAndCenter;
		this.printerPlugin = printerPlugin;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getPaperTray() {
		return paperTray;
	}

	public void setPaperTray(String paperTray) {
		this.paperTray = paperTray;
	}

	public String getPaperSize() {
		return paperSize;
	}

	public void setPaperSize(String paperSize) {
		this.paperSize = paperSize;
	}

	public String getPaperOrientation() {
		return paperOrientation;
	}

	public void setPaperOrientation(String paperOrientation) {
		this.paperOrientation = paperOrientation;
	}

	public String getPaperScale() {
		return paperScale;
	}

	public void setPaperScale(String paperScale) {
		this.paperScale = paperScale;
	}
	
	public String getDuplexMode() {
		return duplexMode;
	}

	public void setDuplexMode(String duplexMode) {
		this.duplexMode = duplexMode;
	}

	/**
	 * The is-prefixed getters follow bean naming for booleans, so Jackson exposes these as
	 * showPrintDialog and autoRotateAndCenter.
	 */
	public boolean isShowPrintDialog() {
		return showPrintDialog;
	}

	public void setShowPrintDialog(boolean showPrintDialog) {
		this.showPrintDialog = showPrintDialog;
	}

	public double getPaperHeight() {
		return paperHeight;
	}

	public void setPaperHeight(double paperHeight) {
		this.paperHeight = paperHeight;
	}

	public double getPaperWidth() {
		return paperWidth;
	}

	public void setPaperWidth(double paperWidth) {
		this.paperWidth = paperWidth;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public boolean isAutoRotateAndCenter() {
		return autoRotateAndCenter;
	}

	public void setAutoRotateAndCenter(boolean autoRotateAndCenter) {
		this.autoRotateAndCenter = autoRotateAndCenter;
	}

	public String getPrinterPlugin() {
		return printerPlugin;
	}

	public void setPrinterPlugin(String printerPlugin) {
		this.printerPlugin = printerPlugin;
	}
	
}
