package com.calrilor.tool.core.services;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper class to modify (add or remove) the startup of the PlentyBase GUI application for the current OS user
 *
 */
public class AutostartService
{
    private static volatile AutostartService INSTANCE;

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Per-user LaunchAgents plist; whether the file exists is the only state the macOS autostart
     * methods read or write.
     */
    private static final String launchAgentsPath = SystemUtils.USER_HOME + "/Library/LaunchAgents/eu.calrilor.plentybase.plist";

    private AutostartService()
    {
    }

    public static AutostartService getInstance()
    {
        if(INSTANCE == null)
        {
            synchronized(AutostartService.class)
            {
                if(INSTANCE == null)
                {
                    INSTANCE = new AutostartService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Adds or removes startup of the PlentyBase GUI application for the current OS user
     * @param enabled
     * @return true if operation was successfully
     */
    public boolean setAutostart(boolean enabled)
    {
        // Only macOS is handled; every other OS logs an error and returns false without touching
        // the filesystem.
        if(SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX)
        {
            if(enabled)
            {
                return enableAutostartMacOS();
            }
            else
            {
                return disableAutostartMacOS();
            }
        }
        else if(SystemUtils.IS_OS_WINDOWS)
        {
            logger.error("This operating system is currently not supported");

            return false;
        }
        else if(SystemUtils.IS_OS_LINUX)
        {
            logger.error("This operating system is currently not supported");

            return false;
        }
        else
        {
            logger.error("This operating system is currently not supported");

            return false;
        }
    }

    /**
     * Checks if the startup of the PlentyBase GUI application
     * is added for the current OS user
     * @return true if startup is enabled
     */
    public boolean isAutostartEnabled()
    {
        if(SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX)
        {
            return isAutostartEnabledMacOS();
        }
        else if(SystemUtils.IS_OS_WINDOWS)
        {
            logger.error("This operating system is currently not supported");

            return false;
        }
        else if(SystemUtils.IS_OS_LINUX)
        {
            logger.error("This operating system is currently not supported");

            return false;
        }
        else
        {
            logger.error("This operating system is currently not supported");

            return false;
        }
    }

    /**
     * Adds the startup of the PlentyBase GUI application for the current OS user
     * @return true if operation was successfully
     */
    private boolean enableAutostartMacOS()
    {
        File target = new File(launchAgentsPath);

        // An existing plist counts as enabled and is left as it is, so a changed bundled plist
        // never replaces an installed one.
        if(target.exists())
        {
            return true;
        }

        // The plist comes from the system class loader; if it is not on that class path the stream
        // is null, the copy throws, and the catch below returns false.
        try(InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("eu.calrilor.plentybase.plist"))
        {
            // Missing parent directories are created as part of the copy.
            FileUtils.copyInputStreamToFile(is, target);

            return true;
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());

            return false;
        }
    }

    /**
     * Removes the startup of the PlentyBase GUI application for the current OS user
     * @return true if operation was successfully
     */
    private boolean disableAutostartMacOS()
    {
        File target = new File(launchAgentsPath);

        if(target.exists())
        {
            // The result of delete() is passed on, so a file that cannot be removed yields false.
            return target.delete();
        }

        // Nothing to remove still counts as success, which makes disabling idempotent.
        return true;
    }

    /**
     * Checks if the startup of the PlentyBase GUI application is added for the current OS user
     * @return true if startup is enabled
     */
    private boolean isAutostartEnabledMacOS()
    {
        return new File(launchAgentsPath).exists();
    }
}
