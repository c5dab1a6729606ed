/*
 * Writes client-supplied entries into the server log through POST "logs", accepting either a JSON
 * LogBean or url-encoded form fields, with JAX-RS choosing the method by Content-Type. Both map a
 * level name to a log4j Level and a tag to a Marker, then log the message, adding the exception
 * text when present. When the level does not resolve, entries with an exception fall back to ERROR
 * and the others to INFO.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.servlets.beans.LogBean;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

@Api(tags = {"Logs"})
@Path("logs")
public class LogServlet {

    // Named "LogServlet", separate from the "CalriLor" logger of the other servlets, so forwarded
    // entries can be routed or filtered on their own in the log4j configuration.
    private static Logger logger = LogManager.getLogger("LogServlet");
    private static String DEFAULT_LOGGING_TAG = "";

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response log(LogBean logBean) {

        // An absent or empty message is refused with 400 before anything is logged; the form route
        // below refuses only a null message.
        if (logBean.getMessage() == null || logBean.getMessage().isEmpty()) {
            return Response.status(Response.Status.BAD_REQUEST).build();
        }

        // Without a level the name "info" is looked up; Level.getLevel returns null for any name
        // with no registered Level, and the ternaries below turn that into a fallback.
        Level logLevel = Level.getLevel((logBean.getLevel() != null) ? logBean.getLevel() : "info");
        Marker marker =  MarkerManager.getMarker((logBean.getTag() != null) ? logBean.getTag() : "");
        // An empty exception string counts as none here, whereas the form route treats any
        // non-null value as present.
        boolean isException = (logBean.getException() != null && !logBean.getException().isEmpty()) ? true : false;

        if (isException) {
            logger.log((logLevel != null) ? logLevel : Level.ERROR,
                    marker,
                    "{}; Exception: {}",
                    logBean.getMessage(),
                    logBean.getException()
            );
        } else {
            // Passing the message as the argument to "{}" keeps any braces in its text from being
            // read as placeholders.
            logger.log((logLevel != null) ? logLevel : Level.INFO,
                    marker,
                    "{}",
                    logBean.getMessage()
            );
        }
        return Response.ok().build();
    }

    @POST
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    @ApiOperation(value = "Create a log entry", notes = "Creates an entry in the log.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "No formParameter"),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response log(
            @ApiParam(value = ("The severity level of the log entry (error, warning, info, debug, trace)"),
                    example = "INFO"
            )
            @FormParam("level") String logLevel,
            @ApiParam(value = ("The tag for grouping log entries"),
                    example = "TEST"
            )
            @FormParam("tag") String tag,
            @ApiParam(value = ("The log message"),
                    example = "TEST LOG MESSAGE"
            )
            @FormParam("message") String message,
            @ApiParam(value = ("The exception message"),
                    example = "TEST LOG EXCEPTION"
            )
            @FormParam("exception") String exception
    ) {

        if (message == null) {
            return Response.status(Response.Status.BAD_REQUEST).entity("").build();
        }

        if (tag == null) {
            tag = DEFAULT_LOGGING_TAG;
        }
        Marker marker = MarkerManager.getMarker(tag);

        Level level = null;
        if (logLevel != null) {
            // Upper-casing lets "debug" and "DEBUG" resolve alike; a name with no registered Level
            // still yields null.
            level = Level.getLevel(logLevel.toUpperCase());
        }

        if (exception != null) {
            logger.log((level != null) ? level : Level.ERROR,
                    marker,
                    "{}; Exception: {}",
                    message,
                    exception);
        } else {
            logger.log((level != null) ? level : Level.INFO,
                    marker,
                    message);
        }

        return Response.ok().build();
   }

}
