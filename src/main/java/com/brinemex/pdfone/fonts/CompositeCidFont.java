package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFontGlyphNotFoundException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfString;
import com.brinemex.pdfone.PdfTextState;
import com.brinemex.pdfone.readers.TtcReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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

final class CompositeCidFont extends TrueTypeFont {

	private Hashtable glyphMap;
	private Object[] glyphEntries;
	
	private PdfStream toUnicodeStream;
	private PdfDict cmapDict;
	static final int[] fallbackCodes = {};
	static Class pdfDocumentClass;
	// CIDs are limited to the range of a 2-byte code
	private static final int MAX_CID = 0xFFFF;
	
	// For use while creating a new font - Start
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask);
		this.type = 4;
		glyphMap = new Hashtable();
	}
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, byte embedType) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, embedType);
		this.type = 4;
		glyphMap = new Hashtable();
	}
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, int subsetPrefixLength) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, subsetPrefixLength);
		this.type = 4;
		glyphMap = new Hashtable();
	}	
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, int subsetPrefixLength, byte embedType) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, subsetPrefixLength, embedType);
		this.type = 4;
		glyphMap = new Hashtable();
	}
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, byte embedType, long versionTag) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, embedType, versionTag);
		this.type = 4;
		glyphMap = new Hashtable();
	}	
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, long versionTag) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, versionTag);
		this.type = 4;
		glyphMap = new Hashtable();
	}
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, int subsetPrefixLength, long versionTag) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, subsetPrefixLength, versionTag);
		this.type = 4;
		glyphMap = new Hashtable();
	}	
	CompositeCidFont(String fontPath, int fontIndex, int fontPropertyMask, int subsetPrefixLen, byte embedType, long versionTag) throws IOException, PdfException {
		super(fontPath, fontIndex, fontPropertyMask, subsetPrefixLen, embedType, versionTag);
		this.type = 4;
		this.glyphMap = new Hashtable();
	}
	
	public void dispose() throws IOException {
		super.dispose();
	}
	
	public Object clone() {

		CompositeCidFont compositeCidFont = (CompositeCidFont)super.clone();
		compositeCidFont.glyphMap = (Hashtable)this.glyphMap.clone();
		
		return compositeCidFont;
	}
		
	public synchronized byte[] updateGlyphList(String text, boolean throwExceptionOnMissingGlyph) throws IOException, PdfException, PdfFontGlyphNotFoundException {
		
		int codePoint = 0, textLen = 0, utf8CharsIndex = 0, glyphIndex = 0;
		char[] utf8Chars;
		StringBuffer hexBuf = new StringBuffer();
		int[] macOrWinCharMetrics = null;
		byte[] bytesOfUTF8Chars = null;

		// the glyph lookups go through the one reader all composite fonts share
		synchronized (FontTableUtil.class) {
		FontTableUtil.reader = ttfReader;
		try {
			textLen = text.length();
			utf8Chars = new char[textLen];
			for(int charIndex=0; charIndex<textLen; charIndex++) {
				codePoint = text.charAt(charIndex);
				macOrWinCharMetrics = FontTableUtil.getMacOrWinCharMetrics(codePoint);
	
				if (PdfNull.isNull(macOrWinCharMetrics)) {
					if (throwExceptionOnMissingGlyph)
						throw new PdfFontGlyphNotFoundException(PdfMessages.getString(PdfTextState.decodeText("")) + (char) codePoint);
					else {
						for (int fallbackCodesIndex=0; fallbackCodesIndex< fallbackCodes.length; fallbackCodesIndex++) {
							glyphIndex = fallbackCodes[fallbackCodesIndex];
							if (!PdfNull.isNull(macOrWinCharMetrics = FontTableUtil.getMacOrWinCharMetrics(glyphIndex))) {
								glyphIndex = macOrWinCharMetrics[0];
								PdfInteger glyphIndexPdfInt = new PdfInteger(glyphIndex);
								if (!glyphMap.containsKey(glyphIndexPdfInt))
									glyphMap.put(glyphIndexPdfInt, new int[] {glyphIndex, macOrWinCharMetrics[1], codePoint});
								utf8Chars[utf8CharsIndex++] = (char) glyphIndex;
								hexBuf.append(toHexToken(glyphIndex));
								break;
							}
						}
					}
				} else {
					glyphIndex = macOrWinCharMetrics[0];
					PdfInteger glyphIndexPdfInt = new PdfInteger(glyphIndex);
					if (!glyphMap.containsKey(glyphIndexPdfInt))
						glyphMap.put(glyphIndexPdfInt, new int[] {glyphIndex, macOrWinCharMetrics[1], codePoint});
					utf8Chars[utf8CharsIndex++] = (char) glyphIndex;
					hexBuf.append(toHexToken(glyphIndex));
				}
			}
			// Get the UTF-8 bytes of the hexadecimal glyph string
			String hexStr = hexBuf.toString();
			bytesOfUTF8Chars = hexStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new PdfException(PdfMessages.getString(TtcReader.decodeString("")));
		}
		}
		
		return bytesOfUTF8Chars;
	}
	
	public synchronized void updateGlyphList(PdfStream toUnicodeStream, PdfDict cmapDict) {
		// Retain the toUnicodeStream and cmapDict as they are for later use
		this.toUnicodeStream = toUnicodeStream;
		this.cmapDict = cmapDict;
	}
	
	public synchronized PdfStream getToUnicodeCMAP() {
		if (glyphEntries.length == 0)
			return null;
		
		StringBuffer cMapBuf = new StringBuffer(PdfTextState.decodeText("") + toPaddedHex( ( (int[])(glyphEntries[0]) )[0] ) + toPaddedHex( ( (int[])(glyphEntries[glyphEntries.length - 1]) )[0]) + TtcReader.decodeString("") + PdfTextState.decodeText(""));
		int entriesLeftInBlock = 0;

		for(int glyphEntriesIndex=0; glyphEntriesIndex<glyphEntries.length; glyphEntriesIndex++) {
			if (entriesLeftInBlock == 0) {
				if (glyphEntriesIndex != 0)
					cMapBuf.append(TtcReader.decodeString(""));
				// Blocks hold at most 100 entries
				entriesLeftInBlock = (glyphEntries.length - glyphEntriesIndex) > 100 ? 100 : (glyphEntries.length - glyphEntriesIndex);
				cMapBuf.append(entriesLeftInBlock).append(PdfTextState.decodeText(""));
			}
			--entriesLeftInBlock;
			int[] glyph = (int[])(glyphEntries[glyphEntriesIndex]);
			int glyphIndex = glyph[0];
			String mappedIndex = toPaddedHex(glyphIndex);
			cMapBuf.append(mappedIndex).append(mappedIndex).append(toPaddedHex(glyph[2])).append(TtcReader.decodeString(""));
		}

		cMapBuf.append(PdfTextState.decodeText(""));
		byte[] cMapData = cMapBuf.toString().getBytes();
		return new PdfStream(new PdfDict(new HashMap()), ByteBuffer.wrap(cMapData));
	}
	
	private static String toPaddedHex(int i) {
		String hexStr = Integer.toHexString(i);
		return TtcReader.decodeString("").substring(0, 5 - hexStr.length()) + hexStr + PdfTextState.decodeText("");
	}

	public synchronized PdfDict getDescendantDict() {
		
		// Remove missed glyphs from the glyph table and sort the remaining entries by glyph index
		resetSubsetPrefix();

		HashMap descendantMap = new HashMap();
		// Type
		descendantMap.put(new PdfName("Type"), new PdfName("Font"));
		// Subtype
		descendantMap.put(new PdfName("Subtype"), new PdfName("CIDFontType2"));
		// BaseFont
		descendantMap.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
		descendantMap.put(new PdfName(""), new PdfName(TtcReader.decodeString("")));
		// CID System Info
		HashMap cidSysInfoHashMap = new HashMap();
		cidSysInfoHashMap.put(new PdfName(PdfTextState.decodeText("")), PdfInteger.DUMMY);
		cidSysInfoHashMap.put(new PdfName(TtcReader.decodeString("")), new PdfString(PdfTextState.decodeText("")));
		cidSysInfoHashMap.put(new PdfName(TtcReader.decodeString("")), new PdfString(PdfTextState.decodeText("")));
		descendantMap.put(new PdfName("CIDSystemInfo"), new PdfDict(cidSysInfoHashMap));
		descendantMap.put(new PdfName(""), new PdfInteger(1000));
		ArrayList wArray = prepareWidths();
		if (wArray.size() != 0)
			descendantMap.put(new PdfName(""), new PdfArray(wArray));
		
		return new PdfDict(descendantMap);
	}

	public void getData(HashMap fontMap) throws IOException, PdfException {
				
		// Subtype
		fontMap.put(new PdfName("Subtype"), new PdfName("Type0"));
		// BaseFont
		fontMap.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
		// Encoding
		fontMap.put(new PdfName("Encoding"), new PdfName(PdfTextState.decodeText("")));
		
		if (toUnicodeStream != null && cmapDict != null) {
			HashMap ligaMap = new HashMap();
			parseCMapBuffer(ligaMap, toUnicodeStream.getBuffer());
			// Make an entry for all the ligatures into our entries and ensure that we do NOT modify any entry that has already been added
			PdfArray cidRangeArray = (PdfArray)cmapDict.getMap().get(new PdfName(""));
			if (cidRangeArray != null) {
				for(int cidRangeArrayIndex=0; cidRangeArrayIndex<cidRangeArray.getList().size(); cidRangeArrayIndex++) {
					int fromCid = ((PdfInteger)cidRangeArray.getList().get(cidRangeArrayIndex++)).getInt();
					PdfArray toCidArray = (PdfArray)cidRangeArray.getList().get(cidRangeArrayIndex);
					int[] unicode = new int[toCidArray.getList().size()];
					for(int unicodeArrayIndex=0; unicodeArrayIndex<unicode.length; unicodeArrayIndex++) {
						unicode[unicodeArrayIndex] = ((PdfInteger)toCidArray.getList().get(unicodeArrayIndex)).getInt();
						PdfInteger fromCidPdfInt = new PdfInteger(fromCid);
						int[] charMetrics = (int[])glyphMap.get(fromCidPdfInt);
						if (charMetrics == null) {
							// a CID absent from the ToUnicode map gets code point 0, one mapped to several code points its first
							Object codePoint = ligaMap.get(new Integer(fromCid));
							charMetrics = new int[] { fromCid, unicode[unicodeArrayIndex], codePoint == null ? 0 : codePoint instanceof int[] ? ((int[])codePoint)[0] : ((Integer)codePoint).intValue() };
							glyphMap.put(fromCidPdfInt, charMetrics);
						}
						fromCid++;
					}
				}
			}
		}

		PdfDict descendantFont = null;
		PdfStream fontFile = null;
		
		if ((descendantFont = getDescendantDict()) != null) {
			
			fontMap.put(new PdfName("DescendantFonts"), descendantFont);
			fontFile = createStream(getEmbedType());
			if (fontFile != null) {
				PdfDict fontDescriptor = getFontDescriptor();
				fontDescriptor.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
                descendantFont.getMap().put(new PdfName("Rubicon_Embedded"), fontFile);
				descendantFont.getMap().put(new PdfName("FontDescriptor"), fontDescriptor);
			} else
			{
				PdfDict fontDescriptor = getFontDescriptor();
				fontDescriptor.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
				descendantFont.getMap().put(new PdfName("FontDescriptor"), fontDescriptor);
			}
		}
		// ToUnicode CMAP
		PdfStream toUnicodeCMAP = null;
		if ((toUnicodeCMAP = getToUnicodeCMAP()) != null)
			fontMap.put(new PdfName("ToUnicode"), toUnicodeCMAP);		
	}
	
	public PdfStream createStream(byte embedType) throws IOException, PdfException {
		synchronized (FontTableUtil.class) {
			FontTableUtil.reader = ttfReader;
			return embedType == 0 ? null : FontTableUtil.createStream(embedType, glyphMap);
		}
	}	
	
	public ArrayList prepareWidths() {
		//Prepare the widths array
		ArrayList wArrayList = new ArrayList();
		ArrayList wLocalArrayList = new ArrayList();
		int prevCid = -1, cid;
		int[] entry = null;
		for (int entryIndex =0 ; entryIndex < glyphEntries.length ;) {
			if (PdfNull.isNull(glyphEntries[entryIndex]) || (entry = (int[]) glyphEntries[entryIndex])[1] == 1000) { //dont write default widths into the W array.
				entryIndex++;
				continue;
			}
			cid = entry[0];
			
			if (cid == prevCid + 1) {
				wLocalArrayList.add(new PdfInteger(entry[1]));
			} else {
				//Write existing data.
				if (wLocalArrayList.size() != 0) {
					PdfArray localArray = new PdfArray(wLocalArrayList);
					wArrayList.add(localArray);
					wLocalArrayList = new ArrayList();
				}
				wArrayList.add(new PdfInteger(cid));
				wLocalArrayList.add(new PdfInteger(entry[1]));
			}
			prevCid = cid;
			entryIndex++;
		}
		if (wLocalArrayList.size() != 0) {
			PdfArray localArray = new PdfArray(wLocalArrayList);
			wArrayList.add(localArray);
		}
		return wArrayList;
	}
	
	private void resetSubsetPrefix() {
		//First clip off the missed glyphs.
		for (Iterator iterator = glyphMap.keySet().iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			if (glyphMap.get(key) instanceof PdfNull) { //glyph missed earlier.
				iterator.remove();
			}
		}
		glyphEntries = glyphMap.values().toArray(); 
		//Sort the entries by glyph index.
		Arrays.sort(glyphEntries, new Comparator() {
			public int compare(Object o1, Object o2) {
				int cp1 = ((int[]) o1)[0];
				int cp2 = ((int[]) o2)[0];
				if (cp1 < cp2)
					return -1;
				if (cp1 == cp2)
					return 0;
				return 1;
			}
		});
	}
	
	private String toHexToken(int glyphIndex) {
		String glyphIndexHexStr = Integer.toHexString(glyphIndex);
		String hexToken = null;
		switch(glyphIndexHexStr.length()) {
			case 0:
				hexToken = ""; return hexToken;
			case 1:
				hexToken = new StringBuffer().insert(0, TtcReader.decodeString("")).append(glyphIndexHexStr).toString(); return hexToken;
			case 2:
				hexToken = new StringBuffer().insert(0, PdfTextState.decodeText("")).append(glyphIndexHexStr).toString(); return hexToken;
			case 3:
				hexToken = new StringBuffer().insert(0, TtcReader.decodeString("")).append(glyphIndexHexStr).toString(); return hexToken;
		}
		return glyphIndexHexStr;
	}
	
	//==========================================================================
	// Beginning of Font-Subset-Re-use related methods

	private void parseCMapBuffer(HashMap ligaMap, ByteBuffer buffer) throws PdfException {
		ByteArrayInputStream bais = null;

		byte[] data = null;
		if (buffer.hasArray() && !buffer.isReadOnly())
			data = buffer.array();
		else {
			data = new byte[buffer.capacity()];
			for (int dataIndex=0; dataIndex<buffer.capacity(); dataIndex++)
				data[dataIndex] = buffer.get(dataIndex);
		}
		bais = new ByteArrayInputStream(data);
		parseCMapStream(bais, ligaMap);
	}

	private void loadCMapResource(String resourceName, HashMap ligaMap) throws PdfException {
		InputStream cmapStream = null;
		try {
			String cmapPath = TtcReader.decodeString("") + resourceName;

			if (CompositeCidFont.pdfDocumentClass == null) {
				// Get the class instance that is a PdfDocument class
				CompositeCidFont.pdfDocumentClass = CompositeCidFont.loadClass("com.brinemex.pdfone.PdfDocument");
			}
			ClassLoader loader = CompositeCidFont.pdfDocumentClass.getClassLoader();
			cmapStream = loader.getResourceAsStream(cmapPath);
			if(cmapStream == null)
				throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")) + TtcReader.decodeString("") + resourceName);
			parseCMapStream(cmapStream, ligaMap);
		} catch (PdfException e) {
			throw e;
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")));
		} finally {
			if (cmapStream != null)
				try { cmapStream.close(); } catch(IOException e) {}
		}
	}
	
	private void parseCMapStream(InputStream cmapStream, HashMap ligaMap) throws PdfException {
		if (cmapStream == null)
			return;
		
		BufferedReader cmapDataReader = new BufferedReader(new InputStreamReader(cmapStream));
		try {
			String cmapLine = cmapDataReader.readLine();
			while(cmapLine != null) {
				if(cmapLine.startsWith(TtcReader.decodeString(""))) {
					// A line that names another CMap resource to load
					if (cmapLine.indexOf(TtcReader.decodeString("")) != -1 && cmapLine.indexOf(PdfTextState.decodeText("")) != -1) {
						StringTokenizer st = new StringTokenizer(cmapLine);
						if (st.countTokens() == 3) {
							st.nextToken();
							st.nextToken();
							String cmapName = st.nextToken();
							if (cmapName.startsWith(TtcReader.decodeString("")))
								cmapName = cmapName.substring(1, cmapName.length() - 1);
							loadCMapResource(cmapName, ligaMap);
						}
					}
				}
				else if (cmapLine.indexOf(PdfTextState.decodeText("")) != -1 || cmapLine.indexOf(TtcReader.decodeString("")) != -1 || cmapLine.indexOf(PdfTextState.decodeText("")) != -1) {
					StringTokenizer st = new StringTokenizer(cmapLine);
					int tokenCount = Integer.parseInt(st.nextToken());
					for(int tokenCountIndex=0; tokenCountIndex<tokenCount; tokenCountIndex++) {
						String line = cmapDataReader.readLine();
						if (line == null)
							throw new PdfException(PdfMessages.getString(TtcReader.decodeString("")));
						if (line.startsWith(PdfTextState.decodeText(""))) {
							tokenCount++;
							continue;
						}
						int endIndex = line.indexOf(TtcReader.decodeString(""));
						if (endIndex != -1)
							line = line.substring(0, endIndex);
						parseRangeHexLine(spaceAngleBrackets(line, 3), ligaMap);
					}
				}
				else if (cmapLine.indexOf(PdfTextState.decodeText("")) != -1 || cmapLine.indexOf(TtcReader.decodeString("")) != -1 || cmapLine.indexOf(PdfTextState.decodeText("")) != -1) {
					StringTokenizer st = new StringTokenizer(cmapLine);
					int tokenCount = Integer.parseInt(st.nextToken());
					for(int tokenCountIndex=0; tokenCountIndex<tokenCount; tokenCountIndex++) {
						String line = cmapDataReader.readLine();
						if (line == null)
							throw new PdfException(PdfMessages.getString(TtcReader.decodeString("")));
						if (line.startsWith(PdfTextState.decodeText(""))) {
							tokenCount++;
							continue;
						}
						int endIndex = line.indexOf(TtcReader.decodeString(""));
						if (endIndex != -1)
							line = line.substring(0, endIndex);
						parseCMapLine(spaceAngleBrackets(line, 2), ligaMap);
					}
				}
				cmapLine = cmapDataReader.readLine();
			}
		} catch (Exception e) {
			ligaMap.clear();
			throw new PdfException(PdfMessages.getString(PdfTextState.decodeText("")));
		}
	}
	
	private void parseRangeHexLine(String line, HashMap ligaMap) throws PdfException {
		ArrayList unicodeList = null;
		try {
			StringTokenizer st = new StringTokenizer(line);
			int fromCid = 0, toCid = 0;

			String fromCidStr = st.nextToken();
			if (fromCidStr.startsWith(TtcReader.decodeString("")))
				fromCid = Integer.parseInt(fromCidStr.substring(1, fromCidStr.length() - 1), 16);
			else
				fromCid = Integer.parseInt(fromCidStr);

			String toCidStr = st.nextToken();
			if (toCidStr.startsWith(PdfTextState.decodeText("")))
				toCid = Integer.parseInt(toCidStr.substring(1, toCidStr.length() - 1), 16);
			else
				toCid = Integer.parseInt(toCidStr);

			String uniCodeStr = st.nextToken();
			if (uniCodeStr.startsWith("")) {
				uniCodeStr = st.nextToken();
				unicodeList = new ArrayList();
				while (!uniCodeStr.startsWith("")) {
					if (uniCodeStr.startsWith(TtcReader.decodeString(""))) {
						String unicodeHexString = uniCodeStr.substring(1, uniCodeStr.length() - 1);
						if (unicodeHexString.length() > 4) {
							ArrayList uCodeList = splitIntoQuads(unicodeHexString);
							int[] unicodes = new int[uCodeList.size()];
							for(int uCodeListIndex=0; uCodeListIndex<uCodeList.size(); uCodeListIndex++)
								unicodes[uCodeListIndex] = Integer.parseInt((String)uCodeList.get(uCodeListIndex), 16);
							unicodeList.add(unicodes);
						} else {
							int unicode = Integer.parseInt(unicodeHexString, 16);
							unicodeList.add(new Integer(unicode));
						}
					} else {
						int unicode = Integer.parseInt(uniCodeStr);
						unicodeList.add(new Integer(unicode));
					}
					uniCodeStr = st.nextToken();
				}
			}

			if (unicodeList == null) {
				int uniCodeVal = 0;
				if (uniCodeStr.startsWith(PdfTextState.decodeText("")))
					uniCodeVal = Integer.parseInt(uniCodeStr.substring(1, uniCodeStr.length() - 1), 16);
				else
					uniCodeVal = Integer.parseInt(uniCodeStr);
				if (fromCid == toCid) {
					ligaMap.put(new Integer(fromCid), new Integer(uniCodeVal));
				} else {
					if (fromCid < 0 || toCid > MAX_CID)
						throw new PdfException(PdfMessages.getString(TtcReader.decodeString("")));
					for(int cidIndex=fromCid, uCodeIndex = uniCodeVal; cidIndex<=toCid; cidIndex++, uCodeIndex++)
						ligaMap.put(new Integer(cidIndex), new Integer(uCodeIndex));
				}
			} else {
				int cid = fromCid;
				for(int unicodeListIndex=0; unicodeListIndex<unicodeList.size(); unicodeListIndex++) {
					ligaMap.put(new Integer(cid), unicodeList.get(unicodeListIndex));
					++cid;
				}				
			}
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString(TtcReader.decodeString("")));
		}
	}	
	
	private void parseCMapLine(String line, HashMap ligaMap) throws PdfException {
		try {
			StringTokenizer st = new StringTokenizer(line);
			int cid = 0;

			String cidStr = st.nextToken();
			if (cidStr.startsWith(TtcReader.decodeString("")))
				cid = Integer.parseInt(cidStr.substring(1, cidStr.length() - 1), 16);
			else
				cid = Integer.parseInt(cidStr);

			String uniCodeStr = st.nextToken();
			if (uniCodeStr.startsWith(PdfTextState.decodeText(""))) {
				String unicodeHexString = uniCodeStr.substring(1, uniCodeStr.length() - 1);
				if (unicodeHexString.length() > 4) {
					ArrayList uCodeList = splitIntoQuads(unicodeHexString);
					int[] unicodes = new int[uCodeList.size()];
					for(int uCodeListIndex=0; uCodeListIndex<uCodeList.size(); uCodeListIndex++)
						unicodes[uCodeListIndex] = Integer.parseInt((String)uCodeList.get(uCodeListIndex), 16);
					ligaMap.put(new Integer(cid), unicodes);
					return;
				}
				int unicode = Integer.parseInt(unicodeHexString, 16);
				ligaMap.put(new Integer(cid), new Integer(unicode));
				return;
			}
			int unicode = Integer.parseInt(uniCodeStr);
			ligaMap.put(new Integer(cid), new Integer(unicode));
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString(TtcReader.decodeString("")));
		}
	}

	private static ArrayList splitIntoQuads(String unicodeHexString) {

		ArrayList uCodeList = new ArrayList();
		int quadBegin = 0, quadEnd = 4;
		String uCode = "";
		while(true) {
			uCode = unicodeHexString.substring(quadBegin, quadEnd);
			quadBegin = quadEnd;
			quadEnd+=4;
			uCodeList.add(uCode);
			if (quadBegin >= unicodeHexString.length() || quadEnd > unicodeHexString.length())
				break;
		}
		if (quadBegin < unicodeHexString.length()) {
			uCode = unicodeHexString.substring(quadBegin);
			if (uCode.length() < 4) {
				int paddingLen = 4 - uCode.length();
				for(int paddingIndex=0; paddingIndex<paddingLen; paddingIndex++)
					uCode = uCode + PdfTextState.decodeText("");
			}

			uCodeList.add(uCode);
		}
		return uCodeList;
	}
	
	private static String spaceAngleBrackets(String line, int tokenCount) {
		StringTokenizer st = new StringTokenizer(line);
		int stCount = st.countTokens();
		if (stCount == tokenCount) {
			return line;
		} else {
			int openAngleBracketIndex = 0, cidSpaceIndex = 0, closeAngleBracketIndex = 0, spaceIndex = 0;
			StringBuffer buf = new StringBuffer();
			openAngleBracketIndex = line.indexOf('<');
			while (openAngleBracketIndex != -1) {
				if (openAngleBracketIndex != 0) {
					buf.append(line.substring(cidSpaceIndex, openAngleBracketIndex));
					buf.append(TtcReader.decodeString(""));
					cidSpaceIndex = openAngleBracketIndex;
				}
				openAngleBracketIndex = line.indexOf('<', openAngleBracketIndex+1);
			}
			buf.append(line.substring(cidSpaceIndex));
			line = buf.toString();
			buf.delete(0, buf.capacity());
			closeAngleBracketIndex = line.indexOf('>');
			spaceIndex = 0;
			while (closeAngleBracketIndex != -1) {
				if (closeAngleBracketIndex == line.length()-1) {
					buf.append(line.substring(spaceIndex));
					spaceIndex = closeAngleBracketIndex+1;
					break;
				}
				else {
					buf.append(line.substring(spaceIndex, closeAngleBracketIndex+1));
					buf.append(PdfTextState.decodeText(""));
					spaceIndex = closeAngleBracketIndex+1;
					closeAngleBracketIndex = line.indexOf('>', closeAngleBracketIndex+1);
				}
			}
			if (spaceIndex < line.length())
				buf.append(line.substring(spaceIndex));
			return buf.toString();
		}
	}

	// =============	End of Helper functions specific to Font Subset Reuse ======================
	static Class loadClass(String className) {
		try {
	        return Class.forName(className);
		} catch (ClassNotFoundException ex) {
		    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
    }
}
