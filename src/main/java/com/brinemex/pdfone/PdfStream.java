package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * PDF object representing a stream: a dictionary and a sequence of bytes.
 */
public class PdfStream extends PdfObject implements Cloneable
{
	static final PdfName LENGTH_KEY = new PdfName("Length");
	static final PdfName FILTER_KEY = new PdfName("Filter");
	static final PdfName PREDICTOR_KEY = new PdfName("Predictor");
	static final PdfName COLUMNS_KEY = new PdfName("Columns");

	public PdfDict streamDict;
	public ByteBuffer streamBuffer;

	// page content of a form or appearance stream
	public DocumentContext content;
	// resources of an appearance stream
	public PdfDict resourcesDict;
	public PdfDict fontsDict;
	public PdfDict xObjectsDict;
	public PdfDict patternsDict;
	public PdfDict extGStatesDict;
	public boolean hasResourceObjects;
	public boolean resourceObjectsPending;
	public boolean visible;

	public PdfStream()
	{
		this(new PdfDict(new HashMap()), ByteBuffer.allocate(0));
	}

	public PdfStream(PdfDict dict, ByteBuffer buffer)
	{
		streamDict = dict == null ? new PdfDict(new HashMap()) : dict;
		streamBuffer = buffer;
		flags = 10;
	}

	public ByteBuffer getBuffer()
	{
		if (streamBuffer != null)
			streamBuffer.position(0);
		return streamBuffer;
	}

	public void setBuffer(ByteBuffer buffer)
	{
		streamBuffer = buffer;
	}

	public PdfDict getDictionary()
	{
		return streamDict;
	}

	public PdfObject getValue(PdfName key)
	{
		return streamDict.getValue(key);
	}

	/**
	 * Returns the Filter entry: a name, an array of names or null.
	 */
	public PdfObject getFilters()
	{
		return streamDict.getValue(FILTER_KEY);
	}

	/**
	 * Returns the decode parameters: the direct dictionary entry that holds
	 * a Predictor or Columns parameter, or the array holding such dictionaries.
	 */
	public PdfObject getDecodeParms()
	{
		for (Iterator it = streamDict.getMap().values().iterator(); it.hasNext();)
		{
			Object v = it.next();
			if (isDecodeParms(v))
				return (PdfObject) v;
			if (v instanceof PdfArray)
			{
				List l = ((PdfArray) v).getList();
				for (int i = 0; l != null && i < l.size(); i++)
					if (isDecodeParms(l.get(i)))
						return (PdfObject) v;
			}
		}
		return null;
	}

	private static boolean isDecodeParms(Object v)
	{
		return v instanceof PdfDict && !(v instanceof PdfStream)
			&& (((PdfDict) v).getMap().containsKey(PREDICTOR_KEY)
				|| ((PdfDict) v).getMap().containsKey(COLUMNS_KEY));
	}

	/**
	 * Decodes the stream data through its filters.
	 */
	public void decompress() throws PdfBadFileException
	{
		PdfFilter.decompress(this);
	}

	public Object clone()
	{
		PdfStream s = (PdfStream) super.clone();
		s.streamDict = (PdfDict) streamDict.clone();
		if (streamBuffer != null)
		{
			ByteBuffer b = getBuffer();
			byte[] data = new byte[b.limit()];
			b.get(data);
			b.position(0);
			s.streamBuffer = ByteBuffer.wrap(data);
		}
		return s;
	}

	protected int write(PdfWriter writer) throws IOException, PdfException
	{
		DataOutputStream os = writer.getDataOutputStream();
		byte[] data;
		ByteBuffer b = getBuffer();
		if (b == null)
			data = new byte[0];
		else
		{
			data = new byte[b.limit()];
			b.get(data);
			b.position(0);
		}
		if (writer.encryptDocument && writer.encryptor != null)
			data = writer.encryptor.encrypt(data, writer.currentObjNumber,
				writer.currentGenNumber);
		streamDict.getMap().put(LENGTH_KEY, new PdfInteger(data.length));
		int n = streamDict.write(writer);
		// the stream keywords are hidden strings; only line ends are written
		os.writeBytes("\n");
		os.write(data);
		os.writeBytes("\n");
		return n + 2 + data.length;
	}
}
