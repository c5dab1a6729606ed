package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.java.lang._String;
import net.sf.retrotranslator.runtime.java.util._Arrays;

class TrueTypeHandler implements ITrueTypeFont {

    private DataInputStream in;
    long fileOffset = 0;
    private FontDataReader gtsr;
    private static String firstExtraTableName = "";
    private static String secondExtraTableName = "";
    private String[] tableNames = {
        "",
        "",
        "",
        "",
        TrueTypeHandler.firstExtraTableName,
        TrueTypeHandler.secondExtraTableName,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""};
    private TableDirectory tableDirectory;
    private CmapTable cmapTable;
    private FontHeader headTable;
    private HheaTable hheaTable;
    private HmtxTable hmtxTable;
    private NameTable nameTable;
    private MaxpTable maxp;
    private GlyphInstructions fpgmTable;
    private PostTable postTable;
    private OS2Table os2Table;
    private GaspTable gaspTable;
    private HdmxTable2 hdmxTable;
    private KernTable kernTable;
    private GlyphOffsets glyphOffsets;
    private GlyphOutline compositeOutline;
    private int compositeOffsetX = 0;
    private int compositeOffsetY = 0;
    private CvtTable cvtTable;
    private VheaTable vheaTable;
    private VmtxTable vmtxTable;
    private HdmxTable ltsh;
    private GlyphInstructions prepTable;
    private PclTable pclTable;
    private SimpleGlyph simpleGlyph;
    private final LinkedList<Integer> compositeGlyphStack = new LinkedList<Integer>();
    private long glyfOffset;
    private RandomAccessFile file;
    private Hashtable tableCache;
    TreeMap<Integer, GlyphData> glyphs = new TreeMap<Integer, GlyphData>();
    private Method[] sortedMethods;
    private Method[] propertyMethods;
    TreeMap<Integer, String> glyphIdNameMap = new TreeMap<Integer, String>();
    public FontType typeOfFont = FontType.TrueType;

    public TrueTypeHandler() {
    }

    public FontDataReader getGtsr() {
        return gtsr;
    }

    public void setGtsr(FontDataReader gtsr) {
        this.gtsr = gtsr;
    }

    public boolean check(FontDataReader gtsr, long offSet) throws IOException {
        this.fileOffset = offSet;
        this.gtsr = null;
        this.gtsr = gtsr;
        byte[] s = null;
        boolean flag = false;
        if ((s = new byte[(int) this.gtsr.length()]) != null && s.length > 0) {
            this.gtsr.read(s, 0, s.length);
            gtsr.seek(this.fileOffset);
            tableDirectory = new TableDirectory();
            float a = gtsr.readShort();
            float b = gtsr.readUnsignedShort() / (float) 16384.0;
            tableDirectory.setSfntVersion(a + b);
            tableDirectory.setNumTables(gtsr.readUnsignedShort());
            tableDirectory.setSearchRange(gtsr.readUnsignedShort());
            tableDirectory.setEntrySelector(gtsr.readUnsignedShort());
            tableDirectory.setRangeShift(gtsr.readUnsignedShort());
            byte buff[] = new byte[4];
            for (int i = 0; i < tableDirectory.getNumTables(); i++) {
                gtsr.read(buff, 0, buff.length);
                String tag = new String(buff);
                TableRecord te = new TableRecord();
                te.setTag(tag);
                te.setCheckSum(gtsr.readUnsignedInt());
                te.setOffset(gtsr.readUnsignedInt());
                te.setLength(gtsr.readUnsignedInt());
                tableDirectory.getTableEntries().add(te);
            }

            List tableEntries = tableDirectory.getTableEntries();
            boolean firstTagFound = false;
            boolean secondTagFound = false;
            boolean thirdTagFound = false;
            boolean fourthTagFound = false;
            for (Object t : tableEntries) {
                TableRecord tag = null;
                tag = (TableRecord) t;
                if (tag.getTag().equalsIgnoreCase(_String.E(""))) {
                    firstTagFound = true;
                }
                if (tag.getTag().equalsIgnoreCase(_Arrays.E(""))) {
                    secondTagFound = true;
                }
                if (tag.getTag().equalsIgnoreCase(_String.E(""))) {
                    thirdTagFound = true;
                }
                if (tag.getTag().equalsIgnoreCase(_Arrays.E(""))) {
                    fourthTagFound = true;
                }
            }
            if (firstTagFound || secondTagFound || thirdTagFound || fourthTagFound) {
                flag = true;
                typeOfFont = FontType.TrueType;
                loadTables();
            }
        }
        return flag;

    }

