/*
 * Exposes a JAX-RS resource under "printers" that lists printers and accepts print jobs in three
 * request formats. The list call picks a printer communicator from PrinterService, falling back to
 * the default plugin, and wraps its printer data in a JSON response. The three "print" methods
 * share one path, and the JAX-RS runtime chooses between them by the request Content-Type. The
 * multipart and url-encoded variants both read a "printJobs" JSON string plus named file fields,
 * hand them to PrintService, and answer 500 if any document failed. The JSON-body variant passes
 * already parsed jobs straight to PrintService and always answers 200.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.helper.HttpHelper;
import com.calrilor.tool.services.files.helper.MultiPartHelper;
import com.calrilor.tool.services.printers.PrintService;
import com.calrilor.tool.services.printers.PrinterService;
import com.calrilor.tool.services.printers.beans.MultiPrintResponse;
import com.calrilor.tool.services.printers.beans.PrintStatus;
import com.calrilor.tool.services.printers.beans.PrinterListResponseData;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;
import com.calrilor.tool.services.printers.helper.MultiPrintResponseHelper;
import com.calrilor.tool.servlets.beans.printers.PlentyPrintJob;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

@Api(tags = {"Printers"})
@Path("printers")
public class PrintersServlet {

    private static Logger logger = LogManager.getLogger("CalriLor");

    @Context
    private HttpServletRequest request;

    /**
     * Rest endpoint to return the printer list
     *
     * @return JSON list of printers of the requested or default printer plugin
     */
    @GET
    @ApiOperation(notes = "Lists the specifications of the printers that PlentyONE Base can access.", value = "List printer specifications")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "List of saved printers", response = PrinterListResponseData.class),
        @ApiResponse(code = 500, message = "Server error")})
    @Produces({MediaType.APPLICATION_JSON})
    public Response getPrinterList(@QueryParam("printerPlugin")String printerPlugin) {
        // Starting from the default plugin means a missing or unknown printerPlugin query
        // parameter still produces a list; for example, ?printerPlugin=foo with nothing registered
        // under "foo" keeps the default communicator.
        PrinterCommunicator printerCommunicator = PrinterService.getInstance().getDefaultPrinterPlugin();
        
        // The null check keeps getPrinterPlugin from being called with a null name; the lookup
        // runs twice, once to test for a match and once to assign it.
        if (printerPlugin != null && PrinterService.getInstance().getPrinterPlugin(printerPlugin) != null) {
          printerCommunicator = PrinterService.getInstance().getPrinterPlugin(printerPlugin);
        }

        PrinterListResponseData response = new PrinterListResponseData(printerCommunicator.getPrinterDataList());
        // The status is OK whenever this line is reached; the result does not depend on how many
        // printers the communicator reports.
        return ResponseHelper.buildJsonResponse(response, Response.Status.OK);
    }

    /**
     * To print a file.
     *
     * @param multiPartFormData multipart form data with the print jobs json and the files shown in ApiImplicitParams
     * @return Response Status (200 Ok if all documents were printed, 500 otherwise)
     */
    @POST
    @Path("print")
    @Consumes({MediaType.MULTIPART_FORM_DATA})
    @Produces({MediaType.APPLICATION_JSON})
    @ApiImplicitParams({
            // These implicit parameters only describe the form fields for Swagger. The method
            // receives the raw FormDataMultiPart and reads the fields by name itself. The
            // "formParameter" of each fileContentList entry has to equal the name of a multipart
            // field, such as "file1", so that the file content can be matched to its job.
            @ApiImplicitParam(name = "printJobs",
                    value = "Files json<br>" +
                            "<b>documentType</b> = The type of the document. The following document types are valid:<br>" +
                            "admin, blog, category, correction_document, credit_note, customer, delivery_note, dunning_letter, ebics_hash, facet, invoice, invoice_external, item, multi_credit_note, multi_invoice, offer, order_confirmation, pickup_delivery, receipt, refund_reversal, reorder, repair_bill, return_note, reversal_document, settlement_report, success_confirmation, ticket, webshop, webshop_customer, z_report, shipping_label, shipping_export_label<br>" +
                            "<b>description</b> = The description of the file<br>" +
                            "<b>printerConfigId</b> = The ID of the printer configuration to be used for the print job<br>" +
                            "<b>copies</b> = The number of copies to be printed<br>" +
                            "<b>storeInPrintHistory</b> = Flag that indicates if the document is to be saved in the print history (true/false)<br>" +
                            "<b>formParameter</b> = The form parameter of the file. The form parameter must match the parameter name of the file added.<br>" +
                            "<b>encoding</b> = The encoding of the file<br>" +
                            "<b>type</b> = The content type of the file",
                    required = true,
                    dataType = "string",
                    paramType = "form",
                    collectionFormat = "array",
                    example= "[\n" +
                    "  {\n" +
                    "    \"id\": \"testPrint1\",\n" +
                    "    \"documentType\": \"invoice\",\n" +
                    "    \"description\": \"2\",\n" +
                    "    \"printerConfigId\": 1,\n" +
                    "    \"copies\": 0,\n" +
                    "    \"storeInPrintHistory\": true,\n" +
                    "    \"fileReferences\": [],\n" +
                    "    \"fileContentList\": [\n" +
                    "      {\n" +
                    "        \"formParameter\": \"file1\",\n" +
                    "        \"encoding\": \"base64\",\n" +
                    "        \"type\": \"application/pdf\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"formParameter\": \"file2\",\n" +
                    "        \"encoding\": \"\",\n" +
                    "        \"type\": \"application/pdf\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  }\n" +
                    "]"),
            @ApiImplicitParam(name = "file1", value = "The file to be printed, e.g. base64 encoded file as string", required = true, dataType = "string", paramType = "form", example = "An base64 encoded pdf file")
    })
    public Response printMultiPart(@ApiParam(hidden = true) FormDataMultiPart multiPartFormData) {
        // The "printJobs" part is read as a string, and the same multipart object is passed on so
        // the service can resolve the file parts named in each job's formParameter.
        String printJobsAsJson = MultiPartHelper.getStringFromMultiPartFormData("printJobs", multiPartFormData);
        MultiPrintResponse multiPrintResponse = PrintService.multiPrintFromMultiPartFormData(printJobsAsJson, multiPartFormData);
        // One failed document is enough to turn the whole response into a 500, yet the body still
        // carries the full MultiPrintResponse, so a client has to inspect the entity even on error
        // to see which jobs succeeded.
        Boolean doesAtLeastOneDocumentFailedToPrint = MultiPrintResponseHelper.doesAtLeastOneDocumentFailedToPrint(multiPrintResponse, true);
        if (doesAtLeastOneDocumentFailedToPrint) {
            return ResponseHelper.buildJsonResponse(multiPrintResponse, Response.Status.INTERNAL_SERVER_ERROR);
        } else {
            return ResponseHelper.buildJsonResponse(multiPrintResponse, Response.Status.OK);
        }
    }

    /**
     * To print a file.
     *
     * @param body url encoded form body with the print jobs json and the files shown in ApiImplicitParams
     * @return Response Status (200 Ok if all documents were printed, 500 otherwise)
     */
    @POST
    @Path("print")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @ApiOperation(notes = "Prints files with the specified printer configuration.", value = "Print files")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Response of printing", response = MultiPrintResponse.class),
            @ApiResponse(code = 500, message = "Server error")})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "printJobs",
                    value = "Files json<br>" +
                            "<b>documentType</b> = The type of the document. The following document types are valid:<br>" +
                            "admin, blog, category, correction_document, credit_note, customer, delivery_note, dunning_letter, ebics_hash, facet, invoice, invoice_external, item, multi_credit_note, multi_invoice, offer, order_confirmation, pickup_delivery, receipt, refund_reversal, reorder, repair_bill, return_note, reversal_document, settlement_report, success_confirmation, ticket, webshop, webshop_customer, z_report, shipping_label, shipping_export_label<br>" +
                            "<b>description</b> = The description of the file<br>" +
                            "<b>printerConfigId</b> = The ID of the printer configuration to be used for the print job<br>" +
                            "<b>copies</b> = The number of copies to be printed<br>" +
                            "<b>storeInPrintHistory</b> = Flag that indicates if the document is to be saved in the print history (true/false)<br>" +
                            "<b>formParameter</b> = The form parameter of the file. The form parameter must match the parameter name of the file added.<br>" +
                            "<b>encoding</b> = The encoding of the file<br>" +
                            "<b>type</b> = The content type of the file",
                    required = true,
                    dataType = "string",
                    paramType = "form",
                    collectionFormat = "array",
                    example= "[\n" +
                            "  {\n" +
                            "    \"id\": \"testPrint1\",\n" +
                            "    \"documentType\": \"invoice\",\n" +
                            "    \"description\": \"2\",\n" +
                            "    \"printerConfigId\": 1,\n" +
                            "    \"copies\": 0,\n" +
                            "    \"storeInPrintHistory\": true,\n" +
                            "    \"fileReferences\": [],\n" +
                            "    \"fileContentList\": [\n" +
                            "      {\n" +
                            "        \"formParameter\": \"file1\",\n" +
                            "        \"encoding\": \"base64\",\n" +
                            "        \"type\": \"application/pdf\"\n" +
                            "      },\n" +
                            "      {\n" +
                            "        \"formParameter\": \"file2\",\n" +
                            "        \"encoding\": \"\",\n" +
                            "        \"type\": \"application/pdf\"\n" +
                            "      }\n" +
                            "    ]\n" +
                            "  }\n" +
                            "]"),
            @ApiImplicitParam(name = "file1", value = "The file to be printed, e.g. a base64 encoded file as string", required = true, dataType = "string", paramType = "form", example = "An base64 encoded pdf file")
    })
    public Response print(String body) {
        // A single response variable gives the method one exit point for the null-body branch and
        // both outcomes of printing.
        Response response;

        // A null body yields a bare 500 with no entity, unlike a print failure, which returns the
        // MultiPrintResponse as JSON.
        if (body == null) {
            response = Response.status(500).build();
        } else {
            // The whole url-encoded body becomes one multi-valued map, and the file fields stay in
            // it so that multiPrintFromFormData can look each file up by its formParameter name.
            MultivaluedMap<String, String> formData = HttpHelper.getMultiValuedMapFromBody(body);

            // getFirst keeps only the first value if "printJobs" is sent several times, and it
            // returns null when the field is absent, which is then passed on to the service
            // unchanged.
            String printJobsAsJson = formData.getFirst("printJobs");
            MultiPrintResponse multiPrintResponse = PrintService.multiPrintFromFormData(printJobsAsJson, formData);

            // The failure check and the choice of status below mirror the multipart variant, so
            // both form-based endpoints report partial failure the same way.
            Boolean doesAtLeastOneDocumentFailedToPrint = MultiPrintResponseHelper.doesAtLeastOneDocumentFailedToPrint(multiPrintResponse, true);

            if (doesAtLeastOneDocumentFailedToPrint) {
                response = ResponseHelper.buildJsonResponse(multiPrintResponse, Response.Status.INTERNAL_SERVER_ERROR);
            } else {
                response = ResponseHelper.buildJsonResponse(multiPrintResponse, Response.Status.OK);
            }
        }

        return response;
    }

    /**
     * To print a file.
     *
     * @param printJobs Json Object shown in ApiImplicitParams
     * @return Response Status (200 Ok) with the list of print statuses
     */
    @POST
    @Path("print")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @ApiImplicitParams({
        // This documents the JSON body as an array of PlentyPrintJob; the JAX-RS runtime
        // deserialises the request into the list before the method runs.
        @ApiImplicitParam(required = true,
            dataType = "com.calrilor.tool.servlets.beans.printers.PlentyPrintJob",
            paramType = "body",
            format = "array")
    })
    public Response printJson(List<PlentyPrintJob> printJobs) {
        // Unlike the two form-based variants, this one does not check for failures: the status is
        // 200 whatever the individual PrintStatus entries say, so callers must read each entry.
        List<PrintStatus> printStatusList = PrintService.print(printJobs);
        return Response.status(Response.Status.OK).entity(printStatusList).type(MediaType.APPLICATION_JSON_TYPE).build();
    }

}
