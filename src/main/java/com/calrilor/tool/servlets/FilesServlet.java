/*
 * Serves the "files" resource: two POST handlers save files described by a JSON list, and a GET
 * handler returns a file by path. JAX-RS picks between the POST handlers by Content-Type,
 * url-encoded or multipart/form-data. Each save handler reads the JSON list from the form field
 * "files" and forwards it together with the entire form to FilesApiService, because each
 * descriptor's content.formParameter names a sibling field that carries that file's data. Every
 * handler returns the Response built by FilesApiService unchanged, so status codes and bodies are
 * decided there; the only response built here is the 500 for a null url-encoded body.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.helper.HttpHelper;
import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.helper.FormDataHelper;
import com.calrilor.tool.services.files.helper.MultiPartHelper;
import com.calrilor.tool.services.files.service.FilesApiService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

/**
 * Resources are addressed as "files" relative to the application's base path; the Api tag groups
 * these three operations under "Files" in the generated Swagger documentation.
 */
@Api(tags = {"Files"})
@Path("files")
public class FilesServlet {

    // Looked up by the shared name "CalriLor", the same name HealthcheckServlet and PluginServlet
    // use, so all three write through one logger configuration.
    private static Logger logger = LogManager.getLogger("CalriLor");

    // Filled in by the JAX-RS runtime through @Context for the current request.
    @Context
    private HttpServletRequest request;

    // Handles application/x-www-form-urlencoded posts; the body arrives as one raw String, so it
    // is split into fields inside the method rather than through @FormParam. The ApiImplicitParams
    // below describe those fields for Swagger because the Java signature exposes only the body.
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @ApiOperation(value = "Save file", notes = "Returns save file response json object")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Save file response json object",
                    responseContainer = "List", response = FileBean.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    @ApiImplicitParams({
            // The example pairs each entry with a form field through content.formParameter: entry
            // "1" points at field "file1" with encoding "base64", entry "2" at "file2" with an
            // empty encoding, and the parameter documented next is such a data field.
            @ApiImplicitParam(name = "files", value = "File details as a json object<br>" +
                    "<b>id</b> = An optional ID to assign to the file<br>" +
                    "<b>reference</b><br>" +
                    "<b>extension</b> = The filename extension<br>" +
                    "<b>directory</b> = The directory in which to save the file<br>" +
                    "<b>name</b> = The name under which to save the file<br>" +
                    "<b>content</b><br>" +
                    "<b>formParameter</b> = The form parameter of the file. The form parameter must match the parameter " +
                    "name of the file added. <br>" +
                    "<b>encoding</b> = The encoding of the file<br>" +
                    "<b>type</b> = The content type of the file",
                    paramType = "form",
                    dataType = "string",
                    required = true,
                    example = "[\n" +
                            "  {\n" +
                            "    \"id\": \"1\",\n" +
                            "    \"reference\": {\n" +
                            "      \"extension\": \"pdf\",\n" +
                            "      \"directory\": \"/private/var/spool/pdfwriter/exampleuser/neue test files/\",\n" +
                            "      \"name\": \"testfile1\"\n" +
                            "    },\n" +
                            "    \"content\": {\n" +
                            "      \"formParameter\": \"file1\",\n" +
                            "      \"encoding\": \"base64\",\n" +
                            "      \"type\": \"application/pdf\"\n" +
                            "    }\n" +
                            "  },\n" +
                            "  {\n" +
                            "    \"id\": \"2\",\n" +
                            "    \"reference\": {\n" +
                            "      \"extension\": \"pdf\",\n" +
                            "      \"directory\": \"/private/var/spool/pdfwriter/exampleuser/neue test files/\",\n" +
                            "      \"name\": \"testfile2\"\n" +
                            "    },\n" +
                            "    \"content\": {\n" +
                            "      \"formParameter\": \"file2\",\n" +
                            "      \"encoding\": \"\",\n" +
                            "      \"type\": \"application/pdf\"\n" +
                            "    }\n" +
                            "  }\n" +
                            "]"),
            @ApiImplicitParam(name = "file1",
                    value = "For example a base64 encoded file as string",
                    paramType = "form",
                    dataType = "string",
                    required = true,
                    example = "An base64 encoded pdf file")

    })
    public Response saveFiles(String body) {
        Response response;
        // A null body is answered with a bare 500 before any parsing; an empty string is not
        // caught here and goes on to the decoding step.
        if (body == null) {
            response = Response.status(500).build();
        } else {
            // Decodes the body into a multimap keyed by field name, so one field may hold several
            // values; the same map serves both the "files" lookup and the later lookup of each
            // file's data field.
            MultivaluedMap<String, String> formData = HttpHelper.getMultiValuedMapFromBody(body);
            // Pulls the JSON descriptor list out of the decoded fields; a request without a
            // "files" field still reaches the service with whatever the helper returns for it.
            String fileListAsJson = FormDataHelper.getStringFromFormData("files", formData);
            // The service both saves and builds the complete response, including its status, which
            // is passed back untouched.
            response = FilesApiService.saveFilesFromFormData(fileListAsJson, formData);
        }
        return response;
    }

