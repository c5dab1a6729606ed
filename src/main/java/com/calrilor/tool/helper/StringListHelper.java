/*
 * Joins two string lists into a new ArrayList, first list then second, skipping a null list.
 * Duplicates are kept and neither input is changed.
 */
package com.calrilor.tool.helper;

import java.util.ArrayList;
import java.util.List;

public class StringListHelper {

    public static List<String> combineTwoLists(List<String> firstList, List<String> secondList) {
        List<String> completeList = new ArrayList<>();
        if (firstList != null) {
            completeList.addAll(firstList);
        }
        if (secondList != null) {
            completeList.addAll(secondList);
        }
        return completeList;
    }
}
