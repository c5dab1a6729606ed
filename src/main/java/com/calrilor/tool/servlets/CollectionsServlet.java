/*
 * Exposes two POST handlers on files/collections that build a collection document from several
 * inputs; JAX-RS picks between them by the request Content-Type. The urlencoded variant parses the
 * raw body itself, while the multipart variant receives the parts already parsed. Both read the
 * request description from the field named json and hand it, together with all the form data, to
 * CollectionsApiService. The service's Response is returned unchanged. No merging or validation
 * happens in this class.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.helper.HttpHelper;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.collections.services.CollectionsApiService;
import com.calrilor.tool.services.files.helper.MultiPartHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

@Api(tags = {"Files"})
@Path("files/collections")
public class CollectionsServlet
{
    private static Logger logger = LogManager.getLogger("CalriLor");

    // Save collection document as urlencoded parameter
    @POST
    @Consumes("application/x-www-form-urlencoded")
    @ApiOperation(value = "Create collection document", notes = "Creates and saves a collection document (multi-document).")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "File save response json object", response = FileReferenceBean.class),
            @ApiResponse(code = 500, message = "Server error")})
    public Response saveCollectionDocument(final String body)
    {
        // Declared without a value, so the compiler checks that both branches assign it before the
        // single return.
        Response response;

        // A null body gets a bare 500 with no entity. An empty but non-null body still goes on to
        // parsing.
        if (body == null)
        {
            response = Response.status(500).build();
        }
        else
        {
            // Parsing the body into a multi-valued map keeps every field available to the service,
            // not just json. Only the first json value is used, and if that field is missing, null
            // is passed on.
            MultivaluedMap<String, String> formData = HttpHelper.getMultiValuedMapFromBody(body);

            // Get save request json object
            String saveCollectionDocumentRequestJson = formData.getFirst("json");

            // Generate the collection document
            response = CollectionsApiService.generateCollectionDocumentFromFormData(saveCollectionDocumentRequestJson, formData);
        }

        return response;
    }

    // Save a collection file as multipart with files attached
    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @ApiOperation(value = "Save collection document (multi-document)", notes = "Creates and saves a collection document (multi-document)." +
            " Specify one file per parameter to include multiple files in the request. You can then define multiple file content elements in the file content list. " +
                    "The form parameter must match the parameter name of the file added.")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "File save response json object", response = FileReferenceBean.class),
            @ApiResponse(code = 500, message = "Server error")})
    @ApiImplicitParams({
            // The json field links its fileContentList entries to other form parts through
            // formParameter. In this example, the entries file1 and file2 name the parts file1 and
            // file2, each with its own encoding and content type. targetFileReference gives the
            // directory, name and extension of the file to create, here mergedfile with extension
            // pdf.
            @ApiImplicitParam(name = "json",
                    value = "Save collection document request as a json object" +
                            "<br><b>targetFileId</b> = An optional ID to assign to the collection file" +
                            "<br><b>fileReferences</b>" +
                            "<br><b>fileContentList</b>" +
                            "<br><b>formParameter</b> = The form parameter of the file to be added. The form parameter must match the parameter name of the file added." +
                            "<br><b>encoding</b> = The encoding of the file to be added" +
                            "<br><b>type</b> = The content type of the file to be added" +
                            "<br><b>targetFileReference</b>" +
                            "<br><b>directory</b> =  The directory in which to save the collection file to be created" +
                            "<br><b>extension</b> = The extension of the collection file to be created" +
                            "<br><b>name</b> = The name of the collection file to be created", example =
                    "{\n" +
                            "  \"targetFileId\": \"merge_1\",\n" +
                            "  \"fileReferences\": [],\n" +
                            "  \"fileContentList\": [\n" +
                            "    {\n" +
                            "      \"formParameter\": \"file1\",\n" +
                            "      \"encoding\": \"base64\",\n" +
                            "      \"type\": \"application/pdf\"\n" +
                            "    },\n" +
                            "    {\n" +
                            "      \"formParameter\": \"file2\",\n" +
                            "      \"encoding\": \"\",\n" +
                            "      \"type\": \"application/pdf\"\n" +
                            "    }\n" +
                            "  ],\n" +
                            "  \"targetFileReference\": {\n" +
                            "    \"directory\": \"/private/var/spool/pdfwriter/exampleuser/\",\n" +
                            "    \"extension\": \"pdf\",\n" +
                            "    \"name\": \"mergedfile\"\n" +
                            "  }\n" +
                            "}",
                    dataType = "string", paramType = "form", required = true),
            @ApiImplicitParam(name = "file1",
                    value = "The file to be included in the collection, e.g. a base64 encoded file as string",
                    dataType = "string", paramType = "form", example = "An base64 encoded pdf file")
    })
    public Response saveCollectionDocument(@ApiParam(hidden = true) final FormDataMultiPart multiPartFormData)
    {
        // Get save request json object
        String saveCollectionDocumentRequestJson = MultiPartHelper.getStringFromMultiPartFormData("json", multiPartFormData);

        // Generate the collection document
        Response response = CollectionsApiService.generateCollectionDocumentFromMultiPartFormData(saveCollectionDocumentRequestJson,
                multiPartFormData);

        // The whole multipart object is passed so the service can find each formParameter part by
        // name. Whatever status and body the service built, including its error responses, is
        // returned as it is.
        return response;
    }

}
