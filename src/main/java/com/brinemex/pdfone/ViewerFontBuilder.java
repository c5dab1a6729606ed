package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

/*
 * Builds the viewer font for a font resource of a page: a Type 3 font,
 * a composite (Type 0) font, an embedded TrueType font, or else a Java
 * font that stands in for the font the PDF names.
 */
class ViewerFontBuilder {
	private String resourceName;
	private float fontSize;
	private Object fontObject;
	private PdfPage page;

	ViewerFontBuilder(String resourceName, float fontSize, Object fontObject, PdfPage page) {
		this.resourceName = resourceName;
		this.fontSize = fontSize;
		this.fontObject = fontObject;
		this.page = page;
	}

	FontBase createViewerFont() {
		FontBase font = null;
		try {
			PdfObject obj = resolve((PdfObject) fontObject);
			if (obj instanceof PdfDict) {
				font = buildFont((PdfDict) obj);
			}
		} catch (Exception e) {
			font = null;
		}
		if (font == null) {
			font = new PdfViewerNonEmbFont(substituteFont("Helvetica"));
		}
		font.fontResourceName = resourceName;
		return font;
	}

	private FontBase buildFont(PdfDict dict) throws Exception {
		String subtype = nameOf(dict.getValue(new PdfName("Subtype")));
		String baseFont = nameOf(dict.getValue(new PdfName("BaseFont")));
		if (baseFont == null) {
			baseFont = "Helvetica";
		}
		if ("Type3".equals(subtype)) {
			// A Type 3 font reads its own dictionary, so the descriptor, ToUnicode and fontName
			// steps below are skipped.
			return new Type3FontGlyphs(dict, page);
		}
		FontBase font;
		PdfDict descriptor;
		if ("Type0".equals(subtype)) {
			PdfDict descendant = null;
			// Only the first descendant font is used, and only for its FontDescriptor.
			PdfObject d = resolve(dict.getValue(new PdfName("DescendantFonts")));
			if (d instanceof PdfArray && !((PdfArray) d).getList().isEmpty()) {
				PdfObject first = resolve((PdfObject) ((PdfArray) d).getList().get(0));
				if (first instanceof PdfDict) {
					descendant = (PdfDict) first;
				}
			}
			descriptor = descendant == null ? null : asDict(descendant.getValue(new PdfName("FontDescriptor")));
			CMapFont cmapFont = new CMapFont(substituteFont(baseFont), 0);
			String encoding = nameOf(dict.getValue(new PdfName("Encoding")));
			// The Encoding name doubles as the CMap name. A non-name encoding gives null here and
			// an empty encodingName.
			cmapFont.setCMapName(encoding);
			cmapFont.encodingName = encoding == null ? FontBase.EMPTY : encoding;
			cmapFont.missingWidth = 4;
			font = cmapFont;
		} else {
			descriptor = asDict(dict.getValue(new PdfName("FontDescriptor")));
			Font embedded = null;
			if (descriptor != null) {
				// Only FontFile2 programs are loaded. Fonts without one are drawn with a
				// substitute.
				PdfObject file = resolve(descriptor.getValue(new PdfName("FontFile2")));
				if (file instanceof PdfStream) {
					try {
						byte[] bytes = streamBytes((PdfStream) file);
						if (bytes != null) {
							// The program is sized to the requested font size with deriveFont.
							embedded = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(bytes))
									.deriveFont(fontSize);
						}
					} catch (Exception e) {
						// a font program Java cannot read is drawn with a similar font
						embedded = null;
					}
				}
			}
			if (embedded != null) {
				font = new EmbeddedFontEncoder(embedded);
				font.embedded = true;
			} else {
				font = new PdfViewerNonEmbFont(substituteFont(baseFont));
			}
			// The encoding is either a name, or a dictionary with BaseEncoding and Differences.
			PdfObject enc = resolve(dict.getValue(new PdfName("Encoding")));
			if (enc instanceof PdfName) {
				font.encodingName = ((PdfName) enc).getString();
			} else if (enc instanceof PdfDict) {
				String base = nameOf(((PdfDict) enc).getValue(new PdfName("BaseEncoding")));
				font.encodingName = base == null ? FontBase.EMPTY : base;
				readDifferences(font, resolve(((PdfDict) enc).getValue(new PdfName("Differences"))));
			}
			PdfObject first = resolve(dict.getValue(new PdfName("FirstChar")));
			PdfObject w = resolve(dict.getValue(new PdfName("Widths")));
			// Widths are replaced only when both FirstChar and Widths are present, with
			// non-numbers read as 0. Otherwise a PdfViewerNonEmbFont keeps its measured table
			// starting at code 32.
			if (first instanceof PdfNumber && w instanceof PdfArray) {
				font.firstChar = ((PdfNumber) first).getInt();
				font.unusedInt = font.firstChar;
				List list = ((PdfArray) w).getList();
				font.widths = new float[list.size()];
				for (int i = 0; i < list.size(); i++) {
					PdfObject item = resolve((PdfObject) list.get(i));
					font.widths[i] = item instanceof PdfNumber ? (float) ((PdfNumber) item).getVal() : 0;
				}
			}
		}
		// This overrides the Java font name set by PdfViewerNonEmbFont, so the name from the PDF
		// is kept.
		font.fontName = baseFont;
		if (descriptor != null) {
			PdfObject flags = resolve(descriptor.getValue(new PdfName("Flags")));
			if (flags instanceof PdfNumber) {
				font.flags = ((PdfNumber) flags).getInt();
				// These are descriptor flag bits 1, 2, 3 and 7. For example, Flags 34 (32 + 2)
				// gives serif, but not fixed pitch, symbolic or italic. isBold is not touched.
				font.isFixedPitch = (font.flags & 1) != 0;
				font.isSerif = (font.flags & 2) != 0;
				font.symbolic = (font.flags & 4) != 0;
				font.isItalic = (font.flags & 64) != 0;
			}
			PdfObject ascent = resolve(descriptor.getValue(new PdfName("Ascent")));
			if (ascent instanceof PdfNumber) {
				font.ascent = (float) ((PdfNumber) ascent).getVal();
			}
			PdfObject descent = resolve(descriptor.getValue(new PdfName("Descent")));
			if (descent instanceof PdfNumber) {
				font.descent = (float) ((PdfNumber) descent).getVal();
			}
		}
		PdfObject toUnicode = resolve(dict.getValue(new PdfName("ToUnicode")));
		if (toUnicode instanceof PdfStream) {
			byte[] bytes = streamBytes((PdfStream) toUnicode);
			if (bytes != null) {
				font.setToUnicodeStream(java.nio.ByteBuffer.wrap(bytes));
				// The flag is set whenever the stream decodes to bytes, whatever the stream
				// contains.
				font.hasUnicodeMap = true;
			}
		}
		return font;
	}

	// a Java font of the family that looks most like the named one
	private Font substituteFont(String baseFont) {
		// Because && binds tighter than ||, "sans" only blocks the "serif" match. So
		// "Times-BoldItalic" gives Liberation Serif bold italic, "SansSerif" gives Liberation
		// Sans, and "Courier" gives Liberation Mono.
		String name = baseFont.toLowerCase();
		String family = "Liberation Sans";
		if (name.indexOf("times") != -1 || name.indexOf("serif") != -1 && name.indexOf("sans") == -1
				|| name.indexOf("georgia") != -1 || name.indexOf("garamond") != -1) {
			family = "Liberation Serif";
		} else if (name.indexOf("courier") != -1 || name.indexOf("mono") != -1) {
			family = "Liberation Mono";
		}
		int style = Font.PLAIN;
		if (name.indexOf("bold") != -1 || name.indexOf("black") != -1 || name.indexOf("heavy") != -1) {
			style |= Font.BOLD;
		}
		if (name.indexOf("italic") != -1 || name.indexOf("oblique") != -1) {
			style |= Font.ITALIC;
		}
		// The size is rounded with a floor of 1: 0.4 gives 1 and 11.6 gives 12.
		return new Font(family, style, Math.max(1, Math.round(fontSize)));
	}

	private void readDifferences(FontBase font, PdfObject obj) {
		// Uses the same rule as Type 3 Differences: a number sets the code, and each following
		// name takes the next one. Any earlier map is replaced.
		if (!(obj instanceof PdfArray)) {
			return;
		}
		font.differences = new HashMap();
		List list = ((PdfArray) obj).getList();
		int code = 0;
		for (int i = 0; i < list.size(); i++) {
			PdfObject item = resolve((PdfObject) list.get(i));
			if (item instanceof PdfNumber) {
				code = ((PdfNumber) item).getInt();
			} else if (item instanceof PdfName) {
				font.differences.put(new Integer(code++), item);
			}
		}
	}

	private PdfObject resolve(PdfObject obj) {
		// With no reachable reader, references come back unresolved and fail the type checks of
		// the callers.
		if (obj == null || page == null || page.originDoc == null || page.originDoc.reader == null) {
			return obj;
		}
		return page.originDoc.reader.resolve(obj);
	}

	private PdfDict asDict(PdfObject obj) {
		obj = resolve(obj);
		return obj instanceof PdfDict ? (PdfDict) obj : null;
	}

	private String nameOf(PdfObject obj) {
		obj = resolve(obj);
		return obj instanceof PdfName ? ((PdfName) obj).getString() : null;
	}

	private byte[] streamBytes(PdfStream stream) throws PdfBadFileException {
		// Locks the stream while it is decompressed and copied. The copy runs from position 0 to
		// the limit of a duplicate, so the shared buffer's position is not moved.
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
}
