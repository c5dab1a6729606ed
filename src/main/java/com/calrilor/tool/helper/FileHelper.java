package com.calrilor.tool.helper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileHelper {

    /**
     * creates a file if it does not already exist
     * @param pathAndFilenameString contains path and filename
     * @return true if file created
     */
    public static boolean createFileIfNotExists(String pathAndFilenameString) {
        try {
            File yourFile = new File(pathAndFilenameString);
            // Returns false, without throwing, when the file already exists.
            boolean successfullyCreatedFile = yourFile.createNewFile();

            return successfullyCreatedFile;
        } catch (Exception e) {
            //TODO logger
            e.printStackTrace();
            return false;
        }
    }

    /**
     * checks Whether the file exists
     * @param path
     * @return true if file exists
     */
    public static boolean doesFileExist(String path) {
        try {
            // An invalid path string makes Paths.get throw, and that is reported as false.
            Path file = Paths.get(path);
            boolean exists = Files.exists(file);
            if (!exists) {
                return false;
            }
            return true;
        } catch (Exception e) {
            //TODO logger
            e.printStackTrace();
            return false;
        }
    }

    public static ArrayList<File> getFileNamesAsFileList(List<String> files) {

        ArrayList<File> fileList = new ArrayList<>();

        for(String filename: files){
            fileList.add(new File(filename));
        }

        return fileList;
    }

    /**
     * Creates a new file system for the given URI.
     *
     * @return the new FileSystem, or null if uri or env is null
     * @throws IOException
     */
    public static FileSystem createFileSystemWithURI(URI uri, Map<String, String> env, ClassLoader loader) throws IOException {
        if (uri == null || env == null) {
            return null;
        }

        // The loader argument is passed to FileSystems to locate the provider.
        FileSystem fs = FileSystems.newFileSystem(uri, env, loader);
        return fs;
    }

    /**
     * This method checks if the file type specified is the actual file type (e.g. "tool.pdf" should be pdf file)
     *
     * @param file     java.io.File object
     * @param mimeType String - the file MimeType passed to the method
     * @return boolean - true or false
     */
    public static boolean validateMimetype(File file, String mimeType) {
        if (file == null || mimeType == null) {
            return false;
        }
        // The comparison is exact and case sensitive.
        String fileMimeType = MimeTypeHelper.guessMimeType(file);
        if (fileMimeType.equals(mimeType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * returns the path and filename
     * @param fileDirectory
     * @param fileName
     * @param fileExtension
     * @return
     */
    public static String getFilePath(String fileDirectory, String fileName, String fileExtension) {

        // Adds a separator only when the directory is not empty. For example, "a" and "b" with
        // "pdf" gives "a/b.pdf" on Unix.
        if(!fileDirectory.isEmpty() && !fileDirectory.endsWith(File.separator)) {
            fileDirectory = fileDirectory + File.separator;
        }

        String path = fileDirectory + fileName;

        // Adds a dot only when it is missing. ".pdf" and "pdf" both give the name ending ".pdf".
        if (!fileExtension.startsWith(".")) {
            path = path + ".";
        }

        return path + fileExtension;
    }

}
