package com.brinemex.pdfone;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

class ShadingDescriptor implements Serializable {
	
	private static final long serialVersionUID = 1L;
	int typeCode;
	JBIG2ImageBase shader;
	int index;
	int[] values;
	int selector;
	
	ShadingDescriptor(PdfObject d1d) {
		PdfArray arr = (PdfArray)d1d;
		List cmapValArray = arr.getList();
		if(cmapValArray != null) {
			values = new int[cmapValArray.size()];
			for(int i = 0; i < values.length; i++)
				values[i] = ((PdfInteger)cmapValArray.get(i)).getInt();
		}
	}

	ShadingDescriptor(PdfObject d0d, ContentStreamRenderer renderer) 
		throws IOException, PdfException {
		PdfImage pdfImage = new PdfImage(d0d, false, renderer);
		int[] filterTypes = pdfImage.filterTypes;
		pdfImage.isDecoded = true;
			if(filterTypes[filterTypes.length - 1] == 7)
				shader = new SimpleGlyph(pdfImage);
			else if(filterTypes[filterTypes.length - 1] == 6)
				shader = new PdfImageDecoder(pdfImage);
			else if(filterTypes[filterTypes.length - 1] == 9)
				shader = new JBIG2ImageReaderImpl(pdfImage);
			else
				shader = new Glyph(pdfImage);
	}
	
}
