package com.brinemex.pdfone;

import com.levigo.jbig2.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

class XrefTable implements Cloneable {

    XrefTable(long[] offsets) {
	this.offsets = offsets;
    }

    protected synchronized int write(PdfWriter writer, long startOffset, boolean autoFlush)
	    throws IOException, PdfException {
	int bytesWritten = 0;
	DataOutputStream os = writer.getDataOutputStream();
	boolean be = writer.encryptDocument;

	String s = "";
	os.writeBytes(s);
	bytesWritten += 6;

	int numberOfEntries = offsets.length;
	s = Integer.toString(numberOfEntries);
	os.writeBytes(PdfRenderingOptions.E("") + s + "\r\n");
	bytesWritten += s.length() + 4;

	int i = 0;
	int len = 0;
	boolean notInUse = true;
	for (i = 0; i < offsets.length; i++) {
	    if (offsets[i] != -1) {
		s = Long.toString(offsets[i]);
		len = s.length();
		for (int k = len; k < 10; k++, len++) {
		    os.write((byte) 48);
		}
		os.writeBytes(s + ' ');

		s = Integer.toString(notInUse ? 65535 : 0);
		len = s.length();
		for (int k = len; k < 5; k++, len++) {
		    os.write((byte) 48);
		}
		os.writeBytes(s + ' ');

		os.write(notInUse ? 102 : 110);
		bytesWritten += 20;

		os.writeBytes("\r\n");
	    }
	    notInUse = false;
	}
	bytesWritten += 3 + 3 + 3;

	os.writeBytes("");
	if(be) {writer.encryptDocument = false;}
	bytesWritten += trailer.write(writer);
	if(be) {writer.encryptDocument = true;}
	s = PdfRenderingOptions.E("") + Long.toString(startOffset) + "\r\n"
	    + "%%EOF" + "\r\n";
	os.writeBytes(s);
	bytesWritten += s.length();

	if (autoFlush) {
	    os.flush();
	}
	return bytesWritten;
    }

    XrefTable(ArrayList arrayList) {
	Object a[] = arrayList.toArray();
	int size = arrayList.size();
	offsets = new long[size];
	sortedOffsets = new long[size];

	for (int i = 0; i < size; i++) {
	    offsets[i] = ((Long) a[i]).longValue();
	    sortedOffsets[i] = offsets[i];
	}
	Arrays.sort(sortedOffsets);
    }

    protected void set(int size, int catalogObjNum, int infoObjNum,
		       int encryptionObjNum, PdfArray id) {
	HashMap<PdfName, PdfObject> map = new HashMap<>();
	map.put(new PdfName("Size"), new PdfInteger(size));
	map.put(new PdfName("Info"), new PdfIndirectReference(infoObjNum, 0));
	if (catalogObjNum != -1) {
	    map.put(new PdfName("Root"), new PdfIndirectReference(catalogObjNum, 0));
	}
	if (encryptionObjNum != -1) {
	    map.put(new PdfName("Encrypt"), new PdfIndirectReference(encryptionObjNum, 0));
	}
	map.put(new PdfName(""), id);
	trailer = new PdfDict(map);
    }

    XrefTable(Vector vector) {
	Object a[] = vector.toArray();
	int size = vector.size();
	offsets = new long[size];
	sortedOffsets = new long[size];

	for (int i = 0; i < size; i++) {
	    offsets[i] = ((Long) a[i]).longValue();
	    sortedOffsets[i] = offsets[i];
	}
	Arrays.sort(sortedOffsets);
    }

    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }

    public String toString() {
	try {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    PdfWriter writer = PdfWriter.memoryWriter(out);
	    write(writer, 0, false);
	    writer.dispose();
	    out.close();
	    return out.toString();
	} catch (Exception e) {
	    return null;
	}
    }
    // set when the table was rebuilt by scanning the file
    boolean isXRefTableReConstructed;
    long[] sortedOffsets;
    PdfDict trailer;
    long[] offsets;
}
