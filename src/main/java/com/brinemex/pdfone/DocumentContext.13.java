package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DocumentContext extends PdfObject2 implements Usable, Cloneable
{
	protected PdfByteOutputStream contentStream;

	int pageIndex;
	protected double negOffsetX;
	protected double negOffsetY;
	
	protected int measurementUnit;
	protected double pageTopMargin;
	protected double pageLeftMargin, pageRightMargin;
	
	protected double pageCropTop, pageCropBottom;
	protected double pageCropLeft, pageCropRight;

	protected double pageHeight;
	protected double pageWidth;

	protected double pageHeaderHeight, pageFooterHeight;

	private boolean writingSegment;
	private boolean firstLineSkip;
	private double extraLineWidth;

	protected ArrayList writeTextParamList;

	protected PdfPen pen;
	protected PdfBrush brush,prevBrush;
	protected static final PdfName XOBJ;
	protected HashMap rResources;
	private boolean headerPending;
	protected PdfFont font;
	static ArrayList sharedList;
	protected ArrayList annotList;
	PdfArray annotArray;
	HashMap resourceMap;
	
	void writeAnnotations( PdfStdDocument doc)
			throws IOException, PdfException {
		int annotSize = annotList == null ? 0 : annotList.size();
		for (int i = 0; i < annotSize; i++) { 
			PdfAnnot annot =  (PdfAnnot) annotList.get(i);
			if ( ! annot.written) {
				PdfDict annotDict = annot.annotDict;  
				annot.write(doc);
				int annotNum = annotDict.getObjectNumber();
				doc.offset[annotNum] = doc.bytesWritten; 
				doc.bytesWritten += doc.writer.writeIndirectObject(annotDict);
			}
		}
	}

	public double getFooterHeight() {
		return pageFooterHeight;
	}

	private PdfRect getAlignedRect(int hAlignment, int vAlignment,  double imageWidth,
			double imageHeight) throws IOException, PdfException {

		double mX=0.0 , mY=0.0, mW, mH;
		switch(hAlignment) {
			case 1:
				mX= pageLeftMargin + pageCropLeft;
				break;
			case 2:
				double contentWidth = pageWidth - pageLeftMargin - pageRightMargin
																- pageCropLeft - pageCropRight;
				mX= (contentWidth - imageWidth) / 2 + pageCropLeft + pageLeftMargin;
				break;
			case 4:
				mX = pageWidth - pageRightMargin - pageCropRight - imageWidth; 
				break;
			default:
			throw new
					PdfException(PdfMessages.getString(CX.E("")));
		}

		/* Vertical placement is within the header area */
		switch(vAlignment) {
			case 16: 
				mY= pageTopMargin + pageCropTop ;
				break;
			case 32:
				mY= pageTopMargin + pageCropTop + (pageHeaderHeight - imageHeight) / 2;
				break;
			case 64:
				mY = pageTopMargin + pageHeaderHeight + pageCropTop - imageHeight; 
				break;
			default:
				throw new
						PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		} 

			mX = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, mX);
			mY = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, mY);
		 mW = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, imageWidth);
			mH = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, imageHeight);
		return new PdfRect(mX, mY, mW, mH);
	}

	public void setBrush(PdfBrush b) {
		if (b == null) return;
		brush = b;
	}

	public void addWatermarkImage(String imagePath, int position, double angle,
			boolean underlay) throws IOException, PdfException {
		PdfImage image = PdfImage.create(imagePath);
		addWatermarkImage(image,position,angle,underlay);
	}

	public double getHeaderHeight() {
		return pageHeaderHeight;
	}


	public void drawImage(PdfImage image, PdfPoint pt) throws IOException, PdfException {
		if(image == null)
			throw new PdfException(PdfMessages.getString(CX.E("")));
		/*Set the width if width property is not set */
		double drawWidth = image.scaledWidth >=0 ? image.getWidth() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.width());
		/*Set the height if height property is not set */
		double drawHeight = image.scaledHeight >=0 ? image.getHeight() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.height());

		PdfRect rect = new PdfRect(pt.x, pt.y, drawWidth, drawHeight );
		rect = this.updatePageSettings(rect,true);
		if (rect == null)
			return;
		image.store( );
		this.drawImage(image, rect, null, measurementUnit);
		image.reStore();
	}

	public void drawPie(double x1, double y1, double width, double height,
			double fromAngle, double angle, boolean drawEdge, boolean isEdge)
			throws IOException {
		PdfRect rect = new PdfRect(x1, y1, width, height);
		/*
		 * Check the posn of the drawn pie and move accordingly and discard if exceeds space specified by margin.
		 */
		rect = 	this.updatePageSettings(rect,true);
		if(rect == null)
			return;
		/*Update the positions if the pie is moved */
		x1 = rect.x; y1 = rect.y; width = rect.width; height = rect.height;

		StringBuffer tempOutStream = new StringBuffer();
		double cx = x1 + (width / 2);
		double cy = y1 + (height / 2);
		double radiusX = width / 2;
		double radiusY = height / 2;
		double startAngle = -fromAngle;
		/* Angle of the point where the arc starts */
		fromAngle = -(fromAngle + 180.0);
		/* Append the filling and line colour  */
		this.appendOperator(tempOutStream);
		tempOutStream.append(setPenBrush(drawEdge, isEdge));
		double xStart = cx - (radiusX * Math.cos(((360D - fromAngle)* (Math.PI/180D)))); 
		double yStart = cy - (radiusY * Math.sin(((360D - fromAngle)* (Math.PI/180D)))); 
		xStart = PdfMeasurement.convertToPdfUnit(this.measurementUnit, xStart) + negOffsetX;
		yStart = PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- yStart)
				+ negOffsetY; 
		tempOutStream.append(" "+PdfWriter.formatNumber(xStart)+" "+PdfWriter.formatNumber(yStart));
		tempOutStream.append(PdfAction.decodeString(""));
		double startPt = startAngle;
		double degreesLeft = angle;
		/* Arcs are drawn in pieces of at most 90 degrees */
		while (degreesLeft > 90) {
			tempOutStream.append(drawShortArc(PdfMeasurement.convertToPdfUnit(this.measurementUnit, x1) + negOffsetX, 
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
							PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- y1) + negOffsetY,
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, width), 
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, height),
					startPt, startPt - 90.0D));
			degreesLeft -= 90;
			startPt -= 90;
		}

		if (degreesLeft != 0)
			tempOutStream.append(drawShortArc(PdfMeasurement.convertToPdfUnit(this.measurementUnit, x1) + negOffsetX, 
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
							PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- y1 )  + negOffsetY,
		PdfMeasurement.convertToPdfUnit(this.measurementUnit, width),
		PdfMeasurement.convertToPdfUnit(this.measurementUnit, height),
		startPt, startPt - degreesLeft));
		
		x1 = PdfMeasurement.convertToPdfUnit(this.measurementUnit, x1 + width / 2) + negOffsetX;
		y1 = PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- (y1 + height / 2)) + negOffsetY;
		tempOutStream.append( " "+PdfWriter.formatNumber(x1) );
		tempOutStream.append(" "+PdfWriter.formatNumber(y1));
		
		tempOutStream.append(CX.E(""));
		
		if (drawEdge && !isEdge) {
			tempOutStream.append(PdfAction.decodeString(""));
		} else if (!drawEdge && isEdge) {
			tempOutStream.append(CX.E(""));
		} else if (drawEdge && isEdge) {
			tempOutStream.append(PdfAction.decodeString("")); 
		}
		tempOutStream.append(' ');
		this.appendOperator2(tempOutStream);
		if(this.contentStream ==null ) {
			contentStream = new PdfByteOutputStream();
		}
		contentStream.write(tempOutStream.toString().getBytes());	
	}

	
	public synchronized void drawRect(double left, double top,
			double width, double height, boolean drawEdge, boolean isEdge)
			throws IOException {
		PdfRect rect = new PdfRect(left, top, width, height);
		/* Check the posn of the drawn rectangle and move accordingly and discard if exceeds the specified margin */
		rect = 	updatePageSettings(rect,true);
		if(rect == null)
			return;
		/* Update the positions if the rect is moved */
		left = rect.x; top = rect.y; width = rect.width; height = rect.height;

		StringBuffer tempOutStream = new StringBuffer();
		/* convert to the pdf units */
		left = PdfMeasurement.convertToPdfUnit(this.measurementUnit, left) + negOffsetX;
		top = PdfMeasurement.convertToPdfUnit(this.measurementUnit, top);
		width = PdfMeasurement.convertToPdfUnit(this.measurementUnit, width);
		height = PdfMeasurement.convertToPdfUnit(this.measurementUnit, height);

		/* Y-Axis coordinates starts from bottom -> top to top -> bottom */
		top = pageHeight - top - height + negOffsetY;	
		
		// Append the filling and line colour and Font
		this.appendOperator(tempOutStream); 
		tempOutStream.append(this.setPenBrush(drawEdge, isEdge));
		if(prevBrush != brush)
		{
			if (drawEdge) {
				if (brush.brushPattern != 7) {
					setPattern();
				}
			}
		}
		if(drawEdge&&brush.brushPattern!=7)
		{
			tempOutStream.append(setFillPattern());
			tempOutStream.append(PdfWriter.formatNumber(left)+" "+PdfWriter.formatNumber(top)+" "
					+PdfWriter.formatNumber(width)+" "+PdfWriter.formatNumber(height)+CX.E(""));
			drawEdge = false;
		}
		tempOutStream.append(PdfWriter.formatNumber(left)+" "+PdfWriter.formatNumber(top)+" "
				+PdfWriter.formatNumber(width)+" "+PdfWriter.formatNumber(height)+PdfAction.decodeString(""));
		if ( drawEdge && !isEdge ) {
			tempOutStream.append(CX.E(""));
		} else if( !drawEdge && isEdge ) {
			tempOutStream.append(PdfAction.decodeString(""));
		} else if( drawEdge && isEdge ) {
			tempOutStream.append(CX.E(""));
		} else {
			tempOutStream.append(PdfAction.decodeString(""));
		}  
		this.appendOperator2(tempOutStream);

		if(this.contentStream ==null ) {
			contentStream = new PdfByteOutputStream();
		}
		contentStream.write(tempOutStream.toString().getBytes());
	}



	
	private boolean writeOrQueueText(String S2, PdfRect rect, PdfFont font,
			PdfTextFormatter formatter, int measurementUnit)
			throws IOException, PdfException {
		if(PlaceholderExpander.hasFontTag(S2)) {
			double firstLinePosition = 0d;
			PdfInteger unit;
			
			rect = (PdfRect) rect.clone();
			unit = new PdfInteger(measurementUnit); 
			formatter = (PdfTextFormatter) formatter.clone();
			
			ArrayList segments = PlaceholderExpander.splitByFontTags(S2);
			firstLinePosition = formatter.getFirstLinePosition();
			int countNonWildCard = 0;
			
			PdfPen parPen = pen;
			PdfBrush parBrush = brush;
			for (int i = 0; i < segments.size(); i++) {
				Object[] objs = (Object[]) segments.get(i);
				boolean hasWildCard = PlaceholderExpander.hasPlaceholder(String.valueOf(objs[0]));
				if (!hasWildCard) {//plain text
					countNonWildCard++;
					continue;
				}
				
				if (writeTextParamList == null)
					writeTextParamList = new ArrayList();
				PdfPen newpen = null;
				if(pen != null)
					newpen = (PdfPen) pen.clone();
				PdfBrush newbrush = null;
				if(brush != null)
					newbrush = (PdfBrush) brush.clone();
				writeTextParamList.add(new Object[] {S2, rect.clone(),
						font.clone(), formatter.clone(), unit, newpen, newbrush });
				break; 
			}
			
			if (countNonWildCard != segments.size())
				return true;
			
			for (int i = 0; i < segments.size(); i++) {
				Object[] objs = (Object[]) segments.get(i);
			 String seg = (String) objs[0];
				PdfFont segFont;
			 if (objs[1] == null)	
				 segFont = (PdfFont) font.clone();
			 else
					segFont = (PdfFont) objs[1];
			 
			 writingSegment = true;
			 writeText(seg, rect, segFont, formatter, 
						measurementUnit, false);
				
				double textWidth;
				if(firstLineSkip)
					textWidth = extraLineWidth + segFont.getWidth(seg, 1, false);
				else
					textWidth = extraLineWidth + segFont.getWidth(seg, 1, false) +
							firstLinePosition;
				firstLineSkip = false;
				extraLineWidth = 0;
				int lines = (int)(textWidth / PdfMeasurement.convertToPdfUnit
																	(measurementUnit, 
																		rect.width()));
				firstLinePosition = textWidth % PdfMeasurement.convertToPdfUnit
																	(measurementUnit, 
																		rect.width());
				rect.y += lines * segFont.getSize();
				rect.height -= lines * segFont.getSize();
				formatter = (PdfTextFormatter) formatter.clone();
				formatter.setFirstLinePosition(firstLinePosition);
				this.pen = parPen;
				this.brush = parBrush;
			}
			return true;
		}
		
		if (!headerPending && PlaceholderExpander.hasPlaceholder(S2)) {
			if (writeTextParamList == null)
				writeTextParamList = new ArrayList();
			PdfPen newpen = null;
			if(pen != null)
				newpen = (PdfPen) pen.clone();
			PdfBrush newbrush = null;
			if(brush != null)
				newbrush = (PdfBrush) brush.clone();
			PdfTextFormatter newFormatter = null;
			if (formatter != null)
				newFormatter = (PdfTextFormatter) formatter.clone();
			writeTextParamList.add(new Object[] { S2, rect.clone(),
					(PdfFont) font.clone(), newFormatter, new PdfInteger(measurementUnit),
					newpen, newbrush });

			return true;
		}
		return false;
	}

	public void drawSquare(double posX, double posY, double side, boolean drawEdge,
			boolean isEdge) throws IOException {
		drawRect(posX, posY, side, side, drawEdge, isEdge);
	}

	public void drawImage(PdfImage image, PdfPoint pt, double originalAngle ) throws IOException, PdfException {
		if(image == null)
			throw new PdfException(PdfMessages.getString(CX.E("")));
		image.store( );
		/*Set the rotation angle in degree */
		image.setRotation(originalAngle);
		/*Set the width if width property is not set */
		double drawWidth = image.scaledWidth >=0 ? image.getWidth() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.width());
		/*Set the height if height property is not set */
		double drawHeight = image.scaledHeight >=0 ? image.getHeight() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.height());

		PdfRect rect = new PdfRect(pt.x, pt.y, drawWidth, drawHeight );
		/*Set the position if the image if its moved */
		rect = this.updatePageSettings(rect,true);
		if(rect == null)
			return;
		this.drawImage(image, rect, null, measurementUnit);
		image.reStore(); 
	}
	
	public void drawImage(PdfImage image, double imgLeft, double imgtop, 
			double drawWidth, double drawHeight, boolean changeAspectRatio) 
			throws IOException, PdfException {
		if(image == null)
			throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		/*Set the height from the width if changeAspectRatio property is true */
		PdfRect rect;
		if(changeAspectRatio == true) {
			double aspectRatio =  image.width / drawWidth;
			double modifiedHeight =  image.height / aspectRatio;
			rect = this.updatePageSettings(new PdfRect(imgLeft, imgtop, drawWidth, modifiedHeight),true);
		}
		else
			rect = this.updatePageSettings(new PdfRect(imgLeft, imgtop, drawWidth, drawHeight),true);
		if(rect == null)
			return;

		image.store( );
		this.drawImage(image, rect, null, measurementUnit);
		image.reStore();
	}
	
	
	
	public synchronized void setPenDashLength(double dashLength) {
		if (pen == null)
			pen = new PdfPen();
		pen.dashLength = dashLength;		
	}

	protected double[] readRegionBox(PdfArray box) {
		if (box == null)
			return new double[] { 0, 0, 612, 792 };
		double[] region = new double[4];
		List mediaBoxList = box.getList();
		if (mediaBoxList.size() >= 4) {
			for (int i = 0; i < 4; i++) {
				PdfObject obj = (PdfObject) mediaBoxList.get(i);
				if (obj instanceof PdfNumber) {
					PdfNumber pdfNumber = (PdfNumber) obj;
					region[i] = pdfNumber.getVal();
				}
			}
		}
		return region;
	}
	
	public void writeText(String str, PdfFont font, int alignment, PdfPoint pt)
			throws IOException, PdfException {

		PdfRect rect = new PdfRect(0, pt.y,
														PdfMeasurement.convertToMeasurementUnit
														(
																this.measurementUnit, pageWidth), 
														PdfMeasurement.convertToMeasurementUnit
														(
																this.measurementUnit, 
																pageHeight
																- PdfMeasurement.convertToPdfUnit
																(
																		this.measurementUnit, pt.y)));
		rect = this.updatePageSettings(rect,false);
		if (rect == null)
			return;
		PdfTextFormatter formatter = (PdfTextFormatter) this.getTextFormatter().clone();
		formatter.setFirstLinePosition(pt.x);
		formatter.setAlignment(alignment);
		
		writeText(str, rect, font, formatter, measurementUnit, true);
	}


	boolean isXObjectNew(String name) throws IOException, PdfException {
		PdfDict dict;
		PdfObject obj = (PdfObject) rResources.get(XOBJ);
		if (obj != null) {
			dict = (PdfDict) originDoc.reader.resolveObject(obj);
			if (dict.getMap().containsKey(new PdfName(name)))
				return false;
		} 
		return true;
	}

	public void setCropBox(PdfRect cropBoxRect, int measurementUnit) throws PdfException {
		if (cropBoxRect == null)
			throw new PdfException(PdfMessages.getString(CX.E("")));
		double left = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.x);
		double top = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.y);
		double width = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.width);
		double height = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.height);
		
		this.pageCropLeft = left;
		this.pageCropTop = top;
		this.pageCropRight = pageWidth - (left + width); 
		this.pageCropBottom = pageHeight - (top + height);

		List cropBox = getCropBox2();
		dict.getMap().put(new PdfName(""), new PdfArray(cropBox));
		updateCropBox();
	}
}
