package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface IType1CIDKeyed {
    public String getFontName();
    public Double getCharstringType();
    public String getFullName();
    public String getFamilyName();
    public String getWeight();
    public Boolean isFixedPitch();
    public Double getItalicAngle();
    public Double getUnderlinePosition();
    public String getNotice();
    public String getCopyright();
    public Double getPaintType();
    public Double getStrokeWidth();
    public Double getUniqueID();
    public List<Double> getXUID();
    public String getVersion();
    public List<Double> getFontMatrix();
    public Double getUnderlineThickness();
    
    public int getPropertyCount() throws XFEException;
    public FontPropertyInfo getPropertyInfo(int propID) throws XFEException;
    
    public List<EncodingType> getSupportedEncodings();
    
    public int getNumberOfGlyphs();
    public int getGlyphID(String glyphName) throws IOException;
    public String getGlyphName(int glyphId) throws IOException;
    
    public int getUnits_per_em();

    public boolean isGlyphAvailable(int fontCharcode, EncodingType encoding);
    public GeneralPath getOutlineForCharcode(int fontCharcode, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    public GeneralPath getOutlineForGlyphID(int fontGlyphID, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    public GeneralPath getOutlineForGlyphName(String fontGlyphName, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;

    public int[] getBBox();
    public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;
    public int getAscent();
    public int getDescent();
    
    public void close() throws IOException;
    
    int getTwoArrLists(ArrayList<Float> list1, ArrayList<String> list2, String subrName) throws IOException, XFEException;

}
