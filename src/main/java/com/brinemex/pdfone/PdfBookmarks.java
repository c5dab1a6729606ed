package com.brinemex.pdfone;

import com.levigo.jbig2.Bitmap;
import com.levigo.jbig2.decoder.arithmetic.ArithmeticIntegerDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

class PdfBookmarks {
    PdfDocument document;
    int rootCount = 0;
    protected Vector rootNode = null;
    ArrayList flatItems;
    boolean bookmarksLoaded = false;

    
    protected void processBookmark(PdfBookmark bookmark, Vector parent) throws IOException, PdfException {
	
	if(bookmark == null)
	    return;       
	
	OutlineNodeWrapper subNodeVector = null;
	PdfBookmark firstChild;
	OutlineNode node;

	if((firstChild = bookmark.getFirstChild()) != null) 
	{
	    node = new OutlineNode(bookmark);
	    OutlineNodeWrapper container = new OutlineNodeWrapper(node, parent);
	    subNodeVector = container;
	    node.subItems = parent;
	    if(parent instanceof OutlineNodeWrapper) 
	    {
		parent.add(container);
		((OutlineNodeWrapper)parent).childCount++;			
	    }
	    else
	    {
		parent.add(container);
		container.index = rootCount;
		rootCount++;			
	    }
	    
	    
	    processBookmark(firstChild, subNodeVector);
	    
	    PdfBookmark next = bookmark.getNext();
	    if(bookmark != next) 
	    {
		processBookmark(next, parent);
	    }
	}
	else 
	{
	    
	    node = new OutlineNode(bookmark);
	    node.subItems = parent;

	    if(node.subItems != this.rootNode) {	
		parent.add(((OutlineNodeWrapper)node.subItems).childCount, node);
		((OutlineNodeWrapper)node.subItems).childCount++;
	    }
	    else {
		this.flatItems.add(node);
		node.depth = rootCount;
		rootCount++;
	    }
	    PdfBookmark next = bookmark.getNext();
	    if(bookmark != next) {
		processBookmark(next, parent);
	    }
	}	
    }
    
    protected void processBookmarksList() throws IOException, PdfException {
	
	if(this.document.getFirstBookmark() != null) {
	    rootNode = new Vector();
	    PdfBookmark bookmark = this.document.getFirstBookmark();
	    flatItems = new ArrayList();
	    
	    processBookmark(bookmark, rootNode);
	    createTree();
	    bookmarksLoaded = true;
	}
	else
	    bookmarksLoaded = false;
    }


    PdfBookmarks(PdfDocument document) throws PdfException, IOException {
	if(document == null)
	    throw new PdfException(PdfMessages.getString(""));
	this.document = document;
	processBookmarksList();
    }
    protected boolean hasBookmarks() throws PdfException {
	if(this.document == null)
	    throw new PdfException(PdfMessages.getString(""));
	return bookmarksLoaded;
    }


    protected void createTree() {
	if(flatItems != null && flatItems.size() > 0) 
	{
	    for(int i=0; i<flatItems.size(); i++) 
	    {
		if(flatItems.get(i) instanceof OutlineNode && ((OutlineNode)flatItems.get(i)).subItems == rootNode) 
		{
		    OutlineNode tmp = (OutlineNode)this.flatItems.get(i);
		    rootNode.add(tmp.depth, tmp);		
		}
		else if(flatItems.get(i) instanceof OutlineNodeWrapper) 
		{
		    OutlineNodeWrapper tmp1 = (OutlineNodeWrapper)flatItems.get(i);
		    OutlineNodeWrapper tmp2 = tmp1;
		    tmp1.children.add(tmp2.index, flatItems.get(i));
		}
	    }
	}
    }
 
}
