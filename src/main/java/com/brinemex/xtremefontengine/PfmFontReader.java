package com.brinemex.xtremefontengine;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.lang._Integer;
import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;

class PfmFontReader extends Type1Handler implements IType1PFM
{

	private String deviceType;
	private String windowsName;
	private String postscriptName;

	private Method[] reflectMethods;

	private short version;
	private int size;
	private String copyright;
	private short type;
	private short point;
	private short vertRes;
	private short horizRes;
	private short ascent;
	private short internalLeading;
	private short externalLeading;
	private byte italic;
	private byte underline;
	private byte strikeOut;
	private short weight;
	private byte charSet;
	private short pixWidth;
	private short pixHeight;
	private byte pitchAndFamily;
	private short avgWidth;
	private short maxWidth;
	private byte firstChar;
	private short lastChar;
	private byte defaultChar;
	private byte breakChar;
	private short widthBytes;
	private int device;
	private int face;
	private int bitsPointer;
	private int bitsOffset;
	private short sizeFields;
	private int extMetricsOffset;
	private int extentTable;
	private int originTable;
	private int kernPairTable;
	private int trackKernTable;
	private int driverInfo;
	private int reserved;

	// extended metrics data members
	private short extTextMetricsSize;
	private short pointSize;
	private short orientation;
	private short masterHeight;
	private short minScale;
	private short maxScale;
	private short masterUnits;
	private short capHeight;
	private short xHeight;
	private short lowerCaseAscent;
	private short lowerCaseDescent;
	private short slant;
	private short superScript;
	private short subScript;
	private short superScriptSize;
	private short subScriptSize;
	private short underlineOffset;
	private short underlineWidth;
	private short doubleUpperUnderlineOffset;
	private short doubleLowerUnderlineOffset;
	private short doubleUpperUnderlineWidth;
	private short doubleLowerUnderlineWidth;
	private short strikeOutOffset;
	private short strikeOutWidth;
	private short kernPairs;
	private short kernTracks;

	private short minWidth;
	private Hashtable charWidthTable;
	private Hashtable kernTable;
	
	FontDataReader fontFile;
	
	

	public short getXHeight() {
	return xHeight;
	}


	public Hashtable getKernTable() {
	return kernTable;
	}


	public int getKernPairTable() {
	return kernPairTable;
	}

	private void readCharWidths() throws IOException {
	this.fontFile.seek(extentTable);
	this.minWidth = maxWidth;
	for (short i = (short) firstChar; i <= lastChar; i++) {
	
	charWidthTable.put(i,(short)readWord());
	if (((Short) charWidthTable.get(i)).shortValue() < minWidth)
		minWidth = (Short) charWidthTable.get(i);
	}
	}
	public PfmFontReader() {
	charWidthTable = new Hashtable();
	kernTable = new Hashtable();
	}


	public short getKernPairs() {
	return kernPairs;
	}


	public String getCopyright() {
	return copyright;
	}


	public short getWidthBytes() {
	return widthBytes;
	}


	public short getSizeFields() {
	return sizeFields;
	}


	public short getDoubleLowerUnderlineWidth() {
	return doubleLowerUnderlineWidth;
	}


	public int getOriginTable() {
	return originTable;
	}


	public int getAscent() {
	return ascent;
	}


	public short getMinScale() {
	return minScale;
	}


	public short getStrikeOutWidth() {
	return strikeOutWidth;
	}


	public int getTrackKernTable() {
	return trackKernTable;
	}


	public short getUnderlineOffset() {
	return underlineOffset;
	}


	public short getPixWidth() {
	return pixWidth;
	}


	public int getSize() {
	return size;
	}


	public short getDoubleLowerUnderlineOffset() {
	return doubleLowerUnderlineOffset;
	}

	public short getWeight() {
	return weight;
	}


	private void readHeader() throws IOException {
	this.fontFile.seek(117);
	sizeFields = (short) readWord();
	extMetricsOffset = (int) readDword();
	extentTable = (int) readDword();
	originTable = (int) readDword();
	kernPairTable = (int) readDword();
	trackKernTable = (int) readDword();
	driverInfo = (int) readDword();
	reserved = (int) readDword();
	}


	public short getExtTextMetricsSize() {
	return extTextMetricsSize;
	}


	public byte getStrikeOut() {
	return strikeOut;
	}


