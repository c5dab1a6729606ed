package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PDF object representing an array of some type of objects.
 * 
 * This class represents an array, one of the basic types of PDF
 * objects.
 * 
 * 
 *
 */
public class PdfArray extends PdfObject 
{
    private ArrayList elements;
    
    /**
     * Creates a <code>PdfArray</code> using a list of the objects 
     * {@link PdfObject} as elements.
     * 
     * @param elements list of {@link PdfObject} containing the elements of 
     * array object.
     * 
     */
    public PdfArray(List elements) 
    {
        if (elements instanceof ArrayList)
            this.elements = (ArrayList) elements;
        else
            this.elements = new ArrayList(elements);

        flags = 1;
    }
    
    /**
     * Creates a <code>PdfArray</code> using a type of objects like 
     * <code>float[numbers]</code>
     * 
     * @param m array of float containing the elements of array object.
     * 
     */
    public PdfArray(float[] m)
    {
        if (m == null)
            return;
            
        elements = new ArrayList();
        for (int j = 0; j < m.length; j++)
            elements.add(new PdfFloat(m[j]));
        flags = 1;
    }
    
    /**
     * Creates a <code>PdfArray</code> using a type of objects like 
     * <code>double[numbers]</code>
     * 
     * @param m array of double containing the elements of array object.
     * 
     */
    public PdfArray(double[] m)
    {
        if (m == null)
            return;
        elements = new ArrayList();
        for (int j = 0; j < m.length; j++)
            elements.add(new PdfFloat((float)m[j]));
        flags = 1;
    }
    
    /**
     * Creates a <code>PdfArray</code> using a type of objects like 
     * <code>int[numbers]</code>
     * 
     * @param m array of int containing the elements of array object.
     * 
     */
    public PdfArray(int[] m)
    {
        if (m == null)
            return;
        
        elements = new ArrayList();
        for (int j = 0; j < m.length; j++)
            elements.add(new PdfInteger(m[j]));
        flags = 1;
    }
    
    /**
     * Get the elements of this array object.
     * 
     *@return a {@link List} of {@link PdfObject} elements.
     */
    public List getList()
    {
        return elements;
    }
    
    // Converts gray, RGB or CMYK components to a color; other counts give null.
    static Color toColor(PdfArray colorComponents)
    {
        List cc = colorComponents.getList();
        float[] cl = new float[cc.size()];
        
        for (int k = 0; k < cc.size(); k++)
            cl[k] = ((PdfNumber) cc.get(k)).getFloat();
        
        switch (cl.length)
        {
            case 1: // gray
                ColorSpace cpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
                return new Color(cpace, cl, 1f);
            case 3: // RGB
                cpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
                return new Color(cpace, cl, 1f);
            case 4: // CMYK
                float[] cmyl = {
                        (1 - cl[3]) * (1 - cl[0]),
                        (1 - cl[3]) * (1 - cl[1]),
                        (1 - cl[3]) * (1 - cl[2])
                };
                cpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
                return new Color(cpace, cmyl, 1f);
        }
        return null;
    }
    
    /**
     * Clones the array object
     * @return returns the cloned array object
     */
    public Object clone()
    {
        PdfArray arr = (PdfArray) super.clone();
        
        ArrayList clones = new ArrayList();
        if (elements != null)
        {
            Iterator e = elements.iterator();
            while (e.hasNext())
            {
                PdfObject elem = (PdfObject) e.next();
                clones.add(elem.clone());
            }
        }
        arr.elements = clones;
        
        return arr;
    }
    
    /**
     * Determines if a <code>PdfArray</code> object matches with this,
     * by comparing all entries of the <code>PdfArray</code> object.
     * 
     * @param o any <code>Object</code> to be compared.
     * @return true if both <code>PdfObject</code>s match,
     *         else false.
     */
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof PdfArray))
            return false;
        
        return this.elements.equals(((PdfArray) o).elements);
    }

    protected int write(PdfWriter writer) throws IOException, PdfException
    {
        DataOutputStream os = writer.getDataOutputStream();
        int numBytes = 0;
        os.write('[');
        Iterator eIter = elements.iterator();
        numBytes++;
        while (eIter.hasNext())
        {
            PdfObject elem = (PdfObject) eIter.next();
            numBytes += elem.write(writer);
        }
        os.write(']');
        numBytes++;
        return numBytes;
    }
}
