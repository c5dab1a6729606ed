/*
 * Intersects two lists in place: retainAll removes from comparedList every element not in
 * listToCompare, then returns that same mutated list, and a null on either side gives null.
 */
package com.calrilor.tool.helper;

import java.util.List;

public class ListHelper {

    public static List compareLists(List comparedList, List listToCompare) {
        if (comparedList != null && listToCompare != null) {
            comparedList.retainAll(listToCompare);
            return comparedList;
        }
        return null;
    }
}
