package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is used to represent polygon annotations.
 */
public class PdfPolygonAnnot extends PdfPolylineAnnot
{
	private boolean cloudy;
	private int cloudIntensity;
	
    /**
     * Returns true if this annotation has a cloudy border, false otherwise.
     * 
     * @return true if this annotation has a cloudy border, false otherwise.
     */ 
    public synchronized boolean isCloudy()
    {
        return cloudy;
    }

    /**
     * Constructs a polygon annotation with specified vertices, subject,
     * contents, title, flags and color.
     * 
     * @param vertices Vertices of the polygon.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation. See 
     * {@link PdfAnnot} for the different types of flags
     * you can set.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, String subject,
            String contents, String title, int flags,
            Color c) throws IOException, PdfException
    {
        super(vertices, subject, contents, title, flags, c);
        this.annotType = 64;
    }

    /**
     * Sets whether this annotation is to be encoded with a cloudy border.
     * 
     * @param isCloudy true will encode a cloudy border. false means no border
     * will be drawn.
     */ 
    public synchronized void setCloudy(boolean isCloudy)
    {
        this.cloudy = isCloudy;
    }

    /**
     * Constructs a polygon annotation with specified vertices, subject,
     * contents, title and color.
     * 
     * @param vertices Vertices of the polygon.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, String subject,
            String contents, String title, Color c)
            throws IOException, PdfException
    {
        super(vertices, subject, contents, title, c);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified rectangle, subject,
     * contents and title.
     * 
     * @param r Rectangle of the annotation.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, String subject, String contents, String title)
            throws IOException, PdfException
    {
        super(r, subject, contents, title);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified rectangle, subject,
     * contents, title and color.
     * 
     * @param r Rectangle of the annotation.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, String subject, String contents, String title,
            Color c) throws IOException, PdfException
    {
        super(r, subject, contents, title, c);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified rectangle, flags and color.
     * 
     * @param r Rectangle of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, int flags, Color c) throws IOException, PdfException
    {
        super(r, flags, c);
        this.annotType = 64;
    }

    public Object clone()
    {
        PdfPolygonAnnot annot = (PdfPolygonAnnot) super.clone();
        return annot;
    }

    /**
     * Constructs a polygon annotation with specified vertices, subject,
     * contents, title and flags.
     * 
     * @param vertices Vertices of the polygon.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation. See 
     * {@link PdfAnnot} for the different types of flags
     * you can set.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, String subject,
            String contents, String title, int flags) 
        throws IOException, PdfException
    {
        super(vertices, subject, contents, title, flags);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified rectangle, subject,
     * contents, title and flags.
     * 
     * @param r Rectangle of the annotation.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation. See 
     * {@link PdfAnnot} for the different types of flags
     * you can set.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, String subject,
            String contents, String title, int flags)
            throws IOException, PdfException
    {
        super(r, subject, contents, title, flags);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified vertices and color.
     * 
     * @param vertices Vertices of the polygon.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, Color c) throws IOException,
            PdfException
    {
        super(vertices, c);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified rectangle and color.
     * 
     * @param r Rectangle of the annotation.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, Color c) throws IOException, PdfException
    {
        super(r, c);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified rectangle and flags.
     * 
     * @param r Rectangle of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, int flags) throws IOException, PdfException
    {
        super(r, flags);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified vertices, flags and color.
     * 
     * @param vertices Vertices of the polygon.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, int flags, Color c) throws IOException, PdfException
    {
        super(vertices, flags, c);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified vertices and flags.
     * 
     * @param vertices Vertices of the polygon.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, int flags) throws IOException, PdfException
    {
        super(vertices, flags);
        this.annotType = 64;
    }

    /**
     * Constructs a polygon annotation with specified vertices, subject,
     * contents and title.
     * 
     * @param vertices Vertices of the polygon.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, String subject, String contents, String title)
            throws IOException, PdfException
    {
        super(vertices, subject, contents, title);
        this.annotType = 64;
    }

    /**
     * Maps to PDF document.
     * 
     * @throws PdfException
     * 
     * @hidden
     */
    protected PdfAnnot encode(DocumentContext context) throws PdfException
    {
    	super.encode(context);

        HashMap dict = (HashMap) this.annotDict.getMap();        
        dict.put(new PdfName("Subtype"), new PdfName("Polygon"));
        
    	/* if this is cloudy, add the cloud settings dictionary */
        HashMap cloudyDict = new HashMap();
        if (isCloudy())
        {
        	cloudyDict.put(new PdfName(""), new PdfName(""));
        	cloudyDict.put(new PdfName(""), 
        			new PdfInteger(getCloudIntensity()));
            PdfDict pdfCloudyDict = new PdfDict(cloudyDict);
            dict.put(new PdfName(""), pdfCloudyDict);
        }
        dict.remove(new PdfName(""));
        return this;
    }

