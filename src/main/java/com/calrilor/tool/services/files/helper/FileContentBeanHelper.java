/*
 * Reads a FileContentBean's form parameter, encoding and type while tolerating null beans, and can
 * print all three fields to the console.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.services.files.bean.FileContentBean;

public class FileContentBeanHelper
{
	public static void printOut(FileContentBean fileContentBean)
	{
		if(fileContentBean == null)
			return;

		String contentFormParameter = fileContentBean.getFormParameter();
		String contentEncoding = fileContentBean.getEncoding();
		String contentType = fileContentBean.getType();

		System.out.println("formParameter:"+contentFormParameter+" encoding:"+contentEncoding+" type:"+contentType);
	}

	/**
	 * Only the encoding text base64, in any letter case, gives true; a null encoding gives false,
	 * and the fallback is used only for a null bean.
	 */
	public static Boolean isFileContentBase64Encoded(FileContentBean fileContentBean, Boolean fallbackValue)
	{
		if(fileContentBean == null)
			return fallbackValue;

		String fileContentEncoding = fileContentBean.getEncoding();

		if(fileContentEncoding != null && fileContentEncoding.equalsIgnoreCase("base64"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns null for a null bean, which lets list builders keep a null in that slot.
	 */
	public static String getFileContentParameter(FileContentBean fileContentBean)
	{
		if(fileContentBean == null)
			return null;
		String contentFormParameter = fileContentBean.getFormParameter();

		return contentFormParameter;
	}
}
