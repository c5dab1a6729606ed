package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFileAttachment;
import com.brinemex.pdfone.PdfPrinter;
import com.brinemex.xtremefontengine.FontFactory;
import com.brinemex.xtremefontengine.IFont;
import com.brinemex.xtremefontengine.IType1Font;
import com.brinemex.xtremefontengine.IType1PFB;
import com.brinemex.xtremefontengine.IType1PFM;
import com.brinemex.xtremefontengine.XFEException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.List;

public final class T1PFBReader {
	protected IType1PFM pfm;
	private RandomAccessFile fontFile;
	private String path;
	protected boolean isSymbolicFont;
	private long streamOffset;
	private short flagBits;
	private short weight;
	protected IFont font;
	protected IFont fTemp;
	private double pointSize;
	private boolean initialized;
	private Hashtable cachedTable;
	protected Hashtable winUniEncodingTable;
	protected Hashtable macEncodingTable;
	private int encodingVector[];
	private int glyphIndices[];

	public int getFontStyle() {
		int fontStyle = 0;
		if ( ( (IType1Font) font ).isForceBold() )
			fontStyle |= 2;
		if ( getItalicAngle() != 0 )
			fontStyle |= 4;
		return fontStyle;
	}

	public int getItalicAngle() {
		return ( (IType1Font) font ).getItalicAngle().intValue();
	}

	public long getEmbedStreamLength2() {
		return ( (IType1Font) font ).getEmbedStreamLength2();
	}

	public int getFontAvgWidth() {
		return pfm.getAvgWidth();
	}

	public int getFontItalicAngle() {
		return ( (IType1PFB) font ).getItalicAngle().intValue();
	}

	public int getFontMaxwidth() {
		return pfm.getMaxWidth();
	}

	public int[] getFontWidths( int firstChar, int lastChar ) {
		int fontWidths[] = new int[lastChar - firstChar + 1];

		for ( int charCode = firstChar, i = 0; i < fontWidths.length; charCode++, i++ )
			fontWidths[i] = Short.parseShort( pfm.getCharWidthTable().get( new Short( ( short ) charCode ) ).toString() );
		return fontWidths;
	}

	public int getFontCapHeight() {
		return pfm.getCapHeight();
	}

	public void dispose()
		throws IOException {
		if ( fontFile != null )
			fontFile.close();
	}

	public byte[] getStreamforEmbedding( boolean isSymbolicFont, List glyphNames )
		throws IOException , XFEException {
		return ( (IType1Font) font ).getStreamforEmbedding( isSymbolicFont, glyphNames );
	}

	public Hashtable getCharWidthTable() {
		return pfm.getCharWidthTable();
	}

	public int getFontAscent()
	{
		return ( (IType1Font) font ).getAscent();
	}

	private T1PFBReader() {}

	public String getGlyphNameForCharcode( int ansiKeyValue )
		throws IOException , XFEException {
		return ( (IType1Font) font ).getGlyphNameForCharcode( ansiKeyValue );
	}

	public long getEmbedStreamLength3() {
		return ( (IType1Font) font ).getEmbedStreamLength3();
	}

	public int getFontFlags() {
		int flags = 1;
		if ( ( ( IType1Font ) font ).getFixedPitch() )
			flags = flags | 1;
		return flags;
	}

	public long getEmbedStreamLength1() {
		return ( (IType1Font) font ).getEmbedStreamLength1();
	}

	// Decodes a string by XOR-ing its characters from the end with two alternating keys
	public static String decodeString( String str )
	{
		int key = ( 3 ^ 5 ) << 3 ^ ( 2 ^ 5 );
		int evenKey = 2 << 3 ^ 3;
		int oddKey = 3 << 3 ^ 4;

		char[] chars = new char[ str.length() ];

	    for( int i = str.length() - 1; i >= 0; )
		{
	      chars[ i ] = ( char ) ( str.charAt( i-- ) ^ oddKey );
		  if( i < 0 ) break;
		  chars[ i ] = ( char ) ( str.charAt( i-- ) ^ evenKey );
	    }

	    return new String( chars );
	}

	public double getFontHeight() {
		return ( ( ( ( IType1Font ) font).getAscent() + ( ( IType1Font ) font).getDescent() ) / ( double ) ( ( IType1Font ) font).getUnits_per_em() );
	}

	public int[] getFontBBox() {
		return ( ( IType1Font ) font ).getFontBBox();
	}

	public int getFontDescent() {
		return ( ( IType1Font ) font ).getDescent();
	}

	public int getUnitsPerEm()
	{
		return ( ( IType1Font ) font).getUnits_per_em();
	}

	public String getFontBaseName() {
		return ( ( IType1Font ) font ).getFontName();
	}

	public static T1PFBReader fileReader( String path,long offset )
		throws IOException , PdfException, XFEException {

		T1PFBReader pref = new T1PFBReader();
		pref.path = path;
		pref.fontFile = new RandomAccessFile( path,PdfPrinter.decodeString( "" ) );
		pref.font = FontFactory.load( path );

		// Replace the file extension to load the companion metrics file
		String fileName = path.substring( 0,path.length() - 3 );

		fileName = fileName + PdfFileAttachment.decodeString( "" );
		pref.fTemp = FontFactory.load( fileName );

		pref.pfm = ( ( IType1Font ) pref.fTemp ).getPFM();

		return pref;
	}

	public static String decode( String str )
	{
		return str;
	}
}
