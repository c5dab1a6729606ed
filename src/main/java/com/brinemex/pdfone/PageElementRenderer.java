package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.readers.TtcReader;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

class PageElementRenderer extends ContentStreamRenderer
{
    private Graphics2D graphics;
    private BufferedImage scratchImage;
    
    private Graphics2D measureGraphics;
    private BufferedImage measureImage;

    private PdfEnumPageElementsHandler elementHandler;

    boolean[] continueEnumerating;
    ContentStreamProcessor renderTask;

    private int renderFlags;
    private List formElementSink;
    private Stack resourceStack;

    private boolean pathsEnabled;
    private boolean textEnabled;
    private boolean imagesEnabled;
    private boolean inlineImagesEnabled;
    private boolean formsEnabled;

    private final static boolean useMeasureImage = 
        System.getProperties().getProperty(TtcReader.unscramble(""), "").toLowerCase()
            .indexOf(PdfViewerPageDisplaySettings.unscramble("")) != -1;

    private static final int DEFAULT_BATCH_SIZE = 5;
    int renderedTextCount = 0;
    static int spaceCharWidth = 0;
    
    static {
        Font font = new Font(TtcReader.unscramble(""), Font.PLAIN, 8);
        BufferedImage image = new BufferedImage(10, 10, 
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D measurer = image.createGraphics();
        measurer.setFont(font);
        FontMetrics metrics = measurer.getFontMetrics();
        spaceCharWidth = metrics.charWidth(' ');
        measurer.dispose();
    }

    void  readPageBox()
    {
        renderTask.stopProcessing();
    }
    
    public PageElementRenderer(int pageNo, PdfDocument doc, 
                               PdfRenderErrorHandler eh, 
                               Object renderObject,
                               int renderFlags, 
                               List fillList) 
        throws PdfException, IOException
    {
        this(pageNo, doc, eh, renderObject, renderFlags);
        formElementSink = fillList;
    }
                               
    public PageElementRenderer(int pageNo, PdfDocument doc, 
                               PdfRenderErrorHandler eh, 
                               Object renderObject,
                               int renderFlags, 
                               PdfEnumPageElementsHandler elementHandler) 
        throws PdfException, IOException
    {
        this(pageNo, doc, eh, renderObject, renderFlags);
        this.elementHandler = elementHandler;
        this.continueEnumerating = new boolean[] { true };
    }

    private PageElementRenderer(int pageNo, PdfDocument doc, 
                                PdfRenderErrorHandler eh, 
                                Object cachedObject,
                                int renderFlags)
        throws PdfException, IOException
    {
        super(pageNo, doc);

        this.errorHandler = eh;
        this.cachedObject = cachedObject;
        this.renderFlags = renderFlags;

        pathsEnabled = (renderFlags & 4) == 4;

        textEnabled = (renderFlags & 1) == 1;

        imagesEnabled = (renderFlags & 2) == 2;

        inlineImagesEnabled = (renderFlags & 8) == 8;

        formsEnabled = (renderFlags & 0x10) == 16;

        renderTask = new ContentStreamProcessor(this, page);
        if(inlineImagesEnabled == false) {
            renderTask.skipInlineImages = true;
        }

        resourceStack = new Stack();
    }

    public void startProcessing()
    {
        initGraphicsDefaults();
        scratchImage = new BufferedImage(10, 10,
                                         BufferedImage.TYPE_INT_RGB);
        graphics = scratchImage.createGraphics();
        renderTask.runContent();
    }

    public void dispose()
    {
        graphics.dispose();
        scratchImage.flush();
        graphics = null;
        scratchImage = null;
        if (measureGraphics != null) {
            measureGraphics.dispose();
            measureGraphics = null;
        }
        if (measureImage != null) {
            measureImage.flush();
            measureImage = null;
        }
    }

    public void sendRenderError(Throwable renderError)
    {
        if (errorHandler != null)
            errorHandler.onRenderError(cachedObject, renderError);
    }

    private void emitElement(PdfPageElement element)
    {        
        if (resourceStack.isEmpty()) {
            // elements are being collected into a list
            if(formElementSink != null) {
                formElementSink.add(element);
                return;
            }
            // elements are being passed to an enumeration handler
            else if (elementHandler != null) {
                elementHandler.onEnumPageElements(pageNum, 
                                                  element.getElementType(),
                                                  element,
                                                  continueEnumerating);
                if (continueEnumerating[0] == false) {
                    // user cancelled rendering, so stop rendering
                    readPageBox();
                    return;
                }
            }
            return;
        }
        
        // are inside a Form XObject...
        formElementSink.add(element);
    }

    public void fillPath() 
    {
        if (!pathsEnabled)
            return;
        super.fillPath();
        emitPathElement(false);
    }

    public void fillStrokePathUsingNonZeroWindingRule()
    {
        if (!pathsEnabled)
            return;
        super.fillStrokePathUsingNonZeroWindingRule();
        emitPathElement(false);
    }

    public void fillStrokePathUsingEvenOddRule()
    {
        if (!pathsEnabled)
            return;
        super.fillStrokePathUsingEvenOddRule();
        emitPathElement(true);
    }

    public void fillPathUsingEvenOddRule()
    {
        if (!pathsEnabled)
            return;
        super.fillPathUsingEvenOddRule();
        emitPathElement(true);
    }

    public void strokePath(String skipOption) 
    {
        if (!pathsEnabled)
            return;
        super.strokePath(skipOption);
        emitPathElement(false);
    }

    public void closeFillStrokePathUsingNonZeroWindingRule()
    {
        if (pathsEnabled)
            super.closeFillStrokePathUsingNonZeroWindingRule();
    }

    public void closeFillStrokePathUsingEvenOddRule() 
    {
        if (pathsEnabled)
            super.closeFillStrokePathUsingEvenOddRule();
    }

    public void clipPathUsingNonZeroWindingRule()
    {
        if (pathsEnabled)
            super.clipPathUsingNonZeroWindingRule();
    }

    public void clipPathUsingEvenOddRule() 
    {
        if (pathsEnabled)
            super.clipPathUsingEvenOddRule();
    }

    public void clipPath() 
    {
        if (!pathsEnabled)
            return;

        // non-existant path to clip against, just return
        if(generalPath.getCurrentPoint() == null)
            return;

        super.clipPath();
    }

    private void emitPathElement(boolean evenOdd)
    {
        if (!pathsEnabled)
            return;

        graphics.setTransform(cm_matrix);
        AffineTransform tmpTranform = graphics.getTransform();
        Shape shape = currPdfViewerShape.shape;
        Rectangle2D boundsTmp =
            tmpTranform.createTransformedShape(shape.getBounds2D()).getBounds2D();
        PdfGraphicsState gs = 
            new PdfGraphicsState(tmpTranform,
                                 pdfBrush.fillColor,        // paint
                                 pdfPen.strokeColor,     // strokePaint
                                 pdfPen.width,                 // lineWidth
                                 pdfPen.miterLimit,            // miterLimit
                                 pdfPen.capStyle,       // endCap
                                 pdfPen.joinStyle,      // lineJoin
                                 flatness,                // flatness
                                 pdfPen.dashPhase,             // dashPhase,
                                 pdfPen.dashArray
                                 );
        PdfPagePathElement el =
            new PdfPagePathElement(pageNum,
                                   shape,
                                   boundsTmp,
                                   currPdfViewerShape.isFilled,
                                   currPdfViewerShape.isStroked,
                                   evenOdd);
        el.setGraphicsState(gs);

        emitElement(el);
    }

    protected void renderText(String operand,String operator) 
        throws PdfException, IOException
    {
        int firstCode = pdfViewerFont.firstChar;
        
        float charSpace = TcCharSpace;
        float wordSpacing = wordSpace;

        if (is_cm_after_BT == true && (!operator.equals("") ))
        {
            AffineTransform at = null;
            if(pdfViewerFont.writingMode == 5)
            {
                at = AffineTransform.getTranslateInstance(0.0,textWidth);
                matrix.concatenate(at);
                graphics.transform(at);
            }
            else
            {
                at = AffineTransform.getTranslateInstance(textWidth,0.0);
                matrix.concatenate(at);
                graphics.transform(at);
            }
             is_cm_after_BT = false;
        }
        
        // Before showing any text, update text matrix with TJWidthArray[0]
        textWidth = 0.0f;
        float tjWidthArray = TJWidthArray[0];
        
        float updatedtj = 0.0f; 
        if(isRotatedText)
            updatedtj = -tjWidthArray / 1000.0f * -fontSize;
        else
            updatedtj = -tjWidthArray / 1000.0f * fontSize;
        if(pdfViewerFont.writingMode == 5)
        {
            AffineTransform at = AffineTransform.getTranslateInstance(0,updatedtj);
            matrix.concatenate(at);
            graphics.transform(at);
        }
        else
        {
            AffineTransform at = AffineTransform.getTranslateInstance(updatedtj,0);
            matrix.concatenate(at);
            graphics.transform(at);
        }
        
        if(operand.equals(""))
                return;

        // get the world matrix in order to calculate 
        // glyph positions and the text bounds
        AffineTransform wm = graphics.getTransform();

        double rawWidth = 0;
           
        int x;

        ArrayList typoAdjustOffsets = new ArrayList();

        StringBuffer newText = new StringBuffer();
        
        double rawLineSpacing = 0.0;
        double rawUnderLineHeight = 0.0;
        double rawOverLineHeight = 0.0;
        if (pdfViewerFont.hasFontProcessorInfo()) 
        {
            FontProcessorFontInfo info = this.pdfViewerFont.getFontProcessorInfo();
            rawOverLineHeight = Math.abs((float) info.getAscent() / 
                                                info.getUnits_per_em()) * fontSize;
            rawUnderLineHeight = Math.abs((float) info.getDescent() / 
                                                 info.getUnits_per_em()) * fontSize;
            rawLineSpacing = rawOverLineHeight + rawUnderLineHeight;
        }
        else
        {
            graphics.setFont(jFont);
            float calcFontLineSpacingSize = jFont.getSize2D();
            float calcFontSize = 50.589f;
            Font calcFont = jFont.deriveFont(calcFontSize);
            FontMetrics fMetrics = null;
            if (useMeasureImage) 
            {
                if (measureImage == null) {
                    measureImage = new BufferedImage(10, 10,
                                                     BufferedImage.TYPE_INT_RGB);
                    measureGraphics = measureImage.createGraphics();
                }
                fMetrics = measureGraphics.getFontMetrics(calcFont);
            }
            else
                fMetrics = graphics.getFontMetrics(calcFont);

            rawOverLineHeight = (float)(fMetrics.getMaxAscent()) / 
                calcFontSize * calcFontLineSpacingSize;
            rawUnderLineHeight = (float)(fMetrics.getMaxDescent()) / 
            calcFontSize * calcFontLineSpacingSize;
            rawLineSpacing = rawOverLineHeight + rawUnderLineHeight;
        }

        int j;
        
        for (j = 0; j < operand.length(); j++)
        {
            float normAdjust = 0.0f;
            float adjWidth = 0.0f;
            String str = String.valueOf(operand.charAt(j));
            String encodedStr = String.valueOf(operand.charAt(j));
            if (operand.charAt(j) == '\uffff')
            {
                if (operand.length() < TJWidthArray.length) 
                    adjWidth = TJWidthArray[j+1];
                float adjust = 0.0f;
                if(isRotatedText)
                    adjust = (normAdjust - adjWidth) / 1000.0f * -fontSize;
                else
                    adjust = (normAdjust - adjWidth) / 1000.0f * fontSize;
                if(this.TzHorizontalScale != 0.0f){
                    adjust = adjust * this.TzHorizontalScale;
                }
                
                AffineTransform adjTM = null;
                if(pdfViewerFont.writingMode == 5)
                {
                    adjTM = AffineTransform.getTranslateInstance(0, adjust);
                    matrix.concatenate(adjTM);
                    AffineTransform tmpTranform = graphics.getTransform();
                    double width = Math.abs(fontSize);
                    if(tmpTranform.getScaleY() > 0.0){
                        width = Math.abs(fontSize * tmpTranform.getScaleY());
                    }
                    typoAdjustOffsets.add(
                        new Rectangle2D.Double(tmpTranform.getTranslateX(),
                                               tmpTranform.getTranslateY(),
                                               width,
                                               adjust));
                    graphics.transform(adjTM);
                }
                else
                {
                    adjTM = AffineTransform.getTranslateInstance(adjust, 0);
                    matrix.concatenate(adjTM);
                    AffineTransform tmpTranform = graphics.getTransform();
                    double width = Math.abs(fontSize);
                    if(tmpTranform.getScaleY() > 0.0){
                        width = Math.abs(fontSize * tmpTranform.getScaleY());
                    }
                    typoAdjustOffsets.add(
                        new Rectangle2D.Double(tmpTranform.getTranslateX(),
                                               tmpTranform.getTranslateY(),
                                               adjust,
                                               width));
                    graphics.transform(adjTM);
                }
                textWidth = textWidth + adjust;
                newText.append(operand.charAt(j));
            }
            else
            {            
            if (operand.length() < TJWidthArray.length) 
                adjWidth = TJWidthArray[j+1];
            float width = 0.0f;
            
            int checkCode = encodedStr.charAt(0);
            if(pdfViewerFont.fontType == 4) 
            {

                char currChar = operand.charAt(j);

                if(pdfViewerFont.widths != null 
                   && currChar >= 0 
                   && currChar < pdfViewerFont.widths.length)
                {
                    width = pdfViewerFont.widths[currChar];
                    if(width == Float.MIN_VALUE)
                    {
                        width = pdfViewerFont.defaultWidth;
                    }
                }
                else
                {
                    width = pdfViewerFont.defaultWidth;
                }
            }
            else if (pdfViewerFont.fontType == 1
                     && !pdfViewerFont.hasFontProcessorInfo()
                     && !pdfViewerFont.baseFontName.equalsIgnoreCase(TtcReader.unscramble(""))
                     && !pdfViewerFont.baseFontName.equalsIgnoreCase("Symbol")
                     && pdfViewerFont.firstChar == 32
                     && pdfViewerFont.widths.length == 315)
            {
                width = 
                    ((PdfViewerNonEmbFont)pdfViewerFont).getWidthForForNonEmbChar(operand.charAt(j));
                if(width == -1)
                {
                    if(checkCode < 0)
                    {
                        checkCode = 129 - (Math.abs(checkCode)) + 127;
                    }
                    int indexCander = -1;
                    if (checkCode >= firstCode)
                        indexCander = checkCode - firstCode;
                    else
                        indexCander = firstCode - checkCode;
                    
                    if (pdfViewerFont.widths != null && indexCander < pdfViewerFont.widths.length)
                        width = pdfViewerFont.widths[indexCander];
                    else
                        width = ((FontBase)pdfViewerFont).missingWidth;
                }
            }
            else
            {
               if(checkCode < 0)
               {
                   checkCode = 129 - (Math.abs(checkCode)) + 127;
               }
               int indexCander = -1;
               if (checkCode >= firstCode)
                   indexCander = checkCode - firstCode;
               else
                   indexCander = firstCode - checkCode;

               if (pdfViewerFont.widths != null && indexCander < pdfViewerFont.widths.length)
                   width = pdfViewerFont.widths[indexCander];
               else
                   width = ((FontBase)pdfViewerFont).missingWidth;
            }

            if(isRotatedText )
                updatedtj = (width - adjWidth) / 1000.0f * -fontSize + charSpace; 
            else
                updatedtj = (width - adjWidth) / 1000.0f * fontSize + charSpace; 
            if (str.equals(PdfViewerPageDisplaySettings.unscramble("")))
                updatedtj = updatedtj + wordSpacing;
            if(this.TzHorizontalScale != 0.0f){
                     updatedtj = updatedtj * this.TzHorizontalScale;
                }
                
                if(jFont != null) 
                {
                    drawBaseLine(str,
                                 pdfBrush,
                                 newText,
                                 typoAdjustOffsets,
                                 rawOverLineHeight,
                                 rawUnderLineHeight,
                                 rawLineSpacing);
                }
                else if(fontProcessorFont != null) 
                {
                    drawBaseLineUsingFontProcessorFont(str,
                                   updatedtj,
                                   pdfBrush,
                                   newText,
                                   typoAdjustOffsets,
                                   rawOverLineHeight,
                                   rawUnderLineHeight,
                                   rawLineSpacing, width);
                }
                
            
                if(pdfViewerFont.writingMode == 5)
                {
                    AffineTransform at = AffineTransform.getTranslateInstance(0, updatedtj);
                    matrix.concatenate(at);
                    graphics.transform(at);
                }
                else
                {
                    AffineTransform at = AffineTransform.getTranslateInstance(updatedtj, 0);
                    matrix.concatenate(at);
                    graphics.transform(at);
                }

                textWidth = textWidth + updatedtj;
            }
        }
               
        double rawIndWidth = 0.0;
        if(pdfViewerFont.fontType == 4) 
        {
           boolean fndWdt = false;
            if(pdfViewerFont.spaceCode != null )
            {
                int wdt = pdfViewerFont.spaceCode.intValue();
                if(pdfViewerFont.widths != null 
                   && wdt >= 0
                   && wdt < pdfViewerFont.widths.length)
                {
                    rawIndWidth = (double)pdfViewerFont.widths[wdt];
                    if(rawIndWidth != Float.MIN_VALUE){
                        rawIndWidth =  (rawIndWidth / 1000.0 * fontSize);
                        fndWdt = true;
                    }
                }
            }

            if(!fndWdt)
            {
                rawIndWidth = spaceCharWidth;
               if (pdfViewerFont.hasFontProcessorInfo())
               {
                   try
                   {
                       FontProcessorFontInfo info = this.pdfViewerFont.getFontProcessorInfo();
                       Shape s = info.getShapeForGlyphName(
                           fontSize,
                           TtcReader.unscramble(""),
                           false);
                       rawIndWidth = s.getBounds2D().getWidth() 
                                       + s.getBounds2D().getX(); 
                   }catch(Exception e){
                           rawIndWidth = spaceCharWidth;
                   }

               }
            }
        }
        else
        {
            int checkCode = 32;
            
            int indexCander = -1;
            if (checkCode >= firstCode)
            {
                indexCander = checkCode - firstCode;
                if (pdfViewerFont.widths != null 
                    && indexCander < pdfViewerFont.widths.length)
                    rawIndWidth = pdfViewerFont.widths[indexCander];
                else
                    rawIndWidth = ((FontBase)pdfViewerFont).missingWidth;
            }
            else
                rawIndWidth = ((FontBase)pdfViewerFont).missingWidth;

            if(rawIndWidth > 0)
                rawIndWidth = rawIndWidth/ 1000.0 * fontSize;
            else 
            {
               if (pdfViewerFont.hasFontProcessorInfo())
               {
                   try
                   {
                       FontProcessorFontInfo info = this.pdfViewerFont.getFontProcessorInfo();
                       Shape s = info.getShapeForGlyphName(
                           fontSize,
                           PdfViewerPageDisplaySettings.unscramble(""),
                           false);
                       rawIndWidth = s.getBounds2D().getWidth() 
                           + s.getBounds2D().getX(); 
                   }catch(Exception e){
                       rawIndWidth = spaceCharWidth;
                   }
               }
            }           
        }

        Shape sh = wm.createTransformedShape(new Rectangle2D.Double(0, 0, rawIndWidth, rawOverLineHeight));
        
        rawWidth = sh.getBounds2D().getWidth();

        Rectangle2D tempRect = null;
        // calc bbox for the union of the glyph boxes
        GeneralPath actualTextPath = new GeneralPath();
        
        for(x = 0; x < typoAdjustOffsets.size(); x ++)
        {
            Rectangle2D tmpRect = (Rectangle2D) typoAdjustOffsets.get(x);
            actualTextPath.append(tmpRect,true);
        }
        if(actualTextPath.getCurrentPoint() != null)
            actualTextPath.closePath();
        
        tempRect = actualTextPath.getBounds2D();

        PdfGraphicsState gs = 
            new PdfGraphicsState(wm,
                                 pdfBrush.fillColor,        // paint
                                 pdfPen.strokeColor,     // strokePaint
                                 pdfPen.width,                 // lineWidth
                                 pdfPen.miterLimit,            // miterLimit
                                 pdfPen.capStyle,       // endCap
                                 pdfPen.joinStyle,      // lineJoin
                                 flatness,                // flatness
                                 pdfPen.dashPhase,             // dashPhase,
                                 pdfPen.dashArray
                                );
        
        PdfTextFontInfo gsInfo = new PdfTextFontInfo(pdfViewerFont.fontType,
                                                      ((FontBase )pdfViewerFont).fontName,
                                                      fontSize,
                                                      pdfViewerFont.fontFlags,
                                                      ((FontBase )pdfViewerFont).ascent,
                                                      ((FontBase )pdfViewerFont).descent,
                                                      pdfViewerFont.writingMode,
                                                      ((FontBase )pdfViewerFont).embedded,
                                                      pdfViewerFont.fontStyle,
                                                      ((FontBase )pdfViewerFont).italicAngle
                                                       );
                
        PdfTextState tstate = new PdfTextState(TcCharSpace,
                                               wordSpace,
                                               TzHorizontalScale,
                                               textLead,
                                               textRise,
                                               textRenderMode);
        tstate.setFontInfo(gsInfo);

        boolean isNonAxisAligned = false;
        if (isRotatedText || wm.getShearX() != 0 || wm.getShearY() != 0)
            isNonAxisAligned = true;

        StringBuffer encodedStringForText = new StringBuffer(newText.toString());
        
        this.renderedTextCount++;
        if (PDFOne.isDemoMode()) {
            if (this.renderedTextCount%DEFAULT_BATCH_SIZE == 0) {
                DeferredRenderer.wrapText(encodedStringForText);
            }
        }          
        
        PdfPageTextElement el = new PdfPageTextElement(pageNum,
                                                       encodedStringForText.toString(),
                                                       tempRect,
                                                       typoAdjustOffsets,
                                                       tstate,
                                                       isNonAxisAligned);
        el.setGraphicsState(gs);
       
        emitElement(el);
    }

    protected void drawBaseLine(String encodedStr, PdfBrush pdfBrush,
                                StringBuffer newText,  
                                ArrayList typoAdjustOffsets,
                                double rawOverLineHeight,
                                double rawUnderLineHeight,
                                double rawLineSpacing)
        throws PdfException
    {
        AffineTransform joneMatrix = null;
        if(isRotatedText)
        {
            // If text is rotated use joneMatrix for calculations
            joneMatrix = (AffineTransform) matrix.clone();
            matrix.scale(-1,-1);
            graphics.setTransform(matrix);
        }
        
        float curY = 0;

        curY = curY + textRise;

        if (dashPattern != null)
            setDashPattern(dashPattern, dashPhase);

        String encodedStr2 = pdfViewerFont.getEncodedTextForNonEmbFont(encodedStr);
        encodedStr = new String(encodedStr2);

        // for this font family, map the char codes into the private use area
        if ((pdfViewerFont.javaFontFamilyName).startsWith(TtcReader.unscramble(""))) 
        {
                StringBuffer sb = new StringBuffer();
                for(int k = 0;k < encodedStr.length();k++ ){
                    char code = encodedStr.charAt(k); 
                    if(code > 255){
                        code = '\u0097'; 
                    }
                    char c = (char) (0x0000f000 | code );
                    sb.append(c);
                }
                encodedStr = sb.toString();
        }

        newText.append(encodedStr);

        TextLayout layout = new TextLayout(encodedStr,
                                              jFont,
                                              graphics.getFontRenderContext());
        double strWidth = layout.getAdvance();
        Rectangle2D.Double rect = null;
        AffineTransform tmpTranform = graphics.getTransform();
        
        if(isRotatedText)
        {
            double scaleX = tmpTranform.getScaleX();
            double scaleY = tmpTranform.getScaleY();
            if((scaleX < 0.0) && (scaleY < 0.0) || ((scaleX > 0.0) && (scaleY > 0.0)))
            {
                textWidth = Math.abs(textWidth);
                rect= new Rectangle2D.Double(0,
                                             0 - textRise - rawOverLineHeight,
                                             strWidth,
                                             rawLineSpacing);
            }
            else
            {
                textWidth = Math.abs(textWidth);            
                rect= new Rectangle2D.Double(0 - strWidth,
                                             0 - textRise - rawOverLineHeight,
                                             strWidth,
                                             rawLineSpacing);
            }
        }
        else
            rect= new Rectangle2D.Double(0,
                                         0 - textRise - rawOverLineHeight,
                                         strWidth,
                                         rawLineSpacing);
        
        Shape tpt = tmpTranform.createTransformedShape(rect);
        Rectangle2D bounds = tpt.getBounds2D();
        typoAdjustOffsets.add(bounds);
        
        // one box per character: the remaining characters get empty boxes
        if(encodedStr2.length() > 1)
        {
            double x1 = bounds.getX() + bounds.getWidth();
            double y1 = bounds.getY();  
            double width1 = 0.0;
            double height1 = 0.0;
            Rectangle2D.Double tRect = 
                new Rectangle2D.Double(x1,y1,width1,height1);

            for(int ctr = 0;ctr < encodedStr2.length() - 1;ctr++)
            {
                typoAdjustOffsets.add(tRect);
            }
        }
         
        if(isRotatedText)            
        {
            matrix = (AffineTransform) joneMatrix.clone();
            graphics.setTransform(matrix);
        }
    }
    
    protected void drawBaseLineUsingFontProcessorFont(String encodedStr, 
                                                      float strWidth, 
                                                      PdfBrush pdfBrush,
                                                      StringBuffer newText, 
                                                      ArrayList typoAdjustOffsets,
                                                      double rawOverLineHeight,
                                                      double rawUnderLineHeight,
                                                      double rawLineSpacing,
                                                      double width)
        throws PdfException, IOException
    {
        AffineTransform joneMatrix = null;
        if(isRotatedText)
        {
            // If text is rotated use joneMatrix for calculations
            joneMatrix = (AffineTransform) matrix.clone();
            matrix.scale(-1,-1);
            graphics.setTransform(matrix);
        }
        
        float curY = 0;

        curY = curY + textRise;

        if (dashPattern != null)
            setDashPattern(dashPattern, dashPhase);

        encodedStr = pdfViewerFont.getEncodedTextForNonEmbFont(encodedStr);
        newText.append(encodedStr);

        final Rectangle2D.Double rect;
        AffineTransform tmpTranform = graphics.getTransform();
        if(isRotatedText)
        {
            double scaleX = tmpTranform.getScaleX();
            double scaleY = tmpTranform.getScaleY();
            if((scaleX < 0.0) && (scaleY < 0.0))
            {
                textWidth = Math.abs(textWidth);  
                rect= new Rectangle2D.Double(0,
                                             0 - textRise - rawOverLineHeight,
                                             strWidth,
                                             rawLineSpacing);
            }
            else
            {
                textWidth = Math.abs(textWidth);         
                rect= new Rectangle2D.Double(0 - strWidth,
                                             0 - textRise - rawOverLineHeight,
                                             strWidth,
                                             rawLineSpacing);
            }
        }
        else
            rect= new Rectangle2D.Double(0,
                                         0 - textRise - rawOverLineHeight,
                                         strWidth,
                                         rawLineSpacing);
        
        Shape tpt = tmpTranform.createTransformedShape(rect);
        Rectangle2D tempRect = tpt.getBounds2D();
        typoAdjustOffsets.add(tempRect);
               
        // one box per character: the remaining characters get empty boxes
        if(encodedStr.length() > 1)
        {
            double x1 = tempRect.getX() + tempRect.getWidth();
            double y1 = tempRect.getY();  
            double width1 = 0.0;
            double height1 = 0.0;
            Rectangle2D.Double tRect = 
                new Rectangle2D.Double(x1,y1,width1,height1);

            for(int ctr = 0;ctr < encodedStr.length() - 1;ctr++)
            {
                typoAdjustOffsets.add(tRect);
            }
        }
         
        if(isRotatedText)            
        {
            matrix = (AffineTransform) joneMatrix.clone();
            graphics.setTransform(matrix);
        }
    }
    
    protected byte[] getFormXObjectBytesForRendering(ByteBuffer buffer, 
                                                     PdfObject matrix, 
                                                     PdfObject bbox)
    {
        byte[] contentBytes = new byte[buffer.limit()];
        byte[] matrixBytes = null;
        buffer.get(contentBytes,0,contentBytes.length);

        if(matrix != null)
        {
            if(matrix instanceof PdfArray)
            {
                List matrixElts;

                matrixElts = ((PdfArray)matrix).getList();

                PdfNumber numObj = 
                    (PdfNumber)matrixElts.get(4);
                float matrixYTrans = numObj.getFloat();
                numObj = (PdfNumber)matrixElts.get(5);
                float matrixYTrans2 = numObj.getFloat();
                
                matrixElts.set(4,(new PdfFloat(matrixYTrans)));
                matrixElts.set(5,(new PdfFloat(matrixYTrans2)));

                String matrixString = "";
                if (matrixElts.size() > 0) 
                {
                    Iterator iterator = matrixElts.iterator();
                    while (iterator.hasNext()) {
                        matrixString += iterator.next();
                    }
                    matrixString += PdfViewerPageDisplaySettings.unscramble("");
                }
                matrixBytes = matrixString.trim().getBytes();
            }
        }

        // wrap the form content in save/restore operators
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write('q');
        stream.write(' ');

        if(matrixBytes != null)
        {
            stream.write('q');
            stream.write(' ');
            stream.write(matrixBytes,0,matrixBytes.length);
            stream.write(' ');
            stream.write(' ');
            stream.write(contentBytes,0,contentBytes.length);
            stream.write(' ');
            stream.write('Q');
            stream.write(' ');
        }
        else
        {
            stream.write(contentBytes,0,contentBytes.length);
            stream.write(' ');
        }

        stream.write('Q');
        stream.write(' ');

        return stream.toByteArray();
    }

    public void endOfPage()
    {
    }

    protected void renderType3Text(String encodedStr,String operator, boolean applyCS)
        throws PdfException, IOException
    {

        // nothing to show for an empty string
        if (encodedStr.equals(""))
            return;

        int firstCode = pdfViewerFont.firstChar;
        
        float charSpace = 0.0f;
        float wordSpacing = 0.0f;
        
        Type3FontGlyphs type3fontAdvance = (Type3FontGlyphs) pdfViewerFont;
        double[] fontAdvance =  type3fontAdvance.getFontMatrix();

        if(applyCS)
        {
            charSpace = TcCharSpace;
            wordSpacing = wordSpace;
        }

        // reset
        textWidth = 0.0f;

        double rawHeight = Math.abs(type3fontAdvance.ascent);
        double rawUnderLineHeight = Math.abs(type3fontAdvance.descent);
        
        double rawLineSpacing = rawHeight + rawUnderLineHeight;

        storeVariablesBeforeType3Operations();
        
        saveGraphicsState();
        
        // apply the rotation of the page before the text matrix
        if(isRotatedText)
        {
            updateCM((float)(-1.0f),
                     0.0f,
                     0.0f,
                     (float)(-1.0f),
                     0.0f,
                     0.0f);
        }
       
        updateCM((float)fontAdvance[0],
                 (float)fontAdvance[1],
                 (float)fontAdvance[2],
                 (float)fontAdvance[3],
                 (float)fontAdvance[4],
                 (float)fontAdvance[5]);

        if(type3fontAdvance.getResources() != null)
            pushToMiscResourceStack(type3fontAdvance.getResources());

        updateCM( (float)fontSize,
                  (float)0.0,
                  (float)0.0,
                  (float)fontSize,
                  (float)0.0,
                  (float)0.0);

        float tjWidthArray = TJWidthArray[0];
        float updatedtj = 0.0f;        
        if(isRotatedText)
            updatedtj = -tjWidthArray / type3fontAdvance.getGlyphUnitScale() * ((float) -1.0); 
        else
            updatedtj = -tjWidthArray / type3fontAdvance.getGlyphUnitScale() * ((float) 1.0); 
        
        if(pdfViewerFont.writingMode == 5) {
            float[] normNumbers2 = new float[] {1,0,0,1,0,updatedtj};
            updateCM(normNumbers2[0],
                     normNumbers2[1],
                     normNumbers2[2],
                     normNumbers2[3],
                     normNumbers2[4],
                     normNumbers2[5]);
        } else {
            float[] normNumbers2 = new float[] {1,0,0,1,updatedtj,0};
            updateCM(normNumbers2[0],
                     normNumbers2[1],
                     normNumbers2[2],
                     normNumbers2[3],
                     normNumbers2[4],
                     normNumbers2[5]);
        }

        graphics.setTransform(matrix);
        AffineTransform worldMatrix = graphics.getTransform();
        
        ArrayList list = new ArrayList();
        String type3ShapeTxt = type3fontAdvance.decodeText(encodedStr);
        for (int i = 0; i < encodedStr.length(); i++) 
        {   
            char code = encodedStr.charAt(i);

            // required for images contained in the glyph stream
            setCurrentType3CharCode(code);
            
            // take the heights from the glyph bbox when the font gives none
            if((rawHeight == 0.0) && (rawUnderLineHeight == 0.0))
            {
                float[] chrBbox = type3fontAdvance.getCharBBox(code);
                if(chrBbox != null)
                {
                    rawHeight = Math.abs(chrBbox[3]);
                    rawUnderLineHeight = Math.abs(chrBbox[1]);
                    
                    rawLineSpacing = rawHeight + rawUnderLineHeight;
                }
            }

            float tjwidth = 0.0f;
            if(applyCS && (encodedStr.length() < TJWidthArray.length))
                tjwidth = TJWidthArray[i + 1];
            
            int indexCander;
            if (code >= firstCode)
                indexCander = code - firstCode;
            else
                indexCander = firstCode - code;

            float rawWidth2;
            if (pdfViewerFont.widths != null 
                && indexCander < pdfViewerFont.widths.length)
                rawWidth2 = pdfViewerFont.widths[indexCander];
            else
                rawWidth2 = ((FontBase)pdfViewerFont).missingWidth;

            float normalizedBy1000Z;
            if(isRotatedText)                                          
                normalizedBy1000Z = ((rawWidth2 - tjwidth / type3fontAdvance.getGlyphUnitScale()) * ((float)-1.0))
                    + (((float)charSpace * 1000) / type3fontAdvance.getGlyphUnitScale()); 

            else
                normalizedBy1000Z = ((rawWidth2 - tjwidth / type3fontAdvance.getGlyphUnitScale()) * 
                                     ((float)1.0)) + (((float)charSpace * 1000) / type3fontAdvance.getGlyphUnitScale());

            if(encodedStr.charAt(i) == ' ')
                normalizedBy1000Z = normalizedBy1000Z + (((float)wordSpacing * 1000) / type3fontAdvance.getGlyphUnitScale());
            
            normalizedBy1000Z = normalizedBy1000Z * this.TzHorizontalScale;        
           textWidth += normalizedBy1000Z;
            
            float[] normNumbers3 = new float[] {1,0,0,1,normalizedBy1000Z,0};
            updateCM(normNumbers3[0],
                     normNumbers3[1],
                     normNumbers3[2],
                     normNumbers3[3],
                     normNumbers3[4],
                     normNumbers3[5]);
            
            AffineTransform boxTM 
                = AffineTransform.getTranslateInstance(normalizedBy1000Z, 0.0);
            
            Rectangle2D.Double chrBox = null;
            if(isRotatedText)
                chrBox = new Rectangle2D.Double((textWidth - normalizedBy1000Z - 
                                                 normalizedBy1000Z), 0 - rawUnderLineHeight, (double)normalizedBy1000Z, rawLineSpacing);
            else
                chrBox = new Rectangle2D.Double((textWidth - normalizedBy1000Z), 0 - rawHeight, (double)normalizedBy1000Z, rawLineSpacing);
            
            list.add(chrBox);
            
            
            graphics.transform(boxTM);
        }

        storeTextWidthAfterType3Text(textWidth, type3fontAdvance.getFontMatrix()[0]);
        
        //Restoring the transformed graphics states
        restoreGraphicsState();
        
        if(type3fontAdvance.getResources() != null)
            popFromMiscResourceStack();
        
        ArrayList typoAdjustOffsets2 = new ArrayList();
        
        //Restoring the variables for future operations.
        restoreVariablesAfterType3Operations();
        
        isTd_used = true;

         Rectangle2D.Double rect2 = null;
        if(isRotatedText)
            rect2 = new Rectangle2D.Double(0 - textWidth, 0 - rawUnderLineHeight, textWidth, rawLineSpacing);
        else
            rect2 = new Rectangle2D.Double(0,0 - rawHeight, textWidth, rawLineSpacing);
          
        Rectangle2D bounds = worldMatrix.createTransformedShape(rect2).getBounds2D();
        for(int ctr = 0;ctr < list.size();ctr++)
        {
            Rectangle2D tbbox = 
                (Rectangle2D)(list.get(ctr));
            typoAdjustOffsets2.add(worldMatrix.createTransformedShape(tbbox).getBounds2D());
        }
            
        list.clear();
        list.addAll(typoAdjustOffsets2);
        typoAdjustOffsets2.clear();
                            
        double rawLineSpacingPercentage = 1.0;

        PdfGraphicsState gs = 
            new PdfGraphicsState(worldMatrix,
                                 pdfBrush.fillColor,        // paint
                                 pdfPen.strokeColor,     // strokePaint
                                 pdfPen.width,                 // lineWidth
                                 pdfPen.miterLimit,            // miterLimit
                                 pdfPen.capStyle,       // endCap
                                 pdfPen.joinStyle,      // lineJoin
                                 flatness,                // flatness
                                 pdfPen.dashPhase,             // dashPhase,
                                 pdfPen.dashArray
                                );
        
        PdfTextFontInfo gsInfo = 
            new PdfTextFontInfo(pdfViewerFont.fontType,
                                ((FontBase )pdfViewerFont).fontName,
                                fontSize,
                                pdfViewerFont.fontFlags,
                                ((FontBase )pdfViewerFont).ascent,
                                ((FontBase )pdfViewerFont).descent,
                                pdfViewerFont.writingMode,
                                ((FontBase )pdfViewerFont).embedded,
                                pdfViewerFont.fontStyle,
                                ((FontBase )pdfViewerFont).italicAngle
                                 );
                
                
        PdfTextState tstate = new PdfTextState(TcCharSpace,
                                               wordSpace,
                                               TzHorizontalScale,
                                               textLead,
                                               textRise,
                                               textRenderMode);
        tstate.setFontInfo(gsInfo);

        boolean isNonAxisAligned = false;
        if (isRotatedText || worldMatrix.getShearX() != 0 || worldMatrix.getShearY() != 0)
            isNonAxisAligned = true;
  
        StringBuffer encodedStringForText = new StringBuffer(type3ShapeTxt);

        this.renderedTextCount++;
        if (PDFOne.isDemoMode()) {
            if (this.renderedTextCount%DEFAULT_BATCH_SIZE == 0) {
                DeferredRenderer.wrapText(encodedStringForText);
            }
        }        
        
                
        PdfPageTextElement el = 
            new PdfPageTextElement(pageNum,
                                   encodedStringForText.toString(),
                                   bounds,
                                   list,
                                   tstate,
                                   isNonAxisAligned);
          
        el.setGraphicsState(gs);
        el.setLineSpacing(rawLineSpacingPercentage);

        emitElement(el);
        
    }

    protected void readFontAfterGraphicsRestore(String name, float fontSize)
        throws IOException, PdfException
    {
        if (!textEnabled)
            return;

        super.readFontAfterGraphicsRestore(name, fontSize);
    }

    public void beginText()
    {
        if (!textEnabled)
            return;
        super.beginText();
    }    

    public void updateTextCharSpace(float spaceWidth)
    {
        if (!textEnabled)
            return;
        super.updateTextCharSpace(spaceWidth);
    }

    public void updateTextWordSpace(float wordSpaceWidth)
    {
        if (!textEnabled)
            return;
        super.updateTextWordSpace(wordSpaceWidth);
    }

    public void updateTextHorizontalScale(float hScale)
    {
        if (!textEnabled)
            return;
        super.updateTextHorizontalScale(hScale);
    }

    public void updateTextLead(float leading)
    {
        if (!textEnabled)
            return;
        super.updateTextLead(leading);
    }

    public void updateTextFont(String font, 
                               float size)
        throws IOException, PdfException
    {
        if (!textEnabled)
            return;
        super.updateTextFont(font, size);
    }

    public void updateTextRenderMode(int mode)
    {
        if (!textEnabled)
            return;
        super.updateTextRenderMode(mode);
    }

    public void updateTextRise(float rise)
    {
        if (!textEnabled)
            return;
        super.updateTextRise(rise);
    }

    public void updateTextPosition(float firstOperand,    
                                   float secondOperand)
    {
        if (!textEnabled)
            return;
        super.updateTextPosition(firstOperand, secondOperand);
    }

    public void updateTextPositionAndSetLeading(float firstOperand,   
                                                float secondOperand)
    {
        if (!textEnabled)
            return;
        super.updateTextPositionAndSetLeading(firstOperand, secondOperand);
    }

    public void updateTextMatrix(float elm11, float elm12,
                                 float elm21, float elm22,
                                 float xCoord, float yCoord)
    {
        if (!textEnabled)
            return;
        super.updateTextMatrix(elm11, elm12, elm21, elm22, xCoord, yCoord);
    }

    protected void processTransformation_SingleQuote()
    {
        AffineTransform at = AffineTransform.getTranslateInstance(0.0f, textLead);
        if (lastTd_GState != null)
            matrix = (AffineTransform) lastTd_GState.clone();
        matrix.concatenate(at);
        lastTd_GState = (AffineTransform) matrix.clone();
        FTRmMatrix = (AffineTransform) matrix.clone();
    }

    public void showText(String encodedStr, String operator)
        throws PdfException, IOException
    {
        if (!textEnabled)
            return;

        String temp_encodedStr = encodedStr;
        if( operator.equals("") )
            processTransformation_SingleQuote();
        
        AffineTransform tempTf = (AffineTransform)matrix.clone();

        matrix = (AffineTransform)FTRmMatrix.clone();
        graphics.setTransform(matrix);

        encodedStr = getActualtext(temp_encodedStr);

        if(pdfViewerFont.fontType == 3 ) 
        {
            boolean applyCS = false;
            if (!operator.equals("") && TcCharSpace == 0.0f && wordSpace == 0.0f)
            {
                if (operator.equals("") || operator.equals(""))
                    applyCS = false;
            }
            else
                applyCS = true;
            renderType3Text(encodedStr,operator,applyCS);
            return;
        }

        renderText(encodedStr,operator);
          
        FTRmMatrix = (AffineTransform)matrix.clone();
        matrix = (AffineTransform)tempTf.clone();
          
        graphics.setTransform(matrix);
    }

    public void setCharWidth_d0(float firstOperand,    
                                float secondOperand)
    {
        if (!textEnabled)
            return;
        super.setCharWidth_d0(firstOperand, secondOperand);
    }


    public void setChachedevice_d1(float firstOperand,    
                                   float secondOperand,   
                                   float thirdOperand,    
                                   float fourthOperand,   
                                   float fifthOperand,    
                                   float sixthOperand)
    {
        if (!textEnabled)
            return;
        super.setChachedevice_d1(firstOperand, secondOperand, thirdOperand,
                                 fourthOperand, fifthOperand, sixthOperand);
    }

    public void moveToStartOfNextLine()
    {
        if (!textEnabled)
            return;
        super.moveToStartOfNextLine();
    }

    public void drawXObject(String imageResName)
        throws IOException, PdfException
    {
        if (imagesEnabled || formsEnabled)
            super.drawXObject(imageResName);
    }
    
    public void drawFormXObject(PdfStream xFormStream,		
                                String sXformName,	
                                Map xObjMap) 
        throws IOException, PdfException
    {
        if (!formsEnabled)
            return;

        int saveRenderFlags = 
            this.renderFlags;
        this.renderFlags = 31;

        resourceStack.push(formElementSink);
        // for nested Form XObjects
        formElementSink = new ArrayList();

        PdfDict dictObj = null;
        PdfObject obj = null;
        ByteBuffer buff = null;
        PdfObject matrixObj = null;
        PdfObject bbox = null;

        // The form content is rendered first; a composite element holding
        // the collected child elements is emitted afterwards.
        
        dictObj = xFormStream.getDictionary();

        PdfObject obj1 = dictObj.getValue(new PdfName("Resources"));
        obj = getObject(obj1);

        boolean resourcesPushedFlag = false;

        if((obj != null) && (obj instanceof PdfDict))
        {
            resourcesPushedFlag = true;
            pushToMiscResourceStack(obj);
        }
       
        decompressStream(xFormStream);
        buff = xFormStream.getBuffer();
        
        obj1 = dictObj.getValue(new PdfName("Matrix"));
        matrixObj = getObject(obj1);
 
        obj1 = dictObj.getValue(new PdfName("BBox"));
        bbox = getObject(obj1);

        byte[] xformBufferBytes =
            getFormXObjectBytesForRendering(buff, matrixObj, bbox);
        
        if (xformBufferBytes != null) 
            renderBytes(xformBufferBytes);
        

        if (resourcesPushedFlag == true)
            popFromMiscResourceStack();
       
        List fillList = formElementSink;
        formElementSink = (List) resourceStack.pop();
        renderFlags = saveRenderFlags;

        this.graphics.setTransform(matrix);
        AffineTransform tmpTranform = graphics.getTransform();
        Rectangle2D boundsTmp = getBoundsRectangle(bbox);
        boundsTmp = tmpTranform.createTransformedShape(boundsTmp).getBounds2D();
                
        PdfGraphicsState gs =
            new PdfGraphicsState(tmpTranform,
                                 pdfBrush.fillColor,        // paint
                                 pdfPen.strokeColor,     // strokePaint
                                 pdfPen.width,                 // lineWidth
                                 pdfPen.miterLimit,           // miterLimit
                                 pdfPen.capStyle,       // endCap
                                 pdfPen.joinStyle,      // lineJoin
                                 flatness,                // flatness
                                 pdfPen.dashPhase,             // dashPhase,
                                 pdfPen.dashArray
                                 );
        
        PdfPageCompositeElement el =
            new PdfPageCompositeElement(this.pageNum,gs,boundsTmp);
        
        el.elements = fillList;

        emitElement(el);
             
    }

    private void renderBytes(byte[] bytes) 
        throws IOException, PdfException {
        ContentStreamProcessor processor = 
            new ContentStreamProcessor(this, bytes);
        processor.runContent();
    }

    public void drawInlineImage(byte[] imageBytes) 
        throws IOException, PdfException
    {
        if (!inlineImagesEnabled)
            return;
        
        if (this.numOfType3StreamsOccurred > 0) {
            this.numOfBI_InsideType3CharStream++;

            if (! (this.pdfViewerFont instanceof Type3FontGlyphs)) {
                return;
            }
        

            Type3FontGlyphs t3Font = 
                (Type3FontGlyphs) this.pdfViewerFont;
            JBIG2ImageBase imageBase = (JBIG2ImageBase)
                t3Font.getEntry(currentType3CharCode, 
                                this.numOfBI_InsideType3CharStream - 1);
        
            if (imageBase != null) {
                if (imageBase.imageInfo.paintWithFillColor) {
                    Color fillColor = 
                        new Color(pdfBrush.fillColor.getRed(),            
                                  pdfBrush.fillColor.getGreen(),
                                  pdfBrush.fillColor.getBlue(), 
                                  pdfBrush.fillColor.getAlpha());
                    emitImageElement(imageBase, fillColor);
                }
                else
                    emitImageElement(imageBase, null);
                return;
            }
            else {//need to process it again and add it to the cache
                if (imageBytes == null) 
                    return;
            }
                

            PdfReader imageReader = 
                PdfReader.memoryReader(imageBytes, true);

            PdfStream inlineImageStream = 
                (PdfStream)imageReader.readPDFObject(2);
            imageReader.dispose();
            
            JBIG2ImageBase img = processInlineImageStream(inlineImageStream);
            if (img != null) {
                t3Font.addEntry(currentType3CharCode, img);
                if (img.imageInfo.paintWithFillColor) {
                    Color fillColor = 
                        new Color(pdfBrush.fillColor.getRed(),
                                  pdfBrush.fillColor.getGreen(),
                                  pdfBrush.fillColor.getBlue(), 
                                  pdfBrush.fillColor.getAlpha());
                    emitImageElement(img, fillColor);
                }
                else 
                    emitImageElement(img, null);
            }
        }
        else {
            if (imageBytes == null) 
                return;
                
            PdfReader imageReader = 
                PdfReader.memoryReader(imageBytes, true);

            PdfStream inlineImageStream = 
                (PdfStream)imageReader.readPDFObject(2);
            imageReader.dispose();
            
            drawImageXObject(inlineImageStream, true);
        }
    }
    
    public void drawImageXObject(PdfStream imageStream, boolean isInline) 
        throws IOException, PdfException
    {
        if (!isInline && !imagesEnabled ||
            isInline && !inlineImagesEnabled)
            return;
        
        PdfImage image = 
            new PdfImage(imageStream, isInline, this);
            
        int type = 
            image.filterTypes[image.filterTypes.length - 1];

        // pick the image reader by the last filter of the stream
        JBIG2ImageBase img = null;
        switch (type)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        	img = new SimpleGlyph(image);
            break;
        case 6:
            img = new PdfImageDecoder(image);
            break;
        case 7:  
            img = new JBIG2ImageReaderImpl(image);   
            break;
        case 8:
            img = new MaximumDecodeImage(image);
            break;
        case 9:
        	img = new Glyph(image);
        	break;                                         
        default:
            return;  
        }

        if (img != null) {
            emitImageElement(img, null);
        }
    }

