package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

class CffRangeEntry {

    private int first;
    private int second;

    static int setFirst(CffRangeEntry entry, int value) {
        return entry.first = value;
    }

    int getSecond() {
        return this.second;
    }

    int getFirst() {
        return this.first;
    }

    static int setSecond(CffRangeEntry entry, int value) {
        return entry.second = value;
    }

    public String toString() {
        return getClass().getName() + IllegalFormatException_.E("") + this.first + IllegalFormatException_.E("")
                + this.second + "";
    }
}
