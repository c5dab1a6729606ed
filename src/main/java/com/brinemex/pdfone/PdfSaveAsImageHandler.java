package com.brinemex.pdfone;

/**
 * A callback interface notified when a page is saved as an image.
 * @see PdfSaveAsImageAdapter
 */
public interface PdfSaveAsImageHandler {

	void onSaveAsImage(PdfDocument pdfDocument, int pageNum, StringBuffer imageName, StringBuffer outputPath);

	void onSaveAsImage(PdfDocument pdfDocument, int pageNum, int[] imageWidth, int[] imageHeight,
			float[] compressionLevel, StringBuffer imageName, StringBuffer outputPath);
}
