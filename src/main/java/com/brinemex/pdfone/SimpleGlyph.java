/*
 * Decodes a CCITT fax-compressed stream into a black-and-white image, but only when the base class
 * builds no image first.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfCCITT4DecodeFilter;

import java.awt.image.BufferedImage;

/**
 * Black and white image compressed with CCITT fax encoding.
 */
class SimpleGlyph extends JBIG2ImageBase
{
	SimpleGlyph(PdfImage img)
	{
		super(img);
	}

	BufferedImage constructImage()
	{
		BufferedImage img = super.constructImage();
		if (img != null)
			return img;
		if (source == null || source.streamBuffer == null)
			return null;
		// decode [1 0] swaps black and white
		boolean invert = source.decodeArray != null
				&& source.decodeArray.length >= 2 && source.decodeArray[0] == 1;
		// Image masks and stencils go to the decoder as masks, together with the fill color.
		boolean mask = source.isImageMask || source.isStencil;
		// Rewinds the buffer so decoding starts at its first byte, even after an earlier read
		// moved the position.
		source.streamBuffer.position(0);
		return getSoftMaskedImage(PdfCCITT4DecodeFilter.decodeCCITT4(source,
			source.width, source.height, invert, mask, source.fillColor));
	}
}
