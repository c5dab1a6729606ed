package com.brinemex.xtremefontengine;

final class TableRecord {
    String tag;
    long checkSum;
    long offset;
    long length;

    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getTag() {
        return tag;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getOffset() {
        return offset;
    }

    public long getCheckSum() {
        return checkSum;
    }
}
