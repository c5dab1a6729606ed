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
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {
	protected PdfDict encryptDict;

	protected int objectRun;

	protected BookmarkTree bookmarkTree;

	private boolean addnMerged;

	protected PdfWriter writer;
	private String documentPath;

	private PdfFormFieldRenameHandler formFieldRenameHandler;

	private boolean modified;

	protected PdfReader reader;

	protected int currentPage;

	protected PdfPen pen;

	protected int measurementUnit;

	protected PageTree pageTree;

	protected PdfFont defaultFont;
	protected PdfBrush brush;
	private boolean openAfterSave;

	public synchronized void drawLine(double startx, double starty,
			double endx, double endy, String pagenos) throws IOException,
			PdfException {
		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;

		pageNumbers = getPages(pagenos);

		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));

		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			pageNo = ((Integer) pNos.next()).intValue();
			PdfPage page = pageTree.getPage(pageNo);
			StringBuffer content = new StringBuffer();
			PdfBrush oldBrushBuffer = null;
			PdfPen oldPenBuffer = null;

			int docUnits = page.measurementUnit;
			page.measurementUnit = measurementUnit;

			// save the existing pen and brush
			oldPenBuffer = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : null;
			oldBrushBuffer = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : null;

			// apply the page settings to the start point
			PdfPoint point = page.updatePageSettings(new PdfPoint(startx, starty));

			// convert measurement into points
			double startX = PdfMeasurement.convertToPdfUnit(measurementUnit, point.x)
					+ page.negOffsetX;
			double startY = PdfMeasurement.convertToPdfUnit(measurementUnit, point.y);
			startY = page.pageHeight - startY + page.negOffsetY;

			// set marked content
			appendMarker(content);

			// set line, colours and dash pattern
			content.append(page.setPenBrush(false, true));

			content.append(PdfWriter.formatNumber(startX) + ' '
					+ PdfWriter.formatNumber(startY) + JBIG2Exception.E(""));

			content.append(page.drawInternalLine(endx, endy));

			// paint line and revert the drawing mode to stroke
			content.append(Utils.E(""));

			// set marked content
			appendText(content);

			if (page.contentStream == null)
				page.contentStream = new PdfByteOutputStream();
			page.contentStream.write(content.toString().getBytes());

			page.measurementUnit = docUnits;

			// restore the existing pen and brush
			page.brush = oldBrushBuffer;
			page.pen = oldPenBuffer;
		}
	}

	public synchronized PdfBookmark addBookmark(String str,
			PdfBookmark bookmark, int destinationPageNo) throws PdfException,
			IOException {
		if (pageTree == null || (destinationPageNo > pageTree.getPageCount())
				|| (destinationPageNo <= 0))
			return null;

		if(bookmarkTree == null)
			ensureBookmarkTree();

		if (bookmark == null)
			bookmark = (PdfBookmark) bookmarkTree.rootBookmark;

		PdfBookmark markObj = new PdfBookmark(str, destinationPageNo);

		//set the action dict
		ArrayList arrayList = new ArrayList();
		arrayList.add(new PdfName(""));
		HashMap diction = new HashMap();
		diction.put(new PdfName(""), new PdfName(""));
		diction.put(new PdfName(""),
				new PdfName(""));
		diction.put(new PdfName(""),
				new PdfArray(arrayList));

		PdfDict destDict = new PdfDict(diction);
		markObj.addToActionList(destDict);

		bookmark.addChild(markObj);
		return markObj;
	}

	public void drawRect(PdfRect rect) throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		drawRect(rect, Integer.toString(currentPage));

	}

	public void writeText(String str, int justification, boolean autoWrap,
			String pagenos) throws PdfException, IOException {
		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;
		boolean pageSettings = false;
		PdfRect rect;
		double x = 0.0;
		boolean first;
		int[] pageNumbersInArray;
		
		pageNumbers = getPages(pagenos);

		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(JBIG2Exception.E("")));
			
		//convert each pages to int and store in an int []
		pageNumbersInArray = new int[pageNumbers.size()];
		pNos = pageNumbers.iterator();
		int k = 0;
		while (pNos.hasNext())
			pageNumbersInArray[k++] = ((Integer) pNos.next()).intValue();
		int numPageToIterate = pageNumbersInArray.length;
		
		PdfBrush oldBrush = null;
		PdfPen oldPen = null;
		int j = 0;
		for (j = 0; j < numPageToIterate; j++) {
			pageNo = pageNumbersInArray[j];
			PdfPage page = pageTree.getPage(pageNo);
			if (defaultFont == null) 
				defaultFont = PdfFont.create("", 10, 0);
			PdfFont font = defaultFont;
			double y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);

			PdfTextFormatter formatter = (PdfTextFormatter) page
					.getTextFormatter().clone();
			// move to new pages while the text would not fit above the bottom margin and footer
			while (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
					>= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
				for (int i = j; i < numPageToIterate; i++) {
					pageNumbersInArray[i]++;
				}
				page = getNewPdfPage(page);
				y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
				x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);

                pageTree.insert(pageNo + 1, page);

                currentPage = ++pageNo;
				formatter.setFirstLinePosition(x);
			}
			rect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
			
			formatter.setFirstLinePosition(x);
			formatter.setWrap(autoWrap);
			formatter.setAlignment(justification);
			oldPen = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : new PdfBrush();
			if(isAutoPaginate()) {
				first = true;
				String s = str;
				int iter = 1;
				while (s != "") {
					page.moveCursor = true;
					// Store the state of the current page
					storePageState(page);
					// Update current page with current state of doc
					updatePageWithCurrentDocState(page);
					
					try {
						page.writeText(s, rect, font, formatter,
								measurementUnit, true);
					} finally {
						restorePageState(page);
	
					}
					page.moveCursor = false;
					
					double xPos = PdfMeasurement.convertToPdfUnit(measurementUnit, x);
					s = page.wrapText(s, rect, xPos, font, measurementUnit, formatter);
					
					if (first) {
						rect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
					}
					first = false;
					if (s != "") {
						for (int i = j; i < numPageToIterate; i++) {
							pageNumbersInArray[i]++;
						}
						iter++;
						page = getNewPdfPage(page);
	
						pageTree.insert(pageNo + 1, page);
	
						currentPage = ++pageNo;
	
						x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
						formatter.setFirstLinePosition(0);
					}
				}
			} else {
				page.moveCursor = true;
				// Store the state of the current page
				storePageState(page);
				
				try {
					page.writeText(str, rect, font, formatter, measurementUnit, true);
				} finally {
					restorePageState(page);

				}
				page.moveCursor = false;
			}
			page.brush = oldBrush;
			page.pen = oldPen;
		}
	}

	public void drawCircle(double x, double y, double radius, boolean fill,
			boolean stroke) throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}
		drawCircle(x, y, radius, fill, stroke, Integer.toString(currentPage));
	}
	
	protected void updateIndirectRefs(PdfStdDocument doc, PdfObject obj)
    throws PdfException, IOException {
		updateIndirectRefs(doc, obj, false);
	}
	
	public synchronized void drawBezierCurve(double startX, double startY,
			double cp1X, double cp1Y, double cp2X, double cp2Y, double endX,
			double endY, boolean fill, boolean stroke, String pagenos)
			throws IOException, PdfException {

		PdfBrush oldBrushBuffer = null;
		PdfPen oldPenBuffer = null;
		int docUnits;

		PdfPage pdfPage;

		if (pageTree == null) {
			pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;
		pageNumbers = getPages(pagenos);

		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));

		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			pageNo = ((Integer) pNos.next()).intValue();
			PdfPage page = pageTree.getPage(pageNo);

			StringBuffer buffer = new StringBuffer();

			// Get measurement unit
			docUnits = page.measurementUnit;
			page.measurementUnit = measurementUnit;

			// save the existing pen and brush
			oldPenBuffer = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : new PdfPen();
			oldBrushBuffer = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : new PdfBrush();

			// apply the page settings to the start point
			PdfPoint pt = page.updatePageSettings(new PdfPoint(startX, startY));

			// Convert to PDF points and adjust Y axis
			double x = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) pt.x);
			double y = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) pt.y);
			y = page.pageHeight - y;

			// set line, colours and dash pattern
			buffer.append(page.setPenBrush(fill, stroke));

			buffer.append(PdfWriter.formatNumber(x) + ' '
					+ PdfWriter.formatNumber(y) + JBIG2Exception.E(""));

			buffer.append(page.drawInternalBezier(cp1X, cp1Y, cp2X, cp2Y, endX,
					endY));

			if (fill && !stroke)
				buffer.append(Utils.E(""));
			else if (!fill && stroke)
				buffer.append(JBIG2Exception.E(""));
			else if (fill && stroke)
				buffer.append(Utils.E(""));

			if (page.contentStream == null)
				page.contentStream = new PdfByteOutputStream();
			page.contentStream.write(buffer.toString().getBytes());

			// update X & Y coordinates of drawing point to the end point
			page.currentX = endX;
			page.currentY = endY;
			page.measurementUnit = docUnits;
			// restore the existing pen and brush
			page.brush = oldBrushBuffer;
			page.pen = oldPenBuffer;
		}
	}

	protected void writeDigitalSignature() throws IOException, PdfException {
	}

	public synchronized void setPenDashLength(double dashLength) {
		if (pen == null) {
			pen = new PdfPen();
		}

		pen.dashLength = dashLength;
	}

	/**
	 *
	 * Adds an image to the header of those specified pages that have a header.
	 *
	 * @param img Image to be added to header.
	 * @param justification Position of the image in the header.
	 * @param behindContent Whether the image is placed under the page contents.
	 * @param pagenos Pages to which the image should be added.
	 */
	public synchronized void addHeaderImage(PdfImage img, int justification, boolean behindContent, String pagenos) throws IOException, PdfException {
		Vector pageNumbers;
		Iterator pNos = null;
		int docUnits;
		
		pageNumbers = getPages(pagenos);
		if (pageNumbers == null || pageNumbers.isEmpty()) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			DocumentContext page = getPage(((Integer)(pNos.next())).intValue());
			
			// Get measurement unit
			docUnits = page.measurementUnit;
			page.measurementUnit = measurementUnit;
			
			if (page.pageHeaderHeight != 0) {
				page.addHeaderImage(img, justification, behindContent);
			}
			
			page.measurementUnit = docUnits;
		}
	}

	protected void setEncryptDict() 
	{
		encryptDict.setObjectNumber(this.objectRun++);
	}

	public void writeText(String str) throws PdfException, IOException {
		if (pageTree == null)
			addPage(getNewPdfPage());
		
		writeText(str, Integer.toString(currentPage));
   }
	
	public void drawLine(PdfPoint startPoint, PdfPoint endPoint)
			throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		drawLine(startPoint, endPoint, Integer.toString(currentPage));
	}
	
	public synchronized void drawEllipse(double x1, double y1,
			double x2, double y2, boolean fill, boolean stroke)
			throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		drawEllipse(x1, y1, x2, y2, fill, stroke, Integer
				.toString(currentPage));
	}

	public void drawImage(String fileName, PdfPoint pt, String pagenos)
			throws IOException, PdfException {
		drawImage(fileName, pt.x, pt.y, pagenos);
	}
	
	public void writeText(String str, PdfRect rectangle) throws PdfException,
			IOException {
		if (pageTree == null)
			addPage(getNewPdfPage());
		 writeText(str, rectangle, Integer.toString(currentPage));
	}
	
	public void writeText(String str, PdfFont font, int justification,
			boolean autoWrap, String pagenos) throws PdfException, IOException {
		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;
		boolean pageSettings = false;
		PdfRect rect;
		double x = 0.0;
		boolean first;
		int[] pageNumbersInArray;
		
		pageNumbers = getPages(pagenos);
		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));
		if (font == null)
			throw new PdfException(
					PdfMessages
							.getString(JBIG2Exception.E("")));
		//convert each pages to int and store in an int []
		pageNumbersInArray = new int[pageNumbers.size()];
		pNos = pageNumbers.iterator();
		int k = 0;
		while (pNos.hasNext())
			pageNumbersInArray[k++] = ((Integer) pNos.next()).intValue();
		int numPageToIterate = pageNumbersInArray.length;

		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		int j = 0;
		for (j = 0; j < numPageToIterate; j++) {
			pageNo = pageNumbersInArray[j];
			PdfPage page = pageTree.getPage(pageNo);
			double y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
			
			PdfTextFormatter formatter = (PdfTextFormatter) page
					.getTextFormatter().clone();
			
			// move to new pages while the text would not fit above the bottom margin and footer
			while (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
					>= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
				for (int i = j; i < numPageToIterate; i++) {
					pageNumbersInArray[i]++;
				}
				page = getNewPdfPage(page);
				y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
				x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);

				pageTree.insert(pageNo + 1, page);

				currentPage = ++pageNo;
				formatter.setFirstLinePosition(x);
			}
			rect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
			formatter.setFirstLinePosition(x);
			
			formatter.setWrap(autoWrap);
			formatter.setAlignment(justification);

			oldPen = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : new PdfBrush();
			if(isAutoPaginate()) {
				first = true;
				String s = str;
				int iter = 1;
				while (s != "") {
					page.moveCursor = true;
					// Store the state of the current page
					storePageState(page);
					// Update current page with current state of doc
					updatePageWithCurrentDocState(page);
					
					try {
						page.writeText(s, rect, font, formatter,
								measurementUnit, true);
					} finally {
						restorePageState(page);
	
					}
					page.moveCursor = false;
					
					double xPos = PdfMeasurement.convertToPdfUnit(measurementUnit, x);
					s = page.wrapText(s, rect, xPos, font, measurementUnit, formatter);
					
					if (first) {
						rect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
					}
					first = false;
					if (s != "") {
						for (int i = j; i < numPageToIterate; i++) {
							pageNumbersInArray[i]++;
						}
						iter++;
						page = getNewPdfPage(page);
	
						pageTree.insert(pageNo + 1, page);
	
						currentPage = ++pageNo;
	
						x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
						formatter.setFirstLinePosition(0);
					}
				}
			} else {
				page.moveCursor = true;
				// Store the state of the current page
				storePageState(page);
				
				try {
					page.writeText(str, rect, font, formatter, 
							measurementUnit, true);
				} finally {
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			page.brush = oldBrush;
			page.pen = oldPen;
		}

	}

	public synchronized void addWatermarkText(String text, PdfFont font,
			PdfRect pdfRect, int justification, int firstLinePosition,
			int position, double angle, boolean behindContent,
			String pagenos) throws IOException, PdfException {

		if (pdfRect == null) {
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));
		}
		Vector pageNumbers;
		Iterator pNos = null;
		pageNumbers = getPages(pagenos);
		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(JBIG2Exception.E("")));
		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			DocumentContext page = getPage(((Integer) (pNos.next())).intValue());
			PdfPen oldPen = page.pen;
			PdfBrush oldBrush = page.brush;
			page.pen = pen;
			page.brush = brush;
			// Store the state of the current page
			storePageState(page);
			// Update current page with current state of doc
			updatePageWithCurrentDocState(page);
			try {
				page.addWatermarkText(text, font, pdfRect, justification,
						firstLinePosition, position, angle,
						behindContent);
			} finally {
				restorePageState(page);

			}

			page.pen = oldPen;
			page.brush = oldBrush;
		} // end while (pNos.hasNext())

	}

	/**
	 * Removes the goto actions of the bookmark when its destination page is
	 * among the pages to delete, or renumbers its destination page when that
	 * page is in the list of kept pages.
	 *
	 * @return true when the goto actions were removed and they were all the
	 *         actions of the bookmark.
	 */
	private boolean collectBookmarkDests(PdfBookmark parent, Vector pagesToDelete, ArrayList rollbackPageNums)
			throws PdfException {
		List destActions = parent.getAllActions(1);

		int prevDestCount = parent.getAllActions().size();
		int destCount = destActions.size();

		if (!destActions.isEmpty()) {
			PdfGotoAction goToAction = (PdfGotoAction)destActions.get(destActions.size()-1);

			int pageNum = goToAction.getPageNo();
			if (pagesToDelete.contains(new Integer(pageNum))) {
				parent.removeAllActions(1);
				if (prevDestCount == destCount)
					return true;
			} else if (rollbackPageNums.contains(new Integer(pageNum))) {
				int renamedPage = rollbackPageNums.indexOf(new Integer(pageNum));
				goToAction.setPageNo(renamedPage + 1);
			}
		}

		return false;
	}
	
	public void close() throws IOException, PdfException {
        if (writer != null) writer.dispose();
        if (reader != null) reader.dispose();
        resetOnClose();
    }
}
