package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class PatternCell extends Renderable {
    PdfDict resources;
    ArrayList patternObjects;
    double[] bbox;
    double bboxWidth;
    double bboxHeight;
    ByteArrayOutputStream contentBytes;
    double xStep;
    double yStep;
    int paintType;
    int tilingType;
    double minX;
    double minY;
    PdfPatternGraphicsState graphicsState;
    double[] matrixValues;
    AffineTransform baseTransform;
    AffineTransform stepTransform;
    AffineTransform patternTransform;
    public boolean clipShape;

    public void setPatternObjectsList(final ArrayList patternObjects) {
        this.patternObjects = patternObjects;
    }

    protected void render(final Graphics2D g2, final PdfPageRenderer pr) {
        ViewerShape paintableObj = null;
        for (int i = 0; i < patternObjects.size(); i++) {
            final Renderable obj = (Renderable) this.patternObjects.get(i);
            if (obj instanceof ViewerShape) {
                paintableObj = (ViewerShape) obj;
                // uncoloured patterns take their colour from the graphics state
                if (this.paintType == 2) {
                    if (this.graphicsState.colorPatternFill) {
                        paintableObj.strokeState.strokeColor = this.graphicsState.patternFillColor;
                        paintableObj.fillState.fillColor = this.graphicsState.patternFillColor;
                    } else {
                        paintableObj.strokeState.strokeColor = this.graphicsState.color;
                        paintableObj.fillState.fillColor = this.graphicsState.color;
                    }
                }
            }
            obj.render(g2, pr);
        }
    }

    public Point2D getTranslatedPoint(final double x, final double y) {
        final AffineTransform translateMarker = new AffineTransform(this.patternTransform);
        translateMarker.translate(x, y);
        return new Point2D.Double(translateMarker.getTranslateX(), translateMarker.getTranslateY());
    }

    PatternCell(final PdfObject pattern, final PdfPage page) throws IOException, PdfException {
        final StringBuffer buffer = new StringBuffer();
        if (pattern instanceof PdfStream) {
            final PdfStream st = (PdfStream) pattern;
            st.decompress();
            final PdfDict pDict = st.streamDict;
            this.paintType = ((PdfNumber) pDict.entries.get(new PdfName("PaintType"))).getInt();
            this.tilingType = ((PdfNumber) pDict.entries.get(new PdfName("TilingType"))).getInt();
            final List array = ((PdfArray) pDict.entries.get(new PdfName("BBox"))).getList();
            this.bbox = new double[array.size()];
            int i;
            int j = i = 0;
            while (i < array.size()) {
                this.bbox[j] = Double.parseDouble(array.get(j).toString());
                ++i;
                ++j;
            }
            double llx = this.bbox[0];
            double lly = this.bbox[1];
            double urx = this.bbox[2];
            double ury = this.bbox[3];
            if (llx < 0.0) {
                llx = -llx;
            }
            if (lly < 0.0) {
                lly = -lly;
            }
            if (urx < 0.0) {
                urx = -urx;
            }
            if (ury < 0.0) {
                ury = -ury;
            }
            this.bboxWidth = llx + urx;
            this.bboxHeight = lly + ury;
            this.minY = lly;
            this.minX = llx;
            final PdfArray matrix;
            if ((matrix = (PdfArray) pDict.entries.get(new PdfName("Matrix"))) != null) {
                final List list_matrix = matrix.getList();
                int i2;
                int j2 = i2 = 0;
                this.matrixValues = new double[list_matrix.size()];
                while (i2 < list_matrix.size()) {
                    this.matrixValues[j2] = Double.parseDouble(list_matrix.get(j2).toString());
                    ++i2;
                    ++j2;
                }
                this.bboxWidth *= Math.abs(this.matrixValues[0]);
                this.bboxHeight *= Math.abs(this.matrixValues[3]);
                this.patternTransform = new AffineTransform(this.matrixValues[0], -this.matrixValues[1], -this.matrixValues[2],
                        this.matrixValues[3], 0.0,
                        this.bboxHeight);
            } else {
                this.matrixValues = new double[] { 1.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
                this.patternTransform = new AffineTransform(1.0, 0.0, 0.0, 1.0, 0.0, this.bboxHeight);
            }
            this.xStep = ((PdfNumber) pDict.entries.get(new PdfName("XStep"))).getVal();
            this.yStep = ((PdfNumber) pDict.entries.get(new PdfName("YStep"))).getVal();
            PdfObject resourceObj;
            if ((resourceObj = (PdfObject) pDict.entries.get(new PdfName("Resources"))) instanceof PdfIndirectReference) {
                // follow indirect references until the resource dictionary is reached
                while (!(resourceObj instanceof PdfDict)) {
                    resourceObj = page.originDoc.reader.resolveObject(resourceObj);
                }
                this.resources = (PdfDict) resourceObj;
            } else if (resourceObj instanceof PdfDict) {
                this.resources = (PdfDict) resourceObj;
            }
            if (st.streamBuffer == null) {
                return;
            }
            if (st.streamDict.entries.containsKey("Filter")) {
                st.decompress();
            }
            final byte[] stream_data = new byte[st.streamBuffer.limit()];
            st.streamBuffer.get(stream_data, 0, stream_data.length);
            this.contentBytes = new ByteArrayOutputStream();
            // operators built around the bounding box, written ahead of the pattern's own content
            String operators = new StringBuffer().insert(0, PdfAction.decodeString("")).append(String.valueOf(this.bbox[0])).append(PdfExtGraphicState.decodeString("")).append(String.valueOf(this.bbox[1])).append(PdfAction.decodeString("")).append(String.valueOf(this.bbox[2])).append(PdfExtGraphicState.decodeString("")).append(String.valueOf(this.bbox[3])).append(PdfAction.decodeString("")).append(PdfExtGraphicState.decodeString("")).toString();
            this.contentBytes.write(operators.getBytes(PdfAction.decodeString("")));
            if (this.paintType == 1) {
                operators = new StringBuffer().insert(0, PdfExtGraphicState.decodeString("")).append(String.valueOf(0)).append(PdfAction.decodeString("")).append(String.valueOf(0)).append(PdfExtGraphicState.decodeString("")).append(String.valueOf(0)).append(PdfAction.decodeString("")).append(PdfExtGraphicState.decodeString("")).append(String.valueOf(0)).append(PdfAction.decodeString("")).append(String.valueOf(0)).append(PdfExtGraphicState.decodeString("")).append(String.valueOf(0)).append(PdfAction.decodeString("")).append(PdfExtGraphicState.decodeString("")).toString();
                this.contentBytes.write(operators.getBytes(PdfAction.decodeString("")));
            }
            this.contentBytes.write(buffer.toString().getBytes(PdfExtGraphicState.decodeString("")));
            this.contentBytes.write(stream_data, 0, stream_data.length);
            this.contentBytes.flush();
        }
    }
}
