package com.brinemex.pdfone;

import java.io.IOException;

/**
 * An image XObject or inline image read by the page viewer.
 */
class ImageStreamData extends PdfImage
{
	ImageStreamData(PdfStream stream, boolean isInline,
			PdfViewerPageRenderer renderer) throws PdfException, IOException
	{
		super(stream, isInline, renderer);
	}
}
