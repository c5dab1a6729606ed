package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfCell;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfTextFormatter;
import com.brinemex.pdfone.readers.TtfReader;

import java.io.IOException;
import java.util.HashMap;

class TrueTypeFont extends PdfFont
{

	private static final String styleSeparator = ",";

	private static final String boldStyleName = "Bold";

	private static final String italicStyleName = "Italic";

	private static final PdfName flagsKey = new PdfName("Flags");

	private static final PdfName fontBBoxKey = new PdfName("FontBBox");

	private static final PdfName ascentKey = new PdfName("Ascent");

	private static final PdfName descentKey = new PdfName("Descent");

	private static final PdfName capHeightKey = new PdfName("CapHeight");

	private static final PdfName avgWidthKey = new PdfName("AvgWidth");

	private static final PdfName maxWidthKey = new PdfName("MaxWidth");

	private static final PdfName stemHKey = new PdfName("StemH");

	private static final PdfName stemVKey = new PdfName("StemV");

	private static final PdfName italicAngleKey = new PdfName("ItalicAngle");

	TrueTypeFont(String fontName, int style, int encoding) throws IOException,
			PdfException
	{
		super(null, style, encoding);
		ttfReader = TtfReader.fileReader(fontName, 0L);

		type = 2;

		this.style = ttfReader.getFontStyle();

		name = ttfReader.getFontBaseName();

		ascent = ttfReader.getFontAscent();
		avgWidth = ttfReader.getFontAvgWidth();
		capHeight = ttfReader.getFontCapHeight();
		descent = ttfReader.getFontDescent();
		flags = ttfReader.getFontFlags();
		fontBBox = new PdfArray(ttfReader.getFontBBox());
		italicangle = (int) ttfReader.getFontItalicAngle();
		maxWidth = ttfReader.getFontMaxwidth();

		buildFontDescriptor();
	}

	TrueTypeFont(String fontName, int style, int encoding, long ttcIndex)
			throws IOException, PdfException
	{
		super(null, style, encoding);
		ttfReader = TtfReader.fileReader(fontName, ttcIndex);
		type = 2;

		this.style = ttfReader.getFontStyle();
		name = ttfReader.getFontBaseName();
		ascent = ttfReader.getFontAscent();
		avgWidth = ttfReader.getFontAvgWidth();
		capHeight = ttfReader.getFontCapHeight();
		descent = ttfReader.getFontDescent();
		flags = ttfReader.getFontFlags();
		fontBBox = new PdfArray(ttfReader.getFontBBox());
		italicangle = (int) ttfReader.getFontItalicAngle();
		maxWidth = ttfReader.getFontMaxwidth();
		buildFontDescriptor();
	}

	TrueTypeFont(String fontName, int style, int encoding, int fontSize)
			throws IOException, PdfException
	{
		super(null, style, encoding, fontSize);
		ttfReader = TtfReader.fileReader(fontName, 0L);

		type = 2;
		style &= ~6;
		this.style = ttfReader.getFontStyle() | style;
		name = ttfReader.getFontBaseName();
		ascent = ttfReader.getFontAscent();
		avgWidth = ttfReader.getFontAvgWidth();
		capHeight = ttfReader.getFontCapHeight();
		descent = ttfReader.getFontDescent();
		flags = ttfReader.getFontFlags();
		fontBBox = new PdfArray(ttfReader.getFontBBox());
		italicangle = (int) ttfReader.getFontItalicAngle();
		maxWidth = ttfReader.getFontMaxwidth();
		buildFontDescriptor();
	}

	TrueTypeFont(String fontName, int style, int encoding, int fontSize,
		long ttcIndex) throws IOException, PdfException
	{
		super(null, style, encoding, fontSize);
		ttfReader = TtfReader.fileReader(fontName, ttcIndex);

		type = 2;

		style &= ~6;

		this.style = ttfReader.getFontStyle() | style;

		name = ttfReader.getFontBaseName();
		ascent = ttfReader.getFontAscent();
		avgWidth = ttfReader.getFontAvgWidth();
		capHeight = ttfReader.getFontCapHeight();
		descent = ttfReader.getFontDescent();
		flags = ttfReader.getFontFlags();
		fontBBox = new PdfArray(ttfReader.getFontBBox());
		italicangle = (int) ttfReader.getFontItalicAngle();
		maxWidth = ttfReader.getFontMaxwidth();
		buildFontDescriptor();
	}

	/**
	 * Creates the font with the given embedding type; the style is taken
	 * from the font file.
	 */
	TrueTypeFont(String fontName, int style, int encodingType, byte embedding)
			throws IOException, PdfException
	{
		super(null, style, encodingType, embedding);

		ttfReader = TtfReader.fileReader(fontName, 0L);
		type = 2;

		this.style = ttfReader.getFontStyle();

		name = ttfReader.getFontBaseName();

		ascent = ttfReader.getFontAscent();

		avgWidth = ttfReader.getFontAvgWidth();

		capHeight = ttfReader.getFontCapHeight();

		descent = ttfReader.getFontDescent();

		flags = ttfReader.getFontFlags();

		fontBBox = new PdfArray(ttfReader.getFontBBox());

		italicangle = (int) ttfReader.getFontItalicAngle();

		maxWidth = ttfReader.getFontMaxwidth();

		buildFontDescriptor();

		// embedding type 2 uses no subset prefix
		if (embedding == 2)
		{
			resetSubsetPrefix();
		}
	}

