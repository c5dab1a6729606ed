package com.brinemex.pdfone;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.JPanel;

class PageView extends JPanel
{
    private static final long serialVersionUID = 1L;

    PdfViewer viewer;
	PdfDocument document;
	int pageNumber,
		pageWidth,
		pageHeight,
		actualPageWidth, 
		actualPageHeight,
		rotation = 0;
	private double zoom = 1.0, dpiScale = 1;
	BufferedImage pageImage = null; 
	Graphics graphics;
	boolean annotationsLoaded = false;
	
	PdfLinkAnnotationView annotationViews[];
	
	private PdfPage currentPage = null;
	
	public PageView(int pageNumber, PdfViewer viewer) throws IOException, PdfException
	{
		this.viewer = viewer;
		document=viewer.document;
		this.pageNumber = pageNumber;
        currentPage = document.getPage(pageNumber);
        PdfArray mediaBoxArr = (PdfArray)this.document.reader.resolveObject((PdfObject)(currentPage.dict.entries.get(new PdfName("MediaBox"))));
        PdfArray cropBoxArr = (PdfArray)this.document.reader.resolveObject((PdfObject)(currentPage.dict.entries.get(new PdfName("CropBox"))));
        double[] mediaBoxVal, cropBoxVal;
		double xDistUlimate = 0, yDistUlimate = 0;
        if (cropBoxArr == null)
        {            
        	pageWidth = (int) Math.ceil(currentPage.getWidth());
        	pageHeight = (int) Math.ceil(currentPage.getHeight());
        	java.awt.geom.Rectangle2D.Double newRect = new java.awt.geom.Rectangle2D.Double(); 
            java.awt.geom.Rectangle2D.Double original = new java.awt.geom.Rectangle2D.Double();
            mediaBoxVal = currentPage.readRegionBox(mediaBoxArr);
            newRect.setRect(mediaBoxVal[0], mediaBoxVal[1], Math.abs(mediaBoxVal[0]-mediaBoxVal[2]), Math.abs(mediaBoxVal[1]-mediaBoxVal[3]));
            original.setRect(mediaBoxVal[0], mediaBoxVal[1], Math.abs(mediaBoxVal[0]-mediaBoxVal[2]), Math.abs(mediaBoxVal[1]-mediaBoxVal[3]));
            if (newRect.getX() < 0)
            	xDistUlimate = newRect.getX();
            if (newRect.getY() < 0)
            	yDistUlimate = newRect.getY();
        } else
        {
            mediaBoxVal = currentPage.readRegionBox(mediaBoxArr);
            cropBoxVal = currentPage.readRegionBox(cropBoxArr);
            java.awt.geom.Rectangle2D mediaBox = new java.awt.geom.Rectangle2D.Double(mediaBoxVal[0], mediaBoxVal[1], mediaBoxVal[2]-mediaBoxVal[0], mediaBoxVal[3] - mediaBoxVal[1]); 	
            java.awt.geom.Rectangle2D cropBox = new java.awt.geom.Rectangle2D.Double(cropBoxVal[0], cropBoxVal[1], cropBoxVal[2]-cropBoxVal[0], cropBoxVal[3] - cropBoxVal[1]); 	
        	java.awt.geom.Rectangle2D intersection = mediaBox.createIntersection(cropBox);
            cropBoxVal[0] = ((java.awt.geom.Rectangle2D.Double)intersection).getX();
            cropBoxVal[1] = ((java.awt.geom.Rectangle2D.Double)intersection).getY();
            cropBoxVal[2] = ((java.awt.geom.Rectangle2D.Double)intersection).getX()+((java.awt.geom.Rectangle2D.Double)intersection).width;
            cropBoxVal[3] = ((java.awt.geom.Rectangle2D.Double)intersection).getY()+((java.awt.geom.Rectangle2D.Double)intersection).height;
        	java.awt.geom.Rectangle2D.Double newRect = new java.awt.geom.Rectangle2D.Double(); ;
			java.awt.geom.Rectangle2D.Double mediaRect = new java.awt.geom.Rectangle2D.Double(); 
            java.awt.geom.Rectangle2D.Double original = new java.awt.geom.Rectangle2D.Double();
			newRect.setRect(mediaBoxVal[0], mediaBoxVal[1], Math.abs(mediaBoxVal[0]-mediaBoxVal[2]), Math.abs(mediaBoxVal[1]-mediaBoxVal[3]));
            original.setRect(mediaBoxVal[0], mediaBoxVal[1], Math.abs(mediaBoxVal[0]-mediaBoxVal[2]), Math.abs(mediaBoxVal[1]-mediaBoxVal[3]));
            java.awt.geom.Rectangle2D clip = new java.awt.geom.Rectangle2D.Double();
			clip.setRect(cropBoxVal[0], cropBoxVal[1], cropBoxVal[2], cropBoxVal[3]);
            pageWidth = (int)Math.abs(clip.getWidth() - clip.getX());
            pageHeight = (int)Math.abs(clip.getHeight() - clip.getY());
					xDistUlimate = Math.min(clip.getX(), clip.getWidth());
					yDistUlimate = Math.min(clip.getY(), clip.getHeight());
					mediaRect.setRect(xDistUlimate, yDistUlimate, Math.abs(clip.getWidth() - clip.getX()), Math.abs(clip.getHeight() - clip.getY()));
            int internalRot = (360 + currentPage.rotation) % 360;
            if (internalRot == 90)
            {
            	int tmp = pageWidth;
            	pageWidth = pageHeight;
            	pageHeight = tmp;
            	double tmpDouble = xDistUlimate;
            	xDistUlimate = yDistUlimate;
            	yDistUlimate = tmpDouble;
            	xDistUlimate = currentPage.pageCropLeft + currentPage.negOffsetY;
            	yDistUlimate = currentPage.pageCropTop + currentPage.negOffsetX;
            } else if (internalRot == 270)
            {
            	int tmp = pageWidth;
            	pageWidth = pageHeight;
            	pageHeight = tmp;
            	xDistUlimate = -(currentPage.pageCropTop + currentPage.negOffsetY);
            	yDistUlimate = currentPage.pageCropRight + currentPage.negOffsetX;
            }
        }    
		this.actualPageWidth = pageWidth;
        this.actualPageHeight = pageHeight;
		setSize(pageWidth, pageHeight);
		setPreferredSize(new Dimension((int)(pageWidth * zoom),(int)(pageHeight * zoom)));
		setFocusable(true);
		setDoubleBuffered(true);
		setBackground(Color.white);
		setFocusable(true);
	}
	
