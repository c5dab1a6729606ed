/*
 * Carries one update notification: its event type and, when set, the UpdateBean describing the
 * update.
 */
package com.calrilor.tool.core.update;

public class UpdateEvent
{
	/**
	 * Package-private, so only code in this package can create events.
	 */
	UpdateEvent()
	{
	}

	private UpdateBean updateBean;
	private UpdateEventListener.EventType eventType;

	public UpdateBean getUpdateBean()
	{
		return updateBean;
	}

	public void setUpdateBean(UpdateBean updateBean)
	{
		this.updateBean = updateBean;
	}

	public UpdateEventListener.EventType getEventType()
	{
		return eventType;
	}

	public void setEventType(UpdateEventListener.EventType eventType)
	{
		this.eventType = eventType;
	}
}
