/*
 * Maps any Throwable reaching Jersey to a response, with isMappable leaving
 * WebApplicationException, such as the 401, 403 and 400 responses thrown by the request filters,
 * to Jersey's own handling. The injected request supplies the URI for the log line, next to the
 * full stack trace as text.
 */
package com.calrilor.tool.server.rest.filter;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.spi.ExtendedExceptionMapper;

/**
 * Logs every exception except WebApplicationException, which keeps its own response, and answers
 * with 500.
 */
@Provider
public class ExceptionLogger implements ExtendedExceptionMapper<Throwable>
{
	private static Logger logger = LogManager.getLogger("CalriLor");

	@Context
	HttpServletRequest request;

	@Override
	public boolean isMappable(Throwable exception)
	{
		return !(exception instanceof WebApplicationException);
	}

	@Override
	public Response toResponse(Throwable exception)
	{
		logger.error(
			"Request: {}, Exception: {}",
			request.getRequestURI(),
			ExceptionUtils.getStackTrace(exception)
		);
		// The 500 response carries no body.
		return Response.serverError().build();
	}
}
