/*
 * Reads the CFF program of the URW OpenType fonts. sfnt gives a TrueTypeHandler that has read maxp
 * and cmap, cffTable cuts the CFF table out of the font bytes by its directory record, and CFFFont
 * parses that slice. Glyph counts and encodings are compared with maxp and cmap. Other tests feed
 * CharStringInterpreter hand-encoded charstrings and check the points it emits, and check that a
 * major version of 2 is refused and that Type1Handler gives no glyph name for 'A' in CFF data
 * placed after a "%!" line.
 */
package com.brinemex.xtremefontengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Reads the CFF font program of URW's OpenType fonts (fonts-urw-base35). The
 * standard glyph names and the charstring command names are hidden strings:
 * names from the font's own String INDEX and the charstring coordinates are
 * what can be checked.
 */
class CffFontTest {

	static final String DIR = "/usr/share/fonts/opentype/urw-base35/";

	@Test
	void readsGlyphsEncodingAndCharstrings() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get(DIR + "NimbusSans-Regular.otf"));
		// FontFactory throws on the whole font, so the test parses the tables itself.
		assertThrows(XFEException.class, () -> FontFactory.load(font));

		TrueTypeHandler sfnt = sfnt(font);
		CFFFont cff = new CFFFont();
		List fonts = cff.readCIDData(new ByteArrayReader(cffTable(sfnt, font)));
		assertEquals(1, fonts.size());
		assertEquals("NimbusSans-Regular", cff.getFontName());
		CffFontData fd = (CffFontData) fonts.get(0);
		// The charset holds one SID-name pair per glyph, which must equal the glyph count from
		// maxp.
		assertEquals(sfnt.getNumberOfGlyphs(), fd.getCharset().getSIDNamePairs().size());

		// predefined standard encoding: the same glyphs as the font's cmap
		assertTrue(fd.getEncoding() instanceof StandardEncoding);
		// The isLetter check skips the six codes between 'Z' and 'a'; for every letter, the
		// encoding's SID must equal the cmap glyph ID.
		for (int c = 'A'; c <= 'z'; c++)
			if (Character.isLetter(c))
				assertEquals(sfnt.getGlyphID(c, EncodingType.Microsoft_Unicode_BMPonly), fd.getEncoding().getSID(c));

		// a glyph named in the String INDEX: its points lie in the font box
		int gid = cff.getGlyphID("IJ");
		assertTrue(gid > 0);
		ArrayList<Float> points = new ArrayList<Float>();
		cff.getTwoArrLists(points, new ArrayList<String>(), "IJ");
		assertFalse(points.isEmpty());
		// Points arrive as x,y pairs, so an odd count would mean a coordinate got lost.
		assertEquals(0, points.size() % 2);
		for (int i = 0; i < points.size(); i += 2) {
			assertTrue(points.get(i) >= -200 && points.get(i) <= 1500, "x " + points.get(i));
			assertTrue(points.get(i + 1) >= -400 && points.get(i + 1) <= 1200, "y " + points.get(i + 1));
		}
	}

	@Test
	void readsCustomEncoding() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get(DIR + "D050000L.otf"));
		TrueTypeHandler sfnt = sfnt(font);
		CFFFont cff = new CFFFont();
		CffFontData fd = (CffFontData) cff.readCIDData(new ByteArrayReader(cffTable(sfnt, font))).get(0);
		// This font carries its own encoding, and it must still agree with the cmap for 'A' to
		// 'Z'.
		assertFalse(fd.getEncoding() instanceof StandardEncoding);
		for (int c = 'A'; c <= 'Z'; c++)
			assertEquals(sfnt.getGlyphID(c, EncodingType.Microsoft_Unicode_BMPonly), fd.getEncoding().getSID(c));
	}

	@Test
	void refusesOtherCffVersions() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get(DIR + "NimbusSans-Regular.otf"));
		byte[] data = cffTable(sfnt(font), font);
		// Byte 0 of a CFF header is the major version; setting it to 2 must make readCIDData throw
		// IOException.
		data[0] = 2;
		assertThrows(IOException.class, () -> new CFFFont().readCIDData(new ByteArrayReader(data)));
	}

	@Test
	void type1GlyphStartsAtTheSideBearingOfItsSbw() throws Exception {
		// four skipped bytes, then 10 20 500 0 sbw, 0 0 rmoveto
		byte[] glyph = { 0, 0, 0, 0, (byte) 149, (byte) 159, (byte) 248, (byte) 136, (byte) 139, 12, 7,
				(byte) 139, (byte) 139, 21 };
		ArrayList<Float> points = new ArrayList<Float>();
		new CharStringInterpreter().getTwoArrLists(points, new ArrayList<String>(), "a",
				Collections.singletonMap("a", glyph), new ArrayList<byte[]>(), false,
				new HashMap<String, Object>(), null, null);
		// sbw puts the current point at the side bearing (10,20), and the 0 0 rmoveto leaves it
		// there.
		assertEquals(Arrays.asList(10f, 20f), points);
	}

	@Test
	void hflexAndHflex1EndAtTheirStartingY() throws Exception {
		// 10 10 20 10 10 10 10 hflex; 10 5 10 5 10 10 10 5 10 hflex1
		assertEquals(Arrays.asList(10f, 0f, 20f, 20f, 30f, 20f, 40f, 20f, 50f, 0f, 60f, 0f),
				flex(149, 149, 159, 149, 149, 149, 149, 12, 34, 14));
		// With hflex1 the last dy is not given but derived so that the curve ends at the starting
		// y: after reaching y 15, the final point drops back to (60,0).
		assertEquals(Arrays.asList(10f, 5f, 20f, 10f, 30f, 10f, 40f, 10f, 50f, 15f, 60f, 0f),
				flex(149, 144, 149, 144, 149, 149, 149, 144, 149, 12, 36, 14));
	}

	/**
	 * Each int is cast to a byte, so values above 127 such as 149 can be written as the unsigned
	 * bytes of a charstring.
	 */
	private static List<Float> flex(int... code) throws Exception {
		byte[] glyph = new byte[code.length];
		for (int i = 0; i < code.length; i++)
			glyph[i] = (byte) code[i];
		ArrayList<Float> points = new ArrayList<Float>();
		new CharStringInterpreter().getTwoArrLists(points, new ArrayList<String>(), "a",
				Collections.singletonMap("a", glyph), null, true, new HashMap<String, Object>(), null, null);
		return points;
	}

	@Test
	void cidKeyedFontHasNoGlyphNameForACharcode() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get(DIR + "NimbusSans-Regular.otf"));
		// a header line, then the font data
		byte[] cff = cffTable(sfnt(font), font), data = Arrays.copyOf("%!\n".getBytes(), cff.length + 3);
		System.arraycopy(cff, 0, data, 3, cff.length);
		Type1Handler h = new Type1Handler();
		assertTrue(h.check(new ByteArrayReader(data)));
		assertEquals(null, h.getGlyphNameForCharcode('A'));
	}

	private static TrueTypeHandler sfnt(byte[] font) throws Exception {
		TrueTypeHandler h = new TrueTypeHandler();
		// check reads the table directory; maxp and cmap are then read from it, giving the glyph
		// count and the code-to-glyph mapping.
		h.check(new ByteArrayReader(font), 0);
		TrueTypeFontTest.read(h, "maxp");
		TrueTypeFontTest.read(h, "cmap");
		return h;
	}

	private static byte[] cffTable(TrueTypeHandler h, byte[] font) {
		// The tag "CFF " ends in a space because table tags are four characters long; the table is
		// copied by its offset and length.
		TableRecord r = TrueTypeFontTest.record(h, "CFF ");
		return Arrays.copyOfRange(font, (int) r.getOffset(), (int) (r.getOffset() + r.getLength()));
	}
}
