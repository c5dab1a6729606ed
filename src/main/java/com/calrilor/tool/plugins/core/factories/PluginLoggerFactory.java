package com.calrilor.tool.plugins.core.factories;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.plugins.core.manager.PlentyBasePluginManager;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.pf4j.PluginWrapper;

/**
 * This class is responsible for providing plugin-separate loggers.<br>
 * It is accomplished by creating a separate Log4j2 plugin Appender with separate
 * log file, passing it to Logger instance and return it.
 *
 **/
public class PluginLoggerFactory {
	/**
	 * Layout pattern of the plugin log lines.
	 */
	private static final String LOGGER_PATTERN = "[%-5level] %d{yyyy-MM-dd HH:mm:ss.SSS} [%t] [%c{1}] - : %msg%n";

	private static final String APPENDER_PREFIX = "PLUGIN_";

	/**
	 * Returns null for a null id or for an id the plugin manager does not know, so callers must
	 * handle a missing logger.
	 */
	public static Logger create(String pluginId) {
		if (pluginId == null) {
			return null;
		}

		PluginWrapper wrapper = PlentyBasePluginManager.getInstance().getPlugin(pluginId);
		if (wrapper != null) {
			return buildLogger(pluginId);
		}
		return null;
	}

	private static Logger buildLogger(String name) {
		if (name == null) {
			return LogManager.getLogger("PLUGIN");
		}

		// false selects the context for the calling class loader's scope rather than a fresh one;
		// changes go into its live configuration.
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		PatternLayout.Builder builder = PatternLayout.newBuilder().withPattern(LOGGER_PATTERN);

		// One folder per plugin, for example with id "shop": <logs>/Plugins/shop/shop.log, rolled
		// daily into shop-2024-01-31 style files named by the date pattern.
		String basePath = ApplicationSettings.getLogsDirectory() + File.separator + "Plugins" + File.separator + name + File.separator;
		String logsPath = basePath + name;

		Appender oldAppender = config.getAppenders().remove(APPENDER_PREFIX + name);
		config.removeLogger(name);

		RollingFileAppender rollingFileAppender = RollingFileAppender.newBuilder()
		  .setName(APPENDER_PREFIX + name)
		  .setLayout(builder.build())
		  .withFileName(logsPath + ".log")
		  .withFilePattern(logsPath + "-%d{yyyy-MM-dd}.log")
		  .withPolicy(TimeBasedTriggeringPolicy.newBuilder().build())
		  .build();

		// The appender must be started before loggers write to it, since it is added outside the
		// normal configuration start-up.
		rollingFileAppender.start();

		AppenderRef ref = AppenderRef.createAppenderRef(rollingFileAppender.getName(), null, null);
		AppenderRef[] refs = new AppenderRef[] { ref };

		// additivity is false, so plugin lines stay out of the parent loggers; every level is
		// accepted. Calling this again for the same name replaces the logger config and its
		// appender.
		LoggerConfig loggerConfig = LoggerConfig.createLogger(false, Level.ALL, name, "true", refs, null, config, null);
		loggerConfig.addAppender(rollingFileAppender, null, null);

		config.addAppender(rollingFileAppender);
		config.addLogger(name, loggerConfig);

		// Loggers already handed out only pick up the new config after this update.
		ctx.updateLoggers(config);
		if (oldAppender != null) {
			oldAppender.stop();
		}

		Logger logger = ctx.getLogger(name);
		return logger;
	}
}
