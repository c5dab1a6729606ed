/*
 * Prints PDF files through the Java Print Service, using only services that accept a PDF input
 * stream. processPrinting resolves the printer by name and then takes one of two paths. It either
 * hands off to an interactive dialog where the user picks the printer and settings, or it builds a
 * request attribute set (job name, copies, paper, margins, orientation, tray, sides) and streams
 * the file into a print job. getPrinterDataList narrows the helper's printer beans to names that
 * match a PDF-capable service. Because processPrinting is synchronized, calls on one instance
 * never overlap.
 */
package com.calrilor.tool.services.printers.communicator;

import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.helper.PlentyPrinterJavaHelper;
import com.calrilor.tool.services.printers.helper.PlentyPrinterMediaSizeHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Native Print Service Implementation using the Java Print Service API.
 */
public class PrinterCommunicatorForNative implements PrinterCommunicator {

    private static final Logger logger = LoggerFactory.getLogger(PrinterCommunicatorForNative.class);
    /**
     * The availability check, the printer list and the dialog all use this flavor, so printers
     * that do not advertise PDF stream input are left out everywhere.
     */
    private static final DocFlavor PDF_FLAVOR = DocFlavor.INPUT_STREAM.PDF;

    @Override
    public boolean isServiceAvailable() {
        // A null attribute set adds no filter beyond the flavor, so this is true as soon as one
        // PDF-capable service exists.
        return PrintServiceLookup.lookupPrintServices(PDF_FLAVOR, null).length > 0;
    }

    @Override
    public String getPrinterPluginName() {
        return "Native";
    }

    @Override
    public ArrayList<PrinterBean> getPrinterDataList() {
        ArrayList<PrinterBean> printerDataList = new ArrayList<>();
        // The lookup runs once, before the loop. The break adds each bean at most once even if
        // several services share its name, and the result keeps the helper's order.
        PrintService[] pdfCapableServices = PrintServiceLookup.lookupPrintServices(PDF_FLAVOR, null);
        for (PrinterBean printerBean : PlentyPrinterJavaHelper.getPrinterDataList()) {
            for (PrintService pdfCapableService : pdfCapableServices) {
                if (pdfCapableService.getName().equals(printerBean.getPrinterName())) {
                    printerDataList.add(printerBean);
                    break;
                }
            }
        }
        return printerDataList;
    }

    @Override
    public synchronized void processPrinting(PrintJobData printJobData) throws Exception {
        PrintService prService = PlentyPrinterJavaHelper.getPrinterByName(printJobData.getPrinterName());
        if (prService == null) {
            throw new Exception("Printer '" + printJobData.getPrinterName() + "' not found!");
        }

        // Dialog-Modus: öffnet den nativen Java-Dialog und erlaubt dem Benutzer Einstellungen zu ändern
        if (printJobData.isShowDialog() >= 1) {
            // In dialog mode the settings from the job data are not applied. The dialog only
            // starts with the resolved printer selected.
            openPrinterDialog(prService, printJobData);
            return;
        }

        // PrintRequestAttributeSet für Job-spezifische Attribute
        PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
        // Only the file name becomes the job name, so "/tmp/out/label.pdf" is submitted as
        // "label.pdf".
        attr.add(new JobName(Paths.get(printJobData.getDocumentFilePath()).getFileName().toString(), Locale.getDefault()));

        // A count of zero or a negative count is raised to 1, since Copies rejects values below 1.
        int numberOfCopies = Math.max(1, printJobData.getNumberOfCopies());
        attr.add(new Copies(numberOfCopies));
        logger.debug("numberOfCopies: {}", numberOfCopies);

        // Paper format
        applyPaperFormat(attr, printJobData);

        // Orientation
        String orientationStr = printJobData.getOrientation() != null
                ? printJobData.getOrientation().toLowerCase() : "";
        // The value is lower-cased first, so "Landscape" matches. Null, empty, "portrait" or any
        // unknown value falls through to PORTRAIT.
        switch (orientationStr) {
            case "landscape":
                attr.add(OrientationRequested.LANDSCAPE);
                break;
            case "reverse-portrait":
                attr.add(OrientationRequested.REVERSE_PORTRAIT);
                break;
            case "reverse-landscape":
                attr.add(OrientationRequested.REVERSE_LANDSCAPE);
                break;
            default:
                attr.add(OrientationRequested.PORTRAIT);
                break;
        }
        logger.debug("Orientation: {}", orientationStr);

        // Media tray
        MediaTray mediaTray = PlentyPrinterMediaSizeHelper.getMediaTrayFromCustomMap(printJobData.getPrinterName(), printJobData.getPaperTray());
        // A null tray adds no attribute, so the printer's default tray is used.
        if (mediaTray != null) {
            attr.add(mediaTray);
            logger.debug("Media tray: {}", mediaTray.getValue());
        }

        // Duplex / single-sided
        Sides sides = PlentyPrinterMediaSizeHelper.getSidesByKey(printJobData.getPrinterName(), printJobData.getDuplexMode());
        // As with the tray, a null result adds nothing and the printer's default sides setting
        // applies.
        if (sides != null) {
            attr.add(sides);
            logger.debug("Sides: {}", sides);
        }

        // Try-with-resources closes the stream once print returns or throws. The stopwatch times
        // only the print call.
        try (InputStream pdfStream = new BufferedInputStream(Files.newInputStream(Paths.get(printJobData.getDocumentFilePath())))) {
            Doc printDoc = new SimpleDoc(pdfStream, PDF_FLAVOR, null);
            DocPrintJob job = prService.createPrintJob();

            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            logger.info("Start printing!");
            job.print(printDoc, attr);

            stopWatch.stop();
            logger.info("Finished print! Time usage: {}ms", stopWatch.getTime());
        }
    }

