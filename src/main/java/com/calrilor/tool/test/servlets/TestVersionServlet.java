package com.calrilor.tool.test.servlets;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("tests")
public class TestVersionServlet {

    @GET
    @Path("versions")
    @Produces("application/vnd.calrilor.v1+json; qs=0.1")
    public Response getVersion1(){
        return Response.ok().entity("{version : v1}").build();
    }

    @GET
    @Path("versions")
    @Produces("application/vnd.calrilor.v2+json; qs=0.2")
    public Response getVersion2(){
        return Response.ok().entity("{version : v2}").build();
    }
    @GET
    @Path("versions")
    @Produces("application/vnd.calrilor.v4+json; qs=0.4")
    public Response getVersion4(){
        return Response.ok().entity("{version : v4}").build();
    }
    @GET
    @Path("versions")
    @Produces({"application/json",
               "application/vnd.calrilor.v8+json"})
    public Response getVersion8(){
        return Response.ok().entity("{version : v8}").build();
    }
}
