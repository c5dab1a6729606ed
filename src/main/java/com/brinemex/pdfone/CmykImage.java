package com.brinemex.pdfone;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.nio.ByteBuffer;

/**
 * An image that is written in the DeviceCMYK color space (when the page
 * uses CMYK colors): its RGB pixels are converted once to CMYK samples.
 */
class CmykImage extends PdfImage
{
	// the RGB image to convert
	Object cmykImageData;

	// CMYK samples, 8 bits each
	ByteBuffer cmykStreamBuffer;

	void createStreamBufferForCMYK(Object data)
	{
		if (!(data instanceof RenderedImage))
			return;
		RenderedImage ri = (RenderedImage) data;
		BufferedImage bi;
		if (ri instanceof BufferedImage)
			bi = (BufferedImage) ri;
		else
		{
			bi = new BufferedImage(ri.getWidth(), ri.getHeight(), BufferedImage.TYPE_INT_RGB);
			bi.setData(ri.getData());
		}
		int w = bi.getWidth(), h = bi.getHeight();
		byte[] cmyk = new byte[w * h * 4];
		int i = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int rgb = bi.getRGB(x, y);
				double c = 1 - ((rgb >> 16) & 0xff) / 255.0;
				double m = 1 - ((rgb >> 8) & 0xff) / 255.0;
				double ye = 1 - (rgb & 0xff) / 255.0;
				double k = Math.min(c, Math.min(m, ye));
				if (k < 1)
				{
					c = (c - k) / (1 - k);
					m = (m - k) / (1 - k);
					ye = (ye - k) / (1 - k);
				}
				else
					c = m = ye = 0;
				cmyk[i++] = (byte) Math.round(c * 255);
				cmyk[i++] = (byte) Math.round(m * 255);
				cmyk[i++] = (byte) Math.round(ye * 255);
				cmyk[i++] = (byte) Math.round(k * 255);
			}
		width = w;
		height = h;
		bitsPerComp = 8;
		cmykStreamBuffer = ByteBuffer.wrap(cmyk);
	}
}
