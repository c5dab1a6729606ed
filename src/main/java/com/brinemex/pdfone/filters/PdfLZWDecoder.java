package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfFileAttachment;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNumber;
import com.brinemex.pdfone.PdfPatternGraphicsState;
import com.brinemex.pdfone.PdfStream;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class PdfLZWDecoder {
	private PdfStream stream;
	private ByteBuffer buffer;
	int bitBuffer;
	int bitCount;
	boolean eof;
	int firstChar;
	int prevCode;
	int nextCode;
	LzwEntry[] table = new LzwEntry[4095];
	char[] outBuf = new char[4095];
	int outPos;
	int outLen;
	boolean first;
	int codeWidth;
	private static int EOF = -1;
	int earlyChange = 1;
	int codeMasks[] = { 511, 1023, 2047, 4095 };
	private PredictorStream predictor;

	private int readCode() {
		try {
			while (bitCount < codeWidth) {
				if (position() >= buffer.limit())
					return EOF;

				int i = buffer.get() & 0xff;
				bitBuffer = (bitBuffer << 8) | i;
				bitCount += 8;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int code = (bitBuffer >> (bitCount - codeWidth)) & ((1 << codeWidth) - 1);
		bitCount -= codeWidth;
		return code;
	}

	private int position() {
		int position = 0;
		try {
			position = buffer.position();
			return position;
		} catch (Exception e) {
			return position;
		}
	}

	public PdfLZWDecoder(PdfStream s) {
		stream = s;
		buffer = s.getBuffer();
		PdfDict decodeParms = (PdfDict) s.getDecodeParms();

		int predictor = 1;
		int bitsPerComponent = 8;
		int colors = 1;
		int columns = 1;

		if (decodeParms != null) {
			if (decodeParms.getValue(new PdfName(PdfPatternGraphicsState.unscrambleString(""))) != null)
				earlyChange = ((PdfNumber) decodeParms.getValue(new PdfName(
						PdfFileAttachment.decodeString(""))))
						.getInt();

			if (decodeParms.getMap().containsKey(new PdfName("Predictor")))
				predictor = ((PdfNumber) decodeParms.getValue(new PdfName(
						"Predictor"))).getInt();

			if (decodeParms.getMap().containsKey(
					new PdfName("BitsPerComponent")))
				bitsPerComponent = ((PdfNumber) decodeParms
						.getValue(new PdfName("BitsPerComponent"))).getInt();

			if (decodeParms.getMap().containsKey(
					new PdfName(PdfPatternGraphicsState
							.unscrambleString(""))))
				colors = ((PdfNumber) decodeParms.getValue(new PdfName(
						PdfFileAttachment.decodeString(""))))
						.getInt();

			if (decodeParms.getMap().containsKey(new PdfName("Columns")))
				columns = ((PdfNumber) decodeParms.getValue(new PdfName(
						"Columns"))).getInt();
		}

		if (predictor != 1)
			this.predictor = new PredictorStream(this, predictor, colors,
					columns, bitsPerComponent);
		else
			this.predictor = null;

		this.eof = false;
		this.bitCount = 0;
		resetState();

		for (int i = 0; i < table.length; ++i)
			table[i] = new LzwEntry();

	}

	private void resetState() {
		nextCode = 258;
		codeWidth = 9;
		outPos = outLen = 0;
		first = true;
	}

	private boolean fillOutput() {
		if (eof)
			return false;

		boolean newData = false;
		int code;
		while ((code = readCode()) != EOF && code != 257) {
			if (code == 256) { // Clear table in preparation for new code
				newData = false;
				resetState();
				continue;
			}
			newData = true;
			if (nextCode >= 4097)
				System.out.println(PdfPatternGraphicsState.unscrambleString(""));

			int tableCode = outLen + 1;
			if (code < 256) {
				outBuf[0] = (char) code;
				outLen = 1;
			} else if (code < nextCode) {
				outLen = table[code].length;
				int walk = code;
				for (int i = outLen - 1; i > 0; --i) {
					outBuf[i] = table[walk].suffixChar;
					walk = table[walk].prefixCode;
				}
				outBuf[0] = (char) walk;
			} else if (code == nextCode) {
				outBuf[outLen] = (char) firstChar;
				++outLen;
			} else {
				System.out.println(PdfFileAttachment.decodeString(""));
				eof = true;
				return false;
			}

			firstChar = outBuf[0];

			if (first) {
				first = false;
			} else {
				// Avoid array index out out bounds exception if size exceeds
				if (nextCode >= table.length - 1) {
					growTable();
				}

				table[nextCode].length = tableCode;
				table[nextCode].prefixCode = prevCode;
				table[nextCode].suffixChar = (char) firstChar;
				++nextCode;
				if (nextCode + earlyChange == 512)
					codeWidth = 10;
				else if (nextCode + earlyChange == 1024)
					codeWidth = 11;
				else if (nextCode + earlyChange == 2048)
					codeWidth = 12;
			}

			prevCode = code;
			outPos = 0;

			return true;
		}

		eof = true;
		return false;
	}

	/* Function to decompress the Stream */
	public void decompress() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c = 0;
		initState();
		if (predictor != null) {
			while ((c = readPredicted()) != -1) {
				out.write(c);
			}
		} else {
			while ((c = readByte()) != -1) {
				out.write(c);
			}
		}
		ByteBuffer buffer = (ByteBuffer) ByteBuffer
				.wrap(out.toByteArray()).limit(out.size());
		buffer = buffer.slice();
		stream.setBuffer(buffer);
		stream.getDictionary().getMap().remove(new PdfName("LZWDecode"));
	}

	private int readByte() {
		if (eof)
			return EOF;

		if (outPos >= outLen) {
			if (!fillOutput())
				return EOF;
		}

		char c = outBuf[outPos];
		++outPos;
		return (int) c;
	}

	private void growTable() {
		LzwEntry[] newtable = new LzwEntry[table.length * 2];
		for (int i = 0; i < newtable.length; i++) {
			newtable[i] = new LzwEntry();
		}
		for (int i = 0; i < table.length; i++) {
			newtable[i] = table[i];
		}
		table = newtable;
	}

	private int readPredicted() {

		return predictor.readChar();

	}

	protected int readRawChar() {

		if (eof)
			return EOF;

		if (outPos >= outLen) {
			if (!fillOutput())
				return EOF;
		}

		return (int) outBuf[outPos++];
	}

	private void initState() {
		this.eof = false;
		this.bitCount = 0;
		resetState();
	}
}
