/*
 * Holds a flat set of font metric values as plain fields, each with one getter and one setter.
 * Nothing is computed or validated: every setter stores its argument unchanged, and every getter
 * returns what was last stored. Numeric fields start at zero until set, and no call order is
 * required. The two array fields are shared by reference with callers rather than copied.
 */
package com.brinemex.xtremefontengine;

/**
 * The class and its fields are package-private, so code in the same package can read or write the
 * fields directly; that and the accessors reach the same storage.
 */
final class OS2Table
{
    int version;
    /**
     * Short fields take only short arguments, so a caller holding a larger value must narrow it
     * first; for example, (short) 40000 is stored as 40000 - 65536 = -25536.
     */
    short avgCharWidth;
    int weightClass;
    int widthClass;
    short type;
    short subscriptXSize;
    short subscriptYSize;
    short subscriptXOffset;
    short subscriptYOffset;
    short superscriptXSize;
    short superscriptYSize;
    short superscriptXOffset;
    short superscriptYOffset;
    short strikeoutSize;
    short familyClass;
    short strikeoutPosition;
    /**
     * This starts as ten zeros, but setPanose can replace it with an array of any length or with
     * null, so readers cannot rely on ten entries after a set.
     */
    int[] panose = new int[10];
    /**
     * The four range words here and the two code-page words below are stored whole; callers test
     * individual bits themselves, for example (getUnicodeRange1() & 1L) != 0 for bit 0.
     */
    long unicodeRange1;
    long unicodeRange2;
    long unicodeRange3;
    long unicodeRange4;
    /**
     * This has no initializer of its own; the constructor supplies a four-char array.
     */
    char[] vendID;
    int selection;
    int firstCharIndex;
    int lastCharIndex;
    int typoAscender;
    int typoDescender;
    int typoLineGap;
    int winAscent;
    int winDescent;
    long codePageRange1;
    long codePageRange2;

    public int getWeightClass()
    {
        return weightClass;
    }

    public long getCodePageRange2()
    {
        return codePageRange2;
    }

    /**
     * Any int is accepted, including 0 or negative values, because there is no range check.
     */
    public void setWeightClass(int weightClass)
    {
        this.weightClass = weightClass;
    }

    public void setSuperscriptXOffset(short superscriptXOffset)
    {
        this.superscriptXOffset = superscriptXOffset;
    }

    public int getTypoAscender()
    {
        return typoAscender;
    }

    public void setCodePageRange1(long codePageRange1)
    {
        this.codePageRange1 = codePageRange1;
    }

    public short getSubscriptXSize()
    {
        return subscriptXSize;
    }

    public OS2Table()
    {
        vendID = new char[4];
    }

    public void setUnicodeRange2(long unicodeRange2)
    {
        this.unicodeRange2 = unicodeRange2;
    }

