/*
 * Holds one run of PDF text with its font details, brush, pen, position and text rendering mode,
 * and draws it in render. Runs built with an outline take the outline path: the stored shape is
 * scaled when the size is below 50, translated to position, then filled and/or stroked. Runs built
 * from a string only have their text laid out with the Graphics2D's current font through
 * createTextOutline, translated, then filled and/or stroked. The mode decides fill, stroke, both
 * or nothing, and render leaves g with the colour and stroke it last set.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

class TextRun extends Renderable {
    /**
     * Null when the run is built from an outline alone.
     */
    private String text;
    /**
     * Null for the string constructor. The outline path casts it to GeneralPath, so any outline
     * passed in must be one.
     */
    private Shape textOutline;
    String fontName;

    int fontType;
    int fontStyle;
    private double fontSize;
    double fontAscent;
    double fontDescent;
    double unitsPerEM;
    PdfBrush brush;
    PdfPen pen;
    Point2D position;
    /**
     * Chooses the render path; both constructors that take an outline set it true, so their text
     * is never laid out.
     */
    private boolean freeTypeFont;
    /**
     * Mode 0 fills, 1 strokes and 2 does both. Modes 4 to 6 are drawn like 0 to 2 with no clip
     * set, and 3 or any other value draws nothing in the switches.
     */
    int renderMode;

    public String getText() {
        return text;
    }

    /**
     * Sizes below 20 are laid out at 20 and scaled. For example, size 10 uses scale 0.5. Neither
     * path applies the position translate; render() translates afterwards.
     */
    private Shape createTextOutline(Graphics2D g) {

        Shape textOutline = null;

        double tempFontSize = getFontSize();
        // small sizes are laid out at 20 and scaled down
        if (tempFontSize < 20.0) {

            // Glyphs come from g's current font, not from fontName; deriveFont keeps that font's
            // family and style and only sets the size to 20.
            Font currentFont = g.getFont();
            currentFont = currentFont.deriveFont(20.0F);

            TextLayout textLayout = new TextLayout(getText(), currentFont, g.getFontRenderContext());

            double scale = tempFontSize / 20.0;
            AffineTransform transformationMatrix1 = AffineTransform.getScaleInstance(scale, scale);
            textOutline = textLayout.getOutline(transformationMatrix1);
            return textOutline;
        }
        // From 20 up, g's font is used at its own size, so fontSize does not affect the outline on
        // this path.
        TextLayout textLayout = new TextLayout(getText(), g.getFont(), g.getFontRenderContext());

        AffineTransform transformationMatrix = new AffineTransform();

        textOutline = textLayout.getOutline(transformationMatrix);

        return textOutline;
    }

    /**
     * Keeps both the string and the outline but marks the run as outline-based, so render draws
     * the outline.
     */
    public TextRun(String text, Shape textOutline, String fontName, int fontType, int fontStyle, double fontSize,
            double fontAscent, double fontDescent, double unitsPerEM, PdfBrush brush, PdfPen pen,
            Point2D position, int mode) {

        this.text = text;
        this.textOutline = textOutline;

        this.fontName = fontName;
        this.fontType = fontType;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;

        this.fontAscent = fontAscent;
        this.fontDescent = fontDescent;
        this.unitsPerEM = unitsPerEM;

        this.brush = brush;
        this.pen = pen;
        this.position = position;
        renderMode = mode;
        freeTypeFont = true;

    }

    public boolean isFreeTypeFontText() {
        return freeTypeFont;
    }

    /**
     * No outline is stored; render builds one from the text each time it draws.
     */
    public TextRun(String text, String fontName, int fontType, int fontStyle, double fontSize,
            PdfBrush brush, PdfPen pen, Point2D position, int mode) {

        this.text = text;

        this.fontName = fontName;
        this.fontType = fontType;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;

        this.brush = brush;
        this.pen = pen;
        this.position = position;
        renderMode = mode;
        freeTypeFont = false;

    }

    /**
     * Text stays null, so getText returns null for these runs.
     */
    public TextRun(Shape textOutline, String fontName, int fontType, int fontStyle, double fontSize,
            PdfBrush brush, PdfPen pen, Point2D position, int mode) {

        this.textOutline = textOutline;

        this.fontName = fontName;
        this.fontType = fontType;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;

        this.brush = brush;
        this.pen = pen;
        this.position = position;
        renderMode = mode;
        freeTypeFont = true;
    }

    public Shape getTextOutline() {
        return textOutline;
    }

    public double getFontSize() {
        return fontSize;
    }

    @Override
    public void render(Graphics2D g, PdfPageRenderer view) {

        // Both brush and pen must be non-null, since both colours are read before a path is
        // chosen.
        Color fillColor = brush.fillColor;
        Color penColor = pen.strokeColor;
        // When printing ignores transparency, each colour is rebuilt from RGB alone, which yields
        // an opaque colour.
        if ((view.printer != null) && view.printer.isIgnoreTransparencyOn()) {
            fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
            penColor = new Color(penColor.getRed(), penColor.getGreen(), penColor.getBlue());
        }
        // Built from the pen up front, but used only by the modes that stroke.
        Stroke stroke = new BasicStroke((float)pen.width, pen.capStyle, pen.joinStyle, (float)pen.miterLimit,
                (float []) pen.dashArray, (float)pen.dashPhase);
        if (this.isFreeTypeFontText()) {
            // Fills use a default stroke; the stroking modes switch to the pen's stroke later.
            g.setStroke(new BasicStroke());
            g.setColor(fillColor);
            double fontSize = getFontSize();
            Shape textOutline = getTextOutline();
            // outlines below size 50 are scaled down
            if (fontSize < 50.0) {
                // Example: size 12 gives scale 0.24; from 50 up, the stored outline is drawn
                // unscaled.
                double scale = fontSize / 50.0;
                AffineTransform transformationMatrix = AffineTransform.getScaleInstance(scale, scale);
                textOutline = ((GeneralPath) getTextOutline()).createTransformedShape(transformationMatrix);
            }

            // The translate is skipped when position is the origin.
            if (position.getX() != 0 || position.getY() != 0) {

                AffineTransform transformationMatrix = AffineTransform.getTranslateInstance(position.getX(),
                        position.getY());
                textOutline = ((GeneralPath) textOutline).createTransformedShape(transformationMatrix);
            }

            // Below size 5, modes 1 and 2 only fill, so size 4 in mode 1 gives a filled outline,
            // not a stroked one. Modes 4 to 6 still go through the switch.
            if (fontSize < 5) {
                if (renderMode == 0
                        || renderMode == 1
                        || renderMode == 2) {
                    g.fill(textOutline);
                    return;
                }
            }

            // PDF text rendering mode
            switch (renderMode) {
                case 0 :
                    g.fill(textOutline);
                    break;
                case 1 :
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                case 2 :
                    g.fill(textOutline);
                    // The pen colour and stroke are set only after the fill, so the fill keeps the
                    // brush colour.
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                case 4 :
                    g.fill(textOutline);
                break;
                case 5 :
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                case 6 :
                    g.fill(textOutline);
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                // Mode 3 and unknown modes draw nothing.
                case 3 :
                    break;
                default :
                    break;
            }
        } else {
            g.setColor(fillColor);
            // Empty text goes through drawString because TextLayout rejects an empty string.
            if(getText().length() == 0) {
                g.drawString(getText(), (float)position.getX(), (float)position.getY());
                return;
            }
            // Sizes below 2 skip outlines and draw with g's font at position whatever the mode,
            // mode 3 included.
            if(getFontSize() < 2) {
                g.drawString(getText(), (float)position.getX(), (float)position.getY());
                return;
            }

            // PDF text rendering mode
            switch (renderMode) {
                case 0 :
                    // Every branch translates by position, since createTextOutline returns an
                    // untranslated outline.
                    Shape textOutline = createTextOutline(g);
                    textOutline = ((GeneralPath) textOutline)
                            .createTransformedShape(
                                    AffineTransform.getTranslateInstance(position.getX(), position.getY()));

                    g.fill(textOutline);

                    break;
                case 1 :
                    textOutline = createTextOutline(g);
                    textOutline = ((GeneralPath) textOutline).createTransformedShape(AffineTransform
                            .getTranslateInstance(position.getX(), position.getY()));
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                case 2 :
                    textOutline = createTextOutline(g);
                    textOutline = ((GeneralPath) textOutline).createTransformedShape(AffineTransform
                            .getTranslateInstance(position.getX(), position.getY()));
                    g.fill(textOutline);
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                case 4 :
                    textOutline = createTextOutline(g);
                    textOutline = ((GeneralPath) textOutline).createTransformedShape(AffineTransform
                            .getTranslateInstance(position.getX(), position.getY()));
                    g.fill(textOutline);
                    break;
                case 5 :
                    textOutline = createTextOutline(g);
                    textOutline = ((GeneralPath) textOutline).createTransformedShape(AffineTransform
                            .getTranslateInstance(position.getX(), position.getY()));
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                case 6 :
                    textOutline = createTextOutline(g);
                    textOutline = ((GeneralPath) textOutline).createTransformedShape(AffineTransform
                            .getTranslateInstance(position.getX(), position.getY()));
                    g.fill(textOutline);
                    g.setColor(penColor);
                    g.setStroke(stroke);
                    g.draw(textOutline);
                    break;
                // On this path mode 3 draws nothing, unlike the size-below-2 shortcut above.
                case 3 :
                    break;
                default :
                    break;
            }

        }
    }
}
