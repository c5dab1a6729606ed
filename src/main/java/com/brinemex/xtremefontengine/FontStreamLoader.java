/*
 * Parses an Adobe Font Metrics text file into header properties, per-glyph metrics, track kerning
 * levels, kerning pairs and composite glyphs, and answers lookups over them. loadFont accepts only
 * a FontFileReader whose first word is StartFontMetrics, rewinds the file and calls readAfmFile.
 * readAfmFile moves through the header, character metrics, track kerning, kern pairs and
 * composites in that order, and the Boolean flag fields pass control from one phase to the next.
 * Each keyword becomes a Token, and TokenIndexMap.tokenCodes turns it into the integer that picks
 * a switch case. The lookup methods scan the filled lists linearly, and getPropertyCount and
 * getPropertyInfo expose properties through reflection.
 */
package com.brinemex.xtremefontengine;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;


/**
 * @see IType1AFM
 */
@SuppressWarnings("unchecked")
class FontStreamLoader extends Type1Handler implements IType1AFM, IType1AFMAttributes  {
	

	/**
	 * Header text values stay null until their keyword is parsed. fullName, familyName and notice
	 * are built by appending words, and nothing resets them, so a repeated keyword line appends to
	 * the earlier value.
	 */
	private String fullName, familyName,version, notice,encodingScheme;
	
	/**
	 * These keep the int default 0 when their keyword is absent, so 0 cannot be told apart from a
	 * missing entry.
	 */
	private int mappingScheme,stdHW,stdVW,escChar,characters,underlinePosition,underlineThickness;
	private String[] blendAxisTypes;
	private String[] blendDesignPositions;
	private int[] weightVector;
	private String characterSet;
	private boolean isBaseFont;
	private int[] vVector;
	private boolean fixedV;
	private float  capHeight,xHeight,ascender,descender;
	private double italicAngle;
	private int[] charWidth;
	private FontDataReader writer;
	/**
	 * readAfmFile writes the FontBBox values into this same array in place. If setFontBBox ran
	 * first, the caller's array is the one that gets overwritten.
	 */
	private int[] fontBBox={0,0,0,0};
	private LinkedList<String> blendDesignMap;
	private boolean isFixedPitch;
	private int direction;
	private int charMetricsCount;
	private int trackKernValue;
	/**
	 * Phase flags for readAfmFile, kept as fields rather than locals. inTrackKernSection starts
	 * true so the track kerning loop runs until EndTrackKern clears it. Nothing resets any of
	 * them, so a second parse on the same instance starts from the states the first parse left.
	 */
	private  Boolean charMetricsStarted=false,charMetricsEnded=false,inTrackKernSection=true,kernDataEnded=false,compositesEnded=false;
	/**
	 * Set at the end of one phase to choose which later phase of readAfmFile runs:
	 * trackKernSectionFound selects track kerning, kernPairsStarted selects kern pairs, and
	 * kernPairsSeen selects composites.
	 */
	private Boolean trackKernSectionFound=false,kernPairsSeen=false,kernPairsStarted=false;
	public String fontName;
	/**
	 * The glyph record being filled from the current metrics line. A new one is created for each
	 * line and added to charMetricslist.
	 */
	public GlyphInfo afmcharmetrics;
	CompositeGlyph currentComposite;
	CompositeComponent currentCompositeElement;
	/**
	 * Glyphs in file order. Every per-glyph lookup scans this list from the front and stops at the
	 * first match.
	 */
	public LinkedList<GlyphInfo> charMetricslist;
	TrackKernLevel currentTrackKern ;
	public LinkedList<TrackKernLevel> kernTrackList;
	public LinkedList<KerningTable> kernPairList;
	public LinkedList<CompositeGlyph> compositeCharList;
	/**
	 * Collects the pairs of the kern pair block being read. When EndKernPairs arrives it is stored
	 * into currentKernPair, which getKernPairValue reads.
	 */
	KernSubtable currentKernPairTable ;
	KerningTable currentKernPair  ;
	private String[] unusedStrings,kernParts;
	private String weight;
	/**
	 * Each constant's name must equal a keyword exactly, case included, because toToken relies on
	 * valueOf. Ordinals index TokenIndexMap.tokenCodes, so adding or reordering constants also
	 * needs that table updated, or the keyword maps to 0 and matches no case.
	 */
	public enum Token {
		              FontName,
		              FullName,
		              FamilyName,
		              Weight,
		              FontBBox,
		              Version,
		              Notice,
		              EncodingScheme,
		              MappingScheme,
		              StdHW,
		              StdVW,
		              BlendAxisType,
				      BlendDesignMap,
				      BlendDesignPositions,
		              WeightVector,
		              EscChar,
		              CharacterSet,
		              IsBaseFont,
		              Characters,
		              VVector,
		              IsFixedV,
                      CapHeight,XHeight,Ascender,Descender,UnderlinePosition,UnderlineThickness,ItalicAngle,
                      CharWidth,IsFixedPitch,
                      StartDirection,
                      StartCharMetrics,
                      StartFontMetrics,
                      Comment,C,CH,
                      WX,W0X,W1X,	WY,
                      W0Y,W1Y,W,W0,
                      W1,VV,N,
                      B,L,
                      EndCharMetrics,
                      StartTrackKern,
                      TrackKern,
                      EndTrackKern,
                      StartKernPairs,
                      StartKernPairs0,
                      StartKernPairs1,
                      KP,
                      KPH,
                      KPX,
                      KPY,
                      EndKernData,
                      EndKernPairs,
                      StartComposites,
                      CC,
                      PCC,
                      EndComposites,
                      NULL;

		/**
		 * Any word that is not exactly a constant name throws IllegalArgumentException. The
		 * switches in readAfmFile catch only NoSuchElementException, so such a word ends the parse
		 * with that exception.
		 */
		public static Token toToken(String str) {
			return valueOf(str);
		}
	}
    final Token nullToken;

	
	/**
	 * Creating the lists here means lookups on an unparsed instance scan nothing and return their
	 * not-found values, instead of failing on a null list.
	 */
	FontStreamLoader(){
	nullToken=Token.NULL;
	blendDesignMap=new LinkedList<String>();
    charMetricslist=new LinkedList<GlyphInfo>();
    kernTrackList=new LinkedList<TrackKernLevel>();
    kernPairList=new LinkedList<KerningTable>();
    compositeCharList=new LinkedList<CompositeGlyph>();
	}
public int getCharIndex(String Pcharname) {
	
	// Pcharname goes to String.matches, so it is read as a regular expression. For example, "a.*"
	// matches the first glyph whose name starts with "a". Integer.MAX_VALUE means no glyph
	// matched.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(Pcharname)) {
			return (int) glyph.CharIndex;
		}
	}
	return java.lang.Integer.MAX_VALUE;
	}

	
