package com.brinemex.pdfone;

/**
 * Marker of the objects that make up a document and may be used in it:
 * documents, pages, appearance streams and measurements.
 */
public interface Usable
{
}
