package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.geom.AffineTransform;

/**
 * <code>GraphicsState</code> defines all the parameters 
 * that can influence the appearance of graphics objects. 
 * 
 * It includes text attributes necessary for 
 * producing graphical text output, including 
 * the current font properties (face, size, 
 * stroking color, nonstroking color and so on).
 */
class GraphicsState {
   AffineTransform ctm;
   AffineTransform textMatrix;
   AffineTransform textLineMatrix;
   ColorSpace2 strokeColorSpace;
   ColorSpace2 fillColorSpace;
   PdfBrush brush;
   PdfPen pen;
   float wordSpacing;
   float charSpacing;
   float horizontalScaling;
   float leading;
   float fontSize;
   PatternCell font;
   String fontName;
   int renderMode;
   float rise;
   float lineWidth;
   PdfPatternGraphicsState patternState;
   String textName;
   PdfShading shading;
   float flatness;
}
