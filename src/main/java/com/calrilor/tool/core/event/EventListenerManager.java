package com.calrilor.tool.core.event;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

/**
 * EventListenerManager for handling EventListener.
 */
public class EventListenerManager {

    /** {@link Map} to save MultiValueMap for each Event. */
    private static Map<String, MultivaluedMap<String, BaseEventListener>> listenerMap = new HashMap<>();

    /**
     * Add an EventListener
     *
     * @param eventId
     * @param baseEventListener
     */
    public static void addEventListener(String eventId, BaseEventListener baseEventListener) {
        // Listeners added without a plugin id are grouped under the null key.
        addEventListener(eventId, null, baseEventListener);
    }

    /**
     * Add an EventListener with a pluginId
     *
     * @param eventId
     * @param pluginId
     * @param baseEventListener
     */
    public static void addEventListener(String eventId, String pluginId, BaseEventListener baseEventListener) {
        if (!listenerMap.containsKey(eventId)) {
            listenerMap.put(eventId, new MultivaluedHashMap<>());
        }
        // Duplicates are kept, so registering the same listener twice notifies it twice.
        listenerMap.get(eventId).add(pluginId, baseEventListener);
    }

    /**
     * Remove all event listener for a specific pluginId
     *
     * @param eventId
     * @param pluginId
     */
    public static void removeEventListener(String eventId, String pluginId) {
        if (listenerMap.containsKey(eventId)) {
            // Drops every listener of that plugin for this event; an unknown event or plugin id
            // does nothing.
            listenerMap.get(eventId).remove(pluginId);
        }
    }

    /**
     * Notify all EventListener for an event with event data.
     *
     * @param eventId
     * @param eventBean
     */
    public static void notifyListeners(String eventId, EventBean eventBean) {
        // Events with no registration are ignored rather than creating an empty entry.
        if (!listenerMap.containsKey(eventId)) {
            return;
        }
        // Listeners run synchronously on the caller's thread; an exception from one stops the
        // rest.
        listenerMap.get(eventId).forEach((pluginId, baseEventListeners) -> {
            baseEventListeners.forEach(baseEventListener -> {
                baseEventListener.fireEvent(eventBean);
            });
        });
    }
}
