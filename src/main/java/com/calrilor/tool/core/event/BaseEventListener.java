package com.calrilor.tool.core.event;

import java.util.EventListener;

/**
 * Basic interface for EventListener.
 */
public interface BaseEventListener extends EventListener {

    /**
     * Notifies about an event
     *
     * @param eventBean event
     */
    void fireEvent(EventBean eventBean);
}