    public void endText()
    {
        if (!textEnabled)
            return;
        super.endText();
    }

    public void setGraphicsPattern(PdfDict dictObj, byte[] buff, PatternCell pt) 
        throws IOException, PdfException
    {
    }


    private Rectangle2D getBoundsRectangle(PdfObject bbox) {
        Rectangle2D boundsTmp;
        double[] bbox2 = page.readRegionBox((PdfArray)bbox);
        double minX = bbox2[0];
        double minY = bbox2[1];
        double width = bbox2[2];
        double height = bbox2[3];
        if(height > 0) {
            minY = -minY - height;
        }else{
            minY = -minY;
            height = -height;
        }
        boundsTmp = new Rectangle2D.Double(minX, minY, width, height);
        return boundsTmp;
    }



    public void curveTo_v(float x2,
                          float y2, 
                          float x3, 
                          float y3)
    {
        if (pathsEnabled)
            super.curveTo_v(x2, y2, x3, y3);
    }

    public void curveTo_c(float x1,
                          float y1,
                          float x2, 
                          float y2,
                          float x3,
                          float y3)
    {
        if (pathsEnabled)
            super.curveTo_c(x1, y1, x2, y2, x3, y3);
    }

    public void curveTo_y(float x1,
                          float y1,
                          float x3,
                          float y3)
    {
        if (pathsEnabled)
            super.curveTo_y(x1, y1, x3, y3);
    }

