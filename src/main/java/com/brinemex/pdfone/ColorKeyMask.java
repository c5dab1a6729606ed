package com.brinemex.pdfone;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

/**
 * Mask of an image: either color ranges (pixels with all components in
 * the ranges are not painted) or a stencil image (pixels where the mask
 * sample is 1 are not painted).
 */
class ColorKeyMask
{
	// min and max of each component, 0..255
	int[] ranges;

	// stencil mask image
	PdfImage maskImage;

	ColorKeyMask(PdfObject mask, ContentStreamRenderer device)
			throws IOException, PdfException
	{
		if (mask instanceof PdfArray)
		{
			List l = ((PdfArray) mask).getList();
			ranges = new int[l.size()];
			for (int i = 0; i < ranges.length; i++)
			{
				PdfObject o = device.getObject((PdfObject) l.get(i));
				ranges[i] = o instanceof PdfNumber ? (int) ((PdfNumber) o)
						.getVal() : 0;
			}
		}
		else if (mask instanceof PdfStream)
			maskImage = new PdfImage(mask, false, device);
	}

	// the image with the masked pixels made transparent
	BufferedImage apply(BufferedImage img)
	{
		int w = img.getWidth(), h = img.getHeight();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		BufferedImage stencil = null;
		if (maskImage != null)
		{
			maskImage.isImageMask = true;
			maskImage.decodeArray = new double[] { 1, 0 };
			stencil = new Glyph(maskImage).constructImage();
		}
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int rgb = img.getRGB(x, y);
				boolean masked;
				if (stencil != null)
				{
					int sx = x * stencil.getWidth() / w, sy = y * stencil.getHeight() / h;
					masked = (stencil.getRGB(sx, sy) >>> 24) != 0;
				}
				else
					masked = inRanges(rgb);
				out.setRGB(x, y, masked ? 0 : (rgb | 0xff000000));
			}
		return out;
	}

	// gray (1 range) or RGB (3 ranges) value within the ranges
	private boolean inRanges(int rgb)
	{
		if (ranges == null || ranges.length < 2)
			return false;
		int[] c = { (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff };
		int n = Math.min(ranges.length / 2, 3);
		for (int i = 0; i < n; i++)
			if (c[i] < ranges[2 * i] || c[i] > ranges[2 * i + 1])
				return false;
		return true;
	}
}
