/*
 * Builds `FileReferencePrintJobBean` objects that pair one file path with the print settings of a
 * job, and logs their fields. Two overloads make one bean per path: one takes raw settings, the
 * other takes a `FilePrintJobBean` plus file references, whose paths come from
 * `FileBeanFilePathHelper`. Every bean made from the same call shares the id, printer config, copy
 * count and dialog flag.
 */
package com.calrilor.tool.services.printers.helper.printJob;

import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.helper.FileBeanFilePathHelper;
import com.calrilor.tool.services.printers.beans.FilePrintJobBean;
import com.calrilor.tool.services.printers.beans.FileReferencePrintJobBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileReferencePrintJobBeanHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Every path gets the same id and settings, so three paths yield three beans that differ only
     * in path.
     */
    public static ArrayList<FileReferencePrintJobBean> getFileReferencePrintJobs(
            ArrayList<String> filePathList,
            String id,
            Integer printerConfigId,
            Integer numberOfCopies,
            boolean openPrintDialog)
    {

        // A null list gives null, while an empty list gives an empty list.
        if(filePathList == null) {
            return null;
        }

        ArrayList<FileReferencePrintJobBean> simplePrintJobDataList = new ArrayList<>();

        for(String filePath : filePathList) {
            FileReferencePrintJobBean simplePrintJobData =
                    new FileReferencePrintJobBean(id, filePath, printerConfigId, numberOfCopies, openPrintDialog);
            simplePrintJobDataList.add(simplePrintJobData);
        }

        return simplePrintJobDataList;
    }

    /**
     * The id and path are joined with no space between them in the output line; a null argument
     * throws.
     */
    public static void logFileReferencePrintJobData(FileReferencePrintJobBean simplePrintJobData) {
        String id = simplePrintJobData.getId();
        Integer numberOfCopies = simplePrintJobData.getNumberOfCopies();
        Integer printerConfigId = simplePrintJobData.getPrinterConfigId();
        String filePath = simplePrintJobData.getFilePath();
        Boolean openPringDialog = simplePrintJobData.getOpenPrintDialog();

        // A null numeric or flag value is printed as the text "null".
        logger.info("simplePrintJobData --> " +
                "id:" + id + "filePath:" + filePath +
                " printerConfigId:" + printerConfigId +
                " numberOfCopies:" + numberOfCopies +
                " openPrintDialog:" + openPringDialog
        );
    }

    /**
     * Builds one bean per reference, in order, through `getFileReferencePrintJob`; returns null if
     * either argument is null.
     */
    public static List<FileReferencePrintJobBean> getFileReferencePrintJobs(
            FilePrintJobBean filePrintJob,
            List<FileReferenceBean> fileReferencesForPrinting)
    {
        if(filePrintJob == null || fileReferencesForPrinting == null) {
            return null;
        }

        List<FileReferencePrintJobBean> fileReferencePrintJobs = new ArrayList<>();

        for(FileReferenceBean fileReferenceBean : fileReferencesForPrinting) {
            // A null reference in the list yields a null entry instead of being skipped.
            FileReferencePrintJobBean fileReferencePrintJobBean = getFileReferencePrintJob(filePrintJob, fileReferenceBean);
            fileReferencePrintJobs.add(fileReferencePrintJobBean);
        }

        return fileReferencePrintJobs;
    }

    /**
     * Copies id, printer config, copies and dialog flag from the job, and takes the path from the
     * reference.
     */
    public static FileReferencePrintJobBean getFileReferencePrintJob(
            FilePrintJobBean filePrintJob,
            FileReferenceBean fileReferenceBean)
    {
        if(filePrintJob == null || fileReferenceBean == null) {
            return null;
        }

        String id = filePrintJob.getId();
        String filePath = FileBeanFilePathHelper.getFilePath(fileReferenceBean);
        Integer printerConfigId = filePrintJob.getPrinterConfigId();
        Integer numberOfCopies = filePrintJob.getCopies();
        boolean openPrintDialog = filePrintJob.isOpenPrintDialog();

        FileReferencePrintJobBean fileReferencePrintJob =
                new FileReferencePrintJobBean(id, filePath, printerConfigId, numberOfCopies, openPrintDialog);

        return fileReferencePrintJob;
    }
}
