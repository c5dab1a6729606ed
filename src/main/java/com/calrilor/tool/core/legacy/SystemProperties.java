package com.calrilor.tool.core.legacy;

import java.io.File;

/**
 * This class is used for the application properties. System specific information is loaded here as well (Operating system, user language etc.).
 * Also the default configuration directory is used here.
 */
public class SystemProperties
{

    /**
     * The macOS default base directory
     */
    private final String MACOS_CONFIG_DIR = "/Library/Application Support/calrilor/calrilor/";

    /**
     * The Windows default base directory
     */
    private final String WIN_CONFIG_DIR = "\\plentymarkets\\plentymarkets\\";

    /**
     * The Linux default base directory
     */
    private final String LINUX_CONFIG_DIR = "/calrilor/calrilor/";

    /**
     * Identifier of the Windows operating system
     */
    public final static int OS_WINDOWS = 1;

    /**
     * Identifier of the macOS operating system
     */
    public final static int OS_MAC = 2;

    /**
     * Identifier of the Linux operating system
     */
    public final static int OS_LINUX = 3;


    /**
     * Instance of this class
     */
    private static SystemProperties instance = null;

    private String userHome = "";

    private String pathSeparator = "";

    private String javaVersion = "";

    private int osName = 0;

    private String osVersion = "";

    private String userTimezone = "";

    private String userName = "";

    private String userLanguage = "";

    private String userCountry = "";

    private String fileSeparator = "";

    private String applicationDir = "";

    private String pluginDir = "";

    private String configDir = "";

    private String logDir = "";

    /**
     * Reads system properties once; the OS code must be set before the paths are built, because
     * the config directory depends on it.
     */
    private SystemProperties()
    {
        String os = System.getProperty("os.name").toLowerCase();

        if (os.contains("windows"))
        {
            this.osName = OS_WINDOWS;
        } else if (os.contains("linux"))
        {
            this.osName = OS_LINUX;
        } else if (os.contains("mac"))
        {
            // An OS matching none of these leaves the code at 0, so no config directory is chosen.
            this.osName = OS_MAC;
        }

        this.userHome = System.getProperty("user.home");
        this.pathSeparator = System.getProperty("path.separator");
        this.osVersion = System.getProperty("os.version");
        this.userTimezone = System.getProperty("user.timezone");
        this.userName = System.getProperty("user.name");
        this.userLanguage = System.getProperty("user.language");
        this.fileSeparator = System.getProperty("file.separator");
        this.javaVersion = System.getProperty("java.version");
        this.userCountry = System.getProperty("user.country");


        // get paths
        this.getApplicationPath();
        // Needs userHome and fileSeparator, which are set above.
        this.getConfigDirectory();
    }

    /**
     * Obtain the application path
     */
    private void getApplicationPath()
    {
        try
        {
            // The application directory is the working directory the JVM was started in, with a
            // trailing separator; plugins share it.
            this.applicationDir = new File("").getAbsolutePath() + this.fileSeparator;
            this.pluginDir = this.applicationDir;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Get a shared instance of this class
     *
     * @return The shared instance of this class
     */
    public static SystemProperties getInstance()
    {
        // Lazy creation without synchronization; concurrent first calls may each build an
        // instance.
        if (instance == null)
        {
            instance = new SystemProperties();
        }

        return instance;
    }

    /**
     * Get the default config directory.
     */
    private void getConfigDirectory()
    {
        // With no recognised OS, configDir stays empty and the directories below are made relative
        // to the working directory.
        if (this.isOsMac())
        {
            this.configDir = this.getUserHome() + this.MACOS_CONFIG_DIR;
        } else if (this.isOsWindows())
        {
            this.configDir = this.getUserHome() + this.WIN_CONFIG_DIR;
        } else if (this.isOsLinux())
        {
            this.configDir = this.getUserHome() + this.LINUX_CONFIG_DIR;
        }

        File file = new File(this.configDir);
        if (!file.exists())
        {
            // The result of mkdirs is ignored; a failure surfaces only when the directory is used.
            file.mkdirs();
        }

        // configDir already ends in a separator, so this yields a doubled one, e.g.
        // "/home/u/calrilor/calrilor//logs".
        this.logDir = this.configDir + this.fileSeparator + "logs";
    }

    /**
     * Get the root directory of calrilor on the windows system
     *
     * @return The root directory of calrilor
     */
    public String getWindowsCalrilorBasePath()
    {
        String germanPath = "C:\\Programme\\plentymarkets\\";
        String programFilesPath = "C:\\Program Files\\plentymarkets\\";

        File programFilesFile = new File(programFilesPath);
        if (programFilesFile.isDirectory())
        {
            return programFilesPath;
        }


        File germanFile = new File(germanPath);
        if (germanFile.isDirectory())
        {
            return germanPath;
        }

        return programFilesPath;
    }

    public String getUserHome()
    {
        return this.userHome;
    }

    public String getPathSeparator()
    {
        return this.pathSeparator;
    }

    public String getJavaVersion()
    {
        return this.javaVersion;
    }

    public boolean isOsMac()
    {
        return osName == OS_MAC;
    }

    public boolean isOsLinux()
    {
        return osName == OS_LINUX;
    }

    public boolean isOsWindows()
    {
        return osName == OS_WINDOWS;
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public String getUserTimezone()
    {
        return userTimezone;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserLanguage()
    {
        return userLanguage;
    }

    public String getUserCountry()
    {
        return userCountry;
    }

    public String getApplicationDir()
    {
        return applicationDir;
    }

    public String getFileSeparator()
    {
        return fileSeparator;
    }

    public String getPluginDir()
    {
        return pluginDir;
    }

    public String getConfigDir()
    {
        return configDir;
    }

    /**
     * Built on each call and not created on disk here.
     */
    public String getCacheDir()
    {
        return this.getConfigDir() + this.getFileSeparator() + "cache";
    }

    public String getTempDir()
    {
        return this.getConfigDir() + this.getFileSeparator() + "temp";
    }

    public String getLogDir()
    {
        return logDir;
    }
}
