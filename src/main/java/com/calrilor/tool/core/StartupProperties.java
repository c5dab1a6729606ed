/*
 * Loads a key/value settings file from the application's caches directory, moves its values into
 * the PlentyArguments singleton, and writes selected values back. On first use it copies a bundled
 * default file there if none exists yet. It then loads that file once into a static Properties
 * object that every caller shares. readProperties pushes file values, or defaults, into the
 * arguments; saveProperties takes the current argument values, drops legacy keys and rewrites the
 * file.
 */
package com.calrilor.tool.core;

import com.calrilor.tool.core.arguments.PlentyArguments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.calrilor.tool.core.arguments.DefaultArguments.*;

/**
 * Singleton for loading/saving the startup property file
 */
public class StartupProperties
{
	private static final Logger logger = LoggerFactory.getLogger(StartupProperties.class);
	private static StartupProperties INSTANCE = null;
	/**
	 * Assigned in loadPropertiesFile before any file access, so after construction it is non-null
	 * even when the file is missing or unreadable; lookups then fall back to their defaults.
	 */
	private static Properties properties = null;

	/**
	 * Lazily creates the single instance on the first call, and the file load in the constructor
	 * runs only at that point.
	 */
	public static StartupProperties getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new StartupProperties();
		}
		return INSTANCE;
	}

	private StartupProperties()
	{
		loadPropertiesFile();
	}

	private void loadPropertiesFile()
	{
		if (properties == null)
		{
			properties = new Properties();
			// Must run before the load so that a first start reads the bundled defaults instead of
			// failing on a missing file.
			createIfNotExistsPropertyFile();

			File propertyFile = getPropertyFile();
			// Without a caches directory nothing is loaded and the Properties object stays empty.
			if (propertyFile == null)
			{
				logger.error("Can't get property file!");
				return;
			}
			try (FileInputStream inputStream = new FileInputStream(getPropertyFile().getPath()))
			{
				properties.load(inputStream);
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(), e);
			}
		}
	}

	public boolean readProperties()
	{
		if (properties == null)
		{
			return false;
		}
		// The newer httpsPort key wins; when it is absent the legacy port key is read, and failing
		// both the default SSL port. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException out of this method.
		if (properties.containsKey("httpsPort") && properties.getProperty("httpsPort") != null)
		{
			PlentyArguments.getInstance().setHTTPSPort(Integer.parseInt(properties.getProperty("httpsPort", String.valueOf(DEFAULT_SSL_PORT))));
		}
		else
		{
			PlentyArguments.getInstance().setHTTPSPort(Integer.parseInt(properties.getProperty("port", String.valueOf(DEFAULT_SSL_PORT))));
		}
		// Same fallback scheme with the legacy checkUpdatesOnStartup key; Boolean.valueOf yields
		// false for any text other than "true", ignoring case.
		if (properties.containsKey("checkUpdatesAutomatically") && properties.getProperty("checkUpdatesAutomatically") != null)
		{
			PlentyArguments.getInstance().setCheckUpdatesAutomatically(
					Boolean.valueOf(properties.getProperty("checkUpdatesAutomatically", String.valueOf(DEFAULT_CHECK_UPDATES_AUTOMATICALLY)))
			);
		}
		else
		{
			PlentyArguments.getInstance().setCheckUpdatesAutomatically(
					Boolean.valueOf(properties.getProperty("checkUpdatesOnStartup", String.valueOf(DEFAULT_CHECK_UPDATES_AUTOMATICALLY)))
			);
		}
		PlentyArguments.getInstance().setOverwriteAppVersion(properties.getProperty("overwriteAppVersion", null));
		// Applied after the https port because setHTTPPort refuses a value equal to the current
		// https port. Moving https to a new port while giving http the old https port works only
		// in this order.
		PlentyArguments.getInstance().setHTTPPort(Integer.parseInt(properties.getProperty("httpPort", String.valueOf(DEFAULT_SERVER_PORT))));
		PlentyArguments.getInstance().setDebug(Boolean.valueOf(properties.getProperty("debug", String.valueOf(DEFAULT_DEBUG_MODE))));
		// The default is the current download temp path; setTempDir validates the value and acts
		// only on a change.
		PlentyArguments.getInstance().setTempDir(properties.getProperty("temp", ApplicationSettings.getDownloadTempPath()));
		PlentyArguments.getInstance().setWebsockets(Boolean.valueOf(properties.getProperty("websockets", String.valueOf(DEFAULT_ENABLE_WEBSOCKETS))));
		PlentyArguments.getInstance().setUpdate(properties.getProperty("update", DEFAULT_UPDATE_XML));
		PlentyArguments.getInstance().setAccessTokenAuthenticationEnabled(Boolean.valueOf(properties.getProperty("accessTokenAuthenticationEnabled", String.valueOf(false))));
		PlentyArguments.getInstance().setEnableHTTP(Boolean.valueOf(properties.getProperty("enableHTTP", String.valueOf(DEFAULT_ENABLE_HTTP))));
		PlentyArguments.getInstance()
					   .setClearUpDownloadsAfterDays(Integer.parseInt(properties.getProperty("clearUpDownloadsAfterDays", String.valueOf(30))));

		return true;
	}

	public boolean saveProperties()
	{
		if (properties == null)
		{
			return false;
		}

		// Only these six keys are refreshed from the arguments; other loaded keys such as debug or
		// update are written back as they were read. The port getters supply validated values, not
		// the raw fields.
		properties.setProperty("httpPort", PlentyArguments.getInstance().getHTTPPort().toString());
		properties.setProperty("httpsPort", PlentyArguments.getInstance().getHTTPSPort().toString());
		properties.setProperty("temp", PlentyArguments.getInstance().getTempDir());
		properties.setProperty("checkUpdatesAutomatically", String.valueOf(PlentyArguments.getInstance().isCheckUpdatesAutomatically()));
		properties.setProperty("accessTokenAuthenticationEnabled", String.valueOf(PlentyArguments.getInstance().isAccessTokenAuthenticationEnabled()));
		properties.setProperty("enableHTTP", String.valueOf(PlentyArguments.getInstance().isEnableHTTP()));

		//old properties need to be removed
		if (properties.containsKey("port"))
		{
			// The replacement keys were set above, so readProperties would never fall back to
			// these again.
			properties.remove("port");
		}
		if (properties.containsKey("checkUpdatesOnStartup"))
		{
			properties.remove("checkUpdatesOnStartup");
		}

		// With no caches directory getPropertyFile returns null, the FileOutputStream constructor
		// throws NullPointerException, and the catch turns that into a false return.
		try (OutputStream outputStream = new FileOutputStream(getPropertyFile()))
		{
			properties.store(outputStream, null);
			return true;
		}
		catch (Exception e)
		{
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return false;
	}

	private void createIfNotExistsPropertyFile()
	{
		File propertyFile;
		if ((propertyFile = getPropertyFile()) != null)
		{
			if (!propertyFile.exists())
			{
				// Copies the default file bundled at the classpath root; this runs only when no
				// file exists yet, so an existing file is left alone.
				try (InputStream inputStream = getClass().getResourceAsStream("/" + DEFAULT_PROPERTY_FILE_NAME))
				{
					Files.copy(inputStream, propertyFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				catch (IOException e)
				{
					logger.error(ExceptionUtils.getStackTrace(e));
				}
			}
		}
	}

	private File getPropertyFile()
	{
		// The path is rebuilt on every call and is null when ApplicationSettings cannot provide
		// the directory.
		String cachesDir = ApplicationSettings.createAndGetCachesDirectoryWithIdentifier();
		if (cachesDir != null)
		{
			return new File(cachesDir + File.separator + DEFAULT_PROPERTY_FILE_NAME);
		}
		return null;
	}

	public String getProperty(String key)
	{
		return getProperty(key, null);
	}

	/**
	 * A missing key yields defaultValue; null comes back regardless of defaultValue only while
	 * properties is unset.
	 */
	public String getProperty(String key, String defaultValue)
	{
		if (properties != null)
		{
			return properties.getProperty(key, defaultValue);
		}
		return null;
	}
}
