package com.calrilor.tool.servlets;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.files.helper.ActionResultHelper;
import com.calrilor.tool.services.printers.history.bean.DeletePrintHistoryEntriesResponse;
import com.calrilor.tool.services.printers.history.bean.PrintHistory;
import com.calrilor.tool.services.printers.history.bean.PrintHistoryEntryBean;
import com.calrilor.tool.services.printers.history.service.PrintHistoryService;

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
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The PrintHistoryServlet controls the printer history.
 */
@Api(tags = "Print history")
@Path("printers/history")
public class PrintHistoryServlet
{

  /**
   * Shared logger name, so entries from this class end up in the same log as the other servlets
   * that use "CalriLor". No method in this class writes to it.
   */
  private static Logger logger = LogManager.getLogger("CalriLor");

  /**
   * Adds an entry to the print history.
   *
   * @param printHistoryEntryJson - The print history entry as JSON
   * @return - The output after the action
   */
  @POST
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "Create print history entry", notes = "Creates an entry in the print history.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "True if successful", response = Boolean.class),
    @ApiResponse(code = 500, message = "Server error")
  })
  public Response addEntryToPrintHistoryWithCurrentDate(
    @ApiParam(
      required = true,
      value = "Print history entry as a json object without ID and date" +
        "<br><b>documentType</b> = The type of the document. The following document types are valid:" +
        "<br>admin, blog, category, correction_document, credit_note, customer, delivery_note, dunning_letter, ebics_hash, facet, invoice," +
        " invoice_external, item, multi_credit_note, multi_invoice, offer, order_confirmation, pickup_delivery, receipt, refund_reversal, reorder," +
        " repair_bill, return_note, reversal_document, settlement_report, success_confirmation, ticket, webshop, webshop_customer, z_report," +
        " shipping_label, shipping_export_label" +
        "<br><b>description</b> = The description of the document" +
        "<br><b>filePath</b> = The path under which the file is stored" +
        "<br><b>printerConfigId</b> = The ID of the printer configuration used",
      example = "{\n" +
        "  \"documentType\": \"invoice\",\n" +
        "  \"description\": \"2\",\n" +
        "  \"filePath\": \"/Users/sampleuser/Library/Caches/eu.calrilor.plentybase/Downloads/87edc072-db68-4b8a-a446-2dd682095faa_temp_1.pdf\",\n" +
        "  \"printerConfigId\": 1\n" +
        "}"
    )
    @FormParam("printHistoryEntryJson") String printHistoryEntryJson)
  {
    // The service stamps the entry with the current date. The caller's JSON carries no ID and no
    // date, so anything it sends for those fields is not taken as given here.
    ActionResult actionResult = PrintHistoryService.addEntryToPrintHistoryWithCurrentDate(printHistoryEntryJson);

    // The second argument is passed as false here, the same as in the printer config servlet. Each
    // service result is judged with the same helper and flag before a status is picked.
    Boolean hasActionSucceeded = ActionResultHelper.hasActionSucceeded(actionResult, false);
    if (hasActionSucceeded)
    {
      // The ActionResult becomes the JSON body on both paths, so a client sees the same shape
      // whether the call worked or not. Only the status code tells success (200) from failure
      // (500).
      return ResponseHelper.buildJsonResponse(actionResult, Response.Status.OK);
    }

    return ResponseHelper.buildJsonResponse(actionResult, Response.Status.INTERNAL_SERVER_ERROR);
  }

  /**
   * Deletes an entry from the print history.
   *
   * @param id - The entry id
   * @return - The result of the action
   */
  @DELETE
  @Path("{id:\\d+}")
  @ApiOperation(value = "Delete a print history entry", notes = "Deletes an entry from the print history."
    + " The ID of the entry to be deleted must be specified.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "True if successful", response = Boolean.class),
    @ApiResponse(code = 404, message = "Entry not found")
  })
  public Response deleteEntry(
    @ApiParam(
      required = true,
      value = "The ID of the print history entry",
      example = "1"
    )
    @PathParam("id") Integer id
  )
  {
    // A non-numeric ID never reaches this method, because the path pattern only matches digits.
    // Jersey answers such a request with 404 before any service code runs.
    ActionResult deletedEntryActionResult = PrintHistoryService.deleteEntry(id);

    // The helper decides the status code from the result, unlike the other methods here, which
    // choose OK or an error status themselves.
    Response response = ActionResultHelper.getActionResultResponse(deletedEntryActionResult);
    return response;
  }

  /**
   * Delete entries of the print history.
   *
   * @param idList - IDs of entries that should be deleted
   * @return - Status of the deletion
   */
  @DELETE
  @ApiOperation(value = "Delete print history entries", notes = "Deletes a list of entries from the print history."
    + " The IDs of the entries to be deleted must be specified.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "True if successfully deleted complete list of entries", response = Boolean.class),
    @ApiResponse(code = 404, message = "False if one or more entries have not been found")
  })
  public Response deleteEntryList(
    @ApiParam(
      required = true,
      value = "A list of print history entry IDs as an array",
      example = "1, 2, 3, 4"
    )
    @QueryParam("id") List<Integer> idList
  )
  {
    // Each repeated "id" query value adds one element, so "?id=1&id=2" yields [1, 2]. With no "id"
    // values the list is empty, and the service is still called.
    // Only the entries that could not be deleted go into the response.
    List<ActionResult> deleteEntryActionResults = ActionResultHelper.getFailedActions(PrintHistoryService.deleteEntryList(idList));
    DeletePrintHistoryEntriesResponse deleteEntriesResponse = new DeletePrintHistoryEntriesResponse(deleteEntryActionResults);
    String responseJson = JsonHelper.getObjectAsJson(deleteEntriesResponse);

    // One entry that could not be deleted sends 404 with the JSON body; otherwise 200.
    boolean haveOneOrMoreEntriesFailedToDelete = deleteEntryActionResults != null && deleteEntryActionResults.size() > 0;
    if (haveOneOrMoreEntriesFailedToDelete)
    {
      return Response.status(Response.Status.NOT_FOUND).entity(responseJson).build();
    }

    return Response.ok().entity(responseJson).build();
  }

  /**
   * Read the requested entry of the print history.
   *
   * @param id - The entry id
   * @return - The print history entry
   */
  @GET
  @Path("{id:\\d+}")
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "Get a print history entry", notes = "Gets the specified entry of the print history."
    + " Entries are stored in the print history for 14 days. The ID of the entry must be specified.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Print history entry", response = String.class),
    @ApiResponse(code = 404, message = "Entry not found")
  })
  public Response readEntry(
    @ApiParam(
      required = true,
      value = "The ID of the print history entry",
      example = "1"
    )
    @PathParam("id") Integer id
  )
  {
    // A null bean from the service is treated as "not found". It is the only negative case this
    // method tells apart.
    PrintHistoryEntryBean printHistoryEntryBean = PrintHistoryService.readEntry(id);

    if (printHistoryEntryBean != null)
    {
      return ResponseHelper.buildJsonResponse(printHistoryEntryBean, Response.Status.OK);
    }

    // A null body goes into the helper, so the 404 carries whatever the helper writes for null.
    return ResponseHelper.buildJsonResponse(null, Response.Status.NOT_FOUND);
  }

  /**
   * Lists entries of the specified page and with the defined order.
   *
   * @param page         - The page number
   * @param itemsPerPage - How many entries per page
   * @param order        - Ascending or descending
   * @return - The output status
   */
  @GET
  @ApiOperation(value = "Get a print history page", notes = "Gets a page of print history entries."
    + " Entries are stored in the print history for 14 days."
    + " The page number, the number of entries per page and the sorting order must be specified.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "Print history page", response = String.class),
    @ApiResponse(code = 500, message = "Entries not found")
  })
  @Path("pages/{page:[1-9][0-9]*}")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPageEntries(
    @ApiParam(
      required = true,
      value = "The page number to be returned",
      example = "1"
    )
    @PathParam("page") Long page,
    @ApiParam(
      required = true,
      value = "The number of print history entries per page",
      example = "10"
    )
    @QueryParam("itemsPerPage") Long itemsPerPage,
    @ApiParam(
      required = true,
      value = "The order in which the print history entries are to be sorted." +
        "<br><b>asc</b> = Entries are sorted in ascending order by date, i.e. the oldest entry is returned first." +
        "<br><b>desc</b> = Entries are sorted in descending order by date, i.e. the most recent entry is returned first.",
      example = "asc"
    )
    @QueryParam("sortOrder") String order
  )
  {
    // Page numbers start at 1, because the path pattern rejects 0 and leading zeros. For example,
    // "pages/0" and "pages/01" never match. itemsPerPage and sortOrder are query parameters with
    // no check here, so either can arrive as null and is passed on as is.
    PrintHistory printHistory = PrintHistoryService.getPrintHistoryPageEntries(page, itemsPerPage, order);

    if (printHistory != null)
    {
      return ResponseHelper.buildJsonResponse(printHistory, Response.Status.OK);
    }

    // The null print history is passed as the body, the same as passing null directly.
    return ResponseHelper.buildJsonResponse(printHistory, Response.Status.INTERNAL_SERVER_ERROR);
  }

  /**
   * Read entries of all pages.
   *
   * @return - The list of all entries
   */
  @GET
  @Path("pages")
  @ApiOperation(value = "List print history entries", notes = "Lists all entries of the print history."
    + " Entries are stored in the print history for 14 days."
    + " Entries are returned in descending order, i.e. the most recent entry is returned first.")
  @ApiResponses(value = {
    @ApiResponse(code = 200, message = "All print history entries", response = PrintHistoryEntryBean.class, responseContainer = "List"),
    @ApiResponse(code = 500, message = "Entries not found")
  })
  @Produces(MediaType.APPLICATION_JSON)
  public Response readAllPages()
  {
    // Only a null list is an error. An empty list still gives 200 with an empty JSON array.
    List<PrintHistoryEntryBean> printHistoryEntryBeanList = PrintHistoryService.readAllPages();

    if (printHistoryEntryBeanList != null)
    {
      return ResponseHelper.buildJsonResponse(printHistoryEntryBeanList, Response.Status.OK);
    }

    return ResponseHelper.buildJsonResponse(null, Response.Status.INTERNAL_SERVER_ERROR);
  }
}
