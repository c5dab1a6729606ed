package com.brinemex.pdfone;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image in a format an installed ImageIO reader decodes (JPEG 2000 when a
 * reader for it is present).
 */
class MaximumDecodeImage extends JBIG2ImageBase
{
	MaximumDecodeImage(PdfImage img)
	{
		super(img);
	}

	BufferedImage constructImage()
	{
		BufferedImage img = super.constructImage();
		if (img != null || source == null || source.streamBuffer == null)
			return img;
		try
		{
			img = ImageIO.read(new ByteArrayInputStream(bytesOf(source.streamBuffer)));
		}
		catch (IOException e)
		{
			if (source.baseDevice != null)
				source.baseDevice.sendRenderError(e);
			return null;
		}
		return getSoftMaskedImage(img);
	}
}
