package com.brinemex.pdfone.filters;

class LzwEntry {
	/**
	 * Summary: <br>
	 * To Hold the data for a String in a LZWDecoder table.
	 * 
	 * @endsummary
	 */

	int length;
	int prefixCode;
	char suffixChar;
}
