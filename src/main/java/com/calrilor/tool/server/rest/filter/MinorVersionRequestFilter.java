package com.calrilor.tool.server.rest.filter;

import com.calrilor.tool.api.service.PlentyBaseVersionService;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.error.ErrorMessageService;
import com.calrilor.tool.helper.HttpHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.beans.ErrorResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Servlet filter mounted for every path, so it applies to every request, including unmatched
 * paths. A request whose minimum version is higher than the running version is answered with 400.
 */
public class MinorVersionRequestFilter implements Filter
{
	private static final String  MIN_VERSION = "minVersion";

	private static Logger logger = LogManager.getLogger("CalriLor");

	@Override
	public void init(FilterConfig filterConfig) throws ServletException
	{
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest containerRequest = (HttpServletRequest) request;
		// The header takes precedence; the minVersion query parameter is read only when the header
		// is absent.
		String minVersion = containerRequest.getHeader(MIN_VERSION);
		if (minVersion == null)
		{
			minVersion = getFirstQueryParameter(containerRequest.getQueryString());
		}
		// minVersion may still be null here when neither source sets it.
		boolean plentyBaseVersionIsTooLow = PlentyBaseVersionService.plentyBaseVersionIsTooLow(minVersion, false);

		if (plentyBaseVersionIsTooLow)
		{
			logger.warn("plentyBase version is not actual enough, required version is:" + minVersion);

			ErrorResponse responseObject = getToolVersionTooLowResponse(minVersion);
			// Ends the request with 400 and a JSON error giving the running and required
			// versions.
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			httpResponse.setStatus(Response.Status.BAD_REQUEST.getStatusCode());
			httpResponse.setContentType(MediaType.APPLICATION_JSON);
			httpResponse.setCharacterEncoding(StandardCharsets.UTF_8.name());
			httpResponse.getWriter().write(JsonHelper.getObjectAsJson(responseObject));
			return;
		}

		chain.doFilter(request, response);
	}

	@Override
	public void destroy()
	{
	}

	/**
	 * Only the first minVersion parameter counts; the request's form parameters are not read, so
	 * the body stays untouched for the resources.
	 */
	private String getFirstQueryParameter(String queryString)
	{
		for (NameValuePair pair : HttpHelper.parseQueryParameter(queryString))
		{
			if (pair.getName().equals(MIN_VERSION))
			{
				return pair.getValue();
			}
		}
		return null;
	}

	private ErrorResponse getToolVersionTooLowResponse(String minVersion)
	{
		String currentVersion = ApplicationSettings.getApplicationVersion();
		ErrorResponse responseObject = ErrorMessageService.getToolVersionTooLowErrorMessage(currentVersion, minVersion);

		return responseObject;
	}
}
