package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.lang.Enum_;
import net.sf.retrotranslator.runtime.java.lang._String;
import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

public final class FontType extends Enum_<FontType> {

    public static final FontType TrueType = new FontType("TrueType", 0);
    public static final FontType TrueTypeCollection = new FontType(_String.E(""), 1);
    public static final FontType Type1 = new FontType("Type1", 2);
    public static final FontType CFF = new FontType("", 3);
    public static final FontType OTF = new FontType(IllegalFormatException_.E(""), 4);

    private static final FontType[] VALUES = new FontType[]{TrueType, TrueTypeCollection, Type1, CFF, OTF};

    private FontType(String name, int ordinal) {
        super(name, ordinal);
    }

    public static FontType[] values() {
        return (FontType[]) VALUES.clone();
    }

    public static FontType valueOf(String name) {
        return (FontType) Enum_.valueOf(FontType.class, name);
    }
}
