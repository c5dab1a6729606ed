/*
 * Parses a JSON array into a list of FileBean with the shared Jackson mapper, and returns a
 * caller-supplied value when that fails.
 */
package com.calrilor.tool.services.files.helper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.bean.FileBean;

import java.util.List;

public class FileBeansJsonHelper
{
	public static List<FileBean> getFileList(String saveFilesRequestBeanJson, List<FileBean> fallbackValue)
	{
		List<FileBean> fileBeanList = null;

		try
		{
			// The anonymous TypeReference subclass keeps the List<FileBean> element type available
			// to Jackson at runtime.
			TypeReference<List<FileBean>> typeReference = new TypeReference<List<FileBean>>(){};
			fileBeanList = JsonHelper.mapper().readValue(saveFilesRequestBeanJson, typeReference);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reached with null both after a parse error, which is only printed, and when the JSON
		// text is the literal null.
		if(fileBeanList == null)
			return fallbackValue;

		return fileBeanList;
	}
}
