package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/*
 * Splits the content streams of a page (or a single byte array)
 * into tokens: operands and operators, one at a time.
 */
class ContentTokenizer {

	static final int EOF = 65535;

	List contents;			// PdfStream or byte[] entries, read in order
	int contentIndex;		// next entry of contents to load
	int decodedCount;		// entries already decompressed
	byte[] data;			// the entry being read
	int position;			// next byte of data
	ContentOperatorHandler device;
	private boolean ended;

	public ContentTokenizer(byte[] contentBytes, ContentOperatorHandler device) throws IOException, PdfException {
		this.device = device;
		contents = new ArrayList();
		if (contentBytes != null) {
			contents.add(contentBytes);
		}
	}

	public ContentTokenizer(PdfPage page, ContentOperatorHandler device) throws IOException, PdfException {
		this.device = device;
		contents = new ArrayList();
		List list = page.rContentList != null ? page.rContentList : page.contentList;
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof PdfIndirectReference && page.originDoc != null && page.originDoc.reader != null) {
				obj = page.originDoc.reader.resolveObject((PdfObject) obj);
			}
			contents.add(obj);
		}
	}

	// loads the next entry of contents into data, or sets data to null at the end
	protected void loadContentStream() throws IOException, PdfException {
		data = null;
		while (contentIndex < contents.size()) {
			Object object = contents.get(contentIndex);
			if (object instanceof PdfStream) {
				PdfStream pStream = (PdfStream) object;
				// renderers on other threads may read the same page streams
				synchronized (pStream) {
					if (contentIndex >= decodedCount) {
						try {
							PdfFilter.decompress(pStream);
						} catch (PdfBadFileException ex) {
							device.sendRenderError(ex);
							++contentIndex;
							++decodedCount;
							continue;
						}
						++decodedCount;
					}
					if (pStream.streamBuffer != null) {
						ByteBuffer buffer = pStream.streamBuffer.duplicate();
						buffer.position(0);
						data = new byte[buffer.limit()];
						buffer.get(data, 0, data.length);
					}
				}
			} else if (object instanceof byte[]) {
				data = (byte[]) object;
			}
			++contentIndex;
			position = 0;
			if (data != null) {
				return;
			}
		}
	}

	int readChar() throws IOException, PdfException {
		while (data == null || position >= data.length) {
			if (ended) {
				return EOF;
			}
			loadContentStream();
			if (data == null) {
				ended = true;
				return EOF;
			}
		}
		return data[position++] & 0xff;
	}

	static boolean isWhiteSpace(int c) {
		return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
	}

	static boolean isDelimiter(int c) {
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']'
				|| c == '{' || c == '}' || c == '/' || c == '%';
	}

	// true for a character that can be part of a token
	boolean isCharValid(char c) {
		return c != EOF && !isWhiteSpace(c);
	}

	// skips white space, returns the next character (already read)
	int skipWhiteSpaces() throws IOException, PdfException {
		int c;
		do {
			c = readChar();
		} while (c != EOF && isWhiteSpace(c));
		return c;
	}

	// skips line breaks and tabs but hands back blanks
	int skipWhiteSpacesPreserveBlankSpace() throws IOException, PdfException {
		int c;
		do {
			c = readChar();
		} while (c != EOF && c != ' ' && isWhiteSpace(c));
		return c;
	}

	// skips the rest of a comment line, returns the next character after it
	int skipComments() throws IOException, PdfException {
		int c;
		do {
			c = readChar();
		} while (c != EOF && c != '\r' && c != '\n');
		return skipWhiteSpaces();
	}

	boolean isContentsEmpty() {
		return contents == null || contents.isEmpty();
	}

	// starts again at the first content stream
	void reset() {
		contentIndex = 0;
		position = 0;
		data = null;
		ended = false;
	}

	/*
	 * Reads the next token: a number, name, string, array, dictionary or
	 * operator. Returns "" at the end of the content.
	 */
	public String readToken() throws PdfException, IOException {
		StringBuffer token = new StringBuffer();
		int c = skipWhiteSpaces();
		while (c == '%') {
			c = skipComments();
		}
		if (c == EOF) {
			return "";
		}
		switch (c) {
		case '(':
			readLiteral(token);
			return token.toString();
		case '[':
			readArray(token);
			return token.toString();
		case '<':
			int next = readChar();
			if (next == '<') {
				readDictionary(token);
			} else {
				token.append('<');
				while (next != '>' && next != EOF) {
					if (!isWhiteSpace(next)) {
						token.append((char) next);
					}
					next = readChar();
				}
				token.append('>');
			}
			return token.toString();
		case ')':
		case ']':
		case '>':
		case '{':
		case '}':
			token.append((char) c);
			return token.toString();
		default:
			// '/' starts a name; anything else is a number or an operator
			token.append((char) c);
			while (true) {
				c = readChar();
				if (c == EOF) {
					break;
				}
				if (isWhiteSpace(c) || isDelimiter(c)) {
					position--;
					break;
				}
				token.append((char) c);
			}
			return token.toString();
		}
	}

	// reads a (string) after its '(' and decodes the escapes
	private void readLiteral(StringBuffer token) throws IOException, PdfException {
		int open = 1;
		token.append('(');
		while (true) {
			int c = readChar();
			if (c == EOF) {
				break;
			}
			if (c == '(') {
				open++;
			} else if (c == ')') {
				if (--open == 0) {
					break;
				}
			} else if (c == '\\') {
				c = readChar();
				switch (c) {
				case 'n': token.append('\n'); continue;
				case 'r': token.append('\r'); continue;
				case 't': token.append('\t'); continue;
				case 'b': token.append('\b'); continue;
				case 'f': token.append('\f'); continue;
				case '\r':
					c = readChar();
					if (c != '\n' && c != EOF) {
						position--;
					}
					continue;
				case '\n':
					continue;
				default:
					if (c >= '0' && c <= '7') {
						int val = c - '0';
						for (int i = 0; i < 2; i++) {
							c = readChar();
							if (c < '0' || c > '7') {
								if (c != EOF) {
									position--;
								}
								break;
							}
							val = val * 8 + (c - '0');
						}
						token.append((char) (val & 0xff));
						continue;
					}
					if (c == EOF) {
						break;
					}
				}
			}
			token.append((char) c);
		}
		token.append(')');
	}

	// reads an [array] after its '[' as it stands in the content
	private void readArray(StringBuffer token) throws IOException, PdfException {
		int depth = 1;
		token.append('[');
		boolean inString = false;
		int open = 0;
		while (true) {
			int c = readChar();
			if (c == EOF) {
				break;
			}
			if (inString) {
				if (c == '\\') {
					token.append((char) c);
					c = readChar();
					if (c == EOF) {
						break;
					}
				} else if (c == '(') {
					open++;
				} else if (c == ')') {
					if (--open == 0) {
						inString = false;
					}
				}
			} else if (c == '(') {
				inString = true;
				open = 1;
			} else if (c == '[') {
				depth++;
			} else if (c == ']') {
				if (--depth == 0) {
					token.append(']');
					return;
				}
			} else if (c == '\r' || c == '\n') {
				c = ' ';
			}
			token.append((char) c);
		}
		token.append(']');
	}

	// reads a <<dictionary>> after its "<<"
	private void readDictionary(StringBuffer token) throws IOException, PdfException {
		int depth = 1;
		token.append("<<");
		int prev = 0;
		boolean inHex = false;
		while (true) {
			int c = readChar();
			if (c == EOF) {
				break;
			}
			token.append((char) c);
			if (inHex) {
				if (c == '>') {
					inHex = false;
					c = 0;
				}
			} else if (c == '<' && prev == '<') {
				depth++;
				c = 0;
			} else if (prev == '<') {
				// a single '<' opened a hex string
				if (c == '>') {
					c = 0;
				} else {
					inHex = true;
				}
			} else if (c == '>' && prev == '>') {
				if (--depth == 0) {
					return;
				}
				c = 0;
			}
			prev = c;
		}
	}

	/*
	 * Returns the bytes of an inline image, from behind its begin operator
	 * up to its end operator, and moves behind the end operator.
	 */
	byte[] getInlineImageBytes() throws IOException, PdfException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		readInlineImage(out);
		return out.toByteArray();
	}

	void skipInlineImageBytes() throws IOException, PdfException {
		readInlineImage(null);
	}

	private void readInlineImage(ByteArrayOutputStream out) throws IOException, PdfException {
		byte[] end = ContentOperators.OPTR_CS_EI.getBytes();
		int match = 0;
		int prev = ' ';
		while (match < end.length) {
			int c = readChar();
			if (c == EOF) {
				return;
			}
			if ((match > 0 || isWhiteSpace(prev)) && c == (end[match] & 0xff)) {
				match++;
			} else {
				match = (isWhiteSpace(prev) && end.length > 0 && c == (end[0] & 0xff)) ? 1 : 0;
			}
			if (out != null) {
				out.write(c);
			}
			prev = c;
		}
	}
}
