/*
 * Turns a print job's settings into the options of an lp command line. The static buildArgs makes
 * a new helper per job and calls the setters in a fixed order, each appending flags and values to
 * one shared list. The order is command, -d printer, job title, media, tray, sides, orientation,
 * scaling, margins and copies, and the document path goes last. setOrientation and setScaling
 * share the isScalingParamAdded flag, so fit-to-page appears at most once.
 */
package com.calrilor.tool.services.printers.helper;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * This class builds the argument list for the CUPS lp command.
 */
public class PlentyPrinterCupsHelper {
    /**
     * Grows in the order the setters run, and the returned list is this same instance.
     */
    private List<String> args;
    private PrintJobData printJobData;
    /**
     * Set by whichever of setOrientation or setScaling adds fit-to-page first.
     */
    private boolean isScalingParamAdded;


    public PlentyPrinterCupsHelper(PrintJobData printJobData) {
        this.args = new ArrayList<>();
        this.isScalingParamAdded = false;
        this.printJobData = printJobData;
    }

    public static List<String> buildArgs(PrintJobData printJobData) {
        // A new instance per call keeps the list and the flag from carrying over between jobs.
        PlentyPrinterCupsHelper helper = new PlentyPrinterCupsHelper(printJobData);
        return helper.buildArgs();
    }

    private List<String> buildArgs() {
        setCommand();
        setPrinter();
        setJobName();
        setMedia();
        setTray();
        setSides();
        setOrientation();
        setScaling();
        setMargins();
        setCopies();
        setFilename();

        return args;
    }

    private void setCommand() {
        args.add("/usr/bin/lp");
    }

    private void setPrinter() {
        args.add("-d");
        args.add(printJobData.getPrinterName());
    }

    private void setJobName() {
        args.add("-t");
        // Arguments reach the process without a shell, so the name is passed without quotes.
        args.add(Paths.get(printJobData.getDocumentFilePath()).getFileName().toString());
    }

    private void setMedia() {
        // Matches "Custom" exactly, case included; any other spelling is passed through as a media
        // name. Example: 100 by 150 mm gives media=Custom.100x150mm. A null or empty format adds
        // no media option.
        if ("Custom".equals(printJobData.getPaperFormat())) {
            args.add("-o");
            args.add("media=Custom." + printJobData.getPaperSizeCustomWidth() + "x" + printJobData.getPaperSizeCustomHeight() + "mm");
        } else if (printJobData.getPaperFormat() != null && !printJobData.getPaperFormat().isEmpty()) {
            args.add("-o");
            args.add("media=" + printJobData.getPaperFormat());
        }
    }

    private void setTray() {
        // The tray option is skipped when the tray text starts with the localized default-tray
        // label or when no option name is set. Otherwise it becomes name=value, using the job's
        // own option name.
        if (printJobData.getPaperTray() != null
            && !printJobData.getPaperTray().isEmpty()
            && !printJobData.getPaperTray().startsWith(PlentyText.getString("printerMediaTrayDefault"))
            && printJobData.getPaperTrayOptionName() != null
            && !printJobData.getPaperTrayOptionName().isEmpty()) {
            args.add("-o");
            args.add(printJobData.getPaperTrayOptionName() + "=" + printJobData.getPaperTray());
        }
    }

    private void setSides() {
        if (printJobData.getDuplexMode() != null
            && !printJobData.getDuplexMode().isEmpty()
            && !printJobData.getDuplexMode().startsWith(PlentyText.getString("printerNoDuplexAvailable"))) {
            // Any duplex value other than these two adds no sides option.
            if (printJobData.getDuplexMode().equals("DuplexTumble")) {
                args.add("-o");
                args.add("sides=two-sided-short-edge");
            } else if (printJobData.getDuplexMode().equals("DuplexNoTumble")) {
                args.add("-o");
                args.add("sides=two-sided-long-edge");
            }
        }
    }

    private void setOrientation() {
        // with auto-center, fit-to-page is used instead of an explicit orientation
        if (printJobData.getAutoCenter() >= 1) {
            if (!isScalingParamAdded) {
                args.add("-o");
                args.add("fit-to-page");
                isScalingParamAdded = true;
            }
        } else {
            // -o is added before the switch, so each branch must add exactly one value. The codes
            // are 3 portrait, 4 landscape, 5 reverse landscape and 6 reverse portrait, and any
            // unknown text falls back to portrait.
            args.add("-o");
            switch (printJobData.getOrientation()) {
                case "landscape":
                    args.add("orientation-requested=4");
                    break;
                case "reverse-portrait":
                    args.add("orientation-requested=6");
                    break;
                case "reverse-landscape":
                    args.add("orientation-requested=5");
                    break;
                default:
                    args.add("orientation-requested=3");
            }
        }
    }

    private void setScaling() {
        // A null scaling adds nothing. Both fit variants map to the same fit-to-page option, which
        // is skipped if auto-center has already added it.
        if (printJobData.getPaperScaling() != null) {
            switch (printJobData.getPaperScaling()) {
                case "fit_to_page":
                case "fit_to_page_keep_aspect_ratio":
                    if (!isScalingParamAdded) {
                        args.add("-o");
                        args.add("fit-to-page");
                        isScalingParamAdded = true;
                    }
                    break;
                case "no_scaling":
                default:
                    break;
            }
        }
    }

    private void setCopies() {
        args.add("-n");
        // -n is always added, and a zero or negative copy count falls back to one copy.
        if (printJobData.getNumberOfCopies() > 0) {
            args.add(printJobData.getNumberOfCopies().toString());
        } else {
            args.add("1");
        }
    }

    private void setMargins() {
        // Example: a 10 mm margin becomes 10 * 2.8346, about 28.35 points. A zero margin adds no
        // option.
        final double conversionFactor = 72 / 25.4; // 72 points per inch / 25.4 millimeter per inch => points per millimeter
        if (printJobData.getPageMarginLeft() != null && printJobData.getPageMarginLeft() != 0) {
            args.add("-o");
            args.add("page-left=" + (printJobData.getPageMarginLeft() * conversionFactor));
        }
        if (printJobData.getPageMarginRight() != null && printJobData.getPageMarginRight() != 0) {
            args.add("-o");
            args.add("page-right=" + (printJobData.getPageMarginRight() * conversionFactor));
        }
        if (printJobData.getPageMarginTop() != null && printJobData.getPageMarginTop() != 0) {
            args.add("-o");
            args.add("page-top=" + (printJobData.getPageMarginTop() * conversionFactor));
        }
        if (printJobData.getPageMarginBottom() != null && printJobData.getPageMarginBottom() != 0) {
            args.add("-o");
            args.add("page-bottom=" + (printJobData.getPageMarginBottom() * conversionFactor));
        }
    }

    private void setFilename() {
        // The file path comes last, after all options.
        args.add(printJobData.getDocumentFilePath());
    }
}
