package com.brinemex.pdfone;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.xtremefontengine.IFont;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The document layer: drawing on a new page, merging and splitting, and
 * fonts, as far as hidden strings allow. Text in the default (WinAnsi) font
 * goes through new String(bytes, charset) with a hidden charset name, and
 * saving in demo mode watermarks the pages of a hidden page range, so no
 * PDF comes out of save and PDFBox has nothing to open (the writer's names,
 * references and keywords are hidden strings as well).
 */
class PdfDocDocTest {

	private static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

	@TempDir
	File dir;

	private File pdfboxFile(String name, PDRectangle size, int pages) throws Exception {
		return pdfboxFile(name, size, pages, false);
	}

	// compressed: with object and cross-reference streams
	private File pdfboxFile(String name, PDRectangle size, int pages, boolean compressed) throws Exception {
		File f = new File(dir, name);
		try (PDDocument d = new PDDocument()) {
			for (int i = 0; i < pages; i++)
				d.addPage(new PDPage(size));
			if (compressed)
				d.save(f);
			else
				d.save(f, CompressParameters.NO_COMPRESSION);
		}
		return f;
	}

	@Test
	void rectangleAndTextOnANewPageThenSave() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfPage page = new PdfPage();
		page.drawRect(50, 50, 200, 100);
		// points, y from the bottom of the 792 point page
		String content = new String(page.contentStream.getBuffer(), 0, page.contentStream.size());
		assertTrue(content.contains("50 642 200 100"), content);

		// the default font writes through new String(bytes, hidden charset)
		assertThrows(UnsupportedEncodingException.class,
			() -> page.writeText("Hello", new PdfPoint(72, 72), false));
		// a TrueType font with Identity encoding writes hex glyph ids; its
		// first line sits one font size below the point
		PdfFont ttf = PdfFont.create(DEJAVU, 0, 12, 1);
		page.writeText("Hi", ttf, new PdfPoint(72, 72));
		content = new String(page.contentStream.getBuffer(), 0, page.contentStream.size());
		assertTrue(content.contains(" 72 708 "), content);
		assertTrue(content.contains("<2b4c>"), content);	// glyph ids of H and i
		// the font is already a resource of the page the second time
		page.writeText("Hi", ttf, new PdfPoint(72, 100));

