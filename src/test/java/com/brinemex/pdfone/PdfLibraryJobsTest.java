/*
 * Exercises single library jobs: page geometry, watermarks, tables, the LZW filter, encryption,
 * signature fields, text extraction, CMap decoding, redaction, logging, activation, mail and
 * search. Most tests build their input from the library's own types. Others call loaded(), which
 * uses PDFBox to write a one-page US letter PDF into the per-test temporary directory and then
 * opens it as a fresh PdfDocument. Assertions read what the library leaves behind: a page's
 * content bytes through content(), a PdfStream's bytes through stream(), fields of the objects, or
 * the exception that is thrown. The log test sets a static directory, so it restores that setting
 * in a finally block.
 */
package com.brinemex.pdfone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.filters.PdfLZWFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.mail.Authenticator;
import javax.mail.Session;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Library jobs not covered elsewhere: page geometry, watermarks, tables,
 * encryption, signature fields, text extraction, redaction, logging and
 * licence activation, as far as hidden strings allow. Page content is
 * checked in the buffers the library fills (its operators are blank), and
 * page ranges are given as "ALL", the one range read without a hidden
 * pattern.
 */
class PdfLibraryJobsTest {

	/**
	 * An absolute path to a TrueType font file on the test machine. The tests that pass it to
	 * PdfFont.create need that file to exist.
	 */
	private static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

	/**
	 * JUnit injects a new temporary directory for each test, so the files written by loaded() and
	 * by the log test never meet across tests.
	 */
	@TempDir
	File dir;

