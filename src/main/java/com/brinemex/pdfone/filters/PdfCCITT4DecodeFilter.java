/*
 * Decodes a two-dimensional, bilevel compressed bitstream from a PdfStream into a grey
 * BufferedImage. decodeCCITT4 builds an instance, chooses the grey samples for 0 and 1 bits, and
 * calls decodeImage. decodeImage reads the stream most significant bit first through readBit and,
 * on each pass, tries a pass-mode, then a vertical-mode, then a horizontal-mode code, rewinding to
 * a saved bit position when an attempt fails. Pixels are packed into bytes, with 1 for white and 0
 * for black, in partialByte and flushed through writePixelByte onto the raster. The same pixels
 * are kept one byte each in outputBuffer, which endRow turns into the referenceLine that the next
 * row's searches read. All decode state lives in instance fields shared by every method, so
 * decodeImage is synchronized and resets them before it starts.
 */
package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfStream;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;

/**
 * Instances come only from decodeCCITT4, because the constructor is private, and each instance is
 * used for one decode.
 */
public class PdfCCITT4DecodeFilter
{
    /**
     * rowsDecoded counts the rows closed by endRow. colIndex and rowIndex are the next raster
     * pixel that writePixelByte sets, starting at 0 on a fresh instance. pixelCount counts raster
     * writes. pendingBits and codeWord hold the code bits read so far, already shifted for the
     * next bit.
     */
    int rowsDecoded , width , height , colIndex , rowIndex , pixelCount , pendingBits , codeWord ;
    /**
     * These fields are the restore point of the bit reader. resetCodeState copies bitPos and
     * bitMask into savedBitPos and savedMask, and callers copy codePos into savedPos. A code that
     * does not match can then be undone and the same bits read again as another code. codeLength
     * counts the bits in codeBits.
     */
    int savedBitPos , codePos , savedPos , bitPos , savedMask , codeLength , codeBits ;
    /**
     * These are pixel positions on the current row. refPos is where the next run starts and is -1
     * at row start. changePos and nextChange are changing pixels found on referenceLine, and
     * searchPos is the scan cursor. curPos is the run end chosen in vertical mode. endRow resets
     * changePos and nextChange to width.
     */
    int changePos , nextChange , searchPos , refPos , curPos ;
    /**
     * runLength is the length of a pass-mode run. codedPixels counts the pixels placed on the
     * current row, and a row ends only when codedPixels equals the image width exactly.
     */
    int runLength , codedPixels ;
    /**
     * These are whole bytes that carry eight pixels of one colour. blackFill is 0 and whiteFill is
     * 0xff, because the packed stream uses 1 bits for white and 0 bits for black.
     */
    byte blackFill , whiteFill ;
    /**
     * This is the packing state. bitsInByte is how many pixel bits partialByte holds, from 0 to 8.
     * Each run is split into fillBytes whole bytes plus fillBits leftover bits. fillCount is the
     * counter used while marking new outputBuffer bytes white.
     */
    int bitsInByte , fillBits , fillCount , fillBytes ;
    /**
     * bitMask selects the next bit of currentByte and moves from 0x80 towards 0x01. initBitMask is
     * the mask a freshly loaded byte starts from: 0x80 after a normal advance, or the saved mask
     * after a rewind. tempByte holds a pending byte once it has been completed for flushing.
     */
    byte bitMask , initBitMask , tempByte ;
    /**
     * This is the colour of the next run on the coding line, false for white and true for black.
     * It flips after each vertical-mode run; pass mode keeps it, and horizontal mode restores it
     * after its two runs.
     */
    boolean isBlack ;
    /**
     * Both arrays hold one byte per pixel, 0xff for white and 0 for black. outputBuffer grows as
     * runs are emitted, and endRow copies it into referenceLine for the next row's change
     * searches.
     */
    byte[] referenceLine , outputBuffer ;
    /**
     * The compressed data. bytePos is used as an absolute index into it, and decoding stops when
     * bytePos reaches input.limit().
     */
    ByteBuffer input ;
    /**
     * needNewByte makes readBit load the byte at bytePos. prevColor is the colour a pass-mode
     * search is tracking. rowDone ends the horizontal-mode retry loop. codeMatched records whether
     * a table lookup succeeded.
     */
    boolean needNewByte , prevColor , rowDone , codeMatched ;
    /**
     * bytePos is the index of the input byte being read. startPos is its value when the current
     * code attempt began, and rewindToStart returns to it.
     */
    int bytePos , startPos ;
    /**
     * currentByte is the loaded input byte. partialByte collects pixel bits from the right until
     * eight are ready for writePixelByte.
     */
    byte currentByte , partialByte ;
    /**
     * Bit counts for the codes in whiteCodes, paired by index 0 to 12. Both run decoders try these
     * first, and a match at index i adds 64 * (i + 28) pixels, so index 0 gives 1792 and index 12
     * gives 2560.
     */
    private byte[] horizontalLengths = new byte[]
    { 11 , 11 , 11 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 } ;
    /**
     * Code values paired with horizontalLengths. Every entry is below 128, so they are compared
     * with codeBits without an & 0xff mask.
     */
    private byte[] whiteCodes = new byte[]
    { 8 , 12 , 13 , 18 , 19 , 20 , 21 , 22 , 23 , 28 , 29 , 30 , 31 } ;
    /**
     * Bit counts for whiteCodeLengths, indexes 0 to 26, used by the second lookup in
     * decodeVerticalRow. Index j adds 64 * (j + 1) pixels, from 64 to 1728. The lookup reads 10
     * bits at once and then one more at a time up to 13, the shortest and longest counts in this
     * table.
     */
    private byte[] whiteLengths = new byte[]
    { 10 , 12 , 12 , 12 , 12 , 12 , 12 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 , 13 } ;
    /**
     * Code values paired with whiteLengths. Entries written as (byte) casts above 127 are stored
     * negative, so the lookup compares codeBits with the entry & 0xff to get back 0 to 255.
     */
    private byte[] whiteCodeLengths = new byte[]
    { (byte) 15 , (byte) 200 , (byte) 201 , (byte) 91 , (byte) 51 , (byte) 52 , (byte) 53 , (byte) 108 , (byte) 109 , (byte) 74 , (byte) 75 , (byte) 76 , (byte) 77 , (byte) 114 , (byte) 115 , (byte) 116 , (byte) 117 , (byte) 118 , (byte) 119 , (byte) 82 , (byte) 83 , (byte) 84 , (byte) 85 , (byte) 90 , (byte) 91 , (byte) 100 , (byte) 101 } ;
    /**
     * Bit counts for blackCodes, indexes 0 to 63, used by the last lookup in decodeVerticalRow,
     * where the matched index k is itself the run length. Reading starts at 2 bits and extends to
     * 12, the smallest and largest counts here.
     */
    private byte[] blackLengths2 = new byte[]
    { 10 , 3 , 2 , 2 , 3 , 4 , 4 , 5 , 6 , 6 , 7 , 7 , 7 , 8 , 8 , 9 , 10 , 10 , 10 , 11 , 11 , 11 , 11 , 11 , 11 , 11 ,
      12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 ,
      12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 , 12 } ;
    /**
     * Code values paired with blackLengths2, compared as entry & 0xff so that casts above 127
     * match their unsigned values.
     */
    private byte[] blackCodes = new byte[]
    { (byte) 55 , (byte) 2 , (byte) 3 , (byte) 2 , (byte) 3 , (byte) 3 , (byte) 2 , (byte) 3 , (byte) 5 , (byte) 4 , (byte) 4 , (byte) 5 , (byte) 7 , (byte) 4 , (byte) 7 , (byte) 24 , (byte) 23 , (byte) 24 , (byte) 8 , (byte) 103 , (byte) 104 , (byte) 108 , (byte) 55 , (byte) 40 , (byte) 23 , (byte) 24 , (byte) 202 , (byte) 203 , (byte) 204 , (byte) 205 , (byte) 104 , (byte) 105 , (byte) 106 , (byte) 107 , (byte) 210 , (byte) 211 , (byte) 212 , (byte) 213 , (byte) 214 , (byte) 215 , (byte) 108 , (byte) 109 , (byte) 218 , (byte) 219 , (byte) 84 , (byte) 85 , (byte) 86 , (byte) 87 , (byte) 100 , (byte) 101 , (byte) 82 , (byte) 83 , (byte) 36 , (byte) 55 , (byte) 56 , (byte) 39 , (byte) 40 , (byte) 88 , (byte) 89 , (byte) 43 , (byte) 44 , (byte) 90 , (byte) 102 , (byte) 103 } ;
    /**
     * Bit counts for blackMakeupCodes, indexes 0 to 63, used by the last lookup in decodeRunRow,
     * where the index k is the run length. Reading starts at 4 bits and extends to 8.
     */
    private byte[] blackMakeupLengths = new byte[]
    { 8 , 6 , 4 , 4 , 4 , 4 , 4 , 4 , 5 , 5 , 5 , 5 , 6 , 6 , 6 , 6 , 6 , 6 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 ,
      8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 ,
      8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 , 8 } ;
    /**
     * Code values paired with blackMakeupLengths. All are below 128, so they are compared with
     * codeBits without masking.
     */
    private byte[] blackMakeupCodes = new byte[]
    { (byte) 53 , (byte) 7 , (byte) 7 , (byte) 8 , (byte) 11 , (byte) 12 , (byte) 14 , (byte) 15 , (byte) 19 , (byte) 20 , (byte) 7 , (byte) 8 , (byte) 8 , (byte) 3 , (byte) 52 , (byte) 53 , (byte) 42 , (byte) 43 , (byte) 39 , (byte) 12 , (byte) 8 , (byte) 23 , (byte) 3 , (byte) 4 , (byte) 40 , (byte) 43 , (byte) 19 , (byte) 36 , (byte) 24 , (byte) 2 , (byte) 3 , (byte) 26 , (byte) 27 , (byte) 18 , (byte) 19 , (byte) 20 , (byte) 21 , (byte) 22 , (byte) 23 , (byte) 40 , (byte) 41 , (byte) 42 , (byte) 43 , (byte) 44 , (byte) 45 , (byte) 4 , (byte) 5 , (byte) 10 , (byte) 11 , (byte) 82 , (byte) 83 , (byte) 84 , (byte) 85 , (byte) 36 , (byte) 37 , (byte) 88 , (byte) 89 , (byte) 90 , (byte) 91 , (byte) 74 , (byte) 75 , (byte) 50 , (byte) 51 , (byte) 52 } ;
    /**
     * Code values paired with verticalLengths, used by the second lookup in decodeRunRow with &
     * 0xff, which turns negative entries such as -52 into 204. Index j adds 64 * (j + 1) pixels.
     */
    private byte[] blackLengths = new byte[]
    { 27 , 18 , 23 , 55 , 54 , 55 , 100 , 101 , 104 , 103 , -52 , -51 , -46 , -45 , -44 , -43 , -42 , -41 , -40 , -39 , -38 , -37 , -104 , -103 , -102 , 24 , -101 } ;
    /**
     * Bit counts for blackLengths, indexes 0 to 26. Their lookup reads 5 bits at once and extends
     * up to 9.
     */
    private byte[] verticalLengths = new byte[]
    { 5 , 5 , 6 , 7 , 8 , 8 , 8 , 8 , 8 , 8 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 9 , 6 , 9 } ;
    /**
     * Returns s as given, with no transformation.
     */
    public static String E(String s)
    {
        return s;
    }

