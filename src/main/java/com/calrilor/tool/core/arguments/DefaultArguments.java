package com.calrilor.tool.core.arguments;

import com.calrilor.tool.core.ApplicationSettings;

/**
 * Default values of the startup arguments. {@link PlentyArguments} starts from them, and
 * {@link com.calrilor.tool.core.StartupProperties} falls back to them for keys missing in the property file.
 */
public class DefaultArguments
{
	/**
	 * Port of the http connector, which runs only when http is enabled.
	 */
	public static final Integer DEFAULT_SERVER_PORT = 7979;

	/**
	 * Port of the https connector.
	 */
	public static final Integer DEFAULT_SSL_PORT = 7778;

	public static final boolean DEFAULT_ENABLE_WEBSOCKETS = false;

	public static final boolean DEFAULT_DEBUG_MODE = false;

	public static final boolean DEFAULT_LOAD_NO_PROPERTIES = false;

	public static final boolean DEFAULT_ENABLE_HTTP = false;

	public static final boolean DEFAULT_CHECK_UPDATES_AUTOMATICALLY = false;

	/**
	 * Temp directory for downloads; the default download directory below the caches directory.
	 */
	public static final String DEFAULT_TEMP_DIR = ApplicationSettings.getDownloadTempPath();

	/**
	 * Name of the property file, bundled as a resource and copied into the caches directory on first start.
	 */
	public static final String DEFAULT_PROPERTY_FILE_NAME = "plentyBase.properties";

	/**
	 * Url of the update descriptor (install4j update xml).
	 */
	public static final String DEFAULT_UPDATE_XML = "https://updates.examplevendor.example/plentyBase/updates.xml";

	/**
	 * Url of the current keystore; it is used only when it answers, otherwise the bundled keystore /plentyBase.pfx.
	 */
	public static final String DEFAULT_SSL_CERT_PATH = "https://updates.examplevendor.example/plentyBase/plentyBase.pfx";

	/**
	 * Password of the default keystores in Jetty's obfuscated form ("OBF:"), which Jetty resolves itself.
	 */
	public static final String DEFAULT_OBF_KEYSTORE_PW = "OBF:1v9m1x881sar1nzf1zzu20041nwz1saj1x8m1v90";
}
