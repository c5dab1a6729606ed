package com.brinemex.pdfone;

public class PdfException extends Exception {

	static final long serialVersionUID = -3387516993124221021L;

	public PdfException() {
		super();
	}

	public PdfException(String message) {
		super(message);
	}

	public PdfException(String message, Throwable cause) {
		super(message, cause);
	}

	public static String decodeString(String s) {
		// XOR-decodes from the end, alternating between two keys
		int k0, k1;
		k0 = 51 ^ 40;
		k1 = (47 ^ 40) << 3 ^ 1;
		char[] c = new char[s.length()];
		for (int i = s.length() - 1; i >= 0; i--) {
			c[i] = (char) (s.charAt(i) ^ k1);
			if (--i < 0)
				break;
			c[i] = (char) (s.charAt(i) ^ k0);
		}
		return new String(c);
	}
}
