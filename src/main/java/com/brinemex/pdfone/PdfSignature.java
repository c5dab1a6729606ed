package com.brinemex.pdfone;

import java.util.Date;

/**
 * Data of a digital signature: signer details and the places of the
 * /Contents and /ByteRange values in the saved file.
 */
public class PdfSignature {

	PdfDocument document;
	PdfFormSignatureField signatureField;
	String name;
	String signerName;
	String reason;
	String location;
	String contactInfo;
	Date signingDate;
	Object signingTime;
	int contentsOffset;
	int contentsEndOffset;
	int contentsLength;
	int byteRangeOffset;
	int byteRangeSize;

	public static String H(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}
}
