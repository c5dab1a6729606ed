package com.brinemex.pdfone;

import java.awt.color.ColorSpace;
import java.io.IOException;

class LabColorSpace extends ColorSpace2 {
    float[]           whitePoint ;
    float[]           blackPoint ;
    float[]           range ;
	//caching fields
	float[]			  lastInput;
    float[]           lastOutput;

	//converts a color from Lab mode to the RGB mode
	//using the white point
	protected float[] labToRGB(float inputComp[]){
		float floatL,floatA,floatB,floatY;

		float input[] = inputComp;

		//caching
		if(lastInput == null){
			lastInput = new float[3];
			lastInput = input;
		}
		else{
			if(lastInput[0] != input[0] || lastInput[1] != input[1] || lastInput[2] != input[2]){
				lastInput = input;
			}
			else{
				return lastOutput;
			}
		}

		//The range for L is 0 to 100
		if(input[0] < 0.0f){
			input[0] = 0.0f;
		}
		else{
			if(input[0] > 100.0f){
				input[0] = 100.0f;
			    }
			}

	   //The range for a is range[0] to range[1]
		if(input[1] < range[0])
			input[1] = range[0];
		else{
			if (input[1] > range[1])
				input[1] = range[1];
			}

		//The range for b is range[2] to range[3]
		if(input[2] < range[2])
			input[2] = range[2];
		else{
			if(input[2] > range[3])
				input[2] = range[3];
			}

		floatL = input[0];
		floatA = input[1];
		floatB = input[2];
		floatY = (floatL + 16.0f) / 116.0f;

		//Assign XYZ variables by storing it in a float array
		float floatXYZ[] = new float[3];
		floatXYZ[0] = floatY + floatA / 500.0f;
		floatXYZ[1] = floatY;
		floatXYZ[2] = floatY - floatB / 200.0f;

		//Now, to convert to RGB, use XYZ and whitepoint values
		for(int i=0 ; i < 3 ; i++){
			if (floatXYZ[i] >= 0)
				floatXYZ[i] = whitePoint[i] * (float)(floatXYZ[i]*floatXYZ[i]*floatXYZ[i]);
			else
				floatXYZ[i] = whitePoint[i] * (float)(0 * (floatXYZ[i] - 0));
		}

	   ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_CIEXYZ);
	   lastOutput = new float[3];
	   lastOutput = cs.toRGB(floatXYZ);
	   //Check if extreme rgb values have to be converted
	   for(int i=0 ; i<3 ; i++){
		   if( lastOutput[0] < 0.0f)
			   lastOutput[0] = 0.0f;
		   else if(lastOutput[0] > 1.0f)
			   lastOutput[0] = 1.0f;
	   }

	   return lastOutput;
	}


	//Method to load the parameters from the array.
	private void loadParameters(PdfObject obj) throws IOException, PdfException {
		PdfDict dict = null ;
		obj = baseDevice.getObject(obj) ;
		colorSpaceId = 26;

		//If the object is an array, take the second element
		//of the array
		if(obj instanceof PdfArray){
			PdfArray a = (PdfArray)obj ;
			dict = (PdfDict)a.getList().get(1) ;
		}

		//else assume a dictionary
		else if(obj instanceof PdfDict){
			dict = (PdfDict)obj ;
		}

		//Get the Whitepoint parameters and store it as an array
		//of floats
		if (dict.map.containsKey(new PdfName(PdfRect.decode("")))) {
			PdfArray wp = (PdfArray) dict.map.get(new PdfName(PdfPatternGraphicsState.decode("")));
			whitePoint = new float[wp.getList().size()] ;

			for (int i=0; i < wp.getList().size(); i++){
				whitePoint[i] = ((PdfNumber) wp.getList().get(i)).getFloat() ;
			}
		}

		//Get the blackpoint parameters and store it an array of floats
		if (dict.map.containsKey(new PdfName(PdfRect.decode("")))) {
			PdfArray bp = (PdfArray) dict.map.get(new PdfName(PdfPatternGraphicsState.decode(""))) ;
			blackPoint = new float[bp.getList().size()] ;

			for (int i=0; i < bp.getList().size(); i++){
				blackPoint[i] = ((PdfNumber) bp.getList().get(i)).getFloat() ;
			}
		}
		else{
			//Set the default blackpoint
			blackPoint = new float[3] ;
			blackPoint[0] = 0.0f ;
			blackPoint[1] = 0.0f ;
			blackPoint[2] = 0.0f ;
		}

		//Get the valid range parameters and stor it an array of floats
		if (dict.map.containsKey(new PdfName(PdfRect.decode("")))) {
			PdfArray rn = (PdfArray) (PdfArray) dict.map.get(new PdfName(PdfPatternGraphicsState.decode(""))) ;
			range = new float[rn.getList().size()] ;

			for (int i=0; i< rn.getList().size(); i++){
				range[i] = ((PdfNumber) rn.getList().get(i)).getFloat() ;
			}
		}
		else{
			//Set the default range
			 range = new float[4] ;
			 range[0]= -100f ;
			 range[1]= 100f ;
			 range[2]= -100f ;
			 range[3]= 100f ;
		}
	}

	LabColorSpace(Object obj, ContentStreamRenderer notifyRenderer)
			throws IOException, PdfException {
		super(obj, notifyRenderer) ;
		loadParameters((PdfObject) obj) ;
	}

}
