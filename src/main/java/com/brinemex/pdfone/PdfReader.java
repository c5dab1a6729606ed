/*
 * Loads a PDF or FDF file fully into memory and parses its objects only when they are asked for.
 * The usual order is prepareRead, then getStartXRefOffset or findStartXRefOffset, then readXRef,
 * then readTrailer and loadXRefEntries; readTrailer and loadXRefEntries only see what readXRef has
 * gathered. reconstructXRefTable replaces the table with one built by scanning the file.
 * readIndirectObject and resolveObject look up xrefEntries and cache results in objectCache. The
 * inner Parser reads tokens straight from the shared byte array and decrypts what it reads by
 * number once encryption is set.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads a PDF (or FDF) file: cross-reference tables and streams, the
 * trailer and the indirect objects, which are parsed on demand.
 */
public class PdfReader
{
	static final PdfName ROOT_KEY = new PdfName("Root");
	static final PdfName INFO_KEY = new PdfName("Info");
	static final PdfName ENCRYPT_KEY = new PdfName("Encrypt");
	static final PdfName SIZE_KEY = new PdfName("Size");
	static final PdfName LENGTH_KEY = new PdfName("Length");
	static final PdfName TYPE_KEY = new PdfName("Type");
	static final PdfName CATALOG_TYPE = new PdfName("Catalog");

	File inputFile;
	private byte[] data;
	/**
	 * When set, readPDFObject parses an inline image instead of an ordinary object.
	 */
	private boolean contentMode;
	private String outFilePath;
	private OutputStream outputStream;

	// cross-reference entries: object number -> {type, field 2, field 3}
	private HashMap xrefEntries = new HashMap();
	/**
	 * Trailer dictionaries in the order readXRef reads them, starting with the section at the
	 * start offset, so index 0 is the newest.
	 */
	private ArrayList trailers = new ArrayList();
	/**
	 * Object number to parsed object, filled by readIndirectObject; dispose, prepareRead and
	 * reconstructXRefTable clear it.
	 */
	private HashMap objectCache = new HashMap();
	/**
	 * Object stream number to its decompressed PdfObjectStream, so each container is decompressed
	 * once.
	 */
	private HashMap objectStreams = new HashMap();
	/**
	 * Numbers of objects being read right now. A stream whose Length refers back to its own object
	 * re-enters readIndirectObject with the same number and throws instead of recursing forever.
	 */
	private HashSet loading = new HashSet();
	// object offsets found by a scan of the whole file (FDF, rebuilt table)
	private HashMap scannedOffsets;
	/**
	 * Last top-level dictionary found by scan; null until scan runs or when none is found.
	 */
	private PdfDict scannedTrailer;

	XrefTable xrefTable;
	XRefTableRebuilder crossRefInfo;
	boolean readingXRef;
	boolean hasXRefStreams;

	PdfObject rootObject;
	PdfObject reconstructedRoot;
	PdfObject infoRef;
	PdfObject encryptRef;
	PdfObject encryptDict;
	PdfObject encryptEntry;
	/**
	 * When non-null, strings and stream data of objects read by number are decrypted with that
	 * object's number and generation.
	 */
	PdfEncryption encryption;
	String userPassword;
	PdfPasswordHandler onPasswordHandler;
	// first string of the file identifier
	String G;
	String originalFileID;
	// the reference being resolved
	PdfObject pendingObject;

	private PdfReader(byte[] data)
	{
		// A null buffer becomes empty, so length checks work and getStartXRefOffset throws rather
		// than failing on null.
		this.data = data == null ? new byte[0] : data;
	}

	public static PdfReader fileReader(File f) throws IOException
	{
		// The whole file is read into memory and readAll closes the stream.
		PdfReader r = new PdfReader(readAll(new FileInputStream(f)));
		r.inputFile = f;
		return r;
	}

	public static PdfReader fileReader(String path) throws IOException
	{
		return fileReader(new File(path));
	}

	/**
	 * FDF files load like PDFs; parseTrailerFdf and dereferObjectFDF then find objects by
	 * scanning.
	 */
	public static PdfReader fileReaderFDF(File f) throws IOException
	{
		return fileReader(f);
	}

	public static PdfReader fileStreamReader(InputStream in) throws IOException
	{
		return new PdfReader(readAll(in));
	}

	public static PdfReader memoryReader(byte[] buf)
	{
		return new PdfReader(buf);
	}

	// content mode: the bytes hold an inline image of a content stream
	public static PdfReader memoryReader(byte[] buf, boolean content)
	{
		PdfReader r = new PdfReader(buf);
		r.contentMode = content;
		return r;
	}

	/**
	 * Copies in 64 KiB chunks until read returns zero or less, and closes the input even when
	 * reading fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[65536];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Only the caches are dropped; the bytes and cross-reference entries stay, so objects can be
	 * read again.
	 */
	public void dispose()
	{
		objectCache.clear();
		objectStreams.clear();
	}

	public String getInputFileName()
	{
		return inputFile == null ? null : inputFile.getName();
	}

	public String getInputFilepath()
	{
		return inputFile == null ? null : inputFile.getAbsolutePath();
	}

	public void setOutFile(File f)
	{
		outFilePath = f == null ? null : f.getPath();
	}

