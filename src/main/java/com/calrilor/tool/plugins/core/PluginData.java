/*
 * Plain data holder for one plugin's id, name, author, path, version and activation flag, filled
 * and read through its getters and setters with no checks or logic.
 */
package com.calrilor.tool.plugins.core;

/**
 * An installed plugin as the plugin api lists it.
 */
public class PluginData {

    private String pluginId;
    private String pluginName;
    private String author;
    private String pluginPath;
    private String version;
    /**
     * A new instance starts as not activated until setActivated(true) is called, and the string
     * fields start as null.
     */
    private boolean activated;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Stores the flag as given, without further effect in this class.
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
