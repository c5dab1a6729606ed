/*
 * Turns lists of saved file entries into lists of their paths, either all of them or split by
 * exact file extension. For a non-null extension the two filtered methods are complements: each
 * entry lands in exactly one of their results, in input order.
 */
package com.calrilor.tool.services.printers.history.helper;

import com.calrilor.tool.services.files.bean.SaveFileEntryBean;

import java.util.ArrayList;
import java.util.List;

public class SaveFileEntryHelper {
    /**
     * Null input gives null and an empty list gives an empty list. Null paths are copied through
     * as null elements.
     */
    public static ArrayList<String> getFilePathList(List<SaveFileEntryBean> savedFileList) {
        if (savedFileList == null) {
            return null;
        }

        ArrayList<String> filePathList = new ArrayList<>();
        for (SaveFileEntryBean saveFileEntryBean : savedFileList) {
            String filePath = saveFileEntryBean.getFilePath();
            filePathList.add(filePath);
        }

        return filePathList;
    }

    /**
     * Matching is exact and case-sensitive. A null extension never matches, and neither does an
     * entry without one, so a null extension yields an empty list.
     */
    public static ArrayList<String> getFilePathListWithFileExtension(List<SaveFileEntryBean> savedFileList, String fileExtension) {
        if (savedFileList == null) {
            return null;
        }

        ArrayList<String> filePathList = new ArrayList<>();
        for (SaveFileEntryBean saveFileEntryBean : savedFileList) {
            String saveFileEntryFileExtension = saveFileEntryBean.getFileExtension();

            if ((saveFileEntryFileExtension != null) && (fileExtension != null) && saveFileEntryFileExtension.equals(fileExtension)) {
                String filePath = saveFileEntryBean.getFilePath();
                filePathList.add(filePath);
            }
        }

        return filePathList;
    }

    /**
     * Keeps every entry the matching method drops. A null extension therefore keeps all paths, and
     * entries with no extension are always kept.
     */
    public static ArrayList<String> getFilePathListWithoutFileExtension(List<SaveFileEntryBean> savedFileList, String fileExtension) {
        if (savedFileList == null) {
            return null;
        }

        ArrayList<String> filePathList = new ArrayList<>();
        for (SaveFileEntryBean saveFileEntryBean : savedFileList) {
            String saveFileEntryFileExtension = saveFileEntryBean.getFileExtension();

            if ((saveFileEntryFileExtension != null) && (fileExtension != null) && saveFileEntryFileExtension.equals(fileExtension)) {
                continue;
            }

            String filePath = saveFileEntryBean.getFilePath();
            filePathList.add(filePath);
        }

        return filePathList;
    }
}
