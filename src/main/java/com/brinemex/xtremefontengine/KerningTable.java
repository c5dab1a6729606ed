package com.brinemex.xtremefontengine;

class KerningTable {

    public KernPair StartKernPair0 = new KernPair();
    public KernPair StartKernPair1 = new KernPair();
    public KernPair StartKernPair = new KernPair();

    public KerningTable() {
    }
}
