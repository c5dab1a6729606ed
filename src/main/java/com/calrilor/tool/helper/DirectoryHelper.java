package com.calrilor.tool.helper;

import com.calrilor.tool.core.ApplicationSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class contains utlities for messing with the hard-disk file system.
 *
 */
public class DirectoryHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Creates a directory if it not already exists.
     * @param directory
     */
    public static void createDirectoryIfNotExists(String directory) {
        File directoryFile = new File(directory);

        if (!directoryFile.exists()) {
            // mkdirs also creates missing parents. Failure is only logged and not reported to the
            // caller.
            if (directoryFile.mkdirs()) {
                logger.info("Created directory: {}", directoryFile.getAbsolutePath());
            } else {
                logger.error("Can't create directory: {}", directory);
            }
        } else {
            // An existing directory that is not writable is only warned about. It is still used.
            if (!directoryFile.canWrite()) {
                logger.warn("Target directory is not writable: {}", directory);
            }
        }
    }

    /**
     * returns a list of all files that fit the name pattern in the given directory (unsual * and ? matching)
     * @param directoryName name of directory
     * @param extension extension the file should have
     * @return a List of File
     */
    public static Collection<File> getAllFilesThatMatchFilenameExtension(String directoryName, String extension) {
        File directory = new File(directoryName);
        // The second argument is a wildcard pattern such as "*.log", not a bare extension. The
        // null directory filter means subdirectories are not searched.
        return FileUtils.listFiles(directory, new WildcardFileFilter(extension), null);
    }

    /**
     * returns full path of a list of filenames of the LogsDirectory
     * @param filenames list of the filenames
     * @return a List of the Fileenames
     */
    public static List<String> getAbsoluteLogPathFromList(List<String> filenames) {
        List<String> filesAsAbsolutePath = new ArrayList<>();
        for(String filename :filenames) {
            // Joins with "/" whatever separator the logs directory ends with.
            filesAsAbsolutePath.add(ApplicationSettings.getLogsDirectory() +"/"+filename);
        }
        return filesAsAbsolutePath;
    }
}
