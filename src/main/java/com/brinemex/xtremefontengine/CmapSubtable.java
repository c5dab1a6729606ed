package com.brinemex.xtremefontengine;

final class CmapSubtable {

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

}
