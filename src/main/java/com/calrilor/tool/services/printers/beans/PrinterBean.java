/*
 * Describes one printer and the choices it offers: its shown name plus lists of paper sizes,
 * trays, duplex modes, orientations and printer plugin names. Each list is stored and returned as
 * the same reference the caller passed, so changes made through a getter alter the bean. The
 * no-argument constructor leaves every field null, while the CUPS communicator fills beans through
 * the full constructor with tray, duplex and size lists it keeps non-empty.
 */
package com.calrilor.tool.services.printers.beans;

import java.util.List;

public class PrinterBean {
	private String printerName;
	private List<String> paperSizes;
	private List<String> paperTrays;
	private List<String> duplexModi;
	private List<String> paperOrientations;
	private List<String> printerPlugins; 
	
	public PrinterBean(){
		
	}
	
	public PrinterBean(String printerName, List<String> paperSizes, List<String> paperTrays, List<String> duplexModi, List<String> paperOrientations, List<String> printerPlugins){
		this.printerName = printerName;
		this.paperSizes = paperSizes;
		this.paperTrays = paperTrays;
		this.duplexModi = duplexModi;
		this.paperOrientations = paperOrientations;
		this.printerPlugins = printerPlugins;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public List<String> getPaperSizes(){
		return paperSizes;
	}

	public void setPaperSizes(List<String> paperSizes) {
		this.paperSizes = paperSizes;
	}

	public List<String> getPaperTrays() {
		return paperTrays;
	}

	public void setPaperTrays(List<String> paperTrays) {
		this.paperTrays = paperTrays;
	}

	public List<String> getDuplexModi() {
		return duplexModi;
	}

	public void setDuplexModi(List<String> duplexModi) {
		this.duplexModi = duplexModi;
	}

	public List<String> getPaperOrientations() {
		return paperOrientations;
	}
	
	public void setPaperOrientations(List<String> paperOrientations) {
		this.paperOrientations = paperOrientations;
	}

	public List<String> getPrinterPlugins() {
		return printerPlugins;
	}

	public void setPrinterPlugins(List<String> printerPlugins) {
		this.printerPlugins = printerPlugins;
	}	
	
}
