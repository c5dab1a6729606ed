package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

class RedactingTextRenderer extends ContentStreamRenderer {

	private static final boolean
	isHeadlessMetrics = System.getProperties().getProperty(FdfParser.unscrambleString(""), "")
	.toLowerCase().indexOf(PdfAction.decodeString("")) != -1;
	private BufferedImage scratchImage;
	private Graphics2D scratchGraphics;

	TreeMap deferredRenderers;

	private BufferedImage pageImage;
	private Graphics2D pageGraphics;
	private ArrayList redactRegions;
	PdfRenderErrorHandler renderErrorHandler;
	Object renderCookie;
	ContentStreamProcessor contentProcessor;
	Stack handlerStack;

	/**
	 * Creates a {@code RedactingTextRenderer} to redact text.
	 * 
	 * @param pageIndex
	 *            index of the page to be processed
	 * @param redactRegList
	 *            Redactable regions
	 * @throws PdfException
	 * @throws IOException
	 */
	RedactingTextRenderer(int pageIndex, ArrayList redactRegList,
			PdfDocument doc, PdfRenderErrorHandler errorHandler,
			Object aCookie) throws PdfException, IOException {

		super(pageIndex, doc);
		redactRegions = redactRegList;
		renderErrorHandler = errorHandler;
		renderCookie = aCookie;
		contentProcessor = new ContentStreamProcessor(this, page);
		contentProcessor.skipInlineImages = true;
		deferredRenderers = new TreeMap();
		handlerStack = new Stack();
	}

	public void closeFillStrokePathUsingNonZeroWindingRule() {

	}

	public void closeFillStrokePathUsingEvenOddRule() {

	}

	public void closePath() {

	}

	public void fillPath() {

	}

	public void fillPathUsingEvenOddRule() {

	}

	public void strokePath(String operator) {

	}

	public void fillStrokePathUsingNonZeroWindingRule() {

	}

	public void fillStrokePathUsingEvenOddRule() {

	}

	public void clipPath() {

	}

	public void clipPathUsingNonZeroWindingRule() {

	}

	public void clipPathUsingEvenOddRule() {

	}

	public void moveTo(float x, float y) {

	}

	public void lineTo(float x, float y) {

	}

	public void curveTo_c(float x1, float y1, float x2, float y2, float x3, float y3) {

	}

	public void curveTo_v(float x2, float y2, float x3, float y3) {

	}

	public void curveTo_y(float x1, float y1, float x3, float y3) {

	}

	public void rectangleTo(double x, double y, double w, double h) {

	}

	public void startProcessing() {

		initGraphicsDefaults();
		pageImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		pageGraphics = pageImage.createGraphics();
		contentProcessor.runContent();
	}

	public void dispose() {

		pageGraphics.dispose();
		pageImage.flush();
		pageGraphics = null;
		pageImage = null;
		if (scratchGraphics != null) {
			scratchGraphics.dispose();
			scratchGraphics = null;
		}
		if (scratchImage != null) {
			scratchImage.flush();
			scratchImage = null;
		}
	}

	public void endOfPage() {

		if (!deferredRenderers.isEmpty()) {
			Iterator iterator = deferredRenderers.values().iterator();
			DeferredRenderer renderer = null;
			while (iterator.hasNext()) {
				renderer = (DeferredRenderer) iterator.next();
				renderer.finish();
			}
		}
	}

	public void showText(String text, String operator)
	throws PdfException, IOException {

		if (operator.equals("")) {
			processTransformation_SingleQuote();
		}

		AffineTransform savedMatrix = (AffineTransform) matrix.clone();
		matrix = (AffineTransform) FTRmMatrix.clone(); // text space
		pageGraphics.setTransform(matrix);

		HashMap cidMap = null;
		if (((FontBase) pdfViewerFont).hasCIDEncoding
				&& pdfViewerFont.fontType == 4) {
			cidMap = new HashMap();
			text = getActualtext(text, cidMap);
		} else {
			text = getActualtext(text, null);
		}

		if (pdfViewerFont.fontType == 3) {
			boolean isAdjustBtwnChar = false;
			if (!operator.equals("") && TcCharSpace == 0
					&& wordSpace == 0) {
				if (operator.equals("") || operator.equals("")) {
					isAdjustBtwnChar = false;
				}
			} else {
				isAdjustBtwnChar = true;
			}
			renderType3Text(text, operator, isAdjustBtwnChar);
		} else {
			renderText(text, operator, cidMap);

			FTRmMatrix = (AffineTransform) matrix.clone(); // text_space
			matrix = (AffineTransform) savedMatrix.clone();
			pageGraphics.setTransform(matrix);
		}
	}

	/*
	 * Extracts the characters of a TJ array, a literal string or a hex
	 * string and fills TJWidthArray accordingly.
	 */
	protected String getActualtext(String encodedTextByteString,
			HashMap cidMap) throws PdfException {

		String actualText = "";
		if (encodedTextByteString.charAt(0) == '[') {
			int index = 0;
			while (index < encodedTextByteString.length()
					&& encodedTextByteString.charAt(index) != '('
					&& encodedTextByteString.charAt(index) != '<') {
				index++;
			}
			return getTextFromSqrCurly(encodedTextByteString, cidMap);
		}
		if (encodedTextByteString.charAt(0) == '(') {
			return getTextFromCurly(encodedTextByteString, true, cidMap);
		}
		if (encodedTextByteString.charAt(0) == '<') {
			actualText = getTextFromAngle(encodedTextByteString, true, cidMap);
		}
		return actualText;
	}

