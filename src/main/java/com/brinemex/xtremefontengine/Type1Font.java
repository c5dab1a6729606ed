package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;

class Type1Font extends Type1Handler implements IType1PFB {
	/* Public */
	public void close() throws IOException {

		if (fontType2 != null)
			fontType2 = null;

		if (reflectedMethods != null)
			reflectedMethods = null;

		if (input != null) {
			input.close();
		}

		if (fontInfo != null) {

			fontInfo.clear();
		}
		if (fontDict != null) {
			fontDict.clear();
		}
		if (privateDict != null) {
			privateDict.clear();
		}
		if (charStrings != null) {
			charStrings.clear();
		}
		if (charStringNames != null) {
			charStringNames.clear();
		}
		if (glyphSubset != null) {
			glyphSubset.clear();
		}
		if (subrs != null) {
			subrs.clear();
		}
	}

	public byte[] getStreamforEmbedding(boolean embeddedType,
			List<String> listOfGlyphNames) throws XFEException, IOException {

		byte[] brray = null;

		/* check whether it is a PFB font */
		boolean bPFBfont = false;
		int offset = 0;

		input.seek(0);
		int c1 = input.read();
		int c2 = input.read();

		if (c1 == 128 && c2 == 1)
			bPFBfont = true;

		input.seek(0);
		String line = input.readLine();
		if (line.indexOf(WeakIdentityTable.E("")) != -1
				|| line.indexOf((FontFactory.decodeString(""))) != -1) {
			bPFBfont = true;
		}

		if (bPFBfont) {
			input.seek(0);
			if (input.read() == 128 && input.read() == 1)
				offset = 6; /* tag size and format */

			input.seek(0);
			byte[] headers = new byte[6]; /* tag optional format arrays */
			if (offset > 0) {
				int inc2 = 0;
				for (int i = 0; i < headers.length; i++) {
					headers[inc2++] = input.readByte();
				}
				input.seek(6);
			}

			String line2 = input.readLine();
			line = line2;
			while (!line2.endsWith((WeakIdentityTable.E("")))) {
				line = line + (FontFactory.decodeString(""));
				line2 = line + input.readLine();
				line = line2;

			}

			byte[] pfbXlatedArray = line.getBytes();

			byte[] all = new byte[pfbXlatedArray.length + offset];
			int inc = 0;

			for (int i = 0; i < headers.length; i++) {
				all[inc++] = headers[i];
			}
			for (int i = offset; i < pfbXlatedArray.length + offset; i++) {
				all[i] = pfbXlatedArray[i - offset];
			}

			cleartextLength = pfbXlatedArray.length + 1;

			/* eexec cipher key and constants */
			int r = 55665;
			int cipherC1 = 52845;
			int cipherC2 = 22719;
			int charStringKey = 4330;
			boolean bSucc = true;

			long oldFP = input.getFilePointer();
			try {
				for (; !line.startsWith((WeakIdentityTable.E(""))); line = input
						.readLine()) {

				}
			} catch (NullPointerException npe) {
				npe.getMessage();
				bSucc = false;
			}
			long newFP = 0;
			if (bSucc) {
				newFP = input.getFilePointer() - (line.length() + 1) - 519;
			} else
				newFP = input.getFilePointer();

			byte[] restfile = new byte[(int) (input.length() - newFP) + 1];
			int inc3 = 0;
			input.seek(newFP - 1);
			for (int i = inc3; i < restfile.length; i++) {
				restfile[inc3++] = input.readByte();
			}

			byte[] data = new byte[(int) (newFP - oldFP)];
			input.seek(oldFP);

			input.read(data);

			int[] datasequence = new int[data.length]; /* encrypted values */

			byte[] decarray = new byte[data.length];

			input.seek(oldFP);
			byte[] allWrite = new byte[6];
			for (int i = 0; i < offset; i++) {
				allWrite[i] = input.readByte();

			}

			input.seek(oldFP);
			for (int i = 0; i < (int) (newFP - oldFP); i++)
				datasequence[i] = input.read();

			r = 55665;
			for (int i = offset; i < datasequence.length; i++) {
				decarray[i] = (byte) ((datasequence[i]) ^ (r >> 8));
				r = ((datasequence[i] + r) * cipherC1 + cipherC2) & 0xffff;
			}

			/* extract font program data */

			FontDataReader reader = new ByteArrayReader(decarray);

			reader.seek(0);
			byte[] headers3 = new byte[offset];
			if (offset > 0) {
				int inc2 = 0;
				for (int i = 0; i < headers3.length; i++) {
					headers3[inc2++] = reader.readByte();
				}

				reader.seek(6);
			}
			line = reader.readLine();

			long oldFP3 = 0;
			String subrs = null;
			String endData = null;

			ByteArrayOutputStream bosSubrs = new ByteArrayOutputStream();

			while (!line.contains(FontFactory.decodeString(""))
					&& !line.contains(WeakIdentityTable.E(""))) {
				line = line + FontFactory.decodeString("");
				oldFP3 = reader.getFilePointer();
				line = line + reader.readLine();
			}
			String header = line;

			reader.readLine();

			/* get all subroutines --start */
			bosSubrs = new ByteArrayOutputStream();

			if (line.contains(WeakIdentityTable.E(""))) {
				subrs = line;
				for (int i = 0; i < plainSubrs.size(); i++) {
					bosSubrs.write(100);
					bosSubrs.write(117);
					bosSubrs.write(112);
					bosSubrs.write(32);
					Integer numer = i;
					byte[] subrsName = (numer.toString()).getBytes();
					bosSubrs.write(subrsName);
					bosSubrs.write(32);

					int lenSubrsVal = plainSubrs.get(i).length;
					subrsName = Integer.valueOf(lenSubrsVal).toString()
							.getBytes();
					bosSubrs.write(subrsName);
					bosSubrs.write(32);
					bosSubrs.write(82);
					bosSubrs.write(68);
					bosSubrs.write(32);
					for (int j = 0; j < plainSubrs.get(i).length; j++) {
						bosSubrs.write(plainSubrs.get(i)[j]);
					}

					bosSubrs.write(32);
					bosSubrs.write(78);
					bosSubrs.write(80);
					bosSubrs.write(10);

				}
				bosSubrs.write(78);
				bosSubrs.write(68);
			}
			/* get all subroutines --end */

			byte[] discard = new byte[6];

			boolean searchEndOfCharStringsAddr = false;
			endData = "";
			while (!searchEndOfCharStringsAddr) {
				endData = reader.readLine();

				if (endData.contains(FontFactory.decodeString(""))) {
					searchEndOfCharStringsAddr = true;
				}
			}

			/* get charstrings -- start */

			Map nameLengthMap = new HashMap();
			Map nameLengthMapTmp = new HashMap();
			long newFPXX = 0;

			for (;;) {
				newFPXX = reader.getFilePointer();
				int n = reader.read();
				if (n == 101) {
					n = reader.read();
					if (n == 110) {
						n = reader.read();
						if (n == 100) {
							break;
						}
					}
				}
				reader.seek(newFPXX);

				int c = 0;

				StringBuffer nBuf = new StringBuffer();
				if (reader.read() == 47) {
					c = reader.read();
					while (c != 32) {
						nBuf.append((char) c);
						c = reader.read();
					}
					c = reader.read();

					String charStringsName = nBuf.toString();

					nBuf.delete(0, nBuf.length());

					while (c != 32) {
						nBuf.append((char) c);
						c = reader.read();

					}

					int charStringLength = Integer.parseInt(nBuf.toString().trim());
					reader.seek(reader.getFilePointer() + 3); /* skip RD */
					if (charStringLength < 0
							|| charStringLength > reader.length() - reader.getFilePointer())
						throw new IOException();

					int[] encryptedData = new int[charStringLength];
					int r6 = 0;

					for (int j = r6; j < charStringLength; j++) {
						encryptedData[r6++] = reader.read();
					}

					nameLengthMap.put(charStringsName, encryptedData);

				}

			}

			/* get charstrings -- end */

			ByteArrayOutputStream bosCharStrings = new ByteArrayOutputStream();
			for (String string : listOfGlyphNames) {
				if (nameLengthMap.containsKey(string)) {

					nameLengthMapTmp.put(string, nameLengthMap.get(string));

					bosCharStrings.write('/');

					byte[] nameChr = string.getBytes();
					bosCharStrings.write(nameChr);
					bosCharStrings.write(' ');
					nameChr = Integer.toString(
							((int[]) nameLengthMap.get(string)).length)
							.getBytes();
					bosCharStrings.write(nameChr);
					bosCharStrings.write(' ');
					bosCharStrings.write(82);
					bosCharStrings.write(68);
					bosCharStrings.write(32);
					for (int j = 0; j < ((int[]) nameLengthMap.get(string)).length; j++) {
						bosCharStrings.write(((int[]) nameLengthMap.get(string))[j]);
					}
					bosCharStrings.write(' ');
					bosCharStrings.write(78);
					bosCharStrings.write(68);
					bosCharStrings.write(10);
				}

			} /* for */
			bosCharStrings.close();

			reader.seek(newFPXX);

			byte[] byteArr2 = new byte[(int) reader.length() - (int) newFPXX];
			reader.read(byteArr2);

			endData = endData + WeakIdentityTable.E("");

			RandomAccessFile tmpRAFSubset = new RandomAccessFile(
					File.createTempFile(FontFactory.decodeString(""),
							WeakIdentityTable.E("")),
					FontFactory.decodeString(""));

			tmpRAFSubset.write(header.getBytes());
			tmpRAFSubset.write(new byte[] { 10 }); /* LF */

			tmpRAFSubset.write((bosSubrs.toByteArray())); /* subrs */
			tmpRAFSubset.write(new byte[] { 10 }); /* LF */

			tmpRAFSubset.write(endData.getBytes());
			tmpRAFSubset.write(bosCharStrings.toByteArray());

			tmpRAFSubset.write(byteArr2);

			embedLength2 = tmpRAFSubset.length();
			if (offset >= 6)
				embedLength2 -= 6;

			int[] dataSubsetSeq = new int[(int) tmpRAFSubset.length()];

			/* Subset encrypted block: begin */
			File destFile2 = File.createTempFile(
					WeakIdentityTable.E(""),
					FontFactory.decodeString(""));

			RandomAccessFile decryptDataSubsetRAF = new RandomAccessFile(
					destFile2, WeakIdentityTable.E(""));
			tmpRAFSubset.seek(0);
			decryptDataSubsetRAF.write(pfbXlatedArray);
			decryptDataSubsetRAF.write('\n');

			r = 55665;
			for (int i = offset; i < tmpRAFSubset.length(); i++) {
				int plain = (byte) tmpRAFSubset.read();

				dataSubsetSeq[i] = (plain ^ (r >> 8)) & 0xFF;
				r = ((dataSubsetSeq[i] + r) * cipherC1 + cipherC2) & 0xffff;

				decryptDataSubsetRAF.write(dataSubsetSeq[i]);
			}
			decryptDataSubsetRAF.write(restfile);

			decryptDataSubsetRAF.close();
			tmpRAFSubset.close();
			decryptDataSubsetRAF = null;

			RandomAccessFile raf = new RandomAccessFile(destFile2,
					FontFactory.decodeString(""));
			decryptDataSubsetRAF = raf;

			/* Subset encrypted block: end */
			decryptDataSubsetRAF.seek(0);
			byte regArray[] = new byte[(int) (raf.length())];
			decryptDataSubsetRAF.read(regArray, 0,
					(int) (decryptDataSubsetRAF.length()));
			raf.close();

			return regArray;

		}

		return brray;

	}

