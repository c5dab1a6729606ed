/*
 * valueOf goes through Double.toString, so 0.1 becomes exactly 0.1, not its binary expansion.
 */
package net.sf.retrotranslator.runtime.java.math;

import java.math.BigDecimal;

public class _BigDecimal {

	public static BigDecimal valueOf(double d) {
		return new BigDecimal(Double.toString(d));
	}

	public static String toPlainString(BigDecimal d) {
		return d.toPlainString();
	}
}
