/*
 * Builds a CIE-based colour space from a PDF array. The constructor passes the objects to
 * ColorSpace2, sets code 17, then runs processCIEbasedColorspace on the array, which must be a
 * PdfArray.
 */
package com.brinemex.pdfone;

import java.io.IOException;

class CieColorspace extends ColorSpace2 {

    private void parseCieArray(PdfArray cieArray) throws IOException, PdfException {
        processCIEbasedColorspace(cieArray, false);
    }

    CieColorspace(Object cieObjects, ContentStreamRenderer renderer) throws IOException, PdfException {
        super(cieObjects, renderer);
        // colour space type code
        colorSpaceId = 17;
        parseCieArray((PdfArray)cieObjects);
    }

}
