/*
 * Keeps one shared pf4j plugin manager for the whole application, created on first use and rooted
 * at the productive plugins folder. Its system version is set to the application version, so pf4j
 * can check plugin version requirements against it. Plugins are found in two places, the dev
 * plugins folder and the jar files in the plugins root. They are built by PlentyPluginFactory.
 */
package com.calrilor.tool.plugins.core.manager;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.plugins.core.factories.PlentyPluginFactory;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.CompoundPluginRepository;
import org.pf4j.DefaultPluginManager;
import org.pf4j.DefaultPluginRepository;
import org.pf4j.JarPluginRepository;
import org.pf4j.PluginDescriptorFinder;
import org.pf4j.PluginFactory;
import org.pf4j.PluginRepository;

public class PlentyBasePluginManager extends DefaultPluginManager {
    private static Logger logger = LogManager.getLogger("CalriLor");
    private static PlentyBasePluginManager INSTANCE = null;

    /**
     * Creates the manager lazily. The system version is set before the instance is returned, so no
     * caller can load plugins without it.
     */
    public static  PlentyBasePluginManager getInstance(){
        if(INSTANCE == null) {
            INSTANCE = new PlentyBasePluginManager(PluginPathHelper.getProductivePluginsRootPath());
            INSTANCE.setSystemVersion(ApplicationSettings.getApplicationVersion());
        }

        return INSTANCE;
    }

    private PlentyBasePluginManager(Path pluginsDirectory) {
        super(pluginsDirectory);
    }

    @Override
    public PluginDescriptorFinder getPluginDescriptorFinder(){
        return super.getPluginDescriptorFinder();
    }

    @Override
    protected PluginRepository createPluginRepository() {
        return new CompoundPluginRepository()
                .add(new DefaultPluginRepository(PluginPathHelper.getDevPluginsRootPath()))
                .add(new JarPluginRepository(getPluginsRoot()));
    }

    @Override
    protected PluginFactory createPluginFactory() {
        return new PlentyPluginFactory();
    }
}
