/*
 * Checks TrueTypeHandler on DejaVu Sans and on small cmap and kern tables built in buffers. For
 * the real font, check reads the table directory and read hands each table's length and offset to
 * the matching reader, in a fixed order. Results are compared with big-endian values taken
 * straight from the font bytes at offsets from the directory records. A built buffer goes in
 * through setGtsr and one table reader, with the buffer's position as the length and 0 as the
 * offset. record, offset and read are also used by CffFontTest.
 */
package com.brinemex.xtremefontengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Loads DejaVu Sans. The font list FontFactory reads and the table names the
 * handler looks for are hidden strings, so after FontFactory (and its caller
 * check) the test reads the tables with the handler's own table readers.
 */
class TrueTypeFontTest {

	/**
	 * AfmFontTest also uses this file as input that is not AFM.
	 */
	static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

	@Test
	void readsGlyphCountMetricsAndOutline() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get(DEJAVU));
		assertThrows(XFEException.class, () -> FontFactory.load(font));

		TrueTypeHandler h = new TrueTypeHandler();
		// check answers false for this font, but the directory it reads is used by every step
		// below.
		assertFalse(h.check(new ByteArrayReader(font), 0));
		// numTables is the 16-bit value at byte 4 of the sfnt header.
		assertEquals(ByteBuffer.wrap(font).getShort(4), h.getTableCount());
		// The list puts head and maxp before loca, hhea and maxp before hmtx, and loca before
		// glyf; under the TrueType format those tables depend on formats or counts held in the
		// earlier ones.
		String[] order = { "head", "maxp", "hhea", "hmtx", "loca", "post", "cmap", "glyf", "kern" };
		for (int i = 0; i < order.length; i++)
			read(h, order[i]);

		ByteBuffer raw = ByteBuffer.wrap(font);
		int maxp = offset(h, "maxp"), head = offset(h, "head"), hhea = offset(h, "hhea");
		// numGlyphs lies at offset 4 of maxp and unitsPerEm at offset 18 of head, both unsigned,
		// hence the mask; ascender and descender at offsets 4 and 6 of hhea are signed.
		assertEquals(raw.getShort(maxp + 4) & 0xffff, h.getNumberOfGlyphs());
		assertEquals(raw.getShort(head + 18) & 0xffff, h.getUnits_per_em());
		assertEquals(raw.getShort(hhea + 4), h.getAscent());
		assertEquals(raw.getShort(hhea + 6), h.getDescent());

		int gid = h.getGlyphID('A', EncodingType.Microsoft_Unicode_BMPonly);
		assertTrue(gid > 0);
		int upem = h.getUnits_per_em();
		// Each hmtx record is 4 bytes, an advance followed by a side bearing, so glyph 36 would be
		// read at offset 144; this holds only for glyph IDs below the count of full records.
		int advance = raw.getShort(offset(h, "hmtx") + gid * 4) & 0xffff;
		// The width is scaled to 1000 units: an advance of 1401 with 2048 units per em gives about
		// 684.08.
		assertEquals(advance * 1000f / upem, h.getAdvanceWidthX(gid, 1000), 0.01f);

		// outline at 12 pt, 72 dpi: the glyph's box from its glyf header, y turned down
		int glyf = offset(h, "glyf") + (int) h.getGlyphInfo(gid).getOffset();
		// At 72 dpi, 12 pt is 12 pixels, so each font unit scales by 12/upem.
		float scale = 12f / upem;
		GeneralPath outline = h.getOutlineForGlyphID(gid, 12f, 72, EncodingType.None);
		Rectangle2D box = outline.getBounds2D();
		assertEquals(raw.getShort(glyf + 2) * scale, box.getMinX(), 0.05);
		assertEquals(raw.getShort(glyf + 6) * scale, box.getMaxX(), 0.05);
		// Because y is turned downward, the top of the glyph (yMax) becomes the minimum y of the
		// outline.
		assertEquals(-raw.getShort(glyf + 8) * scale, box.getMinY(), 0.05);
	}

	@Test
	void mapsCodesOfCmapFormat6() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(32);
		// Header version 0 with one subtable, whose record names platform 3, encoding 1 and offset
		// 12; it is followed by format 6, length 16, language 0, first code 0x41, three entries
		// and glyphs 5, 6 and 7.
		b.putShort((short) 0).putShort((short) 1);
		b.putShort((short) 3).putShort((short) 1).putInt(12);
		b.putShort((short) 6).putShort((short) 16).putShort((short) 0);
		b.putShort((short) 0x41).putShort((short) 3);
		b.putShort((short) 5).putShort((short) 6).putShort((short) 7);
		TrueTypeHandler h = cmap(b);
		// 0x42 is entry 1 from the first code, giving glyph 6; 0x43 gives 7.
		assertEquals(6, h.getGlyphID(0x42, EncodingType.Microsoft_Unicode_BMPonly));
		assertEquals(7, h.getGlyphID(0x43, EncodingType.Microsoft_Unicode_BMPonly));
	}

	@Test
	void mapsSingleAndDoubleByteCodesOfCmapFormat2() throws Exception {
		// lead byte 0x81 takes subheader 1; subheader 0 maps the single byte 0x41
		ByteBuffer b = ByteBuffer.allocate(552);
		// The subtable starts at 12, after the 4-byte header and one 8-byte record; encoding 2 of
		// platform 3 is Shift-JIS.
		b.putShort((short) 0).putShort((short) 1);
		b.putShort((short) 3).putShort((short) 2).putInt(12);
		b.putShort((short) 2).putShort((short) 540).putShort((short) 0);
		// The absolute put leaves the position where it was; key 8 for lead byte 0x81 is subheader
		// 1 times 8 bytes; the 256 keys end at 530, where the subheaders start.
		b.putShort(12 + 6 + 0x81 * 2, (short) 8).position(12 + 518);
		// Subheader 0's idRangeOffset field sits at 536, so 10 leads to glyph array entry 546,
		// which holds 3; 0x41 thus gives 3 plus delta 0.
		b.putShort((short) 0x41).putShort((short) 1).putShort((short) 0).putShort((short) 10);
		// Subheader 1's field sits at 544, so 4 leads to 548: 0x8140 takes entry 0, which is 5,
		// plus delta 10, giving 15, while 0x8141 takes entry 1, which is 0 and stays 0.
		b.putShort((short) 0x40).putShort((short) 2).putShort((short) 10).putShort((short) 4);
		b.putShort((short) 3).putShort((short) 5).putShort((short) 0);
		TrueTypeHandler h = cmap(b);
		assertEquals(3, h.getGlyphID(0x41, EncodingType.Microsoft_ShiftJIS));
		assertEquals(15, h.getGlyphID(0x8140, EncodingType.Microsoft_ShiftJIS));
		assertEquals(0, h.getGlyphID(0x8141, EncodingType.Microsoft_ShiftJIS));
	}

	/** A handler that has read the cmap table in the buffer, which ends where the buffer stands. */
	private static TrueTypeHandler cmap(ByteBuffer b) throws Exception {
		TrueTypeHandler h = new TrueTypeHandler();
		h.setGtsr(new ByteArrayReader(b.array()));
		// The length comes first and the offset second, the same order read uses.
		h.readCmapTable(b.position(), 0);
		return h;
	}

	@Test
	void readsKernPairsOnlyFromFormat0Subtables() throws Exception {
		assertEquals(-50, kern(0x0001));
		// coverage 0x0201: a format 2 subtable, whose data is no pair list
		assertEquals(0, kern(0x0201));
	}

	private static int kern(int coverage) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(24);
		b.putShort((short) 0).putShort((short) 1);
		// Version 0 with one table; the subtable is 20 bytes long: a 6-byte header, 8 bytes of
		// counts and search fields, and one 6-byte pair.
		b.putShort((short) 0).putShort((short) 20).putShort((short) coverage);
		b.putShort((short) 1).putShort((short) 6).putShort((short) 0).putShort((short) 0);
		// The single pair sets the kerning between glyphs 3 and 4 to -50.
		b.putShort((short) 3).putShort((short) 4).putShort((short) -50);
		TrueTypeHandler h = new TrueTypeHandler();
		h.setGtsr(new ByteArrayReader(b.array()));
		h.readKernTable(b.position(), 0);
		return h.getKern(3, 4);
	}

	static TableRecord record(TrueTypeHandler h, String tag) {
		// A linear search by tag; a missing table fails the test.
		for (int i = 0; i < h.getTableDirectory().getTableEntries().size(); i++) {
			TableRecord r = (TableRecord) h.getTableDirectory().getTableEntries().get(i);
			if (r.getTag().equals(tag))
				return r;
		}
		throw new AssertionError("no table " + tag);
	}

	static int offset(TrueTypeHandler h, String tag) {
		return (int) record(h, tag).getOffset();
	}

	static void read(TrueTypeHandler h, String tag) throws Exception {
		TableRecord r = record(h, tag);
		long len = r.getLength(), off = r.getOffset();
		// Each tag goes to its own reader with length before offset, and a tag outside the list
		// does nothing.
		if (tag.equals("head")) h.readHeadTable(len, off);
		else if (tag.equals("maxp")) h.readMaxpTable(len, off);
		else if (tag.equals("hhea")) h.readHheaTable(len, off);
		else if (tag.equals("hmtx")) h.readHmtxTable(len, off);
		else if (tag.equals("loca")) h.readLocaTable(len, off);
		else if (tag.equals("post")) h.readPostTable(len, off);
		else if (tag.equals("cmap")) h.readCmapTable(len, off);
		else if (tag.equals("glyf")) h.readGlyfTable(len, off);
		else if (tag.equals("kern")) h.readKernTable(len, off);
	}
}
