/*
 * JAX-RS counterpart of the servlet token filter, run as a ContainerRequestFilter. It skips the
 * check when authentication is off and for OPTIONS requests. It also skips paths from
 * UriInfo.getPath that start with the listed prefixes; those paths are relative to the base URI
 * and carry no leading slash. Here the accessToken query parameter wins over the Authorization
 * header, and the outcome is split: a missing or unknown token yields 401, a known but unaccepted
 * one 403. Failures are logged and thrown as a WebApplicationException carrying a JSON response,
 * which aborts the request with that response.
 */
package com.calrilor.tool.server.rest.filter;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.core.token.TokenBean;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class AccessTokenFilterOld implements ContainerRequestFilter
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	private static final String AUTHORIZATION = "Authorization";
	private static final String ACCESSTOKEN = "accessToken";

	@Override
	public void filter(ContainerRequestContext requestContext) throws WebApplicationException
	{
		if (
			PlentyArguments.getInstance().isAccessTokenAuthenticationEnabled() &&
			!requestContext.getMethod().equalsIgnoreCase("OPTIONS") &&
			!requestContext.getUriInfo().getPath().startsWith("healthcheck") &&
			!requestContext.getUriInfo().getPath().startsWith("authentication") &&
			!requestContext.getUriInfo().getPath().startsWith("about") &&
			!requestContext.getUriInfo().getPath().startsWith("swagger.json")
		) {
			String accessToken = getAccessToken(requestContext);

			Response response = null;

			if (accessToken != null)
			{
				TokenBean bean = TokenAdministration.getInstance().getTokenBeanByAccessToken(accessToken);
				if (bean == null)
				{
					response = ResponseHelper.buildJsonResponse(Response.Status.UNAUTHORIZED.getReasonPhrase(), Response.Status.UNAUTHORIZED);
				}
				else if (!bean.isAccepted())
				{
					response = ResponseHelper.buildJsonResponse(Response.Status.FORBIDDEN.getReasonPhrase(), Response.Status.FORBIDDEN);
				}
				else if (bean.isAccepted())
				{
					// Returning without an exception lets the request continue to its resource.
					return;
				}
			}
			else
			{
				response = ResponseHelper.buildJsonResponse(Response.Status.UNAUTHORIZED.getReasonPhrase(), Response.Status.UNAUTHORIZED);
			}

			logger.warn(
				"Access token not accepted or not set! Method: {}; Request: /{}",
				requestContext.getMethod(),
				requestContext.getUriInfo().getPath()
			);

			// ExceptionLogger declines to map WebApplicationException, so this prebuilt response
			// is the one sent back.
			throw new WebApplicationException(response);
		}
	}

	private String getAccessToken(ContainerRequestContext requestContext)
	{
		MultivaluedMap<String, String> queryParameters = requestContext.getUriInfo().getQueryParameters();

		String accessToken = null;

		// containsKey is true even for "?accessToken=" with an empty value; the check below turns
		// that into null, and the header is then never consulted.
		if (queryParameters != null && queryParameters.containsKey(ACCESSTOKEN))
		{
			accessToken = queryParameters.getFirst(ACCESSTOKEN).trim();
		}
		else if (requestContext.getHeaders().containsKey(AUTHORIZATION) && !requestContext.getHeaders().getFirst(AUTHORIZATION).isEmpty())
		{
			accessToken = requestContext.getHeaders().getFirst(AUTHORIZATION).trim();
		}

		if (accessToken == null || accessToken.isEmpty())
		{
			accessToken = null;
		}

		return accessToken;
	}
}
