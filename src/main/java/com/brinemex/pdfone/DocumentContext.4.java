package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DocumentContext
    extends PdfObject2
    implements Usable, Cloneable {

    protected PdfByteOutputStream contentStream;
    protected ArrayList textParamList;
    protected ArrayList contentList; // contentList is of type List<PdfStream>
    protected int underlayStreamCount;
    protected PdfPen pen;
    protected PdfBrush brush;
    HashMap resourceMap;
    PdfArray annotArray;
    protected double pageTopMargin;
    protected double pageBottomMargin;
    protected double pageRightMargin;
    protected double pageLeftMargin;
    protected double pageCropTop;
    protected double pageCropBottom;
    protected double pageCropRight;
    protected double pageCropLeft;
    protected double pageFooterHeight;
    protected double pageWidth;
    protected double pageHeight;
    protected int rotation;
    protected boolean throwFontGlyphNotFoundExceptionOn;
    protected int measurementUnit;
    protected double negOffsetX;
    protected double negOffsetY;

    public void setCropBox(double cropLeft, double cropTop, double cropRight, double cropBottom) {

        this.pageCropLeft = cropLeft;
        this.pageCropBottom = cropBottom;
        this.pageCropRight = cropRight;
        this.pageCropTop = cropTop;

        List cropBox = getCropBox2();
        this.dict.getMap().put(new PdfName(""), new PdfArray(cropBox));

        updateCropBox();
    }

    // horizontal alignment: 1 left, 2 center, 4 right; vertical: 16 top, 32 center, 64 bottom
    private PdfRect alignRectFromTop(int xAlign, int yAlign, double width, double height)
        throws IOException, PdfException {

        double posX = 0;
        double posY = 0;

        switch (xAlign) {
            case 1:
                posX = 0.0 + pageCropLeft + pageLeftMargin;
                break;

            case 4:
                posX = pageWidth - pageCropRight - pageRightMargin - width;
                break;

            case 2:
                double areaWidth = pageWidth - pageCropLeft - pageCropRight;
                areaWidth -= pageLeftMargin + pageRightMargin;
                posX = (areaWidth - width) / 2.0;
                posX += pageCropLeft + pageLeftMargin;
                break;

            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }

        switch (yAlign) {
            case 16:
                posY = 0.0 + pageCropTop + pageTopMargin;
                break;
            case 64:
                posY = pageHeight - pageCropBottom - pageBottomMargin - height;
                break;
            case 32:
                double areaHeight = pageHeight - pageCropTop - pageCropBottom;
                areaHeight -= pageTopMargin + pageBottomMargin;
                posY = (areaHeight - height) / 2.0;
                posY += pageTopMargin + pageCropTop;
                break;
            default:
                throw new PdfException(PdfMessages.getString(CX.E("")));
        }

        posX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posX);
        posY = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posY);
        width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
        height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);

        return new PdfRect(posX, posY, width, height);
    }

    private StringBuffer arcToBezier(double centerX, double centerY, double rX, double rY, double th1,
                                     double th2) {

        th1 = 360.0 - th1;
        th2 = 360.0 - th2;
        th1 = Math.toRadians(th1);
        th2 = Math.toRadians(th2);

        double BEZIER_ARC_ALPHA = 4.0 / 3.0;
        BEZIER_ARC_ALPHA = BEZIER_ARC_ALPHA * (1 - Math.cos(((th2 - th1) / 2))) /
                           Math.sin(((th2 - th1) / 2));

        double sinth1 = Math.sin(th1);
        double sinth2 = Math.sin(th2);
        double costh1 = Math.cos(th1);
        double costh2 = Math.cos(th2);

        // Control point1
        double controlPointX1 = costh1 - BEZIER_ARC_ALPHA * sinth1;
        double controlPointY1 = sinth1 + BEZIER_ARC_ALPHA * costh1;

        controlPointX1 = centerX - (rX * controlPointX1);
        controlPointY1 = centerY - (rY * controlPointY1);

        // Control point2
        double controlPointX2 = costh2 + BEZIER_ARC_ALPHA * sinth2;
        double controlPointY2 = sinth2 - BEZIER_ARC_ALPHA * costh2;

        controlPointX2 = centerX - (rX * controlPointX2);
        controlPointY2 = centerY - (rY * controlPointY2);

        double endPointX = centerX - (rX * costh2);
        double endPointY = centerY - (rY * sinth2);

        return drawInternalBezier(controlPointX1, controlPointY1, controlPointX2,
                                  controlPointY2, endPointX, endPointY);
    }

    public void setMediaBox(double left, double top, double width, double height, int unit) {
        left = PdfMeasurement.convertToPdfUnit(unit, left);
        top = PdfMeasurement.convertToPdfUnit(unit, top);
        width = PdfMeasurement.convertToPdfUnit(unit, width);
        height = PdfMeasurement.convertToPdfUnit(unit, height);

        List mediaBoxValues = new ArrayList();
        mediaBoxValues.add(new PdfFloat(left));
        mediaBoxValues.add(new PdfFloat(top));
        if (rotation == 0 || (rotation % 180 == 0)) {
            mediaBoxValues.add(new PdfFloat(width));
            mediaBoxValues.add(new PdfFloat(height));
        }
        else {
            mediaBoxValues.add(new PdfFloat(height));
            mediaBoxValues.add(new PdfFloat(width));
        }
        this.dict.getMap().put(new PdfName(""),
                               new PdfArray(mediaBoxValues));
        this.pageWidth = width - left;
        this.pageHeight = height - top;
    }

    public int getRotation() {
        return rotation;
    }

    // vertical alignment here is relative to the footer area at the bottom of the page
    private PdfRect alignRectFromBottom(int xAlign, int yAlign, double width, double height)
        throws IOException, PdfException {

        double posX = 0;
        double posY = 0;

        switch (xAlign) {
            case 1:
                posX = pageLeftMargin + pageCropLeft;
                break;

            case 4:
                posX = pageWidth - pageRightMargin - pageCropRight - width;
                break;

            case 2:
                double areaWidth = pageWidth - pageLeftMargin - pageRightMargin;
                areaWidth -= pageCropLeft + pageCropRight;
                posX = (areaWidth - width) / 2.0;
                posX += pageCropLeft + pageLeftMargin;
                break;

            default:
                throw new PdfException(PdfMessages.getString(CX.E("")));
        }

        switch (yAlign) {
            case 16:
                posY = pageHeight - pageBottomMargin - pageFooterHeight - pageCropBottom;
                break;
            case 64:
                posY = pageHeight - pageBottomMargin - pageCropBottom - height;
                break;
            case 32:
                posY = pageHeight - pageBottomMargin - pageCropBottom - (pageFooterHeight / 2);
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        posX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posX);
        posY = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posY);
        width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
        height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);

        return new PdfRect(posX, posY, width, height);
    }

    public PdfRect getMediaBox(int unit) {

        double[] mediaRegion = null;
        PdfObject value = null;
        if (this.dict == null) {
            return null;
        }
        if ((value = this.dict.getValue(new PdfName(""))) != null) {
            PdfArray array = (PdfArray) value;
            mediaRegion = readRegionBox(array);
            if ((mediaRegion != null) && (mediaRegion.length == 4)) {

                double mleft = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[0]);
                double mtop = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[1]);
                double mright = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[2]);
                double mbottom = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[3]);
                return new PdfRect(mleft, mtop, mright, mbottom);
            }
        }
        return null;
    }

    public PdfRect getCropBox(int unit) {

        double left = PdfMeasurement.convertToMeasurementUnit(unit, pageCropLeft);
        double top = PdfMeasurement.convertToMeasurementUnit(unit, pageCropTop);
        double right = PdfMeasurement.convertToMeasurementUnit(unit, pageWidth - pageCropRight);
        double bottom = PdfMeasurement.convertToMeasurementUnit(unit, pageHeight - pageCropBottom);
        return new PdfRect(left, top, right, bottom);
    }

    public synchronized void drawBezierCurve(PdfPoint start, PdfPoint controlPoint1, PdfPoint controlPoint2,
                                             PdfPoint end,
                                             boolean isFill,
                                             boolean isStroke) throws IOException {
        drawBezierCurve(start.x, start.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                        end.x, end.y, isFill, isStroke);
    }

    public void drawImage(String path, PdfRect rect) throws IOException, PdfException {

        if ((path == null) || path.equals("")) {
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        if (rect == null) {
            throw new PdfException(PdfMessages.getString(CX.E("")));
        }

        PdfImage image = PdfImage.create(path);
        if ((rect = updatePageSettings(rect, true)) == null) {
            return;
        }
        drawImage(image, rect, null, measurementUnit);
    }

    public synchronized void addFooterText(String text, PdfFont font, int position, boolean underlay)
        throws IOException, PdfException {

        if ((text == null) || text.equals("")) {
            return;
        }
        if (font == null) {
            font = PdfFont.create("", 10, 0);
        }
        if (underlay) {
            ++underlayStreamCount;
        }
        PdfRect textBox = null;
        int alignHoriz = 1;
        int alignVert = 0;
        PdfPen penClone = null;
        if (pen != null) {
            penClone = (PdfPen) pen.clone();
        }
        PdfBrush brushClone = null;
        if (brush != null) {
            brushClone = (PdfBrush) brush.clone();
        }
        double rotation = 0.0;
        boolean wordWrap = true;
        Object textInfo[] = {
            text, font.clone(), textBox, new Integer(alignHoriz), new Integer(alignVert),
            new Integer(position), new Double(rotation), new Boolean(wordWrap),
            new Boolean(underlay), penClone, brushClone, new Integer(measurementUnit),
            new Boolean(throwFontGlyphNotFoundExceptionOn),
            new String(PdfAction.decodeString(""))
        };
        if (textParamList == null) {
            textParamList = new ArrayList();
        }
        textParamList.add(textInfo);
    }

    // Writes the rectangle into a content stream of its own and appends that stream to contentList
    synchronized void addRectangleStream(double x, double y, double width, double height)
        throws IOException, PdfException {

        PdfByteOutputStream savedStream = this.contentStream;
        this.contentStream = new PdfByteOutputStream();
        PdfRect rect;
        if ((rect = updatePageSettings(new PdfRect(x, y, width, height), true)) == null) {
            return;
        }
        x = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x) + negOffsetX;
        y = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y);
        width = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.width);
        height = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.height);
        y = pageHeight - y - height + negOffsetY;

        StringBuffer rectStream = new StringBuffer();
        appendOperator(rectStream);
        rectStream.append(new StringBuffer().insert(0, PdfWriter.formatNumber(x)).append(' ').append(
            PdfWriter.formatNumber(y)).append(' ').append(PdfWriter.formatNumber(width)).append(' ').append(
            PdfWriter.formatNumber(height))
                          .append(CX.E("")).toString());
        appendOperator2(rectStream);
        this.contentStream.write(rectStream.toString().getBytes());

        if (contentList == null) {
            contentList = new ArrayList();
        }
        ByteBuffer content = ((ByteBuffer) ByteBuffer.wrap(this.contentStream.getBuffer())
            .limit(this.contentStream.size())).slice();
        contentList.add(contentList.size(), new PdfStream(new PdfDict(new HashMap()), content));
        this.contentStream = savedStream;
    }
}
