package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

  protected double pageWidth;
  protected double pageHeight;
  protected double pageCropLeft;
  protected double pageCropTop;
  protected double pageCropRight;
  protected double pageCropBottom;
  
  protected int measurementUnit;
  
  protected ArrayList textParamList;
  protected int underlayStreamCount;
  protected boolean throwFontGlyphNotFoundExceptionOn;
  
  protected ArrayList importedAnnotList;
  PdfArray annotArray;
  
  HashMap resourceMap;
  
  protected PdfPen pen;
  protected PdfBrush brush;
  
// Sets the page dimensions for a standard page-size id
// (unit 3 values are in inches, unit 4 values in millimetres)
private void setStandardPageSize(int std) {
  switch(std) {
    case 0:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 1:
      pageWidth = 841.8888;
      pageHeight = 1190.5488;
      break;
    case 2:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.27);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.69);
      break;
    case 3:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.27);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 5.83);
      break;
    case 4:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 4.12);
      break;
    case 5:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.66);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 4.33);
      break;
    case 6:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.02);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 6.38);
      break;
    case 7:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 14.0);
      break;
    case 9:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 16.5354);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 23.3858);
      break;
    case 10:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 12.6771);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 17.5196);
      break;
    case 11:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 322.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 445.0);
      break;
    case 12:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 420.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 297.0);
      break;
    case 13:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 297.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 420.0);
      break;
    case 14:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 236.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 322.0);
      break;
    case 15:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 210.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 330.0);
      break;
    case 16:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 297.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 210.0);
      break;
    case 17:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.2677);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.6929);
      break;
    case 18:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 210.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 297.0);
      break;
    case 19:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 174.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 235.0);
      break;
    case 20:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 210.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 148.0);
      break;
    case 21:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 148.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 210.0);
      break;
    case 22:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 105.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 148.0);
      break;
    case 23:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 148.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 105.0);
      break;
    case 24:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 227.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 356.0);
      break;
    case 25:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.8976);
      break;
    case 26:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.8976);
      break;
    case 27:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 364.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 257.0);
      break;
    case 28:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 6.9291);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      break;
    case 29:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 6.9291);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      break;
    case 30:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 201.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 276.0);
      break;
    case 31:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 257.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 182.0);
      break;
    case 32:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 182.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 257.0);
      break;
    case 33:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 6.9291);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 4.9212);
      break;
    case 34:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 128.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 182.0);
      break;
    case 35:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 182.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 128.0);
      break;
    case 36:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 305.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 487.0);
      break;
    case 37:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 12.7559);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 18.0314);
      break;
    case 38:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.0157);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.7559);
      break;
    case 40:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.4881);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.0157);
      break;
    case 41:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.4881);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 6.3779);
      break;
    case 42:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 17.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 22.0);
      break;
    case 43:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 22.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 34.0);
      break;
    case 44:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 34.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 44.0);
      break;
    case 45:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 7.25);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 10.5);
      break;
    case 46:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.0);
      break;
    case 47:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.0);
      break;
    case 48:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.0);
      break;
    case 49:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 220.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 220.0);
      break;
    case 50:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.8976);
      break;
    case 51:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.3307);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.0551);
      break;
    case 52:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 17.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 53:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 15.0);
      break;
    case 54:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.0);
      break;
    case 55:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.0);
      break;
    case 56:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.69);
      break;
    case 57:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 11.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 8.5);
      break;
    case 58:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 59:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 60:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 3.875);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 7.5);
      break;
    case 61:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 62:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.125);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.5);
      break;
    case 63:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 10.375);
      break;
    case 64:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.75);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 65:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 5.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.5);
      break;
    case 66:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 3.875);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 8.875);
      break;
    case 67:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 3.625);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 6.5);
      break;
    case 68:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.4645);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 10.8267);
      break;
    case 69:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 5.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 8.5);
      break;
    case 70:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 11.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 17.0);
      break;
    case 71:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 11.69);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 18.0);
      break;
    case 72:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 14.875);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    default:
      break;
  }
}

public void drawImage(String filePath, PdfRect targetRect,
    boolean keepOriginalAspectRatio) throws java.io.IOException, PdfException {
  PdfImage imageData;
  
  if(filePath == null || filePath.equals("")) {
    throw new PdfException(
        PdfMessages.getString(PdfAction.decodeString("")));
  }

  if(targetRect == null) { // Throw an exception
    throw new PdfException(
        PdfMessages.getString(CX.E("")));
  }

  imageData = PdfImage.create(filePath);

  // Adjust target rect
  double imageRatio = imageData.width / targetRect.width;
  if(keepOriginalAspectRatio) {
    targetRect = new PdfRect(targetRect.getX(), targetRect.getY(),
        targetRect.width, imageData.height / imageRatio);
    targetRect = updatePageSettings(targetRect, true);
  }
  else
    targetRect = updatePageSettings(targetRect, true);
  
  if(targetRect == null)
    return;
  drawImage(imageData, targetRect, null, measurementUnit);
}

