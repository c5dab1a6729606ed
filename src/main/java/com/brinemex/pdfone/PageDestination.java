package com.brinemex.pdfone;

import java.awt.Point;

class PageDestination {
    private Point location;
    private int pageNum;
    protected double zoomVal;

    public PageDestination(final int pageNum, final Point location, final double zoomVal) {
        this.pageNum = pageNum;
        this.location = location;
        this.zoomVal = zoomVal;
    }

    public boolean equals(final Object obj) {
        if (!(obj instanceof PageDestination)) {
            return false;
        }
        final PageDestination pd = (PageDestination) obj;
        return this.pageNum == pd.pageNum && this.location.equals(pd.location);
    }

    public void setLocation(final Point location) {
        this.location = location;
    }

    public void setPageNum(final int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public Point getLocation() {
        return this.location;
    }
}
