package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFontGlyphNotFoundException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfRect;
import com.brinemex.pdfone.PdfStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A font used to write text on pages.
 * <p>
 * {@link #create(String, int, int)} takes the name of a font file (TrueType,
 * OpenType, TrueType collection or Type 1 PFB) or the name of an installed
 * font. Font files are embedded; an installed font is referred to by name
 * and measured with the metrics Java has for it.
 */
public class PdfFont implements Cloneable
{
	public static final PdfObject FONT_DESCRIPTOR = new PdfName("FontDescriptor");

	// text encodings
	static final int ENC_WINANSI = 0;

	static final int ENC_IDENTITY = 1;

	// type: 1 Type1, 2 TrueType, 3 Type0, 4 CIDFontType2, 5 CIDFontType1
	protected int type = 1;

	// 2 bold, 4 italic, 8 underline, 0x10 fill and stroke,
	// 0x20 outline, 0x40 strikeout
	protected int style;

	protected int encoding;

	protected byte embedType = 2;

	protected float size = 10;

	protected String name;

	protected String subsetPrefix;

	protected int ascent;

	protected int descent;

	protected int capHeight;

	protected int avgWidth;

	protected int maxWidth;

	protected int flags = 32;

	protected int italicangle;

	protected PdfArray fontBBox;

	protected PdfDict fontDescriptor;

	protected int firstChar;

	protected int lastChar = 255;

	protected int[] widths;

	// use count of each character code written with this font
	protected int[] charCodesUsed = new int[256];

	protected boolean loadedThroughTmpFile;

	protected File loadedTmpFile;

	private Color color = Color.black;

	private Color strokeColor = Color.black;

	private int strokeWidth = 1;

	// metrics of an installed font, 1000 units per em
	private Font awtFont;

	private int[] awtWidths;

	private static final FontRenderContext frc = new FontRenderContext(null,
		true, true);

	protected PdfFont(Object fontFile, int style, int encoding)
	{
		this.style = style;
		this.encoding = encoding;
	}

	protected PdfFont(Object fontFile, int style, int encoding, int size)
	{
		this(fontFile, style, encoding);
		this.size = size;
	}

	protected PdfFont(Object fontFile, int style, int encoding, int size,
			byte embedType)
	{
		this(fontFile, style, encoding, size);
		this.embedType = embedType;
	}

	protected PdfFont(String fontFile, int style, int encoding, byte embedType)
	{
		this(fontFile, style, encoding);
		this.embedType = embedType;
	}

	/**
	 * Creates a font of the given size and style (see {@link #getStyle()})
	 * from a font file or an installed font.
	 */
	public static PdfFont create(String name, int size, int style)
			throws IOException, PdfException
	{
		return create(name, style, size, ENC_WINANSI);
	}

	/**
	 * Creates a font with the given style, size and encoding (0 WinAnsi, 1
	 * two-byte glyph ids, for TrueType files).
	 */
	public static PdfFont create(String name, int style, int size,
			int encoding) throws IOException, PdfException
	{
		if (name == null)
			name = "";
		int kind = fileKind(name);
		if (kind == 1)
		{
			if (encoding == ENC_IDENTITY)
				return new CompositeCidFont(name, style, encoding, size);
			return new TrueTypeFont(name, style, encoding, size);
		}
		if (kind == 2)
		{
			PdfFont f;
			try
			{
				f = new PdfType1PFBFont(name, style, encoding, (byte) 2);
			}
			catch (com.brinemex.xtremefontengine.XFEException e)
			{
				throw new PdfException(e.getMessage());
			}
			f.size = size;
			return f;
		}
		PdfFont f = new PdfFont(null, style, ENC_WINANSI, size);
		f.useInstalledFont(name);
		return f;
	}