	// end getStreamforEmbedding

	public void getStreamforEmbedding(boolean embeddedType,
			List<String> listOfGlyphNames, File f) throws XFEException,
			IOException {

		if (f == null)
			throw new XFEException();
		byte[] brray = getStreamforEmbedding(embeddedType, listOfGlyphNames);

		FileOutputStream fosnewFile = new FileOutputStream(f);
		fosnewFile.write(brray);
		fosnewFile.close();
		fosnewFile = null;
	}

	public long getEmbedStreamLength1() {
		return cleartextLength;

	}

	public long getEmbedStreamLength2() {
		return embedLength2;
	}

	public long getEmbedStreamLength3() {
		return 531L;
	}

	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {

		TreeMap<Integer, String> glyphIDNameMap = new TreeMap<Integer, String>();

		Iterator itCharStrings = charStrings.keySet().iterator();
		String charStringName = null;

		if (fontDict.get("").getClass().isArray()) {

			while (itCharStrings.hasNext()) {

				charStringName = (String) itCharStrings.next();
				int m, min;
				for (m = 0, min = glyphNames.length - 1; m <= min; m++) {
					if (charStringName.equals(glyphNames[m])
							&& !glyphIDNameMap.containsValue(charStringName)) {
						glyphIDNameMap.put(m, glyphNames[m]);
					}
				}

			}

			itCharStrings = charStrings.keySet().iterator();
			while (itCharStrings.hasNext()) {
				charStringName = (String) itCharStrings.next();
				int m, min;
				for (m = 0, min = glyphNames.length - 1; m <= min; m++) {

					if (!glyphIDNameMap.containsValue(charStringName)) {
						int maxGlyphID = 0;
						if (glyphIDNameMap.isEmpty()) {
							maxGlyphID = 0;
						} else {
							maxGlyphID = (Integer) glyphIDNameMap.firstKey();
						}
						glyphIDNameMap.put(--maxGlyphID, charStringName);
						break;

					} else {
						continue;
					}

				}

			}

			return glyphIDNameMap;

		} else if (fontDict.get("").equals((WeakIdentityTable.E(""))))
		/* Standard encoding */
		{

			int glyphID = 0;
			while (itCharStrings.hasNext()) {

				charStringName = (String) itCharStrings.next();
				if (!codeNames.containsValue(charStringName.trim()))
					continue;

				glyphID = getGlyphID(charStringName.trim());

				glyphIDNameMap.put(glyphID, charStringName);

			}

			itCharStrings = charStrings.keySet().iterator();
			while (itCharStrings.hasNext()) {
				charStringName = (String) itCharStrings.next();
				int m, min;
				for (m = 0, min = charStrings.size() - 1; m <= min; m++) {

					if (!glyphIDNameMap.containsValue(charStringName)) {
						int maxGlyphID = 0;
						if (glyphIDNameMap.isEmpty()) {
							maxGlyphID = 0;
						} else {
							maxGlyphID = (Integer) glyphIDNameMap.firstKey();
						}
						glyphIDNameMap.put(--maxGlyphID, charStringName);
						break;

					} else {
						continue;
					}

				}

			}

			return glyphIDNameMap;

		}

		else
			return null;

	}

