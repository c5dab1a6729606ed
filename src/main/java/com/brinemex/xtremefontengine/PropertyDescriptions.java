package com.brinemex.xtremefontengine;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class PropertyDescriptions {

    private static final String bundleName = "com.brinemex.xtremefontengine.PropertyDescriptionBundle"; //$NON-NLS-1$
    private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());

    private PropertyDescriptions() {
    }

    public static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
