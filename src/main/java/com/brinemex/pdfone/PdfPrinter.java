package com.brinemex.pdfone;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Finishings;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.swing.JFrame;

public class PdfPrinter implements Serializable,Printable {

	/**
	 * The default constructor. Just creates an object. Does not load a document into
	 * it.
	 */
	public PdfPrinter() {
		super();
		this.passwordHandler = new PrinterPasswordHandler( this );
		this.documentChangeListener = new PrinterChangeHandler(this);
		this.printSettings = new PrintSettings();
		this.printSettings.setPrintJobName(PdfSearchElement.decodeText(""));
		if(PrinterJob.lookupPrintServices() != null && PrinterJob.lookupPrintServices().length > 0) {
			this.printerJob = PrinterJob.getPrinterJob();
			PrintService printService = this.printerJob.getPrintService();
			if(printService != null) {
				this.printSettings.setSelectedPrinterName(printService.getName());
			}
		}
	}

	/**
	 * A constructor that takes a pdf document. The pages of the document are ready
	 * for printing.
	 * @param pdfDocument
	 * @throws PdfException 
	 */
	public PdfPrinter( PdfDocument pdfDocument ) throws PdfException { 
		super();
		
		if(PrinterJob.lookupPrintServices() == null || PrinterJob.lookupPrintServices().length == 0) {
			throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")));
		}
		
		this.passwordHandler = new PrinterPasswordHandler( this );
		this.documentChangeListener = new PrinterChangeHandler(this);
		this.printerJob = PrinterJob.getPrinterJob();
		this.printSettings = new PrintSettings();
		this.printSettings.setSelectedPrinterName(this.printerJob.getPrintService().getName());
		documentLoaded = false;
		
		applyDocument(pdfDocument);
	}

	/**
	 * Decodes a string by XOR-ing its characters, walking backwards from the last one
	 * and alternating between two keys.
	 */
	public static String decodeText(String s) {
		int length = s.length();
		char[] chars = new char[length];
		int evenKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
		int lastKey = 1;
		int index = length - 1;
		while (index >= 0) {
			chars[index] = (char) (s.charAt(index) ^ lastKey);
			index--;
			if (index < 0) {
				break;
			}
			chars[index] = (char) (s.charAt(index) ^ evenKey);
			index--;
		}
		return new String(chars);
	}
	
	public void printToFile(boolean value) {
		printSettings.printToFile(value);
	}

	public boolean isPrintToFile() {
		return printSettings.isPrintToFile();
	}

	public String getPrintToFileName() throws PdfException {
		return printSettings.getPrintToFileName();
	}

	/**
	 * Sets the file path where the document needs to be printed to file.
	 * @param value
	 * @throws PdfException 
	 */
	public void setPrintToFileName(String value) throws PdfException {	
		printSettings.setPrintToFileName(value);	
	}
	/**
	 * Sets the title visible on the Job tab of Print Dialog
	 * @param value
	 */
	public void setPrintJobName(String value){
		printSettings.setPrintJobName(value);
	}
	/**
	 * Returns the title visible on the Job tab of Print Dialog
	 */
	public String getPrintJobName(){
		return printSettings.getPrintJobName();
	}
	/**
	 * Returns all printers that have been installed in the system
	 * @return String[] Names of all printers
	 */
	public String[] getAvailablePrinterNames(){
		return printSettings.getAllPrinterNames();
	}

	/**
	 * Sets the name of the printer to which the document
	 * will be sent for printing.
	 * @param value 
	 * @throws PdfException 
	 */
	public void setSelectedPrinterName(String value)throws PdfException {	
		if(PrinterJob.lookupPrintServices() != null && PrinterJob.lookupPrintServices().length != 0){
			printSettings.setSelectedPrinterName(value);
		}
		else{
			throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")));
		}
	}

	/**
	 * Returns the name of the current selected printer
	 * @return String Name of the printer selected
	 */
	public String getSelectedPrinterName() {
		return printSettings.getSelectedPrinterName();
	}
	public String getDefaultPrinterName() {
		return printSettings.getDefaultPrinterName();
	}
	/**
	 * Returns a list of page ranges containing page numbers that 
	 * will be selected for printing.
	 * @return
	 */
	public String getPageRange() {
		return printSettings.getPageRange();
	}

	/**
	 * All the pages in the given range will be selected for printing.
	 * The format for specifying a range is 1-5 for a single range
	 * or 1-5,7-10,12 for multiple ranges. The page numbers correspond
	 * to actual pages in the document. For example, if the range set is
	 * "20-32" then pages 20 to 32 of the document will be selected for
	 * printing.
	 * @param range
	 */
	public void setPageRange(String range) {
		printSettings.setPageRange(range);
	}

	/**
	 * Returns the size of the selected paper to be used for printing.
	 * @return the size of the selected paper.
	 */
	public int getPageSize() {
		return printSettings.getPaperSize();
	}

	/**
	 * Returns the orientation to be used for printing.
	 * @return
	 */
	public int getOrientation() {
		return printSettings.getOrientation();
	}

	/**
	 * 
	 * @return The chromaticity.
	 */
	public Chromaticity getPrintChromaticity() {
		return printChromaticity;
	}
	/**
	 * Returns the values to be used for printing pages of a range.
	 * @return
	 */
	public int getSubset() {
		return printSettings.getSubsetPageRange();
	}

	/**
	 * Returns the number of copies that need to be printed and
	 * collated.
	 * @return
	 */
	public int getCopies() {
		return printSettings.getCopies();
	}

	/**
	 * Returns the scale at which the page needs to be printed.
	 * @return
	 */
	public int getPageScale() {
		return printSettings.getPageScale();
	}

	/**
	 * 
	 * @return The sheet collation bahaviour
	 */
	public SheetCollate getPrintSheetCollate() {
		return printSheetCollate;
	}
	
	/**
	 * Returns the dimension of the selected paper, in points.
	 * By default the values are returned in points.
	 * @return the dimension of the selected paper.
	 */
	public double[] getPageDimension() {
		return printSettings.getPageDimension();
	}
	
