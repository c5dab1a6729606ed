package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.filters.PdfFlateFilter;
import com.brinemex.pdfone.graphics.PdfPen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public final class PdfFileAttachment implements Cloneable
{
	boolean embedded;
	boolean url;
	boolean absolute;

	protected String name;
	int pathType;
	
	private byte[] byteStream;
	protected PdfDict fsDict;
	protected PdfStream fileStream;
	String filePath;

	private boolean compressStream = true;
	
	static final int MAC_PATH_STYLE = 3;
	static final int UNIX_PATH_STYLE = 2;
	static final int WINDOWS_PATH_STYLE = 1;
	
	synchronized boolean isEmbedded() {
		return embedded;
	}


	synchronized boolean isUrl() {
		return url;
	}

	public void write(PdfDocument doc) throws IOException, PdfException {
		
		if (fsDict != null) {
			int objNum = fsDict.objNumber;
			doc.offset[objNum] = doc.bytesWritten;
			doc.bytesWritten += doc.writer.writeIndirectObject(fsDict);
		}

		if (fileStream != null) {
			int strNum = fileStream.objNumber;
			doc.offset[strNum] = doc.bytesWritten;
			
			if (compressStream) {
				doc.bytesWritten += doc.writer.writeIndirectObject(this.fileStream);
			} else {
				doc.writer.writeUncompressed = true;
				
				doc.bytesWritten += doc.writer.writeIndirectObject(this.fileStream);
				
				doc.writer.writeUncompressed = false;
			}
			
		}
	}

	protected void applyPropertiesFrom(PdfDict fileAttachDict,
			PdfDocument pdfDocument) throws IOException, PdfException {
		Iterator<PdfObject> iterator = fileAttachDict.dictMap.keySet().iterator();

		while (iterator.hasNext()) {
			PdfObject key = iterator.next();
			PdfObject val = (PdfObject) fileAttachDict.dictMap.get(key);

			if (pdfDocument.reader != null)
				val = pdfDocument.reader.resolveObject(val);

            if(val instanceof PdfNull) continue;
			
			PdfName name = (PdfName) key;
			String nameStr = ((PdfName) name).getString();

			if (nameStr.equals("")) {
								
				if (((PdfDict)val).dictMap.containsKey(new PdfName(""))) {
					if (pdfDocument.reader != null) {
						
						val = pdfDocument.reader.resolveObject((PdfObject) ((PdfDict)val).dictMap.get(new PdfName(
								"")));
						
						PdfStream stream = (PdfStream) val;
						if (stream != null) {
							fileStream = stream;
							
							if (fileStream.getFilters() != null) {
								compressStream = true;
							} else {
								compressStream = false;
							}

							PdfFilter.decompress(fileStream);
							captureBytes();
							
							fileStream.streamDict.dictMap
							.remove(new PdfName("Filter"));
						}
					}
				}
			} else if (nameStr.equals("")) {
				filePath = ((PdfString) val).getString();
				File file = new File(filePath);
				this.name = file.getName(); 
			}
		}
	}

	PdfFileAttachment() {
		pathType = -1;
	}

	public PdfFileAttachment(String filePath, boolean compressStream) throws IOException,
			PdfException {
		this(filePath, false, false);
		
		this.compressStream = compressStream;
		
		buildFileStream();
	}

	public synchronized byte[] getByteStream() {
		byte[] newStream = new byte[this.byteStream.length];
		for(int i =0, index = 0; i < this.byteStream.length; i++) {
			newStream[index++] = this.byteStream[i];
		}
		return newStream;
	}

	synchronized boolean isAbsolute() {
		return absolute;
	}

	synchronized void setUrl(boolean url) {
		this.url = url;
	}
	
	synchronized PdfString toPdfPath() {
		String str = "";
		String strToCheck = PdfPen.decodeString("");
		 
		
		String separatorChar = File.separator;
		
		if (separatorChar.equals(PdfTable.decodeString("").toString()))
			separatorChar = PdfPen.decodeString("").toString();

		switch (pathType) {
		case WINDOWS_PATH_STYLE:
			do {
				String[] tokens = this.filePath.split(separatorChar);

				if (absolute) {
					for (int i = 0; i < tokens.length; i++) {
						if (tokens[i].equals(""))
							continue;

						if ((tokens[i].indexOf(strToCheck) != -1)
								&& (tokens[i].indexOf(':') == -1)) {
							int index = tokens[i].indexOf(strToCheck);
							tokens[i] = tokens[i].substring(0, index)
									+ PdfTable.decodeString("") + tokens[i].substring(index, tokens[i].length());
						}

						if (tokens[i].endsWith(PdfPen.decodeString(""))) {
							tokens[i] = tokens[i].substring(0, tokens[i].length() - 1);
							str = str + strToCheck + tokens[i];
						} else {
							str = str + strToCheck + tokens[i];
						}
					}
				} else {
					str = str + strToCheck;
					for (int i = 0; i < tokens.length; i++) {
						if (tokens[i].equals(""))
							continue;

						if ((tokens[i].indexOf(strToCheck) != -1)
								&& (tokens[i].indexOf(':') == -1)) {
							int index = tokens[i].indexOf(strToCheck);
							tokens[i] = tokens[i].substring(0, index)
									+ PdfTable.decodeString("") + tokens[i].substring(index, tokens[i].length());
						}

						str = str + strToCheck + tokens[i];
					}

				}
 			}while(false);

			break;

		case MAC_PATH_STYLE:
		{					
			String[] tokens = this.filePath.split(separatorChar);
			
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].equals(""))
					continue;
				
				if (tokens[i].indexOf(strToCheck) != -1) {
					int index = tokens[i].indexOf(strToCheck);
					tokens[i] = tokens[i].substring(0, index) + PdfPen.decodeString("")
							+ tokens[i].substring(index, tokens[i].length());
				}
				str = str + strToCheck + tokens[i];
			}
			
			break;
		}

		case UNIX_PATH_STYLE:
			str = this.filePath;

			break;

		default:
			break;
		}

		return new PdfString(str);
	}

	public synchronized void setFileAttachmentName(String name) {
		if (fsDict != null && fsDict.dictMap.containsKey("")) {
			File file = new File(name);
			fsDict.dictMap.put(new PdfName(""), new PdfString(file.getName()));
		}
		this.name = name;
	}

	public Object clone() {
		PdfFileAttachment newAttach = null;
		try {
			newAttach = (PdfFileAttachment) super.clone();

			if (this.fileStream != null) {
				newAttach.fileStream = (PdfStream) this.fileStream.clone();
			}
		} catch (CloneNotSupportedException e) {
		}
		return newAttach;
	}

	public static String decodeString(String key) {
		String encodeString = "";
		int randomTemp = ((3 ^ 5) << 4) ^ (5 << 1);
		int len = key.length();
		char[] charArray = new char[len];

		for (int k = len - 1; k >= 0; k -= 1) {
			charArray[k] = (char) (key.charAt(k) ^ (((3 ^ 5) << 3) ^ 1));
			k -= 1;
			if (k < 0)
				break;

			char temp = key.charAt(k);
			temp = (char) (temp ^ (((2 ^ 5) << 3) ^ 3));
			charArray[k] = temp;
		}

		encodeString = new String(charArray);
		return encodeString;
	}

	public static String E(String key) {
		return key;
	}
	
	public PdfFileAttachment(String name, byte[] byteStream, boolean compressStream) throws IOException,
			PdfException {
		this.name = name;
		this.byteStream = byteStream;
		
		this.compressStream = compressStream;
		
		buildFileStream();

		pathType = -1;
		
		absolute = resolvePathType();
	}

	public synchronized String getFileAttachmentName() {
		return this.name;
	}

	synchronized void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	private void captureBytes() {
		if(fileStream != null) {
			byte[] streamBytes = new byte[fileStream.getBuffer().limit()];

			fileStream.getBuffer().position(0);
			fileStream.getBuffer().get(streamBytes);

			byteStream = streamBytes;
		}	
	}

	public synchronized void setByteStream(byte[] byteStream) {
		if(this.fileStream != null) {
			ByteBuffer streamBuffer = ByteBuffer.wrap(byteStream);

			fileStream.setBuffer(streamBuffer);
		}
		this.byteStream = byteStream;
	}	
	
	synchronized int getPathType() {
		return pathType;
	}

	boolean resolvePathType() {
		
		if (filePath == null)
			return false;
		
		switch ((char) File.separatorChar) {
		case '/':
			do {
				pathType = UNIX_PATH_STYLE;
				
				if (filePath.charAt(0) == '/')
					return true;
				else
					return false;

			} while (true);
			
		case '\\':
			pathType = WINDOWS_PATH_STYLE;
			
			if (filePath.indexOf(':') != -1)
				return true;
			
			return false;
			
		case ':':
			pathType = MAC_PATH_STYLE;
			return true;
		}
		return false;
	}

	public PdfFileAttachment(String name, byte[] byteStream) throws IOException,
			PdfException {
		this(name, byteStream, true);
	}

	synchronized PdfStream buildFileStream() throws IOException,
			PdfException {
		PdfStream fileStream = null;
		
		if ((filePath != null && !filePath.equals("")) || byteStream != null) 
		{		
			
			// if already created
			if (this.fileStream != null)
				return this.fileStream;
	
			ByteBuffer buffer = null;
			
			// if file path non null, get what's there in file
			if (filePath != null) {	
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(
						filePath));
				
				byte[] temp = new byte[in.available()];
				
				setByteStream(temp);
				
				in.read(temp);
				
				in.close();
				
				buffer = ByteBuffer.wrap(temp);
				
			} else if (byteStream != null) {
				filePath = name;
				buffer = ByteBuffer.wrap(this.byteStream);
			}
			
			fileStream = new PdfStream(new PdfDict(
					new HashMap<PdfObject, PdfObject>()), buffer);

			this.fileStream = fileStream;	
			
			if (compressStream)
				PdfFlateFilter.encode(fileStream, 9);

			// set type
			fileStream.getDictionary().getMap()
					.put(new PdfName("Type"), new PdfName("EmbeddedFile"));

			return fileStream;
		}
		else {
			throw new PdfException(PdfMessages
					.getString(PdfTable.decodeString("")));
		}
	}
	
	synchronized PdfDict toPdfDict() {
		HashMap<PdfObject, PdfObject> map = new HashMap<PdfObject, PdfObject>();

		// set type
		map.put(new PdfName("Type"), new PdfName(""));

		if (this.filePath != null) {

			File file = null;
	
			if (this.name != null && !this.name.equals(""))
				file = new File(name);
			else
				file = new File(filePath);
			
			name = file.getName();
			
			if(name != null || !name.equals(""))
				map.put(new PdfName(""), new PdfString(name));
			else 
				map.put(new PdfName(""), toPdfPath());
		}

		if (isUrl()) {
			map.put(new PdfName(""), new PdfName("URL"));
			map.put(new PdfName(""), new PdfString(filePath));
		} else if (isEmbedded()) {
			map.put(new PdfName(""), PdfBoolean.TRUE);
		}

		PdfDict theDict = new PdfDict(map);
		return theDict;
	}
	
	PdfFileAttachment(String filePath, boolean url, boolean embedded) {
		pathType = -1;
		this.filePath = filePath;
		this.url = url;
		this.embedded = embedded;
		absolute = resolvePathType();
	}

	public PdfFileAttachment(String filePath) throws IOException, PdfException {
		this(filePath, true);
	}
}
