package com.calrilor.tool.test;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.util.UUID;

public class TestFileService {
    public static final String TEST_PDF_FILE_NAME = "testPage";
    public static final String TEST_PDF_FILE_EXTENSION = "pdf";


    public static FileReferenceBean getFileReferenceOfTestPdfFile() {
        String directory = getTestPdfFileDirectory();
        return new FileReferenceBean(directory, TEST_PDF_FILE_NAME, TEST_PDF_FILE_EXTENSION);
    }

    public static String getFilePathOfTestPdf() {
        return getTestPdfFileDirectory() +
                TEST_PDF_FILE_NAME +
                UUID.randomUUID() +
                "." +
                TEST_PDF_FILE_EXTENSION;
    }

    public static String getTestPdfFileDirectory() {
        return ApplicationSettings.getDownloadTempPath();
    }
}
