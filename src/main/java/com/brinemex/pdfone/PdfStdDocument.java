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
import java.io.ByteArrayOutputStream;
import java.util.Set;
import java.io.DataOutputStream;
import java.util.Arrays;
import com.brinemex.pdfone.filters.PdfFilter;
import java.io.OutputStream;
import java.awt.Color;
import java.util.Map;
import java.io.FileInputStream;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.awt.Point;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.awt.color.ColorSpace;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashSet;

class PdfStdDocument implements Usable, Serializable
{
	protected String version;		// The PDF version of the document
	
	protected PdfReader reader = null;        //the PDF file reader   

	protected PdfWriter writer;

	protected PdfPageReadHandler onPageReadHandler;

	protected boolean isOwner;
	
	protected int pageLayoutValue;

	protected int pageModeValue;

	protected PdfEncryption encrypto = null;

	protected boolean encryptDocument;

	protected PdfCatalog catalog;

	protected PageTree pageTree;

	/**
	 * pen for drawing lines, shapes, etc
	 **/
	protected PdfPen pen;
	/**
	 * Brush for filling shapes
	 **/
	protected PdfBrush brush;
	/**
	 * Default font to be used for this document
	 *
	 * @see #writeText(String, String)
	 */
	protected PdfFont defaultFont;
	
    //The Measurement Unit
    protected int measurementUnit;

	protected PdfArray procSet;
	
	/**
	 * Document information dictionary
	 */
	protected PdfDict infoDict;
	/**
	 * Current page number
	 **/
	protected int currentPage;
	
	/**
	 * List storing all the OpenActions of all the loaded documents
	 */
	protected List actionList;

	protected List newOpenActionList;

	protected List additionalList;
	/**
	 * Object offset array
	 */
	protected long[] offset;

	protected OutlineStream fontStream;
	

	protected OutlineStream outlineStream;

	protected List pdfDocumentChangeHandlerList;

	private PdfDocumentCache documentCache;
	/**
	 * Level of compression
	 **/
	protected int compressionLevel;

	private String creator;

	private String author;

	private boolean modDateSet;

	private boolean creationDateSet;

	private String defaultText;/*Producer*/
	private boolean modified = false;

	private String documentPath;

	private boolean encryptStrings;

	private String defaultPath;

	private String pageLabelPrefix;
	
	private boolean closed = false;
	
	private boolean addnMerged = false;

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
	/**
	 * Flag that stores whether compression is on or off
	 */
	boolean compressStreams = true;
	
	private PdfNeedFileNameHandler needFileNameHandler;
	
	protected PdfPasswordHandler onPasswordHandler;
	
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	
	private PdfEmailHandler emailHandler;
	
	PdfAutoPageCreationHandler autoPageCreationHandler;
	protected ArrayList acroFormsToMerge = null;

	protected PdfDict addnDict;
	
	/**
	 * Encryption dictionary of this document
	 */
	protected PdfDict encryptDict;
	
	protected HashMap xObjMap;
	
	/**
	 * The array for storing all the page indirect references while reading the pdf Document.
	 */
	protected ArrayList pageIndRefNos = null;

	protected XrefTable crossRefTable;

	protected PdfArray fileID;
    protected long bytesWritten;	// Number of bytes written to the output so far

	private int lastObjectOffset;

	protected int versionId;
	
	protected int mode; //Mode of the Current PdfDocument
	protected Hashtable writtenObjs;	// Written objects, keyed by their object number as PdfInteger
	protected Hashtable objMaps;         // Maps each source PdfStdDocument to a Hashtable of its object numbers and the new ones in this document

	protected boolean isWritten;

	protected ArrayList unknownObjOffset;

	ArrayList unknownObjs;
	protected int objectRun;		// Next object number to hand out in the output document

	protected XRefStream crossRefStream;

	protected boolean writingUnknownObjs;
    
	// Bookmark Merge Handler
	protected PdfBookmarkMergeHandler pbmh;
	
	//Merge Flags
	
	protected int mergeFlags = 0;

	protected BookmarkTree bookmarkTree;
	
	protected Hashtable namedDestinations;
	
	protected boolean isBookmarksRead;
	
	protected ArrayList modifiedBookmarkDocs;
	
	private static final long serialVersionUID = 1L;
	
	protected Hashtable objStreamId;
	
	protected Hashtable objStreamPos;
	
	protected ArrayList transparentObjs;
	/**
	 * Map of fonts used in the document
	 */
	protected HashMap fontMap;
	
	protected HashMap baseFontNamesMap;
	
	protected ArrayList docsToDispose;
	
	PdfCustomPlaceholderHandler customPlaceholderHandler;
	
	protected boolean throwFontGlyphNotFoundExceptionOn;
	
	private PdfEmailSettings emailSettings;
	
	private boolean emailAfterSave;
	
	private boolean openAfterSave = false;
	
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
  	
