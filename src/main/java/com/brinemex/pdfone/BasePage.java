package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class BasePage extends DocumentContext implements Usable, Cloneable
{
    public void writeText(final String str, final PdfFont f, final int alignment, double x, double y, final boolean wrap) throws IOException, PdfException {
        PdfRect rect = new PdfRect(0.0, y, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, y)));
        rect = this.updatePageSettings(rect, false);
        if (rect == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter)this.getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setFirstLinePosition(x);
        textFormatter.setAlignment(alignment);
        final boolean encoded = true;
        this.writeText(str, rect, f, textFormatter, this.measurementUnit, encoded);
    }
    
    public void drawSquare(final PdfPoint p, final double length) throws IOException {
        this.drawRect(p, length, length, false, true);
    }
    
    public double getCropBottom(final int unit) {
        return PdfMeasurement.convertToMeasurementUnit(unit, this.pageCropBottom);
    }
    
    public void setCropBox(final PdfRect rect) throws PdfException {
        if (rect == null) {
            throw new PdfException(PdfMessages.getString(""));
        }
        this.pageCropLeft = rect.x;
        this.pageCropTop = rect.y;
        this.pageCropRight = this.pageWidth - (rect.x + rect.width);
        this.pageCropBottom = this.pageHeight - (rect.y + rect.height);
        final List cropBoxes = this.getCropBox2();
        this.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxes));
        this.updateCropBox();
    }
    
    public void drawImage(final String path, final double x, final double y, final double width, final double height, final double rotation, final boolean preserveAspectRatio) throws IOException, PdfException {
        final int engineMode = 34;
        this.drawImage(path, x, y, width, height, rotation, preserveAspectRatio, engineMode);
    }
    
    public double getBottomMargin() {
        return this.pageBottomMargin;
    }
    
    public void setCropTop(double cropTop, final int unit) {
        cropTop = PdfMeasurement.convertToPdfUnit(unit, cropTop);
        this.pageCropTop = cropTop;
        final List cropBoxes = this.getCropBox2();
        this.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxes));
        this.updateCropBox();
    }
    
    public void setCropRight(final double cropRight) {
        this.pageCropRight = cropRight;
        final List cropBoxes = this.getCropBox2();
        this.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxes));
        this.updateCropBox();
    }
    
    public void setFont(final PdfFont font) throws PdfException {
        if (font == null) {
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        this.font = font;
    }
    
    public void writeText(final String str, final double x, final double y) throws IOException, PdfException {
        PdfRect rect = new PdfRect(0.0, y, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, y)));
        rect = this.updatePageSettings(rect, false);
        if (rect == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter)this.getTextFormatter().clone();
        textFormatter.setFirstLinePosition(x);
        if (this.font == null) {
            this.font = PdfFont.create("Arial", 10, 0);
        }
        final boolean encoded = true;
        this.writeText(str, rect, this.font, textFormatter, this.measurementUnit, encoded);
    }
    
    public double getCropLeft(final int unit) {
        return PdfMeasurement.convertToMeasurementUnit(unit, this.pageCropLeft);
    }
    
    public void drawImage(final PdfImage img, final double x, final double y, final double rotation, final boolean scaleToFit, final boolean stretch) throws IOException, PdfException {
        if (img == null) {
            throw new PdfException(PdfMessages.getString(""));
        }
        img.store();
        img.setRotation(rotation);
        final double width = (img.scaledWidth >= 0.0f) ? img.getWidth() : PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, img.width());
        final double height = (img.scaledHeight >= 0.0f) ? img.getHeight() : PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, img.height());
        PdfRect rect = new PdfRect(x, y, width, height);
        rect = this.updatePageSettings(rect, this.measurementUnit, scaleToFit, stretch);
        if (rect == null) {
            return;
        }
        this.drawImage(img, rect, null, this.measurementUnit);
        img.reStore();
    }
    
    public double getWidth() {
        return this.pageWidth;
    }
    
    public void writeText(final String str, final PdfFont f, final int alignment) throws IOException, PdfException {
        final double cursorX = 0.0;
        final double cursorY = this.cursorPosY;
        PdfRect rect = new PdfRect(cursorX, cursorY, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, cursorY)));
        rect = this.updatePageSettings(rect, false);
        if (rect == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter)this.getTextFormatter().clone();
        textFormatter.setAlignment(alignment);
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.cursorPosX));
        this.moveCursor = true;
        final boolean encoded = true;
        this.writeText(str, rect, f, textFormatter, this.measurementUnit, encoded);
        this.moveCursor = false;
    }
    
    public void drawSquare(final double x, final double y, final double length) throws IOException {
        this.drawRect(x, y, length, length, false, true);
    }
    
    public synchronized void addFooterImage(final String path, final int position, final boolean underlay, final boolean scaleToFit, final boolean stretch) throws IOException, PdfException {
        this.addFooterImage(PdfImage.create(path), position, underlay, scaleToFit, stretch);
    }
    
    public void setRotation(int rotation) throws PdfException {
        rotation = (360 + rotation) % 360;
        switch (rotation) {
            case 0:
            case 180: {
                if (this.rotation == 90 || this.rotation == 270) {
                    final double temp = this.pageWidth;
                    this.pageWidth = this.pageHeight;
                    this.pageHeight = temp;
                    final double temp2 = this.cropBoxWidth;
                    this.cropBoxWidth = this.cropBoxHeight;
                    this.cropBoxHeight = temp2;
                    break;
                }
                break;
            }
            case 90:
            case 270: {
                if (this.rotation == 0 || this.rotation == 180) {
                    final double temp = this.pageWidth;
                    this.pageWidth = this.pageHeight;
                    this.pageHeight = temp;
                    final double temp2 = this.cropBoxWidth;
                    this.cropBoxWidth = this.cropBoxHeight;
                    this.cropBoxHeight = temp2;
                    break;
                }
                break;
            }
            default: {
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
            }
        }
        this.rotation = rotation;
        this.dict.setValue(new PdfName("Rotate"), new PdfInteger(this.rotation));
    }
    
    public void drawRoundRect(final PdfRect rect, final double arcWidth, final double arcHeight, final boolean isFill, final boolean isStroke) throws IOException {
        this.drawRoundRect(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight, isFill, isStroke);
    }
    
    // size of the crop box (the one of DocumentContext is private)
    private void updateCropBox() {
        this.cropBoxWidth = this.pageWidth - (this.pageCropLeft + this.pageCropRight);
        this.cropBoxHeight = this.pageHeight - (this.pageCropTop + this.pageCropBottom);
    }
}
