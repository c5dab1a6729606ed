package com.brinemex.pdfone;

class PDFOne$1 {
	private static char[] digitAlphabet =       {};
	private static char[] upperAlphabet = {};

	private static int[] positions =       {};
	private static int positionCount = positions.length;

	private StringBuffer[] rows;

	private int shift;

	private PDFOne$1() {}

	private static String stripColons(String term) {
		String result = "";
		int pos = 0;
		while (pos < term.length()) {
			char ch = term.charAt(pos++);
			switch (ch) {
				case ':': break;
				default: result = result + ch; break;
			}
		}
		return result;
	}

	private void fillRows(String message) {
		rows = new StringBuffer[shift];

		String line = "";
		for (int j = 0; j < positionCount; j++)
			line += ' ';

		for (int i = 0; i < shift; i++)
			rows[i] = new StringBuffer(line);

		int posIndex = -1;
		int rowIndex = -1;
		int pos = 0;
		while (pos < message.length()) {
			rowIndex = (rowIndex + 1) % shift;
			if (rowIndex == 0)
				posIndex++;
			rows[rowIndex].setCharAt(positions[posIndex], message.charAt(pos++));
		}
	}

	private String joinRows() {
		String result = "";
		int i = 0;
		while (i < rows.length)
			result = result + rows[i++] + "";
		return result;
	}

	private String stripShiftSuffix(String str) {
		int shiftSuffixEnd = str.length();
		int pos = shiftSuffixEnd - 1;
		char ch;
		while ((ch = str.charAt(pos)) >= '0' && ch <= '9') {
			pos--;
		}
		String suffix = str.substring(pos + 1, shiftSuffixEnd);

		int dataEnd = pos + 1;
		if (suffix.length() > 1) {
			int dataStart;
			int subEnd;

			int endZeros = indexAfterZeroRun(suffix);
			if (endZeros == 0) {
				dataEnd = pos + 1;
				subEnd = suffix.length();
			} else {
				dataEnd = pos + endZeros;
				subEnd = suffix.length();
			}

			dataStart = endZeros;
			suffix = suffix.substring(dataStart, subEnd);
		}

		int shiftHalf = Integer.parseInt(suffix);
		if ((shiftHalf & 1) == 1) {
			shiftSuffixEnd = dataEnd;
			shift = 0;
		} else {
			shift = shiftHalf / 2;
			shiftSuffixEnd = dataEnd;
		}

		return str.substring(0, shiftSuffixEnd);
	}

	private static int indexAfterZeroRun(String str) {
		if (str.indexOf('0') == -1)
			return 0;

		boolean seenZero = false;
		int i = 1;
		while (i < str.length()) {
			if (str.charAt(i) == '0')
				seenZero = true;
			else if (seenZero) {
				return i;
			}
			i++;
		}
		return 0;
	}

	private static int indexIn(char ch, char[] azm) {
		int pos = 0, idx = -1;
		while (pos < azm.length) {
			if (ch == azm[pos]) {
				return pos;
			}
			pos++;
		}
		return idx;
	}

	private static String substituteAlphabet(String message) {
		String translatedMessage = "";
		int pos = 0;
		while (pos < message.length()) {
			char ch = message.charAt(pos);
			if (ch >= '0' && ch <= '9') { // is a digit
				translatedMessage = translatedMessage + (char)('0' + indexIn(ch, digitAlphabet));
			} else if (ch >= 'A' && ch <= 'Z') { // is alphabet 'A-Z'
				translatedMessage = translatedMessage + (char)('A' + indexIn(ch, upperAlphabet));
			} else {
				translatedMessage = translatedMessage + ch;
			}
			pos++;
		}
		return translatedMessage;
	}

	private static String decodeString(String message) {
		message = stripColons(message);
		PDFOne$1 de = new PDFOne$1();
		message = de.stripShiftSuffix(message);
		message = substituteAlphabet(message);
		de.fillRows(message);
		return de.joinRows();
	}

	static String decode(String message) {
		return decodeString(message);
	}
}
