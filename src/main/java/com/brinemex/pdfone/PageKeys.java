package com.brinemex.pdfone;

import java.util.HashMap;

/**
 * Codes of the page dictionary keys a page reads itself.
 */
final class PageKeys
{
	private static HashMap codes = new HashMap();

	static
	{
		codes.put("MediaBox", new Integer(1));
		codes.put("CropBox", new Integer(2));
		codes.put("Resources", new Integer(3));
		codes.put("Rotate", new Integer(4));
		codes.put("Annots", new Integer(5));
	}

	// code of the key, 0 for other keys
	static int codeOf(String name)
	{
		Integer code = (Integer) codes.get(name);
		return code == null ? 0 : code.intValue();
	}
}
