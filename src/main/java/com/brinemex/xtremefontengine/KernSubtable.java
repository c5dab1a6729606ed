/*
 * Groups kerning data as five separate LinkedLists of KerningPair plus a start count and a
 * direction value. The constructor fills every list with an empty one, so getters return non-null
 * until a setter or a direct field write stores null. The fields are public, so code can bypass
 * the accessors, and getters return the live list, not a copy.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

/**
 * This Class holds the Kerning data
 */
class KernSubtable {

    /**
     * Each list field's setter replaces the list rather than merging into it, and the old list is
     * dropped.
     */
    public LinkedList<KerningPair> KPHList;

    public LinkedList<KerningPair> KPXList;

    public LinkedList<KerningPair> KPYList;

    public LinkedList<KerningPair> KernPairList;

    /**
     * Start KernPair count of this subtable.
     */
    public int StartKernPaircount;


    /**
     * List of Kerning Pairs
     *
     */
    public LinkedList<KerningPair> KPList;

    /**
     * Direction
     */
    public int Direction;

    public LinkedList<KerningPair> getKPYList() {
        return KPYList;
    }

    public LinkedList<KerningPair> getKPList() {
        return KPList;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public LinkedList<KerningPair> getKPXList() {
        return KPXList;
    }

    public LinkedList<KerningPair> getKernPairList() {
        return KernPairList;
    }

    public int getStartKernPaircount() {
        return StartKernPaircount;
    }

    public int getDirection() {
        return Direction;
    }

    /**
     * Allocates all five lists up front. StartKernPaircount and Direction stay 0 until set.
     */
    public KernSubtable() {
        KPList = new LinkedList<KerningPair>();
        KPHList = new LinkedList<KerningPair>();
        KPXList = new LinkedList<KerningPair>();
        KPYList = new LinkedList<KerningPair>();
        KernPairList = new LinkedList<KerningPair>();

    }

    public void setKPYList(LinkedList<KerningPair> KPYlist) {
        this.KPYList = KPYlist;
    }

    public void setKPXList(LinkedList<KerningPair> KPXlist) {
        this.KPXList = KPXlist;
    }

    /**
     * Stores the value as given, with no range check, so negative counts are accepted.
     */
    public void setStartKernPaircount(int startKernPaircount) {
        StartKernPaircount = startKernPaircount;
    }

    public void setKPHList(LinkedList<KerningPair> KPHlist) {
        this.KPHList = KPHlist;
    }

    public LinkedList<KerningPair> getKPHList() {
        return KPHList;
    }

    public void setKernPairList(LinkedList<KerningPair> kernPairlist) {
        this.KernPairList = kernPairlist;
    }

    public void setKPList(LinkedList<KerningPair> KPlist) {
        this.KPList = KPlist;
    }
}