	/**
	 * Creates the font with the given embedding type from the given font of
	 * a collection; the style is taken from the font file.
	 */
	TrueTypeFont(String fontName, int style, int encodingType,
			byte embedding, long ttcIndex) throws IOException, PdfException
	{
		super(null, style, encodingType, embedding);

		ttfReader = TtfReader.fileReader(fontName, ttcIndex);
		type = 2;

		this.style = ttfReader.getFontStyle();

		name = ttfReader.getFontBaseName();

		ascent = ttfReader.getFontAscent();

		avgWidth = ttfReader.getFontAvgWidth();

		capHeight = ttfReader.getFontCapHeight();

		descent = ttfReader.getFontDescent();

		flags = ttfReader.getFontFlags();

		fontBBox = new PdfArray(ttfReader.getFontBBox());

		italicangle = (int) ttfReader.getFontItalicAngle();

		maxWidth = ttfReader.getFontMaxwidth();

		buildFontDescriptor();

		// embedding type 2 uses no subset prefix
		if (embedding == 2)
		{
			resetSubsetPrefix();
		}
	}

	/**
	 * Creates the font with the given embedding type.
	 */
	TrueTypeFont(String fontName, int style, int encodingType,
			int fontSize, byte embedding) throws IOException,
			PdfException
	{
		super(null, style, encodingType, fontSize, embedding);

		ttfReader = TtfReader.fileReader(fontName, 0L);

		type = 2;

		style &= ~6;

		this.style = ttfReader.getFontStyle() | style;

		name = ttfReader.getFontBaseName();

		ascent = ttfReader.getFontAscent();

		avgWidth = ttfReader.getFontAvgWidth();

		capHeight = ttfReader.getFontCapHeight();

		descent = ttfReader.getFontDescent();

		flags = ttfReader.getFontFlags();

		fontBBox = new PdfArray(ttfReader.getFontBBox());

		italicangle = (int) ttfReader.getFontItalicAngle();

		maxWidth = ttfReader.getFontMaxwidth();

		buildFontDescriptor();

		// embedding type 2 uses no subset prefix
		if (embedding == 2)
		{
			resetSubsetPrefix();
		}
	}

	/**
	 * Creates the font with the given embedding type from the given font of
	 * a collection.
	 */
	TrueTypeFont(String fontName, int style, int encodingType,
			int fontSize, byte embedding, long ttcIndex)
			throws IOException, PdfException
	{
		super(null, style, encodingType, fontSize, embedding);

		ttfReader = TtfReader.fileReader(fontName, ttcIndex);
		type = 2;

		style &= ~6;

		this.style = ttfReader.getFontStyle() | style;

		name = ttfReader.getFontBaseName();

		ascent = ttfReader.getFontAscent();

		avgWidth = ttfReader.getFontAvgWidth();

		capHeight = ttfReader.getFontCapHeight();

		descent = ttfReader.getFontDescent();

		flags = ttfReader.getFontFlags();

		fontBBox = new PdfArray(ttfReader.getFontBBox());

		italicangle = (int) ttfReader.getFontItalicAngle();

		maxWidth = ttfReader.getFontMaxwidth();

		buildFontDescriptor();

		// embedding type 2 uses no subset prefix
		if (embedding == 2)
		{
			resetSubsetPrefix();
		}
	}

	public Object clone()
	{
		return (TrueTypeFont) super.clone();
	}

	private void buildFontDescriptor()
	{
		HashMap fontDescDictMap = new HashMap();
		fontDescDictMap.put(new PdfName("Type"), new PdfName("FontDescriptor"));
		fontDescDictMap.put(flagsKey, new PdfInteger(flags));
		fontDescDictMap.put(fontBBoxKey, fontBBox);
		fontDescDictMap.put(ascentKey, new PdfInteger(ascent));
		fontDescDictMap.put(descentKey, new PdfInteger(descent));
		fontDescDictMap.put(capHeightKey, new PdfInteger(capHeight));
		fontDescDictMap.put(avgWidthKey, new PdfInteger(avgWidth));
		fontDescDictMap.put(maxWidthKey, new PdfInteger(maxWidth));
		fontDescDictMap.put(stemHKey, new PdfInteger(78));
		fontDescDictMap.put(stemVKey, new PdfInteger(78));
		fontDescDictMap.put(italicAngleKey, new PdfInteger(Math
				.round(italicangle)));
		fontDescriptor = new PdfDict(fontDescDictMap);
	}

	public int getFirstChar()
	{
		return firstChar;
	}

	public int getLastChar()
	{
		return lastChar;
	}

	public int getStrikeoutSize()
	{
		return ttfReader.getFontStrikeoutSize();
	}

