/*
 * Tests the PDF library's annotation, form field, bookmark and action classes. Many tests start
 * from loaded(), which parses a one-page letter file that PDFBox writes into the temporary folder,
 * so each read check compares against a value set in pdfboxFile. Write checks run the library's
 * addAnnotation, encode and set steps and then inspect the dictionaries these produce, or load
 * them into fresh objects, without saving a file. The remaining tests build objects directly, or
 * replace a field or override a package method to reach one branch.
 */
package com.brinemex.pdfone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolyline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotations, form fields and bookmarks. What the library saves cannot be
 * opened again (names, references and file keywords are hidden strings), so
 * reading is tested on files PDFBox wrote, and writing on the dictionaries
 * the library builds, which it then reads back. Entries under hidden keys
 * (annotation title, flags, colour; field name, type, value; action type)
 * are neither written nor read.
 */
class PdfAnnotTest {

	/**
	 * JUnit gives each test its own temporary directory and deletes it afterwards, so pdfboxFile
	 * can reuse the same file name in every test.
	 */
	@TempDir
	File dir;

	// US letter page with a square, a polyline and a link annotation, a check
	// box and the outline Chapter 1 (Section 1.1), Chapter 2; y from the top
	private File pdfboxFile() throws Exception {
		File f = new File(dir, "annots.pdf");
		try (PDDocument d = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			d.addPage(page);
			PDAnnotationSquare square = new PDAnnotationSquare();
			// PDFBox measures from the bottom left: a bottom edge at 792 - 100 - 36 = 656 puts the
			// top edge 100 points below the page top, which the library reports as y = 100.
			square.setRectangle(new PDRectangle(72, 792 - 100 - 36, 144, 36));
			square.setContents("Check this line");
			square.setSubject("Review");
			page.getAnnotations().add(square);
			PDAnnotationPolyline line = new PDAnnotationPolyline();
			// The bottom edge at 702 with height 70 reaches 772, i.e. 20 points from the top, so
			// the rectangle encloses all three vertices.
			line.setRectangle(new PDRectangle(10, 792 - 90, 100, 70));
			// Coordinates are given bottom-up; annotationsAreChosenByType expects them back as
			// (10,20), (110,20) and (60,90) measured from the top.
			line.setVertices(new float[] { 10, 792 - 20, 110, 792 - 20, 60, 792 - 90 });
			page.getAnnotations().add(line);
			PDAnnotationLink link = new PDAnnotationLink();
			link.setRectangle(new PDRectangle(300, 700, 50, 20));
			// A destination with only its page set; linkDestinationFollowsItsGotoAction reads it
			// back as a go-to action to page 1.
			PDPageXYZDestination to = new PDPageXYZDestination();
			to.setPage(page);
			link.setDestination(to);
			page.getAnnotations().add(link);

			PDAcroForm form = new PDAcroForm(d);
			d.getDocumentCatalog().setAcroForm(form);
			PDCheckBox box = new PDCheckBox(form);
			box.setPartialName("agree");
			PDAnnotationWidget widget = box.getWidgets().get(0);
			// Bottom edge at 792 - 200 - 20 = 572, which reads back as y = 200 from the top in
			// formFieldWidgetsOfAPageAreRead.
			widget.setRectangle(new PDRectangle(72, 792 - 200 - 20, 20, 20));
			widget.setPage(page);
			// The widget goes both onto the page's annotation list and, through its field, into
			// the form's fields.
			page.getAnnotations().add(widget);
			form.getFields().add(box);

			// addLast on the outline adds top-level items and on an item adds children, giving
			// Chapter 1 with Section 1.1, followed by Chapter 2.
			PDDocumentOutline outline = new PDDocumentOutline();
			d.getDocumentCatalog().setDocumentOutline(outline);
			PDOutlineItem chapter = new PDOutlineItem();
			chapter.setTitle("Chapter 1");
			chapter.setDestination(page);
			outline.addLast(chapter);
			PDOutlineItem section = new PDOutlineItem();
			section.setTitle("Section 1.1");
			section.setDestination(page);
			chapter.addLast(section);
			PDOutlineItem chapter2 = new PDOutlineItem();
			chapter2.setTitle("Chapter 2");
			chapter2.setDestination(page);
			outline.addLast(chapter2);

			// Written without object or cross-reference streams.
			d.save(f, CompressParameters.NO_COMPRESSION);
		}
		return f;
	}

