/*
 * Builds a plugin jar with a tray menu extension, starts the active plugins, creates the tray
 * handler, and inspects the popup menu of the single tray icon: fixed entries, a Plugins submenu
 * holding the plugin's own menu, and the exit entry last. Since a bare X server offers no tray,
 * startTrayManager first speaks X11 over the display's Unix socket: it creates a window, claims
 * the tray selection, and keeps a daemon thread that reparents windows asking to dock. The write,
 * read and order helpers send and receive whole little-endian messages on that one channel.
 */
package com.calrilor.tool.core.handler;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.ui.Configuration;
import com.calrilor.tool.plugins.TestPluginJar;
import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.plugins.core.manager.PluginStartManager;

import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * The tray icon and its menu as TrayHandler builds it after the plugins started, under a display.
 * Xvfb has no notification area, so the test owns the X11 system tray selection itself and docks
 * the icon window, which is all the JDK needs to show a tray icon.
 */
class TrayMenuTest
{
	@Test
	void trayMenuHoldsEntriesAndPluginMenuAndOpensConfiguration() throws Exception
	{
		TestHome.init();
		// Skips the test rather than failing it when there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// Runs before TrayHandler, so a tray owner exists when the JDK looks for one.
		startTrayManager(System.getenv("DISPLAY"));
		TestPluginJar.build(PluginPathHelper.getProductivePluginsRootPath().resolve("traymenu.jar"), "traymenu", "traymenu.TrayMenuPlugin", Collections.singletonMap(
			"traymenu.TrayMenuPlugin", "package traymenu; public class TrayMenuPlugin extends org.pf4j.Plugin {"
				+ " public TrayMenuPlugin(org.pf4j.PluginWrapper w) { super(w); }"
				+ " @org.pf4j.Extension public static class Menus implements com.calrilor.tool.plugins.api.extensions.PopupMenuExtension {"
				+ " public void buildMenu(java.awt.Menu m) { m.add(new java.awt.MenuItem(\"Weigh now\")); } } }"), Collections.emptyMap());
		// Plugins start before the handler, so their menu extensions exist when the menu is built.
		PluginStartManager.startActivePlugins();

		TrayHandler.getInstance();

		TrayIcon[] trayIcons = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, trayIcons.length);
		PopupMenu menu = trayIcons[0].getPopupMenu();
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			labels.add(menu.getItem(i).getLabel());
		}
		// The label "-" is how AWT separators read, so the expected order is three entries, a
		// separator, the Plugins submenu and another separator.
		assertEquals(Arrays.asList(PlentyText.getString("openConfiguration"), PlentyText.getString("trayIconMenuItemOpenLogDir"),
			PlentyText.getString("trayIconMenuItemCheckForUpdates"), "-", "Plugins", "-"), labels.subList(0, 6));
		assertEquals(PlentyText.getString("exitPlentyBase"), labels.get(labels.size() - 1));
		// Item 4 is the Plugins submenu; its first item is the plugin's own submenu, labelled with
		// the plugin id.
		Menu pluginMenu = (Menu) ((Menu) menu.getItem(4)).getItem(0);
		assertEquals("traymenu", pluginMenu.getLabel());
		assertEquals("Weigh now", pluginMenu.getItem(0).getLabel());

		MenuItem openConfiguration = menu.getItem(0);
		// Calling the listeners directly does what choosing the menu entry would do.
		for (ActionListener listener : openConfiguration.getActionListeners())
		{
			listener.actionPerformed(new ActionEvent(openConfiguration, ActionEvent.ACTION_PERFORMED, ""));
		}
		// The dialog opens asynchronously, so its visibility is polled every 50 ms for up to ten
		// seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!configurationVisible() && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		assertTrue(configurationVisible());
	}

	private static boolean configurationVisible()
	{
		for (Window window : Window.getWindows())
		{
			if (window instanceof Configuration && window.isVisible())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A minimal X11 client that owns _NET_SYSTEM_TRAY_S0 and reparents every window that asks to be
	 * docked into its own window.
	 */
	private static void startTrayManager(String display) throws IOException
	{
		// The display number is what follows the colon, up to any screen suffix: ":99.0" gives 99,
		// whose socket is /tmp/.X11-unix/X99.
		String number = display.substring(display.indexOf(':') + 1).split("\\.")[0];
		SocketChannel channel = SocketChannel.open(StandardProtocolFamily.UNIX);
		channel.connect(UnixDomainSocketAddress.of(Path.of("/tmp/.X11-unix/X" + number)));

		// Connection setup in the X11 protocol: "l" asks for little-endian messages, protocol
		// version 11.0, and no authorization name or data, 12 bytes in all.
		ByteBuffer setup = order(ByteBuffer.allocate(12)).put((byte) 'l').put((byte) 0).putShort((short) 11).putShort((short) 0)
			.putShort((short) 0).putShort((short) 0).putShort((short) 0);
		write(channel, setup);
		ByteBuffer header = read(channel, 8);
		// First byte 1 means the server accepted; bytes 6 and 7 of the header give the length of
		// the rest of the reply in 4-byte units.
		if (header.get(0) != 1)
		{
			throw new IOException("X server refused the connection");
		}
		ByteBuffer info = read(channel, (header.getShort(6) & 0xffff) * 4);
		// From the setup data come the resource id base, the vendor string length and the number
		// of pixmap formats. The first screen's root window follows the vendor string, padded to 4
		// bytes, and 8 bytes for each format.
		int idBase = info.getInt(4);
		int vendorLength = info.getShort(16) & 0xffff;
		int formats = info.get(21) & 0xff;
		int root = info.getInt(32 + ((vendorLength + 3) & ~3) + 8 * formats);
		// Ids inside the client's own base range are free for it to use; this is the only window
		// the client creates.
		int window = idBase | 1;

		byte[] name = "_NET_SYSTEM_TRAY_S0".getBytes(StandardCharsets.US_ASCII);
		// The name is padded to a multiple of 4, and the length field counts 4-byte units: for the
		// 19-byte name that is 2 + (19 + 3) / 4 = 7 units, matching the 28-byte buffer.
		ByteBuffer internAtom = order(ByteBuffer.allocate(8 + ((name.length + 3) & ~3))).put((byte) 16).put((byte) 0)
			.putShort((short) (2 + (name.length + 3) / 4)).putShort((short) name.length).putShort((short) 0).put(name);
		write(channel, internAtom);
		// The 32-byte reply carries the atom at offset 8.
		int selection = read(channel, 32).getInt(8);

		// A 64x64 input-output window (class 1) directly under the root, with an empty value mask;
		// it becomes the parent of docked icons.
		ByteBuffer createWindow = order(ByteBuffer.allocate(32)).put((byte) 1).put((byte) 0).putShort((short) 8).putInt(window).putInt(root)
			.putShort((short) 0).putShort((short) 0).putShort((short) 64).putShort((short) 64).putShort((short) 0).putShort((short) 1).putInt(0).putInt(0);
		// Makes that window owner of the tray selection, with time 0 meaning the current server
		// time.
		ByteBuffer setSelectionOwner = order(ByteBuffer.allocate(16)).put((byte) 22).put((byte) 0).putShort((short) 4).putInt(window).putInt(selection).putInt(0);
		write(channel, createWindow);
		write(channel, setSelectionOwner);

		// Reads the server's 32-byte events and replies one after the other for the rest of the
		// JVM's life.
		Thread docker = new Thread(() -> {
			try
			{
				while (true)
				{
					ByteBuffer event = read(channel, 32);
					int code = event.get(0) & 0x7f;
					// A reply can be longer than 32 bytes; its extra length, in 4-byte units, is
					// read and dropped so the next read starts on a message boundary.
					if (code == 1)
					{
						read(channel, event.getInt(4) * 4);
					}
					else if (code == 33 && event.getInt(16) == 0)
					{
						// An event of code 33 whose word at offset 16 is zero is taken as a dock
						// request; the window id at offset 20 is moved into the tray window at
						// position 0,0.
						ByteBuffer reparent = order(ByteBuffer.allocate(16)).put((byte) 7).put((byte) 0).putShort((short) 4).putInt(event.getInt(20))
							.putInt(window).putShort((short) 0).putShort((short) 0);
						write(channel, reparent);
					}
				}
			}
			catch (IOException e)
			{
				// The connection ends with the test JVM.
			}
		});
		// Daemon, so the thread blocked in read doesn't keep the test JVM running.
		docker.setDaemon(true);
		docker.start();
	}

	private static ByteBuffer order(ByteBuffer buffer)
	{
		return buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Puts move the position, so the buffer is reset to position 0 and its full capacity before
	 * sending, and the whole buffer goes out; a single channel write may send only part of it,
	 * hence the loop.
	 */
	private static void write(SocketChannel channel, ByteBuffer buffer) throws IOException
	{
		// The whole buffer goes out, padding included.
		buffer.clear();
		while (buffer.hasRemaining())
		{
			channel.write(buffer);
		}
	}

	/**
	 * Loops until exactly length bytes have arrived, and turns end of stream into an IOException,
	 * which also ends the docker thread; flip makes the bytes readable from position 0.
	 */
	private static ByteBuffer read(SocketChannel channel, int length) throws IOException
	{
		ByteBuffer buffer = order(ByteBuffer.allocate(length));
		while (buffer.hasRemaining())
		{
			if (channel.read(buffer) < 0)
			{
				throw new IOException("X connection closed");
			}
		}
		buffer.flip();
		return buffer;
	}
}
