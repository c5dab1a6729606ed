/*
 * Handles a collection request: it parses the JSON body, turns inline file contents into temp
 * files, adds the stored file references, merges everything at the requested target and answers
 * with that target reference as JSON. The three public entry points differ only in where inline
 * content streams come from: none, URL-encoded form fields or multipart parts. The two form
 * variants parse the JSON twice, once to learn which parameter names to pull streams for and again
 * in the shared private method.
 */
package com.calrilor.tool.services.files.collections.services;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.collections.beans.SaveCollectionDocumentRequestBean;
import com.calrilor.tool.services.files.helper.FileBeanHelper;
import com.calrilor.tool.services.files.helper.FileBeanTempFileHelper;
import com.calrilor.tool.services.files.helper.FileReferenceBeanHelper;
import com.calrilor.tool.services.files.helper.FormDataHelper;
import com.calrilor.tool.services.files.helper.MultiPartHelper;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

public class CollectionsApiService {

  private static Logger logger = LogManager.getLogger("CalriLor");

  /**
   * Passes a null stream map to the shared method, so the temp-file helper gets no uploaded
   * streams.
   */
  public static Response generateCollectionDocument(String saveCollectionDocumentRequestJson) {
    return generateCollectionDocument(saveCollectionDocumentRequestJson, null);
  }

  public static Response generateCollectionDocumentFromFormData(String saveCollectionDocumentRequestJson, MultivaluedMap<String, String> formData) {
    // If the JSON cannot be parsed, this list is null and goes to the form helper unchanged; the
    // shared method then answers 400.
    List<String> fileContentParameters = getFileContentParameters(saveCollectionDocumentRequestJson);

    Map<String, InputStream> fileInputStreamMap = FormDataHelper.getFileContentInputStreamsFromFormData(formData, fileContentParameters);
    return generateCollectionDocument(saveCollectionDocumentRequestJson, fileInputStreamMap);
  }

  public static Response generateCollectionDocumentFromMultiPartFormData(String saveCollectionDocumentRequestJson, FormDataMultiPart multiPartFormData) {
    List<String> fileContentParameters = getFileContentParameters(saveCollectionDocumentRequestJson);

    // Streams are looked up by the parameter names listed in the request's inline file contents.
    Map<String, InputStream> fileInputStreamMap = MultiPartHelper.getFileContentInputStreamsFromMultiPartFormData(multiPartFormData, fileContentParameters);
    return generateCollectionDocument(saveCollectionDocumentRequestJson, fileInputStreamMap);
  }

  private static Response generateCollectionDocument(String saveCollectionDocumentRequestJson, Map<String, InputStream> fileInputStreamMap) {
    // With a null fallback, any parse failure yields null here.
    SaveCollectionDocumentRequestBean saveCollectionRequestBean = CollectionsJsonService.getSaveCollectionRequestBean(saveCollectionDocumentRequestJson, null);

    if (saveCollectionRequestBean == null) {
      // Malformed JSON gets a 400 response with an empty body.
      return Response.status(Response.Status.BAD_REQUEST).entity("").build();
    }

    saveCollectionRequestBean.getTargetFileId();

    List<FileContentBean> fileContentList = saveCollectionRequestBean.getFileContentList();
    // Each inline content is written to a temp file and represented by a reference, so it can be
    // merged like a stored file.
    List<FileReferenceBean> fileContentListAsFileReferences = FileBeanTempFileHelper.generateTempFilesAndGetFileReferences(fileContentList, fileInputStreamMap);
    
    List<FileReferenceBean> fileReferences = saveCollectionRequestBean.getFileReferences();
    FileReferenceBean targetCollectionDocumentFileReference = saveCollectionRequestBean.getTargetFileReference();

    // The inline-derived references are passed first and the stored references second; PDFBox
    // appends sources in the order they are added.
    List<FileReferenceBean> allFileReferences = FileReferenceBeanHelper.combineLists(fileContentListAsFileReferences, fileReferences);
    
    // The request's target reference is the merge destination as given, so the random temp target
    // of the one-argument overload is not used here.
    FileReferenceBean collectionFileReference = CollectionService.generateCollectionTempFileAndGetFileReference(allFileReferences, targetCollectionDocumentFileReference);

    if (collectionFileReference == null) {
      // A null reference means the merge threw and logged the error; the caller gets a 500 with a
      // short message.
      return Response.status(500).entity("Failed to create collection document").build();
    }
    
    String responseJson = JsonHelper.getObjectAsJson(collectionFileReference);

    return Response.ok().entity(responseJson).build();
  }

  /**
   * Parses the request only to collect the parameter names of its inline file contents, and
   * returns null when the JSON is invalid.
   */
  private static List<String> getFileContentParameters(String saveCollectionDocumentRequestJson) {
    SaveCollectionDocumentRequestBean saveCollectionRequestBean = CollectionsJsonService.getSaveCollectionRequestBean(saveCollectionDocumentRequestJson, null);

    if (saveCollectionRequestBean == null) {
      return null;
    }
    
    List<FileContentBean> fileContents = saveCollectionRequestBean.getFileContentList();
    List<String> fileContentParameters = FileBeanHelper.getListOfFileContentParametersFromFileContents(fileContents);
    return fileContentParameters;
  }
}
