/*
 * Reads a Type 3 font dictionary (FontMatrix, FontBBox, CharProcs, Resources, FirstChar, Widths,
 * Differences and ToUnicode) and resolves references through the reader of the page's document
 * when one is reachable. A character code is turned into its glyph stream in two steps:
 * Differences gives the glyph name, and CharProcs gives the stream under that name. The decoded
 * bytes are cached per code. Text extraction uses the same Differences names when ToUnicode has no
 * entry for a code. Images found while drawing a glyph are stored per code and read back by
 * position.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * A Type 3 font: its glyphs are content streams (CharProcs) drawn in
 * glyph space, which the FontMatrix maps to text space. Images met in
 * the glyph streams are kept per character code.
 */
class Type3FontGlyphs extends FontBase {
	/**
	 * The default scale of 0.001 means 1000 glyph units per text space unit. Only a FontMatrix
	 * with exactly six numbers replaces it.
	 */
	private double[] fontMatrix = { 0.001, 0, 0, 0.001, 0, 0 };
	private float[] fontBBox;
	private PdfDict charProcs;
	private PdfObject resources;
	private PdfPage page;
	/**
	 * Cache from character code to glyph stream bytes. Empty results are cached too, so a failed
	 * lookup is not repeated.
	 */
	private HashMap charProcBytes = new HashMap();
	private HashMap imageEntries = new HashMap();

	Type3FontGlyphs(PdfDict fontDict, PdfPage page) throws IOException, PdfException {
		super();
		this.page = page;
		isFontProcessorFont = false;
		missingWidth = 3;
		encodingName = EMPTY;
		double[] m = readNumbers(fontDict.getValue(new PdfName("FontMatrix")));
		if (m != null && m.length == 6) {
			fontMatrix = m;
		}
		double[] box = readNumbers(fontDict.getValue(new PdfName("FontBBox")));
		// The ascent and descent come from the top and bottom y of the box. For example, [0 -200
		// 800 900] gives an ascent of 900 and a descent of -200.
		if (box != null && box.length == 4) {
			fontBBox = new float[] { (float) box[0], (float) box[1], (float) box[2], (float) box[3] };
			ascent = fontBBox[3];
			descent = fontBBox[1];
		}
		PdfObject obj = resolve(fontDict.getValue(new PdfName("CharProcs")));
		if (obj instanceof PdfDict) {
			charProcs = (PdfDict) obj;
		}
		obj = resolve(fontDict.getValue(new PdfName("Resources")));
		if (obj instanceof PdfDict) {
			resources = obj;
		}
		// The code is stored in all three fields. Without a numeric FirstChar they are left
		// unchanged.
		obj = resolve(fontDict.getValue(new PdfName("FirstChar")));
		if (obj instanceof PdfNumber) {
			firstChar = ((PdfNumber) obj).getInt();
			unusedInt = firstChar;
			firstCharCode = firstChar;
		}
		// widths[i] belongs to code FirstChar + i, in glyph space units as given.
		double[] w = readNumbers(fontDict.getValue(new PdfName("Widths")));
		if (w != null) {
			widths = new float[w.length];
			for (int i = 0; i < w.length; i++) {
				widths[i] = (float) w[i];
			}
		}
		// Only an Encoding dictionary is read, and only for its Differences. An encoding given by
		// name is ignored here.
		obj = resolve(fontDict.getValue(new PdfName("Encoding")));
		if (obj instanceof PdfDict) {
			readDifferences(resolve(((PdfDict) obj).getValue(new PdfName("Differences"))));
		}
		obj = resolve(fontDict.getValue(new PdfName("ToUnicode")));
		if (obj instanceof PdfStream) {
			// A decoding failure in streamBytes leaves the constructor with an exception.
			byte[] b = streamBytes((PdfStream) obj);
			if (b != null) {
				ToUnicodeStream = java.nio.ByteBuffer.wrap(b);
				charCodeToUnicodeMap = new HashMap();
				new CMapParser().parseToUnicode(ToUnicodeStream, charCodeToUnicodeMap);
				// This flag is true only when parsing produced at least one mapping.
				hasUnicodeMap = !charCodeToUnicodeMap.isEmpty();
			}
		}
	}

	private PdfObject resolve(PdfObject obj) {
		// Without a reachable reader the object comes back unchanged. An unresolved reference then
		// fails the instanceof checks, so defaults stay in place.
		if (obj == null || page == null || page.originDoc == null || page.originDoc.reader == null) {
			return obj;
		}
		return page.originDoc.reader.resolve(obj);
	}

	private double[] readNumbers(PdfObject obj) {
		obj = resolve(obj);
		if (!(obj instanceof PdfArray)) {
			return null;
		}
		List list = ((PdfArray) obj).getList();
		double[] values = new double[list.size()];
		for (int i = 0; i < values.length; i++) {
			PdfObject item = resolve((PdfObject) list.get(i));
			// Items that are not numbers count as 0, so [1 /x 3] reads as {1, 0, 3}. Anything
			// other than an array gives null.
			values[i] = (item instanceof PdfNumber) ? ((PdfNumber) item).getVal() : 0;
		}
		return values;
	}

