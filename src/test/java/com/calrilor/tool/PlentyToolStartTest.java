/*
 * Launches the program's main class as its own java process with user.home pointed at a fresh temp
 * folder, then checks its behaviour from outside: the HTTPS and HTTP health checks, the files it
 * creates, the download clean-up, plugin servlets, the updater launch and commands typed on its
 * standard input. The start helper builds the command line from the test JVM's own java binary and
 * class path and merges stdout and stderr into one log file. It returns only once that log shows
 * the worker queue running, and every later wait polls the log or the file system through waitFor.
 * The one process handle lives in a field so the after-each hook can kill whatever is still
 * running.
 */
package com.calrilor.tool;

import com.calrilor.tool.plugins.TestPluginJar;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts PlentyTool.main in its own JVM, as the README's start command does, on a fresh home folder,
 * and talks to it over HTTPS, HTTP and its console.
 */
class PlentyToolStartTest
{
	/**
	 * The JVM started by the current test; each start replaces it, and stop kills it if the test
	 * left it running.
	 */
	private Process process;

	@AfterEach
	void stop()
	{
		// A test that ends with the exit command, or a start that failed, leaves a dead process
		// that needs no kill; an assertion failing mid-test leaves a live one that would keep
		// holding its ports.
		if (process != null && process.isAlive())
		{
			process.destroyForcibly();
		}
	}

