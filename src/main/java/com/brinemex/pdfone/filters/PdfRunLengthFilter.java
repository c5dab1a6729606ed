package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfByteOutputStream;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfGraphicsState;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * <p>
 * The <b>PdfRunLengthFilter</b> class implements the Run Length compression and
 * decompression of streams.
 * </p>
 * 
 * 
 * 
 */
public final class PdfRunLengthFilter {

	private PdfRunLengthFilter() {
	};

	private static PdfRunLengthFilter instance;
	private static final PdfName runLengthName = new PdfName(
			"RunLengthDecode");
	private static final PdfName filterKey = new PdfName(
			"Filter");

	public static void encode(PdfStream stream) throws PdfException {
		stream.setBuffer(encode(stream.getBuffer()));
		PdfDict dict = stream.getDictionary();
		PdfObject ob = (PdfObject) dict.getValue(filterKey);
		if (ob == null) {
			dict.getMap().put(filterKey, runLengthName);
			return;
		}

		if (ob instanceof PdfArray) {
			((PdfArray) ob).getList().add(0, runLengthName);
			return;
		}

		if (ob instanceof PdfName) {
			ArrayList list = new ArrayList();
			list.add(runLengthName);
			list.add(ob);
			dict.getMap().put(filterKey, new PdfArray(list));
			return;
		}
		throw new PdfBadFileException(PdfMessages.getString(PdfFilter
				.decodeString("")));
	}

	/**
	 * Gets the singleton instance of <b>PdfRunLengthFilter.</b>
	 * 
	 * @return the singleton instance of <b>PdfRunLengthFilter.</b>
	 */
	static synchronized PdfRunLengthFilter getInstance() {
		if (instance == null) {
			instance = new PdfRunLengthFilter();
		}
		return instance;
	}

	public static ByteBuffer encode(ByteBuffer stream) {
		if (stream == null)
			return null;
		long runFlag = 0;
		long currentRunLength = 0;
		long runLength = 0;
		PdfByteOutputStream output = new PdfByteOutputStream();
		stream.position(0);
		while (runFlag != stream.capacity()) {
			// Calculates the run length for the current stream position
			runLength = measureRun(currentRunLength, stream, (0 == 1));
			// Capacity() is the length of the stream
			// a true flag indicates the run is of identical bytes
			if (!(0 == 1))
				while (runLength > 128) {
					byte[] temp = new byte[128];
					stream.get(temp, 0, 128);
					// Calculates the run length of 127
					output.write((int) (127 & 0xFF));
					int j = 0;
					while (j < 128) {
						output.write((int) (temp[j++]));
					}
					long temprunLength = runLength;
					runLength -= 128;
					runLength = temprunLength - 128;
				}
			else
				while (runLength >= 128) {
					byte[] temp = new byte[1];
					stream.get(temp, 0, 1);
					// Calculates the run length of 128, that is 257-128 =
					// 129(i.e 0x81)
					output.write((int) (129 & 0xFF));
					output.write((int) temp[0]);
					long temprunLength = runLength;
					runLength -= 128;
					runLength = temprunLength - 128;
				}
			if (runLength != 0) {
				if (0 == 1) {
					byte[] temp = new byte[1];
					stream.get(temp, 0, 1);
					// Calculates the run length of runLength, that is
					// 257-runLength
					output.write((int) ((257 - runLength) & 0xFF));
					output.write((int) temp[0]);
					stream.position(stream.position()
							+ (int) runLength - 1);
				} else {
					output.write((int) ((runLength - 1) & 0xFF));
					byte[] temp = new byte[(int) runLength];
					stream.get(temp, 0, (int) (runLength & 0xFF));
					int j = 0;
					while (j < (int) (runLength & 0xFF)) {
						output.write((int) (temp[j++]));
					}
				}
			}
			currentRunLength = runFlag = stream.position();
		}
		// the EOD marker is set (0x80 = 128)
		output.write((int) (128 & 0xFF));
		stream = (ByteBuffer) ByteBuffer.wrap(output.getBuffer()).limit(
				output.size());
		stream = stream.slice();
		return stream;
	}

