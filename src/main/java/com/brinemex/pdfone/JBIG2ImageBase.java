package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;

/**
 * An image of a page content stream, painted into the unit square of the
 * current transformation. This class decodes image samples that need no
 * image filter; the subclasses decode the other kinds.
 */
class JBIG2ImageBase extends Renderable
{
	// the image being decoded (the names come from the decoders using it)
	PdfImage pdfImage;

	PdfImage image;

	PdfImage imageData;

	PdfImage imageInfo;

	PdfImage source;

	PdfImage dataHolder;

	JBIG2ImageBase(PdfImage img)
	{
		pdfImage = image = imageData = imageInfo = source = dataHolder = img;
	}

	// filter codes of image data that this class cannot decode itself
	static boolean hasImageFilter(PdfImage img)
	{
		if (img.filterTypes == null || img.filterTypes.length == 0)
			return false;
		return img.filterTypes[img.filterTypes.length - 1] >= 6;
	}

	static byte[] bytesOf(ByteBuffer b)
	{
		byte[] data = new byte[b.limit()];
		for (int i = 0; i < data.length; i++)
			data[i] = b.get(i);
		return data;
	}

	/**
	 * Removes the general filters of the stream data and returns the image
	 * of the samples, or null when the data needs an image decoder.
	 */
	BufferedImage constructImage()
	{
		PdfImage img = pdfImage;
		if (img == null || img.width <= 0 || img.height <= 0
				|| img.streamBuffer == null)
			return null;
		try
		{
			PdfFilter.decompress(img);
		}
		catch (PdfBadFileException e)
		{
			if (img.baseDevice != null)
				img.baseDevice.sendRenderError(e);
			return null;
		}
		if (hasImageFilter(img))
			return null;
		return decodeSamples(img, bytesOf(img.streamBuffer));
	}

	// image of uncompressed samples in the color space of the image
	static BufferedImage decodeSamples(PdfImage img, byte[] data)
	{
		int w = img.width, h = img.height;
		int bpc = img.bitsPerComponent > 0 ? img.bitsPerComponent : 1;
		if (img.isImageMask || img.isStencil)
			return stencil(img, data, w, h);
		ColorSpace2 cs = img.colorSpace;
		int id = cs == null ? 1 : cs.colorSpaceId;
		boolean indexed = id == 4 || id == 5 || id == 6;
		int comps = cs == null || cs.componentCount <= 0 ? 1 : cs.componentCount;
		int n = indexed ? 1 : comps;
		int maxVal = (1 << bpc) - 1;
		int rowBytes = (w * n * bpc + 7) / 8;
		byte[] lut = null;
		if (indexed && cs.lookupStream != null)
			lut = bytesOf(cs.lookupStream.streamBuffer);
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] comp = new int[n];
		for (int y = 0; y < h; y++)
		{
			int bit = y * rowBytes * 8;
			for (int x = 0; x < w; x++)
			{
				for (int c = 0; c < n; c++, bit += bpc)
				{
					int v = sample(data, bit, bpc);
					double dmin = 0, dmax = indexed ? maxVal : 1;
					if (img.decodeArray != null && img.decodeArray.length >= 2 * c + 2)
					{
						dmin = img.decodeArray[2 * c];
						dmax = img.decodeArray[2 * c + 1];
					}
					double d = dmin + v * (dmax - dmin) / maxVal;
					comp[c] = indexed ? (int) Math.round(d) : (int) Math.round(d * 255);
				}
				int rgb;
				if (indexed)
				{
					int base = comp[0] * comps;
					int[] b = new int[comps];
					for (int c = 0; c < comps; c++)
						b[c] = lut != null && base + c < lut.length ? lut[base + c] & 0xff : 0;
					rgb = toRgb(b, comps);
				}
				else
					rgb = toRgb(comp, n);
				bi.setRGB(x, y, rgb);
			}
		}
		return bi;
	}

	// sample of bpc bits at the bit offset
	private static int sample(byte[] data, int bit, int bpc)
	{
		int v = 0;
		for (int i = 0; i < bpc; i++, bit++)
		{
			int index = bit >> 3;
			int b = index < data.length ? data[index] & 0xff : 0;
			v = (v << 1) | ((b >> (7 - (bit & 7))) & 1);
		}
		return v;
	}

	// RGB of gray (1), RGB (3) or CMYK (4) components of 0..255
	static int toRgb(int[] c, int n)
	{
		int r, g, b;
		if (n >= 4)
		{
			double k = c[3] / 255.0;
			r = (int) (255 * (1 - c[0] / 255.0) * (1 - k));
			g = (int) (255 * (1 - c[1] / 255.0) * (1 - k));
			b = (int) (255 * (1 - c[2] / 255.0) * (1 - k));
		}
		else if (n == 3)
		{
			r = c[0];
			g = c[1];
			b = c[2];
		}
		else
			r = g = b = c[0];
		return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int clamp(int v)
	{
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	// one bit mask: samples 0 (or 1 with decode [1 0]) are painted with the fill color
	private static BufferedImage stencil(PdfImage img, byte[] data, int w, int h)
	{
		boolean inverted = img.decodeArray != null && img.decodeArray.length >= 2
				&& img.decodeArray[0] == 1;
		Color fill = img.fillColor != null ? img.fillColor : Color.black;
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int rowBytes = (w + 7) / 8;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int v = sample(data, y * rowBytes * 8 + x, 1);
				if ((v == 0) != inverted)
					bi.setRGB(x, y, fill.getRGB() | 0xff000000);
			}
		return bi;
	}

	/**
	 * RGB image of CMYK samples (4 bytes a pixel).
	 */
	BufferedImage convertCMYKtoRGB(ByteBuffer cmyk, int w, int h)
	{
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] c = new int[4];
		int pos = cmyk.position();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				for (int i = 0; i < 4; i++, pos++)
					c[i] = pos < cmyk.limit() ? cmyk.get(pos) & 0xff : 0;
				bi.setRGB(x, y, toRgb(c, 4));
			}
		return bi;
	}

	/**
	 * RGB image of a CMYK raster.
	 */
	BufferedImage convertCMYK2RGB(WritableRaster raster)
	{
		int w = raster.getWidth(), h = raster.getHeight();
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] c = new int[4];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				raster.getPixel(x, y, c);
				bi.setRGB(x, y, toRgb(c, 4));
			}
		return bi;
	}

	/**
	 * The image with the pixels of the color key mask of the image made
	 * transparent.
	 */
	BufferedImage getSoftMaskedImage(BufferedImage img)
	{
		if (img == null || pdfImage.colorKeyMask == null)
			return img;
		return pdfImage.colorKeyMask.apply(img);
	}

	protected void render(Graphics2D g2d, PdfPageRenderer pdfPageRenderer)
	{
		BufferedImage img = constructImage();
		if (img == null)
			return;
		// image space is the unit square, its first row at the top
		AffineTransform at = new AffineTransform(1.0 / img.getWidth(), 0, 0,
			-1.0 / img.getHeight(), 0, 1);
		g2d.drawImage(img, at, null);
	}
}
