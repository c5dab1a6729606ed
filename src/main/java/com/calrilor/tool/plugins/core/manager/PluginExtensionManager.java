/*
 * Attaches a plugin's pf4j extensions to the application's services (servlets, event listeners,
 * printers, the popup menu and the single scale slot) and detaches them again. Each method looks
 * up extensions by plugin id through the shared PlentyBasePluginManager. The install and start
 * code calls registerExtensions after a plugin starts, and calls the unregister methods before it
 * stops, unloads or is deleted. Most methods catch and log exceptions so that one failing plugin
 * does not abort its caller. The scale methods, registerPrinterExtension and
 * unregisterMenuExtension have no such guard.
 */
package com.calrilor.tool.plugins.core.manager;

import com.calrilor.tool.plugins.api.extensions.EventExtension;
import com.calrilor.tool.plugins.api.extensions.PopupMenuExtension;
import com.calrilor.tool.plugins.api.extensions.PrinterPluginExtension;
import com.calrilor.tool.plugins.api.extensions.ScaleManagerExtension;
import com.calrilor.tool.plugins.api.extensions.ServletExtension;
import com.calrilor.tool.plugins.core.services.PluginListenerService;
import com.calrilor.tool.plugins.core.services.PluginServletService;
import com.calrilor.tool.services.printers.PrinterService;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

class PluginExtensionManager {
    private static Logger logger = LogManager.getLogger("CalriLor");

    static void registerServletExtension(String pluginId){
        try {
            // Each ServletExtension hands its servlets over under the plugin id. If the plugin has
            // no servlet extension, the loop does nothing.
            List<ServletExtension> servletExtensions = PlentyBasePluginManager.getInstance().getExtensions(ServletExtension.class, pluginId);
            for (ServletExtension servletExtension : servletExtensions) {
                PluginServletService.registerServletsForPlugin(pluginId, servletExtension.getServlets());
            }
        }
        catch (Exception e) {
            logger.error(e);
        }
    }

    static void unregisterServletExtension(String pluginId){
        try {
            // This is the mirror of registration: it asks the same extensions for their servlets
            // again and removes them under the plugin id.
            List<ServletExtension> servletExtensions = PlentyBasePluginManager.getInstance().getExtensions(ServletExtension.class, pluginId);
            for (ServletExtension servletExtension : servletExtensions) {
                PluginServletService.unregisterServletForPlugin(pluginId, servletExtension.getServlets());
            }
        }
        catch (Exception e) {
            logger.error(e);
        }
    }

    static void registerEventExtension(String pluginId){
        try {
            List<EventExtension> eventExtensions = PlentyBasePluginManager.getInstance().getExtensions(EventExtension.class, pluginId);
            for (EventExtension eventExtension : eventExtensions) {
                PluginListenerService.registerListenersForPlugin(pluginId, eventExtension.getEventListeners());
            }
        }
        catch (Exception e) {
            logger.error(e);
        }
    }

    static void registerPrinterExtension(String pluginId){
        // The plugin id is ignored. Printing services are reloaded as a whole rather than per
        // plugin.
        PrinterService.getInstance().loadPrintingServices();
    }

    static void unregisterEventExtension(String pluginId){
        try {
            List<EventExtension> eventExtensions = PlentyBasePluginManager.getInstance().getExtensions(EventExtension.class, pluginId);
            for (EventExtension eventExtension : eventExtensions) {
                PluginListenerService.unregisterListenersForPlugin(pluginId, eventExtension.getEventListeners());
            }
        }
        catch (Exception e) {
            logger.error(e);
        }
    }

    static void unregisterMenuExtension(String pluginId) {
        PluginMenuManager.removeMenuForPlugin(pluginId);
    }

    static void unregisterPrinterExtension(String pluginId){
        try {
            // Each printer extension of the plugin is removed from PrinterService by its instance.
            List<PrinterPluginExtension> printerPluginExtensions = PlentyBasePluginManager.getInstance().getExtensions(PrinterPluginExtension.class, pluginId);
            for (PrinterPluginExtension printerPluginExtension : printerPluginExtensions) {
                PrinterService.getInstance().removePrinterPlugin(printerPluginExtension);
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    static void registerScaleExtension(String pluginId){
        // Only the first scale extension is used. PluginScaleManager holds a single slot and
        // refuses a second extension while one is held.
        List<ScaleManagerExtension> scaleExtensions = PlentyBasePluginManager.getInstance().getExtensions(ScaleManagerExtension.class, pluginId);
        if(scaleExtensions != null && !scaleExtensions.isEmpty()) {
            PluginScaleManager.getInstance().registerExtension(scaleExtensions.get(0));
        }
    }

    static void unregisterScaleExtension(String pluginId) {
        // The slot is cleared only if its extension's class belongs to this plugin. Removing
        // plugin B therefore leaves plugin A's scale in place. If whichPlugin finds no owner,
        // nothing is cleared.
        ScaleManagerExtension scaleExtension = PluginScaleManager.getInstance().getScaleExtension();
        PluginWrapper owner = scaleExtension != null ? PlentyBasePluginManager.getInstance().whichPlugin(scaleExtension.getClass()) : null;
        if (owner != null && owner.getPluginId().equals(pluginId)) {
            PluginScaleManager.getInstance().unregisterExtension();
        }
    }

    /**
     * A single pass over all of the plugin's extensions. The if/else chain handles each extension
     * under the first matching type only, checked in this order: event, servlet, popup menu,
     * scale. A popup extension triggers a full rebuild of the plugin's menu from all its popup
     * extensions, so the rebuild runs once per popup extension. The return value of the scale
     * registration is not checked, so a second scale is only logged.
     */
    static void registerExtensions(String pluginId) {
        try {
            List extensions = PlentyBasePluginManager.getInstance().getExtensions(pluginId);
            for (Object extension : extensions) {
                if(extension instanceof EventExtension) {
                    PluginListenerService.registerListenersForPlugin(pluginId, ((EventExtension) extension).getEventListeners());
                }
                else if(extension instanceof ServletExtension){
                    PluginServletService.registerServletsForPlugin(pluginId, ((ServletExtension) extension).getServlets());
                }
                else if(extension instanceof PopupMenuExtension){
                    PluginMenuManager.loadMenuForPlugin(pluginId);
                }
                else if(extension instanceof ScaleManagerExtension){
                    PluginScaleManager.getInstance().registerExtension((ScaleManagerExtension) extension);
                }
            }

            // Printer extensions are not matched above. Instead, printing services are reloaded
            // once after the loop, whether or not the plugin brought a printer extension.
            PrinterService.getInstance().loadPrintingServices();
        }
        catch (Exception e) {
            logger.error(e);
        }
    }
}
