package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfByteOutputStream;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfTextState;
import com.levigo.jbig2.decoder.arithmetic.ArithmeticIntegerDecoder;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;

public final class PdfAscii85Filter {
    
    private static PdfAscii85Filter instance;
    private static final PdfName ascii85FilterName = new PdfName("");
    private static final PdfName filterKey = new PdfName("");
    
    /**
     * Decode.
     * 
     * @param buffer
     *             The buffer to be decoded
     * @return
     *         The decoded buffer
     * @throws PdfBadFileException
     */
    public static ByteBuffer decode(ByteBuffer buffer) throws PdfBadFileException {
        if (buffer == null) {
            return null;
        }
        
        CharBuffer charBuffer = CharBuffer.allocate(buffer.capacity());
        
        try {
            for (int i = 0; i < buffer.capacity(); i++) {
                charBuffer.put((char) (buffer.get(i)&0xff));
            }
        }
        catch (Exception ex) {
            throw new PdfBadFileException(PdfMessages.getString(""));
        }
        
        charBuffer.position(0);
        int charIndex = charBuffer.capacity();
        while ((charIndex > 2) && (charBuffer.charAt(charIndex - 1) != '>') && (charBuffer.charAt(charIndex - 2) != '~')) {
            charIndex--;
        }
        if ((charBuffer.charAt(charIndex - 1) == '>') || (charBuffer.charAt(charIndex - 2) == '~')) {
            charIndex -= 2;
        }
        else {
            throw new PdfBadFileException(PdfMessages.getString(PdfTextState.decodeString("")));
        }
        int localCharBufferCap = charBuffer.capacity() - (charBuffer.capacity() - charIndex);
        
        int localTupleCount = 0;
        int toBeEncodedSingle = 0;
        long toBeEncodedTuple = 0;
        
        PdfByteOutputStream outputStream = new PdfByteOutputStream();
        byte[] toBeEncodedTupleBuffer = new byte[4];
        
        long[] digitResidues = new long[5];
        digitResidues[0] = (long) Math.pow(85, 4);
        digitResidues[1] = (long) Math.pow(85, 3);
        digitResidues[2] = (long) Math.pow(85, 2);
        digitResidues[3] = (long) Math.pow(85, 1);
        digitResidues[4] = (long) Math.pow(85, 0);
        
        while (charBuffer.position()+1 <= localCharBufferCap) {
            toBeEncodedSingle = charBuffer.get();
            switch (toBeEncodedSingle) {
                case 32: // (fall through)
                case 12:
                case 10:
                case 13:
                case 9:
                    continue;
                case 122:
                    if (localTupleCount != 0) {
                        throw new PdfBadFileException(PdfMessages.getString(""));
                    }
                    else {
                        for (int i = 0; i < toBeEncodedTupleBuffer.length; i++) {
                            outputStream.write(0);
                        }
                    }
                    continue;
                default:
                    if ((toBeEncodedSingle < 33) || (toBeEncodedSingle > 117)) {
                        throw new PdfBadFileException(PdfMessages.getString(PdfTextState.decodeString("")));
                    }
                    else {
                        toBeEncodedTuple += (byte) (toBeEncodedSingle - ((byte) '!'))*digitResidues[localTupleCount++];
                        if (localTupleCount == 5) {
                            long toBeEncodedTupleTemp = toBeEncodedTuple;
                            int p = 3;
                            toBeEncodedTupleBuffer[3] = 0;
                            toBeEncodedTupleBuffer[2] = 0;
                            toBeEncodedTupleBuffer[1] = 0;
                            toBeEncodedTupleBuffer[0] = 0;

                            while (toBeEncodedTupleTemp != 0) {
                                toBeEncodedTupleBuffer[p--] += (byte) (toBeEncodedTupleTemp%256);
                                toBeEncodedTupleTemp /= 256;
                            }

                            for (int i = 0; i < toBeEncodedTupleBuffer.length; i++) {
                                outputStream.write(toBeEncodedTupleBuffer[i]);
                            }
                            localTupleCount = 0;
                            toBeEncodedTuple = 0;
                        }
                    }
                    break;
            }
        }
        if (localTupleCount == 1) {
            throw new PdfBadFileException(PdfMessages.getString(""));
        }
        if (localTupleCount > 1) {
            long toBeEncodedTupleTemp = toBeEncodedTuple;
            int p = 3;
            toBeEncodedTupleBuffer[3] = 0;
            toBeEncodedTupleBuffer[2] = 0;
            toBeEncodedTupleBuffer[1] = 0;
            toBeEncodedTupleBuffer[0] = 0;

            while (toBeEncodedTupleTemp != 0) {
                toBeEncodedTupleBuffer[p--] += (byte) (toBeEncodedTupleTemp%256);
                toBeEncodedTupleTemp /= 256;
            }
            
            for (int i = localTupleCount-1; i <= 3; i++) {
                if (toBeEncodedTupleBuffer[i] != 0) {
                    toBeEncodedTupleBuffer[localTupleCount-2]++;
                    break;
                }
            }
            
            for (int i = 0; i < localTupleCount-1; i++) {
                outputStream.write(toBeEncodedTupleBuffer[i]);
            }
        }
        
        return ((ByteBuffer) ByteBuffer.wrap(outputStream.getBuffer()).limit(outputStream.size())).slice();
    }
    
