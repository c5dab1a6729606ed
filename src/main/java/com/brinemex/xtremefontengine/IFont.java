package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public interface IFont {
    
    boolean check(FontDataReader fdr) throws IOException;
    
    FontType getFontType();
    
    TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;
    
    int[] getBBox();
    
    int getNumberOfGlyphs();
    
    int getUnits_per_em();
    
    float getAdvanceWidthX(int glyphID, int flags);
    
    int getAscent();
    
    int getDescent();
    
    int getPropertyCount() throws XFEException;
    
    FontPropertyInfo getPropertyInfo(int propID) throws XFEException;
    
    Font getJavaAWTFont(boolean embed, boolean substitute, final boolean[] isEmbeddable) throws IOException, XFEException;
    
    List<EncodingType> getSupportedEncodings();
    
    byte[] getStreamforEmbedding(boolean subset, List<String> subsetCharList) throws IOException, XFEException;

    GeneralPath getOutlineForCharcode(int fontCharcode, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    GeneralPath getOutlineForGlyphID(int fontGlyphID, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    GeneralPath getOutlineForGlyphName(String fontGlyphName, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    
    boolean isGlyphAvailable(int fontCharcode, EncodingType encoding) throws XFEException;

    public void close() throws IOException;

}
