package com.brinemex.xtremefontengine;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ExceptionMessages {
	private final static String bundleName = 
				"com.brinemex.xtremefontengine.XFEExceptionMessagesBundle";
	private final static ResourceBundle resourceBundle = 
			ResourceBundle.getBundle(bundleName);

	public static String getString(String key) {
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	private ExceptionMessages() {
		// you can't instantiate this class
	}
}
