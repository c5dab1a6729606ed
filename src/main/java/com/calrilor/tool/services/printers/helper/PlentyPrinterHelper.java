/*
 * Gathers static printer utilities built on a PDF library and the CUPS command-line tools. A
 * static initializer activates the PDF library once, when the class is first used and before any
 * method runs. Printer availability and first-page size come from the PDF library. The default
 * printer is read with lpstat on macOS, and it is set, like the default custom paper size, with
 * lpoptions on macOS or Unix. mapConfig2PrintJobData turns a JSON printer configuration into a
 * PrintJobData.
 */
package com.calrilor.tool.services.printers.helper;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PlentyPrinterHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    static {
        PDFOne.activate("PDFONE_ACTIVATION_KEY_PLACEHOLDER", "PDFONE_PRODUCT_KEY_PLACEHOLDER");

    }


    public static boolean isPdfPrinternameAvailable(String printerName) {
        String[] availablePrinter = new PdfPrinter().getAvailablePrinterNames();

        // Names must match exactly, case included, and a null name gives false.
        for (String aP : availablePrinter) {
            if (aP.equals(printerName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * This Mac-Method returns the current printer which is set as default.
     *
     * @return String
     */
    public static String getSelectedDefaultPrinterName() {

        String defaultPrinter = "";
        // On any other system no command runs and the empty string is returned.
        if (SystemUtils.IS_OS_MAC_OSX) { //TODO: OS-DEPENDENCE
            try {
                ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpstat", "-d");
                Process lpstatProcess = pb.start();

                try (BufferedReader stream = new BufferedReader(new InputStreamReader(lpstatProcess.getInputStream()))) {
                    // Only the first output line is read. The name is the text after the last
                    // colon with all spaces removed: "system default destination: Office_Printer"
                    // gives "Office_Printer". With no output, readLine returns null, the split
                    // throws, the exception is printed, and the method returns null.
                    defaultPrinter = stream.readLine();
                    String[] defaultPrinterString = defaultPrinter.split("[:]");
                    defaultPrinter = defaultPrinterString[defaultPrinterString.length - 1].replace(" ", "");
                    // Waits only after the output has been read, and the finally block ends the
                    // process even when reading fails.
                    lpstatProcess.waitFor();
                } finally {
                    lpstatProcess.destroy();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultPrinter;
    }

    /**
     * Sets the default custom paper size via lpoptions.
     *
     * @param width  paper width in millimeters
     * @param height paper height in millimeters
     *
     * @throws java.lang.Exception
     */
    public static void setDefaultCustomPaperSize(int width, int height) throws Exception {

        // Runs on macOS and other Unix systems and does nothing elsewhere. Example: 100 and 150
        // give the option text media=Custom.100x150mm.
        if (SystemUtils.IS_OS_MAC_OSX || SystemUtils.IS_OS_UNIX) {
            ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpoptions", "-o media=Custom." + width + "x" + height + "mm");
            Process lpoptionsProcess = pb.start();

            try (BufferedReader stream = new BufferedReader(new InputStreamReader(lpoptionsProcess.getInputStream()))) {
                String outputLine;

                // Only the first line of output is read. The process is waited on, but its result
                // is not checked.
                if ((outputLine = stream.readLine()) == null) {
                }
                lpoptionsProcess.waitFor();
            } finally {
                lpoptionsProcess.destroy();
            }

        }
    }

    /**
     * Sets the default printer via lpoptions.
     *
     * @param printerName name of the printer
     *
     * @throws java.lang.Exception
     */
    public static void setDefaultPrinter(String printerName) throws Exception {

        if (SystemUtils.IS_OS_MAC_OSX || SystemUtils.IS_OS_UNIX) {
            // The printer name is passed as its own argument, without a shell, so spaces in it
            // need no quoting.
            ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpoptions", "-d", printerName);
            Process lpoptionsProcess = pb.start();

            try (BufferedReader stream = new BufferedReader(new InputStreamReader(lpoptionsProcess.getInputStream()))) {
                String outputLine;

                // The message is printed only when lpoptions writes no output.
                if ((outputLine = stream.readLine()) == null) {
                    System.out.println(printerName + " default PrinterBean");
                }
                lpoptionsProcess.waitFor();
            } finally {
                lpoptionsProcess.destroy();
            }

        }
    }

    /**
     * This Method is responsible for retrieving page size information from a PDF.
     *
     * @param path
     *
     * @return Dimension
     */
    public static Dimension getPageSizeByDocument(String path) {
        // Stays 0 x 0 when loading or reading fails, because errors are only logged; callers get
        // no other sign of failure.
        Dimension dimension = new Dimension();
        PdfDocument document = null;
        try {
            document = new PdfDocument();
            document.load(path);
            // Only the first page is measured, in the units the PDF library reports.
            dimension.setSize(document.getPage(0).getWidth(), document.getPage(0).getHeight());
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (document != null) {
                try {
                    // Closing is attempted even after a failed load, and its own errors are logged
                    // so the dimension is still returned.
                    document.close();
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        }

        return dimension;
    }


    /**
     * This Method is responsible for mapping a printer config JSON to PrintJobData
     *
     * @param json
     *
     * @return PrintJobData
     *
     * @see PrintJobData
     */
    public static PrintJobData mapConfig2PrintJobData(String json, String filePath) {
        PrintJobData printJobData;
        try {
            JsonNode printerConfig = JsonHelper.mapper().readValue(json, JsonNode.class);
            // Without printer_name no job can be built, so null is returned.
            if (!printerConfig.has("printer_name")) {
                return null;
            }
            printJobData = new PrintJobData(filePath, printerConfig.get("printer_name").asText());
            if (printerConfig.has("show_printing_dialog")) {
                // Values are read as text and then parsed, so both 1 and "1" are accepted. A
                // non-integer such as "1.5" throws NumberFormatException, which is not caught here
                // and reaches the caller.
                printJobData.setShowDialog(Integer.parseInt(printerConfig.get("show_printing_dialog").asText()));
            }
            if (printerConfig.has("paper_tray")) {
                printJobData.setPaperTray(printerConfig.get("paper_tray").asText());
            }
            if (printerConfig.has("paper_size")) {
                printJobData.setPaperFormat(printerConfig.get("paper_size").asText());
            }
            if (printerConfig.has("paper_height")) {
                printJobData.setPaperSizeCustomHeight(Integer.parseInt(printerConfig.get("paper_height").asText()));
            }
            if (printerConfig.has("paper_width")) {
                printJobData.setPaperSizeCustomWidth(Integer.parseInt(printerConfig.get("paper_width").asText()));
            }
            if (printerConfig.has("duplex_modus_mode")) {
                printJobData.setDuplexMode(printerConfig.get("duplex_modus_mode").asText());
            }
            if (printerConfig.has("paper_scale")) {
                printJobData.setPaperScaling(printerConfig.get("paper_scale").asText());
            }
            if (printerConfig.has("paper_orientation")) {
                printJobData.setOrientation(printerConfig.get("paper_orientation").asText());
            }
            if (printerConfig.has("auto_rotate_center")) {
                printJobData.setAutoCenter(Integer.parseInt(printerConfig.get("auto_rotate_center").asText()));
            }
            if (printerConfig.has("printer_plugin")) {
                printJobData.setPrinterPlugin(printerConfig.get("printer_plugin").asText());
            }
            // Margins are set only when all four keys are present, and a partial set is ignored.
            // setMargin takes top, left, bottom and right in that order.
            if (printerConfig.has("page_margin_top")
                && printerConfig.has("page_margin_bottom")
                && printerConfig.has("page_margin_left")
                && printerConfig.has("page_margin_right")) {
                printJobData.setMargin(Integer.parseInt(printerConfig.get("page_margin_top").asText()),
                    Integer.parseInt(printerConfig.get("page_margin_left").asText()),
                    Integer.parseInt(printerConfig.get("page_margin_bottom").asText()),
                    Integer.parseInt(printerConfig.get("page_margin_right").asText()));
            }
        } catch (IOException e) {
            // Malformed JSON is printed and reported as null, the same result as a missing printer
            // name.
            e.printStackTrace();

            return null;
        }

        return printJobData;
    }

    private static int getRandomRequestId() {
        return new Double(Math.random() * 100000000).intValue();
    }
}
