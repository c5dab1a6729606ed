package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

public class PdfExtGraphicState {
	private int alphaPen;
	private int alphaBrush;
	protected PdfDict dict;

	protected PdfExtGraphicState(int alphaPen, int alphaBrush) {
		this.alphaPen = alphaPen;
		this.alphaBrush = alphaBrush;

		HashMap h = new HashMap();
		h.put(new PdfName("Type"), new PdfName(""));
		h.put(new PdfName(""), new PdfFloat((float) alphaPen / 0xff));
		h.put(new PdfName(""), new PdfFloat((float) alphaBrush / 0xff));
		this.dict = new PdfDict(h);
	}

	public int getAlphaPen() {
		return this.alphaPen;
	}

	public void setAlphaPen(int alphaPen) {
		this.alphaPen = alphaPen;
	}

	public int getAlphaBrush() {
		return this.alphaBrush;
	}

	public void setAlphaBrush(int alphaBrush) {
		this.alphaBrush = alphaBrush;
	}

	public void set(PdfStdDocument doc) throws PdfException, IOException {
		dict.setObjectNumber(doc.objectRun++);
	}

	public void write(PdfStdDocument doc) throws PdfException, IOException {
		int index = dict.getObjectNumber();
		doc.offset[index] = doc.bytesWritten;
		doc.bytesWritten += doc.writer.writeIndirectObject(dict);
	}

	public boolean equals(PdfExtGraphicState extGraphicState) {
		if (extGraphicState.getHashCode() == this.getHashCode())
			return true;
		else
			return false;
	}

	public int getHashCode() {
		return (alphaPen * 1000) + alphaBrush;
	}
	
	public static String decodeString(String s) {
		// XOR-decodes from the end, alternating between two keys
		int k0, k1;
		k0 = 5 << 4;
		k1 = 2 << 3 ^ 3;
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
