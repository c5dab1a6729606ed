package com.brinemex.pdfone;

import java.io.IOException;

interface Encryptor {
	byte[] encrypt(byte[] bytes, int numObj, int numGen) throws PdfException;

	void verifyPassword(PdfStdDocument pdfStdDocument, String password)
			throws IOException, PdfException;

	byte[] decrypt(byte[] bytes, int obj, int gen, boolean isXRefStm, boolean isStream,
			boolean isDict) throws PdfException;
	
}
