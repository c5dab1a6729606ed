package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

class PdfStdDocument implements Usable ,Serializable
{
	protected int versionId;
	
	private  String defaultText; 
	
	private PdfFormFieldRenameHandler formFieldRenameHandler; 
	
	protected int currentPage;
		
	protected ArrayList docsToDispose;
    protected ArrayList transparentObjs; 
    protected ArrayList acroFormsToMerge;
    
    protected ArrayList modifiedBookmarkDocs;
    protected Hashtable objStreamPos;
  	volatile boolean dirty;
  	protected int objectRun;
  	private PdfEmailSettings emailSettings;
	
    //The Measurement Unit
    protected int measurementUnit;
    
	// Bookmark Merge Handler
	protected PdfBookmarkMergeHandler pbmh;
  	
	//The Pen and Brush Objects
	protected PdfPen pen;
	protected PdfBrush brush;
	
	protected boolean isWritten;
	protected boolean encryptDocument;
	
	boolean compressStreams;
	
	protected PdfCatalog catalog;
	
	protected Hashtable writtenObjs ;
	
	private boolean closed = false;
	private boolean addnMerged;
	
	protected PdfWriter writer;
	
	private boolean encryptStrings;
	
	protected PdfEncryption encrypto;
	
	/* Offset of objects in the file */
    protected long [] offset;
	
	protected long bytesWritten;
	 
	private boolean modified ;
	
	private boolean openAfterSave;
	private boolean printAfterSave;
	private boolean emailAfterSave;
	private boolean autoPaginate;
	
	private boolean creationDateSet ;
	
	private String documentPath;
	
	protected Hashtable objStreamId;
	
	protected PdfDict infoDict;
	
	protected int mode; //Mode of the Current PdfDocument
	
	//Merge Flags
	
	protected int mergeFlags = 0;
	
	//Handler
	private PdfObjectWriteListener objectWriteListener;
	
	private int fontCount;
	protected PdfReader reader;
	
	private PdfEmailHandler emailHandler;
	private PdfNeedFileNameHandler needFileNameHandler;
	private String defaultPath;
	
    protected BookmarkTree bookmarkTree;
    
    protected PageTree pageTree;
    
	private int lastObjectOffset;
  	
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
}
