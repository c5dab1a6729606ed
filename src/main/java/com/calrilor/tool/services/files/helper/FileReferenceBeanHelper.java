/*
 * Static helpers that turn FileBean lists into lists of their FileReferenceBeans, merge several
 * reference lists into one new list, and read a reference's name, directory or resolved path. Path
 * lookups go through FileBeanFilePathHelper, and the existence check passes that path on to
 * FileHelper. The logging methods write each reference's directory, extension and name to the
 * shared "CalriLor" log4j logger, which is the only state kept.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileReferenceBeanHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Maps each FileBean to its reference in order. A null list returns fallbackValue itself,
     * while a null element yields a null entry, so the result keeps the input's size and order.
     */
    public static List<FileReferenceBean> getListOfFileReferences(List<FileBean> files, List<FileReferenceBean> fallbackValue) {
        if (files == null) return fallbackValue;

        List<FileReferenceBean> fileReferences = new ArrayList<FileReferenceBean>();

        for (FileBean file : files) {
            FileReferenceBean fileReference = getFileReferenceFromFile(file);
            fileReferences.add(fileReference);
        }

        return fileReferences;
    }


    public static FileReferenceBean getFileReferenceFromFile(FileBean file) {
        if (file == null) return null;
        FileReferenceBean fileReference = file.getReference();
        return fileReference;
    }

    /**
     * Folds the given lists left to right through combineTwoLists, so [a, b], null, [c] gives [a,
     * b, c]. Duplicates are kept and null lists are skipped; no arguments or a null array give an
     * empty list.
     */
    public static List<FileReferenceBean> combineLists(List<FileReferenceBean>... fileReferenceLists) {
        List<FileReferenceBean> allFileReferencesForMerging = new ArrayList<FileReferenceBean>();

        if (fileReferenceLists == null) return allFileReferencesForMerging;

        for (List<FileReferenceBean> fileReferences : fileReferenceLists) {
            // Each step builds a new list, so none of the argument lists is modified.
            allFileReferencesForMerging = combineTwoLists(allFileReferencesForMerging, fileReferences);
        }
        return allFileReferencesForMerging;
    }

    /**
     * Returns a new list with the first list's entries followed by the second's; either argument
     * may be null and then adds nothing.
     */
    public static List<FileReferenceBean> combineTwoLists(List<FileReferenceBean> fileReferences, List<FileReferenceBean> filesAsFileReferences) {
        List<FileReferenceBean> allFileReferencesForMerging = new ArrayList<FileReferenceBean>();

        if (fileReferences != null) {
            allFileReferencesForMerging.addAll(fileReferences);
        }
        if (filesAsFileReferences != null) {
            allFileReferencesForMerging.addAll(filesAsFileReferences);
        }
        return allFileReferencesForMerging;
    }

    public static void logFileReferenceBean(FileReferenceBean fileReference) {
        String directory = fileReference.getDirectory();
        String extension = fileReference.getExtension();
        String name = fileReference.getName();

        logger.info("fileReference --> directory:" + directory + " extension:" + extension + " name:" + name);
    }

    /**
     * When given, the prefix is logged once as a header line before the per-reference lines.
     */
    public static void logFileReferenceBeans(String prefix, List<FileReferenceBean> fileReferences) {
        if (prefix != null) logger.info(prefix);
        if (fileReferences == null) return;

        for (FileReferenceBean fileReferenceBean : fileReferences) {
            logFileReferenceBean(fileReferenceBean);
        }
    }

    public static String getFileName(FileReferenceBean fileReferenceBean) {
        if (fileReferenceBean == null) return null;
        String name = fileReferenceBean.getName();
        return name;
    }

    public static String getFilePath(FileReferenceBean fileReferenceBean) {
        if (fileReferenceBean == null) return null;
        String filePath = FileBeanFilePathHelper.getFilePath(fileReferenceBean);
        return filePath;
    }

    /**
     * A null list gives null rather than an empty list; each path is resolved by
     * FileBeanFilePathHelper in input order.
     */
    public static List<String> getFilePaths(List<FileReferenceBean> fileReferenceBeans) {
        if (fileReferenceBeans == null) return null;

        List<String> filePathes = new ArrayList<String>();

        for (FileReferenceBean fileReferenceBean: fileReferenceBeans) {
            String filePath = FileBeanFilePathHelper.getFilePath(fileReferenceBean);
            filePathes.add(filePath);
        }

        return filePathes;
    }

    public static boolean doesFileExist(FileReferenceBean fileReference) {
        // A null reference has no file, so it yields false without consulting FileHelper.doesFileExist.
        if (fileReference == null) return false;
        String fileReferenceFilePath = getFilePath(fileReference);
        boolean doesFileExist = FileHelper.doesFileExist(fileReferenceFilePath);
        return doesFileExist;
    }

    public static String getDirectory(FileReferenceBean fileReferenceBean) {
        if (fileReferenceBean == null) return null;
        String directory = fileReferenceBean.getDirectory();
        return directory;
    }
}
