/*
 * Serves files from disk as downloads and saves uploaded files. Both save entry points run the
 * same pipeline: parse the JSON file list, collect the parameter names that carry file content,
 * pull the matching input streams out of the request body, pass both to SaveFileBeanHelper, then
 * turn the per-file results into an HTTP response through getSaveFilesResponse. saveFile is a
 * separate single-stream writer that reports its outcome as a FileActionResult rather than a
 * Response.
 */
package com.calrilor.tool.services.files.service;

import com.calrilor.tool.helper.Base64Helper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.helper.MimeTypeHelper;
import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.files.bean.FileActionResult;
import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.SaveFilesResponse;
import com.calrilor.tool.services.files.helper.ActionResultHelper;
import com.calrilor.tool.services.files.helper.FileBeanHelper;
import com.calrilor.tool.services.files.helper.FileBeansJsonHelper;
import com.calrilor.tool.services.files.helper.FileHelper;
import com.calrilor.tool.services.files.helper.FormDataHelper;
import com.calrilor.tool.services.files.helper.MultiPartHelper;
import com.calrilor.tool.services.files.helper.SaveFileBeanHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

public class FilesApiService {

	private static Logger logger = LogManager.getLogger("CalriLor");

	public static Response getFilesResponse(String filePath) {
		File file = FileHelper.getFileFromFilePath(filePath);
		String mimeType = MimeTypeHelper.guessMimeType(file);
		// The attachment disposition with the quoted file name tells clients to save the file
		// rather than display it.
		Response response = Response.ok(file, mimeType).header("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"").build();
		return response;
	}

	public static Response getBase64Response(String filePath) {
		File file = FileHelper.getFileFromFilePath(filePath);
		String mimeType = MimeTypeHelper.guessMimeType(file);
		// The body is the Base64 text of the file, read again from filePath, yet the content type
		// stays the guessed type of the raw file.
		String base64String = Base64Helper.encodeFileToBase64Binary(filePath);
		Response response = Response.ok(base64String, mimeType).header("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"").build();
		return response;
	}

	public static Response saveFilesFromFormData(String fileListJson, MultivaluedMap<String, String> formData) {

		// map out only the file references
		List<FileBean> files = FileBeansJsonHelper.getFileList(fileListJson, null);

		// handle bad request
		if (files == null) {
			// A JSON list that cannot be parsed into file beans ends here with 400 and an empty
			// body, before any stream is read.
			return Response.status(400).entity("").build();
		}

		// collect the parameter names of the file input streams
		List<String> fileContentParameters = FileBeanHelper.getListOfFileContentParametersFromFiles(files);

		// get a list of all submitted input streams
		Map<String, InputStream> fileInputStreamMap = FormDataHelper.getFileContentInputStreamsFromFormData(formData, fileContentParameters);

		// save all files and get the list of the responses
		List<ActionResult> fileSaveResults = SaveFileBeanHelper.saveFiles(files, fileInputStreamMap);
		return getSaveFilesResponse(fileSaveResults);
	}

	/**
	 * Same pipeline as saveFilesFromFormData; only the stream lookup reads multipart parts instead
	 * of form fields.
	 */
	public static Response saveFilesFromMultiPartFormData(String fileListJson, FormDataMultiPart multiPartFormData) {

		// map out only the file references
		List<FileBean> files = FileBeansJsonHelper.getFileList(fileListJson, null);

		// handle bad request
		if (files == null) {
			return Response.status(400).entity("").build();
		}

		// collect the parameter names of the file input streams
		List<String> fileContentParameters = FileBeanHelper.getListOfFileContentParametersFromFiles(files);

		// get a list of all submitted input streams
		Map<String, InputStream> fileInputStreamMap = MultiPartHelper.getFileContentInputStreamsFromMultiPartFormData(multiPartFormData, fileContentParameters);

		// collect all the responses
		List<ActionResult> fileSaveResults = SaveFileBeanHelper.saveFiles(files, fileInputStreamMap);
		return getSaveFilesResponse(fileSaveResults);
	}

	public static Response getSaveFilesResponse(List<ActionResult> actionResults) {
		// only include failed entries in the response
		List<ActionResult> failedFileSaveResponses = ActionResultHelper.getFailedActions(actionResults);
		// wrap list
		SaveFilesResponse saveFilesResponse = new SaveFilesResponse(failedFileSaveResponses);
		// generate json
		String responseJson = JsonHelper.getObjectAsJson(saveFilesResponse);

		// The status depends only on failures: three results with one failure give 409 and a body
		// listing that one entry, while all successes give 200. A null failure list counts as no
		// failures.
		boolean haveOneOrMoreFilesFailedToSave = failedFileSaveResponses != null && failedFileSaveResponses.size() > 0;
		if (haveOneOrMoreFilesFailedToSave) {
			// return an error 409
			return Response.status(409).entity(responseJson).build();
		}
		// return 200
		return Response.ok().entity(responseJson).build();
	}

	public static FileActionResult saveFile(InputStream fileInputStream, String fileName, String path) {
		Path targetPath = Paths.get(path).normalize();
		// Only the last name element of fileName is kept and resolved against the normalized
		// directory, so "docs/report.pdf" saved to "out/./tmp" lands at "out/tmp/report.pdf".
		Path cleanedFileName = Paths.get(fileName).getFileName();
		Path destination = targetPath.resolve(cleanedFileName);

		FileActionResult fileActionResult = new FileActionResult();
		// The name is recorded as passed in, not the stripped name actually written.
		fileActionResult.setFileName(fileName);

		try {
			// REPLACE_EXISTING overwrites any file already at destination; Files.copy leaves the
			// input stream open, so closing it is up to the caller.
			Files.copy(fileInputStream, destination, StandardCopyOption.REPLACE_EXISTING);
			fileActionResult.setAbsolutePath(destination.toString());
			fileActionResult.setError(false);
		} catch (IOException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			// On failure the path stays unset, and the exception message is returned instead of
			// thrown.
			fileActionResult.setError(true);
			fileActionResult.setErrorMessage(e.getMessage());
		}

		return fileActionResult;
	}
}
