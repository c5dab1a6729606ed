package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfException;

/**
 * This class provides support for throwing the execption if a PdfFont is not
 * supported
 */

public class PdfUnSupportedFontFormatException extends PdfException {

    private static final long serialVersionUID = -4125962026385526544L;

    public PdfUnSupportedFontFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public PdfUnSupportedFontFormatException(String error) {
        super(error);
    }

    public PdfUnSupportedFontFormatException() {
        super();
    }

}
