package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.levigo.jbig2.util.cache.CacheFactory;

import java.awt.geom.GeneralPath;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class DeviceRecord extends FontBase
{
    private PdfPage page;
    private HashMap glyphCache;

    private float baseWidth;
    private double[] fontMatrix;
    private double[] textMatrix;
    private PdfDict charProcs;
    private PdfDict resources;
    private HashMap entryLists;
    // glyph heights are capped by this (no cap while the font box is unknown)
    private float maxHeight = Float.MAX_VALUE;

    public DeviceRecord(PdfPage pdfPage)
    {
        font = null;
        isFontProcessorFont = false;

        page = pdfPage;

        glyphCache = new HashMap();

        fontType = 3;
    }

    protected void dispose() throws IOException
    {
        if (glyphCache != null)
        {
            glyphCache.clear();
        }

        if (entryLists != null)
        {
            entryLists.clear();
        }

        super.dispose();
    }

    String toUnicode(String text) throws PdfException
    {
        if (charCodeToUnicodeMap == null)
        {
            CMapParser cmap = new CMapParser();
            if (ToUnicodeStream != null)
            {
                if (charCodeToUnicodeMap == null)
                {
                    charCodeToUnicodeMap = new HashMap();
                }

                cmap.parse(ToUnicodeStream, charCodeToUnicodeMap);
            }
        }

        if (charCodeToUnicodeMap == null || charCodeToUnicodeMap.isEmpty())
        {
            // no ToUnicode mapping: look the glyph name up in the known glyph name table
            StringBuffer u = new StringBuffer();
            int i = 0;
            while (i < text.length())
            {
                String name = getGlyphNameFromDifferences((int) text.charAt(i));

                int ix = name == null ? -1 : Arrays.asList(standardGlyphNames).indexOf(name.substring(1));
                if (ix != -1 && ix < standardCodes.length)
                {
                    Integer code = Integer.parseInt(String.valueOf(standardCodes[ix]), 8);
                    u.append((char) code.intValue());
                }
                else
                {
                    u.append(text.charAt(i));
                }

                i++;
            }
            return u.toString();
        }
        else
        {
            return mapChars(charCodeToUnicodeMap, text);
        }
    }

    void setCharProcs(PdfDict charProcs)
    {
        this.charProcs = charProcs;
    }

    void setBaseWidth(float baseWidth)
    {
        this.baseWidth = baseWidth;
    }

    float getBaseWidth()
    {
        return baseWidth;
    }

    PdfDict getCharProcs()
    {
        return charProcs;
    }

    void setTextMatrix(double[] textMatrix)
    {
        this.textMatrix = textMatrix;
    }

    double[] getTextMatrix()
    {
        return textMatrix;
    }

    void setFontMatrix(double[] fontMatrix)
    {
        this.fontMatrix = fontMatrix;
    }

    double[] getFontMatrix()
    {
        if (fontMatrix != null && fontMatrix.length == 6)
        {
            return fontMatrix;
        }
        else
        {
            return new double[]{1.0, 0.0,
                                    0.0, 1.0,
                                    0.0, 0.0};
        }
    }

    byte[] getFontMatrixBytes()
    {
        String s = "";
        String result;
        if (fontMatrix != null && fontMatrix.length == 6)
        {
            for (int i = 0; i < fontMatrix.length; i++)
            {
                s = new StringBuffer().insert(0, s).append(String.valueOf(fontMatrix[i])).append("").toString();
            }
            result = new StringBuffer().insert(0, s).append("").toString();
        }
        else
        {
            result = MouseActivityEvent.decode("");
        }

        return result.getBytes();
    }

    protected String[] getEncodedTexForEmbFont(String str)
    {
        return null;
    }

    void setResources(PdfDict resources)
    {
        this.resources = resources;
    }

    PdfDict getResources()
    {
        return resources;
    }

    void addEntry(int key, Object newObject)
    {
        if (entryLists == null)
        {
            entryLists = new HashMap();
        }

        ArrayList al = (ArrayList) entryLists.get(String.valueOf(key));

        if (al != null)
        {
            al.add(newObject);
            return;
        }

        al = new ArrayList();
        al.add(newObject);
        entryLists.put(String.valueOf(key), al);
    }

    Object getEntry(int key, int index)
    {
        if (entryLists == null)
        {
            return null;
        }

        ArrayList al = (ArrayList) entryLists.get(String.valueOf(key));

        if (al != null)
        {
            if (index >= 0 && index < al.size())
            {
                return al.get(index);
            }
        }

        return null;
    }

    float getGlyphHeight(int code) throws IOException, PdfException
    {
        byte[] charStreamBytes;

        Object os = glyphCache.get(String.valueOf(code));
        if (os != null)
        {
            charStreamBytes = (byte[]) os;
        }
        else
        {
            //get the glyph name
            String glyphName = getGlyphNameFromDifferences(code);

            if (glyphName == null)
            {
                charStreamBytes = null;
            }
            else
            {
                //load content stream for the glyph
                PdfObject objStream = resolveObject(charProcs.getValue(new PdfName(glyphName.substring(1))));

                if (objStream != null && objStream instanceof PdfStream)
                {
                    PdfStream stream = (PdfStream) objStream;
                    PdfFilter.decompress(stream);
                    charStreamBytes = new byte[stream.streamBuffer.capacity()];
                    for (int i = 0; i < charStreamBytes.length; i++)
                    {
                        charStreamBytes[i] = stream.streamBuffer.get(i);
                    }

                    glyphCache.put(String.valueOf(code), charStreamBytes);
                }
                else
                {
                    charStreamBytes = null;
                }
            }
        }

        if (charStreamBytes == null)
        {
            return 0;
        }
        else
        {
            BufferedReader r = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(charStreamBytes)));
            String line = r.readLine();
            r.close();

            String[] numbers = line.split("");
            if (numbers.length < 6)
                return 0; // d0 gives no bounding box

            float llx = Float.parseFloat(numbers[2]);
            float lly = Float.parseFloat(numbers[3]);
            float urx = Float.parseFloat(numbers[4]);
            float ury = Float.parseFloat(numbers[5]);

            GeneralPath p = new GeneralPath();
            p.moveTo(llx, lly);
            p.lineTo(urx, ury);
            p.closePath();


            float h = (float) p.getBounds2D().getHeight();
            if (h > maxHeight)
            {
                return (float) maxHeight;
            }
            else
            {
                return h;
            }
        }
    }

    byte[] getGlyphBytes(int code) throws IOException, PdfException
    {
        Object os = glyphCache.get(String.valueOf(code));
        if (os != null)
        {
            return (byte[]) os;
        }

        //get the glyph name
        String glyphName = getGlyphNameFromDifferences(code);

        if (glyphName == null)
        {
            return null;
        }

        //load content stream for the glyph
        PdfObject objStream = resolveObject(charProcs.getValue(new PdfName(glyphName.substring(1))));

        if (objStream != null && objStream instanceof PdfStream)
        {
            PdfStream stream = (PdfStream) objStream;
            PdfFilter.decompress(stream);
            byte[] rv = new byte[stream.streamBuffer.capacity()];
            for (int i = 0; i < rv.length; i++)
            {
                rv[i] = stream.streamBuffer.get(i);
            }

            glyphCache.put(String.valueOf(code), rv);
            return rv;
        }
        else
        {
            return null;
        }
    }

    float[] getGlyphBounds(int code) throws IOException, PdfException
    {
        byte[] bytes;

        Object os = glyphCache.get(String.valueOf(code));
        if (os != null)
        {
            bytes = (byte[]) os;
        }
        else
        {
            //get the glyph name
            String glyphName = getGlyphNameFromDifferences(code);

            if (glyphName == null)
            {
                bytes = null;
            }
            else
            {
                //load content stream for the glyph
                PdfObject objStream = resolveObject(charProcs.getValue(new PdfName(glyphName.substring(1))));

                if (objStream != null && objStream instanceof PdfStream)
                {
                    PdfStream stream = (PdfStream) objStream;
                    PdfFilter.decompress(stream);
                    bytes = new byte[stream.streamBuffer.capacity()];
                    for (int i = 0; i < bytes.length; i++)
                    {
                        bytes[i] = stream.streamBuffer.get(i);
                    }

                    glyphCache.put(String.valueOf(code), bytes);
                }
                else
                {
                    bytes = null;
                }
            }
        }

        if (bytes == null)
        {
            return null;
        }

        BufferedReader r = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));
        String line = r.readLine();
        r.close();

        line = line.trim();
        String[] numbers = line.split(MouseActivityEvent.decode(""));
        float llx = 0;
        float lly = 0;
        float urx = 0;
        float ury = 0;

        float[] w = null;
        float[] bbox = null;

        for (int i = 0; i < numbers.length; i++)
        {
            if (numbers[i].trim().equals(""))
            {
                float wy = Float.parseFloat(numbers[i - 1]);
                float wx = Float.parseFloat(numbers[i - 2]);
                w = new float[]{wx, wy};
            }
            else if (numbers[i].trim().equals(""))
            {
                float bury = Float.parseFloat(numbers[i - 1]);
                float burx = Float.parseFloat(numbers[i - 2]);
                float blly = Float.parseFloat(numbers[i - 3]);
                float bllx = Float.parseFloat(numbers[i - 4]);
                float wy = Float.parseFloat(numbers[i - 5]);
                float wx = Float.parseFloat(numbers[i - 6]);
                bbox = new float[]{wx, wy, bllx, blly, burx, bury};
            }
        }

        if (bbox != null)
        {
            llx = bbox[2];
            lly = bbox[3];
            urx = bbox[4];
            ury = bbox[5];
        }
        else if (w != null)
        {
            urx = w[0];
            ury = w[0];
        }
        float[] glyphBounds = new float[]{llx, lly, urx, ury};

        return glyphBounds;
    }

    private String mapChars(HashMap map, String text)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            char code = text.charAt(i);
            if (code != 0)
            {
                Object mapping = map.get(new Integer(code));

                if (mapping != null)
                {
                    if (mapping instanceof Integer)
                    {
                        sb.append((char) ((Integer) mapping).intValue());
                    }
                    else
                    {
                        int[] codes = (int[]) mapping;
                        for (int j = 0; j < codes.length; j++)
                        {
                            sb.append((char) codes[j]);
                        }
                    }
                }
                else
                {
                    sb.append(text.charAt(i));
                }
            }
        }

        return sb.toString();
    }

    private PdfObject resolveObject(PdfObject object) throws IOException, PdfException
    {
        return page.originDoc.reader.resolve(object);
    }
}