	public List<EncodingType> getSupportedEncodings() {
		List<EncodingType> listOfEncodings = new ArrayList<EncodingType>();

		if (fontDict.get("").getClass().isArray()) {
			listOfEncodings.add(EncodingType.None);
			return listOfEncodings;
		}
		if (fontDict.get("").equals((WeakIdentityTable.E(""))))
		/* Standard encoding */
		{
			listOfEncodings.add(EncodingType.Standard);
		}

		return listOfEncodings;
	}

	/* package visible */
	void setSubrs(ArrayList<byte[]> inSubrs) {
		subrs = inSubrs;
	}

	public boolean isGlyphAvailable(int charCode, EncodingType encoding)
			throws XFEException {
		String glyphName = null;

		try {
			glyphName = getGlyphName(charCode);
		} catch (IOException ex) {
			throw new XFEException(
					WeakIdentityTable
							.E(""));
		}

		if (charStrings.containsKey(glyphName))
			return true;

		return false;
	}

	public int getGlyphID(String glyphName) throws IOException {

		if (fontDict.get("").getClass().isArray()) {
			int m, min;
			for (m = 0, min = glyphNames.length - 1; m <= min; m++) {
				if (glyphName.equals(glyphNames[m]))
					return m;
			}

		} else if (fontDict.get("").equals((WeakIdentityTable.E(""))))
		/* Standard encoding */
		{

			String codeName = "";
			if (!charStrings.containsKey(glyphName))
				return -1;

			for (Iterator it = codeNames.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				codeName = (String) entry.getValue();
				if (codeName.toString().trim().equals(glyphName)) {
					String gname = ((String) entry.getKey()).toString().trim();
					gname = gname.trim();
					if (Integer.parseInt(gname) < 0) {
						return Integer.parseInt(gname.trim());
					} else
						return Integer.parseInt(gname.trim(), 8);
				}
			}

		}

		return -1;

	}

	public String getGlyphNameForCharcode(int charcode) throws IOException,
			XFEException {
		return getGlyphName(charcode);
	}

	public String getGlyphName(int glyphId) throws IOException, XFEException {

		if (fontDict.get("").getClass().isArray()) {
			return glyphNames[glyphId];
		}

		else if (fontDict.get("").equals((FontFactory.decodeString(""))))
		/* Standard encoding */
		{

			String lookKey = "";
			if (glyphId < 0) {
				lookKey = Integer.toString(glyphId);
			} else
				lookKey = Integer.toString(glyphId, 8);
			String glyphNm = codeNames.get(lookKey);
			if (glyphNm == null)
				throw new XFEException(
						ExceptionMessages
								.getString(WeakIdentityTable
										.E("")));
			if (!charStrings.containsKey(glyphNm.trim()))
				throw new XFEException(
						ExceptionMessages
								.getString(FontFactory.decodeString("")));
			return glyphNm;

		} else
			return null;

	}

	public int getTwoArrLists(ArrayList<Float> arrListCoordinates,
			ArrayList<String> arrListCommands, String character)
			throws IOException, XFEException {
		return new CharStringInterpreter().getTwoArrLists(arrListCoordinates,
				arrListCommands, character, charStrings, subrs, false,
				privateDict, null, null);
	}

