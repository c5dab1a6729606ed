/*
 * Runs ordered tests against one real plugin jar and the shared REST server. In setup the jar is
 * built, placed in the productive plugins root, and the server is started in the application's
 * start-up order. Each test then goes over HTTP and reads the event system property, the servlet,
 * scale, config and tray-menu extensions. The tests share state in order: test 1 sees the plugin
 * loaded at start-up, test 2 deactivates, activates, uninstalls and reinstalls it, and test 3
 * installs a new build over it. Test 4 adds and removes a second plugin without extensions.
 */
package com.calrilor.tool.plugins;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.plugins.core.manager.PluginMenuManager;
import com.calrilor.tool.plugins.core.manager.PluginStartManager;
import com.calrilor.tool.server.rest.PlentyRestServer;

import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plugins with a real plugin jar: loaded at start-up, its extension points (events, servlets,
 * tray menu, scales) and configuration, then deactivated, activated, uninstalled and installed over
 * the REST api.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PluginJobsTest
{
	/**
	 * One HTTP client serves every request in the class.
	 */
	private static final HttpClient client = HttpClient.newHttpClient();
	/**
	 * The port is read back from the server after it starts, because every request URL is built
	 * from it.
	 */
	private static int httpPort;
	/**
	 * The path to the first built jar is kept because test 2 reinstalls from these same bytes.
	 */
	private static Path jar;

	/**
	 * Runs once before the ordered tests, so every test works against the same started server and
	 * plugin.
	 */
	@BeforeAll
	static void startLikePlentyTool() throws Exception
	{
		TestHome.init();
		// Both ports come from freePort, which lets the OS pick an unused port. HTTP is switched
		// on so the tests can use plain http URLs.
		PlentyArguments.getInstance().setHTTPSPort(freePort());
		PlentyArguments.getInstance().setHTTPPort(freePort());
		PlentyArguments.getInstance().setEnableHTTP(true);
		// This build uses scale address "hello-scale" and a defaults.json of greeting "hi". The
		// Hello extensions read that greeting, so "hi" shows up in the event property, the servlet
		// reply and the config routes.
		jar = TestPluginJar.build(Files.createTempDirectory(TestHome.init(), "plugin").resolve("hello.jar"), "hello", "hello.HelloPlugin", sources("hello-scale"),
			Collections.singletonMap("defaults.json", "{\"greeting\":\"hi\"}"));
		// The jar goes into the productive plugins root before startActivePlugins runs, which is
		// how test 1 finds it already activated.
		Files.copy(jar, PluginPathHelper.getProductivePluginsRootPath().resolve("hello.jar"));

		// The order of PlentyTool.startupApplication: server built, plugins started, tables, server started.
		PlentyRestServer.getInstance().getServer();
		SqliteHelper.setPragmaJournalMode();
		PluginStartManager.startActivePlugins();
		SqliteHelper.createTables();
		PlentyRestServer.getInstance().getServer().start();
		// The port is read from the server instead of from the arguments.
		httpPort = PlentyRestServer.getInstance().getHTTPPort();
	}

	/**
	 * Runs first. It expects the plugin loaded by setup and its config still at the defaults.json
	 * values.
	 */
	@Test
	@Order(1)
	void pluginStartedAtStartUpServesItsExtensionsAndConfig() throws Exception
	{
		// Checks two fragments of the plugin list JSON. The body is fetched again for each
		// fragment and for the failure message.
		assertTrue(get("/plugins").body().contains("\"pluginId\":\"hello\"") && get("/plugins").body().contains("\"activated\":true"), get("/plugins").body());

		// The path after /events is the key "hello/ping" from the plugin's EventExtension. Its
		// listener sets hello.event to the JSON body, a space and the greeting, giving "{\"n\":1}
		// hi".
		assertEquals(200, post("/events/hello/ping", "application/json", "{\"n\":1}").statusCode());
		assertEquals("{\"n\":1} hi", System.getProperty("hello.event"));
		// The servlet registered under the key "status" is reached at /plugins/hello/api/status.
		// It writes "hello " plus the greeting.
		assertEquals("hello hi", get("/plugins/hello/api/status").body());
		// The scale list is the one from the plugin's ScaleManagerExtension, id 7 with this
		// build's address.
		assertEquals("[{\"id\":7,\"address\":\"hello-scale\"}]", get("/scales").body());
		// The tray menu needs a display, so menu checks run only when the environment is not
		// headless.
		if (!GraphicsEnvironment.isHeadless())
		{
			// The first item of the plugin menu is a submenu labelled with the plugin id. Its
			// first entry is the item added by the plugin's buildMenu.
			assertEquals("hello", PluginMenuManager.getPluginMenu().getItem(0).getLabel());
			assertEquals("Hello item", ((Menu) PluginMenuManager.getPluginMenu().getItem(0)).getItem(0).getLabel());
		}

		assertEquals("{\"greeting\":\"hi\"}", get("/plugins/hello/config").body());
		// Uploads new config as the multipart part "pluginConfig". The next GET shows greeting
		// "hey".
		assertEquals(200, postMultipart("/plugins/hello/config", "pluginConfig", "{\"greeting\":\"hey\"}".getBytes(StandardCharsets.UTF_8)).statusCode());
		assertEquals("{\"greeting\":\"hey\"}", get("/plugins/hello/config").body());
		// The reset route answers with the defaults.json content again.
		assertEquals("{\"greeting\":\"hi\"}", get("/plugins/hello/config/reset").body());
	}

	@Test
	@Order(2)
	void pluginIsDeactivatedActivatedUninstalledAndInstalled() throws Exception
	{
		// Posts with an empty form body. Each check below shows a different extension removed
		// after deactivation.
		assertEquals(200, post("/plugins/hello/deactivate", "application/x-www-form-urlencoded", "").statusCode());
		assertEquals("{\"activated\":false}", get("/plugins/hello/activated").body());
		assertEquals(404, get("/plugins/hello/api/status").statusCode());
		// Clearing the property first means a null after the ping proves the event listener is
		// gone. The ping's status is not checked.
		System.clearProperty("hello.event");
		post("/events/hello/ping", "application/json", "{}");
		assertNull(System.getProperty("hello.event"));
		if (!GraphicsEnvironment.isHeadless())
		{
			assertEquals(0, PluginMenuManager.getPluginMenu().getItemCount());
		}

		// After activation the servlet answers "hello hi" again.
		assertEquals(200, post("/plugins/hello/activate", "application/x-www-form-urlencoded", "").statusCode());
		assertEquals("hello hi", get("/plugins/hello/api/status").body());

		// After uninstall the plugin list is empty, the jar is deleted from the plugins root, and
		// the servlet route is gone.
		assertEquals(200, post("/plugins/hello/uninstall", "application/x-www-form-urlencoded", "").statusCode());
		assertEquals("[]", get("/plugins").body());
		assertFalse(Files.exists(PluginPathHelper.getProductivePluginsRootPath().resolve("hello.jar")));
		assertEquals(404, get("/plugins/hello/api/status").statusCode());

		// Reinstalls from the bytes of the jar built in setup.
		byte[] plugin = Files.readAllBytes(jar);
		StringBuilder md5 = new StringBuilder();
		// Builds the lowercase hex form of the jar's MD5 digest, two digits per byte. For example
		// a byte of 10 becomes "0a" and a byte of -1 becomes "ff", since %x formats a negative
		// Byte as its value plus 256.
		for (byte b : MessageDigest.getInstance("MD5").digest(plugin))
		{
			md5.append(String.format("%02x", b));
		}
		// A LinkedHashMap keeps the parts in the order plugin, md5Hash, activated, and
		// postMultipart writes them in map order.
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("plugin", plugin);
		parts.put("md5Hash", md5.toString().getBytes(StandardCharsets.UTF_8));
		parts.put("activated", "true".getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> installed = postMultipart("/plugins/install", parts);

		assertEquals(200, installed.statusCode(), installed.body());
		assertTrue(installed.body().contains("\"activated\":true"), installed.body());
		assertEquals("hello hi", get("/plugins/hello/api/status").body());
	}

	/**
	 * Relies on test 2 leaving hello installed and active.
	 */
	@Test
	@Order(3)
	void reinstalledPluginReplacesItsScale() throws Exception
	{
		// A new build with the same plugin id and class but scale address "hello-scale-2".
		Path update = TestPluginJar.build(Files.createTempDirectory(TestHome.init(), "plugin").resolve("hello.jar"), "hello", "hello.HelloPlugin",
			sources("hello-scale-2"), Collections.singletonMap("defaults.json", "{\"greeting\":\"hi\"}"));
		// This install sends no md5Hash part, only the jar and the activated flag.
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("plugin", Files.readAllBytes(update));
		parts.put("activated", "true".getBytes(StandardCharsets.UTF_8));

		assertEquals(200, postMultipart("/plugins/install", parts).statusCode());
		// The scale list now shows only the new address under id 7, so installing over the plugin
		// replaced its scale extension instead of adding a second one.
		assertEquals("[{\"id\":7,\"address\":\"hello-scale-2\"}]", get("/scales").body());
	}

	@Test
	@Order(4)
	void pluginWithoutScaleLeavesTheOtherPluginsScale() throws Exception
	{
		// A plugin with only a Plugin subclass, no extensions and no resources.
		Path other = TestPluginJar.build(Files.createTempDirectory(TestHome.init(), "plugin").resolve("other.jar"), "other", "other.OtherPlugin",
			Collections.singletonMap("other.OtherPlugin", "package other;\npublic class OtherPlugin extends org.pf4j.Plugin {\n"
				+ "  public OtherPlugin(org.pf4j.PluginWrapper wrapper) { super(wrapper); }\n}\n"), Collections.emptyMap());
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("plugin", Files.readAllBytes(other));
		parts.put("activated", "true".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, postMultipart("/plugins/install", parts).statusCode());

		assertEquals(200, post("/plugins/other/deactivate", "application/x-www-form-urlencoded", "").statusCode());
		// Deactivating and then uninstalling the other plugin leaves hello's scale list unchanged.
		assertEquals("[{\"id\":7,\"address\":\"hello-scale-2\"}]", get("/scales").body());
		assertEquals(200, post("/plugins/other/activate", "application/x-www-form-urlencoded", "").statusCode());
		assertEquals(200, post("/plugins/other/uninstall", "application/x-www-form-urlencoded", "").statusCode());
		assertEquals("[{\"id\":7,\"address\":\"hello-scale-2\"}]", get("/scales").body());
	}

	/**
	 * Returns the sources for the hello plugin keyed by class name. Only the scale address differs
	 * between builds.
	 */
	private static Map<String, String> sources(String scaleAddress)
	{
		Map<String, String> sources = new HashMap<>();
		sources.put("hello.HelloPlugin", "package hello;\n"
			+ "public class HelloPlugin extends org.pf4j.Plugin {\n"
			+ "  public HelloPlugin(org.pf4j.PluginWrapper wrapper) { super(wrapper); }\n"
			+ "}\n");
		// This class carries PluginContext, and its ContextInjector method stores the injected
		// context in a static field. The extensions below use that field to read config.
		sources.put("hello.HelloContext", "package hello;\n"
			+ "import com.calrilor.tool.plugins.api.context.*;\n"
			+ "@PluginContext public class HelloContext {\n"
			+ "  public static PluginApplicationContext context;\n"
			+ "  @ContextInjector public static void inject(PluginApplicationContext c) { context = c; }\n"
			+ "}\n");
		// greeting() reads the config property on every call, so config changes show up in later
		// event and servlet output without a reload.
		sources.put("hello.HelloExtensions", "package hello;\n"
			+ "import java.util.*;\n"
			+ "import javax.servlet.http.*;\n"
			+ "import com.calrilor.tool.core.event.BaseEventListener;\n"
			+ "import com.calrilor.tool.plugins.api.beans.scales.Scale;\n"
			+ "import com.calrilor.tool.plugins.api.extensions.*;\n"
			+ "public class HelloExtensions {\n"
			+ "  static String greeting() { return HelloContext.context.getPluginConfig().getProperty(\"greeting\"); }\n"
			+ "  @org.pf4j.Extension public static class Events implements EventExtension {\n"
			+ "    public Map<String, BaseEventListener> getEventListeners() {\n"
			+ "      return Collections.singletonMap(\"hello/ping\", e -> System.setProperty(\"hello.event\", e.getJsonData() + \" \" + greeting()));\n"
			+ "    }\n"
			+ "  }\n"
			+ "  @org.pf4j.Extension public static class Servlets implements ServletExtension {\n"
			+ "    public Map<String, HttpServlet> getServlets() {\n"
			+ "      return Collections.singletonMap(\"status\", new HttpServlet() {\n"
			+ "        protected void doGet(HttpServletRequest q, HttpServletResponse r) throws java.io.IOException { r.getWriter().write(\"hello \" + greeting()); }\n"
			+ "      });\n"
			+ "    }\n"
			+ "  }\n"
			+ "  @org.pf4j.Extension public static class Menus implements PopupMenuExtension {\n"
			+ "    public void buildMenu(java.awt.Menu menu) { menu.add(new java.awt.MenuItem(\"Hello item\")); }\n"
			+ "  }\n"
			+ "  @org.pf4j.Extension public static class Scales implements ScaleManagerExtension {\n"
			+ "    public List<Scale> getScales() { Scale s = new Scale(); s.setId(7); s.setAddress(\"" + scaleAddress + "\"); return Collections.singletonList(s); }\n"
			+ "    public Integer getWeight(Integer id) { return 42; }\n"
			+ "    public Scale createScale(String address) { return null; }\n"
			+ "    public Scale updateScale(String id) { return null; }\n"
			+ "  }\n"
			+ "}\n");
		return sources;
	}

	private static HttpResponse<String> get(String path) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> post(String path, String contentType, String body) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + path)).header("Content-Type", contentType)
			.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> postMultipart(String path, String name, byte[] content) throws Exception
	{
		return postMultipart(path, Collections.singletonMap(name, content));
	}

	/**
	 * Encodes each map entry as one form-data part under a fixed boundary.
	 */
	private static HttpResponse<String> postMultipart(String path, Map<String, byte[]> parts) throws Exception
	{
		String boundary = "plugin-test-boundary";
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		for (Map.Entry<String, byte[]> part : parts.entrySet())
		{
			// Only a part named "plugin" gets a filename, and it is always "hello.jar", including
			// for the other plugin's jar. For example the activated part is written as the
			// boundary line, Content-Disposition with name="activated", a blank line, then the
			// bytes "true".
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"" + ("plugin".equals(part.getKey()) ? "; filename=\"hello.jar\"" : "")
				+ "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(part.getValue());
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing delimiter is the boundary followed by "--".
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
			.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static int freePort() throws Exception
	{
		// Binding to port 0 lets the OS choose a free port. The try-with-resources closes the
		// socket before the number is returned, so the server can bind it later.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