	public static ByteBuffer decode(ByteBuffer stream) throws PdfBadFileException {
		if (stream == null)
			return null;
		int j = 1;
		while (stream.get(stream.limit() - j) != (byte) 128) {
			j += 1;
			if (j >= stream.limit()) {
				throw new PdfBadFileException(PdfMessages.getString(PdfGraphicsState
						.decodeString("")));
			}
		}
		long endOfStream = stream.capacity();
		byte[] runLengthByte = new byte[1];
		byte[] temp;
		PdfByteOutputStream output = new PdfByteOutputStream();
		stream.position(0);
		while (stream.position() != (endOfStream - j)) {
			temp = new byte[1];
			stream.get(temp, 0, 1);
			// Cond1: if actual Run Length > 128
			if ((temp[0] & 0xFF) > 128) {
				stream.get(runLengthByte, 0, 1);
				int i = 0;
				while (i < 257 - (temp[0] & 0xFF)) {
					i++;
					output.write((int) (runLengthByte[0]));
				}
			}// Cond2: if Actual Run Length < 128
			else if ((temp[0] & 0xFF) >= 128) {
				throw new PdfBadFileException(
						PdfMessages.getString(PdfFilter
								.decodeString("")));
			} else {
				byte[] b = null;
				b = new byte[((temp[0] & 0xFF) + 1)];
				// Temp (Actual Run Length)
				stream.get(b, 0, ((temp[0] & 0xFF) + 1));
				int j1 = 0;
				while (j1 < (temp[0] & 0xFF) + 1) {
					output.write((int) (b[j1++]));
				}
			}
		}
		stream = (ByteBuffer) ByteBuffer.wrap(output.getBuffer()).limit(
				output.size());
		stream = stream.slice();
		return stream;
	}

	public static ByteBuffer encode(String inputStream) {
		if (inputStream == null || inputStream.equals("")) {
			return null;
		}
		ByteBuffer temp = ByteBuffer.allocate(2 * inputStream.length());// to
																		// include
																		// 2
																		// bytes
																		// per
																		// character
		int i = 0;
		while (i < inputStream.length()) {
			temp.putChar(inputStream.charAt(i++));
		}
		return encode(temp);
	}

	/* Finds the run length according to the byte value at current position */
	private static long measureRun(long currentRunLength, ByteBuffer stream,
			boolean bool) {
		long endOfStream = stream.capacity();
		if (currentRunLength == endOfStream)
			return 0;
		boolean areIdentical = false;
		long runLength = 0;
		stream.position((int) currentRunLength);
		byte[] oldChar = new byte[1];
		byte[] newChar = new byte[1];
		int flag = 1;
		while (flag == 1) {
			if (stream.position() == endOfStream)
				break;
			if (runLength == 0) {
				stream.get(oldChar, 0, 1);
				runLength++;
			} else if (runLength == 1) {
				stream.get(newChar, 0, 1);
				runLength++;
				// if bytes are same, first run length is set to 2 and then
				// bytes are checked to identify presence of continuous
				// unique
				// bytes
				// or continuous identical bytes
				areIdentical = (newChar[0] == oldChar[0]);
			} else {
				if (areIdentical) {
					oldChar[0] = newChar[0];
					stream.get(newChar, 0, 1);
					// oldChar or currentCharacter of stream is assigned to
					// newChar
					// to
					// check if next character is same
					if (newChar[0] == oldChar[0])
						runLength++;
					else
						flag = 0;
				} else {
					oldChar[0] = newChar[0];

					stream.get(newChar, 0, 1);
					// if newChar is unique then it is checked with next
					// character and oldChar is assigned to newChar

					if (newChar[0] != oldChar[0])
						runLength++;
					else {
						runLength--;
						flag = 0;
					}
				}
			}
		}
		stream.position((int) currentRunLength);
		return runLength;
	}
}
