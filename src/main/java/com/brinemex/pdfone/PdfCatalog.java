package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The document catalog: its dictionary, the AcroForm dictionary and the
 * entries of a loaded catalog that are carried over when it is written.
 */
class PdfCatalog
{
	// catalog keys the document writes itself
	static LruCache reservedKeys = new LruCache();

	static
	{
		reservedKeys.put("Type", PdfNull.DUMMY);
		reservedKeys.put("Pages", PdfNull.DUMMY);
		reservedKeys.put("Outlines", PdfNull.DUMMY);
		reservedKeys.put("OpenAction", PdfNull.DUMMY);
		reservedKeys.put("AA", PdfNull.DUMMY);
		reservedKeys.put("PageMode", PdfNull.DUMMY);
		reservedKeys.put("PageLayout", PdfNull.DUMMY);
		reservedKeys.put("AcroForm", PdfNull.DUMMY);
	}

	PdfDict catalogDict;
	PdfDict dictionary;
	PdfDict acroFormDict;
	// loaded entries to carry over: key -> value or reference
	Map pendingRefs = new HashMap();

	PdfCatalog(PdfDict dict)
	{
		catalogDict = dict;
		dictionary = dict;
	}

	PdfDict getCatalogDict()
	{
		return catalogDict;
	}

	PdfDict getDictionary()
	{
		return catalogDict;
	}

	int getObjectNumber()
	{
		return catalogDict.getObjectNumber();
	}

	/**
	 * Puts the carried-over entries into the catalog; the objects they
	 * refer to are renumbered and written with the document.
	 */
	void processPending(PdfStdDocument doc) throws PdfException, IOException
	{
		for (Iterator it = pendingRefs.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			PdfObject value = (PdfObject) e.getValue();
			doc.updateIndirectRefs(doc, value, true);
			catalogDict.getMap().put(e.getKey(), value);
		}
		pendingRefs.clear();
	}
}
