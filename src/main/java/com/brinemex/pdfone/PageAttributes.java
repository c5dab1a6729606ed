package com.brinemex.pdfone;

import java.util.List;

/**
 * Page attributes inherited from the page tree: kept in the pages, taken
 * off the page tree nodes when they are written.
 */
final class PageAttributes
{
	static List keys = DocumentContext.inheritableKeys;
}
