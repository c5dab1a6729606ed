package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.levigo.jbig2.util.log.LoggerFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 
 * Axial shading rendered with a linear gradient paint.
 */
class AxialShading extends PdfShading {
    private float[] stops;
    protected void render(Graphics2D g2, PdfPageRenderer viewer) {
        Shape clip;
        if( (clip = g2.getClip()) == null) {
            // no clip: the whole drawing area, in user space
            try {
                clip = g2.getTransform().createInverse().createTransformedShape(
                    g2.getDeviceConfiguration().getBounds());
            } catch(NoninvertibleTransformException e) {
            }
        }
        g2.setPaint(new LinearGradientPaint(startX, -startY, endX, -endY, stops,
            colors, MultipleGradientPaint.CycleMethod.NO_CYCLE));
        if(isShOperatorUsed && clip != null) {
            g2.fill(clip);
        }
    }
    private float interpolate(float x, float y) {
        float t = ((endX - startX) * (x - startX) + (endY - startY)
            * (y - startY))
            / (float)(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
        float value = domainStart + (domainEnd - domainStart) * t;
        if(t < domainStart && extendStart) {
            return domainStart;
        }
        if(t > domainEnd && extendEnd) {
            value = domainEnd;
        }
        return value;
    }
    public AxialShading(PdfObject patternObj, PdfPage page,
        boolean isShOperatorUsed, AffineTransform currentTransformOnPage) throws IOException, PdfException {
        super(patternObj, page, isShOperatorUsed, currentTransformOnPage);
        domainStart = 0;
        domainEnd = 1;
        extendStart = false;
        extendEnd = false;
        this.shadingType = 2;
        PdfObject tempObj = null;
        tempObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(
            PdfBrush.E(""))));
        if(tempObj != null) {
            coordsArray = (PdfArray)tempObj;
            startX = ((PdfNumber)(coordsArray.getList().get(0))).getFloat();
            startY = ((PdfNumber)(coordsArray.getList().get(1))).getFloat();
            endX = ((PdfNumber)(coordsArray.getList().get(2))).getFloat();
            endY = ((PdfNumber)(coordsArray.getList().get(3))).getFloat();
        }
        tempObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(
            "")));
        if(tempObj != null) {
            domainArray = (PdfArray)tempObj;
            domainStart = ((PdfNumber)domainArray.getList().get(0)).getFloat();
            domainEnd = ((PdfNumber)domainArray.getList().get(1)).getFloat();
        }
        tempObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(
            PdfBrush.E(""))));
        if(tempObj != null) {
            extendArray = (PdfArray)tempObj;
            extendStart = ((PdfBoolean)(extendArray.getList().get(0)))
                .getBooleanValue();
            extendEnd = ((PdfBoolean)(extendArray.getList().get(1)))
                .getBooleanValue();
        }
        functionObj = page.originDoc.reader.E(shadingDict
            .getValue(new PdfName("")));
        PdfDict dict = null;
        if(functionObj instanceof PdfDict) {
            dict = (PdfDict)functionObj;
        } else {
            if(functionObj instanceof PdfStream) {
                dict = ((PdfStream)functionObj).streamDict;
            }
        }
        tempObj = page.originDoc.reader.E(dict.getValue(new PdfName(
            PdfBrush.E(""))));
        if(!PdfNull.isNull(tempObj)) {
            switch(((PdfNumber)(tempObj)).getInt()) {
                case 0:
                    colorFunction = new SampledFunction(
                        page.originDoc.reader, (PdfStream)functionObj);
                    this.initStops();
                    break;
                case 2:
                    colorFunction = new ExponentialFunction(
                        page.originDoc.reader, (PdfDict)functionObj);
                    this.initStops();
                    break;
                case 3:
                    colorFunction = new StitchingFunction(
                        page.originDoc.reader, (PdfDict)functionObj);
                    this.initStops();
                    break;
            }
        }
    }
    /**
     * Samples the shading function at equally spaced points along the
     * axis to build the gradient stops and colors.
     **/
    private void initStops() {
        List domain = new ArrayList();
        float x = startX;
        float y = startY;
        if(startX == endX) {
            if(startY < endY) {
                while(y <= endY) {
                    float t = this.interpolate(x, y);
                    domain.add(new Float(t));
                    y += 1;
                }
            } else {
                if(startY > endY) {
                    while(y >= endY) {
                        float t = this.interpolate(x, y);
                        domain.add(new Float(t));
                        y -= 1;
                    }
                }
            }
        } else {
            if(startY == endY) {
                if(startX < endX) {
                    while(x <= endX) {
                        float t = this.interpolate(x, y);
                        domain.add(new Float(t));
                        x += 1;
                    }
                } else {
                    if(startX > endX) {
                        while(x >= endX) {
                            float t = this.interpolate(x, y);
                            domain.add(new Float(t));
                            x -= 1;
                        }
                    }
                }
            } else {
                float m = (endY - startY) / (endX - startX);
                float c = startY - m * startX;
                List points = new ArrayList();
                float step = startX < endX ? 1f : -1f;
                x = startX;
                while(step > 0 ? x <= endX : x >= endX) {
                    y = m * x + c;
                    points.add(new float[] { x, y });
                    x += step;
                }
                float[] prevCoord = null;
                for(int i = 0; i < points.size(); i++) {
                    float[] newCoord = (float[])points.get(i);
                    x = newCoord[0];
                    y = newCoord[1];
                    float t = this.interpolate(x, y);
                    domain.add(new Float(t));
                }
            }
        }
        stops = new float[domain.size()];
        colors = new Color[domain.size()];
        float P = 0f;
        for(int i = 0; i < domain.size(); i++) {
            P = ((Float)domain.get(i)).floatValue();
            stops[i] = P;
            float[] alternateColor = colorFunction
                .getAlternateColorValues(new float[] { P });
            colors[i] = new Color(alternateColor[0], alternateColor[1],
                alternateColor[2]);
        }
    }
    private float domainStart;
    private float domainEnd;
    private PdfArray domainArray;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private PdfFunction colorFunction;
    private PdfArray extendArray;
    private PdfArray coordsArray;
    private Color[] colors;
    private boolean extendStart;
    private boolean extendEnd;
    private PdfObject functionObj;
}
