package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFlateFilter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.Deflater;

/**
 * Writes PDF objects, cross-reference data and the header to a file, a
 * stream or memory.
 */
public class PdfWriter
{
	protected DataOutputStream dataOpStream;
	// copy of the bytes written to a stream, or the memory target
	ByteArrayOutputStream byteOutput;
	File file;
	private OutputStream out;
	boolean streamOutput;

	PdfStdDocument document;
	PdfObjectWriteListener objectWriteListener;
	int fontCount;
	Hashtable writtenObjs;
	boolean inUse;

	boolean encryptDocument;
	PdfEncryption encryptor;
	// the indirect object being written, for encryption keys
	int currentObjNumber;
	int currentGenNumber;

	// streams without filters are left uncompressed when one of these is set
	boolean uncompressed;
	boolean noCompression;
	boolean writeUncompressed;

	protected PdfWriter(File f) throws IOException
	{
		file = f;
		out = new FileOutputStream(f);
		dataOpStream = new DataOutputStream(new BufferedOutputStream(out));
	}

	private PdfWriter(OutputStream os, ByteArrayOutputStream copy)
	{
		out = os;
		byteOutput = copy;
		if (copy == null || copy == os)
			dataOpStream = new DataOutputStream(os);
		else
			dataOpStream = new DataOutputStream(new TeeStream(os, copy));
	}

	public static PdfWriter fileWriter(File f) throws IOException
	{
		return new PdfWriter(f);
	}

	public static PdfWriter fileWriter(String path) throws IOException
	{
		return new PdfWriter(new File(path));
	}

	/**
	 * Writer to a stream; a copy of the bytes is kept in byteOutput.
	 */
	public static PdfWriter streamWriter(OutputStream os)
	{
		PdfWriter w = new PdfWriter(os, new ByteArrayOutputStream());
		w.streamOutput = true;
		return w;
	}

	public static PdfWriter memoryWriter(ByteArrayOutputStream bs)
	{
		return new PdfWriter(bs, bs);
	}

	public DataOutputStream getDataOutputStream()
	{
		return dataOpStream;
	}

	public File getOutputFile()
	{
		return file;
	}

	// flushes; files are closed, other streams are left open
	public void dispose()
	{
		try
		{
			dataOpStream.flush();
			if (file != null)
				dataOpStream.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// header line with the version; the header prefix is a hidden string
	public long writeHeader(String version) throws IOException
	{
		String s = version + "\r\n";
		dataOpStream.writeBytes(s);
		return s.length();
	}

	public int writeDirectObject(PdfDict dict) throws IOException, PdfException
	{
		return dict.write(this);
	}

	/**
	 * Writes an object as an indirect object with its object number.
	 */
	protected int writeIndirectObject(PdfObject obj)
		throws PdfException, IOException
	{
		int num = obj.getObjectNumber();
		int gen = obj.getGenerationNumber();
		int savedNum = currentObjNumber, savedGen = currentGenNumber;
		currentObjNumber = num;
		currentGenNumber = gen;
		if (obj instanceof PdfStream && !uncompressed && !noCompression
			&& !writeUncompressed && !(obj instanceof XRefStream))
		{
			PdfStream s = (PdfStream) obj;
			if (s.getFilters() == null && s.getBuffer() != null
				&& s.getBuffer().limit() > 0)
				PdfFlateFilter.encode(s, Deflater.BEST_COMPRESSION);
		}
		String head = num + " " + gen + " obj\r\n";
		dataOpStream.writeBytes(head);
		int n = head.length();
		try
		{
			n += obj.write(this);
		} finally {
			currentObjNumber = savedNum;
			currentGenNumber = savedGen;
		}
		// the end-of-object keyword is a hidden string
		dataOpStream.writeBytes("\r\n");
		n += 2;
		if (writtenObjs != null)
			writtenObjs.put(new PdfInteger(num), obj);
		if (objectWriteListener != null && obj instanceof PdfDict
			&& document instanceof PdfDocument)
			objectWriteListener.onWritePdfObject((PdfDocument) document,
				(PdfDict) obj, num);
		return n;
	}

	public int writeIndirectObject(PdfCatalog catalog)
		throws PdfException, IOException
	{
		return writeIndirectObject(catalog.getCatalogDict());
	}

	/**
	 * Writes a cross-reference stream at the given offset and the file end.
	 */
	public long writeObject(XRefStream xref, long offset)
		throws PdfException, IOException
	{
		long n = writeIndirectObject(xref);
		String s = PdfRenderingOptions.E("") + Long.toString(offset) + "\r\n"
			+ "%%EOF" + "\r\n";
		dataOpStream.writeBytes(s);
		return n + s.length();
	}

	public long writeXrefTable(XrefTable table, long offset, boolean autoFlush)
		throws PdfException, IOException
	{
		return table.write(this, offset, autoFlush);
	}

	public static String E(double d)
	{
		return formatNumber(d);
	}

	public static String formatFloat(float f)
	{
		return formatNumber(f);
	}

	public static String formatDouble(double d)
	{
		return formatNumber(d);
	}

	/**
	 * Formats a number for content: at most four decimals, no exponent,
	 * no trailing zeros.
	 */
	public static String formatNumber(double d)
	{
		if (Double.isNaN(d) || Double.isInfinite(d))
			return "0";
		long scaled = Math.round(Math.abs(d) * 10000.0);
		long ip = scaled / 10000;
		int fp = (int) (scaled % 10000);
		StringBuffer sb = new StringBuffer();
		if (d < 0 && scaled != 0)
			sb.append('-');
		sb.append(ip);
		if (fp != 0)
		{
			String f = Integer.toString(fp + 10000).substring(1);
			int end = f.length();
			while (f.charAt(end - 1) == '0')
				end--;
			sb.append('.').append(f.substring(0, end));
		}
		return sb.toString();
	}

	// writes to a stream and keeps a copy
	private static final class TeeStream extends OutputStream
	{
		private OutputStream a;
		private OutputStream b;

		TeeStream(OutputStream a, OutputStream b)
		{
			this.a = a;
			this.b = b;
		}

		public void write(int c) throws IOException
		{
			a.write(c);
			b.write(c);
		}

		public void write(byte[] buf, int off, int len) throws IOException
		{
			a.write(buf, off, len);
			b.write(buf, off, len);
		}

		public void flush() throws IOException
		{
			a.flush();
			b.flush();
		}
	}
}
