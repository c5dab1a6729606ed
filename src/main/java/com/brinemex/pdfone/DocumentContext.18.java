package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DocumentContext extends PdfObject2 implements Usable, Cloneable
{
  protected PdfFont font;
  protected ArrayList textParamList;
  protected double pageHeight;
  protected List closeActionList;
  protected boolean throwFontGlyphNotFoundExceptionOn;
  protected PdfPen pen;
  protected PdfDict actionDict;
  protected int measurementUnit;
  protected int underlayStreamCount;
  protected PdfBrush brush;
  protected List openActionList;
  protected ArrayList annotList;
  protected double pageWidth;

  public void drawImage(String path, PdfPoint p) throws IOException, PdfException
  {
    if(path == null || path.equals(""))
      throw new PdfException(PdfMessages.getString(CX.E("")));
    PdfImage image = PdfImage.create(path);
    PdfRect pdfrect = new PdfRect(p.x, p.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.width()), PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.height()));
    if((pdfrect = updatePageSettings(pdfrect, false)) == null)
      return;
    drawImage(image, pdfrect, null, measurementUnit);
  }

  public void drawImage(PdfImage img, PdfRect rect, double rotation) throws IOException, PdfException
  {
    if(img == null)
      throw new PdfException(PdfMessages.getString(CX.E("")));
    if(rect == null)
      throw new PdfException(PdfMessages.getString(PdfAction.decode("")));
    img.store();
    img.setRotation(rotation);
    if((rect = updatePageSettings(rect, true)) == null)  
    {
      return;
    }
    else
    {
      drawImage(img, rect, null, measurementUnit);
      img.reStore();
      return;
    }
  }

  public synchronized void addWatermarkText(String text, PdfFont font, int position, double angle, boolean underlay)
    throws IOException, PdfException
  {
    if(text == null || text.equals(""))
      return;
    if(font == null)
      font = PdfFont.create("Arial", 10, 0);
    if(underlay)
    	underlayStreamCount++;
    PdfRect rect = null;
    PdfPen textPen = null;
    if(pen != null)
      textPen = (PdfPen)pen.clone();
    PdfBrush textBrush = null;
    if(brush != null)
      textBrush = (PdfBrush)brush.clone();
    int enabled = 1;
    int offset = 0;
    int mode = 1;
    Object aobj[] = {
      text, font.clone(), rect, new Integer(mode), new Integer(offset), new Integer(position), 
      new Double(angle), new Boolean(enabled != 0), new Boolean(underlay), textPen, textBrush, 
      new Integer(measurementUnit), new Boolean(throwFontGlyphNotFoundExceptionOn), 
      new String(PdfAction.decode(""))
    };
    if(textParamList == null)
      textParamList = new ArrayList();
    textParamList.add(aobj);
  }

  public void writeText(String str, double x, double y, int alignment) throws IOException, PdfException
  {
    PdfRect rect = new PdfRect(0.0D, y, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, y)));
    if ((rect = updatePageSettings(rect, false)) == null)
      return;
    PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
    formatter.setFirstLinePosition(x);
    formatter.setAlignment(alignment);
    PdfFont textFont;
    if ((textFont = this.font) == null)
    {
      this.font = PdfFont.create("Arial", 10, 0);
      textFont = this.font;
    }
    writeText(str, rect, textFont, formatter, this.measurementUnit, true);
  }

  public synchronized void addAction(int event, int actionType, String javascriptOrURI) throws PdfException
  {
      if (this.actionDict == null) this.actionDict = new PdfDict(new HashMap());
      Map<PdfName,Object> actionMap = new HashMap<PdfName,Object>();
      switch (actionType)
      {
      case 3:
    	  actionMap.put(new PdfName("Type"), new PdfName("Action"));
    	  actionMap.put(new PdfName(""), new PdfName("URI"));
    	  actionMap.put(new PdfName("URI"), new PdfString(javascriptOrURI, true));
          break;
      case 4:
          actionMap.put(new PdfName("Type"), new PdfName("Action"));
          actionMap.put(new PdfName(""), new PdfName("JavaScript"));
          actionMap.put(new PdfName(""), new PdfString(javascriptOrURI, true));
          break;
      default:
          throw new PdfException(PdfMessages.getString(CX.E("")));
      }
      switch (event)
      {
      case 6:
          if (this.openActionList == null) this.openActionList = new ArrayList();
          this.openActionList.add(new PdfDict(actionMap));
          break;
      case 7:
          if (this.closeActionList == null) this.closeActionList = new ArrayList();
          this.closeActionList.add(new PdfDict(actionMap));
      }
  }

  protected void reset()
  {
    int i = this.annotList == null ? 0 : this.annotList.size();
    for (int j = 0; j < i; j++)
    {
      PdfAnnot annot = (PdfAnnot)this.annotList.get(j);
      if (annot.numbered)
      {
        annot.numbered = false;
        annot.objectRef.objNumber = 0;
      }
    }
  }
  
  // Returns the part of the text that does not fit into the rectangle
  protected synchronized String wrapText(String text, PdfRect rect, double lineWidth, PdfFont textFont, int unit, PdfTextFormatter formatter)
    throws PdfException
  {
    String line = "";
    lineWidth = PdfMeasurement.convertToPdfUnit(unit, lineWidth);
    double usedHeight = 0.0D;
    int lastBreak = -1;
    int length = text.length();
    int lineEnded = 0;
    if (formatter == null) formatter = new PdfTextFormatter();
    double scaling = formatter.getHorizontalScaling() / 100.0D;
    int index = 0;
    while (index < length)
    {
      lineEnded = 0;
      if (usedHeight + textFont.getHeight() > PdfMeasurement.convertToPdfUnit(unit, rect.height))
        return text.substring(index);
      double charWidth = textFont.getWidth(text.charAt(index), 1) + formatter.getCharSpacing();
      if ((text.charAt(index) == ' ') && (formatter.getWordSpacing() != 0.0D)) 
    	  charWidth += formatter.getWordSpacing();
      if ((scaling >= 0.0D) && (scaling != 1.0D)) charWidth *= scaling;
      if (charWidth > PdfMeasurement.convertToPdfUnit(unit, rect.width))
      {
        String message = PdfMessages.getString(PdfAction.decode(""));
        throw new PdfException(message);
      }
      if ((text.charAt(index) == ' ') || (text.charAt(index) == '\t') || (text.charAt(index) == '\n')) lastBreak = line.length();
      if ((text.charAt(index) == '\n') || (lineWidth + charWidth > PdfMeasurement.convertToPdfUnit(unit, rect.width)))
      {
        if (usedHeight + textFont.getHeight() <= PdfMeasurement.convertToPdfUnit(unit, rect.height))
        {
          usedHeight += textFont.getHeight();
          if (lastBreak != -1)
          {
            String kept = line.substring(0, lastBreak);
            index -= line.length() - kept.length();
          }
          else
          {
            index--;
          }
          lineWidth = 0.0D;
          lastBreak = -1;
          line = "";
          lineEnded = 0;
        }
        else
        {
          if (lastBreak != -1) index -= line.length();
          return text.substring(index);
        }
      }
      else
      {
        line = line + text.charAt(index);
        lineWidth += charWidth;
      }
      index++;
    }
    if ((lineEnded != 0) || (usedHeight + textFont.getHeight() > PdfMeasurement.convertToPdfUnit(unit, rect.height)))
      return line;
    else
      return "";
  }
}
