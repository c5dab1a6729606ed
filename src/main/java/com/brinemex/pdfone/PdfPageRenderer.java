package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * <p>
 * A <code>PdfPageRenderer</code> provides options for rendering an input PDF
 * page. Typically, it is used to render PDF pages on viewer or printer 
 * components. Note that, rendering of a PDF page requires a graphics context
 * which should passed during rendering so that the renderer can use correct
 * transformation and scaling on rendered page.
 * </p>
 */
class PdfPageRenderer   {

	private PdfDocument document = null;
	private PdfViewer viewer = null;
	PdfPrinter printer = null;
	private int pageIndex;
	private Object renderSource;
	private PdfRenderErrorHandler errorHandler;

    int extraRotation = 0;

    PdfPage page = null;
	private double fontZoom = 1.0;
	int viewHeight;
	int renderWidth;
	int pageWidth ;
	int pageHeight;
    private double cropOffsetX ;
	private double cropOffsetY ;
	protected Vector pageObjectsList;

    boolean initialized;
    int rotation = 0;
    boolean rendering;
    Stack savedStates;
    Graphics2D graphics ;
	private Stack graphicsStack;
    AffineTransform currentTransform;
	double scaleY = 1.0;
	double zoom = 1.0;
  	AffineTransform baseTransform;
	PdfRenderingOptions renderingOptions;
	int renderDepth;

	private Stack transformStack;
	GeneralPath clipPath;
	Stack clipStack;

	Stack stateStack;
	Stack objectStack;
	float fontScale;
	double translateX;
	double translateY;
	Composite composite;
	private BlockingObjectQueue objectQueue;
	Color color;
	float strokeWidth;

	private int getViewHeight(){
		return viewHeight;
	}
	
	public int getPageHeight(){
		return pageHeight;
	}
    
	void pushGraphics(Graphics2D g2) {
		if (this.graphicsStack == null) {
			this.graphicsStack = new Stack();
		} 
		this.graphicsStack.push(g2);
	}
    
	Graphics2D popGraphics() {
		if (this.graphicsStack != null) {
			return (Graphics2D)this.graphicsStack.pop();
		}
		return null;
	}

	void reportError(Throwable e){
		
		if (errorHandler!=null) {
			errorHandler.onRenderError(renderSource, e);
		}
		
	}
	
	private void doRender() {
		rendering = false;
		if (viewer != null) {
			pageObjectsList = 
						(Vector)viewer.pageObjectCache.get(new 
	  							Integer (pageIndex));

			if (pageObjectsList != null)
				renderObjects();
			else
				renderWithSearchThread();
		}
		else
			renderWithSearchThread();

		if (!PDFOne.isActivated() || PDFOne.isDemoMode()){
			drawWatermark(this.graphics, baseTransform);
		}

	}
    
	void renderWithTransform(Graphics g, Point2D origin, double scaleX, 
								double scaleY, double angle,
							  	double cx, double cy) {
		
		this.graphics = ((Graphics2D)g);
		if(this.renderingOptions.getRenderingHints() != null
		   	&& this.renderingOptions.getRenderingHints().size() > 0){
			this.graphics.setRenderingHints(this.renderingOptions.
																	getRenderingHints());
		}
		this.graphics.rotate(Math.toRadians(angle), cx,cy );
		this.graphics.translate(origin.getX(), origin.getY());
		this.graphics.scale(scaleX, scaleY);
		this.currentTransform = (AffineTransform)this.graphics.
															getTransform();
        int vw = this.getViewHeight();
		int rw = this.getRenderWidth();
		double dx = cropOffsetX;
		double dy = cropOffsetY;
        baseTransform = (AffineTransform)
				  							(this.currentTransform.clone());


		int rot = (page.rotation + 360) % 360;

		if(rot == 90){
			baseTransform.rotate(Math.toRadians(90), vw/2, vw/2);
			double tx = dx;
			dx = dy;
			dy = tx;
		}
        else if (rot == 180) {
			baseTransform.rotate(Math.toRadians(180), rw/2, vw/2);
			//no change in dx and dy  need to be done.
		} else if (rot == 270) {
			baseTransform.rotate(Math.toRadians(270), vw/2, vw/2);
		}else if(rot%360 != 0){
			baseTransform.rotate(Math.toRadians(0), rw/2, vw/2);
		}
		
		savedStates = new Stack();
		objectStack = new Stack();
		
		if (viewer != null && viewer.getViewerPageHandler() != null) {
			viewer.getViewerPageHandler().beforeRenderingOnGraphics(
										g, pageIndex, page, viewer.getDocument());
		}
		AffineTransform oldTrans = graphics.getTransform();
		doRender();
	
		graphics.setTransform(oldTrans);

		if (viewer != null && viewer.getViewerPageHandler() != null) {
			viewer.getViewerPageHandler().afterRenderingOnGraphics(
										g, pageIndex, page, viewer.getDocument());
		}
	}