	private synchronized long writeDocument() throws IOException, PdfException 
	{
	    if (isWritten)
	        return 0L;
		
		if (mode == 2)
		{
			//Create The Output Stream to which the modified documents
			//will be written
			if (reader.getOutFilePath() != null
			 && !(reader.getOutFilePath().trim().equals("")))
			{
			    writer = PdfWriter.fileWriter(new File(
						 							reader.getOutFilePath()));
			}
			else if (reader.getOutputStream() != null)
			{
				writer = PdfWriter.streamWriter(reader.getOutputStream());
			}
			else
			{
				throw new PdfException(PdfMessages
							           .getString(Utils.E("")));
			}
			
			writer.uncompressed = !(compressStreams); 
			
			if (reader.encryptDict != null)
			{
				if (encryptStrings)
				{
					if (encrypto == null)
					{
						writer.encryptDocument = true;
						writer.encryptor = reader.encryption;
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
			else
			{
				if (encrypto != null)
				{
					writer.encryptor = encrypto;
					writer.encryptDocument = true;
				}
			}
		} 
		else 
		{
			if (encryptStrings)
			{
				writer.encryptor = encrypto;
				writer.encryptDocument = true;
			}
		}
		
		if (objectWriteListener != null)
		{
		    writer.document = this;
		    writer.objectWriteListener = objectWriteListener;
		    writer.fontCount = fontCount;
		}
		
		writtenObjs = new Hashtable();
	    writer.writtenObjs = writtenObjs;
	    
	    if (mode == 1
	     && (pageTree == null
		  || pageTree.getPageCount() == 0))
	    {
			addPage(getNewPdfPage());
	    }

		
		if (!PDFOne.isActivated() || PDFOne.isDemoMode())
		{
		        highlightPages();
		}
		setObjects();
		
		offset = new long[objectRun];  

		offset [0] = 0;
		
		if (versionId > 4)
		{
			objStreamId = new Hashtable();
			objStreamPos= new Hashtable();
		}

		prepareForDigitalSigning();
		writeObjects();
		writeUnknownObjs();
		writeDigitalSignature();
		if (versionId <= 4)
		{
		    writeCrossRefTable(catalog.getObjectNumber());
		}
		else
		{
			writer.encryptDocument = false;  	//Cross Ref Stream is Never Encrypted
			writer.uncompressed = false;
			writeCrossReferenceStream(catalog.getObjectNumber());
		}
		finalizeDigitalSigning();
		
		writer.dataOpStream.flush();

		if (writer != null && mode == 2)
		{
		    writer.dispose(); 
		}
		
		if (openAfterSave)
		{
			File file = writer.getOutputFile();
			if (file != null)
			{
		        String property = System.getProperty(JBIG2Exception.E(""));
		        if (property.equals(Utils.E(""))
		                || property.equals(JBIG2Exception.E("")))
		                {
		                    Runtime runtime = Runtime.getRuntime();
		                    runtime.exec(new String[]{Utils.E(""), JBIG2Exception.E(""), Utils.E("")
		                    +file.getAbsolutePath()});
		                }
		                else if (property.startsWith(JBIG2Exception.E("")))
		                {
		                	Runtime runtime = Runtime.getRuntime();
		                	runtime.exec(new String[]{Utils.E(""), JBIG2Exception.E(""), Utils.E("")+file.getAbsolutePath()});
		                }
		            }
		        }
		
		if (printAfterSave)
		{
		    File file = writer.getOutputFile();
		    if (file != null)
		    {
		        String property = System.getProperty(JBIG2Exception.E(""));
		        if (property.equals(Utils.E(""))
		         || property.equals(JBIG2Exception.E("")))
		        {
		        	Runtime runtime = Runtime.getRuntime();
		            runtime.exec(Utils.E("")+file.getAbsolutePath());
		        }
		        else if (property.startsWith(JBIG2Exception.E("")))
		        {
		        	Runtime runtime = Runtime.getRuntime();
		            runtime.exec(Utils.E("")+file.getAbsolutePath());
		        }
		    }
		}
		
		if (emailAfterSave)
		{
			boolean send = false;
			File file = writer.getOutputFile();
			if (file != null)
			{
				if (emailSettings == null) 
				{
					if (emailHandler != null)
					{
						send = true;
						emailSettings = getEmailSettings();
						emailSettings.addAttachment(file.getAbsolutePath(), file.getName());
					}
				}
				else
				{
					emailSettings.addAttachment(file.getAbsolutePath(), file.getName());
					send = true;
				}
			}
			else if (writer.streamOutput)
			{
				String fileName = JBIG2Exception.E("");
				if (reader != null)
				{
					String inFilePath = reader.getInputFileName();
					if (inFilePath != null)
					{
						int index = inFilePath.toLowerCase().lastIndexOf(Utils.E(""));
						if (index != -1)
						{
							String fileExtensionLess = inFilePath.substring(0, index);
							fileName = fileExtensionLess+JBIG2Exception.E("");
						}
						else
						{
							fileName = inFilePath+Utils.E("");
						}
					}
				}
				ByteArrayOutputStream bout = writer.byteOutput;
				bout.flush();
				byte[] arr = bout.toByteArray();
				if (emailSettings == null)
				{
					if (emailHandler != null)
					{
						send = true;
						emailSettings = getEmailSettings();
						emailSettings.addAttachment(arr, JBIG2Exception.E(""), fileName);
					}
				}
				else
				{
					emailSettings.addAttachment(arr, Utils.E(""), fileName);
					send = true;
				}
			}
				
			if (send)
			{
				if (emailHandler != null)
				{
					emailHandler.beforeEmail((PdfDocument)this, emailSettings);
					if (emailSettings.getHost() == null
					 || emailSettings.getHost().trim().equals("")
					 || emailSettings.getPortNumber() == 0)
				    {
					throw new PdfEmailException(PdfMessages.getString(JBIG2Exception.E("")));
				    }
					boolean sent = false;
					try
					{
				    		emailSettings.sendEmail();
				    		sent = true;
					}
					catch (PdfEmailException pee)
					{
						emailHandler.onEmailError((PdfDocument)this, emailSettings, pee);
					}
					emailHandler.afterEmail((PdfDocument)this, emailSettings, sent);
				}
				else
				{
					emailSettings.sendEmail();
				}
			}
		}
		
		if (modifiedBookmarkDocs != null)
		{
			int size = modifiedBookmarkDocs.size();
			for (int i = 0; i < size; i++)
			{
				PdfDocument mod = (PdfDocument)modifiedBookmarkDocs.get(i);
				if (mod.reader != null) 
				{
					mod.loadBookmarks();
				}
			}
			modifiedBookmarkDocs.clear();
			modifiedBookmarkDocs = null;
		}
		
		if (docsToDispose != null) 
		{
			int size = docsToDispose.size();
			for (int i = 0; i < size; i++)
			{
				PdfDocument disposeDoc = (PdfDocument)docsToDispose.get(i);
				if (disposeDoc != null)
				{
					disposeDoc.close();
				}
			}
			docsToDispose.clear();
			docsToDispose = null;
		}
		long bw = bytesWritten;
		resetState();
		
		closed = false;
		addnMerged = false;
		isWritten = false;
		writer = null;
		objectRun = 1;
		
		bytesWritten = 0;
		transparentObjs = null;
		if (bookmarkTree != null) 
		{
			bookmarkTree.objStreamCounter = 0;
			bookmarkTree.byteOffsetCounter = 0;
		}
		return bw;
	}
	
	public void drawImage(PdfImage image, PdfPoint location, double width, double height,
			double angle) throws IOException, PdfException
    {
        if (pageTree == null)
        {
        	addPage(getNewPdfPage());
        }
		drawImage(image, location.x, location.y, width, height, Integer.toString(currentPage), angle, false);
	}

	public void writeText(String str, PdfFont font, PdfRect rect,
            String pageRange) throws PdfException, IOException
    {
        Vector pages = getPages(pageRange);
        if (pages == null || pages.isEmpty())
        {
            throw new PdfException(PdfMessages.getString(Utils.E("")));
        }
        
        if (font == null)
        {
            throw new PdfException(PdfMessages
                                   .getString(JBIG2Exception
                                              .E("")));
        }
        
        int size = pages.size();
        int i = 0;
        int[] iArr = new int[size];
        for (Iterator iter = pages.iterator(); iter.hasNext(); i++)
        {
            iArr[i] = ((Integer)iter.next()).intValue();
        }
        
        PdfPage page;
        PdfPen pen = null;
        PdfBrush brush = null;
        int currPage = 0;
        int loopTimes = 0;
        double y = rect.y;
        
        while (loopTimes < size)
        {
            currPage = iArr[loopTimes];
            page = pageTree.getPage(currPage);
            rect.y = y;
            if (rect.y + PdfMeasurement
                             .convertToMeasurementUnit(measurementUnit,
                                                       font.getHeight())
                >= PdfMeasurement
                    .convertToMeasurementUnit(measurementUnit,
                                              (page.pageHeight
                                                      - (page.pageTopMargin
                                                         + page.pageCropTop
                                                         + page.pageHeaderHeight
                                                         + page.pageBottomMargin
                                                         + page.pageFooterHeight
                                                         + page.pageCropBottom))))
            {
                for (int t = loopTimes; t < size; t++)
                {
                    iArr[t] += 1;
                }
                
                page = getNewPdfPage(page);
                rect.y = 0.0d;
                pageTree.insert(currPage + 1, page);
                currPage++;
                currentPage = currPage;
            }
            
            PdfRect newRect = new PdfRect(rect.x, rect.y, rect.width, rect.height);
            newRect = page.updatePageSettings(newRect, measurementUnit, true);
            
            PdfTextFormatter textFormatter = (PdfTextFormatter)page.getTextFormatter().clone();
            pen = page.pen;
            page.pen = this.pen != null ? ((PdfPen)this.pen.clone()): new PdfPen();
            brush = page.brush;
            page.brush = this.brush != null ? ((PdfBrush)this.brush.clone()): new PdfBrush();
            
            if (isAutoPaginate())
            {
                int noOfPages = 1;
                String partText = str;
                
                while (partText != "")
                {
                    boolean firstPage = true;
                    storePageState(page);
                    updatePageWithCurrentDocState(page);
                    try
                    {
                        page.writeText(partText, newRect, font, textFormatter,
                                       measurementUnit, true);
                    }
                    finally 
                    {
                    	restorePageState(page);
                    }
                    partText = page.wrapText(partText, newRect,
                                             textFormatter.getFirstLinePosition(),
                                             font, measurementUnit, textFormatter);
                    if (firstPage)
                    {
                        textFormatter.setFirstLinePosition(0.0d);
                        firstPage = false;
                    }
                    
                    if (partText != "")
                    {
                        for (int t = loopTimes; t < size; t++)
                        {
                            iArr[t] += 1;
                        }
                        
                        noOfPages++;
                        page = getNewPdfPage(page);
                        pageTree.insert(currPage + 1, page);
                        currPage++;
                        currentPage = currPage;
                    }
                }
            }
            else
            {
            	storePageState(page);
            	try
            	{	
                	page.writeText(str, newRect, font, textFormatter, measurementUnit, true);
            	}
            	finally
            	{
            		restorePageState(page);
            	}
            }
            
            page.brush = brush;
            loopTimes++;
            page.pen = pen;
        }
    }
	
	public synchronized PdfBookmark addBookmark(String title,
            PdfBookmark parentBookmark,
            int destPage, double horizontalOffset, double verticalOffset,
            double zoomPercent) throws PdfException, IOException
    {
        if(pageTree == null || destPage > pageTree.getPageCount() || destPage <= 0) {
                return null;
        }
        if (bookmarkTree == null)
        {
                ensureBookmarkTree();
        }
        
        if (parentBookmark == null)
        {
            parentBookmark = (PdfBookmark)bookmarkTree.root;
        }
        
        PdfBookmark bookmark = new PdfBookmark(title, destPage);
        
        ArrayList dest = new ArrayList();
        dest.add(new PdfName(""));
        dest.add(new PdfFloat((float)horizontalOffset));
        dest.add(new PdfFloat((float)verticalOffset));
        if (zoomPercent <= 0.0d) 
        {
            dest.add(new PdfNull());
        }
        else
        {
            dest.add(new PdfFloat((float)(zoomPercent/100)));
        }
        HashMap bmActionDict = new HashMap();
        bmActionDict.put(new PdfName(""), new PdfName(""));
        bmActionDict.put(new PdfName(""), new PdfName(""));
        bmActionDict.put(new PdfName(""), new PdfArray(dest));    
        bookmark.addToActionList(new PdfDict(bmActionDict));
        
        parentBookmark.addChild(bookmark);

        return bookmark;
    }
	
	public void drawCircle(double centerX, double centerY, double radius,
            boolean fillBrush, boolean usePen, String pageRange)
            throws IOException, PdfException
    {
		drawEllipse(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius,
                fillBrush, usePen, pageRange);
	}

	protected void writePages() throws IOException, PdfException  
	{
		PageTree pTree = pageTree;
		pTree.write(pTree.root);	
	}  
    
	public synchronized void drawPie(int x, int y, int width,
            int height, double startAngle, double arcAngle, boolean fillBrush,
            boolean usePen) throws IOException, PdfException
    {
        if (pageTree == null)
        {
        	addPage(getNewPdfPage());
        }
        drawPie(x, y, width, height, startAngle, arcAngle,
                fillBrush, usePen, Integer.toString(currentPage));
	}
	
	public synchronized void merge(PdfDocument doc) throws IOException, PdfException
	{
	       
	        if (doc == null)
	        {
	        	return;
	        }
	        
	        if (mergeFlags == 0)
	        {
	        	mergeFlags = 31;
	        }
	        
	        if (mode == 1 && pageTree == null)
	        {
		        pageTree = new PageTree(this);
	        }
	        int documentPageCount = getPageCount();
	        insertPagesFrom(doc, Utils.E(""), getPageCount());

	        if ((mergeFlags & 2) == 2)
	        {
	        	loadBookmarks();
	        	((PdfStdDocument)doc).loadBookmarks();

	        	if (bookmarkTree == null)
	        	{
	        		bookmarkTree = ((PdfStdDocument)doc).bookmarkTree;
	        		if (bookmarkTree != null)
	        		{
	        			bookmarkTree.document = this;
	        			shiftGotoPages(documentPageCount,  (PdfBookmark)((PdfStdDocument)doc).bookmarkTree.getOutlines().getChild(0));            

	        			if (pbmh != null && bookmarkTree != null)
	        			{
	        				PdfBookmark newBookmark = new PdfBookmark();
	        				pbmh.onBookmarkMerge((PdfDocument)this, newBookmark);
	        				for(int i = 0;
	        						i < bookmarkTree.root.childList.size(); 
	        					i++)
	        				{
	        						newBookmark.addChild((BookmarkNode)bookmarkTree.root.childList.get(i));
	        			}
	        				bookmarkTree.root.childList = new ArrayList();
	        				bookmarkTree.root.addChild(newBookmark);
	        			}
	        		}
	        	}
	        	else if (((PdfStdDocument)doc).bookmarkTree != null)
	        	{
	        		shiftGotoPages(documentPageCount,  (PdfBookmark)((PdfStdDocument)doc).bookmarkTree.getOutlines().getChild(0));
	        		if (modifiedBookmarkDocs == null) 
	        		{
	        			modifiedBookmarkDocs = new ArrayList();
	        		}
	        		modifiedBookmarkDocs.add(doc);
	        		if (pbmh != null)
	        		{
	        			bookmarkTree.mergeBookmarkTree(doc);
	        		}
	        		else
	        		{
	        			bookmarkTree.attachTo(((PdfStdDocument)doc).bookmarkTree);
	        		}
	        	}
	        }
	        
	        if ((mergeFlags & 4) == 4)
	        {
	           mergeDocumentActions(doc);
	        }

	        if ((mergeFlags & 0x10) == 0x10)
	        {
	        	if (((PdfStdDocument)doc).catalog != null && 
	        	     ((PdfStdDocument)doc).catalog.acroFormDict != null)
	        	{
		 		  if (acroFormsToMerge == null )
		 		  {
		 			  acroFormsToMerge = new ArrayList();
		 		  }
		          acroFormsToMerge.add(doc);
	        	}
	        }
	        mergeFlags = 0;
	}

	  protected void readInfoDict() throws IOException, PdfException
	  {
		  if (mode == 2)
		  {
		      PdfObject temp;
		      
		      try 
		      {
		    	  infoDict = (PdfDict)reader.resolveObject(reader.infoRef);
		    	  if (infoDict != null)
		    	  {
		    		  Set set = infoDict.dictMap.keySet();
		    		  for(Iterator iter = set.iterator(); iter.hasNext(); )
		    		  {
		    			  PdfName name = (PdfName)iter.next();
		    			  temp = infoDict.getValue(name);
		    			  temp =  reader.resolveObject(temp);
		    			  infoDict.dictMap.put(name, temp);
		    		  }
		    	  }
		      }
		      catch (ClassCastException cce)
		      {
		      }
		  }
	  }
	  
	  protected void readNames() throws IOException, PdfException
	  {
		    if (mode == 2)
		    {
			        PdfObject dbNames =
			            catalog.getCatalogDict().getValue(new PdfName(""));

			        if (dbNames == null || dbNames instanceof PdfNull)
			        {
			        		//Do Nothing
			        }
			        else
			        {
			        	dbNames = reader.resolveObject(dbNames);
				    
				        if (dbNames instanceof PdfDict)
				        {
				            dbNames = ((PdfDict)dbNames).getValue(new PdfName(""));
				    
				            if (dbNames == null)
				            {
				            		//Do Nothing
				            }
				            else
				            {
				            	readNamedDestinations(dbNames);
				            }
				        }
				        else
				        {
				        	throw new PdfBadFileException(PdfMessages
				        			                      .getString(JBIG2Exception.E("")));
				        }
			        }
		    }
	  }	  
	  
	  public void writeText(String str, PdfFont font, PdfPoint point,
            boolean wrap, String pageRange) throws IOException,
            PdfException
    {
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		writeText(str, font, point.x, point.y, wrap, pageRange);
	}

  public void writeText(String str, double x, double y, int alignment,
                        boolean wrap, String pageRange
  ) throws IOException, PdfException {

    Vector pages = getPages(pageRange);
    if (pages == null || pages.isEmpty()) {
      throw new PdfException(PdfMessages.getString(Utils.E("")));
    }

    int pageCount = pages.size();
    int[] pageNos = new int[pageCount];
    int n = 0;
    Iterator pageIterator = pages.iterator();
    while (pageIterator.hasNext()) {
      pageNos[n++] = ((Integer) pageIterator.next()).intValue();
    }

    PdfBrush tempBrush = null;
    for (int k = 0; k < pageCount; k++) {
      int pageNo = pageNos[k];
      if (pageTree == null) {
        throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
      }
      PdfPage page = pageTree.getPage(pageNo);
      PdfFont font = defaultFont;
      if (font == null) {
        defaultFont = PdfFont.create("Arial", 10, 0);
        font = defaultFont;
      }

      double yPos = y;
      // Text starting at y would run past the printable area: continue on a new page
      if (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
          >= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
              page.pageHeight - (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
                  + page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
        for (int j = k; j < pageCount; j++) {
          pageNos[j] = pageNos[j] + 1;
        }
        page = getNewPdfPage(page);
        yPos = 0.0;
        pageTree.insert(pageNo + 1, page);
        currentPage = pageNo + 1;
        pageNo++;
      }

      PdfRect rect = new PdfRect(x, yPos, page.pageWidth, page.pageHeight);
      rect = page.updatePageSettings(rect, measurementUnit, false);
      PdfTextFormatter formatter = (PdfTextFormatter) page.getTextFormatter().clone();
      formatter.setWrap(wrap);
      formatter.setAlignment(alignment);

      PdfPen tempPen = page.pen;
      page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
      tempBrush = page.brush;
      page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();

      if (isAutoPaginate()) {
        String remainingText = str;
        int pagesWritten = 1;
        boolean firstPass = true;
        while (remainingText != "") {
          storePageState(page);
          updatePageWithCurrentDocState(page);
          try {
            page.writeText(remainingText, rect, font, formatter, measurementUnit, true);
          } finally {
            restorePageState(page);
          }
          remainingText = page.wrapText(remainingText, rect, 0.0, font, measurementUnit, formatter);
          // Pages after the first one start at the top
          if (firstPass) {
            rect = new PdfRect(x, 0.0, page.pageWidth, page.pageHeight);
            rect = page.updatePageSettings(rect, measurementUnit, false);
          }
          firstPass = false;
          if (remainingText == "") {
            break;
          }
          for (int j = k; j < pageCount; j++) {
            pageNos[j] = pageNos[j] + 1;
          }
          pagesWritten++;
          page = getNewPdfPage(page);
          pageTree.insert(pageNo + 1, page);
          currentPage = pageNo + 1;
          pageNo++;
        }
      } else {
        storePageState(page);
        try {
          page.writeText(str, rect, font, formatter, measurementUnit, true);
        } finally {
          restorePageState(page);
        }
      }
      page.brush = tempBrush;
      page.pen = tempPen;
    }
  }
 
  public void drawRect(double x, double y, double width,
      double height, String pageRange) throws IOException, PdfException {

    drawRect(x, y, width, height, false, true, pageRange);

  }

  
  protected void loadNamesTree() throws IOException, PdfException {
      if (!isNamesTreeRead) {
        readNames();
        isNamesTreeRead = true;
      }
    }

  public synchronized void addWatermarkImage(PdfImage image,
                                             int position, double angle,
                                             boolean underlay, String pageRange
  ) throws IOException, PdfException {

    Vector pages = getPages(pageRange);
    if (pages == null || pages.isEmpty()) {
      throw new PdfException(PdfMessages.getString(Utils.E("")));
    }
    Iterator pageIterator = pages.iterator();
    while (pageIterator.hasNext()) {
      int pageNo = ((Integer) pageIterator.next()).intValue();
      DocumentContext context = getPage(pageNo);
      int tempMeasurementUnit = context.measurementUnit;
      context.measurementUnit = measurementUnit;
      context.addWatermarkImage(image, position,
                                angle, underlay);
      context.measurementUnit = tempMeasurementUnit;
    }
  }

  public void drawImage(PdfImage img, PdfPoint pt) throws IOException, PdfException {

    if (pageTree == null) {
      addPage(getNewPdfPage());
    }
    drawImage(img, pt.x, pt.y, Integer.toString(currentPage));
  }

  private void resetState() throws PdfException {
      objectRun = 1;
      bytesWritten = 0;
      isWritten = true;
      
      fontMap = null;

      xObjMap = null;
      
      objMaps = new Hashtable();
      unknownObjOffset = null;
      unknownObjMaps = null;
      writtenObjs = null;
      compressStreams = true;
      
      throwFontGlyphNotFoundExceptionOn = false;
      
      pageTree.reset(pageTree.root);
      
      if(DocumentContext.fontCache!=null) {
          DocumentContext.fontCache.clear();
      }
      
      if (writer!=null) {
          writer.writtenObjs = null;
      }
  }

  public void writeText(String str, PdfFont f, PdfPoint pt,
                          double rotation, String pageRange
  ) throws IOException, PdfException {

    writeText(str, f, pt.x, pt.y, rotation, pageRange);
  }


  public void setAuthor(String author) {

    if (author == null) {
      author = "";
    }

    this.author = author;
    infoDict.getMap().put(new PdfName("Author"),
                          new PdfTextString(this.author,true));
  }

  public void writeText(String str, PdfPoint pt, String pageRange) throws PdfException, IOException {

    if (pageTree == null) {
      addPage(getNewPdfPage());
    }
    writeText(str, pt.x, pt.y, pageRange);
  }

  protected PdfDict processDestination(PdfArray dest) {

    HashMap dictHashMap = new HashMap();

    dictHashMap.put(new PdfName("Type"), new PdfName("Action"));
    dictHashMap.put(new PdfName(""), dest);

    PdfObject obj = (PdfObject) dest.getList().iterator().next();

    if (obj instanceof PdfInteger) {
      dictHashMap.put(new PdfName(""), new PdfName(
          ""));
    } else if (obj instanceof PdfIndirectReference) {
      dictHashMap.put(new PdfName(""), new PdfName(""));
    }

    return new PdfDict(dictHashMap);

  }

  public void writeText(String str, int alignment, boolean wrap) throws PdfException, IOException {
    if (pageTree == null) {
        addPage(getNewPdfPage());
    }
    writeText(str, alignment, wrap, Integer.toString(currentPage));
  }

  public void drawImage(String path, double x, double y, double rotation) throws IOException, PdfException {
    if (pageTree == null) {
        addPage(getNewPdfPage());
    }
    drawImage(path, x, y, rotation, Integer.toString(currentPage));
  }

  

  protected void writeCrossReferenceStream(int trailerSize) 
    throws IOException, PdfException {

    crossRefTable = mode == 2 ? reader.xrefTable 
                              : new XrefTable(offset);

    crossRefStream.setObjectNumber(objectRun);
    objectRun++;

    if (unknownObjOffset != null) {
      long[] tempOffset = new long[objectRun];
      System.arraycopy(offset, 0, tempOffset, 0, offset.length);
      int j = offset.length;
      for (int i = 0, len = unknownObjOffset.size(); i < len; i++, j++) {
        tempOffset[j] = ((PdfLong) unknownObjOffset.get(i)).getLong();
      }
      offset = tempOffset;
    } else {
      long[] tempOffset = new long[objectRun];
      System.arraycopy(offset, 0, tempOffset, 0, offset.length);
      offset = tempOffset;
    }

    offset[objectRun-1] = bytesWritten;


    long[] tempOffset = new long[objectRun];
    System.arraycopy(offset, 0, tempOffset, 0, offset.length);
    Arrays.sort(tempOffset);
    final int size1 = 1, size2 = 2,
    size8 = 8, size4 = 4;
    long maxOffset = tempOffset[tempOffset.length-1];

    // Smallest field width that holds the largest offset
    int objOffsetBytes = maxOffset < Math.pow(2, 8) ? size1 :
                           maxOffset < Math.pow(2, 16) ? size2 :
                           maxOffset < Math.pow(2, 32) ? size4 :
                          size8;
    crossRefStream.widths = new int [] {size1, objOffsetBytes, size2};

    PdfByteOutputStream dataStream = crossRefStream.dataStream;

    DataOutputStream dataOut = new DataOutputStream(dataStream);
    // Entry for object 0: free, generation 65535
    dataOut.writeByte(0);
    switch(objOffsetBytes) {
      case size1 : dataOut.writeByte(0); break;
      case size2 : dataOut.writeShort(0); break;
      case size4 : dataOut.writeInt(0); break;
      case size8 : dataOut.writeLong(0);
    }
    dataOut.writeShort(-1);

    int com_type_1 = 1, com_type_2 = 2;

    switch(objOffsetBytes) {
      case size1 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? com_type_2 :
                                                                  com_type_1;
                     dataOut.writeByte(type);
                     if (type == com_type_2) { // Object is in Object stream
                       dataOut.writeByte(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeByte((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   }
                   break;
      case size2 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? com_type_2 :
                                                                  com_type_1;
                     dataOut.writeByte(type);
                     if (type == com_type_2) { // Object is in Object stream
                       dataOut.writeShort(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeShort((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   } break;
      case size4 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? com_type_2 :
                                                                  com_type_1;
                     dataOut.writeByte(type);
                     if (type == com_type_2) { // Object is in Object stream
                       dataOut.writeInt(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeInt((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   } break;
      case size8 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? 2 :
                                                                  1;
                     dataOut.writeByte(type);
                     if (type == 2) { // Object is in Object stream
                       dataOut.writeLong(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeLong((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   } break;
    }
    
    setTrailerDict(trailerSize);
    crossRefStream.streamDict = crossRefTable.trailer;

    crossRefStream.finish();
    bytesWritten = bytesWritten + (long) writer.writeObject(crossRefStream, bytesWritten);
    dataOut.flush();
    dataOut.close();
  }

  public void writeText(String str, PdfFont f, int alignment,
                        PdfPoint pt, boolean wrap, String pageRange
  ) throws IOException, PdfException {

    writeText(str, f, alignment, pt.x, pt.y, wrap, pageRange);
  }

  protected void loadBookmarks() throws IOException, PdfException {

    if(!isNamesTreeRead) {
      loadNamesTree();
    }
    if (!isBookmarksRead) {
      readBookmarks();
      isBookmarksRead = true;
    }
  }

  protected void resetOnClose() throws IOException, PdfException {
    
    writer = null;
    reader = null;
    mode = 1;
    objMaps = new Hashtable();
    bytesWritten = 0;
    isWritten = false;
    objectRun = 1;
    catalog = null;
    crossRefTable = null;
    procSet = null;
    fontMap = null;
    xObjMap = null;
    pageTree = null;
    pageIndRefNos = new ArrayList();
    bookmarkTree = null;
    isBookmarksRead = false;
    isNamesTreeRead = false;
    actionList = null;
    newOpenActionList = null;
    additionalList = null;
    namedDestinations = null;
    outlineStream = null;
    fontStream = null;

    pageModeValue = 0;
    pageLayoutValue = 1;
    openAfterSave = false;
    printAfterSave = false;
    encryptDocument = false;
    encryptStrings = false;
    encrypto = null;
    measurementUnit = 1;
    compressionLevel = 9;
    version = "";
    creationDateSet = false;
    modDateSet = false;
    
    setAutoPaginate(true);
    throwFontGlyphNotFoundExceptionOn = false;
    currentPage = 1;
    isOwner = true;
    defaultFont = PdfFont.create("Arial", 10, 0);
    if(baseFontNamesMap!=null) {
        for(Object key : baseFontNamesMap.keySet()) {

            if(key instanceof PdfFont) {
                ((PdfFont)key).dispose();
            }

        }
        baseFontNamesMap.clear();
        baseFontNamesMap = null;
    }
  }

  public synchronized void drawPolyline(double[] xPoints, double[] yPoints,
                                        int nPoints, String pageRange
  ) throws IOException, PdfException {

    PdfPen tempPen = null;
    PdfBrush tempBrush = null;

    Vector pages = getPages(pageRange);
    if (pages == null || pages.isEmpty()) {
      throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
    }

    Iterator pageIterator = pages.iterator();

    while (pageIterator.hasNext()) {

      int pageNo = ((Integer) pageIterator.next()).intValue();
      double[] tempXPoints = new double[xPoints.length];
      double[] tempYPoints = new double[yPoints.length];

      for (int i=0; i<xPoints.length; i++) {
          tempXPoints[i] = xPoints[i];
      }
      for (int i=0; i<yPoints.length; i++) {
          tempYPoints[i] = yPoints[i];
      }

      PdfPage page = pageTree.getPage(pageNo);

      int tempMeasurementUnit = page.measurementUnit;
      page.measurementUnit = measurementUnit;
      tempPen = page.pen;
      page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
      tempBrush = page.brush;
      page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();

      page.drawPolyline(tempXPoints, tempYPoints, nPoints);

      page.measurementUnit = tempMeasurementUnit;
      page.brush = tempBrush; // restore brush
      page.pen = tempPen; // restore pen
    }
  }

  public synchronized void merge(List docList, int mergeOptions
  ) throws IOException, PdfException {

    if (mergeOptions < 1 ||
        mergeOptions > 31) {
      throw new PdfException(PdfMessages.getString(Utils.E("")) + 31);
    }

    this.mergeFlags = mergeOptions;
    merge(docList);
  }

  synchronized PdfBookmark addChildBookmark(
      PdfBookmark bookmark, PdfBookmark parent)
      throws PdfException {

    PdfBookmark bookmarkParent = parent;
    if (bookmarkTree == null) {
      bookmarkTree = new BookmarkTree(this);
    }
    if (bookmarkParent == null) {
      bookmarkParent = (PdfBookmark) bookmarkTree.root;
    }
    bookmarkParent.addChild(bookmark);
    return bookmark;
  }

  public void drawSquare(double x, double y,
                      double length, boolean isFill, boolean isStroke) throws IOException, PdfException {

    if (pageTree == null) {
      addPage(getNewPdfPage());
    }
    drawSquare(x, y, length, isFill, isStroke, Integer.toString(currentPage));
  }
    ArrayList filters;
	
	protected synchronized void drawImage(PdfImage img, double startX, double startY, double drawingWidth, double drawingHeight, 
			String pageRange, double rotation, boolean isPreserveAspectRatio, int positionOfRotation) throws IOException, PdfException {
		PdfPage p;
		PdfRect r;
		int pageNumbers[], count;
		img.store();
		img.setRotation(rotation);
		img.setPositionOfRotation(positionOfRotation);
		Vector pages = getPages(pageRange);
		if (pageTree == null)
			addPage(getNewPdfPage());
		if (pages == null || pages.size() == 0)
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		
		pageNumbers = new int[pages.size()];
		count = 0;
		for (Iterator it=pages.iterator(); it.hasNext(); ) {
			pageNumbers[count++] = (Integer)it.next();
		}
		
		if (img == null) 
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		img.scaledWidth = (float) drawingWidth;
		if (isPreserveAspectRatio){
			double scaleFactor = img.width / drawingWidth; 
			img.scaledHeight = (float) (img.height/scaleFactor);	
        }else
        	img.scaledHeight = (float) drawingHeight;

		boolean isAutopaginate = isAutoPaginate();
		if(img.rotation != 0){
			setAutoPaginate(false);
		}
		
		int mu;
		for(int i=0; i<count; ++i) {
			double startPt, destEndY, imgHeight, diffY;
			int pageNo = pageNumbers[i];

			p = pageTree.getPage(pageNo);
			mu = p.measurementUnit;
			p.measurementUnit = measurementUnit;

			startPt = startX + PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageLeftMargin + p.pageCropLeft);
			destEndY = startY + PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight);
			
			while (destEndY > PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight))) {
				p = getNewPdfPage(p);
				destEndY -= (p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight)); 
			}
			r = new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight);
			if (img.scaledWidth > PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageWidth - (p.pageLeftMargin + p.pageCropLeft + p.pageRightMargin + p.pageCropRight)) - startX)
				r.width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageWidth - (p.pageLeftMargin + p.pageCropLeft + p.pageRightMargin + p.pageCropRight)) - startX;
			else
				r.width = img.scaledWidth;
			r.height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight)) - startY;
			imgHeight = img.scaledHeight;

			if (isAutoPaginate()) { 
				p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), 
						new PdfRect(r.x,r.y,r.width,r.height), measurementUnit);

				diffY = imgHeight - r.height;
				r.y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight);
				destEndY = r.y - r.height;
				while(diffY > 0) {
					p.measurementUnit = mu;

					if (pageNo < pageTree.getCount()) {
						p = pageTree.getPage(++pageNo);
					}
					else {
						// page numbers still to be drawn on move back by the inserted page
						for (int ct=i; ct<count; ct++) {
							pageNumbers[ct] = pageNumbers[ct] + 1;
						}
						p = getNewPdfPage(p);
						pageTree.insert(pageNo++ + 1, p);
					}
					mu = p.measurementUnit;
					p.measurementUnit = measurementUnit;

					r.height = diffY;
					if (r.height>PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight)))
						r.height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight));
					p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), 
							new PdfRect(r.x, r.y, r.width, r.height), measurementUnit);		
					diffY -= r.height;
					destEndY -= r.height;
				}
			}
			else {
				if(img.rotation != 0) {
					p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), null, measurementUnit);					
				}
				else
					p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), r, measurementUnit);
			}
			p.measurementUnit = mu;
		}
		currentPage = pageNumbers[pageNumbers.length-1];
		
		setAutoPaginate(isAutopaginate);
		img.reStore();
	}

	public void setCropBox(PdfRect r, int measurementUnit, String pageRange) throws PdfException, IOException {	
		if (r == null)
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		Vector pages = getPages(pageRange);
		if (pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		for (Iterator it=pages.iterator(); it.hasNext(); ) {
			getPage((Integer)it.next()).setCropBox(r, measurementUnit);
		}
	}

	private void appendText(StringBuffer str){
		str.append(JBIG2Exception.E(""));
	}

	String getReaderName(PdfDocument doc) {
	    return doc.reader.inputFile.getName();
	}

    public synchronized long save(OutputStream os) throws IOException, PdfException {
        if (reader != null) {
            reader.setOutputStream(os);
        } else {
            writer = PdfWriter.streamWriter(os);
        }
        return writeDocument();
    }
    
	public void merge(String fileName, int includeAnnotsFormFieldsSig) throws IOException, PdfException { 		
		if (fileName == null || "".equals(fileName)) {
		    return;
		}
		if (includeAnnotsFormFieldsSig < 1 ||
		        includeAnnotsFormFieldsSig > 31) {
		    throw new PdfException(PdfMessages.getString(Utils.E(""))+31);
		}
		mergeFlags = includeAnnotsFormFieldsSig;
		PdfDocument d = new PdfDocument();
		d.load(fileName);
        addDocumentToDispose(d);
		merge(d);
	}

	public synchronized String getInputFileName(){
		if(isLoaded()) {
			return reader.getInputFileName();
		}
		return null;
	}

	public synchronized int getPageCount() {
		if (pageTree == null)
			return 0;
		return pageTree.getCount();
	}

	public void drawImage(PdfImage img, double x, double y) throws IOException, PdfException{
		if (pageTree == null)
			addPage(getNewPdfPage());
		drawImage(img, x, y, Integer.toString(currentPage));
	}

	public void drawImage(PdfImage img, double x, double y, double width, double height, 
			double angle, boolean isPreserveAspectRatio, String pageRange) throws IOException, PdfException{
		drawImage(img, x, y, width, height, angle, isPreserveAspectRatio, pageRange, 34);
	}

	protected Vector getPageObjects(String pageRange) throws PdfException{
		Iterator it;
		Vector pages = getPages(pageRange);
		Vector pagesList = new Vector();
		for(it=pages.iterator(); it.hasNext(); ){
			PdfPage p = pageTree.getPageWithoutPageRead((Integer)it.next());
			pagesList.add(p);
		}
		if(pagesList.size()==0)
			return null;
		else
			return pagesList;
	}

	public void drawImage(String filename, double x, double y) throws IOException, PdfException{
		if (pageTree == null)
			addPage(getNewPdfPage());		
		drawImage(filename, x, y, Integer.toString(currentPage));
	}

	protected void processNamesTreeNode(PdfObject o, boolean isInternalNode) throws IOException, PdfException{
		if (!(o instanceof PdfArray))
			throw new PdfBadFileException(PdfMessages.getString(JBIG2Exception.E("")));
		List names = ((PdfArray) o).getList();
		PdfObject node, key, value;
		try {
			if (isInternalNode) {
				for (Object item : names) {
					node = reader.resolveObject((PdfObject) item);
					key = ((PdfDict) node).getValue(new PdfName(""));
					if (key != null)
						processNamesTreeNode(reader.resolveObject(key), true);
					value = ((PdfDict) node).getValue(new PdfName(""));
					if (value != null)
						processNamesTreeNode(reader.resolveObject(value), false);
				}
			} else {
				for (Iterator iter = names.iterator(); iter.hasNext();) {
					key = reader.resolveObject((PdfObject) iter.next());
					value = (PdfObject) iter.next();
					if (key != null && value != null)
						namedDestinations.put(key, value);
				}
			}
		} catch (ClassCastException ex) {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	public void drawImage(String path, PdfRect rect, String pageRange) throws IOException, PdfException {
		if (path == null || path.equals(""))
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		PdfImage img = PdfImage.create(path);
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange, img.rotation, false);
	}

	public synchronized void setEncryptor(PdfEncryption encrypto) throws PdfException{
		if(mode==2 && !isOwner)
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		if (encrypto == null) {
			this.encrypto = null;
			encryptDict = null;
			encryptStrings = false;
			return;
		}
		this.encrypto = encrypto;
		float ver = 1.5f;
		try	{
			ver = Float.parseFloat(version);
		} catch(NumberFormatException nfe){}

		if (this.encrypto.getLevel() == 2){
			if(ver < 1.6)
				version = ""; 
		}
		else if (this.encrypto.getLevel() == 3) {
			if(ver < 1.7)
				version = ""; 
		}
		setEncrypt(this.encrypto, true);
		encryptStrings = true;
	}

	public void addWatermarkImage(String path, int position, double angle, boolean underlay, String pageRange) 
            throws IOException, PdfException {
		DocumentContext p;
		Iterator it;
		Vector pages = getPages(pageRange);

		if(pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		for(it=pages.iterator(); it.hasNext(); ){
			p = getPage((Integer)it.next());
			int mu = p.measurementUnit;
			p.measurementUnit = measurementUnit;
			p.addWatermarkImage(PdfImage.create(path), position, angle, underlay);
			p.measurementUnit = mu;
		}
	}

    public void split(int pagesPerFile) throws IOException, PdfException {
        int k = getPageCount();
        if (k <= 0 || pagesPerFile <= 0) {
			return;
        }
        int start = 1;
        int end = 0;
        int remaining = k - end;
        StringBuffer newFile;
        
        while (start <= k) {
            String outputFileName = String.valueOf(start) + Utils.E("");
            // calculate end
            if (remaining < pagesPerFile) {
                end = start + (remaining - 1);
            } else  {
                end = start + (pagesPerFile - 1);
            }
            // update remaining pages and start for next iteration
            remaining = k - end;
            outputFileName = outputFileName + String.valueOf(end);
            start = end + 1;
            newFile = new StringBuffer(outputFileName + JBIG2Exception.E(""));
            
            if (needFileNameHandler != null) {
                needFileNameHandler.onNeedFileName((PdfDocument) this, newFile);
            }
            extractPagesTo(newFile.toString(), outputFileName);
        }
	}

	public void setSubject(String subject) {
        if (subject == null) {
            subject = "";
        }
        pageLabelPrefix = subject;
        infoDict.getMap().put(new PdfName(""), new PdfTextString(pageLabelPrefix, true));
	}
	
	protected void writeImages() throws IOException, PdfException {
        PdfObject img, cs;
        PdfIndirectReference ref;
        int objectNumber;
        PdfStream smask;
        List tempList;

        for (Object i : xObjMap.keySet()) {
            img = (PdfObject) xObjMap.get(i);
            if (!(img instanceof PdfImage)) {
                continue;
            }
            PdfImage image = (PdfImage) img;

            if (image.smask != null) {
                smask = image.smask;
                
                objectNumber = smask.getObjectNumber();
                ref = new PdfIndirectReference(objectNumber, 0);
			    image.streamDict.dictMap.put(new PdfName(Utils.E("")), ref);
	            offset[objectNumber] = bytesWritten;
	            filters = PdfFilter.encode(smask, filters, compressStreams, compressionLevel);

	            bytesWritten += writer.writeIndirectObject(smask);
            }
            cs = image.pdfColorSpace;
            if (cs instanceof PdfArray) {
                tempList = ((PdfArray) cs).getList();
                smask = (PdfStream) tempList.get(3);

                objectNumber = smask.getObjectNumber();
                ref = new PdfIndirectReference(objectNumber, 0);
                tempList.set(3, ref);
                
                offset[objectNumber] = bytesWritten;
                filters = PdfFilter.encode(smask, filters, compressStreams, compressionLevel);

                bytesWritten += writer.writeIndirectObject(smask);
            }

            objectNumber = image.getObjectNumber();
            offset[objectNumber] = bytesWritten;
            if (!(img instanceof com.brinemex.pdfone.JpegImage)) {
                filters = PdfFilter.encode((PdfImage)img, filters, compressStreams, compressionLevel);
            }

            bytesWritten += writer.writeIndirectObject(img);
        }
	}

	public void writeText(String str, PdfFont f, double x, double y, double angle) throws IOException, 
			PdfException{
		if (pageTree == null)
			addPage(getNewPdfPage());		
		writeText(str, f, x, y, angle, Integer.toString(currentPage));
	}

	public synchronized void addWatermarkText(String text, PdfFont f, int position, double angle, boolean isOnTop, String pageRange) 
	        throws IOException, PdfException {
		DocumentContext p;
		Iterator it;
		PdfPen tempPen;
		PdfBrush tempBrush;
		Vector pages = getPages(pageRange);
		
		if(pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		for(it=pages.iterator(); it.hasNext(); ){
			p = getPage((Integer)it.next());
			tempPen = p.pen;
            tempBrush = p.brush;
			p.pen = pen;
            p.brush = brush;
			storePageState(p);
			updatePageWithCurrentDocState(p);
			try {
				p.addWatermarkText(text, f, position, angle, isOnTop);
			} finally {
				restorePageState(p);
			}
			p.pen = tempPen;
            p.brush = tempBrush;
		}
	}

	public synchronized void addToFiltersList(int filterCode) {
		if (filters == null)
			filters = new ArrayList();
		filters.add(new PdfInteger(filterCode));
	}
	
	public void drawSquare(double startX, double startY, double length, boolean isFillRect, boolean isStrokeRect, String pageRange) 
			throws IOException, PdfException {
		drawRect(startX, startY, length, length, isFillRect, isStrokeRect, pageRange);
	}

	protected void readEncryptDict() throws IOException, PdfException {
		if( mode != 2)
			return;
		if (reader.encryptEntry == null)
			return;

		encryptDict = (PdfDict) reader.resolveObject(reader.encryptEntry);
		if (!(encryptDict instanceof PdfDict))
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));		
		reader.encryptEntry = encryptDict;
		encryptStrings = true;       
	}

	public PdfEmailSettings getEmailSettings() throws PdfEmailException {
	    if (emailSettings == null)
	        emailSettings = new PdfEmailSettings();
	    return emailSettings;
	}
	private boolean[] pageFlags;
	
	protected void setMode()
	{
		switch( pageModeValue )
		{
			case 0:
				
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("UseNone"));
				break;
				
			case 1:
				
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("UseOutlines"));
				break;
				
			case 2:
				
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("UseThumbs"));
				break;
				
			case 3:
				
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("FullScreen"));
				break;			

			case 4:
				
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("UseOC"));
				break;

			case 5:
				
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("UseAttachments"));
				break;					

				
			default:
				catalog.getCatalogDict().getMap().put(new PdfName("PageMode"), new PdfName("UseNone"));	
		}
	}
	
	public void writeText( String text, PdfFont font, PdfRect rectangle, 
			int alignment ) throws IOException, PdfException
	{
		if( pageTree == null )
			addPage( getNewPdfPage() );	
		writeText( text, font, rectangle, alignment, 
				Integer.toString( currentPage ) );		
	}
	
	protected void read() throws IOException, PdfException
	{
		if( mode != 2 )
			return;
		
		reader.prepareRead();
		reader.readingXRef = true;
		try
		{
			reader.readXRef( reader.getStartXRefOffset() );
		}
		catch( PdfBadFileException e )
		{
			// fall back to locating the startxref offset in the file
			long startXRefOffset = reader.findStartXRefOffset();
			if( startXRefOffset <= 0 )
			{
				if( startXRefOffset == -2 )
					throw new PdfBadFileException(
							PdfMessages.getString( JBIG2Exception.E( "" ) ) );
				throw new PdfBadFileException(
						PdfMessages.getString( Utils.E( "" ) ) );
			}
			reader.readXRef( startXRefOffset );
		}
		reader.readTrailer();
		reader.loadXRefEntries();
		readEncryptDict();
		reader.readingXRef = false;
		
		if( onPasswordHandler == null )
			onPasswordHandler = reader.onPasswordHandler;
		
		if( onPasswordHandler != null && reader.encryptRef != null )
		{
			try
			{
				// try the empty user password first
				verifyPassword( "" );
				encryptDocument = true;
			}
			catch( Exception e )
			{
				pageFlags = new boolean[1];
				verifyPassword( onPasswordHandler.onPassword(
						( PdfDocument ) this, pageFlags ) );
				encryptDocument = true;
			}
		}
		else if( reader.encryptRef != null )
		{
			verifyPassword( "" );
			encryptDocument = true;
		}
		
		readCatalog();
		readInfoDict();
		readPageDicts();
		version = reader.readPDFVersion();
		parseCatalog();
		
		if( reader.hasXRefStreams && ( version.length() == 0 || Float.parseFloat( version ) < 1.5 ) ) // the catalog's version values are hidden strings
			version = "1.5";
		
		if( infoDict == null )
			infoDict = new PdfDict( new HashMap() );
	}
	
	public synchronized void addFooterText( String text, PdfFont font,
			int position, boolean underlay, String pageRange )
			throws IOException, PdfException
	{
		Vector pageNumbers = getPages( pageRange );

		if( pageNumbers == null || pageNumbers.isEmpty() )
			throw new PdfException( 
					PdfMessages.getString( JBIG2Exception.E( "" ) ) );

		DocumentContext pdfPage;
		
		for( Iterator iter = pageNumbers.iterator(); iter.hasNext(); )
		{
			int pageNumber = ( ( Integer ) iter.next() ).intValue();

			pdfPage = getPage( pageNumber );

			PdfPen temppen = pdfPage.pen;
			PdfBrush tempBrush = pdfPage.brush;
			
			pdfPage.pen = pen;
			pdfPage.brush = brush;

			if( pdfPage.pageFooterHeight != 0 )
			{				
				storePageState( pdfPage );
				updatePageWithCurrentDocState( pdfPage );
				try
				{
					pdfPage.addFooterText( text, font, position, underlay );
				}
				finally
				{
					restorePageState( pdfPage );
				}
			}
			pdfPage.pen = temppen;
			pdfPage.brush = tempBrush;
		}
	}
	
	public void writeText( String text, PdfFont font, String pageNumberTarget )
		throws PdfException, IOException
	{		
		Vector pageNumbers = getPages( pageNumberTarget );

		if( pageNumbers == null || pageNumbers.isEmpty() )
			throw new PdfException(
					PdfMessages.getString( Utils.E( "" ) ) );

		if( font == null )
			throw new PdfException(
					PdfMessages.getString( JBIG2Exception.E( "" ) ) );

		PdfPen tempPen;
		PdfBrush tempBrush = null;
		PdfTextFormatter tempTextFormatter;
		PdfPage pdfPage;		
		PdfRect mediaBox;
			
		int size = pageNumbers.size();
		int[] pageNumberArray = new int[size];
		int pageArraySize = 0;
		int pageIndex;

		double mediaTextY;
		double mediaTextX;
		
		for( Iterator iter = pageNumbers.iterator(); iter.hasNext(); )
			pageNumberArray[ pageArraySize++ ] =
				( ( Integer ) iter.next() ).intValue();

		for( int i = 0; i < size; i++ )
		{
			pageIndex = pageNumberArray[ i ];
			pdfPage = pageTree.getPage( pageIndex );
			
			mediaTextY = PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, pdfPage.cursorPosY );

			mediaTextX = PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, pdfPage.cursorPosX );
			
			tempTextFormatter = (PdfTextFormatter)pdfPage.getTextFormatter().clone();
			
			// the text would start below the bottom margin, so go on to a new page
			while( mediaTextY + PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, font.getHeight()) 
					>=  PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, pdfPage.pageHeight - (
									pdfPage.pageBottomMargin +
									pdfPage.pageFooterHeight +
									pdfPage.pageCropBottom) ) )
			{
				// the inserted page shifts the remaining target pages
				for( int j = i; j < size; j++ )
					pageNumberArray[ j ]++;
				
				pdfPage = getNewPdfPage( pdfPage );
				
				mediaTextY = PdfMeasurement.convertToMeasurementUnit( measurementUnit, pdfPage.cursorPosY );
				mediaTextX = PdfMeasurement.convertToMeasurementUnit( measurementUnit, pdfPage.cursorPosX );
				pageTree.insert( pageIndex + 1, pdfPage );
				currentPage = pageIndex + 1;
				pageIndex = pageIndex + 1;
				tempTextFormatter.setFirstLinePosition( mediaTextX );
			}
			
			mediaBox = new PdfRect( 0, mediaTextY,
						pdfPage.pageWidth, pdfPage.pageHeight);
			
			mediaBox = pdfPage.updatePageSettings( mediaBox, measurementUnit,false);

			tempTextFormatter.setFirstLinePosition( mediaTextX );
	
			tempPen = pdfPage.pen;
			pdfPage.pen = ( pen == null )? new PdfPen() : ( PdfPen ) pen.clone();
			tempBrush = pdfPage.brush;
			pdfPage.brush = ( brush == null )? new PdfBrush() : 
				( PdfBrush ) brush.clone();
			
			if(isAutoPaginate())
			{
				int pageCount = 1;
				boolean tempBoolean = true;
				String temp = text;
				while( temp != "" )
				{
					pdfPage.moveCursor = true;
					storePageState( pdfPage );
					updatePageWithCurrentDocState( pdfPage );
					try
					{
						pdfPage.writeText( temp, mediaBox, font,
							tempTextFormatter ,
							measurementUnit, true );
					}
					finally
					{
						restorePageState( pdfPage );
					}
					pdfPage.moveCursor = false;
					double firstLineX = PdfMeasurement.convertToPdfUnit(
							measurementUnit, mediaTextX );
					temp = pdfPage.wrapText( temp, mediaBox, firstLineX, 
						font, measurementUnit, tempTextFormatter );
					if( tempBoolean )
					{
						// after the first page the text uses the whole page area
						mediaBox = new PdfRect(0, 0, pdfPage.pageWidth, pdfPage.pageHeight);
						mediaBox = pdfPage.updatePageSettings( mediaBox, measurementUnit,false);
					}
					tempBoolean = false;
					
					if(temp != "")
					{
						for( int j = i; j < size; j++ )
							pageNumberArray[ j ]++;
						pageCount++;
						pdfPage = getNewPdfPage( pdfPage );
						pageTree.insert( pageIndex + 1, pdfPage );
						currentPage = pageIndex + 1;
						pageIndex = pageIndex + 1;
						mediaTextX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pdfPage.cursorPosX);
						tempTextFormatter.setFirstLinePosition( 0 );
					}							
				}
			}
			else
			{
				pdfPage.moveCursor = true;

				storePageState( pdfPage );
				try
				{
					pdfPage.writeText( text, mediaBox, font,
							tempTextFormatter , measurementUnit,
							true );
				}
				finally
				{
					restorePageState( pdfPage );
				}
				pdfPage.moveCursor = false;
			}
			pdfPage.brush = tempBrush;
			pdfPage.pen = tempPen;
		}
	}
	
	public synchronized void drawBezierCurve( double startX, double startY, 
			double controlPointX1, double controlPointY1,
			double controlPointX2, double controlPointY2, double endX, 
			double endY , boolean fill, boolean stroke )
			throws IOException, PdfException
	{
		if( pageTree == null )
			addPage( getNewPdfPage() );	
		drawBezierCurve( startX, startY, controlPointX1, controlPointY1,
				controlPointX2, controlPointY2, endX, endY, fill, stroke, 
				Integer.toString( currentPage ) );
	}
	
	protected void setObjMaps()
	{
		if(objMaps.isEmpty())
			return;
		
		for( Iterator iter = objMaps.keySet().iterator(); iter.hasNext();)
		{
			Hashtable table = (Hashtable)objMaps.get(iter.next());
			set(table);
		}
	}
	
	public synchronized void addFooterImage( PdfImage image, 
			final int position, final boolean underlay,
			String pageNumberTarget) throws IOException, PdfException
	{
		Vector pageNumbers = getPages( pageNumberTarget );

		if( pageNumbers == null || pageNumbers.isEmpty() )
			throw new PdfException( PdfMessages.getString( Utils.E( "" ) ) );

		for( Iterator iter = pageNumbers.iterator(); iter.hasNext(); )
		{
			int pageNumber = ( ( Integer ) iter.next() ).intValue();

			DocumentContext pdfPage = getPage( pageNumber );
			
			int temp = pdfPage.measurementUnit;
			pdfPage.measurementUnit = this.measurementUnit;
			if( pdfPage.pageFooterHeight != 0 )
			{
				pdfPage.addFooterImage( image, position, underlay );
			}
			pdfPage.measurementUnit = temp;
		}
	}
	
	protected synchronized void addFont(  String fontResource,  PdfDict dict  )
	{
		if(fontMap == null)
			fontMap = new HashMap();
		
		fontMap.put(new PdfName(fontResource), dict);
	}
	
	public void addWatermarkImage( String imagePath, int position, 
			boolean applyPageMargins, double angle,
			boolean underlay, String pageNumberTarget )
					throws IOException, PdfException
	{
		Vector pageNumbers = getPages( pageNumberTarget );
		
		if ( pageNumbers == null || pageNumbers.isEmpty() )
			throw new PdfException( PdfMessages.getString( JBIG2Exception.E( "" ) ) );

		PdfImage image;
		DocumentContext pdfPage;
		
		for( int index = 0; index < pageNumbers.size(); index++ )
		{
			int pageNumber =
				( ( Integer ) pageNumbers.get( index ) ).intValue();

			pdfPage = getPage( pageNumber );

			int temp = pdfPage.measurementUnit;
			pdfPage.measurementUnit = this.measurementUnit;
			image = PdfImage.create( imagePath );
			pdfPage.addWatermarkImage( image, position,
					applyPageMargins, angle, underlay );
			pdfPage.measurementUnit = temp;
		}
	}
		
	private void loadFromReader( PdfReader pdfReader )
	throws IOException, PdfException
	{
		reader = pdfReader;
		mode = 2;
		modified = true;
		dirty = false;
		objMaps = new Hashtable();
		bytesWritten = 0x00;
		objectRun = 1;
		catalog = null;
		crossRefTable = null;
		procSet = null;
		fontMap = null;
		xObjMap = null;
		pageTree = null;
		pageIndRefNos = new ArrayList();
		bookmarkTree = null;
		actionList = null;
		additionalList = null;
		namedDestinations = null;
		outlineStream = null;
		fontStream = null;
		pageModeValue = 0;
		pageLayoutValue = 1;
		openAfterSave = false;
		printAfterSave = false;
		encryptDocument = false;
		encryptStrings = false;
		encrypto = null;

		measurementUnit = 1;
		compressionLevel = java.util.zip.Deflater.BEST_COMPRESSION;
		version = "1.5";
		setAutoPaginate( true );
		currentPage = 1;
		isOwner = true;
		defaultFont = PdfFont.create( "Arial", 10, 0 );

		read();
	}
	
	public void drawImage( String filePath,double left, double top, 
			double width, double height ) throws IOException, PdfException
	{

		if( pageTree == null )
			addPage( getNewPdfPage() );	
		drawImage( filePath, left, top, width, height, 
				Integer.toString( currentPage ) );
	}
	
	public synchronized void addHeaderText( String headerText,
			PdfFont pdfFont, final int position, final boolean underlay,
			String pageNumberTarget ) throws IOException, PdfException
	{

		Vector pageNumbers = getPages( pageNumberTarget );

		if( pageNumbers == null || pageNumbers.isEmpty() )
			throw new PdfException( 
					PdfMessages.getString( Utils.E( "" ) ) );

		
		DocumentContext pdfPage;
		
		for( Iterator iter = pageNumbers.iterator(); iter.hasNext(); )
		{
			int pageNumber = ( ( Integer ) iter.next() ).intValue();

			pdfPage = getPage( pageNumber );

			PdfPen temppen = pdfPage.pen;
			PdfBrush tempBrush = pdfPage.brush;
			
			pdfPage.pen = pen;
			pdfPage.brush = brush;

			if( pdfPage.pageHeaderHeight != 0 )
			{				
				storePageState( pdfPage );
				updatePageWithCurrentDocState( pdfPage );
				try
				{
					pdfPage.addHeaderText( headerText, pdfFont, position,
						underlay );
				}
				finally
				{
				restorePageState( pdfPage );
				}
			}
			pdfPage.pen = temppen;
			
			pdfPage.brush = tempBrush;
		}
	}
	
	private void copyMissingEntries(PdfDict srcdict, PdfDict targetdict)
	throws IOException, PdfException
	{
		Map srcuntree = srcdict.getMap();
		Map trguntree = targetdict.getMap();		
		for (Iterator iter = srcuntree.keySet().iterator(); iter.hasNext();) 
		{
			PdfName pdfname = (PdfName)iter.next();
			PdfDict srcobj = (PdfDict)srcuntree.get(pdfname);
			//if no key in targetmap
			if (!trguntree.containsKey(pdfname))
				trguntree.put(pdfname, srcobj);
		}
	}

	public synchronized void setPenColor(Color color)
	{
		if(pen == null)
			pen = new PdfPen();
		
		pen.strokeColor = color;
	}
	
	public void setKeywords(  String keywordsString )
	{
		if( keywordsString == null )
			keywordsString = "";

		defaultPath = keywordsString;
		
		infoDict.getMap().put(new PdfName("Keywords"), 
				new PdfTextString(defaultPath, true));
	}
	
	
	public void writeText( String text, PdfFont font, PdfRect rectangle, 
			int alignment,double rotationAngle, double firstlineTextPosition,
			String pageNumberTarget,
			int positionOfRotation)
		throws IOException, PdfException
	{
		Vector pageNumbers = getPages( pageNumberTarget );

		if( pageNumbers == null || pageNumbers.isEmpty() )
			throw new PdfException(
					PdfMessages.getString( JBIG2Exception.E( "" ) ) );

		if( font == null )
			throw new PdfException( PdfMessages.getString( Utils.E( "" ) ) );

		PdfTextFormatter textFormatter = null;
		
		int size = pageNumbers.size();
		int[] pageNumberArray = new int[size];
		int index = 0;
		int pageIndex;

		PdfPage pdfPage = null;
		PdfRect textRect;
		
		double yPosition = rectangle.y;
		
		PdfPen temppen = null;
		PdfBrush tempbrush = null;
		
		for( Iterator iter = pageNumbers.iterator(); iter.hasNext(); )
			pageNumberArray[ index++ ] =
				( ( Integer ) iter.next() ).intValue();

		for( int i = 0; i < size; i++ )
		{
			pageIndex = pageNumberArray[ i ];

			pdfPage = pageTree.getPage( pageIndex );

			rectangle.y = yPosition;
			
			if( rectangle.y + PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, font.getHeight()) >= 
						PdfMeasurement.convertToMeasurementUnit( measurementUnit, 
								pdfPage.pageHeight - (
										pdfPage.pageTopMargin + pdfPage.pageCropTop + 
										pdfPage.pageHeaderHeight + pdfPage.pageBottomMargin + 
										pdfPage.pageFooterHeight + pdfPage.pageCropBottom ) ) )
			{
				// the inserted page shifts the remaining target pages
				for( int j = i; j < size; j++ )
					pageNumberArray[ j ]++;
				
				pdfPage = getNewPdfPage( pdfPage );
				rectangle.y = 0;
				
				pageTree.insert( pageIndex + 1, pdfPage );
				
				currentPage = pageIndex + 1;
				pageIndex = pageIndex + 1;
			}
			textRect = new PdfRect( rectangle.x, rectangle.y,
					rectangle.width, rectangle.height);
			
						
			textRect = pdfPage.updatePageSettings( textRect, measurementUnit,
					true);
			textFormatter = pdfPage.getTextFormatter();
			
			textFormatter = ( PdfTextFormatter )textFormatter.clone();
			textFormatter.setFirstLinePosition( firstlineTextPosition );
			textFormatter.setRotationAngle(rotationAngle);
			textFormatter.setAlignment(alignment);
			textFormatter.setPositionOfRotation(positionOfRotation);
			
			temppen = pdfPage.pen;
			pdfPage.pen = ( pen == null )? new PdfPen() : ( PdfPen ) pen.clone();

			tempbrush = pdfPage.brush;
			pdfPage.brush = ( brush == null )? new PdfBrush() : 
				( PdfBrush ) brush.clone();

			storePageState( pdfPage );
			try
			{
				pdfPage.writeText( text, textRect, font, 
					textFormatter, measurementUnit, true );
			}
			finally
			{
				restorePageState( pdfPage );
			}

			pdfPage.brush = tempbrush;
			pdfPage.pen = temppen;
		}
	}
	
	protected ArrayList readPageStream( DocumentContext pageContext )
	throws IOException, PdfException
	{
		PdfArray pdfArray;
		PdfObject refObj;
		PdfObject resolvedContentsObj;
		PdfObject contentsObj;
		ArrayList streamList = null;
		PdfObject tempObj;
		
		if(pageTree == null || mode != 2)
			return null;
		
		//get Contents dict
		tempObj = pageContext.dict.getValue(new PdfName("Contents"));
		
		resolvedContentsObj = reader.resolveObject(tempObj);
		
		try
		{
			if (resolvedContentsObj != null &&
				!(resolvedContentsObj instanceof PdfNull))
			{
				streamList = new ArrayList();
				if( resolvedContentsObj instanceof PdfArray )
				{
					pdfArray = (PdfArray)resolvedContentsObj;
					ArrayList list = (ArrayList)pdfArray.getList();

					for( Iterator iter = list.iterator(); iter.hasNext(); )
					{
						refObj = (PdfObject)iter.next();
						refObj = reader.resolveObject(refObj);
						contentsObj = new PdfIndirectReference(refObj.objNumber,0);
						contentsObj.originalObjNo = refObj.objNumber;
						streamList.add(contentsObj);
					}
				}
				else
				{
					if( resolvedContentsObj instanceof PdfStream )
					{
					refObj = resolvedContentsObj;
					contentsObj = new PdfIndirectReference(refObj.objNumber,0);
					contentsObj.originalObjNo = refObj.objNumber;
					streamList.add(contentsObj);
					}
					else
						throw new PdfException(
						PdfMessages.getString( JBIG2Exception.E( "" ) ) );
				}
			}
		}
		catch (ClassCastException e)
		{
			throw new PdfException(
					PdfMessages.getString( Utils.E( "" ) ) );
		}

		return streamList;
	}



    public synchronized void merge(List docList) throws IOException, PdfException{
        PdfDocument doc = null;

        if (docList == null){
            return;
        }

        //set merge flags to default if none is passed by user explicitly
        if (mergeFlags == 0){
            mergeFlags = 31;
        }

        boolean isBookmarksToBeMerged = (mergeFlags & 2) == 2 ? true : false;
        boolean isActionsToBeMerged = (mergeFlags & 4) == 4 ? true : false;
        boolean isFormsToBeMerged = (mergeFlags & 16) == 16 ? true : false;
        try{
            int pageCount;


            Iterator i;
            Object o;

            loadBookmarks();

            if (isBookmarksToBeMerged && pbmh != null && bookmarkTree != null) {
                PdfBookmark newRootBkmk = new PdfBookmark();

                //let the handler fill in the bookmark placed at the top of the tree
                pbmh.onBookmarkMerge((PdfDocument) this, newRootBkmk);

                //move the elements of the existing tree under the new root bookmark
                int childCount = bookmarkTree.root.childList.size();
                for (int j = 0; j < childCount; j++) {
                    newRootBkmk.addChild((BookmarkNode) bookmarkTree.root.childList.get(j));
                }
                //reset the root children
                bookmarkTree.root.childList = new ArrayList();
                bookmarkTree.root.addChild(newRootBkmk);
            }

            //create the page tree if there is none yet
            if(mode == 1 && pageTree == null){
                pageTree = new PageTree(this);
            }

            for(i = docList.iterator(); i.hasNext();){
                o = i.next();
                if(o instanceof String){
                    doc = new PdfDocument();
                    doc.load((String)o);
                    addDocumentToDispose(doc);
                }else if(o instanceof File){
                    doc = new PdfDocument();
                    doc.load((File)o);
                    addDocumentToDispose(doc);
                }else if(o instanceof FileInputStream){
                    doc = new PdfDocument();
                    doc.load((FileInputStream)o);
                }else if(o instanceof byte[]){
                    doc = new PdfDocument();
                    doc.load((byte [])o);
                    addDocumentToDispose(doc);
                }else if(o instanceof PdfDocument){
                    doc = (PdfDocument)o;
                }else{
                    throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
                }


                //record the page count before the new file is added
                pageCount = this.getPageCount();
                // call method that adds pages to pagetree
                insertPagesFrom(doc, Utils.E(""), getPageCount());

                if(isBookmarksToBeMerged){
                    doc.loadBookmarks();
                    // shift the goto pages and attach the bookmark tree of the document
                    if(bookmarkTree == null){
                        if(doc.bookmarkTree != null &&  pageCount > 0){
                            shiftGotoPages(pageCount, (PdfBookmark)doc.bookmarkTree.getRoot().getChild(0));
                            if(modifiedBookmarkDocs == null)
                                modifiedBookmarkDocs = new ArrayList();
                            modifiedBookmarkDocs.add(doc);
                        }
                        bookmarkTree = doc.bookmarkTree;
                        // the taken over tree now belongs to this document
                        if(bookmarkTree != null){
                            bookmarkTree.document =  this;

                            //add bookmark at the top if user has specified
                            if (pbmh != null && bookmarkTree != null) {
                                PdfBookmark newRootBkmk = new PdfBookmark();

                                //let the handler fill in the bookmark placed at the top of the tree
                                pbmh.onBookmarkMerge((PdfDocument) this, newRootBkmk);

                                //move the elements of the existing tree under the new root bookmark
                                int childCount = bookmarkTree.root.childList.size();
                                for (int j = 0; j < childCount; j++) {
                                    newRootBkmk.addChild((BookmarkNode) bookmarkTree.root.childList.get(j));
                                }
                                //reset the root children
                                bookmarkTree.root.childList = new ArrayList();
                                bookmarkTree.root.addChild(newRootBkmk);
                            }
                        }

                    }else{
                        if(doc.bookmarkTree != null){
                            shiftGotoPages(pageCount, (PdfBookmark)doc.bookmarkTree.getRoot().getChild(0));
                            if(modifiedBookmarkDocs == null)
                                modifiedBookmarkDocs = new ArrayList();
                            modifiedBookmarkDocs.add(doc);
                            if (pbmh != null) {
                                bookmarkTree.mergeBookmarkTree(doc);
                            }else{
                                bookmarkTree.attachTo(doc.bookmarkTree);
                            }
                        }
                    }

                }
                if(isActionsToBeMerged){
                    mergeDocumentActions(doc);
                }
                if(isFormsToBeMerged && doc.catalog != null && doc.catalog.acroFormDict != null){
                    if(acroFormsToMerge == null)
                        acroFormsToMerge = new ArrayList();
                    acroFormsToMerge.add(doc);
                }
            }

        }catch(ClassCastException e){
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
        }

        //reset merge flag
        mergeFlags = 0;


    }

    public void writeText(String str, PdfFont f, double x, double y, boolean wrap, String pageRange) throws IOException, PdfException {
        Vector range = getPages(pageRange);
        //check if page exists
        if(range == null || range.isEmpty()){
            throw new PdfException(PdfMessages.getString(Utils.E("")));
        }

        //validate font
        if(f == null)
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));


        //loop through pageRange and call writeText

        int temp = 0;
        int[] pageNumbers = new int[range.size()];
        for(Iterator iterator = range.iterator(); iterator.hasNext();){
            pageNumbers[temp] = ((Integer)iterator.next()).intValue();
            temp++;
        }

        //retain the pen color
        PdfPen currentPen = null;
        PdfBrush currentBrush = null;
        for(int i = 0; i < pageNumbers.length; i++){
            //update page variable
            temp = pageNumbers[i];
            PdfPage pg;
            if(pageTree == null){
                throw new PdfException(PdfMessages.getString(Utils.E("")));
            }else{
                pg = pageTree.getPage(temp);
            }
            double currYPos = y;
            if(y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, f.getHeight()) >=
                    PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                            pg.pageHeight - (pg.pageTopMargin + pg.pageCropTop + pg.pageHeaderHeight + pg.pageBottomMargin + pg.pageFooterHeight + pg.pageCropBottom))){
                //shift all pages after this
                for(int j = i; j < pageNumbers.length; j++){
                    pageNumbers[j]++;
                }

                //create new page
                pg = getNewPdfPage(pg);
                pageTree.insert(temp+1, pg);
                currentPage = temp + 1;

                //update x and y values
                currYPos = 0;
                temp++;
            }

            PdfRect rect = new PdfRect(x,currYPos,pg.pageWidth,pg.pageHeight);

            rect = pg.updatePageSettings(rect, measurementUnit, false);

            PdfTextFormatter formatter = (PdfTextFormatter)pg.getTextFormatter().clone();
            formatter.setWrap(wrap);

            currentPen = pg.pen;
            pg.pen = pen != null ? (PdfPen)pen.clone() : new PdfPen();

            currentBrush = pg.brush;
            pg.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();

            boolean firstPass = true;
            if (isAutoPaginate()) {
                String newText = str;
                int currLine = 1;
                while (newText != "") {
                    storePageState(pg);
                    updatePageWithCurrentDocState(pg);
                    try {
                        pg.writeText(newText, rect, f, formatter, measurementUnit, true);
                    } finally{
                        restorePageState(pg);
                    }

                    //wrap and remove the part already written
                    newText = pg.wrapText(newText, rect, 0, f, measurementUnit, formatter);

                    //text continued on following pages starts at the top
                    if (firstPass) {
                        rect = new PdfRect(x,0,pg.pageWidth,pg.pageHeight);
                        rect = pg.updatePageSettings(rect, measurementUnit, false);
                    }
                    firstPass = false;
                    if (newText == "")
                        break;

                    //write the remaining text on a new page
                    for (int j = i; j < pageNumbers.length; j++) {
                        pageNumbers[j]++;
                    }

                    //create new page
                    pg = getNewPdfPage(pg);
                    pageTree.insert(temp+1, pg);
                    currentPage = temp + 1;
                    temp++;
                    currLine++;
                }
            }else{
                storePageState(pg);
                try {
                    pg.writeText(str, rect, f, formatter, measurementUnit, true);
                } finally{
                    restorePageState(pg);
                }
            }

            //reset the pen
            pg.brush = currentBrush;
            pg.pen = currentPen;
        }
    }

    /**
     * Sets the flag indicating to print the newly saved PDF file.
     */
    public synchronized void setPrintAfterSave(boolean printAfterSave){
        this.printAfterSave = printAfterSave;
    }

    /**
     * Writes the specified text on the current page at the specified location using the specified font.
     * A new page is added first if the document has no pages.
     *
     * @param str 	The text to be written.
     * @param f 	The font to be used for writing the text.
     * @param x 	The x-coordinate at which the text is written.
     * @param y 	The y-coordinate at which the text is written.
     * @see #writeText(String, PdfFont, double, double, String)
     * @throws PdfException If invalid/unsupported data is encountered.
     * @throws IOException If an I/0 error occurs.
     */
    public void writeText(String str, PdfFont f, double x, double y) throws PdfException, IOException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        writeText(str, f, x, y, Integer.toString(currentPage));
    }

    /**
     * Writes the specified text in the specified rectangle of the current page, with the specified alignment.
     * A new page is added first if the document has no pages.
     *
     * @param str 	The text to be written.
     * @param rectangle The rectangle in which the text is written.
     * @param alignment 	The alignment to be used for the text.
     * @see PdfRect
     * @throws PdfException If invalid/unsupported data is encountered.
     * @throws IOException If an I/0 error occurs.
     */
    public void writeText(String str, PdfRect rectangle, int alignment) throws PdfException, IOException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        writeText(str, rectangle, alignment, Integer.toString(currentPage));
    }

    public void writeText(String str, PdfFont f, int alignment, double x, double y, String pageRange) throws IOException, PdfException{
        Vector range = getPages(pageRange);
        //check if page exists
        if(range == null || range.isEmpty()){
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
        }

        //validate font
        if(f == null)
            throw new PdfException(PdfMessages.getString(Utils.E("")));


        //loop through pageRange and call writeText

        int temp = 0;
        int[] pageNumbers = new int[range.size()];
        for(Iterator iterator = range.iterator(); iterator.hasNext();){
            pageNumbers[temp] = ((Integer)iterator.next()).intValue();
            temp++;
        }

        //retain the pen color
        PdfPen currentPen = null;
        PdfBrush currentBrush = null;
        for(int i = 0; i < pageNumbers.length; i++){
            //update page variable
            temp = pageNumbers[i];
            PdfPage pg;
            if(pageTree == null){
                throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
            }else{
                pg = pageTree.getPage(temp);
            }
            double currYPos = y;
            if(y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, f.getHeight()) >=
                    PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                            pg.pageHeight - (pg.pageTopMargin + pg.pageCropTop + pg.pageHeaderHeight + pg.pageBottomMargin + pg.pageFooterHeight + pg.pageCropBottom))){
                //shift all pages after this
                for(int j = i; j < pageNumbers.length; j++){
                    pageNumbers[j]++;
                }

                //create new page
                pg = getNewPdfPage(pg);
                pageTree.insert(temp+1, pg);
                currentPage = temp + 1;

                //update x and y values
                currYPos = 0;
                temp++;
            }

            //x is applied as the first line position
            PdfRect rect = new PdfRect(0,currYPos,pg.pageWidth,pg.pageHeight);

            rect = pg.updatePageSettings(rect, measurementUnit, false);

            PdfTextFormatter formatter = (PdfTextFormatter)pg.getTextFormatter().clone();
            formatter.setAlignment(alignment);
            formatter.setFirstLinePosition(x);

            currentPen = pg.pen;
            pg.pen = pen != null ? (PdfPen)pen.clone() : new PdfPen();

            currentBrush = pg.brush;
            pg.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();

            boolean firstPass = true;
            if (isAutoPaginate()) {
                String newText = str;
                int currLine = 1;
                while (newText != "") {
                    storePageState(pg);
                    updatePageWithCurrentDocState(pg);
                    try {
                        pg.writeText(newText, rect, f, formatter, measurementUnit, true);
                    } finally{
                        restorePageState(pg);
                    }

                    //wrap and remove the part already written
                    newText = pg.wrapText(newText, rect, 0, f, measurementUnit, formatter);

                    //text continued on following pages starts at the top
                    if (firstPass) {
                        rect = new PdfRect(x,0,pg.pageWidth,pg.pageHeight);
                        rect = pg.updatePageSettings(rect, measurementUnit, false);
                    }
                    firstPass = false;
                    if (newText == "")
                        break;

                    //write the remaining text on a new page
                    for (int j = i; j < pageNumbers.length; j++) {
                        pageNumbers[j]++;
                    }

                    //create new page
                    pg = getNewPdfPage(pg);
                    pageTree.insert(temp+1, pg);
                    currentPage = temp + 1;
                    temp++;
                    currLine++;
                }
            }else{
                storePageState(pg);
                try {
                    pg.writeText(str, rect, f, formatter, measurementUnit, true);
                } finally{
                    restorePageState(pg);
                }
            }

            //reset the pen
            pg.brush = currentBrush;
            pg.pen = currentPen;
        }
    }

    public void writeText(String str, double x, double y, int alignment, boolean wrap) throws IOException, PdfException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        writeText(str, x, y, alignment, wrap, Integer.toString(currentPage));
    }

    public void drawImage(PdfImage img, double x, double y, double width, double height, double rotation, String pageRange, int positionOfRotation) throws IOException, PdfException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        drawImage(img, x, y, width, height, pageRange, rotation, false, positionOfRotation);
    }

    public synchronized Color getPenColor(){
        if(pen == null)
            pen = new PdfPen();
        return pen.strokeColor;
    }

    /**
     * Removes the bookmark tree of this document. The bookmark and names trees are
     * marked as read so that they are not read again, and a page mode showing
     * bookmarks is reset.
     */
    public synchronized void removeBookmarkRoot(){
        isNamesTreeRead = true;
        isBookmarksRead = true;
        bookmarkTree = null;
        if(pageModeValue == 1)
            pageModeValue = 0;

    }

    /**
     * Reads the page stream of the specified page and returns the list of its objects.
     *
     * @param pageNumber
     * @return list of page stream objects, or null if the document has no page tree or is not in mode 2
     * @throws IOException
     * @throws PdfException
     */
    protected synchronized ArrayList readPageStream(int pageNumber) throws IOException, PdfException{
        if(pageTree != null && mode == 2){
            return readPageStream(getPage(pageNumber));
        }
        return null;
    }

    /**
     * This method records the byte offset (i.e., the position in bytes) of a PDF object
     * in the output stream.
     * @param objNum The identifying number of the PDF object.
     */
    void recordObjectOffset(int objNum) throws IOException {
        if(objNum < offset.length){
            offset[objNum] = bytesWritten;
        }else{
            if(unknownObjOffset == null){
                unknownObjOffset = new ArrayList();
            }
            int size = objNum - offset.length + 1;


            //grow the list of offsets beyond the offset array as needed
            while(unknownObjOffset.size() < size){
                unknownObjOffset.add(new PdfLong(0L));
            }
            unknownObjOffset.set(objNum-offset.length, new PdfLong(bytesWritten));
        }
    }

    /**
     * Adds the specified footer text on the specified pages. Pages without a footer
     * area are left unchanged.
     */
    public synchronized void addFooterText(String text, PdfFont font, PdfRect rect, int alignment, int firstLinePosition, int position, boolean underlay, String pageRange) throws IOException, PdfException{
        if(rect == null)
            throw new PdfException(PdfMessages.getString(Utils.E("")));

        Vector range = getPages(pageRange);
        //check if page exists
        if(range == null || range.isEmpty())
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));

        Iterator pageIndexes = range.iterator();
        while(pageIndexes.hasNext()){
            DocumentContext pg = getPage(((Integer)pageIndexes.next()).intValue());

            PdfPen oldPen = pg.pen;
            PdfBrush oldBrush = pg.brush;
            pg.pen = pen;
            pg.brush = brush;

            if(pg.pageFooterHeight != 0){
                storePageState(pg);
                updatePageWithCurrentDocState(pg);
                try {
                    pg.addFooterText(text, font, rect, alignment, firstLinePosition, position, underlay);
                } finally{
                    restorePageState(pg);
                }
            }
            // reset pen
            pg.pen = oldPen;
            pg.brush = oldBrush;
        }
    }

    public void writeText(String str, PdfFont f, PdfRect rectangle, int alignment, double rotation, double firstLinePosition, String pageRange) throws IOException, PdfException {
        int positionOfRotation = 34;
        writeText(str, f, rectangle, alignment, rotation, firstLinePosition, pageRange, positionOfRotation);
    }

	private static final long SERIAL_VERSION = 1L;



	protected void setCatalog() throws IOException, PdfException {
		/*
		 * Check if catalog dictionary is present
		 */
		if(catalog == null)
			catalog = new PdfCatalog(new PdfDict(new HashMap()));
				
		/*
		 * Entries of the current catalog dictionary
		 */
		Map m = catalog.catalogDict.getMap();
		
		PdfName n = new PdfName("Type");
		PdfObject v = new PdfName("Catalog");
		m.put(n, v);
		
		if(pageTree != null) {
			n = new PdfName("Pages");
			v = new PdfIndirectReference(
											pageTree.getRootNode().getDict().getObjectNumber()
											, 0);
			m.put(n, v);
		}
		
		if(!closed && catalog.catalogDict.dictMap.containsKey(new PdfName(
										"OpenAction"))) {
			if(actionList != null) {
				PdfObject openAction = (PdfObject) catalog.catalogDict.dictMap
												.get(new PdfName("OpenAction"));
				if(openAction instanceof PdfIndirectReference)
					actionList.addAll(getOpenActions(this));
				else if(openAction instanceof PdfArray) {
					PdfArray arr = (PdfArray) openAction;
					PdfDict dict = new PdfDict(new HashMap());
					dict.dictMap.put(new PdfName("Type"), new PdfName(
													"Action"));
					dict.dictMap.put(new PdfName(""), 
							   new PdfName(""));
					dict.dictMap.put(new PdfName(""), 
							   new PdfArray(arr.getList()));
					updateIndirectRefs(null, dict, true);
					actionList.add(dict);
				}
			}
		}
		
		if(newOpenActionList != null) {
			if(actionList == null)
				actionList = new ArrayList();
			PdfDict dict = null;
			for(int index = 0; index < newOpenActionList.size(); index++) {
	        	if(newOpenActionList.get(index) instanceof PdfGotoAction) {
	    			PdfGotoAction action = (PdfGotoAction) newOpenActionList.get(index);
	    			PdfPage page = pageTree.getPage(action.getPageNo());
	    			int pageObjNo = page.getDict().getObjectNumber();
	    			action.prepareActionDict();
	    			List arr = 
	    			action.convertDestArray(((PdfArray) action.actionDict
					.getValue(new PdfName("")))
					.getList(), page);
	    			arr.add(0, new PdfIndirectReference(pageObjNo, 0));
					action.actionDict.setValue(new PdfName(""), 
													new PdfArray(arr));
					dict = action.actionDict;	
	        	}
	        	actionList.add(dict);
			}
		}
		
		if(actionList != null) {
			int index;
			int i = index = actionList.size() - 1;
			while(index >= 0) {
				PdfDict dict = (PdfDict) actionList.get(index);
				if(index != i) {
					dict.getMap().put(new PdfName("Next"), 
									  new PdfIndirectReference(
									  objectRun - 1, 0));	
				}
				dict.setObjectNumber(objectRun++);
				index--;
			} 
			n = new PdfName("OpenAction");			
			v = new PdfIndirectReference(objectRun - 1, 0);
			m.put(n, v);
			catalog.pendingRefs.remove(n);
		}

		if(!addnMerged && catalog.catalogDict.dictMap.containsKey(
								new PdfName("AA"))) {
			if(addnDict != null) {
				PdfDict dict = (PdfDict) reader.resolveObject((PdfObject) catalog.catalogDict
										.getMap().get(new PdfName(
										"AA")));
				copyMissingEntries(dict, addnDict);									
			}
		}		
		if(addnDict != null) {
			n = new PdfName("AA");
			v = new PdfIndirectReference(addnDict.getObjectNumber(), 0);
			m.put(n, v);
			catalog.pendingRefs.remove(n);
		}

		if(bookmarkTree != null)
		{
			n = new PdfName("Outlines");
			v = new PdfIndirectReference(
											bookmarkTree.getRootNode().getDict()
											.getObjectNumber(), 0);
			m.put(n, v);
		}
		catalog.processPending(this);
		/*
		 * Create new catalog dictionary
		 */
		PdfDict catalogDict = new PdfDict(m);
		catalogDict.setObjectNumber(objectRun++);
		catalog = new PdfCatalog(catalogDict);	
	}

	/**
	 * Returns <code>PdfPage</code> object for page number provided.
	 * 
	 * @param pageNo
	 *        Page number of the page. Page number starts from 1. 
	 * @throws PdfException
	 *         - if page is not present
	 * @throws IOException
	 *         - in case of detection of malformed file
	 */
	public synchronized PdfPage getPage(int pageNo)
	throws PdfException, IOException {
		return pageTree.getPage(pageNo);
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param img
	 *        <code>PdfImage</code> object that specifies the image
	 * @param x
	 *        the x-coordinate of the image on this document
	 * @param y
	 *        the y-coordinate of the image on this document
	 * @param width
	 *        the width to which the image is to be scaled
	 * @param height
	 *        the height to which the image is to be scaled 
	 * @throws IOException
	 *         - due to image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons 
	 */
	public void drawImage(PdfImage img, double x, double y, 
							   double width, double height) 
								throws IOException, PdfException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		drawImage(img, x, y, width, height, Integer.toString(currentPage)
											, img.rotation, false);
	}

	public void writeText(String text, PdfFont font, int textAlign, 
					boolean breakLine) throws PdfException, IOException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		writeText(text, font, textAlign, breakLine, 
					Integer.toString(currentPage));
	}

	public void writeText(String text, boolean breakLine) 
										throws PdfException, IOException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		writeText(text, breakLine
							 , Integer.toString(currentPage));
	}

	protected void writeEncryt() throws IOException, PdfException {
		writer.encryptDocument = false;
		PdfName n = new PdfName("");
		PdfObject v = encryptDict.getValue(n);
		if(v instanceof PdfLong) {
			v = new PdfInteger(((PdfLong) v).getInt());
			encryptDict.setValue(n, v);
		}
		int onum = encryptDict.getObjectNumber(); 
		offset[onum] = bytesWritten;
		bytesWritten += writer.writeIndirectObject(encryptDict);
		writer.encryptDocument = true;
	}

	public PdfEmailHandler getEmailHandler() {
		return emailHandler;
	}

	public void drawSquare(double x, double y, double sideLength, 
										String strRange) 
										throws IOException, PdfException {
		drawRect(x, y, sideLength, sideLength, false, true, strRange);
	}
	
	/**
	 * Loads the PDF document present in byte[] to this object.
	 * 
	 * @param buf
	 *        byte[] representing source document
	 * @throws IOException
	 *         if the document cannot be read
	 * @throws PdfException
	 *         if the document cannot be loaded
	 */
	public synchronized void load(final byte[] buf) 
											throws IOException, PdfException {
		loadFromReader(PdfReader.memoryReader(buf));
		
		finishLoad();
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param imgPath
	 *        path of the image to be drawn
	 * @param pt
	 *        a <code>PdfPoint</code> object that stores point
	 *        of the image on this document
	 * @param width
	 *        the width to which the image needs to be scaled
	 * @param height
	 *        the height to which the image needs to be scaled  
	 * @throws IOException
	 * 		   - due to image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons
	 */
	public void drawImage(String imgPath, PdfPoint pt, double width
								, double height)
								throws IOException, PdfException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		drawImage(imgPath, pt.x, pt.y, width, height
											, Integer.toString(currentPage));
	}

	
	/**
	 * Gets the Title of this document.
	 * 
	 * @return - title
	 * 
	*/
	public String getTitle() {
		Object obj = infoDict.getMap().get(new PdfName("Title"));
		if(PdfNull.isNull(obj))
			return "";
		if(obj instanceof PdfTextString)
		{
			PdfTextString pdfStr = (PdfTextString)obj;
			return pdfStr.getString();
		}
		else 
		{
			PdfString pdfStr = (PdfString)obj;
			return pdfStr.getString();
		}
	}

	/**
	 * Deletes pages present in the supplied page range.
	 * In addition, certain PDF-specific clean-up options are provided.
	 * 
	 * @param pageRange
	 *        a comma separated page base string representing all page
	 *        numbers to be deleted.
	 * @param cleanUpOptions
	 * 		  specifies PDF specific options that control clean up
	 * @throws PdfException
	 *         where a page is not present
	 * @throws IOException
	 *         in case of detection of malformed file  
	 */
	public void deletePages(String pageRange, int cleanUpOptions)
							throws PdfException, IOException {
		boolean deleteLinks = (cleanUpOptions & 1) == 1;
		Vector pageVec = getPages(pageRange);
		if(pageVec == null || pageVec.isEmpty())
			return;
		List unselectedPages = new ArrayList();
		
		for(int i = 1; i <= getPageCount(); i++)
			if(!pageVec.contains(new Integer(i)))
				unselectedPages.add(new Integer(i));
		
		if(deleteLinks) {
			boolean deleteEmptyAnnots = (cleanUpOptions & 4) == 4;
			for(int i = 1, pageCount = getPageCount(); i <= pageCount; i++) {
				if(!pageVec.contains(new Integer(i))) {
					PdfPage page = getPage(i);
					// link annotations of the page
					Iterator itr = page.getAllAnnotations(1024)
														.iterator();
					while(itr.hasNext()) {
						PdfLinkAnnot link = (PdfLinkAnnot) itr.next();
						// goto actions of the link
						List actionList = link.getAllActions(1);
						int totalActions = link.getAllActions().size();
						int gotoActions = actionList.size();
						if(!actionList.isEmpty()) {
							PdfGotoAction latestAction =
								(PdfGotoAction) actionList.get(
										actionList.size() - 1);
							int pageNo = latestAction.getPageNo();
							if(pageVec.contains(new Integer(pageNo))) {
								link.removeAllActions(1);
								if(deleteEmptyAnnots && 
										totalActions == gotoActions)
									link.delete();
							}
							else if(unselectedPages.contains(
										new Integer(pageNo)))
								latestAction.setPageNo(
									unselectedPages.indexOf(
													new Integer(pageNo)) + 1);
						}
					}
				}
			}			
		}
		
		deletePages(pageRange);
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param img
	 *        <code>PdfImage</code> object that specifies the image
	 * @param pt
	 *        a <code>PdfPoint</code> object that stores point
	 *        of the image on this document
	 * @param width
	 *        the width to which the image is to be scaled
	 * @param height
	 *        the height to which the image is to be scaled  
	 * @param strRange
	 *        a page base string representing page range.
	 * @throws IOException
	 *         - due to image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons
	 */
	public void drawImage(PdfImage img, PdfPoint pt, double width
								, double height, String strRange)
									  throws IOException, PdfException {
		drawImage(img, pt.x, pt.y, width, height
											, strRange
											, img.rotation
											, false);
	}

	public synchronized void enableAllMargins(String strRange) throws PdfException {
		Vector vec = getPageObjects(strRange);
		int i = 0, pageCount = vec.size();
		while(i < pageCount)
		{
			DocumentContext tempPage = (DocumentContext)vec.get(i++);
			tempPage.enableAllMargins();
		}		
	}
	
	/**
	 * Draws a round Rectangle at the specified location in this doc.
	 * 
	 * @param x
	 *        the x-coordinate of rectangle on this document
	 * @param y
	 *        the y-coordinate of rectangle on this document
	 * @param width
	 *        the width of rectangle to be drawn
	 * @param height
	 *        the height of rectangle to be drawn
	 * @param arcWidth
	 *        the width of the arc that helps in drawing rounded rectangle
	 * @param arcHeight
	 *        the height of the arc that helps in drawing rounded 
	 *        rectangle 
	 * @param isFill
	 *        <code>true</code> if the rectangle is to be filled
	 * @param isStroke
	 *        <code>true</code> if color is to be stroked along the path of
	 *        rectangle
	 * @param strRange
	 *        a page base string representing page range.
     * @throws IOException
     *         - in case of detection of malformed file  
	 * @throws PdfException
	 *         - when no pages are present in the page range 
	 */
	public synchronized void drawRoundRect(double x, double y, double width
   			 				  ,double height, double arcWidth
   			 				  ,double arcHeight, boolean isFill
   			 				  ,boolean isStroke, String strRange) 
   			 				  throws IOException, PdfException {
		/*
		 * Check if pages are present
		 * Store the measurement unit, pen and brush of each page
		 */
		Vector pageVec = getPages(strRange);		
		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		if(pageVec == null || pageVec.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		
			Iterator itr = pageVec.iterator();	
		while(itr.hasNext()) {
			int pageNo = ((Integer)itr.next()).intValue();
			PdfPage tempPage = (PdfPage)pageTree.getPage(pageNo);
			int measurementUnit = tempPage.measurementUnit;
			tempPage.measurementUnit = this.measurementUnit;
			oldPen = tempPage.pen;
			tempPage.pen = (pen != null)? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = tempPage.brush;
			tempPage.brush = (brush != null)? (PdfBrush)brush.clone() : new PdfBrush();
			tempPage.drawRoundRect(x, y, width, height, arcWidth, arcHeight, isFill, isStroke);
			tempPage.measurementUnit = measurementUnit;
			tempPage.brush = oldBrush;
			tempPage.pen = oldPen;
		}
	}

	/**
	 * Draws an image at the specified location in this source 
	 * document using the specified size for the image.
	 * 
	 * @param img
	 *        <code>PdfImage</code> object that specifies the image
	 * @param x
	 *        the x-coordinate of the image on this document
	 * @param y
	 *        the y-coordinate of the image on this document
	 * @param width
	 *        the width to which the image is to be scaled
	 * @param height
	 *        the height to which the image is to be scaled 
	 * @param isAspRatMaintained
	 *        <code>true</code> if aspect ratio is to be maintained
	 *        <code>false</code> if image is to be scaled
	 * @param strRange
	 *        a page base string representing page range.
     * @throws IOException
     *         - in case of image stream related reasons
	 * @throws PdfException
	 *         - due to document related reasons
	 */
	public void drawImage(PdfImage img, double x, double y
										, double width, double height
										, boolean isAspRatMaintained
										, String strRange) 
										throws IOException, PdfException {
		drawImage(img, x, y, width, height, strRange, img.rotation
										, isAspRatMaintained);
	}

	public void drawRect(Rectangle rect) throws IOException, PdfException {
		if(pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		drawRect(rect, Integer.toString(currentPage));
	}

	/**
	 * Adds a named bookmark.
	 * 
	 * @param actionID
	 *        int specifying the type of named action 
	 * @param text
	 *        text for the bookmark
     * @param parent
     *        Parent under which the bookmark is to be added
	 *        Set to null if it is main bookmark
	 * @throws IOException
     *         - in case of malformed file
	 * @throws PdfException
	 *         - where the document is invalid or not found
	 */
	public synchronized PdfBookmark addBookmark(int actionID
							, String text, PdfBookmark parent) 
							throws IOException, PdfException {
		if(bookmarkTree == null) 
			ensureBookmarkTree();
		if(parent == null)
			parent = (PdfBookmark)bookmarkTree.rootBookmark;
		PdfBookmark newBookmark;
		newBookmark = new PdfBookmark(text);
		Map m = new HashMap(); 
		PdfName n = new PdfName("");
		PdfName v = new PdfName("Named");
		m.put(n, v);
		switch(actionID)
		{
			case 5:
				v = new PdfName("NextPage");
				m.put(new PdfName(""), v);
				break;
			case 6:
				v = new PdfName("PrevPage");
				m.put(new PdfName(""), v);
				break;
			case 7:
				v = new PdfName("FirstPage");
				m.put(new PdfName(""), v);
				break;
			case 8:
				v = new PdfName("LastPage");
				m.put(new PdfName(""), v);
				break;
			case 9:
				v = new PdfName("Open");
				m.put(new PdfName(""), v);
				break;
			case 10:
				v = new PdfName("Print");
				m.put(new PdfName(""), v);
				break;
			case 11:
				v = new PdfName("Find");
				m.put(new PdfName(""), v);
				break;
			case 12:
				v = new PdfName("AcroSrch:Query");
				m.put(new PdfName(""), v);
				break;
			default:
				break;
		}
		PdfDict namedActionDict = new PdfDict(m);
		newBookmark.addToActionList(namedActionDict);
		parent.addChild(newBookmark);
		
		return newBookmark;
	}
	
	public synchronized void drawRect(double x, double y, double width
							, double height, boolean isFill
							, boolean isStroke, String strRange) 
							throws IOException, PdfException {
		
		/*
		 * Check if pages are present
		 * Store the measurement unit, pen and brush of each page
		 */
		Vector pageVec = getPages(strRange);		
		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		if(pageVec == null || pageVec.isEmpty())
			throw new PdfException(PdfMessages.getString(
							JBIG2Exception.E("")));

		Iterator itr = pageVec.iterator();
		while(itr.hasNext()) {
			int pageNo = ((Integer)itr.next()).intValue();
			PdfPage tempPage = (PdfPage)pageTree.getPage(pageNo);
			boolean fillPage = isFill;
			int measurementUnit = tempPage.measurementUnit;
			tempPage.measurementUnit = this.measurementUnit;
			oldPen = tempPage.pen;
			tempPage.pen = (pen != null)? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = tempPage.brush;
			tempPage.brush = (brush != null)? (PdfBrush)brush.clone() : new PdfBrush();
			
			PdfRect rect = new PdfRect(x, y, width, height);
			rect = tempPage.updatePageSettings(rect, true);
			double pdfX = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.x) + tempPage.negOffsetX;
			double pdfY = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.y); 
			double pdfWidth = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.width);
			double pdfHeight = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.height);
			pdfY = tempPage.pageHeight - pdfY - pdfHeight + tempPage.negOffsetY;

			StringBuffer pdfContent = new StringBuffer();
			appendMarker(pdfContent);			
			pdfContent.append((tempPage.setPenBrush(fillPage, isStroke)));
			//set pattern color space
			if(!(tempPage.prevBrush == tempPage.brush) && fillPage)
				tempPage.setPattern();
			if(fillPage && tempPage.brush.brushPattern != 7)
			{
				pdfContent.append(tempPage.setFillPattern());
				pdfContent.append(new StringBuffer().append(
						PdfWriter.formatDouble(pdfX)).append(' ').append(PdfWriter.formatDouble(pdfY))
						.append(' ').append(PdfWriter.formatDouble(pdfWidth))
						.append(' ').append(PdfWriter.formatDouble(pdfHeight))
						.append(Utils.E("")).toString());
				fillPage = false;
			}			
			pdfContent.append(new StringBuffer()
							.insert(0, PdfWriter.formatDouble(pdfX)).append(' ')
							.append(PdfWriter.formatDouble(pdfY)).append(' ')
							.append(PdfWriter.formatDouble(pdfWidth)).append(' ')
							.append(PdfWriter.formatDouble(pdfHeight))
							.append(JBIG2Exception.E("")).toString());
			if(fillPage && !isStroke)
				pdfContent.append(Utils.E(""));			
			else if(!fillPage && isStroke)
				pdfContent.append(JBIG2Exception.E(""));
			else if(fillPage && isStroke)
				pdfContent.append(Utils.E(""));
			else
				pdfContent.append(JBIG2Exception.E(""));			
			appendText(pdfContent);
			if(tempPage.contentStream == null)
				tempPage.contentStream = new PdfByteOutputStream();
			tempPage.contentStream.write(pdfContent.toString().getBytes());
			
			tempPage.brush = oldBrush;
			tempPage.pen = oldPen;
			tempPage.measurementUnit = measurementUnit;
		}
	}

	public void drawRect(Rectangle rect, String strRange) throws IOException, PdfException {
		drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), false, true, strRange);
	}

	public PdfEmailSettings getEmailSettings(int server) throws PdfEmailException {
		if(emailSettings == null)
			emailSettings = new PdfEmailSettings(server);
		return emailSettings;
	}

	public synchronized void disableAllMargins(String strRange) throws PdfException {
		Vector vec = getPageObjects(strRange);
		int i = 0, pageCount = vec.size();
		while(i < pageCount)
		{
			DocumentContext tempPage = (DocumentContext)vec.get(i++);
			tempPage.disableAllMargins();
		}		
	}
	
	public String getXMLMetadata() throws IOException, PdfException {
		if(catalog == null)
			return "";
		PdfObject ctLog = catalog.catalogDict.getValue(new PdfName(
														"Metadata"));
		ctLog = reader.resolveObject(ctLog);
		try
		{
			ByteBuffer buffer = ((PdfStream)ctLog).streamBuffer;
			return Charset.forName(Utils.E("")).decode(buffer).toString();
		}
		catch(ClassCastException e)
		{
			throw new PdfBadFileException(PdfMessages.getString(
					JBIG2Exception.E("")));
		}
	}

	private void mergeDocumentActions(PdfDocument document)
														throws IOException, PdfException {

		if(document.catalog == null)
			return;

		Map destMap = null;
		if(catalog != null)		
			destMap = catalog.catalogDict.getMap();
		
		Map srcMap = document.catalog.catalogDict.getMap();
		PdfName pdfName = new PdfName("OpenAction");
		PdfName addnName = new PdfName("AA");
		
		/*
		 * Merge open action of the other document with the current document's one
		 */
		if(srcMap.containsKey(pdfName)) {
			if(actionList == null)
				actionList = new ArrayList();
			/*
			 * Collect the current document's own open action once
			 */
			if(!closed && destMap != null && destMap.containsKey(pdfName)) {
				if(destMap.get(pdfName) instanceof PdfIndirectReference)
					actionList.addAll(getOpenActions(this));
				else if(destMap.get(pdfName) instanceof PdfArray) {
					PdfArray arr = (PdfArray) destMap.get(pdfName);
					PdfDict dict = new PdfDict(new HashMap());
					dict.dictMap.put(new PdfName("Type"), new PdfName(
														"Action"));
					dict.dictMap.put(new PdfName(""), 
							   new PdfName(""));
					dict.dictMap.put(new PdfName(""),								
							   new PdfArray(arr.getList()));
					updateIndirectRefs(null, dict, true);
					actionList.add(dict);
				}
				closed = true;					
			}

			if(srcMap.get(pdfName) instanceof PdfIndirectReference) {
				List actionList = getOpenActions((PdfStdDocument) document);
				this.actionList.addAll(actionList);
			}
			else if(srcMap.get(pdfName) instanceof PdfArray) {
				PdfArray arr = (PdfArray) srcMap.get(pdfName);
				PdfDict dict = new PdfDict(new HashMap());
				dict.dictMap.put(new PdfName("Type"), new PdfName(
										"Action"));
				dict.dictMap.put(new PdfName(""), 
						   new PdfName(""));
				dict.dictMap.put(new PdfName(""), 
							   new PdfArray(arr.getList()));
				updateIndirectRefs(document, dict, true);
				actionList.add(dict);
			} 
		}
		if(srcMap.containsKey(addnName)) {
		/*
		 * Merge additional actions of the other document with the current document's one
		 */
			PdfDict dict = (PdfDict) document.reader.resolveObject((PdfObject)srcMap.get(addnName));
			if(!addnMerged && destMap != null && destMap.containsKey(addnName)) {
				PdfDict dest = (PdfDict) reader.resolveObject((PdfObject)destMap.get(addnName));
				if(addnDict != null) {
					copyMissingEntries(dest, addnDict);
				}
				else
					addnDict = new PdfDict(new HashMap(dest.getMap()));
				addnMerged = true;	
			}
			if(addnDict == null)
				addnDict = new PdfDict(new HashMap(dict.getMap()));
			else
				copyMissingEntries(dict, addnDict);
		}			
	}

	public synchronized void setPenJoinStyle(int joinStyle) {
		if(pen == null)
			this.pen = new PdfPen();
		this.pen. joinStyle = joinStyle;
	}

	public synchronized void drawLine(double startx, double starty,
			double endx, double endy, String pagenos) throws IOException,
			PdfException {
		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;

		pageNumbers = getPages(pagenos);

		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));

		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			pageNo = ((Integer) pNos.next()).intValue();
			PdfPage page = pageTree.getPage(pageNo);
			StringBuffer content = new StringBuffer();
			PdfBrush oldBrushBuffer = null;
			PdfPen oldPenBuffer = null;

			int docUnits = page.measurementUnit;
			page.measurementUnit = measurementUnit;

			// save the existing pen and brush
			oldPenBuffer = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : null;
			oldBrushBuffer = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : null;

			// apply the page settings to the start point
			PdfPoint point = page.updatePageSettings(new PdfPoint(startx, starty));

			// convert measurement into points
			double startX = PdfMeasurement.convertToPdfUnit(measurementUnit, point.x)
					+ page.negOffsetX;
			double startY = PdfMeasurement.convertToPdfUnit(measurementUnit, point.y);
			startY = page.pageHeight - startY + page.negOffsetY;

			// set marked content
			appendMarker(content);

			// set line, colours and dash pattern
			content.append(page.setPenBrush(false, true));

			content.append(PdfWriter.formatNumber(startX) + ' '
					+ PdfWriter.formatNumber(startY) + JBIG2Exception.E(""));

			content.append(page.drawInternalLine(endx, endy));

			// paint line and revert the drawing mode to stroke
			content.append(Utils.E(""));

			// set marked content
			appendText(content);

			if (page.contentStream == null)
				page.contentStream = new PdfByteOutputStream();
			page.contentStream.write(content.toString().getBytes());

			page.measurementUnit = docUnits;

			// restore the existing pen and brush
			page.brush = oldBrushBuffer;
			page.pen = oldPenBuffer;
		}
	}

	public synchronized PdfBookmark addBookmark(String str,
			PdfBookmark bookmark, int destinationPageNo) throws PdfException,
			IOException {
		if (pageTree == null || (destinationPageNo > pageTree.getPageCount())
				|| (destinationPageNo <= 0))
			return null;

		if(bookmarkTree == null)
			ensureBookmarkTree();

		if (bookmark == null)
			bookmark = (PdfBookmark) bookmarkTree.rootBookmark;

		PdfBookmark markObj = new PdfBookmark(str, destinationPageNo);

		//set the action dict
		ArrayList arrayList = new ArrayList();
		arrayList.add(new PdfName(""));
		HashMap diction = new HashMap();
		diction.put(new PdfName(""), new PdfName(""));
		diction.put(new PdfName(""),
				new PdfName(""));
		diction.put(new PdfName(""),
				new PdfArray(arrayList));

		PdfDict destDict = new PdfDict(diction);
		markObj.addToActionList(destDict);

		bookmark.addChild(markObj);
		return markObj;
	}

	public void drawRect(PdfRect rect) throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		drawRect(rect, Integer.toString(currentPage));

	}

	public void writeText(String str, int justification, boolean autoWrap,
			String pagenos) throws PdfException, IOException {
		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;
		boolean pageSettings = false;
		PdfRect rect;
		double x = 0.0;
		boolean first;
		int[] pageNumbersInArray;
		
		pageNumbers = getPages(pagenos);

		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(JBIG2Exception.E("")));
			
		//convert each pages to int and store in an int []
		pageNumbersInArray = new int[pageNumbers.size()];
		pNos = pageNumbers.iterator();
		int k = 0;
		while (pNos.hasNext())
			pageNumbersInArray[k++] = ((Integer) pNos.next()).intValue();
		int numPageToIterate = pageNumbersInArray.length;
		
		PdfBrush oldBrush = null;
		PdfPen oldPen = null;
		int j = 0;
		for (j = 0; j < numPageToIterate; j++) {
			pageNo = pageNumbersInArray[j];
			PdfPage page = pageTree.getPage(pageNo);
			if (defaultFont == null) 
				defaultFont = PdfFont.create("", 10, 0);
			PdfFont font = defaultFont;
			double y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);

			PdfTextFormatter formatter = (PdfTextFormatter) page
					.getTextFormatter().clone();
			// move to new pages while the text would not fit above the bottom margin and footer
			while (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
					>= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
				for (int i = j; i < numPageToIterate; i++) {
					pageNumbersInArray[i]++;
				}
				page = getNewPdfPage(page);
				y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
				x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);

                pageTree.insert(pageNo + 1, page);

                currentPage = ++pageNo;
				formatter.setFirstLinePosition(x);
			}
			rect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
			
			formatter.setFirstLinePosition(x);
			formatter.setWrap(autoWrap);
			formatter.setAlignment(justification);
			oldPen = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : new PdfBrush();
			if(isAutoPaginate()) {
				first = true;
				String s = str;
				int iter = 1;
				while (s != "") {
					page.moveCursor = true;
					// Store the state of the current page
					storePageState(page);
					// Update current page with current state of doc
					updatePageWithCurrentDocState(page);
					
					try {
						page.writeText(s, rect, font, formatter,
								measurementUnit, true);
					} finally {
						restorePageState(page);
	
					}
					page.moveCursor = false;
					
					double xPos = PdfMeasurement.convertToPdfUnit(measurementUnit, x);
					s = page.wrapText(s, rect, xPos, font, measurementUnit, formatter);
					
					if (first) {
						rect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
					}
					first = false;
					if (s != "") {
						for (int i = j; i < numPageToIterate; i++) {
							pageNumbersInArray[i]++;
						}
						iter++;
						page = getNewPdfPage(page);
	
						pageTree.insert(pageNo + 1, page);
	
						currentPage = ++pageNo;
	
						x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
						formatter.setFirstLinePosition(0);
					}
				}
			} else {
				page.moveCursor = true;
				// Store the state of the current page
				storePageState(page);
				
				try {
					page.writeText(str, rect, font, formatter, measurementUnit, true);
				} finally {
					restorePageState(page);

				}
				page.moveCursor = false;
			}
			page.brush = oldBrush;
			page.pen = oldPen;
		}
	}

	public void drawCircle(double x, double y, double radius, boolean fill,
			boolean stroke) throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}
		drawCircle(x, y, radius, fill, stroke, Integer.toString(currentPage));
	}
	
	protected void updateIndirectRefs(PdfStdDocument doc, PdfObject obj)
    throws PdfException, IOException {
		updateIndirectRefs(doc, obj, false);
	}
	
	public synchronized void drawBezierCurve(double startX, double startY,
			double cp1X, double cp1Y, double cp2X, double cp2Y, double endX,
			double endY, boolean fill, boolean stroke, String pagenos)
			throws IOException, PdfException {

		PdfBrush oldBrushBuffer = null;
		PdfPen oldPenBuffer = null;
		int docUnits;

		PdfPage pdfPage;

		if (pageTree == null) {
			pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;
		pageNumbers = getPages(pagenos);

		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));

		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			pageNo = ((Integer) pNos.next()).intValue();
			PdfPage page = pageTree.getPage(pageNo);

			StringBuffer buffer = new StringBuffer();

			// Get measurement unit
			docUnits = page.measurementUnit;
			page.measurementUnit = measurementUnit;

			// save the existing pen and brush
			oldPenBuffer = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : new PdfPen();
			oldBrushBuffer = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : new PdfBrush();

			// apply the page settings to the start point
			PdfPoint pt = page.updatePageSettings(new PdfPoint(startX, startY));

			// Convert to PDF points and adjust Y axis
			double x = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) pt.x);
			double y = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) pt.y);
			y = page.pageHeight - y;

			// set line, colours and dash pattern
			buffer.append(page.setPenBrush(fill, stroke));

			buffer.append(PdfWriter.formatNumber(x) + ' '
					+ PdfWriter.formatNumber(y) + JBIG2Exception.E(""));

			buffer.append(page.drawInternalBezier(cp1X, cp1Y, cp2X, cp2Y, endX,
					endY));

			if (fill && !stroke)
				buffer.append(Utils.E(""));
			else if (!fill && stroke)
				buffer.append(JBIG2Exception.E(""));
			else if (fill && stroke)
				buffer.append(Utils.E(""));

			if (page.contentStream == null)
				page.contentStream = new PdfByteOutputStream();
			page.contentStream.write(buffer.toString().getBytes());

			// update X & Y coordinates of drawing point to the end point
			page.currentX = endX;
			page.currentY = endY;
			page.measurementUnit = docUnits;
			// restore the existing pen and brush
			page.brush = oldBrushBuffer;
			page.pen = oldPenBuffer;
		}
	}

	protected void writeDigitalSignature() throws IOException, PdfException {
	}

	public synchronized void setPenDashLength(double dashLength) {
		if (pen == null) {
			pen = new PdfPen();
		}

		pen.dashLength = dashLength;
	}

	/**
	 *
	 * Adds an image to the header of those specified pages that have a header.
	 *
	 * @param img Image to be added to header.
	 * @param justification Position of the image in the header.
	 * @param behindContent Whether the image is placed under the page contents.
	 * @param pagenos Pages to which the image should be added.
	 */
	public synchronized void addHeaderImage(PdfImage img, int justification, boolean behindContent, String pagenos) throws IOException, PdfException {
		Vector pageNumbers;
		Iterator pNos = null;
		int docUnits;
		
		pageNumbers = getPages(pagenos);
		if (pageNumbers == null || pageNumbers.isEmpty()) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			DocumentContext page = getPage(((Integer)(pNos.next())).intValue());
			
			// Get measurement unit
			docUnits = page.measurementUnit;
			page.measurementUnit = measurementUnit;
			
			if (page.pageHeaderHeight != 0) {
				page.addHeaderImage(img, justification, behindContent);
			}
			
			page.measurementUnit = docUnits;
		}
	}

	protected void setEncryptDict() 
	{
		encryptDict.setObjectNumber(this.objectRun++);
	}

	public void writeText(String str) throws PdfException, IOException {
		if (pageTree == null)
			addPage(getNewPdfPage());
		
		writeText(str, Integer.toString(currentPage));
   }
	
	public void drawLine(PdfPoint startPoint, PdfPoint endPoint)
			throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		drawLine(startPoint, endPoint, Integer.toString(currentPage));
	}
	
	public synchronized void drawEllipse(double x1, double y1,
			double x2, double y2, boolean fill, boolean stroke)
			throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage pdfPage = getNewPdfPage();
			addPage(pdfPage);
		}

		drawEllipse(x1, y1, x2, y2, fill, stroke, Integer
				.toString(currentPage));
	}

	public void drawImage(String fileName, PdfPoint pt, String pagenos)
			throws IOException, PdfException {
		drawImage(fileName, pt.x, pt.y, pagenos);
	}
	
	public void writeText(String str, PdfRect rectangle) throws PdfException,
			IOException {
		if (pageTree == null)
			addPage(getNewPdfPage());
		 writeText(str, rectangle, Integer.toString(currentPage));
	}
	
	public void writeText(String str, PdfFont font, int justification,
			boolean autoWrap, String pagenos) throws PdfException, IOException {
		int pageNo = 1;
		Vector pageNumbers;
		Iterator pNos = null;
		boolean pageSettings = false;
		PdfRect rect;
		double x = 0.0;
		boolean first;
		int[] pageNumbersInArray;
		
		pageNumbers = getPages(pagenos);
		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));
		if (font == null)
			throw new PdfException(
					PdfMessages
							.getString(JBIG2Exception.E("")));
		//convert each pages to int and store in an int []
		pageNumbersInArray = new int[pageNumbers.size()];
		pNos = pageNumbers.iterator();
		int k = 0;
		while (pNos.hasNext())
			pageNumbersInArray[k++] = ((Integer) pNos.next()).intValue();
		int numPageToIterate = pageNumbersInArray.length;

		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		int j = 0;
		for (j = 0; j < numPageToIterate; j++) {
			pageNo = pageNumbersInArray[j];
			PdfPage page = pageTree.getPage(pageNo);
			double y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
			
			PdfTextFormatter formatter = (PdfTextFormatter) page
					.getTextFormatter().clone();
			
			// move to new pages while the text would not fit above the bottom margin and footer
			while (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
					>= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
				for (int i = j; i < numPageToIterate; i++) {
					pageNumbersInArray[i]++;
				}
				page = getNewPdfPage(page);
				y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
				x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);

				pageTree.insert(pageNo + 1, page);

				currentPage = ++pageNo;
				formatter.setFirstLinePosition(x);
			}
			rect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
			formatter.setFirstLinePosition(x);
			
			formatter.setWrap(autoWrap);
			formatter.setAlignment(justification);

			oldPen = page.pen;
			page.pen = (pen != null) ? (PdfPen)pen.clone() : new PdfPen();
			oldBrush = page.brush;
			page.brush = (brush != null) ? (PdfBrush)brush.clone() : new PdfBrush();
			if(isAutoPaginate()) {
				first = true;
				String s = str;
				int iter = 1;
				while (s != "") {
					page.moveCursor = true;
					// Store the state of the current page
					storePageState(page);
					// Update current page with current state of doc
					updatePageWithCurrentDocState(page);
					
					try {
						page.writeText(s, rect, font, formatter,
								measurementUnit, true);
					} finally {
						restorePageState(page);
	
					}
					page.moveCursor = false;
					
					double xPos = PdfMeasurement.convertToPdfUnit(measurementUnit, x);
					s = page.wrapText(s, rect, xPos, font, measurementUnit, formatter);
					
					if (first) {
						rect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, pageSettings);
					}
					first = false;
					if (s != "") {
						for (int i = j; i < numPageToIterate; i++) {
							pageNumbersInArray[i]++;
						}
						iter++;
						page = getNewPdfPage(page);
	
						pageTree.insert(pageNo + 1, page);
	
						currentPage = ++pageNo;
	
						x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
						formatter.setFirstLinePosition(0);
					}
				}
			} else {
				page.moveCursor = true;
				// Store the state of the current page
				storePageState(page);
				
				try {
					page.writeText(str, rect, font, formatter, 
							measurementUnit, true);
				} finally {
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			page.brush = oldBrush;
			page.pen = oldPen;
		}

	}

	public synchronized void addWatermarkText(String text, PdfFont font,
			PdfRect pdfRect, int justification, int firstLinePosition,
			int position, double angle, boolean behindContent,
			String pagenos) throws IOException, PdfException {

		if (pdfRect == null) {
			throw new PdfException(
					PdfMessages
							.getString(Utils.E("")));
		}
		Vector pageNumbers;
		Iterator pNos = null;
		pageNumbers = getPages(pagenos);
		if (pageNumbers == null || pageNumbers.isEmpty())
			throw new PdfException(
					PdfMessages
							.getString(JBIG2Exception.E("")));
		pNos = pageNumbers.iterator();
		while (pNos.hasNext()) {
			DocumentContext page = getPage(((Integer) (pNos.next())).intValue());
			PdfPen oldPen = page.pen;
			PdfBrush oldBrush = page.brush;
			page.pen = pen;
			page.brush = brush;
			// Store the state of the current page
			storePageState(page);
			// Update current page with current state of doc
			updatePageWithCurrentDocState(page);
			try {
				page.addWatermarkText(text, font, pdfRect, justification,
						firstLinePosition, position, angle,
						behindContent);
			} finally {
				restorePageState(page);

			}

			page.pen = oldPen;
			page.brush = oldBrush;
		} // end while (pNos.hasNext())

	}

	/**
	 * Removes the goto actions of the bookmark when its destination page is
	 * among the pages to delete, or renumbers its destination page when that
	 * page is in the list of kept pages.
	 *
	 * @return true when the goto actions were removed and they were all the
	 *         actions of the bookmark.
	 */
	private boolean collectBookmarkDests(PdfBookmark parent, Vector pagesToDelete, ArrayList rollbackPageNums)
			throws PdfException {
		List destActions = parent.getAllActions(1);

		int prevDestCount = parent.getAllActions().size();
		int destCount = destActions.size();

		if (!destActions.isEmpty()) {
			PdfGotoAction goToAction = (PdfGotoAction)destActions.get(destActions.size()-1);

			int pageNum = goToAction.getPageNo();
			if (pagesToDelete.contains(new Integer(pageNum))) {
				parent.removeAllActions(1);
				if (prevDestCount == destCount)
					return true;
			} else if (rollbackPageNums.contains(new Integer(pageNum))) {
				int renamedPage = rollbackPageNums.indexOf(new Integer(pageNum));
				goToAction.setPageNo(renamedPage + 1);
			}
		}

		return false;
	}
	
	public void close() throws IOException, PdfException {
        if (writer != null) writer.dispose();
        if (reader != null) reader.dispose();
        resetOnClose();
    }
	private static final String PRODUCER = "Example PDF Toolkit (for Java) v5.5.1062.648";
	
    /**
	 * Adds a text message to the header of the specified pages, within the rectangle 
	 * defined by the specified <tt>PdfRect</tt>. Pages without a header height are skipped.
	 * @param text The text message to be added.
	 * @param font The <tt>PdfFont</tt> used to specify how the text will look.
	 * @param rect The <tt>PdfRect</tt> within which the message has to be added. Must not be <code>null</code>.
	 * @param alignment An integer value that determines how the text is aligned. 
	 * @param firstLinePosition An integer value that determines the position of the first line.
	 * @param position An integer value that determines the position of the header text.
	 * @param underlay A boolean value stating whether to show it in background or foreground.
	 * @param pageRange A range of page numbers to which the text message is added.
	 * @see PdfFont
	 * @see PdfRect
	 * @exception IOException if an I/O error occurs.
	 * @exception PdfException if a pdf specific error occurs.
	 */
	public synchronized void addHeaderText(String text, PdfFont font, PdfRect rect, int alignment, int firstLinePosition, int position, boolean underlay, String pageRange) 
	throws IOException, PdfException {
		if (rect == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
		// Resolve the page range
		Vector pages = getPages(pageRange);
		if (pages == null || pages.isEmpty()) {
			// Pages not found
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
			Integer page = (Integer)iterator.next();
			DocumentContext docContext = getPage(page.intValue());
			PdfPen tmpPen = docContext.pen;
			PdfBrush tmpBrush = docContext.brush;
			docContext.pen = pen;
			docContext.brush = brush;
			if (docContext.pageHeaderHeight != 0) {
				storePageState(docContext);				
				updatePageWithCurrentDocState(docContext);
				try{
					docContext.addHeaderText(text, font, rect, alignment, firstLinePosition, position, underlay);					
				} finally {
					restorePageState(docContext);
				}
			}
			docContext.pen = tmpPen;
			docContext.brush = tmpBrush;
		}
	}
	
	/**
	 * Reads the Catalog of the doc from the reader's root or tries to rebuild the xref table
	 * if already tried then throws exception.
	 */
	protected void readCatalog() throws IOException, PdfException {
		if (mode != 2) {
			return;
		} 
		if (reader.rootObject == null) {
			// Bad file exception
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
		Object catalog = null;
		if (reader.rootObject instanceof PdfIndirectReference) {
			int catalogObjNo = ((PdfIndirectReference) reader.rootObject).objNumber;
		    reader.rootObject = reader.readIndirectObject(catalogObjNo);
		} 
		if (reader.rootObject instanceof PdfDict) {
			catalog = (PdfDict)reader.rootObject;
			this.catalog = new PdfCatalog((PdfDict)catalog);
		} else {
			if (reader.xrefTable != null && reader.xrefTable.isXRefTableReConstructed) {
				throw new PdfBadFileException(PdfMessages.getString(JBIG2Exception.E("")));
			}
			reader.reconstructXRefTable();
			reader.rootObject = reader.reconstructedRoot;
			// Recursively retry reading root.
			readCatalog();
		}
	}

    /** 
     * Writes the supplied PDF image at the specified location on the specified pages.
     * @param img	The image object to be drawn.
     * @param x The x-position of the image.
     * @param y The y-position of the image.
     * @param pageRange A range of page numbers to add.
     *  @see PdfImage
     * @exception IOException		Thrown if an I/O error occurs.
     * @exception PdfException 		Thrown if a pdf specific error occurs.
     */
	public void drawImage(PdfImage img, double x, double y, String pageRange) throws IOException, PdfException {
		if (img == null) {
            //Throw an exception if the supplied image is null
            throw new PdfException(PdfMessages.getString(Utils.E("")));
        }
		double wScaled = img.scaledWidth <= 0 ? PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width) : img.scaledWidth;
		double hScaled = img.scaledHeight <= 0 ? PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height) : img.scaledHeight ;
		drawImage(img, x, y, wScaled, hScaled, pageRange, img.rotation, false);
	}
	
	 /**
     * Adds an image to the header of the specified pages. Pages without a header height are skipped.
     * @param path The full path to the image file.
     * @param position A value that represents the position of the image. 
     * @param underlay A boolean value that decides if the image is in background or foreground.
     * @param pageRange The page range. 
     * @exception IOException		Thrown if an I/O error occurs.
     * @exception PdfException		Thrown if a pdf specific error occurs.
     */
	public void addHeaderImage(String path, int position, boolean underlay, String pageRange) 
	throws IOException, PdfException {
		// Resolve the page range
		Vector pageList = getPages(pageRange);
		if (pageList == null || pageList.isEmpty()) {
			// Pages not found
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		for (Iterator iterator = pageList.iterator(); iterator.hasNext();) {
			Integer pageNo = (Integer)iterator.next();
			DocumentContext docContext = getPage(pageNo.intValue());
			int currentUnit = docContext.measurementUnit;
			docContext.measurementUnit = this.measurementUnit;			
			if (docContext.pageHeaderHeight != 0) {
				docContext.addHeaderImage(PdfImage.create(path), position, underlay);
			}			
			docContext.measurementUnit = currentUnit;
		}
	}
	
	/**
	* Writes the transparency graphics states to the writer.
	* @exception IOException
	*/
	private void writeTransparentObjects()
	throws PdfException, IOException
	{
		if(transparentObjs != null) {
			for (int i = 0; i < transparentObjs.size(); i++) {
				PdfExtGraphicState extObj = (PdfExtGraphicState) transparentObjs.get(i);
				extObj.write(this);
			}
		}
	}
	
    /**	Draws the image from the specified file at the specified point.
     *	@param path The full path to the image file. 
     *	@param x The x-position where the image will be drawn.
     *	@param y The y-position where the image will be drawn.
     *	@param width The width of the image.
     *	@param height The height of the image.
     *	@param rotation Specifies the rotation of the image.
     *	@param pageRange A range of page numbers where the image will be drawn.
     *	@exception IOException		Thrown if an I/O error occurs.
     *	@exception PdfException 	Thrown if a pdf specific error occurs.
     */
	public void drawImage(String path, double x , double y, double width, double height, double rotation, String pageRange) throws IOException, PdfException {
		int drawMode = 34;
		drawImage(path, x, y, width, height, rotation, pageRange, drawMode);
	}
	
    /**	Draws the supplied PDF Image at the specified point.
     *	@param img The image object to be drawn. 
     *	@param x The x-position where the image will be drawn.
     *	@param y The y-position where the image will be drawn.
     *	@param width The width of the image.
     *	@param height The height of the image.
     *	@param rotation Specifies the rotation of the image.
     *	@param pageRange A range of page numbers where the image will be drawn.
     *	@see PdfImage
     *	@exception IOException		Thrown if an I/O error occurs.
     *	@exception PdfException 	Thrown if a pdf specific error occurs.
     */
	public void drawImage(PdfImage img, double x , double y, double width, double height, double rotation, String pageRange) throws IOException, PdfException {
		int drawMode = 34;
		drawImage(img, x, y, width, height, rotation, pageRange, drawMode);
	}
	
	/**
	 * Returns the subject of the document, or an empty string if none is set.
	 */
	public String getSubject() {
		Object object = infoDict.getMap().get(new PdfName("Subject"));
		if (object == null)
			return "";
		if (object instanceof PdfTextString)
			return ((PdfTextString) object).getString();
		else
			return ((PdfString) object).getString();
	}
	
    /** 
     * Writes the specified text at the specified rotation on the provided range.
     * @param str The text message to be added.
     * @param pt The position from where the text should be drawn.
     * @param rotation The rotation of the text.
     * @param pageRange A range of page numbers to add.
     * @see PdfPoint
     * @exception IOException		Thrown if an I/O error occurs
     * @exception PdfException 		Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, PdfPoint pt, double rotation, String pageRange) throws IOException, PdfException {
        //Call to writeText method 
		writeText(str, pt.x, pt.y, rotation, pageRange);
	}
	
    /** 
     * Adds an action at the time of opening.
     *@param actionType The action type; only 1 (go to) is accepted.
     *@param pageNum An integer value which determines the number of the page to which the action redirects to.
     *@param x The x coordinate of the destination.
     *@param y The y coordinate of the destination.
     *@param zoomPercentage The zoom percentage.
     *@exception IOException	Thrown if an I/O error occurs
     */
    public synchronized void addAction(int actionType, int pageNum, float x, float y, float zoomPercentage) throws IOException, PdfException {
        if (actionType == 1) {
            PdfGotoAction action = new PdfGotoAction(pageNum, x, y, zoomPercentage);
        	if (newOpenActionList == null)
        		newOpenActionList = new ArrayList();
        	newOpenActionList.add(action);
        } else {
        	throw new PdfException(PdfMessages.getString(Utils.E("")));
        }
    }
    
    
    /** 
     * Sets the value for EmailAfterSave of PdfDocument.
     * 
     * @param emailAfterSave The value that should be set for "EmailAfterSave" of <TT>PdfDocument</TT>.
     */
    public synchronized void setEmailAfterSave(boolean emailAfterSave) {
    	this.emailAfterSave = emailAfterSave;
    }
    
    /** 
     * Draws the specified rectangle on the provided range.
     * @param r The rectangle to be drawn.
     * @param pageRange A range of page numbers to add.
     * @exception IOException 		Thrown if an I/O error occurs.
     * @exception PdfException 		Thrown if a pdf specific error occurs.
     */
	public void drawRect(PdfRect r, String pageRange) throws IOException, PdfException {
		drawRect(r.getX(), r.getY(), r.width, r.height, false, true, pageRange);
	}
	
    /** 
     * Draws the text within the bounded area.
     * @param str The text to be drawn.
     * @param rectangle The <tt>PdfRect</tt> to which the text is drawn
     * @param rotation The rotation of the text.
     * @param firstLinePosition The position of the first line.
     * @param pageRange The page numbers of pages to which the text is drawn.
     * @see PdfRect
     * @exception IOException 	 Thrown if an I/O error occurs
     * @exception PdfException 	 Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, PdfRect rectangle, double rotation, double firstLinePosition, String pageRange) throws IOException, PdfException {		
		int currentPageNo = 1;
		final int firstPageNo=1;
		int[] totalNumberOfPages=null;
		// Resolve the page range
		Vector disapPages = getPages(pageRange);
		if (disapPages == null || disapPages.isEmpty()) {
			// Pages not found
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		} 
			totalNumberOfPages = new int[disapPages.size()];
			int count = 0;
			for (Iterator pNum = disapPages.iterator(); pNum.hasNext(); ++count) {
				totalNumberOfPages[count] = ((Integer) pNum.next()).intValue();
			}
		int j = 0;
		PdfBrush tempBrush = null;
		PdfPen tempPen = null;
		double yPos = rectangle.y;
		while (j < totalNumberOfPages.length) {
			currentPageNo = totalNumberOfPages[j];
			//Get the page reference from pagetree
			PdfPage page = pageTree.getPage(currentPageNo); 
			PdfFont font = defaultFont;
			if (font == null) {
				defaultFont = PdfFont.create("Arial", 10, 0);
				font = defaultFont;
			}
			PdfTextFormatter textFormatter;
			rectangle.y = yPos;			
			double y = rectangle.y;
			double height = font.getHeight();
			double height2 = page.pageHeight - (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight + page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom);
			height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);
			height2 = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height2);
			if (y + height >= height2) {
				// A page is inserted, so this and the following page numbers move up by one
				for (int k = j; k < totalNumberOfPages.length; k++) {
					totalNumberOfPages[k]= totalNumberOfPages[k]+1;
				}
				page = getNewPdfPage(page);
				y = 0;
				rectangle.y = y;
				pageTree.insert(currentPageNo+firstPageNo, page);
				currentPageNo += firstPageNo;	
				currentPage=currentPageNo;
			}			
			PdfRect pdfRect = new PdfRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			pdfRect = page.updatePageSettings(pdfRect, measurementUnit, true); // convert to pdf units, consider margin
			textFormatter = (PdfTextFormatter)page.getTextFormatter().clone();
			textFormatter.applyRotation(rotation);
			textFormatter.setFirstLinePosition(firstLinePosition);
			tempPen = page.pen;
			page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
			tempBrush = page.brush;
			page.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();
			storePageState(page);
			try {
				page.writeText(str, pdfRect, font, textFormatter, measurementUnit, true);
			} finally {
				restorePageState(page);
			}
			page.brush = tempBrush;
			page.pen = tempPen;
			j++;
		}
	}
	
    /** 
     * Writes the text on the provided pages at the supplied location.
     * @param str The text to be drawn.
     * @param pt The point from where the text is to be drawn.
     * @param alignment The alignment in which the text has to be drawn.
     * @param wrap A boolean value determining whether text has to break automatically when it reaches the bounds of its container.
     * @param pageRange The range of page numbers where the text is to be drawn.
     * @see PdfPoint
     * @exception IOException		Thrown if an I/O error occurs
     * @exception PdfException 		Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, PdfPoint pt, int alignment, boolean wrap, String pageRange) throws IOException, PdfException {
		//Call to writeText method 
        writeText(str, pt.x, pt.y, alignment, wrap, pageRange);
	}	
	
	/**
	 * Appends the specified page to the page tree of this document.
	 * @param page The page to be added; ignored if <code>null</code>.
	 */
	synchronized void addPage(PdfPage page) throws PdfException {
		if (page == null)
			return;
		// create the page tree if needed
		if (pageTree == null)
			pageTree = new PageTree(this);
		if (mode == 1) {
			pageTree.insert(page);
		} else if (mode == 2) {
			if (pageTree.getPageCount() == 0) {
				pageTree = new PageTree(this);
				pageTree.insert(page);
			} else{
				pageTree.insert(pageTree.getPageCount() + 1, page);
			}
		}
		if (customPlaceholderHandler != null && page.cph == null) {
			page.cph = customPlaceholderHandler;			
		}
	}
	
	/**
	 * Adds a bookmark with a URI (3) or JavaScript (4) action under the specified parent,
	 * or under the root bookmark if the parent is <code>null</code>.
	 */
	public synchronized PdfBookmark addBookmark(String title, PdfBookmark parent, String javascriptOrURI, int actionType) throws PdfException, IOException {
		if (bookmarkTree == null)
			ensureBookmarkTree();
		if (parent == null) {
			parent = (PdfBookmark) bookmarkTree.rootBookmark; // Root parent
		}
		PdfBookmark bookmark = new PdfBookmark(title);
		HashMap actionEntityMap = new HashMap();
		switch(actionType) {
			case 3: {
				actionEntityMap.put(new PdfName("Type"), new PdfName("Action"));
				actionEntityMap.put(new PdfName(""), new PdfName("URI"));
				actionEntityMap.put(new PdfName("URI"), new PdfString(javascriptOrURI, true));
				break;
			}
			case 4: {
				actionEntityMap.put(new PdfName("Type"), new PdfName("Action"));
				actionEntityMap.put(new PdfName(""), new PdfName("JavaScript"));
				actionEntityMap.put(new PdfName(""), new PdfString(javascriptOrURI, true));
				break;
			}
			default:
	    		throw new PdfException(PdfMessages.getString(Utils.E("")));	    		
		}
		bookmark.addToActionList(new PdfDict(actionEntityMap));
		parent.addChild(bookmark);
		return bookmark;
	}
	
	public void writeText(String str, PdfFont f, int alignment, PdfPoint pt, String pageRange)  throws IOException, PdfException {
		writeText(str, f, alignment, pt.x, pt.y, pageRange);
	}
	
	/**
	 * Removes the specified PdfDocumentChangeHandler.
	 * @param pdfDocumentChangeHandler the PdfDocumentChangeHandler to be removed.
	 * @return false if the PdfDocumentChangeHandler does not exist
	 */
	public boolean removePdfDocumentChangeHandler(PdfDocumentChangeHandler pdfDocumentChangeHandler) {
		if(pdfDocumentChangeHandlerList != null) {
			return pdfDocumentChangeHandlerList.remove(pdfDocumentChangeHandler);
		}
		return false;
	}
	
	/**
	 * Returns the author of the document, or an empty string if none is set.
	 */
	public String getAuthor() {
		Object object = infoDict.getMap().get(new PdfName("Author"));
		if (PdfNull.isNull(object))
			return "";
		if (object instanceof PdfTextString)
			return ((PdfTextString) object).getString();
		else
			return ((PdfString) object).getString();
	}

    /**
	 * Sets the document's writer, i.e. associates a PdfWriter object with this PdfDocument.
     * @param w The writer to be used to write this PdfDocument.
	 */
	public synchronized void setWriter(PdfWriter w) throws PdfException
	{
		// Error checking
		if (w == null) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		} 
		if (w.inUse) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
		if (mode == 2) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		objMaps = new Hashtable();
		this.writer = w;
		w.inUse = true;
		mode = 1;
		isWritten = false;
	}
	
	/*
	 * Writes the supplied text on each page of the range, starting at the page's cursor position
    */ 
	public void writeText(String str, int alignment, String pageRange) throws PdfException, IOException {
		int currentPageNo = 1;
		int firstPageNo=1;
		int[] totalNumberOfPages=null;
	
			double posX=0.0;
		//Gets the pages for the supplied pageRange
			Vector disapPages = this.getPages(pageRange);
			if(disapPages == null || disapPages.isEmpty())
			{
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			}else
			{
				totalNumberOfPages = new int[disapPages.size()];
				int count = 0;
			
				for(Iterator pNum = disapPages.iterator(); pNum.hasNext(); ++count)
				{
					totalNumberOfPages[count] = ((Integer)pNum.next()).intValue();
				}
			}
		int j=0;
		PdfBrush tempBrush= null;
		PdfPen tempPen = null;
		while (j<totalNumberOfPages.length) {
       	 	currentPageNo= totalNumberOfPages[j];
			// Get the page reference from document
			PdfPage page = pageTree.getPage(currentPageNo);
			PdfFont font = defaultFont;
			if (font == null) {
				defaultFont = PdfFont.create("Arial", 10, 0);
	    		font = defaultFont;
			} 
			double cursorPosy=page.cursorPosY;
			cursorPosy = PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosy);
			posX=PdfMeasurement.convertToMeasurementUnit(measurementUnit,page.cursorPosX);
			PdfTextFormatter textFormatter;
			textFormatter = (PdfTextFormatter)page.getTextFormatter().clone();
			double y = cursorPosy;
			// Move to new pages while the first line does not fit
	    	while (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
	    			>= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
	    			page.pageHeight - (page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
	    		for (int k = j; k < totalNumberOfPages.length; k++) {
	    			totalNumberOfPages[k]= totalNumberOfPages[k]+1;
	    		}
	    		page = getNewPdfPage(page);
				cursorPosy=page.cursorPosY;
				cursorPosy = PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosy);
				posX=PdfMeasurement.convertToMeasurementUnit(measurementUnit,page.cursorPosX);
				pageTree.insert(currentPageNo+firstPageNo, page);
				currentPageNo += firstPageNo;
				currentPage=currentPageNo;
				y = cursorPosy;
				textFormatter.setFirstLinePosition(posX);
			}
			PdfRect pdfRect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			pdfRect = page.updatePageSettings(pdfRect, measurementUnit, false);
			textFormatter.setFirstLinePosition(posX);
            textFormatter.setAlignment(alignment);
			tempPen = page.pen;
			page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
			tempBrush = page.brush;
			page.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();  
			if(isAutoPaginate()) {
				String tempStr = str;
				boolean _firstTime = true;
				int iterations = 1;
				while (tempStr != "") {
					// Write text to current page
					page.moveCursor = true;
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(tempStr, pdfRect, font, textFormatter, measurementUnit, true); 
					} finally {
						restorePageState(page);
					}
					page.moveCursor = false;
					posX = PdfMeasurement.convertToPdfUnit(measurementUnit, posX);
					tempStr = page.wrapText(tempStr, pdfRect, posX, font, measurementUnit, textFormatter);
					if (_firstTime) {
						pdfRect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						pdfRect =  page.updatePageSettings(pdfRect, measurementUnit, false);
					}
					_firstTime = false;
					// If the next iteration comes then draw it on a new page
					if (tempStr != "") {
						for (int k = j; k < totalNumberOfPages.length; k++) {
			    			totalNumberOfPages[k]= totalNumberOfPages[k]+1;
			    		}
						iterations++;
						page = getNewPdfPage(page);
						pageTree.insert(currentPageNo+firstPageNo, page);
						currentPageNo += firstPageNo;
						currentPage=currentPageNo;	
						posX=page.cursorPosX;			
						posX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posX);									
						textFormatter.setFirstLinePosition(0);						
					}
				} 
			} else { // if the autopaginate is set to false
				// Write text to current page
				page.moveCursor = true;
				storePageState(page);
				try {
					page.writeText(str, pdfRect, font, textFormatter, measurementUnit, true); 
				} finally {
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			j++;
			page.brush = tempBrush; //restore pen and brush
			page.pen = tempPen;
    	}
	}
	
    /** 
     * Writes the text at the supplied location on the current page.
     * @param str The text message to be added.
     * @param x	The x-position from where the text has to be added.
     * @param y The y-position from where the text has to be added.
     * @exception IOException		Thrown if an I/O error occurs
     * @exception PdfException 		Thrown if a pdf specific error occurs.      
     */
	public void writeText(String str, double x, double y) throws PdfException, IOException {
         if(pageTree == null){
        	 addPage(getNewPdfPage());
		  }
		writeText(str, x, y, Integer.toString(currentPage));
	}

	/**
	 * Sets the default font of the document.
	 */
	public void setFont(PdfFont defaultFont) throws PdfException {
		 //Error check
		 if (defaultFont == null) {
	        	throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
	     }
		 	this.defaultFont = defaultFont;
	}

    /**
     * Returns the object number in this document for an object of the given input document,
     * assigning a new one if none is mapped yet.
     * @param inDoc The input document; this document if <code>null</code>.
     * @param oldObjNo The object number in the input document.
     * @return The object number in this document.
     */
    protected synchronized int getNewObjNo(PdfStdDocument inDoc, int oldObjNo) throws PdfException, IOException {
    	int newObjNo;
    	if (inDoc == null) {
    		inDoc = this;
    		if (this.objMaps != null && this.objMaps.get(inDoc) == null) {
    			this.objMaps.put(inDoc, new Hashtable());
    		}
    	}
    	if (this.objMaps.get(inDoc) == null) {
    		this.objMaps.put(inDoc, new Hashtable());
    	}
    	
    	newObjNo = 0;
    	//Get the hashtable which maps the new objNos w.r.t. old objNos for the given Doc
    	Hashtable objNoTable;
    	
    	objNoTable = (Hashtable) this.objMaps.get(inDoc);

    	// If the old objNo is already mapped, use its new objNo
    	PdfInteger oldObjNoInt = new PdfInteger(oldObjNo);
    	if (objNoTable.get((Object)oldObjNoInt) != null) {
    		newObjNo = ((PdfInteger) objNoTable.get((Object)oldObjNoInt)).getInt();
    	}

    	// If old objNo for the given Doc was not found, then assign it a new ObjNo
    	if (newObjNo == 0) {
    		newObjNo = objectRun ++;
            
    		// Add this new ObjNo to ObjMaps
    		addToObjMaps(inDoc, oldObjNo, newObjNo);

    		// Write the object right away if it has not been written yet
    		if (this.writingUnknownObjs) {
    			int writtenObjNo = 0;
    			if (oldObjNo != 0) {
        			writtenObjNo = this.getNewObjNo(inDoc, oldObjNo);
    			}
    			if (!this.writtenObjs.containsKey(new PdfInteger(writtenObjNo)) && writtenObjNo != 0) {
                	PdfObject obj;
                    obj = inDoc.reader.readIndirectObject(oldObjNo);
                	this.updateIndirectRefs(inDoc, obj, false);
                	obj.objNumber = writtenObjNo;
                    this.recordObjectOffset(obj.objNumber);
        			this.bytesWritten += this.writer.writeIndirectObject(obj);
    			}
    		}
    	} 
        return newObjNo;
    }

	/**
	 * Returns the pdf specification version of the pdf file.
	 * @return The preserved PDF spec version.
	 */
	public synchronized String getVersion() {
		return version;
	}

    /** 
     * Adds an action at the time of opening to the specified page number.
     * @param actionType The action type; only 1 (go to) is accepted.
     * @param pageNum An integer value which determines the number of the page to which the action redirects to. 
     * @exception IOException		Thrown if an I/O error occurs
     */
	 public synchronized void addAction(int actionType, int pageNum) throws IOException, PdfException {
	        if (actionType == 1) {
	        	PdfGotoAction action = new PdfGotoAction(pageNum);
	        	if (newOpenActionList == null)
	        		newOpenActionList = new ArrayList();
	        	newOpenActionList.add(action);
	        } else {
	        	throw new PdfException(PdfMessages.getString(Utils.E("")));
	        }
	    }
	
	public void setOnPageReadHandler(PdfPageReadHandler pageReadHandler) {
		this.onPageReadHandler = pageReadHandler;
	}
	
	public void writeText(String text, PdfFont font, PdfRect rect, int alignment, String pageRange) throws IOException, PdfException
	{
		Vector pages = getPages(pageRange);
		if(pages == null || pages.isEmpty()) throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		if(font == null) throw new PdfException(PdfMessages.getString(Utils.E("")));

		int[] numbers = new int[pages.size()];
		int k = 0;
		for(Iterator i = pages.iterator(); i.hasNext(); )
		{
			numbers[k++] = ((Integer)i.next()).intValue();
		}
		PdfBrush origBrush = null;
		PdfPen origPen = null;
		int orignumbersLength = numbers.length;
		double origYPosition = rect.y;
		int pageNo=1;
		for(int i = 0; i < numbers.length; i++)
		{
			pageNo = numbers[i];
			PdfPage p = pageTree.getPage(pageNo);

			rect.y = origYPosition;
			double approxHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight());

			// no room left for a line on this page: continue on a new page inserted after it
			if(rect.y + approxHeight >= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight
						+ p.pageBottomMargin + p.pageFooterHeight + p.pageCropBottom)))
			{
				for(int j = i; j < orignumbersLength; j++)
				{
					numbers[j]++;
				}

				p = getNewPdfPage(p);
				rect.y = 0;
				pageTree.insert(pageNo + 1, p);
				currentPage = ++pageNo;
			}
			PdfRect tempRect = new PdfRect(rect.x, rect.y, rect.width, rect.height);
			
			tempRect = p.updatePageSettings(tempRect, measurementUnit, true);
			origPen = p.pen;

			PdfTextFormatter tf = p.getTextFormatter();
			tf = (PdfTextFormatter)tf.clone();
			tf.setAlignment(alignment);
			p.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
			origBrush = p.brush;
			p.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();

			
			if(isAutoPaginate())
			{
				int count = 1;
				String textLeft = text;
				while(textLeft != "")
				{
					boolean isFirst = true;
					
					storePageState(p);
					updatePageWithCurrentDocState(p);
		
					try
					{
						p.writeText(textLeft, tempRect, font, tf, measurementUnit, true);
					}
					finally
					{
						restorePageState(p);
					}
					textLeft = p.wrapText(textLeft, tempRect, tf.getFirstLinePosition(), font, measurementUnit, tf);
					if(isFirst)
					{
						tf.setFirstLinePosition(0);
						isFirst = false;
					}
					if(textLeft != "")
					{
						for(int j = i; j < orignumbersLength; j++)
						{
							numbers[j]++;
						}
						count++;
						p = getNewPdfPage(p);
						pageTree.insert(pageNo + 1, p);
						currentPage = ++pageNo;
					}
				}
			}
			else
			{
				storePageState(p);
				try
				{
					p.writeText(text, tempRect, font, tf, measurementUnit, true);
				}
				finally
				{
					restorePageState(p);
				}
			}
			p.brush = origBrush;
			p.pen = origPen;
		}
	}

	/*draws the image on the current page at the specified rotation angle
	* @param img PdfImage that has to be drawn
	* @param position It is a PdfPoint structure, that holds, the x and y co-ordinates of a location.
	* @param rotation It is the angle in degrees
	*/
	public void drawImage(PdfImage img, PdfPoint position, double rotation) throws IOException, PdfException
	{
		if(pageTree == null)
			addPage(getNewPdfPage());
		double w1 = img.scaledWidth <= 0 ?
					PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width) : img.scaledWidth;
		double h1 = img.scaledHeight <= 0 ?
					PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height) : img.scaledHeight;
		drawImage(img, position.x, position.y, w1, h1, String.valueOf(currentPage), rotation, false);
	}

	protected synchronized void writeObjects() throws IOException, PdfException
	{
		writeHeader();
		writeCatalog();
		writeDocInfo();
		writeAction();
		writeMiscObjects();
		if(pageTree != null)
		{
			writePages();
			writeProcSet();
			if(fontMap != null)
				writeFonts();
			if(xObjMap != null)
				writeImages();
		}
		if(bookmarkTree != null)
			writeBookmarks();
		if(versionId > 4)
			writeObjectStreams();
		if(encryptDict != null)
			writeEncryt();
	}

	protected void addToUnknownObjPool(PdfStdDocument source, int objNo)
	{
		if(unknownObjMaps == null)
			unknownObjMaps = new Hashtable();
		if(source == null)
			source = this;
		if(unknownObjMaps.get(source) == null)
			unknownObjMaps.put(source, new Hashtable());

		((Hashtable)unknownObjMaps.get(source)).put(new PdfInteger(objNo), PdfInteger.DUMMY);
	}
	
	public void setAutoPageCreationHandler(PdfAutoPageCreationHandler handler)
	{
		autoPageCreationHandler = handler;
	}
	
	public void drawImage(PdfImage img, double xPosition, double yPosition, double width, double height, double rotation, boolean aspectFilled) throws IOException, PdfException
	{
		if(pageTree == null)
			addPage(getNewPdfPage());
		drawImage(img, xPosition, yPosition, width, height, String.valueOf(currentPage), rotation, aspectFilled);
	}
	
	public void drawImage(PdfImage img, PdfRect position, double rotation, boolean maintainAspectRatio, String pageRange) throws IOException, PdfException
	{
		drawImage(img, position.x, position.y, position.width, position.height, pageRange, rotation, maintainAspectRatio);
	}
	
	/**
	 * Registers a handler that is notified of document changes.
	 */
	
	public void addPdfDocumentChangeHandler(final PdfDocumentChangeHandler pdfDocChangeHandler) {
		if(pdfDocumentChangeHandlerList == null)
			pdfDocumentChangeHandlerList = new ArrayList();
		pdfDocumentChangeHandlerList.add(pdfDocChangeHandler);
	}
	
	public void setCropBox(double cropLeft, double cropTop, double cropRight, double cropBottom, String pageRange) throws PdfException, IOException
	{
		Vector pages = getPages(pageRange);
		if(pages == null || pages.isEmpty()) throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
	
		for(Iterator i = pages.iterator(); i.hasNext(); )
		{
			int pageNo = ((Integer)i.next()).intValue();
			PdfPage p = getPage(pageNo);

			p.setCropBox(cropLeft, cropTop, cropRight, cropBottom);
		}
	}
	
	public void writeText(String text, PdfFont font, int alignment, double x, double y) throws IOException, PdfException
	{
		if(pageTree == null)
			addPage(getNewPdfPage());
		writeText(text, font, alignment, x, y, String.valueOf(currentPage));
	}
	
	/**
	 * Draws the image on the current page, using the image's own rotation.
	 */
	public void drawImage(PdfImage img, double xPosition, double yPosition, double width, 
			double height, boolean aspectFilled) throws IOException, PdfException
	{
		if(pageTree == null)
			addPage(getNewPdfPage());
		drawImage(img, xPosition, yPosition, width, height, String.valueOf(currentPage), img.rotation, aspectFilled);
	}

	protected void setAddnAction()
	{
		addnDict.setObjectNumber(objectRun++);
	}

	protected void write(PdfStdDocument source, Hashtable readObjs) throws IOException, PdfException
	{
		if(readObjs != null && source.mode == 2)
		{
			for(Iterator i = readObjs.keySet().iterator(); i.hasNext(); )
			{
				PdfInteger objNo = (PdfInteger) i.next();
				int objectNo = objNo.getInt();
				if(objectNo != 0 // object number 0 means there is no object
						&& writtenObjs.get(new PdfInteger(getNewObjNo(source, objectNo))) == null)
				{
					PdfObject obj = source.reader.readObject(objNo.getInt());
					updateIndirectRefs(source, obj);
					addToObjMaps(source, obj.originalObjNo, getNewObjNo(source, obj.originalObjNo));
					obj.objNumber = getNewObjNo(source, obj.originalObjNo);
					if(obj.objNumber > 0)
					{
						invokeRenameField(obj);
						recordObjectOffset(obj.objNumber);
						bytesWritten += writer.writeIndirectObject(obj);
					}
				}
			}
		}
	}

	protected synchronized void drawImage(PdfImage img, double xPosition, double yPosition, double scaledWidth,
												double scaledHeight, String str, double rotation, boolean aspectFilled)
												throws IOException, PdfException
	{
		drawImage(img, xPosition, yPosition, scaledWidth, scaledHeight, str, rotation, aspectFilled, 34);
	}
	
	protected void verifyPassword(String password) throws IOException, PdfException
	{
		if(password == null)
			return;
		if(reader.userPassword == null)
			reader.userPassword = "";
		try
		{
			PdfInteger algorithmValue = (PdfInteger)reader.resolve(encryptDict.getValue(new PdfName("")));
			boolean encryptMetaData = true;
			byte[] OwnerKey = null;
			byte[] UserKey = null;
			PdfObject FKey = null;
			PdfObject filters;
			// values 4 and 5 select AES handling through a filter dictionary
			if((algorithmValue.getInt() == 4 || algorithmValue.getInt() == 5) && !PdfNull.isNull(filters = reader.resolve(encryptDict.getValue(new PdfName("")))) && filters instanceof PdfDict)
			{				
				PdfDict filterDict = (PdfDict)filters;
				PdfObject method = reader.resolve(filterDict.getValue(new PdfName("")));
				PdfObject nested;
				if(PdfNull.isNull(method) && !PdfNull.isNull(nested = reader.resolve(filterDict.getValue(new PdfName(Utils.E(""))))) && nested instanceof PdfDict)
				{
					PdfDict nestedDict = (PdfDict)nested;
					method = reader.resolve(nestedDict.getValue(new PdfName("")));
				}
				if(!PdfNull.isNull(method) && method instanceof PdfName)
				{
					String value = ((PdfName)method).getString();
					
					if(value.equals(JBIG2Exception.E("")))
					{
						PdfEncryption encrypto = new PdfEncryption();
						encrypto.verifyPasswordUsingAES128Bit(this,password);
						return;
					}
					else if(value.equals(Utils.E("")))
					{
						PdfEncryption encrypto = new PdfEncryption();
						encrypto.verifyPasswordUsingAES256Bit(this,password);
						return;
					}						
				}
			}
			PdfString ownerString = (PdfString)reader.resolve(encryptDict.getValue(new PdfName("")));
			OwnerKey = PdfString.toBytes(ownerString.getString());
			PdfString userString = (PdfString)reader.resolve(encryptDict.getValue(new PdfName("")));
			UserKey = PdfString.toBytes(userString.getString());
			FKey = reader.resolve(encryptDict.getValue(new PdfName("")));
			PdfInteger revision = (PdfInteger) reader.resolve(encryptDict.getValue(new PdfName("")));
			int revisionValue = revision.getInt();
			int algorithm = algorithmValue.getInt();
			PdfBoolean pFlag =  (PdfBoolean) reader.resolve(encryptDict.getValue(new PdfName("EncryptMetadata")));
			if(!PdfNull.isNull(pFlag))
				encryptMetaData = pFlag.getBooleanValue();
			PdfObject lengths = reader.resolve(encryptDict.getValue(new PdfName("Length")));
			if(lengths == null)
				lengths = new PdfInteger(40);
			byte[] userPassword1 = PdfString.toBytes(reader.userPassword);
			byte[] ownerPassword1 = PdfString.toBytes(password);
			int documentId = 0;
			PdfEncryption encrypto = new PdfEncryption();
			encrypto.encryptMetadata = encryptMetaData;
			encrypto.algorithm = algorithm;
			encrypto.revision = revisionValue;
			if(FKey instanceof PdfInteger)
			{
				PdfInteger key = (PdfInteger)FKey;
				documentId = key.getInt();
			}
			else if(FKey instanceof PdfLong)
			{
				PdfLong key = (PdfLong)FKey;
				documentId = key.getInt();
			}
			encrypto.setupByUserPassword(userPassword1, ownerPassword1, OwnerKey, documentId, (revision.getInt() >= 3));
			if(!bytesMatch(UserKey, encrypto.userKey, revision.getInt() >= 3 ? 16 : 32 ))
			{
				encrypto.setupByOwnerPassword(userPassword1, ownerPassword1, UserKey, OwnerKey, documentId, (revision.getInt() >= 3));
				if(!Arrays.equals(UserKey, encrypto.userKey))
					throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}
			else
				isOwner = false;
			
			PdfString.toBytes(userString.getString());
			PdfString.toBytes(ownerString.getString());
			
			encrypto.setLevel(((PdfInteger)lengths).getInt() > 40 ? 1 : 0);
			reader.encryption = encrypto;
		}
		catch(ClassCastException cce)
		{
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	/**
	 * writes the given text on the current page at the given location
	 * @param text The text to be written
	 * @param font The font of text to be written
	 * @param alignment The alignment type of the text
	 * @param position The co-ordinates, where it has to be written at.
	 * @param wrap Whether the text is wrapped
	 */
	public void writeText(String text, PdfFont font, int alignment, PdfPoint position, boolean wrap) throws IOException,
			PdfException
	{
		if(pageTree == null)
			addPage(getNewPdfPage());
		writeText(text, font, alignment, position.x, position.y, wrap, String.valueOf(currentPage));
	}
	
	public synchronized void add(PdfPage p) throws PdfException
	{
		addPage(p);
	}
	
	

	private void initialize()
	{
		mode = 1;
		modified = false;
		this.objMaps = new Hashtable();

		bytesWritten = 0;
		objectRun = 1;

		catalog = null;
		crossRefTable = null;
		procSet = null;
	
		fontMap = null;
		xObjMap = null;
		pageTree = null;
		bookmarkTree = null;

		actionList = null;
		additionalList = null;
		namedDestinations = null;
		outlineStream = null;
		fontStream = null;
		pageModeValue = 0;
		pageLayoutValue = 1;
		openAfterSave = false;
		printAfterSave = false;
		encryptDocument = false;
		encryptStrings = false;
		encrypto = null;

		measurementUnit = 1;
		compressionLevel = 9;
		version = "";
		
		infoDict = new PdfDict(new HashMap());
		setAutoPaginate(true);
		currentPage = 1;
		isOwner = true;
		try
		{
			defaultFont = PdfFont.create("Arial", 10, 0);
		}
		catch(Exception ioe)
		{
			defaultFont = null;
		}
	}

	/**
	 *The given text is written on the current page, depending on the alignment
	 */
	public void writeText(String text, int alignment) throws PdfException, IOException
	{
		if(pageTree == null)
			addPage(getNewPdfPage());
		writeText(text, alignment, String.valueOf(currentPage));
	}

	public synchronized void setOnNeedFileName(PdfNeedFileNameHandler eh)
	{
		needFileNameHandler = eh;
	}
	
	public Date getModifiedDate()
	{
		Object modDate = infoDict.getMap().get(new PdfName("ModDate"));
		if(PdfNull.isNull(modDate))
			return null;
		String dateStr = null;
		if(modDate instanceof PdfTextString)
			dateStr = ((PdfTextString)modDate).getString();
		else
			dateStr = ((PdfString)modDate).getString();
		PdfStdDocument pdfObj = this;
		return pdfObj.parseDate(dateStr);
	}

	public void drawImage(PdfImage img, PdfPoint position, double rotation, String str) throws IOException, PdfException
	{
		double w1 = img.scaledWidth <= 0 ?
				PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width) : img.scaledWidth;
		double h1 = img.scaledHeight <= 0 ?
				PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height) : img.scaledHeight;
		drawImage(img, position.x, position.y, w1, h1, str, rotation, false);
	}
   private String documentName;

   public synchronized void drawBezierCurve(double startX, double startY, double ctrlX, double ctrlY,
                                            double endX, double endY, boolean isFill, boolean isStroke,
                                            String pageNoRange) throws IOException, PdfException {
      PdfPen tempPen = null;
      PdfBrush tempBrush = null;

      if (pageTree == null) addPage(getNewPdfPage());
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageNoRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      Iterator i = pages.iterator();
      while(i.hasNext()){
         int pageNo = ((Integer) i.next()).intValue();
         PdfPage pdfPage = pageTree.getPage(pageNo);
         int measUnit = pdfPage.measurementUnit;

         pdfPage.measurementUnit = this.measurementUnit;
         tempPen = pdfPage.pen;
         pdfPage.pen = this.pen != null ? (PdfPen) this.pen.clone() : new PdfPen();

         tempBrush = pdfPage.brush;
         pdfPage.brush = this.brush != null ? (PdfBrush) this.brush.clone() : new PdfBrush();

         PdfPoint startPnt = pdfPage.updatePageSettings(new PdfPoint(startX, startY));
         PdfPoint endPnt = pdfPage.updatePageSettings(new PdfPoint(endX, endY));
         PdfPoint ctrlPnt = pdfPage.updatePageSettings(new PdfPoint(ctrlX, ctrlY));

         double x1 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) startPnt.x);
         double y1 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) startPnt.y);
         double x2 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) endPnt.x);
         double y2 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) endPnt.y);
         double x3 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) ctrlPnt.x);
         double y3 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) ctrlPnt.y);

         //As the y-axis is flipped,
         y1 = pdfPage.pageHeight - y1;
         y2 = pdfPage.pageHeight - y2;
         y3 = pdfPage.pageHeight - y3;

         StringBuffer sb;
         (sb = new StringBuffer()).append(pdfPage.setPenBrush(isFill, isStroke));

         //Start point
         sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(x1)).append(' ')
               .append(PdfWriter.formatNumber(y1)).toString());
         sb.append( Utils.E("") );
         sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(x3)).append(' ')
               .append(PdfWriter.formatNumber(y3)).toString());  //control point
         sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(x2)).append(' ')
               .append(PdfWriter.formatNumber(y2)).toString());  //end point
         sb.append( JBIG2Exception.E("") );

         if (isFill && !isStroke) {
            sb.append( Utils.E("") );
         }
         else if (!isFill && isStroke) {
            sb.append( JBIG2Exception.E("") );
         }
         else if (isFill && isStroke) {
            sb.append( Utils.E("") );
         }

         if (pdfPage.contentStream == null)
            pdfPage.contentStream = new PdfByteOutputStream();
         pdfPage.contentStream.write(sb.toString().getBytes());

         pdfPage.currentX = x2;
         pdfPage.currentY = y2;

         pdfPage.measurementUnit = measUnit;
         pdfPage.brush = tempBrush;
         pdfPage.pen = tempPen;
      }
   }

   public synchronized void setPenDashPhase(double phase) {
      if (pen == null) {
         pen = new PdfPen();
      }
      pen.dashPhase = phase;
   }

   public void writeText(String str, PdfFont f, int alignment, PdfPoint pt) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      writeText(str, f, alignment, pt.x, pt.y, Integer.toString(currentPage));
   }

   public void writeText(String str, PdfFont f, PdfPoint pt, String pageRange) throws PdfException, IOException {
      writeText(str, f, pt.x, pt.y, pageRange);
   }

   public void writeText(String str, PdfRect rectangle, int align, String pageRange)
         throws PdfException, IOException {
      Vector pages = null;
      //Parse the page range
      if ( ( pages = getPages(pageRange) ) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      int n = pages.size();
      int[] pageNos = new int[n];

      int k = 0;
      for (Iterator i = pages.iterator(); i.hasNext(); k++) {
         pageNos[k]= ((Integer) i.next()).intValue();
      }

      PdfPen currentPen = null;
      PdfBrush currentBrush = null;
      double y = rectangle.y;

      for (int j = 0; j < n; j++) {
         int pageNo = pageNos[j];
         PdfPage page = pageTree.getPage(pageNo);
         // get current font
         PdfFont currentFont = defaultFont;
         if (currentFont == null) {
            defaultFont = PdfFont.create("Arial", 10, 0);
            currentFont = defaultFont;
         }

         // check if current y coordinate is beyond bottom margin
         rectangle.y = y;
         if (rectangle.y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, currentFont.getHeight()) >=
               PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                     page.pageHeight - (page.pageTopMargin + page.pageCropTop +
                           page.pageHeaderHeight + page.pageBottomMargin + page.pageFooterHeight +
                           page.pageCropBottom))) {

            // shift the remaining page numbers past the inserted page
            for (int l = j; l < n; l++) {
               pageNos[l]++;
            }

            page = getNewPdfPage(page);
            rectangle.y = 0;
            pageTree.insert(pageNo + 1, page);
            pageNo++;
            currentPage = pageNo;
         }

         //passed by value
         PdfRect rect = new PdfRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);

         rect = page.updatePageSettings(rect, measurementUnit, true);

         PdfTextFormatter textFormatter = (PdfTextFormatter) page.getTextFormatter().clone();
         textFormatter.setAlignment(align);
         currentPen = page.pen;
         page.pen = pen != null ? (PdfPen) this.pen.clone() : new PdfPen();
         currentBrush = page.brush;
         page.brush = brush != null ? (PdfBrush)this.brush.clone() : new PdfBrush();

         if(isAutoPaginate()){
            String strToWrite = str;
            boolean firstAttempt = true;
            while(strToWrite != "") {
               storePageState(page);
               updatePageWithCurrentDocState(page);
               try{
                  page.writeText(strToWrite, rect, currentFont, textFormatter, measurementUnit, true);
               }finally{
                  restorePageState(page);
               }
               strToWrite = page.wrapText(strToWrite, rect, textFormatter.getFirstLinePosition(),
                                          currentFont, measurementUnit, textFormatter);
               if(firstAttempt){
                  textFormatter.setFirstLinePosition(0);
                  firstAttempt = false;
               }
               if(strToWrite != ""){
                  for (int l = j; l < n; l++) {
                     pageNos[l]++;
                  }
                  page = getNewPdfPage(page);
                  pageTree.insert(pageNo + 1, page);
                  pageNo++;
                  currentPage = pageNo;
               }
            }
         }
         else {
           storePageState(page);
           try{
             page.writeText(str, rect, currentFont, textFormatter, measurementUnit, true);
           }
           finally{
             restorePageState(page);
           }
         }
         page.brush = currentBrush;
         page.pen = currentPen;
      }
   }

   public String getCreator() {
      Object ret;
      if (PdfNull.isNull(ret = infoDict.getMap().get(new PdfName("Creator")))) {
         return "";
      } else if (ret instanceof PdfTextString) {
         return ((PdfTextString) ret).getString();
      } else {
         return ((PdfString) ret).getString();
      }
   }

   public void drawRect(double x, double y, double width, double height) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      drawRect(x, y, width, height, Integer.toString(currentPage));
   }

   public void writeText(String str, double x, double y, double rotation) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      writeText(str, x, y, rotation, Integer.toString(currentPage));
   }

   public void split(String pageRange) throws IOException, PdfException {

      StringBuffer pattern = new StringBuffer(pageRange +  Utils.E(""));

      if(needFileNameHandler != null){
         needFileNameHandler.onNeedFileName((PdfDocument)this, pattern);
      }
      extractPagesTo(pattern.toString(), pageRange);
   }

   public void writeText(String str, PdfRect rectangle, int align, double angle, double firstLinePos,
                         String pageRange) throws IOException, PdfException {
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      int n = pages.size();
      int[] pageNos = new int[n];
      int k = 0;
      for (Iterator i = pages.iterator(); i.hasNext();) {
         pageNos[k++] = ((Integer) i.next()).intValue();
      }

      PdfBrush currentBrush = null;

      double y = rectangle.y;

      for (int j = 0; j < n; j++) {
         int pageNo = pageNos[j];
         PdfPage page = pageTree.getPage(pageNo);
         // get current font
         PdfFont currentFont = defaultFont;
         if (currentFont == null) {
            defaultFont = PdfFont.create("Arial", 10, 0);
            currentFont = defaultFont;
         }

         // check if current y coordinate is beyond bottom margin
         rectangle.y = y;
         if (rectangle.y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, currentFont.getHeight()) >=
                 PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                                                         page.pageHeight - (page.pageTopMargin + page.pageCropTop +
                                                         page.pageHeaderHeight + page.pageBottomMargin +
                                                         page.pageFooterHeight + page.pageCropBottom))) {

            // shift the remaining page numbers past the inserted page
            for (int l = j; l < n; l++) {
               pageNos[l]++;
            }

            page = getNewPdfPage(page);
            rectangle.y = 0;
            pageTree.insert(pageNo + 1, page);
            pageNo++;
            currentPage = pageNo;
         }

         //passed by value
         PdfRect rect = new PdfRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);

         rect = page.updatePageSettings(rect, measurementUnit, true);

         //Set indents
         PdfTextFormatter textFormatter = (PdfTextFormatter) page.getTextFormatter().clone();
         textFormatter.setRotation(angle);
         textFormatter.setFirstLinePosition(firstLinePos);
         textFormatter.setAlignment(align);

         PdfPen currentPen = page.pen;
         page.pen = this.pen != null ? (PdfPen) this.pen.clone() : new PdfPen();
         currentBrush = page.brush;
         page.brush = this.brush != null ? (PdfBrush) this.brush.clone() : new PdfBrush();


         storePageState(page);
         try{
            page.writeText(str, rect, currentFont, textFormatter, measurementUnit, true);
         }
         finally{
            restorePageState(page);
         }
         page.brush = currentBrush;
         page.pen = currentPen;
      }
   }

   public void drawImage(String fileName, double x, double y, double width, double height,
                         boolean isPreserveAspect, String pageRange)
         throws IOException, PdfException {
      if (fileName == null || fileName.equals("")) {
         throw new PdfException(PdfMessages.getString( Utils.E("") ));
      }
      PdfImage image = PdfImage.create(fileName);
      drawImage(image, x, y, width, height, pageRange, image.rotation, isPreserveAspect);
   }

   protected void addToObjMaps(PdfStdDocument doc, int srcNum, int trgNum) {
      if (srcNum == 0) return;
      if (doc == null) doc = this;
      if (objMaps.get(doc) == null) {
         objMaps.put(doc, new Hashtable());
      }
      ((Hashtable) objMaps.get(doc)).put(new PdfInteger(srcNum), new PdfInteger(trgNum));
   }


   public void writeText(String str, Point point, int align, String pageNoRange)
         throws PdfException, IOException {
      writeText(str, point.x, point.y, align, pageNoRange);

   }

   protected PdfPage getNewPdfPage() throws PdfException {
      if (autoPageCreationHandler == null) {
         return new PdfPage();
      }
      double[] pageSettings;
      if (pageTree != null && pageTree.getPageCount() != 0) {
         pageSettings = autoPageCreationHandler.onAutoPageCreation((PdfDocument) this, currentPage + 1);
      } else {
         pageSettings = autoPageCreationHandler.onAutoPageCreation((PdfDocument) this, currentPage);
      }
      if (pageSettings == null) {
         return new PdfPage();
      }
      if (pageSettings.length != 10) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      // page size 8 takes its width and height from entries 1 and 2
      int pageSize = (int) pageSettings[0];
      if (pageSize == 8) {
         if (pageSettings[1] <= 0 || pageSettings[2] <= 0) {
            throw new PdfException(PdfMessages.getString( Utils.E("") ));
         }
         return new PdfPage(pageSettings[1], pageSettings[2], pageSettings[3], pageSettings[4],
                            pageSettings[5], pageSettings[6], pageSettings[7], pageSettings[8],
                            (int) pageSettings[9]);
      }
      return new PdfPage(pageSize, pageSettings[3], pageSettings[4], pageSettings[5], pageSettings[6],
                         pageSettings[7], pageSettings[8], (int) pageSettings[9]);
   }

   public synchronized void addAction(int actionType, String applicationToLaunch, boolean isPrint,
                                      String parameterToApplication) throws IOException, PdfException {
      if (actionType != 0) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      Map action = new HashMap();
      action.put(new PdfName("Type"), new PdfName("Action"));
      action.put(new PdfName(""), new PdfName("Launch"));
      action.put(new PdfName(""), new PdfString(applicationToLaunch, true));
      Map launchParams = new HashMap();
      launchParams.put(new PdfName(""), new PdfString(applicationToLaunch, true));
      if (isPrint) {
         launchParams.put(new PdfName(""), new PdfString(JBIG2Exception.E(""), false));
      }
      if (parameterToApplication != null) {
         launchParams.put(new PdfName(""), new PdfString(parameterToApplication, false));
      }
      action.put(new PdfName(Utils.E("")), new PdfDict(launchParams));
      if (actionList == null) {
         actionList = new ArrayList();
      }
      actionList.add(new PdfDict(action));
   }

   public void writeText(String str, PdfFont f, double x, double y, boolean wrap) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      writeText(str, f, x, y, wrap, Integer.toString(currentPage));
   }

   protected void writeProcSet() throws IOException, PdfException {
      int objectNumber = procSet.getObjectNumber();
      offset[objectNumber] = bytesWritten;
      bytesWritten += (long) writer.writeIndirectObject(procSet);
   }

   protected void writeBookmarks() throws IOException, PdfException {
      if (versionId > 4) {
         bookmarkTree.writeToStream(outlineStream);
         return;
      }
      bookmarkTree.writeObjects();
   }

   protected void prepareForDigitalSigning() {}

   private void addDocumentToDispose(PdfDocument doc) {
      if (docsToDispose == null) {
         docsToDispose = new ArrayList();
      }
      docsToDispose.add(doc);
   }

   public void addFooterImage(String imageFile, int align, boolean isBehind, String pageRange)
         throws IOException, PdfException {
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( Utils.E("") ));
      }
      Iterator i = pages.iterator();
      while(i.hasNext()){
         int pageNo = ((Integer) i.next()).intValue();
         PdfPage pdfPage = getPage(pageNo);
         int measUnit = pdfPage.measurementUnit;

         pdfPage.measurementUnit = this.measurementUnit;
         if (pdfPage.pageFooterHeight != 0) {
            //Add the footer to the page
            pdfPage.addFooterImage(PdfImage.create(imageFile), align, isBehind);
         }
         pdfPage.measurementUnit = measUnit;
      }
   }

   public synchronized void setPageMode(int value) {
      pageModeValue = value;
   }

   protected PdfDict processDestinationForDestEntry(PdfArray dest) {
      HashMap map = new HashMap();
      map.put(new PdfName("Type"), new PdfName("Action"));
      map.put(new PdfName(""), new PdfName(""));
      map.put(new PdfName(""), dest);
      return new PdfDict(map);
   }

   public synchronized void drawPie(double x, double y, double width, double height, double startAngle,
                                    double arcAngle, boolean isFill, boolean isStroke, String pageRange)
         throws IOException, PdfException {
      PdfPen tempPen = null;
      PdfBrush tempBrush = null;

      if (pageTree == null) addPage(getNewPdfPage());
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      Iterator i = pages.iterator();
      while(i.hasNext()){
         int pageNo = ((Integer) i.next()).intValue();
         PdfPage pdfPage = pageTree.getPage(pageNo);
         int measUnit = pdfPage.measurementUnit;

         pdfPage.measurementUnit = this.measurementUnit;
         tempPen = pdfPage.pen;
         pdfPage.pen = this.pen != null ? (PdfPen) this.pen.clone() : new PdfPen();

         tempBrush = pdfPage.brush;
         pdfPage.brush = this.brush != null ? (PdfBrush) this.brush.clone() : new PdfBrush();

         pdfPage.drawPie(x, y, width, height, startAngle, arcAngle, isFill, isStroke);

         pdfPage.measurementUnit = measUnit;
         pdfPage.brush = tempBrush;
         pdfPage.pen = tempPen;
      }
   }

   public synchronized void addAction(int actionType, String javascriptOrURI) throws IOException, PdfException {
      if (actionType == 3) {
         Map action = new HashMap();
         action.put(new PdfName("Type"), new PdfName("Action"));
         action.put(new PdfName(""), new PdfName("URI"));
         action.put(new PdfName("URI"), new PdfString(javascriptOrURI, true));
         if (actionList == null) {
            actionList = new ArrayList();
         }
         actionList.add(new PdfDict(action));
         return;
      }
      if (actionType == 4) {
         Map action = new HashMap();
         action.put(new PdfName("Type"), new PdfName("Action"));
         action.put(new PdfName(""), new PdfName("JavaScript"));
         action.put(new PdfName(""), new PdfString(javascriptOrURI, true));
         if (actionList == null) {
            actionList = new ArrayList();
         }
         actionList.add(new PdfDict(action));
         return;
      }
      throw new PdfException(PdfMessages.getString( Utils.E("") ));
   }

   public synchronized void setOpenAfterSave(boolean openAfterSave) {
      this.openAfterSave = openAfterSave;
   }
	
	private PdfResourceCache pageState;
	
	public void drawLine(PdfPoint start, PdfPoint end, String pageRange)
			throws IOException, PdfException
	{
		drawLine(start.getX(), start.getY(), end.getX(), end.getY(), pageRange);
	}
	
	public synchronized void setPageLayout(int value)
	{
		pageLayoutValue = value;
	}

	/**
	 * Draws a square on the current page at the specified x, y position and 
	 * with the specified side length. 
	 * 
	 * @param x the x-coordinate of the top left corner of the square
	 * @param y the y-coordinate of the top left corner of the square
	 * @param length length of a side of square
	 * @throws IOException if an I/O error occurs
	 * @throws PdfException if a parsing error occurs
	 */
	public void drawSquare(double x, double y, double length) throws IOException, 
			PdfException {
		if (pageTree == null) {
			// Create a first page if the document has none.
			addPage(getNewPdfPage());
		}
		
		drawSquare(x, y, length, Integer.toString(currentPage));
	}
	
	protected void storePageState(DocumentContext context)
	{
		pageState = new PdfResourceCache();
		pageState.measurementUnit = context.measurementUnit;
		pageState.throwFontGlyphNotFoundExceptionOn = context.throwFontGlyphNotFoundExceptionOn;
	}

	protected void parseCatalog() throws IOException, PdfException
   {
   		//parse catalog
		if (mode == 2 && catalog != null)
		{
			Map m = catalog.getCatalogDict().getMap();
			PdfObject key = null, value = null, val = null;
			String name;
			for (Iterator iter = m.keySet().iterator(); iter.hasNext(); ) {
				key = (PdfObject) iter.next();
				value = (PdfObject) m.get(key);
				try {
				   val = reader.resolveObject(value);
				}
				catch (PdfException ex) {
					// Retry the metadata entry without the pending object
					if(ex.getMessage().indexOf(JBIG2Exception.E("")) != -1 && ((PdfName) key).getString().equals("Metadata")){
						PdfObject o = reader.pendingObject;
						reader.pendingObject = null;
						val = reader.resolveObject(value);
						
						reader.pendingObject = o;

					}
					else
						throw ex;
				}
				if (PdfNull.isNull(val)) continue;
				
				name = ((PdfName) key).getString();
    			switch (PdfKeyIndex.lookup(name)) {
    				case 46:
						switch (PdfKeyIndex.lookup(((PdfName) reader.resolveObject(val)).getString())) {
							case 50:
							case 51:
							case 52:
							case 53:
								version = "";
								break;
							case 54:
								version = "";
								break;
							case 55:
								version = "";
								break;
							case 168:
								version = "";
								break;
							default:
								version = "";
						}//end of switch
    					break;
    				case 47: // pageMode ;
						switch (PdfKeyIndex.lookup(((PdfName) reader.resolveObject(val)).getString())) {
							case 56:
								pageModeValue = 1;
								break;
							case 57:
								pageModeValue = 2;
								break;
							case 58:
								pageModeValue = 3;
								break;
							case 59:
								pageModeValue = 4;
								break;
							case 60:
								pageModeValue = 5;
								break;
							default:
								pageModeValue = 0;
						}//end of switch
    					break;
    				case 48: // pageLayout ;
						switch (PdfKeyIndex.lookup(((PdfName) reader.resolveObject(val)).getString())) {
							case 61:
								pageLayoutValue = 0;
								break;
							case 62:
								pageLayoutValue = 5;
								break;
							case 63:
								pageLayoutValue = 2;
								break;
							case 64:
								pageLayoutValue = 3;
								break;
							case 65:
								pageLayoutValue = 4;
								break;
							default:
								pageLayoutValue = 1;
						}//end of switch
    					break;
					case 49://AcroForm
    		    		if (val instanceof PdfDict)
    				    {
    				    	catalog.acroFormDict = (PdfDict) val;
    				    }
						break;
    				default: if(!PdfCatalog.reservedKeys.containsKey(name)){
						// Add to pending references
						catalog.pendingRefs.put(key, val.objNumber == 0 ? val : value);
					}
    			}// end of switch
			} // end of for
		}	
   }
   
   
   protected void buildPageTree(PdfObject2 parentNode) throws IOException, PdfException {
		PdfObject2 node = null;
		PdfObject val = null;
		PdfObject tmp = null;
		PdfObject kids = parentNode.dict.getValue(new PdfName("Kids"));
		try {
			if (kids != null) {
				kids = reader.resolveObject(kids);
				
				for (Iterator kidsIterator = ((ArrayList)((PdfArray)kids).getList()).iterator(); kidsIterator.hasNext(); ) {
					PdfObject kid = (PdfObject)kidsIterator.next();
					
					PdfIndirectReference indRef = (kid instanceof PdfIndirectReference) ? ((PdfIndirectReference)kid) : null;
					val = reader.resolveObject(kid);
					
					if(PdfNull.isNull(val))
						// Ignore null references
						continue;
					
					tmp = ((PdfDict)val).getValue(PdfBookmark.TYPE);
					tmp = reader.resolveObject(tmp);
					// Type "Pages" creates an intermediate node, type "Page" creates a page
					if (tmp != null) {	
						if (((PdfName)tmp).getString().equalsIgnoreCase("Pages")) {
							node = new PageTreeNode();
						}
						else {
							if(((PdfName)tmp).getString().equalsIgnoreCase("Page")){
								node = new PdfPage();
								
								// Since in page tree we will have page objects, capture the
								// page indirect reference
								if (pageIndRefNos == null)
									pageIndRefNos = new ArrayList();
								if (indRef != null)
									pageIndRefNos.add(indRef);
							}
						}
						node.dict = (PdfDict)val;
						parentNode.addChild(node);
					} else {
						tmp = ((PdfDict)val).getValue(new PdfName("Kids"));
						if (!PdfNull.isNull(tmp)) {
							node = new PageTreeNode();
							node.dict = (PdfDict)val;
							node.originDoc = this;
							parentNode.addChild(node);
						}
					}
					if(node instanceof DocumentContext) {
						DocumentContext dcNode = (DocumentContext)node;
						dcNode.pageIndex = 2;
						dcNode.originDoc = this;
					}
					
					buildPageTree(node);
					
				}
			}
		} catch (ClassCastException e) {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
		
	}

	
	
	public synchronized PdfBookmark addBookmark(String title, PdfBookmark parent,
			String pdfFileName, int pageNo, boolean newWindow) throws PdfException, IOException {
		if (bookmarkTree == null)
		{
			ensureBookmarkTree();
		}
		
		if (parent == null)
			parent = (PdfBookmark)bookmarkTree.root;
		
		PdfBookmark b = new PdfBookmark(title);
		HashMap actionDict = new HashMap();
		ArrayList destArr = new ArrayList();
		
		//Add the zero-based page number entry
		destArr.add(new PdfInteger(pageNo - 1));
		destArr.add(new PdfName(""));

		actionDict.put(new PdfName("Type"),new PdfName("Action"));
		actionDict.put(new PdfName(""), new PdfName(""));
		actionDict.put(new PdfName(""), new PdfString(pdfFileName, true));
		actionDict.put(new PdfName(""),new PdfArray(destArr));
		actionDict.put(new PdfName("NewWindow"),new PdfBoolean(newWindow));
		
		b.addToActionList(new PdfDict(actionDict));
		parent.addChild(b);

		return b;
	}

	public void writeText(String str, double x, double y, String pageRange)
	 	throws PdfException, IOException {
		int i = 1;
		int index;
		PdfRect r;
		PdfBrush b = null;
		PdfPen oldPen = null;
		Vector pages = getPages(pageRange);
		if (pages == null || pages.isEmpty()) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		
		int[] pageNos = new int[pages.size()];
		index = 0;
		for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
			pageNos[index++] = ((Integer)iterator.next()).intValue();
		}
		
		PdfPage page = null;
		PdfFont f = null;
		double heightOfPage = 0.0;
		for (int jndex = 0, k, lines = 1; jndex < pageNos.length; jndex++) {
			i = pageNos[jndex];
			
			if (pageTree == null) {
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			} else {				
				// Get the page dictionary.
				page = pageTree.getPage(i);
			}
			
			f = defaultFont;
			if(f == null) {
				defaultFont = PdfFont.create("Arial", 10, 0);
				f = defaultFont;
			}
	
			double currentY = y;
			heightOfPage = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight
					- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
							+ page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom));
			if ((y + PdfMeasurement.convertToMeasurementUnit(measurementUnit,f.getHeight()) >= heightOfPage)) 
			{
				// Shift the remaining page numbers past the inserted page
				for(k = jndex; k < pageNos.length; k++) {
					pageNos[k] = pageNos[k] + 1;
				}
				page = getNewPdfPage(page);
				currentY = 0.0;
				pageTree.insert(i + 1, page);
				currentPage = i + 1;
				i = currentPage;
			
			}
			
			r = new PdfRect(x, currentY, page.pageWidth, page.pageHeight);
			r = page.updatePageSettings(r, measurementUnit, false);
			PdfTextFormatter tf = page.getTextFormatter();
			oldPen = page.pen;
			page.pen = pen != null ? (PdfPen)pen.clone() : new PdfPen();
			b = page.brush;
			page.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();
			
			if (isAutoPaginate()) 
			{
				String restText = str;
				for (boolean noWrap = true; restText != ""; ) 
				{
					
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(restText, r, f, tf, measurementUnit, true);
					} finally {
						restorePageState(page);
					}
					restText = page.wrapText(restText, r, 0.0, f, measurementUnit , tf);
					
					if(noWrap) {
						r = new PdfRect(x, 0.0, page.pageWidth, page.pageHeight);
						r = page.updatePageSettings(r, measurementUnit,false);
					}
					noWrap = false;
							
					if (restText == "")
						continue;
					for(k = jndex; k < pageNos.length; k++) {
						pageNos[k] = pageNos[k] + 1;
					}
					lines++;
					page = getNewPdfPage(page);
					pageTree.insert(i + 1, page);
					currentPage = i + 1;
					i = currentPage;
				}
			} else {
				storePageState(page);
				try {
					page.writeText(str, r, f, tf, measurementUnit, true);
				} finally {
					restorePageState(page);
				}
			}
			page.brush = b;
			page.pen = oldPen;
		}
	}

	public void drawImage(String path, double x, double y,
			double rotation, String pageRange) throws IOException, PdfException {
		PdfImage img = null;
		
		if (path == null || path.equals(""))
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		
		img = PdfImage.create(path);
		double width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width);
		double height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height);
		drawImage(img, x, y, width, height, pageRange, rotation, false);
	}

	protected synchronized void drawImage(PdfImage img, double xLoc, double yLoc,
			double width, double height, String pages, double rotate, boolean singlePage, boolean isClip)
	throws IOException, PdfException
	{
		img.store();
		img.setRotation(rotate); // It's done for storing the rotation angle.
		
		int index = 0;
		Vector pg = getPages(pages);
		
		if (pageTree == null) {
			// Create a first page if the document has none.
			addPage(getNewPdfPage());
		}
		
		if (pg == null || pg.size() == 0)
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		
		//Since an image can be spanned over multiple pages, make list of pages to draw image on.
		int[] pageNos = new int[pg.size()];
		index = 0;
		for (Iterator iterator = pg.iterator(); iterator.hasNext(); ) {
			pageNos[index++] = ((Integer)iterator.next()).intValue();
		}
		
		if (img == null)
		{
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		
		img.scaledWidth = (float)width;
		img.scaledHeight = (float)height;
		
		boolean savedCustomPageState = isAutoPaginate();
		if(img.rotation != 0.0F)setAutoPaginate(false);
		
		// Draw the object on the pages that have been identified.
		PdfPage page;
		PdfRect pr;
	
		for (int j = 0; j < pageNos.length; j++) {
			int pageNo = pageNos[j];
		
			page = pageTree.getPage(pageNo);
			
			double heightOfPage = 0.0, widthOfPage = 0.0;
			
			int pageUnit = page.measurementUnit;
			page.measurementUnit = measurementUnit; 
			double drawX = xLoc + PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageLeftMargin + page.pageCropLeft);
			double drawY = yLoc + PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight);
	
			while (drawY > PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight
					- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
							+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight))) {
				page = new PdfPage(page.pageWidth, page.pageHeight, page.pageHeaderHeight, page.pageFooterHeight,
						page.pageLeftMargin, page.pageTopMargin, page.pageRightMargin, page.pageBottomMargin, 1);
				drawY = drawY - (page.pageHeight
						- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
								+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight));
			}
			
			pr = new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight);
	
			widthOfPage = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageWidth - (page.pageLeftMargin + page.pageCropLeft +
						page.pageRightMargin + page.pageCropRight));
	
			heightOfPage = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
					page.pageHeight
					- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
							+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight));
	
			// Checks for the image width and draw it till right margin
			double imgDrawWidth = 0.0;
			if (img.scaledWidth > widthOfPage - xLoc)
				imgDrawWidth = pr.width = widthOfPage - xLoc;
			else 
				imgDrawWidth = pr.width = img.scaledWidth;
	
			// Check for the availability of image height in current page.
			double imgDrawHeight = 0.0;
			pr.height = heightOfPage - yLoc;
			imgDrawHeight = img.scaledHeight;

			if(isAutoPaginate() && (!singlePage)) {
				page.drawImage(img, new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight),
							new PdfRect(pr.x, pr.y, pr.width, pr.height), measurementUnit);
				imgDrawHeight -= pr.height;
				
				pr.y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight);
				drawY = pr.y - pr.height;
				
				for (double remainingHeight = imgDrawHeight; remainingHeight > 0.0; remainingHeight = imgDrawHeight) {
					page.measurementUnit = pageUnit;
					if (pageNo < pageTree.getPageCount()) {
						pageNo = pageNo + 1;
						page = pageTree.getPage(pageNo);
					} else {
						// Shift the remaining page numbers past the inserted page
						for (int k = j; k < pageNos.length; k++) {
							pageNos[k] = pageNos[k] + 1;
						}
						page = new PdfPage(page.pageWidth, page.pageHeight, page.pageHeaderHeight, page.pageFooterHeight,
								page.pageLeftMargin, page.pageTopMargin, page.pageRightMargin, page.pageBottomMargin, 1);
						pageTree.insert(pageNo + 1, page);
						pageNo = pageNo + 1;
					}
					pageUnit = page.measurementUnit;
					page.measurementUnit = measurementUnit;
					pr.height = imgDrawHeight;
					//If image height in page unit is greater than cropped visible height. Draw it with cropped height.
					if (pr.height > PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							page.pageHeight
							- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
									+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight))) {
						pr.height = PdfMeasurement.convertToMeasurementUnit(measurementUnit,
								page.pageHeight
								- (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
										+ page.pageBottomMargin + page.pageCropBottom + page.pageFooterHeight));
					}
					page.drawImage(img, new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight),
							new PdfRect(pr.x, pr.y, pr.width, pr.height), measurementUnit);
					imgDrawHeight -= pr.height;
					drawY = drawY - pr.height;
				}
			} else {
				if(img.rotation != 0.0F) {
					page.drawImage(img, new PdfRect(drawX, drawY, img.scaledWidth, img.scaledHeight), null,
							measurementUnit);
				} else {
					//If rotation is 0, then measurementUnit conversion must be done.
					int savedPage = page.measurementUnit;
					page.measurementUnit = measurementUnit;
					page.drawImage(img, xLoc, yLoc, singlePage, isClip);
					page.measurementUnit = savedPage;
				}
			}
			page.measurementUnit = pageUnit;
		}
		currentPage = pageNos[pageNos.length-1];
		setAutoPaginate(savedCustomPageState);
		img.reStore();
	}
	private boolean loadError;

	public synchronized boolean isPrintAfterSave() {
		return printAfterSave;
	}

	public Date getCreationDate() {
		Object obj = infoDict.getMap().get(new PdfName("CreationDate"));
		if (PdfNull.isNull(obj)) {
			return null;
		}
		String creationDate = ((PdfString) obj).getString();
		return parseDate(creationDate);
	}

	public synchronized long save(String fileName) throws IOException,
			PdfException {
		if (reader != null) { // load mode
			reader.setOutFilePath(fileName);

		} else { // create mode

			writer = PdfWriter.fileWriter(fileName);
		}
		return writeDocument();

	}

	public synchronized void drawLine(double x0, double y0, double x1,
			double y1) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		this.drawLine(x0, y0, x1, y1, Integer.toString(currentPage));
	}

	public synchronized void drawBezierCurve(double StartPointx,
			double StartPointy, double CtrlPointx, double CtrlPointy,
			double EndPointx, double EndPointy, boolean fill, boolean stroke)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}

		this.drawBezierCurve(StartPointx, StartPointy, CtrlPointx, CtrlPointy,
				EndPointx, EndPointy, fill, stroke, Integer
						.toString(currentPage));
	}

	public void drawImage(String imgFile, double x, double y, double width,
			double height, String pageRange) throws IOException, PdfException {
		if ((imgFile == null) || imgFile.equals("")) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		PdfImage img;
		img = PdfImage.create(imgFile);
		this.drawImage(img, x, y, width, height, pageRange, img.rotation, false);
	}

	public void drawImage(String imgFile, double x, double y, double width,
			double height, double angle, boolean aspectRatio, String pageRange)
			throws IOException, PdfException {
		this.drawImage(imgFile, x, y, width, height, angle, aspectRatio,
				pageRange, 34);
	}

	protected void writeUnknownObjs() throws IOException, PdfException {
		if (unknownObjMaps == null) {
			return;
		}
		Iterator i = unknownObjMaps.keySet().iterator();
		while (i.hasNext()) {
			writingUnknownObjs = true;
			PdfStdDocument srcDoc = (PdfStdDocument) i.next();
			Hashtable table = (Hashtable) unknownObjMaps.get(srcDoc);
			write(srcDoc, table);
			writingUnknownObjs = false;
		}
	}

	public void writeText(String text, PdfFont font, PdfRect rect,
			double rotRect, double rotText, String pageRange)
			throws IOException, PdfException {
		this.writeText(text, font, rect, rotRect, rotText, pageRange, 34);
	}

	public void setThrowFontGlyphNotFoundExceptionOn(boolean bln) {
		throwFontGlyphNotFoundExceptionOn = bln;
	}

	public PdfFont getFont() {
		return defaultFont;
	}

	public PdfStdDocument(PdfReader r) throws IOException, PdfException {
		acroFormsToMerge = null;
		loadError = false;
		modified = false;
		compressStreams = true;
		writer = null;
		this.reader = null;
		mode = 0;
		creationDateSet = false;
		modDateSet = false;
		defaultText = "";
		throwFontGlyphNotFoundExceptionOn = false;

		if (r == null) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}

		if (mode == 1) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		loadFromReader(r);
	}

	public synchronized void addAction(int action) {

		HashMap map = new HashMap();
		map.put(new PdfName(""), new PdfName("Named"));

		switch (action) {
		case 5:
			map.put(new PdfName(""), new PdfName("NextPage"));
			break;

		case 6:
			map.put(new PdfName(""), new PdfName("PrevPage"));
			break;

		case 7:
			map.put(new PdfName(""), new PdfName("FirstPage"));
			break;

		case 8:
			map.put(new PdfName(""), new PdfName("LastPage"));
			break;

		case 9:
			map.put(new PdfName(""), new PdfName("Open"));
			break;

		case 10:
			map.put(new PdfName(""), new PdfName("Print"));
			break;

		case 11:
			map.put(new PdfName(""), new PdfName("Find"));
			break;

		case 12:
			map.put(new PdfName(""), new PdfName("AcroSrch:Query"));
			break;

		default:
			return;
		}

		if (actionList == null) {
			actionList = new ArrayList();
		}

		actionList.add(new PdfDict(map));

	}

	public synchronized void addWatermarkImage(PdfImage img, int alignment,
			boolean relativeMargin, double rotation, boolean isBackground,
			String pageRange) throws IOException, PdfException {

		Vector pages = (Vector) getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}

		Iterator itr = pages.iterator();
		int index;

		while (itr.hasNext()) {
			index = (Integer) itr.next();
			PdfPage pt = (PdfPage) getPage(index);

			// Save the current measurement unit
			int savedUnit = pt.measurementUnit;
			pt.measurementUnit = this.measurementUnit;

			pt.addWatermarkImage(img, alignment, relativeMargin, rotation,
					isBackground);

			// Restore the old measurement unit
			pt.measurementUnit = savedUnit;
		}
	}

	public synchronized void load(File inFile) throws IOException, PdfException {
		PdfReader r = PdfReader.fileReader(inFile);
		loadFromReader(r);
		finishLoad();
	}

	public synchronized void add(PdfPage page, boolean makeCurrent)
			throws PdfException {
		if (page != null) {
			addPage(page);
			if (makeCurrent) {
				currentPage = pageTree.getPageCount();
			}
		}
	}

	public void setOnPasswordHandler(PdfPasswordHandler handler) {
		this.onPasswordHandler = handler;
	}

	public void writeText(String text, double x, double y, double rotation,
			String pageRange) throws IOException, PdfException {
		int index = 0;
		int pageNum = 1;

		Vector pages = (Vector) this.getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		int length = pages.size();
		int[] pageNum1 = new int[length];
		Iterator itr = pages.iterator();
		int i = 0;
		while (itr.hasNext()) {
			pageNum1[i++] = (Integer) itr.next();
		}

		PdfBrush savedbrush = null;
		PdfPen savedPen = null;
		for (index = 0; index < length; index++) {
			pageNum = pageNum1[index];

			if (pageTree == null) {
				throw new PdfException(PdfMessages
						.getString(JBIG2Exception.E("")));
			}
			PdfPage pt = pageTree.getPage(pageNum);
			PdfFont f = defaultFont;
			if (f == null) {
				// Default font: "Arial", 10, 0
				defaultFont = PdfFont.create("Arial", 10, 0);
				f = defaultFont;
			}

			double yr = y;

			// If y + height leaves the canvas limit
			// create a new page
			if (y
					+ PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							f.getHeight()) >= PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							(pt.pageHeight
									- (pt.pageTopMargin + pt.pageCropTop
											+ pt.pageHeaderHeight
											+ pt.pageBottomMargin
											+ pt.pageFooterHeight + pt.pageCropBottom)))) {
				for (int i1 = index; i1 < length; i1++) {
					pageNum1[i1]++;
				}

				pt = getNewPdfPage(pt);
				yr = 0;
				pageTree.insert(pageNum + 1, pt);
				currentPage = pageNum + 1;
				pageNum++;

			}

			// Create a rect for this text
			double pssWidth = f.getWidth(text, 1);
			double pssHeight = f.getHeight();

			PdfRect prect = new PdfRect(x, yr, pssWidth, pssHeight);

			prect = pt.updatePageSettings(prect, measurementUnit, false);

			PdfTextFormatter tf = pt.getTextFormatter();
			tf = (PdfTextFormatter) tf.clone();
			tf.setRotation(rotation);

			savedPen = pt.pen;
			pt.pen = (pen != null) ? (PdfPen) pen.clone() : new PdfPen();

			savedbrush = pt.brush;
			pt.brush = (brush != null) ? (PdfBrush) brush.clone()
					: new PdfBrush();

			storePageState(pt);
			try {
				pt.writeText(text, prect, f, tf, measurementUnit, true);

			} finally {
				restorePageState(pt);
			}

			// Restore saved brush
			pt.brush = savedbrush;

			// Restore saved pen
			pt.pen = savedPen;

		}

		return;
	}

	public void drawImage(PdfImage img, PdfRect rect) throws IOException,
			PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		this.drawImage(img, rect, Integer.toString(currentPage));
		return;
	}

	public synchronized void setPenCapStyle(int capStyle) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.capStyle = capStyle;
	}

	public void writeText(String text, PdfFont font, double x, double y,
			String pageRange) throws PdfException, IOException {
		int index = 0;
		int pageNum = 1;

		Vector pages = (Vector) getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		if (font == null) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}
		int length = pages.size();
		int[] pageNum1 = new int[length];
		Iterator itr = pages.iterator();
		int i = 0;
		while (itr.hasNext()) {
			pageNum1[i++] = (Integer) itr.next();
		}

		PdfPage pt = null;
		PdfPen savedPen = null;
		PdfBrush savedbrush = null;
		for (index = 0; index < length; index++) {
			pageNum = pageNum1[index];

			if (pageTree == null) {
				throw new PdfException(PdfMessages
						.getString(Utils.E("")));
			}
			pt = pageTree.getPage(pageNum);
			double yr = y;

			// If y + height leaves the canvas limit
			// create a new page
			if ((y
					+ PdfMeasurement.convertToMeasurementUnit(measurementUnit,
							font.getHeight())) >= PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							(pt.pageHeight
									- (pt.pageTopMargin + pt.pageCropTop
											+ pt.pageHeaderHeight
											+ pt.pageBottomMargin
											+ pt.pageFooterHeight + pt.pageCropBottom)))) {
				for (int i1 = index; i1 < length; i1++) {
					pageNum1[i1]++;
				}
				pt = getNewPdfPage(pt);
				yr = 0;

				pageTree.insert(pageNum + 1, pt);
				currentPage = pageNum + 1;
				pageNum++;
			}

			PdfRect prect = new PdfRect(x, yr, pt.pageWidth, pt.pageHeight);

			prect = pt.updatePageSettings(prect, measurementUnit, false);

			PdfTextFormatter tf = pt.getTextFormatter();
			savedPen = pt.pen;
			pt.pen = (pen != null) ? (PdfPen) pen.clone() : new PdfPen();
			savedbrush = pt.brush;
			pt.brush = (brush != null) ? (PdfBrush) brush.clone()
					: new PdfBrush();

			if (isAutoPaginate()) { // For auto pagination
				String text1 = text;
				String addText;
				int pgCntr = 1;
				boolean isFirstTime = true;
				do {
					if ((text1 != "")) {
						storePageState(pt);
						updatePageWithCurrentDocState(pt);
						try {
							pt.writeText(text1, prect, font, tf, measurementUnit,
									true);
						} finally {
							restorePageState(pt);
						}
					} else {
						break;
					}
					addText = text1;
					text1 = pt.wrapText(addText, prect, 0, font,
							measurementUnit, tf);
					if (isFirstTime) {
						prect = new PdfRect(x, 0, pt.pageWidth, pt.pageHeight);
						prect = pt.updatePageSettings(prect, measurementUnit,
								false);
						isFirstTime = false;
					}

					if (text1 != "") {
						for (int i1 = index; i1 < length; i1++) {
							pageNum1[i1]++;
						}
						pgCntr++;
						pt = getNewPdfPage(pt);
						pageTree.insert(pageNum + 1, pt);
						currentPage = pageNum + 1;
						pageNum++;
					}
				} while (true);
			} else {
				storePageState(pt);
				try {
					pt.writeText(text, prect, font, tf, measurementUnit, true);
				} finally {
					restorePageState(pt);
				}
			}

			pt.brush = savedbrush;
			pt.pen = savedPen;
		}

		return;
	}

	protected void invokeRenameField(PdfObject dict) throws PdfException {
		try {
			if (!(dict instanceof PdfDict)) {
				return;
			}
			PdfDict fieldRef = (PdfDict) dict;
			dict = fieldRef;
			if (((PdfDict) dict).entries
					.containsKey(new PdfName(""))) {
				PdfString T = (PdfString) ((PdfDict) dict)
						.getValue(new PdfName(""));
				if (T != null && formFieldRenameHandler != null) {
					String fieldName = T.getString();
					boolean[] rename = new boolean[1];
					rename[0] = false;
					StringBuffer newName = new StringBuffer();
					formFieldRenameHandler.onRenameField(
							(PdfDocument) this, fieldName, newName, rename);
					if (rename[0]) {
						((PdfDict) dict).entries.put(new PdfName(""),
								new PdfString(newName.toString()));
					}
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}
	}

	public synchronized PdfReader getReader() {
		return reader;
	}

	public synchronized PdfBookmark addBookmark(String title,
			PdfBookmark parent, int pageNo, int fit) throws PdfException,
			IOException {
		if (pageTree == null || pageNo > pageTree.getPageCount() || pageNo <= 0) {
			return null;
		}
		if (bookmarkTree == null) {
			ensureBookmarkTree();
		}
		if (parent == null) {
			parent = (PdfBookmark) bookmarkTree.root;
		}
		PdfBookmark bookmark = new PdfBookmark(title, pageNo);
		ArrayList destArray = new ArrayList();
		switch (fit) {
		case 4:
			destArray.add(new PdfName(""));
			HashMap actionMap = new HashMap();
			actionMap.put(new PdfName("Type"), new PdfName("Action"));
			actionMap.put(new PdfName(""), new PdfName(""));
			actionMap.put(new PdfName(""), new PdfArray(destArray));
			bookmark.addToActionList(new PdfDict(actionMap));
			parent.addChild(bookmark);
			return bookmark;

		default:
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}
	}

	public synchronized void insertPagesFrom(PdfStdDocument d,
			String pageRange, int insertAfterPage) throws IOException,
			PdfException {
		Vector pages = d.getPages(pageRange);
		if ((pages == null) || pages.isEmpty()) {
			throw new PdfException(PdfMessages
					.getString(JBIG2Exception.E("")));
		}
		if (mode == 1 && pageTree == null) {
			pageTree = new PageTree(this);
		}
		int pageCount = pageTree.getPageCount();
		if (insertAfterPage > pageCount || insertAfterPage < 0) {
			throw new PdfException(PdfMessages
					.getString(Utils.E("")));
		}

		boolean keepPageKey = (mergeFlags & 8) == 8;
		boolean leaveOtherAnnots = (mergeFlags & 1) == 1;
		boolean leaveWidgets = (mergeFlags & 0x10) == 16;
		PdfName widgetName = new PdfName("Widget");
		PdfName pageKeyName = new PdfName("");
		PdfName annotKeyName = new PdfName("");

		Iterator itr = pages.iterator();
		while (itr.hasNext()) {
			DocumentContext page = (DocumentContext) d.getPage(
					(Integer) itr.next()).clone();
			if (!keepPageKey) {
				page.dict.entries.remove(pageKeyName);
			}

			// Move the annotations that are not left in place to the
			// list of imported annotations
			if (page.rAnnotList != null && page.rAnnotList.size() != 0
					&& (!leaveOtherAnnots || !leaveWidgets)) {
				int annotIndex = 0;
				int annotCount = page.rAnnotList.size();
				while (annotIndex < annotCount) {
					if (page.importedAnnotList == null) {
						page.importedAnnotList = new ArrayList();
					}
					PdfObject obj = page.originDoc.reader
							.resolveObject((PdfObject) page.rAnnotList
									.get(annotIndex));
					if (!(obj instanceof PdfDict)) {
						annotIndex++;
						continue;
					}
					PdfDict annot = (PdfDict) obj;
					if (annot.entries.containsValue(widgetName)) {
						if (leaveWidgets) {
							annotIndex++;
							continue;
						}
						annot.entries.remove(pageKeyName);
					} else {
						if (leaveOtherAnnots) {
							annotIndex++;
							continue;
						}
						annot.entries.remove(annotKeyName);
					}
					page.importedAnnotList.add(annot);
					annotCount--;
					page.rAnnotList.remove(annotIndex);
				}
			}

			if (page.originDoc == null) {
				page.originDoc = d;
			}
			if (!objMaps.containsKey(d)) {
				objMaps.put(d, new Hashtable());
			}
			if (mode == 1) {
				pageTree.insert(page);
				continue;
			}
			if (mode == 2) {
				insertAfterPage++;
				pageTree.insert(insertAfterPage, page);
			}
		}
	}

	public void drawImage(PdfImage img, double x, double y,
			boolean scaleToFit, boolean stretch) throws IOException,
			PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		double width = PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, img.width);
		double height = PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, img.height);
		this.drawImage(img, x, y, width, height, Integer
				.toString(currentPage), 0.0, scaleToFit, stretch);
	}
	private boolean encryptedDocument;

	public PdfStdDocument (PdfWriter wrtr) throws PdfException
	{
		writer = null;
		reader = null;
		mode = 0;
		creationDateSet = false;
		modDateSet = false;
		defaultText = "";
		throwFontGlyphNotFoundExceptionOn = false;
		if (wrtr == null)
		{
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		if (wrtr.inUse)
		{
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
		if (mode == 2)
		{
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}		
		writer = wrtr;
		writer.inUse = true;
		initialize();
	}

	public void writeText (String text, PdfFont fObj, int alnFlag) throws PdfException, IOException
	{
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		writeText(text, fObj, alnFlag, Integer.toString(currentPage));
	}
	public void writeText (String text, PdfFont fObj, PdfRect textRect) throws PdfException, IOException
	{
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		writeText(text, fObj, textRect, Integer.toString(currentPage));
	}

	public void writeText (String str, PdfPoint pt, boolean wrap) throws PdfException, IOException
	{
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, wrap, Integer.toString(currentPage));
	}

	public void drawImage (PdfImage img, PdfPoint pos, double sCaleX, double sCaleY) throws IOException, PdfException
	{
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		drawImage(img, pos.x, pos.y, sCaleX, sCaleY, Integer.toString(currentPage), img.rotation, false);
	}

	public void drawImage (PdfImage img, PdfRect rect, String pageRange) throws IOException, PdfException
	{
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange, img.rotation, false);
	}

	public void drawImage (PdfImage img, double x, double y, double width, double height, String pageRange) throws IOException, PdfException
	{
		drawImage(img, x, y, width, height, pageRange, img.rotation, false);
	}

	public void drawImage (PdfImage img, double x, double y, boolean scaleToFit, boolean stretch, String pageRange) throws IOException, PdfException
	{
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		double imgWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width);
		double imgHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height);
		drawImage(img, x, y, imgWidth, imgHeight, pageRange, 0.0, scaleToFit, stretch);
	}
	
	public synchronized boolean isEncrypted()
	{
		if (encryptDict != null)
		{
			return true;
		}
		return false;
	}

	public synchronized boolean isEmailAfterSave()
	{
		return emailAfterSave;
	}

	public void setCreator(String cnm)
	{
	  if (cnm == null)
	  {
		  cnm = "";
	  }
	  creator = cnm;
	  infoDict.getMap().put(new PdfName("Creator"), new PdfTextString(creator, true));
	}
	
	public void setCropBox (double llx, double lly, double urx, double ury, int units, String pageRange) throws PdfException, IOException
	{
		Vector pages = null;
		Iterator pageItr;
		Integer pgNo;

		if ((pages = getPages(pageRange)) != null && !pages.isEmpty())
		{
			for (pageItr = pages.iterator(); pageItr.hasNext(); )
			{
				pgNo = (Integer) pageItr.next();
				getPage(pgNo.intValue()).setCropBox(llx, lly, urx, ury, units);
			}
		}
		else throw new PdfException(PdfMessages.getString(Utils.E("")));		
	}

	public void setCropBox (PdfRect rect, String pageRange) throws PdfException, IOException
	{
		if (rect == null)
		{
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		Vector pages = null;
		Iterator pageItr;
		Integer pgNo;

		if ((pages = getPages(pageRange)) != null && !pages.isEmpty())
		{
			for (pageItr = pages.iterator(); pageItr.hasNext(); )
			{
				pgNo = (Integer) pageItr.next();
				getPage(pgNo.intValue()).setCropBox(rect);
			}
		}
		else throw new PdfException(PdfMessages.getString(Utils.E("")));		
	}

	public synchronized PdfBookmark addBookmark (String label, PdfBookmark parent, String document, boolean print) throws PdfException, IOException
	{
		if (bookmarkTree == null) 
		{
			ensureBookmarkTree();
		}

		if (parent == null)
		{
			parent = (PdfBookmark)bookmarkTree.root;
		}

		PdfBookmark bkmkObj = new PdfBookmark(label);
		HashMap actionDict = new HashMap();
		actionDict.put(new PdfName("Type"), new PdfName("Action"));
		actionDict.put(new PdfName(""), new PdfName("Launch"));
		actionDict.put(new PdfName(""), new PdfString(document, true));

		Map hMap = new HashMap();

		hMap.put(new PdfName(""), new PdfString(document, true));
		if (print)
		{
			hMap.put(new PdfName(""), new PdfString(JBIG2Exception.E(""), false));
		}
		else
		{
			hMap.put(new PdfName(""), new PdfString(Utils.E(""), false));
		}
		actionDict.put(new PdfName(JBIG2Exception.E("")), new PdfDict(hMap));

		bkmkObj.addToActionList(new PdfDict(actionDict));
		parent.addChild(bkmkObj);
		return bkmkObj;
	}

	protected void setEncrypt(PdfEncryption encryptObj, boolean ownDocOnly) throws PdfException
	{	
		Hashtable ht, cfhash, stmhash;
		String ownerKeyString, userKeyString;
		
		String userPas_ = encryptObj.getUserPwd();
		String ownerPas_ = encryptObj.getOwnerPwd();
		int keyLen = encryptObj.getLevel();
		int privilegeFlags = encryptObj.getPermissions();
		
		encryptDocument = true;
		// for an unknown level the passwords themselves are written
		ownerKeyString = ownerPas_;
		userKeyString = userPas_;
		
		ht = new Hashtable();
			
		PdfName pdfNameFilter = new PdfName ("Filter");
		PdfName pdfNameHandler = new PdfName (Utils.E(""));
		PdfName pdfNameAlgorithm = new PdfName ("");		
		PdfName pdfNameRevision = new PdfName ("");
		PdfName pdfNameLength = new PdfName ("Length");
		PdfName pdfNameOwnerKey = new PdfName ("");
		PdfName pdfNameUserKey = new PdfName ("");
		
		ht.put(pdfNameFilter, pdfNameHandler);
		
		byte[] userPas = PdfString.toBytes(userPas_);
		byte[] ownersPas = PdfString.toBytes(ownerPas_);
		
		switch (keyLen)
		{
			case 0x00:
				// Standard Encryption (0)
			{
				ht.put(pdfNameAlgorithm, new PdfInteger(1));
				ht.put(pdfNameRevision, new PdfInteger(2));
				int lenForStan40BitEncr = 40; 
				ht.put(pdfNameLength, new PdfInteger(lenForStan40BitEncr)); //length of the key in bits
				encryptObj.setupAllKeys(userPas, ownersPas, privilegeFlags,false);
				ownerKeyString = PdfString.fromBytes(encryptObj.ownerKey);
				userKeyString = PdfString.fromBytes(encryptObj.userKey);
			}
			break;
			
			case 0x01:
				// Standard Encryption (1)
			{
				ht.put(pdfNameAlgorithm, new PdfInteger(2));
				ht.put(pdfNameRevision, new PdfInteger(3));
				int lenForStan128BitEncr = 128;
				ht.put(pdfNameLength, new PdfInteger(lenForStan128BitEncr)); //length of the key in bits
				encryptObj.setupAllKeys(userPas, ownersPas, privilegeFlags, true);
				ownerKeyString = PdfString.fromBytes(encryptObj.ownerKey);
				userKeyString = PdfString.fromBytes(encryptObj.userKey);
			}
			break;
			
			case 0x02:
				// Standard Encryption (2)
			{
				PdfName pdfNameAuthEvent = new PdfName ("AuthEvent");
				
				int lenForAES128BitEncr = 128;
				
				cfhash = new Hashtable();
				cfhash.put(pdfNameLength, new PdfInteger(16));
				cfhash.put(pdfNameAuthEvent, new PdfName(JBIG2Exception.E("")));
				cfhash.put(new PdfName (""), new PdfName (Utils.E("")));
		
				stmhash = new Hashtable();
				stmhash.put(new PdfName (JBIG2Exception.E("")), new PdfDict(cfhash)); 
		
				ht.put(pdfNameAlgorithm , new PdfInteger(4)); 
				ht.put(pdfNameRevision , new PdfInteger(4)); 
				ht.put(pdfNameLength, new PdfInteger(lenForAES128BitEncr));	//length of the key in bits
				ht.put(new PdfName (""), new PdfDict(stmhash));
				PdfName pdfNameStrF = new PdfName ("StrF");
				ht.put(pdfNameStrF , new PdfName (Utils.E("")));
				ht.put(new PdfName (""), new PdfName (JBIG2Exception.E("")));
			
				encryptObj.setupAllKeysForAES128Bit(userPas, ownersPas, privilegeFlags,true);
				ownerKeyString = PdfString.fromBytes(encryptObj.ownerKey);
				userKeyString = PdfString.fromBytes(encryptObj.userKey);
			}
			break;
			
			case 0x3:
				// Standard Encryption (3)
			{
				PdfName pdfNameAuthEvent = new PdfName ("AuthEvent");
				
				int lenForAES256BitEncr = 256;
				cfhash = new Hashtable();
				cfhash.put(pdfNameLength, new PdfInteger(32));
				cfhash.put(pdfNameAuthEvent, new PdfName(Utils.E("")));
				cfhash.put(new PdfName (""), new PdfName (JBIG2Exception.E("")));
				
				stmhash = new Hashtable();
				stmhash.put(new PdfName (Utils.E("")), new PdfDict(cfhash)); 
		
				ht.put(pdfNameAlgorithm , new PdfInteger(5)); 
				ht.put(pdfNameRevision , new PdfInteger(5)); 
				ht.put(pdfNameLength, new PdfInteger(lenForAES256BitEncr));	//length of the key in bits
				ht.put(new PdfName (""), new PdfDict(stmhash));
				PdfName pdfNameStrF = new PdfName ("StrF");
				ht.put(pdfNameStrF , new PdfName (JBIG2Exception.E("")));
				ht.put(new PdfName (""), new PdfName (Utils.E("")));
		
				encryptObj.setupAllKeysForAES256Bit(userPas_, ownerPas_, privilegeFlags);
				String altKey1 = PdfString.fromBytes(encryptObj.oeBytes);				
				String altKey2 = PdfString.fromBytes(encryptObj.ueBytes);
				String altKey3 = PdfString.fromBytes(encryptObj.permsBytes);
			
				ht.put(new PdfName (""), new PdfString(altKey1, true));
				ht.put(new PdfName (""), new PdfString(altKey2, true));
				ht.put(new PdfName ("Perms"), new PdfString(altKey3, true));
				ownerKeyString = PdfString.fromBytes(encryptObj.ownerKey);
			    userKeyString = PdfString.fromBytes(encryptObj.userKey);
			}
			break;
		}
		ht.put(pdfNameOwnerKey, new PdfString(ownerKeyString, true));
		ht.put(pdfNameUserKey, new PdfString(userKeyString, true));
		ht.put(new PdfName(""), new PdfInteger(privilegeFlags));
		encryptDict = new PdfDict(ht);
		
		if (mode == 1)
		{
			return;
		}

		if (ownDocOnly)
		{
			if (!isOwner)
			{
				throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}
		}
		encrypto = encryptObj;				
	}

	public synchronized PdfEncryption getEncryptor()
	{
		if (encrypto == null)
		{
			encrypto = new PdfEncryption();
		}
		return encrypto;
	}

	protected synchronized void setObjects() throws IOException, PdfException
	{
		versionId = Integer.parseInt(version.substring(version.indexOf(Utils.E("")) + 1, version.length()));
		if ( pageTree != null )
		{
			setPageTree();
			setProcSet();
		}
		setObjMaps();
		PdfBookmark root = null;
		if (bookmarkTree != null)
		{
			root = (PdfBookmark) bookmarkTree.getRootBookmark();
		}
		if (root != null && root.getChildList().size() == 0)
		{
			bookmarkTree = null;
		}
		if (bookmarkTree != null) 
		{
			setBookmarks();
		}
		else
		{
			if (mode == 2 && !isBookmarksRead)
			{
				PdfName outlinesName = new PdfName("Outlines");
				updateIndirectRefs(this, catalog.getCatalogDict().getValue(outlinesName),
				true);
			}
		}
		if (addnDict != null)
		{
			setAddnAction();
		}
		setCatalog();
		setMode();
		setLayout();
		setDocInfo();
		if (encryptDict != null)
		{
			setEncryptDict();
		}
		if (versionId > 4)
		{
			crossRefStream = new XRefStream();
		}
	}

	protected void setBookmarks() throws IOException, PdfException
	{
		bookmarkTree.setOutlines(bookmarkTree.root);
		if (versionId > 4)
		{
			outlineStream = new OutlineStream();
			outlineStream.stream.setObjectNumber(objectRun++);
		}
	}

	public synchronized void drawPolygon (double[] xPoints, double[] yPoints, int nPoints, boolean isFill, boolean isStroke, String pageRange) throws IOException, PdfException
	{
		PdfPen prevPen = null;
		PdfBrush prevBrush = null;
		if (pageTree == null)
		{
			addPage(getNewPdfPage());
		}
		Vector pages = null;
		Iterator pageItr;

		if ((pages = getPages(pageRange)) != null && !pages.isEmpty())
		{
			for (pageItr = pages.iterator(); pageItr.hasNext(); )
			{
				int pageNo = ((Integer) pageItr.next()).intValue();
				// each page is given its own copy of the points
				double[] xCopy = new double[xPoints.length];
				double[] yCopy = new double[yPoints.length];
				for (int i = 0; i < xPoints.length; i++)
				{
					xCopy[i] = xPoints[i];
				}
				for (int i = 0; i < yPoints.length; i++)
				{
					yCopy[i] = yPoints[i];
				}
				PdfPage page = pageTree.getPage(pageNo);
				// draw with the document's unit, pen and brush, then restore the page's own
				int prevUnit = page.measurementUnit;
				page.measurementUnit = measurementUnit;
				prevPen = page.pen;
				page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
				prevBrush = page.brush;
				page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();
				page.drawPolygon(xCopy, yCopy, nPoints, isFill, isStroke);
				page.measurementUnit = prevUnit;
				page.brush = prevBrush;
				page.pen = prevPen;
			}
		}
		else throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
	}
	
	/**Draws the specified image with the specified rotation on the pages
	 * in <b>pageRange</b>, at the coordinates (<b>x</b>, <b>y</b>), using the
	 * image's scaled size or, where that is not set, its own size.
	 * @param img
	 * @param x
	 * @param y
	 * @param rotation 
	 * @param pageRange
	 * @throws PdfException
	 * @throws IOException
	 */
	public void drawImage( PdfImage img, double x, double y, double rotation, String pageRange ) throws IOException, PdfException
	{
		if ( img == null)
		{
			throw new PdfException (PdfMessages.getString(Utils.E("")));
		}
		
		double scaleWidth = img.scaledWidth;
		double scaleHeight = img.scaledHeight;

		if(scaleWidth <= 0)
		{
			scaleWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width);
		}
		if(scaleHeight <= 0)
		{
			scaleHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height);
		}
		
		drawImage(img, x, y, scaleWidth, scaleHeight, pageRange, rotation , false);
	}

	// adds offset to the page number of every go-to action of this bookmark, its children and the bookmarks after it
	private void offsetBookmarkPages(int offset, PdfBookmark bookmark) throws PdfException
	{
		if (bookmark == null)
		{
			return;
		}
		List allActions = bookmark.getAllActions(1);
		int size = allActions.size();
		for (int i = 0; i < size; i++)
		{
			PdfGotoAction action = (PdfGotoAction) allActions.get(i);
			int pageNo = action.getPageNo();
			action.setPageNo(pageNo + offset);
		}
		offsetBookmarkPages(offset, bookmark.getFirstChild());
		PdfBookmark next = bookmark.getNext();
		if (bookmark != next)
		{
			offsetBookmarkPages(offset, next);
		}
	}

	private void appendFixedText(StringBuffer sb)
	{
		sb.append(JBIG2Exception.E(""));
	}

	// returns the page numbers named by the range string, or null for a null or empty range
	protected Vector getPages(String pageRange) throws PdfException
	{
		if (pageRange != null && pageRange != "")
		{
			pageRange = pageRange.trim();
			Matcher matcher = Pattern.compile(Utils.E(""))
					.matcher(pageRange.subSequence(0, pageRange.length()));
			Vector pages = new Vector();
			int pageCount = pageTree != null ? pageTree.getPageCount() : 0;
			if (pageRange.toUpperCase().equals(JBIG2Exception.E("")))
			{
				for (int pageNo = 1; pageNo <= pageCount; pageNo += 2)
				{
					pages.add(new Integer(pageNo));
				}
			}
			else if (pageRange.toUpperCase().equals(Utils.E("")))
			{
				for (int pageNo = 2; pageNo <= pageCount; pageNo += 2)
				{
					pages.add(new Integer(pageNo));
				}
			}
			else if (pageRange.toUpperCase().equals("ALL"))
			{
				for (int pageNo = 1; pageNo <= pageCount; pageNo++)
				{
					pages.add(new Integer(pageNo));
				}
			}
			else
			{
				while (matcher.find())
				{
					if (matcher.start() == matcher.end())
						continue; // an empty match is no range
					// each match gives the first and the last page of one range
					Integer first = matcher.group(1) != null ? new Integer(1)
							: matcher.group(3) != null ? new Integer(Integer.parseInt(matcher.group(4)))
							: matcher.group(6) != null ? new Integer(Integer.parseInt(matcher.group(7)))
							: matcher.group(8) != null ? new Integer(Integer.parseInt(matcher.group(8)))
							: matcher.group(9) != null ? new Integer(1) : null;
					Integer last = matcher.group(1) != null ? new Integer(Integer.parseInt(matcher.group(2)))
							: matcher.group(3) != null ? new Integer(Integer.parseInt(matcher.group(5)))
							: matcher.group(6) != null ? new Integer(pageCount)
							: matcher.group(9) != null ? new Integer(pageCount) : null;
					int from = first != null ? Math.abs(first.intValue()) : 0;
					int to = last != null ? Math.abs(last.intValue()) : 0;
					if (to < from && to != 0)
					{
						int temp = from;
						from = to;
						to = temp;
					}
					do
					{
						if (from != 0)
						{
							Integer pageNo = new Integer(from);
							if (!pages.contains(pageNo) && pageNo.intValue() <= pageCount)
							{
								pages.add(pageNo);
							}
						}
					}
					while (++from <= to);
				}
			}
			return pages;
		}
		return null;
	}

	public synchronized int getCompressionLevel()
	{
		return compressionLevel;
	}

	public void setAutoPaginate(boolean autoPaginate)
	{
		this.autoPaginate = autoPaginate;
	}

	public synchronized void drawEllipse(double x1, double y1,
			double x2, double y2, boolean isFill, boolean isStroke,
			String pageRange) throws IOException, PdfException {
		PdfPen oldPen = null;
		PdfBrush oldBrush = null;
		int pageNumber;
		PdfPage page;
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		Vector pages = getPages(pageRange);
		if (pages != null && !pages.isEmpty()) {
			Iterator pageIterator = pages.iterator();
			while (pageIterator.hasNext()) {
				pageNumber = (Integer) pageIterator.next();
				page = pageTree.getPage(pageNumber);
				int pageMeasurementUnit = page.measurementUnit;
				
				page.measurementUnit = measurementUnit;
				oldPen = page.pen;
				page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
				oldBrush = page.brush;
				page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();
				page.drawEllipse(x1, y1, x2, y2, isFill, isStroke);
				page.measurementUnit = pageMeasurementUnit;
				page.brush = oldBrush;
				page.pen = oldPen;
			}
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	protected void setDocInfo() {
		if (mode == 1) {
			Map newMap = infoDict.getMap();
			if (!creationDateSet) {
				newMap.put(new PdfName("CreationDate"), new PdfString(PdfDateUtil
						.getCurrentDate()));
			}
			if (!modDateSet) {
				newMap.put(new PdfName("ModDate"), new PdfString(PdfDateUtil
						.getCurrentDate()));
			}
			newMap.put(new PdfName("Producer"), new PdfString(
					"Sample PDF Toolkit (for Java) v5.5.1062.648"));

		} else if (mode == 2) {
			Map newMap = infoDict.getMap();
			if (!modDateSet) {
				newMap.put(new PdfName("ModDate"), new PdfString(PdfDateUtil
						.getCurrentDate()));
			}
			newMap.put(new PdfName("Producer"), new PdfString(
					"Sample PDF Toolkit (for Java) v5.5.1062.648"));

		}
		infoDict.setObjectNumber(objectRun++);
	}

	public void writeText(String str, Point pt, int alignment)
			throws PdfException, IOException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, alignment, Integer
				.toString(currentPage));
	}

	/**
	 * Image is inserted into the current page of the document.
	 * 
	 * @param path
	 *            location of an image.
	 * @param pt
	 *            location for inserting the image.
	 * @param width
	 *            width of the image.
	 * @param height
	 *            height of the image.
	 * @param rotation
	 *            rotation of image.
	 * @exception IOException
	 * @exception PdfException
	 */
	public void drawImage(String path, PdfPoint pt, double width,
			double height, double rotation) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, pt.x, pt.y, width, height, rotation,
				Integer.toString(currentPage));
	}

	public boolean isLoaded() {
		return modified;
	}

	public synchronized void setVersion(String version) {
		this.version = version;
	}

	public void drawImage(String path, PdfPoint pt, double rotation)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, pt.x, pt.y, rotation, Integer
				.toString(currentPage));
	}

	public void writeText(String str, PdfFont f, double x, double y,
			double rotation, String pageRange) throws IOException, PdfException {
		int alignment = 34;
		writeText(str, f, x, y, rotation, pageRange, alignment);
	}

	public void writeText(String str, PdfFont f, PdfPoint pt,
			boolean wrap) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, pt.x, pt.y, wrap, Integer
				.toString(currentPage));
	}

	/**
	 * Copies the document's measurement unit and glyph-exception setting to
	 * the page.
	 * 
	 * @param dc
	 */
	protected void updatePageWithCurrentDocState(DocumentContext dc) {
		dc.measurementUnit = measurementUnit;
		dc.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
	}

	public synchronized void setReader(PdfReader r) throws IOException,
			PdfException {
		if (r == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		} else if (mode == 1) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
		reader = r;
		mode = 2;
		isWritten = false;
		bytesWritten = 0;
		objectRun = 1;
		catalog = null;
		crossRefTable = null;
		procSet = null;
		fontMap = null;
		xObjMap = null;
		pageTree = null;
		bookmarkTree = null;
		actionList = null;
		additionalList = null;
		namedDestinations = null;
		outlineStream = null;
		fontStream = null;
		pageModeValue = 0;
		pageLayoutValue = 1;
		openAfterSave = false;
		encryptDocument = false;
		measurementUnit = 1;
		compressionLevel = 9;
		setAutoPaginate(true);
		currentPage = 1;
		unknownObjOffset = null;
		unknownObjMaps = null;
		writtenObjs = null;
		objMaps = new Hashtable();
		if (writer != null) {
			writer.writtenObjs = null;
		}
		read();
	}

	public void drawImage(String path, PdfRect rect) throws IOException,
			PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, rect, Integer.toString(currentPage));
	}

	/**
	 * This method returns a File object of the writer that is presently used.
	 * 
	 * @return File
	 */
	public synchronized File getWriterOutputFile() {
		return writer.file;
	}

	/**
	 * Image is inserted to current page in the document.
	 * 
	 * <p>
	 * <b>Note:</b> If <code>scaledWidth</code> in <code>img</code> is set
	 * to value &le; {@code 0} then natural width is used (as in image).
	 * Similarly if <code>scaledHeight</code> in <code>img</code> is set to
	 * value &le; {@code 0} then natural height is used (as in image).
	 * 
	 * @param img
	 *            PdfImage object
	 * @param x
	 *            distance from left of page.
	 * @param y
	 *            distance from bottom of page.
	 * @param rotation
	 *            rotation of the image.
	 * @exception IOException
	 * @exception PdfException
	 */
	public void drawImage(PdfImage img, double x, double y,
			double rotation) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		double width = img.scaledWidth <= 0 ? PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, img.width)
				: img.scaledWidth;
		double height = img.scaledHeight <= 0 ? PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, img.height)
				: img.scaledHeight;
		drawImage(img, x, y, width, height, Integer
				.toString(currentPage), rotation, false);
	}

	public void drawImage(String path, PdfPoint pt, double width,
			double height, double rotation, String pageRange) throws IOException,
			PdfException {
		drawImage(path, pt.x, pt.y, width, height, rotation, pageRange);
	}

	public synchronized void drawRoundRect(double x, double y,
			double width, double height, double arcWidth,
			double arcHeight, boolean isFill, boolean isStroke)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawRoundRect(x, y, width, height,
				arcWidth, arcHeight, isFill, isStroke, Integer
						.toString(currentPage));
	}

	/**
	 * Sets the email handler of this document.
	 * 
	 * @param pdfEmailHandler
	 */
	public void setEmailHandler(PdfEmailHandler pdfEmailHandler) {
		emailHandler = pdfEmailHandler;
	}

	protected void readNamedDestinations(PdfObject dests) throws IOException,
			PdfException {
		if (dests == null) {
			return;
		}
		dests = reader.getReferred(dests);
		if (dests instanceof PdfDict) {
			if (namedDestinations == null) {
				namedDestinations = new Hashtable();
			}
			PdfObject kids;
			if ((kids = ((PdfDict) dests).getValue(new PdfName("Kids"))) != null) {
				processNamesTreeNode(reader.getReferred(kids), true);
			}
			PdfObject names;
			if ((names = ((PdfDict) dests).getValue(new PdfName("Names"))) != null) {
				names = reader.getReferred(names);
				processNamesTreeNode(names, false);
			}
		} else {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	public synchronized int getMeasurementUnit() {
		return measurementUnit;
	}

	public void writeText(String str, PdfFont f, boolean wrap, String pageRange)
			throws PdfException, IOException {
		PdfPage npage;
		Vector pages = getPages(pageRange);
		String newText = str;
		boolean firstTime;
		if (pages != null && !pages.isEmpty()) {
			if (f == null) {
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			}
			int pageNumber = 1, pagesCount = pages.size(), i;
			double writeY = 0.0, writeX = 0.0;
			int[] pagesChecked = new int[pagesCount];
			Iterator iterPage = pages.iterator();
			for (i = 0; iterPage.hasNext(); pagesChecked[i++] = (Integer) iterPage.next()) {
				;
			}
			PdfPen prevPen = null;
			PdfBrush prevBrush = null;
			for (int iPage = 0; iPage < pagesCount; iPage++) {
				pageNumber = pagesChecked[iPage];
				PdfPage currentPage;
				currentPage = pageTree.getPage(pageNumber);
				writeY = PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, currentPage.cursorPosY);
				writeX = PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, currentPage.cursorPosX);
				PdfTextFormatter textFormatter = (PdfTextFormatter) currentPage
						.getTextFormatter().clone();
				double endY = PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, f.getHeight());
				// Move to a new page while the cursor leaves no room for a line
				for (; writeY + endY >= PdfMeasurement
						.convertToMeasurementUnit(
								measurementUnit,
								currentPage.pageHeight
										- (currentPage.pageBottomMargin
												+ currentPage.pageFooterHeight + currentPage.pageCropBottom));) {
					for (i = iPage; i < pagesCount; i++) {
						pagesChecked[i] = pagesChecked[i] + 1;
					}
					npage = getNewPdfPage(currentPage);
					writeY = PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, npage.cursorPosY);
					writeX = PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, npage.cursorPosX);
					pageTree.insert(pageNumber + 1, npage);
					currentPage = npage;
					this.currentPage = ++pageNumber;
					textFormatter.setFirstLinePosition(writeX);
				}
				PdfRect rect = new PdfRect(0, writeY, currentPage.pageWidth,
						currentPage.pageHeight);
				rect = currentPage.updatePageSettings(rect, measurementUnit,
						false);
				textFormatter.setFirstLinePosition(writeX);
				textFormatter.setWrap(wrap);
				prevPen = currentPage.pen;
				currentPage.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
				prevBrush = currentPage.brush;
				currentPage.brush = (brush != null) ? (PdfBrush) brush.clone()
						: new PdfBrush();
				if (isAutoPaginate()) {
					newText = str;
					firstTime = true;
					while (newText != "") {
						currentPage.moveCursor = true;
						storePageState(currentPage);
						updatePageWithCurrentDocState(currentPage);
						try {
							currentPage.writeText(newText, rect, f,
									textFormatter, measurementUnit, true);
						} finally {
							restorePageState(currentPage);
						}
						currentPage.moveCursor = false;
						writeX = PdfMeasurement.convertToPdfUnit(
								measurementUnit, writeX);
						newText = currentPage.wrapText(newText, rect, writeX,
								f, measurementUnit, textFormatter);
						if (firstTime) {
							rect = new PdfRect(0, 0, currentPage.pageWidth,
									currentPage.pageHeight);
							rect = currentPage.updatePageSettings(rect,
									measurementUnit, false);
						}
						firstTime = false;
						if (newText != "") {
							for (i = iPage; i < pagesCount; i++) {
								pagesChecked[i] = pagesChecked[i] + 1;
							}
							npage = getNewPdfPage(currentPage);
							pageTree.insert(pageNumber + 1, npage);
							currentPage = npage;
							this.currentPage = ++pageNumber;
							writeX = PdfMeasurement.convertToMeasurementUnit(
									measurementUnit, currentPage.cursorPosX);
							textFormatter.setFirstLinePosition(0);
						}
					}
				} else {
					currentPage.moveCursor = true;
					storePageState(currentPage);
					try {
						currentPage.writeText(str, rect, f, textFormatter,
								measurementUnit, true);
					} finally {
						restorePageState(currentPage);
					}
					currentPage.moveCursor = false;
				}
				currentPage.brush = prevBrush;
				currentPage.pen = prevPen;
			}
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	public synchronized void load(FileInputStream fileInputStream)
			throws IOException, PdfException {
		PdfReader reader;
		reader = PdfReader.fileStreamReader(fileInputStream);
		loadFromReader(reader);
		finishLoad();
	}

	public synchronized PdfBookmark addBookmark(String title,
			PdfBookmark parent, int pageNo, PdfRect rect) throws PdfException,
			IOException {
		return addBookmark(title, parent, pageNo, rect.x, rect.height,
				rect.width, rect.y);
	}

	/**
	 * Appends pages from the specified PDF file to the end of this document.
	 * 
	 * @param path
	 *            name of the PDF file to be appended
	 * @param pageRange
	 *            pages of the PDF file to be appended
	 */
	public synchronized void appendPagesFrom(String path, String pageRange)
			throws IOException, PdfException {
		if (mode == 1 && pageTree == null) {
			pageTree = new PageTree(this);
		}
		PdfDocument tmpDoc = new PdfDocument();
		tmpDoc.load(path);
		addDocumentToDispose(tmpDoc);
		insertPagesFrom(tmpDoc, pageRange, pageTree.getPageCount());
	}

	public synchronized void addWatermarkImage(PdfImage image, PdfRect rect,
			double angle, boolean underlay, String pageRange)
			throws IOException, PdfException {
		Vector pages = getPages(pageRange);
		if (pages != null && !pages.isEmpty()) {
			Iterator iterPages = pages.iterator();
			while (iterPages.hasNext()) {
				int pageNumber = (Integer) iterPages.next();
				PdfPage page = getPage(pageNumber);
				int pageMeasurementUnit;
				pageMeasurementUnit = page.measurementUnit;
				page.measurementUnit = measurementUnit;
				page.addWatermarkImage(image, rect, angle, underlay);
				page.measurementUnit = pageMeasurementUnit;
			}
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	public void drawImage(PdfImage img, PdfRect rect, double rotation,
			String pageRange) throws IOException, PdfException {
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange,
				rotation, false);
	}

	/**
	 * Returns the PdfBookmark object for the first Bookmark entry of the
	 * loaded PDF document.
	 * 
	 * @return Bookmark object for the first Bookmark in the loaded PDF document
	 *         if available; null if there is no Bookmark available.
	 * @exception PdfException
	 * @exception IOException
	 */
	public synchronized PdfBookmark getFirstBookmark() throws IOException,
			PdfException {
		loadBookmarks();
		if (bookmarkTree == null) {
			return null;
		}
		return (PdfBookmark) bookmarkTree.getRoot().getChild(0);
	}

	public void drawImage(PdfImage img, PdfRect rect,
			boolean preserveAspectRatio, String pageRange) throws IOException,
			PdfException {
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange, img.rotation, preserveAspectRatio);
	}

	public void drawImage(PdfImage img, PdfRect rect, double rotation,
			boolean preserveAspectRatio) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(img, rect.x, rect.y, rect.width, rect.height, Integer
				.toString(currentPage), rotation, preserveAspectRatio);
	}

	public void drawImage(PdfImage img, PdfPoint pt, double width,
			double height, double rotation, String pageRange) throws IOException,
			PdfException {
		drawImage(img, pt.x, pt.y, width, height, pageRange, rotation, false);
	}

	public void drawImage(PdfImage img, PdfPoint pt, String pageRange)
			throws IOException, PdfException {
		drawImage(img, pt.x, pt.y, pageRange);
	}

	public void setOnRenameField(PdfFormFieldRenameHandler pfrh) {
		formFieldRenameHandler = pfrh;
	}

	private ArrayList getOpenActions(PdfStdDocument doc) throws IOException,
			PdfException {
		Map catMap = doc.catalog.catalogDict.getMap();
		PdfObject openActions = null;
		PdfObject next = null; // To be used as Temp. variable.
		ArrayList ret = new ArrayList();
		Map actionsMap = null;
		PdfName key = new PdfName("Next");

		if ((openActions = doc.reader.getReferred((PdfObject) catMap
				.get(new PdfName("OpenAction")))) instanceof PdfDict) {
			actionsMap = new HashMap(((PdfDict) openActions).getMap());

			do {
				next = (PdfObject) actionsMap.remove(key);
				ret.add(new PdfDict(actionsMap));
				if (next != null)
					actionsMap = new HashMap(((PdfDict) doc.reader
							.getReferred(next)).getMap());
			} while (next != null);
		} else if (openActions instanceof PdfArray) {
			actionsMap = new HashMap();
			actionsMap.put(new PdfName("Type"), new PdfName("Action"));
			actionsMap.put(new PdfName(""), new PdfName(""));
			actionsMap.put(new PdfName(""), (PdfArray) openActions);

			PdfDict openDestination = new PdfDict(actionsMap);
			updateIndirectRefs(doc, openDestination, true);
			ret.add(openDestination);
		}
		return ret;
	}

	protected void set(Hashtable h) {
		if (h == null) {
			return;
		}
		int i, max;
		PdfInteger key;
		List keys = new ArrayList();
		for (Iterator iterKeys = h.keySet().iterator(); iterKeys.hasNext();) {
			key = (PdfInteger) iterKeys.next();
			if (((PdfInteger) h.get(key)).getInt() == 0) {
				keys.add(key);
			}
		}
		for (i = 0, max = keys.size(); i < max; i++) {
			key = (PdfInteger) keys.get(i);
			h.put(key, new PdfInteger(objectRun++));
		}
	}

	public synchronized void setMeasurementUnit(int measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	protected void writeCrossRefTable(int trailerKind) throws IOException,
			PdfException {
		long offsetCopy[], temp;
		int i, j;
		i = j = 0;
		if (unknownObjOffset != null) {
			offsetCopy = new long[objectRun];
			System.arraycopy(offset, 0, offsetCopy, 0, offset.length);
			j = offset.length;
			for (int size = unknownObjOffset.size(); i < size; j++, i++) {
				temp = ((PdfLong) unknownObjOffset.get(i)).getLong();
				offsetCopy[j] = temp;
			}
			offset = offsetCopy;
		}
		crossRefTable = new XrefTable(offset);
		setTrailerDict(trailerKind);
		bytesWritten += writer.writeXrefTable(crossRefTable, bytesWritten, mode == 2);
	}

	/**
	 * Read all the page dictionary objects of a loaded PDF Document & create
	 * corresponding Page objects
	 */
	protected void readPageDicts() throws IOException, PdfException {
		if (mode != 2) {
			return;
		}

		PdfObject pageTreeObj = null;
		PdfDict catDict = catalog.getCatalogDict();

		if ((pageTreeObj = catDict.getValue(new PdfName("Pages"))) == null) {
			return;
		}

		PdfObject pageTreeDict = null;
		if (!((pageTreeDict = reader.getReferred(pageTreeObj)) instanceof PdfDict)) {
			if (reader.crossRefInfo != null && reader.crossRefInfo.isXRefTableReConstructed) {
				throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
			}
			reader.reconstructXRefTable();
			// After reloading try once more...
			readPageDicts();
			return;
		}
		synchronized (this) {
			if (pageTree == null) {
				pageTree = new PageTree(this);
				pageTree.root = new PageTreeNode();
				pageTree.root.dict = (PdfDict) pageTreeDict;
			}
		}
		// Add PdfPage objects to nodes in Page Tree Hierarchy.
		buildPageTree(pageTree.root);

		pageTree.finishBuild();
	}

	public synchronized void appendPagesFrom(PdfDocument d, String pageRange)
			throws IOException, PdfException {
		if (mode == 1 && pageTree == null) {
			pageTree = new PageTree(this);
		}
		insertPagesFrom(d, pageRange, pageTree.getPageCount());
	}

	/**
	 * Indicates if auto-pagination is on or off.
	 * 
	 * @return True if auto-pagination is on; False if off.
	 */
	public boolean isAutoPaginate() {
		return autoPaginate;
	}

	protected void setPageTree() throws PdfException, IOException {
		pageTree.set();
	}

	/**
	 * Inserts pages from a specified PDF file into this document after the
	 * specified page number.
	 * 
	 * @param path
	 *            name of the PDF file to be inserted into this document
	 * @param pageRange
	 *            pages of the PDF file to be inserted
	 * @param insertAfterPage
	 *            page number after which the pages are to be inserted.
	 */
	public synchronized void insertPagesFrom(String path, String pageRange,
			int insertAfterPage) throws IOException, PdfException {
		PdfDocument tmpDoc = new PdfDocument();
		tmpDoc.load(path);
		addDocumentToDispose(tmpDoc);
		insertPagesFrom(tmpDoc, pageRange, insertAfterPage);
	}

	public void writeText(String str, PdfFont f, PdfPoint pt, double rotation)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, pt.x, pt.y, rotation, Integer.toString(currentPage));
	}

	public void deletePages(String pageRange) throws PdfException {
		/* check if all constraints are met */
		Vector pageObjects = getPageObjects(pageRange);
		if (pageObjects == null) {
			return;
		}

		/* delete pages. */
		for (int i = 0, len = pageObjects.size(); i < len; i++) {
			PdfPage pg = (PdfPage) pageObjects.get(i);

			pg.deleted = true;

			pageTree.updatePageCount();
			PdfDict pc = pg.dict;

			// drop the page object's mapping
			addToObjMaps(this, pc.objNumber, -1);
		}

	}

	public void writeText(String str, PdfPoint pt) throws PdfException,
			IOException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, Integer.toString(currentPage));
	}

	public void writeText(String str, PdfFont f) throws PdfException,
			IOException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, Integer.toString(currentPage));
	}

    /**
     * Reads the Outlines entry of the catalog, if any, and builds the
     * bookmark tree from its first item.
     **/
    protected void readBookmarks() throws IOException, PdfException {
        if (mode != 2) {
            return;
        }
        final PdfName ON = new PdfName("Outlines");

        PdfObject outlineOb = catalog.getDictionary().getValue(ON);

        if (outlineOb == null) {
            return;
        }

        try {
            // get the outline object from file
            PdfObject outlineObIF;

			if ((outlineObIF = reader.resolve(outlineOb)) instanceof PdfNull) {
                catalog.getDictionary().entries.put(ON, outlineObIF);
                return;
            }

			PdfDict outlineDict = (PdfDict) outlineObIF; 
			final PdfName FN = new PdfName("First");
			PdfObject firstBMOb = outlineDict.getValue(FN);
			if (firstBMOb == null) {
				return;
			}
			firstBMOb = reader.resolve(firstBMOb);
			buildBookmarkTree((PdfDict) firstBMOb, null);
		} catch (ClassCastException ioe) {
			// nothing to read
		}
	}

    public synchronized void extractPagesTo(String path,
			String pageRange, String extractAsVersion, boolean openAfterExtraction)
			throws IOException, PdfException {
		if ((path == null) || (path.equals(""))) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		Vector pages = getPages(pageRange);

		if (pages == null || pages.isEmpty()) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		// add pages to document.
		PdfDocument newDoc = new PdfDocument();
		final PdfName AN = new PdfName("AA");
		final PdfName PN = new PdfName("");
		PdfPage pg;
		for (Iterator it = pages.iterator(); it.hasNext();) {
			pg = (PdfPage) this.getPage(((Integer) it.next()).intValue())
					.clone();

			// removes page trigger dictionary.
			pg.dict.entries.remove(AN);

			if (pg.rAnnotList != null) {
				if (pg.importedAnnotList == null) {
					pg.importedAnnotList = new ArrayList();
				}

				// strips entries and the trigger dictionary from each
				// annotation and hands it over as an imported annotation.
				PdfDict pd;
				for (int i = 0, len = pg.rAnnotList.size(); i < len; i++) {
					pd = (PdfDict) pg.originDoc.reader.resolve((PdfObject) pg.rAnnotList.get(i));
					pd.entries.remove(PN);
					pd.entries.remove(AN);
					pg.importedAnnotList.add(pd);
				}
				pg.rAnnotList.clear();
			}

			newDoc.addPage(pg);
		}

		if (!newDoc.objMaps.containsKey(this)) {
			newDoc.objMaps.put(this, new Hashtable());
		}

		newDoc.setVersion(extractAsVersion);
		newDoc.setOpenAfterSave(openAfterExtraction);
		newDoc.save(path);
		newDoc.close();
	}

	protected void setLayout() {
		switch (pageLayoutValue) {
		case 1:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("OneColumn"));
			break;

		case 0:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("SinglePage"));
			break;

		case 2:
			catalog.getDictionary().getMap()
					.put(
							new PdfName("PageLayout"),
							new PdfName("TwoColumnLeft"));
			break;

		case 3:
			catalog.getDictionary().getMap()
					.put(
							new PdfName("PageLayout"),
							new PdfName("TwoColumnRight"));
			break;

		case 4:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("TwoPageLeft"));
			break;

		case 5:
			catalog.getDictionary().getMap().put(
					new PdfName("PageLayout"), new PdfName("TwoPageRight"));
			break;

		default:
			catalog.getDictionary().getMap()
					.put(
							new PdfName("PageLayout"),
							new PdfName("OneColumn"));
		}
	}

	protected void writeObjectStreams() throws IOException, PdfException {
	
        /* write outline stream object */
        if (outlineStream != null) {
			filters = PdfFilter.encode(outlineStream.stream, filters,
                    compressStreams, compressionLevel);
            int outLineObjNumber = outlineStream.stream.getObjectNumber();
            offset[outLineObjNumber] = bytesWritten;
            bytesWritten += writer.writeIndirectObject(outlineStream.stream);
        }
	
        if (fontStream != null) {
			filters = PdfFilter.encode(fontStream.stream,
					filters, compressStreams, compressionLevel);
            int objNumber = fontStream.stream.getObjectNumber();
            offset[objNumber] = bytesWritten;
            bytesWritten += writer.writeIndirectObject(fontStream.stream);
        }
    }

	public void writeText(String str, PdfFont f, PdfRect rectangle,
			double rotation, double firstLinePosition, String pageRange, int positionOfRotation)
			throws IOException, PdfException {

		int pageNo = 1;

		Vector pageObjects = getPages(pageRange);

		if (pageObjects == null || pageObjects.isEmpty()) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		if (f == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		int[] pages = new int[pageObjects.size()];
		int j = 0;
		for (Iterator it = pageObjects.iterator(); it.hasNext();) {
			pages[j++] = ((Integer) it.next()).intValue();
		}

		j = 0;

		PdfPage tempPage;

		PdfPen pen = null;
		PdfBrush brush = null;

		double currentY = rectangle.y;

		int len = pages.length;

		while (j < len) {
			pageNo = pages[j];

			tempPage = pageTree.getPage(pageNo);

			PdfRect rect = rectangle;

			rect.y = currentY;

			double currentPageHeight = rect.y
					+ PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, f.getHeight());

			double totalPageHeight = PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							tempPage.pageHeight
									- (tempPage.pageTopMargin
											+ tempPage.pageCropTop
											+ tempPage.pageHeaderHeight
											+ tempPage.pageBottomMargin
											+ tempPage.pageFooterHeight + tempPage.pageCropBottom));

			if (currentPageHeight >= totalPageHeight) {
				for (int i = j; i < len; i++) {
					pages[i] = pages[i] + 1;
				}

				PdfPage blankPage = getNewPdfPage(tempPage);

				// make startPoint to y= 0.
				rect.y = 0;
				// insert this page to pagevector.
				pageTree.insert(pageNo + 1, blankPage);

				tempPage = blankPage;
				pageNo++;
				currentPage = pageNo;

			}

			PdfRect tempRect = new PdfRect(rect.x, rect.y, rect.width,
					rect.height);

			tempRect = tempPage.updatePageSettings(tempRect, measurementUnit,
					true);
			PdfTextFormatter formatter = (PdfTextFormatter) tempPage
					.getTextFormatter().clone();

			formatter.setFirstLinePosition(firstLinePosition);

			formatter.setRotation(rotation);

			formatter.setPositionOfRotation(positionOfRotation);

			pen = tempPage.pen;
			tempPage.pen = (this.pen != null) ? (PdfPen) this.pen.clone() : new PdfPen();

			brush = tempPage.brush;

			tempPage.brush = (this.brush != null) ? (PdfBrush) this.brush.clone()
					: new PdfBrush();

			storePageState(tempPage);
			try {

				tempPage.writeText(str, tempRect, f, formatter,
						measurementUnit, true);
			} finally {
				restorePageState(tempPage);
			}

			tempPage.brush = brush;

			j++;

			tempPage.pen = pen;

		}

	}

	public void writeText(String str, PdfPoint pt, int alignment, boolean wrap)
			throws IOException, PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, pt.x, pt.y, alignment, wrap, Integer
				.toString(currentPage));
	}

	public void drawImage(String path, double x, double y, double width,
			double height, double rotation, boolean preserveAspectRatio,
			String pageRange, int positionOfRotation) throws IOException, PdfException {

		if (path != null && !(path.equals(""))) {
			PdfImage image = PdfImage.create(path);
			drawImage(image, x, y, width, height, pageRange, rotation,
					preserveAspectRatio, positionOfRotation);
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}
	}

	public void drawImage(String path, double x, double y, String pageRange)
			throws IOException, PdfException {

		if (path != null && !(path.equals(""))) {
			PdfImage image = PdfImage.create(path);
			double width = PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, image.width);
			double height = PdfMeasurement.convertToMeasurementUnit(
					measurementUnit, image.height);
			drawImage(image, x, y, width, height, pageRange, image.rotation,
					false);
		} else {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
	}

	public void writeText(String str, PdfFont f, PdfRect rectangle,
			double rotation, double firstLinePosition) throws IOException,
			PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, f, rectangle, rotation, firstLinePosition, Integer
				.toString(currentPage));
	}

	public synchronized void merge(PdfDocument d, int mergeOptions)
			throws IOException, PdfException {
		if (mergeOptions < 1
				|| mergeOptions > 31) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E(""))
					+ 31);
		} else {
			this.mergeFlags = mergeOptions;
			// let merge() do the job.
			merge(d);
		}
	}

	public synchronized void setCreationDate(Date date) {
		creationDateSet = true;
		if(null == date) {
			infoDict.getMap().remove(new PdfName("CreationDate"));
			return;
		}
		infoDict.getMap().put(new PdfName("CreationDate"), 
				new PdfString(PdfDateConverter.toPdfDate(date)));
	}

	public void writeText(String str, PdfRect rectangle, double rotation,
			double firstLinePosition) throws IOException, PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		writeText(str, rectangle, rotation, firstLinePosition, Integer
				.toString(currentPage));
	}

	protected void invokePageReadHandler(DocumentContext page) {
		double[] dimensions = onPageReadHandler.onPageRead((PdfDocument) this, ++lastObjectOffset, page.pageWidth, page.pageHeight);

		int measurementUnit = (int)dimensions[6];
		page.pageHeaderHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[0]);
		page.pageFooterHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[1]);
		page.pageLeftMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[2]);
		page.pageTopMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[3]);
		page.pageRightMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[4]);
		page.pageBottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, dimensions[5]);
	}
	
	private void finishLoad() throws PdfException, IOException {
		int i = 0;
		PdfDocumentChangeHandler aPdfDocumentChangeHandler;
        int len;

		if (pdfDocumentChangeHandlerList != null) {
        	for (len = pdfDocumentChangeHandlerList.size(); i < len; i++) {
        		aPdfDocumentChangeHandler = (PdfDocumentChangeHandler) pdfDocumentChangeHandlerList.get(i);
        		if (aPdfDocumentChangeHandler != null) {
        			aPdfDocumentChangeHandler.onLoad();
        		}
        	}
        }
	}

	public synchronized void load(InputStream inputStream) throws IOException,
			PdfException {
		PdfReader reader = PdfReader.fileStreamReader(inputStream);

		loadFromReader(reader);
		finishLoad();
	}

	public void writeText(String str, PdfFont f, double x, double y,
			double rotation, String pageRange, int positionOfRotation) throws IOException,
			PdfException {
		int pageNo = 1;

		Vector pageObjects = getPages(pageRange);

		if (pageObjects == null || pageObjects.isEmpty()) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		if (f == null) {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		}

		int[] pages = new int[pageObjects.size()];
		int j = 0;
		for (Iterator it = pageObjects.iterator(); it.hasNext();) {
			pages[j++] = ((Integer) it.next()).intValue();
		}

		j = 0;

		PdfPage tempPage;
		PdfPen pen = null;
		PdfBrush brush = null;

		for (int len = pages.length; j < len; j++) {

			double currentY = y;

			pageNo = pages[j];
			if (pageTree == null) {
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			}

			tempPage = pageTree.getPage(pageNo);

			double currentPageHeight = y
					+ PdfMeasurement.convertToMeasurementUnit(
							measurementUnit, f.getHeight());

			double totalPageHeight = PdfMeasurement
					.convertToMeasurementUnit(
							measurementUnit,
							tempPage.pageHeight
									- (tempPage.pageTopMargin
											+ tempPage.pageCropTop
											+ tempPage.pageHeaderHeight
											+ tempPage.pageBottomMargin
											+ tempPage.pageFooterHeight + tempPage.pageCropBottom));
			if (currentPageHeight >= totalPageHeight) {
				for (int i = j; i < len; i++) {
					pages[i] = pages[i] + 1;
				}

				PdfPage blankPage = getNewPdfPage(tempPage);

				currentY = 0;
				// insert this page to pagevector.
				pageTree.insert(pageNo + 1, blankPage);

				tempPage = blankPage;
				pageNo++;
				currentPage = pageNo;
			}

			double width = f.getWidth(str, 1);

			double height = f.getHeight();

			PdfRect rect = new PdfRect(x, currentY, width, height);

			rect = tempPage.updatePageSettings(rect, measurementUnit, false);

			PdfTextFormatter formatter = (PdfTextFormatter) tempPage
					.getTextFormatter().clone();
			formatter.setRotation(rotation);
			formatter.setPositionOfRotation(positionOfRotation);
			pen = tempPage.pen;
			tempPage.pen = (this.pen != null) ? (PdfPen) this.pen.clone() : new PdfPen();

			brush = tempPage.brush;
			tempPage.brush = (this.brush != null) ? (PdfBrush) this.brush.clone()
					: new PdfBrush();

			storePageState(tempPage);

			try {
				tempPage.writeText(str, rect, f, formatter, measurementUnit,
						true);

			} finally {
				restorePageState(tempPage);
			}
			tempPage.brush = brush;

			tempPage.pen = pen;
		}
	}

	public synchronized void drawPolyline(double[] xPoints, double[] yPoints, int nPoints)
			throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawPolyline(xPoints, yPoints, nPoints, Integer.toString(currentPage));
	}

	public synchronized void setPenDashGap(double gap) {

		if (pen == null) {
			pen = new PdfPen();
		}

		pen.dashGap = gap;
	}

	public void drawImage(String path, PdfRect rect, double rotation)
			throws IOException, PdfException {

		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawImage(path, rect, rotation, Integer.toString(currentPage));
	}

	public void setTitle(String s) {
		if (s == null) {
			s = "";
		}
		documentPath = s;
		infoDict.getMap().put(new PdfName("Title"), 
					new PdfTextString(documentPath, true));
	}

	public synchronized void drawArc(PdfRect rect, double startAngle,
			double arcAngle) throws IOException, PdfException {
		if (pageTree == null) {
			addPage(getNewPdfPage());
		}
		drawArc(rect, startAngle, arcAngle, Integer.toString(currentPage));
	}

	private void highlightPages() throws IOException, PdfException {

		Vector pages = getPages(JBIG2Exception.E(""));

		if (pages == null) {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}

		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);

		float[] components = { 0.0F, 0.0F, 0.0F, 1.0F }; // black color.

		Color fill = new Color(cs, components, 1.0F);

		PdfFont trialTextf = PdfFont.create("Arial", 2, 35, 0);
		trialTextf.setColor(Color.red);

		PdfFont infof = PdfFont.create("Arial", 2, 22, 0);
		infof.setColor(Color.blue);

		for (Iterator it = pages.iterator(); it.hasNext();) {

			DocumentContext pd = getPage(((Integer) it.next()));

			Color penColor = null;
			Color brushColor = null;

			// switch pen and brush to black while writing, then restore them
			if (pd.pen != null && pd.pen.strokeColor != null) {
				penColor = pd.pen.strokeColor;
				pd.setPenColor(fill);
			}

			if (pd.brush != null && pd.brush.fillColor != null) {
				brushColor = pd.brush.fillColor;
				pd.setBrushColor(fill);
			}

			writeTrialWatermark(pd, trialTextf, infof);
			if (penColor != null) {
				pd.setPenColor(penColor);
			}
			if (brushColor != null) {
				pd.setBrushColor(brushColor);
			}
		}
	}

	public void drawImage(String path, double x, double y, double width,
			double height, double rotation, String pageRange, int positionOfRotation)
			throws IOException, PdfException {
		if (path != null && !(path.equals(""))) {
			PdfImage image = PdfImage.create(path);

			drawImage(image, x, y, width, height, pageRange, rotation, false,
					positionOfRotation);
		} else {
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));

		}
	}
	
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
	public synchronized String getInputFilePath() {
		if (isLoaded()) {
			return reader.getInputFilepath();
		} else {
			return null;
		}
	}
	
	public synchronized PdfBookmark addBookmark(String title,
												PdfBookmark parent,
												int pageNo,
												Rectangle rect)
			throws PdfException, IOException {
		return addBookmark(title, parent, pageNo, rect.x, rect.height, rect.width, rect.y);
	}
	
	public void writeText(String text, double x, double y, boolean bool, String pageno) throws PdfException, IOException
	{
		// Check if the input parameters are valid
		Vector vect;
		if(((vect = getPages(pageno)) == null) || (vect.isEmpty()))
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		
		PdfPage page = null;
		PdfPen pdfpen = null;
		PdfBrush pdfbrush = null;
		
		Iterator iterator = null;
		int i = 0;
		int count = vect.size(); //No. of pages to be processed
		int[] pageArray = new int[count];
		
		iterator = vect.iterator();
		while (iterator.hasNext()) {
			pageArray[i++] = ((Integer)iterator.next()).intValue();
		}
		
		int j = 1;
		for (i = 0; i < count; i++, j++)
		{
			j = pageArray[i];
			
			if(pageTree == null)
				throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			page = (PdfPage)pageTree.getPage(j);
			PdfFont currentFont = (null == defaultFont) ? defaultFont = PdfFont.create("Arial", 10, 0) : defaultFont;
		
			double y_new = y;
		
			if((y_new + PdfMeasurement.convertToMeasurementUnit(measurementUnit, 
								currentFont.getHeight())) >= 
					PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageHeight - (page.pageTopMargin +
																								page.pageCropTop +
																								page.pageHeaderHeight +
																								page.pageBottomMargin +
																								page.pageFooterHeight +
																								page.pageCropBottom)))
			{
				// Move all page no. by +1 to match with inserted page
				for(int k = i; k < count; k++) {
					pageArray[k] = pageArray[k]+1;
				}
				page = getNewPdfPage(page);
				y_new = 0;
				pageTree.insert(j + 1, page);
				currentPage = ++j;
			}			
		
			PdfRect rect_new = new PdfRect(x, y_new, page.pageWidth, page.pageHeight);
			
			rect_new = page.updatePageSettings(rect_new, measurementUnit, false);
		
			PdfTextFormatter format;				
			format = ((PdfTextFormatter)page.getTextFormatter().clone());
			format.setWrap(bool);			
			
			pdfpen = page.pen;
			page.pen = (PdfPen)(pen != null ? pen.clone() : new PdfPen());
			
			pdfbrush = page.brush;
			page.brush = (PdfBrush)(brush != null ? brush.clone() : new PdfBrush());			
				
			if (isAutoPaginate()) {
				String string = text;
			
				boolean first = true;
				int pages = 1;
			
				//Perform writeText repetitively until all the string is written to the page.
				while(string != "") {
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(string, rect_new, currentFont, format, measurementUnit, true);
					} finally {
						restorePageState(page);
					}
				
					string = page.wrapText(string, rect_new, 0, currentFont, measurementUnit, format);
				
					if(first == true)
					{	
						rect_new = new PdfRect(x, 0, page.pageWidth, page.pageHeight);
						rect_new = page.updatePageSettings(rect_new, measurementUnit, false);
						first = false;
					}
					
					if(string != "")
					{
						//Array Elements to be adjusted for each new page created.
						for(int k = i; k < count; k++)
							pageArray[k] = pageArray[k] + 1;
					
						pages++;
						page = getNewPdfPage(page);
						pageTree.insert(j + 1, page);
						currentPage = ++j;
					}
				}
			} else {
				storePageState(page);
				try {
					page.writeText(text, rect_new, currentFont, format, measurementUnit, true);
				} finally {
					restorePageState(page);
				}
			}
		
			page.brush = pdfbrush;
			page.pen = pdfpen;
		}
	}
					
	//Pass prev PdfPage object to copy from the margin & page size settings.
	protected PdfPage getNewPdfPage(PdfPage prev) throws PdfException {
		PdfPage page = null; 
		
		if (autoPageCreationHandler != null) {
			double[] dbl_arr;
			if ((dbl_arr = autoPageCreationHandler.onAutoPageCreation((PdfDocument)this, currentPage + 1)) != null)
			{
				if (dbl_arr.length != 10) {
					throw new PdfException(PdfMessages.getString(Utils.E("")));
				}
				int size;
				if ((size = (int)dbl_arr[0]) == 8) {
					if (dbl_arr[1] <= 0 || dbl_arr[2] <= 0) {
						throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
					}					
					return  new PdfPage(dbl_arr[1],
										dbl_arr[2],
										dbl_arr[3],
										dbl_arr[4],
										dbl_arr[5],
										dbl_arr[6],
										dbl_arr[7],
										dbl_arr[8], 
										(int)dbl_arr[9]);
				} else {
					return new PdfPage(size, 
									   dbl_arr[3],
									   dbl_arr[4],
									   dbl_arr[5], 
									   dbl_arr[6],
									   dbl_arr[7],
									   dbl_arr[8],
									   (int)dbl_arr[9]);
				}
			} else { //Same as default	
				return new PdfPage(prev.pageWidth, 
								   prev.pageHeight,
								   prev.pageHeaderHeight,
								   prev.pageFooterHeight,
								   prev.pageLeftMargin, 
								   prev.pageTopMargin,
								   prev.pageRightMargin,
								   prev.pageBottomMargin,
								   1);
			}
		} else {
			page = new PdfPage(prev.pageWidth, 
							   prev.pageHeight,
							   prev.pageHeaderHeight,
							   prev.pageFooterHeight,
							   prev.pageLeftMargin, 
							   prev.pageTopMargin,
							   prev.pageRightMargin,
							   prev.pageBottomMargin,
							   1);
		}
		return page;
	}
	
	public synchronized void addAction(int event, int type, String ioStr)
		throws IOException, PdfException {
		Map schPg = new HashMap();

		if (type == 4) {
			schPg.put(new PdfName("Type"), new PdfName("Action"));
			schPg.put(new PdfName(""), new PdfName("JavaScript"));
			schPg.put(new PdfName(""), new PdfString(ioStr, true));

			if (additionalList == null) {
				additionalList = new ArrayList();
			}

			additionalList.add(new PdfDict(schPg));

			if (addnDict == null) {
				addnDict = new PdfDict(new HashMap());
			}

			switch (event) {
				case 1:
					addnDict.getMap().put(new PdfName(Utils.E("")),
						new PdfDict(schPg));

					break;

				case 2:
					addnDict.getMap().put(new PdfName(Utils.E("")),
						new PdfDict(schPg));

					break;

				case 3:
					addnDict.getMap().put(new PdfName(""), new PdfDict(schPg));

					break;

				case 4:
					addnDict.getMap().put(new PdfName(JBIG2Exception.E("")), new PdfDict(schPg));

					break;

				case 5:
					addnDict.getMap().put(new PdfName(""), new PdfDict(schPg));

					break;

				default:
					throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
			}
		} else {
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		}
	}


