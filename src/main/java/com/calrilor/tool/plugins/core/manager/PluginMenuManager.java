/*
 * Maintains an AWT "Plugins" submenu in the tray popup, with one child Menu per plugin id, filled
 * by that plugin's PopupMenuExtensions. init records where the submenu and a separator go. Before
 * init, entries are tracked but nothing is inserted into the tray. checkMenuVisibility inserts the
 * submenu and separator when the first entry appears and removes both when the last one goes. When
 * headless, the menu fields are null, and loading or removing for a single plugin returns at once.
 */
package com.calrilor.tool.plugins.core.manager;

import com.calrilor.tool.plugins.api.extensions.PopupMenuExtension;

import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.PluginWrapper;

public class PluginMenuManager {
    private static Logger logger = LogManager.getLogger("CalriLor");
    // Without a display AWT menus can't be built and there is no tray: the plugin menus are left out then.
    private static Menu pluginMenu = GraphicsEnvironment.isHeadless() ? null : new Menu("Plugins");
    private static MenuItem separator = GraphicsEnvironment.isHeadless() ? null : new MenuItem("-");
    /**
     * Maps a plugin id to that plugin's child Menu inside pluginMenu.
     */
    private static Map<String, MenuItem> menuMapping = new HashMap<>();
    private static int pluginMenuIndex = -1;
    private static int separatorIndex = -1;
    private static PopupMenu trayMenu = null;


    /**
     * The submenu goes at the current end of the tray menu, with the separator right after it. For
     * example, a tray menu with 3 items gives index 3 for the submenu and 4 for the separator.
     * These indexes are reused every time the submenu reappears.
     */
    public static void init(PopupMenu trayIconMenu){
        trayMenu = trayIconMenu;
        pluginMenuIndex = trayMenu.getItemCount();
        separatorIndex = pluginMenuIndex + 1;
        checkMenuVisibility();
    }

    public static Menu getPluginMenu(){
        return pluginMenu;
    }

    static void loadMenuForPlugin(String pluginId){
        if (pluginMenu == null) return;
        // Removing first turns a reload into a rebuild, so entries are not duplicated.
        removeMenuForPlugin(pluginId);
        for (PopupMenuExtension extension : PlentyBasePluginManager.getInstance().getExtensions(PopupMenuExtension.class, pluginId)) {
            addMenuEntry(pluginId, extension);
        }
    }

    static void loadMenuForAllPlugins() {
        // The loop iterates over a copy of the keys because removeMenuForPlugin changes
        // menuMapping. Each extension's owning plugin is then found through whichPlugin.
        for (String loadedId : new ArrayList<>(menuMapping.keySet())) {
            removeMenuForPlugin(loadedId);
        }
        for (PopupMenuExtension extension : PlentyBasePluginManager.getInstance().getExtensions(PopupMenuExtension.class)) {
            PluginWrapper pluginWrapper = PlentyBasePluginManager.getInstance().whichPlugin(extension.getClass());
            String pluginId = pluginWrapper.getPluginId();

            addMenuEntry(pluginId, extension);
        }
    }

    /**
     * Reuses the plugin's existing Menu, so several extensions from one plugin build into the same
     * submenu. Only a newly created Menu is added to pluginMenu and recorded.
     */
    private static void addMenuEntry(String pluginId, PopupMenuExtension extension){
        try {
            MenuItem existing = menuMapping.get(pluginId);

            Menu menu = existing instanceof Menu ? (Menu) existing : new Menu(pluginId);
            extension.buildMenu(menu);

            if (menu != existing) {
                MenuItem menuItem = pluginMenu.add(menu);
                menuMapping.put(pluginId, menuItem);
            }

            checkMenuVisibility();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Exceptions are logged with their message only, and the map entry is already gone by then.
     */
    static void removeMenuForPlugin(String pluginId){
        if (pluginMenu == null) return;
        try {
            MenuItem menuItem = menuMapping.remove(pluginId);

            pluginMenu.remove(menuItem);
            checkMenuVisibility();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    private static void checkMenuVisibility(){
        if(trayMenu != null){
            if(pluginMenu.getItemCount() == 0){
                // The parent checks keep the submenu and separator from being removed or inserted
                // twice.
                if(pluginMenu.getParent() != null){
                    trayMenu.remove(pluginMenu);
                    trayMenu.remove(separator);
                }
            }
            else {
                if(pluginMenu.getParent() == null) {

                    trayMenu.insert(pluginMenu, pluginMenuIndex);
                    trayMenu.insert(separator, separatorIndex);
                }
            }
        }
    }

}