    public short getSuperscriptXOffset()
    {
        return superscriptXOffset;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public int getLastCharIndex()
    {
        return lastCharIndex;
    }

    public int getTypoLineGap()
    {
        return typoLineGap;
    }

    public void setSelection(int selection)
    {
        this.selection = selection;
    }

    public short getSubscriptXOffset()
    {
        return subscriptXOffset;
    }

    public long getUnicodeRange3()
    {
        return unicodeRange3;
    }

    public void setFamilyClass(short familyClass)
    {
        this.familyClass = familyClass;
    }

    public short getSuperscriptYOffset()
    {
        return superscriptYOffset;
    }

    public void setSuperscriptXSize(short superscriptXSize)
    {
        this.superscriptXSize = superscriptXSize;
    }

    public void setType(short type)
    {
        this.type = type;
    }

    public short getStrikeoutPosition()
    {
        return strikeoutPosition;
    }

    public short getStrikeoutSize()
    {
        return strikeoutSize;
    }

    public short getSuperscriptXSize()
    {
        return superscriptXSize;
    }

    public void setUnicodeRange3(long unicodeRange3)
    {
        this.unicodeRange3 = unicodeRange3;
    }

    public int getTypoDescender()
    {
        return typoDescender;
    }

    public short getAvgCharWidth()
    {
        return avgCharWidth;
    }

    public void setSubscriptXOffset(short subscriptXOffset)
    {
        this.subscriptXOffset = subscriptXOffset;
    }

    public void setFirstCharIndex(int firstCharIndex)
    {
        this.firstCharIndex = firstCharIndex;
    }

    public void setSubscriptYOffset(short subscriptYOffset)
    {
        this.subscriptYOffset = subscriptYOffset;
    }

    public int getWinAscent()
    {
        return winAscent;
    }

    /**
     * The reference is stored, not copied, so later writes by the caller into that array show up
     * through getPanose.
     */
    public void setPanose(int[] panose)
    {
        this.panose = panose;
    }

    public void setSuperscriptYSize(short superscriptYSize)
    {
        this.superscriptYSize = superscriptYSize;
    }

    public int getFirstCharIndex()
    {
        return firstCharIndex;
    }

    public long getUnicodeRange4()
    {
        return unicodeRange4;
    }

    public void setWidthClass(int widthClass)
    {
        this.widthClass = widthClass;
    }

    public long getCodePageRange1()
    {
        return codePageRange1;
    }

    /**
     * This returns the internal array itself, so writing into the result changes this table's
     * stored values.
     */
    public int[] getPanose()
    {
        return panose;
    }

    public short getType()
    {
        return type;
    }

    public long getUnicodeRange1()
    {
        return unicodeRange1;
    }

    public void setStrikeoutPosition(short strikeoutPosition)
    {
        this.strikeoutPosition = strikeoutPosition;
    }

    public void setStrikeoutSize(short strikeoutSize)
    {
        this.strikeoutSize = strikeoutSize;
    }

    public void setTypoDescender(int typoDescender)
    {
        this.typoDescender = typoDescender;
    }

    public void setTypoLineGap(int typoLineGap)
    {
        this.typoLineGap = typoLineGap;
    }

    /**
     * The value is stored exactly as given, with no sign change, so whatever sign convention the
     * caller uses is kept.
     */
    public void setWinDescent(int winDescent)
    {
        this.winDescent = winDescent;
    }

    /**
     * The reference is stored without a length check, so a later getVendID may return an array
     * that is not four chars long, or null.
     */
    public void setVendID(char[] vendID)
    {
        this.vendID = vendID;
    }

    public int getWidthClass()
    {
        return widthClass;
    }

    public short getFamilyClass()
    {
        return familyClass;
    }

    public void setAvgCharWidth(short avgCharWidth)
    {
        this.avgCharWidth = avgCharWidth;
    }

    public void setSubscriptXSize(short subscriptXSize)
    {
        this.subscriptXSize = subscriptXSize;
    }

    public int getSelection()
    {
        return selection;
    }

    public void setSuperscriptYOffset(short superscriptYOffset)
    {
        this.superscriptYOffset = superscriptYOffset;
    }

    public short getSuperscriptYSize()
    {
        return superscriptYSize;
    }

    public void setWinAscent(int winAscent)
    {
        this.winAscent = winAscent;
    }

    public short getSubscriptYSize()
    {
        return subscriptYSize;
    }

    /**
     * This returns the internal array itself, not a copy, so edits to the result alter this table.
     */
    public char[] getVendID()
    {
        return vendID;
    }

    public void setUnicodeRange4(long unicodeRange4)
    {
        this.unicodeRange4 = unicodeRange4;
    }

    public int getVersion()
    {
        return version;
    }

    public void setLastCharIndex(int lastCharIndex)
    {
        this.lastCharIndex = lastCharIndex;
    }

    public void setCodePageRange2(long codePageRange2)
    {
        this.codePageRange2 = codePageRange2;
    }

    public void setUnicodeRange1(long unicodeRange1)
    {
        this.unicodeRange1 = unicodeRange1;
    }

    public short getSubscriptYOffset()
    {
        return subscriptYOffset;
    }

    public long getUnicodeRange2()
    {
        return unicodeRange2;
    }

    public void setSubscriptYSize(short subscriptYSize)
    {
        this.subscriptYSize = subscriptYSize;
    }

    public void setTypoAscender(int typoAscender)
    {
        this.typoAscender = typoAscender;
    }

    public int getWinDescent()
    {
        return winDescent;
    }
}
