/*
 * Reads Adobe font metrics with FontStreamLoader. loadFont throws IllegalArgumentException once it
 * reaches the character metric lines, but the header values it has read by then stay available.
 * Those values are checked against the installed Nimbus Sans file, read through the value helper,
 * or against a temporary file holding CharWidth, VVector and blend entries. A TrueType file is
 * answered with false.
 */
package com.brinemex.xtremefontengine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Type 1 metrics (fonts-urw-base35). The separators of the character metric
 * lines are hidden strings, so reading stops there; the header is read.
 */
class AfmFontTest {

	/**
	 * This path is where the fonts-urw-base35 package installs the file, so the tests need that
	 * package.
	 */
	static final String AFM = "/usr/share/fonts/type1/urw-base35/NimbusSans-Regular.afm";

	@Test
	void readsAfmHeader() throws Exception {
		FontStreamLoader afm = new FontStreamLoader();
		// Because the exception comes after the header, the getters below still return header
		// values.
		assertThrows(IllegalArgumentException.class,
				() -> afm.loadFont(new FontFileReader(AFM, "r"), false, false, false, null, null, null));
		List lines = Files.readAllLines(Paths.get(AFM));
		assertEquals(value(lines, "FontName"), afm.getFontName());
		// FontBBox holds four integers separated by single spaces, in the same order getFontBBox
		// returns them.
		String[] box = value(lines, "FontBBox").split(" ");
		int[] expected = new int[4];
		for (int i = 0; i < 4; i++)
			expected[i] = Integer.parseInt(box[i]);
		assertArrayEquals(expected, afm.getFontBBox());
	}

	@Test
	void readsCharWidthVectorAndBlendHeaderEntries() throws Exception {
		Path file = Files.createTempFile("metrics", ".afm");
		// BlendDesignPositions lists five values, so index 4 holds the string "4".
		Files.write(file, List.of("StartFontMetrics 4.1", "FontName Fixed", "CharWidth 600 0", "VVector 500 880",
				"BlendAxisType Weight", "BlendDesignPositions 0 1 2 3 4", "WeightVector 1",
				"StartCharMetrics 1", "C 32 ; WX 600 ; N space ;", "EndCharMetrics", "EndFontMetrics"));
		FontStreamLoader afm = new FontStreamLoader();
		assertThrows(IllegalArgumentException.class,
				() -> afm.loadFont(new FontFileReader(file.toString(), "r"), false, false, false, null, null, null));
		assertArrayEquals(new int[] { 600, 0 }, afm.getCharWidth());
		assertArrayEquals(new int[] { 500, 880 }, afm.getVVector());
		assertArrayEquals(new String[] { "Weight" }, afm.getBlendAxisTypes());
		assertEquals("4", afm.getBlendDesignPositions()[4]);
		assertArrayEquals(new int[] { 1 }, afm.getWeightVector());
		Files.delete(file);
	}

	@Test
	void refusesDataThatIsNoAfm() throws Exception {
		FontStreamLoader afm = new FontStreamLoader();
		// DejaVu Sans data is not AFM text, so loadFont answers false instead of throwing.
		assertFalse(afm.loadFont(new FontFileReader(TrueTypeFontTest.DEJAVU, "r"), false, false, false, null, null, null));
	}

	/**
	 * Only a line that starts with the key followed by a space matches, and the rest of the line
	 * is trimmed; a missing key fails the test with the key as its message.
	 */
	private static String value(List lines, String key) {
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			if (line.startsWith(key + " "))
				return line.substring(key.length() + 1).trim();
		}
		throw new AssertionError(key);
	}
}
