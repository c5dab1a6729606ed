package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;

/** 
 * The annotation-object representing an ellipse or circle on the page <p>
 *  
 * The circle will fill the rectangle defined for {@link PdfSquareAnnot}
 * object.
 * 
 * 
 */
public class PdfCircleAnnot extends PdfSquareAnnot 
{
    /**
     * Constructs a <code>PdfCircleAnnot</code> passing {@link PdfRect}
     * as a parameter.  
     * @param r PdfRect  
     * @param as_flags annotation flags
     * @throws IOException   
     * @throws PdfException     
     */
    public PdfCircleAnnot(PdfRect r, int as_flags) throws IOException, PdfException
    {
        super(r, as_flags);
        annotFlags = 8192;
    }

    /**
     * Construct a circle annotation using the <code>PdfRect</code> and line 
     * color. <p>
     * 
     * line color defines the color of the circle. 
     *  
     * @param r PdfRect  
     * @param c line color of the circle  
     * @throws IOException   
     * @throws PdfException   
     */
    public PdfCircleAnnot(PdfRect r, Color c) throws IOException, PdfException
    {
        super(r, c);
        annotFlags = 8192;
    }

    /**
     * Construct a circle annotation using the <code>PdfRect</code> and line color. 
     * <p>
     * 
     * line color defines the color of the Circle. 
     * 
     * @param r PdfRect  
     * @param c line color of the Circle 
     * @param as_flags annotation flags  
     * @throws IOException   
     * @throws PdfException   
     */
    public PdfCircleAnnot(PdfRect r, int as_flags, Color c) throws IOException, PdfException
    {
        super(r, as_flags, c);
        annotFlags = 8192;
    }

    /**
     * Construct a circle annotation using the <code>PdfRect</code> and 
     * text entries.
     * 
     * @param r bounding rectangle
     * @param subject subject entry of the annotation 
     * @param comment comment entry of the annotation
     * @param user author entry of the annotation 
     * @throws IOException      
     * @throws PdfException      
     */
    public PdfCircleAnnot(PdfRect r, String subject, String comment, 
            String user) throws IOException, PdfException
    {
        super(r, subject, comment, user);
        annotFlags = 8192;
    }
    
    /**
     * Construct a circle annotation using the <code>PdfRect</code> 
     * and circle color. 
     * @param r PdfRect  
     * @param subject subject entry of the annotation 
     * @param comment comment entry of the annotation
     * @param user author entry of the annotation 
     * @param c color of the circle  
     * @throws IOException      
     * @throws PdfException      
     */
    public PdfCircleAnnot(PdfRect r, String subject, String comment, 
            String user, Color c) throws IOException, PdfException
    {
        super(r, subject, comment, user, c);
        annotFlags = 8192;
    }

    /**
     * Construct a circle annotation using the <code>PdfRect</code> 
     * and circle color. 
     * @param r PdfRect  
     * @param subject subject entry of the annotation 
     * @param comment comment entry of the annotation
     * @param user author entry of the annotation 
     * @param as_flags annotation flags
     * @param c color of the circle  
     * @throws IOException      
     * @throws PdfException      
     */
    public PdfCircleAnnot(PdfRect r, String subject, String comment, String user, 
            int as_flags, Color c) throws IOException, PdfException
        {
        super(r, subject, comment, user, as_flags, c);
        annotFlags = 8192;
    }
    
    /**
     * Construct a circle annotation using the <code>PdfRect</code> 
     * and text entries. 
     * @param r PdfRect  
     * @param subject subject entry of the annotation 
     * @param comment comment entry of the annotation
     * @param user author entry of the annotation 
     * @param as_flags annotation flags
     * @throws IOException      
     * @throws PdfException      
     */
    public PdfCircleAnnot(PdfRect r, String subject, String comment, String user, 
            int as_flags) throws IOException, PdfException
    {
        super(r, subject, comment, user, as_flags);
        annotFlags = 8192;
    }
    
    /**
     * Default constructor
     */
    public PdfCircleAnnot()
    {
        annotFlags = 8192;
    }
    
    /**
     * Clones the circle annotation object
     * @return <code>Object</code>     
     */
    public Object clone()
    {
        PdfCircleAnnot argb = (PdfCircleAnnot) super.clone();
 
        return argb;
    }

    protected PdfAnnot encode(DocumentContext cntxt) throws PdfException
    {
        super.encode(cntxt);
        
        HashMap map = (HashMap) annotDict.getMap();
        map.put(new PdfName("Subtype"), new PdfName("Circle"));
        return this;
    }    
}
