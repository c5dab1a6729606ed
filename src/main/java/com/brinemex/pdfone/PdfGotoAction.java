package com.brinemex.pdfone;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sets a page destination to jump to. <br>
 * <b>Usage :</b><br>
 * Instantiate <code>PdfGotoAction</code> object using a parameterized
 * constructor OR using nullary constructor and then call <code>setDestination()</code> or setXXX() methods.
 */
public class PdfGotoAction extends PdfAction
{
    private int pageNo;
    private int destinationType;
    private int fit = -1;
    private double pos;
    private double left;
    private double top;
    private double zoom;
    private PdfRect rect;

    /**
     * Empty constructor that could be used to create objects of this class.
     */
    protected PdfGotoAction()
    {
    }

    /**
     * The document's destination when the action is triggered is the
     * specified page with destination type 5.
     *
     * @param pageNo Page no to go to when the action is triggered
     */
    public PdfGotoAction(int pageNo)
    {
        actionType = 1;

        this.destinationType = 5;
        this.pageNo = pageNo;
    }

    /**
     * The document's destination when the action is triggered is positioned to
     * the top-left of the specified page aligned on the X-axis with the left,
     * Y-axis with the top and has a <b>zoom</b> percentage.
     *
     * @param pageNo Page no to go to when the action is triggered
     * @param left The x coordinate of the top-left of the page.
     * @param top The Y coordinate at top.
     * @param zoom zoom percentage
     */
    public PdfGotoAction(int pageNo, double left, double top, double zoom)
    {
        actionType = 1;

        this.destinationType = 7;
        this.pageNo = pageNo;
        this.left = left;
        this.top = top;
        this.zoom = zoom;
    }

    /**
     * The document's destination when the action is triggered is to the area
     * within the specified <b>rectangle</b>, <b>rect</b>.
     *
     * @param pageNo Page no to go to when the action is triggered
     * @param rect Area to view when the action is triggered
     */
    public PdfGotoAction(int pageNo, PdfRect rect)
    {
        actionType = 1;

        this.destinationType = 6;
        this.pageNo = pageNo;
        this.rect = rect;
    }

    /**
     * The document's destination when the action is triggered is to the area
     * within the specified <b>rectangle</b>.
     *
     * @param pageNo Page no to go to when the action is triggered
     * @param x X coordinate of the top-left of the rectangle to view when the
     * name is triggered.
     * @param y Y coordinate of the top-left of the rectangle to view when the
     * name is triggered.
     * @param width width of the rectangle to view when the name is triggered.
     * @param height height of the rectangle to view when the name is triggered.
     */
    public PdfGotoAction(int pageNo, double x, double y, double width, double height)
    {
        this(pageNo, new PdfRect(x, y, width, height));
    }

