/*
 * Works out where the application keeps its files, which version it reports, and a set of host
 * checks run at startup and shutdown. Cache, log, plugin and download folders all hang off one
 * per-OS caches directory plus an OS-specific identifier, and each is created on demand. The
 * download path is built once, cached in a volatile static shared by every getter, and can be
 * replaced later through a checked setter. Version text comes from startup arguments, the
 * installer registry, the package metadata or a fixed fallback, and is combined with manifest, JVM
 * and port details into a plain-text system report.
 */
package com.calrilor.tool.core;

import com.install4j.api.ApplicationRegistry;
import com.calrilor.tool.PlentyTool;
import com.calrilor.tool.api.helper.VersionHelper;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.event.EventListenerManager;
import com.calrilor.tool.core.legacy.SystemProperties;
import com.calrilor.tool.core.version.VersionBean;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationSettings {

    /**
     * One named logger is shared by every static method here, so all messages from this class land
     * in the same log category.
     */
    private static final Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Holds the path without forcing a trailing separator; getDownloadTempPath adds one on each
     * read, so callers always get a path ending in the separator.
     */
    private static volatile String downloadTempPath;
    /**
     * Filled lazily by getManifest; only a successfully read manifest is stored, so a failed read
     * is retried on the next call.
     */
    private static volatile Manifest appManifest;
    /**
     * Guards only the writes to downloadTempPath; reads go through the volatile field without
     * locking.
     */
    private static final Object DOWNLOAD_PATH_LOCK = new Object();

    public static final String PDFONE_AUTHORIZATION_KEY = "YOUR_PDFONE_AUTHORIZATION_KEY";
    public static final String PDFONE_PRODUCT_KEY = "YOUR_PDFONE_PRODUCT_KEY";
    private static final String APP_IDENTIFIER_MACOS = "eu.examplevendor.storehub";
    private static final String APP_IDENTIFIER = "storehub";
    private static final String APP_IDENTIFIER_LINUX = ".storehub";
    /**
     * Read from the package's implementation version, which is null when the classes are not
     * loaded from a jar whose manifest provides it.
     */
    public static final String APP_VERSION = ApplicationSettings.class.getPackage().getImplementationVersion();
    public static final String FALLBACK_APP_VERSION = "1.9.4";

    /**
     * Double-checked locking: the outer null test keeps the common path lock-free, and the inner
     * test stops two racing threads from both building the default directory. If the default
     * cannot be created, the JVM temp directory is used instead. Example: a stored "/tmp" is
     * returned as "/tmp/", while a stored "/tmp/" is returned unchanged.
     */
    public static String getDownloadTempPath() {
        if (downloadTempPath == null)  {
            synchronized (DOWNLOAD_PATH_LOCK) {
                if (downloadTempPath == null) {
                    String temp = createAndGetDefaultDownloadDirectory();
                    if (temp != null) {
                        downloadTempPath = temp;
                    } else  {
                        logger.error("Set default tmp dir as download dir!");
                        downloadTempPath = SystemUtils.JAVA_IO_TMPDIR;
                    }
                }
            }
        }

        return downloadTempPath.endsWith(File.separator) ? downloadTempPath : downloadTempPath + File.separator;
    }

    /**
     * The directory must already exist and be readable and writable; otherwise the error is logged
     * and the current value is kept. The check runs before taking the lock, so the lock is held
     * only for the assignment.
     */
    public static void setDownloadTempPath(String downloadTempPath) {
        Path tempPath = Paths.get(downloadTempPath);
        if (!checkDirectoryAccessibility(tempPath)) {
            logger.error("Can't set temp directory to {}!", downloadTempPath);
            return;
        }

        synchronized (DOWNLOAD_PATH_LOCK) {
            ApplicationSettings.downloadTempPath = downloadTempPath;
        }
    }

    /**
     * Returns the platform-specific caches directory.
     */
    private static String getCachesDirectory() {
        Path userHome = Paths.get(SystemUtils.USER_HOME);

        // macOS uses ~/Library/Caches, Linux uses the home folder itself, where the dot-prefixed
        // Linux identifier makes a hidden folder, and Windows uses a vendor folder under
        // AppData\Local. Any other OS falls back to the JVM temp directory.
        if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX) {
            return userHome.resolve("Library").resolve("Caches").toString();
        } else if (SystemUtils.IS_OS_LINUX) {
            return userHome.toString();
        } else if (SystemUtils.IS_OS_WINDOWS) {
            return userHome.resolve("AppData").resolve("Local").resolve("examplevendor").toString();
        } else {
            return SystemUtils.JAVA_IO_TMPDIR;
        }
    }

    /**
     * Returns the caches directory plus the application identifier.
     */
    public static String getCachesDirectoryWithIdentifier() {
        return Paths.get(getCachesDirectory()).resolve(getApplicationIdentifier()).toString();
    }

    /**
     * Returns the existing or newly created folder, or null if mkdirs fails. Callers must handle
     * null, because both the default download directory and the download-directory check depend on
     * it.
     */
    public static String createAndGetCachesDirectoryWithIdentifier() {
        File dir = new File(getCachesDirectoryWithIdentifier());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                logger.error("Can't create identifier directory!");
                return null;
            }
        }

        return dir.getPath();
    }

    /**
     * Creates a "Downloads" subfolder inside the caches folder. If createDirectories fails, the
     * error is logged but the path is still returned. Null is returned only when the caches folder
     * itself is unavailable.
     */
    private static String createAndGetDefaultDownloadDirectory() {
        String dir = createAndGetCachesDirectoryWithIdentifier();
        if (dir != null) {
            Path downloadDir = Paths.get(dir).resolve("Downloads");
            if (!Files.exists(downloadDir)) {
                try {
                    Files.createDirectories(downloadDir);
                } catch (IOException e) {
                    logger.error("Can't create download directory!", e);
                }
            }

            return downloadDir.toString();
        }

        return null;
    }

    /**
     * Checks that the given dir is not the caches directory itself.
     *
     * @param dir The directory to check.
     * @return The given directory, or the default download directory if it can't be used.
     */
    public static String validateAndGetDownloadDirectory(String dir) {
        // The comparison is on abstract pathnames via File.compareTo, not canonical paths, so a
        // differently spelled path to the same folder is accepted.
        File requestedDirectory = new File(dir);
        String cachesDir = createAndGetCachesDirectoryWithIdentifier();
        if (cachesDir == null) {
            logger.error("Can't get caches directory!");
            return createAndGetDefaultDownloadDirectory();
        }

        File cachesDirectory = new File(cachesDir);
        if (requestedDirectory.compareTo(cachesDirectory) == 0) {
            logger.error("Can't use '{}' directory!", dir);
            return createAndGetDefaultDownloadDirectory();
        } else {
            return dir;
        }
    }

    /**
     * Returns the path with a trailing separator, or null if the Logs folder cannot be created.
     */
    public static String getLogsDirectory() {
        Path logsPath = Paths.get(getCachesDirectoryWithIdentifier()).resolve("Logs");
        return createAndReturnDirectory(logsPath.toString());
    }

    public static String getPluginsDirectory() {
        Path pluginsPath = Paths.get(getCachesDirectoryWithIdentifier()).resolve("Plugins");
        return createAndReturnDirectory(pluginsPath.toString());
    }

    /**
     * Shared by the Logs and Plugins getters. The result is null on mkdirs failure and otherwise
     * always ends with the separator, matching the format of getDownloadTempPath.
     */
    private static String createAndReturnDirectory(String dir) {
        File directory;
        if (!(directory = new File(dir)).exists()) {
            if (!directory.mkdirs()) {
                return null;
            }
        }

        return directory.getPath().endsWith(File.separator) ? directory.getPath() : directory.getPath() + File.separator;
    }

    /**
     * Returns the update XML path given in the arguments.
     */
    public static String getUpdateXMLPath() {
        return PlentyArguments.getInstance().getUpdate();
    }

    /**
     * Returns the application info.
     */
    public static ApplicationRegistry.ApplicationInfo getApplicationInfo() {
        // Looks up the installer registry for the current working directory. Any exception, such
        // as running outside an installed copy, yields null, which getApplicationVersion treats as
        // not installed.
        try {
            return ApplicationRegistry.getApplicationInfoByDir(new File("."));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the overwritten version, the installed application version, the implementation version
     * or a fallback version, in this order.
     */
    public static String getApplicationVersion() {
        // An empty overwrite string is ignored, just like null, so the lookup falls through to the
        // installed version.
        String overwriteAppVersion = PlentyArguments.getInstance().getOverwriteAppVersion();
        if (overwriteAppVersion != null && !overwriteAppVersion.isEmpty()) {
            return overwriteAppVersion;
        }

        ApplicationRegistry.ApplicationInfo appInfo = getApplicationInfo();
        if (appInfo != null) {
            return appInfo.getVersion();
        } else if (APP_VERSION != null) {
            return APP_VERSION;
        } else {
            // Fallback if no implementation version is available.
            return FALLBACK_APP_VERSION;
        }
    }

    public static VersionBean getApplicationVersionAsBean() {
        String ver = ApplicationSettings.getApplicationVersion();
        VersionBean versionBean = new VersionBean();
        versionBean.setVersion(ver);

        return versionBean;
    }

    /**
     * Tries to bind a server socket on the port and closes it at once. Any IOException while
     * binding, not only an address conflict, is reported as in use.
     */
    private static boolean isPortInUse(int port) {
        try (ServerSocket server = new ServerSocket(port)) {
            return false;
        } catch (IOException portInUse) {
            return true;
        }
    }

    /**
     * An existing testPage.pdf counts as success and is not overwritten. Otherwise the classpath
     * resource is copied into the download directory, and a missing resource or a copy error
     * returns false.
     */
    public static boolean copyPDFTestPageToTempDir() {
        Path targetPath = Paths.get(ApplicationSettings.getDownloadTempPath()).resolve("testPage.pdf");
        if (Files.exists(targetPath)) {
            return true;
        }

        try(InputStream iStream = ApplicationSettings.class.getClassLoader().getResourceAsStream("testPage.pdf");) {
            if (iStream == null) {
                logger.error("testPage.pdf resource not found");
                return false;
            }

            Files.copy(iStream, targetPath, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.error("Failed to copy PDF test page", e);
            return false;
        }
        return true;
    }

    /**
     * Returns null when the file has not been copied yet, so copyPDFTestPageToTempDir must run
     * first. RuntimeExceptions from building the path, such as an invalid path, are logged and
     * also give null.
     */
    public static String getPDFTestPagePath() {
        try {
            Path testPage = Paths.get(ApplicationSettings.getDownloadTempPath()).resolve("testPage.pdf");
            if (!Files.exists(testPage)) {
                return null;
            }

            return testPage.toString();
        } catch (RuntimeException e) {
            logger.error("Failed to get PDF test page path", e);
            return null;
        }
    }

    public static boolean checkForOpenPorts() {
        // Both checks always run instead of stopping at the first busy port, so every conflict is
        // logged. The HTTP port is checked only when HTTP is enabled in the arguments.
        boolean portsAreOpen = true;

        if (isPortInUse(PlentyArguments.getInstance().getHTTPSPort())) {
            logger.error("HTTPS port \'{}\' is already in use. Closing application!", PlentyArguments.getInstance().getHTTPSPort());
            portsAreOpen = false;
        }

        if (PlentyArguments.getInstance().isEnableHTTP() && isPortInUse(PlentyArguments.getInstance().getHTTPPort())) {
            logger.error("HTTP port \'{}\' is already in use. Closing application!", PlentyArguments.getInstance().getHTTPPort());
            portsAreOpen = false;
        }

        return portsAreOpen;
    }

    private static String getApplicationIdentifier() {
        if (SystemUtils.IS_OS_LINUX) {
            return APP_IDENTIFIER_LINUX;
        } else if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX) {
            return APP_IDENTIFIER_MACOS;
        } else {
            return APP_IDENTIFIER;
        }
    }

    public static List<String> getJVMParameters() {
        // These are the options passed to the JVM itself, such as -Xmx, not the program arguments
        // given to main.
        final RuntimeMXBean bean =
                ManagementFactory.getRuntimeMXBean();
        return bean.getInputArguments();
    }

    public static void setHandlerForGCOnProcessEnd() {
        // Requests a garbage collection whenever the "process/stop" event is dispatched through
        // the event listener manager.
        EventListenerManager.addEventListener("process/stop", (eventBean) -> System.gc());
    }

    public static void clearUpDownloadDirectory() {
        int days = PlentyArguments.getInstance().getClearUpDownloadsAfterDays();
        // A value of zero or less turns cleanup off.
        if (days <= 0) {
            return;
        }

        // Example: with 7 days, the cutoff is now minus 7 days, and only .pdf files last modified
        // at or before that moment are selected. Passing null as the directory filter keeps the
        // walk to the download folder itself, with no subfolders.
        Date earlierDate = DateUtils.addDays(new Date(), -days);
        File directory = new File(ApplicationSettings.getDownloadTempPath());
        AgeFileFilter ageFileFilter = new AgeFileFilter(earlierDate);
        SuffixFileFilter suffixFileFilter = new SuffixFileFilter(".pdf");
        IOFileFilter iOFileFilter = FileFilterUtils.and(ageFileFilter, suffixFileFilter);
        Iterator<File> fileIterator = FileUtils.iterateFiles(directory, iOFileFilter, null);
        while (fileIterator.hasNext()) {
            File file = fileIterator.next();
            boolean deleted = FileUtils.deleteQuietly(file);
            if (deleted) {
                logger.info("clearUpDownloadDirectory: Deleted {}", file.getName());
            }
        }
    }

    public static boolean isRunningHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    public static boolean isRaspberryPi() {
        // Non-Linux systems return false without starting any process.
        if (!SystemUtils.IS_OS_LINUX) {
            return false;
        }

        // Runs uname -a through the shell and reads its output to the end. The case-sensitive
        // "raspberry" check is tried first, and lsb_release -d is queried only when it does not
        // match.
        ProcessBuilder pbUname = new ProcessBuilder("/bin/sh", "-c", "uname -a");
        try {
            Process process = pbUname.start();
            String resultUname;
            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));) {
                StringJoiner sj = new StringJoiner(System.lineSeparator());
                br.lines().forEach(sj::add);
                resultUname = sj.toString();
            }

            if (resultUname.contains("raspberry")) {
                return true;
            } else {
                logger.info("uname -a = {}", resultUname);
            }

            ProcessBuilder pbLsbRelease = new ProcessBuilder("/bin/sh", "-c", "lsb_release -d");
            Process processLSB = pbLsbRelease.start();
            String resultLsbRelease;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(processLSB.getInputStream()));) {
                StringJoiner stringJoiner = new StringJoiner(System.lineSeparator());
                bufferedReader.lines().forEach(stringJoiner::add);
                resultLsbRelease = stringJoiner.toString();
            }

            // Output that matches neither check is logged at info level, so the host can be
            // identified from the logs. An IOException while starting a process also ends in
            // false.
            if (resultLsbRelease.contains("Raspbian")) {
                return true;
            } else {
                logger.info("lsb_release -d = {}", resultLsbRelease);
            }
        } catch (IOException e) {
            logger.error("Failed to detect Raspberry Pi", e);
        }

        return false;
    }

    public static Manifest getManifest() {
        if (appManifest == null) {
            try {
                // Uses a resource packed in the application jar to reach that jar's manifest. A
                // missing resource or a non-jar URL throws, which is caught below and gives an
                // empty Manifest, so callers get null attribute values rather than an exception.
                URL url = new URL(ApplicationSettings.class.getResource("/plentyBase.pfx").toExternalForm());
                JarURLConnection jarURLConnection = (JarURLConnection) url.openConnection();
                appManifest = jarURLConnection.getManifest();
            } catch (Exception e) {
                logger.error(e);
                return new Manifest();
            }
        }

        return appManifest;
    }

    public static void shutdownApplication() {
        // The server is stopped only if one exists and is running, and errors while stopping are
        // logged. System.exit(0) runs in every case, so this method never returns.
        if ((PlentyTool.getActiveServer() != null) && (PlentyTool.getActiveServer().isRunning())) {
            try {
                logger.info("Stopping server!");
                PlentyTool.getActiveServer().stop();
            } catch (Exception e1) {
                logger.error(e1);
            }
        }
        System.exit(0);
    }

    public static String getLocalIPAddress() {
        String localIpAddress = "";
        // Connecting a TCP socket to an outside host on port 443 makes the OS choose the outgoing
        // interface, whose address is then read. No data is sent. On any IOException the result
        // stays an empty string.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("examplevendor.example", 443));
            localIpAddress = socket.getLocalAddress().getHostAddress();
        } catch (IOException e) {
            logger.error(e);
        }

        return localIpAddress;
    }

    /**
     * Checks run in order (null, exists, is a directory, readable, writable), and only the first
     * failure is logged. For writability, passing either the NIO check or the File.canWrite check
     * is enough.
     */
    public static boolean checkDirectoryAccessibility(Path directory) {
        if (directory == null) {
            logger.error("Directory is null!");
            return false;
        }

        if (!Files.exists(directory)) {
            logger.error("{} doesn't exist!", directory);
            return false;
        }

        if (!Files.isDirectory(directory)) {
            logger.error("{} is no directory!", directory);
            return false;
        }

        if (!Files.isReadable(directory)) {
            logger.error("{} is not readable!", directory);
            return false;
        }

        if (!(Files.isWritable(directory) ||directory.toFile().canWrite())) {
            logger.error("{} is not writable!", directory);
            return false;
        }

        return true;
    }

    public static String getSystemLog() {
        // Heap size is maxMemory divided by 1024; for example, 268435456 bytes shows as 262144
        // kilobytes. Build time and hash print "null" when the manifest lacks those attributes.
        // Building the report also creates the download directory if it does not exist yet.
        return "\n" + "### System Log ### \n" + "\n" +
                "Operating system:\t" + SystemUtils.OS_NAME + "\n" +
                "Version number:\t\t" + VersionHelper.getOsVersion() + "\n" +
                "Os arch:\t\t" + SystemUtils.OS_ARCH + "\n" +
                "Heap size:\t\t" + Runtime.getRuntime().maxMemory() / 1024 + " kilobytes" + "\n\n" +
                "Application version:\t" + ApplicationSettings.getApplicationVersion() + "\n" +
                "Build time:\t\t" + ApplicationSettings.getManifest().getMainAttributes().getValue("Build-Timestamp") + "\n" +
                "Build hash:\t\t" + ApplicationSettings.getManifest().getMainAttributes().getValue("Build-Revision") + "\n\n" +
                "Java version:\t\t" + SystemUtils.JAVA_VERSION + "\n" +
                "Java home:\t\t" + SystemUtils.JAVA_HOME + "\n" +
                "JVM parameters:\t\t" + ApplicationSettings.getJVMParameters() + "\n\n" +
                "Working directory:\t" + SystemProperties.getInstance().getApplicationDir() + "\n" +
                "Temp directory:\t\t" + ApplicationSettings.getDownloadTempPath() + "\n" +
                "Selected https port:\t" + PlentyArguments.getInstance().getHTTPSPort() + "\n" +
                "Selected http port:\t" + PlentyArguments.getInstance().getHTTPPort() + "\n\n" +
                "### End System Log ###";
    }

    public static String getLocalHostName() {
        return SystemUtils.getHostName();
    }
}