    /**
	 * Create a renderer instance for page specified by pageIndex which belongs
	 * to the given document.
	 * @param pageIndex - page index of page to be rendered
	 * @param pdfDocument - a PdfDocument object which contains the pageIndex
	 * 						  specified
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfPageRenderer(int pageIndex, PdfDocument pdfDocument)
	throws IOException,PdfException {

		this.pageIndex = pageIndex;
		document = pdfDocument;

		this.initialized = true;
		this.renderingOptions  = this.document.getRenderingOptions();
		
		renderSource = document;
		errorHandler = document.getRenderErrorHandler();
		initPage();
	}
	
	/**
	 * Create a renderer instance for page specified by pageIndex which belongs
	 * to the given document.
	 * @param pageIndex - page index of page to be rendered
	 * @param printer - an object of pdf printer for the known printed document
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfPageRenderer(int pageIndex, PdfPrinter printer)
			throws IOException,PdfException {
			
			this.printer = printer;
			
			this.pageIndex = pageIndex;
			document = this.printer.document;
			this.renderingOptions  = 
					printer.getDocument().getRenderingOptions();
			
			renderSource = printer;
			errorHandler = printer.getRenderErrorHandler();
			initPage();
		}
	private void initPage() throws IOException, PdfException {
		page = document.getPage(this.pageIndex);
		
		PdfObject mediaBoxObject = document.reader.
				resolve((PdfObject)page.dict.entries.get(new PdfName("MediaBox")));
		
		PdfObject cropBoxObject = document.reader.
				resolve((PdfObject)page.dict.entries.
																	get(new PdfName("CropBox")));
		
		double[] mediaBox = page.readRegionBox((PdfArray)mediaBoxObject);
		double[] cropBox = null;
		if (cropBoxObject != null)
			cropBox  = page.readRegionBox((PdfArray)cropBoxObject);
		
		//check for crop box parameters and other
		if (cropBoxObject != null
				&& !(page.isArraysEqual(mediaBox,cropBox))) {
			
			Rectangle2D mediaB, cropB;
			mediaB = new Rectangle2D.Double();
			mediaB = new Rectangle2D.Double();
			mediaB.setRect(mediaBox[0], mediaBox[1], 
										Math.abs(mediaBox[0]- mediaBox[2]), 
										Math.abs(mediaBox[1]- mediaBox[3]));
			mediaB.setRect(mediaBox[0], mediaBox[1], 
										Math.abs(mediaBox[0]- mediaBox[2]), 
										Math.abs(mediaBox[1]- mediaBox[3]));
	
			cropB = new Rectangle2D.Double();
			cropB.setRect(cropBox[0], cropBox[1], cropBox[2], cropBox[3]);
		 	int cropBoxWidth = (int)Math.
											abs(cropB.getWidth()-cropB.getX());
			int cropBoxHeight = (int)Math.
											abs(cropB.getHeight()-cropB.getY());
			
			int pageActualWidth = (int)(Math.ceil(page.getWidth()));
			int pageActualHeight = (int)(Math.ceil(page.getHeight()));
				
			if(cropBoxWidth>pageActualWidth && cropBoxHeight > pageActualHeight){
				
				pageWidth = pageActualWidth;
				pageHeight = pageActualHeight;
				cropB = new Rectangle2D.Double();
				mediaB = new Rectangle2D.Double();
				mediaBox = page.readRegionBox((PdfArray)mediaBoxObject);
				mediaB.setRect(mediaBox[0], mediaBox[1], 
											Math.abs(mediaBox[0]- mediaBox[2]), 
											Math.abs(mediaBox[1]- mediaBox[3]));
				mediaB.setRect(mediaBox[0], mediaBox[1], 
											Math.abs(mediaBox[0]- mediaBox[2]), 
											Math.abs(mediaBox[1]- mediaBox[3]));
				
				cropOffsetX = mediaB.getX();
				cropOffsetY = mediaB.getY();
				
			}else{	
				pageWidth= cropBoxWidth;
				pageHeight = cropBoxHeight;
				cropOffsetX = Math.min(cropB.getX(), cropB.getWidth());
				cropOffsetY = Math.min(cropB.getY(), cropB.getHeight());
			}
	
			int rot = (page.rotation + 360) % 360;
			if(rot == 90){
				int tempt = pageWidth;
				pageWidth = pageHeight;
				pageHeight = tempt;
				double d = cropOffsetX;
				cropOffsetX = cropOffsetY;
				cropOffsetY = d;
				
				cropOffsetX = page.pageCropLeft + page.negOffsetY;
				cropOffsetY = page.pageCropTop + page.negOffsetX;
			}else if(rot==270){
				int tempt1 = pageWidth;
				pageWidth = pageHeight;
				pageHeight = tempt1;
			}
				
		}
		//check for media box parameters
		//Typically width and height are of media box only.
		else{
			pageWidth = (int)(Math.ceil(page.getWidth()));
			pageHeight = (int)(Math.ceil(page.getHeight()));
			
			Rectangle2D mediaB, cropB;
			cropB = new Rectangle2D.Double();
			mediaB = new Rectangle2D.Double();
			cropB = new Rectangle2D.Double();
			
			mediaB.setRect(mediaBox[0], mediaBox[1], 
										Math.abs(mediaBox[0]- mediaBox[2]), 
										Math.abs(mediaBox[1]- mediaBox[3]));
			
			cropB.setRect(mediaBox[0], mediaBox[1], 
										Math.abs(mediaBox[0]- mediaBox[2]), 
										Math.abs(mediaBox[1]- mediaBox[3]));
			
			cropOffsetX = mediaB.getX();
			cropOffsetY = mediaB.getY();
			if(mediaBox[2]==0&&mediaB.getX()==mediaB.getWidth()){
				cropOffsetX = 0;
			}
			if(mediaBox[3]==0&&mediaB.getY()==mediaB.getHeight()){
				cropOffsetY = 0;
			}
		}
		renderWidth = pageWidth;
		viewHeight = pageHeight;
	
		this.objectQueue = new BlockingObjectQueue();
		clipStack = new Stack();
	
		stateStack = new Stack();
	
	}
	
	
	void renderCentered(Graphics g, Point2D origin, double scaleX, 
																double scaleY) {
    	double cx = 0.0, cy = 0.0;
        if (rotation == 0 || rotation == 180) {
            cx = getPageWidth()/2;
            cy = getPageHeight()/2;
        }
        else if (rotation == 90) {
            cx = getPageWidth()/2;
            cy = getPageWidth()/2;
        }
        else if (rotation == 270) {
            cx = getPageHeight()/2;
            cy = getPageHeight()/2;
        }
		renderWithTransform(g, origin, scaleX, scaleY, rotation, cx, cy);
	}
	
	public int getPageWidth(){
		return pageWidth;
	}
	
	private void renderObjects() {
		Object obj = null;
		int i = 0;
		
		for (i = 0; i < pageObjectsList.size(); i++) {
			if (viewer.renderStopped)
				break;
			
			try {
				
				obj = pageObjectsList.get(i);
				renderObject(obj);
			} catch (ClassCastException e1) {
				break;
			}
			catch(OutOfMemoryError oe){
				reportError(new PdfException(PdfMessages.getString(PdfTable.decodeString(""))));
				break;
			}
		}

	}
	
	private void renderWithSearchThread() {
		SearchRenderer sr = null;
		objectQueue.items.clear();
		try {
			sr = new SearchRenderer(pageIndex, document, errorHandler, renderSource, objectQueue);
		} catch (Exception e) {
			reportError(e);
			return;
		}
		Thread t1 = new Thread(sr, PdfSearchElement.decodeString(""));
		t1.start();
		
		Object obj  = null;
		while (true) {
			if (document.cancelRequested) {
				sr.stop();
				break;
			}
			
			obj = objectQueue.get();
			try {
				renderObject(obj);
			} catch (ClassCastException e1) {
				break;
			}
		}
		
		sr.dispose();
	}
    	
	/**
	 * Creates a renderer to render PDF page of a viewer. 
	 * 
	 */
	public PdfPageRenderer(int pageIndex, PdfViewer viewer)
			throws IOException, PdfException  {
		
		this.viewer = viewer;
		this.pageIndex = pageIndex;
		document = viewer.document;
		this.renderingOptions  = 
				viewer.getDocument().getRenderingOptions();
		
		renderSource = viewer;
		errorHandler = viewer.getRenderErrorHandler();
		initPage();
	}
	        
