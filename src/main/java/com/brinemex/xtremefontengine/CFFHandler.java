package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads the fonts of a CFF font program (the CFF table of an OpenType font or
 * a bare CFF font) and answers outline requests for them.
 */
class CFFHandler {

	/** set when the data is read for a CID-keyed font */
	boolean cidKeyed;

	private CFFFont font;

	/** number of standard strings before the String INDEX */
	private static final int STD_STRINGS = 391;

	// Reads the CFF table of an OpenType font.
	void check(ByteArrayReader reader) throws IOException {
		font = new CFFFont();
		font.fonts = readCFFData(reader);
	}

	TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {
		return font.getGlyphIDNameMap();
	}

	GeneralPath getOutlineForCharcode(int charCode, float fontSize, int dpi,
			EncodingType encoding) throws IOException, XFEException {
		return font.getOutlineForCharcode(charCode, fontSize, dpi, encoding);
	}

	GeneralPath getOutlineForGlyphName(String glyphName, float fontSize,
			int dpi, EncodingType encoding) throws IOException, XFEException {
		return font.getOutlineForGlyphName(glyphName, fontSize, dpi, encoding);
	}

	GeneralPath getOutlineForGlyphID(int glyphID, float fontSize, int dpi,
			EncodingType encoding) throws IOException, XFEException {
		return font.getOutlineForGlyphID(glyphID, fontSize, dpi, encoding);
	}

	/**
	 * Reads header, Name, Top DICT, String and Global Subr INDEX, then each
	 * font's dictionaries, charset, encoding and charstrings. Offsets count
	 * from the reader's position at the call.
	 */
	List<CffFontData> readCFFData(FontDataReader in) throws IOException {
		long start = in.getFilePointer();
		FontBoundingBox head = CffDictParser.readHeader(in);
		if (head.xMin != 1)
			throw new IOException("Unsupported CFF version " + head.xMin);
		in.seek(start + head.xMax);
		GlyphByteTable nameIndex = CffDictParser.readIndex(in);
		GlyphByteTable topDictIndex = CffDictParser.readIndex(in);
		GlyphByteTable stringIndex = CffDictParser.readIndex(in);
		GlyphByteTable globalSubrIndex = CffDictParser.readIndex(in);

		List<CffFontData> fonts = new ArrayList<CffFontData>();
		for (int i = 0; i < nameIndex.getCount(); i++) {
			CffFontData fd = new CffFontData();
			fd.setHead(head);
			fd.setFontname(new String(nameIndex.getBytes(i), StandardCharsets.ISO_8859_1));
			fd.setNameIndex(nameIndex);
			fd.setTopDictIndex(topDictIndex);
			fd.setStringIndex(stringIndex);
			fd.setGlobalSubrIndex(globalSubrIndex);
			readFont(in, start, fd, topDictIndex.getBytes(i), stringIndex);
			fonts.add(fd);
		}
		return fonts;
	}

	private void readFont(FontDataReader in, long start, CffFontData fd,
			byte[] topDict, GlyphByteTable strings) throws IOException {
		List entries = readDict(topDict);
		boolean cid = find(entries, new OperatorKey(12, 30)) != null;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			DictEntry e = (DictEntry) it.next();
			fd.addValueToTopDict(e.operator.getName(), value(e, strings));
		}

		DictEntry e = find(entries, new OperatorKey(17));
		if (e == null)
			throw new IOException("CFF font without CharStrings");
		in.seek(start + e.getNumber(0).intValue());
		GlyphByteTable charStrings = CffDictParser.readIndex(in);
		int nGlyphs = charStrings.getCount();

		// private dictionary: the font's own or, for CID fonts, the first font dictionary's
		DictEntry priv = find(entries, new OperatorKey(18));
		e = find(entries, new OperatorKey(12, 36));
		if (cid && e != null) {
			in.seek(start + e.getNumber(0).intValue());
			GlyphByteTable fdArray = CffDictParser.readIndex(in);
			if (fdArray.getCount() > 0)
				priv = find(readDict(fdArray.getBytes(0)), new OperatorKey(18));
		}
		if (priv != null && priv.operands.size() >= 2)
			readPrivate(in, start, fd, priv.getNumber(0).intValue(),
					priv.getNumber(1).intValue(), strings);

		// charset: glyph id to SID (CID for CID-keyed fonts)
		int[] sids = new int[nGlyphs];
		e = find(entries, new OperatorKey(15));
		int charsetOffset = e == null ? 0 : e.getNumber(0).intValue();
		if (charsetOffset > 2) {
			in.seek(start + charsetOffset);
			int format = in.readCard8();
			int gid = 1;
			if (format == 0) {
				for (; gid < nGlyphs; gid++)
					sids[gid] = in.readCard16();
			} else if (format == 1 || format == 2) {
				while (gid < nGlyphs) {
					int first = in.readCard16();
					int nLeft = format == 1 ? in.readCard8() : in.readCard16();
					for (int k = 0; k <= nLeft && gid < nGlyphs; k++)
						sids[gid++] = first + k;
				}
			} else {
				throw new IOException("Unknown CFF charset format " + format);
			}
		} else {
			// ISOAdobe: glyph id is the SID; the expert charsets are not kept here
			for (int gid = 0; gid < nGlyphs; gid++)
				sids[gid] = gid;
		}

