package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	protected int mode;
	protected int versionId;
	protected String version;
	protected PdfWriter writer;
	protected PdfReader reader;
	protected PdfCatalog catalog;
	protected PageTree pageTree;

	protected BookmarkTree bookmarkTree;
	
	private String creator;
	PdfAutoPageCreationHandler autoPageCreationHandler;
	protected OutlineStream outlineStream;
	protected List actionList;
	protected List additionalList;
	protected PdfDict addnDict;
	protected Hashtable namedDestinations;
	protected PdfArray procSet;
	protected HashMap fontMap;
	protected OutlineStream fontStream;
	protected HashMap xObjMap;
	protected Hashtable objMaps;
	protected Hashtable unknownObjMaps;
	protected XrefTable crossRefTable;
	protected Hashtable writtenObjs;
	protected int pageModeValue;
	protected int pageLayoutValue;
	private boolean openAfterSave;
	private boolean printAfterSave;

	private boolean modified;
	protected long bytesWritten;

	protected int measurementUnit;
	protected PdfPen pen;
	protected PdfBrush brush;
	private PdfFormFieldRenameHandler formFieldRenameHandler;

	private PdfNeedFileNameHandler needFileNameHandler;
	private PdfObjectWriteListener objectWriteListener;
	protected int currentPage;

	protected int objectRun;

	protected boolean encryptDocument;
	private boolean encryptStrings;
	protected PdfEncryption encrypto;
	protected PdfDict encryptDict;
	protected boolean isOwner;

	private static final String PRODUCER = "Sample PDF Library (for Java) v5.5.1062.648";

	protected int compressionLevel;
	protected PdfDict infoDict;
	protected PdfFont defaultFont;

	protected List pdfDocumentChangeHandlerList;
	
	protected PdfPageReadHandler onPageReadHandler;
	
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
}
