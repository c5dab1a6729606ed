package com.brinemex.pdfone;

import java.awt.print.PrinterJob;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

class PrintSettings {
    private int copies, pageScale, paperSize = 0, fromPage, toPage, docPageCount,
            orientation, subsetPageRange = 0;

    int customPageMeasurementUnit, measurementUnit;

    private String selectedPrinterName, printJobName, printToFileName,
            pageRange = "ALL";

    private boolean printToFile, autoRotateAndCenter, reverse = false;

    private String[] printerNames;

    double paperWidth, paperHeight, customPaperWidth, customPaperHeight,
            pageMargins[], spareMargins[];

    PrintSettings() {
        copies = 1;
        pageScale = 0;
        autoRotateAndCenter = true;
        orientation = 1;
        printToFileName = "";
        printToFile = false;
        paperWidth = 612.0;
        paperHeight = 792.0;
        customPaperWidth = 612.0;
        customPaperHeight = 792.0;
        customPageMeasurementUnit = 1;
        pageMargins = new double[] { 0, 0, 0, 0 };
        spareMargins = new double[] { 0, 0, 0, 0 };
        measurementUnit = 1;
    }

    protected void setCopies(int numOfCopies) {
        copies = numOfCopies;
    }

    protected void setPageMargins(double[] marginsIn, int measurementUnitIn)
            throws PdfException {
        double rightMargin;
        double topMargin;
        double bottomMargin;
        double leftMargin;

        if ((measurementUnitIn == 3)
                || (measurementUnitIn == 4)
                || (measurementUnitIn == 1)) {
            if ((marginsIn.length < 4) || (marginsIn.length > 4)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem
                        .decodeString("")));
            } else {
                leftMargin = PdfMeasurement.convertToPdfUnit(measurementUnitIn,
                        marginsIn[0]);
                topMargin = PdfMeasurement.convertToPdfUnit(measurementUnitIn,
                        marginsIn[1]);
                rightMargin = PdfMeasurement.convertToPdfUnit(
                        measurementUnitIn, marginsIn[2]);
                bottomMargin = PdfMeasurement.convertToPdfUnit(
                        measurementUnitIn, marginsIn[3]);
            }