public String getCharName(int charindex) {
	// Returns the name of the first glyph whose C code equals charindex, or null when none does.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharIndex == (int) charindex) {
			return  glyph.CharName;
		}
		
	}
	return null;
	}

public String getCharName(String charindex) {
	// Exact, case-sensitive comparison with the CH value exactly as it was stored from the file,
	// or null when no glyph matches.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharInderHex.equals((String) charindex)) {
			return  glyph.CharName;
		}
	}
	
	return null;
	}

/**
 * direction 0 prefers the W0 pair, then W, then the single values W0X, W0Y, WX and WY. direction 1
 * follows the same order with W1, W1X and W1Y. A single value is returned as {value, MAX_VALUE},
 * so a glyph with only WX 500 gives {500, 2147483647}. The result is null when the direction is
 * not 0 or 1, or when no matching glyph has any width.
 */
public int[] getCharWidth(String charname,int direction) {
	int[] result=new int[2];
	result[0]=java.lang.Integer.MAX_VALUE;
	result[1]=java.lang.Integer.MAX_VALUE;
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();
	GlyphInfo glyph = null;

	while (iter.hasNext()) {
		glyph = iter.next();
		if (direction==0) {
			if (glyph.CharName.matches(charname)) {
			// The code treats Integer.MAX_VALUE as an unset width. A pair array is returned as the
			// glyph's own array, so changing it changes the stored metrics.
			if (glyph.W0[0]!=Integer.MAX_VALUE) return (result=glyph.W0);
			else if (glyph.W[0]!=Integer.MAX_VALUE) return (result=glyph.W);
			else if (glyph.W0X!=Integer.MAX_VALUE) {result[0]=glyph.W0X; return (result);}
			else if (glyph.W0Y!=Integer.MAX_VALUE) {result[0]=glyph.W0Y; return (result);}
			else if (glyph.WX!=Integer.MAX_VALUE) {result[0]=glyph.WX; return (result);}
			else if (glyph.WY!=Integer.MAX_VALUE) {result[0]=glyph.WY; return (result);}
			}
		}
			
		else if (direction==1)
			if (glyph.CharName.matches(charname)) {
			if (glyph.W1[0]!=Integer.MAX_VALUE) return (result=glyph.W1);
			else if (glyph.W[0]!=Integer.MAX_VALUE) return (result=glyph.W);
			else if (glyph.W1X!=Integer.MAX_VALUE) {result[0]=glyph.W1X; return (result);}
			else if (glyph.W1Y!=Integer.MAX_VALUE) {result[0]=glyph.W1Y; return (result);}
			else if (glyph.WX!=Integer.MAX_VALUE) {result[0]=glyph.WX; return (result);}
			else if (glyph.WY!=Integer.MAX_VALUE) {result[0]=glyph.WY; return (result);
			
		}
	}
		
	}
	return null;
	}

/**
 * Unlike the other lookups, the name is compared exactly through compareTo and not as a regular
 * expression. The four values are copied into a new array, so callers cannot alter the stored box.
 * The result is null when the name is absent.
 */
public int[] getCharBounding(String pcharname) {
	int[] bounding=new int[4];
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();
	GlyphInfo glyph = null;

	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.compareTo(pcharname)==0) {
			bounding[0] = glyph.charbounding[0];
			bounding[1] = glyph.charbounding[1];
			bounding[2] = glyph.charbounding[2];
			bounding[3] = glyph.charbounding[3];
			return bounding;
			}
		}
		
		return null;
}
/**
 @see IType1AFM#getCharWidth_WX(String)
 */
public int getCharWidth_WX(String charname) {
	// Only the first glyph whose name matches decides the result. If that glyph has no WX,
	// MAX_VALUE is returned even when a later matching glyph has one.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.WX!=Integer.MAX_VALUE) return (int)glyph.WX;
			else return java.lang.Integer.MAX_VALUE;
			}
	
		
	}
	return java.lang.Integer.MAX_VALUE;
	}

public int getCharWidth_W0X(String charname) {
	// Same first-match rule as getCharWidth_WX, here for W0X, with MAX_VALUE for both "no glyph"
	// and "no value".
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.W0X!=Integer.MAX_VALUE) return (int)glyph.W0X;
			else return java.lang.Integer.MAX_VALUE;
			}
	
		
	}
	return java.lang.Integer.MAX_VALUE;
	}

public int getCharWidth_W1X(String charname) {
	// Same first-match rule, for W1X.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.W1X!=Integer.MAX_VALUE) return (int)glyph.W1X;
			else return java.lang.Integer.MAX_VALUE;
			}
	
		
	}
	return java.lang.Integer.MAX_VALUE;
	}

public int getCharWidth_WY(String charname) {
	// Same first-match rule, for WY.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.WY!=Integer.MAX_VALUE) return (int)glyph.WY;
			else return java.lang.Integer.MAX_VALUE;
			}
	
		
	}
	return java.lang.Integer.MAX_VALUE;
	}

public int getCharWidth_W0Y(String charname) {
	// Same first-match rule, for W0Y.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if ( glyph.W0Y!=Integer.MAX_VALUE) return (int) glyph.W0Y;
			else return java.lang.Integer.MAX_VALUE;
			}
	
		
	}
	return java.lang.Integer.MAX_VALUE;
	}

public int getCharWidth_W1Y(String charname) {
	// Same first-match rule, for W1Y.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.W1Y!=Integer.MAX_VALUE) return (int)glyph.W1Y;
			else return java.lang.Integer.MAX_VALUE;
			}
	
		
	}
	return java.lang.Integer.MAX_VALUE;
	}

public int[] getCharWidth_W0(String charname) {
	// Returns the stored W0 array itself, not a copy, or null when the first matching glyph has
	// MAX_VALUE in slot 0 or no glyph matches.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.W0[0]!=Integer.MAX_VALUE) return glyph.W0;
			else return null;
			}
	
		
	}
	return null;
	}
public int[] getCharWidth_W1(String charname) {
	// Same as getCharWidth_W0 for the W1 pair.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.W1[0]!=java.lang.Integer.MAX_VALUE) return glyph.W1;
			else return null;
			}
	
		
	}
	return null;
	}
public int[] getCharWidth_W(String charname) {
	// Same as getCharWidth_W0 for the W pair.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			if (glyph.W[0]!=java.lang.Integer.MAX_VALUE) return glyph.W;
			else return null;
			}
	
		
	}
	return null;
	}
public int[] getVVector(String charname) {
	// Unlike the width lookups, the VV array is returned without checking whether the file set it.
	ListIterator<GlyphInfo> iter = charMetricslist.listIterator();

	GlyphInfo glyph = null;
	while (iter.hasNext()) {
		glyph = iter.next();
		if (glyph.CharName.matches(charname)) {
			return glyph.VV;
			}
	
		
	}
	return null;
	}
/**
 * @see IType1AFM#getWeightVector()
 */
public int[] getWeightVector() {
	return weightVector;
} /**
 * @see IType1AFM#isBaseFont()
 */
