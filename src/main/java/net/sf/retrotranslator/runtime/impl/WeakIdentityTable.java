package net.sf.retrotranslator.runtime.impl;

public class WeakIdentityTable {

	// hands back its argument unchanged
	public static String E(String s) {
		return s;
	}
}
