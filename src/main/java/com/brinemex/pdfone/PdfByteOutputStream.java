package com.brinemex.pdfone;

import com.brinemex.pdfone.encodings.PdfEncodings;

import java.io.ByteArrayOutputStream;

public final class PdfByteOutputStream extends ByteArrayOutputStream
{
    public synchronized byte[] getBuffer()
    {
        return buf;
    }

    public void writeShort(int v)
    {
        write((byte) (v >> 8));
        write((byte) v);
    }
    
    public void writeInt(int v)
    {
        write((byte) (v >> 24));
        write((byte) (v >> 16));
        write((byte) (v >> 8));
        write((byte) v);
    }
    
    public void writeString(String str, int encoding)
    {
        byte[] bytes = PdfEncodings.getBytes(str, encoding);
        byte[] writeBytes = new byte[bytes.length];
        for (int i=0; i<bytes.length; i++)
            writeBytes[i] = bytes[i];
        
        write(writeBytes, 0, bytes.length);
    }
    
    //constructors
    public PdfByteOutputStream()
    {  
    }  
    
    public PdfByteOutputStream(int size)
    {  
   	    super(size);
    }  
    
    public static String decodeString(String s)
    {
        return s;
    }

    // XORs characters from the end, alternating between two keys.
    public static String decryptString(String encryptedStr)
    {
        char[] chars = null;
        String decryptedStr = null;
        byte xorconst1 = 5 << 3 ^ (2 ^ 5);
        byte xorconst2 = 1 << 3 ^ 1;

        int index = encryptedStr.length();
        chars = new char[index];
        --index;
        
        int charIndex = index;
        while (index >= 0)
        {
            chars[charIndex] = (char) (encryptedStr.charAt(index) ^ xorconst1);
            --index;
            if (index < 0)
                break;
            chars[--charIndex] = (char) (encryptedStr.charAt(index) ^ xorconst2);
            --charIndex;
            --index;
        }
        decryptedStr = new String(chars);
        return decryptedStr;
    }
}
