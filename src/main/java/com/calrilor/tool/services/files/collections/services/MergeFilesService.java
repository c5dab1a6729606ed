/*
 * Merges the PDFs named by a list of file references into one file at a destination reference,
 * using PDFBox. Sources are added in list order, the destination directory is created if it is
 * absent, and the merge buffers through a temp-file-only stream cache. Any exception is logged and
 * makes the result null, and the elapsed time is logged whether or not the merge succeeds.
 */
package com.calrilor.tool.services.files.collections.services;

import com.calrilor.tool.helper.DirectoryHelper;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.helper.FileBeanFilePathHelper;
import com.calrilor.tool.services.files.helper.FileReferenceBeanHelper;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

public class MergeFilesService {

  private static Logger logger = LogManager.getLogger("CalriLor");

  @Deprecated
  public static FileReferenceBean generateAndStoreMergeFileAndGetFileReference(List<FileReferenceBean> fileReferences, FileReferenceBean destinationFileReference) {

    StopWatch stopWatch = new StopWatch();
    stopWatch.start();

    PDFMergerUtility mergerUtility = new PDFMergerUtility();

    try {
      // A null list throws here and is caught below, so it also returns null, like any other merge
      // error.
      for (FileReferenceBean file : fileReferences) {
        String filePath = FileBeanFilePathHelper.getFilePath(file);
        mergerUtility.addSource(filePath);
      }

      String destinationFilePath = FileBeanFilePathHelper.getFilePath(destinationFileReference);
      String destinationFileDirectory = FileReferenceBeanHelper.getDirectory(destinationFileReference);

      DirectoryHelper.createDirectoryIfNotExists(destinationFileDirectory);
      mergerUtility.setDestinationFileName(destinationFilePath);
      // The stream cache buffers through temp files instead of main memory while documents are
      // merged.
      mergerUtility.mergeDocuments(IOUtils.createTempFileOnlyStreamCache());

      logger.info("Successfully merged documents to '{}'", destinationFileDirectory);

    }
    catch (Exception e) {
      logger.error(ExceptionUtils.getStackTrace(e));
      return null;
    }
    finally {

      stopWatch.stop();
      logger.info("PDFBox time usage merging: {}ms", stopWatch.getTime());
    }

    // Returns the passed-in destination object itself, not a new reference.
    return destinationFileReference;
  }
}
