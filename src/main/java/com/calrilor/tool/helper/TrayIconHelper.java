/*
 * Chooses the tray icon from classpath resources under /icons/ according to operating system,
 * main-monitor type and dark mode, then loads it as an AWT Image. getTrayIcon decides the resource
 * path and hands it to readIcon, which streams that resource through ImageIO. An IOException while
 * reading is logged with its stack trace and null is returned, so callers must cope with having no
 * icon.
 */
package com.calrilor.tool.helper;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TrayIconHelper {

	/**
	 * Shares the application-wide "CalriLor" logger.
	 */
	private static Logger logger = LogManager.getLogger("CalriLor");


	private final static String ICONS_BASE_PATH = "/icons/";

	private final static String MONOCHROME_TRAY_ICON_16x16 = ICONS_BASE_PATH + "plentyBase_16x16_monochrome.png";
	private final static String MONOCHROME_TRAY_ICON_32x32 = ICONS_BASE_PATH + "plentyBase_32x32_monochrome.png";
	private final static String MONOCHROME_INVERTED_TRAY_ICON_16x16 = ICONS_BASE_PATH + "plentyBase_16x16_monochrome_inverted.png";
	private final static String MONOCHROME_INVERTED_TRAY_ICON_32x32 = ICONS_BASE_PATH + "plentyBase_32x32_monochrome_inverted.png";
	private final static String TRAY_ICON_16x16_WHITE_BLACK = ICONS_BASE_PATH + "plentyBase_16x16_white_black.png";
	private final static String TRAY_ICON_16x16_BLACK_WHITE = ICONS_BASE_PATH + "plentyBase_16x16_black_white.png";
	private final static String TRAY_ICON_32x32 = ICONS_BASE_PATH + "plentyBase_32x32.png";
	private final static String BASE_BLACK_16x16 = ICONS_BASE_PATH + "Base_Black_16x16.png";
	private final static String BASE_BLACK_32x32 = ICONS_BASE_PATH + "Base_Black_32x32.png";
	private final static String BASE_WHITE_16x16 = ICONS_BASE_PATH + "Base_White_16x16.png";
	private final static String BASE_WHITE_32x32 = ICONS_BASE_PATH + "Base_White_32x32.png";

	/**
	 * Read once when the class loads, so a dark-mode switch while running does not change which
	 * icon later calls pick.
	 */
	private final static boolean isSystemDarkMode = MonitorHelper.isSystemDarkMode();

	public static Image getTrayIcon() {

		Image trayImage = null;

		try {
			if (SystemUtils.IS_OS_MAC) {
				// Retina main monitors get the 32x32 variant, others the 16x16 one; either is
				// white in dark mode and black otherwise.
				if (MonitorHelper.isMainMonitorRetina()) {
					if (isSystemDarkMode) {
						trayImage = readIcon(BASE_WHITE_32x32);
					} else {
						trayImage = readIcon(BASE_BLACK_32x32);
					}
				} else {
					if (isSystemDarkMode) {
						trayImage = readIcon(BASE_WHITE_16x16);
					} else {
						trayImage = readIcon(BASE_BLACK_16x16);
					}
				}
			} else if (SystemUtils.IS_OS_WINDOWS) {
				if (isSystemDarkMode) {
					trayImage = readIcon(BASE_WHITE_16x16);
				} else {
					trayImage = readIcon(BASE_BLACK_16x16);
				}
			} else {
				// Other systems always get the white 32x32 icon, regardless of the dark-mode flag.
				trayImage = readIcon(BASE_WHITE_32x32);
			}
		} catch (IOException exc) {
			logger.error(ExceptionUtils.getStackTrace(exc));
		}

		return trayImage;
	}

	private static Image readIcon(String path) throws IOException {
		// try-with-resources closes the resource stream once ImageIO has decoded it.
		try (InputStream in = TrayIconHelper.class.getResourceAsStream(path)) {
			return ImageIO.read(in);
		}
	}




}
