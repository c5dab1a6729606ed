package com.calrilor.tool.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;

public class PlentyText {

    private static final String BUNDLE_NAME = "Translation";
    
    /**
     * Falls back to the JVM default locale.
     */
    private static Locale locale = getDefaultLocale();
    
    /**
     * The bundle is loaded for the JVM default locale, not for the stored locale.
     */
    private static ResourceBundle resourceBundle = loadUtf8Bundle(BUNDLE_NAME, Locale.getDefault());

    public static Locale getLocale() {
        if (locale != null) {
            return locale;
        }
        
        return getDefaultLocale();
    }

    /**
     * Loads the translation bundle as UTF-8. From Java 9 on, the standard {@link ResourceBundle} is used,
     * older versions use {@link Utf8ResourceBundle}.
     *
     * @param bundleName - Name of the properties file, Translation in our case.
     * @param locale - Default locale.
     * @return UTF-8 {@link ResourceBundle} created from the properties file (default properties file in our case).
     */
    public static ResourceBundle loadUtf8Bundle(String bundleName, Locale locale) {
        if (SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_9)) {
            // From Java 9 on, properties bundles are read as UTF-8 by default; the given locale is
            // not passed on.
            return ResourceBundle.getBundle(bundleName);
        } else {
            return Utf8ResourceBundle.getBundle(BUNDLE_NAME);
        }
    }
    
    /**
     * Sets the current locale
     */
    public static void setLocale(Locale locale) {
        PlentyText.locale = locale;
        // The bundle is reloaded for the stored locale, which Utf8ResourceBundle reads.
        PlentyText.resourceBundle = Utf8ResourceBundle.getBundle(BUNDLE_NAME);
    }
    
    /**
     * Sets the current locale by language code ("en" or "de"), otherwise the default locale.
     */
    public static void setLocaleByName(String language) {
        // Throws NullPointerException for a null language.
        if (language.equals("en")) {
            setLocale(Locale.ENGLISH);
        } else if (language.equals("de")) {
            setLocale(Locale.GERMAN);
        } else {
            setLocale(getDefaultLocale());
        }
    }
    
    private static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
    
    /**
     * Retrieves the given key in the current locale.
     *
     * @param key The key of the translation item.
     * @param args The object arguments for formatting.
     *
     * @return The translated string.
     */
    public static String getString(String key, final Object... args) {
        // Copies the arguments into a new array so formatting never works on the caller's array.
        final Object[] arguments = new Object[args.length];
        int i = 0;
        
        for (Object arg : args) {
            arguments[i++] = arg;
        }
        
        return getFormattedString(key, arguments);
    }

    private static String getFormattedString(final String key, final Object[] arguments) {
        try {
            String message = resourceBundle.getString(key);
            if (arguments != null) {
                message = doFormat(message, arguments);
            }

            return message;
        } catch(MissingResourceException e) {
            // A missing key is shown as the key between exclamation marks instead of failing.
            return '!' + key + '!';
        }
    }
    
    private static String doFormat(String s, Object[] arguments) {
        for (int i = 0; i < arguments.length; i++) {
            final String delimiter = "{" + i + "}";

            // Replaces "{i}" with the i-th argument. Example: "{0} of {1}" with 3 and 5 gives "3
            // of 5". An argument whose text contains a later placeholder is replaced again in
            // later rounds, and each placeholder is replaced in a single pass.
            if (s.contains(delimiter)) {
                s = s.replace(delimiter, String.valueOf(arguments[i]));
            }

        }
        
        return s;
    }

    public static class UTF8Control extends ResourceBundle.Control {
        @Override
        public ResourceBundle newBundle
                (final String baseName, final Locale locale, final String format,
                 final ClassLoader loader, final boolean reload)
                throws IllegalAccessException, InstantiationException, IOException {
            final String bundleName = toBundleName(baseName, locale);
            final String resourceName = toResourceName(bundleName, "properties");
            ResourceBundle bundle = null;
            InputStream stream = null;

            // On reload the connection's cache is bypassed so a changed properties file is read
            // fresh.
            if (reload) {
                final URL url = loader.getResource(resourceName);
                if (url != null) {
                    final URLConnection connection = url.openConnection();

                    if (connection != null) {
                        connection.setUseCaches(false);
                        stream = connection.getInputStream();
                    }
                }
            } else {
                stream = loader.getResourceAsStream(resourceName);
            }

            // Returns null when no file exists for this locale, which lets the lookup move on to
            // the parent bundle.
            if (stream != null) {
                try {
                    // Reads the properties file as UTF-8 instead of the ISO-8859-1 that older Java
                    // uses for properties bundles.
                    bundle = new PropertyResourceBundle(new InputStreamReader(stream, StandardCharsets.UTF_8));
                } finally {
                    stream.close();
                }
            }

            return bundle;
        }

        @Override
        public Locale getFallbackLocale(String baseName, Locale locale) {
            // Returning null stops fallback to the JVM default locale, so only the base bundle
            // remains when the locale has no file of its own.
            return null;
        }
    }
}
