/*
 * Scroll bar model for a PdfViewer that runs its page logic inside getValue. When the bar is
 * settled in layout mode 1 or 3 and the raw value differs from lastValue, it stores the new value
 * and fires a state change. It then asks the viewer to realign the view through
 * adjustValForSingleLayout or adjustValForSBSNonConLayout and refreshes the shown page number.
 * While the value is adjusting, it only computes a page number for a preview panel.
 * canDoValueChange is cleared around every adjust call, so any getValue made meanwhile just
 * records and returns the raw value.
 */
package com.brinemex.pdfone;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JScrollBar;

class PageScrollModel extends DefaultBoundedRangeModel {
    private static final long serialVersionUID = 1L;
    /**
     * Value last returned and the reference for spotting a move. The code computes diff =
     * lastValue - raw value, so a positive diff means the bar moved toward its minimum.
     */
    int lastValue;
    PdfViewer viewer;
    PagePreviewPanel adjustingTracker;
    PagePreviewPanel settledTracker;
    private JScrollBar scrollBar;
    /**
     * Page number computed while adjusting; it holds 0 until the first adjustment sets it.
     */
    int trackingPageNum = 0;
    /**
     * When false, getValue skips all page logic and just mirrors the raw value.
     */
    boolean canDoValueChange = true;

    /**
     * Both preview panels are created up front: adjustingTracker receives page numbers during mode
     * 1 and 3 drags, settledTracker during adjustment in other layouts.
     */
    public PageScrollModel(PdfViewer viewer, JScrollBar sb, int value, int extent, int min, int max) {
        super(value, extent, min, max);
        this.viewer = viewer;
        this.scrollBar = sb;
        adjustingTracker = new PagePreviewPanel(this.viewer);
        settledTracker = new PagePreviewPanel(this.viewer, false);
    }

