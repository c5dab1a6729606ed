/*
 * Reads the operating system version and compares dotted version strings. compareVersions splits
 * both strings on dots and skips the equal leading parts. It compares the first differing part by
 * its number and, when the numbers tie, by its letters; when one string runs out first, the part
 * counts decide. A part that cannot be read makes the result null, which isFirstVersionHigher
 * turns into the caller's fallback.
 */
package com.calrilor.tool.api.helper;

import com.calrilor.tool.helper.IntegerHelper;
import com.calrilor.tool.helper.StringHelper;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemUtils;

public class VersionHelper {

    //region Methods

    /**
     * If on windows this code tries to run the cmd command "ver" to get the proper osVersion.
     * If this fails or if the os is not windows we use the apache system utils method to get the osVersion
     * @return os version
     */
    public static String getOsVersion()
    {
        if(SystemUtils.IS_OS_WINDOWS)
        {
            try
            {
                // Runs the Windows ver command and reads its output with the platform default
                // charset.
                Process proc = Runtime.getRuntime().exec(new String[] { "cmd", "/c", "ver" });

                String output;
                try
                {
                    output = IOUtils.toString(proc.getInputStream(), Charset.defaultCharset());
                }
                finally
                {
                    // The streams are closed and the process destroyed even if reading the output
                    // throws.
                    IOUtils.closeQuietly(proc.getInputStream());
                    IOUtils.closeQuietly(proc.getOutputStream());
                    IOUtils.closeQuietly(proc.getErrorStream());
                    proc.destroy();
                }

                // Captures the text between "[Version " and the closing bracket of the ver output.
                Pattern pattern = Pattern.compile("\\[Version\\ (.+)\\]");
                Matcher matcher = pattern.matcher(output);

                if(matcher.find())
                {
                    String value = matcher.group(1);

                    if((value != null) && (!value.isEmpty()))
                    {
                        return value;
                    }
                }
            }
            catch (Exception ignored) { }
        }

        // Reached when not on Windows, when the command throws, or when no non-empty match is
        // found.
        return SystemUtils.OS_VERSION;
    }

    public static Boolean isFirstVersionHigher(String firstVersion, String secondVersion, Boolean fallbackValue)
    {
        Integer versionCompareSignum = compareVersions(firstVersion, secondVersion);

        if(versionCompareSignum == null) {
            return fallbackValue;
        }

        // Only a positive result counts as higher; equal versions give 0 and return false.
        if(versionCompareSignum >= 1)
        {
            return true;
        }

        return false;
    }

    public static Integer compareVersions(String firstVersion, String secondVersion)
    {
        // Null input yields null instead of an exception, so callers can fall back to a default.
        if((firstVersion == null) || (secondVersion == null)) {
            return null;
        }

        String[] partsOfFirstVersion = firstVersion.split("\\.");
        String[] partsOfSecondVersion = secondVersion.split("\\.");

        int indexOfFirstNonEqualPart;

        // Advances while both arrays have a part at the index and those parts are equal as
        // strings. Afterwards the index marks the first differing part or the end of the shorter
        // array. For "1.2.5" against "1.2.7" it stops at index 2.
        for(indexOfFirstNonEqualPart = 0;
            ((indexOfFirstNonEqualPart < partsOfFirstVersion.length) &&
                (indexOfFirstNonEqualPart < partsOfSecondVersion.length) &&
                (partsOfFirstVersion[indexOfFirstNonEqualPart].equals(partsOfSecondVersion[indexOfFirstNonEqualPart])));
            indexOfFirstNonEqualPart++);

        // Both arrays have a part at the index only when a real difference was found; otherwise
        // one string is a prefix of the other.
        if(
            (indexOfFirstNonEqualPart < partsOfFirstVersion.length) &&
            (indexOfFirstNonEqualPart < partsOfSecondVersion.length)
        )
        {
            Integer compareVersionPartsSignum = compareVersionParts(partsOfFirstVersion[indexOfFirstNonEqualPart], partsOfSecondVersion[indexOfFirstNonEqualPart]);
            return compareVersionPartsSignum;
        }

        // Example: "1.2" against "1.2.0" stops at index 2, the end of the first array, so part
        // counts 2 and 3 decide and the result is negative; identical strings give 0.
        Integer compareVersionLengthsSignum = compareVersionLengths(partsOfFirstVersion, partsOfSecondVersion);
        return compareVersionLengthsSignum;
    }

