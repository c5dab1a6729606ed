package com.brinemex.xtremefontengine;

import java.util.LinkedList;

public interface IType1AFM {

    Double getItalicAngle();

    String getFamilyName();

    int[] getFontBBox();

    String getNotice();

    int getUnderlinePosition();
    
    int getUnderlineThickness();

    boolean isFixedPitch();

    String getCharacterSet();

    String getEncodingScheme();

    String getWeight();

    String getVersion();

    String getFontName();

    String getFullName();

    int getMappingScheme();

    String[] getBlendDesignPositions();

    String[] getBlendAxisTypes();

    int[] getWeightVector();

    LinkedList<String> getBlendDesignMap();

    float getCapHeight();

    float getXHeight();

    int[] getVVector();

    int getDirection();

    String getCharName(int index);

    int getCharIndex(String name);

    String getCharName(String name);

    float getDescender();

    float getAscender();

    int getCharacters();

    int[] getCharWidth();

    LinkedList<Double> getTrackKernData();

    int[] getCharWidth(String charcode, int writingdirection);

    int[] getCharWidth_W0(String charcode);

    int[] getCharWidth_W1(String charcode);

    int getCharWidth_W0X(String charcode);

    int getCharWidth_W0Y(String charcode);

    int getCharWidth_W1X(String charcode);

    int getCharWidth_W1Y(String charcode);

    int getCharWidth_WX(String writingdirection);

    int getCharWidth_WY(String writingdirection);

    int[] getCharBounding(String charcode);

    int[] getVVector(String charName);

    int[] getCharWidth_W(String direction);

    String[] getCompositeData(String charname);

    int getEscChar();

    int getStdVW();

    int getStdHW();

    LinkedList<LinkedList<String>> getKernPairValue(String name1, String name2);

    boolean isBaseFont();

    boolean isFixedV();
}
