package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;

public class OTFHandler extends TrueTypeHandler {
	private FontDataReader gtsr;

	private CFFHandler cffHandler;

	private TableDirectory tableDirectory;

	// offset of the font in the data
	private long DeviceRecord;

	public OTFHandler() {
		typeOfFont = FontType.OTF;
	}

	public boolean check(FontDataReader gtStReader, long offset)
			throws IOException {
		DeviceRecord = offset;
		gtsr = null;
		gtsr = gtStReader;
		boolean flag = false;
		byte abyte0[] = new byte[(int) gtsr.length()];
		if (abyte0 == null || abyte0.length <= 0)
			return flag;
		gtsr.read(abyte0, 0, abyte0.length);
		gtsr.seek(DeviceRecord);
		tableDirectory = new TableDirectory();
		byte adata[] = gtsr.readBytes(4);
		String s = FontFactory.decodeString("");
		if (!(new String(adata).equals(s)))
			return false;
		tableDirectory.version = 2.0F;
		tableDirectory.setNumTables(gtsr.readUnsignedShort());
		tableDirectory.setSearchRange(gtsr.readUnsignedShort());
		tableDirectory.setEntrySelector(gtsr.readUnsignedShort());
		tableDirectory.setRangeShift(gtsr.readUnsignedShort());
		byte abyte1[] = new byte[4];
		for (int i = 0; i < tableDirectory.getNumTables(); i++) {
			gtsr.read(abyte1, 0, abyte1.length);
			String s1 = new String(abyte1);
			TableRecord tablerecord = new TableRecord();
			tablerecord.setTag(s1);
			tablerecord.setCheckSum(gtsr.readUnsignedInt());
			tablerecord.setOffset(gtsr.readUnsignedInt());
			tablerecord.setLength(gtsr.readUnsignedInt());
			tableDirectory.getTableEntries().add(tablerecord);
		}

		List list = tableDirectory.getTableEntries();
		TableRecord tablerecord3 = null;
		TableRecord tablerecord4 = null;
		TableRecord tablerecord5 = null;
		TableRecord tablerecord6 = null;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			TableRecord record = (TableRecord) iterator.next();
			if (record.getTag().equalsIgnoreCase(FormatterClosedException_.E("")))
				tablerecord3 = record;
			if (record.getTag().equalsIgnoreCase(
					FontFactory.decodeString("")))
				tablerecord4 = record;
			if (record.getTag().equalsIgnoreCase(FormatterClosedException_.E("")))
				tablerecord5 = record;
			if (record.getTag().equalsIgnoreCase(
					FontFactory.decodeString("")))
				tablerecord6 = record;
		}

