/*
 * Exposes printer configurations as a REST resource under printers/configs and maps listing,
 * reading, deleting, updating and creating onto PrinterConfigManager. Create and update share one
 * flow: parse the form field "config" with PrinterConfigJsonHelper, set an ID on the bean, save
 * it, then pick the status code from the returned ActionResult with
 * ActionResultHelper.hasActionSucceeded. The two differ only in where the ID comes from: the URL
 * path for PUT, PrinterConfigAutoIncrementIdService for POST. The handlers share no state except
 * the static logger, and each request is handled on its own.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.files.helper.ActionResultHelper;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.beans.PrinterConfigShortInfoBean;
import com.calrilor.tool.services.printers.beans.PrinterConfigShortInfoListResponse;
import com.calrilor.tool.services.printers.beans.PrinterConfigStoredResponse;
import com.calrilor.tool.services.printers.printerConfig.helper.PrinterConfigAutoIncrementIdService;
import com.calrilor.tool.services.printers.printerConfig.helper.PrinterConfigDataBeanHelper;
import com.calrilor.tool.services.printers.printerConfig.helper.PrinterConfigJsonHelper;
import com.calrilor.tool.services.printers.printerConfig.manager.PrinterConfigManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This servlet reads and writes printer configs.
 */
@Api(tags = "Printer config")
@Path("printers/configs")
public class PrinterConfigServlet
{

  /**
   * Static logger under the shared name "CalriLor"; in this class only the create handler writes
   * to it, and only after a successful save.
   */
  private static Logger logger = LogManager.getLogger("CalriLor");

