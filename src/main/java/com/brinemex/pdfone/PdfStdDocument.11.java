package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.awt.Point;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {
   protected ArrayList docsToDispose;
   protected int versionId;
   protected long bytesWritten;
   protected Hashtable objMaps;
   protected BookmarkTree bookmarkTree;
   protected PdfArray procSet;
   protected int pageModeValue;
   protected PdfWriter writer;
   private String documentName;
   private PdfFormFieldRenameHandler formFieldRenameHandler;
   protected List actionList;
   private PdfNeedFileNameHandler needFileNameHandler;
   protected PdfDict infoDict;
   private boolean modified;
   PdfAutoPageCreationHandler autoPageCreationHandler;
   protected PdfPen pen;
   protected int measurementUnit;
   protected PageTree pageTree;
   protected OutlineStream outlineStream;
   protected PdfFont defaultFont;
   protected long[] offset;
   protected PdfBrush brush;
   protected int currentPage;
   private boolean openAfterSave;

   public synchronized void drawBezierCurve(double startX, double startY, double ctrlX, double ctrlY,
                                            double endX, double endY, boolean isFill, boolean isStroke,
                                            String pageNoRange) throws IOException, PdfException {
      PdfPen tempPen = null;
      PdfBrush tempBrush = null;

      if (pageTree == null) addPage(getNewPdfPage());
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageNoRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      Iterator i = pages.iterator();
      while(i.hasNext()){
         int pageNo = ((Integer) i.next()).intValue();
         PdfPage pdfPage = pageTree.getPage(pageNo);
         int measUnit = pdfPage.measurementUnit;

         pdfPage.measurementUnit = this.measurementUnit;
         tempPen = pdfPage.pen;
         pdfPage.pen = this.pen != null ? (PdfPen) this.pen.clone() : new PdfPen();

         tempBrush = pdfPage.brush;
         pdfPage.brush = this.brush != null ? (PdfBrush) this.brush.clone() : new PdfBrush();

         PdfPoint startPnt = pdfPage.updatePageSettings(new PdfPoint(startX, startY));
         PdfPoint endPnt = pdfPage.updatePageSettings(new PdfPoint(endX, endY));
         PdfPoint ctrlPnt = pdfPage.updatePageSettings(new PdfPoint(ctrlX, ctrlY));

         double x1 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) startPnt.x);
         double y1 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) startPnt.y);
         double x2 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) endPnt.x);
         double y2 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) endPnt.y);
         double x3 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) ctrlPnt.x);
         double y3 = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) ctrlPnt.y);

         //As the y-axis is flipped,
         y1 = pdfPage.pageHeight - y1;
         y2 = pdfPage.pageHeight - y2;
         y3 = pdfPage.pageHeight - y3;

         StringBuffer sb;
         (sb = new StringBuffer()).append(pdfPage.setPenBrush(isFill, isStroke));

         //Start point
         sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(x1)).append(' ')
               .append(PdfWriter.formatNumber(y1)).toString());
         sb.append( Utils.E("") );
         sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(x3)).append(' ')
               .append(PdfWriter.formatNumber(y3)).toString());  //control point
         sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(x2)).append(' ')
               .append(PdfWriter.formatNumber(y2)).toString());  //end point
         sb.append( JBIG2Exception.E("") );

         if (isFill && !isStroke) {
            sb.append( Utils.E("") );
         }
         else if (!isFill && isStroke) {
            sb.append( JBIG2Exception.E("") );
         }
         else if (isFill && isStroke) {
            sb.append( Utils.E("") );
         }

         if (pdfPage.contentStream == null)
            pdfPage.contentStream = new PdfByteOutputStream();
         pdfPage.contentStream.write(sb.toString().getBytes());

         pdfPage.currentX = x2;
         pdfPage.currentY = y2;

         pdfPage.measurementUnit = measUnit;
         pdfPage.brush = tempBrush;
         pdfPage.pen = tempPen;
      }
   }

   public synchronized void setPenDashPhase(double phase) {
      if (pen == null) {
         pen = new PdfPen();
      }
      pen.dashPhase = phase;
   }

   public void writeText(String str, PdfFont f, int alignment, PdfPoint pt) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      writeText(str, f, alignment, pt.x, pt.y, Integer.toString(currentPage));
   }

   public void writeText(String str, PdfFont f, PdfPoint pt, String pageRange) throws PdfException, IOException {
      writeText(str, f, pt.x, pt.y, pageRange);
   }

   public void writeText(String str, PdfRect rectangle, int align, String pageRange)
         throws PdfException, IOException {
      Vector pages = null;
      //Parse the page range
      if ( ( pages = getPages(pageRange) ) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      int n = pages.size();
      int[] pageNos = new int[n];

      int k = 0;
      for (Iterator i = pages.iterator(); i.hasNext(); k++) {
         pageNos[k]= ((Integer) i.next()).intValue();
      }

      PdfPen currentPen = null;
      PdfBrush currentBrush = null;
      double y = rectangle.y;

      for (int j = 0; j < n; j++) {
         int pageNo = pageNos[j];
         PdfPage page = pageTree.getPage(pageNo);
         // get current font
         PdfFont currentFont = defaultFont;
         if (currentFont == null) {
            defaultFont = PdfFont.create("Arial", 10, 0);
            currentFont = defaultFont;
         }

         // check if current y coordinate is beyond bottom margin
         rectangle.y = y;
         if (rectangle.y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, currentFont.getHeight()) >=
               PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                     page.pageHeight - (page.pageTopMargin + page.pageCropTop +
                           page.pageHeaderHeight + page.pageBottomMargin + page.pageFooterHeight +
                           page.pageCropBottom))) {

            // shift the remaining page numbers past the inserted page
            for (int l = j; l < n; l++) {
               pageNos[l]++;
            }

            page = getNewPdfPage(page);
            rectangle.y = 0;
            pageTree.insert(pageNo + 1, page);
            pageNo++;
            currentPage = pageNo;
         }

         //passed by value
         PdfRect rect = new PdfRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);

         rect = page.updatePageSettings(rect, measurementUnit, true);

         PdfTextFormatter textFormatter = (PdfTextFormatter) page.getTextFormatter().clone();
         textFormatter.setAlignment(align);
         currentPen = page.pen;
         page.pen = pen != null ? (PdfPen) this.pen.clone() : new PdfPen();
         currentBrush = page.brush;
         page.brush = brush != null ? (PdfBrush)this.brush.clone() : new PdfBrush();

         if(isAutoPaginate()){
            String strToWrite = str;
            boolean firstAttempt = true;
            while(strToWrite != "") {
               storePageState(page);
               updatePageWithCurrentDocState(page);
               try{
                  page.writeText(strToWrite, rect, currentFont, textFormatter, measurementUnit, true);
               }finally{
                  restorePageState(page);
               }
               strToWrite = page.wrapText(strToWrite, rect, textFormatter.getFirstLinePosition(),
                                          currentFont, measurementUnit, textFormatter);
               if(firstAttempt){
                  textFormatter.setFirstLinePosition(0);
                  firstAttempt = false;
               }
               if(strToWrite != ""){
                  for (int l = j; l < n; l++) {
                     pageNos[l]++;
                  }
                  page = getNewPdfPage(page);
                  pageTree.insert(pageNo + 1, page);
                  pageNo++;
                  currentPage = pageNo;
               }
            }
         }
         else {
           storePageState(page);
           try{
             page.writeText(str, rect, currentFont, textFormatter, measurementUnit, true);
           }
           finally{
             restorePageState(page);
           }
         }
         page.brush = currentBrush;
         page.pen = currentPen;
      }
   }

   public String getCreator() {
      Object ret;
      if (PdfNull.isNull(ret = infoDict.getMap().get(new PdfName("Creator")))) {
         return "";
      } else if (ret instanceof PdfTextString) {
         return ((PdfTextString) ret).getString();
      } else {
         return ((PdfString) ret).getString();
      }
   }

   public void drawRect(double x, double y, double width, double height) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      drawRect(x, y, width, height, Integer.toString(currentPage));
   }

   public void writeText(String str, double x, double y, double rotation) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      writeText(str, x, y, rotation, Integer.toString(currentPage));
   }

   public void split(String pageRange) throws IOException, PdfException {

      StringBuffer pattern = new StringBuffer(pageRange +  Utils.E(""));

      if(needFileNameHandler != null){
         needFileNameHandler.onNeedFileName((PdfDocument)this, pattern);
      }
      extractPagesTo(pattern.toString(), pageRange);
   }

   public void writeText(String str, PdfRect rectangle, int align, double angle, double firstLinePos,
                         String pageRange) throws IOException, PdfException {
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      int n = pages.size();
      int[] pageNos = new int[n];
      int k = 0;
      for (Iterator i = pages.iterator(); i.hasNext();) {
         pageNos[k++] = ((Integer) i.next()).intValue();
      }

      PdfBrush currentBrush = null;

      double y = rectangle.y;

      for (int j = 0; j < n; j++) {
         int pageNo = pageNos[j];
         PdfPage page = pageTree.getPage(pageNo);
         // get current font
         PdfFont currentFont = defaultFont;
         if (currentFont == null) {
            defaultFont = PdfFont.create("Arial", 10, 0);
            currentFont = defaultFont;
         }

         // check if current y coordinate is beyond bottom margin
         rectangle.y = y;
         if (rectangle.y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, currentFont.getHeight()) >=
                 PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                                                         page.pageHeight - (page.pageTopMargin + page.pageCropTop +
                                                         page.pageHeaderHeight + page.pageBottomMargin +
                                                         page.pageFooterHeight + page.pageCropBottom))) {

            // shift the remaining page numbers past the inserted page
            for (int l = j; l < n; l++) {
               pageNos[l]++;
            }

            page = getNewPdfPage(page);
            rectangle.y = 0;
            pageTree.insert(pageNo + 1, page);
            pageNo++;
            currentPage = pageNo;
         }

         //passed by value
         PdfRect rect = new PdfRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);

         rect = page.updatePageSettings(rect, measurementUnit, true);

         //Set indents
         PdfTextFormatter textFormatter = (PdfTextFormatter) page.getTextFormatter().clone();
         textFormatter.setRotation(angle);
         textFormatter.setFirstLinePosition(firstLinePos);
         textFormatter.setAlignment(align);

         PdfPen currentPen = page.pen;
         page.pen = this.pen != null ? (PdfPen) this.pen.clone() : new PdfPen();
         currentBrush = page.brush;
         page.brush = this.brush != null ? (PdfBrush) this.brush.clone() : new PdfBrush();


         storePageState(page);
         try{
            page.writeText(str, rect, currentFont, textFormatter, measurementUnit, true);
         }
         finally{
            restorePageState(page);
         }
         page.brush = currentBrush;
         page.pen = currentPen;
      }
   }

   public void drawImage(String fileName, double x, double y, double width, double height,
                         boolean isPreserveAspect, String pageRange)
         throws IOException, PdfException {
      if (fileName == null || fileName.equals("")) {
         throw new PdfException(PdfMessages.getString( Utils.E("") ));
      }
      PdfImage image = PdfImage.create(fileName);
      drawImage(image, x, y, width, height, pageRange, image.rotation, isPreserveAspect);
   }

   protected void addToObjMaps(PdfStdDocument doc, int srcNum, int trgNum) {
      if (srcNum == 0) return;
      if (doc == null) doc = this;
      if (objMaps.get(doc) == null) {
         objMaps.put(doc, new Hashtable());
      }
      ((Hashtable) objMaps.get(doc)).put(new PdfInteger(srcNum), new PdfInteger(trgNum));
   }


   public void writeText(String str, Point point, int align, String pageNoRange)
         throws PdfException, IOException {
      writeText(str, point.x, point.y, align, pageNoRange);

   }

   protected PdfPage getNewPdfPage() throws PdfException {
      if (autoPageCreationHandler == null) {
         return new PdfPage();
      }
      double[] pageSettings;
      if (pageTree != null && pageTree.getPageCount() != 0) {
         pageSettings = autoPageCreationHandler.onAutoPageCreation((PdfDocument) this, currentPage + 1);
      } else {
         pageSettings = autoPageCreationHandler.onAutoPageCreation((PdfDocument) this, currentPage);
      }
      if (pageSettings == null) {
         return new PdfPage();
      }
      if (pageSettings.length != 10) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      // page size 8 takes its width and height from entries 1 and 2
      int pageSize = (int) pageSettings[0];
      if (pageSize == 8) {
         if (pageSettings[1] <= 0 || pageSettings[2] <= 0) {
            throw new PdfException(PdfMessages.getString( Utils.E("") ));
         }
         return new PdfPage(pageSettings[1], pageSettings[2], pageSettings[3], pageSettings[4],
                            pageSettings[5], pageSettings[6], pageSettings[7], pageSettings[8],
                            (int) pageSettings[9]);
      }
      return new PdfPage(pageSize, pageSettings[3], pageSettings[4], pageSettings[5], pageSettings[6],
                         pageSettings[7], pageSettings[8], (int) pageSettings[9]);
   }

   public synchronized void addAction(int actionType, String applicationToLaunch, boolean isPrint,
                                      String parameterToApplication) throws IOException, PdfException {
      if (actionType != 0) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      Map action = new HashMap();
      action.put(new PdfName("Type"), new PdfName("Action"));
      action.put(new PdfName(""), new PdfName("Launch"));
      action.put(new PdfName(""), new PdfString(applicationToLaunch, true));
      Map launchParams = new HashMap();
      launchParams.put(new PdfName(""), new PdfString(applicationToLaunch, true));
      if (isPrint) {
         launchParams.put(new PdfName(""), new PdfString(JBIG2Exception.E(""), false));
      }
      if (parameterToApplication != null) {
         launchParams.put(new PdfName(""), new PdfString(parameterToApplication, false));
      }
      action.put(new PdfName(Utils.E("")), new PdfDict(launchParams));
      if (actionList == null) {
         actionList = new ArrayList();
      }
      actionList.add(new PdfDict(action));
   }

   public void writeText(String str, PdfFont f, double x, double y, boolean wrap) throws IOException, PdfException {
      if (pageTree == null) addPage(getNewPdfPage());
      writeText(str, f, x, y, wrap, Integer.toString(currentPage));
   }

   protected void writeProcSet() throws IOException, PdfException {
      int objectNumber = procSet.getObjectNumber();
      offset[objectNumber] = bytesWritten;
      bytesWritten += (long) writer.writeIndirectObject(procSet);
   }

   protected void writeBookmarks() throws IOException, PdfException {
      if (versionId > 4) {
         bookmarkTree.writeToStream(outlineStream);
         return;
      }
      bookmarkTree.writeObjects();
   }

   protected void prepareForDigitalSigning() {}

   private void addDocumentToDispose(PdfDocument doc) {
      if (docsToDispose == null) {
         docsToDispose = new ArrayList();
      }
      docsToDispose.add(doc);
   }

   public void addFooterImage(String imageFile, int align, boolean isBehind, String pageRange)
         throws IOException, PdfException {
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( Utils.E("") ));
      }
      Iterator i = pages.iterator();
      while(i.hasNext()){
         int pageNo = ((Integer) i.next()).intValue();
         PdfPage pdfPage = getPage(pageNo);
         int measUnit = pdfPage.measurementUnit;

         pdfPage.measurementUnit = this.measurementUnit;
         if (pdfPage.pageHeaderHeight != 0) {
            //Add the footer to the page
            pdfPage.addFooterImage(PdfImage.create(imageFile), align, isBehind);
         }
         pdfPage.measurementUnit = measUnit;
      }
   }

   public synchronized void setPageMode(int value) {
      pageModeValue = value;
   }

   protected PdfDict processDestinationForDestEntry(PdfArray dest) {
      HashMap map = new HashMap();
      map.put(new PdfName("Type"), new PdfName("Action"));
      map.put(new PdfName(""), new PdfName(""));
      map.put(new PdfName(""), dest);
      return new PdfDict(map);
   }

   public synchronized void drawPie(double x, double y, double width, double height, double startAngle,
                                    double arcAngle, boolean isFill, boolean isStroke, String pageRange)
         throws IOException, PdfException {
      PdfPen tempPen = null;
      PdfBrush tempBrush = null;

      if (pageTree == null) addPage(getNewPdfPage());
      Vector pages;
      //Parse the page range
      if ( (pages = getPages(pageRange)) == null || pages.isEmpty() ) {
         throw new PdfException(PdfMessages.getString( JBIG2Exception.E("") ));
      }
      Iterator i = pages.iterator();
      while(i.hasNext()){
         int pageNo = ((Integer) i.next()).intValue();
         PdfPage pdfPage = pageTree.getPage(pageNo);
         int measUnit = pdfPage.measurementUnit;

         pdfPage.measurementUnit = this.measurementUnit;
         tempPen = pdfPage.pen;
         pdfPage.pen = this.pen != null ? (PdfPen) this.pen.clone() : new PdfPen();

         tempBrush = pdfPage.brush;
         pdfPage.brush = this.brush != null ? (PdfBrush) this.brush.clone() : new PdfBrush();

         pdfPage.drawPie(x, y, width, height, startAngle, arcAngle, isFill, isStroke);

         pdfPage.measurementUnit = measUnit;
         pdfPage.brush = tempBrush;
         pdfPage.pen = tempPen;
      }
   }

   public synchronized void addAction(int actionType, String javascriptOrURI) throws IOException, PdfException {
      if (actionType == 3) {
         Map action = new HashMap();
         action.put(new PdfName("Type"), new PdfName("Action"));
         action.put(new PdfName(""), new PdfName("URI"));
         action.put(new PdfName("URI"), new PdfString(javascriptOrURI, true));
         if (actionList == null) {
            actionList = new ArrayList();
         }
         actionList.add(new PdfDict(action));
         return;
      }
      if (actionType == 4) {
         Map action = new HashMap();
         action.put(new PdfName("Type"), new PdfName("Action"));
         action.put(new PdfName(""), new PdfName("JavaScript"));
         action.put(new PdfName(""), new PdfString(javascriptOrURI, true));
         if (actionList == null) {
            actionList = new ArrayList();
         }
         actionList.add(new PdfDict(action));
         return;
      }
      throw new PdfException(PdfMessages.getString( Utils.E("") ));
   }

   public synchronized void setOpenAfterSave(boolean openAfterSave) {
      this.openAfterSave = openAfterSave;
   }
}
