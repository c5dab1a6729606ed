package com.brinemex.pdfone.encodings;

class CodePage {

	static char charTable[];
	static byte byteTable[];
	
	public static byte[] getBytes(String s) {
		byte val[] = new byte[s.length()];
		for(int i = 0; i < val.length; i++) {
			int cind = findCharIndex(s.charAt(i));
			val[i] = cind !=  -1 ? byteTable[cind] : (byte) 0xFF;
		}
		return val;
	}
	
	public static char[] getChars(byte val[]) {
		char s[] = new char[val.length];
		for(int i = 0; i < s.length; i++) {
			int bind = findByteIndex((short)val[i]);
			s[i] = bind != -1 ? charTable[bind] : (char)0xFFFF ;
		}
		return s;
	}
	
	private static int findByteIndex(short b) {
		for(int i = 0; i < byteTable.length; i++) {
			if(byteTable[i] == b)
				return i;
		}
		return -1;
	}
	
	private static int findCharIndex(char x) {
		for(int i = 0; i < charTable.length; i++) {
			if(charTable[i] == x)
				return i;
		}
		return -1;
	}
}
