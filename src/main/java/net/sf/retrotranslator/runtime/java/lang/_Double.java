/*
 * Static helper that boxes a double through Double.valueOf.
 */
package net.sf.retrotranslator.runtime.java.lang;

public class _Double {

	public static Double valueOf(double d) {
		return Double.valueOf(d);
	}
}
