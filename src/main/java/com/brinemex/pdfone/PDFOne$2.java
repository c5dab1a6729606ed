package com.brinemex.pdfone;

class PDFOne$2 {
	private PDFOne$2() {}

	private static boolean matchesKey(String key, String reference) {
		String key1 = "";
		int pos = 0;
		while (pos < key.length()) {
			char ch = key.charAt(pos++);
			if (ch != ':') {
				key1 = key1 + ch;
			}
		}

		String des = PDFOne$1.decode(reference);
		int pos1 = des.length() - 1;
		while (pos1 >= 0 && des.charAt(pos1) == 'S') {
			pos1--;
		}

		des = des.substring(0, pos1 + 1);

		boolean result = des.equals(key1);
		return result;
	}

	static boolean isValidKey(String key, String reference) {
		return matchesKey(key, reference);
	}
}
