package com.brinemex.pdfone;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class represents a node of a tree structure corresponding to
 * the table of contents for the Document.
 *
 */
class OutlineNode {
	
	/** The style for this bookmark item */
	int style;
	/** The color for this bookmark item */
	Color color;  
	/** The title for this node */
    String title;
    /** The actions for this node */
    ArrayList actions;
    
    Vector subItems = null;
    
    OutlineNode(PdfBookmark bookmark) {
    	title = bookmark.getTitle();
    	actions = (ArrayList) bookmark.getAllActions();
    	color = bookmark.getColor();
    	style = bookmark.getStyle();
    }
        
    /**
	 * The children of this node.
	 */
	Vector children = null;
	
	/**
	 * The depth of this tree.
	 */
	int depth = 0;

	/**
	 * Returns the title of the node;
	 */
    public String toString() {
        return title;
    }
    
}
