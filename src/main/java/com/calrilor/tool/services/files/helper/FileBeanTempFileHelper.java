/*
 * Writes each uploaded content item to a temporary file and returns where each one was placed. For
 * every non-null FileContentBean it builds a new FileBean whose reference points into the
 * application's download temp directory, with a name from TempFileNameHelper and an extension
 * looked up from the content's MIME type. It then passes that bean and the stream map to
 * SaveFileBeanHelper.saveFile. The returned references keep the input order, with null items left
 * out.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.helper.MimeTypeHelper;
import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileBeanTempFileHelper
{
	public static List<FileReferenceBean> generateTempFilesAndGetFileReferences(List<FileContentBean> fileContentList, Map<String, InputStream> fileInputStreamMap)
	{
		List<FileReferenceBean> listOfTempFileReferences = new ArrayList<>();

		if(fileContentList == null)
			return listOfTempFileReferences;

		for(FileContentBean fileContent :fileContentList)
		{
			if(fileContent== null)
				continue;

			// Numbering follows the number of references collected so far, so null items are not
			// counted: [c1, null, c2] gets the numbers 1 and 2.
			Integer tempFileUniqueId = listOfTempFileReferences.size() + 1;

			FileBean tempFile = generateTempFileBean(fileContent, tempFileUniqueId);

			// The stream map is handed to the save step as received.
			SaveFileBeanHelper.saveFile(tempFile, fileInputStreamMap);

			FileReferenceBean tempFileReferenceBean = FileBeanHelper.getFileReferenceBean(tempFile);

			listOfTempFileReferences.add(tempFileReferenceBean);
		}

		return listOfTempFileReferences;
	}

	/**
	 * Copies the form parameter, encoding and type into a new content bean, so the temp file does
	 * not share the caller's content bean.
	 */
	private static FileBean generateTempFileBean(FileContentBean fileContent, Integer tempFileNumber)
	{
		String contentType = fileContent.getType();

		String tempFileContent = fileContent.getFormParameter();
		String tempFileContentEncoding = fileContent.getEncoding();
		String tempFileContentType = fileContent.getType();

		String tempFileExtension = MimeTypeHelper.getExtensionFromMimeType(contentType);

		String fileId = "";
		FileContentBean tempFileContentBean = new FileContentBean(tempFileContent, tempFileContentEncoding, tempFileContentType);
		FileReferenceBean tempFileReference = generateRandomTempFileReference(tempFileExtension, tempFileNumber);
		FileBean tempFileBean = new FileBean(fileId, tempFileContentBean, tempFileReference);

		return tempFileBean;
	}

	/**
	 * The directory is read from ApplicationSettings on each call, and the extension is used
	 * exactly as given.
	 */
	public static FileReferenceBean generateRandomTempFileReference(String fileExtension, Integer uniqueId)
	{
		String directory = ApplicationSettings.getDownloadTempPath();
		String name = TempFileNameHelper.generateTempFileName(uniqueId);
		String extension = fileExtension;

		FileReferenceBean tempFileReference = new FileReferenceBean(directory, name, extension);
		return tempFileReference;
	}
}
