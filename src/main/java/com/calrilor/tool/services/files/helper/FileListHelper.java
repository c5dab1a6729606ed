/*
 * Checks by declared MIME type that a list of uploaded contents holds nothing but PDF documents.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.services.files.bean.FileContentBean;

import java.util.List;

public class FileListHelper
{
	/**
	 * A null list counts as invalid here, because the fallback passed in is false.
	 */
	public static boolean isFileListAValidPdfFileList(List<FileContentBean> fileContentList)
	{
		boolean isFileListAValidPdfFileList = areFilesOnlyPdfFiles(fileContentList, false);

		return isFileListAValidPdfFileList;
	}

	/**
	 * Any null element, null type or type other than application/pdf, compared ignoring case,
	 * gives false; an empty list gives true.
	 */
	public static Boolean areFilesOnlyPdfFiles(List<FileContentBean> fileContentList, Boolean fallbackValue)
	{
		if(fileContentList == null)
			return fallbackValue;

		for(FileContentBean fileContentBean: fileContentList)
		{
			if(fileContentBean == null)
				return false;

			String contentType = fileContentBean.getType();

			if(contentType == null)
				return false;

			if(!contentType.equalsIgnoreCase("application/pdf"))
				return false;
		}

		return true;
	}
}
