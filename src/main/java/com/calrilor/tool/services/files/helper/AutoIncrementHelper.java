/*
 * Computes integer ids for new entries from the ids already in use, either at the first break in
 * the sorted sequence or one past the maximum.
 */
package com.calrilor.tool.services.files.helper;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AutoIncrementHelper
{
	/**
	 * Removes nulls from the caller's list and sorts it in place, then counts up from 1 until the
	 * sequence breaks, e.g. [3, 1, null, 2, 5] gives 4.
	 */
	public static Integer getNextFreeAutoIncrementId(List<Integer> printerConfigIdList)
	{
		if(printerConfigIdList == null)
			return null;

		printerConfigIdList.removeIf(Objects::isNull);
		Collections.sort(printerConfigIdList);

		int counter = 1;
		for(Integer printerConfigId: printerConfigIdList)
		{
			if(printerConfigId != counter)
				break;

			counter++;
		}

		return counter;
	}

	/**
	 * A null or empty list gives 1; otherwise the result is the maximum plus one, e.g. [2, 7]
	 * gives 8.
	 */
	public static Integer getNextAutoIncrementId(List<Integer> printerConfigIdList)
	{
		if(printerConfigIdList == null || printerConfigIdList.isEmpty())
			return 1;

		Integer maxId = Collections.max(printerConfigIdList);

		return maxId + 1;
	}
}
