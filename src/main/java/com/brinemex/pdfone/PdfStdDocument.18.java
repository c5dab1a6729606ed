package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {
	public synchronized String getInputFilePath() {
		if (isLoaded()) {
			return reader.getInputFilepath();
		} else {
			return null;
		}
	}
	
	public synchronized PdfBookmark addBookmark(String title,
												PdfBookmark parent,
												int pageNo,
												Rectangle rect)
			throws PdfException, IOException {
		return addBookmark(title, parent, pageNo, rect.x, rect.height, rect.width, rect.y);
	}
	
	public void writeText(String text, double x, double y, boolean bool, String pageno) throws PdfException, IOException
	{
		// Check if the input parameters are valid
		Vector vect;
		if(((vect = getPages(pageno)) == null) || (vect.isEmpty()))
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		
		PdfPage page = null;
		PdfPen pdfpen = null;
		PdfBrush pdfbrush = null;
		
		Iterator iterator = null;
		int i = 0;
		int count = vect.size(); //No. of pages to be processed
		int[] pageArray = new int[count];
		
		iterator = vect.iterator();
		while (iterator.hasNext()) {
			pageArray[i++] = ((Integer)iterator.next()).intValue();
		}
		
		int j = 1;
		for (i = 0; i < count; i++, j++)
		{
			j = pageArray[i];
			
			if(pageTree == null)
				throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			page = (PdfPage)pageTree.getPage(j);
			PdfFont currentFont = (null == defaultFont) ? defaultFont = PdfFont.create("Arial", 10, 0) : defaultFont;
		
			double y_new = y;
		
			if((y_new + PdfMeasurement.convertToMeasurementUnit(measurementUnit, 
								currentFont.getHeight())) >= 
					PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageHeight - (page.pageTopMargin +
																								page.pageCropTop +
																								page.pageHeaderHeight +
																								page.pageBottomMargin +
																								page.pageFooterHeight +
																								page.pageCropBottom)))
			{
				// Move all page no. by +1 to match with inserted page
				for(int k = i; k < count; k++) {
					pageArray[k] = pageArray[k]+1;
				}
				page = getNewPdfPage(page);
				y_new = 0;
				pageTree.insert(j + 1, page);
				currentPage = ++j;
			}			
		
			PdfRect rect_new = new PdfRect(x, y_new, page.pageWidth, page.pageHeight);
			
			rect_new = page.updatePageSettings(rect_new, measurementUnit, false);
		
			PdfTextFormatter format;				
			format = ((PdfTextFormatter)page.getTextFormatter().clone());
			format.setWrap(bool);			
			
			pdfpen = page.pen;
			page.pen = (PdfPen)(pen != null ? pen.clone() : new PdfPen());
			
			pdfbrush = page.brush;
			page.brush = (PdfBrush)(brush != null ? brush.clone() : new PdfBrush());			
				
			if (isAutoPaginate()) {
				String string = text;
			
				boolean first = true;
				int pages = 1;
			
				//Perform writeText repetitively until all the string is written to the page.
				while(string != "") {
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(string, rect_new, currentFont, format, measurementUnit, true);
					} finally {
						restorePageState(page);
					}
				
					string = page.wrapText(string, rect_new, 0, currentFont, measurementUnit, format);
				
					if(first == true)
					{	
						rect_new = new PdfRect(x, 0, page.pageWidth, page.pageHeight);
						rect_new = page.updatePageSettings(rect_new, measurementUnit, false);
						first = false;
					}
					
					if(string != "")
					{
						//Array Elements to be adjusted for each new page created.
						for(int k = i; k < count; k++)
							pageArray[k] = pageArray[k] + 1;
					
						pages++;
						page = getNewPdfPage(page);
						pageTree.insert(j + 1, page);
						currentPage = ++j;
					}
				}
			} else {
				storePageState(page);
				try {
					page.writeText(text, rect_new, currentFont, format, measurementUnit, true);
				} finally {
					restorePageState(page);
				}
			}
		
			page.brush = pdfbrush;
			page.pen = pdfpen;
		}
	}
					
	//Pass prev PdfPage object to copy from the margin & page size settings.
	protected PdfPage getNewPdfPage(PdfPage prev) throws PdfException {
		PdfPage page = null; 
		
		if (autoPageCreationHandler != null) {
			double[] dbl_arr;
			if ((dbl_arr = autoPageCreationHandler.onAutoPageCreation((PdfDocument)this, currentPage + 1)) != null)
			{
				if (dbl_arr.length != 10) {
					throw new PdfException(PdfMessages.getString(Utils.E("")));
				}
				int size;
				if ((size = (int)dbl_arr[0]) == 8) {
					if (dbl_arr[1] <= 0 || dbl_arr[2] <= 0) {
						throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
					}					
					return  new PdfPage(dbl_arr[1],
										dbl_arr[2],
										dbl_arr[3],
										dbl_arr[4],
										dbl_arr[5],
										dbl_arr[6],
										dbl_arr[7],
										dbl_arr[8], 
										(int)dbl_arr[9]);
				} else {
					return new PdfPage(size, 
									   dbl_arr[3],
									   dbl_arr[4],
									   dbl_arr[5], 
									   dbl_arr[6],
									   dbl_arr[7],
									   dbl_arr[8],
									   (int)dbl_arr[9]);
				}
			} else { //Same as default	
				return new PdfPage(prev.pageWidth, 
								   prev.pageHeight,
								   prev.pageHeaderHeight,
								   prev.pageFooterHeight,
								   prev.pageLeftMargin, 
								   prev.pageTopMargin,
								   prev.pageRightMargin,
								   prev.pageBottomMargin,
								   1);
			}
		} else {
			page = new PdfPage(prev.pageWidth, 
							   prev.pageHeight,
							   prev.pageHeaderHeight,
							   prev.pageFooterHeight,
							   prev.pageLeftMargin, 
							   prev.pageTopMargin,
							   prev.pageRightMargin,
							   prev.pageBottomMargin,
							   1);
		}
		return page;
	}
	
	public synchronized void addAction(int event, int type, String ioStr)
		throws IOException, PdfException {
		Map schPg = new HashMap();

		if (type == 4) {
			schPg.put(new PdfName("Type"), new PdfName("Action"));
			schPg.put(new PdfName(""), new PdfName("JavaScript"));
			schPg.put(new PdfName(""), new PdfString(ioStr, true));

			if (additionalList == null) {
				additionalList = new ArrayList();
			}

			additionalList.add(new PdfDict(schPg));

			if (addnDict == null) {
				addnDict = new PdfDict(new HashMap());
			}

			switch (event) {
				case 1:
					addnDict.getMap().put(new PdfName(Utils.E("")),
						new PdfDict(schPg));

					break;

				case 2:
					addnDict.getMap().put(new PdfName(Utils.E("")),
						new PdfDict(schPg));

					break;

				case 3:
					addnDict.getMap().put(new PdfName(""), new PdfDict(schPg));

					break;

				case 4:
					addnDict.getMap().put(new PdfName(JBIG2Exception.E("")), new PdfDict(schPg));

					break;

				case 5:
					addnDict.getMap().put(new PdfName(""), new PdfDict(schPg));

					break;

				default:
					throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}
		} else {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
	}


public void drawImage(String path,
		double l,
		double t,
		double w,
		double h,
		double rotation) throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		
		String pageno = Integer.toString(currentPage);
		drawImage(path, l, t, w, h, rotation, pageno);
	}

	public synchronized void setPenWidth(double d) {
		if (pen == null) {
			pen = new PdfPen();
		}

		pen.width = d;
	}


	public void writeText(String text, PdfFont currentFont,PdfPoint pt) throws PdfException, IOException
	{
		if(pageTree == null) {		
			PdfPage pgno1 = getNewPdfPage();
			addPage(pgno1);
		}
		String pageno = Integer.toString(currentPage);
		writeText(text, currentFont, pt, pageno);
	}
		
	public void writeText(String text, boolean bool, String pageno)
		throws PdfException, IOException
	{
		// Check if the input parameters are valid
		Vector vect;
		if(((vect = getPages(pageno)) == null) || (vect.isEmpty()))
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		
		PdfPage page = null;
		PdfPen pdfpen = null;
		PdfBrush pdfbrush = null;
		
		Iterator iterator = null;
		int i = 0;
		int count = vect.size(); //No. of pages to be processed
		int[] pageArray = new int[count];
		
		iterator = vect.iterator();
		while (iterator.hasNext()) {
			pageArray[i++] = ((Integer)iterator.next()).intValue();
		}
		
		int j = 1;
		int k;
		for (i = 0; i < count; i++, j++)
		{
			j = pageArray[i];				
			
			page = (PdfPage)pageTree.getPage(j);
			PdfFont currentFont = (null == defaultFont) ? defaultFont = PdfFont.create("Arial", 10, 0) : defaultFont;
			
			double y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			double x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
			
			PdfTextFormatter format = ((PdfTextFormatter)page.getTextFormatter().clone());
			while((y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, (double)currentFont.getHeight())) >= 
						PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageHeight - (page.pageBottomMargin +
																									page.pageFooterHeight +
																									page.pageCropBottom)))
			{
				//Array Elements to be adjusted for each new page created.
				for(k = i; k < count; k++)
					pageArray[k] = pageArray[k] + 1;
				
				page = getNewPdfPage(page);
				y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
				x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
				pageTree.insert(j + 1, page);
				currentPage = ++j;
				format.setFirstLinePosition(x);
			}			
			
			PdfRect rect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, false);
			
			format.setFirstLinePosition(x);				
			format.setWrap(bool);
			
			pdfpen = page.pen;
			page.pen = (PdfPen)(pen != null ? pen.clone() : new PdfPen());
			
			pdfbrush = page.brush;
			page.brush = (PdfBrush)(brush != null ? brush.clone() : new PdfBrush());		
			
			if (isAutoPaginate())
			{
				String string = text;
				
				boolean first = true;
				int pages = 1;
				
				//Perform writeText repetitively until all the string is written to the page.
				while(string != ""){
					page.moveCursor = true;
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(string, rect, currentFont, format, measurementUnit, true);
					} finally {
						restorePageState(page);
					}
					page.moveCursor = false;
					
					x = PdfMeasurement.convertToPdfUnit(measurementUnit, x);
					string = page.wrapText(string, rect, x, currentFont, measurementUnit, format);
					
					if(first == true)
					{	
						rect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, false);
						first = false;
					}
					
					if(string != "")
					{
						//Array Elements to be adjusted for each new page created.
						for(k = i; k < count; k++)
							pageArray[k] = pageArray[k] + 1;
					
						pages++;
						page = getNewPdfPage(page);
						pageTree.insert(j + 1, page);
						currentPage = ++j;
						x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
						format.setFirstLinePosition(0);
					}
				}
			} else {
				page.moveCursor = true;
				storePageState(page);
				try {
					page.writeText(text, rect, currentFont, format, measurementUnit, true);
				} finally {
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			
			page.brush = pdfbrush;
			page.pen = pdfpen;
		}
	}

