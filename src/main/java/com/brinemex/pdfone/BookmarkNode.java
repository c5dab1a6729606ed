package com.brinemex.pdfone;

import java.util.ArrayList;

/**
 * Node of the bookmark tree; holds the actions of the bookmark.
 */
class BookmarkNode extends PdfObject2 {

	ArrayList actions = new ArrayList();
}
