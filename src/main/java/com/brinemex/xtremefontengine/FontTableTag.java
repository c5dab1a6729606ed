package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.lang.Enum_;

final class FontTableTag extends Enum_<FontTableTag> {

    public static final FontTableTag cmap;
    public static final FontTableTag glyf;
    public static final FontTableTag head;
    public static final FontTableTag hhea;
    public static final FontTableTag hmtx;
    public static final FontTableTag loca;
    public static final FontTableTag maxp;
    public static final FontTableTag name;
    public static final FontTableTag post;
    public static final FontTableTag OS2;
    public static final FontTableTag cvt;
    public static final FontTableTag EBDT;
    public static final FontTableTag EBLC;
    public static final FontTableTag EBSC;
    public static final FontTableTag fpgm;
    public static final FontTableTag gasp;
    public static final FontTableTag hdmx;
    public static final FontTableTag kern;
    public static final FontTableTag LTSH;
    public static final FontTableTag prep;
    public static final FontTableTag PCLT;
    public static final FontTableTag VDMX;
    public static final FontTableTag vhea;
    public static final FontTableTag vmtx;
    public static final FontTableTag CFF;
    private static final FontTableTag[] allValues$;

    public static FontTableTag[] values()
    {
        return (FontTableTag[])allValues$.clone();
    }

    public static FontTableTag valueOf(String s)
    {
        return (FontTableTag)Enum_.valueOf(FontTableTag.class, s);
    }

    private FontTableTag(String s, int i)
    {
        super(s, i);
    }

    static 
    {
        cmap = new FontTableTag("cmap", 0);
        glyf = new FontTableTag("", 1);
        head = new FontTableTag("head", 2);
        hhea = new FontTableTag("hhea", 3);
        hmtx = new FontTableTag("", 4);
        loca = new FontTableTag("loca", 5);
        maxp = new FontTableTag("maxp", 6);
        name = new FontTableTag("name", 7);
        post = new FontTableTag("post", 8);
        OS2 = new FontTableTag(FontPropertyInfo.decodeString(""), 9);
        cvt = new FontTableTag(FontFactory.decodeString(""), 10);
        EBDT = new FontTableTag("", 11);
        EBLC = new FontTableTag("", 12);
        EBSC = new FontTableTag("", 13);
        fpgm = new FontTableTag("", 14);
        gasp = new FontTableTag("gasp", 15);
        hdmx = new FontTableTag("", 16);
        kern = new FontTableTag("kern", 17);
        LTSH = new FontTableTag("", 18);
        prep = new FontTableTag("prep", 19);
        PCLT = new FontTableTag("", 20);
        VDMX = new FontTableTag("", 21);
        vhea = new FontTableTag("", 22);
        vmtx = new FontTableTag("", 23);
        CFF = new FontTableTag("", 24);
        allValues$ = (new FontTableTag[] {
            cmap, glyf, head, hhea, hmtx, loca, maxp, name, post, OS2, 
            cvt, EBDT, EBLC, EBSC, fpgm, gasp, hdmx, kern, LTSH, prep, 
            PCLT, VDMX, vhea, vmtx, CFF
        });
    }
}
