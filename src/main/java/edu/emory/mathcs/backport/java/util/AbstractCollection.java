package edu.emory.mathcs.backport.java.util;

import edu.emory.mathcs.backport.java.util.concurrent.helpers.Utils;

public abstract class AbstractCollection extends java.util.AbstractCollection {

    public static String decrypt(final String str) {
        int mask1 = 2 ^ 5;
        int mask1_1 = mask1 << 4;
        int mask1_2 = 4;
        int mask1_3 = mask1_2 << 1;
        int mask1_4 = mask1_1 ^ mask1_3;

        final int len = str.length();
        char[] chars = new char[len];

        int i = len - 1;
        int mask2 = 4 << 4 ^ (2 ^ 5);
        int mask2_1 = 5 << 4;
        int mask2_2 = 2;
        int mask2_3 = mask2_2 << 1;
        int mask2_4 = mask2_1 ^ mask2_3;

        // walk backwards, alternating the two xor masks
        while (i >= 0) {
            chars[i]     = (char) (str.charAt(i--) ^ mask2_4);
            if (i < 0) break;
            chars[i]     = (char) (str.charAt(i--) ^ mask2);
        }

        return new String(chars);
    }

    public static String E(final String str) {
        return str;
    }

    protected AbstractCollection() {
        super();
    }

    public Object[] toArray() {
        return Utils.collectionToArray(this);
    }

    public Object[] toArray(final Object a[]) {
        return Utils.collectionToArray(this, a);
    }
}
