package com.brinemex.pdfone;

/**
 * A callback interface set on <code>PdfRenderingOptions</code> for the fonts used in rendering.
 */
public interface PdfRenderFontHandler {
}
