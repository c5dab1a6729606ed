package com.brinemex.xtremefontengine;

import java.util.TreeMap;

final class CmapSubtable {

    int platformID;
    int encodingID;
    long offset;
    EncodingType encoding;
    CmapFormat0 format0;
    CmapFormat2Table format2;
    CmapFormat4Table format4;
    CmapSubtable format6;
    /** character code to glyph id, filled from the subtable's format */
    TreeMap<Integer, Integer> characterCodeToGlyphId = new TreeMap<Integer, Integer>();

    int format;
    int length;
    int firstCode;
    int entryCount;
    int version;
    int[] glyphIdArray;

    /**
     * @return the firstCode
     */
    public int getFirstCode() {
        return firstCode;
    }

    /**
     * @param entryCount the entryCount to set
     */
    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    /**
     * @return the format
     */
    public int getFormat() {
        return format;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @return the glyphIdArray
     */
    public int[] getGlyphIdArray() {
        return glyphIdArray;
    }

    public int getVersion() {
        return version;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * @param firstCode the firstCode to set
     */
    public void setFirstCode(int firstCode) {
        this.firstCode = firstCode;
    }

    /**
     * @return the entryCount
     */
    public int getEntryCount() {
        return entryCount;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * @param glyphIdArray the glyphIdArray to set
     */
    public void setGlyphIdArray(int[] glyphIdArray) {
        this.glyphIdArray = glyphIdArray;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPlatformID() {
        return platformID;
    }

    public void setPlatformID(int platformID) {
        this.platformID = platformID;
    }

    public int getEncodingID() {
        return encodingID;
    }

    public void setEncodingID(int encodingID) {
        this.encodingID = encodingID;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public EncodingType getEncoding() {
        return encoding;
    }

    public void setEncoding(EncodingType encoding) {
        this.encoding = encoding;
    }

    public void setFormat0(CmapFormat0 format0) {
        this.format0 = format0;
    }

    public void setFormat2(CmapFormat2Table format2) {
        this.format2 = format2;
    }

    public void setFormat4(CmapFormat4Table format4) {
        this.format4 = format4;
    }

    public void setFormat6(CmapSubtable format6) {
        this.format6 = format6;
    }

    public TreeMap<Integer, Integer> getCharacterCodeToGlyphId() {
        return characterCodeToGlyphId;
    }

}
