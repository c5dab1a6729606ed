package com.brinemex.pdfone;

/**<p>This is a utility class used internally to wrap <code>PdfPrinter.internalPassword</code> 
 * within <code>PdfPasswordHandler</code>
 */
class PrinterPasswordHandler implements PdfPasswordHandler {

	private PdfPrinter printer;

	private PrinterPasswordHandler(){}
	
	public PrinterPasswordHandler(PdfPrinter printer){
		this.printer = printer;
	}

	public String onPassword(PdfDocument doc, boolean[] continueFlag) {
		if(printer.internalPassword == null)
			return "";
		else
			return printer.internalPassword;
	}
}
