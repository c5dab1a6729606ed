/*
 * End-to-end check of the /files/collections endpoint, with uploaded and stored PDF files merged
 * into one. The test first sets free ports and HTTP on the shared arguments, creates the tables
 * and starts the REST server. It then writes a 3-page A4 PDF into a temporary directory and posts
 * a multipart request. The request's "json" part references that stored file and two uploaded
 * parts: file1 raw and file2 base64. The merged PDF written at the target reference is checked by
 * page count and by page widths, which tell the three source documents apart.
 */
package com.calrilor.tool.services.files;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.server.rest.PlentyRestServer;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A collection of PDF files sent to the program is merged into one PDF file.
 */
class FileCollectionTest
{
	@Test
	void collectionOfUploadedAndStoredFilesIsMergedIntoOnePdf() throws Exception
	{
		Path directory = Files.createTempDirectory(TestHome.init(), "collection");
		// Both ports come from freePort() and are set, together with the HTTP switch, before the
		// server is started.
		PlentyArguments.getInstance().setHTTPSPort(freePort());
		PlentyArguments.getInstance().setHTTPPort(freePort());
		PlentyArguments.getInstance().setEnableHTTP(true);
		SqliteHelper.createTables();
		PlentyRestServer.getInstance().getServer().start();
		Files.write(directory.resolve("stored.pdf"), pdf(3, PDRectangle.A4));
		// file1 declares an empty encoding and is sent as raw bytes, while file2 declares "base64"
		// and is encoded before sending. Both directories end in "/", so the target resolves to
		// merged/all.pdf under the temporary directory.
		String json = "{\"targetFileId\":\"merge_1\","
			+ "\"fileReferences\":[{\"directory\":\"" + directory + "/\",\"name\":\"stored\",\"extension\":\"pdf\"}],"
			+ "\"fileContentList\":[{\"formParameter\":\"file1\",\"encoding\":\"\",\"type\":\"application/pdf\"},"
			+ "{\"formParameter\":\"file2\",\"encoding\":\"base64\",\"type\":\"application/pdf\"}],"
			+ "\"targetFileReference\":{\"directory\":\"" + directory + "/merged/\",\"name\":\"all\",\"extension\":\"pdf\"}}";

		String boundary = "collection-boundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part goes through part(), so none carries a filename or Content-Type header.
		part(body, boundary, "json", json.getBytes(StandardCharsets.UTF_8));
		part(body, boundary, "file1", pdf(1, PDRectangle.LETTER));
		part(body, boundary, "file2", Base64.getEncoder().encode(pdf(2, PDRectangle.A5)));
		// The closing delimiter ends the body, and it carries two trailing dashes.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> response = HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(URI.create("http://localhost:" + PlentyRestServer.getInstance().getHTTPPort() + "/files/collections"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
			HttpResponse.BodyHandlers.ofString());

		// The response body serves as the failure message, so a server error shows up in the test
		// report.
		assertEquals(200, response.statusCode(), response.body());
		assertTrue(response.body().contains("\"name\":\"all\""), response.body());
		try (PDDocument merged = Loader.loadPDF(directory.resolve("merged/all.pdf").toFile()))
		{
			// Uploaded files first, in their order, then the stored ones.
			assertEquals(6, merged.getNumberOfPages());
			// Pages are laid out as file1 (1 page, index 0, Letter), then file2 (2 pages, indexes
			// 1–2, A5), then stored (3 pages, indexes 3–5, A4). Indexes 0, 2 and 5 therefore hit
			// the last page of each source.
			assertEquals(PDRectangle.LETTER.getWidth(), merged.getPage(0).getMediaBox().getWidth());
			assertEquals(PDRectangle.A5.getWidth(), merged.getPage(2).getMediaBox().getWidth());
			assertEquals(PDRectangle.A4.getWidth(), merged.getPage(5).getMediaBox().getWidth());
		}
	}

	/**
	 * Builds a PDF of blank pages of one size, which is enough to tell the sources apart after
	 * merging.
	 */
	private static byte[] pdf(int pages, PDRectangle size) throws Exception
	{
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream())
		{
			for (int i = 0; i < pages; i++)
			{
				document.addPage(new PDPage(size));
			}
			document.save(out);
			return out.toByteArray();
		}
	}

	/**
	 * Writes one form-data part with only a Content-Disposition header, then a blank line, the raw
	 * content and a CRLF before the next delimiter.
	 */
	private static void part(ByteArrayOutputStream body, String boundary, String name, byte[] content) throws Exception
	{
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write("\r\n".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Binding port 0 lets the operating system choose a port. The socket is closed on return so
	 * that the server can bind that port later.
	 */
	private static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
