/*
 * Computes MD5 hex digests of files or streams, and compares a digest with an expected one.
 */
package com.calrilor.tool.helper;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5Helper {

    public static String getMd5OfFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = com.calrilor.tool.services.files.helper.FileHelper.getFile(filePath);
        // If no stream can be obtained, getMd5OfInputStream gets null and the digest is null. The
        // stream is closed only after hashing has finished.
        InputStream inputStream = InputStreamHelper.getInputStreamFromFile(file);
        String md5 = getMd5OfInputStream(inputStream);
        InputStreamHelper.closeInputStreamIfNeeded(inputStream);
        return md5;
    }

    public static String getMd5OfInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            // md5Hex reads the stream to its end and returns 32 lowercase hex characters; it does
            // not close the stream itself.
            String md5 = DigestUtils.md5Hex(inputStream);
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact, case-sensitive match, so an uppercase digest never equals md5Hex output. When either
     * hash is null the fallback is used, so fallbackValue must not be null then, since the result
     * is unboxed to boolean.
     */
    public static boolean isMd5Valid(String md5HashForValidation, String validMd5, Boolean fallbackValue) {
        Boolean isMd5Valid = StringHelper.areStringsEqualNullNotAllowed(md5HashForValidation, validMd5, fallbackValue);
        return isMd5Valid;
    }
}
