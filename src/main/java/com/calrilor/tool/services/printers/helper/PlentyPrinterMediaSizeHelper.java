package com.calrilor.tool.services.printers.helper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.Sides;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds per-printer lists of the media values found at load time, keyed by printer name; entries
 * are only added, never removed, so printers that disappear keep their entries.
 */
public class PlentyPrinterMediaSizeHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    private static Map<String, CopyOnWriteArrayList<MediaTray>> customMediaTrayMap = new ConcurrentHashMap<>();
    private static Map<String, CopyOnWriteArrayList<MediaSizeName>> customMediaSizeNameMap =
            new ConcurrentHashMap<>();
    private static Map<String, CopyOnWriteArrayList<MediaSize>> customMediaSizeMap = new ConcurrentHashMap<>();
    private static Map<String, CopyOnWriteArrayList<Sides>> sidesMap = new ConcurrentHashMap<>();

    /**
     * Returns false for a null key or entry, and also when the value is already listed for that
     * printer.
     */
    public static boolean addEntryToSidesMap(String key, Sides entry) {
        if (key == null || entry == null) {
            return false;
        }

        // computeIfAbsent with addIfAbsent keeps each value at most once per printer even when
        // load tasks run in parallel.
        return sidesMap.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).addIfAbsent(entry);
    }

    public static boolean addEntryToCustomMediaTrayMap(String key, MediaTray entry) {
        if (key == null || entry == null) {
            return false;
        }

        return customMediaTrayMap.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).addIfAbsent(entry);
    }

    public static boolean addEntryToCustomMediaSizeNameMap(String key, MediaSizeName entry) {
        if (key == null || entry == null) {
            return false;
        }

        return customMediaSizeNameMap.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).addIfAbsent(entry);
    }

    public static boolean addEntryToCustomMediaSizeMap(String key, MediaSize entry) {
        if (key == null || entry == null) {
            return false;
        }

        return customMediaSizeMap.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).addIfAbsent(entry);
    }

    /**
     * Return a sides element by key
     * @param key The printer name to search for
     * @param paperSide The paper side to search for
     * @return The paper side element, can return null
     */
    public static Sides getSidesByKey(String key, String paperSide) {

        if (key == null || paperSide == null || paperSide.trim().isEmpty()) {
            return null;
        }

        List<Sides> sidesList = sidesMap.get(key);
        // An empty result blocks on the printer load and may start one, before the lookup is tried
        // a second time.
        if (sidesList == null || sidesList.isEmpty()) {
            // Maybe there was the chance that the sides were not loaded at startup, so let's wait...
            PlentyPrinterJavaHelper.waitForFinishingPrinterLoading();
            sidesList = sidesMap.get(key);
        }

        if (sidesList == null) {
            return null;
        }

        String searchSide = paperSide.trim();
        for (Sides side : sidesList) {
            // Both sides are trimmed and compared without case, because the names come from free
            // text.
            if (side != null && searchSide.equalsIgnoreCase(side.toString().trim())) {
                return side;
            }
        }

        return null;
    }

    /**
     * Return a MediaTray from the custom media tray map by key and mediaTrayName
     *
     * @param key The key to search for
     * @param mediaTrayName The tray name to search for
     * @return The MediaTray, can return null
     */
    public static MediaTray getMediaTrayFromCustomMap(String key, String mediaTrayName) {
        if (key == null || mediaTrayName == null || mediaTrayName.trim().isEmpty()) {
            return null;
        }

        List<MediaTray> mediaTrays = customMediaTrayMap.get(key);
        // An unknown printer name triggers the same wait each time it is looked up.
        if (mediaTrays == null || mediaTrays.isEmpty()) {
            // Maybe there was the chance that the paper trays were not loaded at startup, so let's wait...
            PlentyPrinterJavaHelper.waitForFinishingPrinterLoading();
            mediaTrays = customMediaTrayMap.get(key);
        }

        if (mediaTrays == null) {
            return null;
        }

        String searchName = mediaTrayName.trim();
        for (MediaTray mediaTray : mediaTrays) {
            if (mediaTray != null && searchName.equalsIgnoreCase(mediaTray.toString().trim())) {
                return mediaTray;
            }
        }

        return null;
    }

    /**
     * Return a MediaSize from the custom media size map by the paper format
     * @param key The key to search for
     * @param paperFormat The format to search for
     * @return The MediaSize, ISO A4 if none was found
     */
    public static MediaSize getMediaSizeByPaperName(String key, String paperFormat) {
        List<MediaSize> mediaSizes = null;

        if (key != null) {
            mediaSizes = customMediaSizeMap.get(key);
            // Only a non-null key waits on loading; with a null key the method goes straight to
            // the A4 default.
            if (mediaSizes == null || mediaSizes.isEmpty()) {
                // Maybe there was the chance that the custom media size was not loaded at startup,
                // so let's wait...
                PlentyPrinterJavaHelper.waitForFinishingPrinterLoading();
                mediaSizes = customMediaSizeMap.get(key);
            }
        }

        if (mediaSizes != null && paperFormat != null && !paperFormat.trim().isEmpty()) {
            String searchFormat = paperFormat.trim();
            for (MediaSize mediaSize : mediaSizes) {
                if (mediaSize != null && mediaSize.getMediaSizeName() != null
                        && searchFormat.equalsIgnoreCase(mediaSize.getMediaSizeName().toString().trim())) {
                    return mediaSize;
                }
            }
        }

        logger.error("Can't get MediaSize for '{}', set default to ISO-A4", paperFormat);

        final MediaSize defaultSize = MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);

        // The extra hint is logged only on macOS or Linux and only when the asked-for format is
        // not A4.
        if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX) {
            if (paperFormat != null && !paperFormat.toLowerCase().contains("a4")) {
                logger.error("Please set custom paper size if not using CUPS!");
            }
        }
        return defaultSize;
    }
}
