package com.calrilor.tool.server.rest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpStatus;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.ErrorHandler;

/**
 * Error handler of the servlet context: answers errors (e.g. sendError of the filters) with the
 * message alone as plain text, without Jetty's html page, server version or stack traces.
 */
public class CustomErrorHandler extends ErrorHandler {

    public CustomErrorHandler() {
        setShowStacks(false);
        setShowServlet(false);
    }

    /**
     * Writes the message, or the reason phrase of the status when there is none.
     */
    @Override
    protected void generateAcceptableResponse(Request baseRequest, HttpServletRequest request, HttpServletResponse response, int code, String message) throws IOException {
        String text = (message != null && !message.isEmpty()) ? message : HttpStatus.getMessage(code);
        response.setContentType("text/plain");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.getWriter().write(text);
        baseRequest.setHandled(true);
    }
}
