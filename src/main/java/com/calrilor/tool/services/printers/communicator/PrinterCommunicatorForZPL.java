/*
 * Prints a PDF on a label printer by turning each page into ZPL text. For every page it applies
 * the job's orientation as a page rotation and renders the page to a black-and-white image at 203
 * dpi. It then works out the paper size in dots, from either the custom millimetre values or the
 * named media size, and scales the image as the job asks. The image and the left and top margins
 * go to ZPLBuilder, and the resulting text is sent as a raw stream to the print service found by
 * printer name. processPrinting is synchronized, so jobs on one instance run one after another.
 */
package com.calrilor.tool.services.printers.communicator;

import com.calrilor.tool.helper.ByteArrayHelper;
import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.helper.PlentyPrinterJavaHelper;
import com.calrilor.tool.services.printers.helper.PlentyPrinterMediaSizeHelper;
import com.calrilor.tool.services.printers.helper.ZPLBuilder;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSize;

import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PrinterCommunicatorForZPL implements PrinterCommunicator {
    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Printer resolution in dots per inch. The render resolution and SIZE_FACTOR both derive from
     * it, so changing it changes every computed paper size.
     */
    private static int DPI = 203;

    /**
     * Millimetres per dot, about 0.1251 at 203 dpi. Dividing a millimetre length by it gives dots:
     * a 100 mm custom width becomes (int)(100 / 0.1251) = 799 dots.
     */
    private static double SIZE_FACTOR = 25.4 / DPI;


    @Override
    public boolean isServiceAvailable() {
        // Reports the service as available without checking any printer.
        return true;
    }

    @Override
    public String getPrinterPluginName() {
        return "ZPL";
    }

    @Override
    public ArrayList<PrinterBean> getPrinterDataList() {
        return PlentyPrinterJavaHelper.getPrinterDataList();
    }

    @Override
    public synchronized void processPrinting(final PrintJobData printJobData) throws Exception {
        // Counts retries for the whole job, not per page; it is not reset when the loop moves on
        // to the next page.
        int retries = 0;

        // Fails before the PDF is read when no print service matches the job's printer name.
        PrintService prService = PlentyPrinterJavaHelper.getPrinterByName(printJobData.getPrinterName());

        if (prService == null) {
            logger.error("Can't set printer");
            throw new Exception("PRINTER_ALL_UNKNOWN_PRINTER");
        }

        String filePath = printJobData.getDocumentFilePath();
        byte[] pdfAsByteArray = ByteArrayHelper.getPdfByteArrayForFilePath(filePath);

        logger.info("File path: {}", filePath);
        logger.info("pdfAsByteArray!=null: " + (pdfAsByteArray != null));
        if (pdfAsByteArray == null) {
            throw new Exception("File not found!");
        }

        // The document is closed once the loop ends, also when an exception is thrown inside it.
        PDDocument pdDocument = Loader.loadPDF(pdfAsByteArray);
        try {
        PDFRenderer pdfRenderer = new PDFRenderer(pdDocument);

        // The page count is read again on each pass, and decrementing pageIndex on a retry makes
        // the next pass handle the same page again.
        for (int pageIndex = 0; pageIndex < pdDocument.getNumberOfPages(); pageIndex++) {
            // Selects the orientation of the image
            switch (printJobData.getOrientation().toLowerCase()) {
                // setRotation sets an absolute value, so a retried page gets the same rotation
                // rather than an added one. Portrait and any unknown value leave the page's own
                // rotation as it is. The change only affects the document loaded in memory.
                case "landscape":
                    pdDocument.getPage(pageIndex).setRotation(90);
                    break;
                case "reverse-portrait":
                    pdDocument.getPage(pageIndex).setRotation(180);
                    break;
                case "reverse-landscape":
                    pdDocument.getPage(pageIndex).setRotation(270);
                    break;
            }

            DocPrintJob docPrintJob = prService.createPrintJob();

            // Renders a two-tone image at printer resolution, so one image pixel maps to one
            // printer dot.
            BufferedImage bufferedImage = pdfRenderer.renderImageWithDPI(pageIndex, DPI, ImageType.BINARY);

            // The page size is taken from the rendered image, so it is in dots and already
            // includes the rotation.
            float documentHeight = bufferedImage.getHeight();
            float documentWidth = bufferedImage.getWidth();

            int selectedPaperHeight, selectedPaperWidth;

            // A null paper format throws a NullPointerException in this lower-cased comparison.
            if (printJobData.getPaperFormat().toLowerCase().equals("custom")) {
                selectedPaperHeight = (int) (printJobData.getPaperSizeCustomHeight() / SIZE_FACTOR);
                selectedPaperWidth = (int) (printJobData.getPaperSizeCustomWidth() / SIZE_FACTOR);
            } else {
                MediaSize mediaSize = PlentyPrinterMediaSizeHelper.getMediaSizeByPaperName(printJobData.getPrinterName(), printJobData.getPaperFormat());
                // MediaSize Y is the height and X the width. Both are read in millimetres and
                // turned into dots with the same truncating division as the custom branch.
                selectedPaperHeight = (int) (mediaSize.getY(MediaSize.MM) / SIZE_FACTOR);
                selectedPaperWidth = (int) (mediaSize.getX(MediaSize.MM) / SIZE_FACTOR);
            }

            BufferedImage scaledImage;

            //Scaling selection
            switch (String.valueOf(printJobData.getPaperScaling()).toLowerCase()) {
                case "fit_to_page_keep_aspect_ratio":
                    // Takes the smaller of the two factors so the whole page fits inside the
                    // paper. Example: a 1000 x 1000 dot image on 799 x 1199 dot paper gives
                    // min(0.799, 1.199) = 0.799, so the image becomes 799 x 799 and stays square.
                    float ratio = Math.min(selectedPaperWidth / documentWidth, selectedPaperHeight / documentHeight);

                    int new_width = (int) (documentWidth * ratio);
                    int new_height = (int) (documentHeight * ratio);

                    scaledImage = PlentyPrinterJavaHelper.scaleImage(bufferedImage, new_width, new_height);
                    break;
                case "fit_to_page":
                    // Stretches to the exact paper size in dots, so width and height may be scaled
                    // by different factors.
                    scaledImage = PlentyPrinterJavaHelper.scaleImage(bufferedImage, selectedPaperWidth, selectedPaperHeight);
                    break;
                //If no or an unknown scaling option, scale to 100%
                default:
                    scaledImage = bufferedImage;
            }

            ZPLBuilder zplBuilder = new ZPLBuilder();
            zplBuilder.setBufferedImage(scaledImage);
            zplBuilder.setDocumentName("label");
            // Margins are passed in millimetres and become the builder's field origin.
            zplBuilder.setFieldOriginXinMM(printJobData.getPageMarginLeft());
            zplBuilder.setFieldOriginYinMM(printJobData.getPageMarginTop());

            String code = zplBuilder.build();

            // getBytes() encodes the ZPL text with the platform default charset.
            InputStream is = new ByteArrayInputStream(code.getBytes());

            // The stream is offered with the AUTOSENSE flavor and no document attributes, which
            // leaves the service to detect the data type.
            Doc doc = new SimpleDoc(is, DocFlavor.INPUT_STREAM.AUTOSENSE, null);
            PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
            // Only the file name, not the full path, becomes the job name.
            attr.add(new JobName(Paths.get(printJobData.getDocumentFilePath()).getFileName().toString(), Locale.getDefault()));

            try {
                StopWatch stopWatch = new StopWatch();
                stopWatch.start();

                logger.info("Start printing!");
                docPrintJob.print(doc, attr);
                // The stream is closed only after a successful print call.
                is.close();

                stopWatch.stop();

                logger.info("Finished print! Time usage: {}ms", stopWatch.getTime());

            } catch (PrintException pe) {
                // The limit is checked before the counter rises, so three retries are allowed in
                // all. Failures at retries 0, 1 and 2 are retried, and a fourth failure, at
                // retries 3, is rethrown.
                if (retries > 2) {
                    logger.error("Can't finish printjob! Abort... ");
                    throw pe;
                }

                // Only an "already printing" failure is retried. Any other PrintException is passed
                // on to the caller. A null exception message throws here.
                if (pe.getMessage().equals("already printing")) {
                    logger.error("Already printing! Waiting 2 seconds until retry");
                    // Blocks this thread for two seconds. Because the method is synchronized, any
                    // other job waiting on this instance waits as well.
                    Thread.sleep(2000);

                    // Retry the same page
                    pageIndex--;
                    retries++;
                } else {
                    throw pe;
                }
            }

        }
        } finally {
            pdDocument.close();
        }
    }
}