            if (paperSize != 8) {
                if ((leftMargin >= paperWidth) || (rightMargin >= paperWidth)
                        || (topMargin >= paperHeight)
                        || (bottomMargin >= paperHeight)
                        || ((leftMargin + rightMargin) >= paperWidth)
                        || ((topMargin + bottomMargin) >= paperHeight)) {
                    throw new PdfException(PdfMessages.getString(PdfSearchItem
                            .decodeString("")));
                }
            } else {
                if ((leftMargin >= customPaperWidth)
                        || (rightMargin >= customPaperWidth)
                        || (topMargin >= customPaperHeight)
                        || (bottomMargin >= customPaperHeight)
                        || ((leftMargin + rightMargin) >= customPaperWidth)
                        || ((topMargin + bottomMargin) >= customPaperHeight)) {
                    throw new PdfException(PdfMessages.getString(PdfSearchItem
                            .decodeString("")));
                }
            }
        } else {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")
                    + measurementUnitIn));
        }

        pageMargins[0] = leftMargin;
        pageMargins[1] = topMargin;
        pageMargins[2] = rightMargin;
        pageMargins[3] = bottomMargin;

        measurementUnit = measurementUnitIn;
    }

    protected int getPageScale() {
        return pageScale;
    }

    protected int getSubsetPageRange() {
        return subsetPageRange;
    }

    protected void setFromPage() throws PdfException {
        Vector<Integer> pages;
        if (((pages = getPages(pageRange)) == null) || pages.isEmpty()) {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
        }
        fromPage = pages.get(0);
    }

    protected void setCustomPageSize(double paperWidthIn, double paperHeightIn,
            int measurementUnit) throws PdfException {
        if ((measurementUnit == 3)
                || (measurementUnit == 4)
                || (measurementUnit == 1)) {
            if (getPaperSize() != 8) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }

            if ((paperWidthIn <= 0) || (paperHeightIn <= 0)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        } else {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")
                    + measurementUnit));
        }

        customPaperWidth = PdfMeasurement.convertToPdfUnit(measurementUnit,
                paperWidthIn);
        customPaperHeight = PdfMeasurement.convertToPdfUnit(measurementUnit,
                paperHeightIn);
        customPageMeasurementUnit = measurementUnit;
    }

    protected String getPageRange() {
        return pageRange;
    }

    protected void setToPage() throws PdfException {
        Vector<Integer> pages;
        if (((pages = getPages(pageRange)) == null) || pages.isEmpty()) {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
        }

        if ((pages.size() - 1) > docPageCount) {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
        }

        toPage = pages.get(pages.size() - 1);
    }

    protected int getPaperSize() {
        return paperSize;
    }

    protected void setPageSize(int paperSizeIn) {
        paperSize = paperSizeIn;
    }

    protected String getDefaultPrinterName() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PrintService printService = printJob.getPrintService();
        return printService.getName();
    }

    protected void setOrientation(int orientationIn) {
        if ((orientationIn == 2)
                || (orientationIn == 1)) {
            orientation = orientationIn;
        }
    }

    protected String getPrintToFileName() throws PdfException {
        return printToFileName;
    }

    protected int getCustomPageMeasurementUnit() {
        return customPageMeasurementUnit;
    }

    void setRightMargin(double rightMargin, int measurementUnitIn)
            throws PdfException {
        rightMargin = PdfMeasurement.convertToPdfUnit(measurementUnitIn,
                rightMargin);
        if (paperSize != 8) {
            double effPaperWidth = paperWidth;
            if (orientation == 2) {
                effPaperWidth = paperHeight;
            }
            if ((rightMargin >= effPaperWidth)
                    || ((pageMargins[0] + rightMargin) >= effPaperWidth)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        } else {
            double effPaperWidth = customPaperWidth;
            if (orientation == 2) {
                effPaperWidth = customPaperHeight;
            }
            if ((rightMargin >= effPaperWidth)
                    || ((pageMargins[0] + rightMargin) >= effPaperWidth)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        }
        pageMargins[2] = rightMargin;
    }

    protected void setPaperHeight(double paperHeight) {
        this.paperHeight = paperHeight;
    }

    protected int getDocPageCount() {
        return docPageCount;
    }

    protected void setPrintToFileName(String fileName) throws PdfException {
        printToFileName = fileName;
    }

    void setTopMargin(double topMargin, int measurementUnitIn)
            throws PdfException {
        topMargin = PdfMeasurement.convertToPdfUnit(measurementUnitIn,
                topMargin);

        if (paperSize != 8) {
            double effPaperHeight = paperHeight;
            if (orientation == 2) {
                effPaperHeight = paperWidth;
            }
            if ((topMargin >= effPaperHeight)
                    || ((pageMargins[3] + topMargin) >= effPaperHeight)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        } else {
            double effPaperHeight = customPaperHeight;
            if (orientation == 2) {
                effPaperHeight = customPaperWidth;
            }
            if ((topMargin >= effPaperHeight)
                    || ((pageMargins[3] + topMargin) >= effPaperHeight)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        }
        pageMargins[1] = topMargin;
    }

    protected void autoRotateandCenter(boolean autoRotateAndCenter) {
        this.autoRotateAndCenter = autoRotateAndCenter;
    }

    protected boolean isPrintToFile() {
        return printToFile;
    }

    protected double getPaperWidth() {
        return paperWidth;
    }

    protected void setSubsetPageRange(int subsetPageRangeIn) {
        subsetPageRange = subsetPageRangeIn;
    }

    double getCustomPaperWidth() {
        return customPaperWidth;
    }

    protected double[] getPageMargins(int measurementUnitIn)
            throws PdfException {
        double[] margins = new double[4];

        if ((measurementUnitIn == 3)
                || (measurementUnitIn == 4)
                || (measurementUnitIn == 1)) {
            margins[0] = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                    pageMargins[0]);
            margins[1] = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                    pageMargins[1]);
            margins[2] = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                    pageMargins[2]);
            margins[3] = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                    pageMargins[3]);
        } else {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")
                    + measurementUnitIn));
        }
        return margins;
    }

    protected double[] getPageMargins() {
        return pageMargins;
    }

    protected double getPaperHeight() {
        return paperHeight;
    }

    protected PrintService getSelectedPrintService() {
        PrintService printService = PrinterJob.getPrinterJob().getPrintService();
        PrintService[] allPrintServices = PrinterJob.lookupPrintServices();

        int i;
        for (i = 0; i < allPrintServices.length; i++) {
            if (allPrintServices[i].getName().equals(selectedPrinterName)) {
                printService = allPrintServices[i];
            }
        }
        return printService;
    }

    protected double[] getPageDimension() {
        double[] pageDimension;

        if (paperSize != 8) {
            pageDimension = new double[] { paperWidth, paperHeight };
        } else {
            pageDimension = new double[] { customPaperWidth, customPaperHeight };
        }
        return pageDimension;
    }

    void setLeftMargin(double leftMargin, int measurementUnitIn)
            throws PdfException {
        leftMargin = PdfMeasurement.convertToPdfUnit(measurementUnitIn,
                leftMargin);

        if (paperSize != 8) {
            double effPaperWidth = paperWidth;
            if (orientation == 2) {
                effPaperWidth = paperHeight;
            }
            if ((leftMargin >= effPaperWidth)
                    || ((pageMargins[2] + leftMargin) >= effPaperWidth)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        } else {
            double effPaperWidth = customPaperWidth;
            if (orientation == 2) {
                effPaperWidth = customPaperHeight;
            }
            if ((leftMargin >= effPaperWidth)
                    || ((pageMargins[2] + leftMargin) >= effPaperWidth)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        }
        pageMargins[0] = leftMargin;
    }

    protected double[] getPageDimension(int measurementUnitIn)
            throws PdfException {
        double[] pageDimension;
        double width, height;

        if ((measurementUnitIn == 3)
                || (measurementUnitIn == 4)
                || (measurementUnitIn == 1)) {
            if (paperSize != 8) {
                width = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                        paperWidth);
                height = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                        paperHeight);
                pageDimension = new double[] { width, height };
            } else {
                width = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                        customPaperWidth);
                height = PdfMeasurement.convertToMeasurementUnit(measurementUnitIn,
                        customPaperHeight);
                pageDimension = new double[] { width, height };
            }
        } else {
            throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")
                    + measurementUnitIn));
        }
        return pageDimension;
    }

    void setCustomPaperHeight(double paperHeight) {
        customPaperHeight = PdfMeasurement.convertToPdfUnit(
                customPageMeasurementUnit, paperHeight);
    }

    protected void printToFile(boolean printToFileIn) {
        printToFile = printToFileIn;
    }

    private void loadPrinterMargins() {
        PrintService printService = null;
        PrintService[] printServices = PrinterJob.lookupPrintServices();
        int i;
        if (selectedPrinterName != null) {
            for (i = 0; i < printServices.length; i++) {
                if (printServices[i].getName().equalsIgnoreCase(
                        selectedPrinterName)) {
                    printService = printServices[i];
                    break;
                }
            }
        } else {
            printService = PrintServiceLookup.lookupDefaultPrintService();
            selectedPrinterName = PrintServiceLookup.lookupDefaultPrintService()
                    .getName();
        }

        if ((printService == null)
                || !(printService
                        .isAttributeCategorySupported(mediaSizeClass == null ? (mediaSizeClass = classForName(PdfSearchItem
                                .decodeString("")))
                                : mediaSizeClass))) {
            return;
        }

        Object object = printService.getDefaultAttributeValue(mediaSizeClass == null ? (mediaSizeClass = classForName(PdfSearchItem
                .decodeString("")))
                : mediaSizeClass);
        if (!(object instanceof MediaSizeName)) {
            return;
        }

        MediaSizeName mediaSizeName = (MediaSizeName) object;
        MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
        if (mediaSize == null) {
            return;
        }

        float paperWidth = mediaSize.getX(Size2DSyntax.INCH) * 72.0F;
        float paperHeigth = mediaSize.getY(Size2DSyntax.INCH) * 72.0F;

        if (printService
                .isAttributeCategorySupported(printableAreaClass == null ? (printableAreaClass = classForName(PdfSearchItem
                        .decodeString("")))
                        : printableAreaClass)) {
            MediaPrintableArea mpa = (MediaPrintableArea) printService.getDefaultAttributeValue(printableAreaClass == null ? (printableAreaClass = classForName(PdfSearchItem
                    .decodeString("")))
                    : printableAreaClass);
            if (mpa == null) {
                return;
            }

            float mpaX = mpa.getX(Size2DSyntax.INCH) * 72.0F, mpaY = mpa
                    .getY(Size2DSyntax.INCH) * 72.0F, mpaW = mpa
                    .getWidth(Size2DSyntax.INCH) * 72.0F, mpaH = mpa
                    .getHeight(Size2DSyntax.INCH) * 72.0F;

            if (mpaX > pageMargins[0]) {
                pageMargins[0] = mpaX;
            }

            if (mpaY > pageMargins[1]) {
                pageMargins[1] = mpaY;
            }

            if ((paperWidth - mpaW) - mpaX > pageMargins[2]) {
                pageMargins[2] = (paperWidth - mpaW) - mpaX;
            }

            if ((paperHeigth - mpaH) - mpaY > pageMargins[3]) {
                pageMargins[3] = (paperHeigth - mpaH) - mpaY;
            }
        }// if (printService.isAttributeCategorySupported(printableAreaClass))
    }

    protected Vector<Integer> getPages(String pages) throws PdfException {
        if ((pages == null) || (pages == "")) {
            return null;
        }

        pages = pages.trim();

        Pattern allowedPageSpec = Pattern.compile(PdfSearchItem.decodeString(""));

        Matcher allowedPageSpecMatcher = allowedPageSpec.matcher(pages
                .subSequence(0, pages.length()));

        Vector<Integer> iPages = new Vector<Integer>();

        int nTotalPages, nPagesIdx, nPagesCount;
        Integer rightHandSidePageParam;

        nTotalPages = docPageCount;

        if (pages.toUpperCase().equals(PdfSearchItem.decodeString(""))) {
            nPagesCount = 1;
            while (nPagesCount <= nTotalPages) {
                iPages.add(new Integer((nPagesIdx = nPagesCount++)));
                nPagesCount++;
            }
        } else if (pages.toUpperCase().equals(PdfSearchItem.decodeString(""))) {

            nPagesCount = 2;
            while (nPagesCount <= nTotalPages) {
                iPages.add(new Integer((nPagesIdx = nPagesCount++)));
                nPagesCount++;
            }
        } else if (pages.toUpperCase().equals("ALL")) {

            nPagesCount = 1;
            while (nPagesCount <= nTotalPages) {
                iPages.add(new Integer((nPagesIdx = nPagesCount++)));
            }
        } else {
            // Each match gives a first and a last page; a reversed range is swapped
            while (allowedPageSpecMatcher.find()) {
                Integer leftHandSidePageParam;
                if (allowedPageSpecMatcher.group(1) != null) {
                    leftHandSidePageParam = new Integer(1);
                } else if (allowedPageSpecMatcher.group(3) != null) {
                    leftHandSidePageParam = new Integer(
                            allowedPageSpecMatcher.group(4));
                } else if (allowedPageSpecMatcher.group(6) != null) {
                    leftHandSidePageParam = new Integer(
                            allowedPageSpecMatcher.group(7));
                } else if (allowedPageSpecMatcher.group(8) != null) {
                    leftHandSidePageParam = new Integer(
                            allowedPageSpecMatcher.group(8));
                } else if (allowedPageSpecMatcher.group(9) != null) {
                    leftHandSidePageParam = new Integer(1);
                } else {
                    leftHandSidePageParam = null;
                }

                if (allowedPageSpecMatcher.group(1) != null) {
                    rightHandSidePageParam = new Integer(
                            allowedPageSpecMatcher.group(2));
                } else if (allowedPageSpecMatcher.group(3) != null) {
                    rightHandSidePageParam = new Integer(
                            allowedPageSpecMatcher.group(5));
                } else if (allowedPageSpecMatcher.group(6) != null) {
                    rightHandSidePageParam = new Integer(nTotalPages);
                } else if (allowedPageSpecMatcher.group(9) != null) {
                    rightHandSidePageParam = new Integer(nTotalPages);
                } else {
                    rightHandSidePageParam = null;
                }

                nPagesCount = (leftHandSidePageParam != null) ? Math
                        .abs(leftHandSidePageParam.intValue()) : 0;
                nPagesIdx = (rightHandSidePageParam != null) ? Math
                        .abs(rightHandSidePageParam.intValue()) : 0;

                if (nPagesIdx < nPagesCount) {
                    if (nPagesIdx != 0) {
                        int temp = nPagesCount;
                        nPagesCount = nPagesIdx;
                        nPagesIdx = temp;
                    }
                }

                do {
                    if (nPagesCount != 0) {
                        Integer aParam = new Integer(nPagesCount);
                        if (!iPages.contains(aParam)) {
                            if (aParam.intValue() <= nTotalPages) {
                                iPages.add(aParam);
                            }
                        }
                    }
                    nPagesCount = nPagesCount + 1;
                } while (nPagesCount <= nPagesIdx);
            }
        }
        return iPages;
    }

    protected void setDocPageCount(int docPageCountIn) throws PdfException {
        docPageCount = docPageCountIn;
        setFromPage();
        setToPage();
    }

    protected String getSelectedPrinterName() {
        return selectedPrinterName;
    }

    protected void setSelectedPrinterName(String printerName) {
        selectedPrinterName = printerName;
        loadPrinterMargins();
    }

    protected String getPrintJobName() {
        return printJobName;
    }

    protected String[] getAllPrinterNames() {
        PrintService[] printServices;
        if ((printServices = PrinterJob.lookupPrintServices()) != null) {
            printerNames = new String[printServices.length];
            for (int i = 0; i < printServices.length; i++) {
                printerNames[i] = printServices[i].getName();
            }
        } else {
            printerNames = new String[] {};
        }

        return printerNames;
    }

    protected void setPageRange(String pageRange) {
        this.pageRange = pageRange;
    }

    double getCustomPaperHeight() {
        return customPaperHeight;
    }

    protected int getFromPage() {
        return fromPage;
    }

    protected void setPaperWidth(double paperWidth) {
        this.paperWidth = paperWidth;
    }

    void setCustomPageMeasurementUnit(int customPageMeasurementUnitIn) {
        customPageMeasurementUnit = customPageMeasurementUnitIn;
    }

    void setCustomPaperWidth(double paperWidth) {
        if (customPageMeasurementUnit != 1) {
            customPaperWidth = PdfMeasurement.convertToPdfUnit(
                    customPageMeasurementUnit, paperWidth);
            return;
        }
        customPaperWidth = paperWidth;
    }

    protected void reverse(boolean reverse) {
        this.reverse = reverse;
    }

    protected void setPageScale(int pageScale) {
        this.pageScale = pageScale;
    }

    protected int getCopies() {
        return copies;
    }

    protected int getOrientation() {
        return orientation;
    }

    protected boolean isAutoRotateandCenter() {
        return autoRotateAndCenter;
    }

    static Class mediaSizeClass;

    static Class printableAreaClass;

    static Class classForName(String targetClass) {
        try {
            return Class.forName(targetClass);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    protected void setPrintJobName(String jobName) {
        printJobName = jobName;
    }

    void setBottomMargin(double bottomMargin, int measurementUnitIn)
            throws PdfException {
        bottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnitIn,
                bottomMargin);
        if (paperSize != 8) {
            double effPaperHeight = paperHeight;
            if (orientation == 2) {
                effPaperHeight = paperWidth;
            }
            if ((bottomMargin >= effPaperHeight)
                    || ((pageMargins[1] + bottomMargin) >= effPaperHeight)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        } else {
            double effPaperHeight = customPaperHeight;
            if (orientation == 2) {
                effPaperHeight = customPaperWidth;
            }
            if ((bottomMargin >= effPaperHeight)
                    || ((pageMargins[1] + bottomMargin) >= effPaperHeight)) {
                throw new PdfException(PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
        }
        pageMargins[3] = bottomMargin;
    }

    protected boolean isReverse() {
        return reverse;
    }

    protected int getToPage() {
        return toPage;
    }

}
