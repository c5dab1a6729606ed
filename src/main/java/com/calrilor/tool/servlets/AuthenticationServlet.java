/*
 * Answers whether a caller's access token would be accepted. The handler returns 200 at once when
 * token authentication is switched off. Otherwise it takes the token from the accessToken query
 * parameter, or failing that from the raw Authorization header. It looks the token up in
 * TokenAdministration and maps the result to 200, 403 or 422.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.core.token.TokenBean;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Api(tags = "Authentication")
@Path("authentication")
public class AuthenticationServlet {

    private static Logger logger = LogManager.getLogger("CalriLor");

    @GET
    @Path("check")
    @ApiOperation(value = "Check access token", notes = "Checks if the PlentyONE Base instance requires an access token for authentication." +
            " If an access token is required, the access token is checked for validity.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Valid access token"),
            @ApiResponse(code = 403, message = "Forbidden"),
            @ApiResponse(code = 422, message = "Missing parameter"),
            @ApiResponse(code = 500, message = "Server error")})
    public Response checkAccessToken(@Context HttpServletRequest request,
                           @ApiParam(value = "The PlentyONE Base access token", example = "test_token") @QueryParam("accessToken") final String accessToken) {

        // Token authentication isn't activated
        if (!PlentyArguments.getInstance().isAccessTokenAuthenticationEnabled()) {
            // While authentication is disabled, every request passes, with or without a token.
            return Response.ok().build();
        }

        // Try to extract token from query parameter and header
        String token = null;

        // Check query parameter
        if (accessToken != null && !accessToken.trim().isEmpty()) {
            // The query parameter wins over the header. With accessToken=abc and header xyz the
            // token is abc; with accessToken set to spaces, the header value xyz is used.
            token = accessToken;
        } else {
            // Check header parameter
            String header = request.getHeader("Authorization");

            // The whole header value is taken as the token; no scheme prefix is removed here.
            if (header != null && !header.trim().isEmpty())
                token = header;
        }

        // Not empty
        if (token != null && !token.trim().isEmpty()) {
            // An unknown token and a known but not accepted token both give 403, told apart only
            // by the JSON message.
            TokenBean tokenBean = TokenAdministration.getInstance().getTokenBeanByAccessToken(token);

            // Unknown
            if (tokenBean == null) {
                return ResponseHelper.buildJsonResponse("Token not accepted", Response.Status.FORBIDDEN);
            }

            // Not accepted
            if (!tokenBean.isAccepted()) {
                return ResponseHelper.buildJsonResponse("Forbidden", Response.Status.FORBIDDEN);
            }

            // Ok
            if (tokenBean.isAccepted()) {
                return Response.ok().build();
            }

            // Default forbidden
            return Response.status(Response.Status.FORBIDDEN).build();
        }

        // Token empty
        return Response.status(new Response.StatusType() {
            @Override
            public int getStatusCode() {
                // No token in either place, or only whitespace in both, gives 422 through this
                // inline StatusType. It supplies the code, the CLIENT_ERROR family and the
                // Unprocessable Entity reason phrase.
                return 422;
            }

            @Override
            public Response.Status.Family getFamily() {
                return Response.Status.Family.CLIENT_ERROR;
            }

            @Override
            public String getReasonPhrase() {
                return "Unprocessable Entity";
            }
        }).build();

    }

}
