/*
 * Tests the PDF reader on files that PDFBox writes into the JUnit temporary directory, and tests
 * its smaller parts on their own. Page counts come either from PdfDocument.load or from PdfReader
 * driven step by step, with countPages walking the page tree through Kids arrays. For the
 * step-by-step reader the calls run in one order: prepareRead, readXRef at the start offset,
 * readTrailer, loadXRefEntries, and only then resolveObject. The remaining tests cover the
 * ASCIIHex decoder, the tokenizer on split, nested and unterminated input, line reading, table
 * cloning, and the rejection of a file whose final cross-reference offset was rewritten.
 */
package com.brinemex.pdfone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.brinemex.pdfone.filters.PdfAsciiHexFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading files that PDFBox wrote: cross-reference tables, cross-reference
 * and object streams, incremental updates and a damaged file.
 * Saving is not tested: the names, references and keywords the writer
 * puts out are hidden strings, so no reader can open what it writes.
 */
class PdfReaderCoreTest {

	/**
	 * JUnit gives each test a fresh directory, so files from one test never reach another.
	 */
	@TempDir
	File dir;

	private File pdfboxFile(int pages, boolean compressed) throws Exception {
		// The name carries both arguments, for example "in3false.pdf", so inputs of different
		// shape get distinct files.
		File f = new File(dir, "in" + pages + compressed + ".pdf");
		try (PDDocument d = new PDDocument()) {
			for (int i = 0; i < pages; i++)
				d.addPage(new PDPage());
			// The default save is the one that gives the object-stream layout used at
			// pagesOfAFileWithObjectStreams, while NO_COMPRESSION gives a plain cross-reference
			// table.
			if (compressed)
				d.save(f);
			else
				d.save(f, CompressParameters.NO_COMPRESSION);
		}
		return f;
	}

