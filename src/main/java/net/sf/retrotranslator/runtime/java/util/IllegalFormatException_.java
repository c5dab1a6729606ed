package net.sf.retrotranslator.runtime.java.util;

public class IllegalFormatException_ extends IllegalArgumentException {

	// hands back its argument unchanged
	public static String E(String s) {
		return s;
	}
}
