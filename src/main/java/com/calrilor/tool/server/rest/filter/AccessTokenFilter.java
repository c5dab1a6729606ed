/*
 * Gates servlet requests behind an access token whenever access-token authentication is switched
 * on in PlentyArguments. doFilter casts to the HTTP types and hands over to handle. handle
 * rebuilds the full request path and lets OPTIONS requests and a few public path prefixes straight
 * through. Otherwise it resolves a token with getAccessToken and looks it up in
 * TokenAdministration. Only a token whose bean is accepted reaches the rest of the chain; a
 * missing, unknown or unaccepted token is logged and answered with 403 and a localized text.
 */
package com.calrilor.tool.server.rest.filter;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.core.token.TokenBean;
import com.calrilor.tool.helper.HttpHelper;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AccessTokenFilter implements Filter
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	private static final String AUTHORIZATION = "Authorization";
	private static final String ACCESS_TOKEN = "accessToken";

	@Override
	public void init(FilterConfig filterConfig) throws ServletException
	{
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		// The casts assume an HTTP container; any other request type would throw
		// ClassCastException here.
		handle((HttpServletRequest) request, (HttpServletResponse) response, chain);
	}

	private void handle(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		String pathInfo = request.getPathInfo();
		// Path info is null when the servlet mapping matches exactly, hence the empty-string
		// fallback; for context "" and servlet path "/about" the result is "/about". The prefixes
		// below are compared against this whole string, so they include any context path.
		String path = request.getContextPath() + request.getServletPath() + (pathInfo == null ? "" : pathInfo);

		// Prefix matching means "/healthcheck/db" and "/aboutX" also bypass the token check.
		if (
			!PlentyArguments.getInstance().isAccessTokenAuthenticationEnabled() ||
			request.getMethod().equalsIgnoreCase("OPTIONS") ||
			path.startsWith("/healthcheck") ||
			path.startsWith("/authentication") ||
			path.startsWith("/about") ||
			path.startsWith("/swagger.json")
		) {
			chain.doFilter(request, response);
			return;
		}

		String accessToken = getAccessToken(request);

		if (accessToken != null)
		{
			TokenBean bean = TokenAdministration.getInstance().getTokenBeanByAccessToken(accessToken);
			if (bean == null)
			{
				logWarn(request);
				response.sendError(Response.Status.FORBIDDEN.getStatusCode(), PlentyText.getString("plentyBaseUnauthorized"));
			}
			else if (!bean.isAccepted())
			{
				logWarn(request);
				response.sendError(Response.Status.FORBIDDEN.getStatusCode(), PlentyText.getString("plentyBaseUnauthorized"));
			}
			else if (bean.isAccepted())
			{
				chain.doFilter(request, response);
			}
		}
		else
		{
			logWarn(request);
			response.sendError(Response.Status.FORBIDDEN.getStatusCode(), PlentyText.getString("plentyBaseUnauthorized"));
		}
	}

	@Override
	public void destroy()
	{
	}

	/**
	 * The Authorization header takes priority, and the query parameter is read only when the
	 * header is absent or empty. The header value is used whole after trimming, so any scheme word
	 * before the token stays part of it.
	 */
	private String getAccessToken(HttpServletRequest request)
	{
		String accessToken = null;

		if (request.getHeader(AUTHORIZATION) != null && !request.getHeader(AUTHORIZATION).isEmpty())
		{
			accessToken = request.getHeader(AUTHORIZATION).trim();
		}
		else
		{
			List<NameValuePair> queryParameter = HttpHelper.parseQueryParameter(request.getQueryString());

			if (!queryParameter.isEmpty())
			{
				for (NameValuePair pair : queryParameter)
				{
					// The name match is case-sensitive and the first matching pair wins; its value
					// is not trimmed.
					if (pair.getName().equals(ACCESS_TOKEN))
					{
						accessToken = pair.getValue();
						break;
					}
				}
			}
		}

		// Blank results collapse to null, e.g. "?accessToken=" or a header of only spaces, so
		// handle answers them with 403 like a missing token.
		if (accessToken == null || accessToken.isEmpty())
		{
			accessToken = null;
		}

		return accessToken;
	}

	private void logWarn(HttpServletRequest request)
	{
		logger.warn(
			"Access token not accepted or not set! Method: {}; Request: /{}",
			request.getMethod(),
			request.getPathInfo()
		);
	}
}
