/*
 * Forwards a plugin's listener map to EventListenerManager, pairing each map key with the plugin
 * id. Registration and removal address entries by the same key and id, so passing the registration
 * map again undoes it.
 */
package com.calrilor.tool.plugins.core.services;

import com.calrilor.tool.core.event.BaseEventListener;
import com.calrilor.tool.core.event.EventListenerManager;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginListenerService {

    private static Logger logger = LogManager.getLogger("CalriLor");

    public static void registerListenersForPlugin(String pluginId, Map<String, BaseEventListener> baseEventListeners) {
        // A null map means the plugin has no listeners, and nothing is registered.
        if(baseEventListeners == null) {
            return;
        }

        for (Map.Entry<String, BaseEventListener> baseEventListenerEntry : baseEventListeners.entrySet()) {
            String identifier = baseEventListenerEntry.getKey();
            BaseEventListener baseEventListener = baseEventListenerEntry.getValue();

            EventListenerManager.addEventListener(identifier, pluginId, baseEventListener);
            logger.info("Registered listener with identifier:" + identifier);
        }
    }

    public static void unregisterListenersForPlugin(String pluginId, Map<String, BaseEventListener> baseEventListeners) {
        if(baseEventListeners == null) {
            return;
        }

        for (Map.Entry<String, BaseEventListener> baseEventListenerEntry : baseEventListeners.entrySet()) {
            String identifier = baseEventListenerEntry.getKey();

            // Only the identifier and plugin id are passed, so the listener objects in the map
            // play no part in removal.
            EventListenerManager.removeEventListener(identifier, pluginId);
        }
    }
}
