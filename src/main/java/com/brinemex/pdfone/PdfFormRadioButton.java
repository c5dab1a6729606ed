package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PdfFormRadioButton extends PdfFormButton {

    PdfFormRadioButton() {
        super(3);
    }

    public Object clone() {
        return (PdfFormRadioButton) super.clone();
    }

    public PdfFormRadioButton(PdfRect r, String name, String alternateName,
            String mappingName) {
        super(3, r, name, alternateName, mappingName,
                32768);
    }

    public PdfFormRadioButton(String name, String alternateName,
            String mappingName) {
        super(3, name, alternateName, mappingName,
                32768);
    }

    public synchronized void setName(String name) {
        super.setName(name);
        nameAssigned = true;
    }

    public PdfFormRadioButton(PdfRect rect) {
        super(3, 32768);
        setRect(rect);
    }

    public PdfFormRadioButton(PdfRect r, String name, String alternateName,
            String mappingName, int fieldFlags, Color borderColor,
            Color backgroundColor) {
        super(3, r, name, alternateName, mappingName,
                fieldFlags | 0x8000, borderColor, backgroundColor);
    }

    public PdfFormRadioButton(String name, Color borderColor,
            Color backgroundColor) {
        super(3, name, 32768,
                borderColor, backgroundColor);
    }

    public String getOnStateName() {
        return onStateName == null ? "" : onStateName.getString();
    }

    public PdfFormRadioButton(PdfRect r, String name) {
        super(3, r, name, 32768);
    }

    public PdfAppearanceStream getNormalAppearance() {
        return normalAppearance;
    }

    public PdfFormRadioButton(String name, int fieldFlags) {
        super(3, name, fieldFlags | 0x8000);
    }

    /** Ignored for radio buttons. */
    public void setNormalAppearance(PdfAppearanceStream normalAppearance) {
    }

    public PdfFormRadioButton(String name) {
        super(3, name, 32768);
    }

    public String getNormalCaption() {
        return normalCaption;
    }

    public PdfFormRadioButton(PdfRect r, String name, int fieldFlags,
            Color borderColor, Color backgroundColor) {
        super(3, r, name,
                fieldFlags | 0x8000, borderColor, backgroundColor);
    }

    void writeTo(PdfStdDocument wd) throws IOException, PdfException {
        writeField(wd);
    }

    public void setRolloverAppearance(PdfAppearanceStream rolloverAppearance) {
        this.rolloverAppearance = rolloverAppearance;
    }

    public PdfFormRadioButton(PdfRect r, String name, String alternateName,
            String mappingName, int fieldFlags) {
        super(3, r, name, alternateName, mappingName,
                fieldFlags | 0x8000);
    }

    public synchronized void setState(int appearanceState) {
        if (parent != null && this instanceof PdfFormRadioButton) {

            int i = 0;
            int nKids = parent.kids.size();
            while (i < nKids) {
                PdfFormField kid = (PdfFormField) parent.kids.get(i);
                if (kid instanceof PdfFormRadioButton) {
                    PdfFormRadioButton radioBtn = (PdfFormRadioButton) kid;
                    if (radioBtn.getOnStateName().equals(getOnStateName())) {
                        radioBtn.state = appearanceState;

                    } else {
                        radioBtn.state = appearanceState ^ 1;

                    }
                }
                i++;
            }
        } else {
            this.state = appearanceState;
        }

    }

    public PdfFormRadioButton(String name, String alternateName,
            String mappingName, Color borderColor, Color backgroundColor) {
        super(3, name, alternateName, mappingName,
                32768, borderColor, backgroundColor);
    }

    private void loadStateDicts(DocumentContext dc) throws IOException,
            PdfException {

        onStateName = new PdfName(getName());
        PdfDict stateDict;
        if ((stateDict = (PdfDict) dc.originDoc.reader.resolve((PdfObject) stateMap
                .get(new PdfName("")))) != null) {
            renameOnStates((HashMap) stateDict.entries);
        }
        if ((stateDict = (PdfDict) dc.originDoc.reader.resolve((PdfObject) stateMap
                .get(new PdfName("")))) != null) {
            renameOnStates((HashMap) stateDict.entries);
        }
        if ((stateDict = (PdfDict) dc.originDoc.reader.resolve((PdfObject) stateMap
                .get(new PdfName("")))) != null) {
            renameOnStates((HashMap) stateDict.entries);
        }
    }

    public PdfAppearanceStream getRolloverAppearance() {
        return rolloverAppearance;
    }

    public PdfFormRadioButton(String name, int fieldFlags, Color borderColor,
            Color backgroundColor) {
        super(3, name, fieldFlags | 0x8000, borderColor,
                backgroundColor);
    }

    public PdfAppearanceStream getDownAppearance() {
        return downAppearance;
    }

    public PdfFormRadioButton(PdfRect r, String name, String alternateName,
            String mappingName, Color borderColor, Color backgroundColor) {
        super(3, r, name, alternateName, mappingName,
                32768, borderColor, backgroundColor);
    }

    void generateAppearance(DocumentContext dc, PdfRect boundedRect)
            throws IOException, PdfException {
        if (generatedAppearance == null) {
            PdfAppearanceStream apStream = null;
            PdfPen pen = new PdfPen();
            PdfBrush brush = new PdfBrush();
            PdfRect engineAperture = null;

            if (borderColor != null) {
                pen.strokeColor = new Color(borderColor.getRed(), borderColor
                        .getGreen(), borderColor.getBlue(), borderColor
                        .getAlpha());
            }
            pen.width = Math.max(1.0, borderWidth);
            if (borderStyle == 1) {
                int[] dashPattern = getDashPattern();
                if (dashPattern == null) {
                    dashPattern = new int[] { 3, 2, 0 };
                }
                pen.dashLength = dashPattern[0];
                pen.dashGap = dashPattern[1];
                pen.dashPhase = dashPattern.length >= 3 ? dashPattern[2]
                        : 0;

            }

            if (rotation == 90 || rotation == 270) {
                double tmp = boundedRect.width;
                boundedRect.width = boundedRect.height;
                boundedRect.height = tmp;
            }
            if (backgroundColor != null) {
                brush.fillColor = new Color(backgroundColor.getRed(),
                        backgroundColor.getGreen(), backgroundColor.getBlue(),
                        backgroundColor.getAlpha());

            }

            PdfPoint origin = new PdfPoint(boundedRect.width / 2,
                    boundedRect.height / 2);
            double radius = Math.min(boundedRect.width, boundedRect.height)
                    / 2;
            radius -= pen.width;

            font = PdfFont.create(PdfRenderingOptions.decodeText(""),
                    (int) radius, 0);

            apStream = new PdfAppearanceStream(boundedRect);

            apStream.rotation = getRotationForAppearance(dc);
            apStream.transparent = true;
            if (borderColor != null || backgroundColor != null) {
                apStream.drawCircle(origin, radius,
                        borderColor == null ? null : pen,
                        backgroundColor == null ? null : brush);
            }

            double tdHeight;
            double tdWidth;
            tdWidth = font.getWidth('l', 1);
            tdHeight = font.getHeight();
            engineAperture = new PdfRect(origin.x - tdWidth / 2.0, origin.y
                    - tdHeight / 1.6, tdWidth, tdHeight);
            PdfTextFormatter formatter = new PdfTextFormatter();
            PdfBrush tempBrush = (PdfBrush) brush.clone();
            apStream.writeText("", font, engineAperture, formatter);
            brush = tempBrush;
            this.addNormalAppearance(apStream, 1);

            apStream = new PdfAppearanceStream(boundedRect);
            apStream.rotation = getRotationForAppearance(dc);
            apStream.transparent = true;

            if (borderColor != null || backgroundColor != null) {
                apStream.drawCircle(origin, radius,
                        borderColor == null ? null : pen,
                        backgroundColor == null ? null : brush);
            }
            this.addNormalAppearance(apStream, 0);

        }
    }

    public synchronized List getChildList() {
        ArrayList list = new ArrayList();
        list.add(this);
        return list;
    }

    protected void set(DocumentContext dc, PdfStdDocument wd)
            throws IOException, PdfException {
        if (fieldKind != 2) {
            double width = PdfMeasurement.convertToPdfUnit(dc.measurementUnit,
                    rect.width);
            double height = PdfMeasurement.convertToPdfUnit(
                    dc.measurementUnit, rect.height);
            generateAppearance(dc, new PdfRect(0, 0, width, height));
        } else if (!stateMap.isEmpty() && nameAssigned
                && dc.mode == 2) {
            loadStateDicts(dc);
        }
        writeIndirect(wd);
        super.set(dc, wd);
    }

    public PdfFormRadioButton(PdfRect r, String name, int fieldFlags) {
        super(3, r, name,
                fieldFlags | 0x8000);
    }

    void loadAppearances(PdfDict frmObj2, DocumentContext dc2)
            throws IOException, PdfException {
        super.loadAppearances(frmObj2, dc2);
        if (!stateMap.isEmpty()) {
            int i = 0;
            boolean loadSuccess = false;
            PdfName stateNames[] = { new PdfName(""),
                    new PdfName(""),
                    new PdfName("") };
            while (!loadSuccess && (i <= 2)) {
                loadSuccess = loadStateDict(dc2, stateNames[i++]);
            }
        }
    }

    public void setDownAppearance(PdfAppearanceStream downAppearance) {
    }

    public PdfFormRadioButton(String name, String alternateName,
            String mappingName, int fieldFlags) {
        super(3, name, alternateName, mappingName,
                fieldFlags | 0x8000);
    }

    public PdfFormRadioButton(String name, String alternateName,
            String mappingName, int fieldFlags, Color borderColor,
            Color backgroundColor) {
        super(3, name, alternateName, mappingName,
                fieldFlags | 0x8000, borderColor, backgroundColor);
    }

    public void setNormalCaption(String normalCaption) {
    }

    private void renameOnStates(HashMap map) {

        Iterator itr = ((HashMap) map.clone()).keySet().iterator();
        PdfName name = null;
        PdfObject object = null;
        while (itr.hasNext()) {
            name = (PdfName) itr.next();
            if (name.getString().equals("Off")) {
                continue;
            }
            object = (PdfObject) map.get(name);
            map.remove(name);
            map.put(onStateName, object);
        }

    }

    static final PdfName emptyName = new PdfName("");
    private boolean nameAssigned;

    public PdfFormRadioButton(PdfRect r, String name, Color borderColor,
            Color backgroundColor) {
        super(3, r, name, 32768, borderColor,
                backgroundColor);
    }

}
