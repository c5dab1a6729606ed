/*
 * Prints a PDF file to a named printer through PDFBox and the Java print API. processPrinting
 * resolves the print service and loads the document. It then either hands the document to
 * openPrinterDialog or builds a request attribute set (tray, copies, duplex, reverse portrait)
 * plus a Book with one PageFormat per page, carrying paper size, margins and orientation converted
 * from millimetres to PDF points. processPrinting is synchronized, so jobs on one instance run one
 * at a time.
 */
package com.calrilor.tool.services.printers.communicator;

import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.helper.PlentyPrinterJavaHelper;
import com.calrilor.tool.services.printers.helper.PlentyPrinterMediaSizeHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;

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
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.pdfbox.printing.Scaling;

public class PrinterCommunicatorForPdfBox implements PrinterCommunicator
{
	private final static Logger logger = LogManager.getLogger("CalriLor");

	/**
	 * Millimetres per PDF point (1/72 inch): points = mm / sizeFactor
	 */
	private final static double sizeFactor = 0.35277777777777775;

	@Override
	public boolean isServiceAvailable()
	{
		return true;
	}

	@Override
	public String getPrinterPluginName()
	{
		return "PDFBox";
	}

	@Override
	public ArrayList<PrinterBean> getPrinterDataList()
	{
		return PlentyPrinterJavaHelper.getPrinterDataList();
	}

	@Override
	public synchronized void processPrinting(final PrintJobData printJobData) throws Exception
	{
		PrintService prService = PlentyPrinterJavaHelper.getPrinterByName(printJobData.getPrinterName());
		if(prService == null)
		{
			throw new Exception("Printer '" + printJobData.getPrinterName() + "' not found!");
		}

		// try-with-resources closes the document on every exit, including the early return after
		// the dialog and any exception thrown while printing.
		try(PDDocument doc = Loader.loadPDF(new File(printJobData.getDocumentFilePath()));)
		{
			final PrinterJob printerJob = PrinterJob.getPrinterJob();
			final PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
			// Any value of 1 or more turns centering on; the flag is passed to every PDFPrintable
			// variant built below.
			final boolean autoCenter = printJobData.getAutoCenter() >= 1;

			/**
			 * Open print dialog
			 */
			if(printJobData.isShowDialog() >= 1)
			{
				// The dialog path ignores the job's tray, scaling, margins, paper size,
				// orientation, copies and duplex settings; the user's dialog choices are used
				// instead, and the method returns right after.
				openPrinterDialog(prService, doc);
				return;
			}

			printerJob.setPrintService(prService);
			// The job name is the bare file name without its directory.
			printerJob.setJobName(Paths.get(printJobData.getDocumentFilePath()).getFileName().toString());

			/**
			 * Select media tray
			 */
			MediaTray mediaTray = PlentyPrinterMediaSizeHelper.getMediaTrayFromCustomMap(printJobData.getPrinterName(), printJobData.getPaperTray());
			// With a null tray the request carries no MediaTray attribute and the printer uses its
			// default tray.
			if(mediaTray != null)
			{
				attr.add(mediaTray);
				logger.debug("Media tray: {}", mediaTray.getValue());
			}

			/**
			 * Set paper scaling
			 */
			final PDFPrintable pdfPrintable;
			// Any value not matched here, including an empty string or none, falls back to
			// shrink-to-fit.
			switch(String.valueOf(printJobData.getPaperScaling()).toLowerCase())
			{
				case "fit_to_page_keep_aspect_ratio":
				case "fit_to_page":
					pdfPrintable = new PDFPrintable(doc, Scaling.SCALE_TO_FIT, false, 0f, autoCenter);
					break;
				case "no_scaling":
					pdfPrintable = new PDFPrintable(doc, Scaling.ACTUAL_SIZE, false, 0f, autoCenter);
					break;
				default:
					pdfPrintable = new PDFPrintable(doc, Scaling.SHRINK_TO_FIT, false, 0f, autoCenter);
					break;
			}

			/**
			 * Set margins
			 */
			double marginLeft = 0;
			double marginTop = 0;
			double marginRight = 0;
			double marginBottom = 0;

			// Margins are converted only when at least one is positive; otherwise all four stay 0
			// and the imageable area covers the whole paper.
			if(printJobData.getPageMarginBottom() > 0
			   || printJobData.getPageMarginLeft() > 0
			   || printJobData.getPageMarginRight() > 0
			   || printJobData.getPageMarginTop() > 0)
			{

				// 1mm = 1/10 cm = 0.0393700787 inch
				// point (pdf) = 1/72 inch = 0.352777779 mm

				marginLeft = printJobData.getPageMarginLeft() / sizeFactor;
				marginTop = printJobData.getPageMarginTop() / sizeFactor;
				marginRight = printJobData.getPageMarginRight() / sizeFactor;
				marginBottom = printJobData.getPageMarginBottom() / sizeFactor;
				logger.debug("Margins (l/t/r/b): {}; {}; {}; {}", marginLeft, marginTop, marginRight, marginBottom);
			}

			/**
			 * Get sizes
			 */
			double paperHeight;
			double paperWidth;
			// A format containing "custom" in any letter case takes width and height in
			// millimetres from the job; any other name is resolved to a MediaSize for this
			// printer.
			if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
			{
				// custom
				paperHeight = printJobData.getPaperSizeCustomHeight();
				paperWidth = printJobData.getPaperSizeCustomWidth();
			}
			else
			{
				MediaSize mediaSize = PlentyPrinterMediaSizeHelper.getMediaSizeByPaperName(printJobData.getPrinterName(), printJobData.getPaperFormat());
				paperHeight = mediaSize.getY(MediaSize.MM);
				paperWidth = mediaSize.getX(MediaSize.MM);
			}
			logger.debug("Paper size (w/h): {}mm; {}mm", paperWidth, paperHeight);

			// 1mm = 1/10 cm = 0.0393700787 inch
			// point (pdf) = 1/72 inch = 0.352777779 mm
			paperHeight /= sizeFactor;
			paperWidth /= sizeFactor;

			/**
			 * Set print orientation
			 */
			int orientation = PageFormat.PORTRAIT;
			// Landscape variants go into each PageFormat. Reverse-portrait leaves the PageFormat
			// in portrait and is sent as an OrientationRequested attribute instead. Unknown values
			// print portrait.
			switch(printJobData.getOrientation().toLowerCase())
			{
				case "landscape":
					orientation = PageFormat.LANDSCAPE;
					break;
				case "reverse-landscape":
					orientation = PageFormat.REVERSE_LANDSCAPE;
					break;
				case "reverse-portrait":
					attr.add(OrientationRequested.REVERSE_PORTRAIT);
					break;
				default:
					break;
			}

			// Each page starts from the PageFormat that PDFPageable derives for it and then gets
			// its paper overridden. Book page i therefore lines up with document page i, and the
			// single PDFPrintable renders it.
			final PDFPageable pdfPageable = new PDFPageable(doc);
			final Book book = new Book();

			for(int i = 0; i < doc.getNumberOfPages(); i++)
			{
				PDPage page = doc.getPage(i);
				PageFormat pageFormat = pdfPageable.getPageFormat(i);
				Paper paper = pageFormat.getPaper();

				// A zero width or height falls back to each page's own media box.
				double pageHeight = paperHeight;
				double pageWidth = paperWidth;
				if(pageHeight == 0 || pageWidth == 0)
				{
					pageHeight = page.getMediaBox().getHeight();
					pageWidth = page.getMediaBox().getWidth();
				}

				paper.setSize(pageWidth, pageHeight);
				// Imageable width is the paper width minus the left and right margins. An A4 page
				// of 595.28 points with 10 mm (28.35 point) margins on each side leaves about
				// 538.58 points. getPaper returns a copy, so the changes only take effect through
				// the setPaper call that follows.
				paper.setImageableArea(marginLeft, marginTop, pageWidth - (marginLeft + marginRight), pageHeight - (marginTop + marginBottom));
				pageFormat.setPaper(paper);
				pageFormat.setOrientation(orientation);
				book.append(pdfPrintable, pageFormat);
			}

			int numberOfCopies = 1;
			// Zero, negative values and 1 all yield a single copy.
			if(printJobData.getNumberOfCopies() > 1)
			{
				numberOfCopies = printJobData.getNumberOfCopies();
			}
			attr.add(new Copies(numberOfCopies));
			logger.debug("numberOfCopies: {}", numberOfCopies);

			/**
			 * Set duplex mode
			 */
			Sides duplexMode = PlentyPrinterMediaSizeHelper.getSidesByKey(printJobData.getPrinterName(), printJobData.getDuplexMode());
			// A null result leaves Sides unset, so the printer's own sides default applies.
			if(duplexMode != null)
			{
				attr.add(duplexMode);
			}

			printerJob.setPageable(book);

			logger.info("Start printing!");
			StopWatch stopWatch = new StopWatch();
			stopWatch.start();
			// The Book set as pageable replaces PDFPageable's own formats; the stopwatch times
			// this blocking call.
			printerJob.print(attr);
			stopWatch.stop();
			logger.info("Finished print! Time usage: {}ms", stopWatch.getTime());
		}
	}

