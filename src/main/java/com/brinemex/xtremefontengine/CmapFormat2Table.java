/*
 * Stores the parsed fields of a cmap format 2 subtable: header ints, a key array, a list of
 * CmapSegment subheaders and a glyph index array. The constructor preallocates the key array and
 * the subheader list. Setters replace them wholesale, and getters return the stored references, so
 * edits through a returned array or list change this table.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

/**
 * Hold the value of the TTFCmapFormat2Table
 */
final class CmapFormat2Table {

    int format;

    int length;

    int version;

    int[] subHeaderKeys;

    List<CmapSegment> subHeaders;

    int[] glyphIndexArray;


    public void setFormat(int format) {
        this.format = format;
    }

    
    public void setGlyphIndexArray(int[] glyphIndexArray) {
        this.glyphIndexArray = glyphIndexArray;
    }

    
    public void setSubHeaders(List<CmapSegment> subHeaders) {
        this.subHeaders = subHeaders;
    }

    
    public int[] getGlyphIndexArray() {
        return glyphIndexArray;
    }

    public void setSubHeaderKeys(int[] subHeaderKeys) {
        this.subHeaderKeys = subHeaderKeys;
    }

    
    public void setLength(int length) {
        this.length = length;
    }

    
    public int getFormat() {
        return format;
    }

    
    public int getVersion() {
        return version;
    }

    
    public int getLength() {
        return length;
    }

    
    public int[] getSubHeaderKeys() {
        return subHeaderKeys;
    }

    
    public List<CmapSegment> getSubHeaders() {
        return subHeaders;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public CmapFormat2Table() {
        // Has 256 slots, one per possible byte value 0 to 255. setSubHeaderKeys may later swap in
        // an array of any length.
        subHeaderKeys = new int[256];
        subHeaders = new LinkedList<CmapSegment>();
    }

}
