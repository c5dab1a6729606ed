/*
 * Installs, uninstalls and lists plugins in the shared plugin manager. To install, the incoming
 * stream is stored as a temp jar and its MD5 is optionally checked. The descriptor's id names the
 * target file id.jar in the productive plugins folder. A loaded plugin with the same id is
 * detached and unloaded, then the jar is moved in and loaded, and finally it is started with its
 * extensions registered or it is disabled. To uninstall, a started plugin's extensions are
 * detached, the plugin is stopped and pf4j deletes it. The listing maps every plugin to PluginData
 * and serializes it with JsonHelper's mapper.
 */
package com.calrilor.tool.plugins.core.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calrilor.tool.helper.InputStreamHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.helper.Md5Helper;
import com.calrilor.tool.helper.TempFileHelper;
import com.calrilor.tool.plugins.api.PluginPathHelper;
import com.calrilor.tool.plugins.core.PluginData;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginDescriptor;
import org.pf4j.PluginManager;
import org.pf4j.PluginState;
import org.pf4j.PluginWrapper;

public class PluginInstallationManager {
    private static Logger logger = LogManager.getLogger("CalriLor");

    public static boolean installPlugin(String filePath, String md5Hash, Boolean activated){
        InputStream pluginInputStream = InputStreamHelper.getInputStreamFromFilePath(filePath);
        return installPlugin(pluginInputStream, md5Hash, activated);
    }

    /**
     * Returns false on an MD5 mismatch, an id that escapes the plugins folder, a failed load, any
     * exception, or a start that does not reach STARTED. Returns true when a plugin is loaded and
     * disabled. A null activated counts as false.
     */
    public static boolean installPlugin(InputStream plugin, String md5Hash, Boolean activated){
        PluginManager pluginManager = PlentyBasePluginManager.getInstance();
        String pluginTempPath = TempFileHelper.storeTempFileAndGetFilePath(plugin, "jar");
        String pluginMd5 = Md5Helper.getMd5OfFile(pluginTempPath);
        // A null or empty expected hash skips the check. Otherwise the hash must equal Md5Helper's
        // output exactly, as a string.
        if(md5Hash != null && !md5Hash.isEmpty() && !pluginMd5.equals(md5Hash)){
            return false;
        }
        else {
            try {
                PluginDescriptor descriptor = PlentyBasePluginManager.getInstance().getPluginDescriptorFinder().find(Paths.get(pluginTempPath));
                String pluginName = descriptor.getPluginId();

                // The id comes from the jar itself, so the target path is checked for containment.
                // For example, with root /p and id "../x", the path /p/../x.jar normalizes to
                // /x.jar, which does not start with /p, so the install is rejected.
                Path pluginsRoot = PluginPathHelper.getProductivePluginsRootPath().toAbsolutePath().normalize();
                Path newPluginFile = pluginsRoot.resolve(pluginName + ".jar").normalize();
                if (!newPluginFile.startsWith(pluginsRoot) || newPluginFile.equals(pluginsRoot)) {
                    logger.error("Plugin id '{}' does not resolve to a file inside the plugins folder", pluginName);
                    return false;
                }

                PluginWrapper installedPlugin = pluginManager.getPlugin(pluginName);
                boolean familiarPlugin = installedPlugin != null;
                // The old version is detached and unloaded first, so the new jar can be loaded
                // under the same id.
                if (familiarPlugin) {
                    PluginExtensionManager.unregisterServletExtension(installedPlugin.getPluginId());
                    PluginExtensionManager.unregisterEventExtension(installedPlugin.getPluginId());
                    // Like uninstall: the old version's printer and scale extensions go too, or they outlive it.
                    PluginExtensionManager.unregisterPrinterExtension(installedPlugin.getPluginId());
                    PluginExtensionManager.unregisterScaleExtension(installedPlugin.getPluginId());
                    PluginMenuManager.removeMenuForPlugin(installedPlugin.getPluginId());
                    pluginManager.unloadPlugin(pluginName);
                }

                // REPLACE_EXISTING overwrites the old jar of the same id.
                Path pluginPath = Files.move(new File(pluginTempPath).toPath(), newPluginFile, StandardCopyOption.REPLACE_EXISTING);
                String loadedPluginId = pluginManager.loadPlugin(pluginPath);

                // Extensions are registered before the state is checked. The return value only
                // says whether the start reached STARTED.
                if (loadedPluginId != null && activated != null && activated) {
                    PluginState pluginState = pluginManager.startPlugin(loadedPluginId);
                    PluginExtensionManager.registerExtensions(loadedPluginId);
                    return pluginState.equals(PluginState.STARTED);
                } else if(loadedPluginId == null){
                    return false;
                } else {
                    // Loaded but not activated: the plugin is disabled, and the install still
                    // counts as successful.
                    pluginManager.disablePlugin(loadedPluginId);
                    return true;
                }
            } catch (Exception e) {
                logger.error(e);
                return false;
            }
        }
    }

