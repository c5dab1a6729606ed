package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents the signature dictionary used 
 * in representing a digital signature in a digitally-signed document.
 */

class PdfSignatureDict extends PdfDict {
	private PdfSignature signature;
	boolean detached;

	void setDetached(boolean detached) {
		this.detached = detached;
	}
	
	boolean isDetached() {
		return detached;
	}
	
	protected int write(PdfWriter writer) 
			throws IOException, PdfException {
		DataOutputStream dataStream = writer.getDataOutputStream();
		int offset = 0;
		int index = 2;
		offset += index;
		dataStream.writeBytes("<<");
		Iterator iterator = map.keySet().iterator();
		for (; iterator.hasNext() ; ) {
			PdfName name = (PdfName)iterator.next();
			PdfObject value = 
				(PdfObject) map.get(name);
			offset += name.write(writer);
			offset += value.write(writer);
		}
		index = new PdfName("Contents").write(writer);
		signature.contentsOffset = offset + index;
		offset += index;
		offset = (int) (offset + signature.contentsLength);
		signature.contentsEndOffset = offset;
		index = new PdfName("ByteRange").write(writer);
		signature.byteRangeOffset = offset + index;
		offset += index;
		
		// reserve room for the byte range values
		index = String.valueOf(signature.document.bytesWritten + offset + signature.contentsLength).length();
		signature.byteRangeSize = index * 4 + 10;
		byte[] byteArray = new byte[signature.byteRangeSize];
		Arrays.fill(byteArray, 0, byteArray.length - 1, (byte) ' ');
		dataStream.write(byteArray);
		
		offset += byteArray.length;
		index = 2;
		offset += index;
		dataStream.writeBytes(">>");
		signature.byteRangeOffset = offset - signature.byteRangeOffset;
		signature.contentsOffset = offset - signature.contentsOffset;
		signature.contentsEndOffset = offset - signature.contentsEndOffset;
		return offset;
	}

	public PdfSignatureDict(PdfSignature signature, Map map) {
		super(map);
		this.signature = signature;
	}

	protected synchronized void set(PdfProDocument pdfDocument) 
			throws IOException, PdfException {
		setValue(new PdfName("Type"), 
					new PdfName(""));
		setValue(new PdfName("Filter"), 
					new PdfName("Adobe.PPKLite"));
		if (this.detached) {
			setValue(new PdfName("SubFilter"), 
					new PdfName("adbe.pkcs7.detached"));
		} else {
			setValue(new PdfName("SubFilter"), 
					new PdfName("adbe.pkcs7.sha1"));
		}
		setValue(new PdfName("Name"), new PdfString(signature.name));
		setValue(new PdfName("Reason"), 
						new PdfString(signature.reason));
		setValue(new PdfName("Location"), new PdfString(signature.location));
		setValue(new PdfName("ContactInfo"), 
						new PdfString(signature.contactInfo));
		if (signature.signingTime != null) {
			setValue(new PdfName(""), 
					new PdfString(PdfDateFormatter.format(signature.signingTime)));
		} else {		
			setValue(new PdfName(""), 
					new PdfString(PdfDateFormatter.format()));
		}
		setObjectNumber(pdfDocument.objectRun++);
		signature.signatureField.dict.setValue(new PdfName(""), 
								new PdfIndirectReference(
										objNumber, genNumber));
	}
}