    static synchronized PdfAscii85Filter getInstance() {
        if (instance == null) {
            instance = new PdfAscii85Filter();
        }
        
        return instance;
    }
    
    private PdfAscii85Filter() {
    }
    
    /**
     * Encode.
     */
    public static void encode(PdfStream stream) throws PdfException {
        stream.setBuffer(encode(stream.getBuffer()));
        PdfDict streamDictionary = stream.getDictionary();
        PdfObject filterValue = streamDictionary.getValue(filterKey);
        if (filterValue == null) {
            streamDictionary.getMap().put(filterKey, ascii85FilterName);
        }
        else {
            if (filterValue instanceof PdfArray) {
                ((PdfArray) filterValue).getList().add(0, ascii85FilterName);
            }
            else if (filterValue instanceof PdfName) {
                ArrayList<PdfObject> filterList = new ArrayList<PdfObject>();
                filterList.add(ascii85FilterName);
                filterList.add(filterValue);
                streamDictionary.getMap().put(filterKey, new PdfArray(filterList));
            }
            else {
                throw new PdfBadFileException(PdfMessages.getString(PdfTextState.decodeString("")));
            }
        }
    }
    
    /**
     * Encode.
     * 
     * @return
     *         The encoded buffer
     */
    public static ByteBuffer encode(ByteBuffer stream) {
        if (stream == null) {
            return null;
        }
        
        int decodedStreamCapacity = stream.capacity();
        
        long toBeEncodedTuple = 0;
        int toBeEncodedTupleIndex = 0;
        byte[] encodedTupleArray = new byte[5];
        PdfByteOutputStream outputStream = new PdfByteOutputStream();
        
        for (int decodedStreamIndex = 0; decodedStreamIndex < decodedStreamCapacity; decodedStreamIndex++) {
            toBeEncodedTupleIndex = 0;
            toBeEncodedTuple = 0;
            
            // toBeEncodedTupleIndex is started by 0 while reading each character
            toBeEncodedTuple += (stream.get(decodedStreamIndex)&0xff)*Math.pow(256, 3); // hence the exponent 3
            toBeEncodedTupleIndex++;
            decodedStreamIndex++;
            if (decodedStreamIndex < decodedStreamCapacity) {
                toBeEncodedTuple += (stream.get(decodedStreamIndex)&0xff)*256*256;
                toBeEncodedTupleIndex++;
                decodedStreamIndex++;
                if (decodedStreamIndex < decodedStreamCapacity) {
                    toBeEncodedTuple += (stream.get(decodedStreamIndex)&0xff)*256;
                    toBeEncodedTupleIndex++;
                    decodedStreamIndex++;
                    if (decodedStreamIndex < decodedStreamCapacity) {
                        toBeEncodedTuple += stream.get(decodedStreamIndex)&0xff;
                        toBeEncodedTupleIndex++;
                    }
                }
            }
            
            if ((toBeEncodedTuple == 0) && (toBeEncodedTupleIndex == 4)) {
                outputStream.write('z');
            }
            else {
                for (int i = 0; i < encodedTupleArray.length; i++) {
                    encodedTupleArray[i] = '!';
                }
                
                if (toBeEncodedTupleIndex != 4) {
                    for (int i = 1; i <= 4-toBeEncodedTupleIndex; i++) {
                        toBeEncodedTuple /= 85;
                    }
                }

                for (int i = toBeEncodedTupleIndex; i >= 0; i--) {
                    encodedTupleArray[i] += (byte) (toBeEncodedTuple%85);
                    toBeEncodedTuple /= 85;
                }

                for (int i = 0; i <= toBeEncodedTupleIndex; i++) {
                    outputStream.write(encodedTupleArray[i]);
                }
            }
        }
        outputStream.write('~');
        outputStream.write('>');
        
        return ((ByteBuffer) ByteBuffer.wrap(outputStream.getBuffer()).limit(outputStream.size())).slice();
    }
    
    /**
     * Encode.
     * 
     * @return
     *         The encoded buffer
     */
    public static ByteBuffer encode(String stream) {
        if ((stream == null) || stream.equals("")) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(stream.length()*2);
        for (int i = 0; i < stream.length();) {
            byteBuffer.putChar(stream.charAt(i++));
        }
        
        return encode(byteBuffer);
    }
    
}