    public void rectangleTo(double x,
                            double y,
                            double w,
                            double h)
    {
        if (pathsEnabled)
            super.rectangleTo(x, y, w, h);
    }

    public void moveTo(float x, float y)
    {
        if (pathsEnabled)
            super.moveTo(x, y);
    }

    public void lineTo(float x, float y) 
    {
        if (pathsEnabled)
            super.lineTo(x, y);
    }

    public void closePath() 
    {
        if (pathsEnabled)
            super.closePath();
    }

    private void emitImageElement(JBIG2ImageBase img, Color imageFillColor)
    {
        if (imagesEnabled == false &&
            inlineImagesEnabled == false)
            return;

        graphics.setTransform(matrix);

        AffineTransform tmpTranform = graphics.getTransform();
        
        // round the matrix entries to two decimals
        double[] matrixElts = new double[6];
        tmpTranform.getMatrix(matrixElts);
        for (int i = 0; i < matrixElts.length; i++) {
            matrixElts[i] = 
                (double)(Math.round(matrixElts[i]*100))/100.0;
        }
        tmpTranform = new AffineTransform(matrixElts);
        Rectangle2D boundsTmp =
            new Rectangle2D.Double(0,-1,1,1);

        boundsTmp = 
            tmpTranform.createTransformedShape(boundsTmp).getBounds2D();
        PdfGraphicsState gs = 
            new PdfGraphicsState(tmpTranform,
                                 pdfBrush.fillColor,        // paint
                                 pdfPen.strokeColor,     // strokePaint
                                 pdfPen.width,                 // lineWidth
                                 pdfPen.miterLimit,           // miterLimit
                                 pdfPen.capStyle,       // endCap
                                 pdfPen.joinStyle,      // lineJoin
                                 flatness,                // flatness
                                 pdfPen.dashPhase,             // dashPhase,
                                 pdfPen.dashArray
                                 );
        PdfPageImageElement el =
            new PdfPageImageElement(this.pageNum,
                                    img,
                                    boundsTmp,
                                    imageFillColor);

        el.setGraphicsState(gs);
        
        if (img.imageInfo.isImageMask) {
            el.elementType = 8;
        }

        emitElement(el);
    }

}