public void drawImage(String path,
		double l,
		double t,
		double w,
		double h,
		double rotation) throws IOException, PdfException {
		if (pageTree == null) {
			PdfPage page = getNewPdfPage();
			addPage(page);
		}
		
		String pageno = Integer.toString(currentPage);
		drawImage(path, l, t, w, h, rotation, pageno);
	}

	public synchronized void setPenWidth(double d) {
		if (pen == null) {
			pen = new PdfPen();
		}

		pen.width = d;
	}


	public void writeText(String text, PdfFont currentFont,PdfPoint pt) throws PdfException, IOException
	{
		if(pageTree == null) {		
			PdfPage pgno1 = getNewPdfPage();
			addPage(pgno1);
		}
		String pageno = Integer.toString(currentPage);
		writeText(text, currentFont, pt, pageno);
	}
		
	public void writeText(String text, boolean bool, String pageno)
		throws PdfException, IOException
	{
		// Check if the input parameters are valid
		Vector vect;
		if(((vect = getPages(pageno)) == null) || (vect.isEmpty()))
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		
		PdfPage page = null;
		PdfPen pdfpen = null;
		PdfBrush pdfbrush = null;
		
		Iterator iterator = null;
		int i = 0;
		int count = vect.size(); //No. of pages to be processed
		int[] pageArray = new int[count];
		
		iterator = vect.iterator();
		while (iterator.hasNext()) {
			pageArray[i++] = ((Integer)iterator.next()).intValue();
		}
		
		int j = 1;
		int k;
		for (i = 0; i < count; i++, j++)
		{
			j = pageArray[i];				
			
			page = (PdfPage)pageTree.getPage(j);
			PdfFont currentFont = (null == defaultFont) ? defaultFont = PdfFont.create("Arial", 10, 0) : defaultFont;
			
			double y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
			double x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
			
			PdfTextFormatter format = ((PdfTextFormatter)page.getTextFormatter().clone());
			while((y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, (double)currentFont.getHeight())) >= 
						PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.pageHeight - (page.pageBottomMargin +
																									page.pageFooterHeight +
																									page.pageCropBottom)))
			{
				//Array Elements to be adjusted for each new page created.
				for(k = i; k < count; k++)
					pageArray[k] = pageArray[k] + 1;
				
				page = getNewPdfPage(page);
				y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosY);
				x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
				pageTree.insert(j + 1, page);
				currentPage = ++j;
				format.setFirstLinePosition(x);
			}			
			
			PdfRect rect = new PdfRect(0, y, page.pageWidth, page.pageHeight);
			rect = page.updatePageSettings(rect, measurementUnit, false);
			
			format.setFirstLinePosition(x);				
			format.setWrap(bool);
			
			pdfpen = page.pen;
			page.pen = (PdfPen)(pen != null ? pen.clone() : new PdfPen());
			
			pdfbrush = page.brush;
			page.brush = (PdfBrush)(brush != null ? brush.clone() : new PdfBrush());		
			
			if (isAutoPaginate())
			{
				String string = text;
				
				boolean first = true;
				int pages = 1;
				
				//Perform writeText repetitively until all the string is written to the page.
				while(string != ""){
					page.moveCursor = true;
					storePageState(page);
					updatePageWithCurrentDocState(page);
					try {
						page.writeText(string, rect, currentFont, format, measurementUnit, true);
					} finally {
						restorePageState(page);
					}
					page.moveCursor = false;
					
					x = PdfMeasurement.convertToPdfUnit(measurementUnit, x);
					string = page.wrapText(string, rect, x, currentFont, measurementUnit, format);
					
					if(first == true)
					{	
						rect = new PdfRect(0, 0, page.pageWidth, page.pageHeight);
						rect = page.updatePageSettings(rect, measurementUnit, false);
						first = false;
					}
					
					if(string != "")
					{
						//Array Elements to be adjusted for each new page created.
						for(k = i; k < count; k++)
							pageArray[k] = pageArray[k] + 1;
					
						pages++;
						page = getNewPdfPage(page);
						pageTree.insert(j + 1, page);
						currentPage = ++j;
						x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, page.cursorPosX);
						format.setFirstLinePosition(0);
					}
				}
			} else {
				page.moveCursor = true;
				storePageState(page);
				try {
					page.writeText(text, rect, currentFont, format, measurementUnit, true);
				} finally {
					restorePageState(page);
				}
				page.moveCursor = false;
			}
			
			page.brush = pdfbrush;
			page.pen = pdfpen;
		}
	}

