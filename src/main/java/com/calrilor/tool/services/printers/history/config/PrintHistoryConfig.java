/*
 * Constants for print history: the files directory suffix below the config directory, the two
 * sort-order keywords, paging defaults, and a retention time and cleanup interval in milliseconds.
 */
package com.calrilor.tool.services.printers.history.config;

import java.io.File;

public class PrintHistoryConfig {
    /**
     * Ends with a separator, so file names can be appended directly once it is joined to the
     * config directory.
     */
    public static final String PRINT_HISTORY_FILE_DIRECTORY_SUFFIX = "printers-history" + File.separator
                                                                     + "files" + File.separator;

    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    public static final long DEFAULT_ITEMS_PER_PAGE = 20;
    public static final String DEFAULT_PAGE_ORDER = "desc";

    // Two weeks in milliseconds
    public static final Long PRINT_HISTORY_ENTRY_EXPIRATION_TIME = 1209600000L;

    // One day in milliseconds
    public static final Long DELETE_OLD_PRINT_HISTORY_ENTRIES_RATE = 86400000L;
}