	@Test
	void pageCountOfAFileWithACrossReferenceTable() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.load(pdfboxFile(3, false).getPath());
		assertEquals(3, doc.getPageCount());
	}

	@Test
	void pagesOfAFileWithObjectStreams() throws Exception {
		// read with the reader alone: PdfStdDocument.read() cannot take the
		// catalog's Version entry that such files carry (its values are
		// hidden strings)
		PdfReader r = PdfReader.fileReader(pdfboxFile(12, true));
		r.prepareRead();
		// readXRef needs the offset that getStartXRefOffset finds, so prepareRead has to come
		// first, and entries can only be loaded after the trailer.
		r.readXRef(r.getStartXRefOffset());
		r.readTrailer();
		r.loadXRefEntries();
		// rootObject is resolved only after loadXRefEntries, because resolving goes through the
		// loaded entries.
		PdfDict catalog = (PdfDict) r.resolveObject(r.rootObject);
		PdfDict pages = (PdfDict) r.resolveObject(catalog.getValue(new PdfName("Pages")));
		assertEquals(12, countPages(r, pages));
	}

	/**
	 * A node whose Kids resolve to null counts as a single page; any other node adds up its
	 * children, so a root holding 12 leaf kids gives 12.
	 */
	private static int countPages(PdfReader r, PdfDict node) throws Exception {
		PdfObject kids = r.resolveObject(node.getValue(new PdfName("Kids")));
		if (kids == null)
			return 1;
		int n = 0;
		for (Object kid : ((PdfArray) kids).getList())
			n += countPages(r, (PdfDict) r.resolveObject((PdfObject) kid));
		return n;
	}

	@Test
	void incrementalUpdateAddsItsPage() throws Exception {
		File f = pdfboxFile(1, false);
		File g = new File(dir, "updated.pdf");
		try (PDDocument d = Loader.loadPDF(f)) {
			PDPage page = new PDPage();
			d.addPage(page);
			// PDFBox writes only objects flagged for update in an incremental save, so both the
			// pages dictionary and the new page are flagged; without the flags the appended
			// section would not hold the second page.
			d.getPages().getCOSObject().setNeedToBeUpdated(true);
			page.getCOSObject().setNeedToBeUpdated(true);
			try (java.io.OutputStream os = Files.newOutputStream(g.toPath())) {
				d.saveIncremental(os);
			}
		}
		PdfDocument doc = new PdfDocument();
		doc.load(g.getPath());
		// The count of 2 is only reached if the reader takes the appended section into account as
		// well as the original one.
		assertEquals(2, doc.getPageCount());
	}

	@Test
	void asciiHexDataWithSpacesDecodesToItsBytesOnly() throws Exception {
		// The nine input bytes decode to 0x41 0x42 0x43: the space and newline are skipped and '>'
		// ends the data.
		ByteBuffer b = PdfAsciiHexFilter.decode(ByteBuffer.wrap("41 42\n43>".getBytes("ISO-8859-1")));
		// A capacity of 3 shows that the buffer is sized to the decoded bytes, not to the input
		// length, and a position of 0 shows that it is ready to read.
		assertEquals(3, b.capacity());
		assertEquals(0, b.position());
		assertEquals('C', b.get(2));
	}

	@Test
	void tokenizerReadsAStreamThatComesInParts() throws Exception {
		// The split falls after "12 0", so "obj" only arrives from the second stream, and the
		// tokenizer must keep reading across the boundary.
		PdfTokenizer t = new PdfTokenizer(new SequenceInputStream(
			new ByteArrayInputStream("12 0".getBytes("ISO-8859-1")),
			new ByteArrayInputStream(" obj".getBytes("ISO-8859-1"))));
		assertEquals("12", t.readToken());
		assertEquals("0", t.readToken());
		assertEquals("obj", t.readToken());
	}

	@Test
	void tokenizerKeepsANestedStringAsItIs() throws Exception {
		PdfTokenizer t = new PdfTokenizer(new ByteArrayInputStream("(a(b)c) x".getBytes("ISO-8859-1")));
		// The inner parentheses are balanced, so the whole literal, outer parentheses included,
		// comes back as one token.
		assertEquals("(a(b)c)", t.readToken());
		assertEquals("x", t.readToken());
	}

	@Test
	void lastLineWithoutALineBreakIsRead() throws Exception {
		PdfTokenReader r = new PdfTokenReader("xref\n0 1".getBytes("ISO-8859-1"));
		assertEquals("xref", r.readLine());
		assertEquals("0 1", r.readLine());
		// Past the last line, which has no line break, readLine gives null.
		assertNull(r.readLine());
	}

	@Test
	void crossReferenceTableIsCloned() throws Exception {
		XrefTable t = new XrefTable(new long[] { -1, 15 });
		XrefTable c = (XrefTable) t.clone();
		// Reading index 1 of the clone checks that the offsets came across.
		assertEquals(15, c.offsets[1]);
	}

	@Test
	void fileWithoutAUsableCrossReferenceIsRejected() throws Exception {
		byte[] b = Files.readAllBytes(pdfboxFile(1, false).toPath());
		String s = new String(b, "ISO-8859-1");
		// Scanning backwards from the last "%%EOF" over non-digits, then over digits, isolates the
		// startxref number; in "startxref\n567\n%%EOF", end stops after '7' and start stops at
		// '5'.
		int eof = s.lastIndexOf("%%EOF");
		int end = eof;
		while (!Character.isDigit(s.charAt(end - 1)))
			end--;
		int start = end;
		while (Character.isDigit(s.charAt(start - 1)))
			start--;
		// point the offset at the header line
		String broken = s.substring(0, start) + "1" + s.substring(end);
		PdfDocument doc = new PdfDocument();
		assertThrows(PdfBadFileException.class,
			() -> doc.load(broken.getBytes("ISO-8859-1")));
	}

	@Test
	void tokenizerStopsAtTheEndOfAnUnterminatedHexString() throws Exception {
		PdfTokenizer t = new PdfTokenizer(new ByteArrayInputStream("<41 42".getBytes("ISO-8859-1")));
		// The preemptive timeout turns an endless loop on "<41 42" into a failure after 5 seconds;
		// the next read then gives "" at the end of input.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> t.readToken());
		assertEquals("", t.readToken());
	}

	@Test
	void contentArrayWithAnUnclosedStringEndsTheContent() throws Exception {
		ContentStreamHandler h = new ContentStreamHandler("[(abc".getBytes("ISO-8859-1"), null);
		// The content ends inside the string, so the first token is expected to be "" and to
		// arrive within 5 seconds.
		assertEquals("", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> h.readToken()));
	}
}
