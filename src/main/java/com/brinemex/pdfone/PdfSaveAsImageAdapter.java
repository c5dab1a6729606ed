package com.brinemex.pdfone;

/**
 * A convenience class. Offers default implementation of methods defined in PdfSaveAsImageHandler.
 * When actions need to be performed on one or two of the events defined in the interface, by using this
 * adapter, it will not be required to provide dummy implementations for all the methods defined in the interface.
 */

public class PdfSaveAsImageAdapter implements PdfSaveAsImageHandler {

    public void onSaveAsImage(PdfDocument pdfDocument, int pageNum, StringBuffer imageName, StringBuffer outputPath){}

	public void onSaveAsImage(PdfDocument pdfDocument, int pageNum, int[] imageWidth, int[] imageHeight, float[] compressionLevel, StringBuffer imageName, StringBuffer outputPath){}

}
