package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

class CharSidPair {
    protected CharSidPair(int code, int sid){
        this.code = code;
        this.sid = sid;
    }
    
    int code;
    int sid;
    
    public String toString(){
        return FontFactory.decodeString("")+code+IllegalFormatException_.E("")+sid+ "";
    }

    public int getCode() {
        return code;
    }

    public int getSID() {
        return sid;
    }
}
