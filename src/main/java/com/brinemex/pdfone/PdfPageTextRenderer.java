package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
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
import java.util.TreeMap;

class PdfPageTextRenderer extends ContentStreamRenderer {
    private BufferedImage bufferImage;
    private Graphics2D graphics;
    ContentStreamProcessor contentRenderer;
    static int spaceCharWidth;
    private static final boolean useMetricsImage;
    private BufferedImage metricsImage;
    private Graphics2D metricsGraphics;
    TreeMap lineGroups;
    ArrayList lineKeys;
    StringBuffer textBuffer;
    StringBuffer lowerCaseBuffer;
    int[] lineStarts;
    int[] lineEnds;
    
    static {
        spaceCharWidth = 0;
        // a property whose hidden name reads as empty gives ""
        useMetricsImage = System.getProperties().getProperty(PdfSearchItem.decodeString(""), "").toLowerCase().indexOf(PdfSearchItem.decodeString("")) != -1;
        final Font font = new Font(PdfSearchItem.decodeString(""), 0, 8);
        final BufferedImage bufferedImage = new BufferedImage(10, 10, 1);
        final Graphics2D graphics2D = bufferedImage.createGraphics();
        graphics2D.setFont(font);
        PdfPageTextRenderer.spaceCharWidth = graphics2D.getFontMetrics().charWidth(' ');
        graphics2D.dispose();
    }
    
    public void startProcessing() {
        this.initGraphicsDefaults();
        this.bufferImage = new BufferedImage(10, 10, 1);
        this.graphics = this.bufferImage.createGraphics();
        this.contentRenderer.runContent();
    }
    
    private double roundToTwoDecimals(final double n) {
        String s;
        final int index = (s = String.valueOf(n)).indexOf(46);
        // values printed in exponent form are left as they are
        if (index == -1 || s.indexOf('E') != -1) {
            return n;
        }
        if (index + 2 < s.length()) {
            return Double.parseDouble(s.substring(0, index + 3));
        }
        return n;
    }
    
    public void dispose() {
        this.graphics.dispose();
        this.bufferImage.flush();
        this.graphics = null;
        this.bufferImage = null;
        if (this.metricsGraphics != null) {
            this.metricsGraphics.dispose();
            this.metricsGraphics = null;
        }
        if (this.metricsImage != null) {
            this.metricsImage.flush();
            this.metricsImage = null;
        }
    }
    
    PdfPageTextRenderer(final int n, final PdfDocument pdfDocument, final PdfRenderErrorHandler errorHandler, final Object cachedObject) throws PdfException, IOException {
        super(n, pdfDocument);
        this.errorHandler = errorHandler;
        this.cachedObject = cachedObject;
        this.contentRenderer = new ContentStreamProcessor(this, this.page);
        this.contentRenderer.skipInlineImages = true;
        this.lineGroups = new TreeMap();
        this.lineKeys = new ArrayList();
    }
    
    public void sendRenderError(final Throwable renderError) {
        if (this.errorHandler != null) {
            this.errorHandler.onRenderError(this.cachedObject, renderError);
        }
    }
    
    // text elements are grouped by their rounded vertical position
    private void addTextElement(final PdfPageTextElement pdfPageTextElement) {
        final double n = pdfPageTextElement.getScaleFactor();
        final double key = Math.round(n);
        final Object value = this.lineGroups.get(new Double(key));
        if (value == null) {
            final DeferredRenderer deferredRenderer = new DeferredRenderer(this.pageNum, n);
            deferredRenderer.add2(pdfPageTextElement);
            this.lineGroups.put(new Double(key), deferredRenderer);
        }
        else {
            ((DeferredRenderer)value).add2(pdfPageTextElement);
        }
    }
    
    public void setGraphicsPattern(final PdfDict resources, final byte[] patternStream, final PatternCell patternCell) throws IOException, PdfException {
    }
    
    protected void processTransformation_SingleQuote() {
        final AffineTransform translateInstance = AffineTransform.getTranslateInstance(0.0f, this.textLead);
        if (this.lastTd_GState != null) {
            this.matrix = (AffineTransform)this.lastTd_GState.clone();
        }
        this.matrix.concatenate(translateInstance);
        this.lastTd_GState = (AffineTransform)this.matrix.clone();
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
    }
    
    public void endOfPage() {
        this.textBuffer = new StringBuffer();
        this.lowerCaseBuffer = new StringBuffer();
        this.lineStarts = new int[this.lineGroups.size()];
        this.lineEnds = new int[this.lineGroups.size()];
        if (!this.lineGroups.isEmpty()) {
            final Iterator<Object> iterator = this.lineGroups.values().iterator();
            int n = 0;
            int length = 0;
            while (iterator.hasNext()) {
                final DeferredRenderer deferredRenderer = (DeferredRenderer)iterator.next();
                deferredRenderer.finish();
                final String text = deferredRenderer.text;
                length = text.length();
                this.lineStarts[n] = this.textBuffer.length();
                if (text.endsWith(PdfSearchItem.decodeString(""))) {
                    this.textBuffer.append(text);
                    this.lowerCaseBuffer.append(text.toLowerCase());
                }
                else {
                    this.textBuffer.append(new StringBuffer().insert(0, text).append(PdfSearchItem.decodeString("")).toString());
                    this.lowerCaseBuffer.append(new StringBuffer().insert(0, text.toLowerCase()).append(PdfSearchItem.decodeString("")).toString());
                    ++length;
                }
                this.lineEnds[n++] = length;
            }
        }
        final Iterator<Object> iterator2 = this.lineGroups.keySet().iterator();
        while (iterator2.hasNext()) {
            this.lineKeys.add(iterator2.next());
        }
    }
    
