package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;
import com.levigo.jbig2.decoder.arithmetic.CX;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class DocumentContext extends PdfObject2 implements Usable, Cloneable {

	protected double negOffsetX;
	protected double negOffsetY;
	protected boolean moveCursor;
	protected double cursorPosX;
	protected double cursorPosY;
	protected double pageHeight;
	protected double pageWidth;
	protected boolean isLastItemShape;
	protected PdfBrush brush;
	protected PdfPen pen;
	protected PdfByteOutputStream contentStream;
	protected PdfDict fontDict;
	protected PdfDict fontIndRefDict;
	protected PdfFont font;
	protected double currentX;
	protected double currentY;
	boolean embedAllGlyphs;
	protected boolean throwFontGlyphNotFoundExceptionOn;
	int pageIndex;
	PdfArray annotArray;

	protected synchronized void writeText(String text, PdfRect bounds,
			PdfFont font, PdfTextFormatter formatter, int metric,
			boolean queueCall, PdfRect targetBounds, boolean isLabel,
			boolean optimizeFont) throws IOException, PdfException {
		if ((font != null) && (bounds != null) && (text != null)) {
			if (text.equals("") && !embedAllGlyphs) {
				return;
			}
		} else {
			throw new PdfException(PdfMessages.getString(CX.E("")));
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
				+ (float) font.getUnderlineThickness() / font.getUnitsPerEm()
				* 0.012;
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
		textContent.append(CX.E(""));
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
						+ CX.E(""));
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
						+ PdfWriter.E(underlineThickness) + CX.E(""));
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
						+ CX.E("")
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
				underlineTextContent.append(CX.E(""));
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
						+ PdfWriter.E(strikeoutSize) + CX.E(""));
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
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
				strikeoutTextContent.append(CX.E(""));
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
						+ PdfWriter.E(underlineThickness) + CX.E(""));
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
						+ CX.E("")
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
				strikeoutTextContent.append(CX.E("")
						+ PdfWriter.E(strikeoutSize) + PdfAction.E(""));
				strikeoutTextContent
						.append(PdfWriter.E(strikeoutStartX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY)
								+ CX.E(""));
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
										true, true) + CX.E(""));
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
						+ PdfWriter.E(underlineThickness) + CX.E(""));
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
						+ CX.E("")
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
				underlineTextContent.append(CX.E(""));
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
						+ PdfWriter.E(strikeoutSize) + CX.E(""));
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
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
				strikeoutTextContent.append(CX.E(""));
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
						+ PdfWriter.E(underlineThickness) + CX.E(""));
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
						+ CX.E("")
						+ getColorsAndColorSpace(font.getColor(),
								true, true) + PdfAction.E(""));
				underlineTextContent.append(CX.E(""));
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
						+ PdfWriter.E(strikeoutSize) + CX.E(""));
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
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
				strikeoutTextContent.append(CX.E(""));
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
										+ ((x + 1 < tokens.length) ? CX.E("") : ""), throwFontGlyphNotFoundExceptionOn), "UTF-8")));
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
              PdfString.escape(new String(font.updateGlyphList((String)textLines.get(0), throwFontGlyphNotFoundExceptionOn), CX.E("")))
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
								+ PdfWriter.E(underlineThickness) + CX.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						underlineTextContent.append(CX.E(""));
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
								+ PdfWriter.E(strikeoutSize) + CX.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						strikeoutTextContent.append(CX.E(""));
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
								+ PdfWriter.E(underlineThickness) + CX.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						underlineTextContent.append(CX.E(""));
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
								+ PdfWriter.E(strikeoutSize) + CX.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						strikeoutTextContent.append(CX.E(""));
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
							textContent.append(CX.E(""));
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
								+ PdfWriter.E(underlineThickness) + CX.E(""));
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
											+ CX.E("")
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
											+ CX.E("")
											+ getColorsAndColorSpace(
													font.getColor(), true,
													true) + PdfAction.E(""));
						}
						underlineTextContent.append(CX.E(""));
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
								+ PdfWriter.E(strikeoutSize) + CX.E(""));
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
									+ CX.E("")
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
											+ CX.E("")
											+ getColorsAndColorSpace(
													font.getColor(), true,
													true) + PdfAction.E(""));
						}
						strikeoutTextContent.append(CX.E(""));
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
								+ PdfWriter.E(underlineThickness) + CX.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ PdfAction.E(""));
						underlineTextContent.append(PdfWriter
								.E(underlineStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(underlineStartY1)
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						underlineTextContent.append(CX.E(""));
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
								+ PdfWriter.E(strikeoutSize) + CX.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ PdfAction.E(""));
						strikeoutTextContent.append(PdfWriter
								.E(strikeoutStartX1 + colWidth - negOffsetX)
								+ ' '
								+ PdfWriter.E(strikeoutStartY1)
								+ CX.E("")
								+ getColorsAndColorSpace(font.getColor(),
										true, true) + PdfAction.E(""));
						strikeoutTextContent.append(CX.E(""));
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
							String[] tokens = textContent1.split(CX.E(""));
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
							textContent.append(CX.E(""));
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
			textContent.append(CX.E(""));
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
		textContent.append(CX.E(""));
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

}
