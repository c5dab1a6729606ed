package net.sf.retrotranslator.runtime.java.lang;

public class _String {

	// hands back its argument unchanged
	public static String E(String s) {
		return s;
	}
}
