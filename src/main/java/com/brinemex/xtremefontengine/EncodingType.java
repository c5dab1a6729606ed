package com.brinemex.xtremefontengine;

import edu.emory.mathcs.backport.java.util.AbstractCollection;
import net.sf.retrotranslator.runtime.java.lang.Enum_;

public final class EncodingType extends Enum_<EncodingType> {

    public static final EncodingType Unicode_1_0 = new EncodingType(FontFactory.decodeString(""), 0);
    public static final EncodingType Unicode_1_1 = new EncodingType(AbstractCollection.E(""), 1);
    public static final EncodingType Unicode_ISO_10646_1993 = new EncodingType(FontFactory.decodeString(""), 2);
    public static final EncodingType Unicode_2_0_BMPonly = new EncodingType(AbstractCollection.E(""), 3);
    public static final EncodingType Unicode_2_0_Full = new EncodingType(FontFactory.decodeString(""), 4);

    public static final EncodingType Macintosh_Roman = new EncodingType(AbstractCollection.E(""), 5);
    public static final EncodingType Macintosh_Japanese = new EncodingType(FontFactory.decodeString(""), 6);
    public static final EncodingType Macintosh_Chinese_Traditional = new EncodingType(AbstractCollection.E(""), 7);
    public static final EncodingType Macintosh_Korean = new EncodingType(FontFactory.decodeString(""), 8);
    public static final EncodingType Macintosh_Arabic = new EncodingType(AbstractCollection.E(""), 9);
    public static final EncodingType Macintosh_Hebrew = new EncodingType(FontFactory.decodeString(""), 10);
    public static final EncodingType Macintosh_Greek = new EncodingType(AbstractCollection.E(""), 11);
    public static final EncodingType Macintosh_Russian = new EncodingType(FontFactory.decodeString(""), 12);
    public static final EncodingType Macintosh_RSymbol = new EncodingType(AbstractCollection.E(""), 13);
    public static final EncodingType Macintosh_Devanagari = new EncodingType(FontFactory.decodeString(""), 14);
    public static final EncodingType Macintosh_Gurmukhi = new EncodingType(AbstractCollection.E(""), 15);
    public static final EncodingType Macintosh_Gujarati = new EncodingType(FontFactory.decodeString(""), 16);
    public static final EncodingType Macintosh_Oriya = new EncodingType(AbstractCollection.E(""), 17);
    public static final EncodingType Macintosh_Bengali = new EncodingType(FontFactory.decodeString(""), 18);
    public static final EncodingType Macintosh_Tamil = new EncodingType(AbstractCollection.E(""), 19);
    public static final EncodingType Macintosh_Telugu = new EncodingType(FontFactory.decodeString(""), 20);
    public static final EncodingType Macintosh_Kannada = new EncodingType(AbstractCollection.E(""), 21);
    public static final EncodingType Macintosh_Malayalam = new EncodingType(FontFactory.decodeString(""), 22);
    public static final EncodingType Macintosh_Sinhalese = new EncodingType(AbstractCollection.E(""), 23);
    public static final EncodingType Macintosh_Burmese = new EncodingType(FontFactory.decodeString(""), 24);
    public static final EncodingType Macintosh_Khmer = new EncodingType(AbstractCollection.E(""), 25);
    public static final EncodingType Macintosh_Thai = new EncodingType(FontFactory.decodeString(""), 26);
    public static final EncodingType Macintosh_Laotian = new EncodingType(AbstractCollection.E(""), 27);
    public static final EncodingType Macintosh_Georgian = new EncodingType(FontFactory.decodeString(""), 28);
    public static final EncodingType Macintosh_Armenian = new EncodingType(AbstractCollection.E(""), 29);
    public static final EncodingType Macintosh_Chinese_Simplified = new EncodingType(FontFactory.decodeString(""), 30);
    public static final EncodingType Macintosh_Tibetan = new EncodingType(AbstractCollection.E(""), 31);
    public static final EncodingType Macintosh_Mongolian = new EncodingType(FontFactory.decodeString(""), 32);
    public static final EncodingType Macintosh_Geez = new EncodingType(AbstractCollection.E(""), 33);
    public static final EncodingType Macintosh_Slavic = new EncodingType(FontFactory.decodeString(""), 34);
    public static final EncodingType Macintosh_Vietnamese = new EncodingType(AbstractCollection.E(""), 35);
    public static final EncodingType Macintosh_Sindhi = new EncodingType(FontFactory.decodeString(""), 36);

