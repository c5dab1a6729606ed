package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {
	protected int mode;
	protected PdfReader reader;
	protected PdfWriter writer;
	protected int objectRun;
	protected boolean isWritten;
	protected long bytesWritten;
	protected String version;
	protected int measurementUnit;
	protected int currentPage;
	protected Hashtable objMaps;
	protected long offset[];
	protected Hashtable writtenObjs;
	protected HashMap fontMap;
	protected PdfCatalog catalog;
	protected XrefTable crossRefTable;
	protected int pageModeValue, pageLayoutValue;
	protected PdfArray procSet;
	protected boolean encryptDocument;
	private boolean openAfterSave;
	private boolean autoPaginate;
	protected OutlineStream outlineStream, fontStream;
	protected PdfPen pen;
	protected PdfBrush brush;
	protected PageTree pageTree;
	private int fontCount;
	protected BookmarkTree bookmarkTree;
	protected List actionList, additionalList;
	protected Hashtable namedDestinations;
	protected PdfDict infoDict;
	protected boolean throwFontGlyphNotFoundExceptionOn;
	private boolean modified;
	protected HashMap xObjMap;
	private PdfEmailHandler emailHandler;
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	protected Hashtable unknownObjMaps;
	protected int compressionLevel;
	private boolean modDateSet, creationDateSet;
	protected ArrayList unknownObjOffset;
	private int lastObjectOffset;
	boolean compressStreams;
	private String creator;

	public synchronized void drawEllipse(double x1, double y1,
			double x2, double y2, boolean isFill, boolean isStroke,
			String pageRange) throws IOException, PdfException {
		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		int pageNumber;
		PdfPage page;
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		Vector pages = getPages(pageRange);
		if (pages != null && !pages.isEmpty()) {
			Iterator pageIterator = pages.iterator();
			while (pageIterator.hasNext()) {
				pageNumber = (Integer) pageIterator.next();
				page = pageTree.getPage(pageNumber);
				int pageMeasurementUnit = page.measurementUnit;
				
				page.measurementUnit = measurementUnit;
				oldPen = page.pen;
				page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
				oldBrush = page.brush;
				page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();
				page.drawEllipse(x1, y1, x2, y2, isFill, isStroke);
				page.measurementUnit = pageMeasurementUnit;
				page.brush = oldBrush;
				page.pen = oldPen;
			}
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	protected void setDocInfo() {
		if (mode == 1) {
			Map newMap = infoDict.getMap();
			if (!creationDateSet) {
				newMap.put(new PdfName("CreationDate"), new PdfString(PdfDateUtil
						.getCurrentDate()));
			}
			if (!modDateSet) {
				newMap.put(new PdfName("ModDate"), new PdfString(PdfDateUtil
						.getCurrentDate()));
			}
			newMap.put(new PdfName("Producer"), new PdfString(
					"Sample PDF Toolkit (for Java) v5.5.1062.648"));

		} else if (mode == 2) {
			Map newMap = infoDict.getMap();
			if (!modDateSet) {
				newMap.put(new PdfName("ModDate"), new PdfString(PdfDateUtil
						.getCurrentDate()));
			}
			newMap.put(new PdfName("Producer"), new PdfString(
					"Sample PDF Toolkit (for Java) v5.5.1062.648"));

		}
		infoDict.setObjectNumber(objectRun++);
	}

	public void writeText(String str, Point pt, int alignment)
			throws PdfException, IOException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, alignment, Integer
				.toString(currentPage));
	}

	/**
	 * Image is inserted into the current page of the document.
	 * 
	 * @param path
	 *            location of an image.
	 * @param pt
	 *            location for inserting the image.
	 * @param width
	 *            width of the image.
	 * @param height
	 *            height of the image.
	 * @param rotation
	 *            rotation of image.
	 * @exception IOException
	 * @exception PdfException
	 */
	public void drawImage(String path, PdfPoint pt, double width,
			double height, double rotation) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, pt.x, pt.y, width, height, rotation,
				Integer.toString(currentPage));
	}

	public boolean isLoaded() {
		return modified;
	}

	public synchronized void setVersion(String version) {
		this.version = version;
	}

	public void drawImage(String path, PdfPoint pt, double rotation)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, pt.x, pt.y, rotation, Integer
				.toString(currentPage));
	}

	public void writeText(String str, PdfFont f, double x, double y,
			double rotation, String pageRange) throws IOException, PdfException {
		int alignment = 34;
		writeText(str, f, x, y, rotation, pageRange, alignment);
	}

	public void writeText(String str, PdfFont f, PdfPoint pt,
			boolean wrap) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, pt.x, pt.y, wrap, Integer
				.toString(currentPage));
	}

	/**
	 * Copies the document's measurement unit and glyph-exception setting to
	 * the page.
	 * 
	 * @param dc
	 */
	protected void updatePageWithCurrentDocState(DocumentContext dc) {
		dc.measurementUnit = measurementUnit;
		dc.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
	}

	public synchronized void setReader(PdfReader r) throws IOException,
			PdfException {
		if (r == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		} else if (mode == 1) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		reader = r;
		mode = 2;
		isWritten = false;
		bytesWritten = 0;
		objectRun = 1;
		catalog = null;
		crossRefTable = null;
		procSet = null;
		fontMap = null;
		xObjMap = null;
		pageTree = null;
		bookmarkTree = null;
		actionList = null;
		additionalList = null;
		namedDestinations = null;
		outlineStream = null;
		fontStream = null;
		pageModeValue = 0;
		pageLayoutValue = 1;
		openAfterSave = false;
		encryptDocument = false;
		measurementUnit = 1;
		compressionLevel = 9;
		setAutoPaginate(true);
		currentPage = 1;
		unknownObjOffset = null;
		unknownObjMaps = null;
		writtenObjs = null;
		objMaps = new Hashtable();
		if (writer != null) {
			writer.writtenObjs = null;
		}
		read();
	}

	public void drawImage(String path, PdfRect rect) throws IOException,
			PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, rect, Integer.toString(currentPage));
	}

	/**
	 * This method returns a File object of the writer that is presently used.
	 * 
	 * @return File
	 */
	public synchronized File getWriterOutputFile() {
		return writer.file;
	}

	/**
	 * Image is inserted to current page in the document.
	 * 
	 * <p>
	 * <b>Note:</b> If <code>scaledWidth</code> in <code>img</code> is set
	 * to value &le; {@code 0} then natural width is used (as in image).
	 * Similarly if <code>scaledHeight</code> in <code>img</code> is set to
	 * value &le; {@code 0} then natural height is used (as in image).
	 * 
	 * @param img
	 *            PdfImage object
	 * @param x
	 *            distance from left of page.
	 * @param y
	 *            distance from bottom of page.
	 * @param rotation
	 *            rotation of the image.
	 * @exception IOException
	 * @exception PdfException
	 */
	public void drawImage(PdfImage img, double x, double y,
			double rotation) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		double width = img.scaledWidth <= 0 ? PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, img.width)
				: img.scaledWidth;
		double height = img.scaledHeight <= 0 ? PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, img.height)
				: img.scaledHeight;
		drawImage(img, x, y, width, height, Integer
				.toString(currentPage), rotation, false);
	}

	public void drawImage(String path, PdfPoint pt, double width,
			double height, double rotation, String pageRange) throws IOException,
			PdfException {
		drawImage(path, pt.x, pt.y, width, height, rotation, pageRange);
	}

	public synchronized void drawRoundRect(double x, double y,
			double width, double height, double arcWidth,
			double arcHeight, boolean isFill, boolean isStroke)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawRoundRect(x, y, width, height,
				arcWidth, arcHeight, isFill, isStroke, Integer
						.toString(currentPage));
	}

	/**
	 * Sets the email handler of this document.
	 * 
	 * @param pdfEmailHandler
	 */
	public void setEmailHandler(PdfEmailHandler pdfEmailHandler) {
		emailHandler = pdfEmailHandler;
	}

	protected void readNamedDestinations(PdfObject dests) throws IOException,
			PdfException {
		if (dests == null) {
			return;
		}
		dests = reader.getReferred(dests);
		if (dests instanceof PdfDict) {
			if (namedDestinations == null) {
				namedDestinations = new Hashtable();
			}
			PdfObject kids;
			if ((kids = ((PdfDict) dests).getValue(new PdfName("Kids"))) != null) {
				processNamesTreeNode(reader.getReferred(kids), true);
			}
			PdfObject names;
			if ((names = ((PdfDict) dests).getValue(new PdfName("Names"))) != null) {
				names = reader.getReferred(names);
				processNamesTreeNode(names, false);
			}
		} else {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	public synchronized int getMeasurementUnit() {
		return measurementUnit;
	}

	public void writeText(String str, PdfFont f, boolean wrap, String pageRange)
			throws PdfException, IOException {
		PdfPage npage;
		Vector pages = getPages(pageRange);
		String newText = str;
		boolean firstTime;
		if (pages != null && !pages.isEmpty()) {
			if (f == null) {
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			}
			int pageNumber = 1, pagesCount = pages.size(), i;
			double writeY = 0.0, writeX = 0.0;
			int[] pagesChecked = new int[pagesCount];
			Iterator iterPage = pages.iterator();
			for (i = 0; iterPage.hasNext(); pagesChecked[i++] = (Integer) iterPage.next()) {
				;
			}
			PdfPen prevPen = null;
			PdfBrush prevBrush = null;
			for (int iPage = 0; iPage < pagesCount; iPage++) {
				pageNumber = pagesChecked[iPage];
				PdfPage currentPage;
				currentPage = pageTree.getPage(pageNumber);
				writeY = PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, currentPage.cursorPosY);
				writeX = PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, currentPage.cursorPosX);
				PdfTextFormatter textFormatter = (PdfTextFormatter) currentPage
						.getTextFormatter().clone();
				double endY = PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, f.getHeight());
				// Move to a new page while the cursor leaves no room for a line
				for (; writeY + endY >= PdfMeasurement
						.convertToMeasurementUnit(
								measurementUnit,
								currentPage.pageHeight
										- (currentPage.pageBottomMargin
												+ currentPage.pageFooterHeight + currentPage.pageCropBottom));) {
					for (i = iPage; i < pagesCount; i++) {
						pagesChecked[i] = pagesChecked[i] + 1;
					}
					npage = getNewPdfPage(currentPage);
					writeY = PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, npage.cursorPosY);
					writeX = PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, npage.cursorPosX);
					pageTree.insert(pageNumber + 1, npage);
					currentPage = npage;
					this.currentPage = ++pageNumber;
					textFormatter.setFirstLinePosition(writeX);
				}
				PdfRect rect = new PdfRect(0, writeY, currentPage.pageWidth,
						currentPage.pageHeight);
				rect = currentPage.updatePageSettings(rect, measurementUnit,
						false);
				textFormatter.setFirstLinePosition(writeX);
				textFormatter.setWrap(wrap);
				prevPen = currentPage.pen;
				currentPage.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
				prevBrush = currentPage.brush;
				currentPage.brush = (brush != null) ? (PdfBrush) brush.clone()
						: new PdfBrush();
				if (isAutoPaginate()) {
					newText = str;
					firstTime = true;
					while (newText != "") {
						currentPage.moveCursor = true;
						storePageState(currentPage);
						updatePageWithCurrentDocState(currentPage);
						try {
							currentPage.writeText(newText, rect, f,
									textFormatter, measurementUnit, true);
						} finally {
							restorePageState(currentPage);
						}
						currentPage.moveCursor = false;
						writeX = PdfMeasurement.convertToPdfUnit(
								measurementUnit, writeX);
						newText = currentPage.wrapText(newText, rect, writeX,
								f, measurementUnit, textFormatter);
						if (firstTime) {
							rect = new PdfRect(0, 0, currentPage.pageWidth,
									currentPage.pageHeight);
							rect = currentPage.updatePageSettings(rect,
									measurementUnit, false);
						}
						firstTime = false;
						if (newText != "") {
							for (i = iPage; i < pagesCount; i++) {
								pagesChecked[i] = pagesChecked[i] + 1;
							}
							npage = getNewPdfPage(currentPage);
							pageTree.insert(pageNumber + 1, npage);
							currentPage = npage;
							this.currentPage = ++pageNumber;
							writeX = PdfMeasurement.convertToMeasurementUnit(
									measurementUnit, currentPage.cursorPosX);
							textFormatter.setFirstLinePosition(0);
						}
					}
				} else {
					currentPage.moveCursor = true;
					storePageState(currentPage);
					try {
						currentPage.writeText(str, rect, f, textFormatter,
								measurementUnit, true);
					} finally {
						restorePageState(currentPage);
					}
					currentPage.moveCursor = false;
				}
				currentPage.brush = prevBrush;
				currentPage.pen = prevPen;
			}
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	public synchronized void load(FileInputStream fileInputStream)
			throws IOException, PdfException {
		PdfReader reader;
		reader = PdfReader.fileStreamReader(fileInputStream);
		loadFromReader(reader);
		finishLoad();
	}

	public synchronized PdfBookmark addBookmark(String title,
			PdfBookmark parent, int pageNo, PdfRect rect) throws PdfException,
			IOException {
		return addBookmark(title, parent, pageNo, rect.x, rect.height,
				rect.width, rect.y);
	}

	/**
	 * Appends pages from the specified PDF file to the end of this document.
	 * 
	 * @param path
	 *            name of the PDF file to be appended
	 * @param pageRange
	 *            pages of the PDF file to be appended
	 */
	public synchronized void appendPagesFrom(String path, String pageRange)
			throws IOException, PdfException {
		if (mode == 1 && pageTree == null) {
			pageTree = new PageTree(this);
		}
		PdfDocument tmpDoc = new PdfDocument();
		tmpDoc.load(path);
		addDocumentToDispose(tmpDoc);
		insertPagesFrom(tmpDoc, pageRange, pageTree.getPageCount());
	}

	public synchronized void addWatermarkImage(PdfImage image, PdfRect rect,
			double angle, boolean underlay, String pageRange)
			throws IOException, PdfException {
		Vector pages = getPages(pageRange);
		if (pages != null && !pages.isEmpty()) {
			Iterator iterPages = pages.iterator();
			while (iterPages.hasNext()) {
				int pageNumber = (Integer) iterPages.next();
				PdfPage page = getPage(pageNumber);
				int pageMeasurementUnit;
				pageMeasurementUnit = page.measurementUnit;
				page.measurementUnit = measurementUnit;
				page.addWatermarkImage(image, rect, angle, underlay);
				page.measurementUnit = pageMeasurementUnit;
			}
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	public void drawImage(PdfImage img, PdfRect rect, double rotation,
			String pageRange) throws IOException, PdfException {
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange,
				rotation, false);
	}

	/**
	 * Returns the PdfBookmark object for the first Bookmark entry of the
	 * loaded PDF document.
	 * 
	 * @return Bookmark object for the first Bookmark in the loaded PDF document
	 *         if available; null if there is no Bookmark available.
	 * @exception PdfException
	 * @exception IOException
	 */
	public synchronized PdfBookmark getFirstBookmark() throws IOException,
			PdfException {
		loadBookmarks();
		if (bookmarkTree == null) {
			return null;
		}
		return (PdfBookmark) bookmarkTree.getRoot().getChild(0);
	}

	public void drawImage(PdfImage img, PdfRect rect,
			boolean preserveAspectRatio, String pageRange) throws IOException,
			PdfException {
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange, img.rotation, preserveAspectRatio);
	}

	public void drawImage(PdfImage img, PdfRect rect, double rotation,
			boolean preserveAspectRatio) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(img, rect.x, rect.y, rect.width, rect.height, Integer
				.toString(currentPage), rotation, preserveAspectRatio);
	}

	public void drawImage(PdfImage img, PdfPoint pt, double width,
			double height, double rotation, String pageRange) throws IOException,
			PdfException {
		drawImage(img, pt.x, pt.y, width, height, pageRange, rotation, false);
	}

	public void drawImage(PdfImage img, PdfPoint pt, String pageRange)
			throws IOException, PdfException {
		drawImage(img, pt.x, pt.y, pageRange);
	}

	public void setOnRenameField(PdfFormFieldRenameHandler pfrh) {
		formFieldRenameHandler = pfrh;
	}

	private ArrayList getOpenActions(PdfStdDocument doc) throws IOException,
			PdfException {
		Map catMap = doc.catalog.catalogDict.getMap();
		PdfObject openActions = null;
		PdfObject next = null; // To be used as Temp. variable.
		ArrayList ret = new ArrayList();
		Map actionsMap = null;
		PdfName key = new PdfName("Next");

		if ((openActions = doc.reader.getReferred((PdfObject) catMap
				.get(new PdfName("OpenAction")))) instanceof PdfDict) {
			actionsMap = new HashMap(((PdfDict) openActions).getMap());

			do {
				next = (PdfObject) actionsMap.remove(key);
				ret.add(new PdfDict(actionsMap));
				if (next != null)
					actionsMap = new HashMap(((PdfDict) doc.reader
							.getReferred(next)).getMap());
			} while (next != null);
		} else if (openActions instanceof PdfArray) {
			actionsMap = new HashMap();
			actionsMap.put(new PdfName("Type"), new PdfName("Action"));
			actionsMap.put(new PdfName(""), new PdfName(""));
			actionsMap.put(new PdfName(""), (PdfArray) openActions);

			PdfDict openDestination = new PdfDict(actionsMap);
			updateIndirectRefs(doc, openDestination, true);
			ret.add(openDestination);
		}
		return ret;
	}

	protected void set(Hashtable h) {
		if (h == null) {
			return;
		}
		int i, max;
		PdfInteger key;
		List keys = new ArrayList();
		for (Iterator iterKeys = h.keySet().iterator(); iterKeys.hasNext();) {
			key = (PdfInteger) iterKeys.next();
			if (((PdfInteger) h.get(key)).getInt() == 0) {
				keys.add(key);
			}
		}
		for (i = 0, max = keys.size(); i < max; i++) {
			key = (PdfInteger) keys.get(i);
			h.put(key, new PdfInteger(objectRun++));
		}
	}

	public synchronized void setMeasurementUnit(int measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	protected void writeCrossRefTable(int trailerKind) throws IOException,
			PdfException {
		long offsetCopy[], temp;
		int i, j;
		i = j = 0;
		if (unknownObjOffset != null) {
			offsetCopy = new long[objectRun];
			System.arraycopy(offset, 0, offsetCopy, 0, offset.length);
			j = offset.length;
			for (int size = unknownObjOffset.size(); i < size; j++, i++) {
				temp = ((PdfLong) unknownObjOffset.get(i)).getLong();
				offsetCopy[j] = temp;
			}
			offset = offsetCopy;
		}
		crossRefTable = new XrefTable(offset);
		setTrailerDict(trailerKind);
		bytesWritten += writer.writeXrefTable(crossRefTable, bytesWritten, mode == 2);
	}

	/**
	 * Read all the page dictionary objects of a loaded PDF Document & create
	 * corresponding Page objects
	 */
	protected void readPageDicts() throws IOException, PdfException {
		if (mode != 2) {
			return;
		}

		PdfObject pageTreeObj = null;
		PdfDict catDict = catalog.getCatalogDict();

		if ((pageTreeObj = catDict.getValue(new PdfName("Pages"))) == null) {
			return;
		}

		PdfObject pageTreeDict = null;
		if (!((pageTreeDict = reader.getReferred(pageTreeObj)) instanceof PdfDict)) {
			if (reader.crossRefInfo != null && reader.crossRefInfo.isXRefTableReConstructed) {
				throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
			}
			reader.reconstructXRefTable();
			// After reloading try once more...
			readPageDicts();
		}
		synchronized (this) {
			if (pageTree == null) {
				pageTree = new PageTree(this);
				pageTree.root = new PageTreeNode();
				pageTree.root.dict = (PdfDict) pageTreeDict;
			}
		}
		// Add PdfPage objects to nodes in Page Tree Hierarchy.
		buildPageTree(pageTree.root);

		pageTree.finishBuild();
	}

	public synchronized void appendPagesFrom(PdfDocument d, String pageRange)
			throws IOException, PdfException {
		if (mode == 1 && pageTree == null) {
			pageTree = new PageTree(this);
		}
		insertPagesFrom(d, pageRange, pageTree.getPageCount());
	}

	/**
	 * Indicates if auto-pagination is on or off.
	 * 
	 * @return True if auto-pagination is on; False if off.
	 */
	public boolean isAutoPaginate() {
		return autoPaginate;
	}

	protected void setPageTree() throws PdfException, IOException {
		pageTree.set();
	}

	/**
	 * Inserts pages from a specified PDF file into this document after the
	 * specified page number.
	 * 
	 * @param path
	 *            name of the PDF file to be inserted into this document
	 * @param pageRange
	 *            pages of the PDF file to be inserted
	 * @param insertAfterPage
	 *            page number after which the pages are to be inserted.
	 */
	public synchronized void insertPagesFrom(String path, String pageRange,
			int insertAfterPage) throws IOException, PdfException {
		PdfDocument tmpDoc = new PdfDocument();
		tmpDoc.load(path);
		addDocumentToDispose(tmpDoc);
		insertPagesFrom(tmpDoc, pageRange, insertAfterPage);
	}

}
