package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.TtcReader;

abstract class PdfFunction   {
    //For Type0 :  Sampled;
    //For Type2 :  Exponential;
    //For Type3:   Stitching;
    //For Type4:   PostScript Calc;

    float[] domainValues, rangeValues;
    protected PdfReader reader;

    public final static int TYPE_0_SAMPLED = 1;
    public final static int TYPE_2_EXPONENTIAL = 2;
    public final static int TYPE_3_STITCHING = 3;
    public final static int TYPE_4_POSTSCRIPT_CALCULATOR = 4;
    int functionType;

    abstract float[] getAlternateColorValues(float[] p1, float[] p2);

    abstract float[] getAlternateColorValues(float[] p1);

    float max(float input, float compValue)   {
       return compValue > input? compValue:input;
    }

    float min(float input, float compValue)   {
       return input > compValue? compValue:input;
    }

    float interpolate( float x, float xmin, float xmax, float ymin, float ymax)   {
        return(((x - xmin) * (ymax - ymin)/(xmax - xmin)) + ymin);
    }

    public PdfFunction(PdfReader reader, PdfDict functionDict)    {
        this.reader = reader;

        if (functionDict.entries.containsKey(new PdfName(TtcReader.decodeString(""))))    {
            PdfArray domainArray = (PdfArray)functionDict.entries.get(new PdfName(PdfTable.decodeString("")));
            int count = 0;
            domainValues = new float[domainArray.getList().size()];
            for (count = 0; count < domainArray.getList().size(); count++)   {
                domainValues[count] = ((PdfNumber)domainArray.getList().get(count)).getFloat();
            }

        }
        if (functionDict.entries.containsKey(new PdfName(TtcReader.decodeString(""))))    {
            PdfArray rangeArray = null;
            rangeArray = (PdfArray)functionDict.entries.get(new PdfName(PdfTable.decodeString("")));
            int count = 0;
            rangeValues = new float[rangeArray.getList().size()];
            for (count = 0; count < rangeArray.getList().size(); count++)   {
                rangeValues[count] = ((PdfNumber)rangeArray.getList().get(count)).getFloat();
            }

        }

    }
}
