package com.brinemex.pdfone;

import java.io.IOException;

class IccBasedColorSpace extends ColorSpace2 {

	IccBasedColorSpace(Object inArray,
			ContentStreamRenderer streamRenderer) throws IOException, PdfException {
		super(inArray, streamRenderer);
		colorSpaceId= 24;
		processICCBasedColorSpace((PdfArray)inArray, false);
	}

}
