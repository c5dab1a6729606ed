package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

    private double storedValue = 0.0;
    protected double negOffsetX;
    protected static final PdfName PAGE;
    int pageIndex;
    protected PdfCustomPlaceholderHandler cph;
    HashMap objectMap = new HashMap();
    protected PdfFont font;
    static HashMap sharedMap;
    PdfArray pageArray;
    protected double pageCropLeft;
    protected PdfTextFormatter tf;
    protected double pageFooterHeight;
    protected double currentY;
    protected double pageHeight;
    protected double currentX;
    private boolean stateFlag = false;
    protected double cursorPosY;
    protected PdfDict fontIndRefDict;
    protected double pageCropRight;
    protected List closeActionList;
    protected double cursorPosX;
    protected double pageRightMargin;
    private boolean modifiedFlag = false;
    protected double pageCropTop;
    protected double pageHeaderHeight;
    protected boolean throwFontGlyphNotFoundExceptionOn = false;
    protected boolean isLastItemShape;
    protected boolean moveCursor;
    private boolean activeFlag = false;
    protected double pageLeftMargin;
    protected PdfPen pen;
    protected PdfDict actionDict;
    protected double pageTopMargin;
    protected PdfByteOutputStream contentStream;
    protected double negOffsetY;
    protected ArrayList contentList;
    protected int measurementUnit;
    protected PdfDict fontDict;
    protected PdfDict xObjDict;
    protected PdfBrush brush;
    protected double pageBottomMargin;
    protected List openActionList;
    protected double pageCropBottom;
    protected double readPageHeight;
    protected ArrayList annotList;
    protected PdfDict xObjIndRefDict;
    protected double pageWidth;

	private void appendOperator2(StringBuffer content)
	{
	    content.append(CX.E(""));
	}

	protected PdfRect updatePageSettings(PdfRect rect, int unit, boolean validate, boolean isDrawImage)
    {
        double w, h, x, y, sx, sy, sw, sh;
        
        //convert to points
        w = PdfMeasurement.convertToPdfUnit(unit, rect.width);
        h = PdfMeasurement.convertToPdfUnit(unit, rect.height);
        x = PdfMeasurement.convertToPdfUnit(unit, rect.x);
        y = PdfMeasurement.convertToPdfUnit(unit, rect.y);
             
        //consider the top margin and header height
        y += pageTopMargin + pageHeaderHeight + pageCropTop ;
        
        //consider left margin
        x += pageLeftMargin + pageCropLeft;
        
        sx = x;
        sy = y;
        sw = pageWidth - (pageRightMargin + pageCropRight) - sx;
        sh = pageHeight -(pageBottomMargin + pageFooterHeight + pageCropBottom) - sy;
        
        //convert back to the given unit
        sx = PdfMeasurement.convertToMeasurementUnit(unit, sx); 
        sy = PdfMeasurement.convertToMeasurementUnit(unit, sy);
        w = PdfMeasurement.convertToMeasurementUnit(unit, w);
        h = PdfMeasurement.convertToMeasurementUnit(unit, h);
        
        rect = new PdfRect (sx, sy, w, h);
        
        return rect;
    }
    
    protected PdfPoint updatePageSettings(PdfPoint cursorPos, int unit)
    {
        double w, h, sx, sy, sw, sh;
        
        //convert to points
        w = (double)PdfMeasurement.convertToPdfUnit(unit, (double)cursorPos.x);
        h = (double)PdfMeasurement.convertToPdfUnit(unit, (double)cursorPos.y);
        
        //consider the top margin and header height
        h += pageTopMargin + pageHeaderHeight + pageCropTop;
        
        //consider left margin
        w += pageLeftMargin + pageCropLeft;        
        
        //consider width from margins & footer
        sx = w;
        sy = h;
        sw = pageWidth - (pageRightMargin + pageCropRight) ;
        sh = pageHeight - (pageCropBottom + pageBottomMargin + pageFooterHeight);
        
        //convert back to the given unit
        sx = PdfMeasurement.convertToMeasurementUnit(unit, sx); 
        sy = PdfMeasurement.convertToMeasurementUnit(unit, sy);
        
        return new PdfPoint(sx, sy);
     }

    protected StringBuffer setFillPattern()
            throws IOException
    {
        if (brush.brushPattern == 7) {
            return new StringBuffer("");
        }
        
        StringBuffer lineBuf = new StringBuffer();
        lineBuf.append(PdfAction.decodeString("")); 
        lineBuf.append(getColorsAndColorSpace(brush.fillColor, false, false)); 
        
        switch (brush.brushPattern) 
          {
          case 1:
              lineBuf.append(CX.E(""));
              lineBuf.append(CX.E(""));
              return lineBuf;
              
          case 2:
              lineBuf.append(PdfAction.decodeString(""));
              break;
              
          case 3:
              lineBuf.append(CX.E(""));
              break;
              
          case 4:
              lineBuf.append(PdfAction.decodeString(""));
              break;
              
          case 5:
              lineBuf.append(CX.E(""));
              break;
              
          case 6:
              lineBuf.append(PdfAction.decodeString(""));
              break;
              
          }
        lineBuf.append(CX.E(""));
              

        return lineBuf;
            
    }

    protected DocumentContext(double width, double height,
			double headerHeight, double footerHeight, double leftMargin,
			double topMargin, double rightMargin, double bottomMargin, int measurementUnit)
	{
        contentStream = null;
        contentList = null;
        fontDict = null;
        fontIndRefDict = null;
        xObjDict = null;
        xObjIndRefDict = null;
        actionDict = null;
        openActionList = null;
        closeActionList = null;
        pen = null;
        brush = null;
        isLastItemShape = false;
        moveCursor = false;
        
        dict.getMap().put( TYPE, PAGE );
                
        tf = null;

        this.measurementUnit = measurementUnit;       
        
        pageHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, height);
        pageWidth = PdfMeasurement.convertToPdfUnit(measurementUnit, width);
        
        readPageHeight = pageHeight;
        
        pageTopMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, topMargin);
        pageLeftMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, leftMargin);
        pageRightMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, rightMargin);
        pageBottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, bottomMargin);
        pageHeaderHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, headerHeight);
        pageFooterHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, footerHeight);
                
        //add the mediabox, since the page has a custom size
        List mediaBox = new ArrayList();
        mediaBox.add(new PdfInteger(0));
        mediaBox.add(new PdfInteger(0));
        mediaBox.add(new PdfFloat((float)pageWidth));
        mediaBox.add(new PdfFloat((float)pageHeight));
        dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));

        pageIndex = 1;
        
        try { 
            font = PdfFont.create ( "Arial", 10, 0 ) ;
        }
        catch(Exception e){
            font = null;
        }
		    
	}

    public synchronized void setTextFormatter(PdfTextFormatter tf)
    {
        this.tf = tf;
    }

	public void drawImage(String imgPath, double x, double y,
			double width, double height, double rotation) throws IOException,
			PdfException
    {
        final int positionOfRotation = 34;
        drawImage(imgPath, x, y,
                        width, height, rotation, positionOfRotation);
    }

    void writeImportedAnnotations(PdfStdDocument out) throws IOException,
            PdfException {
        if (annotList == null) {
            return;
        }
        int annotCount = annotList.size();
        PdfDict oldDict;
        for (int j = annotCount - 1; j >= 0; j--) {
            PdfAnnot annot = (PdfAnnot) annotList.get(j);
            oldDict = annot.annotDict;
            if (oldDict.objNumber == 0) { // write them out if they are
                                            // freshly created
                oldDict.setObjectNumber(out.objectRun++);
                annot.set(originDoc, out);
            }
        }
    }
	
    public synchronized void drawBezierCurve(double x1, double y1, double controlX1,
			double controlY1, double controlX2, double controlY2,
			double x2, double y2, boolean fill, boolean stroke) throws IOException
    {
        PdfPoint pt = new PdfPoint (x1, y1);
        //update measurements, based on page settings
        double updatedY1, updatedX1;
        pt = updatePageSettings(pt);
        updatedX1 = pt.x;
        updatedY1 = pt.y;
        
        double sx, sy;
        double x, y;
        double h = pageHeight;
        
        sx = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) updatedX1);
        sy = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) updatedY1); 
        
        x = sx + negOffsetX;
        y = h- sy+negOffsetY;
        
        StringBuffer lineBuf = new StringBuffer();
        appendOperator(lineBuf);
        lineBuf.append(setPenBrush(fill, stroke));
        
        
        lineBuf.append( new StringBuffer().
        		insert(0,PdfWriter.formatNumber(x)).append(' ').append(PdfWriter.formatNumber(y)).
        		toString());
        lineBuf.append(PdfAction.decodeString(""));

        lineBuf.append(drawInternalBezier( controlX1, controlY1, controlX2,
			 controlY2, x2,  y2));
		 
		if ( fill && !stroke )
		{ 
			lineBuf.append(CX.E("")); 
		}
         
		else if ( !fill && stroke ) 
		{
			 lineBuf.append(PdfAction.decodeString("")); 
		}
		 
		else if ( fill && stroke )
		{
			 lineBuf.append(CX.E("")); 
		}
		 
		appendOperator2(lineBuf);
		 

		if (contentStream == null)
			  contentStream = new PdfByteOutputStream();
		contentStream.write ( lineBuf.toString().getBytes() );        
		 
		this.currentX = x2;
		this.currentY = y2;
    }

    public PdfRect getCropBox()
    {
        double llx, lly, urx,  ury;
        
        llx = pageCropLeft;
        lly = pageCropTop; 
        urx = pageWidth-pageCropRight;
        ury = this.pageHeight - pageCropBottom;

        return new PdfRect( llx, lly, urx, ury);
    }

    protected String drawShortArc( double x, double y, double w,
			double h, double sAlpha, double eAlpha )
	{
		double rx = x+0.5*w, ry = y-0.5*h, rw = 0.5*w, rh = 0.5*h;
		sAlpha = sAlpha+180; eAlpha = eAlpha+180;
		double sRad = Math.PI*sAlpha/180.0;
		double eRad = Math.PI*eAlpha/180.0;
		// control point distance of the cubic Bezier approximating the arc
		double c = 4.0/3.0 * (1.0 - Math.cos((eRad-sRad)/2.0)) / Math.sin((eRad-sRad)/2.0);
		double Sa = Math.sin(sRad);
		double Ea = Math.sin(eRad);
		double c_a = Math.cos(sRad);
		double c_b = Math.cos(eRad);
		double c1x = rx-rw*(c_a-c*Sa), c1y = ry-rh*(Sa+c*c_a);
		double c2x = rx-rw*(c_b+c*Ea), c2y = ry-rh*(Ea-c*c_b);
		double c3x = rx-rw*c_b, c3y = ry-rh*Ea;
		return new StringBuffer().
			insert(0, PdfWriter.formatNumber(c1x)).append(PdfAction.decodeString(""))
			.append(PdfWriter.formatNumber(c1y)).append(CX.E("")).append(PdfWriter.formatNumber(c2x))
			.append(PdfAction.decodeString("")).append(PdfWriter.formatNumber(c2y)).append(CX.E(""))
			.append(PdfWriter.formatNumber(c3x)).append(PdfAction.decodeString(""))
			.append(PdfWriter.formatNumber(c3y)).append(CX.E("")).toString();
	}

	/**
	 * Returns an int representing the encoding code specified in the font dictionary:
	 * 0 for WinAnsiEncoding, 1 for the other recognised encoding name, -1 otherwise.
	 *  
	 * @param fontDict
	 * @return -1 if the font dict is null or has no recognised encoding
	 */
	private int getEncodingCode ( PdfDict fontDict )
	{
		int encoding = -1;
		PdfName encodingName = null; 
		
		if ( fontDict == null )
			return encoding;
		
		//Check if font dict has Encoding entry
		PdfObject o = (PdfObject) ((PdfDict)fontDict).entryMap.get ( new PdfName( "Encoding" ) );
		
		//Encoding entry is present
		if ( o != null )
		{
			if ( o instanceof PdfName )
			{
				encodingName = (PdfName) o;
			}
			
			else if ( o instanceof PdfDict )
			{
				PdfDict encodingDict = (PdfDict) o;
				encodingName = (PdfName) (encodingDict.entryMap.get ( PdfAction.decodeString("") ));
			}
			if ( encodingName != null )
			{
				if( encodingName.getString().equals ( "WinAnsiEncoding" ) )
					encoding = 0;
				else if( encodingName.getString().equals ( CX.E("") ) )
					encoding = 1;
			}
						
		}
		
		return encoding;
	}	

	public PdfPen getPen()
    {
        if ( pen == null )
            pen = new PdfPen();
        return pen;
    }

	public void drawImage(PdfImage img, double x, double y, double width,
			double height) throws IOException, PdfException
	{
		if (img == null)
			throw new PdfException ( PdfMessages.getString ( PdfAction.decodeString("")) ) ;
		PdfRect r = updatePageSettings ( new PdfRect(x, y, width, height), true);
		if ( r == null )
			return;
        img.store();
        drawImage(img, r, null, measurementUnit);
        img.reStore();
	}

	public void writeText(String text, PdfFont font, double x, double y, double angle , int positionRef) throws IOException, PdfException
	{
		PdfRect rc;
        PdfFont f;

        if ( font == null )
            return;

        f = font;

		double ww = (double) f.getWidth( text, 1 );
		double hh = (double) f.getHeight();

		rc = new PdfRect( x, y, PdfMeasurement.convertToMeasurementUnit ( measurementUnit, ww ), 
				PdfMeasurement.convertToMeasurementUnit ( measurementUnit, hh ) );
        
        rc = updatePageSettings(rc, false);
        if (rc == null)
            return;
        

		PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
		textFormatter.setRotationAngle( angle );
		textFormatter.setRotationPosition( positionRef );
		writeText ( text, rc, font, textFormatter, measurementUnit, true );
    }
	
	public void writeText(String text, PdfFont font, double x, double y, boolean wrap) throws IOException, PdfException
	{
		PdfRect rc;

        double pw = pageWidth;
        double ph = pageHeight;
        
        rc = new PdfRect( 0,
                       y,
                       PdfMeasurement.convertToMeasurementUnit(measurementUnit, pw),
                       PdfMeasurement.convertToMeasurementUnit(measurementUnit, ph-PdfMeasurement.convertToPdfUnit(measurementUnit, y))
                        );

        rc = updatePageSettings(rc, false);
        if (rc == null)
            return;
        

		PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
		textFormatter.setWrap ( wrap );
		textFormatter.setFirstLinePosition ( x );
		writeText ( text, rc, font, textFormatter, measurementUnit, true );
	}

    public synchronized void setPenCapStyle(int capStyle)
    {
        if (pen==null)
            pen = new PdfPen();
        pen.capStyle = capStyle;
    }
    

    public void writeText(String text, PdfRect rc, int align)
            throws IOException, PdfException
    {
        rc = updatePageSettings(rc, true);
        if (rc == null)
            return;

        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter()
                .clone();
        textFormatter.setAlignment(align);
        PdfFont f;
        if (font == null)
        {
            font = PdfFont.create("Arial",
                    10, 0);
            f = font;
        }
        else
            f = font;
        writeText(text, rc, f, textFormatter, measurementUnit, true);

    }
    
	public void writeText(String text) throws IOException, PdfException
	{
		PdfRect rc;

        double pw = pageWidth;
        double ph = pageHeight;
        
        rc = new PdfRect( 0,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosY),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pw),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, ph-PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY))
                );

        rc = updatePageSettings(rc, false);
        if (rc == null)
            return;
        
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
		textFormatter.setFirstLinePosition ( PdfMeasurement.convertToMeasurementUnit( measurementUnit,
                                                                           cursorPosX) );
        PdfFont f ; 
        if ( font == null )
        {
        	font = PdfFont.create ( "Arial", 10, 0 ) ;
        	f = font;
        }
        else
        	f = font;
        moveCursor = true;
		writeText ( text, rc, f, textFormatter, measurementUnit, true );
		moveCursor = false;
    }

	public void setCph ( PdfCustomPlaceholderHandler ph )
	{
		cph = ph;
	}

    protected DocumentContext(int pageSize, double headerHeight,
			double footerHeight, double leftMargin, double topMargin,
			double rightMargin, double bottomMargin, int measurementUnit)
		{
	        setStandardPageSize(pageSize);
	        readPageHeight = pageHeight;
	        
	        contentStream = null;
	        contentList = null;
	        fontDict = null;
	        fontIndRefDict = null;
	        xObjDict = null;
	        xObjIndRefDict = null;
	        actionDict = null;
	        openActionList = null;
	        closeActionList = null;
	        pen = null;
	        brush = null;

	        try { 
	            font = PdfFont.create ( "Arial", 10, 0 ) ;
	        }
	        catch(Exception e){
	            font = null;
	        }
	        isLastItemShape = false;
	        moveCursor = false;
	        
	        dict.getMap().put( TYPE, PAGE );
	                
	        tf = null;
	        this.measurementUnit = measurementUnit;             

	        pageTopMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, topMargin);
	        pageLeftMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, leftMargin);
	        pageRightMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, rightMargin);
	        pageBottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, bottomMargin);
	        pageHeaderHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, headerHeight);
	        pageFooterHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, footerHeight);
	                    
		    //add the mediabox, since the page has a custom size
		    List mediaBox = new ArrayList();
		    mediaBox.add(new PdfInteger(0));
		    mediaBox.add(new PdfInteger(0));
		    mediaBox.add(new PdfFloat((float)pageWidth));
		    mediaBox.add(new PdfFloat((float)pageHeight)); 
		    dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));
		    pageIndex = 1;
		}

    public void drawRect(Rectangle aRect) throws IOException
    {
        drawRect(aRect.getX(), aRect.getY(), aRect.getWidth(),
                aRect.getHeight(), false, true);
    }

	public double getCropTop(int unit) {
		return PdfMeasurement.convertToMeasurementUnit(unit, pageCropTop);
	}

    public void writeText(String text, PdfRect rc, int align,
            double angle, double pfl) throws IOException,
            PdfException {
        rc = updatePageSettings(rc, true);
        if (rc == null)
            return;

        PdfFont f;
        if (font == null) {
            font = PdfFont.create("Arial", 10, 0);
            f = font;
        } else
            f = font;
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter()
                .clone();
        textFormatter.setRotationAngle(angle);
        textFormatter.setFirstLinePosition(pfl);
        textFormatter.setAlignment(align);
        writeText(text, rc, f, textFormatter, measurementUnit, true);
    }

    public void drawImage(PdfImage img, double x, double y,
            double width, double height, double angle, 
            boolean lockAspectRatio, int positionRef) throws IOException,
            PdfException
    {
        PdfRect r;

        if (img == null)
            throw new PdfException(PdfMessages.getString(CX.E("")));

        img.store();
        img.setRotation(angle);
        if (lockAspectRatio) {
            // adjust height
            double w = img.width;
            double h = img.height;
            double scalingFactor = (w / width);
            h = h / scalingFactor;
            r = updatePageSettings(new PdfRect(x, y, width, h),
                    true);
        } else
            r = updatePageSettings(
                    new PdfRect(x, y, width, height), true);
        if (r == null)
            return;
        // draw the image in this rect
        drawImage(img, r, null, measurementUnit);
        img.reStore();

    }

    PdfRect convertRectToMeasurement(PdfRect rectForImg) {
        return convertRectToMeasurement(rectForImg, measurementUnit );
    }

}
