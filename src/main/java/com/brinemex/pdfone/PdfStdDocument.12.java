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
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	private static final long serialVersionUID = 1L;
	
	protected int measurementUnit;
	
	protected int currentPage;
	protected PdfFont defaultFont;
	protected PdfPen pen;
	protected PdfBrush brush;
	
	private PdfResourceCache pageState;
	
	protected int pageModeValue;
	protected int pageLayoutValue;
	
	private boolean addnMerged = false;
	
	private String documentPath;
	
	/**
	 * The array for storing all the page indirect references while reading the pdf Document.
	 */
	protected ArrayList pageIndRefNos = null;
	
	private PdfFormFieldRenameHandler formFieldRenameHandler;

	private PdfNeedFileNameHandler needFileNameHandler;
	protected PdfCatalog catalog;

	protected BookmarkTree bookmarkTree;
	private boolean modified = false;

	protected int mode;
	protected String version;

	protected PdfReader reader;
	
	private PdfObjectWriteListener objectWriteListener;

	protected PageTree pageTree;
	
	private boolean openAfterSave = false;
	
	public void drawLine(PdfPoint start, PdfPoint end, String pageRange)
			throws IOException, PdfException
	{
		drawLine(start.getX(), start.getY(), end.getX(), end.getY(), pageRange);
	}
	
	public synchronized void setPageLayout(int value)
	{
		pageLayoutValue = value;
	}

	/**
	 * Draws a square on the current page at the specified x, y position and 
	 * with the specified side length. 
	 * 
	 * @param x the x-coordinate of the top left corner of the square
	 * @param y the y-coordinate of the top left corner of the square
	 * @param length length of a side of square
	 * @throws IOException if an I/O error occurs
	 * @throws PdfException if a parsing error occurs
	 */
	public void drawSquare(double x, double y, double length) throws IOException, 
			PdfException {
		if (pageTree == null) {
			// Create a first page if the document has none.
			addPage(getNewPdfPage());
		}
		
		drawSquare(x, y, length, Integer.toString(currentPage));
	}
	
	protected void storePageState(DocumentContext context)
	{
		pageState = new PdfResourceCache();
		pageState.measurementUnit = context.measurementUnit;
		pageState.throwFontGlyphNotFoundExceptionOn = context.throwFontGlyphNotFoundExceptionOn;
	}

	protected void parseCatalog() throws IOException, PdfException
   {
   		//parse catalog
		if (mode == 2 && catalog != null)
		{
			Map m = catalog.getCatalogDict().getMap();
			PdfObject key = null, value = null, val = null;
			String name;
			for (Iterator iter = m.keySet().iterator(); iter.hasNext(); ) {
				key = (PdfObject) iter.next();
				value = (PdfObject) m.get(key);
				try {
				   val = reader.resolveObject(value);
				}
				catch (PdfException ex) {
					// Retry the metadata entry without the pending object
					if(ex.getMessage().indexOf(JBIG2Exception.E("")) != -1 && ((PdfName) key).getString().equals("Metadata")){
						PdfObject o = reader.pendingObject;
						reader.pendingObject = null;
						val = reader.resolveObject(value);
						
						reader.pendingObject = o;

					}
					else
						throw ex;
				}
				if (PdfNull.isNull(val)) continue;
				
				name = ((PdfName) key).getString();
    			switch (PdfKeyIndex.lookup(name)) {
    				case 46:
						switch (PdfKeyIndex.lookup(((PdfName) reader.resolveObject(val)).getString())) {
							case 50:
							case 51:
							case 52:
							case 53:
								version = "";
								break;
							case 54:
								version = "";
								break;
							case 55:
								version = "";
								break;
							case 168:
								version = "";
								break;
							default:
								version = "";
						}//end of switch
    					break;
    				case 47: // pageMode ;
						switch (PdfKeyIndex.lookup(((PdfName) reader.resolveObject(val)).getString())) {
							case 56:
								pageModeValue = 1;
								break;
							case 57:
								pageModeValue = 2;
								break;
							case 58:
								pageModeValue = 3;
								break;
							case 59:
								pageModeValue = 4;
								break;
							case 60:
								pageModeValue = 5;
								break;
							default:
								pageModeValue = 0;
						}//end of switch
    					break;
    				case 48: // pageLayout ;
						switch (PdfKeyIndex.lookup(((PdfName) reader.resolveObject(val)).getString())) {
							case 61:
								pageLayoutValue = 0;
								break;
							case 62:
								pageLayoutValue = 5;
								break;
							case 63:
								pageLayoutValue = 2;
								break;
							case 64:
								pageLayoutValue = 3;
								break;
							case 65:
								pageLayoutValue = 4;
								break;
							default:
								pageLayoutValue = 1;
						}//end of switch
    					break;
					case 49://AcroForm
    		    		if (val instanceof PdfDict)
    				    {
    				    	catalog.acroFormDict = (PdfDict) val;
    				    }
						break;
    				default: if(!PdfCatalog.reservedKeys.containsKey(name)){
						// Add to pending references
						catalog.pendingRefs.put(key, val.objNumber == 0 ? val : value);
					}
    			}// end of switch
			} // end of for
		}	
   }
   
   
   protected void buildPageTree(PdfObject2 parentNode) throws IOException, PdfException {
		PdfObject2 node = null;
		PdfObject val = null;
		PdfObject tmp = null;
		PdfObject kids = parentNode.dict.getValue(new PdfName("Kids"));
		try {
			if (kids != null) {
				kids = reader.resolveObject(kids);
				
				for (Iterator kidsIterator = ((ArrayList)((PdfArray)kids).getList()).iterator(); kidsIterator.hasNext(); ) {
					PdfObject kid = (PdfObject)kidsIterator.next();
					
					PdfIndirectReference indRef = (kid instanceof PdfIndirectReference) ? ((PdfIndirectReference)kid) : null;
					val = reader.resolveObject(kid);
					
					if(PdfNull.isNull(val))
						// Ignore null references
						continue;
					
					tmp = ((PdfDict)val).getValue(PdfBookmark.TYPE);
					tmp = reader.resolveObject(tmp);
					// Type "Pages" creates an intermediate node, type "Page" creates a page
					if (tmp != null) {	
						if (((PdfName)tmp).getString().equalsIgnoreCase("Pages")) {
							node = new PageTreeNode();
						}
						else {
							if(((PdfName)tmp).getString().equalsIgnoreCase("Page")){
								node = new PdfPage();
								
								// Since in page tree we will have page objects, capture the
								// page indirect reference
								if (pageIndRefNos == null)
									pageIndRefNos = new ArrayList();
								if (indRef != null)
									pageIndRefNos.add(indRef);
							}
						}
						node.dict = (PdfDict)val;
						parentNode.addChild(node);
					} else {
						tmp = ((PdfDict)val).getValue(new PdfName("Kids"));
						if (!PdfNull.isNull(tmp)) {
							node = new PageTreeNode();
							node.dict = (PdfDict)val;
							node.originDoc = this;
							parentNode.addChild(node);
						}
					}
					if(node instanceof DocumentContext) {
						DocumentContext dcNode = (DocumentContext)node;
						dcNode.pageIndex = 2;
						dcNode.originDoc = this;
					}
					
					buildPageTree(node);
					
				}
			}
		} catch (ClassCastException e) {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
		
	}

	
	
	public synchronized PdfBookmark addBookmark(String title, PdfBookmark parent,
			String pdfFileName, int pageNo, boolean newWindow) throws PdfException, IOException {
		if (bookmarkTree == null)
		{
			ensureBookmarkTree();
		}
		
		if (parent == null)
			parent = (PdfBookmark)bookmarkTree.root;
		
		PdfBookmark b = new PdfBookmark(title);
		HashMap actionDict = new HashMap();
		ArrayList destArr = new ArrayList();
		
		//Add the zero-based page number entry
		destArr.add(new PdfInteger(pageNo - 1));
		destArr.add(new PdfName(""));

		actionDict.put(new PdfName("Type"),new PdfName("Action"));
		actionDict.put(new PdfName(""), new PdfName(""));
		actionDict.put(new PdfName(""), new PdfString(pdfFileName, true));
		actionDict.put(new PdfName(""),new PdfArray(destArr));
		actionDict.put(new PdfName("NewWindow"),new PdfBoolean(newWindow));
		
		b.addToActionList(new PdfDict(actionDict));
		parent.addChild(b);

		return b;
	}

	public void writeText(String str, double x, double y, String pageRange)
	 	throws PdfException, IOException {
		int i = 1;
		int index;
		PdfRect r;
		PdfBrush b = null;
		PdfPen oldPen = null;
		Vector pages = getPages(pageRange);
		if (pages == null || pages.isEmpty()) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		
		int[] pageNos = new int[pages.size()];
		index = 0;
		for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
			pageNos[index++] = ((Integer)iterator.next()).intValue();
		}
		
		PdfPage page = null;
		PdfFont f = null;
		double heightOfPage = 0.0;
		for (int jndex = 0, k, lines = 1; jndex < pageNos.length; jndex++) {
			i = pageNos[jndex];
			
			if (pageTree == null) {
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			} else {				
				// Get the page dictionary.
				page = pageTree.getPage(i);
			}
			
			f = defaultFont;
			if(f == null) {
				defaultFont = PdfFont.create("Arial", 10, 0);
				f = defaultFont;
			}
	
			double currentY = y;
			heightOfPage = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight
					- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
							+ page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom));
			if ((y + PdfMeasurement.convertToMeasurementUnit(measurementUnit,f.getHeight()) >= heightOfPage)) 
			{
				// Shift the remaining page numbers past the inserted page
				for(k = jndex; k < pageNos.length; k++) {
					pageNos[k] = pageNos[k] + 1;
				}
				page = getNewPdfPage(page);
				currentY = 0.0;
				pageTree.insert(i + 1, page);
				currentPage = i + 1;
				i = currentPage;
			
			}
			
			r = new PdfRect(x, currentY, page.pageWidth, page.pageHeight);
			r = page.updatePageSettings(r, measurementUnit, false);
			PdfTextFormatter tf = page.getTextFormatter();
			oldPen = page.pen;
			page.pen = pen != null ? (PdfPen)pen.clone() : new PdfPen();
			b = page.brush;
			page.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();
			
			if (isAutoPaginate()) 
			{
				String restText = str;
				for (boolean noWrap = true; restText != ""; ) 
				{
					
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(restText, r, f, tf, measurementUnit, true);
					} finally {
						restorePageState(page);
					}
					restText = page.wrapText(restText, r, 0.0, f, measurementUnit , tf);
					
					if(noWrap) {
						r = new PdfRect(x, 0.0, page.pageWidth, page.pageHeight);
						r = page.updatePageSettings(r, measurementUnit,false);
					}
					noWrap = false;
							
					if (restText == "")
						continue;
					for(k = jndex; k < pageNos.length; k++) {
						pageNos[k] = pageNos[k] + 1;
					}
					lines++;
					page = getNewPdfPage(page);
					pageTree.insert(i + 1, page);
					currentPage = i + 1;
					i = currentPage;
				}
			} else {
				storePageState(page);
				try {
					page.writeText(str, r, f, tf, measurementUnit, true);
				} finally {
					restorePageState(page);
				}
			}
			page.brush = b;
			page.pen = oldPen;
		}
	}

	public void drawImage(String path, double x, double y,
			double rotation, String pageRange) throws IOException, PdfException {
		PdfImage img = null;
		
		if (path == null || path.equals(""))
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		
		img = PdfImage.create(path);
		double width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width);
		double height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height);
		drawImage(img, x, y, width, height, pageRange, rotation, false);
	}

	protected synchronized void drawImage(PdfImage img, double xLoc, double yLoc,
			double width, double height, String pages, double rotate, boolean singlePage, boolean isClip)
	throws IOException, PdfException
	{
		img.store();
		img.setRotation(rotate); // It's done for storing the rotation angle.
		
		int index = 0;
		Vector pg = getPages(pages);
		
		if (pageTree == null) {
			// Create a first page if the document has none.
			addPage(getNewPdfPage());
		}
		
		if (pg == null || pg.size() == 0)
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		
		//Since an image can be spanned over multiple pages, make list of pages to draw image on.
		int[] pageNos = new int[pg.size()];
		index = 0;
		for (Iterator iterator = pg.iterator(); iterator.hasNext(); ) {
			pageNos[index++] = ((Integer)iterator.next()).intValue();
		}
		
		if (img == null)
		{
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		
		img.scaledWidth = (float)width;
		img.scaledHeight = (float)height;
		
		boolean savedCustomPageState = isAutoPaginate();
		if(img.rotation != 0.0F)setAutoPaginate(false);
		
		// Draw the object on the pages that have been identified.
		PdfPage page;
		PdfRect pr;
	
		for (int j = 0; j < pageNos.length; j++) {
			int pageNo = pageNos[j];
		
			page = pageTree.getPage(pageNo);
			
			double heightOfPage = 0.0, widthOfPage = 0.0;
			
			int pageUnit = page.measurementUnit;
			page.measurementUnit = measurementUnit; 
			double drawX = xLoc + PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageLeftMargin + page.pageCropLeft);
			double drawY = yLoc + PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight);
	
			while (drawY > PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight
					- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
							+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight))) {
				page = new PdfPage(page.pageWidth, page.pageHeight, page.pageHeaderHeight, page.pageFooterHeight,
						page.pageLeftMargin, page.pageTopMargin, page.pageRightMargin, page.pageBottomMargin, 1);
				drawY = drawY - (page.pageHeight
						- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
								+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight));
			}
			
			pr = new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight);
	
			widthOfPage = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageWidth - (page.pageLeftMargin + page.pageCropLeft +
						page.pageRightMargin + page.pageCropRight));
	
			heightOfPage = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight
					- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
							+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight));
	
			// Checks for the image width and draw it till right margin
			double imgDrawWidth = 0.0;
			if (img.scaledWidth > widthOfPage - xLoc)
				imgDrawWidth = pr.width = widthOfPage - xLoc;
			else 
				imgDrawWidth = pr.width = img.scaledWidth;
	
			// Check for the availability of image height in current page.
			double imgDrawHeight = 0.0;
			pr.height = heightOfPage - yLoc;
			imgDrawHeight = img.scaledHeight;

			if(isAutoPaginate() && (!singlePage)) {
				page.drawImage(img, new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight),
							new PdfRect(pr.x, pr.y, pr.width, pr.height), measurementUnit);
				imgDrawHeight -= pr.height;
				
				pr.y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight);
				drawY = pr.y - pr.height;
				
				for (double remainingHeight = imgDrawHeight; remainingHeight > 0.0; remainingHeight = imgDrawHeight) {
					page.measurementUnit = pageUnit;
					if (pageNo < pageTree.getPageCount()) {
						pageNo = pageNo + 1;
						page = pageTree.getPage(pageNo);
					} else {
						// Shift the remaining page numbers past the inserted page
						for (int k = j; k < pageNos.length; k++) {
							pageNos[k] = pageNos[k] + 1;
						}
						page = new PdfPage(page.pageWidth, page.pageHeight, page.pageHeaderHeight, page.pageFooterHeight,
								page.pageLeftMargin, page.pageTopMargin, page.pageRightMargin, page.pageBottomMargin, 1);
						pageTree.insert(pageNo + 1, page);
						pageNo = pageNo + 1;
					}
					pageUnit = page.measurementUnit;
					page.measurementUnit = measurementUnit;
					pr.height = imgDrawHeight;
					//If image height in page unit is greater than cropped visible height. Draw it with cropped height.
					if (pr.height > PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							page.pageHeight
							- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
									+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight))) {
						pr.height = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
								page.pageHeight
								- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
										+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight));
					}
					page.drawImage(img, new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight),
							new PdfRect(pr.x, pr.y, pr.width, pr.height), measurementUnit);
					imgDrawHeight -= pr.height;
					drawY = drawY - pr.height;
				}
			} else {
				if(img.rotation != 0.0F) {
					page.drawImage(img, new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight), null,
							measurementUnit);
				} else {
					//If rotation is 0, then measurementUnit conversion must be done.
					int savedPage = page.measurementUnit;
					page.measurementUnit = measurementUnit;
					page.drawImage(img, xLoc, yLoc, singlePage, isClip);
					page.measurementUnit = savedPage;
				}
			}
			page.measurementUnit = pageUnit;
		}
		currentPage = pageNos[pageNos.length-1];
		setAutoPaginate(savedCustomPageState);
		img.reStore();
	}
	
}
