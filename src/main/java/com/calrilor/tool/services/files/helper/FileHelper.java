/*
 * Wraps java.io and java.nio file operations: building File objects from paths, classifying a
 * path, naming Windows drives, reading a file as Base64 or as plain text, checking existence and
 * copying. Most failures are logged or printed and turned into null or false instead of being
 * thrown, so callers must check return values. The Windows-only branches use FileSystemView to
 * recognise drive roots and the "/" pseudo-path for the drive list, and isHidden relies on the
 * FileType those branches produce.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.helper.PathHelper;
import com.calrilor.tool.services.files.values.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.IOUtils;

public class FileHelper
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	public static String getFileNameFromFilePath(String filePath)
	{
		File file = getFileFromFilePath(filePath);

		if(file == null)
			return null;

		return file.getName();
	}

	/**
	 * A path that is neither a directory nor a regular file, such as one that does not exist,
	 * stays UNKNOWN unless a Windows check applies. On Windows a drive root is reported as DRIVE
	 * even though it is also a directory, and "/" becomes DRIVE_LIST when it is not a drive.
	 */
	public static FileType getFileType(String directoryPath)
	{
		FileType type = FileType.UNKNOWN;
		File file = getFile(directoryPath);
		if(file != null)
		{
			if(file.isDirectory())
			{
				type = FileType.DIRECTORY;
			}
			else if(file.isFile())
			{
				type = FileType.FILE;
			}

			if(SystemUtils.IS_OS_WINDOWS)
			{
				FileSystemView fsv = FileSystemView.getFileSystemView();
				if(fsv.isDrive(file))
				{
					type = FileType.DRIVE;
				}
				else if("/".equals(directoryPath))
				{
					type = FileType.DRIVE_LIST;
				}
			}
		}

		return type;
	}

	public static String getFileName(File file)
	{
		String name = file.getName();

		if(SystemUtils.IS_OS_WINDOWS)
		{
			FileSystemView fsv = FileSystemView.getFileSystemView();

			// Drive roots have an empty getName, so they are labelled with the system type
			// description followed by the path in brackets, e.g. "<description> (C:\)".
			if((name == null || name.isEmpty()) && fsv.isDrive(file))
			{
				String driveType = fsv.getSystemTypeDescription(file);
				name = driveType + " (" + file.getPath() + ")";
			}
		}

		return name;
	}

	public static File getFileFromFilePath(String filePath)
	{
		if(filePath == null)
			return null;

		File file = null;
		try
		{
			file = new File(filePath);
		}
		catch(Exception e)
		{
			logger.error(ExceptionUtils.getStackTrace(e));
		}

		return file;
	}

	/**
	 * Returns null both when the file does not exist and when reading fails; the whole file is
	 * read into memory before it is encoded.
	 */
	public static String getFileContentAsBase64EncodedString(String path)
	{
		boolean fileExists = doesFileExist(path);
		if(!fileExists) return null;

		String encodedfile = null;
		try
		{
			File file = new File(path);
			try(FileInputStream fileInputStream = new FileInputStream(file))
			{
				byte[] bytes = IOUtils.toByteArray(fileInputStream);

				encodedfile = new String(Base64.encodeBase64(bytes));
			}
		}
		catch(Exception e)
		{
			logger.error(ExceptionUtils.getStackTrace(e));
		}

		return encodedfile;
	}

	public static File getFile(String filePath)
	{
		try
		{
			return new File(filePath);
		}
		catch(Exception e)
		{
			logger.error(ExceptionUtils.getStackTrace(e));
			return null;
		}
	}

	public static String getFileContentAsString(String filePath)
	{
		try
		{
			File file = new File(filePath);
			try(FileInputStream fileInputStream = new FileInputStream(file))
			{
				byte[] bytes = IOUtils.toByteArray(fileInputStream);

				// Decodes with the platform default charset, because no charset is given.
				return new String(bytes);
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			return null;
		}
	}

	public static boolean doesFileExist(String filePath)
	{
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * Returns false at the first missing path; an empty list gives true.
	 */
	public static boolean doesFilesExist(List<String> filePaths)
	{
		for(String filePath: filePaths)
		{
			boolean fileExists = doesFileExist(filePath);

			if(!fileExists)
				return false;
		}

		return true;
	}

	public static boolean isHidden(File file, FileType fileType)
	{
		boolean isFileHidden = file.isHidden();

		// The drive-list entry is always reported as visible, whatever the underlying file
		// reports.
		if(fileType == FileType.DRIVE_LIST)
			isFileHidden = false;

		return isFileHidden;
	}

	/**
	 * Overwrites an existing destination; any error is printed and reported as false.
	 */
	public static boolean copyFile(String sourceFilePath, String destinationFilePath)
	{
		Path sourceFilePathObject = PathHelper.getPathObjectFromFilePath(sourceFilePath);
		Path destinationFilePathObject = PathHelper.getPathObjectFromFilePath(destinationFilePath);

		try
		{
			Files.copy(sourceFilePathObject, destinationFilePathObject, StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