	private void drawWatermark(Graphics2D g2d, AffineTransform baseTransform){
		AffineTransform graphicsTransform = g2d.getTransform();
	
		g2d.setComposite(AlphaComposite.getInstance(
												AlphaComposite.SRC_OVER, 1.0f));
		
		String firstString = PdfTable.decodeString(""); 
		String secondStr = "";
		
		PdfFont wmFont = null;
		PdfFont secondWmFont = null;
		
		try{
			wmFont = PdfFont.create("Arial", 25,Font.PLAIN);
			secondWmFont = PdfFont.create("Arial", 25,Font.PLAIN);
		}catch(Exception e){
		}
		
		float wRect = (float)wmFont.getWidth(firstString, 1);
		float hval = (float)secondWmFont.getWidth(secondStr, 1);
		// a watermark text without width can be neither sized nor seen
		if (wRect <= 0 && hval <= 0)
			return;

		float xWMRect,xStrRect;
		int wminPage = 25;
		int xpadding = 10;
		float wrectToDraw, hrectToDraw;
		double renderCropHeight,renderCropWidth, minVal;
		renderCropHeight = getPageHeight();
		renderCropWidth = getPageWidth();
	
		minVal = renderCropHeight; 
		
		if(page.rotation != 90 && page.rotation != 270){
			if(extraRotation%360 ==90 || extraRotation%360 == 270){
				renderCropHeight = getPageWidth();
				renderCropWidth = getPageHeight();
				minVal = renderCropHeight;
			}
		}else{
			if(extraRotation%360 ==90 || extraRotation%360 == 270){
				renderCropHeight = getPageHeight();
				renderCropWidth = getPageWidth();
			}else{
				renderCropHeight = getPageWidth();
				renderCropWidth = getPageHeight();
			}
			minVal = renderCropWidth; 
			if(page.rotation == 270)
				minVal = renderCropHeight;
		}
		// the watermark text may take up to three quarters of the height
		double maxTextWidth = renderCropHeight * 0.75;
		
		while (wRect*this.fontZoom < maxTextWidth) {
			wminPage += 3;
			wmFont.setSize(wminPage);
			secondWmFont.setSize(wminPage);
			wRect = (float)wmFont.getWidth(firstString, 1);
			hval = (float)secondWmFont.getWidth(secondStr, 1);
		}
		
		while (wRect* this.fontZoom >= maxTextWidth) {
			wminPage -= 3;
			wmFont.setSize(wminPage);
			secondWmFont.setSize(wminPage);
			wRect = (float)wmFont.getWidth(firstString, 1);
			hval = (float)secondWmFont.getWidth(secondStr, 1);
		} 
	
		wminPage -= 3;
		wmFont.setSize(wminPage);
		secondWmFont.setSize(wminPage);
		wRect = (float)wmFont.getWidth(firstString, 1);
		hval = (float)secondWmFont.getWidth(secondStr, 1);
	
		if (wminPage < 3) {
			wminPage = 3;
			wmFont.setSize(wminPage);
			secondWmFont.setSize(wminPage);
			wRect = (float)wmFont.getWidth(firstString, 1);
			hval = (float)secondWmFont.getWidth(secondStr, 1);
		}
	
		Font wmFont1 = new Font("Arial",Font.PLAIN,wminPage);

		Font secondWmFont1 = new Font("Arial",Font.PLAIN, wminPage-2);
	
		xStrRect = (wminPage +xpadding)* (float)this.fontZoom;
		
		wrectToDraw = (float)minVal -((float)renderCropHeight - 
		 			wRect*(float)this.fontZoom)/2 ;//get center of page

		hrectToDraw = xStrRect +(float)wminPage  * (float)this.fontZoom;
		float hrecttest = (float)minVal - 
		  			((float)renderCropHeight - hval*
		  				(float)this.fontZoom)/2;
		xWMRect = (float)renderCropWidth - 
		   		(wminPage +xpadding)* (float)this.fontZoom;
	
		float wrToDraw = (float)minVal -((float)renderCropHeight 
		   			- (wRect*(float)this.fontZoom))/2 - wRect*(float)this.fontZoom;//get center
		
		float hrToDraw = xWMRect -(float)wminPage*(float)this.fontZoom;

		float hrTestDraw = (float)minVal - 
							((float)renderCropHeight - 
							hval*(float)this.fontZoom)/2 - hval*
								(float)this.fontZoom;
	
		g2d.setTransform(baseTransform);
		g2d.transform(AffineTransform.getTranslateInstance(xStrRect/this.fontZoom,
												wrectToDraw/this.fontZoom));
		g2d.transform(AffineTransform.getRotateInstance(Math.toRadians(-90)));
		g2d.setFont(wmFont1);
		g2d.setColor(Color.red);
		g2d.drawString(firstString, 0 , 0);
	
		g2d.setTransform(baseTransform);
		g2d.transform(AffineTransform.getTranslateInstance((hrectToDraw)/this.fontZoom, 
												hrecttest/this.fontZoom));
		g2d.transform(AffineTransform.getRotateInstance(Math.toRadians(-90)));
		g2d.setFont(secondWmFont1);
		g2d.setColor(Color.blue);
		g2d.drawString(secondStr, 0 , 0);
	
		
		buildWMText(g2d, baseTransform, wmFont1 , firstString, secondWmFont1, 
				secondStr, xWMRect,wrToDraw, hrToDraw, hrTestDraw,90);

		g2d.setTransform(graphicsTransform);
	
	}
  