	public void upddate(Graphics g) {
        paint(g);
    }
	 
	private void loadAnnotations()
	{
		if (annotationsLoaded)
			return;
		
		annotationsLoaded = true;
		
		setLayout(null);

		try {
			// 1024 selects link annotations
			List linkAnnotations = currentPage.getAllAnnotations(1024);
			if (linkAnnotations != null) {
				annotationViews = new PdfLinkAnnotationView[linkAnnotations.size()];
				for (int index = 0; index < linkAnnotations.size(); ++index) {
					PdfLinkAnnot linkAnnot = (PdfLinkAnnot) linkAnnotations
							.get(index);
					annotationViews[index] = new PdfLinkAnnotationView(viewer,
							this, linkAnnot);
					this.add(annotationViews[index]);
				}
			}
		} catch (PdfException e) {
			viewer.sendErrorToRenderErrorHandler(e);
			return;
		} catch (IOException e) {
			viewer.sendErrorToRenderErrorHandler(e);
		}
	}
	
    private void setRotation(int rotation)
	{
		if (rotation == 90 || rotation == 270)
		{
			if ((this.rotation == 0) || (this.rotation == 180))
			{
				int temp = pageWidth;
				pageWidth = pageHeight;
				pageHeight = temp;
			}
		}
		else if (this.rotation == 90 || this.rotation == 270)
		{
			int temp = pageWidth;
			pageWidth = pageHeight;
			pageHeight = temp;
		}
		this.setSize(new Dimension((int)(pageWidth * zoom),(int)(pageHeight * zoom)));
		this.setPreferredSize(new Dimension((int)(pageWidth * zoom),(int)(pageHeight * zoom)));
		this.rotation = rotation;
	}
	protected int getPageWidth()
	{
		return this.pageWidth;
	}

	protected int getPageHeight()
	{
		return this.pageHeight;
	}

	public Dimension getPreferredSize()
    {
		double zoom = this.zoom;
		int rotation = this.rotation;
		
		if (viewer != null) {
			setDpi(viewer.getDpi());
			setRotation(viewer.getRotationAngle());
			setZoom(viewer.getZoom());
		}
		Dimension preferredSize = new Dimension(
				(int) Math.ceil(pageWidth * this.zoom),	(int) Math.ceil(pageHeight * this.zoom));
		if(zoom != this.zoom || rotation != this.rotation) {
			resetAnnotationBounds(preferredSize);
		}
	
		return preferredSize;
    }
	
