package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.levigo.jbig2.Utils;

import java.nio.ByteBuffer;

/**
 * Sampled functions use a sequence of sample values (contained in a PDF stream) 
 * to provide an approximation for functions whose domains and ranges are bounded.
 */
class SampledFunction extends PdfFunction {
	float decodeMin[];
	float decodeMax[];
	int   sizes[];
	float samples[];

	int   bitsPerSample;
	int   components;
	
	
	/**
	 * Get the alternate color values for the input decodes
	 * @param input
	 * @param decodes
	 * @return
	 */
	protected float[] getAlternateColorValues(float []input, float[] decodes){
		float[] tempDecodeMax = decodeMax;
		decodeMax = decodes;
		input = getAlternateColorValues(input);
		decodeMax = tempDecodeMax;
		return input;			
	}

	/**
	 * Interpolate a sample. Clamp the values within given range.
	 */
	private float interpolateSample(float aValue, int j, int aLength, int aOffset) {
		float diff = 0;
		int upper = (int)aValue;
		if((aValue - (int)aValue) > 0)
			upper = (int)aValue + 1;

		int lowerIndex = (int)aValue * aLength + aOffset;
		int upperIndex = upper * aLength + aOffset;

		diff = upper - aValue;
		aValue = diff * sampleAt(lowerIndex) + (1 - diff) * sampleAt(upperIndex);

		if(2*j+1 < decodeMin.length)
			aValue = interpolate(aValue, 0, 1, decodeMin[2*j], decodeMin[2*j+1]);
		return min(max(aValue,rangeValues[2*j]),rangeValues[2*j+1]);
	}

	/**
	 * Returns the sample at the given index, limited to the available samples.
	 */
	private float sampleAt(int index) {
		if(samples.length == 0)
			return 0;
		if(index < 0)
			index = 0;
		else if(index >= samples.length)
			index = samples.length - 1;
		return samples[index];
	}
	
	/**
	 * convert the image samples with the sampling functions.
	 * @param bytes
	 * @return
	 */
	protected byte[] getAltImageBytes(byte[] bytes) {
		int count = 0;
		float[] values = new float[domainValues.length / 2];
		float[] decodedValues = new float[rangeValues.length / 2];
		byte[] altimageBytes = new byte[(bytes.length / values.length) * decodedValues.length];
		int maxvalue = 255;
		for(int k = 0; k< bytes.length;) {
			for(int i = 0; i<values.length;i++,k++) {
				values[i] = ((bytes[k] & 0xFF) / (float)maxvalue);
			}
			decodedValues = getAlternateColorValues(values);
			for (int i=0; i<decodedValues.length; i++) {
				altimageBytes[count++] = (byte)(255 * decodedValues[i]);
			}
		}
		return altimageBytes;
	}
	
	
	/**
	 * Given a sample moves it within the given range of <code>0</code> and <code>size - 1</code>.
	 * @param aSample whose value is to be converted within the range
	 * @param j is the index of the sample value
	 * @return Range value of the sample
	 */
	private float decodeSample(float aSample, int j) {
		float value = min(max(aSample, domainValues[2 * j]), domainValues[2 * j + 1]);
		if(2 * j + 1 < decodeMax.length)
			value = interpolate(value, domainValues[2 * j], domainValues[2 * j + 1], decodeMax[2 * j], decodeMax[2 * j + 1]);
		int size = (j < sizes.length) ? sizes[j] : 1;
		return max(min(max(value, 0), size - 1), 0);
	}

