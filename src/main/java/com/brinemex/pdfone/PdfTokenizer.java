package com.brinemex.pdfone;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PdfTokenizer {
	
	private String currentToken;
	private String previousToken;
	private byte[] data;
	private int position;
	private boolean afterStreamKeyword;

    public static final char TAB = (char)9;
    public static final char LF = (char)10;
    public static final char CR = (char)13;
    public static final char SP = (char)32;
    public static final char NUL = (char)0;	

	public PdfTokenizer(InputStream inputStream) throws IOException {

		if(inputStream == null) { return; }

		BufferedInputStream bis = new BufferedInputStream(inputStream);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = bis.read(buf, 0, buf.length)) != -1)
			bos.write(buf, 0, n);
		data = bos.toByteArray();
	}

	private void readHexString(StringBuffer sb) {

		sb.append('<');
		char current = readChar();
		
		while (current != '>' && current != (char)65535) {
			
			if(isWhitespaceChar((current))) {
				skipWhitespace();
			} else {
				sb.append(current);
			}
			
			current = readChar();
		} 
		
		sb.append('>');
	}
	
	private void readLiteralString(StringBuffer sb) {

		sb.append('(');
		
		char current = readChar();
		
		while (current != ')' && current != (char)65535) {
			
			if(current == '(') {
				readLiteralString(sb);
			}
			
			else if(isWhitespaceChar(current)) {
				skipWhitespace();
			} else {
				sb.append(current);
			}
			
			current = readChar();
		}
		
		sb.append(')');
	}
	
	private void readDictionary(StringBuffer sb) {

		sb.append(PdfPagePresentation.decodeString(""));
		
		char current = readChar();
		
		while (!(current == '>' && peekChar() == '>') && current != (char)65535) {
			
			if (current == '<' && peekChar() == '<') {
				readChar();
				readDictionary (sb);
				current = readChar();
				continue;
			}
			
			if(isWhitespaceChar(current)) {
				skipWhitespace();
			}

			sb.append(current);
			
			current = readChar(); 
		}
		
		readChar();
		sb.append(PdfSignature.decodeString(""));
	}
	
	
	private char readChar() {
		
		char nextChar = 0;
		
		if(data == null) { return (char)65535;}
		
		if(position < data.length) {
			nextChar = (char)(data[position] & 0xFF);
		} else {
			nextChar = (char)65535;
			return nextChar;
		}
		
		++position;
		
		return nextChar;
	}

	private char peekChar() {
		
		char nextChar = 0;
		
		if(data == null) { return (char)65535;}
		
		if(position<data.length){
			nextChar = (char)(data[position] & 0xFF);
		} else {
			nextChar= (char)65535;
		}
		
		return nextChar;
	}
	
	
	public String readToken() throws IOException {
		
		previousToken = currentToken;
		StringBuffer sb = new StringBuffer();
		
		//Read next char so we can peek next char
		char current = (char)0;
		current = readChar();

		while(current != (char)65535) {

			if(isWhitespaceChar(current)) {
				skipWhitespace();
				if(sb.length()>0) { break; }
			}
			
			else if(current == '%' && peekChar() == '%' && afterStreamKeyword) {
				skipComment();
			} 
			
			else if (current == '[') {
				if(sb.length()>0) { 
					--position;
					break; 
				} else{
					sb.append('['); break;
				}
			}
			
			else if (current == ']') {
				if(sb.length()>0) { 
					--position;
					break; 
				} else{
					sb.append(']'); break;
				}
			} 

			else if (current == '<') {
				if(sb.length()>0) { 
					--position;
					break; 
				} else{
					if (peekChar() == '<') {
						readChar();
						readDictionary(sb);
					} else { 
						readHexString(sb); 
					}
					break;
				}
			}
			else if (current == '(') {
				if(sb.length()>0) { 
					--position;
					break; 
				} else{
					readLiteralString(sb); break;
				}
			}
	
			else if (current == (char)65535) { break; }
			
			else { 
				sb.append(current);
			}
			
			current = readChar();
		}

		//Run trim() only on the token. Not on the entire input
		currentToken = sb.toString().trim();
		
		if(currentToken.equals(PdfPagePresentation.decodeString(""))){
			afterStreamKeyword = true;
		}
		
		return currentToken;
	}

		
	private void skipComment() {
    	char current = readChar();
		char nextChar = current;  	
		while (!(current == '\n' || nextChar == (char) '\r'))
		{
			current = readChar();
			nextChar = current; 
		}

		skipWhitespace();
	}

	
	private boolean isWhitespaceChar(char czar) {

		boolean isWhiteSpaceChar = false;
		
		switch(czar) {
			case TAB: isWhiteSpaceChar = true; break;
			case LF: isWhiteSpaceChar = true; break;
			case CR: isWhiteSpaceChar = true; break;
			case SP: isWhiteSpaceChar = true; break;
			case NUL: isWhiteSpaceChar = true; break;
			default: break;
		}
		
		return isWhiteSpaceChar;
	}
	
	public String getPreviousToken() {
		return previousToken;
	}

	private void skipWhitespace() {
		
		while(isWhitespaceChar(peekChar())) {
			readChar();
		}
	}
}
