/*
 * Builds unique temporary file names from a random UUID followed by "_temp_" and a suffix, for
 * example a UUID followed by _temp_1 with the default; a null Integer suffix becomes the text
 * "null" through string concatenation.
 */
package com.calrilor.tool.services.files.helper;

import java.util.UUID;

public class TempFileNameHelper {

    public static final String DEFAULT_TEMP_FILE_SUFFIX = "1";

    public static String generateTempFileName(String tempFileSuffix) {
        String uuid = UUID.randomUUID().toString();
        return uuid + "_temp_" + tempFileSuffix;
    }

    public static String generateTempFileName() {
        return generateTempFileName(DEFAULT_TEMP_FILE_SUFFIX);
    }

    public static String generateTempFileName(Integer tempFileNumberSuffix) {
        String tempFileSuffixAsString = tempFileNumberSuffix + "";
        return generateTempFileName(tempFileSuffixAsString);
    }
}