		CffCharset charset = new CffCharset();
		ArrayList<String> names = new ArrayList<String>();
		for (int gid = 0; gid < nGlyphs; gid++) {
			String name = cid ? String.valueOf(sids[gid]) : sidToName(sids[gid], strings);
			charset.add(gid, name);
			names.add(name);
			fd.getCharStringsDict().put(name, charStrings.getBytes(gid));
		}
		fd.setCharset(charset);
		fd.setGlyphNames(names);

		e = find(entries, new OperatorKey(16));
		fd.setEncoding(cid ? new Encoding() : readEncoding(in, start,
				e == null ? 0 : e.getNumber(0).intValue(), sids));
	}

	private void readPrivate(FontDataReader in, long start, CffFontData fd,
			int size, int offset, GlyphByteTable strings) throws IOException {
		in.seek(start + offset);
		byte[] data = new byte[size];
		in.read(data, 0, size);
		List entries = readDict(data);
		for (Iterator it = entries.iterator(); it.hasNext();) {
			DictEntry e = (DictEntry) it.next();
			fd.addValueToPrivateDict(e.operator.getName(), value(e, strings));
		}
		DictEntry subrs = find(entries, new OperatorKey(19));
		if (subrs != null) {
			// the Subrs offset counts from the start of the private dictionary
			in.seek(start + offset + subrs.getNumber(0).intValue());
			fd.setLocalSubrIndex(CffDictParser.readIndex(in));
		}
	}

	private Encoding readEncoding(FontDataReader in, long start, int offset,
			int[] sids) throws IOException {
		if (offset == 1)
			return new ExpertEncoding();
		if (offset == 0) {
			Encoding enc = new StandardEncoding();
			for (int code = 0; code < StandardEncoding.CODE_TO_SID.length; code++) {
				int gid = gidForSid(sids, StandardEncoding.CODE_TO_SID[code]);
				if (StandardEncoding.CODE_TO_SID[code] != 0 && gid > 0)
					enc.add(code, gid);
			}
			return enc;
		}
		Encoding enc = new Encoding();
		in.seek(start + offset);
		int format = in.readCard8();
		int gid = 1;
		if ((format & 0x7f) == 0) {
			int nCodes = in.readCard8();
			for (int k = 0; k < nCodes; k++)
				enc.add(in.readCard8(), gid++);
		} else if ((format & 0x7f) == 1) {
			int nRanges = in.readCard8();
			for (int k = 0; k < nRanges; k++) {
				int first = in.readCard8();
				int nLeft = in.readCard8();
				for (int c = first; c <= first + nLeft; c++)
					enc.add(c, gid++);
			}
		} else {
			throw new IOException("Unknown CFF encoding format " + format);
		}
		if ((format & 0x80) != 0) {
			// supplements: more codes for glyphs given by SID
			int nSups = in.readCard8();
			for (int k = 0; k < nSups; k++) {
				int code = in.readCard8();
				int g = gidForSid(sids, in.readCard16());
				if (g > 0)
					enc.add(code, g);
			}
		}
		return enc;
	}

	private static int gidForSid(int[] sids, int sid) {
		for (int gid = 0; gid < sids.length; gid++)
			if (sids[gid] == sid)
				return gid;
		return -1;
	}

	private static List readDict(byte[] data) throws IOException {
		List entries = CffDictParser.readTopDictIndex(new ByteArrayReader(data)).entries;
		// drop operators the parser does not know
		for (Iterator it = entries.iterator(); it.hasNext();)
			if (((DictEntry) it.next()).operator == null)
				it.remove();
		return entries;
	}

	private static DictEntry find(List entries, OperatorKey key) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			DictEntry e = (DictEntry) it.next();
			if (e.operator.getKey().equals(key) && !e.operands.isEmpty())
				return e;
		}
		return null;
	}

	private static String sidToName(int sid, GlyphByteTable strings)
			throws IOException {
		if (sid < STD_STRINGS) {
			try {
				return StringTable.getName(sid);
			} catch (ArrayIndexOutOfBoundsException e) {
				// the table ends before the last standard strings: no name
				return "";
			}
		}
		if (sid - STD_STRINGS >= strings.getCount())
			throw new IOException("SID out of range: " + sid);
		return new String(strings.getBytes(sid - STD_STRINGS), StandardCharsets.ISO_8859_1);
	}

	// Converts a dictionary entry to the value its operator holds.
	private static Object value(DictEntry e, GlyphByteTable strings)
			throws IOException {
		OperatorKey key = e.operator.getKey();
		if (key.b0 <= 4 || (key.b0 == 12 && (key.b1 == 0 || key.b1 == 21
				|| key.b1 == 22 || key.b1 == 38)))
			return sidToName(e.getSID(0).intValue(), strings);
		if (key.b0 == 12 && (key.b1 == 1 || key.b1 == 14))
			return e.getBoolean(0);
		List values = new ArrayList();
		for (Iterator it = e.operands.iterator(); it.hasNext();)
			values.add(Double.valueOf(((Number) it.next()).doubleValue()));
		if (values.size() == 1 && key.b0 != 5 && key.b0 != 14
				&& !(key.b0 == 12 && (key.b1 == 7 || key.b1 == 30)))
			return values.get(0);
		return values;
	}
}