    private void loadTables()
            throws IOException {

        for (String t : this.tableNames) {
            for (Object te1 : tableDirectory.getTableEntries()) {
                TableRecord te = null;
                te = (TableRecord) te1;
                if (te != null && te.getTag().equalsIgnoreCase(t)) {
                    TableRecord table = null;
                    table = (TableRecord) te;
                    long tOffSet = table.getOffset() & ~0L;
                    String tag = table.getTag();
                    if (tag.equals("")) {
                        tag = _String.E("");
                    }
                    if (tag.equals("")) {
                        tag = _Arrays.E("");
                    }
                    FontTableTag tagId = FontTableTag.valueOf(tag);
                    switch (tagId.ordinal()) {
                        case 5: // loca
                            this.readLocaTable(table.getLength(), tOffSet);
                            break;
                        case 2: // head
                            this.readHeadTable(table.getLength(), tOffSet);
                            break;
                        case 6: // maxp
                            this.readMaxpTable(table.getLength(), tOffSet);
                            break;
                        case 1: // glyf
                            this.readGlyfTable(table.getLength(), tOffSet);
                            break;
                        case 0: // cmap
                            this.readCmapTable(table.getLength(), tOffSet);
                            break;
                        case 3: // hhea
                            this.readHheaTable(table.getLength(), tOffSet);
                            break;
                        case 4: // hmtx
                            this.readHmtxTable(table.getLength(), tOffSet);
                            break;
                        case 10: // cvt
                            this.readCvtTable(table.getLength(), tOffSet);
                            break;
                        case 14: // fpgm
                            this.readFpgmTable(table.getLength(), tOffSet);
                            break;
                        case 7: // name
                            this.readNameTable(table.getLength(), tOffSet);
                            break;
                        case 8: // post
                            this.readPostTable(table.getLength(), tOffSet);
                            break;
                        case 9: // OS2
                            this.readOs2Table(table.getLength(), tOffSet);
                            break;
                        case 19: // prep
                            this.readPrepTable(table.getLength(), tOffSet);
                            break;
                        case 16: // hdmx
                            this.readHdmxTable(table.getLength(), tOffSet);
                            break;
                        case 18: // LTSH
                            this.readLtshTable(table.getLength(), tOffSet);
                            break;
                        case 20: // PCLT
                            this.readPcltTable(table.getLength(), tOffSet);
                            break;
                        case 15: // gasp
                            this.readGaspTable(table.getLength(), tOffSet);
                            break;
                        case 22: // vhea
                            this.readVheaTable(table.getLength(), tOffSet);
                            break;
                        case 23: // vmtx
                            this.readVmtxTable(table.getLength(), tOffSet);
                            break;
                        case 12: // EBLC
                            this.readEblcTable(table.getLength(), tOffSet);
                            break;
                        case 11: // EBDT
                            this.readEbdtTable(table.getLength(), tOffSet);
                            break;
                        case 13: // EBSC
                            this.readEbscTable(table.getLength(), tOffSet);
                            break;
                        case 17: // kern
                            this.readKernTable(table.getLength(), tOffSet);
                            break;
                        case 21: // VDMX
                            this.readVdmxTable(table.getLength(), tOffSet);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    protected void readCmapTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        cmapTable = new CmapTable();
        cmapTable.setVersion(gtsr.readUnsignedShort());
        cmapTable.setNumOfEncodingTables(gtsr.readUnsignedShort());

        for (int i = 0; i < cmapTable.getNumOfEncodingTables(); i++) {
            CmapSubtable cmapSubTable = new CmapSubtable();
            cmapSubTable.setPlatformID(gtsr.readUnsignedShort());
            cmapSubTable.setEncodingID(gtsr.readUnsignedShort());
            cmapSubTable.setOffset(gtsr.readUnsignedInt());

            switch (cmapSubTable.getPlatformID()) {
                case 0:
                    cmapSubTable.setEncoding(this.unicodeEncodings.get(cmapSubTable.getEncodingID()));
                    break;
                case 3:
                    cmapSubTable.setEncoding(this.windowsEncodings.get(cmapSubTable.getEncodingID()));
                    break;
                case 1:
                    cmapSubTable.setEncoding(this.macEncodings.get(cmapSubTable.getEncodingID()));
                    break;
            }
            cmapTable.getEncodingTables().add(cmapSubTable);
        }
        Iterator cmapSubs = cmapTable.getEncodingTables().iterator();
        CmapSubtable cmapSubTable = null;
        while (cmapSubs.hasNext()) {
            try {
                cmapSubTable = (CmapSubtable) cmapSubs.next();

                gtsr.seek((long) tOffSet + cmapSubTable.getOffset());
                cmapSubTable.setFormat(gtsr.readUnsignedShort());
                if (cmapSubTable.getFormat() == 0) {
                    CmapFormat0 format0 = new CmapFormat0();
                    format0.setFormat(cmapSubTable.getFormat());
                    format0.setLength(gtsr.readUnsignedShort());
                    format0.setVersion(gtsr.readUnsignedShort());
                    for (int n = 0; n < 256; n++) {
                        format0.getGlyphIdArray()[n] = (byte) gtsr.readUnsignedByte();
                    }
                    cmapSubTable.setFormat0(format0);

                    for (int i = 0; i < format0.getGlyphIdArray().length; i++) {
                        int c = (format0.getGlyphIdArray()[i] + 256) % 256;
                        cmapSubTable.getCharacterCodeToGlyphId().put(i, c);
                    }
                } else if (cmapSubTable.getFormat() == 2) {
                    CmapFormat2Table format2 = new CmapFormat2Table();
                    format2.setFormat(cmapSubTable.getFormat());
                    format2.setLength(gtsr.readUnsignedShort());
                    format2.setVersion(gtsr.readUnsignedShort());

                    int count = 0;
                    int maxChar = 0;

                    for (int m = 0; m < 256; m++) {
                        format2.getSubHeaderKeys()[count] = gtsr.readUnsignedShort();

                        if (format2.getSubHeaderKeys()[count] > maxChar) {
                            maxChar = format2.getSubHeaderKeys()[count];
                        }

                        count++;
                    }

                    int subHeaderCount = (maxChar >> 3) + 1;

                    for (int r = 0; r < subHeaderCount; r++) {
                        CmapSegment sub = new CmapSegment();
                        sub.setFirstCode(gtsr.readUnsignedShort());
                        sub.setEntryCount(gtsr.readUnsignedShort());
                        sub.setIdDelta(gtsr.readShort());
                        sub.setIdRangeOffset(gtsr.readUnsignedShort());

                        format2.getSubHeaders().add(sub);
                    }

                    int gIndexArraySize = (int) (format2.getLength() - (518 + subHeaderCount * 8)) / 2;
                    format2.setGlyphIndexArray(new int[gIndexArraySize]);
                    for (int num1 = 0; num1 < gIndexArraySize; num1++) {
                        format2.getGlyphIndexArray()[num1] = gtsr.readUnsignedShort();
                    }

                    cmapSubTable.setFormat2(format2);

                    // idRangeOffset counts from its own field in the subheader
                    long filePos = tOffSet + cmapSubTable.getOffset() + 524;
                    for (int k = 0; k < 256; k++) {
                        CmapSegment subHead = (CmapSegment) format2.getSubHeaders().get(format2.getSubHeaderKeys()[k] / 8);
                        int char1ID = subHead.getFirstCode();
                        for (int p = 0; p < subHead.getEntryCount(); p++) {
                            int compChar = char1ID + p;
                            // subheader 0 maps single bytes
                            if (format2.getSubHeaderKeys()[k] == 0 && compChar != k) continue;
                            int fullChar = format2.getSubHeaderKeys()[k] == 0 ? 0 : k << 8;
                            fullChar = fullChar + compChar;
                            gtsr.seek((long) (filePos + format2.getSubHeaderKeys()[k] + subHead.getIdRangeOffset() + (p * 2)));
                            int idRangeOffs = gtsr.readUnsignedShort();
                            int totLength = idRangeOffs == 0 ? 0 : (idRangeOffs + subHead.getIdDelta()) % 65536;
                            cmapSubTable.getCharacterCodeToGlyphId().put(fullChar, totLength);

                        }
                    }
                } else if (cmapSubTable.getFormat() == 4) {
                    CmapFormat4Table format4 = new CmapFormat4Table();
                    format4.setFormat(cmapSubTable.getFormat());
                    format4.setLength(gtsr.readUnsignedShort());
                    format4.setVersion(gtsr.readUnsignedShort());
                    format4.setSegCount((int) (gtsr.readUnsignedShort() / 2));
                    format4.setSearchRange(gtsr.readUnsignedShort());
                    format4.setEntrySelector(gtsr.readUnsignedShort());
                    format4.setRangeShift(gtsr.readUnsignedShort());
                    format4.setEndCount(new int[format4.getSegCount()]);

                    for (int g = 0; g < format4.getSegCount(); g++) {
                        format4.getEndCount()[g] = gtsr.readUnsignedShort();
                    }

                    format4.setReservePad(gtsr.readUnsignedShort());
                    format4.setStartCount(new int[format4.getSegCount()]);

                    for (int h = 0; h < format4.getSegCount(); h++) {
                        format4.getStartCount()[h] = gtsr.readUnsignedShort();
                    }

                    format4.setIdDelta(new int[format4.getSegCount()]);
                    for (int g = 0; g < format4.getSegCount(); g++) {
                        format4.getIdDelta()[g] = gtsr.readUnsignedShort();
                    }
                    format4.setIdRangeOffset(new int[format4.getSegCount()]);
                    for (int g = 0; g < format4.getSegCount(); g++) {
                        format4.getIdRangeOffset()[g] = gtsr.readUnsignedShort();
                    }

                    long filePos = gtsr.getFilePointer();
                    int length = format4.getLength() / 2;
                    length = length - (8 + format4.getSegCount() * 4);
                    format4.setGlyphIdArray(new int[length]);
                    for (int length1 = 0; length1 < format4.getGlyphIdArray().length; length1++) {

                        format4.getGlyphIdArray()[length1] = gtsr.readUnsignedShort();
                    }

                    cmapSubTable.setFormat4(format4);

                    for (int r = 0; r < format4.getSegCount(); r++) {
                        int startCount = format4.getStartCount()[r];
                        int endCount = format4.getEndCount()[r];
                        int idDelta = format4.getIdDelta()[r];
                        int idRangeOff = format4.getIdRangeOffset()[r];

                        if (startCount != 65535 && endCount != 65535) {
                            for (int c = startCount; c <= endCount; c++) {
                                if (idRangeOff == 0) {
                                    cmapSubTable.getCharacterCodeToGlyphId().put(c, (c + idDelta) % 65536);
                                } else {
                                    int diff = c - startCount;
                                    long glyphIndexOffset = (idRangeOff / 2) + diff + (r - format4.getSegCount());
                                    glyphIndexOffset = filePos + (glyphIndexOffset * 2);
                                    gtsr.seek(glyphIndexOffset);
                                    int glyphIndex = gtsr.readUnsignedShort();
                                    if (glyphIndex != 0) {
                                        int totLength = (glyphIndex + idDelta) % 65536;
                                        cmapSubTable.getCharacterCodeToGlyphId().put(c, totLength);
                                    }
                                }

                            }
                        }
                    }


                } else if (cmapSubTable.getFormat() == 6) {

                    CmapSubtable format6 = new CmapSubtable();
                    format6.setFormat(cmapSubTable.getFormat());
                    format6.setLength(gtsr.readUnsignedShort());
                    format6.setVersion(gtsr.readUnsignedShort());
                    format6.setFirstCode(gtsr.readUnsignedShort());
                    format6.setEntryCount(gtsr.readUnsignedShort());
                    format6.setGlyphIdArray(new int[format6.getEntryCount()]);
                    for (int entryCount = 0; entryCount < format6.getEntryCount(); entryCount++) {
                        format6.getGlyphIdArray()[entryCount] = gtsr.readUnsignedShort();
                    }

                    cmapSubTable.setFormat6(format6);

                    for (int s = 0; s < format6.getEntryCount(); s++) {
                        cmapSubTable.getCharacterCodeToGlyphId().put(s + format6.getFirstCode(), format6.getGlyphIdArray()[s]);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    protected void readGlyfTable(long tTableLength, long tOffSet)
            throws IOException {
        this.glyfOffset = tOffSet;
        for (int n = 0; n < maxp.getNumOfGlyphs(); n++) {
            GlyphData gi = new GlyphData();
            gi = readGlyphHeader(n);

            if (!glyphs.containsKey(n)) {
                glyphs.put(n, gi);
            }
            if (!glyphIdNameMap.containsKey(n)) {
                glyphIdNameMap.put(n, gi.getName());
            }
        }
    }

    private GlyphData readGlyphHeader(int arrayIndex)
            throws IOException {
        GlyphData glyph = new GlyphData();

        glyph.setId(arrayIndex);
        glyph.setOffset(glyphOffsets.getOffsets()[arrayIndex]);

        long gOffSet = glyph.getOffset();
        if (postTable != null) {
            try {
                glyph.setName(postTable.getGlyphNames()[arrayIndex]);
            } catch (ArrayIndexOutOfBoundsException e) {
                glyph.setName(_String.E("") + arrayIndex);
            } catch (NullPointerException ne) {
                glyph.setName(_Arrays.E("") + arrayIndex);
            }
        } else {
            glyph.setName(_String.E("") + arrayIndex);
        }
        if (glyph.getOffset() == Long.MAX_VALUE) {
            return glyph;
        }

        gtsr.seek(this.glyfOffset + gOffSet);
        glyph.setNumberOfContours(gtsr.readShort());
        glyph.setxMin(gtsr.readShort());
        glyph.setyMin(gtsr.readShort());
        glyph.setxMax(gtsr.readShort());
        glyph.setyMax(gtsr.readShort());

        if (glyph.getNumberOfContours() >= 0) {
            glyph.setComposite(false);
        } else {
            glyph.setComposite(true);
        }
        return glyph;
    }

    protected void readHeadTable(long tTableLength, long tOffSet)
            throws IOException {

        gtsr.seek(tOffSet);
        headTable = new FontHeader();

        headTable.setVersion(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        headTable.setFontRevision(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        headTable.setCheckSumAdjustment(gtsr.readUnsignedInt());
        headTable.setMagicNumber(gtsr.readUnsignedInt());
        headTable.setFlags(gtsr.readUnsignedShort());
        headTable.setUnitsPerEm(gtsr.readUnsignedShort());

        headTable.setCreated(gtsr.readUnsignedBytes(8));
        headTable.setModified(gtsr.readUnsignedBytes(8));

        headTable.setxMin(gtsr.readShort());
        headTable.setyMin(gtsr.readShort());
        headTable.setxMax(gtsr.readShort());
        headTable.setyMax(gtsr.readShort());

        headTable.setMacStyle(gtsr.readUnsignedShort());
        headTable.setLowestRecPPEM(gtsr.readUnsignedShort());
        headTable.setFontDirectionHint(gtsr.readShort());
        headTable.setIndexToLocFormat(gtsr.readShort());
        headTable.setGlyphDataFormat(gtsr.readShort());
    }

    protected void readMaxpTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        maxp = new MaxpTable();
        maxp.setVersion(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        maxp.setNumOfGlyphs(gtsr.readUnsignedShort());
        maxp.setMaxPoints(gtsr.readUnsignedShort());
        maxp.setMaxContours(gtsr.readUnsignedShort());
        maxp.setMaxCompositePoints(gtsr.readUnsignedShort());
        maxp.setMaxCompositeContours(gtsr.readUnsignedShort());
        maxp.setMaxZones(gtsr.readUnsignedShort());
        maxp.setMaxTwilightPoints(gtsr.readUnsignedShort());
        maxp.setMaxStorage(gtsr.readUnsignedShort());
        maxp.setMaxFunctionDefs(gtsr.readUnsignedShort());
        maxp.setMaxInstructionDefs(gtsr.readUnsignedShort());
        maxp.setMaxStackElements(gtsr.readUnsignedShort());
        maxp.setMaxSizeOfInstructions(gtsr.readUnsignedShort());
        maxp.setMaxComponentElements(gtsr.readUnsignedShort());
        maxp.setMaxComponentDepth(gtsr.readUnsignedShort());
    }

    protected void readPostTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);

        postTable = new PostTable();
        postTable.setFormat(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        postTable.setItalicAngle(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        postTable.setUnderlinePosition(gtsr.readShort());
        postTable.setUnderlineThickness(gtsr.readShort());
        postTable.setFixedPitch(gtsr.readUnsignedInt());
        postTable.setMinMemType42(gtsr.readUnsignedInt());
        postTable.setMaxMemType42(gtsr.readUnsignedInt());
        postTable.setMinMemType1(gtsr.readUnsignedInt());
        postTable.setMaxMemType1(gtsr.readUnsignedInt());

        if (postTable.getFormat() == 2.0) {
            postTable.setNumOfGlyphs(gtsr.readUnsignedShort());
            postTable.setGlyphNameIndex(new int[postTable.getNumOfGlyphs()]);
            for (int arrayGlyph = 0; arrayGlyph < postTable.getNumOfGlyphs(); arrayGlyph++) {
                postTable.getGlyphNameIndex()[arrayGlyph] = gtsr.readUnsignedShort();
            }
            int count = 0;
            for (int maxZones = 0; maxZones < postTable.getNumOfGlyphs(); maxZones++) {
                if (postTable.getGlyphNameIndex()[maxZones] > 257) {
                    count++;
                }
            }

            String[] maxTwilightPoints = null;
            if (count > 0) {
                maxTwilightPoints = new String[count];
                for (int maxTwilightPointsIndex = 0; maxTwilightPointsIndex < count; maxTwilightPointsIndex++) {
                    maxTwilightPoints[maxTwilightPointsIndex] = gtsr.readString();
                }
            }
            postTable.setGlyphNames(new String[postTable.getNumOfGlyphs()]);
            for (int charIndex = 0; charIndex < postTable.getNumOfGlyphs(); charIndex++) {
                int arrayIndex = postTable.getGlyphNameIndex()[charIndex];
                if (arrayIndex < 258) {
                    postTable.getGlyphNames()[charIndex] = postGlyphNames[arrayIndex];
                } else {
                    if ((arrayIndex - 258) < count) {
                        postTable.getGlyphNames()[charIndex] = maxTwilightPoints[arrayIndex - 258];
                    }

                }
            }
        }
        if (postTable.getFormat() == 3.0) {
            postTable.setNumOfGlyphs(maxp.getNumOfGlyphs());
            postTable.setGlyphNameIndex(new int[postTable.getNumOfGlyphs()]);
            postTable.setGlyphNames(new String[postTable.getNumOfGlyphs()]);
            for (int index = 0; index < postTable.getNumOfGlyphs(); index++) {
                postTable.getGlyphNameIndex()[index] = index;
                postTable.getGlyphNames()[index] = _String.E("") + index;
            }
        }
    }

    protected void readOs2Table(long tTableLength, long tOffSet)
            throws IOException {

        gtsr.seek(tOffSet);
        os2Table = new OS2Table();
        os2Table.setVersion(gtsr.readUnsignedShort());
        os2Table.setAvgCharWidth(gtsr.readShort());
        os2Table.setWeightClass(gtsr.readShort());
        os2Table.setWidthClass(gtsr.readShort());
        os2Table.setType(gtsr.readShort());
        os2Table.setSubscriptXSize(gtsr.readShort());
        os2Table.setSubscriptYSize(gtsr.readShort());
        os2Table.setSubscriptXOffset(gtsr.readShort());
        os2Table.setSubscriptYOffset(gtsr.readShort());
        os2Table.setSuperscriptXSize(gtsr.readShort());
        os2Table.setSuperscriptYSize(gtsr.readShort());
        os2Table.setSuperscriptXOffset(gtsr.readShort());
        os2Table.setSuperscriptYOffset(gtsr.readShort());
        os2Table.setStrikeoutSize(gtsr.readShort());
        os2Table.setStrikeoutPosition(gtsr.readShort());
        os2Table.setFamilyClass(gtsr.readShort());
        os2Table.setPanose(gtsr.readUnsignedBytes(10));
        os2Table.setUnicodeRange1(gtsr.readUnsignedInt());
        os2Table.setUnicodeRange2(gtsr.readUnsignedInt());
        os2Table.setUnicodeRange3(gtsr.readUnsignedInt());
        os2Table.setUnicodeRange4(gtsr.readUnsignedInt());
        char[] vendId = new char[4];
        for (int i = 0; i < vendId.length; i++) {
            vendId[i] = (char) gtsr.read();
        }
        os2Table.setVendID(vendId);
        os2Table.setSelection(gtsr.readUnsignedShort());
        os2Table.setFirstCharIndex(gtsr.readUnsignedShort());
        os2Table.setLastCharIndex(gtsr.readUnsignedShort());
        os2Table.setTypoAscender(gtsr.readUnsignedShort());
        os2Table.setTypoDescender(gtsr.readUnsignedShort());
        os2Table.setWinAscent(gtsr.readUnsignedShort());
        os2Table.setWinDescent(gtsr.readUnsignedShort());
        os2Table.setCodePageRange1(gtsr.readUnsignedInt());
        os2Table.setCodePageRange2(gtsr.readUnsignedInt());
    }

    protected void readHheaTable(long tTableLength, long tOffSet)
            throws IOException {

        gtsr.seek(tOffSet);

        hheaTable = new HheaTable();
        hheaTable.setVersion(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        hheaTable.setAscender(gtsr.readShort());
        hheaTable.setDescender(gtsr.readShort());
        hheaTable.setLineGap(gtsr.readShort());
        hheaTable.setAdvanceWidthMax(gtsr.readShort());
        hheaTable.setMinLeftSideBearing(gtsr.readShort());
        hheaTable.setMinRightSideBearing(gtsr.readShort());
        hheaTable.setxMaxExtent(gtsr.readShort());
        hheaTable.setCaretSlopeRise(gtsr.readShort());
        hheaTable.setCaretSlopeRun(gtsr.readShort());
        hheaTable.setReserved1(gtsr.readShort());
        hheaTable.setReserved2(gtsr.readShort());
        hheaTable.setReserved3(gtsr.readShort());
        hheaTable.setReserved4(gtsr.readShort());
        hheaTable.setReserved5(gtsr.readShort());
        hheaTable.setMetricDataFormat(gtsr.readShort());
        hheaTable.setNumberOfHMetrics(gtsr.readUnsignedShort());
    }

    protected void readHmtxTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        hmtxTable = new HmtxTable();

        for (int i = 0; i < hheaTable.getNumberOfHMetrics(); i++) {
            HorizontalMetric hmet = new HorizontalMetric();
            hmet.setAdvanceWidth(gtsr.readUnsignedShort());
            hmet.setLeftSideBearing(gtsr.readShort());
            hmtxTable.gethMetrics().add(hmet);
        }

        if (maxp != null && hheaTable != null) {
            hmtxTable.setLeftSideBearing(new short[maxp.getNumOfGlyphs()
                    - hheaTable.getNumberOfHMetrics()]);

            for (int i = 0; i < maxp.getNumOfGlyphs()
                    - hheaTable.getNumberOfHMetrics(); i++) {
                short[] surros = hmtxTable.getLeftSideBearing();
                surros[i] = gtsr.readShort();
            }
        }
    }

    protected void readNameTable(long tTableLength, long tOffSet)
            throws IOException {

        gtsr.seek(tOffSet);

        nameTable = new NameTable();
        nameTable.setFormat(gtsr.readUnsignedShort());
        nameTable.setNumOfNameRecords(gtsr.readUnsignedShort());
        nameTable.setOffset(gtsr.readUnsignedShort());
        for (int i = 0; i < nameTable.getNumOfNameRecords(); i++) {
            NameRecord nameRecord = new NameRecord();
            nameRecord.setPlatformID(gtsr.readUnsignedShort());
            nameRecord.setSpecificEncodingID(gtsr.readUnsignedShort());
            switch (nameRecord.getPlatformID()) {
                case 0:
                    nameRecord.setEncoding(unicodeEncodings.get(nameRecord.getSpecificEncodingID()));
                    break;
                case 3:
                    nameRecord.setEncoding(windowsEncodings.get(nameRecord.getSpecificEncodingID()));
                    break;
                case 1:
                    nameRecord.setEncoding(macEncodings.get(nameRecord.getSpecificEncodingID()));
                    break;
            }
            nameRecord.setLanguageID(gtsr.readUnsignedShort());
            nameRecord.setNameID(gtsr.readUnsignedShort());
            nameRecord.setLength(gtsr.readUnsignedShort());
            nameRecord.setOffset(gtsr.readUnsignedShort());
            gtsr.seek(tOffSet + nameTable.getOffset() + nameRecord.getOffset());
            byte[] b = new byte[nameRecord.getLength()];
            b = gtsr.readBytes(nameRecord.getLength());
            String name = new String(b);
            name = name.replace(_Arrays.E(""), "");
            name = name.trim();
            nameRecord.setData(name);
            nameTable.getNameRecords().add(nameRecord);
            gtsr.seek(tOffSet + 6 + (i + 1) * 12);

        }
    }

    protected void readFpgmTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        fpgmTable = new GlyphInstructions();
        fpgmTable.setInstructions(new int[(int) tTableLength]);
        for (int size = 0; size < (int) tTableLength; size++) {
            fpgmTable.getInstructions()[size] = (int) gtsr.readUnsignedByte();
        }
    }

    protected void readVheaTable(long tTableLength, long tOffSet)
            throws IOException {

        gtsr.seek(tOffSet);

        vheaTable = new VheaTable();
        vheaTable.setVersion(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        vheaTable.setAscent(gtsr.readShort());
        vheaTable.setDescent(gtsr.readShort());
        vheaTable.setLineGap(gtsr.readShort());
        vheaTable.setAdvanceHeightMax(gtsr.readShort());
        vheaTable.setMinTopSideBearing(gtsr.readShort());
        vheaTable.setMinBottomSideBearing(gtsr.readShort());
        vheaTable.setYMaxExtent(gtsr.readShort());
        vheaTable.setCaretSlopeRise(gtsr.readShort());
        vheaTable.setCaretSlopeRun(gtsr.readShort());
        vheaTable.setCaretOffset(gtsr.readShort());
        vheaTable.setReserved1(gtsr.readShort());
        vheaTable.setReserved2(gtsr.readShort());
        vheaTable.setReserved3(gtsr.readShort());
        vheaTable.setReserved4(gtsr.readShort());
        vheaTable.setMetricDataFormat(gtsr.readShort());
        vheaTable.setNumOfLongVerMetrics(gtsr.readUnsignedShort());
    }

    protected void readVmtxTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        vmtxTable = new VmtxTable();

        for (int i = 0; i < vheaTable.getNumOfLongVerMetrics(); i++) {
            VerticalMetric hmet = new VerticalMetric();
            hmet.setAdvanceHeight(gtsr.readUnsignedShort());
            hmet.setTopSideBearing(gtsr.readShort());
            vmtxTable.getvMetrics().add(hmet);
        }

        if (maxp != null && vheaTable != null) {
            vmtxTable.setTopSideBearing(new short[maxp.getNumOfGlyphs()
                    - vheaTable.getNumOfLongVerMetrics()]);

            for (int i = 0; i < maxp.getNumOfGlyphs()
                    - vheaTable.getNumOfLongVerMetrics(); i++) {
                short[] surros = vmtxTable.getTopSideBearing();
                surros[i] = gtsr.readShort();
            }
        }
    }

    protected void readLocaTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        glyphOffsets = new GlyphOffsets();
        int count = 0;
        long lastValue = Long.MAX_VALUE;
        if (headTable.getIndexToLocFormat() == 0) {
            int locaSize = (int) tTableLength / 2;
            glyphOffsets.setOffsets(new long[locaSize]);
            for (int index = 0; index < locaSize; index++) {
                glyphOffsets.getOffsets()[count] = (long) (gtsr.readUnsignedShort()) * 2;
                if (lastValue == glyphOffsets.getOffsets()[count]) {
                    glyphOffsets.getOffsets()[count - 1] = Long.MAX_VALUE;
                }
                lastValue = glyphOffsets.getOffsets()[count];
                count++;
            }
        } else {
            int locaSize = (int) tTableLength / 4;
            glyphOffsets.setOffsets(new long[locaSize]);
            for (int index = 0; index < locaSize; index++) {
                glyphOffsets.getOffsets()[count] = gtsr.readUnsignedInt();
                if (lastValue == glyphOffsets.getOffsets()[count]) {
                    glyphOffsets.getOffsets()[count - 1] = Long.MAX_VALUE;
                }
                lastValue = glyphOffsets.getOffsets()[count];
                count++;
            }
        }

    }

    protected void readEbdtTable(long tTableLength, long tOffSet) {
    }

    protected void readVdmxTable(long tTableLength, long tOffSet) {
    }

    protected void readLtshTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        ltsh = new HdmxTable();
        ltsh.setVersion(gtsr.readUnsignedShort());
        ltsh.setNumOfGlyphs(gtsr.readUnsignedShort());
        ltsh.setyPels(new int[ltsh.getNumOfGlyphs()]);
        ltsh.setyPels(gtsr.readUnsignedBytes(ltsh.getNumOfGlyphs()));
    }

    protected void readEblcTable(long tTableLength, long tOffSet) {
    }

    protected void readEbscTable(long tTableLength, long tOffSet) {
    }

    protected void readPrepTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        prepTable = new GlyphInstructions();
        prepTable.setInstructions(new int[(int) tTableLength]);
        for (int index = 0; index < (int) tTableLength; index++) {
            prepTable.getInstructions()[index] = gtsr.read();
        }
    }

    protected void readCvtTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        cvtTable = new CvtTable();
        int len = (int) tTableLength / 2;
        cvtTable.setControlValues(new short[len]);
        for (int i = 0; i < len; i++) {
            cvtTable.getControlValues()[i] = (gtsr.readShort());

        }
    }

    protected void readPcltTable(long tTableLength, long tOffSet)
            throws IOException {

        gtsr.seek(tOffSet);
        pclTable = new PclTable();
        pclTable.setVersion(gtsr.readShort()
                + gtsr.readUnsignedShort() / (float) 16384.0);
        pclTable.setFontNumber(gtsr.readUnsignedInt());
        pclTable.setPitch(gtsr.readUnsignedShort());
        pclTable.setxHeight(gtsr.readUnsignedShort());
        pclTable.setStyle(gtsr.readUnsignedShort());
        pclTable.setTypeFamily(gtsr.readUnsignedShort());
        pclTable.setCapHeight(gtsr.readUnsignedShort());
        pclTable.setSymbolSet(gtsr.readUnsignedShort());
        char[] temp1 = new char[16];
        for (int i = 0; i < temp1.length; i++) {
            temp1[i] = (char) gtsr.read();
        }


        pclTable.setTypeFace(temp1);
        char[] temp2 = new char[8];
        for (int i = 0; i < temp2.length; i++) {
            temp2[i] = (char) gtsr.read();
        }

        pclTable.setCharacterComplement(temp2);
        char[] temp3 = new char[6];
        for (int i = 0; i < temp3.length; i++) {
            temp3[i] = (char) gtsr.read();
        }

        pclTable.setFileName(temp3);
        pclTable.setStrokeWeight((char) gtsr.read());
        pclTable.setWidthType((char) gtsr.read());
        pclTable.setSerifStyle(gtsr.readUnsignedByte());
        pclTable.setReserved(gtsr.readUnsignedByte());
    }

    protected void readKernTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        kernTable = new KernTable();
        kernTable.setVersion(gtsr.readUnsignedShort());
        kernTable.setNumOfSubTables(gtsr.readUnsignedShort());

        for (int index = 0; index < kernTable.getNumOfSubTables(); index++) {
            KernSubtableHeader kernSubTable = new KernSubtableHeader();
            kernSubTable.setVersion(gtsr.readUnsignedShort());
            kernSubTable.setLength(gtsr.readUnsignedShort());
            kernSubTable.setCoverage(gtsr.readUnsignedShort());
            if (kernSubTable.getFormat() == 0) {
                kernSubTable.setSubTableFormat0(new KernSubTableFormat0());
                kernSubTable.getSubTableFormat0().setNumOfKerningPairs(gtsr.readUnsignedShort());
                kernSubTable.getSubTableFormat0().setSearchRange(gtsr.readUnsignedShort());
                kernSubTable.getSubTableFormat0().setEntrySelector(gtsr.readUnsignedShort());
                kernSubTable.getSubTableFormat0().setRangeShift(gtsr.readUnsignedShort());
                for (int i = 0; i < kernSubTable.getSubTableFormat0().getNumOfKerningPairs(); i++) {
                    KernPair kernPair = new KernPair();
                    kernPair.setLeftGlyphIndex(gtsr.readUnsignedShort());
                    kernPair.setRightGlyphIndex(gtsr.readUnsignedShort());
                    kernPair.setKernValue(gtsr.readShort());
                    kernSubTable.getSubTableFormat0().getKernPairValues().add(kernPair);
                    kernPairs.add(kernPair);
                }
            }
            kernTable.getKernSubTables().add(kernSubTable);
        }
    }

    protected void readGaspTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        gaspTable = new GaspTable();
        gaspTable.setVersion(gtsr.readUnsignedShort());
        gaspTable.setNumRanges(gtsr.readUnsignedShort());

        for (int index = 0; index < gaspTable.getNumRanges(); index++) {
            GaspRange gaspRange = new GaspRange();
            gaspRange.setRangeMaxPPEM(gtsr.readUnsignedShort());
            gaspRange.setRangeGaspBehavior(gtsr.readUnsignedShort());
            gaspTable.getGaspRange().add(gaspRange);
        }
    }

    protected void readHdmxTable(long tTableLength, long tOffSet)
            throws IOException {
        gtsr.seek(tOffSet);
        hdmxTable = new HdmxTable2();
        hdmxTable.setVersion(gtsr.readUnsignedShort());
        hdmxTable.setNumOfDeviceRecords(gtsr.readShort());
        hdmxTable.setSizeOfDeviceRecord((int) gtsr.readInt());

        for (int index = 0; index < hdmxTable.getNumOfDeviceRecords(); index++) {

            DeviceRecord deviceRecord = new DeviceRecord();
            deviceRecord.setPixelSize(gtsr.readUnsignedByte());
            deviceRecord.setMaximumWidth(gtsr.readUnsignedByte());

            if (maxp != null) {
                deviceRecord.setWidths(new byte[maxp.getNumOfGlyphs()]);
                deviceRecord.setWidths(gtsr.readBytes(maxp.getNumOfGlyphs()));
            }

            hdmxTable.getDeviceRecords().add(deviceRecord);
        }
    }

    public TableDirectory getTableDirectory() {
        return tableDirectory;
    }

    public int getTableCount() {
        int noOftables
                = tableDirectory.getNumTables();
        return noOftables;
    }

    public String[] getAvailableTables() {
        int len = tableDirectory.getTableEntries().size();
        TableRecord tableEntry = new TableRecord();
        String[] arrTables = new String[len];

        for (int index = 0; index < len; index++) {
            tableEntry = (TableRecord) tableDirectory.getTableEntries().get(index);
            arrTables[index] = tableEntry.getTag();
        }
        return arrTables;
    }

    public String[] getTableNameArray() {
        return tableNames;
    }

    @Override
    public short getType() {
        if (os2Table != null) {
            return os2Table.getType();
        }
        return 0;
    }

    @Override
    public short getSubscriptXSize() {
        if (os2Table != null) {
            return os2Table.getSubscriptXSize();
        }
        return 0;
    }

    @Override
    public short getSubscriptYSize() {
        if (os2Table != null) {
            return os2Table.getSubscriptYSize();
        }
        return 0;
    }

    @Override
    public short getSubscriptXOffset() {
        if (os2Table != null) {
            return os2Table.getSubscriptXOffset();
        }
        return 0;
    }

    @Override
    public short getSubscriptYOffset() {
        if (os2Table != null) {
            return os2Table.getSubscriptYOffset();
        }
        return 0;
    }

    @Override
    public short getSuperscriptXSize() {
        if (os2Table != null) {
            return os2Table.getSuperscriptXSize();
        }
        return 0;
    }

    @Override
    public short getSuperscriptYSize() {
        if (os2Table != null) {
            return os2Table.getSuperscriptYSize();
        }
        return 0;
    }

    @Override
    public short getSuperscriptXOffset() {
        if (os2Table != null) {
            return os2Table.getSuperscriptXOffset();
        }
        return 0;
    }

    @Override
    public short getSuperscriptYOffset() {
        if (os2Table != null) {
            return os2Table.getSuperscriptYOffset();
        }
        return 0;
    }

    @Override
    public short getStrikeoutSize() {
        if (os2Table != null) {
            return os2Table.getStrikeoutSize();
        }
        return 0;
    }

    @Override
    public short getStrikeoutPosition() {
        if (os2Table != null) {
            return os2Table.getStrikeoutPosition();
        }
        return 0;
    }

    @Override
    public int getWeightClass() {
        if (os2Table != null) {
            return os2Table.getWeightClass();
        }
        return 0;
    }

    @Override
    public int getWidthClass() {
        if (os2Table != null) {
            return os2Table.getWidthClass();
        }
        return 0;
    }

    @Override
    public int getTypoAscender() {
        return os2Table.getTypoAscender();
    }

    @Override
    public int getTypoDescender() {
        return os2Table.getTypoDescender();
    }

    @Override
    public int getTypoLineGap() {
        return os2Table.getTypoLineGap();
    }

    @Override
    public int getWinAscent() {
        if (os2Table != null) {
            return os2Table.getWinAscent();
        }
        return 0;
    }

    @Override
    public int getWinDescent() {
        if (os2Table != null) {
            return os2Table.getWinDescent();
        }
        return 0;
    }

    @Override
    public short getAvgCharWidth() {
        if (os2Table != null) {
            return os2Table.getAvgCharWidth();
        }
        return 0;
    }

    @Override
    public long getFixedPitch() {
        if (postTable != null) {
            return postTable.getFixedPitch();
        }
        return 0;
    }

    @Override
    public int getFirstCharIndex() {
        if (os2Table != null) {
            return os2Table.getFirstCharIndex();
        }
        return 0;
    }

    public int getLastCharIndex() {
        if (os2Table != null) {
            return os2Table.getLastCharIndex();
        }
        return 0;
    }

    private float f2Dot14ToFloat(short num) {
        short temp1 = num;
        temp1 = (short) (num >> 14);
        num = (short) (num & 0x3FFF);
        double temp2 = (double) num / 16384;
        float ans = (float) (temp1 + temp2);
        return ans;
    }

    @Override
    public GlyphData getShapeForGlyphIndex(int gIndex, float fSize, int renderingResolution) throws IOException, XFEException {

        GlyphOutline glyphOutline = new GlyphOutline();
        glyphOutline.setPath(new GeneralPath());
        if (renderingResolution < 10) {
            throw new XFEException(ExceptionMessages.getString(_Arrays.E("")));
        }
        float ratio = (fSize * renderingResolution) / 72;
        GlyphData glyph = new GlyphData();
        glyph.setId(gIndex);
        glyph.setOffset(glyphOffsets.getOffsets()[gIndex]);
        long offSet = glyph.getOffset();

        if (postTable != null) {
            try {
                glyph.setName(postTable.getGlyphNames()[gIndex]);
            } catch (Exception n) {
                glyph.setName(_String.E("") + Integer.toString(gIndex));
            }
        } else {
            glyph.setName(_Arrays.E("") + Integer.toString(gIndex));
        }
        if (glyph.getOffset() == Long.MAX_VALUE) {
            return glyph;
        }

        gtsr.seek(glyfOffset + offSet);
        glyph.setNumberOfContours(gtsr.readShort());
        glyph.setxMin(gtsr.readShort());
        glyph.setyMin(gtsr.readShort());
        glyph.setxMax(gtsr.readShort());
        glyph.setyMax(gtsr.readShort());

        if (glyph.getNumberOfContours() >= 0) {
            glyph.setComposite(false);
        } else {
            glyph.setComposite(true);
            long currentPos = glyph.getOffset();
            gtsr.seek(glyfOffset + currentPos);
            gtsr.readBytes(10);
            compositeOutline = new GlyphOutline();
            int ARG_1_AND_2_ARE_WORDS = 0;
            int ARGS_ARE_XY_VALUES = 1;
            int MORE_COMPONENTS = 3;
            int WE_HAVE_A_SCALE = 6;
            int WE_HAVE_AN_X_AND_Y_SCALE = 7;
            int ANCHOR_FLAG = 5;
            int count = 0;
            boolean anchor = true;

            compositeOutline.setPath(new GeneralPath());
            while (anchor == true) {

                int flags = 0;

                flags = gtsr.readUnsignedShort();
                count++;
                anchor = flagBit(flags, ANCHOR_FLAG);

                int glyphIndex = gtsr.readUnsignedShort();
                int arg1 = 0;
                int arg2 = 0;

                if (flagBit(flags, ARG_1_AND_2_ARE_WORDS)) {
                    arg1 = gtsr.readShort();
                    arg2 = gtsr.readShort();
                } else {
                    arg1 = gtsr.readByte();
                    arg2 = gtsr.readByte();
                }

                float matrixA = 0;
                float matrixB = 0;
                float matrixC = 0;
                float matrixD = 0;
                float offFactorA = 0;
                float offFactorD = 0;

                float correctionA;
                float correctionD;

                if (flagBit(flags, MORE_COMPONENTS)) {
                    int F2DOT14 = gtsr.readShort();
                    matrixA = f2Dot14ToFloat((short) F2DOT14);
                    matrixD = matrixA;

                } else if (flagBit(flags, WE_HAVE_A_SCALE)) {
                    int F2DOT14 = gtsr.readShort(); //F2DOT14
                    matrixA = f2Dot14ToFloat((short) F2DOT14);
                    int F2DOT14_1 = gtsr.readShort(); //F2DOT14
                    matrixD = f2Dot14ToFloat((short) F2DOT14_1);

                } else if (flagBit(flags, WE_HAVE_AN_X_AND_Y_SCALE)) {

                    int F2DOT14 = gtsr.readShort(); //F2DOT14
                    matrixA = f2Dot14ToFloat((short) F2DOT14);

                    int F2DOT14_1 = gtsr.readShort(); //F2DOT14
                    matrixB = f2Dot14ToFloat((short) F2DOT14_1);

                    int F2DOT14_2 = gtsr.readShort(); //F2DOT14
                    matrixC = f2Dot14ToFloat((short) F2DOT14_2);

                    int F2DOT14_3 = gtsr.readShort(); //F2DOT14
                    matrixD = f2Dot14ToFloat((short) F2DOT14_3);


                } else {
                    matrixA = 1;
                    matrixD = 1;
                }

                offFactorA = Math.max(Math.abs(matrixA), Math.abs(matrixB));
                offFactorD = Math.max(Math.abs(matrixC), Math.abs(matrixD));

                correctionA = Math.abs(Math.abs(matrixA) - Math.abs(matrixB));
                correctionD = Math.abs(Math.abs(matrixC) - Math.abs(matrixD));

                if (correctionA <= 33.0 / 65536) {
                    offFactorA *= 2;
                }

                if (correctionD <= 33.0 / 65536) {
                    offFactorD *= 2;
                }

                if (flagBit(flags, ARGS_ARE_XY_VALUES)) {
                    arg1 = (int) (arg1 * offFactorA);
                    arg2 = (int) (arg2 * offFactorD);

                } else {
                    arg1 = 0;
                    arg2 = 0;
                }


                GeneralPath modPath = new GeneralPath();
                long filePointer = gtsr.getFilePointer();
                GlyphData subGlyph = new GlyphData();
                int componentIndex = glyphIndex;
                compositeOffsetX += arg1;
                compositeOffsetY += arg2;
                if (componentIndex != gIndex && !compositeGlyphStack.contains(componentIndex)) {
                    compositeGlyphStack.push(gIndex);
                    try {
                        subGlyph = getShapeForGlyphIndex(componentIndex, fSize, renderingResolution);
                    } finally {
                        compositeGlyphStack.pop();
                    }

                    modPath = subGlyph.getShape();
                }

                float offsetX = (compositeOffsetX * ratio) / headTable.getUnitsPerEm();
                float offsetY = -(compositeOffsetY * ratio) / headTable.getUnitsPerEm();

                AffineTransform txD = new AffineTransform(matrixA, matrixC, matrixB, matrixD, offsetX, offsetY);
                modPath.transform(txD);

                compositeOffsetX = 0;
                compositeOffsetY = 0;

                glyphOutline.getPath().append(modPath, false);

                gtsr.seek(glyfOffset + currentPos);
                gtsr.setFilePointer(filePointer);

            }
            glyph.setShape(glyphOutline.getPath());

            return glyph;
        }
        // adding the lines for the simple Glyph.

        glyph.setComposite(false);
        simpleGlyph = new SimpleGlyph();
        int ON_CURVE_POINT = 0;
        int X_SHORT_VECTOR = 1;
        int Y_SHORT_VECTOR = 2;
        int REPEAT_FLAG = 3;
        int X_IS_SAME = 4;
        int Y_IS_SAME = 5;
        int X_IS_POSITIVE = 4;
        int Y_IS_POSITIVE = 5;

        simpleGlyph.setEndPtsOfContours(new int[glyph.getNumberOfContours()]);
        for (int i = 0; i < simpleGlyph.getEndPtsOfContours().length; i++) {
            simpleGlyph.getEndPtsOfContours()[i] = gtsr.readUnsignedShort();
        }
        simpleGlyph.setInstructionLength(gtsr.readUnsignedShort());
        simpleGlyph.setInstructions(new int[simpleGlyph.getInstructionLength()]);
        for (int i = 0; i < simpleGlyph.getInstructions().length; i++) {
            simpleGlyph.getInstructions()[i] = gtsr.readUnsignedByte();
        }
        int arrayLength = 0;
        if (simpleGlyph.getEndPtsOfContours().length != 0) {
            arrayLength = simpleGlyph.getEndPtsOfContours()[simpleGlyph.getEndPtsOfContours().length - 1] + 1;
        }
        simpleGlyph.setFlags(new int[arrayLength]);
        simpleGlyph.setYCoordinates(new float[arrayLength]);
        simpleGlyph.setXCoordinates(new float[arrayLength]);
        simpleGlyph.setOnCurve(new boolean[arrayLength]);

        int index = 0;
        int repeatIndex = 0;
        int value = 0;
        for (index = 0; index < arrayLength; index++) {
            if (repeatIndex > 0) {
                simpleGlyph.getFlags()[index] = (byte) value;
                repeatIndex--;
            } else {
                simpleGlyph.getFlags()[index] = gtsr.readUnsignedByte();
                if (flagBit(simpleGlyph.getFlags()[index], REPEAT_FLAG)) {
                    repeatIndex = gtsr.readUnsignedByte();
                    value = simpleGlyph.getFlags()[index];
                }
            }
            checkZeroBit(simpleGlyph.getFlags()[index], 6, _String.E(""));
            checkZeroBit(simpleGlyph.getFlags()[index], 7, _Arrays.E(""));

            simpleGlyph.getOnCurve()[index] = flagBit(simpleGlyph.getFlags()[index], ON_CURVE_POINT);
        }
        float prevX = 0;
        for (index = 0; index < arrayLength; index++) {
            if (flagBit(simpleGlyph.getFlags()[index], X_SHORT_VECTOR)) {
                if (flagBit(simpleGlyph.getFlags()[index], X_IS_POSITIVE)) {
                    prevX += gtsr.readUnsignedByte();
                } else {
                    prevX -= gtsr.readUnsignedByte();
                }
                simpleGlyph.getXCoordinates()[index] = prevX;
            } else if (flagBit(simpleGlyph.getFlags()[index], X_IS_SAME)) {
                simpleGlyph.getXCoordinates()[index] = prevX;
            } else {
                prevX += gtsr.readShort();
                simpleGlyph.getXCoordinates()[index] = prevX;
            }
        }
        float prevY = 0;
        for (index = 0; index < arrayLength; index++) {
            if (flagBit(simpleGlyph.getFlags()[index], Y_SHORT_VECTOR)) {
                if (flagBit(simpleGlyph.getFlags()[index], Y_IS_POSITIVE)) {
                    prevY += gtsr.readUnsignedByte();
                } else {
                    prevY -= gtsr.readUnsignedByte();
                }
                simpleGlyph.getYCoordinates()[index] = prevY;
            } else if (flagBit(simpleGlyph.getFlags()[index], Y_IS_SAME)) {
                simpleGlyph.getYCoordinates()[index] = prevY;
            } else {
                prevY += gtsr.readShort();
                simpleGlyph.getYCoordinates()[index] = prevY;
            }
        }
        for (index = 0; index < arrayLength; index++) {
            simpleGlyph.getXCoordinates()[index] = simpleGlyph.getXCoordinates()[index] * ratio / headTable.getUnitsPerEm();
            simpleGlyph.getYCoordinates()[index] = -1 * (simpleGlyph.getYCoordinates()[index] * ratio / headTable.getUnitsPerEm());
        }

        simpleGlyph.setPath(new GeneralPath());
        int pointsIndex = 0;
        GeneralPath pathToRet = new GeneralPath();
        float lastX;
        float lastY;
        float nextX;
        float nextY;
        float midX;
        float midY;

        for (int i = 0; i < simpleGlyph.getEndPtsOfContours().length; i++) {
            int startPoint = pointsIndex;
            pathToRet.moveTo(simpleGlyph.getXCoordinates()[pointsIndex], simpleGlyph.getYCoordinates()[pointsIndex]);

            lastX = simpleGlyph.getXCoordinates()[pointsIndex];
            lastY = simpleGlyph.getYCoordinates()[pointsIndex];
            boolean wasOnCurve = true;
            for (pointsIndex = pointsIndex + 1; pointsIndex <= simpleGlyph.getEndPtsOfContours()[i]; pointsIndex++) {

                if (simpleGlyph.getOnCurve()[pointsIndex]) {

                    if (wasOnCurve) {
                        pathToRet.lineTo(simpleGlyph.getXCoordinates()[pointsIndex], simpleGlyph.getYCoordinates()[pointsIndex]);
                        lastX = simpleGlyph.getXCoordinates()[pointsIndex];
                        lastY = simpleGlyph.getYCoordinates()[pointsIndex];
                    } else {
                        pathToRet.curveTo(lastX, lastY, simpleGlyph.getXCoordinates()[pointsIndex - 1], simpleGlyph.getYCoordinates()[pointsIndex - 1], simpleGlyph.getXCoordinates()[pointsIndex], simpleGlyph.getYCoordinates()[pointsIndex]);
                        lastX = simpleGlyph.getXCoordinates()[pointsIndex];
                        lastY = simpleGlyph.getYCoordinates()[pointsIndex];
                    }
                    wasOnCurve = true;
                } else {
                    if (!wasOnCurve) {
                        float controlX = simpleGlyph.getXCoordinates()[pointsIndex - 1];
                        float controlY = simpleGlyph.getYCoordinates()[pointsIndex - 1];
                        nextX = simpleGlyph.getXCoordinates()[pointsIndex];
                        nextY = simpleGlyph.getYCoordinates()[pointsIndex];
                        midX = (float) (((double) (controlX + nextX)) / 2);
                        midY = (float) (((double) (controlY + nextY)) / 2);
                        pathToRet.curveTo(lastX, lastY, controlX, controlY, midX, midY);
                        lastX = midX;
                        lastY = midY;
                    }
                    wasOnCurve = false;
                }

            }

            if (!simpleGlyph.getOnCurve()[pointsIndex - 1]) {
                midX = (float) (((double) (simpleGlyph.getXCoordinates()[pointsIndex - 2]
                        + simpleGlyph.getXCoordinates()[pointsIndex - 1])) / 2);
                midY = (float) (((double) (simpleGlyph.getYCoordinates()[pointsIndex - 2]
                        + simpleGlyph.getYCoordinates()[pointsIndex - 1])) / 2);
                pathToRet.curveTo(midX, midY, simpleGlyph.getXCoordinates()[pointsIndex - 1], simpleGlyph.getYCoordinates()[pointsIndex - 1], simpleGlyph.getXCoordinates()[startPoint], simpleGlyph.getYCoordinates()[startPoint]);
            } else {
                if ((simpleGlyph.getXCoordinates()[pointsIndex - 1] != simpleGlyph.getXCoordinates()[startPoint]) || (simpleGlyph.getYCoordinates()[pointsIndex - 1] != simpleGlyph.getYCoordinates()[startPoint])) {

                    pathToRet.closePath();
                }
            }
        }
        glyph.setShape(pathToRet);

        return glyph;
    }

    public GeneralPath getOutlineForGlyphID(int gId, float fSize, int renderingResolution, EncodingType encoding) throws IOException, XFEException {
        GlyphData glyph = new GlyphData();
        boolean rightHalfOfGlyph = false;
        rightHalfOfGlyph = isRightHalfGlyph(gId);
        if (XtremeFontEngine.isEnabled() && rightHalfOfGlyph) {
            String text = _Arrays.E("");
            Font sFont = new Font(_String.E(""), Font.PLAIN, (int) fSize);
            sFont = sFont.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
            GeneralPath textOutline = (GeneralPath) new TextLayout(text, sFont, new FontRenderContext(new AffineTransform(), true, true)).getOutline(null);
            Shape glyphShape = textOutline.createTransformedShape(AffineTransform.getRotateInstance(Math.toRadians(270)));
            return (GeneralPath) glyphShape;
        } else if ((glyph = getShapeForGlyphIndex(gId, fSize, renderingResolution)) != null) {
            return glyph.getShape();
        }
        return null;
    }

    public GeneralPath getOutlineForGlyphName(String name, float fSize, int renderingResolution, EncodingType encoding) throws IOException, XFEException {
        GlyphData glyph = new GlyphData();
        boolean rightHalfOfGlyph = false;
        Integer gId = getGlyphID(name);
        rightHalfOfGlyph = isRightHalfGlyph(gId);
        if (XtremeFontEngine.isEnabled() && rightHalfOfGlyph) {
            String text = _String.E("");
            Font sFont = new Font(_Arrays.E(""), Font.PLAIN, (int) fSize);
            sFont = sFont.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
            GeneralPath textOutline = (GeneralPath) new TextLayout(text, sFont, new FontRenderContext(new AffineTransform(), true, true)).getOutline(null);
            Shape glyphShape = textOutline.createTransformedShape(AffineTransform.getRotateInstance(Math.toRadians(270)));
            return (GeneralPath) glyphShape;
        } else if ((glyph = getShapeForGlyphIndex(gId, fSize, renderingResolution)) != null) {
            return glyph.getShape();
        }
        return null;
    }

    public GeneralPath getOutlineForCharcode(int charcode, float fSize, int renderingResolution, EncodingType encoding) throws IOException, XFEException {

        if (encoding == EncodingType.None) {
            List<EncodingType> supportedEncodings = this.getSupportedEncodings();
            encoding = supportedEncodings.get(0);
        }

        if (!this.getSupportedEncodings().contains(encoding)) {

            throw new XFEException(ExceptionMessages.getString(_Arrays.E("")));
        }

        GlyphData glyph = new GlyphData();
        Integer gId = getGlyphID(charcode, encoding);
        boolean rightHalfOfGlyph = false;
        rightHalfOfGlyph = isRightHalfGlyph(gId);
        if (XtremeFontEngine.isEnabled() && rightHalfOfGlyph) {
            String text = _String.E("");
            Font sFont = new Font(_Arrays.E(""), Font.PLAIN, (int) fSize);
            sFont = sFont.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
            GeneralPath textOutline = (GeneralPath) new TextLayout(text, sFont, new FontRenderContext(new AffineTransform(), true, true)).getOutline(null);
            Shape glyphShape = textOutline.createTransformedShape(AffineTransform.getRotateInstance(Math.toRadians(270)));
            return (GeneralPath) glyphShape;
        } else if ((glyph = getShapeForGlyphIndex(gId, fSize, renderingResolution)) != null) {
            return glyph.getShape();
        } else {
            throw new XFEException(ExceptionMessages.getString(_String.E("")));
        }

    }

    @Override
    public short getBBox_xMin() {
        if (headTable != null) {
            return headTable.getxMin();
        }
        return 0;
    }

    @Override
    public short getBBox_yMin() {
        if (headTable != null) {
            return headTable.getyMin();
        }
        return 0;
    }

    @Override
    public short getBBox_xMax() {
        if (headTable != null) {
            return headTable.getxMax();
        }
        return 0;
    }

    @Override
    public short getBBox_yMax() {
        if (headTable != null) {
            return headTable.getyMax();
        }
        return 0;
    }

    // True when the engine flag is set and the glyph ID lies in the upper half of the font's glyphs.
    boolean isRightHalfGlyph(int gID) {
        if (XtremeFontEngine.isEnabled()) {

            if (leftGlyphIds == null) {
                leftGlyphIds = new ArrayList<Integer>();
            }
            if (rightGlyphIds == null) {
                rightGlyphIds = new ArrayList<Integer>();
            }
            if ((leftGlyphIds.isEmpty()) && (rightGlyphIds.isEmpty())) {
                for (int index = 0; index < getNumberOfGlyphs(); index++) {
                    if (index < (getNumberOfGlyphs() / 2)) {
                        leftGlyphIds.add(index);
                    } else {
                        rightGlyphIds.add(index);
                    }
                }
            }
            if (rightGlyphIds.contains(gID)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public double getItalicAngle() {
        if (postTable != null) {
            return postTable.getItalicAngle();
        }
        return 0;
    }

    @Override
    public short getUnderlinePosition() {
        if (postTable != null) {
            return postTable.getUnderlinePosition();
        }
        return 0;
    }

    @Override
    public short getUnderlineThickness() {
        if (postTable != null) {
            return postTable.getUnderlineThickness();
        }
        return 0;
    }

    @Override
    public long getMinMemType42() {
        if (postTable != null) {
            return postTable.getMinMemType42();
        }
        return 0;
    }

    @Override
    public long getMaxMemType42() {
        if (postTable != null) {
            return postTable.getMaxMemType42();
        }
        return 0;
    }

    @Override
    public long getMinMemType1() {
        if (postTable != null) {
            return postTable.getMinMemType1();
        }
        return 0;
    }

    @Override
    public long getMaxMemType1() {
        if (postTable != null) {
            return postTable.getMaxMemType1();
        }
        return 0;
    }

    @Override
    public short getHorizontalAscent() {
        if (hheaTable != null) {
            return hheaTable.getAscender();
        }
        return 0;

    }

    @Override
    public short getHorizontalDescent() {
        if (hheaTable != null) {
            return hheaTable.getDescender();
        }
        return 0;
    }

    @Override
    public short getHorizontalLineGap() {
        if (hheaTable != null) {
            return hheaTable.getLineGap();
        }
        return 0;
    }

    @Override
    public short getAdvanceWidthMax() {
        if (hheaTable != null) {
            return hheaTable.getAdvanceWidthMax();
        }
        return 0;
    }

    @Override
    public short getMinLeftSideBearing() {
        if (hheaTable != null) {
            return hheaTable.getMinLeftSideBearing();
        }
        return 0;
    }

    @Override
    public short getMinRightSideBearing() {
        if (hheaTable != null) {
            return hheaTable.getMinRightSideBearing();
        }
        return 0;
    }

    @Override
    public short getXMaxExtent() {
        if (hheaTable != null) {
            return hheaTable.getxMaxExtent();
        }
        return 0;
    }

    @Override
    public short getHorizontalCaretSlopeRise() {
        if (hheaTable != null) {
            return hheaTable.getCaretSlopeRise();
        }
        return 0;
    }

    @Override
    public short getHorizontalCaretSlopeRun() {
        if (hheaTable != null) {
            return hheaTable.getCaretSlopeRun();
        }
        return 0;
    }

    @Override
    public short getVerticalCaretSlopeRun() {
        if (vheaTable != null) {
            return vheaTable.getCaretSlopeRun();
        }
        return 0;
    }

    @Override
    public short getVerticalCaretOffset() {
        if (vheaTable != null) {
            return (vheaTable.getCaretOffset());
        }
        return 0;
    }

    @Override
    public short getMinTopSideBearing() {
        if (vheaTable != null) {
            return vheaTable.getMinTopSideBearing();
        }
        return 0;
    }

    @Override
    public short getMinBottomSideBearing() {
        if (vheaTable != null) {
            return vheaTable.getMinBottomSideBearing();
        }
        return 0;
    }

    @Override
    public short getYMaxExtent() {
        if (vheaTable != null) {
            return vheaTable.getYMaxExtent();
        }
        return 0;
    }

    @Override
    public short getVerticalLineGap() {
        if (vheaTable != null) {
            return (vheaTable.getLineGap());
        }
        return 0;
    }

    @Override
    public short getVerticalDescent() {
        if (vheaTable != null) {
            return vheaTable.getDescent();
        }
        return 0;
    }

    @Override
    public short getVerticalAscent() {
        if (vheaTable != null) {
            return (vheaTable.getAscent());
        }
        return 0;
    }

    @Override
    public short getVerticalCaretSlopeRise() {
        if (vheaTable != null) {
            return (vheaTable.getCaretSlopeRise());
        }
        return 0;
    }

    @Override
    public short getAdvanceHeightMax() {
        if (vheaTable != null) {
            return (vheaTable.getAdvanceHeightMax());
        }
        return 0;
    }

    public int getNumberOfGlyphs() {
        if (maxp != null) {
            return maxp.getNumOfGlyphs();
        }
        return 0;
    }

    public int getUnits_per_em() {
        if (headTable != null) {
            return headTable.getUnitsPerEm();
        }
        return 0;
    }

    @Override
    public int getMaxPoints() {
        if (maxp != null) {
            return maxp.getMaxPoints();
        }
        return 0;
    }

    @Override
    public int getMaxContours() {
        if (maxp != null) {
            return maxp.getMaxContours();
        }
        return 0;
    }

    @Override
    public int getMaxCompositePoints() {
        if (maxp != null) {
            return maxp.getMaxCompositePoints();
        }
        return 0;
    }

    @Override
    public int getMaxCompositeContours() {
        if (maxp != null) {
            return maxp.getMaxCompositeContours();
        }
        return 0;
    }

    @Override
    public int getMaxZones() {
        if (maxp != null) {
            return maxp.getMaxZones();
        }
        return 0;
    }

    @Override
    public int getMaxTwilightPoints() {
        if (maxp != null) {
            return maxp.getMaxTwilightPoints();
        }
        return 0;
    }

    @Override
    public int getMaxStorage() {
        if (maxp != null) {
            return maxp.getMaxStorage();
        }
        return 0;
    }

    @Override
    public int getMaxFunctionDefs() {
        if (maxp != null) {
            return maxp.getMaxFunctionDefs();
        }
        return 0;
    }

    @Override
    public int getMaxInstructionDefs() {
        if (maxp != null) {
            return maxp.getMaxInstructionDefs();
        }
        return 0;
    }

    @Override
    public int getMaxStackElements() {
        if (maxp != null) {
            return maxp.getMaxStackElements();
        }
        return 0;
    }

    @Override
    public int getMaxSizeOfInstructions() {
        if (maxp != null) {
            return maxp.getMaxSizeOfInstructions();
        }
        return 0;
    }

    @Override
    public int getMaxComponentElements() {
        if (maxp != null) {
            return maxp.getMaxComponentElements();
        }
        return 0;
    }

    @Override
    public int getMaxComponentDepth() {
        if (maxp != null) {
            return maxp.getMaxComponentDepth();
        }
        return 0;
    }

    @Override
    public float getAdvanceWidthX(int gID, int pixelsPerem) {
        return (float) ((HorizontalMetric) hmtxTable.gethMetrics().get(gID)).getAdvanceWidth() / getUnits_per_em() * pixelsPerem;
    }

    public TreeMap<Integer, Integer> getGlyphIdDict(EncodingType encoding) {
        Iterator encodingTablesiter = cmapTable.getEncodingTables().iterator();

        CmapSubtable encoding1 = null;
        while (encodingTablesiter.hasNext()) {
            encoding1 = (CmapSubtable) encodingTablesiter.next();
            if (encoding1 != null && encoding1.getEncoding() == encoding) {
                return encoding1.getCharacterCodeToGlyphId();
            }

        }
        return null;
    }

    public int getKern(int charCode1, int charCode2) {
        Iterator kernPairsIter = kernPairs.iterator();

        KernPair kernPair = null;
        while (kernPairsIter.hasNext()) {
            kernPair = (KernPair) kernPairsIter.next();
            if (kernPair != null && kernPair.getLeftGlyphIndex() == charCode1
                    && kernPair.getRightGlyphIndex() == charCode2) {
                return kernPair.getKernValue();
            }
        }
        return 0;
    }

    HashMap<Integer, EncodingType> unicodeEncodings = new HashMap<Integer, EncodingType>() {

        {
            put(0, EncodingType.Unicode_1_0);
            put(1, EncodingType.Unicode_1_1);
            put(2, EncodingType.Unicode_ISO_10646_1993);
            put(3, EncodingType.Unicode_2_0_BMPonly);
            put(4, EncodingType.Unicode_2_0_Full);
            put(5, EncodingType.Unicode_Variation_Sequences);
            put(6, EncodingType.Unicode_full_repertoire);
            put(7, EncodingType.Region);
        }
    };

    HashMap<Integer, EncodingType> macEncodings = new HashMap<Integer, EncodingType>() {

        {
            put(0, EncodingType.Macintosh_Roman);
            put(1, EncodingType.Macintosh_Japanese);
            put(2, EncodingType.Macintosh_Chinese_Traditional);
            put(3, EncodingType.Macintosh_Korean);
            put(4, EncodingType.Macintosh_Arabic);
            put(5, EncodingType.Macintosh_Hebrew);
            put(6, EncodingType.Macintosh_Greek);
            put(7, EncodingType.Macintosh_Russian);
            put(8, EncodingType.Macintosh_RSymbol);
            put(9, EncodingType.Macintosh_Devanagari);
            put(10, EncodingType.Macintosh_Gurmukhi);
            put(11, EncodingType.Macintosh_Gujarati);
            put(12, EncodingType.Macintosh_Oriya);
            put(13, EncodingType.Macintosh_Bengali);
            put(14, EncodingType.Macintosh_Tamil);
            put(15, EncodingType.Macintosh_Telugu);
            put(16, EncodingType.Macintosh_Kannada);
            put(17, EncodingType.Macintosh_Malayalam);
            put(18, EncodingType.Macintosh_Sinhalese);
            put(19, EncodingType.Macintosh_Burmese);
            put(20, EncodingType.Macintosh_Khmer);
            put(21, EncodingType.Macintosh_Thai);
            put(22, EncodingType.Macintosh_Laotian);
            put(23, EncodingType.Macintosh_Georgian);
            put(24, EncodingType.Macintosh_Armenian);
            put(25, EncodingType.Macintosh_Chinese_Simplified);
            put(26, EncodingType.Macintosh_Tibetan);
            put(27, EncodingType.Macintosh_Mongolian);
            put(28, EncodingType.Macintosh_Geez);
            put(29, EncodingType.Macintosh_Slavic);
            put(30, EncodingType.Macintosh_Vietnamese);
            put(31, EncodingType.Macintosh_Sindhi);
            put(32, EncodingType.Uninterpreted);
        }
    };
    HashMap<Integer, EncodingType> windowsEncodings = new HashMap<Integer, EncodingType>() {

        {
            put(0, EncodingType.Microsoft_Symbol);
            put(1, EncodingType.Microsoft_Unicode_BMPonly);
            put(2, EncodingType.Microsoft_ShiftJIS);
            put(3, EncodingType.Microsoft_PRC);
            put(4, EncodingType.Microsoft_Big5);
            put(5, EncodingType.Microsoft_Wansung);
            put(6, EncodingType.Microsoft_Johab);
            put(7, EncodingType.Reserved);
            put(8, EncodingType.Reserved);
            put(9, EncodingType.Reserved);
            put(10, EncodingType.Microsoft_Unicode_Full);
        }
    };

    @Override
    public Font getJavaAWTFont(boolean isEmbedded, boolean installInOSPvtFontCollection, boolean[] isFontInstalledInOS) throws XFEException, IOException {
        return null;
    }

    @Override
    public byte[] getStreamforEmbedding(boolean includeAll, List subsetTable) throws IOException, XFEException {
        return null;
    }

    public int getDescent() {
        return getHorizontalDescent();
    }

    public int getAscent() {
        return getHorizontalAscent();
    }

    public boolean isGlyphAvailable(int charcode, EncodingType encoding) throws XFEException {

        int gID = getGlyphID(charcode, encoding);

        if (gID == 0) {
            return false;
        }

        return true;
    }

    public void close()
            throws IOException {
        if (tableCache != null) {
            tableCache.clear();
        }
        if (sortedMethods != null) {
            sortedMethods = null;
        }
        if (file != null) {
            file.close();
        }
        if (in != null) {
            in.close();
        }
        if (gtsr != null) {
            gtsr.close();
        }
        if (tableNames != null) {
            tableNames = null;
        }
        if (tableDirectory != null) {
            tableDirectory = null;
        }
        if (tableDirectory != null) {
            tableDirectory = null;
        }
        if (cmapTable != null) {
            cmapTable = null;
        }
        if (headTable != null) {
            headTable = null;
        }
        if (hheaTable != null) {
            hheaTable = null;
        }
        if (hmtxTable != null) {
            hmtxTable = null;
        }
        if (maxp != null) {
            maxp = null;
        }
        if (fpgmTable != null) {
            fpgmTable = null;
        }
        if (nameTable != null) {
            nameTable = null;
        }
        if (postTable != null) {
            postTable = null;
        }
        if (os2Table != null) {
            os2Table = null;
        }
        if (cvtTable != null) {
            cvtTable = null;
        }
        if (ltsh != null) {
            ltsh = null;
        }
        if (gaspTable != null) {
            gaspTable = null;
        }
        if (hdmxTable != null) {
            hdmxTable = null;
        }
        if (kernTable != null) {
            kernTable = null;
        }
        if (glyphOffsets != null) {
            glyphOffsets = null;
        }
        if (compositeOutline != null) {
            compositeOutline = null;
        }
        if (prepTable != null) {
            prepTable = null;
        }
        if (pclTable != null) {
            pclTable = null;
        }
        if (vheaTable != null) {
            vheaTable = null;
        }
        if (vmtxTable != null) {
            vmtxTable = null;
        }
        if (simpleGlyph != null) {
            simpleGlyph = null;
        }
        if (typeOfFont != null) {
            typeOfFont = null;
        }
        if (propertyMethods != null) {
            propertyMethods = null;
        }
        if (glyphIdNameMap != null) {
            glyphIdNameMap.clear();
        }
        if (postGlyphNames != null) {
            postGlyphNames = null;
        }
        if (unicodeEncodings != null) {
            unicodeEncodings.clear();
        }
        if (macEncodings != null) {
            macEncodings.clear();
        }
        if (windowsEncodings != null) {
            windowsEncodings.clear();
        }
        if (glyphs != null) {
            glyphs.clear();
        }
        if (kernPairs != null) {
            kernPairs.clear();
        }
        if (supportedEncodings != null) {
            supportedEncodings.clear();
        }
    }

    public FontType getFontType() {
        return typeOfFont;
    }

    public int[] getBBox() {
        if (headTable != null) {
            int BBox[] = {headTable.getxMin(), headTable.getyMin(), headTable.getxMax(), headTable.getyMax()};
            return BBox;
        }
        return new int[]{0, 0, 0, 0};
    }

    public int getGlyphID(String name) {
        Iterator<Map.Entry<Integer, GlyphData>> glyphsiter = glyphs.entrySet().iterator();
        Map.Entry<Integer, GlyphData> glyphsItem = null;
        while (glyphsiter.hasNext()) {
            glyphsItem = glyphsiter.next();
            if (glyphsItem.getValue().getName().equals(name)) {
                return glyphsItem.getKey();
            }
        }
        return 0;
    }

    public int getGlyphID(int charcode, EncodingType encoding) throws XFEException {

        if (encoding == EncodingType.None) {

            List<EncodingType> encodingsarray = this.getSupportedEncodings();

            encoding = encodingsarray.get(0);
        }

        if (cmapTable != null) {

            Iterator encodingTablesiter = cmapTable.getEncodingTables().iterator();

            CmapSubtable encoding1 = null;
            while (encodingTablesiter.hasNext()) {
                encoding1 = (CmapSubtable) encodingTablesiter.next();
                if (encoding1 != null && encoding1.getEncoding() == encoding) {
                    if (encoding1.getCharacterCodeToGlyphId().containsKey(charcode)) {
                        return encoding1.getCharacterCodeToGlyphId().get(charcode);
                    } else {
                        if (encoding == EncodingType.Microsoft_Symbol
                                && (charcode >= 0)
                                && (charcode <= 0x00ff)) {

                            int newCharcode = charcode + 0xF000;

                            if (encoding1.getCharacterCodeToGlyphId().containsKey(newCharcode)) {
                                return encoding1.getCharacterCodeToGlyphId().get(newCharcode);
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    public GlyphData getGlyphInfo(int glyphID) {
        GlyphData glyph;
        if (((glyph = glyphs.get(glyphID)) != null)) {
            return glyph;
        }
        return null;
    }

    public String getGlyphName(int id) {
        GlyphData glyph;
        if (((glyph = glyphs.get(id)) != null)) {
            return glyph.getName();
        }
        return null;
    }

    public String getPostscriptName() {

        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 6) {
                    return nameRecord.getData();
                }
            }
        }
        return null;
    }

    public String getDescription() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 10) {
                    return nameRecord.getData();
                }
            }
        }
        return null;
    }

    public String getCompatibleFullName() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 18) {
                    return nameRecord.getData();
                }
            }
        }
        return null;
    }

    public String getCopyrightNotice() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 0) {
                    return nameRecord.getData();
                }
            }

        }
        return null;
    }

    public void setFullFontName(String fullName) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setVersion(String version) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setPostscriptName(String name) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setFontType(FontType type) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setCopyrightNotice(String copyRight) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setCompatibleFullName(String compatibleFullName) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setTableCount(int tableCount) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setAvailableTables(String[] arrTableNames) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setLicenseDescription(String description) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public String getFullFontName() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 4) {
                    return nameRecord.getData();
                }
            }

        }
        return null;
    }

    public String getFontFamilyName() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 1) {
                    return nameRecord.getData();
                }
            }

        }
        return null;
    }

    public String getFontSubFamilyName() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 2) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public String getUniqueFontIdentifier() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 3) {
                    return nameRecord.getData();
                }
            }

        }
        return null;
    }

    public String getVersion() {
        if (nameTable != null) {

            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 5) {
                    return nameRecord.getData();
                }
            }
        }
        return null;
    }

    public String getManufacturer() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 8) {
                    return nameRecord.getData();
                }
            }
        }
        return null;
    }

    public String getDesigner() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 9) {
                    return nameRecord.getData();
                }
            }

        }
        return null;
    }

    public String getVendorURL() {

        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 11) {
                    return nameRecord.getData();
                }
            }

        }
        return null;
    }

    public String getDesignerURL() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 12) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public String getLicenseDescription() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 13) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public String getLicenseInfoURL() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 14) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public String getPreferredFamily() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 16) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public String getPreferredSubFamily() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 17) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public String getSampleText() {
        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 19) {
                    return nameRecord.getData();
                }
            }

        }
        return null;

    }

    public void setFontFamilyName(String familyName) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setFontSubFamilyName(String subFamilyName) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setUniqueFontIdentifier(String uniqueID) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setManufacturer(String manufacturer) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setDesigner(String designer) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setVendorURL(String vendorURL) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setDesignerURL(String designerURL) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setLicenseInfoURL(String licenceURL) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setPreferredFamily(String preferredFamily) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setPreferredSubFamily(String preferredSubFamily)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setSampleText(String sampleText) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setDescription(String description) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setTrademark(String trademark) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public String getTrademark() {

        if (nameTable != null) {
            Iterator nameTableiter = nameTable.getNameRecords().iterator();

            NameRecord nameRecord = null;

            while (nameTableiter.hasNext()) {
                nameRecord = (NameRecord) nameTableiter.next();
                if (nameRecord != null && (nameRecord.getPlatformID() == 0
                        || nameRecord.getPlatformID() == 3)
                        && nameRecord.getNameID() == 7) {
                    return nameRecord.getData();
                }
            }
        }
        return null;
    }

    public void setBBox(int[] bbox) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setNumberOfGlyphs(int numberOfGlyphs) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setFirstCharIndex(int firstCharIndex) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setLastCharIndex(int fastCharIndex) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setTypoAscender(int typoAscender) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setTypoDescender(int typoDescender) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setTypoLineGap(int typoLineGap) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setWinAscent(int winAscent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setWinDescent(int winDescent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxPoints(int maxPoints) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMaxContours(int maxContours) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMaxCompositePoints(int maxCompositePoints) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMaxCompositeContours(int maxCompositeContours) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxZones(int maxZones) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMaxTwilightPoints(int maxTwilightPoints) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxStorage(int maxStorage) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxFunctionDefs(int maxFunctionDefs) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxInstructionDefs(int maxInstructionDefs)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxStackElements(int maxStackElements) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMaxSizeOfInstructions(int maxSizeOfInstructions)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxComponentElements(int maxComponentElements)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMaxComponentDepth(int maxComponentDepth) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setStrikeoutSize(short strikeoutSize) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setStrikeoutPosition(short strikeoutPosition)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setAvgCharWidth(short avgCharWidth) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setFixedPitch(long fixedPitch) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setUnderlinePosition(short underLinePosition)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setUnderlineThickness(short underlineThickness)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setAdvanceWidthMax(short advanceWidthMax) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMinLeftSideBearing(short minLeftSideBearing)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMinRightSideBearing(short minRightSideBearing)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setXMaxExtent(short xMaxExtent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setAdvanceHeightMax(short advanceHeightMax) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setBBox_xMin(short xMin) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setBBox_yMin(short yMin) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setBBox_xMax(short xMax) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setBBox_yMax(short yMax) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setItalicAngle(double italicAngle) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxMemType42(long maxMemType42) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMinMemType42(long minMemType42) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMinMemType1(long minMemType1) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setMaxMemType1(long maxMemType1) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setHorizontalAscent(short horizontalAscent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setHorizontalDescent(short horizontalDescent)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setHorizontalLineGap(short horizontalLineGap)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setHorizontalCaretSlopeRise() throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setVerticalAscent(short verticalAscent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setVerticalDescent(short verticalDescent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setVerticalLineGap(short verticalLineGap) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setVerticalCaretSlopeRise(short verticalCaretSlopeRise)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setVerticalCaretSlopeRun(short verticalCaretSlopeRun)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setVerticalCaretOffset(short verticalCaretOffset)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMinTopSideBearing(short minTopSideBearing)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setMinBottomSideBearing(short minBottomSideBearing)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setYMaxExtent(short yMaxExtent) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setType(short type) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setSubscriptXSize(short subscriptXSize) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setSubscriptYSize(short subscriptYSize) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setSubscriptXOffset(short subscriptXOffset) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setSubscriptYOffset(short subscriptYOffset) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setSuperscriptXSize(short superscriptXSize) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public short setSuperscriptYSize(short superscriptYSize) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setSuperscriptXOffset(short superscriptXOffset)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setSuperscriptYOffset(short superscriptYOffset)
            throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public void setWeightClass(int weightClass) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    public void setWidthClass(int widthClass) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_String.E("")));
    }

    public FontPropertyInfo getPropertyInfo(int propertyIndex) throws XFEException {
        if (this.propertyMethods == null) {
            this.getPropertyCount();
        }
        Method methodInfo = this.propertyMethods[propertyIndex];
        FontPropertyInfo fontPropInfo = null;
        try {
            fontPropInfo = new FontPropertyInfo(
                    PropertyNames.getString(methodInfo.getName().trim()), methodInfo.getReturnType(),
                    methodInfo.invoke(this, null),
                    PropertyDescriptions.getString(methodInfo.getName().trim()));
        } catch (IllegalArgumentException ex) {
            throw new XFEException(
                    ExceptionMessages.getString(_Arrays.E("")));
        } catch (IllegalAccessException ex) {
            throw new XFEException(
                    ExceptionMessages.getString(_String.E("")));
        } catch (InvocationTargetException ex) {
            throw new XFEException(
                    ExceptionMessages.getString(_Arrays.E("")));
        }

        return fontPropInfo;
    }

    public int getPropertyCount() throws XFEException {
        List<Method> methodList = new ArrayList<Method>();
        try {
            Class aClass = Class.forName("");
            this.propertyMethods = aClass.getDeclaredMethods();

        } catch (SecurityException ex) {
            throw new XFEException(
                    ExceptionMessages.getString(_String.E("")));
        } catch (ClassNotFoundException ex) {
            throw new XFEException(
                    ExceptionMessages.getString(_Arrays.E("")));
        }

        List<Method> properties = new ArrayList<Method>();
        List<Method> methods = new ArrayList<Method>();
        methods.addAll(Arrays.asList(propertyMethods));
        for (int i = 0; i < methods.size(); i++) {
            Method method = methods.get(i);
            if (method.getName().startsWith(_String.E(""))) {
                properties.add(method);
            }

        }
        Collections.sort(properties, new Comparator<Method>() {

            public int compare(Method arg1, Method arg2) {
                return arg1.toString().compareTo(arg2.toString());
            }
        });
        sortedMethods = new Method[properties.size()];
        int count = 0;
        for (Method method : properties) {
            this.sortedMethods[count++] = method;
        }
        propertyMethods = null;
        propertyMethods = new Method[properties.size()];
        count = 0;
        for (Method method : properties) {
            this.propertyMethods[count++] = method;
        }
        return this.propertyMethods.length;
    }

    public void setUnits_per_em(int uints_Per_Em) throws XFEException {
        throw new XFEException(
                ExceptionMessages.getString(_Arrays.E("")));
    }

    private String[] postGlyphNames = new String[]{_String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""), "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), "", "", "", _Arrays.E(""), "", "", "", "", "", "", "", "", "",
            _String.E(""), _Arrays.E(""), "", _String.E(""), "", _Arrays.E(""), _String.E(""), "", "",
            _Arrays.E(""), "", _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""), "",
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E(""), _String.E(""), _Arrays.E(""),
            _String.E(""), _Arrays.E(""), _String.E(""),
            _Arrays.E("")};

    public boolean check(FontDataReader gtsr) throws IOException {
        return this.check(gtsr, 0);
    }

    public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {
        return glyphIdNameMap;
    }

    public static boolean flagBit(int num, int skipIndex) {
        int mask = 1 << skipIndex;
        if ((num & mask) > 0) {
            return true;
        }
        return false;

    }

    public static boolean checkZeroBit(int num, int mask, String message) {
        if (flagBit(num, mask)) {
            return false;
        }
        return true;
    }

    private ArrayList<Integer> leftGlyphIds;
    private ArrayList<Integer> rightGlyphIds;
    LinkedList<KernPair> kernPairs = new LinkedList<KernPair>();

    public List<EncodingType> getSupportedEncodings() {
        supportedEncodings.clear();
        if (this.cmapTable != null) {
            Iterator iter = cmapTable.getEncodingTables().iterator();
            CmapSubtable table = null;
            while (iter.hasNext()) {
                table = (CmapSubtable) iter.next();
                supportedEncodings.add(table.getEncoding());
            }
        }
        return this.supportedEncodings;
    }
    LinkedList<EncodingType> supportedEncodings = new LinkedList<EncodingType>();
}
