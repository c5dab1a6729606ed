package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public interface ITrueTypeFont extends IFont, ITrueTypeAttributes{

    int getGlyphID(String glyphName);
    int getGlyphID(int charCode, EncodingType encoding) throws XFEException;
    
    int getKern(int firstGlyphIndex, int secondGlyphIndex);

    GlyphData getShapeForGlyphIndex(int glyphIndex, float fontSize, int renderingMode) throws IOException, XFEException;

    GlyphData getGlyphInfo(int glyphIndex);

    short getHorizontalCaretSlopeRun();
    
    TreeMap<Integer, Integer> getGlyphIdDict(EncodingType encoding);

    String getGlyphName(int glyphIndex);

    GeneralPath getOutlineForCharcode(int fontCharcode, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    GeneralPath getOutlineForGlyphID(int fontGlyphID, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;
    GeneralPath getOutlineForGlyphName(String fontGlyphName, float fontSize, int renderingMode, EncodingType encoding) throws IOException, XFEException;

    List<EncodingType> getSupportedEncodings();
}
