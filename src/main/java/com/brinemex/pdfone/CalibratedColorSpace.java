package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Calibrated (CIE-based) colour space; read like the other CIE-based spaces.
 */
class CalibratedColorSpace extends CieColorspace {

    CalibratedColorSpace(Object calObjects, ContentStreamRenderer renderer) throws IOException, PdfException {
        super(calObjects, renderer);
    }

}
