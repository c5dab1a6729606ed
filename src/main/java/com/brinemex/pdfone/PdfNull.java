package com.brinemex.pdfone;

import java.io.IOException;

public class PdfNull extends PdfObject {

    /** 
     * A shared PdfNull instance.
     */
    public static final PdfNull DUMMY = new PdfNull();

    public Object clone() {
        PdfNull clonedObject = (PdfNull) super.clone();

        return clonedObject;
    }

    protected int write(PdfWriter writer) throws IOException {
        writer.getDataOutputStream().writeBytes(PdfByteOutputStream.decodeString(""));
        return 5; 
    }

    public PdfNull() {
        flags = 9;
    }

    public static boolean isNull(Object obj) {
        if (obj == null || obj instanceof PdfNull) {
            return true;
        }
        return false;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PdfNull)) {
            return false;
        }
        return true;
    }

}
