/*
 * Exposes GET system/macaddress, which obtains an identifier from MacAddressHelper.getUserId,
 * wraps it in a MacAddressBean and serialises that bean with the shared Jackson mapper. The
 * resulting JSON string is sent as the response entity. A serialisation failure is logged and
 * turned into status 500.
 */
package com.calrilor.tool.servlets;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.plentybase.bean.MacAddressBean;
import com.calrilor.tool.services.plentybase.helper.MacAddressHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Api(tags={"System"})
@Path("system")
public class SystemServlet {

	private static Logger logger = LogManager.getLogger("CalriLor");
	
	@GET
	@Path("macaddress")
	@Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(notes = "Gets the MAC address of the device that is running plentyBase.", value = "Get MAC address")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "MAC address in json", response = MacAddressBean.class),
        @ApiResponse(code = 500, message = "Server error") })
	public Response getMacAddress(){
		try {
			String macAddress = MacAddressHelper.getUserId();
			MacAddressBean macAddressBean = new MacAddressBean();
			macAddressBean.setMacAddress(macAddress);
			logger.debug("Read MAC address : " + macAddress);
			// The bean is serialised by hand, so the entity is already a JSON string.
			// JsonProcessingException from this call is the only exception caught; anything thrown
			// by getUserId propagates out of the method.
			String responseJson = JsonHelper.mapper().writeValueAsString(macAddressBean);
			return Response.ok().entity(responseJson).build();
		} catch (JsonProcessingException e) {
			logger.error(e);
			// On failure the body is the plain text "Error", not JSON, even though the method
			// declares a JSON media type.
			return Response.status(500).entity("Error").build();
		}
	}
	
}
