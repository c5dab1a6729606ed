package com.brinemex.xtremefontengine;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;
import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

class CffDictParser {

    static GlyphByteTable readIndex(FontDataReader raFontStream) throws IOException {
        return CffDictParser.readIndexData(raFontStream);
    }

    static TopDictIndex readTopDictIndex(FontDataReader raFontStream) throws IOException {
        return CffDictParser.readCharStrings(raFontStream);
    }

    static FontBoundingBox readHeader(FontDataReader raFontStream) throws IOException {
        return CffDictParser.readFontHeader(raFontStream);
    }

    private static CffOperator readOperatorCommand(FontDataReader raFontStream, int n) throws IOException {
        return CffOperator.getOperator(readOperator(raFontStream, n));
    }

    private static GlyphByteTable readIndexData(FontDataReader raFontStream) throws IOException {
        GlyphByteTable hdCurIndex = new GlyphByteTable();
        hdCurIndex.count = raFontStream.readCard16();
        if (hdCurIndex.count == 0) {
            return hdCurIndex;
        }
        hdCurIndex.offSize = raFontStream.readOffSize();
        hdCurIndex.offsets = new int[hdCurIndex.count + 1];
        int boItr;
        for (boItr = 0; boItr < hdCurIndex.offsets.length; boItr++) {
            hdCurIndex.offsets[boItr] = raFontStream.readOffset(hdCurIndex.offSize);
        }
        int dataLength = hdCurIndex.offsets[hdCurIndex.offsets.length
                - 1] - hdCurIndex.offsets[0];
        if (dataLength < 0
                || dataLength > raFontStream.length() - raFontStream.getFilePointer()) {
            throw new IllegalArgumentException();
        }
        hdCurIndex.data = new int[dataLength];
        for (boItr = 0; boItr < hdCurIndex.data.length; boItr++) {
            hdCurIndex.data[boItr] = raFontStream.readCard8();
        }
        return hdCurIndex;
    }

    private static FontBoundingBox readFontHeader(FontDataReader raFontStream) throws IOException {
        FontBoundingBox fontBox = new FontBoundingBox();
        fontBox.xMin = raFontStream.readCard8();
        fontBox.yMin = raFontStream.readCard8();
        fontBox.xMax = raFontStream.readCard8();
        fontBox.yMax = raFontStream.readOffSize();
        return fontBox;
    }

    private static CffOperatorKey readOperator(FontDataReader raFontStream, int n) throws IOException {
        if (n == 12) {
            int n2 = raFontStream.readUnsignedByte();
            return new CffOperatorKey(n, n2);
        }
        return new CffOperatorKey(n);
    }

    private static DictEntry readDictEntry(FontDataReader raFontStream) throws IOException {
        DictEntry dictEntry = new DictEntry();
        int n;
        while ((n = raFontStream.readUnsignedByte()) < 0 || n > 21) {
            if (n != 28 && n != 29) {
                if (n == 30) {
                    dictEntry.operands.add(readReal(raFontStream, n));
                    continue;
                } else {
                    if (n >= 32 && n <= 254) {
                        dictEntry.operands.add(parseInteger(raFontStream, n));
                        continue;
                    }
                    throw new IllegalArgumentException();
                }
            }
            dictEntry.operands.add(parseInteger(raFontStream, n));
        }
        dictEntry.operator = readOperatorCommand(raFontStream, n);
        return dictEntry;
    }

    private static TopDictIndex readCharStrings(FontDataReader raFontStream) throws IOException {
        TopDictIndex index = new TopDictIndex();
        index.entries = new ArrayList();
        while (raFontStream.hasRemaining()) {
            DictEntry readDictEntry = readDictEntry(raFontStream);
            index.entries.add(readDictEntry);
        }
        return index;
    }

    private static Double readReal(FontDataReader font,
            int current) throws IOException {

        int[] montecchi = null;
        boolean doimontecchi;

        doimontecchi = false;
        StringBuffer capellio = new StringBuffer();

        while (!doimontecchi) {
            current = font.readUnsignedByte();
            montecchi = new int[2];
            // montecchi get 1st half of the byte
            montecchi[0] = current / 16;
            // montecchi get 2nd half of the byte
            montecchi[1] = current % 16;

            // both nibbles are processed, even after the end marker
            for (int parsIndex = 0; parsIndex < montecchi.length; parsIndex++) {
                switch (montecchi[parsIndex]) {
                    // 0 to 9
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9: {
                        capellio.append(montecchi[parsIndex]);
                        break;
                    }
                    case 10: {
                        capellio.append(IllegalFormatException_.E(""));
                        break;
                    }
                    case 11: {
                        capellio.append("");
                        break;
                    }
                    case 12: {
                        capellio.append(FormatterClosedException_.E(""));
                        break;
                    }
                    case 13: {
                        // reserved
                        break;
                    }
                    case 14: {
                        capellio.append(IllegalFormatException_.E(""));
                        break;
                    }
                    case 15: {
                        // end of number
                        doimontecchi = true;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
            }
        }
        // parsing string to double
        return Double.valueOf(capellio.toString());
    }

    private static Integer parseInteger(FontDataReader raFontStream,
            int cdItr) throws IOException {

        if (cdItr == 28) {
            return (int) (short) ((raFontStream.readUnsignedByte() << 8) | (raFontStream.readUnsignedByte()));

        } else if (cdItr == 29) {
            return ((raFontStream.readUnsignedByte() << 24)
                    | (raFontStream.readUnsignedByte() << 16)
                    | (raFontStream.readUnsignedByte() << 8)
                    | (raFontStream.readUnsignedByte()));

        } else if (cdItr >= 32 && cdItr <= 246) {
            return cdItr - 139;
        } else if (cdItr >= 247 && cdItr <= 250) {
            return (cdItr - 247) * 256 + (raFontStream.readUnsignedByte()) + 108;

        } else if (cdItr >= 251 && cdItr <= 254) {
            return -((cdItr - 251) * 256) - (raFontStream.readUnsignedByte()) - 108;

        } else {
            throw new IllegalArgumentException();
        }
    }

    private CffDictParser() {
    }
}
