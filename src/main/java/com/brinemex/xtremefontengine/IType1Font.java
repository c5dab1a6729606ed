package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface IType1Font extends IFont {

    GeneralPath getOutlineForCharcode(int fontCharcode, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    
    GeneralPath getOutlineForGlyphName(String fontGlyphName, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    
    GeneralPath getOutlineForGlyphID(int fontGlyphID, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;

    String getGlyphName(int fontGlyphID) throws IOException, XFEException;

    String getGlyphNameForCharcode(int fontCharcode) throws IOException, XFEException;
    
    int getGlyphID(String fontGlyphName) throws IOException;

    TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;

    String getFontName();
    String getFamilyName();
    String getFullName();
    Double getItalicAngle();
    Boolean getFixedPitch();
    int[] getFontBBox();
    int[] getBBox();
    String getCopyright();
    boolean isForceBold();
    long getEmbedStreamLength1();
    long getEmbedStreamLength2();
    long getEmbedStreamLength3();

    int getAscent();
    int getDescent();
    int getUnits_per_em();

    int getPropertyCount() throws XFEException;
    FontPropertyInfo getPropertyInfo(int propID) throws XFEException;
        
    List<EncodingType> getSupportedEncodings();
    
    String getAFMFilePath();
    boolean isAFMFound();
    int getAFMPropertyCount();
    FontPropertyInfo getAFMPropertyInfo(int propID);
    
    String getPFMFilePath();
    boolean isPFMFound();
    int getPFMPropertyCount();
    FontPropertyInfo getPFMPropertyInfo(int propID);
    IType1PFM getPFM();
    
    String getPFBFilePath();
    boolean isPFBFound();
    int getPFBPropertyCount();
    FontPropertyInfo getPFBPropertyInfo(int propID);

    void close() throws IOException;
    
    int getTwoArrLists(ArrayList<Float> list1, ArrayList<String> list2, String subrName) throws IOException, XFEException;

}
