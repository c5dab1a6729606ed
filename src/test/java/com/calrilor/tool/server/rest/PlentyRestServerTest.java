/*
 * Sends real HTTP and HTTPS requests to the REST server built by PlentyRestServer, which is shared
 * with other test classes. Setup sets ports, test mode and tables, starts the server and makes
 * sure an HTTP connector is running. It then reads the actual ports back, because the server may
 * already have been built by another class with other arguments. Tests that change shared state,
 * such as token authentication, the directory whitelist or a scale extension, undo the change in
 * finally. The domain whitelist and event listener added by their tests are left in place.
 */
package com.calrilor.tool.server.rest;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.core.event.EventListenerManager;
import com.calrilor.tool.core.handler.commands.helper.AccessTokenHelper;
import com.calrilor.tool.core.security.DirectoryAdministration;
import com.calrilor.tool.core.security.DirectoryBean;
import com.calrilor.tool.core.security.DomainAdministration;
import com.calrilor.tool.core.security.DomainBean;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.plugins.api.beans.scales.Scale;
import com.calrilor.tool.plugins.api.extensions.ScaleManagerExtension;
import com.calrilor.tool.plugins.core.manager.PluginScaleManager;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The REST calls through the server as PlentyRestServer builds it: HTTPS with the bundled keystore,
 * HTTP, the filters, the error handler and the resources.
 */
class PlentyRestServerTest
{
	/**
	 * These ports are read from the server, not from the arguments set in setup.
	 */
	private static int httpPort;
	private static int httpsPort;
	/**
	 * One plain client serves all HTTP requests. The HTTPS test builds its own client.
	 */
	private static final HttpClient client = HttpClient.newHttpClient();

	/**
	 * The server is a singleton shared with other test classes: whoever comes first builds and
	 * starts it, and nobody stops it, since a stopped Jersey servlet can't be started again.
	 */
	@BeforeAll
	static void startServer() throws Exception
	{
		TestHome.init();
		PlentyArguments.getInstance().setHTTPSPort(freePort());
		PlentyArguments.getInstance().setHTTPPort(freePort());
		PlentyArguments.getInstance().setEnableHTTP(true);
		// Test mode is what test resources need to be served, as checked by
		// testResourcesAreServedInTestMode.
		PlentyArguments.getInstance().setTest(true);
		// Tables are created before the server starts, since several routes read and write the
		// database.
		SqliteHelper.createTables();
		PlentyRestServer.getInstance().getServer().start();
		// If the server was built earlier without an HTTP connector, one is added on a new free
		// port.
		if (!PlentyRestServer.getInstance().isHTTPServerRunning())
		{
			PlentyRestServer.getInstance().addAndStartHTTPConnector(freePort(), null);
		}
		httpsPort = PlentyRestServer.getInstance().getHTTPSPort();
		httpPort = PlentyRestServer.getInstance().getHTTPPort();
	}

	@Test
	void healthCheckOverHttpsWithBundledKeystore() throws Exception
	{
		// Loads the bundled PKCS12 keystore from the classpath and uses it only as a trust store.
		// The client then accepts the certificate the server presents from that keystore.
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream inputStream = getClass().getResourceAsStream("/plentyBase.pfx"))
		{
			keyStore.load(inputStream, "plentyBase".toCharArray());
		}
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Passing null key managers means no client certificate is sent.
		sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
		HttpClient httpsClient = HttpClient.newBuilder().sslContext(sslContext).build();

		HttpResponse<String> response = httpsClient.send(HttpRequest.newBuilder(URI.create("https://localhost:" + httpsPort + "/healthcheck")).build(),
			HttpResponse.BodyHandlers.ofString());

