package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

	protected boolean throwFontGlyphNotFoundExceptionOn;

	protected int measurementUnit;

	protected double pageWidth;
	protected double pageHeight;
	protected double pageHeaderHeight;
	protected double pageLeftMargin;
	protected double pageTopMargin;
	protected double negOffsetX;
	protected double negOffsetY;

	// crop offsets
	protected double pageCropTop;
	protected double pageCropLeft;

	protected PdfTextFormatter tf;
	protected PdfByteOutputStream contentStream;
	protected ArrayList contentList;
	PdfArray annotArray;

	/**
	 * {@link #underlayStreamCount} is incremented every time an underlay
	 * image stream is added at the top of the list of streams in
	 * {@link #contentList}.
	 */
	protected int underlayStreamCount;

	PdfRect convertRectToMeasurement(PdfRect rect, int measUnit) {
		double width = PdfMeasurement.convertToPdfUnit(measUnit, rect.width);
		double height = PdfMeasurement.convertToPdfUnit(measUnit, rect.height);

		double x = PdfMeasurement.convertToPdfUnit(measUnit, rect.x);
		double y = PdfMeasurement.convertToPdfUnit(measUnit, rect.y);

		y += (pageTopMargin + pageHeaderHeight + pageCropTop + negOffsetY);

		x = (x + (pageLeftMargin + pageCropLeft + negOffsetX));

		x = PdfMeasurement.convertToMeasurementUnit(measUnit, x);
		y = PdfMeasurement.convertToMeasurementUnit(measUnit, y);
		width = PdfMeasurement.convertToMeasurementUnit(measUnit, width);
		height = PdfMeasurement.convertToMeasurementUnit(measUnit, height);

		return new PdfRect(x, y, width, height);
	}

	public synchronized void addWatermarkImage(PdfImage image, PdfRect rect,
			double angle, boolean underlay) throws IOException, PdfException {
		if (image == null) {
			throw new PdfException(PdfMessages.getString(CX.E("")));
		}
		if (rect == null) {
			throw new PdfException(PdfMessages.getString(PdfAction.decryptString("")));
		}
		rect = updatePageSettings(rect, true);
		if (underlay) {
			underlayStreamCount++;
		}

		PdfByteOutputStream orgStream = contentStream;
		contentStream = null;

		image.setRotation(angle);
		drawImage(image, rect, null, measurementUnit);
		if (contentList == null) {
			contentList = new ArrayList();
		}

		ByteBuffer imgBuffer = ((ByteBuffer) ByteBuffer.wrap(contentStream.getBuffer()).limit(contentStream.size())).slice();
		contentList.add(underlay ? 0 : contentList.size(), new PdfStream(
				new PdfDict(new HashMap()), imgBuffer));
		contentStream = orgStream;
	}

	public double getCropTop() {
		return pageCropTop;
	}

	public boolean isThrowFontGlyphNotFoundExceptionOn() {
		return throwFontGlyphNotFoundExceptionOn;
	}

	public void drawImage(PdfImage img, double x, double y, double width,
			double height, double radAngle) throws IOException, PdfException {
		// default position of rotation
		drawImage(img, x, y, width, height, radAngle, 34);
	}

	public void drawRect(double x, double y, double width, double height)
			throws IOException {
		drawRect(x, y, width, height, false, true);
	}

	public void drawImage(String path, PdfPoint position, double rotation)
			throws IOException, PdfException {
		if (path == null || path.equals("")) {
			throw new PdfException(PdfMessages
					.getString(CX.E("")));
		}
		PdfImage img = PdfImage.create(path);
		img.setRotation(rotation);
		PdfRect rect = new PdfRect(position.x , position.y,
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						img.width()),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						img.height()));
		rect = updatePageSettings(rect, true);

		if (rect == null) {
			return;
		}
		drawImage(img, rect, null, measurementUnit);
	}

	public void drawImage(String path, double x, double y, double rotation)
			throws IOException, PdfException {

		if (path == null || path.equals("")) {
			throw new PdfException(PdfMessages
					.getString(PdfAction.decryptString("")));
		}

		PdfImage img = PdfImage.create(path);
		img.setRotation(rotation);

		PdfRect rect = new PdfRect(x, y, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, img.width()),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						img.height()));

		rect = updatePageSettings(rect, true);
		if (rect == null) {
			return;
		}
		drawImage(img, rect, null, measurementUnit);
	}

	public void drawImage(String path, double x, double y, double width,
			double height, boolean maintainAspect) throws IOException,
			PdfException {

		// default position of rotation
		drawImage(path, x, y, width, height, maintainAspect, 34);
	}

	public void drawImage(String path, double x, double y, double width,
			double height, boolean maintainAspect, int rotationPos)
			throws IOException, PdfException {

		if (path == null || path.equals("")) {
			throw new PdfException(PdfMessages
					.getString(CX.E("")));
		}

		PdfImage img = PdfImage.create(path);
		img.setPositionOfRotation(rotationPos);

		PdfRect rect;
		if (maintainAspect) {
			double widthScale = img.width / width;
			double heightScale = img.height / widthScale;
			rect = updatePageSettings(new PdfRect(x, y, width, heightScale),
					false);
		} else {
			rect = updatePageSettings(new PdfRect(x, y, width, height), false);
		}

		if (rect == null) {
			return;
		}

		drawImage(img, rect, null, measurementUnit);
	}

	public void writeText(String text, PdfFont font, double x, double y)
			throws IOException, PdfException {

		PdfRect rect = new PdfRect(0, y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth), PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, y)));
		if ((rect = updatePageSettings(rect, false)) == null) {
			return;
		}
		PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
		formatter.setFirstLinePosition(x);
		writeText(text, rect, font, formatter, measurementUnit, true);
	}

	private void fitFontToRect(String text, PdfFont font, PdfRect rect)
			throws IOException, PdfException {

		float desiredWidth = (float) rect.width;
		float desiredHeight = (float) rect.height;

		float size = desiredHeight;
		// fitment for width
		font.setSize((int) size);
		double currentWidth = font.getWidth(text, 1);

		while (currentWidth > desiredWidth) {
			size--;
			font.setSize((int) size);
			currentWidth = font.getWidth(text, 1);
		}

		// fitment for height
		PdfFont lineFont = font;
		while (lineFont.getHeight() > desiredHeight) {
			size--;
			lineFont = font;
			lineFont.setSize((int) size);

		}

		if (size < 4) {
			size = 4;
		}
		font.setSize((int) size);
	}

	public synchronized PdfTextFormatter getTextFormatter() {
		if (tf == null) {
			tf = new PdfTextFormatter();
		}
		return tf;
	}

	public synchronized void setMeasurementUnit(int measUnit) {
		this.measurementUnit = measUnit;
	}

	public void addHeaderImage(String imgPath, int align, boolean underlay)
			throws IOException, PdfException {
		addHeaderImage(PdfImage.create(imgPath), align, underlay);
	}

}
