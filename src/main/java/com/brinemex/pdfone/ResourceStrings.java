package com.brinemex.pdfone;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ResourceStrings {
    
	private static final String bundleName = "com.brinemex.pdfone.PdfPrintDialogLabelResources";
	
	private static final ResourceBundle resourceBundle =
        ResourceBundle.getBundle(bundleName);

    private ResourceStrings() {}

    protected static String getString(String key) {
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