	public short getSuperScriptSize() {
	return superScriptSize;
	}


	public Hashtable getCharWidthTable() {
	return charWidthTable;
	}


	public short getHorizRes() {
	return horizRes;
	}


	public short getVersion() {
	return version;
	}


	public short getSubScript() {
	return subScript;
	}


	public short getLastChar() {
	return lastChar;
	}


	public short getSubScriptSize() {
	return subScriptSize;
	}


	public short getKernTracks() {
	return kernTracks;
	}


	public short getPixHeight() {
	return pixHeight;
	}


	public byte getItalic() {
	return italic;
	}


	public byte getCharSet() {
	return charSet;
	}


	public String getWindowsName() {
	return windowsName;
	}


	public int getBitsPointer() {
	return bitsPointer;
	}


	public short getMasterUnits() {
	return masterUnits;
	}


	public FontPropertyInfo getPropertyInfo() {
	return null;
	}


	public int getExtentTable() {
	return extentTable;
	}


	public short getType() {
	return type;
	}


	public short getExternalLeading() {
	return externalLeading;
	}


	public short getOrientation() {
	return orientation;
	}


	public int getExtMetricsOffset() {
	return extMetricsOffset;
	}


	// reads a little-endian dword
	private long readDword() throws IOException {
	int word1 = fontFile.readInt();
	return      ( (word1 & 0xff000000) >>> 24)
	+ ( (word1 & 0x00ff0000) >>> 8)
	+ ( (word1 & 0x0000ff00) << 8)
	+ ( (word1 & 0x000000ff) << 24);
	}


	public short getPoint() {
	return point;
	}


	public short getPointSize() {
	return pointSize;
	}


	private short readUnsignedByte() throws IOException {
	
	short tempByte = fontFile.readByte();
	short data = (short) (((tempByte & 0xf0)>>>4) << 4);
	return (short) (data + (tempByte & 0x0f));
	}


	public short getLowerCaseAscent() {
	return lowerCaseAscent;
	}


	public byte getDefaultChar() {
	return defaultChar;
	}


	public int getPropertyCount() {
	return 0;
	}


	public short getStrikeOutOffset() {
	return strikeOutOffset;
	}


	public byte getBreakChar() {
	return breakChar;
	}


	public short getInternalLeading() {
	return internalLeading;
	}


	public short getMasterHeight() {
	return masterHeight;
	}


	public int getDriverInfo() {
	return driverInfo;
	}


	private void readKernPairs() throws IOException {
	this.fontFile.seek(kernPairTable);
	int count;
	int wordKernPairs = (short) readWord();

	for (count = 0; count < wordKernPairs; count++) {

	byte chr1 = (byte) readUnsignedByte();
	byte chr2 = (byte) readUnsignedByte();
	int value = (short) readWord();

	if (value > 32768)
		value = -(65536 - value);

	Hashtable kernValue = (Hashtable) kernTable.get(_Integer.valueOf(chr1));
	if (kernValue == null)
		kernValue = new Hashtable();
	if (!kernValue.containsKey(_Integer.valueOf(chr2)))
		kernValue.put(_Integer.valueOf(chr2), _Integer.valueOf(value));
	if (!kernTable.containsKey(_Integer.valueOf(chr1)))
		kernTable.put(_Integer.valueOf(chr1), kernValue);
	}
	}


	private void readExtMetrics() throws IOException {
	this.fontFile.seek(extMetricsOffset);
	extTextMetricsSize = (short) readWord();
	pointSize = (short) readWord();
	orientation = (short) readWord();
	masterHeight = (short) readWord();
	minScale = (short) readWord();
	maxScale = (short) readWord();
	masterUnits = (short) readWord();
	capHeight = (short) readWord();
	xHeight = (short) readWord();
	lowerCaseAscent = (short) readWord();
	lowerCaseDescent = (short) readWord();
	slant = (short) readWord();
	superScript = (short) readWord();
	subScript = (short) readWord();
	superScriptSize = (short) readWord();
	subScriptSize = (short) readWord();
	underlineOffset = (short) readWord();
	underlineWidth = (short) readWord();
	doubleUpperUnderlineOffset = (short) readWord();
	doubleLowerUnderlineOffset = (short) readWord();
	doubleUpperUnderlineWidth = (short) readWord();
	doubleLowerUnderlineWidth = (short) readWord();
	strikeOutOffset = (short) readWord();
	strikeOutWidth = (short) readWord();
	kernPairs = (short) readWord();
	kernTracks = (short) readWord();
	}


