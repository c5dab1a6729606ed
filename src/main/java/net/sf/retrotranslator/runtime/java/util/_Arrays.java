package net.sf.retrotranslator.runtime.java.util;

import java.util.Arrays;

public class _Arrays {

	// hands back its argument unchanged
	public static String E(String s) {
		return s;
	}

	public static String toString(int[] a) {
		return Arrays.toString(a);
	}
}
