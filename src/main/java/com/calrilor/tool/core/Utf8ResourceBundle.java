package com.calrilor.tool.core;

import java.util.ResourceBundle;

/**
 * Loads properties bundles as UTF-8 through {@link PlentyText.UTF8Control}, for Java versions whose
 * standard bundles read ISO-8859-1.
 */
public class Utf8ResourceBundle {

    /**
     * Returns the bundle of the given base name for the current locale of {@link PlentyText}, read as UTF-8.
     *
     * @param baseName - Name of the properties file, e.g. Translation.
     * @return UTF-8 {@link ResourceBundle}
     */
    public static ResourceBundle getBundle(String baseName) {
        return ResourceBundle.getBundle(baseName, PlentyText.getLocale(), new PlentyText.UTF8Control());
    }
}
