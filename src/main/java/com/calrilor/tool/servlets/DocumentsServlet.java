/*
 * Accepts uploaded files as multipart form data and either prints them or saves them. Each part of
 * the files field is streamed to disk through FilesApiService.saveFile. For printing, the part is
 * saved to the download temp path, and the saved file is passed to PrintService with the printer
 * config, copies and history flag. Both handlers process parts one by one and record a result for
 * each file, even on failure. They return the list with 200, or 400 when no files were sent.
 */
package com.calrilor.tool.servlets;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.services.files.bean.FileActionResult;
import com.calrilor.tool.services.files.service.FilesApiService;
import com.calrilor.tool.services.printers.PrintService;
import com.calrilor.tool.services.printers.beans.PrintStatus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;
import org.glassfish.jersey.media.multipart.FormDataParam;

@Path("documents")
public class DocumentsServlet
{
    private static Logger logger = LogManager.getLogger("CalriLor");

    @POST
    @Path("/print")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    public Response printDocuments(@FormDataParam("files") List<FormDataBodyPart> formParts,
                                   @FormDataParam("printerConfigId") Integer printerConfigId,
                                   @FormDataParam("copies") @DefaultValue("1") Integer copies,
                                   @FormDataParam("storeInPrintHistory") @DefaultValue("true") Boolean storeInPrintHistory)
    {
        if (formParts != null && !formParts.isEmpty())
        {
            List<PrintStatus> printStatuses = new ArrayList<>();

            for (FormDataBodyPart part : formParts)
            {
                // try-with-resources closes each part's stream after its save, whether the save
                // succeeded or threw.
                try (InputStream fileContent = part.getEntityAs(InputStream.class))
                {
                    // Only the base name of the client's file name is kept, so directory parts of
                    // the upload name don't reach saveFile.
                    String originalFileName = getBaseFileName(part.getFormDataContentDisposition().getFileName());

                    // Save the file
                    FileActionResult fileActionResult = FilesApiService.saveFile(fileContent, originalFileName, ApplicationSettings.getDownloadTempPath());
                    if (!fileActionResult.isError())
                    {
                        // Create a temp file object of the document
                        File file = new File(fileActionResult.getAbsolutePath());

                        // Print the file
                        PrintStatus printStatus = PrintService.print(file, printerConfigId, copies, storeInPrintHistory);
                        printStatuses.add(printStatus);
                    }
                    else
                    {
                        // A failed save still produces a PrintStatus marked as an error, with the
                        // file name and the save error. This keeps one entry per part, in upload
                        // order.
                        printStatuses.add(new PrintStatus("", originalFileName, true, fileActionResult.getErrorMessage()));
                    }
                }
                catch (Exception e)
                {
                    logger.error(e);
                    // The exception may come before the file name is known, so this status carries
                    // null as the name and the exception message as its error.
                    printStatuses.add(new PrintStatus("", null, true, e.getMessage()));
                }
            }

            return Response.status(Response.Status.OK).entity(printStatuses).build();
        }

        return Response.status(Response.Status.BAD_REQUEST).build();
    }

    @POST
    @Path("/save")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    public Response saveDocuments(@FormDataParam("files") List<FormDataBodyPart> formParts,
                                  @FormDataParam("path") String path)
    {
        if (formParts != null && !formParts.isEmpty())
        {
            List<FileActionResult> fileActionResults = new ArrayList<>();

            for (FormDataBodyPart part : formParts)
            {
                try (InputStream fileContent = part.getEntityAs(InputStream.class))
                {
                    String originalFileName = getBaseFileName(part.getFormDataContentDisposition().getFileName());
                    // The target path is passed from the path form field as received, and its
                    // handling is left to saveFile.
                    FileActionResult fileActionResult = FilesApiService.saveFile(fileContent, originalFileName, path);
                    fileActionResults.add(fileActionResult);
                }
                catch (Exception e)
                {
                    logger.error(e);
                    FileActionResult fileActionResult = new FileActionResult();
                    fileActionResult.setError(true);
                    fileActionResult.setErrorMessage(e.getMessage());
                    fileActionResults.add(fileActionResult);
                }
            }

            return Response.status(Response.Status.OK).entity(fileActionResults).build();
        }

        return Response.status(Response.Status.BAD_REQUEST).build();
    }

    private static String getBaseFileName(String fileName)
    {
        if (fileName == null)
        {
            return null;
        }
        // Cuts at whichever comes later, the last slash or the last backslash. C:\docs\a.pdf gives
        // a.pdf, and dir/sub\x.pdf gives x.pdf. A name with neither gives index -1, so the whole
        // name is kept.
        int separatorIndex = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return fileName.substring(separatorIndex + 1);
    }

}
