package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfPagePresentation;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;

public final class PdfAsciiHexFilter {
    
    private static final PdfName asciiHexFilterName = new PdfName("");
    private static final char eodChar = '>';
    private static PdfAsciiHexFilter instance;
    private static final PdfName filterKey = new PdfName("");
    
    private PdfAsciiHexFilter() {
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
    
    /**
     * Encode.
     */
    public static void encode(PdfStream stream) throws PdfException {
        stream.setBuffer(encode(stream.getBuffer()));
        PdfDict streamDictionary = stream.getDictionary();
        PdfObject filterValue = streamDictionary.getValue(filterKey);
        if (filterValue == null) {
            streamDictionary.getMap().put(filterKey, asciiHexFilterName);
        }
        else {
            if (filterValue instanceof PdfArray) {
                ((PdfArray) filterValue).getList().add(0, asciiHexFilterName);
            }
            else if (filterValue instanceof PdfName) {
                ArrayList<PdfObject> filterList = new ArrayList<PdfObject>();
                filterList.add(asciiHexFilterName);
                filterList.add(filterValue);
                streamDictionary.getMap().put(filterKey, new PdfArray(filterList));
            }
            else {
                throw new PdfBadFileException(PdfMessages.getString(PdfObject.decodeString("")));
            }
        }
    }
    
    /**
     * Decode.
     * 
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
                charBuffer.put((char) buffer.get(i));
            }
        }
        catch (Exception ex) {
            throw new PdfBadFileException(PdfMessages.getString(PdfPagePresentation.decodeString("")));
        }
        
        charBuffer.position(0);
        
        int charIndex = charBuffer.capacity();
        while ((charIndex > 0)/*Check for initial zero length*/ && (charBuffer.charAt(charIndex - 1) != eodChar)) {
            if ((charBuffer.charAt(charIndex - 1) == ' ')
                    || (charBuffer.charAt(charIndex - 1) == '\n')
                    || (charBuffer.charAt(charIndex - 1) == '\r')) {
                charIndex--;
            }
            else {
                throw new PdfBadFileException(PdfMessages.getString(PdfObject.decodeString("")));
            }
        }
        
        char mostSignificantNibbleCur = '\u0000';
        char leastSignificantNibbleCur = '\u0000';
        boolean isEndOfData = false;
        
        ByteBuffer decodedStream = ByteBuffer.allocate((int) charBuffer.capacity()/2);
        
        while(true) {
            mostSignificantNibbleCur = charBuffer.get();
            switch (mostSignificantNibbleCur) {
                case '0':
                    // falls through
                case '1':
                    // falls through
                case '2':
                    // falls through
                case '3':
                    // falls through
                case '4':
                    // falls through
                case '5':
                    // falls through
                case '6':
                    // falls through
                case '7':
                    // falls through
                case '8':
                    // falls through
                case '9':
                    // falls through
                case 'a':
                    // falls through
                case 'b':
                    // falls through
                case 'c':
                    // falls through
                case 'd':
                    // falls through
                case 'e':
                    // falls through
                case 'f':
                    // falls through
                case 'A':
                    // falls through
                case 'B':
                    // falls through
                case 'C':
                    // falls through
                case 'D':
                    // falls through
                case 'E':
                    // falls through
                case 'F':
                    break;
                case '>':
                    isEndOfData = true;
                    break;
                case (byte) '\n':
                    continue;
                case (byte) '\r':
                    continue;
                case (byte) '\t':
                    continue;
                case ' ':
                    continue;
                case (byte) '\f':
                    continue;
                default:
                    throw new PdfBadFileException(PdfMessages.getString(PdfObject.decodeString("")));
            }
            
            if (!isEndOfData) {
                // skip white space between the two nibbles
                do {
                    leastSignificantNibbleCur = charBuffer.get();
                }
                while ((leastSignificantNibbleCur == '\n')
                        || (leastSignificantNibbleCur == '\r')
                        || (leastSignificantNibbleCur == '\t')
                        || (leastSignificantNibbleCur == ' ')
                        || (leastSignificantNibbleCur == '\f'));
                
                switch (leastSignificantNibbleCur) {
                    case '0':
                        // falls through
                    case '1':
                        // falls through
                    case '2':
                        // falls through
                    case '3':
                        // falls through
                    case '4':
                        // falls through
                    case '5':
                        // falls through
                    case '6':
                        // falls through
                    case '7':
                        // falls through
                    case '8':
                        // falls through
                    case '9':
                        // falls through
                    case 'a':
                        // falls through
                    case 'b':
                        // falls through
                    case 'c':
                        // falls through
                    case 'd':
                        // falls through
                    case 'e':
                        // falls through
                    case 'f':
                        // falls through
                    case 'A':
                        // falls through
                    case 'B':
                        // falls through
                    case 'C':
                        // falls through
                    case 'D':
                        // falls through
                    case 'E':
                        // falls through
                    case 'F':
                        decodedStream.put((byte)((byte) (Character.digit(mostSignificantNibbleCur, 16) << 4) | ((byte) Character.digit(leastSignificantNibbleCur, 16))));
                        break;
                    case '>':
                        isEndOfData = true;
                        break;
                    default:
                        throw new PdfBadFileException(PdfMessages.getString(PdfPagePresentation.decodeString("")));
                }
            }
            
            if (isEndOfData) {
                // an odd final digit is completed with a trailing zero
                if (leastSignificantNibbleCur == eodChar) {
                    leastSignificantNibbleCur = '0';
                    
                    decodedStream.put((byte) ((byte) (Character.digit(mostSignificantNibbleCur, 16) << 4)
                            | ((byte) Character.digit(leastSignificantNibbleCur, 16))));
                }
                break;
            }
        }
        
        return ((ByteBuffer) decodedStream.flip()).slice();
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
        
        ByteBuffer encodeBuffer = ByteBuffer.allocate(2*decodedStreamCapacity + 1);
        
        for (int i = 0; i < decodedStreamCapacity; i++) {
            encodeBuffer.put((byte) Integer.toString((stream.get(i) >> 4)&0x0F, 16).charAt(0));
            encodeBuffer.put((byte) Integer.toString((stream.get(i))&0x0F, 16).charAt(0));
        }
        encodeBuffer.put((byte) eodChar);
        
        return encodeBuffer;
    }
    
    static synchronized PdfAsciiHexFilter getInstance() {
        if(instance == null) {
            instance = new PdfAsciiHexFilter();
         }
        return instance;
    }
}
