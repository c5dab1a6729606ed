/*
 * Builds a PluginApplicationContext for one plugin from its configuration properties, a per-plugin
 * logger and its wrapper; PlentyPluginFactory passes the result to each static ContextInjector
 * method it invokes.
 */
package com.calrilor.tool.plugins.core.factories;

import com.calrilor.tool.plugins.api.context.PluginApplicationContext;
import com.calrilor.tool.plugins.core.config.PluginConfigHelper;

import java.io.IOException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

/**
 * Create a new instance of {@link PluginApplicationContext} for the plugin
 * to be injected into main plugin class.
 *
 * @see com.calrilor.tool.plugins.api.context.PluginApplicationContext
 */
class PluginApplicationContextFactory {
    private static Logger logger = LogManager.getLogger("CalriLor");

    static PluginApplicationContext build(PluginWrapper pluginWrapper) {
        Properties properties = new Properties();
        try {
            properties = PluginConfigHelper.getPluginConfiguration(pluginWrapper);
        } catch (IOException e) {
            // The failure is only logged, so the context is still built with the empty Properties
            // created above.
            logger.error(e);
        }

        // This is null when the plugin manager has no plugin with this id.
        Logger pluginLogger = PluginLoggerFactory.create(pluginWrapper.getPluginId());
        PluginApplicationContext pluginContext = new PluginApplicationContext(properties, pluginLogger, pluginWrapper);

        return pluginContext;
    }
}