	/*
	 * Decodes a hex string; whitespace is ignored and an odd last digit is
	 * padded with '0'.
	 */
	protected String getTextFromAngle(String encodedText,
			boolean initWidthArray, HashMap cidMap) throws PdfException {

		String decodedText = "";
		int index = 1;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < encodedText.length(); i++) {
			char ch = encodedText.charAt(i);
			if (ch != ' ' && ch != '\t' && ch != '\n') {
				buffer.append(ch);
			}
		}
		String hexText = buffer.toString();
		int lastIndex = hexText.length() - 1;
		String resultText;
		if (((FontBase) pdfViewerFont).hasCIDEncoding
				&& pdfViewerFont.fontType == 4) {
			if (pdfViewerFont.isEmbedded()) {
				resultText = ((CMapFont) pdfViewerFont)
				.getCIDTextForEmbFont(hexText, true, cidMap);
			} else {
				resultText = ((CMapFont) pdfViewerFont)
				.getCIDTextForNonEmbFont(hexText, true, cidMap);
			}
			decodedText = resultText;
		} else {
			while (index < lastIndex && hexText.charAt(index) != '>') {
				String hexDigits = String.valueOf(hexText.charAt(index));
				index++;
				if (hexText.charAt(index) != '>') {
					hexDigits = hexDigits + hexText.charAt(index);
				} else {
					hexDigits = hexDigits + '0';
				}
				int charCode = Integer.parseInt(hexDigits, 16);
				index++;
				decodedText = decodedText + (char) charCode;
			}
			resultText = decodedText;
		}
		if (initWidthArray) {
			TJWidthArray = new float[resultText.length() + 1];
		}
		return decodedText;
	}

	protected String getTextFromCurly(String encodedText,
			boolean initWidthArray, HashMap cidMap) throws PdfException {

		String literal = encodedText.substring(1, encodedText.length() - 1);
		String resultText;
		if (((FontBase) pdfViewerFont).hasCIDEncoding
				&& pdfViewerFont.fontType == 4) {
			if (pdfViewerFont.isEmbedded()) {
				resultText = ((CMapFont) pdfViewerFont)
				.getCIDTextForEmbFont(literal, false, cidMap);
			} else {
				resultText = ((CMapFont) pdfViewerFont)
				.getCIDTextForNonEmbFont(literal, false, cidMap);
			}
		} else {
			resultText = literal;
		}
		if (initWidthArray) {
			TJWidthArray = new float[resultText.length() + 1];
		}
		return resultText;
	}

	/*
	 * Parses a TJ array. The strings are concatenated and the numbers
	 * between them are stored in TJWidthArray at the position of the
	 * character they follow.
	 */
	protected String getTextFromSqrCurly(String encodedTextByteString,
			HashMap cidMap) throws PdfException {

		String tjText = encodedTextByteString;
		String text = "";
		String literal = "";
		String number = "";
		int depth = 0;
		boolean inString = false;
		ArrayList widthList = new ArrayList();
		int pendingCount = 0;
		int pos = 1;
		int end = tjText.length() - 1;
		StringBuilder numberBuilder = new StringBuilder();
		firstTJCharWidthBeforeParan = false;
		boolean widthAdded = false;

		while (pos < end) {
			String pendingNumber = numberBuilder.toString().trim();
			char ch = tjText.charAt(pos);
			if (ch != '(' && (ch != '<' || pendingNumber.length() <= 0)) {
				if (ch == '\\') {
					pos++;
					char escaped = tjText.charAt(pos);
					if (escaped == 'f') {
						literal = literal + '\f';
					} else if (escaped == 'b') {
						literal = literal + '\b';
					} else if (escaped == 'r') {
						literal = literal + '\r';
					} else if (escaped == 'n') {
						literal = literal + '\n';
					} else if (Character.isDigit(escaped)) {
						// octal escape with up to three digits
						int octalEnd = pos + 1;
						while (octalEnd < tjText.length() && octalEnd - pos < 3
								&& Character.isDigit(tjText.charAt(octalEnd))) {
							octalEnd++;
						}
						literal = literal
						+ (char) Integer.parseInt(tjText.substring(pos, octalEnd), 8);
						pos = octalEnd - 1;
					} else {
						literal = literal + escaped;
					}
					pos++;
					pendingCount++;
					continue;
				}
				if (ch == ')') {
					depth--;
					pos++;
					if (depth == 0) {
						String stringText = getTextFromCurly(PdfAction.decodeString("")
								+ literal + FdfParser.unscrambleString(""), false, cidMap);
						if (stringText.equals("")) {
							stringText = String.valueOf('\uffff');
						}
						int length = stringText.length();
						text = text + stringText;
						literal = "";
						inString = false;
						if (tjText.charAt(pos) != ']') {
							if (!widthAdded) {
								length++;
							}
							widthAdded = true;
							for (int k = 0; k < length; k++) {
								widthList.add(new Float(0.0F));
							}
							number = "";
							while (tjText.charAt(pos) != '(' && tjText.charAt(pos) != '<'
									&& pos < end) {
								number = number + tjText.charAt(pos);
								pos++;
							}
							if (!number.trim().equals("")
									&& !number.trim().equals(PdfAction.decodeString(""))) {
								widthList.remove(widthList.size() - 1);
								widthList.add(new Float(parseCharSpaceString(number)));
								widthAdded = true;
							}
							pendingCount = 0;
							continue;
						}
						if (!widthAdded) {
							length++;
							widthAdded = true;
						}
						for (int k = 0; k < length; k++) {
							widthList.add(new Float(0.0F));
						}
						pendingCount = 0;
						continue;
					}
					literal = literal + ch;
					pendingCount++;
					continue;
				}
				if (ch == '<' && !inString) {
					StringBuffer hexBuffer = new StringBuffer();
					hexBuffer.append(tjText.charAt(pos++));
					while (tjText.charAt(pos) != '>') {
						hexBuffer.append(tjText.charAt(pos++));
					}
					hexBuffer.append(tjText.charAt(pos));
					String hexText = getTextFromAngle(hexBuffer.toString(), false, cidMap);
					if (hexText.equals("")) {
						hexText = String.valueOf('\uffff');
					}
					int length = hexText.length();
					text = text + hexText;
					if (tjText.charAt(pos) != ']') {
						pos++;
						if (!widthAdded) {
							length++;
						}
						widthAdded = true;
						for (int k = 0; k < length; k++) {
							widthList.add(new Float(0.0F));
						}
						number = "";
						while (tjText.charAt(pos) != '(' && tjText.charAt(pos) != '<'
								&& tjText.charAt(pos) != ']') {
							number = number + tjText.charAt(pos);
							pos++;
						}
						if (!number.trim().equals("")
								&& !number.trim().equals(FdfParser.unscrambleString(""))) {
							widthList.remove(widthList.size() - 1);
							widthList.add(new Float(parseCharSpaceString(number)));
							widthAdded = true;
						} else {
							widthList.add(widthList.size() - 1, new Float(0.0F));
						}
						pendingCount = 0;
						continue;
					}
					if (!widthAdded) {
						length++;
						widthAdded = true;
					}
					for (int k = 0; k < length; k++) {
						widthList.add(new Float(0.0F));
					}
					pendingCount = 0;
					continue;
				}
				if (inString) {
					literal = literal + ch;
					pendingCount++;
				} else {
					numberBuilder.append(ch);
				}
				pos++;
				continue;
			}
			// a number collected before a string is its leading width
			if (pendingNumber.length() > 0) {
				widthList.add(new Float(parseCharSpaceString(pendingNumber)));
				widthAdded = true;
				firstTJCharWidthBeforeParan = true;
				numberBuilder.delete(0, numberBuilder.length());
			}
			if (ch != '(') {
				continue;
			}
			inString = true;
			if (++depth > 1) {
				literal = literal + ch;
				pendingCount++;
			}
			pos++;
		}
		if (pendingCount > 0) {
			for (int k = 0; k < pendingCount; k++) {
				widthList.add(new Float(0.0F));
			}
		}
		if (text.isEmpty() && numberBuilder.length() > 0) {
			widthList.add(new Float(parseCharSpaceString(numberBuilder.toString().trim())));
			numberBuilder.delete(0, numberBuilder.length());
		}
		if (widthList != null) {
			int count = text.length() + 1;
			TJWidthArray = new float[count];
			for (int k = 0; k < count; k++) {
				TJWidthArray[k] = ((Float) widthList.get(k)).floatValue();
			}
		}
		return text;
	}

	/**
	 * Lays out the text glyph by glyph. Glyphs that fall inside the redact
	 * regions are replaced in the current content handler by the equivalent
	 * width adjustments.
	 */
	protected void renderText(String encodedTextByteString, String paintMode,
			HashMap cidMap) throws PdfException, IOException {

		Object tokenizer = null;
		float xWidth = 0;

		int firstCharCode = pdfViewerFont.firstChar;
		float wordSpaceD100085 = wordSpace;
		float charSpaceD = TcCharSpace;

		if (is_cm_after_BT && !paintMode.equals("")) {
			if(pdfViewerFont.writingMode == 5){
				AffineTransform Text_Td_atrans = AffineTransform
						.getTranslateInstance(0, textWidth);
				matrix.concatenate(Text_Td_atrans);
				pageGraphics.transform(Text_Td_atrans);
			}else{
				AffineTransform Text_Td_atrans = AffineTransform
						.getTranslateInstance(textWidth, 0);
				matrix.concatenate(Text_Td_atrans);
				pageGraphics.transform(Text_Td_atrans);
			}
			is_cm_after_BT = false;
		}

		textWidth = 0.0F;
		double ascent = 0.0D;
		double descent = 0.0D;
		double height = 0.0D;
		if (pdfViewerFont.isEmbedded()) {
			FontProcessorFontInfo fontInfo = pdfViewerFont
			.getFontInfo();
			float ascenttemp = Math.abs((float) fontInfo.getAscent()
					/ fontInfo.getUnits_per_em());
			ascent = ascenttemp * fontSize;

			float descenttemp = Math.abs((float) fontInfo.getDescent()
					/ fontInfo.getUnits_per_em());
			descent = descenttemp * fontSize;

			height = ascent + descent;

		} else {
			pageGraphics.setFont(jFont);
			float jfontSize2d = jFont.getSize2D();
			float dfontSize = 50.589F;
			Font fontForBaseLine = jFont.deriveFont(dfontSize);
			FontMetrics metrics = null;
			if (isHeadlessMetrics) {
				if (scratchImage == null) {
					scratchImage = new BufferedImage(10, 10,
							BufferedImage.TYPE_INT_RGB);
					scratchGraphics = scratchImage.createGraphics();
				}
				metrics = scratchGraphics.getFontMetrics(fontForBaseLine);
			} else {
				metrics = pageGraphics.getFontMetrics(fontForBaseLine);
			} 
			ascent = metrics.getMaxAscent() / dfontSize * jfontSize2d;
			descent = metrics.getMaxDescent() / dfontSize * jfontSize2d;

			height = ascent + descent;

		}

		float tempX = TJWidthArray[0];
		float TJWidthBy1000 = 0;
		if(isRotatedText)
			TJWidthBy1000 = (-tempX / 1000) * -fontSize;
		else
			TJWidthBy1000 = (-tempX / 1000) * fontSize;

		if(pdfViewerFont.writingMode == 5){
			AffineTransform Text_Td_atrans1 = AffineTransform
					.getTranslateInstance(0, TJWidthBy1000);
			matrix.concatenate(Text_Td_atrans1);
			pageGraphics.transform(Text_Td_atrans1);
		}else{
			AffineTransform Text_Td_atrans1 = AffineTransform
					.getTranslateInstance(TJWidthBy1000, 0);
			matrix.concatenate(Text_Td_atrans1);
			pageGraphics.transform(Text_Td_atrans1);
		}

		if (encodedTextByteString.equals(""))
			return;

		boolean isRegionRedactable = false;
		int i = 0;
		float charWidthBy1000TJ = 0;
		float charWidthBySize = 0;
		ArrayList widthArrayList = new ArrayList();
		ArrayList list = new ArrayList();
		float redactedTextWidth = 0;

		if (!pdfViewerFont.isEmbedded())
			pageGraphics.setFont(jFont);

		for (int j = 0; j < encodedTextByteString.length(); j++) {
			charWidthBy1000TJ = 0;

			String displayS = String.valueOf(encodedTextByteString
					.charAt(j));
			String s1 = String.valueOf(encodedTextByteString
					.charAt(j));

			if (encodedTextByteString.charAt(j) == '\uFFFF') {
				if (encodedTextByteString.length() < TJWidthArray.length) {
					charWidthBy1000TJ += TJWidthArray[j + 1];
				}
				float x1 = (0 - charWidthBy1000TJ / 1000);
				float y1 = (0 / 1000);
				if(isRotatedText){
					x1 = x1 * -fontSize;
					y1 = y1 * -fontSize;
				}else{
					x1 = x1 * fontSize;
					y1 = y1 * fontSize;
				}

				if (TzHorizontalScale != 0) {
					x1 = x1 * TzHorizontalScale;
					y1 = y1 * TzHorizontalScale;
				}
				float displayX = x1;
				AffineTransform adtrans = null;
				if(pdfViewerFont.writingMode == 5){
					adtrans = AffineTransform
							.getTranslateInstance(0, displayX);
					matrix.concatenate(adtrans);
				}else{
					adtrans = AffineTransform
							.getTranslateInstance(displayX, 0);
					matrix.concatenate(adtrans);
				}
				pageGraphics.transform(adtrans);

				xWidth = displayX;
				textWidth = textWidth + xWidth;
				widthArrayList.add(new Float(charWidthBy1000TJ));

			} else {

				float charWidth = 0;

				if (encodedTextByteString.length() < TJWidthArray.length) {
					charWidthBy1000TJ = TJWidthArray[j + 1];
				}

				int charCodeIndex = s1.charAt(0);
				float widthIndex = 0;
				if (pdfViewerFont.fontType == 4) {
					char encByteStr = encodedTextByteString
					.charAt(j);
					if (pdfViewerFont.widths != null
							&& (encByteStr >= 0x0000 &&
									encByteStr < pdfViewerFont.widths.length)) {	
						widthIndex = pdfViewerFont.widths[encByteStr];
						if (widthIndex == Float.MIN_VALUE) {
							widthIndex = pdfViewerFont.cidDefaultWidth;
						}
					} else {
						widthIndex = pdfViewerFont.cidDefaultWidth;
					}

				} else if (pdfViewerFont.fontType == 1 
						&& !pdfViewerFont.isEmbedded()
						&& !pdfViewerFont.encodingName.equalsIgnoreCase(FdfParser.unscrambleString(""))
						&& !pdfViewerFont.encodingName.equalsIgnoreCase("") && pdfViewerFont.firstChar == 32 &&
						pdfViewerFont.widths.length == 315) {
					widthIndex = ((PdfViewerNonEmbFont) pdfViewerFont)
					.getWidthForForNonEmbChar(encodedTextByteString.charAt(j));
					if (widthIndex != -1) {
					} else {
						if (charCodeIndex < 0)
							charCodeIndex = 129 - Math.abs(charCodeIndex)
							+ 127;
						int widthArrayIndex = 0;
						if (charCodeIndex >= firstCharCode) {
							widthArrayIndex = charCodeIndex - firstCharCode;
						} else {
							widthArrayIndex = firstCharCode - charCodeIndex;
						}
						if (pdfViewerFont.widths != null
								&& (widthArrayIndex < pdfViewerFont.widths.length)) {
							widthIndex = pdfViewerFont.widths[widthArrayIndex];
						} else {
							widthIndex = ((FontBase) pdfViewerFont).defaultWidth;
						}
					}
				} else {
					if (charCodeIndex < 0)
						charCodeIndex = 129 - Math.abs(charCodeIndex)
						+ 127;
					int widthArrayIndex = 0;
					if (charCodeIndex >= firstCharCode) {
						widthArrayIndex = charCodeIndex - firstCharCode;
					} else {
						widthArrayIndex = firstCharCode - charCodeIndex;
					}

					if (pdfViewerFont.widths != null
							&& (widthArrayIndex < pdfViewerFont.widths.length)) {
						widthIndex = pdfViewerFont.widths[widthArrayIndex];
					}else {
						widthIndex = ((FontBase) pdfViewerFont).defaultWidth;
					}
				}

				float text_with_angle = 0.0F;

				if(isRotatedText){
					text_with_angle =  -fontSize;
					charWidth = (widthIndex - (charWidthBy1000TJ))
							/ 1000 * text_with_angle + charSpaceD;
					charWidthBySize = (widthIndex / 1000)
							* text_with_angle ;
				}else{
					text_with_angle =  fontSize;
					charWidth = (widthIndex - (charWidthBy1000TJ))
							/ 1000 * text_with_angle + charSpaceD;
					charWidthBySize = (widthIndex / 1000)
							* text_with_angle ;
				}


				if (displayS.equals(PdfAction.decodeString(""))) {
					charWidth = charWidth + wordSpaceD100085;
				}

				float charWidthBySizeTzComputed = charWidthBySize;
				if (TzHorizontalScale != 0) {
					charWidth = charWidth * TzHorizontalScale;
					charWidthBySizeTzComputed = charWidthBySize
							* TzHorizontalScale;
				}


				if (jFont != null) {
					isRegionRedactable = drawBaseLine(s1,
							charWidthBySizeTzComputed, ascent, descent, height);
				} else if (fontProcessorFont != null) {
					isRegionRedactable = drawBaseLineUsingFontProcessorFont(s1,
							charWidthBySizeTzComputed, ascent, descent, height);
				}

				float x = charWidth;
				float y = charWidth;

				AffineTransform atrans = null;
				if(pdfViewerFont.writingMode == 5){
					atrans = AffineTransform.getTranslateInstance(0, y);
					matrix.concatenate(atrans);
					pageGraphics.transform(atrans);
				}else{
					atrans = AffineTransform.getTranslateInstance(x, 0);
					matrix.concatenate(atrans);
					pageGraphics.transform(atrans);
				}


				textWidth = textWidth + charWidth;

				if (isRegionRedactable) {
					list.add(new Integer(j));
					float extraSpace = charSpaceD;
					if(charSpaceD != 0 && fontSize > 0)
						extraSpace = (charSpaceD / fontSize) * 1000;
					float charSpaceDValue = widthIndex - charWidthBy1000TJ + extraSpace;
					if (encodedTextByteString.charAt(j) == ' ') {
						float extraWordSpace = wordSpaceD100085;
						if(wordSpaceD100085 != 0 && fontSize > 0)
							extraWordSpace = (wordSpaceD100085 / fontSize) * 1000;
						charSpaceDValue = charSpaceDValue + extraWordSpace;
					}
					redactedTextWidth += charSpaceDValue;
					widthArrayList.add(new Float(charSpaceDValue));
				} else {
					widthArrayList.add(new Float(charWidthBy1000TJ));
				}
			}
		}

		if (handlerStack.isEmpty()) {
			tokenizer = (ContentStreamHandler) contentProcessor.tokenizer;
		} else {
			tokenizer = (ContentStreamHandler) handlerStack.peek();
		}
		if (list.size() > 0) {
			if (list.size() == encodedTextByteString.length()) {
				if (!paintMode.equals("") && !paintMode.equals("")) {
					if (TJWidthArray[0] != 0) {
						byte redactedStr[] = new StringBuffer().insert(0, PdfAction.decodeString("")).append(TJWidthArray[0])
								.append(FdfParser.unscrambleString("")).append(-redactedTextWidth).append(
								PdfAction.decodeString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					} else {
						byte redactedStr[] = new StringBuffer().insert(0, FdfParser.unscrambleString("")).append(-redactedTextWidth)
								.append(PdfAction.decodeString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					}
				} else {
					if (TJWidthArray[0] != 0) {
						byte redactedStr[] = new StringBuffer().insert(0,FdfParser.unscrambleString("")).append(TJWidthArray[0])
								.append(PdfAction.decodeString("")).append(-redactedTextWidth)
								.append(FdfParser.unscrambleString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					} else {
						byte redactedStr[] = new StringBuffer().insert(0, PdfAction.decodeString("")).append(-redactedTextWidth)
								.append(FdfParser.unscrambleString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					}
				}

			} else {
				if (cidMap != null) {
					StringBuffer redactedTextTJ = new StringBuffer();
					if (!paintMode.equals("") && !paintMode.equals("")) {
						if (TJWidthArray[0] != 0) {
							redactedTextTJ.append(new StringBuffer()
							.insert(0,PdfAction.decodeString("")).append(TJWidthArray[0])
							.append(FdfParser.unscrambleString("")).toString());
						} else {
							redactedTextTJ.append(PdfAction.decodeString(""));
						}
					} else {
						if (TJWidthArray[0] != 0) {
							redactedTextTJ.append(new StringBuffer()
							.insert(0,FdfParser.unscrambleString("")).append(TJWidthArray[0])
							.append(PdfAction.decodeString("")).toString());
						} else {
							redactedTextTJ
							.append(FdfParser.unscrambleString(""));
						}
					}
					float redactedCharSpaceWidth = 0.0F;
					float charSpaceWidth = 0.0F;
					i = 0;
					String normalizedChar = "";
					for (i = 0; i < encodedTextByteString.length(); i++) {
						charSpaceWidth = ((Float) widthArrayList.get(i))
						.floatValue();

						boolean isRedacted = list
						.contains(new Integer(i));
						if (isRedacted) {
							redactedCharSpaceWidth = redactedCharSpaceWidth
							+ charSpaceWidth;
							charSpaceWidth = 0;

						} else {
							if (redactedCharSpaceWidth != 0) {
								redactedTextTJ.append(FdfParser.unscrambleString(""));
								redactedTextTJ
								.append(redactedCharSpaceWidth * (-1));
								redactedCharSpaceWidth = 0.0F;
								redactedTextTJ
								.append(PdfAction.decodeString(""));
							}
							normalizedChar = (String) cidMap
							.get(String
									.valueOf(encodedTextByteString
											.charAt(i)));
							if (!normalizedChar.equals(""))
								redactedTextTJ.append(normalizedChar);

							if (charSpaceWidth != 0) {
								redactedTextTJ.append(FdfParser.unscrambleString(""));
								redactedTextTJ.append(charSpaceWidth);
								if (i + 1 != encodedTextByteString.length())
									redactedTextTJ.append(PdfAction.decodeString(""));
							}
						}
					}
					if ((redactedTextTJ.toString().charAt(redactedTextTJ
							.length() - 1) != '>' && charSpaceWidth == 0)) {
						redactedTextTJ.append(FdfParser.unscrambleString(""));
					}
					if (redactedCharSpaceWidth != 0) {
						redactedTextTJ.append(redactedCharSpaceWidth * (-1));
						redactedCharSpaceWidth = 0.0F;
					}
					redactedTextTJ
					.append(PdfAction.decodeString(""));
					byte redactedStr[];
					try {
						redactedStr = redactedTextTJ.toString().getBytes(
								FdfParser.unscrambleString(""));
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					} catch (UnsupportedEncodingException e) {
						throw new PdfException(
								PdfAction.decodeString(""));
					}
				} else {
					StringBuffer redactedTextTJ = new StringBuffer();
					if (!paintMode.equals("") && !paintMode.equals("")) {
						if (TJWidthArray[0] != 0) {
							redactedTextTJ.append(new StringBuffer().insert(0,
									PdfAction.decodeString("")).append(TJWidthArray[0]).append(
									FdfParser.unscrambleString("")).toString());
						} else {
							redactedTextTJ.append(PdfAction.decodeString(""));
						}
					} else {
						if (TJWidthArray[0] != 0) {
							redactedTextTJ
							.append(new StringBuffer().insert(0,
									FdfParser.unscrambleString("")).append(TJWidthArray[0]).append(
											PdfAction.decodeString("")).toString());
						} else {
							redactedTextTJ.append(FdfParser.unscrambleString(""));
						}
					}
					float redactedCharSpaceWidth = 0.0F;
					float charSpaceWidth = 0.0F;
					i = 0;

					String encByteStr;
					for (i = 0; i < encodedTextByteString.length(); i++) {
						charSpaceWidth = ((Float) widthArrayList.get(i))
						.floatValue();

						boolean isRedacted = list
						.contains(new Integer(i));
						if (isRedacted) {
							redactedCharSpaceWidth = redactedCharSpaceWidth
							+ charSpaceWidth;
							charSpaceWidth = 0;
						} else {
							if (redactedCharSpaceWidth != 0) {
								redactedTextTJ.append(FdfParser.unscrambleString(""));
								redactedTextTJ
								.append(redactedCharSpaceWidth * (-1));
								redactedCharSpaceWidth = 0.0F;
								redactedTextTJ.append(PdfAction.decodeString(""));
							}
							encByteStr = String.valueOf(encodedTextByteString
									.charAt(i));
							switch (encodedTextByteString.charAt(i)) {
							case '\\':
								encByteStr = FdfParser.unscrambleString("");
								break;

							case '(':
								encByteStr = PdfAction.decodeString("");
								break;

							case ')':
								encByteStr = FdfParser.unscrambleString("");
								break;

							case '\b':
								encByteStr = PdfAction.decodeString("");
								break;

							case '\n':
								encByteStr = FdfParser.unscrambleString("");
								break;

							case '\r':
								encByteStr = PdfAction.decodeString("");
								break;

							case 65535:
								encByteStr = "";
								break;
							}
							redactedTextTJ.append(encByteStr);

							if (charSpaceWidth != 0) {
								redactedTextTJ.append(FdfParser.unscrambleString(""));
								redactedTextTJ.append(charSpaceWidth);
								if (i + 1 != encodedTextByteString.length())
									redactedTextTJ.append(PdfAction.decodeString(""));
							}
						}
					}
					if ((redactedTextTJ.toString().charAt(
							redactedTextTJ.length() - 1) != ')'
							|| redactedTextTJ.toString().endsWith(FdfParser.unscrambleString("")))
							&& charSpaceWidth == 0) {
						redactedTextTJ.append(PdfAction.decodeString(""));
					}

					if (redactedCharSpaceWidth != 0) {
						redactedTextTJ.append(redactedCharSpaceWidth * (-1));
						redactedCharSpaceWidth = 0.0F;
					}
					redactedTextTJ
					.append(FdfParser.unscrambleString(""));
					byte redactedStr[];
					try {
						redactedStr = redactedTextTJ.toString().getBytes(
								PdfAction.decodeString(""));
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					} catch (UnsupportedEncodingException e) {
						throw new PdfException(FdfParser.unscrambleString(""));
					}
				}
			}
		}

	}

	/**
	 * Passes a render error to the PdfRenderErrorHandler, if one is set.
	 */
	public void sendRenderError(Throwable renderError) {

		if (renderErrorHandler != null) {
			renderErrorHandler.onRenderError(renderCookie, renderError);
		}
	}


	protected void processTransformation_SingleQuote() { // paintMode = '

		AffineTransform Text_TL_atrans = AffineTransform.getTranslateInstance(
				0, textLead);
		if(lastTd_GState != null) {
			matrix = (AffineTransform) lastTd_GState.clone();
		}
		matrix.concatenate(Text_TL_atrans);
		lastTd_GState = (AffineTransform) matrix.clone();
		FTRmMatrix = (AffineTransform) matrix.clone();
	}


	protected void renderType3Text(String encodedTextByteString,
			String paintMode, boolean isAdjustBtwnChar) throws PdfException,
			IOException {

		if (encodedTextByteString.equals(""))
			return;

		int FirstCharCode = pdfViewerFont.firstChar;
		Type3FontGlyphs type3Font = (Type3FontGlyphs) pdfViewerFont;
		double[] fontMatrix = type3Font.getFontMatrix();

		float wordSpace = 0;
		float charSpaceDValue = 0;
		if (isAdjustBtwnChar) {
			wordSpace = this.wordSpace;
			charSpaceDValue = TcCharSpace;
		}
		textWidth = 0.0F;

		double glyph_h_base = Math.abs(type3Font.ascent);
		double glyph_h_baseBelowLine = Math.abs(type3Font.descent);
		double glyph_y = glyph_h_base;
		double glyph_y1 = glyph_h_baseBelowLine;
		double glyph_h = glyph_h_base + glyph_h_baseBelowLine;

		storeVariablesBeforeType3Operations();
		saveGraphicsState();

		if(isRotatedText)
			updateCM(-1, 0, 0, -1, 0, 0);

		updateCM((float) fontMatrix[0], (float) (fontMatrix[1]), (float) (fontMatrix[2]),
				(float) fontMatrix[3], (float) fontMatrix[4], (float) fontMatrix[5]);

		double fontSizeMatrix[] = new double[] { fontSize, 0, 0, fontSize, 0, 0 };

		if (type3Font.getResources() != null)
			pushToMiscResourceStack(type3Font.getResources());

		updateCM((float) fontSizeMatrix[0], (float) fontSizeMatrix[1], (float) fontSizeMatrix[2],
				(float) fontSizeMatrix[3], (float) fontSizeMatrix[4], (float) fontSizeMatrix[5]);

		float tempX = TJWidthArray[0];
		float TJWidthBy1000 = 0;
		if(isRotatedText)
			TJWidthBy1000 = -tempX / type3Font.getBaseWidth() * -1;
		else
			TJWidthBy1000 = -tempX / type3Font.getBaseWidth() * 1;

		if(pdfViewerFont.writingMode == 5){
			updateCM(1, 0, 0, 1, 0, TJWidthBy1000);
		}else{
			updateCM(1, 0, 0, 1, TJWidthBy1000, 0);
		}

		pageGraphics.setTransform(matrix);
		AffineTransform txRm_to_device_space_atrans = pageGraphics.getTransform();

		ArrayList widthArrayList = new ArrayList();
		ArrayList list = new ArrayList();
		byte redactedStr[] = null;
		float redactedTextWidth = 0;

		for (int i = 0; i < encodedTextByteString.length(); i++) {
			char charCode = encodedTextByteString.charAt(i);
			setCurrentType3CharCode(charCode);

			// glyph heights come from the first glyph bounds when the font has none
			float glyphBbox[];
			if (glyph_y == 0 && glyph_y1 == 0
					&& (glyphBbox = type3Font.getGlyphBounds(charCode)) != null) {
				glyph_y = Math.abs(glyphBbox[3]);
				glyph_y1 = Math.abs(glyphBbox[1]);
				glyph_h = glyph_y + glyph_y1;
			}

			float tj = 0;
			if (isAdjustBtwnChar && encodedTextByteString.length() < TJWidthArray.length) {
				tj = TJWidthArray[i + 1];
			}

			int charCodeIndex;
			if (charCode >= FirstCharCode) {
				charCodeIndex = charCode - FirstCharCode;
			} else {
				charCodeIndex = FirstCharCode - charCode;
			}

			float widthIndex;
			if (pdfViewerFont.widths != null
					&& (charCodeIndex < pdfViewerFont.widths.length)) {
				widthIndex = pdfViewerFont.widths[charCodeIndex];
			} else {
				widthIndex = ((FontBase) pdfViewerFont).defaultWidth;
			}

			float width_CharSpace_and_wordSpace_by1000;
			if(isRotatedText){
				width_CharSpace_and_wordSpace_by1000 = (widthIndex - tj / type3Font.getBaseWidth())
						* -1
						+ charSpaceDValue * 1000 / type3Font.getBaseWidth();
			}else{
				width_CharSpace_and_wordSpace_by1000 = (widthIndex - tj / type3Font.getBaseWidth())
						* 1
						+ charSpaceDValue * 1000 / type3Font.getBaseWidth();
			}
			if (charCode == ' ') {
				width_CharSpace_and_wordSpace_by1000 = width_CharSpace_and_wordSpace_by1000
				+ wordSpace * 1000 / type3Font.getBaseWidth();
			}

			float charWidth_CharSpace_and_wordSpace = width_CharSpace_and_wordSpace_by1000
			* TzHorizontalScale;
			textWidth = textWidth + charWidth_CharSpace_and_wordSpace;

			updateCM(1, 0, 0, 1, charWidth_CharSpace_and_wordSpace, 0);
			AffineTransform txRm1_to_device_space = AffineTransform
			.getTranslateInstance(charWidth_CharSpace_and_wordSpace, 0);

			Rectangle2D txRm1_to_device_space_rect;
			if(isRotatedText){
				txRm1_to_device_space_rect = new Rectangle2D.Double(
						textWidth - charWidth_CharSpace_and_wordSpace
						- charWidth_CharSpace_and_wordSpace, 0 - glyph_y1,
						charWidth_CharSpace_and_wordSpace, glyph_h);
			}else{
				txRm1_to_device_space_rect = new Rectangle2D.Double(
						textWidth - charWidth_CharSpace_and_wordSpace, 0 - glyph_y,
						charWidth_CharSpace_and_wordSpace, glyph_h);
			}

			if (isInsideRedactRegions(txRm1_to_device_space_rect,
					txRm_to_device_space_atrans)) {
				list.add(new Integer(i));
				float redactedCharWidth = widthIndex * type3Font.getBaseWidth() - tj
						+ charSpaceDValue * 1000 / type3Font.getBaseWidth();
				if (charCode == ' ') {
					redactedCharWidth = redactedCharWidth
					+ wordSpace * 1000 / type3Font.getBaseWidth();
				}
				redactedTextWidth += redactedCharWidth;
				widthArrayList.add(new Float(redactedCharWidth));
			} else {
				widthArrayList.add(new Float(tj));
			}
			pageGraphics.transform(txRm1_to_device_space);
		}

		storeTextWidthAfterType3Text(textWidth, type3Font.getFontMatrix()[0]);
		restoreGraphicsState();

		if (type3Font.getResources() != null)
			popFromMiscResourceStack();

		restoreVariablesAfterType3Operations();

		Object tokenizer = null;
		if (handlerStack.isEmpty()) {
			tokenizer = (ContentStreamHandler) contentProcessor.tokenizer;
		} else {
			tokenizer = (ContentStreamHandler) handlerStack.peek();
		}

		if (list.size() > 0) {
			if (list.size() == encodedTextByteString.length()) {

				if (!paintMode.equals("") && !paintMode.equals("")) {
					if (TJWidthArray[0] != 0) {
						redactedStr = new StringBuffer().insert(0, FdfParser.unscrambleString("")).append(
								TJWidthArray[0]).append(PdfAction.decodeString("")).append(
										-redactedTextWidth).append(
										FdfParser.unscrambleString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					} else {
						redactedStr = new StringBuffer().insert(0, PdfAction.decodeString("")).append(
								-redactedTextWidth).append(FdfParser.unscrambleString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					}
				} else {
					if (TJWidthArray[0] != 0) {
						redactedStr = new StringBuffer().insert(0, PdfAction.decodeString("")).append(
								TJWidthArray[0]).append(
								FdfParser.unscrambleString("")).append(-redactedTextWidth).append(
										PdfAction.decodeString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					} else {
						redactedStr = new StringBuffer().insert(0, FdfParser.unscrambleString("")).append(
								-redactedTextWidth).append(
										PdfAction.decodeString("")).toString().getBytes();
						((ContentStreamHandler) tokenizer)
						.replaceCurrentTextWithRedactedBytes(redactedStr);
					}
				}

			} else {
				StringBuffer redactedTextTJ = new StringBuffer();
				if (!paintMode.equals("") && !paintMode.equals("")) {
					if (TJWidthArray[0] != 0) {
						redactedTextTJ.append(new StringBuffer().insert(0,
								FdfParser.unscrambleString("")).append(TJWidthArray[0])
								.append(PdfAction.decodeString("")).toString());
					} else {
						redactedTextTJ.append(FdfParser.unscrambleString(""));
					}
				} else {
					if (TJWidthArray[0] != 0) {
						redactedTextTJ.append(new StringBuffer()
						.insert(0,PdfAction.decodeString("")).append(TJWidthArray[0])
						.append(FdfParser.unscrambleString("")).toString());
					} else {
						redactedTextTJ
						.append(PdfAction.decodeString(""));
					}
				}
				float redactedCharSpaceWidth = 0;
				float charSpaceWidth = 0;
				String strTempStr;
				for (int i = 0; i < encodedTextByteString.length(); i++) {
					charSpaceWidth = ((Float) widthArrayList.get(i))
					.floatValue();

					if (!list.contains(new Integer(i))) {
						if (redactedCharSpaceWidth != 0) {
							redactedTextTJ.append(PdfAction.decodeString(""));
							redactedTextTJ
							.append(redactedCharSpaceWidth * (-1));
							redactedCharSpaceWidth = 0;
							redactedTextTJ
							.append(FdfParser.unscrambleString(""));
						}
						strTempStr = String.valueOf(encodedTextByteString
								.charAt(i));
						switch (encodedTextByteString.charAt(i)) {
						case 92: // '\\'
							strTempStr = PdfAction.decodeString("");
							break;
						case 40: // '('
							strTempStr = FdfParser.unscrambleString("");
							break;
						case 41: // ')'
							strTempStr = PdfAction.decodeString("");
							break;

						case 8: // '\b'
							strTempStr = FdfParser.unscrambleString("");
							break;

						case 10: // '\n'
							strTempStr = PdfAction.decodeString("");
							break;

						case 13: // '\r'
							strTempStr = FdfParser.unscrambleString("");
							break;
						case 65535:
							strTempStr = "";
							break;
						}
						redactedTextTJ.append(strTempStr);

						if (charSpaceWidth != 0) {
							redactedTextTJ.append(PdfAction.decodeString(""));
							redactedTextTJ.append(charSpaceWidth);
							if (i + 1 != encodedTextByteString.length())
								redactedTextTJ.append(FdfParser.unscrambleString(""));
						}
					} else {
						redactedCharSpaceWidth = redactedCharSpaceWidth
						+ charSpaceWidth;
						charSpaceWidth = 0;
					}
				}

				if ((redactedTextTJ.toString()
						.charAt(redactedTextTJ.length() - 1) != ')'
						|| redactedTextTJ.toString().endsWith(PdfAction.decodeString("")))
						&& charSpaceWidth == 0) {
					redactedTextTJ.append(FdfParser.unscrambleString(""));
				}

				if (redactedCharSpaceWidth != 0) {
					redactedTextTJ.append(redactedCharSpaceWidth * (-1));
					redactedCharSpaceWidth = 0;
				}

				redactedTextTJ.append(PdfAction.decodeString(""));

				try {
					redactedStr = redactedTextTJ.toString().getBytes(
							FdfParser.unscrambleString(""));
					((ContentStreamHandler) tokenizer)
					.replaceCurrentTextWithRedactedBytes(redactedStr);
				} catch (UnsupportedEncodingException e) {
					throw new PdfException(PdfAction.decodeString(""));
				}
			}
		}
		isTd_used = true;
	}


	/**
	 * Measures the text with jFont and checks whether it falls inside a
	 * redact region.
	 * 
	 * @param strTemp
	 *            string to be checked
	 * @param width
	 *            width of the string
	 * @param ascent
	 *            ascent of the string
	 * @param descent
	 *            descent of the string
	 * @param height
	 *            height of the string
	 * @return true if the string is in a redact region
	 * @throws PdfException
	 */
	protected boolean drawBaseLine(String strTemp, float width, double ascent,
			double descent, double height) throws PdfException {

		String strTxt = strTemp;

		AffineTransform usedMatrix =  null; // saves the matrix before flipping

		if(isRotatedText == true){
			usedMatrix = (AffineTransform) matrix.clone();
			// Flips text around origin
			matrix.scale(-1, -1);
			pageGraphics.setTransform(matrix);
		}

		float y1 = 0;
		y1 = y1 + textRise;

		if (dashPattern != null) {
			setDashPattern(dashPattern, dashPhase);
		}

		PdfBrush textBrush = (PdfBrush) pdfBrush.clone();
		PdfPen textPen = (PdfPen) pdfPen.clone();

		String strStringConvert = pdfViewerFont.getEncodedTextForNonEmbFont(strTxt);
		strTxt = new String(strStringConvert);

		if (pdfViewerFont.javaFontFamilyName
				.startsWith(FdfParser.unscrambleString(""))) {
			StringBuffer bufferSymbol = new StringBuffer();
			char tempChar = 0;
			for (int si = 0; si < strTxt.length(); si++) {
				tempChar = strTxt.charAt(si);
				if (tempChar > 0x00FF) {
					tempChar = 0x0097;
				}
				bufferSymbol.append((char) (0xf000 | tempChar));
			}
			strTxt = bufferSymbol.toString();
		}

		TextLayout TxtLayout = new TextLayout(strTxt, jFont, pageGraphics
				.getFontRenderContext());
		double stringWidth = TxtLayout.getAdvance();
		
		AffineTransform txRxRm_to_device_space_atrans = pageGraphics.getTransform();
		Rectangle2D txRxRm_to_device_space_rect = null;

		if(isRotatedText == true ){
			double scaleX = txRxRm_to_device_space_atrans.getScaleX();
			double scaleY = txRxRm_to_device_space_atrans.getScaleY();
			if ((scaleX < 0 && scaleY < 0) || (scaleX > 0 && scaleY > 0)) {
				textWidth = Math.abs(textWidth);
				txRxRm_to_device_space_rect = new Rectangle2D.Double(0, 0 - textRise - ascent, stringWidth, height); // |-|
			}else {
				textWidth = Math.abs(textWidth);
				txRxRm_to_device_space_rect = new Rectangle2D.Double(0 - stringWidth, 0 - textRise -ascent, 
						stringWidth, height); // |\ /
			}
		}else{
			txRxRm_to_device_space_rect = new Rectangle2D.Double(0, 0 - textRise -ascent, 
					stringWidth, height);
		}

		Rectangle2D Glyph_Rx_rect = txRxRm_to_device_space_atrans.createTransformedShape(txRxRm_to_device_space_rect).getBounds2D();
		String fontName = ((FontBase) pdfViewerFont).fontName;
		int fontDesp = pdfViewerFont.fontDescriptor;
		int fontType = pdfViewerFont.fontType;

		TextRun atText = new TextRun(strTxt, fontName, fontType,
				fontDesp, fontSize, textBrush, textPen,
				new Point2D.Float(0, -y1), textRenderMode);
		atText.fontAscent = ((FontBase) pdfViewerFont).ascent;
		boolean isInsideRedactRegionsVal = isInsideRedactRegions(atText,
				width, Glyph_Rx_rect);

		if(isRotatedText == true) {
			matrix = (AffineTransform) usedMatrix.clone();
			pageGraphics.setTransform(matrix);
		}

		return isInsideRedactRegionsVal;
	}

	/*
	 * Checks if the text run is inside redact regions
	 */
	protected boolean isInsideRedactRegions(TextRun atText1,
			float stringWidth, Rectangle2D Glyph_Rx_rect) {

		Rectangle2D glyphRect;
		Rectangle2D intersectRect;
		FontRenderContext frc = pageGraphics.getFontRenderContext();
		if (atText1.isFreeTypeFontText()) {
			Shape outline = atText1.getTextOutline();
			if (outline.getBounds2D().getWidth() == 0
					&& outline.getBounds2D().getHeight() == 0) {

				GeneralPath glyph_Rm_gp = new GeneralPath(
						new Rectangle2D.Double(outline.getBounds2D().getX(),
								outline.getBounds2D().getY(), stringWidth,
								atText1.fontAscent / 1000.0 * atText1.getFontSize()));
				AffineTransform txRm_to_device_space_atrans = pageGraphics
				.getTransform();
				Shape txRm_to_device_space_gp = txRm_to_device_space_atrans
				.createTransformedShape(glyph_Rm_gp);
				glyphRect = txRm_to_device_space_gp.getBounds2D();
			} else {
				glyphRect = Glyph_Rx_rect;
			}
		} else {
			if (atText1.getText().length() == 0)
				return false;
			TextRun LST = null;
			LST = atText1;

			GeneralPath glyph_Rm_gp = null;
			Font f1 = pageGraphics.getFont();
			glyph_Rm_gp = (GeneralPath) createGlyphOutline(pageGraphics, f1,
					frc, LST);
			AffineTransform txRm_to_device_space_atrans_At = AffineTransform
			.getTranslateInstance(LST.position.getX(), LST.position
					.getY());

			Shape txRm_to_device_space_gpAt = glyph_Rm_gp
			.createTransformedShape(txRm_to_device_space_atrans_At);

			if (txRm_to_device_space_gpAt.getBounds2D().getWidth() == 0
					&& txRm_to_device_space_gpAt.getBounds2D().getHeight() == 0) {

				Rectangle2D normalGlyphBound = f1
				.getStringBounds(atText1.getText(), frc);
				Rectangle2D.Double txtRxRmbounds = new Rectangle2D.Double(
						normalGlyphBound.getX(), normalGlyphBound.getY(),
						stringWidth, normalGlyphBound.getHeight());
				GeneralPath charGlyph_gp = new GeneralPath(txtRxRmbounds);
				AffineTransform txtRmtodevspace_atrn = pageGraphics
				.getTransform();
				Shape txtRmtodevspace_gp = txtRmtodevspace_atrn
				.createTransformedShape(charGlyph_gp);

				glyphRect = txtRmtodevspace_gp.getBounds2D();

			} else {
				glyphRect = Glyph_Rx_rect;
			}
		}

		boolean finalResult = false;
		float threSelected = 0.4f;
		for (int i1 = 0; i1 < redactRegions.size(); i1++) {
			RedactRegion redactableRegion = (RedactRegion) redactRegions.get(i1);
			if (redactableRegion.getRegionRect().equals(glyphRect)
					|| redactableRegion.getRegionRect().contains(glyphRect)) {
				finalResult = true;
				break;
			}
			if (redactableRegion.getRegionRect().intersects(glyphRect)
					&& redactableRegion.allowsPartialOverlap()) {
				Rectangle2D regin = redactableRegion.getRegionRect();
				intersectRect = regin.createIntersection(glyphRect);
				if (intersectRect.getHeight() >= (threSelected * glyphRect
						.getHeight())
						&& intersectRect.getWidth() >= (threSelected * glyphRect
								.getWidth())) { 
					finalResult = true; 
					break;
				}
			}

			if (!finalResult) {
				// compare again with the rectangles rounded to whole units
				Rectangle2D
				regin = redactableRegion.getRegionRect();
				Rectangle r = new Rectangle((int) regin.getX(),
						(int) regin.getY(), (int) regin.getWidth(),
						(int) regin.getHeight());

				Rectangle glyphRectTemp = new Rectangle(
						(int) glyphRect.getX(),
						(int) glyphRect.getY(),
						(int) glyphRect.getWidth(),
						(int) glyphRect.getHeight());

				if (r.equals(glyphRectTemp)
						|| r.contains(glyphRectTemp)) {
					finalResult = true;
					break;
				}
				if (r.intersects(glyphRectTemp)
						&& redactableRegion.allowsPartialOverlap()) {
					intersectRect = redactableRegion.getRegionRect()
					.createIntersection(glyphRect);

					if (intersectRect.getHeight() >= (threSelected * glyphRect
							.getHeight())
							&& intersectRect.getWidth() >= (threSelected * glyphRect
									.getWidth())) {
						finalResult = true;
						break;
					}
				}
			}
		}

		return finalResult;
	}

	/*
	 * Checks if a glyph rectangle, transformed to device space, is inside
	 * redact regions
	 */
	protected boolean isInsideRedactRegions(Rectangle2D glyphRect,
			AffineTransform txRm_to_device_space_atrans) {

		Shape glyphShape = new GeneralPath(glyphRect)
		.createTransformedShape(txRm_to_device_space_atrans);
		Rectangle2D glyphBounds = glyphShape.getBounds2D();
		glyphRect = new Rectangle2D.Double(glyphBounds.getX(), glyphBounds.getY(),
				glyphBounds.getWidth(), glyphBounds.getHeight());

		boolean finalResult = false;
		float threSelected = 0.4f;
		for (int i1 = 0; i1 < redactRegions.size(); i1++) {
			RedactRegion redactableRegion = (RedactRegion) redactRegions.get(i1);
			if (redactableRegion.getRegionRect().equals(glyphRect)
					|| redactableRegion.getRegionRect().contains(glyphRect)) {
				return true;
			}
			if (redactableRegion.getRegionRect().intersects(glyphRect)
					&& redactableRegion.allowsPartialOverlap()) {
				Rectangle2D intersectRect = redactableRegion.getRegionRect()
				.createIntersection(glyphRect);
				if (intersectRect.getHeight() >= glyphRect.getHeight() * threSelected
						&& intersectRect.getWidth() >= glyphRect.getWidth() * threSelected) {
					return true;
				}
			}
			if (!finalResult) {
				Rectangle2D regin = redactableRegion.getRegionRect();
				Rectangle r = new Rectangle((int) regin.getX(), (int) regin.getY(),
						(int) regin.getWidth(), (int) regin.getHeight());
				Rectangle glyphRectTemp = new Rectangle((int) glyphRect.getX(),
						(int) glyphRect.getY(), (int) glyphRect.getWidth(),
						(int) glyphRect.getHeight());
				if (r.equals(glyphRectTemp) || r.contains(glyphRectTemp)) {
					return true;
				}
				if (r.intersects(glyphRectTemp)
						&& redactableRegion.allowsPartialOverlap()) {
					Rectangle2D intersectRect = redactableRegion.getRegionRect()
					.createIntersection(glyphRect);
					if (intersectRect.getHeight() >= glyphRect.getHeight() * threSelected
							&& intersectRect.getWidth() >= glyphRect.getWidth() * threSelected) {
						return true;
					}
				}
			}
		}
		return finalResult;
	}

	protected boolean drawBaseLineUsingFontProcessorFont(String strTemp,
			float width, double ascent, double descent, double height)
	throws PdfException, IOException {

		String strTxt = strTemp;

		AffineTransform usedMatrix =  null; // saves the matrix before flipping

		if(isRotatedText == true){
			usedMatrix = (AffineTransform) matrix.clone();
			// Flips text around origin
			matrix.scale(-1, -1);
			pageGraphics.setTransform(matrix);
		}

		float y1 = 0;
		y1 = y1 + textRise;

		if (dashPattern != null) {
			setDashPattern(dashPattern, dashPhase);
		}

		double ttfAscent = pdfViewerFont.fontProcessorFont
		.getAscent();
		double ttfDescent = pdfViewerFont.fontProcessorFont
		.getDescent();
		double UnitsPerEm = pdfViewerFont.fontProcessorFont
		.getUnits_per_em();

		AffineTransform txRxRm_to_device_space_atrans = pageGraphics
		.getTransform();
		Rectangle2D txRxRm_to_device_space_rect = null;

		if(isRotatedText){
			double scaleX = txRxRm_to_device_space_atrans.getScaleX();
			double scaleY = txRxRm_to_device_space_atrans.getScaleY();
			if (scaleX < 0 && scaleY < 0) {
				textWidth = Math.abs(textWidth);
				txRxRm_to_device_space_rect = new Rectangle2D.Double(0, 0
						- textRise - ascent, width, height);// |-|

			}else {
				textWidth = Math.abs(textWidth);
				txRxRm_to_device_space_rect = new Rectangle2D.Double(0 - width, 0
						- textRise - ascent, width, height);// | \ /
			}
		}else{
			txRxRm_to_device_space_rect = new Rectangle2D.Double(0, 0
					- textRise - ascent, width, height);
		}

		Rectangle2D txRxRm_to_device_space_rect1 = txRxRm_to_device_space_atrans
		.createTransformedShape(txRxRm_to_device_space_rect).getBounds2D();


		String fontName = ((FontBase) pdfViewerFont).fontName;
		int fontDesp = pdfViewerFont.fontDescriptor;
		int fontType = pdfViewerFont.fontType;

		TextRun atText = new TextRun(strTxt, txRxRm_to_device_space_rect1, fontName, fontType,
				fontDesp, fontSize, ttfAscent, ttfDescent, UnitsPerEm,
				(PdfBrush) pdfBrush.clone(), (PdfPen) pdfPen.clone(),
				new Point2D.Float(0, -y1), textRenderMode);

		boolean isInsideRedactRegionsVal = isInsideRedactRegions(atText,
				width, txRxRm_to_device_space_rect1);

		if(isRotatedText){
			matrix = (AffineTransform) usedMatrix.clone();
			pageGraphics.setTransform(matrix);
		}
		return isInsideRedactRegionsVal;
	}

	private Shape createGlyphOutline(Graphics2D g2d, Font f, FontRenderContext frc,
			TextRun at) {

		Shape outline = null;
		TextLayout glyph = null;

		/**
		 * If font is smaller, we unable to get the outline of the glyph. For
		 * small fonts(below 20.0) we use a big font then translate the
		 * coordinate system by suitable factor
		 * 
		 */

		double fontsize = at.getFontSize();
		if (fontsize < 20) {
			double factoredSize = 20;
			Font biggerFont = f.deriveFont((float) 20);
			glyph = new TextLayout(at.getText(), biggerFont, frc);
			outline = glyph.getOutline(AffineTransform.getScaleInstance(
					fontsize / factoredSize, fontsize / factoredSize));
		} else {
			glyph = new TextLayout(at.getText(), f, frc);
			outline = glyph.getOutline(AffineTransform.getTranslateInstance(at
					.position.getX()
					, at.position.getY()));
		}
		return outline;
	}

	public void drawInlineImage(byte[] inlineImageBytes)
	throws IOException, PdfException {

	}


	public void drawImageXObject(PdfStream imageStream, boolean isInline)
	throws IOException, PdfException {

	}

	public void setGraphicsPattern(PdfDict resources, byte[] patternStream, PatternCell patternCell)
	throws IOException, PdfException {

	}

	/*
	 * Builds the "q" operator followed by the form matrix.
	 */
	protected byte[] getBytesToRenderBeforeFormXObject(PdfObject matrixObj,
			PdfObject bboxObj) {

		String matrixString = "";
		byte[] matrixBytes = null;
		if (matrixObj != null && matrixObj instanceof PdfArray) {
			List list = ((PdfArray) matrixObj).getList();
			float tx = ((PdfNumber) list.get(4)).getFloat();
			float ty = ((PdfNumber) list.get(5)).getFloat();
			list.set(4, new PdfFloat(tx));
			list.set(5, new PdfFloat(ty));
			if (list.size() > 0) {
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					matrixString = matrixString + iterator.next();
				}
				matrixString = matrixString + PdfAction.decodeString("");
			}
			matrixBytes = matrixString.trim().getBytes();
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write('q');
		stream.write(' ');
		if (matrixBytes != null) {
			stream.write(matrixBytes, 0, matrixBytes.length);
			stream.write(' ');
		}
		return stream.toByteArray();
	}

	private byte[] renderFormXObjectBytes(byte[] formStream)
	throws IOException, PdfException {
		byte[] handlerBytes = null;
		ContentStreamProcessor formContentProcessor = new ContentStreamProcessor(this,
				formStream);
		handlerStack.push(formContentProcessor.tokenizer);
		formContentProcessor.runContent();

		handlerStack.pop();
		ByteArrayOutputStream baos = null;
		if (formContentProcessor.tokenizer instanceof ContentStreamHandler) {
			baos = ((ContentStreamHandler) formContentProcessor.tokenizer).pendingOutput;
			if ((baos==null) || (baos.size()<=0)) {
				return handlerBytes;
			}
			handlerBytes = baos.toByteArray();
		}
		return handlerBytes;
	}

	public void drawFormXObject(PdfStream formXObjectStream, String imageResName, Map xObjMap)
	throws IOException, PdfException {

		PdfDict formDict = formXObjectStream.getDictionary();
		PdfObject obj = getObject(formDict
				.getValue(new PdfName("")));

		boolean formResourcePushed = false;

		if (obj != null && obj instanceof PdfDict) {
			formResourcePushed = true;
			pushToMiscResourceStack(obj);
		}

		decompressStream(formXObjectStream);
		ByteBuffer formByteBuffer = formXObjectStream.getBuffer();
		PdfObject MatrixObj = getObject(formDict.getValue(new PdfName(
		"")));
		PdfObject BboxObj = getObject(formDict.getValue(new PdfName(
		"")));

		byte[] MatrixByte = getBytesToRenderBeforeFormXObject(MatrixObj,
				BboxObj);

		if (MatrixByte != null) {
			renderFormXObjectBytes(MatrixByte);
		}

		byte[] bArrayVector = new byte[formByteBuffer.limit()];
		formByteBuffer.get(bArrayVector, 0, formByteBuffer
				.limit());
		if (bArrayVector != null) {

			byte[] directBytes = renderFormXObjectBytes(bArrayVector);

			if (directBytes != null) {
				// the redacted form content is stored as a new stream object,
				// added to the document objects and referenced from the
				// XObject dictionary
				formXObjectStream.streamDict.entries.remove(new PdfName(
				""));
				formXObjectStream.streamBuffer = ByteBuffer.wrap(
						directBytes);
				formXObjectStream.originalObjNo = 0;
				formXObjectStream.objNumber = document.getNewObjNo(document 
						, formXObjectStream.originalObjNo);
				xObjMap
				.put(
						new PdfName(imageResName),
						new PdfIndirectReference(
								formXObjectStream.objNumber, 0));

				if (document.newObjects == null) { 
					document.newObjects = new ArrayList();
				}

				document.newObjects.add(formXObjectStream);
			}
		}

		String bt = PdfAction.decodeString("");
		byte[] btP = bt.getBytes();
		renderFormXObjectBytes(btP);

		if (formResourcePushed) {
			popFromMiscResourceStack();
		}

	}
}
