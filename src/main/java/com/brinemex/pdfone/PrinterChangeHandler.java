package com.brinemex.pdfone;

import java.io.IOException;

/**
 * PdfPrinter's implementation of the PdfDocumentChangeHandler
 *
 */
class PrinterChangeHandler implements PdfDocumentChangeHandler {

    // reference to the PdfPrinter instance
    private PdfPrinter pdfPrinter;

    private PrinterChangeHandler() {
    }

    public PrinterChangeHandler(PdfPrinter printer) {
        pdfPrinter = printer;
    }

    public void onLoad() throws PdfException, IOException {
        if (pdfPrinter.document.isLoaded()) {
            pdfPrinter.printSettings.setPrintJobName(pdfPrinter.document.reader.getInputFileName());
        } else {
            pdfPrinter.printSettings.setPrintJobName(PdfPrinter.decodeString(""));
        }
    }

    public void onClose() throws PdfException, IOException {
        pdfPrinter.closeDocument();
    }
}
