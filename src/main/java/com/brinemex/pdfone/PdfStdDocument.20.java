package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	protected boolean isOwner;

	protected BookmarkTree bookmarkTree;
	protected PdfCatalog catalog;

	protected ArrayList docsToDispose;
	protected ArrayList modifiedBookmarkDocs;

	protected PageTree pageTree;
	protected PdfBrush brush;
	protected PdfFont defaultFont;
	protected PdfPen pen;

	protected boolean encryptDocument;
	private boolean encryptStrings;
	private boolean runFileCommandLine;
	private boolean runFileCommand;


	private boolean addnMerged;
	private boolean autoPaginate;
	private boolean closed;

	protected Hashtable objStreamPos;
	protected boolean isWritten;
	protected long[] offset;

	protected PdfEncryption encrypto = null;
	protected PdfReader reader = null;
	protected PdfWriter writer;

	protected int currentPage;
	protected int mode;
	protected int measurementUnit;

	boolean compressStreams;
	private boolean modified;

	private String documentPath;
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	private PdfNeedFileNameHandler needFileNameHandler;

	protected Hashtable objStreamId;
	protected int objectRun;
	protected int versionId;
	protected Hashtable writtenObjs;

	protected long bytesWritten;

	/**
	 * Reads one outline item into a new bookmark and returns the entry of the next item
	 */
	protected PdfObject processNextBookmark(PdfDict bookmarkDictionary,
											final PdfBookmark parentBookmark)
		throws IOException, PdfException
	{
		if(mode != 2)
		{
			return null;
		}

		try
		{
			final PdfBookmark bookmarkToAdd;
			final PdfBookmark rootBookmark;
			final PdfObject next;
			PdfDict dict;
			PdfObject colorObj;
			PdfArray destArray;
			PdfObject prevObj;
			final PdfObject title;
			PdfObject action;
			PdfObject dest;
			final PdfObject firstChild;

			title = bookmarkDictionary.getValue(PdfBookmark.TITLE_KEY);
			action = bookmarkDictionary.getValue(PdfBookmark.ACTION_KEY);
			dest = bookmarkDictionary.getValue(PdfBookmark.DEST_KEY);
			next = bookmarkDictionary.getValue(PdfBookmark.NEXT_KEY);
			firstChild = bookmarkDictionary.getValue(BookmarkTree.FIRST_KEY);
			bookmarkToAdd = new PdfBookmark((PdfString) reader.resolve(title));
			bookmarkToAdd.originDoc = this;

			//check if this is "Named", "GoTo-Dest" or some other action

			if(action == null)		// NULL - "Named" or "GoTo-Dest" action
			{
				destArray = getDestArray(reader.resolve(dest));

				if(destArray == null)
				{
					// dest array is null
				}
				else
				{
					dict = processDestinationForDestEntry(destArray);

					final PdfAction pdfAction;

					if((pdfAction = PdfAction.createActionObject(this, dict)) != null)
					{
						if(pdfAction.getActionType() == 1)
						{
							bookmarkToAdd.removeAllActions(1);
							bookmarkToAdd.pageNo = ((PdfGotoAction) pdfAction).getPageNo();
						}

						bookmarkToAdd.addToActionList(pdfAction);
					}
					else	// bookmark of 'resolved dest'
					{
						bookmarkToAdd.addToActionList(dict);
					}
				}
			}
			else	// 'Action' entry found
			{
				do
				{
					dict = (PdfDict) reader.resolve(action);

					//check whether the named-dest is in resolved form or not
					dest = dict.getValue(new PdfName(""));
					destArray = getDestArray(reader.resolve(dest));

					//if dest array is null, the action dictionary is used as it is

					if(destArray != null)
					{
						dict.setValue(new PdfName(""), destArray);
					}

					final PdfAction pdfAction;

					if((pdfAction = PdfAction.createActionObject(this, dict)) != null)
					{
						// if GoTo action, add page no
						if(pdfAction.getActionType() == 1)
						{
							bookmarkToAdd.removeAllActions(1);
							bookmarkToAdd.pageNo = ((PdfGotoAction) pdfAction).getPageNo();
						}

						bookmarkToAdd.addToActionList(pdfAction);
					}
					else // bookmark of resolved 'dest'
					{
						bookmarkToAdd.addToActionList(dict);
					}
				}

				while((action = dict.getValue(PdfBookmark.NEXT_KEY)) != null);
			}

			if((prevObj = bookmarkDictionary.getValue(BookmarkTree.PREV_KEY)) != null)
			{
				bookmarkToAdd.setStyle(((PdfInteger) reader.resolve(prevObj)).getInt());
			}

			if((colorObj = bookmarkDictionary.getValue(BookmarkTree.NEXT_KEY)) != null)
			{
				colorObj = reader.resolve(colorObj);
				final List list = ((PdfArray) colorObj).getList();
				double R1 = 0, G1 = 0, B1 = 0;
				PdfObject referentObj;

				if((referentObj = (PdfObject) list.get(0)) instanceof PdfNumber)	// RED
				{
					R1 = ((PdfNumber) referentObj).getVal();
				}

				if((referentObj = (PdfObject) list.get(1)) instanceof PdfNumber)	// GREEN
				{
					G1 = ((PdfNumber) referentObj).getVal();
				}

				if((referentObj = (PdfObject) list.get(2)) instanceof PdfNumber)	// BLUE
				{
					B1 = ((PdfNumber) referentObj).getVal();
				}

				bookmarkToAdd.setColor(new Color((float) R1, (float) G1, (float) B1));
			}

			bookmarkDictionary = null;
			rootBookmark = ((bookmarkTree != null) ? (PdfBookmark) bookmarkTree.getRootBookmark() : null);

			addBookmark2(bookmarkToAdd, ((parentBookmark == null) ? rootBookmark : parentBookmark));

			final PdfObject nextBookmark = (PdfNull.isNull(next)) ? next : reader.resolve(next);

			if(firstChild != null)
			{
				buildBookmarkTree((PdfDict) reader.resolve(firstChild), bookmarkToAdd);
			}

			return nextBookmark;
		}

		catch(final ClassCastException e)
		{
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	/**
	 * Writes the Catalog object
	 */
	protected void writeCatalog() throws IOException, PdfException
	{
		final int objectNo = catalog.getObjectNumber();
		offset[objectNo] = bytesWritten;
		bytesWritten += writer.writeIndirectObject(catalog);
	}


	/**
	 * Writes the document
	 *
	 * @return the number of bytes written in the document
	 */
	public synchronized long write() throws IOException, PdfException
	{
		// The document is already written
		if(isWritten)
		{
			return 0;
		}

		File writtenFile;

		if(mode == 2)
		{
			if(reader.getOutFilePath() != null && !reader.getOutFilePath().trim().equals(""))
			{
				writer = PdfWriter.fileWriter(new File(reader.getOutFilePath()));
			}

			else if(reader.getOutputStream() != null)
			{
				writer = PdfWriter.streamWriter(reader.getOutputStream());
			}

			else
			{
				throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}

			writer.noCompression = !compressStreams;

			if(reader.encryptDict != null)
			{
				if(encryptStrings)
				{
					if(encrypto == null)
					{
						writer.encryptDocument = true;

						if(reader.encryption.getLevel() != 2 &&
							reader.encryption.getLevel() != 3)
						{
							writer.encryptor = reader.encryption;
						}

						else
						{
							final PdfEncryption enc = new PdfEncryption();

							if(isOwner)
							{
								if(reader.encryption.getLevel() == 2)
								{
									enc.setOwnerPwd(((PdfStandardSecurityHandler) reader.encryption.aesCrypto).passwordProvidedByUser);
								}

								else
								{
									enc.setOwnerPwd(((StandardSecurityHandler) reader.encryption.aesCrypto).passwordProvidedByUser);
								}
							}

							else if(reader.encryption.getLevel() == 2)
							{
								enc.setUserPwd(((PdfStandardSecurityHandler) reader.encryption.aesCrypto).passwordProvidedByUser);
							}

							else
							{
								enc.setUserPwd(((StandardSecurityHandler) reader.encryption.aesCrypto).passwordProvidedByUser);
							}

							enc.setLevel(1);
							setEncrypt(enc, false);

							writer.encryptor = enc;
						}
					}

					else
					{
						writer.encryptDocument = true;
						writer.encryptor = encrypto;
					}
				}

				else
				{
					writer.encryptDocument = false;
					writer.encryptor = null;
				}
			}

			else if(encrypto != null)
			{
				writer.encryptor = encrypto;
				writer.encryptDocument = true;
			}
		}

		writtenObjs = new Hashtable();
		writer.writtenObjs = writtenObjs;

		if(mode == 1 && (pageTree == null || pageTree.getPageCount() == 0))
		{
			final PdfPage page;

			page = getNewPdfPage();
			addPage(page);
		}

		if(!PDFOne.isActivated() || PDFOne.isDemoMode())
		{
			highlightPages();
		}

		setObjects();
		offset = new long[objectRun];
		offset[0] = 0;

		// Initialize objStreamId and objStreamPos for versionId above 4

		if(versionId > 4)
		{
			objStreamId = new Hashtable();
			objStreamPos = new Hashtable();
		}

		writeObjects();

		writeUnknownObjs();

		if(versionId > 4)    // write a cross-reference stream
		{
			writer.encryptDocument = false;
			writer.noCompression = false;

			writeCrossReferenceStream(catalog.getObjectNumber());
		}

		else
		{
			writeCrossRefTable(catalog.getObjectNumber());
		}

		if((writer != null) && (mode == 2))
		{
			writer.dispose();
		}

		// run an external command on the written file
		if(runFileCommand)
		{
			if((writtenFile = writer.getOutputFile()) != null)
			{
				final String propertyValue;
				final Runtime runtime;

				propertyValue = System.getProperty(Utils.E(""));

				if(propertyValue.equals(JBIG2Exception.E("")) ||
					propertyValue.equals(Utils.E("")) ||
					propertyValue.equals(JBIG2Exception.E("")) ||
					propertyValue.equals(Utils.E("")))
				{
					runtime = java.lang.Runtime.getRuntime();
					runtime.exec(new String[]{
						JBIG2Exception.E(""),
						Utils.E(""),
						JBIG2Exception.E("") + writtenFile.getAbsolutePath(),});
				}

				else if(propertyValue.equals(Utils.E("")) ||
					propertyValue.equals(JBIG2Exception.E("")))
				{
					runtime = java.lang.Runtime.getRuntime();
					runtime.exec(new String[]{Utils.E(""),
						JBIG2Exception.E(""),
						Utils.E("") + writtenFile.getAbsolutePath()});
				}
			}
		}

		// run an external command line on the written file
		if(runFileCommandLine)
		{
			if((writtenFile = writer.getOutputFile()) != null)
			{
				final String propertyValue;
				final Runtime runtime;

				propertyValue = System.getProperty(JBIG2Exception.E(""));

				if(propertyValue.equals(Utils.E("")) ||
					propertyValue.equals(JBIG2Exception.E("")) ||
					propertyValue.equals(Utils.E("")) ||
					propertyValue.equals(JBIG2Exception.E("")))
				{
					runtime = java.lang.Runtime.getRuntime();
					runtime.exec(Utils.E("") + writtenFile.getAbsolutePath());
				}

				else if(propertyValue.equals(JBIG2Exception.E("")) ||
					propertyValue.equals(Utils.E("")))
				{
					runtime = java.lang.Runtime.getRuntime();
					runtime.exec(JBIG2Exception.E("") + writtenFile.getAbsolutePath());
				}
			}
		}

		if(modifiedBookmarkDocs != null)
		{
			final int noOfModifiedBookmarkDocs = modifiedBookmarkDocs.size();
			PdfDocument modifiedDocument;

			for(int i = 0; i < noOfModifiedBookmarkDocs; ++i)
			{
				modifiedDocument = (PdfDocument) modifiedBookmarkDocs.get(i);
				if(modifiedDocument.reader != null)
				{
					modifiedDocument.loadBookmarks();
				}
			}

			modifiedBookmarkDocs.clear();
			modifiedBookmarkDocs = null;
		}

		if(docsToDispose != null)
		{
			final int noOfDocsToDispose = docsToDispose.size();
			PdfDocument docToDispose;

			for(int i = 0; i < noOfDocsToDispose; ++i)
			{
				docToDispose = (PdfDocument) docsToDispose.get(i);

				if(docToDispose.reader != null)
				{
					docToDispose.reader.dispose();
				}

				docToDispose = null;
			}

			docsToDispose.clear();
			docsToDispose = null;
		}

		final long bytesWritten = this.bytesWritten;
		resetState();
		closed = false;
		addnMerged = false;

		return bytesWritten;
	}

	/**
	 * Moves to the next page of the document and sets it as the current page. If the current page is the last page,
	 * a new page is added and set as the current page.
	 * <p/>
	 * NOTE: When the document has no pages, two new pages are added
	 */
	public synchronized void addPageBreak() throws PdfException, IOException
	{
		PdfPage newPage;
		final PdfPage curPage;

		if(pageTree == null || pageTree.getPageCount() == 0)
		{
			newPage = getNewPdfPage();
			add(newPage, true);

			newPage = getNewPdfPage();
			add(newPage, true);

			return;
		}

		// pageTree != null
		if(currentPage + 1 <= pageTree.getPageCount())
		{
			// move to the following page
			currentPage++;
		}

		else if(currentPage <= pageTree.getPageCount())
		{
			if((curPage = pageTree.getPage(currentPage)) != null)
			{
				newPage = getNewPdfPage(curPage);
				add(newPage, true);
			}

			else
			{
				newPage = getNewPdfPage();
				add(newPage, true);
			}
		}

		else //current page > total pages
		{
			newPage = getNewPdfPage();
			add(newPage, true);
		}
	}

	/**
	 * Writes a text on specified pages of this document.
	 *
	 * @param text      text to be written
	 * @param x         starting position (in x-axis)
	 * @param y         starting position (y-axis)
	 * @param alignment the alignment of the text
	 * @param pageRange page range to write the text
	 * @throws PdfException     if no pages are selected or the document has no page tree
	 */
	public void writeText(final String text, final double x, final double y, final int alignment, final String pageRange)
		throws PdfException, IOException
	{
		final Vector pagesToWrite;
		PdfFont font;
		PdfPage page;
		PdfRect rect;
		PdfBrush tmpBrush = null;
		PdfPen tmpPen = null;
		boolean firstTime;
		String modText;
		PdfTextFormatter modifiedTextFormatting;

		if((pagesToWrite = getPages(pageRange)) == null ||
			pagesToWrite.isEmpty())
		{
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		final int noOfPages = pagesToWrite.size();
		final int[] pageNos = new int[noOfPages];
		int index = 0;

		for(final Iterator iter = pagesToWrite.iterator();
			iter.hasNext();)
		{
			pageNos[index++] = ((Integer) iter.next()).intValue();
		}

		for(int i = 0; i < noOfPages; ++i)
		{
			int pageNo = pageNos[i];

			if(pageTree == null)
			{
				throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}

			page = pageTree.getPage(pageNo);

			// Use the default font, creating it if not yet set
			if((font = defaultFont) == null)
			{
				defaultFont = PdfFont.create("", 10, 0);
				font = defaultFont;
			}

			double yFonts = y;
			final double lineHt = PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight()); // Height of the line

			if((yFonts + lineHt) >= PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageHeight - (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight + page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom)))
			{
				// text to be written on next page; Thus,
				for(int j = i; j < noOfPages; ++j) // shift the remaining page numbers past the inserted page
				{
					++pageNos[j];
				}

				// create a new page with same dimensions as page and
				page = getNewPdfPage(page);
				yFonts = 0;

				// insert it after the page no. being worked upon
				pageTree.insert(pageNo + 1, page);
				currentPage = ++pageNo; // Set the current page no. as the new inserted page no.
			}

			rect = new PdfRect(x, yFonts, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, false);

			modifiedTextFormatting = (PdfTextFormatter) page.getTextFormatter().clone();
			modifiedTextFormatting.setAlignment(alignment);

			tmpPen = page.pen;
			page.pen = (pen != null ? (PdfPen) pen.clone() : new PdfPen());
			tmpBrush = page.brush;
			page.brush = (brush != null ? (PdfBrush) brush.clone() : new PdfBrush());

			if(isAutoPaginate())
			{
				// check wrapping
				firstTime = true;
				modText = text;

				while(modText != "")    // Is eq., not .equals()
				{
					storePageState(page);  // store the page settings before modifying the page settings for wrapWrite

					updatePageWithCurrentDocState(page);

					try
					{
						page.writeText(modText, rect, font, modifiedTextFormatting, measurementUnit, true);
					}
					finally
					{
						restorePageState(page); // restore the page settings before wrapWrite modified att of page
					}

					modText = page.wrapText(modText, rect, 0.0, font, measurementUnit, modifiedTextFormatting);

					if(firstTime)
					{
						rect = new PdfRect(x, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, false);
					}

					firstTime = false;

					if(modText == "")
					{
						break;
					}

					// shift the remaining page numbers past the inserted page
					for(int j = i; j < noOfPages; ++j)
					{
						++pageNos[j];
					}

					// create a new page with same dimensions as page and
					// insert it after the page no. being worked upon
					page = getNewPdfPage(page);
					pageTree.insert(pageNo + 1, page);

					currentPage = ++pageNo; // Set the current page no. as the new inserted page no.
				}
			}

			else    // wrap OFF
			{
				storePageState(page);  // store the page settings for further writing on the page

				try
				{
					page.writeText(text, rect, font, modifiedTextFormatting, measurementUnit, true);

					// write text without wrapping
				}
				finally
				{
					restorePageState(page); // restore page settings to prepare the page for future operations.
				}
			}

			page.brush = tmpBrush;
			page.pen = tmpPen;
		}
	}
}
