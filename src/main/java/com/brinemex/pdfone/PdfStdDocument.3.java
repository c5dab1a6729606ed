package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Serializable,Usable {
  
  private boolean encryptStrings;

  boolean compressStreams;

  private boolean autoPaginate;

  private boolean printAfterSave;

  private boolean openAfterSave;

  private boolean closed;

  private boolean modified;

  private boolean creationDateSet;

  private boolean modDateSet;

  private String author;

  private PdfFormFieldRenameHandler formFieldRenameHandler;

  protected boolean isNamesTreeRead;

  protected boolean isOwner;

  public void writeText(String str, double x, double y, int alignment,
                        boolean wrap, String pageRange
  ) throws IOException, PdfException {

    Vector pages = getPages(pageRange);
    if (pages == null || pages.isEmpty()) {
      throw new PdfException(PdfMessages.getString(Utils.E("")));
    }

    int pageCount = pages.size();
    int[] pageNos = new int[pageCount];
    int n = 0;
    Iterator pageIterator = pages.iterator();
    while (pageIterator.hasNext()) {
      pageNos[n++] = ((Integer) pageIterator.next()).intValue();
    }

    PdfBrush tempBrush = null;
    for (int k = 0; k < pageCount; k++) {
      int pageNo = pageNos[k];
      if (pageTree == null) {
        throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
      }
      PdfPage page = pageTree.getPage(pageNo);
      PdfFont font = defaultFont;
      if (font == null) {
        defaultFont = PdfFont.create("Arial", 10, 0);
        font = defaultFont;
      }

      double yPos = y;
      // Text starting at y would run past the printable area: continue on a new page
      if (y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, font.getHeight())
          >= PdfMeasurement.convertToMeasurementUnit(measurementUnit,
              page.pageHeight - (page.pageTopMargin + page.pageCropTop + page.pageHeaderHeight
                  + page.pageBottomMargin + page.pageFooterHeight + page.pageCropBottom))) {
        for (int j = k; j < pageCount; j++) {
          pageNos[j] = pageNos[j] + 1;
        }
        page = getNewPdfPage(page);
        yPos = 0.0;
        pageTree.insert(pageNo + 1, page);
        currentPage = pageNo + 1;
        pageNo++;
      }

      PdfRect rect = new PdfRect(x, yPos, page.pageWidth, page.pageHeight);
      rect = page.updatePageSettings(rect, measurementUnit, false);
      PdfTextFormatter formatter = (PdfTextFormatter) page.getTextFormatter().clone();
      formatter.setWrap(wrap);
      formatter.setAlignment(alignment);

      PdfPen tempPen = page.pen;
      page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
      tempBrush = page.brush;
      page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();

      if (isAutoPaginate()) {
        String remainingText = str;
        int pagesWritten = 1;
        boolean firstPass = true;
        while (remainingText != "") {
          storePageState(page);
          updatePageWithCurrentDocState(page);
          try {
            page.writeText(remainingText, rect, font, formatter, measurementUnit, true);
          } finally {
            restorePageState(page);
          }
          remainingText = page.wrapText(remainingText, rect, 0.0, font, measurementUnit, formatter);
          // Pages after the first one start at the top
          if (firstPass) {
            rect = new PdfRect(x, 0.0, page.pageWidth, page.pageHeight);
            rect = page.updatePageSettings(rect, measurementUnit, false);
          }
          firstPass = false;
          if (remainingText == "") {
            break;
          }
          for (int j = k; j < pageCount; j++) {
            pageNos[j] = pageNos[j] + 1;
          }
          pagesWritten++;
          page = getNewPdfPage(page);
          pageTree.insert(pageNo + 1, page);
          currentPage = pageNo + 1;
          pageNo++;
        }
      } else {
        storePageState(page);
        try {
          page.writeText(str, rect, font, formatter, measurementUnit, true);
        } finally {
          restorePageState(page);
        }
      }
      page.brush = tempBrush;
      page.pen = tempPen;
    }
  }
 
  public void drawRect(double x, double y, double width,
      double height, String pageRange) throws IOException, PdfException {

    drawRect(x, y, width, height, false, true, pageRange);

  }

  
  protected void loadNamesTree() throws IOException, PdfException {
      if (!isNamesTreeRead) {
        readNames();
        isNamesTreeRead = true;
      }
    }

  public synchronized void addWatermarkImage(PdfImage image,
                                             int position, double angle,
                                             boolean underlay, String pageRange
  ) throws IOException, PdfException {

    Vector pages = getPages(pageRange);
    if (pages == null || pages.isEmpty()) {
      throw new PdfException(PdfMessages.getString(Utils.E("")));
    }
    Iterator pageIterator = pages.iterator();
    while (pageIterator.hasNext()) {
      int pageNo = ((Integer) pageIterator.next()).intValue();
      DocumentContext context = getPage(pageNo);
      int tempMeasurementUnit = context.measurementUnit;
      context.measurementUnit = measurementUnit;
      context.addWatermarkImage(image, position,
                                angle, underlay);
      context.measurementUnit = tempMeasurementUnit;
    }
  }

  public void drawImage(PdfImage img, PdfPoint pt) throws IOException, PdfException {

    if (pageTree == null) {
      addPage(getNewPdfPage());
    }
    drawImage(img, pt.x, pt.y, Integer.toString(currentPage));
  }

  private void resetState() throws PdfException {
      objectRun = 1;
      bytesWritten = 0;
      isWritten = true;
      
      fontMap = null;

      xObjMap = null;
      
      objMaps = new Hashtable();
      unknownObjOffset = null;
      unknownObjMaps = null;
      writtenObjs = null;
      compressStreams = true;
      
      throwFontGlyphNotFoundExceptionOn = false;
      
      pageTree.reset(pageTree.root);
      
      if(DocumentContext.fontCache!=null) {
          DocumentContext.fontCache.clear();
      }
      
      if (writer!=null) {
          writer.writtenObjs = null;
      }
  }

  public void writeText(String str, PdfFont f, PdfPoint pt,
                          double rotation, String pageRange
  ) throws IOException, PdfException {

    writeText(str, f, pt.x, pt.y, rotation, pageRange);
  }


  public void setAuthor(String author) {

    if (author == null) {
      author = "";
    }

    this.author = author;
    infoDict.getMap().put(new PdfName("Author"),
                          new PdfTextString(this.author,true));
  }

  public void writeText(String str, PdfPoint pt, String pageRange) throws PdfException, IOException {

    if (pageTree == null) {
      addPage(getNewPdfPage());
    }
    writeText(str, pt.x, pt.y, pageRange);
  }

  protected PdfDict processDestination(PdfArray dest) {

    HashMap dictHashMap = new HashMap();

    dictHashMap.put(new PdfName("Type"), new PdfName("Action"));
    dictHashMap.put(new PdfName(""), dest);

    PdfObject obj = (PdfObject) dest.getList().iterator().next();

    if (obj instanceof PdfInteger) {
      dictHashMap.put(new PdfName(""), new PdfName(
          ""));
    } else if (obj instanceof PdfIndirectReference) {
      dictHashMap.put(new PdfName(""), new PdfName(""));
    }

    return new PdfDict(dictHashMap);

  }

  public void writeText(String str, int alignment, boolean wrap) throws PdfException, IOException {
    if (pageTree == null) {
        addPage(getNewPdfPage());
    }
    writeText(str, alignment, wrap, Integer.toString(currentPage));
  }

  public void drawImage(String path, double x, double y, double rotation) throws IOException, PdfException {
    if (pageTree == null) {
        addPage(getNewPdfPage());
    }
    drawImage(path, x, y, rotation, Integer.toString(currentPage));
  }

  

  protected void writeCrossReferenceStream(int trailerSize) 
    throws IOException, PdfException {

    crossRefTable = mode == 2 ? reader.xrefTable 
                              : new XrefTable(offset);

    crossRefStream.setObjectNumber(objectRun);
    objectRun++;

    if (unknownObjOffset != null) {
      long[] tempOffset = new long[objectRun];
      System.arraycopy(offset, 0, tempOffset, 0, offset.length);
      int j = offset.length;
      for (int i = 0, len = unknownObjOffset.size(); i < len; i++, j++) {
        tempOffset[j] = ((PdfLong) unknownObjOffset.get(i)).getLong();
      }
      offset = tempOffset;
    } else {
      long[] tempOffset = new long[objectRun];
      System.arraycopy(offset, 0, tempOffset, 0, offset.length);
      offset = tempOffset;
    }

    offset[objectRun-1] = bytesWritten;


    long[] tempOffset = new long[objectRun];
    System.arraycopy(offset, 0, tempOffset, 0, offset.length);
    Arrays.sort(tempOffset);
    final int size1 = 1, size2 = 2,
    size8 = 8, size4 = 4;
    long maxOffset = tempOffset[tempOffset.length-1];

    // Smallest field width that holds the largest offset
    int objOffsetBytes = maxOffset < Math.pow(2, 8) ? size1 :
                           maxOffset < Math.pow(2, 16) ? size2 :
                           maxOffset < Math.pow(2, 32) ? size4 :
                          size8;
    crossRefStream.widths = new int [] {size1, objOffsetBytes, size2};

    PdfByteOutputStream dataStream = crossRefStream.dataStream;

    DataOutputStream dataOut = new DataOutputStream(dataStream);
    // Entry for object 0: free, generation 65535
    dataOut.writeByte(0);
    switch(objOffsetBytes) {
      case size1 : dataOut.writeByte(0); break;
      case size2 : dataOut.writeShort(0); break;
      case size4 : dataOut.writeInt(0); break;
      case size8 : dataOut.writeLong(0);
    }
    dataOut.writeShort(-1);

    int com_type_1 = 1, com_type_2 = 2;

    switch(objOffsetBytes) {
      case size1 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? com_type_2 :
                                                                  com_type_1;
                     dataOut.writeByte(type);
                     if (type == com_type_2) { // Object is in Object stream
                       dataOut.writeByte(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeByte((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   }
                   break;
      case size2 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? com_type_2 :
                                                                  com_type_1;
                     dataOut.writeByte(type);
                     if (type == com_type_2) { // Object is in Object stream
                       dataOut.writeShort(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeShort((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   } break;
      case size4 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? com_type_2 :
                                                                  com_type_1;
                     dataOut.writeByte(type);
                     if (type == com_type_2) { // Object is in Object stream
                       dataOut.writeInt(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeInt((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   } break;
      case size8 : for (int i = 1; i < objectRun; i++) {
                     PdfInteger objNum = new PdfInteger(i);
                     int type = objStreamId.containsKey(objNum) ? 2 :
                                                                  1;
                     dataOut.writeByte(type);
                     if (type == 2) { // Object is in Object stream
                       dataOut.writeLong(((PdfInteger)objStreamId.get(objNum)).getInt());
                       dataOut.writeShort(((PdfInteger)objStreamPos.get(objNum)).getInt());
                     } else {
                         dataOut.writeLong((int) offset[i]);
                         dataOut.writeShort(0);

                     }
                   } break;
    }
    
    setTrailerDict(trailerSize);
    crossRefStream.streamDict = crossRefTable.trailer;

    crossRefStream.finish();
    bytesWritten = bytesWritten + (long) writer.writeObject(crossRefStream, bytesWritten);
    dataOut.flush();
    dataOut.close();
  }

  public void writeText(String str, PdfFont f, int alignment,
                        PdfPoint pt, boolean wrap, String pageRange
  ) throws IOException, PdfException {

    writeText(str, f, alignment, pt.x, pt.y, wrap, pageRange);
  }

  protected void loadBookmarks() throws IOException, PdfException {

    if(!isNamesTreeRead) {
      loadNamesTree();
    }
    if (!isBookmarksRead) {
      readBookmarks();
      isBookmarksRead = true;
    }
  }

  protected void resetOnClose() throws IOException, PdfException {
    
    writer = null;
    reader = null;
    mode = 1;
    objMaps = new Hashtable();
    bytesWritten = 0;
    isWritten = false;
    objectRun = 1;
    catalog = null;
    crossRefTable = null;
    procSet = null;
    fontMap = null;
    xObjMap = null;
    pageTree = null;
    pageIndRefNos = new ArrayList();
    bookmarkTree = null;
    isBookmarksRead = false;
    isNamesTreeRead = false;
    actionList = null;
    newOpenActionList = null;
    additionalList = null;
    namedDestinations = null;
    outlineStream = null;
    fontStream = null;

    pageModeValue = 0;
    pageLayoutValue = 1;
    openAfterSave = false;
    printAfterSave = false;
    encryptDocument = false;
    encryptStrings = false;
    encrypto = null;
    measurementUnit = 1;
    compressionLevel = 9;
    version = "";
    creationDateSet = false;
    modDateSet = false;
    
    setAutoPaginate(true);
    throwFontGlyphNotFoundExceptionOn = false;
    currentPage = 1;
    isOwner = true;
    defaultFont = PdfFont.create("Arial", 10, 0);
    if(baseFontNamesMap!=null) {
        for(Object key : baseFontNamesMap.keySet()) {

            if(key instanceof PdfFont) {
                ((PdfFont)key).dispose();
            }

        }
        baseFontNamesMap.clear();
        baseFontNamesMap = null;
    }
  }

  public synchronized void drawPolyline(double[] xPoints, double[] yPoints,
                                        int nPoints, String pageRange
  ) throws IOException, PdfException {

    PdfPen tempPen = null;
    PdfBrush tempBrush = null;

    Vector pages = getPages(pageRange);
    if (pages == null || pages.isEmpty()) {
      throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
    }

    Iterator pageIterator = pages.iterator();

    while (pageIterator.hasNext()) {

      int pageNo = ((Integer) pageIterator.next()).intValue();
      double[] tempXPoints = new double[xPoints.length];
      double[] tempYPoints = new double[yPoints.length];

      for (int i=0; i<xPoints.length; i++) {
          tempXPoints[i] = xPoints[i];
      }
      for (int i=0; i<yPoints.length; i++) {
          tempYPoints[i] = yPoints[i];
      }

      PdfPage page = pageTree.getPage(pageNo);

      int tempMeasurementUnit = page.measurementUnit;
      page.measurementUnit = measurementUnit;
      tempPen = page.pen;
      page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
      tempBrush = page.brush;
      page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();

      page.drawPolyline(tempXPoints, tempYPoints, nPoints);

      page.measurementUnit = tempMeasurementUnit;
      page.brush = tempBrush; // restore brush
      page.pen = tempPen; // restore pen
    }
  }

  public synchronized void merge(List docList, int mergeOptions
  ) throws IOException, PdfException {

    if (mergeOptions < 1 ||
        mergeOptions > 31) {
      throw new PdfException(PdfMessages.getString(Utils.E("")) + 31);
    }

    this.mergeFlags = mergeOptions;
    merge(docList);
  }

  synchronized PdfBookmark addChildBookmark(
      PdfBookmark bookmark, PdfBookmark parent)
      throws PdfException {

    PdfBookmark bookmarkParent = parent;
    if (bookmarkTree == null) {
      bookmarkTree = new BookmarkTree(this);
    }
    if (bookmarkParent == null) {
      bookmarkParent = (PdfBookmark) bookmarkTree.root;
    }
    bookmarkParent.addChild(bookmark);
    return bookmark;
  }

  public void drawSquare(double x, double y,
                      double length, boolean isFill, boolean isStroke) throws IOException, PdfException {

    if (pageTree == null) {
      addPage(getNewPdfPage());
    }
    drawSquare(x, y, length, isFill, isStroke, Integer.toString(currentPage));
  }
  
  protected List additionalList;
  protected List newOpenActionList;
  protected List actionList;
  protected HashMap xObjMap;
  protected HashMap fontMap;
  protected Hashtable writtenObjs;
  protected PdfArray procSet;
  protected PdfPen pen;
  protected PdfBrush brush;
  protected PdfFont defaultFont;
  protected int currentPage;
  protected PdfReader reader;
  volatile boolean dirty;
  protected XRefStream crossRefStream;
  protected XrefTable crossRefTable;
  protected long[] offset;
  protected int objectRun;
  protected long bytesWritten;
  protected PdfWriter writer;
  protected OutlineStream outlineStream;
  protected OutlineStream fontStream;
  protected Hashtable objStreamPos;
  protected Hashtable objStreamId;
  protected PageTree pageTree;
  protected BookmarkTree bookmarkTree;
  protected int mergeFlags = 0;
  protected PdfDict infoDict;
  protected String version;
  protected int compressionLevel;
  protected ArrayList unknownObjOffset;
  protected Hashtable unknownObjMaps;
  protected int mode;
  protected PdfCatalog catalog;
  protected boolean isBookmarksRead;
  protected Hashtable namedDestinations;
  protected boolean encryptDocument;
  protected PdfEncryption encrypto;
  protected int pageModeValue;
  protected int pageLayoutValue;
  protected boolean throwFontGlyphNotFoundExceptionOn;
  protected int measurementUnit;
  protected HashMap baseFontNamesMap;
  protected Hashtable objMaps;
  protected boolean isWritten;
  protected ArrayList pageIndRefNos;

}
