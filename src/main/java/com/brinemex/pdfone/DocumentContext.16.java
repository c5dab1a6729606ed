package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {
	
		protected ArrayList rAnnotList;
		protected double negOffsetX;
		int pageSource;
		HashMap pageEntries;
		protected HashMap rResources;
		protected PdfFont font;
		// page dictionary keys that are not kept in pageEntries
		static HashMap handledKeys;
		PdfArray cropBoxArray;
		protected double currentY;
		protected HashMap rResourcesForRedaction;
		protected double currentX;
		protected ArrayList importedAnnotList;
		protected PdfDict fontIndRefDict;
		protected PdfPen pen;
		PdfArray mediaBoxArray;
		protected int rotation;
		protected PdfByteOutputStream contentStream;
		protected double negOffsetY;
		protected int measurementUnit;
		protected ArrayList rContentList;
		protected PdfDict fontDict;
		protected HashMap rGraphicStates;
		protected PdfBrush brush;
		protected double readPageHeight;
		static ArrayList sharedList;

		protected double pageWidth;

		protected double pageHeight;
		
		protected double pageCropLeft = 0, pageCropBottom = 0;
		protected double pageCropRight = 0, pageCropTop = 0;
		
		protected PdfTextFormatter tf;
		
		protected void read(PdfStdDocument doc) throws IOException, PdfException {
			if (originDoc == null) {
				originDoc = doc;
				this.pageSource = 2;
			}
			Map map = this.dict.getMap();
			map.remove(PARENT);
			double[] mediaBox = null;
			double[] cropBox = null;
			initRead();
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				PdfObject key = (PdfObject) it.next();
				PdfObject value = originDoc.reader.resolveObject((PdfObject) map.get(key));
				if (value instanceof PdfNull) {
					continue;
				}
				String name = ((PdfName) key).getString();
				switch (PageKeys.codeOf(name)) {
					case 1: {
						PdfArray array = (PdfArray) value;
						mediaBoxArray = (PdfArray) array.clone();
						mediaBox = readRegionBox(array);
						pageEntries.put(key, value);
						break;
					}
					case 2: {
						PdfArray array = (PdfArray) value;
						cropBoxArray = (PdfArray) array.clone();
						cropBox = readRegionBox(array);
						pageEntries.put(key, value);
						break;
					}
					case 3:
						rResources = (HashMap) ((PdfDict) value).getMap();
						if (rResources != null) {
							PdfObject graphicStates = (PdfObject) rResources.get(new PdfName(""));
							PdfDict graphicStatesDict;
							if (graphicStates != null
									&& (graphicStatesDict = (PdfDict) originDoc.reader.resolveObject(graphicStates)) != null) {
								rGraphicStates = (HashMap) graphicStatesDict.getMap();
							}
							Iterator resIt = rResources.keySet().iterator();
							rResourcesForRedaction = new HashMap();
							while (resIt.hasNext()) {
								Object resKey = resIt.next();
								Object resValue = rResources.get(resKey);
								rResourcesForRedaction.put(((PdfObject) resKey).clone(), ((PdfObject) resValue).clone());
							}
						}
						break;
					case 4:
						try {
							rotation = (int) ((PdfNumber) value).getVal();
						} catch (ClassCastException e) {
							rotation = 0;
						}
						rotation = (360 + rotation) % 360;
						this.dict.setValue(new PdfName("Rotate"), new PdfInteger(rotation));
						break;
					case 5:
						rAnnotList = (ArrayList) ((PdfArray) value).getList();
						break;
					default:
						if (!handledKeys.containsKey(name)) {
							pageEntries.put(key, value);
						}
						break;
				}
			}
			if (mediaBox == null) {
				mediaBox = new double[4];
				mediaBox[0] = 0.0;
				mediaBox[1] = 0.0;
				mediaBox[2] = 612.0;
				mediaBox[3] = 792.0;
			}
			if (cropBox == null) {
				cropBox = mediaBox;
			}
			// the visible area is the part of the crop box inside the media box
			Rectangle2D.Double visible = (Rectangle2D.Double) new Rectangle2D.Double(mediaBox[0], mediaBox[1],
					mediaBox[2] - mediaBox[0], mediaBox[3] - mediaBox[1])
					.createIntersection(new Rectangle2D.Double(cropBox[0], cropBox[1], cropBox[2] - cropBox[0],
							cropBox[3] - cropBox[1]));
			cropBox[0] = visible.getX();
			cropBox[1] = visible.getY();
			cropBox[2] = visible.getX() + visible.width;
			cropBox[3] = visible.getY() + visible.height;
			this.pageWidth = visible.width;
			pageHeight = visible.height;
			readPageHeight = pageHeight;
			if (mediaBox != null && cropBox != null) {
				if (isArraysEqual(mediaBox, cropBox)) {
					this.pageWidth = Math.abs(mediaBox[2] - mediaBox[0]);
					pageHeight = Math.abs(mediaBox[3] - mediaBox[1]);
					readPageHeight = pageHeight;
					this.cropBoxWidth = this.pageWidth;
					cropBoxHeight = pageHeight;
					negOffsetX = Math.min(mediaBox[0], mediaBox[2]);
					negOffsetY = Math.min(mediaBox[1], mediaBox[3]);
				} else {
					negOffsetX = Math.min(mediaBox[0], mediaBox[2]);
					negOffsetY = Math.min(mediaBox[1], mediaBox[3]);
					if (negOffsetX == 0.0 || negOffsetY == 0.0) {
						this.pageCropLeft = cropBox[0];
						pageCropRight = mediaBox[2] - cropBox[2];
						this.pageCropBottom = cropBox[1];
						this.pageCropTop = mediaBox[3] - cropBox[3];
					}
					this.pageWidth = Math.abs(mediaBox[2] - mediaBox[0]);
					pageHeight = Math.abs(mediaBox[3] - mediaBox[1]);
					readPageHeight = pageHeight;
					this.cropBoxWidth = Math.abs(cropBox[2] - cropBox[0]);
					cropBoxHeight = Math.abs(cropBox[3] - cropBox[1]);
				}
			} else if (cropBox != null && mediaBox == null) {
				this.pageWidth = cropBox[2] - cropBox[0];
				pageHeight = cropBox[3] - cropBox[1];
				readPageHeight = pageHeight;
				this.cropBoxWidth = Math.abs(cropBox[2] - cropBox[0]);
				cropBoxHeight = Math.abs(cropBox[3] - cropBox[1]);
			} else {
				this.pageWidth = 612.0;
				pageHeight = 792.0;
				readPageHeight = pageHeight;
				this.cropBoxWidth = 612.0;
				cropBoxHeight = 792.0;
			}
			rContentList = doc.readPageStream(this);
			// a page turned by 90 or 270 degrees swaps its width and height
			if (rotation != 0 && rotation % 180 != 0) {
				double oldPageWidth = this.pageWidth;
				this.pageWidth = pageHeight;
				pageHeight = oldPageWidth;
				readPageHeight = pageHeight;
				double oldCropBoxWidth = this.cropBoxWidth;
				this.cropBoxWidth = cropBoxHeight;
				cropBoxHeight = oldCropBoxWidth;
			}
			// crop margins follow the page rotation
			switch (rotation) {
				case 90: {
					double oldCropTop = this.pageCropTop;
					this.pageCropTop = this.pageCropLeft;
					this.pageCropLeft = this.pageCropBottom;
					this.pageCropBottom = pageCropRight;
					pageCropRight = oldCropTop;
					return;
				}
				case 180: {
					double oldCropLeft = this.pageCropLeft;
					this.pageCropLeft = pageCropRight;
					pageCropRight = oldCropLeft;
					double oldCropBottom = this.pageCropBottom;
					this.pageCropBottom = this.pageCropTop;
					this.pageCropTop = oldCropBottom;
					return;
				}
				case 270: {
					double oldCropTop = this.pageCropTop;
					this.pageCropTop = pageCropRight;
					pageCropRight = this.pageCropBottom;
					this.pageCropBottom = this.pageCropLeft;
					this.pageCropLeft = oldCropTop;
					return;
				}
				default:
					return;
			}
		}

		public void drawImage(String imageFile, PdfRect rect, double rotation) throws IOException, PdfException {
			if ( (imageFile==null) || (imageFile.equals("")) ){
				throw new PdfException( PdfMessages.getString( PdfAction.decodeString("") ) );
			}
			if ( rect == null )  {
				throw new PdfException( PdfMessages.getString( CX.E("") ) );
			}

			PdfImage img = PdfImage.create(imageFile);
			
			img.setRotation(rotation);
			
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			drawImage(img, rect, null, measurementUnit);
		}

		public void drawImage(PdfImage img, PdfRect rect, double rotation, boolean scale2Fit) throws IOException, PdfException  {
			if ( img == null ){
				throw new PdfException( PdfMessages.getString( PdfAction.decodeString("") ) );
			}
			
			if ( rect == null ) {
				throw new PdfException( PdfMessages.getString( CX.E("") ) );
			}
			
			img.store();
			
			img.setRotation(rotation);
			
			if(scale2Fit) {
				double diff = img.width / rect.width;
				double vHeight = img.height / diff;
                rect = new PdfRect(rect.getX(), rect.getY(), rect.width, vHeight);
                
				rect = updatePageSettings(rect, true);
				if(rect == null) return;
				
			} else {
					rect = updatePageSettings(rect, true);
					if(rect == null) return;
			}
			
			drawImage( img, rect, null, measurementUnit);
			img.reStore();
		}
			
		public void drawImage(PdfImage img, double positionX, double positionY, double width, double height, 
									double rotation, int positionOfRotation) throws IOException, PdfException {
			if ( img == null ) {
				throw new PdfException( PdfMessages.getString( PdfAction.decodeString("") ) );
			}
			
			img.store();
			
			img.setRotation(rotation);
			PdfRect rect = new PdfRect(positionX, positionY, width, height);
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			drawImage(img, rect, null, measurementUnit);
            img.reStore();
 		}
				

		public void writeText(String text, PdfFont font, PdfRect rect, 
				double rotation, double tx, int positionOfRotation) throws IOException, PdfException {

				rect = updatePageSettings(rect, true);
				if(rect == null) return;

				PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
				formatter.applyRotation(rotation);

				formatter.setFirstLinePosition(tx);
				formatter.applyRotationPosition(positionOfRotation);
				
				writeText(text, rect, font, formatter, measurementUnit, true);
			}

		public void writeText(String text, double positionX, double positionY, double rotation ) throws IOException, PdfException
		{
				if(font==null) font = PdfFont.create("Arial", 10, 0);
				double aWidth = font.getWidth(text, 1);
				double aHeight = font.getHeight();
				
				PdfRect rect = new PdfRect(positionX, positionY, PdfMeasurement.convertToMeasurementUnit(measurementUnit, aWidth), 
                        PdfMeasurement.convertToMeasurementUnit(measurementUnit, aHeight));
				
				rect = updatePageSettings(rect, false);
				if(rect == null) return;

				PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
				formatter.applyRotation(rotation);

				writeText(text, rect, font, formatter, measurementUnit, true);
		}
		
		
		public void writeText(String text, PdfRect rect) throws IOException, PdfException  {
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			if(font == null) font = PdfFont.create("Arial", 10, 0);
			writeText(text, rect, font, tf, measurementUnit, true);
		}

		public void writeText(String str, PdfFont font, PdfRect rect,
				int alignment) throws IOException, PdfException {
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			PdfTextFormatter tf = (PdfTextFormatter)getTextFormatter().clone();
			tf.setAlignment(alignment);
			writeText(str, rect, font, tf, measurementUnit, true);
		}
		
		public double getCropBoxWidth(){
		    return cropBoxWidth;
		}
		public synchronized void setPenJoinStyle(int nJoinStyle){
		    if (pen == null){
                pen = new PdfPen();
            }
            pen.joinStyle = nJoinStyle;
		}
		public double getCropRight(int aMUnit) {
			return PdfMeasurement.convertToMeasurementUnit(aMUnit, pageCropRight);
		}
		protected double cropBoxHeight, cropBoxWidth;
        protected boolean isArraysEqual(double [] list1,double [] list2){
		    if ((list1 == null)||(list2 == null)){
		        return false;
		    }
		    if ((list1.length != list2.length)){
		        return false;
		    }
		    
		    for (int count = 0; count < list1.length; count++) {
                if (list1[count] != list2[count]){
                    return false;
                }
            }
		    return true;
		}

		public void writeText(String text, double positionX, double positionY, int alignment, boolean wrap) throws IOException, PdfException
		{
			double pX = 0.0;
			double pY = positionY;
			
			double aWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth);
			double aHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, positionY));
			
			PdfRect rect = new PdfRect(pX, pY, aWidth, aHeight);
			rect = updatePageSettings(rect, false);
			if(rect == null) return;

			PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
			formatter.setWrap(wrap);
			formatter.setFirstLinePosition(positionX);
			formatter.setAlignment(alignment);
			
			PdfFont font = this.font;
			if (font == null) {
				this.font = PdfFont.create("Arial", 10, 0);
				font = this.font;
			}

			writeText(text, rect, font, formatter, measurementUnit, true);
		}

		public void writeText(String text, PdfPoint position ) throws IOException, PdfException
		{
			double pX = 0.0;
			double pY = position.y;
			
			double aWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth);
			double aHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, position.y));
			
			PdfRect rect = new PdfRect(pX, pY, aWidth, aHeight);
			rect = updatePageSettings(rect, false);
			if(rect == null) return;

			PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
			formatter.setFirstLinePosition(position.x);
			
			PdfFont font = this.font;
			if (font == null) {
				this.font = PdfFont.create("Arial", 10, 0);
				font = this.font;
			}
			writeText(text, rect, font, formatter, measurementUnit, true);
		}

		// records the file offset of each imported annotation and writes it
		void writeImportedAnnots(PdfStdDocument doc) throws IOException, PdfException {
			int count = importedAnnotList == null ? 0 : importedAnnotList.size();
			for (int index = 0; index < count; index++) {
				PdfDict annot = (PdfDict) importedAnnotList.get(index);
				int objectNumber = annot.getObjectNumber();
				doc.offset[objectNumber] = doc.bytesWritten;
				doc.bytesWritten += (long) doc.writer.writeIndirectObject(annot);
			}
		}
		
		public synchronized void setBrushColor(Color color){
		    if (brush == null){
                brush = new PdfBrush();
            }
            brush.fillColor = color;
		}
        public void drawImage(PdfImage img, double positionX, double positionY,
                double width, double height, double rotation, boolean scale2Fit)
                throws IOException, PdfException
        {
            int positionOfrotation = 34;
            drawImage(img, positionX, positionY, width, height, rotation, scale2Fit, positionOfrotation);
        }
		
		
		public synchronized void drawBezierCurve(double sX, double sY,
                double c1X, double c1Y, double c2X, double c2Y,
                boolean fill, boolean stroke)throws IOException {

            PdfPoint s = updatePageSettings(new PdfPoint(sX, sY));
            PdfPoint c2 = updatePageSettings(new PdfPoint(c2X, c2Y));
            PdfPoint c1 = updatePageSettings(new PdfPoint(c1X, c1Y));

    		double dup_sX = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) s.x) + negOffsetX;
    		double dup_sY = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) s.y);
    		double dup_c2X = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c2.x) + negOffsetX;
    		double dup_c2Y = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c2.y);
    		double dup_c1X = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c1.x) + negOffsetX;
    		double dup_c1Y = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c1.y);

            dup_sY = pageHeight - dup_sY + negOffsetY;
            dup_c2Y = pageHeight - dup_c2Y + negOffsetY;
            dup_c1Y = pageHeight - dup_c1Y + negOffsetY;
            
            StringBuffer sb = new StringBuffer();
            appendOperator(sb);
            sb.append(setPenBrush(fill, stroke));
            sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(dup_sX)).append(' ')
                    .append(PdfWriter.formatNumber(dup_sY)).toString());
            
            sb.append(CX.E(""));
            sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(dup_c1X)).append(' ')
                    .append(PdfWriter.formatNumber(dup_c1Y)).toString());
            sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(dup_c2X)).append(' ')
                    .append(PdfWriter.formatNumber(dup_c2Y)).toString());
            sb.append(PdfAction.decodeString(""));
            
            if (fill && !stroke) {
                sb.append(CX.E(""));
            } else if (!fill && stroke) {
                sb.append(PdfAction.decodeString(""));
            } else if (fill && stroke) {
                sb.append(CX.E(""));
            }
            appendOperator2(sb);
            if (contentStream == null){
                contentStream = new PdfByteOutputStream();
            }
            contentStream.write(sb.toString().getBytes());
            currentX = dup_c2X;
            currentY = dup_c2Y;
		}
		
		public void setCropRight(double pageCropRight, int aMUnit) {
			this.pageCropRight = PdfMeasurement.convertToPdfUnit(aMUnit, pageCropRight);
			List list = getCropBox2();
			dict.getMap().put(new PdfName("CropBox"), new PdfArray(list));
			updateCropBox();
		}
		
		private ByteBuffer concatBuffers(ByteBuffer byteBuffer,
				ByteBuffer byteBuffer2, boolean match) {
			ByteBuffer result = ByteBuffer.allocate(byteBuffer2
					.position(0).capacity()
					+ byteBuffer.position(0).capacity());
			if (match) {
				result.put(byteBuffer).put(byteBuffer2);
				return result;
			}
			result.put(byteBuffer2).put(byteBuffer);
			return result;
		}
		
		protected void setFontDict(PdfStdDocument doc) throws IOException, PdfException {
		
        	Map previousFonts = fontDict.getMap();
        	
			Map actualFonts = fontIndRefDict.getMap();
			
			PdfObject iRef = null;
			Map fontMap = doc.fontMap;
			Map baseFontsMap = null;
			
			PdfFont font = null;
			if(doc.baseFontNamesMap == null) doc.baseFontNamesMap = new HashMap();
			baseFontsMap = doc.baseFontNamesMap;

			PdfObject key = null;

			for(Iterator it = previousFonts.keySet().iterator(); it.hasNext();) {
				key = (PdfObject)it.next();
				font = (PdfFont)previousFonts.get(key);
				if(fontMap != null)
				iRef = (PdfObject)fontMap.get(key);
				
				if(iRef != null) {
					int objNum = ((PdfDict)iRef).getObjectNumber();
					actualFonts.put((PdfName)key, new PdfIndirectReference(objNum, 0));
					continue;
				}
				else if (baseFontsMap.size() > 0 && baseFontsMap.containsKey(font)) {
						
						actualFonts.put((PdfName)key, baseFontsMap.get(font));
						continue;

				} else { //if baseFontsMap doesn't contain the font or its size is 0
								
						if(originDoc != null) originDoc.registerFont(doc, actualFonts, key, font);
						else {
							doc.registerFont(doc, actualFonts, key, font);
						}
				}
			}
		}
	
		
		public void drawImage(PdfImage img, PdfRect rect, boolean scale2Fit)
				throws IOException, PdfException {
			if (img == null) {
				throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
			}

			if (rect == null) {
				throw new PdfException(PdfMessages.getString(CX.E("")));
			}

			if (scale2Fit) {
				double diff = img.width / rect.width;
				double vHeight = img.height / diff;
				rect = new PdfRect(rect.getX(), rect.getY(), rect.width, vHeight);
				rect = updatePageSettings(rect, true);
				if (rect == null)
					return;

			} else {
				rect = updatePageSettings(rect, true);
				if (rect == null)
					return;
			}
			img.store();
			drawImage(img, rect, null, measurementUnit);
			img.reStore();

		}

}