		assertEquals(200, response.statusCode());
	}

	@Test
	void accessTokenFilterRejectsMissingTokenAndAcceptsStoredOne() throws Exception
	{
		// Stores a default access token with the value "rest-test-token" before authentication is
		// switched on.
		TokenAdministration.getInstance().createOrUpdate(AccessTokenHelper.getDefaultAccessToken("rest-test-token"));
		PlentyArguments.getInstance().setAccessTokenAuthenticationEnabled(true);
		try
		{
			// A request without an Authorization header gets 403 and the fixed plain message.
			HttpResponse<String> withoutToken = get("/system/macaddress");
			assertEquals(403, withoutToken.statusCode());
			assertEquals("Unauthorized: the access token is missing or not accepted.", withoutToken.body());

			// The Authorization header carries the raw token value with no scheme prefix.
			HttpResponse<String> withToken = client.send(request("/system/macaddress").header("Authorization", "rest-test-token").build(),
				HttpResponse.BodyHandlers.ofString());
			assertEquals(200, withToken.statusCode());
			// The health check still answers 200 with authentication on and no token sent.
			assertEquals(200, get("/healthcheck").statusCode());
		}
		finally
		{
			// Authentication is switched off again because the arguments instance is shared with
			// every other test.
			PlentyArguments.getInstance().setAccessTokenAuthenticationEnabled(false);
		}
	}

	@Test
	void aboutGivesVersionAndLibraries() throws Exception
	{
		assertEquals("{\"version\":\"" + ApplicationSettings.getApplicationVersion() + "\"}", get("/about/version").body());
		assertTrue(get("/about/thirdparty").body().contains("\"name\":\"Jetty\""));
	}

	@Test
	void systemIdIsTheMacAddress() throws Exception
	{
		HttpResponse<String> response = get("/system/macaddress");

		assertEquals(200, response.statusCode());
		// Only the JSON key is checked, since the value depends on the machine.
		assertTrue(response.body().startsWith("{\"macAddress\":"));
	}

	@Test
	void eventReachesPluginListener() throws Exception
	{
		AtomicReference<String> received = new AtomicReference<>();
		// Registers a listener for the key "test/ping" under a plugin id. POST /events/test/ping
		// delivers the request body to it as the event's JSON data.
		EventListenerManager.addEventListener("test/ping", "test-plugin", eventBean -> received.set(eventBean.getJsonData()));

		HttpResponse<String> response = client.send(request("/events/test/ping").header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString("{\"a\":1}")).build(), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, response.statusCode());
		assertEquals("{\"a\":1}", received.get());
	}

	@Test
	void clientLogLandsInClientLogFile() throws Exception
	{
		HttpResponse<String> response = client.send(request("/logs").header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString("{\"level\":\"WARN\",\"tag\":\"SHOP\",\"message\":\"client says hello\"}")).build(),
			HttpResponse.BodyHandlers.ofString());

		assertEquals(200, response.statusCode());
		String clientLog = new String(Files.readAllBytes(Paths.get(ApplicationSettings.getLogsDirectory(), "client.log")), StandardCharsets.UTF_8);
		// The level shows up padded as "[WARN ]" and the tag in brackets, both in the file
		// client.log under the logs directory.
		assertTrue(clientLog.contains("[WARN ]") && clientLog.contains("[SHOP]") && clientLog.contains("client says hello"), clientLog);
	}

	@Test
	void directoryBrowserListsChildren() throws Exception
	{
		Path directory = Files.createTempDirectory(TestHome.init(), "browse");
		Files.createDirectory(directory.resolve("child"));

		// depth=1 asks for the direct children of the URL-encoded directory path.
		HttpResponse<String> response = get("/directories?depth=1&directoryPath=" + encode(directory.toString()));

		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("\"path\":\"" + directory.resolve("child") + "\""), response.body());
	}

	@Test
	void savedFileCanBeDownloaded() throws Exception
	{
		Path directory = Files.createTempDirectory(TestHome.init(), "files");
		HttpResponse<String> saved = saveNote(directory);

		assertEquals(200, saved.statusCode(), saved.body());
		// An empty failedFiles list means every file in the request was written.
		assertEquals("{\"failedFiles\":[]}", saved.body());
		assertEquals("hello file", get("/files?filePath=" + encode(directory.resolve("note.txt").toString())).body());
	}

	@Test
	void savingBesideAWhitelistedDirectoryIsRefused() throws Exception
	{
		Path base = Files.createTempDirectory(TestHome.init(), "whitelist");
		ArrayList<DirectoryBean> whitelist = new ArrayList<>();
		// Whitelists only the docs directory under a fresh temp base.
		whitelist.add(new DirectoryBean(null, base.resolve("docs").toString(), true, true));
		DirectoryAdministration.addAndUpdateDirectoryList(whitelist);
		try
		{
			// docs/sub lies inside the whitelisted docs and is saved with 200. docs2 starts with
			// the same characters but is a sibling directory, so the save is refused with 409.
			for (String directory : new String[] { "docs/sub", "docs2" })
			{
				Files.createDirectories(base.resolve(directory));
				HttpResponse<String> saved = saveNote(base.resolve(directory));
				assertEquals(directory.equals("docs2") ? 409 : 200, saved.statusCode(), directory + ": " + saved.body());
			}
		}
		finally
		{
			// Removes the whitelist entry again so later file tests are not limited by it.
			DirectoryAdministration.removeDeletedDirectories(whitelist);
		}
	}

	@Test
	void changingToABusyPortKeepsTheOldPort() throws Exception
	{
		// The socket keeps its port bound while the HTTP connector is asked to move to it, so the
		// move cannot bind that port.
		try (ServerSocket busy = new ServerSocket(0))
		{
			PlentyRestServer.getInstance().changePortOnConnector(busy.getLocalPort(), "http");
		}

		// The health check on the original port shows the connector still serves there.
		assertEquals(200, get("/healthcheck").statusCode());
	}

	@Test
	void failingRequestAnswersServerError() throws Exception
	{
		// Asking for a file that does not exist gives 500, and the health check after it shows the
		// server keeps answering.
		assertEquals(500, get("/files?filePath=" + encode(TestHome.init().resolve("missing.txt").toString())).statusCode());
		assertEquals(200, get("/healthcheck").statusCode());
	}

	@Test
	void printHistoryEntryIsStoredAndRead() throws Exception
	{
		String entry = "{\"documentType\":\"invoice\",\"description\":\"2\",\"filePath\":\"/tmp/x.pdf\",\"printerConfigId\":1}";

		HttpResponse<String> created = client.send(request("/printers/history").header("Content-Type", "application/x-www-form-urlencoded").header("Accept", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString("printHistoryEntryJson=" + encode(entry))).build(), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, created.statusCode(), created.body());
		// Takes the digits from the quoted "id" value in the create response. For a body
		// containing "id":"12" this gives 12.
		String id = created.body().replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		String read = get("/printers/history/" + id).body();
		assertTrue(read.contains("\"documentType\":\"invoice\"") && read.contains("\"filePath\":\"/tmp/x.pdf\""), read);
	}

	@Test
	void printerConfigIsCreatedReadAndDeleted() throws Exception
	{
		String config = "{\"configName\":\"Office\",\"printerName\":\"PDF\",\"paperTray\":\"Default\",\"paperSize\":\"A4\","
			+ "\"paperOrientation\":\"portrait\",\"paperScale\":\"fit_to_page\",\"duplexMode\":\"\",\"showPrintDialog\":false,"
			+ "\"paperHeight\":0,\"paperWidth\":0,\"marginLeft\":0,\"marginRight\":0,\"marginTop\":0,\"marginBottom\":0,"
			+ "\"autoRotateAndCenter\":false,\"printerPlugin\":\"Standard\"}";

		HttpResponse<String> created = client.send(request("/printers/configs").header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("config=" + encode(config))).build(), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, created.statusCode(), created.body());
		String id = created.body().replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		// The config list shows each entry as id and name, with the id as a bare number.
		assertTrue(get("/printers/configs").body().contains("{\"id\":" + id + ",\"configName\":\"Office\"}"));
		assertTrue(get("/printers/configs/" + id).body().contains("\"printerName\":\"PDF\""));
		// After DELETE, reading the same id gives 404.
		assertEquals(200, client.send(request("/printers/configs/" + id).DELETE().build(), HttpResponse.BodyHandlers.ofString()).statusCode());
		assertEquals(404, get("/printers/configs/" + id).statusCode());
	}

	@Test
	void swaggerDescribesTheApi() throws Exception
	{
		HttpResponse<String> response = get("/swagger.json");

		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("\"/healthcheck\""), response.body());
	}

	@Test
	void pluginsAreListed() throws Exception
	{
		HttpResponse<String> response = get("/plugins");

		assertEquals(200, response.statusCode());
		// Expects no plugins to be installed on the shared server when this runs.
		assertEquals("[]", response.body());
	}

	@Test
	void scalesComeFromTheScaleExtension() throws Exception
	{
		Scale scale = new Scale();
		scale.setId(1);
		scale.setAddress("COM1");
		// Registers an anonymous scale extension that reports one scale, id 1 at COM1. It returns
		// weight 1250 for id 1 and null for any other id.
		PluginScaleManager.getInstance().registerExtension(new ScaleManagerExtension()
		{
			public List<Scale> getScales()
			{
				return Collections.singletonList(scale);
			}

			public Integer getWeight(Integer id)
			{
				return id == 1 ? 1250 : null;
			}

			public Scale createScale(String address)
			{
				return null;
			}

			public Scale updateScale(String id)
			{
				return null;
			}
		});
		try
		{
			assertEquals("[{\"id\":1,\"address\":\"COM1\"}]", get("/scales").body());
			assertEquals("{\"weight\":1250}", get("/scales/1/weight").body());
		}
		finally
		{
			// Unregisters the extension so the scale routes no longer use it after this test.
			PluginScaleManager.getInstance().unregisterExtension();
		}
	}

	@Test
	void tooHighMinVersionIsRefused() throws Exception
	{
		// A minVersion header above the application version gets 400 with errorCode 1. The same
		// check as a query parameter with 0.0.1 is accepted.
		HttpResponse<String> response = client.send(request("/healthcheck").header("minVersion", "999.0.0").build(), HttpResponse.BodyHandlers.ofString());

		assertEquals(400, response.statusCode());
		assertTrue(response.body().startsWith("{\"errorCode\":1,\"errorMessage\":"), response.body());
		assertEquals(200, get("/healthcheck?minVersion=0.0.1").statusCode());
	}

	@Test
	void corsHeadersOnlyForWhitelistedDomains() throws Exception
	{
		// Whitelists the exact domain example.org at position 0 and the wildcard *.example.com at
		// position 1. The domains are not removed afterwards.
		DomainBean domain = new DomainBean();
		domain.setDomain("example.org");
		domain.setAccess(true);
		domain.setPosition(0);
		DomainBean wildcard = new DomainBean();
		wildcard.setDomain("*.example.com");
		wildcard.setAccess(true);
		wildcard.setPosition(1);
		ArrayList<DomainBean> domains = new ArrayList<>();
		domains.add(domain);
		domains.add(wildcard);
		DomainAdministration.addAndUpdateDomainList(domains);

		HttpResponse<String> allowed = client.send(request("/healthcheck").header("Origin", "https://shop.example.org").build(), HttpResponse.BodyHandlers.ofString());
		HttpResponse<String> wildcardAllowed = client.send(request("/healthcheck").header("Origin", "https://shop.example.com").build(), HttpResponse.BodyHandlers.ofString());
		HttpResponse<String> other = client.send(request("/healthcheck").header("Origin", "https://evil.example.net").build(), HttpResponse.BodyHandlers.ofString());

		// An allowed origin is echoed back in full, scheme included. The subdomain
		// shop.example.org is allowed by the plain example.org entry, and shop.example.com by the
		// wildcard.
		assertEquals("https://shop.example.org", allowed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
		assertEquals("https://shop.example.com", wildcardAllowed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
		// evil.example.net matches neither entry, so the header is missing altogether.
		assertNull(other.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
	}

	@Test
	void errorHandlerAnswersWithPlainMessage() throws Exception
	{
		HttpResponse<String> response = get("/no/such/resource");

		assertEquals(404, response.statusCode());
		// For an unknown path the error handler answers 404 without an HTML page or the server's
		// name.
		assertTrue(!response.body().contains("<html") && !response.body().contains("jetty"), response.body());
	}

	@Test
	void testResourcesAreServedInTestMode() throws Exception
	{
		// The vendor media type with v2 in the Accept header selects version 2 of the test
		// resource.
		HttpResponse<String> response = client.send(request("/tests/versions").header("Accept", "application/vnd.calrilor.v2+json").build(),
			HttpResponse.BodyHandlers.ofString());

		assertEquals("{version : v2}", response.body());
	}

	private static HttpRequest.Builder request(String path)
	{
		return HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + path));
	}

	/** Saves "hello file" as note.txt into the directory through the files route. */
	private static HttpResponse<String> saveNote(Path directory) throws Exception
	{
		// One file description: the directory path with a trailing slash, name note and extension
		// txt. The content is read base64-encoded from the form parameter file1.
		String files = "[{\"id\":\"1\",\"reference\":{\"directory\":\"" + directory + "/\",\"name\":\"note\",\"extension\":\"txt\"},"
			+ "\"content\":{\"formParameter\":\"file1\",\"encoding\":\"base64\",\"type\":\"text/plain\"}}]";
		// Both form fields are URL-encoded, and file1 holds "hello file" in base64.
		String form = "files=" + encode(files) + "&file1=" + encode(Base64.getEncoder().encodeToString("hello file".getBytes(StandardCharsets.UTF_8)));
		return client.send(request("/files").header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> get(String path) throws Exception
	{
		return client.send(request(path).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static String encode(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static int freePort() throws Exception
	{
		// The OS picks the port for port 0. The socket is closed before the number is returned, so
		// the server can bind it.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
