package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.T1PFBReader;
import com.brinemex.xtremefontengine.EncodingType;
import com.brinemex.xtremefontengine.FontFactory;
import com.brinemex.xtremefontengine.IFont;
import com.brinemex.xtremefontengine.XFEException;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

public class PDFViewerXFEFont implements ViewerFont{

	int resolution;
	EncodingType encodingType;
	String fontBaseName;
	IFont font;
	float fontSize;

	public float getX_height() {
		return 0;
	}

	public long getYRes() {
		return 0;
	}

	public short getDescent() {
		return (short)font.getDescent();
	}

	public int getBbox_x_max() {
		return 0;
	}

	public boolean isVertical_direction() {
		return false;
	}

	public String getFamily_name() {
		return null;
	}

	public synchronized int getContoursCountForChar(double fontSize, char ch, boolean isKerning, boolean isANSI) {
		GeneralPath outline = new GeneralPath();
		try {
			outline = font.getOutlineForCharcode(ch, (float)fontSize, resolution, encodingType);
		}
		catch(IOException ioe) {}
		catch(XFEException xfe) {
			return 0;
		}
		if(outline == null)
			return 0;

		PathIterator iter = outline.getPathIterator(null);
		int count = 0;
		while(!iter.isDone()) {
			count++;
			iter.next();
		}

		return count;
	}

	public int getErrorCode() {
		return 0;
	}

	public String getName() {
		return null;
	}

	public int getUnits_per_em() {
		return font.getUnits_per_em();
	}

	public int getBbox_x_min() {
		return 0;
	}

	public float getStem_v() {
		return 0;
	}

	public void createFont(String FontBaseName, byte[] memory, double size, long xRes, long YRes, int encoding) throws FontException {
		try {
			this.fontBaseName = FontBaseName;
			font = FontFactory.load(memory);
			resolution = (int)xRes;
			fontSize = (float)size;

			if(encoding == 1) {
				this.encodingType = EncodingType.Microsoft_Unicode_BMPonly;
			}
			else if(encoding == 0) {
				this.encodingType = EncodingType.None;
			}
			else if(encoding == 0) {
				this.encodingType = EncodingType.None;
			}
			else if(encoding == 2) {
				this.encodingType = EncodingType.Macintosh_Roman;
			}
			else if(encoding == 3) {
				this.encodingType = EncodingType.Microsoft_Symbol;
			}

			if(this.encodingType != EncodingType.None &&
					!font.getSupportedEncodings().contains(this.encodingType)) {
				throw new FontLoadException(PdfGraphicsState.decodeString(""));
			}
		}
		catch(Exception e) {
			throw new FontLoadException(e.getMessage());
		}
	}

	public Shape getShapeForIdentityH_Text(double fontSize, String str, boolean isKerning, boolean isANSI,
			float charWidthForCharCodeZero) throws FontException {
		return null;
	}

	public long getXRes() {
		return 0;
	}

	public Shape getShapeForGlyphName(double fontSize, String glyphName, boolean isANSI) throws FontException {
		try {
			return font.getOutlineForGlyphName(glyphName, (float)fontSize, resolution, encodingType);
		}
		catch(Exception e) {
			throw new FontLoadException(e.getMessage());
		}
	}

	public void dispose() throws IOException {
		font.close();
	}

	public short getUnderscore_position() {
		return 0;
	}

	public short getLeading() {
		return 0;
	}

	public void setFontSize(double size) throws FontException {
		fontSize = (float)size;
	}

	public boolean isFontAttributesLoaded() {
		return false;
	}

	public String getStyle_name() {
		return null;
	}

	public Shape getShapeForStringArray(double fontSize, String[] glyphNamesOrUnicodeChars,
	        boolean isCIDFontType2, boolean isTrueTypeGlyph) throws FontException {

		Shape outline = null;
		this.fontSize = (float)fontSize;
		// only the first entry is rendered
		for (int i = 0; i < glyphNamesOrUnicodeChars.length; i++) {
			try {
				if((glyphNamesOrUnicodeChars[i].length() > 1) && glyphNamesOrUnicodeChars[i].startsWith(T1PFBReader.decodeString(""))) {
					outline = font.getOutlineForGlyphName(glyphNamesOrUnicodeChars[i].substring(1), this.fontSize, resolution, encodingType);
				}
				else {
					outline = font.getOutlineForCharcode(glyphNamesOrUnicodeChars[i].charAt(0), this.fontSize, resolution, encodingType);
				}
			}
			catch(Exception e) {
				throw new FontLoadException(e.getMessage());
			}
			break;
		}

		return outline;

	}

	public int getBbox_y_max() {
		return 0;
	}

	public short getUnderscore_size() {
		return 0;
	}

	public Shape getShapeForChar(double fontSize, char ch, boolean isANSI) throws FontException {
		try {
			Shape outline = font.getOutlineForCharcode(ch, (float)fontSize, resolution, encodingType);

			if(outline == null && ch != ' ' && encodingType != EncodingType.None) {
				outline = font.getOutlineForCharcode(ch, (float)fontSize, resolution, EncodingType.None);
				/* an outline with the same bounds as the reference glyph is treated as missing */
				if(outline != null) {
					Shape squareBlockGlyph = getShapeForGlyphName((float)fontSize, PdfGraphicsState.decodeString(""), false);
					if(squareBlockGlyph != null) {
						Rectangle squareBlockGlyphBounds = squareBlockGlyph.getBounds();
						Rectangle outlineBounds = outline.getBounds();

						if(squareBlockGlyphBounds.equals(outlineBounds)) {
							return null;
						}
					}
				}
			}
			return outline;
		}
		catch(Exception e) {
			throw new FontLoadException(e.getMessage());
		}
	}

	public Shape getShapeForText(double fontSize, String str, boolean isKerning, boolean isANSI) throws FontException {
		return null;
	}

	public short getAscent() {
		return (short)font.getAscent();
	}

	public float getCap_height() {
		return 0;
	}

	public int getEncoding() {
		return 0;
	}

	public double getFontSize() {
		return 0;
	}

	public String getPostscript_name() {
		return null;
	}

	public int getBbox_y_min() {
		return 0;
	}

	public Shape getShapeForGlyphIndex(double fontSize, long glyphIndex, boolean isANSI) throws FontException {
		try {
			return font.getOutlineForGlyphID((int)glyphIndex, (float)fontSize, resolution, encodingType);
		}
		catch(Exception e) {
			throw new FontLoadException(e.getMessage());
		}
	}
}
