package com.brinemex.pdfone;

import com.levigo.jbig2.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class PdfPageImageElement extends PdfPageElement {
	JBIG2ImageBase imageSource;
	Color maskColor;

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(PdfPoint.unscrambleString(""));
		buffer.append(super.toString());
		buffer.append(Utils.E("") + getImageWidth());
		buffer.append(PdfPoint.unscrambleString("") + getImageHeight());
		buffer.append(Utils.E("") + getBitsPerComponent());
		buffer.append(PdfPoint.unscrambleString("") + isMaskedImage());
		buffer.append(Utils.E("") + isInlineImage());
		buffer.append(PdfPoint.unscrambleString(""));
		return buffer.toString();
	}

	public int getAlternateColorSpaceType() {
		return imageSource.imageInfo.colorSpace.colorSpaceSubtype;
	}

	PdfPageImageElement() {
		super();
		elementType = 2;
	}

	PdfPageImageElement(
		int pageNum, JBIG2ImageBase imageSource, Rectangle2D boundingRect) {
		this();
		this.imageSource = imageSource;
		this.boundingRect = boundingRect;
		this.pageNum = pageNum;
	}

	PdfPageImageElement(
		int pageNum,
		JBIG2ImageBase imageSource,
		Rectangle2D boundingRect,
		Color maskColor) {
		this();
		this.imageSource = imageSource;
		this.boundingRect = boundingRect;
		this.maskColor = maskColor;
		this.pageNum = pageNum;
	}

	public boolean isMaskedImage() {
		return imageSource.imageInfo.masked;
	}

	public boolean isInlineImage() {
		return imageSource.imageInfo.inline;
	}

	public int getBitsPerComponent() {
		return imageSource.imageInfo.bitsPerComponent;
	}

	public int getImageWidth() {
		return imageSource.imageInfo.width;
	}

	public int getImageHeight() {
		return imageSource.imageInfo.height;
	}

	public int getColorSpaceType() {
		return imageSource.imageInfo.colorSpace.colorSpaceId;
	}

	public Color getMaskColor() {
		// the image source's own color key mask comes first, as in getImage
		Color maskColor = imageSource.imageInfo.maskColor != null ? imageSource.imageInfo.maskColor : this.maskColor;
		return maskColor == null ? null : new Color(
			maskColor.getRed(),
			maskColor.getGreen(),
			maskColor.getBlue(),
			maskColor.getAlpha());
	}

	public BufferedImage getImage() {
		/*
		 *  Hand the color key mask to the image source when it has none
		 *  of its own, so the masked image can be constructed.
		 */
		if (imageSource.imageInfo.maskColor == null && maskColor != null) {
			imageSource.imageInfo.maskColor = maskColor;
		}

		return createImage();
	}

	private BufferedImage createImage() {
		BufferedImage image = imageSource.constructImage();

		if (PDFOne.isDemoMode()) {
			drawWatermark(image);
		}

		return image;
	}

	/**
	 * Draws a watermark on the image.
	 */
	private void drawWatermark(BufferedImage image) {

		boolean alreadyInBuild = true;

		StackTraceElement[] classStack = new Throwable().getStackTrace();

		if (classStack.length > 3) {
			if ((classStack[3].toString()).indexOf(Utils.E("")) == -1) {
				alreadyInBuild = false;
			}
		}

		if (!alreadyInBuild) {
			Graphics2D g2d = image.createGraphics();

			int nImageWidth = image.getWidth();
			int nImageHeight = image.getHeight();
			PdfPoint.unscrambleString("");

			/*
			 * Keep the watermark font size as approx. 5% of image height size.
			 */
			int x = (int) (nImageHeight * 0.05);
			int y = x;
			if (x <= 0) {
				/*
				 * x and y should not be less than or equal to zero
				 */
				x = 1;
				y = 1;
			}

			int nFontsize = (int) (x);
			if (x < 3) {
				/*
				 * Minimum font size is 3, so that the watermark stays visible.
				 */
				nFontsize = 3;
			}
			int nFontsizeInitial = nFontsize;
			Font currentFont = new Font("", Font.PLAIN,
					nFontsize);
			g2d.setFont(currentFont);
			FontMetrics metrics = g2d.getFontMetrics();
			x = metrics.stringWidth(Utils.E(""));
			try {
				while (x > nImageWidth) {
					nFontsize = nFontsize - 3;
					currentFont = currentFont.deriveFont((float) nFontsize);
					g2d.setFont(currentFont);
					x = g2d.getFontMetrics().stringWidth(PdfPoint
							.unscrambleString(""));
				}
			} catch (Exception e) {
				currentFont = new Font("", Font.PLAIN, nFontsizeInitial);
				g2d.setFont(currentFont);
			}

			x = (nImageWidth - x) / 2;
			if (x <= 0) {
				x = 1;
			}

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
					RenderingHints.VALUE_STROKE_NORMALIZE);

			g2d.setColor(Color.RED);
			g2d.drawString(
					Utils
							.E(""), x, y);

			try {
				g2d.setColor(Color.BLACK);
				g2d.setStroke(new BasicStroke(0.1f));

				TextLayout tl = new TextLayout(
						PdfPoint.unscrambleString(""), currentFont,
						g2d.getFontRenderContext());

				AffineTransform styledTextTransformer = AffineTransform
						.getTranslateInstance(x, y);
				g2d.draw(tl.getOutline(styledTextTransformer));
			} catch (Exception e) {
				// the outline is optional; the filled text is already drawn
			}

			g2d.dispose();
		}
	}

}
