/*
 * Reads display and theme settings of the host. Screen scale comes from the macOS AWT device
 * class. Dark mode, accent colour, auto colorization and taskbar colour prevalence come from
 * running the macOS defaults tool or the Windows reg query command. Each probe starts a child
 * process and matches text in its output, and any failure gives a fixed default (false, 255 or 1)
 * instead of an exception. isSystemDarkMode picks the probe by operating system and gives false on
 * all others.
 */
package com.calrilor.tool.helper;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MonitorHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Registry keys passed to reg query. The display-mode key is read for both
     * SystemUsesLightTheme and ColorPrevalence.
     */
    private static final String REG_PATH_DISPLAY_MODE_WIN = "HKEY_CURRENT_USER\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize";
    private static final String REG_PATH_ACCENT_COLOR_WIN = "HKEY_CURRENT_USER\\SOFTWARE\\Microsoft\\Windows\\DWM";
    private static final String REG_PATH_AUTO_COLORIZATION = "HKEY_CURRENT_USER\\Control Panel\\Desktop";

    /**
     * True only for a scale factor of exactly 2. Any non-macOS device or failed lookup gives 1,
     * and so false.
     */
    public static boolean isMainMonitorRetina() {
        return getScreenScale() == 2;
    }

    public static boolean isSystemDarkMode() {
        if (SystemUtils.IS_OS_MAC) {
            return isMacDarkMode();
        }
        if (SystemUtils.IS_OS_WINDOWS) {
            return isWindowsDarkMode();
        }
        return false;
    }

    public static boolean isMacDarkMode() {
        try {
            final Process proc = Runtime.getRuntime().exec(new String[]{
                    "defaults",
                    "read",
                    "-g",
                    "AppleInterfaceStyle"
            });

            // Waits at most 100 ms. If the process is still running, exitValue throws
            // IllegalThreadStateException, which is caught and gives false. A nonzero exit, such
            // as a missing key, also gives false.
            proc.waitFor(100, TimeUnit.MILLISECONDS);

            return proc.exitValue() == 0;
        } catch (IOException | InterruptedException | IllegalThreadStateException ex) {
            return false;
        }
    }

    /**
     * Detect if the Windows taskbar is currently (prevailing) light or dark.
     *
     * @return The windows taskbar Luma value 0..255, 255 means light mode and 0 means dark mode. Default value 255.
     */
    public static int getWindowsTaskbarLuma() {
        try {
            final Process proc = Runtime.getRuntime().exec(new String[]{
                    "reg",
                    "query",
                    "\"" + REG_PATH_ACCENT_COLOR_WIN + "\"",
                    "/v",
                    "ColorizationColor"
            });
            // Reads standard output to its end, which blocks until reg closes it. The exit code is
            // never checked, only the text.
            final String output = IOUtils.toString(proc.getInputStream(), Charset.defaultCharset());
            if (output == null) {
                return 255;
            }

            // Search for ColorizationColor value.
            if (!output.contains("ColorizationColor") || !output.contains("0x")) {
                return 255;
            }
            // Takes the first "0x" group of 1 to 8 characters. A letter outside a–f makes
            // Color.decode throw, and the catch then returns 255.
            Pattern pattern = Pattern.compile("0x([a-zA-Z\\d]{1,8})");
            Matcher matcher = pattern.matcher(output);
            if (!matcher.find()) {
                return 255;
            }
            String value = matcher.group(1);
            if (value == null) {
                return 255;
            }
            // Use only the last 6 digits.
            if (value.length() > 6) {
                // From eight digits only the last six, the RGB part read by Color.decode, are
                // kept: C40078D7 becomes 0078D7.
                value = value.substring(value.length() - 6);
            }

            // Convert to RGB color.
            final Color color = Color.decode("0x" + value);

            // Calculate the (perceived) luminance.
            final double luma = ((0.2126 * color.getRed()) + (0.7152 * color.getGreen()) + (0.0722 * color.getBlue()));
            logger.info("THEME -> Luma=" + luma);

            // The cast truncates, so 101.3 is returned as 101.
            return (int) luma;
        } catch (Exception e) {
            logger.error(e);
            return 255;
        }
    }

    /**
     * Detecting if AutoColorization is turned on.
     *
     * @return If AutoColorization is turned on
     */
    public static boolean isWindowsAutoColorization() {
        try {
            final Process proc = Runtime.getRuntime().exec(new String[]{
                    "reg",
                    "query",
                    "\"" + REG_PATH_AUTO_COLORIZATION + "\"",
                    "/v",
                    "AutoColorization"
            });
            final String output = IOUtils.toString(proc.getInputStream(), Charset.defaultCharset());
            // Counts as on only when the output names the value and contains "0x1"; a missing
            // value leaves the name absent and gives false.
            final boolean isAutoColorization = output != null && output.contains("AutoColorization") && output.contains("0x1");
            logger.info("THEME -> AutoColorization=" + isAutoColorization);
            return isAutoColorization;
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    /**
     * Only returns true if the theme uses a custom taskbar color (ColorPrevalence).
     *
     * @return If a custom taskbar color is used
     */
    public static boolean isWindowsTaskbarCustomColor() {
        try {
            final Process proc = Runtime.getRuntime().exec(new String[]{
                    "reg",
                    "query",
                    "\"" + REG_PATH_DISPLAY_MODE_WIN + "\"",
                    "/v",
                    "ColorPrevalence"
            });
            final String output = IOUtils.toString(proc.getInputStream(), Charset.defaultCharset());
            // Same text test as isWindowsAutoColorization, applied to ColorPrevalence under the
            // display-mode key.
            final boolean isCustomColor = output != null && output.contains("ColorPrevalence") && output.contains("0x1");
            logger.info("THEME -> ColorPrevalence=" + isCustomColor);
            return isCustomColor;
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    public static boolean isWindowsDarkMode() {
        try {
            final Process proc = Runtime.getRuntime().exec(new String[]{
                    "reg",
                    "query",
                    "\"" + REG_PATH_DISPLAY_MODE_WIN + "\"",
                    "/v",
                    "SystemUsesLightTheme"
            });
            final String output = IOUtils.toString(proc.getInputStream(), Charset.defaultCharset());
            // Dark only when SystemUsesLightTheme is shown as 0x0. A missing value gives false, so
            // light is assumed. The log line prints the negated flag.
            final boolean isDarkMode = output != null && output.contains("SystemUsesLightTheme") && output.contains("0x0");
            logger.info("THEME -> SystemUsesLightTheme=" + !isDarkMode);
            return isDarkMode;
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    /**
     * Reads the scale by reflection on the macOS AWT class sun.awt.CGraphicsDevice. Where that
     * class does not exist, Class.forName throws and 1 is returned. Any other reflection failure
     * or a null result also gives 1.
     */
    private static int getScreenScale() {
        try {
            final GraphicsDevice defaultScreenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            final Class<?> CGraphicsDeviceClass = Class.forName("sun.awt.CGraphicsDevice");
            if (CGraphicsDeviceClass == null || !CGraphicsDeviceClass.isInstance(defaultScreenDevice)) {
                return 1;
            }
            final Method scaleFactorMethod = defaultScreenDevice.getClass().getDeclaredMethod("getScaleFactor");
            final Integer scaleFactor = (Integer) scaleFactorMethod.invoke(defaultScreenDevice);
            if (scaleFactor == null) {
                return 1;
            }
            return scaleFactor;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
