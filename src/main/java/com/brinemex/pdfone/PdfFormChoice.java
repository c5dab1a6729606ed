/*
 * Keeps the options and selected export values of a choice field. Options load from an Opt array
 * as strings or two-string pairs, and set writes them back as text strings, except when the field
 * was read from a file and the document is in mode 2. The selection is kept as values, not
 * indices: getSelectedIndices finds the indices by matching each option's export value, and
 * removeItems drops options and selections together.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base class of list boxes (5) and combo boxes (6). Options are strings or
 * [export value, display value] pairs.
 */
public class PdfFormChoice extends PdfFormField {

	/**
	 * setMultiselect sets or clears only this bit of flags.
	 */
	static final int FLAG_MULTISELECT = 1 << 21;
	static final PdfName OPT = new PdfName("Opt");

	/**
	 * getType reports this value rather than the base type, which every constructor here sets to
	 * 5.
	 */
	int choiceType = 5;
	boolean isTextString;
	int topIndex;
	/**
	 * Each entry is a String or a List of two Strings, export value first and display value
	 * second.
	 */
	List options = new ArrayList();
	/**
	 * Holds export values, not indices.
	 */
	List selectedValues = new ArrayList();

	PdfFormChoice(int flags) {
		super(5, null, null, null, null, flags, null, null);
	}

	PdfFormChoice(String name, int flags) {
		super(5, null, name, null, null, flags, null, null);
	}

	PdfFormChoice(String name, int flags, Color borderColor, Color backgroundColor) {
		super(5, null, name, null, null, flags, borderColor, backgroundColor);
	}

	PdfFormChoice(String name, String alternateName, String mappingName, int flags) {
		super(5, null, name, alternateName, mappingName, flags, null, null);
	}

	PdfFormChoice(String name, String alternateName, String mappingName, int flags,
			Color borderColor, Color backgroundColor) {
		super(5, null, name, alternateName, mappingName, flags, borderColor, backgroundColor);
	}

	PdfFormChoice(PdfRect rect, String name, int flags) {
		super(5, rect, name, null, null, flags, null, null);
	}

	PdfFormChoice(PdfRect rect, String name, int flags, Color borderColor, Color backgroundColor) {
		super(5, rect, name, null, null, flags, borderColor, backgroundColor);
	}

	PdfFormChoice(PdfRect rect, String name, String alternateName, String mappingName, int flags) {
		super(5, rect, name, alternateName, mappingName, flags, null, null);
	}

	PdfFormChoice(PdfRect rect, String name, String alternateName, String mappingName, int flags,
			Color borderColor, Color backgroundColor) {
		super(5, rect, name, alternateName, mappingName, flags, borderColor, backgroundColor);
	}

	public synchronized int getType() {
		return choiceType;
	}

	public Object clone() {
		PdfFormChoice c = (PdfFormChoice) super.clone();
		// Both lists are copied, so the clone can add or remove options on its own; the pair lists
		// inside options stay shared.
		c.options = new ArrayList(options);
		c.selectedValues = new ArrayList(selectedValues);
		return c;
	}

	public synchronized List getDisplayValues() {
		// Returns the field's own list, so changes made by the caller change the options.
		return options;
	}

	// export value of an option
	private static String exportValue(Object option) {
		// For a pair, returns its first element; for example, ["FR", "France"] gives "FR".
		return option instanceof List ? (String) ((List) option).get(0) : (String) option;
	}

	// indices (PdfInteger) of the selected options
	public synchronized List getSelectedIndices() {
		// Indices come out ascending because options are scanned in order; for example, options
		// [a, ["b","B"], c] with selection [c, b] give [1, 2]. A selected value with no matching
		// option adds nothing.
		ArrayList l = new ArrayList();
		for (int i = 0; i < options.size(); i++)
			if (selectedValues.contains(exportValue(options.get(i))))
				l.add(new PdfInteger(i));
		return l;
	}

	synchronized List getSelectionList() {
		return getSelectedIndices();
	}

	public synchronized List getSelectedValues() {
		return selectedValues;
	}

	public synchronized void setValue(String value) {
		// The whole selection is replaced by this one value; null clears it.
		super.setValue(value);
		selectedValues = new ArrayList();
		if (value != null)
			selectedValues.add(value);
	}

	public synchronized void setValues(List values) {
		selectedValues = new ArrayList(values);
		// The first entry becomes the base value; an empty list sets it to null.
		value = values.isEmpty() ? null : (String) values.get(0);
	}

	public synchronized void removeItems(String[] values) {
		List l = Arrays.asList(values);
		// Walks from the end so that removing by index does not shift entries not yet checked;
		// removeAll drops every copy of each value from the selection.
		for (int i = options.size() - 1; i >= 0; i--)
			if (l.contains(exportValue(options.get(i))))
				options.remove(i);
		selectedValues.removeAll(l);
	}

	public synchronized void setMultiselect(boolean multiselect) {
		if (multiselect)
			flags |= FLAG_MULTISELECT;
		else
			flags &= ~FLAG_MULTISELECT;
	}

	// the text height follows the field when no font is given
	public synchronized boolean isAutoAdjustTextHeight() {
		return font == null;
	}

	void loadFromDict(PdfDict d, DocumentContext dc) throws IOException, PdfException {
		super.loadFromDict(d, dc);
		// Options are replaced only when Opt resolves to an array; entries that are neither
		// strings nor arrays are skipped, and a pair keeps only its first two elements.
		PdfObject o = dc.originDoc.reader.resolve(d.getValue(OPT));
		if (!(o instanceof PdfArray))
			return;
		options = new ArrayList();
		List l = ((PdfArray) o).getList();
		for (int i = 0; i < l.size(); i++) {
			PdfObject e = dc.originDoc.reader.resolve((PdfObject) l.get(i));
			if (e instanceof PdfString)
				options.add(((PdfString) e).getString());
			else if (e instanceof PdfArray) {
				List p = ((PdfArray) e).getList();
				ArrayList pair = new ArrayList();
				pair.add(((PdfString) dc.originDoc.reader.resolve((PdfObject) p.get(0))).getString());
				pair.add(((PdfString) dc.originDoc.reader.resolve((PdfObject) p.get(1))).getString());
				options.add(pair);
			}
		}
	}

	protected void set(DocumentContext dc, PdfStdDocument doc) throws IOException, PdfException {
		super.set(dc, doc);
		// For a field read from a file with the document in mode 2, the base leaves the dictionary
		// as read, so Opt is not rewritten either.
		if (fieldKind == 2 && doc.mode == 2)
			return;
		// Built again from options on every call; each pair becomes a two-element array of text
		// strings.
		ArrayList opt = new ArrayList();
		for (int i = 0; i < options.size(); i++) {
			Object o = options.get(i);
			if (o instanceof List) {
				ArrayList pair = new ArrayList();
				pair.add(new PdfTextString((String) ((List) o).get(0)));
				pair.add(new PdfTextString((String) ((List) o).get(1)));
				opt.add(new PdfArray(pair));
			} else
				opt.add(new PdfTextString((String) o));
		}
		Map m = dict.getMap();
		// put replaces any Opt entry read from the file.
		m.put(OPT, new PdfArray(opt));
	}
}
