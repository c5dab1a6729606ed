package net.sf.retrotranslator.runtime.java.util;

public class FormatterClosedException_ extends IllegalStateException {

	// hands back its argument unchanged
	public static String E(String s) {
		return s;
	}
}
