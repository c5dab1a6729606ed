/*
 * Exposes printer configurations stored in the SQLite database as JAX-RS resource methods that
 * return JSON text under a vendor media type. Each method gets the DAO from SqliteHelper and
 * converts between JSON and PrinterConfigDataBean with the shared Jackson mapper. It answers with
 * the string {} when a lookup finds nothing or when a database or JSON error is caught. None of
 * its methods use the cache or the file storage classes.
 */
package com.calrilor.tool.services.printers.printerConfig.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StashedPrinterConfigService {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Serialises every row as a JSON array. After a caught error it returns {} instead, so clients
     * then receive an object rather than an array.
     */
    @GET
    @Produces("application/vnd.calrilor.v1+json")
    public String getPrinterConfigList(){
        try {

            final List<PrinterConfigDataBean> beanList =
                    SqliteHelper.getPrinterConfigDao().queryForAll();

            return JsonHelper.mapper().writeValueAsString(beanList);

        } catch (SQLException | JsonProcessingException e) {
            e.printStackTrace();
        }

        return "{}";
    }

    /**
     * The path pattern admits digits only, so non-numeric ids never reach this method.
     */
    @GET
    @Path("{id:\\d+}")
    @Produces("application/vnd.calrilor.v1+json")
    public String getPrinterConfig(@PathParam("id") Integer id){
        try {

            final PrinterConfigDataBean bean =
                    SqliteHelper.getPrinterConfigDao().queryForId(id.toString());

            // An unknown id gives {} rather than an error status.
            if(bean == null){
                return "{}";
            }

            return JsonHelper.mapper().writeValueAsString(bean);

        } catch (SQLException | JsonProcessingException e) {
            e.printStackTrace();
        }

        return "{}";
    }

    @DELETE
    @Path("{id:\\d+}")
    @Produces("application/vnd.calrilor.v1+json")
    public String deletePrinterConfig(@PathParam("id") Integer id) {

        return "{}";
    }

    @PUT
    @Produces("application/vnd.calrilor.v1+json")
    @Consumes("application/json")
    public String addPrinterConfig(String json){
        try {
            final PrinterConfigDataBean configBean =
                    JsonHelper.mapper().readValue(json, PrinterConfigDataBean.class);

            // The id from the request is discarded, so the database row gets its own id rather
            // than one chosen by the client.
            configBean.setId(null);

            SqliteHelper.getPrinterConfigDao().create(configBean);

            // The id is read back from the same bean after create, giving for example {"configId":
            // 12}.
            return "{\"configId\": " + configBean.getId() + "}";

        } catch (IOException | SQLException e) {
            // On failure, the error and then the raw request body are logged.
            logger.error(e);
            logger.info("PrinterConfig: " + json);
        }

        return "{}";
    }

    @POST
    @Produces("application/vnd.calrilor.v1+json")
    @Consumes("application/json")
    public String updatePrinterConfig(String json){
        try {
            final PrinterConfigDataBean configBean =
                    JsonHelper.mapper().readValue(json, PrinterConfigDataBean.class);

            // Only a bean with a positive id is updated; a missing, zero or negative id falls
            // through to {} without touching the database.
            if(configBean.getId() != null && configBean.getId() > 0){

                    final int affectedRows =
                            SqliteHelper.getPrinterConfigDao().update(configBean);

                    // Reports the row count returned by the DAO, e.g. {"affectedRows": 1}.
                    return "{\"affectedRows\": " + affectedRows + "}";
            }

        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }

        return "{}";
    }

    @GET
    @Path("{id:\\d+}/{json}")
    @Produces("application/vnd.calrilor.v1+json")
    public String printWithConfig(
            @PathParam("id") Integer configId,
            @PathParam("json") String json){

        return "{}";
    }

}
