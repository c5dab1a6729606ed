package com.brinemex.pdfone;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

abstract class FontBase extends Renderable{

    static final int TYPE_ONE = 1;

    static final int TYPE_TWO = 2;

    boolean symbolic;

    Integer cachedIndex;

    float ascent, descent;

    double width;

    int encodingType;

    String encodingName;

    float [] widths;

    float [] ascentWidths;

    static final String EMPTY =  "";

    boolean hasGlyphList;

    static final String EMPTY_STRING =  "";

    int firstChar, lastChar;

    boolean isItalic, isSerif, isBold, isFixedPitch;

    String fontName;

    boolean useStandardEncoding;

    HashMap differences;

    HashMap fontAttributes;

    protected HashMap charCodeToUnicodeMap;

    final static int ENCODING_4 = 4;

    int flags;

    static final int ENCODING_5 = 5;

    static final int ENCODING_3 = 3;

    static final int ENCODING_4_ALT = 4;

    static final int ENCODING_TYPE_2 = 2;

    protected Font font = null;

    static final int [] standardCodes = {};

    static final int [] symbolCodes = {};

    static final int [] expertCodes = {};

    static final int [] unusedCodes = {};

    int missingWidth;

    int fontStyle;

    static final String [] standardGlyphNames =
    {
        "", PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""), "", "",
        PdfCell.decodeString(""), "", "", PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), "", "", "", "", PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        "", "", "", PdfPrinter.decodeString(""), "", "", PdfCell.decodeString(""), "", "",
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""), "",
        "", "", "", PdfPrinter.decodeString(""), "", PdfCell.decodeString(""), "",
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), "", "", "", PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""), "",
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), "", PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), "", PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), "", PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), "",
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""),
        PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), "",
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), "",
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), "", "", "",
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), "", PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        "", PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), "",
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""),
        PdfCell.decodeString(""),
        PdfPrinter.decodeString(""),
        PdfCell.decodeString(""),
        PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), "",
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""),
        PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), "", "", PdfPrinter.decodeString(""), "",
        PdfCell.decodeString(""), PdfPrinter.decodeString(""), PdfCell.decodeString(""), PdfPrinter.decodeString(""),
        PdfCell.decodeString(""), PdfPrinter.decodeString("")
    };

    protected int octToDec(int octalNumber)
    {

        return Integer.parseInt(String.valueOf(octalNumber) , 8);
    }

    protected int decToOctal(int decimalNumber)
    {

        return Integer.parseInt(Integer.toOctalString(decimalNumber));
    }

    protected FontProcessorFontInfo fontProcessorFont = null;

    protected ByteBuffer ToUnicodeStream;

    boolean embedded;

    boolean hasUnicodeMap;

    protected String fontResourceName;

    protected boolean isFontProcessorFont;

    protected String javaFontFamilyName = EMPTY;

    abstract String [] getEncodedTexForEmbFont(String inText);

    // entries of the font read for the viewer
    String baseFontName;

    int fontType;

    int subtype;

    int fontFlags;

    int fontDescriptor;

    int[] fontBBox;

    Object italicAngle;

    int firstCharCode;

    float[] charWidths;

    float[] glyphWidths;

    java.util.Map glyphWidthMap;

    int defaultWidth;

    int cidDefaultWidth;

    boolean hasCIDEncoding;

    int writingMode;

    Integer spaceCharCode;

    Integer spaceCode;

    boolean hasFontProcessorInfo()
    {
        return isFontProcessorFont && fontProcessorFont != null;
    }

    FontProcessorFontInfo getFontProcessorInfo()
    {
        return fontProcessorFont;
    }

    FontProcessorFontInfo getFontInfo()
    {
        return fontProcessorFont;
    }

    boolean isEmbedded()
    {
        return embedded;
    }

    protected String [] getEncodedTextForEmbSymbolicFont(String inText)
    {

        String resultantString [] = new String [inText.length()];
        String glyphStr = EMPTY;

        for(int i = 0, j =0 ; j< inText.length(); i++,j++)
        {
            char tempChar ;
            if((glyphStr = getGlyphNameFromDifferences(tempChar = inText.charAt(i))) != null)
            {
                resultantString[j] = new String(glyphStr);

            }
            else
            {

                resultantString[j] = new String(String.valueOf(inText.charAt(i)));
            }

        }
        return resultantString;
    }

    protected String getGlyphNameFromDifferences(int glyphCode)
    {
        if(differences != null)
        {
            Object differenceObj;
            if((differenceObj = differences.get(new Integer(glyphCode))) instanceof PdfName )
            {
                String diffName = ((PdfName)differenceObj).getName();
                return diffName;
            }
        }
        return null;
    }

    protected String getAdoebGlypeMappedText(String glyphName)
    {
        Object adbObj;
        int [] codemap;
        short temp;
        String result = null;
        if((adbObj = glyphList.get(glyphName)) != null)
        {
            if(adbObj instanceof Integer)
            {
                result = String.valueOf((char)((Integer)adbObj).intValue());
                return result;
            }
            else
            {
                codemap = (int[])adbObj;
                result = EMPTY;
                int i,j;
                for(i = 0,j = 0; i< codemap.length;j++)
                {
                    temp = (short) (codemap[i++]);
                    result = result + (char)temp;
                }
                return result;
            }
        }
        return result;
    }

    protected int getResolvedCharCode(int charCode) throws PdfException 
    {

        int temp = 0;
        String glyphNameStr = null;

        if((glyphNameStr = getGlyphNameFromDifferences(charCode)) != null)
        {
            String s = glyphNameStr.substring(1);
            List gnlist =  Arrays.asList(standardGlyphNames);

            if(encodingName.equalsIgnoreCase(PdfPrinter.decodeString("")))
            {
                List ml = Arrays.asList(CvtTable.glyphNames);
                temp = ml.indexOf(s);
                if(temp == -1) return charCode;
                temp = CvtTable.glyphCodes[temp];
            }
            else if(encodingName.equalsIgnoreCase(""))
            {
                List glist = Arrays.asList(CvtTable.altGlyphNames);
                temp = glist.indexOf(s);
                if(temp == -1) return charCode;
                temp = CvtTable.altGlyphCodes[temp];
            }
            else
            {
                temp = gnlist.indexOf(s);
                if(temp == -1) return charCode;
                switch(encodingType)
                {
                    case TYPE_ONE :
                        temp = symbolCodes[temp];
                        break;
                    case TYPE_TWO :

                        temp = expertCodes[temp];
                        break;
                    case FONT_TYPE_6 :
                    case FONT_TYPE_7 :
                        if(useStandardEncoding)
                        {
                            temp = expertCodes[temp];
                            break;
                        }
                        else
                        {

                            temp = standardCodes[temp];
                            break;
                        }
                    default :
                        return charCode;
                }
            }

            if(temp == Integer.MIN_VALUE) return charCode;
            temp = octToDec(temp);
            return  temp;
        }
        return charCode;
    }


    public void render(Graphics2D g2d , PdfPageRenderer viewerPageRender)
    {

    }

    protected String getEncodedTextForNonEmbFont(String inText) throws PdfException
    {

        String resultantString = EMPTY;
        String glyphStr = EMPTY_STRING;
        String mappedText = "";
        int tempChar;
        for(int i = 0, j =0; j < inText.length();i++,j++)
        {
            tempChar  = (int) inText.charAt(i);
            int octCode = decToOctal(tempChar);

            if((glyphStr = getGlyphNameFromDifferences(tempChar)) != null)
            {
                if((mappedText = getAdoebGlypeMappedText(glyphStr.substring(1))) != null)
                {
                    resultantString += mappedText;
                }
                else
                {
                    resultantString += String.valueOf(inText.charAt(i));
                }
                continue;
            }
            switch(encodingType)
            {
                case TYPE_ONE :
                    {
                        boolean flag = false;
                        switch(octCode)
                        {
                            case 240 :
                                flag = true;
                                resultantString += getAdoebGlypeMappedText(PdfCell.decodeString(""));
                                break;

                            case 255 :
                                resultantString += getAdoebGlypeMappedText(PdfPrinter.decodeString(""));
                                break;
                            default :
                                int idx = 0,k;
                                for( k =0;k < symbolCodes.length; k++, idx++)
                                {
                                    if(symbolCodes[idx] == octCode)
                                    {
                                        resultantString += getAdoebGlypeMappedText(standardGlyphNames[idx]);
                                        flag = true;
                                        break;
                                    }
                                }
                                if((!flag) && (k >= symbolCodes.length))
                                {
                                    if(tempChar > 32 && tempChar <= 255)
                                    {
                                         resultantString += getAdoebGlypeMappedText(PdfPrinter.decodeString(""));
                                         flag = true;
                                     }
                                    else resultantString += EMPTY;
                                }
                        }
                    }
                    break;

                case TYPE_TWO :
                    switch(octCode)
                    {
                        case 312 :
                            resultantString += getAdoebGlypeMappedText(PdfCell.decodeString(""));
                            break;
                        default :
                            int idx = 0,k ;
                            for( k =0;k < expertCodes.length; k++, idx++)
                            {
                                if(expertCodes[idx] == octCode )
                                {
                                    resultantString += getAdoebGlypeMappedText(standardGlyphNames[idx]);
                                    break;
                                }
                            }

                            if(k >= expertCodes.length) resultantString += EMPTY;
                    }
                    break;
                case FONT_TYPE_6 :
                case FONT_TYPE_7 :
                    if(!useStandardEncoding)
                    {
                        int idx = 0,k;
                        for( k =0;k < standardCodes.length; k++, idx++)
                        {
                            if(standardCodes[idx] == octCode )
                            {
                                resultantString += getAdoebGlypeMappedText(standardGlyphNames[idx]);
                                break;
                            }
                        }
                        if(k >= standardCodes.length) resultantString += EMPTY;
                    }
                    else
                    {
                        if(charCodeToUnicodeMap == null)
                            resultantString += String.valueOf(inText.charAt(i));
                        else {
                            String obj = "";
                            Object mappedObj = null;
                            StringBuffer sbuf = new StringBuffer();
                            char tempCh;
                            if((tempCh = inText.charAt(i)) != 0) {
                                if ((mappedObj = charCodeToUnicodeMap.get(new Integer(tempCh))) != null) {
                                    if (mappedObj instanceof Integer)
                                        sbuf.append((char) ((Integer) mappedObj).intValue());
                                    else {
                                        int[] temp2 = (int[]) mappedObj;
                                        for (int i1 = 0, j1 = 0; i1 < temp2.length; j1++)
                                            sbuf.append((char) temp2[i1++]);
                                    }
                                } else
                                    sbuf.append(inText.charAt(i));
                            }
                            resultantString += sbuf.toString();
                        }
                    }
                    break;

                default :
                    resultantString += String.valueOf(inText.charAt(i));
                    break;
            }

        }
        return resultantString;
    }

    static volatile boolean glyphListNeedsLoad = true;
	static HashMap glyphList;
    static Class classLoaderClass;

    int unusedInt;

    final static int FONT_TYPE_1 = 1;
    final static int FONT_TYPE_2 = 2;
    final static int FONT_TYPE_3 = 3;
    final static int FONT_TYPE_4 = 4;
    final static int FONT_TYPE_5 = 5;
    final static int FONT_TYPE_6 = 6;
    final static int FONT_TYPE_7 = 7;


    final static int SPACE_CODE = 32;

    final static int NONE = 0;

    // Loads the glyph name to code table from a bundled resource, once.
    static synchronized void loadGlyphList() throws PdfException 
  {
      if (glyphListNeedsLoad) 
      {
          if (glyphList == null) 
          {
              BufferedReader adbFontStream = null;
              try 
              {
                  String resourceName = PdfCell.decodeString("");
                  String resourcePath = PdfPrinter.decodeString("");
                  adbFontStream = new BufferedReader
                          (new InputStreamReader
                                  (
                                          (classLoaderClass == null ? (classLoaderClass = loadClass("")) :
                                                  classLoaderClass).getClassLoader().getResourceAsStream(resourcePath)));
                  if (adbFontStream == null) 
                  {
                      throw new IOException(PdfCell.decodeString("") + resourceName +
                                                            PdfPrinter.decodeString(""));
                  }
                  glyphList = new HashMap();
                  String s = null;
                  StringTokenizer st = null;
                  StringTokenizer st2 = null;
                  String codeVal = null;
                  String glyphName = null;
                  String ignoredPrefix = PdfCell.decodeString("");

                  s = adbFontStream.readLine();
                  int cnt = 0;
                  while (s != null) 
                  {
                      if (!s.startsWith(ignoredPrefix) && s.indexOf(';') != -1)
                      {
                          st = new StringTokenizer(s, PdfPrinter.decodeString(""));
                          glyphName = st.nextToken();
                          glyphName = glyphName.trim();
                          codeVal = st.nextToken();
                          codeVal = codeVal.trim();
                          if (codeVal.indexOf(' ') == -1) 
                          {
                              glyphList.put(glyphName, new Integer(Integer.parseInt(codeVal, 16)));
                          } 
                          else 
                          {
                              st2 = new StringTokenizer(codeVal);
                              int[] codes = new int[st2.countTokens()];
                              cnt = 0;
                              for (int i = 0; i < codes.length; i++) 
                              {
                                  String s2 = st2.nextToken();
                                  codes[cnt++] = Integer.parseInt(s2, 16);
                              }
                              glyphList.put(glyphName, codes);
                          }
                      }

                      s = adbFontStream.readLine();
                  }

                  glyphListNeedsLoad = false;

              } 
              catch (Exception e) 
              {
                  glyphList = null;
                  throw new PdfException(PdfCell.decodeString(""));
              } 
              finally 
              {
                  if (adbFontStream != null) 
                  {
                      try 
                      {
                          adbFontStream.close();
                      } 
                      catch (IOException ioe) 
                      {
                      }
                  }
              }
          }
      }
  }

    boolean isFontProcessor() {
        return isFontProcessorFont;
    }

    FontProcessorFontInfo getFontProcessorFont() {
        return fontProcessorFont;
    }

    void setSymbolic(boolean symbolic) {
        this.symbolic = symbolic;
    }

    boolean isSymbolic() {
        return symbolic;
    }

    void setWidth(double w) {
        width = w;
    }

    double getWidth() {
        return width;
    }

    void setToUnicodeStream(ByteBuffer toUnicodeStream) {
        this.ToUnicodeStream = toUnicodeStream;
    }

   FontBase() 
  {
      fontProcessorFont = null;
  }

   static Class loadClass(String className) {
       try 
       {
           return Class.forName(className);
       } 
       catch (ClassNotFoundException ex) 
       {
           throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
       }
   }

     protected void dispose() throws IOException {
        if (isFontProcessorFont && fontProcessorFont != null) {
            fontProcessorFont.dispose();
        }
    }

}
