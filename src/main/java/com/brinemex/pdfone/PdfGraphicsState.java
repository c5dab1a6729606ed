package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.geom.AffineTransform;

public class PdfGraphicsState
{
    AffineTransform transformationMatrix;
    Color fillColor;
    Color strokeColor;
    double lineWidth;
    double miterLimit;
    int lineCap;
    int lineJoin;
    double dashPhase;
    double flatness;
    float[] dashArray;

    PdfGraphicsState()
    {
    }

    PdfGraphicsState(AffineTransform aTransationMatrix,
                     Color aFillColor,
                     Color aStrokeColor,
                     double aLineWidth,
                     double aMiterLimit,
                     int aLineCap,
                     int aLineJoin,
                     double aFlatness,
                     double aDashPhase,
                     float[] aDashArray)
    {
        transformationMatrix = aTransationMatrix;
        fillColor = new Color(aFillColor.getRed(), aFillColor.getGreen(), aFillColor.getBlue(), aFillColor.getAlpha());
        strokeColor = new Color(aStrokeColor.getRed(), aStrokeColor.getGreen(), aStrokeColor.getBlue(), aStrokeColor.getAlpha());

        lineWidth = aLineWidth;
        miterLimit = aMiterLimit;
        lineCap = aLineCap;
        lineJoin = aLineJoin;
        flatness = aFlatness;
        dashPhase = aDashPhase;
        if (aDashArray != null)
        {
            dashArray = aDashArray.clone();
        }
    }

    public AffineTransform getTransformationMatrix()
    {
        return transformationMatrix;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public Color getStrokeColor()
    {
        return strokeColor;
    }

    public double getLineWidth()
    {
        return lineWidth;
    }

    public double getMiterLimit()
    {
        return miterLimit;
    }

    public int getLineCap()
    {
        return lineCap;
    }

    public int getLineJoin()
    {
        return lineJoin;
    }

    public double getFlatness()
    {
        return flatness;
    }

    public double getDashPhase()
    {
        return dashPhase;
    }

    public float[] getDashArray()
    {
        return dashArray;
    }

    void setTransformationMatrix(AffineTransform aTransationMatrix)
    {
        transformationMatrix = (AffineTransform) aTransationMatrix.clone();
    }

    void setFillColor(Color aFillColor)
    {
        fillColor = new Color(aFillColor.getRed(), aFillColor.getGreen(), aFillColor.getBlue(), aFillColor.getAlpha());
    }

    void setStrokeColor(Color aStrokeColor)
    {
        strokeColor = new Color(aStrokeColor.getRed(), aStrokeColor.getGreen(), aStrokeColor.getBlue(), aStrokeColor.getAlpha());
    }

    void setLineWidth(int aLineWidth)
    {
        lineWidth = aLineWidth;
    }

    void setMiterLimit(int aMiterLimit)
    {
        miterLimit = aMiterLimit;
    }

    void setLineCap(int aLineCap)
    {
        lineCap = aLineCap;
    }

    void setLineJoin(int aLineJoin)
    {
        lineJoin = aLineJoin;
    }

    void setFlatness(int aFlatness)
    {
        flatness = aFlatness;
    }

    void setDashPhase(int aDashPhase)
    {
        dashPhase = aDashPhase;
    }

    void setDashArray(float[] aDashArray)
    {
        dashArray = aDashArray.clone();
    }

    /**
     * Decodes a string whose characters were XOR-ed with two alternating keys,
     * starting from the last character.
     */
    public static String decodeString(String input)
    {
        char[] charArray = new char[input.length()];
        char key1 = (char) ((3 << 3) ^ 0x1);
        char key2 = (char) (3 ^ 5);

        for (int i = input.length() - 1; i >= 0; i--) {
            charArray[i] = (char) (input.charAt(i) ^ key1);
            if (--i < 0) {
                break;
            }
            charArray[i] = (char) (input.charAt(i) ^ key2);
        }
        return new String(charArray);
    }

    public static String unscrambleString(String input)
    {
        return input;
    }
}
