package com.brinemex.xtremefontengine;

final class CmapFormat0 {
    int format;
    int length;
    int version;
    byte[] glyphIdArray = new byte[256];

    public CmapFormat0() {}
        
    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public byte[] getGlyphIdArray() {
        return glyphIdArray;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setGlyphIdArray(byte[] glyphIdArray) {
        this.glyphIdArray = glyphIdArray;
    }
}
