package com.brinemex.pdfone;

/**
 * A callback interface that receives the elements of a page,
 * one at a time, from <code>PdfPage.enumPageElements</code>.
 */
public interface PdfEnumPageElementsHandler {

	/**
	 * @param pageNum the page number
	 * @param elementType the type of the element
	 * @param element the element
	 * @param continueEnumerating set continueEnumerating[0] to <code>false</code> to stop
	 */
	void onEnumPageElements(int pageNum, int elementType, PdfPageElement element, boolean[] continueEnumerating);
}
