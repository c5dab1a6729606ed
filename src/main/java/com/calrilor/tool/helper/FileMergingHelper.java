package com.calrilor.tool.helper;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfDocument;
import com.calrilor.tool.core.ApplicationSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/**
 * contains different implemntations of pdf file merging implementations
 */
public class FileMergingHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    static {
        // Runs once when the class is loaded, before any PDFOne call in this class.
        PDFOne.activate("YOUR_PDFONE_LICENSE_KEY", "YOUR_PDFONE_ACTIVATION_KEY");
    }

    /**
     * merges a list of files
     * @param filePathList the paths of the files in the correct order and they also contain their filename
     * @param defaultResponse reply if merging not possible
     * @return list containing the path of the merged file
     */
    public static ArrayList<String> getMergedFilePaths(ArrayList<String> filePathList, ArrayList<String> defaultResponse){

        // Only the PDFBox merger is used here.
        String fileName = mergePDFWithPDFBox(filePathList);

        if(fileName != null) {

            File file = new File(fileName);

            String filePath = file.getPath();
            ArrayList<String> mergedFilePathList = new ArrayList<>();
            mergedFilePathList.add(filePath);
            return mergedFilePathList;
        }
        else {
            logger.error("LogisticSubAction_Printing: Error while merging documents!");
        }

        // Reached only when the merge gives back no file name.
        return defaultResponse;
    }

    /**
     * implemented with pdfbox
     *
     * @param pdfList, file paths (contain filename) as list
     * @return filename
     */
    public static String mergePDFWithPDFBox(ArrayList<String> pdfList) {
        return mergePDFWithPDFBox(pdfList, ApplicationSettings.getDownloadTempPath());
    }

    /**
     * implemented with pdfbox
     *
     * @param pdfFilePathList file paths as ArrayList<String>
     * @param targetFile filepath
     */
    public static String mergePDFWithPDFBox(ArrayList<String> pdfFilePathList, String targetFile) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        PDFMergerUtility fileMerger = new PDFMergerUtility();

        for(String filePath: pdfFilePathList){
            try {
                // A missing source is logged and null is returned, so no merge without it is
                // written.
                fileMerger.addSource(filePath);
            } catch (FileNotFoundException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
                return null;
            }
        }

        String fileName;
        if (new File(targetFile).isDirectory()) {
            // Assumes targetFile ends with a separator. The random id makes name collisions
            // unlikely but possible.
            fileName = targetFile + getRandomRequestId() + "_merged" + ".pdf";
        } else {
            fileName = targetFile;
        }

        fileMerger.setDestinationFileName(fileName);
        try {
            // Null selects the library's default memory use. Failures are logged, and
            // null is returned.
            fileMerger.mergeDocuments(null);
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        }
        stopWatch.stop();
        logger.info("PDFBox time usage merging: {}ms", stopWatch.getTime());
        return fileName;
    }

    /**
     * implemented with PDFOne
     *
     * @param pdfList, file paths as ArrayList
     * @return fileName
     */
    public static String mergePDF(ArrayList pdfList) {
        return FileMergingHelper.mergePDF(pdfList, ApplicationSettings.getDownloadTempPath());
    }

    /**
     * implemented with PDFOne
     *
     * @param pdfList , file paths as ArrayList
     * @param targetFile
     * @return fileName, or null if merging or closing the document fails
     */
    public static String mergePDF(ArrayList pdfList, String targetFile) {
        StopWatch stopWatch = new StopWatch();

        stopWatch.start();
        PdfDocument doc = new PdfDocument();
        String fileName;
        if (new File(targetFile).isDirectory()) {
            // is Directory
            fileName = targetFile + getRandomRequestId() + "_merged" + ".pdf";
        } else {
            fileName = targetFile;
        }
        try {
            doc.merge(pdfList);
            doc.save(fileName);
        } catch (Exception e) {
            logger.error("Error while merging pdf: " + e);
            fileName = null;
        } finally {

            try {
                doc.close();
                stopWatch.stop();
                logger.info("PDFOne time usage merging: {}ms", stopWatch.getTime());

                // Returning from finally discards any exception in flight. fileName is null
                // when the merge failed.
                return fileName;
            } catch (Exception e) {
                logger.error("Error while closing pdf: " + e);
            }

        }

        // Reached only when close throws.
        return null;
    }


    private static int getRandomRequestId() {
        // Gives a value from 0 to 99,999,999.
        return (new Double(Math.random() * 1.0E8D)).intValue();
    }
}
