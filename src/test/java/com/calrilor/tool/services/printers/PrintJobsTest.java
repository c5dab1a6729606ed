/*
 * Integration tests that run the whole program in a background thread and drive it over HTTP.
 * Print results are checked either as the PDF files cups-pdf writes for the queue "PDF" or as the
 * files a compiled test plugin copies. startProgram runs once before all tests: it builds the
 * plugin jar, records the queue's last job number in firstJob, starts main and polls /healthcheck.
 * Most tests store a printer configuration through config() and then send jobs as multipart,
 * url-encoded form or JSON. They then poll with awaitOutput/outputFile for a new output file whose
 * job number is above firstJob. All helpers share the static client and httpPort, and every
 * waitFor poll gives up after 60 seconds.
 */
package com.calrilor.tool.services.printers;

import com.calrilor.tool.PlentyTool;
import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.plugins.TestPluginJar;
import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.services.printers.history.helper.PrintHistoryCalculationHelper;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * Printing through the program as PlentyTool.main starts it (server, plugins, worker
 * queue): documents, printer list, print jobs through each back end, test print and print history,
 * checked at the CUPS queue "PDF" (cups-pdf writes each job as a PDF file) or at a test plugin.
 */
class PrintJobsTest
{
	/**
	 * Used both as the printer name in stored configurations and as the queue queried with lpstat.
	 */
	private static final String QUEUE = "PDF";
	private static final HttpClient client = HttpClient.newHttpClient();
	/**
	 * Set in startProgram before the first request; request() builds every URL from it.
	 */
	private static int httpPort;
	/**
	 * The test plugin's processPrinting copies each job document here as
	 * "<printerName>-<copies>.pdf".
	 */
	private static Path pluginOutput;
	/** Last job number of the queue before the program started. */
	private static int firstJob;

	/**
	 * The plugin jar is written into the productive plugins root before main is started. firstJob
	 * is taken before any job is sent, so output lookups skip files of earlier queue jobs.
	 */
	@BeforeAll
	static void startProgram() throws Exception
	{
		Path home = TestHome.init();
		pluginOutput = Files.createDirectories(home.resolve("plugin-printed"));
		Map<String, String> sources = new LinkedHashMap<>();
		// Two classes are compiled into the jar. The extension reports one printer, "File
		// printer", with A4 in all five lists, and copies each job's document into pluginOutput.
		sources.put("testprinter.TestPrinterPlugin", "package testprinter; @com.calrilor.tool.plugins.api.context.PluginContext public class TestPrinterPlugin extends org.pf4j.Plugin {"
			+ " public TestPrinterPlugin(org.pf4j.PluginWrapper w) { super(w); } }");
		sources.put("testprinter.FilePrinter", "package testprinter;"
			+ " import com.calrilor.tool.services.printers.beans.PrinterBean; import java.nio.file.*; import java.util.*;"
			+ " @org.pf4j.Extension public class FilePrinter implements com.calrilor.tool.plugins.api.extensions.PrinterPluginExtension {"
			+ " public boolean isServiceAvailable() { return true; }"
			+ " public String getPrinterPluginName() { return \"TestPrinter\"; }"
			+ " public ArrayList<PrinterBean> getPrinterDataList() { List<String> a4 = Collections.singletonList(\"A4\");"
			+ "  return new ArrayList<>(Collections.singletonList(new PrinterBean(\"File printer\", a4, a4, a4, a4, a4))); }"
			+ " public void processPrinting(com.calrilor.tool.services.printers.legacy.PrintJobData job) throws Exception {"
			+ "  Files.copy(Paths.get(job.getDocumentFilePath()), Paths.get(\"" + pluginOutput + "\", job.getPrinterName() + \"-\" + job.getNumberOfCopies() + \".pdf\")); } }");
		TestPluginJar.build(PluginPathHelper.getProductivePluginsRootPath().resolve("test-printer.jar"), "test-printer", "testprinter.TestPrinterPlugin",
			sources, Collections.emptyMap());

		firstJob = lastJob();
		httpPort = freePort();
		// HTTP is enabled on the port the tests call, and HTTPS gets a second free port.
		String[] args = {"--noProp", "--enableHTTP", "--http-port", "" + httpPort, "--https-port", "" + freePort()};
		// The program reads typed commands from the console; the test JVM's console belongs to surefire.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		// A daemon thread does not keep the JVM alive, so the test run can end while the program
		// is still running.
		Thread main = new Thread(() -> PlentyTool.main(args), "main-program");
		main.setDaemon(true);
		main.start();
		// Any exception, such as a refused connection before the server listens, counts as not
		// ready yet.
		waitFor(() -> {
			try
			{
				return get("/healthcheck").statusCode() == 200;
			}
			catch (Exception e)
			{
				return false;
			}
		}, "server up");
	}

