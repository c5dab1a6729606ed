/*
 * Lists directory contents over GET with optional filters. Missing or out-of-range query
 * parameters are normalized before the call to DirectoriesApiService, which builds the whole
 * response. Type is converted from its string form by FileType. The writable and hidden flags stay
 * nullable Booleans, so an absent flag reaches the service as null.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.services.directories.beans.DirectoryBean;
import com.calrilor.tool.services.directories.services.DirectoriesApiService;
import com.calrilor.tool.services.files.values.FileType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Api(tags = {"Directories"})
@Path("directories")
public class DirectoriesServlet
{
    private static Logger logger = LogManager.getLogger("CalriLor");

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get directory content", notes = "Gets the content of a directory. You can set multiple filters and specify the depth of the results set.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Returns the content of a directory", response = DirectoryBean.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response listFilteredDirectoryContent(@ApiParam(value = "The path to the directory", example = "/path/to/your/directory/") @QueryParam("directoryPath") String directoryPath,
                                                 @ApiParam(value = "Limits the results to a specific file type", example = "directory") @QueryParam("type") String type,
                                                 @ApiParam(value = "Parameter value <b>true</b> limits the results to writable files", example = "true") @QueryParam("writable") Boolean isWritable,
                                                 @ApiParam(value = "Parameter value <b>true</b> limits the results to hidden files. If no filter is set, all files are returned.", example = "false") @QueryParam("hidden") Boolean isHidden,
                                                 @ApiParam(value = "The folder depth of the results set", example = "1") @QueryParam("depth") Integer depth) {
        int defaultDepth = 1;
        // A missing or negative depth falls back to 1, while zero is kept. So depth=-2 becomes 1
        // and depth=0 stays 0.
        if (depth == null || depth < 0) {
            depth = defaultDepth;
        }

        // A missing or empty path lists the root directory /.
        if (directoryPath == null || directoryPath.isEmpty()) {
            directoryPath = "/";
        }

        // The type string goes through FileType.getTypeFromString even when the parameter is
        // absent, in which case null reaches it.
        return DirectoriesApiService.getResponse(directoryPath, FileType.getTypeFromString(type), isWritable, isHidden, depth);
    }

}