public boolean isBaseFont() {
	return isBaseFont;
}	/**
 * @see IType1AFM#isFixedPitch()
 */
	public boolean isFixedPitch() {
		return isFixedPitch;
	}/**
	 * @see IType1AFM#getCharWidth()
	 */
	public int[] getCharWidth() {
		return charWidth;
	} /**
	 * @see IType1AFM#getDirection()
	 */
	public int getDirection() {
		return direction;
	}
	/**
	 * @see IType1AFM#getFontBBox()
	 */
	public int[] getFontBBox() {
		// The live array is returned, so a caller's writes change the stored bounding box.
		return fontBBox;
	}/**
	 * @see IType1AFM#getItalicAngle()
	 */
	public Double getItalicAngle() {
		return italicAngle;
	}
	/**
	 * @see IType1AFM#getUnderlinePosition()
	 */
	public int getUnderlinePosition() {
		return underlinePosition;
	}

	/**
	 * @see IType1AFM#getUnderlineThickness()
	 */
	public int getUnderlineThickness() {
		return underlineThickness;
	}
	/**
	 * @see IType1AFM#getAscender()
	 */
	public float getAscender() {
		return ascender;
	}/**
	 * @see IType1AFM#getBlendAxisTypes()
	 */
	public String[] getBlendAxisTypes() {
		return blendAxisTypes;
	}

	/**
	 * @see IType1AFM#getBlendDesignMap()
	 */
	public LinkedList<String> getBlendDesignMap() {
		// readAfmFile never adds to this list, because BlendDesignMap has code 15 and the header
		// switch has no case for it.
		return blendDesignMap;
	}
	/**
	 * @see IType1AFM#getBlendDesignPositions()
	 */
	public String[] getBlendDesignPositions() {
		return blendDesignPositions;
	}

	/**
	 * @see IType1AFM#getCapHeight()
	 */
	public float getCapHeight() {
		return capHeight;
	}

	/**
	 * @see IType1AFM#getCharacters()
	 */
	public int getCharacters() {
		return characters;
	}

	/**
	 * @see IType1AFM#getCharacterSet()
	 */
	public String getCharacterSet() {
		return characterSet;
	}
	
	/**
	 * @see IType1AFM#getDescender()
	 */
	public float getDescender() {
		return descender;
	}

	/**
	 * @see IType1AFM#getEncodingScheme()
	 */
	public String getEncodingScheme() {
		return encodingScheme;
	}

	/**
	 * @see IType1AFM#getEscChar()
	 */
	public int getEscChar() {
		return escChar;
	}

	/**
	 * @see IType1AFM#getFamilyName()
	 */
	public String getFamilyName() {
		return familyName;
	}

	/**
	 * @see IType1AFM#getFullName()
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * @see IType1AFM#getMappingScheme()
	 */
	public int getMappingScheme() {
		return mappingScheme;
	}

	/**
	 * @see IType1AFM#getNotice()
	 */
	public String getNotice() {
		return notice;
	}


	/**
	 * @see IType1AFM#getStdVW()
	 */
	public int getStdVW() {
		return stdVW;
	}

	/**
	 * @see IType1AFM#getVersion()
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @see IType1AFM#getWeight()
	 */
	public String getWeight() {
		return weight;
	}
	/**
	 * @see IType1AFM#getVVector()
	 */
	public int[] getVVector() {
		return vVector;
	}

	/**
	 * @see IType1AFM#getXHeight()
	 */
	public float getXHeight() {
		return xHeight;
	}

	public int getStdHW() {
		return stdHW;
	}
	/**
	 * @see IType1AFM#isFixedV()
	 */
	public boolean isFixedV() {
		return fixedV;
	}
	
	/**
	 * @see IType1AFM#getPropertyCount()
	 */
	public int getPropertyCount() throws XFEException {
		// getDeclaredMethods gives no fixed order, so the kept methods are sorted by trimmed name.
		// That makes the indexes passed to getPropertyInfo stable across calls. Each call repeats
		// the reflection and rebuilds both arrays.
		List<Method> methodList = new ArrayList<Method>();
		try {
			 propertyMethods = Class.forName(FontPropertyInfo.H("")).getDeclaredMethods();
		}
		catch (SecurityException sException) {
			 // Reflection failures surface as XFEException, with the message looked up through
			 // ExceptionMessages.
			 throw new XFEException(ExceptionMessages.getString(FontFactory.E("")));
		}
		catch(ClassNotFoundException classNotException) {
			throw new XFEException(ExceptionMessages.getString(FontPropertyInfo.H("")));
		}
		
		List<Method> list = new ArrayList<Method>();
		List<Method> sortedList = new ArrayList<Method>();
     
     
		list.addAll(Arrays.asList(propertyMethods));
     
		for (int loop = 0; loop < list.size(); loop++) {
			Method m = list.get(loop);
			// Only methods whose names start with the FontFactory.E string become properties.
			if (m.getName().startsWith(FontFactory.E("")))
				sortedList.add(m);
			}
		// The comparator takes Object and casts, so the list must hold only Method entries.
		Collections.sort(sortedList,new Comparator<Object>() {
			public  int compare(Object p1,Object p2) {
				return (((Method) p1).getName().trim()).compareTo(((Method) p2).getName().trim());
			}
		});
     
		sortedMethods = new Method[sortedList.size()];
		for (int loop = 0; loop < sortedMethods.length; loop++)
			sortedMethods[loop] = (Method) sortedList.get(loop);
	 
		// propertyMethods is replaced by the filtered, sorted array, so getPropertyInfo indexes
		// only the kept methods.
		propertyMethods = null;
	 
		propertyMethods = new Method[sortedList.size()];
		for (int loop = 0; loop < sortedList.size(); loop++)
			propertyMethods[loop] = (Method) sortedList.get(loop);

		
		return propertyMethods.length;
	}
	
	/**
	 * @see IType1AFM#getPropertyInfo(int)
	 */
public FontPropertyInfo getPropertyInfo(int index) throws XFEException {
			
	// A lazy first call fills propertyMethods. An index outside 0 to count-1 throws
	// ArrayIndexOutOfBoundsException, which is not wrapped.
	if (propertyMethods == null) {
				getPropertyCount();
			}
			
		Method method = propertyMethods[index];
			
		try {
			// The display name and description come from PropertyNames and PropertyDescriptions,
			// keyed by the trimmed method name. The value comes from invoking the method on this
			// loader with no arguments.
			return new FontPropertyInfo(
					PropertyNames.getString(method.getName().trim()),
					method.getReturnType(),
					method.invoke(this,null),
					PropertyDescriptions.getString(method.getName().trim())
					);
		}
		catch (IllegalArgumentException iAException) {
			// Each reflective invocation failure is rethrown as XFEException.
			throw new XFEException(ExceptionMessages.getString(FontPropertyInfo.H("")));
		}
		catch (IllegalAccessException iaException) {
			throw new XFEException(ExceptionMessages.getString(FontFactory.E("")));
		}
		catch (InvocationTargetException itException) {
			throw new XFEException(ExceptionMessages.getString(FontPropertyInfo.H("")));
		}			
	}

