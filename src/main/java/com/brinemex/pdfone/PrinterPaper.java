package com.brinemex.pdfone;

import java.awt.print.Paper;

/**
 * Paper whose size is taken from the printer's settings for the given paper index.
 */
class PrinterPaper extends Paper {
    private int paperIndex = 0;

    PrinterPaper(int paperType, PdfPrinter pdfPrinter) throws PdfException {
        paperIndex = paperType;
        pdfPrinter.applyPaperSize(paperType);
        setSize(pdfPrinter.printSettings.paperWidth, pdfPrinter.printSettings.paperHeight);
    }

    protected void setPaperIndex(int paperIndex) {
        this.paperIndex = paperIndex;
    }

    protected int getPaperIndex() {
        return this.paperIndex;
    }
}