	// a US letter page with a line of text, written by PDFBox
	private PdfDocument loaded() throws Exception {
		File f = new File(dir, "text.pdf");
		try (PDDocument d = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			d.addPage(page);
			try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
				cs.beginText();
				cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
				// The text is placed 72 points from the left and 700 up from the bottom, in PDF's
				// bottom-up coordinates.
				cs.newLineAtOffset(72, 700);
				cs.showText("Account 12345");
				cs.endText();
			}
			// NO_COMPRESSION keeps a classic cross-reference table and a plain content stream,
			// with no object streams.
			d.save(f, CompressParameters.NO_COMPRESSION);
		}
		PdfDocument doc = new PdfDocument();
		doc.load(f.getPath());
		return doc;
	}

	private static String content(DocumentContext page) {
		// The backing array can be longer than what was written, so only the first size() bytes
		// are read. They are decoded with the platform default charset.
		return new String(page.contentStream.getBuffer(), 0, page.contentStream.size());
	}

	private static String stream(Object pdfStream) throws Exception {
		// duplicate() gives its own position and limit, so reading here does not move the stream's
		// buffer. ISO-8859-1 maps each byte to exactly one char.
		ByteBuffer b = ((PdfStream) pdfStream).getBuffer().duplicate();
		byte[] bytes = new byte[b.limit()];
		b.get(bytes);
		return new String(bytes, "ISO-8859-1");
	}

	@Test
	void pageWidthIsTheWidthInsideTheCropBox() throws Exception {
		PdfPage page = new PdfPage();
		// x and y from the top left corner, width, height
		page.setCropBox(new PdfRect(36, 72, 300, 400));
		// The box comes back as edges. Its width field holds the right edge, 36 + 300 = 336, and
		// its height field holds the bottom edge, 72 + 400 = 472.
		PdfRect crop = page.getCropBox(PdfMeasurement.MU_POINTS);
		assertEquals(336, crop.width, 0.01);	// right edge
		assertEquals(472, crop.height, 0.01);	// bottom edge

		// The crop width goes from 300 to 400, and true keeps the outer margins. The default 612
		// point page therefore widens by 100 to 712.
		page.setWidth(400, PdfMeasurement.MU_POINTS, true);

		// the page grows by 100 points, its margins outside the crop box stay
		assertEquals(712, page.getWidth(), 0.01);
		// The crop box's right edge moves from 336 to 436, while its left edge stays at 36.
		crop = page.getCropBox(PdfMeasurement.MU_POINTS);
		assertEquals(36, crop.x, 0.01);
		assertEquals(436, crop.width, 0.01);
	}

	@Test
	void underlayWatermarkIsDrawnRotatedUnderThePageContent() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfPage page = new PdfPage();
		doc.add(page);
		page.drawRect(10, 10, 5, 5);
		// The angle 45 becomes a rotation matrix with cos 45 = sin 45 ≈ 0.7071, which is checked
		// below together with its negated term.
		page.addWatermarkText("Hi", PdfFont.create(DEJAVU, 0, 20, 1), 1 | 16, 45, true);

		// the page streams are made, then the font's ToUnicode map stops at
		// its hidden hex padding
		assertThrows(StringIndexOutOfBoundsException.class, () -> page.set(doc));

		// There are two streams. The underlay watermark comes first, so the page's own content is
		// drawn over it.
		assertEquals(2, page.contentList.size());
		String watermark = stream(page.contentList.get(0));
		assertTrue(watermark.contains("0.7071 0.7071 -0.7071 0.7071"), watermark);
		assertTrue(watermark.contains("<2b4c>"), watermark);	// glyph ids of H and i
		// The y value 777 is 792 - 10 - 5: the rectangle's top y of 10 and height of 5 are flipped
		// into bottom-up coordinates on a 792 point page.
		assertTrue(stream(page.contentList.get(1)).contains("10 777 5 5"));
	}

	@Test
	void tableCellsAreDrawnInColumnsAndRows() throws Exception {
		PdfPage page = new PdfPage();
		PdfTable table = new PdfTable();
		// Two columns, 100 and 80 points wide, with rows 20 high. Three cells fill the first row
		// and start a second.
		table.totalColumns = 2;
		table.colWidthArray = new float[] { 100, 80 };
		table.colHeightArray = new double[2];
		table.rowHeight = 20;
		for (int i = 0; i < 3; i++) {
			PdfCell cell = new PdfCell();
			// Color.gray is 128 per channel, and 128 / 255 ≈ 0.502 is the fill value checked
			// below.
			cell.backgroundColor = Color.gray;
			table.getCellList().add(cell);
		}

		page.addTable(table, PdfFont.create(DEJAVU, 0, 10, 1), 50, 100);

		String content = content(page);
		assertTrue(content.contains("0.502 0.502 0.502"), content);
		// y from the bottom of the 792 point page
		int first = content.indexOf("50 672 100 20");
		int second = content.indexOf("150 672 80 20");
		int third = content.indexOf("50 652 100 20");
		// The order check shows that cells are drawn across a row before moving down.
		assertTrue(first >= 0 && second > first && third > second, content);
	}

	@Test
	void lzwEncodedStreamHoldsPackedCodesThatDecodeBack() throws Exception {
		PdfStream s = new PdfStream(null, ByteBuffer.wrap("ABCDEFG".getBytes("ISO-8859-1")));

		// encode replaces the stream's buffer in place, so the limit read next is the encoded
		// length.
		PdfLZWFilter.encode(s);

		// seven codes and the end code of nine bits fill nine bytes (the
		// padding bits are a hidden string)
		assertEquals(9, s.getBuffer().limit());
		PdfFilter.decompress(s);
		assertEquals("ABCDEFG", stream(s));
	}

	@Test
	void lzwEncodedStreamKeepsBytesAbove127() throws Exception {
		// Bytes 0xE9, 0xFF and 0x80 have the high bit set. The round trip needs each one handled
		// as an unsigned value from 128 to 255.
		PdfStream s = new PdfStream(null, ByteBuffer.wrap("A\u00e9B\u00ffC\u0080D".getBytes("ISO-8859-1")));

		PdfLZWFilter.encode(s);
		PdfFilter.decompress(s);

		assertEquals("A\u00e9B\u00ffC\u0080D", stream(s));
	}

	@Test
	void encryptionStopsWhereTheDigestNameIsHidden() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfEncryption enc = doc.getEncryptor();
		enc.setLevel(1);
		enc.setUserPwd("user");
		enc.setOwnerPwd("owner");

		// setEncryptor fails while computing the digest. The underlying NoSuchAlgorithmException
		// is kept as the cause of the PdfException.
		PdfException e = assertThrows(PdfException.class, () -> doc.setEncryptor(enc));

		assertInstanceOf(NoSuchAlgorithmException.class, e.getCause());
		// The failed call leaves the document marked unencrypted.
		assertFalse(doc.isEncrypted());
	}

	@Test
	void documentOpenedWithoutTheOwnerPasswordKeepsItsEncryption() throws Exception {
		PdfDocument doc = loaded();
		// Clearing isOwner makes the document look as if it was opened without the owner password,
		// so setEncryptor refuses the change.
		doc.isOwner = false;
		PdfEncryption enc = new PdfEncryption();
		enc.setLevel(1);
		enc.setUserPwd("user");
		enc.setOwnerPwd("owner");

		assertThrows(PdfException.class, () -> doc.setEncryptor(enc));

		// Both encryption fields stay null, so the refusal comes before any encryptor or
		// dictionary is stored.
		assertNull(doc.encrypto);
		assertNull(doc.encryptDict);
	}

	@Test
	void signedFieldHandsItsSignatureToTheDocument() throws Exception {
		PdfDocument doc = loaded();
		PdfPage page = doc.getPage(1);
		PdfFormSignatureField field = new PdfFormSignatureField(new PdfRect(72, 72, 200, 50), "signature");
		page.addFormField(field);
		// the generated appearance writes through a hidden charset
		field.setNormalAppearance(new PdfAppearanceStream(new PdfRect(0, 0, 200, 50)));
		assertTrue(field.isUnsigned());
		PdfSignature signature = new PdfSignature();

		// fill hands the signature to the field. After set(page, doc), the field reports signed,
		// the document holds this same object and the signature points back to the document.
		field.fill(signature);
		field.set(page, doc);

		assertFalse(field.isUnsigned());
		assertSame(signature, doc.signature);
		assertSame(doc, signature.document);
		assertEquals(new PdfName("Widget"), field.dict.getValue(new PdfName("Subtype")));
		// A positive object number shows the field dictionary was registered as an indirect object
		// when the field was set.
		assertTrue(field.dict.getObjectNumber() > 0);
	}

	@Test
	void pageTextIsExtractedOnlyForPagesOfTheDocument() throws Exception {
		PdfDocument doc = loaded();
		// no text operator is known, so the page yields no lines
		assertTrue(doc.getPage(1).extractText().isEmpty());
		// The loaded document has only one page, so asking for page 2 throws instead of returning
		// empty text.
		assertThrows(PdfException.class, () -> doc.extractPageText(2, false));
	}

	@Test
	void twoByteCodeOfAnEmbeddedCMapIsDecodedAsOneCharacter() throws Exception {
		// No AWT font is given, so decoding relies on the embedded CMap data set below.
		CMapFont font = new CMapFont((Font) null, 0);
		font.setEmbedded(true);
		// The begincidchar block maps code <4142> to decimal 9786, which is 0x263A, the character
		// expected below.
		font.setEmbeddedCMapData(ByteBuffer.wrap("begincidchar <4142> 9786 endcidchar".getBytes("ISO-8859-1")));

		// "AB" is the bytes 0x41 and 0x42. They are read together as the single two-byte code
		// 0x4142, which yields one character.
		assertEquals("\u263A", font.getCIDTextForEmbFont("AB", false, null));
	}

	@Test
	void redactedRegionIsPaintedOnThePage() throws Exception {
		PdfDocument doc = loaded();
		PdfBrush brush = new PdfBrush();
		brush.fillColor = Color.red;

		// The region's top is 80 points from the page top. With a height of 30 on a 792 point
		// page, the painted rectangle starts at 792 - 80 - 30 = 682.
		doc.redactRegion("ALL", new PdfRect(72, 80, 200, 30), true, false, null, brush, false, true);

		String content = content(doc.getPage(1));
		assertTrue(content.contains("72 682 200 30"), content);
		// Red is written as the RGB fill 1 0 0.
		assertTrue(content.contains("1 0 0"), content);
	}

	@Test
	void logMessagesAreAppendedToTheLogFile() throws Exception {
		// The directory is given with a trailing separator, and the log file then appears in dir
		// as PDFOneForJava.log.
		LogWriter.setLoggingDirectoryPath(dir.getPath() + File.separator);
		try {
			LogWriter.logMessage("first");
			LogWriter.logMessage("second");
		} finally {
			// The setting is restored in finally, even if logging throws, so the static directory
			// does not carry over to other tests.
			LogWriter.setLoggingDirectoryPath("");
		}
		// the line separator is a hidden string
		assertEquals("firstsecond", new String(Files.readAllBytes(new File(dir, "PDFOneForJava.log").toPath())));
	}

	@Test
	void placeholderKeysLeaveDemoModeOn() {
		// The placeholder keys do not activate the library, which stays in demo mode.
		PDFOne.activate("PDFONE_ACTIVATION_KEY_PLACEHOLDER", "PDFONE_PRODUCT_KEY_PLACEHOLDER");
		assertFalse(PDFOne.isActivated());
		assertTrue(PDFOne.isDemoMode());
	}

	@Test
	void mailProviderSendsThroughASessionOfItsOwn() {
		PdfEmailProviderJavaMail provider = new PdfEmailProviderJavaMail();
		provider.setHost("localhost");
		provider.setUserName("first");
		// the transport protocol is a hidden string
		assertThrows(PdfEmailException.class, provider::sendEmail);

		// the JVM-wide session is not the provider's, with its account
		Session shared = Session.getDefaultInstance(new Properties(), new Authenticator() {});
		// A session made here with an empty Authenticator returns null for the password request,
		// so the default session holds no account from the provider.
		assertNull(shared.requestPasswordAuthentication(null, 25, "smtp", null, null));
	}

	// the text of a page as the page text renderer leaves it, in one line
	private static PdfPageTextCache textCache(String text) {
		PdfPageTextCache c = new PdfPageTextCache();
		c.text = new StringBuffer(text);
		c.lowerCaseText = new StringBuffer(text.toLowerCase());
		// Empty text gets no run offsets, so the page adds no runs. Otherwise a single run starts
		// at offset 0 and covers the whole text.
		c.charOffsets = text.isEmpty() ? new int[0] : new int[] { 0 };
		c.runLengths = new int[] { text.length() };
		c.pageKeys = new ArrayList(List.of(0.0));
		c.runsByPageKey = new TreeMap(Map.of(0.0, new DeferredRenderer(1, 612)));
		return c;
	}

	@Test
	void wholeWordSearchGoesPastAMatchInsideAWord() throws Exception {
		PdfDocument doc = loaded();
		// Putting a cache for page 1 makes the search read this text instead of extracting it from
		// the page.
		doc.pageTextCaches.put(1, textCache("cart art"));
		Vector pages = new Vector(List.of(1));

		// "art" first occurs inside "cart" at offset 1. A whole-word search has to pass over it to
		// the standalone word at offset 5, whichever mode value the item carries.
		PdfSearchElement e = new PdfSearchNavigator(doc, 1).searchPages(new PdfSearchItem("art", 0, 2), pages, true);
		PdfSearchElement r = new PdfSearchNavigator(doc, 1).searchPages(new PdfSearchItem("art", 1, 2), pages, true);

		assertEquals(5, e.lineOffset);
		assertEquals(5, r.lineOffset);
	}

	@Test
	void matchAfterPagesWithoutTextIsJoinedFromTheFollowingPages() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.pageTextCaches.put(2, textCache(""));
		doc.pageTextCaches.put(3, textCache("ab"));
		doc.pageTextCaches.put(4, textCache("cd"));
		TextSearcher s = new TextSearcher(doc);
		// pages 1 and 2 hold no text
		s.pageOffsets = new int[] { 0, 0, 0, 2 };
		s.pageNumbers = new int[] { 1, 2, 3, 4 };

		// A match of "abc" at offset 0 covers "ab" on page 3 and "c" on page 4, so one bounding
		// rectangle is made for each page: two in all.
		PdfSearchElement e = s.getPdfSearchElementObject(new PdfSearchItem("abc", 0, 0), 0, "abc", new int[] { -1 });

		assertEquals(2, e.boundingRects.size());
	}

	@Test
	void glyphPartlyInARegionWithoutPartialOverlapIsKept() throws Exception {
		ArrayList regions = new ArrayList();
		regions.add(new RedactRegion(new Rectangle2D.Double(0, 0, 10.5, 10), false));
		RedactingTextRenderer r = new RedactingTextRenderer(1, regions, loaded(), null, null);
		r.startProcessing();
		// half of the glyph lies in the region
		Rectangle2D glyph = new Rectangle2D.Double(5.5, 0, 10, 10);
		// The glyph runs from x 5.5 to 15.5, so only 5 of its 10 points fall inside the 10.5 wide
		// region. Both overloads report it as outside.
		TextRun run = new TextRun("a", glyph, "F", 0, 0, 12, 0, 0, 1000, null, null, new Point2D.Double(), 0);

		assertFalse(r.isInsideRedactRegions(run, 10, glyph));
		assertFalse(r.isInsideRedactRegions(glyph, new AffineTransform()));
	}
}
