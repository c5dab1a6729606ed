/*
 * Adds editing operations to a page that may belong to a loaded document: redaction, text search,
 * element enumeration, annotation and form field retrieval, deletion and flattening, table layout,
 * resizing, thumbnails and presentation settings. Most document-backed calls first turn the page
 * into a 1-based page number with inheritAttributes, then delegate to the origin document cast to
 * PdfDocument or PdfProDocument. Read annotations are classified by their Subtype through
 * checkAnnotationFlags and turned into PdfAnnot objects that are cached in annotations. When the
 * page is saved, set assigns object numbers to XObjects, form fields and the thumbnail, write
 * emits them, and getAnnotRefs appends widget references to the page's annotation references.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works directly on DocumentContext state such as dict, originDoc, rAnnotList, measurementUnit,
 * margins and contentStream. Several accessors are synchronized on the page instance, but the
 * search, redaction and table methods are not.
 */
class PdfEditablePage extends DocumentContext {

	/**
	 * Compared with pageIndex: when it equals STATE_EMPTY, the document-backed operations return
	 * early or return an empty result, and STATE_UNREAD makes set read the page from originDoc
	 * before it is saved.
	 */
	private static final int STATE_EMPTY = 1;
	private static final int STATE_UNREAD = 2;
	private static final int STATE_LOADED = 0;

	/**
	 * Held as a clone made by setPresentation and written into the page dictionary under Trans by
	 * applyDisplaySettings.
	 */
	protected PdfPagePresentation presentation;

	/**
	 * Top-level fields registered through addFormField; fields with a parentRef are never added.
	 * At save time createStream numbers them from last to first and createEmptyStream writes them
	 * in list order.
	 */
	protected ArrayList fieldList;

	/**
	 * Read in triples: index 3k is the XObject stream, 3k+1 the PdfPoint where it is placed, and
	 * 3k+2 a PdfBoolean that is true for an appearance stream. xObjectNames, built in set, holds
	 * one resource name per triple, and mergeResources pairs name k with entry 3k.
	 */
	List xObjectEntries;
	List xObjectNames;
	
	/**
	 * Rebuilt by updateCropBox on every form field query; it holds the unresolved rAnnotList
	 * entries whose Subtype classifies as a widget.
	 */
	List formWidgets;
	
	/**
	 * Created by findFirst; findNext and findPrevious continue from it, so findFirst has to run on
	 * this page before either of them.
	 */
	private PdfSearchNavigator searcher;
	
	/**
	 * Set by addThumbnailImage and cleared by removeThumbnailImage; set calls writeThumbnail only
	 * while it is non-null.
	 */
	protected PdfImage thumbImage;
	
	/**
	 * Cache of PdfAnnot objects built by getAllAnnotations(int), which also removes their
	 * dictionaries from rAnnotList; wrapContentStreams adds the cached annotations that are not
	 * deleted back onto the page at save time.
	 */
	List annotations;

	/**
	 * Both stay -1 until createStream meets a signature field widget that still has object number
	 * 0; they then hold that field's index in fieldList and its reference's index in
	 * fieldIndRefList, for getAnnotRefs to patch.
	 */
	private int signatureFieldIndex = -1;
	private int signatureRefIndex = -1;
	protected int formfieldsWithSameName = 0;
	

	/**
	 * Indirect references to field widgets, collected in createStream and appended to the page's
	 * annotation references by getAnnotRefs.
	 */
	protected ArrayList fieldIndRefList;

	/**
	 * Written into the page dictionary by applyDisplaySettings only when it is non-zero.
	 */
	protected double displayDuration;
	
	/**
	 * Passes the page geometry straight to DocumentContext; this class adds no state until fields,
	 * annotations, XObjects or a thumbnail are attached.
	 */
	protected PdfEditablePage(int pageIndex, double pageWidth, double pageHeight,
			double leftMargin, double topMargin, double rightMargin, double bottomMargin, 
			int unit) {
		super(pageIndex, pageWidth, pageHeight, leftMargin, topMargin, rightMargin, bottomMargin, unit);
	}

	protected PdfEditablePage(double pageWidth, double pageHeight,
			double leftMargin, double topMargin, double rightMargin, double bottomMargin, double leftShift,
			double topShift, int unit) {
		super(pageWidth, pageHeight, leftMargin, topMargin, rightMargin, bottomMargin, leftShift,
				topShift, unit);
	}

	protected PdfEditablePage() {
		super();
	}

