package com.calrilor.tool.plugins.api.extensions;

import com.calrilor.tool.core.event.BaseEventListener;

import java.util.Map;

import org.pf4j.ExtensionPoint;

/**
 * Base interface for all plugin extensions which holds event listeners.
 */
public interface EventExtension extends ExtensionPoint {

  /**
   *  The map that represents the event listeners in which the key is the event name.
   * @return the map of event listeners.
   */
  Map<String, BaseEventListener> getEventListeners();

}
