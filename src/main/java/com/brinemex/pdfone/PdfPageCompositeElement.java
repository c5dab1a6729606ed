package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;
import java.util.List;

public class PdfPageCompositeElement extends PdfPageElement {

  List elements;

  PdfPageCompositeElement() {
    elementType = ELEMENT_TYPE_COMPOSITE;
  }

  public List getElements() {
    return elements;
  }

  PdfPageCompositeElement(int pageNum, PdfGraphicsState graphicsState, Rectangle2D boundingRect) {
    this();
    this.pageNum = pageNum;
    this.graphicsState = graphicsState;
    this.boundingRect = boundingRect;
  }

  public String toString() {
    StringBuffer tempStr = new StringBuffer();
    tempStr.append(PdfBoundingRect.decodeString(""));    
    tempStr.append(super.toString());
    int elementsSize = 0;
    if (elements != null) {
      elementsSize = elements.size();
    }
    tempStr.append(PdfFileAttachment.decodeString("") + elementsSize);
    tempStr.append(PdfBoundingRect.decodeString(""));
    return tempStr.toString();
  }

}