    public int getValue() {
        // With no pages, the raw value is returned and lastValue is left as it was.
        if(viewer.pageList.isEmpty())
            return super.getValue();
        if(canDoValueChange) {
            if(!getValueIsAdjusting()) {
                // Both previews are hidden on every settled call, even when the value has not
                // moved.
                adjustingTracker.hidePreview();
                settledTracker.hidePreview();
                // single layout
                if(viewer.layoutMode == 1) {
                    int currentSBPos = super.getValue();
                    if(lastValue != currentSBPos) {
                        // Example: lastValue 300 and raw 280 give diff 20, an upward move; with a
                        // unit increment of 20 the first branch below runs.
                        int diff = lastValue - currentSBPos;
                        int currentPage = viewer.getCurrentlyShowingPageNumber(currentSBPos);
                        lastValue = currentSBPos;
                        // lastValue is stored before firing, so a getValue made by a listener
                        // during fireStateChanged finds no difference and does not realign a
                        // second time.
                        fireStateChanged();
                        if(diff>0) {
                            // Unit steps and moves up to one block step realign from the position
                            // alone. Any larger jump also passes the page found at the new
                            // position.
                            if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
                                canDoValueChange = false;
                                viewer.adjustValForSingleLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if((scrollBar.getBlockIncrement() == Math.abs(diff))
                                    || (Math.abs(diff) < scrollBar.getBlockIncrement())) {
                                canDoValueChange = false;
                                viewer.adjustValForSingleLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if(Math.abs(diff)>0) {
                                canDoValueChange = false;
                                viewer.adjustValForSingleLayout(currentSBPos, currentPage);
                                canDoValueChange = true;
                            }
                        } else {
                            // Downward moves smaller than a block step take the position-only path
                            // only near the end. With maximum 5000 and block 400, raw 4700 moving
                            // by 50 qualifies because 4750 > 4600, while raw 1000 falls through to
                            // the page path.
                            if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
                                canDoValueChange = false;
                                viewer.adjustValForSingleLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if((scrollBar.getBlockIncrement() == Math.abs(diff))
                                    || ((Math.abs(diff) < scrollBar.getBlockIncrement())
                                            && (currentSBPos + Math.abs(diff) > (scrollBar.getMaximum() - scrollBar
                                                    .getBlockIncrement())))) {
                                canDoValueChange = false;
                                viewer.adjustValForSingleLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if(Math.abs(diff)>0) {
                                // Within one viewport height of the maximum, the page is forced to
                                // the last one; for example, maximum 5000, height 800 and raw 4300
                                // >= 4200.
                                if(currentSBPos >= (scrollBar.getMaximum() - viewer.viewport.getVisibleRect().height))
                                    currentPage = viewer.document.getPageCount();
                                canDoValueChange = false;
                                viewer.adjustValForSingleLayout(currentSBPos, currentPage);
                                canDoValueChange = true;
                            }
                        }
                        viewer.updateCurrentlyShowingPageNumber();
                    }
                // side-by-side non-continuous layout
                } else if(viewer.layoutMode == 3) {
                    // Same decisions as mode 1, realigned through the side-by-side calls; here a
                    // large upward jump that ends near the bottom is also forced to the last page.
                    if(lastValue != super.getValue()) {
                        int currentSBPos = super.getValue();
                        int diff = lastValue - currentSBPos;
                        int currentPage = viewer.getCurrentlyShowingPageNumber(currentSBPos);
                        lastValue = currentSBPos;
                        fireStateChanged();
                        if(diff>0) {
                            if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
                                canDoValueChange = false;
                                viewer.adjustValForSBSNonConLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if((scrollBar.getBlockIncrement() == Math.abs(diff))
                                    || (Math.abs(diff) < scrollBar.getBlockIncrement())) {
                                canDoValueChange = false;
                                viewer.adjustValForSBSNonConLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if(Math.abs(diff)>0) {
                                if(currentSBPos >= (scrollBar.getMaximum() - viewer.viewport.getVisibleRect().height))
                                    currentPage = viewer.document.getPageCount();
                                canDoValueChange = false;
                                viewer.adjustValForSBSNonConLayout(currentSBPos, currentPage);
                                canDoValueChange = true;
                            }
                        } else {
                            if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
                                canDoValueChange = false;
                                viewer.adjustValForSBSNonConLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if((scrollBar.getBlockIncrement() == Math.abs(diff))
                                    || ((Math.abs(diff) < scrollBar.getBlockIncrement())
                                            && (currentSBPos + Math.abs(diff) > (scrollBar.getMaximum() - scrollBar
                                                    .getBlockIncrement())))) {
                                canDoValueChange = false;
                                viewer.adjustValForSBSNonConLayout(currentSBPos);
                                canDoValueChange = true;
                            } else if(Math.abs(diff)>0) {
                                if(currentSBPos >= (scrollBar.getMaximum() - viewer.viewport.getVisibleRect().height))
                                    currentPage = viewer.document.getPageCount();
                                canDoValueChange = false;
                                viewer.adjustValForSBSNonConLayout(currentSBPos, currentPage);
                                canDoValueChange = true;
                            }
                        }
                        viewer.updateCurrentlyShowingPageNumber();
                    }
                } else {
                    // Other layouts just track the raw value with no realignment.
                    lastValue = super.getValue();
                }
            } else {
                if(getValueIsAdjusting()) {
                    if((viewer.layoutMode == 1)
                            || (viewer.layoutMode == 3)) {
                        if(lastValue != super.getValue()) {
                            // The page comes from the raw position, clamped to 1 within the first
                            // viewport height and to the page count within the last one. lastValue
                            // is not updated here, so the first settled call after the drag sees
                            // the whole drag as one diff.
                            trackingPageNum = viewer.getCurrentlyShowingPageNumber(super.getValue());
                            if(super.getValue() < viewer.viewport.getVisibleRect().height)
                                trackingPageNum = 1;
                            else if(super.getValue() >= (scrollBar.getMaximum() - viewer.viewport.getVisibleRect().height))
                                trackingPageNum = viewer.document.getPageCount();
                            adjustingTracker.setTrackingPageNum(trackingPageNum);
                        }
                    } else {
                        // Other layouts record the raw value and show the viewer's current page in
                        // settledTracker instead.
                        lastValue = super.getValue();
                        trackingPageNum = viewer.currentPage;
                        settledTracker.setTrackingPageNum(trackingPageNum);
                    }
                }
            }
        } else
            lastValue = super.getValue();
        // Returns lastValue rather than the raw value, so during a mode 1 or 3 drag callers keep
        // seeing the value from before the drag.
        return lastValue;
    }

    /**
     * A caller that turns this off must turn it back on, or getValue never realigns pages again.
     */
    public void setCanDoValueChange(boolean can) {
        canDoValueChange = can;
    }

    protected int getTrackingPageNum() {
        return trackingPageNum;
    }
}
