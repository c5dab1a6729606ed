package com.brinemex.xtremefontengine;

final class CmapSegment {

    int firstCode;
    int entryCount;
    short idDelta;
    int idRangeOffset;

    public int getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public int getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(int firstCode) {
        this.firstCode = firstCode;
    }

    public int getIdRangeOffset() {
        return idRangeOffset;
    }

    public void setIdRangeOffset(int idRangeOffset) {
        this.idRangeOffset = idRangeOffset;
    }

    public short getIdDelta() {
        return idDelta;
    }

    public void setIdDelta(short idDelta) {
        this.idDelta = idDelta;
    }
}
