/*
 * Stores an input stream as a file by unpacking a FileReferenceBean into its directory, name and
 * extension and passing them with the stream to FileStoringHelper, whose boolean result is
 * returned; a null reference gives false and stores nothing.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.helper.FileStoringHelper;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.io.InputStream;

public class FileStoringViaFileReferenceHelper {
    public static boolean storeInputStreamToFile(FileReferenceBean fileReference, InputStream fileContentAsInputStream) {
        if (fileReference == null) return false;

        String fileDirectory      = fileReference.getDirectory();
        String fileName           = fileReference.getName();
        String fileExtension      = fileReference.getExtension();

        return FileStoringHelper.storeInputStreamToFile(fileDirectory, fileName, fileExtension, fileContentAsInputStream);
    }
}