		doc.add(page);
		File out = new File(dir, "out.pdf");
		assertThrows(PdfException.class, () -> doc.save(out.getPath()));
		assertThrows(java.io.IOException.class, () -> Loader.loadPDF(out).close());
	}

	@Test
	void pagesOfTwoDocumentsAreMergedInOrder() throws Exception {
		File a = pdfboxFile("a.pdf", PDRectangle.A4, 1, true);
		File b = pdfboxFile("b.pdf", PDRectangle.LETTER, 2);
		PdfDocument doc = new PdfDocument();
		// "ALL" is the one page range the code reads without a hidden pattern
		doc.appendPagesFrom(a.getPath(), "ALL");
		doc.appendPagesFrom(b.getPath(), "ALL");
		assertEquals(3, doc.getPageCount());
		assertEquals(PDRectangle.A4.getWidth(), doc.getPage(1).getWidth(), 0.01);
		assertEquals(PDRectangle.LETTER.getWidth(), doc.getPage(2).getWidth(), 0.01);
		assertEquals(PDRectangle.LETTER.getHeight(), doc.getPage(3).getHeight(), 0.01);
	}

	@Test
	void splitStopsWithAPdfExceptionWhereHiddenStringsBegin() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.load(pdfboxFile("three.pdf", PDRectangle.LETTER, 3).getPath());
		// the parts are written into the temporary folder
		doc.setOnNeedFileName((d, name) -> name.insert(0, dir.getPath() + File.separator));
		// the page ranges split(int) builds need the hidden range pattern
		assertThrows(PdfException.class, () -> doc.split(1));
		// all pages are taken into a new document, whose save stops at the watermark
		assertThrows(PdfException.class, () -> doc.split("ALL"));
		assertEquals(3, doc.getPageCount());
	}

	@Test
	void pageImageFollowsResolutionAndRotation() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.load(pdfboxFile("letter.pdf", PDRectangle.LETTER, 1).getPath());
		javax.swing.ImageIcon icon = doc.getPageAsImageIcon(1, 144, 90);
		// turned by 90 degrees at twice 72 dpi
		assertEquals(2 * 792, icon.getIconWidth());
		assertEquals(2 * 612, icon.getIconHeight());
	}

	@Test
	void installedFontMeasuresItsGlyphs() throws Exception {
		PdfFont f = PdfFont.create("Arial", 10, 0);
		assertTrue(f.getWidth("WWW", PdfMeasurement.MU_POINTS) > f.getWidth("iii", PdfMeasurement.MU_POINTS));
		f.setSize(20);
		assertEquals(2 * PdfFont.create("Arial", 10, 0).getWidth("Wi", PdfMeasurement.MU_POINTS),
			f.getWidth("Wi", PdfMeasurement.MU_POINTS), 0.01);
		PdfRect box = new PdfRect(0, 0, 30, 50);
		PdfFont.adjustFontSize(f, box, "WWWWWW");
		assertTrue(f.getWidth("WWWWWW", PdfMeasurement.MU_POINTS) <= 30);
	}

	@Test
	void expertEncodedGlyphOutsideTheStandardNamesIsMappedByTheGlyphList() {
		EmbeddedFontEncoder enc = new EmbeddedFontEncoder((Font) null);
		enc.encodingType = 2;
		enc.differences = new HashMap();
		PdfName name = new PdfName("xsmileface");
		enc.differences.put(Integer.valueOf('A'), name);
		HashMap loaded = FontBase.glyphList;
		FontBase.glyphList = new HashMap();
		FontBase.glyphList.put(name.getName().substring(1), Integer.valueOf(0x263A));
		try {
			assertEquals("\u263A", enc.getEncodedTexForEmbFont("A")[0]);
		} finally {
			FontBase.glyphList = loaded;
		}
	}

	@Test
	void characterWithoutAnOutlineHasNoContours() {
		PDFViewerXFEFont f = new PDFViewerXFEFont();
		// a font that has an outline for no character
		f.font = (IFont) Proxy.newProxyInstance(IFont.class.getClassLoader(), new Class[] { IFont.class },
			(proxy, method, args) -> null);
		assertEquals(0, f.getContoursCountForChar(12, 'A', false, true));
	}

	@Test
	void trueTypeFileIsEmbeddedWithTheWidthsOfTheCharactersUsed() throws Exception {
		PdfFont f = PdfFont.create(DEJAVU, 12, 0);
		assertEquals(2, f.getType());
		f.updateGlyphList("AB", false);
		HashMap dict = new HashMap();
		f.getData(dict);
		assertEquals(new PdfInteger('A'), dict.get(new PdfName("FirstChar")));
		assertEquals(new PdfInteger('B'), dict.get(new PdfName("LastChar")));
		assertEquals(2, ((PdfArray) dict.get(new PdfName("Widths"))).getList().size());
		PdfStream program = (PdfStream) dict.get(new PdfName("Rubicon_Embedded"));
		assertNotNull(program);
		assertEquals(new File(DEJAVU).length(), program.getBuffer().limit());
	}

	@Test
	void addedStyleKeepsTheOtherStyleBitsAndReplacesTheConflictingOne() throws Exception {
		PdfFont f = PdfFont.create(DEJAVU, 12, 16);
		Method setStyle = f.getClass().getMethod("setStyle", int.class);
		setStyle.setAccessible(true);
		setStyle.invoke(f, 1);
		assertEquals(16 | 1, f.getStyle());
		setStyle.invoke(f, 32);
		assertEquals(32 | 1, f.getStyle());
	}

	@Test
	void symbolicTextGoesOnAfterAGlyphOutsideTheStandardNames() {
		EmbeddedFontEncoder enc = new EmbeddedFontEncoder((Font) null);
		enc.differences = new HashMap();
		enc.differences.put(Integer.valueOf('A'), new PdfName("xsmileface"));
		assertArrayEquals(new String[] { "A", "B" }, enc.getEncodedTextForEmbSymbolicFont("AB"));
	}

	@Test
	void embeddedCMapWithTwoByteCodesOnlyKeepsItsMaps() throws Exception {
		CMapFont f = new CMapFont((Font) null, 0);
		f.setEmbedded(true);
		f.setUseCMap(true);
		f.setSource(ByteBuffer.wrap("1 begincidchar <0041> 7 endcidchar".getBytes("ISO-8859-1")));
		// stands for the predefined Unicode CMap, which this build lacks
		Field fallback = CMapFont.class.getDeclaredField("fallbackMap");
		fallback.setAccessible(true);
		HashMap unicode = new HashMap();
		unicode.put(Integer.valueOf('A'), Integer.valueOf('x'));
		fallback.set(f, unicode);
		assertEquals("x", f.getEncodedTextForNonEmbFont("A"));
	}

	@Test
	void imageOverTwoPagesTallGoesOnToEachFollowingPage() throws Exception {
		File png = new File(dir, "tall.png");
		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		// page 1 alone ("ALL" is the one range read without the hidden pattern)
		PdfDocument doc = new PdfDocument() {
			protected Vector getPages(String pageRange) {
				return new Vector(List.of(1));
			}
		};
		for (int i = 0; i < 3; i++)
			doc.add(new PdfPage());
		doc.setAutoPaginate(true);

		doc.drawImage(PdfImage.create(png.getPath()), 0, 0, 100, 2000, 0, false, "1");

		// the last 416 of 2000 points at the top of page 3
		PdfPage third = doc.getPage(3);
		String content = third.contentStream == null ? "" : new String(third.contentStream.getBuffer(), 0, third.contentStream.size());
		assertTrue(content.contains("0 376 100 416"), content);
		assertEquals(3, doc.getPageCount());
	}

	@Test
	void footerImageGoesOnPagesWithAFooterOnly() throws Exception {
		File png = new File(dir, "logo.png");
		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		PdfDocument doc = new PdfDocument();
		// a footer and no header, then a header and no footer
		PdfPage footed = new PdfPage(612, 792, 0, 50, 0, 0, 0, 0, PdfMeasurement.MU_POINTS);
		PdfPage headed = new PdfPage(612, 792, 50, 0, 0, 0, 0, 0, PdfMeasurement.MU_POINTS);
		doc.add(footed);
		doc.add(headed);

		doc.addFooterImage(png.getPath(), 0x41, false, "ALL");

		assertEquals(1, footed.contentList.size());
		assertEquals(null, headed.contentList);
	}

	@Test
	void compositeFontsEncodingOnTwoThreadsEachUseTheirOwnGlyphs() throws Exception {
		StringBuilder text = new StringBuilder();
		for (char c = '!'; c < 0x17f; c++)
			text.append(c);
		PdfFont[] fonts = { PdfFont.create(DEJAVU, 0, 12, 1),
			PdfFont.create("/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf", 0, 12, 1) };
		List<Thread> threads = new ArrayList<>();
		AtomicInteger wrong = new AtomicInteger();
		for (PdfFont f : fonts) {
			String glyphs = new String(f.updateGlyphList(text.toString(), false));
			threads.add(new Thread(() -> {
				for (int i = 0; i < 100; i++)
					try {
						if (!new String(f.updateGlyphList(text.toString(), false)).equals(glyphs))
							wrong.incrementAndGet();
					} catch (Exception e) {
						wrong.incrementAndGet();
					}
			}));
		}
		for (Thread t : threads)
			t.start();
		for (Thread t : threads)
			t.join();
		assertEquals(0, wrong.get());
	}
}