    // Handles multipart/form-data posts; Jersey binds the whole multipart body to one
    // FormDataMultiPart, hidden from Swagger so the implicit "files" and "file1" parameters
    // documented below describe the request instead.
    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @ApiOperation(value = "Save files", notes = "Save one or more files. ")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Save file response json object",
                    responseContainer = "List", response = FileBean.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    @ApiImplicitParams({
            @ApiImplicitParam(name = "files", value = "The file details as a json object<br>" +
                    "<b>id</b> = An optional ID to assign to the file<br>" +
                    "<b>reference</b><br>" +
                    "<b>extension</b> = The filename extension<br>" +
                    "<b>directory</b> = The directory in which to save the file<br>" +
                    "<b>name</b> = The name under which to save the file<br>" +
                    "<b>content</b><br>" +
                    "<b>formParameter</b> = The form parameter of the file. The form parameter must match the parameter " +
                    "name of the file added.<br>" +
                    "<b>encoding</b> = The encoding of the file<br>" +
                    "<b>type</b> = The content type of the file",
                    paramType = "form",
                    dataType = "string",
                    required = true,
                    example = "[\n" +
                            "  {\n" +
                            "    \"id\": \"1\",\n" +
                            "    \"reference\": {\n" +
                            "      \"extension\": \"pdf\",\n" +
                            "      \"directory\": \"/private/var/spool/pdfwriter/exampleuser/neue test files/\",\n" +
                            "      \"name\": \"testfile1\"\n" +
                            "    },\n" +
                            "    \"content\": {\n" +
                            "      \"formParameter\": \"file1\",\n" +
                            "      \"encoding\": \"base64\",\n" +
                            "      \"type\": \"application/pdf\"\n" +
                            "    }\n" +
                            "  },\n" +
                            "  {\n" +
                            "    \"id\": \"2\",\n" +
                            "    \"reference\": {\n" +
                            "      \"extension\": \"pdf\",\n" +
                            "      \"directory\": \"/private/var/spool/pdfwriter/exampleuser/neue test files/\",\n" +
                            "      \"name\": \"testfile2\"\n" +
                            "    },\n" +
                            "    \"content\": {\n" +
                            "      \"formParameter\": \"file2\",\n" +
                            "      \"encoding\": \"\",\n" +
                            "      \"type\": \"application/pdf\"\n" +
                            "    }\n" +
                            "  }\n" +
                            "]"),
            @ApiImplicitParam(name = "file1",
                    value = "The file to be saved, e.g.a base64 encoded file as string",
                    paramType = "form",
                    dataType = "string",
                    required = true,
                    example = "An base64 encoded pdf file")

    })
    public Response saveFilesMultiPart(@ApiParam(hidden = true) FormDataMultiPart multiPartFormData) {
        // Reads the "files" part as text, using the same field name as the url-encoded route, so
        // one JSON list works with either Content-Type.
        String fileListAsJson = MultiPartHelper.getStringFromMultiPartFormData("files", multiPartFormData);
        // The whole multipart object is forwarded, not just the JSON, so the service can find each
        // file part named by a descriptor's formParameter; the returned response is passed back as
        // is.
        Response response = FilesApiService.saveFilesFromMultiPartFormData(fileListAsJson, multiPartFormData);
        return response;
    }

    // GET on the "files" path itself; the file location comes from the "filePath" query parameter,
    // and the Swagger response type File documents that a successful body is file content.
    @GET
    @ApiOperation(value = "Get a file", notes = "Gets a file. The path to the file must be specified.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Requested file", response = File.class),
            @ApiResponse(code = 500, message = "Server error")
    })
    public Response getFileViaFilePath(
            @ApiParam(value = ("The path of the path"),
                    example = "/path/to/your/file.pdf"
            )
            @QueryParam("filePath") String filePath) {
        // A request without "filePath" gives a null String under JAX-RS query binding, which is
        // handed to the service unchanged; status and body, success or error, come from there.
        Response response = FilesApiService.getFilesResponse(filePath);
        return response;
    }
}
