/*
 * Resolves a FileBean, or its FileReferenceBean, to a path string by passing the reference's
 * directory, name and extension to the general FileHelper in com.calrilor.tool.helper. A null bean
 * or a missing reference yields null.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

public class FileBeanFilePathHelper
{
	public static String getFilePath(FileBean fileBean)
	{
		FileReferenceBean fileReferenceBean = FileBeanHelper.getFileReferenceBean(fileBean);
		String filePath = getFilePath(fileReferenceBean);
		return filePath;
	}

	public static String getFilePath(FileReferenceBean fileReferenceBean)
	{
		if(fileReferenceBean == null)
			return null;

		String fileDirectory = fileReferenceBean.getDirectory();
		String fileName = fileReferenceBean.getName();
		String fileExtension = fileReferenceBean.getExtension();

		// The full package name is required because the simple name FileHelper would otherwise
		// pick the FileHelper class in this same package.
		String filePath = com.calrilor.tool.helper.FileHelper.getFilePath(fileDirectory, fileName, fileExtension);

		return filePath;
	}
}
