package com.brinemex.xtremefontengine;

import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

class FontFileReader extends FontDataReader {
	String path;
	RandomAccessFile file;


	public final int readUnsignedShort() throws IOException {
		return file.readUnsignedShort();
	}


	public final short readShort() throws IOException {
		return file.readShort();
	}





	public byte[] readBytes(int count ) throws IOException {
		byte[] bytes = new byte[count];
		for(int i=0;i<count;i++) {
			bytes[i] = readByte();
		}
		return bytes;
	}

	public int readOffSize() throws IOException {
		return readUnsignedByte();
	}



	public final void writeUTF(String str) throws IOException {
		file.writeUTF(str);

	}




	public final FileChannel getChannel() {
		return file.getChannel();
	}


	public void close() throws IOException {
		file.close();
	}


	public final char readChar() throws IOException {
		return file.readChar();
	}


	public final void writeShort(int v) throws IOException {
		file.writeShort(v);
	}


	public void setLength(long newLength) throws IOException {
		file.setLength(newLength);
	}


	public long getFilePointer() throws IOException {
		return file.getFilePointer();
	}


	public final float readFloat() throws IOException {
		return file.readFloat();
	}

	public FontFileReader(String path, String readWrite) throws FileNotFoundException {
		this(new File(path), readWrite);
		this.path = path;
	}

	public final void readFully(byte[] b) throws IOException {
		file.seek(0);
		file.readFully(b);
	}

	public final void writeChar(int v) throws IOException {
		file.writeChar(v);
	}

	public final int readInt() throws IOException {
		return file.readInt();
	}

	public final void writeInt(int v) throws IOException {
		file.writeInt(v);
	}

	public final FileDescriptor getFD() throws IOException {
		return file.getFD();
	}


	public int readSID() throws IOException {
		return readUnsignedShort();
	}


	public final void writeFloat(float v) throws IOException {
		file.writeFloat(v);
	}


	public long readUnsignedInt() throws IOException {
		int ch1 = read();
		int ch2 = read();
		int ch3 = read();
		int ch4 = read();
		return (ch1 << 24 | ch2 << 16 | ch3 << 8 | ch4) & 0xffffffffl;
	}

	public int readCard16() throws IOException {
		return readUnsignedShort();
	}

	public long length() throws IOException {
		return file.length();
	}


	public final String readUTF() throws IOException {
		return file.readUTF();
	}


	public final void writeByte(int v) throws IOException {
		file.writeByte(v);
	}


	public final void writeBoolean(boolean v) throws IOException {
		file.writeBoolean(v);
	}

	public void setFilePointer(long fp) throws IOException {
		seek(fp);
	}



	public final long readLong() throws IOException {
		return file.readLong();
	}

	public void seek(long position) throws IOException {
		file.seek(position);
	}

	public final void readFully(byte[] b, int off, int len) throws IOException {
		file.readFully(b, off, len);
	}


	public int readCard8() throws IOException {
		return readUnsignedByte();
	}

	public boolean hasRemaining() throws IOException {
		return (getFilePointer() < length());
	}



	public final void writeLong(long v) throws IOException {
		file.writeLong(v);
	}


	public int skipBytes(int n) throws IOException {
		return file.skipBytes(n);
	}



	public final void writeBytes(String s) throws IOException {
		file.writeBytes(s);
	}



	public final void writeDouble(double v) throws IOException {
		file.writeDouble(v);
	}

	/**
	 * Reads a byte of data from file reader
	 * @return  -1 if the end of the stream is reached
	 * @throws IOException    * if an I/O error occurs.
	 */

	public int read() throws IOException {
		return file.read();
	}


	public final double readDouble() throws IOException {
		return file.readDouble();
	}


	public void write(byte[] b) throws IOException {
		file.write(b);
	}

	public int[] readUnsignedBytes(int count) throws IOException {
		int[] bytes = new int[count];
		for(int i=0; i<count; i++) {
			bytes[i] = (read() & 0xff);
		}
		return bytes;
	}


	public FontFileReader(File file, String readWrite) throws FileNotFoundException {
		this.path = file.getAbsolutePath();
		this.file = new RandomAccessFile(file, readWrite);
	}


	public int read(byte[] b) throws IOException {
		return file.read(b);
	}


	public String getAbsoluteFilePath() {
		return path;
	}

	public final String readLine() throws IOException {
		return file.readLine();
	}





	private void fillBuffer(byte []buffer, int index, int length) throws IOException {
		file.write(buffer,index,length);
	}

	public final int readUnsignedByte() throws IOException {
		return file.readUnsignedByte();
	}




	public final void writeChars(String s) throws IOException {
		file.writeChars(s);
	}




	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}


	public int read(byte[] b, int off, int len) throws IOException {
		return file.read(b, off, len);
	}

	public String readString() throws IOException {
		// reads characters until a byte at or below 0x1f is read or the file ends
		int tmp = -1;
		StringBuffer sb = new StringBuffer();
		if((tmp = readByte()) <= 0x1f )
			tmp = readByte();
		while(tmp > 0x1f) {
			sb.append((char) tmp);
			try{
				tmp = readByte();
			}
			catch(EOFException ex) {
				return sb.toString();
			}
		}
		return sb.toString();
	}


	public boolean readBoolean() throws IOException {
		return file.readBoolean();
	}

	public byte readByte() throws IOException {
		return file.readByte();
	}

	public int readOffset(int size) throws IOException {
		int result = 0;
		for (int j=0; j<size; j++){
			result <<= 8;
			result |= readUnsignedByte();
		}
		return result;
	}

	public void write(int b) throws IOException {
		file.write(b);
	}
}
