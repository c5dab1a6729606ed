/*
 * Exposes a JAX-RS resource at "/scales" that forwards each call to the scale extension held by
 * the PluginScaleManager singleton. Every method first checks that an extension is present and
 * answers 500 with no body if it is not. The create and update calls hand the raw JSON string to
 * the extension, which does all parsing and validation.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.plugins.api.beans.scales.Scale;
import com.calrilor.tool.plugins.core.manager.PluginScaleManager;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

@Api(tags = {"Scales"})
@Path("/scales")
public class ScalesServlet {

    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getScales() {
        // The extension is fetched once for the null test and again for the call, so the check
        // only guards the case where no extension is registered at all.
        if (PluginScaleManager.getInstance().getScaleExtension() != null) {
            List<Scale> scales = PluginScaleManager.getInstance()
                    .getScaleExtension().getScales();
            return Response.status(Status.OK).entity(scales).build();
        }
        return Response.status(Status.INTERNAL_SERVER_ERROR).build();
    }

    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response createScale(String json) {
        // The request body reaches the extension unparsed, and whatever Scale it returns is sent
        // back with status OK.
        if (PluginScaleManager.getInstance().getScaleExtension() != null) {
            Scale createdScale = PluginScaleManager.getInstance()
                    .getScaleExtension().createScale(json);
            return Response.status(Status.OK).entity(createdScale).build();
        }
        return Response.status(Status.INTERNAL_SERVER_ERROR).build();
    }

    @PUT
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response updateScale(String json) {
        // Like createScale, the update does no parsing here, and it takes no id from the path; any
        // identification of the scale has to be inside the JSON.
        if (PluginScaleManager.getInstance().getScaleExtension() != null) {
            Scale updatedScale = PluginScaleManager.getInstance()
                    .getScaleExtension().updateScale(json);
            return Response.status(Status.OK).entity(updatedScale).build();
        }
        return Response.status(Status.INTERNAL_SERVER_ERROR).build();
    }

    @GET
    @Path("/{id}/weight")
    @Produces({MediaType.APPLICATION_JSON})
    public Response getWeight(@PathParam("id") Integer scaleId) {
        if (PluginScaleManager.getInstance().getScaleExtension() != null) {
            Integer weight = PluginScaleManager.getInstance().getScaleExtension().getWeight(scaleId);
            // Wrapping the value in a map makes the body a JSON object rather than a bare number;
            // for example, a weight of 1250 is sent as {"weight":1250}.
            Map<String, Integer> weightMap = new HashMap<>();
            weightMap.put("weight", weight);
            return Response.status(Status.OK).entity(weightMap).build();
        }
        return Response.status(Status.INTERNAL_SERVER_ERROR).build();
    }

}
