package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * PDF object representing a dictionary, a map of name keys to PDF objects.
 * 
 * Written in PDF like <code>&lt;&lt; /Key value ... &gt;&gt;</code>.
 */
public class PdfDict extends PdfObject implements Cloneable
{
	// the entries; the other names all refer to this same map
	public HashMap map;
	public HashMap entries;
	public Map dictMap;
	public Map entryMap;

	/**
	 * Creates a dictionary on the given map of {@link PdfName} keys and
	 * {@link PdfObject} values (a <code>HashMap</code> is used as it is).
	 */
	public PdfDict(Map m)
	{
		if (m instanceof HashMap)
			setMap((HashMap) m);
		else if (m == null)
			setMap(new HashMap());
		else
			setMap(new HashMap(m));
		flags = 3;
	}

	private void setMap(HashMap m)
	{
		map = m;
		entries = m;
		dictMap = m;
		entryMap = m;
	}

	/**
	 * Returns the map of entries of this dictionary.
	 */
	public Map getMap()
	{
		return map;
	}

	/**
	 * Returns the value of the given key, or null.
	 */
	public PdfObject getValue(PdfObject key)
	{
		return (PdfObject) map.get(key);
	}

	public PdfObject getValue(PdfName key)
	{
		return (PdfObject) map.get(key);
	}

	// font of a font resource name (a PdfFont while the page is written), null if absent
	public Object getValueAsFont(PdfName key)
	{
		return map.get(key);
	}

	// value of an image resource, null if absent
	public PdfObject getValueAsImage(PdfObject key)
	{
		return (PdfObject) map.get(key);
	}

	/**
	 * Sets the value of the given key; a null value removes the key.
	 */
	public void setValue(PdfName key, PdfObject value)
	{
		if (value == null)
			map.remove(key);
		else
			map.put(key, value);
	}

	public Object clone()
	{
		PdfDict d = (PdfDict) super.clone();
		HashMap m = new HashMap();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			Object v = e.getValue();
			m.put(e.getKey(), v instanceof PdfObject ? ((PdfObject) v).clone() : v);
		}
		d.setMap(m);
		return d;
	}

	protected int write(PdfWriter writer) throws PdfException, IOException
	{
		DataOutputStream os = writer.getDataOutputStream();
		int numBytes = 0;
		os.writeBytes("<<");
		numBytes += 2;
		for (Iterator it = map.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			PdfObject key = (PdfObject) e.getKey();
			PdfObject value = (PdfObject) e.getValue();
			if (value == null)
				continue;
			numBytes += key.write(writer);
			if (value instanceof PdfName || value instanceof PdfString
				|| value instanceof PdfDict)
			{
				os.writeByte(' ');
				numBytes++;
			}
			numBytes += value.write(writer);
		}
		os.writeBytes(">>");
		numBytes += 2;
		return numBytes;
	}
}
