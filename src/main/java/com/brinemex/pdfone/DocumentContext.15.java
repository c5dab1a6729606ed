package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {
	protected ArrayList textParamList;

	protected double pageWidth;
	protected double pageHeight;
	protected double pageLeftMargin;
	protected double pageRightMargin;
	protected double pageTopMargin;
	protected double pageBottomMargin;
	protected double pageHeaderHeight;

	protected double pageCropLeft;
	protected double pageCropRight;
	protected double pageCropTop;
	protected double pageCropBottom;

	protected double negOffsetX;
	protected double negOffsetY;
	protected double currentX;
	protected double currentY;

	protected PdfPen pen;
	protected PdfBrush brush;
	protected PdfBrush prevBrush;

	protected int measurementUnit;
	protected int underlayStreamCount;
	protected boolean throwFontGlyphNotFoundExceptionOn;

	int pageIndex;
	
	public PdfRect getMediaBox() {
		if (dict == null) return null;
		
		PdfObject array;
		double[] dArray=null;
		if ((array = dict.getValue(new PdfName(""))) != null) {
			dArray = readRegionBox((PdfArray)array);
			if ((dArray != null) && (dArray.length == 4)) 
				return new PdfRect(dArray[0], dArray[1], dArray[2], dArray[3]);
		}
		return null;
	}

	public synchronized void addWatermarkImage(PdfImage image, int position, boolean applyMargins,
			double angle, boolean underlay) throws IOException, PdfException {
		if (!applyMargins) {
			addWatermarkImage(image, position, angle, underlay);
			return;
		}

		if (image == null) {
			return;
		}

		if (underlay) {
			underlayStreamCount++;
		}

		double imageWidth = (image.scaledWidth <= 0) ? image.width : PdfMeasurement.convertToPdfUnit(
				measurementUnit, image.scaledWidth);
		double imageHeight = (image.scaledHeight <= 0) ? image.height : PdfMeasurement.convertToPdfUnit(
				measurementUnit, image.scaledHeight);

		double imageLeftOffset=0, imageTopOffset=0;

		int horizontalAlignment = position & 15;
		int verticalAlignment = position & 240;

		switch (horizontalAlignment) {
			case 1:
				imageLeftOffset = pageCropLeft + pageLeftMargin;
				break;
			case 2:
				imageLeftOffset = (pageWidth - pageCropLeft - pageCropRight - pageLeftMargin - pageRightMargin
						- imageWidth)/2 + pageCropLeft + pageLeftMargin;
				break;
			case 4:
				imageLeftOffset = pageWidth - pageCropRight - pageRightMargin - imageWidth;
				break;
			default:
				throw new PdfException(PdfMessages.getString(CX.E("")));
		}

		switch (verticalAlignment) {
			case 16:
				imageTopOffset = pageCropTop + pageTopMargin;
				break;
			case 32:
				imageTopOffset = (pageHeight - pageCropTop - pageCropBottom - pageTopMargin - pageBottomMargin
						- imageHeight)/2 + pageCropTop + pageTopMargin;
				break;
			case 64:
				imageTopOffset = pageHeight - pageCropBottom - pageBottomMargin - imageHeight;
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfAction.decode("")));
		}

		// Offsets are computed in points; the image is drawn in the current unit
		imageLeftOffset = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imageLeftOffset);
		imageTopOffset = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imageTopOffset);

		// Suppress current content stream while drawing images
		PdfByteOutputStream tmpStream = contentStream;
		contentStream = null;

		image.setRotation(angle);
		double drawWidth = (image.scaledWidth <= 0) ? PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, image.width) : image.scaledWidth;
		double drawHeight = (image.scaledHeight <= 0) ? PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, image.height) : image.scaledHeight;

		drawImage(image, new PdfRect(imageLeftOffset, imageTopOffset, drawWidth, drawHeight), null,
				measurementUnit);

		if (contentList == null) {
			contentList = new ArrayList<PdfStream>();
		}
		ByteBuffer buffer = (ByteBuffer)ByteBuffer.wrap(contentStream.getBuffer())
											.limit(contentStream.size());
		buffer = buffer.slice();
		// Underlays go to the start of the content list, overlays to its end
		contentList.add(underlay ? 0 : contentList.size(), new PdfStream(new PdfDict(new HashMap()), buffer));

		// Swap-back the content stream
		contentStream = tmpStream;
	}
	
	public synchronized void addHeaderImage(PdfImage img, int position, boolean underlay, 
			boolean scaleToFit, boolean stretch) throws IOException, PdfException {
		
		if (img == null) {
       		return;
		}
		
		if (underlay) {
			underlayStreamCount++;
		}

		double maxWidth = pageWidth - pageLeftMargin - pageRightMargin - pageCropLeft - pageCropRight;
		double maxHeight = pageHeaderHeight; 
		double imageWidth =0, imageHeight=0;
		
		imageWidth = (img.scaledWidth <= 0) ? img.width : PdfMeasurement.convertToPdfUnit(
				measurementUnit, img.scaledWidth); 
		imageHeight = (img.scaledHeight <= 0) ? img.height : PdfMeasurement.convertToPdfUnit(
				measurementUnit, img.scaledHeight); 

		double prevImageWidth = img.width;
		double prevImageHeight = img.height;
		double prevScaledImageWidth = img.scaledWidth;
		double prevScaledImageHeight = img.scaledHeight;

		img.scaledWidth = (float)Math.min(imageWidth, maxWidth);
		imageWidth = img.getWidth();
		img.scaledHeight = (float)Math.min(imageHeight, maxHeight);
		imageHeight = img.getHeight();

		double imageLeftOffset=0, imagebottomOffset=0;
		
		int horizontalAlignment = position & 15; 
		int verticalAlignment = position & 240; 

		switch (horizontalAlignment) {
			case 1:
				imageLeftOffset = pageLeftMargin+pageCropLeft;
				break;
			case 2:
				imageLeftOffset = (maxWidth - imageWidth)/2 + pageCropLeft + pageLeftMargin;
				break;
			case 4:
				imageLeftOffset = pageWidth - pageRightMargin - pageCropRight - imageWidth;
				break;
			default:
				throw new PdfException(
						PdfMessages.getString(
								PdfAction.decode("")));
		}
			
		switch (verticalAlignment) {
			case 16:
				imagebottomOffset = pageTopMargin + pageCropTop;
				break;
			case 32:
				imagebottomOffset = pageTopMargin + pageCropTop + (pageHeaderHeight - imageHeight)/2;
				break;
			case 64:
				imagebottomOffset = pageTopMargin + pageHeaderHeight + pageCropTop - imageHeight;
				break;
			default:
				throw new PdfException(PdfMessages.getString(CX.E("")));
		} 

		// Suppress current content stream while drawing images
		PdfByteOutputStream tmpStream = contentStream;
		contentStream = null;
		
		PdfRect clipRect = null;
		
		if (scaleToFit) {
			if (stretch) {
				imageWidth = img.scaledWidth ;
				imageHeight = img.scaledHeight ;
				
			} else {
				double wp = maxWidth / img.width;
				double hp = maxHeight / img.height;
				double np;
				
				if (wp < hp) {
					np = wp;
					imageWidth = img.width * wp;
					imageHeight = img.height * np;
				} else {
					np = hp;
					imageWidth = img.width * np;
					imageHeight = img.height * hp;
				}
				
				switch (horizontalAlignment) {
					case 1:
						imageLeftOffset = pageLeftMargin + pageCropLeft ;
						break;
					case 2:
						imageLeftOffset = (maxWidth - imageWidth)/2 + pageCropLeft + pageLeftMargin;
						break;
					case 4:
						imageLeftOffset = pageWidth - pageRightMargin - pageCropRight - imageWidth;
						break;
					default:
						throw new PdfException(
								PdfMessages.getString(
										PdfAction.decode("")));
				}
					
				switch (verticalAlignment) {
					case 16:
						imagebottomOffset = pageTopMargin + pageCropTop;
						break;
					case 32:
						imagebottomOffset = pageTopMargin + pageCropTop + (pageHeaderHeight - imageHeight)/2;
						break;
					case 64:
						imagebottomOffset = pageTopMargin + pageHeaderHeight + pageCropTop - imageHeight;
						break;
					default:		
						throw new PdfException(PdfMessages.getString(CX.E("")));
				} 
			}
		} else {
			imageWidth = img.width;
			imageHeight = img.height;
			clipRect = new PdfRect(imageLeftOffset, imagebottomOffset, 
					img.scaledWidth, img.scaledHeight);
		}

		// Offsets and sizes are in points
		drawImage(img, new PdfRect(imageLeftOffset, imagebottomOffset, imageWidth, imageHeight), clipRect, 
				1);

		if (contentList == null) {
			contentList = new ArrayList<PdfStream>();
		}
		ByteBuffer buffer = (ByteBuffer)ByteBuffer.wrap(contentStream.getBuffer())
											.limit(contentStream.size());
		buffer = buffer.slice();
		// Underlays go to the start of the content list, overlays to its end
		contentList.add(underlay ? 0 : contentList.size() , new PdfStream(new PdfDict(new HashMap()), buffer)); 
		
		// Swap-back the content stream
		contentStream = tmpStream; 
		
		// Restore the image's original dimensions
		img.width = (float)prevImageWidth;
		img.height = (float)prevImageHeight;
		img.scaledHeight = (float)prevScaledImageHeight;
		img.scaledWidth = (float)prevScaledImageWidth;
	}

	public synchronized void addHeaderText(String text, PdfFont font, int position, boolean underlay) 
			throws IOException, PdfException{
		if ((text == null) || (text.equals(""))) {
			return;
		}
		if (font == null) {
			font = PdfFont.create("", 10, 0);
		}

		if (underlay) {
			underlayStreamCount++;
		}

	
		Object[] textParams = new Object[14];
		
		PdfRect containerRect = null;
		
		double rotationAngle=0;
		
		boolean horizontalScale=true;
		int characterSpacing=0;
		int wordSpacing=1;
				
		
		PdfPen clonedPen = null;
		if (pen != null) {
			clonedPen = (PdfPen)pen.clone();
		}
		
		PdfBrush clonedBrush = null;
		if (brush != null) {
			clonedBrush = (PdfBrush)brush.clone();
		}
		
		textParams[0] = text;
		textParams[1] = font.clone();
		textParams[2] = containerRect;
		textParams[3] = new Integer(wordSpacing);
		textParams[4] = new Integer(characterSpacing);
		textParams[5] = new Integer(position);
		textParams[6] = new Double(rotationAngle);
		textParams[7] = new Boolean(horizontalScale);
		textParams[8] = new Boolean(underlay);
		textParams[9] = clonedPen;
		textParams[10] = clonedBrush;
		textParams[11] = new Integer(measurementUnit); 
		textParams[12] = new Boolean(throwFontGlyphNotFoundExceptionOn);
		textParams[13] = new String(CX.E(""));
		
		if (textParamList == null) {
			textParamList = new ArrayList<Object[]>();
		} 
		textParamList.add(textParams);
		
	}

	public synchronized void setPenMiterLimit(int limit) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.miterLimit = limit;
	}
	
	public double getHeight() {
		return pageHeight;
	}
	
	protected PdfByteOutputStream contentStream;
	
	protected HashMap resourceMap;
	protected ArrayList contentList;
	PdfArray annotArray;

	private void appendOperator2(StringBuffer contents) {
		contents.append(CX.E(""));
	}

	// Converts the offsets to points and reduces them according to the alignment flags
	private PdfPoint alignOffset(double xO, double yO, int alignment, int unit) {
		xO = PdfMeasurement.convertToPdfUnit(unit, xO);
		yO = PdfMeasurement.convertToPdfUnit(unit, yO);
		
		double x = xO;
		double y = yO;
		
		boolean left = (alignment & 1) == 1 ? true : false;
		boolean vCenter = (alignment & 0x20) == 32 ? true : false;
		boolean bottom = (alignment & 0x40) == 64 ? true : false;
		boolean top = (alignment & 0x10) == 16 ? true : false;
		boolean hCenter = (alignment & 2) == 2 ? true : false;
		boolean right = (alignment & 4) == 4 ? true : false;
			
		if (left && vCenter) {
			x=0;
			y/=2;
		} else if (left && bottom) {
			x=0;
			y=0;
		} else if (hCenter && top) {
			x/=2;
		} else if (hCenter && vCenter) {
			x/=2;
			y/=2;
		} else if (hCenter && bottom) {
			x/=2;
			y=0;
		} else if (left && top) {
			x=0;
		} else if (right && vCenter) {
			y/=2;
		} else if (right && bottom) {
			y=0;
		}
			
		return new PdfPoint(x, y);
	}

	public synchronized void setPenDashGap(double gap) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.dashGap = gap;
	}
	
	public synchronized void drawEllipse (double x1,
					double y1,	double x2, double y2, boolean isFill, 
					boolean isStroke) throws IOException 
		{
		double constant = (4.0/3.0)*(Math.sqrt(2.0)-1);
		
		double space, space2;
		double xL = (space=x1)<(space2=x2)?space:space2;
		
		double xR = (space=x1)>(space2=x2)?space:space2;
		double centerX = (x1+x2)/2;
		double xHalfDistance = centerX-xL;
		double cpR = centerX-constant*xHalfDistance;
		double cpL = centerX+constant*xHalfDistance;
		
		double yBottom = (space=y1)<(space2=y2)?space:space2;
		
		double yTop = (space=y1)>(space2=y2)?space:space2;
		
		double centerY = (y1+y2)/2;
		double yHalfDistance = centerY-yTop;
		double cpTop = centerY-constant*yHalfDistance;
		double cpBottom = centerY+constant*yHalfDistance;
		currentX=centerX;
		currentY=yTop;
		StringBuffer ellipseBuffer = new StringBuffer();
		double cX = PdfMeasurement.convertToPdfUnit(measurementUnit, (float)centerX)
					+ this.negOffsetX;
		double cY = PdfMeasurement.convertToPdfUnit(measurementUnit, (float)yTop);
		cX+=pageLeftMargin+pageCropLeft;
		cY+=pageTopMargin+pageHeaderHeight + pageCropTop;
		appendOperator2(ellipseBuffer);
		ellipseBuffer.append(setPenBrush(isFill, isStroke));
		if (prevBrush != brush && isFill && brush.brushPattern != 7) {
			setPattern();
		}
		// A patterned fill is painted first as a path of its own
		if (isFill && brush.brushPattern != 7) {
			ellipseBuffer.append(setFillPattern());
			ellipseBuffer.append(new StringBuffer().append(PdfWriter.formatNumber(cX)).append(' ')
					.append(PdfWriter.formatNumber(pageHeight - cY + this.negOffsetY))
					.append(PdfAction.decode("")).toString());
			ellipseBuffer.append(drawInternalBezier(cpL, yTop, xR, cpTop, xR, centerY));
			ellipseBuffer.append(drawInternalBezier(xR, cpBottom, cpL, yBottom, centerX, yBottom));
			ellipseBuffer.append(drawInternalBezier(cpR, yBottom, xL, cpBottom, xL, centerY));
			ellipseBuffer.append(drawInternalBezier(xL, cpTop, cpR, yTop, centerX, yTop));
			ellipseBuffer.append(CX.E(""));
			isFill = false;
		}
		ellipseBuffer.append(new StringBuffer().append(PdfWriter.formatNumber(cX)).append(' ')
				.append(PdfWriter.formatNumber(pageHeight - cY + this.negOffsetY))
				.append(PdfAction.decode("")).toString());
		ellipseBuffer.append(drawInternalBezier(cpL, yTop, xR, cpTop, xR, centerY));
		ellipseBuffer.append(drawInternalBezier(xR, cpBottom, cpL, yBottom, centerX, yBottom));
		ellipseBuffer.append(drawInternalBezier(cpR, yBottom, xL, cpBottom, xL, centerY));
		ellipseBuffer.append(drawInternalBezier(xL, cpTop, cpR, yTop, centerX, yTop));
		if (isFill && !isStroke)
			ellipseBuffer.append(CX.E(""));
		else if (!isFill && isStroke)
			ellipseBuffer.append(PdfAction.decode(""));
		else if(isFill && isStroke)
			ellipseBuffer.append(CX.E(""));
		else
			ellipseBuffer.append(PdfAction.decode(""));
		
		appendTrailingOperator(ellipseBuffer);
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
			
		contentStream.write(ellipseBuffer.toString().getBytes());
		}

	public void drawImage(String path, PdfPoint p, double width,
								double height, double rotation ) 
				throws IOException, PdfException {

		if ((path == null) || (path.equals(""))) {
			throw new PdfException(PdfMessages.getString(PdfAction.decode("")));
		}
		PdfImage image = PdfImage.create(path);
		image.setRotation(rotation);

		PdfRect draw = updatePageSettings(new PdfRect(p.x, p.y, width, height), true);
		if (draw == null) {
			return;
		}
		
		drawImage(image, draw, null, measurementUnit);
	}

	private PdfStream createStream(PdfStdDocument docu) throws PdfException, IOException {
		ByteBuffer buffer = ByteBuffer.wrap(CX.E("").getBytes());
		PdfStream stream = new PdfStream(new PdfDict(new HashMap()), buffer) ;
		stream.setObjectNumber(docu.objectRun++);
		return stream;
	}
}
