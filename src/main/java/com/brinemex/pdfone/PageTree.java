package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The page tree of a document: page tree nodes with the pages as leaves.
 * Page numbers start at 1; deleted pages are skipped.
 */
class PageTree
{
	PdfStdDocument doc;
	PageTreeNode root;
	int pageCnt;
	// the pages in order
	private ArrayList pages = new ArrayList();

	PageTree(PdfStdDocument doc)
	{
		this.doc = doc;
		root = new PageTreeNode();
		root.originDoc = doc;
	}

	PdfObject2 getRootNode()
	{
		return root;
	}

	// collects the pages of the tree after it was built from a file
	void finishBuild()
	{
		if (root.originDoc == null)
			root.originDoc = doc;
		updatePageCount();
	}

	void updatePageCount()
	{
		pages.clear();
		collect(root, pages);
		pageCnt = pages.size();
	}

	private static void collect(PdfObject2 node, List list)
	{
		List kids = node.getChildList();
		for (int i = 0; kids != null && i < kids.size(); i++)
		{
			PdfObject2 kid = (PdfObject2) kids.get(i);
			if (kid.deleted)
				continue;
			if (kid instanceof PageTreeNode)
				collect(kid, list);
			else
				list.add(kid);
		}
	}

	int getCount()
	{
		return pageCnt;
	}

	int getPageCount()
	{
		return pageCnt;
	}

	/**
	 * Returns the page with the number, read from the file first if it was
	 * not read yet; null if there is no such page.
	 */
	PdfPage getPage(int pageNo) throws PdfException, IOException
	{
		PdfPage page = getPageWithoutPageRead(pageNo);
		if (page != null && page.pageIndex == 2 && !page.isPageRead)
		{
			page.read(page.originDoc != null ? page.originDoc : doc);
			page.isPageRead = true;
			if (doc.onPageReadHandler != null)
				doc.invokePageReadHandler(page);
		}
		return page;
	}

	PdfPage getPageWithoutPageRead(int pageNo)
	{
		if (pageNo < 1 || pageNo > pages.size())
			return null;
		return (PdfPage) pages.get(pageNo - 1);
	}

	void insert(DocumentContext page)
	{
		insert(pageCnt + 1, page);
	}

	/**
	 * Inserts the page so that it gets the given page number; a number past
	 * the last page appends it.
	 */
	void insert(int pageNo, DocumentContext page)
	{
		PdfObject2 parent;
		if (pageNo >= 1 && pageNo <= pages.size())
		{
			PdfObject2 at = (PdfObject2) pages.get(pageNo - 1);
			parent = at.parent != null ? at.parent : root;
			int i = parent.childList.indexOf(at);
			parent.childList.add(i < 0 ? parent.childList.size() : i, page);
			page.parent = parent;
		}
		else
		{
			parent = pages.isEmpty() ? null : ((PdfObject2) pages.get(pages.size() - 1)).parent;
			(parent != null ? parent : root).addChild(page);
		}
		updatePageCount();
	}

	/**
	 * Numbers the page tree nodes and pages and prepares the pages to be
	 * written.
	 */
	void set() throws PdfException, IOException
	{
		number(root);
		for (int i = 0; i < pages.size(); i++)
			((DocumentContext) pages.get(i)).set(doc);
	}

	private void number(PdfObject2 node)
	{
		node.dict.setObjectNumber(doc.objectRun++);
		List kids = node.getChildList();
		for (int i = 0; kids != null && i < kids.size(); i++)
		{
			PdfObject2 kid = (PdfObject2) kids.get(i);
			if (kid.deleted)
				continue;
			kid.parent = node;
			if (kid instanceof PageTreeNode)
				number(kid);
			else
				kid.dict.setObjectNumber(doc.objectRun++);
		}
	}

	// writes the node, its child nodes and its pages
	void write(PageTreeNode node) throws PdfException, IOException
	{
		node.write(doc);
		List kids = node.getChildList();
		for (int i = 0; kids != null && i < kids.size(); i++)
		{
			PdfObject2 kid = (PdfObject2) kids.get(i);
			if (kid.deleted)
				continue;
			if (kid instanceof PageTreeNode)
				write((PageTreeNode) kid);
			else
				kid.write(doc);
		}
	}

	// takes the deleted pages and nodes out of the tree
	void reset(PageTreeNode node)
	{
		List kids = node.getChildList();
		for (int i = kids == null ? -1 : kids.size() - 1; i >= 0; i--)
		{
			PdfObject2 kid = (PdfObject2) kids.get(i);
			if (kid.deleted)
				kids.remove(i);
			else if (kid instanceof PageTreeNode)
				reset((PageTreeNode) kid);
		}
		if (node == root)
			updatePageCount();
	}
}