		if (tablerecord3 != null || tablerecord4 != null
				|| tablerecord5 != null || tablerecord6 != null) {
			typeOfFont = FontType.OTF;
			flag = true;
			setGtsr(gtsr);
			readTables();
		}
		return flag;
	}

	public boolean check(FontDataReader gtStReader) throws IOException {
		return check(gtStReader, 0L);
	}

	// Reads each known table found in the directory, in the order of the table name array.
	private void readTables() throws IOException {
		String as[];
		int j = (as = getTableNameArray()).length;
		for (int k = 0; k < j; k++) {
			String s = as[k];
			for (Iterator iterator = tableDirectory.getTableEntries()
					.iterator(); iterator.hasNext();) {
				TableRecord tablerecord = (TableRecord) iterator.next();
				if (tablerecord == null
						|| !tablerecord.getTag().trim().equalsIgnoreCase(s))
					continue;
				long l = tablerecord.getOffset() & -1L;
				String s1;
				if ((s1 = tablerecord.getTag().trim()).equals(""))
					s1 = FormatterClosedException_.E("");
				if (s1.equals(""))
					s1 = FontFactory.decodeString("");
				switch (FontTableTag.valueOf(s1).ordinal()) {
				case 0: // cmap
					readCmapTable(tablerecord.getLength(), l);
					continue;

				case 1: // glyf
					readGlyfTable(tablerecord.getLength(), l);
					continue;

				case 2: // head
					readHeadTable(tablerecord.getLength(), l);
					continue;

				case 3: // hhea
					readHheaTable(tablerecord.getLength(), l);
					continue;

				case 4: // hmtx
					readHmtxTable(tablerecord.getLength(), l);
					continue;

				case 5: // loca
					readLocaTable(tablerecord.getLength(), l);
					continue;

				case 6: // maxp
					readMaxpTable(tablerecord.getLength(), l);
					continue;

				case 7: // name
					readNameTable(tablerecord.getLength(), l);
					continue;

				case 8: // post
					readPostTable(tablerecord.getLength(), l);
					continue;

				case 9: // OS2
					readOs2Table(tablerecord.getLength(), l);
					continue;

				case 10: // cvt
					readCvtTable(tablerecord.getLength(), l);
					continue;

				case 11: // EBDT
					readEbdtTable(tablerecord.getLength(), l);
					continue;

				case 12: // EBLC
					readEblcTable(tablerecord.getLength(), l);
					continue;

				case 13: // EBSC
					readEbscTable(tablerecord.getLength(), l);
					continue;

				case 14: // fpgm
					readFpgmTable(tablerecord.getLength(), l);
					continue;

				case 15: // gasp
					readGaspTable(tablerecord.getLength(), l);
					continue;

				case 16: // hdmx
					readHdmxTable(tablerecord.getLength(), l);
					continue;

				case 17: // kern
					readKernTable(tablerecord.getLength(), l);
					continue;

				case 18: // LTSH
					readLtshTable(tablerecord.getLength(), l);
					continue;

				case 19: // prep
					readPrepTable(tablerecord.getLength(), l);
					continue;

				case 20: // PCLT
					readPcltTable(tablerecord.getLength(), l);
					continue;

				case 21: // VDMX
					readVdmxTable(tablerecord.getLength(), l);
					continue;

				case 22: // vhea
					readVheaTable(tablerecord.getLength(), l);
					continue;

				case 23: // vmtx
					readVmtxTable(tablerecord.getLength(), l);
					continue;

				case 24: // CFF
					loadCffTable(tablerecord.getLength(), l);
					continue;

				default:
					continue;
				}
			}
		}

	}

	private void loadCffTable(long length, long offset) throws IOException {
		long dataLength = gtsr.length();
		if (offset < 0 || length < 0 || length > Integer.MAX_VALUE
				|| offset > dataLength || length > dataLength - offset)
			throw new IOException("CFF table lies outside the font data");
		gtsr.seek(offset);
		byte data[] = gtsr.readBytes((int) length);
		ByteArrayReader bar = new ByteArrayReader(data);

		cffHandler = new CFFHandler();
		cffHandler.check(bar);
	}

	public GlyphData getGlyphInfo(int glyphIndex) {
		return super.getGlyphInfo(glyphIndex);
	}

	public float getAdvanceWidthX(int x, int units_per_em) {
		return super.getAdvanceWidthX(x, units_per_em);
	}

	public int getKern(int char_previous, int char_next) {
		return super.getKern(char_previous, char_next);
	}

	public void close() throws IOException {
		super.close();
	}

	public List getSupportedEncodings() {
		return super.getSupportedEncodings();
	}

	public int[] getBBox() {
		return super.getBBox();
	}

	public void setBBox(int box[]) throws XFEException {
		super.setBBox(box);
	}

	public double getItalicAngle() {
		return super.getItalicAngle();
	}

	public void setItalicAngle(double d) throws XFEException {
		super.setItalicAngle(d);
	}

	public String getVersion() {
		return super.getVersion();
	}

	public void setVersion(String s) throws XFEException {
		super.setVersion(s);
	}

	public void setUnits_per_em(int pixel) throws XFEException {
		super.setUnits_per_em(pixel);
	}

	public int getUnits_per_em() {
		return super.getUnits_per_em();
	}

	public short getUnderlineThickness() {
		return super.getUnderlineThickness();
	}

	public void setUnderlineThickness(short sthickness) throws XFEException {
		super.setUnderlineThickness(sthickness);
	}

	public short getUnderlinePosition() {
		return super.getUnderlinePosition();
	}

	public void setUnderlinePosition(short sunderlineposition)
			throws XFEException {
		super.setUnderlinePosition(sunderlineposition);
	}

	public int getTypoDescender() {
		return super.getTypoDescender();
	}

	public void setTypoDescender(int idescender) throws XFEException {
		super.setTypoDescender(idescender);
	}

	public int getTypoAscender() {
		return super.getTypoAscender();
	}

	public void setTypoAscender(int iascender) throws XFEException {
		super.setTypoAscender(iascender);
	}

	public short getType() {
		return super.getType();
	}

	public void setType(short style) throws XFEException {
		super.setType(style);
	}

	public void setStrikeoutSize(short s) throws XFEException {
		super.setStrikeoutSize(s);
	}

	public short getStrikeoutSize() {
		return super.getStrikeoutSize();
	}

	public void setStrikeoutPosition(short s) throws XFEException {
		super.setStrikeoutPosition(s);
	}

	public short getStrikeoutPosition() {
		return super.getStrikeoutPosition();
	}

	public short getHorizontalLineGap() {
		return super.getHorizontalLineGap();
	}

	public void setHorizontalLineGap(short hhealinegap) throws XFEException {
		super.setHorizontalLineGap(hhealinegap);
	}

	public short getHorizontalAscent() {
		return super.getHorizontalAscent();
	}

	public void setHorizontalAscent(short hheaascent) throws XFEException {
		super.setHorizontalAscent(hheaascent);
	}

	public short getHorizontalDescent() {
		return super.getHorizontalDescent();
	}

	public void setHorizontalDescent(short hhealdescent) throws XFEException {
		super.setHorizontalDescent(hhealdescent);
	}

	public short getHorizontalCaretSlopeRise() {
		return super.getHorizontalCaretSlopeRise();
	}

	public void setHorizontalCaretSlopeRise() throws XFEException {
		super.setHorizontalCaretSlopeRise();
	}

	public int getFirstCharIndex() {
		return super.getFirstCharIndex();
	}

	public void setFirstCharIndex(int index) throws XFEException {
		super.setFirstCharIndex(index);
	}

	public long getFixedPitch() {
		return super.getFixedPitch();
	}

	public void setFixedPitch(long pitch) throws XFEException {
		super.setFixedPitch(pitch);
	}

	public int getDescent() {
		return super.getDescent();
	}

	public void setDesigner(String s) throws XFEException {
		super.setDesigner(s);
	}

	public String getDesigner() {
		return super.getDesigner();
	}

	public void setDescription(String s) throws XFEException {
		super.setDescription(s);
	}

	public String getDescription() {
		return super.getDescription();
	}

	public void setCopyrightNotice(String s) throws XFEException {
		super.setCopyrightNotice(s);
	}

	public String getCopyrightNotice() {
		return super.getCopyrightNotice();
	}

	public int getAscent() {
		return super.getAscent();
	}

	public void setAvgCharWidth(short s) throws XFEException {
		super.setAvgCharWidth(s);
	}

	public short getAvgCharWidth() {
		return super.getAvgCharWidth();
	}

	public void setBBox_yMin(short s) throws XFEException {
		super.setBBox_yMin(s);
	}

	public short getBBox_yMin() {
		return super.getBBox_yMin();
	}

	public void setBBox_yMax(short s) throws XFEException {
		super.setBBox_yMax(s);
	}

	public short getBBox_yMax() {
		return super.getBBox_yMax();
	}

	public void setBBox_xMin(short s) throws XFEException {
		super.setBBox_xMin(s);
	}

	public short getBBox_xMin() {
		return super.getBBox_xMin();
	}

	public void setBBox_xMax(short s) throws XFEException {
		super.setBBox_xMax(s);
	}

	public short getBBox_xMax() {
		return super.getBBox_xMax();
	}

	public void setAdvanceWidthMax(short s) throws XFEException {
		super.setAdvanceWidthMax(s);
	}

	public short getAdvanceWidthMax() {
		return super.getAdvanceWidthMax();
	}

	public void setAdvanceHeightMax(short s) throws XFEException {
		super.setAdvanceHeightMax(s);
	}

	public short getAdvanceHeightMax() {
		return super.getAdvanceHeightMax();
	}

	public void setMaxContours(int icontours) throws XFEException {
		super.setMaxContours(icontours);
	}

	public int getMaxContours() {
		return super.getMaxContours();
	}

	public void setMaxCompositeContours(int icontours) throws XFEException {
		super.setMaxCompositeContours(icontours);
	}

	public int getMaxCompositeContours() {
		return super.getMaxCompositeContours();
	}

	public void setTypoLineGap(int TypoLineGap) throws XFEException {
		super.setTypoLineGap(TypoLineGap);
	}

	public int getTypoLineGap() {
		return super.getTypoLineGap();
	}

	public void setMaxZones(int i) throws XFEException {
		super.setMaxZones(i);
	}

	public int getMaxZones() {
		return super.getMaxZones();
	}

	public void setMaxTwilightPoints(int i) throws XFEException {
		super.setMaxTwilightPoints(i);
	}

	public int getMaxTwilightPoints() {
		return super.getMaxTwilightPoints();
	}

	public void setMaxStorage(int i) throws XFEException {
		super.setMaxStorage(i);
	}

	public int getMaxStorage() {
		return super.getMaxStorage();
	}

	public void setMaxFunctionDefs(int i) throws XFEException {
		super.setMaxFunctionDefs(i);
	}

	public int getMaxFunctionDefs() {
		return super.getMaxFunctionDefs();
	}

	public void setMaxInstructionDefs(int i) throws XFEException {
		super.setMaxInstructionDefs(i);
	}

	public int getMaxInstructionDefs() {
		return super.getMaxInstructionDefs();
	}

	public void setMaxStackElements(int i) throws XFEException {
		super.setMaxStackElements(i);
	}

	public int getMaxStackElements() {
		return super.getMaxStackElements();
	}

	public void setMaxSizeOfInstructions(int i) throws XFEException {
		super.setMaxSizeOfInstructions(i);
	}

	public int getMaxSizeOfInstructions() {
		return super.getMaxSizeOfInstructions();
	}

	public void setMaxComponentElements(int i) throws XFEException {
		super.setMaxComponentElements(i);
	}

	public int getMaxComponentElements() {
		return super.getMaxComponentElements();
	}

	public void setMaxComponentDepth(int i) throws XFEException {
		super.setMaxComponentDepth(i);
	}

	public int getMaxComponentDepth() {
		return super.getMaxComponentDepth();
	}

	public void setMaxPoints(int i) throws XFEException {
		super.setMaxPoints(i);
	}

	public int getMaxPoints() {
		return super.getMaxPoints();
	}

	public void setMaxCompositePoints(int i) throws XFEException {
		super.setMaxCompositePoints(i);
	}

	public int getMaxCompositePoints() {
		return super.getMaxCompositePoints();
	}

	public void setMaxMemType1(long maxMemType1) throws XFEException {
		super.setMaxMemType1(maxMemType1);
	}

	public long getMaxMemType1() {
		return super.getMaxMemType1();
	}

	public void setMinMemType1(long minMemType1) throws XFEException {
		super.setMinMemType1(minMemType1);
	}

	public long getMinMemType1() {
		return super.getMinMemType1();
	}

	public void setMaxMemType42(long maxMemType42) throws XFEException {
		super.setMaxMemType42(maxMemType42);
	}

	public long getMaxMemType42() {
		return super.getMaxMemType42();
	}

	public void setMinMemType42(long minMemType42) throws XFEException {
		super.setMinMemType42(minMemType42);
	}

	public long getMinMemType42() {
		return super.getMinMemType42();
	}

	public void setManufacturer(String s) throws XFEException {
		super.setManufacturer(s);
	}

	public String getManufacturer() {
		return super.getManufacturer();
	}

	public void setFullFontName(String s) throws XFEException {
		super.setFullFontName(s);
	}

	public String getFullFontName() {
		return super.getFullFontName();
	}

	public void setPostscriptName(String s) throws XFEException {
		super.setPostscriptName(s);
	}

	public String getPostscriptName() {
		return super.getPostscriptName();
	}

	public void setFontFamilyName(String s) throws XFEException {
		super.setFontFamilyName(s);
	}

	public String getFontFamilyName() {
		return super.getFontFamilyName();
	}

	public void setPreferredFamily(String s) throws XFEException {
		super.setPreferredFamily(s);
	}

	public String getPreferredFamily() {
		return super.getPreferredFamily();
	}

	public void setFontSubFamilyName(String s) throws XFEException {
		super.setFontSubFamilyName(s);
	}

	public String getFontSubFamilyName() {
		return super.getFontSubFamilyName();
	}

	public void setPreferredSubFamily(String s) throws XFEException {
		super.setPreferredSubFamily(s);
	}

	public String getPreferredSubFamily() {
		return super.getPreferredSubFamily();
	}

	public void setCompatibleFullName(String s) throws XFEException {
		super.setCompatibleFullName(s);
	}

	public String getCompatibleFullName() {
		return super.getCompatibleFullName();
	}

	public void setSampleText(String s) throws XFEException {
		super.setSampleText(s);
	}

	public String getSampleText() {
		return super.getSampleText();
	}

	public void setUniqueFontIdentifier(String s) throws XFEException {
		super.setUniqueFontIdentifier(s);
	}

	public int getWeightClass() {
		return super.getWeightClass();
	}

	public void setWeightClass(int i) throws XFEException {
		super.setWeightClass(i);
	}

	public int getWidthClass() {
		return super.getWidthClass();
	}

	public void setWidthClass(int i) throws XFEException {
		super.setWidthClass(i);
	}

	public String getUniqueFontIdentifier() {
		return super.getUniqueFontIdentifier();
	}

	public FontPropertyInfo getPropertyInfo(int index) throws XFEException {
		return super.getPropertyInfo(index);
	}

	public int getPropertyCount() throws XFEException {
		return super.getPropertyCount();
	}

	public void setAvailableTables(String asInput[]) throws XFEException {
		super.setAvailableTables(asInput);
	}

	public String[] getAvailableTables() {
		return super.getAvailableTables();
	}

	public void setSuperscriptXSize(short s) throws XFEException {
		super.setSuperscriptXSize(s);
	}

	public short getSuperscriptXSize() {
		return super.getSuperscriptXSize();
	}

	public short setSuperscriptYSize(short s) throws XFEException {
		return super.setSuperscriptYSize(s);
	}

	public short getSuperscriptYSize() {
		return super.getSuperscriptYSize();
	}

	public void setSuperscriptXOffset(short superscriptoffset)
			throws XFEException {
		super.setSuperscriptXOffset(superscriptoffset);
	}

	public short getSuperscriptXOffset() {
		return super.getSuperscriptXOffset();
	}

	public void setSuperscriptYOffset(short superscriptoffset)
			throws XFEException {
		super.setSuperscriptYOffset(superscriptoffset);
	}

	public short getSuperscriptYOffset() {
		return super.getSuperscriptYOffset();
	}

	public void setSubscriptXSize(short s) throws XFEException {
		super.setSubscriptXSize(s);
	}

	public short getSubscriptXSize() {
		return super.getSubscriptXSize();
	}

	public void setSubscriptYSize(short s) throws XFEException {
		super.setSubscriptYSize(s);
	}

	public short getSubscriptYSize() {
		return super.getSubscriptYSize();
	}

	public void setSubscriptXOffset(short subscriptoffset) throws XFEException {
		super.setSubscriptXOffset(subscriptoffset);
	}

	public short getSubscriptXOffset() {
		return super.getSubscriptXOffset();
	}

	public void setSubscriptYOffset(short subscriptoffset) throws XFEException {
		super.setSubscriptYOffset(subscriptoffset);
	}

	public short getSubscriptYOffset() {
		return super.getSubscriptYOffset();
	}

	public void setLastCharIndex(int last) throws XFEException {
		super.setLastCharIndex(last);
	}

	public int getLastCharIndex() {
		return super.getLastCharIndex();
	}

	public void setWinAscent(int ascent) throws XFEException {
		super.setWinAscent(ascent);
	}

	public int getWinAscent() {
		return super.getWinAscent();
	}

	public void setWinDescent(int descent) throws XFEException {
		super.setWinDescent(descent);
	}

	public int getWinDescent() {
		return super.getWinDescent();
	}

	public void setMinLeftSideBearing(short minlsb) throws XFEException {
		super.setMinLeftSideBearing(minlsb);
	}

	public short getMinLeftSideBearing() {
		return super.getMinLeftSideBearing();
	}

	public void setMinRightSideBearing(short minrsb) throws XFEException {
		super.setMinRightSideBearing(minrsb);
	}

	public short getMinRightSideBearing() {
		return super.getMinRightSideBearing();
	}

	public void setXMaxExtent(short xmaxextent) throws XFEException {
		super.setXMaxExtent(xmaxextent);
	}

	public short getXMaxExtent() {
		return super.getXMaxExtent();
	}

	public void setFontType(FontType fonttype) throws XFEException {
		super.setFontType(fonttype);
	}

	public FontType getFontType() {
		return typeOfFont;
	}

	public void setTrademark(String s) throws XFEException {
		super.setTrademark(s);
	}

	public String getTrademark() {
		return super.getTrademark();
	}

	public void setDesignerURL(String s) throws XFEException {
		super.setDesignerURL(s);
	}

	public String getDesignerURL() {
		return super.getDesignerURL();
	}

	public void setVendorURL(String s) throws XFEException {
		super.setVendorURL(s);
	}

	public String getVendorURL() {
		return super.getVendorURL();
	}

	public void setLicenseDescription(String s) throws XFEException {
		super.setLicenseDescription(s);
	}

	public String getLicenseDescription() {
		return super.getLicenseDescription();
	}

	public void setLicenseInfoURL(String s) throws XFEException {
		super.setLicenseInfoURL(s);
	}

	public String getLicenseInfoURL() {
		return super.getLicenseInfoURL();
	}

	public void setVerticalAscent(short vertAscent) throws XFEException {
		super.setVerticalAscent(vertAscent);
	}

	public short getVerticalAscent() {
		return super.getVerticalAscent();
	}

	public void setVerticalDescent(short vertDescent) throws XFEException {
		super.setVerticalDescent(vertDescent);
	}

	public short getVerticalDescent() {
		return super.getVerticalDescent();
	}

	public void setVerticalLineGap(short verLineGap) throws XFEException {
		super.setVerticalLineGap(verLineGap);
	}

	public short getVerticalLineGap() {
		return super.getVerticalLineGap();
	}

	public void setVerticalCaretSlopeRise(short verRise) throws XFEException {
		super.setVerticalCaretSlopeRise(verRise);
	}

	public short getVerticalCaretSlopeRise() {
		return super.getVerticalCaretSlopeRise();
	}

	public void setVerticalCaretSlopeRun(short verRun) throws XFEException {
		super.setVerticalCaretSlopeRun(verRun);
	}

	public short getVerticalCaretSlopeRun() {
		return super.getVerticalCaretSlopeRun();
	}

	public void setVerticalCaretOffset(short verCaretOffset)
			throws XFEException {
		super.setVerticalCaretOffset(verCaretOffset);
	}

	public short getVerticalCaretOffset() {
		return super.getVerticalCaretOffset();
	}

	public void setMinTopSideBearing(short minTopSideBearing)
			throws XFEException {
		super.setMinTopSideBearing(minTopSideBearing);
	}

	public short getMinTopSideBearing() {
		return super.getMinTopSideBearing();
	}

	public void setMinBottomSideBearing(short minBottomSideBearing)
			throws XFEException {
		super.setMinBottomSideBearing(minBottomSideBearing);
	}

	public short getMinBottomSideBearing() {
		return super.getMinBottomSideBearing();
	}

	public void setYMaxExtent(short yMaxExtent) throws XFEException {
		super.setYMaxExtent(yMaxExtent);
	}

	public short getYMaxExtent() {
		return super.getYMaxExtent();
	}

	public String[] getTableNameArray() {
		return super.getTableNameArray();
	}

	public TableDirectory getTableDirectory() {
		return super.getTableDirectory();
	}

	public void setTableCount(int itableCount) throws XFEException {
		super.setTableCount(itableCount);
	}

	public int getTableCount() {
		return super.getTableCount();
	}

	public void setNumberOfGlyphs(int i) throws XFEException {
		super.setNumberOfGlyphs(i);
	}

	public int getNumberOfGlyphs() {
		return super.getNumberOfGlyphs();
	}

	public byte[] getStreamforEmbedding(boolean subsetbool, List alSubsetGlyphs)
			throws IOException, XFEException {
		return super.getStreamforEmbedding(subsetbool, alSubsetGlyphs);
	}

	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {
		return cffHandler.getGlyphIDNameMap();
	}

	public Font getJavaAWTFont(boolean italic, boolean bold,
			boolean subset[]) throws XFEException, IOException {
		return super.getJavaAWTFont(italic, bold, subset);
	}

	public FontDataReader getGtsr() {
		return super.getGtsr();
	}

	public void setGtsr(FontDataReader gtsr1) {
		super.setGtsr(gtsr1);
	}

	public GlyphData getShapeForGlyphIndex(int glyphIndex, float fontSize,
			int dpi) throws IOException, XFEException {
		return super.getShapeForGlyphIndex(glyphIndex, fontSize, dpi);
	}

	public GeneralPath getOutlineForCharcode(int charCode, float fontSize,
			int dpi, EncodingType encodingLocal) throws IOException,
			XFEException {
		return cffHandler.getOutlineForCharcode(charCode, fontSize, dpi,
				encodingLocal);
	}

	public GeneralPath getOutlineForGlyphName(String glyphName, float fontSize,
			int dpi, EncodingType encoding) throws IOException, XFEException {
		return cffHandler.getOutlineForGlyphName(glyphName, fontSize, dpi,
				encoding);
	}

	public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize,
			int dpi, EncodingType encoding) throws IOException, XFEException {
		return cffHandler.getOutlineForGlyphID(glyphID, fontSize, dpi, encoding);
	}

	public int getGlyphID(int charcode, EncodingType encoding)
			throws XFEException {
		return super.getGlyphID(charcode, encoding);
	}

	public int getGlyphID(String name) {
		return super.getGlyphID(name);
	}

	public TreeMap getGlyphIdDict(EncodingType encoding) {
		return super.getGlyphIdDict(encoding);
	}

	public String getGlyphName(int glyphindex) {
		return super.getGlyphName(glyphindex);
	}

	public boolean isGlyphAvailable(int code, EncodingType encoding)
			throws XFEException {
		return super.isGlyphAvailable(code, encoding);
	}

}
