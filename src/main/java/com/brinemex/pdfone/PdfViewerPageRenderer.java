package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PdfViewerPageRenderer extends ContentStreamRenderer implements Runnable {

    ContentStreamProcessor drawer;
    static final int NO_TOGGLE_TO_OFF_FLAG = 16384;
    static final int NO_VIEW_FLAG = 32;
    static final int HIDDEN_FLAG = 1;
    static final int RADIO_IN_UNISON_FLAG = 33554432;
    static final int PUSH_BUTTON_FLAG = 65536;
    static final int PRINT_FLAG = 2;
    static final int READ_ONLY_FLAG = 4;
    private boolean printing;
    private BlockingObjectQueue viewerObjectBuffer;
    static final int RADIO_FLAG = 32768;

    public PdfViewerPageRenderer(int pageNum, PdfDocument doc,
            PdfRenderErrorHandler renderErrorHandler, Object renderErrorSender,
            BlockingObjectQueue viewerObjectBuffer) throws PdfException,
            IOException {
        super(pageNum, doc);
        this.errorHandler = renderErrorHandler;

        this.cachedObject = renderErrorSender;
        this.viewerObjectBuffer = viewerObjectBuffer;

        printing = (cachedObject instanceof PdfPrinter) ? true : false;

        drawer = new ContentStreamProcessor(this, page);

    }

    public void clipPath() {

        if (generalPath.getCurrentPoint() == null) {
            return;
        }
        super.clipPath();

        if (currPdfViewerClip != null) {
            addViewerObject(currPdfViewerClip);
        }

    }

    public void updateTextMatrix(float a, float b, float c, float d, float tx,
            float ty) {
        super.updateTextMatrix(a, b, c, d, tx, ty);
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));
    }

    private void addViewerObject(Renderable obj) {

        if (!patternObjectsListStack.isEmpty()) {
            ((ArrayList) patternObjectsListStack.peek()).add(obj);
        } else {
            viewerObjectBuffer.put(obj);
        }
    }

    public void drawInlineImage(byte[] inlineImageBytes) throws IOException,
            PdfException {

        if (numOfType3StreamsOccurred > 0) {

            ++numOfBI_InsideType3CharStream;

            if (!(pdfViewerFont instanceof Type3FontGlyphs)) {
                return;
            }

            Type3FontGlyphs type3CharGlyph = (Type3FontGlyphs) pdfViewerFont;
            Object type3CharImage;

            if ((type3CharImage = type3CharGlyph.getEntry(
                    currentType3CharCode, numOfBI_InsideType3CharStream - 1)) != null) {

                JBIG2ImageBase glyph = (JBIG2ImageBase) type3CharImage;

                if (glyph != null) {

                    if (glyph.imageData.isStencil) {

                        Color c = new Color(pdfBrush.fillColor.getRed(),
                                pdfBrush.fillColor.getGreen(),
                                pdfBrush.fillColor.getBlue(),
                                pdfBrush.fillColor.getAlpha());

                        ColorRenderer filteredGlyphColorFill = new ColorRenderer(
                                c);

                        addViewerObject(filteredGlyphColorFill);

                    }

                    addViewerObject(glyph);

                }

            } else {
                if (inlineImageBytes != null) {

                    PdfReader imgReader = PdfReader.memoryReader(inlineImageBytes,
                            true);
                    PdfStream inlineImage = (PdfStream) imgReader
                            .readPDFObject(2);
                    imgReader.dispose();

                    JBIG2ImageBase glyph = processInlineImageStream(inlineImage);

                    if (glyph != null) {

                        type3CharGlyph.addEntry(currentType3CharCode, glyph);

                        if (glyph.imageData.isStencil) {

                            Color c = new Color(pdfBrush.fillColor.getRed(),
                                    pdfBrush.fillColor.getGreen(),
                                    pdfBrush.fillColor.getBlue(),
                                    pdfBrush.fillColor.getAlpha());

                            ColorRenderer filteredGlyphColorFill = new ColorRenderer(
                                    c);

                            addViewerObject(filteredGlyphColorFill);

                        }

                        addViewerObject(glyph);

                    }

                }

            }

        } else {

            if (inlineImageBytes != null) {

                PdfReader imgReader = PdfReader
                        .memoryReader(inlineImageBytes, true);
                PdfStream inlineImage = (PdfStream) imgReader
                        .readPDFObject(2);
                imgReader.dispose();

                drawImageXObject(inlineImage, true);

            }

        }
    }

    protected PdfStream getAppearanceStreamByName(PdfDict annotDict,
            PdfName name) throws IOException, PdfException {

        PdfObject appearanceDictValue;

        if ((appearanceDictValue = getObject(annotDict
                .getValue(new PdfName("")))) != null) {

            if (!(appearanceDictValue instanceof PdfDict)) {
                return null;
            }

            PdfDict appearanceDict = (PdfDict) appearanceDictValue;

            PdfObject streamObject;
            PdfObject perhapsStream = null;

            if (name.getString().equals("")) {

                perhapsStream = getObject(appearanceDict.getValue(name));
                streamObject = perhapsStream;

            } else {

                PdfObject appearanceSubDictValue;
                if ((appearanceSubDictValue = getObject(appearanceDict
                        .getValue(new PdfName("")))) != null) {

                    if (!(appearanceSubDictValue instanceof PdfDict)) {
                        return null;
                    }

                    PdfDict appearanceSubDict = (PdfDict) appearanceSubDictValue;

                    perhapsStream = getObject(appearanceSubDict
                            .getValue(name));
                    streamObject = perhapsStream;

                } else {
                    return null;
                }

            }

            if ((perhapsStream == null)
                    || !(streamObject instanceof PdfStream)) {
                return null;
            } else {
                return (PdfStream) streamObject;
            }

        } else
        // ignore if this is not a dictionary
        {
            return null;
        }

    }

    protected PdfArray getArrayByName(PdfDict dict, PdfName key)
            throws IOException, PdfException {
        PdfObject value;
        if ((value = getObject(dict.getValue(key))) != null
                && value instanceof PdfArray) {
            return (PdfArray) value;
        } else {
            return null;
        }

    }

    private AffineTransform arrayToTransform(PdfArray array) {
        if (array == null) {
            return new AffineTransform();
        }
        List list = array.getList();
        double a = ((PdfNumber) list.get(0)).getVal();
        double b = ((PdfNumber) list.get(1)).getVal();
        double c = ((PdfNumber) list.get(2)).getVal();
        double d = ((PdfNumber) list.get(3)).getVal();
        double e = ((PdfNumber) list.get(4)).getVal();
        double f = ((PdfNumber) list.get(5)).getVal();

        return new AffineTransform(a, b, c, d, e, f);
    }

    public void fillStrokePathUsingNonZeroWindingRule() {

        super.fillStrokePathUsingNonZeroWindingRule();

        renderPatternCell();

        addViewerObject(currPdfViewerShape);
    }

    public void fillStrokePathUsingEvenOddRule() {

        super.fillStrokePathUsingEvenOddRule();

        renderPatternCell();
        addViewerObject(currPdfViewerShape);
    }

    public void fillPathUsingEvenOddRule() {

        super.fillPathUsingEvenOddRule();

        renderPatternCell();

        addViewerObject(currPdfViewerShape);

    }

    public void fillPath() {

        super.fillPath();

        renderPatternCell();

        addViewerObject(currPdfViewerShape);
    }

    public void updateCM(float elmt11, float elmt12, float elmt21, float elmt22, float xCoord,
            float yCoord) {
        super.updateCM(elmt11, elmt12, elmt21, elmt22, xCoord, yCoord);

        if (!patternObjectsListStack.isEmpty()) {
            addViewerObject(new TransformOperation(
                    (AffineTransform) matrix.clone()));
        } else {
            addViewerObject(new TransformPainter((AffineTransform) matrix
                    .clone()));
        }
    }

    public void updateTextPosition(float tx, float ty) {
        super.updateTextPosition(tx, ty);
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));
    }

    public void updateTextPositionAndSetLeading(float tx, float ty) {
        super.updateTextPositionAndSetLeading(tx, ty);
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));
    }

    public void strokePath(String operator) {
        super.strokePath(operator);
        addViewerObject(currPdfViewerShape);
    }

    public void moveToStartOfNextLine() {
        super.moveToStartOfNextLine();
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));

    }

    void renderContentBytes(byte[] contentBytes) throws IOException,
            PdfException {
        ContentStreamProcessor csProcessor = new ContentStreamProcessor(
                this, contentBytes);
        csProcessor.runContent();
    }

    public void saveGraphicsState() {

        addViewerObject(new SaveStateOperation());

        super.saveGraphicsState();

        addViewerObject(new StrokeState(0,this.caBrushValue,this.CAPenValue));

    }

    public void restoreGraphicsState() throws IOException, PdfException {

        addViewerObject(new RestoreStateOperation());
        super.restoreGraphicsState();
        addViewerObject(new StrokeState(
                1,this.caBrushValue,this.CAPenValue));

    }

    public void drawFormXObject(PdfStream formXObjectStream,
            String imageResName, Map xObjMap) throws IOException,
            PdfException {
        PdfDict xFormDict = formXObjectStream.getDictionary();
        PdfDict resourcesDict;
        PdfObject resObj = getObject(xFormDict.getValue(new PdfName(
                "Resources")));
        boolean containerPushed = false;
        if (resObj != null && resObj instanceof PdfDict) {
            resourcesDict = (PdfDict) resObj;
            containerPushed = true;
            pushToMiscResourceStack(resourcesDict);
        }

        decompressStream(formXObjectStream);
        ByteBuffer bb;
        bb = formXObjectStream.getBuffer();

        PdfObject matrixObj = getObject(xFormDict.getValue(new PdfName(
                "Matrix")));
        PdfObject bboxObj = getObject(xFormDict.getValue(new PdfName("BBox")));

        byte[] xFrmStrmContent;

        if ((xFrmStrmContent = getFormXObjectBytesForRendering(bb, matrixObj,
                bboxObj)) != null) {

            if (patternCtmStack.size() > 1) {
                saveGraphicsState();
                this.matrix = new AffineTransform();
                renderContentBytes(xFrmStrmContent);
                restoreGraphicsState();
            } else {
                saveGraphicsState();
                renderContentBytes(xFrmStrmContent);
                restoreGraphicsState();
            }
        }

        if (containerPushed) {
            popFromMiscResourceStack();
        }
    }

    protected byte[] getFormXObjectBytesForRendering(ByteBuffer bb,
            PdfObject matrixObj, PdfObject bboxObj) {

        String matrixValStr = "";
        byte[] matrixBytes = null;
        if (matrixObj != null && matrixObj instanceof PdfArray) {

            List matrixValList = ((PdfArray) matrixObj).getList();
            float e = ((PdfNumber) matrixValList.get(4)).getFloat();
            float f = ((PdfNumber) matrixValList.get(5)).getFloat();

            matrixValList.set(4, new PdfFloat(e));
            matrixValList.set(5, new PdfFloat(f));

            if (matrixValList.size() > 0) {

                for (Iterator iter = matrixValList.iterator(); iter.hasNext();) {

                    matrixValStr = matrixValStr + iter.next();

                }

                matrixValStr = matrixValStr + PdfSignature.H("");

            }

            matrixBytes = matrixValStr.trim().getBytes();

        }

        byte[] contentBytes = new byte[bb.limit()];
        bb.get(contentBytes, 0, bb.limit());

        // wrap content with q...Q
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write('q');
        baos.write(' ');

        if (matrixBytes != null) {
            baos.write('q');
            baos.write(' ');
            baos.write(matrixBytes, 0, matrixBytes.length);
            baos.write(' ');
            baos.write(' ');
            baos.write(contentBytes, 0, contentBytes.length);
            baos.write(' ');
            baos.write('Q');
            baos.write(' ');
        } else {
            baos.write(contentBytes, 0, contentBytes.length);
            baos.write(' ');
        }

        baos.write('Q');
        baos.write(' ');

        return baos.toByteArray();
    }

    public void dispose() {

    }
    private void readPageBox() throws IOException, PdfException {

        createAndAddDefaultContentStreamStart();

        if (document.isOverrideFieldAppearanceStreams()) //check for form fields
        {
            drawFormFields();
        } else {
            processFormFields();
        }
        createAndAddDefaultContentStreamEnd();

    }
    
    private void addDefaultContentStreams() throws IOException, PdfException {

        createAndAddDefaultContentStreamStart();

        processPageAnnotations();

        createAndAddDefaultContentStreamEnd();

    }

    protected void createAndAddDefaultContentStreamStart()
            throws IOException, PdfException {

        String defaultContent = PdfBrush.E("");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] contentBytes = defaultContent.getBytes(PdfSignature.H(""));

        baos.write(contentBytes);

        baos.flush();

        renderContentBytes(baos.toByteArray());

    }

    protected void createAndAddDefaultContentStreamEnd()
            throws IOException, PdfException {

        String defaultContent = "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(defaultContent.getBytes(PdfBrush.E("")));

        baos.flush();

        renderContentBytes(baos.toByteArray());

    }

    private synchronized void processPageAnnotations() throws IOException,
            PdfException {
        //Add other annots to stream

        PdfObject annotationsObj;

        if ((annotationsObj = getObject(page.dict.getValue(new PdfName(
                "Annots")))) == null
                || !(annotationsObj instanceof PdfArray)) {
            return;
        }

        List annotationsList;

        if ((annotationsList = ((PdfArray) annotationsObj).getList())
                .size() == 0) {
            return;
        }

        // widget annotations are skipped here
        processNonWidgetAnnotList(annotationsList);

    }

    private void drawFormFields() throws PdfException, IOException {

        List annotsList = page.getAllFormFields();

        List flattenedFormFields = new ArrayList();

        AcroFormAppearance appearanceBuilder = new AcroFormAppearance(
                (PdfDocument) page.originDoc);
        PdfStream appStrm = null;
        List kidsList;

        for (Iterator iter = annotsList.iterator(); iter.hasNext();) {

            PdfFormField formField = (PdfFormField) iter.next();

            int flags = formField.getFlags();

            if ((flags & PRINT_FLAG) == PRINT_FLAG) {
                // invisible
                continue;
            }

            if (!printing && (flags & NO_VIEW_FLAG) == NO_VIEW_FLAG) {
                continue;
            }

            if (printing && (flags & READ_ONLY_FLAG) != READ_ONLY_FLAG) {
                continue;
            }

            if ((appStrm = appearanceBuilder.getAppearance(formField, page)) == null
                    && (formField.getType() == 4 || formField.getType() == 3)) {

                if (formField.getType() == 4) {
                    flattenedFormFields.add(new PdfIndirectReference(
                            formField.fieldDict.originalObjNo,
                            formField.fieldDict.genNumber));
                } // process the kids array
                else {

                    PdfArray kidsPdfArray;
                    kidsPdfArray = (PdfArray) formField.fieldDict
                            .getValue(new PdfName("Kids"));

                    if ((kidsList = (ArrayList) kidsPdfArray.getList()) != null) {
                        if (kidsList.size() > 0) {
                            flattenedFormFields.addAll(kidsList);
                        }

                    }
                }

            } else {

                drawFormFieldAppearance(formField, appStrm);

            }

        }

        processFormFieldsList(flattenedFormFields);
    }

    private synchronized void processFormFields() throws IOException,
            PdfException {

        //Add the form fields to stream
        PdfObject annotationsObj;

        if ((annotationsObj = getObject(page.dict.getValue(new PdfName(
                "Annots")))) == null
                || !(annotationsObj instanceof PdfArray)) {
            return;
        }

        List formFieldsList;

        if ((formFieldsList = ((PdfArray) annotationsObj).getList()).size() == 0) {
            return;
        }

        processFormFieldsList(formFieldsList);

    }

    protected synchronized void processNonWidgetAnnotList(List annotsList)
            throws IOException, PdfException {

        for (int i = 0; i < annotsList.size(); i++) {
            try {
                PdfObject ref = (PdfObject) annotsList.get(i);
                PdfObject obj;

                if (!((obj = getObject(ref)) instanceof PdfDict)) {
                    continue;
                }

                PdfDict annotDict = (PdfDict) obj;

                PdfName subType;
                if ((subType = (PdfName) getObject(annotDict
                        .getValue(new PdfName("Subtype")))) == null) {
                    continue;
                }

                if (!subType.getString().equals("Widget")) {

                    int flags = 0;
                    PdfObject flagsObj;
                    if ((flagsObj = getObject(annotDict.getValue(new PdfName("")))) != null
                            && !(flagsObj instanceof PdfNull)) {
                        flags = ((PdfInteger) flagsObj).getInt();
                    }

                    if ((flags & PRINT_FLAG) == PRINT_FLAG) {
                        // invisible
                        continue;
                    }

                    if (!printing && (flags & NO_VIEW_FLAG) == NO_VIEW_FLAG) {
                        continue;
                    }

                    if (printing && (flags & READ_ONLY_FLAG) != READ_ONLY_FLAG) {
                        continue;
                    }

                    if (getAppearanceStreamByName(annotDict,
                            new PdfName("")) == null) {
                        continue;
                    }

                    this.processAppearanceByName(annotDict, new PdfName(""));

                }

            } catch (PdfException e) {
                sendRenderError(e);
            }

        }

    }
    protected synchronized void processFormFieldsList(List formFieldsList)
            throws IOException, PdfException {

        for (int i = 0; i < formFieldsList.size(); i++) {

            try {
                PdfObject ref = (PdfObject) formFieldsList.get(i);
                PdfObject obj;

                if (!((obj = getObject(ref)) instanceof PdfDict)) {
                    continue;
                }

                PdfDict formFieldDict = (PdfDict) obj;

                PdfName subType;
                if ((subType = (PdfName) getObject(formFieldDict
                        .getValue(new PdfName("Subtype")))) == null) {
                    continue;
                }

                if (subType.getString().equals("Widget")) //If its a form field draw it
                {

                    // check if hidden
                    int flags = 0;
                    PdfObject flagsObj;
                    if ((flagsObj = getObject(formFieldDict.getValue(new PdfName("")))) != null
                            && !(flagsObj instanceof PdfNull)) {

                        flags = ((PdfInteger) flagsObj).getInt();
                    }

                    if ((flags & PRINT_FLAG) == PRINT_FLAG) {
                        // invisible
                        continue;
                    }

                    if (!printing && (flags & NO_VIEW_FLAG) == NO_VIEW_FLAG) {
                        continue;
                    }

                    if (printing && (flags & READ_ONLY_FLAG) != READ_ONLY_FLAG) {
                        continue;
                    }

                    PdfName fieldType;
                    if ((fieldType = (PdfName) getObject(formFieldDict
                            .getValue(new PdfName("")))) == null) {
                        processNonTerminalField(formFieldDict);
                    } else {
                        if (fieldType.getString().equals("Btn")) // Button field
                        {
                            processButtonField(formFieldDict);

                        } 
                        else if (fieldType.getString().equals(""))
                        {
                            processTextField(formFieldDict);

                        } 
                        else if (fieldType.getString().equals(""))
                        {
                            processChoiceField(formFieldDict);

                        } 
                        else if (fieldType.getString().equals(""))
                        {
                            processAppearanceByName(formFieldDict,
                                    new PdfName(""));
                        }

                    }

                }

            } catch (PdfException e) {

                sendRenderError(e);

            }

        }

    }
   
    protected void processNonTerminalField(PdfDict formFieldDict)
            throws IOException, PdfException {

        if (getAppearanceStreamByName(formFieldDict, new PdfName(
                "")) != null) {
            processAppearanceByName(formFieldDict, new PdfName(""));
            return;
        }

        PdfObject fieldTypeObj;
        PdfName subType = null;

        if ((fieldTypeObj = getObject(formFieldDict.getValue(new PdfName("")))) != null
                || fieldTypeObj instanceof PdfName) {

            subType = (PdfName) fieldTypeObj;
            processAppearanceByName(formFieldDict, subType);

        } else {

            PdfObject parentObj = null;

            if ((parentObj = getObject(formFieldDict
                    .getValue(new PdfName("Parent")))) != null
                    && parentObj instanceof PdfDict) {

                PdfDict parentDict = (PdfDict) parentObj;

                PdfObject parentFlagsObj;
                if ((parentFlagsObj = getObject(parentDict
                        .getValue(new PdfName("")))) == null
                        && !(parentFlagsObj instanceof PdfInteger)) {

                    if ((parentFlagsObj = getObject(parentDict
                            .getValue(new PdfName("")))) != null
                            && parentFlagsObj instanceof PdfName) {

                        subType = (PdfName) parentFlagsObj;
                        processAppearanceByName(formFieldDict, subType);

                    }
                } else
                {

                    boolean isRadioWoOff = false;
                    int parentFlags = ((PdfInteger) parentFlagsObj).getInt();

                    if ((parentFlags & PdfViewerPageRenderer.RADIO_FLAG) == PdfViewerPageRenderer.RADIO_FLAG
                            && (parentFlags & PdfViewerPageRenderer.PUSH_BUTTON_FLAG) != PdfViewerPageRenderer.PUSH_BUTTON_FLAG) {
                        //it's Radio w/o off
                        isRadioWoOff = true;
                    }

                    if (isRadioWoOff) {
                        if ((parentFlagsObj = getObject(parentDict.getValue(new PdfName("")))) != null
                                && parentFlagsObj instanceof PdfName) {
                            subType = (PdfName) parentFlagsObj;
                            processAppearanceByName(formFieldDict, subType);
                        }
                    }

                }

            }

        }

    }

    protected void processButtonField(PdfDict formFieldDict)
            throws IOException, PdfException {

        PdfObject flagsObj;
        if ((flagsObj = getObject(formFieldDict.getValue(new PdfName("")))) == null
                || !(flagsObj instanceof PdfInteger)
                || ((PdfInteger) flagsObj).getInt() == 0) {
            PdfObject fieldTypeObj;
            PdfName subType;

            if ((fieldTypeObj = getObject(formFieldDict
                    .getValue(new PdfName("")))) == null
                    && !(fieldTypeObj instanceof PdfName)) {
                PdfObject parentObj;

                if ((parentObj = getObject(formFieldDict
                        .getValue(new PdfName("Parent")))) != null
                        && parentObj instanceof PdfDict) {
                    PdfDict parentDict = (PdfDict) parentObj;

                    PdfObject parentFlagsObj;
                    if ((parentFlagsObj = getObject(parentDict
                            .getValue(new PdfName("")))) == null
                            && !(parentFlagsObj instanceof PdfInteger)) {

                        if ((parentFlagsObj = getObject(parentDict
                                .getValue(new PdfName("")))) != null
                                && parentFlagsObj instanceof PdfName) {
                            subType = (PdfName) parentFlagsObj;
                            processAppearanceByName(formFieldDict, subType);
                        }

                    } else {

                        boolean isRadioWoOff = false;
                        int parentFlags = ((PdfInteger) parentFlagsObj)
                                .getInt();

                        if ((parentFlags & RADIO_FLAG) == RADIO_FLAG
                                && (parentFlags & PUSH_BUTTON_FLAG) != PUSH_BUTTON_FLAG) {
                            isRadioWoOff = true;
                        }

                        if (isRadioWoOff) {

                            if ((parentFlagsObj = getObject(parentDict
                                    .getValue(new PdfName("")))) != null
                                    && parentFlagsObj instanceof PdfName) {
                                subType = (PdfName) parentFlagsObj;
                                processAppearanceByName(formFieldDict, subType);
                            }

                        }

                    }

                }

            } else {
                subType = (PdfName) fieldTypeObj;
                processAppearanceByName(formFieldDict, subType);

            }

            return;
        }

        int flags = ((PdfInteger) flagsObj).getInt();
        boolean isPushButton = (flags & PUSH_BUTTON_FLAG) == PUSH_BUTTON_FLAG;
        boolean isCheckBox = (flags & PUSH_BUTTON_FLAG) == 0 && (flags & RADIO_FLAG) == 0;
        boolean isRadio = (flags & RADIO_FLAG) == RADIO_FLAG
                || (flags & RADIO_IN_UNISON_FLAG) == RADIO_IN_UNISON_FLAG
                || (flags & NO_TOGGLE_TO_OFF_FLAG) == NO_TOGGLE_TO_OFF_FLAG;

        if (isPushButton) {
            processAppearanceByName(formFieldDict, new PdfName(""));
        } else if (isCheckBox) {

            PdfObject state;
            PdfName subType;

            if ((state = getObject(formFieldDict
                    .getValue(new PdfName("")))) == null
                    && !(state instanceof PdfName)) {
                return;
            }

            subType = (PdfName) state;
            processAppearanceByName(formFieldDict, (PdfName) subType);
        } else if (isRadio) {

            PdfObject state;
            PdfName subType;

            if ((state = getObject(formFieldDict
                    .getValue(new PdfName("")))) == null
                    && !(state instanceof PdfName)) {
                return;
            }

            subType = (PdfName) state;
            processAppearanceByName(formFieldDict, (PdfName) subType);

        } else {
            processAppearanceByName(formFieldDict, new PdfName(""));
        }

    }

    protected void processTextField(PdfDict formFieldDict)
            throws IOException, PdfException {
        processAppearanceByName(formFieldDict, new PdfName(""));
    }

    protected void processChoiceField(PdfDict formFieldDict)
            throws IOException, PdfException {
        processAppearanceByName(formFieldDict, new PdfName(""));

    }

    protected synchronized void processAppearanceByName(PdfDict annotDict,
            PdfName stateName) throws IOException, PdfException {

        PdfStream appStream;

        if ((appStream = getAppearanceStreamByName(annotDict, stateName)) == null) {
            return;
        }

        PdfFilter.decompress(appStream);
        PdfDict appearanceStreamDict = appStream.getDictionary();

        PdfObject resourcesDictObj;
        if (!PdfNull.isNull(resourcesDictObj = appearanceStreamDict
                .getValue(new PdfName("Resources")))) {

            pushToMiscResourceStack(resourcesDictObj);

        }

        ByteBuffer bb = appStream.getBuffer();

        byte[] appStreamContent = new byte[bb.limit()];
        bb.get(appStreamContent, 0, bb.limit());

        PdfArray rectArray;
        if ((rectArray = this.getArrayByName(annotDict, new PdfName(
                "Rect"))) == null) {
            return;
        }

        Rectangle2D rectangle = arrayToRectangle(rectArray);

        PdfArray bboxArray;
        if ((bboxArray = this.getArrayByName(appearanceStreamDict,
                new PdfName("BBox"))) == null) {
            return;
        }

        Rectangle2D bBoxRect = arrayToRectangle(bboxArray);

        PdfArray matrixArray = getArrayByName(appearanceStreamDict,
                new PdfName("Matrix"));
        AffineTransform affineTransform = arrayToTransform(matrixArray);

        String bboxOperator = rectangle.getX() + PdfSignature.H("")
                + rectangle.getY() + PdfBrush.E("") + rectangle.getWidth()
                + PdfSignature.H("") + rectangle.getHeight() + PdfBrush.E("");

        AffineTransform matrixTransform = mapFormMatrix(affineTransform,
                bBoxRect, rectangle);

        double tempArray[] = new double[6];
        matrixTransform.getMatrix(tempArray);

        String matrixOperator = tempArray[0] + PdfSignature.H("") + tempArray[1]
                + PdfBrush.E("") + tempArray[2] + PdfSignature.H("") + tempArray[3]
                + PdfBrush.E("") + tempArray[4] + PdfSignature.H("") + tempArray[5]
                + PdfBrush.E("");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write('q');
        baos.write(' ');

        baos.write(bboxOperator.getBytes(PdfSignature.H("")));
        baos.write(' ');
        baos.write(matrixOperator.getBytes(PdfBrush.E("")));
        baos.write(' ');
        baos.write(appStreamContent);
        baos.write(' ');
        baos.write('Q');

        baos.flush();

        renderContentBytes(baos.toByteArray());

        if (!PdfNull.isNull(resourcesDictObj)) {

            popFromMiscResourceStack();
        }

    }

    // Maps the form bounding box, after applying the form matrix, onto the
    // annotation rectangle.
    private AffineTransform mapFormMatrix(AffineTransform formMatrix,
            Rectangle2D bBoxRect, Rectangle2D rectangle) {
        bBoxRect = formMatrix.createTransformedShape(bBoxRect).getBounds2D();
        AffineTransform fitTransform = new AffineTransform();
        fitTransform.translate(rectangle.getMinX(), rectangle.getMinY());
        fitTransform.scale(rectangle.getWidth() / bBoxRect.getWidth(),
                rectangle.getHeight() / bBoxRect.getHeight());
        fitTransform.translate(-bBoxRect.getMinX(), -bBoxRect.getMinY());
        AffineTransform result = new AffineTransform(formMatrix);
        result.preConcatenate(fitTransform);
        return result;
    }

    private synchronized void drawFormFieldAppearance(PdfFormField formField,
            PdfStream appStream) throws IOException, PdfException {

        if (appStream == null) {
            return;
        }

        PdfDict appearanceStreamDict = appStream.streamDict;

        PdfObject resourcesDictObj;
        if (!PdfNull.isNull(resourcesDictObj = appearanceStreamDict
                .getValue(new PdfName("Resources")))) {

            pushToMiscResourceStack(resourcesDictObj);

        }

        ByteBuffer bb = appStream.getBuffer();

        byte[] appStreamContent = new byte[bb.limit()];
        bb.get(appStreamContent, 0, bb.limit());

        PdfArray rectArray;
        if ((rectArray = formField.rectArray) == null) {
            return;
        }

        PdfArray bboxArray;
        if ((bboxArray = this.getArrayByName(appearanceStreamDict,
                new PdfName("BBox"))) == null) {
            return;
        }

        float bboxWidth = ((PdfNumber) bboxArray.getList().get(2)).getFloat(); //minus for vertical reflect
        float bboxHeight = ((PdfNumber) bboxArray.getList().get(3)).getFloat();

        PdfArray matrixArray = getArrayByName(appearanceStreamDict,
                new PdfName("Matrix"));

        float left = 0;
        float top = 0;
        float x1 = ((PdfNumber) rectArray.getList().get(0)).getFloat();
        float y1 = ((PdfNumber) rectArray.getList().get(1)).getFloat();
        float x2 = ((PdfNumber) rectArray.getList().get(2)).getFloat();
        float y2 = ((PdfNumber) rectArray.getList().get(3)).getFloat();

        if (bboxWidth < 0) {
            left = Math.max(x1, x2);
        } else {
            left = Math.min(x1, x2);
        }

        if (bboxHeight < 0) {
            top = Math.max(y1, y2);
        } else {
            top = Math.min(y1, y2);
        }

        String bboxOperator = PdfSignature.H("")
                + String.valueOf(left) + PdfBrush.E("") + String.valueOf(top)
                + PdfSignature.H("");

        byte[] matrixBytes = null;
        if (matrixArray != null && matrixArray instanceof PdfArray) {

            String matrixContainerOperator = "";

            List matrixValList = ((PdfArray) matrixArray).getList();
            if (matrixValList.size() > 0) {

                for (Iterator iter = matrixValList.iterator(); iter.hasNext();) {

                    matrixContainerOperator += iter.next();

                }

                matrixContainerOperator += PdfBrush.E("");

            }

            matrixBytes = matrixContainerOperator.trim().getBytes();

        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write('q');
        baos.write(' ');

        baos.write(bboxOperator.getBytes());
        baos.write(' ');

        if (matrixBytes != null) {
            baos.write('q');
            baos.write(' ');
            baos.write(matrixBytes);
            baos.write(' ');
        }

        baos.write(appStreamContent);
        baos.write(' ');

        if (matrixBytes != null) {
            baos.write('Q');
            baos.write(' ');
        }

        baos.write('Q');

        baos.flush();

        renderContentBytes(baos.toByteArray());

        if (!PdfNull.isNull(resourcesDictObj)) {

            popFromMiscResourceStack();
        }

    }
    private Rectangle2D arrayToRectangle(PdfArray array) {

        List matrixValList = array.getList();

        double a = ((PdfNumber) matrixValList.get(0)).getVal();
        double b = ((PdfNumber) matrixValList.get(1)).getVal();
        double c = ((PdfNumber) matrixValList.get(2)).getVal();
        double d = ((PdfNumber) matrixValList.get(3)).getVal();

        double x = Math.min(a, c);
        double y = Math.min(b, d);
        double width = Math.abs(Math.max(a, c) - Math.min(a, c));
        double height = Math.abs(Math.max(b, d) - Math.min(b, d));

        return new Rectangle2D.Double(x, y, width, height);

    }

    protected void drawBaseLineUsingFontProcessorFont(String text,
            PdfBrush brush, float width) throws PdfException, IOException {
        float baseY = 0;

        // flipY
        AffineTransform savedMatrix = null;
        if (isRotatedText) {
            savedMatrix = (AffineTransform) matrix.clone();
            matrix.scale(-1.0, -1.0);
            addViewerObject(new TransformPainter((AffineTransform) matrix
                    .clone()));
        }

        baseY += textRise;
        brush = (PdfBrush) brush.clone();
        if (dashPattern != null) {
            setDashPattern(dashPattern, dashPhase);
        }
        PdfPen pen = (PdfPen) pdfPen.clone();

        double glyphSize = 50;
        if (this.fontSize > 50) {
            glyphSize = this.fontSize;
        }

        double ascent = this.pdfViewerFont.fontProcessorFont.getAscent();
        double descent = this.pdfViewerFont.fontProcessorFont.getDescent();

        double units_per_em = this.pdfViewerFont.fontProcessorFont
                .getUnits_per_em();

        boolean[] checkCMAP = { false };
        Shape shape = getOutlineUsingFontProcessorFont(text, glyphSize,
                units_per_em, checkCMAP);
        if (shape != null) {
            if (TzHorizontalScale != 1) {

                GeneralPath transPath = (GeneralPath) shape;

                shape = transPath.createTransformedShape(AffineTransform
                        .getScaleInstance(TzHorizontalScale, 1));
            }

            String familyName = ((com.brinemex.pdfone.FontBase) pdfViewerFont).fontName;

            int flags = pdfViewerFont.fontFlags;
            int fontType = pdfViewerFont.fontType;

            TextRun textRun = new TextRun(text, shape, familyName, fontType,
                    flags, fontSize, ascent, descent, units_per_em,
                    brush, pen, new Point2D.Float(0, -baseY), textRenderMode);
            if (pdfViewerFont.subtype == 5) // Do vertical adjustment
            {
                AffineTransform translationMatrix = (AffineTransform) matrix
                        .clone();
                AffineTransform backToDefaultCoordSpaceTransform = null;

                if (pdfViewerFont.glyphWidthMap != null) {

                    float vy[];
                    if ((vy = (float[]) pdfViewerFont.glyphWidthMap
                            .get(new Integer(text.charAt(0)))) != null) {

                        float h1 = vy[0] / 1000f * this.fontSize;
                        float vx = vy[1] / 1000f * this.fontSize;
                        backToDefaultCoordSpaceTransform = AffineTransform
                                .getTranslateInstance(-vx, -h1);
                    } else {
                        if (pdfViewerFont.fontBBox != null) {
                            float h1 = pdfViewerFont.fontBBox[1];
                            float vx = width / 2f;
                            backToDefaultCoordSpaceTransform = AffineTransform
                                    .getTranslateInstance(-vx, -h1);
                        } else {
                            float vx = width / 2f;
                            backToDefaultCoordSpaceTransform = AffineTransform
                                    .getTranslateInstance(-vx, fontSize);
                        }

                    }

                } else {
                    float vx = width / 2f;
                    backToDefaultCoordSpaceTransform = AffineTransform
                            .getTranslateInstance(-vx, fontSize);
                }
                addViewerObject(new TransformOperation(
                        (AffineTransform) backToDefaultCoordSpaceTransform
                                .clone()));
                addViewerObject(textRun);

                matrix = (AffineTransform) translationMatrix.clone();
                addViewerObject(new TransformPainter((AffineTransform) matrix
                        .clone()));
            } else {
                addViewerObject(textRun);
            }
        }

        if (checkCMAP[0]) {

            String alternateFont;

            if (((alternateFont = this.getSimilarFont(fontName)) == null)
                    || alternateFont.trim().equals("")) {
                alternateFont = "Arial Unicode MS";

            }

            Font jFont = new Font(alternateFont, fontStyle, (int) fontSize);

            addViewerObject(new CmapFormat4(jFont));

            String encTxt = new String(text);

            if (jFont.getFamily().startsWith(PdfBrush.E(""))) {
                StringBuffer stBuff = new StringBuffer();
                for (int i = 0; i < encTxt.length(); i++) {
                    char cSmybol = encTxt.charAt(i);
                    switch (cSmybol) {
                        case 0x34:
                            cSmybol = 0x50;
                            break;
                        case 0x76:
                            cSmybol = 0xe4;
                            break;
                        case 0x38:
                            cSmybol = 0x4f;
                            break;
                        case 0x75:
                            cSmybol = 0xae;
                            break;
                        case 0x6c:
                            cSmybol = 0x97;
                            break;
                        case 0x48:
                            cSmybol = 0xea;
                            break;
                        case 0x6e:
                            cSmybol = 0xa2;
                            break;
                        case 0x95:
                            cSmybol = 0x97;
                            break;

                    }
                    if (cSmybol > 255) {
                        cSmybol = 0x97;
                    }
                    cSmybol = (char) (((int) cSmybol) | 0xf000);
                    stBuff.append(cSmybol);
                }
                encTxt = stBuff.toString();
            }
            String familyName = ((com.brinemex.pdfone.FontBase) pdfViewerFont).fontName;
            int flags = pdfViewerFont.fontFlags;
            int fontType = pdfViewerFont.fontType;

            TextRun textRun = new TextRun(encTxt, familyName, fontType, flags,
                    fontSize, brush, pen, new Point2D.Float(0, -baseY), textRenderMode);
            addViewerObject(textRun);

        }

        // flipY
        if (isRotatedText) {
            matrix = (AffineTransform) savedMatrix.clone();
            addViewerObject(new TransformPainter((AffineTransform) matrix
                    .clone()));
        }

    }

    protected void drawBaseLine(String text, PdfBrush brush)
            throws PdfException {

        float baseY = 0;

        // flipY
        AffineTransform savedMatrix = null;
        if (isRotatedText) {
            savedMatrix = (AffineTransform) matrix.clone();
            matrix.scale(-1.0, -1.0);
            addViewerObject(new TransformPainter((AffineTransform) matrix
                    .clone()));
        }

        baseY += textRise;
        brush = (PdfBrush) brush.clone();
        if (dashPattern != null) {
            setDashPattern(dashPattern, dashPhase);
        }
        PdfPen pen = (PdfPen) pdfPen.clone();
        String decodedText = "";
        String encodedText = pdfViewerFont.getEncodedTextForNonEmbFont(text);

        decodedText = encodedText;

        String encTxt = new String(decodedText);
        if (pdfViewerFont.javaFontFamilyName.startsWith(PdfSignature.H(""))
                || pdfViewerFont.javaFontFamilyName.startsWith("Symbol")) {
            StringBuffer stBuff = new StringBuffer();
            for (int i = 0; i < encTxt.length(); i++) {
                char cSmybol = encTxt.charAt(i);
                if (cSmybol > 255) {
                    cSmybol = 0x97;
                }
                cSmybol = (char) (((int) cSmybol) | 0xf000);
                stBuff.append(cSmybol);
            }
            encTxt = stBuff.toString();
        }
        String familyName = ((com.brinemex.pdfone.FontBase) pdfViewerFont).fontName;
        int flags = pdfViewerFont.fontFlags;

        int fontType = pdfViewerFont.fontType;

        TextRun textRun = new TextRun(encTxt, familyName, fontType,
                flags, fontSize, brush, pen, new Point2D.Float(0, -baseY), textRenderMode);

        addViewerObject(textRun);

        // flipY
        if (isRotatedText) {
            matrix = (AffineTransform) savedMatrix.clone();
            addViewerObject(new TransformPainter((AffineTransform) matrix
                    .clone()));
        }

    }

    public void run() {
        startProcessing();
    }

    public void startProcessing() {

        initGraphicsDefaults();

        addViewerObject(new TransformOperation(
                (AffineTransform) matrix.clone()));

        drawer.runContent();

    }

    public void updateTextHorizontalScale(float hTScale) {

        super.updateTextHorizontalScale(hTScale);

        addViewerObject(new FontTransformOperator(
                AffineTransform.getScaleInstance(TzHorizontalScale, 1)));

    }

    public void updateTextFont(String fontResName, float fontSize)
            throws IOException, PdfException {

        super.updateTextFont(fontResName, fontSize);

        if (jFont != null) {
            addViewerObject(new CmapFormat4(jFont.deriveFont(jFont.getSize2D())));
        }

    }

    protected void readFontAfterGraphicsRestore(String fontResName,
            float fontSize) throws IOException, PdfException {

        super.readFontAfterGraphicsRestore(fontResName, fontSize);

        if (jFont != null) {
            addViewerObject(new CmapFormat4(jFont.deriveFont(jFont.getSize2D())));
        }

    }

    public void updateFromExtGraphicsStateDict(String extGSResName)
            throws IOException, PdfException {

        super.updateFromExtGraphicsStateDict(extGSResName);

        if (isCAPenValueChanged || iscaBrushValueChanged) {
            addViewerObject(new StrokeState(2, this.caBrushValue, this.CAPenValue));
        }

    }

    public void endText() {

        super.endText();
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));

    }

    private void renderPatternCell() {

        if (patternCell != null) {
            if (patternGraphicsState.colorPatternFill) {

                if (patternCell.patternObjects == null) {
                    patternObjectsListStack.push(new ArrayList());
                    miscResourceStack.push(patternCell.resources);
                    try {
                        saveGraphicsState();

                        AffineTransform curCTM = (AffineTransform) ((AffineTransform) patternCtmStack
                                .peek()).clone();

                        patternCell.baseTransform = (AffineTransform) curCTM
                                .clone();
                        patternCell.stepTransform = (AffineTransform) pageOriginMatrixJava
                                .clone();

                        curCTM.concatenate(new AffineTransform(
                                patternCell.matrixValues));

                        patternCtmStack.push(curCTM);

                        ByteArrayOutputStream bos = patternCell.contentBytes;
                        pushToPatternCellStack(patternCell);
                        pushToPatternGraphicsStateStack(patternGraphicsState);

                        patternCell = null;
                        patternGraphicsState = null;
                        ViewerShape currentPdfViewerShape = currPdfViewerShape;

                        AffineTransform cs_savedMatrix = (AffineTransform) matrix
                                .clone();
                        AffineTransform cs_lastCM_GState = null;
                        if (lastCM_GState != null) {
                            cs_lastCM_GState = (AffineTransform) lastCM_GState
                            .clone();
                        }
                        
                        matrix = new AffineTransform();
                        lastCM_GState = null;
                        try {
                            renderContentBytes(bos.toByteArray());
                        } finally {
                            matrix = cs_savedMatrix;
                            lastCM_GState = cs_lastCM_GState;
                            currPdfViewerShape = currentPdfViewerShape;
                            patternCell = (PatternCell) popFromPatternCellStack();
                            patternGraphicsState = (PdfPatternGraphicsState) popFromPatternGraphicsStateStack();
                            patternCtmStack.pop();

                            restoreGraphicsState();
                        }

                    } catch (IOException ioe) {

                        sendRenderError(ioe);
                    } catch (PdfException pex) {

                        sendRenderError(pex);
                    }
                    patternCell.patternObjects = (ArrayList) patternObjectsListStack
                            .pop();

                    if (!miscResourceStack.empty()) {
                        miscResourceStack.pop();
                    }
                }

                fillPatternTiles();

            }

        }

    }

    private void fillPatternTiles() {
        try {
            if (patternCtmStack.size() > 1) {
                Rectangle2D pathBound = currPdfViewerShape.shape
                .getBounds2D();

                // Find the bounds of required clip
                double clipWidth = pathBound.getWidth();
                double clipHeight = pathBound.getHeight();
                double clipMinx = pathBound.getMinX();
                double clipY = -pathBound.getMaxY();

                AffineTransform mainPattern = new AffineTransform(patternCell.matrixValues);
                AffineTransform fillMatrix = toViewerMatrix(mainPattern);

                Rectangle2D.Double patternCellBounds = new Rectangle2D.Double(clipMinx, clipY,
                        clipWidth, clipHeight);

                new GeneralPath();

                // Get the new path
                AffineTransform transformFill = mainPattern.createInverse();
                Shape newPath = transformFill.createTransformedShape(patternCellBounds);

                double startingX = newPath.getBounds2D().getX();
                double startingY = newPath.getBounds2D().getY();
                double width = newPath.getBounds2D().getWidth();
                double height = newPath.getBounds2D().getHeight();
                // Now find the iterator limit
                int iterateH = (int) Math.ceil(width / patternCell.xStep);
                int iterateV = (int) Math.ceil(height / patternCell.yStep);
                double stepStartingX = Math.floor(startingX
                        / patternCell.xStep)
                        * patternCell.xStep;
                double stepStartingY = Math.floor(startingY
                        / patternCell.yStep)
                        * patternCell.yStep;

                // Fill this shape with the pattern fill
                addViewerObject(new SaveStateOperation());
                addViewerObject(new ShapeOperation(currPdfViewerShape.shape));

                PdfViewerObjectPatternContainer pEvt = new PdfViewerObjectPatternContainer(
                        patternGraphicsState, patternCell);

                for (int lvI = 0; lvI <= iterateH; lvI++) {

                    for (int lvJ = 0; lvJ <= iterateV; lvJ++) {

                        addViewerObject(new SaveStateOperation());

                        double extraY = lvI * patternCell.xStep;
                        double extraX = lvJ * patternCell.yStep;
                        AffineTransform cMatrix = new AffineTransform();
                        cMatrix.translate(stepStartingX, stepStartingY);
                        cMatrix.translate(extraY, extraX);

                        addViewerObject(new PdfStorePatternMatrix());

                        cMatrix = toViewerMatrix(cMatrix);
                        AffineTransform viewerBaseTransform =  new AffineTransform(
                                fillMatrix);
                        viewerBaseTransform.concatenate(cMatrix);
                        addViewerObject(new TransformOperation(viewerBaseTransform));
                        // Need to save the outer matrix
                        addViewerObject(new PdfStoreParentPatternMatrix());

                        // Storing the PdfViewerObject
                        addViewerObject(pEvt);

                        addViewerObject(new PdfRestoreParentPatternMatrix());
                        PdfRestorePatternMatrix pRe = new PdfRestorePatternMatrix();
                        addViewerObject(pRe);

                        addViewerObject(new RestoreStateOperation());

                    }

                }

                addViewerObject(new RestoreStateOperation());
                return;
            }// Outermost pattern

            AffineTransform cs_savedMatrix = (AffineTransform) matrix
            .clone();

            addViewerObject(new SaveStateOperation());
            addViewerObject(new ShapeOperation(currPdfViewerShape.shape));
            addViewerObject(new TransformPainter(
                    (AffineTransform) patternCell.stepTransform.clone()));

            AffineTransform baseTransform = (AffineTransform) patternCell.baseTransform
                    .clone();
            AffineTransform cc_matrix = toViewerMatrix(baseTransform);
            AffineTransform mainPattern = new AffineTransform(patternCell.matrixValues);
            AffineTransform viewerPattern = toViewerMatrix(mainPattern);

            AffineTransform fillMatrix = new AffineTransform(cc_matrix);
            fillMatrix.concatenate(viewerPattern);
            AffineTransform patternSpace = new AffineTransform(baseTransform);
            patternSpace.concatenate(mainPattern);

            addViewerObject(new TransformOperation(fillMatrix));

            // Bounds of the shape in page space
            Shape pagePath = cs_savedMatrix
                    .createTransformedShape(currPdfViewerShape.shape);
            double clipMinx = pagePath.getBounds2D().getMinX();
            double clipMaxY = pagePath.getBounds2D().getMaxY();
            double clipWidth = pagePath.getBounds2D().getWidth();
            double clipHeight = pagePath.getBounds2D().getHeight();
            double clipY = page.cropBoxHeight - clipMaxY;

            Rectangle2D.Double patternCellBounds = new Rectangle2D.Double(clipMinx, clipY,
                    clipWidth, clipHeight);

            new GeneralPath();

            // Get the new path
            AffineTransform transformFill = patternSpace.createInverse();

            Shape newPath = transformFill.createTransformedShape(patternCellBounds);

            double startingX = newPath.getBounds2D().getX();
            double startingY = newPath.getBounds2D().getY();
            double width = newPath.getBounds2D().getWidth();
            double height = newPath.getBounds2D().getHeight();

            int iterateH = (int) Math.ceil(width / patternCell.xStep);
            int iterateV = (int) Math.ceil(height / patternCell.yStep);
            double stepStartingX = Math.floor(startingX
                    / patternCell.xStep)
                    * patternCell.xStep;
            double stepStartingY = Math.floor(startingY
                    / patternCell.yStep)
                    * patternCell.yStep;

            PdfViewerObjectPatternContainer pEvt = new PdfViewerObjectPatternContainer(
                    patternGraphicsState, patternCell);

            for (int lvI = 0; lvI <= iterateH; lvI++) {

                for (int lvJ = 0; lvJ <= iterateV; lvJ++) {

                    addViewerObject(new SaveStateOperation());

                    double extraY = lvI * patternCell.xStep;
                    double extraX = lvJ * patternCell.yStep;
                    AffineTransform cMatrix = new AffineTransform();
                    cMatrix.translate(stepStartingX, stepStartingY);
                    cMatrix.translate(extraY, extraX);

                    cMatrix = toViewerMatrix(cMatrix);
                    addViewerObject(new TransformOperation(cMatrix));
                    // Need to save the outer matrix
                    addViewerObject(new PdfStoreParentPatternMatrix());

                    // Storing the PdfViewerObject
                    addViewerObject(pEvt);

                    addViewerObject(new PdfRestoreParentPatternMatrix());

                    addViewerObject(new RestoreStateOperation());

                }

            }

            addViewerObject(new RestoreStateOperation());

            addViewerObject(new TransformPainter(cs_savedMatrix));
        } catch (Exception pace) {
            sendRenderError(pace);
        }
    }
    private AffineTransform toViewerMatrix(AffineTransform mainPattern) {

        double tempArray[] = new double[6];
        mainPattern.getMatrix(tempArray);
        tempArray[0] = tempArray[0];
        tempArray[1] = -tempArray[1];
        tempArray[2] = -tempArray[2];
        tempArray[3] = tempArray[3];
        tempArray[4] = tempArray[4];
        tempArray[5] = -tempArray[5];
        return new AffineTransform(tempArray);
    }

    public void updateShadingPattern(String operand) {

    }

    public void drawImageXObject(PdfStream imageStream, boolean isInline)
    throws IOException, PdfException {

        ImageStreamData glyphIm = new ImageStreamData(imageStream, isInline, this);
        int[] filterTypes = glyphIm.filterTypes;

        switch (filterTypes[filterTypes.length - 1]) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                JBIG2ImageBase glyph = new PdfImageDecoder(glyphIm);
                if (glyph != null) {

                    addViewerObject(glyph);

                }
                return;

            }

            case 6: {

                JBIG2ImageBase glyph = new JBIG2ImageReaderImpl(glyphIm);
                if (glyph != null) {

                    addViewerObject(glyph);
                    return;

                }
                break;
            }

            case 7: {

                JBIG2ImageBase glyph = new SoftMaskedImage(glyphIm);
                if (glyph != null) {

                    addViewerObject(glyph);
                    return;

                }
                break;
            }

            case 8: {

                JBIG2ImageBase glyph = new SimpleGlyph(glyphIm);
                if (glyph != null) {

                    addViewerObject(glyph);
                    return;

                }
                break;

            }

            case 9: {

                JBIG2ImageBase glyph = new Glyph(glyphIm);
                if (glyph != null) {

                    addViewerObject(glyph);
                    return;

                }
                break;
            }

            default:

                break;

        }
    }

    public void sendRenderError(Throwable renderError) {

        if (errorHandler != null) {

            errorHandler.onRenderError(cachedObject, renderError);

        }
    }

    void finishRendering() {
        this.drawer.stopProcessing();
    }

    public void endOfPage() {
        try {
            readPageBox();
            addDefaultContentStreams();
        } catch (Exception e) {
            sendRenderError(e);
        }
        viewerObjectBuffer.put(new BlockingObjectQueue.PdfEndOfViewerObjects());
    }

    public void showText(String text, String operator) throws PdfException,
            IOException {

        if (pdfViewerFont == null) {

            return;
        }

        String refString = text;

        if (operator.equals("'")) {
            processTransformation_SingleQuote();
        }

        AffineTransform savedMatrix = (AffineTransform)this.matrix.clone();
        matrix = (AffineTransform)this.FTRmMatrix.clone();
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));

        text = getActualtext(refString);

        if (pdfViewerFont.fontType == 3) {

            boolean simpleType3_CharList = false;

            if (operator.equals("") || TcCharSpace != 0
                    || wordSpace != 0) {

                simpleType3_CharList = true;
            } else if (operator.equals("") || operator.equals("'")) {

                simpleType3_CharList = false;
            }

            renderType3Text(text, operator, simpleType3_CharList);

        } else {
            renderTextWithCharSpace(text, operator);
            
            FTRmMatrix = (AffineTransform) matrix.clone();
            
            matrix = (AffineTransform) savedMatrix.clone();
            
            addViewerObject(new TransformPainter(
                    (AffineTransform) matrix.clone()));
        }
    }

    protected void processTransformation_SingleQuote() {

        AffineTransform translateTransform = AffineTransform
                .getTranslateInstance(0.0F, textLead);

        if (lastTd_GState != null) {
            matrix = (AffineTransform) lastTd_GState.clone();
        }

        matrix.concatenate(translateTransform);
        lastTd_GState = (AffineTransform) matrix.clone();
        FTRmMatrix = (AffineTransform) matrix.clone();
        addViewerObject(new TransformPainter((AffineTransform) matrix.clone()));
    }

    protected void renderType3Text(String text, String operator,
            boolean applySpacing) throws PdfException, IOException {

        if (text.equals("")) {
            return;
        }

        int firstCharCode = this.pdfViewerFont.firstCharCode;
        Type3FontGlyphs type3Font = (Type3FontGlyphs) this.pdfViewerFont;
        double[] fontMatrix = type3Font.getFontMatrix();

        float wordSpace;
        float charSpace;
        if (applySpacing) {
            wordSpace = this.wordSpace;
            charSpace = TcCharSpace;
        } else {
            wordSpace = 0;
            charSpace = 0;
        }

        this.textWidth = 0;
        storeVariablesBeforeType3Operations();
        saveGraphicsState();

        if (this.isRotatedText) {
            updateCM(-1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f);
        }

        updateCM((float) fontMatrix[0], (float) fontMatrix[1],
                (float) fontMatrix[2], (float) fontMatrix[3],
                (float) fontMatrix[4], (float) fontMatrix[5]);

        double[] sizeMatrix = { fontSize, 0.0, 0.0, fontSize, 0.0, 0.0 };

        if (type3Font.getResources() != null) {
            pushToMiscResourceStack(type3Font.getResources());
        }

        updateCM((float) sizeMatrix[0], (float) sizeMatrix[1],
                (float) sizeMatrix[2], (float) sizeMatrix[3],
                (float) sizeMatrix[4], (float) sizeMatrix[5]);

        float adjust = TJWidthArray[0];
        float dx;

        if (this.isRotatedText) {
            dx = -adjust / type3Font.getGlyphUnitScale() * -1.0f;
        } else {
            dx = -adjust / type3Font.getGlyphUnitScale() * 1.0f;
        }

        if (this.pdfViewerFont.subtype == 5) {
            updateCM(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, dx);
        } else {
            updateCM(1.0f, 0.0f, 0.0f, 1.0f, dx, 0.0f);
        }

        for (int i = 0; i < text.length(); i++) {

            char charCode = text.charAt(i);
            setCurrentType3CharCode(charCode);

            saveGraphicsState();
            renderContentBytes(type3Font.getCharProcBytes(charCode));
            restoreGraphicsState();

            float charAdjust;
            if (applySpacing && text.length() < TJWidthArray.length) {
                charAdjust = TJWidthArray[i + 1];
            } else {
                charAdjust = 0;
            }

            int widthIndex;
            if (charCode >= firstCharCode) {
                widthIndex = charCode - firstCharCode;
            } else {
                widthIndex = firstCharCode - charCode;
            }

            float width;
            if (this.pdfViewerFont.charWidths != null
                    && widthIndex < this.pdfViewerFont.charWidths.length) {
                width = this.pdfViewerFont.charWidths[widthIndex];
            } else {
                width = ((com.brinemex.pdfone.FontBase) this.pdfViewerFont).defaultWidth;
            }

            float charDx;
            if (this.isRotatedText) {
                charDx = (width - charAdjust / type3Font.getGlyphUnitScale()) * -1.0f
                        + charSpace * 1000.0f / type3Font.getGlyphUnitScale();
            } else {
                charDx = (width - charAdjust / type3Font.getGlyphUnitScale()) * 1.0f
                        + charSpace * 1000.0f / type3Font.getGlyphUnitScale();
            }

            if (text.charAt(i) == ' ') {
                charDx += wordSpace * 1000.0f / type3Font.getGlyphUnitScale();
            }

            float tx = charDx * TzHorizontalScale;
            textWidth += tx;

            updateCM(1.0f, 0.0f, 0.0f, 1.0f, tx, 0.0f);
        }

        storeTextWidthAfterType3Text(textWidth, type3Font.getFontMatrix()[0]);
        restoreGraphicsState();

        if (type3Font.getResources() != null) {
            popFromMiscResourceStack();
        }

        restoreVariablesAfterType3Operations();
        isTd_used = true;
    }

    protected void renderTextWithCharSpace(String text, String operator)
            throws PdfException, IOException {

        int cIdx = 0;
        float dx = 0;
        int firstCharCode = pdfViewerFont.firstCharCode;
        float wordSpace = this.wordSpace;
        float charSpace = TcCharSpace;
        float adjust = 0f;

        if (is_cm_after_BT && !operator.equals("'")) {

            if (pdfViewerFont.subtype == 5) {

                AffineTransform translateTransform = AffineTransform
                        .getTranslateInstance(0, textWidth);
                this.matrix.concatenate(translateTransform);
                this.addViewerObject(new TransformOperation(
                        (AffineTransform) translateTransform.clone()));

            } else {
                AffineTransform translateTransform = AffineTransform
                        .getTranslateInstance(textWidth, 0);
                this.matrix.concatenate(translateTransform);
                this.addViewerObject(new TransformOperation(
                        (AffineTransform) translateTransform.clone()));

            }

            is_cm_after_BT = false;

        }

        textWidth = 0;

        adjust = TJWidthArray[cIdx];

        if (this.isRotatedText) {

            dx += -adjust / 1000.00f * -this.fontSize;
        } else {

            dx += -adjust / 1000.00f * this.fontSize;

        }

        if (pdfViewerFont.subtype == 5) {

            AffineTransform translateTransform = AffineTransform
                    .getTranslateInstance(0, dx);
            this.matrix.concatenate(translateTransform);
            this.addViewerObject(new TransformOperation(
                    (AffineTransform) translateTransform.clone()));

        } else {
            AffineTransform translateTransform = AffineTransform
                    .getTranslateInstance(dx, 0);
            this.matrix.concatenate(translateTransform);
            this.addViewerObject(new TransformOperation(
                    (AffineTransform) translateTransform.clone()));
        }
        if (text.equals("")) {

            return;
        }

        for (int i = 0; i < text.length(); i++) {

            float width = 0;
            adjust = 0;

            String metricsChar = String.valueOf(text
                    .charAt(i));
            String textLabel = String.valueOf(text
                    .charAt(i));

            if (text.charAt(i) == 0xFFFF) {

                if (text.length() < TJWidthArray.length) {

                    adjust = TJWidthArray[i + 1];
                }

                if (this.isRotatedText) {

                    dx = ((width - adjust) / 1000.00f) * -this.fontSize;
                } else {

                    dx = ((width - adjust) / 1000.00f) * this.fontSize;
                }

                if (this.TzHorizontalScale != 0) {
                    dx = dx * TzHorizontalScale;
                }

                // Shift the width by pixel value
                if (pdfViewerFont.subtype == 5) {

                    AffineTransform translateTransform = AffineTransform
                            .getTranslateInstance(0, dx);
                    this.matrix.concatenate(translateTransform);

                    this.addViewerObject(new TransformOperation(
                            (AffineTransform) translateTransform.clone()));

                } else {
                    AffineTransform translateTransform = AffineTransform
                            .getTranslateInstance(dx, 0);
                    this.matrix.concatenate(translateTransform);
                    this.addViewerObject(new TransformOperation(
                            (AffineTransform) translateTransform.clone()));
                }
                this.textWidth = this.textWidth + dx;
            } else if (this.textRenderMode != 3) {

                if (text.length() < TJWidthArray.length) {

                    adjust = TJWidthArray[i + 1];
                }
                int charPos = textLabel.charAt(0);
                float charWidth = -1;
                if (pdfViewerFont.fontType == 4) {
                    char tempCharPos = text
                            .charAt(i);

                    if (pdfViewerFont.charWidths != null
                            && tempCharPos >= 0
                            && tempCharPos < pdfViewerFont.charWidths.length) {

                        if ((width = pdfViewerFont.charWidths[tempCharPos]) == Float.MIN_VALUE) {

                            width = pdfViewerFont.missingWidth;

                        }

                    } else {

                        width = pdfViewerFont.missingWidth;

                    }
                } else if ((pdfViewerFont.fontType == 1)
                        && !pdfViewerFont.isSymbolic()
                        && !pdfViewerFont.baseFontName
                                .equalsIgnoreCase(PdfSignature.H(""))
                        && !pdfViewerFont.baseFontName
                                .equalsIgnoreCase("Symbol")
                        && pdfViewerFont.firstCharCode == 32
                        && pdfViewerFont.charWidths.length == 315) {

                    // Non embedded font
                    if ((charWidth = ((PdfViewerNonEmbFont) pdfViewerFont)
                            .getWidthForForNonEmbChar(text.charAt(i))) != -1) {

                        width = charWidth;

                    } else {

                        if (charPos < 0) {

                            charPos = 129 - Math.abs(charPos) + 127;

                        }

                        if (charPos >= firstCharCode) {

                            charPos -= firstCharCode;

                        } else {

                            charPos = firstCharCode - charPos;

                        }

                        if (pdfViewerFont.charWidths != null
                                && charPos < pdfViewerFont.charWidths.length) {

                            width = (pdfViewerFont.charWidths[charPos]);

                        } else {

                            width = ((com.brinemex.pdfone.FontBase) pdfViewerFont).defaultWidth;

                        }

                    }

                } else {

                    if (charPos < 0) {

                        charPos = 129 - Math.abs(charPos) + 127;

                    }

                    if (charPos >= firstCharCode) {

                        charPos -= firstCharCode;

                    } else {

                        charPos = firstCharCode - charPos;

                    }

                    if (pdfViewerFont.charWidths != null
                            && charPos < pdfViewerFont.charWidths.length) {

                        width = (pdfViewerFont.charWidths[charPos]);

                    } else {

                        width = ((com.brinemex.pdfone.FontBase) pdfViewerFont).defaultWidth;

                    }

                }

                width -= adjust;

                if (this.isRotatedText) {

                    dx = ((width / 1000.00f) * -this.fontSize) + charSpace;
                } else {

                    dx = ((width / 1000.00f) * this.fontSize) + charSpace;

                }

                if (textLabel.equals(PdfBrush.E(""))) {

                    dx += wordSpace;
                }
                if (this.TzHorizontalScale != 0) {
                    dx = dx * TzHorizontalScale;
                }
                // Move the current point to the new width
                if (jFont != null) {

                    this.drawBaseLine(metricsChar, pdfBrush);

                } else {

                    if (this.fontProcessorFont != null) {
                        this.drawBaseLineUsingFontProcessorFont(metricsChar,
                                pdfBrush, dx);
                    }

                }

                // Shift the width by pixel value
                if (pdfViewerFont.subtype == 5) {

                    AffineTransform translateTransform = AffineTransform
                            .getTranslateInstance(0, dx);
                    this.matrix.concatenate(translateTransform);

                    this.addViewerObject(new TransformOperation(
                            (AffineTransform) translateTransform.clone()));

                } else {
                    AffineTransform translateTransform = AffineTransform
                            .getTranslateInstance(dx, 0);
                    this.matrix.concatenate(translateTransform);
                    this.addViewerObject(new TransformOperation(
                            (AffineTransform) translateTransform.clone()));
                }

                this.textWidth = this.textWidth + dx;
            }

        }

    }
   

}
