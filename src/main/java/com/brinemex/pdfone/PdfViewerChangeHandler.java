package com.brinemex.pdfone;

/**
 * A callback interface with methods to notify changes that occur in <code>PdfViewer</code>.
 * @see com.brinemex.pdfone.PdfViewer
 */

public interface PdfViewerChangeHandler {
    /**
     * <tt>onChange</tt> is called when one or more properties of 
     * <tt>PdfViewer</tt> change.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event and available as a convenience for calling methods 
     * to get on the desired property.
     * @param pageNum current page number.
     * @param zoomFactor current zoom factor.
     * @param pageView current page view mode.
     * @param pageLayout current page display mode.
     * @param rotationAngle current rotation angle (used for rotating the document).
     * @param dpiValue current DPI value.
     * @param bCanGoBack <tt>true</tt>, when view history stack has back navigation.
     * @param bCanGoForward <tt>true</tt>, when view history stack has forward navigation.
     * @param bDocChanged <tt>true</tt>, when the document has changed.
     */
    void onChange(PdfViewer pdfViewer,
                  int pageNum,
                  double zoomFactor,
                  int pageView,
                  int pageLayout,
                  int rotationAngle,
                  int dpiValue,
                  boolean bCanGoBack,
                  boolean bCanGoForward,
                  boolean bDocChanged);
                  
    /**
     * <tt>onZoomChange</tt> is called when the zoom factor of PdfViewer 
     * is modified.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param zoomFactor current zoom factor.
     */
    void onZoomChange(PdfViewer pdfViewer, double zoomFactor);

    /**
     * <tt>onPageChange</tt> is called when the current page number of 
     * PdfViewer screen is changed.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param pageNum current page number.
     */
    void onPageChange(PdfViewer pdfViewer, int pageNum);

    /**
     * <tt>onPageViewChange</tt> is called when the current page view mode 
     * is changed.
     *
     * @param pdfViewer is <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param pageView current page view mode.
     */
    void onPageViewChange(PdfViewer pdfViewer, int pageView);

    /**
     * <tt>onPageLayoutChange</tt> is called when the current page layout 
     * mode is changed.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param pageLayout current page layout mode.
     */
    void onPageLayoutChange(PdfViewer pdfViewer,
                            int pageLayout);

    /**
     * <tt>onRotationChange</tt> is called when the rotation of PdfViewer 
     * screen is changed.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param rotationAngle current rotation angle (used for rotating the document).
     */
    void onRotationChange(PdfViewer pdfViewer, int rotationAngle);

    /**
     * <tt>onViewHistoryChange</tt> is called when the back / forward 
     * navigation status of the view history is modified.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param bCanGoBack <tt>true</tt>, when view history stack has back navigation.
     * @param bCanGoForward <tt>true</tt>, when view history stack has forward navigation.
     */
    void onViewHistoryChange(PdfViewer pdfViewer,
                             boolean bCanGoBack,
                             boolean bCanGoForward);
   
    /**
     * <tt>onChange</tt> is called when one or more properties of 
     * <tt>PdfViewer</tt> change.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event and available as a convenience for calling methods 
     * to get on the desired property.
     * @param pageNum current page number.
     * @param zoomFactor current zoom factor.
     * @param pageView current page view mode.
     * @param pageLayout current page display mode.
     */
    void onChange(PdfViewer pdfViewer,
                  int pageNum,
                  double zoomFactor,
                  int pageView,
                  int pageLayout);

    /**
     * <tt>onDpiChange</tt> is called when the current DPI value of <tt>PdfViewer</tt>
     * instance is changed.
     *
     * @param pdfViewer is the <tt>PdfViewer</tt> instance, which raises the 
     * event.
     * @param dpiValue current DPI value.
     */
    void onDpiChange(PdfViewer pdfViewer, int dpiValue);

}
