package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PdfStdDocument implements Usable, Serializable
{
	protected int versionId,
      			compressionLevel;

	protected PdfDict encryptDict, infoDict;
	protected XRefStream crossRefStream;
	protected PdfCatalog catalog;
	protected PageTree pageTree;
	protected BookmarkTree bookmarkTree;
	protected PdfEncryption encrypto;
	protected PdfReader reader;
	protected PdfWriter writer;
	protected boolean isOwner, isBookmarksRead, encryptDocument;
	protected int mode, objectRun;
	protected PdfPen pen;
	protected PdfBrush brush;
	protected String version;
	protected int measurementUnit, currentPage;
	protected ArrayList acroFormsToMerge = null;
	protected PdfDict addnDict;
	protected OutlineStream outlineStream;
	
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	private boolean modified = false;
	private boolean encryptedDocument;
	private boolean closed = false;
	private boolean autoPaginate;
	private boolean modDateSet, openAfterSave, emailAfterSave, creationDateSet;
	private String creator, defaultText;
	boolean compressStreams = true;
	protected boolean throwFontGlyphNotFoundExceptionOn;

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
}
