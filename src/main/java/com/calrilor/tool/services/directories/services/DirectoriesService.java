/*
 * Builds a tree of DirectoryBean nodes for a path, down to a given depth. getDirectoryBean
 * describes the node itself. For a readable directory, drive or drive list, it asks
 * getDirectoryContent for the children, which filters the entries and calls getDirectoryBean again
 * with depth one lower. Listing goes through getDirectoryIterable, which falls back to the
 * filesystem roots.
 */
package com.calrilor.tool.services.directories.services;

import com.calrilor.tool.core.security.DirectoryAdministration;
import com.calrilor.tool.services.directories.beans.DirectoryBean;
import com.calrilor.tool.services.files.helper.FileHelper;
import com.calrilor.tool.services.files.values.FileType;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectoriesService
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	/**
	 * depth counts child levels: for depth 2 on /a, the entries of /a are built with depth 1 and
	 * their entries with depth 0, and those last nodes get empty child lists.
	 */
	public static DirectoryBean getDirectoryBean(
		String directoryPath,
		FileType targetType,
		Boolean isWritable,
		Boolean isHidden,
		int depth
	) {
		FileType fileType = FileHelper.getFileType(directoryPath);

		final DirectoryBean directoryBean;
		if (SystemUtils.IS_OS_WINDOWS && fileType == FileType.DRIVE_LIST)
		{
			directoryBean = getWindowsRootDir();
		}
		else
		{
			directoryBean = getDir(directoryPath, fileType);
		}

		List<DirectoryBean> children;
		// Files, unknown entries, unreadable nodes and exhausted depth all get an empty list, so
		// children is never null.
		if (
			(fileType != FileType.DIRECTORY && fileType != FileType.DRIVE_LIST && fileType != FileType.DRIVE) ||
			depth < 1 ||
			!directoryBean.isReadable()
		) {
			children = new ArrayList<>();
		}
		else
		{
			children = getDirectoryContent(
				directoryPath,
				targetType,
				isWritable,
				isHidden,
				depth
			);
		}

		directoryBean.setChildren(children);

		return directoryBean;
	}

	// On macOS 10.15, opens an unreadable directory and reads its first entry
	static void checkDirectoryPermission(String directoryPath)
	{
		Path dir = Paths.get(directoryPath);
		// The root "/" is never probed. Opening the stream is the only effect; an IOException such
		// as a refused access is only logged, so the caller carries on.
		if (
			SystemUtils.IS_OS_MAC_OSX &&
			SystemUtils.OS_VERSION.startsWith("10.15") &&
			!directoryPath.equals("/") &&
			!Files.isReadable(dir)
		) {
			try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir))
			{
				Iterator<Path> it = ds.iterator();
				if (it.hasNext())
				{
					it.next();
				}
			}
			catch (IOException e)
			{
				logger.error(e);
			}
		}
	}

	/**
	 * Readable so that getDirectoryBean expands it; for "/" on Windows, getDirectoryIterable then
	 * yields the filesystem roots.
	 */
	private static DirectoryBean getWindowsRootDir()
	{
		DirectoryBean directoryBean = new DirectoryBean();
		directoryBean.setPath("/");
		directoryBean.setName("/");
		directoryBean.setType(FileType.DRIVE_LIST.getKey());
		directoryBean.setHidden(true);
		directoryBean.setReadable(true);
		directoryBean.setWritable(false);

		return directoryBean;
	}

	private static DirectoryBean getUnknownDir(String directoryPath)
	{
		DirectoryBean directoryBean = new DirectoryBean();
		directoryBean.setPath(directoryPath);
		directoryBean.setName("");
		directoryBean.setType(FileType.UNKNOWN.getKey());
		directoryBean.setHidden(false);
		directoryBean.setReadable(false);
		directoryBean.setWritable(false);

		return directoryBean;
	}

	private static DirectoryBean getDir(String directoryPath, FileType fileType)
	{
		File f = FileHelper.getFile(directoryPath);

		if (f == null)
		{
			return getUnknownDir(directoryPath);
		}

		String name = FileHelper.getFileName(f);

		DirectoryBean directoryBean = new DirectoryBean();
		directoryBean.setPath(directoryPath);
		directoryBean.setName(name);
		directoryBean.setType(fileType.getKey());
		directoryBean.setHidden(FileHelper.isHidden(f, fileType));
		directoryBean.setReadable(f.canRead());
		directoryBean.setWritable(f.canWrite());

		return directoryBean;
	}

	private static List<DirectoryBean> getDirectoryContent(
		String directoryPath,
		FileType targetType,
		Boolean isWritable,
		Boolean isHidden,
		int depth
	)
	{
		List<DirectoryBean> directoryContentList = new ArrayList<>();
		Iterable<Path> pathIterable = getDirectoryIterable(directoryPath);

		if (pathIterable == null)
		{
			return directoryContentList;
		}

		for (Path path : pathIterable)
		{
			File file = path.toFile();

			// Type filtering applies only for a DIRECTORY or FILE target: DIRECTORY keeps only
			// directories and FILE only regular files, while UNKNOWN, DRIVE_LIST and DRIVE keep
			// every entry.
			if (targetType != FileType.UNKNOWN && targetType != FileType.DRIVE_LIST && targetType != FileType.DRIVE)
			{
				if (
					!(targetType == FileType.DIRECTORY && file.isDirectory()) &&
					!(targetType == FileType.FILE && file.isFile())
				) {
					continue;
				}
			}

			// A null filter means no filtering; otherwise the entry must match, e.g. isHidden
			// false drops hidden entries.
			if (isWritable != null && isWritable != file.canWrite())
			{
				continue;
			}

			if (isHidden != null && isHidden != file.isHidden())
			{
				continue;
			}

			boolean isParentOfWhitelisted = DirectoryAdministration.isDirectoryParentOfWhitelisted(file.getAbsolutePath());
			boolean isWhitelisted = DirectoryAdministration.isFileDirectoryWhitelisted(file.getAbsolutePath());

			// An entry survives only if it is whitelisted itself or lies on the path to a
			// whitelisted directory.
			if (!isParentOfWhitelisted && !isWhitelisted)
			{
				continue;
			}

			DirectoryBean directoryBean = getDirectoryBean(
				file.getAbsolutePath(),
				targetType,
				isWritable,
				isHidden,
				depth - 1
			);

			// Entries that are only ancestors of whitelisted directories are shown but forced
			// read-only. This runs after the recursion, so only this node changes, not its
			// children.
			if (isParentOfWhitelisted && !isWhitelisted)
			{
				directoryBean.setWritable(false);
			}

			directoryContentList.add(directoryBean);
		}

		// Sorting is by full path ignoring case, e.g. "/a/B" comes before "/a/c".
		directoryContentList.sort((o1, o2) -> o1.getPath().compareToIgnoreCase(o2.getPath()));

		return directoryContentList;
	}

	private static Iterable<Path> getDirectoryIterable(String directoryPath)
	{
		Iterable<Path> dirs = null;
		try
		{
			if (
				(directoryPath == null || directoryPath.trim().isEmpty()) &&
				(SystemUtils.IS_OS_MAC_OSX || SystemUtils.IS_OS_LINUX)
			) {
				directoryPath = "/";
			}

			// On Windows "/" stands for the drive list, which the root fallback below supplies.
			if (SystemUtils.IS_OS_WINDOWS && "/".equals(directoryPath))
			{
				directoryPath = null;
			}

			if (directoryPath != null)
			{
				Path currentPath = Paths.get(directoryPath);

				if (currentPath != null)
				{
					File currentFile = currentPath.toFile();
					if (currentFile.exists() && currentFile.canRead())
					{
						// The entries are read into a list and the stream is closed before
						// returning.
						try (DirectoryStream<Path> stream = Files.newDirectoryStream(currentPath))
						{
							List<Path> entries = new ArrayList<>();
							for (Path entry : stream)
							{
								entries.add(entry);
							}
							dirs = entries;
						}
					}
				}
			}

			// Any case that left dirs null falls back to the filesystem roots. This covers a null
			// path on Windows and a path that is missing or unreadable.
			if (dirs == null)
			{
				dirs = FileSystems.getDefault().getRootDirectories();
			}

		}
		catch (IOException ex)
		{
			// An IOException during listing skips the fallback and returns null, which
			// getDirectoryContent turns into an empty list.
			logger.error(ex);
		}

		return dirs;
	}
}
