package com.brinemex.pdfone;

import java.awt.Font;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

class CMapFont extends FontBase
{
    private Object source;
    private String cMapName, cMapPrefix = "", cMapSuffix = "";
    private HashMap twoByteMap, oneByteMap, fallbackMap;
    private ByteBuffer cidToGidMap, embeddedCMapData;
    private boolean embedded, useCMap;
    private int mode;
    int index;
    private int state = 0;
    
    public CMapFont(Font f, int i)
    {
        super();
        this.font = f;
        this.isFontProcessorFont = false;
        this.fontType = 4;
        this.index = i;
    }
    
    public CMapFont(FontProcessorFontInfo f, int i)
    {
        super();
        this.fontProcessorFont = f;
        this.isFontProcessorFont = true;
        this.fontType = 4;
        this.index = i;
    }
    
    void setEmbedded(boolean b) { this.embedded = b; }

    void setEmbeddedCMapData(ByteBuffer b) { this.embeddedCMapData = b; }
    
    void setUseCMap(boolean b) { this.useCMap = b; }
    
    void setCidToGidMap(ByteBuffer b) { this.cidToGidMap = b; }
    
    void setCMapPrefix(String s) {cMapPrefix = s; }
    
    void setCMapSuffix(String s) {cMapSuffix = s; }
    
    void setMode(int i) { this.mode = i; }
    
    boolean isUseCMap() { return useCMap; }
    
    void setCMapName(String s) { cMapName = s; }
    
    void setSource(Object o) { source = o; }
    
    int getMode() { return mode; }
    
    String getCMapPrefix() { return cMapPrefix; }
    
    String getCMapSuffix() { return cMapSuffix; }
    
    void setState(int i) { state = i; }
    
    int getState() { return state; }
    
    protected String getEncodedTextForNonEmbFont(String text) throws PdfException
    {
        if (charCodeToUnicodeMap == null && (twoByteMap == null || twoByteMap.size() <= 0))
            loadMaps();
        if (charCodeToUnicodeMap != null && !charCodeToUnicodeMap.isEmpty())
            return applyCMap(charCodeToUnicodeMap, text);
        else
            if (twoByteMap != null && !twoByteMap.isEmpty())
                return applyCMap(fallbackMap, text);
            else
                return text;
    }
    
    private String applyCMap(HashMap map, String text)
    {
        StringBuffer sb = new StringBuffer();
        int i = 0, code = 0;
        Object ch = null;
        for (i = 0; i < text.length(); i++)
        {
            code = text.charAt(i);
            if (code != 0)
                if ((ch = map.get(new Integer(code))) != null)
                {
                    if (ch instanceof Integer)
                        sb.append( (char) ((Integer)ch).intValue() );
                    else
                    {
                        int[] codeArr = (int[]) ch;
                        for (int j = 0; j < codeArr.length; j++)
                        {
                            sb.append((char)codeArr[j]);
                        }
                    }
                }
                else
                    sb.append(text.charAt(i));
        }
        return sb.toString();
    }
    
    protected String[] getEncodedTexForEmbFont(String s) // dummy
    {
        return null;
    }
    
    protected String getCIDTextForNonEmbFont(String charString, boolean isMapped, HashMap charCIDs) throws PdfException
    {
        if (charCodeToUnicodeMap == null && (twoByteMap == null || twoByteMap.size() <= 0))
            loadMaps();
        if (charCodeToUnicodeMap != null && !charCodeToUnicodeMap.isEmpty())
        {
            return decodeHexText(charString, isMapped, charCIDs);
        }
        else if ((twoByteMap != null && twoByteMap.size() != 0) || (oneByteMap != null && oneByteMap.size() > 0))
        {
            return decodeCidText(charString, isMapped, charCIDs);
        }
        else
        {
            return decodeHexText(charString, isMapped, charCIDs);
        }
    }
    
    protected String getCIDTextForEmbFont(String charString, boolean isMapped, HashMap charCIDs) throws PdfException
    {
        initCMaps();
        if (cidToGidMap != null)
        {
            if (twoByteMap == null && oneByteMap == null)
                return decodeHexText(charString, isMapped, charCIDs);
            else
                return decodeCidText(charString, isMapped, charCIDs);
        }
        else
        {
            if ((twoByteMap != null && twoByteMap.size() > 0) || (oneByteMap != null && oneByteMap.size() > 0))
            {
                return decodeCidText(charString, isMapped, charCIDs);
            }
            else
            {
                return decodeHexText(charString, isMapped, charCIDs);
            }
        }
    }
    
