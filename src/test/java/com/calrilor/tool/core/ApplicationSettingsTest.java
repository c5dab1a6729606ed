/*
 * Puts three files into the download folder, backdates a PDF and a text file by one day more than
 * the kept days, runs the download clean-up once, and checks that only the old PDF is gone. Age
 * alone doesn't delete a file; it also has to be a PDF.
 */
package com.calrilor.tool.core;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.arguments.PlentyArguments;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The scheduled clean-up of the download directory.
 */
class ApplicationSettingsTest
{
	@Test
	void cleanUpDeletesOnlyOldPdfFiles() throws Exception
	{
		// The download path lives below user.home, so the home must be redirected before
		// ApplicationSettings is asked for it.
		TestHome.init();
		Path downloads = Paths.get(ApplicationSettings.getDownloadTempPath());
		Path oldPdf = Files.write(downloads.resolve("old.pdf"), new byte[]{1});
		Path newPdf = Files.write(downloads.resolve("new.pdf"), new byte[]{1});
		Path oldText = Files.write(downloads.resolve("old.txt"), new byte[]{1});
		// One day past the limit puts the files clearly outside the window, whatever the time of
		// day the clean-up compares against.
		FileTime longAgo = FileTime.from(Instant.now().minus(PlentyArguments.getInstance().getClearUpDownloadsAfterDays() + 1, ChronoUnit.DAYS));
		Files.setLastModifiedTime(oldPdf, longAgo);
		Files.setLastModifiedTime(oldText, longAgo);

		ApplicationSettings.clearUpDownloadDirectory();

		assertFalse(Files.exists(oldPdf));
		assertTrue(Files.exists(newPdf));
		// Old enough, but not a PDF, so it stays.
		assertTrue(Files.exists(oldText));
	}
}