	public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize,
			int dpi, EncodingType encoding)
			throws IOException, XFEException {
		return getOutlineForGlyphName(getGlyphName(glyphID), fontSize, dpi,
				encoding);
	}

	public GeneralPath getOutlineForCharcode(int charCode,
			float fontSize, int dpi, EncodingType encoding)
			throws IOException, XFEException {
		return getOutlineForGlyphName(getGlyphName(charCode), fontSize, dpi,
				encoding);
	}

	public GeneralPath getOutlineForGlyphName(String glyphName,
			float fontSize, int dpi, EncodingType encoding)
			throws IOException, XFEException {

		if (XtremeFontEngine.isEnabled() && glyphSubset.contains(glyphName)) {
			String[] string = { WeakIdentityTable.E("") };
			Font font = new Font(FontFactory.decodeString(""), Font.PLAIN, (int) fontSize);
			font = font.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
			TextLayout layout = new TextLayout(string[0], font,
					new FontRenderContext(new AffineTransform(), true, true));
			GeneralPath generalPath = (GeneralPath) layout.getOutline(null);
			AffineTransform tx = AffineTransform.getRotateInstance(Math
					.toRadians(270));
			generalPath = (GeneralPath) generalPath.createTransformedShape(tx);
			return generalPath;
		}

		GeneralPath generalPath;
		CharStringInterpreter charStringInterpreter = new CharStringInterpreter();
		ArrayList<Float> arrListCoordinates = new ArrayList<Float>();
		ArrayList<String> arrListCommands = new ArrayList<String>();

		int ret = getTwoArrLists(arrListCoordinates, arrListCommands, glyphName);

		/* scale from 72 points per inch to the requested resolution */
		fontSize = (fontSize * dpi) / 72.0F;

		Double slantAngle = getItalicAngle();

		if (slantAngle != 0) {
			generalPath = charStringInterpreter.getGeneralPath(glyphName, fontSize,
					arrListCoordinates, arrListCommands, getUnits_per_em());
			AffineTransform atx = AffineTransform.getShearInstance(Math
					.toRadians(slantAngle), 0.0);
			generalPath = (GeneralPath) generalPath.createTransformedShape(atx);
			return generalPath;
		}

		generalPath = charStringInterpreter.getGeneralPath(glyphName, fontSize,
				arrListCoordinates, arrListCommands, getUnits_per_em());
		return generalPath;
	}

	public int getNumberOfGlyphs() {
		return charStrings.size();
	}

	public int[] getBBox() {

		Double[] dArrBBox = (Double[]) fontDict.get((""));
		int[] arrInts = new int[dArrBBox.length];
		for (int i = 0, len = dArrBBox.length; i < len; i++) {
			arrInts[i] = dArrBBox[i].intValue();
		}

		return arrInts;
	}

	public int getAscent() {
		Double[] dArrBBox = (Double[]) fontDict.get("");
		if (dArrBBox.length == 4)
			return dArrBBox[3].intValue();
		return 0;
	}

	public int getDescent() {
		Double[] dArrBBox = (Double[]) fontDict.get("");
		if (dArrBBox.length == 4)
			return dArrBBox[1].intValue();
		return 0;
	}

	public int getUnits_per_em() {
		if (unitsCached)
			return unitsPerEm;

		try {
			Double[] matrix = getFontMatrix();
			float scale = matrix[3].floatValue();
			unitsPerEm = Math.round(1.0F / Float.parseFloat(BigDecimal
					.valueOf(scale).toPlainString()));
		} catch (NullPointerException e) {
			unitsPerEm = 1000;
		} catch (Exception e) {
			unitsPerEm = 1000;
		}
		unitsCached = true;
		return unitsPerEm;
	}

	public FontPropertyInfo getPropertyInfo(int index) {
		HashMap<String, Object> hmap = new LinkedHashMap<String, Object>();
		hmap.putAll(fontInfo);
		hmap.putAll(privateDict);
		Iterator iter = hmap.keySet().iterator();

		ArrayList<String> arrLst = new ArrayList<String>();
		while (iter.hasNext()) {
			arrLst.add((String) iter.next());
		}
		String propKey = (String) arrLst.get(index);
		Object obj = hmap.get(propKey);

		return new FontPropertyInfo(propKey, obj.getClass(), obj, propKey);
	}

	public int getPropertyCount() {

		return fontInfo.size() + privateDict.size();
	}

	public String getVersion() {
		Object version = fontInfo.get((FontFactory.decodeString("")));
		if (version != null)
			return (String) version;
		else
			return null;
	}

	public Integer getLanguageGroup() {
		Object languageGrp = privateDict.get((FontFactory.decodeString("")));
		if (languageGrp != null)
			return (Integer) languageGrp;
		else
			return null;
	}

	public String getNotice() {
		Object noticeObj = fontInfo.get((FontFactory.decodeString("")));
		if (noticeObj != null)
			return (String) noticeObj;
		else
			return null;
	}

	public String getFontName() {
		return (String) fontInfo.get((""));

	}

	public String getWeight() {
		Object weightObj = fontInfo.get((WeakIdentityTable.E("")));
		if (weightObj != null)
			return (String) weightObj;
		else
			return null;
	}

	public Double[] getFontMatrix() {
		Object oFMatrices = fontDict.get(WeakIdentityTable.E(""));
		if (oFMatrices != null)
			return (Double[]) oFMatrices;
		else
			return null;
	}

	public Integer getUniqueID() {
		Object unID = fontDict.get((FontFactory.decodeString("")));
		if (unID != null)
			return (Integer) unID;
		else {
			unID = privateDict.get((WeakIdentityTable.E("")));
			if (unID != null)
				return (Integer) unID;

		}
		return null;
	}

	public Double getStrokeWidth() {
		Object strkWidth = fontDict.get((FontFactory.decodeString("")));
		if (strkWidth != null)
			return (Double) strkWidth;
		else
			return null;
	}

	public Integer getPaintType() {
		Object pType = fontInfo.get((""));
		if (pType != null)
			return (Integer) pType;
		else
			return null;

	}

	public Integer getFontTypeForPFB() {
		Object fontType = fontInfo.get((FontFactory.decodeString("")));
		if (fontType != null)
			return (Integer) fontType;
		else
			return null;
	}

	public Double[] getBlueValues() {
		Object bluVals = privateDict.get((FontFactory.decodeString("")));
		if (bluVals != null)
			return (Double[]) bluVals;
		else
			return null;
	}

	public Double[] getOtherBlues() {
		Object blueVals = privateDict.get(WeakIdentityTable.E(""));
		if (blueVals != null)
			return (Double[]) blueVals;
		else
			return null;
	}

	public Double[] getFamilyBlues() {
		Object famBlues = privateDict.get((FontFactory.decodeString("")));
		if (famBlues != null)
			return (Double[]) famBlues;
		else
			return null;
	}

	public Double[] getFamilyOtherBlues() {
		Object famOtherBluses = privateDict.get(WeakIdentityTable
				.E(""));
		if (famOtherBluses != null)
			return (Double[]) famOtherBluses;
		else
			return null;
	}

	public Double getBlueScale() {

		Object blueScl = privateDict.get(WeakIdentityTable.E(""));
		if (blueScl != null)
			return (Double) blueScl;
		else
			return null;
	}

	public Double getBlueShift() {
		Object blueShft = privateDict.get(WeakIdentityTable.E(""));
		if (blueShft != null)
			return (Double) blueShft;
		else
			return null;
	}

	public Integer getBlueFuzz() {
		Object blueFz = fontDict.get((FontFactory.decodeString("")));
		if (blueFz != null)
			return (Integer) blueFz;
		else
			return null;
	}

	public Integer getPassword() {
		Object pwdObj = privateDict.get(WeakIdentityTable.E(""));
		if (pwdObj != null)
			return (Integer) pwdObj;
		else
			return null;
	}

	public Integer getLenIV() {
		Object lenIfVal = privateDict.get((FontFactory.decodeString("")));
		if (lenIfVal != null)
			return (Integer) lenIfVal;
		else
			return null;
	}

	public Double getUnderlinePosition() {
		Object uPos = fontInfo.get((WeakIdentityTable.E("")));
		if (uPos != null)
			return (Double) uPos;
		else
			return null;
	}

	public Double getUnderlineThickness() {

		Object uThk = fontInfo.get((WeakIdentityTable.E("")));
		if (uThk != null)
			return (Double) uThk;
		else
			return null;
	}

	public Boolean getForceBold() {
		Object boldVal = privateDict.get(WeakIdentityTable.E(""));
		if (boldVal != null)
			return (Boolean) boldVal;
		else
			return null;

	}

	public Double[] getStdHW() {
		Object stHVal = privateDict.get(WeakIdentityTable.E(""));
		if (stHVal != null)
			return (Double[]) stHVal;
		else
			return null;
	}

	public Double[] getStdVW() {
		Object stVVal = privateDict.get((FontFactory.decodeString("")));
		if (stVVal != null)
			return (Double[]) stVVal;
		else
			return null;
	}

	public Double[] getStemSnapH() {
		Object stmpHVal = privateDict.get(WeakIdentityTable.E(""));
		if (stmpHVal != null)
			return (Double[]) stmpHVal;
		else
			return null;
	}

	public Double[] getStemSnapV() {
		Object stmpVVal = privateDict.get(WeakIdentityTable
				.E(""));
		if (stmpVVal != null)
			return (Double[]) stmpVVal;
		else
			return null;
	}

	public Boolean getRndStemUp() {
		Object rndStm = privateDict.get((FontFactory.decodeString("")));
		if (rndStm != null)
			return (Boolean) rndStm;
		else
			return null;
	}

	public Double getItalicAngle() {
		Object ITAng = fontInfo.get((""));
		if (ITAng != null)
			return (Double) ITAng;
		else
			return new Double(0);
	}

	public Double[] getMinFeature() {
		Object minFeat = privateDict.get((FontFactory.decodeString("")));
		if (minFeat != null)
			return (Double[]) minFeat;
		else
			return null;
	}

	public Boolean getFixedPitch() {
		Object isFixedPitch = fontInfo.get((FontFactory.decodeString("")));
		if (isFixedPitch != null)
			return (Boolean) isFixedPitch;
		else
			return false;
	}

	/* Not for user application - Start */
	ArrayList<byte[]> getSubrs() {
		return subrs;
	}

	/* Not for user application - End */

	/* Private */

	String baseName;
	HashMap<String, Object> fontInfo = new HashMap<String, Object>();
	HashMap<String, Object> fontDict;
	HashMap<String, Object> privateDict;
	Map<String, byte[]> charStrings;
	List<String> charStringNames;
	ArrayList<String> glyphSubset;
	ArrayList<byte[]> subrs;
	ArrayList<byte[]> plainSubrs;
	long embedLength2;
	long embedLengthC;
	long cleartextLength;
	int lastIndex;

	private Method[] reflectedMethods;
	private FontType fontType2;
	private FontDataReader input;

	/* Constructors start */

	Type1Font() {

		this.fontDict = new HashMap<String, Object>();
		this.privateDict = new HashMap<String, Object>();
		this.charStrings = new HashMap<String, byte[]>();
		this.charStringNames = new ArrayList<String>();
		this.glyphSubset = new ArrayList<String>();
		this.subrs = new ArrayList<byte[]>();
		this.plainSubrs = new ArrayList<byte[]>();
		this.glyphNames = new String[256];
		this.fontMatrix = new Double[6];
		this.fontBBox = new Double[4];

	}

	/* Constructors end */

	/* package begin */
	boolean checkHeader(FontDataReader input, boolean inclPFBhexa,
			boolean bIncludePFBInMemArray, boolean bIncompletePFB,
			String FONT_FORMAT_SEC_DATA_PFB, String FONT_FORMAT_SEC_ENCR_TEXT,
			String FONT_FORMAT_SEC_FINAL_TEXT) throws IOException {
		boolean c1, c2;

		/* check whether it is a PFB font */
		this.input = input;
		this.input.seek(0);
		c1 = this.input.read() == 128;
		c2 = this.input.read() == 1;
		if (c1 && c2)
			return true;

		this.input.seek(0);
		String line = this.input.readLine();
		if (line.indexOf(WeakIdentityTable.E("")) != -1
				|| line.indexOf((FontFactory.decodeString(""))) != -1) {
			return true;
		}

		return false;
	}

	/* package end */

	/** Reads a line terminated by LF, CR or CR LF; null at end of stream. */
	public static String gtReadLine(DataInputStream bb) throws IOException {
		StringBuffer lineBuf = new StringBuffer();
		int c = -1;
		boolean eol = false;

		while (!eol) {
			switch (c = bb.read()) {
			case -1:
			case 10:
				eol = true;
				break;
			case 13:
				eol = true;
				bb.mark(1);
				if (bb.read() != 10)
					bb.reset();
				break;
			default:
				lineBuf.append((char) c);
				break;
			}
		}

		if (c == -1 && lineBuf.length() == 0)
			return null;
		return lineBuf.toString();
	}

	/** PFB: all parameters */
	public void readPFBData(FontDataReader raf) throws IOException {

		int offset = 0;

		raf.seek(0);

		if (raf.read() == 128 && raf.read() == 1)
			offset = 6; /* tag size and format */

		raf.seek(0);

		String line = raf.readLine();

		try {
			while (!line.startsWith((FontFactory.decodeString("")))) {
				String charStrLine;

				if (!(line.contains(WeakIdentityTable.E("")))
						&& !(line.contains((FontFactory.decodeString(""))))) {

					if (line.startsWith(WeakIdentityTable.E(""))
							&& line.endsWith((FontFactory.decodeString("")))) {

						String x1 = line;

						while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
							x1 = x1 + (FontFactory.decodeString(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(9);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(0, value.length() - 4);

						fontInfo.put((WeakIdentityTable.E("")), value);

					} else if (line.startsWith((FontFactory.decodeString("")))) {

						String x1 = line;

						while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
							x1 = x1 + (FontFactory.decodeString(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(8);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(0, value.length() - 4);

						fontInfo.put((WeakIdentityTable.E("")), value);

					} else if (line.startsWith((FontFactory.decodeString("")))) {

						String x1 = line;

						while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
							x1 = x1 + (FontFactory.decodeString(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(11);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(0, value.length() - 4);

						StringTokenizer st = new StringTokenizer(
								(WeakIdentityTable.E("")));
						fontInfo.put((FontFactory.decodeString("")), value);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {

						String x1 = line;

						while (!(x1.endsWith((FontFactory.decodeString(""))))) {
							x1 = x1 + (WeakIdentityTable.E(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(10);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						fontInfo.put((FontFactory.decodeString("")), value);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {

						String x1 = line;

						while (!(x1.endsWith((FontFactory.decodeString(""))))) {
							x1 = x1 + (WeakIdentityTable.E(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(12);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						fontInfo.put((FontFactory.decodeString("")), value);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {

						String x1 = line;

						while (!(x1.endsWith((FontFactory.decodeString(""))))) {
							x1 = x1 + (WeakIdentityTable.E(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(8);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						fontInfo.put((FontFactory.decodeString("")), value);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {

						String x1 = line;

						while (!(x1.endsWith((FontFactory.decodeString(""))))) {
							x1 = x1 + (WeakIdentityTable.E(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(14);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						Boolean boolValue = Boolean.parseBoolean(value);
						fontInfo.put((FontFactory.decodeString("")), boolValue);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {

						String x1 = line;

						while (!(x1.endsWith((FontFactory.decodeString(""))))) {
							x1 = x1 + (WeakIdentityTable.E(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(13);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						Double dblValue = Double.valueOf(Double.parseDouble(value));
						fontInfo.put("", dblValue);

					} else if (line.startsWith((FontFactory.decodeString("")))) {

						String x1 = line;

						while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
							x1 = x1 + (FontFactory.decodeString(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(19);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 4);

						Double dblValue = Double.valueOf(Double.parseDouble(value));
						fontInfo.put((WeakIdentityTable.E("")), dblValue);

					} else if (line.startsWith((FontFactory.decodeString("")))) {

						String x1 = line;

						while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
							x1 = x1 + (FontFactory.decodeString(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(20);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(0, value.length() - 4);

						Double dblValue = Double.valueOf(Double.parseDouble(value));
						fontInfo.put((WeakIdentityTable.E("")), dblValue);

					} else if (line.startsWith((FontFactory.decodeString("")))) {

						String x1 = line;

						while (!x1.trim().endsWith((WeakIdentityTable.E("")))) {
							x1 = x1 + FontFactory.decodeString("");
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(10).trim();
						if (value.endsWith(WeakIdentityTable.E("")))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith(FontFactory.decodeString("")))
							value = value.substring(1, value.length() - 4);

						fontInfo.put("", value);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {
						if (line.contains((FontFactory.decodeString("")))) {

							/* <dup><space><slot><space><charname><space>put */
							while (!line.endsWith((WeakIdentityTable.E("")))) {
								if (line.startsWith((FontFactory.decodeString("")))
										&& line.endsWith((WeakIdentityTable.E("")))) {
									StringTokenizer st = new StringTokenizer(
											line, (FontFactory.decodeString("")));
									if (st.countTokens() >= 3) {
										st.nextToken();
										String strCharIndex = st.nextToken();
										int indexPos = strCharIndex.indexOf('#');
										int index;
										if (indexPos == -1)
											/* use default radix 10 */
											index = Integer.parseInt(strCharIndex.trim());
										else {
											String strRadix = strCharIndex
													.substring(0, indexPos);
											index = Integer.parseInt(strCharIndex
													.substring(indexPos + 1,
															strCharIndex.length())
													.trim(), Integer.parseInt(strRadix
													.trim()));
										}
										if (index >= 0 && index < glyphNames.length)
											glyphNames[index] = st.nextToken();
									}
								}
								line = raf.readLine();
							}

							fontDict.put((""), glyphNames);
						} else {
							String x1 = line;
							while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
								x1 = x1 + (FontFactory.decodeString(""));
								charStrLine = raf.readLine();
								x1 = x1 + charStrLine;
								line = x1;
							}

							String value = line.substring(10);
							if (value.endsWith((WeakIdentityTable.E(""))))
								value = value.substring(0, value.length() - 13);
							if (value.endsWith((FontFactory.decodeString(""))))
								value = value.substring(0, value.length() - 4);

							fontDict.put("", value);
						}

					} else if (line.startsWith((WeakIdentityTable.E("")))) {
						String x1 = line;
						while (!(x1.endsWith((FontFactory.decodeString(""))))) {
							x1 = x1 + (WeakIdentityTable.E(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(11);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
						fontInfo.put("", intValue);

					} else if (line.startsWith((FontFactory.decodeString("")))) {
						String x1 = line;
						while (!(x1.endsWith((WeakIdentityTable.E(""))))) {
							x1 = x1 + (FontFactory.decodeString(""));
							charStrLine = raf.readLine();
							x1 = x1 + charStrLine;
							line = x1;
						}

						String value = line.substring(10);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 4);

						Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
						fontInfo.put((WeakIdentityTable.E("")), intValue);

					} else if (line.startsWith((FontFactory.decodeString("")))) {
						int indexOpenSqBracket = line.indexOf('[');
						String strMatrix = "";
						if (indexOpenSqBracket != -1) {
							int indexOfCloseSqBracket = line.indexOf(']');
							strMatrix = line.substring(indexOpenSqBracket + 1,
									indexOfCloseSqBracket);
						} else if ((indexOpenSqBracket = line.indexOf('{')) != -1) {
							int indexOfCloseSqBracket = line.indexOf('}');
							strMatrix = line.substring(indexOpenSqBracket + 1,
									indexOfCloseSqBracket);
						}
						StringTokenizer stdvs = new StringTokenizer(strMatrix);

						for (int i = 0, j = 6; i < j; i++) {

							fontMatrix[i] = Double.valueOf(Double
									.parseDouble(stdvs.nextToken()));
						}

						fontDict.put(WeakIdentityTable.E(""), fontMatrix);

					} else if (line.startsWith((FontFactory.decodeString("")))) {
						int indexOpenSqBracket = line.indexOf('[');
						String strFontBBox = "";
						if (indexOpenSqBracket != -1) {
							int indexOfCloseSqBracket = line.indexOf(']');
							strFontBBox = line.substring(indexOpenSqBracket + 1,
									indexOfCloseSqBracket);
						} else if ((indexOpenSqBracket = line.indexOf('{')) != -1) {
							int indexOfCloseSqBracket = line.indexOf('}');
							strFontBBox = line.substring(indexOpenSqBracket + 1,
									indexOfCloseSqBracket);
						}

						StringTokenizer stdvs = new StringTokenizer(strFontBBox);

						for (int i = 0, j = 4; i < j; i++) {

							fontBBox[i] = Double.valueOf(Double
									.parseDouble(stdvs.nextToken()));
						}

						fontDict.put((""), fontBBox);

					} else if (line.startsWith((WeakIdentityTable.E("")))) {
						if (!line.endsWith((FontFactory.decodeString("")))) {
							line = line + WeakIdentityTable.E("");
							line = line + raf.readLine();
						}

						String value = line.substring(10);

						if (value.endsWith((FontFactory.decodeString("")))) {
							value = value.substring(0, value.length() - 13);
							Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
							fontDict.put((WeakIdentityTable.E("")), intValue);
						} else if (value.endsWith((FontFactory.decodeString("")))) {
							value = value.substring(0, value.length() - 4);
							Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
							fontDict.put((WeakIdentityTable.E("")), intValue);
						}

					} else if (line.startsWith((FontFactory.decodeString("")))) {
						if (!line.endsWith((WeakIdentityTable.E("")))) {
							line = raf.readLine();
						}

						String value = line.substring(12);
						if (value.endsWith((FontFactory.decodeString(""))))
							value = value.substring(0, value.length() - 13);
						if (value.endsWith((WeakIdentityTable.E(""))))
							value = value.substring(0, value.length() - 4);

						Double dblValue = Double.valueOf(Double.parseDouble(value));
						fontDict.put((FontFactory.decodeString("")), dblValue);

					} else {
						if (line.endsWith((WeakIdentityTable.E("")))) {

							/* eexec section: decrypt the private part */
							int r = 55665;
							int cipherC1 = 52845;
							int cipherC2 = 22719;
							int charStringKey = 4330;
							boolean bSucc = true;

							long oldFP = raf.getFilePointer();
							try {
								for (; !line.startsWith(FontFactory.decodeString("")); line = raf
										.readLine()) {
								}
							} catch (NullPointerException npe) {
								npe.getMessage();
								bSucc = false;
							}
							long newFP = 0;
							if (bSucc)
								newFP = raf.getFilePointer() - (line.length() + 1) - 519;

							byte[] data = new byte[(int) ((newFP = raf.getFilePointer()) - oldFP)];
							raf.seek(oldFP);
							raf.read(data);

							int[] datasequence = new int[data.length]; /* encrypted values */
							byte[] decarray = new byte[data.length];

							raf.seek(oldFP);
							for (int i = 0; i < (int) (newFP - oldFP); i++)
								datasequence[i] = raf.read();

							r = 55665;
							for (int i = offset; i < datasequence.length; i++) {
								decarray[i] = (byte) (datasequence[i] ^ (r >> 8));
								r = ((datasequence[i] + r) * cipherC1 + cipherC2) & 0xffff;
							}

							int[] reencrypted = new int[data.length];
							r = 55665;
							for (int i = 0; i < decarray.length; i++) {
								reencrypted[i] = (decarray[i] ^ (r >> 8)) & 0xff;
								r = ((reencrypted[i] + r) * cipherC1 + cipherC2) & 0xffff;
							}

							DataInputStream decryptedStream = new DataInputStream(
									new ByteArrayInputStream(decarray));
							String privateLine = gtReadLine(decryptedStream);

							while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
								if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(10);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
									privateDict.put(WeakIdentityTable.E(""), intValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(11);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Double dblValue = Double.valueOf(Double.parseDouble(value));
									privateDict.put(WeakIdentityTable.E(""), dblValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(11);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Double dblValue = Double.valueOf(Double.parseDouble(value));
									privateDict.put(WeakIdentityTable.E(""), dblValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(10);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
									privateDict.put(WeakIdentityTable.E(""), intValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(11);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Boolean boolValue = Boolean.parseBoolean(value);
									privateDict.put(WeakIdentityTable.E(""), boolValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(15);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
									privateDict.put(WeakIdentityTable.E(""), intValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(10);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
									privateDict.put(WeakIdentityTable.E(""), intValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(7);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Integer intValue = Integer.valueOf(Integer.parseInt(value.trim()));
									privateDict.put(WeakIdentityTable.E(""), intValue);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									String strValues = "";
									int open;
									if ((open = privateLine.indexOf('[')) != -1) {
										int close = privateLine.indexOf(']');
										strValues = privateLine.substring(open + 1, close);
									} else if ((open = privateLine.indexOf('{')) != -1) {
										int close = privateLine.indexOf('}');
										strValues = privateLine.substring(open + 1, close);
									}
									StringTokenizer st = new StringTokenizer(strValues);
									Double[] values = new Double[st.countTokens()];
									for (int i = 0; i < values.length; i++)
										values[i] = Double.valueOf(Double.parseDouble(st.nextToken()));
									privateDict.put(WeakIdentityTable.E(""), values);
								} else if (privateLine.startsWith(FontFactory.decodeString(""))) {
									while (!privateLine.endsWith(WeakIdentityTable.E(""))) {
										privateLine = privateLine + FontFactory.decodeString("");
										String nextLine = gtReadLine(decryptedStream);
										if (nextLine == null)
											break;
										privateLine = privateLine + nextLine;
									}
									String value = privateLine.substring(11);
									if (value.endsWith(WeakIdentityTable.E("")))
										value = value.substring(0, value.length() - 13);
									if (value.endsWith(FontFactory.decodeString("")))
										value = value.substring(0, value.length() - 4);
									Boolean boolValue = Boolean.parseBoolean(value);
									privateDict.put(WeakIdentityTable.E(""), boolValue);
								} else {
									if (privateLine.startsWith(FontFactory.decodeString(""))
											&& privateLine.endsWith(WeakIdentityTable.E(""))) {
										StringTokenizer st = new StringTokenizer(privateLine);
										if (st.countTokens() <= 4) {
											String key = st.nextElement().toString().substring(1);
											String value = st.nextElement().toString();
											privateDict.put(key, value);
										}
									} else if (privateLine.startsWith(FontFactory.decodeString(""))
											&& privateLine.trim().endsWith(WeakIdentityTable.E(""))) {
										/* subroutine entries */
										while (true) {
											decryptedStream.mark(2);
											int first = decryptedStream.read();
											while (first == 32)
												first = decryptedStream.read();
											int second = decryptedStream.read();
											if (first == 124 && second == 45)
												break;

											decryptedStream.reset();
											decryptedStream.mark(2);
											first = decryptedStream.read();
											while (first == 32)
												first = decryptedStream.read();
											second = decryptedStream.read();
											if (first == 78 && second == 68)
												break;

											decryptedStream.reset();
											decryptedStream.mark(3);
											first = decryptedStream.read();
											second = decryptedStream.read();
											int third = decryptedStream.read();
											if (first == 100 && second == 117 && third == 112) {
												decryptedStream.reset();
												decryptedStream.read();
												decryptedStream.read();
												decryptedStream.read();
												int c;
												while ((c = decryptedStream.read()) == 32) {
												}
												StringBuffer numBuf = new StringBuffer();
												while (c != 32) {
													numBuf.append((char) c);
													c = decryptedStream.read();
												}
												int subrIndex = Integer.parseInt(numBuf.toString().trim());
												numBuf.delete(0, numBuf.length());
												c = decryptedStream.read();
												while (c != 32) {
													numBuf.append((char) c);
													c = decryptedStream.read();
												}
												int subrLength = Integer.parseInt(numBuf.toString().trim());
												numBuf.delete(0, numBuf.length());
												decryptedStream.skip(3); /* skip RD */
												if (subrLength < 0 || subrLength > decryptedStream.available())
													throw new IOException();

												int[] encryptedData = new int[subrLength];
												for (int i = 0; i < subrLength; i++)
													encryptedData[i] = decryptedStream.read();

												byte[] rawData = new byte[subrLength];
												for (int i = 0; i < encryptedData.length; i++)
													rawData[i] = (byte) encryptedData[i];

												byte[] destData = new byte[encryptedData.length];
												charStringKey = 4330;
												for (int i = 0; i < encryptedData.length; i++) {
													destData[i] = (byte) (encryptedData[i] ^ (charStringKey >> 8));
													charStringKey = ((encryptedData[i] + charStringKey) * cipherC1 + cipherC2) & 0xffff;
												}
												gtReadLine(decryptedStream);
												if (subrIndex < 0 || subrIndex > subrs.size()
														|| subrIndex > plainSubrs.size())
													throw new IOException();
												subrs.add(subrIndex, destData);
												plainSubrs.add(subrIndex, rawData);
												continue;
											}

											decryptedStream.reset();
											if (gtReadLine(decryptedStream).indexOf(FontFactory.decodeString("")) == -1)
												break;
										}
									} else if (privateLine.contains(WeakIdentityTable.E(""))
											&& privateLine.trim().endsWith(FontFactory.decodeString(""))) {
										/* charstring entries up to "end" */
										while (true) {
											decryptedStream.mark(3);
											if (decryptedStream.read() != 101
													|| decryptedStream.read() != 110
													|| decryptedStream.read() != 100) {
												decryptedStream.reset();
												int c = 0;
												StringBuffer nBuf = new StringBuffer();
												if (decryptedStream.read() == 47) {
													c = decryptedStream.read();
													while (c != 32) {
														nBuf.append((char) c);
														c = decryptedStream.read();
													}
													c = decryptedStream.read();
													String charStringsName = nBuf.toString();
													nBuf.delete(0, nBuf.length());
													while (c != 32) {
														nBuf.append((char) c);
														c = decryptedStream.read();
													}
													int charStringLength = Integer.parseInt(nBuf.toString().trim());
													decryptedStream.skip(3); /* skip RD */
													if (charStringLength < 0
															|| charStringLength > decryptedStream.available())
														throw new IOException();

													int[] encryptedData = new int[charStringLength];
													for (int i = 0; i < charStringLength; i++)
														encryptedData[i] = decryptedStream.read();

													byte[] destData = new byte[encryptedData.length];
													charStringKey = 4330;
													for (int i = 0; i < encryptedData.length; i++) {
														destData[i] = (byte) (encryptedData[i] ^ (charStringKey >> 8));
														charStringKey = ((encryptedData[i] + charStringKey) * cipherC1 + cipherC2) & 0xffff;
													}
													gtReadLine(decryptedStream);
													charStrings.put(charStringsName, destData);
												}
												continue;
											}

											if (XtremeFontEngine.isEnabled()) {
												Iterator it = charStrings.keySet().iterator();
												while (it.hasNext()) {
													charStringNames.add((String) it.next());
												}
												for (int i = charStringNames.size() / 2; i < charStringNames.size(); i++) {
													glyphSubset.add(charStringNames.get(i));
												}
												glyphSubset.remove(WeakIdentityTable.E(""));
											}
											break;
										}
									}
								}
								privateLine = gtReadLine(decryptedStream);
							}
						}
					}

				} else {
					StringTokenizer st = new StringTokenizer(line);
					st.nextToken();
					baseName = st.nextToken();
				}

				if (!line.startsWith(FontFactory.decodeString("")))
					line = raf.readLine().trim();
			}
		} catch (NullPointerException e2) {
		}
	}

	public Map<String, byte[]> getCharStringsDict() {
		return charStrings;
	}

	/* charcode (octal, or negative) to charstring name mappings */
	private static Hashtable<String, String> codeNames = new Hashtable<String, String>();

	static {
		codeNames.put(String.valueOf(101), "");
		codeNames.put(String.valueOf(341), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-1), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-2), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-3), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-4), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-5), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-6), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(102), "");
		codeNames.put(String.valueOf(103), "");
		codeNames.put(String.valueOf(-7), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(104), "");
		codeNames.put(String.valueOf(105), "");
		codeNames.put(String.valueOf(-8), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-9), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-10), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-11), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-12), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-13), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(106), "");
		codeNames.put(String.valueOf(107), "");
		codeNames.put(String.valueOf(110), "");
		codeNames.put(String.valueOf(111), "");
		codeNames.put(String.valueOf(-14), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-15), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-16), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-17), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(112), "");
		codeNames.put(String.valueOf(113), "");
		codeNames.put(String.valueOf(114), "");
		codeNames.put(String.valueOf(350), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(115), "");
		codeNames.put(String.valueOf(116), "");
		codeNames.put(String.valueOf(-18), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(117), "");
		codeNames.put(String.valueOf(35), "");
		codeNames.put(String.valueOf(-19), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-20), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-21), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-22), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(351), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-23), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(120), "");
		codeNames.put(String.valueOf(121), "");
		codeNames.put(String.valueOf(122), "");
		codeNames.put(String.valueOf(123), "");
		codeNames.put(String.valueOf(-24), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(124), "");
		codeNames.put(String.valueOf(-25), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(125), "");
		codeNames.put(String.valueOf(-26), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-27), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-28), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-29), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(126), "");
		codeNames.put(String.valueOf(127), "");
		codeNames.put(String.valueOf(130), "");
		codeNames.put(String.valueOf(131), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-30), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-31), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(132), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-32), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(141), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-33), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-34), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(302), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-35), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(361), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-36), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(46), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-37), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(136), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(176), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(52), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(100), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-38), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(142), "");
		codeNames.put(String.valueOf(134), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(174), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(173), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(175), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(133), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(135), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(306), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-39), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(267), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(143), "");
		codeNames.put(String.valueOf(317), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-40), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(313), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(242), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(303), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(72), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(54), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-41), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(250), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(144), "");
		codeNames.put(String.valueOf(262), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(263), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-42), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(310), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-43), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(44), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(307), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(365), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(145), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-44), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-45), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-46), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-47), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(70), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(274), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(320), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(261), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(75), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-48), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(41), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(241), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(146), "");
		codeNames.put(String.valueOf(256), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(65), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(257), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(246), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(64), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(244), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(147), "");
		codeNames.put(String.valueOf(373), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(301), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(76), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(253), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(273), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(254), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(255), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(150), "");
		codeNames.put(String.valueOf(315), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(55), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(151), "");
		codeNames.put(String.valueOf(-49), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-50), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-51), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-52), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(152), "");
		codeNames.put(String.valueOf(153), "");
		codeNames.put(String.valueOf(154), "");
		codeNames.put(String.valueOf(74), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-53), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(370), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(155), "");
		codeNames.put(String.valueOf(305), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-54), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-55), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-56), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(156), "");
		codeNames.put(String.valueOf(71), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-57), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(43), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(157), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-58), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-59), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-60), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(372), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(316), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-61), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(61), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-62), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-63), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-64), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(343), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(353), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(371), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-65), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(160), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(266), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(50), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(51), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(45), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(56), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(264), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(275), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(53), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-66), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(161), "");
		codeNames.put(String.valueOf(77), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(277), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(42), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(271), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(252), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(272), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(140), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(47), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(270), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(251), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(162), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-67), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(312), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(163), "");
		codeNames.put(String.valueOf(-68), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(247), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(73), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(67), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(66), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(57), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(40), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(243), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(164), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-69), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(63), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-70), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-71), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(304), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-72), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(62), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-73), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(165), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-74), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-75), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-76), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-77), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(137), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(166), "");
		codeNames.put(String.valueOf(167), "");
		codeNames.put(String.valueOf(170), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(171), "");
		codeNames.put(String.valueOf(-78), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(-79), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(245), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(172), FontFactory.decodeString(""));
		codeNames.put(String.valueOf(-80), WeakIdentityTable.E(""));
		codeNames.put(String.valueOf(60), FontFactory.decodeString(""));
	}

	Double[] fontMatrix;
	Double[] fontBBox;
	String[] glyphNames;

	private boolean unitsCached;
	private int unitsPerEm;
}
