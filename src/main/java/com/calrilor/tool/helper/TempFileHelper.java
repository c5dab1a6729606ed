package com.calrilor.tool.helper;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.services.files.helper.TempFileNameHelper;

import java.io.InputStream;

/**
 * Writes uploaded or downloaded streams into the download temp directory.
 */
public class TempFileHelper {

    /**
     * Stores a temp file to the temp folder and returns its file path.
     *
     * @param tempFile The temp file as an {@link InputStream}
     * @param tempFileFileExtention The file extension of the temp file
     * @return The file path of the temp file
     */
    public static String storeTempFileAndGetFilePath(InputStream tempFile, String tempFileFileExtention) {
        // The name is generated, and the path is computed before storing, so it matches the path
        // FileStoringHelper builds from the same parts.
        String tempFileDirectory = ApplicationSettings.getDownloadTempPath();
        String tempFileName = TempFileNameHelper.generateTempFileName();
        String tempFileFilePath = FileHelper.getFilePath(tempFileDirectory, tempFileName, tempFileFileExtention);
        boolean storedFileSuccessfully = FileStoringHelper.storeInputStreamToFile(tempFileDirectory, tempFileName, tempFileFileExtention, tempFile);
        // Returns null when the store fails.
        if (storedFileSuccessfully) {
            return tempFileFilePath;
        }
        return null;
    }
}
