/*
 * Keeps printer configurations in memory, keyed by id, and loads them once from
 * PrinterConfigStorageService on first use. Every public method is synchronized on the class, so
 * readers and writers never overlap. The read methods call init first so that the map is loaded
 * before it is used.
 */
package com.calrilor.tool.services.printers.printerConfig.services;

import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrinterConfigCacheService {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Insertion-ordered map, so lists come out in the order loaded, with later additions at the
     * end. Replacing an existing id keeps that entry's original position.
     */
    private static LinkedHashMap<Integer, PrinterConfigDataBean> printerConfigIdToPrinterConfigMap;
    private static boolean initialized;

    static {
        printerConfigIdToPrinterConfigMap = new LinkedHashMap<>();
        initialized = false;
    }

    /**
     * Idempotent: the flag is set only after loading, and the class lock stops a second caller
     * from loading again while the first is still running. If loading throws, the flag stays false
     * and the next call retries.
     */
    public static synchronized void init(){

        if(initialized){
            return;
        }

        final List<PrinterConfigDataBean> printerConfigsFromStorage =
                PrinterConfigStorageService.getPrinterConfigList();

        addPrinterConfigs(printerConfigsFromStorage);
        logger.info("PrinterConfigCacheService initialized!");
        initialized = true;
    }

    /**
     * Synchronized like the writers, so it never reads the map while a writer is changing it.
     */
    public static synchronized List<PrinterConfigDataBean> getPrinterConfigListFromCache(){

        // Calling init from inside this synchronized method is allowed because Java monitors are
        // reentrant.
        init();

        final Collection<PrinterConfigDataBean> printerConfigsCollection =
                printerConfigIdToPrinterConfigMap.values();

        // Returns a new list, so callers can change it without touching the map, though the beans
        // inside are the cached instances themselves.
        return new ArrayList<>(printerConfigsCollection);
    }

    public static synchronized PrinterConfigDataBean getPrinterConfigFromCache(Integer printerConfigId){

        init();

        // A null id returns null without logging; only an unknown non-null id is logged as an
        // error.
        if(printerConfigId == null){
            return null;
        }

        if(printerConfigIdToPrinterConfigMap.containsKey(printerConfigId)){
            return printerConfigIdToPrinterConfigMap.get(printerConfigId);
        }

        logger.error("Printer configuration for id '{}' not found!", printerConfigId);
        return null;
    }

    public static synchronized boolean addPrinterConfig(PrinterConfigDataBean printerConfig){

        if(printerConfig == null){
            return false;
        }

        final Integer printerConfigId = printerConfig.getId();

        if(printerConfigId == null){
            return false;
        }

        // put replaces any bean already stored under the same id.
        printerConfigIdToPrinterConfigMap.put(printerConfigId, printerConfig);
        return true;
    }

    public static synchronized boolean removePrinterConfigFromCache(Integer printerConfigId){

        if(printerConfigId == null || !printerConfigIdToPrinterConfigMap.containsKey(printerConfigId)){
            return false;
        }

        printerConfigIdToPrinterConfigMap.remove(printerConfigId);
        return true;
    }

    public static synchronized void addPrinterConfigs(List<PrinterConfigDataBean> printerConfigs){

        if(printerConfigs == null){
            return;
        }

        // Entries that are null or have a null id are skipped silently, and a duplicate id later
        // in the list overwrites the earlier one.
        for(final PrinterConfigDataBean printerConfig: printerConfigs){
            addPrinterConfig(printerConfig);
        }
    }
}
