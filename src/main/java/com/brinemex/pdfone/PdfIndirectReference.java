package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

public class PdfIndirectReference extends PdfObject
{
    public Object clone()
    {
        PdfIndirectReference indirectreference;
        indirectreference = (PdfIndirectReference)super.clone();
        return ((Object) (indirectreference));
    }

    public boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            if(!(obj instanceof PdfIndirectReference))
                return false;
            PdfIndirectReference indirectreference = (PdfIndirectReference)obj;
            if(objNumber != indirectreference.objNumber || genNumber != indirectreference.genNumber)
                return false;
            flag = true;
        }
        return flag;
    }

    public PdfIndirectReference(int i, int j)
    {
        objNumber = i;
        genNumber = j;
        flags = 5;
    }

    // Returns the number of bytes written.
    protected int write(PdfWriter pdfwriter) throws IOException
    {
        int i = 0;
        DataOutputStream dataoutputstream = pdfwriter.getDataOutputStream();
        if(objNumber <= 0)
        {
            (dataoutputstream).writeBytes(PdfPageTextCache.unscrambleString(""));
            return i + 6;
        }
        String s = Integer.toString(objNumber);
        String s1 = (new StringBuffer()).append(' ').append(s).toString();
        (dataoutputstream).writeBytes(s1);
        i += s1.length();
        (dataoutputstream).writeByte(32);
        i++;
        String s2 = Integer.toString(0);
        (dataoutputstream).writeBytes(s2);
        i += s2.length();
        (dataoutputstream).writeBytes(PdfCell.decodeString(""));
        return i + 2;
    }

    public int hashCode()
    {
        return objNumber;
    }
}
