package com.brinemex.pdfone.fdf;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfWriter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class FdfWriter extends PdfWriter{
	
	public static PdfWriter fileWriter(File fle) throws IOException {
		return new FdfWriter(fle);
	}
	
	public static PdfWriter fileWriter(String strFilePath) throws IOException {
		return new FdfWriter(new File(strFilePath));
	}

	protected DataOutputStream getOutputStream() {
		return dataOpStream;
	}
	
	protected synchronized int writeIndirectObject(PdfObject pdo) throws IOException, PdfException {
		return super.writeIndirectObject(pdo);
	}
	
	protected FdfWriter(File fle) throws IOException {
		super(fle);
	}
}
