/*
 * Builds an image and, when the soft mask's shader yields a mask image, uses the mask to set the
 * opacity of each pixel.
 */
package com.brinemex.pdfone;

import java.awt.image.BufferedImage;

/**
 * Image drawn with its soft mask: the mask image gives the opacity of
 * each pixel.
 */
class SoftMaskedImage extends JBIG2ImageBase
{
	SoftMaskedImage(ImageStreamData img)
	{
		super(img);
	}

	BufferedImage constructImage()
	{
		BufferedImage img = super.constructImage();
		// When the base class gives no image, CCITT decoding is tried next.
		if (img == null && source != null)
			img = new SimpleGlyph(source).constructImage();
		if (img == null || source.softMask == null
				|| source.softMask.shader == null)
			return getSoftMaskedImage(img);
		BufferedImage mask = source.softMask.shader.constructImage();
		if (mask == null)
			return img;
		int w = img.getWidth(), h = img.getHeight();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				// Nearest-neighbour lookup scales the mask to the image: for a mask 50 wide on an
				// image 200 wide, x = 130 reads mask column 130*50/200 = 32.
				int m = mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h);
				// Only the low (blue) byte of the mask pixel becomes the alpha; for a gray mask it
				// equals the gray level.
				int alpha = m & 0xff;
				out.setRGB(x, y, (alpha << 24) | (img.getRGB(x, y) & 0xffffff));
			}
		return out;
	}
}
