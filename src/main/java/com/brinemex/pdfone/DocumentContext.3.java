package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

// Page-level drawing: writes text and images into the page content stream and keeps the page's boxes and actions.
class DocumentContext extends PdfObject2 implements Usable, Cloneable {
	protected HashMap rResources;
	PdfArray annotArray;
	PdfArray contentArray;
	protected ArrayList contentList;
	protected PdfDict actionDict;
	protected List openActionList, closeActionList;
	protected PdfDict xObjDict, xObjIndRefDict;
	protected double pageHeight, pageWidth;
	protected int rotation;
	protected double pageTopMargin;
	protected double pageCropTop, pageCropBottom;
	protected double pageCropLeft, pageCropRight;
	protected double cropBoxHeight, cropBoxWidth;
    protected int measurementUnit;
	HashMap resourceMap;
    int pageIndex;

	protected int colorspace = 0;
    protected PdfFont font;
    protected PdfBrush brush;
    protected PdfPen pen;
    protected PdfByteOutputStream contentStream;
    protected PdfByteOutputStream pageRotationStartStream;
    protected PdfByteOutputStream pageRotationEndStream;
    protected int underlayStreamCount;
	protected static int imageCount=0;
	protected double negOffsetX, negOffsetY;

	static ArrayList sharedList;

	public void drawRect(PdfRect rect)
	throws IOException {
		drawRect(rect.getX(), rect.getY(), rect.width, rect.height, false, true);
	}

	void updateDictRefs(PdfStdDocument dest)
	throws IOException, PdfException {
		PdfStdDocument src = originDoc;
		PdfObject obj;
		if (resourceMap.isEmpty())
			return;
		for (Iterator i = resourceMap.keySet().iterator(); i.hasNext(); ) {
			if ((obj = dict.getValue((PdfObject) i.next())) == null)
				continue;
			dest.updateIndirectRefs(src, obj, true);
		}
	}

	PdfPoint toPdfPoint(PdfPoint point) {
		return convertPointToPage(point, measurementUnit);
	}

