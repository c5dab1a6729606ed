package com.calrilor.tool.server.rest.filter;

import com.calrilor.tool.core.security.DomainAdministration;

import java.io.IOException;
import java.net.URI;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Servlet filter that allows cross-origin requests from the whitelisted domains
 * ({@link DomainAdministration}). Requests of other origins pass without CORS headers, so browsers
 * keep their answers from the calling page; a preflight of a whitelisted origin is answered here.
 */
public class CrossOriginFilter implements Filter
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	private static final String ORIGIN = "Origin";
	private static final String ALLOWED_METHODS = "GET, POST, PUT, DELETE, OPTIONS, HEAD";
	private static final String DEFAULT_ALLOWED_HEADERS = "Authorization, Content-Type, Accept, minVersion";

	@Override
	public void init(FilterConfig filterConfig) throws ServletException
	{
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		String origin = httpRequest.getHeader(ORIGIN);
		String host = getHost(origin);

		if (host != null && DomainAdministration.isDomainWhitelisted(host))
		{
			httpResponse.setHeader("Access-Control-Allow-Origin", origin);
			httpResponse.setHeader("Access-Control-Allow-Credentials", "true");
			httpResponse.setHeader("Access-Control-Allow-Methods", ALLOWED_METHODS);
			String requestedHeaders = httpRequest.getHeader("Access-Control-Request-Headers");
			httpResponse.setHeader("Access-Control-Allow-Headers", requestedHeaders != null ? requestedHeaders : DEFAULT_ALLOWED_HEADERS);
			httpResponse.addHeader("Vary", ORIGIN);

			// A preflight ends here; the resources get only the real request.
			if ("OPTIONS".equalsIgnoreCase(httpRequest.getMethod()) && httpRequest.getHeader("Access-Control-Request-Method") != null)
			{
				httpResponse.setStatus(HttpServletResponse.SC_OK);
				return;
			}
		}
		else if (host != null)
		{
			logger.debug("Origin '{}' is not whitelisted", origin);
		}

		chain.doFilter(request, response);
	}

	@Override
	public void destroy()
	{
	}

	/**
	 * Host of the origin, e.g. "shop.example.com" for "https://shop.example.com:8080"; null for a
	 * missing or unreadable origin.
	 */
	private String getHost(String origin)
	{
		if (origin == null || origin.isEmpty())
		{
			return null;
		}
		try
		{
			return URI.create(origin).getHost();
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
