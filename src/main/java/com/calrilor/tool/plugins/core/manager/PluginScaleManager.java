/*
 * Holds at most one ScaleManagerExtension for the application, in a lazily created singleton built
 * with double-checked locking on a volatile field. Registering while the slot is full logs an
 * error and returns false. Unregistering empties the slot unconditionally and always returns true,
 * so the caller must check ownership first, as PluginExtensionManager.unregisterScaleExtension
 * does.
 */
package com.calrilor.tool.plugins.core.manager;

import com.calrilor.tool.plugins.api.extensions.ScaleManagerExtension;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginScaleManager {
    private static Logger logger = LogManager.getLogger("CalriLor");
    private static volatile PluginScaleManager INSTANCE;

    private ScaleManagerExtension scaleExtension = null;

    public static PluginScaleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginScaleManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new PluginScaleManager();
                }
            }
        }
        return INSTANCE;
    }

    public ScaleManagerExtension getScaleExtension(){
        return scaleExtension;
    }

    public boolean registerExtension(ScaleManagerExtension scaleExtension){
        if(this.scaleExtension != null) {
            logger.error("There is already a scale registered");
            return false;
        }

        this.scaleExtension = scaleExtension;

        return true;
    }

    public boolean unregisterExtension(){
        this.scaleExtension = null;
        return true;
    }
}
