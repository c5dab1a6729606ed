package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfExtGraphicState;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.graphics.PdfPen;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class TtcReader {
	private RandomAccessFile fontFile;
	private int collectionIndex;
	private long tableOffsets[];
	private String fileName;

	// Decodes a string by XOR-ing its characters from the end with two alternating keys
	public static String decodeString( String str ) {
		int key = ( 2 ^ 5 ) << 4 ^ 2 << 1;
		int evenKey = 5 << 3 ^ 1;
		int oddKey = ( 2 ^ 5 ) << 4 ^ 5 << 1;

		char[] chars = new char[ str.length() ];

		   for( int i = str.length() - 1; i >= 0; )
		   {
			  chars[ i ] = ( char )( str.charAt( i-- ) ^ oddKey );
			  if( i < 0 ) 
			     break;

			  chars[ i ] = ( char )( str.charAt( i-- ) ^ evenKey );
		   }
		   
		   return new String(chars);
	}

	private TtcReader() {}

	public static TtcReader fileReader( String path )
		throws IOException , PdfException {
		TtcReader reader = new TtcReader();
		reader.collectionIndex = parseCollectionIndex( path.toUpperCase() );
		reader.fileName = path.substring( 0, path.toUpperCase().indexOf( PdfPen.decodeString( "" ) ) + 4 );
		reader.fontFile = new RandomAccessFile( reader.fileName,PdfExtGraphicState.decodeString( "" ) );
		reader.readOffsets();
		return reader;
	}

	private static int parseCollectionIndex( String i ) {
		int nameLength = i.indexOf( PdfPen.decodeString( "" ) );
		try {
			return Integer.parseInt( i.substring( nameLength+4 ) );
		} catch ( NumberFormatException e ) {
			return 1;       // Defaults to the first font in the collection
		}
	}

	public long getOffset() {
		return tableOffsets[collectionIndex-1];
	}

	public void dispose()
		throws IOException {
		if ( fontFile != null )
			fontFile.close();
	}

	public String getFileName() {
		return fileName;
	}

	private void readOffsets()
		throws IOException , PdfException {
		fontFile.skipBytes( 8 );
		int size = fontFile.readInt();
		if ( size < 0 || size > ( fontFile.length() - fontFile.getFilePointer() ) / 4 || collectionIndex > size )
			throw new PdfException( PdfMessages.getString( PdfExtGraphicState.decodeString( "" ) ) );
		tableOffsets = new long[size];

		for ( int i = 0; i < size; i++ )
			tableOffsets[i] = ( long ) fontFile.readInt()  & 0xFFFFFFFF;
	}

	public static String H( String str ) {
		return str;
	}

	public static String unscramble( String str ) {
		return str;
	}
}
