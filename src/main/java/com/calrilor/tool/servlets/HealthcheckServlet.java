/*
 * Answers GET "healthcheck" with an empty 200 so callers can tell the JAX-RS application is
 * reachable.
 */
package com.calrilor.tool.servlets;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Api(tags = {"Healthcheck"})
@Path("healthcheck")
public class HealthcheckServlet {

    private static Logger logger = LogManager.getLogger("CalriLor");

    @GET
    @ApiOperation(value = "Check if Base is available", notes = "Checks if PlentyONE Base is available.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "")
    })
    public Response doHealthCheck() {
        // No dependency is probed; any request that reaches this method gets 200 with no entity.
        return Response.status(Response.Status.OK).build();
    }

}
