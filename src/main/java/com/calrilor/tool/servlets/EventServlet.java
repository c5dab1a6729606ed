/*
 * Turns a POST under /events into an event. The rest of the path becomes the identifier, and the
 * raw body is kept as unparsed JSON text. EventListenerManager then notifies the listeners for
 * that identifier, and the reply is 200.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.event.EventBean;
import com.calrilor.tool.core.event.EventListenerManager;

import io.swagger.annotations.Api;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Api(tags = {"Event"})
@Path("/events")
public class EventServlet {

    private static Logger logger = LogManager.getLogger("CalriLor");

    // The .* pattern lets the identifier span slashes, so /events/order/created gives
    // order/created.
    @POST
    @Path("/{identifier:.*}")
    @Consumes("application/json")
    public Response fireEvent(@PathParam("identifier") String identifier, String jsonData) {

        EventBean eventBean = new EventBean();
        eventBean.setIdentifier(identifier);
        eventBean.setJsonData(jsonData);

        // Logging stays on unless the base.log.events startup property holds something other than
        // the exact text true.
        if (StartupProperties.getInstance().getProperty("base.log.events", "true").equals("true"))
            logger.debug("New event: {}", eventBean);

        EventListenerManager.notifyListeners(identifier, eventBean);
        return Response.ok().build();
    }

}
