package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {

	private static final long SERIAL_VERSION = 1L;
	protected PdfReader reader;
	protected PdfWriter writer;
	protected PdfCatalog catalog;
	protected PageTree pageTree;
	protected long bytesWritten;
	protected long[] offset;
	protected int objectRun;
	
	private int fontCount;  
	
	private boolean closed;
	private boolean modified;
	private boolean addnMerged;
	protected PdfPen pen;
	protected PdfBrush brush;
	protected int currentPage;   
	protected BookmarkTree bookmarkTree; 
			
	private boolean openAfterSave;	

    protected int measurementUnit;
	
	protected PdfDict addnDict;
	private PdfEmailHandler emailHandler;
	private PdfEmailSettings emailSettings;
	private PdfFormFieldRenameHandler formFieldRenameHandler; 		
	
	/**
	 * List storing all the OpenActions of all the loaded documents
	 */
	protected List actionList;
	
	protected List newOpenActionList;
	
	/**
	 * Document information dictionary
	 */
	protected PdfDict infoDict;
	
	/**
	 * Encryption dictionary of this document
	 */
	protected PdfDict encryptDict;
	
	boolean compressStreams;



	protected void setCatalog() throws IOException, PdfException {
		/*
		 * Check if catalog dictionary is present
		 */
		if(catalog == null)
			catalog = new PdfCatalog(new PdfDict(new HashMap()));
				
		/*
		 * Entries of the current catalog dictionary
		 */
		Map m = catalog.catalogDict.getMap();
		
		PdfName n = new PdfName("Type");
		PdfObject v = new PdfName("Catalog");
		m.put(n, v);
		
		if(pageTree != null) {
			n = new PdfName("Pages");
			v = new PdfIndirectReference(
											pageTree.getRootNode().getDict().getObjectNumber()
											, 0);
			m.put(n, v);
		}
		
		if(!closed && catalog.catalogDict.dictMap.containsKey(new PdfName(
										"OpenAction"))) {
			if(actionList != null) {
				PdfObject openAction = (PdfObject) catalog.catalogDict.dictMap
												.get(new PdfName("OpenAction"));
				if(openAction instanceof PdfIndirectReference)
					actionList.addAll(getOpenActions(this));
				else if(openAction instanceof PdfArray) {
					PdfArray arr = (PdfArray) openAction;
					PdfDict dict = new PdfDict(new HashMap());
					dict.dictMap.put(new PdfName("Type"), new PdfName(
													"Action"));
					dict.dictMap.put(new PdfName(""), 
							   new PdfName(""));
					dict.dictMap.put(new PdfName(""), 
							   new PdfArray(arr.getList()));
					updateIndirectRefs(null, dict, true);
					actionList.add(dict);
				}
			}
		}
		
		if(newOpenActionList != null) {
			if(actionList == null)
				actionList = new ArrayList();
			PdfDict dict = null;
			for(int index = 0; index < newOpenActionList.size(); index++) {
	        	if(newOpenActionList.get(index) instanceof PdfGotoAction) {
	    			PdfGotoAction action = (PdfGotoAction) newOpenActionList.get(index);
	    			PdfPage page = pageTree.getPage(action.getPageNo());
	    			int pageObjNo = page.getDict().getObjectNumber();
	    			action.prepareActionDict();
	    			List arr = 
	    			action.convertDestArray(((PdfArray) action.actionDict
					.getValue(new PdfName("")))
					.getList(), page);
	    			arr.add(0, new PdfIndirectReference(pageObjNo, 0));
					action.actionDict.setValue(new PdfName(""), 
													new PdfArray(arr));
					dict = action.actionDict;	
	        	}
	        	actionList.add(dict);
			}
		}
		
		if(actionList != null) {
			int index;
			int i = index = actionList.size() - 1;
			while(index >= 0) {
				PdfDict dict = (PdfDict) actionList.get(index);
				if(index != i) {
					dict.getMap().put(new PdfName("Next"), 
									  new PdfIndirectReference(
									  objectRun - 1, 0));	
				}
				dict.setObjectNumber(objectRun++);
				index--;
			} 
			n = new PdfName("OpenAction");			
			v = new PdfIndirectReference(objectRun - 1, 0);
			m.put(n, v);
			catalog.pendingRefs.remove(n);
		}

		if(!addnMerged && catalog.catalogDict.dictMap.containsKey(
								new PdfName("AA"))) {
			if(addnDict != null) {
				PdfDict dict = (PdfDict) reader.resolveObject((PdfObject) catalog.catalogDict
										.getMap().get(new PdfName(
										"AA")));
				copyMissingEntries(dict, addnDict);									
			}
		}		
		if(addnDict != null) {
			n = new PdfName("AA");
			v = new PdfIndirectReference(addnDict.getObjectNumber(), 0);
			m.put(n, v);
			catalog.pendingRefs.remove(n);
		}

		if(bookmarkTree != null)
		{
			n = new PdfName("Outlines");
			v = new PdfIndirectReference(
											bookmarkTree.getRootNode().getDict()
											.getObjectNumber(), 0);
			m.put(n, v);
		}
		catalog.processPending(this);
		/*
		 * Create new catalog dictionary
		 */
		PdfDict catalogDict = new PdfDict(m);
		catalogDict.setObjectNumber(objectRun++);
		catalog = new PdfCatalog(catalogDict);	
	}

	/**
	 * Returns <code>PdfPage</code> object for page number provided.
	 * 
	 * @param pageNo
	 *        Page number of the page. Page number starts from 1. 
	 * @throws PdfException
	 *         - if page is not present
	 * @throws IOException
	 *         - in case of detection of malformed file
	 */
	public synchronized PdfPage getPage(int pageNo)
	throws PdfException, IOException {
		return pageTree.getPage(pageNo);
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param img
	 *        <code>PdfImage</code> object that specifies the image
	 * @param x
	 *        the x-coordinate of the image on this document
	 * @param y
	 *        the y-coordinate of the image on this document
	 * @param width
	 *        the width to which the image is to be scaled
	 * @param height
	 *        the height to which the image is to be scaled 
	 * @throws IOException
	 *         - due to image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons 
	 */
	public void drawImage(PdfImage img, double x, double y, 
							   double width, double height) 
								throws IOException, PdfException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		drawImage(img, x, y, width, height, Integer.toString(currentPage)
											, img.rotation, false);
	}

	public void writeText(String text, PdfFont font, int textAlign, 
					boolean breakLine) throws PdfException, IOException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		writeText(text, font, textAlign, breakLine, 
					Integer.toString(currentPage));
	}

	public void writeText(String text, boolean breakLine) 
										throws PdfException, IOException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		writeText(text, breakLine
							 , Integer.toString(currentPage));
	}

	protected void writeEncryt() throws IOException, PdfException {
		writer.encryptDocument = false;
		PdfName n = new PdfName("");
		PdfObject v = encryptDict.getValue(n);
		if(v instanceof PdfLong) {
			v = new PdfInteger(((PdfLong) v).getInt());
			encryptDict.setValue(n, v);
		}
		int onum = encryptDict.getObjectNumber(); 
		offset[onum] = bytesWritten;
		bytesWritten += writer.writeIndirectObject(encryptDict);
		writer.encryptDocument = true;
	}

	public PdfEmailHandler getEmailHandler() {
		return emailHandler;
	}

	public void drawSquare(double x, double y, double sideLength, 
										String strRange) 
										throws IOException, PdfException {
		drawRect(x, y, sideLength, sideLength, false, true, strRange);
	}
	
	/**
	 * Loads the PDF document present in byte[] to this object.
	 * 
	 * @param buf
	 *        byte[] representing source document
	 * @throws IOException
	 *         if the document cannot be read
	 * @throws PdfException
	 *         if the document cannot be loaded
	 */
	public synchronized void load(final byte[] buf) 
											throws IOException, PdfException {
		loadFromReader(PdfReader.memoryReader(buf));
		
		finishLoad();
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param imgPath
	 *        path of the image to be drawn
	 * @param pt
	 *        a <code>PdfPoint</code> object that stores point
	 *        of the image on this document
	 * @param width
	 *        the width to which the image needs to be scaled
	 * @param height
	 *        the height to which the image needs to be scaled  
	 * @throws IOException
	 * 		   - due to image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons
	 */
	public void drawImage(String imgPath, PdfPoint pt, double width
								, double height)
								throws IOException, PdfException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		drawImage(imgPath, pt.x, pt.y, width, height
											, Integer.toString(currentPage));
	}

	
	/**
	 * Gets the Title of this document.
	 * 
	 * @return - title
	 * 
	*/
	public String getTitle() {
		Object obj = infoDict.getMap().get(new PdfName("Title"));
		if(PdfNull.isNull(obj))
			return "";
		if(obj instanceof PdfTextString)
		{
			PdfTextString pdfStr = (PdfTextString)obj;
			return pdfStr.getString();
		}
		else 
		{
			PdfString pdfStr = (PdfString)obj;
			return pdfStr.getString();
		}
	}

	/**
	 * Deletes pages present in the supplied page range.
	 * In addition, certain PDF-specific clean-up options are provided.
	 * 
	 * @param pageRange
	 *        a comma separated page base string representing all page
	 *        numbers to be deleted.
	 * @param cleanUpOptions
	 * 		  specifies PDF specific options that control clean up
	 * @throws PdfException
	 *         where a page is not present
	 * @throws IOException
	 *         in case of detection of malformed file  
	 */
	public void deletePages(String pageRange, int cleanUpOptions)
							throws PdfException, IOException {
		boolean deleteLinks = (cleanUpOptions & 1) == 1;
		Vector pageVec = getPages(pageRange);
		if(pageVec == null || pageVec.isEmpty())
			return;
		List unselectedPages = new ArrayList();
		
		for(int i = 1; i <= getPageCount(); i++)
			if(!pageVec.contains(new Integer(i)))
				unselectedPages.add(new Integer(i));
		
		if(deleteLinks) {
			boolean deleteEmptyAnnots = (cleanUpOptions & 4) == 4;
			for(int i = 1, pageCount = getPageCount(); i <= pageCount; i++) {
				if(!pageVec.contains(new Integer(i))) {
					PdfPage page = getPage(i);
					// link annotations of the page
					Iterator itr = page.getAllAnnotations(1024)
														.iterator();
					while(itr.hasNext()) {
						PdfLinkAnnot link = (PdfLinkAnnot) itr.next();
						// goto actions of the link
						List actionList = link.getAllActions(1);
						int totalActions = link.getAllActions().size();
						int gotoActions = actionList.size();
						if(!actionList.isEmpty()) {
							PdfGotoAction latestAction =
								(PdfGotoAction) actionList.get(
										actionList.size() - 1);
							int pageNo = latestAction.getPageNo();
							if(pageVec.contains(new Integer(pageNo))) {
								link.removeAllActions(1);
								if(deleteEmptyAnnots && 
										totalActions == gotoActions)
									link.delete();
							}
							else if(unselectedPages.contains(
										new Integer(pageNo)))
								latestAction.setPageNo(
									unselectedPages.indexOf(
													new Integer(pageNo)) + 1);
						}
					}
				}
			}			
		}
		
		deletePages(pageRange);
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param img
	 *        <code>PdfImage</code> object that specifies the image
	 * @param pt
	 *        a <code>PdfPoint</code> object that stores point
	 *        of the image on this document
	 * @param width
	 *        the width to which the image is to be scaled
	 * @param height
	 *        the height to which the image is to be scaled  
	 * @param strRange
	 *        a page base string representing page range.
	 * @throws IOException
	 *         - due to image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons
	 */
	public void drawImage(PdfImage img, PdfPoint pt, double width
								, double height, String strRange)
									  throws IOException, PdfException {
		drawImage(img, pt.x, pt.y, width, height
											, strRange
											, img.rotation
											, false);
	}

	public synchronized void enableAllMargins(String strRange) throws PdfException {
		Vector vec = getPageObjects(strRange);
		int i = 0, pageCount = vec.size();
		while(i < pageCount)
		{
			DocumentContext tempPage = (DocumentContext)vec.get(i++);
			tempPage.enableAllMargins();
		}		
	}
	
	/**
	 * Draws a round Rectangle at the specified location in this doc.
	 * 
	 * @param x
	 *        the x-coordinate of rectangle on this document
	 * @param y
	 *        the y-coordinate of rectangle on this document
	 * @param width
	 *        the width of rectangle to be drawn
	 * @param height
	 *        the height of rectangle to be drawn
	 * @param arcWidth
	 *        the width of the arc that helps in drawing rounded rectangle
	 * @param arcHeight
	 *        the height of the arc that helps in drawing rounded 
	 *        rectangle 
	 * @param isFill
	 *        <code>true</code> if the rectangle is to be filled
	 * @param isStroke
	 *        <code>true</code> if color is to be stroked along the path of
	 *        rectangle
	 * @param strRange
	 *        a page base string representing page range.
     * @throws IOException
     *         - in case of detection of malformed file  
	 * @throws PdfException
	 *         - when no pages are present in the page range 
	 */
	public synchronized void drawRoundRect(double x, double y, double width
   			 				  ,double height, double arcWidth
   			 				  ,double arcHeight, boolean isFill
   			 				  ,boolean isStroke, String strRange) 
   			 				  throws IOException, PdfException {
		/*
		 * Check if pages are present
		 * Store the measurement unit, pen and brush of each page
		 */
		Vector pageVec = getPages(strRange);		
		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		if(pageVec == null || pageVec.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		
			Iterator itr = pageVec.iterator();	
		while(itr.hasNext()) {
			int pageNo = ((Integer)itr.next()).intValue();
			PdfPage tempPage = (PdfPage)pageTree.getPage(pageNo);
			int measurementUnit = tempPage.measurementUnit;
			tempPage.measurementUnit = this.measurementUnit;
			oldPen = tempPage.pen;
			tempPage.pen = (pen != null)? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = tempPage.brush;
			tempPage.brush = (brush != null)? (PdfBrush)brush.clone() : new PdfBrush();
			tempPage.drawRoundRect(x, y, width, height, arcWidth, arcHeight, isFill, isStroke);
			tempPage.measurementUnit = measurementUnit;
			tempPage.brush = oldBrush;
			tempPage.pen = oldPen;
		}
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param img
	 *        <code>PdfImage</code> object that specifies the image
	 * @param x
	 *        the x-coordinate of the image on this document
	 * @param y
	 *        the y-coordinate of the image on this document
	 * @param width
	 *        the width to which the image is to be scaled
	 * @param height
	 *        the height to which the image is to be scaled 
	 * @param isAspRatMaintained
	 *        <code>true</code> if aspect ratio is to be maintained
	 *        <code>false</code> if image is to be scaled
	 * @param strRange
	 *        a page base string representing page range.
     * @throws IOException
     *         - in case of image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons
	 */
	public void drawImage(PdfImage img, double x, double y
										, double width, double height
										, boolean isAspRatMaintained
										, String strRange) 
										throws IOException, PdfException {
		drawImage(img, x, y, width, height, strRange, img.rotation
										, isAspRatMaintained);
	}

	public void drawRect(Rectangle rect) throws IOException, PdfException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		drawRect(rect, Integer.toString(currentPage));
	}

	/**
	 * Adds a named bookmark.
	 * 
	 * @param actionID
	 *        int specifying the type of named action 
	 * @param text
	 *        text for the bookmark
     * @param parent
     *        Parent under which the bookmark is to be added
	 *        Set to null if it is main bookmark
	 * @throws IOException
     *         - in case of malformed file
	 * @throws PdfException
	 *         - where the document is invalid or not found
	 */
	public synchronized PdfBookmark addBookmark(int actionID
							, String text, PdfBookmark parent) 
							throws IOException, PdfException {
		if(bookmarkTree == null) 
			ensureBookmarkTree();
		if(parent == null)
			parent = (PdfBookmark)bookmarkTree.rootBookmark;
		PdfBookmark newBookmark;
		newBookmark = new PdfBookmark(text);
		Map m = new HashMap(); 
		PdfName n = new PdfName("");
		PdfName v = new PdfName("Named");
		m.put(n, v);
		switch(actionID)
		{
			case 5:
				v = new PdfName("NextPage");
				m.put(new PdfName(""), v);
				break;
			case 6:
				v = new PdfName("PrevPage");
				m.put(new PdfName(""), v);
				break;
			case 7:
				v = new PdfName("FirstPage");
				m.put(new PdfName(""), v);
				break;
			case 8:
				v = new PdfName("LastPage");
				m.put(new PdfName(""), v);
				break;
			case 9:
				v = new PdfName("Open");
				m.put(new PdfName(""), v);
				break;
			case 10:
				v = new PdfName("Print");
				m.put(new PdfName(""), v);
				break;
			case 11:
				v = new PdfName("Find");
				m.put(new PdfName(""), v);
				break;
			case 12:
				v = new PdfName("AcroSrch:Query");
				m.put(new PdfName(""), v);
				break;
			default:
				break;
		}
		PdfDict namedActionDict = new PdfDict(m);
		newBookmark.addToActionList(namedActionDict);
		parent.addChild(newBookmark);
		
		return newBookmark;
	}
	
	public synchronized void drawRect(double x, double y, double width
							, double height, boolean isFill
							, boolean isStroke, String strRange) 
							throws IOException, PdfException {
		
		/*
		 * Check if pages are present
		 * Store the measurement unit, pen and brush of each page
		 */
		Vector pageVec = getPages(strRange);		
		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		if(pageVec == null || pageVec.isEmpty())
			throw new PdfException(PdfMessages.getString(
							JBIG2Exception.E("")));

		Iterator itr = pageVec.iterator();
		while(itr.hasNext()) {
			int pageNo = ((Integer)itr.next()).intValue();
			PdfPage tempPage = (PdfPage)pageTree.getPage(pageNo);
			boolean fillPage = isFill;
			int measurementUnit = tempPage.measurementUnit;
			tempPage.measurementUnit = this.measurementUnit;
			oldPen = tempPage.pen;
			tempPage.pen = (pen != null)? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = tempPage.brush;
			tempPage.brush = (brush != null)? (PdfBrush)brush.clone() : new PdfBrush();
			
			PdfRect rect = new PdfRect(x, y, width, height);
			rect = tempPage.updatePageSettings(rect, true);
			double pdfX = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.x) + tempPage.negOffsetX;
			double pdfY = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.y); 
			double pdfWidth = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.width);
			double pdfHeight = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.height);
			pdfY = tempPage.pageHeight - pdfY - pdfHeight + tempPage.negOffsetY;

			StringBuffer pdfContent = new StringBuffer();
			appendMarker(pdfContent);			
			pdfContent.append((tempPage.setPenBrush(fillPage, isStroke)));
			//set pattern color space
			if(!(tempPage.prevBrush == tempPage.brush) && fillPage)
				tempPage.setPattern();
			if(fillPage && tempPage.brush.brushPattern != 7)
			{
				pdfContent.append(tempPage.setFillPattern());
				pdfContent.append(new StringBuffer().append(
						PdfWriter.formatDouble(pdfX)).append(' ').append(PdfWriter.formatDouble(pdfY))
						.append(' ').append(PdfWriter.formatDouble(pdfWidth))
						.append(' ').append(PdfWriter.formatDouble(pdfHeight))
						.append(Utils.E("")).toString());
				fillPage = false;
			}			
			pdfContent.append(new StringBuffer()
							.insert(0, PdfWriter.formatDouble(pdfX)).append(' ')
							.append(PdfWriter.formatDouble(pdfY)).append(' ')
							.append(PdfWriter.formatDouble(pdfWidth)).append(' ')
							.append(PdfWriter.formatDouble(pdfHeight))
							.append(JBIG2Exception.E("")).toString());
			if(fillPage && !isStroke)
				pdfContent.append(Utils.E(""));			
			else if(!fillPage && isStroke)
				pdfContent.append(JBIG2Exception.E(""));
			else if(fillPage && isStroke)
				pdfContent.append(Utils.E(""));
			else
				pdfContent.append(JBIG2Exception.E(""));			
			appendText(pdfContent);
			if(tempPage.contentStream == null)
				tempPage.contentStream = new PdfByteOutputStream();
			tempPage.contentStream.write(pdfContent.toString().getBytes());
			
			tempPage.brush = oldBrush;
			tempPage.pen = oldPen;
			tempPage.measurementUnit = measurementUnit;
		}
	}

	public void drawRect(Rectangle rect, String strRange) throws IOException, PdfException {
		drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), false, true, strRange);
	}

	public PdfEmailSettings getEmailSettings(int server) throws PdfEmailException {
		if(emailSettings == null)
			emailSettings = new PdfEmailSettings(server);
		return emailSettings;
	}

	public synchronized void disableAllMargins(String strRange) throws PdfException {
		Vector vec = getPageObjects(strRange);
		int i = 0, pageCount = vec.size();
		while(i < pageCount)
		{
			DocumentContext tempPage = (DocumentContext)vec.get(i++);
			tempPage.disableAllMargins();
		}		
	}
	
	public String getXMLMetadata() throws IOException, PdfException {
		if(catalog == null)
			return "";
		PdfObject ctLog = catalog.catalogDict.getValue(new PdfName(
														"Metadata"));
		ctLog = reader.resolveObject(ctLog);
		try
		{
			ByteBuffer buffer = ((PdfStream)ctLog).streamBuffer;
			return Charset.forName(Utils.E("")).decode(buffer).toString();
		}
		catch(ClassCastException e)
		{
			throw new PdfBadFileException(PdfMessages.getString(
					JBIG2Exception.E("")));
		}
	}

	private void mergeDocumentActions(PdfDocument document)
														throws IOException, PdfException {

		if(document.catalog == null)
			return;

		Map destMap = null;
		if(catalog != null)		
			destMap = catalog.catalogDict.getMap();
		
		Map srcMap = document.catalog.catalogDict.getMap();
		PdfName pdfName = new PdfName("OpenAction");
		PdfName addnName = new PdfName("AA");
		
		/*
		 * Merge open action of the other document with the current document's one
		 */
		if(srcMap.containsKey(pdfName)) {
			if(actionList == null)
				actionList = new ArrayList();
			/*
			 * Collect the current document's own open action once
			 */
			if(!closed && destMap != null && destMap.containsKey(pdfName)) {
				if(destMap.get(pdfName) instanceof PdfIndirectReference)
					actionList.addAll(getOpenActions(this));
				else if(destMap.get(pdfName) instanceof PdfArray) {
					PdfArray arr = (PdfArray) destMap.get(pdfName);
					PdfDict dict = new PdfDict(new HashMap());
					dict.dictMap.put(new PdfName("Type"), new PdfName(
														"Action"));
					dict.dictMap.put(new PdfName(""), 
							   new PdfName(""));
					dict.dictMap.put(new PdfName(""),								
							   new PdfArray(arr.getList()));
					updateIndirectRefs(null, dict, true);
					actionList.add(dict);
				}
				closed = true;					
			}

			if(srcMap.get(pdfName) instanceof PdfIndirectReference) {
				List actionList = getOpenActions((PdfStdDocument) document);
				this.actionList.addAll(actionList);
			}
			else if(srcMap.get(pdfName) instanceof PdfArray) {
				PdfArray arr = (PdfArray) srcMap.get(pdfName);
				PdfDict dict = new PdfDict(new HashMap());
				dict.dictMap.put(new PdfName("Type"), new PdfName(
										"Action"));
				dict.dictMap.put(new PdfName(""), 
						   new PdfName(""));
				dict.dictMap.put(new PdfName(""), 
							   new PdfArray(arr.getList()));
				updateIndirectRefs(document, dict, true);
				actionList.add(dict);
			} 
		}
		if(srcMap.containsKey(addnName)) {
		/*
		 * Merge additional actions of the other document with the current document's one
		 */
			PdfDict dict = (PdfDict) document.reader.resolveObject((PdfObject)srcMap.get(addnName));
			if(!addnMerged && destMap != null && destMap.containsKey(addnName)) {
				PdfDict dest = (PdfDict) reader.resolveObject((PdfObject)destMap.get(addnName));
				if(addnDict != null) {
					copyMissingEntries(dest, addnDict);
				}
				else
					addnDict = new PdfDict(new HashMap(dest.getMap()));
				addnMerged = true;	
			}
			if(addnDict == null)
				addnDict = new PdfDict(new HashMap(dict.getMap()));
			else
				copyMissingEntries(dict, addnDict);
		}			
	}

	public synchronized void setPenJoinStyle(int joinStyle) {
		if(pen == null)
			this.pen = new PdfPen();
		this.pen. joinStyle = joinStyle;
	}
}