	public short getUnderlineWidth() {
	return underlineWidth;
	}


	public short getVertRes() {
	return vertRes;
	}

	/// readString
	public String readStringPFM()
	throws IOException {
	StringBuffer str = new StringBuffer();
	int chr = 1;

	chr = fontFile.read();
	while (chr > 0) {
	str.append((char) chr);
	chr = fontFile.read();
	}

	if (chr == -1) {
	throw new EOFException(FormatterClosedException_.E(""));
	}

	String tempString = str.toString();

	return tempString;
	}


	public String getPostscriptName() {
	return postscriptName;
	}


	// reads a little-endian word
	private int readWord() throws IOException {
	short data = fontFile.readShort();
	return     ((data & 0xff00) >>> 8)
	+ ((data & 0x00ff) << 8);
	}


	public short getDoubleUpperUnderlineWidth() {
	return doubleUpperUnderlineWidth;
	}


	public int getReserved() {
	return reserved;
	}


	public byte getFirstChar() {
	return firstChar;
	}


	public short getSuperScript() {
	return superScript;
	}


	public byte getUnderline() {
	return underline;
	}


	/// readName (NamesTable)
	private void readNames() throws IOException {
	List buffer = new ArrayList();

	byte chr;

	if (device > 0) {
	this.fontFile.seek(device);
	chr = (byte) readUnsignedByte();

	while (chr != 0) {
	buffer.add((Byte) chr);
	chr = (byte) readUnsignedByte();
	}
	byte[] array = new byte[buffer.size()];

	for (int i = 0; i < buffer.size(); i++) {
	array[i] = (Byte) buffer.get(i);
	}
	this.deviceType = new String(array);
	buffer.clear();
	}

	if (face > 0) {
	this.fontFile.seek(face);
	chr = (byte) readUnsignedByte();

	while (chr != 0) {
	buffer.add((Byte) chr);
	chr = (byte) readUnsignedByte();
	}
	byte[] array = new byte[buffer.size()];

	for (int i = 0; i < buffer.size(); i++) {
	array[i] = (Byte) buffer.get(i);
	}
	this.windowsName = new String(array);
	buffer.clear();
	}

	if (driverInfo > 0) {
	this.fontFile.seek(driverInfo);
	chr = (byte) readUnsignedByte();

	while (chr != 0) {
	buffer.add((Byte) chr);
	chr = (byte) readUnsignedByte();
	}
	byte[] array = new byte[buffer.size()];

	for (int i = 0; i < buffer.size(); i++) {
	array[i] = (Byte) buffer.get(i);
	}
	this.postscriptName = new String(array);
	buffer.clear();
	}
	}


	public short getDoubleUpperUnderlineOffset() {
	return doubleUpperUnderlineOffset;
	}


	public int getFace() {
	return face;
	}


	public short getAvgWidth() {
	return avgWidth;
	}


	public int getBitsOffset() {
	return bitsOffset;
	}


	public short getCapHeight() {
	return capHeight;
	}


	public String getDeviceType() {
	return deviceType;
	}


	public short getMinWidth() {
	return minWidth;
	}


	public short getMaxScale() {
	return maxScale;
	}


	public short getSlant() {
	return slant;
	}
	
	
	
