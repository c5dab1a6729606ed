/*
 * Collects, checks and merges lists of ActionResult outcomes, and turns a single outcome into a
 * JAX-RS response. getFailedActions and haveAllActionsSucceeded both read isSuccess but treat null
 * entries differently: the filter skips them, while the check counts them as failures through the
 * false fallback passed to hasActionSucceeded. Combining builds a new list at every step, so the
 * input lists are never altered.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.bean.ActionResult;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

public class ActionResultHelper
{

	/**
	 * Returns null for a null list, otherwise a new list holding only the entries whose isSuccess
	 * is false; null entries are dropped rather than reported as failed.
	 */
	public static List<ActionResult> getFailedActions(List<ActionResult> actionResults)
	{
		if(actionResults == null)
			return null;

		List<ActionResult> failedActions = new ArrayList<>();

		for(ActionResult actionResult: actionResults)
		{
			if(actionResult == null)
				continue;

			boolean actionFailed = !actionResult.isSuccess();
			if(actionFailed) failedActions.add(actionResult);
		}

		return failedActions;
	}

	/**
	 * Stops at the first entry that is null or unsuccessful; an empty list yields true.
	 */
	public static boolean haveAllActionsSucceeded(List<ActionResult> listOfTempFileFileSaveResponses)
	{
		boolean allFilesSaved = true;

		for(ActionResult actionResult: listOfTempFileFileSaveResponses)
		{
			boolean hasActionSucceeded = hasActionSucceeded(actionResult, false);
			if(!hasActionSucceeded)
			{
				allFilesSaved = false;
				break;
			}
		}

		return allFilesSaved;
	}

	/**
	 * Folds the varargs from left to right and skips null lists, e.g. ([a], null, [b, c]) gives
	 * [a, b, c]; a null array gives an empty list.
	 */
	public static List<ActionResult> combineActionResults(List<ActionResult>... actionResults)
	{
		List<ActionResult> allActionResults = new ArrayList<>();

		if(actionResults == null)
			return allActionResults;

		for(List<ActionResult> actionResult: actionResults)
		{
			allActionResults = combineTwoActionResultLists(allActionResults, actionResult);
		}

		return allActionResults;
	}

	private static List<ActionResult> combineTwoActionResultLists(List<ActionResult> actionResults, List<ActionResult> otherActionResults)
	{
		List<ActionResult> allActionResults = new ArrayList<>();

		if(actionResults != null)
			allActionResults.addAll(actionResults);
		if(otherActionResults != null)
			allActionResults.addAll(otherActionResults);

		return allActionResults;
	}

	/**
	 * Serialises the whole result to JSON as the body; success maps to 200 OK and failure maps to
	 * 404 Not Found.
	 */
	public static Response getActionResultResponse(ActionResult actionResult)
	{
		if(actionResult == null)
			return null;

		String responseJson = JsonHelper.getObjectAsJson(actionResult);

		boolean actionResultSucceeded = actionResult.isSuccess();
		if(actionResultSucceeded)
			return Response.ok().entity(responseJson).build();
		else
			return Response.status(Response.Status.NOT_FOUND).entity(responseJson).build();
	}

	/**
	 * The fallback is returned only when the result itself is null; otherwise the bean's own flag
	 * decides.
	 */
	public static boolean hasActionSucceeded(ActionResult actionResult, Boolean fallbackValue)
	{
		if(actionResult == null)
			return fallbackValue;

		boolean hasActionSucceeded = actionResult.isSuccess();

		return hasActionSucceeded;
	}
}