	// /Differences [code /name /name code /name ...]
	private void readDifferences(PdfObject obj) {
		// A number sets the next code, and each following name takes that code, which then goes up
		// by one. For example, [65 /A /B 97 /a] maps 65 to A, 66 to B and 97 to a. Names before
		// any number start at code 0.
		if (!(obj instanceof PdfArray)) {
			return;
		}
		differences = new HashMap();
		List list = ((PdfArray) obj).getList();
		int code = 0;
		for (int i = 0; i < list.size(); i++) {
			PdfObject item = resolve((PdfObject) list.get(i));
			if (item instanceof PdfNumber) {
				code = ((PdfNumber) item).getInt();
			} else if (item instanceof PdfName) {
				differences.put(new Integer(code++), item);
			}
		}
	}

	private byte[] streamBytes(PdfStream stream) throws PdfBadFileException {
		// Locks the stream so that decompressing it and copying its buffer are not interleaved
		// with another thread doing the same. The duplicate leaves the shared buffer's position
		// untouched.
		synchronized (stream) {
			PdfFilter.decompress(stream);
			if (stream.streamBuffer == null) {
				return null;
			}
			java.nio.ByteBuffer buffer = stream.streamBuffer.duplicate();
			buffer.position(0);
			byte[] b = new byte[buffer.limit()];
			buffer.get(b, 0, b.length);
			return b;
		}
	}

	// the glyph stream of a character code, or an empty stream
	byte[] getCharProcBytes(char code) {
		Integer key = new Integer(code);
		byte[] bytes = (byte[]) charProcBytes.get(key);
		if (bytes != null) {
			return bytes;
		}
		// Codes with no glyph name, with no CharProcs entry, or with a stream that is not
		// decodable all get this empty array and draw nothing.
		bytes = new byte[0];
		// The glyph name comes only from Differences. A code that Differences does not list has no
		// glyph stream.
		Object name = differences == null ? null : differences.get(key);
		if (charProcs != null && name instanceof PdfName) {
			PdfObject proc = resolve(charProcs.getValue(new PdfName(((PdfName) name).getString())));
			if (proc instanceof PdfStream) {
				try {
					byte[] b = streamBytes((PdfStream) proc);
					if (b != null) {
						bytes = b;
					}
				} catch (PdfBadFileException e) {
					// a broken glyph stream draws nothing
				}
			}
		}
		charProcBytes.put(key, bytes);
		return bytes;
	}

	double[] getFontMatrix() {
		return fontMatrix;
	}

	// thousandths of text space per glyph space unit
	float getBaseWidth() {
		// Only the horizontal scale term is used: 0.001 gives 1, and 0.01 gives 10.
		return (float) (fontMatrix[0] * 1000);
	}

	float getGlyphUnitScale() {
		return getBaseWidth();
	}

	float[] getGlyphBounds(char code) {
		// The same box serves every code. It is cloned so that callers cannot change the stored
		// one.
		return fontBBox == null ? null : (float[]) fontBBox.clone();
	}

	float[] getCharBBox(char code) {
		return getGlyphBounds(code);
	}

	PdfObject getResources() {
		return resources;
	}

	// unicode text of character codes: ToUnicode first, then glyph names
	String toUnicode(String codes) {
		// Each code is mapped in turn: a ToUnicode Integer gives one char, an int[] gives one char
		// per value, a Differences glyph name goes through the glyph list, and otherwise the code
		// itself is copied.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < codes.length(); i++) {
			Integer key = new Integer(codes.charAt(i));
			Object mapped = charCodeToUnicodeMap == null ? null : charCodeToUnicodeMap.get(key);
			if (mapped instanceof Integer) {
				sb.append((char) ((Integer) mapped).intValue());
				continue;
			}
			if (mapped instanceof int[]) {
				int[] arr = (int[]) mapped;
				for (int j = 0; j < arr.length; j++) {
					sb.append((char) arr[j]);
				}
				continue;
			}
			Object name = differences == null ? null : differences.get(key);
			String text = null;
			if (name instanceof PdfName && glyphList != null) {
				// Called only when the glyph list exists.
				text = getAdoebGlypeMappedText(((PdfName) name).getString());
			}
			sb.append(text != null ? text : String.valueOf(codes.charAt(i)));
		}
		return sb.toString();
	}

	String decodeText(String codes) {
		return toUnicode(codes);
	}

	// images of the glyph stream of a character, in the order they occur
	void addEntry(int code, JBIG2ImageBase image) {
		Integer key = new Integer(code);
		List list = (List) imageEntries.get(key);
		if (list == null) {
			list = new ArrayList();
			imageEntries.put(key, list);
		}
		// Images are kept in insertion order, so the index used by getEntry counts them in the
		// order they were added.
		list.add(image);
	}

	Object getEntry(int code, int index) {
		List list = (List) imageEntries.get(new Integer(code));
		// Returns null for an unknown code or an index outside the list.
		if (list == null || index < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}

	String[] getEncodedTexForEmbFont(String inText) {
		return getEncodedTextForEmbSymbolicFont(inText);
	}
}
