package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface ICFFFont extends IFont {
    public String getFontName();
    public Double getCharstringType();
    public int getPropertyCount() throws XFEException;
    public FontPropertyInfo getPropertyInfo(int propID) throws XFEException;
    String getVersion();
    String getNotice();
    String getFullName();
    String getFamilyName();
    public String getWeight();
    Boolean isFixedPitch();
    Double getItalicAngle();
    Double getUnderlinePosition();
    Double getUnderlineThickness();
    Double getPaintType();
    Double getStrokeWidth();
    Double getUniqueID();
    List<Double> getXUID();
    String getCopyright();
    List<Double> getFontMatrix();

    public int getGlyphID(String glyphName) throws IOException;
    public String getGlyphName(int glyphId) throws IOException;
    public int getUnits_per_em();

    GeneralPath getOutlineForCharcode(int fontCharcode, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    GeneralPath getOutlineForGlyphID(int fontGlyphID, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    GeneralPath getOutlineForGlyphName(String fontGlyphName, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;

    int[] getBBox();
    public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;
    public int getAscent();
    public int getDescent();
    
    public void close() throws IOException;
    
    List<Double> getBlueValues();
    List<Double> getOtherBlues();
    List<Double> getFamilyBlues();
    List<Double> getFamilyOtherBlues();
    Double getBlueScale();
    Double getBlueShift();
    Double getBlueFuzz();
    Double getStdHW();
    Double getStdVW();
    List<Double> getStemSnapH();
    List<Double> getStemSnapV();
    Boolean getForceBold();
    Double getLanguageGroup();
    Double getExpansionFactor();
    Double getInitialRandomSeed();
    Double getDefaultWidthX();
    Double getNominalWidthX();
    int getTwoArrLists(ArrayList<Float> list1, ArrayList<String> list2, String subrName) throws IOException, XFEException;
    public List<EncodingType> getSupportedEncodings();
}