  /**
   * Gets the printer configuration list.
   *
   * @return - Printer configuration list as a json response
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "List printer configurations", notes = "Lists the IDs and names of the available printer configurations.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Printer configuration", response = PrinterConfigShortInfoBean.class, responseContainer = "List"),
    @ApiResponse(code = 500, message = "Server error")
  })
  public Response getPrinterConfigShortInfoList()
  {
    // The list comes straight from PrinterConfigManager with no failure branch, so whenever this
    // method returns it answers 200. The list is wrapped in a PrinterConfigShortInfoListResponse
    // object rather than sent as a bare JSON array.
    List<PrinterConfigShortInfoBean> printerConfigShortInfoList = PrinterConfigManager.getPrinterConfigShortInfoList();
    PrinterConfigShortInfoListResponse response = new PrinterConfigShortInfoListResponse(printerConfigShortInfoList);
    // This handler serializes with JsonHelper and sets a string entity, while the delete, update
    // and create handlers pass their ActionResult to ResponseHelper.buildJsonResponse instead.
    String responseJson = JsonHelper.getObjectAsJson(response);
    return Response.ok().entity(responseJson).build();
  }

  /**
   * Get the printer configuration for the id.
   *
   * @param id - The printer configuration id
   * @return - Printer config bean as a json response
   */
  @GET
  @Path("{id:\\d+}")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "Get a printer configuration", notes = "Gets a printer configuration."
    + " The ID of the printer configuration must be specified.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Printer configuration json object", response = PrinterConfigDataBean.class),
    @ApiResponse(code = 500, message = "Server error")
  })
  public Response getPrinterConfigById(@ApiParam(value = "The ID of the printer configuration") @PathParam("id") Integer id)
  {
    // Only digit strings match the {id:\d+} template. A digit string too large for Integer fails
    // parameter conversion, which JAX-RS answers with 404 before this method runs.
    PrinterConfigDataBean printerConfig = PrinterConfigManager.getPrinterConfig(id);
    // A null config means nothing is stored under this ID; the reply is then 404 with an empty
    // string body, not a JSON object.
    if (printerConfig == null)
    {
      return Response.status(Response.Status.NOT_FOUND).entity("").build();
    }

    String responseJson = JsonHelper.getObjectAsJson(printerConfig);
    return Response.ok().entity(responseJson).build();
  }

  /**
   * Deletes a printer configuration.
   *
   * @param id - The ID of the printer configuration to be deleted
   * @return - Result of the deletion
   */
  @DELETE
  @Path("{id:\\d+}")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "Delete a printer configuration", notes = "Deletes a printer configuration."
    + " The ID of the printer configuration must be specified.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Configuration successfully deleted", response = String.class),
    @ApiResponse(code = 404, message = "500 if no configuration is found")
  })
  public Response deletePrinterConfig(@ApiParam("The ID of the printer configuration to be deleted") @PathParam("id") Integer id)
  {
    // The manager reports the outcome as an ActionResult instead of throwing, so the status code
    // is chosen from that result.
    ActionResult deleteConfigActionResult = PrinterConfigManager.deletePrinterConfig(id);
    boolean successfullyDeletedConfig = ActionResultHelper.hasActionSucceeded(deleteConfigActionResult, false);
    // Any unsuccessful result maps to 404, whatever its cause. The same ActionResult is serialized
    // as the body in both branches, so callers get its details either way.
    if (successfullyDeletedConfig)
    {
      return ResponseHelper.buildJsonResponse(deleteConfigActionResult, Response.Status.OK);
    }

    return ResponseHelper.buildJsonResponse(deleteConfigActionResult, Response.Status.NOT_FOUND);
  }


  /**
   * Update a printer configuration.
   *
   * @param printerConfigId The ID of the printer configuration to be updated
   * @param configJson      The new printer configuration details
   * @return - The result of the action
   */
  @PUT
  @Path("{id:\\d+}")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @ApiOperation(value = "Updates a printer configuration", notes = "Updates a printer configuration")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Successfully stored the printer configuration", response = String.class),
    @ApiResponse(code = 500, message = "Server error")
  })
  public Response storePrinterConfig(
    @ApiParam(
      required = true,
      value = "ID of the printer configuration to be updated",
      example = "1"
    )
    @PathParam("id") Integer printerConfigId,
    @ApiParam(
      required = true,
      value = "The new printer configuration details." +
        "<br><b>configName</b> = The name of the printer configuration" +
        "<br><b>printerName</b> = The name of the printer" +
        "<br><b>paperTray</b> = The paper tray to get the paper from" +
        "<br><b>paperSize</b> = The paper size" +
        "<br><b>paperOrientation</b> = The paper orientation" +
        "<br><b>paperScale</b> = The scaling of the page" +
        "<br><b>duplexMode</b> = The double sided printing option to be used" +
        "<br><b>showPrintDialog</b> = Whether or not the printer dialogue should open before printing (true/false)" +
        "<br><b>paperHeight, paperWidth</b> = Values for paperSize custom only" +
        "<br><b>marginLeft, marginRight, marginTop, marginBottom</b> = Optional: Distances in mm from page corners" +
        "<br><b>printerPlugin</b> = The printer plugin to be used" +
        "<br>The values depend on the specification of the printer.",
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
    @FormParam("config") String configJson
  )
  {
    // Store Printer config
    PrinterConfigDataBean printerConfigBean = PrinterConfigJsonHelper.getPrinterConfigFromJson(configJson);
    // The ID from the URL path is applied to the bean parsed from "config". This must come after
    // parsing and before the save, because the save receives the bean as it stands at that point;
    // the create handler follows the same order.
    PrinterConfigDataBeanHelper.setPrinterConfigId(printerConfigId, printerConfigBean);
    ActionResult actionResult = PrinterConfigManager.savePrinterConfig(printerConfigBean);

    // A failed save returns 500 and a successful one returns 200; in both cases the body is the
    // serialized ActionResult.
    boolean successfullySavedPrinterConfig = ActionResultHelper.hasActionSucceeded(actionResult, false);
    if (!successfullySavedPrinterConfig)
    {
      return ResponseHelper.buildJsonResponse(actionResult, Response.Status.INTERNAL_SERVER_ERROR);
    }

    return ResponseHelper.buildJsonResponse(actionResult, Response.Status.OK);
  }

  /**
   * Store a printer configuration.
   *
   * @param configJson The printer configuration details
   * @return The result of the action
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @ApiOperation(value = "Create a printer configuration", notes = "Creates a printer configuration.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Successfully saved the printer configuration", response = PrinterConfigStoredResponse.class),
    @ApiResponse(code = 500, message = "Server error")
  })
  public Response storePrinterConfigPostRequest(
    @ApiParam(
      required = true,
      value = "The printer configuration details" +
        "<br><b>configName</b> = The name of the printer configuration" +
        "<br><b>printerName</b> = The name of the printer" +
        "<br><b>paperTray</b> = The paper tray to get the paper from" +
        "<br><b>paperSize</b> = The paper size" +
        "<br><b>paperOrientation</b> = The paper orientation" +
        "<br><b>paperScale</b> = The scaling of the page" +
        "<br><b>duplexMode</b> = The double sided printing option to be used" +
        "<br><b>showPrintDialog</b> = Whether or not the printer dialogue should open before printing (true/false)" +
        "<br><b>paperHeight, paperWidth</b> = Values for paperSize custom only" +
        "<br><b>marginLeft, marginRight, marginTop, marginBottom</b> = Optional: Distances in mm from page corners" +
        "<br><b>printerPlugin</b> = The printer plugin to be used" +
        "<br>The values depend on the specification of the printer.",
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
    @FormParam("config") String configJson
  )
  {
    // Store Printer config
    PrinterConfigDataBean printerConfigBean = PrinterConfigJsonHelper.getPrinterConfigFromJson(configJson);
    // A fresh ID is requested before the save is attempted, so it is fetched even when the save
    // later fails.
    Integer printerConfigId = PrinterConfigAutoIncrementIdService.getAutoIncrementId();
    PrinterConfigDataBeanHelper.setPrinterConfigId(printerConfigId, printerConfigBean);
    ActionResult actionResult = PrinterConfigManager.savePrinterConfig(printerConfigBean);

    boolean successfullySavedPrinterConfig = ActionResultHelper.hasActionSucceeded(actionResult, false);
    if (!successfullySavedPrinterConfig)
    {
      return ResponseHelper.buildJsonResponse(actionResult, Response.Status.INTERNAL_SERVER_ERROR);
    }

    // Reached only on the success path, since the failure branch has already returned; the logged
    // ID is the one set on the saved bean.
    logger.info("Added new printer with id {}", printerConfigId);

    // The body is the ActionResult from the save, serialized the same way as in the update
    // handler.
    return ResponseHelper.buildJsonResponse(actionResult, Response.Status.OK);
  }

}