	@Test
	void printerListNamesTheQueueAndEveryBackEnd() throws Exception
	{
		String printers = get("/printers").body();

		assertTrue(printers.contains("{\"printerName\":\"" + QUEUE + "\",") && printers.contains("\"A4\""), printers);
		// The expected back-end names must appear in exactly this order, as one contiguous JSON
		// fragment.
		assertTrue(printers.contains("\"printerPlugins\":[\"Default\",\"Cups\",\"PDFOne\",\"PDFBox\",\"ZPL\",\"Native\""), printers);
		assertTrue(get("/printers?printerPlugin=PDFBox").body().contains("\"iso-a4\""));
	}

	@Test
	void multipartJobPrintsThroughCups() throws Exception
	{
		// Two form parameters with an empty encoding mean both files are sent as raw multipart
		// uploads.
		String jobs = printJobs(config("Cups", QUEUE), 1, false, "", "file1", "file2");
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("printJobs", jobs.getBytes(StandardCharsets.UTF_8));
		parts.put("file1", pdf("hello cups"));
		parts.put("file2", pdf("second file"));

		HttpResponse<String> response = client.send(multipart("/printers/print", parts, "file1", "file2"), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, response.statusCode(), response.body());
		// The two files of the job are merged into one document.
		assertPrinted(response.body(), "hello cups\nsecond file");
	}

	@Test
	void formJobPrintsThroughPdfBox() throws Exception
	{
		HttpResponse<String> response = printForm(config("PDFBox", QUEUE), pdf("hello pdfbox"));

		assertEquals(200, response.statusCode(), response.body());
		// Java printing draws the text as shapes.
		assertTrue(ink(awaitOutput(response.body())) > 20);
	}

	@Test
	void jsonJobPrintsThroughNativeJavaPrinting() throws Exception
	{
		// The JSON format carries the document inline under "files"/"content" rather than naming
		// form parameters.
		HttpResponse<String> response = printJson("native-1", config("Native", QUEUE), pdf("hello native"));

		assertEquals(200, response.statusCode(), response.body());
		assertTrue(response.body().startsWith("[{\"id\":\"native-1\",") && response.body().contains("\"error\":false"), response.body());
		assertPrinted(response.body(), "hello native");
	}

	/** A job whose printer configuration is unknown gets an error status, and the request is answered. */
	@Test
	void unknownPrinterConfigEndsInAnErrorStatus() throws Exception
	{
		// 999999 is used as an id for which no configuration was stored.
		HttpResponse<String> response = printJson("unknown-config", 999999, pdf("no config"));

		assertEquals(200, response.statusCode(), response.body());
		// An unknown configuration still answers 200 and marks the job with "error":true, unlike
		// the unknown queue below, which answers 500.
		assertTrue(response.body().startsWith("[{\"id\":\"unknown-config\",") && response.body().contains("\"error\":true"), response.body());
	}

