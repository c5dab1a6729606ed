package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A node of a document structure backed by a dictionary, such as a page,
 * a page tree node or a bookmark.
 */
public class PdfObject2 implements Cloneable
{
	static final PdfName TYPE = new PdfName("Type");
	static final PdfName PARENT = new PdfName("Parent");

	PdfDict dict;
	PdfObject2 parent;
	ArrayList childList;
	PdfStdDocument originDoc;
	boolean deleted;
	boolean transparent;
	int mode;

	PdfObject2()
	{
		dict = new PdfDict(new HashMap());
	}

	PdfObject2(PdfDict dict)
	{
		this.dict = dict == null ? new PdfDict(new HashMap()) : dict;
	}

	public PdfDict getDict()
	{
		return dict;
	}

	public PdfObject2 getParent()
	{
		return parent;
	}

	public List getChildList()
	{
		return childList;
	}

	// child at the index, null if there is none
	public PdfObject2 getChild(int index)
	{
		if (childList == null || index < 0 || index >= childList.size())
			return null;
		return (PdfObject2) childList.get(index);
	}

	public void addChild(PdfObject2 child)
	{
		if (childList == null)
			childList = new ArrayList();
		childList.add(child);
		child.parent = this;
	}

	public Object clone() throws CloneNotSupportedException
	{
		PdfObject2 o = (PdfObject2) super.clone();
		if (dict != null)
			o.dict = (PdfDict) dict.clone();
		if (childList != null)
			o.childList = new ArrayList(childList);
		return o;
	}

	// writes the dictionary as an indirect object of the document
	protected void write(PdfStdDocument doc) throws PdfException, IOException
	{
		int objectNumber = dict.getObjectNumber();
		doc.offset[objectNumber] = doc.bytesWritten;
		doc.bytesWritten += doc.writer.writeIndirectObject(dict);
	}

	// writes the dictionary as a direct object, as into an object stream
	public int write(PdfStdDocument doc, PdfWriter writer)
		throws PdfException, IOException
	{
		return writer.writeDirectObject(dict);
	}
}
