package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.util.JBIG2Exception;

import java.io.IOException;

class SeparationColorSpace extends ColorSpace2
{
 
    SeparationColorSpace(Object obj, ContentStreamRenderer grInterpreter) throws IOException, PdfException
    {
        super(obj, grInterpreter);
        validateColorSpace((PdfArray)obj);
    }
    
    private void validateColorSpace(PdfArray separationColObj)
                                            throws PdfException,IOException
    {
        colorSpaceId = 25;
        PdfObject colorantName;
        if((colorantName =(PdfObject) separationColObj.getList().get(1)) instanceof PdfArray)
        {
            PdfArray colorants = (PdfArray)colorantName;
            for(int i = 0; i < colorants.getList().size(); i++)
            {
                validateColor((PdfName)colorants.getList().get(i));
                if(!validColors)
                    break;
            }
        }
        else if(colorantName instanceof PdfName)
            validateColor((PdfName)colorantName);
        
        if(!validColors)
        {
            PdfObject baseColorspaceObj = (PdfObject)separationColObj.getList().get(2); 
            if(baseColorspaceObj instanceof PdfIndirectReference) 
                baseColorspaceObj = baseDevice.getObject(baseColorspaceObj); 
            if(baseColorspaceObj instanceof PdfName)
            {
                String baseColorspaceStr = ((PdfName)baseColorspaceObj).getName();
                if(baseColorspaceStr.equalsIgnoreCase(PdfPen.decodeString("")))
                {
                    componentCount = 3;
                    colorSpaceSubtype = 11;
                }
                else if(baseColorspaceStr.equalsIgnoreCase(JBIG2Exception.E("")))
                {
                    componentCount = 4;
                    colorSpaceSubtype = 10;
                }
                else if(baseColorspaceStr.equalsIgnoreCase(PdfPen.decodeString("")))
                {
                    componentCount = 1;
                    colorSpaceSubtype = 12;
                }
                else if(baseColorspaceStr.equals(JBIG2Exception.E("")))
                {
                    componentCount = 1;
                    colorSpaceSubtype = 18;
                }
                else if(baseColorspaceStr.equals(PdfPen.decodeString("")))
                {
                    componentCount = 3;
                    colorSpaceSubtype = 19;
                }
            }
            else if(baseColorspaceObj instanceof PdfArray)
                processCIEbasedColorspace(baseColorspaceObj, false);
            function = getFunction((PdfObject)separationColObj.getList().get(3));
        }
    }
}
