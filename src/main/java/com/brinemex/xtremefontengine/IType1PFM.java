package com.brinemex.xtremefontengine;

import java.util.Hashtable;

/**
 * Metrics read from a Windows printer font metrics (PFM) file. The int getters whose comments end
 * with an asterisk return offsets counted from the start of that file.
 */
public interface IType1PFM {


	// Version of the PFM file
	public abstract short getVersion();
	//Size of the PFM file in bytes
	public abstract int getSize();
	//Font copyright statement
	public abstract String getCopyright();
	//Printer file type
	public abstract short getType();
	//Minimum point size
	public abstract short getPoint();
	//Vertical resolution
	public abstract short getVertRes();
	//Horizontal resolution
	public abstract short getHorizRes();
	//Ascent
	public abstract int getAscent();
	//Internal leading
	public abstract short getInternalLeading();
	//External leading
	public abstract short getExternalLeading();
	//Italic flag value stored as 0(false) or non-zero value(true)
	public abstract byte getItalic();
	//Underline flag - 0(false) or non-zero value(true)
	public abstract byte getUnderline();
	//Strikeout flag - 0(false) or non-zero value(true)
	public abstract byte getStrikeOut();
	//Weight (font thickness)
	public abstract short getWeight();
	//Character Set
	public abstract byte getCharSet();
	//Width of the widest character
	public abstract short getPixWidth();
	//Height of the widest character
	public abstract short getPixHeight();
	//Specifies the information about a font's pitch and family.
	public abstract byte getPitchAndFamily();
	//Average width of characters
	public abstract short getAvgWidth();
	//Maximum width of a character in the font
	public abstract short getMaxWidth();
	//First character in the font
	public abstract byte getFirstChar();
	//Last character in the font
	public abstract short getLastChar();
	//Character to be substituted for characters not in the font
	public abstract byte getDefaultChar();
	//Character that can be used to define word breaks during justification
	public abstract byte getBreakChar();
	//Width of the font
	public abstract short getWidthBytes();
	//Device name string
	public abstract String getDeviceType();
	//Face name string
	public abstract String getWindowsName();
	//PostScript font name
	public abstract String getPostscriptName();
	//Size of the extension fields
	public abstract short getSizeFields();
	//Offset within the PFM file to the extended metrics style*
	public abstract int getExtMetricsOffset();
	//Offset within the PFM file to a table that contains the character widths*
	public abstract int getExtentTable();
	//Offset within the PFM file to a table that associates each character's ANSI,ISLATIN1, or OEM character set value with its GDI character index*
	public abstract int getOriginTable();
	//Offset within the PFM file to the table that contains the information about kerning pairs*
	public abstract int getKernPairTable();
	// Offset within the PFM file to the table containing track-kerning pairs*
	public abstract int getTrackKernTable();
	// Reserved
	public abstract int getReserved();
	//++++++++++++++++++++++++++++ Field part of the Extended metrics  structure +++++++++++++++++++++++++++++++
	public abstract short getExtTextMetricsSize();
	/**
	 * These extended metrics sit in the block that getExtMetricsOffset points to.
	 */
	public abstract short getPointSize();
	public abstract short getOrientation();
	/**
	 * Font size, in device units, at which the extended metric values were measured.
	 */
	public abstract short getMasterHeight();
	/**
	 * Lower and upper bounds, in device units, of the sizes the font may be scaled to.
	 */
	public abstract short getMinScale();
	public abstract short getMaxScale();
	/**
	 * Units per em in which the other extended metrics are given. To get points, multiply a value
	 * by the point size and divide by this. For example, a cap height of 700 at 12 pt with 1000
	 * units is 8.4 pt.
	 */
	public abstract short getMasterUnits();
	public abstract short getCapHeight();
	public abstract short getXHeight();
	public abstract short getLowerCaseAscent();
	public abstract short getLowerCaseDescent();
	public abstract short getSlant();
	/**
	 * Superscript and subscript offsets from the baseline, each followed by the size to use.
	 */
	public abstract short getSuperScript();
	public abstract short getSuperScriptSize();
	public abstract short getSubScript();
	public abstract short getSubScriptSize();
	//Offset in points of the underline placement from the baseline of the font
	public abstract short getUnderlineOffset();
	//Width of the underline in points
	public abstract short getUnderlineWidth();
	//Offset in points of double underline placement from the baseline of the font
	public abstract short getDoubleUpperUnderlineOffset();
	//Width of the double underline in points
	public abstract short getDoubleUpperUnderlineWidth();
	//Offset in points of the lower double underline placement from the baseline of the font
	public abstract short getDoubleLowerUnderlineOffset();
	//Width of the lower double underline in points
	public abstract short getDoubleLowerUnderlineWidth();
	//Offset of the strikeout placement from the baseline of the font, in points
	public abstract short getStrikeOutOffset();
	//Width of the strikeout in points
	public abstract short getStrikeOutWidth();
	//Font-kerning tracks
	public abstract short getKernTracks();
	//Font-kerning pairs
	public abstract short getKernPairs();
	//Specifies the file-based offset to the bit array where the glyph bit mappings are located
	public abstract int getBitsOffset();
	//Specifies the number of bytes required to store the glyph bits for the font
	public abstract int getBitsPointer();
	public abstract short getMinWidth();
	//Offset from the beginning of the PFM file to the vertical device name(key)
	public abstract int getDriverInfo();
	//Offset from the beginning of the PFM file to the horizontal device name(key)
	public abstract int getDevice();
	//Offset from the beginning of the PFM file to the font facename(key)
	public abstract int getFace();
	//Number of font properties
	public abstract int getPropertyCount();
	/**
	 * Unlike IType1PFB.getPropertyInfo this takes no index, so it cannot pick one of the
	 * getPropertyCount properties.
	 */
	public abstract FontPropertyInfo getPropertyInfo();
	// Hash table holding the offset and widths of every glyph
	public abstract Hashtable<?, ?> getCharWidthTable();
	// Hash table holding the kerning data
	public abstract Hashtable<?, ?> getKernTable();

}
