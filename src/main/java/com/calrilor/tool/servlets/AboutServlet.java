/*
 * Serves read-only application information under the about path: the third-party library list,
 * update information, the installed version and the connection settings a mobile app needs. Each
 * GET handler fetches its data from a singleton or static settings class and wraps it in a
 * Response. The library list and version are turned into a JSON string here with the shared
 * Jackson mapper. The update bean and config map are passed as entities for the framework to
 * write.
 */
package com.calrilor.tool.servlets;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.thirdparty.ThirdPartyLib;
import com.calrilor.tool.core.thirdparty.ThirdPartyLibsHelper;
import com.calrilor.tool.core.update.UpdateBean;
import com.calrilor.tool.core.update.UpdateService;
import com.calrilor.tool.core.version.VersionBean;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.server.rest.PlentyRestServer;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Api(tags = {"About"})
@Path("about")
public class AboutServlet
{
    private static Logger logger = LogManager.getLogger("CalriLor");

    @GET
    @Path("thirdparty")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "List libraries", notes = "Lists the libraries that PlentyONE Base is using.")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "List of used libraries", response = ThirdPartyLib.class, responseContainer = "List"),
                            @ApiResponse(code = 500, message = "Server error")})
    public Response getThirdPartyLibs() {
        try {
            // Serializing before building the response lets a JsonProcessingException become a 500
            // with the plain body Error, instead of failing while the framework writes the entity.
            String responseJson = JsonHelper.mapper().writeValueAsString(ThirdPartyLibsHelper.getInstance().getLibraryList());
            return Response.ok().entity(responseJson).build();
        } catch (JsonProcessingException e) {
            logger.error(e);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Error").build();
        }
    }

    @GET
    @Path("update")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get update information", notes = "Gets the latest available PlentyONE Base version and version information.", response = UpdateBean.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Update information"),
            @ApiResponse(code = 500, message = "Server error") })
    public Response checkForUpdate() {
        // The update lookup runs synchronously inside the request, so the response waits for
        // whatever it does.
        UpdateBean updateBean = UpdateService.getInstance().getUpdateInformation();

        // A null bean from UpdateService is the only failure signal here, and it maps to 500 with
        // a text message.
        if (updateBean != null) {
            return Response.ok().entity(updateBean).build();
        } else {
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity("Error in update check")
                    .build();
        }
    }

    @GET
    @Path("version")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get plentyBase version", notes = "Gets the PlentyONE Base version currently installed.", response = VersionBean.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Application version"),
            @ApiResponse(code = 500, message = "Server error") })
    public Response getApplicationVersion() {
        try {
            // Same pattern as getThirdPartyLibs: serializing first means a mapping error yields a
            // 500 with the body Error get version.
            String responseJson = JsonHelper.mapper().writeValueAsString(ApplicationSettings.getApplicationVersionAsBean());
            return Response.ok().entity(responseJson).build();
        } catch (JsonProcessingException e) {
            logger.error(e);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Error get version").build();
        }
    }

    @GET
    @Path("config")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Gets connection configuration for mobile apps", hidden = true)
    public Response getBaseConfiguration() {
        // Builds a map with three keys, ipAddress, httpPort and httpsPort, from the local IP
        // address and the REST server's two ports. The endpoint is hidden from the API docs and
        // has no error branch, so it always answers 200.
        Map<String, Object> config = new HashMap<>();
        config.put("ipAddress", ApplicationSettings.getLocalIPAddress());
        config.put("httpPort", PlentyRestServer.getInstance().getHTTPPort());
        config.put("httpsPort", PlentyRestServer.getInstance().getHTTPSPort());
        return Response.ok().entity(config).build();
    }

}
