/*
 * Static helper that boxes an int through Integer.valueOf.
 */
package net.sf.retrotranslator.runtime.java.lang;

public class _Integer {

	public static Integer valueOf(int i) {
		return Integer.valueOf(i);
	}
}
