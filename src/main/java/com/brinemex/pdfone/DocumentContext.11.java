package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

	public void setCropTop(double cropTop) {
		pageCropTop = cropTop;
		List cropBoxList = getCropBoxList();
		dict.getMap().put(new PdfName(""), new PdfArray(cropBoxList));
		updateCropBox();
	}

	public double getCropBoxHeight() {
		return cropBoxHeight;
	}

	public Object clone() {
		DocumentContext dc = null;
		try {
			DeepCopier copier = new DeepCopier();
			dc = (DocumentContext) super.clone();
			dc.annotList = (annotList == null) ? null
					: (ArrayList) copier.copy(annotList);
			dc.contentList = (contentList == null) ? null
					: (ArrayList) copier.copy(contentList);
			dc.fieldsAnnot = (fieldsAnnot == null) ? null
					: (ArrayList) copier.copy(fieldsAnnot);
			dc.patternList = (patternList == null) ? null
					: (ArrayList) copier.copy(patternList);
			dc.actionDict = (actionDict == null) ? null
					: (PdfDict) actionDict.clone();

			PdfObject obj;
			PdfFont f;
			Iterator iter;
			HashMap fontMap = new HashMap();
			if (fontDict != null) {
				Map fontEntries = fontDict.map;
				for (iter = fontEntries.keySet().iterator(); iter.hasNext();) {
					obj = (PdfObject) iter.next();
					f = (PdfFont) fontEntries.get(obj);
					fontMap.put(obj.clone(), f.clone());
				}
				dc.fontDict = new PdfDict(fontMap);
			}

			dc.resourceMap = (HashMap) resourceMap.clone();
			dc.fontIndRefDict = (fontIndRefDict == null) ? null
					: (PdfDict) fontIndRefDict.clone();
			dc.xObjDict = (xObjDict == null) ? null
					: (PdfDict) xObjDict.clone();
			dc.xObjIndRefDict = (xObjIndRefDict == null) ? null
					: (PdfDict) xObjIndRefDict.clone();
			dc.brush = (brush == null) ? null
					: (PdfBrush) brush.clone();
			dc.tf = (tf == null) ? null
					: (PdfTextFormatter) tf.clone();
			dc.pen = (pen == null) ? null
					: (PdfPen) pen.clone();
			dc.font = (font == null) ? null
					: (PdfFont) font.clone();
			dc.prevBrush = (prevBrush == null) ? null
					: (PdfBrush) prevBrush.clone();
			dc.prevPen = (prevPen == null) ? null
					: (PdfPen) prevPen.clone();
			if (this.openActionList != null) {
				dc.openActionList = new ArrayList();
				for (iter = this.openActionList.iterator(); iter.hasNext();) {
					obj = (PdfObject) iter.next();
					dc.openActionList.add(obj.clone());
				}
			}
			if (this.closeActionList != null) {
				dc.closeActionList = new ArrayList();
				for (iter = this.closeActionList.iterator(); iter.hasNext();) {
					obj = (PdfObject) iter.next();
					dc.closeActionList.add(obj.clone());
				}
			}

			if (contentStream != null) {
				dc.contentStream = new PdfByteOutputStream();
				try {
					contentStream.writeTo(dc.contentStream);
				} catch (IOException ioe) {
					dc.contentStream = null;
				}
			}

			if (pageRotationEndStream != null) {
				dc.pageRotationEndStream = new PdfByteOutputStream();
				try {
					pageRotationEndStream.writeTo(dc.pageRotationEndStream);
				} catch (IOException ioe) {
					dc.pageRotationEndStream = null;
				}
			}

			if (pageRotationStartStream != null) {
				dc.pageRotationStartStream = new PdfByteOutputStream();
				try {
					pageRotationStartStream.writeTo(dc.pageRotationStartStream);
				} catch (IOException ioe) {
					dc.pageRotationStartStream = null;
				}
			}

			if (this.rAnnotList != null) {
				dc.rAnnotList = (ArrayList) copier
						.copy(rAnnotList);
			}

			if (this.rContentList != null) {
				dc.rContentList = (ArrayList) copier
						.copy(rContentList);
			}

			if (this.rResources != null) {
				dc.rResources = (HashMap) rResources.clone();
			}
			dc.dict = (PdfDict) dict.clone();

		} catch (CloneNotSupportedException e) {
		}
		return dc;
	}

	protected int measurementUnit;
	protected PdfByteOutputStream contentStream;
	protected ArrayList contentList;
	protected ArrayList patternList;
	protected ArrayList rContentList;
	protected HashMap rResources;
	protected ArrayList annotList;
	protected ArrayList rAnnotList;
	protected PdfDict xObjDict;
	protected PdfDict xObjIndRefDict;
	protected PdfBrush brush;
	protected PdfTextFormatter tf;
	protected PdfDict fontDict;
	protected PdfDict fontIndRefDict;

	protected PdfPen pen;
	protected PdfFont font;
	protected boolean throwFontGlyphNotFoundExceptionOn = false;

	private PdfStream cachedStream = null;

	protected ArrayList fieldsAnnot;
	protected double pageHeight;
	protected double pageWidth;
	protected double currentX;
	protected double currentY;
	protected double cursorPosX;
	protected double cursorPosY;
	protected boolean moveCursor = false;
	protected double negOffsetX;
	protected double negOffsetY;
	protected PdfDict actionDict;

	protected PdfBrush prevBrush;
	protected PdfPen prevPen;

	protected double pageCropLeft;
	protected double pageCropTop;
	protected double pageCropRight;
	protected double pageCropBottom;
	protected double cropBoxHeight;

	protected double pageLeftMargin;
	protected double pageTopMargin;
	protected double pageHeaderHeight;
	protected int colorspace = 0;
	protected List openActionList;
	protected List closeActionList;
	protected PdfByteOutputStream pageRotationStartStream;
	protected PdfByteOutputStream pageRotationEndStream;

	int counter;
	HashMap resourceMap;
	PdfArray pdfArray;

	public void drawRect(PdfPoint p, double width, double height,
			boolean isFill, boolean isStroke) throws IOException {
		drawRect(p.x, p.y, width, height, isFill, isStroke);
	}

	public synchronized int getMeasurementUnit() {
		return measurementUnit;
	}


	public double getCropLeft() {
		return pageCropLeft;
	}

	public double getCropRight() {
		return pageCropRight;
	}

	public double getCropBottom() {
		return pageCropBottom;
	}

	public int getColorSpace() {
		return colorspace;
	}

	public synchronized void setPenColor(Color color) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.strokeColor = color;
	}

	static ArrayList sharedList;

	protected ArrayList textParamList;
	protected int underlayStreamCount = 0;

	// Draws the rectangle with the given pen and brush into a separate
	// stream that is appended to the content list
	synchronized void drawRectStream(PdfRect rect, boolean addPath,
			PdfPen rectPen, PdfBrush rectBrush, boolean isStroke,
			boolean isFill) throws IOException, PdfException {
		if (addPath) {
			PdfRect pageRect;
			if ((pageRect = updatePageSettings(rect, true)) == null) {
				return;
			}
			double x = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.x) + negOffsetX;
			double y = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.y);
			double width = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.width);
			double height = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.height);
			double pdfY = pageHeight - y - height + negOffsetY;
			PdfByteOutputStream savedStream = this.contentStream;
			this.contentStream = new PdfByteOutputStream();
			StringBuffer buf = new StringBuffer();
			appendOperator(buf);
			buf.append(new StringBuffer().insert(0, PdfWriter.formatNumber(x))
					.append(' ').append(PdfWriter.formatNumber(pdfY))
					.append(' ').append(PdfWriter.formatNumber(width))
					.append(' ').append(PdfWriter.formatNumber(height))
					.append(CX.E("")).toString());
			PdfPen savedPen = this.pen;
			PdfBrush savedBrush = this.brush;
			this.pen = rectPen;
			this.brush = rectBrush;
			drawRect(rect.x, rect.y, rect.width, rect.height, isFill, isStroke);
			this.pen = savedPen;
			this.brush = savedBrush;
			appendClosingOperator(buf);
			this.contentStream.write(buf.toString().getBytes());
			if (contentList == null) {
				contentList = new ArrayList();
			}
			ByteBuffer data = ((ByteBuffer) ByteBuffer.wrap(
					this.contentStream.getBuffer()).limit(
					this.contentStream.size())).slice();
			contentList.add(contentList.size(), new PdfStream(new PdfDict(
					new HashMap()), data));
			this.contentStream = savedStream;
			return;
		}
		PdfByteOutputStream savedStream = this.contentStream;
		this.contentStream = new PdfByteOutputStream();
		PdfPen savedPen = this.pen;
		PdfBrush savedBrush = this.brush;
		this.pen = rectPen;
		this.brush = rectBrush;
		drawRect(rect.x, rect.y, rect.width, rect.height, isFill, isStroke);
		this.pen = savedPen;
		this.brush = savedBrush;
		if (contentList == null) {
			contentList = new ArrayList();
		}
		ByteBuffer data = ((ByteBuffer) ByteBuffer.wrap(
				this.contentStream.getBuffer()).limit(
				this.contentStream.size())).slice();
		contentList.add(contentList.size(), new PdfStream(new PdfDict(
				new HashMap()), data));
		this.contentStream = savedStream;
	}

	public synchronized void drawPolygon(double[] xPoints, double[] yPoints,
			int nPoints, boolean isFill, boolean isStroke) throws IOException,
			PdfException {
		if (nPoints > xPoints.length || nPoints > yPoints.length) {
			throw new PdfException(PdfMessages.getString(PdfAction.decrypt("")));
		}
		// Convert the points to PDF units in place
		for (int index = 0; index < nPoints; index++) {
			PdfPoint point = updatePageSettings(new PdfPoint(xPoints[index],
					yPoints[index]));
			xPoints[index] = PdfMeasurement.convertToPdfUnit(measurementUnit,
					point.x) + negOffsetX;
			yPoints[index] = PdfMeasurement.convertToPdfUnit(measurementUnit,
					point.y);
		}
		StringBuffer buf = new StringBuffer();
		appendOperator(buf);
		buf.append(setPenBrush(isFill, isStroke));
		if (brush == null) {
			brush = new PdfBrush();
		}
		if (prevBrush != brush && isFill && brush.brushPattern != 7) {
			setPattern();
		}
		buf.append(setFillPattern());
		buf.append(new StringBuffer().insert(0,
				PdfWriter.formatNumber(xPoints[0])).append(' ')
				.append(PdfWriter.formatNumber(pageHeight - yPoints[0] + negOffsetY))
				.toString());
		buf.append(CX.E(""));
		for (int index = 1; index < nPoints; index++) {
			buf.append(new StringBuffer().append(' ')
					.append(PdfWriter.formatNumber(xPoints[index])).append(' ')
					.append(PdfWriter.formatNumber(pageHeight - yPoints[index]
							+ negOffsetY)).append(PdfAction.decrypt(""))
					.toString());
		}
		currentX = xPoints[nPoints - 1];
		currentY = yPoints[nPoints - 1];
		if (isFill && !isStroke) {
			buf.append(CX.E(""));
		} else if (!isFill && isStroke) {
			buf.append(PdfAction.decrypt(""));
		} else if (isFill && isStroke) {
			buf.append(CX.E(""));
		}
		appendClosingOperator(buf);
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
		contentStream.write(buf.toString().getBytes());
	}

	// Adds the page margins, header height, crop and negative offsets to a point
	PdfPoint addPageOffsets(PdfPoint point, int unit) {
		double x = PdfMeasurement.convertToPdfUnit(unit, point.x);
		double y = PdfMeasurement.convertToPdfUnit(unit, point.y);
		double offsetX = x + (pageLeftMargin + pageCropLeft + negOffsetX);
		double offsetY = y
				+ (pageTopMargin + pageHeaderHeight + pageCropTop + negOffsetY);
		return new PdfPoint(PdfMeasurement.convertToMeasurementUnit(unit,
				offsetX), PdfMeasurement.convertToMeasurementUnit(unit, offsetY));
	}

	public synchronized void drawLine(double startx, double starty, double endx,
			double endy) throws IOException {

		PdfPoint p = updatePageSettings(new PdfPoint(startx, starty));
		startx = PdfMeasurement.convertToPdfUnit(measurementUnit, p.x) + negOffsetX;
		starty = PdfMeasurement.convertToPdfUnit(measurementUnit, p.y);
		starty = pageHeight - starty + negOffsetY;

		StringBuffer buf = new StringBuffer();
		appendOperator(buf);
		buf.append(setPenBrush(false, true));
		buf.append(new StringBuffer().insert(0, PdfWriter.formatNumber(startx))
				.append(' ').append(PdfWriter.formatNumber(starty))
				.append(PdfAction.decrypt("")).toString());
		buf.append(drawInternalLine(endx, endy));
		buf.append(CX.E(""));
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
		appendClosingOperator(buf);
		contentStream.write(buf.toString().getBytes());
	}

	private PdfPoint alignToRect(double x, double y, PdfRect rect, int alignment) {
		// Horizontal alignment bits
		boolean alignLeft = (alignment & 1) == 1;
		boolean alignCenter = (alignment & 2) == 2;
		boolean alignRight = (alignment & 4) == 4;

		// Vertical alignment bits
		boolean alignTop = (alignment & 0x10) == 0x10;
		boolean alignMiddle = (alignment & 0x20) == 0x20;
		boolean alignBottom = (alignment & 0x40) == 0x40;

		// Shift the point by half or the whole size of the rectangle
		if (alignLeft && alignMiddle) {
			y -= (rect.height / 2);
		} else if (alignLeft && alignBottom) {
			y -= rect.height;
		} else if (alignCenter && alignTop) {
			x += (rect.width / 2);
		} else if (alignCenter && alignMiddle) {
			x += (rect.width / 2);
			y -= (rect.height / 2);
		} else if (alignCenter && alignBottom) {
			x += (rect.width / 2);
			y -= (rect.height);
		} else if (alignRight && alignTop) {
			x += rect.width;
		} else if (alignRight && alignMiddle) {
			x += rect.width;
			y -= (rect.height / 2);
		} else if (alignRight && alignBottom) {
			x += rect.width;
			y -= rect.height;
		}
		PdfPoint newPoint = new PdfPoint(x, y);
		return newPoint;
	}

	private boolean hasResource(String resourceName) throws PdfException,
			IOException {
		resourceName = resourceName
				.substring(1, resourceName.length());
		PdfName resourceKey = new PdfName(resourceName);
		boolean exists = false;
		PdfObject pageResources = (PdfObject) rResources
				.get(new PdfName(""));

		if (pageResources != null) {
			// Resolve references until the resource dictionary is reached
			while (!(pageResources instanceof PdfDict)) {
				pageResources = originDoc.reader.resolveObject(pageResources);
			}
			if (pageResources != null && pageResources instanceof PdfDict
					&& ((PdfDict) pageResources).map.containsKey(resourceKey)) {
				return true;
			}
		}
		return exists;
	}

	public void drawImage(PdfImage img, PdfPoint p, double width,
			double height, double rotation) throws IOException,
			PdfException {
		if (img == null) {
			throw new PdfException(PdfMessages.getString(PdfAction.decrypt("")));
		}
		img.store();
		img.setRotation(rotation);
		PdfRect rect = new PdfRect(p.x, p.y, width, height);
		rect = updatePageSettings(rect, true);
		if (rect == null) {
			return;
		}
		drawImage(img, rect, null, measurementUnit);
		img.reStore();
	}

	public synchronized void addWatermarkText(String text, PdfFont font,
			PdfRect rect, int alignment, int firstLinePosition,
			int position, double angle, boolean underlay)
			throws IOException, PdfException {
		boolean overlay = true;
		if (text == null || text.equals("")) {
			return;
		}

		if (rect == null) {
			throw new PdfException(PdfMessages.getString(PdfAction.decrypt("")));
		}
		if (font == null) {
			font = PdfFont.create("", 10, 0);
		}
		if (underlay) {
			underlayStreamCount++;
		}

		PdfPen tPen = null;
		if (pen != null) {
			tPen = (PdfPen) pen.clone();
		}
		PdfBrush tBrush = null;
		if (brush != null) {
			tBrush = (PdfBrush) brush.clone();
		}
		Object[] paramList = { text,
				font.clone(), rect.clone(),
				new Integer(alignment),
				new Integer(firstLinePosition),
				new Integer(position),
				new Double(angle),
				new Boolean(overlay),
				new Boolean(underlay),
				tPen,
				tBrush,
				new Integer(measurementUnit),
				new Boolean(throwFontGlyphNotFoundExceptionOn),
				new String(CX.E("")) };

		if (textParamList == null) {
			textParamList = new ArrayList();
		}
		textParamList.add(paramList);
	}

	protected synchronized void writeText(String text, PdfFont f,
			PdfRect rect, boolean wrap, boolean transform)
			throws IOException, PdfException {
		PdfRect pageRect = new PdfRect(0, rect.y, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, pageWidth),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						(pageHeight - PdfMeasurement.convertToPdfUnit(
								measurementUnit, rect.y))));
		pageRect = updatePageSettings(pageRect, true);
		if (pageRect == null) {
			return;
		}

		PdfTextFormatter formatter = (PdfTextFormatter) this.getTextFormatter()
				.clone();
		formatter.setFirstLinePosition(rect.x);
		writeText(text, pageRect, f, formatter, measurementUnit, true, rect,
				wrap, transform);
	}

	public void writeText(String str, PdfFont f,
			int alignment, PdfPoint p,
			boolean wrap) throws IOException, PdfException {
		PdfRect rect = new PdfRect(0, p.y, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, pageWidth),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						(pageHeight - PdfMeasurement.convertToPdfUnit(
								measurementUnit, p.y))));
		rect = updatePageSettings(rect, false);
		if (rect == null) {
			return;
		}

		PdfTextFormatter tf = (PdfTextFormatter) this.getTextFormatter()
				.clone();
		tf.setWrap(wrap);
		tf.setFirstLinePosition(p.x);
		tf.setAlignment(alignment);
		writeText(str, rect, f, tf, measurementUnit, true);
	}

	public void writeText(String str, int alignment) throws IOException,
			PdfException {
		PdfRect rect = new PdfRect(0, cursorPosY, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, pageWidth),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						pageHeight - PdfMeasurement.convertToPdfUnit(
								measurementUnit, cursorPosY)));
		rect = updatePageSettings(rect, false);
		if (rect == null) {
			return;
		}

		PdfTextFormatter tf = (PdfTextFormatter) this.getTextFormatter()
				.clone();
		tf.setAlignment(alignment);
		tf.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, cursorPosX));
		PdfFont textFont = (font == null) ? font = PdfFont.create("",
				10, 0) : font;
		moveCursor = true;
		writeText(str, rect, textFont, tf, measurementUnit, true);
		moveCursor = false;
	}

	public void setThrowFontGlyphNotFoundExceptionOn(
			boolean throwFontGlyphNotFoundExceptionOn) {
		this.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
	}
}
