package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies the filters of a stream: decodes a read stream, encodes a stream
 * before it is written.
 */
public class PdfFilter
{
	static final PdfName filterKey = new PdfName("Filter");

	public static String E(String s)
	{
		return s;
	}

	public static String decodeString(String s)
	{
		return s;
	}

	/**
	 * Decodes the stream data through the filters of its Filter entry, up to
	 * an image filter; the decoded filters are taken off the dictionary.
	 */
	public static void decompress(PdfStream stream) throws PdfBadFileException
	{
		PdfDict dict = stream.getDictionary();
		PdfObject filter = dict.getValue(filterKey);
		if (filter == null || stream.getBuffer() == null)
			return;
		List names = new ArrayList();
		if (filter instanceof PdfArray)
			names.addAll(((PdfArray) filter).getList());
		else
			names.add(filter);
		PdfObject parms = stream.getDecodeParms();
		int done = 0;
		for (; done < names.size(); done++)
		{
			Object n = names.get(done);
			String name = n instanceof PdfName ? ((PdfName) n).getString() : "";
			if (name.equals("FlateDecode"))
				PdfFlateFilter.decompress(stream);
			else if (name.equals("LZWDecode"))
				new PdfLZWDecoder(stream).decompress();
			else if (name.equals("ASCIIHexDecode"))
				stream.setBuffer(PdfAsciiHexFilter.decode(stream.getBuffer()));
			else if (name.equals("RunLengthDecode"))
				stream.setBuffer(PdfRunLengthFilter.decode(stream.getBuffer()));
			else
				break; // image or unknown filter: left to its decoder
		}
		if (done == 0)
			return;
		if (done == names.size())
		{
			dict.getMap().remove(filterKey);
			if (parms != null)
				for (Iterator it = dict.getMap().values().iterator(); it.hasNext();)
					if (it.next() == parms)
						it.remove();
		}
		else
		{
			dict.getMap().put(filterKey,
				new PdfArray(new ArrayList(names.subList(done, names.size()))));
			if (parms instanceof PdfArray)
				for (Iterator it = dict.getMap().entrySet().iterator(); it.hasNext();)
				{
					Map.Entry e = (Map.Entry) it.next();
					List pl = ((PdfArray) parms).getList();
					if (e.getValue() == parms)
						e.setValue(new PdfArray(new ArrayList(pl.subList(Math.min(done, pl.size()), pl.size()))));
				}
		}
		ByteBuffer b = stream.getBuffer();
		if (b != null)
			b.position(0);
	}

	/**
	 * Encodes a stream before it is written: Flate when compression is on,
	 * then the document's filters (1 ASCIIHex, 2 ASCII85, 3 LZW, 4 RunLength).
	 * Returns the document's filter list.
	 */
	public static ArrayList encode(PdfStream stream, ArrayList filters,
		boolean compress, int level) throws PdfException
	{
		if (compress)
			PdfFlateFilter.encode(stream, level);
		if (filters == null)
			return filters;
		for (int i = 0; i < filters.size(); i++)
		{
			switch (((PdfInteger) filters.get(i)).getInt())
			{
				case 1:
					PdfAsciiHexFilter.encode(stream);
					break;
				case 2:
					PdfAscii85Filter.encode(stream);
					break;
				case 3:
					PdfLZWFilter.encode(stream);
					break;
				case 4:
					PdfRunLengthFilter.encode(stream);
					break;
				default:
					break;
			}
		}
		return filters;
	}
}