    private String decodeHexText (String charString, boolean isMapped, HashMap charCIDs)
    {
        StringBuffer decodeString = new StringBuffer();
        int ch = 0, i = 0, length = 0, charCode = 0;
        String temp = "", charCIDString = ""; 
        length = charString.length() - 1;
        i++;
        if (isMapped)
            for (ch = i; ch < length && charString.charAt(i) != '>'; ch = i)
            {
                charCIDString = temp + charString.charAt(i++);
                if (charString.charAt(i) != '>')
                {
                    charCIDString += charString.charAt(i++);
                    if (charString.charAt(i) == '>')
                    {
                        charCIDString += PdfPageElement.decodeString("");
                        i += 2;
                    }
                    else
                    {
                        charCIDString += charString.charAt(i++);
                        if (charString.charAt(i) == '>')
                        {
                            charCIDString += '0';
                            i++;
                        }
                        else
                            charCIDString += charString.charAt(i++);
                    }
                }
                else
                {
                    charCIDString += PdfTable.decodeString("");
                    i += 3;
                }
                charCode = Integer.parseInt(charCIDString, 16);
                decodeString.append( (char)charCode);
                if (charCIDs != null)
                    charCIDs.put(new String(String.valueOf((char) charCode)), new String(charCIDString));
            }   // end of for
        else
        {
            length = charString.length();
            i = 0;
            while(i < length)
            {
                    charCIDString = PdfPageElement.decodeString("");
                    String str2 = PdfTable.decodeString("");
                    String hexString = Integer.toHexString(charString.charAt(i));
                    if (hexString.length() == 1)
                        hexString = PdfPageElement.decodeString("") + hexString;
                    if (i + 1 < length)
                        str2 = Integer.toHexString(charString.charAt(i+1));
                    if (str2.length() == 1)
                        str2 = PdfTable.decodeString("") + str2;
                    charCIDString = hexString + str2;
                    char c = (char) Integer.parseInt(charCIDString, 16);
                    decodeString.append(c);
                    // left-pad the code to four hex digits
                    int count = 4 - charCIDString.length();
                    for (int j = 0; j < count; j++)
                        charCIDString = PdfPageElement.decodeString("") + charCIDString;
                    if (charCIDs != null)
                        charCIDs.put(new String(String.valueOf(c)), new String(charCIDString));
                    i += 2;
            }
        }
        return decodeString.toString();
    }
    
    private String mapCidChars(String charString)
    {
        StringBuffer sb = new StringBuffer();
        char ch = 0;
        int i = 0;
        for (i = 0; i < charString.length(); i++)
        {
            ch = charString.charAt(i);
            try
            {
                ch = lookupCid((int)ch);
            }
            catch (IndexOutOfBoundsException e)
            {
                // do nothing
                // ch remains unchanged
            }
            sb.append(ch);
        }
        return sb.toString();
    }
    
    private char lookupCid(int cid)
    {
        String num1 = Integer.toHexString(cidToGidMap.get(2*cid) & 0xff);
        String num2 = Integer.toHexString(cidToGidMap.get((2*cid) + 1) & 0xff);
        if (num2.length() == 1)
            num2 = PdfTable.decodeString("") + num2;
        num1 += num2;
        return (char) Integer.parseInt(num1, 16);
    }
    
    public String getCIDToGIDMappedText(String charString) throws PdfException
    {
        initCMaps();
        if (cidToGidMap != null)
        {
            return mapCidChars(charString);
        }
        else
            return charString;
    }
    
    private synchronized void initCMaps() throws PdfException
    {
        if (!(twoByteMap == null && oneByteMap == null))
            return;
        
        if (encodingType == 4 || encodingType == 5)
            return;
        CMapParser cp = new CMapParser();
        if (!this.embedded)
        {
            if (cMapName != null && !cMapName.toLowerCase().startsWith(PdfPageElement.decodeString("")))
            {
                twoByteMap = new HashMap();
                oneByteMap = new HashMap();
                cp.parseCMap(cMapName, twoByteMap, oneByteMap, true);
            }
        }
        else
        {
            twoByteMap = new HashMap();
            oneByteMap = new HashMap();
            if (source != null)
            {
                if (source instanceof String)
                {
                    cp.parseCMap((String) source, twoByteMap, oneByteMap, true);
                }
                else
                    if (source instanceof ByteBuffer)
                    {
                        cp.parseCMapData((ByteBuffer) source, twoByteMap, oneByteMap, true);
                    }
            }
            if (embeddedCMapData != null)
            {
                cp.parseCMapData(embeddedCMapData, twoByteMap, oneByteMap, true);
            }
        }
    }
    
