/*
 * Copies FileBeans, points copies at another directory, and extracts references, contents, content
 * strings, names and paths from single beans or from lists. Each accessor returns null when the
 * bean or the part it needs is null. Each list method returns null for a null list and otherwise
 * one output element per input element, with null where a value is missing, so positions line up
 * with the input. Copies are built field by field into new content and reference beans, so
 * changing a copy's directory leaves the original bean as it was.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.util.ArrayList;
import java.util.List;

public class FileBeanHelper
{
	/**
	 * The original beans stay untouched; a null file, or a file without a reference, becomes a
	 * null element at its position.
	 */
	public static List<FileBean> getFilesWithNewDirectory(List<FileBean> files, String newFileDirectory)
	{
		if(files == null)
			return null;

		List<FileBean> listOfFilesWithNewDirectory = new ArrayList<FileBean>();

		for(FileBean file:files)
		{
			FileBean fileWithNewDirectory = getFileWithNewDirectory(newFileDirectory, file);
			listOfFilesWithNewDirectory.add(fileWithNewDirectory);
		}

		return listOfFilesWithNewDirectory;
	}

	/**
	 * Works on the copy, so setDirectory changes only the new reference bean.
	 */
	private static FileBean getFileWithNewDirectory(String newFileDirectory, FileBean file)
	{
		FileBean fileWithNewDirectory = getFileBeanCopy(file);

		if(fileWithNewDirectory == null)
			return null;

		FileReferenceBean fileReference = fileWithNewDirectory.getReference();

		if(fileReference == null)
			return null;

		fileReference.setDirectory(newFileDirectory);

		return fileWithNewDirectory;
	}

	/**
	 * Builds new FileContentBean and FileReferenceBean objects but shares their String values,
	 * which are immutable; the id is carried over as is.
	 */
	public static FileBean getFileBeanCopy(FileBean file)
	{
		if(file == null)
			return null;

		String fileId = file.getId();
		FileContentBean fileContent = file.getContent();
		FileReferenceBean fileReference = file.getReference();

		FileContentBean fileContentCopy = getFileContentBeanCopy(fileContent);
		FileReferenceBean fileReferenceCopy = getFileReferenceBeanCopy(fileReference);

		FileBean fileBean = new FileBean(fileId, fileContentCopy, fileReferenceCopy);

		return fileBean;
	}

	private static FileContentBean getFileContentBeanCopy(FileContentBean fileContent)
	{
		if(fileContent == null)
			return null;

		// The form parameter is the field that the other helpers treat as the file's content
		// string.
		String content = fileContent.getFormParameter();
		String contentEncoding = fileContent.getEncoding();
		String contentType = fileContent.getType();

		FileContentBean fileBeanCopy = new FileContentBean(content, contentEncoding, contentType);

		return fileBeanCopy;
	}

	private static FileReferenceBean getFileReferenceBeanCopy(FileReferenceBean fileReferenceBean)
	{
		if(fileReferenceBean == null)
			return null;

		String directory = fileReferenceBean.getDirectory();
		String name = fileReferenceBean.getName();
		String extension = fileReferenceBean.getExtension();

		FileReferenceBean fileReferenceBeanCopy = new FileReferenceBean(directory, name, extension);

		return fileReferenceBeanCopy;
	}

	public static FileReferenceBean getFileReferenceBean(FileBean fileBean)
	{
		if(fileBean == null)
			return null;

		FileReferenceBean fileReference = fileBean.getReference();

		return fileReference;
	}

	public static FileContentBean getFileContent(FileBean fileBean)
	{
		if(fileBean == null)
			return null;

		FileContentBean fileContent = fileBean.getContent();

		return fileContent;
	}

	public static String getFileContentString(FileBean fileBean)
	{
		FileContentBean fileContentBean = getFileContent(fileBean);

		if(fileContentBean == null)
			return null;

		String fileContentString = fileContentBean.getFormParameter();

		return fileContentString;
	}

	/**
	 * Works in two passes, first from beans to contents and then from contents to form parameters
	 * through FileContentBeanHelper; a null bean or null content gives a null string in its slot.
	 */
	public static List<String> getListOfFileContentParametersFromFiles(List<FileBean> files)
	{
		List<FileContentBean> fileContents = getListOfFileContents(files);
		List<String> fileContentParameters = getListOfFileContentParametersFromFileContents(fileContents);

		return fileContentParameters;
	}

	private static List<FileContentBean> getListOfFileContents(List<FileBean> files)
	{
		if(files == null)
			return null;

		List<FileContentBean> fileContents = new ArrayList<>();

		for(FileBean fileBean: files)
		{
			FileContentBean fileContent = getFileContent(fileBean);
			fileContents.add(fileContent);
		}

		return fileContents;
	}

	private static String getFileContentParameter(FileBean fileBean)
	{
		FileContentBean fileContentBean = getFileContent(fileBean);

		if(fileContentBean == null)
			return null;

		return fileContentBean.getFormParameter();
	}

	public static List<String> getListOfFileContentParametersFromFileContents(List<FileContentBean> fileContents)
	{
		if(fileContents == null)
			return null;

		List<String> fileContentParameters = new ArrayList<>();

		for(FileContentBean fileContentBean: fileContents)
		{
			String fileContentParameter = FileContentBeanHelper.getFileContentParameter(fileContentBean);
			fileContentParameters.add(fileContentParameter);
		}

		return fileContentParameters;
	}

	public static String getFileName(FileBean fileBean)
	{
		FileReferenceBean fileReferenceBean = getFileReferenceBean(fileBean);

		if(fileReferenceBean == null)
			return null;

		String fileName = fileReferenceBean.getName();

		return fileName;
	}

	/**
	 * A bean without a reference contributes a null name at its position.
	 */
	public static List<String> getFileNames(List<FileBean> fileBeans)
	{
		if(fileBeans == null)
			return null;

		List<String> fileNames = new ArrayList<>();

		for(FileBean fileBean : fileBeans)
		{
			String fileName = getFileName(fileBean);
			fileNames.add(fileName);
		}

		return fileNames;
	}

	/**
	 * Each path is joined from the bean's reference by FileBeanFilePathHelper; beans without a
	 * reference give null.
	 */
	public static List<String> getFilePaths(List<FileBean> fileBeans)
	{
		if(fileBeans == null)
			return null;

		List<String> filePathes = new ArrayList<>();

		for(FileBean fileBean : fileBeans)
		{
			String filePath = FileBeanFilePathHelper.getFilePath(fileBean);
			filePathes.add(filePath);
		}

		return filePathes;
	}
}