	public void setOutFilePath(String path)
	{
		outFilePath = path;
	}

	public String getOutFilePath()
	{
		return outFilePath;
	}

	public void setOutputStream(OutputStream os)
	{
		outputStream = os;
	}

	public OutputStream getOutputStream()
	{
		return outputStream;
	}

	/**
	 * putEntry keeps the first entry for each number, so entries left from an earlier read would
	 * hide those of a new one.
	 */
	public void prepareRead()
	{
		xrefEntries.clear();
		trailers.clear();
		objectCache.clear();
		objectStreams.clear();
		hasXRefStreams = false;
	}

	/**
	 * Returns the offset that precedes the last end-of-file marker.
	 */
	public int getStartXRefOffset() throws PdfBadFileException
	{
		// Only the last 2048 bytes are searched, and only the last marker is used. For
		// "startxref\n1234\n%%EOF" the result is 1234; no marker, no number, zero or an offset
		// past the end throws.
		int eof = lastIndexOf("%%EOF".getBytes(), data.length - 1,
			Math.max(0, data.length - 2048));
		long off = eof < 0 ? -1 : numberBefore(eof);
		if (off <= 0 || off >= data.length)
			throw new PdfBadFileException(PdfMessages.getString(""));
		return (int) off;
	}

	/**
	 * Searches the whole file, from the end, for an end-of-file marker
	 * preceded by a usable offset: -2 when there is no marker, -1 when
	 * no offset is usable.
	 */
	public int findStartXRefOffset()
	{
		byte[] marker = "%%EOF".getBytes();
		// Unlike getStartXRefOffset, the whole file is searched and every earlier marker is tried
		// in turn until its offset points at a table or object.
		int eof = lastIndexOf(marker, data.length - 1, 0);
		if (eof < 0)
			return -2;
		while (eof >= 0)
		{
			long off = numberBefore(eof);
			if (off > 0 && off < data.length && isXRefAt((int) off))
				return (int) off;
			eof = lastIndexOf(marker, eof - 1, 0);
		}
		return -1;
	}

	// the integer that ends before the given position
	private long numberBefore(int end)
	{
		// Walks backwards over white space, then over digits. For "987 %%EOF" with end at '%' it
		// gives 987. No digits gives -1, and more than 18 digits gives -1 so Long.parseLong cannot
		// overflow.
		int p = end - 1;
		while (p >= 0 && isWhite(data[p]))
			p--;
		int e = p + 1;
		while (p >= 0 && data[p] >= '0' && data[p] <= '9')
			p--;
		if (e - p - 1 <= 0 || e - p - 1 > 18)
			return -1;
		return Long.parseLong(new String(data, p + 1, e - p - 1));
	}

	private int lastIndexOf(byte[] what, int from, int to)
	{
		// Starting at most at length minus the pattern length keeps every comparison inside the
		// array; to is an inclusive lower bound.
		for (int i = Math.min(from, data.length - what.length); i >= to; i--)
		{
			int k = 0;
			while (k < what.length && data[i + k] == what[k])
				k++;
			if (k == what.length)
				return i;
		}
		return -1;
	}

	private int indexOf(byte[] what, int from)
	{
		for (int i = Math.max(0, from); i <= data.length - what.length; i++)
		{
			int k = 0;
			while (k < what.length && data[i + k] == what[k])
				k++;
			if (k == what.length)
				return i;
		}
		return -1;
	}

	// a cross-reference table (keyword line then a subsection header) or
	// an indirect object at the offset
	private boolean isXRefAt(int off)
	{
		// A digit means an object header, as a stream starts; otherwise any run of letters
		// followed by white space and a digit, as after a table keyword, is accepted.
		int p = skipWhite(off);
		if (p >= data.length)
			return false;
		if (isDigit(data[p]))
			return true;
		while (p < data.length && isLetter(data[p]))
			p++;
		p = skipWhite(p);
		return p < data.length && isDigit(data[p]);
	}

