package com.brinemex.pdfone;

/**
 * An annotation that can have a pop-up window.
 */
interface PdfAnnotWithPopup {

	PdfPopUpAnnot getPopup();
}
