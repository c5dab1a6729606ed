/*
 * Counts the pages under a page tree node by recursing into child nodes, skipping deleted children
 * and counting each other child as one page.
 */
package com.brinemex.pdfone;

import java.util.List;

/**
 * Counts the pages below a page tree node.
 */
final class PageCounter
{
	static int count(PageTreeNode node)
	{
		return countKids(node);
	}

	private static int countKids(PdfObject2 node)
	{
		int n = 0;
		List kids = node.getChildList();
		for (int i = 0; kids != null && i < kids.size(); i++)
		{
			PdfObject2 kid = (PdfObject2) kids.get(i);
			if (kid.deleted)
				continue;
			if (kid instanceof PageTreeNode)
				n += countKids(kid);
			else
				n++;
		}
		return n;
	}
}
