package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {
	protected ArrayList acroFormsToMerge;
	protected Hashtable unknownObjMaps;
	protected Hashtable objMaps;
	protected boolean throwFontGlyphNotFoundExceptionOn;
	protected BookmarkTree bookmarkTree;
	protected int mode;
	private boolean modified;
	protected PdfWriter writer;
	private boolean printAfterSave;
	private String documentPath;
	private boolean modDateSet;
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	protected List actionList;
	private PdfNeedFileNameHandler needFileNameHandler;
	private String defaultPath;
	protected PdfDict infoDict;
	private boolean closed;
	protected PdfReader reader;
	private boolean loadError;
	protected PdfPen pen;
	private boolean creationDateSet;
	protected PdfPasswordHandler onPasswordHandler;
	private String defaultText;
	protected int measurementUnit;
	protected PageTree pageTree;
	protected int mergeFlags = 0;
	protected PdfFont defaultFont;
	protected PdfBrush brush;
	protected int currentPage;
	protected boolean writingUnknownObjs;
	boolean compressStreams;

	public synchronized boolean isPrintAfterSave() {
		return printAfterSave;
	}

	public Date getCreationDate() {
		Object obj = infoDict.getMap().get(new PdfName("CreationDate"));
		if (PdfNull.isNull(obj)) {
			return null;
		}
		String creationDate = ((PdfString) obj).getString();
		return parseDate(creationDate);
	}

	public synchronized long save(String fileName) throws IOException,
			PdfException {
		if (reader != null) { // load mode
			reader.setOutFilePath(fileName);

		} else { // create mode

			writer = PdfWriter.fileWriter(fileName);
		}
		return writeDocument();

	}

	public synchronized void drawLine(double x0, double y0, double x1,
			double y1) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		this.drawLine(x0, y0, x1, y1, Integer.toString(currentPage));
	}

	public synchronized void drawBezierCurve(double StartPointx,
			double StartPointy, double CtrlPointx, double CtrlPointy,
			double EndPointx, double EndPointy, boolean fill, boolean stroke)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}

		this.drawBezierCurve(StartPointx, StartPointy, CtrlPointx, CtrlPointy,
				EndPointx, EndPointy, fill, stroke, Integer
						.toString(currentPage));
	}

	public void drawImage(String imgFile, double x, double y, double width,
			double height, String pageRange) throws IOException, PdfException {
		if ((imgFile == null) || imgFile.equals("")) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		PdfImage img;
		img = PdfImage.create(imgFile);
		this.drawImage(img, x, y, width, height, pageRange, img.rotation, false);
	}

	public void drawImage(String imgFile, double x, double y, double width,
			double height, double angle, boolean aspectRatio, String pageRange)
			throws IOException, PdfException {
		this.drawImage(imgFile, x, y, width, height, angle, aspectRatio,
				pageRange, 34);
	}

	protected void writeUnknownObjs() throws IOException, PdfException {
		if (unknownObjMaps == null) {
			return;
		}
		Iterator i = unknownObjMaps.keySet().iterator();
		while (i.hasNext()) {
			writingUnknownObjs = true;
			PdfStdDocument srcDoc = (PdfStdDocument) i.next();
			Hashtable table = (Hashtable) unknownObjMaps.get(srcDoc);
			write(srcDoc, table);
			writingUnknownObjs = false;
		}
	}

	public void writeText(String text, PdfFont font, PdfRect rect,
			double rotRect, double rotText, String pageRange)
			throws IOException, PdfException {
		this.writeText(text, font, rect, rotRect, rotText, pageRange, 34);
	}

	public void setThrowFontGlyphNotFoundExceptionOn(boolean bln) {
		throwFontGlyphNotFoundExceptionOn = bln;
	}

	public PdfFont getFont() {
		return defaultFont;
	}

	public PdfStdDocument(PdfReader r) throws IOException, PdfException {
		acroFormsToMerge = null;
		loadError = false;
		modified = false;
		compressStreams = true;
		writer = null;
		this.reader = null;
		mode = 0;
		creationDateSet = false;
		modDateSet = false;
		defaultText = "";
		throwFontGlyphNotFoundExceptionOn = false;

		if (r == null) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}

		if (mode == 1) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		loadFromReader(r);
	}

	public synchronized void addAction(int action) {

		HashMap map = new HashMap();
		map.put(new PdfName(""), new PdfName("Named"));

		switch (action) {
		case 5:
			map.put(new PdfName(""), new PdfName("NextPage"));
			break;

		case 6:
			map.put(new PdfName(""), new PdfName("PrevPage"));
			break;

		case 7:
			map.put(new PdfName(""), new PdfName("FirstPage"));
			break;

		case 8:
			map.put(new PdfName(""), new PdfName("LastPage"));
			break;

		case 9:
			map.put(new PdfName(""), new PdfName("Open"));
			break;

		case 10:
			map.put(new PdfName(""), new PdfName("Print"));
			break;

		case 11:
			map.put(new PdfName(""), new PdfName("Find"));
			break;

		case 12:
			map.put(new PdfName(""), new PdfName("AcroSrch:Query"));
			break;

		default:
			return;
		}

		if (actionList == null) {
			actionList = new ArrayList();
		}

		actionList.add(new PdfDict(map));

	}

	public synchronized void addWatermarkImage(PdfImage img, int alignment,
			boolean relativeMargin, double rotation, boolean isBackground,
			String pageRange) throws IOException, PdfException {

		Vector pages = (Vector) getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}

		Iterator itr = pages.iterator();
		int index;

		while (itr.hasNext()) {
			index = (Integer) itr.next();
			PdfPage pt = (PdfPage) getPage(index);

			// Save the current measurement unit
			int savedUnit = pt.measurementUnit;
			pt.measurementUnit = this.measurementUnit;

			pt.addWatermarkImage(img, alignment, relativeMargin, rotation,
					isBackground);

			// Restore the old measurement unit
			pt.measurementUnit = savedUnit;
		}
	}

	public synchronized void load(File inFile) throws IOException, PdfException {
		PdfReader r = PdfReader.fileReader(inFile);
		loadFromReader(r);
		finishLoad();
	}

	public synchronized void add(PdfPage page, boolean makeCurrent)
			throws PdfException {
		if (page != null) {
			addPage(page);
			if (makeCurrent) {
				currentPage = pageTree.getPageCount();
			}
		}
	}

	public void setOnPasswordHandler(PdfPasswordHandler handler) {
		this.onPasswordHandler = handler;
	}

	public void writeText(String text, double x, double y, double rotation,
			String pageRange) throws IOException, PdfException {
		int index = 0;
		int pageNum = 1;

		Vector pages = (Vector) this.getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		int length = pages.size();
		int[] pageNum1 = new int[length];
		Iterator itr = pages.iterator();
		int i = 0;
		while (itr.hasNext()) {
			pageNum1[i++] = (Integer) itr.next();
		}

		PdfBrush savedbrush = null;
		PdfPen savedPen = null;
		for (index = 0; index < length; index++) {
			pageNum = pageNum1[index];

			if (pageTree == null) {
				throw new PdfException(PdfMessages
						.getString(JBIG2Exception.E("")));
			}
			PdfPage pt = pageTree.getPage(pageNum);
			PdfFont f = defaultFont;
			if (f == null) {
				// Default font: "Arial", 10, 0
				defaultFont = PdfFont.create("Arial", 10, 0);
				f = defaultFont;
			}

			double yr = y;

			// If y + height leaves the canvas limit
			// create a new page
			if (y
					+ PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							f.getHeight()) >= PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							(pt.pageHeight
									- (pt.pageTopMargin + pt.pageCropTop
											+ pt.pageHeaderHeight
											+ pt.pageBottomMargin
											+ pt.pageFooterHeight + pt.pageCropBottom)))) {
				for (int i1 = index; i1 < length; i1++) {
					pageNum1[i1]++;
				}

				pt = getNewPdfPage(pt);
				yr = 0;
				pageTree.insert(pageNum + 1, pt);
				currentPage = pageNum + 1;
				pageNum++;

			}

			// Create a rect for this text
			double pssWidth = f.getWidth(text, 1);
			double pssHeight = f.getHeight();

			PdfRect prect = new PdfRect(x, yr, pssWidth, pssHeight);

			prect = pt.updatePageSettings(prect, measurementUnit, false);

			PdfTextFormatter tf = pt.getTextFormatter();
			tf = (PdfTextFormatter) tf.clone();
			tf.setRotation(rotation);

			savedPen = pt.pen;
			pt.pen = (pen != null) ? (PdfPen) pen.clone() : new PdfPen();

			savedbrush = pt.brush;
			pt.brush = (brush != null) ? (PdfBrush) brush.clone()
					: new PdfBrush();

			storePageState(pt);
			try {
				pt.writeText(text, prect, f, tf, measurementUnit, true);

			} finally {
				restorePageState(pt);
			}

			// Restore saved brush
			pt.brush = savedbrush;

			// Restore saved pen
			pt.pen = savedPen;

		}

		return;
	}

	public void drawImage(PdfImage img, PdfRect rect) throws IOException,
			PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		this.drawImage(img, rect, Integer.toString(currentPage));
		return;
	}

	public synchronized void setPenCapStyle(int capStyle) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.capStyle = capStyle;
	}

	public void writeText(String text, PdfFont font, double x, double y,
			String pageRange) throws PdfException, IOException {
		int index = 0;
		int pageNum = 1;

		Vector pages = (Vector) getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		if (font == null) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}
		int length = pages.size();
		int[] pageNum1 = new int[length];
		Iterator itr = pages.iterator();
		int i = 0;
		while (itr.hasNext()) {
			pageNum1[i++] = (Integer) itr.next();
		}

		PdfPage pt = null;
		PdfPen savedPen = null;
		PdfBrush savedbrush = null;
		for (index = 0; index < length; index++) {
			pageNum = pageNum1[index];

			if (pageTree == null) {
				throw new PdfException(PdfMessages
						.getString(Utils.E("")));
			}
			pt = pageTree.getPage(pageNum);
			double yr = y;

			// If y + height leaves the canvas limit
			// create a new page
			if ((y
					+ PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							font.getHeight())) >= PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							(pt.pageHeight
									- (pt.pageTopMargin + pt.pageCropTop
											+ pt.pageHeaderHeight
											+ pt.pageBottomMargin
											+ pt.pageFooterHeight + pt.pageCropBottom)))) {
				for (int i1 = index; i1 < length; i1++) {
					pageNum1[i1]++;
				}
				pt = getNewPdfPage(pt);
				yr = 0;

				pageTree.insert(pageNum + 1, pt);
				currentPage = pageNum + 1;
				pageNum++;
			}

			PdfRect prect = new PdfRect(x, yr, pt.pageWidth, pt.pageHeight);

			prect = pt.updatePageSettings(prect, measurementUnit, false);

			PdfTextFormatter tf = pt.getTextFormatter();
			savedPen = pt.pen;
			pt.pen = (pen != null) ? (PdfPen) pen.clone() : new PdfPen();
			savedbrush = pt.brush;
			pt.brush = (brush != null) ? (PdfBrush) brush.clone()
					: new PdfBrush();

			if (isAutoPaginate()) { // For auto pagination
				String text1 = text;
				String addText;
				int pgCntr = 1;
				boolean isFirstTime = true;
				do {
					if ((text1 != "")) {
						storePageState(pt);
						updatePageWithCurrentDocState(pt);
						try {
							pt.writeText(text1, prect, font, tf, measurementUnit,
									true);
						} finally {
							restorePageState(pt);
						}
					} else {
						break;
					}
					addText = text1;
					text1 = pt.wrapText(addText, prect, 0, font,
							measurementUnit, tf);
					if (isFirstTime) {
						prect = new PdfRect(x, 0, pt.pageWidth, pt.pageHeight);
						prect = pt.updatePageSettings(prect, measurementUnit,
								false);
						isFirstTime = false;
					}

					if (text1 != "") {
						for (int i1 = index; i1 < length; i1++) {
							pageNum1[i1]++;
						}
						pgCntr++;
						pt = getNewPdfPage(pt);
						pageTree.insert(pageNum + 1, pt);
						currentPage = pageNum + 1;
						pageNum++;
					}
				} while (true);
			} else {
				storePageState(pt);
				try {
					pt.writeText(text, prect, font, tf, measurementUnit, true);
				} finally {
					restorePageState(pt);
				}
			}

			pt.brush = savedbrush;
			pt.pen = savedPen;
		}

		return;
	}

	protected void invokeRenameField(PdfObject dict) throws PdfException {
		try {
			if (!(dict instanceof PdfDict)) {
				return;
			}
			PdfDict fieldRef = (PdfDict) dict;
			dict = fieldRef;
			if (((PdfDict) dict).entries
					.containsKey(new PdfName(""))) {
				PdfString T = (PdfString) ((PdfDict) dict)
						.getValue(new PdfName(""));
				if (T != null && formFieldRenameHandler != null) {
					String fieldName = T.getString();
					boolean[] rename = new boolean[1];
					rename[0] = false;
					StringBuffer newName = new StringBuffer();
					formFieldRenameHandler.onRenameField(
							(PdfDocument) this, fieldName, newName, rename);
					if (rename[0]) {
						((PdfDict) dict).entries.put(new PdfName(""),
								new PdfString(newName.toString()));
					}
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}
	}

	public synchronized PdfReader getReader() {
		return reader;
	}

	public synchronized PdfBookmark addBookmark(String title,
			PdfBookmark parent, int pageNo, int fit) throws PdfException,
			IOException {
		if (pageTree == null || pageNo > pageTree.getPageCount() || pageNo <= 0) {
			return null;
		}
		if (bookmarkTree == null) {
			ensureBookmarkTree();
		}
		if (parent == null) {
			parent = (PdfBookmark) bookmarkTree.root;
		}
		PdfBookmark bookmark = new PdfBookmark(title, pageNo);
		ArrayList destArray = new ArrayList();
		switch (fit) {
		case 4:
			destArray.add(new PdfName(""));
			HashMap actionMap = new HashMap();
			actionMap.put(new PdfName("Type"), new PdfName("Action"));
			actionMap.put(new PdfName(""), new PdfName(""));
			actionMap.put(new PdfName(""), new PdfArray(destArray));
			bookmark.addToActionList(new PdfDict(actionMap));
			parent.addChild(bookmark);
			return bookmark;

		default:
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}
	}

	public synchronized void insertPagesFrom(PdfStdDocument d,
			String pageRange, int insertAfterPage) throws IOException,
			PdfException {
		Vector pages = d.getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}
		if (mode == 1 && pageTree == null) {
			pageTree = new PageTree(this);
		}
		int pageCount = pageTree.getPageCount();
		if (insertAfterPage > pageCount || insertAfterPage < 0) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		boolean keepPageKey = (mergeFlags & 8) == 8;
		boolean leaveOtherAnnots = (mergeFlags & 1) == 1;
		boolean leaveWidgets = (mergeFlags & 0x10) == 16;
		PdfName widgetName = new PdfName("Widget");
		PdfName pageKeyName = new PdfName("");
		PdfName annotKeyName = new PdfName("");

		Iterator itr = pages.iterator();
		while (itr.hasNext()) {
			DocumentContext page = (DocumentContext) d.getPage(
					(Integer) itr.next()).clone();
			if (!keepPageKey) {
				page.dict.entries.remove(pageKeyName);
			}

			// Move the annotations that are not left in place to the
			// list of imported annotations
			if (page.rAnnotList != null && page.rAnnotList.size() != 0
					&& (!leaveOtherAnnots || !leaveWidgets)) {
				int annotIndex = 0;
				int annotCount = page.rAnnotList.size();
				while (annotIndex < annotCount) {
					if (page.importedAnnotList == null) {
						page.importedAnnotList = new ArrayList();
					}
					PdfObject obj = page.originDoc.reader
							.resolveObject((PdfObject) page.rAnnotList
									.get(annotIndex));
					if (!(obj instanceof PdfDict)) {
						annotIndex++;
						continue;
					}
					PdfDict annot = (PdfDict) obj;
					if (annot.entries.containsValue(widgetName)) {
						if (leaveWidgets) {
							annotIndex++;
							continue;
						}
						annot.entries.remove(pageKeyName);
					} else {
						if (leaveOtherAnnots) {
							annotIndex++;
							continue;
						}
						annot.entries.remove(annotKeyName);
					}
					page.importedAnnotList.add(annot);
					annotCount--;
					page.rAnnotList.remove(annotIndex);
				}
			}

			if (page.originDoc == null) {
				page.originDoc = d;
			}
			if (!objMaps.containsKey(d)) {
				objMaps.put(d, new Hashtable());
			}
			if (mode == 1) {
				pageTree.insert(page);
				continue;
			}
			if (mode == 2) {
				insertAfterPage++;
				pageTree.insert(insertAfterPage, page);
			}
		}
	}

	public void drawImage(PdfImage img, double x, double y,
			boolean scaleToFit, boolean stretch) throws IOException,
			PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		double width = PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, img.width);
		double height = PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, img.height);
		this.drawImage(img, x, y, width, height, Integer
				.toString(currentPage), 0.0, scaleToFit, stretch);
	}
}