/******************************************************* Setter methods  ***********************************************************************/
public void setAscender(float ascender) {
	this.ascender = ascender;
}

public void setBlendAxisTypes(String[] blendAxisTypes) {
	this.blendAxisTypes = blendAxisTypes;
}

public void setBlendDesignMap(LinkedList<String> blendDesignMap) {
	// Replaces the list object, so the earlier list given out by getBlendDesignMap no longer
	// reflects this loader.
	this.blendDesignMap = blendDesignMap;
}

public void setBlendDesignPositions(String[] blendDesignPositions) {
	this.blendDesignPositions = blendDesignPositions;
}

public void setBaseFont(boolean isBaseFont) {
	this.isBaseFont = isBaseFont;
}

public void setCapHeight(float capHeight) {
	this.capHeight = capHeight;
}

public void setCharacters(int characters) {
	this.characters = characters;
}

public void setFontName(String fontName) {
	this.fontName = fontName;
}

public void setCharacterSet(String characterSet) {
	this.characterSet = characterSet;
}

public void setCharWidth(int[] charWidth) {
	this.charWidth = charWidth;
}

public void setDescender(float descender) {
	this.descender = descender;
}

public void setDirection(int direction) {
	this.direction = direction;
}

public void setEncodingScheme(String encodingScheme) {
	this.encodingScheme = encodingScheme;
}

public void setEscChar(int escChar) {
	this.escChar = escChar;
}

public void setFamilyName(String familyName) {
	this.familyName = familyName;
}

public void setFixedPitch(boolean isFixedPitch) {
	this.isFixedPitch = isFixedPitch;
}

public void setFixedV(boolean isFixedV) {
	this.fixedV = isFixedV;
}

public void setFontBBox(int[] fontBBox) {
	// Stores the caller's array itself, so a later readAfmFile writes the FontBBox values into it.
	this.fontBBox = fontBBox;
}

public void setFullName(String fullName) {
	this.fullName = fullName;
}

public void setItalicAngle(double italicAngle) {
	this.italicAngle = italicAngle;
}

public void setMappingScheme(int mappingScheme) {
	this.mappingScheme = mappingScheme;
}

public void setNotice(String notice) {
	this.notice = notice;
}

public void setStdHW(int stdHW) {
	this.stdHW = stdHW;
}

public void setStdVW(int stdVW) {
	this.stdVW = stdVW;
}

public void setUnderlinePosition(int underlinePosition) {
	this.underlinePosition = underlinePosition;
}

public void setUnderlineThickness(int underlineThickness) {
	this.underlineThickness = underlineThickness;
}

public void setVersion(String version) {
	this.version = version;
}

public void setvVector(int[] vVector) {
	this.vVector = vVector;
}

public void setWeight(String weight) {
	this.weight = weight;
}

public void setWeightVector(int[] weightVector) {
	this.weightVector = weightVector;
}

public void setxHeight(float xHeight) {
	this.xHeight = xHeight;
}

/**
 * Stays null until getPropertyCount runs, and getPropertyInfo uses that null as its cue to fill
 * it.
 */
private Method[] propertyMethods;
private Method[] sortedMethods;

public LinkedList<Double> getTrackKernData() {
	// Each level contributes five values in the order Degree, MinPtsize, MinKern, MaxPtsize,
	// MaxKern. Two levels give ten entries, and level i's Degree sits at index 5*i. An empty list
	// means no TrackKern lines were parsed.
	LinkedList<Double> res =new LinkedList<Double>();
	ListIterator<TrackKernLevel> iter = kernTrackList.listIterator();
	TrackKernLevel level=null;
	while (iter.hasNext()) {
		level=iter.next();
		res.add(level.Degree);
		res.add(level.MinPtsize);
		res.add(level.MinKern);
		res.add(level.MaxPtsize);
		res.add(level.MaxKern);
		
	}
	return res;
}

/**
 * Results come in the order KPH, KP, KPX, KPY matches, each as its own list. KPH and KP hits hold
 * a marker string and then X and Y. A KPX hit holds a marker and X. A KPY hit holds a marker and
 * Y. Names are compared exactly.
 */
