package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;
import com.brinemex.pdfone.graphics.PdfBrush;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class PdfRect implements Cloneable {

  protected double x;
  protected double height;
  protected double width;
  protected double y;
    
  public double getY() {
    return y;
  }

  public double top() {
    return y;
  }

  public double left() {
    return x;
  }

  public double right() {
    return x + width;
  }

  public String toString() {
      return new StringBuffer().insert(0, PdfBrush.unscrambleString("")).append(x).append(FdfParser.unscrambleString("")).append(y).append(PdfBrush.unscrambleString("")).append(width).append(FdfParser.unscrambleString("")).append(height).append("").toString();

  }

  public double width() {
    return width;
  }

  protected Rectangle2D getRectangle2D() {
    return new Rectangle2D.Double(x, y, width, height);
  }

  public PdfRect(PdfArray array, double pageHeight) {
    double x1 = 0.0D;
    double y1 = 0.0D;
    double x2 = 0.0D;
    double y2 = 0.0D;
    ArrayList values = (ArrayList)array.getList();
    if (values.get(0) instanceof PdfNumber) {
      x1 = ((PdfNumber)values.get(0)).getVal();
    }

    if (values.get(1) instanceof PdfNumber) {
      y1 = ((PdfNumber)values.get(1)).getVal();
    }

    if (values.get(2) instanceof PdfNumber) {
      x2 = ((PdfNumber)values.get(2)).getVal();
    }

    if (values.get(3) instanceof PdfNumber) {
      y2 = ((PdfNumber)values.get(3)).getVal();
    }

    // PDF coordinates start at the bottom of the page; y is measured from the top
    this.x = Math.min(x1, x2);
    this.width = Math.abs(x1 - x2);
    this.y = pageHeight - Math.max(y1, y2);
    this.height = Math.abs(y1 - y2);
  }

    public double height() {
    return height;
  }

  public PdfRect(Rectangle2D rect) {
    this.x = rect.getX();
    this.y = rect.getY();
    this.height = Math.abs(rect.getHeight());
    this.width = Math.abs(rect.getWidth());
  }

  public double getHeight() {
    return height;
  }

  public PdfRect(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = Math.abs(width);
    this.height = Math.abs(height);
  }

  public double getWidth() {
    return width;
  }

  public Object clone() {
    try {
      return (PdfRect)super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public double getX() {
    return x;
  }

  public double bottom() {
    return y + height;
  }

  public PdfRect(Rectangle rect) {
    this.x = rect.getX();
    this.y = rect.getY();
    this.height = Math.abs(rect.getHeight());
    this.width = Math.abs(rect.getWidth());
  }
  
  //A very small function to sort of encrypt a string by xor-ing letters
  public static String decodeText(String text) {
      int a = 0x03 ^ 0x05;
      a = a << 3 ^ 0x03;
      int len = text.length();
      char [] charArray = new char[len];
      char b = 6;
      b = (char)((b << 4) ^ (0x2 ^ 0x05) << 1);
      char c = (char)b;
      for (int i=len-1; i>=0; i--) {
          charArray[i] = (char) (text.charAt(i) ^ c);
          i--; if(i<0) break;
          charArray[i] = (char) (text.charAt(i) ^ a);
      }
      return new String(charArray);
  }    

  public static String E(String text) {
      return text;
  }

  public static String decode(String text) {
      return text;
  }
}