	public void writeText(String text, PdfFont font, PdfPoint position)
	throws IOException, PdfException {
		PdfRect bounds = new PdfRect(0, position.y,
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, position.y)));
		if ((bounds = updatePageSettings(bounds, false)) == null) return;
		PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
		formatter.setFirstLinePosition(position.x);
		writeText(text, bounds, font, formatter, measurementUnit, true);
	}

    public double getTopMargin() {
        return pageTopMargin;
    }

	public void setMediaBox(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY) {
		List mediaBox = new ArrayList();
		mediaBox.add(new PdfFloat(topLeftX));
		mediaBox.add(new PdfFloat(topLeftY));
		if (rotation == 0 || rotation % 180 == 0) {
			mediaBox.add(new PdfFloat(bottomRightX));
			mediaBox.add(new PdfFloat(bottomRightY));
		}
		else {
			mediaBox.add(new PdfFloat(bottomRightY));
			mediaBox.add(new PdfFloat(bottomRightX));
		}
		dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));
		pageWidth = bottomRightX - topLeftX;
		pageHeight = bottomRightY - topLeftY;
	}

	private void wrapContentStreams() {
		ByteBuffer b1 = ByteBuffer.wrap(pageRotationStartStream.getBuffer());
		b1.limit(pageRotationStartStream.size());
		b1 = b1.slice();

		ByteBuffer b2 = ByteBuffer.wrap(pageRotationEndStream.getBuffer());
		b2.limit(pageRotationEndStream.size());
		b2 = b2.slice();
		PdfStream pdfStream = null;

		if (underlayStreamCount > 0) {
			if (underlayStreamCount == 1) {
				pdfStream = (PdfStream) contentList.get(0);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b2, true));
				pdfStream = (PdfStream) contentList.get(0);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b1, false));
			} else {
				pdfStream = (PdfStream) contentList.get(0);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b1, false));
				pdfStream = (PdfStream) contentList.get(underlayStreamCount - 1);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b2, true));
			}
		}
		if (underlayStreamCount < contentList.size()) {
			pdfStream = (PdfStream) contentList.get(underlayStreamCount);
			pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b1, false));
			pdfStream = (PdfStream) contentList.get(contentList.size() - 1);
			pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b2, true));
		}
	}

	void writeCloseActions(PdfStdDocument doc) {
		PdfDict curAction = null;
		if (closeActionList == null) return;
		resourceMap.remove(new PdfName("AA"));
		int i, len = closeActionList.size();
		for (i = len-1; i >= 0; i--) {
			curAction = (PdfDict) closeActionList.get(i);
			if (i != len - 1)
				curAction.getMap().put(new PdfName("Next"), new PdfIndirectReference(doc.objectRun - 1, 0));
			curAction.setObjectNumber(doc.objectRun++);
		}
		actionDict.getMap().put(new PdfName(""), new PdfIndirectReference(doc.objectRun - 1, 0));
	}

	public synchronized void addAction(int event, int namedAction)
	throws PdfException {
		if (actionDict == null)
			actionDict = new PdfDict(new HashMap());
		Map actionMap = new HashMap();
		PdfDict newAction;
		actionMap.put(new PdfName("Type"), new PdfName("Action"));
		actionMap.put(new PdfName(""), new PdfName("Named"));

		switch (namedAction) {
			case 5:
				actionMap.put(new PdfName(""), new PdfName("NextPage"));
				break;
			case 6:
				actionMap.put(new PdfName(""), new PdfName("PrevPage"));
				break;
			case 7:
				actionMap.put(new PdfName(""), new PdfName("FirstPage"));
				break;
			case 8:
				actionMap.put(new PdfName(""), new PdfName("LastPage"));
				break;
			case 9:
				actionMap.put(new PdfName(""), new PdfName("Open"));
				break;
			case 10:
				actionMap.put(new PdfName(""), new PdfName("Print"));
				break;
			case 11:
				actionMap.put(new PdfName(""), new PdfName("Find"));
				break;
			case 12:
				actionMap.put(new PdfName(""), new PdfName("AcroSrch:Query"));
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		}
		switch (event) {
			case 6:
				if (openActionList == null)
					openActionList = new ArrayList();
				newAction = new PdfDict(actionMap);
				openActionList.add(newAction);
				break;
			case 7:
				if (closeActionList == null)
					closeActionList = new ArrayList();
				newAction = new PdfDict(actionMap);
				closeActionList.add(newAction);
				break;
		}
	}

	public void drawImage(PdfImage image, double x, double y, boolean positionV2, boolean isFloat)
	throws IOException, PdfException {
        if (image == null)
            throw new PdfException(PdfMessages.getString(CX.E("")));
		double w = (image.scaledWidth >= 0) ?
				   image.getWidth() :
				   PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.width());
		double h = (image.scaledHeight >= 0) ?
				   image.getHeight() :
				   PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.height());
		PdfRect position = updatePageSettings(new PdfRect(x, y, w, h), measurementUnit, positionV2, isFloat);
		if (position == null) return;
		image.store();
		drawImage(image, position, null, measurementUnit);
		image.reStore();
	}

	private void updateCropBox() {
		cropBoxWidth = pageWidth - (pageCropLeft + pageCropRight);
		cropBoxHeight = pageHeight - (pageCropTop + pageCropBottom);
	}

	public void writeText(String text, PdfPoint position, boolean wrap)
	throws IOException, PdfException {
		PdfRect bounds = new PdfRect(0, position.y,
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, position.y)));
		if ((bounds = updatePageSettings(bounds, false)) == null) return;
		PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
		formatter.setWrap(wrap);
		formatter.setFirstLinePosition(position.x);
		if (font == null) font = PdfFont.create("Arial", 10, 0);
		writeText(text, bounds, font, formatter, measurementUnit, true);
	}

	public void setCropLeft(double width, int unit) {
		pageCropLeft = PdfMeasurement.convertToPdfUnit(unit, width);
		List cropBoxList = getCropBox2();
		dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxList));
		updateCropBox();
	}

	protected synchronized void drawImage(PdfImage image, PdfRect sourceRect, PdfRect targetRect, int unit)
	throws IOException, PdfException {
		if (image == null)
			throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		if (xObjDict == null)
			xObjDict = new PdfDict(new HashMap());
		if (xObjIndRefDict == null)
			xObjIndRefDict = new PdfDict(new HashMap());
		if (contentStream == null)
			contentStream = new PdfByteOutputStream();
		Random random = new Random();
		if (image instanceof CmykImage && colorspace == 1) {
			PdfImage img = (PdfImage) image.clone();
			img.setWidth(sourceRect.width);
			img.setHeight(sourceRect.height);
			double posX = PdfMeasurement.convertToPdfUnit(unit, sourceRect.x);
			double posY = PdfMeasurement.convertToPdfUnit(unit, sourceRect.y);
			AffineTransform transform = null;
			posY = pageHeight - posY + negOffsetY;
			posX += negOffsetX;
			img.streamDict.getMap().put(new PdfName("Width"), new PdfInteger((int) img.width));
			img.streamDict.getMap().put(new PdfName("Height"), new PdfInteger((int) img.height));
			img.streamDict.getMap().put(new PdfName("BitsPerComponent"), new PdfInteger(img.bitsPerComp));
			if (((CmykImage) img).cmykStreamBuffer == null) {
				((CmykImage) img).createStreamBufferForCMYK(((CmykImage) img).cmykImageData);
				img.streamBuffer = ((CmykImage) img).cmykStreamBuffer;
			} else
				img.streamBuffer = ((CmykImage) img).cmykStreamBuffer;
			img.colorSpace = PdfImage.CS_DEVICE_CMYK;
			img.streamDict.getMap().put(new PdfName("ColorSpace"), img.colorSpace);
			img.streamBuffer.position(0);
			PdfInteger key = new PdfInteger(img.hashCode());
			String xObjectName;
			if (xObjDict.getValueAsImage(key) == null) {
				xObjectName = new StringBuffer().insert(0, CX.E("")).append(Integer.toString(imageCount++)).append(PdfAction.decodeString("")).append(random.nextInt(999999)).toString();
				if (rResources != null) {
					int i = 0;
					// append numeric suffixes until the name is free in the page resources
					while (!isXObjectNew(xObjectName)) {
						xObjectName = new StringBuffer().insert(0, xObjectName).append(i + 95).toString();
						i++;
					}
				}
				xObjDict.getMap().put(key, img);
				xObjIndRefDict.getMap().put(key, new PdfName(xObjectName));
			} else
				xObjectName = ((PdfName) xObjIndRefDict.getValue(key)).getString();
			StringBuffer output = null;
			output = new StringBuffer();
			output.append(CX.E(""));
			if (pen == null)
				pen = new PdfPen();
			if (brush == null)
				brush = new PdfBrush();
			if (pen.strokeColor.getAlpha() < 255 || brush.fillColor.getAlpha() < 255)
				output.append(new StringBuffer().append(' ').append(getExtGStateName(pen.strokeColor.getAlpha(), brush.fillColor.getAlpha())).append(' ').append("").append(' ').toString());
			if (targetRect != null) {
				targetRect.x = PdfMeasurement.convertToPdfUnit(unit, targetRect.x);
				targetRect.y = PdfMeasurement.convertToPdfUnit(unit, targetRect.y);
				targetRect.y = pageHeight - targetRect.y;
				targetRect.x += negOffsetX;
				targetRect.y += negOffsetY;
				targetRect.height = PdfMeasurement.convertToPdfUnit(unit, targetRect.height);
				targetRect.width = PdfMeasurement.convertToPdfUnit(unit, targetRect.width);
				targetRect.y -= targetRect.height;
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(targetRect.x)).append(' ').append(PdfWriter.formatNumber(targetRect.y)).append(' ').append(PdfWriter.formatNumber(targetRect.width)).append(' ').append(PdfWriter.formatNumber(targetRect.height)).append(' ').append("").append(' ').append("").append(' ').append("").append(' ').toString());
			}
			double ctm[] = new double[6];
			double scaledImageHeight;
			if (img.scaledHeight <= 0)
				scaledImageHeight = img.height;
			else
				scaledImageHeight = PdfMeasurement.convertToPdfUnit(unit, img.scaledHeight);
			transform = new AffineTransform(1, 0, 0, 1, 0, 0);
			transform.translate(posX, posY - scaledImageHeight);
			if (img.isRotated) {
				img.rotation = img.rotation % 360;
				if (img.rotation < 0)
					img.rotation += 360;
				if (img.rotation != 0) {
					PdfPoint imgPosition = alignPoint(img.getWidth(), img.getHeight(), img.getPositionOfRotation(), unit);
					double tx = imgPosition.getX();
					double ty = imgPosition.getY();
					transform.rotate(Math.toRadians(img.rotation), tx, ty);
				}
			}
			double scaledImageWidth;
			if (img.scaledWidth <= 0)
				scaledImageWidth = img.width;
			else
				scaledImageWidth = (float) PdfMeasurement.convertToPdfUnit(unit, img.scaledWidth);
			if (img.scaledHeight <= 0)
				scaledImageHeight = img.height;
			else
				scaledImageHeight = (float) PdfMeasurement.convertToPdfUnit(unit, img.scaledHeight);
			transform.scale(scaledImageWidth, scaledImageHeight);
			transform.getMatrix(ctm);
			int i = 0;
			for (i = 0; i < ctm.length; i++)
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(ctm[i])).append(PdfAction.decodeString("")).toString());
			output.append(CX.E(""));
			output.append(new StringBuffer().append('/').append(xObjectName).append(' ').append("").append(' ').toString());
			output.append(PdfAction.decodeString(""));
			contentStream.write(output.toString().getBytes());
		} else {
			image.setWidth(sourceRect.width);
			image.setHeight(sourceRect.height);
			double posX = PdfMeasurement.convertToPdfUnit(unit, sourceRect.x);
			double posY = PdfMeasurement.convertToPdfUnit(unit, sourceRect.y);
			AffineTransform transform = null;
			posY = pageHeight - posY + negOffsetY;
			posX += negOffsetX;
			image.streamDict.getMap().put(new PdfName("Width"), new PdfInteger((int) image.width));
			image.streamDict.getMap().put(new PdfName("Height"), new PdfInteger((int) image.height));
			image.streamDict.getMap().put(new PdfName("BitsPerComponent"), new PdfInteger(image.bitsPerComp));
			if (image.bitsPerComp == 1)
				image.streamDict.getMap().put(new PdfName("ColorSpace"), new PdfName("DeviceGray"));
			else
				image.streamDict.getMap().put(new PdfName("ColorSpace"), image.colorSpace);
			if (image.smask != null)
				image.streamDict.getMap().put(new PdfName(CX.E("")), image.smask);
			image.streamBuffer.position(0);
			PdfInteger key = new PdfInteger(image.hashCode());
			String xObjectName;
			if (xObjDict.getValueAsImage(key) == null) {
				xObjectName = new StringBuffer().insert(0, PdfAction.decodeString("")).append(Integer.toString(imageCount++)).append(CX.E("")).append(random.nextInt(999999)).toString();
				if (rResources != null) {
					int i = 0;
					// append numeric suffixes until the name is free in the page resources
					while (!isXObjectNew(xObjectName)) {
						xObjectName = new StringBuffer().insert(0, xObjectName).append(i + 95).toString();
						i++;
					}
				}
				xObjDict.getMap().put(key, image);
				xObjIndRefDict.getMap().put(key, new PdfName(xObjectName));
			} else
				xObjectName = ((PdfName) xObjIndRefDict.getValue(key)).getString();
			StringBuffer output = null;
			output = new StringBuffer();
			output.append(PdfAction.decodeString(""));
			if (pen == null)
				pen = new PdfPen();
			if (brush == null)
				brush = new PdfBrush();
			if (pen.strokeColor.getAlpha() < 255 || brush.fillColor.getAlpha() < 255)
				output.append(new StringBuffer().append(' ').append(getExtGStateName(pen.strokeColor.getAlpha(), brush.fillColor.getAlpha())).append(' ').append("").append(' ').toString());
			if (targetRect != null) {
				targetRect.x = PdfMeasurement.convertToPdfUnit(unit, targetRect.x);
				targetRect.y = PdfMeasurement.convertToPdfUnit(unit, targetRect.y);
				targetRect.y = pageHeight - targetRect.y;
				targetRect.x += negOffsetX;
				targetRect.y += negOffsetY;
				targetRect.height = PdfMeasurement.convertToPdfUnit(unit, targetRect.height);
				targetRect.width = PdfMeasurement.convertToPdfUnit(unit, targetRect.width);
				targetRect.y -= targetRect.height;
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(targetRect.x)).append(' ').append(PdfWriter.formatNumber(targetRect.y)).append(' ').append(PdfWriter.formatNumber(targetRect.width)).append(' ').append(PdfWriter.formatNumber(targetRect.height)).append(' ').append("").append(' ').append("").append(' ').append("").append(' ').toString());
			}
			double ctm[] = new double[6];
			double scaledImageHeight;
			if (image.scaledHeight <= 0)
				scaledImageHeight = image.height;
			else
				scaledImageHeight = PdfMeasurement.convertToPdfUnit(unit, image.scaledHeight);
			transform = new AffineTransform(1, 0, 0, 1, 0, 0);
			transform.translate(posX, posY - scaledImageHeight);
			if (image.isRotated) {
				image.rotation = image.rotation % 360;
				if (image.rotation < 0)
					image.rotation += 360;
				if (image.rotation != 0) {
					PdfPoint imgPosition = alignPoint(image.getWidth(), image.getHeight(), image.getPositionOfRotation(), unit);
					double tx = imgPosition.getX();
					double ty = imgPosition.getY();
					transform.rotate(Math.toRadians(image.rotation), tx, ty);
				}
			}
			double scaledImageWidth;
			if (image.scaledWidth <= 0)
				scaledImageWidth = image.width;
			else
				scaledImageWidth = (float) PdfMeasurement.convertToPdfUnit(unit, image.scaledWidth);
			if (image.scaledHeight <= 0)
				scaledImageHeight = image.height;
			else
				scaledImageHeight = (float) PdfMeasurement.convertToPdfUnit(unit, image.scaledHeight);
			transform.scale(scaledImageWidth, scaledImageHeight);
			transform.getMatrix(ctm);
			int i = 0;
			for (i = 0; i < ctm.length; i++)
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(ctm[i])).append(CX.E("")).toString());
			output.append(PdfAction.decodeString(""));
			output.append(new StringBuffer().append('/').append(xObjectName).append(' ').append("").append(' ').toString());
			output.append(CX.E(""));
			contentStream.write(output.toString().getBytes());
		}
	}

	public void writeText(String text, PdfFont font, PdfPoint position, double angle)
	throws IOException, PdfException {
		if (font == null) return;
		double w = font.getWidth(text, 1);
		double h = font.getHeight();
		PdfRect bounds = new PdfRect(position.x, position.y,
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, w),
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, h));
		bounds = updatePageSettings(bounds, false);
		if (bounds == null) return;
		PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
		formatter.applyRotation(angle);
		writeText(text, bounds, font, formatter, measurementUnit, true);
	}

	protected DocumentContext() {
		this(612.0, 792.0, 0, 0, 0, 0, 0, 0, 1);
	}
}
