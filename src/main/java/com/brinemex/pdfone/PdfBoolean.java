package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * PDF object representing a boolean.
 * 
 * Boolean object has either the value true or false and is written in PDF like:
 * <br>
 * <code>true</code> or <code>false</code>
 * 
 *
 */
public class PdfBoolean extends PdfObject 
{
    private boolean value;
    
    /**
     * Preallocated <code>PdfBoolean</code> object representing the
     * {@link Boolean#TRUE} value.
     */
    public static final PdfBoolean TRUE = new PdfBoolean(true);
    
    /**
     * Preallocated <code>PdfBoolean</code> object representing the
     * {@link Boolean#FALSE} value.
     */
    public static final PdfBoolean FALSE = new PdfBoolean(false);
    
    /**
     * Creates <code>PdfBoolean</code> for given <code>boolean</code> value.
     * @param v <code>boolean</code> value.
     */
    public PdfBoolean(boolean v)
    {
        value = v;
        flags = 2;
    }
    
    /**
     * Returns the <code>boolean</code> value.
     * @return true or false.
     */
    public boolean getBooleanValue()
    {
        return value;
    }
    
    /**
     * Determines if a <code>PdfBoolean</code> object matches with this,
     * by comparing the boolean values
     * 
     * @param o any <code>Object</code> to be compared.
     * @return true if both <code>PdfObject</code>s match,
     *         else false.
     */
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof PdfBoolean))
            return false;
        
        return (this.value == ((PdfBoolean) o).value) ? true : false;
    }
    
    /**
     * Clones the boolean object object
     * @return returns the cloned object
     */
    public Object clone()
    {
        return (PdfBoolean) super.clone();
    }
    
    protected int write(PdfWriter writer) throws IOException
    {
        DataOutputStream os = writer.getDataOutputStream();
        int numBytes = 0;
        os.writeByte(' ');
        numBytes += 1;
        if (value == true)
        {
            os.writeBytes("true");
            numBytes += 4;
        } else
        {
            os.writeBytes("false");
            numBytes += 5;
        }
        return numBytes;
    }
}