	/**
	 * Lets the user pick any installed print service, with the given one preselected, and prints
	 * the document as a pageable. A PrintException is rethrown as a PrinterException.
	 */
	public static void openPrinterDialog(PrintService PService, PDDocument _pdDocument) throws PrinterException
	{
		// With both filters null the lookup returns every installed print service, so the user may
		// pick a printer other than PService.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		HashPrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		// The dialog opens at screen position 200,200 with no owner and fills
		// printRequestAttributeSet with the user's choices. The same set is then passed unchanged
		// to the print call.
		PrintService pService = ServiceUI.printDialog(null, 200, 200, printServices, PService, DocFlavor.SERVICE_FORMATTED.PAGEABLE, printRequestAttributeSet);
		// dialog was cancelled
		if(pService == null)
		{
			return;
		}
		DocPrintJob docPrintJob = pService.createPrintJob(); // create a print job for the chosen printer
		// The document is wrapped as a PDFPageable with its default page formats, so no job
		// scaling, margins or orientation apply here.
		Doc document = new SimpleDoc(new PDFPageable(_pdDocument), DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
		try
		{
			docPrintJob.print(document, printRequestAttributeSet); // Print the doc
		}
		catch(PrintException e)
		{
			PrinterException printerException = new PrinterException(e.getMessage());
			printerException.initCause(e);
			throw printerException;
		}
	}

}