	AffineTransform getTransform() {
		return this.currentTransform;
	}
  
	private int getRenderWidth() {
		return renderWidth;
	}
 
	void pushTransform() {
		if (this.transformStack == null)
			this.transformStack = new Stack();

		this.transformStack.push(this.currentTransform.clone());
	}
  
  	void renderScaled(Graphics g, Point2D origin, double scaleX, double scaleY, int dpi) {
  		double cx = 0.0, cy = 0.0;
        if (rotation == 0 || rotation == 180) {
            cx = getPageWidth()/2;
            cy = getPageHeight()/2;
        }
        else if (rotation == 90) {
            cx = getPageWidth()/2;
            cy = getPageWidth()/2;
        }
        else if (rotation == 270) {
            cx = getPageHeight()/2;
            cy = getPageHeight()/2;
        }
		double actualW = scaleX * (dpi/72.0);
		double actualH = scaleY * (dpi/72.0);
		
		renderWithTransform(g, origin, actualW, actualH,rotation,cx,cy);
	}
  
	private void renderObject(Object obj){
			((Renderable) obj).render(this.graphics, this);
	}
	
	private void buildWMText(Graphics2D g2d,AffineTransform baseTransform,
							 Font wmFont1, 	String firstString, Font secondWmFont1, 
							 String hval,  float xWMRect,float wrToDraw, 
							 float fHrToDraw, float hrcToDraw, int angle) {

		//top watermark
    	g2d.setTransform(baseTransform);
		g2d.transform(AffineTransform.getTranslateInstance(xWMRect/this.fontZoom, 
				wrToDraw/this.fontZoom));
		g2d.transform(AffineTransform.getRotateInstance(Math.toRadians(angle)));
		g2d.setFont(wmFont1);
		g2d.setColor(Color.red);
		g2d.drawString(firstString, 0 , 0);

		// bottom watermark
		g2d.setTransform(baseTransform);
		g2d.transform(AffineTransform.getTranslateInstance(fHrToDraw/this.fontZoom, 
													hrcToDraw/this.fontZoom));
		g2d.transform(AffineTransform.getRotateInstance(Math.toRadians(angle)));
		g2d.setFont(secondWmFont1);
		g2d.setColor(Color.blue);
		g2d.drawString(hval, 0 , 0);
	}
    
    /**
	 * Restores the last transform saved by pushTransform.
	 */
	void pop() {
		
		if (transformStack != null)
			currentTransform = (AffineTransform)this.transformStack.pop();
	}
	

}
