/*
 * Pure paging arithmetic for the print history view. Entries are numbered from 1 and pages from 1.
 * For a given total count and page size, these methods give the last page number, whether a page
 * is the last one, and which entry numbers a page shows. Results are clamped to the total count.
 */
package com.calrilor.tool.services.printers.history.helper;

import com.calrilor.tool.helper.LongHelper;

public class PrintHistoryCalculationHelper {
    public static Long calculateLastPageNumber(Long totalNumberOfEntries, Long itemsPerPage) {
        // A null total or page size gives 0. With 0 entries, (0 - 1) / 20 truncates to 0 in Java,
        // so page 1 is still reported as the last page.
        Long lastPageNumber = 0L;
        if ((totalNumberOfEntries != null) && (itemsPerPage != null)) {
            // Counts the full pages before the last entry, so 45 entries at 20 per page give 2 here
            // and 3 is returned, 40 entries give 1 and 2.
            long numberOfPagesLong = (totalNumberOfEntries - 1) / itemsPerPage;
            Long numberOfPagesInteger = LongHelper.getRoundedLong(numberOfPagesLong);
            lastPageNumber = numberOfPagesInteger + 1;
        }
        return lastPageNumber;
    }

    /**
     * Page 3 at 20 per page gives (3 - 1) * 20 + 1 = 41, which stands with 45 entries. Page 4
     * gives 61 and is clamped to 45. Any null argument leaves 0.
     */
    public static Long calculateFirstEntryPerPageNumber(Long totalNumberOfEntries, Long numberOfPage, Long itemsPerPage) {
        Long firstEntryPerPageNumber = 0L;
        if ((numberOfPage != null) && (itemsPerPage != null)) {
            Long calculatedFirstEntryPerPageNumber = (numberOfPage - 1) * itemsPerPage + 1;
            if ((calculatedFirstEntryPerPageNumber != null) && (totalNumberOfEntries != null)) {
                if (calculatedFirstEntryPerPageNumber <= totalNumberOfEntries) {
                    firstEntryPerPageNumber = calculatedFirstEntryPerPageNumber;
                } else {
                    firstEntryPerPageNumber = totalNumberOfEntries;
                }
            }
        }

        return firstEntryPerPageNumber;
    }

    /**
     * Page 3 at 20 per page gives 60, clamped to 45 when only 45 entries exist. Any null argument
     * leaves 0.
     */
    public static Long calculateLastEntryPerPageNumber(Long totalNumberOfEntries, Long numberOfPage, Long itemsPerPage) {
        Long lastEntryNumber = 0L;
        if ((numberOfPage != null) && (itemsPerPage != null)) {
            Long calculatedLastEntryPerPageNumber = numberOfPage * itemsPerPage;
            if ((calculatedLastEntryPerPageNumber != null) && (totalNumberOfEntries != null)) {
                if (calculatedLastEntryPerPageNumber <= totalNumberOfEntries) {
                    lastEntryNumber = calculatedLastEntryPerPageNumber;
                } else {
                    lastEntryNumber = totalNumberOfEntries;
                }
            }
        }

        return lastEntryNumber;
    }

    public static Boolean calculateIsLastPage(Long currentPageNumber, Long lastPageNumber) {
        Boolean isLastPage = LongHelper.isEqual(currentPageNumber, lastPageNumber);
        return isLastPage;
    }
}
