/*
 * Compresses and decompresses stream data with java.util.zip deflate, and undoes PNG and TIFF row
 * predictors after inflating. encode deflates the whole buffer and then records FlateDecode in the
 * stream's Filter entry. decompress inflates, finds the decode parameters that belong to
 * FlateDecode and runs unpredict with them, but leaves the Filter entry for its caller to update.
 * bytes copies a buffer from position 0 and resets the position, so the same buffer can be read
 * again.
 */
package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNumber;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Flate (zlib/deflate) filter with PNG and TIFF predictors.
 */
public final class PdfFlateFilter
{
	static final PdfName filterKey = new PdfName("Filter");
	static final PdfName flateName = new PdfName("FlateDecode");

	private PdfFlateFilter()
	{
	}

	/**
	 * Compresses the stream data and adds FlateDecode to its filters.
	 */
	public static void encode(PdfStream stream, int level)
	{
		byte[] data = bytes(stream.getBuffer());
		Deflater d = new Deflater(level);
		d.setInput(data);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
		byte[] buf = new byte[8192];
		// The loop drains all compressed output, which may not fit in one 8192-byte buffer.
		while (!d.finished())
		{
			int n = d.deflate(buf);
			out.write(buf, 0, n);
		}
		d.end();
		stream.setBuffer(ByteBuffer.wrap(out.toByteArray()));
		PdfDict dict = stream.getDictionary();
		PdfObject filter = dict.getValue(filterKey);
		// FlateDecode goes first because decoders apply filters in list order and this deflate is
		// the last encoding applied; e.g. an ASCIIHexDecode entry becomes [FlateDecode
		// ASCIIHexDecode].
		if (filter == null)
			dict.getMap().put(filterKey, flateName);
		else if (filter instanceof PdfArray)
			((PdfArray) filter).getList().add(0, flateName);
		else
		{
			List l = new ArrayList();
			l.add(flateName);
			l.add(filter);
			dict.getMap().put(filterKey, new PdfArray(l));
		}
	}

	/**
	 * Inflates the stream data and undoes a predictor; the filter entries
	 * are left to the caller.
	 */
	public static void decompress(PdfStream stream) throws PdfBadFileException
	{
		byte[] data = inflate(bytes(stream.getBuffer()));
		PdfObject parms = stream.getDecodeParms();
		if (parms instanceof PdfArray)
		{
			List l = ((PdfArray) parms).getList();
			PdfObject filter = stream.getDictionary().getValue(filterKey);
			// With a filter array, the parameters at FlateDecode's position are used; if
			// FlateDecode is missing, indexOf gives -1, which is clamped to 0.
			int idx = filter instanceof PdfArray ? Math.max(0, ((PdfArray) filter).getList().indexOf(flateName)) : 0;
			parms = null;
			// An index past the end or a non-dictionary entry, such as a null, means no predictor.
			if (idx < l.size() && l.get(idx) instanceof PdfDict)
				parms = (PdfObject) l.get(idx);
		}
		if (parms instanceof PdfDict)
			data = unpredict(data, (PdfDict) parms);
		stream.setBuffer(ByteBuffer.wrap(data));
	}

	static byte[] bytes(ByteBuffer b)
	{
		if (b == null)
			return new byte[0];
		// Reading always starts at position 0, whatever the current position.
		b.position(0);
		byte[] data = new byte[b.limit()];
		b.get(data);
		b.position(0);
		return data;
	}

	// inflates what can be inflated; a truncated stream keeps what was read
	static byte[] inflate(byte[] data) throws PdfBadFileException
	{
		Inflater inf = new Inflater();
		inf.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 + 16);
		byte[] buf = new byte[8192];
		try
		{
			while (!inf.finished())
			{
				int n = inf.inflate(buf);
				// Zero output while the inflater needs more input or a preset dictionary means it
				// cannot go on, so the loop stops and keeps what was inflated.
				if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
					break;
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			// Corrupt data is an error only when nothing was inflated; otherwise the partial
			// output is returned.
			if (out.size() == 0)
				throw new PdfBadFileException(e.getMessage());
		} finally {
			inf.end();
		}
		return out.toByteArray();
	}

	private static int intParm(PdfDict parms, String key, int def)
	{
		PdfObject o = parms.getValue(new PdfName(key));
		return o instanceof PdfNumber ? ((PdfNumber) o).getInt() : def;
	}

	// PNG (10-15) and TIFF (2) predictors
	static byte[] unpredict(byte[] data, PdfDict parms)
	{
		// Predictor 1, or no Predictor entry, means the data is not predicted.
		int predictor = intParm(parms, "Predictor", 1);
		if (predictor < 2)
			return data;
		int colors = intParm(parms, "Colors", 1);
		int bpc = intParm(parms, "BitsPerComponent", 8);
		int columns = intParm(parms, "Columns", 1);
		// Bytes per pixel is at least 1; e.g. Colors 3 and 8 bits give 3, and with Columns 10 a
		// row is 30 bytes.
		int bpp = Math.max(1, (colors * bpc + 7) / 8);
		int rowLen = (columns * colors * bpc + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		if (predictor == 2)
		{
			// TIFF prediction is undone only for 8-bit components; data with other depths comes
			// back unchanged.
			if (bpc != 8)
				return data;
			// Each byte adds the byte one pixel to its left, wrapping mod 256; a trailing partial
			// row is dropped.
			for (int r = 0; r + rowLen <= data.length; r += rowLen)
			{
				byte[] row = new byte[rowLen];
				System.arraycopy(data, r, row, 0, rowLen);
				for (int i = bpp; i < rowLen; i++)
					row[i] = (byte) (row[i] + row[i - bpp]);
				out.write(row, 0, rowLen);
			}
			return out.toByteArray();
		}
		// Each PNG row starts with a filter-type byte; prev starts as zeros so the first row sees
		// an all-zero row above it.
		byte[] prev = new byte[rowLen];
		int pos = 0;
		while (pos < data.length)
		{
			int type = data[pos++] & 0xFF;
			byte[] row = new byte[rowLen];
			// A short last row is zero-padded for decoding, but only its n real bytes are written.
			int n = Math.min(rowLen, data.length - pos);
			System.arraycopy(data, pos, row, 0, n);
			pos += n;
			for (int i = 0; i < rowLen; i++)
			{
				int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
				int up = prev[i] & 0xFF;
				int upLeft = i >= bpp ? prev[i - bpp] & 0xFF : 0;
				int x = row[i] & 0xFF;
				// Type 0 and unknown types leave the bytes as they are.
				switch (type)
				{
					case 1:
						x += left;
						break;
					case 2:
						x += up;
						break;
					case 3:
						x += (left + up) / 2;
						break;
					case 4:
						// The Paeth step picks whichever of left, up and upper-left is closest to
						// left+up-upLeft, ties going to left, then up; e.g. 10, 20, 15 give p 15,
						// distances 5, 5, 0, so upLeft.
						int p = left + up - upLeft;
						int pa = Math.abs(p - left);
						int pb = Math.abs(p - up);
						int pc = Math.abs(p - upLeft);
						x += (pa <= pb && pa <= pc) ? left : (pb <= pc ? up : upLeft);
						break;
					default:
						break;
				}
				// Writing back into row lets later bytes see decoded left values, and prev = row
				// gives the next row decoded up values.
				row[i] = (byte) x;
			}
			out.write(row, 0, n);
			prev = row;
		}
		return out.toByteArray();
	}
}