    private  synchronized void loadMaps() throws PdfException
    {
        if (!(charCodeToUnicodeMap == null && (twoByteMap == null || twoByteMap.size() <= 0)))
            return;
        CMapParser cp = new CMapParser();
        if (ToUnicodeStream != null)
        {
            if (charCodeToUnicodeMap == null)
                charCodeToUnicodeMap = new HashMap();
            cp.parseToUnicode(ToUnicodeStream, charCodeToUnicodeMap);
        }
        else
            if ((encodingType == 4 || encodingType == 5) && useCMap)
            {
                if (charCodeToUnicodeMap == null)
                    charCodeToUnicodeMap = new HashMap();
                
                String tempCMapName = cMapPrefix + PdfPageElement.decodeString("")+cMapSuffix+PdfTable.decodeString("") + PdfPageElement.decodeString("");
                if (tempCMapName.toLowerCase().startsWith(PdfTable.decodeString("")))
                    tempCMapName = PdfPageElement.decodeString("");
                cp.parseCMap(tempCMapName, charCodeToUnicodeMap, null, false); //Nonembedded
            }
            else
            {
                if (embedded && useCMap)
                {   
                    twoByteMap = new HashMap();
                    oneByteMap = new HashMap();
                    if (source != null)
                    {
                        if (source instanceof String)
                        {
                            cp.parseCMap((String) source, twoByteMap, oneByteMap, true);
                        }           
                        else
                            if (source instanceof ByteBuffer)
                            {
                                cp.parseCMapData((ByteBuffer) source, twoByteMap, oneByteMap, true);
                            }
                    }
                    if (embeddedCMapData != null)
                    {
                        cp.parseCMapData(embeddedCMapData, twoByteMap, oneByteMap, true);
                    }
                    if (fallbackMap == null)
                        fallbackMap = new HashMap();
                    String tempCMapName = cMapPrefix + PdfTable.decodeString("")+cMapSuffix+PdfPageElement.decodeString("") + PdfTable.decodeString("");
                    cp.parseCMap(tempCMapName, fallbackMap, null, false);
                }
                else            
                    if (cMapName != null && !cMapName.toLowerCase().startsWith(PdfPageElement.decodeString("")) && useCMap)
                    {
                        if (twoByteMap == null)
                        {
                            twoByteMap = new HashMap();
                            oneByteMap = new HashMap();
                        }
                        cp.parseCMap(cMapName, twoByteMap, oneByteMap, true);
                        
                        if (fallbackMap == null)
                            fallbackMap = new HashMap();
                        String tempCMapName = cMapPrefix + PdfTable.decodeString("")+cMapSuffix+PdfPageElement.decodeString("") + PdfTable.decodeString("");
                        cp.parseCMap(tempCMapName, fallbackMap, null, false);
                    }
            }
            if ((charCodeToUnicodeMap == null || charCodeToUnicodeMap.isEmpty()) && (twoByteMap == null || twoByteMap.isEmpty() || fallbackMap == null || fallbackMap.isEmpty()))
            {
                if (charCodeToUnicodeMap != null)
                    charCodeToUnicodeMap.clear();
                if (twoByteMap != null)
                    twoByteMap.clear();
                if (oneByteMap != null)
                    oneByteMap.clear();
                if (fallbackMap != null)
                    fallbackMap.clear();
            }
    }
    