	@Test
	void unknownCupsQueueIsReportedAsFailure() throws Exception
	{
		HttpResponse<String> response = printForm(config("Cups", "NoSuchQueue"), pdf("no queue"));

		assertEquals(500, response.statusCode(), response.body());
		assertTrue(response.body().contains("\"error\":true"), response.body());
	}

	@Test
	void zplJobSendsTheLabelAsZplCodeToTheQueue() throws Exception
	{
		HttpResponse<String> response = printForm(config("ZPL", QUEUE), pdf("hello zpl"));

		assertEquals(200, response.statusCode(), response.body());
		// The PDF queue takes the ZPL code as plain text and writes it out in a font of its own.
		Path printed = awaitOutput(response.body());
		// Ink on the page but no original text shows that the queue printed something other than
		// the PDF itself.
		assertTrue(ink(printed) > 20 && !text(printed).contains("hello zpl"));
	}

	@Test
	void pluginBackEndGetsTheJobUntilThePluginIsDeactivated() throws Exception
	{
		// While the plugin is active, its back end appears right after "Native" in the list.
		assertTrue(get("/printers").body().contains("\"Native\",\"TestPrinter\"]"));
		assertTrue(get("/printers?printerPlugin=TestPrinter").body().startsWith("{\"printers\":[{\"printerName\":\"File printer\""));

		HttpResponse<String> response = printForm(config("TestPrinter", "File printer"), pdf("hello plugin"));

		assertEquals(200, response.statusCode(), response.body());
		// The file name comes from the plugin's naming: printer "File printer" and 1 copy.
		assertEquals("hello plugin", text(pluginOutput.resolve("File printer-1.pdf")).trim());

		// A deactivated plugin's back end leaves the list.
		assertEquals(200, client.send(request("/plugins/test-printer/deactivate").POST(HttpRequest.BodyPublishers.noBody()).build(),
			HttpResponse.BodyHandlers.ofString()).statusCode());
		// Nothing in this class reactivates the plugin, so it stays deactivated for the rest of
		// the run.
		assertTrue(get("/printers").body().contains("\"Native\"]"));
	}

	/**
	 * The bundled library's printer stops where its print settings load a class by a hidden name:
	 * the job fails with that error, and the worker queue goes on with the next job.
	 */
	@Test
	void libraryBackEndReportsItsFailureAndTheQueueGoesOn() throws Exception
	{
		HttpResponse<String> response = printForm(config("PDFOne", QUEUE), pdf("hello library"));

		assertEquals(500, response.statusCode(), response.body());
		assertTrue(response.body().contains("\"error\":true,\"errorMessage\":\"java.lang.NoClassDefFoundError"), response.body());
		// A second job on another back end must still print, which shows the worker queue went on
		// after the failure.
		HttpResponse<String> next = printForm(config("Cups", QUEUE), pdf("after library"));
		assertEquals(200, next.statusCode(), next.body());
		assertPrinted(next.body(), "after library");
	}

