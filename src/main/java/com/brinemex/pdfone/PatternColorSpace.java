package com.brinemex.pdfone;

import java.io.IOException;

class PatternColorSpace extends ColorSpace2
{
	private void checkPatternColorSpace(Object csObject) throws IOException, PdfException{

		if(csObject instanceof PdfArray){
			PdfArray array = (PdfArray)csObject;
			for(int i=0;i<((PdfArray)array).getList().size();i++){
				PdfObject obj = (PdfObject)(((PdfArray)array).getList().get(i));
				if(obj!=null && obj instanceof PdfIndirectReference){
					obj = (PdfObject)baseDevice.getObject(obj);
				}

				if(obj!= null && obj instanceof PdfName){
					if(((PdfName)obj).getString().equals("Pattern")){
						// pattern colour space
						colorSpaceId = 27;
						if(((PdfArray)array).getList().size()>1
								&& ((PdfArray)array).getList().get(1) instanceof PdfName){
							PdfName baseSpace = (PdfName)(((PdfArray)array).getList().get(1));
							if(baseSpace.getString().equals("DeviceGray")){
								colorSpaceSubtype = 28;
								return;
							}
							if(baseSpace.getString().equals("DeviceRGB")){
								colorSpaceSubtype = 29;
								return;
							}
							if(baseSpace.getString().equals("DeviceCMYK")){
								colorSpaceSubtype = 30;
								return;
							}
						}
					}
				}
			}
		}
	}

	PatternColorSpace(Object csObject, ContentStreamRenderer baseDevice) throws IOException, PdfException
	{
		super(csObject, baseDevice);	
		checkPatternColorSpace(csObject);
	}
}
