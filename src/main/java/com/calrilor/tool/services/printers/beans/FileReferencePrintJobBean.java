/*
 * Carries one request to print a file named by its path: an id, the file path, the id of a stored
 * printer configuration, a copy count and whether a print dialog should open. The full constructor
 * unboxes openPrintDialog into a primitive boolean, so passing null there throws
 * NullPointerException, and the getter boxes it back, so it never returns null.
 */
package com.calrilor.tool.services.printers.beans;

public class FileReferencePrintJobBean {
	String id;
	String filePath;
	Integer printerConfigId;
	Integer numberOfCopies;
	boolean openPrintDialog;
	
	
	public FileReferencePrintJobBean(){
		
	}
	
	public FileReferencePrintJobBean(String id,String filePath, Integer printerConfigId, Integer numberOfCopies, Boolean openPrintDialog){
		this.id = id;
		this.filePath = filePath;
		this.printerConfigId = printerConfigId;
		this.numberOfCopies = numberOfCopies;
		this.openPrintDialog = openPrintDialog;
	}
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public Integer getPrinterConfigId() {
		return printerConfigId;
	}
	public void setPrinterConfigId(Integer printerConfigId) {
		this.printerConfigId = printerConfigId;
	}
	public Integer getNumberOfCopies() {
		return numberOfCopies;
	}
	public void setNumberOfCopies(Integer numberOfCopies) {
		this.numberOfCopies = numberOfCopies;
	}
	public Boolean getOpenPrintDialog() {
		return openPrintDialog;
	}
	public void setOpenPrintDialog(Boolean openPrintDialog) {
		this.openPrintDialog = openPrintDialog;
	}
	
	
}