public synchronized void addWatermarkText(String watermarkText, PdfFont pdfFont,
    int position, boolean applyMargins,
    double angle, boolean underlay) throws java.io.IOException,
    PdfException {
  if(watermarkText == null || watermarkText.equals(""))
    return;
  if(pdfFont == null)
    pdfFont = PdfFont.create("", 10, 0); // Initialize with default
  if(underlay)
    underlayStreamCount++;
  
  int internalScaleFactor = 1;
  PdfRect bounds = null;
  Object[] textParams = new Object[14];
  textParams[0] = watermarkText;
  textParams[1] = pdfFont.clone();
  textParams[2] = bounds;
  textParams[3] = new Integer(internalScaleFactor);
  textParams[4] = new Integer(0);
  textParams[5] = new Integer(position);
  textParams[6] = new Double(angle);
  textParams[7] = new Boolean(applyMargins);
  textParams[8] = new Boolean(underlay);
  
  if(pen != null)
    textParams[9] = pen.clone();
  else
    textParams[9] = null;
  if(brush != null)
    textParams[10] = brush.clone();
  else
    textParams[10] = null;
  textParams[11] = new Integer(measurementUnit);
  textParams[12] = new Boolean(throwFontGlyphNotFoundExceptionOn);
  textParams[13] = new String(PdfAction.decodeString(""));
  
  if(textParamList == null)
    textParamList = new ArrayList();
  textParamList.add(textParams);
}

public void drawImage(String filePath, double left, double top, double scaledWidth,
    double scaledHeight) throws java.io.IOException, PdfException {
  PdfRect rect;
  PdfImage imageData;
  
  if(filePath == null || filePath.equals("")) {
    throw new PdfException(
        PdfMessages.getString(CX.E("")));
  }

  imageData = PdfImage.create(filePath);
  rect = updatePageSettings(new PdfRect(left, top, scaledWidth, scaledHeight),
      true);
  if(rect == null)
    return;
  drawImage(imageData, rect, null, measurementUnit);
}

public synchronized void drawEllipse(PdfPoint point1, PdfPoint point2,
    boolean isFilled, boolean isStroked) throws java.io.IOException {
  drawEllipse(point1.x, point1.y, point2.x, point2.y,
      isFilled, isStroked);
}

public void drawImage(PdfImage image, PdfRect pdfRect)
    throws java.io.IOException, PdfException {
  if(image == null) { // Throw an exception
    throw new PdfException(
        PdfMessages.getString(PdfAction.decodeString("")));
  }
  if(pdfRect == null) { // Throw an exception
    throw new PdfException(
        PdfMessages.getString(CX.E("")));
  }
  pdfRect = updatePageSettings(pdfRect, true);
  if(pdfRect == null)
    return;
  image.store();
  drawImage(image, pdfRect, null, measurementUnit);
  image.reStore();
}

protected StringBuffer drawInternalArc(double x, double y, double width, double height,
   double startAngle, double sweepAngle) {
  double xc, yc, rx, ry;
  double endAngle = startAngle + sweepAngle;
  
  xc = x + width / 2;
  yc = y + height / 2;

  rx = width / 2;
  ry = height / 2;
  
  StringBuffer arcBezierBuf = new StringBuffer();
  
  startAngle += 180;
  endAngle += 180;
  while(endAngle < startAngle) {
    endAngle += 360;
  }
  // Split the arc into segments of at most 90 degrees
  double a, b;
  for(a = startAngle, b = endAngle; b - a > 90; a += 90) {
    arcBezierBuf.append(arcToBezier(xc, yc, rx, ry, a, a + 90));
  }
  if(a != b)
    arcBezierBuf.append(arcToBezier(xc, yc, rx, ry, a, b));
  
  return arcBezierBuf;
}

void assignImportedAnnotNumbers(PdfStdDocument stdDoc) throws
    java.io.IOException, PdfException {
  PdfDict annot;
  for(int i = importedAnnotList.size()-1; i >= 0 ; i--) {
    annot = (PdfDict) importedAnnotList.get(i);
    stdDoc.updateIndirectRefs(originDoc, annot, true);
    annot.setObjectNumber(stdDoc.objectRun++);
  }
}

/**
 * Sets the crop box of the current page.
 * @param left left x coordinate of the crop box
 * @param top top y coordinate of the crop box
 * @param right right x coordinate of the crop box
 * @param bottom bottom y coordinate of the crop box
 * @param measurementUnit unit in which the coordinates are given
 */
  public void setCropBox(double left, double top, double right, double bottom,
      int measurementUnit) {
    pageCropLeft = PdfMeasurement.convertToPdfUnit(measurementUnit, left);
    pageCropBottom = PdfMeasurement.convertToPdfUnit(measurementUnit, bottom);
    pageCropRight = PdfMeasurement.convertToPdfUnit(measurementUnit, right);
    pageCropTop = PdfMeasurement.convertToPdfUnit(measurementUnit, top);
    List crop = getCropBox2();
    dict.getMap().put(new PdfName(""), new PdfArray(crop));
    updateCropBox();
  }

}