    private static Integer compareVersionParts(String firstVersionPart, String secondVersionPart)
    {
        String firstNotEqualPartOfFirstVersion = firstVersionPart;
        String firstNotEqualPartOfSecondVersion = secondVersionPart;

        Integer versionNumberSignum = compareVersionNumberPart(
            firstNotEqualPartOfFirstVersion,
            firstNotEqualPartOfSecondVersion
        );

        // If either part yields no integer, the whole comparison is unknown.
        if(versionNumberSignum == null)
        {
            return null;
        }
        else if(versionNumberSignum == 0)
        {
            // Equal numbers fall through to comparing the letters of the two parts.
            Integer versionStringSignum = compareVersionStringPart(
                firstNotEqualPartOfFirstVersion,
                firstNotEqualPartOfSecondVersion
            );

            return versionStringSignum;
        }

        return versionNumberSignum;
    }

    private static Integer compareVersionNumberPart(String firstNotEqualPartOfFirstVersion, String firstNotEqualPartOfSecondVersion)
    {
        Integer firstNotEqualPartIntOfFirstVersion = IntegerHelper.getExtractedInteger(firstNotEqualPartOfFirstVersion, null);
        Integer firstNotEqualPartIntOfSecondVersion = IntegerHelper.getExtractedInteger(firstNotEqualPartOfSecondVersion, null);

        // When either extraction returns null, the numeric comparison reports null.
        if((firstNotEqualPartIntOfFirstVersion == null) || (firstNotEqualPartIntOfSecondVersion == null)) {
            return null;
        }

        Integer compareVersionNumberSignum = firstNotEqualPartIntOfFirstVersion.compareTo(firstNotEqualPartIntOfSecondVersion);
        return compareVersionNumberSignum;
    }

    private static Integer compareVersionStringPart(String firstNotEqualPartOfFirstVersion, String firstNotEqualPartOfSecondVersion)
    {
        String firstNotEqualPartStringOfFirstVersion = StringHelper.getNormalLettersFromString(firstNotEqualPartOfFirstVersion, null);
        String firstNotEqualPartStringOfSecondVersion = StringHelper.getNormalLettersFromString(firstNotEqualPartOfSecondVersion, null);

        if((firstNotEqualPartOfFirstVersion == null) || (firstNotEqualPartStringOfSecondVersion == null)) {
            return null;
        }

        boolean firstVersionHasNoString = firstNotEqualPartStringOfFirstVersion.equals("");
        boolean secondVersionHasNoString = firstNotEqualPartStringOfSecondVersion.equals("");

        // A part without letters ranks above one with letters: a first part without letters
        // against a second with letters gives +1, and the reverse gives -1.
        if(firstVersionHasNoString && !secondVersionHasNoString) {
            return +1;
        } else if(!firstVersionHasNoString && secondVersionHasNoString) {
            return -1;
        }

        // When both parts have letters, they are ordered lexicographically and the result is
        // reduced to -1, 0 or 1.
        int comparisionResult = firstNotEqualPartStringOfFirstVersion.compareTo(firstNotEqualPartStringOfSecondVersion);
        return Integer.signum(comparisionResult);
    }

    private static Integer compareVersionLengths(String[] partsOfFirstVersion, String[] partsOfSecondVersion)
    {
        Integer numberOfPartOfFirstVersion = partsOfFirstVersion.length;
        Integer numberOfPartOfSecondVersion = partsOfSecondVersion.length;

        // More parts ranks higher; this is reached only when all shared parts are equal.
        return numberOfPartOfFirstVersion.compareTo(numberOfPartOfSecondVersion);
    }

    //endregion
}
