package com.brinemex.xtremefontengine;

import java.util.LinkedList;

public interface IType1AFMAttributes {

    Double getItalicAngle();

    int[] getFontBBox();

    String getFamilyName();

    LinkedList<String> getBlendDesignMap();

    boolean isFixedPitch();

    String[] getBlendDesignPositions();

    String[] getBlendAxisTypes();

    int getMappingScheme();

    String getEncodingScheme();

    String getCharacterSet();

    int getDirection();

    int getUnderlinePosition();

    int getCharacters();

    int getEscChar();

    boolean isFixedV();

    String getNotice(); 

    String getFontName();

    String getWeight();

    String getFullName();

    String getVersion();

    int[] getWeightVector();

    int[] getVVector();

    int[] getCharWidth();

    float getXHeight();
    
    float getCapHeight();
    
    float getAscender();
    
    float getDescender();
    
    int getStdHW();
    
    int getStdVW();
    
    int getUnderlineThickness();
    
    boolean isBaseFont();
}