    /**
     * Constructs a polygon annotation with specified rectangle, subject,
     * contents, title, flags and color.
     * 
     * @param r Rectangle of the annotation.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation. See 
     * {@link PdfAnnot} for the different types of flags
     * you can set.
     * @param c Color of the polygon.
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(PdfRect r, String subject,
            String contents, String title, int flags,
            Color c) throws IOException, PdfException
    {
        super(r, subject, contents, title, flags, c);
		this.annotType = 64;
    }

    void loadFromDict(PdfDict dict, DocumentContext context) throws IOException, PdfException
    {
    	super.loadFromDict(dict, context);
        HashMap map = (HashMap) dict.getMap();
        Iterator itr = map.keySet().iterator();
        int subtypeIndex = -1;
        while(itr.hasNext())
        {
            PdfObject keyObj = (PdfObject) itr.next();
            PdfObject valueObj = (PdfObject) map.get(keyObj);
            valueObj = context.originDoc.reader.resolveObject(valueObj);
            if(valueObj instanceof PdfNull)
                continue;
            String key = ((PdfName) keyObj).getString();
            switch(PdfKeyIndex.lookup(key))
            {   
            case 134:
                if (valueObj instanceof PdfDict)
                {
                	this.otherEntries.remove(keyObj);
                	PdfDict cloudyDict = (PdfDict) valueObj;
                	Set cloudyDictKeySet = cloudyDict.getMap().keySet();
                	Iterator cloudyItr = cloudyDictKeySet.iterator();
                	while(cloudyItr.hasNext())
                	{
                		PdfObject entryKey = (PdfObject) cloudyItr.next();
                		PdfObject entryValue = (PdfObject) cloudyDict.
                		getMap().get(entryKey);
                		entryValue = context.originDoc.reader.resolveObject(entryValue);
                		String entryName = ((PdfName) entryKey).getString();
                		switch(PdfKeyIndex.lookup(entryName))
                		{
                		case 96:
                			if(((PdfName) entryValue).getString().equals(""))
                			{
                				this.setCloudy(true);
                			}
                			// falls through to the intensity check
                		case 85:
                			if (entryValue instanceof PdfNumber)
                			{
                				int intensity = (int) ((PdfNumber) entryValue).
										getVal();
                				this.setCloudIntensity(intensity);
                			}
                			break;
                		}
                	}
                }
                break;
            default:
			{
			    if (!handledKeys.containsKey(key))
			    {
                    // unhandled entries are kept, direct objects resolved and indirect ones as referenced
                    PdfObject valueToPut = valueObj.objNumber == 0 ? valueObj : (PdfObject)map.get(keyObj);
                    otherEntries.put(keyObj, valueToPut);
			    }
			}
            }
        }
    }

    /**
     * Gets the cloud intensity.
     * 
     * @return The cloud intensity.  
     */ 
	public synchronized int getCloudIntensity()
	{
		return cloudIntensity;
	}

    /**
     * Constructs a polygon annotation with specified rectangle, subject,
     * contents, title, flags, color and cloudy border settings.
     * 
     * @param r Rectangle of the annotation.
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation. See 
     * {@link PdfAnnot} for the different types of flags
     * you can set. 
     * @param c Color of the polygon.
     * @param isCloudy true will encode a cloudy border. false means no border
     * will be drawn.
     * @param cloudIntensity Sets the cloud intensity. Defines the intensity of
     * the cloudy border.
     * @throws PdfException
     * @throws IOException
     */ 
    public PdfPolygonAnnot(PdfRect r, String subject,
            String contents, String title, int flags,
            Color c, boolean isCloudy, int cloudIntensity)
        throws IOException, PdfException
    {
        super(r, subject, contents, title, flags, c);

        if (isCloudy)
        {
        	this.cloudy = isCloudy;
        	this.cloudIntensity = cloudIntensity;
        }
		this.annotType = 64;
    }
    
    /**
     * Create a PdfPolygonAnnot with stated vertices
     * 
     * @param vertices Vertices from where PdfPolygonAnnot will be created
     * @param subject Subject of the annotation.
     * @param contents Contents of the annotation.
     * @param title Title of the annotation.
     * @param flags An integer value that specifies a set of characteristics 
     * for the annotation. See 
     * {@link PdfAnnot} or {@link PdfMarkupAnnot} for the different types of flags
     * you can set. 
     * @param c the color to be used for construction of the annotation
     * @param isCloudy <code> true </code> means the annotation will be cloudy else not
     * @param cloudIntensity cloud intesity to be used
     * @throws IOException
     * @throws PdfException
     */
    public PdfPolygonAnnot(double[] vertices, String subject, String contents,
            String title, int flags, Color c, boolean isCloudy, int cloudIntensity)
        throws IOException, PdfException
    {
        super(vertices, subject, contents, title, flags, c);

        if (isCloudy)
        {
        	this.cloudy = isCloudy;
        	this.cloudIntensity = cloudIntensity;
        }
		this.annotType = 64;
    }

    /**
     * Sets the intensity of cloud. The valid values are from 0 to 2; other
     * values are ignored.
     * 
     * @param intensity the intensity to set
     */
    public synchronized void setCloudIntensity(int intensity)
    {
    	if (intensity >= 0 && intensity <= 2)
    	{
    		this.cloudIntensity = intensity;
    	}
    }
    
    public PdfPolygonAnnot()
    {
        super();
		this.annotType = 64;
        this.annotRect = new PdfRect(0.0d, 0.0d, 0.0d, 0.0d);
    }
}
