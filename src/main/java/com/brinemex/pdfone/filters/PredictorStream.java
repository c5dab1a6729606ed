package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfAction;
import com.brinemex.pdfone.PdfTextFormatter;

/*
 * This class reads data through the PdfLZWDecoder, undoing PNG and TIFF
 * predictor filtering.
 */

class PredictorStream {
	int predictor;		/* Pred. type, or 2 for TIFF pred. */
	PdfLZWDecoder decoder;
	int bitsPerComponent;
	int samplesPerRow;	/* Samples in one row. */
	int rowLength;		/* Row length in bytes plus the leading pixel bytes. */
	int[] buffer;
	int readPos;
	boolean endOfData = false;
	int columns;
	int colors;
	int bytesPerPixel;
	private static int EOF = -1;

	public int lookChar() {
		if (readPos >= rowLength) {
			if (!readNextLine()) {
				return EOF;
			}
		}
		return buffer[readPos + 1];
	}

	public int readChar() {
		if (readPos >= rowLength) {
			if (!readNextLine()) {
				return EOF;
			}
		}
		// Do not move this above the readNextLine call if-block
		if (endOfData == true) {
			readPos++;
			return EOF;
		}
		return buffer[readPos++];
	}

	public PredictorStream(PdfLZWDecoder decoder, int predictor, int colors, int columns, int bitsPerComponent) {
		this.decoder = decoder;
		this.predictor = predictor;
		this.columns = columns;
		this.colors = colors;
		this.bitsPerComponent = bitsPerComponent;
		if ((columns <= 0) || (colors <= 0) || (bitsPerComponent <= 0)) {
			System.out.println(PdfTextFormatter.E(""));
		}
		samplesPerRow = columns * colors;
		bytesPerPixel = (colors * bitsPerComponent + 7) >> 3;
		rowLength = ((samplesPerRow * bitsPerComponent + 7) >> 3) + bytesPerPixel;
		if (rowLength <= 0) {
			System.out.println(PdfAction.E(""));
		} else {
			try {
				buffer = new int[rowLength];
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}
		}
		// Starting at rowLength makes the first readChar call readNextLine
		readPos = rowLength;
	}

	/*
     * Reads the next row into buffer, undoing the predictor.
     * pa, pb, pc are from the PNG spec
     * 
     */
	public boolean readNextLine() {
		int pos, curNbr;

		int[] upper_row = new int[Math.max(64, Math.max(bytesPerPixel, colors) + 1)];

		if (decoder == null) {
			System.out.println(PdfTextFormatter.E(""));
		}

		if (predictor > 10) {
			curNbr = decoder.readRawChar();
			if (curNbr == EOF) {
				return false;
			}
			curNbr += 10; /* Actual predictor algorithm */
		} else {
			curNbr = predictor;
		}

		int p, pa, pb, pc, value;

		for (pos = p = 0; pos < (bytesPerPixel + 1); pos++) {
			upper_row[p++] = 0;
		}
		/* Loop for each element in row. */
		for (pos = bytesPerPixel; pos < rowLength - 1; pos++) {
			/* Move upper byte right, shifting in new upper_row */
			for (int i = bytesPerPixel; i > 0; i--) {
				upper_row[i] = upper_row[i - 1];
			}
			upper_row[0] = buffer[pos];

			// gets raw character (no predictor)
			int uprch = decoder.readRawChar();
			if (uprch == EOF) {
				endOfData = true;
				if (pos > bytesPerPixel) {
					break;
					// The EOF can appear in next loop's readRawChar call
				}
			}

			/* The current element, left, upper left from the PNG spec */
			switch (curNbr) {
			case 10: /* None */
				buffer[pos] = uprch;
				break;
			case 11: /* Sub */
				value = buffer[pos - bytesPerPixel];
				buffer[pos] = value + uprch;
				break;
			case 12: /* Up */
				value = buffer[pos];
				buffer[pos] = value + uprch;
				break;
			case 13: /* Avg */
				value = buffer[pos - bytesPerPixel] + buffer[pos];
				buffer[pos] = (value >> 1) + uprch;
				break;
			case 14: /* Paeth */
				int upperLeft = buffer[pos - bytesPerPixel];
				int left = buffer[pos];
				int upper = upper_row[bytesPerPixel];
				int paeth = upperLeft + left - upper;
				pa = paeth - upperLeft;
				if (pa < 0) {
					pa = -pa;
				}
				pb = paeth - left;
				if (pb < 0) {
					pb = -pb;
				}
				pc = paeth - upper;
				if (pc < 0) {
					pc = -pc;
				}
				if ((pa <= pb) && (pa <= pc)) {
					buffer[pos] = upperLeft + uprch;
				} else if (pb <= pc) {
					buffer[pos] = left + uprch;
				} else {
					buffer[pos] = upper + uprch;
				}
				break;
			default:
				buffer[pos] = uprch;
				break;
			}
		}
		if (this.predictor == 2) {
			if (bitsPerComponent == 1) {
				long lbg = buffer[bytesPerPixel - 1];
				for (pos = bytesPerPixel; pos < rowLength; pos += 8) {
					lbg = (lbg << 8) | buffer[pos];
					buffer[pos] = (int) (buffer[pos] ^ (lbg >> colors));
				}
			} else if (bitsPerComponent == 8) {
				for (pos = bytesPerPixel; pos < rowLength - 1; pos++) {
					buffer[pos] = buffer[pos] + buffer[pos - colors];
				}
			} else {
				for (pos = p = 0; pos < (colors + 1); pos++) {
					upper_row[p++] = 0;
				}
				long mask = (1 << bitsPerComponent) - 1;
				long bitbuffer = 0;
				long codeBuffer = 0;
				int bitpos = 0;
				int codepos = 0;
				int readPos = bytesPerPixel;
				int writePos = bytesPerPixel;
				for (pos = p = 0; pos < columns - 1; pos++) {
					for (p = 0, value = 0; p < colors - 1; p++) {
						if (bitpos < bitsPerComponent) {
							bitbuffer = (bitbuffer << 8) | (buffer[readPos++]) & 0xff;
							bitpos += 8;
						}
						value = (int) ((upper_row[p] + (bitbuffer >> (bitpos - bitsPerComponent))) & mask);
						bitpos -= bitsPerComponent;
						upper_row[p] = value;
						codeBuffer = (codeBuffer << bitsPerComponent) | value;
						codepos += bitsPerComponent;
						if (codepos >= 8) {
							buffer[writePos++] = (int) (codeBuffer >> (codepos - 8));
							codepos -= 8;
						}
					}
				}
				if (codepos > 0) {
					buffer[writePos] = (int) ((codeBuffer << (8 - codepos)) + (bitbuffer & ((1 << (8 - codepos)) - 1)));
				}
			}
		}
		readPos = bytesPerPixel;
		return true;
	}
}