	/**
	 * Get the alternate color values for the input values
	 * @param a
	 * @return
	 */
	protected float[] getAlternateColorValues(float []a){

		float[] out0 = new float[rangeValues.length/2];
		int lInputLength = (domainValues.length/2);
		int lOutLength = (rangeValues.length/2);

		if(lOutLength < lInputLength){
			float[] lInput = new float[a.length];
			int l = 0;
			for(int k = 0; k < a.length; k++){
				l = a.length - k - 1;
				lInput[l] = a[k]; 				
			}
			a = lInput;
		}
		float[] samplef = new float[2*lInputLength];
		float[] f = a;

		for(int j=0; j<lInputLength; j++) {
			samplef[j*2] = decodeSample(f[j], j);
			if(lOutLength == lInputLength) {
				out0[j] = interpolateSample(samplef[j*2], j, lOutLength, 0); 
			} else if(lInputLength < lOutLength) {  //Multiple output
				for (int i = 0; i < lOutLength; i++) {
					out0[i] = interpolateSample(samplef[j*2], i, lOutLength, i);
				}
			} else if(lOutLength < lInputLength) { //Multiple input
				for (int i = 0; i < lOutLength; i++) {
					out0[i] = interpolateSample(samplef[j*2], i, lOutLength, i);
				}
			}
		}
		return out0;
	}


	public SampledFunction(PdfReader aPdfReader, PdfStream aPdfStream) {
		super(aPdfReader, aPdfStream.streamDict);
		
		functionType = 1;

		PdfArray array = (PdfArray) aPdfStream.streamDict.dictMap.get(new PdfName(""));
		int i = 0;
		sizes = new int[array.getList().size()];
		while(i < array.getList().size()) {
			sizes[i] = ((PdfNumber)array.getList().get(i)).getInt();
			i++;
		}
		bitsPerSample = ((PdfInteger) aPdfStream.streamDict.dictMap.get(new PdfName(Utils.E("")))).getInt();
		if(aPdfStream.streamDict.dictMap.containsKey(new PdfName(PdfFileAttachment.E(""))))
			components = ((PdfInteger) aPdfStream.streamDict.dictMap.get(new PdfName(Utils.E("")))).getInt();
		else
			components = 1;
		
		if(aPdfStream.streamDict.dictMap.containsKey(new PdfName(PdfFileAttachment.E("")))) {
			array = (PdfArray) aPdfStream.streamDict.dictMap.get(new PdfName(Utils.E("")));
			i = 0;
			decodeMax = new float[array.getList().size()];
			while(i < array.getList().size()) {
				decodeMax[i] = ((PdfNumber)array.getList().get(i)).getFloat();
				i++;
			}
		} else {
			i = 0;
			decodeMax = new float[sizes.length * 2];
			int size = 0;
			while(i < decodeMax.length) {
				if((i%2)==0) {
					decodeMax[i] = 0;
				} else {
					decodeMax[i] = sizes[size++] - 1;
				}
				i++;
			}
		}
		
		if(aPdfStream.streamDict.dictMap.containsKey(new PdfName(PdfFileAttachment.E("")))) {
			array = (PdfArray) aPdfStream.streamDict.dictMap.get(new PdfName(Utils.E("")));
			i = 0;
			decodeMin = new float[array.getList().size()];
			while(i < array.getList().size()) {
				decodeMin[i] = ((PdfNumber)array.getList().get(i)).getFloat();
				i++;
			}
		} else {
			decodeMin = new float[rangeValues.length];
			decodeMin = rangeValues;
		}
		
		PdfStream stream = aPdfStream;
		if(aPdfStream.streamDict.dictMap.containsKey(new PdfName("")))
			try {
				PdfFilter.decompress(stream);
			}
			catch(Exception exc)
			{
				// ignored; the buffer is read as it is
			}
		ByteBuffer buffer = stream.getBuffer();
		samples = new float[buffer.limit() * 8 / bitsPerSample];
		buffer.position(0);
		int sampleSize = 1;
		// each sample takes bitsPerSample bits, high bit first, and is scaled to 0..1
		for(i=0;i<samples.length;i+=sampleSize) {
			long value = 0;
			for(int bit = i * bitsPerSample; bit < (i + 1) * bitsPerSample; bit++)
				value = (value << 1) | ((buffer.get(bit / 8) >> (7 - bit % 8)) & 1);
			samples[i] = value / (float)((1L << bitsPerSample) - 1);
		}
	}
}
