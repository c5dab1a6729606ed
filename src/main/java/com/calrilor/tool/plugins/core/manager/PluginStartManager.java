/*
 * Starts, activates, deactivates and queries plugins in the shared manager, keeping extension
 * registration in step with pf4j state. Extensions are registered after a successful start and
 * detached before a stop and disable. The first step at startup is startActivePlugins. After that,
 * the other methods act on single plugin ids.
 */
package com.calrilor.tool.plugins.core.manager;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginManager;
import org.pf4j.PluginState;
import org.pf4j.PluginWrapper;

public class PluginStartManager {
    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Loads and starts every plugin, then runs registerExtensions for every known plugin,
     * including plugins that did not start. Any exception aborts the remaining steps and is logged
     * with its stack trace.
     */
    public static void startActivePlugins() {
        PluginManager pluginManager = PlentyBasePluginManager.getInstance();

        try {
            pluginManager.loadPlugins();
            pluginManager.startPlugins();
            logger.info("Started {} of {} plugin(s)!", pluginManager.getStartedPlugins().size(), pluginManager.getResolvedPlugins().size());

            for (PluginWrapper wrapper: pluginManager.getPlugins()) {
                PluginExtensionManager.registerExtensions(wrapper.getPluginId());
            }
        } catch (Exception e) {
            logger.error("Error in loading Plugins! {}", ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * A DISABLED plugin is enabled first, because pf4j does not start disabled plugins. Returns
     * false for an unknown id, an already started plugin, or a start that does not reach STARTED.
     * Extensions are registered only on success.
     */
    public static boolean activatePlugin(String pluginId){
        PluginManager pluginManager = PlentyBasePluginManager.getInstance();

        PluginWrapper plugin = pluginManager.getPlugin(pluginId);

        if(plugin != null) {
            if (plugin.getPluginState().equals(PluginState.DISABLED)) {
                pluginManager.enablePlugin(plugin.getPluginId());
            }

            if (!plugin.getPluginState().equals(PluginState.STARTED)) {
                PluginState pluginState = pluginManager.startPlugin(plugin.getPluginId());
                if (pluginState.equals(PluginState.STARTED)) {
                    PluginExtensionManager.registerExtensions(plugin.getPluginId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only a STARTED plugin is deactivated, and the result is that of disablePlugin. Any other
     * state, or an unknown id, gives false.
     */
    public static boolean deactivatePlugin(String pluginId) {
        PluginManager pluginManager = PlentyBasePluginManager.getInstance();

        PluginWrapper plugin = pluginManager.getPlugin(pluginId);

        if(plugin != null) {
            if (plugin.getPluginState().equals(PluginState.STARTED)) {
                PluginExtensionManager.unregisterServletExtension(pluginId);
                PluginExtensionManager.unregisterEventExtension(pluginId);
                PluginExtensionManager.unregisterMenuExtension(pluginId);
                PluginExtensionManager.unregisterPrinterExtension(pluginId);
                PluginExtensionManager.unregisterScaleExtension(pluginId);

                // The state is checked again after the unregister calls, so stop runs only if the
                // plugin is still STARTED.
                if(plugin.getPluginState().equals(PluginState.STARTED)) {
                    pluginManager.stopPlugin(plugin.getPluginId());
                }

                return pluginManager.disablePlugin(plugin.getPluginId());
            }
        }

        return false;
    }

    /**
     * An unknown id counts as not active.
     */
    public static boolean isPluginActive(String pluginId) {
        PluginManager pluginManager = PlentyBasePluginManager.getInstance();

        PluginWrapper plugin = pluginManager.getPlugin(pluginId);
        if(plugin != null){
            return plugin.getPluginState().equals(PluginState.STARTED);
        }
        else {
            return false;
        }
    }
}
