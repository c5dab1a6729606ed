package com.brinemex.pdfone;

import java.io.IOException;

class SeparationColorSpace2 extends ColorSpace2 {

	public SeparationColorSpace2(Object inArray, ContentStreamRenderer streamRenderer) throws IOException, PdfException {
		super(inArray, streamRenderer);
		initColorSpace((PdfArray)inArray);
	}

	private void initColorSpace(PdfArray inArray) throws PdfException, IOException {
		colorSpaceId= 23;
		PdfObject obj;
		if ((obj=(PdfObject)inArray.getList().get(1)) instanceof PdfArray) {
			PdfArray inArr= (PdfArray)obj;
			for (int i=0; i<inArr.getList().size(); i++) {
				validateColor((PdfName)inArr.getList().get(i));
				if (!validColors) {
					break;
				}
			}
		} else if (obj instanceof PdfName) {
			validateColor((PdfName)obj);
		}

		// Alternate color space, given by name or by a reference to a color space array
		if ((obj=(PdfObject)inArray.getList().get(2)) instanceof PdfName) {
			String colorSpaceName= ((PdfName)obj).getName();
			if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
				componentCount=1;
				colorSpaceSubtype= 13;
			} else if (colorSpaceName.equals(PdfRect.decode(""))) {
				componentCount=3;
				colorSpaceSubtype= 14;
			} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
				componentCount=4;
				colorSpaceSubtype= 15;
			} else if (colorSpaceName.equals(PdfRect.decode(""))) {
				componentCount=1;
				colorSpaceSubtype= 18;
			} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
				componentCount=3;
				colorSpaceSubtype= 19;
			}
		} else if (obj instanceof PdfIndirectReference) {
			obj= baseDevice.getObject(obj);
			if (obj instanceof PdfArray) {
				String colorSpaceName= ((PdfName)((PdfArray)obj).getList().get(0)).getName();
				if (colorSpaceName.equals(PdfRect.decode(""))) {
					colorSpaceId= 23;
					processICCBasedColorSpace((PdfArray)obj, false);
				} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
					colorSpaceId= 23;
					colorSpaceSubtype= 18;
					processCIEbasedColorspace(obj, false);
				} else if (colorSpaceName.equals(PdfRect.decode(""))) {
					colorSpaceId= 23;
					colorSpaceSubtype= 19;
					processCIEbasedColorspace(obj, false);
				} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
					colorSpaceId= 23;
					colorSpaceSubtype= 26;
					alternateColorSpace= new LabColorSpace(((PdfArray)obj).getList().get(1), baseDevice);
				}
			}
		}
		function=getFunction((PdfObject)inArray.getList().get(3));
	}
}
