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

class DocumentContext extends PdfObject2 implements Usable, Cloneable
{
	private double extraLineWidth;
	protected boolean isPageRead;
	protected ArrayList rAnnotList;
	protected double negOffsetX;
	int pageIndex;
	protected PdfCustomPlaceholderHandler cph;
	HashMap resourceMap;
	protected PdfFont font;
	protected ArrayList writeTextParamList;
	static HashMap ignoredKeys;
	PdfArray contentArray;
	protected double pageCropLeft;
	protected ArrayList textParamList;
	protected PdfTextFormatter tf;
	protected double pageFooterHeight;
	protected double pagePrevBottomMargin;
	protected double pageHeight;
	protected double pagePrevHeaderHeight;
	private boolean firstLineSkip;
	protected double cursorPosY;
	protected ArrayList importedAnnotList;
	protected double pageCropRight;
	protected double cursorPosX;
	protected double pageRightMargin;
	private boolean segmentWrite;
	protected double pageCropTop;
	private PdfStream pageStream;
	protected double pageHeaderHeight;
	protected boolean throwFontGlyphNotFoundExceptionOn;
	protected boolean moveCursor;
	private boolean headerPending;
	protected double pageLeftMargin;
	protected PdfPen pen;
	protected PdfDict actionDict;
	protected double pageTopMargin;
	PdfArray annotArray;
	protected double pagePrevLeftMargin;
	protected int rotation;
	protected PdfByteOutputStream contentStream;
	protected double negOffsetY;
	private boolean marginsEnabled = true;
	protected ArrayList contentList;
	protected int measurementUnit;
	protected int underlayStreamCount;
	protected ArrayList rContentList;
	protected PdfDict fontDict;
	protected ArrayList cmContents;
	protected PdfDict xObjDict;
	protected PdfBrush brush;
	protected double pageBottomMargin;
	protected double pagePrevTopMargin;
	protected double pageCropBottom;
	protected PdfByteOutputStream pageRotationStartStream;
	protected ArrayList patternList;
	static ArrayList sharedObjects;
	protected double pagePrevRightMargin;
	private PdfStream cachedStream;
	protected PdfByteOutputStream pageRotationEndStream;
	protected ArrayList annotList;
	protected double pageWidth;
	protected double pagePrevFooterHeight;

	public synchronized void setPenWidth(double width)
	{
		if(pen == null)
			pen = new PdfPen();
		pen.width = width;
	}

	public void drawCircle(double x, double y, double radius, boolean fill, boolean border)
		throws IOException
	{
		drawEllipse(x - radius, y - radius, x + radius, y + radius, fill, border);
	}

