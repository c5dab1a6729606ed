package com.brinemex.pdfone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rendering, printing, searching and viewing with the bundled PDF library.
 * The library's content-stream operator names are hidden (blank) in the sources,
 * so page content is tokenized but no operator is carried out: rendered and printed
 * pages show no content and text extraction finds no text. The tests check what
 * the code does without those names.
 */
class PdfOneViewTest {

	@TempDir
	File dir;

	private File samplePdf(PDRectangle cropBox) throws Exception {
		File file = new File(dir, "sample.pdf");
		try (PDDocument doc = new PDDocument()) {
			for (int i = 1; i <= 2; i++) {
				PDPage page = new PDPage(PDRectangle.LETTER);
				if (cropBox != null) {
					page.setCropBox(cropBox);
				}
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.addRect(72, 600, 200, 100);
					cs.fill();
					cs.beginText();
					cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
					cs.newLineAtOffset(72, 500);
					cs.showText("Invoice page " + i);
					cs.endText();
				}
			}
			// a classic cross-reference table: with xref streams the reader needs the PDF version,
			// whose header prefix is a hidden string
			doc.save(file, CompressParameters.NO_COMPRESSION);
		}
		return file;
	}

	private PdfDocument load(File file) throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.load(file.getPath());
		return doc;
	}

	@Test
	void rendersPageToImage() throws Exception {
		PdfDocument doc = load(samplePdf(null));
		PdfPageRenderer renderer = new PdfPageRenderer(1, doc);
		assertEquals(612, renderer.getPageWidth());
		assertEquals(792, renderer.getPageHeight());
		BufferedImage image = new BufferedImage(306, 396, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, 306, 396);
		// half size: 36 dpi; returns once the page's objects are drawn
		renderer.renderScaled(g, new Point2D.Double(0, 0), 1, 1, 36);
		g.dispose();
		assertEquals(0.5, renderer.getTransform().getScaleX(), 1e-9);
	}

	// what the path and state operators hand to the renderer, drawn as a viewer draws cached pages
	@Test
	void paintsPathsWithClipAndRestoredState() throws Exception {
		PdfDocument doc = load(samplePdf(null));
		BlockingObjectQueue queue = new BlockingObjectQueue();
		PdfViewerPageRenderer device = new PdfViewerPageRenderer(1, doc, null, null, queue);
		device.initGraphicsDefaults();
		queue.put(new TransformOperation((AffineTransform) device.matrix.clone()));
		device.saveGraphicsState();
		device.rectangleTo(72, 600, 50, 50);
		device.clipPathUsingNonZeroWindingRule();
		device.clipPath();
		device.updateFillColor_rgb(1, 0, 0);
		device.rectangleTo(72, 600, 200, 100);
		device.fillPath();
		device.restoreGraphicsState();
		device.updateFillColor_rgb(0, 0, 1);
		device.rectangleTo(300, 100, 50, 50);
		device.updateFlatness(1);	// a flatness set while the path is built keeps the path
		device.fillPath();
		device.endOfPage();

		PdfViewer viewer = new PdfViewer();
		viewer.document = doc;
		viewer.pageObjectCache.put(new Integer(1), new java.util.Vector(queue.items));
		BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, 612, 792);
		new PdfPageRenderer(1, viewer).renderScaled(g, new Point2D.Double(0, 0), 1, 1, 72);
		g.dispose();
		assertEquals(0xffff0000, image.getRGB(80, 182));	// inside the clip
		assertEquals(0xffffffff, image.getRGB(200, 142));	// clipped away
		assertEquals(0xff0000ff, image.getRGB(325, 667));	// after the clip was restored
	}

	// a renderer made before its document was closed can no longer read the page
	@Test
	void renderingAnUnreadablePageReturns() throws Exception {
		PdfDocument doc = load(samplePdf(null));
		PdfPageRenderer renderer = new PdfPageRenderer(1, doc);
		doc.close();
		Graphics2D g = new BufferedImage(306, 396, BufferedImage.TYPE_INT_RGB).createGraphics();
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> renderer.renderScaled(g, new Point2D.Double(0, 0), 1, 1, 36));
		g.dispose();
	}

	@Test
	void cropBoxGivesRenderedPageSize() throws Exception {
		PdfDocument doc = load(samplePdf(new PDRectangle(50, 50, 300, 400)));
		PdfPageRenderer renderer = new PdfPageRenderer(2, doc);
		assertEquals(300, renderer.getPageWidth());
		assertEquals(400, renderer.getPageHeight());
	}

	@Test
	void printsToCupsQueue() throws Exception {
		PrintService pdfQueue = null;
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++) {
			if ("PDF".equals(services[i].getName())) {
				pdfQueue = services[i];
			}
		}
		assumeTrue(pdfQueue != null, "CUPS queue PDF not present");
		File out = new File(System.getProperty("user.home"), "PDF");
		int before = out.exists() ? out.list().length : 0;

		PdfPrinter printer = null;
		try {
			printer = new PdfPrinter();
		} catch (NoClassDefFoundError e) {
			// PrintSettings loads the printer's margin attribute class by a hidden name
			Assumptions.abort("printer attribute class name is a hidden string: " + e);
		}
		printer.loadDocument(samplePdf(null).getPath());
		final int[] pages = { 0 };
		printer.setPrintPageHandler(new PdfPrintPageHandler() {
			public boolean cancelPrinting(int pageIndex, int pageCount) {
				return false;
			}
			public void printingOnGraphics(int pageIndex, int pageCount) {
				pages[0]++;
			}
			public void beforePrintingOnGraphics(Graphics2D graphics, int pageNum, PdfPage page) {
			}
			public void afterPrintingOnGraphics(Graphics2D graphics, int pageNum, PdfPage page) {
			}
		});
		printer.print("PDF", "ALL", 1);
		assertTrue(pages[0] >= 2, "pages printed: " + pages[0]);

		long end = System.currentTimeMillis() + 60000;
		while ((out.exists() ? out.list().length : 0) <= before && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue(out.list().length > before, "no job file in " + out);
	}

	// page text as the text renderer leaves it in the cache, one run per line
	private PdfPageTextCache textCache(String line) {
		DeferredRenderer run = new DeferredRenderer(1, 612);
		run.text = line;
		for (int i = 0; i < line.length(); i++) {
			run.charRects.add(new Rectangle2D.Double(72 + i * 10, 700, 10, 12));
		}
		PdfPageTextCache cache = new PdfPageTextCache();
		cache.text = new StringBuffer(line);
		cache.lowerCaseText = new StringBuffer(line.toLowerCase());
		cache.pageKeys = new ArrayList();
		cache.pageKeys.add(new Double(700));
		cache.runsByPageKey = new TreeMap();
		cache.runsByPageKey.put(new Double(700), run);
		cache.charOffsets = new int[] { 0 };
		cache.runLengths = new int[] { line.length() };
		return cache;
	}

	@Test
	void findsWordInPageText() throws Exception {
		List found = textCache("Invoice no. 12, invoice total").search("invoice", 0, 0);
		assertEquals(2, found.size());
		PdfSearchElement first = (PdfSearchElement) found.get(0);
		assertEquals("Invoice", first.matchedText);
		assertEquals("invoice", first.getSearchItem().getSearchText());
		PdfBoundingRect rect = (PdfBoundingRect) first.boundingRects.get(0);
		assertEquals(new Rectangle2D.Double(72, 700, 70, 12), rect.getBoundingRect());
	}

	@Test
	void searchOptionsKeepCaseAndWholeWords() throws Exception {
		PdfPageTextCache cache = textCache("Invoice invoices invoice");
		assertEquals(1, cache.search("Invoice", 0, 1).size());
		assertEquals(2, cache.search("invoice", 0, 2).size());
		assertEquals(2, cache.search("invoices?", 1, 3).size());
	}

	@Test
	void emptySearchStringMatchesAsTheRegexSearchDoes() throws Exception {
		PdfPageTextCache cache = textCache("Invoice");
		List found = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> cache.search("", 0, 0));
		assertEquals(cache.search("", 1, 0).size(), found.size());
	}

	// the document search over the pages' cached text
	@Test
	void emptyDocumentSearchMatchesAsTheRegexSearchDoes() throws Exception {
		PdfDocument doc = load(samplePdf(null));
		doc.pageTextCaches.put(new Integer(1), textCache("Invoice 1"));
		doc.pageTextCaches.put(new Integer(2), textCache("Invoice 2"));
		List found = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> doc.findMatches(new PdfSearchItem("", 0, 0), "ALL"));
		assertEquals(doc.findMatches(new PdfSearchItem("", 1, 0), "ALL").size(), found.size());
	}

	@Test
	void searchOfLoadedDocumentRunsWithoutText() throws Exception {
		PdfDocument doc = load(samplePdf(null));
		// no text operator is known, so extraction yields no text to match
		assertEquals(0, doc.getPage(1).search("Invoice", 0, 0).size());
	}

	// a hex string with spaces and an odd digit count, shown in a simple font
	@Test
	void redactionReadsSpacedHexString() throws Exception {
		RedactingTextRenderer renderer = new RedactingTextRenderer(1, new ArrayList(), load(samplePdf(null)), null, null);
		renderer.pdfViewerFont = new PdfViewerNonEmbFont(new Font("Serif", Font.PLAIN, 12));
		assertEquals("A@", renderer.getTextFromAngle("<4 1 4>", true, null));
	}

	@Test
	void tokenizerSplitsContent() throws Exception {
		byte[] content = "q 1 0 0 1 72.5 -3 cm\n(a\\(b\\)\\101) Tj % note\n[(x) -250 (y\\)z)] TJ <41 42> /F1 12 Tf << /MCID 0 >> BDC"
				.getBytes(StandardCharsets.ISO_8859_1);
		ContentTokenizer t = new ContentTokenizer(content, null);
		List tokens = new ArrayList();
		String token;
		while (!(token = t.readToken()).equals("")) {
			tokens.add(token);
		}
		assertEquals(List.of("q", "1", "0", "0", "1", "72.5", "-3", "cm", "(a(b)A)", "Tj", "[(x) -250 (y\\)z)]",
				"TJ", "<4142>", "/F1", "12", "Tf", "<< /MCID 0 >>", "BDC"), tokens);
		t.reset();
		assertEquals("q", t.readToken());
	}

	@Test
	void viewerOpensDocument() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		final File file = samplePdf(null);
		final PdfViewer viewer = new PdfViewer();
		final List errors = Collections.synchronizedList(new ArrayList());
		viewer.setRenderErrorHandler(new PdfRenderErrorHandler() {
			public void onRenderError(Object source, Throwable error) {
				errors.add(error);
			}
		});
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.add(viewer);
				frame.setSize(800, 600);
				frame.setVisible(true);
			}
		});
		try {
			viewer.loadDocument(file.getPath());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertEquals(2, viewer.pageList.size());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					viewer.nextPage();
					BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = image.createGraphics();
					frame.getContentPane().paint(g);
					g.dispose();
				}
			});
			assertEquals(2, viewer.getCurrentPage());
			// charset names of the renderer are hidden strings; any other error is a fault
			for (int i = 0; i < errors.size(); i++) {
				assertTrue(errors.get(i) instanceof java.io.UnsupportedEncodingException, "render error: " + errors.get(i));
			}
		} finally {
			viewer.closeDocument();
			frame.dispose();
		}
	}

	// ICC-based spaces as page resources, their alternate under the blank key the library reads it by
	@Test
	void iccBasedSpaceTakesNamedOrArrayAlternate() throws Exception {
		File file = new File(dir, "icc.pdf");
		COSArray referred = new COSArray(List.of(COSName.getPDFName("CalRGB"), new COSDictionary()));
		referred.setDirect(false);
		COSBase[] alternates = { COSName.DEVICERGB, new COSArray(List.of(COSName.getPDFName("CalRGB"), new COSDictionary())), referred };
		try (PDDocument pd = new PDDocument()) {
			PDPage page = new PDPage();
			pd.addPage(page);
			COSDictionary spaces = new COSDictionary();
			for (int i = 0; i < alternates.length; i++) {
				COSStream icc = pd.getDocument().createCOSStream();
				icc.setInt(COSName.N, 3);
				icc.setItem(COSName.getPDFName(""), alternates[i]);
				spaces.setItem("CS" + i, new COSArray(List.of(COSName.ICCBASED, icc)));
			}
			page.setResources(new PDResources());
			page.getResources().getCOSObject().setItem(COSName.COLORSPACE, spaces);
			pd.save(file, CompressParameters.NO_COMPRESSION);
		}
		int[] objNos = new int[alternates.length];
		try (PDDocument pd = Loader.loadPDF(file)) {
			COSDictionary spaces = (COSDictionary) pd.getPage(0).getResources().getCOSObject().getDictionaryObject(COSName.COLORSPACE);
			for (int i = 0; i < objNos.length; i++) {
				objNos[i] = (int) ((COSObject) ((COSArray) spaces.getDictionaryObject("CS" + i)).get(1)).getKey().getNumber();
			}
		}
		PdfViewerPageRenderer device = new PdfViewerPageRenderer(1, load(file), null, null, new BlockingObjectQueue());
		ColorSpace2 named = new IccBasedColorSpace(new PdfArray(List.of(new PdfName("ICCBased"), new PdfIndirectReference(objNos[0], 0))), device);
		assertEquals(3, named.componentCount);
		assertEquals(21, named.colorSpaceSubtype);
		for (int i = 1; i < objNos.length; i++) {
			// an array alternate, direct or referred to, is taken without failing
			ColorSpace2 array = new IccBasedColorSpace(new PdfArray(List.of(new PdfName("ICCBased"), new PdfIndirectReference(objNos[i], 0))), device);
			assertEquals(24, array.colorSpaceId);
		}
	}

	// a text element of 10 point wide characters, filed under the x key, its first character at x
	private PdfPageTextElement textAt(double key, double x, String text) {
		ArrayList rects = new ArrayList();
		for (int i = 0; i < text.length(); i++) {
			rects.add(new Rectangle2D.Double(x + i * 10, 700, 10, 12));
		}
		PdfTextState state = new PdfTextState();
		state.setFontInfo(new PdfTextFontInfo());
		state.setFontSize(12);
		PdfPageTextElement element = new PdfPageTextElement(1, text, new Rectangle2D.Double(key, 700, 10 * text.length(), 12), rects, state, false);
		element.setGraphicsState(new PdfGraphicsState());
		element.getGraphicsState().transformationMatrix = new AffineTransform();
		return element;
	}

	// with no line spacing the gap between elements is counted in space widths
	@Test
	void gapWithoutLineSpacingGivesItsSpaces() {
		double space = PdfPageTextRenderer.spaceWidthForFontSize(12);
		DeferredRenderer line = new DeferredRenderer(1, 612);
		line.add2(textAt(0, 0, "ab"));
		line.add2(textAt(20 + 2 * space, 20 + 2 * space, "c"));
		assertEquals("ab  c", line.buildText());
		// elements sharing an x position
		line = new DeferredRenderer(1, 612);
		line.add2(textAt(0, 0, "ab"));
		line.add2(textAt(20 + 2 * space, 20 + 2 * space, "c"));
		line.add2(textAt(20 + 2 * space, 30 + 4 * space, "d"));
		assertEquals("ab  c  d", line.buildText());
	}

	@Test
	void opaqueColourImageKeepsRgbOrder() throws Exception {
		BufferedImage red = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 4; i++) {
			red.setRGB(i % 2, i / 2, 0xff0000);
		}
		File file = new File(dir, "red.png");
		ImageIO.write(red, "png", file);
		assertEquals(BufferedImage.TYPE_3BYTE_BGR, ImageIO.read(file).getType());
		PdfImage image = PdfImage.create(file.getPath());
		assertEquals(PdfImage.CS_DEVICE_RGB, image.pdfColorSpace);
		assertEquals(List.of((byte) 0xff, (byte) 0, (byte) 0), List.of(image.streamBuffer.get(0), image.streamBuffer.get(1), image.streamBuffer.get(2)));
	}

	// page elements enumerated with inline images enabled: an image XObject is given only when images are enabled too
	@Test
	void imageXObjectFollowsImageFlag() throws Exception {
		PdfDocument doc = load(samplePdf(null));
		HashMap dict = new HashMap();
		dict.put(new PdfName("Width"), new PdfInteger(1));
		dict.put(new PdfName("Height"), new PdfInteger(1));
		dict.put(new PdfName("BitsPerComponent"), new PdfInteger(8));
		dict.put(new PdfName("ColorSpace"), new PdfName("DeviceGray"));
		PdfStream image = new PdfStream(new PdfDict(dict), ByteBuffer.wrap(new byte[1]));
		int[] flags = { 8 | 2, 8 };
		for (int i = 0; i < flags.length; i++) {
			List elements = new ArrayList();
			PageElementRenderer renderer = new PageElementRenderer(1, doc, null, doc, flags[i], elements);
			renderer.startProcessing();
			renderer.drawImageXObject(image, false);
			renderer.dispose();
			assertEquals(1 - i, elements.size());
		}
	}

	// a tiling pattern whose matrix doubles its height: its cell is moved by the scaled height, not scaled again
	@Test
	void patternCellMovedByScaledHeight() throws Exception {
		HashMap dict = new HashMap();
		dict.put(new PdfName("PaintType"), new PdfInteger(1));
		dict.put(new PdfName("TilingType"), new PdfInteger(1));
		dict.put(new PdfName("BBox"), new PdfArray(new int[] { 0, 0, 10, 20 }));
		dict.put(new PdfName("Matrix"), new PdfArray(new int[] { 1, 0, 0, 2, 0, 0 }));
		dict.put(new PdfName("XStep"), new PdfInteger(10));
		dict.put(new PdfName("YStep"), new PdfInteger(20));
		PatternCell cell = new PatternCell(new PdfStream(new PdfDict(dict), null), null);
		assertEquals(40, cell.bboxHeight);
		assertEquals(40, cell.patternTransform.getTranslateY());
	}

	// a DCT image whose alpha depth entry (read under the blank key) is not an integer
	@Test
	void imageWithNonIntegerAlphaDepthIsRead() throws Exception {
		PdfViewerPageRenderer device = new PdfViewerPageRenderer(1, load(samplePdf(null)), null, null, new BlockingObjectQueue());
		device.initGraphicsDefaults();
		HashMap dict = new HashMap();
		dict.put(new PdfName("Width"), new PdfInteger(1));
		dict.put(new PdfName("Height"), new PdfInteger(1));
		dict.put(new PdfName("BitsPerComponent"), new PdfInteger(8));
		dict.put(new PdfName("ColorSpace"), new PdfName("DeviceRGB"));
		dict.put(new PdfName("Filter"), new PdfName("DCTDecode"));
		dict.put(new PdfName(""), PdfBoolean.FALSE);
		PdfStream stream = new PdfStream(new PdfDict(dict), ByteBuffer.wrap(new byte[3]));
		PdfImage image = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> new PdfImage(stream, false, device));
		assertEquals(1, image.alphaDepth);
	}

	// an image whose colour space hands back its bytes as the alternate bytes
	// a PDF image whose stream is the PNG of img, in a colour space that hands its bytes on as they are
	private static PdfImage pngImage(BufferedImage img, int colorSpaceSubtype) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		PdfImage image = new PdfImage();
		image.width = img.getWidth();
		image.height = img.getHeight();
		image.streamBuffer = ByteBuffer.wrap(png.toByteArray());
		image.colorSpace = new ColorSpace2(23) {
			protected byte[] getAltImageBytes(byte[] data) {
				return data;
			}
		};
		image.colorSpace.colorSpaceSubtype = colorSpaceSubtype;
		return image;
	}

	@Test
	void alternateBytesFillWholeImage() throws Exception {
		BufferedImage gray = new BufferedImage(2, 2, BufferedImage.TYPE_BYTE_GRAY);
		gray.getRaster().setDataElements(0, 0, 2, 2, new byte[] { 10, 20, 30, 40 });
		PdfImage image = pngImage(gray, 7);
		image.filterTypes = new int[] { 6 };
		BufferedImage decoded = new PdfImageDecoder(image).constructImage();
		assertEquals(40, decoded.getRaster().getSample(1, 1, 0));
	}

	// a colour image with a decode array of one pair a component: each pair maps its own component
	@Test
	void decodeArrayMapsEachComponent() throws Exception {
		BufferedImage rgb = new BufferedImage(2, 1, BufferedImage.TYPE_3BYTE_BGR);
		rgb.setRGB(0, 0, 0xc86432);
		rgb.setRGB(1, 0, 0xc86432);
		PdfImage image = pngImage(rgb, 8);
		image.bitsPerComponent = 8;
		image.decodeArray = new double[] { 0, 1, 0, 1, 0, 1 };
		BufferedImage decoded = new PdfImageDecoder(image).constructImage();
		// the raster's blue, green, red bytes, each scaled by 255/256
		assertEquals(List.of(49, 99, 199), List.of(decoded.getRaster().getSample(1, 0, 0), decoded.getRaster().getSample(1, 0, 1), decoded.getRaster().getSample(1, 0, 2)));
	}

	// a grey image with alpha, two bytes a pixel: grey goes to the image data, alpha to the soft mask
	@Test
	void greyImageWithAlphaSplitsItsBytes() throws Exception {
		BufferedImage grey = ImageTypeSpecifier.createGrayscale(8, DataBuffer.TYPE_BYTE, false, false).createBufferedImage(2, 1);
		grey.getRaster().setDataElements(0, 0, 2, 1, new byte[] { 10, (byte) 200, 20, 100 });
		File file = new File(dir, "grey.png");
		ImageIO.write(grey, "png", file);
		PdfImage image = PdfImage.create(file.getPath());
		assertEquals(List.of((byte) 10, (byte) 20), List.of(image.streamBuffer.get(0), image.streamBuffer.get(1)));
		assertEquals(List.of((byte) 200, (byte) 100), List.of(image.smask.getBuffer().get(0), image.smask.getBuffer().get(1)));
	}

	// a 4-bit palette image with a transparent entry: its soft mask is read from the packed pixels
	@Test
	void packedPaletteImageGetsItsMask() throws Exception {
		byte[] shades = new byte[16];
		IndexColorModel palette = new IndexColorModel(4, 16, shades, shades, shades, 3);
		BufferedImage packed = new BufferedImage(3, 2, BufferedImage.TYPE_BYTE_BINARY, palette);
		packed.getRaster().setPixels(0, 0, 3, 2, new int[] { 1, 3, 2, 3, 4, 5 });
		File file = new File(dir, "packed.png");
		ImageIO.write(packed, "png", file);
		PdfImage image = PdfImage.create(file.getPath());
		byte[] mask = new byte[6];
		image.smask.getBuffer().get(mask);
		assertEquals("[-1, 0, -1, 0, -1, -1]", Arrays.toString(mask));
	}

	// an appearance whose form matrix turns it a quarter: the fit comes after the form matrix
	@Test
	void turnedAppearanceIsFittedAfterItsFormMatrix() throws Exception {
		PdfViewerPageRenderer device = new PdfViewerPageRenderer(1, load(samplePdf(null)), null, null, new BlockingObjectQueue());
		Method toTransform = PdfViewerPageRenderer.class.getDeclaredMethod("arrayToTransform", PdfArray.class);
		Method fit = PdfViewerPageRenderer.class.getDeclaredMethod("mapFormMatrix", AffineTransform.class, Rectangle2D.class, Rectangle2D.class);
		toTransform.setAccessible(true);
		fit.setAccessible(true);
		Object matrix = toTransform.invoke(device, new PdfArray(new int[] { 0, 1, -1, 0, 0, 0 }));
		Object placed = fit.invoke(device, matrix, new Rectangle2D.Double(0, 0, 100, 20), new Rectangle2D.Double(0, 0, 20, 100));
		// the 100 by 20 box turned to 20 by 100, then moved right by 20 into the rectangle
		assertEquals(new AffineTransform(0, 1, -1, 0, 20, 0), placed);
	}
}
