package com.brinemex.pdfone;

import java.io.IOException;
import java.nio.ByteBuffer;

class IndexedColorSpace extends ColorSpace2
{
	public IndexedColorSpace(Object csObject, ContentStreamRenderer baseDevice) throws IOException, PdfException
	{
		super(csObject, baseDevice);	
		loadIndexedLookup((PdfArray)csObject, baseDevice);
	}
	
	
	void loadIndexedLookup(PdfArray csArray, ContentStreamRenderer baseDevice) throws PdfException, IOException
	{
		
		if((csArray.getList().get(3)) instanceof PdfIndirectReference)
		{
			PdfStream stream = (PdfStream) baseDevice.getObject((PdfIndirectReference)csArray.getList().get(3));
			lookupStream = stream;
			
			PdfObject objFilter = (PdfObject)stream.streamDict.entries.get(new PdfName("Filter"));
			if(objFilter!= null){
				baseDevice.decompByFilters(baseDevice.getDecompFilterType(objFilter), stream);
			}

		}
		else if((csArray.getList().get(3)) instanceof PdfString) 
		{
			PdfString str = (PdfString) csArray.getList().get(3);
			byte[] data = null;
			// text string
			if (str.type == 12)
			{
				data = PdfString.toBytes(((PdfTextString) str).getAsNoramlString());
			}
			else
			{
				data = PdfString.toBytes(str.getString());
			}
			ByteBuffer temp = ByteBuffer.wrap(data);
			lookupStream = new PdfStream();
			lookupStream.setBuffer(temp);
		}
		hival = ((PdfNumber) csArray.getList().get(2)).getInt();
		PdfObject obj = (PdfObject) csArray.getList().get(1);
		if (obj instanceof PdfName)
		{
			setBaseColorspaceName(((PdfName) obj).getString(), true);
		}
		else if (obj instanceof PdfIndirectReference)
		{
			obj = baseDevice.getObject(obj);
			processCIEbasedColorspace(obj, true);
		}
		else if (obj instanceof PdfArray)
		{
			processCIEbasedColorspace(obj, true);
		}
	}
}
