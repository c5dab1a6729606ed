/*
 * Declares the read operations a Type 1 font backend offers: font-level values such as names,
 * version, blue values and stem widths, plus metrics, glyph ID and name lookups, glyph outlines,
 * embedding bytes and indexed font properties. An outline can be reached three ways, by glyph ID,
 * glyph name or charcode. Each of these takes a point size, flags and an encoding. Lookups that
 * may read font data declare IOException, and several also declare XFEException.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface IType1PFB {
	 /**
	  * The boxed return types here (Integer, String, Boolean, Double) admit null, unlike the int
	  * and long getters further down.
	  */
	 public Integer getLanguageGroup();
	 public String getNotice();
	 public String getVersion();
	 public String getCopyright();
	 public String getFullName();
	 public String getFontName();
	 public String getFamilyName();
	 public String getWeight();
	 public Boolean getFixedPitch();
	 public Double getItalicAngle();
	 public Boolean getForceBold();
	 public Double getUnderlinePosition();
	 public Double getUnderlineThickness();
	 public Integer getPaintType();
	 public Double[] getFontMatrix();
	 public int[] getBBox();
	 public Double getStrokeWidth();
	 public Integer getUniqueID();
 	 public Double[] getBlueValues();
	 public Double[] getOtherBlues();
	 public Double[] getFamilyBlues();
	 public Double[] getFamilyOtherBlues();
 	 public Double getBlueScale();
     public Double getBlueShift();
	 public Integer getBlueFuzz();
	 public Integer getPassword();
	 public Double[] getStdHW();
	 public Double[] getStdVW();
	 public Double[] getStemSnapH();
	 public Double[] getStemSnapV();
	 public Boolean getRndStemUp();
	 public Double[] getMinFeature();
	 public Integer getLenIV();
	 public long getEmbedStreamLength1();
	 public long getEmbedStreamLength2();
	 public long getEmbedStreamLength3();
	 public int getNumberOfGlyphs();
	 public int getUnits_per_em();
	 public int getAscent();
	 public int getDescent();
	 public int getTwoArrLists(ArrayList<Float> arr1, ArrayList<String> arr2, String fileName ) throws IOException, XFEException ;
	 /**
	  * Takes a subset flag and the glyph names in use, and returns the font data for embedding as
	  * a byte array.
	  */
	 public byte[] getStreamforEmbedding(boolean isSubset, List<String> usedGlyphNames) throws IOException, XFEException;
	 public int getGlyphID(String glyphName) throws IOException ;
	 public String getGlyphName(int glyphID) throws IOException, XFEException ;
	 /**
	  * Because this is a TreeMap, iteration runs in ascending glyph ID order.
	  */
	 public TreeMap<Integer,String> getGlyphIDNameMap() throws IOException ;
	 public List<EncodingType> getSupportedEncodings();
	 public String getGlyphNameForCharcode(int charcode) throws IOException, XFEException;
	 public GeneralPath getOutlineForGlyphID(int glyphID, float pointSize, int flags, EncodingType encoding) throws IOException, XFEException;
	 public GeneralPath getOutlineForGlyphName(String glyphName, float pointSize,int flags, EncodingType encoding) throws IOException, XFEException;
	 public GeneralPath getOutlineForCharcode(int charcode, float pointSize, int flags, EncodingType encoding) throws IOException, XFEException;
	 /**
	  * Takes the encoding alongside the charcode, as the outline-by-charcode call does.
	  */
	 public boolean isGlyphAvailable(int charcode, EncodingType encoding) throws XFEException;

	 public void close() throws IOException;
	 public Integer getFontTypeForPFB();

	 public int getPropertyCount() throws XFEException;
	 public FontPropertyInfo getPropertyInfo(int propertyIndex) throws XFEException;

}
