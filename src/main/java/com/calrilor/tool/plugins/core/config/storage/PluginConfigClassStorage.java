package com.calrilor.tool.plugins.core.config.storage;

import com.calrilor.tool.plugins.core.config.processor.PluginConfigurationProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

/**
 * Read the identified plugin configuration class names
 * from resource file.
 */
public class PluginConfigClassStorage {
    private static final Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Pattern used to find lines comments in configuration files (matches after # symbol).
     */
    private static final Pattern COMMENT = Pattern.compile("#.*");

    /**
     * Pattern used to strip whitespace from the lines of the config file.
     */
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private PluginWrapper pluginWrapper;
    private InputStream resourceStream;

    public PluginConfigClassStorage(PluginWrapper pluginWrapper) {
        this.pluginWrapper = pluginWrapper;
    }

    /**
     * Each line has everything from '#' on removed, then all whitespace, so "a.B # note" becomes
     * "a.B"; blank lines are skipped and a HashSet drops duplicates. Needs an available resource
     * stream, otherwise the reader construction fails.
     */
    public Set<String> read() throws IOException {
        Set<String> configClassNames = new HashSet<>();

        Reader resourceReader = getResourceStreamReader();
        BufferedReader bufferedReader = new BufferedReader(resourceReader);

        String line ;
        while ((line = bufferedReader.readLine()) != null) {
            line = COMMENT.matcher(line).replaceFirst("");
            line = WHITESPACE.matcher(line).replaceAll("");

            if (line.length() > 0) {
                configClassNames.add(line);
            }
        }

        // Closing the reader closes the cached stream as well, so a second read() on the same
        // instance works on a closed stream.
        bufferedReader.close();

        return configClassNames;
    }

    /**
     * Load the stored config classes.
     *
     * @return Collection of found configuration classes.
     *
     * @throws IOException If the resource file can not be read.
     */
    public Set<Class<?>> load() throws IOException {
        // Unloadable names are logged and skipped, so the result can be smaller than the name list
        // or empty.
        Set<Class<?>> classes = new HashSet<>();

        Set<String> classNames = read();
        for (String className : classNames) {
            try {
                Class clazz = pluginWrapper.getPluginClassLoader().loadClass(className);
                classes.add(clazz);
            } catch (ClassNotFoundException e) {
                /**
                 * Skip this class.
                 */
                logger.error(e);
            }
        }

        return classes;
    }

    /**
     * Get the resource stream.
     * The stream will be opened only once at the first call, and cached for
     * future calls.
     */
    public InputStream getResourceStream() {
        // The stream is cached even though read() closes it; the cache only avoids reopening for
        // the availability check that comes before reading.
        if (resourceStream == null) {
            resourceStream = pluginWrapper.getPluginClassLoader().getResourceAsStream(
              getResource());
        }

        return resourceStream;
    }

    public boolean isPluginConfigurationResouceAvailable() {
        return getResourceStream() != null;
    }

    public InputStreamReader getResourceStreamReader() {
        // Uses the platform default charset; class names outside ASCII depend on it matching the
        // writer's encoding.
        return new InputStreamReader(getResourceStream());
    }

    public static String getResource() {
        return PluginConfigurationProcessor.EXTENSIONS_RESOURCE;
    }
}
