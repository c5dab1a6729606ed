/*
 * Copies element trees recursively, with nested lists becoming ArrayLists and maps becoming
 * HashMaps. PDF objects, primitive and other arrays, and other Cloneable objects are cloned, while
 * any other object is shared. Map keys are always shared, and arrays of other element types get
 * new arrays holding the same elements.
 */
package com.brinemex.pdfone;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Copies lists with their elements: PDF objects, page parts, lists, maps
 * and arrays are copied, other elements are shared.
 */
class DeepCopier
{
	Object copy(ArrayList list) throws CloneNotSupportedException
	{
		return copyElement(list);
	}

	// copy of the list; elements that cannot be copied are shared
	Object deepCopy(ArrayList list)
	{
		try
		{
			return copyElement(list);
		} catch (CloneNotSupportedException e) {
			// Fallback: a new list holding the same elements, with nothing beneath the top level
			// copied.
			return list == null ? null : new ArrayList(list);
		}
	}

	private Object copyElement(Object o) throws CloneNotSupportedException
	{
		if (o == null)
			return null;
		if (o instanceof List)
		{
			ArrayList l = new ArrayList(((List) o).size());
			for (Iterator it = ((List) o).iterator(); it.hasNext();)
				l.add(copyElement(it.next()));
			return l;
		}
		if (o instanceof Map)
		{
			HashMap m = new HashMap();
			for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry) it.next();
				m.put(e.getKey(), copyElement(e.getValue()));
			}
			return m;
		}
		if (o instanceof PdfObject)
			return ((PdfObject) o).clone();
		if (o instanceof PdfObject2)
			return ((PdfObject2) o).clone();
		if (o instanceof double[])
			return ((double[]) o).clone();
		if (o instanceof float[])
			return ((float[]) o).clone();
		if (o instanceof int[])
			return ((int[]) o).clone();
		if (o.getClass().isArray())
		{
			int n = Array.getLength(o);
			Object a = Array.newInstance(o.getClass().getComponentType(), n);
			System.arraycopy(o, 0, a, 0, n);
			return a;
		}
		if (o instanceof Cloneable)
		{
			try
			{
				// Only a public clone method is found; any reflective failure is turned into
				// CloneNotSupportedException, which copy passes on and deepCopy catches.
				Method m = o.getClass().getMethod("clone", new Class[0]);
				return m.invoke(o, new Object[0]);
			} catch (Exception e) {
				throw new CloneNotSupportedException(o.getClass().getName());
			}
		}
		return o;
	}
}
