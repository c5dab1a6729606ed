package com.brinemex.xtremefontengine;

import edu.emory.mathcs.backport.java.util.AbstractCollection;

import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;

class SIDEntry {

	int sid;
	String name;

	public String getName() {
		return name;
	}



	public String toString() {
		String str = AbstractCollection.E("") + sid + FormatterClosedException_.E("") + name + "";
		return str;
	}

	protected SIDEntry(int id, String name) {
		this.sid = id;
		this.name = name;
	}
	public int getSID(){
		return sid;
	}
}