    /**
     * The document's destination when the action is triggered is to the top position
     * of the specified page aligned on the Y-axis at the specified <b>pos</b>
     * or X-axis at the specified <b>pos</b> depending on the specified parameter <b>fit</b>.
     * <p>
     * If <b>fit</b> is <b>0</b> or <b>1</b>, the page is positioned aligned on the Y-axis at the specified
     * <b>pos</b>.
     * <p>
     * If <b>fit</b> is <b>2</b> or <b>3</b>, the page is positioned aligned on the X-axis at the specified
     * <b>pos</b>.
     *
     * @param pageNo Page no to go to when the action is triggered
     * @param pos specifies the Y coordinate of the top of the visible area when fit is 0 or 1, and
     *            specifies the X coordinate of the left of the visible area when fit is 2 or 3
     * @param fit Valid values are 0 to 5.
     * @throws PdfException if <b>fit</b> is not a valid value
     */
    public PdfGotoAction(int pageNo, double pos, int fit) throws PdfException
    {
        actionType = 1;

        switch (fit)
        {
            case 0:
                this.destinationType = 0;
                break;
            case 1:
                this.destinationType = 1;
                break;
            case 2:
                this.destinationType = 2;
                break;
            case 3:
                this.destinationType = 3;
                break;
            case 4:
                this.destinationType = 4;
                break;
            case 5:
                this.destinationType = 5;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfTextFormatter.decodeString("")));
        }

        this.pageNo = pageNo;
        this.fit = fit;
        this.pos = pos;
    }

    /**
     * The document's destination view rectangle dimension to fit within the
     * window when the action is triggered is controlled by <b>fit</b> parameter.
     *
     * @param pageNo Page no to go to when the action is triggered
     * @param fit fit type, valid values are 4 and 5
     * @throws PdfException if <b>fit</b> is not a valid value
     */
    public PdfGotoAction(int pageNo, int fit) throws PdfException
    {
        actionType = 1;

        switch (fit)
        {
            case 4:
                this.destinationType = 4;
                break;
            case 5:
                this.destinationType = 5;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfCell.decodeString("")));
        }

        this.pageNo = pageNo;
        this.fit = fit;
    }

    /**
     * The document's destination when the action is triggered is positioned to
     * the top-left of the provided coordinates aligned on the X-axis with the left,
     * Y-axis with the top and has a <b>zoom</b> percentage.
     *
     * @param left The x coordinate of the top-left of the page after scroll
     * @param top The Y coordinate at top after scroll
     * @param zoom zoom percentage
     */
    public synchronized void setDestination(double left, double top, double zoom)
    {
        destinationType = 7;

        this.left = left;
        this.top = top;
        this.zoom = zoom;
        fit = -1;
        pos = 0;
        rect = null;
    }

    /**
     * The document's destination when the action is triggered is to the top position
     * of the specified page aligned on the Y-axis at the specified <b>pos</b>
     * or X-axis at the specified <b>pos</b> depending on the specified <b>fit</b>
     * parameter.
     * <p>
     * If <b>fit</b> is <b>0</b> or <b>1</b>, the page is positioned aligned on the Y-axis at the specified
     * <b>pos</b>.
     * <p>
     * If <b>fit</b> is <b>2</b> or <b>3</b>, the page is positioned aligned on the X-axis at the specified
     * <b>pos</b>.
     *
     * @param pos specifies the Y coordinate of the top of the visible area when fit is 0 or 1, and
     *            specifies the X coordinate of the left of the visible area when fit is 2 or 3
     * @param fit Valid values are 0 to 5.
     * @throws PdfException if <b>fit</b> is not a valid value
     */
    public synchronized void setDestination(double pos, int fit) throws PdfException
    {
        this.fit = fit;
        this.pos = pos;

        switch (fit)
        {
            case 0:
                destinationType = 0;
                break;
            case 1:
                destinationType = 1;
                break;
            case 2:
                destinationType = 2;
                break;
            case 3:
                destinationType = 3;
                break;
            case 4:
                destinationType = 4;
                break;
            case 5:
                destinationType = 5;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfCell.decodeString("")));
        }

        left = 0;
        top = 0;
        zoom = 0;
        rect = null;
    }

    /**
     * The document's destination view rectangle dimension to fit within the
     * window when the action is triggered is controlled by <b>fit</b> parameter.
     *
     * @param fit fit type, valid values are 4 and 5
     * @throws PdfException if <b>fit</b> is not a valid value
     */
    public synchronized void setDestination(int fit) throws PdfException
    {
        this.fit = fit;

        switch (fit)
        {
            case 4:
                destinationType = 4;
                break;
            case 5:
                destinationType = 5;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfTextFormatter.decodeString("")));
        }

        left = 0;
        top = 0;
        zoom = 0;
        pos = 0;
        rect = null;
    }

    /**
     * The document's destination when the action is triggered is to the area
     * within the specified <b>rectangle</b>.
     *
     * @param x X coordinate of the top-left of the rectangle to view when the
     * name is triggered.
     * @param y Y coordinate of the top-left of the rectangle to view when the
     * name is triggered.
     * @param width width of the rectangle to view when the name is triggered.
     * @param height height of the rectangle to view when the name is triggered.
     */
    public synchronized void setDestination(double x, double y, double width, double height)
    {
        setDestination(new PdfRect(x, y, width, height));
    }

    /**
     * The document's destination when the action is triggered is to the area
     * within the specified <b>rectangle</b>, <b>rect</b>.
     *
     * @param rect Area to view when the action is triggered
     */
    public synchronized void setDestination(PdfRect rect)
    {
        destinationType = 6;

        this.rect = rect;
        fit = -1;
        left = 0;
        top = 0;
        zoom = 0;
        pos = 0;
    }

    /**
     * @return the page number to go to when the action is triggered.
     */
    public synchronized int getPageNo()
    {
        return pageNo;
    }

    /**
     * @return the destination type
     */
    public synchronized int getDestinationType()
    {
        return destinationType;
    }

    /**
     * @return the area (rectangle) to view when the action is triggered
     */
    public synchronized PdfRect getRect()
    {
        return rect;
    }

    /**
     * @return the fit name to view when the action is triggered.
     */
    public synchronized int getFit()
    {
        return fit;
    }

    /**
     * Resets the page number to go to when the link is clicked.
     *
     * @param pageNo new page number
     */
    public synchronized void setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
    }

    /**
     * @return the top coordinate of the visible area when the action is
     * triggered, 0 if not applicable.
     */
    public synchronized double getTop()
    {
        return top;
    }

    /**
     * @return the left coordinate of the visible area when the action is
     * triggered, 0 if not applicable.
     */
    public synchronized double getLeft()
    {
        return left;
    }

    /**
     * @return the zoom percentage after scrolling when the action is
     * triggered, 0 if not applicable.
     */
    public synchronized double getZoom()
    {
        return zoom;
    }

    /**
     * @return the top coordinate of the visible area when the action is
     * triggered, 0 if not applicable.<br>
     * or the left coordinate of the visible area when the action is
     * triggered, 0 if not applicable.<br>
     * - see {@link #setDestination(double, int)}<br>
     */
    public synchronized double getPos()
    {
        return pos;
    }

    protected void setDestinationType(int type)
    {
        this.destinationType = type;
    }

    /* 
    * This method returns Rect in Pdf Document's coordinate system
    * whose origin is top-left corner of crop box excluding the 
    * cropped area(1st quadrant in current implementation), 
    * taking into account the rotation of pages
    * Use this rect to get all dimensions as in PDF document except
    * origin of the coordinate system
    */
    private PdfRect convertRect(PdfRect area, DocumentContext ctx)
    {
        double x, y, width, height;
        x = area.x;
        y = area.y;
        width = area.width;
        height = area.height;
        double cx, cy, cw, ch;
        cx = cy = cw = ch = 0;

        // Page height and width in the measurement unit
        double pageHeight = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit, ctx.pageHeight);
        double pageWidth = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit, ctx.pageWidth);

        if( ctx.rotation%360 != 0 )
        {
            switch( ctx.rotation )
            {
                case 90:
                    cx = Math.min(area.y, area.height) - ctx.pageCropLeft;
                    cw = Math.abs(area.y - area.height);
                    ch = Math.abs(area.x - area.width);
                    cy = Math.min(area.x, area.width) - ctx.pageCropTop;
                    break;

                case 180:
                    cx = pageWidth - x;
                    cy = height;
                    cw = Math.abs(x - width);
                    ch = Math.abs(y - height);
                    break;

                case 270:
                    cx = pageWidth - height;
                    cy = pageHeight - x;
                    cw = Math.abs(height - y);
                    ch = Math.abs(width - x);
                    break;
            }
        }
        else
        {
            cx = Math.min(x, width) - ctx.pageCropLeft;
            cy = ctx.pageHeight - Math.max(y, height) - ctx.pageCropTop;
            cw = Math.abs(x - width);
            ch = Math.abs(y - height);
        }

        return new PdfRect(cx, cy, cw, ch);
    }

    private Point2D.Double convertPoint(Point2D.Double point, DocumentContext ctx)
    {
        double x, y;
        double cx, cy;
        cx = cy = 0;
        x = point.getX();
        y = point.getY();

        // Page height and width in the measurement unit
        double pageHeight = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit, ctx.pageHeight);
        double pageWidth = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit, ctx.pageWidth);

        if( ctx.rotation%360 != 0 )
        {
            switch( ctx.rotation )
            {
                case 90:
                    cx = point.getY() - ctx.pageCropLeft;
                    cy = point.getX() - ctx.pageCropTop;
                    break;

                case 180:
                    cx = pageWidth - x;
                    cy = pageHeight - y;
                    break;

                case 270:
                    cx = pageWidth - pageHeight;
                    cy= pageHeight - x;
                    break;
            }
        }
        else
        {
            cx = x - ctx.pageCropLeft;
            cy = ctx.pageHeight - y - ctx.pageCropTop;
        }

        return new Point2D.Double(cx, cy);
    }

    List convertDestArray(List destArray, DocumentContext ctx)
    {
        ArrayList newDestList = new ArrayList(destArray);
        PdfObject typeObj = (PdfObject) destArray.get(0);

        if( typeObj instanceof PdfName )
        {
            double x1, y1, x2, y2;
            switch( PdfKeyIndex.lookup(((PdfName) typeObj).getString()) )
            {
                case 33: // Fit
                case 34: // FitB
                    //Do Nothing
                    break;

                case 35: // FitH
                case 38: // FitBH
                    //  y1 = actual y - cropbox offset
                    y1 = ((PdfNumber) destArray.get(1)).getVal();
                    y1 = ctx.pageHeight - y1 - ctx.pageCropTop;
                    newDestList.set(1, new PdfFloat(y1));
                    break;

                case 36: // FitV
                case 39: // FitBV
                    //  x1 = actual x - cropbox offset
                    x1 = ((PdfNumber) destArray.get(1)).getVal();
                    x1 = x1 + ctx.pageCropLeft;
                    newDestList.set(1, new PdfFloat(x1));
                    break;

                case 37: // FitR
                    x1 = ((PdfNumber) destArray.get(1)).getVal();
                    y1 = ((PdfNumber) destArray.get(2)).getVal();
                    x2 = ((PdfNumber) destArray.get(3)).getVal();
                    y2 = ((PdfNumber) destArray.get(4)).getVal();

                    // x = actual x + cropbox offset
                    // y = converting top left to bottom left - cropbox offset
                    x1 = x1 + ctx.pageCropLeft;
                    y1 = ctx.pageHeight - y1 - ctx.pageCropTop;
                    x2 = x2 + ctx.pageCropLeft;
                    y2 = ctx.pageHeight - y2 - ctx.pageCropTop;

                    newDestList.set(1, new PdfFloat(x1));
                    newDestList.set(2, new PdfFloat(y1));
                    newDestList.set(3, new PdfFloat(x2));
                    newDestList.set(4, new PdfFloat(y2));
                    break;

                case 32: // XYZ
                    //  x = actual x + cropbox left
                    //  y = page height - actual y - cropbox top
                    x1 = ((PdfNumber) destArray.get(1)).getVal();
                    y1 = ((PdfNumber) destArray.get(2)).getVal();
                    x1 = x1 + ctx.pageCropLeft;
                    y1 = ctx.pageHeight - y1 - ctx.pageCropTop;
                    newDestList.set(1, new PdfFloat(x1));
                    newDestList.set(2, new PdfFloat(y1));
                    break;

            }
        }

        return newDestList;
    }

    /**
     * Creates an action dictionary for the page destination being set and assigns it to the parent.
     *
     * @throws PdfException if any error occurs
     */
    protected void prepareActionDict() throws PdfException
    {
        ArrayList destinationArray = new ArrayList();
        switch (destinationType)
        {
            case 7:
                destinationArray.add(new PdfName(""));
		destinationArray.add(new PdfFloat((float) left));
		destinationArray.add(new PdfFloat((float) top));
		if (zoom <= 0)
                    destinationArray.add(new PdfNull());
		else
                    destinationArray.add(new PdfFloat((float) (zoom / 100))); // zoom is kept as a percentage
		break;
            case 4:
                destinationArray.add(new PdfName(""));
		break;
            case 6:
                destinationArray.add(new PdfName(""));
		destinationArray.add(new PdfFloat((float) rect.x));
		destinationArray.add(new PdfFloat((float) rect.height));
		destinationArray.add(new PdfFloat((float) rect.width));
		destinationArray.add(new PdfFloat((float) rect.y));
                break;
            case 3:
                destinationArray.add(new PdfName(""));
                destinationArray.add(new PdfFloat((float) pos));
		break;
            case 2:
                destinationArray.add(new PdfName(""));
                destinationArray.add(new PdfFloat((float) pos));
                //set only xcord of top of visible area
		break;
            case 0:
                destinationArray.add(new PdfName(""));
                destinationArray.add(new PdfFloat((float) pos));
		break;
            case 1:
                destinationArray.add(new PdfName(""));
                destinationArray.add(new PdfFloat((float) pos));
                //set only y cord of top of visible area
		break;
            case 5:
                destinationArray.add(new PdfName(""));
		break;
        }
        HashMap destAction = new HashMap();
        destAction.put(new PdfName(""), new PdfName(""));
        destAction.put(new PdfName(""), new PdfName(""));
        destAction.put(new PdfName(""), new PdfArray(destinationArray));
        actionDict = new PdfDict(destAction);
    }

    /**
     * Reads the destination of the action from the action dictionary.
     *
     * @param document PDF document containing the page that needs to have the action.
     * @throws IOException if any I/O error occurs
     * @throws PdfException if any other error occurs
     */
    protected void applyActionPropertiesFrom(PdfStdDocument document, PdfDict actionPropDict) throws IOException, PdfException
    {
        PdfObject destArray = (PdfObject) actionPropDict.dictMap.get(new PdfName(""));

        if( (destArray == null) || (destArray instanceof PdfNull) )
        {
            this.pageNo = 0;
            actionType = 1;
        }
        else
        {
            // a named destination is looked up; one that is not found gives no page
            if( !(destArray instanceof PdfArray) )
                destArray = document.getDestArray(document.reader.resolveObject(destArray));
            if( destArray == null )
            {
                this.pageNo = 0;
                actionType = 1;
                return;
            }

            ArrayList destAL = (ArrayList) ((PdfArray) destArray).getList();
            int destPN = 0;
            if (destAL.get(0) instanceof PdfIndirectReference)
                destPN = document.pageIndRefNos.indexOf((PdfIndirectReference) destAL.get(0)) + 1;
            else if (destAL.get(0) instanceof PdfInteger)
            {
                destPN = ((PdfInteger) destAL.get(0)).getInt() + 1;

                if ((destPN < 0) || (destPN > document.getPageCount())) {
                // Page number is out of bound.
                    destPN = 0;
                }
            }

            PdfObject typeObj = null;
            if (destAL.size() > 1) {
                typeObj = (PdfObject) destAL.get(1);
            }

            PdfPage pg = document.pageTree.getPage(destPN);
            if (typeObj instanceof PdfName)
                switch( PdfKeyIndex.lookup(((PdfName) typeObj).getString()) )
                {
                    case 33: // Fit
                        this.pageNo = destPN;
                        this.fit = 5;
                        this.destinationType = 5;
                        break;

                    case 35: // FitH
                    {
                        Object oP1 = null;
                        if (2 < destAL.size())
                            oP1 = destAL.get(2);
                        double y = 0;
                        if (oP1 instanceof PdfNumber)
                            y = ((PdfNumber) oP1).getVal();

                        // convert y before setting
                        Point2D.Double point = convertPoint(new Point2D.Double(0, y), pg);
                        y = point.getY();

                        this.pageNo = destPN;
                        this.fit = 0;
                        this.pos = y;
                        this.destinationType = 0;
                    }
                        break;

                    case 36: // FitV
                    {
                        Object oP1 = null;
                        if (2 < destAL.size())
                            oP1 = destAL.get(2);
                        double x = 0;
                        if (oP1 instanceof PdfNumber)
                            x = ((PdfNumber) oP1).getVal();

                        // convert x before setting
                        Point2D.Double point = convertPoint(new Point2D.Double(x, 0), pg);
                        x = point.getX();

                        this.pageNo = destPN;
                        this.fit = 3;
                        this.pos = x;
                        this.destinationType = 3;
                    }
                        break;

                    case 34: // FitB
                        this.pageNo = destPN;
                        this.fit = 4;
                        this.destinationType = 4;
                        break;

                    case 38: // FitBH
                    {
                        Object oP1 = null;
                        if (2 < destAL.size())
                            oP1 = destAL.get(2);
                        double y = 0;
                        if (oP1 instanceof PdfNumber)
                            y = ((PdfNumber) oP1).getVal();

                        // convert y before setting
                        Point2D.Double point = convertPoint(new Point2D.Double(0, y), pg);
                        y = point.getY();

                        this.pageNo = destPN;
                        this.fit = 1;
                        this.pos = y;
                        this.destinationType = 1;
                    }
                        break;

                    case 39: // FitBV
                    {
                        Object oP1 = null;
                        if (2 < destAL.size())
                            oP1 = destAL.get(2);
                        double x = 0;
                        if (oP1 instanceof PdfNumber)
                            x = ((PdfNumber) oP1).getVal();

                        // convert x before setting
                        Point2D.Double point = convertPoint(new Point2D.Double(x, 0), pg);
                        x = point.getX();

                        this.pageNo = destPN;
                        this.fit = 2;
                        this.pos = x;
                        this.destinationType = 2;
                    }
                        break;

                    case 37: // FitR
                    {
                        double l = 0.0F, b = 0.0F, r = 0.0F, t = 0.0F;
                        Object oP1 = null;
                        Object oP2 = null;
                        Object oP3 = null;
                        Object oP4 = null;

                        // For Document's coordinate system, left and right both depend on rotation
                        // Convert so that the pdf document shown, is mapped to rectangle correctly
                        if (2 < destAL.size())
                        {
                            oP1 = destAL.get(2);
                            if (3 < destAL.size())
                            {
                                oP2 = destAL.get(3);
                                if (4 < destAL.size())
                                {
                                    oP3 = destAL.get(4);
                                    if (5 < destAL.size())
                                        oP4 = destAL.get(5);
                                }
                            }
                        }

                        if (oP1 instanceof PdfNumber)
                            l = ((PdfNumber) oP1).getVal();

                        if (oP2 instanceof PdfNumber)
                            b = ((PdfNumber) oP2).getVal();

                        if (oP3 instanceof PdfNumber)
                            r = ((PdfNumber) oP3).getVal();

                        if (oP4 instanceof PdfNumber)
                            t = ((PdfNumber) oP4).getVal();

                        // convert rect before setting
                        PdfRect rect = convertRect(new PdfRect(l, b, r, t), pg);

                        this.pageNo = destPN;
                        this.rect = rect;
                        this.destinationType = 6;
                    }
                        break;

                    case 32: // XYZ
                    {
                        double l = 0.0F, t = 0.0F, z = 0.0F;
                        Object oP1 = null;
                        Object oP2 = null;
                        Object oP3 = null;

                        if (2 < destAL.size())
                        {
                            oP1 = destAL.get(2);
                            if (3 < destAL.size())
                            {
                                oP2 = destAL.get(3);
                                if (4 < destAL.size())
                                    oP3 = destAL.get(4);
                            }
                        }

                        if (oP1 instanceof PdfNumber)
                            l = ((PdfNumber) oP1).getVal();

                        if (oP2 instanceof PdfNumber)
                            t = ((PdfNumber) oP2).getVal();

                        if (oP3 instanceof PdfNumber)
                            z = ((PdfNumber) oP3).getVal()*100; // Converting it to percentage

                        // convert left and top before setting
                        Point2D.Double point = convertPoint(new Point2D.Double(l, t), pg);
                        l = point.getX();
                        t = point.getY();

                        this.pageNo = destPN;
                        this.left = l;
                        this.top = t;
                        this.zoom = z;

                        destinationType = 7;
                    }
                       break;

                    default: // fit names are hidden strings: the page is still known
                        this.pageNo = destPN;
                        this.destinationType = 7;
                        this.left = this.top = this.zoom = 0;
                }
            else
            {
                this.pageNo = destPN;
                this.destinationType = 7;
                this.left = this.top = this.zoom = 0; 
            }
            actionType = 1;
        }
    }
}
