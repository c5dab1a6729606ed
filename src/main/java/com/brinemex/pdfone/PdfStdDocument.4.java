package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.Utils;
import com.levigo.jbig2.util.JBIG2Exception;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PdfStdDocument implements Usable, Serializable {

    private static final long serialVersionUID = 1L;

	protected PdfPen pen;
    protected PdfBrush brush;
	protected PdfWriter writer;
	protected boolean isOwner;
    protected int mode;
	private String defaultPath;
	protected String version; 
	protected int currentPage;
    protected int measurementUnit;

	protected int compressionLevel;
	protected PdfEncryption encrypto;
    boolean compressStreams;

	protected long[] offset;
	protected PageTree pageTree;
	protected Hashtable namedDestinations;

    protected PdfDict infoDict;
    protected PdfDict encryptDict;
    protected long bytesWritten;
    ArrayList filters;
    protected PdfReader reader;
    protected HashMap xObjMap;
    protected int mergeFlags = 0;

	private boolean openAfterSave;
	private PdfEmailSettings emailSettings;
	private boolean encryptStrings;
	private boolean addnMerged;
	private boolean modified;
	private PdfNeedFileNameHandler needFileNameHandler;
	private String documentPath;
	private PdfFormFieldRenameHandler formFieldRenameHandler;
	private String pageLabelPrefix;
	
	protected synchronized void drawImage(PdfImage img, double startX, double startY, double drawingWidth, double drawingHeight, 
			String pageRange, double rotation, boolean isPreserveAspectRatio, int positionOfRotation) throws IOException, PdfException {
		PdfPage p;
		PdfRect r;
		int pageNumbers[], count;
		img.store();
		img.setRotation(rotation);
		img.setPositionOfRotation(positionOfRotation);
		Vector pages = getPages(pageRange);
		if (pageTree == null)
			addPage(getNewPdfPage());
		if (pages == null || pages.size() == 0)
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		
		pageNumbers = new int[pages.size()];
		count = 0;
		for (Iterator it=pages.iterator(); it.hasNext(); ) {
			pageNumbers[count++] = (Integer)it.next();
		}
		
		if (img == null) 
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		img.scaledWidth = (float) drawingWidth;
		if (isPreserveAspectRatio){
			double scaleFactor = img.width / drawingWidth; 
			img.scaledHeight = (float) (img.height/scaleFactor);	
        }else
        	img.scaledHeight = (float) drawingHeight;

		boolean isAutopaginate = isAutoPaginate();
		if(img.rotation != 0){
			setAutoPaginate(false);
		}
		
		int mu;
		for(int i=0; i<count; ++i) {
			double startPt, destEndY, imgHeight, diffY;
			int pageNo = pageNumbers[i];

			p = pageTree.getPage(pageNo);
			mu = p.measurementUnit;
			p.measurementUnit = measurementUnit;

			startPt = startX + PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageLeftMargin + p.pageCropLeft);
			destEndY = startY + PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight);
			
			while (destEndY > PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight))) {
				p = getNewPdfPage(p);
				destEndY -= (p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight)); 
			}
			r = new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight);
			if (img.scaledWidth > PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageWidth - (p.pageLeftMargin + p.pageCropLeft + p.pageRightMargin + p.pageCropRight)) - startX)
				r.width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageWidth - (p.pageLeftMargin + p.pageCropLeft + p.pageRightMargin + p.pageCropRight)) - startX;
			else
				r.width = img.scaledWidth;
			r.height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight)) - startY;
			imgHeight = img.scaledHeight;

			if (isAutoPaginate()) { 
				p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), 
						new PdfRect(r.x,r.y,r.width,r.height), measurementUnit);

				diffY = imgHeight - r.height;
				r.y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight);
				destEndY = r.y - r.height;
				while(diffY > 0) {
					p.measurementUnit = mu;

					if (pageNo < pageTree.getCount()) {
						p = pageTree.getPage(pageNo + 1);
					}
					else {
						// page numbers still to be drawn on move back by the inserted page
						for (int ct=i; ct<count; ct++) {
							pageNumbers[ct] = pageNumbers[ct] + 1;
						}
						p = getNewPdfPage(p);
						pageTree.insert(pageNo++ + 1, p);
					}
					mu = p.measurementUnit;
					p.measurementUnit = measurementUnit;

					r.height = diffY;
					if (r.height>PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight)))
						r.height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, p.pageHeight - (p.pageTopMargin + p.pageCropTop + p.pageHeaderHeight + p.pageBottomMargin + p.pageCropBottom + p.pageFooterHeight));
					p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), 
							new PdfRect(r.x, r.y, r.width, r.height), measurementUnit);		
					diffY -= r.height;
					destEndY -= r.height;
				}
			}
			else {
				if(img.rotation != 0) {
					p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), null, measurementUnit);					
				}
				else
					p.drawImage(img, new PdfRect(startPt, destEndY, img.scaledWidth, img.scaledHeight), r, measurementUnit);
			}
			p.measurementUnit = mu;
		}
		currentPage = pageNumbers[pageNumbers.length-1];
		
		setAutoPaginate(isAutopaginate);
		img.reStore();
	}

	public void setCropBox(PdfRect r, int measurementUnit, String pageRange) throws PdfException, IOException {	
		if (r == null)
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		Vector pages = getPages(pageRange);
		if (pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(Utils.E("")));
		for (Iterator it=pages.iterator(); it.hasNext(); ) {
			getPage((Integer)it.next()).setCropBox(r, measurementUnit);
		}
	}

	private void appendText(StringBuffer str){
		str.append(JBIG2Exception.E(""));
	}

	String getReaderName(PdfDocument doc) {
	    return doc.reader.inputFile.getName();
	}

    public synchronized long save(OutputStream os) throws IOException, PdfException {
        if (reader != null) {
            reader.setOutputStream(os);
        } else {
            writer = PdfWriter.streamWriter(os);
        }
        return writeDocument();
    }
    
	public void merge(String fileName, int includeAnnotsFormFieldsSig) throws IOException, PdfException { 		
		if (fileName == null || "".equals(fileName)) {
		    return;
		}
		if (includeAnnotsFormFieldsSig < 1 ||
		        includeAnnotsFormFieldsSig > 31) {
		    throw new PdfException(PdfMessages.getString(Utils.E(""))+31);
		}
		mergeFlags = includeAnnotsFormFieldsSig;
		PdfDocument d = new PdfDocument();
		d.load(fileName);
        addDocumentToDispose(d);
		merge(d);
	}

	public synchronized String getInputFileName(){
		if(isLoaded()) {
			return reader.getInputFileName();
		}
		return null;
	}

	public synchronized int getPageCount() {
		if (pageTree == null)
			return 0;
		return pageTree.getCount();
	}

	public void drawImage(PdfImage img, double x, double y) throws IOException, PdfException{
		if (pageTree == null)
			addPage(getNewPdfPage());
		drawImage(img, x, y, Integer.toString(currentPage));
	}

	public void drawImage(PdfImage img, double x, double y, double width, double height, 
			double angle, boolean isPreserveAspectRatio, String pageRange) throws IOException, PdfException{
		drawImage(img, x, y, width, height, angle, isPreserveAspectRatio, pageRange, 34);
	}

	protected Vector getPageObjects(String pageRange) throws PdfException{
		Iterator it;
		Vector pages = getPages(pageRange);
		Vector pagesList = new Vector();
		for(it=pages.iterator(); it.hasNext(); ){
			PdfPage p = pageTree.getPageWithoutPageRead((Integer)it.next());
			pagesList.add(p);
		}
		if(pagesList.size()==0)
			return null;
		else
			return pagesList;
	}

	public void drawImage(String filename, double x, double y) throws IOException, PdfException{
		if (pageTree == null)
			addPage(getNewPdfPage());		
		drawImage(filename, x, y, Integer.toString(currentPage));
	}

	protected void processNamesTreeNode(PdfObject o, boolean isInternalNode) throws IOException, PdfException{
		if (!(o instanceof PdfArray))
			throw new PdfBadFileException(PdfMessages.getString(JBIG2Exception.E("")));
		List names = ((PdfArray) o).getList();
		PdfObject node, key, value;
		try {
			if (isInternalNode) {
				for (Object item : names) {
					node = reader.resolveObject((PdfObject) item);
					key = ((PdfDict) node).getValue(new PdfName(""));
					if (key != null)
						processNamesTreeNode(reader.resolveObject(key), true);
					value = ((PdfDict) node).getValue(new PdfName(""));
					if (value != null)
						processNamesTreeNode(reader.resolveObject(value), false);
				}
			} else {
				for (Iterator iter = names.iterator(); iter.hasNext();) {
					key = reader.resolveObject((PdfObject) iter.next());
					value = (PdfObject) iter.next();
					if (key != null && value != null)
						namedDestinations.put(key, value);
				}
			}
		} catch (ClassCastException ex) {
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));
		}
	}

	public void drawImage(String path, PdfRect rect, String pageRange) throws IOException, PdfException {
		if (path == null || path.equals(""))
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		PdfImage img = PdfImage.create(path);
		drawImage(img, rect.x, rect.y, rect.width, rect.height, pageRange, img.rotation, false);
	}

	public synchronized void setEncryptor(PdfEncryption encrypto) throws PdfException{
		if (encrypto == null) {
			if(mode==2 && !isOwner)
				throw new PdfException(PdfMessages.getString(Utils.E("")));
			this.encrypto = null;
			encryptDict = null;
			encryptStrings = false;
			return;
		}
		this.encrypto = encrypto;
		float ver = 1.5f;
		try	{
			ver = Float.parseFloat(version);
		} catch(NumberFormatException nfe){}

		if (this.encrypto.getLevel() == 2){
			if(ver < 1.6)
				version = ""; 
		}
		else if (this.encrypto.getLevel() == 3) {
			if(ver < 1.7)
				version = ""; 
		}
		setEncrypt(this.encrypto, true);
		encryptStrings = true;
	}

	public void addWatermarkImage(String path, int position, double angle, boolean underlay, String pageRange) 
            throws IOException, PdfException {
		DocumentContext p;
		Iterator it;
		Vector pages = getPages(pageRange);

		if(pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		for(it=pages.iterator(); it.hasNext(); ){
			p = getPage((Integer)it.next());
			int mu = p.measurementUnit;
			p.measurementUnit = measurementUnit;
			p.addWatermarkImage(PdfImage.create(path), position, angle, underlay);
			p.measurementUnit = mu;
		}
	}

    public void split(int pagesPerFile) throws IOException, PdfException {
        int k = getPageCount();
        if (k <= 0 || pagesPerFile <= 0) {
			return;
        }
        int start = 1;
        int end = 0;
        int remaining = k - end;
        StringBuffer newFile;
        
        while (start <= k) {
            String outputFileName = String.valueOf(start) + Utils.E("");
            // calculate end
            if (remaining < pagesPerFile) {
                end = start + (remaining - 1);
            } else  {
                end = start + (pagesPerFile - 1);
            }
            // update remaining pages and start for next iteration
            remaining = k - end;
            outputFileName = outputFileName + String.valueOf(end);
            start = end + 1;
            newFile = new StringBuffer(outputFileName + JBIG2Exception.E(""));
            
            if (needFileNameHandler != null) {
                needFileNameHandler.onNeedFileName((PdfDocument) this, newFile);
            }
            extractPagesTo(newFile.toString(), outputFileName);
        }
	}

	public void setSubject(String subject) {
        if (subject == null) {
            subject = "";
        }
        pageLabelPrefix = subject;
        infoDict.getMap().put(new PdfName(""), new PdfTextString(pageLabelPrefix, true));
	}
	
	protected void writeImages() throws IOException, PdfException {
        PdfObject img, cs;
        PdfIndirectReference ref;
        int objectNumber;
        PdfStream smask;
        List tempList;

        for (Object i : xObjMap.keySet()) {
            img = (PdfObject) xObjMap.get(i);
            if (!(img instanceof PdfImage)) {
                continue;
            }
            PdfImage image = (PdfImage) img;

            if (image.smask != null) {
                smask = image.smask;
                
                objectNumber = smask.getObjectNumber();
                ref = new PdfIndirectReference(objectNumber, 0);
			    image.streamDict.dictMap.put(new PdfName(Utils.E("")), ref);
	            offset[objectNumber] = bytesWritten;
	            filters = PdfFilter.encode(smask, filters, compressStreams, compressionLevel);

	            bytesWritten += writer.writeIndirectObject(smask);
            }
            cs = image.colorSpace;
            if (cs instanceof PdfArray) {
                tempList = ((PdfArray) cs).getList();
                smask = (PdfStream) tempList.get(3);

                objectNumber = smask.getObjectNumber();
                ref = new PdfIndirectReference(objectNumber, 0);
                tempList.set(3, ref);
                
                offset[objectNumber] = bytesWritten;
                filters = PdfFilter.encode(smask, filters, compressStreams, compressionLevel);

                bytesWritten += writer.writeIndirectObject(smask);
            }

            objectNumber = image.getObjectNumber();
            offset[objectNumber] = bytesWritten;
            if (!(img instanceof com.brinemex.pdfone.JpegImage)) {
                filters = PdfFilter.encode((PdfImage)img, filters, compressStreams, compressionLevel);
            }

            bytesWritten += writer.writeIndirectObject(img);
        }
	}

	public void writeText(String str, PdfFont f, double x, double y, double angle) throws IOException, 
			PdfException{
		if (pageTree == null)
			addPage(getNewPdfPage());		
		writeText(str, f, x, y, angle, Integer.toString(currentPage));
	}

	public synchronized void addWatermarkText(String text, PdfFont f, int position, double angle, boolean isOnTop, String pageRange) 
	        throws IOException, PdfException {
		DocumentContext p;
		Iterator it;
		PdfPen tempPen;
		PdfBrush tempBrush;
		Vector pages = getPages(pageRange);
		
		if(pages == null || pages.isEmpty())
			throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
		for(it=pages.iterator(); it.hasNext(); ){
			p = getPage((Integer)it.next());
			tempPen = p.pen;
            tempBrush = p.brush;
			p.pen = pen;
            p.brush = brush;
			storePageState(p);
			updatePageWithCurrentDocState(p);
			try {
				p.addWatermarkText(text, f, position, angle, isOnTop);
			} finally {
				restorePageState(p);
			}
			p.pen = tempPen;
            p.brush = tempBrush;
		}
	}

	public synchronized void addToFiltersList(int filterCode) {
		if (filters == null)
			filters = new ArrayList();
		filters.add(new PdfInteger(filterCode));
	}
	
	public void drawSquare(double startX, double startY, double length, boolean isFillRect, boolean isStrokeRect, String pageRange) 
			throws IOException, PdfException {
		drawRect(startX, startY, length, length, isFillRect, isStrokeRect, pageRange);
	}

	protected void readEncryptDict() throws IOException, PdfException {
		if( mode != 2)
			return;
		if (reader.encryptEntry == null)
			return;

		encryptDict = (PdfDict) reader.resolveObject(reader.encryptEntry);
		if (!(encryptDict instanceof PdfDict))
			throw new PdfBadFileException(PdfMessages.getString(Utils.E("")));		
		reader.encryptEntry = encryptDict;
		encryptStrings = true;       
	}

	public PdfEmailSettings getEmailSettings() throws PdfEmailException {
	    if (emailSettings == null)
	        emailSettings = new PdfEmailSettings();
	    return emailSettings;
	}

}
