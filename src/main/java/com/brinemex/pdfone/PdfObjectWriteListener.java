package com.brinemex.pdfone;

/**
 * A PdfObjectWriteListener can receive and handle events generated during writing pdf objects of a Pdf document.
 */
public interface PdfObjectWriteListener {

/**
 * Method that is called when an object is written
 * @param doc Pdf document containing object being written.
 * @param object Pdf object being writen
 * @param objectNum object number of object being writen
 */
	public void onWritePdfObject(PdfDocument doc,PdfDict object,int objectNum);
}