public String getProducer() {
		Object obj;
		if ((obj = infoDict.getMap().get(new PdfName("Producer"))) == null) {
			return "";
		}

		if (obj instanceof PdfTextString) {
			return ((PdfTextString)obj).getString();
		} else {
			return ((PdfString)obj).getString();
		}
	}
	
	protected void writeHeader() throws IOException {
		if (versionId <= 4) {
			bytesWritten += writer.writeHeader("");
		} else {
			bytesWritten += writer.writeHeader(version);
		}
	}
	
	public void writeText(String text, PdfFont currentFont,boolean bool) throws PdfException, IOException
	{
		if(pageTree == null) {		
			PdfPage pgno1 = getNewPdfPage();
			addPage(pgno1);
		}
		String pageno = Integer.toString(currentPage);
		writeText(text, currentFont, bool, pageno);
	}

	/**
	 * Builds a bookmark from an outline item dictionary, then processes its
	 * following siblings and its children.
	 */
	protected void buildBookmarkTree(PdfDict nxt, PdfBookmark toparent)
		throws IOException, PdfException {
		if (mode != 2) {
			return;
		}

		PdfObject pdfobj;

		PdfDict Kids;

		try {
			PdfObject p = nxt.getValue(PdfBookmark.TITLE_KEY);

			PdfString tgtTitle = (PdfString)reader.resolveObject(p);

			PdfObject lnk = nxt.getValue(PdfBookmark.ACTION_KEY);

			PdfObject dest = nxt.getValue(PdfBookmark.DEST_KEY);

			PdfObject next = nxt.getValue(PdfBookmark.NEXT_KEY);

			PdfObject first = nxt.getValue(BookmarkTree.FIRST_KEY);

			PdfBookmark tgt = new PdfBookmark(tgtTitle);
			tgt.originDoc = this;

			if (lnk == null) {
				PdfArray del_Array = getDestArray(reader.resolveObject(dest));

				if (del_Array != null) {
					PdfDict del_Dict = processDestinationForDestEntry(del_Array);

					PdfAction del_action = PdfAction.createActionObject(this, del_Dict);

					if (del_action != null) {
						if (del_action.getActionType() == 1) {
							tgt.removeAllActions(1);
							tgt.pageNo = ((PdfGotoAction)del_action).getPageNo();
						}

						tgt.addToActionList(del_action);
					} else {
						tgt.addToActionList(del_Dict);
					}
				}
			} //End of if (lnk == null)
			else { //Begin of else part
				// Follow the chain of actions, visiting each action object once
				Set visitedActions = new HashSet();
				while (true) {
					Kids = (PdfDict)reader.resolveObject(lnk);

					int actionObjNo = Kids.getObjectNumber();
					if (actionObjNo > 0
						&& !visitedActions.add(Integer.valueOf(actionObjNo))) {
						break;
					}

					PdfObject obj = (PdfObject)Kids.getValue(new PdfName(""));

					PdfArray del = getDestArray(reader.resolveObject(obj));

					if (del != null) {
						Kids.setValue(new PdfName(""), del);
					}

					PdfAction action = PdfAction.createActionObject(this, Kids);

					if (action != null) {
						if (action.getActionType() == 1) {
							tgt.removeAllActions(1);
							tgt.pageNo = ((PdfGotoAction)action).getPageNo();
						}

						tgt.addToActionList(action);
					} else {
						tgt.addToActionList(Kids);
					}

					if ((lnk = Kids.getValue(PdfBookmark.NEXT_KEY)) == null) {
						break;
					}
				}
			} //End of else part

			if ((pdfobj = (PdfObject)nxt.getValue(BookmarkTree.PREV_KEY)) != null) {
				PdfInteger bm_style = (PdfInteger)reader.resolveObject(pdfobj);

				tgt.setStyle(bm_style.getInt());
			}

			if ((pdfobj = nxt.getValue(BookmarkTree.NEXT_KEY)) != null) {
				PdfArray pdfarray =
					(PdfArray)reader.resolveObject(pdfobj);

				List list = pdfarray.getList();

				double r_value = 0;
				double g_value = 0;
				double b_value = 0;

				if ((pdfobj = (PdfObject)list.get(0)) instanceof PdfNumber) {
					r_value = ((PdfNumber)pdfobj).getVal();
				}

				if ((pdfobj = (PdfObject)list.get(1)) instanceof PdfNumber) {
					g_value = ((PdfNumber)pdfobj).getVal();
				}

				if ((pdfobj = (PdfObject)list.get(2)) instanceof PdfNumber) {
					b_value = ((PdfNumber)pdfobj).getVal();
				}

				Color c = new Color((float)r_value, (float)g_value,
						(float)b_value);

				tgt.setColor(c);
			}

			PdfBookmark par = null;

			//Checks whether the bookmarktree is null
			if (bookmarkTree != null) {
				par = (PdfBookmark)bookmarkTree.getRoot();
			}

			par = (toparent == null) ? par : toparent;
			pdfobj = null;

			addBookmark2(tgt, par);

			Set visitedSiblings = new HashSet();
			if (nxt.getObjectNumber() > 0) {
				visitedSiblings.add(Integer.valueOf(nxt.getObjectNumber()));
			}

			while (!PdfNull.isNull(next)) {
				pdfobj = reader.resolveObject(next);

				PdfDict sibling = (PdfDict)pdfobj;
				int siblingObjNo = sibling.getObjectNumber();
				if (siblingObjNo > 0
					&& !visitedSiblings.add(Integer.valueOf(siblingObjNo))) {
					break;
				}

				next = processNextBookmark(sibling, toparent);
			}

			if (first != null) {
				pdfobj = reader.resolveObject(first);

				buildBookmarkTree((PdfDict)pdfobj, tgt);
			}
		} catch (ClassCastException ce) {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	/**
	 * Parses a PDF date string.
	 * @param strDate String of the date pattern
	 * @return Date Returns the date value, or null if it cannot be parsed
	 */
	private Date parseDate(String strDate) {
		Date date = null;
		
		if (strDate == null || strDate.length() == 0) {
			return null;
		}
		strDate = strDate.substring(2);
		StringBuffer dt = new StringBuffer();
		if (strDate.indexOf("") != -1) {
			// Keep the parts in front of each separator
			int beginPos = 0;
			int endPos;
			while((endPos = strDate.indexOf("", beginPos)) != -1) {
				dt.append(strDate.substring(beginPos, endPos));
				beginPos = endPos + 1;
			}
		} else {
			dt = dt.append(strDate.toString());			
		}
		
		if (dt.indexOf(JBIG2Exception.E("")) != -1) {
			String str = dt.toString();
			String repStr = str.replace('Z', '+'); // Replacing Z with + sign
			dt.delete(0, dt.length());
			dt.append(repStr.toString());
		} else if (dt.indexOf(Utils.E("")) == -1 && dt.indexOf(JBIG2Exception.E("")) == -1) {
			dt.append(Utils.E(""));
		}
				
		if (dt.toString().endsWith(JBIG2Exception.E(""))) {
			dt.append(PdfDateUtil.getDefaultSuffix());
		}

		try {
			date = PdfDateUtil.parse(dt.toString());
		} catch (ParseException e) {
			date = null;
		}	
		return date;
	}
	
	public synchronized boolean isOpenAfterSave() {
		return this.openAfterSave;
	}
	
	/**
	   * This method writes the Actions Dictionary entries of the document into the output
	   * document as PdfDict objects.

	   * @throws IOException Throws exception if an I/O error occurs.
	   * @throws PdfException Writing to the output file failed.
	   */ 
	protected void writeAction()
		throws IOException, PdfException {
	if (actionList != null) {
		for (int i = 0, size = actionList.size();
				i < size; i++) {
			PdfDict actionDict = (PdfDict)actionList.get(i);
			offset[actionDict.getObjectNumber()] = bytesWritten;
			bytesWritten += writer.writeIndirectObject(actionDict);
		}
	}

	if (addnDict != null) {
		int count = addnDict.getObjectNumber();
		offset[count] = bytesWritten;
		bytesWritten += writer.writeIndirectObject(addnDict);
	}
	
}
	public synchronized void addAction(PdfGotoAction gotoAction)
			throws IOException, PdfException {
		if (newOpenActionList == null) {
			newOpenActionList = new ArrayList();
		}
		newOpenActionList.add(gotoAction);
	}

    public PdfStdDocument() {
        acroFormsToMerge = null;
        closed = false;
        addnMerged = false;
        compressStreams = true;
        writer = null;
        reader = null;
        mode = 0;
        creationDateSet = false;
        modDateSet = false;
        defaultText = "";
        throwFontGlyphNotFoundExceptionOn = false;
        initialize();
    }

    protected void writeDocInfo() throws IOException, PdfException {
        int objNo = infoDict.getObjectNumber();
        offset[objNo] = bytesWritten;
        bytesWritten += writer.writeIndirectObject(infoDict);
    }

    protected void setTrailerDict(int docCateLogObjectNo) {
        int encryptObjectNo = -1;
        if (encryptDict != null) {
            encryptObjectNo = encryptDict.getObjectNumber();
        }
        ArrayList idList = new ArrayList();
        String uniqueID;
        if (this.mode == 2) {
            if (encrypto != null) {
                fileID = new PdfArray(encrypto.getFileID());
            } else {
                uniqueID = PdfString.fromBytes(PdfEncryption.createDocumentId());
                // keep the first ID of the file that was read, if there is one
                idList.add(reader.originalFileID != null
                        ? new PdfString(reader.originalFileID, true)
                        : new PdfString(uniqueID, true));
                idList.add(new PdfString(uniqueID, true));
                fileID = new PdfArray(idList);
            }
        } else if (this.mode == 1) {
            if (!this.encryptDocument) {
                uniqueID = PdfString.fromBytes(PdfEncryption.createDocumentId());
                idList.add(new PdfString(uniqueID, true));
                idList.add(new PdfString(uniqueID, true));
                fileID = new PdfArray(idList);
            } else {
                fileID = new PdfArray(encrypto.getFileID());
            }
        }
        if (docCateLogObjectNo != -1) {
            crossRefTable.set(objectRun, catalog.getObjectNumber(),
                    infoDict.getObjectNumber(), encryptObjectNo, fileID);
        } else {
            crossRefTable.set(objectRun, docCateLogObjectNo,
                    infoDict.getObjectNumber(), encryptObjectNo, fileID);
        }
    }

    public void writeText(String str, PdfFont f, PdfRect rectangle,
                          int alignment, double rotation,
                          double firstLinePosition)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        writeText(str, f, rectangle, alignment, rotation, firstLinePosition,
                Integer.toString(currentPage));
    }

    public void writeText(String str, double x, double y, int alignment)
            throws PdfException, IOException {
        if (pageTree == null) {
            PdfPage page = getNewPdfPage();
            addPage(page);
        }
        writeText(str, x, y, alignment, Integer.toString(currentPage));
    }

    public void drawImage(String path, PdfPoint pt)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        drawImage(path, pt.x, pt.y,
                Integer.toString(currentPage));
    }

    public synchronized void drawRect(double x, double y,
                                      double width, double height,
                                      boolean isFill,
                                      boolean isStroke)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        drawRect(x, y, width, height, isFill,
                isStroke, Integer.toString(currentPage));
    }

    public void setOnBookmarkMerge(PdfBookmarkMergeHandler onBookmarkMerge) {
        this.pbmh = onBookmarkMerge;
    }

    public void setCph(PdfCustomPlaceholderHandler cph) throws PdfException {
        this.customPlaceholderHandler = cph;
        int pageCount = getPageCount();
        if (pageCount == 0) {
            return;
        }
        for (int i = 1; i <= pageCount; i++) {
            PdfPage page = pageTree.getPageWithoutPageRead(i);
            if ((page != null) && (page.cph == null)) {
                page.cph = cph;
            }
        }
    }


    protected void restorePageState(DocumentContext context){
        if (pageState != null) {
            context.measurementUnit = pageState.measurementUnit;
            context.throwFontGlyphNotFoundExceptionOn =
                    pageState.throwFontGlyphNotFoundExceptionOn;
            pageState = null; //clear state once set
        }
    }

    public synchronized void removePageLabelsRoot() {
        if ((catalog == null) || (catalog.catalogDict) == null) {
            return;
        }
        catalog.catalogDict.entries.remove(new PdfName("PageLabels"));
    }

    protected synchronized void addImage(PdfInteger name, PdfImage image) {
        if (xObjMap == null) {
            xObjMap = new HashMap();
        }
        xObjMap.put(name, image);
    }

    public synchronized Color getBrushColor() {
        if (brush == null) {
            brush = new PdfBrush();
        }
        return (brush.fillColor);
    }

    public synchronized void setBrushColor(Color c) {
        if (brush == null) {
            brush = new PdfBrush();
        }
        brush.fillColor = c;
    }

    public synchronized void drawPolygon(double[] xPoints, double[] yPoints, int nPoints,
                                         boolean isFill,
                                         boolean isStroke)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        drawPolygon(xPoints, yPoints, nPoints, isFill, isStroke,
                Integer.toString(currentPage));
    }

    public synchronized void extractPagesTo(String path, String pageRange)
            throws IOException, PdfException {
        extractPagesTo(path, pageRange, "1.5", false);
    }

    void registerFont(PdfStdDocument doc, Map fontRefs, PdfObject latchedFont , PdfFont fontToWrite)throws IOException, PdfException {
        PdfObject latchedFontVal = latchedFont;
        
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Font"));
        fontToWrite.getData(map);
        
        switch(fontToWrite.getType()) {
            case 1:
                   PdfName fontDescriptorKey = new PdfName("FontDescriptor");
                   PdfDict fontDescriptor = null;
                   if(map.containsKey(fontDescriptorKey)) {
                       fontDescriptor = (PdfDict) map.get(fontDescriptorKey);
                       fontDescriptor.setObjectNumber(doc.objectRun++);
                   }
                   PdfName rEmbedded = new PdfName("Rubicon_Embedded");
                   if(map.containsKey(rEmbedded)) {
                       PdfStream fontFile = (PdfStream)map.get(rEmbedded);
                       fontFile.setObjectNumber(doc.objectRun++);
                       Map fontDescriptorMap = fontDescriptor.getMap();
                       fontDescriptorMap.put(new PdfName("FontFile"), new PdfIndirectReference(fontFile.objNumber,0));
                   }
                break;
            case 2:
                   fontDescriptorKey = new PdfName("FontDescriptor");
                   fontDescriptor = null;
                   if(map.containsKey(fontDescriptorKey)) {
                       fontDescriptor = (PdfDict) map.get(fontDescriptorKey);
                       fontDescriptor.setObjectNumber(doc.objectRun++);
                   }
                   rEmbedded = new PdfName("Rubicon_Embedded");
                   if(map.containsKey(rEmbedded)) {
                       PdfStream fontFile2 = (PdfStream)map.get(rEmbedded);
                       fontFile2.setObjectNumber(doc.objectRun++);
                       Map fontDescriptorMap = fontDescriptor.getMap();
                       fontDescriptorMap.put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile2.objNumber,0));
                   }
                break;
            case 4:
                    PdfName cidFontsArray = new PdfName("DescendantFonts");
                    PdfDict descendantFont = null;
                    if(map.containsKey(cidFontsArray)) {
                        descendantFont = (PdfDict) map.get(cidFontsArray);
                        descendantFont.setObjectNumber(doc.objectRun++);
                        Map descendantFontMap = descendantFont.entries;
                        fontDescriptorKey = new PdfName("FontDescriptor");
                        fontDescriptor = null;
                        if(descendantFontMap.containsKey(fontDescriptorKey)) {
                            fontDescriptor = (PdfDict) descendantFontMap.get(fontDescriptorKey);
                            fontDescriptor.setObjectNumber(doc.objectRun++);
                        }
                        rEmbedded = new PdfName("Rubicon_Embedded");
                        if(descendantFontMap.containsKey(rEmbedded)) {
                            PdfStream fontFile2 = (PdfStream)descendantFontMap.get(rEmbedded);
                            fontFile2.setObjectNumber(doc.objectRun++);
                            Map fontDescriptorMap = fontDescriptor.getMap();
                            fontDescriptorMap.put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile2.objNumber,0));
                        }
                    }
                PdfName toUnicodeKey = new PdfName("ToUnicode");
                if(map.containsKey(toUnicodeKey)) {
                    PdfStream toUnicodeObj = (PdfStream)map.get(toUnicodeKey);
                    toUnicodeObj.setObjectNumber(doc.objectRun++);
                }    
                break;
            default:
                break;
         }
                map.put(new PdfName("Name"), new PdfName(((PdfName)latchedFontVal).getString()));
                PdfDict fontDict = new PdfDict(map);
                fontDict.setObjectNumber(doc.objectRun++);
                doc.addFont(((PdfName)latchedFontVal).getString(), fontDict);
                int objNo = fontDict.getObjectNumber();
                PdfIndirectReference pdfIRef = new PdfIndirectReference(objNo, 0);
                fontRefs.put(latchedFontVal, pdfIRef);
                if(doc.baseFontNamesMap == null){
                    doc.baseFontNamesMap = new HashMap();
                }
                doc.baseFontNamesMap.put(fontToWrite, pdfIRef);
    }

    public synchronized PdfBookmark getBookmarkRoot()
            throws IOException, PdfException {
        loadBookmarks();
        if (bookmarkTree == null) {
            return null;
        }
        return (PdfBookmark) bookmarkTree.getRootNode();
    }

    public synchronized PdfBookmark addBookmark(String title,
                                                PdfBookmark parent,
                                                int pageNo,
                                                double x, double y,
                                                double width, double height)
            throws PdfException, IOException {
        if ((pageTree == null) || (pageNo > pageTree.getPageCount() || (pageNo <= 0))) {
            return null;
        }
        PdfBookmark bk;
        if (bookmarkTree == null) {
            ensureBookmarkTree();
        }
        if (parent == null) {
            parent = (PdfBookmark) bookmarkTree.rootNode;
        }
        bk = new PdfBookmark(title, pageNo);
        ArrayList destArray = new ArrayList();
        destArray.add(new PdfName(""));
        destArray.add(new PdfFloat((float) x));
        destArray.add(new PdfFloat((float) height));
        destArray.add(new PdfFloat((float) width));
        destArray.add(new PdfFloat((float) y));
        HashMap actionMap = new HashMap();
        actionMap.put(new PdfName("Type"), new PdfName("Action"));
        actionMap.put(new PdfName(""), new PdfName(""));
        actionMap.put(new PdfName(""), new PdfArray(destArray));
        bk.addToActionList(new PdfDict(actionMap));
        parent.addChild(bk);
        return bk;
    }

    protected void updateIndirectRefs(PdfStdDocument doc, PdfObject object, boolean addToPool)
            throws PdfException, IOException {
        if (object == null) {
            return;
        }
        int objType = object.flags;
        switch (objType) {
            case 5: // indirect reference
                if (addToPool) {
                    addToUnknownObjPool(doc, object.originalObjNo);
                }
                if (object.originalObjNo == 0) {
                    return;
                }
                int objNo = getNewObjNo(doc, object.originalObjNo);
                object.objNumber = objNo;
                break;
            case 3: // dictionary
                Map map = ((PdfDict) object).getMap();
                for (Iterator i = map.keySet().iterator(); i.hasNext();) {
                    PdfObject name = (PdfObject) i.next();
                    PdfObject element = (PdfObject) map.get(name);
                    if (element == null) {
                        continue;
                    }
                    switch (element.flags) {
                        case 1:
                        case 10:
                        case 3:
                        case 5:
                            updateIndirectRefs(doc, element, addToPool);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 10: // stream
                PdfDict streamDict = ((PdfStream) object).streamDict;
                streamDict.entries.remove(new PdfName("Length"));
                updateIndirectRefs(doc, streamDict, addToPool);
                break;
            case 1: // array
                List newList = ((PdfArray) object).getList();
                int noOFiterations = newList.size();
                for (int i = 0; i < noOFiterations; i++) {
                    PdfObject element = (PdfObject) newList.get(i);
                    if (element == null) {
                        continue;
                    }
                    switch (element.flags) {
                        case 1:
                        case 10:
                        case 3:
                        case 5:
                            updateIndirectRefs(doc, (PdfObject) newList.get(i), addToPool);
                            break;
                        default:
                            break;
                    }
                }
            default:
                break;
        }
    }

    protected void mergeResources(PdfDict meDict, PdfDict addnDict, PdfDocument pdfDoc)throws IOException, PdfException
    {
        Map meDictMap = meDict.getMap();
        Map addnDictMap = addnDict.getMap();
        for(Iterator i = meDictMap.keySet().iterator(); i.hasNext();) {
            PdfName name = (PdfName)i.next();
            if(name.getString().equals("ProcSet")) {
                continue;
            }
            PdfDict meTypeDict = (PdfDict)pdfDoc.reader.resolveObject((PdfObject)meDictMap.get(name));
            if(!addnDictMap.containsKey(name)) {
                addnDictMap.put(name, meTypeDict);
            }
            else {
                PdfDict addnTypeDict = (PdfDict)reader.resolveObject((PdfObject)addnDictMap.get(name));
                for(Iterator j = meTypeDict.getMap().keySet().iterator(); j.hasNext();) {
                   PdfName sameTypeName = (PdfName)j.next();
                   if(!addnTypeDict.getMap().containsKey(sameTypeName)) {
                       addnTypeDict.getMap().put(sameTypeName, meTypeDict.getMap().get(sameTypeName));
                   }
                }
            }
        }
    }

    HashMap getFontMap()throws PdfException, IOException {
        return null;
    }

    private void writeTrialWatermark(DocumentContext docContext, 
                                     PdfFont mainnWriteFont,
                                     PdfFont secondaryFont)
    throws IOException, PdfException {
        String txt = "";
        String spareTxt = "";
        int rows = 3;
        Utils.E("");
        JBIG2Exception.E("");
        int spacing = 15;
        String trialTxt = "This document was created using Example PDF Toolkit Java Trial";
        String subtxt = "";
        int trailResetSize = 5;

        mainnWriteFont.setSize(35);
        mainnWriteFont.setColor(Color.RED);
        secondaryFont.setSize(22);
        secondaryFont.setColor(Color.BLUE);

        int u = docContext.measurementUnit;
        docContext.setMeasurementUnit(measurementUnit);
        double pageWidth = docContext.pageWidth
                - docContext.pageCropLeft
                - docContext.pageCropRight;
        double pageHeight = docContext.pageHeight
                - docContext.pageCropTop
                - docContext.pageCropBottom;
        double mainWidth = mainnWriteFont.getWidth(trialTxt,1);
        double mainHeight = mainWidth;
        // shrink the main text until it fits along the page height
        while(mainWidth > pageHeight) {
            int size = mainnWriteFont.getSize();                  
            mainnWriteFont.setSize(size - 2);
            mainWidth = mainnWriteFont.getWidth(trialTxt,1);
            mainHeight = mainWidth;           
        }
        double mainLblLength = mainnWriteFont.getHeight();
        int childSize = Math.max(mainnWriteFont.getSize() - trailResetSize, 3);
        secondaryFont.setSize(childSize);
        double subWidth = secondaryFont.getWidth(subtxt, 1);
        double subHeight = secondaryFont.getHeight();
        double gradient = 30;
        PdfTextFormatter formatFinal = new PdfTextFormatter();
        double xOff = -mainHeight/2 + pageWidth/8 + docContext.pageCropLeft;
        double yOff = (pageHeight - mainLblLength)/2 + docContext.pageCropTop;
        double textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        xOff);
        double textRectY =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        yOff);             
        double textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainHeight);
        double textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainLblLength);
        PdfRect textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight);   
         formatFinal.setRotationAngle(gradient * 3);
        docContext.writeText(trialTxt, textRect, mainnWriteFont,
                formatFinal, measurementUnit, true);
        xOff = -subWidth/2 + pageWidth/8 + mainLblLength + docContext.pageCropLeft;
        textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        xOff);
        textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subWidth);
        textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subHeight);
        textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight);         
        formatFinal.setRotationAngle(gradient * 3);
        docContext.writeText(subtxt, textRect, secondaryFont,
                formatFinal, measurementUnit, true);
        xOff =  docContext.pageWidth - docContext.pageCropRight - mainHeight/2 - pageWidth/8;
        textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,                        
                            xOff );
        textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainHeight);
        textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainLblLength);
        textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight); 
        formatFinal.setRotationAngle((gradient * -3));                   
        docContext.writeText(trialTxt, textRect, mainnWriteFont,
                formatFinal, measurementUnit, true);
        xOff =  docContext.pageWidth - docContext.pageCropRight - subWidth/2 - pageWidth/8 - mainLblLength;
        textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,xOff);
        textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subWidth);
        textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subHeight);
        textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight);         
        formatFinal.setRotationAngle((gradient * -3));                  
        docContext.writeText(subtxt, textRect, secondaryFont,
                formatFinal, measurementUnit, true);        
        docContext.measurementUnit = u;
    }
	private boolean runFileCommandLine;
	private boolean runFileCommand;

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

	// starts the content written by the document on a page
	void appendMarker(StringBuffer content)
	{
		content.append(ContentOperators.OPTR_CS_SaveGS);
	}

	// objects of the document that belong to no page
	protected void writeMiscObjects() throws IOException, PdfException
	{
		writeTransparentObjects();
	}

	// moves the go to targets of the bookmark, its siblings and their kids by the page offset
	void shiftGotoPages(int pageOffset, PdfBookmark bookmark)
	{
		if (bookmark == null)
			return;
		List level;
		if (bookmark.parent != null && bookmark.parent.childList != null)
			level = bookmark.parent.childList;
		else
		{
			level = new ArrayList();
			level.add(bookmark);
		}
		for (int i = level.indexOf(bookmark); i >= 0 && i < level.size(); i++)
		{
			PdfBookmark b = (PdfBookmark) level.get(i);
			if (b.pageNo > 0)
				b.pageNo += pageOffset;
			List gotos = b.getAllActions(1);
			for (int j = 0; j < gotos.size(); j++)
			{
				PdfGotoAction g = (PdfGotoAction) gotos.get(j);
				g.setPageNo(g.getPageNo() + pageOffset);
			}
			if (b.childList != null && !b.childList.isEmpty())
				shiftGotoPages(pageOffset, (PdfBookmark) b.getChild(0));
		}
	}

	// adds the bookmark as the last child of the parent (of the root when there is none)
	void addBookmark2(PdfBookmark bookmark, PdfBookmark parent)
	{
		if (bookmarkTree == null)
			bookmarkTree = new BookmarkTree(this);
		if (parent == null)
			parent = bookmarkTree.getRoot();
		parent.addChild(bookmark);
	}

	/**
	 * AcroForm entries for the form fields added to the pages: Fields holds
	 * the top level fields. Null when no page has new fields.
	 */
	HashMap getNewFormEntries() throws IOException, PdfException
	{
		if (pageTree == null)
			return null;
		List fields = new ArrayList();
		for (int p = 1, n = pageTree.getPageCount(); p <= n; p++)
		{
			PdfPage page = pageTree.getPage(p);
			if (page.fieldList == null)
				continue;
			for (int i = 0; i < page.fieldList.size(); i++)
			{
				PdfFormField f = (PdfFormField) page.fieldList.get(i);
				if (f.parent == null && !f.isDeleted())
					fields.add(new PdfIndirectReference(f.fieldDict.getObjectNumber(), 0));
			}
		}
		if (fields.isEmpty())
			return null;
		HashMap map = new HashMap();
		map.put(new PdfName("Fields"), new PdfArray(fields));
		return map;
	}
}
