package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

final class PdfObjectStream {

	static final PdfName typeKey;

	static final PdfName countKey;

	static final PdfName objStmType;

	int firstObjectOffset;

	int objectCount;

	PdfStream stream;

	Hashtable offsetTable;

	PdfByteOutputStream outputBuffer;

	
	PdfObjectStream(PdfDict streamDict, ByteBuffer buffer) {
		stream = new PdfStream(streamDict, buffer);
		outputBuffer = new PdfByteOutputStream();
	}
	
	synchronized void finish(ByteArrayOutputStream completeBuffer)
			throws IOException, PdfException {
		HashMap dictMap = new HashMap();
		dictMap.put(typeKey, objStmType);
		dictMap.put(PdfNameKeys.FIRST_KEY, new PdfInteger(outputBuffer.size()));
		dictMap.put(countKey, new PdfInteger(objectCount));

		stream.streamDict = new PdfDict(dictMap);

		completeBuffer.writeTo(outputBuffer);

        stream.streamBuffer = ((ByteBuffer) ByteBuffer.wrap(
                outputBuffer.getBuffer()).limit(outputBuffer.size())).slice();
	}
	
	PdfObjectStream(PdfStream objStm, int firstObjOffset) {
		stream = objStm;
		firstObjectOffset = firstObjOffset;
		outputBuffer = null;
	}
	
	
	private int[] parseOffsets(byte[] buffer, int firstObj) {

		ArrayList temp = new ArrayList();
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < firstObj; ) {
			char ch = ((char)(buffer[i] & 0xFF));
			
			if (Character.isWhitespace(ch)) {
				if(sb.length() > 0) {
					Integer offset = new Integer(Integer.parseInt(sb.toString()));
					temp.add(offset);
					sb.delete(0, sb.length());
				}
			} else {
				sb.append(ch);
			}
			
			++i;
		}
		
		if (temp.size() % 2 != 0) {
			Integer offset = new Integer(Integer.parseInt(sb.toString()));
			temp.add(offset);
		}
		
		int[] offsets = new int[temp.size()];
		for(int i = 0; i < temp.size(); ++i) {
			int value = ((Integer)temp.get(i)).intValue();
			offsets[i] = value;
		}
		
		return offsets;
	}

	PdfObjectStream() {
		stream = new PdfStream();
		outputBuffer = new PdfByteOutputStream();
	}

	private void readOffsets() throws PdfBadFileException{
		
		int objectNumber = 0;
		int offset = 0;
		int nextOffset = 0;
		int nextObjectNumber = 0;

		stream.streamBuffer.position(0);
		
		byte[] buffer = new byte[stream.streamBuffer.limit()];
		stream.streamBuffer.get(buffer);

		int offsets[] = parseOffsets(buffer, firstObjectOffset);
		
		offsetTable = new Hashtable();
		
		try {
			
			for(int i = 0; i < (offsets.length); i+=2) {
				objectNumber = offsets[i];
				offset = offsets[i+1];
				if(i+2 < offsets.length) {
					nextObjectNumber = offsets[i+2];
					nextOffset = offsets[i+3];
					offsetTable.put(
							new Integer(objectNumber), 
							new int[] {
									offset + firstObjectOffset, 
									nextOffset + firstObjectOffset});
				} else {
					offsetTable.put(
							new Integer(objectNumber),
							new int[] {
									offset + firstObjectOffset,
									buffer.length
								});
				}
			}
			
		} catch(Exception ex) {
			throw  new PdfBadFileException(
					PdfMessages.getString(PdfPageTextCache.decodeString(""))+
					PdfPageElement.decodeString("")+objectNumber+
					PdfPageTextCache.decodeString("")+
					PdfMessages.getString(PdfPageElement.decodeString("")));
		}

	}
	
	byte[] getObjectBytes(int objectNum) throws PdfException {

		if(offsetTable == null || offsetTable.isEmpty()) { // read offsetTable
			readOffsets();
		}
		
		stream.streamBuffer.position(0);
		
		Object objRef = offsetTable.get(new Integer(objectNum));
		byte[] objBytes;
		
		if (objRef == null) 
			throw new PdfBadFileException(
					PdfMessages.getString(PdfPageTextCache.decodeString("")) +
					objectNum+
					PdfMessages.getString(PdfPageElement.decodeString(""))
					); 
		
		try{
			int[] indices = (int[]) objRef;
			objBytes = new byte[indices[1] - indices[0]];
			stream.streamBuffer.position(indices[0]);
			stream.streamBuffer.get(objBytes);
		} catch(Exception ex) {
			throw  new PdfBadFileException(
					PdfMessages.getString(PdfPageTextCache.decodeString(""))+
					PdfPageElement.decodeString("")+objectNum+
					PdfPageTextCache.decodeString("")+
					PdfMessages.getString(PdfPageElement.decodeString("")));
		}
		
		return objBytes;

	}
	static {

        typeKey = new  PdfName("") ;

        objStmType = new PdfName("");

        countKey = new PdfName("");
	}

}
