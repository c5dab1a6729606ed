/*
 * Wraps a list of PrintStatus entries as one response object; the list is stored and returned as
 * the same reference, not copied.
 */
package com.calrilor.tool.services.printers.beans;

import java.util.List;

public class MultiPrintResponse{
	List<PrintStatus> printStatusList;
	
	public MultiPrintResponse(List<PrintStatus> printStatusList){
		this.printStatusList = printStatusList;
	}

	public List<PrintStatus> getPrintStatusList() {
		return printStatusList;
	}

	public void setPrintStatusList(List<PrintStatus> printStatusList) {
		this.printStatusList = printStatusList;
	}
}
