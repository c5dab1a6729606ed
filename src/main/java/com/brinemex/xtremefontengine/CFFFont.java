package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.lang._Double;
import net.sf.retrotranslator.runtime.java.lang._Integer;
import net.sf.retrotranslator.runtime.java.math._BigDecimal;

class CFFFont implements IType1CIDKeyed {

	private FontType fontType;

	private int cachedUnitsPerEm;
	private boolean unitsPerEmCached;
	private FontDataReader input;
	List<String> nameList = new ArrayList<String>();
	List<CffFontData> fonts;
	ArrayList<String> strings;
	long dataOffset = 0;


	public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize, int resolution, EncodingType encodingForTT)
			throws IOException, XFEException {

		String glyphName = this.fonts.get(0).getCharset().getName(glyphID);
		return getOutlineForGlyphName(glyphName, fontSize, resolution, encodingForTT);
	}



	public Double getUnderlinePosition() {

		return (Double) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}



	public int[] getBBox() {

		int i;
		int[] array = null;

		List FontBBoxVec = (List) this.fonts.get(0).getTopDict().get("");

		array = new int[FontBBoxVec.size()];
		for(i = 0; i < FontBBoxVec.size(); i++){
			array[i] = ((Number)FontBBoxVec.get(i)).intValue();
		}
		return array;
	}


	public List<CffFontData> readCIDData(FontDataReader pByteArr) throws IOException {
		CFFHandler handler = new CFFHandler();
		this.fonts = new ArrayList<CffFontData>();
		this.fontType = FontType.Type1;
		handler.cidKeyed = true;
		pByteArr.setFilePointer(this.dataOffset);
		this.fonts = handler.readCFFData(pByteArr);
		return this.fonts;
	}


	public Double getUnderlineThickness() {
		return (Double) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}




	public int getPropertyCount() throws XFEException {
		Map topDictMap = this.fonts.get(0).getTopDict();
		Map privateDict = this.fonts.get(0).getPrivateDict();
		int TopDictSize = topDictMap.size();
		int privateDictSize = privateDict.size();
		int count = TopDictSize+privateDictSize;
		return count;
	}


	public GeneralPath getOutlineForGlyphName(String glyphName, float fontSize, int resolution, EncodingType encodingForTT)
			throws IOException, XFEException 
	{
		GeneralPath gp = null;
		GeneralPath gp1 = null;

		if(XtremeFontEngine.isEnabled() == false || this.fonts.get(0).getGlyphNames().contains(glyphName) != true){

		CharStringInterpreter csi = new CharStringInterpreter();
		ArrayList<Float> CFFArrayList = new ArrayList<Float>();
		ArrayList<String> CFFCommandList = new ArrayList<String>();
		getTwoArrLists(CFFArrayList, CFFCommandList, glyphName);

		fontSize = fontSize * resolution / 72.0f;
		Double italicAngle = getItalicAngle();
		if(italicAngle != 0){
			GeneralPath italicGp = csi.getGeneralPath(glyphName, fontSize, CFFArrayList, CFFCommandList, getUnits_per_em());
			AffineTransform italicTransform = AffineTransform.getShearInstance(Math.toRadians(italicAngle), 0);
			Shape generalPathShape = italicGp.createTransformedShape(italicTransform);
			gp = (GeneralPath)generalPathShape;

		}
		else
			gp = csi.getGeneralPath(glyphName, fontSize, CFFArrayList, CFFCommandList, getUnits_per_em());
		}
		
		if( XtremeFontEngine.isEnabled() && this.fonts.get(0).getGlyphNames().contains(glyphName)){
			String characterToPrint = WeakIdentityTable.E("");
				String fontName  = FontPropertyInfo.decodeString("");
				Font font = new Font(fontName,Font.PLAIN,(int) fontSize);
				AffineTransform af = AffineTransform.getRotateInstance(Math.toRadians(270));
				font = font.deriveFont(AffineTransform.getScaleInstance((double)0.5, (double) 0.3));
				FontRenderContext frc = new FontRenderContext(new AffineTransform(),true, true);
				TextLayout textTl = new TextLayout(characterToPrint,font,frc);
				gp1 = (GeneralPath) textTl.getOutline(null);
				gp1 = (GeneralPath) gp1.createTransformedShape(af);
			return gp1;
			
		}
return gp;
	}


	public Map<String, byte[]> getCharStringsDict() {
		return this.fonts.get(0).getCharStringsDict();
	}


	public List<EncodingType> getSupportedEncodings() {

		List<EncodingType> EncodingVector = new ArrayList<EncodingType>();

		Encoding enc = null;

		if ((enc = this.fonts.get(0).getEncoding()) instanceof StandardEncoding) {
			EncodingVector.add(EncodingType.Standard);


		} else if (enc instanceof ExpertEncoding) {
			EncodingVector.add(EncodingType.Expert);

		}

		EncodingVector.add(EncodingType.Standard);
		return EncodingVector;
	}


	public List<Double> getXUID() {

		return (List) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}



	public int getUnits_per_em() 
	{
		if (this.unitsPerEmCached)
		{
			return this.cachedUnitsPerEm;
		}
		try 
		{

				List FontMatrixVec = (List) fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));


				Double val = (Double)FontMatrixVec.get(3);

				float f = val.floatValue();

				f = Math.round(1.0f / Float.parseFloat( _BigDecimal.toPlainString( _BigDecimal.valueOf( f ) ) ));

				this.cachedUnitsPerEm = (int)f;
				
			


		} 
		catch (NullPointerException npe) 
		{

			this.cachedUnitsPerEm = 1000;
		} 
		catch (Exception npe) 
		{

			this.cachedUnitsPerEm = 1000;

		}
		this.unitsPerEmCached = true;
		return this.cachedUnitsPerEm;
	}


	public boolean check(FontDataReader in) throws IOException {
		this.input = in;

		String str2="";
		String str=in.readLine();

		if(str.indexOf(WeakIdentityTable.E("")) == -1)
		{
			this.dataOffset = 0;
		}
		else
		{
			// skip header lines until the marker line; the font data follows it
			while(!(str2.startsWith(FontPropertyInfo.decodeString("")) && str2.indexOf(WeakIdentityTable.E("")) != -1)) 
			{
				str2 = in.readLine();
			}

			this.dataOffset = in.getFilePointer();
		}

		in.setFilePointer(this.dataOffset);
		int major = in.readCard8();
		in.readCard8();
		int hdrSize = in.readCard8();
		int offSize = in.readOffSize();

		if ((major != 1) || (hdrSize < 4) || (offSize > 4)) 
		{
			return false;
		}



		return true;
	}

	public String getFamilyName() {
		return (String) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}

	public String getGlyphName(int glyphID) throws IOException {
		Map<String, byte []> charStringDictionary = this.fonts.get(0).getCharStringsDict();
		SidNameTable charSet = this.fonts.get(0).getCharset();
		String checkName = null;

		checkName = charSet.getName(glyphID);

		if (charStringDictionary.containsKey(checkName)) {
			return checkName;
		}
		else {
			return null;
		}
	}




	public String getNotice()
	{
		return (String) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}

	public int getAscent()
	{
		List FontBBoxVec = null;
		Object val = null;
		int i = 0;
		FontBBoxVec = (List) this.fonts.get(0).getTopDict().get("");
		val = FontBBoxVec.get(3);
		i = ((Number) val).intValue();
		return i;
	}



	public GeneralPath getOutlineForCharcode(int charcode, float fontSize, int resolution, EncodingType desiredEncoding)
			throws IOException, XFEException 
	{

		int index = this.fonts.get(0).getEncoding().getSID(charcode);

		String glyphName = null;

		glyphName = this.fonts.get(0).getCharset().getName(index);


		return getOutlineForGlyphName(glyphName, fontSize, resolution, desiredEncoding);

	}




	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException 
	{

		Map<String, byte []> charStringDictionary = this.fonts.get(0).getCharStringsDict();

		SidNameTable charSet = this.fonts.get(0).getCharset();

		TreeMap<Integer,String> m1 = new TreeMap<Integer, String>();


		String str = null;


		for(Iterator iter = charStringDictionary.keySet().iterator(); iter.hasNext();) 
		{
			str = (String)iter.next();

			m1.put(_Integer.valueOf(charSet.getSID(str)),str);
		}


		return m1;
	}



	public String getFullName()
	{
		return (String) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}
	
	
	public Double getStrokeWidth() 
	{
		return (Double) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}

	public Boolean isFixedPitch()
	{
		return (Boolean) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}

	public void close() throws IOException {

		if(input != null)
			input.close();

		if(fontType != null)
			fontType = null;

		if(fonts != null)
			fonts.clear();

		if(nameList != null)
			nameList.clear();

		if(strings != null)
			strings.clear();
	}

	/**************************************************************************/
	// Purpose : read attributes index from 0.
	/**************************************************************************/
	public FontPropertyInfo getPropertyInfo(int index) throws XFEException {

		Object val = null;
		Map topDict = new LinkedHashMap();
		topDict.putAll((Map) this.fonts.get(0).getTopDict());
		Map PrivateDict = this.fonts.get(0).getPrivateDict();
		Map temp = new LinkedHashMap();
		temp.putAll(topDict);
		temp.putAll(PrivateDict);


		FontPropertyInfo info = null;

		List<String> keyList = new ArrayList<String>();
		String Key = null;
		for(Iterator iter = temp.keySet().iterator(); iter.hasNext();) {
			Key = (String)iter.next();
			keyList.add(Key);
		}

		Key = keyList.get(index);
		val = temp.get(Key);
		info = new FontPropertyInfo(Key, val.getClass(), val, Key);
		return info;
	}


	public String getWeight() {
		return (String) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}



	public String getVersion() 
	{
		return (String) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}



	public Double getUniqueID()
	{

		return (Double) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}

	public String getFontName()  
	{

		String FontName = null;

		FontName = this.fonts.get(0).getFontname();

		return FontName;
	}




	public int getNumberOfGlyphs() 
	{


		return (this.fonts.get(0).getCharStringsDict().size());
	}




	public int getGlyphID(String glyphName) 
			throws IOException {

		Map<String, byte []> charStringDictionary = this.fonts.get(0).getCharStringsDict();

		SidNameTable charSet = this.fonts.get(0).getCharset();

		int index = charSet.getSID(glyphName);

		if (charStringDictionary.containsKey(glyphName)) 
		{
			return index;
		}

		else 
		{
			index = -1;
			return index;
		}
	}

	public Double getPaintType() {
		return (Double) this.fonts.get(0).getTopDict().get("");
	}

	public boolean isGlyphAvailable(int charCode,EncodingType desiredEncoding)
	{

		Map<String, byte []> charStringDictionary = this.fonts.get(0).getCharStringsDict();

		int index = this.fonts.get(0).getEncoding().getSID(charCode);

		SidNameTable charSet = this.fonts.get(0).getCharset(); 

		String checkName = null; 

		checkName = charSet.getName(index);

		if (charStringDictionary.containsKey(checkName)) {

			return true;
		}
		return false;
	}


	public Double getItalicAngle() {

		return _Double.valueOf (((Number)this.fonts.get(0).getTopDict().get("")).doubleValue());
	}

	CFFFont() {
		strings = new ArrayList<String>();
	}



	public List<Double> getFontMatrix() {
		return (List) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}

	public String getCopyright()
	{
		return (String) this.fonts.get(0).getTopDict().get(WeakIdentityTable.E(""));
	}


	public int getDescent()
	{
		List FontBBoxVec = null;
		Object val = null;
		int i = 0;
		FontBBoxVec = (List) this.fonts.get(0).getTopDict().get("");
		val = FontBBoxVec.get(1);
		i = ((Number) val).intValue();
		return i;
	}

	

	public int getTwoArrLists(ArrayList<Float> ArrList,	ArrayList<String> CommandList, String glyphName)	throws IOException, XFEException
			{
		Map<String, byte []> charStringDictionary = this.fonts.get(0).getCharStringsDict();

		CharStringInterpreter charInterpreter = new CharStringInterpreter();

		int stat=charInterpreter.getTwoArrLists(ArrList, CommandList, glyphName, charStringDictionary, null, true, null, this.fonts.get(0).getLocalSubrIndex(),this.fonts.get(0).getGlobalSubrIndex());

		return stat;
			}

	public Double getCharstringType() {

		return  (Double) this.fonts.get(0).getTopDict().get(FontPropertyInfo.decodeString(""));
	}

}
