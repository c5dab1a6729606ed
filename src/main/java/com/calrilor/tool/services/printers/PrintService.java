package com.calrilor.tool.services.printers;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.helper.DateHelper;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.collections.services.MergeFilesService;
import com.calrilor.tool.services.files.helper.FileBeanFilePathHelper;
import com.calrilor.tool.services.files.helper.FileBeanTempFileHelper;
import com.calrilor.tool.services.files.helper.FormDataHelper;
import com.calrilor.tool.services.files.helper.MultiPartHelper;
import com.calrilor.tool.services.printers.beans.FilePrintJobBean;
import com.calrilor.tool.services.printers.beans.FileReferencePrintJobBean;
import com.calrilor.tool.services.printers.beans.MultiPrintResponse;
import com.calrilor.tool.services.printers.beans.PrintStatus;
import com.calrilor.tool.services.printers.helper.printJob.FileReferencePrintJobBeanHelper;
import com.calrilor.tool.services.printers.helper.printTask.PrintJobBeanJsonHelper;
import com.calrilor.tool.services.printers.history.service.PrintHistoryService;
import com.calrilor.tool.services.printers.legacy.LegacyPrintHelper;
import com.calrilor.tool.services.printers.printerConfig.helper.PrintJobHelper;
import com.calrilor.tool.servlets.beans.printers.PlentyPrintJob;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

/**
 * The PrintService can be used for every type of printing
 * Use this class instead of all other print helpers.
 *
 */
public class PrintService {

    // Logger
    private static final Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Print all the files in the printJobs and return a MultiPrintResponse.
     *
     * @param printJobs         A list of FilePrintJobBeans.
     * @param fileInputStreamMap Optional. If the files in the printJobs are given as a FileContentBean
     *                          or a parameter name, the input streams are looked up in this map -
     *                          parameter as the key and the input stream as the value.
     *
     * @return                  Returns a MultiPrintResponse, which includes the printStatus
     *                          for all printed files.
     */
    public static MultiPrintResponse multiPrint(List<FilePrintJobBean> printJobs, Map<String, InputStream> fileInputStreamMap) {

        // break if there is no printing to do
        if (printJobs == null) return null;

        // list for the print status of all print jobs
        List<PrintStatus> printStatusList = new ArrayList<>();

        // print all files
        for (FilePrintJobBean printJobBean: printJobs) {

            // print a single job
            List<PrintStatus> singlePrintStatus = print(printJobBean, fileInputStreamMap);

            // add the print status to a common list
            if (singlePrintStatus != null && !singlePrintStatus.isEmpty()) {
                printStatusList.addAll(singlePrintStatus);
            }
        }
        // create the MultiPrintResponse
        MultiPrintResponse multiPrintResponse = new MultiPrintResponse(printStatusList);
        // return the MultiPrintResponse object
        return multiPrintResponse;
    }

