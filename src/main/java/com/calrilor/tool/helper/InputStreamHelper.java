package com.calrilor.tool.helper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers that open, read, convert and close input streams. Errors are logged and turned into null.
 */
public class InputStreamHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Opens the given file, or returns null if it is null or can't be opened.
     */
    public static InputStream getInputStreamFromFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        }
    }

    /**
     * Opens the file at the given path, or returns null if it is null or can't be opened.
     */
    public static InputStream getInputStreamFromFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        return getInputStreamFromFile(new File(filePath));
    }

    /**
     * Returns the UTF-8 bytes of the string as a stream, or null for a null string.
     */
    public static InputStream getInputStreamFromString(String string) {
        if (string == null) {
            return null;
        }
        return new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it. A null stream gives null.
     */
    public static String getStringFromInputStream(InputStream inputStream) {
        byte[] bytes = getByteArrayFromInputStream(inputStream);
        if (bytes == null) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream to its end and closes it. A null stream gives null.
     */
    public static byte[] getByteArrayFromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            return IOUtils.toByteArray(inputStream);
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        } finally {
            closeInputStreamIfNeeded(inputStream);
        }
    }

    /**
     * Wraps the stream so that reading it decodes its Base64 content (MIME alphabet, line breaks
     * allowed). A null stream gives null.
     */
    public static InputStream getBase64DecodedInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        return Base64.getMimeDecoder().wrap(inputStream);
    }

    /**
     * Closes the stream if it is not null; a failing close is only logged.
     */
    public static void closeInputStreamIfNeeded(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }
}
