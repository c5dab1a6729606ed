/*
 * Holds the working state of a PDF page as fields: content and annotation lists, resource, font
 * and XObject dictionaries, page and crop-box geometry, margins, cursor coordinates, and the
 * current pen, brush and font, and writes text, images and shapes into the page content.
 * Every instance field starts at its Java default except marginsEnabled and
 * colorspace. The static tables and counters are shared by all instances. The alignment constants
 * are distinct bits, so a horizontal and a vertical choice can be joined with OR, for example
 * HP_MIDDLE | VP_TOP = 2 | 16 = 18.
 */
package com.brinemex.pdfone;
import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

// Page-level drawing: writes text and images into the page content stream and keeps the page's boxes and actions.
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
	protected ArrayList contentList; // contentList is of type List<PdfStream>
	protected ArrayList rContentList; // to hold underlay page content
	protected ArrayList cmContents;
	protected ArrayList annotList;
	protected ArrayList rAnnotList;
	protected HashMap resourceMap = new HashMap();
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
	private PdfStream cachedStream = null;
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
	protected PdfArray annotArray;
	PdfArray contentArray;
	protected double pageHeight;
	protected double pageWidth;
	protected double cropBoxWidth;
	protected double cropBoxHeight;
	// crop offsets
	protected double pageCropLeft = 0, pageCropBottom = 0;
	protected double pageCropRight = 0, pageCropTop = 0;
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
	protected boolean moveCursor = false;
	protected boolean throwFontGlyphNotFoundExceptionOn = false;
	private boolean flagE;
	/**
	 * {@link #underlayStreamCount} is incremented every time an underlay
	 * image stream is added at the top of the list of streams in
	 * {@link #contentList}.
	 */
	protected int underlayStreamCount = 0; // no. of underlay streams
	/**
	 * Static, so one counter is shared by every instance; the static block starts it at 1, not 0.
	 */
	protected static int imageCount=0;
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

	protected synchronized void writeText(String text, PdfRect bounds,
			PdfFont font, PdfTextFormatter formatter, int metric,
			boolean queueCall, PdfRect targetBounds, boolean isLabel,
			boolean optimizeFont) throws IOException, PdfException {
		if ((font != null) && (bounds != null) && (text != null)) {
			if (text.equals("") && !embedAllGlyphs) {
				return;
			}
		} else {
			throw new PdfException(PdfMessages.getString(""));
		}

		if (queueCall) {
			boolean wasQueued = writeOrQueueText(text, bounds, font, formatter,
					metric);
			if (wasQueued) {
				return;
			}
		}

		double colWidth = 0;
		double strokeWidth = 0;
		StringBuffer textEncodingOperators = null;
		if (fontDict == null) {
			fontDict = new PdfDict(new HashMap<PdfName, PdfObject>());
		}
		if (fontIndRefDict == null) {
			fontIndRefDict = new PdfDict(new HashMap<PdfName, PdfObject>());
		}
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
		if (formatter == null) {
			formatter = getTextFormatter();
		}
		if (pen == null) {
			pen = new PdfPen();
		}
		if (brush == null) {
			brush = new PdfBrush();
		}

		StringBuffer textContent = new StringBuffer();
		StringBuffer underlineTextContent = new StringBuffer();
		StringBuffer strikeoutTextContent = new StringBuffer();
		ArrayList textLines = new ArrayList();
		double extraSpace = 0.0;
		double factor = 0.0;
		int alignmentStyle = formatter.getAlignment();
		boolean underline = false;
		boolean strikeOut = false;
		if (optimizeFont) {
			underline = false;
			strikeOut = false;
		} else {
			underline = ((font.getStyle() & 8) == 8);
			strikeOut = ((font.getStyle() & 0x40) == 0x40);
		}
		double underlineThickness = font.getSize()
				* ((float) font.getUnderlineThickness() / font.getUnitsPerEm());
		double underlinePosition = (float) font.getUnderlinePosition()
				/ font.getUnitsPerEm() * 0.012 + underlineThickness;
		double strikeoutPosition = font.getStrikeoutPosition();
		double strikeoutSize = font.getStrikeoutSize();
		if (strikeoutPosition == -1) {
			if (font.getType() == 1) {
				strikeoutSize = underlineThickness;
				strikeoutPosition = font.getSize()
						* ((float) font.getAscent() / font.getUnitsPerEm()) / 4;
			} else {
				strikeOut = false;
			}
		} else {
			strikeoutSize = font.getSize()
					* ((float) font.getStrikeoutSize() / font.getUnitsPerEm());
			strikeoutPosition = font.getSize()
					* ((float) font.getStrikeoutPosition() / font
							.getUnitsPerEm());
		}
		double firstLineWidth = PdfMeasurement.convertToPdfUnit(metric,
				formatter.getFirstLinePosition());
		currentX = 0;
		currentY = 0;
		wrapText(text, textLines, bounds, firstLineWidth, font, metric,
				formatter);
		if (textLines.size() == 0) {
			return;
		}
		double currentBoundsX = PdfMeasurement.convertToPdfUnit(metric,
				bounds.x);
		double currentBoundsY = PdfMeasurement.convertToPdfUnit(metric,
				bounds.y);
		String fontName;
		fontName = "/" + (embedAllGlyphs ? "" : "") + font.getName();
		if ((font.getStyle() & 2) == 2) {
			fontName += 'B';
		}
		if ((font.getStyle() & 4) == 4) {
			fontName += 'I';
		}
		fontName = uniqueName(fontName);
		fontName += ' ';
		colWidth = font.getWidth((String) textLines.get(0), 1, true);
		double width = (targetBounds.width / colWidth) * 100;
		// alignments 2, 4 and 8 place each line by the space left in the bounds
		if ((alignmentStyle == 2) || (alignmentStyle == 4)
				|| (alignmentStyle == 8)) {
			factor = PdfMeasurement.convertToPdfUnit(metric, bounds.width)
					- colWidth;
			if (alignmentStyle == 4) {
				factor /= 2;
			}
		}
		textContent.append(PdfAction.E(""));
		textContent.append("");
		if ((pen.strokeColor.getAlpha() < 255)
				|| (brush.fillColor.getAlpha() < 255)) {
			textContent.append(getExtGStateName(pen.strokeColor.getAlpha(),
					brush.fillColor.getAlpha())
					+ ' ' + "" + ' ');
		}
		textContent.append(fontName
				+ Integer.toString(font.getSize()) + ' ' + "" + ' ');
		if (!optimizeFont) {
			if ((font.getStyle() & 0x20) == 0x20) {
				textContent.append(' ' + PdfWriter.E(font.getStrokeWidth())
						+ PdfAction.E(""));
				textContent.append(Integer.toString(2) + ' ' + "" + ' ');
				textContent.append(getColorsAndColorSpace(font.getStrokeColor(),
						true, true));
			} else if ((font.getStyle() & 0x10) == 0x10) {
				textContent.append(PdfWriter.E(font.getStrokeWidth())
						+ "");
				textContent.append(Integer.toString(1) + ' ' + "" + ' ');
				textContent.append(getColorsAndColorSpace(font.getStrokeColor(),
						true, true));
			} else {
				textContent.append(Integer.toString(0) + ' ' + "" + ' ');
			}
		} else {
			textContent.append(Integer.toString(3) + ' ' + "" + ' ');
		}
		textContent.append(getColorsAndColorSpace(font.getColor(), false,
				true));
		// position of the first line
		double textX;
		double textY;
		if (alignmentStyle == 2) {
			textX = currentBoundsX - currentX + factor + negOffsetX;
			textY = pageHeight - currentBoundsY - font.getSize() + negOffsetY;
			if (underline) {
				double underlineY = font.getSize() + underlinePosition;
				double underlineStartX = currentBoundsX
						- currentX
						+ factor
						+ negOffsetX;
				double underlineStartY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfAction.E("")
						+ PdfWriter.E(underlineThickness) + "");
				underlineTextContent
						.append(PdfWriter.E(underlineStartX)
								+ ' '
								+ PdfWriter.E(underlineStartY)
								+ PdfAction.E(""));
				double underlineEndX = currentBoundsX
						- currentX
						+ colWidth
						+ factor
						+ negOffsetX;
				double underlineEndY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfWriter
						.E(underlineEndX)
						+ ' '
						+ PdfWriter.E(underlineEndY)
						+ ""
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
				underlineTextContent.append("");
			}
			if (strikeOut) {
				double strikeoutY = font.getSize() - strikeoutPosition;
				double strikeoutStartX = currentBoundsX
						- currentX
						+ factor
						+ negOffsetX;
				double strikeoutStartY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent.append(PdfAction.E("")
						+ PdfWriter.E(strikeoutSize) + "");
				strikeoutTextContent.append(PdfWriter
						.E(strikeoutStartX)
						+ ' '
						+ PdfWriter.E(strikeoutStartY)
						+ PdfAction.E(""));
				double strikeoutEndX = currentBoundsX
						- currentX
						+ colWidth
						+ factor
						+ negOffsetX;
				double strikeoutEndY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutEndX)
								+ ' '
								+ PdfWriter.E(strikeoutEndY)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
				strikeoutTextContent.append("");
			}
		} else if (alignmentStyle == 4) {
			textX = currentBoundsX - currentX + factor + firstLineWidth / 2.0
					+ negOffsetX;
			textY = pageHeight - currentBoundsY - font.getSize() + negOffsetY;
			if (underline) {
				double underlineY = font.getSize() + underlinePosition;
				double underlineStartX = currentBoundsX
						- currentX
						+ factor
						+ firstLineWidth / 2.0
						+ negOffsetX;
				double underlineStartY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfAction.E("")
						+ PdfWriter.E(underlineThickness) + "");
				underlineTextContent
						.append(PdfWriter.E(underlineStartX)
								+ ' '
								+ PdfWriter.E(underlineStartY)
								+ PdfAction.E(""));
				double underlineEndX = currentBoundsX
						- currentX
						+ colWidth
						+ factor
						+ firstLineWidth / 2.0
						+ negOffsetX;
				double underlineEndY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfWriter
						.E(underlineEndX)
						+ ' '
						+ PdfWriter.E(underlineEndY)
						+ ""
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
			}
			if (strikeOut) {
				double strikeoutY = font.getSize() - strikeoutPosition;
				double strikeoutStartX = currentBoundsX
						- currentX
						+ factor
						+ firstLineWidth / 2.0
						+ negOffsetX;
				double strikeoutStartY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent.append(""
						+ PdfWriter.E(strikeoutSize) + PdfAction.E(""));
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutStartX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY)
								+ "");
				double strikeoutEndX = currentBoundsX
						- currentX
						+ colWidth
						+ factor
						+ firstLineWidth / 2.0
						+ negOffsetX;
				double strikeoutEndY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutEndX)
								+ ' '
								+ PdfWriter.E(strikeoutEndY)
								+ PdfAction.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + "");
			}
		} else if (alignmentStyle == 8) {
			if (countWords((String) textLines.get(0)) > 1) {
				extraSpace = (factor - firstLineWidth)
						/ (countWords((String) textLines.get(0)) - 1);
			} else {
				extraSpace = factor - firstLineWidth;
			}
			textContent.append(PdfWriter.E(extraSpace) + ' ' + ""
					+ ' ');
			textX = currentBoundsX + firstLineWidth - currentX + negOffsetX;
			textY = pageHeight - currentBoundsY - font.getSize() + negOffsetY;
			if (underline) {
				double underlineY = font.getSize() + underlinePosition;
				double underlineStartX = currentBoundsX
						+ firstLineWidth
						- (float) currentX
						+ negOffsetX;
				double underlineStartY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfAction.E("")
						+ PdfWriter.E(underlineThickness) + "");
				underlineTextContent
						.append(PdfWriter.E(underlineStartX)
								+ ' '
								+ PdfWriter.E(underlineStartY)
								+ PdfAction.E(""));
				double underlineEndX = currentBoundsX - currentX + colWidth
						+ factor + negOffsetX;
				double underlineEndY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfWriter
						.E(underlineEndX)
						+ ' '
						+ PdfWriter.E(underlineEndY)
						+ ""
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
				underlineTextContent.append("");
			}
			if (strikeOut) {
				double strikeoutY = font.getSize() - strikeoutPosition;
				double strikeoutStartX = currentBoundsX
						+ firstLineWidth
						- (float) currentX
						+ negOffsetX;
				double strikeoutStartY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent.append(PdfAction.E("")
						+ PdfWriter.E(strikeoutSize) + "");
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutStartX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY)
								+ PdfAction.E(""));
				double strikeoutEndX = currentBoundsX - currentX + colWidth
						+ factor + negOffsetX;
				double strikeoutEndY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutEndX)
								+ ' '
								+ PdfWriter.E(strikeoutEndY)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
				strikeoutTextContent.append("");
			}
		} else {
			textX = currentBoundsX + firstLineWidth - currentX + negOffsetX;
			textY = pageHeight - currentBoundsY - font.getSize() + negOffsetY;
			if (underline) {
				double underlineY = font.getSize() + underlinePosition;
				double underlineStartX = currentBoundsX
						+ firstLineWidth
						- currentX
						+ negOffsetX;
				double underlineStartY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfAction.E("")
						+ PdfWriter.E(underlineThickness) + "");
				underlineTextContent
						.append(PdfWriter.E(underlineStartX)
								+ ' '
								+ PdfWriter.E(underlineStartY)
								+ PdfAction.E(""));
				double underlineEndX = currentBoundsX + firstLineWidth
						- currentX + colWidth + negOffsetX;
				double underlineEndY = pageHeight - currentBoundsY
						- underlineY + negOffsetY;
				underlineTextContent.append(PdfWriter
						.E(underlineEndX)
						+ ' '
						+ PdfWriter.E(underlineEndY)
						+ ""
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
				underlineTextContent.append("");
			}
			if (strikeOut) {
				double strikeoutY = font.getSize() - strikeoutPosition;
				double strikeoutStartX = currentBoundsX
						+ firstLineWidth
						- currentX
						+ negOffsetX;
				double strikeoutStartY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent.append(PdfAction.E("")
						+ PdfWriter.E(strikeoutSize) + "");
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutStartX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY)
								+ PdfAction.E(""));
				double strikeoutEndX = currentBoundsX + firstLineWidth
						- currentX + colWidth + negOffsetX;
				double strikeoutEndY = pageHeight - currentBoundsY
						- strikeoutY + negOffsetY;
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutEndX)
								+ ' '
								+ PdfWriter.E(strikeoutEndY)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
				strikeoutTextContent.append("");
			}
		}

		if (formatter.getRotation() != 0) {
			formatter.setRotation(formatter.getRotation() % 360);
			double rotation;
			if ((rotation = formatter.getRotation()) < 0) {
				formatter.setRotation(rotation + 360);
			}
			if (rotation != 0) {
				double angleDegrees = rotation;
				double angle = -angleDegrees / 180.0 * Math.PI;
				float cos = (float) Math.cos(angle);
				float sin = (float) Math.sin(angle);
				int rotationQuadrant = formatter.getRotationQuadrant();
				PdfPoint alignPoint = alignPoint(currentBoundsX + negOffsetX,
						pageHeight - currentBoundsY + negOffsetY, bounds,
						rotationQuadrant);
				double x = alignPoint.getX();
				double y = alignPoint.getY();
				textEncodingOperators = new StringBuffer();
				textEncodingOperators.append(PdfWriter.E(cos) + ' '
						+ PdfWriter.E(-sin) + ' ' + PdfWriter.E(sin) + ' '
						+ PdfWriter.E(cos) + ' '
						+ PdfWriter.E(x + (-x * cos + y * -sin)) + ' '
						+ PdfWriter.E(y + (-x * -sin - y * cos)) + ' ');
				textContent.append(textEncodingOperators + "" + ' ');
				formatter.setRotation(0);
			}
		}

		double deviation = font.getHeight();
		if (formatter.getLineSpacing() != 0) {
			deviation = deviation + formatter.getLineSpacing();
		}
		textContent.append(PdfWriter.E(deviation) + ' ' + ""
				+ ' ');
		if (formatter.getWordSpacing() != 0) {
			textContent.append(PdfWriter.E(formatter.getWordSpacing())
					+ ' ' + "" + ' ');
		}
		if (formatter.getCharSpacing() != 0) {
			textContent.append(PdfWriter.E(formatter.getCharSpacing())
					+ ' ' + "" + ' ');
		}
		if ((formatter.getHorizontalScaling() >= 0)
				&& ((int) formatter.getHorizontalScaling() != 100)) {
			textContent.append(PdfWriter
					.E(formatter.getHorizontalScaling())
					+ ' ' + "" + ' ');
		}

		double newCurrentBoundsY = textY
				+ ((float) font.getDescent() / font.getUnitsPerEm())
				* font.getSize();

		textContent.append(PdfWriter.E(textX) + ' '
				+ PdfWriter.E(newCurrentBoundsY) + ' ' + "" + ' ');

		if (isLabel) {
			textContent.append(PdfWriter.E(width) + ' ' + "" + ' ');
		}

		if (font.getEncoding() == 1) {
			if (extraSpace == 0) {
				textContent.append(PdfString.toHexString(new String(font.
						updateGlyphList((String) textLines.get(0), throwFontGlyphNotFoundExceptionOn), "UTF-8")) + ' ' + ""
						+ ' ');
			} else {
				double scaledExtraSpace = 0;
				if (extraSpace > 0) {
					scaledExtraSpace = -(extraSpace * 1000 / font.getSize());
				} else {
					scaledExtraSpace = Math.abs((extraSpace * 1000)
							/ font.getSize());
				}
				String textContent1;
				if ((textContent1 = (String) textLines.get(0)) != null
						&& textContent1.indexOf(' ') != -1) {
					String[] tokens = textContent1.split(PdfAction.E(""));
					textContent.append("");
					for (int x = 0; x < tokens.length; x++) {
						textContent.append(PdfString.toHexString(new String(
								font.updateGlyphList((tokens[x])
										+ ((x + 1 < tokens.length) ? "" : ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
						if (x + 1 < tokens.length) {
							textContent.append(PdfWriter
									.E(scaledExtraSpace) + ' ');
						}
					}
					textContent.append(PdfAction.E(""));
				} else {
					textContent
							.append(PdfString
									.toHexString(new String(font
											.updateGlyphList((String) textLines
													.get(0), throwFontGlyphNotFoundExceptionOn), "UTF-8"))
									+ ' ' + "" + ' ');
				}
			}
		} else {
			textContent.append(PdfString.toLiteral(
              PdfString.escape(new String(font.updateGlyphList((String)textLines.get(0), throwFontGlyphNotFoundExceptionOn), ""))
                      ) + ' ' + "" + ' ');
		}
		isLastItemShape = false;
		if ((alignmentStyle == 2) || (alignmentStyle == 4)) {
			currentX = currentBoundsX + firstLineWidth + factor;
		} else {
			currentX = currentBoundsX + firstLineWidth;
		}
		currentY = currentBoundsY;
		if (formatter.isWrap()) {
			for (int i = 1, length = textLines.size(); i < length; i++) {
				colWidth = font.getWidth((String) textLines.get(i), 1, true);
				if ((alignmentStyle == 2) || (alignmentStyle == 4)
						|| (alignmentStyle == 8)) {
					factor = PdfMeasurement
							.convertToPdfUnit(metric, bounds.width)
							- colWidth;
					if (alignmentStyle == 4) {
						factor /= 2;
					}
				}
				if (alignmentStyle == 2) {
					textContent.append(PdfWriter
							.E(currentBoundsX - currentX + factor
									+ firstLineWidth)
							+ ' '
							+ PdfWriter.E(currentY - currentBoundsY)
							+ ' ' + "" + ' ');
					if (underline) {
						double underlineY = underlinePosition;
						double underlineStartX1 = currentBoundsX + factor
								+ negOffsetX;
						double underlineStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - underlineY
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						underlineTextContent.append(PdfAction.E("")
								+ PdfWriter.E(underlineThickness) + "");
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						underlineTextContent.append("");
					}
					if (strikeOut) {
						double strikeoutY1 = -strikeoutPosition;
						double strikeoutStartX1 = currentBoundsX + factor
								+ negOffsetX;
						double strikeoutStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - strikeoutY1
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						strikeoutTextContent.append(PdfAction.E("")
								+ PdfWriter.E(strikeoutSize) + "");
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						strikeoutTextContent.append("");
					}
					firstLineWidth = 0.0;
				} else if (alignmentStyle == 4) {
					textContent.append(PdfWriter
							.E(currentBoundsX - currentX + factor
									+ firstLineWidth / 2.0) + ' '
							+ PdfWriter.E(currentY - currentBoundsY)
							+ ' ' + "" + ' ');
					if (underline) {
						double underlineY = underlinePosition;
						double underlineStartX1 = currentBoundsX + factor
								+ negOffsetX;
						double underlineStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - underlineY
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						underlineTextContent.append(PdfAction.E("")
								+ PdfWriter.E(underlineThickness) + "");
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						underlineTextContent.append("");
						firstLineWidth = 0.0;
					}
					if (strikeOut) {
						double strikeoutY1 = -strikeoutPosition;
						double strikeoutStartX1 = currentBoundsX + factor
								+ negOffsetX;
						double strikeoutStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - strikeoutY1
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						strikeoutTextContent.append(PdfAction.E("")
								+ PdfWriter.E(strikeoutSize) + "");
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						strikeoutTextContent.append("");
						firstLineWidth = 0.0;
					}
				} else if (alignmentStyle == 8) {
					if ((i == (length - 1))
							&& !formatter.isJustifyLastLine()) {
						extraSpace = 0.0;
						textContent.append(PdfAction.E(""));
					} else {
						if (countWords((String) textLines.get(i)) > 1) {
							extraSpace = factor
									/ (countWords((String) textLines.get(i)) - 1);
							textContent.append(PdfWriter.E(extraSpace)
									+ ' ' + "" + ' ');
						} else {
							extraSpace = 0.0;
							textContent.append("");
						}
					}
					textContent.append(PdfWriter.E(currentBoundsX
							- currentX)
							+ ' '
							+ PdfWriter.E(currentY - currentBoundsY)
							+ ' ' + "" + ' ');
					if (underline) {
						double underlineY = underlinePosition;
						double underlineStartX1 = currentX
								- firstLineWidth + negOffsetX;
						double underlineStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - underlineY
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						underlineTextContent.append(PdfAction.E("")
								+ PdfWriter.E(underlineThickness) + "");
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						if ((i == (length - 1))
								&& !formatter.isJustifyLastLine()) {
							underlineTextContent
									.append(PdfWriter
											.E(underlineStartX1 + colWidth
													- negOffsetX)
											+ ' '
											+ PdfWriter
													.E(underlineStartY1)
											+ ""
											+ getColorsAndColorSpace(
													font.getColor(), true,
													true) + PdfAction.E(""));
						} else {
							underlineTextContent
									.append(PdfWriter
											.E(underlineStartX1
													+ PdfMeasurement
															.convertToPdfUnit(
																	metric,
																	bounds.width))
											+ ' '
											+ PdfWriter
													.E(underlineStartY1)
											+ ""
											+ getColorsAndColorSpace(
													font.getColor(), true,
													true) + PdfAction.E(""));
						}
						underlineTextContent.append("");
						firstLineWidth = 0.0;
					}
					if (strikeOut) {
						double strikeoutY1 = -strikeoutPosition;
						double strikeoutStartX1 = currentX
								- firstLineWidth + negOffsetX;
						double strikeoutStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - strikeoutY1
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						strikeoutTextContent.append(PdfAction.E("")
								+ PdfWriter.E(strikeoutSize) + "");
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						if ((i == (length - 1))
								&& !formatter.isJustifyLastLine()) {
							strikeoutTextContent.append(PdfWriter
									.E(strikeoutStartX1 + colWidth
											- negOffsetX)
									+ ' '
									+ PdfWriter.E(strikeoutStartY1)
									+ ""
									+ getColorsAndColorSpace(font.getColor(),
											true, true) + PdfAction.E(""));
						} else {
							strikeoutTextContent
									.append(PdfWriter.E(strikeoutStartX1
											+ PdfMeasurement
													.convertToPdfUnit(metric,
															bounds.width))
											+ ' '
											+ PdfWriter
													.E(strikeoutStartY1)
											+ ""
											+ getColorsAndColorSpace(
													font.getColor(), true,
													true) + PdfAction.E(""));
						}
						strikeoutTextContent.append("");
						firstLineWidth = 0.0;
					}
				} else {
					textContent.append(PdfWriter.E(currentBoundsX
							- currentX)
							+ ' '
							+ PdfWriter.E(currentY - currentBoundsY)
							+ ' ' + "" + ' ');
					if (underline) {
						double underlineY = underlinePosition;
						double underlineStartX1 = currentX
								- firstLineWidth + negOffsetX;
						double underlineStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - underlineY
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						underlineTextContent.append(PdfAction.E("")
								+ PdfWriter.E(underlineThickness) + "");
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						underlineTextContent.append("");
						firstLineWidth = 0.0;
					}
					if (strikeOut) {
						double strikeoutY1 = -strikeoutPosition;
						double strikeoutStartX1 = currentX
								- firstLineWidth + negOffsetX;
						double strikeoutStartY1 = pageHeight - currentY
								- font.getHeight() * (i + 1) - strikeoutY1
								+ (font.getHeight() - font.getSize())
								+ negOffsetY;
						strikeoutTextContent.append(PdfAction.E("")
								+ PdfWriter.E(strikeoutSize) + "");
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ ""
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						strikeoutTextContent.append("");
						firstLineWidth = 0.0;
					}
				}
				if (i < length) {
					textContent.append(PdfAction.E(""));
				}
				if (font.getEncoding() == 1) {
					if (extraSpace == 0) {
						textContent.append(PdfString
								.toHexString(new String(font.
										updateGlyphList((String) textLines.get(i), throwFontGlyphNotFoundExceptionOn), "UTF-8"))
								+ ' ' + "" + ' ');
					} else {
						double scaledExtraSpace = 0;
						if (extraSpace > 0) {
							scaledExtraSpace = -(extraSpace * 1000
									/ font.getSize());
						} else {
							scaledExtraSpace = Math
									.abs((extraSpace * 1000)
											/ font.getSize());
						}
						String textContent1;
						if ((textContent1 = (String) textLines.get(i)) != null
								&& textContent1.indexOf(' ') != -1) {
							String[] tokens = textContent1.split("");
							textContent.append("");
							for (int x = 0; x < tokens.length; x++) {
								textContent
										.append(PdfString
												.toHexString(new String(font
														.updateGlyphList(
																tokens[x]
																		+ ((x + 1 < tokens.length) ? PdfAction
																				.E("")
																				: ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
								if (x + 1 < tokens.length) {
									textContent
											.append(PdfWriter
													.E(scaledExtraSpace)
													+ ' ');
								}
							}
							textContent.append("");
						} else {
							textContent
									.append(PdfString
											.toHexString(new String(font
													.updateGlyphList((String) textLines
															.get(i), throwFontGlyphNotFoundExceptionOn), "UTF-8"))
									+ ' ' + "" + ' ');
						}
					}
				} else {
					textContent
							.append(PdfString
									.toLiteral(PdfString.escape(new String(font
											.updateGlyphList((String) textLines
													.get(i), throwFontGlyphNotFoundExceptionOn), PdfAction
											.E("")))) + ' ' + "" + ' ');
				}
				if (alignmentStyle == 2) {
					currentX = currentBoundsX + factor;
				} else if (alignmentStyle == 4) {
					currentX = currentBoundsX + factor + firstLineWidth / 2.0;
				} else {
					currentX = currentBoundsX;
				}
				currentY = currentBoundsY;
			}
		}
		if (alignmentStyle == 8) {
			textContent.append("");
		}
		if (moveCursor) {
			int length = textLines.size();
			if (alignmentStyle == 1) {
				if (formatter.isWrap()) {
					cursorPosY = cursorPosY + ((length - 1) * font.getHeight());
					if (length > 1) {
						cursorPosX = font.getWidth(
								(String) textLines.get(length - 1), 1, true);
					} else {
						cursorPosX = cursorPosX
								+ font.getWidth(
										(String) textLines.get(length - 1), 1,
										true);
					}
				} else {
					cursorPosX = cursorPosX
							+ font.getWidth((String) textLines.get(0), 1, true);
					if (cursorPosX >= pageWidth) {
						cursorPosX = 0.0;
						cursorPosY = cursorPosY + font.getHeight();
					}
				}
			} else {
				if (formatter.isWrap()) {
					cursorPosY = cursorPosY + (length * font.getHeight());
				} else {
					cursorPosY = cursorPosY + font.getHeight();
				}
				cursorPosX = PdfMeasurement.convertToPdfUnit(metric,
						bounds.x);
			}
		}
		textContent.append(PdfAction.E(""));
		if (textEncodingOperators != null) {
			textContent.append(textEncodingOperators + "" + ' '
					+ underlineTextContent);
			textContent.append(strikeoutTextContent);
		} else {
			textContent.append(underlineTextContent);
			textContent.append(strikeoutTextContent);
		}
		textContent.append("");
		contentStream.write(textContent.toString().getBytes());
		String fontNameWithoutSlash = fontName.substring(1, fontName.length() - 1);
		if (fontDict.getValueAsFont(new PdfName(fontNameWithoutSlash)) == null) {
			PdfName pdfFontName = new PdfName(fontNameWithoutSlash);
			fontDict.getMap().put(pdfFontName, font);
			fontIndRefDict.getMap().put(pdfFontName, pdfFontName);
		} else {
			PdfFont prevFont = (PdfFont) fontDict.getMap().get(new PdfName(fontNameWithoutSlash));
			if (font.getEncoding() == prevFont.getEncoding()) {
				prevFont.updateGlyphList(text, throwFontGlyphNotFoundExceptionOn);
			}
		}
		if (embedAllGlyphs && font.getType() != 1) {
			// all characters from 0x20 to 0xFF
			char[] allGlyphs = new char[0x100 - 0x20];
			int idx = 0;
			for (int c = 0x20; c < 0x100; ++c) {
				allGlyphs[idx++] = (char) c;
			}
			font.updateGlyphList(new String(allGlyphs), throwFontGlyphNotFoundExceptionOn);
		} else {
			font.updateGlyphList(text, throwFontGlyphNotFoundExceptionOn);
		}
	}

	static ArrayList sharedList;

	public void drawRect(PdfRect rect)
	throws IOException {
		drawRect(rect.getX(), rect.getY(), rect.width, rect.height, false, true);
	}

	void updateDictRefs(PdfStdDocument dest)
	throws IOException, PdfException {
		PdfStdDocument src = originDoc;
		PdfObject obj;
		if (resourceMap.isEmpty())
			return;
		for (Iterator i = resourceMap.keySet().iterator(); i.hasNext(); ) {
			if ((obj = dict.getValue((PdfObject) i.next())) == null)
				continue;
			dest.updateIndirectRefs(src, obj, true);
		}
	}

	PdfPoint transformPoint(PdfPoint point) {
		return convertPointToPage(point, measurementUnit);
	}

	public void writeText(String text, PdfFont font, PdfPoint position)
	throws IOException, PdfException {
		PdfRect bounds = new PdfRect(0, position.y,
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, position.y)));
		if ((bounds = updatePageSettings(bounds, false)) == null) return;
		PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
		formatter.setFirstLinePosition(position.x);
		writeText(text, bounds, font, formatter, measurementUnit, true);
	}

    public double getTopMargin() {
        return pageTopMargin;
    }

	public void setMediaBox(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY) {
		List mediaBox = new ArrayList();
		mediaBox.add(new PdfFloat(topLeftX));
		mediaBox.add(new PdfFloat(topLeftY));
		if (rotation == 0 || rotation % 180 == 0) {
			mediaBox.add(new PdfFloat(bottomRightX));
			mediaBox.add(new PdfFloat(bottomRightY));
		}
		else {
			mediaBox.add(new PdfFloat(bottomRightY));
			mediaBox.add(new PdfFloat(bottomRightX));
		}
		dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));
		pageWidth = bottomRightX - topLeftX;
		pageHeight = bottomRightY - topLeftY;
	}

	private void wrapContentStreams() {
		ByteBuffer b1 = ByteBuffer.wrap(pageRotationStartStream.getBuffer());
		b1.limit(pageRotationStartStream.size());
		b1 = b1.slice();

		ByteBuffer b2 = ByteBuffer.wrap(pageRotationEndStream.getBuffer());
		b2.limit(pageRotationEndStream.size());
		b2 = b2.slice();
		PdfStream pdfStream = null;

		if (underlayStreamCount > 0) {
			if (underlayStreamCount == 1) {
				pdfStream = (PdfStream) contentList.get(0);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b2, true));
				pdfStream = (PdfStream) contentList.get(0);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b1, false));
			} else {
				pdfStream = (PdfStream) contentList.get(0);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b1, false));
				pdfStream = (PdfStream) contentList.get(underlayStreamCount - 1);
				pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b2, true));
			}
		}
		if (underlayStreamCount < contentList.size()) {
			pdfStream = (PdfStream) contentList.get(underlayStreamCount);
			pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b1, false));
			pdfStream = (PdfStream) contentList.get(contentList.size() - 1);
			pdfStream.setBuffer(mergeBuffers(pdfStream.streamBuffer, b2, true));
		}
	}

	void writeCloseActions(PdfStdDocument doc) {
		PdfDict curAction = null;
		if (closeActionList == null) return;
		resourceMap.remove(new PdfName("AA"));
		int i, len = closeActionList.size();
		for (i = len-1; i >= 0; i--) {
			curAction = (PdfDict) closeActionList.get(i);
			if (i != len - 1)
				curAction.getMap().put(new PdfName("Next"), new PdfIndirectReference(doc.objectRun - 1, 0));
			curAction.setObjectNumber(doc.objectRun++);
		}
		actionDict.getMap().put(new PdfName(""), new PdfIndirectReference(doc.objectRun - 1, 0));
	}

	public synchronized void addAction(int event, int namedAction)
	throws PdfException {
		if (actionDict == null)
			actionDict = new PdfDict(new HashMap());
		Map actionMap = new HashMap();
		PdfDict newAction;
		actionMap.put(new PdfName("Type"), new PdfName("Action"));
		actionMap.put(new PdfName(""), new PdfName("Named"));

		switch (namedAction) {
			case 5:
				actionMap.put(new PdfName(""), new PdfName("NextPage"));
				break;
			case 6:
				actionMap.put(new PdfName(""), new PdfName("PrevPage"));
				break;
			case 7:
				actionMap.put(new PdfName(""), new PdfName("FirstPage"));
				break;
			case 8:
				actionMap.put(new PdfName(""), new PdfName("LastPage"));
				break;
			case 9:
				actionMap.put(new PdfName(""), new PdfName("Open"));
				break;
			case 10:
				actionMap.put(new PdfName(""), new PdfName("Print"));
				break;
			case 11:
				actionMap.put(new PdfName(""), new PdfName("Find"));
				break;
			case 12:
				actionMap.put(new PdfName(""), new PdfName("AcroSrch:Query"));
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		}
		switch (event) {
			case 6:
				if (openActionList == null)
					openActionList = new ArrayList();
				newAction = new PdfDict(actionMap);
				openActionList.add(newAction);
				break;
			case 7:
				if (closeActionList == null)
					closeActionList = new ArrayList();
				newAction = new PdfDict(actionMap);
				closeActionList.add(newAction);
				break;
		}
	}

	public void drawImage(PdfImage image, double x, double y, boolean positionV2, boolean isFloat)
	throws IOException, PdfException {
        if (image == null)
            throw new PdfException(PdfMessages.getString(""));
		double w = (image.scaledWidth >= 0) ?
				   image.getWidth() :
				   PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.width());
		double h = (image.scaledHeight >= 0) ?
				   image.getHeight() :
				   PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.height());
		PdfRect position = updatePageSettings(new PdfRect(x, y, w, h), measurementUnit, positionV2, isFloat);
		if (position == null) return;
		image.store();
		drawImage(image, position, null, measurementUnit);
		image.reStore();
	}

	private void updateCropBox() {
		cropBoxWidth = pageWidth - (pageCropLeft + pageCropRight);
		cropBoxHeight = pageHeight - (pageCropTop + pageCropBottom);
	}

	public void writeText(String text, PdfPoint position, boolean wrap)
	throws IOException, PdfException {
		PdfRect bounds = new PdfRect(0, position.y,
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, position.y)));
		if ((bounds = updatePageSettings(bounds, false)) == null) return;
		PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
		formatter.setWrap(wrap);
		formatter.setFirstLinePosition(position.x);
		if (font == null) font = PdfFont.create("Arial", 10, 0);
		writeText(text, bounds, font, formatter, measurementUnit, true);
	}

	public void setCropLeft(double width, int unit) {
		pageCropLeft = PdfMeasurement.convertToPdfUnit(unit, width);
		List cropBoxList = getCropBox2();
		dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxList));
		updateCropBox();
	}

	protected synchronized void drawImage(PdfImage image, PdfRect sourceRect, PdfRect targetRect, int unit)
	throws IOException, PdfException {
		if (image == null)
			throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		if (xObjDict == null)
			xObjDict = new PdfDict(new HashMap());
		if (xObjIndRefDict == null)
			xObjIndRefDict = new PdfDict(new HashMap());
		if (contentStream == null)
			contentStream = new PdfByteOutputStream();
		Random random = new Random();
		if (image instanceof CmykImage && colorspace == 1) {
			PdfImage img = (PdfImage) image.clone();
			img.setWidth(sourceRect.width);
			img.setHeight(sourceRect.height);
			double posX = PdfMeasurement.convertToPdfUnit(unit, sourceRect.x);
			double posY = PdfMeasurement.convertToPdfUnit(unit, sourceRect.y);
			AffineTransform transform = null;
			posY = pageHeight - posY + negOffsetY;
			posX += negOffsetX;
			img.streamDict.getMap().put(new PdfName("Width"), new PdfInteger((int) img.width));
			img.streamDict.getMap().put(new PdfName("Height"), new PdfInteger((int) img.height));
			img.streamDict.getMap().put(new PdfName("BitsPerComponent"), new PdfInteger(img.bitsPerComp));
			if (((CmykImage) img).cmykStreamBuffer == null) {
				((CmykImage) img).createStreamBufferForCMYK(((CmykImage) img).cmykImageData);
				img.streamBuffer = ((CmykImage) img).cmykStreamBuffer;
			} else
				img.streamBuffer = ((CmykImage) img).cmykStreamBuffer;
			img.pdfColorSpace = PdfImage.CS_DEVICE_CMYK;
			img.streamDict.getMap().put(new PdfName("ColorSpace"), img.pdfColorSpace);
			img.streamBuffer.position(0);
			PdfInteger key = new PdfInteger(img.hashCode());
			String xObjectName;
			if (xObjDict.getValueAsImage(key) == null) {
				xObjectName = new StringBuffer().insert(0, "").append(Integer.toString(imageCount++)).append(PdfAction.decodeString("")).append(random.nextInt(999999)).toString();
				if (rResources != null) {
					int i = 0;
					// append numeric suffixes until the name is free in the page resources
					while (!isXObjectNew(xObjectName)) {
						xObjectName = new StringBuffer().insert(0, xObjectName).append(i + 95).toString();
						i++;
					}
				}
				xObjDict.getMap().put(key, img);
				xObjIndRefDict.getMap().put(key, new PdfName(xObjectName));
			} else
				xObjectName = ((PdfName) xObjIndRefDict.getValue(key)).getString();
			StringBuffer output = null;
			output = new StringBuffer();
			output.append("");
			if (pen == null)
				pen = new PdfPen();
			if (brush == null)
				brush = new PdfBrush();
			if (pen.strokeColor.getAlpha() < 255 || brush.fillColor.getAlpha() < 255)
				output.append(new StringBuffer().append(' ').append(getExtGStateName(pen.strokeColor.getAlpha(), brush.fillColor.getAlpha())).append(' ').append("").append(' ').toString());
			if (targetRect != null) {
				targetRect.x = PdfMeasurement.convertToPdfUnit(unit, targetRect.x);
				targetRect.y = PdfMeasurement.convertToPdfUnit(unit, targetRect.y);
				targetRect.y = pageHeight - targetRect.y;
				targetRect.x += negOffsetX;
				targetRect.y += negOffsetY;
				targetRect.height = PdfMeasurement.convertToPdfUnit(unit, targetRect.height);
				targetRect.width = PdfMeasurement.convertToPdfUnit(unit, targetRect.width);
				targetRect.y -= targetRect.height;
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(targetRect.x)).append(' ').append(PdfWriter.formatNumber(targetRect.y)).append(' ').append(PdfWriter.formatNumber(targetRect.width)).append(' ').append(PdfWriter.formatNumber(targetRect.height)).append(' ').append("").append(' ').append("").append(' ').append("").append(' ').toString());
			}
			double ctm[] = new double[6];
			double scaledImageHeight;
			if (img.scaledHeight <= 0)
				scaledImageHeight = img.height;
			else
				scaledImageHeight = PdfMeasurement.convertToPdfUnit(unit, img.scaledHeight);
			transform = new AffineTransform(1, 0, 0, 1, 0, 0);
			transform.translate(posX, posY - scaledImageHeight);
			if (img.isRotated) {
				img.rotation = img.rotation % 360;
				if (img.rotation < 0)
					img.rotation += 360;
				if (img.rotation != 0) {
					PdfPoint imgPosition = alignPoint(img.getWidth(), img.getHeight(), img.getPositionOfRotation(), unit);
					double tx = imgPosition.getX();
					double ty = imgPosition.getY();
					transform.rotate(Math.toRadians(img.rotation), tx, ty);
				}
			}
			double scaledImageWidth;
			if (img.scaledWidth <= 0)
				scaledImageWidth = img.width;
			else
				scaledImageWidth = (float) PdfMeasurement.convertToPdfUnit(unit, img.scaledWidth);
			if (img.scaledHeight <= 0)
				scaledImageHeight = img.height;
			else
				scaledImageHeight = (float) PdfMeasurement.convertToPdfUnit(unit, img.scaledHeight);
			transform.scale(scaledImageWidth, scaledImageHeight);
			transform.getMatrix(ctm);
			int i = 0;
			for (i = 0; i < ctm.length; i++)
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(ctm[i])).append(PdfAction.decodeString("")).toString());
			output.append("");
			output.append(new StringBuffer().append('/').append(xObjectName).append(' ').append("").append(' ').toString());
			output.append(PdfAction.decodeString(""));
			contentStream.write(output.toString().getBytes());
		} else {
			image.setWidth(sourceRect.width);
			image.setHeight(sourceRect.height);
			double posX = PdfMeasurement.convertToPdfUnit(unit, sourceRect.x);
			double posY = PdfMeasurement.convertToPdfUnit(unit, sourceRect.y);
			AffineTransform transform = null;
			posY = pageHeight - posY + negOffsetY;
			posX += negOffsetX;
			image.streamDict.getMap().put(new PdfName("Width"), new PdfInteger((int) image.width));
			image.streamDict.getMap().put(new PdfName("Height"), new PdfInteger((int) image.height));
			image.streamDict.getMap().put(new PdfName("BitsPerComponent"), new PdfInteger(image.bitsPerComp));
			if (image.bitsPerComp == 1)
				image.streamDict.getMap().put(new PdfName("ColorSpace"), new PdfName("DeviceGray"));
			else
				image.streamDict.getMap().put(new PdfName("ColorSpace"), image.pdfColorSpace);
			if (image.smask != null)
				image.streamDict.getMap().put(new PdfName(""), image.smask);
			image.streamBuffer.position(0);
			PdfInteger key = new PdfInteger(image.hashCode());
			String xObjectName;
			if (xObjDict.getValueAsImage(key) == null) {
				xObjectName = new StringBuffer().insert(0, PdfAction.decodeString("")).append(Integer.toString(imageCount++)).append("").append(random.nextInt(999999)).toString();
				if (rResources != null) {
					int i = 0;
					// append numeric suffixes until the name is free in the page resources
					while (!isXObjectNew(xObjectName)) {
						xObjectName = new StringBuffer().insert(0, xObjectName).append(i + 95).toString();
						i++;
					}
				}
				xObjDict.getMap().put(key, image);
				xObjIndRefDict.getMap().put(key, new PdfName(xObjectName));
			} else
				xObjectName = ((PdfName) xObjIndRefDict.getValue(key)).getString();
			StringBuffer output = null;
			output = new StringBuffer();
			output.append(PdfAction.decodeString(""));
			if (pen == null)
				pen = new PdfPen();
			if (brush == null)
				brush = new PdfBrush();
			if (pen.strokeColor.getAlpha() < 255 || brush.fillColor.getAlpha() < 255)
				output.append(new StringBuffer().append(' ').append(getExtGStateName(pen.strokeColor.getAlpha(), brush.fillColor.getAlpha())).append(' ').append("").append(' ').toString());
			if (targetRect != null) {
				targetRect.x = PdfMeasurement.convertToPdfUnit(unit, targetRect.x);
				targetRect.y = PdfMeasurement.convertToPdfUnit(unit, targetRect.y);
				targetRect.y = pageHeight - targetRect.y;
				targetRect.x += negOffsetX;
				targetRect.y += negOffsetY;
				targetRect.height = PdfMeasurement.convertToPdfUnit(unit, targetRect.height);
				targetRect.width = PdfMeasurement.convertToPdfUnit(unit, targetRect.width);
				targetRect.y -= targetRect.height;
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(targetRect.x)).append(' ').append(PdfWriter.formatNumber(targetRect.y)).append(' ').append(PdfWriter.formatNumber(targetRect.width)).append(' ').append(PdfWriter.formatNumber(targetRect.height)).append(' ').append("").append(' ').append("").append(' ').append("").append(' ').toString());
			}
			double ctm[] = new double[6];
			double scaledImageHeight;
			if (image.scaledHeight <= 0)
				scaledImageHeight = image.height;
			else
				scaledImageHeight = PdfMeasurement.convertToPdfUnit(unit, image.scaledHeight);
			transform = new AffineTransform(1, 0, 0, 1, 0, 0);
			transform.translate(posX, posY - scaledImageHeight);
			if (image.isRotated) {
				image.rotation = image.rotation % 360;
				if (image.rotation < 0)
					image.rotation += 360;
				if (image.rotation != 0) {
					PdfPoint imgPosition = alignPoint(image.getWidth(), image.getHeight(), image.getPositionOfRotation(), unit);
					double tx = imgPosition.getX();
					double ty = imgPosition.getY();
					transform.rotate(Math.toRadians(image.rotation), tx, ty);
				}
			}
			double scaledImageWidth;
			if (image.scaledWidth <= 0)
				scaledImageWidth = image.width;
			else
				scaledImageWidth = (float) PdfMeasurement.convertToPdfUnit(unit, image.scaledWidth);
			if (image.scaledHeight <= 0)
				scaledImageHeight = image.height;
			else
				scaledImageHeight = (float) PdfMeasurement.convertToPdfUnit(unit, image.scaledHeight);
			transform.scale(scaledImageWidth, scaledImageHeight);
			transform.getMatrix(ctm);
			int i = 0;
			for (i = 0; i < ctm.length; i++)
				output.append(new StringBuffer().insert(0, PdfWriter.formatNumber(ctm[i])).append("").toString());
			output.append(PdfAction.decodeString(""));
			output.append(new StringBuffer().append('/').append(xObjectName).append(' ').append("").append(' ').toString());
			output.append("");
			contentStream.write(output.toString().getBytes());
		}
	}

	public void writeText(String text, PdfFont font, PdfPoint position, double angle)
	throws IOException, PdfException {
		if (font == null) return;
		double w = font.getWidth(text, 1);
		double h = font.getHeight();
		PdfRect bounds = new PdfRect(position.x, position.y,
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, w),
									 PdfMeasurement.convertToMeasurementUnit(measurementUnit, h));
		bounds = updatePageSettings(bounds, false);
		if (bounds == null) return;
		PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
		formatter.applyRotation(angle);
		writeText(text, bounds, font, formatter, measurementUnit, true);
	}

	protected DocumentContext() {
		this(612.0, 792.0, 0, 0, 0, 0, 0, 0, 1);
	}

    public void setCropBox(double cropLeft, double cropTop, double cropRight, double cropBottom) {

        this.pageCropLeft = cropLeft;
        this.pageCropBottom = cropBottom;
        this.pageCropRight = cropRight;
        this.pageCropTop = cropTop;

        List cropBox = getCropBox2();
        this.dict.getMap().put(new PdfName(""), new PdfArray(cropBox));

        updateCropBox();
    }

    // horizontal alignment: 1 left, 2 center, 4 right; vertical: 16 top, 32 center, 64 bottom
    private PdfRect alignRectFromTop(int xAlign, int yAlign, double width, double height)
        throws IOException, PdfException {

        double posX = 0;
        double posY = 0;

        switch (xAlign) {
            case 1:
                posX = 0.0 + pageCropLeft + pageLeftMargin;
                break;

            case 4:
                posX = pageWidth - pageCropRight - pageRightMargin - width;
                break;

            case 2:
                double areaWidth = pageWidth - pageCropLeft - pageCropRight;
                areaWidth -= pageLeftMargin + pageRightMargin;
                posX = (areaWidth - width) / 2.0;
                posX += pageCropLeft + pageLeftMargin;
                break;

            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }

        switch (yAlign) {
            case 16:
                posY = 0.0 + pageCropTop + pageTopMargin;
                break;
            case 64:
                posY = pageHeight - pageCropBottom - pageBottomMargin - height;
                break;
            case 32:
                double areaHeight = pageHeight - pageCropTop - pageCropBottom;
                areaHeight -= pageTopMargin + pageBottomMargin;
                posY = (areaHeight - height) / 2.0;
                posY += pageTopMargin + pageCropTop;
                break;
            default:
                throw new PdfException(PdfMessages.getString(""));
        }

        posX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posX);
        posY = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posY);
        width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
        height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);

        return new PdfRect(posX, posY, width, height);
    }

    private StringBuffer arcToBezier(double centerX, double centerY, double rX, double rY, double th1,
                                     double th2) {

        th1 = 360.0 - th1;
        th2 = 360.0 - th2;
        th1 = Math.toRadians(th1);
        th2 = Math.toRadians(th2);

        double BEZIER_ARC_ALPHA = 4.0 / 3.0;
        BEZIER_ARC_ALPHA = BEZIER_ARC_ALPHA * (1 - Math.cos(((th2 - th1) / 2))) /
                           Math.sin(((th2 - th1) / 2));

        double sinth1 = Math.sin(th1);
        double sinth2 = Math.sin(th2);
        double costh1 = Math.cos(th1);
        double costh2 = Math.cos(th2);

        // Control point1
        double controlPointX1 = costh1 - BEZIER_ARC_ALPHA * sinth1;
        double controlPointY1 = sinth1 + BEZIER_ARC_ALPHA * costh1;

        controlPointX1 = centerX - (rX * controlPointX1);
        controlPointY1 = centerY - (rY * controlPointY1);

        // Control point2
        double controlPointX2 = costh2 + BEZIER_ARC_ALPHA * sinth2;
        double controlPointY2 = sinth2 - BEZIER_ARC_ALPHA * costh2;

        controlPointX2 = centerX - (rX * controlPointX2);
        controlPointY2 = centerY - (rY * controlPointY2);

        double endPointX = centerX - (rX * costh2);
        double endPointY = centerY - (rY * sinth2);

        return drawInternalBezier(controlPointX1, controlPointY1, controlPointX2,
                                  controlPointY2, endPointX, endPointY);
    }

    public void setMediaBox(double left, double top, double width, double height, int unit) {
        left = PdfMeasurement.convertToPdfUnit(unit, left);
        top = PdfMeasurement.convertToPdfUnit(unit, top);
        width = PdfMeasurement.convertToPdfUnit(unit, width);
        height = PdfMeasurement.convertToPdfUnit(unit, height);

        List mediaBoxValues = new ArrayList();
        mediaBoxValues.add(new PdfFloat(left));
        mediaBoxValues.add(new PdfFloat(top));
        if (rotation == 0 || (rotation % 180 == 0)) {
            mediaBoxValues.add(new PdfFloat(width));
            mediaBoxValues.add(new PdfFloat(height));
        }
        else {
            mediaBoxValues.add(new PdfFloat(height));
            mediaBoxValues.add(new PdfFloat(width));
        }
        this.dict.getMap().put(new PdfName(""),
                               new PdfArray(mediaBoxValues));
        this.pageWidth = width - left;
        this.pageHeight = height - top;
    }

    public int getRotation() {
        return rotation;
    }

    // vertical alignment here is relative to the footer area at the bottom of the page
    private PdfRect alignRectFromBottom(int xAlign, int yAlign, double width, double height)
        throws IOException, PdfException {

        double posX = 0;
        double posY = 0;

        switch (xAlign) {
            case 1:
                posX = pageLeftMargin + pageCropLeft;
                break;

            case 4:
                posX = pageWidth - pageRightMargin - pageCropRight - width;
                break;

            case 2:
                double areaWidth = pageWidth - pageLeftMargin - pageRightMargin;
                areaWidth -= pageCropLeft + pageCropRight;
                posX = (areaWidth - width) / 2.0;
                posX += pageCropLeft + pageLeftMargin;
                break;

            default:
                throw new PdfException(PdfMessages.getString(""));
        }

        switch (yAlign) {
            case 16:
                posY = pageHeight - pageBottomMargin - pageFooterHeight - pageCropBottom;
                break;
            case 64:
                posY = pageHeight - pageBottomMargin - pageCropBottom - height;
                break;
            case 32:
                posY = pageHeight - pageBottomMargin - pageCropBottom - (pageFooterHeight / 2);
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        posX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posX);
        posY = PdfMeasurement.convertToMeasurementUnit(measurementUnit, posY);
        width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
        height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);

        return new PdfRect(posX, posY, width, height);
    }

    public PdfRect getMediaBox(int unit) {

        double[] mediaRegion = null;
        PdfObject value = null;
        if (this.dict == null) {
            return null;
        }
        if ((value = this.dict.getValue(new PdfName(""))) != null) {
            PdfArray array = (PdfArray) value;
            mediaRegion = readRegionBox(array);
            if ((mediaRegion != null) && (mediaRegion.length == 4)) {

                double mleft = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[0]);
                double mtop = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[1]);
                double mright = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[2]);
                double mbottom = PdfMeasurement.convertToMeasurementUnit(unit, mediaRegion[3]);
                return new PdfRect(mleft, mtop, mright, mbottom);
            }
        }
        return null;
    }

    public PdfRect getCropBox(int unit) {

        double left = PdfMeasurement.convertToMeasurementUnit(unit, pageCropLeft);
        double top = PdfMeasurement.convertToMeasurementUnit(unit, pageCropTop);
        double right = PdfMeasurement.convertToMeasurementUnit(unit, pageWidth - pageCropRight);
        double bottom = PdfMeasurement.convertToMeasurementUnit(unit, pageHeight - pageCropBottom);
        return new PdfRect(left, top, right, bottom);
    }

    public synchronized void drawBezierCurve(PdfPoint start, PdfPoint controlPoint1, PdfPoint controlPoint2,
                                             PdfPoint end,
                                             boolean isFill,
                                             boolean isStroke) throws IOException {
        drawBezierCurve(start.x, start.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                        end.x, end.y, isFill, isStroke);
    }

    public void drawImage(String path, PdfRect rect) throws IOException, PdfException {

        if ((path == null) || path.equals("")) {
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        if (rect == null) {
            throw new PdfException(PdfMessages.getString(""));
        }

        PdfImage image = PdfImage.create(path);
        if ((rect = updatePageSettings(rect, true)) == null) {
            return;
        }
        drawImage(image, rect, null, measurementUnit);
    }

    public synchronized void addFooterText(String text, PdfFont font, int position, boolean underlay)
        throws IOException, PdfException {

        if ((text == null) || text.equals("")) {
            return;
        }
        if (font == null) {
            font = PdfFont.create("", 10, 0);
        }
        if (underlay) {
            ++underlayStreamCount;
        }
        PdfRect textBox = null;
        int alignHoriz = 1;
        int alignVert = 0;
        PdfPen penClone = null;
        if (pen != null) {
            penClone = (PdfPen) pen.clone();
        }
        PdfBrush brushClone = null;
        if (brush != null) {
            brushClone = (PdfBrush) brush.clone();
        }
        double rotation = 0.0;
        boolean wordWrap = true;
        Object textInfo[] = {
            text, font.clone(), textBox, new Integer(alignHoriz), new Integer(alignVert),
            new Integer(position), new Double(rotation), new Boolean(wordWrap),
            new Boolean(underlay), penClone, brushClone, new Integer(measurementUnit),
            new Boolean(throwFontGlyphNotFoundExceptionOn),
            new String(PdfAction.decodeString(""))
        };
        if (textParamList == null) {
            textParamList = new ArrayList();
        }
        textParamList.add(textInfo);
    }

    // Writes the rectangle into a content stream of its own and appends that stream to contentList
    synchronized void addRectangleStream(double x, double y, double width, double height)
        throws IOException, PdfException {

        PdfByteOutputStream savedStream = this.contentStream;
        this.contentStream = new PdfByteOutputStream();
        PdfRect rect;
        if ((rect = updatePageSettings(new PdfRect(x, y, width, height), true)) == null) {
            return;
        }
        x = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x) + negOffsetX;
        y = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y);
        width = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.width);
        height = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.height);
        y = pageHeight - y - height + negOffsetY;

        StringBuffer rectStream = new StringBuffer();
        appendOperator(rectStream);
        rectStream.append(new StringBuffer().insert(0, PdfWriter.formatNumber(x)).append(' ').append(
            PdfWriter.formatNumber(y)).append(' ').append(PdfWriter.formatNumber(width)).append(' ').append(
            PdfWriter.formatNumber(height))
                          .append("").toString());
        appendOperator2(rectStream);
        this.contentStream.write(rectStream.toString().getBytes());

        if (contentList == null) {
            contentList = new ArrayList();
        }
        ByteBuffer content = ((ByteBuffer) ByteBuffer.wrap(this.contentStream.getBuffer())
            .limit(this.contentStream.size())).slice();
        contentList.add(contentList.size(), new PdfStream(new PdfDict(new HashMap()), content));
        this.contentStream = savedStream;
    }

  
