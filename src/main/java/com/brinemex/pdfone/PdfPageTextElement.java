package com.brinemex.pdfone;

import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Encapsulates the texts present in a page of PDF document.
 */
public class PdfPageTextElement extends PdfPageElement
{
    String text;
    PdfTextState textState;
    ArrayList charBoundingRects;
    double lineSpacing;
    double scaleFactor;
    boolean rotated;
    ArrayList charSpacings;

    double getLineSpacing()
    {
        return lineSpacing;
    }

    public boolean isTextRotated()
    {
        return rotated;
    }
    
    PdfPageTextElement()
    {
        this.elementType = 1;
        this.text = "";
    }

    /**
     * Returns the text state.
     * 
     * @return The text state.
     */
    public PdfTextState getTextState()
    {
        return textState;
    }

    /**
     * Returns the bounding rectangle of character at index.
     * 
     * @return The bounding rectangle of character at index.
     */
    public Rectangle2D getBoundingRectForCharAt(int index)
    {
        if (charBoundingRects == null || charBoundingRects.isEmpty() ||
                index < 0 || index >= charBoundingRects.size())
        {
            return null;
        }
        return (Rectangle2D) charBoundingRects.get(index);
    }

    /**
     * Returns the bounding rectangles for all characters in the stream.
     * 
     * @return The bounding rectangles for all characters in the stream.
     */
    public ArrayList getCharBoundingRects()
    {
        return charBoundingRects;
    }
    
    /**
     * Returns the scale factor of the stream.
     * 
     * @return The scale factor of the stream.
     */
    double getScaleFactor()
    {
        return scaleFactor;
    }

    /**
     * Returns the font size of this text element.
     * 
     * @return The font size of this text element.
     */
    public float getFontSize()
    {
        return this.getTextState().getFontInfo().getFontSize();
    }

    void setLineSpacing(double lineSpacing)
    {
        this.lineSpacing = lineSpacing;
    }

    public void setCharBoundingRectsWithCharSpaceList(ArrayList charSpacingList)
    {
        this.charSpacings = charSpacingList;
    }

    /**
     * Returns the string contained in this text element.
     * 
     * @return The string contained in this page element.
     */
    public String getText()
    {
        return text;
    }

    PdfPageTextElement(int pageNum,
                       String str,
                       Rectangle2D rect,
                       ArrayList charBoundingRects,
                       PdfTextState textState,
                       boolean isRotated)
    {
        this();
        this.pageNum = pageNum;
        this.boundingRect = rect;
        this.text = str;
        this.charBoundingRects = charBoundingRects;
        this.textState = textState;
        this.rotated = isRotated;
    }

    /**
     * Returns a string representation of this text element that is helpful when debugging.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer dString = new StringBuffer();
        dString.append(JBIG2Exception.E(""));
        /* Filling generic properties */
        dString.append(super.toString());
        
        dString.append(PdfPageElement.unscrambleString("") + text);
        dString.append(JBIG2Exception.E("") + getFontSize());
        dString.append(PdfPageElement.unscrambleString("") + getScaledFontSize());
        dString.append(JBIG2Exception.E("") + rotated);
        dString.append(PdfPageElement.unscrambleString(""));
        return dString.toString();
    }

    public float getScaledFontSize()
    {
        return Math.abs((float) (getFontSize() * this.getGraphicsState().
                getTransformationMatrix().getScaleY()));
    }

    void setScaleFactor(double scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }

    public PdfTextFontInfo getTextFontInfo()
    {
        return this.getTextState().getFontInfo();
    }

    void setTextRotated(boolean rot)
    {
        this.rotated = rot;
    }
}
