/*
 * Adds three print history entries, dated 40 days ago, now, and one minute inside the kept-days
 * window, runs the print history clean-up once, and checks that only the oldest one is gone. Dates
 * use the yyyy-MM-dd HH:mm:ss form, and the kept days come from the same argument getter as the
 * download clean-up, so the boundary entry follows any change to that value.
 */
package com.calrilor.tool;

import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.helper.DateHelper;
import com.calrilor.tool.services.printers.history.bean.PrintHistoryEntryBean;
import com.calrilor.tool.services.printers.history.service.PrintHistoryService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The daily clean-up PlentyTool schedules removes print history entries older than the kept days.
 */
class PrintHistoryCleanUpTest
{
	@Test
	void oldPrintHistoryEntriesAreRemoved()
	{
		// The home folder is redirected before SqliteHelper opens the database, keeping it out of
		// the real home.
		TestHome.init();
		SqliteHelper.createTables();
		PrintHistoryEntryBean old = entry(LocalDateTime.now().minusDays(40).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		PrintHistoryEntryBean recent = entry(DateHelper.getFormattedCurrentDateString());
		// An entry one minute short of the kept days stays.
		int days = PlentyArguments.getInstance().getClearUpDownloadsAfterDays();
		// If the getter returned 30, this entry would be dated 29 days, 23 hours and 59 minutes
		// ago, just short of the limit.
		PrintHistoryEntryBean notYetOld = entry(LocalDateTime.now().minusDays(days).plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

		PrintHistoryService.clearUpPrintHistory();

		// An entry that was removed reads back as null.
		assertNull(PrintHistoryService.readEntry(old.getId()));
		assertNotNull(PrintHistoryService.readEntry(recent.getId()));
		assertNotNull(PrintHistoryService.readEntry(notYetOld.getId()));
	}

	/**
	 * Fills every field the entry needs, stores it, and returns the same bean, whose id the
	 * assertions look up.
	 */
	private static PrintHistoryEntryBean entry(String date)
	{
		PrintHistoryEntryBean entry = new PrintHistoryEntryBean();
		entry.setPrinterConfigId(1);
		entry.setDocumentType("invoice");
		entry.setFilePath("/tmp/x.pdf");
		entry.setDescription("x");
		entry.setDate(date);
		PrintHistoryService.addEntryToPrintHistory(entry);
		return entry;
	}
}
