package com.brinemex.xtremefontengine;

import java.lang.reflect.Method;
import java.util.Comparator;

class TrueTypeHandler$4 implements Comparator<Object> {

	final TrueTypeHandler handler;

	TrueTypeHandler$4(TrueTypeHandler trueTypeHandler) {
		super();
		handler = trueTypeHandler;
	}

	public int compare(Object first, Object second) {
		return ((Method)first).getName().trim().compareTo(((Method)second).getName().trim());
	}
}