    /**
     * XORs each character with one of two keys, chosen by the character's distance from the end of
     * the string.
     */
    public static String xorString(String s)
    {
        // xor1 is 2 ^ 5 = 7, the key for the last character and every second one before it.
        int xor1 = 2 ^ 5 ;
        int xor2 = 3 ^ 5 ;
        // iXOR becomes (3 ^ 5) << 1 = 12, and then 12 | (5 << 4) = 12 | 80 = 92, the key for the
        // remaining characters.
        int iXOR = xor2 << 1 ;
        iXOR |= 5 << 4 ;
        int offset = s.length();
        char[] str = new char[s.length()];
        // Walks from the end towards index 0, two characters per pass, so each key depends only on
        // position. Applying xorString twice gives back the input, because XOR with the same key
        // undoes itself.
        for ( int i = offset - 1 ; i >= 0 ; )
        {
            str[i]= (char) (s.charAt( i ) ^ xor1) ;
            // Stops an odd-length string once index 0 has taken xor1. For a three-character string
            // the keys from the left are 7, 92 and 7.
            if (--i < 0) break ;
            str[i]= (char) (s.charAt( i ) ^ iXOR) ;
            --i ;
        }
        return String.valueOf( str ) ;
    }
    /**
     * Moves the byte cursor back to where the current code attempt began and forces a reload. Each
     * caller restores bitMask, bitPos and codePos first and then calls resetCodeState. That call
     * sets initBitMask from the restored bitMask, so the reloaded byte is read from the saved bit
     * rather than from 0x80.
     */
    private void rewindToStart()
    {
        bytePos = startPos ;
        needNewByte = true ;
    }
    // shifts in nBits zero bits from the right
    private byte shiftBits( int nBits , byte b )
    {
        // Appends black pixels to partialByte. Bits pushed above bit 7 are lost in the byte
        // result; for example, 0x03 shifted by 3 gives 0x18.
        byte result = b ;
        for ( int nBit = 1 ; nBit <= nBits ; nBit++ )
        {
            result <<= 1 ;
            result &= 0xff ;
            result |= 0 ;
        }
        return (byte) result ;
    }
    // shifts in nBits one bits from the right
    private byte appendOnes( int nBits , byte b )
    {
        // Appends white pixels to partialByte. For example, 0x02 (bits 1 0) with nBits 3 becomes
        // 0x05, then 0x0B, then 0x17, which is bits 1 0 1 1 1.
        byte result = b ;
        for ( int nBit = 1 ; nBit <= nBits ; nBit++ )
        {
            result <<= 1 ;
            result |= 1 ;
        }
        return (byte) result ;
    }
    /**
     * Starts a new code attempt. It clears the accumulated bits, sets codeLength to 1, and
     * snapshots the byte index, bit mask and bit counter so that a failed match can rewind to this
     * exact bit.
     */
    private void resetCodeState()
    {
        pendingBits = 0 ;
        startPos = bytePos ;
        initBitMask = bitMask ;
        savedMask = bitMask ;
        codeLength = 1 ;
        codeBits = 0 ;
        savedBitPos = bitPos ;
    }
    /**
     * Adds the next input bit to the code read so far and returns the whole code, most significant
     * bit first. Reading 0, 0, 1 returns 0, 0, then 1 (binary 001), and a further 1 returns 3
     * (binary 0011).
     */
    private int readBit()
    {
        codeWord = pendingBits ;
        if (needNewByte)
        {
            needNewByte = false ;
            // Each load seeks the buffer to bytePos, so the ByteBuffer's own position is not
            // relied on between reads.
            if ( bytePos < input.limit() )
            {
                input.position( bytePos ) ;
                currentByte = input.get() ;
                // A byte reached by advancing starts at 0x80, while a byte reloaded after
                // rewindToStart starts at the mask that resetCodeState saved.
                bitMask = initBitMask ;
            }
        }
        // currentByte is sign-extended, but ANDing it with a positive single-bit mask keeps only
        // that bit. The test is therefore true exactly when the selected bit is 1, including bit 7
        // of a negative byte.
        if ( (currentByte & (bitMask & 0xff)) > 0 )
        {
            codeWord |= 1 ;
        }
        // Keeps the code shifted left so the next readBit ORs its bit into the lowest place.
        pendingBits = codeWord << 1 ;
        nextBit() ;
        return codeWord ;
    }
    /**
     * Advances by one bit. After bit 0x01 it moves to the next byte, marks that byte for loading
     * and resets both masks to 0x80.
     */
    private void nextBit()
    {
        bitMask = (byte) (((bitMask & 0xff) >> 1)) ;
        bitPos++ ;
        if ((bitMask & 0xff) == 0)
        {
            needNewByte = true ;
            bitMask = initBitMask = (byte) 0x80 ;
            bytePos++ ;
        }
    }
    /**
     * Closes the current row. The decoded pixels become the reference line, padded with zero
     * (black) bytes to at least width when the row came up short. The row cursors return to their
     * start values: refPos and curPos -1, colour white, and codedPixels 0.
     */
    private void endRow()
    {
        int i ;
        referenceLine = new byte[] {} ;
        referenceLine = expandBuffer( referenceLine , Math.max( outputBuffer.length , width ) ) ;
        for ( i = 0 ; i <= outputBuffer.length - 1 ; i++ )
        {
            referenceLine[i] = outputBuffer[i] ;
        }
        outputBuffer = new byte[] {} ;
        // -1 marks the start of a row. emitRunPixels and the pass-mode code turn it into 0 before
        // measuring a run, and the vertical-mode search uses it to scan from pixel 0 for black.
        refPos = curPos = -1 ;
        changePos = nextChange = width ;
        codedPixels = 0 ;
        isBlack = false ;
        rowsDecoded++ ;
    }
    /**
     * Returns a new array of length newLength, with b copied to the front and the rest zero;
     * b.length must not exceed newLength. Callers treat the zero tail as black and write 0xff only
     * when the added pixels are white.
     */
    private byte[] expandBuffer( byte[] b , int newLength )
    {
        byte[] newArray = new byte[newLength] ;
        int i ;
        for ( i = 0 ; i < b.length ; i++ )
        {
            newArray[i] = b[i] ;
        }
        return newArray ;
    }
    /**
     * Decodes one run of white pixels, writing 1 bits to the raster and 0xff bytes to
     * outputBuffer, and adds its length to codedPixels. While a 1792-or-more code matches, it
     * loops and tries another. Otherwise it rewinds and tries one 64 * (j + 1) code, then reads a
     * code whose index is the remaining 0 to 63 pixels, and stops.
     */
    private void decodeRunRow()
    {
        do
        {
            codeMatched = false ;
            savedPos = codePos ;
            resetCodeState() ;
            // Reads 11 bits in one go, the shortest length in horizontalLengths. codeLength stays
            // at 11 because the break comes before the increment.
            for ( ; codeLength <= 11 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 11) break ;
            }
            // Checks every entry of the current length and, if none matches, reads one more bit.
            // Past 12 bits the attempt has failed.
            while ( codeLength <= 12 )
            {
                int i ;
                for ( i = 0 ; i < 13 ; i++ )
                {
                    if (codeLength == horizontalLengths[i])
                    {
                        if (codeBits == whiteCodes[i])
                        {
                            // When bitsInByte pixels are already pending, the run first completes
                            // that byte, and the rest splits into whole bytes and leftover bits.
                            // Example: with bitsInByte 3 and i 0, 1792 - 5 = 1787 pixels remain,
                            // giving fillBits 3 and fillBytes 223.
                            if (bitsInByte > 0)
                            {
                                fillBits = ((64 * (i + 27 + 1) - (8 - bitsInByte)) % 8) ;
                                fillBytes = (int) Math.round( ((double) (64 * (i + 27 + 1) - (8 - bitsInByte) - fillBits) / 8.0) ) ;
                                tempByte = appendOnes( 8 - bitsInByte , partialByte ) ;
                                writePixelByte( (byte) tempByte ) ;
                                partialByte = 0 ;
                                // outputBuffer grows by the same pixel count the raster receives,
                                // and each new byte is set to 0xff for white.
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                                fillCount = 8 - bitsInByte ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            else
                            {
                                // With no pending bits, every length here is a multiple of 64, so
                                // fillBits is 0 and only whole bytes are written.
                                fillBits = ((64 * (i + 27 + 1)) % 8) ;
                                fillBytes = (int) Math.round( ((double) (64 * (i + 27 + 1) - fillBits) / 8.0) ) ;
                            }
                            bitsInByte = fillBits ;
                            for ( int nByte = 1 ; nByte <= fillBytes ; nByte++ )
                            {
                                writePixelByte( (byte) whiteFill ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                                fillCount = 8 ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            // Leftover bits wait in partialByte for the next run; bitsInByte
                            // already equals fillBits.
                            if ( fillBits > 0 )
                            {
                                partialByte = appendOnes( (int) fillBits , partialByte ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                                fillCount = fillBits ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            codedPixels += (64 * (i + 27 + 1)) ;
                            codeMatched = true ;
                            break ;
                        }
                    }
                }
                if ( codeMatched ) break ;
                codePos++ ;
                codeLength++ ;
                codeBits = readBit() ;
            }
            // continue in a do-while jumps to the loop test, so while input remains, another long
            // code is tried before the shorter tables.
            if ( codeMatched ) continue ;
            // No long code matched, so the saved bit position is restored and the same bits are
            // read again as a 64 * (j + 1) code.
            if ( !codeMatched )
            {
                bitMask = (byte) savedMask ;
                codePos = savedPos ;
                bitPos = savedBitPos ;
                rewindToStart() ;
            }
            codeMatched = false ;
            savedPos = codePos ;
            resetCodeState() ;
            // Reads 5 bits, the shortest length in verticalLengths, then extends up to 9.
            for ( ; codeLength <= 5 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 5) break ;
            }
            while ( codeLength <= 9 )
            {
                int j ;
                for ( j = 0 ; j < 27 ; j++ )
                {
                    if (codeLength == verticalLengths[j])
                    {
                        // & 0xff restores the unsigned value of negative table entries.
                        if (codeBits == (blackLengths[j] & 0xff))
                        {
                            if (bitsInByte > 0)
                            {
                                // The run is at least 64 pixels, more than the space left in
                                // partialByte, so the pending byte is completed here. Example:
                                // with bitsInByte 5 and j 0, 64 - 3 = 61 pixels remain, giving
                                // fillBits 5 and fillBytes 7.
                                fillBits = (((64 * (j + 1)) - (8 - (int) bitsInByte)) % 8) ;
                                fillBytes = (int) Math.round( ((double) ((64 * (j + 1)) - (8 - bitsInByte) - fillBits) / 8.0) ) ;
                                tempByte = appendOnes( 8 - bitsInByte , partialByte ) ;
                                writePixelByte( (byte) tempByte ) ;
                                partialByte = 0 ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                                fillCount = 8 - bitsInByte ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            else
                            {
                                fillBits = ((64 * (j + 1)) % 8) ;
                                fillBytes = (int) Math.round( ((double) ((64 * (j + 1)) - fillBits) / 8.0) ) ;
                            }
                            bitsInByte = fillBits ;
                            for ( int nByte = 1 ; nByte <= fillBytes ; nByte++ )
                            {
                                writePixelByte( (byte) whiteFill ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                                fillCount = 8 ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            if ( fillBits > 0 )
                            {
                                partialByte = appendOnes( (int) fillBits , partialByte ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                                fillCount = fillBits ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            codedPixels += (64 * (j + 1)) ;
                            codeMatched = true ;
                            break ;
                        }
                    }
                }
                if ( codeMatched ) break ;
                codePos++ ;
                codeLength++ ;
                codeBits = readBit() ;
            }
            // A matched code falls through without rewinding, so the terminating code is read
            // directly after it; only a miss rewinds.
            if ( !codeMatched )
            {
                bitMask = (byte) savedMask ;
                codePos = savedPos ;
                bitPos = savedBitPos ;
                rewindToStart() ;
            }
            codeMatched = false ;
            savedPos = codePos ;
            resetCodeState() ;
            // Reads 4 bits, the shortest length in blackMakeupLengths, then extends up to 8. The
            // index k of the match is the run length.
            for ( ; codeLength <= 4 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 4) break ;
            }
            while ( codeLength <= 8 )
            {
                int k ;
                for ( k = 0 ; k < 64 ; k++ )
                {
                    if (codeLength == blackMakeupLengths[k])
                    {
                        if (codeBits == blackMakeupCodes[k])
                        {
                            // A zero-length code (k 0) takes the else branch with fillBits and
                            // fillBytes 0 and leaves bitsInByte unchanged, so nothing is written.
                            if ((bitsInByte > 0) && (k > 0))
                            {
                                // The run reaches the end of the pending byte, so that byte is
                                // flushed and the rest is split. Example: with bitsInByte 6 and k
                                // 20, 2 bits complete the byte and 18 remain, giving fillBytes 2
                                // and fillBits 2.
                                if (k >= 8 - bitsInByte)
                                {
                                    fillBits = ((k - (8 - bitsInByte)) % 8) ;
                                    fillBytes = (int) Math.round( ((double) (k - (8 - bitsInByte) - fillBits) / 8) ) ;
                                    tempByte = appendOnes( 8 - bitsInByte , partialByte ) ;
                                    writePixelByte( (byte) tempByte ) ;
                                    partialByte = 0 ;
                                    outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                                    fillCount = 8 - bitsInByte ;
                                    while (fillCount >= 1)
                                    {
                                        outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                        fillCount-- ;
                                    }
                                    bitsInByte = fillBits ;
                                }
                                else
                                {
                                    // A short run's bits simply join partialByte; for example,
                                    // bitsInByte 2 and k 3 give 5.
                                    fillBits = k ;
                                    bitsInByte += fillBits ;
                                    fillBytes = 0 ;
                                }
                            }
                            else
                            {
                                // With an empty partialByte, k splits directly; for example, k 19
                                // gives fillBytes 2 and fillBits 3.
                                fillBits = (k % 8) ;
                                fillBytes = (int) Math.round( ((double) (k - fillBits) / 8.0) ) ;
                                if (k > 0)
                                {
                                    bitsInByte = fillBits ;
                                }
                            }
                            for ( int nByte = 1 ; nByte <= fillBytes ; nByte++ )
                            {
                                writePixelByte( (byte) whiteFill ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                                fillCount = 8 ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            if ( fillBits > 0 )
                            {
                                partialByte = appendOnes( (int) fillBits , partialByte ) ;
                                // A byte filled exactly is written at once, and partialByte is
                                // cleared.
                                if (bitsInByte == 8)
                                {
                                    writePixelByte( partialByte ) ;
                                    bitsInByte = 0 ;
                                    partialByte = 0 ;
                                }
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                                fillCount = fillBits ;
                                while (fillCount >= 1)
                                {
                                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                    fillCount-- ;
                                }
                            }
                            codedPixels += k ;
                            codeMatched = true ;
                            break ;
                        }
                    }
                }
                if ( codeMatched ) break ;
                codePos++ ;
                codeLength++ ;
                codeBits = readBit() ;
            }
            // Exactly one terminating lookup is made per call, and the break leaves the do-while
            // after it.
            codeMatched = false ;
            break ;
        } while (bytePos < input.limit()) ;
    }
    /**
     * Decodes one run of black pixels, with the same steps as decodeRunRow. The long codes come
     * first, then whiteLengths and whiteCodeLengths for multiples of 64, then blackLengths2 and
     * blackCodes for 0 to 63. Black bits are added with shiftBits and written as blackFill.
     * outputBuffer is only grown, because its new zero bytes already mean black.
     */
    private void decodeVerticalRow()
    {
        do
        {
            codeMatched = false ;
            savedPos = codePos ;
            resetCodeState() ;
            // Reads 11 bits before comparing. The long codes share horizontalLengths and
            // whiteCodes with decodeRunRow.
            for ( ; codeLength <= 11 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 11) break ;
            }
            while ( codeLength <= 12 )
            {
                int i ;
                for ( i = 0 ; i < 13 ; i++ )
                {
                    if (codeLength == horizontalLengths[i])
                    {
                        if (codeBits == whiteCodes[i])
                        {
                            if (bitsInByte > 0)
                            {
                                fillBits = (int) ((64 * (i + 27 + 1) - (8 - bitsInByte)) % 8) ;
                                fillBytes = (int) Math.round( ((double) (64 * (i + 27 + 1) - (8 - bitsInByte) - fillBits) / 8) ) ;
                                // Completes the pending byte with zero (black) bits before the
                                // whole bytes are written.
                                tempByte = shiftBits( 8 - bitsInByte , partialByte ) ;
                                writePixelByte( (byte) tempByte ) ;
                                partialByte = 0 ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                            }
                            else
                            {
                                fillBits = (int) ((64 * (i + 27 + 1)) % 8) ;
                                fillBytes = (int) Math.round( ((double) (64 * (i + 27 + 1) - fillBits) / 8) ) ;
                            }
                            bitsInByte = fillBits ;
                            for ( int nByte = 1 ; nByte <= fillBytes ; nByte++ )
                            {
                                writePixelByte( (byte) blackFill ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                            }
                            if ( fillBits > 0 )
                            {
                                partialByte = shiftBits( (int) fillBits , partialByte ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                            }
                            codedPixels += ((i + 27) + 1) * 64 ;
                            codeMatched = true ;
                            break ;
                        }
                    }
                }
                if ( codeMatched ) break ;
                codePos++ ;
                codeLength++ ;
                codeBits = readBit() ;
            }
            // While input remains, another long code is tried.
            if ( codeMatched ) continue ;
            if ( !codeMatched )
            {
                codePos = savedPos ;
                bitMask = (byte) savedMask ;
                bitPos = savedBitPos ;
                rewindToStart() ;
            }
            codeMatched = false ;
            savedPos = codePos ;
            resetCodeState() ;
            // Reads 10 bits, the shortest length in whiteLengths, then extends up to 13.
            for ( ; codeLength <= 10 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 10) break ;
            }
            while ( codeLength <= 13 )
            {
                int j ;
                for ( j = 0 ; j < 27 ; j++ )
                {
                    if (codeLength == whiteLengths[j])
                    {
                        if (codeBits == (whiteCodeLengths[j] & 0xff))
                        {
                            if (bitsInByte > 0)
                            {
                                // Example: with bitsInByte 1 and j 1, the run is 128 and 7 bits
                                // finish the byte; 121 remain, giving fillBits 1 and fillBytes 15.
                                fillBits = (int) ((64 * (j + 1) - (8 - bitsInByte)) % 8) ;
                                fillBytes = (int) Math.round( ((double) (64 * (j + 1) - (8 - bitsInByte) - fillBits) / 8) ) ;
                                tempByte = shiftBits( 8 - bitsInByte , partialByte ) ;
                                writePixelByte( (byte) tempByte ) ;
                                partialByte = 0 ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                            }
                            else
                            {
                                fillBits = (int) ((64 * (j + 1)) % 8) ;
                                fillBytes = (int) Math.round( ((double) (64 * (j + 1) - fillBits) / 8) ) ;
                            }
                            bitsInByte = fillBits ;
                            for ( int nByte = 1 ; nByte <= fillBytes ; nByte++ )
                            {
                                writePixelByte( (byte) blackFill ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                            }
                            if ( fillBits > 0 )
                            {
                                partialByte = shiftBits( (int) fillBits , partialByte ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                            }
                            codedPixels += (j + 1) * 64 ;
                            codeMatched = true ;
                            break ;
                        }
                    }
                }
                if ( codeMatched ) break ;
                codePos++ ;
                codeLength++ ;
                codeBits = readBit() ;
            }
            if ( !codeMatched )
            {
                bitMask = (byte) savedMask ;
                codePos = savedPos ;
                bitPos = savedBitPos ;
                rewindToStart() ;
            }
            codeMatched = false ;
            savedPos = codePos ;
            resetCodeState() ;
            // Reads 2 bits, the shortest length in blackLengths2, then extends up to 12. A match
            // at index k adds k black pixels.
            for ( ; codeLength <= 2 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 2) break ;
            }
            while ( codeLength <= 12 )
            {
                int k ;
                for ( k = 0 ; k < 64 ; k++ )
                {
                    if (codeLength == blackLengths2[k])
                    {
                        if (codeBits == (blackCodes[k] & 0xff))
                        {
                            // The split is the same as in decodeRunRow. k 0 writes nothing, a run
                            // that reaches the byte end flushes the pending byte, and a shorter
                            // run just adds its bits to partialByte.
                            if ((bitsInByte > 0) && (k > 0))
                            {
                                if (k >= 8 - bitsInByte)
                                {
                                    fillBits = (int) ((k - (8 - bitsInByte)) % 8) ;
                                    fillBytes = (int) Math.round( ((double) (k - (8 - bitsInByte) - fillBits) / 8) ) ;
                                    tempByte = shiftBits( 8 - bitsInByte , partialByte ) ;
                                    writePixelByte( (byte) tempByte ) ;
                                    partialByte = 0 ;
                                    outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                                    bitsInByte = fillBits ;
                                }
                                else
                                {
                                    fillBits = k ;
                                    bitsInByte += fillBits ;
                                    fillBytes = 0 ;
                                }
                            }
                            else
                            {
                                fillBits = (int) (k % 8) ;
                                fillBytes = (int) Math.round( ((double) (k - fillBits) / 8) ) ;
                                if (k > 0)
                                {
                                    bitsInByte = fillBits ;
                                }
                            }
                            for ( int nByte = 1 ; nByte <= fillBytes ; nByte++ )
                            {
                                writePixelByte( (byte) blackFill ) ;
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                            }
                            if ( fillBits > 0 )
                            {
                                partialByte = shiftBits( (int) fillBits , partialByte ) ;
                                // Writes the byte as soon as it holds eight pixel bits.
                                if (bitsInByte == 8)
                                {
                                    writePixelByte( partialByte ) ;
                                    bitsInByte = 0 ;
                                    partialByte = 0 ;
                                }
                                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                            }
                            codedPixels += k ;
                            codeMatched = true ;
                            break ;
                        }
                    }
                }
                if ( codeMatched ) break ;
                codePos++ ;
                codeLength++ ;
                codeBits = readBit() ;
            }
            codeMatched = false ;
            break ;
        } while (bytePos < input.limit()) ;
    }
    /**
     * Writes the vertical-mode run from refPos to curPos in the current colour, then flips
     * isBlack. curPos is first capped at width, so a run computed as changePos + 3 near the row
     * end stops at width. Example: refPos 10, curPos 30, bitsInByte 4, white: 4 bits finish the
     * byte and 16 remain, giving two 0xff bytes and no leftover.
     */
    private void emitRunPixels()
    {
        int nByte ;
        // Row start (-1) measures the run from pixel 0.
        if (refPos == -1)
        {
            refPos = 0 ;
        }
        if (curPos > width)
        {
            curPos = width ;
        }
        if ((bitsInByte > 0) && ((curPos - refPos) > 0))
        {
            // The run is strictly longer than the space left. A run that fills the space exactly
            // takes the else branch and is flushed by the bitsInByte == 8 check further down.
            if ((curPos - refPos) > 8 - bitsInByte)
            {
                fillBits = (((curPos - refPos - (8 - bitsInByte)) % 8)) ;
                fillBytes = (int) Math.round( ((double) (curPos - refPos - (8 - bitsInByte) - fillBits) / 8) ) ;
                // White completes the pending byte with 1 bits and marks the matching outputBuffer
                // bytes 0xff. Black uses 0 bits and leaves the new bytes at 0.
                if ( !isBlack )
                {
                    tempByte = appendOnes( 8 - bitsInByte , partialByte ) ;
                    writePixelByte( (byte) tempByte ) ;
                    outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                    fillCount = 8 - bitsInByte ;
                    while (fillCount >= 1)
                    {
                        outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                        fillCount-- ;
                    }
                }
                else
                {
                    tempByte = shiftBits( 8 - bitsInByte , partialByte ) ;
                    writePixelByte( (byte) tempByte ) ;
                    outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                }
                partialByte = 0 ;
                bitsInByte = fillBits ;
            }
            else
            {
                fillBits = curPos - refPos ;
                bitsInByte += fillBits ;
                fillBytes = 0 ;
            }
        }
        else
        {
            // With no pending bits, or an empty run, the run splits directly, and bitsInByte
            // changes only for a non-empty run.
            fillBits = ((curPos - refPos) % 8) ;
            fillBytes = (int) Math.round( ((double) (curPos - refPos - fillBits) / 8) ) ;
            if ((curPos - refPos) > 0)
            {
                bitsInByte = fillBits ;
            }
        }
        for ( nByte = 1 ; nByte <= fillBytes ; ++nByte )
        {
            if ( !isBlack )
            {
                writePixelByte( (byte) whiteFill ) ;
                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                fillCount = 8 ;
                while (fillCount >= 1)
                {
                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                    fillCount-- ;
                }
            }
            else
            {
                writePixelByte( (byte) blackFill ) ;
                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
            }
        }
        if ( fillBits > 0 )
        {
            if ( !isBlack )
            {
                partialByte = appendOnes( fillBits , partialByte ) ;
                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                fillCount = fillBits ;
                while (fillCount >= 1)
                {
                    outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                    fillCount-- ;
                }
            }
            else
            {
                partialByte = shiftBits( fillBits , partialByte ) ;
                outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
            }
            // A byte completed exactly, such as bitsInByte 5 meeting a 3-pixel run, is written
            // here, and packing restarts at 0 bits.
            if (bitsInByte == 8)
            {
                writePixelByte( (byte) partialByte ) ;
                bitsInByte = 0 ;
                partialByte = 0 ;
            }
        }
        // Each vertical-mode run ends at a colour change, so the next run has the opposite colour.
        isBlack = !isBlack ;
        codedPixels += (curPos - refPos) ;
    }
    /**
     * Spreads the 8 bits of b, most significant first, over consecutive raster pixels, using
     * onePixel for 1 bits and zeroPixel for 0 bits, and wraps to the next row at width. Rows need
     * not start on a byte: with width 10, the second byte's first two bits end row 0 and its other
     * six start row 1.
     */
    private void writePixelByte( byte b )
    {
        int mask = 0x80 ;
        byte c = b ;
        // The update clause shifts c, so the fixed 0x80 mask tests each bit in turn; nBit is
        // counted at the end of the body.
        for ( int nBit = 0 ; nBit < 8 ; c <<= 1 )
        {
            // The row is checked before each write and again after the row advance, so setPixel is
            // never called past the last row, and surplus bits are dropped.
            if ( rowIndex >= height )
            {
                return ;
            }
            if ( ( c & 0xff & mask ) == 0 )
            {
                raster.setPixel( colIndex , rowIndex , new int[]
                { (int) zeroPixel } ) ;
                pixelCount++ ;
            }
            else
            {
                raster.setPixel( colIndex , rowIndex , new int[]
                { (int) onePixel } ) ;
                pixelCount++ ;
            }
            colIndex++ ;
            if ( colIndex >= width )
            {
                colIndex = 0 ;
                rowIndex++ ;
            }
            if ( rowIndex >= height )
            {
                return ;
            }
            nBit++ ;
        }
    }
    /**
     * The fields set here are overwritten by decodeCCITT4 straight after construction.
     */
    private PdfCCITT4DecodeFilter()
    {
        raster = null ;
        imageMask = false ;
        maskColor = null ;
        invert = false ;
    }
    boolean invert ;
    boolean imageMask ;
    Color maskColor ;
    WritableRaster raster ;
    /**
     * These are the raster samples for 0 bits and for 1 bits, set by decodeCCITT4 according to
     * invert.
     */
    byte zeroPixel ;
    byte onePixel ;
    /**
     * Resets all decode state, then handles one coding-mode code per pass until img_height rows
     * have ended or the input is used up, and returns the image. Each mode attempt starts from the
     * same saved bit, because failed attempts rewind. Being synchronized keeps two threads from
     * sharing the instance fields during a decode.
     */
    private synchronized BufferedImage decodeImage( PdfStream imageStream , int img_width , int img_height )
    {
        // TYPE_BYTE_GRAY gives one 8-bit sample per pixel, which writePixelByte sets to zeroPixel
        // or onePixel.
        BufferedImage bufImg = new BufferedImage( img_width , img_height , BufferedImage.TYPE_BYTE_GRAY ) ;
        raster = bufImg.getRaster() ;
        pixelCount = 0 ;
        referenceLine = new byte[] {} ;
        outputBuffer = new byte[] {} ;
        width = img_width ;
        height = img_height ;
        rowDone = false ;
        // codePos and bitPos are counters kept in step with the reader and restored on a rewind.
        // bytePos 0 with mask 0x80 is the first bit of the buffer.
        codePos = 1 ;
        bytePos = 0 ;
        currentByte = 0 ;
        blackFill = 0 ;
        codedPixels = 0 ;
        whiteFill = (byte) 0xff ;
        fillBits = 0 ;
        bitsInByte = 0 ;
        tempByte = 0 ;
        input = imageStream.getBuffer() ;
        input.position( 0 ) ;
        needNewByte = true ;
        bitMask = (byte) 0x80 ;
        initBitMask = (byte) 0x80 ;
        // endRow is called here to set refPos, curPos, changePos and nextChange to their
        // start-of-row values. Its rowsDecoded increment and its reference line are undone on the
        // following lines.
        endRow() ;
        rowsDecoded = 0 ;
        isBlack = false ;
        // An empty reference line marks the first row. The searches skip it there, so changePos
        // and nextChange stay at width from endRow until that row ends.
        referenceLine = new byte[] {} ;
        outputBuffer = new byte[] {} ;
        bitsInByte = 0 ;
        codeMatched = false ;
        partialByte = 0 ;
        bitPos = 1 ;
        // each pass decodes a single coding-mode code
        while (rowsDecoded < img_height && bytePos < input.limit())
        {
            // prevColor starts each pass as the current colour; the pass-mode search may change
            // it.
            prevColor = isBlack ;
            rowDone = false ;
            resetCodeState() ;
            // pass mode: 4-bit code 0001
            savedPos = codePos ;
            for ( ; codeLength <= 4 ; codeLength++ )
            {
                codePos++ ;
                codeBits = readBit() ;
                if (codeLength == 4)
                {
                    break ;
                }
            }
            // Pass mode keeps the current colour. It fills from refPos to nextChange and moves
            // refPos there without flipping isBlack.
            if (codeBits == 1)
            {
                rowDone = true ;
                // Finds changePos on the reference line. At row start (refPos -1) this is the
                // first black pixel. Otherwise the search skips any pixels of the opposite colour
                // at refPos, then takes the next pixel of that colour, which therefore follows a
                // pixel of the current colour.
                if (referenceLine.length != 0)
                {
                    searchPos = refPos ;
                    if (searchPos < 0)
                    {
                        searchPos = 0 ;
                        while (searchPos < img_width )
                        {
                            if ( referenceLine[searchPos] == 0 )
                            {
                                changePos = searchPos ;
                                prevColor = false ;
                                break ;
                            }
                            searchPos++ ;
                        }
                        searchPos = changePos ;
                    }
                    else
                    {
                        if (isBlack && (searchPos < img_width))
                        {
                            if ((referenceLine[searchPos] & 0xff) == 255)
                            {
                                while ((referenceLine[searchPos] & 0xff) == 255)
                                {
                                    // The scan stops at the last index of referenceLine so it does
                                    // not read past it; searchPos then ends one past the end.
                                    if (searchPos >= referenceLine.length - 1)
                                    {
                                        searchPos++ ;
                                        break ;
                                    }
                                    searchPos++ ;
                                }
                            }
                        }
                        else if ( !isBlack && searchPos < img_width )
                        {
                            if (referenceLine[searchPos] == 0)
                            {
                                while (referenceLine[searchPos] == 0)
                                {
                                    if (searchPos >= referenceLine.length - 1)
                                    {
                                        searchPos++ ;
                                        break ;
                                    }
                                    searchPos++ ;
                                }
                            }
                        }
                        // prevColor still equals the current colour here, so the loop looks for
                        // the first pixel of the opposite colour.
                        for ( ; ; )
                        {
                            if (searchPos >= img_width)
                            {
                                break ;
                            }
                            if ( prevColor )
                            {
                                if ((referenceLine[searchPos] & 0xff) == 255)
                                {
                                    changePos = searchPos ;
                                    prevColor = true ;
                                    break ;
                                }
                            }
                            else if (referenceLine[searchPos] == 0)
                            {
                                changePos = searchPos ;
                                prevColor = false ;
                                break ;
                            }
                            searchPos++ ;
                        }
                        searchPos = changePos ;
                    }
                }
                searchPos = changePos ;
                // Finds nextChange, the first pixel after changePos whose colour differs from the
                // colour found there: black after white, or white after black.
                for ( ; ; )
                {
                    if (searchPos >= img_width)
                    {
                        break ;
                    }
                    if ( prevColor )
                    {
                        if ((referenceLine[searchPos]) == 0)
                        {
                            nextChange = searchPos ;
                            break ;
                        }
                    }
                    else if ((referenceLine[searchPos] & 0xff) == 255) 
                    {
                        nextChange = searchPos ;
                        break ;
                    }
                    searchPos++ ;
                }
                prevColor = isBlack ;
                // Row start (-1) counts from pixel 0.
                if (refPos == -1)
                {
                    refPos = 0 ;
                }
                else if (refPos < 0)
                {
                    refPos &= 0xff ;
                }
                // Example: refPos 0, nextChange 20, bitsInByte 0, white gives fillBits 4 and
                // fillBytes 2, so two 0xff bytes are written and four 1 bits wait in partialByte.
                runLength = nextChange - refPos ;
                if ((bitsInByte > 0) && (runLength > 0))
                {
                    // The test is >= here, so a run that exactly completes the pending byte is
                    // flushed in this branch with fillBits 0, as with bitsInByte 6 and runLength
                    // 2.
                    if (runLength >= 8 - bitsInByte)
                    {
                        fillBits = ((runLength - (8 - bitsInByte)) % 8) ;
                        fillBytes = (int) Math.round( ((double) (runLength - (8 - bitsInByte) - fillBits) / 8) ) ;
                        if ( !isBlack )
                        {
                            tempByte = appendOnes( 8 - bitsInByte , partialByte ) ;
                            writePixelByte( (byte) tempByte ) ;
                            outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                            fillCount = 8 - bitsInByte ;
                            while (fillCount >= 1)
                            {
                                outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                                fillCount-- ;
                            }
                        }
                        else
                        {
                            tempByte = shiftBits( 8 - bitsInByte , partialByte ) ;
                            writePixelByte( (byte) tempByte ) ;
                            outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + (8 - bitsInByte) ) ;
                        }
                        partialByte = 0 ;
                        bitsInByte = fillBits ;
                    }
                    else
                    {
                        fillBits = runLength ;
                        bitsInByte += fillBits ;
                        fillBytes = 0 ;
                    }
                }
                else
                {
                    fillBits = (runLength % 8) ;
                    // The run minus its remainder is an exact multiple of 8, so the float division
                    // and rounding give the plain byte count.
                    fillBytes = Math.round( (float) (runLength - fillBits) / (float) 8 ) ;
                    if (runLength > 0)
                    {
                        bitsInByte = fillBits ;
                    }
                }
                for ( int nByte = 1 ; nByte <= fillBytes ; ++nByte )
                {
                    if ( !isBlack )
                    {
                        writePixelByte( (byte) whiteFill ) ;
                        outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                        fillCount = 8 ;
                        while (fillCount >= 1)
                        {
                            outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                            fillCount-- ;
                        }
                    }
                    else
                    {
                        writePixelByte( (byte) blackFill ) ;
                        outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + 8 ) ;
                    }
                }
                if ( fillBits > 0 )
                {
                    if ( !isBlack )
                    {
                        partialByte = appendOnes( fillBits , partialByte ) ;
                        if (bitsInByte == 8)
                        {
                            writePixelByte( (byte) partialByte ) ;
                            bitsInByte = 0 ;
                            partialByte = 0 ;
                        }
                        outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                        fillCount = fillBits ;
                        while (fillCount >= 1)
                        {
                            outputBuffer[outputBuffer.length - fillCount] = (byte) 0xff ;
                            fillCount-- ;
                        }
                    }
                    else
                    {
                        partialByte = shiftBits( fillBits , partialByte ) ;
                        if (bitsInByte == 8)
                        {
                            writePixelByte( (byte) partialByte ) ;
                            bitsInByte = 0 ;
                            partialByte = 0 ;
                        }
                        outputBuffer = expandBuffer( outputBuffer , outputBuffer.length + fillBits ) ;
                    }
                }
                // The row ends only when codedPixels reaches img_width exactly.
                codedPixels += runLength ;
                refPos = nextChange ;
                if (codedPixels == img_width)
                {
                    endRow() ;
                }
                // Skips the vertical-mode and horizontal-mode attempts for this pass.
                continue ;
            }
            // Not pass mode, so the reader goes back to the first of the four bits.
            codePos = savedPos ;
            bitMask = (byte) savedMask ;
            bitPos = savedBitPos ;
            rewindToStart() ;
            // vertical mode: codes of 1, 3, 6 or 7 bits
            savedPos = codePos ;
            resetCodeState() ;
            // Reads one bit per step and stops at the first accepted code: 1 at length 1, 011 or
            // 010 at length 3, or values 3 or 2 at lengths 6 and 7. With no match, the loop exits
            // with codeLength 8.
            while ( codeLength <= 7 )
            {
                codeBits = readBit() ;
                if (codeLength == 1 && codeBits == 1)
                {
                    codePos++ ;
                    break ;
                }
                if ((codeLength == 3) && ((codeBits == 3) || (codeBits == 2)))
                {
                    codePos++ ;
                    break ;
                }
                if ((codeLength == 6) && ((codeBits == 3) || (codeBits == 2)))
                {
                    codePos++ ;
                    break ;
                }
                if ((codeLength == 7) && ((codeBits == 3) || (codeBits == 2)))
                {
                    codePos++ ;
                    break ;
                }
                codePos++ ;
                codeLength++ ;
            }
            // Any codeLength other than 8 picks an offset from changePos: 0 for 1 bit, 1 for 3
            // bits, 2 for 6 bits and 3 for 7 bits. codeBits 3 adds the offset and codeBits 2
            // subtracts it.
            if (codeLength != 8) 
            {
                if (referenceLine.length != 0)
                { 
                    searchPos = refPos ;
                    // At row start (refPos -1) the skipping step is left out, and the scan below
                    // starts at pixel 0 looking for black.
                    if (searchPos != -1)
                    {
                        if (searchPos < 0)
                        {
                            searchPos = 0 ;
                        }
                        // Skips the pixels of the opposite colour that sit at refPos, so the
                        // change found next lies beyond them.
                        if (isBlack && (searchPos < img_width))
                        {
                            while ((referenceLine[searchPos] & 0xff) == 255)
                            {
                                if (searchPos >= referenceLine.length - 1)
                                {
                                    searchPos++ ;
                                    break ;
                                }
                                searchPos++ ;
                            }
                        }
                        else if ( !isBlack && searchPos < img_width )
                        {
                            while ((referenceLine[searchPos] & 0xff) == 0)
                            {
                                if (searchPos >= referenceLine.length - 1)
                                {
                                    searchPos++ ;
                                    break ;
                                }
                                searchPos++ ;
                            }
                        }
                    }
                    // If nothing was skipped, or at row start, the scan runs from here to the
                    // first pixel of the opposite colour. At row start it looks for black and sets
                    // the colour to white.
                    if (searchPos == refPos)
                    {
                        while (searchPos < img_width)
                        {
                            if (refPos == -1)
                            {
                                if (searchPos == -1)
                                {
                                    searchPos = 0 ;
                                }
                                else if (searchPos < 0)
                                {
                                    searchPos = 0 ;
                                }
                                if ((referenceLine[searchPos] & 0xff) == 0)
                                {
                                    changePos = searchPos ;
                                    isBlack = false ;
                                    break ;
                                }
                            }
                            else if (isBlack)
                            {
                                if ((referenceLine[searchPos] & 0xff) == 255)
                                {
                                    changePos = searchPos ;
                                    break ;
                                }
                            }
                            else if ((referenceLine[searchPos] & 0xff) == 0)
                            {
                                changePos = searchPos ;
                                break ;
                            }
                            searchPos++ ;
                        }
                        // changePos ends as the found pixel or, if there is none, as the scan
                        // position at or past img_width.
                        changePos = searchPos ;
                    }
                    else
                    {
                        while (searchPos < img_width)
                        {
                            if ( isBlack )
                            {
                                if ((referenceLine[searchPos] & 0xff) == 255)
                                {
                                    changePos = searchPos ;
                                    break ;
                                }
                            }
                            else if ((referenceLine[searchPos] & 0xff) == 0) 
                            {
                                changePos = searchPos ;
                                break ;
                            }
                            searchPos++ ;
                        }
                        changePos = searchPos ;
                    }
                }
                // Example: codeLength 6, codeBits 2, changePos 40 and refPos 10 give curPos 38,
                // and emitRunPixels writes 28 pixels.
                if (codeLength == 7)
                {
                    if (codeBits == 3)
                    {
                        curPos = changePos + 3 ;
                        emitRunPixels() ;
                    }
                    else
                    {
                        curPos = changePos - 3 ;
                        emitRunPixels() ;
                    }
                }
                else if (codeLength == 6)
                {
                    if (codeBits == 3)
                    {
                        curPos = changePos + 2 ;
                        emitRunPixels() ;
                    }
                    else
                    {
                        curPos = changePos - 2 ;
                        emitRunPixels() ;
                    }
                }
                else if (codeLength == 3)
                {
                    if (codeBits == 3)
                    {
                        curPos = changePos + 1 ;
                        emitRunPixels() ;
                    }
                    else
                    {
                        curPos = changePos - 1 ;
                        emitRunPixels() ;
                    }
                }
                else if (codeLength == 1)
                {
                    curPos = changePos ;
                    emitRunPixels() ;
                } 
                // refPos moves to the end of the run just written; emitRunPixels has already
                // flipped the colour.
                rowDone = true ;
                refPos = curPos ;
                if (codedPixels == img_width)
                {
                    endRow() ;
                }
                continue ;
            }
            // Neither pass mode nor vertical mode matched, so the reader rewinds to read the
            // horizontal-mode prefix.
            bitMask = (byte) savedMask ;
            codePos = savedPos ;
            bitPos = savedBitPos ;
            rewindToStart() ;
            // horizontal mode: 3-bit code 001 followed by two runs
            while ( !rowDone && bytePos < input.limit() )
            {
                // Each try takes a fresh snapshot and reads three bits. Any value other than 1 is
                // dropped without rewinding, and the next three bits are tried until one matches
                // or the input ends.
                savedPos = codePos ;
                resetCodeState() ;
                for ( ; codeLength <= 3 ; codeLength++ )
                {
                    codePos++ ;
                    codeBits = readBit() ;
                    if (codeLength == 3)
                    {
                        break ;
                    }
                }
                if ( codeBits == 1 )
                {
                    // Horizontal mode writes two runs, the first in the current colour and the
                    // second in the other, so the colour afterwards is unchanged. When the current
                    // colour is black, decodeVerticalRow writes the black run and decodeRunRow the
                    // white one.
                    if (isBlack) 
                    {
                        decodeVerticalRow() ;
                        decodeRunRow() ;
                        isBlack = true ;
                    }
                    else
                    {
                        decodeRunRow() ;
                        decodeVerticalRow() ;
                        isBlack = false ;
                    }
                    if (codedPixels == img_width)
                    {
                        endRow() ;
                    }
                    rowDone = true ;
                    // After endRow codedPixels is 0, so this keeps refPos at -1 for the new row;
                    // otherwise refPos becomes the pixel after both runs.
                    if ( codedPixels != 0 )
                    {
                        refPos = codedPixels ;
                    }
                }
            }
        }
        // Pads the last partial byte with 1 (white) bits and writes it, so the final pixels reach
        // the raster; writePixelByte drops any that fall past the last row.
        if ( fillBits > 0 )
        {
            partialByte = appendOnes( 8 - bitsInByte , partialByte ) ;
            writePixelByte( (byte) partialByte ) ;
        }
        return bufImg ;
    }
    /**
     * Public entry point. It builds a fresh decoder, chooses the grey samples for 0 and 1 bits,
     * and decodes img_width by img_height pixels from the stream's buffer. imageMask and maskColor
     * are stored on the instance.
     */
    public static BufferedImage decodeCCITT4( PdfStream imageStream , int img_width , int img_height , boolean invert , boolean imageMask , Color maskColor )
    {
        PdfCCITT4DecodeFilter tiffobj = new PdfCCITT4DecodeFilter() ;
        tiffobj.invert = invert ;
        tiffobj.imageMask = imageMask ;
        tiffobj.maskColor = maskColor ;
        // invert swaps the samples, so 0 bits (black runs) get 0xff and 1 bits (white runs) get 0.
        // Without invert, 0 bits get 0 and 1 bits get 0xff.
        if ( invert )
        {
            tiffobj.zeroPixel = (byte) 0xff ;
            tiffobj.onePixel = 0 ;
        }
        else
        {
            tiffobj.zeroPixel = 0 ;
            tiffobj.onePixel = (byte) 0xff ;
        }
        return tiffobj.decodeImage( imageStream , img_width , img_height ) ;
    }
}