	protected int getActualPageWidth()
	{
		return this.actualPageWidth;
	}

	protected int getRotation()
	{
		return this.rotation;
	}
	
	protected void setZoom(double zoom)
	{
		this.zoom = zoom / 100 * dpiScale;
	}	
	
	public void paint(Graphics g)
	{
		loadAnnotations();
		super.paint(g);
		
		if(viewer.isRenderingSuspended()) return;
		
		drawPage(g);
		
		if(viewer.selectionPageNumber == pageNumber){
			if(viewer.mouseInteractivityMode == 0){
				Graphics2D g2d = (Graphics2D) g;	
				Stroke oldStroke = g2d.getStroke();
				BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, new float[]{4}, 0);
				g2d.setStroke(dashed);		    
				g2d.setColor(Color.BLACK);	
		        g2d.drawRect(viewer.selectionRectangle.x, viewer.selectionRectangle.y, viewer.selectionRectangle.width, viewer.selectionRectangle.height);
				g2d.setStroke(oldStroke);  
			}
		}
	}
	
	protected double getZoom()
	{
		return this.zoom;
	}

	protected int getActualPageHeight()
	{
		return this.actualPageHeight;
	}
	
	private void resetAnnotationBounds(Dimension preferredSize)
	{
		if (!annotationsLoaded)
			return;

		if (annotationViews != null) {
			for (int index = 0; index < annotationViews.length; ++index) {
				annotationViews[index].resetBounds(getZoom(), getRotation(),
						preferredSize);
			}
			this.invalidate();
		}
	}
	
	private void setDpi(int dpi)
	{
		dpiScale = (double)dpi / 72.0;
	}
	
	protected void drawPage(Graphics g)
	{
		AffineTransform init = ((Graphics2D) g).getTransform();
		try {
			double xCompensation = 0d;
			double yCompensation = 0d;
			
			if(rotation==0 || rotation==180){
				xCompensation = getWidth()/2;
				yCompensation = getHeight()/2;
			} else if(rotation == 90){
				xCompensation = getWidth()/2;
				yCompensation = getWidth()/2;
			} else if(rotation == 270){
				xCompensation = getHeight()/2;
				yCompensation = getHeight()/2;
			}
			
			PdfPageRenderer renderer = new PdfPageRenderer(pageNumber, viewer);
			renderer.renderWithTransform(g, new Point2D.Double(0,0), zoom, zoom, rotation, xCompensation, yCompensation);
		} catch (IOException e1) {
			viewer.sendErrorToRenderErrorHandler(e1);
		} catch (PdfException e2) {
			viewer.sendErrorToRenderErrorHandler(e2);
		}

		
		if(viewer.getPageLayout() != 1)
			if(!this.viewer.isShowGapsBetweenPages())
				if(this.viewer.isShowPageBordersWhenNoPageGaps())
				 {
						Graphics2D g2d = (Graphics2D) g;
					 	Graphics2D g2d2 = g2d;
						g2d2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								   RenderingHints.VALUE_ANTIALIAS_ON);
								
								g2d2.setRenderingHint(RenderingHints.KEY_RENDERING,
										RenderingHints.VALUE_RENDER_QUALITY);
								
								g2d2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
									   RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
						
								g2d2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
									   RenderingHints.VALUE_COLOR_RENDER_QUALITY);
								
								g2d2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
								g2d.setTransform(init);
								g2d2.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER, 10.0f, new float[]{5}, 0.0f));
								g2d.setColor(Color.black);
								if (this.viewer.getPageLayout() == 2) {
									// only top and bottom borders
									g2d2.drawLine(0, 0, this.getSize().width, 0);
									g2d2.drawLine(0, this.getSize().height, this.getSize().width, this.getSize().height);
								} else {
									g2d2.drawLine(0, 0, this.getSize().width, 0);
									g2d2.drawLine(0, this.getSize().height, this.getSize().width, this.getSize().height);
									g2d2.drawLine(0, 0, 0, this.getSize().height);
									g2d2.drawLine(this.getSize().width, 0, this.getSize().width, this.getSize().height);
								}
								
					}
	}
	
}
