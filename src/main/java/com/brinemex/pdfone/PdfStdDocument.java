package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	protected String version;

	protected PdfReader reader;

	protected PdfWriter writer;

	protected PdfPageReadHandler onPageReadHandler;

	protected boolean isOwner;
	
	protected int pageLayoutValue;

	protected int pageModeValue;
	
	protected PdfEncryption encrypto;

	protected boolean encryptDocument;

	protected PdfCatalog catalog;

	protected PageTree pageTree;

	protected PdfPen pen;

	protected PdfBrush brush;

	protected PdfFont defaultFont;

	protected int measurementUnit;

	protected PdfArray procSet;

	protected PdfDict infoDict;

	protected int currentPage;

	protected List actionList;

	protected List newOpenActionList;

	protected List additionalList;

	protected long[] offset;

	protected OutlineStream fontStream;
	

	protected OutlineStream outlineStream;

	protected List pdfDocumentChangeHandlerList;

	private PdfDocumentCache documentCache;

	protected int compressionLevel;

	private String creator;

	private String author;

	private boolean modDateSet;

	private boolean creationDateSet;

	private String defaultText;/*Producer*/

	private boolean modified;

	private String documentPath;

	private boolean encryptStrings;

	private String defaultPath;

	private String pageLabelPrefix;

	private boolean closed;

	private boolean addnMerged;

	private boolean[] flags;

	protected boolean isNamesTreeRead;	
	
	public static final int MERGE_INCLUDE_ANNOTATIONS = 1;
	
	public static final int MERGE_INCLUDE_BOOKMARKS = 2;

	public static final int MERGE_INCLUDE_DOCUMENT_ACTIONS = 4;

	public static final int MERGE_INCLUDE_PAGE_ACTIONS = 8;

	public static final int MERGE_INCLUDE_FORMFIELDS = 16;
	
	public static final int MERGE_INCLUDE_ALL = 31;

	public static final String VERSION_1_4 = "";

	public static final String VERSION_1_5 = "";

	public static final String VERSION_1_6 = "";

	public static final String VERSION_1_7 = "";

	protected static final int WRITING_MODE = 1;

	protected static final int READING_MODE = 2;

	private static final String PRODUCER_NAME = "Sample Document Toolkit (for Java) v5.5.1062.648";
	
	boolean compressStreams;
	
	private PdfNeedFileNameHandler needFileNameHandler;
	
	protected PdfPasswordHandler onPasswordHandler;
	
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	
	private PdfEmailHandler emailHandler;
	
	PdfAutoPageCreationHandler autoPageCreationHandler;
	
	protected ArrayList acroFormsToMerge;

	protected PdfDict addnDict;

	protected PdfDict encryptDict;
	
	protected HashMap xObjMap;
	
	protected ArrayList pageIndRefNos;

	protected XrefTable crossRefTable;

	protected PdfArray fileID;

	protected long bytesWritten;

	private int lastObjectOffset;

	protected int versionId;
	
	protected int mode;

	protected Hashtable writtenObjs;

	protected Hashtable objMaps;

	protected boolean isWritten;

	protected ArrayList unknownObjOffset;

	ArrayList unknownObjs;

	protected int objectRun;

	protected XRefStream crossRefStream;

	protected boolean writingUnknownObjs;
	
	protected PdfBookmarkMergeHandler pbmh;
	
	protected int mergeFlags = 0;

	protected BookmarkTree bookmarkTree;
	
	protected Hashtable namedDestinations;
	
	protected boolean isBookmarksRead;
	
	protected ArrayList modifiedBookmarkDocs;
	
	private static final long serialVersionUID = 1L;
	
	protected Hashtable objStreamId;
	
	protected Hashtable objStreamPos;
	
	protected ArrayList transparentObjs;
	
	protected HashMap fontMap;
	
	protected HashMap baseFontNamesMap;
	
	protected ArrayList docsToDispose;
	
	PdfCustomPlaceholderHandler customPlaceholderHandler;
	
	protected boolean throwFontGlyphNotFoundExceptionOn;
	
	private PdfEmailSettings emailSettings;
	
	private boolean emailAfterSave;
	
	private boolean openAfterSave;
	
	private boolean printAfterSave;
	
	private PdfObjectWriteListener objectWriteListener;
	
	protected Hashtable unknownObjMaps;
	
	private boolean autoPaginate;
	
	private int fontCount;
	
	volatile boolean dirty;
	
	public void drawImage(PdfImage img, double x, double y, 
			double width, double height, double rotation) throws IOException,
			PdfException
	{
		if (pageTree == null)
		{
			this.addPage(getNewPdfPage());
		}
		drawImage(img, x, y, width, height, 
				Integer.toString(currentPage), rotation, false);

	}
	
	public synchronized void setPenMiterLimit(int miterLimit)
	{
		if(this.pen == null)
		{
			this.pen = new PdfPen();
		}
		this.pen.miterLimit = miterLimit;
	}
		
	
	public synchronized void drawArc(PdfRect rect, double startAngle,
			double arcAngle, String pageRange) throws IOException, PdfException{
		PdfPen tempPen = null;
		PdfBrush tempBrush = null;

		if (pageTree == null)
		{
			this.addPage(getNewPdfPage());
		}
		Vector pageRangeVec;
		if ((pageRangeVec = getPages(pageRange)) == null || pageRangeVec.isEmpty())
		{
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
		Iterator iterator;
		for (iterator = pageRangeVec.iterator(); iterator.hasNext();)
		{
			int iter = ((Integer) (iterator.next())).intValue();
			PdfPage page=pageTree.getPage(iter);
			int pageOldMeasurementUnit = page.measurementUnit;
			page.measurementUnit = measurementUnit;
			tempPen = page.pen;
			page.pen = (pen != null) ? (PdfPen) pen.clone() : new PdfPen();
			tempBrush = page.brush;
			page.brush = (brush != null) ? (PdfBrush) brush
					.clone() : new PdfBrush();
			page.drawArc(new PdfRect(rect.x, rect.y, 
					rect.width, rect.height), startAngle, arcAngle);
			page.measurementUnit=pageOldMeasurementUnit;
			
			page.brush=tempBrush;
			page.pen = tempPen;
		}
	}
	
	public void drawImage(String path, PdfPoint location, 
			double width, double height, String pageRange) throws IOException,
			PdfException
	{
		this.drawImage(path, location.x, location.y, 
				width, height, pageRange);

	}

	
	public synchronized void setModifiedDate(Date modDate)
	{
		this.modDateSet = true;
		if (modDate == null)
		{
			this.infoDict.getMap().remove(new PdfName("ModDate"));
		}
		else
		{
			this.infoDict.getMap().put(new PdfName("ModDate"),
					new PdfString(PdfDateUtil.format(modDate)));
		}
	}

	public void writeText(String text, PdfFont pdfFont, 
			int alignment, double x, double y, boolean wrap, 
			String pageRange) throws IOException, PdfException
	{
		Vector pageRangeVec;
		if ((pageRangeVec = getPages(pageRange)) == null || pageRangeVec.isEmpty())
		{
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		if (pdfFont == null)
		{
			throw new PdfException(PdfMessages.getString(Utils.E("")));
			
		}

		int[] pageArr = new int[pageRangeVec.size()];
		int count = 0;
		for (Iterator iterator = pageRangeVec.iterator(); iterator.hasNext();)
		{
			pageArr[count++] = ((Integer) (iterator.next())).intValue();
		}
		int intIter = 1;
		PdfPen tempPen = null;
		PdfBrush tempBrush = null;
		for (intIter = 0; intIter < pageArr.length; intIter++)
		{
			int lpage = pageArr[intIter];/*Page no*/
			PdfPage ppage;
			if (pageTree == null)
			{
				throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}
			else
			{
				ppage = pageTree.getPage(lpage);
			}
			double yPos = y;
			//check if the y coordinates lie within the page
			if ((y + PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, 
						pdfFont.getHeight())) >= PdfMeasurement
										.convertToMeasurementUnit(
												measurementUnit, 
												ppage.pageHeight - (ppage.pageTopMargin 
														+ ppage.pageCropTop 
														+ ppage.pageHeaderHeight 
														+ ppage.pageBottomMargin 
														+ ppage.pageFooterHeight 
														+ ppage.pageCropBottom)))
			{
				int index = intIter;
				/*Until end of page range*/
				for (; index < pageArr.length; index++)
				{
					/*Change all the pageNo in page range if a new page is added
					 * so that drawing occurs on proper pages*/
					pageArr[index] += 1;
				}
				ppage = getNewPdfPage(ppage);
				yPos = 0;
				pageTree.insert(lpage + 1, ppage);
				currentPage = lpage + 1;
				lpage++;
			}
			PdfRect ppageRect = new PdfRect(x, yPos, ppage.pageWidth, ppage.pageHeight);
			ppageRect = ppage.updatePageSettings(ppageRect, measurementUnit, false);
			PdfTextFormatter tempFormatter = (PdfTextFormatter) (ppage.getTextFormatter()).clone();
			tempFormatter.setWrap(wrap);
			tempFormatter.setAlignment(alignment);
			tempPen = ppage.pen;
			ppage.pen = (pen != null) ? (PdfPen) pen.clone() : new PdfPen();
			tempBrush = ppage.brush;
			ppage.brush = (brush != null) ? (PdfBrush) brush.clone() : new PdfBrush();
			if (isAutoPaginate())
			{
				String currentText = text;
				boolean isFirstPage = true, isFirst = true;
				while (currentText != "")
				{
					//write the text to page
					//do it in a try..finally, so that all the stacks are cleaned, in case of exception
					storePageState(ppage);
					updatePageWithCurrentDocState(ppage);
					try
					{
						ppage.writeText(currentText, ppageRect, pdfFont, tempFormatter, measurementUnit, true);
					}
					finally
					{
						restorePageState(ppage);
					}
					//get the text that remains for the next page
					currentText = ppage.wrapText(currentText, ppageRect, 0, pdfFont, measurementUnit, tempFormatter);
					if (isFirst)//pages after the first one start at the top
					{
						ppageRect = new PdfRect(x, 0, ppage.pageWidth, ppage.pageHeight);
						ppageRect = ppage.updatePageSettings(ppageRect, measurementUnit, false);
					}
					isFirst = false;
					//if currentText is not "" then there is text to print on a new page
					if (currentText != "")
					{
						//change page number for all the subsequent pages
						int tempIndx = intIter;
						while (tempIndx < pageArr.length)
						{
							pageArr[tempIndx++] += 1;
						}
						isFirstPage = false;
						ppage = getNewPdfPage(ppage);
						pageTree.insert(lpage + 1, ppage);
						currentPage = lpage + 1;
						lpage++;
					}
				}
			}
			else
			{
				//do a try...finally, to undo the page state changes, in case of exception
				storePageState(ppage);
				try
				{
					ppage.writeText(text, ppageRect, pdfFont, tempFormatter, measurementUnit, true);
				}
				finally
				{
					restorePageState(ppage);
				}
			}
			ppage.brush = tempBrush;
			ppage.pen = tempPen;
		}
	}

	protected void finalizeDigitalSigning() throws IOException, PdfException
	{
		//do nothing
	}

	public void writeText(String text, PdfFont pdfFont, 
			int alignment, double x, double y, boolean wrap) throws IOException,
			PdfException
	{
		if (pageTree == null)
		{
			this.addPage(getNewPdfPage());
		}
		
		this.writeText(text, pdfFont, alignment, x, y, wrap, 
				Integer.toString(currentPage));
		
	}

	public void writeText(String text, PdfPoint location, double rotation) throws IOException,
			PdfException
	{
		if (pageTree == null)
		{
			this.addPage(getNewPdfPage());
		}
		this.writeText(text, location.x, location.y, rotation, 
				Integer.toString(currentPage));

	}
	
	public void writeText(String text, PdfRect location, 
			int alignment, double rotation, 
			double firstLinePosition) throws IOException, PdfException
	{
		if (pageTree == null)
		{
			this.addPage(getNewPdfPage());
		}
		this.writeText(text, location, alignment, rotation, firstLinePosition, 
				Integer.toString(currentPage));

	}
	
	public synchronized PdfBookmark addBookmark(String title,
			PdfBookmark parentBookmark, int pageNo, double top, int display)
			throws PdfException, IOException
	{
		if(pageTree != null && pageNo <=pageTree.getPageCount() && pageNo > 0)
		{
			if(bookmarkTree == null)
			{
				ensureBookmarkTree();
			}
			if (parentBookmark == null)
			{
	            parentBookmark = (PdfBookmark)bookmarkTree.root;
		    }
			PdfBookmark pdfBookmark;
			pdfBookmark  = new PdfBookmark(title, pageNo);
			ArrayList destList = new ArrayList();
			switch (display)
			{
				case 0:
				{
					destList.add(new PdfName(""));
					break;
				}
				case 1:
				{
					destList.add(new PdfName(""));
					break;
				}
				case 2:
				{
					destList.add(new PdfName(""));
					break;
				}
				case 3:
				{
					destList.add(new PdfName(""));
					break;
				}
				
				default:
					throw new PdfException(PdfMessages.getString(Utils.E("")));
			}
			destList.add(new PdfFloat((float) top));
			HashMap actionMap = new HashMap();
			actionMap.put(new PdfName("Type"), new PdfName("Action"));
			actionMap.put(new PdfName(""), new PdfName(""));
			actionMap.put(new PdfName(""), new PdfArray(destList));
			pdfBookmark.addToActionList(new PdfDict(actionMap));
			
			parentBookmark.addChild(pdfBookmark);
			return pdfBookmark;
		}
		else
		{
			return null;
		}
	}
	
	
	protected PdfArray getDestArray(PdfObject dest) throws IOException, PdfException
    {
        PdfObject ref=null;
        if (dest instanceof PdfArray)
        {
            return (PdfArray) dest;
        }
        else if (dest instanceof PdfString)
        {
        	if(namedDestinations == null)
        	{
        		loadNamesTree();
        		if(namedDestinations == null)
        		{
        			ArrayList nullList = new ArrayList();
        			nullList.add(null);
        			nullList.add(null);
					return new PdfArray(nullList);
        		}
        	}
        	if (!namedDestinations.containsKey(dest))
        	{
        		ArrayList nullList = new ArrayList();
    			nullList.add(null);
    			nullList.add(null);
        		return new PdfArray(nullList);
        	}
        	ref = (PdfObject)namedDestinations.get(dest);
        	ref = reader.resolveObject(ref);
        	PdfObject ref1 = null;
        	if(ref instanceof PdfDict)
        	{
        		ref1 = ((PdfDict)ref).getValue(new PdfName(""));
        		dest = ((PdfDict)ref).getValue(new PdfName("Dest"));
        		ref = (ref1 == null) ? reader.resolveObject(dest) : reader.resolveObject(ref1);
        	}
        	if(ref instanceof PdfNull)
            {
        		return null;
            }
            else if (ref instanceof PdfArray)
            {
                return (PdfArray) ref;
            }
            else
            {
            	throw new PdfBadFileException(
            				PdfMessages
            				.getString(JBIG2Exception.E("")));
            }
            
        }
        return null;		
	}


	public synchronized long save(File file) throws IOException, PdfException
	{
		if(reader != null)
		{
			this.reader.setOutFile(file);
		}
		else
		{
			this.writer = PdfWriter.fileWriter(file);
		}
		return writeDocument();
	}
	
	
	public void setProducer(String producer)
	{
		defaultText = new String(producer);
	}
	
	
	/**
	 * Return the keywords as set in the document properties
	 * @return String
	 */
	public String getKeywords()
	{
		PdfName key = new PdfName("Keywords");
		Object value = infoDict.getMap().get(key);
		if(value == null)
		{
			return "";
		}
		String val = value instanceof PdfTextString ?
									((PdfTextString)value).getString() :
										((PdfString)value).getString();
		return  val;
	}

	public void writeText(String text, double x, double y, 
			boolean wrap) throws PdfException, IOException
	{
		if (pageTree == null)
		{
			this.addPage(getNewPdfPage());
		}
		this.writeText(text, x, y, wrap, Integer.toString(currentPage));
	}
	
	public void merge(String filePath) throws IOException,
	PdfException 
	{
		if(filePath == null || filePath.equals(""))
		{
			return;
		}
		PdfDocument doc = new PdfDocument();
		doc.load(filePath);
		addDocumentToDispose(doc);
		merge(doc);

	}
	
	
	public synchronized PdfWriter getWriter()
	{
		return this.writer;
	}
		
}
