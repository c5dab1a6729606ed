/*
 * Carries one printer configuration id as a single-field response; the no-argument constructor
 * leaves the id null.
 */
package com.calrilor.tool.services.printers.beans;

public class PrinterConfigStoredResponse {
	Integer printerConfigId;
	
	public PrinterConfigStoredResponse(){
		
	}
	
	public PrinterConfigStoredResponse(Integer printerConfigId){
		this.printerConfigId = printerConfigId;
	}

	public Integer getPrinterConfigId() {
		return printerConfigId;
	}

	public void setPrinterConfigId(Integer printerConfigId) {
		this.printerConfigId = printerConfigId;
	}
	
}