	/**
	 * Returns the dimension of the selected paper.
	 * @param  inMeasurementUnit must be either MU_POINTS, MU_INCHES or MU_MM.
	 * @return the dimension of the selected paper.
	 * @throws PdfException if the entered unit is not supported.
	 */
	public double[] getPageDimension(int inMeasurementUnit) throws PdfException {
		return printSettings.getPageDimension(inMeasurementUnit);
	}

	/**
	 * Returns the minimum margins after considering both the actual margins
	 * set for printing and the printer's minimum margins. 
	 * By default the values are returned in points. 
	 * @return the page margins
	 **/
	public double[] getPageMargins() {
		return printSettings.getPageMargins();
	}
       
	/**
	 * Returns the minimum margins after considering both the actual margins
	 * set for printing and the printer's minimum margins.
	 * @param  inMeasurementUnit must be either MU_POINTS, MU_INCHES or MU_MM.
	 * @return the page margins
	 * @throws PdfException if the entered unit is not supported.
	 */
	public double[] getPageMargins(int inMeasurementUnit) throws PdfException 
	{
		return printSettings.getPageMargins(inMeasurementUnit);
	}

	/**
	 * Returns the actual document being printed.
	 * @return
	 */
	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * 
	 * @param value set the chromaticity to be used
	 */
	public void setPrintChromaticity(Chromaticity value) {
		printChromaticity = value;
	}
	public void setReverse(boolean value) {
		printSettings.reverse(value);
	}
	public boolean isReverse() {
		return printSettings.isReverse();
	}
	public void autoRotateandCenter(boolean value) {
		printSettings.autoRotateandCenter(value);
	}
	public boolean isAutoRotateandCenter() {
		return printSettings.isAutoRotateandCenter();
	}
	/**
	 * 
	 * @param value Set the print handler object
	 */
	public void setPrintPageHandler( PdfPrintPageHandler value ) {
		printPageHandler = value;
	}
	public PdfPrintPageHandler getPrintPageHandler( ) {
		return printPageHandler;
	}
	/**
	 * 
	 * @param value Set the print handler object for document print
	 */
	public void setPdfPrintHandler( PdfPrintHandler value ) {
		pdfPrintHandler = value;
	}
	public PdfPrintHandler getPdfPrintHandler( ) {
		return pdfPrintHandler;
	}
	/**
	 * Has no effect.
	 * @param value The font library path
	 */
	public static void loadFontProcessorLibrary( String value ) throws PdfException {
	}
	/**
	 * Always returns false.
	 */
	public static boolean isFontProcessorLibraryLoaded(  ) {
		return false;
	}

	/**
	 * Sets the actual document that needs to be printed.
	 * @param document
	 */
	public void setDocument( PdfDocument document ) {
		if( document != null ) {
			if (this.document != null)
				this.document.removePdfDocumentChangeHandler(documentChangeListener);
			this.document = document;
			this.document.addPdfDocumentChangeHandler(documentChangeListener);
			if ( document.isLoaded() ) {
				printSettings.setPageRange( PdfTextState.decodeText("") + document.getPageCount() );
				String documentInputFileName = this.document.reader.getInputFileName();
				if(documentInputFileName != null) {
					printSettings.setPrintJobName(documentInputFileName); 
				}else{
					printSettings.setPrintJobName(PdfSearchElement.decodeText(""));
				}
			}
		}
	}

	private void applyDocument( PdfDocument document ) throws PdfException {
		if( document != null ) {
			this.document = document;
			if ( document.isLoaded() ) {
				printSettings.setPageRange( PdfSearchElement.decodeText("") + document.getPageCount() );
				String documentInputFileName = this.document.reader.getInputFileName();
				if(documentInputFileName != null) {
					printSettings.setPrintJobName(documentInputFileName); 
				}else{
					printSettings.setPrintJobName(PdfTextState.decodeText(""));
				}
			}
		}
	}

	/**
	 * Sets the size of the paper to be used for printing.
	 * Same as setPageSize(int).
	 * @param paperSize The size of the paper.
	 */
	public void setPaperSize(int paperSize) {
		printSettings.setPageSize(paperSize);
	}

	/**
	 * Sets the size of the paper to be used for printing.
	 * @param paperSize The size of the paper.
	 */
	public void setPageSize( int paperSize) {
		printSettings.setPageSize(paperSize);
	}

	/**
	 * 
	 * @param mediaTray Sets the content output tray to be used.
	 */
	public void setPrintMediaTray(MediaTray mediaTray) {
		printMediaTray = mediaTray;
	}
	public MediaTray getPrintMediaTray() {
		return printMediaTray;
	}
	/**
	 * 
	 * @param value Sets the side representation
	 */
	public void setPrintSides(Sides value) {	
		if(value != null) {
			if(value == Sides.TUMBLE || value == Sides.TWO_SIDED_SHORT_EDGE) {
				printSides = Sides.TWO_SIDED_SHORT_EDGE;
			}else if(value == Sides.DUPLEX || value == Sides.TWO_SIDED_LONG_EDGE) {
				printSides = Sides.TWO_SIDED_LONG_EDGE;
			}else {
				printSides = value;
			}
		}
	}
	public Sides getPrintSides() {
		return printSides;
	}
	public void setIgnoreTransparencyOn(boolean value){
		ignoreTransparencyOn = value;
	}
	public boolean isIgnoreTransparencyOn(){
		return ignoreTransparencyOn;
	}


	public void setFinishings(Finishings value) {	
		finishings = value;
	}
	public Finishings getFinishings() {
		return finishings;
	}


	public void setPrintSheetCollate(SheetCollate value) {	
		printSheetCollate = value;
	}

	/**
	 * Sets the number of copies to be printed and collated.
	 * @param copies
	 */
	public void setCopies(int copies) {
		printSettings.setCopies(copies);
	}

	/**
	 * Sets the scale at which the pages will be printed.
	 * @param value
	 */
	public void setPageScale(int value) {
		printSettings.setPageScale(value);
	}

	/**
	 * Sets the orientation to be used for printing the document.
	 * @param orientation
	 */
	public void setOrientation(int orientation) {
		if( orientation == Orientation_LANDSCAPE || orientation == Orientation_PORTRAIT )
			printSettings.setOrientation( orientation );
	}
	/**
	 * Sets the custom paper dimension in the measurement unit as specified.
	 * @param modeUnit Either point, inch or mm
	 */
	public void setCustomPageDimension(double width,double height , int modeUnit) throws PdfException {
		printSettings.setCustomPageSize(width, height, modeUnit);
	}