    /**
     * Applies paper size and margin settings to the print request attributes.
     */
    private void applyPaperFormat(PrintRequestAttributeSet attr, PrintJobData printJobData) throws Exception {
        float paperWidthMm;
        float paperHeightMm;

        // Any format containing "custom", in any case (for example "Custom 100x150"), takes its
        // width and height from the job data as millimetres and adds no MediaSizeName.
        if (printJobData.getPaperFormat().toLowerCase().contains("custom")) {
            paperWidthMm = printJobData.getPaperSizeCustomWidth();
            paperHeightMm = printJobData.getPaperSizeCustomHeight();
        } else {
            // Named formats are resolved per printer. If no size is found, the job aborts before
            // the file is opened.
            MediaSize mediaSize = PlentyPrinterMediaSizeHelper.getMediaSizeByPaperName(printJobData.getPrinterName(), printJobData.getPaperFormat());
            if (mediaSize == null) {
                throw new Exception("Media size not found for paper format: '" + printJobData.getPaperFormat() + "'");
            }
            paperWidthMm  = mediaSize.getX(MediaSize.MM);
            paperHeightMm = mediaSize.getY(MediaSize.MM);

            // If the size has no name, findMedia picks the nearest standard name by dimensions. If
            // that is still null, only the size figures are used, for the margin maths below.
            MediaSizeName mediaSizeName = mediaSize.getMediaSizeName();
            if (mediaSizeName == null) {
                mediaSizeName = MediaSize.findMedia(paperWidthMm, paperHeightMm, MediaSize.MM);
            }
            if (mediaSizeName != null) {
                attr.add(mediaSizeName);
                logger.debug("MediaSizeName: {}", mediaSizeName);
            }
        }
        logger.debug("Paper size (w/h): {}mm; {}mm", paperWidthMm, paperHeightMm);

        // Margins via MediaPrintableArea
        float marginLeft   = printJobData.getPageMarginLeft();
        float marginTop    = printJobData.getPageMarginTop();
        float marginRight  = printJobData.getPageMarginRight();
        float marginBottom = printJobData.getPageMarginBottom();

        // Margins are applied only when at least one is positive. Example: A4 (210x297 mm) with 10
        // mm on every side gives a 190x277 area at offset 10/10.
        if (marginLeft > 0 || marginTop > 0 || marginRight > 0 || marginBottom > 0) {
            float imageableW = paperWidthMm  - marginLeft - marginRight;
            float imageableH = paperHeightMm - marginTop  - marginBottom;
            // Example: left 120 and right 100 on a 210 mm width give -10. The margins are then
            // dropped with a warning and the job still prints.
            if (imageableW <= 0 || imageableH <= 0) {
                logger.warn("Margins exceed paper size – ignoring margins for native print.");
            } else {
                attr.add(new MediaPrintableArea(marginLeft, marginTop, imageableW, imageableH, MediaPrintableArea.MM));
                logger.debug("MediaPrintableArea (x/y/w/h mm): {}/{}/{}/{}", marginLeft, marginTop, imageableW, imageableH);
            }
        }
    }

    private void openPrinterDialog(PrintService printService, PrintJobData printJobData) {
        // The dialog offers only PDF-capable services, the same set used by getPrinterDataList.
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(PDF_FLAVOR, null);
        if (printServices.length == 0) {
            logger.warn("No printer found that supports native PDF printing for dialog.");
            return;
        }

        // This empty set collects the user's dialog choices, and it is the only attribute set sent
        // with the job.
        HashPrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
        // The dialog appears at screen position 200/200 on the default screen. It returns null
        // when the user cancels.
        PrintService pService = ServiceUI.printDialog(null, 200, 200, printServices, printService, PDF_FLAVOR, printRequestAttributeSet);
        if (pService == null) {
            logger.info("Printer dialog was cancelled by the user.");
            return;
        }

        try (InputStream pdfStream = new BufferedInputStream(Files.newInputStream(Paths.get(printJobData.getDocumentFilePath())))) {
            Doc printDoc = new SimpleDoc(pdfStream, PDF_FLAVOR, null);
            DocPrintJob job = pService.createPrintJob();
            job.print(printDoc, printRequestAttributeSet);
        } catch (PrintException e) {
            logger.error("Error while printing via native dialog", e);
            throw new IllegalStateException("Error while printing via native dialog", e);
        } catch (Exception e) {
            logger.error("Unexpected error in native print dialog", e);
            throw new IllegalStateException("Unexpected error in native print dialog", e);
        }
    }
}
