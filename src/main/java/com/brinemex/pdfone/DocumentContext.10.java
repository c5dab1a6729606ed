package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {
    HashMap resourceMap;
    int pageIndex;
    protected double pageWidth;
    protected double pageHeight;
    protected double pageLeftMargin, pagePrevLeftMargin;
    protected double pageRightMargin, pagePrevRightMargin;
    protected double pageTopMargin, pagePrevTopMargin;
    protected double pageBottomMargin, pagePrevBottomMargin;
    protected double pageHeaderHeight, pagePrevHeaderHeight;
    protected double pageFooterHeight, pagePrevFooterHeight;
    protected double pageCropBottom;
    private boolean marginsEnabled = true;
    protected int measurementUnit;
    protected int rotation;
    protected ArrayList contentList;
    protected PdfByteOutputStream contentStream;
    private PdfStream cachedStream;
    private PdfStream pageStream;
    protected ArrayList cmContents;
    protected ArrayList rContentList; // to hold underlay page content
    protected int underlayStreamCount; // no. of underlay streams
    protected ArrayList patternList;
    protected static final PdfName CONTENTS = new PdfName("Contents");
    protected static final PdfName PROCSET;
    protected static final PdfName RESOURCES;
    protected static final PdfName ANNOTS;
    protected HashMap rGraphicStates;
    protected HashMap transparentObjs;
    protected ArrayList importedAnnotList;
    protected double cursorPosX, cursorPosY;
    private boolean stateFlag;
    protected double negOffsetX, negOffsetY;
    protected PdfPen pen;
    protected PdfBrush brush, prevBrush;
    protected boolean moveCursor;
    protected PdfDict actionDict;
    protected PdfArray annotArray;
    protected List openActionList;
    protected List closeActionList;

    protected synchronized void write(PdfStdDocument stdDoc) throws IOException, PdfException {
        if (this.deleted)
            return;

        if (originDoc == null)
            originDoc = stdDoc;

        ArrayList rcontent = new ArrayList();
        ArrayList rUnferStreamList = null;
        if (rContentList != null) {
            ArrayList contentArray = new ArrayList();
            for (int i = 0, s = 0; s < rContentList.size(); s = ++i) {
                if (rContentList.get(i) instanceof PdfStream) {
                    PdfStream stream = (PdfStream) rContentList.get(i);
                    if (rUnferStreamList == null) {
                        rUnferStreamList = new ArrayList();
                    }
                    rUnferStreamList.add(stream);
                    contentArray.add(new PdfIndirectReference(stream.getObjectNumber(), 0));
                } else {
                    contentArray.add(rContentList.get(i));
                    stdDoc.updateIndirectRefs(originDoc, (PdfObject) rContentList.get(i), true);
                }
            }
            rcontent.addAll(contentArray);
        }

        HashMap resourceDict = new HashMap();
        resourceDict.put(PROCSET, new PdfIndirectReference(stdDoc.procSet.getObjectNumber(), 0));
        if (patternList != null) {
            HashMap patternDict = new HashMap();
            int patterns = patternList.size(), index = 0;
            while (index < patterns) {
                PdfStream patternStream = (PdfStream) patternList.get(index);
                if (patternStream != null) {
                    PdfInteger patternNumber = (PdfInteger) patternStream.getDictionary().map.get(new PdfName(PdfAction.decodeString("")));
                    if (patternNumber != null) {
                        int number = patternNumber.getInt();
                        patternStream.getDictionary().map.remove(new PdfName(CX.E("")));
                        switch (number) {
                            case 1: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 2: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 3: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 4: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 5: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 6: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            default: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                        }
                    }
                }
                index++;
            }
            resourceDict.put(new PdfName("Pattern"), new PdfDict(patternDict));
            HashMap colorSpaceDict = new HashMap();
            ArrayList colorSpaceArray = new ArrayList();
            colorSpaceArray.add(new PdfName("Pattern"));
            colorSpaceArray.add(new PdfName("DeviceRGB"));
            colorSpaceDict.put(new PdfName(""), new PdfArray(colorSpaceArray));
            resourceDict.put(new PdfName("ColorSpace"), new PdfDict(colorSpaceDict));

            writePatterns(stdDoc);
        }
        mergeResources(stdDoc, resourceDict);
        dict.getMap().put(RESOURCES, new PdfDict(resourceDict));

        if (actionDict != null) {
            PdfIndirectReference actionRef = new PdfIndirectReference(actionDict.getObjectNumber(), 0);
            dict.getMap().put(new PdfName("AA"), actionRef);
        }

        ArrayList annotlist = getAnnotRefs(stdDoc);
        if ((annotlist != null) && (!annotlist.isEmpty())) {
            dict.getMap().put(ANNOTS, new PdfArray(annotlist));
        } else {
            dict.map.remove(ANNOTS);
        }

        dict.getMap().put(PARENT, new PdfIndirectReference(parent.getDict().getObjectNumber(), 0));
        if (contentList != null) {
            if (rotation != 0) {
                wrapContentStreams();
            }

            if (rContentList != null) {
                contentList.add(underlayStreamCount, pageStream);
                underlayStreamCount++;
                contentList.add(underlayStreamCount, cachedStream);
            }

            ArrayList contents = new ArrayList();
            if ((cmContents != null) && (cmContents.size() == 2)) {
                for (int i = 0; i < 2; i++) {
                    PdfStream cmStream = (PdfStream) cmContents.get(i);
                    stdDoc.filters = PdfFilter.encode(cmStream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                    int objNum = cmStream.getObjectNumber();
                    stdDoc.offset[objNum] = stdDoc.bytesWritten;
                    stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(cmStream);
                    if (i == 0) {
                        contents.add(0, new PdfIndirectReference(objNum, 0));
                    } else {
                        contents.add(new PdfIndirectReference(objNum, 0));
                    }
                }
            }

            Iterator iter = contentList.iterator();
            while (iter.hasNext()) {
                PdfStream stream = (PdfStream) iter.next();
                if (!stream.streamDict.map.containsKey(new PdfName("Filter"))) {
                    stdDoc.filters = PdfFilter.encode(stream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                }
                int objNum = stream.getObjectNumber();
                stdDoc.offset[objNum] = stdDoc.bytesWritten;
                stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(stream);
                contents.add(new PdfIndirectReference(objNum, 0));
            }

            if (rContentList != null) {
                int index = underlayStreamCount;
                iter = rcontent.iterator();
                while (iter.hasNext()) {
                    contents.add(index++, iter.next());
                }
            }

            dict.getMap().put(CONTENTS, new PdfArray(contents));
        } else {
            if (rContentList != null) {
                if ((cmContents != null) && (cmContents.size() == 2)) {
                    for (int i = 0; i < 2; i++) {
                        PdfStream cmStream = (PdfStream) cmContents.get(i);
                        stdDoc.filters = PdfFilter.encode(cmStream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                        int objNum = cmStream.getObjectNumber();
                        stdDoc.offset[objNum] = stdDoc.bytesWritten;
                        stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(cmStream);
                        if (i == 0) {
                            rcontent.add(0, new PdfIndirectReference(objNum, 0));
                        } else {
                            rcontent.add(new PdfIndirectReference(objNum, 0));
                        }
                    }
                }
                dict.getMap().put(CONTENTS, new PdfArray(rcontent));
            }
        }
        PdfStream tempStream = null;
        if (rUnferStreamList != null) {
            for (int i = 0; i < rUnferStreamList.size(); i++) {
                tempStream = (PdfStream) rUnferStreamList.get(i);
                stdDoc.filters = PdfFilter.encode(tempStream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                int objNum = tempStream.getObjectNumber();
                stdDoc.offset[objNum] = stdDoc.bytesWritten;
                stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(tempStream);
            }
        }

        int objNum = dict.getObjectNumber();
        stdDoc.offset[objNum] = stdDoc.bytesWritten;
        stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(dict);

        writeActions(stdDoc);
        writeAnnotations(stdDoc);
        if (importedAnnotList != null) {
            writeImportedAnnotations(stdDoc);
        }

        contentList = null;
    }

    /**
     * Draws an image at a given position in the PDF document.
     * 
     * @param imgFile Path of the image that is to be drawn.
     * @param x Specifies the x-coordinate of the drawn image.
     * @param y Specifies the y-coordinate of the drawn image.
     * @param width Specifies the width of the image in the PDF document.
     * @param height Specifies the height of the image in the PDF document.
     * @param rotationAngle Specifies the angle by which the drawn image is to
     *         be rotated.
     * @param rotationPosition Specifies the position around which the drawn
     *         image is rotated.
     * @throws IOException
     * @throws PdfException
     */
    public void drawImage(String imgFile, double x, double y, double width,
            double height, double rotationAngle, int rotationPosition)
            throws IOException, PdfException {
        if ((imgFile == null) || (imgFile.equals(""))) {
            throw new PdfException(PdfMessages
                    .getString(PdfAction.decodeString("")));
        }
        PdfImage img = PdfImage.create(imgFile);
        img.setRotation(rotationAngle);
        img.setPositionOfRotation(rotationPosition);
        PdfRect pageRect;
        if ((pageRect = updatePageSettings(new PdfRect(x, y, width, height),
                true)) == null) {
            return;
        }
        drawImage(img, pageRect, null, measurementUnit);
    }

    public void writeText(String text, PdfFont fontObject) throws IOException, PdfException {
        PdfRect pageRect = new PdfRect(0,
                cursorPosY,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        if ((pageRect = updatePageSettings(pageRect, false)) == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        moveCursor = true;
        writeText(text, pageRect, fontObject, textFormatter, measurementUnit, true);
        moveCursor = false;
    }
    
    /**
     * Draws a square shape at a given position in the PDF document.
     * 
     * @param p Specifies the <i>x</i> and <i>y</i> coordinates at which the square is to be
     *         drawn.
     * @param length Specifies the length of a side of the square to be drawn.
     * @param fill Specifies whether the square needs to be filled.
     * @param stroke Specifies whether the outline needs to be drawn.
     * @throws IOException
     */
    public void drawSquare(PdfPoint p, double length, boolean fill,
            boolean stroke) throws IOException {
        drawRect(p, length, length, fill, stroke);
    }

    public void writeText(String s, PdfFont pdffont, int align, boolean wrap) throws IOException, PdfException {
        PdfRect pageRect = new PdfRect(0,
                cursorPosY,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        if ((pageRect = updatePageSettings(pageRect, false)) == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setAlignment(align);
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        moveCursor = true;
        writeText(s, pageRect, pdffont, textFormatter, measurementUnit, true);
        moveCursor = false;
    }
    
    public synchronized void addAction(int eventToMonitor, int actionType, String URL, boolean print) throws PdfException {
        if (actionDict == null) {
            actionDict = new PdfDict(new HashMap());
        }
        Map aDict = new HashMap();
        switch (actionType) {
        case 0: {
            aDict.put(new PdfName("Type"), new PdfName("Action"));
            aDict.put(new PdfName(""), new PdfName("Launch"));
            aDict.put(new PdfName(""), new PdfString(URL, true));

            Map fDict = new HashMap();
            fDict.put(new PdfName(""), new PdfString(URL, true));
            if (print == true) {
                fDict.put(new PdfName(""), new PdfString(CX.E(""), false));
            }
            aDict.put(new PdfName(PdfAction.decodeString("")), new PdfDict(fDict));
            break;
        }
        default: {
            throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        }

        switch (eventToMonitor) {
        case 6: {
            if (openActionList == null) {
                openActionList = new ArrayList();
            }
            openActionList.add(new PdfDict(aDict));
            break;
        }
        case 7: {
            if (closeActionList == null) {
                closeActionList = new ArrayList();
            }
            closeActionList.add(new PdfDict(aDict));
            break;
        }
        }
    }

    /**
     * Sets the attributes of the current <i>pen</i>. The pen is used to draw
     * shape outlines, lines, text decorations, etc. A null pen is ignored.
     * 
     * @param pen A PdfPen object that specifies different attributes of the
     *            pen.
     */
    public void setPen(PdfPen pen) {
        if (pen != null)
            this.pen = pen;
    }

    synchronized void writeTextLine(String s, PdfRect pdfrect, double d, PdfFont pdffont, boolean flag) throws IOException, PdfException {
        PdfRect pageRect;
        if ((pageRect = updatePageSettings(pdfrect, true)) == null) {
            return;
        }
        double x = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.x) + negOffsetX;
        double tempy = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.y);
        double width = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.width);
        double height = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.height);
        double y = pageHeight - tempy - height + negOffsetY;
        d = PdfMeasurement.convertToPdfUnit(measurementUnit, d) + negOffsetY;
        PdfByteOutputStream tempStream = contentStream;
        contentStream = new PdfByteOutputStream();
        StringBuffer opBuffer = new StringBuffer();

        appendOperator(opBuffer);
        opBuffer.append(PdfWriter.formatNumber(x)).append(' ').append(PdfWriter.formatNumber(y)).append(' ').append(PdfWriter.formatNumber(width)).append(' ').append(PdfWriter.formatNumber(height)).append(PdfAction.decodeString(""));
        contentStream.write(opBuffer.toString().getBytes());
        opBuffer.delete(0, opBuffer.length());
        if (flag) {
            fitFontToRect(s, pdffont, pdfrect);
            writeText(s, pdffont, pdfrect.x, d - pdffont.getSize());
        } else {
            writeText(s, pdffont, pdfrect.x, d - pdffont.getSize());
        }
        appendClosingOperator(opBuffer);
        contentStream.write(opBuffer.toString().getBytes());
        if (contentList == null) {
            contentList = new ArrayList();
        }
        ByteBuffer buffer = ByteBuffer.wrap(contentStream.getBuffer());
        buffer.limit(contentStream.size());
        ByteBuffer newBuffer = buffer.slice();
        contentList.add(contentList.size(), new PdfStream(new PdfDict(new HashMap()), newBuffer));
        contentStream = tempStream;
    }

    /**
     * Draws an image from a file at a given position in the PDF document.
     * 
     * @param imgFile Path of the image that is to be drawn.
     * @param p Specifies the position at which the image is to be drawn.
     * @param width Specifies the width of the image in the PDF document.
     * @param height Specifies the height of the image in the PDF document.
     * @throws IOException
     * @throws PdfException
     */
    public void drawImage(String imgFile, PdfPoint p, double width, double height) throws IOException, PdfException {
        if ((imgFile == null) || (imgFile.equals(""))) {
            throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        PdfImage image = PdfImage.create(imgFile);
        PdfRect pageRect;
        if ((pageRect = updatePageSettings(new PdfRect(p.x, p.y, width, height), true)) == null) {
            return;
        }
        drawImage(image, pageRect, null, measurementUnit);
    }
    
    /**
     * Creates a new name for an Extended Graphics State Dictionary by
     * concatenating a set of characters and a name index.
     */
    private String newGraphicStateName(PdfExtGraphicState state) {
        String name = null;

        StringBuffer xName = new StringBuffer(PdfAction.decodeString(""));
        xName.append(this.transparentObjs.size());
        name = xName.toString();

        if (this.rGraphicStates != null) {
            while (this.rGraphicStates.containsKey(new PdfName(name))) {
                xName = new StringBuffer(name);
                xName.append(this.transparentObjs.size());
                name = xName.toString();
            }
        }
        return name;
    }

    /**
     * Writes text on the page inside a given rectangle, using a copy of the
     * current text formatter.
     * @param text Specifies the text to be written into the PDF document.
     * @param pdffont Specifies the font object to be used for writing the text.
     * @param pageRect Specifies the rectangle in which the text is written.
     * @param alignment Specifies the alignment of the text.
     * @param rotation Specifies the rotation of the text.
     * @param initialIndent Specifies the position of the first line.
     * @throws IOException
     * @throws PdfException
     */
    public void writeText(String text, PdfFont pdffont, PdfRect pageRect, int alignment, double rotation, double initialIndent) throws IOException,
            PdfException {
        if ((pageRect = updatePageSettings(pageRect, true)) == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
        textFormatter.applyRotation(rotation);
        textFormatter.setFirstLinePosition(initialIndent);
        textFormatter.setAlignment(alignment);
        writeText(text, pageRect, pdffont, textFormatter, this.measurementUnit, true);
    }

    protected void setPattern() throws IOException {
        if ((prevBrush != null) && (brush.brushPattern == prevBrush.brushPattern))
            return;

        HashMap pDict = new HashMap();
        pDict.put(new PdfName("Type"), new PdfName("Pattern"));
        pDict.put(new PdfName("PatternType"), new PdfInteger(1));
        pDict.put(new PdfName("PaintType"), new PdfInteger(2));
        pDict.put(new PdfName("TilingType"), new PdfInteger(1));
        pDict.put(new PdfName("XStep"), new PdfInteger(5));
        pDict.put(new PdfName("YStep"), new PdfInteger(5));
        ArrayList box = new ArrayList();
        box.add(new PdfInteger(0));
        box.add(new PdfInteger(0));
        box.add(new PdfInteger(5));
        box.add(new PdfInteger(5));
        pDict.put(new PdfName("BBox"), new PdfArray(box));
        ArrayList procSetArr = new ArrayList();
        procSetArr.add(new PdfName("PDF"));
        HashMap pResources = new HashMap();
        pResources.put(new PdfName("ProcSet"), new PdfArray(procSetArr));
        pDict.put(new PdfName("Resources"), new PdfDict(pResources));
        StringBuffer patternBuffer = new StringBuffer();

        switch (brush.brushPattern) {
        case 1: {
            patternBuffer.append(CX.E(""));
            break;
        }
        case 2: {
            patternBuffer.append(PdfAction.decodeString(""));
            break;
        }
        case 3: {
            patternBuffer.append(CX.E(""));
            break;
        }
        case 4: {
            patternBuffer.append(PdfAction.decodeString(""));
            break;
        }
        case 5: {
            patternBuffer.append(CX.E(""));
            break;
        }
        case 6: {
            patternBuffer.append(PdfAction.decodeString(""));
            break;
        }
        default: {
            patternBuffer.append((String) null);
            break;
        }
        }
        pDict.put(new PdfName("Length"), new PdfInteger(patternBuffer.length()));
        pDict.put(new PdfName(CX.E("")), new PdfInteger(brush.brushPattern));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(patternBuffer.toString().getBytes());
        PdfStream pattern = new PdfStream(new PdfDict(pDict), ByteBuffer.wrap(buffer.toByteArray()));
        if (patternList == null)
            patternList = new ArrayList();
        patternList.add(pattern);
        prevBrush = (PdfBrush) brush.clone();
    }

    /**
     * Adds an image to the page footer.
     * 
     * @param img Specifies the image to be added.
     * @param position Specifies the position of the image in the footer.
     * @param underlay Specifies whether the image is added as an underlay.
     * @throws IOException
     * @throws PdfException
     */
    public synchronized void addFooterImage(PdfImage img, int position, boolean underlay) throws IOException, PdfException {
        addFooterImage(img, position, underlay, true, true);
    }

    /**
     * Disables all page settings made on this document context, by setting the
     * value of page margins to zero.
     */
    public synchronized void disableAllMargins() {
        if (!marginsEnabled)
            return;
        pagePrevLeftMargin = pageLeftMargin;
        pagePrevTopMargin = pageTopMargin;
        pagePrevRightMargin = pageRightMargin;
        pagePrevBottomMargin = pageBottomMargin;
        pagePrevHeaderHeight = pageHeaderHeight;
        pagePrevFooterHeight = pageFooterHeight;
        pageLeftMargin = 0;
        pageTopMargin = 0;
        pageRightMargin = 0;
        pageBottomMargin = 0;
        pageHeaderHeight = 0;
        pageFooterHeight = 0;
        marginsEnabled = false;
    }

    /**
     * Crops the bottom of the page document context to a specified level.
     * 
     * @param cropBottom Specifies the points from the bottom of the document context page at 
     *         which it needs to be cropped.
     */
    public void setCropBottom(double cropBottom) {
        pageCropBottom = cropBottom;
        List crop = getCropBoxList();
        dict.getMap().put(new PdfName("CropBox"), new PdfArray(crop));
        updateCropBox();
    }

    protected PdfPoint updatePageSettings(PdfPoint point) {
        return updatePageSettings(point, measurementUnit);
    }
}
