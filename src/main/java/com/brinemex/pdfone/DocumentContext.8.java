package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class DocumentContext extends PdfObject2 implements  Usable, Cloneable {

    protected PdfPen pen;
    protected PdfBrush brush;
    protected PdfDict fontDict;
    protected PdfDict fontIndRefDict;
    protected PdfFont font;
    protected PdfByteOutputStream contentStream;
    protected double currentX;
    protected double currentY;
    PdfArray pdfArray;
    protected boolean moveCursor;
    protected double cursorPosX;
    protected double cursorPosY;
    protected boolean isLastItemShape;
    protected double pageHeight;
    protected double pageWidth;
    protected double negOffsetX;
    protected double negOffsetY;
    protected boolean throwFontGlyphNotFoundExceptionOn;

    int index;

    boolean embedAllGlyphs;

    protected synchronized void writeText(String text, PdfRect rect, PdfFont font, PdfTextFormatter format,
                                          int unit, boolean defer)
                                          throws IOException, PdfException {
        if(font == null || rect == null || text == null)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        if(text.equals("") && !embedAllGlyphs)
            return;

    if((defer==true) && (writeDeferred(text,rect,font,format,unit) == true)) return;

    double     ax = 0.0, ay = 0.0;
    int        wordWrapIdx = 0;
    StringBuffer temp1 = null,temp2 = null, temp3= null;
    // rotation matrix, set only when the text is rotated
    StringBuffer rotationMatrix = null;
    if(fontDict == null)
      fontDict = new PdfDict(new HashMap());
    if(fontIndRefDict == null)
      fontIndRefDict = new PdfDict(new HashMap());
    if(contentStream == null)
      contentStream = new PdfByteOutputStream();
    if(format == null)
      format = getTextFormatter();
    if(pen==null) {
      pen = new PdfPen();
    }
    if(brush==null) {
      brush = new PdfBrush();
    }

    temp1 = new StringBuffer();
    temp2 = new StringBuffer();
    temp3 = new StringBuffer();
    ArrayList list = new ArrayList();
    double sx = 0.0;
    // extra word spacing used for justified text
    double highlowdiff = 0.0;

    int alignment = format.getAlignment();
    boolean underline_mode = ((font.getStyle() & 8) == 8)? true: false;
    boolean strikeout_mode = ((font.getStyle() & 0x40) == 64)? true: false;

    double underlineThickness = font.getSize() * ((float)font.getUnderlineThickness() / font.getUnitsPerEm());
    double underlinePosition = (float)font.getUnderlinePosition() / font.getUnitsPerEm() * 0.012 + underlineThickness;

    // positions for strikeout
    double strikeoutPosition = font.getStrikeoutPosition();
    double strikeoutSize = font.getStrikeoutSize();
    if(strikeoutPosition == -1 ) {
        if(font.getType() == 1) {
          strikeoutSize = underlineThickness;
          strikeoutPosition = font.getSize() * ((float)font.getAscent() / font.getUnitsPerEm()) / 4.0F;
        }
        else
          strikeout_mode = false;
    }
    else {
        strikeoutSize = font.getSize() * ((float)font.getStrikeoutSize() / font.getUnitsPerEm());
        strikeoutPosition = font.getSize() * ((float)font.getStrikeoutPosition() / font.getUnitsPerEm());
    }

    double firstlineposition = PdfMeasurement.convertToPdfUnit(unit,format.getFirstLinePosition());
    ax = ay = 0.0;
    currentX = currentY = 0.0;

    wrapText(text,list,rect,firstlineposition,font,unit,format);
    if(list.size()==0) return;
    ax += PdfMeasurement.convertToPdfUnit(unit, rect.x);
    ay += PdfMeasurement.convertToPdfUnit(unit, rect.y);

    // establish the font reference
    String fontName = "/" + (embedAllGlyphs ? "" : "") + font.getName();
    if((font.getStyle() & 2) == 2) fontName += "B";
    if((font.getStyle() & 4) == 4) fontName += "I";

    if(font.getEncoding()==0)
        fontName += CX.E("");
    else if(font.getEncoding()==1)
        fontName += PdfAction.decodeString("");
    fontName = uniqueName(fontName);

    String fontRef = fontName + " ";
    double wwidth = 0.0;

    wwidth = font.getWidth((String)list.get(0), 1, false); // width of the first line

    // 2 = right, 4 = center, 8 = justify
    if((alignment == 2) || (alignment == 4) || (alignment == 8)) {
        sx = PdfMeasurement.convertToPdfUnit(unit, rect.width) - wwidth;
        if(alignment == 4) sx = sx / 2.0;
    }

    temp1.append(CX.E(""));
    temp1.append(PdfAction.decodeString(""));

    double alpha = (double)pen.strokeColor.getAlpha()/255;
    double fillAlpha = (double)brush.fillColor.getAlpha()/255;
    if((alpha < 1.0) || (fillAlpha < 1.0)) { // transparency is used
        temp1.append(getExtGStateName(pen.strokeColor.getAlpha(),brush.fillColor.getAlpha())+" "+""+" ");
    }
    temp1.append(new StringBuffer().append(fontRef).append(Integer.toString(font.getSize())).append(' ').append("").append(' ').toString());

    if ((font.getStyle() & 0x20) == 32) {   // outline style
        temp1.append(new StringBuffer().append(' ').
                  append(PdfWriter.formatNumber(font.getStrokeWidth())).
                  append(CX.E("")).toString());
        temp1.append(new StringBuffer().append(Integer.toString(2)).append(' ').append("").append(' ').toString());
        temp1.append(getColorsAndColorSpace(font.getStrokeColor(), true, true));
    }
    else if ((font.getStyle() & 0x10) == 16) {
        temp1.append(new StringBuffer().
                  append(PdfWriter.formatNumber(font.getStrokeWidth())).
                  append(PdfAction.decodeString("")).toString());
        temp1.append(new StringBuffer().append(Integer.toString(1)).append(' ').append("").append(' ').toString());
        temp1.append(getColorsAndColorSpace(font.getStrokeColor(), true, true));
    }
    else {
        temp1.append(new StringBuffer().append(Integer.toString(0)).append(' ').append("").append(' ').toString());
    }
    temp1.append(getColorsAndColorSpace(font.getColor(), false, true));

    double xPos = 0.0, yPos = 0.0;
    if (alignment == 2) {
        xPos = ax - currentX + sx + negOffsetX;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax - currentX + sx + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;

            temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;
            double str_Pos_X = ax - currentX + sx + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append(CX.E("")).toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    else if (alignment == 4) {
        xPos = ax - currentX + sx + ((double)firstlineposition/2) + negOffsetX;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax - currentX + sx + ((double)firstlineposition/2) + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;
            temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + ((double)firstlineposition/2) + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;
            double str_Pos_X = ax - currentX + sx + ((double)firstlineposition/2) + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append(CX.E("")).toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + ((double)firstlineposition/2) + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    else if (alignment == 8) {
        // spread the remaining width over the gaps between words
        double wordcount = countWords((String)list.get(wordWrapIdx));
        if (wordcount > 1) {
            highlowdiff = (sx - firstlineposition) / (wordcount - 1);
            temp1.append(new StringBuffer().append(PdfWriter.formatNumber(highlowdiff)).append(' ').append("").append(' ').toString());
        }
        else {
            highlowdiff = sx - firstlineposition;
            temp1.append(new StringBuffer().append(PdfWriter.formatNumber(highlowdiff)).append(' ').append("").append(' ').toString());
        }
        xPos = ax + firstlineposition - currentX + negOffsetX;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax + firstlineposition - (float)currentX + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;
            temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;

            double str_Pos_X = ax + firstlineposition - (float)currentX + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append(CX.E("")).toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    else {
        xPos = ax + firstlineposition  - currentX + negOffsetX ;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax + firstlineposition  - currentX + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;
            temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax + firstlineposition  - currentX + wwidth + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;

            double str_Pos_X = ax + firstlineposition  - currentX + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append(CX.E("")).toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax + firstlineposition - currentX + wwidth + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append(CX.E("")).toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    // rotation
    if (format.getRotation() != 0.0) {
        format.setRotation(format.getRotation() % 360.0);
        double rotation;
        if((rotation = format.getRotation()) < 0.0) format.setRotation(rotation + 360.0);
        if(rotation != 0.0) {
            double theta = -rotation / 180.0 * Math.PI;
            float cos = (float) Math.cos(theta);
            float sin = (float) Math.sin(theta);

            int align = format.getAlignMode();

            PdfPoint pt1 = alignPoint(ax + negOffsetX, pageHeight - ay + negOffsetY, rect, align);
            double tx = pt1.getX(), ty = pt1.getY();

            rotationMatrix = new StringBuffer();
            rotationMatrix.append(new StringBuffer().append(PdfWriter.formatNumber(cos)).append(' ').
                        append(PdfWriter.formatNumber(-sin)).append(' ').
                        append(PdfWriter.formatNumber(sin)).append(' ').
                        append(PdfWriter.formatNumber(cos)).append(' ').
                        append(PdfWriter.formatNumber(tx + (-tx * cos + ty * -sin))).append(' ').
                        append(PdfWriter.formatNumber(ty + (-tx * -sin - ty * cos))).append(' ').toString());
            temp1.append(new StringBuffer().append((Object)rotationMatrix).append("").append(' ').toString());
            // the formatter keeps the angle, so it is reset once applied
            format.setRotation(0.0);
        }
    }

    // append leading info
    double lineSpacinginfo = font.getHeight();
    if ( format.getLineSpacing() != 0.0 )
        lineSpacinginfo += format.getLineSpacing();
    temp1.append(new StringBuffer().append(PdfWriter.formatNumber(lineSpacinginfo)).append(' ').append("").append(' ').toString());
    if( format.getWordSpacing() != 0.0 )
        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(format.getWordSpacing())).append(' ').append("").append(' ').toString());
    if( format.getCharSpacing() != 0.0)
        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(format.getCharSpacing())).append(' ').append("").append(' ').toString());
    if((format.getHorizontalScaling() >= 0.0) &&
                   ((int)format.getHorizontalScaling() != 100)) {
        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(format.getHorizontalScaling())).append(' ').append("").append(' ').toString());
    }

    temp1.append(new StringBuffer().append(PdfWriter.formatNumber(xPos)).append(' ').append(PdfWriter.formatNumber(yPos)).append(' ').append("").append(' ').toString());
    if(font.getEncoding()==1) {
        if (highlowdiff == 0.0) {
            temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(wordWrapIdx), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
        }
        else {
            // word spacing in thousandths of the font size, written between the words
            double tjSpacing;
            if (highlowdiff > 0.0) {
                tjSpacing = -(highlowdiff * 1000.0 / font.getSize());
            }
            else {
                tjSpacing = Math.abs(highlowdiff * 1000.0 / font.getSize());
            }
            String newword = (String) list.get(wordWrapIdx);
            String[] spacing;
            if ((newword != null) && (newword.indexOf(' ') != -1)) {
                spacing = newword.split(CX.E(""));
                temp1.append("");
                for (int i = 0; i < spacing.length; i++) {
                    temp1.append(PdfString.toHexString(new String(font.updateGlyphList(spacing[i] + ((i + 1 < spacing.length) ? PdfAction.decodeString("") : ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
                    if (i + 1 < spacing.length)
                        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(tjSpacing)).append(' ').toString());
                }
                temp1.append(CX.E(""));
            }
            else {
                temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(wordWrapIdx), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
            }
        }
    }
    else
        temp1.append(new StringBuffer().append(PdfString.toLiteral(PdfString.escape(new String(font.updateGlyphList((String)list.get(wordWrapIdx), throwFontGlyphNotFoundExceptionOn), PdfAction.decodeString(""))))).append(' ').append("").append(' ').toString());

    isLastItemShape = false;
    if((alignment == 2) || (alignment == 4))
        currentX = ax + firstlineposition + sx ;
    else
        currentX = ax + firstlineposition;
    currentY = ay;

    if(format.isWrap()) {
      int lineCount = list.size();

      for(int i=1; i < lineCount; i++) {
        double wordwidth = font.getWidth((String)list.get(i),1, false);
        if((alignment == 2) || (alignment == 4) || (alignment == 8)) {
            sx = PdfMeasurement.convertToPdfUnit(unit, rect.width) - wordwidth;
            if(alignment == 4) sx = sx / 2.0;
        }

        if (alignment == 2) {
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + sx + firstlineposition )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              temp2.append(PdfAction.decodeString(""));
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              temp3.append(PdfAction.decodeString(""));
          }
          firstlineposition = 0.0;
        }
        else if (alignment == 4) {
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + sx + ((double)firstlineposition/2) )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              temp2.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              temp3.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
        }
        else if (alignment == 8) {
          if ((i==(lineCount-1))&&(!format.isJustifyLastLine())) {
              // the last line is not stretched
              highlowdiff = 0.0;
              temp1.append(CX.E(""));
          }
          else {
              double wordcount = countWords((String)list.get(i));
              if (wordcount > 1) {
                  highlowdiff = (sx) / (wordcount - 1);
                  temp1.append(new StringBuffer().append(PdfWriter.formatNumber(highlowdiff)).append(' ').append("").append(' ').toString());
              }
              else {
                  highlowdiff = 0.0;
                  temp1.append(PdfAction.decodeString(""));
              }
          }
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX  )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              if ((i==(lineCount-1))&&(!format.isJustifyLastLine())) {
                  temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              }
              else {
                  temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+PdfMeasurement.convertToPdfUnit(unit,rect.width))).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              }
              temp2.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              if ((i==(lineCount-1))&&(!format.isJustifyLastLine())) {
                  temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              }
              else {
                  temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+PdfMeasurement.convertToPdfUnit(unit,rect.width))).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              }
              temp3.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
        }
        else {
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              temp2.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append(CX.E("")).append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(CX.E("")).toString());
              // draw a line to the end position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append(CX.E("")).toString());
              temp3.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
        }
        if(i < lineCount)
            temp1.append(CX.E(""));
        if(font.getEncoding()==1) {
            if (highlowdiff == 0.0) {
                temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(i), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
            }
            else {
                // word spacing in thousandths of the font size, written between the words
                double tjSpacing;
                if (highlowdiff > 0.0) {
                    tjSpacing = -(highlowdiff * 1000.0 / font.getSize());
                }
                else {
                    tjSpacing = Math.abs(highlowdiff * 1000.0 / font.getSize());
                }
                String newword1 = (String) list.get(i);
                String[] spacing1;
                if ((newword1 != null) && (newword1.indexOf(' ') != -1)) {
                    spacing1 = newword1.split(PdfAction.decodeString(""));
                    temp1.append("");

                    for (int j = 0; j < spacing1.length; j++) {
                        temp1.append(PdfString.toHexString(new String(font.updateGlyphList(spacing1[j] + ((j + 1 < spacing1.length) ? CX.E("") : ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
                        if (j + 1 < spacing1.length)
                            temp1.append(new StringBuffer().append(PdfWriter.formatNumber(tjSpacing)).append(' ').toString());
                    }
                    temp1.append(PdfAction.decodeString(""));
                }
                else {
                    temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(i), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
                }
            }
        }
        else
            temp1.append(new StringBuffer().append(PdfString.toLiteral(PdfString.escape(new String(font.updateGlyphList((String)list.get(i), throwFontGlyphNotFoundExceptionOn), CX.E(""))))).append(' ').append("").append(' ').toString());
        if(alignment == 2)
            currentX = ax + sx;
        else if(alignment == 4)
            currentX = ax + sx + ((double)firstlineposition/2);
        else
            currentX = ax;

        currentY = ay;
      }
    }

    if(alignment == 8)
        temp1.append(PdfAction.decodeString(""));

    if(moveCursor) {
        int lineCount = list.size();
        if ( alignment == 1) {
            if(format.isWrap() == true) {
                cursorPosY += (lineCount - 1) * font.getHeight();
                if(lineCount > 1) cursorPosX = font.getWidth((String)list.get(lineCount-1),1, false);
                else cursorPosX += font.getWidth((String)list.get(lineCount-1),1, false);
            }
            else {
                cursorPosX += font.getWidth((String)list.get(0),1, false);
                if(cursorPosX >= pageWidth) {
                    cursorPosX = 0.0; // wrap to the next line
                    cursorPosY += font.getHeight();
                }
            }
        }
        else {
            if(format.isWrap() == true) cursorPosY += lineCount * font.getHeight();
            else cursorPosY += font.getHeight();
            cursorPosX = PdfMeasurement.convertToPdfUnit(unit, rect.x);
        }
    }

    temp1.append(CX.E(""));

    if(rotationMatrix != null) {
        // underline and strikeout lines are drawn with the same rotation
        temp1.append(new StringBuffer().append((Object)rotationMatrix).append("").append(' ')
                .append((Object)temp2).toString());
        temp1.append(temp3);
    }
    else {
        temp1.append(temp2);
        temp1.append(temp3);
    }
    temp1.append(PdfAction.decodeString(""));
    contentStream.write(temp1.toString().getBytes());
    String refToFont = fontRef.substring(1,fontRef.length()-1);
    if(fontDict.getValueAsFont(new PdfName(refToFont)) == null) {
        PdfName name = new PdfName(refToFont);
        fontDict.getMap().put(name, font);
        fontIndRefDict.getMap().put(name, name);
    }
    else {
        PdfFont tempFont = (PdfFont)fontDict.getMap().get(new PdfName(refToFont));
        if(font.getEncoding() == tempFont.getEncoding())
            tempFont.updateGlyphList( text, throwFontGlyphNotFoundExceptionOn);
    }
    if(embedAllGlyphs==false || font.getType() == 1) {
        font.updateGlyphList( text, throwFontGlyphNotFoundExceptionOn);
    }
    else {
        // register every character from 32 to 255 with the font
        char[] chrArray = new char[256-32];
        int j=0;
        for(int i=32; i < 256; i++) {
            chrArray[j++] = (char)i;
        }
        String str = new String(chrArray);
        font.updateGlyphList( str, throwFontGlyphNotFoundExceptionOn);
    }
    return;
  }

}
