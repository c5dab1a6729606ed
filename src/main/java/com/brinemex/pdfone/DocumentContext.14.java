package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class DocumentContext extends PdfObject2 implements Usable, Cloneable
{
	protected PdfDict xObjIndRefDict, xObjDict, fontIndRefDict, fontDict;
	protected HashMap transparentObjs;
	int pageIndex;
	protected int colorspace = 0;
	protected PdfByteOutputStream contentStream;
	protected PdfPen pen;
	protected PdfBrush brush;
	PdfArray annotArray;
	HashMap resourceMap;
	protected HashMap rResources;
	protected double pageRightMargin, pageHeight, negOffsetX, negOffsetY,
					 currentX, currentY;
	protected int measurementUnit;
	private PdfStream cachedStream;
	private boolean trackExtraWidth, firstLineSkip;
	private double extraLineWidth;
	private boolean headerPending;

	private String resolveFontResourceName( PdfFont font, String resourceName )
		throws IOException, PdfException
	{
		PdfObject obj = (PdfObject) rResources.get( new PdfName(  "Font" ) );

		if( obj == null )
			return resourceName;
		else
		{
			while( !( obj instanceof PdfDict ) )
				obj = originDoc.reader.resolveObject( obj );
			if( obj == null || !( obj instanceof PdfDict ) )
				return resourceName;
		}

		PdfDict resFontDict = null;
		if( obj != null )
			resFontDict = (PdfDict) obj;

		if( resFontDict == null )
			return resourceName;

		// Extract the base font name without the subset prefix
		String baseFontName = font.getBaseFontName();
		int startIndex = baseFontName.indexOf( PdfAction.decrypt( "" ) ) + 1;
		String baseName = baseFontName.substring( startIndex, baseFontName.length() );

		int fontType = font.getType();
		String fontSubtype = "";
		if( fontType == 2 )
			fontSubtype = "TrueType";
		else if( fontType == 1 )
			fontSubtype = "Type1";
		else if( fontType == 3 )
			fontSubtype = "Type0";
		else if( fontType == 4 )
			fontSubtype = "CIDFontType2";
		else if( fontType == 5 )
			fontSubtype = "CIDFontType1";

		HashMap resFontMap = resFontDict.map;
		Iterator itr = resFontMap.keySet().iterator();
		while( itr.hasNext() )
		{
			PdfName name = (PdfName) itr.next();
			PdfObject indRefFont = (PdfObject)resFontMap.get( name );
			if( originDoc == null )
				continue;
			PdfDict fontDictEntry = (PdfDict) originDoc.reader.resolveObject(
														indRefFont );
			PdfName subtype = (PdfName) fontDictEntry.map.get(
															new PdfName( "Subtype" ) );

			if( subtype.getString().equals( CX.E( "" ) ) )
				continue;
			if( fontSubtype.equalsIgnoreCase( subtype.getString() ) )
			{
				PdfName baseFontPdf = (PdfName) originDoc.reader.resolveObject(
																  fontDictEntry.getValue( new PdfName( "BaseFont" ) ) );
				String resBaseName = baseFontPdf.getString();

				startIndex = resBaseName.indexOf( PdfAction.decrypt( "" ) ) + 1;
				String resBase = resBaseName.substring( startIndex, resBaseName.length() );

				if( resBase.equals( baseName ) )
				{
					// The font can only be replaced if the encoding is the same too.
					int encodingCode = getEncodingCode( fontDictEntry );
					if( encodingCode != font.getEncoding() )
					{
						long ranNum = new Random().nextInt( 999999 );
						// Find new fontName that doesn't exist in the resource
						// dictionary.
						String newResName = resourceName;
						while( hasResource( newResName ) )
							newResName =  new StringBuffer().insert( 0, CX.E( "" ) ).append( String.valueOf( ranNum ) ).append( newResName.substring( 1 ) ).toString();
						return newResName;
					}
					else
					{
						applyFontMetrics( fontDictEntry, font, encodingCode );

						// Remove the base font; it is replaced by the given font.
						itr.remove();  
						fontDict.map.put( name, font );
						fontIndRefDict.getMap().put( name, name );
						return resourceName;
					}
				}
			}
		}

		return resourceName;
	}

	/**
	 * Draws the image inside the specified bounding rectangle with the specified
	 * rotation. If preserveAspectRatio is true, the aspect ratio of the image is
	 * retained.
	 **/
	public void drawImage ( String s, PdfRect bounds, double r, boolean preserveAspectRatio) throws IOException,PdfException
	{
		if(s == null || s.equals( "" ) )
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );
		if( bounds == null )
			throw new PdfException( PdfMessages.getString( CX.E( "" ) ) );

		PdfImage img2 = PdfImage.create( s );
		img2.setRotation( r );

		if(preserveAspectRatio == true)
		{
			double newH = img2.height/(img2.width/bounds.width);
			bounds = updatePageSettings( new PdfRect( bounds.getX(), bounds.getY(), bounds.width, newH ), true );
		}
		else
		{
			bounds = updatePageSettings( bounds, true );
		}

		if( bounds == null )
			return;

		drawImage(img2, bounds, null, measurementUnit);
	}

	public void setColorSpace( int colorspace ) throws PdfException
	{
		if( colorspace < 0 || colorspace > 1 )
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );

		this.colorspace = colorspace;
	}

	protected void setXObjDict( PdfStdDocument doc )
	{
		Map xObjMap = xObjDict.getMap();
		Map indRefMap = xObjIndRefDict.getMap();
		Map docXObjMap = doc.xObjMap;
		Iterator itr = xObjMap.keySet().iterator();
		int objNum;
		while( itr.hasNext() )
		{
			PdfObject name = (PdfObject) itr.next();
			PdfImage img = (PdfImage) xObjMap.get( name );
			PdfImage docImg = null;
			if( docXObjMap != null )
				docImg = (PdfImage) (docXObjMap.get( name));
			if( docImg != null )
			{
				objNum = docImg.getObjectNumber();
			}
			else
			{
				if( img.smask != null )
					img.smask.setObjectNumber( doc.objectRun++ );
				if(img.colorSpace != null && (img.colorSpace instanceof PdfArray)) {
					((PdfStream)((PdfArray)img.colorSpace).getList().get(3)).setObjectNumber( doc.objectRun++ );
				}
				img.setObjectNumber( doc.objectRun++ );
				doc.addImage( (PdfInteger)name, img );
				objNum = img.getObjectNumber();
			}

			String name1 = ((PdfName)xObjIndRefDict.getValue( name)).getString();
			indRefMap.put( new PdfName( name1 ),  new PdfIndirectReference( objNum, 0 ) );
		}
	}

	/** 
	 * Draws the image at the specified path; the width and height of the
	 * image are drawn the same as its dimensions.
	 */
	public void drawImage( String s, double x, double y ) throws IOException, PdfException
	{
		if( s == null || s.equals( "" ) )
			throw new PdfException( PdfMessages.getString( CX.E( "" ) ) );

		PdfImage img = PdfImage.create( s );
		double actW = PdfMeasurement.convertToMeasurementUnit( measurementUnit, img.width() );
		double actH = PdfMeasurement.convertToMeasurementUnit( measurementUnit, img.height() );
		PdfRect bounds = updatePageSettings( new PdfRect( x, y, actW, actH ), false );

		if( bounds == null )
			return;

		drawImage( img, bounds, null, measurementUnit);
	}

	public synchronized void addHeaderImage( PdfImage img, int  index, boolean bkgrd ) throws IOException, PdfException
	{   
		addHeaderImage( img, index, bkgrd, true, true );
	}

	public void drawImage( String s, double x, double y, double w, double h, double r, boolean afitw, int positionOfRotation) throws IOException, PdfException  
	{
		if(s == null || s.equals( "" ))
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );

		PdfImage img2 = PdfImage.create( s );
		img2.setRotation( r );
		img2.setPositionOfRotation( positionOfRotation );
		PdfRect bounds;

		if(afitw == true) {
			double newH = img2.height/(img2.width/w);
			bounds = updatePageSettings( new PdfRect( x, y, w, newH ), true );
		} else {
			bounds = updatePageSettings( new PdfRect( x, y, w, h ), true );
		}

		if( bounds == null )
			return;

		drawImage(img2, bounds, null, measurementUnit);
	}

	public void writeText( String str, PdfFont pf, double x, double y, double rotation ) throws IOException, PdfException
	{
		writeText( str, pf, x, y, rotation, 34 );
	}

	public double getRightMargin()
	{
		return pageRightMargin;
	}

	public synchronized void addHeaderImage( String s, int  index,
											 boolean bkgrd,
											 boolean afr,
											 boolean drawGhost ) 
		throws IOException, PdfException
	{   
        PdfImage pimg = PdfImage.create( s );
		addHeaderImage( pimg, index, bkgrd, afr, drawGhost );
	}

	public void writeText( String str, PdfFont pf,PdfRect bounds, int alignment,double angle, double firstLinePosition,  int positionOfRotation) throws IOException, PdfException
	{
		bounds = updatePageSettings( bounds, true );

		if( bounds == null )
			return;   

		PdfTextFormatter fm = (PdfTextFormatter) getTextFormatter().clone();
		fm.setRotation( angle );
		fm.setFirstLinePosition( firstLinePosition );
		fm.setAlignment( alignment );
		fm.setPositionOfRotation( positionOfRotation );
		writeText( str,bounds, pf, fm, measurementUnit, true );
	}

	private void applyFontMetrics( PdfDict dict, PdfFont font, int encodingCode ) throws PdfException, IOException {
		if(encodingCode == 0) {
			// check for firstChar
			if( dict.map.get( new PdfName( "FirstChar" )) != null ) {
				int fChar = ((PdfNumber) dict.map.get( new PdfName( "FirstChar" ))).getInt();

				int fChr = font.getFirstChar();
				if( fChar < fChr )
					fChr = fChar;
				font.setFirstChar( fChr );
			}

			// check for lastChar
			if( dict.map.get( new PdfName( "LastChar" )) != null  ) {
				int lChar = ((PdfNumber) dict.map.get( new PdfName( "LastChar" ))).getInt();

				int lChr = font.getLastChar();
				if( lChar > lChr )
					lChr = lChar;
				font.setLastChar( lChr );
			}

			// check for widths
			PdfArray widths = (PdfArray) dict.map.get( new PdfName( "Widths" ));
			if( widths != null ) {
				int wArray[] = new int[widths.getList().size()];
				for( int wi = 0; wi < widths.getList().size(); wi++ )
					wArray[wi] = ((PdfNumber) widths.getList().get( wi )).getInt();

				font.updateGlyphList();
			}
		} else if( encodingCode == 1 ) {
			PdfObject toUniObj = (PdfObject) dict.map.get( new PdfName( "ToUnicode" ));
			PdfStream stream = null;
			if(toUniObj != null) {
				while(toUniObj instanceof PdfIndirectReference)
					toUniObj = originDoc.reader.resolveObject( toUniObj );
				if(toUniObj != null && toUniObj instanceof PdfStream)
					stream = (PdfStream) toUniObj;
				if( stream.streamDict.map.containsKey( new PdfName( "Filter" )))
					PdfFilter.decompress( stream );
			}

			PdfDict cidDict = null;
			PdfObject desFontObj = (PdfObject) dict.map.get( new PdfName( "DescendantFonts" ));
			if( desFontObj != null && desFontObj instanceof PdfArray) {
				PdfArray desFontArr = (PdfArray) desFontObj;
				for(int i = 0; i < desFontArr.getList().size(); i++) {
					PdfObject obj = (PdfObject) desFontArr.getList().get( i );
					PdfObject indObj = obj;
					while(indObj instanceof PdfIndirectReference) {
						indObj = originDoc.reader.resolveObject( obj );
						obj = indObj;
					}

					if(indObj != null && indObj instanceof PdfDict) {
						cidDict = (PdfDict) indObj;
					}
				}
			}

			if( stream != null && cidDict != null )
				font.updateGlyphList( stream, cidDict );
		}	
	}

	protected synchronized void wrapText(String Txt,ArrayList list,PdfRect b,double width,PdfFont font, int measurementUnit, PdfTextFormatter fm) throws PdfException
	{
		Txt = Txt.replaceAll("\r\n",CX.E(""));
		String  sub = "";
		int lastSpaceIndex = -1;
		int length = Txt.length();
		double W = b.width;
		double H = b.height;
		double totalH = 0;
		boolean newLineEntered = false;
		if( fm ==null )
			fm = new PdfTextFormatter();
		double horScaling = fm.getHorizontalScaling();
		horScaling = horScaling/100.0 ;
		for( int idx=0; idx<length; idx++) // go on till you reach the end of string
		{
			newLineEntered = false;

			double w1 = font.getWidth(Txt.charAt(idx), 1) + fm.getCharSpacing();
			if( Txt.charAt(idx) == ' ' && fm.getWordSpacing() != 0 )
				w1 += (fm.getWordSpacing());

			if(( horScaling >=0 ) && ( horScaling !=1 ))
				w1 = w1 * horScaling;

			if( w1 > PdfMeasurement.convertToPdfUnit( measurementUnit, W) )
				throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );
			// Remember the position of the last break character
			if( Txt.charAt(idx)== ' ' || Txt.charAt(idx)=='\t' || Txt.charAt(idx)=='\n' ) 
				lastSpaceIndex=sub.length();
			if(Txt.charAt(idx) != '\n' && (int)(width + w1) <= PdfMeasurement.convertToPdfUnit( measurementUnit, W))
			{
				sub +=Txt.charAt(idx);
				width +=w1;
			} 
			else
			{// The line is full or a new line starts: add it to the list
				if( totalH + (int)font.getHeight() <= PdfMeasurement.convertToPdfUnit( measurementUnit, H))
				{
					totalH += (int)font.getHeight();    
					if(lastSpaceIndex!=-1)
					{ 
                        String subToAdd = sub.substring(0,lastSpaceIndex);
						list.add(subToAdd);
						// Step back to process the characters after the last break again.
						idx -= (sub.length() - subToAdd.length());
						if( trackExtraWidth )
						{
							extraLineWidth += (( W ) - font.getWidth(subToAdd, 1));
							firstLineSkip = true;
						}
					}    
					else
					{ 
						idx--;
						list.add(sub);
					}    
					width=0;
					lastSpaceIndex=-1;
					sub = "";
					newLineEntered= true;
				}
				else
				{ 
					if( lastSpaceIndex != -1 )
					{
						return;
					}
				}
			}
		}
		// Don't add any more lines if the height is exceeded.
		trackExtraWidth = false;
		if(!newLineEntered && totalH + (int)font.getHeight() <= PdfMeasurement.convertToPdfUnit( measurementUnit, H))
			list.add(sub);
		
	}

	protected void setTransparentObjs( PdfStdDocument doc ) throws PdfException, IOException
	{
		if( transparentObjs == null )
			return;

		if( doc.transparentObjs == null )
			doc.transparentObjs = new ArrayList();

		Set set = transparentObjs.keySet();
		Iterator itr = set.iterator();
		while( itr.hasNext() )
		{
			PdfName gsName = (PdfName) itr.next();
			PdfExtGraphicState egs = (PdfExtGraphicState) transparentObjs.get( gsName );

			if( doc.transparentObjs.contains( egs ) )
			{
				int index = doc.transparentObjs.indexOf( egs );
				egs.dict.objNumber = ((PdfExtGraphicState)doc.transparentObjs.get( index )).dict.objNumber;
			}
			else
			{
				egs.set( doc );
				doc.transparentObjs.add( egs );
			}
		}
	}

	protected StringBuffer drawInternalBezier(double x1,double y1,double x2,double y2,double x3,double y3)
	{
		PdfPoint p3 = new PdfPoint( x3, y3 );
		p3 = updatePageSettings(  p3 );
		PdfPoint p1 = new PdfPoint( x1, y1 );
		p1 = updatePageSettings(  p1 );
		PdfPoint p2 = new PdfPoint( x2, y2 );
		p2 = updatePageSettings(  p2 );
		x3 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p3.x ) +
			negOffsetX;
		y3 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p3.y );
		x1 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p1.x ) +
			negOffsetX;
		y1 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p1.y );
		x2 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p2.x ) +
			negOffsetX;
		y2 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p2.y );

		y3 = pageHeight - y3 + negOffsetY;
		y1 = pageHeight - y1 + negOffsetY;
		y2 = pageHeight - y2 + negOffsetY;

		StringBuffer cBuff = new StringBuffer();
		if( pen == null )
			pen = new PdfPen();
		if( brush == null )
			brush = new PdfBrush();
		if( contentStream == null )
			contentStream = new PdfByteOutputStream();
		else
			cBuff.append( '\n' );
		cBuff.append( PdfWriter.formatNumber(x1) + 
					  ' ' + PdfWriter.formatNumber( y1 ) + ' ' );
		cBuff.append( PdfWriter.formatNumber( x2 ) + 
					  ' ' + PdfWriter.formatNumber( y2 ) + ' ' );
		cBuff.append( PdfWriter.formatNumber( x3 ) + 
					  ' ' + PdfWriter.formatNumber( y3 ) + ' ' );
		cBuff.append( CX.E( "" ) );
		currentX = x3;
		currentY = y3;

		return cBuff;
	}

	public void drawImage( PdfImage pdfimg, double x, double y)
		throws IOException, PdfException
	{
		if( pdfimg == null )
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );
		double actW, actH;
		if( pdfimg.scaledWidth >= 0 )
			actW =  pdfimg.getWidth();
		else
			actW = PdfMeasurement.convertToMeasurementUnit( measurementUnit, pdfimg.width() );

		if(pdfimg.scaledHeight >= 0)
			actH = pdfimg.getHeight();
		else
			actH = PdfMeasurement.convertToMeasurementUnit( measurementUnit, pdfimg.height() );

		PdfRect bounds = new PdfRect( x, y, actW, actH );
		bounds = updatePageSettings( bounds, true );

		if( bounds == null )
			return;
		pdfimg.store();

		drawImage(pdfimg, bounds, null, measurementUnit);
		pdfimg.reStore();
	}

	private PdfStream createEmptyStream( PdfStdDocument doc )
		throws PdfException, IOException
	{
		ByteBuffer buff = ByteBuffer.wrap( "".getBytes() );
		PdfDict dict = new PdfDict( new HashMap() );
		PdfStream stream = new PdfStream( dict, buff );
		stream.setObjectNumber( doc.objectRun++ );
		return stream;
	}

	private int countWords( String s )
	{
		int len = s.length();
		int start = 0;
		int count = 0;
		boolean flag = false;
		for(int i = start; i <= (len - 1); ++ i)
		{
			char c = s.charAt( i );
			if( c == ' ' || c == '\n' || c == '\t' )
				flag = false;
			else
			{
				if( !flag )
				{
					flag = true;
					++count;
				}
			}
		}

		return count;
	}
}