	@Test
	void freshStartServesHttpsAndHttpTakesTypedCommandsCleansUpAndLaunchesUpdater() throws Exception
	{
		// Both folders sit under TestHome's shared temp folder, so nothing the program writes
		// reaches the real home.
		Path home = Files.createTempDirectory(TestHome.init(), "fresh-home");
		Path installation = Files.createTempDirectory(TestHome.init(), "installation");
		Files.createDirectories(installation.resolve(".install4j"));
		// The install4j parameter file gives the program an application version and a launcher
		// with id 240 that points at updater.sh; the automatic update check is expected to run
		// that launcher.
		Files.write(installation.resolve(".install4j/i4jparams.conf"),
			"<config><general applicationVersion=\"1.0.0\"/><launcher id=\"240\" file=\"updater.sh\"/></config>".getBytes(StandardCharsets.UTF_8));
		// The script writes its arguments to updater-args.txt in its working directory, which
		// start sets to the installation folder, so the test can read what the program passed.
		Path updater = Files.write(installation.resolve("updater.sh"), "#!/bin/sh\necho \"$@\" > updater-args.txt\n".getBytes(StandardCharsets.UTF_8));
		updater.toFile().setExecutable(true);
		// An old download the scheduled clean-up removes right at start.
		Path downloads = Files.createDirectories(home.resolve(".storehub/Downloads"));
		Path oldPdf = Files.write(downloads.resolve("old.pdf"), new byte[]{1});
		// Forty days back is expected to be past the kept days, so the clean-up at start deletes
		// this file.
		Files.setLastModifiedTime(oldPdf, FileTime.from(Instant.now().minus(40, ChronoUnit.DAYS)));
		int httpPort = freePort();
		int httpsPort = freePort();
		String descriptor = installation.resolve("updates.xml").toString();

		// start returns only after the log shows "Start worker queue!", so the servers and files
		// checked next are already set up.
		Path log = start(home, installation, false, "--noProp", "--enableHTTP", "--http-port", "" + httpPort, "--https-port", "" + httpsPort,
			"--checkUpdatesAutomatically", "--update", descriptor, "--test");

		// The HTTPS call goes through httpsClient, which trusts the bundled self-signed
		// certificate that a default client would reject.
		assertEquals(200, get(httpsClient(), "https://localhost:" + httpsPort + "/healthcheck").statusCode());
		assertEquals(200, get(HttpClient.newHttpClient(), "http://localhost:" + httpPort + "/healthcheck").statusCode());
		assertTrue(Files.isRegularFile(home.resolve(".storehub/config.db")));
		assertTrue(Files.isRegularFile(home.resolve(".storehub/plentyBase.properties")));
		assertTrue(Files.isRegularFile(downloads.resolve("testPage.pdf")));
		// The clean-up runs from a schedule, so its effect is polled for up to 60 seconds instead
		// of asserted at once.
		waitFor(() -> !Files.exists(oldPdf), "old download cleaned up");
		// The versioned Accept header selects the v2 variant of the tests endpoint, and the body
		// is matched exactly.
		assertEquals("{version : v2}", HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + "/tests/versions"))
			.header("Accept", "application/vnd.calrilor.v2+json").build(), HttpResponse.BodyHandlers.ofString()).body());
		// Tray and updater only come up with a display, so on a headless machine these checks are
		// skipped and the test goes straight to the console.
		if (!GraphicsEnvironment.isHeadless())
		{
			// Under a display the tray thread builds the configuration dialog, and the automatic
			// update check hands the update to the installation's updater launcher.
			waitFor(() -> read(log).contains("Initialize configuration dialog!"), "tray started");
			waitFor(() -> Files.exists(installation.resolve("updater-args.txt")), "updater launched");
			// The descriptor path arrives as a single -VcustomUpdatesUrl argument; trim drops the
			// newline that echo adds.
			assertEquals("-VcustomUpdatesUrl=" + descriptor, read(installation.resolve("updater-args.txt")).trim());
		}

		// The process's standard input is the program's console; each command ends in a newline,
		// and flush pushes it through the pipe right away.
		OutputStream console = process.getOutputStream();
		console.write("accessToken -add typed-at-start\naccessToken -list\n".getBytes(StandardCharsets.UTF_8));
		console.flush();
		// The token list is written to the log, so finding the quoted token shows that both
		// commands ran, add before list.
		waitFor(() -> read(log).contains("\"typed-at-start\""), "token listed");
		console.write("exit\n".getBytes(StandardCharsets.UTF_8));
		console.flush();

		// Exit code 0 within 20 seconds shows the exit command shut the program down, rather than
		// stop killing it afterwards.
		assertTrue(process.waitFor(20, TimeUnit.SECONDS), "exit command ends the program");
		assertEquals(0, process.exitValue());
	}

	@Test
	void headlessStartTakesPortsAndHttpFromPropertyFileAndStartsMenuPlugin() throws Exception
	{
		Path home = Files.createTempDirectory(TestHome.init(), "fresh-home");
		int httpPort = freePort();
		int httpsPort = freePort();
		Files.createDirectories(home.resolve(".storehub"));
		// The property file is written before start, giving the ports the program should use and
		// turning HTTP on.
		Files.write(home.resolve(".storehub/plentyBase.properties"),
			("httpsPort=" + httpsPort + "\nhttpPort=" + httpPort + "\nenableHTTP=true\n").getBytes(StandardCharsets.UTF_8));

		// A plugin with a tray menu: without a display it starts without its menu.
		Map<String, String> sources = new HashMap<>();
		// TestPluginJar compiles these sources into a plugin jar; the class named here is the
		// plugin class, and the extensions follow in the second source.
		sources.put("menu.MenuPlugin", "package menu; public class MenuPlugin extends org.pf4j.Plugin {"
			+ " public MenuPlugin(org.pf4j.PluginWrapper w) { super(w); } }");
		// The menu extension needs AWT, while the servlet extension registers a servlet under
		// "ok", which the program serves at /plugins/menu/api/ok.
		sources.put("menu.MenuExtensions", "package menu; import java.util.*; import javax.servlet.http.*;"
			+ " import com.calrilor.tool.plugins.api.extensions.*; public class MenuExtensions {"
			+ " @org.pf4j.Extension public static class Menus implements PopupMenuExtension { public void buildMenu(java.awt.Menu m) { m.add(new java.awt.MenuItem(\"x\")); } }"
			+ " @org.pf4j.Extension public static class Servlets implements ServletExtension { public Map<String, HttpServlet> getServlets() {"
			+ " return Collections.singletonMap(\"ok\", new HttpServlet() { protected void doGet(HttpServletRequest q, HttpServletResponse r) throws java.io.IOException"
			+ " { r.getWriter().write(\"menu plugin\"); } }); } } }");
		// Placed in the productive plugin folder below the temp home, so the program loads it at
		// start.
		TestPluginJar.build(home.resolve(".storehub/PluginProductive/menu.jar"), "menu", "menu.MenuPlugin", sources, Collections.emptyMap());

		// The property file overrides the arguments (here: other ports, HTTP off).
		Path log = start(home, home, true, "--https-port", "" + freePort(), "--http-port", "" + freePort());

		HttpClient client = HttpClient.newHttpClient();
		// Only the ports from the property file answer, not the ones passed as arguments, which
		// shows the file wins over the command line.
		assertEquals(200, get(client, "http://localhost:" + httpPort + "/healthcheck").statusCode());
		assertEquals(200, get(httpsClient(), "https://localhost:" + httpsPort + "/healthcheck").statusCode());
		// DISPLAY was removed from the child's environment, so the tray and its dialog are never
		// built; by now startup has finished, so the line's absence is final.
		assertFalse(read(log).contains("Initialize configuration dialog!"));
		// The plugin started despite its tray menu extension, because its servlet answers.
		assertEquals("menu plugin", get(client, "http://localhost:" + httpPort + "/plugins/menu/api/ok").body());
		// The deactivate endpoint takes a form POST with an empty body; status 200 is expected.
		assertEquals(200, client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + "/plugins/menu/deactivate"))
			.POST(HttpRequest.BodyPublishers.noBody()).header("Content-Type", "application/x-www-form-urlencoded").build(), HttpResponse.BodyHandlers.ofString()).statusCode());
	}

	@Test
	void busyHttpsPortEndsTheStart() throws Exception
	{
		Path home = Files.createTempDirectory(TestHome.init(), "fresh-home");
		// The socket stays bound on its port for the whole run, so the program's HTTPS bind on
		// that port fails.
		try (ServerSocket busy = new ServerSocket(0))
		{
			// The command is built here rather than through start, because start asserts that the
			// process is still alive, and this run is expected to end.
			List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), PlentyTool.class.getName(), "--noProp", "--https-port", "" + busy.getLocalPort()));
			Path log = Files.createTempFile(TestHome.init(), "plentytool", ".log");
			process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();

			// The program is expected to stop by itself within 60 seconds and with exit code 0
			// even though the start failed.
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, process.exitValue());
			// The log is passed as the failure message so the actual output shows when the text is
			// absent.
			assertTrue(read(log).contains("HTTPS port '" + busy.getLocalPort() + "' is already in use"), read(log));
			// The database is only created after the port check, so a failed bind leaves the data
			// folder without config.db.
			assertFalse(Files.exists(home.resolve(".storehub/config.db")));
		}
	}

	/**
	 * Runs java from the test JVM's java.home with the same class path, so the child sees the
	 * program, its libraries and the test classes. The working directory decides where relative
	 * paths in the child land, such as the updater script's output file. headless removes DISPLAY
	 * from the child's environment only, so AWT in the child finds no display. The wait ends on
	 * the start message or on the process dying, and the assertion then fails with the log as its
	 * message.
	 */
	private Path start(Path home, Path workingDirectory, boolean headless, String... arguments) throws Exception
	{
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-Duser.home=" + home);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(PlentyTool.class.getName());
		command.addAll(Arrays.asList(arguments));
		Path log = Files.createTempFile(TestHome.init(), "plentytool", ".log");
		ProcessBuilder builder = new ProcessBuilder(command).directory(workingDirectory.toFile()).redirectErrorStream(true).redirectOutput(log.toFile());
		if (headless)
		{
			// The environment map is a copy for the child, so the test JVM keeps its own DISPLAY.
			builder.environment().remove("DISPLAY");
		}
		process = builder.start();
		// Checking isAlive as well keeps a failed start from waiting out the full 60 seconds.
		waitFor(() -> read(log).contains("Start worker queue!") || !process.isAlive(), "program started");
		assertTrue(process.isAlive(), read(log));
		return log;
	}

	private static HttpResponse<String> get(HttpClient client, String url) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Trusts the program's bundled self-signed certificate.
	 */
	private static HttpClient httpsClient() throws Exception
	{
		// Loads the PKCS12 file from the class path with its password and makes it the only trust
		// store, so this client accepts exactly the program's certificate.
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream inputStream = PlentyToolStartTest.class.getResourceAsStream("/plentyBase.pfx"))
		{
			keyStore.load(inputStream, "plentyBase".toCharArray());
		}
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// No key managers, so the client presents no certificate of its own; the null random
		// source means the default one.
		sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
		return HttpClient.newBuilder().sslContext(sslContext).build();
	}

	/**
	 * Polls every 100 ms for up to 60 seconds and fails with the given label. Conditions can't
	 * throw checked exceptions, which is why file access inside them goes through read.
	 */
	private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("Timed out waiting for: " + what);
			}
			Thread.sleep(100);
		}
	}

	/**
	 * A file that can't be read yet, such as a log before the child wrote to it, gives an empty
	 * string, so polls simply try again.
	 */
	private static String read(Path file)
	{
		try
		{
			return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return "";
		}
	}

	/**
	 * Binding port 0 makes the system pick an unused port; the socket is closed on return so the
	 * port can be handed to the program.
	 */
	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
