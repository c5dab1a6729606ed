package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Color;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PdfStdDocument implements Usable, Serializable {

    protected int measurementUnit;
    protected PdfBrush brush;
    protected PdfDict infoDict;
    protected int objectRun;
    protected XrefTable crossRefTable;
    protected long bytesWritten;
    protected long offset[];
    protected ArrayList acroFormsToMerge;
    private PdfResourceCache pageState;

    private boolean closed;
    private boolean modified;

    protected HashMap xObjMap;

    private boolean  addnMerged;
    boolean compressStreams;
    
    protected PdfEncryption encrypto;
    protected PdfArray fileID;
    protected PdfDict encryptDict;
    protected boolean encryptDocument;
    protected int mode;
    protected PageTree pageTree;
    protected int currentPage;
    protected PdfBookmarkMergeHandler pbmh;
    PdfCustomPlaceholderHandler customPlaceholderHandler;
    private PdfFormFieldRenameHandler formFieldRenameHandler;

    protected PdfWriter writer;
    protected PdfReader reader;
    private String creator;
    protected HashMap baseFontNamesMap;

    protected PdfCatalog catalog;
    private boolean creationDateSet;
    private boolean modDateSet;

    private String defaultText;
    protected boolean throwFontGlyphNotFoundExceptionOn;

    private String defaultPath;
    private String documentPath;

    protected BookmarkTree bookmarkTree;

    public PdfStdDocument() {
        acroFormsToMerge = null;
        closed = false;
        addnMerged = false;
        compressStreams = true;
        writer = null;
        reader = null;
        mode = 0;
        creationDateSet = false;
        modDateSet = false;
        defaultText = "";
        throwFontGlyphNotFoundExceptionOn = false;
        initialize();
    }

    protected void writeDocInfo() throws IOException, PdfException {
        int objNo = infoDict.getObjectNumber();
        offset[objNo] = bytesWritten;
        bytesWritten += writer.writeIndirectObject(infoDict);
    }

    protected void setTrailerDict(int docCateLogObjectNo) {
        int encryptObjectNo = -1;
        if (encryptDict != null) {
            encryptObjectNo = encryptDict.getObjectNumber();
        }
        ArrayList idList = new ArrayList();
        String uniqueID;
        if (this.mode == 2) {
            if (encrypto != null) {
                fileID = new PdfArray(encrypto.getFileID());
            } else {
                uniqueID = PdfString.fromBytes(PdfEncryption.createDocumentId());
                // keep the first ID of the file that was read, if there is one
                idList.add(reader.originalFileID != null
                        ? new PdfString(reader.originalFileID, true)
                        : new PdfString(uniqueID, true));
                idList.add(new PdfString(uniqueID, true));
                fileID = new PdfArray(idList);
            }
        } else if (this.mode == 1) {
            if (!this.encryptDocument) {
                uniqueID = PdfString.fromBytes(PdfEncryption.createDocumentId());
                idList.add(new PdfString(uniqueID, true));
                idList.add(new PdfString(uniqueID, true));
                fileID = new PdfArray(idList);
            } else {
                fileID = new PdfArray(encrypto.getFileID());
            }
        }
        if (docCateLogObjectNo != -1) {
            crossRefTable.set(objectRun, catalog.getObjectNumber(),
                    infoDict.getObjectNumber(), encryptObjectNo, fileID);
        } else {
            crossRefTable.set(objectRun, docCateLogObjectNo,
                    infoDict.getObjectNumber(), encryptObjectNo, fileID);
        }
    }

    public void writeText(String str, PdfFont f, PdfRect rectangle,
                          int alignment, double rotation,
                          double firstLinePosition)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        writeText(str, f, rectangle, alignment, rotation, firstLinePosition,
                Integer.toString(currentPage));
    }

    public void writeText(String str, double x, double y, int alignment)
            throws PdfException, IOException {
        if (pageTree == null) {
            PdfPage page = getNewPdfPage();
            addPage(page);
        }
        writeText(str, x, y, alignment, Integer.toString(currentPage));
    }

    public void drawImage(String path, PdfPoint pt)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        drawImage(path, pt.x, pt.y,
                Integer.toString(currentPage));
    }

    public synchronized void drawRect(double x, double y,
                                      double width, double height,
                                      boolean isFill,
                                      boolean isStroke)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        drawRect(x, y, width, height, isFill,
                isStroke, Integer.toString(currentPage));
    }

    public void setOnBookmarkMerge(PdfBookmarkMergeHandler onBookmarkMerge) {
        this.pbmh = onBookmarkMerge;
    }

    public void setCph(PdfCustomPlaceholderHandler cph) throws PdfException {
        this.customPlaceholderHandler = cph;
        int pageCount = getPageCount();
        if (pageCount == 0) {
            return;
        }
        for (int i = 1; i <= pageCount; i++) {
            PdfPage page = pageTree.getPageWithoutPageRead(i);
            if ((page != null) && (page.cph == null)) {
                page.cph = cph;
            }
        }
    }


    protected void restorePageState(DocumentContext context){
        if (pageState != null) {
            context.measurementUnit = pageState.measurementUnit;
            context.throwFontGlyphNotFoundExceptionOn =
                    pageState.throwFontGlyphNotFoundExceptionOn;
            pageState = null; //clear state once set
        }
    }

    public synchronized void removePageLabelsRoot() {
        if ((catalog == null) || (catalog.catalogDict) == null) {
            return;
        }
        catalog.catalogDict.entries.remove(new PdfName("PageLabels"));
    }

    protected synchronized void addImage(PdfInteger name, PdfImage image) {
        if (xObjMap == null) {
            xObjMap = new HashMap();
        }
        xObjMap.put(name, image);
    }

    public synchronized Color getBrushColor() {
        if (brush == null) {
            brush = new PdfBrush();
        }
        return (brush.fillColor);
    }

    public synchronized void setBrushColor(Color c) {
        if (brush == null) {
            brush = new PdfBrush();
        }
        brush.fillColor = c;
    }

    public synchronized void drawPolygon(double[] xPoints, double[] yPoints, int nPoints,
                                         boolean isFill,
                                         boolean isStroke)
            throws IOException, PdfException {
        if (pageTree == null) {
            PdfPage firstpage = getNewPdfPage();
            addPage(firstpage);
        }
        drawPolygon(xPoints, yPoints, nPoints, isFill, isStroke,
                Integer.toString(currentPage));
    }

    public synchronized void extractPagesTo(String path, String pageRange)
            throws IOException, PdfException {
        extractPagesTo(path, pageRange, "1.5", false);
    }

    void registerFont(PdfStdDocument doc, Map fontRefs, PdfObject latchedFont , PdfFont fontToWrite)throws IOException, PdfException {
        PdfObject latchedFontVal = latchedFont;
        
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Font"));
        fontToWrite.getData(map);
        
        switch(fontToWrite.getType()) {
            case 1:
                   PdfName fontDescriptorKey = new PdfName("FontDescriptor");
                   PdfDict fontDescriptor = null;
                   if(map.containsKey(fontDescriptorKey)) {
                       fontDescriptor = (PdfDict) map.get(fontDescriptorKey);
                       fontDescriptor.setObjectNumber(doc.objectRun++);
                   }
                   PdfName rEmbedded = new PdfName("Rubicon_Embedded");
                   if(map.containsKey(rEmbedded)) {
                       PdfStream fontFile = (PdfStream)map.get(rEmbedded);
                       fontFile.setObjectNumber(doc.objectRun++);
                       Map fontDescriptorMap = fontDescriptor.getMap();
                       fontDescriptorMap.put(new PdfName("FontFile"), new PdfIndirectReference(fontFile.objNumber,0));
                   }
                break;
            case 2:
                   fontDescriptorKey = new PdfName("FontDescriptor");
                   fontDescriptor = null;
                   if(map.containsKey(fontDescriptorKey)) {
                       fontDescriptor = (PdfDict) map.get(fontDescriptorKey);
                       fontDescriptor.setObjectNumber(doc.objectRun++);
                   }
                   rEmbedded = new PdfName("Rubicon_Embedded");
                   if(map.containsKey(rEmbedded)) {
                       PdfStream fontFile2 = (PdfStream)map.get(rEmbedded);
                       fontFile2.setObjectNumber(doc.objectRun++);
                       Map fontDescriptorMap = fontDescriptor.getMap();
                       fontDescriptorMap.put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile2.objNumber,0));
                   }
                break;
            case 4:
                    PdfName cidFontsArray = new PdfName("DescendantFonts");
                    PdfDict descendantFont = null;
                    if(map.containsKey(cidFontsArray)) {
                        descendantFont = (PdfDict) map.get(cidFontsArray);
                        descendantFont.setObjectNumber(doc.objectRun++);
                        Map descendantFontMap = descendantFont.entries;
                        fontDescriptorKey = new PdfName("FontDescriptor");
                        fontDescriptor = null;
                        if(descendantFontMap.containsKey(fontDescriptorKey)) {
                            fontDescriptor = (PdfDict) descendantFontMap.get(fontDescriptorKey);
                            fontDescriptor.setObjectNumber(doc.objectRun++);
                        }
                        rEmbedded = new PdfName("Rubicon_Embedded");
                        if(descendantFontMap.containsKey(rEmbedded)) {
                            PdfStream fontFile2 = (PdfStream)descendantFontMap.get(rEmbedded);
                            fontFile2.setObjectNumber(doc.objectRun++);
                            Map fontDescriptorMap = fontDescriptor.getMap();
                            fontDescriptorMap.put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile2.objNumber,0));
                        }
                    }
                PdfName toUnicodeKey = new PdfName("ToUnicode");
                if(map.containsKey(toUnicodeKey)) {
                    PdfStream toUnicodeObj = (PdfStream)map.get(toUnicodeKey);
                    toUnicodeObj.setObjectNumber(doc.objectRun++);
                }    
                break;
            default:
                break;
         }
                map.put(new PdfName("Name"), new PdfName(((PdfName)latchedFontVal).getString()));
                PdfDict fontDict = new PdfDict(map);
                fontDict.setObjectNumber(doc.objectRun++);
                doc.addFont(((PdfName)latchedFontVal).getString(), fontDict);
                int objNo = fontDict.getObjectNumber();
                PdfIndirectReference pdfIRef = new PdfIndirectReference(objNo, 0);
                fontRefs.put(latchedFontVal, pdfIRef);
                if(doc.baseFontNamesMap == null){
                    doc.baseFontNamesMap = new HashMap();
                }
                doc.baseFontNamesMap.put(fontToWrite, pdfIRef);
    }

    public synchronized PdfBookmark getBookmarkRoot()
            throws IOException, PdfException {
        loadBookmarks();
        if (bookmarkTree == null) {
            return null;
        }
        return (PdfBookmark) bookmarkTree.getRootNode();
    }

    public synchronized PdfBookmark addBookmark(String title,
                                                PdfBookmark parent,
                                                int pageNo,
                                                double x, double y,
                                                double width, double height)
            throws PdfException, IOException {
        if ((pageTree == null) || (pageNo > pageTree.getPageCount() || (pageNo <= 0))) {
            return null;
        }
        PdfBookmark bk;
        if (bookmarkTree == null) {
            ensureBookmarkTree();
        }
        if (parent == null) {
            parent = (PdfBookmark) bookmarkTree.rootNode;
        }
        bk = new PdfBookmark(title, pageNo);
        ArrayList destArray = new ArrayList();
        destArray.add(new PdfName(""));
        destArray.add(new PdfFloat((float) x));
        destArray.add(new PdfFloat((float) height));
        destArray.add(new PdfFloat((float) width));
        destArray.add(new PdfFloat((float) y));
        HashMap actionMap = new HashMap();
        actionMap.put(new PdfName("Type"), new PdfName("Action"));
        actionMap.put(new PdfName(""), new PdfName(""));
        actionMap.put(new PdfName(""), new PdfArray(destArray));
        bk.addToActionList(new PdfDict(actionMap));
        parent.addChild(bk);
        return bk;
    }

    protected void updateIndirectRefs(PdfStdDocument doc, PdfObject object, boolean addToPool)
            throws PdfException, IOException {
        if (object == null) {
            return;
        }
        int objType = object.flags;
        switch (objType) {
            case 5: // indirect reference
                if (addToPool) {
                    addToUnknownObjPool(doc, object.originalObjNo);
                }
                if (object.originalObjNo == 0) {
                    return;
                }
                int objNo = getNewObjNo(doc, object.originalObjNo);
                object.objNumber = objNo;
                break;
            case 3: // dictionary
                Map map = ((PdfDict) object).getMap();
                for (Iterator i = map.keySet().iterator(); i.hasNext();) {
                    PdfObject name = (PdfObject) i.next();
                    PdfObject element = (PdfObject) map.get(name);
                    if (element == null) {
                        continue;
                    }
                    switch (element.flags) {
                        case 1:
                        case 10:
                        case 3:
                        case 5:
                            updateIndirectRefs(doc, element, addToPool);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 10: // stream
                PdfDict streamDict = ((PdfStream) object).streamDict;
                streamDict.entries.remove(new PdfName("Length"));
                updateIndirectRefs(doc, streamDict, addToPool);
                break;
            case 1: // array
                List newList = ((PdfArray) object).getList();
                int noOFiterations = newList.size();
                for (int i = 0; i < noOFiterations; i++) {
                    PdfObject element = (PdfObject) newList.get(i);
                    if (element == null) {
                        continue;
                    }
                    switch (element.flags) {
                        case 1:
                        case 10:
                        case 3:
                        case 5:
                            updateIndirectRefs(doc, (PdfObject) newList.get(i), addToPool);
                            break;
                        default:
                            break;
                    }
                }
            default:
                break;
        }
    }

    protected void mergeResources(PdfDict meDict, PdfDict addnDict, PdfDocument pdfDoc)throws IOException, PdfException
    {
        Map meDictMap = meDict.getMap();
        Map addnDictMap = addnDict.getMap();
        for(Iterator i = meDictMap.keySet().iterator(); i.hasNext();) {
            PdfName name = (PdfName)i.next();
            if(name.getString().equals("ProcSet")) {
                continue;
            }
            PdfDict meTypeDict = (PdfDict)pdfDoc.reader.resolveObject((PdfObject)meDictMap.get(name));
            if(!addnDictMap.containsKey(name)) {
                addnDictMap.put(name, meTypeDict);
            }
            else {
                PdfDict addnTypeDict = (PdfDict)reader.resolveObject((PdfObject)addnDictMap.get(name));
                for(Iterator j = meTypeDict.getMap().keySet().iterator(); j.hasNext();) {
                   PdfName sameTypeName = (PdfName)j.next();
                   if(!addnTypeDict.getMap().containsKey(sameTypeName)) {
                       addnTypeDict.getMap().put(sameTypeName, meTypeDict.getMap().get(sameTypeName));
                   }
                }
            }
        }
    }

    HashMap getFontMap()throws PdfException, IOException {
        return null;
    }

    private void writeTrialWatermark(DocumentContext docContext, 
                                     PdfFont mainnWriteFont,
                                     PdfFont secondaryFont)
    throws IOException, PdfException {
        String txt = "";
        String spareTxt = "";
        int rows = 3;
        Utils.E("");
        JBIG2Exception.E("");
        int spacing = 15;
        String trialTxt = "This document was created using Example PDF Toolkit Java Trial";
        String subtxt = "";
        int trailResetSize = 5;

        mainnWriteFont.setSize(35);
        mainnWriteFont.setColor(Color.RED);
        secondaryFont.setSize(22);
        secondaryFont.setColor(Color.BLUE);

        int u = docContext.measurementUnit;
        docContext.setMeasurementUnit(measurementUnit);
        double pageWidth = docContext.pageWidth
                - docContext.pageCropLeft
                - docContext.pageCropRight;
        double pageHeight = docContext.pageHeight
                - docContext.pageCropTop
                - docContext.pageCropBottom;
        double mainWidth = mainnWriteFont.getWidth(trialTxt,1);
        double mainHeight = mainWidth;
        // shrink the main text until it fits along the page height
        while(mainWidth > pageHeight) {
            int size = mainnWriteFont.getSize();                  
            mainnWriteFont.setSize(size - 2);
            mainWidth = mainnWriteFont.getWidth(trialTxt,1);
            mainHeight = mainWidth;           
        }
        double mainLblLength = mainnWriteFont.getHeight();
        int childSize = Math.max(mainnWriteFont.getSize() - trailResetSize, 3);
        secondaryFont.setSize(childSize);
        double subWidth = secondaryFont.getWidth(subtxt, 1);
        double subHeight = secondaryFont.getHeight();
        double gradient = 30;
        PdfTextFormatter formatFinal = new PdfTextFormatter();
        double xOff = -mainHeight/2 + pageWidth/8 + docContext.pageCropLeft;
        double yOff = (pageHeight - mainLblLength)/2 + docContext.pageCropTop;
        double textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        xOff);
        double textRectY =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        yOff);             
        double textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainHeight);
        double textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainLblLength);
        PdfRect textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight);   
         formatFinal.setRotationAngle(gradient * 3);
        docContext.writeText(trialTxt, textRect, mainnWriteFont,
                formatFinal, measurementUnit, true);
        xOff = -subWidth/2 + pageWidth/8 + mainLblLength + docContext.pageCropLeft;
        textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        xOff);
        textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subWidth);
        textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subHeight);
        textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight);         
        formatFinal.setRotationAngle(gradient * 3);
        docContext.writeText(subtxt, textRect, secondaryFont,
                formatFinal, measurementUnit, true);
        xOff =  docContext.pageWidth - docContext.pageCropRight - mainHeight/2 - pageWidth/8;
        textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,                        
                            xOff );
        textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainHeight);
        textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        mainLblLength);
        textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight); 
        formatFinal.setRotationAngle((gradient * -3));                   
        docContext.writeText(trialTxt, textRect, mainnWriteFont,
                formatFinal, measurementUnit, true);
        xOff =  docContext.pageWidth - docContext.pageCropRight - subWidth/2 - pageWidth/8 - mainLblLength;
        textRectX =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,xOff);
        textRectWidth =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subWidth);
        textRectHeight =
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        subHeight);
        textRect = new PdfRect(textRectX, textRectY,
                textRectWidth, textRectHeight);         
        formatFinal.setRotationAngle((gradient * -3));                  
        docContext.writeText(subtxt, textRect, secondaryFont,
                formatFinal, measurementUnit, true);        
        docContext.measurementUnit = u;
    }
}
