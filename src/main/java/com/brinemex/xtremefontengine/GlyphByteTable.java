package com.brinemex.xtremefontengine;

import edu.emory.mathcs.backport.java.util.AbstractCollection;

import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;
import net.sf.retrotranslator.runtime.java.util._Arrays;

class GlyphByteTable {

	public int getCount() {
	return count;
	}

	/** the number of elements/offsets this table holds */
	int count;

	/** the offsets of the elements this table holds */
	int[] offsets;

	/** the internal data as int array */
	int[] data;

	int lastIndex;

	/** the size of each offset in bytes */
	int offSize;

	public GlyphByteTable() {}

	/**
	 * @param aCount the number of elements/offsets this table will hold
	 */
	public GlyphByteTable(int aCount) {
	count = aCount;
	offsets = new int[aCount + 1];
	}

	/**
	 * Dumps the complete content of the object
	 */
	public String toString() {
	return new StringBuffer().insert(0,
	    	    getClass().getName()).append(AbstractCollection.E("")).append(
	    		count).append(FormatterClosedException_.E(
	    		"")).append(lastIndex)
	    		.append(AbstractCollection.E("")).append(_Arrays.toString(
	    			offsets)).append(FormatterClosedException_.E("")).append(_Arrays.toString(
	    			    			data)).append("")
	    			    			.toString();
	}

	public byte[] getBytes(int index) {
	byte[] array = new byte[offsets[index + 1] - offsets[index]];

	for (int i = 0, p = offsets[index] - 1; i < array.length; i++, p++) {
	array[i] = (byte) data[p];
	}

	return array;
	}

}