	// 1 TrueType/OpenType file or collection, 2 Type 1 PFB file, 0 none
	private static int fileKind(String path)
	{
		File f = new File(path);
		if (path.length() == 0 || !f.isFile())
			return 0;
		byte[] head = new byte[4];
		InputStream in = null;
		try
		{
			in = new FileInputStream(f);
			if (in.read(head) < 4)
				return 0;
		}
		catch (IOException e)
		{
			return 0;
		}
		finally
		{
			if (in != null)
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
		}
		int tag = ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16)
				| ((head[2] & 0xff) << 8) | (head[3] & 0xff);
		// sfnt versions 1.0, 'true', 'OTTO' and collection 'ttcf'
		if (tag == 0x00010000 || tag == 0x74727565 || tag == 0x4F54544F
				|| tag == 0x74746366)
			return 1;
		if ((head[0] & 0xff) == 0x80 && head[1] == 1)
			return 2;
		return 0;
	}

	private void useInstalledFont(String fontName)
	{
		int awtStyle = Font.PLAIN;
		if ((style & 2) == 2)
			awtStyle |= Font.BOLD;
		if ((style & 4) == 4)
			awtStyle |= Font.ITALIC;
		awtFont = new Font(fontName, awtStyle, 1000);
		type = 1;
		name = fontName.replace(' ', '-');
		if (name.length() == 0)
			name = awtFont.getPSName();

		LineMetrics lm = awtFont.getLineMetrics("Hg", frc);
		ascent = Math.round(lm.getAscent());
		descent = -Math.round(lm.getDescent());
		capHeight = (int) Math.round(-awtFont.createGlyphVector(frc, "H")
				.getVisualBounds().getY());
		Rectangle2D box = awtFont.getMaxCharBounds(frc);
		ArrayList bbox = new ArrayList();
		bbox.add(new PdfInteger((int) Math.floor(box.getX())));
		bbox.add(new PdfInteger((int) Math.floor(-box.getMaxY())));
		bbox.add(new PdfInteger((int) Math.ceil(box.getMaxX())));
		bbox.add(new PdfInteger((int) Math.ceil(-box.getY())));
		fontBBox = new PdfArray(bbox);
		italicangle = (int) Math.round(-Math.toDegrees(Math.atan(awtFont
				.getItalicAngle())));

		awtWidths = new int[256];
		int sum = 0, count = 0;
		for (int c = 0; c < 256; c++)
		{
			char ch = toUnicode(c);
			if (ch != 0 && awtFont.canDisplay(ch))
			{
				awtWidths[c] = Math.round(awtFont.createGlyphVector(frc,
					String.valueOf(ch)).getGlyphMetrics(0).getAdvance());
				maxWidth = Math.max(maxWidth, awtWidths[c]);
				sum += awtWidths[c];
				count++;
			}
		}
		avgWidth = count == 0 ? 0 : sum / count;
		flags = 32;
		if (awtWidths['i'] == awtWidths['W'])
			flags |= 1;
		if (italicangle != 0)
			flags |= 64;

		HashMap map = new HashMap();
		map.put(new PdfName("Type"), new PdfName("FontDescriptor"));
		map.put(new PdfName("Flags"), new PdfInteger(flags));
		map.put(new PdfName("FontBBox"), fontBBox);
		map.put(new PdfName("Ascent"), new PdfInteger(ascent));
		map.put(new PdfName("Descent"), new PdfInteger(descent));
		map.put(new PdfName("CapHeight"), new PdfInteger(capHeight));
		map.put(new PdfName("AvgWidth"), new PdfInteger(avgWidth));
		map.put(new PdfName("MaxWidth"), new PdfInteger(maxWidth));
		map.put(new PdfName("StemV"), new PdfInteger(78));
		map.put(new PdfName("ItalicAngle"), new PdfInteger(italicangle));
		fontDescriptor = new PdfDict(map);
	}

	// character of a text code; codes are taken as Latin-1, which WinAnsi
	// extends only in 0x80..0x9F
	static char toUnicode(int code)
	{
		return (char) (code & 0xff);
	}

	// text code of a character, -1 if it has none
	static int toCode(char c)
	{
		return c < 256 ? c : -1;
	}

	public Object clone()
	{
		try
		{
			PdfFont f = (PdfFont) super.clone();
			f.charCodesUsed = (int[]) charCodesUsed.clone();
			return f;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Makes the font size smaller until the text fits into the width of the
	 * rectangle (points).
	 */
	public static void adjustFontSize(PdfFont font, PdfRect rect, String text)
	{
		if (font == null || rect == null || text == null)
			return;
		while (font.getSize() > 1
				&& (font.getWidth(text, PdfMeasurement.MU_POINTS) > rect.width() || font
						.getHeight() > rect.height()))
			font.setSize(font.getSize() - 1);
	}

	public void dispose() throws IOException
	{
		if (loadedThroughTmpFile && loadedTmpFile != null)
			loadedTmpFile.delete();
	}

	public String getName()
	{
		return name;
	}

	public String getBaseFontName()
	{
		String baseName = name;
		if (subsetPrefix != null)
			baseName = subsetPrefix + baseName;
		return baseName;
	}

	// name of the font resource
	public String getPDFName()
	{
		return "/" + getName();
	}

	public int getType()
	{
		return type;
	}

	public int getStyle()
	{
		return style;
	}

	public int getEncoding()
	{
		return encoding;
	}

	public byte getEmbedType()
	{
		return embedType;
	}

	public int getSize()
	{
		return (int) size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Color getStrokeColor()
	{
		return strokeColor;
	}

	public int getStrokeWidth()
	{
		return strokeWidth;
	}

	public float getAscent()
	{
		return ascent;
	}

	public float getDescent()
	{
		return descent;
	}

	public int getUnitsPerEm()
	{
		return 1000;
	}

	public int getFirstChar()
	{
		return firstChar;
	}

	public void setFirstChar(int firstChar)
	{
		this.firstChar = firstChar;
	}

	public int getLastChar()
	{
		return lastChar;
	}

	public void setLastChar(int lastChar)
	{
		this.lastChar = lastChar;
	}

	public int getStrikeoutPosition()
	{
		return -1;
	}

	public int getStrikeoutSize()
	{
		return -1;
	}

	public int getUnderlinePosition()
	{
		return 100;
	}

	public int getUnderlineThickness()
	{
		return 50;
	}

	// line height in points
	public double getHeight()
	{
		return (ascent - descent) * 0.001 * size;
	}

	// width of a character in 1/1000 of the font size
	public int getWidth(char c)
	{
		if (awtFont == null)
			return 0;
		int code = toCode(c);
		if (code >= 0)
			return awtWidths[code];
		if (!awtFont.canDisplay(c))
			return 0;
		return Math.round(awtFont.createGlyphVector(frc, String.valueOf(c))
				.getGlyphMetrics(0).getAdvance());
	}

	public int getWidth(String s)
	{
		int width = 0;
		for (int i = 0; i < s.length(); i++)
			width += getWidth(s.charAt(i));
		return width;
	}

	public double getWidth(char c, int measurementUnit)
	{
		return PdfMeasurement.convertToMeasurementUnit(measurementUnit,
			getWidth(c) * 0.001 * size);
	}

	public double getWidth(String s, int measurementUnit)
	{
		double width = 0;
		for (int i = 0; i < s.length(); i++)
			width += getWidth(s.charAt(i), measurementUnit);
		return width;
	}

	/**
	 * Width of a line of text. Kerning is not applied, so the flag (kerned
	 * or not) gives the same result.
	 */
	public double getWidth(String s, int measurementUnit, boolean kerned)
	{
		return getWidth(s, measurementUnit);
	}

	/**
	 * Records the characters of the text as used and returns the bytes that
	 * show the text with this font.
	 */
	public byte[] updateGlyphList(String text, boolean throwOnMissingGlyph)
			throws PdfFontGlyphNotFoundException, PdfException, IOException
	{
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			int code = toCode(c);
			if (code < 0 || (awtFont != null && !awtFont.canDisplay(c)))
			{
				if (throwOnMissingGlyph)
					throw new PdfFontGlyphNotFoundException(String.valueOf(c));
				code = code < 0 ? '?' : code;
			}
			charCodesUsed[code]++;
			bytes[i] = (byte) code;
		}
		return bytes;
	}

	/**
	 * Marks all codes from the first to the last character as used, so that
	 * the font can stand for a font resource that uses them.
	 */
	public void updateGlyphList()
	{
		for (int c = Math.max(firstChar, 0); c <= lastChar && c < 256; c++)
			if (charCodesUsed[c] == 0)
				charCodesUsed[c] = 1;
	}

	/**
	 * Takes over the character mapping of an existing composite font. A
	 * simple font has no CID mapping, so nothing is kept.
	 */
	public void updateGlyphList(PdfStream toUnicode, PdfDict cidFont)
	{
	}

	/**
	 * Puts the entries of the font dictionary into the map.
	 */
	public void getData(HashMap fontDict) throws PdfException, IOException
	{
		int first = 0;
		while (first < 256 && charCodesUsed[first] == 0)
			first++;
		int last = 255;
		while (last >= first && charCodesUsed[last] == 0)
			last--;
		if (first > 255)
		{
			first = 32;
			last = 32;
		}
		firstChar = first;
		lastChar = last;
		widths = new int[last - first + 1];
		for (int c = first; c <= last; c++)
			widths[c - first] = awtWidths == null ? 0 : awtWidths[c];

		fontDict.put(new PdfName("Subtype"), new PdfName("Type1"));
		fontDict.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
		fontDict.put(new PdfName("Encoding"), new PdfName("WinAnsiEncoding"));
		fontDict.put(new PdfName("FirstChar"), new PdfInteger(firstChar));
		fontDict.put(new PdfName("LastChar"), new PdfInteger(lastChar));
		fontDict.put(new PdfName("Widths"), new PdfArray(widths));
		if (fontDescriptor != null)
		{
			PdfDict desc = (PdfDict) fontDescriptor.clone();
			desc.getMap().put(new PdfName("FontName"),
				new PdfName(getBaseFontName()));
			fontDict.put(FONT_DESCRIPTOR, desc);
		}
	}
}