// Sets the page dimensions for a standard page-size id
// (unit 3 values are in inches, unit 4 values in millimetres)
private void setStandardPageSize(int std) {
  switch(std) {
    case 0:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 1:
      pageWidth = 841.8888;
      pageHeight = 1190.5488;
      break;
    case 2:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.27);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.69);
      break;
    case 3:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.27);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 5.83);
      break;
    case 4:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 4.12);
      break;
    case 5:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.66);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 4.33);
      break;
    case 6:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.02);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 6.38);
      break;
    case 7:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 14.0);
      break;
    case 9:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 16.5354);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 23.3858);
      break;
    case 10:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 12.6771);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 17.5196);
      break;
    case 11:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 322.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 445.0);
      break;
    case 12:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 420.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 297.0);
      break;
    case 13:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 297.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 420.0);
      break;
    case 14:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 236.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 322.0);
      break;
    case 15:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 210.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 330.0);
      break;
    case 16:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 297.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 210.0);
      break;
    case 17:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.2677);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.6929);
      break;
    case 18:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 210.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 297.0);
      break;
    case 19:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 174.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 235.0);
      break;
    case 20:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 210.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 148.0);
      break;
    case 21:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 148.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 210.0);
      break;
    case 22:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 105.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 148.0);
      break;
    case 23:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 148.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 105.0);
      break;
    case 24:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 227.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 356.0);
      break;
    case 25:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.8976);
      break;
    case 26:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.8976);
      break;
    case 27:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 364.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 257.0);
      break;
    case 28:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 6.9291);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      break;
    case 29:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 6.9291);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      break;
    case 30:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 201.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 276.0);
      break;
    case 31:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 257.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 182.0);
      break;
    case 32:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 182.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 257.0);
      break;
    case 33:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 6.9291);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 4.9212);
      break;
    case 34:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 128.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 182.0);
      break;
    case 35:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 182.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 128.0);
      break;
    case 36:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 305.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 487.0);
      break;
    case 37:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 12.7559);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 18.0314);
      break;
    case 38:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.0157);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.7559);
      break;
    case 40:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.4881);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.0157);
      break;
    case 41:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.4881);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 6.3779);
      break;
    case 42:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 17.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 22.0);
      break;
    case 43:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 22.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 34.0);
      break;
    case 44:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 34.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 44.0);
      break;
    case 45:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 7.25);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 10.5);
      break;
    case 46:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.0);
      break;
    case 47:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.0);
      break;
    case 48:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.0);
      break;
    case 49:
      pageWidth = PdfMeasurement.convertToPdfUnit(4, 220.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(4, 220.0);
      break;
    case 50:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.8425);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 13.8976);
      break;
    case 51:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.3307);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.0551);
      break;
    case 52:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 17.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 53:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 15.0);
      break;
    case 54:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.0);
      break;
    case 55:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 9.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.0);
      break;
    case 56:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 12.69);
      break;
    case 57:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 11.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 8.5);
      break;
    case 58:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 59:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.275);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 60:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 3.875);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 7.5);
      break;
    case 61:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 62:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.125);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 9.5);
      break;
    case 63:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 10.375);
      break;
    case 64:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 4.75);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    case 65:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 5.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.5);
      break;
    case 66:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 3.875);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 8.875);
      break;
    case 67:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 3.625);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 6.5);
      break;
    case 68:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 8.4645);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 10.8267);
      break;
    case 69:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 5.5);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 8.5);
      break;
    case 70:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 11.0);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 17.0);
      break;
    case 71:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 11.69);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 18.0);
      break;
    case 72:
      pageWidth = PdfMeasurement.convertToPdfUnit(3, 14.875);
      pageHeight = PdfMeasurement.convertToPdfUnit(3, 11.0);
      break;
    default:
      break;
  }
}

public void drawImage(String filePath, PdfRect targetRect,
    boolean keepOriginalAspectRatio) throws java.io.IOException, PdfException {
  PdfImage imageData;
  
  if(filePath == null || filePath.equals("")) {
    throw new PdfException(
        PdfMessages.getString(PdfAction.decodeString("")));
  }

  if(targetRect == null) { // Throw an exception
    throw new PdfException(
        PdfMessages.getString(""));
  }

  imageData = PdfImage.create(filePath);

  // Adjust target rect
  double imageRatio = imageData.width / targetRect.width;
  if(keepOriginalAspectRatio) {
    targetRect = new PdfRect(targetRect.getX(), targetRect.getY(),
        targetRect.width, imageData.height / imageRatio);
    targetRect = updatePageSettings(targetRect, true);
  }
  else
    targetRect = updatePageSettings(targetRect, true);
  
  if(targetRect == null)
    return;
  drawImage(imageData, targetRect, null, measurementUnit);
}

public synchronized void addWatermarkText(String watermarkText, PdfFont pdfFont,
    int position, boolean applyMargins,
    double angle, boolean underlay) throws java.io.IOException,
    PdfException {
  if(watermarkText == null || watermarkText.equals(""))
    return;
  if(pdfFont == null)
    pdfFont = PdfFont.create("", 10, 0); // Initialize with default
  if(underlay)
    underlayStreamCount++;
  
  int internalScaleFactor = 1;
  PdfRect bounds = null;
  Object[] textParams = new Object[14];
  textParams[0] = watermarkText;
  textParams[1] = pdfFont.clone();
  textParams[2] = bounds;
  textParams[3] = new Integer(internalScaleFactor);
  textParams[4] = new Integer(0);
  textParams[5] = new Integer(position);
  textParams[6] = new Double(angle);
  textParams[7] = new Boolean(applyMargins);
  textParams[8] = new Boolean(underlay);
  
  if(pen != null)
    textParams[9] = pen.clone();
  else
    textParams[9] = null;
  if(brush != null)
    textParams[10] = brush.clone();
  else
    textParams[10] = null;
  textParams[11] = new Integer(measurementUnit);
  textParams[12] = new Boolean(throwFontGlyphNotFoundExceptionOn);
  textParams[13] = new String(PdfAction.decodeString(""));
  
  if(textParamList == null)
    textParamList = new ArrayList();
  textParamList.add(textParams);
}

public void drawImage(String filePath, double left, double top, double scaledWidth,
    double scaledHeight) throws java.io.IOException, PdfException {
  PdfRect rect;
  PdfImage imageData;
  
  if(filePath == null || filePath.equals("")) {
    throw new PdfException(
        PdfMessages.getString(""));
  }

  imageData = PdfImage.create(filePath);
  rect = updatePageSettings(new PdfRect(left, top, scaledWidth, scaledHeight),
      true);
  if(rect == null)
    return;
  drawImage(imageData, rect, null, measurementUnit);
}

public synchronized void drawEllipse(PdfPoint point1, PdfPoint point2,
    boolean isFilled, boolean isStroked) throws java.io.IOException {
  drawEllipse(point1.x, point1.y, point2.x, point2.y,
      isFilled, isStroked);
}

public void drawImage(PdfImage image, PdfRect pdfRect)
    throws java.io.IOException, PdfException {
  if(image == null) { // Throw an exception
    throw new PdfException(
        PdfMessages.getString(PdfAction.decodeString("")));
  }
  if(pdfRect == null) { // Throw an exception
    throw new PdfException(
        PdfMessages.getString(""));
  }
  pdfRect = updatePageSettings(pdfRect, true);
  if(pdfRect == null)
    return;
  image.store();
  drawImage(image, pdfRect, null, measurementUnit);
  image.reStore();
}

protected StringBuffer drawInternalArc(double x, double y, double width, double height,
   double startAngle, double sweepAngle) {
  double xc, yc, rx, ry;
  double endAngle = startAngle + sweepAngle;
  
  xc = x + width / 2;
  yc = y + height / 2;

  rx = width / 2;
  ry = height / 2;
  
  StringBuffer arcBezierBuf = new StringBuffer();
  
  startAngle += 180;
  endAngle += 180;
  while(endAngle < startAngle) {
    endAngle += 360;
  }
  // Split the arc into segments of at most 90 degrees
  double a, b;
  for(a = startAngle, b = endAngle; b - a > 90; a += 90) {
    arcBezierBuf.append(arcToBezier(xc, yc, rx, ry, a, a + 90));
  }
  if(a != b)
    arcBezierBuf.append(arcToBezier(xc, yc, rx, ry, a, b));
  
  return arcBezierBuf;
}

void assignImportedAnnotNumbers(PdfStdDocument stdDoc) throws
    java.io.IOException, PdfException {
  PdfDict annot;
  for(int i = importedAnnotList.size()-1; i >= 0 ; i--) {
    annot = (PdfDict) importedAnnotList.get(i);
    stdDoc.updateIndirectRefs(originDoc, annot, true);
    annot.setObjectNumber(stdDoc.objectRun++);
  }
}

