package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;

class PageTreeNode extends PdfObject2 {
  /**
   * Name for the Type key for this type of objects
   */
  private static final PdfName PAGES_TYPE = new PdfName("Pages");
  /**
   * Name for the Count key for this type of objects
   */
  private static final PdfName COUNT_KEY = new PdfName("Count");
  /**
   * Name for the Kids key for this type of objects
   */
  private static final PdfName KIDS_KEY = new PdfName("Kids");

  PageTreeNode() {
    childList = new ArrayList();
    dict.getMap().put(TYPE, PAGES_TYPE);
  }

  PageTreeNode(PdfDict dict) {
    super(dict);
    childList = new ArrayList();
    this.dict.getMap().put(TYPE, PAGES_TYPE);
  }

  protected void write(PdfStdDocument stdDoc) throws IOException,
      PdfException {
    //Remove the page attribute keys from this node's dictionary.
    for (int i = 0, size = PageAttributes.keys.size(); i < size; i++) {
      PdfName key = (PdfName)PageAttributes.keys.get(i);
      dict.entries.remove(key);
    }
    ArrayList kids = new ArrayList();
    for (int i = 0; i < childList.size(); i++) {
      PdfObject2 child = (PdfObject2)childList.get(i);
      if (child.deleted)
        continue;
      PdfDict childDict = child.getDict();
      int objectNumber = childDict.getObjectNumber();
      kids.add(new PdfIndirectReference(objectNumber, 0));
    }
    dict.getMap().put(KIDS_KEY, new PdfArray(kids));
    dict.getMap().put(COUNT_KEY, new PdfInteger(PageCounter.count(this)));
    if (parent != null) {
      PdfDict parentDict = parent.getDict();
      int parentNumber = parentDict.getObjectNumber();
      dict.getMap().put(PARENT, new PdfIndirectReference(parentNumber, 0));
    }
    int objectNumber = dict.getObjectNumber();
    stdDoc.offset[objectNumber] = stdDoc.bytesWritten;
    stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(dict);
  }
}
