package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class ColorSpace2 {

	String colorSpaceName = null;
	int colorSpaceId;
	int componentCount;
	ColorSpace2 baseColorSpace;
	PdfStream lookupStream;
	int hival;
	ColorSpace2 fallbackColorSpace;
	// alternate space of a separation (a Lab space)
	ColorSpace2 alternateColorSpace;
	int colorSpaceSubtype;
	protected ContentStreamRenderer baseDevice;
	protected ArrayList  rgbList;
	protected ArrayList  cmykList;
	protected boolean validColors = false;
	PdfFunction function;
	int functionType = -1;
	boolean indexedDataTranslated = false;

	// Only applies to the base of an indexed colour space
	protected void setBaseColorspaceName (String name, boolean isIndexed){
		if((name!=null)){
			if(isIndexed){
				if(name.equals("DeviceRGB")|| name.equals(PdfPoint.unscrambleString(""))){
					componentCount = 3;
					colorSpaceId = 5;
					return;
				}

				if(name.equals("DeviceCMYK")|| name.equals(FdfParser.unscrambleString(""))){
					componentCount = 4;
					colorSpaceId = 6;
					return;
				}

				if(name.equals("DeviceGray")|| name.equals("")){
					componentCount = 1;
					colorSpaceId = 4; 
					return;
				}
			}
		}
	}

	protected void processCIEbasedColorspace(PdfObject csObject, boolean isIndexed) throws IOException, PdfException{
		PdfArray array = (PdfArray)csObject;

		if(array.getList().get(0)instanceof PdfName){
				if (((PdfName)array.getList().get(0)).getString().equalsIgnoreCase(("ICCBased"))){
					processICCBasedColorSpace(array, isIndexed);
					return;
				}
				if (((PdfName)array.getList().get(0)).getString().equalsIgnoreCase(("DeviceN"))){
					colorSpaceId = 61;
					this.baseColorSpace = new SeparationColorSpace(csObject, baseDevice);
					return;
				}
				if (((PdfName)array.getList().get(0)).getString().equalsIgnoreCase(("Separation"))){
					colorSpaceId = 62;
					this.baseColorSpace = new SeparationColorSpace(csObject, baseDevice);
					return;
				}
				if (((PdfName)array.getList().get(0)).getString().equalsIgnoreCase((""))){
					if(isIndexed){
						setBaseColorspaceName("DeviceGray", isIndexed);
						return;
					}
				}

				else{			 
					if (((PdfName)array.getList().get(0)).getString().equalsIgnoreCase((""))){
						if(isIndexed){
							setBaseColorspaceName("DeviceRGB", isIndexed);
							return;
						}
					}
				}
		}
	}

	ColorSpace2(int id){
		colorSpaceId = id;
	}

	ColorSpace2(){}

	ColorSpace2(Object csObj, ContentStreamRenderer baseDevice) throws IOException, PdfException
	{
		this.baseDevice = baseDevice;

		if(csObj != null){
			if(csObj instanceof PdfName){
				csObj = ((PdfName)csObj).getString();
				if(((String)csObj).equals("DeviceGray") || ((String)csObj).equals("")){
					componentCount = 1;
					colorSpaceId = 1 ;
				}
				else{
					if(((String)csObj).equals("DeviceRGB")|| ((String)csObj).equals(PdfPoint.unscrambleString(""))){
						componentCount = 3;
						colorSpaceId = 2 ;
					}
					else{
						if(((String)csObj).equals("DeviceCMYK")||((String)csObj).equals(FdfParser.unscrambleString(""))){
							componentCount = 4;
							colorSpaceId = 3 ;
						}
					}
				}
			}

		}
	}

	protected byte[] getAltImageBytes(byte[] data){
		if (functionType == 0){
			if(colorSpaceId ==  23){
				return ((SampledFunction)function).getAltImageBytes(data);
			}
			else if(colorSpaceId == 25){
				return ((SampledFunction)function).getAltImageBytes(data);
			}
		}
		else if (functionType == 2){
			if(colorSpaceId ==  23){
				return ((ExponentialFunction)function).getAltImageBytes(data);
			}
			else if(colorSpaceId == 25){
				return ((ExponentialFunction)function).getAltImageBytes(data);
			}
		}
		return data;
	}

	protected PdfFunction getFunction(PdfObject obj) throws PdfException, IOException {

		PdfFunction colorFunction = null;
		obj = baseDevice.getObject(obj);

		if(obj instanceof PdfStream)
		{
			PdfStream stream = (PdfStream) obj;
			PdfDict dict = stream.streamDict;
			this.functionType = getFunctionType(dict);
			// sampled function
			if(this.functionType == 0)
			{
				colorFunction = new SampledFunction(((ContentStreamRenderer)baseDevice).document.reader, stream);
			}
		}
		else if(obj instanceof PdfDict)
		{
			PdfDict dict = (PdfDict) obj;
			this.functionType = getFunctionType(dict);
			// exponential function
			if(functionType == 2)
			{
				colorFunction = new ExponentialFunction(((ContentStreamRenderer)baseDevice).document.reader, dict);
			}
			// stitching function
			else if (functionType == 3)
			{
				colorFunction = new StitchingFunction(((ContentStreamRenderer)baseDevice).document.reader, dict, getFunctions(dict));
			}
		}
		return colorFunction;
	}

	protected int getFunctionType(PdfDict dict)
	{
		int type = -1;
		if (dict.entries.containsKey(new PdfName(PdfPoint.unscrambleString(""))))
		{
			type = ((PdfInteger) dict.entries.get(new PdfName(FdfParser.unscrambleString("")))).getInt();
		}
		return type;
	}

	protected PdfFunction[] getFunctions(PdfDict dict) throws PdfException, IOException {

		PdfFunction[] colorFunctions=null;
		if (dict.entries.containsKey(new PdfName(FdfParser.unscrambleString(""))))
		{
			PdfObject obj = (PdfObject) dict.entries.get(new PdfName(PdfPoint.unscrambleString("")));
			obj = baseDevice.getObject(obj);
			PdfArray functions = null;
			if (obj instanceof PdfIndirectReference)
			{
				functions = (PdfArray) baseDevice.getObject(obj);
			}
			else if (obj instanceof PdfArray)
			{
				functions = (PdfArray) obj;
			}
			if(functions != null)
			{
				colorFunctions = new PdfFunction[functions.getList().size()];
				for(int i = 0; i < functions.getList().size(); i++)
				{
					colorFunctions[i] = getFunction((PdfObject) functions.getList().get(i));
				}
				return colorFunctions;
			}
			return colorFunctions;
		}
		return null;
	}

	protected void processICCBasedColorSpace(PdfArray array, boolean isIndexed) throws PdfException, IOException{
		String baseColorSpaceName = null;
		if(array.getList().get(1) instanceof PdfIndirectReference){
			PdfObject baseColorSpace = (PdfObject)baseDevice.getObject((PdfObject)array.getList().get(1));
			if(baseColorSpace instanceof PdfStream){
				HashMap table = (HashMap) ((PdfStream)baseColorSpace).streamDict.entries;
				if(table.containsKey(new PdfName(PdfPoint.unscrambleString("")))){
					PdfObject csObj = (PdfObject)table.get(new PdfName(FdfParser.unscrambleString("")));
					if(csObj instanceof PdfName){
						baseColorSpaceName = ((PdfName)table.get(new PdfName(PdfPoint.unscrambleString(""))))
								.getString();
					}
					else if (csObj instanceof PdfIndirectReference && baseDevice.getObject(csObj) instanceof PdfName){
						baseColorSpaceName = ((PdfName)baseDevice.getObject(csObj)).getString();
					}
					if("DeviceRGB".equals(baseColorSpaceName)){
						componentCount = 3;
						colorSpaceSubtype = 21;
					}
					else if("DeviceCMYK".equals(baseColorSpaceName)){
						componentCount = 4;
						colorSpaceSubtype = 22;
					}
					else if("DeviceGray".equals(baseColorSpaceName)){
						componentCount = 1;
						colorSpaceSubtype = 20;
					}
				}

				else{
					if(!table.containsKey(new PdfName(FdfParser.unscrambleString("")))){
						if(table.containsKey(new PdfName(""))){
							int n = ((PdfInteger)table.get(new PdfName(""))).getInt();
							if(n == 1){
								componentCount = 1;
								baseColorSpaceName = "DeviceGray";
								colorSpaceSubtype = 7;
							}
							else if(n == 3){
								componentCount = 3;
								baseColorSpaceName = "DeviceRGB";
								colorSpaceSubtype = 8;
							}

							else if(n == 4){
								componentCount = 4;
								baseColorSpaceName = "DeviceCMYK";
								colorSpaceSubtype = 9;
							}

						}
					}
				}
			}

			if(isIndexed){
				setBaseColorspaceName(baseColorSpaceName, isIndexed);
			}
		}
	}

	protected void validateColor(PdfName name){
		if(name.getString().equalsIgnoreCase(PdfPoint.unscrambleString(""))){
			if(!(colorSpaceSubtype == 11 || colorSpaceSubtype == 10)){
				this.componentCount = 1;
				this.colorSpaceSubtype = 12;
				validColors = true;
				if(rgbList==null){
					rgbList = new ArrayList();
				}
				rgbList.add(name.getString());
			}
			else{
				validColors = false;
			}
		}
		else if(name.getString().equalsIgnoreCase(FdfParser.unscrambleString(""))||
				name.getString().equalsIgnoreCase(PdfPoint.unscrambleString(""))||
				name.getString().equalsIgnoreCase(FdfParser.unscrambleString(""))){
			if(!(colorSpaceSubtype == 12 || colorSpaceSubtype == 10)){
				this.componentCount = 3;
				this.colorSpaceSubtype = 11;
				validColors = true;
				if(rgbList==null){
					rgbList = new ArrayList();
				}
				rgbList.add(name.getString());
			}
			else{
				validColors = false;
			}
		}

		else if(name.getString().equalsIgnoreCase(PdfPoint.unscrambleString(""))||
				name.getString().equalsIgnoreCase(FdfParser.unscrambleString(""))||
				name.getString().equalsIgnoreCase(PdfPoint.unscrambleString(""))||
				name.getString().equalsIgnoreCase(FdfParser.unscrambleString(""))){
			if(!(colorSpaceSubtype == 12 || colorSpaceSubtype == 11)){
				this.componentCount = 4;
				this.colorSpaceSubtype = 10;
				validColors = true;
				if(cmykList==null){
					cmykList = new ArrayList();
				}
				cmykList.add(name.getString());
			}
			else{
				validColors = false;
			}
		}
		else{
			validColors = false;
		}
	}

	protected PdfName getAlternateColorSpaceName(PdfObject alternateCS) throws IOException, PdfException{
		PdfName alternateSpace = null;
		if (alternateCS instanceof PdfName){
			alternateSpace = (PdfName)alternateCS;
		}
		else if (alternateCS instanceof PdfArray){

			if(((PdfArray)alternateCS).getList().size()==1){
				alternateSpace = (PdfName)((PdfArray)alternateCS).getList().get(0);
			}
			else
				if(((PdfArray)alternateCS).getList().size()==2){
					if(((PdfArray)alternateCS).getList().get(1) instanceof PdfIndirectReference){
						alternateCS = (PdfObject)baseDevice.getObject((PdfObject)((PdfArray)alternateCS).getList().get(1));
						if(alternateCS instanceof PdfDict){
							if((((PdfDict)alternateCS).entries).containsKey(new PdfName(PdfPoint.unscrambleString("")))){
								alternateSpace = (PdfName)(((PdfDict)alternateCS).entries).get(new PdfName(FdfParser.unscrambleString("")));
							}
						}
						else if (alternateCS instanceof PdfStream){
							lookupStream = (PdfStream)alternateCS;
							if((((PdfStream)alternateCS).streamDict.entries).containsKey(new PdfName(PdfPoint.unscrambleString("")))){
								alternateSpace = (PdfName)(((PdfStream)alternateCS).streamDict.entries).get(new PdfName(FdfParser.unscrambleString("")));
							}
						}
					}
					else{
						if(((PdfArray)alternateCS).getList().get(0) instanceof PdfName){
							alternateSpace = (PdfName)((PdfArray)alternateCS).getList().get(0);
						}
					}
				}
		}
		return alternateSpace;
	}

	protected byte[] translateValidColorsData(byte[] data){
		if(data==null)
			return null;
		byte newDeviceRGBData[] = null;
		boolean containsR, containsG, containsB, containsC,containsM,containsY,containsK;
		containsR = containsG = containsB = containsC =containsM=containsY=containsK= false;
		if(rgbList!=null){
			for(int i =0;i<rgbList.size();i++){
				if(rgbList.get(i).toString().equalsIgnoreCase(PdfPoint.unscrambleString(""))){
					containsR = true;
				}
				if(rgbList.get(i).toString().equalsIgnoreCase(FdfParser.unscrambleString(""))){
					containsG = true;
				}
				if(rgbList.get(i).toString().equalsIgnoreCase(PdfPoint.unscrambleString(""))){
					containsB = true;
				}
			}
			try{

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[]rgb = new byte[]{0,0,0};
				int byteIndex = 0;
				for (int index = 0; index < data.length;)
				{

					if (containsR)
					{
						byte indexByteValue = data[byteIndex];
						rgb[0] = indexByteValue;
						byteIndex++;
					}
					if (containsG)
					{
						byte indexByteValue = data[byteIndex];
						rgb[1] = indexByteValue;
						byteIndex++;
					}
					if (containsB)
					{
						byte indexByteValue = data[byteIndex];
						rgb[2] = indexByteValue;
						byteIndex++;
					}
					os.write(rgb, 0, 3);
					index = byteIndex;
				}

				newDeviceRGBData = os.toByteArray();
				os.close();

			}catch (Exception e){
			}
		}
		else if (cmykList!=null){
			for(int i =0;i<cmykList.size();i++){
				if(cmykList.get(i).toString().equalsIgnoreCase(FdfParser.unscrambleString(""))){
					containsC = true;
				}
				else if(cmykList.get(i).toString().equalsIgnoreCase(PdfPoint.unscrambleString(""))){
					containsM = true;
				}
				else if(cmykList.get(i).toString().equalsIgnoreCase(FdfParser.unscrambleString(""))){
					containsY = true;
				}
				else if(cmykList.get(i).toString().equalsIgnoreCase(PdfPoint.unscrambleString(""))){
					containsK = true;
				}
			}
			try{

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[]cmyk = new byte[]{0,0,0,1};
				int byteIndex = 0;
				for (int index = 0; index < data.length;)
				{

					if (containsC)
					{
						byte indexByteValue = data[byteIndex];
						cmyk[0] = indexByteValue;
						byteIndex++;
					}
					if (containsM)
					{
						byte indexByteValue = data[byteIndex];
						cmyk[1] = indexByteValue;
						byteIndex++;
					}
					if (containsY)
					{
						byte indexByteValue = data[byteIndex];
						cmyk[2] = indexByteValue;
						byteIndex++;
					}
					if (containsK)
					{
						byte indexByteValue = data[byteIndex];
						cmyk[3] = indexByteValue;
						byteIndex++;
					}
					os.write(cmyk, 0, 4);
					index = byteIndex;
				}

				newDeviceRGBData = os.toByteArray();
				os.close();
				return newDeviceRGBData;
			}
			catch (Exception e){
			}
		}

		return newDeviceRGBData;

	}

	protected boolean isIndexedDataTranslated(){
		return indexedDataTranslated;
	}

	protected void setIndexedTranslated(boolean value){
		indexedDataTranslated =value;
	}

}
