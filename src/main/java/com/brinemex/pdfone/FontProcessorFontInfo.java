package com.brinemex.pdfone;

import java.awt.Shape;
import java.io.IOException;

class FontProcessorFontInfo {
    private ViewerFont font;

    public FontProcessorFontInfo(ViewerFont font_) {
        font = font_;
    }

    public synchronized Shape getShapeForGlyphIndex(double fontSize, long glyphIndex, boolean isANSI) throws FontException {
        return font.getShapeForGlyphIndex(fontSize, glyphIndex, isANSI);
    }

    public synchronized Shape getShapeForGlyphName(double fontSize, String glyphName, boolean isANSI) throws FontException {
        return font.getShapeForGlyphName(fontSize, glyphName, isANSI);
    }

    public String getName() {
        return font.getName();
    }

    public String getStyle_name() {
        return font.getStyle_name();
    }

    public synchronized Shape getShapeForIdentityH_Text(double fontSize, String str, boolean isKerning, boolean isANSI, float charWidthForCharCodeZero) throws FontException {
        return font.getShapeForIdentityH_Text(fontSize, str, isKerning, isANSI, charWidthForCharCodeZero);
    }

    public boolean isFontAttributesLoaded() {
        return font.isFontAttributesLoaded();
    }

    public int getBbox_y_max() {
        return font.getBbox_y_max();
    }

    public synchronized Shape getShapeForText(double fontSize, String str, boolean isKerning, boolean isANSI) throws FontException {
        return font.getShapeForText(fontSize, str, isKerning, isANSI);
    }

    public short getDescent() {
        return font.getDescent();
    }

    public float getCap_height() {
        return font.getCap_height();
    }

    public int getUnits_per_em() {
        return font.getUnits_per_em();
    }

    public float getX_height() {
        return font.getX_height();
    }

    public String getFamily_name() {
        return font.getFamily_name();
    }

    public synchronized Shape getShapeForChar(double fontSize, char ch, boolean isANSI) throws FontException {
        return font.getShapeForChar(fontSize, ch, isANSI);
    }

    public synchronized void setFontSize(double size) throws FontException {
        font.setFontSize(size);
    }

    public boolean isVertical_direction() {
        return font.isVertical_direction();
    }

    public short getUnderscore_position() {
        return font.getUnderscore_position();
    }

    public int getBbox_x_max() {
        return font.getBbox_x_max();
    }

    public int getBbox_x_min() {
        return font.getBbox_x_min();
    }

    public int getEncoding() {
        return font.getEncoding();
    }

    public synchronized int getContoursCountForChar(double fontSize, char ch, boolean isKerning, boolean isANSI) {
        return font.getContoursCountForChar(fontSize, ch, isKerning, isANSI);
    }

    public float getStem_v() {
        return font.getStem_v();
    }

    public int getBbox_y_min() {
        return font.getBbox_y_min();
    }

    public long getXRes() {
        return font.getXRes();
    }

    public synchronized Shape getShapeForStringArray(double fontSize, String[] str, boolean isKerning, boolean isANSI) throws FontException {
        return font.getShapeForStringArray(fontSize, str, isKerning, isANSI);
    }

    public String getPostscript_name() {
        return font.getPostscript_name();
    }

    public short getUnderscore_size() {
        return font.getUnderscore_size();
    }

    public short getAscent() {
        return font.getAscent();
    }

    public void createFont(String FontBaseName, byte[] memory, double size, long xRes, long YRes, int encoding) throws FontException {
        font.createFont(FontBaseName, memory, size, xRes, YRes, encoding);
    }

    public double getFontSize() {
        return font.getFontSize();
    }

    public int getErrorCode() {
        return font.getErrorCode();
    }

    public synchronized void dispose() throws IOException {
        font.dispose();
    }

    public short getLeading() {
        return font.getLeading();
    }

    public long getYRes() {
        return font.getYRes();
    }
}
