package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfLong;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.filters.PdfCCITT4DecodeFilter;
import com.brinemex.pdfone.readers.T1PFBReader;
import com.brinemex.xtremefontengine.XFEException;
import com.levigo.jbig2.util.JBIG2Exception;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class PdfType1PFBFont extends PdfFont{
	private static final PdfName stemVKey = new PdfName ("StemV");
	private static final PdfName stemHKey = new PdfName ("StemH");
	private static final PdfName italicAngleKey = new PdfName ("ItalicAngle");
	private static final PdfName capHeightKey = new PdfName ("CapHeight");
	private static final PdfName avgWidthKey = new PdfName ("AvgWidth");
	private static final PdfName maxWidthKey = new PdfName ("MaxWidth");
	private static final PdfName flagsKey = new PdfName ("Flags");
	private static final PdfName fontBBoxKey = new PdfName ("FontBBox");
	private static final PdfName descentKey = new PdfName ("Descent");
	private static final PdfName ascentKey = new PdfName ("Ascent");
	private static final String boldLabel = "Bold",
								italicLabel = "Italic",
								separator = ",";
	
	PdfType1PFBFont(String dir_fileName, int index, int extraStyle,
            byte embedType) throws IOException,
            PdfException,
            XFEException {
        super(dir_fileName, index, extraStyle, embedType);
        reader = T1PFBReader.fileReader(dir_fileName, 0L);
        type = 1;
        style = reader.getFontStyle();
        name = reader.getFontBaseName();
        ascent = reader.getFontAscent();
        avgWidth = 229;
        capHeight = 699;
        descent = reader.getFontDescent();
        flags = 32;
        fontBBox = new PdfArray(reader.getFontBBox());
        italicangle = reader.getItalicAngle();
        maxWidth = 1093;
        buildFontDescriptor();

        if(embedType==2)
            clearSubsetPrefix();
    }
	
	private void clearSubsetPrefix() {
		subsetPrefix = "";
	}

	private void buildFontDescriptor() {
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("FontDescriptor"));
        map.put(flagsKey, new PdfInteger(flags));
        map.put(fontBBoxKey, fontBBox);
        map.put(ascentKey, new PdfInteger(ascent));
        map.put(descentKey, new PdfInteger(descent));
        map.put(capHeightKey, new PdfInteger(capHeight));
        map.put(avgWidthKey, new PdfInteger(avgWidth));
        map.put(maxWidthKey, new PdfInteger(maxWidth));
        // Fixed stem widths
        map.put(stemHKey, new PdfInteger(78));
        map.put(stemVKey, new PdfInteger(78));
        map.put(italicAngleKey, new PdfInteger(italicangle));

        fontDescriptor = new PdfDict(map);
    }
	
	public void getData(HashMap pdfdata) throws IOException, PdfException {
		computeCharRange();

        PdfDict fontDescriptor = getFontDescriptor();
        fontDescriptor.getMap().put(new PdfName("FontName"),
                                    new PdfName(getBaseFontName()));

        pdfdata.put(new PdfName("Subtype"), new PdfName("Type1"));
        pdfdata.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
        pdfdata.put(new PdfName("FirstChar"), new PdfInteger(getFirstChar()));
        pdfdata.put(new PdfName("LastChar"), new PdfInteger(getLastChar()));
        pdfdata.put(new PdfName("Encoding"), new PdfName("WinAnsiEncoding"));
        pdfdata.put(new PdfName("FontDescriptor"), fontDescriptor);
        pdfdata.put(new PdfName("Widths"), new PdfArray(getWidths()));
        
        PdfStream pdfStream = buildEmbeddedStream(getEmbedType());
        if(pdfStream != null) {
            pdfdata.put(new PdfName("Rubicon_Embedded"), pdfStream);
        }
	}
	
	
	private PdfStream buildEmbeddedStream(byte emdding) {
		List charNames = new ArrayList();
        byte[] streamData = null;
        String name = null;

        for (int i = firstChar; i <= lastChar; i++) {
            if (charCodesUsed[i] != 0) {
                name = null;
                try {
                    name = reader.getGlyphNameForCharcode(i);
                } catch (IOException exc) {
                    exc.printStackTrace();
                } catch (XFEException exc) {
                    exc.printStackTrace();
                }
                charNames.add(name);
            }
        }
        
        charNames.add(JBIG2Exception.E(""));

        try {
            streamData = reader.getStreamforEmbedding(true, charNames);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XFEException e) {
            e.printStackTrace();
        }

        if(emdding != 0 && streamData != null) {
            HashMap mapstream = new HashMap();
            mapstream.put(new PdfName("Length2"),
                          new PdfLong(reader.getEmbedStreamLength2()));
            mapstream.put(new PdfName("Length3"),
                          new PdfLong(reader.getEmbedStreamLength3()));
            mapstream.put(new PdfName("Length"),
                          new PdfLong(streamData.length));
            mapstream.put(new PdfName("Length1"),
                          new PdfLong(reader.getEmbedStreamLength1()));

            ByteBuffer streambuffer = ((ByteBuffer)ByteBuffer.wrap(streamData).
                                       limit(streamData.length));
            streambuffer = streambuffer.slice();
            return new PdfStream(new PdfDict(mapstream), streambuffer);
        }
        return null;
    }

    public int getWidth(char chartowrite) {
        String widthInfo = null;
        HashMap widthTable = null;

        if((short) chartowrite > 255) {
            try {
                widthTable = readCharWidthTable();
            } catch (PdfException ex) {
                ex.printStackTrace();
            }
            return 800;
        }
        widthInfo =
                reader.getCharWidthTable().get(new Short((short)chartowrite)).
                toString();
        return Short.parseShort(widthInfo);
    }

    public int getWidth(String utf8_bytestr) {
        int len = utf8_bytestr.length();
        int width = 0;
        for (int k = 0; k < len; ++k) {
            char c = utf8_bytestr.charAt(k);
            width = width + this.getWidth(c);
        }
        return width;
    }

    public double getWidth(char char_c, int unit) {
        // glyph widths are given in thousandths of the font size
        return PdfMeasurement.convertToMeasurementUnit(unit,
                                                       (float)getWidth(char_c)*
                                                       0.001F*this.size);
    }

    public double getWidth(String utf8_bytestr, int unit) {
        int len = utf8_bytestr.length();
        double width = 0.0;
        for (int k = 0; k < len; ++k) {
            char c = utf8_bytestr.charAt(k);
            width = width + this.getWidth(c, unit);
        }
        return width;
    }

    public double getHeight() {
        double height = reader.getFontHeight();
        if (height == 0) {
            height = size;
        } else {
            height = height * size;
        }
        return PdfMeasurement.convertToMeasurementUnit(0, height);
    }

    private void computeCharRange() {
        firstChar = 0;
        while (firstChar < 256 && charCodesUsed[firstChar] == 0)
            firstChar++;
        lastChar = 255;
        while (lastChar >= firstChar && charCodesUsed[lastChar] == 0)
            lastChar--;
        if (firstChar > 255) {
            firstChar = 255;
            lastChar = 255;
        }
        widths = reader.getFontWidths(firstChar,lastChar);
    }

    public int[] getWidths() {
        return widths;
    }

    public void setStyle(int extraStyle) {
        if (((style & 0x20) == 32) && ((extraStyle & 0x10) == 16))
            style &= ~0x20;
        if (((style & 0x10) == 16) && ((extraStyle & 0x20) == 32))
            style &= ~0x10;
        style |= extraStyle & ~6;
    }

    public PdfDict getFontDescriptor() {
        return (PdfDict) fontDescriptor.clone();
    }

    public int getFirstChar() {
        return firstChar;
    }

    public int getLastChar() {
        return lastChar;
    }
    
    public int getStrikeoutPosition() {
        return -1;
    }

    public int getUnderlinePosition() {
        return 100;
    }

    public int getStrikeoutSize() {
        return -1;
    }

    public int getUnderlineThickness() {
        return 50;
    }

    public void dispose() throws IOException {
        reader.dispose();
        if (loadedThroughTmpFile && loadedTmpFile != null) {
            loadedTmpFile.delete();
        }
    }
    
    public int getUnitsPerEm() {
        return reader.getUnitsPerEm();
    }

    public String getBaseFontName() {
        String baseName = name;
        if (style == 2) {
            baseName = baseName + JBIG2Exception.E("");
        } else if (style == 6) {
            baseName = baseName + PdfCCITT4DecodeFilter.E("");
        } else if (style == 4) {
            baseName = baseName + PdfCCITT4DecodeFilter.E("");
        }
        if (subsetPrefix != null) {
            baseName = subsetPrefix + baseName;
        }
        return baseName;
    }

    static HashMap readCharWidthTable() throws PdfException {
        HashMap charWidthInfo = null;
        BufferedReader abfinfo = null;
        String displayName = JBIG2Exception.E("");
        String resName = PdfCCITT4DecodeFilter.E("");
        StringTokenizer st = null;

        try {
            abfinfo =
                    new
                    BufferedReader(new
                                   InputStreamReader(classForName("com.brinemex.pdfone.fonts.PdfType1PFBFont").getClassLoader().
                                                            getResourceAsStream(resName)));
            if (abfinfo == null) {
                throw new IOException(JBIG2Exception.E("") + displayName
                                      + PdfCCITT4DecodeFilter.E(""));
            }

            charWidthInfo = new HashMap();

            String line = null;
            while ((line = abfinfo.readLine()) != null) {
                if (!line.startsWith(JBIG2Exception.E("")) &&
                            line.indexOf(';') != -1) {

                    st = new StringTokenizer(line, PdfCCITT4DecodeFilter.E(""));
                    int k = 0;
                    String charName = st.nextToken().trim();
                    String val_str = st.nextToken().trim();
                    if (val_str.indexOf(' ') != -1) {
                        st = new StringTokenizer(val_str);
                        int[] charWidth_arr = new int[st.countTokens()];
                        for (int j = 0; j < charWidth_arr.length; ++j) {
                            String numStr = st.nextToken();
                            int width = Integer.parseInt(numStr, 16);
                            charWidth_arr[k++] = width;
                        }
                        charWidthInfo.put(charName, charWidth_arr);
                    } else {
                        int widthAsInt = Integer.parseInt(val_str, 16);
                        charWidthInfo.put(charName, new Integer(widthAsInt));
                    }
                }
            }

        } catch (Exception ex) {
            throw new PdfException(JBIG2Exception.E(""));
        } finally {
            if (abfinfo != null) {
                try {
                    abfinfo.close();
                } catch (IOException e) {
                }
            }
        }
        return charWidthInfo;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
	
	T1PFBReader   reader;
}
