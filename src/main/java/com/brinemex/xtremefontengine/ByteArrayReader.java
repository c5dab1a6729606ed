package com.brinemex.xtremefontengine;

import edu.emory.mathcs.backport.java.util.AbstractCollection;

import java.io.EOFException;
import java.io.IOException;

class ByteArrayReader extends FontDataReader {

    byte[] data;
    long position;
    private byte[] longBuffer;

    public ByteArrayReader(byte[] temp) {
        longBuffer = new byte[8];
        position = 0;
        data = temp;
    }

    @Override
    public void close() throws IOException {
        data = null;
    }

    @Override
    public long length() throws IOException {
        return data.length;
    }

    @Override
    public int read() throws IOException {
        int a = 0;
        try {
            a = data[(int) position++] & 0xff;
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
        return a;
    }

    public String getString() throws IOException {
        return new String(data, AbstractCollection.E(""));
    }

    @Override
    public int read(byte[] b) throws IOException {
        int a = 0;
        int i = 0;
        try {
            while (i < b.length) {
                a = 1;
                b[i++] = data[(int) position++];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return a;
        }
        return a;
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        int a = 0;
        try {
            for (int i = 0; i < len; i++) {
                int p = (int) position++;
                a++;
                b[off + i] = data[p];
            }
            return a;
        } catch (ArrayIndexOutOfBoundsException e) {
            return a;
        }
    }

    @Override
    public boolean readBoolean() throws IOException {
        if (read() != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte readByte() throws IOException {
        return (byte) readUnsignedByte();
    }

    @Override
    public final char readChar() throws IOException {
        return (char) ((read() << 8) + (read() << 0));
    }

    @Override
    public final short readShort() throws IOException {
        return (short) ((read() << 8) + (read() << 0));
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        seek(0);
        readFully(b, 0, b.length);
    }

    @Override
    public int readCard8() throws IOException {
        return readUnsignedByte();
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        int n = 0;
        do {
            int count = this.read(b, off + n, len - n);
            if (count < 0)
                throw new EOFException();
            n += count;
        } while (n < len);
    }

    @Override
    public int readCard16() throws IOException {
        return readUnsignedShort();
    }

    @Override
    public int readOffSize() throws IOException {
        return readUnsignedByte();
    }

    @Override
    public int readSID() throws IOException {
        return readUnsignedShort();
    }

    @Override
    public int readOffset(int s) throws IOException {
        int v = 0;
        for (int i = 0; i < s; i++) {
            v = (v << 8) | (readUnsignedByte());
        }
        return v;
    }

    @Override
    public String readString() throws IOException {
        int ch = -1;
        String result = "";
        ch = readByte();
        if (ch <= 31) {
            ch = readByte();
        }
        while (ch > 31) {
            result += (char) ch;
            try {
                ch = readByte();
            } catch (EOFException e) {
                break;
            }
        }
        return result;
    }

    public int[] readUnsignedBytes(int n) throws IOException {
        int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            a[i] = read() & 0xff;
        }
        return a;
    }

    public byte[] readBytes(int x) throws IOException {
        byte[] b = new byte[x];
        for (int i = 0; i < x; i++) {
            b[i] = readByte();
        }
        return (b);
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final int readInt() throws IOException {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }

    @Override
    public final long readLong() throws IOException {
        read(longBuffer, 0, 8);
        return (((long) longBuffer[0] << 56)
                + ((long) (longBuffer[1] & 0xff) << 48)
                + ((long) (longBuffer[2] & 0xff) << 40)
                + ((long) (longBuffer[3] & 0xff) << 32)
                + ((long) (longBuffer[4] & 0xff) << 24)
                + ((longBuffer[5] & 0xff) << 16)
                + ((longBuffer[6] & 0xff) << 8) + ((longBuffer[7] & 0xff) << 0));
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        return read();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        int ch1 = read();
        int ch2 = read();
        return (ch1 << 8) + (ch2 << 0);
    }

    @Override
    public final String readLine() throws IOException {
        StringBuffer input = new StringBuffer();
        int c = -1;
        boolean eol = false;
        while (eol == false) {
            switch (c = read()) {
                case -1:
                case '\n':
                    eol = true;
                    break;
                case '\r':
                    eol = true;

                    long cur = getFilePointer();
                    try {
                        if ((read()) != '\n') {
                            seek(cur);
                        }
                    } catch (ArrayIndexOutOfBoundsException n) {
                    }
                    break;
                default:
                    input.append((char) c);
                    break;
            }
        }
        if ((c == -1) && (input.length() == 0)) {
            return null;
        }
        return input.toString();
    }

    @Override
    public long getFilePointer() throws IOException {
        return position;
    }

    @Override
    public void setFilePointer(long position) throws IOException {
		this.position = position;
    }

    @Override
    public void seek(long position) throws IOException {
        this.position = position;
    }

    @Override
    public long readUnsignedInt() throws IOException {
        int byte0 = read();
        int byte1 = read();
        int byte2 = read();
        int byte3 = read();
        return (((byte0 << 24) | (byte1 << 16) | (byte2 << 8) | (byte3)) & 0xffffffffL);
    }

    @Override
    public int skipBytes(int n) throws IOException {
        if (position + n <= data.length) {
            position += n;
            return n;
        } else {
            position = data.length;
            return (int) (data.length - position);
        }

    }

    @Override
    public boolean hasRemaining() {
        if (position < data.length) {
            return true;
        }
        return false;
    }
}
