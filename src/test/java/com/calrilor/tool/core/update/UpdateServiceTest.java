/*
 * Checks that an update check reports its outcome to registered listeners, first against a
 * readable update descriptor and then against a path where no descriptor exists. A listener
 * records the event type of each event it receives in order, and the two assertions at the end
 * read those recorded types by position.
 */
package com.calrilor.tool.core.update;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.arguments.PlentyArguments;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The update check reads the update descriptor through the install4j stand-in and tells its
 * listeners.
 */
class UpdateServiceTest
{
	@Test
	void updateCheckReadsDescriptorAndNotifiesListeners() throws Exception
	{
		// The descriptor offers a single entry for version 99.0 with empty updatable-version
		// bounds.
		Path descriptor = TestHome.init().resolve("updates.xml");
		Files.write(descriptor, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<updateDescriptor baseUrl=\"\">\n"
			+ "  <entry fileName=\"base_linux_99_0.sh\" newVersion=\"99.0\" updatableVersionMin=\"\" updatableVersionMax=\"\" singleBundle=\"false\"/>\n"
			+ "</updateDescriptor>\n").getBytes(StandardCharsets.UTF_8));
		// The lambda listener appends only the event type, so the list records events in the order
		// they were delivered.
		List<UpdateEventListener.EventType> events = new ArrayList<>();
		UpdateEventListener listener = event -> events.add(event.getEventType());
		UpdateService.getInstance().addUpdateEventListener(listener);
		try
		{
			// The update argument points the check at the descriptor path instead of a remote
			// location.
			PlentyArguments.getInstance().setUpdate(descriptor.toString());
			UpdateService.getInstance().checkForUpdates(UpdateService.NO_DIALOG);

			// missing.xml is never written, so this second check cannot read a descriptor.
			PlentyArguments.getInstance().setUpdate(descriptor.resolveSibling("missing.xml").toString());
			UpdateService.getInstance().checkForUpdates(UpdateService.NO_DIALOG);
		}
		finally
		{
			// UpdateService is reached through getInstance, so the listener is removed in finally
			// to keep it out of any later check in the same JVM.
			UpdateService.getInstance().removeUpdateEventListener(listener);
		}

		// Outside an installation there is no installed version to update.
		assertEquals(UpdateEventListener.EventType.NO_UPDATE_AVAILABLE, events.get(0));
		// Index 1 is taken as the second check's event, which assumes the first check produced
		// exactly one event.
		assertEquals(UpdateEventListener.EventType.ERROR, events.get(1));
	}
}
