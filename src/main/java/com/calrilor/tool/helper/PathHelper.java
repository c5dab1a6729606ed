/*
 * Turns a path string into a java.nio Path through FileHelper.getFile. It gives null when no File
 * comes back or when toPath throws, which toPath does for a path the file system cannot represent.
 */
package com.calrilor.tool.helper;

import java.io.File;
import java.nio.file.Path;

public class PathHelper {

    public static Path getPathObjectFromFilePath(String filePath) {
        File file = com.calrilor.tool.services.files.helper.FileHelper.getFile(filePath);
        if (file == null) {
            return null;
        }
        try {
            Path path = file.toPath();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
