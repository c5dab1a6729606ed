package com.brinemex.pdfone;

/**
* PdfObjectTypes is an interface which defines constants with particular type codes
* of PDF objects.
*/
public interface PdfObjectTypes {


	/**
	 * Denotes the type of an object PdfFontDescriptor
	 */
	public static final int FONTDESCRIPTOR = 2;
	/**
	 * Denotes the type of an object PdfFont
	 */
	public static final int FONT = 1;

}
