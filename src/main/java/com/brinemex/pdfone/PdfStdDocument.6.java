package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {

    volatile boolean dirty;

    private boolean addnMerged;
    private boolean printAfterSave;
    private boolean openAfterSave;
    boolean compressStreams;
    protected long [] offset;
    //page mode related
    protected int pageModeValue;
    protected int currentPage;
    protected int mode;
    protected int measurementUnit;
    protected PdfCatalog catalog;
    protected PdfPen pen;
    protected PdfBrush brush;
    protected PageTree pageTree;
    private boolean modified;
    //file save related
    protected ArrayList unknownObjOffset;
    protected long bytesWritten;
    // merge related
    protected ArrayList modifiedBookmarkDocs;
    protected ArrayList acroFormsToMerge;
    protected int mergeFlags = 0;
    // bookmark related
    protected BookmarkTree bookmarkTree;
    protected boolean isBookmarksRead;
    protected boolean isNamesTreeRead;
    protected PdfBookmarkMergeHandler pbmh;
    private PdfFormFieldRenameHandler formFieldRenameHandler;



    public synchronized void merge(List docList) throws IOException, PdfException{
        PdfDocument doc = null;

        if (docList == null){
            return;
        }

        //set merge flags to default if none is passed by user explicitly
        if (mergeFlags == 0){
            mergeFlags = 31;
        }

        boolean isBookmarksToBeMerged = (mergeFlags & 2) == 2 ? true : false;
        boolean isActionsToBeMerged = (mergeFlags & 4) == 4 ? true : false;
        boolean isFormsToBeMerged = (mergeFlags & 16) == 16 ? true : false;
        try{
            int pageCount;


            Iterator i;
            Object o;

            loadBookmarks();

            if (isBookmarksToBeMerged && pbmh != null && bookmarkTree != null) {
                PdfBookmark newRootBkmk = new PdfBookmark();

                //let the handler fill in the bookmark placed at the top of the tree
                pbmh.onBookmarkMerge((PdfDocument) this, newRootBkmk);

                //move the elements of the existing tree under the new root bookmark
                int childCount = bookmarkTree.root.childList.size();
                for (int j = 0; j < childCount; j++) {
                    newRootBkmk.addChild((BookmarkNode) bookmarkTree.root.childList.get(j));
                }
                //reset the root children
                bookmarkTree.root.childList = new ArrayList();
                bookmarkTree.root.addChild(newRootBkmk);
            }

            //create the page tree if there is none yet
            if(mode == 1 && pageTree == null){
                pageTree = new PageTree(this);
            }

            for(i = docList.iterator(); i.hasNext();){
                o = i.next();
                if(o instanceof String){
                    doc = new PdfDocument();
                    doc.load((String)o);
                    addDocumentToDispose(doc);
                }else if(o instanceof File){
                    doc = new PdfDocument();
                    doc.load((File)o);
                    addDocumentToDispose(doc);
                }else if(o instanceof FileInputStream){
                    doc = new PdfDocument();
                    doc.load((FileInputStream)o);
                }else if(o instanceof byte[]){
                    doc = new PdfDocument();
                    doc.load((byte [])o);
                    addDocumentToDispose(doc);
                }else if(o instanceof PdfDocument){
                    doc = (PdfDocument)o;
                }else{
                    throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
                }


                //record the page count before the new file is added
                pageCount = this.getPageCount();
                // call method that adds pages to pagetree
                insertPagesFrom(doc, Utils.E(""), getPageCount());

                if(isBookmarksToBeMerged){
                    doc.loadBookmarks();
                    // shift the goto pages and attach the bookmark tree of the document
                    if(bookmarkTree == null){
                        if(doc.bookmarkTree != null &&  pageCount > 0){
                            shiftGotoPages(pageCount, (PdfBookmark)doc.bookmarkTree.getRoot().getChild(0));
                            if(modifiedBookmarkDocs == null)
                                modifiedBookmarkDocs = new ArrayList();
                            modifiedBookmarkDocs.add(doc);
                        }
                        bookmarkTree = doc.bookmarkTree;
                        // the taken over tree now belongs to this document
                        if(bookmarkTree != null){
                            bookmarkTree.document =  this;

                            //add bookmark at the top if user has specified
                            if (pbmh != null && bookmarkTree != null) {
                                PdfBookmark newRootBkmk = new PdfBookmark();

                                //let the handler fill in the bookmark placed at the top of the tree
                                pbmh.onBookmarkMerge((PdfDocument) this, newRootBkmk);

                                //move the elements of the existing tree under the new root bookmark
                                int childCount = bookmarkTree.root.childList.size();
                                for (int j = 0; j < childCount; j++) {
                                    newRootBkmk.addChild((BookmarkNode) bookmarkTree.root.childList.get(j));
                                }
                                //reset the root children
                                bookmarkTree.root.childList = new ArrayList();
                                bookmarkTree.root.addChild(newRootBkmk);
                            }
                        }

                    }else{
                        if(doc.bookmarkTree != null){
                            shiftGotoPages(pageCount, (PdfBookmark)doc.bookmarkTree.getRoot().getChild(0));
                            if(modifiedBookmarkDocs == null)
                                modifiedBookmarkDocs = new ArrayList();
                            modifiedBookmarkDocs.add(doc);
                            if (pbmh != null) {
                                bookmarkTree.mergeBookmarkTree(doc);
                            }else{
                                bookmarkTree.attachTo(doc.bookmarkTree);
                            }
                        }
                    }

                }
                if(isActionsToBeMerged){
                    mergeDocumentActions(doc);
                }
                if(isFormsToBeMerged && doc.catalog != null && doc.catalog.acroFormDict != null){
                    if(acroFormsToMerge == null)
                        acroFormsToMerge = new ArrayList();
                    acroFormsToMerge.add(doc);
                }
            }

        }catch(ClassCastException e){
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
        }

        //reset merge flag
        mergeFlags = 0;


    }

    public void writeText(String str, PdfFont f, double x, double y, boolean wrap, String pageRange) throws IOException, PdfException {
        Vector range = getPages(pageRange);
        //check if page exists
        if(range == null || range.isEmpty()){
            throw new PdfException(PdfMessages.getString(Utils.E("")));
        }

        //validate font
        if(f == null)
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));


        //loop through pageRange and call writeText

        int temp = 0;
        int[] pageNumbers = new int[range.size()];
        for(Iterator iterator = range.iterator(); iterator.hasNext();){
            pageNumbers[temp] = ((Integer)iterator.next()).intValue();
            temp++;
        }

        //retain the pen color
        PdfPen currentPen = null;
        PdfBrush currentBrush = null;
        for(int i = 0; i < pageNumbers.length; i++){
            //update page variable
            temp = pageNumbers[i];
            PdfPage pg;
            if(pageTree == null){
                throw new PdfException(PdfMessages.getString(Utils.E("")));
            }else{
                pg = pageTree.getPage(temp);
            }
            double currYPos = y;
            if(y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, f.getHeight()) >=
                    PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                            pg.pageHeight - (pg.pageTopMargin + pg.pageCropTop + pg.pageHeaderHeight + pg.pageBottomMargin + pg.pageFooterHeight + pg.pageCropBottom))){
                //shift all pages after this
                for(int j = i; j < pageNumbers.length; j++){
                    pageNumbers[j]++;
                }

                //create new page
                pg = getNewPdfPage(pg);
                pageTree.insert(temp+1, pg);
                currentPage = temp + 1;

                //update x and y values
                currYPos = 0;
                temp++;
            }

            PdfRect rect = new PdfRect(x,currYPos,pg.pageWidth,pg.pageHeight);

            rect = pg.updatePageSettings(rect, measurementUnit, false);

            PdfTextFormatter formatter = (PdfTextFormatter)pg.getTextFormatter().clone();
            formatter.setWrap(wrap);

            currentPen = pg.pen;
            pg.pen = pen != null ? (PdfPen)pen.clone() : new PdfPen();

            currentBrush = pg.brush;
            pg.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();

            boolean firstPass = true;
            if (isAutoPaginate()) {
                String newText = str;
                int currLine = 1;
                while (newText != "") {
                    storePageState(pg);
                    updatePageWithCurrentDocState(pg);
                    try {
                        pg.writeText(newText, rect, f, formatter, measurementUnit, true);
                    } finally{
                        restorePageState(pg);
                    }

                    //wrap and remove the part already written
                    newText = pg.wrapText(newText, rect, 0, f, measurementUnit, formatter);

                    //text continued on following pages starts at the top
                    if (firstPass) {
                        rect = new PdfRect(x,0,pg.pageWidth,pg.pageHeight);
                        rect = pg.updatePageSettings(rect, measurementUnit, false);
                    }
                    firstPass = false;
                    if (newText == "")
                        break;

                    //write the remaining text on a new page
                    for (int j = i; j < pageNumbers.length; j++) {
                        pageNumbers[j]++;
                    }

                    //create new page
                    pg = getNewPdfPage(pg);
                    pageTree.insert(temp+1, pg);
                    currentPage = temp + 1;
                    temp++;
                    currLine++;
                }
            }else{
                storePageState(pg);
                try {
                    pg.writeText(str, rect, f, formatter, measurementUnit, true);
                } finally{
                    restorePageState(pg);
                }
            }

            //reset the pen
            pg.brush = currentBrush;
            pg.pen = currentPen;
        }
    }

    /**
     * Sets the flag indicating to print the newly saved PDF file.
     */
    public synchronized void setPrintAfterSave(boolean printAfterSave){
        this.printAfterSave = printAfterSave;
    }

    /**
     * Writes the specified text on the current page at the specified location using the specified font.
     * A new page is added first if the document has no pages.
     *
     * @param str 	The text to be written.
     * @param f 	The font to be used for writing the text.
     * @param x 	The x-coordinate at which the text is written.
     * @param y 	The y-coordinate at which the text is written.
     * @see #writeText(String, PdfFont, double, double, String)
     * @throws PdfException If invalid/unsupported data is encountered.
     * @throws IOException If an I/0 error occurs.
     */
    public void writeText(String str, PdfFont f, double x, double y) throws PdfException, IOException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        writeText(str, f, x, y, Integer.toString(currentPage));
    }

    /**
     * Writes the specified text in the specified rectangle of the current page, with the specified alignment.
     * A new page is added first if the document has no pages.
     *
     * @param str 	The text to be written.
     * @param rectangle The rectangle in which the text is written.
     * @param alignment 	The alignment to be used for the text.
     * @see PdfRect
     * @throws PdfException If invalid/unsupported data is encountered.
     * @throws IOException If an I/0 error occurs.
     */
    public void writeText(String str, PdfRect rectangle, int alignment) throws PdfException, IOException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        writeText(str, rectangle, alignment, Integer.toString(currentPage));
    }

    public void writeText(String str, PdfFont f, int alignment, double x, double y, String pageRange) throws IOException, PdfException{
        Vector range = getPages(pageRange);
        //check if page exists
        if(range == null || range.isEmpty()){
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
        }

        //validate font
        if(f == null)
            throw new PdfException(PdfMessages.getString(Utils.E("")));


        //loop through pageRange and call writeText

        int temp = 0;
        int[] pageNumbers = new int[range.size()];
        for(Iterator iterator = range.iterator(); iterator.hasNext();){
            pageNumbers[temp] = ((Integer)iterator.next()).intValue();
            temp++;
        }

        //retain the pen color
        PdfPen currentPen = null;
        PdfBrush currentBrush = null;
        for(int i = 0; i < pageNumbers.length; i++){
            //update page variable
            temp = pageNumbers[i];
            PdfPage pg;
            if(pageTree == null){
                throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
            }else{
                pg = pageTree.getPage(temp);
            }
            double currYPos = y;
            if(y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, f.getHeight()) >=
                    PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                            pg.pageHeight - (pg.pageTopMargin + pg.pageCropTop + pg.pageHeaderHeight + pg.pageBottomMargin + pg.pageFooterHeight + pg.pageCropBottom))){
                //shift all pages after this
                for(int j = i; j < pageNumbers.length; j++){
                    pageNumbers[j]++;
                }

                //create new page
                pg = getNewPdfPage(pg);
                pageTree.insert(temp+1, pg);
                currentPage = temp + 1;

                //update x and y values
                currYPos = 0;
                temp++;
            }

            //x is applied as the first line position
            PdfRect rect = new PdfRect(0,currYPos,pg.pageWidth,pg.pageHeight);

            rect = pg.updatePageSettings(rect, measurementUnit, false);

            PdfTextFormatter formatter = (PdfTextFormatter)pg.getTextFormatter().clone();
            formatter.setAlignment(alignment);
            formatter.setFirstLinePosition(x);

            currentPen = pg.pen;
            pg.pen = pen != null ? (PdfPen)pen.clone() : new PdfPen();

            currentBrush = pg.brush;
            pg.brush = brush != null ? (PdfBrush)brush.clone() : new PdfBrush();

            boolean firstPass = true;
            if (isAutoPaginate()) {
                String newText = str;
                int currLine = 1;
                while (newText != "") {
                    storePageState(pg);
                    updatePageWithCurrentDocState(pg);
                    try {
                        pg.writeText(newText, rect, f, formatter, measurementUnit, true);
                    } finally{
                        restorePageState(pg);
                    }

                    //wrap and remove the part already written
                    newText = pg.wrapText(newText, rect, 0, f, measurementUnit, formatter);

                    //text continued on following pages starts at the top
                    if (firstPass) {
                        rect = new PdfRect(x,0,pg.pageWidth,pg.pageHeight);
                        rect = pg.updatePageSettings(rect, measurementUnit, false);
                    }
                    firstPass = false;
                    if (newText == "")
                        break;

                    //write the remaining text on a new page
                    for (int j = i; j < pageNumbers.length; j++) {
                        pageNumbers[j]++;
                    }

                    //create new page
                    pg = getNewPdfPage(pg);
                    pageTree.insert(temp+1, pg);
                    currentPage = temp + 1;
                    temp++;
                    currLine++;
                }
            }else{
                storePageState(pg);
                try {
                    pg.writeText(str, rect, f, formatter, measurementUnit, true);
                } finally{
                    restorePageState(pg);
                }
            }

            //reset the pen
            pg.brush = currentBrush;
            pg.pen = currentPen;
        }
    }

    public void writeText(String str, double x, double y, int alignment, boolean wrap) throws IOException, PdfException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        writeText(str, x, y, alignment, wrap, Integer.toString(currentPage));
    }

    public void drawImage(PdfImage img, double x, double y, double width, double height, double rotation, String pageRange, int positionOfRotation) throws IOException, PdfException{
        if(pageTree == null)
            addPage(getNewPdfPage());
        drawImage(img, x, y, width, height, pageRange, rotation, false, positionOfRotation);
    }

    public synchronized Color getPenColor(){
        if(pen == null)
            pen = new PdfPen();
        return pen.strokeColor;
    }

    /**
     * Removes the bookmark tree of this document. The bookmark and names trees are
     * marked as read so that they are not read again, and a page mode showing
     * bookmarks is reset.
     */
    public synchronized void removeBookmarkRoot(){
        isNamesTreeRead = true;
        isBookmarksRead = true;
        bookmarkTree = null;
        if(pageModeValue == 1)
            pageModeValue = 0;

    }

    /**
     * Reads the page stream of the specified page and returns the list of its objects.
     *
     * @param pageNumber
     * @return list of page stream objects, or null if the document has no page tree or is not in mode 2
     * @throws IOException
     * @throws PdfException
     */
    protected synchronized ArrayList readPageStream(int pageNumber) throws IOException, PdfException{
        if(pageTree != null && mode == 2){
            return readPageStream(getPage(pageNumber));
        }
        return null;
    }

    /**
     * This method records the byte offset (i.e., the position in bytes) of a PDF object
     * in the output stream.
     * @param objNum The identifying number of the PDF object.
     */
    void recordObjectOffset(int objNum) throws IOException {
        if(objNum < offset.length){
            offset[objNum] = bytesWritten;
        }else{
            if(unknownObjOffset == null){
                unknownObjOffset = new ArrayList();
            }
            int size = objNum - offset.length + 1;


            //grow the list of offsets beyond the offset array as needed
            while(unknownObjOffset.size() < size){
                unknownObjOffset.add(new PdfLong(0L));
            }
            unknownObjOffset.set(objNum-offset.length, new PdfLong(bytesWritten));
        }
    }

    /**
     * Adds the specified footer text on the specified pages. Pages without a footer
     * area are left unchanged.
     */
    public synchronized void addFooterText(String text, PdfFont font, PdfRect rect, int alignment, int firstLinePosition, int position, boolean underlay, String pageRange) throws IOException, PdfException{
        if(rect == null)
            throw new PdfException(PdfMessages.getString(Utils.E("")));

        Vector range = getPages(pageRange);
        //check if page exists
        if(range == null || range.isEmpty())
            throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));

        Iterator pageIndexes = range.iterator();
        while(pageIndexes.hasNext()){
            DocumentContext pg = getPage(((Integer)pageIndexes.next()).intValue());

            PdfPen oldPen = pg.pen;
            PdfBrush oldBrush = pg.brush;
            pg.pen = pen;
            pg.brush = brush;

            if(pg.pageFooterHeight != 0){
                storePageState(pg);
                updatePageWithCurrentDocState(pg);
                try {
                    pg.addFooterText(text, font, rect, alignment, firstLinePosition, position, underlay);
                } finally{
                    restorePageState(pg);
                }
            }
            // reset pen
            pg.pen = oldPen;
            pg.brush = oldBrush;
        }
    }

    public void writeText(String str, PdfFont f, PdfRect rectangle, int alignment, double rotation, double firstLinePosition, String pageRange) throws IOException, PdfException {
        int positionOfRotation = 34;
        writeText(str, f, rectangle, alignment, rotation, firstLinePosition, pageRange, positionOfRotation);
    }

}
