package com.brinemex.pdfone;

import java.awt.Color;

public class PdfPatternGraphicsState implements Cloneable
{
    boolean colorPatternFill;
    boolean colorPatternStroke;
    Color patternFillColor;
    Color color;

    /*
     * Decodes a string scrambled with two alternating XOR keys, working
     * from the last character backwards.
     */
    public static String unscrambleString(String input)
    {
        int i = 2 << 2;
        i = i ^ 3;
        int j = (3 ^ 5) << 4;
        j = j ^ (3 << 1);
        int k = 5 << 4;
        k = k ^ i;
        int l = input.length();
        char[] scrambled = new char[l];

        for (int z = l - 1; z >= 0;)
        {
            scrambled[z] = (char) (input.charAt(z--) ^ j);
            if (z < 0)
                break;
            scrambled[z] = (char) (input.charAt(z--) ^ k);
        }

        return new String(scrambled);
    }

    /**
     * Construct the graphics state with given parameters.
     * 
     * @param colorPatternFill  Whether color pattern fill
     * @param colorPatternStroke    Whether color pattern stroke
     * @param patternFillColor  Pattern fill color
     * @param color The color to use
     */
    public PdfPatternGraphicsState(boolean colorPatternFill,
            boolean colorPatternStroke,
            Color patternFillColor, Color color)
    {
        this.colorPatternFill = colorPatternFill;
        this.colorPatternStroke = colorPatternStroke;
        this.patternFillColor = patternFillColor;
        this.color = color;
    }

    protected Object clone()
    {
        PdfPatternGraphicsState gs = new PdfPatternGraphicsState();
        gs.colorPatternFill = this.colorPatternFill;
        gs.colorPatternStroke = this.colorPatternStroke;
        if (this.patternFillColor != null)
        {
            gs.patternFillColor = new Color(this.patternFillColor.
                    getRed(), this.patternFillColor.getGreen(),
                    this.patternFillColor.getBlue(),
                    this.patternFillColor.
                    getAlpha());
        }
        if (this.color != null)
        {
            gs.color = new Color(this.color.getRed(), this.color.getGreen(),
                    this.color.getBlue(),
                    this.color.getAlpha());
        }
        return gs;
    }

    /**
     * Constructor for PdfPatternGraphicsState
     */
    public PdfPatternGraphicsState()
    {
        super();
    }

    public static String decode(String input)
    {
        return input;
    }

    public static String decodeString(String input)
    {
        return input;
    }
}
