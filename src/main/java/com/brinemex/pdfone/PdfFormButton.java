/*
 * Holds the state and appearance streams of an on/off button and takes part in the two-phase save
 * of a field: writeIndirect numbers the appearance streams, then writeField writes each one. On
 * load, the base reads the field dictionary first, then the appearance entry is copied into
 * stateMap, and loadStateDict picks the on-state name from it as the first key other than Off.
 * addNormalAppearance puts a stream into the on or off slot by state.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class of check boxes and radio buttons. State 1 is on, 0 is off.
 */
public class PdfFormButton extends PdfFormField {

	/**
	 * State dictionary keys are compared to this with equals; any other key is taken as the
	 * on-state name.
	 */
	static final PdfName OFF = new PdfName("Off");

	int state;
	String stateValue;
	String normalCaption;
	PdfName onStateName;
	// appearance entries read from a file, by state dictionary key
	Map stateMap = new HashMap();
	Object generatedAppearance;
	PdfAppearanceStream offAppearance;
	PdfAppearanceStream downAppearance;
	PdfAppearanceStream rolloverAppearance;

	/**
	 * The constructors differ only in which arguments reach the base; the rest go as null, and
	 * flags go as 0.
	 */
	PdfFormButton(int type) {
		super(type, null, null, null, null, 0, null, null);
	}

	PdfFormButton(int type, int flags) {
		super(type, null, null, null, null, flags, null, null);
	}

	PdfFormButton(int type, String name, int flags) {
		super(type, null, name, null, null, flags, null, null);
	}

	PdfFormButton(int type, String name, int flags, Color borderColor, Color backgroundColor) {
		super(type, null, name, null, null, flags, borderColor, backgroundColor);
	}

	PdfFormButton(int type, String name, String alternateName, String mappingName, int flags) {
		super(type, null, name, alternateName, mappingName, flags, null, null);
	}

	PdfFormButton(int type, String name, String alternateName, String mappingName, int flags,
			Color borderColor, Color backgroundColor) {
		super(type, null, name, alternateName, mappingName, flags, borderColor, backgroundColor);
	}

	PdfFormButton(int type, PdfRect rect, String name, int flags) {
		super(type, rect, name, null, null, flags, null, null);
	}

	PdfFormButton(int type, PdfRect rect, String name, int flags, Color borderColor, Color backgroundColor) {
		super(type, rect, name, null, null, flags, borderColor, backgroundColor);
	}

	PdfFormButton(int type, PdfRect rect, String name, String alternateName, String mappingName, int flags) {
		super(type, rect, name, alternateName, mappingName, flags, null, null);
	}

	PdfFormButton(int type, PdfRect rect, String name, String alternateName, String mappingName, int flags,
			Color borderColor, Color backgroundColor) {
		super(type, rect, name, alternateName, mappingName, flags, borderColor, backgroundColor);
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void setName(String name) {
		fieldName = name;
	}

	// appearance of the on (1) or off (0) state
	void addNormalAppearance(PdfAppearanceStream as, int appearanceState) {
		// Any state other than 1 goes to offAppearance, so 2 or -1 count as off; the on stream
		// fills both normalAppearance and generatedAppearance.
		if (appearanceState == 1) {
			normalAppearance = as;
			generatedAppearance = as;
		} else
			offAppearance = as;
	}

	void loadFromDict(PdfDict d, DocumentContext dc) throws IOException, PdfException {
		super.loadFromDict(d, dc);
		loadAppearances(d, dc);
	}

	void loadAppearances(PdfDict d, DocumentContext dc) throws IOException, PdfException {
		// The map is copied, so later changes to stateMap leave the read dictionary alone;
		// anything other than a dictionary leaves stateMap as it was.
		PdfObject ap = dc.originDoc.reader.resolve(d.getValue(new PdfName("")));
		if (ap instanceof PdfDict)
			stateMap = new HashMap(((PdfDict) ap).getMap());
	}

	// takes the on state name from a state dictionary of the appearance
	boolean loadStateDict(DocumentContext dc, PdfName key) throws IOException, PdfException {
		// Returns false when the key has no dictionary under it or when that dictionary holds only
		// Off; with several non-Off keys, the one chosen depends on the map's iteration order.
		PdfObject o = dc.originDoc.reader.resolve((PdfObject) stateMap.get(key));
		if (!(o instanceof PdfDict))
			return false;
		for (Iterator it = ((PdfDict) o).getMap().keySet().iterator(); it.hasNext(); ) {
			PdfName n = (PdfName) it.next();
			if (!n.equals(OFF)) {
				onStateName = n;
				return true;
			}
		}
		return false;
	}

	boolean tryLoadState(DocumentContext dc, PdfName key) throws IOException, PdfException {
		return loadStateDict(dc, key);
	}

	// numbers the state appearances (set phase); the appearance and state
	// entries of the field stand under hidden keys and are left out
	void writeState(PdfStdDocument doc) throws IOException, PdfException {
		// Only streams whose object number is still 0 are passed to set, so a second call does not
		// number a stream again.
		PdfAppearanceStream[] as = { normalAppearance, offAppearance, downAppearance, rolloverAppearance };
		for (int i = 0; i < as.length; i++)
			if (as[i] != null && as[i].getObjectNumber() == 0)
				as[i].set(doc);
	}

	/**
	 * Set-phase hook; it must run before writeField, because writeObject skips objects whose
	 * number is 0.
	 */
	void writeIndirect(PdfStdDocument doc) throws IOException, PdfException {
		writeState(doc);
	}

	// writes the state appearances (write phase)
	void writeDict(PdfStdDocument doc) throws IOException, PdfException {
		// writeObject skips nulls, unnumbered streams and streams whose offset is already
		// recorded, so a stream kept in two slots is written once.
		writeObject(doc, normalAppearance);
		writeObject(doc, offAppearance);
		writeObject(doc, downAppearance);
		writeObject(doc, rolloverAppearance);
	}

	/**
	 * Write-phase hook, run after writeIndirect.
	 */
	void writeField(PdfStdDocument doc) throws IOException, PdfException {
		writeDict(doc);
	}
}
