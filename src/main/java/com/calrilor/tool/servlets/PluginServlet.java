/*
 * Exposes plugin management under "plugins": installing a jar, uninstalling, activating,
 * deactivating and listing plugins, and reading, storing or resetting a plugin's configuration.
 * The lifecycle routes delegate to static PluginInstallationManager and PluginStartManager methods
 * and, on success, reply with the full plugin list from getPluginDataListAsJson, so one response
 * shows the resulting state of all plugins. Configuration routes convert between
 * java.util.Properties and JSON with JsonHelper and persist through PluginConfigHelper; the reset
 * route clears stored config and then reuses getPluginConfig to build its reply. The class keeps
 * no state of its own.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.plugins.core.config.PluginConfigHelper;
import com.calrilor.tool.plugins.core.manager.PlentyBasePluginManager;
import com.calrilor.tool.plugins.core.manager.PluginInstallationManager;
import com.calrilor.tool.plugins.core.manager.PluginStartManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.pf4j.PluginWrapper;

/**
 * Root path "plugins"; the per-plugin subpaths carry the plugin id as their first segment, as in
 * "{pluginId}/activate".
 */
@Api(tags = {"Plugins"})
@Path("plugins")
public class PluginServlet {

    // Same shared "CalriLor" logger name as the files and health resources.
    private static Logger logger = LogManager.getLogger("CalriLor");

