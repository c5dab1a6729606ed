/*
 * Contract for a printer back end: report availability, list printers with their options, run a
 * print job and give its plugin name.
 */
package com.calrilor.tool.services.printers.communicator;

import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.util.ArrayList;

public interface PrinterCommunicator {
	boolean isServiceAvailable();
	ArrayList<PrinterBean> getPrinterDataList();
	void processPrinting(PrintJobData printJobData) throws Exception;
	String getPrinterPluginName();
}
