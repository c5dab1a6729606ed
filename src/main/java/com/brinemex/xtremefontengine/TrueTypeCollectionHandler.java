package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.java.lang._String;

class TrueTypeCollectionHandler implements IFont {


	int selectedFontIndex = 0;
	private Method[] propertyMethods;
	private Method[] sortedPropertyMethods;
	long tableOffsets[];
	public FontType typeOfFont = FontType.TrueTypeCollection;
	List<ITrueTypeFont> fonts = new ArrayList<ITrueTypeFont>();
	private FontDataReader reader;
	long numOfFonts = 0;

	public String getGlyphName(int glyphID) {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getGlyphName(glyphID);
		return null;
	}

	public String getDescription() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getDescription();
		return null;
	}

	public void setPreferredSubFamily(String preferredSubFamily)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getVerticalCaretSlopeRun() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVerticalCaretSlopeRun();
		return 0;
	}

	public String getUniqueFontIdentifier() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getUniqueFontIdentifier();
		return null;

	}

	public void setVerticalCaretOffset(short verticalCaretOffset)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setPostscriptName(String postscriptName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getWeightClass() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getWeightClass();
		return 0;
	}

	public void setUnits_per_em(int units_per_em) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getSuperscriptYOffset() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSuperscriptYOffset();
		return 0;
	}

	public short getSubscriptYSize() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSubscriptYSize();
		return 0;
	}

	public void setSuperscriptYSize(short superscriptYSize) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setFirstCharIndex(int firstCharIndex) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setVerticalDescent(short verticalDescent) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public double getItalicAngle() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getItalicAngle();
		return 0.0;
	}

	public void setAvailableTables(String[] availableTables)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setBBox_yMax(short setBbox_yMax) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getTypoAscender() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getTypoAscender();
		return 0;
	}

	public void setMaxMemType1(long maxMemType1) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setMaxTwilightPoints(int maxTwilightPoints)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getTypoDescender() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getTypoDescender();
		return 0;
	}

	public void setHorizontalCaretSlopeRun(short horizontalCaretSlopeRun)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public long getMinMemType1() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMinMemType1();
		return 0;
	}

	public void setPreferredFamily(String preferredFamily) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setMaxCompositeContours(int maxCompositeContours)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setBBox_xMin(short bBox_xMin) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setFullFontName(String fullFontName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setVerticalLineGap(short verticalLineGap) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void close() throws IOException {
		fonts.get(selectedFontIndex).close();
	}

	public void setMaxComponentElements(int maxComponentElements)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setWinAscent(int winAscent) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getSuperscriptXOffset() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSuperscriptXOffset();
		return 0;
	}

	public long getMaxMemType1() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxMemType1();
		return 0;
	}

	public void setCompatibleFullName(String compatibleFullName)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setAdvanceWidthMax(short advanceWidthMax)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setStrikeoutPosition(short strikeoutPosition)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public String getLicenseInfoURL() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getLicenseInfoURL();
		return null;
	}

	public int getGlyphID(int charCode,  EncodingType encoding)
			throws XFEException 
	{
		if (fonts != null)
			return fonts.get(selectedFontIndex).getGlyphID(charCode,encoding);
		return 0;
	}

	public String getCompatibleFullName() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getCompatibleFullName();
		return null;
	}

	public TreeMap<Integer, Integer> getGlyphIdDict(
			EncodingType encoding) {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getGlyphIdDict(encoding);
		return null;
	}

	public boolean isGlyphAvailable(int charCode,  EncodingType encoding)
			throws XFEException 
	{
			return false;
	}

	public void setLastCharIndex(int lastCharIndex) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getVerticalCaretOffset() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVerticalCaretOffset();
		return 0;
	}

	public short getBBox_yMax() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getBBox_yMax();
		return 0;
	}

	public void setMinTopSideBearing(short minTopSideBearing)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getUnderlinePosition() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getUnderlinePosition();
		return 0;
	}

	public void setVersion(String version) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public String getManufacturer() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getManufacturer();
		return null;
	}

	public int getFirstCharIndex() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getFirstCharIndex();
		return 0;
	}

	public short getVerticalCaretSlopeRise() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVerticalCaretSlopeRise();
		return 0;
	}

	public void setSubscriptXSize(short subscriptXSize) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public int getMaxContours() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxContours();
		return 0;
	}

	public short getUnderlineThickness() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getUnderlineThickness();
		return 0;
	}

	public short getHorizontalLineGap() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getHorizontalLineGap();
		return 0;
	}

	public void setDesignerURL(String designerURL) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setSuperscriptXSize(short superscriptXSize)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getBBox_xMin() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getBBox_xMin();
		return 0;
	}

	public String getPreferredFamily() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getPreferredFamily();
		return null;
	}

	public void setSelectedFontIndex(int selectedFontIndex) {

		if ((selectedFontIndex >= 0) && (selectedFontIndex < fonts.size()))
			this.selectedFontIndex = selectedFontIndex;

	}

	public String getPreferredSubFamily() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getPreferredSubFamily();
		return null;
	}

	public void setMaxSizeOfInstructions(int maxSizeOfInstructions)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setMinMemType1(long minMemType1) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public List<EncodingType> getSupportedEncodings() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSupportedEncodings();
		return null;
	}

	public Font getJavaAWTFont(boolean registerInGraphicsEnvironment,
			boolean installInOSPvtFontCollection, boolean[] isFontInstalledInOS) {
		return null;
	}

	public void setBBox(int[] bBox) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setDescription(String description) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public int getMaxCompositeContours() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxCompositeContours();
		return 0;
	}

	public int getWinAscent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getWinAscent();
		return 0;
	}

	public String getDesigner() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getDesigner();
		return null;
	}

	public int getDescent() {
		return getHorizontalDescent();
	}

	public String getLicenseDescription() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getLicenseDescription();
		return null;
	}

	public short getBBox_xMax() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getBBox_xMax();
		return 0;
	}

	public short getBBox_yMin() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getBBox_yMin();
		return 0;
	}

	public short getVerticalLineGap() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVerticalLineGap();
		return 0;
	}

	public int getMaxZones() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxZones();
		return 0;
	}

	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getGlyphIDNameMap();
		return null;
	}

	public short getHorizontalCaretSlopeRise() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getHorizontalCaretSlopeRise();
		return 0;
	}

	public String getFullFontName() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getFullFontName();
		return null;
	}

	public void setNumberOfGlyphs(int numberOfGlyphs) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setCopyrightNotice(String copyrightNotice)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public int getLastCharIndex() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getLastCharIndex();
		return 0;
	}

	public int getMaxComponentDepth() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxComponentDepth();
		return 0;
	}

	public void setWeightClass(int weightClass) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getMaxInstructionDefs() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxInstructionDefs();
		return 0;
	}

	public short getVerticalAscent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVerticalAscent();
		return 0;
	}

	public void setWidthClass(int widthClass) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getSubscriptXSize() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSubscriptXSize();
		return 0;
	}

	public int getMaxTwilightPoints() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxTwilightPoints();
		return 0;
	}

	public int getMaxFunctionDefs() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxFunctionDefs();
		return 0;
	}

	public void setMaxStorage(int maxStorage) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public String[] getAvailableTables() {

		if (fonts != null)
			return fonts.get(selectedFontIndex).getAvailableTables();
		return null;
	}

	public int getMaxStackElements() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxStackElements();
		return 0;
	}

	public short getMinLeftSideBearing() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMinLeftSideBearing();
		return 0;
	}

	public FontType getFontType() {
		return typeOfFont;
	}


	public void setXMaxExtent(short xMaxExtent) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getStrikeoutSize() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getStrikeoutSize();
		return 0;
	}

	public short getType() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getType();
		return 0;
	}

	public short getMinTopSideBearing() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMinTopSideBearing();
		return 0;
	}

	public void setTypoAscender(int typoAscender) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getAdvanceHeightMax() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getAdvanceHeightMax();
		return 0;
	}

	public void setFontType(FontType typeOfFont) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setSubscriptXOffset(short subscriptXOffset)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getMaxStorage() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxStorage();
		return 0;
	}

	public void setItalicAngle(double italicAngle) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public int getMaxPoints() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxPoints();
		return 0;
	}

	public void setYMaxExtent(short yMaxExtent) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getNumberOfGlyphs() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getNumberOfGlyphs();
		return 0;
	}

	public void setFontFamilyName(String fontFamilyName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public ITrueTypeFont getFontAtIndex(int index) {
		return fonts.get(index);
	}

	public FontPropertyInfo getPropertyInfo(int index) throws XFEException 
	{

		Method method = null;

		method = propertyMethods[index];
		try {
			return new FontPropertyInfo(PropertyNames.getString(method.getName().trim()),
					method.getReturnType(), method.invoke(this, (Object[]) null),
					PropertyDescriptions
					.getString(method.getName().trim()));
		} catch (IllegalArgumentException e) {
			throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
		} catch (IllegalAccessException e) {
			throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
		} catch (InvocationTargetException e) {
			throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
		}
	}

	public void setMaxInstructionDefs(int maxInstructionDefs)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public String getCopyrightNotice() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getCopyrightNotice();
		return null;
	}

	public long getMaxMemType42() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxMemType42();
		return 0;
	}

	public void setMinBottomSideBearing(short minBottomSideBearing)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getVerticalDescent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVerticalDescent();
		return 0;
	}

	public short getHorizontalAscent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getHorizontalAscent();
		return 0;
	}

	public short getHorizontalDescent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getHorizontalDescent();
		return 0;
	}

	public void setVendorURL(String vendorURL) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setMaxZones(int maxZones) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public GeneralPath getOutlineForCharcode(int charCode, float fontSize,
			int dpi,  EncodingType encoding)
					throws XFEException, IOException 
	{
		if (fonts != null)
			return fonts.get(selectedFontIndex).getOutlineForCharcode(charCode,
					fontSize, dpi,encoding);
		return null;
	}

	public void setMaxPoints(int maxPoints) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getYMaxExtent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getYMaxExtent();
		return 0;
	}

	public void setSuperscriptYOffset(short superscriptYOffset)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getMinBottomSideBearing() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMinBottomSideBearing();
		return 0;
	}

	public String getTrademark() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getTrademark();
		return null;
	}

	public void setVerticalCaretSlopeRun(short verticalCaretSlopeRun)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setHorizontalDescent(short horizontalDescent)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setLicenseInfoURL(String licenseInfoURL) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setTrademark(String trademark) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setBBox_xMax(short bbox_xMax) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getSuperscriptYSize() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSuperscriptYSize();
		return 0;
	}

	public void setUniqueFontIdentifier(String uniqueFontIdentifier)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public String getPostscriptName() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getPostscriptName();
		return null;
	}

	public void setMaxMemType42(long maxMemType42) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public boolean check(FontDataReader source) throws IOException {

		reader = source;

		boolean fontIsCollection = false;
		int i;

		byte[] fontData;

		fontData = new byte[(int) reader.length()];

		if (fontData == null || fontData.length <= 0)

			return fontIsCollection;

		reader.read(fontData, 0, fontData.length);

		reader.seek(0);

		byte[] tag = reader.readBytes(4);

		if (tag == null || tag.length <= 0)
			return fontIsCollection;

		if ((tag[0] == 't' && tag[1] == 't' && tag[2] == 'c' && tag[3] == 'f')) 
		{
			fontIsCollection = true;
		}

		if (fontIsCollection) 
		{

			typeOfFont = FontType.TrueTypeCollection;

			byte[] tagVersion = reader.readBytes(4);

			numOfFonts = reader.readUnsignedInt();

			// Each font in the collection needs a 4-byte offset after the 12-byte header
			long maxFonts = (reader.length() - 12) / 4;
			if (numOfFonts < 0 || numOfFonts > maxFonts || numOfFonts > Integer.MAX_VALUE)
				throw new IOException("Invalid number of fonts in collection header");	//$NON-NLS-1$

			tableOffsets = new long[(int) numOfFonts];

			for (i = 0; i < tableOffsets.length; i++) {

				tableOffsets[i] = reader.readUnsignedInt();

			}

			for (i = 0; i < numOfFonts; i++) {

				ITrueTypeFont font = null;

				long offset = tableOffsets[i] & ~0L;

				TrueTypeHandler ttfHandler = new TrueTypeHandler();

				byte[] fontdata = new byte[(int) reader.length()];

				reader.seek(0);
				reader.read(fontdata, 0, fontdata.length);

				if (ttfHandler.check(reader, offset)) {

					font = ttfHandler;

					fonts.add(font);

				}

			}

		}

		return fontIsCollection;

	}

	public int getTableCount() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getTableCount();
		return 0;
	}

	public List<ITrueTypeFont> getAllFonts() {
		return fonts;
	}

	public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize,
			int dpi, EncodingType encoding)
			throws XFEException, IOException 
	{
		if (fonts == null || 0 >= fonts.size())
			return null;

		return fonts.get(selectedFontIndex).getOutlineForGlyphID(glyphID,
				fontSize, dpi,encoding);
	}

	public byte[] getStreamforEmbedding(boolean enableSubsetting,
			List listOfCharachtes) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getPropertyCount() throws XFEException
	{

		try {
			propertyMethods = Class.forName("").getDeclaredMethods();	//$NON-NLS-1$
		} catch (SecurityException e) {
			throw new XFEException(ExceptionMessages.getString(_String.E("")));//$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));//$NON-NLS-1$
		}

		List<Method> methods = new ArrayList<Method>();

		List<Method> list = new ArrayList<Method>();

		methods.addAll(Arrays.asList(propertyMethods));

		// Filter the property methods by name prefix
		for (int j = 0; j < methods.size(); j++)

		{
			Method m1 = methods.get(j);

			if (m1.getName().startsWith(_String.E("")))//$NON-NLS-1$

				list.add(m1);

		}

		// sort the properties
		Collections.sort(list, new Comparator<Object>() {

			public int compare(Object arg0, Object arg1) {
				return ((Method) arg0).getName().trim()
						.compareTo(((Method) arg1).getName().trim());
			}
		});

		sortedPropertyMethods = new Method[list.size()];

		for (int f = 0; f < sortedPropertyMethods.length; f++)
			sortedPropertyMethods[f] = (Method) list.get(f);

		propertyMethods = null;

		propertyMethods = new Method[list.size()];

		for (int k = 0; k < list.size(); k++) {
			propertyMethods[k] = (Method) list.get(k);
		}

		return propertyMethods.length;
	}

	public int getTypoLineGap() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getTypoLineGap();
		return 0;
	}

	public void setVerticalCaretSlopeRise(short verticalCaretSlopeRise)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public long getFixedPitch() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getFixedPitch();
		return 0;
	}

	public void setUnderlinePosition(short underlinePosition)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setStrikeoutSize(short strikeoutSize) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public String getVendorURL() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVendorURL();
		return null;
	}

	public int getKern(int leftCharcode, int rightCharcode) {
		if (fonts != null) {
			return fonts.get(selectedFontIndex).getKern(leftCharcode,
					rightCharcode);
		} else
			return 0;

	}

	public String getDesignerURL() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getDesignerURL();
		return null;
	}

	public void setNumOfFontsInCollection(long numOfFontsInCollection)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public int getSelectedFontIndex() {
		return selectedFontIndex;
	}

	public void setTypoLineGap(int typoLineGap) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int[] getBBox() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getBBox();
		return null;
	}

	public void setSubscriptYSize(short subscriptYSize) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public float getAdvanceWidthX(int gid, int pointSize) {
		return 0f;
	}

	public void setMaxContours(int maxContours) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setHorizontalAscent(short horizontalAscent)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getHorizontalCaretSlopeRun() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getHorizontalCaretSlopeRun();
		return 0;
	}

	public int getWinDescent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getWinDescent();
		return 0;
	}

	public void setSuperscriptXOffset(short superscriptXOffset)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setLicenseDescription(String licenseDescription)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public String getFontSubFamilyName() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getFontSubFamilyName();
		return null;
	}

	public void setVerticalAscent(short verticalAscent) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setMaxComponentDepth(int maxComponentDepth)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setSubscriptYOffset(short subscriptYOffset)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setMinRightSideBearing(short minRightSideBearing)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setHorizontalCaretSlopeRise(short horizontalCaretSlopeRise)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setHorizontalLineGap(short horizontalLineGap)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public long getNumOfFontsInCollection() {
		return numOfFonts;
	}

	public void setFontSubFamilyName(String fontSubFamilyName)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public String getVersion() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getVersion();
		return null;
	}

	public void setMinLeftSideBearing(short minLeftSideBearing)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setSampleText(String sampleText) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getStrikeoutPosition() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getStrikeoutPosition();
		return 0;
	}

	public int getMaxCompositePoints() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxCompositePoints();
		return 0;
	}

	public void setMaxFunctionDefs(int maxFunctionDefs) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setFixedPitch(long fixedPitch) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setBBox_yMin(short bBox_yMin) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public int getWidthClass() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getWidthClass();
		return 0;
	}

	public void setDesigner(String designer) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getAscent() {
		return getHorizontalAscent();
	}

	public void setAvgCharWidth(short avgCharWidth) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setUnderlineThickness(short underlineThickness)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getSuperscriptXSize() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSuperscriptXSize();
		return 0;
	}

	public int getMaxSizeOfInstructions() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxSizeOfInstructions();
		return 0;
	}

	public void setTypoDescender(int typoDescender) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public GlyphData getGlyphInfo(int charCode) {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getGlyphInfo(charCode);
		return null;
	}

	public GeneralPath getOutlineForGlyphName(String charCodeName,
											float fontSize, int dpi,  EncodingType encoding)
													throws XFEException, IOException 
	{
		return null;
	}

	public short getAdvanceWidthMax() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getAdvanceWidthMax();
		return 0;
	}

	public void setMaxCompositePoints(int maxCompositePoints)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public short getXMaxExtent() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getXMaxExtent();
		return 0;
	}

	public void setWinDescent(int winDescent) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setManufacturer(String manufacturer) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public void setTableCount(int tableCount) throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public short getSubscriptYOffset() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSubscriptYOffset();
		return 0;
	}

	public void setAdvanceHeightMax(short advanceHeightMax)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getMaxComponentElements() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMaxComponentElements();
		return 0;
	}

	public void setType(short type) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(_String.E("")));	//$NON-NLS-1$
	}

	public void setMaxStackElements(int maxStackElements)
			throws XFEException 
	{
		throw new XFEException(ExceptionMessages.getString(FontFactory.decodeString("")));	//$NON-NLS-1$
	}

	public int getUnits_per_em() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getUnits_per_em();
		return 0;
	}

	public String getSampleText() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSampleText();
		return null;
	}

	public short getSubscriptXOffset() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getSubscriptXOffset();
		return 0;
	}

	public short getMinRightSideBearing() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getMinRightSideBearing();
		return 0;
	}

	public String getFontFamilyName() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getFontFamilyName();
		return null;
	}

	public short getAvgCharWidth() {
		if (fonts != null)
			return fonts.get(selectedFontIndex).getAvgCharWidth();
		return 0;
	}
}