    public void drawImageXObject(final PdfStream imageStream, final boolean isInline) throws IOException, PdfException {
    }
    
    public void drawFormXObject(final PdfStream formXObjectStream, final String imageResName, final Map xObjMap) throws IOException, PdfException {
        final PdfDict dictionary = formXObjectStream.getDictionary();
        final PdfObject resources = this.getObject(dictionary.getValue(new PdfName("Resources")));
        boolean resourcesPushed = false;
        if (resources != null && resources instanceof PdfDict) {
            resourcesPushed = true;
            this.pushToMiscResourceStack(resources);
        }
        this.decompressStream(formXObjectStream);
        final ByteBuffer buffer = formXObjectStream.getBuffer();
        final PdfObject matrixObject = this.getObject(dictionary.getValue(new PdfName("Matrix")));
        final PdfObject bboxObject = this.getObject(dictionary.getValue(new PdfName("BBox")));
        final byte[] formXObjectBytesForRendering;
        if ((formXObjectBytesForRendering = this.getFormXObjectBytesForRendering(buffer, matrixObject, bboxObject)) != null) {
            this.renderContentBytes(formXObjectBytesForRendering);
        }
        if (resourcesPushed) {
            this.popFromMiscResourceStack();
        }
    }
    
    protected void createImage(final PdfStream pdfStream, final String s, final Map map) throws PdfException, IOException {
        if (((PdfName)pdfStream.getDictionary().getMap().get(new PdfName("Subtype"))).getName().equalsIgnoreCase(PdfSearchItem.decodeString(""))) {
            this.drawFormXObject(pdfStream, s, map);
        }
    }
    
    public void clipPathUsingNonZeroWindingRule() {
    }
    
    public void clipPathUsingEvenOddRule() {
    }
    
    public void closeFillStrokePathUsingNonZeroWindingRule() {
    }
    
    public void closeFillStrokePathUsingEvenOddRule() {
    }
    
    public void fillStrokePathUsingNonZeroWindingRule() {
    }
    
    public void fillStrokePathUsingEvenOddRule() {
    }
    
    public void fillPath() {
    }
    
    public void fillPathUsingEvenOddRule() {
    }
    
    public void closePath() {
    }
    
    public void clipPath() {
    }
    
    public void strokePath(final String operator) {
    }
    
    private void renderContentBytes(final byte[] array) throws IOException, PdfException {
        new ContentStreamProcessor(this, array).runContent();
    }
    
    // wraps the form content in q/Q and prepends the form matrix as a cm operation
    protected byte[] getFormXObjectBytesForRendering(final ByteBuffer byteBuffer, final PdfObject pdfObject, final PdfObject pdfObject2) {
        String trim = "";
        byte[] bytes = null;
        if (pdfObject != null && pdfObject instanceof PdfArray) {
            final List list;
            final float translateX = ((PdfNumber)(list = ((PdfArray)pdfObject).getList()).get(4)).getFloat();
            final float translateY = ((PdfNumber)list.get(5)).getFloat();
            list.set(4, new PdfFloat(translateX));
            list.set(5, new PdfFloat(translateY));
            if (list.size() > 0) {
                final Iterator<Object> iterator = list.iterator();
                while (iterator.hasNext()) {
                    trim = new StringBuffer().insert(0, trim).append(iterator.next()).toString();
                }
                trim = new StringBuffer().insert(0, trim).append(PdfSearchItem.decodeString("")).toString();
            }
            bytes = trim.trim().getBytes();
        }
        final byte[] array = new byte[byteBuffer.limit()];
        byteBuffer.get(array, 0, byteBuffer.limit());
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(113);
        byteArrayOutputStream.write(32);
        if (bytes != null) {
            byteArrayOutputStream.write(113);
            byteArrayOutputStream.write(32);
            byteArrayOutputStream.write(bytes, 0, bytes.length);
            byteArrayOutputStream.write(32);
            byteArrayOutputStream.write(32);
            byteArrayOutputStream.write(array, 0, array.length);
            byteArrayOutputStream.write(32);
            byteArrayOutputStream.write(81);
            byteArrayOutputStream.write(32);
        }
        else {
            byteArrayOutputStream.write(array, 0, array.length);
            byteArrayOutputStream.write(32);
        }
        byteArrayOutputStream.write(81);
        byteArrayOutputStream.write(32);
        return byteArrayOutputStream.toByteArray();
    }
    
