/*
 * Holds the application's startup settings in one lazily created shared instance, whose fields
 * JCommander fills from command-line options with defaults from DefaultArguments.
 * StartupProperties later pushes file values through the setters and reads them back when saving.
 * Both port fields are kept within 1024–65535 and apart from each other: setters refuse a clash
 * and replace out-of-range values, and getters substitute the default ports. Setting the temp
 * directory also updates the download temp path held by ApplicationSettings.
 */
package com.calrilor.tool.core.arguments;

import com.beust.jcommander.Parameter;
import com.calrilor.tool.core.ApplicationSettings;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.calrilor.tool.core.arguments.DefaultArguments.*;

/**
 * Singleton holds all startup arguments
 */
public class PlentyArguments
{
	private static PlentyArguments INSTANCE = null;

	private final static Logger logger = LoggerFactory.getLogger(PlentyArguments.class);

	public static PlentyArguments getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new PlentyArguments();
		}
		return INSTANCE;
	}

	@Parameter
	private List<String> parameters = new ArrayList<>();

	/**
	 * help = true lets JCommander finish parsing without enforcing required options when this flag
	 * is given.
	 */
	@Parameter(names = {"-h", "--help"},description = "Display help",help = true)
	private boolean help;

	@Parameter(names = {"-w", "--websockets"},description = "Switch for using websockets instead of REST",hidden = true)
	private boolean websockets = DEFAULT_ENABLE_WEBSOCKETS;

	@Parameter(names = "--http-port",description = "Port for http web server")
	private Integer httpPort = DEFAULT_SERVER_PORT;

	@Parameter(names = {"-p", "--https-port"},description = "Port for https web server")//StartupProperties will override this
	private Integer httpsPort = DEFAULT_SSL_PORT;

	@Parameter(names = {"-d", "--debug"},description = "Enables debug mode",hidden = true)
	private boolean debug = DEFAULT_DEBUG_MODE;

	@Parameter(names = "--noProp",description = "Does not load property file")
	private boolean noProp = DEFAULT_LOAD_NO_PROPERTIES;

	@Parameter(names = {"-t", "--temp"},description = "Set directory for temp files")
	private String tempDir = DEFAULT_TEMP_DIR;

	@Parameter(names = "--enableHTTP",description = "Enables http server")
	private boolean enableHTTP = DEFAULT_ENABLE_HTTP;

	@Parameter(names = {"-u", "--update"},description = "Web url to update.xml")
	private String update = DEFAULT_UPDATE_XML;

	@Parameter(names = "--checkUpdatesAutomatically",description = "Check for updates automatically")
	private boolean checkUpdatesAutomatically = DEFAULT_CHECK_UPDATES_AUTOMATICALLY;

	@Parameter(names = {"-auth", "--accessTokenAuthenticationEnabled"},description = "Use Access Tokens for Api Authentication")
	private boolean accessTokenAuthenticationEnabled = false;

	/**
	 * Has no command-line option; readProperties sets it from the clearUpDownloadsAfterDays key,
	 * again with 30 as the default.
	 */
	private int clearUpDownloadsAfterDays = 30;

	@Parameter(names = "--test",description = "Load additional servlets for junit tests only",hidden = true)
	private boolean test = false;

	/**
	 * Has no command-line option; readProperties copies the overwriteAppVersion key, which is null
	 * when absent.
	 */
	private String overwriteAppVersion = null;

	public List<String> getParameters()
	{
		return parameters;
	}

	public boolean isHelp()
	{
		return help;
	}

	public boolean isWebsockets()
	{
		return websockets;
	}

	public Integer getHTTPPort()
	{
		// The port must be 1024–65535 and differ from the https port. For example, a stored 80
		// returns DEFAULT_SERVER_PORT without a log, and a clash returns it after logging an
		// error. equals is used because both fields are boxed Integers.
		if (httpPort > 1023 && httpPort < 65536 && !httpPort.equals(httpsPort))
		{
			return httpPort;
		}
		if (httpPort.equals(httpsPort))
		{
			logger.error("https and http ports are same! Returning default port: {}", DEFAULT_SERVER_PORT);
		}
		return DEFAULT_SERVER_PORT;
	}

	public Integer getHTTPSPort()
	{
		// Mirrors getHTTPPort against the http port, so if both fields held the same value each
		// getter would return its own default.
		if (httpsPort > 1023 && httpsPort < 65536 && !httpsPort.equals(httpPort))
		{
			return httpsPort;
		}
		if (httpsPort.equals(httpPort))
		{
			logger.error("https and http ports are same! Returning default port: {}", DEFAULT_SSL_PORT);
		}
		return DEFAULT_SSL_PORT;
	}

	public boolean isDebug()
	{
		return debug;
	}

	public boolean isNoProp()
	{
		return noProp;
	}

	public String getTempDir()
	{
		return tempDir;
	}

	public void setWebsockets(boolean websockets)
	{
		this.websockets = websockets;
	}

	public int setHTTPPort(Integer port)
	{
		// A value equal to the current http or https port leaves the field unchanged, and only the
		// https clash is logged. An out-of-range value such as 80 stores DEFAULT_SERVER_PORT
		// instead. Returns the field after the attempt, so callers can see whether their port was
		// taken.
		if (!httpPort.equals(port) && !httpsPort.equals(port))
		{
			httpPort = port > 1023 && port < 65536 ? port : DEFAULT_SERVER_PORT;
			logger.info("Set 'http port' to : {}", httpPort);
		}
		else if (httpsPort.equals(port))
		{
			logger.error("Can't set http port to the same port as https");
		}
		return httpPort;
	}

	public int setHTTPSPort(Integer port)
	{
		if (!httpsPort.equals(port) && !httpPort.equals(port))
		{
			// Same rules as setHTTPPort with the roles swapped; an out-of-range value stores
			// DEFAULT_SSL_PORT.
			httpsPort = port > 1023 && port < 65536 ? port : DEFAULT_SSL_PORT;
			logger.info("Set 'https port' to : {}", httpsPort);
		}
		else if (httpPort.equals(port))
		{
			logger.error("Can't set https port to the same port as http");
		}
		return httpsPort;
	}

	public void setEnableHTTP(boolean enableHTTP)
	{
		// Logs only when the value actually changes.
		if (this.enableHTTP != enableHTTP)
		{
			this.enableHTTP = enableHTTP;
			logger.info("Set 'enableHTTP' to : {}", this.enableHTTP);
		}
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public void setNoProp(boolean noProp)
	{
		this.noProp = noProp;
	}

	public void setTempDir(String tempDir)
	{
		// The comparison uses the validated path, so a request that validates to the current
		// directory changes nothing. On a change ApplicationSettings is updated as well, keeping
		// both copies in step.
		tempDir = ApplicationSettings.validateAndGetDownloadDirectory(tempDir);
		if (!this.tempDir.equals(tempDir))
		{
			this.tempDir = tempDir;
			ApplicationSettings.setDownloadTempPath(tempDir);
			logger.info("Set 'temp dir' to : {}", this.tempDir);
		}
	}

	public boolean isEnableHTTP()
	{
		return enableHTTP;
	}

	public String getUpdate()
	{
		return update;
	}

	public void setUpdate(String update)
	{
		this.update = update;
		logger.info("Set 'update url' to : {}", this.update);
	}


	public boolean isCheckUpdatesAutomatically()
	{
		return checkUpdatesAutomatically;
	}

	public void setCheckUpdatesAutomatically(boolean checkUpdatesAutomatically)
	{
		this.checkUpdatesAutomatically = checkUpdatesAutomatically;
		logger.info("Set 'check updates automatically' to : {}", this.checkUpdatesAutomatically);
	}

	public boolean isAccessTokenAuthenticationEnabled()
	{
		return accessTokenAuthenticationEnabled;
	}

	public void setAccessTokenAuthenticationEnabled(boolean accessTokenAuthenticationEnabled)
	{
		this.accessTokenAuthenticationEnabled = accessTokenAuthenticationEnabled;
		logger.info("Set 'authentication enabled' to : {}", this.accessTokenAuthenticationEnabled);
	}

	public int getClearUpDownloadsAfterDays()
	{
		return clearUpDownloadsAfterDays;
	}

	public void setClearUpDownloadsAfterDays(int clearUpDownloadsAfterDays)
	{
		// The value is not range-checked; any int read from the file is stored as is.
		this.clearUpDownloadsAfterDays = clearUpDownloadsAfterDays;
		logger.info("Set 'clearUpDownloadsAfterDays' to : {}", clearUpDownloadsAfterDays);
	}

	public boolean isTest()
	{
		return test;
	}

	public void setTest(boolean test)
	{
		this.test = test;
	}

	public String getOverwriteAppVersion()
	{
		return overwriteAppVersion;
	}

	public void setOverwriteAppVersion(String overwriteAppVersion)
	{
		this.overwriteAppVersion = overwriteAppVersion;
	}
}
