/*
 * Wraps a list of PrinterConfigShortInfoBean entries as one response body; the list is held by
 * reference, and null stays null.
 */
package com.calrilor.tool.services.printers.beans;

import java.util.List;

public class PrinterConfigShortInfoListResponse{
	List<PrinterConfigShortInfoBean> configurations;
	
	public PrinterConfigShortInfoListResponse(List<PrinterConfigShortInfoBean> configurations){
		this.configurations = configurations;
	}

	public List<PrinterConfigShortInfoBean> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(List<PrinterConfigShortInfoBean> configurations) {
		this.configurations = configurations;
	}
	
}
