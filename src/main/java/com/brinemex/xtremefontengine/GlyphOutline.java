package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;

final class GlyphOutline {
    int startIndex;
    int endIndex;
    GeneralPath outline;

    int getStartIndex() {
        return startIndex;
    }

    void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    int getEndIndex() {
        return endIndex;
    }

    void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    GeneralPath getPath() {
        return outline;
    }

    void setPath(GeneralPath outline) {
        this.outline = outline;
    }

}