    // wrapper
    public static List<PrintStatus> print(FilePrintJobBean printJob) {
        // call through to overloaded method
        return print(printJob, null);
    }
    /**
     * Prints the files in the printJob and returns the print status of each printed file.
     *
     * @param printJob          FilePrintJobBean
     * @param fileInputStreamMap The key is the parameter name and the value is the input stream. This
     *                          can be null, if all the print files are FileReferenceBeans. The Map
     *                          allows materialized files to be used as well.
     *
     * @return                  Returns a list of the print status for all printed files.
     */
    public static List<PrintStatus> print(FilePrintJobBean printJob, Map<String, InputStream> fileInputStreamMap) {
    	
    	// break if there is no printing to do
        if (printJob == null) return null;
        
        // convert FileContentBeans to FileReferenceBeans - and store in the temp dir
        List<FileReferenceBean> fileContentListAsFileReferences = FileBeanTempFileHelper.generateTempFilesAndGetFileReferences(printJob.getFileContentList(), fileInputStreamMap);

        // get the file references
        List<FileReferenceBean> fileReferences = printJob.getFileReferences();

        // collect all file references
        List<FileReferenceBean> allFileReferences = new ArrayList<>();
        if (fileContentListAsFileReferences != null) allFileReferences.addAll(fileContentListAsFileReferences);
        if (fileReferences != null) allFileReferences.addAll(fileReferences);

        // store this in the print history
        boolean storeInPrintHistory = printJob.isStoreInPrintHistory();
        if (storeInPrintHistory) {
        	
        	// get the date of storage and the other information
        	String date = DateHelper.getFormattedCurrentDateString();
        	Integer printerConfigId = printJob.getPrinterConfigId();
        	String documentType = printJob.getDocumentType();
        	String description = printJob.getDescription();

            // store
            PrintHistoryService.addEntriesToPrintHistory(printerConfigId, documentType, description, allFileReferences, date);
        }

        // PDF merging
        FileReferenceBean mergedFile = null;
        if (allFileReferences.size() > 1) {
        	
        	// get the temp storage path
        	String pdfTempDirectoryPath = ApplicationSettings.getDownloadTempPath();
        	
        	// merged file
            mergedFile = new FileReferenceBean(pdfTempDirectoryPath, System.currentTimeMillis() + "_merge", "pdf");
            MergeFilesService.generateAndStoreMergeFileAndGetFileReference(allFileReferences, mergedFile);

            // clean up
            allFileReferences.clear();
            allFileReferences.add(mergedFile);
        }
        
        // get makeshift print task for every file
        List<FileReferencePrintJobBean> fileReferencePrintJobs = FileReferencePrintJobBeanHelper.getFileReferencePrintJobs(printJob, allFileReferences);

        // perform the printing
        List<PrintStatus> printStatus = LegacyPrintHelper.print(fileReferencePrintJobs);
        
        // clean up the merged file
        if (mergedFile != null) {
            try {
                Files.deleteIfExists(Paths.get(FileBeanFilePathHelper.getFilePath(mergedFile)));
            } catch (Exception e) {
                // failing to delete the merged file is ignored
            }
        }
        
        // return
        return printStatus;
    }

    /**
     * Prints the given legacy print jobs and stores them in the print history if requested.
     *
     * @param printJobs the print jobs to print
     * @return the print status of each print job
     */
    public static List<PrintStatus> print(List<PlentyPrintJob> printJobs) {

        // list of all print stati
        List<PrintStatus> printStatusList = new ArrayList<>();

        for (PlentyPrintJob printJob: printJobs) {
            // start the printing and receive the status
            PrintStatus printStatus = LegacyPrintHelper.print(printJob);
            // add the status to the list to return
            printStatusList.add(printStatus);

            // add the entry to the history
            if (printJob.getStoreInPrintHistory()) {
                PrintHistoryService.addEntryToPrintHistory(printJob);
            }
        }

        return printStatusList;
    }

    public static MultiPrintResponse multiPrintFromFormData(String json, MultivaluedMap<String, String> formData) {
        // parse the json into a list of print jobs
        List<FilePrintJobBean> printJobs = PrintJobBeanJsonHelper.getPrintJobs(json);

        // check if any of the print jobs need files from the form data
        List<String> fileContentParameters = PrintJobHelper.getFileContentParameters(printJobs);

        // get a list of all submitted input streams
        Map<String, InputStream> fileInputStreamMap = FormDataHelper.getFileContentInputStreamsFromFormData(formData, fileContentParameters);

        // perform the printing
        return multiPrint(printJobs, fileInputStreamMap);
    }

    public static MultiPrintResponse multiPrintFromMultiPartFormData(String json, FormDataMultiPart multiPartFormData) {
        // parse the json into a list of print jobs
        List<FilePrintJobBean> printJobs = PrintJobBeanJsonHelper.getPrintJobs(json);

        // check if any of the print jobs need files from the form data
        List<String> fileContentParameters = PrintJobHelper.getFileContentParameters(printJobs);

        // get a list of all submitted input streams
        Map<String, InputStream> fileInputStreamMap = MultiPartHelper.getFileContentInputStreamsFromMultiPartFormData(multiPartFormData, fileContentParameters);

        // perform the printing
        return multiPrint(printJobs, fileInputStreamMap);
    }
    
    public static PrintStatus print(File document, int printerConfigId, int copies, boolean storeInPrintHistory) {
    	// execute the print
    	PrintStatus printStatus = LegacyPrintHelper.print(document, printerConfigId, copies);
    	// save to the print history (if wanted)
    	if (storeInPrintHistory) {
    		PrintHistoryService.addEntryToPrintHistory(printerConfigId, document);
    	}
    	// return result
    	return printStatus;
    }
}
