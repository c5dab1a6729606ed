package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFlateFilter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

//Class that represents in-memory Cross-Reference Streams
final class XRefStream extends PdfStream {

    final static PdfName TYPE_KEY=
        new PdfName("Type");
    final static PdfName XREF_TYPE=
        new PdfName("XRef");
    final static PdfName W_KEY=
        new PdfName("");
    
    int[] widths;
    PdfByteOutputStream dataStream=new PdfByteOutputStream();
    
    XRefStream() throws IOException {
    }
    
    XRefStream(PdfDict streamDict, ByteBuffer streamBuffer)
        throws IOException {
        super(streamDict, streamBuffer);
    }
    
    synchronized void finish() throws PdfException {
        streamDict.getMap().put(TYPE_KEY, XREF_TYPE);
        streamDict.getMap().put(W_KEY, new PdfArray(widths));        
        streamBuffer=((ByteBuffer)
            ByteBuffer.wrap(dataStream.getBuffer()).limit(
                dataStream.size())).slice();
        PdfFlateFilter.encode(this, Deflater.BEST_COMPRESSION);
    }
    
    static int readField(int fieldWidth, ByteBuffer buffer) {
        if (fieldWidth<=0) {
            return 0;
        }
        int fieldValue=0;
        switch(fieldWidth) {
            case 4:
                fieldValue|=buffer.get()<<24;
                // fall-thru
            case 3:
                fieldValue|=(buffer.get()<<16)&0xffffff;
                // fall-thru
            case 2:
                fieldValue|=(buffer.get()<<8)&0xffff;
                // fall-thru
            case 1:
                fieldValue|=buffer.get()&0xff;
                break;
                
            default:
                fieldValue=-1;
        }
        
        return fieldValue;
    }
}
