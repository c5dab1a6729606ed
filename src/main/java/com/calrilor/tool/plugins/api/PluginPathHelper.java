package com.calrilor.tool.plugins.api;

import com.calrilor.tool.core.ApplicationSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

public class PluginPathHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

	/**
	 * Name of directory, which holds development plugins
	 */
	private static final String DEV_PLUGINS_DIR_NAME = "PluginDev";
	/**
	 * Name of directory, which holds productive plugins
	 */
	private static final String PRODUCTIVE_PLUGINS_DIR_NAME = "PluginProductive";

	/**
	 * Returns the path of the plugins
	 *
	 * @param pluginWrapper PluginWrapper to get the path for
	 * @return Parent path of the plugin
	 */
	public static Path getPluginPath(PluginWrapper pluginWrapper) {
		// Parent of the plugin's own path, so this is the directory holding the plugin rather than
		// the plugin itself.
		return pluginWrapper.getPluginPath().getParent();
	}

	/**
	 * Returns the data path of the plugin
	 *
	 * @param pluginWrapper PluginWrapper to get the data path for
	 * @return Path to plugin data
	 */
	public static Path getPluginDataPath(PluginWrapper pluginWrapper) {

		// Data dir is "<plugins dir>/<plugin id>", e.g. plugin "scale" becomes ".../scale".
		String path = getPluginDataRootPath()
				.toString() + File.separator +
				pluginWrapper.getPluginId();


		Path dataPath = Paths.get(path);

		// Has the side effect of creating the directory on first use.
		return createDirIfNotExists(dataPath);
	}

	/**
	 * Basis path of all plugin data.
	 * @return root path of the plugin data
	 */
	public static Path getPluginDataRootPath() {
		// Unlike the other roots, this path is not created here.
		Path dataRootPath = Paths.get(ApplicationSettings.getPluginsDirectory());

		return dataRootPath;
	}

	/**
	 * Basis path of all productive plugins
	 * @return root path of the productive plugins
	 */
	public static Path getProductivePluginsRootPath() {

		// Productive and dev plugins live side by side under the identifier-specific caches
		// directory.
		Path productiveRootPath = Paths.get(ApplicationSettings.getCachesDirectoryWithIdentifier() + File.separator + PRODUCTIVE_PLUGINS_DIR_NAME + "");

		return createDirIfNotExists(productiveRootPath);
	}

	/**
	 * Basis path of all development plugins
	 * @return root path of the development plugins
	 */
	public static Path getDevPluginsRootPath() {

		Path devRootPath = Paths.get(ApplicationSettings.getCachesDirectoryWithIdentifier() + File.separator +  DEV_PLUGINS_DIR_NAME);

		return createDirIfNotExists(devRootPath);
	}


	/**
	 * Creates the directory and its parents when missing. A failure is only logged and the
	 * uncreated path is still returned, so later file access may fail.
	 */
	private static Path createDirIfNotExists(Path dir) {
		if (Files.notExists(dir)) {
			try {
				dir = Files.createDirectories(dir);
			} catch (IOException e) {
				logger.error(e);

			}
		}
		return dir;
	}
}