public String getProducer() {
		Object obj;
		if ((obj = infoDict.getMap().get(new PdfName("Producer"))) == null) {
			return "";
		}

		if (obj instanceof PdfTextString) {
			return ((PdfTextString)obj).getString();
		} else {
			return ((PdfString)obj).getString();
		}
	}
	
	protected void writeHeader() throws IOException {
		if (versionId <= 4) {
			bytesWritten += writer.writeHeader("");
		} else {
			bytesWritten += writer.writeHeader(version);
		}
	}
	
	public void writeText(String text, PdfFont currentFont,boolean bool) throws PdfException, IOException
	{
		if(pageTree == null) {		
			PdfPage pgno1 = getNewPdfPage();
			addPage(pgno1);
		}
		String pageno = Integer.toString(currentPage);
		writeText(text, currentFont, bool, pageno);
	}

	/**
	 * Builds a bookmark from an outline item dictionary, then processes its
	 * following siblings and its children.
	 */
	protected void buildBookmarkTree(PdfDict nxt, PdfBookmark toparent)
		throws IOException, PdfException {
		if (mode != 2) {
			return;
		}

		PdfObject pdfobj;

		PdfDict Kids;

		try {
			PdfObject p = nxt.getValue(PdfBookmark.TITLE_KEY);

			PdfString tgtTitle = (PdfString)reader.resolveObject(p);

			PdfObject lnk = nxt.getValue(PdfBookmark.ACTION_KEY);

			PdfObject dest = nxt.getValue(PdfBookmark.DEST_KEY);

			PdfObject next = nxt.getValue(PdfBookmark.NEXT_KEY);

			PdfObject first = nxt.getValue(BookmarkTree.FIRST_KEY);

			PdfBookmark tgt = new PdfBookmark(tgtTitle);
			tgt.originDoc = this;

			if (lnk == null) {
				PdfArray del_Array = getDestArray(reader.resolveObject(dest));

				if (del_Array != null) {
					PdfDict del_Dict = processDestinationForDestEntry(del_Array);

					PdfAction del_action = PdfAction.createActionObject(this, del_Dict);

					if (del_action != null) {
						if (del_action.getActionType() == 1) {
							tgt.removeAllActions(1);
							tgt.pageNo = ((PdfGotoAction)del_action).getPageNo();
						}

						tgt.addToActionList(del_action);
					} else {
						tgt.addToActionList(del_Dict);
					}
				}
			} //End of if (lnk == null)
			else { //Begin of else part
				// Follow the chain of actions, visiting each action object once
				Set visitedActions = new HashSet();
				while (true) {
					Kids = (PdfDict)reader.resolveObject(lnk);

					int actionObjNo = Kids.getObjectNumber();
					if (actionObjNo > 0
						&& !visitedActions.add(Integer.valueOf(actionObjNo))) {
						break;
					}

					PdfObject obj = (PdfObject)Kids.getValue(new PdfName(""));

					PdfArray del = getDestArray(reader.resolveObject(obj));

					if (del != null) {
						Kids.setValue(new PdfName(""), del);
					}

					PdfAction action = PdfAction.createActionObject(this, Kids);

					if (action != null) {
						if (action.getActionType() == 1) {
							tgt.removeAllActions(1);
							tgt.pageNo = ((PdfGotoAction)action).getPageNo();
						}

						tgt.addToActionList(action);
					} else {
						tgt.addToActionList(Kids);
					}

					if ((lnk = Kids.getValue(PdfBookmark.NEXT_KEY)) == null) {
						break;
					}
				}
			} //End of else part

			if ((pdfobj = (PdfObject)nxt.getValue(BookmarkTree.PREV_KEY)) != null) {
				PdfInteger bm_style = (PdfInteger)reader.resolveObject(pdfobj);

				tgt.setStyle(bm_style.getInt());
			}

			if ((pdfobj = nxt.getValue(BookmarkTree.NEXT_KEY)) != null) {
				PdfArray pdfarray =
					(PdfArray)reader.resolveObject(pdfobj);

				List list = pdfarray.getList();

				double r_value = 0;
				double g_value = 0;
				double b_value = 0;

				if ((pdfobj = (PdfObject)list.get(0)) instanceof PdfNumber) {
					r_value = ((PdfNumber)pdfobj).getVal();
				}

				if ((pdfobj = (PdfObject)list.get(1)) instanceof PdfNumber) {
					g_value = ((PdfNumber)pdfobj).getVal();
				}

				if ((pdfobj = (PdfObject)list.get(2)) instanceof PdfNumber) {
					b_value = ((PdfNumber)pdfobj).getVal();
				}

				Color c = new Color((float)r_value, (float)g_value,
						(float)b_value);

				tgt.setColor(c);
			}

			PdfBookmark par = null;

			//Checks whether the bookmarktree is null
			if (bookmarkTree != null) {
				par = (PdfBookmark)bookmarkTree.getRoot();
			}

			par = (toparent == null) ? par : toparent;
			pdfobj = null;

			addBookmark2(tgt, par);

			Set visitedSiblings = new HashSet();
			if (nxt.getObjectNumber() > 0) {
				visitedSiblings.add(Integer.valueOf(nxt.getObjectNumber()));
			}

			while (!PdfNull.isNull(next)) {
				pdfobj = reader.resolveObject(next);

				PdfDict sibling = (PdfDict)pdfobj;
				int siblingObjNo = sibling.getObjectNumber();
				if (siblingObjNo > 0
					&& !visitedSiblings.add(Integer.valueOf(siblingObjNo))) {
					break;
				}

				next = processNextBookmark(sibling, toparent);
			}

			if (first != null) {
				pdfobj = reader.resolveObject(first);

				buildBookmarkTree((PdfDict)pdfobj, tgt);
			}
		} catch (ClassCastException ce) {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	/**
	 * Parses a PDF date string.
	 * @param strDate String of the date pattern
	 * @return Date Returns the date value, or null if it cannot be parsed
	 */
	private Date parseDate(String strDate) {
		Date date = null;
		
		if (strDate == null || strDate.length() == 0) {
			return null;
		}
		strDate = strDate.substring(2);
		StringBuffer dt = new StringBuffer();
		if (strDate.indexOf("") != -1) {
			// Keep the parts in front of each separator
			int beginPos = 0;
			int endPos;
			while((endPos = strDate.indexOf("", beginPos)) != -1) {
				dt.append(strDate.substring(beginPos, endPos));
				beginPos = endPos + 1;
			}
		} else {
			dt = dt.append(strDate.toString());			
		}
		
		if (dt.indexOf(JBIG2Exception.E("")) != -1) {
			String str = dt.toString();
			String repStr = str.replace('Z', '+'); // Replacing Z with + sign
			dt.delete(0, dt.length());
			dt.append(repStr.toString());
		} else if (dt.indexOf(Utils.E("")) == -1 && dt.indexOf(JBIG2Exception.E("")) == -1) {
			dt.append(Utils.E(""));
		}
				
		if (dt.toString().endsWith(JBIG2Exception.E(""))) {
			dt.append(PdfDateUtil.getDefaultSuffix());
		}

		try {
			date = PdfDateUtil.parse(dt.toString());
		} catch (ParseException e) {
			date = null;
		}	
		return date;
	}
	
	public synchronized boolean isOpenAfterSave() {
		return this.openAfterSave;
	}
	
	/**
	   * This method writes the Actions Dictionary entries of the document into the output
	   * document as PdfDict objects.

	   * @throws IOException Throws exception if an I/O error occurs.
	   * @throws PdfException Writing to the output file failed.
	   */ 
	protected void writeAction()
		throws IOException, PdfException {
	if (actionList != null) {
		for (int i = 0, size = actionList.size();
				i < size; i++) {
			PdfDict actionDict = (PdfDict)actionList.get(i);
			offset[actionDict.getObjectNumber()] = bytesWritten;
			bytesWritten += writer.writeIndirectObject(actionDict);
		}
	}

	if (addnDict != null) {
		int count = addnDict.getObjectNumber();
		offset[count] = bytesWritten;
		bytesWritten += writer.writeIndirectObject(addnDict);
	}
	
}
	public synchronized void addAction(PdfGotoAction gotoAction)
			throws IOException, PdfException {
		if (newOpenActionList == null) {
			newOpenActionList = new ArrayList();
		}
		newOpenActionList.add(gotoAction);
	}

	protected long bytesWritten;
	protected PdfDict infoDict;
	protected PdfReader reader;
	protected PdfWriter writer;
	protected int versionId;
	protected long offset[];
	protected PdfDict addnDict;
	protected List additionalList;
	protected PdfPen pen;
	protected PdfBrush brush;
	protected int currentPage;
	protected String version;
	protected BookmarkTree bookmarkTree;
	protected PageTree pageTree;
	protected List newOpenActionList;
	protected List actionList;
	protected int mode;
	protected PdfFont defaultFont;
	protected int measurementUnit;
	private boolean modified;
	PdfAutoPageCreationHandler autoPageCreationHandler;
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	private boolean openAfterSave;
}
