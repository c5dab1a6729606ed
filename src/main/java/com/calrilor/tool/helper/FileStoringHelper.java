/*
 * Writes content given as a Base64 string, a plain string or an input stream to a file. Each of
 * the three methods turns its input into a byte array and passes it to storeByteArrayToFile. That
 * method builds the file path, creates the directory, checks access and writes the bytes. Success
 * is reported as a boolean, and failures inside storeByteArrayToFile are logged rather than
 * thrown.
 */
package com.calrilor.tool.helper;

import com.calrilor.tool.core.ApplicationSettings;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileStoringHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    public static boolean storeBase64StringToFile(String content, String fileDirectory, String fileName, String fileExtension) {
        // Any null argument gives false before decoding starts, so the Base64 helper is never
        // called with null.
        if (content == null || fileDirectory == null || fileName == null || fileExtension == null) {
            return false;
        }
        // Get byte array from string
        byte[] contentAsBytes = Base64Helper.getByteArrayFromBase64String(content);
        // Store file to directory
        return storeByteArrayToFile(fileDirectory, fileName, fileExtension, contentAsBytes);
    }

    /**
     * getBytes() uses the JVM's default charset, so the bytes written for non-ASCII text depend on
     * the platform encoding.
     */
    public static boolean storeStringToFile(String fileDirectory, String fileName, String fileExtension, String fileContent) {
        // Get byte array from string
        byte[] contentAsBytes = fileContent.getBytes();
        // Store file to directory
        return storeByteArrayToFile(fileDirectory, fileName, fileExtension, contentAsBytes);
    }

    /**
     * The whole stream is read into one byte array in memory before anything is written.
     */
    public static boolean storeInputStreamToFile(String fileDirectory, String fileName, String fileExtension, InputStream fileContentAsInputStream) {
        // Get byte array from input stream
        byte[] contentAsBytes = InputStreamHelper.getByteArrayFromInputStream(fileContentAsInputStream);
        // Store file to directory
        return storeByteArrayToFile(fileDirectory, fileName, fileExtension, contentAsBytes);
    }

    /**
     * A null or empty directory is logged and gives false without touching the disk. A null
     * extension or byte array throws inside the try and so also gives false.
     */
    public static boolean storeByteArrayToFile(String fileDirectory, String fileName, String fileExtension, byte[] contentAsBytes) {
        if (fileDirectory == null || fileDirectory.isEmpty()) {
            logger.error("There was no directory given!");
            return false;
        }

        try {
            // Ensure that the directory exists
            Path directory = Files.createDirectories(Paths.get(fileDirectory));
            // Adds the dot only when it is missing, so "pdf" and ".pdf" both give "name.pdf".
            fileExtension = fileExtension.startsWith(".") ? fileExtension : "." + fileExtension;
            Path file = Paths.get(fileDirectory, fileName + fileExtension);

            // The access check runs after createDirectories, so the directory already exists even
            // when this branch returns false.
            boolean fileCouldBeRead = ApplicationSettings.checkDirectoryAccessibility(directory);
            if (!fileCouldBeRead) {
                return false;
            }
            // Write the file to the directory
            Path newFile = Files.write(file, contentAsBytes);

            // Show file size
            logger.info("Wrote file to '{}' (Size: {})", newFile.toString(), FileUtils.byteCountToDisplaySize(Files.size(newFile)));
            return true;
        } catch (Exception e) {
            // Any exception, including I/O errors from createDirectories, write or size, is logged
            // with its full stack trace and turned into false.
            logger.error(ExceptionUtils.getStackTrace(e));
            return false;
        }
    }
}
