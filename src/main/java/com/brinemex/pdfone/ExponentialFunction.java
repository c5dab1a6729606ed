package com.brinemex.pdfone;

import com.levigo.jbig2.util.JBIG2Exception;

// This class corresponds to PDF function of Type 2
class ExponentialFunction extends PdfFunction {
	
	float []c1;
	float exponent;
	float []c0;
	PdfDict dict;
	private float[] domain;
		
	public ExponentialFunction(PdfReader reader, PdfDict dict) {
		super(reader, dict);
		functionType = 2;
		this.dict = dict;
		PdfArray domainNumbers = (PdfArray)dict.map.get(new PdfName(JBIG2Exception.E("")));
		domainValues = new float[domainNumbers.getList().size()];
		for(int i = 0; i < domainNumbers.getList().size(); i++)
			domainValues[i] = ((PdfNumber)domainNumbers.getList().get(i)).getFloat();
		if(dict.map.containsKey(new PdfName(PdfSignature.decodeString("")))) {
			PdfArray rangeNumbers = (PdfArray)dict.map.get(new PdfName(JBIG2Exception.E("")));
			rangeValues = new float[rangeNumbers.getList().size()];
			for(int i = 0; i < rangeNumbers.getList().size(); i++)
				rangeValues[i] = ((PdfNumber)rangeNumbers.getList().get(i)).getFloat();
		}
		PdfNumber exponentNumber = (PdfNumber)dict.map.get(new PdfName(""));
		exponent = exponentNumber.getFloat();
		if(dict.map.containsKey(new PdfName(PdfSignature.decodeString("")))) {	
			PdfArray c0Numbers = (PdfArray)dict.map.get(new PdfName(JBIG2Exception.E("")));
			c0 = new float[c0Numbers.getList().size()];
			for(int i = 0; i < c0Numbers.getList().size(); i++)
				c0[i] = ((PdfNumber)c0Numbers.getList().get(i)).getFloat();
		} else c0 = new float[] {0};	
		if(dict.map.containsKey(new PdfName(PdfSignature.decodeString("")))) {
			PdfArray c1Numbers = (PdfArray)dict.map.get(new PdfName(JBIG2Exception.E("")));
			c1 = new float[c1Numbers.getList().size()];
			for(int i = 0; i < c1Numbers.getList().size(); i++)
				c1[i] = ((PdfNumber)c1Numbers.getList().get(i)).getFloat();
		} else c1 = new float[] {1};	
	}

	/**
    * Returns alternate image bytes, where each pixel is represented by the alternate color
    * values.
    * Color values are assigned by applying the Exponential formula to the original color 
    * values supplied in the input array (imageBgBytes).
    * @param imageBgBytes Input image bytes. Each pixel is represented by the color values
    * defined by the color space in which input image is defined. 
    * @return Alternate image bytes.
    */
   protected byte[] getAltImageBytes(byte[] imageBgBytes) {
		int k;
		int altColorSpacesize;
		byte[] altImageBytes;
		
		altColorSpacesize = c0.length;
		altImageBytes = new byte[imageBgBytes.length * altColorSpacesize];
		int input_index = 0;
		int output_index = 0;
		float []origColorValues = new float[domainValues.length / 2];
		float []altColorValues = new float[altColorSpacesize];
		
		while(input_index < imageBgBytes.length) {
			for(k = 0; k < origColorValues.length; input_index++, k++) {
				float origColorValue = (imageBgBytes[input_index] & 0x000000ff) / 256f;
				origColorValues[k] = origColorValue;
			}
			altColorValues = this.getAlternateColorValues(origColorValues);
			for(k = 0; k < altColorValues.length; output_index++, k++)
				altImageBytes[output_index] = (byte)Math.min(altColorValues[k] * 256, 255);
		}
				
		return altImageBytes;
	}

	/**
    * Returns alternate color space color values for the original color value.
    * Color values are assigned by applying the Exponential formula to the original color 
    * values supplied in the input array (origColorValues).
    * @param origColorValues Array of original color  values.
    * @return Array of alternate color values.
    */
	public float[] getAlternateColorValues(float[] origColorValues) {
		float[] c0 = this.c0;
		float[] c1 = this.c1;
		if(domain != null && domain.length == 2)
			if(domain[0] > domain[1]) {
				c0 = this.c1;
				c1 = this.c0;
			}
		float t = origColorValues[0];
		t = min(max(t, domainValues[0]), domainValues[1]);
		float []v = new float [c0.length];
		float []altClrVals = new float[c0.length];
		if(exponent == 1)  
			for(int j = 0; j < c0.length; j++) {
				v[j] = c0[j] + t * (c1[j] - c0[j]);
				if(rangeValues != null) {
					v[j] = min(max(v[j], rangeValues[(j * 2)]), rangeValues[(j * 2) + 1]);
				}
				altClrVals[j] = v[j];
			}
		else 
			for(int j = 0; j < c0.length; j++) {
				v[j] = c0[j] + (float)Math.pow(t, exponent) * (c1[j] - c0[j]);
				if(rangeValues != null) {
					v[j] = min(max(v[j], rangeValues[(j * 2)]), rangeValues[(j * 2) + 1]);
				}
				altClrVals[j] = v[j];
			}
		return altClrVals;
	}

	/**
    * Returns alternate color space color values for the original color value.
    * Color values are assigned by applying the Exponential formula to the original color 
    * values supplied in the input array (origColorValues). A decreasing domain array
    * swaps the C0 and C1 values for this call.
    * @param origColorValues Array of original color  values.
    * @param domain Array of domain values.
    * @return Array of alternate color values.
    */
	protected float[] getAlternateColorValues(float[] origColorValues, float[] domain) {
		float[] tempDomain = this.domain;
		this.domain = domain;
		float[] colorValues = getAlternateColorValues(origColorValues);
		this.domain = tempDomain;
		return colorValues;
	}
	
}
