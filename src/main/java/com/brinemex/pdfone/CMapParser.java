/*
 * Builds lookup tables from CMap programs, mapping character codes to CIDs or to Unicode. A
 * ToUnicode stream, a buffer or a named predefined CMap each feed the private parse, which
 * tokenizes the whole buffer and scans the tokens for operators. Char and range blocks store
 * entries through put, which picks the target map by the source code's byte length. A usecmap
 * operator loads the named CMap into the same maps before later entries, so those later entries
 * overwrite the inherited ones.
 */
package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads CMaps: character codes to CIDs (cidchar, cidrange) or to Unicode
 * (bfchar, bfrange). A mapped value is an Integer, or an int[] for
 * several Unicode chars. One-byte codes go to the one-byte map when one
 * is given, longer codes to the other map.
 */
class CMapParser
{
	// ToUnicode data: a ByteBuffer, or a PdfStream holding it
	void parse(Object toUnicode, HashMap map)
	{
		// Inputs of any other type are ignored and leave the map unchanged.
		if (toUnicode instanceof PdfStream)
			toUnicode = ((PdfStream) toUnicode).getBuffer();
		if (toUnicode instanceof ByteBuffer)
			parseToUnicode((ByteBuffer) toUnicode, map);
	}

	void parseToUnicode(ByteBuffer data, HashMap map)
	{
		// With no one-byte map, put sends every code to the given map, whatever its length.
		parseCMapData(data, map, null, false);
	}