    public static final EncodingType Microsoft_Symbol = new EncodingType(AbstractCollection.E(""), 37);
    public static final EncodingType Microsoft_Unicode_BMPonly = new EncodingType(FontFactory.decodeString(""), 38);
    public static final EncodingType Microsoft_ShiftJIS = new EncodingType(AbstractCollection.E(""), 39);
    public static final EncodingType Microsoft_PRC = new EncodingType(FontFactory.decodeString(""), 40);
    public static final EncodingType Microsoft_Big5 = new EncodingType(AbstractCollection.E(""), 41);
    public static final EncodingType Microsoft_Wansung = new EncodingType(FontFactory.decodeString(""), 42);
    public static final EncodingType Microsoft_Johab = new EncodingType(AbstractCollection.E(""), 43);
    public static final EncodingType Microsoft_Unicode_Full = new EncodingType(FontFactory.decodeString(""), 44);


    public static final EncodingType Standard = new EncodingType(AbstractCollection.E(""), 45);
    public static final EncodingType Expert = new EncodingType(FontFactory.decodeString(""), 46);

    public static final EncodingType None = new EncodingType("", 47);

    public static final EncodingType Unicode_Variation_Sequences = new EncodingType("Unicode_Variation_Sequences", 48);
    public static final EncodingType Unicode_full_repertoire = new EncodingType("Unicode_full_repertoire", 49);
    public static final EncodingType Region = new EncodingType("Region", 50);
    public static final EncodingType Uninterpreted = new EncodingType("Uninterpreted", 51);
    public static final EncodingType Reserved = new EncodingType("Reserved", 52);

    private static final EncodingType[] VALUES = new EncodingType[]{Unicode_1_0, Unicode_1_1, Unicode_ISO_10646_1993,
            Unicode_2_0_BMPonly, Unicode_2_0_Full,
            Macintosh_Roman, Macintosh_Japanese, Macintosh_Chinese_Traditional, Macintosh_Korean, Macintosh_Arabic,
            Macintosh_Hebrew, Macintosh_Greek, Macintosh_Russian, Macintosh_RSymbol, Macintosh_Devanagari,
            Macintosh_Gurmukhi, Macintosh_Gujarati, Macintosh_Oriya, Macintosh_Bengali, Macintosh_Tamil,
            Macintosh_Telugu, Macintosh_Kannada, Macintosh_Malayalam, Macintosh_Sinhalese, Macintosh_Burmese,
            Macintosh_Khmer, Macintosh_Thai, Macintosh_Laotian, Macintosh_Georgian, Macintosh_Armenian,
            Macintosh_Chinese_Simplified, Macintosh_Tibetan, Macintosh_Mongolian, Macintosh_Geez, Macintosh_Slavic,
            Macintosh_Vietnamese, Macintosh_Sindhi, Microsoft_Symbol, Microsoft_Unicode_BMPonly, Microsoft_ShiftJIS,
            Microsoft_PRC, Microsoft_Big5, Microsoft_Wansung, Microsoft_Johab, Microsoft_Unicode_Full, Standard,
            Expert, None, Unicode_Variation_Sequences, Unicode_full_repertoire, Region, Uninterpreted, Reserved};

    private EncodingType(String name, int ordinal) {
        super(name, ordinal);
    }

    public static EncodingType[] values() {
        return (EncodingType[]) VALUES.clone();
    }

    public static EncodingType valueOf(String name) {
        return (EncodingType) Enum_.valueOf(EncodingType.class, name);
    }
}
