package com.brinemex.pdfone;

/**
 * Cache slot of a document.
 */
class PdfDocumentCache
{
}
