package com.brinemex.xtremefontengine;

class KerningTable {

    public KernSubtable StartKernPair0 = new KernSubtable();
    public KernSubtable StartKernPair1 = new KernSubtable();
    public KernSubtable StartKernPair = new KernSubtable();

    public KerningTable() {
    }
}
