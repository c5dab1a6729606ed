/*
 * Models one outline item: its title, colour, style, child items and actions, and writes it as an
 * outline item dictionary. set numbers the item and makes it the parent of its children; write
 * then builds the dictionary, linking parent, next sibling and first and last child by object
 * number, so every item must be numbered before any is written. Of the go to actions, the last one
 * becomes the item's Dest array, aimed at its page by object number.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A bookmark (outline item) of the document.
 * Go to actions are written as the /Dest of the item.
 */
public class PdfBookmark extends BookmarkNode {

	static final PdfObject TITLE_KEY = new PdfName("Title");
	static final PdfObject DEST_KEY = new PdfName("Dest");
	static final PdfObject NEXT_KEY = new PdfName("Next");
	static final PdfObject ACTION_KEY = new PdfName("");

	/**
	 * When above zero, action dictionaries handed to addToActionList are wrapped in go to actions
	 * for this page.
	 */
	int pageNo;
	private String title;
	private Color color;
	private int style;
	// action dictionaries without an action object
	private ArrayList actionDicts = new ArrayList();

	PdfBookmark() {
		childList = new ArrayList();
	}

	PdfBookmark(String title) {
		this();
		this.title = title;
	}

	PdfBookmark(String title, int pageNo) {
		this(title);
		this.pageNo = pageNo;
	}

	PdfBookmark(PdfString title) {
		// A null title becomes an empty one.
		this(title == null ? "" : title.getString());
	}

	public synchronized String getTitle() {
		return title;
	}

	public synchronized Color getColor() {
		return color;
	}

	public synchronized void setColor(Color color) {
		this.color = color;
	}

	public synchronized int getStyle() {
		return style;
	}

	public synchronized void setStyle(int style) {
		this.style = style;
	}

	public synchronized void addChild(BookmarkNode node) {
		super.addChild(node);
	}

	public synchronized PdfBookmark getFirstChild() {
		return (PdfBookmark) getChild(0);
	}

	// next sibling, null for the last child
	public synchronized PdfBookmark getNext() {
		// The sibling is found by looking this item up in its parent's child list; null when there
		// is no parent, the item is not in the list, or it is the last child.
		if (parent == null || parent.childList == null)
			return null;
		int i = parent.childList.indexOf(this);
		return i < 0 || i + 1 >= parent.childList.size() ? null : (PdfBookmark) parent.childList.get(i + 1);
	}

	void addToActionList(PdfAction action) {
		actions.add(action);
	}

	void addToActionList(PdfDict actionDict) {
		if (pageNo > 0) {
			// the dictionaries made for a page number go to that page
			PdfGotoAction action = new PdfGotoAction(pageNo);
			action.actionDict = actionDict;
			actions.add(action);
		} else
			actionDicts.add(actionDict);
	}

	public synchronized List getAllActions() {
		return actions;
	}

	public synchronized List getAllActions(int actionType) {
		// Returns a new list of the matching actions; changing it does not change the item's
		// actions.
		ArrayList l = new ArrayList();
		for (int i = 0; i < actions.size(); i++)
			if (((PdfAction) actions.get(i)).getActionType() == actionType)
				l.add(actions.get(i));
		return l;
	}

	public synchronized void removeAllActions(int actionType) {
		// Removal goes through the iterator, so the list can be changed while it is walked.
		for (Iterator it = actions.iterator(); it.hasNext(); )
			if (((PdfAction) it.next()).getActionType() == actionType)
				it.remove();
	}

	// numbers this item for the output document
	void set(PdfStdDocument doc) {
		// Taking a number from the running counter for every item before any is written is what
		// lets prepareDict refer to parents, siblings and children by number.
		dict.setObjectNumber(doc.objectRun++);
		if (childList != null)
			for (int i = 0; i < childList.size(); i++)
				((PdfObject2) childList.get(i)).parent = this;
	}

	// fills the outline item dictionary
	private void prepareDict(PdfStdDocument doc) throws IOException, PdfException {
		Map m = new HashMap();
		m.put(TITLE_KEY, new PdfTextString(title == null ? "" : title));
		if (parent != null)
			m.put(PdfObject2.PARENT, new PdfIndirectReference(parent.getDict().getObjectNumber(), 0));
		PdfBookmark next = getNext();
		if (next != null)
			m.put(NEXT_KEY, new PdfIndirectReference(next.getDict().getObjectNumber(), 0));
		if (childList != null && !childList.isEmpty()) {
			// First, Last and Count come from BookmarkTree, computed over this item's children.
			m.put(BookmarkTree.FIRST_KEY, new PdfIndirectReference(BookmarkTree.firstChildObjectNumber(this), 0));
			m.put(BookmarkTree.LAST_KEY, new PdfIndirectReference(BookmarkTree.lastChildObjectNumber(this), 0));
			m.put(BookmarkTree.COUNT_KEY, new PdfInteger(BookmarkTree.countDescendants(this)));
		}
		// Actions of type 1 are go to actions; when there are several, only the last one is
		// written.
		List gotos = getAllActions(1);
		if (!gotos.isEmpty()) {
			PdfGotoAction action = (PdfGotoAction) gotos.get(gotos.size() - 1);
			PdfArray dest = destination(doc, action);
			if (dest != null)
				m.put(DEST_KEY, dest);
		}
		dict = new PdfDict(m);
	}

	// destination array of a go to action, the page given by its object
	private PdfArray destination(PdfStdDocument doc, PdfGotoAction action) throws IOException, PdfException {
		int n = action.getPageNo();
		// A page number outside the page tree gives no destination, so the item is written without
		// Dest.
		if (doc.pageTree == null || n < 1 || n > doc.pageTree.getPageCount())
			return null;
		// getPage reads the page from the file first if it has not been read.
		int pageObjNo = doc.pageTree.getPage(n).getDict().getObjectNumber();
		if (action.actionDict == null)
			action.prepareActionDict();
		PdfObject d = action.actionDict.getValue(new PdfName(""));
		// The array is copied so that inserting the page reference does not change the action's
		// own dictionary.
		List dest = d instanceof PdfArray ? new ArrayList(((PdfArray) d).getList()) : new ArrayList();
		PdfIndirectReference ref = new PdfIndirectReference(pageObjNo, 0);
		// A leading page reference or page number is replaced by this document's page object,
		// otherwise one is put in front, e.g. [3 /Fit] and [/Fit] both become [page-ref /Fit].
		if (!dest.isEmpty() && (dest.get(0) instanceof PdfIndirectReference || dest.get(0) instanceof PdfInteger))
			dest.set(0, ref);
		else
			dest.add(0, ref);
		return new PdfArray(dest);
	}

	protected void write(PdfStdDocument doc) throws PdfException, IOException {
		// prepareDict replaces dict with a new dictionary, so the number assigned by set is saved
		// and put back.
		int n = dict.getObjectNumber();
		prepareDict(doc);
		dict.setObjectNumber(n);
		super.write(doc);
	}

	/**
	 * Same as the other write, but writes through the given writer and returns what the superclass
	 * returns.
	 */
	public int write(PdfStdDocument doc, PdfWriter writer) throws PdfException, IOException {
		int n = dict.getObjectNumber();
		prepareDict(doc);
		dict.setObjectNumber(n);
		return super.write(doc, writer);
	}
}
