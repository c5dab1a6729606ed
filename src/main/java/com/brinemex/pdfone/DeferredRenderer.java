package com.brinemex.pdfone;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds PdfPageTextElements keyed by their x position; elements that share an x position
 * are kept together in a list.
 * <p/>
 * Elements are added using add2(). finish() resolves the collected elements into plain
 * text and character rectangles.
 */
class DeferredRenderer {

    private static Random random = new Random();
    double pageWidth;
    double lineHeight;
    String text;
    ArrayList charRects;
    SortedMap elementsByX;
    int pageNumber;
    double firstX;

    DeferredRenderer(int pageNumber, double pageWidth) {
        this.pageNumber = pageNumber;
        this.pageWidth = pageWidth;

        elementsByX = new TreeMap();
        text = "";
        charRects = new ArrayList();
    }


    /**
     * Resolves the collected elements into plain text and character rectangles.
     */
    void finish() {
        Iterator iter = elementsByX.values().iterator();
        StringBuffer sb = new StringBuffer();

        PdfPageTextElement elmt, lastElmt = null, lastSets = null;
        Object o;
        double x, lastElmtX = -1, len, lastSetsX = -1;
        ArrayList elmts;
        float prevFontSize = 0;

        while (iter.hasNext()) {
            o = iter.next();


            if (o instanceof PdfPageTextElement) {
                elmt = (PdfPageTextElement) o;
                try {
                    x = ((Rectangle2D) elmt.charBoundingRects.get(0)).getX();
                } catch (IndexOutOfBoundsException e) {
                    x = -1;
                }
                if (lastElmtX != -1 && x != -1 && x > lastElmtX) {
                    len = new Point2D.Double(lastElmtX, 0).distance(new Point2D.Double(x, 0));
                    if (elmt.getFontSize() != prevFontSize) {
                        sb.append(' ');
                        charRects.add(new Rectangle2D.Double(lastElmtX, elmt.boundingRect.getY(), len, 0));

                    } else if (len > elmt.lineSpacing) {
                        sb.append(' ');
                        charRects.add(new Rectangle2D.Double(lastElmtX, elmt.boundingRect.getY(), len, 0));
                    }
                }

                sb.append(elmt.text);
                charRects.addAll(elmt.getCharBoundingRects());

                try {
                    lastElmtX = (((Rectangle2D) elmt.charBoundingRects.get(elmt.charBoundingRects.size() - 1)).getX() +
                            ((Rectangle2D) elmt.charBoundingRects.get(elmt.charBoundingRects.size() - 1)).getWidth());
                } catch (ArrayIndexOutOfBoundsException e) {
                    lastElmtX = -1;
                }
                prevFontSize = elmt.getFontSize();

            } else {

                lastElmtX = -1;

                prevFontSize = 0;
                elmts = (ArrayList) o;
                for (int i = 0; i < elmts.size(); i++) {
                    elmt = (PdfPageTextElement) elmts.get(i);
                    sb.append(elmt.text);
                    charRects.addAll(elmt.getCharBoundingRects());
                }
            }
        }
        text = sb.toString();
        if (!charRects.isEmpty())
            firstX = ((Rectangle2D) charRects.get(0)).getX();
    } //finish


    void appendLineBreaks(ArrayList text, double minRightMargin, double precedingLineFontSpacing)
            throws IOException {
        double width = pageWidth - minRightMargin;

        if (precedingLineFontSpacing == 0)
            precedingLineFontSpacing = lineHeight;
        double spacingDiff = 0.1;
        double linesToAddDouble = (width / precedingLineFontSpacing);
        int linesToAdd = (int) (width / precedingLineFontSpacing);
        if (linesToAddDouble - linesToAdd > spacingDiff)
            ++linesToAdd;

        if (linesToAdd == 0)  //will there will ever be a 0, really? and if, does that matter?
            linesToAdd = 1;

        for (int i = 0; i < linesToAdd; i++)
            text.add("\r\n");

        text.add(buildText());



    } //appendLineBreaks

    static boolean isDelimiter(char ch) {
        switch (ch) {
            case ' ':
            case '.':
            case ',':
            case ';':
            case '(':
            case ')':
            case '{':
            case '}':
            case '[':
            case ']':
            case '<':
            case '>':
            case '“':
            case '”':
            case '\'':
            case '‘':
            case '’':
            case '"':
            case '!':
            case ':':
            case '\t':
                return true;
            default:
                return false;
        }
    }