	/**
	 * Reads a predefined CMap found by its name next to this class; there is
	 * nothing to read when the CMap is not there.
	 */
	void parseCMap(String name, HashMap twoByteMap, Object oneByteMap, boolean cid)
	{
		// The name is used as a resource path relative to this class's package; a null name or a
		// missing resource adds nothing.
		InputStream in = name == null ? null : CMapParser.class.getResourceAsStream(name);
		if (in == null)
			return;
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			// The whole resource is buffered first because parse needs random access to every
			// token.
			parse(ByteBuffer.wrap(out.toByteArray()), twoByteMap,
				(HashMap) oneByteMap);
		} catch (IOException e) {
			// unreadable CMap: nothing mapped
		} finally {
			try
			{
				in.close();
			} catch (IOException e) {}
		}
	}

	void parseCMapData(ByteBuffer data, HashMap twoByteMap, HashMap oneByteMap,
		boolean cid)
	{
		parse(data, twoByteMap, oneByteMap);
	}

	/**
	 * The buffer is copied from 0 to its limit and its position is reset to 0 afterwards, so the
	 * caller's position ends at 0 whatever it was before.
	 */
	private void parse(ByteBuffer data, HashMap two, HashMap one)
	{
		if (data == null)
			return;
		data.position(0);
		byte[] b = new byte[data.limit()];
		data.get(b);
		data.position(0);
		List tokens = tokenize(b);
		for (int i = 0; i < tokens.size(); i++)
		{
			Object t = tokens.get(i);
			if (!(t instanceof String))
				continue;
			String op = (String) t;
			// Only a name token directly before usecmap counts; its leading slash is stripped to
			// form the resource name.
			if (op.equals("usecmap") && i > 0 && tokens.get(i - 1) instanceof String
				&& ((String) tokens.get(i - 1)).startsWith("/"))
				parseCMap(((String) tokens.get(i - 1)).substring(1), two, one, true);
			else if (op.equals("begincidchar") || op.equals("beginbfchar"))
			{
				// Pairs are read until the first token that is not a byte string, such as the
				// closing operator; the outer loop's increment then steps past that token.
				for (i++; i + 1 < tokens.size() && tokens.get(i) instanceof byte[]; i += 2)
				{
					byte[] src = (byte[]) tokens.get(i);
					put(two, one, src, code(src), value(tokens.get(i + 1), 0));
				}
			}
			else if (op.equals("begincidrange") || op.equals("beginbfrange"))
			{
				for (i++; i + 2 < tokens.size() && tokens.get(i) instanceof byte[]; i += 3)
				{
					byte[] lo = (byte[]) tokens.get(i);
					int from = code(lo);
					int to = code((byte[]) tokens.get(i + 1));
					Object dst = tokens.get(i + 2);
					// Each range covers at most 65536 codes. For example, <20> <22> <0041> maps
					// 0x20, 0x21 and 0x22 to 0x41, 0x42 and 0x43, while an array destination gives
					// each code its own element, and codes beyond the array's end are skipped.
					for (int c = from; c <= to && c - from < 65536; c++)
					{
						Object v = dst instanceof List
							? value(((List) dst).size() > c - from ? ((List) dst).get(c - from) : null, 0)
							: value(dst, c - from);
						// The one-byte or two-byte map is chosen by the length of the range's low
						// code, not of each code.
						put(two, one, lo, c, v);
					}
				}
			}
		}
	}

	private static void put(HashMap two, HashMap one, byte[] src, int code, Object v)
	{
		if (v == null)
			return;
		// A null value, from a missing or unsupported destination, adds nothing.
		if (one != null && src.length == 1)
			one.put(new Integer(code), v);
		else
			two.put(new Integer(code), v);
	}

	private static int code(byte[] b)
	{
		// Big-endian: bytes 01 02 give 258.
		int c = 0;
		for (int i = 0; i < b.length; i++)
			c = (c << 8) | (b[i] & 0xFF);
		return c;
	}

	// a CID (number) or Unicode (hex string, UTF-16BE), raised by offset
	private static Object value(Object dst, int offset)
	{
		if (dst instanceof Integer)
			return new Integer(((Integer) dst).intValue() + offset);
		if (!(dst instanceof byte[]))
			return null;
		byte[] b = (byte[]) dst;
		// Destinations of up to two bytes become one Integer. Longer ones are split into 16-bit
		// units, with an odd final byte dropped, and only the last unit is raised, so D835 DC00
		// with offset 1 gives D835 DC01.
		if (b.length <= 2)
			return new Integer(code(b) + offset);
		int[] chars = new int[b.length / 2];
		for (int i = 0; i < chars.length; i++)
			chars[i] = ((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF);
		chars[chars.length - 1] += offset;
		return chars;
	}

	// tokens: String (operators, names), Integer, byte[] (hex or literal
	// strings) and List (arrays)
	private static List tokenize(byte[] b)
	{
		List out = new ArrayList();
		// The stack holds enclosing lists so nested arrays land inside their parents; a ']' with
		// no open array is ignored.
		List stack = new ArrayList();
		List cur = out;
		int i = 0;
		while (i < b.length)
		{
			char c = (char) (b[i] & 0xFF);
			if (c <= ' ')
				i++;
			else if (c == '%')
			{
				while (i < b.length && b[i] != '\n' && b[i] != '\r')
					i++;
			}
			else if (c == '<' && i + 1 < b.length && b[i + 1] == '<')
			{
				cur.add("<<");
				i += 2;
			}
			else if (c == '>' && i + 1 < b.length && b[i + 1] == '>')
			{
				cur.add(">>");
				i += 2;
			}
			else if (c == '<')
			{
				ByteArrayOutputStream h = new ByteArrayOutputStream();
				int hi = -1;
				// Non-hex characters such as spaces are skipped; an unpaired final digit is never
				// written.
				for (i++; i < b.length && b[i] != '>'; i++)
				{
					int d = Character.digit((char) b[i], 16);
					if (d < 0)
						continue;
					if (hi < 0)
						hi = d;
					else
					{
						h.write(hi * 16 + d);
						hi = -1;
					}
				}
				i++;
				cur.add(h.toByteArray());
			}
			else if (c == '(')
			{
				ByteArrayOutputStream s = new ByteArrayOutputStream();
				int depth = 1;
				for (i++; i < b.length; i++)
				{
					if (b[i] == '\\' && i + 1 < b.length)
						s.write(b[++i]);
					else if (b[i] == '(')
					{
						depth++;
						s.write(b[i]);
					}
					else if (b[i] == ')' && --depth == 0)
						break;
					else
						s.write(b[i]);
				}
				i++;
				cur.add(s.toByteArray());
			}
			else if (c == '[')
			{
				List l = new ArrayList();
				cur.add(l);
				stack.add(cur);
				cur = l;
				i++;
			}
			else if (c == ']')
			{
				if (!stack.isEmpty())
					cur = (List) stack.remove(stack.size() - 1);
				i++;
			}
			else
			{
				int s = i;
				// The first character is always taken, so a name keeps its leading slash. Tokens
				// that are not integers, including decimals, stay Strings.
				for (i++; i < b.length && b[i] > ' ' && "[]<>()/%{}".indexOf((char) b[i]) < 0; i++)
					;
				String tok = new String(b, s, i - s);
				try
				{
					cur.add(Integer.valueOf(tok));
				} catch (NumberFormatException e) {
					cur.add(tok);
				}
			}
		}
		return out;
	}
}
