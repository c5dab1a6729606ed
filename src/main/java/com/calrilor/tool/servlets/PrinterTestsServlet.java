/*
 * Prints a test page through a single POST endpoint. The printer config comes either from a JSON
 * form field or from a stored config looked up by ID, and the JSON field is checked first.
 * TestPrintHelper then turns the config into a PrintJobData, and LegacyPrintHelper prints it. The
 * resulting PrintStatus, serialized as JSON, becomes the response body, and PrintStatusHelper
 * decides whether that body is sent with 200 or 500. Missing input returns 400 and a missing test
 * job returns 500, and both replies go out before any printing is attempted.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.beans.PrintStatus;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.helper.PrintStatusHelper;
import com.calrilor.tool.services.printers.legacy.LegacyPrintHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;
import com.calrilor.tool.services.printers.printerConfig.helper.PrinterConfigJsonHelper;
import com.calrilor.tool.services.printers.printerConfig.manager.PrinterConfigManager;
import com.calrilor.tool.services.printers.tests.testPrint.helper.TestPrintHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Servlet to print test pages.
 */
@Api(tags = {"Printers"})
@Path("printers/tests/")
public class PrinterTestsServlet
{

  /**
   * Prints a test file.
   *
   * @param configJson The printer configuration as JSON, used for printing the test page
   * @param configId   The ID of an existing printer configuration, used if no JSON is given
   * @return The output status of the printing job
   */
  @POST
  @Path("print")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @ApiOperation(value = "Print a test page", notes = "Prints a test page with the specified printer configuration."
    + " Specify a printer configuration as a JSON object or pass the ID of an existing printer configuration using the configId parameter.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Successfully printed test page", response = PrintStatus.class),
    @ApiResponse(code = 500, message = "Server error")
  })
  public Response printTestPage(
    @ApiParam(
      value = "A printer configuration as a JSON object" +
        "<br><b>documentType</b> = The type of the document. The following document types are valid:" +
        "<br>admin, blog, category, correction_document, credit_note, customer, delivery_note, dunning_letter, ebics_hash, facet, invoice," +
        " invoice_external, item, multi_credit_note, multi_invoice, offer, order_confirmation, pickup_delivery, receipt, refund_reversal, reorder," +
        " repair_bill, return_note, reversal_document, settlement_report, success_confirmation, ticket, webshop, webshop_customer, z_report," +
        " shipping_label, shipping_export_label" +
        "<br><b>description</b> = The description of the file" +
        "<br><b>printerConfigId</b> = The ID of the printer configuration to be used for the print job" +
        "<br><b>copies</b> = The number of copies to be printed" +
        "<br><b>storeInPrintHistory</b> = Flag that indicates if the document is to be saved in the print history (true/false)" +
        "<br><b>formParameter</b> = The form parameter of the file. The form parameter must match the parameter name of the file added." +
        "<br><b>encoding</b> = The encoding of the file" +
        "<br><b>type</b> = The content type of the file",
      required = false,
      example = "{\n" +
        "    \"configName\": \"Drucker Client Raum\",\n" +
        "    \"printerName\": \"Brother HL-2270DW series\",\n" +
        "    \"paperTray\": \"AutoSelect\",\n" +
        "    \"paperSize\": \"A4\",\n" +
        "    \"paperOrientation\": \"portrait\",\n" +
        "    \"paperScale\": \"fit_to_page\",\n" +
        "    \"duplexMode\": \"\",\n" +
        "    \"showPrintDialog\": false,\n" +
        "    \"paperHeight\": 0,\n" +
        "    \"paperWidth\": 0,\n" +
        "    \"marginLeft\": 0,\n" +
        "    \"marginRight\": 0,\n" +
        "    \"marginTop\": 0,\n" +
        "    \"marginBottom\": 0,\n" +
        "    \"autoRotateAndCenter\": false,\n" +
        "    \"printerPlugin\": \"Standard\"\n" +
        "}"
    )
    @FormParam("config") String configJson,
    @ApiParam(
      value = "The ID of an existing printer configuration",
      required = false,
      example = "1"
    )
    @FormParam("configId") Integer configId
  )
  {
    PrinterConfigDataBean printerConfigBean;
    // A JSON config takes precedence. When the "config" form field is present, configId is not
    // read at all, even if both are sent.
    if (configJson != null)
    {
      printerConfigBean = PrinterConfigJsonHelper.getPrinterConfigFromJson(configJson);
    }
    else
    {
      // With neither field sent, the request is rejected with 400 and an empty body before any
      // print work starts.
      if (configId == null)
      {
        return Response.status(Response.Status.BAD_REQUEST).entity("").build();
      }

      // Otherwise the config comes from PrinterConfigManager by its ID, the same lookup the single
      // config GET endpoint uses.
      printerConfigBean = PrinterConfigManager.getPrinterConfig(configId);
    }

    // The print job is built from the chosen config. A null job is reported as 500 with a plain
    // text message rather than JSON.
    PrintJobData filePrintJobBean = TestPrintHelper.getTestPrintJob(printerConfigBean);
    if (filePrintJobBean == null)
    {
      return Response.serverError().entity("Test page not found!").build();
    }

    // The job is handed to LegacyPrintHelper with the label "test print"; the PrintStatus it
    // returns decides the status code below.
    PrintStatus printStatus = LegacyPrintHelper.print(filePrintJobBean, "test print");

    // The status is serialized before the failure check, so the 500 and 200 replies carry the same
    // JSON body.
    String printResponseJson = JsonHelper.getObjectAsJson(printStatus);
    Boolean hasPrintingFailed = PrintStatusHelper.hasPrintingFailed(printStatus, true);
    if (hasPrintingFailed)
    {
      return Response.serverError().entity(printResponseJson).build();
    }

    return Response.ok().entity(printResponseJson).build();
  }
}
