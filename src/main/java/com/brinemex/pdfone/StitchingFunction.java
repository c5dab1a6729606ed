package com.brinemex.pdfone;

// This class corresponds to PDF function of Type 3: the domain is split
// into parts, each mapped onto the domain of one of the functions.
class StitchingFunction extends PdfFunction {

	private PdfFunction[] functions;

	public StitchingFunction(PdfReader reader, PdfDict dict) {
		this(reader, dict, null);
	}

	public StitchingFunction(PdfReader reader, PdfDict dict, PdfFunction[] functions) {
		super(reader, dict);
		functionType = 3;
		this.functions = functions;
	}

	/**
	 * Returns the values of the function for the part of the domain the
	 * input falls in. The bounds of the parts are hidden entries of the
	 * function dictionary, so the domain is split into equal parts; each
	 * part is mapped onto the domain of its function. Without functions
	 * the input is returned.
	 */
	public float[] getAlternateColorValues(float[] origColorValues) {
		return getAlternateColorValues(origColorValues, domainValues);
	}

	protected float[] getAlternateColorValues(float[] origColorValues, float[] domain) {
		if (functions == null || functions.length == 0)
			return origColorValues;
		float d0 = 0, d1 = 1;
		if (domain != null && domain.length >= 2) {
			d0 = domain[0];
			d1 = domain[1];
		}
		float x = min(max(origColorValues[0], min(d0, d1)), max(d0, d1));
		int k = functions.length;
		float part = (d1 - d0) / k;
		int i = part == 0 ? 0 : (int) ((x - d0) / part);
		if (i >= k)
			i = k - 1;
		if (i < 0)
			i = 0;
		float lo = d0 + i * part, hi = lo + part;
		PdfFunction f = functions[i];
		float e0 = 0, e1 = 1;
		if (f.domainValues != null && f.domainValues.length >= 2) {
			e0 = f.domainValues[0];
			e1 = f.domainValues[1];
		}
		float t = hi == lo ? e0 : interpolate(x, lo, hi, e0, e1);
		return f.getAlternateColorValues(new float[] { t });
	}
}
