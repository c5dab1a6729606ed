package com.calrilor.tool.plugins.api.context;

import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.plugins.core.config.PluginConfigHelper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

/**
 * Base class of an application context for a plugin.
 */
public class PluginApplicationContext
{
	/**
	 * The same Properties instance is handed out by getPluginConfig and written by
	 * savePluginConfig, so edits to it are what get saved.
	 */
	private final Properties pluginConfig;

	private final Logger pluginLogger;

	private final PluginWrapper pluginWrapper;

	/**
	 * @param pluginConfig the custom plugin configuration.
	 * @param pluginLogger the custom logger for the plugin.
	 * @param pluginWrapper the wrapper holds the information about a plugin.
	 */
	public PluginApplicationContext(Properties pluginConfig, Logger pluginLogger, PluginWrapper pluginWrapper)
	{
		this.pluginConfig = pluginConfig;
		this.pluginLogger = pluginLogger;
		this.pluginWrapper = pluginWrapper;
	}

	/***
	 * Returns the custom plugin configuration.
	 * @return the plugin config.
	 */
	public final Properties getPluginConfig()
	{
		return this.pluginConfig;
	}

	/**
	 * Returns the custom plugin logger.
	 * @return the plugin logger.
	 */
	public final Logger getPluginLogger()
	{
		return this.pluginLogger;
	}

	/**
	 * Returns the wrapper that holds the plugin information.
	 * @return the plugin wrapper
	 */
	public final PluginWrapper getPluginWrapper()
	{
		return this.pluginWrapper;
	}

	/**
	 * Returns the path to the plugin dir where configurations are stored
	 * @return Path of the plugin data dir
	 */
	public final Path getPluginDataPath()
	{
		return PluginPathHelper.getPluginDataPath(pluginWrapper);
	}

	/**
	 * This method saves the config to file
	 */
	public final boolean savePluginConfig()
	{
		try {
			return PluginConfigHelper.savePluginConfig(this.pluginWrapper, this.pluginConfig);
		} catch (IOException ex) {
			this.getPluginLogger().error(ex);
		}

		return false;
	}
}