    private String decodeCidText (String charString, boolean isMapped, HashMap charCIDs)
    {
        StringBuffer decodeString = new StringBuffer();
        int ch = 0, i = 0, length = 0, charCode = 0;
        String temp = "", charCIDString = ""; 
        length = charString.length() - 1;
        i++;
        Object cid = null;
        if (isMapped)
        {
            for (ch = i; ch < length && charString.charAt(i) != '>'; ch = i)
            {
                charCIDString = temp + charString.charAt(i++);
                if (charString.charAt(i) != '>')
                    charCIDString += charString.charAt(i++);
                else
                {
                    charCIDString += PdfTable.decodeString("");
                    i += 3;
                }
                charCode = Integer.parseInt(charCIDString, 16);
                if ((cid = oneByteMap.get(new Integer(charCode))) != null)
                {
                    int count = 2 - charCIDString.length();
                    int j = 0;
                    for (j = 0; j < count; j++)
                        charCIDString = new StringBuffer().insert(0, PdfPageElement.decodeString("")).append(charCIDString).toString();
                    if (cid instanceof Integer)
                    {
                        char c = (char) ((Integer) cid).intValue();
                        decodeString.append(c);
                        if (charCIDs != null)
                            charCIDs.put(new String(String.valueOf(c)), new String(charCIDString));
                    }
                    else
                    {
                        int[] codeArr = (int[]) cid;
                        for (j = 0; j < codeArr.length; j++)
                        {
                            decodeString.append((char)codeArr[j]);
                            if (charCIDs != null)
                            {
                                if (j == 0)
                                    charCIDs.put(new String(String.valueOf((char) codeArr[j])), new String(charCIDString));
                                else
                                    charCIDs.put(new String(String.valueOf((char) codeArr[j])), "");                            
                            }
                        }
                    }
                }
                else
                {
                    if (charString.charAt(i) == '>')
                    {
                        charCIDString += PdfTable.decodeString("");
                        i += 2;
                    }
                    else
                    {
                        charCIDString += charString.charAt(i++);
                        if (charString.charAt(i) == '>')
                        {
                            charCIDString += '0';
                            i++;
                        }
                        else
                            charCIDString += charString.charAt(i++);
                    }
                    charCode = Integer.parseInt(charCIDString, 16);
                    if ((cid = twoByteMap.get(new Integer(charCode))) != null)
                    {
                        int count = 4 - charCIDString.length();
                        int j = 0;
                        for (j = 0; j < count; j++)
                            charCIDString = new StringBuffer().insert(0, PdfPageElement.decodeString("")).append(charCIDString).toString();
                        if (cid instanceof Integer)
                        {
                            char c = (char)((Integer)cid).intValue();
                            decodeString.append(c);
                            if (charCIDs != null)
                                charCIDs.put(new String(String.valueOf(c)), new String(charCIDString));
                        }
                        else
                        {
                            int[] codeArr = (int[]) cid;
                            for (j = 0; j < codeArr.length; j++)
                            {
                                decodeString.append((char)codeArr[j]);
                                if (charCIDs != null)
                                {
                                    if (j == 0)
                                        charCIDs.put(new String(String.valueOf((char) codeArr[j])), new String(charCIDString));
                                    else
                                        charCIDs.put(new String(String.valueOf((char) codeArr[j])), "");                            
                                }
                            }
                        }
                    }
                }
            }   // end of for
        }
        else
        {
            length = charString.length();
            i = 0;
            while (i < length)
            {
                    charCIDString = PdfTable.decodeString("");
                    String str2 = PdfPageElement.decodeString("");
                    String hexString = Integer.toHexString(charString.charAt(i));
                    if (hexString.length() == 1)
                        hexString = PdfTable.decodeString("") + hexString;
                    charCIDString = hexString + str2;
                    if (i + 1 < length)
                    {
                        String nextHex = Integer.toHexString(charString.charAt(++i));
                        if (nextHex.length() == 1)
                            nextHex = new StringBuffer()
                                    .insert(0, PdfPageElement.decodeString(""))
                                    .append(nextHex).toString();
                        charCIDString = hexString + nextHex;
                        charCode = (char) Integer.parseInt(charCIDString, 16);
                        if ((cid = twoByteMap.get(new Integer(charCode))) != null)
                        {
                            if (cid instanceof Integer)
                            {
                                char c = (char)((Integer)cid).intValue();
                                decodeString.append(c);
                                int count = 4 - charCIDString.length();
                                int j = 0;
                                for (j = 0; j < count; j++)
                                    charCIDString = new StringBuffer().insert(0, PdfTable.decodeString("")).append(charCIDString).toString();
                                if (charCIDs != null)
                                    charCIDs.put(new String(String.valueOf(c)), new String(charCIDString));
                            }
                            else
                            {
                                int[] codeArr = (int[]) cid;
                                for (int j = 0; j < codeArr.length; j++)
                                {
                                    decodeString.append((char)codeArr[j]);
                                    if (charCIDs != null)
                                    {
                                        if (j == 0)
                                            charCIDs.put(new String(String.valueOf((char) codeArr[j])), new String(charCIDString));
                                        else
                                            charCIDs.put(new String(String.valueOf((char) codeArr[j])), "");
                                    }
                                }
                            }
                            i++;
                            continue;
                        }
                        char x = (char) Integer.parseInt(hexString, 16);
                        if ((cid = oneByteMap.get(new Integer(x))) != null)
                        {
                            if (cid instanceof Integer)
                            {
                                char c = (char)((Integer)cid).intValue();
                                decodeString.append(c);
                                int count = 4 - hexString.length();
                                int j = 0;
                                for (j = 0; j < count; j++)
                                    hexString = new StringBuffer().insert(0, PdfPageElement.decodeString("")).append(hexString).toString();
                                if (charCIDs != null)
                                {
                                    charCIDs.put(new String(String.valueOf(c)), new String(hexString));
                                }
                            }
                            else
                            {
                                int[] codeArr = (int[]) cid;
                                for (int j = 0; j < codeArr.length; j++)
                                {
                                    decodeString.append((char)codeArr[j]);
                                    if (charCIDs != null)
                                    {
                                        if (j == 0)
                                            charCIDs.put(new String(String.valueOf((char) codeArr[j])), new String(hexString));
                                        else
                                            charCIDs.put(new String(String.valueOf((char) codeArr[j])), "");
                                    }
                                }
                            }
                            continue;
                        }
                        decodeString.append(x);
                        if (charCIDs != null)
                        {
                            charCIDs.put(new String(String.valueOf(x)), new String(hexString));
                        }
                        continue;
                    }
                    charCode = (char) Integer.parseInt(charCIDString, 16);
                    if ((cid = twoByteMap.get(new Integer(charCode))) != null)
                    {
                        if (cid instanceof Integer)
                        {
                            char c = (char)((Integer)cid).intValue();
                            decodeString.append(c);
                            int count = 4 - charCIDString.length();
                            int j = 0;
                            for (j = 0; j < count; j++)
                                charCIDString = new StringBuffer().insert(0, PdfTable.decodeString("")).append(charCIDString).toString();

                            if (charCIDs != null)
                            {
                                charCIDs.put(new String(String.valueOf(c)), new String(charCIDString));
                            }
                        }
                        else
                        {
                            int[] codeArr = (int[]) cid;
                            for (int j = 0; j < codeArr.length; j++)
                            {
                                decodeString.append((char)codeArr[j]);
                                if (charCIDs != null)
                                {
                                    if (j == 0)
                                        charCIDs.put(new String(String.valueOf((char) codeArr[j])), new String(charCIDString));
                                    else
                                        charCIDs.put(new String(String.valueOf((char) codeArr[j])), "");
                                }
                            }
                        }
                        i++;
                        continue;
                    }
                    char x = (char) Integer.parseInt(hexString, 16);
                    if ((cid = oneByteMap.get(new Integer(x))) != null)
                    {
                        if (cid instanceof Integer)
                        {
                            char c = (char)((Integer)cid).intValue();
                            decodeString.append(c);
                            int count = 4 - hexString.length();
                            int j = 0;
                            for (j = 0; j < count; j++)
                                hexString = new StringBuffer().insert(0, PdfPageElement.decodeString("")).append(hexString).toString();
                            if (charCIDs != null)
                            {
                                charCIDs.put(new String(String.valueOf(c)), new String(hexString));
                            }
                        }
                        else
                        {
                            int[] codeArr = (int[]) cid;
                            for (int j = 0; j < codeArr.length; j++)
                            {
                                decodeString.append((char)codeArr[j]);
                                if (charCIDs != null)
                                {
                                    if (j == 0)
                                        charCIDs.put(new String(String.valueOf((char) codeArr[j])), new String(hexString));
                                    else
                                        charCIDs.put(new String(String.valueOf((char) codeArr[j])), "");
                                }
                            }
                        }
                    }
                    else
                    {
                        decodeString.append(x);
                        if (charCIDs != null)
                        {
                            charCIDs.put(new String(String.valueOf(x)), new String(hexString));
                        }
                    }
                    i++;
            }
        }
        return decodeString.toString();
    }
    
    protected void dispose() throws IOException
    {
        if (twoByteMap != null)
            twoByteMap.clear();
        if (oneByteMap != null)
            oneByteMap.clear();
        if (fallbackMap != null)
            fallbackMap.clear();
        if (charCodeToUnicodeMap != null)
            charCodeToUnicodeMap.clear();
        
        super.dispose();
    }
    
    static final int CMAP_TYPE_ONE = 1;
    static final int CMAP_TYPE_TWO = 2;
    static final int CMAP_TYPE_THREE = 3;            
}
