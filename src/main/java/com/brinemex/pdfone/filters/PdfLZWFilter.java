package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfPageTextCache;
import com.brinemex.pdfone.PdfPatternGraphicsState;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfString;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * <p>
 * The <b>PdfLZWFilter</b> class implements the LZW (Lempel-Ziv and Welch)
 * compression and decompression of streams
 * 
 * </p>
 * 
 * 
 * 
 */
public final class PdfLZWFilter {

	private static int fillThreshold = 16;
	private static int clearCode = 256;
	private static int endCode = 257;
	private static int codeBits = fillThreshold - 7;
	private static final PdfName filterKey = new PdfName("Filter");
	private static final PdfName lzwName = new PdfName("LZWDecode");
	private static ArrayList decodeTable, encodeTable;

	public static ByteBuffer decode(ByteBuffer inputBuffer) {
		int codeMasks[] = { 511, 1023, 2047, 4095 };
		byte[] input = new byte[inputBuffer.capacity()];
		inputBuffer.position(0);
		inputBuffer.get(input);
		int index = 0;
		int codeSize = 9;
		int codeMaskIdx = 0;
		int prevCode = Integer.MAX_VALUE;
		String iDecodeTable = "";
		int lastByte = 65;
		int codeBitIdx = 0;
		int decodeBits = 0;
		StringBuffer output = new StringBuffer();

		resetDecodeTable();

		while (index < input.length) {
			while (codeBitIdx < fillThreshold && index < input.length) {
				decodeBits = (decodeBits << 8) | (input[index++] & 0xff);
				codeBitIdx += 8;
			}
			while (codeBitIdx >= codeSize) {
				int decodeBits1 = decodeBits >> (codeBitIdx - codeSize);
				int theCode = decodeBits1 & codeMasks[codeMaskIdx];
				codeBitIdx -= codeSize;
				if (theCode == clearCode) {
					resetDecodeTable();
					codeSize = 9;
					codeMaskIdx = 0;
					continue;
				} else if (theCode == endCode) {
					index = input.length;
					break;
				} else if (theCode >= decodeTable.size()) {
					if (prevCode >= decodeTable.size()) {
						index = input.length;
						break;
					}
					iDecodeTable = (String) decodeTable.get(prevCode);
					iDecodeTable = iDecodeTable
							+ (String.valueOf((char) lastByte));
					output.append(iDecodeTable);
				} else {
					iDecodeTable = (String) decodeTable.get(theCode);
					output.append(iDecodeTable);
				}
				char ch = iDecodeTable.charAt(0);
				lastByte = (int) ch;
				iDecodeTable = Character.toString(ch);

				if (prevCode < decodeTable.size()) {
					iDecodeTable = ((String) decodeTable.get(prevCode))
							+ iDecodeTable;
				}

				decodeTable.add(iDecodeTable);
				prevCode = theCode;
				switch (decodeTable.size()) {
				case 511:
				case 1023:
				case 2047:
					codeSize++;
					codeMaskIdx++;

					break;
				case 4095:
					resetDecodeTable();
					codeMaskIdx = 0;
					break;
				default:
					break;
				}
			}
		}
		byte[] outputBytes = PdfString.toBytes(output.toString());
		ByteBuffer decodedBuf = (ByteBuffer) ByteBuffer.wrap(outputBytes).limit(
				outputBytes.length);
		decodedBuf = decodedBuf.slice();
		return decodedBuf;
	}

	private static void writeCode(int code, StringBuffer inputBits,
			StringBuffer encodeOut) {
		int i = 0;
		String bitText = "";
		while (i < codeBits) {
			bitText = String.valueOf(code % 2) + bitText;
			code >>= 1;
			i++;
		}
		inputBits.append(bitText);
		while (inputBits.length() >= 8) {
			encodeOut.append((char) Integer.parseInt(inputBits.substring(0, 8), 2));
			inputBits.delete(0, 8);
		}
	}

	private static void checkCodeWidth(StringBuffer inputBits) {
		if (encodeTable.size() >= 512)
			codeBits = 10;
		if (encodeTable.size() >= 1024)
			codeBits = 11;
		if (encodeTable.size() >= 2048)
			codeBits = 12;
		if (encodeTable.size() == 4095) {
			inputBits.append(PdfPatternGraphicsState.unscrambleString(""));
			codeBits = fillThreshold - 7;
			resetEncodeTable();
		}
	}

	private static void resetDecodeTable() {
		if (decodeTable == null)
			decodeTable = new ArrayList();
		else
			decodeTable.clear();
		int i = 0;
		while (i <= clearCode) {
			decodeTable.add(String.valueOf((char) i++));
		}

	}

	private static void resetEncodeTable() {
		if (encodeTable == null)
			encodeTable = new ArrayList();
		else
			encodeTable.clear();
		int i = 0;
		while (i <= clearCode) {
			encodeTable.add(String.valueOf((char) i++));
		}
		encodeTable.add(String.valueOf('\u0101'));
	}

	public static ByteBuffer encode(ByteBuffer inputBuffer) {

		byte[] entireInput = new byte[inputBuffer.capacity()];
		inputBuffer.position(0);
		inputBuffer.get(entireInput);
		StringBuffer output = new StringBuffer();
		String inputData = "";
		char readByte;
		int i = 0;
		codeBits = fillThreshold - 7;
		resetEncodeTable();
		StringBuffer inputBits = new StringBuffer();
		inputBits
				.append(PdfPageTextCache.unscrambleString(""));

		while (i < entireInput.length) {
			readByte = (char) (entireInput[i] & 0xff);
			if (encodeTable.contains(inputData + readByte))
				inputData = inputData + readByte;
			else {
				writeCode(encodeTable.indexOf(inputData), inputBits, output);
				encodeTable.add(inputData + readByte);
				checkCodeWidth(inputBits);
				inputData = String.valueOf(readByte);
			}
			i++;
		}

		writeCode(encodeTable.indexOf(inputData), inputBits, output);
		writeCode(endCode, inputBits, output);
		while (inputBits.length() % 8 != 0) {
			inputBits.append(PdfPatternGraphicsState.unscrambleString(""));
		}
		if (inputBits.length() > 0) {
			output.append((char) Integer.parseInt(inputBits.toString(), 2));
		}

		String outputString = output.toString();
		byte[] outputBytes = PdfString.toBytes(outputString);
		ByteBuffer encodedBuf = (ByteBuffer) ByteBuffer.wrap(outputBytes)
				.limit(outputBytes.length);
		encodedBuf = encodedBuf.slice();
		return encodedBuf;
	}

	public static void encode(PdfStream stream) throws PdfException {
		stream.setBuffer(encode(stream.getBuffer()));
		PdfDict dict = stream.getDictionary();
		PdfObject ob = (PdfObject) dict.getValue(filterKey);
		if (ob == null) {
			dict.getMap().put(filterKey, lzwName);
			return;
		}

		if (ob instanceof PdfArray) {
			((PdfArray) ob).getList().add(0, lzwName);
			return;
		}

		if (ob instanceof PdfName) {
			ArrayList list = new ArrayList();
			list.add(lzwName);
			list.add(ob);
			dict.getMap().put(filterKey, new PdfArray(list));
			return;
		}

		throw new PdfBadFileException(
				PdfMessages.getString(PdfPageTextCache
						.unscrambleString("")));
	}

}
