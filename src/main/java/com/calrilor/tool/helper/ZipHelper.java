/*
 * Copies one local file into the root of an already opened zip file system, keeping its file name.
 */
package com.calrilor.tool.helper;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class ZipHelper {

	/*
	 * Copies an external file into the root of the given zip file system
	 */
	public static void copyExternalFilesToZip(File txtFile, FileSystem zipFs) {
		try {
			// A null file or file system makes the call a no-op.
			if (txtFile == null || zipFs == null) {
				return;
			}

			java.nio.file.Path externalTxtFile = Paths.get(txtFile.getAbsolutePath());
			java.nio.file.Path pathInZipfile = zipFs.getPath("/" + txtFile.getName());

			// An existing entry with the same name is overwritten; I/O failures are only printed.
			Files.copy(externalTxtFile, pathInZipfile, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
