/*
 * Loads a TrueType or OpenType font file in two forms: the raw bytes kept for embedding, and an
 * AWT Font scaled to 1000 points so that advances and line metrics come out in 1/1000 em.
 * fileReader is the only way to build a reader, and every metric method reads the Font and
 * LineMetrics it sets. Widths are measured through glyph vectors in one shared render context.
 * createStream wraps the stored bytes and dispose drops them, so createStream must be called
 * before dispose.
 */
package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfLong;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfStream;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the metrics of a TrueType or OpenType font file (or of one font of
 * a collection) and gives the file for embedding. Metrics are in 1/1000 of
 * the em.
 */
public final class TtfReader {
	/**
	 * Uses the identity transform with fractional metrics on, so advances are not snapped to whole
	 * pixels before Math.round.
	 */
	private static final FontRenderContext frc = new FontRenderContext( null, true, true );

	private String path;
	private byte[] fontData;
	// the font at 1000 units per em
	private Font font;
	private LineMetrics lineMetrics;

	private TtfReader() {}

	public static TtfReader fileReader( String path, long ttcIndex )
		throws IOException , PdfException {
		TtfReader reader = new TtfReader();
		reader.path = path;
		File file = new File( path );
		reader.fontData = Files.readAllBytes( file.toPath() );
		Font[] fonts;
		try {
			// createFonts gives one Font per font of a collection, or one for a single font; a
			// file AWT cannot parse becomes a PdfException.
			fonts = Font.createFonts( file );
		} catch ( FontFormatException e ) {
			throw new PdfException( e.getMessage() );
		}
		// An index out of range, e.g. -1, or 5 for a two-font collection, falls back to the first
		// font.
		if ( ttcIndex < 0 || ttcIndex >= fonts.length )
			ttcIndex = 0;
		// At 1000 points, a glyph advance of 0.6 em measures 600.
		reader.font = fonts[(int) ttcIndex].deriveFont( 1000f );
		reader.lineMetrics = reader.font.getLineMetrics( "Hg", frc );
		return reader;
	}

	// advance of a character, 0 when the font has no glyph for it
	private int advance( char c ) {
		if ( !font.canDisplay( c ) )
			return 0;
		return Math.round( font.createGlyphVector( frc, new char[] { c } ).getGlyphMetrics( 0 ).getAdvance() );
	}

	// glyph index of a character, -1 when the font has none
	public int getGlyphIndex( int codePoint ) {
		// An invalid code point such as -1 makes canDisplay throw IllegalArgumentException; a code
		// point above 0xFFFF becomes a surrogate pair.
		if ( !font.canDisplay( codePoint ) )
			return -1;
		GlyphVector gv = font.createGlyphVector( frc, new String( Character.toChars( codePoint ) ) );
		return gv.getGlyphCode( 0 );
	}

	public int getGlyphWidth( int codePoint ) {
		if ( !font.canDisplay( codePoint ) )
			return 0;
		GlyphVector gv = font.createGlyphVector( frc, new String( Character.toChars( codePoint ) ) );
		return Math.round( gv.getGlyphMetrics( 0 ).getAdvance() );
	}

	public int getGlyphWidthFromCMAP( char c ) {
		return advance( c );
	}

	public int[] getFontWidths( int firstChar, int lastChar ) {
		// The array covers firstChar to lastChar inclusive, e.g. 32..126 gives 95 widths; a
		// lastChar two or more below firstChar makes the size negative and throws.
		int[] widths = new int[lastChar - firstChar + 1];
		// codes are taken as Latin-1 characters
		for ( int code = firstChar; code <= lastChar; code++ )
			widths[code - firstChar] = advance( (char) code );
		return widths;
	}

	public String getFontBaseName() {
		return font.getPSName().replace( ' ', '-' );
	}

	public int getFontStyle() {
		int style = 0;
		if ( font.isBold() )
			style |= 2;
		// A non-zero italic angle counts as italic even when the font is not flagged italic.
		if ( font.isItalic() || font.getItalicAngle() != 0 )
			style |= 4;
		return style;
	}

