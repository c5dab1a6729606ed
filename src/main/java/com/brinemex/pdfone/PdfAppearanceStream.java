package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.util.cache.CacheFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class PdfAppearanceStream extends PdfStream implements com.brinemex.pdfone.Usable {
   DocumentContext page;
   PdfRect bounds;
   int rotation = 0;
   boolean transparent;
   boolean indirectOnly;
   boolean hasBorder;
   boolean hasDash;
   boolean hasShadow;
   PdfStream contentForm;
   PdfStream backStream;
   PdfStream formStream;
   PdfStream shadowStream;
   PdfStream offStream;

   synchronized void writeRect(PdfRect p, PdfPen pen, PdfBrush brush) throws IOException {
      this.page.pen = pen;
      this.page.brush = brush;
      double x = p.x;
      double y = p.y;
      double width = p.width;
      double height = p.height;
      boolean f = brush != null;
      boolean s = pen != null;
      if((p = this.page.updatePageSettings(new PdfRect(x, y, width, height), true)) == null) {
         return;
      }

      x = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, p.x) + this.page.negOffsetX;
      y = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, p.y) + this.page.negOffsetY;
      width = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, p.width);
      height = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, p.height);
      // PDF coordinates start at the bottom of the page
      y = (double)this.page.pageHeight - y - height;
      StringBuffer buffer = new StringBuffer();
      buffer.append(PdfTable.E(""));
      buffer.append(this.page.setPenBrush(f, s));
      if(this.page.prevBrush != brush && f) {
         this.page.setPattern();
      }

      if(f && brush.brushPattern != 7) {
         buffer.append(this.page.setFillPattern());
         buffer.append(PdfWriter.formatDouble(x) + ' ' + PdfWriter.formatDouble(y) + ' ' + PdfWriter.formatDouble(width) + ' ' + PdfWriter.formatDouble(height) + "");
         f = false;
      }

      buffer.append(PdfWriter.formatDouble(x) + ' ' + PdfWriter.formatDouble(y) + ' ' + PdfWriter.formatDouble(width) + ' ' + PdfWriter.formatDouble(height) + PdfTable.E(""));
      if(f && !s) {
         buffer.append("");
      } else if(!f && s) {
         buffer.append(PdfTable.E(""));
      } else if(f && s) {
         buffer.append("");
      } else {
         buffer.append(PdfTable.E(""));
      }

      double penWidth = 0.0D;
      if(pen != null) {
         penWidth = pen.width;
      }

      // rectangle inset by the pen width
      buffer.append(PdfWriter.formatDouble(x + penWidth) + ' ' + PdfWriter.formatDouble(y + penWidth) + ' ' + PdfWriter.formatDouble(width - 2.0D * penWidth) + ' ' + PdfWriter.formatDouble(height - 2.0D * penWidth) + "");
      if(this.page.contentStream == null) {
         this.page.contentStream = new PdfByteOutputStream();
      }

      this.page.contentStream.write(buffer.toString().getBytes());
   }

   public synchronized void drawImage(PdfImage image) throws IOException, PdfException {
      this.page.drawImage(image, new PdfRect(0.0D, 0.0D, this.bounds.width, this.bounds.height), (PdfRect)null, this.page.measurementUnit);
   }

   void setStreamDict(PdfDict dict) {
      this.streamDict = dict;
   }

   public synchronized void drawImage(PdfImage image, PdfRect rect) throws IOException, PdfException {
      this.page.drawImage(image, rect, (PdfRect)null, this.page.measurementUnit);
   }

   public synchronized void writeText(String text, PdfFont font, PdfPoint pt, PdfTextFormatter format) throws IOException, PdfException {
      PdfBrush b = this.page.getBrush();
      this.page.brush.fillColor = font.getColor();
      PdfTextFormatter f = this.page.getTextFormatter();
      this.page.setTextFormatter(format);
      ((DocumentContext)this.page).transparent = this.transparent;
      PdfRect r = new PdfRect(0.0D, pt.y, PdfMeasurement.convertToMeasurementUnit(this.page.measurementUnit, this.page.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.page.measurementUnit, this.page.pageHeight - PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, pt.y)));
      this.page.writeText(text, r, font, format, this.page.measurementUnit, true);
      ((DocumentContext)this.page).transparent = false;
      this.page.setTextFormatter(f);
      this.page.brush = b;
   }

   private PdfStream createPlaceholderStream() throws IOException {
      PdfStream stream = new PdfStream();
      PdfByteOutputStream baos = new PdfByteOutputStream();
      String content = PdfTable.E("");
      baos.write(content.getBytes(""));
      baos.close();
      stream.setBuffer(baos != null?((ByteBuffer)ByteBuffer.wrap(baos.getBuffer()).limit(baos.size())).slice():ByteBuffer.allocate(0));
      HashMap dict = new HashMap();
      dict.put(new PdfName("Type"), new PdfName("XObject"));
      dict.put(new PdfName("Subtype"), new PdfName("Form"));
      dict.put(new PdfName("BBox"), new PdfArray(new double[]{0.0D, 0.0D, 100.0D, 100.0D}));
      dict.put(new PdfName("Matrix"), new PdfArray(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D}));
      dict.put(new PdfName(PdfTable.E("")), new PdfInteger(1));
      stream.streamDict = new PdfDict(dict);
      return stream;
   }

   private PdfStream createBackStream() throws IOException {
      PdfStream stream = new PdfStream();
      PdfByteOutputStream baos = new PdfByteOutputStream();
      String content = "";
      baos.write(content.getBytes(PdfTable.E("")));
      baos.close();
      stream.setBuffer(baos != null?((ByteBuffer)ByteBuffer.wrap(baos.getBuffer()).limit(baos.size())).slice():ByteBuffer.allocate(0));
      HashMap dict = new HashMap();
      dict.put(new PdfName("Type"), new PdfName("XObject"));
      dict.put(new PdfName("Subtype"), new PdfName("Form"));
      dict.put(new PdfName("BBox"), new PdfArray(new double[]{0.0D, 0.0D, 100.0D, 100.0D}));
      dict.put(new PdfName("Matrix"), new PdfArray(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D}));
      dict.put(new PdfName(""), new PdfInteger(1));
      stream.streamDict = new PdfDict(dict);
      return stream;
   }

   protected void set(PdfStdDocument sdoc) throws IOException, PdfException {
      PdfStdDocument doc = (PdfStdDocument)sdoc;
      if(this.indirectOnly) {
         int newObjNo = doc.getNewObjNo(doc, this.originalObjNo);
         this.setObjectNumber(newObjNo);
         doc.updateIndirectRefs(doc, this.getDictionary());
      } else {
         if(this.page.fontDict != null) {
            this.page.setFontDict(doc);
         }

         if(this.page.xObjDict != null) {
            this.page.setXObjDict(doc);
         }

         this.setObjectNumber(doc.objectRun++);
         HashMap map = new HashMap();
         map.put(new PdfName("Type"), new PdfName("XObject"));
         map.put(new PdfName("Subtype"), new PdfName("Form"));
         double width = 0.0D;
         double height = 0.0D;
         PdfArray matrix = null;
         if(this.bounds != null) {
            width = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, this.bounds.width);
            height = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, this.bounds.height);
            map.put(new PdfName("BBox"), new PdfArray(new double[]{0.0D, 0.0D, width, height}));
            // form matrix for the rotation in degrees
            switch(this.rotation) {
            case 0:
               matrix = new PdfArray(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D});
               map.put(new PdfName("Matrix"), matrix);
               break;
            case 90:
               matrix = new PdfArray(new double[]{0.0D, 1.0D, -1.0D, 0.0D, height, 0.0D});
               map.put(new PdfName("Matrix"), matrix);
               break;
            case 180:
               matrix = new PdfArray(new double[]{-1.0D, 0.0D, 0.0D, -1.0D, width, height});
               map.put(new PdfName("Matrix"), matrix);
               break;
            case 270:
               matrix = new PdfArray(new double[]{0.0D, -1.0D, 1.0D, 0.0D, 0.0D, width});
               map.put(new PdfName("Matrix"), matrix);
            }
         }

         HashMap resourceMap = new HashMap();
         this.page.setTransparentObjs(doc);
         this.page.fillResources(doc, resourceMap);
         map.put(new PdfName("Resources"), new PdfDict(resourceMap));
         if(this.hasBorder && this.hasDash) {
            addStreamsToDocument(map, doc, width, height);
         }

         this.setStreamDict(new PdfDict(map));
         this.setBuffer(this.page.contentStream != null?((ByteBuffer)ByteBuffer.wrap(this.page.contentStream.getBuffer()).limit(this.page.contentStream.size())).slice():ByteBuffer.allocate(0));
      }
   }

   public synchronized void writeText(String text, PdfFont font, PdfRect r, PdfTextFormatter format) throws IOException, PdfException {
      PdfBrush b = this.page.getBrush();
      this.page.brush.fillColor = font.getColor();
      PdfTextFormatter f = this.page.getTextFormatter();
      this.page.setTextFormatter(format);
      ((DocumentContext)this.page).transparent = this.transparent;
      this.page.writeText(text, r, font, format, this.page.measurementUnit, true);
      ((DocumentContext)this.page).transparent = false;
      this.page.setTextFormatter(f);
      this.page.brush = b;
   }

   private PdfStream createTextFieldStream(double fieldWidth, double fieldHeight, double offsetRatio) throws IOException {
      double width = 0.0D;
      double height = 0.0D;
      if(this.bounds != null) {
         width = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, this.bounds.width);
         height = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, this.bounds.height);
      }

      if(offsetRatio == 0.0D) {
         offsetRatio = 0.2D;
      }

      PdfStream stream = new PdfStream();
      PdfByteOutputStream baos = new PdfByteOutputStream();
      double shadowHeight = height * offsetRatio;
      double shadowOffset = shadowHeight * 0.5D;
      String sh = PdfTable.E("") + String.valueOf(0.0D) + "" + String.valueOf(height - shadowHeight + shadowOffset) + PdfTable.E("") + "" + String.valueOf(shadowOffset) + PdfTable.E("");
      baos.write(sh.getBytes(""));
      baos.close();
      stream.setBuffer(baos != null?((ByteBuffer)ByteBuffer.wrap(baos.getBuffer()).limit(baos.size())).slice():ByteBuffer.allocate(0));
      HashMap dict = new HashMap();
      dict.put(new PdfName("Type"), new PdfName("XObject"));
      dict.put(new PdfName("Subtype"), new PdfName("Form"));
      dict.put(new PdfName("BBox"), new PdfArray(new double[]{0.0D, height - shadowHeight, width, height}));
      dict.put(new PdfName("Matrix"), new PdfArray(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D}));
      dict.put(new PdfName(PdfTable.E("")), new PdfInteger(1));
      HashMap fontDict = new HashMap();
      PdfDict webDict = new PdfDict(fontDict);
      PdfDict shadowDict = webDict;
      webDict.setValue(new PdfName("Type"), new PdfName("Font"));
      webDict.setValue(new PdfName("Subtype"), new PdfName("Type1"));
      webDict.setValue(new PdfName("BaseFont"), new PdfName("Helvetica"));
      webDict.setValue(new PdfName("Encoding"), new PdfName("WinAnsiEncoding"));
      HashMap fonts = new HashMap();
      PdfDict webFonts;
      (webFonts = new PdfDict(fonts)).setValue(new PdfName(""), shadowDict);
      fonts = new HashMap();
      PdfDict resources = new PdfDict(fonts);
      resources.setValue(new PdfName("Font"), webFonts);
      dict.put(new PdfName("Resources"), resources);
      stream.streamDict = new PdfDict(dict);
      return stream;
   }

   PdfAppearanceStream(PdfDict streamDict, ByteBuffer buffer) {
      super(streamDict, buffer);
      this.page = new PdfPage();
   }

   public Object clone() {
      Object co = super.clone();
      PdfAppearanceStream aco = (PdfAppearanceStream)co;
      aco.page = (DocumentContext)this.page.clone();
      aco.bounds = this.bounds != null?(PdfRect)this.bounds.clone():null;
      return co;
   }

   public synchronized void drawPolyline(double[] xPoints, double[] yPoints, int points, PdfPen pen) throws IOException, PdfException {
      this.page.pen = pen;
      this.page.drawPolyline(xPoints, yPoints, points);
   }

   public synchronized void drawRect(PdfRect rect, PdfPen pen, PdfBrush brush) throws IOException {
      this.page.pen = pen;
      this.page.brush = brush;
      this.page.drawRect(rect.x, rect.y, rect.width, rect.height, brush != null, pen != null);
   }

   public synchronized void drawEllipse(PdfPoint topLeft, PdfPoint bottomRt, PdfPen pen, PdfBrush brush) throws IOException {
      this.page.setPen(pen);
      this.page.brush = brush;
      this.page.drawEllipse(topLeft, bottomRt, brush != null, pen != null);
   }

   // scales a 100 x 100 form to half the given size and positions it by the alignments
   private String buildLayoutString(double width, double height) {
      double zoom = 0.5D;
      int alignment = 2;
      int vAlignment = 32;
      double iwidth = 100.0D;
      double iheight = 100.0D;
      double zx = width * zoom / iwidth;
      double zy = height * zoom / iheight;
      double scale = Math.min(zx, zy);
      double dispWidth = iwidth * scale;
      double dispHeight = iheight * scale;
      double dispX = 0.0D;
      double dispY = 0.0D;
      switch(vAlignment) {
      case 16:
         dispY = height - dispHeight;
         break;
      case 32:
         dispY = (height - dispHeight) / 2.0D;
         break;
      case 64:
         dispY = 0.0D;
      }

      switch(alignment) {
      case 1:
         dispX = 0.0D;
         break;
      case 2:
         dispX = (width - dispWidth) / 2.0D;
         break;
      case 4:
         dispX = width - dispWidth;
      }

      String layoutString = String.valueOf(scale) + PdfTable.E("") + String.valueOf(scale) + "" + String.valueOf(dispX) + PdfTable.E("") + String.valueOf(dispY);
      return layoutString;
   }

   private PdfStream createFormStream(byte[] content, HashMap contentDict) throws IOException {
      PdfStream stream = new PdfStream();
      PdfByteOutputStream baos = new PdfByteOutputStream();
      baos.write(content);
      baos.close();
      stream.setBuffer(baos != null?((ByteBuffer)ByteBuffer.wrap(baos.getBuffer()).limit(baos.size())).slice():ByteBuffer.allocate(0));
      HashMap dict = new HashMap();
      dict.put(new PdfName("Type"), new PdfName("XObject"));
      dict.put(new PdfName("Subtype"), new PdfName("Form"));
      PdfObject resources = (PdfObject)contentDict.get(new PdfName("Resources"));
      dict.put(new PdfName("Resources"), resources.clone());
      double width = 0.0D;
      double height = 0.0D;
      if(this.bounds != null) {
         width = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, this.bounds.width);
         height = PdfMeasurement.convertToPdfUnit(this.page.measurementUnit, this.bounds.height);
      }

      dict.put(new PdfName("BBox"), new PdfArray(new double[]{0.0D, 0.0D, width, height}));
      dict.put(new PdfName("Matrix"), new PdfArray(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D}));
      dict.put(new PdfName(""), new PdfInteger(1));
      stream.streamDict = new PdfDict(dict);
      return stream;
   }

   public synchronized void drawCircle(PdfPoint center, double radius, PdfPen pen, PdfBrush brush) throws IOException {
      this.page.pen = pen;
      this.page.brush = brush;
      this.page.drawCircle(center, radius, brush != null, pen != null);
   }

   public synchronized void drawLine(PdfPoint startPt, PdfPoint endPt, PdfPen pen) throws IOException {
      this.page.setPen(pen);
      this.page.drawLine(startPt, endPt);
   }

   public PdfAppearanceStream(PdfRect rect) {
      this(rect, 1);
   }

   public PdfAppearanceStream(PdfRect rect, int measurementUnit) {
      this.page = new PdfPage(rect.width, rect.height, measurementUnit);
      this.bounds = (PdfRect)rect.clone();
   }

   public synchronized void drawPolygon(double[] xPoints, double[] yPoints, int points, PdfPen pen, PdfBrush brush) throws IOException, PdfException {
      this.page.pen = pen;
      this.page.brush = brush;
      this.page.drawPolygon(xPoints, yPoints, points, brush != null, pen != null);
   }

   public synchronized void writeText(String text, PdfFont font, PdfRect area, PdfTextFormatter format, int measurementUnit) throws IOException, PdfException {
      PdfBrush b = this.page.getBrush();
      this.page.brush.fillColor = font.getColor();
      ((DocumentContext)this.page).transparent = this.transparent;
      this.page.writeText(text, area, font, format, measurementUnit, true);
      ((DocumentContext)this.page).transparent = false;
      this.page.brush = b;
   }

   private void addStreamsToDocument(HashMap contentDict, PdfStdDocument doc, double width, double height) throws IOException {
      this.backStream = this.createBackStream();
      this.backStream.setObjectNumber(doc.objectRun++);
      this.formStream = this.createPlaceholderStream();
      this.formStream.setObjectNumber(doc.objectRun++);
      this.contentForm = this.createFormStream(this.page.contentStream != null?this.page.contentStream.toByteArray():new byte[0], contentDict);
      this.contentForm.setObjectNumber(doc.objectRun++);
      this.offStream = this.createBackStream();
      this.offStream.setObjectNumber(doc.objectRun++);
      if(this.hasShadow) {
         this.shadowStream = this.createTextFieldStream(width, height, 0.2D);
         this.shadowStream.setObjectNumber(doc.objectRun++);
      }

      PdfByteOutputStream baos = new PdfByteOutputStream();
      baos.write(PdfTable.E("").getBytes(""));
      String layoutString = this.buildLayoutString(width, height);
      String s1 = PdfTable.E("") + layoutString + "";
      baos.write(s1.getBytes(PdfTable.E("")));
      baos.write("".getBytes(PdfTable.E("")));
      String s2 = "" + layoutString + PdfTable.E("");
      baos.write(s2.getBytes(""));
      if(this.hasShadow) {
         baos.write(PdfTable.E("").getBytes(""));
      }

      baos.close();
      this.page.contentStream = baos;
      PdfName resourcesDictName1 = new PdfName("Resources");
      PdfObject resourcesObj = (PdfObject)contentDict.get(resourcesDictName1);
      PdfDict resourcesDict = (PdfDict)resourcesObj;
      PdfName XObjectDictName = new PdfName("XObject");
      PdfObject XObjectDictValue = resourcesDict.getValue(XObjectDictName);
      PdfDict XObjectDict = null;
      if(XObjectDictValue == null) {
         XObjectDict = new PdfDict(new HashMap());
         PdfName XObjectDictKey = new PdfName("XObject");
         resourcesDict.setValue(XObjectDictKey, XObjectDict);
      } else {
         XObjectDict = (PdfDict)XObjectDictValue;
      }

      PdfName backKey = new PdfName(PdfTable.E(""));
      PdfIndirectReference bgRef = new PdfIndirectReference(this.backStream.objNumber, this.backStream.genNumber);
      XObjectDict.setValue(backKey, bgRef);
      PdfName formKey = new PdfName("");
      PdfIndirectReference bgForm = new PdfIndirectReference(this.formStream.objNumber, this.formStream.genNumber);
      XObjectDict.setValue(formKey, bgForm);
      PdfName contentKey = new PdfName(PdfTable.E(""));
      PdfIndirectReference contentRef = new PdfIndirectReference(this.contentForm.objNumber, this.contentForm.genNumber);
      XObjectDict.setValue(contentKey, contentRef);
      PdfName offKey = new PdfName("");
      PdfIndirectReference offRef = new PdfIndirectReference(this.offStream.objNumber, this.offStream.genNumber);
      XObjectDict.setValue(offKey, offRef);
      if(this.hasShadow) {
         PdfName shadowKey = new PdfName(PdfTable.E(""));
         PdfIndirectReference ref = new PdfIndirectReference(this.shadowStream.objNumber, this.shadowStream.genNumber);
         XObjectDict.setValue(shadowKey, ref);
      }

   }
}
