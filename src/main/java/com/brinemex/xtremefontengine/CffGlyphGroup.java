package com.brinemex.xtremefontengine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class CffGlyphGroup extends Encoding {

    private CffRangeEntry[] entries;
    private int count;

    List<CffRangeEntry> getEntries() {
        return entries == null ? Collections.<CffRangeEntry>emptyList() : Arrays.asList(entries);
    }

    static int getCount(CffGlyphGroup group) {
        return group.count;
    }

    static int setCount(CffGlyphGroup group, int value) {
        return group.count = value;
    }

    static CffRangeEntry[] getEntries(CffGlyphGroup group) {
        return group.entries;
    }

    static CffRangeEntry[] setEntries(CffGlyphGroup group, CffRangeEntry[] value) {
        return group.entries = value;
    }
}
