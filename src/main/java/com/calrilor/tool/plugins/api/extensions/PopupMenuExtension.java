package com.calrilor.tool.plugins.api.extensions;

import java.awt.Menu;

import org.pf4j.ExtensionPoint;

/**
 * Extension point for plugins adding entries to the AWT popup menu.
 */
public interface PopupMenuExtension extends ExtensionPoint
{
    /**
     * Builds the plugin's entries into the given menu.
     *
     * @param menu the AWT menu to fill
     */
    void buildMenu(Menu menu);
}
