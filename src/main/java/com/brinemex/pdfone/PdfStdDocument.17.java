package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	/*
	 * Fields - Commonly used
	 */
	protected BookmarkTree bookmarkTree;

	protected long bytesWritten;
	/**
	 * Flag that stores whether compression is on or off
	 */
	boolean compressStreams;
	/**
	 * Level of compression
	 **/
	protected int compressionLevel;
	/**
	 * Default font to be used for this document
	 *
	 * @see #writeText(String, String)
	 */
	protected PdfFont defaultFont;
	ArrayList filters;
	/**
	 * Map of fonts used in the document
	 */
	protected HashMap fontMap;
	protected int objectRun;
	/**
	 * Object offset array
	 */
	protected long[] offset;
	protected PdfArray procSet;

	/**
	 * pen for drawing lines, shapes, etc
	 **/
	protected PdfPen pen;
	protected PageTree pageTree;
	protected int mode;
	protected boolean throwFontGlyphNotFoundExceptionOn;
	protected int pageLayoutValue;
	protected int pageModeValue;
	protected PdfWriter writer;
	/**
	 * Brush for filling shapes
	 **/
	protected PdfBrush brush;
	/**
	 * Current page number
	 **/
	protected int currentPage;
	private boolean modified;

	private String documentPath;
	private boolean openAfterSave;
	private int fontCount;
	protected int measurementUnit;
	private boolean addnMerged;

	private PdfFormFieldRenameHandler formFieldRenameHandler;

	private PdfObjectWriteListener objectWriteListener;
	
	public void setPdfObjectWriteListener(PdfObjectWriteListener objectWriteListener, int totalFontCount){
		this.objectWriteListener = objectWriteListener;
		this.fontCount = totalFontCount;
	}

	
	public void writeText(String text, PdfRect rect, String pageNumbers) throws PdfException, IOException
	{
		// If any part of text lies beyond rect, it is copied onto a new page and
		// the table of pages is updated

		int pageNo = 1;

		Vector pages = getPages(pageNumbers);
		if (pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));  //$NON-NLS-1$

		// Convert the page numbers to int[] so that they can also be updated when new pages are added
		int[] pageNums = new int[pages.size()];
		int i = 0;
		for (Iterator it = pages.iterator(); it.hasNext(); i++)
			pageNums[i] = ((Integer) it.next()).intValue();

		PdfBrush tempBrush = null;
		PdfPen tempPen = null;
		int N = pageNums.length;
		double top = rect.y;
		for (i = 0; i < N; i++)
		{
			pageNo = pageNums[i];
			PdfPage page1 = pageTree.getPage(pageNo);
			PdfFont font;

			font = defaultFont;
			if (font == null)
			{
				defaultFont = PdfFont.create("Arial", 10, 0); //$NON-NLS-1$
				font = defaultFont;
			}
			rect.y = top;
			if (rect.y + PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, font.getHeight()) >= PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page1.pageHeight - (page1.pageTopMargin + page1.pageCropTop + page1.pageHeaderHeight + page1.pageBottomMargin + page1.pageFooterHeight + page1.pageCropBottom)))
			{
				// Update the page numbers that get affected by the addition of a new page
				for (int j = i; j < N; j++)
					pageNums[j]++;

				page1 = getNewPdfPage(page1);
				rect.y = 0;
				pageTree.insert(pageNo + 1, page1);
				currentPage = ++pageNo;
			}

			PdfRect userRect = new PdfRect(rect.x, rect.y, rect.width, rect.height);
			PdfRect pageRect = page1.updatePageSettings(userRect, measurementUnit, true);

			// Writing text should not modify a page formatter
			PdfTextFormatter formatter = (PdfTextFormatter) page1.getTextFormatter().clone();

			// Keep the original pen so that it can be restored
			tempPen = page1.pen;
			page1.pen = pen != null ?
								(PdfPen) pen.clone() :
								new PdfPen();
			// Keep the original brush so that it can be restored
			tempBrush = page1.brush;
			page1.brush = brush != null ?
									(PdfBrush) brush.clone() :
									new PdfBrush();

			if (isAutoPaginate())
			{
				// If auto-pagination is on, keep writing text until whole text is written out
				String tempText = text;
				int line = 1;

				while (tempText != "")
				{
					storePageState(page1);
					updatePageWithCurrentDocState(page1);
					try
					{
						page1.writeText(tempText, pageRect, font, formatter, measurementUnit, true);
					}
					finally
					{
						restorePageState(page1);
					}
					tempText = page1.wrapText(tempText, pageRect, formatter.getFirstLinePosition(), font, measurementUnit, formatter);
					// Text that is left over starts at the beginning of a line
					formatter.setFirstLinePosition(0);
					if (tempText != "")
					{
						// Update the page numbers that get affected by the addition of a new page
						for (int j = i; j < N; j++)
							pageNums[j]++;

						line++;
						page1 = getNewPdfPage(page1);
						pageTree.insert(pageNo + 1, page1);
						currentPage = ++pageNo;
						continue;
					}
				}
			}
			else
			{
				storePageState(page1);
				try
				{
					page1.writeText(text, pageRect, font, formatter, measurementUnit, true);
				}
				finally
				{
					restorePageState(page1);
				}
			}
			page1.brush = tempBrush;
			page1.pen = tempPen;
		}
	}

	
	public void writeText(String text, String pageNumbers) throws PdfException, IOException
	{
		int pageNo = 1;

		Vector pages = getPages(pageNumbers);
		if (pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));  //$NON-NLS-1$

		// Convert the page numbers to int[] so that they can also be updated when new pages are added
		int[] pageNums = new int[pages.size()];
		int j = 0;
		for (Iterator it = pages.iterator(); it.hasNext(); j++)
			pageNums[j] = ((Integer) it.next()).intValue();

		PdfBrush tempBrush = null;
		PdfPen tempPen = null;
		int N = pageNums.length;
		for (j = 0; j < N; j++)
		{
			pageNo = pageNums[j];

			PdfPage page = pageTree.getPage(pageNo);
			PdfFont font;

			font = defaultFont;
			if (font == null)
			{
				defaultFont = PdfFont.create("Arial", 10, 0); //$NON-NLS-1$
				font = defaultFont;
			}

			double top = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			double leftPos = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosX);
			// Writing text should not modify a page formatter
			PdfTextFormatter textFormatter = (PdfTextFormatter) page.getTextFormatter().clone();

			while (top + PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, font.getHeight()) >= PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom)))
			{
				// If reach end of page, get a new page

				// Update the page numbers that get affected by the addition of a new page
				for (int k = j; k < N; k++)
					pageNums[k]++;

				page = getNewPdfPage(page);
				top = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosY);
				leftPos = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosX);
				pageTree.insert(pageNo + 1, page);
				currentPage = ++pageNo;
				textFormatter.setFirstLinePosition(leftPos);
			}

			PdfRect userRect = new PdfRect(0, top, page.pageWidth, page.pageHeight);
			PdfRect pageRect = page.updatePageSettings(userRect, measurementUnit, false);
			textFormatter.setFirstLinePosition(leftPos);

			// Keep the original pen so that it can be restored
			tempPen = page.pen;
			page.pen = pen != null ?
								 (PdfPen) pen.clone() :
								 new PdfPen();
			// Keep the original brush so that it can be restored
			tempBrush = page.brush;
			page.brush = brush != null ?
									 (PdfBrush) brush.clone() :
									 new PdfBrush();

			if (!isAutoPaginate()) // do not auto-paginate
			{
				page.moveCursor = true;
				storePageState(page);
				try
				{
					page.writeText(text, pageRect, font, textFormatter, measurementUnit, true);
				}
				finally
				{
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			else // auto-paginate
			{
				String tempText = text;
				int line = 1;

				for (boolean topLevel = true; tempText != ""; topLevel = false)
				{
					page.moveCursor = true;
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try
					{
						page.writeText(tempText, pageRect, font, textFormatter, measurementUnit, true);
					}
					finally
					{
						restorePageState(page);
					}
					page.moveCursor = false;
					double convPageWidth = PdfMeasurement.convertToPdfUnit(measurementUnit, leftPos);
					tempText = page.wrapText(tempText, pageRect, convPageWidth, font, measurementUnit, textFormatter);
					if (topLevel) // only in the first iteration
					{
						// Following pages are written from the top of the page area
						pageRect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						pageRect = page.updatePageSettings(pageRect,
																							 measurementUnit,
																							 false);
					}
					if (tempText != "")
					{
						// Update the page numbers that get affected by the addition of a new page
						for (int k = j; k < N; k++)
							pageNums[k]++;

						line++;
						page = getNewPdfPage(page);
						pageTree.insert(pageNo + 1, page);
						currentPage = ++pageNo;

						leftPos = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosX);
						textFormatter.setFirstLinePosition(0);
						continue;
					}
				}
			}
			page.brush = tempBrush;
			page.pen = tempPen;
		}
	}

	
	public void writeText(String str, PdfFont pdfFont, int align, String pageNumbers) throws PdfException, IOException
	{
		int pageNo = 1;

		Vector pages = getPages(pageNumbers);
		if (pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));  //$NON-NLS-1$

		if (pdfFont == null)
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));  //$NON-NLS-1$

		// Convert the page numbers to int[] so that they can also be updated when new pages are added
		int[] pageNums = new int[pages.size()];
		int j = 0;
		for (Iterator it = pages.iterator(); it.hasNext(); j++)
			pageNums[j] = ((Integer) it.next()).intValue();

		PdfBrush tempBrush = null;
		PdfPen tempPen = null;
		int N = pageNums.length;
		for (j = 0; j < N; j++)
		{
			pageNo = pageNums[j];

			PdfPage page = pageTree.getPage(pageNo);

			double top = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			double leftPos = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosX);
			// Writing text should not modify a page formatter
			PdfTextFormatter textFormatter = (PdfTextFormatter) page.getTextFormatter().clone();

			while (top + PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pdfFont.getHeight()) >= PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom)))
			{
				// If reach end of page, get a new page

				// Update the page numbers that get affected by the addition of a new page
				for (int k = j; k < N; k++)
					pageNums[k]++;

				page = getNewPdfPage(page);
				top = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosY);
				leftPos = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosX);
				pageTree.insert(pageNo + 1, page);
				currentPage = ++pageNo;
				textFormatter.setFirstLinePosition(leftPos);
			}

			PdfRect userRect = new PdfRect(0, top, page.pageWidth, page.pageHeight);
			PdfRect pageRect = page.updatePageSettings(userRect, measurementUnit, false);
			textFormatter.setFirstLinePosition(leftPos);
			textFormatter.setAlignment(align);

			// Keep the original pen so that it can be restored
			tempPen = page.pen;
			page.pen = pen != null ?
								 (PdfPen) pen.clone() :
								 new PdfPen();
			// Keep the original brush so that it can be restored
			tempBrush = page.brush;
			page.brush = brush != null ?
									 (PdfBrush) brush.clone() :
									 new PdfBrush();

			if (!isAutoPaginate()) // do not auto-paginate
			{
				page.moveCursor = true;
				storePageState(page);
				try
				{
					page.writeText(str, pageRect, pdfFont, textFormatter, measurementUnit, true);
				}
				finally
				{
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			else // auto-paginate
			{
				String tempStr = str;
				int line = 1;

				for (boolean topLevel = true; tempStr != ""; topLevel = false)
				{
					page.moveCursor = true;
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try
					{
						page.writeText(tempStr, pageRect, pdfFont, textFormatter, measurementUnit, true);
					}
					finally
					{
						restorePageState(page);
					}
					page.moveCursor = false;

					double convPageWidth = PdfMeasurement.convertToPdfUnit(measurementUnit, leftPos);
					tempStr = page.wrapText(tempStr, pageRect, convPageWidth, pdfFont, measurementUnit, textFormatter);

					if (topLevel) // only in the first iteration
					{
						// Following pages are written from the top of the page area
						pageRect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						pageRect = page.updatePageSettings(pageRect,
																							 measurementUnit,
																							 false);
					}

					if (tempStr != "")
					{
						// Update the page numbers that get affected by the addition of a new page
						for (int k = j; k < N; k++)
							pageNums[k]++;

						line++;
						page = getNewPdfPage(page);
						pageTree.insert(pageNo + 1, page);

						currentPage = ++pageNo;
						leftPos = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, page.cursorPosX);
						textFormatter.setFirstLinePosition(0);
						continue;
					}
				}
			}
			page.brush = tempBrush;
			page.pen = tempPen;
		}
	}


	
	public void writeText(String text, PdfPoint location, boolean wrap, String pageNoStr) throws PdfException, IOException
	{
		if (pageTree == null)
			addPage(getNewPdfPage());

		writeText(text, location.x, location.y, wrap, pageNoStr);
	}

	
	public void drawImage(PdfImage image, double x, double y, double width, double height, double angle, boolean maintainAspectRatio, String pageNoStr, int position) throws IOException, PdfException
	{
		if (this.pageTree == null)
			addPage(getNewPdfPage());

		this.drawImage(image, x, y, width, height, pageNoStr, angle, maintainAspectRatio, position);
	}

	
	public synchronized void addWatermarkText(String text, PdfFont pdfFont, int align, boolean applyPageMargins, double rotation, boolean behind, String pageNoStr) throws IOException, PdfException
	{
		Vector pages = getPages(pageNoStr);
		if (pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));  //$NON-NLS-1$

		PdfBrush tempBrush = null;
		PdfPen tempPen = null;

		for (Iterator it = pages.iterator(); it.hasNext();)
		{
			DocumentContext page = getPage(((Integer) it.next()).intValue());
			tempPen = page.pen;
			tempBrush = page.brush;

			page.pen = pen;
			page.brush = brush;
			storePageState(page);
			updatePageWithCurrentDocState(page);
			try
			{
				page.addWatermarkText(text, pdfFont, align, rotation, behind);
			}
			finally
			{
				restorePageState(page);
			}
			page.pen = tempPen;
			page.brush = tempBrush;
		}
	}

	
	public void drawImage(String filePath, PdfRect bounds, double angle, String pageNoStr) throws IOException, PdfException
	{
		if (filePath == null || filePath.equals("")) //$NON-NLS-1$
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));  //$NON-NLS-1$

		PdfImage image = PdfImage.create(filePath);
		drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, pageNoStr, angle, false);
	}

	/**
	 * Loads the bookmarks of the document and creates an empty bookmark
	 * tree if there is none.
	 */
	private void ensureBookmarkTree() throws IOException, PdfException
	{
		loadBookmarks();

		if (bookmarkTree != null)
			return;

		bookmarkTree = new BookmarkTree(this);

		return;
	}

	/**
	 * Returns whether the first num bytes of both arrays are equal.
	 */
	private static boolean bytesMatch(byte[] bytesArr1, byte[] bytesArr2, int num)
	{
		for (int i = 0; i < num; i++)
		{
			if (bytesArr1[i] != bytesArr2[i])
				return false;
		}
		return true;
	}

	
	public void drawImage(String filePath, PdfPoint location, double angle, String pageNoStr) throws IOException, PdfException
	{
		this.drawImage(filePath, location.x, location.y, angle, pageNoStr);
	}

	
	public void drawImage(PdfImage image, PdfRect bounds, double angle) throws IOException, PdfException
	{
		if (pageTree == null)
			addPage(getNewPdfPage());

		drawImage(image,
							bounds.x,
							bounds.y,
							bounds.width,
							bounds.height,
							Integer.toString(currentPage),
							angle,
							false);
	}

	
	public synchronized void setCompressionLevel(int nLevel)
	{
		compressionLevel = nLevel;
	}

	/**
	 * Creates the ProcSet array if needed and gives it the next free object
	 * number.
	 */
	protected void setProcSet()
	{
		if (procSet == null)
		{
			ArrayList list = new ArrayList();
			list.add(new PdfName("PDF")); //$NON-NLS-1$
			list.add(new PdfName("Text")); //$NON-NLS-1$
			list.add(new PdfName("ImageC")); //$NON-NLS-1$
			list.add(new PdfName("ImageI")); //$NON-NLS-1$
			list.add(new PdfName("ImageB")); //$NON-NLS-1$
			procSet = new PdfArray(list);
		}
		procSet.setObjectNumber(objectRun++);
	}

	
	public synchronized void load(String strFilePath) throws IOException, PdfException
	{
		PdfReader reader = PdfReader.fileReader(strFilePath);
		loadFromReader(reader);
		finishLoad();
	}

	/**
	 * Turns off stream compression for the document.
	 */
	protected synchronized void decompress()
	{
		this.compressStreams = false;

		this.filters = null;
		if (mode == 1)
		{
			writer.uncompressed = true;
		}
	}

	
	public synchronized int getPageLayout()
	{
		return pageLayoutValue;
	}

	
	public synchronized int getPageMode()
	{
		return pageModeValue;
	}

	public boolean isThrowFontGlyphNotFoundExceptionOn()
	{
		return throwFontGlyphNotFoundExceptionOn;
	}

	/**
	 * This method writes the font objects of the document through the writer.
	 * If a font is a composite font, its descendant font, font file, font
	 * descriptor and ToUnicode map are written as well.
	 * 
	 * @exception PdfException exception in font save process
	 * @exception IOException exception while writing to file
	 */
	
	protected void writeFonts() throws IOException, PdfException
	{
		// Flush Font objects
		PdfName fontkey = new PdfName("DescendantFonts"); //$NON-NLS-1$
		for (Iterator iter = fontMap.keySet().iterator(); iter.hasNext();)
		{
			PdfObject obj = (PdfObject) iter.next();

			PdfDict pdfFont = (PdfDict) fontMap.get(obj);

			PdfDict descFont = (PdfDict) pdfFont.getValue(fontkey);
			PdfObject fontFile;
			PdfObject fontDesc;
			if (descFont != null)
			{
				//Add references
				ArrayList fontRefList = new ArrayList();
				PdfIndirectReference fontRef = new PdfIndirectReference(descFont.objNumber, 0);
				fontRefList.add(fontRef);
				PdfArray fontRefs = new PdfArray(fontRefList);
				pdfFont.getMap().put(fontkey, fontRefs);

				//Write font file
				PdfName item1 = new PdfName("Rubicon_Embedded"); //$NON-NLS-1$
				fontFile = descFont.getValue(item1);
				if (fontFile != null)
				{
					//Filter and write the font
					filters = PdfFilter.encode((PdfStream) fontFile, filters, compressStreams, compressionLevel);

					offset[fontFile.objNumber] = bytesWritten;
					bytesWritten += writer.writeIndirectObject(fontFile);

					descFont.map.remove(item1);
				}
				//Write font descriptor
				fontDesc = descFont.getValue(PdfFont.FONT_DESCRIPTOR);
				if (fontDesc != null)
				{
					//Add the font descriptor to DescendantFont
					descFont.getMap().put(PdfFont.FONT_DESCRIPTOR, new PdfIndirectReference(fontDesc.objNumber, fontDesc.genNumber));

					//Write font descriptor
					offset[fontDesc.objNumber] = bytesWritten;
					bytesWritten += writer.writeIndirectObject(fontDesc);
				}
				//Write DescendentFont
				offset[descFont.objNumber] = bytesWritten;
				bytesWritten += writer.writeIndirectObject(descFont);

				//Write toUnicodeMap
				PdfName mapKey = new PdfName("ToUnicode"); //$NON-NLS-1$
				PdfObject toUnicodeMap = pdfFont.getValue(mapKey);
				if (toUnicodeMap != null)
				{
					//Filter the data in the map
					filters = PdfFilter.encode((PdfStream) toUnicodeMap, filters, compressStreams, compressionLevel);

					//Write the unicode map to file
					offset[toUnicodeMap.objNumber] = bytesWritten;
					bytesWritten += writer.writeIndirectObject(toUnicodeMap);

					//Add the toUnicodeMap reference to PdfFont
					PdfIndirectReference mapRef = new PdfIndirectReference(toUnicodeMap.objNumber, 0);
					pdfFont.map.put(mapKey, mapRef);
				}
				// Write the font
				offset[pdfFont.getObjectNumber()] = bytesWritten;
			}
			else
			{
				fontDesc = pdfFont.getValue(PdfFont.FONT_DESCRIPTOR);
				if (fontDesc != null)
				{
					//Add the font descriptor to the font
					pdfFont.getMap().put(PdfFont.FONT_DESCRIPTOR, new PdfIndirectReference(fontDesc.objNumber, fontDesc.genNumber));

					//Write font descriptor
					offset[fontDesc.objNumber] = bytesWritten;
					bytesWritten += writer.writeIndirectObject(fontDesc);
				}
				fontFile = pdfFont.getValue(new PdfName("Rubicon_Embedded")); //$NON-NLS-1$
				if (fontFile != null)
				{
					//Filter and write the font
					filters = PdfFilter.encode((PdfStream) fontFile, filters, compressStreams, compressionLevel);
					offset[fontFile.objNumber] = bytesWritten;
					bytesWritten += writer.writeIndirectObject(fontFile);
					pdfFont.map.remove(new PdfName("Rubicon_Embedded")); //$NON-NLS-1$
				}
				offset[pdfFont.getObjectNumber()] = bytesWritten;
			}
			bytesWritten += writer.writeIndirectObject(pdfFont);
		}
	}
}