    // Takes a multipart request with the jar as the stream part "plugin", its md5 hash and the
    // initial "activated" flag; all three are passed to the installer as received.
    @POST
    @Path("/install")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Installs plugin", notes = "Installs plugin in Base.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of installing plugin",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response installPlugin(
            @ApiParam(value = ("The plugin jar file"),
                    example = "An jar file of the plugin",
                    required = true
            )
            @FormDataParam("plugin") final InputStream plugin,
            @ApiParam(value = ("The md5 hash of the plugin"),
                    example = "3386fe60f6bc459a30c2e58dbd4a2842"
            )
            @FormDataParam("md5Hash") final String md5Hash,
            @ApiParam(value = ("The status of the plugin"),
                    example = "true"
            )
            @FormDataParam("activated") final Boolean activated) {

        // Logged first, so the call is recorded even when installation later fails.
        logger.info("Install plugin route called");

        // The installer's boolean alone decides success; no part is checked here, so how a missing
        // hash or flag is treated is up to the installer.
        boolean isPluginSuccessfullyInstalled = PluginInstallationManager.installPlugin(plugin, md5Hash, activated);

        if (isPluginSuccessfullyInstalled) {
            // On success the reply is the current list of all plugins, not just the one installed,
            // so the client can refresh its view in one step.
            String pluginConfigAsJson = PluginInstallationManager.getPluginDataListAsJson();
            return ResponseHelper.buildJsonResponse(pluginConfigAsJson, Response.Status.OK);
        } else {
            logger.error("Failed to install plugin");
            // Failure answers 500 through the JSON builder with an empty string body, whereas the
            // other lifecycle routes answer failure with a bare serverError.
            return ResponseHelper.buildJsonResponse("", Response.Status.INTERNAL_SERVER_ERROR);
        }

    }

    // Only the path segment identifies the plugin; no form fields are read despite the url-encoded
    // Consumes.
    @POST
    @Path("{pluginId}/uninstall")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Uninstalls plugin", notes = "Uninstalls plugin from Base.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of uninstalling plugin",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response uninstallPlugin(
            @ApiParam(value = ("The id of the plugin"),
                    example = "/path/to/your/file.pdf"
            )
            @PathParam("pluginId") String pluginId) {
        // Success returns the updated plugin list with 200; failure returns 500 without a body.
        boolean isPluginSuccessfullyUninstalled = PluginInstallationManager.uninstallPlugin(pluginId);
        if (isPluginSuccessfullyUninstalled) {
            logger.info("'{}' uninstalled", pluginId);
            String pluginConfigAsJson = PluginInstallationManager.getPluginDataListAsJson();
            return ResponseHelper.buildJsonResponse(pluginConfigAsJson, Response.Status.OK);
        } else {
            logger.info("Error occurred while uninstall {}", pluginId);
            return Response.serverError().build();
        }
    }

    @POST
    @Path("{pluginId}/activate")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Activates plugin", notes = "Activate plugin from PlentyONE Base.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of activating plugin",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response activatePlugin(
            @ApiParam(value = ("The id of the plugin"),
                          example = "/path/to/your/file.pdf"
            )
            @PathParam("pluginId") String pluginId) {
        // Activation and deactivation go through PluginStartManager, while the reply list still
        // comes from PluginInstallationManager, so all lifecycle routes return the same JSON
        // shape.
        Boolean isPluginSuccessfullyActivated = PluginStartManager.activatePlugin( pluginId);
        if (isPluginSuccessfullyActivated) {
            logger.info("{} is now activated", pluginId);
            String pluginConfigAsJson = PluginInstallationManager.getPluginDataListAsJson();
            return ResponseHelper.buildJsonResponse(pluginConfigAsJson, Response.Status.OK);
        } else {
            logger.error("Error occurred while activate {}", pluginId);
            return Response.serverError().build();
        }
    }

    @POST
    @Path("{pluginId}/deactivate")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Deactivated plugin", notes = "Deactivate plugin from PlentyONE Base.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of deactivating plugin",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response deactivatePlugin(
            @ApiParam(value = ("The id of the plugin"),
                    example = "/path/to/your/file.pdf"
            )
            @PathParam("pluginId") String pluginId) {
        // Mirrors activatePlugin: a true result gives 200 with the refreshed list, a false one 500
        // with no body.
        Boolean isPluginSuccessfullyDeactivated = PluginStartManager.deactivatePlugin(pluginId);
        if (isPluginSuccessfullyDeactivated) {
            logger.info("{} is now deactivated", pluginId);
            String pluginConfigAsJson = PluginInstallationManager.getPluginDataListAsJson();
            return ResponseHelper.buildJsonResponse(pluginConfigAsJson, Response.Status.OK);
        } else {
            logger.error("Error occurred while deactivate {}", pluginId);
            return Response.serverError().build();
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "List plugins", notes = "List all plugins installed in PlentyONE Base.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of deactivating plugin",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response listPlugins() {
        // This is the same call every successful lifecycle route returns; here a null result is
        // treated as failure and answered with 500.
        String pluginConfigAsJson = PluginInstallationManager.getPluginDataListAsJson();
        if (pluginConfigAsJson == null) {
            return Response.serverError().build();
        }
        return ResponseHelper.buildJsonResponse(pluginConfigAsJson, Response.Status.OK);
    }

    @GET
    @Path("{pluginId}/activated")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Check plugin activation status", notes = "Tells if plugin is activated")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of checking plugin activation status",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response isPluginActivated(
            @ApiParam(value = ("The id of the plugin"),
                    example = "example.plugin.id"
            )
            @PathParam("pluginId") String pluginId) {

        // The flag is wrapped in a one-entry map so the body is an object with the single key
        // "activated" rather than a bare boolean.
        boolean isActive = PluginStartManager.isPluginActive(pluginId);

        Map<String, Boolean> isActiveMap = new HashMap<>();
        isActiveMap.put("activated", isActive);
        String isPluginActivatedResponseJson = JsonHelper.getObjectAsJson(isActiveMap);
        // A null result from serialization is treated as failure and answered with 500, passing a
        // null entity to the builder.
        if (isPluginActivatedResponseJson == null) {
            return ResponseHelper.buildJsonResponse(null, Response.Status.INTERNAL_SERVER_ERROR);
        }
        return ResponseHelper.buildJsonResponse(isPluginActivatedResponseJson, Response.Status.OK);
    }

    @GET
    @Path("{pluginId}/config")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get plugin config json", notes = "Get plugin config as string")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of getting plugin config json",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response getPluginConfig(
            @ApiParam(value = ("The id of the plugin"),
                    example = "example.plugin.id"
            )
            @PathParam("pluginId") String pluginId) {

        // An absent or empty id is refused with 422 before any lookup.
        if (pluginId == null || pluginId.isEmpty()) {
            return Response.status(422).build();
        }

        // Whatever configuration the helper returns is serialized and sent with 200; this route
        // has no failure status of its own beyond the id check.
        Properties pluginConfiguration = PluginConfigHelper.getPluginConfiguration(pluginId);

        String json = JsonHelper.getObjectAsJson(pluginConfiguration);

        return ResponseHelper.buildJsonResponse(json, Response.Status.OK);
    }

    // Has no Consumes restriction; the config is bound from a form-data part named "pluginConfig",
    // so clients send it as multipart.
    @POST
    @Path("{pluginId}/config")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Put plugin config json", notes = "Put plugin config as string")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of putting plugin config json",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response storePluginConfig(
            @ApiParam(value = ("The id of the plugin"),
                    example = "example.plugin.id"
            )
            @PathParam("pluginId") String pluginId,
            @ApiParam(value = ("The plugin config as json"),
                    example = "3386fe60f6bc459a30c2e58dbd4a2842"
            )
            @FormDataParam("pluginConfig") String pluginConfig) {

        // Starts false and becomes true only when every step below succeeds, so a missing id or
        // config, unparsable JSON or a failed save all end in 500.
        boolean successfullyStoredPluginConfig = false;

        if (pluginId != null && !pluginId.isEmpty() && pluginConfig != null && !pluginConfig.isEmpty()) {
            // The JSON text is parsed into Properties; a null result counts as a parse failure and
            // skips the save.
            Properties properties = JsonHelper.getJsonAsObject(pluginConfig, Properties.class);
            if (properties != null) {
                successfullyStoredPluginConfig = PluginConfigHelper.savePluginConfig(pluginId, properties);
            }
        }

        if (!successfullyStoredPluginConfig) {
            return ResponseHelper.buildJsonResponse(null, Response.Status.INTERNAL_SERVER_ERROR);
        }

        // The reply echoes the submitted JSON string rather than re-reading the saved
        // configuration.
        return ResponseHelper.buildJsonResponse(pluginConfig, Response.Status.OK);
    }

    // Although bound to GET, this route clears the stored configuration before returning it, so
    // each call changes server state.
    @GET
    @Path("{pluginId}/config/reset")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Reset and get plugin config", notes = "Reset and get plugin config")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of getting plugin config json",
                    response = String.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response resetPluginConfig(
            @ApiParam(value = ("The id of the plugin"),
                    example = "example.plugin.id"
            )
            @PathParam("pluginId") String pluginId) {

        boolean successfullyDeletedPluginConfig = false;

        if (pluginId != null && !pluginId.isEmpty()) {
            // The wrapper comes from the plugin manager singleton and is passed on as returned;
            // resetPluginConfig's boolean alone decides whether the route succeeds.
            PluginWrapper pluginWrapper = PlentyBasePluginManager.getInstance().getPlugin(pluginId);
            successfullyDeletedPluginConfig = PluginConfigHelper.resetPluginConfig(pluginWrapper);
        }

        if (!successfullyDeletedPluginConfig) {
            return ResponseHelper.buildJsonResponse(null, Response.Status.INTERNAL_SERVER_ERROR);
        }

        // Delegating to getPluginConfig makes the reply identical to a fresh config GET, showing
        // the configuration as it stands after the reset.
        return getPluginConfig(pluginId);
    }

}
