package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;

import java.io.DataOutputStream;
import java.io.IOException;

public class PdfName extends PdfObject {

    private String value;

    public String getString() {
        return value;
    }

    public String getName() {
        return PdfGraphicsState.decodeString("") + value;
    }

    public PdfName(String name) {
        this.value = name;
        flags = 8;
    }

    protected int write(PdfWriter writer) throws IOException {
        DataOutputStream dos = writer.getDataOutputStream();
        int objectLength = 0;

        int i = 0;
        String encodedName = new String(PdfBrush.decodeString(""));
        while (i < this.value.length()) {

            // if this char needs to be encoded
            char currChar = this.value.charAt(i);
            boolean needsEncoding = false;

            switch (currChar) {
                case 8:    // 0x08
                case 9:    // 0x09
                case 10:   // 0x0A
                case 12:   // 0x0C
                case 13:   // 0x0D
                case  32:  // 0x20 Space
                case  35:  // 0x23 #
                case 37:   // 0x25  %
                case 40:   // 0x28 (
                case 41:   // 0x29 )
                case 47:   // 0x2F /
                case 60:   // 0x3C <
                case 62:   // 0x3E >   
                case 91:   // 0x5B [
                case 93:   // 0x5D ]
                case 123:  // 0x7B {
                case 125:  // 0x7D }  
                   needsEncoding = true;
                   break;
                default:
                    if (currChar < 33 || currChar > 126) {
                        needsEncoding = true;
                    }
            }

            if (needsEncoding) {
                String encodedChar = Integer.toHexString(currChar);
                if (encodedChar.length() < 2) {
                    encodedChar = '0' + encodedChar;
                }

                encodedName += '#' + encodedChar;
            } else {
                encodedName += currChar;
            }

            i++;
        }

        dos.writeBytes(encodedName);
        objectLength += encodedName.length();

        return objectLength;
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PdfName)) {
            return false;
        }
        return this.value.equals(((PdfName) obj).value);
    }

    public Object clone() {
        PdfName clonedObject = (PdfName) super.clone();
        clonedObject.value = new String(this.value);

        return clonedObject;
    }

    protected static String parse(String pdfStr) throws PdfException {
        if (pdfStr.length() < 1) {
            return "";
        }

        int i = 0;
        int n = pdfStr.length();
        String parsedStr = new String();
        do {
            char ch = pdfStr.charAt(i);
            switch (ch) {
                case '#':
                    // '#' must be followed by two hex digits
                    if (i + 2 >= n) {
                        throw new PdfBadFileException(
                            PdfMessages.getString(PdfGraphicsState.decodeString("")));
                    }
                    try {
                        parsedStr += (char) (Integer.parseInt(
                                        pdfStr.substring(i + 1, i + 3), 16));
                        i += 3;
                    } catch (NumberFormatException nfe) {
                        throw new PdfBadFileException(
                            PdfMessages.getString(PdfBrush.decodeString("")));
                    }
                    break;
                default:
                    parsedStr += pdfStr.charAt(i++);
            }
        }while (i < n);

        return parsedStr;
    }

}