public LinkedList<LinkedList<String>> getKernPairValue(String pfirst,
		String pSecond) {
	LinkedList<String> lister = new LinkedList<String>();
	LinkedList<LinkedList<String>> kerning = new LinkedList<LinkedList<String>>();

	// Needs readAfmFile to have created currentKernPair and filled StartKernPair. That slot is set
	// only when a block opened by plain StartKernPairs reaches EndKernPairs.
	ListIterator<KerningPair> iterP =  currentKernPair.StartKernPair.KPHList.listIterator();
	ListIterator<KerningPair> iterP1 =  currentKernPair.StartKernPair.KPList.listIterator();
	ListIterator<KerningPair> iterP2 =   currentKernPair.StartKernPair.KPXList.listIterator();
	ListIterator<KerningPair> iterP3 =   currentKernPair.StartKernPair.KPYList.listIterator();

	KerningPair kern = null;
	// search for the first and second...of the pair in the KPHList
	while (iterP.hasNext()) {
		kern = iterP.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontPropertyInfo.H(""));
			lister.add(String.valueOf(kern.NumberX));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			// A fresh list after each hit keeps the entries in kerning from sharing one list.
			lister = new LinkedList<String>();
		}
	}

	// search for the first and second...of the pair in the KPList
	while (iterP1.hasNext()) {
		kern = iterP1.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontFactory.E(""));
			lister.add(String.valueOf(kern.NumberX));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	// search for the first and second...of the pair in the KPXList
	while (iterP2.hasNext()) {
		kern = iterP2.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontPropertyInfo.H(""));
			lister.add(String.valueOf(kern.NumberX));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}
	// search for the first and second...of the pair in the KPYList
	while (iterP3.hasNext()) {
		kern = iterP3.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontFactory.E(""));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}
	// the same iterators are searched again below; they are already exhausted
	while (iterP.hasNext()) {
		kern = iterP.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontPropertyInfo.H(""));
			lister.add(String.valueOf(kern.NumberX));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	while (iterP1.hasNext()) {
		kern = iterP1.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontFactory.E(""));
			lister.add(String.valueOf(kern.NumberX));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	while (iterP2.hasNext()) {
		kern = iterP2.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontPropertyInfo.H(""));
			lister.add(String.valueOf(kern.NumberX));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}
	while (iterP3.hasNext()) {
		kern = iterP3.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontFactory.E(""));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	while (iterP.hasNext()) {
		kern = iterP.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontPropertyInfo.H(""));
			lister.add(String.valueOf(kern.NumberX));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	while (iterP1.hasNext()) {
		kern = iterP1.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontFactory.E(""));
			lister.add(String.valueOf(kern.NumberX));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	while (iterP2.hasNext()) {
		kern = iterP2.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontPropertyInfo.H(""));
			lister.add(String.valueOf(kern.NumberX));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	while (iterP3.hasNext()) {
		kern = iterP3.next();
		if (kern.FirstChar.compareTo(pfirst) == 0
				&& kern.SecondChar.compareTo(pSecond) == 0) {
			lister.add(FontFactory.E(""));
			lister.add(String.valueOf(kern.NumberY));
			kerning.add(lister);
			lister = new LinkedList<String>();
		}
	}

	return kerning;
}

	public String getFontName(){
		return fontName;
	}

	// parts of a composite character: name, x and y displacement of each
	public String[] getCompositeData(String charname) {
		for (int i = 0; i < compositeCharList.size(); i++) {
			CompositeGlyph cg = (CompositeGlyph) compositeCharList.get(i);
			if (cg.Name != null && cg.Name.equals(charname)) {
				// Three slots per component. For example, two components give [name1, dx1, dy1,
				// name2, dx2, dy2]. Only the first composite with that exact name is used, and
				// null means none was found.
				String[] data = new String[cg.PCC.size() * 3];
				for (int j = 0; j < cg.PCC.size(); j++) {
					CompositeComponent cc = (CompositeComponent) cg.PCC.get(j);
					data[j * 3] = cc.Char;
					data[j * 3 + 1] = String.valueOf(cc.DeltaX);
					data[j * 3 + 2] = String.valueOf(cc.DeltaY);
				}
				return data;
			}
		}
		return null;
	}

	// Reads the AFM file the reader stands for; false when it is no AFM file.
	boolean loadFont(FontDataReader reader, boolean isPFBfound,
			boolean isPFMfound, boolean isAFMfound, String pfbPath,
			String pfmPath, String afmPath) throws IOException {
		// Only FontFileReader exposes the RandomAccessFile this parser reads, so any other reader
		// is rejected.
		if (!(reader instanceof FontFileReader))
			return false;
		RandomAccessFile afmFile = ((FontFileReader) reader).file;
		// Rewinding makes the check independent of where earlier reads left the file pointer.
		afmFile.seek(0);
		String first = afmFile.readLine();
		// An empty file yields a null first line. It is replaced by an empty string so the check
		// below returns false instead of failing.
		StringTokenizer tokenizer = new StringTokenizer(first == null ? "" : first);
		if (!tokenizer.hasMoreTokens())
			return false;
		try {
			// A first word that is not a Token constant, for example "%!PS", throws
			// IllegalArgumentException and is treated as "not this format".
			if (Token.toToken(tokenizer.nextToken()) != Token.StartFontMetrics)
				return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
		// Rewinding again lets readAfmFile see the StartFontMetrics line too. It has code 0 in
		// TokenIndexMap, so the header switch skips it.
		afmFile.seek(0);
		readAfmFile(afmFile);
		return true;
	}
void emit(FontDataReader writer,boolean isTheFirstProcessor,boolean isTheLastProcessor,boolean isTheFirstOfTheGroup,String fontFileRootName,String outFileRootName,String outputFontType){
	
}

	
	private void readAfmFile(RandomAccessFile afmFile) throws IOException{
		
		int i=0; 
		
		String line=null;
		 String[] charmetricsline=null;
		 StringTokenizer tokenizer = null;
		 line=afmFile.readLine();
		 // One pass of this loop runs the phases in order, and each phase below ends with a break
		 // once its section is done.
		 while (line!=null) {
		
		// Header lines are read until StartCharMetrics sets charMetricsStarted. The loop has no
		// other exit, so the file must contain that keyword.
		while (!charMetricsStarted) {
			
		try {
			 tokenizer = new StringTokenizer(line);
			 // Keywords whose code has no case here fall through and their line is skipped. This
			 // covers Comment and StartFontMetrics (code 0), NULL (3), BlendDesignMap (15) and the
			 // codes of later sections.
			 switch(TokenIndexMap.tokenCodes[Token.toToken(tokenizer.nextToken()).ordinal()]) {
			 case 1: //Token.FontName 
				// Only the first word after the keyword is kept. The trim has no effect, because
				// the tokenizer already splits on whitespace.
				fontName =tokenizer.nextToken().trim();
				break;
			 case 2: //Token.FullName
				// "FullName Times New Roman" gives "Times" plus "New" on the first pass and then
				// "Roman", so the result is "TimesNewRoman" with no spaces. "FullName Times" sets
				// "Times", then the second nextToken throws NoSuchElementException, and the catch
				// below keeps that value.
				int count=1;
				while (tokenizer.hasMoreTokens()) {
					if (fullName==null) fullName=tokenizer.nextToken();
					fullName += tokenizer.nextToken();
					count++;
				}
				break;
			 case 4: //Token.FamilyName
					// Same joining as FullName: words are concatenated without separators and
					// appended to any earlier value.
					int countF=1;
					
					while (tokenizer.hasMoreTokens()) {
						if (familyName==null) familyName=tokenizer.nextToken();
						familyName += tokenizer.nextToken();
						countF++;
					}
					break;
				case 5: //Token.Weight
					weight=tokenizer.nextToken().trim();
					break;
				case 6: //Token.FontBBox
						// Exactly four integer words are needed. A value such as "-10.5" throws
						// NumberFormatException, which no catch here handles.
						fontBBox[0] = Integer.parseInt(tokenizer.nextToken());
						fontBBox[1] = Integer.parseInt(tokenizer.nextToken());
						fontBBox[2] = Integer.parseInt(tokenizer.nextToken());
						fontBBox[3] = Integer.parseInt(tokenizer.nextToken());
						break;
				case 7: //Token.Version
						version = tokenizer.nextToken().trim();
						break;
				case 8: //Token.Notice
					// Same joining as FullName. The trim on later words changes nothing.
					int countN = 1;
					
					while (tokenizer.hasMoreTokens()) {
						
						if (notice==null) notice = tokenizer.nextToken();
						notice += tokenizer.nextToken().trim();
						countN++;
					}
					break;
				case 9: //Token.EncodingScheme
						encodingScheme = tokenizer.nextToken().trim();
						break;
				case 10: //Token.MappingScheme
						mappingScheme = Integer.parseInt(tokenizer.nextToken());
						break;
					case 11: //Token.StdHW
						stdHW = Integer.parseInt(tokenizer.nextToken());
						break;
					case 12: //Token.StdVW
						stdVW = Integer.parseInt(tokenizer.nextToken());
						break;
					case 13: //Token.BlendAxisType
						 // Only the first word is kept, and each such line replaces the previous
						 // array.
						 blendAxisTypes = new String[1];
						 blendAxisTypes[0]=tokenizer.nextToken();
						 break;
					// The new array is stored before its words are read. A line with fewer than
					// five words leaves the missing slots null when NoSuchElementException ends
					// the case.
					case 14: blendDesignPositions = new String[5];
							 blendDesignPositions[0] = tokenizer.nextToken();
							 blendDesignPositions[1] = tokenizer.nextToken();
							 blendDesignPositions[2] = tokenizer.nextToken();
							 blendDesignPositions[3] = tokenizer.nextToken();
							 blendDesignPositions[4] = tokenizer.nextToken();
							 break;
					case 16: //Token.WeightVector
						// Only the first number of the line is kept.
						weightVector = new int[1];
						weightVector[0] = Integer.parseInt(tokenizer.nextToken());
						
						break;
					case 17: //Token.EscChar
					escChar = Integer.parseInt(tokenizer.nextToken());
						break;
				case 18: //Token.CharacterSet
						characterSet = tokenizer.nextToken().trim();
						break;
					case 19: //Token.Characters
							characters = Integer.parseInt(tokenizer.nextToken());
							break;
					case 20: //Token.IsBaseFont
							// parseBoolean gives true only for "true" in any letter case, and
							// false for any other word.
							isBaseFont = Boolean.parseBoolean(tokenizer.nextToken());
					break;	
					case 21: //Token.VVector
							vVector = new int[2];
							vVector[0] = Integer.parseInt(tokenizer.nextToken());
							vVector[1] = Integer.parseInt(tokenizer.nextToken());
							
					break;	
					case 22: //Token.IsFixedV
							fixedV = Boolean.parseBoolean(tokenizer.nextToken());
					break;	
					case 23: //Token.CapHeight
							capHeight =  Float.parseFloat(tokenizer.nextToken());
					break;
					case 24: //Token.XHeight
							xHeight =  Float.parseFloat(tokenizer.nextToken());
							break;
					case 25: //Token.Ascender
							ascender =  Float.parseFloat(tokenizer.nextToken());
							break;
						case 26: //Token.Descender
								descender =  Float.parseFloat(tokenizer.nextToken());
								break;
						case 27: //Token.UnderlinePosition
								underlinePosition = Integer.parseInt(tokenizer.nextToken());
								 break;
						case 28: //Token.UnderlineThickness
								underlineThickness = Integer.parseInt(tokenizer.nextToken());
								break;
						case 29: //Token.ItalicAngle
								italicAngle = Double.parseDouble(tokenizer.nextToken());
								break;
						case 30: //Token.CharWidth
								charWidth = new int[2];
								charWidth[0] = Integer.parseInt(tokenizer.nextToken());
								charWidth[1] = Integer.parseInt(tokenizer.nextToken());
								break;	
						case 31: //Token.IsFixedPitch
								isFixedPitch = Boolean.parseBoolean(tokenizer.nextToken());
								break;
						case 32: //Token.StartDirection
								direction= Integer.parseInt(tokenizer.nextToken());
								break;
						// The count is kept for the glyph records, and setting the flag ends the
						// header loop after the readLine just below.
						case 33: //Token.StartCharMetrics
								charMetricsCount = java.lang.Integer.parseInt(tokenizer.nextToken());
								charMetricsStarted = true;
								break;
					
		}

				// The next line is read only after a complete case. The catch also advances, so a
				// blank line or a keyword without its value cannot loop forever.
				line=afmFile.readLine();
		} catch (NoSuchElementException e) {
			line=afmFile.readLine();
		}
		
			}
		
		while (charMetricsStarted) {
			 // Each metrics line is split into fields, and each field's first word selects the
			 // case.
			 charmetricsline=line.split(FontFactory.E(""));
			 
			 while (!charMetricsEnded) {
				 // Every metrics line gets its own GlyphInfo and ligature list, so values never
				 // leak between glyphs.
				 afmcharmetrics=new GlyphInfo();
				 afmcharmetrics.ligatures=new LinkedList<LigatureEntry>();
		for (i=0;i<charmetricsline.length;i++) {
			
			
			try {
				
				tokenizer = new StringTokenizer(charmetricsline[i]);  
				
				switch(TokenIndexMap.tokenCodes[Token.toToken(tokenizer.nextToken()).ordinal()]) {
				case 34: //Token.C
					afmcharmetrics.CharIndex = java.lang.Integer.parseInt(tokenizer.nextToken());
					break;
				case 35: //Token.CH
				afmcharmetrics.CharInderHex = tokenizer.nextToken();
					break;
				case 36: //Token.WX
						afmcharmetrics.WX =java.lang.Integer.parseInt(tokenizer.nextToken());
						break;
				case 37: //Token.W0X
						afmcharmetrics.W0X =java.lang.Integer.parseInt(tokenizer.nextToken());
						break;
				case 38: //Token.W1X
							afmcharmetrics.W1X = java.lang.Integer.parseInt(tokenizer.nextToken());
					break;
						
				case 39: //Token.WY
						afmcharmetrics.WY = java.lang.Integer.parseInt(tokenizer.nextToken());
						break;	
				case 40: //Token.W0Y
						afmcharmetrics.W0Y =java.lang.Integer.parseInt(tokenizer.nextToken());
						break;
				case 41: //Token.W1Y
						afmcharmetrics.W1Y =java.lang.Integer.parseInt(tokenizer.nextToken());
						break;
				case 42: //Token.W
						afmcharmetrics.W[0] =java.lang.Integer.parseInt(tokenizer.nextToken());
						afmcharmetrics.W[1] = java.lang.Integer.parseInt(tokenizer.nextToken());
						break;
							
				case 43: //Token.W0
						afmcharmetrics.W0[0] =java.lang.Integer.parseInt(tokenizer.nextToken());
						afmcharmetrics.W0[1] = java.lang.Integer.parseInt(tokenizer.nextToken());
						break;	
				case 44: //Token.W1
						afmcharmetrics.W1[0] = java.lang.Integer.parseInt(tokenizer.nextToken());
						afmcharmetrics.W1[1] =java.lang.Integer.parseInt(tokenizer.nextToken());
						break;		
				case 45: //Token.VV
						afmcharmetrics.VV[0] =java.lang.Integer.parseInt(tokenizer.nextToken());
						afmcharmetrics.VV[1] =java.lang.Integer.parseInt(tokenizer.nextToken());
						break;	
						
				case 46: //Token.N
						// The name set here is what every name-based lookup matches against.
						afmcharmetrics.CharName = tokenizer.nextToken();
						break;
				case 47: //Token.B
						afmcharmetrics.charbounding[0] =Integer.valueOf(Integer.parseInt(tokenizer.nextToken()));
						afmcharmetrics.charbounding[1] = Integer.valueOf(Integer.parseInt(tokenizer.nextToken()));
						afmcharmetrics.charbounding[2] = Integer.valueOf(Integer.parseInt(tokenizer.nextToken()));
						afmcharmetrics.charbounding[3] =Integer.valueOf(Integer.parseInt(tokenizer.nextToken()));		
						break;
				case 48: //Token.L
						// Each L field adds a successor and ligature pair, so a glyph can hold
						// several.
						LigatureEntry ligatureEntry=new LigatureEntry();
						
						ligatureEntry.Successor=tokenizer.nextToken();
						
						ligatureEntry.ligature=tokenizer.nextToken();
						afmcharmetrics.ligatures.add(ligatureEntry);
						break;	
						
				case 49: //Token.EndCharMetrics
						// The count from StartCharMetrics is copied onto the record that holds
						// this keyword.
						afmcharmetrics.ValueOfCharMetrics=charMetricsCount;
						
						charMetricsEnded=true;
						break;
		}
			} catch (NoSuchElementException e) {
				// A field with too few words replaces the current line with the next one. The for
				// loop then continues at the next index of the new line's fields.
				line=afmFile.readLine();
				charmetricsline=line.split(FontPropertyInfo.H(""));
			}
		}
		if (line.contains(FontFactory.E(""))) {
			 afmcharmetrics.ValueOfCharMetrics=charMetricsCount;
				
				charMetricsEnded=true;
		}
		
		// One record is added for each processed line.
		charMetricslist.add(afmcharmetrics);
		line=afmFile.readLine();
		// The next line is tested for marker strings. These choose whether to leave this phase,
		// enter track kerning or kern pairs, or go to composites.
		charmetricsline=line.split(FontPropertyInfo.H(""));
		if (line.contains(FontFactory.E(""))) {
			line=afmFile.readLine();
			break;
		}
		else if (line.contains(FontPropertyInfo.H(""))) {
			line=afmFile.readLine();
			if (line.contains(FontFactory.E(""))) {
				// continue returns to the charMetricsEnded test, which is already true, so the
				// phase ends with the chosen flag set.
				trackKernSectionFound=true;continue;
			}
			if (line.contains(FontPropertyInfo.H(""))) {
				kernPairsStarted=true;continue;
			}
			continue;
		}
		else if ((charMetricsEnded) && line.contains(FontFactory.E(""))) {
			kernPairsSeen=true;continue;
		}
		
				 }
			 // The char metrics phase runs only once per pass of the outer loop.
			 break;
			 
		
		}
		/*************************************************************************************************************/
		
		while (trackKernSectionFound) {
		 charmetricsline=line.split(FontPropertyInfo.H(""));
		while (inTrackKernSection) {
			  // A new level per line. Its own TrackKern list receives the level itself.
			  currentTrackKern = new TrackKernLevel();
				currentTrackKern.TrackKern = new LinkedList<TrackKernLevel>();
			
			try {
				 tokenizer = new StringTokenizer(line);
				Token trackToken = Token.toToken(tokenizer.nextToken());
				// the line's token is handled once for each of its fields
				for (int loop=0;loop<charmetricsline.length;loop++) {
				switch(TokenIndexMap.tokenCodes[trackToken.ordinal()]) {
				
				case 50: //Token.StartTrackKern
					
						// The count is kept in a field so that every later TrackKern level records
						// it.
						trackKernValue = java.lang.Integer.parseInt(tokenizer.nextToken());
						break;
				case 51: //Token.TrackKern
						TrackKernLevel trackKerning=new TrackKernLevel();
						
						// "TrackKern -1 7 0 72 -1.44" gives Degree -1, MinPtsize 7, MinKern 0,
						// MaxPtsize 72 and MaxKern -1.44.
						currentTrackKern.Degree=java.lang.Double.parseDouble(tokenizer.nextToken());
						currentTrackKern.MinPtsize=java.lang.Double.parseDouble(tokenizer.nextToken());
						currentTrackKern.MinKern=java.lang.Double.parseDouble(tokenizer.nextToken());
						currentTrackKern.MaxPtsize=java.lang.Double.parseDouble(tokenizer.nextToken());
						currentTrackKern.MaxKern=java.lang.Double.parseDouble(tokenizer.nextToken());
						
						
						currentTrackKern.ValueOfTrackKern=	trackKernValue;
						currentTrackKern.TrackKern.add(currentTrackKern);
						// kernTrackList is the list that getTrackKernData flattens.
						kernTrackList.add(currentTrackKern);
						break;
				case 52: //Token.EndTrackKern
						inTrackKernSection=false;
						break;

			}
				}
				
			} catch (NoSuchElementException e) {
				// This catch reads and discards one line, and the readLine after the try then
				// reads the next one.
				afmFile.readLine();
			}
			line=afmFile.readLine();
		charmetricsline=line.split(FontFactory.E(""));
		// After EndTrackKern, the following lines are tested for markers that choose the kern pair
		// or composite phase.
		if (!inTrackKernSection) {
			 
			 if (line.contains(FontPropertyInfo.H(""))) {kernPairsStarted=true;}
			 line=afmFile.readLine();
			 if (line.contains(FontFactory.E(""))) {kernPairsSeen=true;}
			 if (line.contains(FontPropertyInfo.H(""))) {line=afmFile.readLine(); break;}
			}
		}
	break;
	}
	
		// Both objects are created even when no kern pairs follow, so currentKernPair is non-null
		// after any parse that reaches this point.
		currentKernPairTable = new KernSubtable();
		currentKernPair = new KerningTable() ;
		if (kernPairsStarted) {
		
						// Records which keyword opened the current block, so that EndKernPairs
						// knows the slot to store it in: 1 for StartKernPairs, 2 for
						// StartKernPairs0 and 3 for StartKernPairs1.
						Integer val0001 = Integer.valueOf(0);
		tokenizer=new StringTokenizer(line);
		
		while (!kernDataEnded) {
			 
			try {
				Token tok=Token.toToken(tokenizer.nextToken());
				switch(TokenIndexMap.tokenCodes[tok.ordinal()]) {
				
				case 53: //Token.StartKernPairs
						val0001=1; 
						currentKernPairTable.StartKernPaircount = java.lang.Integer.parseInt(tokenizer.nextToken());
						
						currentKernPairTable.Direction = 0;
						break;
				case 54://Token.StartKernPairs0
						val0001= 2; 
						 currentKernPairTable.StartKernPaircount = java.lang.Integer.parseInt(tokenizer.nextToken()) ;
						 currentKernPairTable.Direction = 0;
						 break;
				case 55://Token.StartKernPairs1
						val0001= 3; 
						  currentKernPairTable.StartKernPaircount = java.lang.Integer.parseInt(tokenizer.nextToken()) ;
						  currentKernPairTable.Direction = 1;
						  break;
					
				case 56: //Token.KP
						KerningPair k0001 = new KerningPair();
						// KP carries two names and both an X and a Y value.
						k0001.FirstChar = tokenizer.nextToken() ;
						k0001.SecondChar = tokenizer.nextToken() ;
						k0001.NumberX = java.lang.Integer.parseInt(tokenizer.nextToken());
						k0001.NumberY = java.lang.Integer.parseInt(tokenizer.nextToken());
						
						currentKernPairTable.KPList.add(k0001); 
						
						break;
				case 57: //Token.KPH
						KerningPair k0001a = new KerningPair();
						
						// Each name token is split and the piece at index 1 is kept. A token with
						// no second piece throws ArrayIndexOutOfBoundsException, which is not
						// caught here.
						kernParts = tokenizer.nextToken().split(FontFactory.E(""));
						k0001a.FirstChar = kernParts[1] ;
						kernParts = tokenizer.nextToken().split(FontPropertyInfo.H(""));
						k0001a.SecondChar = kernParts[1];
						
						k0001a.NumberX = java.lang.Integer.parseInt(tokenizer.nextToken());
						k0001a.NumberY = java.lang.Integer.parseInt(tokenizer.nextToken());
						
						currentKernPairTable.KPHList.add(k0001a); 
						break;
				case 58: //Token.KPX
						KerningPair k0002x = new KerningPair();
						// KPX sets only NumberX, and getKernPairValue reports only that value.
						k0002x.FirstChar =tokenizer.nextToken();
						k0002x.SecondChar = tokenizer.nextToken();
						
						k0002x.NumberX = java.lang.Integer.parseInt(tokenizer.nextToken());
						
						currentKernPairTable.KPXList.add(k0002x); 
						break;
				case 59: //Token.KPY
						KerningPair k0002y = new KerningPair();
						
						// KPY sets only NumberY, and getKernPairValue reports only that value.
						k0002y.FirstChar =tokenizer.nextToken();
						k0002y.SecondChar =tokenizer.nextToken();
						
						k0002y.NumberY =java.lang.Integer.parseInt(tokenizer.nextToken());
						
						currentKernPairTable.KPYList.add(k0002y); 
						break;
						
				case 60: //Token.EndKernData
						kernDataEnded=true; 
						  break;  
				case 61: //Token.EndKernPairs
						// each list's first pair is added once for every pair in that list
						for (int loop=0;loop<currentKernPairTable.KPList.size();loop++)
							currentKernPairTable.KernPairList.add(currentKernPairTable.KPList.element());
						for (int loop=0;loop<currentKernPairTable.KPHList.size();loop++)
							currentKernPairTable.KernPairList.add(currentKernPairTable.KPHList.element());
						for (int loop=0;loop<currentKernPairTable.KPXList.size();loop++)
							currentKernPairTable.KernPairList.add(currentKernPairTable.KPXList.element());
						for (int loop=0;loop<currentKernPairTable.KPYList.size();loop++)
							currentKernPairTable.KernPairList.add(currentKernPairTable.KPYList.element());
						// A plain block is stored in StartKernPair and a new table starts. For
						// codes 2 and 3 the same table object stays current, so a later block's
						// pairs are appended to it.
						if (val0001.intValue()==1) {
							currentKernPair.StartKernPair=currentKernPairTable;
							currentKernPairTable=new KernSubtable();
							break;
						}
						if (val0001.intValue()==2) {
							currentKernPair.StartKernPair0=currentKernPairTable;
							break;
						}
						if (val0001.intValue()==3) {
							currentKernPair.StartKernPair1=currentKernPairTable;
						}
						break;
			}
				// After each handled line the next one is read and tested for the markers that end
				// kern data or move on.
				line=afmFile.readLine();
					if (line.contains(FontFactory.E(""))) kernDataEnded=true;
					tokenizer=new StringTokenizer(line, FontPropertyInfo.H(""));
						
						if (line.contains(FontFactory.E(""))) {
							inTrackKernSection=false;
							 line=afmFile.readLine();
							if (line.contains(FontPropertyInfo.H(""))) { {kernPairsSeen=true;break;}}
							if (line.contains(FontFactory.E(""))) { line=afmFile.readLine();break;}
						}
						
					} catch (NoSuchElementException e) {
						// A line without enough words moves straight to the next line.
						line=afmFile.readLine();
						 tokenizer=new StringTokenizer(line, FontPropertyInfo.H(""));
					}
					

	
	} 
		}
		if (kernPairsSeen) {
			 charmetricsline=line.split(FontFactory.E(""));
		currentComposite=new CompositeGlyph();
		currentComposite.PCC=new LinkedList<CompositeComponent>();
		currentCompositeElement=new CompositeComponent();
		// Set by a CC line, so that only records that actually named a composite are added to
		// compositeCharList.
		Boolean compositeSeen = false;
		while (!compositesEnded) {
			// A new record is started for each line, so its PCC entries belong to that line's CC.
			currentComposite = new CompositeGlyph();
			for (i=0;i<charmetricsline.length;i++) 
				
			
			{
				 tokenizer=new StringTokenizer(charmetricsline[i]);
			
			try {
				switch(TokenIndexMap.tokenCodes[Token.toToken(tokenizer.nextToken()).ordinal()]) {
				
				case 62: //Token.StartComposites
					
						currentComposite.ValueOfComposite=java.lang.Integer.parseInt(tokenizer.nextToken());
						break;	
				case 63://Token.CC
						// The CC name is followed by a count, which is stored as Number.
						currentComposite.Name = tokenizer.nextToken() ;
						currentComposite.Number = java.lang.Integer.parseInt(tokenizer.nextToken());
						compositeSeen=true;
				break;		
				case 64: //Token.PCC
						CompositeComponent compositeComponent=new CompositeComponent();
						compositeComponent.Char=tokenizer.nextToken();
						// The x and y offsets stored here are what getCompositeData returns beside
						// each component name.
						compositeComponent.DeltaX=java.lang.Integer.parseInt(tokenizer.nextToken());
						compositeComponent.DeltaY=java.lang.Integer.parseInt(tokenizer.nextToken());
						
						currentComposite.PCC.add(compositeComponent);
				break;		
				case 65: //Token.EndComposites
						compositesEnded=true;
				break;		
				
			}
			}catch (NoSuchElementException e) {
				// A field with too few words replaces the fields with those of the next line.
				charmetricsline=afmFile.readLine().split(FontPropertyInfo.H(""));
			}
		}
		line=afmFile.readLine();
			charmetricsline=line.split(FontFactory.E("")); 
		
		
			// A marker in the next line reads three more lines and leaves the composite loop.
			if (line.contains(FontPropertyInfo.H(""))) {
		line=afmFile.readLine();
			line=afmFile.readLine();
			line=afmFile.readLine();
				break;}
		else
		{
			charmetricsline=line.split(FontFactory.E(""));
			
			if (compositeSeen) {
				// The record is added only after its whole line has been handled, and only when a
				// CC was seen.
				compositeCharList.add(currentComposite); 
			
			
		compositeSeen=false;
			}
		}
		}
	} 
		 }
	}
	
}
