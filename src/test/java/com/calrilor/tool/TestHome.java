package com.calrilor.tool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Points the user's home folder at a temp folder before the program reads it, so its data folder,
 * database, property file and logs stay out of the real home.
 */
public class TestHome
{
	private static Path home;

	/**
	 * Call first in every test class, before any program class is loaded.
	 */
	public static synchronized Path init()
	{
		if (home == null)
		{
			try
			{
				home = Files.createTempDirectory("plentytool-home");
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			System.setProperty("user.home", home.toString());
		}
		return home;
	}
}