	public int getStrikeoutPosition()
	{
		return ttfReader.getFontStrikeoutPosition();
	}

	public int getUnderlinePosition()
	{
		return ttfReader.getFontUnderlinePosition();
	}

	public int getUnderlineThickness()
	{
		return ttfReader.getFontUnderlineThickness();
	}

	public PdfDict getFontDescriptor()
	{
		return (PdfDict) fontDescriptor.clone();
	}

	public int[] getWidths()
	{
		return widths;
	}

	/**
	 * Called by the garbage collector on an Object when garbage collection
	 * determines that there are no more references to the Object.
	 */
	protected void finalize() throws Throwable
	{
		ttfReader.dispose();
	}

	public PdfStream createStream(byte embeddingStatus) throws IOException,
			PdfException
	{
		if (embeddingStatus != 0)
			return ttfReader.createStream(embeddingStatus, charCodesUsed,
				firstChar, lastChar);
		return null;
	}

	public void dispose() throws IOException
	{
		ttfReader.dispose();

		// Delete the temporary copy of the font file, if one was made
		if (loadedThroughTmpFile && loadedTmpFile != null)
		{
			loadedTmpFile.delete();
		}
	}

	public double getWidth(String s, int measurementUnit)
	{
		double width = 0;

		for (int i = 0, strLen = s.length(); i < strLen; i++)
		{
			char charCode = s.charAt(i);
			width += getWidth(charCode, measurementUnit);
		}
		return width;
	}

	public int getWidth(String s)
	{
		int width = 0;

		for (int i = 0, strLen = s.length(); i < strLen; i++)
		{
			char charCode = s.charAt(i);
			width += getWidth(charCode);
		}
		return width;
	}

	public double getWidth(char c, int measurementUnit)
	{
		double width = getWidth(c) * 0.001F * size;
		return PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
	}

	public int getWidth(char c)
	{
		if (!Character.isSpaceChar(c) && Character.isWhitespace(c))
			return 0;
		return ttfReader.getGlyphWidthFromCMAP(c);
	}

	public double getHeight()
	{
		double height = ttfReader.getFontHeight();

		if (height == 0)
		{
			// If Font Height is not available, use Font Size
			height = size;
		}
		else
		{
			height = height * size;
		}

		return PdfMeasurement.convertToMeasurementUnit(0,
			height);
	}

	public int getUnitsPerEm()
	{
		return ttfReader.getUnitsPerEm();
	}

	public void setWidths()
	{
		// Find first char
		for (firstChar = 0; firstChar < 256; firstChar++)
		{
			if (charCodesUsed[firstChar] != 0)
				break;
		}

		// find last char
		lastChar = 255;
		for (; lastChar >= firstChar; lastChar--)
		{
			if (charCodesUsed[lastChar] != 0)
				break;
		}

		if (firstChar > 255)
		{
			firstChar = 255;
			lastChar = 255;
		}
		if (firstChar == lastChar)
		{
			firstChar = 0;
			lastChar = 255;
		}

		widths = ttfReader.getFontWidths(firstChar, lastChar);
	}

	public void getData(HashMap fontDict) throws IOException, PdfException
	{
		setWidths();

		PdfDict fontDescDict = getFontDescriptor();
		fontDescDict.getMap().put(new PdfName("FontName"),
			new PdfName(getBaseFontName()));
		fontDict.put(new PdfName("Subtype"),
			new PdfName("TrueType"));
		fontDict.put(new PdfName("BaseFont"), new PdfName(
			getBaseFontName()));
		fontDict.put(new PdfName("FirstChar"), new PdfInteger(
			getFirstChar()));
		fontDict.put(new PdfName("LastChar"), new PdfInteger(
			getLastChar()));

		fontDict.put(new PdfName("Encoding"),
			new PdfName("WinAnsiEncoding"));
		fontDict.put(new PdfName("FontDescriptor"), fontDescDict);
		fontDict.put(new PdfName("Widths"),
			new PdfArray(getWidths()));

		PdfStream stream = createStream(getEmbedType());

		// Add the font program only if one was created
		if(stream != null)
				fontDict.put(new PdfName("Rubicon_Embedded"), stream);
	}

	public String getBaseFontName()
	{
		String baseName = name;
		switch (style)
		{
			case 2 :
				baseName += PdfCell.E("");
				break;

			case 4 :
				baseName += PdfTextFormatter.E("");
				break;

			case 6 :
				baseName += PdfTextFormatter.E("");
				break;
		}

		if (subsetPrefix != null)
			baseName = subsetPrefix + baseName;
		return baseName;
	}

	private void resetSubsetPrefix()
	{
		subsetPrefix = "";
	}

	public synchronized void setStyle(int style)
	{
		if (((this.style & 0x20) == 32)
				&& ((style & 0x10) == 16))
		{
			this.style &= ~0x20;
		}
		else if (((this.style & 0x10) == 16)
				&& ((style & 0x20) == 32))
		{
			this.style &= ~0x10;
		}
		this.style |= style & ~6;
	}

	TtfReader ttfReader;
}
