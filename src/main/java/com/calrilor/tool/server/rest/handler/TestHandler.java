/*
 * Jetty handler whose handle method only assigns a local integer and returns, without reading the
 * request or writing the response.
 */
package com.calrilor.tool.server.rest.handler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class TestHandler extends AbstractHandler
{
	@Override
	public void handle(
		String target,
		Request baseRequest,
		HttpServletRequest request,
		HttpServletResponse response
	) throws IOException, ServletException
	{
		Integer integer = 0;
	}
}