    static void wrapText(StringBuffer text) {
        if (text.length() < 3)
            return;

        float halfOfLineLength = text.length() / 2.0f;
        float lineLength = (halfOfLineLength % 1 != 0) ? (float) Math.ceil(halfOfLineLength) : halfOfLineLength;
        if (text.length() > 10)
            lineLength = 10.0f;

        char currChar = ' ', prevChar = ' ', nextChar = ' ';
        boolean replaceNextChar = false;
        // every lineLength-th char is substituted unless it or a neighbour is a delimiter;
        // in that case the next suitable char is substituted instead
        for (int i = 0; i < text.length(); i++) {
            currChar = text.charAt(i);

            if (replaceNextChar) {
                nextChar = (i + 1 < text.length()) ? text.charAt(i + 1) : ' ';
                if (!isDelimiter(currChar) && !isDelimiter(prevChar) && !isDelimiter(nextChar)) {
                    text.setCharAt(i, substituteVowel(text.charAt(i)));
                    replaceNextChar = false;
                    continue;
                }
            }
            if ((i + 1) % lineLength == 0) {
                nextChar = (i + 1 < text.length()) ? text.charAt(i + 1) : ' ';
                if (!isDelimiter(currChar) && !isDelimiter(prevChar) && !isDelimiter(nextChar)) {
                    text.setCharAt(i, substituteVowel(text.charAt(i)));
                    replaceNextChar = false;
                } else
                    replaceNextChar = true;
            }
            prevChar = currChar;
        }
    }

    void writeText(Writer stream, double minRightMargin, double precedingLineFontSpacing, boolean singleLine)
            throws IOException {
        double width = pageWidth - minRightMargin;

        double linesToAddDouble = 0;
        int linesToAdd = 0;
        double lineHeight2 = this.lineHeight;
        if (precedingLineFontSpacing == 0)
            precedingLineFontSpacing = lineHeight;
        else {
            if (precedingLineFontSpacing < lineHeight)
                lineHeight2 = precedingLineFontSpacing;
        }
        linesToAddDouble = (width / lineHeight2);
        double spacingDiff = 0.1;

        linesToAdd = (int) (width / lineHeight2);
        if (linesToAddDouble - linesToAdd >= spacingDiff)
            ++linesToAdd;

        if (linesToAdd == 0)  //will there will ever be a 0, really? and if, does that matter?
            linesToAdd = 1;

        if (singleLine) {
            if (linesToAdd > 2)
                linesToAdd = 2;
        }
        for (int i = 0; i < linesToAdd; i++)
            stream.write("\r\n");

        stream.write(buildText());
    } //writeText

    void add2(PdfPageTextElement element) {
        Object o;

        double x = element.boundingRect.getX();
        if ((o = elementsByX.get(new Double(x))) == null)
            elementsByX.put(new Double(x), element);

        else if (o instanceof PdfPageTextElement) {
            ArrayList list = new ArrayList();
            list.add(o);
            list.add(element);
            elementsByX.put(new Double(x), list);

        } else
            ((ArrayList) o).add(element);

        if (lineHeight < element.getBoundingRect().getHeight())
            lineHeight = element.getBoundingRect().getHeight();
    }


