/*
 * Prints a PDF file through the PDFOne library by mapping each job setting onto a PdfPrinter.
 * processPrinting loads the document and sets printer name, job name, transparency, centering,
 * orientation, tray, page size, margins, scaling and sides in that order. It then either shows a
 * print dialog or prints directly with the copy count. Any exception is logged and rethrown, and
 * the printer and document are closed afterwards in every case. The library is activated once in a
 * static initializer when the class loads.
 */
package com.calrilor.tool.services.printers.communicator;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.helper.PlentyPrinterHelper;
import com.calrilor.tool.services.printers.helper.PlentyPrinterHelperPageSize;
import com.calrilor.tool.services.printers.helper.PlentyPrinterJavaHelper;
import com.calrilor.tool.services.printers.helper.PlentyPrinterMediaSizeHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.Sides;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrinterCommunicatorForPdfOne implements PrinterCommunicator
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	/**
	 * Runs once per class load, so activation precedes the first PdfDocument created in
	 * processPrinting.
	 */
	static
	{
		PDFOne.activate("PDFONE_ACTIVATION_KEY_PLACEHOLDER",
		                "PDFONE_ACTIVATION_ID_PLACEHOLDER");
	}

	@Override
	public boolean isServiceAvailable()
	{
		return true;
	}

	@Override
	public String getPrinterPluginName()
	{
		return "PDFOne";
	}

	@Override
	public ArrayList<PrinterBean> getPrinterDataList()
	{
		return PlentyPrinterJavaHelper.getPrinterDataList();
	}

	@Override
	public synchronized void processPrinting(final PrintJobData printJobData) throws Exception
	{
		// Both objects are created outside the try so the finally block can close them even when
		// loading fails.
		PdfDocument pd = new PdfDocument();

		PdfPrinter printer = new PdfPrinter();
		try
		{
			String filePath = printJobData.getDocumentFilePath();
			pd.load(new File(printJobData.getDocumentFilePath()));
			logger.info("File path: {}", filePath);

			if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
			{
				// For custom formats the helper receives width and height before the PdfPrinter is
				// configured; the page dimensions themselves are set again further down.
				PlentyPrinterHelper.setDefaultCustomPaperSize(printJobData.getPaperSizeCustomWidth(), printJobData.getPaperSizeCustomHeight());
				logger.debug("PlentyPrinterHelper.setDefaultCustomPaperSize(" + printJobData.getPaperSizeCustomWidth() + ", " + printJobData.getPaperSizeCustomHeight() + ")");
			}

			printer.setDocument(pd);
			printer.setSelectedPrinterName(printJobData.getPrinterName());
			printer.setPrintJobName(Paths.get(printJobData.getDocumentFilePath()).getFileName().toString());

			// Only the exact string "true" enables this; the default "false", other letter casing
			// or any other value leaves transparency handling unchanged.
			if(StartupProperties.getInstance().getProperty("base.printer.ignoretransparency", "false").equals("true"))
			{
				printer.setIgnoreTransparencyOn(true);
			}

			logger.debug("printJobData.getAutoCenter(): " + printJobData.getAutoCenter());

			// Any value of 1 or more enables automatic rotation and centering; anything else,
			// including 0 and negative values, explicitly disables it.
			if(printJobData.getAutoCenter() >= 1)
			{
				printer.autoRotateandCenter(true);
			}
			else
			{
				printer.autoRotateandCenter(false);
			}

			logger.debug("printJobData.getOrientation(): " + printJobData.getOrientation());

			// PDFOne orientation: 1 = portrait, 2 = landscape
			switch(printJobData.getOrientation().toLowerCase())
			{
				case "landscape":
					printer.setOrientation(2);
					break;
				// Reverse variants keep the base orientation code and add setReverse(true);
				// unknown values fall through to portrait without reversal.
				case "reverse-portrait":
					printer.setOrientation(1);
					printer.setReverse(true);
					break;
				case "reverse-landscape":
					printer.setOrientation(2);
					printer.setReverse(true);
					break;
				default:
					printer.setOrientation(1);
					break;
			}

			int numberOfCopies = 1;
			// Values of 1 or less give one copy. The count is used only on the direct print path,
			// never with a dialog.
			if(printJobData.getNumberOfCopies() > 1)
			{
				numberOfCopies = printJobData.getNumberOfCopies();
			}
			logger.debug("numberOfCopies: " + numberOfCopies);

			// A tray is set only when the job names one and the custom map resolves it for this
			// printer; otherwise the printer keeps its own tray.
			if(printJobData.getPaperTray() != null)
			{
				MediaTray mediaTray = PlentyPrinterMediaSizeHelper.getMediaTrayFromCustomMap(printJobData.getPrinterName(), printJobData.getPaperTray());

				if(mediaTray != null)
				{
					printer.setPrintMediaTray(mediaTray);
				}
			}
			logger.debug("Selected media tray: {}", printer.getPrintMediaTray());

			logger.debug("printJobData.getPaperFormat(): " + printJobData.getPaperFormat());

			// page size 8 = custom, measure unit 4 = millimetres
			if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
			{
				logger.debug("--> printer.setPageSize(PdfPageSize.CUSTOM)");
				printer.setPageSize(8);
				logger.debug("--> printer.setCustomPageDimension(" + printJobData.getPaperSizeCustomWidth() + ", " + printJobData.getPaperSizeCustomHeight() + ", PdfPrinter.MU_MM)");
				double height = printJobData.getPaperSizeCustomHeight();
				double width = printJobData.getPaperSizeCustomWidth();
				printer.setCustomPageDimension(width, height, 4);
			}
			else
			{

				// A return of -1 means no PDFOne page size matches the name. The printer's media
				// size is then applied as a custom size in millimetres; for example, 210 x 297 mm
				// media gives setCustomPageDimension(210, 297, 4).
				int pdfonePageSize = PlentyPrinterHelperPageSize.getSizeByCustomString(printJobData.getPaperFormat());
				if(pdfonePageSize > -1)
				{
					printer.setPageSize(pdfonePageSize);
				}
				else
				{
					// no PDFOne page size known, use the printer's media size
					MediaSize mediaSize = PlentyPrinterMediaSizeHelper.getMediaSizeByPaperName(printJobData.getPrinterName(), printJobData.getPaperFormat());

					logger.info("Can't find PdfPageSize for '{}'. Using custom size: {}x{}mm", printJobData.getPaperFormat(), mediaSize.getX(MediaSize.MM), mediaSize.getY(MediaSize.MM));
					printer.setPageSize(8);
					printer.setCustomPageDimension(mediaSize.getX(MediaSize.MM), mediaSize.getY(MediaSize.MM), 4);

				}
			}

			logger.debug("printJobData.getPageMarginBottom(): " + printJobData.getPageMarginBottom());
			logger.debug("printJobData.getPageMarginLeft(): " + printJobData.getPageMarginLeft());
			logger.debug("printJobData.getPageMarginRight(): " + printJobData.getPageMarginRight());
			logger.debug("printJobData.getPageMarginTop(): " + printJobData.getPageMarginTop());

			if(printJobData.getPageMarginBottom() >= 0 || printJobData.getPageMarginLeft() >= 0 || printJobData.getPageMarginRight() >= 0 || printJobData.getPageMarginTop() >= 0)
			{
				// Margins are passed in left, top, right, bottom order, in millimetres.
				double[] margins = {printJobData.getPageMarginLeft(), printJobData.getPageMarginTop(), printJobData.getPageMarginRight(), printJobData.getPageMarginBottom()};

				logger.debug("--> printer.setPageMargins(margins, PdfPrinter.MU_MM)");

				printer.setPageMargins(margins, 4);
			}

			String scale = printJobData.getPaperScaling();

			logger.debug("printJobData.getPaperScaling(): " + printJobData.getPaperScaling());

			// PDFOne page scale: 0 = no scaling, 1 = shrink to fit, 2 = fit to page
			if(scale != null)
			{
				// The match is case-sensitive. Names outside the two cases, including
				// "fit_to_page_keep_aspect_ratio", get shrink to fit, and a null scaling leaves
				// the printer's default page scale untouched.
				switch(scale)
				{
					case "fit_to_page":
						printer.setPageScale(2);
						break;
					case "no_scaling":
						printer.setPageScale(0);
						break;
					default:
						printer.setPageScale(1);
						break;
				}
			}

			Sides side = PlentyPrinterMediaSizeHelper.getSidesByKey(printJobData.getPrinterName(), printJobData.getDuplexMode());
			// Without a resolved Sides value the printer's duplex default stays in effect.
			if(side != null)
			{
				printer.setPrintSides(side);
				logger.info("paperSide: " + side);
			}

			logger.info("printJobData.isShowDialog() " + (printJobData.isShowDialog() >= 1));

			if(printJobData.isShowDialog() >= 1)
			{
				// On Windows with neither dialog flag set, a zero-size frame placed off screen is
				// shown, raised and made always on top. It is then hidden, used as the owner of
				// the dialog, and disposed once the dialog returns.
				if(SystemUtils.IS_OS_WINDOWS && !printJobData.getShowNativePrintWindow() && !printJobData.getShowCrossPlatformPrintWindow())
				{
					Frame frame = new Frame("printer");
					frame.setSize(0, 0);
					frame.setLocation(-100, -100);
					frame.setVisible(true);
					frame.toFront();
					frame.setAlwaysOnTop(true);

					frame.setVisible(false);
					printer.showPrintDialog(frame, true);
					frame.dispose();
				}
				else
				{
					if(printJobData.getShowNativePrintWindow())
					{
						// The native flag is checked first, so it wins when both flags are true.
						printer.showNativePrintDialog();
					}
					else if(printJobData.getShowCrossPlatformPrintWindow())
					{
						printer.showCrossPlatformPrintDialog();
					}
					else
					{
						// This branch is reached on non-Windows systems with neither flag set; a
						// plain always-on-top frame serves as the dialog owner.
						Frame frame = new Frame();
						frame.setAlwaysOnTop(true);
						printer.showPrintDialog(frame, true);
						frame.dispose();
					}
				}
			}
			else
			{
				logger.debug("printer.setSelectedPrinterName(" + printJobData.getPrinterName() + ")");

				StopWatch stopWatch = new StopWatch();
				stopWatch.start();
				logger.info("Start printing!");
				// Prints directly on the printer selected by name earlier, with the clamped copy
				// count.
				printer.print("-", numberOfCopies);
				stopWatch.stop();
				logger.info("Finished print! Time usage: {}ms", stopWatch.getTime());
			}
		}
		catch(Exception e)
		{
			logger.error("Error while printing: ", e);
			throw e;
		}
		finally
		{
			try
			{
				// Close failures are swallowed so that an exception from printing, already logged
				// and rethrown, is the one that propagates.
				printer.closeDocument();
				pd.close();
			}
			catch(Exception et)
			{

			}
		}
	}

}
