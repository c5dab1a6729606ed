package com.brinemex.pdfone;

import java.awt.Shape;
import java.io.IOException;

interface ViewerFont {
    static final int ENCODING_ADOBE_CUSTOM = 0;
    static final int ENCODING_UNICODE = 1;
    static final int ENCODING_APPLE_ROMAN = 2;
    static final int ENCODING_MS_SYMBOL = 3;
    static final int ENCODING_NONE = 0;

    short getDescent();

    Shape getShapeForGlyphIndex(double fontSize, long index, boolean isCentered) throws FontException;

    double getFontSize();

    Shape getShapeForGlyphName(double fontSize, String glyphName, boolean isCentered) throws FontException;

    void createFont(String filePath, byte[] fontBuffer, double fontSize, long xResolution, long yResolution,
                    int formatFlag) throws FontException;

    long getXRes();

    Shape getShapeForIdentityH_Text(double fontSize, String text, boolean isCentered, boolean isVertical,
                                    float glyphAdvance) throws FontException;

    short getUnderscore_position();

    void dispose() throws IOException;

    boolean isFontAttributesLoaded();

    Shape getShapeForText(double fontSize, String text, boolean isCentered, boolean isVertical) throws FontException;

    short getAscent();

    int getEncoding();

    int getContoursCountForChar(double fontSize, char charCode, boolean isCentered, boolean isVertical);

    Shape getShapeForStringArray(double fontSize, String[] glyphTable, boolean isCentered, boolean isVertical)
            throws FontException;

    boolean isVertical_direction();

    int getUnits_per_em();

    int getErrorCode();

    void setFontSize(double fontSize) throws FontException;

    float getStem_v();

    String getPostscript_name();

    int getBbox_y_max();

    String getName();

    Shape getShapeForChar(double fontSize, char charCode, boolean isCentered) throws FontException;

    int getBbox_y_min();

    short getUnderscore_size();

    short getLeading();

    float getX_height();

    long getYRes();

    String getStyle_name();

    float getCap_height();

    int getBbox_x_max();

    String getFamily_name();

    int getBbox_x_min();
}
