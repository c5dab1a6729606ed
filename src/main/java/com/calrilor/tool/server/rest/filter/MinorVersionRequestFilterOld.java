/*
 * Rejects requests whose caller needs a newer build of the application. It reads the required
 * version from the minVersion header, falling back to the minVersion query parameter. It then asks
 * PlentyBaseVersionService whether the running version is too low. When it is, the filter logs a
 * warning and throws a WebApplicationException carrying a 400 JSON ErrorResponse built from the
 * current application version and the required one.
 */
package com.calrilor.tool.server.rest.filter;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.api.service.PlentyBaseVersionService;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.error.ErrorMessageService;
import com.calrilor.tool.services.printers.beans.ErrorResponse;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
@PreMatching
public class MinorVersionRequestFilterOld implements ContainerRequestFilter
{
	private static final String  MIN_VERSION = "minVersion";

	private static Logger logger = LogManager.getLogger("CalriLor");

	@Override
	public void filter(ContainerRequestContext containerRequest) throws WebApplicationException
	{
		String minVersion = containerRequest.getHeaderString(MIN_VERSION);
		if (minVersion == null)
		{
			minVersion = containerRequest.getUriInfo().getQueryParameters().getFirst(MIN_VERSION);
		}
		boolean plentyBaseVersionIsTooLow = PlentyBaseVersionService.plentyBaseVersionIsTooLow(minVersion, false);

		if (plentyBaseVersionIsTooLow)
		{
			logger.warn("plentyBase version is not actual enough, required version is:" + minVersion);

			Response response = getToolVersionTooLowResponse(minVersion);
			throw new WebApplicationException(response);
		}
	}

	private Response getToolVersionTooLowResponse(String minVersion)
	{
		String currentVersion = ApplicationSettings.getApplicationVersion();
		ErrorResponse responseObject = ErrorMessageService.getToolVersionTooLowErrorMessage(currentVersion, minVersion);

		return ResponseHelper.buildJsonResponse(responseObject, Response.Status.BAD_REQUEST);
	}
}