	/**
	 * Sets the page margins that will be enforced while printing the pages.
	 * The margin values are entered in the unit that is specified.
	 * @param value The margin values
	 * @param inUnit Can be mm, inch or point.
	 * @throws PdfException 
	 */
	public void setPageMargins(double[] value, int inUnit) throws PdfException {
		printSettings.setPageMargins(value, inUnit);
	}	

	/**
	 * Sets the subset of pages to be printed: SUBSET_NONE, SUBSET_EVEN_ONLY
	 * or SUBSET_ODD_ONLY.
	 * @param value
	 */
	public void setSubset(int value) {
		printSettings.setSubsetPageRange(value);
	}

	public void print(String range,int copies)throws IOException, PdfException,PrinterException {
		if( document == null )  {
			throw new PdfException( PdfMessages.getString(PdfTextState.decodeText("")));
		} else if ( !document.isLoaded() ) {
			throw new PdfException( PdfMessages.getString(PdfSearchElement.decodeText("")));
		}
		ensurePrinterJob();
		printSettings.setDocPageCount( document.getPageCount());
		printSettings.setPageRange(range);
		printSettings.setCopies(copies);
		if(printSettings.getSelectedPrinterName()!=null) {
			PdfPrinter.this.print(printSettings.getSelectedPrinterName(),range,copies);
		}
		else {
			PdfPrinter.this.print(printerJob.getPrintService().getName(),range,copies);
		}
	}
	public void print(String printerName,String range,int copies)throws IOException, PdfException,PrinterException {
		if( document == null )  {
			throw new PdfException( PdfMessages.getString(PdfTextState.decodeText("")));
		} else if ( !document.isLoaded() ) {
			throw new PdfException( PdfMessages.getString(PdfSearchElement.decodeText("")));
		}
		ensurePrinterJob();
		printSettings.setDocPageCount( document.getPageCount());
		printSettings.setSelectedPrinterName(printerName);
		printSettings.setPageRange(range);
		printSettings.setCopies(copies);
		printDocument(false, false);
	}

	public void showPrintDialog( Frame parent, boolean modal) throws PdfException {
		if( document == null )  {
			throw new PdfException( PdfMessages.getString(PdfTextState.decodeText("")));
		} else if ( !document.isLoaded() ) {
			throw new PdfException( PdfMessages.getString(PdfSearchElement.decodeText("")));
		} 
		printSettings.setDocPageCount( document.getPageCount());

		/**
		 * Create and show Print setup dialog
		 */
		if(printDialog ==null){
			printDialog = new PrintSetupDialog(parent,modal,PdfPrinter.this);
		}
		else{
			printDialog.initializeComponentsValues();
			printDialog.setVisible(true);
		}

	}

	public void showPrintDialog( Dialog parent, boolean modal) throws PdfException {
		if( document == null )  {
			throw new PdfException( PdfMessages.getString(PdfTextState.decodeText("")));
		} else if ( !document.isLoaded() ) {
			throw new PdfException( PdfMessages.getString(PdfSearchElement.decodeText("")));
		} 
		printSettings.setDocPageCount( document.getPageCount());

		/**
		 * Create and show Print setup dialog
		 */
		if(printDialog ==null){
			printDialog = new PrintSetupDialog(parent,modal,PdfPrinter.this);
		}
		else{
			printDialog.initializeComponentsValues();
			printDialog.setVisible(true);
		}

	}

	public void showNativePrintDialog() throws PdfException, IOException, PrinterException {
		if( document == null )  {
			throw new PdfException( PdfMessages.getString(PdfSearchElement.decodeText("")));
		} else if ( !document.isLoaded() ) {
			throw new PdfException( PdfMessages.getString(PdfTextState.decodeText("")));
		}
		ensurePrinterJob();
		printDocument(true, true);
	}
	public void showCrossPlatformPrintDialog() throws PdfException, IOException, PrinterException {
		if( document == null )  {
			throw new PdfException( PdfMessages.getString(PdfTextState.decodeText("")));
		} else if ( !document.isLoaded() ) {
			throw new PdfException( PdfMessages.getString(PdfSearchElement.decodeText("")));
		}
		ensurePrinterJob();
		printDocument(true, false);
	}

	
	public synchronized void closeDocument() throws IOException, PdfException {
		if ( document != null ) {
			document.disposeRenderResources();
			if ( documentLoaded )
				document.close();
		}
	}

	public synchronized void loadDocument(String fileName, String password) throws IOException, PdfException {		
		this.documentLoaded = true;
		internalPassword = (password == null) ? "" : (password);
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(fileName);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(String fileName) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = "";
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(fileName);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(byte[] byteArray, String password) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = (password == null) ? "" : (password);
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(byteArray);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(byte[] byteArray) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = "";
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(byteArray);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(FileInputStream inputStream, String password) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = (password == null) ? "" : (password);
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(inputStream);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(FileInputStream inputStream) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = "";
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(inputStream);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(File file, String password) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = (password == null) ? "" : (password);
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(file);
		applyDocument(tempDocument);
	}

	public synchronized void loadDocument(File file) throws IOException, PdfException {
		this.documentLoaded = true;
		internalPassword = "";
		PdfDocument tempDocument = new PdfDocument();
		tempDocument.setOnPasswordHandler( this.passwordHandler);
		tempDocument.load(file);
		applyDocument(tempDocument);
	}
	/**
	 * Shows a print settings dialog to the user. In this settings
	 * box the user can set general printing settings for the
	 * print job like the paper size, orientation of pages,
	 * and the page range.
	 */
	public void showPrintDialog() throws PdfException {
		showPrintDialog( (JFrame)null, true);
	}

	public void setRenderErrorHandler(PdfRenderErrorHandler onRenderErrorHandler) {
		this.renderErrorHandler = onRenderErrorHandler;
	}

	protected synchronized void sendErrorToRenderErrorHandler(Throwable t) {
		if( renderErrorHandler != null ) {
			renderErrorHandler.onRenderError(this, t);			
		} else
			t.printStackTrace();
	}

