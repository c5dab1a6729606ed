package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Color;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable
{
	protected PdfFont defaultFont;
	protected int				mode;
	
	volatile boolean		dirty;
	private boolean			modified;
	protected long bytesWritten;
	protected Hashtable		objMaps;
	protected int objectRun;
	protected HashMap	fontMap;      //map of font name and objects <name, dict>
	protected PdfArray	procSet;
	protected PdfCatalog		catalog;
	protected List				additionalList;
	protected ArrayList			pageIndRefNos;
	protected HashMap			xObjMap;
	protected Hashtable	namedDestinations;
	protected BookmarkTree bookmarkTree;
	protected OutlineStream outlineStream;
	protected OutlineStream fontStream;
	protected XrefTable		crossRefTable;
	protected int pageModeValue;
	protected int pageLayoutValue;
	protected boolean encryptDocument;
	private boolean encryptStrings;
	protected PdfEncryption encrypto;

	protected PageTree pageTree;
	protected List actionList;
	private boolean[] pageFlags;
	protected PdfDict infoDict;	
	protected int measurementUnit;
	protected int compressionLevel;
	protected PdfPen pen;
	protected PdfBrush brush;
	protected String version;
	protected boolean isOwner;
	protected PdfPasswordHandler onPasswordHandler;

	private PdfFormFieldRenameHandler formFieldRenameHandler;
	private String defaultPath;
	private String documentPath;
	
	private boolean openAfterSave;
	
	private boolean autoPaginate;	
	private boolean addnMerged;
	private boolean printAfterSave	;
	
	protected PdfReader reader;        //the PDF file reader   
	protected int currentPage;
	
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
		
		if( reader.hasXRefStreams && Float.parseFloat( version ) < 1.5 )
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
		
}