    protected void drawBaseLine(String text, float textWidth, final PdfBrush pdfBrush, final StringBuffer sb, final ArrayList list, final double ascent, final double descent, final double lineHeight, float charSpacing, final double spaceWidth) throws PdfException {
        AffineTransform matrix = null;
        if (this.isRotatedText) {
            matrix = (AffineTransform)this.matrix.clone();
            this.matrix.scale(-1.0, -1.0);
            this.graphics.setTransform(this.matrix);
        }
        if (this.dashPattern != null) {
            this.setDashPattern(this.dashPattern, this.dashPhase);
        }
        final String encodedTextForNonEmbFont = this.pdfViewerFont.getEncodedTextForNonEmbFont(text);
        text = new String(encodedTextForNonEmbFont);
        if (this.pdfViewerFont.javaFontFamilyName.startsWith(PdfSearchItem.decodeString(""))) {
            // shift the characters into the 0xF000 private use range
            final StringBuffer sb2 = new StringBuffer();
            for (int i = 0; i < text.length(); ++i) {
                char c;
                if ((c = text.charAt(i)) > '\u00ff') {
                    c = '\u0097';
                }
                sb2.append((char)(c | 0xF000));
            }
            text = sb2.toString();
        }
        sb.append(text);
        final int stringWidth = measureStringWidth(text, this.graphics, this.jFont);
        final AffineTransform affineTransform = this.graphics.getTransform();
        Rectangle2D.Double double1 = null;
        if (this.isRotatedText) {
            final double scaleX = affineTransform.getScaleX();
            final double scaleY = affineTransform.getScaleY();
            this.textWidth = Math.abs(this.textWidth);
            if ((scaleX < 0.0 && scaleY < 0.0) || (scaleX > 0.0 && scaleY > 0.0)) {
                double1 = new Rectangle2D.Double(0.0, 0.0f - this.textRise - ascent, stringWidth, lineHeight);
            }
            else {
                double1 = new Rectangle2D.Double(0 - stringWidth, 0.0f - this.textRise - ascent, stringWidth, lineHeight);
            }
        }
        else {
            double1 = new Rectangle2D.Double(0.0, 0.0f - this.textRise - ascent, stringWidth, lineHeight);
        }
        final Rectangle2D bounds2D = affineTransform.createTransformedShape(double1).getBounds2D();
        list.add(bounds2D);
        if (encodedTextForNonEmbFont.length() > 1) {
            final Rectangle2D.Double double2 = new Rectangle2D.Double(bounds2D.getX() + bounds2D.getWidth(), bounds2D.getY(), 0.0, 0.0);
            for (int j = 0; j < encodedTextForNonEmbFont.length() - 1; ++j) {
                list.add(double2);
            }
        }
        if (charSpacing != 0.0f && (charSpacing = (float)affineTransform.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, charSpacing, 0.0)).getBounds2D().getWidth()) > spaceWidth) {
            sb.append(' ');
            list.add(new Rectangle2D.Double(bounds2D.getX() + bounds2D.getWidth(), bounds2D.getY(), charSpacing, 0.0));
        }
        if (this.isRotatedText) {
            this.matrix = (AffineTransform)matrix.clone();
            this.graphics.setTransform(this.matrix);
        }
    }
    
    protected void drawBaseLineUsingFontProcessorFont(String text, final float textWidth, final PdfBrush pdfBrush, final StringBuffer sb, final ArrayList list, final double ascent, final double descent, final double lineHeight, final double glyphWidth, float charSpacing, final double spaceWidth) throws PdfException, IOException {
        AffineTransform matrix = null;
        if (this.isRotatedText) {
            matrix = (AffineTransform)this.matrix.clone();
            this.matrix.scale(-1.0, -1.0);
            this.graphics.setTransform(this.matrix);
        }
        if (this.dashPattern != null) {
            this.setDashPattern(this.dashPattern, this.dashPhase);
        }
        text = this.pdfViewerFont.getEncodedTextForNonEmbFont(text);
        sb.append(text);
        final AffineTransform affineTransform = this.graphics.getTransform();
        Rectangle2D.Double double1 = null;
        if (this.isRotatedText) {
            final double scaleX = affineTransform.getScaleX();
            final double scaleY = affineTransform.getScaleY();
            if (scaleX < 0.0 && scaleY < 0.0) {
                this.textWidth = Math.abs(this.textWidth);
                double1 = new Rectangle2D.Double(0.0, 0.0f - this.textRise - ascent, textWidth, lineHeight);
            }
            else {
                this.textWidth = Math.abs(this.textWidth);
                double1 = new Rectangle2D.Double(0.0f - textWidth, 0.0f - this.textRise - ascent, textWidth, lineHeight);
            }
        }
        else {
            double1 = new Rectangle2D.Double(0.0, 0.0f - this.textRise - ascent, textWidth, lineHeight);
        }
        final Rectangle2D bounds2D = affineTransform.createTransformedShape(double1).getBounds2D();
        list.add(bounds2D);
        if (text.length() > 1) {
            final Rectangle2D.Double double2 = new Rectangle2D.Double(bounds2D.getX() + bounds2D.getWidth(), bounds2D.getY(), 0.0, 0.0);
            for (int i = 0; i < text.length() - 1; ++i) {
                list.add(double2);
            }
        }
        if (charSpacing != 0.0f && (charSpacing = (float)affineTransform.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, charSpacing, 0.0)).getBounds2D().getWidth()) > spaceWidth) {
            sb.append(' ');
            list.add(new Rectangle2D.Double(bounds2D.getX() + bounds2D.getWidth(), bounds2D.getY(), charSpacing, 0.0));
        }
        if (this.isRotatedText) {
            this.matrix = (AffineTransform)matrix.clone();
            this.graphics.setTransform(this.matrix);
        }
    }
    
    public void lineTo(final float x, final float y) {
    }
    
    public void rectangleTo(final double x, final double y, final double w, final double h) {
    }
    
    public void curveTo_v(final float x2, final float y2, final float x3, final float y3) {
    }
    
    public void curveTo_y(final float x1, final float y1, final float x3, final float y3) {
    }
    
    public void curveTo_c(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
    }
    
    public void moveTo(final float x, final float y) {
    }
    
    public void showText(final String text, final String operator) throws PdfException, IOException {
        final String s3 = text;
        if (operator.equals("")) {
            this.processTransformation_SingleQuote();
        }
        final AffineTransform matrix = (AffineTransform)this.matrix.clone();
        this.matrix = (AffineTransform)this.FTRmMatrix.clone();
        this.graphics.setTransform(this.matrix);
        final String actualtext = this.getActualtext(s3);
        if (this.pdfViewerFont.missingWidth == 3) {
            boolean b = false;
            if (!operator.equals("") && this.TcCharSpace == 0.0f && this.wordSpace == 0.0f) {
                if (operator.equals("") || operator.equals("")) {
                    b = false;
                }
            }
            else {
                b = true;
            }
            this.renderType3Text(actualtext, operator, b);
            return;
        }
        this.renderText(actualtext, operator);
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
        this.matrix = (AffineTransform)matrix.clone();
        this.graphics.setTransform(this.matrix);
    }
    
    protected void renderText(final String text, final String operator) throws PdfException, IOException {
        final int charCodeOffset = this.pdfViewerFont.unusedInt;
        final float wordSpace = this.wordSpace;
        final float tcCharSpace = this.TcCharSpace;
        if (this.is_cm_after_BT && !operator.equals("")) {
            if (this.pdfViewerFont.encodingType == 5) {
                final AffineTransform translateInstance = AffineTransform.getTranslateInstance(0.0, this.textWidth);
                this.matrix.concatenate(translateInstance);
                this.graphics.transform(translateInstance);
            }
            else {
                final AffineTransform translateInstance2 = AffineTransform.getTranslateInstance(this.textWidth, 0.0);
                this.matrix.concatenate(translateInstance2);
                this.graphics.transform(translateInstance2);
            }
            this.is_cm_after_BT = false;
        }
        this.textWidth = 0.0f;
        final ArrayList list = new ArrayList();
        final ArrayList charSpaceRects = new ArrayList();
        final StringBuffer sb = new StringBuffer();
        final double ascent;
        final double descent;
        final double lineHeight;
        if (this.pdfViewerFont.isFontProcessor()) {
            final FontProcessorFontInfo fontProcessorFont = this.pdfViewerFont.getFontProcessorFont();
            final float relativeAscent = Math.abs((float)fontProcessorFont.getAscent() / fontProcessorFont.getUnits_per_em());
            ascent = relativeAscent * this.fontSize;
            descent = Math.abs((float)fontProcessorFont.getDescent() / fontProcessorFont.getUnits_per_em()) * this.fontSize;
            lineHeight = ascent + descent;
        }
        else {
            this.graphics.setFont(this.jFont);
            final float size2D = this.jFont.getSize2D();
            // metrics are read at a fixed reference size and scaled to the actual size
            final float referenceSize = 50.589f;
            final Font deriveFont = this.jFont.deriveFont(referenceSize);
            final FontMetrics fontMetrics;
            if (useMetricsImage) {
                if (this.metricsImage == null) {
                    this.metricsImage = new BufferedImage(10, 10, 1);
                    this.metricsGraphics = this.metricsImage.createGraphics();
                }
                fontMetrics = this.metricsGraphics.getFontMetrics(deriveFont);
            }
            else {
                fontMetrics = this.graphics.getFontMetrics(deriveFont);
            }
            ascent = fontMetrics.getMaxAscent() / referenceSize * size2D;
            descent = fontMetrics.getMaxDescent() / referenceSize * size2D;
            lineHeight = ascent + descent;
        }
        final float firstAdjustment = this.TJWidthArray[0];
        final float initialOffset;
        if (this.isRotatedText) {
            initialOffset = -firstAdjustment / 1000.0f * -this.fontSize;
        }
        else {
            initialOffset = -firstAdjustment / 1000.0f * this.fontSize;
        }
        if (this.pdfViewerFont.encodingType == 5) {
            final AffineTransform translateInstance3 = AffineTransform.getTranslateInstance(0.0, initialOffset);
            this.matrix.concatenate(translateInstance3);
            this.graphics.transform(translateInstance3);
        }
        else {
            final AffineTransform translateInstance4 = AffineTransform.getTranslateInstance(initialOffset, 0.0);
            this.matrix.concatenate(translateInstance4);
            this.graphics.transform(translateInstance4);
        }
        if (text.equals("")) {
            return;
        }
        final AffineTransform affineTransform = this.graphics.getTransform();
        double spaceWidth = 0.0;
        if (this.pdfViewerFont.missingWidth == 4) {
            boolean found = false;
            if (this.pdfViewerFont.spaceCharCode != null) {
                final int spaceCode = this.pdfViewerFont.spaceCharCode;
                if (this.pdfViewerFont.widths != null && spaceCode >= 0 && spaceCode < this.pdfViewerFont.widths.length) {
                    final double width;
                    if ((width = this.pdfViewerFont.widths[spaceCode]) != Float.MIN_VALUE) {
                        spaceWidth = width / 1000.0 * this.fontSize;
                    }
                    else {
                        spaceWidth = ((CMapFont)this.pdfViewerFont).flags / 1000 * this.fontSize;
                    }
                    found = true;
                }
            }
            if (!found) {
                spaceWidth = PdfPageTextRenderer.spaceCharWidth;
                if (this.pdfViewerFont.isFontProcessor()) {
                    try {
                        final Shape shapeForGlyphName = this.pdfViewerFont.getFontProcessorFont().getShapeForGlyphName(this.fontSize, PdfSearchItem.decodeString(""), false);
                        spaceWidth = shapeForGlyphName.getBounds2D().getWidth() + shapeForGlyphName.getBounds2D().getX();
                    }
                    catch (Exception ex) {
                        spaceWidth = PdfPageTextRenderer.spaceCharWidth;
                    }
                }
            }
        }
        else {
            final int spaceCode = 32;
            final double glyphWidth;
            if (spaceCode >= charCodeOffset) {
                final int index = spaceCode - charCodeOffset;
                if (this.pdfViewerFont.widths != null && index < this.pdfViewerFont.widths.length) {
                    glyphWidth = this.pdfViewerFont.widths[index];
                }
                else {
                    glyphWidth = ((FontBase)this.pdfViewerFont).firstChar;
                }
            }
            else {
                glyphWidth = ((FontBase)this.pdfViewerFont).firstChar;
            }
            spaceWidth = glyphWidth;
            if (glyphWidth > 0.0) {
                spaceWidth = spaceWidth / 1000.0 * this.fontSize;
            }
            else if (this.pdfViewerFont.isFontProcessor()) {
                try {
                    final Shape shapeForGlyphName2 = this.pdfViewerFont.getFontProcessorFont().getShapeForGlyphName(this.fontSize, PdfSearchItem.decodeString(""), false);
                    spaceWidth = shapeForGlyphName2.getBounds2D().getWidth() + shapeForGlyphName2.getBounds2D().getX();
                }
                catch (Exception ex2) {
                    spaceWidth = PdfPageTextRenderer.spaceCharWidth;
                }
            }
        }
        final double transformedSpaceWidth = affineTransform.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, spaceWidth, ascent)).getBounds2D().getWidth();
        for (int i = 0; i < text.length(); ++i) {
            final float baseAdvance = 0.0f;
            float tjAdjustment = 0.0f;
            final String charText = String.valueOf(text.charAt(i));
            final String charCodeText = String.valueOf(text.charAt(i));
            if (text.length() < this.TJWidthArray.length) {
                tjAdjustment = this.TJWidthArray[i + 1];
            }
            if (text.charAt(i) == '\uffff') {
                float advance;
                if (this.isRotatedText) {
                    advance = (baseAdvance - tjAdjustment) / 1000.0f * -this.fontSize;
                }
                else {
                    advance = (baseAdvance - tjAdjustment) / 1000.0f * this.fontSize;
                }
                if (this.TzHorizontalScale != 0.0f) {
                    advance *= this.TzHorizontalScale;
                }
                final AffineTransform translateInstance5;
                final Rectangle2D.Double double1;
                if (this.pdfViewerFont.encodingType == 5) {
                    translateInstance5 = AffineTransform.getTranslateInstance(0.0, advance);
                    this.matrix.concatenate(translateInstance5);
                    final AffineTransform transform2 = this.graphics.getTransform();
                    double1 = new Rectangle2D.Double(transform2.getTranslateX(), transform2.getTranslateY(), lineHeight, advance);
                }
                else {
                    translateInstance5 = AffineTransform.getTranslateInstance(advance, 0.0);
                    this.matrix.concatenate(translateInstance5);
                    final AffineTransform transform3 = this.graphics.getTransform();
                    double1 = new Rectangle2D.Double(transform3.getTranslateX(), transform3.getTranslateY(), advance, lineHeight);
                }
                list.add(double1);
                charSpaceRects.add(double1);
                this.graphics.transform(translateInstance5);
                this.textWidth += advance;
                sb.append(text.charAt(i));
            }
            else {
                int charCode = charCodeText.charAt(0);
                float glyphWidth;
                if (this.pdfViewerFont.missingWidth == 4) {
                    final char c = text.charAt(i);
                    if (this.pdfViewerFont.widths == null || c < '\0' || c >= this.pdfViewerFont.widths.length) {
                        glyphWidth = this.pdfViewerFont.flags;
                    }
                    else if ((glyphWidth = this.pdfViewerFont.widths[c]) == Float.MIN_VALUE) {
                        glyphWidth = this.pdfViewerFont.flags;
                    }
                }
                else if (this.pdfViewerFont.missingWidth == 1 && !this.pdfViewerFont.isFontProcessor() && !this.pdfViewerFont.encodingName.equalsIgnoreCase(PdfSearchItem.decodeString("")) && !this.pdfViewerFont.encodingName.equalsIgnoreCase("Symbol") && this.pdfViewerFont.unusedInt == 32 && this.pdfViewerFont.widths.length == 315) {
                    final float widthForNonEmbChar;
                    if ((widthForNonEmbChar = ((PdfViewerNonEmbFont)this.pdfViewerFont).getWidthForForNonEmbChar(text.charAt(i))) != -1.0f) {
                        glyphWidth = widthForNonEmbChar;
                    }
                    else {
                        if (charCode < 0) {
                            charCode = 129 - Math.abs(charCode) + 127;
                        }
                        final int index;
                        if (charCode >= charCodeOffset) {
                            index = charCode - charCodeOffset;
                        }
                        else {
                            index = charCodeOffset - charCode;
                        }
                        if (this.pdfViewerFont.widths != null && index < this.pdfViewerFont.widths.length) {
                            glyphWidth = this.pdfViewerFont.widths[index];
                        }
                        else {
                            glyphWidth = ((FontBase)this.pdfViewerFont).firstChar;
                        }
                    }
                }
                else {
                    if (charCode < 0) {
                        charCode = 129 - Math.abs(charCode) + 127;
                    }
                    final int index;
                    if (charCode >= charCodeOffset) {
                        index = charCode - charCodeOffset;
                    }
                    else {
                        index = charCodeOffset - charCode;
                    }
                    if (this.pdfViewerFont.widths != null && index < this.pdfViewerFont.widths.length) {
                        glyphWidth = this.pdfViewerFont.widths[index];
                    }
                    else {
                        glyphWidth = ((FontBase)this.pdfViewerFont).firstChar;
                    }
                }
                float advance;
                if (this.isRotatedText) {
                    advance = (glyphWidth - tjAdjustment) / 1000.0f * -this.fontSize + tcCharSpace;
                }
                else {
                    advance = (glyphWidth - tjAdjustment) / 1000.0f * this.fontSize + tcCharSpace;
                }
                if (charText.equals(PdfSearchItem.decodeString(""))) {
                    advance += wordSpace;
                }
                if (this.TzHorizontalScale != 0.0f) {
                    advance *= this.TzHorizontalScale;
                }
                float kerning = 0.0f;
                if (tjAdjustment != 0.0f) {
                    kerning = -tjAdjustment / 1000.0f * (this.isRotatedText ? (-this.fontSize) : this.fontSize);
                }
                if (this.jFont != null) {
                    this.drawBaseLine(charText, advance - kerning, this.pdfBrush, sb, list, ascent, descent, lineHeight, kerning, transformedSpaceWidth);
                }
                else if (this.fontProcessorFont != null) {
                    this.drawBaseLineUsingFontProcessorFont(charText, advance - kerning, this.pdfBrush, sb, list, ascent, descent, lineHeight, glyphWidth, kerning, transformedSpaceWidth);
                }
                if (this.pdfViewerFont.encodingType == 5) {
                    final AffineTransform translateInstance6 = AffineTransform.getTranslateInstance(0.0, advance);
                    this.matrix.concatenate(translateInstance6);
                    final AffineTransform transform4 = this.graphics.getTransform();
                    double size = Math.abs(this.fontSize);
                    if (transform4.getScaleY() > 0.0) {
                        size = Math.abs(this.fontSize * transform4.getScaleY());
                    }
                    charSpaceRects.add(transform4.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, size, advance)).getBounds2D());
                    this.graphics.transform(translateInstance6);
                }
                else {
                    final AffineTransform translateInstance7 = AffineTransform.getTranslateInstance(advance, 0.0);
                    this.matrix.concatenate(translateInstance7);
                    final AffineTransform transform5 = this.graphics.getTransform();
                    double size = Math.abs(this.fontSize);
                    if (transform5.getScaleY() > 0.0) {
                        size = Math.abs(this.fontSize * transform5.getScaleY());
                    }
                    charSpaceRects.add(transform5.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, advance, size)).getBounds2D());
                    this.graphics.transform(translateInstance7);
                }
                this.textWidth = this.textWidth + advance;
            }
        }
        final GeneralPath generalPath = new GeneralPath();
        for (int j = 0; j < list.size(); ++j) {
            generalPath.append((Rectangle2D)list.get(j), true);
        }
        if (generalPath.getCurrentPoint() != null) {
            generalPath.closePath();
        }
        final Rectangle2D bounds2D = generalPath.getBounds2D();
        final double y = affineTransform.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, 1.0, 1.0)).getBounds2D().getY();
        final PdfGraphicsState pdfGraphicsState = new PdfGraphicsState(affineTransform, this.pdfBrush.fillColor, this.pdfPen.strokeColor, this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
        final PdfTextFontInfo setFontInfo = new PdfTextFontInfo(this.pdfViewerFont.missingWidth, ((FontBase)this.pdfViewerFont).fontName, this.fontSize, this.pdfViewerFont.fontStyle, ((FontBase)this.pdfViewerFont).ascent, ((FontBase)this.pdfViewerFont).descent, this.pdfViewerFont.encodingType, ((FontBase)this.pdfViewerFont).useStandardEncoding, this.pdfViewerFont.hasUnicodeMap, ((FontBase)this.pdfViewerFont).hasGlyphList);
        final PdfTextState pdfTextState = new PdfTextState(this.TcCharSpace, this.wordSpace, this.TzHorizontalScale, this.textLead, this.textRise, this.textRenderMode);
        pdfTextState.setFontInfo(setFontInfo);
        final boolean rotated = this.isRotatedText || affineTransform.getShearX() != 0.0 || affineTransform.getShearY() != 0.0;
        final PdfPageTextElement pdfPageTextElement = new PdfPageTextElement(this.pageNum, sb.toString(), bounds2D, list, pdfTextState, rotated);
        pdfPageTextElement.setCharBoundingRectsWithCharSpaceList(charSpaceRects);
        pdfPageTextElement.setGraphicsState(pdfGraphicsState);
        pdfPageTextElement.setScaleFactor(this.roundToTwoDecimals(y));
        pdfPageTextElement.setLineSpacing(transformedSpaceWidth);
        this.addTextElement(pdfPageTextElement);
    }
    
    protected void renderType3Text(final String s, final String s2, final boolean b) throws PdfException, IOException {
        if (s.equals("")) {
            return;
        }
        final int charCodeOffset = this.pdfViewerFont.unusedInt;
        final Type3FontGlyphs type3FontGlyphs = (Type3FontGlyphs)this.pdfViewerFont;
        final double[] fontMatrix = type3FontGlyphs.getFontMatrix();
        final float wordSpaceValue;
        final float charSpaceValue;
        if (b) {
            wordSpaceValue = this.wordSpace;
            charSpaceValue = this.TcCharSpace;
        }
        else {
            wordSpaceValue = 0.0f;
            charSpaceValue = 0.0f;
        }
        this.textWidth = 0.0f;
        double ascent = Math.abs(type3FontGlyphs.ascent);
        double descent = Math.abs(type3FontGlyphs.descent);
        double height = ascent + descent;
        this.storeVariablesBeforeType3Operations();
        this.saveGraphicsState();
        if (this.isRotatedText) {
            this.updateCM(-1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f);
        }
        this.updateCM((float)fontMatrix[0], (float)fontMatrix[1], (float)fontMatrix[2], (float)fontMatrix[3], (float)fontMatrix[4], (float)fontMatrix[5]);
        final double[] sizeMatrix = new double[] { this.fontSize, 0.0, 0.0, this.fontSize, 0.0, 0.0 };
        if (type3FontGlyphs.getResources() != null) {
            this.pushToMiscResourceStack(type3FontGlyphs.getResources());
        }
        this.updateCM((float)sizeMatrix[0], (float)sizeMatrix[1], (float)sizeMatrix[2], (float)sizeMatrix[3], (float)sizeMatrix[4], (float)sizeMatrix[5]);
        final float firstAdjustment = this.TJWidthArray[0];
        final float initialOffset;
        if (this.isRotatedText) {
            initialOffset = -firstAdjustment / type3FontGlyphs.getBaseWidth() * -1.0f;
        }
        else {
            initialOffset = -firstAdjustment / type3FontGlyphs.getBaseWidth() * 1.0f;
        }
        if (this.pdfViewerFont.encodingType == 5) {
            this.updateCM(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, initialOffset);
        }
        else {
            this.updateCM(1.0f, 0.0f, 0.0f, 1.0f, initialOffset, 0.0f);
        }
        this.graphics.setTransform(this.matrix);
        final AffineTransform transform = this.graphics.getTransform();
        final ArrayList list = new ArrayList();
        final String unicodeText = type3FontGlyphs.toUnicode(s);
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            this.setCurrentType3CharCode(char1);
            final float[] glyphBounds;
            if (ascent == 0.0 && descent == 0.0 && (glyphBounds = type3FontGlyphs.getGlyphBounds(char1)) != null) {
                ascent = Math.abs(glyphBounds[3]);
                descent = Math.abs(glyphBounds[1]);
                height = ascent + descent;
            }
            float tjAdjustment = 0.0f;
            if (b && s.length() < this.TJWidthArray.length) {
                tjAdjustment = this.TJWidthArray[i + 1];
            }
            final int index;
            if (char1 >= charCodeOffset) {
                index = char1 - charCodeOffset;
            }
            else {
                index = charCodeOffset - char1;
            }
            final float glyphWidth;
            if (this.pdfViewerFont.widths != null && index < this.pdfViewerFont.widths.length) {
                glyphWidth = this.pdfViewerFont.widths[index];
            }
            else {
                glyphWidth = ((FontBase)this.pdfViewerFont).firstChar;
            }
            float advance;
            if (this.isRotatedText) {
                advance = (glyphWidth - tjAdjustment / type3FontGlyphs.getBaseWidth()) * -1.0f + charSpaceValue * 1000.0f / type3FontGlyphs.getBaseWidth();
            }
            else {
                advance = (glyphWidth - tjAdjustment / type3FontGlyphs.getBaseWidth()) * 1.0f + charSpaceValue * 1000.0f / type3FontGlyphs.getBaseWidth();
            }
            if (s.charAt(i) == ' ') {
                advance += wordSpaceValue * 1000.0f / type3FontGlyphs.getBaseWidth();
            }
            final float scaledAdvance = advance * this.TzHorizontalScale;
            this.textWidth += scaledAdvance;
            this.updateCM(1.0f, 0.0f, 0.0f, 1.0f, scaledAdvance, 0.0f);
            final AffineTransform translateInstance = AffineTransform.getTranslateInstance(scaledAdvance, 0.0);
            final Rectangle2D.Double double1;
            if (this.isRotatedText) {
                double1 = new Rectangle2D.Double(this.textWidth - scaledAdvance - scaledAdvance, 0.0 - descent, scaledAdvance, height);
            }
            else {
                double1 = new Rectangle2D.Double(this.textWidth - scaledAdvance, 0.0 - ascent, scaledAdvance, height);
            }
            list.add(double1);
            this.graphics.transform(translateInstance);
        }
        this.storeTextWidthAfterType3Text(this.textWidth, type3FontGlyphs.getFontMatrix()[0]);
        this.restoreGraphicsState();
        if (type3FontGlyphs.getResources() != null) {
            this.popFromMiscResourceStack();
        }
        this.restoreVariablesAfterType3Operations();
        this.isTd_used = true;
        final Rectangle2D.Double double2;
        if (this.isRotatedText) {
            double2 = new Rectangle2D.Double(0.0f - this.textWidth, 0.0 - descent, this.textWidth, height);
        }
        else {
            double2 = new Rectangle2D.Double(0.0, 0.0 - ascent, this.textWidth, height);
        }
        final Rectangle2D bounds2D = transform.createTransformedShape(double2).getBounds2D();
        final double y = transform.createTransformedShape(new Rectangle2D.Double(0.0, 0.0, 1.0, 1.0)).getBounds2D().getY();
        final ArrayList list3 = new ArrayList();
        for (int j = 0; j < list.size(); ++j) {
            final Rectangle2D double3 = (Rectangle2D)list.get(j);
            list3.add(transform.createTransformedShape(double3).getBounds2D());
        }
        list.clear();
        list.addAll(list3);
        list3.clear();
        final double lineSpacing = 1.0;
        final PdfGraphicsState pdfGraphicsState = new PdfGraphicsState(transform, this.pdfBrush.fillColor, this.pdfPen.strokeColor, this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
        final PdfTextFontInfo setFontInfo = new PdfTextFontInfo(this.pdfViewerFont.missingWidth, ((FontBase)this.pdfViewerFont).fontName, this.fontSize, this.pdfViewerFont.fontStyle, ((FontBase)this.pdfViewerFont).ascent, ((FontBase)this.pdfViewerFont).descent, this.pdfViewerFont.encodingType, ((FontBase)this.pdfViewerFont).useStandardEncoding, this.pdfViewerFont.hasUnicodeMap, ((FontBase)this.pdfViewerFont).hasGlyphList);
        final PdfTextState pdfTextState = new PdfTextState(this.TcCharSpace, this.wordSpace, this.TzHorizontalScale, this.textLead, this.textRise, this.textRenderMode);
        pdfTextState.setFontInfo(setFontInfo);
        final boolean rotated = this.isRotatedText || transform.getShearX() != 0.0 || transform.getShearY() != 0.0;
        final PdfPageTextElement pdfPageTextElement = new PdfPageTextElement(this.pageNum, unicodeText, bounds2D, list, pdfTextState, rotated);
        pdfPageTextElement.setGraphicsState(pdfGraphicsState);
        pdfPageTextElement.setScaleFactor(this.roundToTwoDecimals(y));
        pdfPageTextElement.setLineSpacing(lineSpacing);
        this.addTextElement(pdfPageTextElement);
    }
    
    public void drawInlineImage(final byte[] inlineImageBytes) throws IOException, PdfException {
    }
    
    static int spaceWidthForFontSize(final int n) {
        final Font font = new Font(PdfSearchItem.decodeString(""), 0, n);
        final BufferedImage bufferedImage = new BufferedImage(10, 10, 1);
        final Graphics2D graphics2D = bufferedImage.createGraphics();
        graphics2D.setFont(font);
        final int charWidth = graphics2D.getFontMetrics().charWidth(' ');
        graphics2D.dispose();
        return charWidth;
    }
}