	/**
	 * Reads the cross-reference section at the offset and the sections its
	 * trailer points to; entries read first win.
	 */
	public void readXRef(long offset) throws PdfException
	{
		// Breadth-first walk over sections. The visited set stops loops between sections that
		// point to each other. Only a failure at the first offset throws; later bad sections are
		// skipped, so entries already read are kept, and since the first entry per number wins,
		// newer sections override older ones.
		LinkedList queue = new LinkedList();
		HashSet visited = new HashSet();
		queue.add(new Long(offset));
		boolean first = true;
		while (!queue.isEmpty())
		{
			long off = ((Long) queue.removeFirst()).longValue();
			if (!visited.add(new Long(off)))
				continue;
			if (off <= 0 || off >= data.length || !isXRefAt((int) off))
			{
				if (first)
					throw new PdfBadFileException(PdfMessages.getString(""));
				continue;
			}
			PdfDict trailer;
			try
			{
				int p = skipWhite((int) off);
				if (isDigit(data[p]))
					trailer = readXRefStream(p);
				else
					trailer = readXRefTable(p);
			} catch (PdfException e) {
				if (first)
					throw e;
				continue;
			} catch (RuntimeException e) {
				if (first)
					throw new PdfBadFileException(e.toString());
				continue;
			}
			first = false;
			if (trailer == null)
				continue;
			trailers.add(trailer);
			// other integer entries point to older sections
			for (Iterator it = trailer.getMap().entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry) it.next();
				// Size and Length hold integers that are not offsets; every other integer value,
				// such as a previous-section offset of 1000, is queued and checked by isXRefAt
				// when dequeued.
				if (e.getKey().equals(SIZE_KEY) || e.getKey().equals(LENGTH_KEY))
					continue;
				if (e.getValue() instanceof PdfInteger)
					queue.add(new Long(((PdfInteger) e.getValue()).getInt()));
				else if (e.getValue() instanceof PdfLong)
					queue.add(new Long(((PdfLong) e.getValue()).getLong()));
			}
		}
	}

	/**
	 * The first entry per number wins and negative numbers are ignored. Type 1 means f2 is a file
	 * offset, type 2 means f2 is the number of the holding object stream, and type 0 is never
	 * read.
	 */
	private void putEntry(int objNo, long type, long f2, long f3)
	{
		Integer key = new Integer(objNo);
		if (objNo >= 0 && !xrefEntries.containsKey(key))
			xrefEntries.put(key, new long[] {type, f2, f3});
	}

	private PdfDict readXRefTable(int off) throws PdfException
	{
		// The token reader works on a copy running from the offset to the end of the file.
		byte[] section = new byte[data.length - off];
		System.arraycopy(data, off, section, 0, section.length);
		PdfTokenReader tr = new PdfTokenReader(section);
		int objNo = 0;
		try
		{
			while (true)
			{
				long[] n = tr.getNextNumbers();
				// A pair "start count" sets the number of the next entry; a triple is an entry,
				// and only a third value of 1 gives type 1. For "0 3" the next three triples
				// become objects 0, 1 and 2.
				if (n.length == 2)
					objNo = (int) n[0];
				else if (n.length == 3)
				{
					putEntry(objNo, n[2] == 1 ? 1 : 0, n[0], n[1]);
					objNo++;
				}
				else
					break;
			}
		} catch (RuntimeException e) {
			// the table runs to the end of the file
		} finally {
			tr.close();
		}
		// The trailer is the first "<<" after the section start. If there is none, or it is not a
		// dictionary, null is returned and readXRef reads no further sections from here.
		int dict = indexOf("<<".getBytes(), off);
		if (dict < 0)
			return null;
		Parser p = new Parser(dict);
		PdfObject t = p.parseObject();
		return t instanceof PdfDict ? (PdfDict) t : null;
	}

	private PdfDict readXRefStream(int off) throws PdfException
	{
		Parser p = new Parser(off);
		// Any object number is accepted (-1), and the stream is decompressed in place before its
		// rows are read.
		PdfObject o = p.parseIndirect(-1);
		if (!(o instanceof PdfStream))
			throw new PdfBadFileException(PdfMessages.getString(""));
		PdfStream s = (PdfStream) o;
		hasXRefStreams = true;
		PdfFilter.decompress(s);
		PdfDict dict = s.getDictionary();
		// the field widths: the array of three integers; the subsections:
		// an array of an even count of integers
		int[] w = null;
		int[] index = null;
		// Arrays are recognised by shape, not by key: three integers give the field widths, and
		// any other even, non-zero count gives the subsections.
		for (Iterator it = dict.getMap().values().iterator(); it.hasNext();)
		{
			Object v = it.next();
			if (!(v instanceof PdfArray))
				continue;
			int[] ints = toInts((PdfArray) v);
			if (ints == null)
				continue;
			if (ints.length == 3)
				w = ints;
			else if (ints.length % 2 == 0 && ints.length > 0)
				index = ints;
		}
		if (w == null)
			throw new PdfBadFileException(PdfMessages.getString(""));
		if (index == null)
		{
			// Without subsections, one subsection from 0 covering Size objects is used, or none
			// when Size is not a number.
			PdfObject size = dict.getValue(SIZE_KEY);
			index = new int[] {0, size instanceof PdfNumber ? ((PdfNumber) size).getInt() : 0};
		}
		ByteBuffer buf = s.getBuffer();
		int rowLen = w[0] + w[1] + w[2];
		// Rows are read only while a full row remains. A zero first width makes every row type 1.
		// With widths [1 2 1] a row is 4 bytes; with subsections [5 2] the rows describe objects 5
		// and 6.
		for (int i = 0; i + 1 < index.length; i += 2)
		{
			for (int k = 0; k < index[i + 1] && buf.remaining() >= rowLen; k++)
			{
				int type = w[0] == 0 ? 1 : XRefStream.readField(w[0], buf);
				int f2 = XRefStream.readField(w[1], buf);
				int f3 = XRefStream.readField(w[2], buf);
				putEntry(index[i] + k, type, f2, f3);
			}
		}
		return dict;
	}

	/**
	 * Any element that is not a PdfInteger gives null, so arrays holding reals or names are
	 * ignored by readXRefStream.
	 */
	private static int[] toInts(PdfArray a)
	{
		List l = a.getList();
		int[] r = new int[l.size()];
		for (int i = 0; i < r.length; i++)
		{
			if (!(l.get(i) instanceof PdfInteger))
				return null;
			r[i] = ((PdfInteger) l.get(i)).getInt();
		}
		return r;
	}

	/**
	 * Takes the root, info, encryption and file identifier from the
	 * trailers, the newest first.
	 */
	public void readTrailer()
	{
		// Trailers run newest first, so the first value found for each key wins. readXRef must run
		// first, or nothing is set. The encryption entry is stored in all three encryption fields.
		for (int i = 0; i < trailers.size(); i++)
		{
			PdfDict t = (PdfDict) trailers.get(i);
			if (rootObject == null)
				rootObject = t.getValue(ROOT_KEY);
			if (infoRef == null)
				infoRef = t.getValue(INFO_KEY);
			if (encryptRef == null && t.getValue(ENCRYPT_KEY) != null)
			{
				encryptRef = t.getValue(ENCRYPT_KEY);
				encryptDict = encryptRef;
				encryptEntry = encryptRef;
			}
			// Every value of the trailer is checked, so a later matching two-element array in the
			// same trailer replaces an earlier one.
			if (G == null)
			{
				// the identifier: the array of two strings
				for (Iterator it = t.getMap().values().iterator(); it.hasNext();)
				{
					Object v = it.next();
					if (v instanceof PdfArray && ((PdfArray) v).getList().size() == 2
						&& ((PdfArray) v).getList().get(0) instanceof PdfString)
					{
						G = ((PdfString) ((PdfArray) v).getList().get(0)).getString();
						originalFileID = G;
					}
				}
			}
		}
	}

	/**
	 * Builds the cross-reference table of the file from the entries read.
	 */
	public void loadXRefEntries()
	{
		// Builds a dense array indexed by object number with -1 for free, missing and type 2
		// entries, so XrefTable holds only direct offsets. Entries {1: type 1 at 15, 3: type 2}
		// give [-1, 15, -1, -1]. The trailer is the newest one.
		int max = 0;
		for (Iterator it = xrefEntries.keySet().iterator(); it.hasNext();)
			max = Math.max(max, ((Integer) it.next()).intValue());
		long[] offsets = new long[max + 1];
		for (int i = 0; i <= max; i++)
		{
			long[] e = (long[]) xrefEntries.get(new Integer(i));
			offsets[i] = (e != null && e[0] == 1) ? e[1] : -1;
		}
		xrefTable = new XrefTable(offsets);
		if (!trailers.isEmpty())
			xrefTable.trailer = (PdfDict) trailers.get(0);
	}

	/**
	 * Rebuilds the table by scanning the file for objects; the catalog
	 * found becomes the reconstructed root.
	 */
	public void reconstructXRefTable() throws IOException, PdfException
	{
		// The rebuilder fills offsets and generations indexed by object number. Every cache is
		// cleared because cached objects and streams came from the old offsets.
		crossRefInfo = new XRefTableRebuilder(new ByteArrayInputStream(data));
		Vector offsets = new Vector();
		Vector gens = new Vector();
		crossRefInfo.constructXRefTable(offsets, gens);
		xrefEntries.clear();
		objectCache.clear();
		objectStreams.clear();
		// Index 0 is skipped and only positive offsets become entries.
		for (int i = 1; i < offsets.size(); i++)
		{
			long off = ((Long) offsets.get(i)).longValue();
			if (off > 0)
				putEntry(i, 1, off, ((Long) gens.get(i)).longValue());
		}
		xrefTable = new XrefTable(offsets);
		xrefTable.isXRefTableReConstructed = true;
		reconstructedRoot = null;
		// Objects are read in number order and the first non-stream dictionary whose Type is
		// Catalog stops the search; objects that fail to parse are skipped.
		for (int i = 1; i < offsets.size() && reconstructedRoot == null; i++)
		{
			PdfObject o;
			try
			{
				o = readIndirectObject(i);
			} catch (PdfException e) {
				continue;
			}
			if (o instanceof PdfDict && !(o instanceof PdfStream)
				&& CATALOG_TYPE.equals(((PdfDict) o).getValue(TYPE_KEY)))
				reconstructedRoot = o;
		}
	}

	/**
	 * Returns the version of the header line, such as "1.4".
	 */
	public String readPDFVersion()
	{
		// Looks in the first line, within 1024 bytes, for a digit, a point and a digit: "%PDF-1.7"
		// gives "1.7". Without such a pattern "1.4" is returned.
		int end = 0;
		while (end < data.length && end < 1024 && data[end] != '\n' && data[end] != '\r')
			end++;
		String line = new String(data, 0, end);
		for (int i = 0; i + 2 < line.length(); i++)
			if (Character.isDigit(line.charAt(i)) && line.charAt(i + 1) == '.'
				&& Character.isDigit(line.charAt(i + 2)))
				return line.substring(i, i + 3);
		return "1.4";
	}

	/**
	 * Reads an indirect object by its number; null when the file has none.
	 */
	public PdfObject readIndirectObject(int objNo) throws PdfException
	{
		// Cache, then cross-reference entry, then an offset found by scan, which is used only when
		// there is no entry. A missing or type 0 entry gives null. Only non-null results are
		// cached, so a failed read is retried on the next call.
		Integer key = new Integer(objNo);
		PdfObject o = (PdfObject) objectCache.get(key);
		if (o != null)
			return o;
		long[] e = (long[]) xrefEntries.get(key);
		// a scanned file may start with an object: its offset can be 0
		int min = 1;
		if (e == null && scannedOffsets != null && scannedOffsets.get(key) != null)
		{
			e = new long[] {1, ((Integer) scannedOffsets.get(key)).intValue(), 0};
			min = 0;
		}
		if (e == null || e[0] == 0)
			return null;
		if (!loading.add(key))
			throw new PdfBadFileException(PdfMessages.getString(""));
		try
		{
			if (e[0] == 1)
			{
				// Offsets from the tables must be at least 1, while scanned offsets may be 0;
				// out-of-range offsets give null rather than an exception.
				if (e[1] < min || e[1] >= data.length)
					return null;
				// Passing the number makes the parser check the header and decrypt the object.
				o = new Parser((int) e[1]).parseIndirect(objNo);
			}
			else
				o = readFromObjectStream((int) e[1], objNo);
		} finally {
			loading.remove(key);
		}
		if (o != null)
		{
			o.objNumber = objNo;
			o.originalObjNo = objNo;
			objectCache.put(key, o);
		}
		return o;
	}

	public PdfObject readObject(int objNo) throws PdfException
	{
		return readIndirectObject(objNo);
	}

	private PdfObject readFromObjectStream(int streamNo, int objNo)
		throws PdfException
	{
		// The container is read by number, so it is cached and decrypted like any object. It is
		// cloned before decompressing so the cached copy keeps its stored bytes. First may be a
		// reference and defaults to 0 when not a number.
		Integer key = new Integer(streamNo);
		PdfObjectStream os = (PdfObjectStream) objectStreams.get(key);
		if (os == null)
		{
			PdfObject s = readIndirectObject(streamNo);
			if (!(s instanceof PdfStream))
				throw new PdfBadFileException(PdfMessages.getString(""));
			PdfStream stream = (PdfStream) ((PdfStream) s).clone();
			PdfFilter.decompress(stream);
			PdfObject first = resolveObject(stream.getDictionary().getValue(
				PdfNameKeys.FIRST_KEY));
			os = new PdfObjectStream(stream,
				first instanceof PdfNumber ? ((PdfNumber) first).getInt() : 0);
			objectStreams.put(key, os);
		}
		byte[] bytes = os.getObjectBytes(objNo);
		// A fresh reader over the object's bytes parses it; that reader has no encryption, so
		// nothing is decrypted a second time.
		return new PdfReader(bytes).new Parser(0).parseObject();
	}

	public PdfObject resolveObject(PdfObject o) throws PdfException
	{
		// Follows chains of references up to 32 steps: if "5 0 R" leads to object 5 holding "7 0
		// R", object 7 is returned. After 32 steps the last reference itself is returned.
		int depth = 0;
		while (o instanceof PdfIndirectReference && depth++ < 32)
		{
			int num = o.originalObjNo != 0 ? o.originalObjNo : o.objNumber;
			PdfObject saved = pendingObject;
			pendingObject = o;
			try
			{
				o = readIndirectObject(num);
			} finally {
				pendingObject = saved;
			}
		}
		return o;
	}

	// resolves, giving null for what cannot be read
	public PdfObject resolve(PdfObject o)
	{
		// Only PdfException turns into null; runtime exceptions still propagate.
		try
		{
			return resolveObject(o);
		} catch (PdfException e) {
			return null;
		}
	}

	public PdfObject E(PdfObject o)
	{
		return resolve(o);
	}

	public PdfObject getReferred(PdfObject o)
	{
		return resolve(o);
	}

	public PdfObject resolveReference(PdfIndirectReference ref)
	{
		return resolve(ref);
	}

	/**
	 * Parses an object at a position; in content mode the position is just
	 * after the inline image operator and an image stream is returned.
	 */
	public PdfObject readPDFObject(int pos) throws PdfException
	{
		Parser p = new Parser(pos);
		if (contentMode)
			return p.parseInlineImage();
		// If "num gen obj" starts here, the whole indirect object, including stream data, is
		// parsed without a number check or decryption; otherwise one plain object is parsed.
		p.skip();
		if (p.pos < data.length && isDigit(data[p.pos]))
		{
			int save = p.pos;
			PdfObject o = null;
			if (p.objectHeader() != null)
			{
				p.pos = save;
				o = p.parseIndirect(-1);
			}
			if (o != null)
				return o;
			p.pos = save;
		}
		return p.parseObject();
	}

	// scans the file for top-level objects and the last top-level dictionary
	private void scan() throws PdfException
	{
		// Runs once; a non-null map means the file has already been scanned.
		if (scannedOffsets != null)
			return;
		scannedOffsets = new HashMap();
		Parser p = new Parser(0);
		while (true)
		{
			p.skip();
			if (p.pos >= data.length)
				break;
			int start = p.pos;
			byte c = data[start];
			try
			{
				if (isDigit(c))
				{
					int[] head = p.objectHeader();
					if (head != null)
					{
						// Numbers seen again overwrite earlier offsets, so the last definition in
						// the file wins. Parsing the whole object keeps its inner dictionaries
						// from being taken for the trailer.
						scannedOffsets.put(new Integer(head[0]), new Integer(start));
						p.pos = start;
						p.parseIndirect(-1);
						continue;
					}
					p.pos = start;
					p.parseObject();
				}
				else if (c == '<' && start + 1 < data.length && data[start + 1] == '<')
				{
					// Only top-level dictionaries count, and the last one in the file wins.
					PdfObject d = p.parseObject();
					if (d instanceof PdfDict)
						scannedTrailer = (PdfDict) d;
				}
				else if (isLetter(c))
					p.keyword();
				else
					p.parseObject();
			} catch (PdfException e) {
				// A token that fails to parse is passed over one byte at a time.
				p.pos = start + 1;
			} catch (RuntimeException e) {
				p.pos = start + 1;
			}
			// Guarantees progress of at least one byte, so the loop ends even where nothing is
			// consumed.
			if (p.pos <= start)
				p.pos = start + 1;
		}
	}

	public PdfObject parseTrailerFdf(int unused) throws PdfException
	{
		scan();
		// Null when the file has no top-level dictionary.
		return scannedTrailer;
	}

	public PdfObject dereferObjectFDF(int objNo) throws PdfException
	{
		// Scanning first lets objects that have no cross-reference entry be found by offset.
		scan();
		return readIndirectObject(objNo);
	}

	static boolean isWhite(byte b)
	{
		// The six PDF white-space bytes: space, LF, CR, tab, form feed and NUL.
		return b == 32 || b == 10 || b == 13 || b == 9 || b == 12 || b == 0;
	}

	static boolean isDelimiter(byte b)
	{
		return b == '(' || b == ')' || b == '<' || b == '>' || b == '['
			|| b == ']' || b == '{' || b == '}' || b == '/' || b == '%';
	}

	static boolean isDigit(byte b)
	{
		return b >= '0' && b <= '9';
	}

	static boolean isLetter(byte b)
	{
		return (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z');
	}

	private int skipWhite(int p)
	{
		while (p < data.length && isWhite(data[p]))
			p++;
		return p;
	}

	/**
	 * Returns -1 for anything that is not a hex digit, so parseHex passes over it.
	 */
	private static int hex(byte b)
	{
		if (b >= '0' && b <= '9')
			return b - '0';
		if (b >= 'a' && b <= 'f')
			return b - 'a' + 10;
		if (b >= 'A' && b <= 'F')
			return b - 'A' + 10;
		return -1;
	}

	// object parser over the file bytes
	private final class Parser
	{
		/**
		 * Each parse method leaves pos just after what it consumed.
		 */
		int pos;

		Parser(int pos)
		{
			this.pos = pos;
		}

		// skips white space and comments
		void skip()
		{
			while (pos < data.length)
			{
				byte b = data[pos];
				if (isWhite(b))
					pos++;
				else if (b == '%')
				{
					// A comment runs to the end of the line; the line end is then skipped as white
					// space.
					while (pos < data.length && data[pos] != '\n' && data[pos] != '\r')
						pos++;
				}
				else
					break;
			}
		}

		String keyword()
		{
			int s = pos;
			// Stops at white space or a delimiter, so at a delimiter it returns "" and leaves pos
			// unchanged.
			while (pos < data.length && !isWhite(data[pos]) && !isDelimiter(data[pos]))
				pos++;
			return new String(data, s, pos - s);
		}

		// "num gen obj" at the position: {num, gen}, else null
		int[] objectHeader()
		{
			// "12 0 obj" gives {12, 0} with pos after "obj"; on any mismatch pos is restored.
			int save = pos;
			skip();
			String a = keyword();
			skip();
			String b = keyword();
			skip();
			String k = keyword();
			if (isInt(a) && isInt(b) && k.equals("obj"))
				return new int[] {Integer.parseInt(a), Integer.parseInt(b)};
			pos = save;
			return null;
		}

		/**
		 * Parses "num gen obj value" and the stream data that follows a
		 * dictionary holding a Length; the end keywords are skipped.
		 */
		PdfObject parseIndirect(int expected) throws PdfException
		{
			int[] head = objectHeader();
			// A non-negative expected number must match the header, and it also turns on
			// decryption in this method and in endObject.
			if (head == null || (expected >= 0 && head[0] != expected))
				throw new PdfBadFileException(PdfMessages.getString(""));
			PdfObject o = parseObject();
			skip();
			// Only a dictionary holding Length and followed by a keyword can start stream data.
			if (o instanceof PdfDict && ((PdfDict) o).getValue(LENGTH_KEY) != null
				&& pos < data.length && isLetter(data[pos]))
			{
				int save = pos;
				String kw = keyword();
				int start = -1;
				// Data starts after the line end that follows the keyword: LF, CR LF or a lone CR.
				// "stream\r\n" starts two bytes after the keyword.
				if (pos < data.length && data[pos] == '\n')
					start = pos + 1;
				else if (pos + 1 < data.length && data[pos] == '\r' && data[pos + 1] == '\n')
					start = pos + 2;
				else if (pos < data.length && data[pos] == '\r')
					start = pos + 1;
				if (start > 0)
				{
					PdfObject len = ((PdfDict) o).getValue(LENGTH_KEY);
					if (len instanceof PdfIndirectReference)
						len = resolveObject(len);
					int n = len instanceof PdfNumber ? ((PdfNumber) len).getInt() : -1;
					// the data is followed by two keywords, the end of the
					// stream, which ends with the keyword before the data, and
					// of the object; else the dictionary ended the object
					if (n < 0 || start + n > data.length)
						n = closingKeyword(kw, start) - start;
					else if (!keywordsAt(start + n)
						|| closingKeyword(kw, start + n) != skipWhite(start + n))
						n = -1;
					if (n < 0)
					{
						pos = save;
						return endObject(o, head, expected);
					}
					byte[] b = new byte[n];
					System.arraycopy(data, start, b, 0, n);
					// Stream data read by number is decrypted with that object's number and
					// generation.
					if (encryption != null && expected >= 0)
						b = encryption.decrypt(b, head[0], head[1]);
					pos = start + n;
					PdfStream s = new PdfStream((PdfDict) o, ByteBuffer.wrap(b));
					s.genNumber = head[1];
					return s;
				}
				pos = save;
			}
			return endObject(o, head, expected);
		}

		private PdfObject endObject(PdfObject o, int[] head, int expected)
			throws PdfException
		{
			// Strings are decrypted in place, through arrays and dictionary values.
			if (encryption != null && expected >= 0)
				decryptStrings(o, head[0], head[1]);
			o.genNumber = head[1];
			return o;
		}

		// start of the first keyword from p on that ends with kw, else -1
		private int closingKeyword(String kw, int p)
		{
			// A match counts only when letters precede it: in "endstream" the search finds
			// "stream", backs over "end" and returns the start of the word, while a bare "stream"
			// gives -1.
			int k = indexOf(kw.getBytes(), p);
			int s = k;
			while (s > p && isLetter(data[s - 1]))
				s--;
			return s < k ? s : -1;
		}

		// two keywords one after the other at the position
		private boolean keywordsAt(int p)
		{
			// Each keyword must be a non-empty run of letters after optional white space.
			for (int k = 0; k < 2; k++)
			{
				p = skipWhite(p);
				int s = p;
				while (p < data.length && isLetter(data[p]))
					p++;
				if (p == s)
					return false;
			}
			return true;
		}

		PdfObject parseObject() throws PdfException
		{
			skip();
			if (pos >= data.length)
				throw new PdfBadFileException(PdfMessages.getString(""));
			byte b = data[pos];
			switch (b)
			{
				case '/':
					pos++;
					// A name is read up to the next white space or delimiter and passed through
					// PdfName.parse.
					return new PdfName(PdfName.parse(keyword()));
				case '(':
					return parseLiteral();
				case '<':
					if (pos + 1 < data.length && data[pos + 1] == '<')
						return parseDict();
					return parseHex();
				case '[':
					pos++;
					ArrayList list = new ArrayList();
					while (true)
					{
						skip();
						// An array not closed by the end of the data returns the elements read so
						// far.
						if (pos >= data.length)
							break;
						if (data[pos] == ']')
						{
							pos++;
							break;
						}
						list.add(parseObject());
					}
					return new PdfArray(list);
				default:
					break;
			}
			if (isDigit(b) || b == '-' || b == '+' || b == '.')
				return parseNumberOrRef();
			String k = keyword();
			if (k.length() == 0)
			{
				// An empty keyword means a stray delimiter such as ')'; stepping past it keeps
				// scan and other callers from retrying at the same byte.
				pos++;
				throw new PdfBadFileException(PdfMessages.getString(""));
			}
			if (k.equals("true"))
				return PdfBoolean.TRUE;
			if (k.equals("false"))
				return PdfBoolean.FALSE;
			// the remaining keyword in a value place is the null object
			return new PdfNull();
		}

		private PdfObject parseDict() throws PdfException
		{
			pos += 2;
			HashMap map = new HashMap();
			while (true)
			{
				skip();
				if (pos >= data.length)
					break;
				if (data[pos] == '>' && pos + 1 < data.length && data[pos + 1] == '>')
				{
					pos += 2;
					break;
				}
				PdfObject key = parseObject();
				// A key that is not a name is dropped, so its value is then read as the next key.
				if (!(key instanceof PdfName))
					continue;
				skip();
				// A single '>' right after a key ends the dictionary, and that key gets no value.
				if (pos < data.length && data[pos] == '>')
					break;
				// A repeated key keeps its last value.
				map.put(key, parseObject());
			}
			return new PdfDict(map);
		}

		private PdfObject parseNumberOrRef()
		{
			String a = keyword();
			// Only an unsigned integer can start a reference: "12 0 R" gives a reference to object
			// 12, generation 0, and any single-letter keyword is accepted in the place of R.
			// Otherwise pos goes back to just after the first number.
			if (isInt(a) && a.charAt(0) != '-' && a.charAt(0) != '+')
			{
				// "num gen" followed by a one-letter keyword is a reference
				int save = pos;
				skip();
				String g = keyword();
				skip();
				int kpos = pos;
				String k = keyword();
				if (isInt(g) && k.length() == 1 && isLetter(data[kpos]))
				{
					PdfIndirectReference r = new PdfIndirectReference(
						Integer.parseInt(a), Integer.parseInt(g));
					r.originalObjNo = r.objNumber;
					return r;
				}
				pos = save;
			}
			return number(a);
		}

		private PdfObject parseLiteral()
		{
			pos++;
			StringBuffer sb = new StringBuffer();
			int depth = 1;
			while (pos < data.length)
			{
				// Bytes become chars 0 to 255, so the string keeps the raw byte values.
				int c = data[pos++] & 0xFF;
				// Unescaped parentheses nest and stay in the string; only the matching ')' ends
				// it.
				if (c == '(')
					depth++;
				else if (c == ')' && --depth == 0)
					break;
				else if (c == '\\' && pos < data.length)
				{
					c = data[pos++] & 0xFF;
					switch (c)
					{
						case 'n': c = '\n'; break;
						case 'r': c = '\r'; break;
						case 't': c = '\t'; break;
						case 'b': c = '\b'; break;
						case 'f': c = '\f'; break;
						// A backslash before a line end continues the string, and CR LF counts as
						// one line end.
						case '\r':
							if (pos < data.length && data[pos] == '\n')
								pos++;
							continue;
						case '\n':
							continue;
						default:
							// Up to three octal digits, masked to 8 bits: "\101" gives 65. Any
							// other escaped byte stands for itself, so "\(" gives '('.
							if (c >= '0' && c <= '7')
							{
								int v = c - '0';
								for (int i = 0; i < 2 && pos < data.length
									&& data[pos] >= '0' && data[pos] <= '7'; i++)
									v = v * 8 + (data[pos++] - '0');
								c = v & 0xFF;
							}
					}
				}
				sb.append((char) c);
			}
			return new PdfString(sb.toString());
		}

		private PdfObject parseHex()
		{
			pos++;
			StringBuffer sb = new StringBuffer();
			int hi = -1;
			// Non-hex bytes such as white space are skipped inside the brackets.
			while (pos < data.length && data[pos] != '>')
			{
				int h = hex(data[pos++]);
				if (h < 0)
					continue;
				if (hi < 0)
					hi = h;
				else
				{
					sb.append((char) (hi * 16 + h));
					hi = -1;
				}
			}
			// An odd final digit is padded with 0: "<41 4>" gives 0x41 and 0x40.
			if (hi >= 0)
				sb.append((char) (hi * 16));
			pos++;
			return new PdfString(sb.toString());
		}

		/**
		 * Inline image: key/value pairs up to the data keyword, then the
		 * data up to the keyword that ends the buffer.
		 */
		PdfObject parseInlineImage() throws PdfException
		{
			HashMap map = new HashMap();
			while (true)
			{
				skip();
				// Entries are read while the next token starts with '/'; then the keyword before
				// the data is skipped, along with one byte after it.
				if (pos >= data.length || data[pos] != '/')
					break;
				PdfObject key = parseObject();
				map.put(key, parseObject());
			}
			skip();
			keyword();
			int start = Math.min(pos + 1, data.length);
			int end = data.length;
			int p = end - 1;
			// Data runs to the end of the buffer, but a final word preceded by white space, as in
			// "ID abc EI", is cut off together with the white byte before it, leaving "abc".
			while (p > start && isWhite(data[p]))
				p--;
			int k = p;
			while (k > start && isLetter(data[k]))
				k--;
			if (k < p && k > start && isWhite(data[k]))
				end = k;
			byte[] b = new byte[Math.max(0, end - start)];
			System.arraycopy(data, start, b, 0, b.length);
			pos = data.length;
			return new PdfStream(new PdfDict(map), ByteBuffer.wrap(b));
		}
	}

	private static boolean isInt(String s)
	{
		// Digits with an optional leading sign, at most 10 characters; a lone sign is rejected.
		if (s.length() == 0 || s.length() > 10)
			return false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (!(c >= '0' && c <= '9') && !(i == 0 && (c == '-' || c == '+') && s.length() > 1))
				return false;
		}
		return true;
	}

	private static PdfObject number(String s)
	{
		try
		{
			// A decimal point gives PdfFloat, values that fit an int give PdfInteger, larger ones
			// PdfLong. Malformed text such as "--5" or "1.2.3" gives PdfInteger 0.
			if (s.indexOf('.') < 0)
			{
				long v = Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
				if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE)
					return new PdfInteger((int) v);
				return new PdfLong(v);
			}
			return new PdfFloat(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return new PdfInteger(0);
		}
	}

	// decrypts the strings of an object read from an encrypted file
	private void decryptStrings(PdfObject o, int num, int gen) throws PdfException
	{
		// Names, numbers and other objects are left unchanged; string values are turned into
		// bytes, decrypted and turned back.
		if (o instanceof PdfString)
		{
			PdfString s = (PdfString) o;
			s.value = PdfString.fromBytes(encryption.decrypt(
				PdfString.toBytes(s.value), num, gen));
		}
		else if (o instanceof PdfArray)
		{
			List l = ((PdfArray) o).getList();
			for (int i = 0; i < l.size(); i++)
				decryptStrings((PdfObject) l.get(i), num, gen);
		}
		else if (o instanceof PdfDict)
		{
			for (Iterator it = ((PdfDict) o).getMap().values().iterator(); it.hasNext();)
				decryptStrings((PdfObject) it.next(), num, gen);
		}
	}
}
