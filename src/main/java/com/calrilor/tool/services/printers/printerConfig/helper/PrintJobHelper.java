package com.calrilor.tool.services.printers.printerConfig.helper;

import com.calrilor.tool.helper.StringListHelper;
import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.helper.FileBeanHelper;
import com.calrilor.tool.services.printers.beans.FilePrintJobBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects file content data from print jobs.
 */
public class PrintJobHelper {

  /**
   * This method will return a list of all file content parameters included in the given PrintJobs.
   * 
   * @param printJobs
   * @return A list of all file content parameters which are included in the given print jobs.
   */
  public static List<String> getFileContentParameters(List<FilePrintJobBean> printJobs) {
    // A null job list returns null, but an empty job list returns an empty list.
    if (printJobs == null) {
      return null;
    }
    List<String> fileContentParameters = new ArrayList<String>();
    for (FilePrintJobBean printJob : printJobs) {
      // A null job yields a null content list. That null is passed on to FileBeanHelper, which
      // decides how it is handled.
      List<FileContentBean> fileContentList = getFileContents(printJob);
      List<String> fileContentParametersFromPrintJob = FileBeanHelper.getListOfFileContentParametersFromFileContents(fileContentList);
      // The lists are combined job by job, so parameters from each job follow those of the jobs
      // before it.
      fileContentParameters =
          StringListHelper.combineTwoLists(fileContentParameters, fileContentParametersFromPrintJob);
    }
    return fileContentParameters;
  }

  /**
   * This method will return a list of file content beans included in the given FilePrintJobBean. If
   * the given FilePrintJobBean is null, null is returned.
   * 
   * @param printJob
   *          This FilePrintJobBean is used to generate the list of FileContentBeans.
   * @return A list of FileContentBeans included in the given FilePrintJobBean.
   */
  public static List<FileContentBean> getFileContents(FilePrintJobBean printJob) {
    if (printJob == null) {
      return null;
    }
    List<FileContentBean> fileContentList = printJob.getFileContentList();
    return fileContentList;
  }
}
