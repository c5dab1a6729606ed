package com.brinemex.pdfone;

/**
 * Constants for the ways a destination fits a page into the window.
 */
public interface PdfDestination 
{
    /** Fit horizontally */
    public static final int FITH = 0;
    
    /** Fit vertically */
    public static final int FITV = 3;
    
    /** Fit the page */
    public static final int FIT = 5;
    
    /** Fit the bounding box horizontally */
    public static final int FITBH = 1;
    
    /** Fit the bounding box */
    public static final int FITB = 4;
    
    /** Fit the bounding box vertically */
    public static final int FITBV = 2;
    
    /** Fit the specified rectangle */
    public static final int FITR = 6;
    
    /** Page view with the specified left, top and zoom values */
    public static final int XYZ = 7;
}
