/*
 * Holds the working state of a PDF page as fields: content and annotation lists, resource, font
 * and XObject dictionaries, page and crop-box geometry, margins, cursor coordinates, and the
 * current pen, brush and font. The class defines no behaviour of its own beyond a static
 * initializer. Every instance field starts at its Java default except marginsEnabled and
 * colorspace. The static tables and counters are shared by all instances. The alignment constants
 * are distinct bits, so a horizontal and a vertical choice can be joined with OR, for example
 * HP_MIDDLE | VP_TOP = 2 | 16 = 18.
 */
package com.brinemex.pdfone;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

	boolean embedAllGlyphs;
	protected double readPageHeight;
	protected PdfPen prevPen;
	protected PdfBrush prevBrush;
	protected PdfDict xObjDict;
	protected PdfDict xObjIndRefDict;
	protected PdfDict fontDict;
	protected PdfDict fontIndRefDict;
	protected static final PdfName FONT = new PdfName("Font");
	protected static final PdfName XOBJ = new PdfName("XObject");
	protected ArrayList contentList;
	protected ArrayList rContentList;
	protected ArrayList cmContents;
	protected ArrayList annotList;
	protected ArrayList rAnnotList;
	HashMap resourceMap;
	protected ArrayList importedAnnotList;
	int pageIndex;
	private boolean headerPending;
	protected PdfTextFormatter tf;
	protected ArrayList textParamList;
	protected ArrayList writeTextParamList;
	protected double currentX;
	protected double currentY;
	protected double cursorPosX;
	protected double cursorPosY;
	private boolean firstLineSkip;
	protected int measurementUnit;
	protected PdfByteOutputStream pageRotationStartStream;
	protected PdfByteOutputStream pageRotationEndStream;
	protected static final PdfName PAGE = new PdfName("Page");
	protected boolean isLastItemShape;
	protected double pageBottomMargin;
	protected double pageTopMargin;
	protected double pageLeftMargin;
	protected double pageRightMargin;
	protected double pagePrevTopMargin;
	protected double pagePrevLeftMargin;
	protected double pagePrevRightMargin;
	protected double pagePrevBottomMargin;
	protected double pageHeaderHeight;
	protected double pageFooterHeight;
	protected double pagePrevHeaderHeight;
	protected double pagePrevFooterHeight;
	/**
	 * Unlike the other boolean fields, this one starts true, so margins apply until it is cleared.
	 */
	private boolean marginsEnabled = true;
	private PdfStream cachedStream;
	private PdfStream pageStream;
	protected ArrayList patternList;
	protected static final PdfName PROCSET = new PdfName("ProcSet");
	protected static final PdfName ANNOTS = new PdfName("Annots");
	protected static final PdfName MEDIA = new PdfName("MediaBox");
	protected static final PdfName CROP = new PdfName("CropBox");
	protected HashMap rResources;
	protected HashMap rResourcesForRedaction;
	protected static final PdfName RESOURCES = new PdfName("Resources");
	protected PdfDict actionDict;
	protected List openActionList;
	protected List closeActionList;
	protected PdfCustomPlaceholderHandler cph;
	protected HashMap rGraphicStates;
	// Page dictionary keys that are not copied over as they are
	static HashMap ignoredKeys;
	// Page attributes that may be inherited from the page tree
	static ArrayList inheritableKeys;
	PdfArray annotArray;
	PdfArray contentArray;
	protected double pageHeight;
	protected double pageWidth;
	protected double cropBoxWidth;
	protected double cropBoxHeight;
	protected double pageCropLeft;
	protected double pageCropRight;
	protected double pageCropBottom;
	protected double pageCropTop;
	protected int rotation;
	protected PdfByteOutputStream contentStream;
	protected PdfFont font;
	protected ArrayList fieldsAnnot;
	protected PdfPen pen;
	protected PdfBrush brush;
	
	protected static final PdfName CONTENTS = new PdfName("Contents");
	protected HashMap transparentObjs;
	/**
	 * Zero equals COLORSPACE_RGB, so a new instance uses the RGB colour space until this is set to
	 * COLORSPACE_CMYK (1).
	 */
	protected int colorspace = 0;
	protected double negOffsetX;
	protected double negOffsetY;
	private double extraLineWidth;
	protected boolean moveCursor;
	protected boolean throwFontGlyphNotFoundExceptionOn;
	private boolean flagE;
	protected int underlayStreamCount;
	/**
	 * Static, so one counter is shared by every instance; the static block starts it at 1, not 0.
	 */
	protected static int imageCount;
	/**
	 * The {@code static} underlay flag, to denote underlay.
	 * 
	 */
	public static final boolean UNDERLAY = true;
	/**
	 * The {@code static} overlay flag, to denote overlay.
	 * 
	 */
	public static final boolean OVERLAY = false;

	protected boolean isPageRead;
	/**
	 * One monitor object, created once in the static block and common to all instances.
	 */
	private static Object lock;
	/**
	 * Static, so one cache is shared by all instances; it is a Hashtable, whose individual methods
	 * are synchronized.
	 */
	static Hashtable fontCache;
	/**
	 * The {@code static} (public int) constant, denoting red-green-blue colour space.
	 * 
	 */
	public static final int COLORSPACE_RGB = 0;
	/**
	 * The {@code static} (public int) constant, denoting cyan-magenta-yellow-black colour
	 * space.
	 * 
	 */
	public static final int COLORSPACE_CMYK = 1;
	/**
	 * The {@code static} (public int) constant, denoting left horizontal
	 * alignment.
	 * 
	 */
	public static final int HP_LEFT = 1;
	/**
	 * The {@code static} (public int) constant, denoting middle horizontal
	 * alignment.
	 * 
	 */
	public static final int HP_MIDDLE = 2;
	/**
	 * The {@code static} (public int) constant, denoting right horizontal
	 * alignment.
	 * 
	 */
	public static final int HP_RIGHT = 4;
	/**
	 * The {@code static} (public int) constant, denoting top vertical
	 * alignment.
	 * 
	 */
	public static final int VP_TOP = 16;
	/**
	 * The {@code static} (public int) constant, denoting centre vertical
	 * alignment.
	 * 
	 */
	public static final int VP_CENTRE = 32;
	/**
	 * The {@code static} (public int) constant, denoting bottom vertical
	 * alignment.
	 * 
	 */
	public static final int VP_BOTTOM = 64;

	static {
		imageCount = 1;
		lock = new Object();
		// Keys are plain Strings mapped to the placeholder PdfNull.DUMMY; only whether a key is
		// present carries meaning, so lookups must pass a String.
		ignoredKeys = new HashMap<>();
		ignoredKeys.put("Contents", PdfNull.DUMMY);
		ignoredKeys.put("Annots", PdfNull.DUMMY);
		ignoredKeys.put("Parent", PdfNull.DUMMY);
		ignoredKeys.put("Type", PdfNull.DUMMY);
		// Unlike ignoredKeys, this list holds PdfName objects, so membership checks compare
		// through PdfName equality rather than String keys.
		inheritableKeys = new ArrayList<>();
		// Each entry is a new PdfName, so the list holds seven separate objects: Resources, Rotate
		// and the five page boxes.
		inheritableKeys.add(new PdfName("Resources"));
		inheritableKeys.add(new PdfName("MediaBox"));
		inheritableKeys.add(new PdfName("CropBox"));
		inheritableKeys.add(new PdfName("BleedBox"));
		inheritableKeys.add(new PdfName("TrimBox"));
		inheritableKeys.add(new PdfName("ArtBox"));
		inheritableKeys.add(new PdfName("Rotate"));
	}

}
