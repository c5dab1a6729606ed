package com.calrilor.tool.plugins.core.config;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.plugins.core.manager.PlentyBasePluginManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

public class PluginConfigHelper
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	/**
	 * The file name of the plugin configuration file
	 */
	private static final String CONFIG_PROPERTIES_FILE_NAME = "config.properties";

	/**
	 * The file name of the default configuration
	 */
	private static final String DEFAULT_CONFIG_FILE_NAME = "defaults.json";

	/**
	 * This saves the given properties as {@link #CONFIG_PROPERTIES_FILE_NAME}
	 * to the dir specified in {@link PluginPathHelper#getPluginDataPath(PluginWrapper)}
	 * @param pluginId Id of the plugin, for whom given properties are configuration
	 * @param config properties file to save
	 * @return boolean of success
	 */
	public static boolean savePluginConfig(String pluginId, Properties config) {
		// Returns false when no plugin is registered under this id.
		PluginWrapper wrapper = PlentyBasePluginManager.getInstance().getPlugin(pluginId);

		if (wrapper != null) {
			try {
				return savePluginConfig(wrapper, config);
			} catch (IOException ex) {
				logger.error(ex);
			}
		}

		return false;
	}

	/**
	 * This saves the given properties as {@link #CONFIG_PROPERTIES_FILE_NAME}
	 * to the dir specified in {@link PluginPathHelper#getPluginDataPath(PluginWrapper)}
	 * @param wrapper information about plugin for which the given properties are configuration
	 * @param config properties file to save
	 * @return boolean of success
	 * @throws IOException
	 */
	public static boolean savePluginConfig(PluginWrapper wrapper, Properties config) throws IOException
	{
		Path configFile = getConfigFilePath(wrapper);

        // TRUNCATE_EXISTING makes the file hold only the given properties, with no leftovers from
        // a longer earlier version.
        try (OutputStream o = Files.newOutputStream(configFile, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
			// A null comment means only the store's date line is written as a header.
			config.store(o, null);
		}

		return true;
	}

	/**
	 * Returns the properties saved in {@link #CONFIG_PROPERTIES_FILE_NAME} inside of the
	 * plugins data dir which is in the dir specified by {@link PluginPathHelper#getPluginDataPath(PluginWrapper)}
	 * merged with the default config.
	 * @param pluginId Id of the wrapper which for which the configuration should be loaded
	 * @return properties file or empty properties file
	 */
	public static Properties getPluginConfiguration(String pluginId) {
		// Unknown plugin ids or read failures give empty properties, not null.
		PluginWrapper wrapper = PlentyBasePluginManager.getInstance().getPlugin(pluginId);

		if (wrapper != null) {
			try {
				return getPluginConfiguration(wrapper);
			} catch (IOException ex) {
				logger.error(ex);
			}
		}

		return new Properties();
	}

	/**
	 * Returns the properties saved in {@link #CONFIG_PROPERTIES_FILE_NAME} inside of the
	 * plugins data dir which is in the dir specified by {@link PluginPathHelper#getPluginDataPath(PluginWrapper)}
	 * merged with the default config.
	 * @param wrapper information about plugin for which the properties file should be loaded
	 * @return properties file
	 */
	public static Properties getPluginConfiguration(PluginWrapper wrapper) throws IOException {
		// May be null if the file is missing or unreadable, and in that case the defaults alone
		// are used.
		Properties config = loadPluginConfig(wrapper);
		Properties default_ = loadDefaultConfig(wrapper);

		Properties withDefaults = getConfigWithDefaults(config, default_);

		/* Can happen if a new config option was introduced in the defaults file */
		if (withDefaults.isEmpty() == false && withDefaults.equals(config) == false
				&& (config != null || Files.exists(getConfigFilePath(wrapper)) == false)) {
			savePluginConfig(wrapper, withDefaults);
		}

		return withDefaults;
	}

	/**
	 * Returns path to {@link #CONFIG_PROPERTIES_FILE_NAME} in the data dir of the plugin in the wrapper
	 * @param wrapper information about the plugin
	 * @return Path to {@link #CONFIG_PROPERTIES_FILE_NAME} in the data dir of the plugin in the wrapper
	 */
	private static Path getConfigFilePath(PluginWrapper wrapper) {
		Path dataDir = PluginPathHelper.getPluginDataPath(wrapper);
		String fullPath = dataDir.toString() + File.separator + CONFIG_PROPERTIES_FILE_NAME;

		return Paths.get(fullPath);
	}

	/**
	 * Loads the {@link #CONFIG_PROPERTIES_FILE_NAME} from the plugins data dir into a properties class.
	 * Returns null if the file is not found or could not be read.
	 * @param pluginWrapper the plugins wrapper info to get the file path from
	 * @return properties of the file or null if file not found or not readable
	 */
	private static Properties loadPluginConfig(PluginWrapper pluginWrapper)
	{
		Path configFile = getConfigFilePath(pluginWrapper);

		if (Files.exists(configFile)) {
			try {
                Properties config = new Properties();
                // The stream is closed even if load throws.
                try (InputStream i = Files.newInputStream(configFile)) {
					config.load(i);
				}

				return config;
			} catch (IOException ex) {
				logger.error(ex);
			}
		} else {
			logger.warn("No plugin configuration found for '{}'", pluginWrapper.getPluginId());
		}

		return null;
	}

	/**
	 * Returns default configuration specified in {@link #DEFAULT_CONFIG_FILE_NAME} in the jar
	 * @param pluginWrapper the plugins wrapper info to get the jar plugin file resource from
	 * @return default configuration or empty properties if not found or error
	 */
	private static Properties loadDefaultConfig(PluginWrapper pluginWrapper)
	{
		Properties toReturn = new Properties();
        // defaults.json is read from the plugin's own class loader, so it must be bundled with the
        // plugin.
        InputStream defaultConfig = pluginWrapper.getPluginClassLoader().getResourceAsStream(DEFAULT_CONFIG_FILE_NAME);

		if (defaultConfig != null) {

			try {
				String json = IOUtils.toString(defaultConfig, StandardCharsets.UTF_8);
				// The JSON is mapped straight into Properties, so it is expected to be a flat
				// object.
				toReturn = JsonHelper.mapper().readValue(json, Properties.class);
			} catch (IOException ex) {
				logger.error(ex);
			} finally {
				try {
					defaultConfig.close();
				} catch (IOException ignored) { }
			}
		} else {
			logger.warn("No default plugin configuration found for '{}'. Return empty configuration", pluginWrapper.getPluginId());
		}

        return toReturn;
	}

	/**
	 * Fills up the default properties with the plugin config. Returns the defaults if the plugin config is
	 * null or empty, empty properties if both are null
	 * @param pluginConfig config whose values override the defaults
	 * @param defaultConfig properties with all default properties
	 * @return default properties overridden by the plugin config
	 */
	private static Properties getConfigWithDefaults(Properties pluginConfig, Properties defaultConfig) {
		/* no defaults: start from empty properties */
		if (defaultConfig == null) {
			defaultConfig = new Properties();
		}

		/* no config: use defaults */
		if (pluginConfig == null || pluginConfig.isEmpty()) {
			return defaultConfig;
		} else {
			/* config values override the defaults */
			defaultConfig.putAll(pluginConfig);
			return defaultConfig;
		}
	}

	/**
	 * Resets the plugins configuration by overwriting the configuration file with the default configuration
	 * @param wrapper information about the plugin for which the config is saved as properties
	 * @return boolean of success
	 */
	public static boolean resetPluginConfig(PluginWrapper wrapper)
	{
		// Missing or unreadable defaults give empty properties, so a reset then writes an empty
		// config file.
		Properties defaults = loadDefaultConfig(wrapper);
		try {
			return savePluginConfig(wrapper, defaults);
		} catch (IOException ex) {
			logger.error(ex);
		}
		return false;
	}
}
