package com.calrilor.tool.core.update;

public interface UpdateEventListener
{
	/**
	 * An event that the updater fired
	 *
	 * @param event
	 */
	void onEvent(UpdateEvent event);

	/**
	 * An enum containing the possible update events. {@link UpdateService#addUpdateEventListener(UpdateEventListener)}
	 * <p>
	 * NO_UPDATE_AVAILABLE no newer update available by install4j update descriptor
	 * <p>
	 * UPDATE_AVAILABLE a new update is available
	 * <p>
	 * ERROR something went wrong
	 */
	enum EventType
	{
		UPDATE_AVAILABLE, NO_UPDATE_AVAILABLE, ERROR
	}
}
