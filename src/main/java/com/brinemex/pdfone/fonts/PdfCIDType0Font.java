package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFontGlyphNotFoundException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfLong;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfPatternGraphicsState;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfString;
import com.brinemex.pdfone.readers.T1PFBReader;
import com.brinemex.xtremefontengine.XFEException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * @exclude Represents a CID-keyed Type 0 font program in PFB format.
 *          This also includes methods to parse CMaps and to build
 *          the width and ToUnicode entries of the font.
 */

public class PdfCIDType0Font extends PdfType1PFBFont
{
  // ToUnicode stream supplied through updateGlyphList(PdfStream, PdfDict).
  private PdfStream toUnicodeStream;

  // Maps a CID (as PdfInteger) to { cid, width, unicode }.
  private Hashtable glyphTable;
  // Values of glyphTable, sorted by CID.
  private Object[]  glyphEntries;

  static Class pdfDocumentClass;

  private PdfDict toUnicodeDict;

  public synchronized byte[] updateGlyphList(String text, boolean throwFontGlyphNotFoundExceptionOn) throws IOException, PdfException, PdfFontGlyphNotFoundException
  {
    int len = text.length();
    int idx = 0;
    int cidCount = 0;
    char[] cid = new char[len];

    byte[] b = null;
    StringBuffer hexStringBuf = new StringBuffer();

    int[] arr = null;
    int hex;
    int ch;
    try
    {
      for (idx = 0; idx < len; idx++)
      {
        ch = text.charAt(idx);

        arr = new int[] { 65, 666 };
        if (PdfNull.isNull(arr))
        {
          if (throwFontGlyphNotFoundExceptionOn)
          {
            throw new PdfFontGlyphNotFoundException(PdfMessages.getString(T1PFBReader.decodeString("")) + (char)ch);
          }
          else
          {
            hex = 0;
            hexStringBuf.append( formatHex( hex ) );
            continue;
          }
        }

        hex = arr[0];
        PdfInteger o = new PdfInteger(hex);
        if (!glyphTable.containsKey(o))
        {
          glyphTable.put( o, new int[] { arr[0], arr[1], ch } );
        }
        cid[cidCount++] = (char)hex;

        hexStringBuf.append( formatHex( hex ) );
      }

      b = hexStringBuf.toString().getBytes("UTF-8");
      return b;
    }
    catch(UnsupportedEncodingException exp1)
    {
      throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState.decodeString("")));
    }
  }

  // Used by getToUnicodeCMAP() for the range and the entries.
  private static String toHexCode(int code)
  {
    String str = Integer.toHexString(code);
    String zeros = T1PFBReader.decodeString("").substring(0, 5 - str.length());
    return new StringBuffer().insert( 0, zeros ).append( str ).append(PdfPatternGraphicsState.decodeString("")).toString();
  }

  private String formatHex(int code)
  {
    String s = Integer.toHexString(code);
    String result;
    switch (s.length())
    {
      case 0:
        result = "";
        break;
      case 1:
        result = new StringBuffer().insert( 0, T1PFBReader.decodeString("") ).append( s ).toString();
        break;
      case 2:
        result = new StringBuffer().insert( 0, PdfPatternGraphicsState.decodeString("") ).append( s ).toString();
        break;
      case 3:
        result = new StringBuffer().insert( 0, T1PFBReader.decodeString("") ).append( s ).toString();
        break;
      default:
        result = s;
    }
    return result;
  }


  public Object clone()
  {
    PdfCIDType0Font font = (PdfCIDType0Font) super.clone();
    font.glyphTable = (Hashtable) this.glyphTable.clone();
    return font;
  }


  private void loadCMapResource(String name, HashMap mapArray) throws PdfException
  {
    String s = PdfPatternGraphicsState.decodeString("") + name;
    InputStream is = null;

    try
    {
      if (pdfDocumentClass == null)
      {
        pdfDocumentClass = classForName( "com.brinemex.pdfone.PdfDocument" );
      }
      is = pdfDocumentClass.getClassLoader().getResourceAsStream(s);
      if (is == null)
      {
        throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")) + PdfPatternGraphicsState.decodeString("") + name);
      }

      parseCMap(is, mapArray);
    }
    catch (PdfException exp)
    {
      throw exp;
    }
    catch (Exception exp)
    {
      throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")));
    }
    finally
    {
      try
      {
        if (is != null)
        {
          is.close();
          is = null;
        }
      }
      catch (IOException exp)
      {}
    }
  }


  public ArrayList prepareWidths()
  {
    ArrayList widthValues = new ArrayList();
    ArrayList sameIntegerValues = new ArrayList();
    int prevKey = -1;
    int[] arr = null;

    for (int index=0; index < glyphEntries.length; index++)
    {
      if (PdfNull.isNull(glyphEntries[index]))
      {
        continue;
      }

      arr = (int[])glyphEntries[index];

      if (arr[1] == 1000)
      {
        continue;
      }

      // arr[0] ==> key
      // arr[1] ==> value
      if (arr[0] == (prevKey + 1))
      {
        sameIntegerValues.add( new PdfInteger( arr[1] ) );
        prevKey = arr[0];
        continue;
      }
      else
      {
        if ( sameIntegerValues.size() != 0 )
        {
          // At this point, we have a group of consecutive keys with their widths
          PdfArray arry = new PdfArray( sameIntegerValues );
          widthValues.add(arry);

          sameIntegerValues = new ArrayList();
        }

        widthValues.add( new PdfInteger(arr[0]) );
        sameIntegerValues.add( new PdfInteger( arr[1]) );

        prevKey = arr[0];
      }
    }

    if ( sameIntegerValues.size() != 0 )
    {
      PdfArray arry = new PdfArray( sameIntegerValues );
      widthValues.add(arry);
    }

    return widthValues;
  }


  public synchronized void updateGlyphList(PdfStream stream, PdfDict dict)
  {
    this.toUnicodeStream = stream;
    this.toUnicodeDict = dict;
  }


  PdfCIDType0Font(String baseFontName, int encoding, int style, byte embed_type) throws IOException, PdfException, XFEException
      {
    super(baseFontName, encoding, style, embed_type);
    type = 4;

    glyphTable = new Hashtable();
  }




  public PdfStream createStream(byte embed_type) throws IOException, PdfException
  {
    if ( embed_type == 0 )
    {
      return null;
    }
    System.out.println(glyphTable);
    ArrayList list = new ArrayList();
    list.add("");
    list.add(PdfPatternGraphicsState.decodeString(""));
    byte[] abFontData = null;
    try
    {
      InputStream in = new FileInputStream( T1PFBReader.decodeString("") );
      abFontData = new byte[ in.available() ];
      in.read( abFontData );
    }
    catch (IOException e)
    {
      throw e;
    }
    if ( embed_type != 0 )
    {
      HashMap hm1 = new HashMap();
      hm1.put(new PdfName("Length2"), new PdfLong(reader.getEmbedStreamLength2()));
      hm1.put(new PdfName("Length3"), new PdfLong(reader.getEmbedStreamLength3()));
      hm1.put(new PdfName("Length"), new PdfLong(abFontData.length));
      hm1.put(new PdfName("Length1"), new PdfLong(reader.getEmbedStreamLength1()));
      return new PdfStream( new PdfDict( hm1 ), ((ByteBuffer) ByteBuffer.wrap( abFontData ).limit( abFontData.length )).slice() );
    }
    return null;
  }


  public void dispose() throws IOException
      {
    super.dispose();
  }


  private static ArrayList splitHexChunks(String hex)
  {
    ArrayList parts = new ArrayList();
    String dummy = "";

    String temp = "";
    int from = 0;
    int to = 4;
    while (from < hex.length())
    {
      temp = hex.substring(from, to);
      from += 4;
      parts.add(temp);

      if ((from >= hex.length()) || (to + 4 > hex.length()))
      {
        break;
      }
      else
      {
        to += 4;
      }
    }

    if (from < hex.length())
    {
      String str = hex.substring(from);
      if (str.length() < 4)
      {
        int to_append = 4 - str.length();
        for (int i=0; i < to_append; i++)
        {
          str = str + PdfPatternGraphicsState.decodeString("");
        }
      }
      parts.add(str);
    }

    return parts;
  }


  private void parseCMap(InputStream is, HashMap mapArray) throws PdfException
  {
    if (is == null)
    {
      return;
    }
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

    try
    {
      String line = reader.readLine();
      String temp = null;
      while (line != null)
      {
        if (line.startsWith(T1PFBReader.decodeString("")))
        {
          // A line of this kind may name another CMap resource to load.
          if ((line.indexOf(T1PFBReader.decodeString("")) != -1)
              && (line.indexOf(PdfPatternGraphicsState.decodeString("")) != -1))
          {
            StringTokenizer st = new StringTokenizer(line);
            if (st.countTokens() == 3)
            {
              st.nextToken();
              st.nextToken();

              String resourceName = st.nextToken();

              if (resourceName.startsWith(T1PFBReader.decodeString("")))
              {
                resourceName = resourceName.substring(1, resourceName.length() - 1);
              }

              loadCMapResource(resourceName, mapArray);
            }
          }
        }
        else if ((line.indexOf(PdfPatternGraphicsState.decodeString("")) != -1)
                 || (line.indexOf(T1PFBReader.decodeString("")) != -1)
                 || (line.indexOf(PdfPatternGraphicsState.decodeString("")) != -1))
        {
          StringTokenizer st = new StringTokenizer(line);
          int count = Integer.parseInt(st.nextToken());

          int i = 0;
          while (i < count)
          {
            temp = reader.readLine();

            if (temp  == null)
            {
              throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")));
            }

            if (temp.startsWith(PdfPatternGraphicsState.decodeString("")))
            {
              // Skipped lines don't count toward the entries
              count++;
            }
            else
            {
              // Cut off the trailing part of the line before parsing it
              int commPos = temp.indexOf(T1PFBReader.decodeString(""));
              if (commPos != -1)
              {
                temp = temp.substring(0, commPos);
              }

              temp = spaceDelimiters(temp, 3);
              parseRange(temp, mapArray);
            }
            i++;
          }
        }
        else if ((line.indexOf(PdfPatternGraphicsState.decodeString("")) != -1)
                 || (line.indexOf(T1PFBReader.decodeString("")) != -1)
                 || (line.indexOf(PdfPatternGraphicsState.decodeString("")) != -1))
        {
          StringTokenizer st = new StringTokenizer(line);
          int count = Integer.parseInt(st.nextToken());

          int i = 0;
          while (i < count)
          {
            temp = reader.readLine();

            if (temp  == null)
            {
              throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")));
            }

            if (temp.startsWith(PdfPatternGraphicsState.decodeString("")))
            {
              // Skipped lines don't count toward the entries
              count++;
            }
            else
            {
              // Cut off the trailing part of the line before parsing it
              int commPos = temp.indexOf(T1PFBReader.decodeString(""));
              if (commPos != -1)
              {
                temp = temp.substring(0, commPos);
              }

              temp = spaceDelimiters(temp, 2);
              parseMapping(temp, mapArray);
            }
            i++;
          }
        }

        temp = null;
        line = reader.readLine();
      }
    }
    catch (Exception exp)
    {
      mapArray.clear();
      throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState.decodeString("")));
    }
  }

  private void parseMapping(String mapping, HashMap mapArray) throws PdfException
  {
    try
    {
      StringTokenizer st = new StringTokenizer(mapping);

      int src, dst;
      String temp = st.nextToken();
      if (temp.startsWith(T1PFBReader.decodeString("")))
      {
        String sub = temp.substring(1, temp.length() - 1);
        src = Integer.parseInt(sub, 16);
      }
      else
      {
        src = Integer.parseInt(temp);
      }

      // A hex destination longer than 4 digits is stored as an array
      // of 4-digit values.
      temp = st.nextToken();
      if (temp.startsWith(PdfPatternGraphicsState.decodeString("")))
      {
        String sub = temp.substring(1, temp.length() - 1);
        if (sub.length() > 4)
        {
          ArrayList temp2 = splitHexChunks(sub);
          int[] arr = new int[temp2.size()];
          for (int i=0; i < temp2.size(); i++)
          {
            arr[i] = Integer.parseInt((String)temp2.get(i), 16);
          }
          mapArray.put( new Integer(src), arr );
        }
        else
        {
          dst = Integer.parseInt(sub, 16);
          mapArray.put( new Integer(src), new Integer( dst ) );
        }
      }
      else
      {
        dst = Integer.parseInt(temp);
        mapArray.put( new Integer(src), new Integer( dst ) );
      }
    }
    catch (Exception exp)
    {
      throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")));
    }
  }


  // NOTE: glyphEntries has entries in increasing order
  public synchronized PdfStream getToUnicodeCMAP()
  {
    if (glyphEntries.length == 0)
    {
      return null;
    }

    String prefix = PdfPatternGraphicsState.decodeString("") +
                 toHexCode( ((int[])glyphEntries[0])[0] ) +
                 toHexCode( ((int[])glyphEntries[glyphEntries.length-1])[0] ) +
                 T1PFBReader.decodeString("") +
                 PdfPatternGraphicsState.decodeString("");

    StringBuffer sb = new StringBuffer(prefix);
    int[] arr = null;
    int entries_in_this_line = 0;
    for (int i=0; i < glyphEntries.length; i++)
    {
      // Start a new block of at most 100 entries
      if (entries_in_this_line == 0)
      {
        entries_in_this_line = Math.min(100, glyphEntries.length - i);
        if (i != 0)
        {
          sb.append(T1PFBReader.decodeString(""));
        }
        sb.append( entries_in_this_line + PdfPatternGraphicsState.decodeString("") );
      }

      entries_in_this_line --;
      arr = (int[])glyphEntries[i];

      String a = toHexCode( arr[0] );
      sb.append( a ).append( a );

      // NOTE: We need Unicode values here
      String b = toHexCode( arr[2] );
      sb.append( b ).append(T1PFBReader.decodeString( "" ));
    }

    sb.append( PdfPatternGraphicsState.decodeString( "" ) );

    byte[] temp = sb.toString().getBytes();
    PdfStream tounicodeCMAP_Stream = new PdfStream(new PdfDict(new HashMap()),
                                             ByteBuffer.wrap(temp));
    return tounicodeCMAP_Stream;
  }


  // Drops null entries and sorts the remaining glyph entries by CID.
  private void clearSubsetPrefix()
  {
    Iterator it = glyphTable.keySet().iterator();
    while (it.hasNext())
    {
      Object o = it.next();
      if (glyphTable.get(o) instanceof PdfNull)
      {
        it.remove();
      }
    }

    glyphEntries = glyphTable.values().toArray();

    Arrays.sort(glyphEntries,
        new Comparator()
        {
          public int compare(Object obj1, Object obj2)
          {
            int i1 = ((int[])obj1)[0];
            int i2 = ((int[])obj2)[0];

            if (i1 < i2)
            {
              return -1;
            }
            else if (i1 == i2)
            {
              return 0;
            }
            else
            {
              return 1;
            }
          }
        });
  }


  private void parseRange(String range, HashMap mapArray) throws PdfException
  {
    try
    {
      StringTokenizer st = new StringTokenizer(range);

      int start, end, dst;
      String temp1 = st.nextToken();
      if (temp1.startsWith(T1PFBReader.decodeString("")))
      {
        String sub = temp1.substring(1, temp1.length() - 1);
        start = Integer.parseInt(sub, 16);
      }
      else
      {
        start = Integer.parseInt(temp1);
      }

      String temp2 = st.nextToken();
      if (temp2.startsWith(PdfPatternGraphicsState.decodeString("")))
      {
        String sub = temp2.substring(1, temp2.length() - 1);
        end = Integer.parseInt(sub, 16);
      }
      else
      {
        end = Integer.parseInt(temp2);
      }

      String temp = st.nextToken();
      ArrayList dest = null;
      if (temp.startsWith(""))
      {
        String token = st.nextToken();
        dest = new ArrayList();
        while (!token.startsWith(""))
        {
          if (token.startsWith(T1PFBReader.decodeString("")))
          {
            String s = token.substring(1, token.length() - 1);
            if (s.length() > 4)
            {
              ArrayList temp3 = splitHexChunks(s);
              int[] arr = new int[temp3.size()];
              for (int i=0; i < temp3.size(); i++)
              {
                arr[i] = Integer.parseInt((String)temp3.get(i), 16);
              }

              dest.add(arr);
            }
            else
            {
              dst = Integer.parseInt(s, 16);
              dest.add(new Integer(dst));
            }
          }
          else
          {
            dst = Integer.parseInt(token);
            dest.add(new Integer(dst));
          }

          token = st.nextToken();
        }
        temp = null;
      }

      // A single destination maps the range onto consecutive values;
      // a list of destinations is assigned one by one.
      if (dest == null)
      {
        if ( temp.startsWith(PdfPatternGraphicsState.decodeString("")) )
        {
          String sub = temp.substring(1, temp.length() - 1);
          dst = Integer.parseInt(sub, 16);
        }
        else
        {
          dst = Integer.parseInt(temp);
        }

        if (start == end)
        {
          mapArray.put( new Integer(start), new Integer( dst ) );
        }
        else
        {
          // Codes of a range differ only in their last byte.
          if ((start >> 8) != (end >> 8))
          {
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")));
          }
          for (int i = 0; i <= end - start; i++)
          {
            mapArray.put( new Integer(start + i), new Integer( dst++ ) );
          }
        }
      }
      else
      {
        int index = start;
        for (int i=0; i < dest.size(); i++, index++)
        {
          mapArray.put(new Integer(index), dest.get(i));
        }
      }
    }
    catch (Exception exp)
    {
      throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")));
    }
  }


  public synchronized PdfDict getDescendantDict()
  {
    // Prepare the map and return it as a dictionary
    clearSubsetPrefix();

    HashMap map = new HashMap();
    map.put(new PdfName("Type"), new PdfName("Font"));
    map.put(new PdfName("Subtype"), new PdfName("CIDFontType1"));
    map.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
    map.put(new PdfName(""), new PdfName(PdfPatternGraphicsState.decodeString("")));

    HashMap temp = new HashMap();
    temp.put(new PdfName(T1PFBReader.decodeString("")), PdfInteger.DUMMY);
    temp.put(new PdfName(PdfPatternGraphicsState.decodeString("")), new PdfString(T1PFBReader.decodeString("")));
    temp.put(new PdfName(PdfPatternGraphicsState.decodeString("")), new PdfString(T1PFBReader.decodeString("")));
    map.put(new PdfName("CIDSystemInfo"), new PdfDict(temp));
    map.put(new PdfName(""), new PdfInteger(1000));

    ArrayList widthValues = prepareWidths();
    if (widthValues.size() != 0)
    {
      map.put(new PdfName(""), new PdfArray(widthValues));
    }
    PdfDict pd = new PdfDict(map);
    map = null;
    return pd;
  }


  public void getData(HashMap hm) throws IOException, PdfException
  {
    hm.put(new PdfName("Subtype"), new PdfName("Type0"));
    hm.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
    hm.put(new PdfName("Encoding"), new PdfName(PdfPatternGraphicsState.decodeString("")));

    if (toUnicodeStream != null
        && toUnicodeDict != null)
    {
      HashMap temp = new HashMap();

      parseCMapBytes(temp, toUnicodeStream.getBuffer());

      // Add the widths of the supplied dictionary for entries not present yet.
      PdfArray widths = (PdfArray)toUnicodeDict.getMap().get(new PdfName(""));
      int firstCharCode = 0;
      if (widths != null)
      {
        for (int j=0; j < widths.getList().size(); )
        {
          firstCharCode = ((PdfInteger)widths.getList().get(j++)).getInt();

          PdfArray abc = (PdfArray)widths.getList().get(j++);
          int[] widthArray = new int[abc.getList().size()];

          for (int cw=0; cw < widthArray.length; cw++)
          {
            widthArray[cw] = ((PdfInteger)abc.getList().get(cw)).getInt();

            PdfInteger key = new PdfInteger(firstCharCode);
            if (((int[])glyphTable.get(key)) == null)
            {
              // Don't have this entry already.
              // a CID absent from the ToUnicode map gets code point 0, one mapped to several code points its first
              Object codeO = temp.get(new Integer(firstCharCode));
              int code = codeO == null ? 0 : codeO instanceof int[] ? ((int[])codeO)[0] : ((Integer)codeO).intValue();
              glyphTable.put( key, new int[] {firstCharCode, widthArray[cw], code} );
            }
            firstCharCode++;
          }
        }
      }
      temp = null;
    }


    PdfDict descendant = getDescendantDict();
    if (descendant != null)
    {
      hm.put(new PdfName("DescendantFonts"), descendant);
      PdfStream fontStream = createStream(getEmbedType());
      PdfDict fontDescriptor = getFontDescriptor();
      fontDescriptor.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
      if (fontStream != null)
      {
        descendant.getMap().put(new PdfName("Rubicon_Embedded"), fontStream);
      }
      descendant.getMap().put(new PdfName("FontDescriptor"), fontDescriptor);
    }
    PdfStream pds = getToUnicodeCMAP();
    if (pds != null)
    {
      hm.put(new PdfName("ToUnicode"), pds);
    }
  }


  // Inserts separators around '<' and '>' when the line doesn't
  // split into the required number of tokens.
  private static String spaceDelimiters(String line, int requiredCount )
  {
    boolean doParsing = ((new StringTokenizer(line)).countTokens() != requiredCount);

    if (doParsing)
    {
      StringBuffer sb = new StringBuffer();

      int lastpos = 0;
      int pos = line.indexOf('<');

      String temp = line;
      while (pos != -1)
      {
        if (pos == 0)
        {
          // Nothing precedes the first '<'
        }
        else
        {
          sb.append(temp.substring(lastpos, pos));
          sb.append(T1PFBReader.decodeString(""));
          lastpos = pos;
        }

        pos = line.indexOf('<', pos + 1);
        temp = line;
      }

      sb.append(line.substring(lastpos));
      line = sb.toString();

      // Now, go for '>'.
      sb.delete(0, sb.capacity());
      lastpos = 0;
      pos = line.indexOf('>');

      int newpos = 0;
      temp = line;
      while (pos != -1)
      {
        if (pos == line.length() - 1)
        {
          sb.append(line.substring(lastpos));
          newpos = pos + 1;
          break;
        }
        else
        {
          sb.append(line.substring(lastpos, pos + 1));
          sb.append(PdfPatternGraphicsState.decodeString(""));
          lastpos = pos + 1;
        }

        newpos = pos + 1;
        pos = line.indexOf('>', pos + 1);
        temp = line;
      }

      if (newpos < line.length())
      {
        sb.append(line.substring(lastpos));
      }

      line = sb.toString();
    }

    return line;
  }


  private void parseCMapBytes(HashMap mappingTable, ByteBuffer buffer) throws PdfException
  {
    int cnt = 0;
    byte[] toReadBytes = null;
    if (!buffer.hasArray() || buffer.isReadOnly())
    {
      toReadBytes = new byte[buffer.capacity()];
      while(cnt < buffer.capacity())
      {
        toReadBytes[cnt] = buffer.get(cnt++);
      }
    }
    else
    {
      toReadBytes = buffer.array();
    }
    parseCMap(new ByteArrayInputStream(toReadBytes), mappingTable);
  }


  /**
   * Returns the class object for a specified class.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
