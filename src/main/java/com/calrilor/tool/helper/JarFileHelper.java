/*
 * Finds jar files in a directory by their file name and reads single entries out of a jar, either
 * as a stream or as a string. getFileFromJarFile ties the lifetime of the open JarFile to the
 * stream it returns, so the jar is released only when that stream is closed.
 * getFileContentAsStringFromJarFile hands that stream on to InputStreamHelper.
 */
package com.calrilor.tool.helper;

import com.calrilor.tool.services.directories.beans.DirectoryBean;
import com.calrilor.tool.services.directories.services.DirectoriesService;
import com.calrilor.tool.services.files.values.FileType;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarFileHelper {

    /**
     * Only the case-sensitive suffix counts: "a.jar" is true, "a.JAR" is false, and the file
     * contents are never checked.
     */
    public static boolean isFileAJarFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.endsWith(".jar")) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the jar cannot be opened or the entry does not exist. The JarFile stays
     * open while the returned stream is being read and is closed when that stream is closed.
     */
    public static InputStream getFileFromJarFile(String jarFilePath, String filePathInRelationToJarFile) {
        try {
            File file = new File(jarFilePath);
            JarFile jarFile = new JarFile(file);
            // Entry names are the jar's internal paths with forward slashes, for example
            // "META-INF/MANIFEST.MF".
            JarEntry entry = jarFile.getJarEntry(filePathInRelationToJarFile);
            if (entry == null) {
                // Closed here because no returned stream will own the jar in this case.
                jarFile.close();
                return null;
            }
            InputStream inputStream = new FilterInputStream(jarFile.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    try {
                        // The finally block closes the jar even when closing the entry stream
                        // throws.
                        super.close();
                    } finally {
                        jarFile.close();
                    }
                }
            };
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Manual check that prints one entry of a fixed jar to standard output.
     */
    public static void main(String[] arguments) {

        String jarFilePath = "/workspace/plenty-base-plugin-pickbylight/out/artifacts/pickByLightPlugin/pickByLightPlugin.jar";
        String filePath = "plugin.json";
        String content = getFileContentAsStringFromJarFile(jarFilePath, filePath);
        System.out.println(content);
    }

    public static String getFileContentAsStringFromJarFile(String jarFilePath, String filePathInRelationToJarFile) {
        InputStream inputStream = getFileFromJarFile(jarFilePath, filePathInRelationToJarFile);
        String content = InputStreamHelper.getStringFromInputStream(inputStream);
        return content;
    }

    public static List<String> getAllJarFilePathesFromDirectory(String directoryPath) {
        // Only the direct children of the returned bean are examined below; the loop never
        // descends into deeper entries.
        DirectoryBean directoryBean = DirectoriesService.getDirectoryBean(directoryPath, FileType.FILE, true, false, 1);
        List<String> jarFilePaths = new ArrayList<>();
        List<DirectoryBean> files = directoryBean.getChildren();
        for (DirectoryBean file: files) {
            String filePath = file.getPath();
            boolean isFileAJarFile = isFileAJarFile(filePath);
            if (isFileAJarFile) {
                jarFilePaths.add(filePath);
            }
        }
        return jarFilePaths;
    }
}
