package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

    protected double cursorPosY;
    protected double cursorPosX;
    protected double pageWidth, pageHeight;
    protected int rotation;
    protected PdfByteOutputStream contentStream;
    protected PdfFont font;
    protected PdfPen pen, prevPen;
    protected PdfBrush brush, prevBrush;
    PdfArray annotArray;
    protected boolean isLastItemShape;
    protected HashMap transparentObjs;
    HashMap resourceMap;
    protected ArrayList patternList;
    protected ArrayList contentList;
    protected int underlayStreamCount;
    protected double pageCropLeft, pageCropRight, pageCropTop, pageCropBottom;

    protected boolean moveCursor;
    protected int measurementUnit;
    protected double negOffsetX, negOffsetY;

    private boolean flagE;

    /**
     * Registers the font dictionary (and its descriptor, embedded font file and
     * ToUnicode stream, if present) as indirect objects of the document and maps
     * <CODE>fontKey</CODE> to a reference to it.
     */
    static void embedFont(PdfStdDocument doc, Map fontMap, PdfObject fontKey,
                          PdfFont font) throws IOException, PdfException {
        PdfName key;
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Font"));
        font.getData(map);
        PdfDict fontDict = null;

        switch (font.getType()) {
            case 1:
                key = new PdfName("FontDescriptor");
                if (map.containsKey(key)) {
                    fontDict = (PdfDict) map.get(key);
                    fontDict.setObjectNumber(doc.objectRun++);
                }
                key = new PdfName("Rubicon_Embedded");
                if (map.containsKey(key)) {
                    PdfStream fontFile = (PdfStream) map.get(key);
                    fontFile.setObjectNumber(doc.objectRun++);
                    fontDict.getMap().put(new PdfName("FontFile"), new PdfIndirectReference(fontFile.objNumber, 0));
                }
                break;
            case 2:
                key = new PdfName("FontDescriptor");
                if (map.containsKey(key)) {
                    fontDict = (PdfDict) map.get(key);
                    fontDict.setObjectNumber(doc.objectRun++);
                }
                key = new PdfName("Rubicon_Embedded");
                if (map.containsKey(key)) {
                    PdfStream fontFile = (PdfStream) map.get(key);
                    fontFile.setObjectNumber(doc.objectRun++);
                    fontDict.getMap().put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile.objNumber, 0));
                }
                break;
            case 4:
                PdfName descendantKey = new PdfName("DescendantFonts");
                if (map.containsKey(descendantKey)) {
                    PdfDict descendantDict = (PdfDict) map.get(descendantKey);
                    descendantDict.setObjectNumber(doc.objectRun++);
                    Map descMap = descendantDict.entries;
                    key = new PdfName("FontDescriptor");
                    if (descMap.containsKey(key)) {
                        fontDict = (PdfDict) descMap.get(key);
                        fontDict.setObjectNumber(doc.objectRun++);
                    }
                    key = new PdfName("Rubicon_Embedded");
                    if (descMap.containsKey(key)) {
                        PdfStream fontFile = (PdfStream) descMap.get(key);
                        fontFile.setObjectNumber(doc.objectRun++);
                        fontDict.getMap().put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile.objNumber, 0));
                    }
                }

                key = new PdfName("ToUnicode");
                if (map.containsKey(key)) {
                    PdfStream stream = (PdfStream) map.get(key);
                    stream.setObjectNumber(doc.objectRun++);
                }
                break;
        }
        map.put(new PdfName("Name"), new PdfName(((PdfName) fontKey).getString()));
        fontDict = new PdfDict(map);
        fontDict.setObjectNumber(doc.objectRun++);
        doc.addFont(((PdfName) fontKey).getString(), fontDict);
        PdfIndirectReference ref = new PdfIndirectReference(fontDict.getObjectNumber(), 0);
        fontMap.put(fontKey, ref);
        if (doc.baseFontNamesMap == null) {
            doc.baseFontNamesMap = new HashMap();
        }
        doc.baseFontNamesMap.put(font, ref);
    }

    /**
     * Sets the mediabox of this document's page.
     *
     * @param rect Defines the media box of the current document.
     * @param unit Specifies the unit of measurement.
     * @throws PdfException If <CODE>rect</CODE> is null.
     */
    public void setMediaBox(PdfRect rect, int unit) throws PdfException {
        if (rect == null)
            throw new PdfException(PdfMessages.getString(CX.E("")));
        double x = PdfMeasurement.convertToPdfUnit(unit, rect.x);
        double y = PdfMeasurement.convertToPdfUnit(unit, rect.y);
        double width = PdfMeasurement.convertToPdfUnit(unit, rect.width);
        double height = PdfMeasurement.convertToPdfUnit(unit, rect.height);
        List rectList = new ArrayList();
        rectList.add(new PdfFloat(x));
        rectList.add(new PdfFloat(y));
        if (rotation == 0 || rotation % 180 == 0) {
            rectList.add(new PdfFloat(width));
            rectList.add(new PdfFloat(height));
        } else {
            rectList.add(new PdfFloat(height));
            rectList.add(new PdfFloat(width));
        }
        dict.getMap().put(new PdfName("MediaBox"), new PdfArray(rectList));
        pageWidth = width - x;
        pageHeight = height - y;
    }

    /**
     * Draws a rectangle with rounded corners at the specified location, using the current
     * <CODE>PdfPen</CODE> , <CODE>PdfBrush</CODE>.
     *
     * @param x         Horizontal position of the rectangle's upper-left corner.
     * @param y         Vertical position of the rectangle's upper-left corner.
     * @param width     Width of the rectangle.
     * @param height    Height of the rectangle.
     * @param arcWidth  The radius used for the rounded corners' width.
     * @param arcHeight The radius used for the rounded corners' height.
     * @param isFill    Specifies if this rectangle must be filled.
     * @param isStroke  Specifies if the border should be drawn.
     * @throws IOException If any I/O error occurs.
     */
    public synchronized void drawRoundRect(double x, double y, double width, double height, double arcWidth,
                                           double arcHeight, boolean isFill, boolean isStroke) throws IOException {
        PdfRect rect = new PdfRect(x, y, width, height);
        if ((rect = updatePageSettings(rect, true)) == null) return;
        double newX = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x) + negOffsetX;
        double newY = PdfMeasurement.convertToPdfUnit(measurementUnit, (rect.y + arcHeight));
        StringBuffer sb = new StringBuffer();
        appendOperator(sb);
        sb.append(setPenBrush(isFill, isStroke));
        if (prevBrush != brush && isFill && brush.brushPattern != 7) setPattern();
        if (isFill && brush.brushPattern != 7) {
            sb.append(setFillPattern());
            sb.append(PdfWriter.formatNumber(newX) + ' ' + PdfWriter.formatNumber(pageHeight - newY + negOffsetY));
            sb.append(PdfAction.decodeString(""));
            sb.append(drawInternalLine(x, (y + height - arcHeight)));
            sb.append(drawInternalArc(x, (y + height - 2 * arcHeight), 2 * arcWidth, 2 * arcHeight, 180, 90));
            sb.append(drawInternalLine((x + width - arcWidth), (y + height)));
            sb.append(drawInternalArc((x + width - 2 * arcWidth), (y + height - 2 * arcHeight),
                    2 * arcWidth, 2 * arcHeight, 270, 90));
            sb.append(drawInternalLine((x + width), (y + arcHeight)));
            sb.append(drawInternalArc(x + width - 2 * arcWidth, y, 2 * arcWidth, 2 * arcHeight, 0, 90));
            sb.append(drawInternalLine((x + arcWidth), y));
            sb.append(drawInternalArc(x, y, 2 * arcWidth, 2 * arcHeight, 90, 90));
            sb.append(CX.E(""));
            isFill = false;
        }
        sb.append(PdfWriter.formatNumber(newX) + ' ' + PdfWriter.formatNumber(pageHeight - newY + negOffsetY));
        sb.append(PdfAction.decodeString(""));
        sb.append(drawInternalLine(x, (y + height - arcHeight)));
        sb.append(drawInternalArc(x, (y + height - 2 * arcHeight), 2 * arcWidth, 2 * arcHeight, 180, 90));
        sb.append(drawInternalLine((x + width - arcWidth), (y + height)));
        sb.append(drawInternalArc((x + width - 2 * arcWidth), (y + height - 2 * arcHeight),
                2 * arcWidth, 2 * arcHeight, 270, 90));
        sb.append(drawInternalLine((x + width), (y + arcHeight)));
        sb.append(drawInternalArc(x + width - 2 * arcWidth, y, 2 * arcWidth, 2 * arcHeight, 0, 90));
        sb.append(drawInternalLine((x + arcWidth), y));
        sb.append(drawInternalArc(x, y, 2 * arcWidth, 2 * arcHeight, 90, 90));
        if (isFill && !isStroke) sb.append(CX.E("")); //fill only
        else if (!isFill && isStroke) sb.append(PdfAction.decodeString("")); //border only
        else if (isFill && isStroke) sb.append(CX.E("")); //fill and border
        else sb.append(PdfAction.decodeString(""));//no fill, no border
        appendOperator2(sb);
        if (contentStream == null) contentStream = new PdfByteOutputStream();
        contentStream.write(sb.toString().getBytes());
    }

    /**
     * Writes the text onto the page at the current cursor position using the specified font.
     *
     * @param str  The <CODE>String</CODE> containing the text to be written onto the page.
     * @param f    The font to display the text.
     * @param wrap Specifies if the text should be wrapped to the next line on
     *             exceeding the width of the page.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If the text cannot be written.
     */
    public void writeText(String str, PdfFont f, boolean wrap) throws IOException, PdfException {
        PdfRect rect = new PdfRect(0, cursorPosY,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        if ((rect = updatePageSettings(rect, false)) == null) return;
        PdfTextFormatter textFormatter = (PdfTextFormatter) this.getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        moveCursor = true;
        writeText(str, rect, f, textFormatter, measurementUnit, true);
        moveCursor = false;
    }

    /**
     * Draws the specified image at the specified location with the specified rotation.
     *
     * @param img      The <CODE>PdfImage</CODE> to be drawn.
     * @param x        The x-coordinate of the upper-left corner where the image is to be drawn.
     * @param y        The y-coordinate of the upper-left corner where the image is to be drawn.
     * @param rotation The angle of rotation in degrees.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If <CODE>img</CODE> is null.
     */
    public void drawImage(PdfImage img, double x, double y, double rotation)
            throws IOException, PdfException {
        if (img == null)
            throw new PdfException(PdfMessages.getString(CX.E("")));
        img.store();
        img.setRotation(rotation);
        double width = img.scaledWidth >= 0 ? img.getWidth() :
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width());

        double height = img.scaledHeight >= 0 ? img.getHeight() :
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height());


        PdfRect rect = new PdfRect(x, y, width, height);
        if ((rect = updatePageSettings(rect, true)) == null) return;
        drawImage(img, rect, null, measurementUnit);
        img.reStore();
    }

    /**
     * Draws the specified image at the specified location with the specified width and height.
     *
     * @param img    The <CODE>PdfImage</CODE> to be drawn.
     * @param p      Specifies the location at which the upper-left corner of image is drawn.
     * @param width  The width at which the image is drawn.
     * @param height The height at which the image is drawn.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If <CODE>img</CODE> is null.
     */
    public void drawImage(PdfImage img, PdfPoint p, double width, double height) throws IOException, PdfException {
        if (img == null)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        PdfRect destRect = new PdfRect(p.x, p.y, width, height);
        if ((destRect = updatePageSettings(destRect, true)) == null) return;
        img.store();
        drawImage(img, destRect, null, measurementUnit);
        img.reStore();
    }

    /**
     * Draws the specified image as a watermark, rotated by the specified angle, into a
     * separate content stream of the page.
     *
     * @param image    The <CODE>PdfImage</CODE> to be drawn.
     * @param position Specifies the location where the watermark image must be placed.
     *                 The low four bits give the horizontal position (1 left, 2 center, 4 right),
     *                 the next four bits the vertical position (16 top, 32 center, 64 bottom).
     * @param angle    The angle of rotation in degrees.
     * @param underlay Specifies if the watermark image should be placed under the page content.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If an unknown value is specified for <code>position</code>.
     */
    public synchronized void addWatermarkImage(PdfImage image, int position, double angle,
                                               boolean underlay) throws IOException, PdfException {
        if (image == null) return;
        if (underlay) underlayStreamCount++;

        double imgWidth = image.scaledWidth <= 0 ? image.width :
                PdfMeasurement.convertToPdfUnit(measurementUnit, image.scaledWidth);
        double imgHeight = image.scaledHeight <= 0 ? image.height :
                PdfMeasurement.convertToPdfUnit(measurementUnit, image.scaledHeight);

        double imgX = 0, imgY = 0;

        switch (position & 0x0F) {
            case 1:
                imgX += pageCropLeft;
                break;
            case 2:
                imgX += ((pageWidth - pageCropLeft - pageCropRight) - imgWidth) / 2 + pageCropLeft;
                break;
            case 4:
                imgX += pageWidth - pageCropRight - imgWidth;
                break;
            default:
                throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        switch (position & 0xF0) {
            case 16:
                imgY += pageCropTop;
                break;
            case 32:
                imgY += ((pageHeight - pageCropTop - pageCropBottom) - imgHeight) / 2 + pageCropTop;
                break;
            case 64:
                imgY += pageHeight - pageCropBottom - imgHeight;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        imgX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imgX);
        imgY = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imgY);

        PdfByteOutputStream backup = contentStream;
        contentStream = null;

        image.setRotation(angle);
        double width = image.scaledWidth <= 0 ?
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.width)
                : image.scaledWidth;
        double height = image.scaledHeight <= 0 ?
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.height)
                : image.scaledHeight;
        drawImage(image, new PdfRect(imgX, imgY, width, height), null, measurementUnit);
        if (contentList == null) contentList = new ArrayList();
        int count = contentStream.size();
        ByteBuffer wrap = (ByteBuffer) ByteBuffer.wrap(contentStream.getBuffer()).limit(count);
        wrap = wrap.slice();
        contentList.add(underlay ? 0 : contentList.size(), new PdfStream(new PdfDict(new HashMap()),
                wrap));
        contentStream = backup;
    }

    /**
     * Draws a circle with the specified radius around the specified center, using the current
     * pen and brush.
     *
     * @param center   The center of the circle.
     * @param radius   The radius of the circle.
     * @param isFill   Specifies if this circle must be filled.
     * @param isStroke Specifies if the border should be drawn.
     * @throws IOException If an I/O error occurs.
     */
    public void drawCircle(PdfPoint center, double radius, boolean isFill, boolean isStroke) throws IOException {
        double newX = center.x - radius;
        double newY = center.y - radius;
        double newWidth = center.x + radius;
        double newHeight = center.y + radius;
        drawEllipse(newX, newY, newWidth, newHeight, isFill, isStroke);
    }

    /**
     * Writes the text starting from the specified location onto the page using the <CODE>PdfFont</CODE> specified.
     *
     * @param str       The <CODE>String</CODE> containing the text to be written onto the page.
     * @param f         The font to display the text.
     * @param alignment The alignment of the text.
     * @param x         The x-coordinate at which the first line starts.
     * @param y         The y-coordinate of the upper-left corner of the rectangle where the text is to be written.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If the text cannot be written.
     */
    public void writeText(String str, PdfFont f, int alignment, double x, double y)
            throws IOException, PdfException {
        PdfRect rect = new PdfRect(0, y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
                        PdfMeasurement.convertToPdfUnit(measurementUnit, y)));
        if ((rect = updatePageSettings(rect, false)) == null) return;
        PdfTextFormatter textFormatter = (PdfTextFormatter) this.getTextFormatter().clone();
        textFormatter.setFirstLinePosition(x);
        textFormatter.setAlignment(alignment);
        writeText(str, rect, f, textFormatter, measurementUnit, true);
    }

    /**
     * This method does the actual setting of colors, pen, brush etc., and sets the corresponding operators
     * for these within <CODE>sb</CODE>
     *
     * @param isFill
     * @param isBorderDraw
     * @return StringBuffer <CODE>sb</CODE> appended with colors, pen, brush operators.
     */
    protected synchronized StringBuffer setPenBrush(boolean isFill, boolean isBorderDraw) {
        if (pen == null) pen = new PdfPen();
        if (brush == null) brush = new PdfBrush();
        StringBuffer sb = new StringBuffer();
        if (pen.dashLength != 0 || pen.dashGap != 0) {
            sb.append('[' + PdfWriter.formatNumber(pen.dashLength) + ' ' + PdfWriter.formatNumber(pen.dashGap) + ']' + ' ');
            sb.append(PdfWriter.formatNumber(pen.dashPhase) + CX.E(""));
        }
        if (prevPen != null && prevPen.width != pen.width || pen.width != 0.1)
            sb.append(PdfWriter.formatNumber(pen.width) + PdfAction.decodeString(""));
        if (prevPen == null || !isLastItemShape || prevPen.strokeColor != pen.strokeColor && isBorderDraw) {
            if (pen.strokeColor != null)
                sb.append(getColorsAndColorSpace(pen.strokeColor, true, true));
            else sb.append(getColorsAndColorSpace(new Color(0x00, 0x00, 0x00), true, true)); // default color black
        }
        if (prevBrush == null || !isLastItemShape || prevBrush.fillColor != brush.fillColor && isFill)
            sb.append(getColorsAndColorSpace(brush.fillColor, false, true));
        if (prevPen != null && prevPen.capStyle != pen.capStyle || pen.capStyle != 0)
            sb.append(Integer.toString(pen.capStyle) + CX.E(""));
        if (prevPen != null && prevPen.joinStyle != pen.joinStyle || pen.joinStyle != 0)
            sb.append(Integer.toString(pen.joinStyle) + PdfAction.decodeString(""));
        if (prevPen != null && prevPen.miterLimit != pen.miterLimit || pen.miterLimit != 10)
            sb.append(PdfWriter.formatNumber(pen.miterLimit) + CX.E(""));

        if (isBorderDraw) prevPen = (PdfPen) pen.clone();

        isLastItemShape = true;
        if (pen.strokeColor.getAlpha() < 255 || brush.fillColor.getAlpha() < 255) {
            sb.append(getExtGStateName(pen.strokeColor.getAlpha(), brush.fillColor.getAlpha()) + ' ' +
                    ("") + ' ');
        }
        return sb;
    }

    /**
     * Writes text onto the page starting at the specified point.
     * <p>
     * If no font has been set, an Arial font of size 10 is created and used.
     *
     * @param str       The <CODE>String</CODE> containing the text to be written onto the page.
     * @param p         Specifies the starting location at which text must be written.
     * @param alignment The alignment of the text.
     * @param wrap      Specifies if the text must be wrapped to the next line on
     *                  exceeding the width of the page.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If the text cannot be written.
     */
    public void writeText(String str, PdfPoint p, int alignment, boolean wrap)
            throws IOException, PdfException {
        PdfRect rect = new PdfRect(0, p.y,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, p.y)));
        if ((rect = updatePageSettings(rect, false)) == null) return;
        PdfTextFormatter textFormatter = (PdfTextFormatter) this.getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setFirstLinePosition(p.x);
        textFormatter.setAlignment(alignment);
        PdfFont currentFont = font;
        if (currentFont == null) {
            font = PdfFont.create("Arial", 10, 0);
            currentFont = font;
        }
        writeText(str, rect, currentFont, textFormatter, measurementUnit, true);
    }

    // Returns the operand naming a graphics state with the given alphas, registering a new one if none matches.
    private String getExtGStateName(int pdfAlpha1, int pdfAlpha2) {
        if (transparentObjs == null) transparentObjs = new HashMap();
        PdfExtGraphicState src = new PdfExtGraphicState(pdfAlpha1, pdfAlpha2);
        String resName = "";
        boolean isNewAlphaVal = true;
        PdfName key;
        for (Iterator it = transparentObjs.keySet().iterator(); it.hasNext(); ) {
            key = (PdfName) it.next();
            PdfExtGraphicState dest = (PdfExtGraphicState) transparentObjs.get(key);
            if (dest.equals(src)) {
                isNewAlphaVal = false;
                resName = key.getString();
                break;
            }
        }
        if (isNewAlphaVal) {
            resName = newGraphicStateName(src);
            key = new PdfName(resName);
            transparentObjs.put(key, src);
        }
        return PdfAction.decodeString("") + resName;
    }

    /**
     * Draws a Rectangle with the specified height and width from the point specified using the <strong>current</strong>
     * Pen and Brush.
     *
     * @param p      Top-left coordinates of the rectangle.
     * @param width  The width of the rectangle.
     * @param height The height of the rectangle.
     * @throws IOException If an I/O error occurs.
     */
    public void drawRect(PdfPoint p, double width, double height) throws IOException {
        this.drawRect(p, width, height, false, true);
    }

    /**
     * Sets the pen's dash phase.
     *
     * @param phase Specifies the amount of distance into the dash pattern at which the line is to start.
     */
    public synchronized void setPenDashPhase(double phase) {
        if (pen == null) pen = new PdfPen();
        pen.dashPhase = phase;
    }

    // Writes each pattern stream as an indirect object, recording its offset in the document.
    void writePatternObjects(PdfStdDocument doc) throws IOException, PdfException {
        PdfStream pdfStream;
        for (int i = 0; i < patternList.size(); i++) {
            pdfStream = (PdfStream) patternList.get(i);
            int objNum = pdfStream.getObjectNumber();
            doc.offset[objNum] = doc.bytesWritten;
            int count = doc.writer.writeIndirectObject(pdfStream);
            doc.bytesWritten += count;
        }
    }

    /**
     * Returns the current font.
     *
     * @return font The current font.
     */
    public PdfFont getFont() {
        return font;
    }


    /**
     * Draws a bezier curve using the three points specified by the x and y coordinates start, control and end.
     *
     * @param start    The x and y coordinates of the starting point of the curve.
     * @param control  The x and y coordinates of the control point.
     * @param end      The x and y coordinates of the ending point of the curve.
     * @param isFill   Specifies if the bezier curve must be filled.
     * @param isStroke Specifies if the border should be drawn.
     * @throws IOException If an I/O error occurs.
     */
    public synchronized void drawBezierCurve(PdfPoint start,
                                             PdfPoint control, PdfPoint end, boolean isFill, boolean isStroke) throws IOException {
        this.drawBezierCurve(start.x, start.y, control.x, control.y, end.x, end.y, isFill, isStroke);
    }

    /**
     * Sets the left end of the cropping area.
     *
     * @param cropLeft The left point of the cropping area.
     */
    public void setCropLeft(double cropLeft) {
        pageCropLeft = cropLeft;
        List boxList = getCropBox2();
        dict.getMap().put(new PdfName("CropBox"), new PdfArray(boxList));
        updateCropBox();
    }

}
