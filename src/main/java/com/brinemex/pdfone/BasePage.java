/*
 * Holds the state of one PDF page and turns drawing calls into content-stream operators and
 * resource entries. Drawing methods convert caller coordinates from measurementUnit into PDF
 * units, flip y against pageHeight because PDF's origin is bottom-left, add negOffsetX/negOffsetY,
 * and append the operator text to contentStream. Header and footer text is not drawn when added;
 * its parameters are queued in textParamList. When the page is written, mergeResources builds the
 * page's resource map from the source document's resources plus fonts, XObjects and graphics
 * states added here, and writeActions writes action dictionaries while recording their byte
 * offsets. The static fontCache and sharedList are shared by all pages, and fontCache is guarded
 * by a static lock.
 */
package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class BasePage extends PdfPageNode implements Usable, Cloneable
{
    /**
     * Raw content-stream bytes for this page; drawArc creates the stream on first use and appends
     * operator text to it.
     */
    protected PdfByteOutputStream contentStream;
    private PdfStream cachedStream;
    /**
     * Annotations in encoded form, filled by addAnnotation.
     */
    protected ArrayList annotList;
    protected PdfDict fontDict;
    protected PdfDict fontIndRefDict;
    protected PdfDict xObjDict;
    protected PdfDict xObjIndRefDict;
    /**
     * Resources taken from the source page, keyed by PdfName; mergeResources skips the ProcSet
     * entry.
     */
    protected HashMap rResources;
    /**
     * Maps resource names to PdfExtGraphicState objects; mergeResources writes each one as an
     * indirect reference.
     */
    protected HashMap transparentObjs;
    protected PdfDict actionDict;
    protected List openActionList;
    protected List closeActionList;
    /**
     * Each entry is a 14-element Object[] queued by addHeaderText or addFooterText; the order of
     * the array elements is the format the consumer reads.
     */
    protected ArrayList textParamList;
    /**
     * Incremented once for each header or footer text added as an underlay.
     */
    protected int underlayStreamCount;
    protected double pageTopMargin;
    protected double pageBottomMargin;
    protected double pageRightMargin;
    protected double pageLeftMargin;
    /**
     * Page width in PDF units; methods convert it to measurementUnit before building caller-facing
     * rectangles.
     */
    protected double pageWidth;
    protected double pageHeight;
    protected double pageHeaderHeight;
    protected int measurementUnit;
    protected double currentX;
    protected double currentY;
    protected PdfPen pen;
    protected PdfBrush brush;
    protected double cropBoxWidth;
    protected double cropBoxHeight;
    /**
     * Added to x after conversion to PDF units, shifting all drawing horizontally.
     */
    protected double negOffsetX;
    /**
     * Added to y after the flip against pageHeight.
     */
    protected double negOffsetY;
    protected double cursorPosX;
    protected double cursorPosY;
    /**
     * True only while the cursor-based writeText overload runs its inner writeText call.
     */
    protected boolean moveCursor;
    protected PdfFont font;
    protected static final PdfName FONT;
    protected static final PdfName XOBJ;
    protected static final PdfName PROCSET;
    /**
     * The four crop values are distances from each page edge in PDF units; for example, setCropBox
     * stores the right value as pageWidth minus the box's right edge.
     */
    protected double pageCropLeft;
    protected double pageCropTop;
    protected double pageCropRight;
    protected double pageCropBottom;
    /**
     * Normalised by setRotation to 0, 90, 180 or 270.
     */
    protected int rotation;
    protected boolean throwFontGlyphNotFoundExceptionOn;
    HashMap resourceMap;
    int pageIndex;
    PdfArray annotArray;
    static HashMap sharedMap;
    private static Object lock = new Object();
    /**
     * Maps a font name to the unique name generated for it, so every page that asks for the same
     * font gets the same name.
     */
    static Hashtable fontCache;
    /**
     * Names of attributes that inheritAttributes copies from the parent chain when the page
     * dictionary lacks them.
     */
    static ArrayList sharedList;
    
    /**
     * Turns a caller point into PDF coordinates for a path operator and records it as
     * currentX/currentY, so later operators continue from it. For example, in points with
     * pageHeight 792, y 100 and negOffsetY 0, the written y is 692.
     */
    protected StringBuffer drawInternalLine(double x, double y) throws IOException {
        PdfPoint p = new PdfPoint(x, y);
        p = updatePageSettings(p);
        x = PdfMeasurement.convertToPdfUnit(measurementUnit, p.x) + negOffsetX;
        y = PdfMeasurement.convertToPdfUnit(measurementUnit, p.y);
        y = pageHeight - y + negOffsetY;
        StringBuffer line = new StringBuffer();
        line.append(PdfWriter.formatNumber(x) + " " + PdfWriter.formatNumber(y) + PdfAction.decodeString(""));
        currentX = x;
        currentY = y;
        return line;
    }
    
    public void writeText(final String str, final PdfFont f, final int alignment, double x, double y, final boolean wrap) throws IOException, PdfException {
        // The text area starts at y and spans the full page width down to the bottom edge,
        // expressed in the caller's unit.
        PdfRect rect = new PdfRect(0.0, y, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, y)));
        rect = this.updatePageSettings(rect, false);
        // updatePageSettings returns null when there is nothing to draw, and no text is written.
        if (rect == null) {
            return;
        }
        // The formatter is cloned so that wrap, first-line position and alignment apply to this
        // call only and the page's formatter stays unchanged.
        PdfTextFormatter textFormatter = (PdfTextFormatter)this.getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setFirstLinePosition(x);
        textFormatter.setAlignment(alignment);
        final boolean encoded = true;
        this.writeText(str, rect, f, textFormatter, this.measurementUnit, encoded);
    }
    
    // Returns a cached name made unique by two random numbers appended to the given name.
    private String uniqueName(final String fontName) {
        // fontCache is static and shared by all pages, so lookup and insertion are done together
        // under the class-wide lock.
        synchronized (BasePage.lock) {
            if (BasePage.fontCache == null) {
                BasePage.fontCache = new Hashtable();
            }
            String mapName = (String)BasePage.fontCache.get(fontName);
            if (mapName == null) {
                // The two suffix numbers fall in 0–499 and 0–998; they are drawn only on the first
                // request for a font name.
                final Random rand = new Random();
                final int rand2 = rand.nextInt(500);
                final int rand3 = rand.nextInt(999);
                mapName = fontName + CX.E("") + String.valueOf(rand2) + PdfAction.decodeString("") + String.valueOf(rand3);
                BasePage.fontCache.put(fontName, mapName);
            }
            return mapName;
        }
    }
    
    /**
     * Fills indRefMap with the resource dictionaries this page will reference, combining the
     * source page's resources with objects added on this page.
     */
    void mergeResources(final PdfStdDocument doc, final HashMap indRefMap) throws IOException, PdfException {
        final Map xObjMap = new HashMap();
        // Builds a map from XObject name to indirect reference: each xObjDict key leads to a name
        // in xObjIndRefDict, and that name leads to the reference. xObjDict must be non-null
        // whenever xObjIndRefDict is.
        if (this.xObjIndRefDict != null) {
            final Iterator keyIter = this.xObjDict.getMap().keySet().iterator();
            while (keyIter.hasNext()) {
                final PdfObject key = (PdfObject)keyIter.next();
                final PdfName val = (PdfName)this.xObjIndRefDict.getValue(key);
                final PdfIndirectReference val2 = (PdfIndirectReference)this.xObjIndRefDict.getValue(val);
                xObjMap.put(val, val2);
            }
            indRefMap.put(BasePage.XOBJ, new PdfDict(xObjMap));
        }
        if (this.fontIndRefDict != null) {
            // The font dictionary is cloned so that later merging into indRefMap does not alter
            // this page's own dictionary.
            indRefMap.put(BasePage.FONT, this.fontIndRefDict.clone());
        }
        if (this.rResources != null) {
            for (final Object resKey : this.rResources.keySet()) {
                final PdfName name = (PdfName)resKey;
                if (name.equals(BasePage.PROCSET)) {
                    continue;
                }
                PdfObject value = (PdfObject)this.rResources.get(name);
                // Each resource is resolved through the source document's reader and cloned, so
                // the edits below do not touch the source objects.
                PdfObject resValue = (PdfObject)this.originDoc.reader.resolveObject(value).clone();
                // Streams, and objects with flags equal to 10, are kept as the original value
                // rather than the resolved copy.
                if (resValue.flags == 10 || resValue instanceof PdfStream) {
                    resValue = value;
                }
                if (name.equals(BasePage.FONT)) {
                    // Font entries are updated one by one, so the font dictionary itself stays a
                    // direct object while each font it references is remapped into doc.
                    if (resValue instanceof PdfDict) {
                        for (final Object keyName : ((PdfDict)resValue).entries.keySet()) {
                            final PdfObject obj = (PdfObject)((PdfDict)resValue).entries.get(keyName);
                            doc.updateIndirectRefs(this.originDoc, obj, true);
                        }
                    }
                }
                else {
                    doc.updateIndirectRefs(this.originDoc, resValue, true);
                }
                // Entries added on this page are put over the source entries, so a name present in
                // both resolves to this page's object.
                if (name.equals(BasePage.XOBJ)) {
                    final Map map = ((PdfDict)resValue).getMap();
                    for (final Object key2 : xObjMap.keySet()) {
                        map.put(key2, xObjMap.get(key2));
                    }
                }
                else if (name.equals(BasePage.FONT) && this.fontDict != null) {
                    final Map map = ((PdfDict)resValue).getMap();
                    for (final Object key2 : this.fontIndRefDict.entries.keySet()) {
                        map.put(key2, this.fontIndRefDict.entries.get(key2));
                    }
                }
                // This replaces any XObject or font dictionary put into indRefMap above when the
                // source page also has that resource type.
                indRefMap.put(name, resValue);
            }
        }
        if (this.transparentObjs != null) {
            Map map2 = null;
            // Graphics states are merged into an existing dictionary under this name if one is
            // present; otherwise a new one is created.
            final PdfObject egs = (PdfObject)indRefMap.get(new PdfName(""));
            if (egs == null) {
                map2 = new HashMap();
                indRefMap.put(new PdfName(""), new PdfDict(map2));
            }
            else {
                map2 = (HashMap)((PdfDict)egs).getMap();
            }
            for (final Object key3 : this.transparentObjs.keySet()) {
                final PdfExtGraphicState g1 = (PdfExtGraphicState)this.transparentObjs.get(key3);
                // Each graphics state is referenced by its object number with generation 0.
                map2.put(key3, new PdfIndirectReference(g1.dict.objNumber, 0));
            }
        }
    }
    
    public void drawSquare(final PdfPoint p, final double length) throws IOException {
        // Draws a square with equal width and height, stroked and not filled.
        this.drawRect(p, length, length, false, true);
    }
    
    public double getCropBottom(final int unit) {
        // Crop values are stored in PDF units and converted to the requested unit on read.
        return PdfMeasurement.convertToMeasurementUnit(unit, this.pageCropBottom);
    }
    
    /**
     * Queues footer text to be drawn later instead of drawing it now. Empty or null text is
     * ignored, a null rect throws, and a null font becomes Arial size 10 style 0.
     */
    public synchronized void addFooterText(final String text, PdfFont font, final PdfRect rect, final int alignment, final int firstLinePosition, final int position, final boolean underlay) throws IOException, PdfException {
        if (text == null || text.equals("")) {
            return;
        }
        if (rect == null) {
            throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        if (font == null) {
            font = PdfFont.create("Arial", 10, 0);
        }
        if (underlay) {
            ++this.underlayStreamCount;
        }
        double width = rect.width;
        double height = rect.height;
        // The size is clamped to the page width and to pageHeaderHeight, which also limits
        // footers.
        if (width > this.pageWidth) {
            width = this.pageWidth;
        }
        if (height > this.pageHeaderHeight) {
            height = this.pageHeaderHeight;
        }
        // The low four bits and the next four bits of position are two separate alignment values;
        // for example, 0x21 gives align1 = 1 and align2 = 0x20.
        final int align1 = position & 0xF;
        final int align2 = position & 0xF0;
        final PdfRect tRect = this.alignRectFromBottom(align1, align2, width, height);
        final double angle = 0.0;
        final boolean encoded = true;
        PdfPen tpen = null;
        // Pen, brush, font and rectangle are cloned so that later changes to the page's drawing
        // state do not affect the queued entry.
        if (this.pen != null) {
            tpen = (PdfPen)this.pen.clone();
        }
        PdfBrush tbrush = null;
        if (this.brush != null) {
            tbrush = (PdfBrush)this.brush.clone();
        }
        final Object[] param = { text, font.clone(), tRect.clone(), new Integer(alignment), new Integer(firstLinePosition), new Integer(position), new Double(angle), new Boolean(encoded), new Boolean(underlay), tpen, tbrush, new Integer(this.measurementUnit), new Boolean(this.throwFontGlyphNotFoundExceptionOn), new String(PdfAction.decodeString("")) };
        if (this.textParamList == null) {
            this.textParamList = new ArrayList();
        }
        this.textParamList.add(param);
    }
    
    /**
     * Stores the box as distances from each edge; for example, pageWidth 612 with x 36 and width
     * 540 gives a right crop of 36. It then rewrites CropBox in the page dictionary and updates
     * the crop box.
     */
    public void setCropBox(final PdfRect rect) throws PdfException {
        if (rect == null) {
            throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        this.pageCropLeft = rect.x;
        this.pageCropTop = rect.y;
        this.pageCropRight = this.pageWidth - (rect.x + rect.width);
        this.pageCropBottom = this.pageHeight - (rect.y + rect.height);
        final List cropBoxes = this.getCropBox2();
        this.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxes));
        this.updateCropBox();
    }
    
    /**
     * Same queuing as addFooterText, except the rectangle is placed by getAlignedRect rather than
     * measured from the bottom.
     */
    public synchronized void addHeaderText(final String text, PdfFont font, final PdfRect rect, final int alignment, final int firstLinePosition, final int position, final boolean underlay) throws IOException, PdfException {
        if (text == null || text.equals("")) {
            return;
        }
        if (rect == null) {
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        if (font == null) {
            font = PdfFont.create("Arial", 10, 0);
        }
        if (underlay) {
            ++this.underlayStreamCount;
        }
        double width = rect.width;
        double height = rect.height;
        if (width > this.pageWidth) {
            width = this.pageWidth;
        }
        if (height > this.pageHeaderHeight) {
            height = this.pageHeaderHeight;
        }
        final int align1 = position & 0xF;
        final int align2 = position & 0xF0;
        final PdfRect tRect = this.getAlignedRect(align1, align2, width, height);
        final double angle = 0.0;
        final boolean encoded = true;
        PdfPen tpen = null;
        if (this.pen != null) {
            tpen = (PdfPen)this.pen.clone();
        }
        PdfBrush tbrush = null;
        if (this.brush != null) {
            tbrush = (PdfBrush)this.brush.clone();
        }
        final Object[] param = { text, font.clone(), tRect.clone(), new Integer(alignment), new Integer(firstLinePosition), new Integer(position), new Double(angle), new Boolean(encoded), new Boolean(underlay), tpen, tbrush, new Integer(this.measurementUnit), new Boolean(this.throwFontGlyphNotFoundExceptionOn), new String(CX.E("")) };
        if (this.textParamList == null) {
            this.textParamList = new ArrayList();
        }
        this.textParamList.add(param);
    }
    
    public void drawImage(final String path, final double x, final double y, final double width, final double height, final double rotation, final boolean preserveAspectRatio) throws IOException, PdfException {
        // Delegates to the full overload with a fixed engine mode of 34.
        final int engineMode = 34;
        this.drawImage(path, x, y, width, height, rotation, preserveAspectRatio, engineMode);
    }
    
    public double getBottomMargin() {
        return this.pageBottomMargin;
    }
    
    public PdfBrush getBrush() {
        // The brush is created on first access and kept, so changes made to the returned brush
        // persist on the page.
        if (this.brush == null) {
            this.brush = new PdfBrush();
        }
        return this.brush;
    }
    
    public void setCropTop(double cropTop, final int unit) {
        // Converted from the caller's unit to PDF units before storing, unlike setCropRight, which
        // stores its value as given.
        cropTop = PdfMeasurement.convertToPdfUnit(unit, cropTop);
        this.pageCropTop = cropTop;
        final List cropBoxes = this.getCropBox2();
        this.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxes));
        this.updateCropBox();
    }
    
    /**
     * Writes the open actions, then the close actions, then the page's action dictionary. Before
     * each write, the current byte count is stored in doc.offset at the object's number, so the
     * cross-reference table can locate the object. Nothing is written when actionDict is null,
     * even if the lists are set.
     */
    void writeActions(final PdfStdDocument doc) throws IOException, PdfException {
        if (this.actionDict == null) {
            return;
        }
        if (this.openActionList != null) {
            for (int i = 0, size = this.openActionList.size(); i < size; ++i) {
                final PdfDict actionDict = (PdfDict)this.openActionList.get(i);
                final int actionObjNo = actionDict.getObjectNumber();
                final long[] offset = doc.offset;
                final int n = actionObjNo;
                final long[] array = offset;
                final int n2 = n;
                final long bytesWritten = doc.bytesWritten;
                array[n2] = bytesWritten;
                // bytesWritten advances by the size of the object just written, so the next offset
                // is correct.
                doc.bytesWritten += (long)doc.writer.writeIndirectObject(actionDict);
            }
        }
        if (this.closeActionList != null) {
            for (int i = 0, size = this.closeActionList.size(); i < size; ++i) {
                final PdfDict actionDict = (PdfDict)this.closeActionList.get(i);
                final int actionObjNo = actionDict.getObjectNumber();
                final long[] offset = doc.offset;
                final int n = actionObjNo;
                final long[] array = offset;
                final int n2 = n;
                final long bytesWritten = doc.bytesWritten;
                array[n2] = bytesWritten;
                doc.bytesWritten += (long)doc.writer.writeIndirectObject(actionDict);
            }
        }
        final int actionObjNo = this.actionDict.getObjectNumber();
        final long[] offset2 = doc.offset;
        final int n3 = actionObjNo;
        final long[] array2 = offset2;
        final int n4 = n3;
        final long bytesWritten2 = doc.bytesWritten;
        array2[n4] = bytesWritten2;
        doc.bytesWritten += (long)doc.writer.writeIndirectObject(this.actionDict);
    }
    
    public void setCropRight(final double cropRight) {
        this.pageCropRight = cropRight;
        final List cropBoxes = this.getCropBox2();
        this.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxes));
        this.updateCropBox();
    }
    
    public void setFont(final PdfFont font) throws PdfException {
        // A null font is rejected so that text methods can rely on a font being present once one
        // has been set.
        if (font == null) {
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        this.font = font;
    }
    
    public void writeText(final String str, final double x, final double y) throws IOException, PdfException {
        PdfRect rect = new PdfRect(0.0, y, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, y)));
        rect = this.updatePageSettings(rect, false);
        if (rect == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter)this.getTextFormatter().clone();
        textFormatter.setFirstLinePosition(x);
        // The default font is created once and then kept as the page font for later calls.
        if (this.font == null) {
            this.font = PdfFont.create("Arial", 10, 0);
        }
        final boolean encoded = true;
        this.writeText(str, rect, this.font, textFormatter, this.measurementUnit, encoded);
    }
    
    public double getCropLeft(final int unit) {
        return PdfMeasurement.convertToMeasurementUnit(unit, this.pageCropLeft);
    }
    
    public void drawImage(final PdfImage img, final double x, final double y, final double rotation, final boolean scaleToFit, final boolean stretch) throws IOException, PdfException {
        if (img == null) {
            throw new PdfException(PdfMessages.getString(CX.E("")));
        }
        // The image's state is saved before the rotation is applied and restored after drawing.
        img.store();
        img.setRotation(rotation);
        // A non-negative scaled width means a size was set on the image; otherwise its natural
        // size, held in PDF units, is converted to the page's unit. Height works the same way.
        final double width = (img.scaledWidth >= 0.0f) ? img.getWidth() : PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, img.width());
        final double height = (img.scaledHeight >= 0.0f) ? img.getHeight() : PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, img.height());
        PdfRect rect = new PdfRect(x, y, width, height);
        rect = this.updatePageSettings(rect, this.measurementUnit, scaleToFit, stretch);
        if (rect == null) {
            return;
        }
        this.drawImage(img, rect, null, this.measurementUnit);
        img.reStore();
    }
    
    public double getWidth() {
        return this.pageWidth;
    }
    
    /**
     * Copies each inheritable attribute named in sharedList into the page dictionary. Values
     * already present in the page win, and null results from the parent chain are skipped.
     */
    private void inheritAttributes() throws IOException, PdfException {
        final Map map = this.dict.getMap();
        for (int i = 0, size = BasePage.sharedList.size(); i < size; ++i) {
            final PdfName name = (PdfName)BasePage.sharedList.get(i);
            if (!map.containsKey(name)) {
                final PdfObject value = this.getInheritedValue(this.parent, name);
                if (value != null) {
                    map.put(name, value);
                }
            }
        }
    }
    
    /**
     * Writes text at the page's text cursor: the area starts at cursorPosY, and the first line
     * starts at cursorPosX, converted from PDF units.
     */
    public void writeText(final String str, final PdfFont f, final int alignment) throws IOException, PdfException {
        final double cursorX = 0.0;
        final double cursorY = this.cursorPosY;
        PdfRect rect = new PdfRect(cursorX, cursorY, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, cursorY)));
        rect = this.updatePageSettings(rect, false);
        if (rect == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter)this.getTextFormatter().clone();
        textFormatter.setAlignment(alignment);
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.cursorPosX));
        this.moveCursor = true;
        final boolean encoded = true;
        this.writeText(str, rect, f, textFormatter, this.measurementUnit, encoded);
        this.moveCursor = false;
    }
    
    public void drawSquare(final double x, final double y, final double length) throws IOException {
        this.drawRect(x, y, length, length, false, true);
    }
    
    public synchronized void addFooterImage(final String path, final int position, final boolean underlay, final boolean scaleToFit, final boolean stretch) throws IOException, PdfException {
        // Loads the image from the path and passes it to the PdfImage overload.
        this.addFooterImage(PdfImage.create(path), position, underlay, scaleToFit, stretch);
    }
    
    public void setRotation(int rotation) throws PdfException {
        // Normalises negative multiples of 90; for example, -90 becomes 270. Values below -360
        // stay negative, and any value that is not a multiple of 90 reaches the default case and
        // throws.
        rotation = (360 + rotation) % 360;
        switch (rotation) {
            case 0:
            case 180: {
                // Width and height, along with the crop box size, are swapped only when the page
                // moves between the upright group (0, 180) and the sideways group (90, 270); for
                // example, 90 to 270 swaps nothing.
                if (this.rotation == 90 || this.rotation == 270) {
                    final double temp = this.pageWidth;
                    this.pageWidth = this.pageHeight;
                    this.pageHeight = temp;
                    final double temp2 = this.cropBoxWidth;
                    this.cropBoxWidth = this.cropBoxHeight;
                    this.cropBoxHeight = temp2;
                    break;
                }
                break;
            }
            case 90:
            case 270: {
                if (this.rotation == 0 || this.rotation == 180) {
                    final double temp = this.pageWidth;
                    this.pageWidth = this.pageHeight;
                    this.pageHeight = temp;
                    final double temp2 = this.cropBoxWidth;
                    this.cropBoxWidth = this.cropBoxHeight;
                    this.cropBoxHeight = temp2;
                    break;
                }
                break;
            }
            default: {
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
            }
        }
        this.rotation = rotation;
        this.dict.setValue(new PdfName("Rotate"), new PdfInteger(this.rotation));
    }
    
    public void drawRoundRect(final PdfRect rect, final double arcWidth, final double arcHeight, final boolean isFill, final boolean isStroke) throws IOException {
        this.drawRoundRect(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight, isFill, isStroke);
    }
    
    public synchronized void addAnnotation(final PdfAnnot annotation) throws PdfException {
        if (this.annotList == null) {
            this.annotList = new ArrayList();
        }
        // The annotation is encoded against this page at the time it is added, and the encoded
        // form is stored.
        this.annotList.add(annotation.encode(this));
    }
    
    public synchronized void drawArc(PdfRect rect, double startAngle, double sweepAngle) throws IOException {
        // The start angle is negated because PDF's y axis points up while caller coordinates grow
        // downward.
        startAngle = -startAngle;
        double sA = startAngle;
        double sA2 = sweepAngle;
        rect = this.updatePageSettings(rect, true);
        if (rect == null) {
            return;
        }
        // An arc whose top-left corner lies beyond the right margin or below the bottom margin is
        // skipped.
        if (PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.x) + this.pageLeftMargin > this.pageWidth - this.pageRightMargin) {
            return;
        }
        if (PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.y) + this.pageTopMargin + this.pageHeaderHeight > this.pageHeight - this.pageBottomMargin) {
            return;
        }
        rect.x += PdfMeasurement.convertToPdfUnit(this.measurementUnit, this.pageLeftMargin);
        rect.y += PdfMeasurement.convertToPdfUnit(this.measurementUnit, this.pageTopMargin + this.pageHeaderHeight);
        rect.x = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.x) + this.negOffsetX;
        rect.y = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.y);
        rect.y = this.pageHeight - rect.y + this.negOffsetY;
        rect.width = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.width);
        rect.height = PdfMeasurement.convertToPdfUnit(this.measurementUnit, rect.height);
        // x and y are the centre in PDF coordinates, with y lowered by half the height because
        // rect.y is now the top edge; a and b are the semi-axes.
        final double x = rect.x + rect.width / 2.0;
        final double y = rect.y - rect.height / 2.0;
        final double a = rect.width / 2.0;
        final double b = rect.height / 2.0;
        sA += 180.0;
        sA2 += 180.0;
        final double rA = 3.141592653589793 * sA / 180.0;
        final double sinA = Math.sin(rA);
        final double cosA = Math.cos(rA);
        final boolean filled = false;
        final boolean stroked = true;
        final StringBuffer arcString = new StringBuffer();
        this.appendOperator(arcString);
        arcString.append(this.setPenBrush(filled, stroked));
        // Moves to the start point; adding 180 degrees and then subtracting gives x +
        // a·cos(start). For example, a start of 0 gives the rightmost point (x + a, y).
        arcString.append(CX.E("") + PdfWriter.formatNumber(x - a * cosA) + PdfAction.decodeString("") + PdfWriter.formatNumber(y - b * sinA) + CX.E(""));
        // The arc is drawn in segments of at most 90 degrees.
        double arcAngle = startAngle;
        // For example, a sweep of 200 produces two 90-degree segments and then a 20-degree
        // remainder.
        while (sweepAngle > 90.0) {
            arcString.append(this.drawShortArc(rect.x, rect.y, rect.width, rect.height, arcAngle, arcAngle - 90.0));
            sweepAngle -= 90.0;
            arcAngle -= 90.0;
        }
        // A sweep that is an exact multiple of 90 leaves no remainder segment.
        if (sweepAngle != 0.0) {
            arcString.append(this.drawShortArc(rect.x, rect.y, rect.width, rect.height, arcAngle, arcAngle - sweepAngle));
        }
        arcString.append(PdfAction.decodeString(""));
        this.appendOperator2(arcString);
        if (this.contentStream == null) {
            this.contentStream = new PdfByteOutputStream();
        }
        // The operator text is encoded with the platform's default charset.
        this.contentStream.write(arcString.toString().getBytes());
    }
}
