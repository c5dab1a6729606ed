/*
 * Reads a link annotation's /Dest array into a go-to action when the annotation is loaded. On
 * set() it writes the last go-to action back as /Dest, with an indirect reference to the target
 * page of the output document placed first. The actions sit in one list that the getters and
 * removeAllActions share. loadFromDict fills that list and set() reads it, while encode only adds
 * the Link subtype.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Link annotation; its go to action is written as the /Dest of the link.
 */
public class PdfLinkAnnot extends PdfAnnot {

	static final PdfName DEST_KEY = new PdfName("Dest");

	ArrayList actions = new ArrayList();

	public PdfLinkAnnot() {
		annotType = 0x400;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter this annotation's
	 * actions outside the lock.
	 */
	public synchronized List getAllActions() {
		return actions;
	}

	public synchronized List getAllActions(int actionType) {
		ArrayList l = new ArrayList();
		for (int i = 0; i < actions.size(); i++)
			if (((PdfAction) actions.get(i)).getActionType() == actionType)
				l.add(actions.get(i));
		return l;
	}

	/**
	 * Removes matching actions in place through the iterator. For type 1 it also drops the /Dest
	 * kept in otherEntries.
	 */
	public synchronized void removeAllActions(int actionType) {
		for (Iterator it = actions.iterator(); it.hasNext(); )
			if (((PdfAction) it.next()).getActionType() == actionType)
				it.remove();
		if (actionType == 1 && otherEntries != null)
			otherEntries.remove(DEST_KEY);
	}

	protected Object clone() {
		PdfLinkAnnot annot = (PdfLinkAnnot) super.clone();
		// The list is copied but the action objects in it are shared by the clone and the
		// original.
		annot.actions = (ArrayList) actions.clone();
		return annot;
	}

	void loadFromDict(PdfDict dict, DocumentContext docCtx) throws IOException, PdfException {
		super.loadFromDict(dict, docCtx);
		PdfObject dest = docCtx.originDoc.reader.resolve(dict.getValue(DEST_KEY));
		if (dest instanceof PdfArray) {
			// the destination is read the way a go to action reads its own
			HashMap m = new HashMap();
			// The array goes under an empty-named key; set() reads the destination back from the
			// same empty key of the action's actionDict.
			m.put(new PdfName(""), dest);
			PdfGotoAction action = new PdfGotoAction();
			action.applyActionPropertiesFrom(docCtx.originDoc, new PdfDict(m));
			actions.add(action);
			// The raw /Dest stays in otherEntries when the destination did not resolve to a page
			// number above zero.
			if (action.getPageNo() > 0)
				otherEntries.remove(DEST_KEY);
		}
	}

	PdfAnnot encode(DocumentContext docCtx) throws PdfException {
		super.encode(docCtx);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Link"));
		return this;
	}

	protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException, PdfException {
		super.set(originalDoc, outputDoc);
		List gotos = getAllActions(1);
		if (gotos.isEmpty() || outputDoc.pageTree == null)
			return;
		// Only the last go-to action is written; any earlier ones are ignored.
		PdfGotoAction action = (PdfGotoAction) gotos.get(gotos.size() - 1);
		if (action.getPageNo() < 1 || action.getPageNo() > outputDoc.pageTree.getPageCount())
			return;
		PdfPage page = outputDoc.pageTree.getPage(action.getPageNo());
		int pageObjNo = page.getDict().getObjectNumber();
		// A page dictionary with object number 0 gets no reference, and annotDict keeps no new
		// /Dest.
		if (pageObjNo == 0)
			return;
		action.prepareActionDict();
		List dest = new ArrayList(((PdfArray) action.actionDict.getValue(new PdfName(""))).getList());
		dest.add(0, new PdfIndirectReference(pageObjNo, 0));
		annotDict.getMap().put(DEST_KEY, new PdfArray(dest));
	}
}
