package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;
import net.sf.retrotranslator.runtime.java.util._Arrays;

class FontBoundingBox {
	int xMin;
	int yMin;
	int xMax;
	int yMax;
	
	public String toString() 
	{
		return new StringBuffer().insert(0, _Arrays.E("")).append(xMin).append(IllegalFormatException_.E("")).append(yMin).append(_Arrays.E("")).append(xMax).append(IllegalFormatException_.E("")).append(yMax).append("").toString();
	}

}