	protected PdfRect updatePageSettings(PdfRect rect, int measurementUnit, boolean skipClipping)
	{
		double width = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.width);
		double height = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.height);
		double x = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x);
		double y = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y);
		y += pageTopMargin + pageHeaderHeight + pageCropTop;
		x += pageLeftMargin + pageCropLeft;
		if(!skipClipping)
		{
			// Keep the rectangle inside the printable area of the page
			double maxWidth = pageWidth - pageRightMargin - x - pageCropRight;
			double maxHeight = pageHeight - pageBottomMargin - pageFooterHeight - y - pageCropBottom;
			if(width > maxWidth)
				width = maxWidth;
			if(height > maxHeight)
				height = maxHeight;
		}
		double xval = PdfMeasurement.convertToMeasurementUnit(measurementUnit, x);
		double yval = PdfMeasurement.convertToMeasurementUnit(measurementUnit, y);
		width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
		height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);
		return new PdfRect(xval, yval, width, height);
	}

	ArrayList getAnnotRefs(PdfStdDocument destDoc)
		throws PdfException, IOException
	{
		ArrayList refs = new ArrayList();
		if(annotList != null)
		{
			int size = annotList.size();
			for(int i = 0; i < size; i++)
			{
				int objNumber = ((PdfAnnot)annotList.get(i)).annotDict.objNumber;
				refs.add(new PdfIndirectReference(objNumber, 0));
			}
		}
		if(rAnnotList != null)
			refs.addAll(rAnnotList);
		if(importedAnnotList != null)
		{
			int size = importedAnnotList.size();
			for(int i = 0; i < size; i++)
			{
				int objNumber = ((PdfDict)importedAnnotList.get(i)).objNumber;
				refs.add(new PdfIndirectReference(objNumber, 0));
			}
		}
		return refs;
	}

	public void writeText(String str, PdfRect rect, double rotation, double firstLinePosition)
		throws IOException, PdfException
	{
		rect = updatePageSettings(rect, true);
		if(rect == null)
			return;
		PdfFont defaultFont;
		if((defaultFont = font) == null)
		{
			String defaultFontName = "Arial";
			int defaultFontSize = 10;
			int defaultFontStyle = 0;
			font = PdfFont.create(defaultFontName, defaultFontSize, defaultFontStyle);
			defaultFont = font;
		}
		PdfTextFormatter defaultTextFormatter = (PdfTextFormatter)getTextFormatter().clone();
		defaultTextFormatter.setRotation(rotation);
		defaultTextFormatter.setFirstLinePosition(firstLinePosition);
		writeText(str, rect, defaultFont, defaultTextFormatter, measurementUnit, true);
	}

	public void setCropBottom(double value, int measurementUnit)
	{
		pageCropBottom = PdfMeasurement.convertToPdfUnit(measurementUnit, value);
		List cropBoxArray = getCropBox2();
		dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxArray));
		updateCropBox();
	}

	public synchronized void enableAllMargins()
	{
		if(marginsEnabled)
		{
			return;
		} else
		{
			pageLeftMargin = pagePrevLeftMargin;
			pageTopMargin = pagePrevTopMargin;
			pageRightMargin = pagePrevRightMargin;
			pageBottomMargin = pagePrevBottomMargin;
			pageHeaderHeight = pagePrevHeaderHeight;
			pageFooterHeight = pagePrevFooterHeight;
			marginsEnabled = true;
			return;
		}
	}

	public void addFooterImage(String name, int align, boolean underlay)
		throws IOException, PdfException
	{
		addFooterImage(PdfImage.create(name), align, underlay);
	}

	// Looks the key up in this object and then in its ancestors
	private PdfObject getInheritedValue(PdfObject2 obj, PdfName name)
		throws IOException, PdfException
	{
		PdfObject value = null;
		if(obj != null && (value = originDoc.reader.resolve(obj.dict.getValue(name))) == null)
			value = getInheritedValue(obj.parent, name);
		return value;
	}

	public void writeText(String str, PdfPoint position, double degAngle)
		throws IOException, PdfException
	{
		PdfFont defaultFont;
		if((defaultFont = font) == null)
		{
			String defaultFontName = "Arial";
			int defaultFontSize = 10;
			int defaultFontStyle = 0;
			font = PdfFont.create(defaultFontName, defaultFontSize, defaultFontStyle);
			defaultFont = font;
		}
		double width = defaultFont.getWidth(str, 1);
		double height = defaultFont.getHeight();
		PdfRect rect = new PdfRect(position.x, position.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, width), PdfMeasurement.convertToMeasurementUnit(measurementUnit, height));
		rect = updatePageSettings(rect, false);
		if(rect == null)
			return;
		PdfTextFormatter defaultTextFormatter = (PdfTextFormatter)getTextFormatter().clone();
		defaultTextFormatter.setRotation(degAngle);
		writeText(str, rect, defaultFont, defaultTextFormatter, measurementUnit, true);
	}

	public void writeText(String str, PdfFont font, PdfRect rect)
		throws IOException, PdfException
	{
		rect = updatePageSettings(rect, true);
		if(rect == null)
		{
			return;
		} else
		{
			writeText(str, rect, font, tf, measurementUnit, true);
			return;
		}
	}

	public void writeText(String str, boolean wrap)
		throws IOException, PdfException
	{
		PdfRect rect = new PdfRect(0.0D, cursorPosY, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth), PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
		rect = updatePageSettings(rect, false);
		if(rect == null)
			return;
		PdfTextFormatter defaultTextFormatter = (PdfTextFormatter)getTextFormatter().clone();
		defaultTextFormatter.setWrap(wrap);
		defaultTextFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
		PdfFont defaultFont;
		if((defaultFont = font) == null)
		{
			String defaultFontName = "Arial";
			int defaultFontSize = 10;
			int defaultFontStyle = 0;
			font = PdfFont.create(defaultFontName, defaultFontSize, defaultFontStyle);
			defaultFont = font;
		}
		moveCursor = true;
		writeText(str, rect, defaultFont, defaultTextFormatter, measurementUnit, true);
		moveCursor = false;
	}

	protected synchronized void set(PdfStdDocument destDoc)
		throws IOException, PdfException
	{
		if(deleted)
			return;
		if(originDoc == null)
			originDoc = destDoc;
		if(pageIndex == 2 && !isPageRead)
		{
			read(originDoc);
			isPageRead = true;
		}
		if(writeTextParamList != null)
		{
			write:
			{
				int i = 0;
				headerPending = true;
				do
				{
					if(i >= writeTextParamList.size())
						break write;
					PdfPen prevPen = pen;
					PdfBrush prevBrush = brush;
					Object params[] = (Object[])writeTextParamList.get(i);
					String text = (String)params[0];
					PdfRect rect = (PdfRect)params[1];
					PdfFont font = (PdfFont)params[2];
					PdfTextFormatter textFormatter = (PdfTextFormatter)params[3];
					PdfInteger measurementUnit = (PdfInteger)params[4];
					PdfPen pen = (PdfPen)params[5];
					PdfBrush brush = (PdfBrush)params[6];
					this.pen = pen;
					this.brush = brush;
					if(PlaceholderText.hasSegments(text))
					{
						PdfTextFormatter tmpTextFormatter = (PdfTextFormatter)textFormatter.clone();
						PdfRect tmpRect = (PdfRect)rect.clone();
						List returnStrings = PlaceholderText.splitSegments(text);
						int lineOffset = 0;
						double firstLinePos = tmpTextFormatter.getFirstLinePosition();
						for(int j = 0; j < returnStrings.size(); j++)
						{
							Object paramArray[] = (Object[])returnStrings.get(j);
							String param0 = (String)paramArray[0];
							PdfFont tmpFont = null;
							if(paramArray[1] == null)
							{
								tmpFont = font;
								tmpRect.y += lineOffset * tmpFont.getSize();
								tmpRect.height -= lineOffset * tmpFont.getSize();
							} else
							{
								tmpFont = (PdfFont)paramArray[1];
								tmpRect.y += lineOffset * tmpFont.getSize();
								tmpRect.height -= lineOffset * tmpFont.getSize();
							}
							if(PlaceholderText.hasPlaceholder(param0))
								param0 = PlaceholderText.replacePlaceholders(param0, destDoc, cph);
							segmentWrite = true;
							writeText(param0, tmpRect, tmpFont, tmpTextFormatter, measurementUnit.getInt(), false);
							double totalWidth = 0.0D;
							if(!firstLineSkip)
								totalWidth = extraLineWidth + tmpFont.getWidth(param0, 1, false) + firstLinePos;
							else
								totalWidth = extraLineWidth + tmpFont.getWidth(param0, 1, false);
							firstLineSkip = false;
							extraLineWidth = 0.0D;
							lineOffset = (int)(totalWidth / PdfMeasurement.convertToPdfUnit(measurementUnit.getInt(), tmpRect.width()));
							firstLinePos = totalWidth % PdfMeasurement.convertToPdfUnit(measurementUnit.getInt(), tmpRect.width());
							tmpTextFormatter = (PdfTextFormatter)tmpTextFormatter.clone();
							tmpTextFormatter.setFirstLinePosition(firstLinePos);
							this.pen = prevPen;
							this.brush = prevBrush;
						}

					} else
					{
						writeText(PlaceholderText.replacePlaceholders(text, destDoc, cph), rect, font, textFormatter, measurementUnit.getInt(), false);
						this.pen = prevPen;
						this.brush = prevBrush;
					}
					i++;
				} while(true);
			}
		}
		if(textParamList != null)
		{
			int i = 0;
			do
			{
				if(i >= textParamList.size())
					break;
				Object params[] = (Object[])textParamList.get(i);
				String str = String.valueOf(params[0]);
				PdfFont font = (PdfFont)params[1];
				PdfRect rect = (PdfRect)params[2];
				int alignment = ((Integer)params[3]).intValue();
				int firstLinePos = ((Integer)params[4]).intValue();
				int align = -1;
				if(params[5] != null)
					align = ((Integer)params[5]).intValue();
				double rotationAngle = ((Double)params[6]).doubleValue();
				boolean autoSize = ((Boolean)params[7]).booleanValue();
				boolean underlay = ((Boolean)params[8]).booleanValue();
				PdfPen pen = (PdfPen)params[9];
				PdfBrush brush = (PdfBrush)params[10];
				int measurementUnit = ((Integer)params[11]).intValue();
				boolean throwFontGlyphNotFoundExceptionOn = ((Boolean)params[12]).booleanValue();
				String fieldType = String.valueOf(params[13]);
				PdfPen prevPen = this.pen;
				PdfBrush pdfbrush = this.brush;
				PdfTextFormatter textFormat = new PdfTextFormatter();
				textFormat.setAlignment(alignment);
				textFormat.setRotation(rotationAngle);
				textFormat.setFirstLinePosition(firstLinePos);
				PdfByteOutputStream prevStream = contentStream;
				contentStream = new PdfByteOutputStream();
				this.pen = pen;
				this.brush = brush;
				if(PlaceholderText.hasSegments(str))
				{
					PdfRect tmpRect = (PdfRect)rect.clone();
					PdfTextFormatter tmpTextFormat = (PdfTextFormatter)textFormat.clone();
					PdfFont font1 = (PdfFont)font.clone();
					List returnStrings = PlaceholderText.splitSegments(str);
					for(int j = 0; j < returnStrings.size(); j++)
					{
						Object paramArray[] = (Object[])returnStrings.get(j);
						String param0 = (String)paramArray[0];
						PdfFont tmpFont = null;
						if(paramArray[1] == null)
							tmpFont = (PdfFont)font1.clone();
						else
							tmpFont = (PdfFont)paramArray[1];
						if(PlaceholderText.hasPlaceholder(param0))
							param0 = PlaceholderText.replacePlaceholders(param0, destDoc, cph);
						if(align != -1)
						{
							int hAlign = align & 0xf;
							int vAlign = align & 0xf0;
							double width = 0.0D;
							double height = 0.0D;
							if(rect == null)
							{
								width = tmpFont.getWidth(param0, 1);
								height = tmpFont.getHeight();
								rect = alignRectFromTop(hAlign, vAlign, width, height);
								tmpRect = (PdfRect)rect.clone();
							} else
							{
								width = rect.width();
								height = rect.height();
							}
							if(fieldType.equalsIgnoreCase(PdfAction.decode("")))
								tmpRect = alignRect(hAlign, vAlign, width, height, autoSize);
							else
							if(fieldType.equalsIgnoreCase(CX.E("")))
								tmpRect = getAlignedRect(hAlign, vAlign, width, height);
							else
							if(fieldType.equalsIgnoreCase(PdfAction.decode("")))
								tmpRect = alignRectFromBottom(hAlign, vAlign, width, height);
						}
						boolean prevThrowExp = this.throwFontGlyphNotFoundExceptionOn;
						this.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
						try
						{
							writeText(param0, tmpRect, font1, tmpTextFormat, measurementUnit, false);
						}
						finally
						{
							this.throwFontGlyphNotFoundExceptionOn = prevThrowExp;
						}
						double fStrWidth = tmpFont.getWidth(param0, 1, false);
						double totalWidth = fStrWidth + tmpTextFormat.getFirstLinePosition();
						int lineJump = (int)(totalWidth / PdfMeasurement.convertToPdfUnit(measurementUnit, tmpRect.width()));
						double firstLinePosition = totalWidth % PdfMeasurement.convertToPdfUnit(measurementUnit, tmpRect.width());
						tmpRect.y += lineJump * tmpFont.getSize();
						tmpRect.height -= lineJump * tmpFont.getSize();
						tmpTextFormat.setFirstLinePosition(firstLinePosition);
						this.pen = prevPen;
						this.brush = pdfbrush;
					}

				} else
				{
					str = PlaceholderText.replacePlaceholders(str, destDoc, cph);
					if(align != -1)
					{
						int hAlign1 = align & 0xf;
						int vAlign1 = align & 0xf0;
						double width = 0.0D;
						double height = 0.0D;
						if(rect == null)
						{
							width = font.getWidth(str, 1);
							height = font.getHeight();
							if(width > pageWidth)
							{
								double d = width / pageWidth;
								height += d * font.getHeight();
								width = pageWidth;
								textFormat.setWrap(true);
							}
							rect = alignRectFromTop(hAlign1, vAlign1, width, height);
						} else
						{
							width = rect.width();
							height = rect.height();
						}
						if(fieldType.equalsIgnoreCase(CX.E("")))
							rect = alignRect(hAlign1, vAlign1, width, height, autoSize);
						else
						if(fieldType.equalsIgnoreCase(PdfAction.decode("")))
							rect = getAlignedRect(hAlign1, vAlign1, width, height);
						else
						if(fieldType.equalsIgnoreCase(CX.E("")))
							rect = alignRectFromBottom(hAlign1, vAlign1, width, height);
					}
					boolean prevThrowExp = this.throwFontGlyphNotFoundExceptionOn;
					this.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
					try
					{
						writeText(str, rect, font, textFormat, measurementUnit, false);
					}
					finally
					{
						this.throwFontGlyphNotFoundExceptionOn = prevThrowExp;
					}
					this.pen = prevPen;
					this.brush = pdfbrush;
				}
				if(contentList == null)
					contentList = new ArrayList();
				ByteBuffer newByteBuf = ByteBuffer.wrap(contentStream.getBuffer());
				newByteBuf = (ByteBuffer)newByteBuf.limit(contentStream.size());
				newByteBuf = newByteBuf.slice();
				PdfStream nStream = new PdfStream(new PdfDict(new HashMap()), newByteBuf);
				contentList.add(underlay ? 0 : contentList.size(), nStream);
				contentStream = prevStream;
				i++;
			} while(true);
		}
		if(rAnnotList != null)
		{
			int tempLength = rAnnotList.size();
			for(int i = 0; i < tempLength; i++)
			{
				PdfObject rAnnot = (PdfObject)rAnnotList.get(i);
				destDoc.updateIndirectRefs(originDoc, rAnnot, true);
			}

		}
		if(rotation != 0)
		{
			StringBuffer rotationCmd = new StringBuffer();
			pageRotationStartStream = new PdfByteOutputStream();
			pageRotationEndStream = new PdfByteOutputStream();
			int tempRotate = rotation % 360;
			AffineTransform at = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
			if(tempRotate % 270 == 0)
				at.rotate(Math.toRadians(tempRotate), pageWidth / 2D + negOffsetX, pageWidth / 2D + negOffsetY);
			else
			if(tempRotate % 180 == 0)
				at.rotate(Math.toRadians(tempRotate), pageWidth / 2D + negOffsetX, pageHeight / 2D + negOffsetY);
			else
				at.rotate(Math.toRadians(tempRotate), pageHeight / 2D + negOffsetX, pageHeight / 2D + negOffsetY);
			rotationCmd.append(PdfAction.decode(""));
			double matrix[] = new double[6];
			at.getMatrix(matrix);
			for(int i = 0; i < matrix.length; i++)
				rotationCmd.append((new StringBuffer()).append(matrix[i]).append(CX.E("")).toString());

			rotationCmd.append(PdfAction.decode(""));
			pageRotationStartStream.write(rotationCmd.toString().getBytes());
			pageRotationEndStream.write(CX.E("").getBytes());
		}
		if(contentStream != null)
		{
			if(contentList == null)
				contentList = new ArrayList();
			ByteBuffer newByteBuf = ByteBuffer.wrap(contentStream.getBuffer());
			newByteBuf = (ByteBuffer)newByteBuf.limit(contentStream.size());
			newByteBuf = newByteBuf.slice();
			PdfStream nStream = new PdfStream(new PdfDict(new HashMap()), newByteBuf);
			contentList.add(underlayStreamCount, nStream);
		}
		writeOpenActions(destDoc);
		updateResources(destDoc);
		updateAnnotations(destDoc);
		if(importedAnnotList != null)
			assignImportedAnnotNumbers(destDoc);
		if(patternList != null)
		{
			for(int i = 0; i < patternList.size(); i++)
			{
				PdfStream pStream = (PdfStream)patternList.get(i);
				pStream.setObjectNumber(destDoc.objectRun++);
			}

		}
		if(actionDict != null)
			actionDict.setObjectNumber(destDoc.objectRun++);
		if(contentList != null)
		{
			for(Iterator it = contentList.iterator(); it.hasNext();)
			{
				PdfStream pStream = (PdfStream)it.next();
				pStream.setObjectNumber(destDoc.objectRun++);
			}

		}
		if(cmContents != null)
		{
			for(Iterator it = cmContents.iterator(); it.hasNext();)
			{
				PdfStream pStream = (PdfStream)it.next();
				pStream.setObjectNumber(destDoc.objectRun++);
			}

		}
		if(rContentList != null)
		{
			if(contentList != null)
			{
				pageStream = createStream(destDoc);
				cachedStream = createEmptyStream(destDoc);
			}
		}
		setTransparentObjs(destDoc);
		if(fontDict != null)
			setFontDict(destDoc);
		if(xObjDict != null)
			setXObjDict(destDoc);
		updateDictRefs(destDoc);
	}

}