	public int getFontAscent() {
		return Math.round( lineMetrics.getAscent() );
	}

	public int getFontDescent() {
		// The descent is negated to lie below the baseline, e.g. 212.4 gives -212.
		return -Math.round( lineMetrics.getDescent() );
	}

	// line height in em
	public double getFontHeight() {
		// For example, an ascent of 905 and a descent of 212 give 1.117 em.
		return ( lineMetrics.getAscent() + lineMetrics.getDescent() ) / 1000.0;
	}

	public int getFontCapHeight() {
		Rectangle2D b = font.createGlyphVector( frc, "H" ).getVisualBounds();
		// The top of the H bounds is negative in Java's y-down space, so negating it gives a
		// positive cap height.
		return (int) Math.round( -b.getY() );
	}

	public int getFontAvgWidth() {
		int sum = 0, count = 0;
		// Only printable ASCII 32..126 is averaged; characters with zero advance, including
		// missing glyphs, are skipped.
		for ( char c = 32; c < 127; c++ ) {
			int w = advance( c );
			if ( w > 0 ) {
				sum += w;
				count++;
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	public int getFontMaxwidth() {
		Rectangle2D b = font.getMaxCharBounds( frc );
		return (int) Math.ceil( b.getWidth() );
	}

	public List getFontBBox() {
		Rectangle2D b = font.getMaxCharBounds( frc );
		List bbox = new ArrayList();
		// The y axis is flipped to PDF's y-up axis; e.g. x -50, y -900, maxX 1000 and maxY 250
		// give [-50 -250 1000 900].
		bbox.add( new PdfInteger( (int) Math.floor( b.getX() ) ) );
		bbox.add( new PdfInteger( (int) Math.floor( -b.getMaxY() ) ) );
		bbox.add( new PdfInteger( (int) Math.ceil( b.getMaxX() ) ) );
		bbox.add( new PdfInteger( (int) Math.ceil( -b.getY() ) ) );
		return bbox;
	}

	public int getFontItalicAngle() {
		// The slope from getItalicAngle goes through atan to degrees and its sign is flipped; e.g.
		// -0.2 gives about 11.
		return (int) Math.round( -Math.toDegrees( Math.atan( font.getItalicAngle() ) ) );
	}

	// FontDescriptor flags: fixed pitch 1, nonsymbolic 32, italic 64
	public int getFontFlags() {
		int flags = 32;
		// Equal advances for 'i' and 'W' set fixed pitch; when both glyphs are missing, both are
		// 0, which also sets it.
		if ( advance( 'i' ) == advance( 'W' ) )
			flags |= 1;
		if ( getFontItalicAngle() != 0 )
			flags |= 64;
		return flags;
	}

	public int getFontUnderlinePosition() {
		return -Math.round( lineMetrics.getUnderlineOffset() );
	}

	public int getFontUnderlineThickness() {
		return Math.round( lineMetrics.getUnderlineThickness() );
	}

	public int getFontStrikeoutPosition() {
		// The offsets are in y-down space, so negating them gives y-up positions; e.g. a
		// strikethrough offset of -280 becomes 280.
		return -Math.round( lineMetrics.getStrikethroughOffset() );
	}

	public int getFontStrikeoutSize() {
		return Math.round( lineMetrics.getStrikethroughThickness() );
	}

	public int getUnitsPerEm() {
		return 1000;
	}

	/**
	 * The font program for embedding (FontFile2), or null when the font is
	 * not embedded. The whole font file is embedded.
	 */
	public PdfStream createStream( byte embedType, int[] charCodesUsed, int firstChar, int lastChar ) {
		// The charCodesUsed, firstChar and lastChar arguments do not limit the data, which is
		// always the whole stored file.
		if ( embedType == 0 )
			return null;
		HashMap map = new HashMap();
		// Length1 is set to the length of the file's bytes.
		map.put( new PdfName( "Length1" ), new PdfLong( fontData.length ) );
		return new PdfStream( new PdfDict( map ), ByteBuffer.wrap( fontData ) );
	}

	public void dispose() {
		fontData = null;
	}
}