	@Test
	void uploadedDocumentsArePrintedAndSaved() throws Exception
	{
		Map<String, byte[]> parts = new LinkedHashMap<>();
		parts.put("files", pdf("hello upload"));
		// printerConfigId travels as a plain form field, while the "files" part is sent as the
		// file upload.pdf.
		parts.put("printerConfigId", ("" + config("Cups", QUEUE)).getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> printed = client.send(multipart("/documents/print", parts, "files"), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, printed.statusCode(), printed.body());
		// The reported path is the download temp path joined with the uploaded file name.
		assertTrue(printed.body().contains("\"filePath\":\"" + Paths.get(ApplicationSettings.getDownloadTempPath()).resolve("upload.pdf") + "\""), printed.body());
		assertPrinted(printed.body(), "hello upload");

		Path directory = Files.createTempDirectory(TestHome.init(), "saved");
		// Reusing the map resends the same file and config id, plus the target directory in
		// "path".
		parts.put("path", directory.toString().getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> saved = client.send(multipart("/documents/save", parts, "files"), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, saved.statusCode(), saved.body());
		assertEquals("hello upload", text(directory.resolve("upload.pdf")).trim());
	}

	@Test
	void testPagePrintsWithAStoredConfiguration() throws Exception
	{
		HttpResponse<String> response = client.send(request("/printers/tests/print").header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("configId=" + config("Cups", QUEUE))).build(), HttpResponse.BodyHandlers.ofString());

		assertEquals(200, response.statusCode(), response.body());
		assertTrue(response.body().startsWith("{\"id\":\"test print\",\"filePath\":\"") && response.body().contains("testPage.pdf\",\"error\":false"), response.body());
		// The output file name starts with the job title, here testPage.pdf.
		waitFor(() -> outputFile("testPage.pdf", firstJob) != null, "printed test page");
	}

	@Test
	void printedDocumentIsKeptInThePrintHistory() throws Exception
	{
		int configId = config("Cups", QUEUE);
		// storeInPrintHistory is true here, which is what puts the job into the history.
		HttpResponse<String> response = client.send(request("/printers/print").header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("printJobs=" + encode(printJobs(configId, 1, true, "base64"))
				+ "&file1=" + encode(Base64.getEncoder().encodeToString(pdf("hello history"))))).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode(), response.body());
		String filePath = field(response.body(), "filePath");

		// Sorting descending with 1000 items per page keeps this job's recent entry on page 1.
		String page = get("/printers/history/pages/1?itemsPerPage=1000&sortOrder=desc").body();
		// Matching the config id, document type and quoted file path picks this job's entry and
		// captures its numeric id.
		Matcher entry = Pattern.compile("\\{\"id\":(\\d+),\"printerConfigId\":" + configId + ",\"documentType\":\"invoice\",\"filePath\":\""
			+ Pattern.quote(filePath) + "\"").matcher(page);
		assertTrue(entry.find(), page);
		// Deleted entries are no failures of the list deletion; an unknown one is.
		HttpResponse<String> deleted = client.send(request("/printers/history?id=" + entry.group(1)).DELETE().build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, deleted.statusCode(), deleted.body());
		assertEquals("{\"failedEntries\":[]}", deleted.body());
		// A deleted entry can no longer be fetched by its id.
		assertEquals(404, get("/printers/history/" + entry.group(1)).statusCode());
		// Deleting the same id again answers 404 and lists that id in failedEntries.
		HttpResponse<String> unknown = client.send(request("/printers/history?id=" + entry.group(1)).DELETE().build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(404, unknown.statusCode());
		assertTrue(unknown.body().startsWith("{\"failedEntries\":[{\"id\":\"" + entry.group(1) + "\""), unknown.body());
	}

	/** The PDFBox back end's print dialog prints the document on the printer chosen there. */
	@Test
	void pdfBoxPrintDialogPrintsTheDocument() throws Exception
	{
		// Without a display no dialog can appear, so the test is skipped.
		assumeFalse(GraphicsEnvironment.isHeadless());
		// The last job number is taken at this point, so with the empty name prefix only jobs sent
		// after it can match.
		int before = lastJob();
		// Polls the open windows from a separate thread, because the print request blocks until
		// the dialog is confirmed.
		Thread approver = new Thread(() -> {
			try
			{
				waitFor(PrintJobsTest::approvePrintDialog, "print dialog");
			}
			catch (InterruptedException e)
			{
				// the test ends
			}
		});
		approver.setDaemon(true);
		approver.start();

		HttpResponse<String> response = printForm(config("PDFBox", QUEUE, true), pdf("hello dialog"));

		assertEquals(200, response.statusCode(), response.body());
		waitFor(() -> outputFile("", before) != null, "printed dialog job");
		Path printed = outputFile("", before);
		// The file can exist before it is fully written, so rendering errors count as not yet
		// done.
		waitFor(() -> {
			try
			{
				return ink(printed) > 20;
			}
			catch (Exception e)
			{
				return false;
			}
		}, "ink of " + printed);
	}

	/** A history whose entries fill whole pages ends on the page that holds its last entry, also past the int range. */
	@Test
	void historyOfFullPagesEndsOnThePageOfItsLastEntry() throws Exception
	{
		// Posts one entry so the history holds at least one item.
		client.send(request("/printers/history").header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(
			"printHistoryEntryJson=" + encode("{\"documentType\":\"invoice\",\"description\":\"1\",\"filePath\":\"/tmp/1.pdf\",\"printerConfigId\":1}"))).build(),
			HttpResponse.BodyHandlers.ofString());
		String total = field(get("/printers/history/pages/1").body(), "totalsCount");

		// With itemsPerPage equal to the total, all entries fill exactly one page. The last page
		// must therefore be 1, not 2.
		String page = get("/printers/history/pages/1?itemsPerPage=" + total).body();

		assertEquals("1", field(page, "lastPageNumber"), page);
		assertEquals("true", field(page, "isLastPage"), page);
		// 6,000,000,000 entries at 2 per page give 3,000,000,000 pages, which is beyond
		// Integer.MAX_VALUE (2,147,483,647).
		assertEquals(3000000000L, PrintHistoryCalculationHelper.calculateLastPageNumber(6000000000L, 2L));
	}

