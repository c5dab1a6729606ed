/*
 * Holds one gasp range record as two plain ints, a maximum ppem and its behavior value, written
 * and read through accessors with no checks.
 */
package com.brinemex.xtremefontengine;

/**
* This class holds the value for the GaspRange array .
*/
final class GaspRange {

    int rangeMaxPPEM;

    int rangeGaspBehavior;

    public int getRangeMaxPPEM() {
        return rangeMaxPPEM;
    }

    public int getRangeGaspBehavior() {
        return rangeGaspBehavior;
    }

    public void setRangeGaspBehavior(int rangeGaspBehavior) {
        this.rangeGaspBehavior = rangeGaspBehavior;
    }

    public void setRangeMaxPPEM(int rangeMaxPPEM) {
        this.rangeMaxPPEM = rangeMaxPPEM;
    }


}