	public PdfRenderErrorHandler getRenderErrorHandler() {
		return renderErrorHandler;
	}

	

	private void computePageLayout(PageFormat pageFormat, PdfPageRenderer pageLayout) {
								
		double printableWidth = pageFormat.getImageableWidth();
		double printableHeight = pageFormat.getImageableHeight();
		double pageWidth = pageLayout.getPageWidth();
		double pageHeight = pageLayout.getPageHeight();
		int pageScale = printSettings.getPageScale();
		
		double imageableLeft = printSettings.getPageMargins()[0];
		double imageableTop = printSettings.getPageMargins()[1];
		double imageableRight = printSettings.getPageMargins()[2];
		double imageableBottom = printSettings.getPageMargins()[3];

		if(pageFormat.getImageableX()> 0){
			imageableLeft=pageFormat.getImageableX();
		}
		if(pageFormat.getImageableY()> 0){
			imageableTop=pageFormat.getImageableY();
		}
		double right = pageFormat.getWidth()-(pageFormat.getImageableX()+pageFormat.getImageableWidth());
		if(imageableRight !=right){
				imageableRight=right;
		}
		double bottom = pageFormat.getHeight()-(pageFormat.getImageableY()+pageFormat.getImageableHeight());
		if(imageableBottom !=bottom){
				imageableBottom=bottom;
		}
		if (printSettings.isAutoRotateandCenter()) {
			double printFactorX = 1;
			double printFactorY = 1;
			if(pageScale == SCALE_NONE){
				scaleFactor = printFactorX;   
				double scaledPageWidth = scaleFactor * pageWidth;
				double scaledPageHeight = scaleFactor * pageHeight;
				offsetX = (printableWidth+imageableLeft+imageableRight - scaledPageWidth) / 2;
				offsetY = (printableHeight+imageableTop+imageableBottom - scaledPageHeight) / 2;
			}else if (pageScale == SCALE_FIT_TO_PRINTER_MARGINS){
				printFactorX = printableWidth / pageWidth;
				printFactorY = printableHeight / pageHeight;
						
				if( printFactorY < printFactorX )
					scaleFactor = printFactorY;
				else
					scaleFactor = printFactorX;
				double scaledPageWidth = scaleFactor * pageWidth;
				double scaledPageHeight = scaleFactor * pageHeight;
				offsetX = (printableWidth - scaledPageWidth) / 2 + imageableLeft;
				offsetY = (printableHeight - scaledPageHeight) / 2 + imageableTop;
			} else if (pageScale == SCALE_REDUCE_TO_PRINTER_MARGINS ) {
				if( pageWidth > printableWidth || pageHeight > printableHeight ) {				            /* Fit to printer margins */
					printFactorX = printableWidth / pageWidth;
					printFactorY = printableHeight / pageHeight;							
				}
				scaleFactor = printFactorX;

				if( printFactorY < printFactorX )
					scaleFactor = printFactorY;  
				double scaledPageWidth = scaleFactor * pageWidth;
				double scaledPageHeight = scaleFactor * pageHeight;
				offsetX = (printableWidth - scaledPageWidth) / 2 + imageableLeft;
				offsetY = (printableHeight - scaledPageHeight) / 2 + imageableTop;
			}

		}else{
			if(pageScale == SCALE_NONE){
				scaleFactor = 1;
				offsetX = imageableLeft;
				offsetY = imageableTop;
				
			}
			else if (pageScale == SCALE_FIT_TO_PRINTER_MARGINS) {
				double printFactorX = printableWidth / pageWidth;
				double printFactorY = printableHeight / pageHeight;
				
				if( printFactorY < printFactorX )
					scaleFactor = printFactorY;
				else
					scaleFactor = printFactorX;
				double scaledPageWidth = scaleFactor * pageWidth;
				double scaledPageHeight = scaleFactor * pageHeight;
				offsetX = (printableWidth - scaledPageWidth) / 2 + imageableLeft;
				offsetY = (printableHeight - scaledPageHeight) / 2 + imageableTop;
			} else if (pageScale == SCALE_REDUCE_TO_PRINTER_MARGINS) {
				double printFactorX = 1;
				double printFactorY = 1;				
				if( pageWidth > printableWidth || pageHeight > printableHeight ) {				            /* Fit to printer margins */
					printFactorX = printableWidth / pageWidth;
					printFactorY = printableHeight / pageHeight;							
				}
				scaleFactor = printFactorX;
				
				if( printFactorY < printFactorX )
					scaleFactor = printFactorY;  
				double scaledPageWidth = scaleFactor * pageWidth;
				double scaledPageHeight = scaleFactor * pageHeight;
				offsetX = (printableWidth - scaledPageWidth) / 2 + imageableLeft;
				offsetY = (printableHeight - scaledPageHeight) / 2 + imageableTop;
			}
		}
	}
	

		
	/** 
	 * Called by the PrinterJob for each page. Looks up the document page for the
	 * given index in the filtered page list, computes scale and offset and paints
	 * the page onto the Graphics instance.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		PdfPageRenderer pageRenderer=null;
		if(printPageHandler != null)
		{
			if(printPageHandler.cancelPrinting(pageIndex+1, pagesToPrint.size())){
				printerJob.cancel();
				return NO_SUCH_PAGE;
			}
		}
		if( pageIndex >= pagesToPrint.size()){
			return NO_SUCH_PAGE;
		}
		try {
			Integer i = (Integer)pagesToPrint.get(pageIndex);
			pageRenderer = new PdfPageRenderer( i.intValue() , this );
			computePageLayout( pageFormat,  pageRenderer );
			Graphics2D inGraphics2D = (Graphics2D)graphics;	  
			if(printPageHandler != null)
			{
				printPageHandler.beforePrintingOnGraphics(inGraphics2D,i.intValue() , pageRenderer.page);
			}
			if(printPageHandler != null)
			{	
				printPageHandler.printingOnGraphics(pageIndex+1, pagesToPrint.size());
			}
			java.awt.geom.AffineTransform originalTransform = inGraphics2D.getTransform( );
			java.awt.Shape	originalClip = inGraphics2D.getClip( );
			java.awt.Font   originalFont = inGraphics2D.getFont( );
			java.awt.Composite originalComposite = inGraphics2D.getComposite( );
			java.awt.Color  originalColor = inGraphics2D.getColor( );
			Point2D.Double contentOffset = new Point2D.Double(offsetX, offsetY);
			pageRenderer.renderCentered( inGraphics2D, contentOffset, scaleFactor, scaleFactor );
			inGraphics2D.setTransform(  originalTransform );
			inGraphics2D.setClip( originalClip );
			inGraphics2D.setFont( originalFont );
			inGraphics2D.setColor( originalColor );
			inGraphics2D.setComposite(originalComposite);
			
			if(printPageHandler != null)
			{
				printPageHandler.afterPrintingOnGraphics(inGraphics2D,i.intValue() , pageRenderer.page);
			}
		} catch(Exception e) {
			sendErrorToRenderErrorHandler(e);
		}
		return Printable.PAGE_EXISTS;
	}

	private PageFormat createPageFormat( int pageNumber ) throws PdfException, IOException {
		// First create a paper and set its properties
		Paper paper = new PrinterPaper(printSettings.getPaperSize(),this);
		PageFormat pageFormat = printerJob.defaultPage( );
		boolean pageRotated = false;
		int orientation = printSettings.getOrientation();
		double paperWidth =paper.getWidth();
		double paperHeight =paper.getHeight();
		if(printSettings.isAutoRotateandCenter()){
			int rotation = document.getPage(pageNumber).getRotation();
			if (rotation != 0 && rotation%180 != 0) 
				pageRotated = true;
			if (pageRotated) {
				if (document.getPage(pageNumber).getWidth() > document.getPage(pageNumber).getHeight() &&
						paperWidth < paperHeight ){
					if(System.getProperties().getProperty(PdfTextState.decodeText(""), "").toLowerCase().startsWith(PdfSearchElement.decodeText("")))
						pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
					else
						pageFormat.setOrientation(PageFormat.LANDSCAPE);
				}
			}else {
				if (document.getPage(pageNumber).getWidth() > document.getPage(pageNumber).getHeight() &&
						paperWidth < paperHeight ){
					if(System.getProperties().getProperty(PdfTextState.decodeText(""), "").toLowerCase().startsWith(PdfSearchElement.decodeText("")))
						pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
					else
						pageFormat.setOrientation(PageFormat.LANDSCAPE);
				}
				else if (document.getPage(pageNumber).getWidth() < document.getPage(pageNumber).getHeight() &&
						paperWidth > paperHeight ){
					if(System.getProperties().getProperty(PdfTextState.decodeText(""), "").toLowerCase().startsWith(PdfSearchElement.decodeText("")))
						pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
					else
						pageFormat.setOrientation(PageFormat.LANDSCAPE);
				}
				else{
					pageFormat.setOrientation(PageFormat.PORTRAIT);
				}
			}
		}
		else{
			if(orientation == Orientation_LANDSCAPE ){
				if(System.getProperties().getProperty(PdfTextState.decodeText(""), "").toLowerCase().startsWith(PdfSearchElement.decodeText("")))
					pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				else
					pageFormat.setOrientation(PageFormat.LANDSCAPE);
			}else{
				pageFormat.setOrientation(PageFormat.PORTRAIT);
			}
		}
		double imageableW = printSettings.getPageMargins()[0];
		double imageableH = printSettings.getPageMargins()[1];
		double imageableX = printSettings.getPageMargins()[2];
		double imageableY = printSettings.getPageMargins()[3];
		if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
			paper.setImageableArea(imageableH, imageableX, paperWidth - imageableY - imageableH,
					paperHeight - imageableX - imageableW);
		}else{
			paper.setImageableArea(imageableW , imageableH, paperWidth - imageableX - imageableW,
					paperHeight - imageableY - imageableH);
		}
		pageFormat.setPaper(paper);
		return pageFormat;
	}
	private void ensurePrinterJob() throws PdfException {
		if( printerJob != null )
			return;
		if(PrinterJob.lookupPrintServices() == null || PrinterJob.lookupPrintServices().length == 0) {
			throw new PdfException(PdfMessages.getString(PdfSearchElement.decodeText("")));
		}    
		printerJob = PrinterJob.getPrinterJob();
	}
	synchronized void printDocument(boolean showPrintDialog,boolean useNativePrintDialog) throws IOException, PdfException,PrinterException {
		ensurePrinterJob();
		if(pdfPrintHandler != null)
		{
			pdfPrintHandler.beforePrinting(PdfPrinter.this);
		}
		Vector pages = document.getPages(printSettings.getPageRange());	
		if( printSettings.getSubsetPageRange() == SUBSET_NONE) {

			pagesToPrint = new Vector();
			if(!printSettings.isReverse()){
				pagesToPrint = pages;
			}else{
				for (int i = pages.size() - 1,k=0; i >= 0; i--) {
					pagesToPrint.add(k++, pages.get(i));
				}
			}
		}else if(printSettings.getSubsetPageRange() == SUBSET_EVEN_ONLY){
			pagesToPrint = new Vector();
			if(printSettings.isReverse()){
				for (int i = pages.size() - 1,k=0; i >= 0; i--) {
					int tempPage = (int)((Integer)pages.get(i)).intValue();
					if (tempPage % 2 == 0)
						pagesToPrint.add(k++, pages.get(i));
				}
			}else{
				for (int i = 0,k=0; i < pages.size(); i++) {
					int tempPage = (int)((Integer)pages.get(i)).intValue();
					if (tempPage % 2 == 0)
						pagesToPrint.add(k++, pages.get(i));
				}
			}
		}else if(printSettings.getSubsetPageRange() == SUBSET_ODD_ONLY){
			pagesToPrint = new Vector();
			if(printSettings.isReverse()){
				for (int i = pages.size() - 1,k=0; i >= 0; i--) {
					int tempPage = (int)((Integer)pages.get(i)).intValue();
					if (tempPage % 2 != 0)
						pagesToPrint.add(k++, pages.get(i));
				}
			}else{
				for (int i = 0, k = 0; i < pages.size(); i++) {
					int tempPage = (int) ((Integer) pages.get(i)).intValue();
					if (tempPage % 2 != 0)
						pagesToPrint.add(k++, pages.get(i));
				}
			}
		}
		String targetPrinterName = "";
		if(printerJob.getPrintService() == null) {
			PrintService[] printServiceArray = PrinterJob.lookupPrintServices();
			for(int i=0;i < printServiceArray.length;i++) {
				targetPrinterName = printServiceArray[i].getName();
				if(targetPrinterName.equals(printSettings.getSelectedPrinterName())) {
					printerJob.setPrintService(printServiceArray[i]);
					break;
				}
			}
		} else {
			if(!printerJob.getPrintService().getName().equals(printSettings.getSelectedPrinterName())) {
				PrintService[] printServiceArray = PrinterJob.lookupPrintServices();
				for(int i=0;i < printServiceArray.length;i++) {
					targetPrinterName = printServiceArray[i].getName();
					if(targetPrinterName.equals(printSettings.getSelectedPrinterName())) {
						printerJob.setPrintService(printServiceArray[i]);
						break;
					}
				}
			}
		}
		if(printSettings.getPrintJobName() != null){
			printerJob.setJobName(printSettings.getPrintJobName() );
		 }
		if(!useNativePrintDialog) {
			Book book = new Book();
			for(int i=0;i<pagesToPrint.size();i++) {
				PageFormat pageFormat = createPageFormat(((Integer)pagesToPrint.get(i)).intValue());
				book.append(this, pageFormat);
			}
			printerJob.setCopies(printSettings.getCopies());
			printerJob.setPageable(book);
		}	
		/**
		 * Print to file.
		 */
		if(isPrintToFile()) {
			String file = getPrintToFileName();
			if(file == null || file.equals("")){
				throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")));
			}
			File fileRef = new File(file).getAbsoluteFile();
			if((fileRef.getParentFile().exists() && (fileRef.getParentFile().isDirectory()))){
				String path = fileRef.getAbsolutePath();			//File path extracted
				try{
					if(this.printerJob.getPrintService() == null) {
						throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")));
					}

					if(this.printerJob.getPrintService().isAttributeCategorySupported( destinationClass == null ? (destinationClass = PdfPrinter.loadClass(PdfSearchElement.decodeText(""))) : destinationClass)){
						URI uri = null;
						File myFile = new File(path);
						uri = myFile.toURI();
						Destination destination = new Destination(uri);
						PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
						attributeSet.add(destination);
						if(printMediaTray != null){
							attributeSet.add(printMediaTray);
						}
						if(printChromaticity != null){
							attributeSet.add(printChromaticity);
						}
						if(printSides != null){
							attributeSet.add(printSides);
						}
						if(printSheetCollate != null){
							attributeSet.add(printSheetCollate);
						}
						if(finishings != null) {
							attributeSet.add(finishings);
						}
						/**
						 * Print to File.
						 */
						if( showPrintDialog ) {
							if(useNativePrintDialog) {
								printerJob.setPrintable(this);
								if (printerJob.printDialog()) {
									printerJob.print();
								}
							} else {
								if (printerJob.printDialog(attributeSet)) {
									printerJob.print(attributeSet);
								}
							}
						} else {
							printerJob.print(attributeSet);
						}
					}
				}catch(Exception pex){
					throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")) + pex.getMessage());
				}
			}else{
				throw new PdfException(PdfMessages.getString(PdfSearchElement.decodeText("")));
			}
			/**
			 * except this all normal printing to normal printer.
			 */
		}else{

			PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
			if(printMediaTray != null){
				attributeSet.add(printMediaTray);
			}
			if(printChromaticity != null){
				attributeSet.add(printChromaticity);
			}
			if(printSides != null){
				attributeSet.add(printSides);
			}
			if(printSheetCollate != null){
				attributeSet.add(printSheetCollate);
			}
			if(finishings != null) {
				attributeSet.add(finishings);
			}
			/**
			 * Print to Printer.     
			 */
			if( showPrintDialog ) {
				if(useNativePrintDialog) {
					printerJob.setPrintable(this);
					if (printerJob.printDialog()) {
						printerJob.print();
					}
				} else {
					if (printerJob.printDialog(attributeSet)) {
						printerJob.print(attributeSet);
					}
				}
			} else {
				printerJob.print(attributeSet);
			}

		}
		if(pdfPrintHandler != null)
		{
			pdfPrintHandler.afterPrinting(PdfPrinter.this);
		}
	}

	void applyPaperSize(int paperSize) throws PdfException {
		// 8 is the custom paper size
		if(paperSize == 8) {
			if( printSettings.getCustomPaperWidth()<= 0 || printSettings.getCustomPaperHeight()<= 0) {
				throw new PdfException (PdfMessages.getString(PdfSearchElement.decodeText("")));
			} else {
				printSettings.setPaperWidth(  printSettings.getCustomPaperWidth() );
				printSettings.setPaperHeight( printSettings.getCustomPaperHeight() );
			}
		} else {
			printSettings.setPaperWidth( getPaperWidth( paperSize ) );
			printSettings.setPaperHeight( getPaperHeight( paperSize ) );
		}
	}

	// Unit 3 is inches, unit 4 is millimetres
	double getPaperWidth(int paperSize) {
		double currentWidth = printSettings.paperWidth;
		switch (paperSize) {
			case 0: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 1: return 841.8888;
			case 2: return PdfMeasurement.convertToPdfUnit(3, 8.27);
			case 3: return PdfMeasurement.convertToPdfUnit(3, 5.83);
			case 4: return PdfMeasurement.convertToPdfUnit(3, 9.5);
			case 5: return PdfMeasurement.convertToPdfUnit(3, 8.66);
			case 6: return PdfMeasurement.convertToPdfUnit(3, 9.02);
			case 7: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 9: return PdfMeasurement.convertToPdfUnit(3, 16.5354);
			case 10: return PdfMeasurement.convertToPdfUnit(3, 12.6771);
			case 11: return PdfMeasurement.convertToPdfUnit(4, 322.0);
			case 12: return PdfMeasurement.convertToPdfUnit(4, 420.0);
			case 13: return PdfMeasurement.convertToPdfUnit(4, 297.0);
			case 14: return PdfMeasurement.convertToPdfUnit(4, 236.0);
			case 15: return PdfMeasurement.convertToPdfUnit(4, 210.0);
			case 16: return PdfMeasurement.convertToPdfUnit(4, 297.0);
			case 17: return PdfMeasurement.convertToPdfUnit(3, 8.2677);
			case 18: return PdfMeasurement.convertToPdfUnit(4, 210.0);
			case 19: return PdfMeasurement.convertToPdfUnit(4, 174.0);
			case 20: return PdfMeasurement.convertToPdfUnit(4, 210.0);
			case 21: return PdfMeasurement.convertToPdfUnit(4, 148.0);
			case 22: return PdfMeasurement.convertToPdfUnit(4, 105.0);
			case 23: return PdfMeasurement.convertToPdfUnit(4, 148.0);
			case 24: return PdfMeasurement.convertToPdfUnit(4, 227.0);
			case 25: return PdfMeasurement.convertToPdfUnit(3, 9.8425);
			case 26: return PdfMeasurement.convertToPdfUnit(3, 9.8425);
			case 27: return PdfMeasurement.convertToPdfUnit(4, 364.0);
			case 28: return PdfMeasurement.convertToPdfUnit(3, 6.9291);
			case 29: return PdfMeasurement.convertToPdfUnit(3, 6.9291);
			case 30: return PdfMeasurement.convertToPdfUnit(4, 201.0);
			case 31: return PdfMeasurement.convertToPdfUnit(4, 257.0);
			case 32: return PdfMeasurement.convertToPdfUnit(4, 182.0);
			case 33: return PdfMeasurement.convertToPdfUnit(3, 6.9291);
			case 34: return PdfMeasurement.convertToPdfUnit(4, 128.0);
			case 35: return PdfMeasurement.convertToPdfUnit(4, 182.0);
			case 36: return PdfMeasurement.convertToPdfUnit(4, 305.0);
			case 37: return PdfMeasurement.convertToPdfUnit(3, 12.7559);
			case 38: return PdfMeasurement.convertToPdfUnit(3, 9.0157);
			case 40: return PdfMeasurement.convertToPdfUnit(3, 4.4881);
			case 41: return PdfMeasurement.convertToPdfUnit(3, 4.4881);
			case 42: return PdfMeasurement.convertToPdfUnit(3, 17.0);
			case 43: return PdfMeasurement.convertToPdfUnit(3, 22.0);
			case 44: return PdfMeasurement.convertToPdfUnit(3, 34.0);
			case 45: return PdfMeasurement.convertToPdfUnit(3, 7.25);
			case 46: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 47: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 48: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 49: return PdfMeasurement.convertToPdfUnit(4, 220.0);
			case 50: return PdfMeasurement.convertToPdfUnit(3, 9.8425);
			case 51: return PdfMeasurement.convertToPdfUnit(3, 4.3307);
			case 52: return PdfMeasurement.convertToPdfUnit(3, 17.0);
			case 53: return PdfMeasurement.convertToPdfUnit(3, 9.275);
			case 54: return PdfMeasurement.convertToPdfUnit(3, 9.275);
			case 55: return PdfMeasurement.convertToPdfUnit(3, 9.275);
			case 56: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 57: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 58: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 59: return PdfMeasurement.convertToPdfUnit(3, 8.275);
			case 60: return PdfMeasurement.convertToPdfUnit(3, 3.875);
			case 61: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 62: return PdfMeasurement.convertToPdfUnit(3, 4.125);
			case 63: return PdfMeasurement.convertToPdfUnit(3, 4.5);
			case 64: return PdfMeasurement.convertToPdfUnit(3, 4.75);
			case 65: return PdfMeasurement.convertToPdfUnit(3, 5.0);
			case 66: return PdfMeasurement.convertToPdfUnit(3, 3.875);
			case 67: return PdfMeasurement.convertToPdfUnit(3, 3.625);
			case 68: return PdfMeasurement.convertToPdfUnit(3, 8.4645);
			case 69: return PdfMeasurement.convertToPdfUnit(3, 5.5);
			case 70: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 71: return PdfMeasurement.convertToPdfUnit(3, 11.69);
			case 72: return PdfMeasurement.convertToPdfUnit(3, 14.875);
			default: return currentWidth;
		}
	}

	double getPaperHeight(int paperSize) {
		switch (paperSize) {
			case 0: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 1: return 1190.5488;
			case 2: return PdfMeasurement.convertToPdfUnit(3, 11.69);
			case 3: return PdfMeasurement.convertToPdfUnit(3, 8.27);
			case 4: return PdfMeasurement.convertToPdfUnit(3, 4.12);
			case 5: return PdfMeasurement.convertToPdfUnit(3, 4.33);
			case 6: return PdfMeasurement.convertToPdfUnit(3, 6.38);
			case 7: return PdfMeasurement.convertToPdfUnit(3, 14.0);
			case 9: return PdfMeasurement.convertToPdfUnit(3, 23.3858);
			case 10: return PdfMeasurement.convertToPdfUnit(3, 17.5196);
			case 11: return PdfMeasurement.convertToPdfUnit(4, 445.0);
			case 12: return PdfMeasurement.convertToPdfUnit(4, 297.0);
			case 13: return PdfMeasurement.convertToPdfUnit(4, 420.0);
			case 14: return PdfMeasurement.convertToPdfUnit(4, 322.0);
			case 15: return PdfMeasurement.convertToPdfUnit(4, 330.0);
			case 16: return PdfMeasurement.convertToPdfUnit(4, 210.0);
			case 17: return PdfMeasurement.convertToPdfUnit(3, 11.6929);
			case 18: return PdfMeasurement.convertToPdfUnit(4, 297.0);
			case 19: return PdfMeasurement.convertToPdfUnit(4, 235.0);
			case 20: return PdfMeasurement.convertToPdfUnit(4, 148.0);
			case 21: return PdfMeasurement.convertToPdfUnit(4, 210.0);
			case 22: return PdfMeasurement.convertToPdfUnit(4, 148.0);
			case 23: return PdfMeasurement.convertToPdfUnit(4, 105.0);
			case 24: return PdfMeasurement.convertToPdfUnit(4, 356.0);
			case 25: return PdfMeasurement.convertToPdfUnit(3, 13.8976);
			case 26: return PdfMeasurement.convertToPdfUnit(3, 13.8976);
			case 27: return PdfMeasurement.convertToPdfUnit(4, 257.0);
			case 28: return PdfMeasurement.convertToPdfUnit(3, 9.8425);
			case 29: return PdfMeasurement.convertToPdfUnit(3, 9.8425);
			case 30: return PdfMeasurement.convertToPdfUnit(4, 276.0);
			case 31: return PdfMeasurement.convertToPdfUnit(4, 182.0);
			case 32: return PdfMeasurement.convertToPdfUnit(4, 257.0);
			case 33: return PdfMeasurement.convertToPdfUnit(3, 4.9212);
			case 34: return PdfMeasurement.convertToPdfUnit(4, 182.0);
			case 35: return PdfMeasurement.convertToPdfUnit(4, 128.0);
			case 36: return PdfMeasurement.convertToPdfUnit(4, 487.0);
			case 37: return PdfMeasurement.convertToPdfUnit(3, 18.0314);
			case 38: return PdfMeasurement.convertToPdfUnit(3, 12.7559);
			case 40: return PdfMeasurement.convertToPdfUnit(3, 9.0157);
			case 41: return PdfMeasurement.convertToPdfUnit(3, 6.3779);
			case 42: return PdfMeasurement.convertToPdfUnit(3, 22.0);
			case 43: return PdfMeasurement.convertToPdfUnit(3, 34.0);
			case 44: return PdfMeasurement.convertToPdfUnit(3, 44.0);
			case 45: return PdfMeasurement.convertToPdfUnit(3, 10.5);
			case 46: return PdfMeasurement.convertToPdfUnit(3, 13.0);
			case 47: return PdfMeasurement.convertToPdfUnit(3, 13.0);
			case 48: return PdfMeasurement.convertToPdfUnit(3, 12.0);
			case 49: return PdfMeasurement.convertToPdfUnit(4, 220.0);
			case 50: return PdfMeasurement.convertToPdfUnit(3, 13.8976);
			case 51: return PdfMeasurement.convertToPdfUnit(3, 9.0551);
			case 52: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 53: return PdfMeasurement.convertToPdfUnit(3, 15.0);
			case 54: return PdfMeasurement.convertToPdfUnit(3, 12.0);
			case 55: return PdfMeasurement.convertToPdfUnit(3, 12.0);
			case 56: return PdfMeasurement.convertToPdfUnit(3, 12.69);
			case 57: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 58: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 59: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 60: return PdfMeasurement.convertToPdfUnit(3, 7.5);
			case 61: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 62: return PdfMeasurement.convertToPdfUnit(3, 9.5);
			case 63: return PdfMeasurement.convertToPdfUnit(3, 10.375);
			case 64: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			case 65: return PdfMeasurement.convertToPdfUnit(3, 11.5);
			case 66: return PdfMeasurement.convertToPdfUnit(3, 8.875);
			case 67: return PdfMeasurement.convertToPdfUnit(3, 6.5);
			case 68: return PdfMeasurement.convertToPdfUnit(3, 10.8267);
			case 69: return PdfMeasurement.convertToPdfUnit(3, 8.5);
			case 70: return PdfMeasurement.convertToPdfUnit(3, 17.0);
			case 71: return PdfMeasurement.convertToPdfUnit(3, 18.0);
			case 72: return PdfMeasurement.convertToPdfUnit(3, 11.0);
			default: return printSettings.paperHeight;
		}
	}
	static Class destinationClass = null;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}

	/**
	 *  Constants specifying orientation of pages when printing. These values are
	 * expected in setOrientation() method and reported by getOrientation.
	 */
	public static final int Orientation_PORTRAIT				= 1;
	public static final int Orientation_LANDSCAPE			= 2;

	public static final int MU_POINTS = 1;
	public static final int MU_INCHES = 3;
	public static final int MU_MM = 4;
     
	/**
	 * Constants specifying scaling action to fit pages to physical paper. This value is expected
	 * to be passed to setPageScale() and is returned by getPageScale() method.
	 * No scaling will be done on pages when using this value.
	 */
	public static final int SCALE_NONE							= 0;
	/**
	 * Constants specifying scaling action to fit pages to physical paper. This value is expected
	 * to be passed to setPageScale() and is returned by getPageScale() method.
	 * The pages will be scaled to fit the printable area.
	 */
	public static final int SCALE_FIT_TO_PRINTER_MARGINS	= 1;
	/**
	 * Constants specifying scaling action to fit pages to physical paper. This value is expected
	 * to be passed to setPageScale() and is returned by getPageScale() method.
	 * The pages larger than printable area will be scaled to fit the printable area for reduction only.
	 */
	public static final int SCALE_REDUCE_TO_PRINTER_MARGINS	= 2;
		
	/**
	 * Constants that define the subset of pages to be printed when print is used. 
	 */
	public static final int SUBSET_NONE							= 0;
	public static final int SUBSET_EVEN_ONLY					= 1;
	public static final int SUBSET_ODD_ONLY						= 2;
	
	private static final long serialVersionUID = 1L;
	//properties
	PrintSettings printSettings;
	private String printTitle="";										
	Vector pagesToPrint = null;								//Ordered/Filtered page list
	protected String internalPassword;

	//Attached objects
	private PdfRenderErrorHandler renderErrorHandler;
	private PdfPrintPageHandler printPageHandler;
	private PdfPrintHandler pdfPrintHandler;
	private PrinterPasswordHandler passwordHandler;
	private PrinterChangeHandler documentChangeListener;

	private boolean documentLoaded;                         
	
	PdfDocument document;
	PrinterJob printerJob;
	PdfPageRenderer pageLayout = null;
	
	private boolean ignoreTransparencyOn;
	double scaleFactor = 1;
	double offsetX = 0;
	double offsetY = 0;
	private MediaTray printMediaTray;
	private Chromaticity printChromaticity;
	private Sides printSides;
	private Finishings finishings;
	private SheetCollate printSheetCollate;
	PrintSetupDialog printDialog;

	public static String H(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}
}
