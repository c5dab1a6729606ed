package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	protected int objectRun;		// Next object number to hand out in the output document
	protected String version;		// The PDF version of the document
	protected Hashtable writtenObjs;	// Written objects, keyed by their object number as PdfInteger
	protected PdfDict infoDict;
	protected PdfCatalog catalog;
    protected long bytesWritten;	// Number of bytes written to the output so far
	private boolean emailAfterSave;
	protected BookmarkTree bookmarkTree;
	private boolean openAfterSave;
	protected int mode;					// 1 while writing, 2 while reading
	private static final String PRODUCER = "Example PDF Toolkit (for Java) v5.5.1062.648";
	private boolean modified;
	protected PdfWriter writer;
	protected PdfReader reader;
	protected boolean writingUnknownObjs;
	protected Hashtable objMaps;         // Maps each source PdfStdDocument to a Hashtable of its object numbers and the new ones in this document
	protected boolean isWritten;
	protected PdfFont defaultFont;
	protected int currentPage;
	private boolean addnMerged;
	protected List newOpenActionList;
	PdfCustomPlaceholderHandler customPlaceholderHandler;
	private PdfNeedFileNameHandler needFileNameHandler;
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	protected List pdfDocumentChangeHandlerList;
	protected int measurementUnit;						// default measurement unit for this document
	protected PdfPen pen;
	protected PdfBrush brush;
	protected PageTree pageTree;
	protected ArrayList transparentObjs;
	private String documentPath;
    private PdfObjectWriteListener objectWriteListener;
	
    /**
	 * Adds a text message to the header of the specified pages, within the rectangle 
	 * defined by the specified <tt>PdfRect</tt>. Pages without a header height are skipped.
	 * @param text The text message to be added.
	 * @param font The <tt>PdfFont</tt> used to specify how the text will look.
	 * @param rect The <tt>PdfRect</tt> within which the message has to be added. Must not be <code>null</code>.
	 * @param alignment An integer value that determines how the text is aligned. 
	 * @param firstLinePosition An integer value that determines the position of the first line.
	 * @param position An integer value that determines the position of the header text.
	 * @param underlay A boolean value stating whether to show it in background or foreground.
	 * @param pageRange A range of page numbers to which the text message is added.
	 * @see PdfFont
	 * @see PdfRect
	 * @exception IOException if an I/O error occurs.
	 * @exception PdfException if a pdf specific error occurs.
	 */
	public synchronized void addHeaderText(String text, PdfFont font, PdfRect rect, int alignment, int firstLinePosition, int position, boolean underlay, String pageRange) 
	throws IOException, PdfException {
		if (rect == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
		// Resolve the page range
		Vector pages = getPages(pageRange);
		if (pages == null || pages.isEmpty()) {
			// Pages not found
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
			Integer page = (Integer)iterator.next();
			DocumentContext docContext = getPage(page.intValue());
			PdfPen tmpPen = docContext.pen;
			PdfBrush tmpBrush = docContext.brush;
			docContext.pen = pen;
			docContext.brush = brush;
			if (docContext.pageHeaderHeight != 0) {
				storePageState(docContext);				
				updatePageWithCurrentDocState(docContext);
				try{
					docContext.addHeaderText(text, font, rect, alignment, firstLinePosition, position, underlay);					
				} finally {
					restorePageState(docContext);
				}
			}
			docContext.pen = tmpPen;
			docContext.brush = tmpBrush;
		}
	}
	
	/**
	 * Reads the Catalog of the doc from the reader's root or tries to rebuild the xref table
	 * if already tried then throws exception.
	 */
	protected void readCatalog() throws IOException, PdfException {
		if (mode != 2) {
			return;
		} 
		if (reader.rootObject == null) {
			// Bad file exception
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
		Object catalog = null;
		if (reader.rootObject instanceof PdfIndirectReference) {
			int catalogObjNo = ((PdfIndirectReference) reader.rootObject).objNumber;
		    reader.rootObject = reader.readIndirectObject(catalogObjNo);
		} 
		if (reader.rootObject instanceof PdfDict) {
			catalog = (PdfDict)reader.rootObject;
			this.catalog = new PdfCatalog((PdfDict)catalog);
		} else {
			if (reader.xrefTable != null && reader.xrefTable.isXRefTableReConstructed) {
				throw new PdfBadFileException(PdfMessages.getString(JBIG2Exception.E("")));
			}
			reader.reconstructXRefTable();
			reader.rootObject = reader.reconstructedRoot;
			// Recursively retry reading root.
			readCatalog();
		}
	}

    /** 
     * Writes the supplied PDF image at the specified location on the specified pages.
     * @param img	The image object to be drawn.
     * @param x The x-position of the image.
     * @param y The y-position of the image.
     * @param pageRange A range of page numbers to add.
     *  @see PdfImage
     * @exception IOException		Thrown if an I/O error occurs.
     * @exception PdfException 		Thrown if a pdf specific error occurs.
     */
	public void drawImage(PdfImage img, double x, double y, String pageRange) throws IOException, PdfException {
		if (img == null) {
            //Throw an exception if the supplied image is null
            throw new PdfException(PdfMessages.getString(Utils.E("")));
        }
		double wScaled = img.scaledWidth <= 0 ? PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width) : img.scaledWidth;
		double hScaled = img.scaledHeight <= 0 ? PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height) : img.scaledHeight ;
		drawImage(img, x, y, wScaled, hScaled, pageRange, img.rotation, false);
	}
	
	 /**
     * Adds an image to the header of the specified pages. Pages without a header height are skipped.
     * @param path The full path to the image file.
     * @param position A value that represents the position of the image. 
     * @param underlay A boolean value that decides if the image is in background or foreground.
     * @param pageRange The page range. 
     * @exception IOException		Thrown if an I/O error occurs.
     * @exception PdfException		Thrown if a pdf specific error occurs.
     */
	public void addHeaderImage(String path, int position, boolean underlay, String pageRange) 
	throws IOException, PdfException {
		// Resolve the page range
		Vector pageList = getPages(pageRange);
		if (pageList == null || pageList.isEmpty()) {
			// Pages not found
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		for (Iterator iterator = pageList.iterator(); iterator.hasNext();) {
			Integer pageNo = (Integer)iterator.next();
			DocumentContext docContext = getPage(pageNo.intValue());
			int currentUnit = docContext.measurementUnit;
			docContext.measurementUnit = this.measurementUnit;			
			if (docContext.pageHeaderHeight != 0) {
				docContext.addHeaderImage(PdfImage.create(path), position, underlay);
			}			
			docContext.measurementUnit = currentUnit;
		}
	}
	
	/**
	* Writes the transparency graphics states to the writer.
	* @exception IOException
	*/
	private void writeTransparentObjects()
	throws PdfException, IOException
	{
		if(transparentObjs != null) {
			for (int i = 0; i < transparentObjs.size(); i++) {
				PdfExtGraphicState extObj = (PdfExtGraphicState) transparentObjs.get(i);
				extObj.write(this);
			}
		}
	}
	
    /**	Draws the image from the specified file at the specified point.
     *	@param path The full path to the image file. 
     *	@param x The x-position where the image will be drawn.
     *	@param y The y-position where the image will be drawn.
     *	@param width The width of the image.
     *	@param height The height of the image.
     *	@param rotation Specifies the rotation of the image.
     *	@param pageRange A range of page numbers where the image will be drawn.
     *	@exception IOException		Thrown if an I/O error occurs.
     *	@exception PdfException 	Thrown if a pdf specific error occurs.
     */
	public void drawImage(String path, double x , double y, double width, double height, double rotation, String pageRange) throws IOException, PdfException {
		int drawMode = 34;
		drawImage(path, x, y, width, height, rotation, pageRange, drawMode);
	}
	
    /**	Draws the supplied PDF Image at the specified point.
     *	@param img The image object to be drawn. 
     *	@param x The x-position where the image will be drawn.
     *	@param y The y-position where the image will be drawn.
     *	@param width The width of the image.
     *	@param height The height of the image.
     *	@param rotation Specifies the rotation of the image.
     *	@param pageRange A range of page numbers where the image will be drawn.
     *	@see PdfImage
     *	@exception IOException		Thrown if an I/O error occurs.
     *	@exception PdfException 	Thrown if a pdf specific error occurs.
     */
	public void drawImage(PdfImage img, double x , double y, double width, double height, double rotation, String pageRange) throws IOException, PdfException {
		int drawMode = 34;
		drawImage(img, x, y, width, height, rotation, pageRange, drawMode);
	}
	
	/**
	 * Returns the subject of the document, or an empty string if none is set.
	 */
	public String getSubject() {
		Object object = infoDict.getMap().get(new PdfName("Subject"));
		if (object == null)
			return "";
		if (object instanceof PdfTextString)
			return ((PdfTextString) object).getString();
		else
			return ((PdfString) object).getString();
	}
	
    /** 
     * Writes the specified text at the specified rotation on the provided range.
     * @param str The text message to be added.
     * @param pt The position from where the text should be drawn.
     * @param rotation The rotation of the text.
     * @param pageRange A range of page numbers to add.
     * @see PdfPoint
     * @exception IOException		Thrown if an I/O error occurs
     * @exception PdfException 		Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, PdfPoint pt, double rotation, String pageRange) throws IOException, PdfException {
        //Call to writeText method 
		writeText(str, pt.x, pt.y, rotation, pageRange);
	}
	
    /** 
     * Adds an action at the time of opening.
     *@param actionType The action type; only 1 (go to) is accepted.
     *@param pageNum An integer value which determines the number of the page to which the action redirects to.
     *@param x The x coordinate of the destination.
     *@param y The y coordinate of the destination.
     *@param zoomPercentage The zoom percentage.
     *@exception IOException	Thrown if an I/O error occurs
     */
    public synchronized void addAction(int actionType, int pageNum, float x, float y, float zoomPercentage) throws IOException, PdfException {
        if (actionType == 1) {
            PdfGotoAction action = new PdfGotoAction(pageNum, x, y, zoomPercentage);
        	if (newOpenActionList == null)
        		newOpenActionList = new ArrayList();
        	newOpenActionList.add(action);
        } else {
        	throw new PdfException(PdfMessages.getString(Utils.E("")));
        }
    }
    
    
    /** 
     * Sets the value for EmailAfterSave of PdfDocument.
     * 
     * @param emailAfterSave The value that should be set for "EmailAfterSave" of <TT>PdfDocument</TT>.
     */
    public synchronized void setEmailAfterSave(boolean emailAfterSave) {
    	this.emailAfterSave = emailAfterSave;
    }
    
    /** 
     * Draws the specified rectangle on the provided range.
     * @param r The rectangle to be drawn.
     * @param pageRange A range of page numbers to add.
     * @exception IOException 		Thrown if an I/O error occurs.
     * @exception PdfException 		Thrown if a pdf specific error occurs.
     */
	public void drawRect(PdfRect r, String pageRange) throws IOException, PdfException {
		drawRect(r.getX(), r.getY(), r.width, r.height, false, true, pageRange);
	}
	
    /** 
     * Draws the text within the bounded area.
     * @param str The text to be drawn.
     * @param rectangle The <tt>PdfRect</tt> to which the text is drawn
     * @param rotation The rotation of the text.
     * @param firstLinePosition The position of the first line.
     * @param pageRange The page numbers of pages to which the text is drawn.
     * @see PdfRect
     * @exception IOException 	 Thrown if an I/O error occurs
     * @exception PdfException 	 Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, PdfRect rectangle, double rotation, double firstLinePosition, String pageRange) throws IOException, PdfException {		
		int currentPageNo = 1;
		final int firstPageNo=1;
		int[] totalNumberOfPages=null;
		// Resolve the page range
		Vector disapPages = getPages(pageRange);
		if (disapPages == null || disapPages.isEmpty()) {
			// Pages not found
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		} 
			totalNumberOfPages = new int[disapPages.size()];
			int count = 0;
			for (Iterator pNum = disapPages.iterator(); pNum.hasNext(); ++count) {
				totalNumberOfPages[count] = ((Integer) pNum.next()).intValue();
			}
		int j = 0;
		PdfBrush tempBrush = null;
		PdfPen tempPen = null;
		double yPos = rectangle.y;
		while (j < totalNumberOfPages.length) {
			currentPageNo = totalNumberOfPages[j];
			//Get the page reference from pagetree
			PdfPage page = pageTree.getPage(currentPageNo); 
			PdfFont font = defaultFont;
			if (font == null) {
				defaultFont = PdfFont.create("Arial", 10, 0);
				font = defaultFont;
			}
			PdfTextFormatter textFormatter;
			rectangle.y = yPos;			
			double y = rectangle.y;
			double height = font.getHeight();
			double height2 = page.pageHeight - (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight + page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom);
			height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);
			height2 = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height2);
			if (y + height >= height2) {
				// A page is inserted, so this and the following page numbers move up by one
				for (int k = j; k < totalNumberOfPages.length; k++) {
					totalNumberOfPages[k]= totalNumberOfPages[k]+1;
				}
				page = getNewPdfPage(page);
				y = 0;
				rectangle.y = y;
				pageTree.insert(currentPageNo+firstPageNo, page);
				currentPageNo += firstPageNo;	
				currentPage=currentPageNo;
			}			
			PdfRect pdfRect = new PdfRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			pdfRect = page.updatePageSettings(pdfRect, measurementUnit, true); // convert to pdf units, consider margin
			textFormatter = (PdfTextFormatter)page.getTextFormatter().clone();
			textFormatter.applyRotation(rotation);
			textFormatter.setFirstLinePosition(firstLinePosition);
			tempPen = page.pen;
			page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
			tempBrush = page.brush;
			page.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();
			storePageState(page);
			try {
				page.writeText(str, pdfRect, font, textFormatter, measurementUnit, true);
			} finally {
				restorePageState(page);
			}
			page.brush = tempBrush;
			page.pen = tempPen;
			j++;
		}
	}
	
    /** 
     * Writes the text on the provided pages at the supplied location.
     * @param str The text to be drawn.
     * @param pt The point from where the text is to be drawn.
     * @param alignment The alignment in which the text has to be drawn.
     * @param wrap A boolean value determining whether text has to break automatically when it reaches the bounds of its container.
     * @param pageRange The range of page numbers where the text is to be drawn.
     * @see PdfPoint
     * @exception IOException		Thrown if an I/O error occurs
     * @exception PdfException 		Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, PdfPoint pt, int alignment, boolean wrap, String pageRange) throws IOException, PdfException {
		//Call to writeText method 
        writeText(str, pt.x, pt.y, alignment, wrap, pageRange);
	}	
	
	/**
	 * Appends the specified page to the page tree of this document.
	 * @param page The page to be added; ignored if <code>null</code>.
	 */
	synchronized void addPage(PdfPage page) throws PdfException {
		if (page == null)
			return;
		// create the page tree if needed
		if (pageTree == null)
			pageTree = new PageTree(this);
		if (mode == 1) {
			pageTree.insert(page);
		} else if (mode == 2) {
			if (pageTree.getPageCount() == 0) {
				pageTree = new PageTree(this);
				pageTree.insert(page);
			} else{
				pageTree.insert(pageTree.getPageCount() + 1, page);
			}
		}
		if (customPlaceholderHandler != null && page.cph == null) {
			page.cph = customPlaceholderHandler;			
		}
	}
	
	/**
	 * Adds a bookmark with a URI (3) or JavaScript (4) action under the specified parent,
	 * or under the root bookmark if the parent is <code>null</code>.
	 */
	public synchronized PdfBookmark addBookmark(String title, PdfBookmark parent, String javascriptOrURI, int actionType) throws PdfException, IOException {
		if (bookmarkTree == null)
			ensureBookmarkTree();
		if (parent == null) {
			parent = (PdfBookmark) bookmarkTree.rootBookmark; // Root parent
		}
		PdfBookmark bookmark = new PdfBookmark(title);
		HashMap actionEntityMap = new HashMap();
		switch(actionType) {
			case 3: {
				actionEntityMap.put(new PdfName("Type"), new PdfName("Action"));
				actionEntityMap.put(new PdfName(""), new PdfName("URI"));
				actionEntityMap.put(new PdfName("URI"), new PdfString(javascriptOrURI, true));
				break;
			}
			case 4: {
				actionEntityMap.put(new PdfName("Type"), new PdfName("Action"));
				actionEntityMap.put(new PdfName(""), new PdfName("JavaScript"));
				actionEntityMap.put(new PdfName(""), new PdfString(javascriptOrURI, true));
				break;
			}
			default:
	    		throw new PdfException(PdfMessages.getString(Utils.E("")));	    		
		}
		bookmark.addToActionList(new PdfDict(actionEntityMap));
		parent.addChild(bookmark);
		return bookmark;
	}
	
	public void writeText(String str, PdfFont f, int alignment, PdfPoint pt, String pageRange)  throws IOException, PdfException {
		writeText(str, f, alignment, pt.x, pt.y, pageRange);
	}
	
	/**
	 * Removes the specified PdfDocumentChangeHandler.
	 * @param pdfDocumentChangeHandler the PdfDocumentChangeHandler to be removed.
	 * @return false if the PdfDocumentChangeHandler does not exist
	 */
	public boolean removePdfDocumentChangeHandler(PdfDocumentChangeHandler pdfDocumentChangeHandler) {
		if(pdfDocumentChangeHandlerList != null) {
			return pdfDocumentChangeHandlerList.remove(pdfDocumentChangeHandler);
		}
		return false;
	}
	
	/**
	 * Returns the author of the document, or an empty string if none is set.
	 */
	public String getAuthor() {
		Object object = infoDict.getMap().get(new PdfName("Author"));
		if (PdfNull.isNull(object))
			return "";
		if (object instanceof PdfTextString)
			return ((PdfTextString) object).getString();
		else
			return ((PdfString) object).getString();
	}

    /**
	 * Sets the document's writer, i.e. associates a PdfWriter object with this PdfDocument.
     * @param w The writer to be used to write this PdfDocument.
	 */
	public synchronized void setWriter(PdfWriter w) throws PdfException
	{
		// Error checking
		if (w == null) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		} 
		if (w.inUse) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
		if (mode == 2) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		objMaps = new Hashtable();
		this.writer = w;
		w.inUse = true;
		mode = 1;
		isWritten = false;
	}
	
	/*
	 * Writes the supplied text on each page of the range, starting at the page's cursor position
    */ 
	public void writeText(String str, int alignment, String pageRange) throws PdfException, IOException {
		int currentPageNo = 1;
		int firstPageNo=1;
		int[] totalNumberOfPages=null;
	
			double posX=0.0;
		//Gets the pages for the supplied pageRange
			Vector disapPages = this.getPages(pageRange);
			if(disapPages == null || disapPages.isEmpty())
			{
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			}else
			{
				totalNumberOfPages = new int[disapPages.size()];
				int count = 0;
			
				for(Iterator pNum = disapPages.iterator(); pNum.hasNext(); ++count)
				{
					totalNumberOfPages[count] = ((Integer)pNum.next()).intValue();
				}
			}
		int j=0;
		PdfBrush tempBrush= null;
		PdfPen tempPen = null;
		while (j<totalNumberOfPages.length) {
       	 	currentPageNo= totalNumberOfPages[j];
			// Get the page reference from document
			PdfPage page = pageTree.getPage(currentPageNo);
			PdfFont font = defaultFont;
			if (font == null) {
				defaultFont = PdfFont.create("Arial", 10, 0);
	    		font = defaultFont;
			} 
			double cursorPosy=page.cursorPosY;
			cursorPosy = PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosy);
			posX=PdfMeasurement.convertToMeasurementUnit(measurementUnit,page.cursorPosX);
			PdfTextFormatter textFormatter;
			textFormatter = (PdfTextFormatter)page.getTextFormatter().clone();
			double y = cursorPosy;
			// Move to new pages while the first line does not fit
	    	while (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
	    			>= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
	    			page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
	    		for (int k = j; k < totalNumberOfPages.length; k++) {
	    			totalNumberOfPages[k]= totalNumberOfPages[k]+1;
	    		}
	    		page = getNewPdfPage(page);
				cursorPosy=page.cursorPosY;
				cursorPosy = PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosy);
				posX=PdfMeasurement.convertToMeasurementUnit(measurementUnit,page.cursorPosX);
				pageTree.insert(currentPageNo+firstPageNo, page);
				currentPageNo += firstPageNo;
				currentPage=currentPageNo;
				y = cursorPosy;
				textFormatter.setFirstLinePosition(posX);
			}
			PdfRect pdfRect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			pdfRect = page.updatePageSettings(pdfRect, measurementUnit, false);
			textFormatter.setFirstLinePosition(posX);
            textFormatter.setAlignment(alignment);
			tempPen = page.pen;
			page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
			tempBrush = page.brush;
			page.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();  
			if(isAutoPaginate()) {
				String tempStr = str;
				boolean _firstTime = true;
				int iterations = 1;
				while (tempStr != "") {
					// Write text to current page
					page.moveCursor = true;
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(tempStr, pdfRect, font, textFormatter, measurementUnit, true); 
					} finally {
						restorePageState(page);
					}
					page.moveCursor = false;
					posX = PdfMeasurement.convertToPdfUnit(measurementUnit, posX);
					tempStr = page.wrapText(tempStr, pdfRect, posX, font, measurementUnit, textFormatter);
					if (_firstTime) {
						pdfRect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						pdfRect =  page.updatePageSettings(pdfRect, measurementUnit, false);
					}
					_firstTime = false;
					// If the next iteration comes then draw it on a new page
					if (tempStr != "") {
						for (int k = j; k < totalNumberOfPages.length; k++) {
			    			totalNumberOfPages[k]= totalNumberOfPages[k]+1;
			    		}
						iterations++;
						page = getNewPdfPage(page);
						pageTree.insert(currentPageNo+firstPageNo, page);
						currentPageNo += firstPageNo;
						currentPage=currentPageNo;	
						posX=page.cursorPosX;			
						posX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posX);									
						textFormatter.setFirstLinePosition(0);						
					}
				} 
			} else { // if the autopaginate is set to false
				// Write text to current page
				page.moveCursor = true;
				storePageState(page);
				try {
					page.writeText(str, pdfRect, font, textFormatter, measurementUnit, true); 
				} finally {
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			j++;
			page.brush = tempBrush; //restore pen and brush
			page.pen = tempPen;
    	}
	}
	
    /** 
     * Writes the text at the supplied location on the current page.
     * @param str The text message to be added.
     * @param x	The x-position from where the text has to be added.
     * @param y The y-position from where the text has to be added.
     * @exception IOException		Thrown if an I/O error occurs
     * @exception PdfException 		Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, double x, double y) throws PdfException, IOException {
         if(pageTree == null){
        	 addPage(getNewPdfPage());
		  }
		writeText(str, x, y, Integer.toString(currentPage));
	}

	/**
	 * Sets the default font of the document.
	 */
	public void setFont(PdfFont defaultFont) throws PdfException {
		 //Error check
		 if (defaultFont == null) {
	        	throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
	     }
		 	this.defaultFont = defaultFont;
	}

    /**
     * Returns the object number in this document for an object of the given input document,
     * assigning a new one if none is mapped yet.
     * @param inDoc The input document; this document if <code>null</code>.
     * @param oldObjNo The object number in the input document.
     * @return The object number in this document.
     */
    protected synchronized int getNewObjNo(PdfStdDocument inDoc, int oldObjNo) throws PdfException, IOException {
    	int newObjNo;
    	if (inDoc == null) {
    		inDoc = this;
    		if (this.objMaps != null && this.objMaps.get(inDoc) == null) {
    			this.objMaps.put(inDoc, new Hashtable());
    		}
    	}
    	if (this.objMaps.get(inDoc) == null) {
    		this.objMaps.put(inDoc, new Hashtable());
    	}
    	
    	newObjNo = 0;
    	//Get the hashtable which maps the new objNos w.r.t. old objNos for the given Doc
    	Hashtable objNoTable;
    	
    	objNoTable = (Hashtable) this.objMaps.get(inDoc);

    	// If the old objNo is already mapped, use its new objNo
    	PdfInteger oldObjNoInt = new PdfInteger(oldObjNo);
    	if (objNoTable.get((Object)oldObjNoInt) != null) {
    		newObjNo = ((PdfInteger) objNoTable.get((Object)oldObjNoInt)).getInt();
    	}

    	// If old objNo for the given Doc was not found, then assign it a new ObjNo
    	if (newObjNo == 0) {
    		newObjNo = objectRun ++;
            
    		// Add this new ObjNo to ObjMaps
    		addToObjMaps(inDoc, oldObjNo, newObjNo);

    		// Write the object right away if it has not been written yet
    		if (this.writingUnknownObjs) {
    			int writtenObjNo = 0;
    			if (oldObjNo != 0) {
        			writtenObjNo = this.getNewObjNo(inDoc, oldObjNo);
    			}
    			if (!this.writtenObjs.containsKey(new PdfInteger(writtenObjNo)) && writtenObjNo != 0) {
                	PdfObject obj;
                    obj = inDoc.reader.readIndirectObject(oldObjNo);
                	this.updateIndirectRefs(inDoc, obj, false);
                	obj.objNumber = writtenObjNo;
                    this.recordObjectOffset(obj.objNumber);
        			this.bytesWritten += this.writer.writeIndirectObject(obj);
    			}
    		}
    	} 
        return newObjNo;
    }

	/**
	 * Returns the pdf specification version of the pdf file.
	 * @return The preserved PDF spec version.
	 */
	public synchronized String getVersion() {
		return version;
	}

    /** 
     * Adds an action at the time of opening to the specified page number.
     * @param actionType The action type; only 1 (go to) is accepted.
     * @param pageNum An integer value which determines the number of the page to which the action redirects to. 
     * @exception IOException		Thrown if an I/O error occurs
     */
	 public synchronized void addAction(int actionType, int pageNum) throws IOException, PdfException {
	        if (actionType == 1) {
	        	PdfGotoAction action = new PdfGotoAction(pageNum);
	        	if (newOpenActionList == null)
	        		newOpenActionList = new ArrayList();
	        	newOpenActionList.add(action);
	        } else {
	        	throw new PdfException(PdfMessages.getString(Utils.E("")));
	        }
	    }
}
