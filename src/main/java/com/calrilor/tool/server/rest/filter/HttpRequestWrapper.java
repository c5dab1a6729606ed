package com.calrilor.tool.server.rest.filter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * Request wrapper that reads the body of the request once, in the request's character encoding
 * (UTF-8 when it names none), and keeps it as text.
 */
public class HttpRequestWrapper extends HttpServletRequestWrapper
{
	private final String body;

	public HttpRequestWrapper(HttpServletRequest request) throws IOException
	{
		super(request);
		String encoding = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : StandardCharsets.UTF_8.name();
		body = IOUtils.toString(request.getInputStream(), encoding);
	}

	/**
	 * @return the body of the request
	 */
	public String getBody()
	{
		return body;
	}
}
