package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {
	protected int pageLayoutValue;

	protected PdfPageReadHandler onPageReadHandler;

	protected List pdfDocumentChangeHandlerList;

	protected PdfDict infoDict;

	private PdfNeedFileNameHandler needFileNameHandler;

	protected PdfPen pen;

	protected PdfBrush brush;

	protected PdfCatalog catalog;

	protected PageTree pageTree;

	protected int currentPage;

	protected PdfReader reader;

	protected PdfWriter writer;

	ArrayList filters;

	protected int mode;

	private int lastObjectOffset;

	private String documentPath;

        protected int compressionLevel;

	boolean compressStreams;

	protected int measurementUnit;

	private boolean modified;
	
	private boolean creationDateSet;

	protected int mergeFlags = 0;

	protected long[] offset;

	protected long bytesWritten;
	
	protected OutlineStream outlineStream;
	protected OutlineStream fontStream;

	private PdfFormFieldRenameHandler formFieldRenameHandler;

	public void writeText(String str, PdfFont f, PdfPoint pt, double rotation)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, pt.x, pt.y, rotation, Integer.toString(currentPage));
	}

	public void deletePages(String pageRange) throws PdfException {
		/* check if all constraints are met */
		Vector pageObjects = getPageObjects(pageRange);
		if (pageObjects == null) {
			return;
		}

		/* delete pages. */
		for (int i = 0, len = pageObjects.size(); i < len; i++) {
			PdfPage pg = (PdfPage) pageObjects.get(i);

			pg.deleted = true;

			pageTree.updatePageCount();
			PdfDict pc = pg.dict;

			// drop the page object's mapping
			addToObjMaps(this, pc.objNumber, -1);
		}

	}

	public void writeText(String str, PdfPoint pt) throws PdfException,
			IOException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, Integer.toString(currentPage));
	}

	public void writeText(String str, PdfFont f) throws PdfException,
			IOException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, Integer.toString(currentPage));
	}

    /**
     * Reads the Outlines entry of the catalog, if any, and builds the
     * bookmark tree from its first item.
     **/
    protected void readBookmarks() throws IOException, PdfException {
        if (mode != 2) {
            return;
        }
        final PdfName ON = new PdfName("Outlines");

        PdfObject outlineOb = catalog.getDictionary().getValue(ON);

        if (outlineOb == null) {
            return;
        }

        try {
            // get the outline object from file
            PdfObject outlineObIF;

			if ((outlineObIF = reader.resolve(outlineOb)) instanceof PdfNull) {
                catalog.getDictionary().entries.put(ON, outlineObIF);
                return;
            }

			PdfDict outlineDict = (PdfDict) outlineObIF; 
			final PdfName FN = new PdfName("First");
			PdfObject firstBMOb = outlineDict.getValue(FN);
			if (firstBMOb == null) {
				return;
			}
			firstBMOb = reader.resolve(firstBMOb);
			buildBookmarkTree((PdfDict) firstBMOb, null);
		} catch (ClassCastException ioe) {
			// nothing to read
		}
	}

    public synchronized void extractPagesTo(String path,
			String pageRange, String extractAsVersion, boolean openAfterExtraction)
			throws IOException, PdfException {
		if ((path == null) || (path.equals(""))) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		Vector pages = getPages(pageRange);

		if (pages == null || pages.isEmpty()) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		// add pages to document.
		PdfDocument newDoc = new PdfDocument();
		final PdfName AN = new PdfName("AA");
		final PdfName PN = new PdfName("");
		PdfPage pg;
		for (Iterator it = pages.iterator(); it.hasNext();) {
			pg = (PdfPage) this.getPage(((Integer) it.next()).intValue())
					.clone();

			// removes page trigger dictionary.
			pg.dict.entries.remove(AN);

			if (pg.rAnnotList != null) {
				if (pg.importedAnnotList == null) {
					pg.importedAnnotList = new ArrayList();
				}

				// strips entries and the trigger dictionary from each
				// annotation and hands it over as an imported annotation.
				PdfDict pd;
				for (int i = 0, len = pg.rAnnotList.size(); i < len; i++) {
					pd = (PdfDict) pg.originDoc.reader.resolve((PdfObject) pg.rAnnotList.get(i));
					pd.entries.remove(PN);
					pd.entries.remove(AN);
					pg.importedAnnotList.add(pd);
				}
				pg.rAnnotList.clear();
			}

			newDoc.addPage(pg);
		}

		if (!newDoc.objMaps.containsKey(this)) {
			newDoc.objMaps.put(this, new Hashtable());
		}

		newDoc.setVersion(extractAsVersion);
		newDoc.setOpenAfterSave(openAfterExtraction);
		newDoc.save(path);
		newDoc.close();
	}

	protected void setLayout() {
		switch (pageLayoutValue) {
		case 1:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("OneColumn"));
			break;

		case 0:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("SinglePage"));
			break;

		case 2:
			catalog.getDictionary().getMap()
					.put(
							new PdfName("PageLayout"),
							new PdfName("TwoColumnLeft"));
			break;

		case 3:
			catalog.getDictionary().getMap()
					.put(
							new PdfName("PageLayout"),
							new PdfName("TwoColumnRight"));
			break;

		case 4:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("TwoPageLeft"));
			break;

		case 5:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("TwoPageRight"));
			break;

		default:
			catalog.getDictionary().getMap()
					.put(
							new PdfName("PageLayout"),
							new PdfName("OneColumn"));
		}
	}

	protected void writeObjectStreams() throws IOException, PdfException {
	
        /* write outline stream object */
        if (outlineStream != null) {
			filters = PdfFilter.encode(outlineStream.stream, filters,
                    compressStreams, compressionLevel);
            int outLineObjNumber = outlineStream.stream.getObjectNumber();
            offset[outLineObjNumber] = bytesWritten;
            bytesWritten += writer.writeIndirectObject(outlineStream.stream);
        }
	
        if (fontStream != null) {
			filters = PdfFilter.encode(fontStream.stream,
					filters, compressStreams, compressionLevel);
            int objNumber = fontStream.stream.getObjectNumber();
            offset[objNumber] = bytesWritten;
            bytesWritten += writer.writeIndirectObject(fontStream.stream);
        }
    }

	public void writeText(String str, PdfFont f, PdfRect rectangle,
			double rotation, double firstLinePosition, String pageRange, int positionOfRotation)
			throws IOException, PdfException {

		int pageNo = 1;

		Vector pageObjects = getPages(pageRange);

		if (pageObjects == null || pageObjects.isEmpty()) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		if (f == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		int[] pages = new int[pageObjects.size()];
		int j = 0;
		for (Iterator it = pageObjects.iterator(); it.hasNext();) {
			pages[j++] = ((Integer) it.next()).intValue();
		}

		j = 0;

		PdfPage tempPage;

		PdfPen pen = null;
		PdfBrush brush = null;

		double currentY = rectangle.y;

		int len = pages.length;

		while (j < len) {
			pageNo = pages[j];

			tempPage = pageTree.getPage(pageNo);

			PdfRect rect = rectangle;

			rect.y = currentY;

			double currentPageHeight = rect.y
					+ PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, f.getHeight());

			double totalPageHeight = PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							tempPage.pageHeight
									- (tempPage.pageTopMargin
											+ tempPage.pageCropTop
											+ tempPage.pageHeaderHeight
											+ tempPage.pageBottomMargin
											+ tempPage.pageFooterHeight + tempPage.pageCropBottom));

			if (currentPageHeight >= totalPageHeight) {
				for (int i = j; i < len; i++) {
					pages[i] = pages[i] + 1;
				}

				PdfPage blankPage = getNewPdfPage(tempPage);

				// make startPoint to y= 0.
				rect.y = 0;
				// insert this page to pagevector.
				pageTree.insert(pageNo + 1, blankPage);

				tempPage = blankPage;
				pageNo++;
				currentPage = pageNo;

			}

			PdfRect tempRect = new PdfRect(rect.x, rect.y, rect.width,
					rect.height);

			tempRect = tempPage.updatePageSettings(tempRect, measurementUnit,
					true);
			PdfTextFormatter formatter = (PdfTextFormatter) tempPage
					.getTextFormatter().clone();

			formatter.setFirstLinePosition(firstLinePosition);

			formatter.setRotation(rotation);

			formatter.setPositionOfRotation(positionOfRotation);

			pen = tempPage.pen;
			tempPage.pen = (this.pen != null) ? (PdfPen) this.pen.clone() : new PdfPen();

			brush = tempPage.brush;

			tempPage.brush = (this.brush != null) ? (PdfBrush) this.brush.clone()
					: new PdfBrush();

			storePageState(tempPage);
			try {

				tempPage.writeText(str, tempRect, f, formatter,
						measurementUnit, true);
			} finally {
				restorePageState(tempPage);
			}

			tempPage.brush = brush;

			j++;

			tempPage.pen = pen;

		}

	}

	public void writeText(String str, PdfPoint pt, int alignment, boolean wrap)
			throws IOException, PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, alignment, wrap, Integer
				.toString(currentPage));
	}

	public void drawImage(String path, double x, double y, double width,
			double height, double rotation, boolean preserveAspectRatio,
			String pageRange, int positionOfRotation) throws IOException, PdfException {

		if (path != null && !(path.equals(""))) {
			PdfImage image = PdfImage.create(path);
			drawImage(image, x, y, width, height, pageRange, rotation,
					preserveAspectRatio, positionOfRotation);
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	public void drawImage(String path, double x, double y, String pageRange)
			throws IOException, PdfException {

		if (path != null && !(path.equals(""))) {
			PdfImage image = PdfImage.create(path);
			double width = PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, image.width);
			double height = PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, image.height);
			drawImage(image, x, y, width, height, pageRange, image.rotation,
					false);
		} else {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
	}

	public void writeText(String str, PdfFont f, PdfRect rectangle,
			double rotation, double firstLinePosition) throws IOException,
			PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, rectangle, rotation, firstLinePosition, Integer
				.toString(currentPage));
	}

	public synchronized void merge(PdfDocument d, int mergeOptions)
			throws IOException, PdfException {
		if (mergeOptions < 1
				|| mergeOptions > 31) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E(""))
					+ 31);
		} else {
			this.mergeFlags = mergeOptions;
			// let merge() do the job.
			merge(d);
		}
	}

	public synchronized void setCreationDate(Date date) {
		creationDateSet = true;
		if(null == date) {
			infoDict.getMap().remove(new PdfName("CreationDate"));
			return;
		}
		infoDict.getMap().put(new PdfName("CreationDate"), 
				new PdfString(PdfDateConverter.toPdfDate(date)));
	}

	public void writeText(String str, PdfRect rectangle, double rotation,
			double firstLinePosition) throws IOException, PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, rectangle, rotation, firstLinePosition, Integer
				.toString(currentPage));
	}

	protected void invokePageReadHandler(DocumentContext page) {
		double[] dimensions = onPageReadHandler.onPageRead((PdfDocument) this, ++lastObjectOffset, page.pageWidth, page.pageHeight);

		int measurementUnit = (int)dimensions[6];
		page.pageHeaderHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[0]);
		page.pageFooterHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[1]);
		page.pageLeftMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[2]);
		page.pageTopMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[3]);
		page.pageRightMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[4]);
		page.pageBottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[5]);
	}
	
	private void finishLoad() throws PdfException, IOException {
		int i = 0;
		PdfDocumentChangeHandler aPdfDocumentChangeHandler;
        int len;

		if (pdfDocumentChangeHandlerList != null) {
        	for (len = pdfDocumentChangeHandlerList.size(); i < len; i++) {
        		aPdfDocumentChangeHandler = (PdfDocumentChangeHandler) pdfDocumentChangeHandlerList.get(i);
        		if (aPdfDocumentChangeHandler != null) {
        			aPdfDocumentChangeHandler.onLoad();
        		}
        	}
        }
	}

	public synchronized void load(InputStream inputStream) throws IOException,
			PdfException {
		PdfReader reader = PdfReader.fileStreamReader(inputStream);

		loadFromReader(reader);
		finishLoad();
	}

	public void writeText(String str, PdfFont f, double x, double y,
			double rotation, String pageRange, int positionOfRotation) throws IOException,
			PdfException {
		int pageNo = 1;

		Vector pageObjects = getPages(pageRange);

		if (pageObjects == null || pageObjects.isEmpty()) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		if (f == null) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		int[] pages = new int[pageObjects.size()];
		int j = 0;
		for (Iterator it = pageObjects.iterator(); it.hasNext();) {
			pages[j++] = ((Integer) it.next()).intValue();
		}

		j = 0;

		PdfPage tempPage;
		PdfPen pen = null;
		PdfBrush brush = null;

		for (int len = pages.length; j < len; j++) {

			double currentY = y;

			pageNo = pages[j];
			if (pageTree == null) {
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			}

			tempPage = pageTree.getPage(pageNo);

			double currentPageHeight = y
					+ PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, f.getHeight());

			double totalPageHeight = PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							tempPage.pageHeight
									- (tempPage.pageTopMargin
											+ tempPage.pageCropTop
											+ tempPage.pageHeaderHeight
											+ tempPage.pageBottomMargin
											+ tempPage.pageFooterHeight + tempPage.pageCropBottom));
			if (currentPageHeight >= totalPageHeight) {
				for (int i = j; i < len; i++) {
					pages[i] = pages[i] + 1;
				}

				PdfPage blankPage = getNewPdfPage(tempPage);

				currentY = 0;
				// insert this page to pagevector.
				pageTree.insert(pageNo + 1, blankPage);

				tempPage = blankPage;
				pageNo++;
				currentPage = pageNo;
			}

			double width = f.getWidth(str, 1);

			double height = f.getHeight();

			PdfRect rect = new PdfRect(x, currentY, width, height);

			rect = tempPage.updatePageSettings(rect, measurementUnit, false);

			PdfTextFormatter formatter = (PdfTextFormatter) tempPage
					.getTextFormatter().clone();
			formatter.setRotation(rotation);
			formatter.setPositionOfRotation(positionOfRotation);
			pen = tempPage.pen;
			tempPage.pen = (this.pen != null) ? (PdfPen) this.pen.clone() : new PdfPen();

			brush = tempPage.brush;
			tempPage.brush = (this.brush != null) ? (PdfBrush) this.brush.clone()
					: new PdfBrush();

			storePageState(tempPage);

			try {
				tempPage.writeText(str, rect, f, formatter, measurementUnit,
						true);

			} finally {
				restorePageState(tempPage);
			}
			tempPage.brush = brush;

			tempPage.pen = pen;
		}
	}

	public synchronized void drawPolyline(double[] xPoints, double[] yPoints, int nPoints)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawPolyline(xPoints, yPoints, nPoints, Integer.toString(currentPage));
	}

	public synchronized void setPenDashGap(double gap) {

		if (pen == null) {
			pen = new PdfPen();
		}

		pen.dashGap = gap;
	}

	public void drawImage(String path, PdfRect rect, double rotation)
			throws IOException, PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, rect, rotation, Integer.toString(currentPage));
	}

	public void setTitle(String s) {
		if (s == null) {
			s = "";
		}
		documentPath = s;
		infoDict.getMap().put(new PdfName("Title"), 
					new PdfTextString(documentPath, true));
	}

	public synchronized void drawArc(PdfRect rect, double startAngle,
			double arcAngle) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawArc(rect, startAngle, arcAngle, Integer.toString(currentPage));
	}

	private void highlightPages() throws IOException, PdfException {

		Vector pages = getPages(JBIG2Exception.E(""));

		if (pages == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);

		float[] components = { 0.0F, 0.0F, 0.0F, 1.0F }; // black color.

		Color fill = new Color(cs, components, 1.0F);

		PdfFont trialTextf = PdfFont.create("Arial", 2, 35, 0);
		trialTextf.setColor(Color.red);

		PdfFont infof = PdfFont.create("Arial", 2, 22, 0);
		infof.setColor(Color.blue);

		for (Iterator it = pages.iterator(); it.hasNext();) {

			DocumentContext pd = getPage(((Integer) it.next()));

			Color penColor = null;
			Color brushColor = null;

			// switch pen and brush to black while writing, then restore them
			if (pd.pen != null && pd.pen.strokeColor != null) {
				penColor = pd.pen.strokeColor;
				pd.setPenColor(fill);
			}

			if (pd.brush != null && pd.brush.fillColor != null) {
				brushColor = pd.brush.fillColor;
				pd.setBrushColor(fill);
			}

			writeTrialWatermark(pd, trialTextf, infof);
			if (penColor != null) {
				pd.setPenColor(penColor);
			}
			if (brushColor != null) {
				pd.setBrushColor(brushColor);
			}
		}
	}

	public void drawImage(String path, double x, double y, double width,
			double height, double rotation, String pageRange, int positionOfRotation)
			throws IOException, PdfException {
		if (path != null && !(path.equals(""))) {
			PdfImage image = PdfImage.create(path);

			drawImage(image, x, y, width, height, pageRange, rotation, false,
					positionOfRotation);
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));

		}
	}
}
