package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfCCITTCode;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * @exclude
 */
public class PdfBoundingRect
{
    private int pageNum;
    private Rectangle2D boundingRect;
    private ArrayList charBoundingRects;
    private double baseLineStartY;
    
    public PdfBoundingRect(int pageNum, Rectangle2D boundingRect, ArrayList charBoundingRects, double baseLineStartY)
    {
        this.pageNum = pageNum;
        this.boundingRect = boundingRect;
        this.charBoundingRects = charBoundingRects;
        this.baseLineStartY = baseLineStartY;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public Rectangle2D getBoundingRect()
    {
        return boundingRect;
    }

    public ArrayList getCharBoundingRects()
    {
        return charBoundingRects;
    }

    public double getBaseLineStartY()
    {
        return baseLineStartY;
    }
    
    public String toString()
    {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(MouseActivityEvent.decryptString(""));
        strBuff.append(boundingRect);
        strBuff.append(PdfCCITTCode.decryptString(""));
        strBuff.append(baseLineStartY);
        strBuff.append(MouseActivityEvent.decryptString(""));
        strBuff.append(pageNum);
        strBuff.append(PdfCCITTCode.decryptString(""));
        strBuff.append(charBoundingRects.size());
        strBuff.append(MouseActivityEvent.decryptString(""));
        return strBuff.toString();
    }
    
    // XORs characters from the end, alternating between two keys.
    public static String decryptString(String encryptedStr)
    {
        char[] chars = null;
        String decryptedStr = null;
        byte xorconst1 = 4 << 4 ^ 1;
        byte xorconst2 = 5 << 4 ^ 5 << 1;
        int index;
        int charIndex;

        charIndex = index = encryptedStr.length();
        chars = new char[charIndex];
        --index;
        --charIndex;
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
    

    public static String decodeString(String s) {
        return s;
    }

    public static String unscramble(String s) {
        return s;
    }
}