/**
 * Sets the crop box of the current page.
 * @param left left x coordinate of the crop box
 * @param top top y coordinate of the crop box
 * @param right right x coordinate of the crop box
 * @param bottom bottom y coordinate of the crop box
 * @param measurementUnit unit in which the coordinates are given
 */
  public void setCropBox(double left, double top, double right, double bottom,
      int measurementUnit) {
    pageCropLeft = PdfMeasurement.convertToPdfUnit(measurementUnit, left);
    pageCropBottom = PdfMeasurement.convertToPdfUnit(measurementUnit, bottom);
    pageCropRight = PdfMeasurement.convertToPdfUnit(measurementUnit, right);
    pageCropTop = PdfMeasurement.convertToPdfUnit(measurementUnit, top);
    List crop = getCropBox2();
    dict.getMap().put(new PdfName(""), new PdfArray(crop));
    updateCropBox();
  }

    int index;

    public void drawLine(PdfPoint start, PdfPoint end) throws IOException {
        drawLine(start.getX(), start.getY(), end.getX(), end.getY());
    }

    public synchronized void drawPolyline(double[] xPoints, double[] yPoints, int nPoints) throws IOException, PdfException {

        if (nPoints > xPoints.length || nPoints > yPoints.length)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));

        for (int i = 0; i < nPoints; i++) {
            PdfPoint startPoint = updatePageSettings(new PdfPoint(xPoints[i], yPoints[i]));
            xPoints[i] = PdfMeasurement.convertToPdfUnit(measurementUnit, startPoint.x) + negOffsetX;
            yPoints[i] = PdfMeasurement.convertToPdfUnit(measurementUnit, startPoint.y);
        }

        StringBuffer strbuf = new StringBuffer();
        appendOperator(strbuf);
        strbuf.append(setPenBrush(false, true));

        strbuf.append(PdfWriter.formatNumber(xPoints[0]) + ' ' + PdfWriter.formatNumber(pageHeight - yPoints[0] + negOffsetY));
        strbuf.append("");

        for (int i = 1; i < nPoints; i++)
            strbuf.append(PdfWriter.formatNumber(xPoints[i]) + ' ' + PdfWriter.formatNumber(pageHeight - yPoints[i] + negOffsetY) +
                PdfAction.decodeString(""));

        strbuf.append("");

        this.currentX = xPoints[nPoints - 1];
        this.currentY = yPoints[nPoints - 1];

        appendClosingOperator(strbuf);
        if(contentStream == null)
            contentStream = new PdfByteOutputStream();
        contentStream.write(strbuf.toString().getBytes());
    }

    private PdfRect alignRect(int hAlignment, int vAlignment,
            double elemWidth, double elemHeight, boolean marginAndCropAffectsAlignment) throws IOException,
        PdfException{
        double x = 0;
        double y = 0;

        //Handle  horizontal alignment
        switch(hAlignment) {
            case 1: //left
                x += this.pageCropLeft;
                if(marginAndCropAffectsAlignment)
                    x += pageLeftMargin;
                break;
            case 2: //centre
                double alignmentWIdth = pageWidth-pageCropLeft-pageCropRight;
                if(marginAndCropAffectsAlignment)
                    alignmentWIdth = alignmentWIdth - pageLeftMargin - pageRightMargin;
                x = (alignmentWIdth - elemWidth)/2;
                x += pageCropLeft;
                if(marginAndCropAffectsAlignment)
                    x +=pageLeftMargin;
                break;
            case 4: //right
                x = pageWidth - pageCropRight - elemWidth;
                if(marginAndCropAffectsAlignment)
                    x -= pageRightMargin;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }

        y = 0;
        //Handle vertical alignment
        switch(vAlignment) {
            case 16: //top
                y += this.pageCropTop;
                if(marginAndCropAffectsAlignment)
                    y +=pageTopMargin;
                break;
            case 32: //middle
                double alignmentHeight = pageHeight-pageCropTop-pageCropBottom;
                if(marginAndCropAffectsAlignment)
                    alignmentHeight = alignmentHeight - pageTopMargin - pageBottomMargin;
                y = (alignmentHeight-elemHeight)/2;
                y += pageCropTop;
                if(marginAndCropAffectsAlignment)
                    y +=pageTopMargin;
                break;
            case 64: //bottom
                y = pageHeight-pageCropBottom-elemHeight;
                if(marginAndCropAffectsAlignment)
                    y -=pageBottomMargin;
                break;
            default:
                throw new PdfException(PdfMessages.getString(""));
        }
        //Convert x, y to MeasurementUnit. Point holds data in Pdf units
        x = PdfMeasurement.convertToMeasurementUnit(measurementUnit, x);
        y = PdfMeasurement.convertToMeasurementUnit(measurementUnit, y);
        elemWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, elemWidth);
        elemHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, elemHeight);
        return new PdfRect(x, y, elemWidth, elemHeight);
    }

    public void addWatermarkImage(String path, int position, boolean applyMargins,
            double angle, boolean underlay) throws IOException, PdfException {
        addWatermarkImage(PdfImage.create(path), position, applyMargins, angle, underlay);
    }

    public void writeText(String str, PdfFont f, PdfPoint p,
                           boolean wrap) throws IOException, PdfException {

        PdfRect rect = new PdfRect(0, p.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, p.y)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setWrap(wrap);
        formatter.setFirstLinePosition(p.x);
        writeText(str, rect, f, formatter, measurementUnit, true);
    }

    public void writeText(String str, PdfPoint p, int alignment)
        throws IOException, PdfException{

        PdfRect rect = new PdfRect(0, p.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, p.y)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setFirstLinePosition(p.x);
        formatter.setAlignment(alignment);
        if(font == null)
        {
            this.font = PdfFont.create("", 10, 0);
        }
        writeText(str, rect, font, formatter, measurementUnit, true);
    }

    public void writeText(String str, int alignment, boolean wrap)
        throws IOException, PdfException{

        PdfRect rect = new PdfRect(0, cursorPosY, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setWrap(wrap);
        formatter.setAlignment(alignment);
        formatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        if(font == null)
        {
            this.font = PdfFont.create("", 10, 0);
        }
        //Text is written at the cursor, which moves along with it
        this.moveCursor = true;
        writeText(str, rect, font, formatter, measurementUnit, true);
        this.moveCursor = false;
    }

    public void writeText(String str, PdfFont f, PdfRect rect,
        double rotation, double firstLinePosition) throws IOException, PdfException {

        rect = updatePageSettings(rect, true);
        if(rect == null) return;

        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setTextRotation(rotation);
        formatter.setFirstLinePosition(firstLinePosition);

        writeText(str, rect, f, formatter, measurementUnit, true);
    }

    public double getLeftMargin() {
        return pageLeftMargin;
    }

    protected PdfRect updatePageSettings(PdfRect bounds, boolean isRectBounds) {
        return updatePageSettings(bounds, measurementUnit, isRectBounds);
    }

    public void setMediaBox(PdfRect rect) throws PdfException {
        if(rect == null)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));

        List mediaBox = new ArrayList();
        mediaBox.add(new PdfFloat(rect.x));
        mediaBox.add(new PdfFloat(rect.y));
        //Width and height swap places on pages turned sideways
        if(rotation != 0 && rotation % 180 != 0) {
            mediaBox.add(new PdfFloat(rect.height));
            mediaBox.add(new PdfFloat(rect.width));
        } else {
            mediaBox.add(new PdfFloat(rect.width));
            mediaBox.add(new PdfFloat(rect.height));
        }
        dict.getMap().put(new PdfName(""), new PdfArray(mediaBox));
        pageWidth = rect.width - rect.x;
        pageHeight = rect.height - rect.y;
    }

    List getCropBox2() {
        List cropBox = new ArrayList();

        switch (rotation) {
            case 90: {
                cropBox.add(new PdfFloat(pageCropTop));
                cropBox.add(new PdfFloat(pageCropLeft));
                cropBox.add(new PdfFloat(pageHeight - pageCropBottom));
                cropBox.add(new PdfFloat(pageWidth - pageCropRight));
                break;
            }

            case 180: {
                cropBox.add(new PdfFloat(pageCropRight));
                cropBox.add(new PdfFloat(pageCropTop));
                cropBox.add(new PdfFloat(pageWidth - pageCropLeft));
                cropBox.add(new PdfFloat(pageHeight - pageCropBottom));
                break;
            }

            case 270: {
                cropBox.add(new PdfFloat(pageCropBottom));
                cropBox.add(new PdfFloat(pageCropRight));
                cropBox.add(new PdfFloat(pageHeight - pageCropTop));
                cropBox.add(new PdfFloat(pageWidth - pageCropLeft));
                break;
            }

            default: {
                cropBox.add(new PdfFloat(pageCropLeft));
                cropBox.add(new PdfFloat(pageCropBottom));
                cropBox.add(new PdfFloat(pageWidth - pageCropRight));
                cropBox.add(new PdfFloat(pageHeight - pageCropTop));
            }
        }
        return cropBox;
    }

    public synchronized void addFooterImage(PdfImage img, int position,
                                boolean underlay, boolean scaleToFit,
                                boolean stretch) throws IOException, PdfException {

        if(img == null)
            return;

        if(underlay)
        {
            this.underlayStreamCount++;
        }

        double totWidth = pageWidth - pageLeftMargin - pageRightMargin - pageCropLeft - pageCropRight;
        double totHeight = pageFooterHeight;
        double x = 0, y = 0;

        double origImgWidth = img.width;
        double origImgHeight = img.height;

        double origImgScaledWidth = img.scaledWidth;
        double origImgScaledHeight = img.scaledHeight;

        double bestFitScaledWidth =
        (img.scaledWidth <= 0) ? img.width : PdfMeasurement.convertToPdfUnit(measurementUnit, img.scaledWidth);
        double bestFitScaledHeight =
        (img.scaledHeight <= 0) ? img.height : PdfMeasurement.convertToPdfUnit(measurementUnit, img.scaledHeight);

        img.scaledWidth = (float) Math.min(bestFitScaledWidth, totWidth);
        bestFitScaledWidth = img.getWidth();
        img.scaledHeight = (float) Math.min(bestFitScaledHeight, totHeight);
        bestFitScaledHeight = img.getHeight();

        int hAlignment = position & 0x0F;
        int vAlignment = position & 0xF0;

        //Handle  horizontal alignment
        switch(hAlignment) {
            case 1: //left
                x += pageLeftMargin + pageCropLeft;
                break;
            case 2: //centre
                x = (totWidth - bestFitScaledWidth) / 2;
                x += pageCropLeft + pageLeftMargin;
                break;
            case 4: //right
                x = pageWidth - pageRightMargin - pageCropRight - bestFitScaledWidth;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }

        y = 0;
        //Handle vertical alignment
        switch(vAlignment) {
            case 16: //top
                y = pageHeight - pageCropBottom - pageBottomMargin - totHeight;
                break;
            case 32: //middle
                y = pageHeight - pageCropBottom - pageBottomMargin - (totHeight + bestFitScaledHeight) / 2;
                 break;
            case 64: //bottom
                y = pageHeight - pageCropBottom - pageBottomMargin - bestFitScaledHeight;
                break;
            default:
                throw new PdfException(PdfMessages.getString(""));
        }

        PdfRect bestFitRect = null;
        PdfByteOutputStream contentStreamBackup = this.contentStream;
        this.contentStream = null;

        if(scaleToFit)
        {
            if(stretch)
            {
                bestFitScaledWidth = img.scaledWidth;
                bestFitScaledHeight = img.scaledHeight;
            }
            else
            {
                double wRatio = totWidth/img.width;
                double hRatio = totHeight/img.height;
                if(wRatio < hRatio)
                    hRatio = wRatio;
                else
                    wRatio = hRatio;
                bestFitScaledWidth = img.width*wRatio;
                bestFitScaledHeight = img.height*hRatio;

                switch(hAlignment) {
                    case 1: //left
                        x = pageLeftMargin + pageCropLeft;
                        break;
                    case 2: //centre
                        x = (totWidth - bestFitScaledWidth) / 2;
                        x += pageCropLeft + pageLeftMargin;
                        break;
                    case 4: //right
                        x = pageWidth - pageRightMargin - pageCropRight - bestFitScaledWidth;
                        break;
                    default:
                        throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
                }

                y = 0;
                //Handle vertical alignment
                switch(vAlignment) {
                    case 16: //top
                        y = pageHeight - pageCropBottom - pageBottomMargin - totHeight;
                        break;
                    case 32: //middle
                        y = pageHeight - pageCropBottom - pageBottomMargin - (totHeight + bestFitScaledHeight) / 2;
                        break;
                    case 64: //bottom
                        y = pageHeight - pageCropBottom - pageBottomMargin - bestFitScaledHeight;
                        break;
                    default:
                        throw new PdfException(PdfMessages.getString(""));
                }
            }
        }
        else
        {
            bestFitScaledWidth = img.width;
            bestFitScaledHeight = img.height;
            bestFitRect = new PdfRect(x, y, img.scaledWidth, img.scaledHeight);
        }
        this.drawImage(img, new PdfRect(x, y,
                                    bestFitScaledWidth, bestFitScaledHeight), bestFitRect, 1);
        if(this.contentList == null)
            this.contentList = new ArrayList();

        ByteBuffer buffer = ((ByteBuffer) ByteBuffer.wrap(this.contentStream.getBuffer()).limit(this.contentStream.size())).slice();
        PdfStream stream = new PdfStream(new PdfDict(new HashMap()), buffer);

        this.contentList.add(
            underlay ? 0 : this.contentList.size(), stream);
        this.contentStream = contentStreamBackup;
        img.width = (int) origImgWidth;
        img.height = (int) origImgHeight;

        img.scaledHeight = (float) origImgScaledHeight;
        img.scaledWidth = (float) origImgScaledWidth;
    }

    void writeOpenActions(PdfStdDocument stdDoc){
        int actionDictIndex;
        int currentObjNum;
        if(this.openActionList == null) return;
        else
            this.resourceMap.remove(new PdfName(""));

        actionDictIndex = this.openActionList.size()-1;
        for(int i= actionDictIndex; i >= 0; i--)
        {
            PdfDict nextActionDict = (PdfDict) this.openActionList.get(i);
            //Every action but the last one refers to the object numbered just before it
            if(i!= actionDictIndex)
                nextActionDict.getMap().put(
                    new PdfName(""),
                    new PdfIndirectReference(stdDoc.objectRun-1, 0));
            currentObjNum = stdDoc.objectRun++;
            nextActionDict.setObjectNumber(currentObjNum);
        }
        this.actionDict.getMap().put(
            new PdfName(""), new PdfIndirectReference(stdDoc.objectRun - 1, 0));
    }

    public void writeText(String str, double x, double y, boolean wrap) throws IOException, PdfException {

        PdfRect rect = new PdfRect(0, y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
            PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
            PdfMeasurement.convertToPdfUnit(measurementUnit, y)));
        rect = updatePageSettings(rect, false);
        if(rect == null) return;
        PdfTextFormatter formatter = (PdfTextFormatter) getTextFormatter().clone();
        formatter.setWrap(wrap);
        formatter.setFirstLinePosition(x);
        if(font == null)
        {
            this.font = PdfFont.create("", 10, 0);
        }
        writeText(str, rect, font, formatter, measurementUnit, true);
    }

    protected String getColorsAndColorSpace(Color strkColor, boolean isStroke, boolean wantPdfSpecOperators) {

        String colorNColorspace = null;
        switch(colorspace){
            case 0: //RGB
                colorNColorspace = "";
                colorNColorspace += PdfWriter.formatNumber(strkColor.getRed() / 255f) + ' ';
                colorNColorspace += PdfWriter.formatNumber(strkColor.getGreen() / 255f) + ' ';
                colorNColorspace += PdfWriter.formatNumber(strkColor.getBlue() / 255f);
                if(wantPdfSpecOperators){
                    colorNColorspace +=
                    (isStroke ? "" : PdfAction.decodeString(""));
                } else
                    colorNColorspace +=  ' ' ;
                break;
            case 1: //CMYK
                colorNColorspace = "";
                float red =strkColor.getRed() / 255f;
                float grn =strkColor.getGreen() / 255f;
                float blu =strkColor.getBlue() / 255f;
                float cyan = 1.0f - red;
                float mag = 1.0f - grn;
                float yel = 1.0f - blu;
                float bk = 1.0f;

                bk = cyan < bk ? cyan: bk;
                bk = mag < bk ? mag : bk;
                bk = yel < bk ? yel : bk;
                if(bk == 1) { //Black will be same on rendering as it would not have any accompanying color
                    cyan=0;
                    mag=0;
                    yel=0;
                } else {
                    cyan=(cyan-bk)/(1-bk);
                    mag=(mag-bk)/(1-bk);
                    yel=(yel-bk)/(1-bk);
                }
                colorNColorspace += PdfWriter.formatNumber(cyan) + ' ';
                colorNColorspace += PdfWriter.formatNumber(mag) + ' ';
                colorNColorspace += PdfWriter.formatNumber(yel) + ' ';
                colorNColorspace += PdfWriter.formatNumber(bk);
                if(wantPdfSpecOperators){
                    colorNColorspace +=
                    (isStroke ? "" : PdfAction.decodeString(""));
                } else
                    colorNColorspace +=  ' ' ;
                break;
        }
        return colorNColorspace;
    }

	PdfRect convertRectToMeasurement(PdfRect rect, int measUnit) {
		double width = PdfMeasurement.convertToPdfUnit(measUnit, rect.width);
		double height = PdfMeasurement.convertToPdfUnit(measUnit, rect.height);

		double x = PdfMeasurement.convertToPdfUnit(measUnit, rect.x);
		double y = PdfMeasurement.convertToPdfUnit(measUnit, rect.y);

		y += (pageTopMargin + pageHeaderHeight + pageCropTop + negOffsetY);

		x = (x + (pageLeftMargin + pageCropLeft + negOffsetX));

		x = PdfMeasurement.convertToMeasurementUnit(measUnit, x);
		y = PdfMeasurement.convertToMeasurementUnit(measUnit, y);
		width = PdfMeasurement.convertToMeasurementUnit(measUnit, width);
		height = PdfMeasurement.convertToMeasurementUnit(measUnit, height);

		return new PdfRect(x, y, width, height);
	}

	public synchronized void addWatermarkImage(PdfImage image, PdfRect rect,
			double angle, boolean underlay) throws IOException, PdfException {
		if (image == null) {
			throw new PdfException(PdfMessages.getString(""));
		}
		if (rect == null) {
			throw new PdfException(PdfMessages.getString(PdfAction.decryptString("")));
		}
		rect = updatePageSettings(rect, true);
		if (underlay) {
			underlayStreamCount++;
		}

		PdfByteOutputStream orgStream = contentStream;
		contentStream = null;

		image.setRotation(angle);
		drawImage(image, rect, null, measurementUnit);
		if (contentList == null) {
			contentList = new ArrayList();
		}

		ByteBuffer imgBuffer = ((ByteBuffer) ByteBuffer.wrap(contentStream.getBuffer()).limit(contentStream.size())).slice();
		contentList.add(underlay ? 0 : contentList.size(), new PdfStream(
				new PdfDict(new HashMap()), imgBuffer));
		contentStream = orgStream;
	}

	public double getCropTop() {
		return pageCropTop;
	}

	public boolean isThrowFontGlyphNotFoundExceptionOn() {
		return throwFontGlyphNotFoundExceptionOn;
	}

	public void drawImage(PdfImage img, double x, double y, double width,
			double height, double radAngle) throws IOException, PdfException {
		// default position of rotation
		drawImage(img, x, y, width, height, radAngle, 34);
	}

	public void drawRect(double x, double y, double width, double height)
			throws IOException {
		drawRect(x, y, width, height, false, true);
	}

	public void drawImage(String path, PdfPoint position, double rotation)
			throws IOException, PdfException {
		if (path == null || path.equals("")) {
			throw new PdfException(PdfMessages
					.getString(""));
		}
		PdfImage img = PdfImage.create(path);
		img.setRotation(rotation);
		PdfRect rect = new PdfRect(position.x , position.y,
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						img.width()),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						img.height()));
		rect = updatePageSettings(rect, true);

		if (rect == null) {
			return;
		}
		drawImage(img, rect, null, measurementUnit);
	}

	public void drawImage(String path, double x, double y, double rotation)
			throws IOException, PdfException {

		if (path == null || path.equals("")) {
			throw new PdfException(PdfMessages
					.getString(PdfAction.decryptString("")));
		}

		PdfImage img = PdfImage.create(path);
		img.setRotation(rotation);

		PdfRect rect = new PdfRect(x, y, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, img.width()),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						img.height()));

		rect = updatePageSettings(rect, true);
		if (rect == null) {
			return;
		}
		drawImage(img, rect, null, measurementUnit);
	}

	public void drawImage(String path, double x, double y, double width,
			double height, boolean maintainAspect) throws IOException,
			PdfException {

		// default position of rotation
		drawImage(path, x, y, width, height, maintainAspect, 34);
	}

	public void drawImage(String path, double x, double y, double width,
			double height, boolean maintainAspect, int rotationPos)
			throws IOException, PdfException {

		if (path == null || path.equals("")) {
			throw new PdfException(PdfMessages
					.getString(""));
		}

		PdfImage img = PdfImage.create(path);
		img.setPositionOfRotation(rotationPos);

		PdfRect rect;
		if (maintainAspect) {
			double widthScale = img.width / width;
			double heightScale = img.height / widthScale;
			rect = updatePageSettings(new PdfRect(x, y, width, heightScale),
					false);
		} else {
			rect = updatePageSettings(new PdfRect(x, y, width, height), false);
		}

		if (rect == null) {
			return;
		}

		drawImage(img, rect, null, measurementUnit);
	}

	public void writeText(String text, PdfFont font, double x, double y)
			throws IOException, PdfException {

		PdfRect rect = new PdfRect(0, y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth), PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, y)));
		if ((rect = updatePageSettings(rect, false)) == null) {
			return;
		}
		PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
		formatter.setFirstLinePosition(x);
		writeText(text, rect, font, formatter, measurementUnit, true);
	}

	private void fitFontToRect(String text, PdfFont font, PdfRect rect)
			throws IOException, PdfException {

		float desiredWidth = (float) rect.width;
		float desiredHeight = (float) rect.height;

		float size = desiredHeight;
		// fitment for width
		font.setSize((int) size);
		double currentWidth = font.getWidth(text, 1);

		while (currentWidth > desiredWidth) {
			size--;
			font.setSize((int) size);
			currentWidth = font.getWidth(text, 1);
		}

		// fitment for height
		PdfFont lineFont = font;
		while (lineFont.getHeight() > desiredHeight) {
			size--;
			lineFont = font;
			lineFont.setSize((int) size);

		}

		if (size < 4) {
			size = 4;
		}
		font.setSize((int) size);
	}

	public synchronized PdfTextFormatter getTextFormatter() {
		if (tf == null) {
			tf = new PdfTextFormatter();
		}
		return tf;
	}

	public synchronized void setMeasurementUnit(int measUnit) {
		this.measurementUnit = measUnit;
	}

	public void addHeaderImage(String imgPath, int align, boolean underlay)
			throws IOException, PdfException {
		addHeaderImage(PdfImage.create(imgPath), align, underlay);
	}

    PdfArray pdfArray;

    protected synchronized void writeText(String text, PdfRect rect, PdfFont font, PdfTextFormatter format,
                                          int unit, boolean defer)
                                          throws IOException, PdfException {
        if(font == null || rect == null || text == null)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        if(text.equals("") && !embedAllGlyphs)
            return;

    if((defer==true) && (writeOrQueueText(text,rect,font,format,unit) == true)) return;

    double     ax = 0.0, ay = 0.0;
    int        wordWrapIdx = 0;
    StringBuffer temp1 = null,temp2 = null, temp3= null;
    // rotation matrix, set only when the text is rotated
    StringBuffer rotationMatrix = null;
    if(fontDict == null)
      fontDict = new PdfDict(new HashMap());
    if(fontIndRefDict == null)
      fontIndRefDict = new PdfDict(new HashMap());
    if(contentStream == null)
      contentStream = new PdfByteOutputStream();
    if(format == null)
      format = getTextFormatter();
    if(pen==null) {
      pen = new PdfPen();
    }
    if(brush==null) {
      brush = new PdfBrush();
    }

    temp1 = new StringBuffer();
    temp2 = new StringBuffer();
    temp3 = new StringBuffer();
    ArrayList list = new ArrayList();
    double sx = 0.0;
    // extra word spacing used for justified text
    double highlowdiff = 0.0;

    int alignment = format.getAlignment();
    boolean underline_mode = ((font.getStyle() & 8) == 8)? true: false;
    boolean strikeout_mode = ((font.getStyle() & 0x40) == 64)? true: false;

    double underlineThickness = font.getSize() * ((float)font.getUnderlineThickness() / font.getUnitsPerEm());
    double underlinePosition = (float)font.getUnderlinePosition() / font.getUnitsPerEm() * 0.012 + underlineThickness;

    // positions for strikeout
    double strikeoutPosition = font.getStrikeoutPosition();
    double strikeoutSize = font.getStrikeoutSize();
    if(strikeoutPosition == -1 ) {
        if(font.getType() == 1) {
          strikeoutSize = underlineThickness;
          strikeoutPosition = font.getSize() * ((float)font.getAscent() / font.getUnitsPerEm()) / 4.0F;
        }
        else
          strikeout_mode = false;
    }
    else {
        strikeoutSize = font.getSize() * ((float)font.getStrikeoutSize() / font.getUnitsPerEm());
        strikeoutPosition = font.getSize() * ((float)font.getStrikeoutPosition() / font.getUnitsPerEm());
    }

    double firstlineposition = PdfMeasurement.convertToPdfUnit(unit,format.getFirstLinePosition());
    ax = ay = 0.0;
    currentX = currentY = 0.0;

    wrapText(text,list,rect,firstlineposition,font,unit,format);
    if(list.size()==0) return;
    ax += PdfMeasurement.convertToPdfUnit(unit, rect.x);
    ay += PdfMeasurement.convertToPdfUnit(unit, rect.y);

    // establish the font reference
    String fontName = "/" + (embedAllGlyphs ? "" : "") + font.getName();
    if((font.getStyle() & 2) == 2) fontName += "B";
    if((font.getStyle() & 4) == 4) fontName += "I";

    if(font.getEncoding()==0)
        fontName += "";
    else if(font.getEncoding()==1)
        fontName += PdfAction.decodeString("");
    fontName = uniqueName(fontName);

    String fontRef = fontName + " ";
    double wwidth = 0.0;

    wwidth = font.getWidth((String)list.get(0), 1, false); // width of the first line

    // 2 = right, 4 = center, 8 = justify
    if((alignment == 2) || (alignment == 4) || (alignment == 8)) {
        sx = PdfMeasurement.convertToPdfUnit(unit, rect.width) - wwidth;
        if(alignment == 4) sx = sx / 2.0;
    }

    temp1.append("");
    temp1.append(PdfAction.decodeString(""));

    double alpha = (double)pen.strokeColor.getAlpha()/255;
    double fillAlpha = (double)brush.fillColor.getAlpha()/255;
    if((alpha < 1.0) || (fillAlpha < 1.0)) { // transparency is used
        temp1.append(getExtGStateName(pen.strokeColor.getAlpha(),brush.fillColor.getAlpha())+" "+""+" ");
    }
    temp1.append(new StringBuffer().append(fontRef).append(Integer.toString(font.getSize())).append(' ').append("").append(' ').toString());

    if ((font.getStyle() & 0x20) == 32) {   // outline style
        temp1.append(new StringBuffer().append(' ').
                  append(PdfWriter.formatNumber(font.getStrokeWidth())).
                  append("").toString());
        temp1.append(new StringBuffer().append(Integer.toString(2)).append(' ').append("").append(' ').toString());
        temp1.append(getColorsAndColorSpace(font.getStrokeColor(), true, true));
    }
    else if ((font.getStyle() & 0x10) == 16) {
        temp1.append(new StringBuffer().
                  append(PdfWriter.formatNumber(font.getStrokeWidth())).
                  append(PdfAction.decodeString("")).toString());
        temp1.append(new StringBuffer().append(Integer.toString(1)).append(' ').append("").append(' ').toString());
        temp1.append(getColorsAndColorSpace(font.getStrokeColor(), true, true));
    }
    else {
        temp1.append(new StringBuffer().append(Integer.toString(0)).append(' ').append("").append(' ').toString());
    }
    temp1.append(getColorsAndColorSpace(font.getColor(), false, true));

    double xPos = 0.0, yPos = 0.0;
    if (alignment == 2) {
        xPos = ax - currentX + sx + negOffsetX;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax - currentX + sx + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;

            temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;
            double str_Pos_X = ax - currentX + sx + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append("").toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    else if (alignment == 4) {
        xPos = ax - currentX + sx + ((double)firstlineposition/2) + negOffsetX;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax - currentX + sx + ((double)firstlineposition/2) + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;
            temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + ((double)firstlineposition/2) + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;
            double str_Pos_X = ax - currentX + sx + ((double)firstlineposition/2) + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append("").toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + ((double)firstlineposition/2) + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    else if (alignment == 8) {
        // spread the remaining width over the gaps between words
        double wordcount = countWords((String)list.get(wordWrapIdx));
        if (wordcount > 1) {
            highlowdiff = (sx - firstlineposition) / (wordcount - 1);
            temp1.append(new StringBuffer().append(PdfWriter.formatNumber(highlowdiff)).append(' ').append("").append(' ').toString());
        }
        else {
            highlowdiff = sx - firstlineposition;
            temp1.append(new StringBuffer().append(PdfWriter.formatNumber(highlowdiff)).append(' ').append("").append(' ').toString());
        }
        xPos = ax + firstlineposition - currentX + negOffsetX;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax + firstlineposition - (float)currentX + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;
            temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;

            double str_Pos_X = ax + firstlineposition - (float)currentX + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append("").toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + wwidth + sx + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    else {
        xPos = ax + firstlineposition  - currentX + negOffsetX ;
        yPos = pageHeight - ay - font.getSize() + negOffsetY;
        if(underline_mode) {
            double extBoldPos = font.getSize() + underlinePosition;

            double uLinePosX = ax + firstlineposition  - currentX + negOffsetX;
            double uLinePosY = pageHeight - ay - extBoldPos + negOffsetY;
            temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
            // draw a line to the end position
            temp2.append(new StringBuffer().append(PdfWriter.formatNumber(ax + firstlineposition  - currentX + wwidth + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - extBoldPos + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp2.append(PdfAction.decodeString(""));
        }
        if(strikeout_mode) {
            double strikeout = font.getSize() - strikeoutPosition;

            double str_Pos_X = ax + firstlineposition  - currentX + negOffsetX;
            double str_Pos_Y = pageHeight - ay - strikeout + negOffsetY;
            temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
            // move to the start position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(str_Pos_X)).append(' ').append(PdfWriter.formatNumber(str_Pos_Y)).append("").toString());
            // draw a line to the end position
            temp3.append(new StringBuffer().append(PdfWriter.formatNumber(ax + firstlineposition - currentX + wwidth + negOffsetX)).
                        append(' ').
                        append(PdfWriter.formatNumber(pageHeight - ay - strikeout + negOffsetY)).
                        append(PdfAction.decodeString("")).
                        append(getColorsAndColorSpace(font.getColor(), true, true)). //for the stroke color setting
                        append("").toString());
            temp3.append(PdfAction.decodeString(""));
        }
    }
    // rotation
    if (format.getRotation() != 0.0) {
        format.setRotation(format.getRotation() % 360.0);
        double rotation;
        if((rotation = format.getRotation()) < 0.0) format.setRotation(rotation + 360.0);
        if(rotation != 0.0) {
            double theta = -rotation / 180.0 * Math.PI;
            float cos = (float) Math.cos(theta);
            float sin = (float) Math.sin(theta);

            int align = format.getAlignMode();

            PdfPoint pt1 = alignPoint(ax + negOffsetX, pageHeight - ay + negOffsetY, rect, align);
            double tx = pt1.getX(), ty = pt1.getY();

            rotationMatrix = new StringBuffer();
            rotationMatrix.append(new StringBuffer().append(PdfWriter.formatNumber(cos)).append(' ').
                        append(PdfWriter.formatNumber(-sin)).append(' ').
                        append(PdfWriter.formatNumber(sin)).append(' ').
                        append(PdfWriter.formatNumber(cos)).append(' ').
                        append(PdfWriter.formatNumber(tx + (-tx * cos + ty * -sin))).append(' ').
                        append(PdfWriter.formatNumber(ty + (-tx * -sin - ty * cos))).append(' ').toString());
            temp1.append(new StringBuffer().append((Object)rotationMatrix).append("").append(' ').toString());
            // the formatter keeps the angle, so it is reset once applied
            format.setRotation(0.0);
        }
    }

    // append leading info
    double lineSpacinginfo = font.getHeight();
    if ( format.getLineSpacing() != 0.0 )
        lineSpacinginfo += format.getLineSpacing();
    temp1.append(new StringBuffer().append(PdfWriter.formatNumber(lineSpacinginfo)).append(' ').append("").append(' ').toString());
    if( format.getWordSpacing() != 0.0 )
        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(format.getWordSpacing())).append(' ').append("").append(' ').toString());
    if( format.getCharSpacing() != 0.0)
        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(format.getCharSpacing())).append(' ').append("").append(' ').toString());
    if((format.getHorizontalScaling() >= 0.0) &&
                   ((int)format.getHorizontalScaling() != 100)) {
        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(format.getHorizontalScaling())).append(' ').append("").append(' ').toString());
    }

    temp1.append(new StringBuffer().append(PdfWriter.formatNumber(xPos)).append(' ').append(PdfWriter.formatNumber(yPos)).append(' ').append("").append(' ').toString());
    if(font.getEncoding()==1) {
        if (highlowdiff == 0.0) {
            temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(wordWrapIdx), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
        }
        else {
            // word spacing in thousandths of the font size, written between the words
            double tjSpacing;
            if (highlowdiff > 0.0) {
                tjSpacing = -(highlowdiff * 1000.0 / font.getSize());
            }
            else {
                tjSpacing = Math.abs(highlowdiff * 1000.0 / font.getSize());
            }
            String newword = (String) list.get(wordWrapIdx);
            String[] spacing;
            if ((newword != null) && (newword.indexOf(' ') != -1)) {
                spacing = newword.split("");
                temp1.append("");
                for (int i = 0; i < spacing.length; i++) {
                    temp1.append(PdfString.toHexString(new String(font.updateGlyphList(spacing[i] + ((i + 1 < spacing.length) ? PdfAction.decodeString("") : ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
                    if (i + 1 < spacing.length)
                        temp1.append(new StringBuffer().append(PdfWriter.formatNumber(tjSpacing)).append(' ').toString());
                }
                temp1.append("");
            }
            else {
                temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(wordWrapIdx), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
            }
        }
    }
    else
        temp1.append(new StringBuffer().append(PdfString.toLiteral(PdfString.escape(new String(font.updateGlyphList((String)list.get(wordWrapIdx), throwFontGlyphNotFoundExceptionOn), PdfAction.decodeString(""))))).append(' ').append("").append(' ').toString());

    isLastItemShape = false;
    if((alignment == 2) || (alignment == 4))
        currentX = ax + firstlineposition + sx ;
    else
        currentX = ax + firstlineposition;
    currentY = ay;

    if(format.isWrap()) {
      int lineCount = list.size();

      for(int i=1; i < lineCount; i++) {
        double wordwidth = font.getWidth((String)list.get(i),1, false);
        if((alignment == 2) || (alignment == 4) || (alignment == 8)) {
            sx = PdfMeasurement.convertToPdfUnit(unit, rect.width) - wordwidth;
            if(alignment == 4) sx = sx / 2.0;
        }

        if (alignment == 2) {
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + sx + firstlineposition )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              temp2.append(PdfAction.decodeString(""));
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              temp3.append(PdfAction.decodeString(""));
          }
          firstlineposition = 0.0;
        }
        else if (alignment == 4) {
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX + sx + ((double)firstlineposition/2) )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              temp2.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = ax + sx + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              temp3.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
        }
        else if (alignment == 8) {
          if ((i==(lineCount-1))&&(!format.isJustifyLastLine())) {
              // the last line is not stretched
              highlowdiff = 0.0;
              temp1.append("");
          }
          else {
              double wordcount = countWords((String)list.get(i));
              if (wordcount > 1) {
                  highlowdiff = (sx) / (wordcount - 1);
                  temp1.append(new StringBuffer().append(PdfWriter.formatNumber(highlowdiff)).append(' ').append("").append(' ').toString());
              }
              else {
                  highlowdiff = 0.0;
                  temp1.append(PdfAction.decodeString(""));
              }
          }
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX  )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              if ((i==(lineCount-1))&&(!format.isJustifyLastLine())) {
                  temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              }
              else {
                  temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+PdfMeasurement.convertToPdfUnit(unit,rect.width))).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              }
              temp2.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              if ((i==(lineCount-1))&&(!format.isJustifyLastLine())) {
                  temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              }
              else {
                  temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+PdfMeasurement.convertToPdfUnit(unit,rect.width))).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              }
              temp3.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
        }
        else {
          temp1.append(new StringBuffer().append(PdfWriter.formatNumber(ax - currentX )).append(' ').append(PdfWriter.formatNumber(currentY - ay )).append(' ').append("").append(' ').toString());
          if(underline_mode) {
              double gap = (double)underlinePosition;
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp2.append(new StringBuffer().append("").append(PdfWriter.formatNumber(underlineThickness)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              temp2.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              temp2.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
          if(strikeout_mode) {
              double gap = (double)(-strikeoutPosition);
              double uLinePosX = currentX - firstlineposition + negOffsetX;
              double uLinePosY = pageHeight - currentY - font.getHeight() * (i+1) - gap + (font.getHeight() - font.getSize()) + negOffsetY;
              temp3.append(new StringBuffer().append("").append(PdfWriter.formatNumber(strikeoutSize)).append(PdfAction.decodeString("")).toString());
              // move to the start position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append("").toString());
              // draw a line to the end position
              temp3.append(new StringBuffer().append(PdfWriter.formatNumber(uLinePosX+wordwidth-negOffsetX)).append(' ').append(PdfWriter.formatNumber(uLinePosY)).append(PdfAction.decodeString("")).append(getColorsAndColorSpace(font.getColor(), true, true)).append("").toString());
              temp3.append(PdfAction.decodeString(""));
              firstlineposition = 0.0;
          }
        }
        if(i < lineCount)
            temp1.append("");
        if(font.getEncoding()==1) {
            if (highlowdiff == 0.0) {
                temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(i), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
            }
            else {
                // word spacing in thousandths of the font size, written between the words
                double tjSpacing;
                if (highlowdiff > 0.0) {
                    tjSpacing = -(highlowdiff * 1000.0 / font.getSize());
                }
                else {
                    tjSpacing = Math.abs(highlowdiff * 1000.0 / font.getSize());
                }
                String newword1 = (String) list.get(i);
                String[] spacing1;
                if ((newword1 != null) && (newword1.indexOf(' ') != -1)) {
                    spacing1 = newword1.split(PdfAction.decodeString(""));
                    temp1.append("");

                    for (int j = 0; j < spacing1.length; j++) {
                        temp1.append(PdfString.toHexString(new String(font.updateGlyphList(spacing1[j] + ((j + 1 < spacing1.length) ? "" : ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
                        if (j + 1 < spacing1.length)
                            temp1.append(new StringBuffer().append(PdfWriter.formatNumber(tjSpacing)).append(' ').toString());
                    }
                    temp1.append(PdfAction.decodeString(""));
                }
                else {
                    temp1.append(new StringBuffer().append(PdfString.toHexString(new String(font.updateGlyphList((String)list.get(i), throwFontGlyphNotFoundExceptionOn),"UTF-8"))).append(' ').append("").append(' ').toString());
                }
            }
        }
        else
            temp1.append(new StringBuffer().append(PdfString.toLiteral(PdfString.escape(new String(font.updateGlyphList((String)list.get(i), throwFontGlyphNotFoundExceptionOn), "")))).append(' ').append("").append(' ').toString());
        if(alignment == 2)
            currentX = ax + sx;
        else if(alignment == 4)
            currentX = ax + sx + ((double)firstlineposition/2);
        else
            currentX = ax;

        currentY = ay;
      }
    }

    if(alignment == 8)
        temp1.append(PdfAction.decodeString(""));

    if(moveCursor) {
        int lineCount = list.size();
        if ( alignment == 1) {
            if(format.isWrap() == true) {
                cursorPosY += (lineCount - 1) * font.getHeight();
                if(lineCount > 1) cursorPosX = font.getWidth((String)list.get(lineCount-1),1, false);
                else cursorPosX += font.getWidth((String)list.get(lineCount-1),1, false);
            }
            else {
                cursorPosX += font.getWidth((String)list.get(0),1, false);
                if(cursorPosX >= pageWidth) {
                    cursorPosX = 0.0; // wrap to the next line
                    cursorPosY += font.getHeight();
                }
            }
        }
        else {
            if(format.isWrap() == true) cursorPosY += lineCount * font.getHeight();
            else cursorPosY += font.getHeight();
            cursorPosX = PdfMeasurement.convertToPdfUnit(unit, rect.x);
        }
    }

    temp1.append("");

    if(rotationMatrix != null) {
        // underline and strikeout lines are drawn with the same rotation
        temp1.append(new StringBuffer().append((Object)rotationMatrix).append("").append(' ')
                .append((Object)temp2).toString());
        temp1.append(temp3);
    }
    else {
        temp1.append(temp2);
        temp1.append(temp3);
    }
    temp1.append(PdfAction.decodeString(""));
    contentStream.write(temp1.toString().getBytes());
    String refToFont = fontRef.substring(1,fontRef.length()-1);
    if(fontDict.getValueAsFont(new PdfName(refToFont)) == null) {
        PdfName name = new PdfName(refToFont);
        fontDict.getMap().put(name, font);
        fontIndRefDict.getMap().put(name, name);
    }
    else {
        PdfFont tempFont = (PdfFont)fontDict.getMap().get(new PdfName(refToFont));
        if(font.getEncoding() == tempFont.getEncoding())
            tempFont.updateGlyphList( text, throwFontGlyphNotFoundExceptionOn);
    }
    if(embedAllGlyphs==false || font.getType() == 1) {
        font.updateGlyphList( text, throwFontGlyphNotFoundExceptionOn);
    }
    else {
        // register every character from 32 to 255 with the font
        char[] chrArray = new char[256-32];
        int j=0;
        for(int i=32; i < 256; i++) {
            chrArray[j++] = (char)i;
        }
        String str = new String(chrArray);
        font.updateGlyphList( str, throwFontGlyphNotFoundExceptionOn);
    }
    return;
  }

    private double storedValue = 0.0;
    HashMap objectMap = new HashMap();
    static HashMap sharedMap;
    PdfArray pageArray;
    private boolean stateFlag = false;
    private boolean modifiedFlag = false;
    private boolean activeFlag = false;

	private void appendOperator2(StringBuffer content)
	{
	    content.append("");
	}

	protected PdfRect updatePageSettings(PdfRect rect, int unit, boolean validate, boolean isDrawImage)
    {
        double w, h, x, y, sx, sy, sw, sh;
        
        //convert to points
        w = PdfMeasurement.convertToPdfUnit(unit, rect.width);
        h = PdfMeasurement.convertToPdfUnit(unit, rect.height);
        x = PdfMeasurement.convertToPdfUnit(unit, rect.x);
        y = PdfMeasurement.convertToPdfUnit(unit, rect.y);
             
        //consider the top margin and header height
        y += pageTopMargin + pageHeaderHeight + pageCropTop ;
        
        //consider left margin
        x += pageLeftMargin + pageCropLeft;
        
        sx = x;
        sy = y;
        sw = pageWidth - (pageRightMargin + pageCropRight) - sx;
        sh = pageHeight -(pageBottomMargin + pageFooterHeight + pageCropBottom) - sy;
        
        //convert back to the given unit
        sx = PdfMeasurement.convertToMeasurementUnit(unit, sx); 
        sy = PdfMeasurement.convertToMeasurementUnit(unit, sy);
        w = PdfMeasurement.convertToMeasurementUnit(unit, w);
        h = PdfMeasurement.convertToMeasurementUnit(unit, h);
        
        rect = new PdfRect (sx, sy, w, h);
        
        return rect;
    }
    
    protected PdfPoint updatePageSettings(PdfPoint cursorPos, int unit)
    {
        double w, h, sx, sy, sw, sh;
        
        //convert to points
        w = (double)PdfMeasurement.convertToPdfUnit(unit, (double)cursorPos.x);
        h = (double)PdfMeasurement.convertToPdfUnit(unit, (double)cursorPos.y);
        
        //consider the top margin and header height
        h += pageTopMargin + pageHeaderHeight + pageCropTop;
        
        //consider left margin
        w += pageLeftMargin + pageCropLeft;        
        
        //consider width from margins & footer
        sx = w;
        sy = h;
        sw = pageWidth - (pageRightMargin + pageCropRight) ;
        sh = pageHeight - (pageCropBottom + pageBottomMargin + pageFooterHeight);
        
        //convert back to the given unit
        sx = PdfMeasurement.convertToMeasurementUnit(unit, sx); 
        sy = PdfMeasurement.convertToMeasurementUnit(unit, sy);
        
        return new PdfPoint(sx, sy);
     }

    protected StringBuffer setFillPattern()
            throws IOException
    {
        if (brush.brushPattern == 7) {
            return new StringBuffer("");
        }
        
        StringBuffer lineBuf = new StringBuffer();
        lineBuf.append(PdfAction.decodeString("")); 
        lineBuf.append(getColorsAndColorSpace(brush.fillColor, false, false)); 
        
        switch (brush.brushPattern) 
          {
          case 1:
              lineBuf.append("");
              lineBuf.append("");
              return lineBuf;
              
          case 2:
              lineBuf.append(PdfAction.decodeString(""));
              break;
              
          case 3:
              lineBuf.append("");
              break;
              
          case 4:
              lineBuf.append(PdfAction.decodeString(""));
              break;
              
          case 5:
              lineBuf.append("");
              break;
              
          case 6:
              lineBuf.append(PdfAction.decodeString(""));
              break;
              
          }
        lineBuf.append("");
              

        return lineBuf;
            
    }

    protected DocumentContext(double width, double height,
			double headerHeight, double footerHeight, double leftMargin,
			double topMargin, double rightMargin, double bottomMargin, int measurementUnit)
	{
        contentStream = null;
        contentList = null;
        fontDict = null;
        fontIndRefDict = null;
        xObjDict = null;
        xObjIndRefDict = null;
        actionDict = null;
        openActionList = null;
        closeActionList = null;
        pen = null;
        brush = null;
        isLastItemShape = false;
        moveCursor = false;
        
        dict.getMap().put( TYPE, PAGE );
                
        tf = null;

        this.measurementUnit = measurementUnit;       
        
        pageHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, height);
        pageWidth = PdfMeasurement.convertToPdfUnit(measurementUnit, width);
        
        readPageHeight = pageHeight;
        
        pageTopMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, topMargin);
        pageLeftMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, leftMargin);
        pageRightMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, rightMargin);
        pageBottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, bottomMargin);
        pageHeaderHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, headerHeight);
        pageFooterHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, footerHeight);
                
        //add the mediabox, since the page has a custom size
        List mediaBox = new ArrayList();
        mediaBox.add(new PdfInteger(0));
        mediaBox.add(new PdfInteger(0));
        mediaBox.add(new PdfFloat((float)pageWidth));
        mediaBox.add(new PdfFloat((float)pageHeight));
        dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));

        pageIndex = 1;
        
        try { 
            font = PdfFont.create ( "Arial", 10, 0 ) ;
        }
        catch(Exception e){
            font = null;
        }
		    
	}

    public synchronized void setTextFormatter(PdfTextFormatter tf)
    {
        this.tf = tf;
    }

	public void drawImage(String imgPath, double x, double y,
			double width, double height, double rotation) throws IOException,
			PdfException
    {
        final int positionOfRotation = 34;
        drawImage(imgPath, x, y,
                        width, height, rotation, positionOfRotation);
    }

    void writeImportedAnnotations(PdfStdDocument out) throws IOException,
            PdfException {
        if (annotList == null) {
            return;
        }
        int annotCount = annotList.size();
        PdfDict oldDict;
        for (int j = annotCount - 1; j >= 0; j--) {
            PdfAnnot annot = (PdfAnnot) annotList.get(j);
            oldDict = annot.annotDict;
            if (oldDict.objNumber == 0) { // write them out if they are
                                            // freshly created
                oldDict.setObjectNumber(out.objectRun++);
                annot.set(originDoc, out);
            }
        }
    }
	
    public synchronized void drawBezierCurve(double x1, double y1, double controlX1,
			double controlY1, double controlX2, double controlY2,
			double x2, double y2, boolean fill, boolean stroke) throws IOException
    {
        PdfPoint pt = new PdfPoint (x1, y1);
        //update measurements, based on page settings
        double updatedY1, updatedX1;
        pt = updatePageSettings(pt);
        updatedX1 = pt.x;
        updatedY1 = pt.y;
        
        double sx, sy;
        double x, y;
        double h = pageHeight;
        
        sx = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) updatedX1);
        sy = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) updatedY1); 
        
        x = sx + negOffsetX;
        y = h- sy+negOffsetY;
        
        StringBuffer lineBuf = new StringBuffer();
        appendOperator(lineBuf);
        lineBuf.append(setPenBrush(fill, stroke));
        
        
        lineBuf.append( new StringBuffer().
        		insert(0,PdfWriter.formatNumber(x)).append(' ').append(PdfWriter.formatNumber(y)).
        		toString());
        lineBuf.append(PdfAction.decodeString(""));

        lineBuf.append(drawInternalBezier( controlX1, controlY1, controlX2,
			 controlY2, x2,  y2));
		 
		if ( fill && !stroke )
		{ 
			lineBuf.append(""); 
		}
         
		else if ( !fill && stroke ) 
		{
			 lineBuf.append(PdfAction.decodeString("")); 
		}
		 
		else if ( fill && stroke )
		{
			 lineBuf.append(""); 
		}
		 
		appendOperator2(lineBuf);
		 

		if (contentStream == null)
			  contentStream = new PdfByteOutputStream();
		contentStream.write ( lineBuf.toString().getBytes() );        
		 
		this.currentX = x2;
		this.currentY = y2;
    }

    public PdfRect getCropBox()
    {
        double llx, lly, urx,  ury;
        
        llx = pageCropLeft;
        lly = pageCropTop; 
        urx = pageWidth-pageCropRight;
        ury = this.pageHeight - pageCropBottom;

        return new PdfRect( llx, lly, urx, ury);
    }

    protected String drawShortArc( double x, double y, double w,
			double h, double sAlpha, double eAlpha )
	{
		double rx = x+0.5*w, ry = y-0.5*h, rw = 0.5*w, rh = 0.5*h;
		sAlpha = sAlpha+180; eAlpha = eAlpha+180;
		double sRad = Math.PI*sAlpha/180.0;
		double eRad = Math.PI*eAlpha/180.0;
		// control point distance of the cubic Bezier approximating the arc
		double c = 4.0/3.0 * (1.0 - Math.cos((eRad-sRad)/2.0)) / Math.sin((eRad-sRad)/2.0);
		double Sa = Math.sin(sRad);
		double Ea = Math.sin(eRad);
		double c_a = Math.cos(sRad);
		double c_b = Math.cos(eRad);
		double c1x = rx-rw*(c_a-c*Sa), c1y = ry-rh*(Sa+c*c_a);
		double c2x = rx-rw*(c_b+c*Ea), c2y = ry-rh*(Ea-c*c_b);
		double c3x = rx-rw*c_b, c3y = ry-rh*Ea;
		return new StringBuffer().
			insert(0, PdfWriter.formatNumber(c1x)).append(PdfAction.decodeString(""))
			.append(PdfWriter.formatNumber(c1y)).append("").append(PdfWriter.formatNumber(c2x))
			.append(PdfAction.decodeString("")).append(PdfWriter.formatNumber(c2y)).append("")
			.append(PdfWriter.formatNumber(c3x)).append(PdfAction.decodeString(""))
			.append(PdfWriter.formatNumber(c3y)).append("").toString();
	}

	/**
	 * Returns an int representing the encoding code specified in the font dictionary:
	 * 0 for WinAnsiEncoding, 1 for the other recognised encoding name, -1 otherwise.
	 *  
	 * @param fontDict
	 * @return -1 if the font dict is null or has no recognised encoding
	 */
	private int getEncodingCode ( PdfDict fontDict )
	{
		int encoding = -1;
		PdfName encodingName = null; 
		
		if ( fontDict == null )
			return encoding;
		
		//Check if font dict has Encoding entry
		PdfObject o = (PdfObject) ((PdfDict)fontDict).entryMap.get ( new PdfName( "Encoding" ) );
		
		//Encoding entry is present
		if ( o != null )
		{
			if ( o instanceof PdfName )
			{
				encodingName = (PdfName) o;
			}
			
			else if ( o instanceof PdfDict )
			{
				PdfDict encodingDict = (PdfDict) o;
				encodingName = (PdfName) (encodingDict.entryMap.get ( PdfAction.decodeString("") ));
			}
			if ( encodingName != null )
			{
				if( encodingName.getString().equals ( "WinAnsiEncoding" ) )
					encoding = 0;
				else if( encodingName.getString().equals ( "" ) )
					encoding = 1;
			}
						
		}
		
		return encoding;
	}	

	public PdfPen getPen()
    {
        if ( pen == null )
            pen = new PdfPen();
        return pen;
    }

	public void drawImage(PdfImage img, double x, double y, double width,
			double height) throws IOException, PdfException
	{
		if (img == null)
			throw new PdfException ( PdfMessages.getString ( PdfAction.decodeString("")) ) ;
		PdfRect r = updatePageSettings ( new PdfRect(x, y, width, height), true);
		if ( r == null )
			return;
        img.store();
        drawImage(img, r, null, measurementUnit);
        img.reStore();
	}

	public void writeText(String text, PdfFont font, double x, double y, double angle , int positionRef) throws IOException, PdfException
	{
		PdfRect rc;
        PdfFont f;

        if ( font == null )
            return;

        f = font;

		double ww = (double) f.getWidth( text, 1 );
		double hh = (double) f.getHeight();

		rc = new PdfRect( x, y, PdfMeasurement.convertToMeasurementUnit ( measurementUnit, ww ), 
				PdfMeasurement.convertToMeasurementUnit ( measurementUnit, hh ) );
        
        rc = updatePageSettings(rc, false);
        if (rc == null)
            return;
        

		PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
		textFormatter.setRotationAngle( angle );
		textFormatter.setRotationPosition( positionRef );
		writeText ( text, rc, font, textFormatter, measurementUnit, true );
    }
	
	public void writeText(String text, PdfFont font, double x, double y, boolean wrap) throws IOException, PdfException
	{
		PdfRect rc;

        double pw = pageWidth;
        double ph = pageHeight;
        
        rc = new PdfRect( 0,
                       y,
                       PdfMeasurement.convertToMeasurementUnit(measurementUnit, pw),
                       PdfMeasurement.convertToMeasurementUnit(measurementUnit, ph-PdfMeasurement.convertToPdfUnit(measurementUnit, y))
                        );

        rc = updatePageSettings(rc, false);
        if (rc == null)
            return;
        

		PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
		textFormatter.setWrap ( wrap );
		textFormatter.setFirstLinePosition ( x );
		writeText ( text, rc, font, textFormatter, measurementUnit, true );
	}

    public synchronized void setPenCapStyle(int capStyle)
    {
        if (pen==null)
            pen = new PdfPen();
        pen.capStyle = capStyle;
    }
    

    public void writeText(String text, PdfRect rc, int align)
            throws IOException, PdfException
    {
        rc = updatePageSettings(rc, true);
        if (rc == null)
            return;

        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter()
                .clone();
        textFormatter.setAlignment(align);
        PdfFont f;
        if (font == null)
        {
            font = PdfFont.create("Arial",
                    10, 0);
            f = font;
        }
        else
            f = font;
        writeText(text, rc, f, textFormatter, measurementUnit, true);

    }
    
	public void writeText(String text) throws IOException, PdfException
	{
		PdfRect rc;

        double pw = pageWidth;
        double ph = pageHeight;
        
        rc = new PdfRect( 0,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosY),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pw),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, ph-PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY))
                );

        rc = updatePageSettings(rc, false);
        if (rc == null)
            return;
        
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
		textFormatter.setFirstLinePosition ( PdfMeasurement.convertToMeasurementUnit( measurementUnit,
                                                                           cursorPosX) );
        PdfFont f ; 
        if ( font == null )
        {
        	font = PdfFont.create ( "Arial", 10, 0 ) ;
        	f = font;
        }
        else
        	f = font;
        moveCursor = true;
		writeText ( text, rc, f, textFormatter, measurementUnit, true );
		moveCursor = false;
    }

	public void setCph ( PdfCustomPlaceholderHandler ph )
	{
		cph = ph;
	}

    protected DocumentContext(int pageSize, double headerHeight,
			double footerHeight, double leftMargin, double topMargin,
			double rightMargin, double bottomMargin, int measurementUnit)
		{
	        setStandardPageSize(pageSize);
	        readPageHeight = pageHeight;
	        
	        contentStream = null;
	        contentList = null;
	        fontDict = null;
	        fontIndRefDict = null;
	        xObjDict = null;
	        xObjIndRefDict = null;
	        actionDict = null;
	        openActionList = null;
	        closeActionList = null;
	        pen = null;
	        brush = null;

	        try { 
	            font = PdfFont.create ( "Arial", 10, 0 ) ;
	        }
	        catch(Exception e){
	            font = null;
	        }
	        isLastItemShape = false;
	        moveCursor = false;
	        
	        dict.getMap().put( TYPE, PAGE );
	                
	        tf = null;
	        this.measurementUnit = measurementUnit;             

	        pageTopMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, topMargin);
	        pageLeftMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, leftMargin);
	        pageRightMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, rightMargin);
	        pageBottomMargin = PdfMeasurement.convertToPdfUnit(measurementUnit, bottomMargin);
	        pageHeaderHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, headerHeight);
	        pageFooterHeight = PdfMeasurement.convertToPdfUnit(measurementUnit, footerHeight);
	                    
		    //add the mediabox, since the page has a custom size
		    List mediaBox = new ArrayList();
		    mediaBox.add(new PdfInteger(0));
		    mediaBox.add(new PdfInteger(0));
		    mediaBox.add(new PdfFloat((float)pageWidth));
		    mediaBox.add(new PdfFloat((float)pageHeight)); 
		    dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));
		    pageIndex = 1;
		}

    public void drawRect(Rectangle aRect) throws IOException
    {
        drawRect(aRect.getX(), aRect.getY(), aRect.getWidth(),
                aRect.getHeight(), false, true);
    }

	public double getCropTop(int unit) {
		return PdfMeasurement.convertToMeasurementUnit(unit, pageCropTop);
	}

    public void writeText(String text, PdfRect rc, int align,
            double angle, double pfl) throws IOException,
            PdfException {
        rc = updatePageSettings(rc, true);
        if (rc == null)
            return;

        PdfFont f;
        if (font == null) {
            font = PdfFont.create("Arial", 10, 0);
            f = font;
        } else
            f = font;
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter()
                .clone();
        textFormatter.setRotationAngle(angle);
        textFormatter.setFirstLinePosition(pfl);
        textFormatter.setAlignment(align);
        writeText(text, rc, f, textFormatter, measurementUnit, true);
    }

    public void drawImage(PdfImage img, double x, double y,
            double width, double height, double angle, 
            boolean lockAspectRatio, int positionRef) throws IOException,
            PdfException
    {
        PdfRect r;

        if (img == null)
            throw new PdfException(PdfMessages.getString(""));

        img.store();
        img.setRotation(angle);
        if (lockAspectRatio) {
            // adjust height
            double w = img.width;
            double h = img.height;
            double scalingFactor = (w / width);
            h = h / scalingFactor;
            r = updatePageSettings(new PdfRect(x, y, width, h),
                    true);
        } else
            r = updatePageSettings(
                    new PdfRect(x, y, width, height), true);
        if (r == null)
            return;
        // draw the image in this rect
        drawImage(img, r, null, measurementUnit);
        img.reStore();

    }

    PdfRect convertRectToMeasurement(PdfRect rectForImg) {
        return convertRectToMeasurement(rectForImg, measurementUnit );
    }

    protected synchronized void write(PdfStdDocument stdDoc) throws IOException, PdfException {
        if (this.deleted)
            return;

        if (originDoc == null)
            originDoc = stdDoc;

        ArrayList rcontent = new ArrayList();
        ArrayList rUnferStreamList = null;
        if (rContentList != null) {
            ArrayList contentArray = new ArrayList();
            for (int i = 0, s = 0; s < rContentList.size(); s = ++i) {
                if (rContentList.get(i) instanceof PdfStream) {
                    PdfStream stream = (PdfStream) rContentList.get(i);
                    if (rUnferStreamList == null) {
                        rUnferStreamList = new ArrayList();
                    }
                    rUnferStreamList.add(stream);
                    contentArray.add(new PdfIndirectReference(stream.getObjectNumber(), 0));
                } else {
                    contentArray.add(rContentList.get(i));
                    stdDoc.updateIndirectRefs(originDoc, (PdfObject) rContentList.get(i), true);
                }
            }
            rcontent.addAll(contentArray);
        }

        HashMap resourceDict = new HashMap();
        resourceDict.put(PROCSET, new PdfIndirectReference(stdDoc.procSet.getObjectNumber(), 0));
        if (patternList != null) {
            HashMap patternDict = new HashMap();
            int patterns = patternList.size(), index = 0;
            while (index < patterns) {
                PdfStream patternStream = (PdfStream) patternList.get(index);
                if (patternStream != null) {
                    PdfInteger patternNumber = (PdfInteger) patternStream.getDictionary().map.get(new PdfName(PdfAction.decodeString("")));
                    if (patternNumber != null) {
                        int number = patternNumber.getInt();
                        patternStream.getDictionary().map.remove(new PdfName(""));
                        switch (number) {
                            case 1: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 2: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 3: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 4: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 5: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            case 6: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                            default: {
                                patternDict.put(new PdfName(""), new PdfIndirectReference(patternStream.getObjectNumber(), 0));
                                break;
                            }
                        }
                    }
                }
                index++;
            }
            resourceDict.put(new PdfName("Pattern"), new PdfDict(patternDict));
            HashMap colorSpaceDict = new HashMap();
            ArrayList colorSpaceArray = new ArrayList();
            colorSpaceArray.add(new PdfName("Pattern"));
            colorSpaceArray.add(new PdfName("DeviceRGB"));
            colorSpaceDict.put(new PdfName(""), new PdfArray(colorSpaceArray));
            resourceDict.put(new PdfName("ColorSpace"), new PdfDict(colorSpaceDict));

            writePatternObjects(stdDoc);
        }
        mergeResources(stdDoc, resourceDict);
        dict.getMap().put(RESOURCES, new PdfDict(resourceDict));

        if (actionDict != null) {
            PdfIndirectReference actionRef = new PdfIndirectReference(actionDict.getObjectNumber(), 0);
            dict.getMap().put(new PdfName("AA"), actionRef);
        }

        ArrayList annotlist = getAnnotRefs(stdDoc);
        if ((annotlist != null) && (!annotlist.isEmpty())) {
            dict.getMap().put(ANNOTS, new PdfArray(annotlist));
        } else {
            dict.map.remove(ANNOTS);
        }

        dict.getMap().put(PARENT, new PdfIndirectReference(parent.getDict().getObjectNumber(), 0));
        if (contentList != null) {
            if (rotation != 0) {
                wrapContentStreams();
            }

            if (rContentList != null) {
                contentList.add(underlayStreamCount, pageStream);
                underlayStreamCount++;
                contentList.add(underlayStreamCount, cachedStream);
            }

            ArrayList contents = new ArrayList();
            if ((cmContents != null) && (cmContents.size() == 2)) {
                for (int i = 0; i < 2; i++) {
                    PdfStream cmStream = (PdfStream) cmContents.get(i);
                    stdDoc.filters = PdfFilter.encode(cmStream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                    int objNum = cmStream.getObjectNumber();
                    stdDoc.offset[objNum] = stdDoc.bytesWritten;
                    stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(cmStream);
                    if (i == 0) {
                        contents.add(0, new PdfIndirectReference(objNum, 0));
                    } else {
                        contents.add(new PdfIndirectReference(objNum, 0));
                    }
                }
            }

            Iterator iter = contentList.iterator();
            while (iter.hasNext()) {
                PdfStream stream = (PdfStream) iter.next();
                if (!stream.streamDict.map.containsKey(new PdfName("Filter"))) {
                    stdDoc.filters = PdfFilter.encode(stream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                }
                int objNum = stream.getObjectNumber();
                stdDoc.offset[objNum] = stdDoc.bytesWritten;
                stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(stream);
                contents.add(new PdfIndirectReference(objNum, 0));
            }

            if (rContentList != null) {
                int index = underlayStreamCount;
                iter = rcontent.iterator();
                while (iter.hasNext()) {
                    contents.add(index++, iter.next());
                }
            }

            dict.getMap().put(CONTENTS, new PdfArray(contents));
        } else {
            if (rContentList != null) {
                if ((cmContents != null) && (cmContents.size() == 2)) {
                    for (int i = 0; i < 2; i++) {
                        PdfStream cmStream = (PdfStream) cmContents.get(i);
                        stdDoc.filters = PdfFilter.encode(cmStream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                        int objNum = cmStream.getObjectNumber();
                        stdDoc.offset[objNum] = stdDoc.bytesWritten;
                        stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(cmStream);
                        if (i == 0) {
                            rcontent.add(0, new PdfIndirectReference(objNum, 0));
                        } else {
                            rcontent.add(new PdfIndirectReference(objNum, 0));
                        }
                    }
                }
                dict.getMap().put(CONTENTS, new PdfArray(rcontent));
            }
        }
        PdfStream tempStream = null;
        if (rUnferStreamList != null) {
            for (int i = 0; i < rUnferStreamList.size(); i++) {
                tempStream = (PdfStream) rUnferStreamList.get(i);
                stdDoc.filters = PdfFilter.encode(tempStream, stdDoc.filters, stdDoc.compressStreams, stdDoc.compressionLevel);
                int objNum = tempStream.getObjectNumber();
                stdDoc.offset[objNum] = stdDoc.bytesWritten;
                stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(tempStream);
            }
        }

        int objNum = dict.getObjectNumber();
        stdDoc.offset[objNum] = stdDoc.bytesWritten;
        stdDoc.bytesWritten += stdDoc.writer.writeIndirectObject(dict);

        writeActions(stdDoc);
        writeAnnotations(stdDoc);
        if (importedAnnotList != null) {
            writeImportedAnnots(stdDoc);
        }

        contentList = null;
    }

    /**
     * Draws an image at a given position in the PDF document.
     * 
     * @param imgFile Path of the image that is to be drawn.
     * @param x Specifies the x-coordinate of the drawn image.
     * @param y Specifies the y-coordinate of the drawn image.
     * @param width Specifies the width of the image in the PDF document.
     * @param height Specifies the height of the image in the PDF document.
     * @param rotationAngle Specifies the angle by which the drawn image is to
     *         be rotated.
     * @param rotationPosition Specifies the position around which the drawn
     *         image is rotated.
     * @throws IOException
     * @throws PdfException
     */
    public void drawImage(String imgFile, double x, double y, double width,
            double height, double rotationAngle, int rotationPosition)
            throws IOException, PdfException {
        if ((imgFile == null) || (imgFile.equals(""))) {
            throw new PdfException(PdfMessages
                    .getString(PdfAction.decodeString("")));
        }
        PdfImage img = PdfImage.create(imgFile);
        img.setRotation(rotationAngle);
        img.setPositionOfRotation(rotationPosition);
        PdfRect pageRect;
        if ((pageRect = updatePageSettings(new PdfRect(x, y, width, height),
                true)) == null) {
            return;
        }
        drawImage(img, pageRect, null, measurementUnit);
    }

    public void writeText(String text, PdfFont fontObject) throws IOException, PdfException {
        PdfRect pageRect = new PdfRect(0,
                cursorPosY,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        if ((pageRect = updatePageSettings(pageRect, false)) == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        moveCursor = true;
        writeText(text, pageRect, fontObject, textFormatter, measurementUnit, true);
        moveCursor = false;
    }
    
    /**
     * Draws a square shape at a given position in the PDF document.
     * 
     * @param p Specifies the <i>x</i> and <i>y</i> coordinates at which the square is to be
     *         drawn.
     * @param length Specifies the length of a side of the square to be drawn.
     * @param fill Specifies whether the square needs to be filled.
     * @param stroke Specifies whether the outline needs to be drawn.
     * @throws IOException
     */
    public void drawSquare(PdfPoint p, double length, boolean fill,
            boolean stroke) throws IOException {
        drawRect(p, length, length, fill, stroke);
    }

    public void writeText(String s, PdfFont pdffont, int align, boolean wrap) throws IOException, PdfException {
        PdfRect pageRect = new PdfRect(0,
                cursorPosY,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        if ((pageRect = updatePageSettings(pageRect, false)) == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setAlignment(align);
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        moveCursor = true;
        writeText(s, pageRect, pdffont, textFormatter, measurementUnit, true);
        moveCursor = false;
    }
    
    public synchronized void addAction(int eventToMonitor, int actionType, String URL, boolean print) throws PdfException {
        if (actionDict == null) {
            actionDict = new PdfDict(new HashMap());
        }
        Map aDict = new HashMap();
        switch (actionType) {
        case 0: {
            aDict.put(new PdfName("Type"), new PdfName("Action"));
            aDict.put(new PdfName(""), new PdfName("Launch"));
            aDict.put(new PdfName(""), new PdfString(URL, true));

            Map fDict = new HashMap();
            fDict.put(new PdfName(""), new PdfString(URL, true));
            if (print == true) {
                fDict.put(new PdfName(""), new PdfString("", false));
            }
            aDict.put(new PdfName(PdfAction.decodeString("")), new PdfDict(fDict));
            break;
        }
        default: {
            throw new PdfException(PdfMessages.getString(""));
        }
        }

        switch (eventToMonitor) {
        case 6: {
            if (openActionList == null) {
                openActionList = new ArrayList();
            }
            openActionList.add(new PdfDict(aDict));
            break;
        }
        case 7: {
            if (closeActionList == null) {
                closeActionList = new ArrayList();
            }
            closeActionList.add(new PdfDict(aDict));
            break;
        }
        }
    }

    /**
     * Sets the attributes of the current <i>pen</i>. The pen is used to draw
     * shape outlines, lines, text decorations, etc. A null pen is ignored.
     * 
     * @param pen A PdfPen object that specifies different attributes of the
     *            pen.
     */
    public void setPen(PdfPen pen) {
        if (pen != null)
            this.pen = pen;
    }

    synchronized void writeTextLine(String s, PdfRect pdfrect, double d, PdfFont pdffont, boolean flag) throws IOException, PdfException {
        PdfRect pageRect;
        if ((pageRect = updatePageSettings(pdfrect, true)) == null) {
            return;
        }
        double x = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.x) + negOffsetX;
        double tempy = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.y);
        double width = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.width);
        double height = PdfMeasurement.convertToPdfUnit(measurementUnit, pageRect.height);
        double y = pageHeight - tempy - height + negOffsetY;
        d = PdfMeasurement.convertToPdfUnit(measurementUnit, d) + negOffsetY;
        PdfByteOutputStream tempStream = contentStream;
        contentStream = new PdfByteOutputStream();
        StringBuffer opBuffer = new StringBuffer();

        appendOperator(opBuffer);
        opBuffer.append(PdfWriter.formatNumber(x)).append(' ').append(PdfWriter.formatNumber(y)).append(' ').append(PdfWriter.formatNumber(width)).append(' ').append(PdfWriter.formatNumber(height)).append(PdfAction.decodeString(""));
        contentStream.write(opBuffer.toString().getBytes());
        opBuffer.delete(0, opBuffer.length());
        if (flag) {
            fitFontToRect(s, pdffont, pdfrect);
            writeText(s, pdffont, pdfrect.x, d - pdffont.getSize());
        } else {
            writeText(s, pdffont, pdfrect.x, d - pdffont.getSize());
        }
        appendClosingOperator(opBuffer);
        contentStream.write(opBuffer.toString().getBytes());
        if (contentList == null) {
            contentList = new ArrayList();
        }
        ByteBuffer buffer = ByteBuffer.wrap(contentStream.getBuffer());
        buffer.limit(contentStream.size());
        ByteBuffer newBuffer = buffer.slice();
        contentList.add(contentList.size(), new PdfStream(new PdfDict(new HashMap()), newBuffer));
        contentStream = tempStream;
    }

    /**
     * Draws an image from a file at a given position in the PDF document.
     * 
     * @param imgFile Path of the image that is to be drawn.
     * @param p Specifies the position at which the image is to be drawn.
     * @param width Specifies the width of the image in the PDF document.
     * @param height Specifies the height of the image in the PDF document.
     * @throws IOException
     * @throws PdfException
     */
    public void drawImage(String imgFile, PdfPoint p, double width, double height) throws IOException, PdfException {
        if ((imgFile == null) || (imgFile.equals(""))) {
            throw new PdfException(PdfMessages.getString(""));
        }
        PdfImage image = PdfImage.create(imgFile);
        PdfRect pageRect;
        if ((pageRect = updatePageSettings(new PdfRect(p.x, p.y, width, height), true)) == null) {
            return;
        }
        drawImage(image, pageRect, null, measurementUnit);
    }
    
    /**
     * Creates a new name for an Extended Graphics State Dictionary by
     * concatenating a set of characters and a name index.
     */
    private String newGraphicStateName(PdfExtGraphicState state) {
        String name = null;

        StringBuffer xName = new StringBuffer(PdfAction.decodeString(""));
        xName.append(this.transparentObjs.size());
        name = xName.toString();

        if (this.rGraphicStates != null) {
            while (this.rGraphicStates.containsKey(new PdfName(name))) {
                xName = new StringBuffer(name);
                xName.append(this.transparentObjs.size());
                name = xName.toString();
            }
        }
        return name;
    }

    /**
     * Writes text on the page inside a given rectangle, using a copy of the
     * current text formatter.
     * @param text Specifies the text to be written into the PDF document.
     * @param pdffont Specifies the font object to be used for writing the text.
     * @param pageRect Specifies the rectangle in which the text is written.
     * @param alignment Specifies the alignment of the text.
     * @param rotation Specifies the rotation of the text.
     * @param initialIndent Specifies the position of the first line.
     * @throws IOException
     * @throws PdfException
     */
    public void writeText(String text, PdfFont pdffont, PdfRect pageRect, int alignment, double rotation, double initialIndent) throws IOException,
            PdfException {
        if ((pageRect = updatePageSettings(pageRect, true)) == null) {
            return;
        }
        PdfTextFormatter textFormatter = (PdfTextFormatter) getTextFormatter().clone();
        textFormatter.applyRotation(rotation);
        textFormatter.setFirstLinePosition(initialIndent);
        textFormatter.setAlignment(alignment);
        writeText(text, pageRect, pdffont, textFormatter, this.measurementUnit, true);
    }

    protected void setPattern() throws IOException {
        if ((prevBrush != null) && (brush.brushPattern == prevBrush.brushPattern))
            return;

        HashMap pDict = new HashMap();
        pDict.put(new PdfName("Type"), new PdfName("Pattern"));
        pDict.put(new PdfName("PatternType"), new PdfInteger(1));
        pDict.put(new PdfName("PaintType"), new PdfInteger(2));
        pDict.put(new PdfName("TilingType"), new PdfInteger(1));
        pDict.put(new PdfName("XStep"), new PdfInteger(5));
        pDict.put(new PdfName("YStep"), new PdfInteger(5));
        ArrayList box = new ArrayList();
        box.add(new PdfInteger(0));
        box.add(new PdfInteger(0));
        box.add(new PdfInteger(5));
        box.add(new PdfInteger(5));
        pDict.put(new PdfName("BBox"), new PdfArray(box));
        ArrayList procSetArr = new ArrayList();
        procSetArr.add(new PdfName("PDF"));
        HashMap pResources = new HashMap();
        pResources.put(new PdfName("ProcSet"), new PdfArray(procSetArr));
        pDict.put(new PdfName("Resources"), new PdfDict(pResources));
        StringBuffer patternBuffer = new StringBuffer();

        switch (brush.brushPattern) {
        case 1: {
            patternBuffer.append("");
            break;
        }
        case 2: {
            patternBuffer.append(PdfAction.decodeString(""));
            break;
        }
        case 3: {
            patternBuffer.append("");
            break;
        }
        case 4: {
            patternBuffer.append(PdfAction.decodeString(""));
            break;
        }
        case 5: {
            patternBuffer.append("");
            break;
        }
        case 6: {
            patternBuffer.append(PdfAction.decodeString(""));
            break;
        }
        default: {
            patternBuffer.append((String) null);
            break;
        }
        }
        pDict.put(new PdfName("Length"), new PdfInteger(patternBuffer.length()));
        pDict.put(new PdfName(""), new PdfInteger(brush.brushPattern));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(patternBuffer.toString().getBytes());
        PdfStream pattern = new PdfStream(new PdfDict(pDict), ByteBuffer.wrap(buffer.toByteArray()));
        if (patternList == null)
            patternList = new ArrayList();
        patternList.add(pattern);
        prevBrush = (PdfBrush) brush.clone();
    }

    /**
     * Adds an image to the page footer.
     * 
     * @param img Specifies the image to be added.
     * @param position Specifies the position of the image in the footer.
     * @param underlay Specifies whether the image is added as an underlay.
     * @throws IOException
     * @throws PdfException
     */
    public synchronized void addFooterImage(PdfImage img, int position, boolean underlay) throws IOException, PdfException {
        addFooterImage(img, position, underlay, true, true);
    }

    /**
     * Disables all page settings made on this document context, by setting the
     * value of page margins to zero.
     */
    public synchronized void disableAllMargins() {
        if (!marginsEnabled)
            return;
        pagePrevLeftMargin = pageLeftMargin;
        pagePrevTopMargin = pageTopMargin;
        pagePrevRightMargin = pageRightMargin;
        pagePrevBottomMargin = pageBottomMargin;
        pagePrevHeaderHeight = pageHeaderHeight;
        pagePrevFooterHeight = pageFooterHeight;
        pageLeftMargin = 0;
        pageTopMargin = 0;
        pageRightMargin = 0;
        pageBottomMargin = 0;
        pageHeaderHeight = 0;
        pageFooterHeight = 0;
        marginsEnabled = false;
    }

    /**
     * Crops the bottom of the page document context to a specified level.
     * 
     * @param cropBottom Specifies the points from the bottom of the document context page at 
     *         which it needs to be cropped.
     */
    public void setCropBottom(double cropBottom) {
        pageCropBottom = cropBottom;
        List crop = getCropBox2();
        dict.getMap().put(new PdfName("CropBox"), new PdfArray(crop));
        updateCropBox();
    }

    protected PdfPoint updatePageSettings(PdfPoint point) {
        return updatePageSettings(point, measurementUnit);
    }

	public void setCropTop(double cropTop) {
		pageCropTop = cropTop;
		List cropBoxList = getCropBox2();
		dict.getMap().put(new PdfName(""), new PdfArray(cropBoxList));
		updateCropBox();
	}

	public double getCropBoxHeight() {
		return cropBoxHeight;
	}

	public Object clone() {
		DocumentContext dc = null;
		try {
			DeepCopier copier = new DeepCopier();
			dc = (DocumentContext) super.clone();
			dc.annotList = (annotList == null) ? null
					: (ArrayList) copier.copy(annotList);
			dc.contentList = (contentList == null) ? null
					: (ArrayList) copier.copy(contentList);
			dc.fieldsAnnot = (fieldsAnnot == null) ? null
					: (ArrayList) copier.copy(fieldsAnnot);
			dc.patternList = (patternList == null) ? null
					: (ArrayList) copier.copy(patternList);
			dc.actionDict = (actionDict == null) ? null
					: (PdfDict) actionDict.clone();

			PdfObject obj;
			PdfFont f;
			Iterator iter;
			HashMap fontMap = new HashMap();
			if (fontDict != null) {
				Map fontEntries = fontDict.map;
				for (iter = fontEntries.keySet().iterator(); iter.hasNext();) {
					obj = (PdfObject) iter.next();
					f = (PdfFont) fontEntries.get(obj);
					fontMap.put(obj.clone(), f.clone());
				}
				dc.fontDict = new PdfDict(fontMap);
			}

			dc.resourceMap = (HashMap) resourceMap.clone();
			dc.fontIndRefDict = (fontIndRefDict == null) ? null
					: (PdfDict) fontIndRefDict.clone();
			dc.xObjDict = (xObjDict == null) ? null
					: (PdfDict) xObjDict.clone();
			dc.xObjIndRefDict = (xObjIndRefDict == null) ? null
					: (PdfDict) xObjIndRefDict.clone();
			dc.brush = (brush == null) ? null
					: (PdfBrush) brush.clone();
			dc.tf = (tf == null) ? null
					: (PdfTextFormatter) tf.clone();
			dc.pen = (pen == null) ? null
					: (PdfPen) pen.clone();
			dc.font = (font == null) ? null
					: (PdfFont) font.clone();
			dc.prevBrush = (prevBrush == null) ? null
					: (PdfBrush) prevBrush.clone();
			dc.prevPen = (prevPen == null) ? null
					: (PdfPen) prevPen.clone();
			if (this.openActionList != null) {
				dc.openActionList = new ArrayList();
				for (iter = this.openActionList.iterator(); iter.hasNext();) {
					obj = (PdfObject) iter.next();
					dc.openActionList.add(obj.clone());
				}
			}
			if (this.closeActionList != null) {
				dc.closeActionList = new ArrayList();
				for (iter = this.closeActionList.iterator(); iter.hasNext();) {
					obj = (PdfObject) iter.next();
					dc.closeActionList.add(obj.clone());
				}
			}

			if (contentStream != null) {
				dc.contentStream = new PdfByteOutputStream();
				try {
					contentStream.writeTo(dc.contentStream);
				} catch (IOException ioe) {
					dc.contentStream = null;
				}
			}

			if (pageRotationEndStream != null) {
				dc.pageRotationEndStream = new PdfByteOutputStream();
				try {
					pageRotationEndStream.writeTo(dc.pageRotationEndStream);
				} catch (IOException ioe) {
					dc.pageRotationEndStream = null;
				}
			}

			if (pageRotationStartStream != null) {
				dc.pageRotationStartStream = new PdfByteOutputStream();
				try {
					pageRotationStartStream.writeTo(dc.pageRotationStartStream);
				} catch (IOException ioe) {
					dc.pageRotationStartStream = null;
				}
			}

			if (this.rAnnotList != null) {
				dc.rAnnotList = (ArrayList) copier
						.copy(rAnnotList);
			}

			if (this.rContentList != null) {
				dc.rContentList = (ArrayList) copier
						.copy(rContentList);
			}

			if (this.rResources != null) {
				dc.rResources = (HashMap) rResources.clone();
			}
			dc.dict = (PdfDict) dict.clone();

		} catch (CloneNotSupportedException e) {
		}
		return dc;
	}

	int counter;

	public void drawRect(PdfPoint p, double width, double height,
			boolean isFill, boolean isStroke) throws IOException {
		drawRect(p.x, p.y, width, height, isFill, isStroke);
	}

	public synchronized int getMeasurementUnit() {
		return measurementUnit;
	}


	public double getCropLeft() {
		return pageCropLeft;
	}

	public double getCropRight() {
		return pageCropRight;
	}

	public double getCropBottom() {
		return pageCropBottom;
	}

	public int getColorSpace() {
		return colorspace;
	}

	public synchronized void setPenColor(Color color) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.strokeColor = color;
	}

	// Draws the rectangle with the given pen and brush into a separate
	// stream that is appended to the content list
	synchronized void drawRectStream(PdfRect rect, boolean addPath,
			PdfPen rectPen, PdfBrush rectBrush, boolean isStroke,
			boolean isFill) throws IOException, PdfException {
		if (addPath) {
			PdfRect pageRect;
			if ((pageRect = updatePageSettings(rect, true)) == null) {
				return;
			}
			double x = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.x) + negOffsetX;
			double y = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.y);
			double width = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.width);
			double height = PdfMeasurement.convertToPdfUnit(measurementUnit,
					pageRect.height);
			double pdfY = pageHeight - y - height + negOffsetY;
			PdfByteOutputStream savedStream = this.contentStream;
			this.contentStream = new PdfByteOutputStream();
			StringBuffer buf = new StringBuffer();
			appendOperator(buf);
			buf.append(new StringBuffer().insert(0, PdfWriter.formatNumber(x))
					.append(' ').append(PdfWriter.formatNumber(pdfY))
					.append(' ').append(PdfWriter.formatNumber(width))
					.append(' ').append(PdfWriter.formatNumber(height))
					.append("").toString());
			this.contentStream.write(buf.toString().getBytes());
			buf.delete(0, buf.length());
			PdfPen savedPen = this.pen;
			PdfBrush savedBrush = this.brush;
			this.pen = rectPen;
			this.brush = rectBrush;
			drawRect(rect.x, rect.y, rect.width, rect.height, isFill, isStroke);
			this.pen = savedPen;
			this.brush = savedBrush;
			appendClosingOperator(buf);
			this.contentStream.write(buf.toString().getBytes());
			if (contentList == null) {
				contentList = new ArrayList();
			}
			ByteBuffer data = ((ByteBuffer) ByteBuffer.wrap(
					this.contentStream.getBuffer()).limit(
					this.contentStream.size())).slice();
			contentList.add(contentList.size(), new PdfStream(new PdfDict(
					new HashMap()), data));
			this.contentStream = savedStream;
			return;
		}
		PdfByteOutputStream savedStream = this.contentStream;
		this.contentStream = new PdfByteOutputStream();
		PdfPen savedPen = this.pen;
		PdfBrush savedBrush = this.brush;
		this.pen = rectPen;
		this.brush = rectBrush;
		drawRect(rect.x, rect.y, rect.width, rect.height, isFill, isStroke);
		this.pen = savedPen;
		this.brush = savedBrush;
		if (contentList == null) {
			contentList = new ArrayList();
		}
		ByteBuffer data = ((ByteBuffer) ByteBuffer.wrap(
				this.contentStream.getBuffer()).limit(
				this.contentStream.size())).slice();
		contentList.add(contentList.size(), new PdfStream(new PdfDict(
				new HashMap()), data));
		this.contentStream = savedStream;
	}

	public synchronized void drawPolygon(double[] xPoints, double[] yPoints,
			int nPoints, boolean isFill, boolean isStroke) throws IOException,
			PdfException {
		if (nPoints > xPoints.length || nPoints > yPoints.length) {
			throw new PdfException(PdfMessages.getString(PdfAction.decrypt("")));
		}
		// Convert the points to PDF units in place
		for (int index = 0; index < nPoints; index++) {
			PdfPoint point = updatePageSettings(new PdfPoint(xPoints[index],
					yPoints[index]));
			xPoints[index] = PdfMeasurement.convertToPdfUnit(measurementUnit,
					point.x) + negOffsetX;
			yPoints[index] = PdfMeasurement.convertToPdfUnit(measurementUnit,
					point.y);
		}
		StringBuffer buf = new StringBuffer();
		appendOperator(buf);
		buf.append(setPenBrush(isFill, isStroke));
		if (brush == null) {
			brush = new PdfBrush();
		}
		if (prevBrush != brush && isFill && brush.brushPattern != 7) {
			setPattern();
		}
		buf.append(setFillPattern());
		buf.append(new StringBuffer().insert(0,
				PdfWriter.formatNumber(xPoints[0])).append(' ')
				.append(PdfWriter.formatNumber(pageHeight - yPoints[0] + negOffsetY))
				.toString());
		buf.append("");
		for (int index = 1; index < nPoints; index++) {
			buf.append(new StringBuffer().append(' ')
					.append(PdfWriter.formatNumber(xPoints[index])).append(' ')
					.append(PdfWriter.formatNumber(pageHeight - yPoints[index]
							+ negOffsetY)).append(PdfAction.decrypt(""))
					.toString());
		}
		currentX = xPoints[nPoints - 1];
		currentY = yPoints[nPoints - 1];
		if (isFill && !isStroke) {
			buf.append("");
		} else if (!isFill && isStroke) {
			buf.append(PdfAction.decrypt(""));
		} else if (isFill && isStroke) {
			buf.append("");
		}
		appendClosingOperator(buf);
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
		contentStream.write(buf.toString().getBytes());
	}

	// Adds the page margins, header height, crop and negative offsets to a point
	PdfPoint addPageOffsets(PdfPoint point, int unit) {
		double x = PdfMeasurement.convertToPdfUnit(unit, point.x);
		double y = PdfMeasurement.convertToPdfUnit(unit, point.y);
		double offsetX = x + (pageLeftMargin + pageCropLeft + negOffsetX);
		double offsetY = y
				+ (pageTopMargin + pageHeaderHeight + pageCropTop + negOffsetY);
		return new PdfPoint(PdfMeasurement.convertToMeasurementUnit(unit,
				offsetX), PdfMeasurement.convertToMeasurementUnit(unit, offsetY));
	}

	public synchronized void drawLine(double startx, double starty, double endx,
			double endy) throws IOException {

		PdfPoint p = updatePageSettings(new PdfPoint(startx, starty));
		startx = PdfMeasurement.convertToPdfUnit(measurementUnit, p.x) + negOffsetX;
		starty = PdfMeasurement.convertToPdfUnit(measurementUnit, p.y);
		starty = pageHeight - starty + negOffsetY;

		StringBuffer buf = new StringBuffer();
		appendOperator(buf);
		buf.append(setPenBrush(false, true));
		buf.append(new StringBuffer().insert(0, PdfWriter.formatNumber(startx))
				.append(' ').append(PdfWriter.formatNumber(starty))
				.append(PdfAction.decrypt("")).toString());
		buf.append(drawInternalLine(endx, endy));
		buf.append("");
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
		appendClosingOperator(buf);
		contentStream.write(buf.toString().getBytes());
	}

	private PdfPoint alignToRect(double x, double y, PdfRect rect, int alignment) {
		// Horizontal alignment bits
		boolean alignLeft = (alignment & 1) == 1;
		boolean alignCenter = (alignment & 2) == 2;
		boolean alignRight = (alignment & 4) == 4;

		// Vertical alignment bits
		boolean alignTop = (alignment & 0x10) == 0x10;
		boolean alignMiddle = (alignment & 0x20) == 0x20;
		boolean alignBottom = (alignment & 0x40) == 0x40;

		// Shift the point by half or the whole size of the rectangle
		if (alignLeft && alignMiddle) {
			y -= (rect.height / 2);
		} else if (alignLeft && alignBottom) {
			y -= rect.height;
		} else if (alignCenter && alignTop) {
			x += (rect.width / 2);
		} else if (alignCenter && alignMiddle) {
			x += (rect.width / 2);
			y -= (rect.height / 2);
		} else if (alignCenter && alignBottom) {
			x += (rect.width / 2);
			y -= (rect.height);
		} else if (alignRight && alignTop) {
			x += rect.width;
		} else if (alignRight && alignMiddle) {
			x += rect.width;
			y -= (rect.height / 2);
		} else if (alignRight && alignBottom) {
			x += rect.width;
			y -= rect.height;
		}
		PdfPoint newPoint = new PdfPoint(x, y);
		return newPoint;
	}

	private boolean hasResource(String resourceName) throws PdfException,
			IOException {
		resourceName = resourceName
				.substring(1, resourceName.length());
		PdfName resourceKey = new PdfName(resourceName);
		boolean exists = false;
		PdfObject pageResources = (PdfObject) rResources
				.get(new PdfName(""));

		if (pageResources != null) {
			// Resolve references until the resource dictionary is reached
			while (!(pageResources instanceof PdfDict)) {
				pageResources = originDoc.reader.resolveObject(pageResources);
			}
			if (pageResources != null && pageResources instanceof PdfDict
					&& ((PdfDict) pageResources).map.containsKey(resourceKey)) {
				return true;
			}
		}
		return exists;
	}

	public void drawImage(PdfImage img, PdfPoint p, double width,
			double height, double rotation) throws IOException,
			PdfException {
		if (img == null) {
			throw new PdfException(PdfMessages.getString(PdfAction.decrypt("")));
		}
		img.store();
		img.setRotation(rotation);
		PdfRect rect = new PdfRect(p.x, p.y, width, height);
		rect = updatePageSettings(rect, true);
		if (rect == null) {
			return;
		}
		drawImage(img, rect, null, measurementUnit);
		img.reStore();
	}

	public synchronized void addWatermarkText(String text, PdfFont font,
			PdfRect rect, int alignment, int firstLinePosition,
			int position, double angle, boolean underlay)
			throws IOException, PdfException {
		boolean overlay = true;
		if (text == null || text.equals("")) {
			return;
		}

		if (rect == null) {
			throw new PdfException(PdfMessages.getString(PdfAction.decrypt("")));
		}
		if (font == null) {
			font = PdfFont.create("", 10, 0);
		}
		if (underlay) {
			underlayStreamCount++;
		}

		PdfPen tPen = null;
		if (pen != null) {
			tPen = (PdfPen) pen.clone();
		}
		PdfBrush tBrush = null;
		if (brush != null) {
			tBrush = (PdfBrush) brush.clone();
		}
		Object[] paramList = { text,
				font.clone(), rect.clone(),
				new Integer(alignment),
				new Integer(firstLinePosition),
				new Integer(position),
				new Double(angle),
				new Boolean(overlay),
				new Boolean(underlay),
				tPen,
				tBrush,
				new Integer(measurementUnit),
				new Boolean(throwFontGlyphNotFoundExceptionOn),
				new String("") };

		if (textParamList == null) {
			textParamList = new ArrayList();
		}
		textParamList.add(paramList);
	}

	protected synchronized void writeText(String text, PdfFont f,
			PdfRect rect, boolean wrap, boolean transform)
			throws IOException, PdfException {
		PdfRect pageRect = new PdfRect(0, rect.y, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, pageWidth),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						(pageHeight - PdfMeasurement.convertToPdfUnit(
								measurementUnit, rect.y))));
		pageRect = updatePageSettings(pageRect, true);
		if (pageRect == null) {
			return;
		}

		PdfTextFormatter formatter = (PdfTextFormatter) this.getTextFormatter()
				.clone();
		formatter.setFirstLinePosition(rect.x);
		writeText(text, pageRect, f, formatter, measurementUnit, true, rect,
				wrap, transform);
	}

	public void writeText(String str, PdfFont f,
			int alignment, PdfPoint p,
			boolean wrap) throws IOException, PdfException {
		PdfRect rect = new PdfRect(0, p.y, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, pageWidth),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						(pageHeight - PdfMeasurement.convertToPdfUnit(
								measurementUnit, p.y))));
		rect = updatePageSettings(rect, false);
		if (rect == null) {
			return;
		}

		PdfTextFormatter tf = (PdfTextFormatter) this.getTextFormatter()
				.clone();
		tf.setWrap(wrap);
		tf.setFirstLinePosition(p.x);
		tf.setAlignment(alignment);
		writeText(str, rect, f, tf, measurementUnit, true);
	}

	public void writeText(String str, int alignment) throws IOException,
			PdfException {
		PdfRect rect = new PdfRect(0, cursorPosY, PdfMeasurement
				.convertToMeasurementUnit(measurementUnit, pageWidth),
				PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						pageHeight - PdfMeasurement.convertToPdfUnit(
								measurementUnit, cursorPosY)));
		rect = updatePageSettings(rect, false);
		if (rect == null) {
			return;
		}

		PdfTextFormatter tf = (PdfTextFormatter) this.getTextFormatter()
				.clone();
		tf.setAlignment(alignment);
		tf.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, cursorPosX));
		PdfFont textFont = (font == null) ? font = PdfFont.create("",
				10, 0) : font;
		moveCursor = true;
		writeText(str, rect, textFont, tf, measurementUnit, true);
		moveCursor = false;
	}

	public void setThrowFontGlyphNotFoundExceptionOn(
			boolean throwFontGlyphNotFoundExceptionOn) {
		this.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
	}

    /**
     * Registers the font dictionary (and its descriptor, embedded font file and
     * ToUnicode stream, if present) as indirect objects of the document and maps
     * <CODE>fontKey</CODE> to a reference to it.
     */
    static void embedFont(PdfStdDocument doc, Map fontMap, PdfObject fontKey,
                          PdfFont font) throws IOException, PdfException {
        PdfName key;
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Font"));
        font.getData(map);
        PdfDict fontDict = null;

        switch (font.getType()) {
            case 1:
                key = new PdfName("FontDescriptor");
                if (map.containsKey(key)) {
                    fontDict = (PdfDict) map.get(key);
                    fontDict.setObjectNumber(doc.objectRun++);
                }
                key = new PdfName("Rubicon_Embedded");
                if (map.containsKey(key)) {
                    PdfStream fontFile = (PdfStream) map.get(key);
                    fontFile.setObjectNumber(doc.objectRun++);
                    fontDict.getMap().put(new PdfName("FontFile"), new PdfIndirectReference(fontFile.objNumber, 0));
                }
                break;
            case 2:
                key = new PdfName("FontDescriptor");
                if (map.containsKey(key)) {
                    fontDict = (PdfDict) map.get(key);
                    fontDict.setObjectNumber(doc.objectRun++);
                }
                key = new PdfName("Rubicon_Embedded");
                if (map.containsKey(key)) {
                    PdfStream fontFile = (PdfStream) map.get(key);
                    fontFile.setObjectNumber(doc.objectRun++);
                    fontDict.getMap().put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile.objNumber, 0));
                }
                break;
            case 4:
                PdfName descendantKey = new PdfName("DescendantFonts");
                if (map.containsKey(descendantKey)) {
                    PdfDict descendantDict = (PdfDict) map.get(descendantKey);
                    descendantDict.setObjectNumber(doc.objectRun++);
                    Map descMap = descendantDict.entries;
                    key = new PdfName("FontDescriptor");
                    if (descMap.containsKey(key)) {
                        fontDict = (PdfDict) descMap.get(key);
                        fontDict.setObjectNumber(doc.objectRun++);
                    }
                    key = new PdfName("Rubicon_Embedded");
                    if (descMap.containsKey(key)) {
                        PdfStream fontFile = (PdfStream) descMap.get(key);
                        fontFile.setObjectNumber(doc.objectRun++);
                        fontDict.getMap().put(new PdfName("FontFile2"), new PdfIndirectReference(fontFile.objNumber, 0));
                    }
                }

                key = new PdfName("ToUnicode");
                if (map.containsKey(key)) {
                    PdfStream stream = (PdfStream) map.get(key);
                    stream.setObjectNumber(doc.objectRun++);
                }
                break;
        }
        map.put(new PdfName("Name"), new PdfName(((PdfName) fontKey).getString()));
        fontDict = new PdfDict(map);
        fontDict.setObjectNumber(doc.objectRun++);
        doc.addFont(((PdfName) fontKey).getString(), fontDict);
        PdfIndirectReference ref = new PdfIndirectReference(fontDict.getObjectNumber(), 0);
        fontMap.put(fontKey, ref);
        if (doc.baseFontNamesMap == null) {
            doc.baseFontNamesMap = new HashMap();
        }
        doc.baseFontNamesMap.put(font, ref);
    }

    /**
     * Sets the mediabox of this document's page.
     *
     * @param rect Defines the media box of the current document.
     * @param unit Specifies the unit of measurement.
     * @throws PdfException If <CODE>rect</CODE> is null.
     */
    public void setMediaBox(PdfRect rect, int unit) throws PdfException {
        if (rect == null)
            throw new PdfException(PdfMessages.getString(""));
        double x = PdfMeasurement.convertToPdfUnit(unit, rect.x);
        double y = PdfMeasurement.convertToPdfUnit(unit, rect.y);
        double width = PdfMeasurement.convertToPdfUnit(unit, rect.width);
        double height = PdfMeasurement.convertToPdfUnit(unit, rect.height);
        List rectList = new ArrayList();
        rectList.add(new PdfFloat(x));
        rectList.add(new PdfFloat(y));
        if (rotation == 0 || rotation % 180 == 0) {
            rectList.add(new PdfFloat(width));
            rectList.add(new PdfFloat(height));
        } else {
            rectList.add(new PdfFloat(height));
            rectList.add(new PdfFloat(width));
        }
        dict.getMap().put(new PdfName("MediaBox"), new PdfArray(rectList));
        pageWidth = width - x;
        pageHeight = height - y;
    }

    /**
     * Draws a rectangle with rounded corners at the specified location, using the current
     * <CODE>PdfPen</CODE> , <CODE>PdfBrush</CODE>.
     *
     * @param x         Horizontal position of the rectangle's upper-left corner.
     * @param y         Vertical position of the rectangle's upper-left corner.
     * @param width     Width of the rectangle.
     * @param height    Height of the rectangle.
     * @param arcWidth  The radius used for the rounded corners' width.
     * @param arcHeight The radius used for the rounded corners' height.
     * @param isFill    Specifies if this rectangle must be filled.
     * @param isStroke  Specifies if the border should be drawn.
     * @throws IOException If any I/O error occurs.
     */
    public synchronized void drawRoundRect(double x, double y, double width, double height, double arcWidth,
                                           double arcHeight, boolean isFill, boolean isStroke) throws IOException {
        PdfRect rect = new PdfRect(x, y, width, height);
        if ((rect = updatePageSettings(rect, true)) == null) return;
        double newX = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x) + negOffsetX;
        double newY = PdfMeasurement.convertToPdfUnit(measurementUnit, (rect.y + arcHeight));
        StringBuffer sb = new StringBuffer();
        appendOperator(sb);
        sb.append(setPenBrush(isFill, isStroke));
        if (prevBrush != brush && isFill && brush.brushPattern != 7) setPattern();
        if (isFill && brush.brushPattern != 7) {
            sb.append(setFillPattern());
            sb.append(PdfWriter.formatNumber(newX) + ' ' + PdfWriter.formatNumber(pageHeight - newY + negOffsetY));
            sb.append(PdfAction.decodeString(""));
            sb.append(drawInternalLine(x, (y + height - arcHeight)));
            sb.append(drawInternalArc(x, (y + height - 2 * arcHeight), 2 * arcWidth, 2 * arcHeight, 180, 90));
            sb.append(drawInternalLine((x + width - arcWidth), (y + height)));
            sb.append(drawInternalArc((x + width - 2 * arcWidth), (y + height - 2 * arcHeight),
                    2 * arcWidth, 2 * arcHeight, 270, 90));
            sb.append(drawInternalLine((x + width), (y + arcHeight)));
            sb.append(drawInternalArc(x + width - 2 * arcWidth, y, 2 * arcWidth, 2 * arcHeight, 0, 90));
            sb.append(drawInternalLine((x + arcWidth), y));
            sb.append(drawInternalArc(x, y, 2 * arcWidth, 2 * arcHeight, 90, 90));
            sb.append("");
            isFill = false;
        }
        sb.append(PdfWriter.formatNumber(newX) + ' ' + PdfWriter.formatNumber(pageHeight - newY + negOffsetY));
        sb.append(PdfAction.decodeString(""));
        sb.append(drawInternalLine(x, (y + height - arcHeight)));
        sb.append(drawInternalArc(x, (y + height - 2 * arcHeight), 2 * arcWidth, 2 * arcHeight, 180, 90));
        sb.append(drawInternalLine((x + width - arcWidth), (y + height)));
        sb.append(drawInternalArc((x + width - 2 * arcWidth), (y + height - 2 * arcHeight),
                2 * arcWidth, 2 * arcHeight, 270, 90));
        sb.append(drawInternalLine((x + width), (y + arcHeight)));
        sb.append(drawInternalArc(x + width - 2 * arcWidth, y, 2 * arcWidth, 2 * arcHeight, 0, 90));
        sb.append(drawInternalLine((x + arcWidth), y));
        sb.append(drawInternalArc(x, y, 2 * arcWidth, 2 * arcHeight, 90, 90));
        if (isFill && !isStroke) sb.append(""); //fill only
        else if (!isFill && isStroke) sb.append(PdfAction.decodeString("")); //border only
        else if (isFill && isStroke) sb.append(""); //fill and border
        else sb.append(PdfAction.decodeString(""));//no fill, no border
        appendOperator2(sb);
        if (contentStream == null) contentStream = new PdfByteOutputStream();
        contentStream.write(sb.toString().getBytes());
    }

    /**
     * Writes the text onto the page at the current cursor position using the specified font.
     *
     * @param str  The <CODE>String</CODE> containing the text to be written onto the page.
     * @param f    The font to display the text.
     * @param wrap Specifies if the text should be wrapped to the next line on
     *             exceeding the width of the page.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If the text cannot be written.
     */
    public void writeText(String str, PdfFont f, boolean wrap) throws IOException, PdfException {
        PdfRect rect = new PdfRect(0, cursorPosY,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
        if ((rect = updatePageSettings(rect, false)) == null) return;
        PdfTextFormatter textFormatter = (PdfTextFormatter) this.getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
        moveCursor = true;
        writeText(str, rect, f, textFormatter, measurementUnit, true);
        moveCursor = false;
    }

    /**
     * Draws the specified image at the specified location with the specified rotation.
     *
     * @param img      The <CODE>PdfImage</CODE> to be drawn.
     * @param x        The x-coordinate of the upper-left corner where the image is to be drawn.
     * @param y        The y-coordinate of the upper-left corner where the image is to be drawn.
     * @param rotation The angle of rotation in degrees.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If <CODE>img</CODE> is null.
     */
    public void drawImage(PdfImage img, double x, double y, double rotation)
            throws IOException, PdfException {
        if (img == null)
            throw new PdfException(PdfMessages.getString(""));
        img.store();
        img.setRotation(rotation);
        double width = img.scaledWidth >= 0 ? img.getWidth() :
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.width());

        double height = img.scaledHeight >= 0 ? img.getHeight() :
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, img.height());


        PdfRect rect = new PdfRect(x, y, width, height);
        if ((rect = updatePageSettings(rect, true)) == null) return;
        drawImage(img, rect, null, measurementUnit);
        img.reStore();
    }

    /**
     * Draws the specified image at the specified location with the specified width and height.
     *
     * @param img    The <CODE>PdfImage</CODE> to be drawn.
     * @param p      Specifies the location at which the upper-left corner of image is drawn.
     * @param width  The width at which the image is drawn.
     * @param height The height at which the image is drawn.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If <CODE>img</CODE> is null.
     */
    public void drawImage(PdfImage img, PdfPoint p, double width, double height) throws IOException, PdfException {
        if (img == null)
            throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        PdfRect destRect = new PdfRect(p.x, p.y, width, height);
        if ((destRect = updatePageSettings(destRect, true)) == null) return;
        img.store();
        drawImage(img, destRect, null, measurementUnit);
        img.reStore();
    }

    /**
     * Draws the specified image as a watermark, rotated by the specified angle, into a
     * separate content stream of the page.
     *
     * @param image    The <CODE>PdfImage</CODE> to be drawn.
     * @param position Specifies the location where the watermark image must be placed.
     *                 The low four bits give the horizontal position (1 left, 2 center, 4 right),
     *                 the next four bits the vertical position (16 top, 32 center, 64 bottom).
     * @param angle    The angle of rotation in degrees.
     * @param underlay Specifies if the watermark image should be placed under the page content.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If an unknown value is specified for <code>position</code>.
     */
    public synchronized void addWatermarkImage(PdfImage image, int position, double angle,
                                               boolean underlay) throws IOException, PdfException {
        if (image == null) return;
        if (underlay) underlayStreamCount++;

        double imgWidth = image.scaledWidth <= 0 ? image.width :
                PdfMeasurement.convertToPdfUnit(measurementUnit, image.scaledWidth);
        double imgHeight = image.scaledHeight <= 0 ? image.height :
                PdfMeasurement.convertToPdfUnit(measurementUnit, image.scaledHeight);

        double imgX = 0, imgY = 0;

        switch (position & 0x0F) {
            case 1:
                imgX += pageCropLeft;
                break;
            case 2:
                imgX += ((pageWidth - pageCropLeft - pageCropRight) - imgWidth) / 2 + pageCropLeft;
                break;
            case 4:
                imgX += pageWidth - pageCropRight - imgWidth;
                break;
            default:
                throw new PdfException(PdfMessages.getString(""));
        }
        switch (position & 0xF0) {
            case 16:
                imgY += pageCropTop;
                break;
            case 32:
                imgY += ((pageHeight - pageCropTop - pageCropBottom) - imgHeight) / 2 + pageCropTop;
                break;
            case 64:
                imgY += pageHeight - pageCropBottom - imgHeight;
                break;
            default:
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
        }
        imgX = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imgX);
        imgY = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imgY);

        PdfByteOutputStream backup = contentStream;
        contentStream = null;

        image.setRotation(angle);
        double width = image.scaledWidth <= 0 ?
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.width)
                : image.scaledWidth;
        double height = image.scaledHeight <= 0 ?
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.height)
                : image.scaledHeight;
        drawImage(image, new PdfRect(imgX, imgY, width, height), null, measurementUnit);
        if (contentList == null) contentList = new ArrayList();
        int count = contentStream.size();
        ByteBuffer wrap = (ByteBuffer) ByteBuffer.wrap(contentStream.getBuffer()).limit(count);
        wrap = wrap.slice();
        contentList.add(underlay ? 0 : contentList.size(), new PdfStream(new PdfDict(new HashMap()),
                wrap));
        contentStream = backup;
    }

    /**
     * Draws a circle with the specified radius around the specified center, using the current
     * pen and brush.
     *
     * @param center   The center of the circle.
     * @param radius   The radius of the circle.
     * @param isFill   Specifies if this circle must be filled.
     * @param isStroke Specifies if the border should be drawn.
     * @throws IOException If an I/O error occurs.
     */
    public void drawCircle(PdfPoint center, double radius, boolean isFill, boolean isStroke) throws IOException {
        double newX = center.x - radius;
        double newY = center.y - radius;
        double newWidth = center.x + radius;
        double newHeight = center.y + radius;
        drawEllipse(newX, newY, newWidth, newHeight, isFill, isStroke);
    }

    /**
     * Writes the text starting from the specified location onto the page using the <CODE>PdfFont</CODE> specified.
     *
     * @param str       The <CODE>String</CODE> containing the text to be written onto the page.
     * @param f         The font to display the text.
     * @param alignment The alignment of the text.
     * @param x         The x-coordinate at which the first line starts.
     * @param y         The y-coordinate of the upper-left corner of the rectangle where the text is to be written.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If the text cannot be written.
     */
    public void writeText(String str, PdfFont f, int alignment, double x, double y)
            throws IOException, PdfException {
        PdfRect rect = new PdfRect(0, y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight -
                        PdfMeasurement.convertToPdfUnit(measurementUnit, y)));
        if ((rect = updatePageSettings(rect, false)) == null) return;
        PdfTextFormatter textFormatter = (PdfTextFormatter) this.getTextFormatter().clone();
        textFormatter.setFirstLinePosition(x);
        textFormatter.setAlignment(alignment);
        writeText(str, rect, f, textFormatter, measurementUnit, true);
    }

    /**
     * This method does the actual setting of colors, pen, brush etc., and sets the corresponding operators
     * for these within <CODE>sb</CODE>
     *
     * @param isFill
     * @param isBorderDraw
     * @return StringBuffer <CODE>sb</CODE> appended with colors, pen, brush operators.
     */
    protected synchronized StringBuffer setPenBrush(boolean isFill, boolean isBorderDraw) {
        if (pen == null) pen = new PdfPen();
        if (brush == null) brush = new PdfBrush();
        StringBuffer sb = new StringBuffer();
        if (pen.dashLength != 0 || pen.dashGap != 0) {
            sb.append('[' + PdfWriter.formatNumber(pen.dashLength) + ' ' + PdfWriter.formatNumber(pen.dashGap) + ']' + ' ');
            sb.append(PdfWriter.formatNumber(pen.dashPhase) + "");
        }
        if (prevPen != null && prevPen.width != pen.width || pen.width != 0.1)
            sb.append(PdfWriter.formatNumber(pen.width) + PdfAction.decodeString(""));
        if (prevPen == null || !isLastItemShape || prevPen.strokeColor != pen.strokeColor && isBorderDraw) {
            if (pen.strokeColor != null)
                sb.append(getColorsAndColorSpace(pen.strokeColor, true, true));
            else sb.append(getColorsAndColorSpace(new Color(0x00, 0x00, 0x00), true, true)); // default color black
        }
        if (prevBrush == null || !isLastItemShape || prevBrush.fillColor != brush.fillColor && isFill)
            sb.append(getColorsAndColorSpace(brush.fillColor, false, true));
        if (prevPen != null && prevPen.capStyle != pen.capStyle || pen.capStyle != 0)
            sb.append(Integer.toString(pen.capStyle) + "");
        if (prevPen != null && prevPen.joinStyle != pen.joinStyle || pen.joinStyle != 0)
            sb.append(Integer.toString(pen.joinStyle) + PdfAction.decodeString(""));
        if (prevPen != null && prevPen.miterLimit != pen.miterLimit || pen.miterLimit != 10)
            sb.append(PdfWriter.formatNumber(pen.miterLimit) + "");

        if (isBorderDraw) prevPen = (PdfPen) pen.clone();

        isLastItemShape = true;
        if (pen.strokeColor.getAlpha() < 255 || brush.fillColor.getAlpha() < 255) {
            sb.append(getExtGStateName(pen.strokeColor.getAlpha(), brush.fillColor.getAlpha()) + ' ' +
                    ("") + ' ');
        }
        return sb;
    }

    /**
     * Writes text onto the page starting at the specified point.
     * <p>
     * If no font has been set, an Arial font of size 10 is created and used.
     *
     * @param str       The <CODE>String</CODE> containing the text to be written onto the page.
     * @param p         Specifies the starting location at which text must be written.
     * @param alignment The alignment of the text.
     * @param wrap      Specifies if the text must be wrapped to the next line on
     *                  exceeding the width of the page.
     * @throws IOException  If an I/O error occurs.
     * @throws PdfException If the text cannot be written.
     */
    public void writeText(String str, PdfPoint p, int alignment, boolean wrap)
            throws IOException, PdfException {
        PdfRect rect = new PdfRect(0, p.y,
                PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth),
                PdfMeasurement.convertToMeasurementUnit(measurementUnit,
                        pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, p.y)));
        if ((rect = updatePageSettings(rect, false)) == null) return;
        PdfTextFormatter textFormatter = (PdfTextFormatter) this.getTextFormatter().clone();
        textFormatter.setWrap(wrap);
        textFormatter.setFirstLinePosition(p.x);
        textFormatter.setAlignment(alignment);
        PdfFont currentFont = font;
        if (currentFont == null) {
            font = PdfFont.create("Arial", 10, 0);
            currentFont = font;
        }
        writeText(str, rect, currentFont, textFormatter, measurementUnit, true);
    }

    // Returns the operand naming a graphics state with the given alphas, registering a new one if none matches.
    private String getExtGStateName(int pdfAlpha1, int pdfAlpha2) {
        if (transparentObjs == null) transparentObjs = new HashMap();
        PdfExtGraphicState src = new PdfExtGraphicState(pdfAlpha1, pdfAlpha2);
        String resName = "";
        boolean isNewAlphaVal = true;
        PdfName key;
        for (Iterator it = transparentObjs.keySet().iterator(); it.hasNext(); ) {
            key = (PdfName) it.next();
            PdfExtGraphicState dest = (PdfExtGraphicState) transparentObjs.get(key);
            if (dest.equals(src)) {
                isNewAlphaVal = false;
                resName = key.getString();
                break;
            }
        }
        if (isNewAlphaVal) {
            resName = newGraphicStateName(src);
            key = new PdfName(resName);
            transparentObjs.put(key, src);
        }
        return PdfAction.decodeString("") + resName;
    }

    /**
     * Draws a Rectangle with the specified height and width from the point specified using the <strong>current</strong>
     * Pen and Brush.
     *
     * @param p      Top-left coordinates of the rectangle.
     * @param width  The width of the rectangle.
     * @param height The height of the rectangle.
     * @throws IOException If an I/O error occurs.
     */
    public void drawRect(PdfPoint p, double width, double height) throws IOException {
        this.drawRect(p, width, height, false, true);
    }

    /**
     * Sets the pen's dash phase.
     *
     * @param phase Specifies the amount of distance into the dash pattern at which the line is to start.
     */
    public synchronized void setPenDashPhase(double phase) {
        if (pen == null) pen = new PdfPen();
        pen.dashPhase = phase;
    }

    // Writes each pattern stream as an indirect object, recording its offset in the document.
    void writePatternObjects(PdfStdDocument doc) throws IOException, PdfException {
        PdfStream pdfStream;
        for (int i = 0; i < patternList.size(); i++) {
            pdfStream = (PdfStream) patternList.get(i);
            int objNum = pdfStream.getObjectNumber();
            doc.offset[objNum] = doc.bytesWritten;
            int count = doc.writer.writeIndirectObject(pdfStream);
            doc.bytesWritten += count;
        }
    }

    /**
     * Returns the current font.
     *
     * @return font The current font.
     */
    public PdfFont getFont() {
        return font;
    }


    /**
     * Draws a bezier curve using the three points specified by the x and y coordinates start, control and end.
     *
     * @param start    The x and y coordinates of the starting point of the curve.
     * @param control  The x and y coordinates of the control point.
     * @param end      The x and y coordinates of the ending point of the curve.
     * @param isFill   Specifies if the bezier curve must be filled.
     * @param isStroke Specifies if the border should be drawn.
     * @throws IOException If an I/O error occurs.
     */
    public synchronized void drawBezierCurve(PdfPoint start,
                                             PdfPoint control, PdfPoint end, boolean isFill, boolean isStroke) throws IOException {
        this.drawBezierCurve(start.x, start.y, control.x, control.y, end.x, end.y, isFill, isStroke);
    }

    /**
     * Sets the left end of the cropping area.
     *
     * @param cropLeft The left point of the cropping area.
     */
    public void setCropLeft(double cropLeft) {
        pageCropLeft = cropLeft;
        List boxList = getCropBox2();
        dict.getMap().put(new PdfName("CropBox"), new PdfArray(boxList));
        updateCropBox();
    }

	private boolean writingSegment;
	
	void writeAnnotations( PdfStdDocument doc)
			throws IOException, PdfException {
		int annotSize = annotList == null ? 0 : annotList.size();
		for (int i = 0; i < annotSize; i++) { 
			PdfAnnot annot =  (PdfAnnot) annotList.get(i);
			if ( ! annot.written) {
				PdfDict annotDict = annot.annotDict;  
				annot.write(doc);
				int annotNum = annotDict.getObjectNumber();
				doc.offset[annotNum] = doc.bytesWritten; 
				doc.bytesWritten += doc.writer.writeIndirectObject(annotDict);
			}
		}
	}

	public double getFooterHeight() {
		return pageFooterHeight;
	}

	private PdfRect getAlignedRect(int hAlignment, int vAlignment,  double imageWidth,
			double imageHeight) throws IOException, PdfException {

		double mX=0.0 , mY=0.0, mW, mH;
		switch(hAlignment) {
			case 1:
				mX= pageLeftMargin + pageCropLeft;
				break;
			case 2:
				double contentWidth = pageWidth - pageLeftMargin - pageRightMargin
																- pageCropLeft - pageCropRight;
				mX= (contentWidth - imageWidth) / 2 + pageCropLeft + pageLeftMargin;
				break;
			case 4:
				mX = pageWidth - pageRightMargin - pageCropRight - imageWidth; 
				break;
			default:
			throw new
					PdfException(PdfMessages.getString(""));
		}

		/* Vertical placement is within the header area */
		switch(vAlignment) {
			case 16: 
				mY= pageTopMargin + pageCropTop ;
				break;
			case 32:
				mY= pageTopMargin + pageCropTop + (pageHeaderHeight - imageHeight) / 2;
				break;
			case 64:
				mY = pageTopMargin + pageHeaderHeight + pageCropTop - imageHeight; 
				break;
			default:
				throw new
						PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		} 

			mX = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, mX);
			mY = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, mY);
		 mW = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, imageWidth);
			mH = PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, imageHeight);
		return new PdfRect(mX, mY, mW, mH);
	}

	public void setBrush(PdfBrush b) {
		if (b == null) return;
		brush = b;
	}

	public void addWatermarkImage(String imagePath, int position, double angle,
			boolean underlay) throws IOException, PdfException {
		PdfImage image = PdfImage.create(imagePath);
		addWatermarkImage(image,position,angle,underlay);
	}

	public double getHeaderHeight() {
		return pageHeaderHeight;
	}


	public void drawImage(PdfImage image, PdfPoint pt) throws IOException, PdfException {
		if(image == null)
			throw new PdfException(PdfMessages.getString(""));
		/*Set the width if width property is not set */
		double drawWidth = image.scaledWidth >=0 ? image.getWidth() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.width());
		/*Set the height if height property is not set */
		double drawHeight = image.scaledHeight >=0 ? image.getHeight() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.height());

		PdfRect rect = new PdfRect(pt.x, pt.y, drawWidth, drawHeight );
		rect = this.updatePageSettings(rect,true);
		if (rect == null)
			return;
		image.store( );
		this.drawImage(image, rect, null, measurementUnit);
		image.reStore();
	}

	public void drawPie(double x1, double y1, double width, double height,
			double fromAngle, double angle, boolean drawEdge, boolean isEdge)
			throws IOException {
		PdfRect rect = new PdfRect(x1, y1, width, height);
		/*
		 * Check the posn of the drawn pie and move accordingly and discard if exceeds space specified by margin.
		 */
		rect = 	this.updatePageSettings(rect,true);
		if(rect == null)
			return;
		/*Update the positions if the pie is moved */
		x1 = rect.x; y1 = rect.y; width = rect.width; height = rect.height;

		StringBuffer tempOutStream = new StringBuffer();
		double cx = x1 + (width / 2);
		double cy = y1 + (height / 2);
		double radiusX = width / 2;
		double radiusY = height / 2;
		double startAngle = -fromAngle;
		/* Angle of the point where the arc starts */
		fromAngle = -(fromAngle + 180.0);
		/* Append the filling and line colour  */
		this.appendOperator(tempOutStream);
		tempOutStream.append(setPenBrush(drawEdge, isEdge));
		double xStart = cx - (radiusX * Math.cos(((360D - fromAngle)* (Math.PI/180D)))); 
		double yStart = cy - (radiusY * Math.sin(((360D - fromAngle)* (Math.PI/180D)))); 
		xStart = PdfMeasurement.convertToPdfUnit(this.measurementUnit, xStart) + negOffsetX;
		yStart = PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- yStart)
				+ negOffsetY; 
		tempOutStream.append(" "+PdfWriter.formatNumber(xStart)+" "+PdfWriter.formatNumber(yStart));
		tempOutStream.append(PdfAction.decodeString(""));
		double startPt = startAngle;
		double degreesLeft = angle;
		/* Arcs are drawn in pieces of at most 90 degrees */
		while (degreesLeft > 90) {
			tempOutStream.append(drawShortArc(PdfMeasurement.convertToPdfUnit(this.measurementUnit, x1) + negOffsetX, 
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
							PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- y1) + negOffsetY,
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, width), 
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, height),
					startPt, startPt - 90.0D));
			degreesLeft -= 90;
			startPt -= 90;
		}

		if (degreesLeft != 0)
			tempOutStream.append(drawShortArc(PdfMeasurement.convertToPdfUnit(this.measurementUnit, x1) + negOffsetX, 
					PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
							PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- y1 )  + negOffsetY,
		PdfMeasurement.convertToPdfUnit(this.measurementUnit, width),
		PdfMeasurement.convertToPdfUnit(this.measurementUnit, height),
		startPt, startPt - degreesLeft));
		
		x1 = PdfMeasurement.convertToPdfUnit(this.measurementUnit, x1 + width / 2) + negOffsetX;
		y1 = PdfMeasurement.convertToPdfUnit(this.measurementUnit, 
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, pageHeight)- (y1 + height / 2)) + negOffsetY;
		tempOutStream.append( " "+PdfWriter.formatNumber(x1) );
		tempOutStream.append(" "+PdfWriter.formatNumber(y1));
		
		tempOutStream.append("");
		
		if (drawEdge && !isEdge) {
			tempOutStream.append(PdfAction.decodeString(""));
		} else if (!drawEdge && isEdge) {
			tempOutStream.append("");
		} else if (drawEdge && isEdge) {
			tempOutStream.append(PdfAction.decodeString("")); 
		}
		tempOutStream.append(' ');
		this.appendOperator2(tempOutStream);
		if(this.contentStream ==null ) {
			contentStream = new PdfByteOutputStream();
		}
		contentStream.write(tempOutStream.toString().getBytes());	
	}

	
	public synchronized void drawRect(double left, double top,
			double width, double height, boolean drawEdge, boolean isEdge)
			throws IOException {
		PdfRect rect = new PdfRect(left, top, width, height);
		/* Check the posn of the drawn rectangle and move accordingly and discard if exceeds the specified margin */
		rect = 	updatePageSettings(rect,true);
		if(rect == null)
			return;
		/* Update the positions if the rect is moved */
		left = rect.x; top = rect.y; width = rect.width; height = rect.height;

		StringBuffer tempOutStream = new StringBuffer();
		/* convert to the pdf units */
		left = PdfMeasurement.convertToPdfUnit(this.measurementUnit, left) + negOffsetX;
		top = PdfMeasurement.convertToPdfUnit(this.measurementUnit, top);
		width = PdfMeasurement.convertToPdfUnit(this.measurementUnit, width);
		height = PdfMeasurement.convertToPdfUnit(this.measurementUnit, height);

		/* Y-Axis coordinates starts from bottom -> top to top -> bottom */
		top = pageHeight - top - height + negOffsetY;	
		
		// Append the filling and line colour and Font
		this.appendOperator(tempOutStream); 
		tempOutStream.append(this.setPenBrush(drawEdge, isEdge));
		if(prevBrush != brush)
		{
			if (drawEdge) {
				if (brush.brushPattern != 7) {
					setPattern();
				}
			}
		}
		if(drawEdge&&brush.brushPattern!=7)
		{
			tempOutStream.append(setFillPattern());
			tempOutStream.append(PdfWriter.formatNumber(left)+" "+PdfWriter.formatNumber(top)+" "
					+PdfWriter.formatNumber(width)+" "+PdfWriter.formatNumber(height)+"");
			drawEdge = false;
		}
		tempOutStream.append(PdfWriter.formatNumber(left)+" "+PdfWriter.formatNumber(top)+" "
				+PdfWriter.formatNumber(width)+" "+PdfWriter.formatNumber(height)+PdfAction.decodeString(""));
		if ( drawEdge && !isEdge ) {
			tempOutStream.append("");
		} else if( !drawEdge && isEdge ) {
			tempOutStream.append(PdfAction.decodeString(""));
		} else if( drawEdge && isEdge ) {
			tempOutStream.append("");
		} else {
			tempOutStream.append(PdfAction.decodeString(""));
		}  
		this.appendOperator2(tempOutStream);

		if(this.contentStream ==null ) {
			contentStream = new PdfByteOutputStream();
		}
		contentStream.write(tempOutStream.toString().getBytes());
	}



	
	private boolean writeOrQueueText(String S2, PdfRect rect, PdfFont font,
			PdfTextFormatter formatter, int measurementUnit)
			throws IOException, PdfException {
		if(PlaceholderExpander.hasFontTag(S2)) {
			double firstLinePosition = 0d;
			PdfInteger unit;
			
			rect = (PdfRect) rect.clone();
			unit = new PdfInteger(measurementUnit); 
			formatter = (PdfTextFormatter) formatter.clone();
			
			ArrayList segments = PlaceholderExpander.splitByFontTags(S2);
			firstLinePosition = formatter.getFirstLinePosition();
			int countNonWildCard = 0;
			
			PdfPen parPen = pen;
			PdfBrush parBrush = brush;
			for (int i = 0; i < segments.size(); i++) {
				Object[] objs = (Object[]) segments.get(i);
				boolean hasWildCard = PlaceholderExpander.hasPlaceholder(String.valueOf(objs[0]));
				if (!hasWildCard) {//plain text
					countNonWildCard++;
					continue;
				}
				
				if (writeTextParamList == null)
					writeTextParamList = new ArrayList();
				PdfPen newpen = null;
				if(pen != null)
					newpen = (PdfPen) pen.clone();
				PdfBrush newbrush = null;
				if(brush != null)
					newbrush = (PdfBrush) brush.clone();
				writeTextParamList.add(new Object[] {S2, rect.clone(),
						font.clone(), formatter.clone(), unit, newpen, newbrush });
				break; 
			}
			
			if (countNonWildCard != segments.size())
				return true;
			
			for (int i = 0; i < segments.size(); i++) {
				Object[] objs = (Object[]) segments.get(i);
			 String seg = (String) objs[0];
				PdfFont segFont;
			 if (objs[1] == null)	
				 segFont = (PdfFont) font.clone();
			 else
					segFont = (PdfFont) objs[1];
			 
			 writingSegment = true;
			 writeText(seg, rect, segFont, formatter, 
						measurementUnit, false);
				
				double textWidth;
				if(firstLineSkip)
					textWidth = extraLineWidth + segFont.getWidth(seg, 1, false);
				else
					textWidth = extraLineWidth + segFont.getWidth(seg, 1, false) +
							firstLinePosition;
				firstLineSkip = false;
				extraLineWidth = 0;
				int lines = (int)(textWidth / PdfMeasurement.convertToPdfUnit
																	(measurementUnit, 
																		rect.width()));
				firstLinePosition = textWidth % PdfMeasurement.convertToPdfUnit
																	(measurementUnit, 
																		rect.width());
				rect.y += lines * segFont.getSize();
				rect.height -= lines * segFont.getSize();
				formatter = (PdfTextFormatter) formatter.clone();
				formatter.setFirstLinePosition(firstLinePosition);
				this.pen = parPen;
				this.brush = parBrush;
			}
			return true;
		}
		
		if (!headerPending && PlaceholderExpander.hasPlaceholder(S2)) {
			if (writeTextParamList == null)
				writeTextParamList = new ArrayList();
			PdfPen newpen = null;
			if(pen != null)
				newpen = (PdfPen) pen.clone();
			PdfBrush newbrush = null;
			if(brush != null)
				newbrush = (PdfBrush) brush.clone();
			PdfTextFormatter newFormatter = null;
			if (formatter != null)
				newFormatter = (PdfTextFormatter) formatter.clone();
			writeTextParamList.add(new Object[] { S2, rect.clone(),
					(PdfFont) font.clone(), newFormatter, new PdfInteger(measurementUnit),
					newpen, newbrush });

			return true;
		}
		return false;
	}

	public void drawSquare(double posX, double posY, double side, boolean drawEdge,
			boolean isEdge) throws IOException {
		drawRect(posX, posY, side, side, drawEdge, isEdge);
	}

	public void drawImage(PdfImage image, PdfPoint pt, double originalAngle ) throws IOException, PdfException {
		if(image == null)
			throw new PdfException(PdfMessages.getString(""));
		image.store( );
		/*Set the rotation angle in degree */
		image.setRotation(originalAngle);
		/*Set the width if width property is not set */
		double drawWidth = image.scaledWidth >=0 ? image.getWidth() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.width());
		/*Set the height if height property is not set */
		double drawHeight = image.scaledHeight >=0 ? image.getHeight() :
				PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, image.height());

		PdfRect rect = new PdfRect(pt.x, pt.y, drawWidth, drawHeight );
		/*Set the position if the image if its moved */
		rect = this.updatePageSettings(rect,true);
		if(rect == null)
			return;
		this.drawImage(image, rect, null, measurementUnit);
		image.reStore(); 
	}
	
	public void drawImage(PdfImage image, double imgLeft, double imgtop, 
			double drawWidth, double drawHeight, boolean changeAspectRatio) 
			throws IOException, PdfException {
		if(image == null)
			throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		/*Set the height from the width if changeAspectRatio property is true */
		PdfRect rect;
		if(changeAspectRatio == true) {
			double aspectRatio =  image.width / drawWidth;
			double modifiedHeight =  image.height / aspectRatio;
			rect = this.updatePageSettings(new PdfRect(imgLeft, imgtop, drawWidth, modifiedHeight),true);
		}
		else
			rect = this.updatePageSettings(new PdfRect(imgLeft, imgtop, drawWidth, drawHeight),true);
		if(rect == null)
			return;

		image.store( );
		this.drawImage(image, rect, null, measurementUnit);
		image.reStore();
	}
	
	
	
	public synchronized void setPenDashLength(double dashLength) {
		if (pen == null)
			pen = new PdfPen();
		pen.dashLength = dashLength;		
	}

	protected double[] readRegionBox(PdfArray box) {
		if (box == null)
			return new double[] { 0, 0, 612, 792 };
		double[] region = new double[4];
		List mediaBoxList = box.getList();
		if (mediaBoxList.size() >= 4) {
			for (int i = 0; i < 4; i++) {
				PdfObject obj = (PdfObject) mediaBoxList.get(i);
				if (obj instanceof PdfNumber) {
					PdfNumber pdfNumber = (PdfNumber) obj;
					region[i] = pdfNumber.getVal();
				}
			}
		}
		return region;
	}
	
	public void writeText(String str, PdfFont font, int alignment, PdfPoint pt)
			throws IOException, PdfException {

		PdfRect rect = new PdfRect(0, pt.y,
														PdfMeasurement.convertToMeasurementUnit
														(
																this.measurementUnit, pageWidth), 
														PdfMeasurement.convertToMeasurementUnit
														(
																this.measurementUnit, 
																pageHeight
																- PdfMeasurement.convertToPdfUnit
																(
																		this.measurementUnit, pt.y)));
		rect = this.updatePageSettings(rect,false);
		if (rect == null)
			return;
		PdfTextFormatter formatter = (PdfTextFormatter) this.getTextFormatter().clone();
		formatter.setFirstLinePosition(pt.x);
		formatter.setAlignment(alignment);
		
		writeText(str, rect, font, formatter, measurementUnit, true);
	}


	boolean isXObjectNew(String name) throws IOException, PdfException {
		PdfDict dict;
		PdfObject obj = (PdfObject) rResources.get(XOBJ);
		if (obj != null) {
			dict = (PdfDict) originDoc.reader.resolveObject(obj);
			if (dict.getMap().containsKey(new PdfName(name)))
				return false;
		} 
		return true;
	}

	public void setCropBox(PdfRect cropBoxRect, int measurementUnit) throws PdfException {
		if (cropBoxRect == null)
			throw new PdfException(PdfMessages.getString(""));
		double left = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.x);
		double top = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.y);
		double width = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.width);
		double height = PdfMeasurement.convertToPdfUnit(measurementUnit, cropBoxRect.height);
		
		this.pageCropLeft = left;
		this.pageCropTop = top;
		this.pageCropRight = pageWidth - (left + width); 
		this.pageCropBottom = pageHeight - (top + height);

		List cropBox = getCropBox2();
		dict.getMap().put(new PdfName(""), new PdfArray(cropBox));
		updateCropBox();
	}

	private boolean trackExtraWidth;

	private String resolveFontResourceName( PdfFont font, String resourceName )
		throws IOException, PdfException
	{
		PdfObject obj = (PdfObject) rResources.get( new PdfName(  "Font" ) );

		if( obj == null )
			return resourceName;
		else
		{
			while( !( obj instanceof PdfDict ) )
				obj = originDoc.reader.resolveObject( obj );
			if( obj == null || !( obj instanceof PdfDict ) )
				return resourceName;
		}

		PdfDict resFontDict = null;
		if( obj != null )
			resFontDict = (PdfDict) obj;

		if( resFontDict == null )
			return resourceName;

		// Extract the base font name without the subset prefix
		String baseFontName = font.getBaseFontName();
		int startIndex = baseFontName.indexOf( PdfAction.decrypt( "" ) ) + 1;
		String baseName = baseFontName.substring( startIndex, baseFontName.length() );

		int fontType = font.getType();
		String fontSubtype = "";
		if( fontType == 2 )
			fontSubtype = "TrueType";
		else if( fontType == 1 )
			fontSubtype = "Type1";
		else if( fontType == 3 )
			fontSubtype = "Type0";
		else if( fontType == 4 )
			fontSubtype = "CIDFontType2";
		else if( fontType == 5 )
			fontSubtype = "CIDFontType1";

		HashMap resFontMap = resFontDict.map;
		Iterator itr = resFontMap.keySet().iterator();
		while( itr.hasNext() )
		{
			PdfName name = (PdfName) itr.next();
			PdfObject indRefFont = (PdfObject)resFontMap.get( name );
			if( originDoc == null )
				continue;
			PdfDict fontDictEntry = (PdfDict) originDoc.reader.resolveObject(
														indRefFont );
			PdfName subtype = (PdfName) fontDictEntry.map.get(
															new PdfName( "Subtype" ) );

			if( subtype.getString().equals( "" ) )
				continue;
			if( fontSubtype.equalsIgnoreCase( subtype.getString() ) )
			{
				PdfName baseFontPdf = (PdfName) originDoc.reader.resolveObject(
																  fontDictEntry.getValue( new PdfName( "BaseFont" ) ) );
				String resBaseName = baseFontPdf.getString();

				startIndex = resBaseName.indexOf( PdfAction.decrypt( "" ) ) + 1;
				String resBase = resBaseName.substring( startIndex, resBaseName.length() );

				if( resBase.equals( baseName ) )
				{
					// The font can only be replaced if the encoding is the same too.
					int encodingCode = getEncodingCode( fontDictEntry );
					if( encodingCode != font.getEncoding() )
					{
						long ranNum = new Random().nextInt( 999999 );
						// Find new fontName that doesn't exist in the resource
						// dictionary.
						String newResName = resourceName;
						while( hasResource( newResName ) )
							newResName =  new StringBuffer().insert( 0, "" ).append( String.valueOf( ranNum ) ).append( newResName.substring( 1 ) ).toString();
						return newResName;
					}
					else
					{
						applyFontMetrics( fontDictEntry, font, encodingCode );

						// Remove the base font; it is replaced by the given font.
						itr.remove();  
						fontDict.map.put( name, font );
						fontIndRefDict.getMap().put( name, name );
						return resourceName;
					}
				}
			}
		}

		return resourceName;
	}

	/**
	 * Draws the image inside the specified bounding rectangle with the specified
	 * rotation. If preserveAspectRatio is true, the aspect ratio of the image is
	 * retained.
	 **/
	public void drawImage ( String s, PdfRect bounds, double r, boolean preserveAspectRatio) throws IOException,PdfException
	{
		if(s == null || s.equals( "" ) )
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );
		if( bounds == null )
			throw new PdfException( PdfMessages.getString( "" ) );

		PdfImage img2 = PdfImage.create( s );
		img2.setRotation( r );

		if(preserveAspectRatio == true)
		{
			double newH = img2.height/(img2.width/bounds.width);
			bounds = updatePageSettings( new PdfRect( bounds.getX(), bounds.getY(), bounds.width, newH ), true );
		}
		else
		{
			bounds = updatePageSettings( bounds, true );
		}

		if( bounds == null )
			return;

		drawImage(img2, bounds, null, measurementUnit);
	}

	public void setColorSpace( int colorspace ) throws PdfException
	{
		if( colorspace < 0 || colorspace > 1 )
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );

		this.colorspace = colorspace;
	}

	protected void setXObjDict( PdfStdDocument doc )
	{
		Map xObjMap = xObjDict.getMap();
		Map indRefMap = xObjIndRefDict.getMap();
		Map docXObjMap = doc.xObjMap;
		Iterator itr = xObjMap.keySet().iterator();
		int objNum;
		while( itr.hasNext() )
		{
			PdfObject name = (PdfObject) itr.next();
			PdfImage img = (PdfImage) xObjMap.get( name );
			PdfImage docImg = null;
			if( docXObjMap != null )
				docImg = (PdfImage) (docXObjMap.get( name));
			if( docImg != null )
			{
				objNum = docImg.getObjectNumber();
			}
			else
			{
				if( img.smask != null )
					img.smask.setObjectNumber( doc.objectRun++ );
				if(img.pdfColorSpace != null && (img.pdfColorSpace instanceof PdfArray)) {
					((PdfStream)((PdfArray)img.pdfColorSpace).getList().get(3)).setObjectNumber( doc.objectRun++ );
				}
				img.setObjectNumber( doc.objectRun++ );
				doc.addImage( (PdfInteger)name, img );
				objNum = img.getObjectNumber();
			}

			String name1 = ((PdfName)xObjIndRefDict.getValue( name)).getString();
			indRefMap.put( new PdfName( name1 ),  new PdfIndirectReference( objNum, 0 ) );
		}
	}

	/** 
	 * Draws the image at the specified path; the width and height of the
	 * image are drawn the same as its dimensions.
	 */
	public void drawImage( String s, double x, double y ) throws IOException, PdfException
	{
		if( s == null || s.equals( "" ) )
			throw new PdfException( PdfMessages.getString( "" ) );

		PdfImage img = PdfImage.create( s );
		double actW = PdfMeasurement.convertToMeasurementUnit( measurementUnit, img.width() );
		double actH = PdfMeasurement.convertToMeasurementUnit( measurementUnit, img.height() );
		PdfRect bounds = updatePageSettings( new PdfRect( x, y, actW, actH ), false );

		if( bounds == null )
			return;

		drawImage( img, bounds, null, measurementUnit);
	}

	public synchronized void addHeaderImage( PdfImage img, int  index, boolean bkgrd ) throws IOException, PdfException
	{   
		addHeaderImage( img, index, bkgrd, true, true );
	}

	public void drawImage( String s, double x, double y, double w, double h, double r, boolean afitw, int positionOfRotation) throws IOException, PdfException  
	{
		if(s == null || s.equals( "" ))
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );

		PdfImage img2 = PdfImage.create( s );
		img2.setRotation( r );
		img2.setPositionOfRotation( positionOfRotation );
		PdfRect bounds;

		if(afitw == true) {
			double newH = img2.height/(img2.width/w);
			bounds = updatePageSettings( new PdfRect( x, y, w, newH ), true );
		} else {
			bounds = updatePageSettings( new PdfRect( x, y, w, h ), true );
		}

		if( bounds == null )
			return;

		drawImage(img2, bounds, null, measurementUnit);
	}

	public void writeText( String str, PdfFont pf, double x, double y, double rotation ) throws IOException, PdfException
	{
		writeText( str, pf, x, y, rotation, 34 );
	}

	public double getRightMargin()
	{
		return pageRightMargin;
	}

	public synchronized void addHeaderImage( String s, int  index,
											 boolean bkgrd,
											 boolean afr,
											 boolean drawGhost ) 
		throws IOException, PdfException
	{   
        PdfImage pimg = PdfImage.create( s );
		addHeaderImage( pimg, index, bkgrd, afr, drawGhost );
	}

	public void writeText( String str, PdfFont pf,PdfRect bounds, int alignment,double angle, double firstLinePosition,  int positionOfRotation) throws IOException, PdfException
	{
		bounds = updatePageSettings( bounds, true );

		if( bounds == null )
			return;   

		PdfTextFormatter fm = (PdfTextFormatter) getTextFormatter().clone();
		fm.setRotation( angle );
		fm.setFirstLinePosition( firstLinePosition );
		fm.setAlignment( alignment );
		fm.setPositionOfRotation( positionOfRotation );
		writeText( str,bounds, pf, fm, measurementUnit, true );
	}

	private void applyFontMetrics( PdfDict dict, PdfFont font, int encodingCode ) throws PdfException, IOException {
		if(encodingCode == 0) {
			// check for firstChar
			if( dict.map.get( new PdfName( "FirstChar" )) != null ) {
				int fChar = ((PdfNumber) dict.map.get( new PdfName( "FirstChar" ))).getInt();

				int fChr = font.getFirstChar();
				if( fChar < fChr )
					fChr = fChar;
				font.setFirstChar( fChr );
			}

			// check for lastChar
			if( dict.map.get( new PdfName( "LastChar" )) != null  ) {
				int lChar = ((PdfNumber) dict.map.get( new PdfName( "LastChar" ))).getInt();

				int lChr = font.getLastChar();
				if( lChar > lChr )
					lChr = lChar;
				font.setLastChar( lChr );
			}

			// check for widths
			PdfArray widths = (PdfArray) dict.map.get( new PdfName( "Widths" ));
			if( widths != null ) {
				int wArray[] = new int[widths.getList().size()];
				for( int wi = 0; wi < widths.getList().size(); wi++ )
					wArray[wi] = ((PdfNumber) widths.getList().get( wi )).getInt();

				font.updateGlyphList();
			}
		} else if( encodingCode == 1 ) {
			PdfObject toUniObj = (PdfObject) dict.map.get( new PdfName( "ToUnicode" ));
			PdfStream stream = null;
			if(toUniObj != null) {
				while(toUniObj instanceof PdfIndirectReference)
					toUniObj = originDoc.reader.resolveObject( toUniObj );
				if(toUniObj != null && toUniObj instanceof PdfStream)
					stream = (PdfStream) toUniObj;
				if( stream.streamDict.map.containsKey( new PdfName( "Filter" )))
					PdfFilter.decompress( stream );
			}

			PdfDict cidDict = null;
			PdfObject desFontObj = (PdfObject) dict.map.get( new PdfName( "DescendantFonts" ));
			if( desFontObj != null && desFontObj instanceof PdfArray) {
				PdfArray desFontArr = (PdfArray) desFontObj;
				for(int i = 0; i < desFontArr.getList().size(); i++) {
					PdfObject obj = (PdfObject) desFontArr.getList().get( i );
					PdfObject indObj = obj;
					while(indObj instanceof PdfIndirectReference) {
						indObj = originDoc.reader.resolveObject( obj );
						obj = indObj;
					}

					if(indObj != null && indObj instanceof PdfDict) {
						cidDict = (PdfDict) indObj;
					}
				}
			}

			if( stream != null && cidDict != null )
				font.updateGlyphList( stream, cidDict );
		}	
	}

	protected synchronized void wrapText(String Txt,ArrayList list,PdfRect b,double width,PdfFont font, int measurementUnit, PdfTextFormatter fm) throws PdfException
	{
		Txt = Txt.replaceAll("\r\n","");
		String  sub = "";
		int lastSpaceIndex = -1;
		int length = Txt.length();
		double W = b.width;
		double H = b.height;
		double totalH = 0;
		boolean newLineEntered = false;
		if( fm ==null )
			fm = new PdfTextFormatter();
		double horScaling = fm.getHorizontalScaling();
		horScaling = horScaling/100.0 ;
		for( int idx=0; idx<length; idx++) // go on till you reach the end of string
		{
			newLineEntered = false;

			double w1 = font.getWidth(Txt.charAt(idx), 1) + fm.getCharSpacing();
			if( Txt.charAt(idx) == ' ' && fm.getWordSpacing() != 0 )
				w1 += (fm.getWordSpacing());

			if(( horScaling >=0 ) && ( horScaling !=1 ))
				w1 = w1 * horScaling;

			if( w1 > PdfMeasurement.convertToPdfUnit( measurementUnit, W) )
				throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );
			// Remember the position of the last break character
			if( Txt.charAt(idx)== ' ' || Txt.charAt(idx)=='\t' || Txt.charAt(idx)=='\n' ) 
				lastSpaceIndex=sub.length();
			if(Txt.charAt(idx) != '\n' && (int)(width + w1) <= PdfMeasurement.convertToPdfUnit( measurementUnit, W))
			{
				sub +=Txt.charAt(idx);
				width +=w1;
			} 
			else
			{// The line is full or a new line starts: add it to the list
				if( totalH + (int)font.getHeight() <= PdfMeasurement.convertToPdfUnit( measurementUnit, H))
				{
					totalH += (int)font.getHeight();    
					if(lastSpaceIndex!=-1)
					{ 
                        String subToAdd = sub.substring(0,lastSpaceIndex);
						list.add(subToAdd);
						// Step back to process the characters after the last break again.
						idx -= (sub.length() - subToAdd.length());
						if( trackExtraWidth )
						{
							extraLineWidth += (( W ) - font.getWidth(subToAdd, 1));
							firstLineSkip = true;
						}
					}    
					else
					{ 
						idx--;
						list.add(sub);
					}    
					width=0;
					lastSpaceIndex=-1;
					sub = "";
					newLineEntered= true;
				}
				else
				{ 
					if( lastSpaceIndex != -1 )
					{
						return;
					}
				}
			}
		}
		// Don't add any more lines if the height is exceeded.
		trackExtraWidth = false;
		if(!newLineEntered && totalH + (int)font.getHeight() <= PdfMeasurement.convertToPdfUnit( measurementUnit, H))
			list.add(sub);
		
	}

	protected void setTransparentObjs( PdfStdDocument doc ) throws PdfException, IOException
	{
		if( transparentObjs == null )
			return;

		if( doc.transparentObjs == null )
			doc.transparentObjs = new ArrayList();

		Set set = transparentObjs.keySet();
		Iterator itr = set.iterator();
		while( itr.hasNext() )
		{
			PdfName gsName = (PdfName) itr.next();
			PdfExtGraphicState egs = (PdfExtGraphicState) transparentObjs.get( gsName );

			if( doc.transparentObjs.contains( egs ) )
			{
				int index = doc.transparentObjs.indexOf( egs );
				egs.dict.objNumber = ((PdfExtGraphicState)doc.transparentObjs.get( index )).dict.objNumber;
			}
			else
			{
				egs.set( doc );
				doc.transparentObjs.add( egs );
			}
		}
	}

	protected StringBuffer drawInternalBezier(double x1,double y1,double x2,double y2,double x3,double y3)
	{
		PdfPoint p3 = new PdfPoint( x3, y3 );
		p3 = updatePageSettings(  p3 );
		PdfPoint p1 = new PdfPoint( x1, y1 );
		p1 = updatePageSettings(  p1 );
		PdfPoint p2 = new PdfPoint( x2, y2 );
		p2 = updatePageSettings(  p2 );
		x3 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p3.x ) +
			negOffsetX;
		y3 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p3.y );
		x1 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p1.x ) +
			negOffsetX;
		y1 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p1.y );
		x2 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p2.x ) +
			negOffsetX;
		y2 = PdfMeasurement.convertToPdfUnit( measurementUnit, (float) p2.y );

		y3 = pageHeight - y3 + negOffsetY;
		y1 = pageHeight - y1 + negOffsetY;
		y2 = pageHeight - y2 + negOffsetY;

		StringBuffer cBuff = new StringBuffer();
		if( pen == null )
			pen = new PdfPen();
		if( brush == null )
			brush = new PdfBrush();
		if( contentStream == null )
			contentStream = new PdfByteOutputStream();
		else
			cBuff.append( '\n' );
		cBuff.append( PdfWriter.formatNumber(x1) + 
					  ' ' + PdfWriter.formatNumber( y1 ) + ' ' );
		cBuff.append( PdfWriter.formatNumber( x2 ) + 
					  ' ' + PdfWriter.formatNumber( y2 ) + ' ' );
		cBuff.append( PdfWriter.formatNumber( x3 ) + 
					  ' ' + PdfWriter.formatNumber( y3 ) + ' ' );
		cBuff.append( "" );
		currentX = x3;
		currentY = y3;

		return cBuff;
	}

	public void drawImage( PdfImage pdfimg, double x, double y)
		throws IOException, PdfException
	{
		if( pdfimg == null )
			throw new PdfException( PdfMessages.getString( PdfAction.decrypt( "" ) ) );
		double actW, actH;
		if( pdfimg.scaledWidth >= 0 )
			actW =  pdfimg.getWidth();
		else
			actW = PdfMeasurement.convertToMeasurementUnit( measurementUnit, pdfimg.width() );

		if(pdfimg.scaledHeight >= 0)
			actH = pdfimg.getHeight();
		else
			actH = PdfMeasurement.convertToMeasurementUnit( measurementUnit, pdfimg.height() );

		PdfRect bounds = new PdfRect( x, y, actW, actH );
		bounds = updatePageSettings( bounds, true );

		if( bounds == null )
			return;
		pdfimg.store();

		drawImage(pdfimg, bounds, null, measurementUnit);
		pdfimg.reStore();
	}

	private PdfStream createEmptyStream( PdfStdDocument doc )
		throws PdfException, IOException
	{
		ByteBuffer buff = ByteBuffer.wrap( "".getBytes() );
		PdfDict dict = new PdfDict( new HashMap() );
		PdfStream stream = new PdfStream( dict, buff );
		stream.setObjectNumber( doc.objectRun++ );
		return stream;
	}

	private int countWords( String s )
	{
		int len = s.length();
		int start = 0;
		int count = 0;
		boolean flag = false;
		for(int i = start; i <= (len - 1); ++ i)
		{
			char c = s.charAt( i );
			if( c == ' ' || c == '\n' || c == '\t' )
				flag = false;
			else
			{
				if( !flag )
				{
					flag = true;
					++count;
				}
			}
		}

		return count;
	}

	
	public PdfRect getMediaBox() {
		if (dict == null) return null;
		
		PdfObject array;
		double[] dArray=null;
		if ((array = dict.getValue(new PdfName(""))) != null) {
			dArray = readRegionBox((PdfArray)array);
			if ((dArray != null) && (dArray.length == 4)) 
				return new PdfRect(dArray[0], dArray[1], dArray[2], dArray[3]);
		}
		return null;
	}

	public synchronized void addWatermarkImage(PdfImage image, int position, boolean applyMargins,
			double angle, boolean underlay) throws IOException, PdfException {
		if (!applyMargins) {
			addWatermarkImage(image, position, angle, underlay);
			return;
		}

		if (image == null) {
			return;
		}

		if (underlay) {
			underlayStreamCount++;
		}

		double imageWidth = (image.scaledWidth <= 0) ? image.width : PdfMeasurement.convertToPdfUnit(
				measurementUnit, image.scaledWidth);
		double imageHeight = (image.scaledHeight <= 0) ? image.height : PdfMeasurement.convertToPdfUnit(
				measurementUnit, image.scaledHeight);

		double imageLeftOffset=0, imageTopOffset=0;

		int horizontalAlignment = position & 15;
		int verticalAlignment = position & 240;

		switch (horizontalAlignment) {
			case 1:
				imageLeftOffset = pageCropLeft + pageLeftMargin;
				break;
			case 2:
				imageLeftOffset = (pageWidth - pageCropLeft - pageCropRight - pageLeftMargin - pageRightMargin
						- imageWidth)/2 + pageCropLeft + pageLeftMargin;
				break;
			case 4:
				imageLeftOffset = pageWidth - pageCropRight - pageRightMargin - imageWidth;
				break;
			default:
				throw new PdfException(PdfMessages.getString(""));
		}

		switch (verticalAlignment) {
			case 16:
				imageTopOffset = pageCropTop + pageTopMargin;
				break;
			case 32:
				imageTopOffset = (pageHeight - pageCropTop - pageCropBottom - pageTopMargin - pageBottomMargin
						- imageHeight)/2 + pageCropTop + pageTopMargin;
				break;
			case 64:
				imageTopOffset = pageHeight - pageCropBottom - pageBottomMargin - imageHeight;
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfAction.decode("")));
		}

		// Offsets are computed in points; the image is drawn in the current unit
		imageLeftOffset = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imageLeftOffset);
		imageTopOffset = PdfMeasurement.convertToMeasurementUnit(measurementUnit, imageTopOffset);

		// Suppress current content stream while drawing images
		PdfByteOutputStream tmpStream = contentStream;
		contentStream = null;

		image.setRotation(angle);
		double drawWidth = (image.scaledWidth <= 0) ? PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, image.width) : image.scaledWidth;
		double drawHeight = (image.scaledHeight <= 0) ? PdfMeasurement.convertToMeasurementUnit(
				measurementUnit, image.height) : image.scaledHeight;

		drawImage(image, new PdfRect(imageLeftOffset, imageTopOffset, drawWidth, drawHeight), null,
				measurementUnit);

		if (contentList == null) {
			contentList = new ArrayList<PdfStream>();
		}
		ByteBuffer buffer = (ByteBuffer)ByteBuffer.wrap(contentStream.getBuffer())
											.limit(contentStream.size());
		buffer = buffer.slice();
		// Underlays go to the start of the content list, overlays to its end
		contentList.add(underlay ? 0 : contentList.size(), new PdfStream(new PdfDict(new HashMap()), buffer));

		// Swap-back the content stream
		contentStream = tmpStream;
	}
	
	public synchronized void addHeaderImage(PdfImage img, int position, boolean underlay, 
			boolean scaleToFit, boolean stretch) throws IOException, PdfException {
		
		if (img == null) {
       		return;
		}
		
		if (underlay) {
			underlayStreamCount++;
		}

		double maxWidth = pageWidth - pageLeftMargin - pageRightMargin - pageCropLeft - pageCropRight;
		double maxHeight = pageHeaderHeight; 
		double imageWidth =0, imageHeight=0;
		
		imageWidth = (img.scaledWidth <= 0) ? img.width : PdfMeasurement.convertToPdfUnit(
				measurementUnit, img.scaledWidth); 
		imageHeight = (img.scaledHeight <= 0) ? img.height : PdfMeasurement.convertToPdfUnit(
				measurementUnit, img.scaledHeight); 

		double prevImageWidth = img.width;
		double prevImageHeight = img.height;
		double prevScaledImageWidth = img.scaledWidth;
		double prevScaledImageHeight = img.scaledHeight;

		img.scaledWidth = (float)Math.min(imageWidth, maxWidth);
		imageWidth = img.getWidth();
		img.scaledHeight = (float)Math.min(imageHeight, maxHeight);
		imageHeight = img.getHeight();

		double imageLeftOffset=0, imagebottomOffset=0;
		
		int horizontalAlignment = position & 15; 
		int verticalAlignment = position & 240; 

		switch (horizontalAlignment) {
			case 1:
				imageLeftOffset = pageLeftMargin+pageCropLeft;
				break;
			case 2:
				imageLeftOffset = (maxWidth - imageWidth)/2 + pageCropLeft + pageLeftMargin;
				break;
			case 4:
				imageLeftOffset = pageWidth - pageRightMargin - pageCropRight - imageWidth;
				break;
			default:
				throw new PdfException(
						PdfMessages.getString(
								PdfAction.decode("")));
		}
			
		switch (verticalAlignment) {
			case 16:
				imagebottomOffset = pageTopMargin + pageCropTop;
				break;
			case 32:
				imagebottomOffset = pageTopMargin + pageCropTop + (pageHeaderHeight - imageHeight)/2;
				break;
			case 64:
				imagebottomOffset = pageTopMargin + pageHeaderHeight + pageCropTop - imageHeight;
				break;
			default:
				throw new PdfException(PdfMessages.getString(""));
		} 

		// Suppress current content stream while drawing images
		PdfByteOutputStream tmpStream = contentStream;
		contentStream = null;
		
		PdfRect clipRect = null;
		
		if (scaleToFit) {
			if (stretch) {
				imageWidth = img.scaledWidth ;
				imageHeight = img.scaledHeight ;
				
			} else {
				double wp = maxWidth / img.width;
				double hp = maxHeight / img.height;
				double np;
				
				if (wp < hp) {
					np = wp;
					imageWidth = img.width * wp;
					imageHeight = img.height * np;
				} else {
					np = hp;
					imageWidth = img.width * np;
					imageHeight = img.height * hp;
				}
				
				switch (horizontalAlignment) {
					case 1:
						imageLeftOffset = pageLeftMargin + pageCropLeft ;
						break;
					case 2:
						imageLeftOffset = (maxWidth - imageWidth)/2 + pageCropLeft + pageLeftMargin;
						break;
					case 4:
						imageLeftOffset = pageWidth - pageRightMargin - pageCropRight - imageWidth;
						break;
					default:
						throw new PdfException(
								PdfMessages.getString(
										PdfAction.decode("")));
				}
					
				switch (verticalAlignment) {
					case 16:
						imagebottomOffset = pageTopMargin + pageCropTop;
						break;
					case 32:
						imagebottomOffset = pageTopMargin + pageCropTop + (pageHeaderHeight - imageHeight)/2;
						break;
					case 64:
						imagebottomOffset = pageTopMargin + pageHeaderHeight + pageCropTop - imageHeight;
						break;
					default:		
						throw new PdfException(PdfMessages.getString(""));
				} 
			}
		} else {
			imageWidth = img.width;
			imageHeight = img.height;
			clipRect = new PdfRect(imageLeftOffset, imagebottomOffset, 
					img.scaledWidth, img.scaledHeight);
		}

		// Offsets and sizes are in points
		drawImage(img, new PdfRect(imageLeftOffset, imagebottomOffset, imageWidth, imageHeight), clipRect, 
				1);

		if (contentList == null) {
			contentList = new ArrayList<PdfStream>();
		}
		ByteBuffer buffer = (ByteBuffer)ByteBuffer.wrap(contentStream.getBuffer())
											.limit(contentStream.size());
		buffer = buffer.slice();
		// Underlays go to the start of the content list, overlays to its end
		contentList.add(underlay ? 0 : contentList.size() , new PdfStream(new PdfDict(new HashMap()), buffer)); 
		
		// Swap-back the content stream
		contentStream = tmpStream; 
		
		// Restore the image's original dimensions
		img.width = (int)prevImageWidth;
		img.height = (int)prevImageHeight;
		img.scaledHeight = (float)prevScaledImageHeight;
		img.scaledWidth = (float)prevScaledImageWidth;
	}

	public synchronized void addHeaderText(String text, PdfFont font, int position, boolean underlay) 
			throws IOException, PdfException{
		if ((text == null) || (text.equals(""))) {
			return;
		}
		if (font == null) {
			font = PdfFont.create("", 10, 0);
		}

		if (underlay) {
			underlayStreamCount++;
		}

	
		Object[] textParams = new Object[14];
		
		PdfRect containerRect = null;
		
		double rotationAngle=0;
		
		boolean horizontalScale=true;
		int characterSpacing=0;
		int wordSpacing=1;
				
		
		PdfPen clonedPen = null;
		if (pen != null) {
			clonedPen = (PdfPen)pen.clone();
		}
		
		PdfBrush clonedBrush = null;
		if (brush != null) {
			clonedBrush = (PdfBrush)brush.clone();
		}
		
		textParams[0] = text;
		textParams[1] = font.clone();
		textParams[2] = containerRect;
		textParams[3] = new Integer(wordSpacing);
		textParams[4] = new Integer(characterSpacing);
		textParams[5] = new Integer(position);
		textParams[6] = new Double(rotationAngle);
		textParams[7] = new Boolean(horizontalScale);
		textParams[8] = new Boolean(underlay);
		textParams[9] = clonedPen;
		textParams[10] = clonedBrush;
		textParams[11] = new Integer(measurementUnit); 
		textParams[12] = new Boolean(throwFontGlyphNotFoundExceptionOn);
		textParams[13] = new String("");
		
		if (textParamList == null) {
			textParamList = new ArrayList<Object[]>();
		} 
		textParamList.add(textParams);
		
	}

	public synchronized void setPenMiterLimit(int limit) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.miterLimit = limit;
	}
	
	public double getHeight() {
		return pageHeight;
	}

	// Converts the offsets to points and reduces them according to the alignment flags
	PdfPoint alignPoint(double xO, double yO, int alignment, int unit) {
		xO = PdfMeasurement.convertToPdfUnit(unit, xO);
		yO = PdfMeasurement.convertToPdfUnit(unit, yO);
		
		double x = xO;
		double y = yO;
		
		boolean left = (alignment & 1) == 1 ? true : false;
		boolean vCenter = (alignment & 0x20) == 32 ? true : false;
		boolean bottom = (alignment & 0x40) == 64 ? true : false;
		boolean top = (alignment & 0x10) == 16 ? true : false;
		boolean hCenter = (alignment & 2) == 2 ? true : false;
		boolean right = (alignment & 4) == 4 ? true : false;
			
		if (left && vCenter) {
			x=0;
			y/=2;
		} else if (left && bottom) {
			x=0;
			y=0;
		} else if (hCenter && top) {
			x/=2;
		} else if (hCenter && vCenter) {
			x/=2;
			y/=2;
		} else if (hCenter && bottom) {
			x/=2;
			y=0;
		} else if (left && top) {
			x=0;
		} else if (right && vCenter) {
			y/=2;
		} else if (right && bottom) {
			y=0;
		}
			
		return new PdfPoint(x, y);
	}

	public synchronized void setPenDashGap(double gap) {
		if (pen == null) {
			pen = new PdfPen();
		}
		pen.dashGap = gap;
	}
	
	public synchronized void drawEllipse (double x1,
					double y1,	double x2, double y2, boolean isFill, 
					boolean isStroke) throws IOException 
		{
		double constant = (4.0/3.0)*(Math.sqrt(2.0)-1);
		
		double space, space2;
		double xL = (space=x1)<(space2=x2)?space:space2;
		
		double xR = (space=x1)>(space2=x2)?space:space2;
		double centerX = (x1+x2)/2;
		double xHalfDistance = centerX-xL;
		double cpR = centerX-constant*xHalfDistance;
		double cpL = centerX+constant*xHalfDistance;
		
		double yBottom = (space=y1)<(space2=y2)?space:space2;
		
		double yTop = (space=y1)>(space2=y2)?space:space2;
		
		double centerY = (y1+y2)/2;
		double yHalfDistance = centerY-yTop;
		double cpTop = centerY-constant*yHalfDistance;
		double cpBottom = centerY+constant*yHalfDistance;
		currentX=centerX;
		currentY=yTop;
		StringBuffer ellipseBuffer = new StringBuffer();
		double cX = PdfMeasurement.convertToPdfUnit(measurementUnit, (float)centerX)
					+ this.negOffsetX;
		double cY = PdfMeasurement.convertToPdfUnit(measurementUnit, (float)yTop);
		cX+=pageLeftMargin+pageCropLeft;
		cY+=pageTopMargin+pageHeaderHeight + pageCropTop;
		appendOperator(ellipseBuffer);
		ellipseBuffer.append(setPenBrush(isFill, isStroke));
		if (prevBrush != brush && isFill && brush.brushPattern != 7) {
			setPattern();
		}
		// A patterned fill is painted first as a path of its own
		if (isFill && brush.brushPattern != 7) {
			ellipseBuffer.append(setFillPattern());
			ellipseBuffer.append(new StringBuffer().append(PdfWriter.formatNumber(cX)).append(' ')
					.append(PdfWriter.formatNumber(pageHeight - cY + this.negOffsetY))
					.append(PdfAction.decode("")).toString());
			ellipseBuffer.append(drawInternalBezier(cpL, yTop, xR, cpTop, xR, centerY));
			ellipseBuffer.append(drawInternalBezier(xR, cpBottom, cpL, yBottom, centerX, yBottom));
			ellipseBuffer.append(drawInternalBezier(cpR, yBottom, xL, cpBottom, xL, centerY));
			ellipseBuffer.append(drawInternalBezier(xL, cpTop, cpR, yTop, centerX, yTop));
			ellipseBuffer.append("");
			isFill = false;
		}
		ellipseBuffer.append(new StringBuffer().append(PdfWriter.formatNumber(cX)).append(' ')
				.append(PdfWriter.formatNumber(pageHeight - cY + this.negOffsetY))
				.append(PdfAction.decode("")).toString());
		ellipseBuffer.append(drawInternalBezier(cpL, yTop, xR, cpTop, xR, centerY));
		ellipseBuffer.append(drawInternalBezier(xR, cpBottom, cpL, yBottom, centerX, yBottom));
		ellipseBuffer.append(drawInternalBezier(cpR, yBottom, xL, cpBottom, xL, centerY));
		ellipseBuffer.append(drawInternalBezier(xL, cpTop, cpR, yTop, centerX, yTop));
		if (isFill && !isStroke)
			ellipseBuffer.append("");
		else if (!isFill && isStroke)
			ellipseBuffer.append(PdfAction.decode(""));
		else if(isFill && isStroke)
			ellipseBuffer.append("");
		else
			ellipseBuffer.append(PdfAction.decode(""));
		
		appendTrailingOperator(ellipseBuffer);
		if (contentStream == null) {
			contentStream = new PdfByteOutputStream();
		}
			
		contentStream.write(ellipseBuffer.toString().getBytes());
		}

	public void drawImage(String path, PdfPoint p, double width,
								double height, double rotation ) 
				throws IOException, PdfException {

		if ((path == null) || (path.equals(""))) {
			throw new PdfException(PdfMessages.getString(PdfAction.decode("")));
		}
		PdfImage image = PdfImage.create(path);
		image.setRotation(rotation);

		PdfRect draw = updatePageSettings(new PdfRect(p.x, p.y, width, height), true);
		if (draw == null) {
			return;
		}
		
		drawImage(image, draw, null, measurementUnit);
	}

	private PdfStream createStream(PdfStdDocument docu) throws PdfException, IOException {
		ByteBuffer buffer = ByteBuffer.wrap("".getBytes());
		PdfStream stream = new PdfStream(new PdfDict(new HashMap()), buffer) ;
		stream.setObjectNumber(docu.objectRun++);
		return stream;
	}

		int pageSource;
		PdfArray cropBoxArray;
		PdfArray mediaBoxArray;
		
		protected void read(PdfStdDocument doc) throws IOException, PdfException {
			if (originDoc == null) {
				originDoc = doc;
				this.pageSource = 2;
			}
			Map map = this.dict.getMap();
			map.remove(PARENT);
			double[] mediaBox = null;
			double[] cropBox = null;
			initRead();
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				PdfObject key = (PdfObject) it.next();
				PdfObject value = originDoc.reader.resolveObject((PdfObject) map.get(key));
				if (value instanceof PdfNull) {
					continue;
				}
				String name = ((PdfName) key).getString();
				switch (PageKeys.codeOf(name)) {
					case 1: {
						PdfArray array = (PdfArray) value;
						mediaBoxArray = (PdfArray) array.clone();
						mediaBox = readRegionBox(array);
						resourceMap.put(key, value);
						break;
					}
					case 2: {
						PdfArray array = (PdfArray) value;
						cropBoxArray = (PdfArray) array.clone();
						cropBox = readRegionBox(array);
						resourceMap.put(key, value);
						break;
					}
					case 3:
						rResources = (HashMap) ((PdfDict) value).getMap();
						if (rResources != null) {
							PdfObject graphicStates = (PdfObject) rResources.get(new PdfName(""));
							PdfDict graphicStatesDict;
							if (graphicStates != null
									&& (graphicStatesDict = (PdfDict) originDoc.reader.resolveObject(graphicStates)) != null) {
								rGraphicStates = (HashMap) graphicStatesDict.getMap();
							}
							Iterator resIt = rResources.keySet().iterator();
							rResourcesForRedaction = new HashMap();
							while (resIt.hasNext()) {
								Object resKey = resIt.next();
								Object resValue = rResources.get(resKey);
								rResourcesForRedaction.put(((PdfObject) resKey).clone(), ((PdfObject) resValue).clone());
							}
						}
						break;
					case 4:
						try {
							rotation = (int) ((PdfNumber) value).getVal();
						} catch (ClassCastException e) {
							rotation = 0;
						}
						rotation = (360 + rotation) % 360;
						this.dict.setValue(new PdfName("Rotate"), new PdfInteger(rotation));
						break;
					case 5:
						rAnnotList = (ArrayList) ((PdfArray) value).getList();
						break;
					default:
						if (!ignoredKeys.containsKey(name)) {
							resourceMap.put(key, value);
						}
						break;
				}
			}
			if (mediaBox == null) {
				mediaBox = new double[4];
				mediaBox[0] = 0.0;
				mediaBox[1] = 0.0;
				mediaBox[2] = 612.0;
				mediaBox[3] = 792.0;
			}
			if (cropBox == null) {
				cropBox = mediaBox;
			}
			// the visible area is the part of the crop box inside the media box
			Rectangle2D.Double visible = (Rectangle2D.Double) new Rectangle2D.Double(mediaBox[0], mediaBox[1],
					mediaBox[2] - mediaBox[0], mediaBox[3] - mediaBox[1])
					.createIntersection(new Rectangle2D.Double(cropBox[0], cropBox[1], cropBox[2] - cropBox[0],
							cropBox[3] - cropBox[1]));
			cropBox[0] = visible.getX();
			cropBox[1] = visible.getY();
			cropBox[2] = visible.getX() + visible.width;
			cropBox[3] = visible.getY() + visible.height;
			this.pageWidth = visible.width;
			pageHeight = visible.height;
			readPageHeight = pageHeight;
			if (mediaBox != null && cropBox != null) {
				if (isArraysEqual(mediaBox, cropBox)) {
					this.pageWidth = Math.abs(mediaBox[2] - mediaBox[0]);
					pageHeight = Math.abs(mediaBox[3] - mediaBox[1]);
					readPageHeight = pageHeight;
					this.cropBoxWidth = this.pageWidth;
					cropBoxHeight = pageHeight;
					negOffsetX = Math.min(mediaBox[0], mediaBox[2]);
					negOffsetY = Math.min(mediaBox[1], mediaBox[3]);
				} else {
					negOffsetX = Math.min(mediaBox[0], mediaBox[2]);
					negOffsetY = Math.min(mediaBox[1], mediaBox[3]);
					if (negOffsetX == 0.0 || negOffsetY == 0.0) {
						this.pageCropLeft = cropBox[0];
						pageCropRight = mediaBox[2] - cropBox[2];
						this.pageCropBottom = cropBox[1];
						this.pageCropTop = mediaBox[3] - cropBox[3];
					}
					this.pageWidth = Math.abs(mediaBox[2] - mediaBox[0]);
					pageHeight = Math.abs(mediaBox[3] - mediaBox[1]);
					readPageHeight = pageHeight;
					this.cropBoxWidth = Math.abs(cropBox[2] - cropBox[0]);
					cropBoxHeight = Math.abs(cropBox[3] - cropBox[1]);
				}
			} else if (cropBox != null && mediaBox == null) {
				this.pageWidth = cropBox[2] - cropBox[0];
				pageHeight = cropBox[3] - cropBox[1];
				readPageHeight = pageHeight;
				this.cropBoxWidth = Math.abs(cropBox[2] - cropBox[0]);
				cropBoxHeight = Math.abs(cropBox[3] - cropBox[1]);
			} else {
				this.pageWidth = 612.0;
				pageHeight = 792.0;
				readPageHeight = pageHeight;
				this.cropBoxWidth = 612.0;
				cropBoxHeight = 792.0;
			}
			rContentList = doc.readPageStream(this);
			// a page turned by 90 or 270 degrees swaps its width and height
			if (rotation != 0 && rotation % 180 != 0) {
				double oldPageWidth = this.pageWidth;
				this.pageWidth = pageHeight;
				pageHeight = oldPageWidth;
				readPageHeight = pageHeight;
				double oldCropBoxWidth = this.cropBoxWidth;
				this.cropBoxWidth = cropBoxHeight;
				cropBoxHeight = oldCropBoxWidth;
			}
			// crop margins follow the page rotation
			switch (rotation) {
				case 90: {
					double oldCropTop = this.pageCropTop;
					this.pageCropTop = this.pageCropLeft;
					this.pageCropLeft = this.pageCropBottom;
					this.pageCropBottom = pageCropRight;
					pageCropRight = oldCropTop;
					return;
				}
				case 180: {
					double oldCropLeft = this.pageCropLeft;
					this.pageCropLeft = pageCropRight;
					pageCropRight = oldCropLeft;
					double oldCropBottom = this.pageCropBottom;
					this.pageCropBottom = this.pageCropTop;
					this.pageCropTop = oldCropBottom;
					return;
				}
				case 270: {
					double oldCropTop = this.pageCropTop;
					this.pageCropTop = pageCropRight;
					pageCropRight = this.pageCropBottom;
					this.pageCropBottom = this.pageCropLeft;
					this.pageCropLeft = oldCropTop;
					return;
				}
				default:
					return;
			}
		}

		public void drawImage(String imageFile, PdfRect rect, double rotation) throws IOException, PdfException {
			if ( (imageFile==null) || (imageFile.equals("")) ){
				throw new PdfException( PdfMessages.getString( PdfAction.decodeString("") ) );
			}
			if ( rect == null )  {
				throw new PdfException( PdfMessages.getString( "" ) );
			}

			PdfImage img = PdfImage.create(imageFile);
			
			img.setRotation(rotation);
			
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			drawImage(img, rect, null, measurementUnit);
		}

		public void drawImage(PdfImage img, PdfRect rect, double rotation, boolean scale2Fit) throws IOException, PdfException  {
			if ( img == null ){
				throw new PdfException( PdfMessages.getString( PdfAction.decodeString("") ) );
			}
			
			if ( rect == null ) {
				throw new PdfException( PdfMessages.getString( "" ) );
			}
			
			img.store();
			
			img.setRotation(rotation);
			
			if(scale2Fit) {
				double diff = img.width / rect.width;
				double vHeight = img.height / diff;
                rect = new PdfRect(rect.getX(), rect.getY(), rect.width, vHeight);
                
				rect = updatePageSettings(rect, true);
				if(rect == null) return;
				
			} else {
					rect = updatePageSettings(rect, true);
					if(rect == null) return;
			}
			
			drawImage( img, rect, null, measurementUnit);
			img.reStore();
		}
			
		public void drawImage(PdfImage img, double positionX, double positionY, double width, double height, 
									double rotation, int positionOfRotation) throws IOException, PdfException {
			if ( img == null ) {
				throw new PdfException( PdfMessages.getString( PdfAction.decodeString("") ) );
			}
			
			img.store();
			
			img.setRotation(rotation);
			PdfRect rect = new PdfRect(positionX, positionY, width, height);
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			drawImage(img, rect, null, measurementUnit);
            img.reStore();
 		}
				

		public void writeText(String text, PdfFont font, PdfRect rect, 
				double rotation, double tx, int positionOfRotation) throws IOException, PdfException {

				rect = updatePageSettings(rect, true);
				if(rect == null) return;

				PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
				formatter.applyRotation(rotation);

				formatter.setFirstLinePosition(tx);
				formatter.applyRotationPosition(positionOfRotation);
				
				writeText(text, rect, font, formatter, measurementUnit, true);
			}

		public void writeText(String text, double positionX, double positionY, double rotation ) throws IOException, PdfException
		{
				if(font==null) font = PdfFont.create("Arial", 10, 0);
				double aWidth = font.getWidth(text, 1);
				double aHeight = font.getHeight();
				
				PdfRect rect = new PdfRect(positionX, positionY, PdfMeasurement.convertToMeasurementUnit(measurementUnit, aWidth), 
                        PdfMeasurement.convertToMeasurementUnit(measurementUnit, aHeight));
				
				rect = updatePageSettings(rect, false);
				if(rect == null) return;

				PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
				formatter.applyRotation(rotation);

				writeText(text, rect, font, formatter, measurementUnit, true);
		}
		
		
		public void writeText(String text, PdfRect rect) throws IOException, PdfException  {
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			if(font == null) font = PdfFont.create("Arial", 10, 0);
			writeText(text, rect, font, tf, measurementUnit, true);
		}

		public void writeText(String str, PdfFont font, PdfRect rect,
				int alignment) throws IOException, PdfException {
			rect = updatePageSettings(rect, true);
			if(rect == null) return;

			PdfTextFormatter tf = (PdfTextFormatter)getTextFormatter().clone();
			tf.setAlignment(alignment);
			writeText(str, rect, font, tf, measurementUnit, true);
		}
		
		public double getCropBoxWidth(){
		    return cropBoxWidth;
		}
		public synchronized void setPenJoinStyle(int nJoinStyle){
		    if (pen == null){
                pen = new PdfPen();
            }
            pen.joinStyle = nJoinStyle;
		}
		public double getCropRight(int aMUnit) {
			return PdfMeasurement.convertToMeasurementUnit(aMUnit, pageCropRight);
		}
        protected boolean isArraysEqual(double [] list1,double [] list2){
		    if ((list1 == null)||(list2 == null)){
		        return false;
		    }
		    if ((list1.length != list2.length)){
		        return false;
		    }
		    
		    for (int count = 0; count < list1.length; count++) {
                if (list1[count] != list2[count]){
                    return false;
                }
            }
		    return true;
		}

		public void writeText(String text, double positionX, double positionY, int alignment, boolean wrap) throws IOException, PdfException
		{
			double pX = 0.0;
			double pY = positionY;
			
			double aWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth);
			double aHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, positionY));
			
			PdfRect rect = new PdfRect(pX, pY, aWidth, aHeight);
			rect = updatePageSettings(rect, false);
			if(rect == null) return;

			PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
			formatter.setWrap(wrap);
			formatter.setFirstLinePosition(positionX);
			formatter.setAlignment(alignment);
			
			PdfFont font = this.font;
			if (font == null) {
				this.font = PdfFont.create("Arial", 10, 0);
				font = this.font;
			}

			writeText(text, rect, font, formatter, measurementUnit, true);
		}

		public void writeText(String text, PdfPoint position ) throws IOException, PdfException
		{
			double pX = 0.0;
			double pY = position.y;
			
			double aWidth = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth);
			double aHeight = PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, position.y));
			
			PdfRect rect = new PdfRect(pX, pY, aWidth, aHeight);
			rect = updatePageSettings(rect, false);
			if(rect == null) return;

			PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
			formatter.setFirstLinePosition(position.x);
			
			PdfFont font = this.font;
			if (font == null) {
				this.font = PdfFont.create("Arial", 10, 0);
				font = this.font;
			}
			writeText(text, rect, font, formatter, measurementUnit, true);
		}

		// records the file offset of each imported annotation and writes it
		void writeImportedAnnots(PdfStdDocument doc) throws IOException, PdfException {
			int count = importedAnnotList == null ? 0 : importedAnnotList.size();
			for (int index = 0; index < count; index++) {
				PdfDict annot = (PdfDict) importedAnnotList.get(index);
				int objectNumber = annot.getObjectNumber();
				doc.offset[objectNumber] = doc.bytesWritten;
				doc.bytesWritten += (long) doc.writer.writeIndirectObject(annot);
			}
		}
		
		public synchronized void setBrushColor(Color color){
		    if (brush == null){
                brush = new PdfBrush();
            }
            brush.fillColor = color;
		}
        public void drawImage(PdfImage img, double positionX, double positionY,
                double width, double height, double rotation, boolean scale2Fit)
                throws IOException, PdfException
        {
            int positionOfrotation = 34;
            drawImage(img, positionX, positionY, width, height, rotation, scale2Fit, positionOfrotation);
        }
		
		
		public synchronized void drawBezierCurve(double sX, double sY,
                double c1X, double c1Y, double c2X, double c2Y,
                boolean fill, boolean stroke)throws IOException {

            PdfPoint s = updatePageSettings(new PdfPoint(sX, sY));
            PdfPoint c2 = updatePageSettings(new PdfPoint(c2X, c2Y));
            PdfPoint c1 = updatePageSettings(new PdfPoint(c1X, c1Y));

    		double dup_sX = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) s.x) + negOffsetX;
    		double dup_sY = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) s.y);
    		double dup_c2X = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c2.x) + negOffsetX;
    		double dup_c2Y = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c2.y);
    		double dup_c1X = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c1.x) + negOffsetX;
    		double dup_c1Y = PdfMeasurement.convertToPdfUnit(measurementUnit, (float) c1.y);

            dup_sY = pageHeight - dup_sY + negOffsetY;
            dup_c2Y = pageHeight - dup_c2Y + negOffsetY;
            dup_c1Y = pageHeight - dup_c1Y + negOffsetY;
            
            StringBuffer sb = new StringBuffer();
            appendOperator(sb);
            sb.append(setPenBrush(fill, stroke));
            sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(dup_sX)).append(' ')
                    .append(PdfWriter.formatNumber(dup_sY)).toString());
            
            sb.append("");
            sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(dup_c1X)).append(' ')
                    .append(PdfWriter.formatNumber(dup_c1Y)).toString());
            sb.append(new StringBuffer().append(' ').append(PdfWriter.formatNumber(dup_c2X)).append(' ')
                    .append(PdfWriter.formatNumber(dup_c2Y)).toString());
            sb.append(PdfAction.decodeString(""));
            
            if (fill && !stroke) {
                sb.append("");
            } else if (!fill && stroke) {
                sb.append(PdfAction.decodeString(""));
            } else if (fill && stroke) {
                sb.append("");
            }
            appendOperator2(sb);
            if (contentStream == null){
                contentStream = new PdfByteOutputStream();
            }
            contentStream.write(sb.toString().getBytes());
            currentX = dup_c2X;
            currentY = dup_c2Y;
		}
		
		public void setCropRight(double pageCropRight, int aMUnit) {
			this.pageCropRight = PdfMeasurement.convertToPdfUnit(aMUnit, pageCropRight);
			List list = getCropBox2();
			dict.getMap().put(new PdfName("CropBox"), new PdfArray(list));
			updateCropBox();
		}
		
		private ByteBuffer concatBuffers(ByteBuffer byteBuffer,
				ByteBuffer byteBuffer2, boolean match) {
			ByteBuffer result = ByteBuffer.allocate(byteBuffer2
					.position(0).capacity()
					+ byteBuffer.position(0).capacity());
			if (match) {
				result.put(byteBuffer).put(byteBuffer2);
				return result;
			}
			result.put(byteBuffer2).put(byteBuffer);
			return result;
		}
		
		protected void setFontDict(PdfStdDocument doc) throws IOException, PdfException {
		
        	Map previousFonts = fontDict.getMap();
        	
			Map actualFonts = fontIndRefDict.getMap();
			
			PdfObject iRef = null;
			Map fontMap = doc.fontMap;
			Map baseFontsMap = null;
			
			PdfFont font = null;
			if(doc.baseFontNamesMap == null) doc.baseFontNamesMap = new HashMap();
			baseFontsMap = doc.baseFontNamesMap;

			PdfObject key = null;

			for(Iterator it = previousFonts.keySet().iterator(); it.hasNext();) {
				key = (PdfObject)it.next();
				font = (PdfFont)previousFonts.get(key);
				if(fontMap != null)
				iRef = (PdfObject)fontMap.get(key);
				
				if(iRef != null) {
					int objNum = ((PdfDict)iRef).getObjectNumber();
					actualFonts.put((PdfName)key, new PdfIndirectReference(objNum, 0));
					continue;
				}
				else if (baseFontsMap.size() > 0 && baseFontsMap.containsKey(font)) {
						
						actualFonts.put((PdfName)key, baseFontsMap.get(font));
						continue;

				} else { //if baseFontsMap doesn't contain the font or its size is 0
								
						if(originDoc != null) originDoc.registerFont(doc, actualFonts, key, font);
						else {
							doc.registerFont(doc, actualFonts, key, font);
						}
				}
			}
		}
	
		
		public void drawImage(PdfImage img, PdfRect rect, boolean scale2Fit)
				throws IOException, PdfException {
			if (img == null) {
				throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
			}

			if (rect == null) {
				throw new PdfException(PdfMessages.getString(""));
			}

			if (scale2Fit) {
				double diff = img.width / rect.width;
				double vHeight = img.height / diff;
				rect = new PdfRect(rect.getX(), rect.getY(), rect.width, vHeight);
				rect = updatePageSettings(rect, true);
				if (rect == null)
					return;

			} else {
				rect = updatePageSettings(rect, true);
				if (rect == null)
					return;
			}
			img.store();
			drawImage(img, rect, null, measurementUnit);
			img.reStore();

		}

	private boolean segmentWrite;
	static ArrayList sharedObjects;

	public synchronized void setPenWidth(double width)
	{
		if(pen == null)
			pen = new PdfPen();
		pen.width = width;
	}

	public void drawCircle(double x, double y, double radius, boolean fill, boolean border)
		throws IOException
	{
		drawEllipse(x - radius, y - radius, x + radius, y + radius, fill, border);
	}

	protected PdfRect updatePageSettings(PdfRect rect, int measurementUnit, boolean skipClipping)
	{
		double width = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.width);
		double height = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.height);
		double x = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x);
		double y = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y);
		y += pageTopMargin + pageHeaderHeight + pageCropTop;
		x += pageLeftMargin + pageCropLeft;
		if(!skipClipping)
		{
			// Keep the rectangle inside the printable area of the page
			double maxWidth = pageWidth - pageRightMargin - x - pageCropRight;
			double maxHeight = pageHeight - pageBottomMargin - pageFooterHeight - y - pageCropBottom;
			if(width > maxWidth)
				width = maxWidth;
			if(height > maxHeight)
				height = maxHeight;
		}
		double xval = PdfMeasurement.convertToMeasurementUnit(measurementUnit, x);
		double yval = PdfMeasurement.convertToMeasurementUnit(measurementUnit, y);
		width = PdfMeasurement.convertToMeasurementUnit(measurementUnit, width);
		height = PdfMeasurement.convertToMeasurementUnit(measurementUnit, height);
		return new PdfRect(xval, yval, width, height);
	}

	ArrayList getAnnotRefs(PdfStdDocument destDoc)
		throws PdfException, IOException
	{
		ArrayList refs = new ArrayList();
		if(annotList != null)
		{
			int size = annotList.size();
			for(int i = 0; i < size; i++)
			{
				int objNumber = ((PdfAnnot)annotList.get(i)).annotDict.objNumber;
				refs.add(new PdfIndirectReference(objNumber, 0));
			}
		}
		if(rAnnotList != null)
			refs.addAll(rAnnotList);
		if(importedAnnotList != null)
		{
			int size = importedAnnotList.size();
			for(int i = 0; i < size; i++)
			{
				int objNumber = ((PdfDict)importedAnnotList.get(i)).objNumber;
				refs.add(new PdfIndirectReference(objNumber, 0));
			}
		}
		return refs;
	}

	public void writeText(String str, PdfRect rect, double rotation, double firstLinePosition)
		throws IOException, PdfException
	{
		rect = updatePageSettings(rect, true);
		if(rect == null)
			return;
		PdfFont defaultFont;
		if((defaultFont = font) == null)
		{
			String defaultFontName = "Arial";
			int defaultFontSize = 10;
			int defaultFontStyle = 0;
			font = PdfFont.create(defaultFontName, defaultFontSize, defaultFontStyle);
			defaultFont = font;
		}
		PdfTextFormatter defaultTextFormatter = (PdfTextFormatter)getTextFormatter().clone();
		defaultTextFormatter.setRotation(rotation);
		defaultTextFormatter.setFirstLinePosition(firstLinePosition);
		writeText(str, rect, defaultFont, defaultTextFormatter, measurementUnit, true);
	}

	public void setCropBottom(double value, int measurementUnit)
	{
		pageCropBottom = PdfMeasurement.convertToPdfUnit(measurementUnit, value);
		List cropBoxArray = getCropBox2();
		dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBoxArray));
		updateCropBox();
	}

	public synchronized void enableAllMargins()
	{
		if(marginsEnabled)
		{
			return;
		} else
		{
			pageLeftMargin = pagePrevLeftMargin;
			pageTopMargin = pagePrevTopMargin;
			pageRightMargin = pagePrevRightMargin;
			pageBottomMargin = pagePrevBottomMargin;
			pageHeaderHeight = pagePrevHeaderHeight;
			pageFooterHeight = pagePrevFooterHeight;
			marginsEnabled = true;
			return;
		}
	}

	public void addFooterImage(String name, int align, boolean underlay)
		throws IOException, PdfException
	{
		addFooterImage(PdfImage.create(name), align, underlay);
	}

	// Looks the key up in this object and then in its ancestors
	private PdfObject getInheritedValue(PdfObject2 obj, PdfName name)
		throws IOException, PdfException
	{
		PdfObject value = null;
		if(obj != null && (value = originDoc.reader.resolve(obj.dict.getValue(name))) == null)
			value = getInheritedValue(obj.parent, name);
		return value;
	}

	public void writeText(String str, PdfPoint position, double degAngle)
		throws IOException, PdfException
	{
		PdfFont defaultFont;
		if((defaultFont = font) == null)
		{
			String defaultFontName = "Arial";
			int defaultFontSize = 10;
			int defaultFontStyle = 0;
			font = PdfFont.create(defaultFontName, defaultFontSize, defaultFontStyle);
			defaultFont = font;
		}
		double width = defaultFont.getWidth(str, 1);
		double height = defaultFont.getHeight();
		PdfRect rect = new PdfRect(position.x, position.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, width), PdfMeasurement.convertToMeasurementUnit(measurementUnit, height));
		rect = updatePageSettings(rect, false);
		if(rect == null)
			return;
		PdfTextFormatter defaultTextFormatter = (PdfTextFormatter)getTextFormatter().clone();
		defaultTextFormatter.setRotation(degAngle);
		writeText(str, rect, defaultFont, defaultTextFormatter, measurementUnit, true);
	}

	public void writeText(String str, PdfFont font, PdfRect rect)
		throws IOException, PdfException
	{
		rect = updatePageSettings(rect, true);
		if(rect == null)
		{
			return;
		} else
		{
			writeText(str, rect, font, tf, measurementUnit, true);
			return;
		}
	}

	public void writeText(String str, boolean wrap)
		throws IOException, PdfException
	{
		PdfRect rect = new PdfRect(0.0D, cursorPosY, PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageWidth), PdfMeasurement.convertToMeasurementUnit(measurementUnit, pageHeight - PdfMeasurement.convertToPdfUnit(measurementUnit, cursorPosY)));
		rect = updatePageSettings(rect, false);
		if(rect == null)
			return;
		PdfTextFormatter defaultTextFormatter = (PdfTextFormatter)getTextFormatter().clone();
		defaultTextFormatter.setWrap(wrap);
		defaultTextFormatter.setFirstLinePosition(PdfMeasurement.convertToMeasurementUnit(measurementUnit, cursorPosX));
		PdfFont defaultFont;
		if((defaultFont = font) == null)
		{
			String defaultFontName = "Arial";
			int defaultFontSize = 10;
			int defaultFontStyle = 0;
			font = PdfFont.create(defaultFontName, defaultFontSize, defaultFontStyle);
			defaultFont = font;
		}
		moveCursor = true;
		writeText(str, rect, defaultFont, defaultTextFormatter, measurementUnit, true);
		moveCursor = false;
	}

	protected synchronized void set(PdfStdDocument destDoc)
		throws IOException, PdfException
	{
		if(deleted)
			return;
		if(originDoc == null)
			originDoc = destDoc;
		if(pageIndex == 2 && !isPageRead)
		{
			read(originDoc);
			isPageRead = true;
		}
		if(writeTextParamList != null)
		{
			write:
			{
				int i = 0;
				headerPending = true;
				do
				{
					if(i >= writeTextParamList.size())
						break write;
					PdfPen prevPen = pen;
					PdfBrush prevBrush = brush;
					Object params[] = (Object[])writeTextParamList.get(i);
					String text = (String)params[0];
					PdfRect rect = (PdfRect)params[1];
					PdfFont font = (PdfFont)params[2];
					PdfTextFormatter textFormatter = (PdfTextFormatter)params[3];
					PdfInteger measurementUnit = (PdfInteger)params[4];
					PdfPen pen = (PdfPen)params[5];
					PdfBrush brush = (PdfBrush)params[6];
					this.pen = pen;
					this.brush = brush;
					if(PlaceholderExpander.hasFontTag(text))
					{
						PdfTextFormatter tmpTextFormatter = (PdfTextFormatter)textFormatter.clone();
						PdfRect tmpRect = (PdfRect)rect.clone();
						List returnStrings = PlaceholderExpander.splitByFontTags(text);
						int lineOffset = 0;
						double firstLinePos = tmpTextFormatter.getFirstLinePosition();
						for(int j = 0; j < returnStrings.size(); j++)
						{
							Object paramArray[] = (Object[])returnStrings.get(j);
							String param0 = (String)paramArray[0];
							PdfFont tmpFont = null;
							if(paramArray[1] == null)
							{
								tmpFont = font;
								tmpRect.y += lineOffset * tmpFont.getSize();
								tmpRect.height -= lineOffset * tmpFont.getSize();
							} else
							{
								tmpFont = (PdfFont)paramArray[1];
								tmpRect.y += lineOffset * tmpFont.getSize();
								tmpRect.height -= lineOffset * tmpFont.getSize();
							}
							if(PlaceholderExpander.hasPlaceholder(param0))
								param0 = PlaceholderExpander.expandPlaceholders(param0, destDoc, cph);
							segmentWrite = true;
							writeText(param0, tmpRect, tmpFont, tmpTextFormatter, measurementUnit.getInt(), false);
							double totalWidth = 0.0D;
							if(!firstLineSkip)
								totalWidth = extraLineWidth + tmpFont.getWidth(param0, 1, false) + firstLinePos;
							else
								totalWidth = extraLineWidth + tmpFont.getWidth(param0, 1, false);
							firstLineSkip = false;
							extraLineWidth = 0.0D;
							lineOffset = (int)(totalWidth / PdfMeasurement.convertToPdfUnit(measurementUnit.getInt(), tmpRect.width()));
							firstLinePos = totalWidth % PdfMeasurement.convertToPdfUnit(measurementUnit.getInt(), tmpRect.width());
							tmpTextFormatter = (PdfTextFormatter)tmpTextFormatter.clone();
							tmpTextFormatter.setFirstLinePosition(firstLinePos);
							this.pen = prevPen;
							this.brush = prevBrush;
						}

					} else
					{
						writeText(PlaceholderExpander.expandPlaceholders(text, destDoc, cph), rect, font, textFormatter, measurementUnit.getInt(), false);
						this.pen = prevPen;
						this.brush = prevBrush;
					}
					i++;
				} while(true);
			}
		}
		if(textParamList != null)
		{
			int i = 0;
			do
			{
				if(i >= textParamList.size())
					break;
				Object params[] = (Object[])textParamList.get(i);
				String str = String.valueOf(params[0]);
				PdfFont font = (PdfFont)params[1];
				PdfRect rect = (PdfRect)params[2];
				int alignment = ((Integer)params[3]).intValue();
				int firstLinePos = ((Integer)params[4]).intValue();
				int align = -1;
				if(params[5] != null)
					align = ((Integer)params[5]).intValue();
				double rotationAngle = ((Double)params[6]).doubleValue();
				boolean autoSize = ((Boolean)params[7]).booleanValue();
				boolean underlay = ((Boolean)params[8]).booleanValue();
				PdfPen pen = (PdfPen)params[9];
				PdfBrush brush = (PdfBrush)params[10];
				int measurementUnit = ((Integer)params[11]).intValue();
				boolean throwFontGlyphNotFoundExceptionOn = ((Boolean)params[12]).booleanValue();
				String fieldType = String.valueOf(params[13]);
				PdfPen prevPen = this.pen;
				PdfBrush pdfbrush = this.brush;
				PdfTextFormatter textFormat = new PdfTextFormatter();
				textFormat.setAlignment(alignment);
				textFormat.setRotation(rotationAngle);
				textFormat.setFirstLinePosition(firstLinePos);
				PdfByteOutputStream prevStream = contentStream;
				contentStream = new PdfByteOutputStream();
				this.pen = pen;
				this.brush = brush;
				if(PlaceholderExpander.hasFontTag(str))
				{
					PdfRect tmpRect = (PdfRect)rect.clone();
					PdfTextFormatter tmpTextFormat = (PdfTextFormatter)textFormat.clone();
					PdfFont font1 = (PdfFont)font.clone();
					List returnStrings = PlaceholderExpander.splitByFontTags(str);
					for(int j = 0; j < returnStrings.size(); j++)
					{
						Object paramArray[] = (Object[])returnStrings.get(j);
						String param0 = (String)paramArray[0];
						PdfFont tmpFont = null;
						if(paramArray[1] == null)
							tmpFont = (PdfFont)font1.clone();
						else
							tmpFont = (PdfFont)paramArray[1];
						if(PlaceholderExpander.hasPlaceholder(param0))
							param0 = PlaceholderExpander.expandPlaceholders(param0, destDoc, cph);
						if(align != -1)
						{
							int hAlign = align & 0xf;
							int vAlign = align & 0xf0;
							double width = 0.0D;
							double height = 0.0D;
							if(rect == null)
							{
								width = tmpFont.getWidth(param0, 1);
								height = tmpFont.getHeight();
								rect = alignRectFromTop(hAlign, vAlign, width, height);
								tmpRect = (PdfRect)rect.clone();
							} else
							{
								width = rect.width();
								height = rect.height();
							}
							if(fieldType.equalsIgnoreCase(PdfAction.decode("")))
								tmpRect = alignRect(hAlign, vAlign, width, height, autoSize);
							else
							if(fieldType.equalsIgnoreCase(""))
								tmpRect = getAlignedRect(hAlign, vAlign, width, height);
							else
							if(fieldType.equalsIgnoreCase(PdfAction.decode("")))
								tmpRect = alignRectFromBottom(hAlign, vAlign, width, height);
						}
						boolean prevThrowExp = this.throwFontGlyphNotFoundExceptionOn;
						this.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
						try
						{
							writeText(param0, tmpRect, tmpFont, tmpTextFormat, measurementUnit, false);
						}
						finally
						{
							this.throwFontGlyphNotFoundExceptionOn = prevThrowExp;
						}
						double fStrWidth = tmpFont.getWidth(param0, 1, false);
						double totalWidth = fStrWidth + tmpTextFormat.getFirstLinePosition();
						int lineJump = (int)(totalWidth / PdfMeasurement.convertToPdfUnit(measurementUnit, tmpRect.width()));
						double firstLinePosition = totalWidth % PdfMeasurement.convertToPdfUnit(measurementUnit, tmpRect.width());
						tmpRect.y += lineJump * tmpFont.getSize();
						tmpRect.height -= lineJump * tmpFont.getSize();
						tmpTextFormat.setFirstLinePosition(firstLinePosition);
						this.pen = prevPen;
						this.brush = pdfbrush;
					}

				} else
				{
					str = PlaceholderExpander.expandPlaceholders(str, destDoc, cph);
					if(align != -1)
					{
						int hAlign1 = align & 0xf;
						int vAlign1 = align & 0xf0;
						double width = 0.0D;
						double height = 0.0D;
						if(rect == null)
						{
							width = font.getWidth(str, 1);
							height = font.getHeight();
							if(width > pageWidth)
							{
								double d = width / pageWidth;
								height += d * font.getHeight();
								width = pageWidth;
								textFormat.setWrap(true);
							}
							rect = alignRectFromTop(hAlign1, vAlign1, width, height);
						} else
						{
							width = rect.width();
							height = rect.height();
						}
						if(fieldType.equalsIgnoreCase(""))
							rect = alignRect(hAlign1, vAlign1, width, height, autoSize);
						else
						if(fieldType.equalsIgnoreCase(PdfAction.decode("")))
							rect = getAlignedRect(hAlign1, vAlign1, width, height);
						else
						if(fieldType.equalsIgnoreCase(""))
							rect = alignRectFromBottom(hAlign1, vAlign1, width, height);
					}
					boolean prevThrowExp = this.throwFontGlyphNotFoundExceptionOn;
					this.throwFontGlyphNotFoundExceptionOn = throwFontGlyphNotFoundExceptionOn;
					try
					{
						writeText(str, rect, font, textFormat, measurementUnit, false);
					}
					finally
					{
						this.throwFontGlyphNotFoundExceptionOn = prevThrowExp;
					}
					this.pen = prevPen;
					this.brush = pdfbrush;
				}
				if(contentList == null)
					contentList = new ArrayList();
				ByteBuffer newByteBuf = ByteBuffer.wrap(contentStream.getBuffer());
				newByteBuf = (ByteBuffer)newByteBuf.limit(contentStream.size());
				newByteBuf = newByteBuf.slice();
				PdfStream nStream = new PdfStream(new PdfDict(new HashMap()), newByteBuf);
				contentList.add(underlay ? 0 : contentList.size(), nStream);
				contentStream = prevStream;
				i++;
			} while(true);
		}
		if(rAnnotList != null)
		{
			int tempLength = rAnnotList.size();
			for(int i = 0; i < tempLength; i++)
			{
				PdfObject rAnnot = (PdfObject)rAnnotList.get(i);
				destDoc.updateIndirectRefs(originDoc, rAnnot, true);
			}

		}
		if(rotation != 0)
		{
			StringBuffer rotationCmd = new StringBuffer();
			pageRotationStartStream = new PdfByteOutputStream();
			pageRotationEndStream = new PdfByteOutputStream();
			int tempRotate = rotation % 360;
			AffineTransform at = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
			if(tempRotate % 270 == 0)
				at.rotate(Math.toRadians(tempRotate), pageWidth / 2D + negOffsetX, pageWidth / 2D + negOffsetY);
			else
			if(tempRotate % 180 == 0)
				at.rotate(Math.toRadians(tempRotate), pageWidth / 2D + negOffsetX, pageHeight / 2D + negOffsetY);
			else
				at.rotate(Math.toRadians(tempRotate), pageHeight / 2D + negOffsetX, pageHeight / 2D + negOffsetY);
			rotationCmd.append(PdfAction.decode(""));
			double matrix[] = new double[6];
			at.getMatrix(matrix);
			for(int i = 0; i < matrix.length; i++)
				rotationCmd.append((new StringBuffer()).append(matrix[i]).append("").toString());

			rotationCmd.append(PdfAction.decode(""));
			pageRotationStartStream.write(rotationCmd.toString().getBytes());
			pageRotationEndStream.write("".getBytes());
		}
		if(contentStream != null)
		{
			if(contentList == null)
				contentList = new ArrayList();
			ByteBuffer newByteBuf = ByteBuffer.wrap(contentStream.getBuffer());
			newByteBuf = (ByteBuffer)newByteBuf.limit(contentStream.size());
			newByteBuf = newByteBuf.slice();
			PdfStream nStream = new PdfStream(new PdfDict(new HashMap()), newByteBuf);
			contentList.add(underlayStreamCount, nStream);
		}
		writeOpenActions(destDoc);
		updateResources(destDoc);
		updateAnnotations(destDoc);
		if(importedAnnotList != null)
			assignImportedAnnotNumbers(destDoc);
		if(patternList != null)
		{
			for(int i = 0; i < patternList.size(); i++)
			{
				PdfStream pStream = (PdfStream)patternList.get(i);
				pStream.setObjectNumber(destDoc.objectRun++);
			}

		}
		if(actionDict != null)
			actionDict.setObjectNumber(destDoc.objectRun++);
		if(contentList != null)
		{
			for(Iterator it = contentList.iterator(); it.hasNext();)
			{
				PdfStream pStream = (PdfStream)it.next();
				pStream.setObjectNumber(destDoc.objectRun++);
			}

		}
		if(cmContents != null)
		{
			for(Iterator it = cmContents.iterator(); it.hasNext();)
			{
				PdfStream pStream = (PdfStream)it.next();
				pStream.setObjectNumber(destDoc.objectRun++);
			}

		}
		if(rContentList != null)
		{
			if(contentList != null)
			{
				pageStream = createStream(destDoc);
				cachedStream = createEmptyStream(destDoc);
			}
		}
		setTransparentObjs(destDoc);
		if(fontDict != null)
			setFontDict(destDoc);
		if(xObjDict != null)
			setXObjDict(destDoc);
		updateDictRefs(destDoc);
	}

  public void drawImage(String path, PdfPoint p) throws IOException, PdfException
  {
    if(path == null || path.equals(""))
      throw new PdfException(PdfMessages.getString(""));
    PdfImage image = PdfImage.create(path);
    PdfRect pdfrect = new PdfRect(p.x, p.y, PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.width()), PdfMeasurement.convertToMeasurementUnit(measurementUnit, image.height()));
    if((pdfrect = updatePageSettings(pdfrect, false)) == null)
      return;
    drawImage(image, pdfrect, null, measurementUnit);
  }

  public void drawImage(PdfImage img, PdfRect rect, double rotation) throws IOException, PdfException
  {
    if(img == null)
      throw new PdfException(PdfMessages.getString(""));
    if(rect == null)
      throw new PdfException(PdfMessages.getString(PdfAction.decode("")));
    img.store();
    img.setRotation(rotation);
    if((rect = updatePageSettings(rect, true)) == null)  
    {
      return;
    }
    else
    {
      drawImage(img, rect, null, measurementUnit);
      img.reStore();
      return;
    }
  }

  public synchronized void addWatermarkText(String text, PdfFont font, int position, double angle, boolean underlay)
    throws IOException, PdfException
  {
    if(text == null || text.equals(""))
      return;
    if(font == null)
      font = PdfFont.create("Arial", 10, 0);
    if(underlay)
    	underlayStreamCount++;
    PdfRect rect = null;
    PdfPen textPen = null;
    if(pen != null)
      textPen = (PdfPen)pen.clone();
    PdfBrush textBrush = null;
    if(brush != null)
      textBrush = (PdfBrush)brush.clone();
    int enabled = 1;
    int offset = 0;
    int mode = 1;
    Object aobj[] = {
      text, font.clone(), rect, new Integer(mode), new Integer(offset), new Integer(position), 
      new Double(angle), new Boolean(enabled != 0), new Boolean(underlay), textPen, textBrush, 
      new Integer(measurementUnit), new Boolean(throwFontGlyphNotFoundExceptionOn), 
      new String(PdfAction.decode(""))
    };
    if(textParamList == null)
      textParamList = new ArrayList();
    textParamList.add(aobj);
  }

  public void writeText(String str, double x, double y, int alignment) throws IOException, PdfException
  {
    PdfRect rect = new PdfRect(0.0D, y, PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageWidth), PdfMeasurement.convertToMeasurementUnit(this.measurementUnit, this.pageHeight - PdfMeasurement.convertToPdfUnit(this.measurementUnit, y)));
    if ((rect = updatePageSettings(rect, false)) == null)
      return;
    PdfTextFormatter formatter = (PdfTextFormatter)getTextFormatter().clone();
    formatter.setFirstLinePosition(x);
    formatter.setAlignment(alignment);
    PdfFont textFont;
    if ((textFont = this.font) == null)
    {
      this.font = PdfFont.create("Arial", 10, 0);
      textFont = this.font;
    }
    writeText(str, rect, textFont, formatter, this.measurementUnit, true);
  }

  public synchronized void addAction(int event, int actionType, String javascriptOrURI) throws PdfException
  {
      if (this.actionDict == null) this.actionDict = new PdfDict(new HashMap());
      Map<PdfName,Object> actionMap = new HashMap<PdfName,Object>();
      switch (actionType)
      {
      case 3:
    	  actionMap.put(new PdfName("Type"), new PdfName("Action"));
    	  actionMap.put(new PdfName(""), new PdfName("URI"));
    	  actionMap.put(new PdfName("URI"), new PdfString(javascriptOrURI, true));
          break;
      case 4:
          actionMap.put(new PdfName("Type"), new PdfName("Action"));
          actionMap.put(new PdfName(""), new PdfName("JavaScript"));
          actionMap.put(new PdfName(""), new PdfString(javascriptOrURI, true));
          break;
      default:
          throw new PdfException(PdfMessages.getString(""));
      }
      switch (event)
      {
      case 6:
          if (this.openActionList == null) this.openActionList = new ArrayList();
          this.openActionList.add(new PdfDict(actionMap));
          break;
      case 7:
          if (this.closeActionList == null) this.closeActionList = new ArrayList();
          this.closeActionList.add(new PdfDict(actionMap));
      }
  }

  protected void reset()
  {
    int i = this.annotList == null ? 0 : this.annotList.size();
    for (int j = 0; j < i; j++)
    {
      PdfAnnot annot = (PdfAnnot)this.annotList.get(j);
      if (annot.numbered)
      {
        annot.numbered = false;
        annot.objectRef.objNumber = 0;
      }
    }
  }
  
  // Returns the part of the text that does not fit into the rectangle
  protected synchronized String wrapText(String text, PdfRect rect, double lineWidth, PdfFont textFont, int unit, PdfTextFormatter formatter)
    throws PdfException
  {
    String line = "";
    lineWidth = PdfMeasurement.convertToPdfUnit(unit, lineWidth);
    double usedHeight = 0.0D;
    int lastBreak = -1;
    int length = text.length();
    int lineEnded = 0;
    if (formatter == null) formatter = new PdfTextFormatter();
    double scaling = formatter.getHorizontalScaling() / 100.0D;
    int index = 0;
    while (index < length)
    {
      lineEnded = 0;
      if (usedHeight + textFont.getHeight() > PdfMeasurement.convertToPdfUnit(unit, rect.height))
        return text.substring(index);
      double charWidth = textFont.getWidth(text.charAt(index), 1) + formatter.getCharSpacing();
      if ((text.charAt(index) == ' ') && (formatter.getWordSpacing() != 0.0D)) 
    	  charWidth += formatter.getWordSpacing();
      if ((scaling >= 0.0D) && (scaling != 1.0D)) charWidth *= scaling;
      if (charWidth > PdfMeasurement.convertToPdfUnit(unit, rect.width))
      {
        String message = PdfMessages.getString(PdfAction.decode(""));
        throw new PdfException(message);
      }
      if ((text.charAt(index) == ' ') || (text.charAt(index) == '\t') || (text.charAt(index) == '\n')) lastBreak = line.length();
      if ((text.charAt(index) == '\n') || (lineWidth + charWidth > PdfMeasurement.convertToPdfUnit(unit, rect.width)))
      {
        if (usedHeight + textFont.getHeight() <= PdfMeasurement.convertToPdfUnit(unit, rect.height))
        {
          usedHeight += textFont.getHeight();
          if (lastBreak != -1)
          {
            String kept = line.substring(0, lastBreak);
            index -= line.length() - kept.length();
          }
          else
          {
            index--;
          }
          lineWidth = 0.0D;
          lastBreak = -1;
          line = "";
          lineEnded = 0;
        }
        else
        {
          if (lastBreak != -1) index -= line.length();
          return text.substring(index);
        }
      }
      else
      {
        line = line + text.charAt(index);
        lineWidth += charWidth;
      }
      index++;
    }
    if ((lineEnded != 0) || (usedHeight + textFont.getHeight() > PdfMeasurement.convertToPdfUnit(unit, rect.height)))
      return line;
    else
      return "";
  }


	// saves the graphics state before a shape is drawn
	void appendOperator(StringBuffer content)
	{
		content.append(ContentOperators.OPTR_CS_SaveGS);
	}

	// restores the graphics state after a shape
	void appendClosingOperator(StringBuffer content)
	{
		content.append(ContentOperators.OPTR_CS_RestoreGS);
	}

	void appendTrailingOperator(StringBuffer content)
	{
		content.append(ContentOperators.OPTR_CS_RestoreGS);
	}

	// moves to the point (page coordinates in the measurement unit)
	protected StringBuffer drawInternalLine(double x, double y) throws IOException
	{
		PdfPoint p = new PdfPoint(x, y);
		p = updatePageSettings(p);
		x = PdfMeasurement.convertToPdfUnit(measurementUnit, p.x) + negOffsetX;
		y = PdfMeasurement.convertToPdfUnit(measurementUnit, p.y);
		y = pageHeight - y + negOffsetY;
		StringBuffer line = new StringBuffer();
		line.append(PdfWriter.formatNumber(x) + " " + PdfWriter.formatNumber(y) + PdfAction.decodeString(""));
		currentX = x;
		currentY = y;
		return line;
	}

	// content of the stream followed (append) or preceded by the extra bytes
	ByteBuffer mergeBuffers(ByteBuffer stream, ByteBuffer extra, boolean append)
	{
		ByteBuffer a = append ? stream : extra;
		ByteBuffer b = append ? extra : stream;
		int lenA = a == null ? 0 : a.limit();
		int lenB = b == null ? 0 : b.limit();
		byte[] data = new byte[lenA + lenB];
		for (int i = 0; i < lenA; i++)
			data[i] = a.get(i);
		for (int i = 0; i < lenB; i++)
			data[lenA + i] = b.get(i);
		return ByteBuffer.wrap(data);
	}

	// Returns a cached name made unique by two random numbers appended to the given name.
	String uniqueName(String fontName)
	{
		synchronized (lock)
		{
			if (fontCache == null)
				fontCache = new Hashtable();
			String mapName = (String) fontCache.get(fontName);
			if (mapName == null)
			{
				Random rand = new Random();
				int rand2 = rand.nextInt(500);
				int rand3 = rand.nextInt(999);
				mapName = fontName + "" + String.valueOf(rand2) + PdfAction.decodeString("") + String.valueOf(rand3);
				fontCache.put(fontName, mapName);
			}
			return mapName;
		}
	}

	// point of the bounds (top left corner at x, y in points) named by the alignment flags
	PdfPoint alignPoint(double x, double y, PdfRect bounds, int alignment)
	{
		double w = PdfMeasurement.convertToPdfUnit(measurementUnit, bounds.width);
		double h = PdfMeasurement.convertToPdfUnit(measurementUnit, bounds.height);
		if ((alignment & 2) == 2)
			x += w / 2;
		else if ((alignment & 4) == 4)
			x += w;
		if ((alignment & 0x20) == 0x20)
			y -= h / 2;
		else if ((alignment & 0x40) == 0x40)
			y -= h;
		return new PdfPoint(x, y);
	}

	// the point of the page in points from the top left, margins taken in; the
	// caller flips or turns it into PDF user space for the page rotation
	PdfPoint convertPointToPage(PdfPoint point, int unit)
	{
		int oldUnit = measurementUnit;
		measurementUnit = unit;
		try
		{
			PdfPoint p = updatePageSettings(new PdfPoint(point.x, point.y));
			double x = PdfMeasurement.convertToPdfUnit(unit, p.x) + negOffsetX;
			double y = PdfMeasurement.convertToPdfUnit(unit, p.y) - negOffsetY;
			return new PdfPoint(x, y);
		}
		finally
		{
			measurementUnit = oldUnit;
		}
	}

	// prepares the page for reading its dictionary
	void initRead()
	{
		resourceMap = new HashMap();
	}

	public PdfBrush getBrush()
	{
		if (brush == null)
			brush = new PdfBrush();
		return brush;
	}

	public synchronized void addAnnotation(PdfAnnot annotation) throws PdfException
	{
		if (annotList == null)
			annotList = new ArrayList();
		annotList.add(annotation.encode(this));
	}

	// numbers the annotations of the page for the output document
	void prepareAnnotations(PdfStdDocument destDoc) throws IOException, PdfException
	{
		int size = annotList == null ? 0 : annotList.size();
		for (int i = 0; i < size; i++)
		{
			PdfAnnot a = (PdfAnnot) annotList.get(i);
			if (a.annotDict.getObjectNumber() == 0)
			{
				a.annotDict.setObjectNumber(destDoc.objectRun++);
				a.numbered = true;
				a.objectRef = a.annotDict;
				a.set(originDoc, destDoc);
			}
		}
	}

	void updateAnnotations(PdfStdDocument destDoc) throws IOException, PdfException
	{
		prepareAnnotations(destDoc);
	}

	// brings the resources read with the page into the output document
	void updateResources(PdfStdDocument destDoc) throws IOException, PdfException
	{
		if (rResources == null || originDoc == null || originDoc == destDoc)
			return;
		Iterator it = rResources.values().iterator();
		while (it.hasNext())
			destDoc.updateIndirectRefs(originDoc, (PdfObject) it.next(), true);
	}

	// the resource entries of the page content (used for appearance streams)
	void fillResources(PdfStdDocument doc, HashMap resourceMap) throws IOException, PdfException
	{
		if (fontDict != null)
			setFontDict(doc);
		if (xObjDict != null)
			setXObjDict(doc);
		mergeResources(doc, resourceMap);
	}

	void mergeResources(PdfStdDocument doc, HashMap indRefMap) throws IOException, PdfException
	{
		Map xObjMap = new HashMap();
		if (xObjIndRefDict != null)
		{
			Iterator keyIter = xObjDict.getMap().keySet().iterator();
			while (keyIter.hasNext())
			{
				PdfObject key = (PdfObject) keyIter.next();
				PdfName val = (PdfName) xObjIndRefDict.getValue(key);
				PdfObject val2 = xObjIndRefDict.getValue(val);
				xObjMap.put(val, val2);
			}
			indRefMap.put(XOBJ, new PdfDict(xObjMap));
		}
		if (fontIndRefDict != null)
			indRefMap.put(FONT, fontIndRefDict.clone());
		if (rResources != null)
		{
			for (Iterator it = rResources.keySet().iterator(); it.hasNext();)
			{
				PdfName name = (PdfName) it.next();
				if (name.equals(PROCSET))
					continue;
				PdfObject value = (PdfObject) rResources.get(name);
				PdfObject resValue = (PdfObject) originDoc.reader.resolveObject(value).clone();
				if (resValue.flags == 10 || resValue instanceof PdfStream)
					resValue = value;
				if (name.equals(FONT))
				{
					if (resValue instanceof PdfDict)
					{
						for (Iterator k = ((PdfDict) resValue).entries.keySet().iterator(); k.hasNext();)
						{
							PdfObject obj = (PdfObject) ((PdfDict) resValue).entries.get(k.next());
							doc.updateIndirectRefs(originDoc, obj, true);
						}
					}
				}
				else
					doc.updateIndirectRefs(originDoc, resValue, true);
				if (name.equals(XOBJ))
				{
					Map map = ((PdfDict) resValue).getMap();
					for (Iterator k = xObjMap.keySet().iterator(); k.hasNext();)
					{
						Object key2 = k.next();
						map.put(key2, xObjMap.get(key2));
					}
				}
				else if (name.equals(FONT) && fontDict != null)
				{
					Map map = ((PdfDict) resValue).getMap();
					for (Iterator k = fontIndRefDict.entries.keySet().iterator(); k.hasNext();)
					{
						Object key2 = k.next();
						map.put(key2, fontIndRefDict.entries.get(key2));
					}
				}
				indRefMap.put(name, resValue);
			}
		}
		if (transparentObjs != null)
		{
			Map map2 = null;
			PdfObject egs = (PdfObject) indRefMap.get(new PdfName(""));
			if (egs == null)
			{
				map2 = new HashMap();
				indRefMap.put(new PdfName(""), new PdfDict(map2));
			}
			else
				map2 = ((PdfDict) egs).getMap();
			for (Iterator k = transparentObjs.keySet().iterator(); k.hasNext();)
			{
				Object key3 = k.next();
				PdfExtGraphicState g1 = (PdfExtGraphicState) transparentObjs.get(key3);
				map2.put(key3, new PdfIndirectReference(g1.dict.objNumber, 0));
			}
		}
	}

	void writeActions(PdfStdDocument doc) throws IOException, PdfException
	{
		if (actionDict == null)
			return;
		List[] lists = { openActionList, closeActionList };
		for (int l = 0; l < lists.length; l++)
		{
			if (lists[l] == null)
				continue;
			for (int i = 0, size = lists[l].size(); i < size; ++i)
			{
				PdfDict action = (PdfDict) lists[l].get(i);
				doc.offset[action.getObjectNumber()] = doc.bytesWritten;
				doc.bytesWritten += doc.writer.writeIndirectObject(action);
			}
		}
		doc.offset[actionDict.getObjectNumber()] = doc.bytesWritten;
		doc.bytesWritten += doc.writer.writeIndirectObject(actionDict);
	}

	public synchronized void addFooterText(String text, PdfFont font, PdfRect rect, int alignment,
			int firstLinePosition, int position, boolean underlay) throws IOException, PdfException
	{
		addHeaderOrFooterText(text, font, rect, alignment, firstLinePosition, position, underlay, false);
	}

	public synchronized void addHeaderText(String text, PdfFont font, PdfRect rect, int alignment,
			int firstLinePosition, int position, boolean underlay) throws IOException, PdfException
	{
		addHeaderOrFooterText(text, font, rect, alignment, firstLinePosition, position, underlay, true);
	}

	// queues the text, placed at the top or bottom of the page, until the page is written
	private void addHeaderOrFooterText(String text, PdfFont font, PdfRect rect, int alignment,
			int firstLinePosition, int position, boolean underlay, boolean header) throws IOException, PdfException
	{
		if (text == null || text.equals(""))
			return;
		if (rect == null)
			throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
		if (font == null)
			font = PdfFont.create("Arial", 10, 0);
		if (underlay)
			++underlayStreamCount;
		double width = Math.min(rect.width, pageWidth);
		double height = Math.min(rect.height, header ? pageHeaderHeight : pageFooterHeight);
		int align1 = position & 0xF;
		int align2 = position & 0xF0;
		PdfRect tRect = header ? getAlignedRect(align1, align2, width, height)
				: alignRectFromBottom(align1, align2, width, height);
		PdfPen tpen = pen == null ? null : (PdfPen) pen.clone();
		PdfBrush tbrush = brush == null ? null : (PdfBrush) brush.clone();
		Object[] param = { text, font.clone(), tRect.clone(), new Integer(alignment),
				new Integer(firstLinePosition), new Integer(position), new Double(0.0),
				Boolean.TRUE, new Boolean(underlay), tpen, tbrush, new Integer(measurementUnit),
				new Boolean(throwFontGlyphNotFoundExceptionOn), new String(PdfAction.decodeString("")) };
		if (textParamList == null)
			textParamList = new ArrayList();
		textParamList.add(param);
	}

	public synchronized void drawArc(PdfRect rect, double startAngle, double sweepAngle) throws IOException
	{
		startAngle = -startAngle;
		double sA = startAngle;
		rect = updatePageSettings((PdfRect) rect.clone(), true);
		if (rect == null)
			return;
		if (PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x) + pageLeftMargin > pageWidth - pageRightMargin)
			return;
		if (PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y) + pageTopMargin + pageHeaderHeight > pageHeight - pageBottomMargin)
			return;
		rect.x = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.x) + negOffsetX;
		rect.y = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y);
		rect.y = pageHeight - rect.y + negOffsetY;
		rect.width = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.width);
		rect.height = PdfMeasurement.convertToPdfUnit(measurementUnit, rect.height);
		double x = rect.x + rect.width / 2.0;
		double y = rect.y - rect.height / 2.0;
		double a = rect.width / 2.0;
		double b = rect.height / 2.0;
		sA += 180.0;
		double rA = Math.PI * sA / 180.0;
		StringBuffer arcString = new StringBuffer();
		appendOperator(arcString);
		arcString.append(setPenBrush(false, true));
		arcString.append("" + PdfWriter.formatNumber(x - a * Math.cos(rA)) + PdfAction.decodeString("")
				+ PdfWriter.formatNumber(y - b * Math.sin(rA)) + "");
		// The arc is drawn in segments of at most 90 degrees.
		double arcAngle = startAngle;
		while (sweepAngle > 90.0)
		{
			arcString.append(drawShortArc(rect.x, rect.y, rect.width, rect.height, arcAngle, arcAngle - 90.0));
			sweepAngle -= 90.0;
			arcAngle -= 90.0;
		}
		if (sweepAngle != 0.0)
			arcString.append(drawShortArc(rect.x, rect.y, rect.width, rect.height, arcAngle, arcAngle - sweepAngle));
		arcString.append(PdfAction.decodeString(""));
		appendOperator2(arcString);
		if (contentStream == null)
			contentStream = new PdfByteOutputStream();
		contentStream.write(arcString.toString().getBytes());
	}
}
