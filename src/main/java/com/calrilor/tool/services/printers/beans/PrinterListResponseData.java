/*
 * Wraps the printer list as a response body. The field and setter require an ArrayList while the
 * getter widens it to List; the list is held by reference.
 */
package com.calrilor.tool.services.printers.beans;

import java.util.ArrayList;
import java.util.List;

public class PrinterListResponseData {
	
	ArrayList<PrinterBean> printers;
	
	public PrinterListResponseData() {}
	
	public PrinterListResponseData(ArrayList<PrinterBean> printers) {
		this.printers = printers;
	}

	public List<PrinterBean> getPrinters() {
		return printers;
	}

	public void setPrinters(ArrayList<PrinterBean> printers) {
		this.printers = printers;
	}
	
}