	/**
	 * Each call writes and parses the file again, so no two tests share a document.
	 */
	private PdfDocument loaded() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.load(pdfboxFile().getPath());
		return doc;
	}

	@Test
	void annotationsOfAPageAreRead() throws Exception {
		List annots = loaded().getPage(1).getAllAnnotations();

		// Four annotations were put on the page but three are expected, so the check box widget is
		// left out of this list.
		assertEquals(3, annots.size());
		PdfSquareAnnot a = null;
		// The square is picked by class, so the check does not depend on the order of the list.
		for (int i = 0; i < annots.size(); i++)
			if (annots.get(i) instanceof PdfSquareAnnot)
				a = (PdfSquareAnnot) annots.get(i);
		assertEquals(0x1000, a.getType());
		assertEquals("Check this line", a.contents);
		assertEquals("Review", a.subject);
		assertRect(72, 100, 144, 36, a.getRect());
	}

	@Test
	void annotationsAreChosenByType() throws Exception {
		List annots = loaded().getPage(1).getAllAnnotations(0x20);

		assertEquals(1, annots.size());
		// Vertices come back with y measured from the top: 792 - 772 = 20 and 792 - 702 = 90.
		double[] v = ((PdfPolylineAnnot) annots.get(0)).getVertices();
		double[] expected = { 10, 20, 110, 20, 60, 90 };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], v[i], 0.01);
	}

	@Test
	void linkDestinationFollowsItsGotoAction() throws Exception {
		PdfDocument doc = loaded();
		PdfPage page = doc.getPage(1);
		PdfLinkAnnot link = (PdfLinkAnnot) page.getAllAnnotations(0x400).get(0);
		// Key of the destination entry that encode and set write into the annotation dictionary.
		PdfName dest = new PdfName("Dest");

		assertEquals(1, ((PdfGotoAction) link.getAllActions(1).get(0)).getPageNo());
		// encode followed by set rebuilds annotDict; its Dest array must then start with a
		// reference to page 1's dictionary, generation 0.
		link.encode(page);
		link.set(doc, doc);
		assertEquals(new PdfIndirectReference(page.getDict().getObjectNumber(), 0),
				((PdfArray) link.annotDict.getValue(dest)).getList().get(0));
		// With the go-to actions removed, the same two steps write no Dest entry, so that entry is
		// derived from the actions rather than kept from the loaded dictionary.
		link.removeAllActions(1);
		link.encode(page);
		link.set(doc, doc);
		assertNull(link.annotDict.getValue(dest));
	}

	@Test
	void annotationAddedToAPageIsReadBackFromItsDictionary() throws Exception {
		PdfPage page = loaded().getPage(1);
		// The arguments are rectangle, subject, contents and author, as the read-back assertions
		// confirm.
		PdfSquareAnnot a = new PdfSquareAnnot(new PdfRect(50, 300, 100, 40), "Subject", "Some contents", "Author");

		// addAnnotation fills annotDict; loading a new square from it shows that contents, subject
		// and rectangle survive the round trip.
		page.addAnnotation(a);
		PdfSquareAnnot back = new PdfSquareAnnot();
		back.load(a.annotDict, page);

		assertEquals(new PdfName("Square"), a.annotDict.getValue(new PdfName("Subtype")));
		assertEquals("Some contents", back.contents);
		assertEquals("Subject", back.subject);
		assertRect(50, 300, 100, 40, back.getRect());
	}

	@Test
	void formFieldWidgetsOfAPageAreRead() throws Exception {
		List fields = loaded().getPage(1).getAllFormFields();

		assertEquals(1, fields.size());
		assertRect(72, 200, 20, 20, ((PdfFormField) fields.get(0)).getRect());
	}

	@Test
	void formFieldAddedToAPageIsReadBackFromItsDictionary() throws Exception {
		PdfDocument doc = loaded();
		PdfPage page = doc.getPage(1);
		PdfFormTextField text = new PdfFormTextField();
		text.setRect(new PdfRect(72, 400, 200, 24));
		text.maxLength = 12;
		page.addFormField(text);

		// After set the dictionary has an object number and holds the maximum length, which
		// loadFromDict reads into a fresh field.
		text.set(page, doc);
		PdfFormTextField back = new PdfFormTextField();
		back.loadFromDict(text.dict, page);

		assertEquals(new PdfName("Widget"), text.dict.getValue(new PdfName("Subtype")));
		assertTrue(text.dict.getObjectNumber() > 0);
		assertEquals(12, back.maxLength);
		assertRect(72, 400, 200, 24, back.getRect());
	}

	@Test
	void bookmarksAreReadWithTheirNesting() throws Exception {
		// Items on the same level are reached through getNext, children through getFirstChild;
		// both return null past the last item.
		PdfBookmark first = loaded().getFirstBookmark();

		assertEquals("Chapter 1", first.getTitle());
		assertEquals(1, first.pageNo);
		assertEquals("Section 1.1", first.getFirstChild().getTitle());
		assertNull(first.getFirstChild().getNext());
		assertEquals("Chapter 2", first.getNext().getTitle());
		assertNull(first.getNext().getNext());
	}

	@Test
	void bookmarkAddedToADocumentIsWrittenWithItsLinks() throws Exception {
		PdfDocument doc = loaded();
		// A null parent makes Appendix a top-level bookmark and Part A its child, both on page 1.
		PdfBookmark chapter = doc.addBookmark("Appendix", null, 1);
		PdfBookmark part = doc.addBookmark("Part A", chapter, 1);
		// Links the new bookmarks into the tree from its root before the chapter is written.
		doc.bookmarkTree.setOutlines(doc.bookmarkTree.root);

		// The bytes go to an in-memory stream and are not checked; only the dictionary built while
		// writing is inspected.
		chapter.write(doc, PdfWriter.memoryWriter(new ByteArrayOutputStream()));

		PdfDict d = chapter.getDict();
		assertEquals("Appendix", ((PdfString) d.getValue(PdfBookmark.TITLE_KEY)).getString());
		assertEquals(new PdfIndirectReference(part.getDict().getObjectNumber(), 0), d.getValue(BookmarkTree.FIRST_KEY));
		// Count 1 matches the single child, Part A.
		assertEquals(1, ((PdfInteger) d.getValue(BookmarkTree.COUNT_KEY)).getInt());
		PdfArray dest = (PdfArray) d.getValue(PdfBookmark.DEST_KEY);
		assertEquals(new PdfIndirectReference(doc.getPage(1).getDict().getObjectNumber(), 0), dest.getList().get(0));
	}

	/**
	 * Compares each side within 0.01 points, so float coordinates from PDFBox still match.
	 */
	private static void assertRect(double x, double y, double w, double h, PdfRect r) {
		assertEquals(x, r.x, 0.01);
		assertEquals(y, r.y, 0.01);
		assertEquals(w, r.width, 0.01);
		assertEquals(h, r.height, 0.01);
	}

	@Test
	void polylineWithAnOddNumberOfCoordinatesIsRefused() {
		// Three numbers cannot be split into x,y pairs, so the constructor refuses them with
		// PdfException.
		assertThrows(PdfException.class, () -> new PdfPolylineAnnot(new double[] { 1, 2, 3 }, 0));
	}

	@Test
	void bookmarkPageMovesWithItsGotoAction() throws Exception {
		PdfBookmark b = new PdfBookmark("Intro", 2);
		b.addToActionList(new PdfDict(new HashMap()));

		((PdfGotoAction) b.getAllActions(1).get(0)).setPageNo(5);
		b.removeAllActions(3);

		assertEquals(1, b.getAllActions().size());
		assertEquals(5, ((PdfGotoAction) b.getAllActions(1).get(0)).getPageNo());
		b.removeAllActions(1);
		assertTrue(b.getAllActions().isEmpty());
	}

	@Test
	void uriActionIsRebuiltFromItsDictionary() throws Exception {
		// prepareActionDict fills actionDict, from which createActionObject builds a URI action
		// with the same address.
		PdfURIAction uri = new PdfURIAction("http://localhost/manual");
		uri.prepareActionDict();

		PdfAction back = PdfAction.createActionObject(new PdfDocument(), uri.actionDict);

		assertEquals(3, back.getActionType());
		assertEquals("http://localhost/manual", ((PdfURIAction) back).getUri());
	}

	@Test
	void listBoxSelectionFollowsItsOptions() {
		PdfFormListBox box = new PdfFormListBox("colours");
		box.options.addAll(Arrays.asList(new String[] { "red", "green", "blue" }));
		// Values given as blue, red select indices 0 and 2, in option order rather than in the
		// order given.
		box.setValues(Arrays.asList(new String[] { "blue", "red" }));

		assertEquals(Arrays.asList(new Object[] { new PdfInteger(0), new PdfInteger(2) }), box.getSelectedIndices());
		// Removing red shifts blue from index 2 to 1 and drops red from the selection.
		box.removeItems(new String[] { "red" });
		assertEquals(Arrays.asList(new Object[] { new PdfInteger(1) }), box.getSelectedIndices());
		assertEquals(Arrays.asList(new Object[] { "blue" }), box.getSelectedValues());
	}

	@Test
	void viewHistoryDestinationIsUnequalToNullOrAnotherKind() {
		// equals returns false for null and for another type instead of throwing; the third
		// argument, 100 against 50, plays no part in equality.
		PageDestination d = new PageDestination(1, new Point(0, 0), 100);

		assertFalse(d.equals(null));
		assertFalse(d.equals("page 1"));
		assertTrue(d.equals(new PageDestination(1, new Point(0, 0), 50)));
	}

	@Test
	void gotoActionToANamedDestinationIsLookedUp() throws Exception {
		final PdfDocument doc = loaded();
		// A fresh table whose only key is the string intro, mapped to an array whose first element
		// is 0.
		doc.namedDestinations = new Hashtable();
		doc.namedDestinations.put(new PdfString("intro"),
				new PdfArray(Arrays.asList(new Object[] { new PdfInteger(0) })));
		final PdfGotoAction byString = new PdfGotoAction();
		final PdfGotoAction byName = new PdfGotoAction();

		// Runs both lookups on another thread and fails after 10 seconds, so a lookup that never
		// returns fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			byString.applyActionPropertiesFrom(doc, destDict(new PdfString("intro")));
			byName.applyActionPropertiesFrom(doc, destDict(new PdfName("intro")));
		});
		// The string destination is found in the table and leads to page 1; a name with the same
		// text is not found there and leaves page 0.
		assertEquals(1, byString.getPageNo());
		assertEquals(0, byName.getPageNo());
	}

	/**
	 * Wraps one object in a one-entry dictionary; fontsOfNewFields also uses it as the form
	 * dictionary.
	 */
	private static PdfDict destDict(PdfObject dest) {
		HashMap m = new HashMap();
		m.put(new PdfName(""), dest);
		return new PdfDict(m);
	}

	@Test
	void inkAnnotationWithoutVerticesIsEncoded() throws Exception {
		PdfPage page = loaded().getPage(1);
		// Only a rectangle and no ink lists; addAnnotation must still write Rect as an array.
		PdfInkAnnot ink = new PdfInkAnnot();
		ink.setRect(new PdfRect(50, 300, 100, 40));

		page.addAnnotation(ink);

		assertTrue(ink.annotDict.getValue(new PdfName("Rect")) instanceof PdfArray);
	}

	@Test
	void outlineViewerTellsWhetherThereAreBookmarksBeforeLoadingThem() throws Exception {
		PdfViewer viewer = new PdfViewer();
		// The outline viewer reaches the loaded document's bookmarks through this field of the
		// viewer it is given.
		viewer.pdfViewerBookmarks = new PdfBookmarks(loaded());
		PdfOutlineViewer outline = new PdfOutlineViewer();
		outline.setPdfViewer(viewer);

		assertTrue(outline.hasBookmarks());
	}

	@Test
	void imageMaskColorOfItsSourceIsReported() {
		PdfImage img = new PdfImage();
		img.maskColor = Color.red;
		// Without a colour argument the element reports its image's mask colour (red); a given
		// colour (blue) takes its place.
		PdfPageImageElement own = new PdfPageImageElement(1, new JBIG2ImageBase(img),
				new Rectangle2D.Double(0, 0, 10, 10));
		PdfPageImageElement given = new PdfPageImageElement(1, new JBIG2ImageBase(new PdfImage()),
				new Rectangle2D.Double(0, 0, 10, 10), Color.blue);

		assertEquals(Color.red, own.getMaskColor());
		assertEquals(Color.blue, given.getMaskColor());
	}

	@Test
	void fontsOfNewFieldsJoinTheFormResourcesThatHadNone() throws Exception {
		PdfName font = new PdfName("Font");
		HashMap fonts = new HashMap();
		// Map.of cannot be changed, so it is copied into a HashMap that can.
		fonts.put(font, new PdfDict(new HashMap(Map.of(new PdfName("F1"), new PdfInteger(1)))));
		final HashMap entries = new HashMap();
		entries.put(new PdfName("Fields"), new PdfArray(new ArrayList()));
		entries.put(new PdfName(""), new PdfDict(fonts));	// the resources key is a hidden string
		// The override makes the document hand out these entries, whose resources hold font F1, as
		// its new form entries.
		PdfDocument doc = new PdfDocument() {
			HashMap getNewFormEntries() {
				return entries;
			}
		};
		doc.load(pdfboxFile().getPath());
		PdfDict resources = new PdfDict(new HashMap());
		PdfAcroForm form = new PdfAcroForm(new PdfDict(new HashMap()));
		// The form's dictionary holds only the empty resources, so F1 can appear there only
		// through updateAcroForm.
		form.acroFormDict = destDict(resources);

		form.updateAcroForm(doc);

		assertEquals(new PdfInteger(1), ((PdfDict) resources.getValue(font)).getValue(new PdfName("F1")));
	}

	// the ink list of an ink annotation on a new letter page; its key is a hidden string
	private static String inkList(int rotation) throws Exception {
		// A new page here is 612 by 792 points, as the expected coordinates below show.
		PdfPage page = new PdfPage();
		page.rotation = rotation;
		PdfInkAnnot ink = new PdfInkAnnot(new double[][] { { 10, 20, 30, 40 } }, Color.red);
		page.addAnnotation(ink);
		// Returns the single ink list as the string form of its nested array, for comparison as
		// text.
		return ((PdfArray) ink.annotDict.getValue(new PdfName(""))).getList().toString();
	}

	@Test
	void inkAnnotationIsFlippedIntoPageSpaceLikeAPolyline() throws Exception {
		// Rotation 0 keeps x and turns y into 792 - y: (10,20) and (30,40) become (10,772) and
		// (30,752).
		assertEquals("[[ 10 772 30 752]]", inkList(0));
	}

	@Test
	void inkAnnotationOnAPageTurnedUpsideDownKeepsItsVertices() throws Exception {
		// Rotation 180 keeps y and turns x into 612 - x: 10 and 30 become 602 and 582.
		assertEquals("[[ 602 20 582 40]]", inkList(180));
	}
}
