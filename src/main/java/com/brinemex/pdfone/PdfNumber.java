package com.brinemex.pdfone;

public abstract interface PdfNumber {

    public abstract int getInt();

    public abstract double getVal();

    public abstract float getFloat();

    public abstract long getLong();

}
