package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfCCITTCode;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Class used to store basic information about various elements within the page.
 * 
 * This is the base class for all the varous element implementations.<br>
 * 
 * If it is required to get more information about the page elements then it is required to use the instanceof <br>
 * operator to cast the PdfPageElement instance to the corresponding subclass of PdfPageElement.<br>
 * <br>
 * 
 * Example for iterating over Elements<br>
 * -----------------------------------<br>
 
  Iterator iter = hashSetOfElements.iterator(); 
 * while(iter.hasNext()) 
{
  instance = (PdfPageElement) iter.next(); 
  switch (instance.getElementType()) 
  { 
    case PdfPageElement.ELEMENT_TYPE_PATH: 
      break; 
    case PdfPageElement.ELEMENT_TYPE_COMPOSITE: 
      PdfPageCompositeElement compositeElement = (PdfPageCompositeElement) instance; 
      List listOfElements = compositeElement.getElements();
      break; 
    case PdfPageElement.ELEMENT_TYPE_TEXT: 
      PdfTextElement pdfTextElement = (PdfTextElement) instance;
      break;

  }

}
 
 * <br>
 * <br>
 */

public abstract class PdfPageElement {

  /**
   * Type value indicating that the page element is of type text element
   */
  public static final int ELEMENT_TYPE_TEXT = 1;

  /**
   * Type value indicating that the page element is of type image element
   */
  public static final int ELEMENT_TYPE_IMAGE = 2;

  /**
   * Type value indicating that the page element is of type inline image element
   */
  public static final int ELEMENT_TYPE_INLINE_IMAGE = 8;

  /**
   * Type value indicating that the page element is of type path element.
   */
  public static final int ELEMENT_TYPE_PATH = 4;

  /**
   * Type value indicating that the page element is of type composite element.<br>
   * Elements with this value are PdfPageCompositeElement class.
   */
  public static final int ELEMENT_TYPE_COMPOSITE = 0x10;

  /**
   * Type value indicating all kinds of page elements.
   */
  public static final int ELEMENT_TYPE_ALL = 31;

  PdfGraphicsState graphicsState;

  int pageNum;
  protected int elementType;

  Rectangle2D boundingRect;

  public double getX() {
    return boundingRect.getX();
  }

  public double getY() {
    return boundingRect.getY();
  }

  public boolean isAtPoint(Point2D point) {
    return boundingRect.contains(point);
  }

  public boolean isAtRect(Rectangle2D rectangle) {
    return rectangle.contains(boundingRect);
  }

  void setPageNum(int pageNumber) {
    this.pageNum = pageNumber;
  }

  
/**
 * retrieves the type of the page element, one of the ELEMENT_TYPE_ constants.
 */
  public int getElementType() {
    return elementType;
  }

  void setBoundingRect(Rectangle2D.Double boundingRect) {
    this.boundingRect = boundingRect;
  }

  public Rectangle2D getBoundingRect() {
    return boundingRect;
  }

  /**
   * retrieves the page number on which this PdfPageElement object resides.
   * @return pageNumber on which that PdfPageElement resides
   */
  public int getPageNum() {
    return pageNum;
  }

  void setGraphicsState(PdfGraphicsState graphicsState) {
    this.graphicsState = graphicsState;
  }

  public PdfGraphicsState getGraphicsState() {
    return graphicsState;
  }

  public Color getFillColor() {
    return graphicsState.getFillColor();
  }

  public Color getStrokeColor() {
    return graphicsState.getStrokeColor();
  }

  public AffineTransform getTransformationMatrix() {
    return graphicsState.getTransformationMatrix();
  }

  public String toString() {
    StringBuffer tempSB = new StringBuffer();
    tempSB.append(PdfCCITTCode.decodeString("") + pageNum);
    tempSB.append(PdfTable.decodeString("") + boundingRect.getX());
    tempSB.append(PdfCCITTCode.decodeString("") + boundingRect.getY());
    tempSB.append(PdfTable.decodeString("") + boundingRect);
    tempSB.append(PdfCCITTCode.decodeString("") + graphicsState.getTransformationMatrix());
    return tempSB.toString();
  }

  // XORs the characters from the end, alternating between two keys
  public static String decodeString(String string1) {
    char[] chArray1 = new char[string1.length()];
    int n2 = 2;
    int n3 = ((3 ^ 5) << 4) ^ (4 << 1);
    int n4 = string1.length() - 1;
    while (n4 >= 0) {
      chArray1[n4] = (char) (string1.charAt(n4--) ^ n3);
      if (n4 < 0)
        break;
      chArray1[n4] = (char) (string1.charAt(n4--) ^ n2);
    }
    return new String(chArray1);
  }

  PdfPageElement() {
  }

  public static String unscrambleString(String s) {
    return s;
  }
}// eoc PdfPageElement
