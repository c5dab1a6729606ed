package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.levigo.jbig2.decoder.arithmetic.CX;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

    protected PdfFont font;
    protected boolean moveCursor;
    protected int measurementUnit;
    protected PdfByteOutputStream contentStream;
    protected int colorspace = 0;
    protected double currentX, currentY;
    protected double pageCropLeft;
    protected double pageCropRight;
    protected double pageCropTop;
    protected double pageCropBottom;
    protected double pageLeftMargin;
    protected double pageRightMargin;
    protected double pageTopMargin;
    protected double pageFooterHeight;
    protected double pageBottomMargin;
    private double extraLineWidth;
    protected double negOffsetX;
    protected double negOffsetY;
    protected double pageWidth;
    protected double pageHeight;
    protected int rotation;
    int index;
    HashMap resourceMap;
    protected PdfDict actionDict;
    protected List openActionList;
    PdfArray annotArray;
    protected double cursorPosX;
    protected double cursorPosY;

    protected ArrayList contentList;

    protected int underlayStreamCount;

    public void drawLine(PdfPoint start, PdfPoint end) throws IOException {
        drawLine(start.getX(), start.getY(), end.getX(), end.getY());
    }

    public synchronized void drawPolyline(double[] xPoints, double[] yPoints, int nPoints) throws IOException, PdfException {

        if (nPoints > xPoints.length || nPoints > yPoints.length)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));

        for (int i = 0; i < nPoints; i++) {
            PdfPoint startPoint = updatePageSettings(new PdfPoint(xPoints[i], yPoints[i]));
            xPoints[i] = PdfMeasurement.convertToPdfUnit(measurementUnit, startPoint.x) + negOffsetX;
            yPoints[i] = PdfMeasurement.convertToPdfUnit(measurementUnit, startPoint.y);
        }

        StringBuffer strbuf = new StringBuffer();
        appendOperator(strbuf);
        strbuf.append(setPenBrush(false, true));

        strbuf.append(PdfWriter.formatNumber(xPoints[0]) + ' ' + PdfWriter.formatNumber(pageHeight - yPoints[0] + negOffsetY));
        strbuf.append(CX.E(""));

        for (int i = 1; i < nPoints; i++)
            strbuf.append(PdfWriter.formatNumber(xPoints[i]) + ' ' + PdfWriter.formatNumber(pageHeight - yPoints[i] + negOffsetY) +
                PdfAction.decodeString(""));

        strbuf.append(CX.E(""));

        this.currentX = xPoints[nPoints - 1];
        this.currentY = yPoints[nPoints - 1];

        appendClosingOperator(strbuf);
        if(contentStream == null)
            contentStream = new PdfByteOutputStream();
        contentStream.write(strbuf.toString().getBytes());
    }

    private PdfRect alignRect(int hAlignment, int vAlignment,
            double elemWidth, double elemHeight, boolean marginAndCropAffectsAlignment) throws IOException,
        PdfException{
        double x = 0;
        double y = 0;

        //Handle  horizontal alignment
        switch(hAlignment) {
            case 1: //left
                x += this.pageCropLeft;
                if(marginAndCropAffectsAlignment)
                    x += pageLeftMargin;
                break;
            case 2: //centre
                double alignmentWIdth = pageWidth-pageCropLeft-pageCropRight;
                if(marginAndCropAffectsAlignment)
                    alignmentWIdth = alignmentWIdth - pageLeftMargin - pageRightMargin;
                x = (alignmentWIdth - elemWidth)/2;
                x += pageCropLeft;
                if(marginAndCropAffectsAlignment)
                    x +=pageLeftMargin;
                break;
            case 4: //right
                x = pageWidth - pageCropRight - elemWidth;
                if(marginAndCropAffectsAlignment)
                    x -= pageRightMargin;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }

        y = 0;
        //Handle vertical alignment
        switch(vAlignment) {
            case 16: //top
                y += this.pageCropTop;
                if(marginAndCropAffectsAlignment)
                    y +=pageTopMargin;
                break;
            case 32: //middle
                double alignmentHeight = pageHeight-pageCropTop-pageCropBottom;
                if(marginAndCropAffectsAlignment)
                    alignmentHeight = alignmentHeight - pageTopMargin - pageBottomMargin;
                y = (alignmentHeight-elemHeight)/2;
                y += pageCropTop;
                if(marginAndCropAffectsAlignment)
                    y +=pageTopMargin;
                break;
            case 64: //bottom
                y = pageHeight-pageCropBottom-elemHeight;
                if(marginAndCropAffectsAlignment)
                    y -=pageBottomMargin;
                break;
            default:
                throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        //Convert x, y to MeasurementUnit. Point holds data in Pdf units
        x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, x);
        y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, y);
        elemWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, elemWidth);
        elemHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, elemHeight);
        return new PdfRect(x, y, elemWidth, elemHeight);
    }

    public void addWatermarkImage(String path, int position, boolean applyMargins,
            double angle, boolean underlay) throws IOException, PdfException {
        addWatermarkImage(PdfImage.create(path), position, applyMargins, angle, underlay);
    }

    public void writeText(String str, PdfFont f, PdfPoint p,
                           boolean wrap) throws IOException, PdfException {

        PdfRect rect = new PdfRect(0, p.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, p.y)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setWrap(wrap);
        formatter.setFirstLinePosition(p.x);
        writeText(str, rect, f, formatter, measurementUnit, true);
    }

    public void writeText(String str, PdfPoint p, int alignment)
        throws IOException, PdfException{

        PdfRect rect = new PdfRect(0, p.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, p.y)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setFirstLinePosition(p.x);
        formatter.setAlignment(alignment);
        if(font == null)
        {
            this.font = PdfFont.create("", 10, 0);
        }
        writeText(str, rect, font, formatter, measurementUnit, true);
    }

    public void writeText(String str, int alignment, boolean wrap)
        throws IOException, PdfException{

        PdfRect rect = new PdfRect(0, cursorPosY, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setWrap(wrap);
        formatter.setAlignment(alignment);
        formatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        if(font == null)
        {
            this.font = PdfFont.create("", 10, 0);
        }
        //Text is written at the cursor, which moves along with it
        this.moveCursor = true;
        writeText(str, rect, font, formatter, measurementUnit, true);
        this.moveCursor = false;
    }

    public void writeText(String str, PdfFont f, PdfRect rect,
        double rotation, double firstLinePosition) throws IOException, PdfException {

        rect = updatePageSettings(rect, true);
        if(rect == null) return;

        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setTextRotation(rotation);
        formatter.setFirstLinePosition(firstLinePosition);

        writeText(str, rect, f, formatter, measurementUnit, true);
    }

    public double getLeftMargin() {
        return pageLeftMargin;
    }

    protected PdfRect updatePageSettings(PdfRect bounds, boolean isRectBounds) {
        return updatePageSettings(bounds, measurementUnit, isRectBounds);
    }

    public void setMediaBox(PdfRect rect) throws PdfException {
        if(rect == null)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));

        List mediaBox = new ArrayList();
        mediaBox.add(new PdfFloat(rect.x));
        mediaBox.add(new PdfFloat(rect.y));
        //Width and height swap places on pages turned sideways
        if(rotation != 0 && rotation % 180 != 0) {
            mediaBox.add(new PdfFloat(rect.height));
            mediaBox.add(new PdfFloat(rect.width));
        } else {
            mediaBox.add(new PdfFloat(rect.width));
            mediaBox.add(new PdfFloat(rect.height));
        }
        dict.getMap().put(new PdfName(""), new PdfArray(mediaBox));
        pageWidth = rect.width - rect.x;
        pageHeight = rect.height - rect.y;
    }

    List getCropBoxList() {
        List cropBox = new ArrayList();

        switch (rotation) {
            case 90: {
                cropBox.add(new PdfFloat(pageCropTop));
                cropBox.add(new PdfFloat(pageCropLeft));
                cropBox.add(new PdfFloat(pageHeight - pageCropBottom));
                cropBox.add(new PdfFloat(pageWidth - pageCropRight));
                break;
            }

            case 180: {
                cropBox.add(new PdfFloat(pageCropRight));
                cropBox.add(new PdfFloat(pageCropTop));
                cropBox.add(new PdfFloat(pageWidth - pageCropLeft));
                cropBox.add(new PdfFloat(pageHeight - pageCropBottom));
                break;
            }

            case 270: {
                cropBox.add(new PdfFloat(pageCropBottom));
                cropBox.add(new PdfFloat(pageCropRight));
                cropBox.add(new PdfFloat(pageHeight - pageCropTop));
                cropBox.add(new PdfFloat(pageWidth - pageCropLeft));
                break;
            }

            default: {
                cropBox.add(new PdfFloat(pageCropLeft));
                cropBox.add(new PdfFloat(pageCropBottom));
                cropBox.add(new PdfFloat(pageWidth - pageCropRight));
                cropBox.add(new PdfFloat(pageHeight - pageCropTop));
            }
        }
        return cropBox;
    }

    public synchronized void addFooterImage(PdfImage img, int position,
                                boolean underlay, boolean scaleToFit,
                                boolean stretch) throws IOException, PdfException {

        if(img == null)
            return;

        if(underlay)
        {
            this.underlayStreamCount++;
        }

        double totWidth = pageWidth - pageLeftMargin - pageRightMargin - pageCropLeft - pageCropRight;
        double totHeight = pageFooterHeight;
        double x = 0, y = 0;

        double origImgWidth = img.width;
        double origImgHeight = img.height;

        double origImgScaledWidth = img.scaledWidth;
        double origImgScaledHeight = img.scaledHeight;

        double bestFitScaledWidth =
        (img.scaledWidth <= 0) ? img.width : PdfMeasurement.convertToPdfUnit(measurementUnit, img.scaledWidth);
        double bestFitScaledHeight =
        (img.scaledHeight <= 0) ? img.height : PdfMeasurement.convertToPdfUnit(measurementUnit, img.scaledHeight);

        img.scaledWidth = (float) Math.min(bestFitScaledWidth, totWidth);
        bestFitScaledWidth = img.getWidth();
        img.scaledHeight = (float) Math.min(bestFitScaledHeight, totHeight);
        bestFitScaledHeight = img.getHeight();

        int hAlignment = position & 0x0F;
        int vAlignment = position & 0xF0;

        //Handle  horizontal alignment
        switch(hAlignment) {
            case 1: //left
                x += pageLeftMargin + pageCropLeft;
                break;
            case 2: //centre
                x = (totWidth - bestFitScaledWidth) / 2;
                x += pageCropLeft + pageLeftMargin;
                break;
            case 4: //right
                x = pageWidth - pageRightMargin - pageCropRight - bestFitScaledWidth;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }

        y = 0;
        //Handle vertical alignment
        switch(vAlignment) {
            case 16: //top
                y = pageHeight - pageCropBottom - pageBottomMargin - totHeight;
                break;
            case 32: //middle
                y = pageHeight - pageCropBottom - pageBottomMargin - (totHeight + bestFitScaledHeight) / 2;
                 break;
            case 64: //bottom
                y = pageHeight - pageCropBottom - pageBottomMargin - bestFitScaledHeight;
                break;
            default:
                throw new PdfException(PdfMessages.getString(CX.E("")));
        }

        PdfRect bestFitRect = null;
        PdfByteOutputStream contentStreamBackup = this.contentStream;
        this.contentStream = null;

        if(scaleToFit)
        {
            if(stretch)
            {
                bestFitScaledWidth = img.scaledWidth;
                bestFitScaledHeight = img.scaledHeight;
            }
            else
            {
                double wRatio = totWidth/img.width;
                double hRatio = totHeight/img.height;
                if(wRatio < hRatio)
                    hRatio = wRatio;
                else
                    wRatio = hRatio;
                bestFitScaledWidth = img.width*wRatio;
                bestFitScaledHeight = img.height*hRatio;

                switch(hAlignment) {
                    case 1: //left
                        x = pageLeftMargin + pageCropLeft;
                        break;
                    case 2: //centre
                        x = (totWidth - bestFitScaledWidth) / 2;
                        x += pageCropLeft + pageLeftMargin;
                        break;
                    case 4: //right
                        x = pageWidth - pageRightMargin - pageCropRight - bestFitScaledWidth;
                        break;
                    default:
                        throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
                }

                y = 0;
                //Handle vertical alignment
                switch(vAlignment) {
                    case 16: //top
                        y = pageHeight - pageCropBottom - pageBottomMargin - totHeight;
                        break;
                    case 32: //middle
                        y = pageHeight - pageCropBottom - pageBottomMargin - (totHeight + bestFitScaledHeight) / 2;
                        break;
                    case 64: //bottom
                        y = pageHeight - pageCropBottom - pageBottomMargin - bestFitScaledHeight;
                        break;
                    default:
                        throw new PdfException(PdfMessages.getString(CX.E("")));
                }
            }
        }
        else
        {
            bestFitScaledWidth = img.width;
            bestFitScaledHeight = img.height;
            bestFitRect = new PdfRect(x, y, img.scaledWidth, img.scaledHeight);
        }
        this.drawImage(img, new PdfRect(x, y,
                                    bestFitScaledWidth, bestFitScaledHeight), bestFitRect, 1);
        if(this.contentList == null)
            this.contentList = new ArrayList();

        ByteBuffer buffer = ((ByteBuffer) ByteBuffer.wrap(this.contentStream.getBuffer()).limit(this.contentStream.size())).slice();
        PdfStream stream = new PdfStream(new PdfDict(new HashMap()), buffer);

        this.contentList.add(
            underlay ? 0 : this.contentList.size(), stream);
        this.contentStream = contentStreamBackup;
        img.width = (float) origImgWidth;
        img.height = (float) origImgHeight;

        img.scaledHeight = (float) origImgScaledHeight;
        img.scaledWidth = (float) origImgScaledWidth;
    }

    void writeOpenActions(PdfStdDocument stdDoc){
        int actionDictIndex;
        int currentObjNum;
        if(this.openActionList == null) return;
        else
            this.resourceMap.remove(new PdfName(""));

        actionDictIndex = this.openActionList.size()-1;
        for(int i= actionDictIndex; i >= 0; i--)
        {
            PdfDict nextActionDict = (PdfDict) this.openActionList.get(i);
            //Every action but the last one refers to the object numbered just before it
            if(i!= actionDictIndex)
                nextActionDict.getMap().put(
                    new PdfName(""),
                    new PdfIndirectReference(stdDoc.objectRun-1, 0));
            currentObjNum = stdDoc.objectRun++;
            nextActionDict.setObjectNumber(currentObjNum);
        }
        this.actionDict.getMap().put(
            new PdfName(""), new PdfIndirectReference(stdDoc.objectRun - 1, 0));
    }

    public void writeText(String str, double x, double y, boolean wrap) throws IOException, PdfException {

        PdfRect rect = new PdfRect(0, y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, y)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setWrap(wrap);
        formatter.setFirstLinePosition(x);
        if(font == null)
        {
            this.font = PdfFont.create("", 10, 0);
        }
        writeText(str, rect, font, formatter, measurementUnit, true);
    }

    protected String getColorsAndColorSpace(Color strkColor, boolean isStroke, boolean wantPdfSpecOperators) {

        String colorNColorspace = null;
        switch(colorspace){
            case 0: //RGB
                colorNColorspace = "";
                colorNColorspace += PdfWriter.formatNumber(strkColor.getRed() / 255f) + ' ';
                colorNColorspace += PdfWriter.formatNumber(strkColor.getGreen() / 255f) + ' ';
                colorNColorspace += PdfWriter.formatNumber(strkColor.getBlue() / 255f);
                if(wantPdfSpecOperators){
                    colorNColorspace +=
                    (isStroke ? CX.E("") : PdfAction.decodeString(""));
                } else
                    colorNColorspace +=  ' ' ;
                break;
            case 1: //CMYK
                colorNColorspace = "";
                float red =strkColor.getRed() / 255f;
                float grn =strkColor.getGreen() / 255f;
                float blu =strkColor.getBlue() / 255f;
                float cyan = 1.0f - red;
                float mag = 1.0f - grn;
                float yel = 1.0f - blu;
                float bk = 1.0f;

                bk = cyan < bk ? cyan: bk;
                bk = mag < bk ? mag : bk;
                bk = yel < bk ? yel : bk;
                if(bk == 1) { //Black will be same on rendering as it would not have any accompanying color
                    cyan=0;
                    mag=0;
                    yel=0;
                } else {
                    cyan=(cyan-bk)/(1-bk);
                    mag=(mag-bk)/(1-bk);
                    yel=(yel-bk)/(1-bk);
                }
                colorNColorspace += PdfWriter.formatNumber(cyan) + ' ';
                colorNColorspace += PdfWriter.formatNumber(mag) + ' ';
                colorNColorspace += PdfWriter.formatNumber(yel) + ' ';
                colorNColorspace += PdfWriter.formatNumber(bk);
                if(wantPdfSpecOperators){
                    colorNColorspace +=
                    (isStroke ? CX.E("") : PdfAction.decodeString(""));
                } else
                    colorNColorspace +=  ' ' ;
                break;
        }
        return colorNColorspace;
    }
}
