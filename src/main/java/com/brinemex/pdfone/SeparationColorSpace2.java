package com.brinemex.pdfone;

import java.io.IOException;

class SeparationColorSpace2 extends ColorSpace2 {

	public SeparationColorSpace2(Object inArray, ContentStreamRenderer streamRenderer) throws IOException, PdfException {
		super(inArray, streamRenderer);
		initColorSpace((PdfArray)inArray);
	}

	private void initColorSpace(PdfArray inArray) throws PdfException, IOException {
		colorSpaceType= 23;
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
				numComponents=1;
				baseType= 13;
			} else if (colorSpaceName.equals(PdfRect.decode(""))) {
				numComponents=3;
				baseType= 14;
			} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
				numComponents=4;
				baseType= 15;
			} else if (colorSpaceName.equals(PdfRect.decode(""))) {
				numComponents=1;
				baseType= 18;
			} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
				numComponents=3;
				baseType= 19;
			}
		} else if (obj instanceof PdfIndirectReference) {
			obj= baseDevice.getObject(obj);
			if (obj instanceof PdfArray) {
				String colorSpaceName= ((PdfName)((PdfArray)obj).getList().get(0)).getName();
				if (colorSpaceName.equals(PdfRect.decode(""))) {
					colorSpaceType= 23;
					processICCBasedColorSpace((PdfArray)obj, false);
				} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
					colorSpaceType= 23;
					baseType= 18;
					processCIEbasedColorspace(inArray, false);
				} else if (colorSpaceName.equals(PdfRect.decode(""))) {
					colorSpaceType= 23;
					baseType= 19;
					processCIEbasedColorspace(inArray, false);
				} else if (colorSpaceName.equals(PdfPatternGraphicsState.decode(""))) {
					colorSpaceType= 23;
					baseType= 26;
					labColorSpace= new LabColorSpace(((PdfArray)obj).getList().get(1), baseDevice);
				}
			}
		}
		tintFunction=getFunction((PdfObject)inArray.getList().get(3));
	}
}