	/// reads all PFM data
	private void readAll() throws IOException {
	this.readBasicHeader();
	this.readHeader();
	if (extMetricsOffset > 0)
	this.readExtMetrics();
	this.readNames();
	if (extentTable > 0)
	this.readCharWidths();
	if (kernPairTable > 0)
	this.readKernPairs();
	}
	
	
	public short getLowerCaseDescent() {
	return lowerCaseDescent;
	}
	
	
	boolean loadFont(FontDataReader reader, boolean isPFBfound,
	    	boolean isPFMfound, boolean isAFMfound, String  pfbPath,
	    	String  pfmPath, String afmPath)		throws IOException
	{
	    	int firstWord, secondWord;
	
	    	
	    	this.fontFile = reader;
	    	int flen = (int) this.fontFile.length();
	        byte[] fontData1 = new byte[flen];
	        byte[] fontData=new byte[flen];
	        
	    	if (fontData1 == null || fontData1.length <= 0)
	    		return isPFMfound;
	    
	    	
	    	this.fontFile.seek(0);
	    	firstWord = readWord();
	    	
	
	    	this.fontFile.skipBytes(64);
	    	secondWord = readWord();
	     	
	    	if (firstWord == 256 && secondWord == 129)
	    		isPFMfound = true;
	
	    	if (isPFMfound) { /// check with PFB
	    		pfmPath = fontFile.getAbsoluteFilePath();
	    		if (!isPFBfound) {
	    			File file = null;
	    			for (String fileVal : new String[] {WeakIdentityTable.E(""),
	    					FormatterClosedException_.E(""), WeakIdentityTable.E(""),
	    					FormatterClosedException_.E(""), WeakIdentityTable.E(""),
	    					FormatterClosedException_.E(""), WeakIdentityTable.E(""),
	    					FormatterClosedException_.E("")}) {
	    				file = new File(pfmPath.substring(0, pfmPath.length() - 4)
	    						+ fileVal);
	    				if (file.exists()) {
	    					Type1Font type1 = new Type1Font();
	    				
	    					
	    					type1.checkHeader(fontFile, isPFBfound, isPFMfound, isAFMfound, pfbPath,
	    					     	pfmPath, afmPath);
	    					
	    					isPFBfound = true;
	    					pfbPath = pfmPath.substring(0, pfmPath.length() - 4)
	    							+ fileVal;
	    					break;
	    				}
	
	    			}
	    		}
	    		if(!isAFMfound) 
	    		{
	    			File file = null;
	    			for (String fileVal : new String[] {WeakIdentityTable.E(""),
	    					FormatterClosedException_.E(""),
	    					WeakIdentityTable.E(""),
	    					FormatterClosedException_.E(""),
	    					WeakIdentityTable.E(""),
	    					FormatterClosedException_.E(""),
	    					WeakIdentityTable.E(""),FormatterClosedException_.E("")}) 
	    			{
	    				
	    				file = new File(pfmPath.substring(0, pfmPath.length() - 4)
	    						+ fileVal);
	               
	    				if (file.exists()) {
	    					FontStreamLoader streamloader = new FontStreamLoader();
	    					
	    					streamloader.loadFont(fontFile, isPFBfound, isPFMfound, isAFMfound,
	    							pfbPath, pfmPath, afmPath);
	               
	    					isAFMfound = true;
	    					afmPath = pfmPath.subSequence(0, pfmPath.length() - 4)
	    							+ fileVal;
	              
	    					break;
	    				}
	
	    			}
	
	    		}

	    		this.readAll();
	    	}
	return isPFMfound;	            
	}
	/// readHeader (header)
	private void readBasicHeader() throws IOException {
	
	this.fontFile.seek(0);
	this.version = (short) readWord();
	this.size = (int) readDword();
	byte[] temp = new byte[60];
	
	
	fontFile.read(temp, 0, temp.length);
	this.copyright = new String(temp);
	
	
	this.type = (short) readWord();
	this.point = (short) readWord();
	this.vertRes = (short) readWord();
	this.horizRes = (short) readWord();
	this.ascent = (short) readWord();
	this.internalLeading = (short) readWord();
	this.externalLeading = (short) readWord();
	this.italic = (byte) readUnsignedByte();
	this.underline = (byte) readUnsignedByte();
	this.strikeOut = (byte) readUnsignedByte();
	this.weight = (short) readWord();

	this.charSet = (byte) readUnsignedByte();
	this.pixWidth = (short) readWord();
	this.pixHeight = (short) readWord();
	this.pitchAndFamily = (byte) readUnsignedByte();
	this.avgWidth = (short) readWord();
	this.maxWidth = (short) readWord();
	this.firstChar = (byte) readUnsignedByte();
	this.lastChar = (readUnsignedByte());
	this.defaultChar = (byte) readUnsignedByte();
	this.breakChar = (byte) readUnsignedByte() ;
	this.widthBytes = (short) readWord();

	 this.device = (int) readDword();
	this.face = (int) readDword() ;
	this.bitsPointer = (int) readDword();
	this.bitsOffset = (int) readDword() ;
	}


	public short getMaxWidth() {
	return maxWidth;
	}


	public byte getPitchAndFamily() {
	return pitchAndFamily;
	}


	public int getDevice() {
	return device;
	}				
}
