/*
 * Base class for enum-like constants: each subclass instance carries the name and ordinal given to
 * its constructor, and constants order by ordinal.
 */
package net.sf.retrotranslator.runtime.java.lang;

import java.io.Serializable;
import java.lang.reflect.Method;

public abstract class Enum_<E extends Enum_<E>> implements Comparable<E>, Serializable {

	private final String name;
	private final int ordinal;

	protected Enum_(String name, int ordinal) {
		this.name = name;
		this.ordinal = ordinal;
	}

	public final int ordinal() {
		return ordinal;
	}

	public final int compareTo(E o) {
		// Subtracting ordinals gives declaration order, e.g. ordinals 1 and 3 give 1 - 3 = -2.
		return ordinal - ((Enum_) o).ordinal;
	}

	// looks the constant up by name among the class's values()
	public static Enum_ valueOf(Class enumType, String name) {
		if (name == null)
			throw new NullPointerException();
		try {
			Method m = enumType.getDeclaredMethod("values", new Class[0]);
			m.setAccessible(true);
			Enum_[] values = (Enum_[]) m.invoke(null, new Object[0]);
			for (int i = 0; i < values.length; i++)
				if (values[i].name.equals(name))
					return values[i];
		} catch (Exception e) {
			// Reflection failures, such as a missing values() method, become
			// IllegalArgumentException; an unmatched name reaches the throw below.
			throw new IllegalArgumentException(e.toString());
		}
		throw new IllegalArgumentException(name);
	}
}
