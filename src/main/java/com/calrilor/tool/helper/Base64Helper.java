package com.calrilor.tool.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Base64;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.IOUtils;

/**
 * Helper class for various base64 related methods.
 *
 */
public class Base64Helper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * returns binary data from base64 encoded base64String or null on error.
     * @param base64String file in base64 encoded format
     * @return file as byte array
     */
    public static byte[] getByteArrayFromBase64String(String base64String) {
        // Uses the basic decoder. Line breaks or URL safe characters make it fail, and so does
        // null input.
        try {
            return Base64.getDecoder().decode(base64String);
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        }
    }

    /**
     * returns a base 64 encoded string for the passed file or null on error.
     * @param path of the file
     * @return base 64 encoded string
     */
    public static String encodeFileToBase64Binary(String path) {
        // Only IOException is caught; a null path throws straight to the caller.
        try {
            // open file as File
            File file = new File(path);
            // This initial value is always overwritten by loadFile.
            byte[] bytes = new byte[0];
            // get byte array of file
            bytes = loadFile(file);
            // use apache commons function to encode file to byte array
            byte[] encoded = org.apache.commons.codec.binary.Base64.encodeBase64(bytes);
            // convert byte array to String
            String encodedString = new String(encoded);

            return encodedString;

        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        }
    }

    /**
     * returns a byte array for the provided file.
     * @param file
     * @return byte array of the file
     * @throws IOException
     */
    private static byte[] loadFile(File file) throws IOException {
        // try-with-resources closes the stream even when the read fails.
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] fileAsByteArray = IOUtils.toByteArray(fis);
            return fileAsByteArray;
        } catch (IOException exception) {
            throw exception;
        }
    }

}
