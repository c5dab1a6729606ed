/*
 * Builds JAX-RS responses: objects are turned into JSON by JsonHelper, while ready-made strings
 * are sent as they are.
 */
package com.calrilor.tool.api.helper;

import com.calrilor.tool.helper.JsonHelper;

import javax.ws.rs.core.Response;

public class ResponseHelper
{
    //region Methods

        public static Response buildJsonResponse(Object result) {
            // Uses status 200 OK; a String passed here resolves to the Object overload and is
            // serialized by JsonHelper.
            return buildJsonResponse(result, Response.Status.OK);
        }

        public static Response buildJsonResponse(Object result, Response.Status status) {
            String jsonString = JsonHelper.getObjectAsJson(result);
            return Response.status(status).entity(jsonString).type("application/json").build();
        }

        public static Response buildJsonResponse(String resultString, Response.Status status) {
            String responseType = "application/json";

            // A string that JsonHelper does not accept as JSON is labelled text/plain.
            if(!JsonHelper.isValidJson(resultString)) {
                responseType = "text/plain";
            }
            return Response.status(status).entity(resultString).type(responseType).build();
        }

    //endregion

}
