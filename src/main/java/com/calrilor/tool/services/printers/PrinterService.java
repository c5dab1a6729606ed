package com.calrilor.tool.services.printers;

import com.calrilor.tool.plugins.api.extensions.PrinterPluginExtension;
import com.calrilor.tool.plugins.core.manager.PlentyBasePluginManager;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicatorForCups;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicatorForNative;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicatorForPdfBox;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicatorForPdfOne;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicatorForZPL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service to get the printer communicators loaded.
 */
public class PrinterService {

	private static Logger logger = LogManager.getLogger("CalriLor");
	private static volatile PrinterService INSTANCE = null;
    private static ArrayList<PrinterCommunicator> printerPluginList = new ArrayList<>();

    /**
     * Private constructor, only the instance is allowed.
     */
    private PrinterService() {
        loadPrintingServices();
    }

    /**
     * Gets the instance of the PrinterService and lazy loads it in synchronized state.
     *
     * @return the instance of the PrinterService
     */
    public static PrinterService getInstance() {
        if(INSTANCE == null) {
            synchronized(PrinterService.class) {
                if(INSTANCE == null){
                    INSTANCE = new PrinterService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Load the default printer services into the printer plugin list and adds the available
     * printer plugin extensions.
     */
    public PrinterService loadPrintingServices() {
        // clear the list
        printerPluginList.clear();

        try {
            if(SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX) {
                printerPluginList.add(new PrinterCommunicatorForCups());
            }

            // add standard plugins to the list
            printerPluginList.add(new PrinterCommunicatorForPdfOne());
            printerPluginList.add(new PrinterCommunicatorForPdfBox());
            printerPluginList.add(new PrinterCommunicatorForZPL());
            printerPluginList.add(new PrinterCommunicatorForNative());

            // get all printer plugins
            List<PrinterPluginExtension> printerPlugins = PlentyBasePluginManager.getInstance().getExtensions(PrinterPluginExtension.class);

            // add all plugins to the list
            for(PrinterPluginExtension pluginExtension : printerPlugins) {
                // check if the plugin is available
                if(pluginExtension.isServiceAvailable()) {
                    logger.info("Adding '{}' to printer plugin list'", pluginExtension.getPrinterPluginName());
                    printerPluginList.add(pluginExtension);
                }
            }
        }
        catch(Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return this;
    }

    /**
     * Gets all available printer plugins as a list.
     */
    public ArrayList<PrinterCommunicator> getAvailablePrinterPlugins() {
        return getAvailableServices();
    }

    /**
     * Gets the first printer plugin in the list as PrinterCommunicator.
     */
    public PrinterCommunicator getDefaultPrinterPlugin() {
        return printerPluginList.get(0);
    }

    /**
     * Gets a printer plugin by the name specified in the method parameter.
     *
     * @param plugin a String containing the plugin identifier.
     *
     * @return an instance of the PrinterCommunicator with the name specified
     */
    public PrinterCommunicator getPrinterPlugin(String plugin) {
        for(PrinterCommunicator printerCommunicator : printerPluginList) {
            if(printerCommunicator.getPrinterPluginName().equals(plugin)) {
                return printerCommunicator;
            }
        }
        return null;
    }

    /**
     * Returns all available services in the printer list.
     *
     * @return the list of the available services
     */
    public ArrayList<PrinterCommunicator> getAvailableServices() {
        ArrayList<PrinterCommunicator> availablePrinters = new ArrayList<>();

        for(PrinterCommunicator printerCommunicator : printerPluginList) {
            if(printerCommunicator.isServiceAvailable()) {
                availablePrinters.add(printerCommunicator);
            }
        }
        return availablePrinters;
    }

    /**
     * Removes a printer plugin extension from the list.
     *
     * @param printerPluginExtension the PrinterPluginExtension that should be removed from the list
     *
     * @return a boolean which indicates if the plugin was successfully removed
     */
    public boolean removePrinterPlugin(PrinterPluginExtension printerPluginExtension) {
        // The plugin manager hands out a new extension object on every lookup, so the listed one
        // is found by its class.
        return printerPluginList.removeIf(printerCommunicator -> printerCommunicator.getClass() == printerPluginExtension.getClass());
    }
}