    /**
     * Only a STARTED plugin has its extensions detached and is stopped. Any other plugin goes
     * straight to deletion. Returns false for an unknown id or when deletion fails or throws.
     */
    public static boolean uninstallPlugin(String pluginId) {
        PluginManager pluginManager  = PlentyBasePluginManager.getInstance();

        PluginWrapper plugin = pluginManager.getPlugin(pluginId);

        if (plugin != null) {
            logger.info("Try to uninstall plugin '{}' (State: {})", pluginId, plugin.getPluginState().toString());

            if (plugin.getPluginState().equals(PluginState.STARTED)) {
                PluginExtensionManager.unregisterServletExtension(pluginId);
                PluginExtensionManager.unregisterEventExtension(pluginId);
                PluginExtensionManager.unregisterPrinterExtension(pluginId);
                PluginExtensionManager.unregisterScaleExtension(pluginId);
                PluginMenuManager.removeMenuForPlugin(pluginId);
                pluginManager.stopPlugin(plugin.getPluginId());
            }

            try {
                return pluginManager.deletePlugin(plugin.getPluginId());
            } catch (Exception e) {
                logger.error(ExceptionUtils.getStackTrace(e));
                return false;
            }
        } else {
            logger.error("Plugin with id '{}' not found", pluginId);
            return false;
        }
    }


    public static String getPluginDataListAsJson(){
        try {
            // Returns null if serialization fails, so callers must handle a missing JSON string.
            String json = JsonHelper.mapper().writeValueAsString(getPluginsAsPluginDataList());
            return json;
        } catch (JsonProcessingException e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * The plugin name is filled with the id, not with a name from the descriptor. The activated
     * flag is true only in the STARTED state.
     */
    private static com.calrilor.tool.plugins.core.PluginData mapPluginToPluginData(PluginWrapper plugin){
        com.calrilor.tool.plugins.core.PluginData pluginData = new PluginData();
        pluginData.setPluginId(plugin.getPluginId());
        pluginData.setPluginName(plugin.getPluginId());
        pluginData.setAuthor(plugin.getDescriptor().getProvider());
        pluginData.setPluginPath(plugin.getPluginPath().toString());
        pluginData.setVersion(plugin.getDescriptor().getVersion());
        pluginData.setActivated(plugin.getPluginState().equals(PluginState.STARTED));

        return pluginData;
    }

    /**
     * One PluginData per plugin the manager knows, in getPlugins order, whatever state each plugin
     * is in.
     */
    private static List<com.calrilor.tool.plugins.core.PluginData> getPluginsAsPluginDataList(){
        List<PluginWrapper> plugins = PlentyBasePluginManager.getInstance().getPlugins();
        List<com.calrilor.tool.plugins.core.PluginData> pluginDataList = new ArrayList<com.calrilor.tool.plugins.core.PluginData>();
        for (PluginWrapper wrapper: plugins) {
            pluginDataList.add(mapPluginToPluginData(wrapper));
        }
        return pluginDataList;
    }

}