	/**
	 * Redacts a rectangle on this page by handing its 1-based page number, as a string, to the
	 * origin document together with the drawing options.
	 */
	public void redactRegion(PdfRect boundingRect, boolean includeIntersectingText, boolean clipRegion, PdfPen pen,
			PdfBrush brush, boolean isStroke, boolean isFill) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return;
		}
		// inheritAttributes yields 0 when the page has no dictionary or is not found in the
		// document's page list, and that 0 is passed on unchanged.
		int i = inheritAttributes();
		((PdfDocument) super.originDoc).redactRegion(String.valueOf(i), boundingRect, includeIntersectingText,
				clipRegion, pen, brush, isStroke, isFill);
	}

	/**
	 * Same as the overload above, without the option for text that only intersects the rectangle.
	 */
	public void redactRegion(PdfRect boundingRect, boolean clipRegion, PdfPen pen, PdfBrush brush, boolean isStroke,
			boolean isFill) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return;
		}
		int i = inheritAttributes();
		((PdfDocument) super.originDoc).redactRegion(String.valueOf(i), boundingRect, clipRegion, pen, brush,
				isStroke, isFill);
	}

	/**
	 * Unlike redactRegion, the page number goes to the document as an int; search mode and options
	 * are forwarded unchanged.
	 */
	public void redactText(String searchString, int searchMode, int searchOptions) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return;
		}
		int pgNum = inheritAttributes();
		((PdfDocument) super.originDoc).redactText(pgNum, searchString, searchMode, searchOptions);
	}

	/**
	 * Adds replacement text, its font and autoSizeText to the plain text redaction.
	 */
	public void redactText(String searchString, int searchMode, int searchOptions, String replaceText, PdfFont font,
			boolean autoSizeText) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return;
		}
		int pgNum = inheritAttributes();
		((PdfDocument) super.originDoc).redactText(pgNum, searchString, searchMode, searchOptions, replaceText, font,
				autoSizeText);

	}

	/**
	 * Also forwards whether annotations associated with the matched text are removed.
	 */
	public void redactText(String searchString, int searchMode, int searchOptions, String replaceText, PdfFont font,
			boolean autoSizeText, boolean removeAssociatedAnnotations) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return;
		}
		int pgNum = inheritAttributes();
		((PdfDocument) super.originDoc).redactText(pgNum, searchString, searchMode, searchOptions, replaceText, font,
				autoSizeText, removeAssociatedAnnotations);

	}

	/**
	 * Starts a search on this page and returns the first match in the chosen direction, or null
	 * for a STATE_EMPTY page.
	 */
	public PdfSearchElement findFirst(String searchString, int searchMode, int searchOptions, boolean isSearchForward)
			throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return null;
		}
		int pgNum = inheritAttributes();
		// A new navigator replaces any earlier one on every call, so findNext and findPrevious
		// follow the latest search.
		searcher = new PdfSearchNavigator((PdfDocument) super.originDoc, pgNum);
		PdfSearchItem item = new PdfSearchItem(searchString, searchMode, searchOptions);
		return searcher.searchFromPage(item, pgNum, isSearchForward);
	}

	/**
	 * Retrieves the form fields contained in a page.
	 * 
	 * @return List of all fields contained in the page.
	 */
	public synchronized List getAllFormFields() throws PdfException, IOException {
		// Returns null rather than an empty list when the page has no backing reader, which is why
		// callers such as deleteFormFields check for null.
		if ((super.originDoc == null) || (super.originDoc.reader == null)) {
			return null;
		}
		// Rebuilds formWidgets from rAnnotList first, so the result reflects the annotation list
		// as it is now.
		updateCropBox();
		if (formWidgets.isEmpty()) {
			return new ArrayList();
		} else {
			// createFormFields turns the widget references into field objects attached to this
			// page.
			return ((PdfProDocument) super.originDoc).createFormFields(formWidgets, this);
		}
	}
	
	/**
	 * Collects form widgets rather than touching a crop box: each rAnnotList entry is resolved,
	 * and the unresolved reference is kept when checkAnnotationFlags with mask 0x4000 returns 2,
	 * which only the key-23 subtype produces.
	 */
	private void updateCropBox() throws IOException, PdfException {
		if (super.originDoc == null || super.originDoc.reader == null) {
			return;
		}
		// A fresh list on every call means a widget removed from rAnnotList no longer shows up on
		// the next query.
		formWidgets = new ArrayList();
		PdfName subtypeName = new PdfName("Subtype");
		if (this.rAnnotList != null) {
			int i = 0;
			for (int size = this.rAnnotList.size(); i< size; i++) {
				PdfObject element = (PdfObject) this.rAnnotList.get(i);
				// Entries may be indirect references; only entries that resolve to a dictionary
				// can be classified, and the rest are skipped.
				PdfObject resolved = super.originDoc.reader.resolve(element);
				if (resolved instanceof PdfDict) {
					int annotType = checkAnnotationFlags(((PdfDict) resolved).getValue(subtypeName), 0x4000);
					if (annotType == 2)
						formWidgets.add(element);
				}
			}
		}
	}

	/**
	 * Turns the page's read annotations of the given type mask into PdfAnnot objects. The matching
	 * dictionaries are taken out of rAnnotList and appended to the cache, so a second call finds
	 * no raw match and instead filters the cache.
	 */
	public synchronized List getAllAnnotations(int type) throws PdfException, IOException {
		if ((super.originDoc == null) || (super.originDoc.reader == null)) {
			return new ArrayList();
		}

		// With no read annotation list at all there is nothing to convert or filter, so an empty
		// list comes back even if the cache is populated.
		if (this.rAnnotList == null) {
			return new ArrayList();
		}
		if (this.annotations == null) {
			annotations = new ArrayList();
		}
		// true removes the matched entries, and their Popup entries, from rAnnotList while
		// extracting them.
		List ar = extractAnnotationsOfType(type, true);
		if (ar == null || ar.isEmpty()) {
			ArrayList annots = new ArrayList();

			int i = 0;
			for (int s = annotations.size(); i< s; i++) {
				PdfAnnot annot = (PdfAnnot) annotations.get(i);
				// An annotation is kept when all of its mask bits are set in type; with type -1
				// every bit is set, so everything passes. Example: typeMask 0x8 is kept for type
				// 0x208 but not for type 0x200.
				if ((type & annot.typeMask) == annot.typeMask) {
					annots.add(annot);
				}
			}
			return annots;
		}
		// The whole cache is returned, including annotations converted by earlier calls for other
		// types.
		collectAnnotations(ar, annotations, this);
		return annotations;
	}

	/**
	 * Returns every match on this page via the document's findMatches, with the page number passed
	 * as a string; a STATE_EMPTY page yields an empty list.
	 */
	public List search(String searchString, int searchMode, int searchOptions) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return new ArrayList();
		}
		int pgNum = inheritAttributes();
		PdfSearchItem item = new PdfSearchItem(searchString, searchMode, searchOptions);
		return ((PdfProDocument) super.originDoc).findMatches(item, String.valueOf(pgNum));
	}

	/**
	 * Steps from the given match using the navigator made by findFirst; a null element or a
	 * STATE_EMPTY page gives null.
	 */
	public PdfSearchElement findNext(PdfSearchElement currentSearchElement) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return null;
		}
		if (currentSearchElement == null) {
			return null;
		}
		return searcher.findNext(currentSearchElement);
	}

	/**
	 * Mirrors findNext in the opposite direction and needs the same navigator from findFirst.
	 */
	public PdfSearchElement findPrevious(PdfSearchElement currentSearchElement) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return null;
		}
		if (currentSearchElement == null) {
			return null;
		}
		return searcher.findPrevious(currentSearchElement);
	}
	
	/**
	 * A value of 0 means applyDisplaySettings writes no duration entry.
	 */
	public synchronized void setDisplayDuration(double displayDuration) {
		this.displayDuration = displayDuration;
	}

	public synchronized double getDisplayDuration() {
		return displayDuration;
	}

	/**
	 * A PageElementRenderer walks the page content and reports elements of the requested types to
	 * the handler; dispose runs only when startProcessing returns normally.
	 */
	public void enumPageElements(int elementTypes, PdfEnumPageElementsHandler pdfEnumPageElementsHandler)
			throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return;
		}
		int pageNo = inheritAttributes();
		// The page number is computed before this check, so a null handler fails only after that
		// lookup.
		if (pdfEnumPageElementsHandler == null) {
			throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState.decode("")));
		}

		PageElementRenderer pageElementRenderer = new PageElementRenderer(pageNo, (PdfDocument) super.originDoc, 
				((PdfProDocument) super.originDoc).getRenderErrorHandler(), super.originDoc, elementTypes,
				pdfEnumPageElementsHandler);
		pageElementRenderer.startProcessing();
		pageElementRenderer.dispose();
	}
	
	/**
	 * Computes the page's 1-based number in the origin document. Example: a page whose reference
	 * sits at index 2 of pageIndRefNos gets 3; a reference that is not found gives -1 + 1 = 0, as
	 * does a page without a dictionary.
	 */
	private int inheritAttributes() {
		int i = 0;
		if (dict != null) {
			// Uses the dictionary's original object and generation numbers, which is what the
			// document's page reference list holds for pages read from a file.
			PdfIndirectReference pageRef = new PdfIndirectReference(dict.originalObjNo, dict.genNumber);

			i = originDoc.pageIndRefNos.indexOf(pageRef);
			i++;
		}
		return i;
	}

	/**
	 * Adds the given annotation to this page. Pop-up annotations are ignored.
	 * 
	 * @param annotation
	 */
	public synchronized void addAnnotation(PdfAnnot annotation) throws PdfException {
		if (!(annotation instanceof PdfPopUpAnnot)) {
			super.addAnnotation(annotation);
		}
	}

	/**
	 * Adds every entry that is not a pop-up through the superclass; afterwards, if asked,
	 * rAnnotList is dropped so annotations read from the file stop being considered, while the
	 * ones just added stay.
	 */
	public synchronized void addAnnotationList(List annotList, boolean removeExistingAnnots) throws PdfException {
		if (annotList != null) {
			PdfAnnot pdfAnnot;
			int i = 0;
			for (int s = annotList.size(); i< s; i++) {
				pdfAnnot = (PdfAnnot) annotList.get(i);
				if (!(pdfAnnot instanceof PdfPopUpAnnot)) {
					super.addAnnotation(pdfAnnot);
				}
			}
			if (removeExistingAnnots == true) {
				// With rAnnotList null, getAllAnnotations returns an empty list and updateCropBox
				// finds no widgets.
				this.rAnnotList = null;
			}
		}
	}

	/**
	 * Same as above but always keeps the annotations read from the file.
	 */
	public synchronized void addAnnotationList(List annotList) throws PdfException {
		if (annotList != null) {
			PdfAnnot pdfAnnot;
			int i = 0;
			for (int s = annotList.size(); i< s; i++) {
				pdfAnnot = (PdfAnnot) annotList.get(i);
				if (!(pdfAnnot instanceof PdfPopUpAnnot)) {
					super.addAnnotation(pdfAnnot);
				}
			}
		}
	}

	/**
	 * Registers the given form field with this page.
	 * 
	 * @param f
	 */
	public void addFormField(PdfFormField f) {
		if (f == null)
			return;
		// Only top-level fields are kept; a field with a parent reference is reached through that
		// parent.
		if (f.parentRef != null)
			return;
		if (fieldList == null) {
			fieldList = new ArrayList();
		}
		fieldList.add(f);
		// Type 7 is treated as a signature field: the field and its signature are linked to the
		// origin document, and the document's signature becomes this one, so the last signature
		// field added wins.
		if (f.getType() == 7) {
			((PdfFormSignatureField) f).signatureDoc = (PdfDocument) super.originDoc;
			if (((PdfFormSignatureField) f).signature != null) {
				((PdfFormSignatureField) f).signature.document = (PdfDocument) super.originDoc;
				if (super.originDoc != null) {
					((PdfProDocument) super.originDoc).signature = ((PdfFormSignatureField) f).signature;
				}
			}
		}
	}

	/**
	 * Adds each element in list order; null elements are skipped by addFormField.
	 */
	public void addFormFieldList(List formFieldList) {
		if (formFieldList != null) {
			for (int i = 0, s = formFieldList.size(); i < s; i++) {
				addFormField((PdfFormField) formFieldList.get(i));
			}
		}
	}

	/**
	 * Picks the font in this order: the table's font, then the page font, then Arial size 10 with
	 * style 0.
	 */
	public void addTable(PdfTable table, double x, double y) throws PdfException, IOException {
		PdfFont font = null;
		if (table.font != null) {
			font = table.font;
		} else {
			font = this.font;
		}
		if (font == null)
			font = PdfFont.create("Arial", 10, 0);
		addTable(table, font, x, y);
	}

	/**
	 * Lays the table out from (x, y), offset by the left margin, top margin and header height, and
	 * draws rows until the space above the bottom margin and footer runs out; the row that no
	 * longer fits is cut and later cells are not drawn. With autoAdjRowHeight each row is as tall
	 * as its tallest wrapped cell, otherwise rows use the fixed rowHeight and colHeightArray
	 * tracks column and row spans.
	 */
	public void addTable(PdfTable table, PdfFont f, double x, double y) throws PdfException, IOException {
		if (table == null) {
			return;
		}

		// A null table is ignored silently, but a null font is an error.
		if (f == null) {
			throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState.decode("")));
		}

		// Nothing is drawn when y, converted to points, lies outside (0, pageHeight].
		if ((PdfMeasurement.convertToPdfUnit(measurementUnit, y) > pageHeight) || 
				(PdfMeasurement.convertToPdfUnit(measurementUnit, y) <= 0)) {
			return;
		}
		// convert x and add the page left margin to it
		x = PdfMeasurement.convertToPdfUnit(measurementUnit, x)
				+ PdfMeasurement.convertToPdfUnit(measurementUnit, pageLeftMargin);
		y = PdfMeasurement.convertToPdfUnit(measurementUnit, y);
		ArrayList tableCells = table.getCellList();
		table.currentX = x;
		// The cursor starts below the top margin and the header; tableAvailbleHeight below is
		// measured from there.
		table.currentY = y + pageTopMargin + pageHeaderHeight;
		int i = 0;
		double tableAvailbleHeight = 0.0f;
		double lastStartY = y + pageTopMargin + pageHeaderHeight;
		double lastStartX = x;
		// Height left for rows. Example: page height 792, top and bottom margins of 72, no header
		// or footer, and y 100 give 792 - 144 - 100 = 548.
		tableAvailbleHeight = pageHeight - (pageTopMargin + pageHeaderHeight + pageBottomMargin + pageFooterHeight)
				- y;

		// Every column starts free at the table's top; colHeightArray[c] later holds the y down to
		// which column c is covered by a cell that spans rows.
		for (i = 0; i < table.totalColumns; i++) {
			table.colHeightArray[i] = table.currentY;
		}
		i = 0;

		if (table.autoAdjRowHeight) {
			int j = 0, k = 0;
			ArrayList cellList = new ArrayList();
			int defaultColSpan = 0;
			// Sum of all colSpans, used so the last row ends even when it fills fewer than
			// totalColumns columns. Example: 3 columns and 7 single cells give 7; after two full
			// rows it is 1, so the lone trailing cell closes a row when k reaches 1.
			for (i = 0; i < tableCells.size(); i++) {
				PdfCell cell = (PdfCell) tableCells.get(i);
				defaultColSpan += cell.colSpan;
			}
			for (i = 0; i < tableCells.size(); i++) {

				PdfCell cell = (PdfCell) tableCells.get(i);
				// Stops as soon as not even one fixed rowHeight fits.
				if ((tableAvailbleHeight - table.rowHeight) < 0) {
					return;
				}
				cell.width = 0;
				// The cell's width is the sum of the widths of the columns it spans from k, capped
				// at the last column.
				for (j = k; j < (cell.colSpan + k) && j < table.totalColumns; j++) {
					cell.width += (float) table.colWidthArray[j];
				}

				if (cell.text == null) {
					cell.text = "";
				}
				String txtType = cell.text;
				double txtHeight = 0;
				PdfFont autoFont1 = null;

				if (cell.font != null) {
					autoFont1 = cell.font;
				} else {
					autoFont1 = f;
				}
				PdfRect autoRect1 = new PdfRect(cell.x, cell.y, cell.width, autoFont1.getHeight());
				
				// Text wraps inside the cell width minus its left and right margins, converted
				// from unit 1.
				autoRect1.width -= PdfMeasurement.convertToPdfUnit(1, cell.cellLeftMargin + cell.cellRightMargin);
				autoRect1.height = autoFont1.getHeight();

				// count the lines needed for the wrapped text
				while (txtType != "") {
					// Each pass counts one wrapped line of autoRect1's width; the loop ends when
					// wrapText leaves the empty string literal.
					txtHeight+=1;
					txtType = wrapText(txtType, autoRect1, 0, autoFont1, 1, tf);
				}

				// Height is lines times font height plus half a line, then the vertical cell
				// margins. Example: 3 lines of a font 12 high give 36 + 6 = 42 before margins.
				cell.height = (txtHeight * autoFont1.getHeight()) + (autoFont1.getHeight() / 2.0);
				cell.height += PdfMeasurement.convertToPdfUnit(1, cell.cellTopMargin + cell.cellBottomMargin);
				cellList.add(cell);
				k = k + cell.colSpan;
				// A radio group (fieldType 3) grows the cell to its tallest button; any other form
				// field sets the cell height to the field's own height, even if that is smaller
				// than the text.
				if (cell.formfield != null) {
					if (cell.formfield.fieldType == 3) {
						Iterator iterator = ((ArrayList) cell.formfield.getChildList()).iterator();
						while (iterator.hasNext()) {
							PdfFormRadioButton button = (PdfFormRadioButton) iterator.next();
							if (button.fieldRect.height > cell.height) {
								cell.height = button.fieldRect.height;
							}
						}
					} else {
						cell.height = cell.formfield.fieldRect.height;
					}
				}
				// A row is complete when it has used every column or all of the remaining column
				// span.
				if ((k >= table.totalColumns) || (k >= defaultColSpan)) {
					// Every cell in the row is drawn at the tallest cell's height so the row stays
					// even.
					double maxHeight = 0;
					for (j = 0; j < cellList.size(); j++) {
						cell = (PdfCell) cellList.get(j);
						if (cell.height > maxHeight) {
							maxHeight = cell.height;
						}
					}

					// not enough height left: draw the row cut to the available height
					if ((tableAvailbleHeight - maxHeight) < 0) {
						for (j = 0; j < cellList.size(); j++) {
							cell = (PdfCell) cellList.get(j);
							cell.x = table.currentX;
							cell.y = table.currentY;
							cell.height = maxHeight;

							double clippedHeight = 0.0;
							double remainingHeight = tableAvailbleHeight;

							// Counts whole rowHeight steps that still fit strictly inside the
							// space left. Example: 50 left with rowHeight 20 gives 20, then 40;
							// the third step leaves -10 and stops, so clippedHeight is 40.
							cAutoRowH1: while (true) {
								if (remainingHeight > 0) {
									remainingHeight = remainingHeight - table.rowHeight;
									if ((remainingHeight > 0)) {
										clippedHeight += table.rowHeight;
									} else
										break cAutoRowH1;
								} else
									break cAutoRowH1;
							}
							// The content is clipped to the full row height while the border and
							// background use clippedHeight.
							PdfRect clipRect = new PdfRect(table.currentX, table.currentY, cell.width, maxHeight);
							PdfFont autoFont = null;
							if (cell.font != null) {
								autoFont = cell.font;
							} else {
								autoFont = f;
							}
							drawCell(table.currentX, table.currentY, cell, cell.width, clippedHeight, this);
							drawCellContent(table.currentX, table.currentY, clippedHeight, cell, this, clipRect, autoFont);

							table.currentX += cell.width;
						}
						// A row that did not fit ends the table; later cells are not drawn.
						return;
					}
					for (j = 0; j < cellList.size(); j++) {
						cell = (PdfCell) cellList.get(j);
						cell.x = table.currentX;
						cell.y = table.currentY;
						cell.height = maxHeight;
						PdfFont autoFont = null;
						if (cell.font != null) {
							autoFont = cell.font;
						} else {
							autoFont = f;
						}
						drawCell(table.currentX, table.currentY, cell, cell.width, maxHeight, this);
						drawCellContent(table.currentX, table.currentY, maxHeight, cell, this, autoFont);
						table.currentX += cell.width;
					}
					// Once a row is completed y start position is incremented
					// by the maximum cell height
					table.currentY += maxHeight;
					// Once a row is drawn, its height leaves the space for the rows below.
					tableAvailbleHeight = tableAvailbleHeight - maxHeight;

					cellList = new ArrayList();
					table.currentX = x;
					k = 0;
					// Removing one full row's span keeps the running total right, so the
					// end-of-row check still fires for a shorter last row.
					defaultColSpan = defaultColSpan - table.totalColumns;
				}
			}
		} else {
			// i is the current column; cells are placed left to right, skipping columns still
			// covered by a row-spanning cell from above.
			for (int count = 0; count< tableCells.size(); count++) {
				boolean drawCell = true;

				PdfCell cell = (PdfCell) tableCells.get(count);

				// These Conditions for starting a New Row
				if (i >= table.totalColumns) {
					table.currentX = x;
					i = 0;
					table.currentY += table.rowHeight;
					lastStartY += table.rowHeight;
					tableAvailbleHeight -= table.rowHeight;
					lastStartX = x;

				}
				if ((tableAvailbleHeight - table.rowHeight) < 0) {
					return;
				}
				// Ending of New Row Start

				while (drawCell) {
					// A column is occupied while the cursor y is above the end recorded in
					// colHeightArray; the cursor then moves right by that column's width, and
					// stepping past the last column moves it down one row.
					if (table.currentY < table.colHeightArray[i]) {
						// column still covered by a cell spanning rows
						i++;
						if (i >= table.totalColumns) {
							tableAvailbleHeight -= table.rowHeight;
							table.currentX = x;
							lastStartX = x;
							i = 0;
							table.currentY += table.rowHeight;
							lastStartY += table.rowHeight;
							continue;
						}
						table.currentX += table.colWidthArray[i - 1];
						lastStartX += table.colWidthArray[i - 1];
						continue;
					}
					cell.width = 0;
					int links = 0;
					// Counts consecutive free columns from i, up to colSpan, and stops at the
					// first occupied one; links is how many columns the cell really takes.
					for (int j = i; j < (cell.colSpan + i) && j < table.totalColumns; j++) {
						if (table.currentY < table.colHeightArray[j]) {
							break;
						}
						cell.width += (float) table.colWidthArray[j];
						links++;
					}
					// Marks those columns covered for rowSpan rows. Example: rowHeight 20, rowSpan
					// 2 and an entry of 100 with the cursor at 100 make the entry 140.
					for (int j = i; j < (cell.colSpan + i) && j < table.totalColumns; j++) {
						if (table.currentY < table.colHeightArray[j]) {
							break;
						}
						table.colHeightArray[j] = table.colHeightArray[j] + (table.rowHeight * cell.rowSpan);
					}

					PdfFont autoFont = null;
					if (cell.font != null) {
						autoFont = cell.font;
					} else {
						autoFont = f;
					}
					// The caller's cell keeps the reduced span, so i below advances only past the
					// columns actually used.
					cell.colSpan = links;
					// A spanned cell taller than the space left is drawn only over the whole rows
					// that fit; here an exact fit counts. Example: 50 left, rowHeight 20, rowSpan
					// 3 gives 40.
					if ((tableAvailbleHeight - (table.rowHeight * cell.rowSpan)) < 0) {
						double tempHeight = 0.0f;
						double tempAvailable = tableAvailbleHeight;
						PdfRect autoRect = new PdfRect(lastStartX, lastStartY, cell.width, (table.rowHeight * cell.rowSpan));
						cAutoRowH: while (true) {
							if (tempAvailable > 0) {
								tempAvailable = tempAvailable - table.rowHeight;
								if ((tempAvailable >= 0)) {
									tempHeight += table.rowHeight;
								} else
									break cAutoRowH;
							} else
								break cAutoRowH;
						}
						drawCell(lastStartX, lastStartY, cell, cell.width, tempHeight, this);
						drawCellContent(lastStartX, lastStartY, tempHeight, cell, this, autoRect, autoFont);
						drawCell = false;
					} else {
						drawCell(lastStartX, lastStartY, cell, cell.width, (table.rowHeight * cell.rowSpan), this);
						drawCellContent(lastStartX, lastStartY, (table.rowHeight * cell.rowSpan), cell, this, autoFont);
						drawCell = false;
					}

					i = i + cell.colSpan;
				}

				// The cursor moves by the width the cell actually got, which is less than its
				// nominal span when a column was occupied.
				table.currentX += cell.width;
				lastStartX += cell.width;

			}
		}

	}

	/**
	 * Draws the border and background of one cell. Coordinates arrive in points and are converted
	 * to the page's unit, since drawRect takes that unit; zero height draws nothing.
	 */
	protected void drawCell(double x, double y, PdfCell cell, double width, double height, PdfEditablePage page)
			throws IOException, PdfException {
		if (height == 0) {
			return;
		}
		// Nothing is drawn unless the cell has a pen of non-zero width or a background colour.
		if (((cell.pen != null) && (cell.pen.width != 0)) || (cell.backgroundColor != null)) {
			x = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, x);
			y = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, y);
			width = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, width);
			height = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, height);
			
			double tmpLeftMgn = page.pageLeftMargin;
			double tmpTopMgn = page.pageTopMargin;
			double tmpRightMgn = page.pageRightMargin;
			double tmpBomMgn = page.pageBottomMargin;
			double tmpTopHdr = page.pageHeaderHeight;
			double tmpBomFtr = page.pageFooterHeight;

			// x and y already include the margins and the header height, so all six are zeroed
			// around drawRect and restored right after it.
			page.pageLeftMargin = 0;
			page.pageTopMargin = 0;
			page.pageRightMargin = 0;
			page.pageBottomMargin = 0;
			page.pageHeaderHeight = 0;
			page.pageFooterHeight = 0;

			PdfPen oldPen = page.getPen();
			boolean drawPen = true;
			boolean fillColor = false;
			Color oldcolor = null;
			if (cell.pen != null) {
				// Only reachable with a background colour: a zero-width pen then fills without
				// stroking.
				if (cell.pen.width == 0) {
					drawPen = false;
				}
				page.setPen(cell.pen);
			}
			if (cell.backgroundColor != null) {
				// The page's previous fill colour is remembered so it can be put back after the
				// background is drawn.
				if ((page.getBrush() != null) && (page.getBrush().fillColor != null)) {
					oldcolor = page.getBrush().fillColor;
				}
				fillColor = true;
				page.setBrushColor(cell.backgroundColor);
			}
			page.drawRect(x, y, width, height, fillColor, drawPen);

			page.pageLeftMargin = tmpLeftMgn;
			page.pageTopMargin = tmpTopMgn;
			page.pageRightMargin = tmpRightMgn;
			page.pageBottomMargin = tmpBomMgn;
			page.pageHeaderHeight = tmpTopHdr;
			page.pageFooterHeight = tmpBomFtr;
			
			// The pen is restored only when the page had one, and the brush only when it had a
			// fill colour; otherwise the cell's settings stay on the page.
			if (oldPen != null) {
				page.setPen(oldPen);
			}
			if (oldcolor != null) {
				page.setBrushColor(oldcolor);
			}
		}
	}

	/**
	 * Uses the page font, or Arial size 10 with style 0 when the page has none.
	 */
	protected void drawCellContent(double x, double y, double height, PdfCell cell, PdfEditablePage page,
			PdfRect pdfRect) throws IOException, PdfException {
		PdfFont autoFont = this.font;
		if (autoFont == null) {
			autoFont = PdfFont.create("Arial", 10, 0);
		}
		drawCellContent(x, y, height, cell, page, pdfRect, autoFont);
	}

	/**
	 * Same font fallback as above, for the overload without a clip rectangle.
	 */
	protected void drawCellContent(double x, double y, double height, PdfCell cell, PdfEditablePage page)
			throws IOException, PdfException {
		PdfFont autoFont = this.font;
		if (autoFont == null) {
			autoFont = PdfFont.create("Arial", 10, 0);
		}
		drawCellContent(x, y, height, cell, page, autoFont);
	}

	/**
	 * Draws image, text and form field inside the cell's margins; the rectangle passed in frames
	 * the image. It also stores back into cell.text the string that wrapText returns for the cell
	 * area, which is how a row cut at the page end keeps its unwritten text.
	 */
	protected void drawCellContent(double x, double y, double height, PdfCell cell, PdfEditablePage page, PdfRect pdfRect,
			PdfFont autoFont) throws IOException, PdfException {
		if (autoFont == null) {
			throw new PdfException(PdfMessages.getString(PdfPagePresentation.decode("")));
		}
		if (height == 0) {
			return;
		}

		x = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, x);
		y = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, y);
		double width = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.width);
		height = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, height);
		double left = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellLeftMargin);
		double top = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellTopMargin);
		double right = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellRightMargin);
		double bottom = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellBottomMargin);
		
		// Insets the area by the cell margins. Example: width 100 with left and right margins of 5
		// leaves 90.
		x += left;
		y += top;
		width = width - (left + right);
		height = height - (top + bottom);
		

		// Works on a copy, so the caller's rectangle is not converted in place.
		pdfRect =  new PdfRect(pdfRect.x, pdfRect.y, pdfRect.width, pdfRect.height);
		pdfRect.x = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, pdfRect.x);
		pdfRect.y = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, pdfRect.y);
		pdfRect.width = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, pdfRect.width);
		pdfRect.height = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, pdfRect.height);
		
		if (cell.image != null) {
			page.drawImage(cell.image, pdfRect , new PdfRect(x, y, width, height), page.measurementUnit);
		}
		if ((cell.text != null) && (cell.text != "")) {
			PdfTextFormatter textForma = new PdfTextFormatter();
			textForma.setAlignment(cell.alignment);
			page.writeText(cell.text, new PdfRect(x, y, width, height), autoFont, textForma, page.measurementUnit, true);
			cell.text = page.wrapText(cell.text, new PdfRect(x, y, width, height), 0, autoFont, page.measurementUnit, textForma);
		}
		if (cell.formfield != null) {
			// Radio buttons are capped at half the cell width and at the cell height, then placed
			// left to right from the cell's x, each offset by the width of the one before.
			if (cell.formfield.fieldType == 3) {
				Iterator iterator = ((ArrayList) cell.formfield.getChildList()).iterator();
				while (iterator.hasNext()) {
					PdfFormRadioButton button = (PdfFormRadioButton) iterator.next();
					if (button.getRect().width > (width / 2)) {
						button.getRect().width = width / 2;
					}
					if (button.getRect().height > height) {
						button.getRect().height = height;
					}
					button.getRect().x += x;
					x += button.getRect().width;
					button.getRect().y += y;
				}
			} else {
				// Any other field is capped to the cell area and moved by the cell origin, so its
				// rectangle is relative to the cell.
				if (cell.formfield.fieldRect.width > width) {
					cell.formfield.fieldRect.width = width;
				}
				if (cell.formfield.fieldRect.height > height) {
					cell.formfield.fieldRect.height = height;
				}
				cell.formfield.fieldRect.x += x;
				cell.formfield.fieldRect.y += y;
			}
			// Registers the field so it is numbered and written with this page.
			page.addFormField(cell.formfield);
		}
	}

	/**
	 * Same as above but without a clip rectangle and without storing wrapped text back into the
	 * cell.
	 */
	protected void drawCellContent(double x, double y, double height, PdfCell cell, PdfEditablePage page, PdfFont autoFont)
			throws IOException, PdfException {
		if (autoFont == null) {
			throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState.decode("")));
		}

		if (height == 0) {

			return;
		}

		x = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, x);
		y = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, y);
		double width = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.width);
		height = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, height);
		double left = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellLeftMargin);
		double top = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellTopMargin);
		double right = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellRightMargin);
		double bottom = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cell.cellBottomMargin);
		
		x += left;
		y += top;
		width = width - (left + right);
		height = height - (top + bottom);

		if (cell.image != null) {
			// fitImageinCell stretches the image to the cell; otherwise an image that fits is
			// centred at natural size, and a larger one is drawn at half the cell size in the
			// middle.
			if (cell.fitImageinCell == true) {
				page.drawImage(cell.image, new PdfRect(x, y, width, height), null, page.measurementUnit);
			} else {
				if ((cell.image.width <= width) && (cell.image.height <= height)) {
					// center the image in the cell
					double imageX = x + (width / 2.0 - cell.image.width / 2.0F);
					double imageY = y + (height / 2.0 - cell.image.height / 2.0F);

					page.drawImage(cell.image, new PdfRect(imageX, imageY, cell.image.width, cell.image.height), null, page.measurementUnit);
				} else {
					page.drawImage(cell.image, new PdfRect(x + (width / 4.0), y + (height / 4.0), (width / 2.0),
							(height / 2.0)), null, page.measurementUnit);
				}
			}

		}
		if ((cell.text != null) && (cell.text != "")) {
			PdfTextFormatter textForma = new PdfTextFormatter();
			textForma.setAlignment(cell.alignment);
			page.writeText(cell.text, new PdfRect(x, y, width, height), autoFont, textForma, page.measurementUnit, true);
		}
		if (cell.formfield != null) {
			if (cell.formfield.fieldType == 3) {
				Iterator iterator = ((ArrayList) cell.formfield.getChildList()).iterator();
				while (iterator.hasNext()) {
					PdfFormRadioButton button = (PdfFormRadioButton) iterator.next();
					if (button.getRect().width > (width / 2)) {
						button.getRect().width = width / 2;
					}
					if (button.getRect().height > height) {
						button.getRect().height = height;
					}
					button.getRect().x += x;
					x += button.getRect().width;
					button.getRect().y += y;
				}
			} else {
				if (cell.formfield.fieldRect.width > width) {
					cell.formfield.fieldRect.width = width;
				}
				if (cell.formfield.fieldRect.height > height) {
					cell.formfield.fieldRect.height = height;
				}
				cell.formfield.fieldRect.x += x;
				cell.formfield.fieldRect.y += y;
			}
			page.addFormField(cell.formfield);
		}
	}

	/**
	 * Collects elements of the requested types into a list using the same renderer as
	 * enumPageElements; a STATE_EMPTY page gives an empty list.
	 */
	public List getPageElements(int elementTypes) throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			return new ArrayList();
		}
		int pageNo = inheritAttributes();
		ArrayList list = new ArrayList();
		PageElementRenderer pageElementRenderer = new PageElementRenderer(pageNo, (PdfDocument) super.originDoc,
				((PdfProDocument) super.originDoc).getRenderErrorHandler(), super.originDoc, elementTypes, list);
		pageElementRenderer.startProcessing();
		pageElementRenderer.dispose();
		return list;
	}

	/**
	 * Delegates to the document with this page's number and false for its flag.
	 */
	public List extractText() throws PdfException, IOException {
		int noOfPage = inheritAttributes();
		return ((PdfDocument) super.originDoc).extractPageText(noOfPage, false);
	}

	public synchronized PdfPagePresentation getPresentation() {
		return presentation;
	}

	/**
	 * Writes this page's text to the writer through the document, with false for its flag.
	 */
	public void saveAsText(Writer writer) throws PdfException, IOException {
		int noOfPage = inheritAttributes();
		((PdfDocument) super.originDoc).saveAsText(noOfPage, writer, false);
	}

	/**
	 * The argument must not be null; a clone is kept so later changes to the caller's object do
	 * not affect the page.
	 */
	public synchronized void setPresentation(PdfPagePresentation presentation) {
		this.presentation = (PdfPagePresentation) presentation.clone();
	}
	
	/**
	 * Sets the width of the page in the given unit.
	 * 
	 * @param width
	 * @param unit
	 * @param adjustCropBoxSize
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setWidth(double width, int unit, boolean adjustCropBoxSize) throws PdfException, IOException {
		applyWidth(width, unit, adjustCropBoxSize);
	}
	
	/**
	 * Sets the width of the page in the given unit.
	 * 
	 * @param width
	 * @param unit
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setWidth(double width, int unit) throws PdfException, IOException {
		applyWidth(width, unit, true);
	}
	
	/**
	 * The new width is converted to points and the crop insets are added so it can be compared
	 * with pageWidth; an equal width returns at once. Annotations and form fields are loaded
	 * before the size changes, then MediaBox is rewritten from the origin with width and height
	 * swapped when rotation is not a multiple of 180.
	 */
	private void applyWidth(double newWidth, int unit, boolean adjustCropBoxSize) throws PdfException, IOException	{
		newWidth = PdfMeasurement.convertToPdfUnit(unit, newWidth) + pageCropLeft + pageCropRight;
		double widthDiff = newWidth - this.pageWidth;
		if (widthDiff == 0) {
			return;
		}
		// Loads the read annotations into the cache, which wrapContentStreams adds back at save
		// time.
		getAllAnnotations();
		getAllFormFields();
		pageWidth = newWidth;
		ArrayList newBox = new ArrayList();
		newBox.add(new PdfInteger(0));
		newBox.add(new PdfInteger(0));
		// Example: rotation 90 with pageWidth 600 and pageHeight 800 gives MediaBox [0 0 800 600].
		if ((rotation != 0) && (rotation % 180 != 0)) {
			newBox.add(new PdfFloat(pageHeight));
			newBox.add(new PdfFloat(pageWidth));
		} else {
			newBox.add(new PdfFloat(pageWidth));
			newBox.add(new PdfFloat(pageHeight));
		}
		dict.getMap().put(new PdfName("MediaBox"), new com.brinemex.pdfone.PdfArray(newBox));
		// With crop box adjustment the CropBox is reset and the page content is wrapped in prefix
		// and suffix operator strings built from the size difference.
		if (adjustCropBoxSize) {
			List arrl = getCropBox2();
			dict.getMap().put(new PdfName("CropBox"), new com.brinemex.pdfone.PdfArray(arrl));
			arrl = getCropBox2();
			dict.getMap().put(new PdfName("CropBox"), new com.brinemex.pdfone.PdfArray(arrl));
			String data = null;
			// The prefix depends on the rotation; the 180 and 270 cases embed widthDiff in it.
			switch (rotation) {
			case 90:
				data = new StringBuffer().insert(0, PdfPagePresentation.decode(""))
						.append(PdfPatternGraphicsState.decode("")).toString();
				break;
			case 180:
				data = new StringBuffer().insert(0, PdfPagePresentation.decode("")).append(String.valueOf(widthDiff))
						.append(PdfPatternGraphicsState.decode("")).toString();
				break;
			case 270:
				data = new StringBuffer().insert(0, PdfPagePresentation.decode(""))
						.append(PdfPatternGraphicsState.decode("")).append(String.valueOf(widthDiff))
						.append(PdfPagePresentation.decode("")).toString();
				break;
			default:
				data = new StringBuffer().insert(0, PdfPatternGraphicsState.decode(""))
						.append(PdfPagePresentation.decode("")).toString();
				break;
			}
			// The slice gives a buffer holding exactly the string's bytes for the new stream.
			ByteBuffer buffer = ((ByteBuffer) ByteBuffer.wrap(data.getBytes()).limit(data.getBytes().length)).slice();
			String endData = PdfPatternGraphicsState.decode("");
			ByteBuffer buffer1 = ((ByteBuffer) ByteBuffer.wrap(endData.getBytes()).limit(endData.getBytes().length))
					.slice();
		
			// cmContents is replaced by exactly two new streams, the prefix and the suffix.
			cmContents = new ArrayList();
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), buffer));
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), buffer1));
			String s1 = PdfPagePresentation.decode("");
			if ((rotation != 0) && (rotation % 180 != 0)) {
				s1 = new StringBuffer().insert(0, s1).append(String.valueOf(widthDiff))
						.append(PdfPatternGraphicsState.decode("")).toString();
			} else {
				s1 = new StringBuffer().insert(0, s1).append(PdfPagePresentation.decode(""))
						.append(String.valueOf(widthDiff)).append(PdfPatternGraphicsState.decode("")).toString();
			}
			String s2 = PdfPagePresentation.decode("");
			// The existing content stream is rebuilt as s1, then the old bytes, then s2; without
			// one, only cmContents carries the change.
			if (contentStream != null) {
				PdfByteOutputStream content = new PdfByteOutputStream();
				content.write(s1.getBytes());
				content.write(contentStream.getBuffer());
				content.write(s2.getBytes());
				contentStream = content;
			}
		}
	}
	
	/**
	 * Sets the height of the page in the given unit.
	 * 
	 * @param height
	 * @param unit
	 * @param adjustCropBoxSize
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setHeight(double height, int unit, boolean adjustCropBoxSize) throws IOException, PdfException {
		applyHeight(height, unit, adjustCropBoxSize);
	}

	/**
	 * Sets the height of the page in the given unit.
	 * 
	 * @param height
	 * @param unit
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setHeight(double height, int unit) throws IOException, PdfException {
		applyHeight(height, unit, true);
	}
	
	/**
	 * Mirrors applyWidth for the height, but the difference is taken from readPageHeight, the
	 * height read from the file, rather than from pageHeight.
	 */
	private void applyHeight(double newHeight, int unit, boolean adjustCropBoxSize) throws IOException, PdfException {
		newHeight = PdfMeasurement.convertToPdfUnit(unit, newHeight) + pageCropTop + pageCropBottom;
		
		double heightDiff = newHeight - this.readPageHeight;
		//check for valid condition, if equal return
		if (heightDiff == 0) {
			return;
		}
		
		getAllAnnotations();
		getAllFormFields();
		pageHeight = newHeight;
		ArrayList newBox = new ArrayList();
		newBox.add(new PdfInteger(0));
		newBox.add(new PdfInteger(0));
		if ((rotation != 0) && (rotation % 180 != 0)) {
			newBox.add(new PdfFloat(pageHeight));
			newBox.add(new PdfFloat(pageWidth));
		} else {
			newBox.add(new PdfFloat(pageWidth));
			newBox.add(new PdfFloat(pageHeight));
		}
		dict.getMap().put(new PdfName("MediaBox"), new com.brinemex.pdfone.PdfArray(newBox));
		if (adjustCropBoxSize) {
			List arrl = getCropBox2();
			dict.getMap().put(new PdfName("CropBox"), new com.brinemex.pdfone.PdfArray(arrl));
			String data = null;

			// The prefix depends on the rotation; the 270 and default cases embed heightDiff in
			// it.
			switch (rotation) {
			case 90:
				data = new StringBuffer().insert(0, PdfPatternGraphicsState.decode(""))
						.append(PdfPagePresentation.decode("")).toString();
				break;
			case 180:
				data = new StringBuffer().insert(0, PdfPatternGraphicsState.decode(""))
						.append(PdfPagePresentation.decode("")).toString();
				break;
			case 270:
				data = new StringBuffer().insert(0, PdfPatternGraphicsState.decode("")).append(String.valueOf(heightDiff))
						.append(PdfPagePresentation.decode("")).toString();
				break;
			default:
				data = new StringBuffer().insert(0, PdfPatternGraphicsState.decode(""))
						.append(PdfPagePresentation.decode("")).append(String.valueOf(heightDiff))
						.append(PdfPatternGraphicsState.decode("")).toString();
				break;
			}
			ByteBuffer buffer = ((ByteBuffer) ByteBuffer.wrap(data.getBytes()).limit(data.getBytes().length)).slice();
			String endData = PdfPagePresentation.decode("");
			ByteBuffer buffer1 = ((ByteBuffer) ByteBuffer.wrap(endData.getBytes()).limit(endData.getBytes().length))
					.slice();
		
			cmContents = new ArrayList();
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), buffer));
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), buffer1));
			String s1 = PdfPatternGraphicsState.decode("");
			if ((rotation != 0) && (rotation % 180 != 0)) {
				s1 = new StringBuffer().insert(0, s1).append(String.valueOf(heightDiff))
						.append(PdfPagePresentation.decode("")).toString();
			} else {
				s1 = new StringBuffer().insert(0, s1).append(PdfPatternGraphicsState.decode(""))
						.append(String.valueOf(heightDiff)).append(PdfPagePresentation.decode("")).toString();
			}
			// endData is reused as the suffix around the existing content.
			endData = PdfPatternGraphicsState.decode("");
			if (contentStream != null) {
				PdfByteOutputStream content = new PdfByteOutputStream();
				content.write(s1.getBytes());
				content.write(contentStream.getBuffer());
				content.write(endData.getBytes());
				contentStream = content;
			}
		}
	}

	/**
	 * Sets the width and height of the page in the given unit.
	 * 
	 * @param width
	 * @param height
	 * @param unit
	 * @throws IOException
	 * @throws PdfException
	 */
	public void setSize(double width, double height, int unit) throws IOException, PdfException {
		applySize(width, height, unit, true);
	}

	/**
	 * Sets the width and height of the page in the given unit.
	 * 
	 * @param width
	 * @param height
	 * @param unit
	 * @param adjustCropBoxSize
	 * @throws IOException
	 * @throws PdfException
	 */
	public void setSize(double width, double height, int unit, boolean adjustCropBoxSize) throws IOException, PdfException {
		applySize(width, height, unit, adjustCropBoxSize);
	}	
	
	/**
	 * Applies both dimensions at once and returns early only when neither changes; the 270 case
	 * embeds both differences in the prefix.
	 */
	private void applySize(double width, double height, int unit, boolean adjustCropBoxSize) throws IOException, PdfException {
		width = PdfMeasurement.convertToPdfUnit(unit, width) + pageCropLeft + pageCropRight;
		double widthDiff = width - this.pageWidth;
		height = PdfMeasurement.convertToPdfUnit(unit, height) + pageCropTop + pageCropBottom;
		
		// As in applyHeight, the height difference is taken from readPageHeight.
		double heightDiff = height - readPageHeight;
		//check for valid condition, if equal return
		if (widthDiff == 0 && heightDiff == 0) {
			return;
		}
		
		getAllAnnotations();
		getAllFormFields();
		pageWidth = width;
		pageHeight = height;
		
		ArrayList newBox = new ArrayList();
		newBox.add(new PdfInteger(0));
		newBox.add(new PdfInteger(0));
		if ((rotation != 0) && (rotation % 180 != 0)) {
			newBox.add(new PdfFloat(pageHeight));
			newBox.add(new PdfFloat(pageWidth));
		} else {
			newBox.add(new PdfFloat(pageWidth));
			newBox.add(new PdfFloat(pageHeight));
		}
		dict.getMap().put(new PdfName("MediaBox"), new com.brinemex.pdfone.PdfArray(newBox));
		if (adjustCropBoxSize) {
			List arrl = getCropBox2();
			dict.getMap().put(new PdfName("CropBox"), new com.brinemex.pdfone.PdfArray(arrl));
			String data = null;
			switch (rotation) {
			case 90:
				data = new StringBuffer().insert(0, PdfPagePresentation.decode(""))
						.append(PdfPatternGraphicsState.decode("")).toString();
				break;
			case 180:
				data = new StringBuffer().insert(0, PdfPagePresentation.decode("")).append(String.valueOf(widthDiff))
						.append(PdfPatternGraphicsState.decode("")).toString();
				break;
			case 270:
				data = new StringBuffer().insert(0, PdfPagePresentation.decode("")).append(String.valueOf(heightDiff))
						.append(PdfPatternGraphicsState.decode("")).append(String.valueOf(widthDiff))
						.append(PdfPagePresentation.decode("")).toString();
				break;
			default:
				data = new StringBuffer().insert(0, PdfPatternGraphicsState.decode(""))
						.append(PdfPagePresentation.decode("")).append(String.valueOf(heightDiff))
						.append(PdfPatternGraphicsState.decode("")).toString();
				break;
			}

			ByteBuffer buffer = ((ByteBuffer) ByteBuffer.wrap(data.getBytes()).limit(data.getBytes().length)).slice();
			String endData = PdfPagePresentation.decode("");
			ByteBuffer buffer1 = ((ByteBuffer) ByteBuffer.wrap(endData.getBytes()).limit(endData.getBytes().length))
					.slice();
			
			cmContents = new ArrayList();
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), buffer));
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), buffer1));
			String s = PdfPatternGraphicsState.decode("");
			if ((rotation != 0) && (rotation % 180 != 0)) {
				s = new StringBuffer().insert(0, s).append(String.valueOf(heightDiff))
						.append(PdfPagePresentation.decode("")).toString();
			} else {
				s = new StringBuffer().insert(0, s).append(PdfPatternGraphicsState.decode(""))
						.append(String.valueOf(heightDiff)).append(PdfPagePresentation.decode("")).toString();
			}
			endData = PdfPatternGraphicsState.decode("");
			if (contentStream != null) {
				PdfByteOutputStream content = new PdfByteOutputStream();
				content.write(s.getBytes());
				content.write(contentStream.getBuffer());
				content.write(endData.getBytes());
				contentStream = content;
			}
		}
	}

	/**
	 * Called from updateDictRefs before the superclass writes the dictionary. Each key is removed
	 * from resourceMap before being put into the page dictionary, so it is carried only by the
	 * latter.
	 */
	void applyDisplaySettings() {
		if (displayDuration != 0) {
			PdfName name = new PdfName("");
			resourceMap.remove(name);
			dict.map.put(name, new PdfFloat(displayDuration));
		}
		if (presentation != null) {
			PdfName trans = new PdfName("Trans");
			resourceMap.remove(trans);
			dict.map.put(trans, presentation.toPdfObject());
		}
	}

	/**
	 * Reuses an image already registered in the document's xObjMap under the thumbnail's hashCode;
	 * otherwise it assigns fresh object numbers, registers the image and points Thumb at it.
	 */
	void writeThumbnail(PdfStdDocument docContext) {
		PdfInteger imageKey;
		PdfObject imageObj;
		Map xObjMap;
		xObjMap = docContext.xObjMap;
		imageObj = null;
		// The key is the image's hashCode, so two thumbnails with equal hashCodes share one
		// registered image.
		imageKey = new PdfInteger(thumbImage.hashCode());
		if (xObjMap != null) {
			imageObj = (PdfObject) xObjMap.get(imageKey);
		}
		if (imageObj != null) {
			int thumbObjNo = ((PdfImage) imageObj).getObjectNumber();
			dict.map.put(new PdfName("Thumb"), new PdfIndirectReference(thumbObjNo, 0));
		} else {
			PdfObject colorSpace = thumbImage.pdfColorSpace;
			// An indexed colour space keeps its lookup stream at element 3; it takes an object
			// number first. Example: objectRun 40 gives the lookup stream 40, the image 41 and
			// leaves objectRun at 42.
			if ((colorSpace instanceof PdfArray)) {
				PdfStream indexedcsImg = (PdfStream) ((PdfArray) colorSpace).getList().get(3);
				indexedcsImg.setObjectNumber(docContext.objectRun++);
			}
			thumbImage.setObjectNumber(docContext.objectRun++);
			thumbImage.getObjectNumber();

			docContext.addImage(imageKey, thumbImage);

			dict.map.put(new PdfName("Thumb"), new PdfIndirectReference(thumbImage.getObjectNumber(), 0));
		}
	}

	/**
	 * Loads the image and writes its width and height, cast to int, its bits per component and its
	 * colour space into the stream dictionary so it can be written as an image.
	 */
	public void addThumbnailImage(String path) throws IOException, PdfException {
		thumbImage = PdfImage.create(path);
		thumbImage.streamDict.getMap().put(new PdfName("Width"), new PdfInteger((int) thumbImage.width));
		thumbImage.streamDict.getMap().put(new PdfName("Height"), new PdfInteger((int) thumbImage.height));
		thumbImage.streamDict.getMap().put(new PdfName("BitsPerComponent"), new PdfInteger(thumbImage.bitsPerComp));
		thumbImage.streamDict.getMap().put(new PdfName("ColorSpace"), thumbImage.pdfColorSpace);
	}

	/**
	 * Removes the Thumb entry and clears the image, so set no longer writes a thumbnail.
	 */
	public void removeThumbnailImage() {
		final PdfName thumbImageKey = new PdfName("Thumb");
		dict.map.remove(thumbImageKey);
		thumbImage = null;
	}

	/**
	 * Adds a content stream that places the named XObject at the given point.
	 */
	private void addImagePlacement(String xObjectName, PdfPoint point) throws IOException {
		if (contentList == null) {
			contentList = new ArrayList();
		}
		PdfByteOutputStream stream = new PdfByteOutputStream();
		StringBuffer buffer = new StringBuffer();
		buffer.append(PdfPatternGraphicsState.decode(""));
		// Moves the top-left point into PDF space: x is shifted by the left crop and negOffsetX,
		// and y is flipped against pageHeight. Example: point (50, 100), pageHeight 792, no crop
		// or offsets give a translation of (50, 692).
		AffineTransform transform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
		transform.translate(point.x + pageCropLeft + negOffsetX, pageHeight - point.y - pageCropTop + negOffsetY);
		double[] matrix = new double[6];
		// getMatrix fills the order m00, m10, m01, m11, m02, m12, so the example above writes 1 0
		// 0 1 50 692.
		transform.getMatrix(matrix);
		for (int i = 0; i < matrix.length; i++) {
			buffer.append(new StringBuffer().insert(0, PdfWriter.formatNumber(matrix[i]))
					.append(PdfPagePresentation.decode("")).toString());
		}
		buffer.append(PdfPatternGraphicsState.decode(""));
		// The XObject is referenced by its resource name with a leading slash.
		buffer.append(new StringBuffer().append('/').append(xObjectName).append(' ').append("").append(' ').toString());
		buffer.append(PdfPagePresentation.decode(""));
		stream.write(buffer.toString().getBytes());
		// The slice covers only the bytes written, not the whole backing array.
		ByteBuffer content = ((ByteBuffer) ByteBuffer.wrap(stream.getBuffer()).limit(stream.size())).slice();
		contentList.add(new PdfStream(new PdfDict(new HashMap()), content));
	}
	
	/**
	 * Deletes every annotation returned for the type mask, and the pop-up of each annotation that
	 * has one.
	 */
	public synchronized void deleteAnnotations(int type) throws PdfException, IOException {

		PdfPopUpAnnot pyPopup;
		final List pyAnnotations = getAllAnnotations(type);
		for (int i = 0; i < pyAnnotations.size(); i++) {
			PdfAnnot pyAnnot = (PdfAnnot) pyAnnotations.get(i);
			if (pyAnnot instanceof PdfAnnotWithPopup) {
				if ((pyPopup = ((PdfAnnotWithPopup) pyAnnot).getPopup()) != null) {
					pyPopup.delete();
				}
			}
			pyAnnot.delete();
		}
	}

	/**
	 * Deletes the annotations defined on the referenced page.
	 */
	public synchronized void deleteAnnotations() throws PdfException, IOException {
		// -1 sets every mask bit, so every supported subtype is deleted.
		deleteAnnotations(-1);
	}

	public synchronized List getAllAnnotations() throws PdfException, IOException {
		return getAllAnnotations(-1);
	}

	/**
	 * Fills the caller's list without touching rAnnotList or the cache; raw matches give new
	 * PdfAnnot objects on every call.
	 */
	public void getAllAnnotations(int type, List listToPopulate) throws PdfException, IOException {

		if ((super.originDoc == null) || (super.originDoc.reader == null)) {

			return;
		}

		if (this.rAnnotList == null || (listToPopulate == null)) {
			return;
		}
		List ar = extractAnnotationsOfType(type, false);
		// Raw matches, or the lack of a cache, decide the result alone; only when there are no raw
		// matches and a cache exists are clones of the matching cached annotations added.
		if ((ar != null && !ar.isEmpty()) || annotations == null) {
			if (ar != null) {
				collectAnnotations(ar, listToPopulate, this);
			}
			return;
		}

		int i = 0;
		for (int s = annotations.size(); i< s; i++) {
			PdfAnnot annot = (PdfAnnot) annotations.get(i);
			if ((type & annot.typeMask) == annot.typeMask) {
				listToPopulate.add(annot.clone());
			}
		}
	}

	public void getAllAnnotations(List listToPopulate) throws IOException, PdfException {
		getAllAnnotations(-1, listToPopulate);
	}

	/**
	 * Unlike the annotation masks, the field type must match exactly.
	 */
	public synchronized List getAllFormFields(int type) throws PdfException, IOException {
		if ((super.originDoc == null) || (super.originDoc.reader == null)) {
			return null;
		}
		updateCropBox();
		List ar = formWidgets.isEmpty() ? new ArrayList()
				: ((PdfProDocument) super.originDoc).createFormFields(formWidgets, this);

		List tmpListToPopulate = new ArrayList();

		PdfFormField pdfFormField;
		int i = 0;
		for (int s = ar.size(); i < s; i++) {
			pdfFormField = (PdfFormField) ar.get(i);
			if ((pdfFormField.fieldType == type)) {
				tmpListToPopulate.add(pdfFormField);
			}
		}

		return tmpListToPopulate;
	}

	/**
	 * Names are compared ignoring case, so one name can return several fields.
	 */
	public synchronized List getAllFormFields(String name) throws PdfException, IOException {
		if ((super.originDoc == null) || (super.originDoc.reader == null)) {
			return null;
		}
		updateCropBox();
		List ar = formWidgets.isEmpty() ? new ArrayList()
				: ((PdfProDocument) super.originDoc).createFormFields(formWidgets, this);

		List tmpListToPopulate = new ArrayList();
		PdfFormField pdfFormField;
		int i = 0;
		for (int s = ar.size(); i < s; i++) {
			pdfFormField = (PdfFormField) ar.get(i);
			if ((pdfFormField.getName().equalsIgnoreCase(name))) {
				tmpListToPopulate.add(pdfFormField);
			}
		}
		return tmpListToPopulate;
	}

	/**
	 * Removes the page's form fields, then refreshes the document's field data once at the end.
	 */
	public synchronized void deleteFormFields() throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument document = (PdfProDocument) originDoc;
		List fields = page.getAllFormFields();
		if (fields != null && !fields.isEmpty()) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				PdfFormField field = (PdfFormField) fields.get(i);
				// fields of type 3 and 4 are removed through their kids
				if ((field.fieldType != 4 && field.fieldType != 3) || field.kids == null) {
					document.removeFormField(page, field);
				} else {
					for (int j = 0; j < field.kids.size(); j++) {
						PdfFormField kid = (PdfFormField) field.kids.get(j);
						if (document.removeFormField(page, kid)) {
							j--;
						}
					}
				}
			}
		}
		document.updateFormFields();
	}

	/**
	 * Same removal as above, restricted to fields of the given exact type.
	 */
	public synchronized void deleteFormFields(int type) throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument document = (PdfProDocument) originDoc;
		List fields = page.getAllFormFields(type);
		if (fields != null && !fields.isEmpty()) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				PdfFormField field = (PdfFormField) fields.get(i);
				if ((field.fieldType != 4 && field.fieldType != 3) || field.kids == null) {
					document.removeFormField(page, field);
				} else {
					for (int j = 0; j < field.kids.size(); j++) {
						PdfFormField kid = (PdfFormField) field.kids.get(j);
						if (document.removeFormField(page, kid)) {
							j--;
						}
					}
				}
			}
		}
		document.updateFormFields();
	}

	/**
	 * Same removal as above, restricted to fields whose name matches ignoring case.
	 */
	public synchronized void deleteFormFields(String name) throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument document = (PdfProDocument) originDoc;
		List fields = page.getAllFormFields(name);
		if (fields != null && !fields.isEmpty()) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				PdfFormField field = (PdfFormField) fields.get(i);
				if ((field.fieldType != 4 && field.fieldType != 3) || field.kids == null) {
					document.removeFormField(page, field);
				} else {
					for (int j = 0; j < field.kids.size(); j++) {
						PdfFormField kid = (PdfFormField) field.kids.get(j);
						if (document.removeFormField(page, kid)) {
							j--;
						}
					}
				}
			}
		}
		document.updateFormFields();
	}

	public synchronized void flattenFormFields() throws IOException, PdfException {
		flattenFormFields(true);
	}

	/**
	 * Draws each field's appearance into the page and removes the field; flattenWithNewValue is
	 * passed on to the document.
	 */
	public synchronized void flattenFormFields(boolean flattenWithNewValue) throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument document = (PdfProDocument) originDoc;
		List fields = page.getAllFormFields();
		if (fields != null && !fields.isEmpty()) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				PdfFormField field = (PdfFormField) fields.get(i);
				// fields of type 3 and 4 are flattened through their kids
				boolean isGroup = field.fieldType == 4 || field.fieldType == 3;
				if (isGroup && field.kids != null) {
					for (int j = 0; j < field.kids.size(); j++) {
						PdfFormField kid = (PdfFormField) field.kids.get(j);
						// A kid is removed only when its flattening reports success, and j is
						// stepped back to read the same slot again.
						if (document.flattenFormField(page, kid, true, flattenWithNewValue)) {
							j--;
							document.removeFormField(page, kid);
						}
					}
				} else {
					// Fields that are not groups, or groups without kids, are flattened with
					// isGroup passed on and are always removed.
					document.flattenFormField(page, field, isGroup, flattenWithNewValue);
					document.removeFormField(page, field);
				}
			}
		}
		document.updateFormFields();
	}

	public synchronized void flattenFormFields(String name) throws IOException, PdfException {
		flattenFormFields(name, true);
	}

	/**
	 * Flattens only the fields whose name matches ignoring case.
	 */
	public synchronized void flattenFormFields(String name, boolean flattenWithNewValue) throws IOException,
			PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument document = (PdfProDocument) originDoc;
		List fields = page.getAllFormFields(name);
		if (fields != null && !fields.isEmpty()) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				PdfFormField field = (PdfFormField) fields.get(i);
				boolean isGroup = field.fieldType == 4 || field.fieldType == 3;
				if (isGroup && field.kids != null) {
					for (int j = 0; j < field.kids.size(); j++) {
						PdfFormField kid = (PdfFormField) field.kids.get(j);
						if (document.flattenFormField(page, kid, true, flattenWithNewValue)) {
							j--;
							document.removeFormField(page, kid);
						}
					}
				} else {
					document.flattenFormField(page, field, isGroup, flattenWithNewValue);
					document.removeFormField(page, field);
				}
			}
		}
		document.updateFormFields();
	}

	public synchronized void flattenFormFields(int type) throws IOException, PdfException {
		flattenFormFields(type, true);
	}

	/**
	 * Flattens only the fields of the given exact type.
	 */
	public synchronized void flattenFormFields(int type, boolean flattenWithNewValue) throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument document = (PdfProDocument) originDoc;
		List fields = page.getAllFormFields(type);
		fields = page.getAllFormFields(type);
		if (fields != null && !fields.isEmpty()) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				PdfFormField field = (PdfFormField) fields.get(i);
				boolean isGroup = field.fieldType == 4 || field.fieldType == 3;
				if (isGroup && field.kids != null) {
					for (int j = 0; j < field.kids.size(); j++) {
						PdfFormField kid = (PdfFormField) field.kids.get(j);
						if (document.flattenFormField(page, kid, true, flattenWithNewValue)) {
							j--;
							document.removeFormField(page, kid);
						}
					}
				} else {
					document.flattenFormField(page, field, isGroup, flattenWithNewValue);
					document.removeFormField(page, field);
				}
			}
		}
		document.updateFormFields();
	}

	/**
	 * Resolves each entry of the page's Font resource and reads its BaseFont name; the order
	 * follows HashMap iteration and is therefore unspecified.
	 */
	public synchronized List getAllFontBaseNames() throws IOException, PdfException {
		ArrayList names = new ArrayList();
		PdfDict pageDict = ((PdfPage) this).dict;
		PdfDict fontDict = getFontResources(pageDict);
		if (fontDict != null) {
			Map fonts = (HashMap) fontDict.map;
			Iterator iterator = fonts.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = fonts.get(key);
				PdfDict font = (PdfDict) originDoc.reader.resolve((PdfObject) value);
				names.add(((PdfName) font.map.get(new PdfName("BaseFont"))).getString());
			}
		}
		return names;
	}

	/**
	 * Returns the font dictionary of the page resources, or null if there is none.
	 */
	PdfDict getFontResources(PdfDict pageDict) throws IOException, PdfException {
		// Resources may be a direct dictionary or an indirect reference; anything else means there
		// are no fonts to report.
		Object resources = ((HashMap) pageDict.map).get(new PdfName("Resources"));
		PdfDict resourceDict;
		if (resources instanceof PdfDict) {
			resourceDict = (PdfDict) resources;
		} else {
			if (!(resources instanceof PdfIndirectReference)) {
				return null;
			}
			resourceDict = (PdfDict) ((PdfPage) this).originDoc.reader
					.resolveReference((PdfIndirectReference) resources);
		}
		Object fonts = ((HashMap) resourceDict.map).get(new PdfName("Font"));
		if (fonts instanceof PdfDict) {
			return (PdfDict) fonts;
		}
		if (fonts instanceof PdfIndirectReference) {
			return (PdfDict) ((PdfPage) this).originDoc.reader.resolveReference((PdfIndirectReference) fonts);
		}
		return null;
	}

	/**
	 * A STATE_EMPTY page checks only its in-memory lists. Otherwise, if anything could hold
	 * content, the elements are enumerated with mask 31 and the page stays empty unless a visible
	 * element appears, at which point enumeration stops.
	 */
	public boolean isPageEmpty() throws PdfException, IOException {
		if (pageIndex == STATE_EMPTY) {
			if (rContentList != null && rContentList.size() != 0 || contentList != null && contentList.size() != 0
					|| annotList != null && annotList.size() != 0 || contentStream != null && contentStream.size() != 0
					|| textParamList != null && textParamList.size() != 0 || underlayStreamCount != 0) {
				return false;
			}
			return true;
		}
		// As a side effect, getAllAnnotations moves read annotations from rAnnotList into the
		// cache.
		List fields = getAllFormFields();
		List annots = getAllAnnotations();
		if (rContentList != null && rContentList.size() != 0 || contentList != null && contentList.size() != 0
				|| fields.size() != 0 || annots.size() != 0 || annotList != null && annotList.size() != 0
				|| fields != null && fields.size() != 0 || contentStream != null && contentStream.size() != 0
				|| textParamList != null && textParamList.size() != 0 || underlayStreamCount != 0) {
			// A one-element array lets the anonymous handler report its result.
			final boolean[] pageEmpty = { true };
			PdfEnumPageElementsHandler handler = new PdfEnumPageElementsHandler() {

				// Text counts only when it is not blank, type 2 always counts, a path counts
				// unless it is white, and a composite counts when any child does, checked
				// recursively.
				boolean hasVisibleContent(PdfPageElement element) {
					switch (element.elementType) {
					case 1:
						if (!((PdfPageTextElement) element).text.trim().equals("")) {
							return true;
						}
						return false;
					case 2:
						return true;
					case 4: {
						// white paths do not count as visible content
						PdfPagePathElement path = (PdfPagePathElement) element;
						// A path with a white fill is ignored even if its stroke is black, because
						// either white part breaks out.
						if (path.fill && path.getFillColor().equals(new Color(255, 255, 255, 255))
								|| path.stroke && path.getStrokeColor().equals(new Color(255, 255, 255, 255))) {
							break;
						}
						return true;
					}
					case 16: {
						List elements = ((PdfPageCompositeElement) element).getElements();
						for (int i = 0; i < elements.size(); i++) {
							if (hasVisibleContent((PdfPageElement) elements.get(i))) {
								return true;
							}
						}
						break;
					}
					default:
						break;
					}
					return false;
				}

				public void onEnumPageElements(int pageNumber, int elementType, PdfPageElement pageElement,
						boolean[] continueExtraction) {
					if (hasVisibleContent(pageElement)) {
						pageEmpty[0] = false;
						// Clearing the flag asks the renderer to stop at the first visible
						// element.
						continueExtraction[0] = false;
					}
				}
			};
			enumPageElements(31, handler);
			return pageEmpty[0];
		}
		return true;
	}

	/**
	 * fieldList is copied as a new list that still holds the same field objects, and presentation
	 * is cloned; other fields are left as the superclass clone sets them.
	 */
	public Object clone() {
		PdfEditablePage page = (PdfEditablePage) super.clone();
		page.fieldList = fieldList == null ? null : (ArrayList) fieldList.clone();
		if (presentation != null) {
			page.presentation = (PdfPagePresentation) presentation.clone();
		}
		return page;
	}

	/**
	 * Moves the annotation's rectangle and its own geometry by (dx, dy): line endpoints for type
	 * 8, quad points for 16, vertices for 32 and 64, and ink paths for 4.
	 */
	protected static void shiftAnnot(PdfAnnot annot, double dx, double dy) {
		final PdfRect rect = annot.getRect();
		if (rect != null) {
			rect.x += dx;
			rect.y += dy;
		}
		switch (annot.getType()) {
		case 8:
			PdfLineAnnot lAnnot = (PdfLineAnnot) annot;
			if (lAnnot != null) {
				lAnnot.setX1(lAnnot.getX1() + dx);
				lAnnot.setX2(lAnnot.getX2() + dx);
				lAnnot.setY1(lAnnot.getY1() + dy);
				lAnnot.setY2(lAnnot.getY2() + dy);
			}
			break;
		case 16:
			PdfMarkupAnnot mAnnot = (PdfMarkupAnnot) annot;
			if (mAnnot != null) {
				if ((mAnnot.getQuadPoints() != null) && (mAnnot.getQuadPoints().length > 0)) {

					double[] points = mAnnot.getQuadPoints();
					// Entries come in x, y pairs: i advances by two per pass, adding dx at even
					// indices and dy at odd ones.
					for (int i = 0; i < points.length; i++) {
						points[i] += dx;
						points[i + 1] = points[i + 1] + dy;
						i = i + 1;
					}
				}
			}
			break;
		case 32:
		case 64:

			PdfPolylineAnnot plAnnot = (PdfPolylineAnnot) annot;
			if (plAnnot != null) {
				if ((plAnnot.vertices != null) && (plAnnot.vertices.length > 0)) {
					double[] vertArray = plAnnot.getVertices();
					for (int i = 0; i < vertArray.length; i++) {
						vertArray[i] += dx;
						vertArray[i + 1] = vertArray[i + 1] + dy;
						i = i + 1;
					}
				}
			}
			break;
		case 4:

			PdfInkAnnot inkAnnot = (PdfInkAnnot) annot;
			if ((inkAnnot != null) && (inkAnnot.getVertices() != null) && (inkAnnot.getVertices().length > 0)) {
				double[][] vertArray = inkAnnot.getVertices();
				for (int i = 0; i < vertArray.length; i++) {
					for (int j = 0; j < vertArray[i].length; j++) {
						vertArray[i][j] += dx;
						vertArray[i][j + 1] = vertArray[i][j + 1] + dy;
						j = j + 1;
					}
				}
			}
			break;
		}
	}

	/**
	 * Moves only the rectangle returned by getRect; other field geometry is left as it is.
	 */
	protected static void shiftFormfield(PdfFormField field, double dx, double dy) {
		final PdfRect rect = field.getRect();
		if (rect != null) {
			rect.x += dx;
			rect.y += dy;
		}
	}

	/**
	 * Returns the resolved dictionaries whose Subtype matches the mask, or null when there are
	 * none. With doRemove each match leaves rAnnotList, together with its Popup entry if that is
	 * listed, and i is adjusted. Example: [A, P, B] with A matching and popup P: removing A gives
	 * i = -1, removing P leaves [B], and the next pass reads B.
	 */
	private ArrayList extractAnnotationsOfType(int annotType, boolean doRemove) throws IOException, PdfException {
		ArrayList ar = new ArrayList();
		PdfName subType = new PdfName("Subtype");
		PdfName poName = new PdfName("Popup");
		PdfObject element;
		for (int i = 0; i < this.rAnnotList.size(); i++) {
			if ((element = super.originDoc.reader.resolve((PdfObject) this.rAnnotList.get(i))) instanceof PdfDict) {

				int annoType = checkAnnotationFlags(((PdfDict) element).getValue(subType), annotType);
				if (annoType == 0) {
					ar.add(element);
					if (doRemove == true) {
						this.rAnnotList.remove(i);
						i--;
						PdfObject ob = ((PdfDict) element).getValue(poName);
						int idx = this.rAnnotList.indexOf(ob);
						if (idx != -1) {
							this.rAnnotList.remove(ob);
							if (idx < i) {
								i--;
							}
						}
					}
				}
			}
		}
		if ((ar.isEmpty())) {
			return null;
		}
		return ar;
	}

	/**
	 * Checks the annotation subtype against the type mask. Returns 0 for a
	 * matching annotation, 2 for a matching form field widget and 1 otherwise.
	 */
	private int checkAnnotationFlags(PdfObject t, int annotType) {
		int i = 1;
		if (!(t instanceof PdfName)) {
			return i;
		}
		PdfName valName = (PdfName) t;
		int key;
		key = PdfKeyIndex.lookup(valName.getString());

		// -1 matches keys 6 to 22 but not the widget key 23, so a general query never returns
		// widgets.
		if (annotType == -1) {
			switch (key) {
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
				i = 0;
				break;

			}
		}

		else {
			switch (key) {
			case 23:// form field widget
				// The widget key gives 2 only under mask 0x4000; updateCropBox relies on this.
				if ((annotType & 0x4000) == 0x4000)
					return 2;
				break;
			// Key 22 also matches under 0x4000, but it gives 0, so updateCropBox does not take it
			// as a widget.
			case 22:
				if ((annotType & 0x4000) == 0x4000)
					i = 0;
				break;
			case 6:
				if ((annotType & 0x200) == 0x200)
					return 0;
				break;
			case 7:
				if ((annotType & 0x8) == 0x8)
					return 0;
				break;
			case 8:
				if ((annotType & 0x1000) == 0x1000)
					return 0;
				break;
			case 9:
				if ((annotType & 0x2000) == 0x2000)
					return 0;
				break;
			case 10:
				if ((annotType & 0x40) == 0x40)
					return 0;
				break;
			case 11:
				if ((annotType & 0x20) == 0x20)
					return 0;
				break;
			case 12:
			// Keys 12 to 15 share the 0x10 bit, so one mask bit selects all four.
			case 13:
			case 14:
			case 15:
				if ((annotType & 0x10) == 0x10)
					return 0;
				break;
			case 16:
				if ((annotType & 0x4) == 0x4)
					return 0;
				break;
			case 17:
				if ((annotType & 0x2) == 0x2)
					return 0;
				break;
			case 18:
				if ((annotType & 0x400) == 0x400)
					return 0;
				break;
			case 19:
				if ((annotType & 0x800) == 0x800)
					return 0;
				break;
			case 20:
				if ((annotType & 0x100) == 0x100)
					return 0;
				break;
			case 21:
				if ((annotType & 0x1) == 0x1)
					return 0;
				break;
			}

		}
		return i;
	}

	/**
	 * Builds a PdfAnnot subclass for each dictionary according to its Subtype key, loads it from
	 * the dictionary against the page and appends it to annotationList; unsupported subtypes are
	 * skipped.
	 */
	private void collectAnnotations(List ar, List annotationList, DocumentContext pdfPage) throws IOException, PdfException {
		int i = 0;
		int j = -1;
		PdfAnnot pdfAnnot = null;
		for (int s = ar.size(); i < s; i++) {
			j = -1;
			PdfObject obj = (PdfObject) ar.get(i);
			if (obj instanceof PdfDict) {
				PdfDict annotDict = (PdfDict) obj;
				PdfName pdfName = new PdfName("Subtype");
				PdfObject pdfObject;
				if (annotDict.map.containsKey(pdfName)) {
					pdfObject = (PdfObject) annotDict.map.get(pdfName);
					if (pdfObject instanceof PdfName) {
						j = PdfKeyIndex.lookup(((PdfName) pdfObject).getString());
						switch (j) {
						case 6:
							pdfAnnot = new PdfTextAnnot();
							break;
						case 17:
							pdfAnnot = new PdfFreeTextAnnot();
							break;
						case 12:
						case 13:
						case 14:
						case 15:
							pdfAnnot = new PdfMarkupAnnot();
							break;
						case 16:
							pdfAnnot = new PdfInkAnnot();
							break;
						case 20:
							pdfAnnot = new PdfStampAnnot();
							// A stamp takes its stamp name from the Name entry when that is
							// present and non-empty.
							pdfName = (PdfName) annotDict.map.get(new PdfName("Name"));
							if (pdfName != null && pdfName.getString().length() > 0) {
								((PdfStampAnnot) pdfAnnot).setStamp(pdfName.getString());
							}
							break;
						case 7:
							pdfAnnot = new PdfLineAnnot();
							break;
						case 11:
							pdfAnnot = new PdfPolylineAnnot();
							break;
						case 10:
							pdfAnnot = new PdfPolygonAnnot();
							break;
						case 8:
							pdfAnnot = new PdfSquareAnnot();
							break;
						case 9:
							pdfAnnot = new PdfCircleAnnot();
							break;
						case 18:
							pdfAnnot = new PdfLinkAnnot();
							break;
						case 21:
							pdfAnnot = new PdfFileAttachmentAnnot();
							break;
						case 19:
							pdfAnnot = new PdfCaretAnnot();
							break;
						case 22:
							pdfAnnot = new PdfWatermarkAnnot();
							break;
						default:
							// unsupported subtype: skip this entry
							continue;
						}
					}
				}
				pdfAnnot.load(annotDict, pdfPage);
				annotationList.add(pdfAnnot);
			}
		}
	}

	/**
	 * After the superclass merge, maps each generated XObject name to a reference to its stream,
	 * creating the XObject resource dictionary when there is none. Example: names [a, b] point at
	 * entries 0 and 3.
	 */
	void mergeResources(PdfStdDocument docContext, HashMap rMap) throws IOException, PdfException {
		super.mergeResources(docContext, rMap);

		if (xObjectNames != null) {
			Object value;
			Map map;
			String xObjectName;
			PdfDict rDict = (PdfDict) rMap.get(XOBJ);
			int i, j;
			i = 0;
			j = 0;
			if (rDict != null) {
				for (int size = xObjectNames.size(); i < size; i++) {
					xObjectName = (String) xObjectNames.get(i);
					value = xObjectEntries.get(j);
					map = rDict.map;
					map.put(new PdfName(xObjectName), new PdfIndirectReference(((PdfObject) value).objNumber, 0));
					j += 3;
				}
			} else {
				map = new HashMap();
				i = 0;
				j = 0;
				for (int size = xObjectNames.size(); i < size; i++) {
					xObjectName = (String) xObjectNames.get(i);
					value = xObjectEntries.get(j);
					map.put(new PdfName(xObjectName), new PdfIndirectReference(((PdfObject) value).objNumber, 0));
					j += 3;
				}
				rDict = new PdfDict(map);
				rMap.put(XOBJ, rDict);
			}
		}
	}

	/**
	 * Adds the cached annotations that are not deleted back onto the page, with measurementUnit
	 * set to 1 during the loop so their stored coordinates are used unchanged, then restores the
	 * unit.
	 */
	void wrapContentStreams() throws PdfException, IOException {
		final int uom = measurementUnit;
		measurementUnit = 1;
		PdfAnnot pyAnnotation;
		int i = 0;
		for (int s = annotations.size(); i < s; i++) {
			if (!(pyAnnotation = (PdfAnnot) annotations.get(i)).isDeleted()) {
				addAnnotation(pyAnnotation);
			}
		}
		measurementUnit = uom;
	}

	/**
	 * Cached annotations are added back before the superclass prepares the page's annotations, so
	 * they are included.
	 */
	void prepareAnnotations(PdfStdDocument docContext) throws IOException, PdfException {
		if (annotations != null) {
			wrapContentStreams();
		}
		super.prepareAnnotations(docContext);
	}

	/**
	 * Display duration and presentation go into the dictionary before the superclass updates its
	 * references.
	 */
	void updateDictRefs(PdfStdDocument docContext) throws IOException, PdfException {
		applyDisplaySettings();

		super.updateDictRefs(docContext);
	}

	/**
	 * Walks fieldList from last to first; fields without an object number get one through set, and
	 * a reference to each of their widgets is collected. When a signature field widget still has
	 * object number 0 after set, its positions are recorded for getAnnotRefs.
	 */
	void createStream(PdfStdDocument docContext) throws IOException, PdfException {
		this.fieldIndRefList = new ArrayList();
		int i = fieldList.size() - 1;
		while (i >= 0) {
			PdfFormField fieldObj = (PdfFormField) fieldList.get(i);
			if (fieldObj.fieldDict.objNumber == 0) {
				fieldObj.set(this, docContext);
				ArrayList list = fieldObj.getWidgets();
				if (list != null) {
					for (int j = 0, s = list.size(); j < s; j++) {
						PdfFormField child = (PdfFormField) list.get(j);
						if (fieldObj instanceof PdfFormSignatureField && child.fieldDict.objNumber == 0) {
							signatureFieldIndex = i;
							signatureRefIndex = fieldIndRefList.size();
						}
						fieldIndRefList.add(new PdfIndirectReference(child.fieldDict.objNumber, 0));
					}
				}
			}
			i--;
		}
	}

	/**
	 * Writes every field in list order; called from write after the page itself is written.
	 */
	void createEmptyStream(PdfStdDocument docContext) throws IOException, PdfException {
		int i = 0;
		while (i < fieldList.size()) {
			PdfFormField fieldObj = (PdfFormField) fieldList.get(i++);
			fieldObj.write(docContext);
		}
	}

	/**
	 * Order matters: an unread page is read, document fields are loaded once, XObject names and
	 * placement streams are created before super.set, then XObject streams, fields and the
	 * thumbnail are numbered.
	 */
	protected void set(PdfStdDocument stdDoc) throws IOException, PdfException {

		if (deleted) {
			return;
		}
		if ((pageIndex == STATE_UNREAD) && !isPageRead) {
			read(originDoc);
			isPageRead = true;
		}
		PdfProDocument docContext = (PdfProDocument) stdDoc;
		PdfProDocument npdContext = docContext;
		// Field data and the field hierarchy are loaded at most once per document, and either
		// marks the fields as modified.
		if (docContext.fieldsLoaded == false) {
			if (docContext.fieldData != null) {
				npdContext.setFields();
				npdContext.fieldsModified = true;
				npdContext.fieldsLoaded = true;
			}
			if (docContext.fieldHierarchy != null) {
				npdContext.setReadFieldHierarchy();
				npdContext.fieldsModified = true;
				npdContext.fieldsLoaded = true;
			}
		}

		if (xObjectEntries != null) {
			xObjectNames = new ArrayList();
			String xObjectName;
			PdfPoint imgPoint;
			// Starting at 1 and stepping by 3 picks the PdfPoint of each triple.
			for (int j = 1, size = xObjectEntries.size(); j < size; j += 3) {
				imgPoint = (PdfPoint) xObjectEntries.get(j);
				xObjectName = new StringBuffer().insert(0, PdfPagePresentation.decode(""))
						.append(Integer.toString(imageCount++)).toString();
				if (this.rResources != null) {
					// append numeric suffixes until the name is unused
					int suffix = 0;
					// Each try appends a decimal number, 95 and then 96 and so on, to the name so
					// far. Example: a taken name n becomes n95, then n9596.
					while (!isXObjectNew(xObjectName)) {
						xObjectName = new StringBuffer().insert(0, xObjectName).append(95 + suffix).toString();
						suffix++;
					}
				}
				xObjectNames.add(xObjectName);
				addImagePlacement(xObjectName, imgPoint);
			}

		}
		super.set(stdDoc);
		PdfStream xObject;
		if (xObjectEntries != null) { // number the XObject streams
			// Appearance streams number themselves through their own set; any other stream takes
			// the next objectRun and has its indirect references updated.
			for (int i = 0, size = xObjectEntries.size(); i < size; i += 3) {
				xObject = (PdfStream) xObjectEntries.get(i);
				if (xObject != null) {
					boolean isAppearanceStream = ((PdfBoolean) xObjectEntries.get(i + 2)).getBooleanValue();
					if (isAppearanceStream == true) {
						((PdfAppearanceStream) xObject).set(stdDoc);
					} else {
						xObject.setObjectNumber(docContext.objectRun++);
						docContext.updateIndirectRefs(super.originDoc, xObject, true);
					}
				}
			}
		}

		if (fieldList != null) {
			docContext.fieldsModified = true;
			createStream(stdDoc);
		}
		if (thumbImage != null) {
			writeThumbnail(stdDoc);
		}
	}

	/**
	 * After the page itself, writes each XObject stream and then the form fields.
	 */
	protected void write(PdfStdDocument docContext) throws IOException, PdfException {
		super.write(docContext);
		PdfStream xObject;
		int pdfStreamObjNumber;
		if (xObjectEntries != null) { // write XObject streams
			for (int i = 0, size = xObjectEntries.size(); i < size; i += 3) {
				xObject = (PdfStream) xObjectEntries.get(i);
				pdfStreamObjNumber = xObject.getObjectNumber();
				// The offset is recorded before writing, so the cross-reference entry for this
				// object number points at the object's start.
				docContext.offset[pdfStreamObjNumber] = docContext.bytesWritten;
				docContext.bytesWritten += docContext.writer.writeIndirectObject(xObject);
			}
		}
		if (fieldList != null) {
			createEmptyStream(docContext);
		}
	}

	/**
	 * Appends the field widget references to the superclass's annotation references; a recorded
	 * signature reference is rebuilt first, using the object number of the field it was cloned
	 * from when it is a clone.
	 */
	ArrayList getAnnotRefs(PdfStdDocument docContext) throws PdfException, IOException {
		ArrayList newList;
		newList = super.getAnnotRefs(docContext);
		if (fieldIndRefList != null) {
			if ((signatureFieldIndex > -1) && (signatureRefIndex > -1)) {
				PdfFormSignatureField signatureField = (PdfFormSignatureField) fieldList.get(signatureFieldIndex);
				if (signatureField.cloned != false) {
					signatureField.fieldDict.objNumber = signatureField.clonedFrom.fieldDict.objNumber;
				}
				PdfIndirectReference ref = new PdfIndirectReference(signatureField.fieldDict.objNumber, 0);
				fieldIndRefList.set(signatureRefIndex, ref);
			}
			newList.addAll(fieldIndRefList);
		}
		return newList;
	}

}