	//region Helpers

	private static int config(String plugin, String printer) throws Exception
	{
		return config(plugin, printer, false);
	}

	/** Stores a printer configuration for the back end and printer; ZPL gets a small custom label. */
	private static int config(String plugin, String printer, boolean showPrintDialog) throws Exception
	{
		// paperHeight and paperWidth are sent for every back end, but only ZPL selects the
		// "Custom" paper size.
		String config = "{\"configName\":\"" + plugin + "\",\"printerName\":\"" + printer + "\",\"paperTray\":\"\",\"paperSize\":\""
			+ (plugin.equals("ZPL") ? "Custom" : "A4") + "\",\"paperOrientation\":\"portrait\",\"paperScale\":\"fit_to_page\",\"duplexMode\":\"\","
			+ "\"showPrintDialog\":" + showPrintDialog + ",\"paperHeight\":10,\"paperWidth\":20,\"marginLeft\":0,\"marginRight\":0,\"marginTop\":0,\"marginBottom\":0,"
			+ "\"autoRotateAndCenter\":false,\"printerPlugin\":\"" + plugin + "\"}";
		HttpResponse<String> created = client.send(request("/printers/configs").header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("config=" + encode(config))).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, created.statusCode(), created.body());
		// The id of the stored configuration is read from the creation response.
		return Integer.parseInt(field(created.body(), "id"));
	}

	/** A print job of the files sent in the form parameters file1, file2 ... */
	private static String printJobs(int configId, int copies, boolean storeInPrintHistory, String encoding, String... formParameters)
	{
		StringBuilder files = new StringBuilder();
		// With no form parameters given, the job names "file1", which is the parameter printForm
		// sends.
		for (String formParameter : formParameters.length == 0 ? new String[]{"file1"} : formParameters)
		{
			files.append(files.length() == 0 ? "" : ",").append("{\"formParameter\":\"").append(formParameter).append("\",\"encoding\":\"")
				.append(encoding).append("\",\"type\":\"application/pdf\"}");
		}
		// The job id is "job-<configId>", and fileReferences is left empty so only the form files
		// are printed.
		return "[{\"id\":\"job-" + configId + "\",\"documentType\":\"invoice\",\"description\":\"test\",\"printerConfigId\":" + configId
			+ ",\"copies\":" + copies + ",\"storeInPrintHistory\":" + storeInPrintHistory + ",\"fileReferences\":[],\"fileContentList\":[" + files + "]}]";
	}

	/** Sends one base64 encoded document as an url-encoded print job. */
	private static HttpResponse<String> printForm(int configId, byte[] document) throws Exception
	{
		// Both values are url-encoded, because JSON quotes and Base64's "+", "/" and "=" would
		// otherwise break the form.
		String form = "printJobs=" + encode(printJobs(configId, 1, false, "base64")) + "&file1=" + encode(Base64.getEncoder().encodeToString(document));
		return client.send(request("/printers/print").header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** One JSON print job holding the document as Base64. */
	private static HttpResponse<String> printJson(String id, int configId, byte[] document) throws Exception
	{
		String jobs = "[{\"id\":\"" + id + "\",\"documentType\":\"invoice\",\"printerConfigId\":" + configId + ",\"copies\":1,"
			+ "\"storeInPrintHistory\":false,\"references\":[],\"files\":[{\"mimeType\":\"application/pdf\",\"encoding\":\"base64\","
			+ "\"content\":\"" + Base64.getEncoder().encodeToString(document) + "\"}]}]";
		return client.send(request("/printers/print").header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString(jobs)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A multipart/form-data request; the parts named in fileParts are sent as the file "upload.pdf". */
	private static HttpRequest multipart(String path, Map<String, byte[]> parts, String... fileParts) throws Exception
	{
		String boundary = "----print-jobs-test";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, byte[]> part : parts.entrySet())
		{
			// Only parts listed in fileParts get a filename and a PDF Content-Type.
			boolean file = Arrays.asList(fileParts).contains(part.getKey());
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\""
				+ (file ? "; filename=\"upload.pdf\"\r\nContent-Type: application/pdf" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(part.getValue());
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return request(path).header("Content-Type", "multipart/form-data; boundary=" + boundary)
			.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
	}

	/** Waits until the queue has written the document of the print status in the response and checks its text. */
	private static void assertPrinted(String response, String expectedText) throws Exception
	{
		String printed = text(awaitOutput(response));
		assertTrue(printed.contains(expectedText), printed);
	}

	/** Waits until the queue has written the document of the print status in the response, as a readable PDF. */
	private static Path awaitOutput(String response) throws Exception
	{
		// Only the file name of the reported path is kept; it serves as the prefix of the cups-pdf
		// output name.
		String name = Paths.get(field(response, "filePath")).getFileName().toString();
		// A one-element array lets the lambda hand back its result.
		Path[] printed = new Path[1];
		waitFor(() -> {
			Path file = outputFile(name, firstJob);
			try
			{
				// text() throws on a missing or partly written file, so success means the PDF is
				// complete and readable.
				text(file);
				printed[0] = file;
			}
			catch (Exception e)
			{
				// not there or still being written
			}
			return printed[0] != null;
		}, "output of " + name);
		return printed[0];
	}

	/** Confirms the print dialog the program shows, once it is there, with its default button. */
	private static boolean approvePrintDialog()
	{
		// Takes the first showing JDialog that has a default button. The click is queued on the
		// Swing event thread.
		for (Window window : Window.getWindows())
		{
			if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getRootPane().getDefaultButton() != null)
			{
				SwingUtilities.invokeLater(() -> ((JDialog) window).getRootPane().getDefaultButton().doClick());
				return true;
			}
		}
		return false;
	}

	/** Number of dark pixels of the first page of a PDF, rendered at 36 dpi. */
	private static int ink(Path file) throws Exception
	{
		try (PDDocument document = Loader.loadPDF(file.toFile()))
		{
			// An A4 page (595 × 842 pt) at 36 dpi renders to about 298 × 421 gray pixels.
			BufferedImage image = new PDFRenderer(document).renderImageWithDPI(0, 36, ImageType.GRAY);
			int dark = 0;
			for (int y = 0; y < image.getHeight(); y++)
			{
				for (int x = 0; x < image.getWidth(); x++)
				{
					// In a gray image the low byte is the gray level, so values below 128 count as
					// dark.
					dark += (image.getRGB(x, y) & 0xFF) < 128 ? 1 : 0;
				}
			}
			return dark;
		}
	}

	/** The file cups-pdf wrote for a job titled name (its file name starts with the title), with a job number above afterJob. */
	private static Path outputFile(String name, int afterJob)
	{
		// Any failure, such as the output directory not existing yet, yields null so that waitFor
		// keeps polling.
		try (Stream<Path> files = Files.list(outputDirectory()))
		{
			return files.filter(f -> f.getFileName().toString().startsWith(name))
				.filter(f -> jobNumber(f) > afterJob).findFirst().orElse(null);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static int jobNumber(Path file)
	{
		// A file name without "job_<n>.pdf" gets 0, which never passes the "> afterJob" filter
		// when afterJob is 0 or more.
		Matcher matcher = Pattern.compile("job_(\\d+)\\.pdf$").matcher(file.getFileName().toString());
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
	}

	private static String text(Path file) throws Exception
	{
		try (PDDocument document = Loader.loadPDF(file.toFile()))
		{
			return new PDFTextStripper().getText(document);
		}
	}

	private static String field(String json, String name)
	{
		// A value may be quoted or bare and ends at the first quote, comma or brace; only the
		// first occurrence is returned.
		Matcher matcher = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
		assertTrue(matcher.find(), json);
		return matcher.group(1);
	}

	/**
	 * One A4 page with the text in Helvetica 24 at (72, 700), so text extraction returns it.
	 */
	private static byte[] pdf(String text) throws Exception
	{
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream())
		{
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page))
			{
				content.beginText();
				content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
				content.newLineAtOffset(72, 700);
				content.showText(text);
				content.endText();
			}
			document.save(out);
			return out.toByteArray();
		}
	}

	/** Highest job number the queue has had so far. */
	private static int lastJob() throws Exception
	{
		int last = 0;
		// "-W all" also lists completed jobs, so numbers of finished jobs count too. The result is
		// 0 when the output holds no "PDF-<n>" id.
		Matcher matcher = Pattern.compile(QUEUE + "-(\\d+)").matcher(run("lpstat", "-W", "all", "-o", QUEUE));
		while (matcher.find())
		{
			last = Math.max(last, Integer.parseInt(matcher.group(1)));
		}
		return last;
	}

	/** The folder cups-pdf writes to ("Out" of its configuration, for the user running the jobs). */
	private static Path outputDirectory() throws Exception
	{
		// The last "Out " line of the configuration wins over this default. ${HOME} and ${USER}
		// are then replaced by the HOME variable and user.name.
		String out = "/var/spool/cups-pdf/${USER}";
		for (String line : Files.readAllLines(Paths.get("/etc/cups/cups-pdf.conf")))
		{
			if (line.startsWith("Out "))
			{
				out = line.substring(4).trim();
			}
		}
		return Paths.get(out.replace("${HOME}", System.getenv("HOME")).replace("${USER}", System.getProperty("user.name")));
	}

	private static String run(String... command) throws Exception
	{
		// Error output is merged and read to the end before waitFor, so the process cannot block
		// on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}

	private static void waitFor(Supplier<Boolean> condition, String what) throws InterruptedException
	{
		// The condition is checked before each sleep, so a condition that holds at once never
		// waits. Polling runs every 200 ms for up to 60 s.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.get())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(200);
		}
	}

	private static HttpRequest.Builder request(String path)
	{
		return HttpRequest.newBuilder(URI.create("http://localhost:" + httpPort + path));
	}

	private static HttpResponse<String> get(String path) throws Exception
	{
		return client.send(request(path).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static String encode(String value)
	{
		// Form encoding turns spaces into "+", matching application/x-www-form-urlencoded bodies.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/**
	 * Binding port 0 lets the operating system choose a port; the socket is closed so that the
	 * program can bind it.
	 */
	private static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	//endregion
}