    String buildText() {
        Iterator iter = elementsByX.values().iterator();
        StringBuffer sb = new StringBuffer();

        PdfPageTextElement elmt, lastElmt = null, lastSets = null;
        Object o;
        double x, lastElmtX = -1, len, lastSetsX = -1;
        ArrayList elmts;

        while (iter.hasNext()) {
            o = iter.next();

            if (o instanceof PdfPageTextElement) {
                elmt = (PdfPageTextElement) o;
                try {
                    x = ((Rectangle2D) elmt.charBoundingRects.get(0)).getX();
                } catch (Exception e) {
                    x = -1;
                }
                if (lastElmtX == -1) {                                          // add spaces used for justification
                    if (x > elmt.lineSpacing) {
                        int spaceCount = (int) Math.ceil(x / elmt.lineSpacing);
                        if (spaceCount == Integer.MAX_VALUE)
                            spaceCount = (int) Math.ceil(x / PdfPageTextRenderer.spaceWidthForFontSize((int) elmt.getScaledFontSize()));
                        for (int j = 0; j < spaceCount; j++)
                            sb.append(' ');
                    }
                } else if (x != -1) {// i.e. lastElmtX != -1 && x != -1
                    Point2D.Double ptLastElmtX = new Point2D.Double(lastElmtX, 0);
                    len = ptLastElmtX.distance(new Point2D.Double(x, 0));
                    if (len > elmt.lineSpacing && x > lastElmtX) {
                        int spaceCount = (int) Math.ceil(len / elmt.lineSpacing);
                        if (spaceCount == Integer.MAX_VALUE)
                            spaceCount = (int) Math.ceil(len / PdfPageTextRenderer.spaceWidthForFontSize((int) elmt.getScaledFontSize()));
                        for (int j = 0; j < spaceCount; j++)
                            sb.append(' ');
                    }
                }

                // append the letters with a space after each if the char spacing is wider than the line spacing
                int j = 0;
                if (elmt.getTextState().getCharSpace() > elmt.lineSpacing) {
                    while (j < elmt.text.length()) {
                        sb.append(elmt.text.charAt(j++));
                        sb.append(' ');
                    }
                } else
                    sb.append(elmt.text);

                try {
                    lastElmtX = (((Rectangle2D) elmt.charBoundingRects.get(elmt.charBoundingRects.size() - 1)).getX() + ((Rectangle2D) elmt.charBoundingRects.get(elmt.charBoundingRects.size() - 1)).getWidth());
                } catch (Exception e) {
                    lastElmtX = -1;
                }

            } else {                                                                                                    // several elements share this x position
                elmts = (ArrayList) o;
                int p = 0;
                while (p < elmts.size()) {
                    elmt = (PdfPageTextElement) elmts.get(p);
                    try {
                        x = ((Rectangle2D) elmt.charBoundingRects.get(0)).getX();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        x = -1;
                    }
                    if (lastElmtX == -1) {                                    //add spaces used for justification
                        if (x > elmt.lineSpacing) {
                            int spaceCount = (int) Math.ceil(x / elmt.lineSpacing);
                            if (spaceCount == Integer.MAX_VALUE)
                                spaceCount = (int) Math.ceil(x / PdfPageTextRenderer.spaceWidthForFontSize((int) elmt.getScaledFontSize()));
                            for (int j = 0; j < spaceCount; j++)
                                sb.append(' ');
                        }
                    } else if (x != -1) {                     //i.e. (lastElmtX != -1 && x != -1)
                        Point2D.Double ptLastElmtX = new Point2D.Double(lastElmtX, 0);
                        len = ptLastElmtX.distance(new Point2D.Double(x, 0));
                        if (len > elmt.lineSpacing) {
                            int spaceCount = (int) Math.ceil(len / elmt.lineSpacing);
                            if (spaceCount == Integer.MAX_VALUE)
                                spaceCount = (int) Math.ceil(len / PdfPageTextRenderer.spaceWidthForFontSize((int) elmt.getScaledFontSize()));
                            for (int j = 0; j < spaceCount; j++)
                                sb.append(' ');
                        }
                    }

                    // append the letters with a space after each if the char spacing is wider than the line spacing
                    int j = 0;
                    if (elmt.getTextState().getCharSpace() > elmt.lineSpacing) {
                        while (j < elmt.text.length()) {
                            sb.append(elmt.text.charAt(j++));
                            sb.append(' ');
                        }
                    } else
                        sb.append(elmt.text);

                    try {
                        lastElmtX = (((Rectangle2D) elmt.charBoundingRects.get(elmt.charBoundingRects.size() - 1)).getX() + ((Rectangle2D) elmt.charBoundingRects.get(elmt.charBoundingRects.size() - 1)).getWidth());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        lastElmtX = -1;
                    }

                    p = p + 1;
                }//inner while of ArrayList
            } // outer if else
        }//outer while

        if (PDFOne.isDemoMode()) {
            wrapText(sb);
        }

        return sb.toString();
    } //buildText

    protected PdfBoundingRect getBoundingRectForMatchString(int matchIdx, int matchEnd) {

        ArrayList rectList = new ArrayList();
        GeneralPath gp = new GeneralPath();
        Rectangle2D rect2D = null;

        if (matchEnd > charRects.size())
            matchEnd = charRects.size();


        for (int i = matchIdx; i < matchEnd; i++) {
            rect2D = (Rectangle2D) (((Rectangle2D) charRects.get(i)).clone());
            rectList.add(rect2D);
            gp.append(rect2D, true);
        } // for

        if (gp.getCurrentPoint() != null) {
            gp.closePath();
        }

        return new PdfBoundingRect(pageNumber, gp.getBounds2D(), rectList, pageWidth);
    }


    public String toString() {
        if (text != null)
            return text;
        return super.toString();
    }


    /**
     * Returns a randomly chosen vowel, in the case of the given char, that differs from it.
     *
     * @param c the char to substitute
     * @return the replaced char
     */
    private static char substituteVowel(char c) {
        char val;
        char result;
        int rand = random.nextInt(5) + 1;
        switch (rand) {
            default:
                val = '\u0061';
                break;
            case 1:
                val = '\u0061';
                break;
            case 2:
                val = '\u0065';
                break;
            case 3:
                val = '\u0069';
                break;
            case 4:
                val = '\u006f';
                break;
            case 5:
                val = '\u0075';
                break;
        }

        if (Character.isUpperCase(c))
            result = Character.toUpperCase(val);
        else
            result = val;

        if (c == result)             //Can't be identical to original
            return substituteVowel(c);

        return result;
    } //substituteVowel
}
