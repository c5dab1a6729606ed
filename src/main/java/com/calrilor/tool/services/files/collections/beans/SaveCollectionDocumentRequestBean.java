/*
 * Request body for building a collection document, read from JSON through CollectionsJsonService.
 * It carries two kinds of input documents: inline contents, which CollectionsApiService writes to
 * temp files, and references to files that are already stored. Both lists are combined before
 * merging, with the inline-derived references passed first. The target reference names where the
 * merged result is written.
 */
package com.calrilor.tool.services.files.collections.beans;

import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.util.List;

public class SaveCollectionDocumentRequestBean {

  private String                targetFileId;
  /**
   * Inline contents; each entry becomes a temp file, and the parameter names they list decide
   * which form fields or multipart parts are read as streams.
   */
  private List<FileContentBean> fileContentList;
  private List<FileReferenceBean> fileReferences;
  /**
   * Destination of the merged document, passed straight to the merge, which writes there and
   * returns this same object on success.
   */
  private FileReferenceBean targetFileReference;

  public SaveCollectionDocumentRequestBean() {

  }

  public SaveCollectionDocumentRequestBean(String targetFileId, List<FileContentBean> fileContentList, List<FileReferenceBean> fileReferences, FileReferenceBean targetFileReference) {

    this.targetFileId = targetFileId;
    this.fileContentList = fileContentList;
    this.fileReferences = fileReferences;
    this.targetFileReference = targetFileReference;
  }

  public String getTargetFileId() {
    return targetFileId;
  }

  public void setTargetFileId(String targetFileId) {
    this.targetFileId = targetFileId;
  }

  public List<FileContentBean> getFileContentList() {
    return fileContentList;
  }

  public void setFileContentList(List<FileContentBean> fileContentList) {
    this.fileContentList = fileContentList;
  }
  
  public List<FileReferenceBean> getFileReferences() {
    return this.fileReferences;
  }
  
  public void setFileReferences(List<FileReferenceBean> fileReferences) {
    this.fileReferences = fileReferences;
  }
  
  public FileReferenceBean getTargetFileReference() {
    return this.targetFileReference;
  }
  
  public void setTargetFileReference(FileReferenceBean targetFileReference) {
    this.targetFileReference = targetFileReference;
  }
}
