/*
 * Builds a collection document from file references by delegating to the PDF merge in
 * MergeFilesService. A caller either supplies the destination reference or uses the one-argument
 * form, which first creates a random temp reference with a pdf extension.
 */
package com.calrilor.tool.services.files.collections.services;

import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.helper.FileBeanTempFileHelper;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CollectionService {

  private static Logger logger = LogManager.getLogger("CalriLor");

  public static FileReferenceBean generateCollectionTempFileAndGetFileReference(List<FileReferenceBean> fileReferences) {

    FileReferenceBean targetCollectionDocumentFileReference = FileBeanTempFileHelper.generateRandomTempFileReference("pdf", 1);
    FileReferenceBean collectionTempFile = generateCollectionTempFileAndGetFileReference(fileReferences, targetCollectionDocumentFileReference);
    return collectionTempFile;
  }

  public static FileReferenceBean generateCollectionTempFileAndGetFileReference(List<FileReferenceBean> fileReferences, FileReferenceBean targetCollectionDocumentFileReference) {

    // The result is null when the merge fails; otherwise it is the same destination reference
    // object that was passed in.
    FileReferenceBean collectionTempFile = MergeFilesService.generateAndStoreMergeFileAndGetFileReference(fileReferences, targetCollectionDocumentFileReference);
    return collectionTempFile;
  }

}
